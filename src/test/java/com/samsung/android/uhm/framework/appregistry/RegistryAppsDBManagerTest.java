package com.samsung.android.uhm.framework.appregistry;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The plug-in's update cancel count in the uhm App table, which decides the update badge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistryAppsDBManagerTest {
    private static final String PLUGIN = "com.samsung.android.gearrplugin";
    private final Application app = RuntimeEnvironment.getApplication();
    private final RegistryAppsDBManager apps = new RegistryAppsDBManager();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(BaseContentProvider.class, BaseContentProvider.AUTHORITY);
    }

    @Test
    public void aCancelCountForAPackageWithNoRowYetIsStored() {
        // A watch update in progress marks the update critical (32767) before the plug-in has a row.
        apps.updateAppUpdateCancelCount(PLUGIN, 32767, app);

        assertEquals(32767, apps.queryAppUpdateCancelCount(PLUGIN, app));
    }
}
