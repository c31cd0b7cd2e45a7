package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.SetupWizardCompleteActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardLaunchUtils;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The setup wizard's pages, each moved on by its own buttons, up to the completion screen. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardPagesTest {
    private static final String WATCH = "00:11:22:33:44:55";

    private HMLaunchActivity openWizard(int page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        ConnectionExchangeJSONReceiver.getInstance().setIsEulaPassed(false);
        HMLaunchActivity launch = Robolectric.buildActivity(HMLaunchActivity.class,
                new Intent("com.samsung.uhm.action.STEALTH_MODE").putExtra("deviceid", WATCH)).setup().get();
        if (page != 2002) {
            launch.updateFragment(page, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return launch;
    }

    private static Fragment page(HMLaunchActivity launch) {
        return launch.getSupportFragmentManager().findFragmentById(R.id.launch_fragment_container);
    }

    private static void click(HMLaunchActivity launch, int id) {
        page(launch).requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void termsThenSkippedSignInThenBatteryPageEndWithTheCompletion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user has confirmed the watch as a companion device and granted the permissions the wizard asks for
        shadowOf((CompanionDeviceManager) app.getSystemService(Context.COMPANION_DEVICE_SERVICE)).addAssociation(WATCH);
        shadowOf(app).grantPermissions(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ADD_VOICEMAIL,
                Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.NEARBY_WIFI_DEVICES,
                Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.RECEIVE_WAP_PUSH,
                Manifest.permission.SEND_SMS,
                Manifest.permission.USE_SIP,
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "android.permission.READ_PROFILE", "android.permission.READ_CELL_BROADCASTS");
        HMLaunchActivity launch = openWizard(2002);
        // the terms page, as the connect page opens it for a watch whose terms are not agreed yet
        SetupWizardLaunchUtils.launchOOBETermsAndCondition(launch, WATCH);
        shadowOf(Looper.getMainLooper()).idle();

        click(launch, R.id.tnc_continue_button);
        assertEquals("2004", page(launch).getTag());
        click(launch, R.id.start_text_button);
        assertEquals("2007", page(launch).getTag());
        click(launch, R.id.start_text_button);
        assertEquals(SetupWizardCompleteActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void autoCallForwardingPageSkipsToTheCompletion() throws Exception {
        HMLaunchActivity launch = openWizard(2008);
        click(launch, R.id.prev_button_tv);
        assertEquals(SetupWizardCompleteActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoBackupPageMovesOnWithItsNextButton() throws Exception {
        HMLaunchActivity launch = openWizard(2010);
        click(launch, R.id.next_button_items_layout);
        assertEquals("2007", page(launch).getTag());
    }
}
