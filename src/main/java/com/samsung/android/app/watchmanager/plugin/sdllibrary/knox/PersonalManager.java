/*
 * Decides whether a user id falls in a fixed container id range on newer platform levels. Also
 * supplies a persona name lookup that ignores its inputs.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.knox;

import android.content.Context;
import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libinterface.knox.PersonalManagerInterface;

public class PersonalManager implements PersonalManagerInterface {

    /**
     * Both bounds are inclusive, so ids 100 through 159 qualify, sixty ids in all.
     */
    public static final int KNOX_CONTAINER_MIN = 100;
    public static final int KNOX_CONTAINER_MAX = 159;

    public PersonalManager() {

    }

    @Override
    public boolean isKnoxUser(int userId) {
        // Both conditions must hold. Id 120 gives true on API 21 and false on API 19, and id 160
        // gives false on any level.
        if (userId >= KNOX_CONTAINER_MIN && userId <= KNOX_CONTAINER_MAX && Build.VERSION.SDK_INT > 19)
            return true;
        else
            return false;
    }

    @Override
    public String getPersonaName(Context context, int personalId) {
        // Ignores both arguments and always returns the same constant.
        return "";
    }
}
