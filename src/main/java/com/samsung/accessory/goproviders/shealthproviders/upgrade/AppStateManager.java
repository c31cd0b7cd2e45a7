/*
 * Keeps one process-wide holder that forwards the upgrade and install flags to an UpgradeManager
 * built on the application context. When it is created, it registers a listener with that manager.
 * The listener runs doAction only for results that report an install, and it passes the store type
 * through. setState and getState only log and forward, so the flags themselves live in the
 * manager.
 */
package com.samsung.accessory.goproviders.shealthproviders.upgrade;

import android.content.Context;

import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;

public class AppStateManager {
    private static final String TAG = "SHealth_Provider - " + "AppStateManager";
    private static AppStateManager sInstance = null;
    Context mContext;
    private UpgradeManager mUpgradeManager;
    /**
     * Only a true isInstall triggers the manager's notification flow; a false result is logged and
     * dropped.
     */
    private UpgradeManager.OnAppUpdateListener mUpdateListener = new UpgradeManager.OnAppUpdateListener() {
        @Override
        public void onResult(boolean isInstall, int storeType) {
            WLOG.i(TAG, "check install: " + isInstall);

            if (isInstall == true)
                mUpgradeManager.doAction(mContext, storeType);
        }
    };

    public enum StateType {
        Upgrade,
        Install
    }

    /**
     * The first call builds and initializes the instance, and later calls return that same object.
     */
    public static AppStateManager getInstance() {
        return (sInstance != null) ? sInstance : createInstance();
    }

    private static synchronized AppStateManager createInstance() {
        sInstance = new AppStateManager();
        sInstance.initialize();
        return sInstance;
    }

    /**
     * This must run before setState, getState or the listener are used, because each of them
     * dereferences mUpgradeManager.
     */
    private void initialize() {
        mContext = ShealthProvidersApplication.getAppContext();
        mUpgradeManager = new UpgradeManager(mContext);
        mUpgradeManager.registerAppUpdateListener(mUpdateListener);
    }

    @Override
    protected void finalize() throws Throwable {
        mUpgradeManager.unregisterAppUpdateListener();
        super.finalize();
    }

    public void setState(StateType eType, Boolean state) {

        WLOG.i(TAG, "setState() state = " + state);
        WLOG.i(TAG, "StateType  = " + eType);

        mUpgradeManager.setState(eType, state);
    }

    public boolean getState(StateType eType) {
        WLOG.i(TAG, "getState()");
        return mUpgradeManager.getState(eType);
    }

    public void doActionByState() {

        WLOG.e(TAG, "doActionByState(). Removed. Do noting. User's GearS2 should be upgrade");
    }

    /**
     * UpgradeManager fulfils this contract; the int passed to doAction is a store index such as
     * UpgradeManager.STORE.IDX_GOOGLE_PLAY.
     */
    public static interface StateManager {
        public void setState(StateType eType, boolean state);

        public boolean getState(StateType eType);

        public void doAction(Context context, int storeType);
    }
}
