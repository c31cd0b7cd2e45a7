package com.samsung.android.gearoplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSendSOSesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The safety service's notice: its app sends the notify action, which the manifest gives this screen. */
@RunWith(RobolectricTestRunner.class)
public class SafetyNotificationActivityTest {

    @Test
    public void expiredServiceNoticeLeadsToTheSosSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        Intent notice = new Intent("kr.co.s1.safeservice.gearmobile.notify");
        ActivityInfo target = app.getPackageManager().resolveActivity(notice, 0).activityInfo;
        assertTrue(target.exported);
        SafetyNotificationActivity activity = (SafetyNotificationActivity) Start.follow(app, notice);

        activity.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
        Intent sos = shadowOf(app).getNextStartedActivity();
        assertEquals(HMSecondFragmentActivity.class.getName(), sos.getComponent().getClassName());
        assertEquals(HMSettingSendSOSesFragment.class.getName(), sos.getStringExtra("class"));
    }
}
