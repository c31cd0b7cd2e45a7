package com.samsung.android.gearoplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** About watch, opened from the main screen's settings row: the watch's name, model, serial number and software version, and renaming the watch. */
@RunWith(RobolectricTestRunner.class)
public class HMAboutDeviceActivityTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void aboutWatchShowsTheWatchsNameModelSerialAndSoftwareVersion() throws Exception {
        HMSecondFragmentActivity about = openAboutWatch();

        assertShows(about.findViewById(R.id.text_about_info), "Galaxy Watch Active2 (E01)");
        assertShows(about.findViewById(R.id.model_number), "SM-R820");
        assertShows(about.findViewById(R.id.serial_number), "RFAM1234XYZ");

        about.findViewById(R.id.settingSoftwareInformationLinear).performClick();
        Intent software = shadowOf(about).getNextStartedActivity();
        HMSecondFragmentActivity info = Robolectric.buildActivity(HMSecondFragmentActivity.class, software).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingDoubleTextItem version = info.findViewById(R.id.software_version);
        assertShows(version.findViewById(R.id.subtext), "R820XXU1CTA1");
    }

    /** The watch sends its information (as HandleWatchInformation reads it): Software information's software version row shows its title over the watch's version. */
    @Test
    public void softwareInformationShowsTheSoftwareVersionRowsTitleAndTheWatchsVersion() throws Exception {
        HMSecondFragmentActivity about = openAboutWatch();
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        ConnectionExchangeJSONReceiver receiver = ConnectionExchangeJSONReceiver.getInstance();
        receiver.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(receiver, receiver.initMessageMap());
        JSONController.getInstance().onDataAvailable(WATCH, new JSONObject().put("msgId", "mgr_watch_info_res").put("deviceid", WATCH)
                .put("model_number", "SM-R820").put("software_version", "R820XXU1CTB2").put("sync_required", 0).toString());
        // the host manager handles the watch's message on its own thread
        for (int i = 0; i < 100 && !"R820XXU1CTB2".equals(HostManagerInterface.getInstance()
                .getPreferenceWithFilename(WATCH, "bnr_deviceinfo", "SOFTWARE_VERSION")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        about.findViewById(R.id.settingSoftwareInformationLinear).performClick();
        HMSecondFragmentActivity info = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingDoubleTextItem version = info.findViewById(R.id.software_version);
        assertShows(version.findViewById(R.id.text), "Software version");
        assertShows(version.findViewById(R.id.subtext), "R820XXU1CTB2");
    }

    /** Software information, opened from About watch, shows its title in its bar (About watch itself sets an empty one). */
    @Test
    public void softwareInformationShowsItsTitleInItsBar() throws Exception {
        HMSecondFragmentActivity about = openAboutWatch();
        about.findViewById(R.id.settingSoftwareInformationLinear).performClick();
        HMSecondFragmentActivity info = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup bar = info.findViewById(R.id.toolbar);
        boolean shown = false;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            shown |= child instanceof TextView && "Software information".equals(((TextView) child).getText().toString())
                    && child.isShown() && child.getWidth() > 0 && child.getHeight() > 0;
        }
        assertTrue("the bar shows Software information", shown);
    }

    /** The name row's edit button opens the rename dialog with the watch's name; OK saves the typed name as the watch's Bluetooth alias. */
    @Test
    public void theRenameDialogSavesTheWatchsNewName() throws Exception {
        HMSecondFragmentActivity about = openAboutWatch();
        about.findViewById(R.id.samsung_gear_edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.editText_devicename);
        assertEquals("Galaxy Watch Active2 (E01)", name.getText().toString());

        name.setText("Morning run");
        rename.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertFalse(rename.isShowing());
        assertShows(about.findViewById(R.id.text_about_info), "Morning run");
        assertEquals("Morning run", SharedCommonUtils.getAliasName(WATCH));
    }

    /** Unknown sources, off, asks first: its dialog shows its title, message and buttons and none of the other dialog types' parts; OK turns it on. */
    @Test
    public void unknownSourcesAsksWithItsMessageAndButtonsOnly() throws Exception {
        HMSecondFragmentActivity about = openAboutWatch();
        about.findViewById(R.id.WatchSettingsUnkownSources).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();

        assertShows(dialog.findViewById(R.id.popup_title_textview), about.getString(R.string.unknow_sources_title_popup));
        assertShows(dialog.findViewById(R.id.popup_message_textview), about.getString(R.string.gear_unknown_sources_dialog));
        assertShows(dialog.findViewById(R.id.ok_btn), about.getString(R.string.enable_notification_access_ok));
        assertShows(dialog.findViewById(R.id.cancel_btn), about.getString(R.string.cancel));
        int[] otherParts = {R.id.popup_message_imageview, R.id.popup_message_link_textview, R.id.checkbox_textview_layout,
                R.id.circle_progress_popup_layout, R.id.progress_bar_popup_layout, R.id.circle_progress_popup_without_text_layout,
                R.id.radio_btn_layout, R.id.popup_message_ESIM_layout_scrollview, R.id.popup_esim_confirmation_code_layout,
                R.id.popup_scroll_layout, R.id.legal_button_layout, R.id.mid_btn};
        for (int part : otherParts) {
            assertFalse(about.getResources().getResourceEntryName(part), dialog.findViewById(part).isShown());
        }

        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("true", HostManagerInterface.getInstance().getPreference(WATCH, "unknown_sources"));
    }

    /** Legal information > Privacy notice: the dialog shows the notice's text above its OK button. */
    @Test
    public void thePrivacyNoticeDialogShowsTheNotice() throws Exception {
        HMSecondFragmentActivity about = openAboutWatch();
        about.findViewById(R.id.settingLegalInformationLinear).performClick();
        HMSecondFragmentActivity legal = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        legal.findViewById(R.id.settingPrivacyPolicy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();

        String notice = SetupWizardUtils.INSTANCE.getPrivacyText(legal, false);
        assertTrue(notice, notice.length() > 100);
        ViewGroup body = dialog.findViewById(R.id.popup_scroll_message_layout);
        assertShows(body.findViewById(R.id.popup_message_textview), notice);
        assertShows(dialog.findViewById(R.id.legal_ok_btn), legal.getString(android.R.string.ok));
        dialog.findViewById(R.id.legal_ok_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    private static HMSecondFragmentActivity openAboutWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(WATCH);
        shadowOf(device).setName("Galaxy Watch Active2 (E01)");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        HostManagerInterface.getInstance().updatePreference(WATCH, "unknown_sources", "false");
        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // what the set-up watch sent before: its status and its information
        Context data = FileEncryptionUtils.getEncryptionContext(app);
        data.getSharedPreferences("hmStatus_deviceType", 0).edit().putString(WATCH, "SM-R820").commit();
        File status = new File(data.getFilesDir(), CommonUtils.getAddressPath(app, true) + "hmStatus/SM-R820");
        status.mkdirs();
        Files.writeString(new File(status, "WearableStatus.xml").toPath(), "<DeviceStatus><deviceID>" + WATCH
                + "</deviceID><devicePlatform>Tizen</devicePlatform><devicePlatformVersion>4.0.0.7</devicePlatformVersion>"
                + "<deviceType>SM-R820</deviceType><serialNumber>RFAM1234XYZ</serialNumber></DeviceStatus>");
        data.getSharedPreferences("bnr_deviceinfo", 0).edit().putString("SOFTWARE_VERSION", "R820XXU1CTA1").commit();
        // the host manager reloads the status it keeps for the watch once the watch's status exchange is done
        ManagerUtils.getStatusManager(WATCH).refreshWearableDevices();

        main.findViewById(R.id.menu_about_watch).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HMAboutDeviceActivity.class.getName(), page.getStringExtra("class"));
        HMSecondFragmentActivity about = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }

    private static void assertShows(TextView view, String text) {
        assertEquals(text, view.getText().toString());
        assertTrue(text + " shown", view.isShown() && view.getHeight() > 0);
    }
}
