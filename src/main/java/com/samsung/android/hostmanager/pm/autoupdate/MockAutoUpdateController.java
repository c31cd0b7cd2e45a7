/*
 * Implements IAutoUpdateController with methods that only log their names; checkUpdateApps always
 * returns false, and the one instance is created through a holder class.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import com.samsung.android.hostmanager.log.Log;

public class MockAutoUpdateController implements IAutoUpdateController {
    private static final String TAG = "GPM::" + MockAutoUpdateController.class.getSimpleName();

    private MockAutoUpdateController() {
    }

    /**
     * The holder is loaded on the first getInstance call, and class initialization creates the
     * instance exactly once then.
     */
    static class Holder {
        private static MockAutoUpdateController mSingleton = new MockAutoUpdateController();
    }

    public static IAutoUpdateController getInstance() {
        return Holder.mSingleton;
    }

    @Override
    public boolean checkUpdateApps() {
        Log.d(TAG, "checkUpdateApps");
        return false;
    }

    @Override
    public void stopAutoUpdate() {
        Log.d(TAG, "stopAutoUpdate");
    }

    @Override
    public void notifyAutoUpdateSettingChanged() {
        Log.d(TAG, "notifyAutoUpdateSettingChanged");
    }

    @Override
    public void notifyAutoUpdateNotificationSettingChanged() {
        Log.d(TAG, "notifyAutoUpdateNotificationSettingChanged");
    }
}
