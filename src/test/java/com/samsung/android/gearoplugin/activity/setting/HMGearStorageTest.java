package com.samsung.android.gearoplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.service.ICHostManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Watch storage, opened as the settings open it, filled from the watch's storage reply. */
@RunWith(RobolectricTestRunner.class)
public class HMGearStorageTest {

    @Test
    public void replyWithoutTotalMemoryShowsZeroTotal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        Navigator.startSecondLvlFragmentFromOutside(app, HMGearStorage.class);
        Intent page = shadowOf(app).getNextStartedActivity();
        HMSecondFragmentActivity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // a reply whose sizes, total memory among them, are all missing
        ICHostManager.getInstance().onWearableStatusInfo(new WearableStatusInfo());
        shadowOf(Looper.getMainLooper()).idle();

        SettingDoubleTextItem total = activity.findViewById(R.id.total_space_storage);
        assertEquals(String.format("%.2f", 0d) + "MB", total.getSubText());
    }
}
