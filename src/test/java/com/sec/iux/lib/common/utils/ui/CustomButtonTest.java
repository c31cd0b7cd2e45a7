package com.sec.iux.lib.common.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tap on the button reaches its click listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomButtonTest {

    @Test
    public void tapRunsTheClickListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomButton button = new CustomButton(activity);
        activity.setContentView(button);
        shadowOf(Looper.getMainLooper()).idle();
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);

        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks[0]);
    }
}
