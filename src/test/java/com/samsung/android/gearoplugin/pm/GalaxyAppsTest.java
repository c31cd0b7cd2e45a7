package com.samsung.android.gearoplugin.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The store pages opened on a Samsung phone with Galaxy Store installed, for a watch whose OS version is known. */
@RunWith(RobolectricTestRunner.class)
public class GalaxyAppsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPageWithNoStoreLinkOpensNoStoreLink() {
        ShadowBuild.setManufacturer("samsung");
        PackageInfo store = new PackageInfo();
        store.packageName = "com.sec.android.app.samsungapps";
        shadowOf(app.getPackageManager()).installPackage(store);
        app.getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE).edit()
                .putString("gearOSVersion", "5.5.0.1").commit();

        new GalaxyApps(app, 2);
        assertNull(shadowOf(app).getNextStartedActivity());
        new GalaxyApps(app, 1);
        assertEquals("samsungapps://GearMyApps/?source=gmapps", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
