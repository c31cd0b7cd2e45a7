package com.samsung.android.hostmanager.service.wifiapcollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The settings app's Wi-Fi backup, as the phone's Wi-Fi passwords are read from it for the watch. */
@RunWith(RobolectricTestRunner.class)
public class WifiAPCollectorFileProviderTest {

    @Test
    public void anOpenNetworkBeforeASecuredOneKeepsBothApart() {
        String backup = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n"
                + "<WifiBackupData>\n<float name=\"Version\" value=\"1.1\" />\n<NetworkList>\n"
                + "<Network>\n<WifiConfiguration>\n"
                + "<string name=\"ConfigKey\">&quot;cafe&quot;NONE</string>\n"
                + "<string name=\"SSID\">&quot;cafe&quot;</string>\n"
                + "<null name=\"PreSharedKey\" />\n"
                + "<byte-array name=\"AllowedKeyMgmt\" num=\"1\">01</byte-array>\n"
                + "</WifiConfiguration>\n</Network>\n"
                + "<Network>\n<WifiConfiguration>\n"
                + "<string name=\"ConfigKey\">&quot;home&quot;WPA_PSK</string>\n"
                + "<string name=\"SSID\">&quot;home&quot;</string>\n"
                + "<string name=\"PreSharedKey\">&quot;secret123&quot;</string>\n"
                + "<byte-array name=\"AllowedKeyMgmt\" num=\"1\">02</byte-array>\n"
                + "</WifiConfiguration>\n</Network>\n"
                + "</NetworkList>\n</WifiBackupData>\n";
        WifiAPCollector_FileProvider collector = new WifiAPCollector_FileProvider(RuntimeEnvironment.getApplication(), false);

        Map<String, WifiAPCollectorBase.WifiPasswords> passwords = ReflectionHelpers.callInstanceMethod(collector, "wifiXmlParser",
                ClassParameter.from(InputStream.class, new ByteArrayInputStream(backup.getBytes(StandardCharsets.UTF_8))));

        assertNull(passwords.get("\"cafe\"").psk);
        assertEquals("01", passwords.get("\"cafe\"").keyMgMt);
        assertEquals("\"secret123\"", passwords.get("\"home\"").psk);
        assertEquals("WPA_PSK", passwords.get("\"home\"").keyMgMt);
    }
}
