package com.samsung.android.hostmanager.br;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.br.define.ReinstallInfo;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A restore counts the backed-up watch apps that it reinstalls. */
@RunWith(RobolectricTestRunner.class)
public class RestoreInstallManagerTest {
    private static final String WATCH = "00:11:22:33:44:55";

    private static String item(String packageName) {
        return "<item><AppName>" + packageName + "</AppName><ClassName>c</ClassName><PackageName>" + packageName
                + "</PackageName><ImageFileName>i.png</ImageFileName><SettingFileName></SettingFileName>"
                + "<PreLoad>false</PreLoad><Version>1</Version><IsAppWidget>false</IsAppWidget>"
                + "<IsRemovable>true</IsRemovable></item>";
    }

    @Test
    public void aWatchAppWhoseHostIsOnThePhoneIsQueuedAndOneWithoutIsDroppedFromTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GearBnRManager bnr = new GearBnRManager(WATCH);
        RestoreInstallManager restore = new RestoreInstallManager(app, bnr);
        // the host app of the second watch app is installed on the phone, the first one's is not
        PackageInfo host = new PackageInfo();
        host.packageName = "com.example.kept";
        host.applicationInfo = new ApplicationInfo();
        host.applicationInfo.packageName = host.packageName;
        shadowOf(app.getPackageManager()).installPackage(host);
        String model = PrefUtils.getPreferenceWithFilename(app,
                WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"), "bnr_wearableinfoforsamsungapps", "MODELNAME");
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences(model + "_bnr_installed_wapp_app", Context.MODE_PRIVATE)
                .edit().putString("com.example.gone.watch", "com.example.gone").putString("com.example.kept.watch", "com.example.kept")
                .commit();
        File wappList = new File(BackupRestoreUtils.getInternalPathForDeviceType(app, bnr), "wapplist.xml");
        wappList.getParentFile().mkdirs();
        Files.write(wappList.toPath(), ("<items>" + item("com.example.gone.watch") + item("com.example.kept.watch") + "</items>")
                .getBytes(StandardCharsets.UTF_8));

        ReflectionHelpers.callInstanceMethod(restore, "reInstallCount");

        ArrayList<ReinstallInfo> queued = ReflectionHelpers.getField(restore, "mReInstallList");
        assertEquals(1, queued.size());
        assertEquals("com.example.kept.watch", queued.get(0).getbPackageName());
        String written = new String(Files.readAllBytes(wappList.toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("com.example.kept.watch"));
        assertFalse(written, written.contains("com.example.gone.watch"));
    }
}
