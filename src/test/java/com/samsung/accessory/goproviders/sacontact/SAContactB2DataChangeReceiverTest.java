package com.samsung.accessory.goproviders.sacontact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.sdk.accessory.SAAgentV2;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A contact broadcast reaches the contact provider agent once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAContactB2DataChangeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static class CountingProvider extends SAContactB2ContactProviderImpl {
        int starts;

        CountingProvider(Context context) {
            super(context);
        }

        @Override
        public void onStartCommand(Intent intent) {
            starts++;
        }
    }

    @Test
    public void aBuddyDataBroadcastIsHandedToTheAgentOnce() throws Exception {
        CountingProvider provider = new CountingProvider(app);
        Field agents = SAAgentV2.class.getDeclaredField("sAgents");
        agents.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, SAAgentV2> made = (Map<String, SAAgentV2>) agents.get(null);
        made.clear();
        made.put(SAContactB2ContactProviderImpl.class.getName(), provider);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);

        new SAContactB2DataChangeReceiver().onReceive(app, new Intent().putExtra("buddy_data", "x"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, provider.starts);
    }
}
