package com.samsung.accessory.goproviders.shealthproviders.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The connected watch as the plug-in registry lists it, read for the health app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GearTypeFinderTest {
    private static final String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";

    @Test
    public void aConnectedWatchOfTheNewerModelsGivesItsBluetoothId() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(BaseContentProvider.class, AUTHORITY);
        GoProviderApplication.init(app);
        ContentValues row = new ContentValues();
        row.put("device_fixed_name", "Galaxy Watch Active2 (E01)");
        row.put("bt_id", "AA:BB:CC:DD:EE:01");
        row.put("connected", 2);
        app.getContentResolver().insert(Uri.parse("content://" + AUTHORITY + "/Device"), row);
        GearTypeFinder.getInstance().resetConnectedGearType();

        assertEquals("AA:BB:CC:DD:EE:01", GearTypeFinder.getInstance().getWearableBtId());
    }
}
