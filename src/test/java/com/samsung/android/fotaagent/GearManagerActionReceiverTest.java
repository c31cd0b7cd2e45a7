package com.samsung.android.fotaagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.UserManager;

import com.samsung.android.fotaprovider.FotaProviderApplication;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The update requests the manifest's GearManagerActionReceiver takes (the menu's update, the setup wizard's end)
 * run registration or the update check against the update server, which refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GearManagerActionReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String checkedDate = FotaIntentInterface.INTENT_LAST_CHECKED_DATE + "_" + app.getPackageName();

    @Before
    public void startTheProvider() {
        shadowOf(app.getSystemService(UserManager.class)).setUserUnlocked(false);
        FotaProviderApplication.init(app);
    }

    private List<Intent> sent(String action) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction()))
                .collect(Collectors.toList());
    }

    private static boolean refused(String api) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("server refused " + api));
    }

    @Test
    public void theMenusUpdateOfARegisteredWatchIsCheckedAndTheSoftwareUpdateScreenIsToldWhen() {
        FotaProviderState.setDeviceRegisteredDB(true);
        long before = System.currentTimeMillis();

        app.sendBroadcast(new Intent(FotaIntentInterface.INTENT_UPDATE_BY_MENU_RECEIVED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> checked = sent(checkedDate);
        assertEquals(1, checked.size());
        assertEquals(app.getPackageName(), checked.get(0).getPackage());
        assertTrue(checked.get(0).getLongExtra("time", 0) >= before);
        assertTrue(FotaProviderState.isDeviceRegisteredDB());
    }

    @Test
    public void theSetupWizardsEndRegistersTheWatchAndTheRefusalLeavesItUnregisteredAndUnchecked() throws Exception {
        FotaProviderState.setDeviceRegisteredDB(false);

        app.sendBroadcast(new Intent(FotaIntentInterface.INTENT_SETUP_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        for (int i = 0; i < 50 && !refused("device/register"); i++) {
            Thread.sleep(100);   // the registration runs on its own thread
        }

        assertTrue(refused("device/register"));
        assertFalse(FotaProviderState.isDeviceRegisteredDB());
        assertTrue(sent(checkedDate).isEmpty());
    }
}
