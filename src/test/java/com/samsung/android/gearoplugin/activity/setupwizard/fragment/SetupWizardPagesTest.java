package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.SetupWizardCompleteActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardLaunchUtils;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.service.IUHostManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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
    public void termsPageKeepsContinueOnScreenAndATouchOnItStartsTheNextStep() throws Exception {
        HMLaunchActivity launch = openWizard(2002);
        SetupWizardLaunchUtils.launchOOBETermsAndCondition(launch, WATCH);
        shadowOf(Looper.getMainLooper()).idle();
        View button = page(launch).requireView().findViewById(R.id.tnc_continue_button);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        assertTrue("Continue on screen", button.isShown() && button.getHeight() > 0
                && at[1] + button.getHeight() <= launch.getWindow().getDecorView().getHeight());
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        launch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        launch.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the press ran Continue's listener: the button waits in its progress state for the companion-device check
        assertEquals(View.VISIBLE, page(launch).requireView().findViewById(R.id.tnc_continue_loading_progress).getVisibility());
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

    private static void fromWatch(JSONObject message) {
        JSONController.getInstance().onDataAvailable(WATCH, message.toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void restorePageListsTheWatchsBackupWithItsItemsAndRestore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        // the watch's serial: the phone's request to the cloud for its own backups then waits for the account,
        // and the cloud's answer is given below
        Settings.System.putString(app, "wmanager_connected_gear_serial", "R820SERIAL1");
        HMLaunchActivity launch = openWizard(2002);
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        JSONController.getInstance().onCreate();
        fromWatch(new JSONObject().put("msgId", "mgr_wearable_status_res").put("type", "connect").put("deviceid", WATCH)
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType>"
                        + "<modelNumber>SM-R820</modelNumber><deviceFeature></deviceFeature></wearableStatus>"));
        // the page as the sign-in page opens it for a watch that restores through itself (backup phase 2)
        Bundle args = new Bundle();
        args.putString("deviceId", WATCH);
        args.putInt("bnrPhase", 2);
        launch.updateFragment(2006, args);
        shadowOf(Looper.getMainLooper()).idle();

        // the cloud answers the phone's request: the phone holds no backups of its own
        for (IHostManagerListener listener : IUHostManager.getInstance().getListenerByBTAddress(null).values()) {
            listener.onCloudBNRInfo(new ArrayList<>(), null);
        }
        // the watch answers the page's request with its one backup
        JSONArray items = new JSONArray();
        for (String item : new String[]{"settings", "contacts"}) {
            items.put(new JSONObject().put("backup_item", item).put("timestamp", 1700000000000L).put("backup_size", 2048));
        }
        JSONObject backup = new JSONObject().put("device_name", "Galaxy Watch").put("device_id", "w1")
                .put("timestamp", 1700000000000L).put("backup_item_list", items);
        fromWatch(new JSONObject().put("msgId", "mgr_app_message_delivery_req").put("from", "bnr").put("data", new JSONArray()
                .put(new JSONObject().put("msgId", "bnr_restore_get_devices_list_info").put("error_code", 0)
                        .put("items", new JSONArray().put(backup))).toString()));

        Fragment restore = page(launch);
        View view = restore.requireView();
        assertEquals(app.getString(R.string.oobe_restore_watch_data_to_restore), ((TextView) view.findViewById(R.id.restore_caption)).getText().toString());
        TextView device = view.findViewById(R.id.selectedDeviceDisplayName);
        assertTrue(device.isShown() && view.findViewById(R.id.deviceSelctionAnchor).hasOnClickListeners());
        assertEquals("Galaxy Watch", device.getText().toString());
        View selectAll = view.findViewById(R.id.item_select_all_layout);
        assertTrue(selectAll.isShown() && selectAll.<CheckBox>findViewById(R.id.item_checkbox).isChecked());
        ListView list = view.findViewById(R.id.backedupList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).<CheckBox>findViewById(R.id.item_checkbox).isChecked());
            rows.add(list.getChildAt(i).<TextView>findViewById(R.id.backup_app_name).getText().toString());
        }
        assertEquals(List.of(app.getString(R.string.app_name_contacts), app.getString(R.string.app_name_settings)), rows);
        TextView restoreButton = view.findViewById(R.id.next_button_tv);
        int[] at = new int[2];
        restoreButton.getLocationInWindow(at);
        assertTrue(restoreButton.isShown() && restoreButton.isEnabled()
                && at[1] + restoreButton.getHeight() <= launch.getWindow().getDecorView().getHeight());
        assertEquals(app.getString(R.string.bottom_button_restore), restoreButton.getText().toString());
        launch.getSupportFragmentManager().beginTransaction().remove(restore).commitNow();
    }

    /** The restore page as the sign-in page opens it for a watch whose backups the phone restores itself (phase 1). */
    private static View openPhaseOneRestore(HMLaunchActivity launch) {
        Bundle args = new Bundle();
        args.putString("deviceId", WATCH);
        args.putInt("bnrPhase", 1);
        launch.updateFragment(2006, args);
        shadowOf(Looper.getMainLooper()).idle();
        return page(launch).requireView();
    }

    @Test
    public void phaseOneRestorePageOpensInMultiWindowWithItsActionBar() throws Exception {
        HMLaunchActivity launch = openWizard(2002);
        shadowOf(launch).setInMultiWindowMode(true);
        View view = openPhaseOneRestore(launch);
        assertEquals(View.VISIBLE, view.findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.restore_header).getVisibility());
        launch.getSupportFragmentManager().beginTransaction().remove(page(launch)).commitNow();
    }

    @Test
    public void restoreFromThePhonePostsItsProgressNotificationOnTheTransferChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HMLaunchActivity launch = openWizard(2002);
        openPhaseOneRestore(launch).findViewById(R.id.layout_restore_button).performClick();
        // read before the main looper runs on: a failed system restore cancels the notification
        Notification restoring = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9110);
        assertEquals("c.CONTENT_TRANSFERRED_CHANNEL_ID", restoring.getChannelId());
        shadowOf(Looper.getMainLooper()).idle();
        launch.getSupportFragmentManager().beginTransaction().remove(page(launch)).commitNow();
        // the restore from the phone registered the host's listener a second time, under its hash code, and nothing
        // unregisters it: a later test's cloud answers would reach the page twice
        HostManagerInterface.getInstance().unregisterListener(
                ReflectionHelpers.<IHostManagerListener>getField(HostManagerInterface.getInstance(), "mIHMListener"));
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tryAgainAfterAFailedRestoreFromThePhoneRestoresAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HMLaunchActivity launch = openWizard(2002);
        openPhaseOneRestore(launch);
        click(launch, R.id.layout_restore_button);
        app.sendBroadcast(new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED"),
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog failed = ShadowDialog.getLatestDialog();
        withText(failed.getWindow().getDecorView(), app.getString(R.string.restore_try_again)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the restore starts again: its progress dialog shows
        Dialog restoring = ShadowDialog.getLatestDialog();
        assertTrue(restoring != failed && restoring.isShowing());
        launch.getSupportFragmentManager().beginTransaction().remove(page(launch)).commitNow();
        // the restore's second registration of the host's listener, as above
        HostManagerInterface.getInstance().unregisterListener(
                ReflectionHelpers.<IHostManagerListener>getField(HostManagerInterface.getInstance(), "mIHMListener"));
    }

    @Test
    public void accessibilityPageStopsWaitingForTheWatchsSettingsAfterItsTimeout() throws Exception {
        HMLaunchActivity launch = openWizard(2011);
        // the watch's accessibility settings have not arrived: the page waits behind a progress dialog
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(!waiting.isShowing());
        launch.getSupportFragmentManager().beginTransaction().remove(page(launch)).commitNow();
    }
}
