/*
 * Writes small XML strings to files in the app's files directory and hands their paths to the
 * SettingParser singleton, checking the models it builds: display settings, quick-setting items
 * and their type, the file version and the watch's phone number. The tests also cover what the
 * parser returns for empty, missing or malformed files. Display settings come back null, the
 * version falls back to 1.0, and the phone number is the empty string when its element is absent.
 */
package com.samsung.android.hostmanager.setting.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.QuickSettingItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reads the settings files the watch sends (display, quick settings, version) into the phone's models. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingParserTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SettingParser parser = SettingParser.getInstance();

    /**
     * Writes the XML as UTF-8 under the given name, replacing any earlier file of that name, and
     * returns the path the parser is given.
     */
    private String write(String name, String xml) throws Exception {
        File f = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(xml.getBytes("UTF-8"));
        }
        return f.getPath();
    }

    @Test
    public void theWatchsDisplaySettingsAreRead() throws Exception {
        // The screenTimeout nested under other has index 3 and item 60, yet the asserts below
        // expect index 1 and the list 15, 30, so only the direct child of displaySetting is read
        // for the timeout.
        String path = write("display.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><display><displaySetting>"
                + "<brightness outdoorMode=\"true\">6</brightness>"
                + "<screenTimeout index=\"1\"><item>15</item><item>30</item></screenTimeout>"
                + "<showLastApp>always</showLastApp><showChargingInfo>true</showChargingInfo>"
                + "<other><screenTimeout index=\"3\"><item>60</item></screenTimeout></other>"
                + "</displaySetting></display>");

        DisplaySetting s = parser.getDisplaySetting(path);

        assertEquals("6", s.getBrightness());
        assertTrue(s.isOutdoorMode());
        assertEquals(1, s.getTimeoutIndex());
        assertEquals(List.of("15", "30"), s.getScreenTimeoutList());
        assertEquals("always", s.getShowLastApp());
        assertEquals("true", s.getShowChargingInfo());
        // No backgroundStyle element is present, so that field stays null.
        assertNull(s.getBackgroundStyle());
    }

    @Test
    public void anEmptyMissingOrBrokenDisplayFileGivesNoSettings() throws Exception {
        // An empty file, a path with no file and an unclosed document all give null rather than a
        // partly filled model.
        assertNull(parser.getDisplaySetting(write("empty.xml", "")));
        assertNull(parser.getDisplaySetting(new File(context.getFilesDir(), "none.xml").getPath()));
        assertNull(parser.getDisplaySetting(write("broken.xml", "<display><displaySetting>")));
    }

    @Test
    public void theQuickSettingsAreReadInOrderWithTheirState() throws Exception {
        String path = write("quick.xml", "<quickSetting><editQuickSettings><type>grid</type>"
                + "<item><name>wifi</name><quickSettingIcon>qs_wifi</quickSettingIcon><added>true</added></item>"
                + "<item><name>torch</name><listIcon>l_torch</listIcon></item>"
                + "</editQuickSettings></quickSetting>");

        List<QuickSettingItem> items = parser.getQuickSetting(path);

        assertEquals(2, items.size());
        assertEquals("wifi", items.get(0).getName());
        assertEquals("qs_wifi", items.get(0).getQuickSettingICon());
        assertTrue(items.get(0).isAdded());
        assertEquals("torch", items.get(1).getName());
        assertEquals("l_torch", items.get(1).getListICon());
        // The second item has no added element, so it reads as false, and the list keeps file
        // order: wifi first, then torch.
        assertFalse(items.get(1).isAdded());
        // The type comes from a separate call on the same file, which reads the type element under
        // editQuickSettings.
        assertEquals("grid", parser.getQuickSettingType(path));
    }

    @Test
    public void aFileWithoutVersionOrNoFileIsVersionOne() throws Exception {
        assertEquals("2.1", parser.getXmlVersion(write("v.xml", "<display><version>2.1</version></display>"), "display"));
        // Version 1.0 is the fallback in three cases: no version element, text that is not XML,
        // and no file at the path.
        assertEquals("1.0", parser.getXmlVersion(write("nov.xml", "<display><a/></display>"), "display"));
        assertEquals("1.0", parser.getXmlVersion(write("bad.xml", "not xml"), "display"));
        assertEquals("1.0", parser.getXmlVersion(new File(context.getFilesDir(), "none.xml").getPath(), "display"));
    }

    @Test
    public void theWatchsPhoneNumberIsEmptyWhenNotGiven() throws Exception {
        assertEquals("+4412345", parser.getPhoneNumberOfWatch(
                write("w.xml", "<watchInfo><phoneNumber>+4412345</phoneNumber></watchInfo>")));
        // Without a phoneNumber element the result is the empty string, not null.
        assertEquals("", parser.getPhoneNumberOfWatch(write("w2.xml", "<watchInfo><model>x</model></watchInfo>")));
    }
}
