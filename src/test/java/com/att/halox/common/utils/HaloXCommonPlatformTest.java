package com.att.halox.common.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.att.halox.common.beans.APIVersion;
import com.att.halox.common.beans.HaloAppInfor;
import com.att.halox.common.beans.ProjectId;
import com.att.halox.common.beans.TotpBean;
import com.att.halox.common.beans.XEnv;
import com.att.halox.common.conf.XConfig;
import com.att.halox.common.core.TotpListener;
import com.att.halox.common.core.XLogger;
import com.att.halox.common.oauth.OAuthContext;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The one-time password the platform computes for the enterprise project. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HaloXCommonPlatformTest {

    @Test
    public void aSecretThatIsNotBase32IsReportedAsAFailure() throws Exception {
        OAuthContext platform = HaloXCommonPlatform.getOAuthContextInstance(new XConfig() {
            public Context ConfigContext() { return RuntimeEnvironment.getApplication(); }
            public ProjectId ConfigProjectId() { return ProjectId.MK_HALOE; }
            public XEnv ConfigXEnv() { return XEnv.PROD; }
            public HaloAppInfor appInformation() { return new HaloAppInfor("client", null, null); }
            public XLogger ConfigXLogger() { return null; }
            public void RcvHaloXCommonAPIVersion(APIVersion version) { }
        });
        final CountDownLatch failed = new CountDownLatch(1);
        platform.getTOTP(RuntimeEnvironment.getApplication(), new TotpBean("not base32!", null, 6, 1),
                new TotpListener() {
                    public void onSuccess(String otp) { }
                    public void onFailure(String error) { failed.countDown(); }
                    public void onFailure(Exception error) { failed.countDown(); }
                });
        assertTrue(failed.await(5, TimeUnit.SECONDS));
    }
}
