package com.samsung.android.gearoplugin.activity.setting.hidden;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.hostmanager.sharedlib.database.BasicConnectionDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The connection self-check screen, opened on the connection history the phone has written. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckFragmentTest {

    @Test
    public void historyWithoutConnectOrDisconnectShowsItsNewestRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        // the only row: the auto-connect scan found the watch (SCSLEAutoConnectHandler's FOUND_DEVICE row)
        BasicConnectionDbManager db = new BasicConnectionDbManager(app);
        db.open();
        db.insert("1", "00:11:22:33:44:55", "FOUND_DEVICE", "-60", 0.0, 0.0);
        db.close();

        Navigator.startSecondLvlFragmentFromOutside(app, SelfCheckFragment.class);
        Intent page = shadowOf(app).getNextStartedActivity();
        HMSecondFragmentActivity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView state = activity.findViewById(R.id.info_last_service_state);
        assertEquals("\u2022 연결상태 : FOUND_DEVICE", state.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.self_check_intro_layout).getVisibility());
    }
}
