/*
 * Base for the application-level core. The constructor requires a ProjectId and defaults a missing
 * language to EN and a missing environment to CT. It publishes these, the config and the logger in
 * static fields shared by the whole process, saves the environment and client id to preferences,
 * then builds a MyTListener on itself and signals creation. The MyLifeCycle methods here supply
 * seven initializers, empty cleaner and scanner lists, a zero scanner period and the logger, and
 * onCleanApp signals destruction. Log output from the shared holders is routed through yeslog to
 * LogUtils.
 */
package com.att.halox.common.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.att.halox.common.beans.HaloAppInfor;
import com.att.halox.common.beans.ProjectId;
import com.att.halox.common.beans.XEnv;
import com.att.halox.common.conf.CCLanguage;
import com.att.halox.common.conf.XConfig;
import com.att.halox.common.core.FireBaseNotificationListener;
import com.att.halox.common.core.XLogger;
import com.att.halox.common.utils.DebugEndPointPluginInitializer;
import com.att.halox.common.utils.DefaultPluginRunner;
import com.att.halox.common.utils.LogUtils;
import com.att.halox.common.utils.PluginManagerInitializer;
import com.att.halox.common.utils.XEnvManager;
import com.att.halox.common.utils.inits.AppCrashLogColloector;
import com.att.halox.common.utils.inits.DeviceStatistic;
import com.att.halox.common.utils.inits.HaloXRSAInitializer;
import com.att.halox.common.utils.inits.HaloXRemoteConfigInitializer;
import com.dalvarel.IProtocol.log.UniversalLogHolder;
import com.dalvarel.IProtocol.log.UniversalLogSupporter;
import com.dalvarel.YesHttp.core.Request;
import com.dalvarel.itool.listener.T.MyLifeCycle;
import com.dalvarel.itool.listener.T.MyTListener;
import com.dalvarel.itool.listener.T.TCleaner;
import com.dalvarel.itool.listener.T.TInitializer;
import com.dalvarel.itool.listener.T.TScanner;
import com.dalvarel.itool.logs.TheLogger;

import java.util.List;

/**
 * application initialization, app kill scenario.
 */
public abstract class HaloXCommonCore implements MyLifeCycle<Context> {
    /**
     * The fields set here are static, so each construction overwrites the values left by any
     * earlier instance.
     */
    public HaloXCommonCore(Context context, ProjectId projectId, XEnv xenv, XLogger loger, CCLanguage language, XConfig xconfig) {
        if (projectId == null) {
            throw new IllegalArgumentException("invalid ProjectId!");
        }
        xLogger = loger;
        mProjectId = projectId;
        if (language == null) {
            mLanguage = CCLanguage.EN;
        } else {
            mLanguage = language;
        }
        xEnv = xenv;
        if (xenv == null) {
            xEnv = XEnv.CT;
        }
        myXconfig = xconfig;
        // Runs with the defaulted environment, so a null xenv is saved as CT.
        XEnvManager.SaveUpdateCurrentXEnv(context, xEnv);
        // The client id is stored only when the config, its app information and the context are
        // all present, under current_clientID in the ParameterConfig file.
        if (xconfig != null && xconfig.appInformation() != null && context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ParameterConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = sharedPreferences.edit();
            spe.putString("current_clientID", xconfig.appInformation().getClient_id()).apply();
        }
        mContext = context;
        // Instance initializers run before the constructor body, so the logger field is already
        // set and loadLogger returns it even if called during TCreated.
        myTListener = new MyTListener<Context>(this);
        myTListener.TCreated(context);
        // Registered only after TCreated returns.
        UniversalLogHolder.setLogSupporter(logProvider);
    }

    /**
     * Inside this anonymous class getClass() is the logger's own class, so the tag does not name
     * the HaloXCommonCore subclass.
     */
    private final TheLogger logger = new TheLogger() {
        @Override
        public void info(String msg) {
            LogUtils.i(getClass().getSimpleName(), msg);
        }

        @Override
        public void debug(String msg) {
            LogUtils.d(getClass().getSimpleName(), msg);
        }

        @Override
        public void error(String msg) {
            LogUtils.e(getClass().getSimpleName(), msg);
        }
    };
    /**
     * The tag argument is dropped: every message goes to yeslog and is logged under its fixed
     * HaloX tag.
     */
    public static UniversalLogSupporter logProvider = new UniversalLogSupporter() {
        @Override
        public void w(String tag, String msg) {
            HaloXCommonCore.yeslog.w(msg);
        }

        @Override
        public void e(String tag, String msg) {
            HaloXCommonCore.yeslog.e(msg);
        }

        @Override
        public void d(String tag, String msg) {
            HaloXCommonCore.yeslog.d(msg);
        }

        @Override
        public void i(String tag, String msg) {
            HaloXCommonCore.yeslog.i(msg);
        }

        @Override
        public void v(String tag, String msg) {
            HaloXCommonCore.yeslog.v(msg);
        }
    };

    protected Context mContext;

    public static CCLanguage mLanguage;
    public static ProjectId mProjectId;
    public static XEnv xEnv;

    public static XConfig myXconfig;
    /**
     * Shared by logProvider and BaseResponseCodeHandler.printList; every level maps to the
     * matching LogUtils call with the HaloX tag.
     */
    public static Request.YesLog yeslog = new Request.YesLog() {
        @Override
        public void w(String msg) {
            LogUtils.w("HaloX", msg);
        }

        @Override
        public void e(String msg) {
            LogUtils.e("HaloX", msg);
        }

        @Override
        public void d(String msg) {
            LogUtils.d("HaloX", msg);
        }

        @Override
        public void i(String msg) {
            LogUtils.i("HaloX", msg);
        }

        @Override
        public void v(String msg) {
            LogUtils.v("HaloX", msg);
        }
    };
    public static XLogger xLogger;
    public static HaloAppInfor haloAppInfor;
    public static FireBaseNotificationListener fireBaseNotificationListener;

    private MyTListener<Context> myTListener;

    @Override
    public void LoadInitializers(List<TInitializer<Context>> initializerList) {
        initializerList.add(new AppCrashLogColloector());
        initializerList.add(new PluginManagerInitializer());
        initializerList.add(new DebugEndPointPluginInitializer());
        initializerList.add(new DefaultPluginRunner());
        initializerList.add(new HaloXRemoteConfigInitializer());
        initializerList.add(new HaloXRSAInitializer());
        initializerList.add(new DeviceStatistic());
    }

    @Override
    public void LoadCleaners(List<TCleaner<Context>> cleanerList) {

    }

    @Override
    public void LoadScanner(List<TScanner<Context>> scannerList) {

    }

    @Override
    public long getScannerPeriod() {
        return 0;
    }

    @Override
    public TheLogger loadLogger() {
        return logger;
    }

    /**
     * Pairs with the TCreated call in the constructor and passes the context stored there.
     */
    protected void onCleanApp() {
        myTListener.TDestroyed(mContext);
    }
}
