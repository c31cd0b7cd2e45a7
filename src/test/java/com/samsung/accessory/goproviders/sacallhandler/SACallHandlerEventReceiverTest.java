/*
 * Robolectric tests for the call provider's missing-permission notification and for its boot
 * handling. The first test posts the notification, fires its content intent, and then inspects the
 * started activity, the posted notifications and the broadcasts sent. The boot tests subscribe to
 * the SACallServiceEventRepository singleton, deliver a boot action straight to
 * SACallHandlerEventReceiver, and return the booted states the listener saw. tearDown resets the
 * singleton so that listeners and state don't carry over between tests.
 */
package com.samsung.accessory.goproviders.sacallhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sacallhandler.model.SACallServiceEventRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The call provider's missing-permission notification and the receiver that its tap and the boot broadcasts reach. */
@RunWith(RobolectricTestRunner.class)
public class SACallHandlerEventReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void tearDown() {
        SACallServiceEventRepository.tearDown();
    }

    @Test
    public void tappingThePermissionNotificationOpensTheAppSettingsAndClearsTheShade() throws Exception {
        SACallPermissionsNotification.showPermissionNotification(app, Manifest.permission.READ_CONTACTS);
        // The notification is looked up by id 1103. Under any other id this would return null and
        // the test would fail on shown.extras.
        Notification shown = shadowOf(notifications).getNotification(1103);
        assertEquals(app.getString(R.string.plugin_name), shown.extras.getString(Notification.EXTRA_TITLE));

        // send() only queues the pending intent. Idling the main looper runs what the tap
        // triggers, whose effects the assertions below then find.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, shadowOf(notifications).size());
        boolean closedDialogs = false;
        // The broadcast list holds every intent sent so far, so the loop only asks whether any one
        // of them closed the system dialogs.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            closedDialogs |= Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(sent.getAction());
        }
        assertTrue(closedDialogs);
    }

    /**
     * Sets the manufacturer the receiver will see, subscribes a listener that records each state,
     * and sends the action to the receiver by explicit class. It then idles the main looper so the
     * broadcast is handled before the list is returned. Both boot tests expect false as the first
     * entry, which is the state reported when the listener is added.
     */
    private List<Boolean> bootAs(String manufacturer, String action) {
        ShadowBuild.setManufacturer(manufacturer);
        List<Boolean> states = new ArrayList<>();
        SACallServiceEventRepository.getInstance().addListener(states::add);
        app.sendBroadcast(new Intent(action).setClass(app, SACallHandlerEventReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        return states;
    }

    @Test
    public void bootOnASamsungPhoneMarksTheCallServiceBooted() {
        // With the manufacturer the receiver accepts, the locked-boot action adds true after the
        // initial false.
        assertEquals(List.of(false, true), bootAs("samsung", Intent.ACTION_LOCKED_BOOT_COMPLETED));
    }

    @Test
    public void bootOnAnotherPhoneIsIgnored() {
        // With any other manufacturer nothing is added after the initial false. This test also
        // uses the plain BOOT_COMPLETED action, so it changes two inputs at once.
        assertEquals(List.of(false), bootAs("Google", Intent.ACTION_BOOT_COMPLETED));
    }
}
