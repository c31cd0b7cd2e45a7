/*
 * Registers InternalEventProvider under the handler's authority, calls FotaProviderEventHandler's
 * static methods, and then checks the broadcasts the app sent and the alarms it scheduled.
 * lastUpdate sends one broadcast limited to this package. A connection change of true, for a
 * registered watch, starts polling and announces the connection, and false cancels the polling.
 * Method names the provider does not know return null and send nothing.
 */
package com.samsung.android.fotaagent.internalevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.UserManager;

import com.samsung.accessory.fotaprovider.FotaProviderEventHandler;
import com.samsung.android.fotaagent.FotaIntentInterface;
import com.samsung.android.fotaprovider.FotaProviderApplication;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The host's FOTA events (FotaProviderEventHandler) reach the agent as ContentResolver.call on this provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InternalEventProviderTest {
    /**
     * The same authority the handler targets, so direct resolver calls here reach the same
     * provider.
     */
    private static final Uri URI = Uri.parse("content://" + FotaProviderEventHandler.AUTHORITY);
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    @Before
    public void startTheProviderAsTheApplicationDoes() {
        // Before the first unlock the start leaves the settings (GearSettingsProvider, not yet
        // in the build) and the watch connection alone; the events need only the context.
        shadowOf(app.getSystemService(UserManager.class)).setUserUnlocked(false);
        FotaProviderApplication.init(app);
        // Creates the provider and registers it for the authority, so resolver calls reach it
        // within the test.
        Robolectric.setupContentProvider(InternalEventProvider.class, FotaProviderEventHandler.AUTHORITY);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
    }

    private List<Intent> sent(String action) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void lastUpdateTellsTheProvidersScreenInThisPackage() {
        FotaProviderEventHandler.lastUpdate(app);

        List<Intent> sent = sent(FotaIntentInterface.INTENT_LAST_UPDATE_BY_MENU_RECEIVED);
        assertEquals(1, sent.size());
        // The package of the intent is this app's, so no other app receives it.
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
    }

    @Test
    public void onlyConnectedTrueStartsPollingARegisteredWatchAndFalseStopsIt() {
        // Registration is set before either call, since the polling started by true is tested only
        // for a registered watch.
        FotaProviderState.setDeviceRegisteredDB(true);

        FotaProviderEventHandler.deviceConnectionChanged(app, true);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // One connected broadcast after true.
        assertEquals(1, sent("sec.fotaprovider.action.ACCESSORY_CONNECTED").size());

        FotaProviderEventHandler.deviceConnectionChanged(app, false);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Still one after false: the disconnect stops polling but sends no further connected
        // broadcast.
        assertEquals(1, sent("sec.fotaprovider.action.ACCESSORY_CONNECTED").size());
    }

    @Test
    public void anUnknownOrEmptyMethodIsIgnored() {
        // An unknown name and an empty one both give a null result.
        assertNull(app.getContentResolver().call(URI, "noSuchEvent", null, null));
        assertNull(app.getContentResolver().call(URI, "", null, null));
        // Neither call sends any broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
