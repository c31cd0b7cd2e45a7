/*
 * Keeps the application context in static state and runs startup: log tag choice, package
 * diagnostics, and database and agent setup. init must run first, because it stores the
 * Application that every other method reads. If the user is not yet unlocked, init only registers
 * a receiver for the user-unlocked filter and skips appInitialize. appInitialize builds the
 * database once, guarded by mDBInit. Only on success does it start the backend agent and
 * unregister the receivers. The xdmDb helpers build a fresh helper on each call and return null
 * instead of throwing.
 */
package com.sec.android.fotaprovider;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.welveza.XDMDmUtils;
import com.welveza.agent.XDMTask;
import com.welveza.db.file.XDB;
import com.welveza.db.sql.XDMDbHelper;
import com.sec.accessory.fotaprovider.backend.FotaSAAgentController;
import com.samsung.android.fotaprovider.log.Log;
import com.sec.android.fotaprovider.definition.PluginPackageInfo;
import com.sec.android.fotaprovider.receiver.BroadcastRegister;
import com.samsung.android.fotaprovider.util.FotaProviderFileEncryptionUtil;
import com.samsung.android.fotaprovider.util.FotaProviderUtil;
import com.samsung.android.fotaprovider.util.GeneralUtil;
import com.sec.android.fotaprovider.util.SALogUtil;

public class FotaProviderApplication {

    /**
     * Defaults to the FOTAPROVIDER entry; init replaces it once plugin package info is known.
     */
    public static String TAG_NAME = PluginPackageInfo.FOTAPROVIDER.getLogTag();

    public static final String TEST_SINGLE_FOTA_PROVIDER_TAG_NAME = "FOTA_PROVIDER_TEST";

    private static Context mContext = null;
    /**
     * Set only when XDMTask.xdmAgentTaskDBInit succeeds, so a failed attempt is retried on the
     * next appInitialize call, while a success is not repeated.
     */
    private static boolean mDBInit = false;

    public FotaProviderApplication() {
        //Should be empty.
    }

    public static void init(Application application) {
        mContext = application;

        // Must precede the PluginPackageInfo.get() call below, which reads the tag from this
        // initialized info.
        PluginPackageInfo.initializePluginPackageInfo(mContext);

        if(FotaProviderUtil.isTestSingleFotaProvider(mContext)) {
            TAG_NAME = TEST_SINGLE_FOTA_PROVIDER_TAG_NAME;
        } else {
            TAG_NAME = PluginPackageInfo.get().getLogTag();
        }

        printPackageInfo();

        SALogUtil.setConfiguration(application);

        // Registered before the unlock check, so a locked device keeps the receiver; appInitialize
        // removes it only after successful setup.
        BroadcastRegister.getInstance().registerSystemEventReceiverForUserUnlockedFilter(mContext);

        if(FotaProviderFileEncryptionUtil.isUserUnlocked(mContext)) {
            appInitialize();
        }
    }

    public static void terminate(Application application) {
        FotaSAAgentController.getInstance().releaseFotaSAAgent();
    }

    public static void appInitialize() {
        // On database failure the agent is not started and the receivers stay registered, so a
        // later call can retry.
        if(initializeDatabase()) {
            FotaSAAgentController.getInstance().initializeFotaSAAgentWithStartingXdmService();
            BroadcastRegister.getInstance().unregisterSystemEventReceiverWithAllFilters(mContext);
        }
    }

    private static void printPackageInfo() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            Log.D("packageName: " + packageInfo.packageName);
            Log.D("versionName: " + packageInfo.versionName);
            Log.D("firstInstallTime: " + GeneralUtil.convertMillisToDateTime(packageInfo.firstInstallTime));
            Log.D("lastUpdateTime: " + GeneralUtil.convertMillisToDateTime(packageInfo.lastUpdateTime));
        } catch (PackageManager.NameNotFoundException e) {
            Log.W(e.toString());
        }
    }

    private static boolean initializeDatabase() {
        // The helper and task init run on every call, even after a successful setup; only xdbInit
        // and the agent DB init are guarded by mDBInit.
        new XDMDbHelper(mContext);
        XDMDmUtils.getInstance().xdmTaskInit();

        if (!mDBInit) {
            XDB.xdbInit();
            mDBInit = XDMTask.xdmAgentTaskDBInit();
            if (!mDBInit) {
                Log.W("DB Init false");
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a new helper each call; any exception is logged and yields null, so callers must
     * check the result.
     */
    public static SQLiteDatabase xdmDbGetReadableDatabase() {
        SQLiteDatabase database = null;
        try {
            XDMDbHelper mDatabaseHelper = new XDMDbHelper(mContext);
            database = mDatabaseHelper.getReadableDatabase();
        } catch(Exception e) {
            Log.E(e.toString());
        }
        return database;
    }

    /**
     * Same pattern as the readable getter: a new helper per call, and null on any exception.
     */
    public static SQLiteDatabase xdmDbGetWritableDatabase() {
        SQLiteDatabase database = null;
        try {
            XDMDbHelper mDatabaseHelper = new XDMDbHelper(mContext);
            database = mDatabaseHelper.getWritableDatabase();
        } catch(Exception e) {
            Log.E(e.toString());
        }

        return database;
    }

    /**
     * Accepts null and logs close failures instead of throwing, so it can follow either getter
     * without extra checks.
     */
    public static void xdmDbCloseSQLiteDatabase(SQLiteDatabase database) {
        if(database != null) {
            try {
                database.close();
            } catch(Exception e) {
                Log.E(e.toString());
            }
        }
    }

    public static Context getContext() {
        return mContext;
    }
}
