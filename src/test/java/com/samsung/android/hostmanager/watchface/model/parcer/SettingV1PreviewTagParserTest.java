package com.samsung.android.hostmanager.watchface.model.parcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The preview of a watch face's settings file without a version attribute is read by the first preview parser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingV1PreviewTagParserTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theDialsAndFontOfThePreviewAreRead() throws Exception {
        File settings = new File(context.getFilesDir(), "face_settings.xml");
        try (FileOutputStream out = new FileOutputStream(settings)) {
            out.write(("<Application><Preview selected_dial=\"2\" selected_font=\"1\">"
                    + "<Dial group=\"1\" preview=\"dial_1.png\"/><Dial group=\"2\" preview=\"dial_2.png\"/>"
                    + "<Font><Style>Roboto</Style></Font></Preview></Application>").getBytes("UTF-8"));
        }
        SettingsClockPreviewInfo preview = new SettingsClockPreviewInfo();

        assertTrue(new DataParser(context).PreviewTagParsing_SettingsFile(preview, new ArrayList<SettingsItemInfo>(), settings, "00:11:22:33:44:55"));

        assertEquals("2", preview.getDialsInfo().getSelectedGroup());
        assertEquals(2, preview.getDialsInfo().getDialList().size());
        assertEquals("dial_2.png", preview.getDialsInfo().getDialList().get(1).getPreview());
        assertEquals("Roboto", preview.getFontInfo().getFontStyleList().get(0));
    }
}
