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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account and backup, opened as the settings open it: its remote connection row opens that page. */
@RunWith(RobolectricTestRunner.class)
public class HMAccountAndBackupFragmentTest {

    @Test
    public void remoteConnectionRowOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        Navigator.startSecondLvlFragmentFromOutside(app, HMAccountAndBackupFragment.class);
        Intent page = shadowOf(app).getNextStartedActivity();
        HMSecondFragmentActivity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.RemoteConnSettingLinear).performClick();
        Intent remote = shadowOf(activity).getNextStartedActivity();
        assertEquals(HMSecondFragmentActivity.class.getName(), remote.getComponent().getClassName());
        assertEquals(HMAccountAndBackupRemoteFragment.class.getName(), remote.getStringExtra("class"));
    }
}
