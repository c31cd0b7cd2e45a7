package com.samsung.android.hostmanager.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watch's status file lists its apps; an app may come without features.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusParserTest {

    @Test
    public void anAppWithoutFeaturesIsKeptAndTheNextAppKeepsItsOwn() throws Exception {
        File status = File.createTempFile("status", ".xml");
        status.deleteOnExit();
        Files.writeString(status.toPath(), "<status>"
                + "<app><name>Clock</name><packagename>com.watch.clock</packagename></app>"
                + "<app><name>Messages</name><packagename>com.watch.messages</packagename>"
                + "<features><reply id=\"7\">true</reply></features></app>"
                + "</status>");
        DeviceInfo info = new DeviceInfo();

        StatusParser.ParseDeviceStatusFromXML(RuntimeEnvironment.getApplication(), info, status.getPath());

        List<AppInfo> apps = info.getAppInfoList();
        assertEquals(2, apps.size());
        assertEquals("Clock", apps.get(0).getName());
        assertTrue(apps.get(0).getFeatures().isEmpty());
        assertEquals("7", apps.get(1).getFeatures().get("reply").get("id"));
    }
}
