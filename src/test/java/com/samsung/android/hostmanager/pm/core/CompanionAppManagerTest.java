package com.samsung.android.hostmanager.pm.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** The watch asks the phone to open the store for a companion app. */
@RunWith(RobolectricTestRunner.class)
public class CompanionAppManagerTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @After
    public void resetGuard() {
        ReflectionHelpers.setStaticField(CompanionAppManager.class, "mInstallHostAppExeTime", 0L);
    }

    @Test
    public void aRepeatedRequestRightAfterTheFirstOpensTheStoreOnce() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        JSONObject request = new JSONObject().put("pkg_name", "com.example.companion")
                .put("deeplink_url", "market://details?id=com.example.companion").put("download_type", "phone");
        // a first request loads what the path needs, so the two below run back to back
        CompanionAppManager.getInstance().handleInstallHostAppRequest(request, WATCH);
        resetGuard();
        while (app.getNextStartedActivity() != null) {
        }

        CompanionAppManager.getInstance().handleInstallHostAppRequest(request, WATCH);
        CompanionAppManager.getInstance().handleInstallHostAppRequest(request, WATCH);

        assertNotNull(app.getNextStartedActivity());
        assertNull(app.getNextStartedActivity());
    }
}
