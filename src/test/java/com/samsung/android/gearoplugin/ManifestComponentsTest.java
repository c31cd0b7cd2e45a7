package com.samsung.android.gearoplugin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every activity, service, receiver and provider that the manifest declares is a class of the build. */
@RunWith(RobolectricTestRunner.class)
public class ManifestComponentsTest {

    @Test
    public void theManifestDeclaresOnlyClassesOfTheBuild() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES
                | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
        List<ComponentInfo> components = new ArrayList<>();
        for (ComponentInfo[] kind : new ComponentInfo[][] {info.activities, info.services, info.receivers, info.providers}) {
            if (kind != null) {
                components.addAll(List.of(kind));
            }
        }
        List<String> missing = new ArrayList<>();
        for (ComponentInfo component : components) {
            try {
                Class.forName(component.name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                missing.add(component.name);
            }
        }
        assertEquals(List.of(), missing);
    }
}
