package com.samsung.android.gearoplugin.activity.findwearable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.hostmanager.service.HMSetupHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Reset watch, opened as the remote control page opens it. */
@RunWith(RobolectricTestRunner.class)
public class HMResetGearFromFMGTest {

    @Test
    public void aResetAnswerAfterTheUserLeftTheScreenIsTakenWithoutACrash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        Navigator.startSecondLvlFragmentFromOutside(app, HMResetGearFromFMG.class);
        Intent page = shadowOf(app).getNextStartedActivity();
        ActivityController<HMSecondFragmentActivity> screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the user leaves the screen, then the watch answers the reset as ControlMyDeviceJSONReceiver passes it on
        screen.pause().stop().destroy();
        Bundle data = new Bundle();
        data.putString("RESULT", "success");
        Message answer = HMSetupHandler.getInstance().obtainMessage(4035);
        answer.setData(data);
        HMSetupHandler.getInstance().sendMessage(answer);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.get().isDestroyed());
    }
}
