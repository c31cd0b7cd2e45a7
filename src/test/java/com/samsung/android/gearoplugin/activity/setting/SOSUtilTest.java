/*
 * Checks that the SOS contacts kept in a preferences file are sent in one broadcast. The test
 * writes two entries and calls the sync. It expects exactly one intent, marked as not from the
 * host manager, whose map extra equals the stored pairs, keys and values both as strings.
 */
package com.samsung.android.gearoplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SOS contacts kept by the SOS settings screens, sent to the host manager after each change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SOSUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStoredSosContactsAreSentToTheHostManagerAsTheirIds() {
        // commit() writes synchronously, so both entries are stored before the sync reads them.
        app.getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", Context.MODE_PRIVATE).edit()
                .putString("101", "12").putString("205", "31").commit();

        SOSUtil.syncSOSContactsToHostManager(app);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent sync = sent.get(0);
        assertEquals("com.samsung.android.watchmanager.ACTION_SYNC_SOS_CONTACTS", sync.getAction());
        // The default is true, so this passes only if the extra is present and set to false.
        assertFalse(sync.getBooleanExtra("from_hm", true));
        assertEquals(Map.of("101", "12", "205", "31"), sync.getSerializableExtra("sos_contacts_data", HashMap.class));
    }
}
