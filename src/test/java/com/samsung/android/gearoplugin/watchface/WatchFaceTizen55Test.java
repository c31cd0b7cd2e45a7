package com.samsung.android.gearoplugin.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.presentation.activity.WatchFaceMainActivity;
import com.samsung.android.gearoplugin.watchface.presenter.N_WfCustomizeFragment;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;
import com.samsung.android.hostmanager.watchface.model.database.DbHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A Tizen 5.5 watch connects and sends its clock list: the phone builds its watch-face table with the category files
 * of its assets. The watch's face is then known, and customising it, switching its complication and saving sends the
 * watch the face's result holding the new choice; the watch faces screen shows the category of the files.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceTizen55Test {
    private static final String WATCH = "00:11:22:33:44:55";
    private static final String FACE = "com.samsung.watchface.luxury";
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    @After
    public void olderWatchesAgain() {
        // the Tizen version the program found is kept in statics: later tests start from a watch before 5.5
        WatchFaceUtil.isNewWatchfaceSupport = false;
        ReflectionHelpers.setStaticField(WatchFaceUtil.class, "isCheckeckedOSversionAlready", false);
        WatchfaceUtils.isNewWatchfaceSupport = false;
        // and no device manager of this watch, customise screen, listener or clock list of this test
        WearableDeviceFactory.getInstance().getDeviceManagerList().clear();
        ReflectionHelpers.setStaticField(MainUiControl.class, "instance", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mHiddenClocksOrderSetupList", null);
    }

    private void fromWatch(JSONObject message) throws Exception {
        JSONController.getInstance().onDataAvailable(WATCH, message.put("deviceid", WATCH).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(String text) throws Exception {
        for (int i = 0; i < 100 && List.copyOf(sent).stream().noneMatch(m -> m.contains(text)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The watch connects as a set-up Tizen 5.5 watch, sends its clock list and answers the phone's bezel request. */
    private void connect(Application app) throws Exception {
        // no device manager of an earlier test's watch, with the status it read then, and no customise screen, listener
        // or clock list another test left
        WearableDeviceFactory.getInstance().getDeviceManagerList().clear();
        ReflectionHelpers.setStaticField(MainUiControl.class, "instance", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mHiddenClocksOrderSetupList", null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(WATCH);
        shadowOf(device).setName("Galaxy Watch Active2 (E01)");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        olderWatchesAgain();
        JSONSender.getInstance().add(WATCH, null, new HMSAPSASocket() {
            @Override
            public void send(int channelId, byte[] data) {
                sent.add(new String(data));
            }
        });
        // the watch-face database opens in this run's data folder, not in an earlier test's
        ReflectionHelpers.setStaticField(DbHelper.class, "mDbHelper", null);
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        JSONController.getInstance().onCreate();
        JSONController.getInstance().onWearableConnected(WATCH);

        // the status the watch sent when it was set up, then again on connecting
        String status = "<DeviceStatus><deviceID>" + WATCH + "</deviceID><modelNumber>SM-R820</modelNumber><devicePlatform>Tizen</devicePlatform>"
                + "<devicePlatformVersion>5.5.0.1</devicePlatformVersion><deviceType>SM-R820</deviceType></DeviceStatus>";
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("hmStatus_deviceType", 0).edit()
                .putString(WATCH, "SM-R820").commit();
        // in the watch's folder, where the status manager looks once the watch is known (the connect above may still be making
        // its device manager)
        File statusFolder = new File(FileEncryptionUtils.getEncryptionContext(app).getFilesDir(), WATCH + "/hmStatus/SM-R820");
        statusFolder.mkdirs();
        Files.writeString(new File(statusFolder, "WearableStatus.xml").toPath(), status);
        fromWatch(new JSONObject().put("msgId", "mgr_wearable_status_res").put("type", "connect").put("data", status));
        fromWatch(new JSONObject().put("msgId", "mgr_clocks_list_req").put("clocklistname", "clocklist.xml")
                .put("clocklist", "<clocks><item><AppName>Luxury</AppName><PackageName>" + FACE + "</PackageName><ClassName>" + FACE
                        + "</ClassName><ImageFileName>luxury.png</ImageFileName><SettingFileName>" + FACE + "_settings.xml</SettingFileName>"
                        + "<PreLoad>true</PreLoad><AppCategory>clock</AppCategory><ClockType>luxury</ClockType><IsShown>true</IsShown></item></clocks>")
                .put("settinganmearray", new JSONArray().put(FACE + "_settings.xml"))
                .put("settingdataarray", new JSONArray().put("<Application type=\"clock\"><PackageName>" + FACE + "</PackageName>"
                        + "<DisplayName>luxury</DisplayName><ClockType>luxury</ClockType><ClockPreviewType>static</ClockPreviewType>"
                        + "<Settings><Item id=\"compl\" name=\"complication\" title_type=\"nontitle\" setting_type=\"listbox\">"
                        + "<Title>Top</Title><SubTitle>Complication</SubTitle><AllList list_type=\"Extra\">"
                        + "<Extra id=\"date\" target_location=\"top\"><PackageName>date.app</PackageName><DisplayName>Date</DisplayName></Extra>"
                        + "<Extra id=\"steps\" target_location=\"top\"><PackageName>steps.app</PackageName><DisplayName>Steps</DisplayName></Extra>"
                        + "</AllList><SelectedList list_type=\"Complication\"><Complication id=\"date\" location=\"top\">"
                        + "<PackageName>date.app</PackageName><DisplayName>Date</DisplayName><Screen>main</Screen></Complication>"
                        + "</SelectedList></Item></Settings><Preview/></Application>")));
        await("mgr_clocks_list_res");
        // the bezel the phone asks for on connecting
        fromWatch(new JSONObject().put("msgId", "mgr_watchfaceBezel_res").put("bezel_type", "default"));
    }

    @Test
    public void theWatchsFaceIsKnownAndASavedComplicationIsSentInItsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connect(app);

        ClocksSetup idle = WFModelManager.getInstance().getIdleWatchFace();
        assertNotNull(idle);
        assertEquals(FACE, idle.getPackageName());

        // the user goes from the main screen to customising the face
        Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainUiControl.getInstance().setContext(app);
        Intent intent = new Intent(app, HMSecondFragmentActivity.class)
                .putExtra("class", N_WfCustomizeFragment.class.getName())
                .putExtra("AppName", "Luxury").putExtra("PackageName", FACE).putExtra("ClassName", FACE)
                .putExtra("SettingFile", FACE + "_settings.xml").putExtra("ImageFileName", "luxury.png")
                .putExtra("ShowStatus", true).putExtra("PreloadStatus", true).putExtra("IsFromClocks", true);
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        choice(screen, "Steps").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog save = ShadowDialog.getLatestDialog();
        sent.clear();
        save.findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await("mgr_watchface_modify_req");

        List<String> modify = List.copyOf(sent).stream().filter(m -> m.contains("mgr_watchface_modify_req")).toList();
        assertEquals(1, modify.size());
        assertTrue(modify.get(0), modify.get(0).contains("steps"));
    }

    @Test
    public void theWatchFacesScreenShowsTheCategoryOfItsCategoryFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connect(app);
        MainInfoActivity main = Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.customization_watchface_layout).performClick();
        ActivityController<WatchFaceMainActivity> screen = Robolectric.buildActivity(WatchFaceMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        WatchFaceMainActivity faces = screen.get();
        shadowOf(Looper.getMainLooper()).idle();

        // the card's title and its faces' names are the string resources its category file names (the category
        // lists are loaded off the main thread)
        TextView title = faces.findViewById(R.id.categoryTitleTxt);
        for (int i = 0; i < 50 && title == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            title = faces.findViewById(R.id.categoryTitleTxt);
        }
        assertEquals(app.getString(R.string.category_name_classic), title.getText().toString());
        assertTrue(title.isShown());
        ArrayList<View> face = new ArrayList<>();
        faces.getWindow().getDecorView().findViewsWithText(face, app.getString(R.string.watchface_frontier), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(R.id.categoryContentsNameTxt, face.get(0).getId());
        // the screen closes: its category list no longer watches the idle face
        screen.pause().stop().destroy();
    }

    private static RadioButton choice(HMSecondFragmentActivity screen, String name) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return (RadioButton) found.get(0);
    }
}
