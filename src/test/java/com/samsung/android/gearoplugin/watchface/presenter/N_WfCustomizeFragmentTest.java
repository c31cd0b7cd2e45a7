package com.samsung.android.gearoplugin.watchface.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Watch-face customising opened on a face as the watch-face preview opens it: the face's tip shows until "Got it";
 * on a set-up watch the face's settings show and one of them can be switched; Back then asks to save, discard or cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class N_WfCustomizeFragmentTest {
    private static final String MY_STYLE_FACE = "com.samsung.watchface.mystylet5";

    @Test
    public void customisingAMyStyleFaceShowsItsTipUntilGotIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        // as the watch-face screens do before they open customising
        MainUiControl.getInstance().setContext(app);
        // the extras WatchFacePreviewFragment.switchToCustomizationPage sends
        Intent intent = new Intent(app, HMSecondFragmentActivity.class)
                .putExtra("class", N_WfCustomizeFragment.class.getName())
                .putExtra("AppName", "My style").putExtra("PackageName", MY_STYLE_FACE)
                .putExtra("ClassName", MY_STYLE_FACE).putExtra("SettingFile", "mystyle_setting.xml")
                .putExtra("ImageFileName", "mystyle.png").putExtra("ShowStatus", true)
                .putExtra("PreloadStatus", true).putExtra("IsFromClocks", true);

        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        View tip = screen.findViewById(R.id.customize_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(app.getString(R.string.customize_tip_mystyle),
                ((TextView) tip.findViewById(R.id.tip_textview)).getText().toString());
        assertTrue(screen.findViewById(R.id.tab_layout).isShown());

        tip.findViewById(R.id.got_it_text).performClick();

        assertEquals(View.GONE, tip.getVisibility());
        assertFalse(WatchfaceUtils.showCustomizeTip(app, MY_STYLE_FACE));
    }

    @Test
    public void aSettingOfTheFaceIsSwitched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String watch = "00:11:22:33:44:55";
        String face = "com.samsung.watchface.luxury";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(watch);
        shadowOf(device).setName("Galaxy Watch Active2 (E01)");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        HostManagerInterface.getInstance().updatePreference(watch, "isSetupWizardComplete", "true");
        Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", watch)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // what the set-up watch sent before: its status, its clock list and the face's settings file
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("hmStatus_deviceType", 0).edit()
                .putString(watch, "SM-R820").commit();
        write(FileEncryptionUtils.getEncryptionContext(app).getFilesDir().getAbsolutePath() + File.separator
                + CommonUtils.getAddressPath(app, true) + "hmStatus/SM-R820", "WearableStatus.xml",
                "<DeviceStatus><deviceID>" + watch + "</deviceID><devicePlatform>Tizen</devicePlatform>"
                + "<devicePlatformVersion>4.0.0.7</devicePlatformVersion><deviceType>SM-R820</deviceType></DeviceStatus>");
        write(ManagerUtils.getSetupMgr(watch).getDataFullPath(), "clocklist.xml", "<clocks><item><AppName>Luxury</AppName>"
                + "<PackageName>" + face + "</PackageName><ClassName>" + face + "</ClassName><ImageFileName>luxury.png</ImageFileName>"
                + "<SettingFileName>luxury_setting.xml</SettingFileName><PreLoad>true</PreLoad><AppCategory>clock</AppCategory>"
                + "<ClockType>luxury</ClockType><IsShown>true</IsShown></item></clocks>");
        String folder = ClockUtils.getGMDeviceFolderFullPath(app);
        write(folder, "luxury_setting.xml", "<WatchFace type=\"clock\"><PackageName>" + face + "</PackageName>"
                + "<DisplayName>luxury</DisplayName><ClockType>luxury</ClockType><ClockPreviewType>static</ClockPreviewType>"
                + "<Settings><Item id=\"compl\" name=\"complication\" title_type=\"nontitle\" setting_type=\"listbox\">"
                + "<Title>Top</Title><SubTitle>Complication</SubTitle><AllList list_type=\"Extra\">"
                + "<Extra id=\"date\" target_location=\"top\"><PackageName>date.app</PackageName><DisplayName>Date</DisplayName></Extra>"
                + "<Extra id=\"steps\" target_location=\"top\"><PackageName>steps.app</PackageName><DisplayName>Steps</DisplayName></Extra>"
                + "</AllList><SelectedList list_type=\"Complication\"><Complication id=\"date\" location=\"top\">"
                + "<PackageName>date.app</PackageName><DisplayName>Date</DisplayName><Screen>main</Screen></Complication>"
                + "</SelectedList></Item></Settings><Preview/></WatchFace>");
        // a fresh start of the watch face controls and clock list (another test may have left a customise screen, its
        // listener and another watch's faces)
        ReflectionHelpers.setStaticField(MainUiControl.class, "instance", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mHiddenClocksOrderSetupList", null);
        MainUiControl.getInstance().setContext(app);
        Intent intent = new Intent(app, HMSecondFragmentActivity.class)
                .putExtra("class", N_WfCustomizeFragment.class.getName())
                .putExtra("AppName", "Luxury").putExtra("PackageName", face).putExtra("ClassName", face)
                .putExtra("SettingFile", folder + "luxury_setting.xml").putExtra("ImageFileName", folder + "luxury.png")
                .putExtra("ShowStatus", true).putExtra("PreloadStatus", true).putExtra("IsFromClocks", true);
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RadioButton date = choice(screen, "Date");
        RadioButton steps = choice(screen, "Steps");
        assertTrue(date.isChecked());
        assertFalse(steps.isChecked());

        steps.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(steps.isChecked());
        assertFalse(date.isChecked());
        // a switched setting is not left unsaved: back asks to save it
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog save = ShadowDialog.getLatestDialog();
        assertTrue(save != null && save.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("Save", ((TextView) save.findViewById(R.id.save_button)).getText().toString());
        assertEquals("Discard", ((TextView) save.findViewById(R.id.discard_button)).getText().toString());
        assertEquals("Cancel", ((TextView) save.findViewById(R.id.cancel_button)).getText().toString());
        // Discard leaves the face as it was
        save.findViewById(R.id.discard_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(Files.readString(new File(folder, "luxury_setting.xml").toPath()).contains("<Complication id=\"date\""));
    }

    private static RadioButton choice(HMSecondFragmentActivity screen, String name) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return (RadioButton) found.get(0);
    }

    private static void write(String folder, String name, String text) throws Exception {
        new File(folder).mkdirs();
        Files.writeString(new File(folder, name).toPath(), text);
    }
}
