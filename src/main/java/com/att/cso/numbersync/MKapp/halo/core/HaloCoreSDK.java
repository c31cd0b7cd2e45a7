/*
 * Builds the Halo library's OAuthContext from a fixed configuration: project MK_HALOFN, PROD
 * environment, a silent logger and this class's client id. The constructor stores the given
 * Context and the resulting OAuthContext in static fields, where EAPAuthnSDK reads them. Every
 * construction replaces both fields.
 */
package com.att.cso.numbersync.MKapp.halo.core;

import android.content.Context;

import com.att.halox.common.beans.APIVersion;
import com.att.halox.common.beans.ErrorProceedAction;
import com.att.halox.common.beans.HaloAppInfor;
import com.att.halox.common.beans.HaloXErrorAction;
import com.att.halox.common.beans.ProjectId;
import com.att.halox.common.beans.XEnv;
import com.att.halox.common.conf.XConfig;
import com.att.halox.common.core.XLogger;
import com.att.halox.common.oauth.OAuthContext;
import com.att.halox.common.utils.HaloXCommonPlatform;

/**
 * Entry point to HaloFN
 */
public class HaloCoreSDK {

    /**
     * Passed to the library inside the HaloAppInfor that appInformation returns.
     */
    private final static String clientId = "YOUR_CLIENT_ID";
    public static Context context;
    public static OAuthContext oAuthContext;
    XConfig xConfig;


    /**
     * Calls the private void method of the same name. Because it declares a return type, that is
     * an ordinary method and not a constructor.
     */
    public HaloCoreSDK(Context context) {

        this.HaloCoreSDK(context);

    }

    // Logger handed to the Halo library; all output is discarded
    public static XLogger xLogger = new XLogger() {
        @Override
        public void e(String tag, String str) {
        }

        @Override
        public void i(String tag, String str) {
        }

        @Override
        public void w(String tag, String str) {
        }

        @Override
        public void d(String tag, String str) {
        }

        @Override
        public void v(String tag, String str) {
        }

    };


    /**
     * The anonymous XConfig is built before HaloCoreSDK.context is assigned. That works because
     * ConfigContext reads the static field only when the library calls it, and the assignment
     * comes before getOAuthContextInstance.
     */
    private void HaloCoreSDK(Context context) {

        XConfig xConfig = new XConfig() {
            @Override
            public void RcvHaloXCommonAPIVersion(APIVersion version) {

            }

            @Override
            public ProjectId ConfigProjectId() {
                return ProjectId.MK_HALOFN;
            }

            @Override
            public XEnv ConfigXEnv() {
                return XEnv.PROD;
            }

            @Override
            public XLogger ConfigXLogger() {
                return xLogger;
            }

            @Override
            public Context ConfigContext() {
                return HaloCoreSDK.context;
            }

            @Override
            public HaloAppInfor appInformation() {
                // Passes no redirect value, and the error action is ProceedByAppsOnly.
                return new HaloAppInfor(clientId, null,
                        new HaloXErrorAction(null, ErrorProceedAction.ProceedByAppsOnly));


            }
        };
        this.xConfig = xConfig;

        HaloCoreSDK.context = context;
        // Overwrites any earlier OAuthContext, so the most recently constructed HaloCoreSDK
        // decides what EAPAuthnSDK uses.
        oAuthContext = HaloXCommonPlatform.getOAuthContextInstance(xConfig);
    }

}
