package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.data.WearableState;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** The connection manager's broadcast receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serviceContext() {
        // ConnectionManager.onCreate sets this before it builds an EventHandler.
        ReflectionHelpers.setStaticField(ConnectionManager.class, "mContext", app);
    }

    @After
    public void noServiceContext() {
        ReflectionHelpers.setStaticField(ConnectionManager.class, "mContext", null);
    }

    /** The EventHandler receivers still registered, by class name. */
    private List<String> registered() {
        List<String> names = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            String name = w.getBroadcastReceiver().getClass().getName();
            if (name.startsWith(EventHandler.class.getName())) {
                names.add(name);
            }
        }
        return names;
    }

    @Test
    public void terminateUnregistersEveryReceiverWhenAutoUnlockWasNeverRegistered() {
        ConnectionManager cm = Robolectric.buildService(ConnectionManager.class).get();
        EventHandler handler = new EventHandler(cm, Looper.getMainLooper());
        handler.registerDiscoveryReceiver();

        handler.terminate();

        assertEquals(List.of(), registered());
    }

    @Test
    public void aWornWatchBroadcastIsRecordedAsWorn() {
        ConnectionManager cm = Robolectric.buildService(ConnectionManager.class).get();
        EventHandler handler = new EventHandler(cm, Looper.getMainLooper());

        // Setting value 1 is one of the two values that count as worn.
        app.sendBroadcast(new Intent("android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE")
                .putExtra("value", 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(WearableState.getInstance(app).getGearWearingState());
        handler.terminate();
    }
}
