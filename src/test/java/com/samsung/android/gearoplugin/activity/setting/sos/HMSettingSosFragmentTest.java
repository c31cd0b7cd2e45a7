package com.samsung.android.gearoplugin.activity.setting.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The safety settings' rows open the send SOS and fall detection pages, each with its switch and its titled rows. */
@RunWith(RobolectricTestRunner.class)
public class HMSettingSosFragmentTest {

    @Test
    public void theSafetyRowsOpenTheSosPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        HMSecondFragmentActivity safety = open(Navigator.getSecondLvlIntent(app, HMSettingSosFragment.class, null));

        safety.findViewById(R.id.SendSOS).performClick();
        HMSecondFragmentActivity send = open(shadowOf(safety).getNextStartedActivity());
        assertEquals(HMSettingSendSOSesFragment.class.getName(), send.getIntent().getStringExtra("class"));
        ViewGroup sendRows = (ViewGroup) send.findViewById(R.id.sos_btn).getParent();
        assertTrue(send.findViewById(R.id.sos_btn).isShown());
        assertEquals(app.getString(R.string.sos_delay_timer), title(sendRows, R.id.SettingDelayTimer));

        safety.findViewById(R.id.fall_detection).performClick();
        HMSecondFragmentActivity fall = open(shadowOf(safety).getNextStartedActivity());
        assertEquals(HMSettingFallDetectFragment.class.getName(), fall.getIntent().getStringExtra("class"));
        ViewGroup fallRows = (ViewGroup) fall.findViewById(R.id.fallDetectOnoffBtn).getParent();
        assertTrue(fall.findViewById(R.id.fallDetectOnoffBtn).isShown());
        assertEquals(app.getString(R.string.hard_fall_detection_title), title(fallRows, R.id.fallDetectSensitivity));
    }

    private static HMSecondFragmentActivity open(Intent intent) {
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        return screen;
    }

    /** The title of the page's own row (its pager's pages hold rows of the same ids). */
    private static String title(ViewGroup rows, int id) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getId() == id) {
                assertTrue(row.isShown());
                return ((TextView) row.findViewById(R.id.text)).getText().toString();
            }
        }
        throw new AssertionError("no row " + id);
    }
}
