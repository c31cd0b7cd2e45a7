package com.samsung.android.gearoplugin.activity.clocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The uninstall page, opened as the manage page opens it, with one installed face the watch lists. */
@RunWith(RobolectricTestRunner.class)
public class UninstallWatchfacesFragmentTest {
    private static final String FACE = "com.samsung.watchface.luxury";

    @After
    public void noClockLists() {
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", null);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", null);
    }

    @Test
    public void aBatchUninstallWithAFailureShowsTheFailureOnTheOpenPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        ClockArrayList<ClocksSetup> clocks = new ClockArrayList<>();
        clocks.add(new ClocksSetup("Luxury", FACE, FACE, "luxury.png", FACE + "_settings.xml", false, "1.0", false,
                "clock", "luxury", false, false));
        ArrayList<ClocksOrderSetup> order = new ArrayList<>();
        order.add(new ClocksOrderSetup(FACE));
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksSetupList", clocks);
        ReflectionHelpers.setStaticField(ClockUtils.class, "mClocksOrderSetupList", order);
        Navigator.startSecondLvlFragmentFromOutside(app, UninstallWatchfacesFragment.class);
        Intent page = shadowOf(app).getNextStartedActivity();
        HMSecondFragmentActivity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the watch answers the batch: the face could not be removed
        Handler results = ReflectionHelpers.getField(HostManagerInterface.getInstance(), "mUninstallListener");
        Message msg = Message.obtain(results, 9201);
        Bundle bundle = new Bundle();
        bundle.putStringArray("successList", new String[0]);
        bundle.putStringArray("failureList", new String[] {FACE});
        msg.setData(bundle);
        msg.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        Dialog failure = ShadowDialog.getLatestDialog();
        assertNotNull(failure);
        assertTrue(failure.isShowing());
        assertEquals(app.getResources().getQuantityString(R.plurals.uninstall_multiple_watchfaces_failed, 1, 1),
                ((TextView) failure.findViewById(R.id.popup_message_textview)).getText().toString());
    }
}
