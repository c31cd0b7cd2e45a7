package com.samsung.android.gearoplugin.esim.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.esim.android.model.UIStep;

import java.lang.reflect.Constructor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The carrier's web page of the eSIM setup, opened as the setup screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardNetworkSubscriptionActivityTest {
    private Application app;
    private Handler setupListener;
    private ActivityController<SetupWizardNetworkSubscriptionActivity> page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        setupListener = HostManagerInterface.getInstance().getESimActivationSetupListener();
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        HostManagerInterface.getInstance().setESimActivationSetupListener(setupListener);
    }

    /** A MobileNetworksInfo of its own, so the process-wide one is left as it is. */
    private static MobileNetworksInfo networksInfo(int webviewType, int entryPoint, String url) throws Exception {
        Constructor<MobileNetworksInfo> create = MobileNetworksInfo.class.getDeclaredConstructor();
        create.setAccessible(true);
        MobileNetworksInfo info = create.newInstance();
        info.setWebviewInfo(webviewType, entryPoint);
        info.setWebviewURLData("GET", url, null, null, null);
        return info;
    }

    private SetupWizardNetworkSubscriptionActivity open(String from, MobileNetworksInfo info) {
        Intent intent = new Intent(app, SetupWizardNetworkSubscriptionActivity.class)
                .putExtra("deviceid", "00:11:22:33:44:55")
                .putExtra("from", from)
                .putExtra("object", info);
        page = Robolectric.buildActivity(SetupWizardNetworkSubscriptionActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page.get();
    }

    @Test
    public void watchDisconnectDuringBackgroundDownloadGoesOnToSetUpServices() throws Exception {
        MobileNetworksInfo info = networksInfo(1, 1, "https://carrier.example/plan");
        info.setProfileBackgroundDownload(true);
        info.setProfileId("8901000000000000001");
        SetupWizardNetworkSubscriptionActivity activity = open("oobe", info);

        app.sendBroadcast(new Intent("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(UIStep.UI_SET_UP_SERVICES,
                shadowOf(activity).getResultIntent().getSerializableExtra("next_UI_step"));
    }

    @Test
    public void openIdRedirectIsTakenWhenRedirectUriIsTheFirstParameter() throws Exception {
        MobileNetworksInfo info = networksInfo(2, 1,
                "https://carrier.example/authorize?redirect_uri=https%3A%2F%2Fapp.example%2Fcallback&client_id=watch");
        info.setMobileNetworksInfo(true, true, false, false, true, false, 0);
        SetupWizardNetworkSubscriptionActivity activity = open("setting", info);
        WebView view = activity.findViewById(R.id.web_view);

        boolean handled = shadowOf(view).getWebViewClient()
                .shouldOverrideUrlLoading(view, "https://app.example/callback?code=abc&state=s1");

        assertTrue(handled);
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("openID_auth", false));
    }
}
