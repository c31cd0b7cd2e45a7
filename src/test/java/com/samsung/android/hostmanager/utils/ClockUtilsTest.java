package com.samsung.android.hostmanager.utils;

import static org.junit.Assert.assertTrue;

import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch's clock list saved to clocklist.xml and read back. */
@RunWith(RobolectricTestRunner.class)
public class ClockUtilsTest {
    @Test
    public void aClockWithPushPrivilegeKeepsItAfterSaveAndReload() throws Exception {
        File file = File.createTempFile("clocklist", ".xml");
        ArrayList<ClocksSetup> list = new ArrayList<>();
        list.add(new ClocksSetup("Info", "com.samsung.info", "com.samsung.info.Face", "face.png",
                "face_setting.xml", false, "1.0.0", true, "clock", "basic", true, false));

        ClockUtils.writeClocksListXML(file.getPath(), list);

        assertTrue(ClockUtils.readClockListXML(file.getPath()).get(0).getPushPrivilege());
    }
}
