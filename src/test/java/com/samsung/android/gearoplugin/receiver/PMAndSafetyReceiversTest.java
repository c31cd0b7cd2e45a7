package com.samsung.android.gearoplugin.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.samsung.android.gearoplugin.activity.pm.activity.PMErrorNotiActivity;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.safety.solutionreceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** SafetyReceiver, PMErrorNotiReceiver and PMGalaxyAppsReceiver get the broadcasts their senders send, by the manifest's filters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PMAndSafetyReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent takeStartedActivity() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        return started;
    }

    @Test
    public void theSafetyServicesRequestForTheSosPageOpensTheMainScreen() {
        // as hostmanager's solutionreceiver passes it on
        BroadcastHelper.sendBroadcast(app, new Intent("UHM.ACTION_SHOW_SOS_PAGE"));

        Intent started = takeStartedActivity();
        assertEquals(MainInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("open", started.getStringExtra("fromSafetyReceiver"));
    }

    @Test
    public void theSafetyServicesNoticeWithoutExtrasShowsTheServiceStopped() {
        // a notice with no Parameter1 means STOP, also when the intent carries no extras at all
        new solutionreceiver().onReceive(app, new Intent("kr.co.s1.safeservice.gearmobile.notify"));

        Intent started = takeStartedActivity();
        assertEquals(MainInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("stop", started.getStringExtra("fromSafetyReceiver"));
    }

    @Test
    public void anInstallFailureShowsItsMessage() {
        // as hostmanager's PackageInstallManager sends it
        Bundle bundle = new Bundle();
        bundle.putString("notiMessage", "Installation failed");
        BroadcastHelper.sendBroadcast(app, new Intent("com.samsung.android.gearoplugin.ACTION_INSTALL_FAIL_B_SIDE").putExtras(bundle));

        Intent started = takeStartedActivity();
        assertEquals(PMErrorNotiActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Installation failed", started.getStringExtra("notiMessage"));
    }

    @Test
    public void theAppStoresRequestOpensTheMembersFeedback() {
        app.sendBroadcast(new Intent("com.samsung.android.gearmanager.startsamsungmembers").putExtra("feedbackType", "ask"));

        Intent started = takeStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("voc://view/contactUs?actionType=sendFeedback", started.getDataString());
        assertEquals("ask", started.getStringExtra("feedbackType"));
    }

    @Test
    public void theAppStoresRequestWithoutExtrasOpensTheErrorFeedback() {
        app.sendBroadcast(new Intent("com.samsung.android.gearmanager.startsamsungmembers"));

        Intent started = takeStartedActivity();
        assertEquals("voc://view/contactUs?actionType=sendFeedback", started.getDataString());
        assertEquals("error", started.getStringExtra("feedbackType"));
    }
}
