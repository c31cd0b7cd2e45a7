package com.samsung.android.gearoplugin.watchface.view.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.gearoplugin.watchface.presenter.WfCustomizeFragment;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * "My style" (the colour-centric crop page), opened as the customise page opens it for a face whose colour-picking
 * background offers a fluid pattern: the fluid cell is drawn in the photo's colours and can be chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceColorCentricCropImageActivityTest {

    @Test
    public void theFluidPatternIsDrawnInThePhotosColoursAndCanBeChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String watch = "00:11:22:33:44:55";
        String face = "com.samsung.watchface.mystyle";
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
        write(ManagerUtils.getSetupMgr(watch).getDataFullPath(), "clocklist.xml", "<clocks><item><AppName>My style</AppName>"
                + "<PackageName>" + face + "</PackageName><ClassName>" + face + "</ClassName><ImageFileName>mystyle.png</ImageFileName>"
                + "<SettingFileName>mystyle_setting.xml</SettingFileName><PreLoad>true</PreLoad><AppCategory>clock</AppCategory>"
                + "<ClockType>mystyle</ClockType><IsShown>true</IsShown></item></clocks>");
        String folder = ClockUtils.getGMDeviceFolderFullPath(app);
        write(folder, "mystyle_setting.xml", "<WatchFace type=\"clock\"><PackageName>" + face + "</PackageName>"
                + "<DisplayName>mystyle</DisplayName><ClockType>mystyle</ClockType><ClockPreviewType>static</ClockPreviewType>"
                + "<Settings><Item id=\"bg\" name=\"background\" title_type=\"title\" setting_type=\"layer_colorpickingbackground\">"
                + "<Title>Background</Title><ColorPickingBackgroundSelections id=\"cpb\">"
                + "<ColorPickingBackgroundColor color_name=\"main\"/><ColorPickingBackgroundColor color_name=\"sub\"/>"
                + "<ColorPickingBackgroundFixedPattern id=\"plain\"><ColorPickingBackgroundImage color=\"main\" img=\"plain.png\"/>"
                + "</ColorPickingBackgroundFixedPattern><ColorPickingBackgroundFixedPattern id=\"fluid\" type=\"fluid\">"
                + "<ColorPickingBackgroundImage color=\"main\" img=\"fluid.png\"/></ColorPickingBackgroundFixedPattern>"
                + "</ColorPickingBackgroundSelections></Item></Settings><Preview/></WatchFace>");
        ReflectionHelpers.setStaticField(MainUiControl.class, "instance", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mHiddenClocksOrderSetupList", null);
        MainUiControl.getInstance().setContext(app);
        Intent customise = new Intent(app, HMSecondFragmentActivity.class)
                .putExtra("class", WfCustomizeFragment.class.getName())
                .putExtra("AppName", "My style").putExtra("PackageName", face)
                .putExtra("SettingFile", folder + "mystyle_setting.xml").putExtra("ImageFileName", folder + "mystyle.png")
                .putExtra("ShowStatus", true).putExtra("PreloadStatus", true).putExtra("IsFromClocks", true);
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, customise).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the gallery cell of the background, then a photo picked there: four bands of colour
        RecyclerView backgrounds = screen.findViewById(R.id.color_picking_background_gridview);
        backgrounds.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        int[] bands = {Color.rgb(240, 140, 20), Color.rgb(20, 40, 120), Color.rgb(250, 230, 160), Color.rgb(30, 150, 140)};
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                picture.setPixel(x, y, bands[x / 15]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // the gallery hands back a media content uri; UiControlCustomizeMenu then starts My style with it (2918)
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(Looper.getMainLooper()).idle();
        Intent myStyle = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.gearmanager.action.WFCOLORCENTRICCROP", myStyle.getAction());

        WatchFaceColorCentricCropImageActivity page = Robolectric.buildActivity(
                WatchFaceColorCentricCropImageActivity.class, myStyle).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the fluid cell (pattern 1) holds the helper's drawing, its centre in the photo's colours
        RecyclerView patterns = page.findViewById(R.id.colorCentricListView);
        Object helper = ReflectionHelpers.getField(patterns.getAdapter(), "fluidPatternHelper");
        assertTrue((Boolean) ReflectionHelpers.getField(helper, "hasValidResources"));
        FrameLayout fluidCell = patterns.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clockImageAreaBGFrame);
        Bitmap fluid = ((BitmapDrawable) ((ImageView) fluidCell.getChildAt(0)).getDrawable()).getBitmap();
        int centre = fluid.getPixel(fluid.getWidth() / 2, fluid.getHeight() / 2);
        assertEquals(255, Color.alpha(centre));
        assertNotEquals(Color.BLACK, centre);
        assertTrue(Color.red(centre) != Color.blue(centre));

        // chosen, then Next: the pattern's index goes back to the customise page
        patterns.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.save_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(new ArrayList<>(Collections.singletonList(1)), shadowOf(page).getResultIntent().getSerializableExtra("pattern"));
    }

    private static void write(String folder, String name, String text) throws Exception {
        new File(folder).mkdirs();
        Files.writeString(new File(folder, name).toPath(), text);
    }
}
