/*
 * Picks one MultiSimManagerInterface implementation and caches it for all later calls. On the
 * first get() call, the selibrary MultiSimManager is chosen when FeatureUtil.supportSem() is true.
 * Otherwise, on API levels below 21 where com.android.internal.telephony.MultiSimManager can be
 * loaded, MultiSimManagerUnderL is used. In every other case the sdllibrary MultiSimManager is
 * used.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.sim;

import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.sim.MultiSimManagerInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.sim.MultiSimManagerUnderL;
import com.samsung.android.app.watchmanager.plugin.selibrary.sim.MultiSimManager;

public class MultiSimManagerFactory {
    private static final String TAG = "GM/MultiSimManagerFactory";

    /**
     * Shared cache that the first get() call fills; once it is non-null, get() returns it without
     * checking again.
     */
    private static MultiSimManagerInterface mInterface = null;

    public static final int SDK_L = 21;

    public static MultiSimManagerInterface get() {

        if (mInterface != null) {
            return mInterface;
        }

        if (FeatureUtil.supportSem()) {
            mInterface = new MultiSimManager();
        } else {
            // Only devices below Lollipop probe for the internal class; on API 21 and above this
            // block is skipped and the fallback below runs.
            if (!isOverLollipopDevice()) {
                Class c;
                try {
                    c = Class.forName("com.android.internal.telephony.MultiSimManager");
                    if (c != null) {
                        mInterface = new MultiSimManagerUnderL();
                    }
                } catch (ClassNotFoundException e) {
                    // A missing class leaves mInterface null, so the fallback below still assigns
                    // it.
                    Log.i(TAG, "com.android.internal.telephony.MultiSimManager not found");
                }
            }

            // for Lollipop , kk or original version.
            if(mInterface == null) {
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.sim.MultiSimManager();
            }
        }

        return mInterface;
    }

    /**
     * KK is build version 19, 20 /
     * Lollipop is build version 21 /
     */
    private static boolean isOverLollipopDevice() {
        boolean isOverLollipopDevice = false;
        // For example, SDK_INT 19 gives false and SDK_INT 21 gives true.
        if(android.os.Build.VERSION.SDK_INT >= SDK_L) {
            isOverLollipopDevice = true;
        }

        Log.i(TAG, "isOverLollipopDevice: " + isOverLollipopDevice);
        return isOverLollipopDevice;
    }
}
