package com.samsung.android.gearoplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.hostmanager.aidl.WearableRamCleanedInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageAppInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageInfo;
import com.samsung.android.hostmanager.service.ICHostManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** Memory, opened as the about screen opens it: clean now cleans the checked apps and shows what it freed. */
@RunWith(RobolectricTestRunner.class)
public class HMSmartManagerRAMTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void theFreedMemoryShowsThoughTheWatchsUsageCameDuringTheClean() throws Exception {
        // the loading bar animates until the watch answers: its frames come only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        Navigator.startSecondLvlFragmentFromOutside(app, HMSmartManagerRAM.class);
        ActivityController<HMSecondFragmentActivity> controller = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        HMSecondFragmentActivity screen = controller.get();
        idle();
        // the watch lists its apps, each checked, and clean now asks it to clean them
        ICHostManager.getInstance().onWearableRamUsageInfo(usage());
        idle();
        screen.findViewById(R.id.clean_now_button).performClick();
        idle();
        // the watch's usage comes again before what the clean freed: 300 MB
        ICHostManager.getInstance().onWearableRamUsageInfo(usage());
        idle();
        ICHostManager.getInstance().onWearableRamCleanedInfo(new WearableRamCleanedInfo(WATCH, 307200));
        idle();

        TextView description = screen.findViewById(R.id.ram_clean_desc);
        assertEquals(app.getString(R.string.ram_extra_memory_ready_to_use, "300.0", app.getString(R.string.common_body_mb)),
                description.getText().toString());
        controller.pause().stop().destroy();
    }

    /** 2 GB, half used, by two apps. */
    private static WearableRamUsageInfo usage() {
        ArrayList<WearableRamUsageAppInfo> apps = new ArrayList<>(List.of(
                new WearableRamUsageAppInfo("Music", "com.example.music", null, 204800, 10),
                new WearableRamUsageAppInfo("Weather", "com.example.weather", null, 102400, 5)));
        return new WearableRamUsageInfo(WATCH, 2097152, 1048576, 1048576, 0, apps);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
