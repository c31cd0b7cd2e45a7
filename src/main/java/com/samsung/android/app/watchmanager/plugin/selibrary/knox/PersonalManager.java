package com.samsung.android.app.watchmanager.plugin.selibrary.knox;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libinterface.knox.PersonalManagerInterface;
import com.samsung.android.knox.SemPersonaManager;

/**
 * SEM variant of the Knox checks: the container id range of the SDL variant, plus the SEM secure
 * folder user.
 */
public class PersonalManager implements PersonalManagerInterface {
    public static final int KNOX_CONTAINER_MIN = 100;
    public static final int KNOX_CONTAINER_MAX = 159;

    public PersonalManager() {
    }

    @Override
    public boolean isKnoxUser(int userId) {
        return (userId >= KNOX_CONTAINER_MIN && userId <= KNOX_CONTAINER_MAX)
                || SemPersonaManager.isSecureFolderId(userId);
    }

    @Override
    public String getPersonaName(Context context, int personalId) {
        return "";
    }
}
