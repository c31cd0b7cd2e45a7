package com.samsung.android.gearoplugin.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shared stack in which the plug-in's screens register as they open (BaseActivity pushes each under its
 * class name or its "class" extra) and which closes them on the way back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackManagerTest {
    private final ActivityStackManager stack = ActivityStackManager.getInstance();

    @After
    public void clearTheStack() {
        stack.finishAllActivity();
    }

    private Activity open(String name) {
        Activity screen = Robolectric.buildActivity(Activity.class).create().get();
        stack.pushActivityStack(screen, name);
        return screen;
    }

    @Test
    public void openingAScreenAgainFinishesTheOlderCopy() {
        Activity older = open("HMAboutDeviceActivity");
        Activity newer = open("HMAboutDeviceActivity");

        assertTrue(older.isFinishing());
        assertFalse(newer.isFinishing());
    }

    @Test
    public void theMainScreenOpenedAgainKeepsTheOlderCopyRunning() {
        Activity older = open("MainInfoActivity");
        open("MainInfoActivity");

        assertFalse(older.isFinishing());
    }

    @Test
    public void goingBackToTheSettingsListFinishesTheScreensOpenedFromIt() {
        Activity settingsList = open("SettingsListFragment");
        Activity sync = open("HMSyncPhoneSettingFragment");
        Activity about = open("HMAboutDeviceActivity");

        stack.finishActivityForSettingsBackStack("MainInfoActivity", "SettingsListFragment");

        assertFalse(settingsList.isFinishing());
        assertTrue(sync.isFinishing());
        assertTrue(about.isFinishing());
    }

    @Test
    public void leavingNumberSyncFinishesAScreenRegisteredUnderTwoNames() {
        Activity mobilePlan = open("com.samsung.android.gearoplugin.activity.numbersync.fragment.MobilePlanSyncedWatchListFragment");
        stack.pushActivityStack(mobilePlan, "MobilePlanActivity");

        stack.fininshActivityForFNNumberSyncBackStack();

        assertTrue(mobilePlan.isFinishing());
    }
}
