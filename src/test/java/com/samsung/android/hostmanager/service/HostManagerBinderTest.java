/*
 * Creates the HostManager service with Robolectric, binds it with a client action and this
 * package, and calls the returned binder through the generated AIDL interfaces. The tests check
 * preference storage by file name, the refusal of a typed preference for an unknown watch, and the
 * SIM-changed flag held by the ICHostManager binding.
 */
package com.samsung.android.hostmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HostManager service answering a plug-in bound with its IUHostManager / ICHostManager actions. */
@RunWith(RobolectricTestRunner.class)
public class HostManagerBinderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HostManager service;

    @Before
    public void create() {
        // Only create() is run; each binder is fetched by calling onBind directly with the
        // matching intent.
        service = Robolectric.buildService(HostManager.class,
                new Intent("com.samsung.android.hostmanager.service.IUHostManager")).create().get();
    }

    private IUHostManagerInterface bind() {
        // The intent names this package, and a null binder fails the test at once.
        IBinder binder = service.onBind(new Intent("com.samsung.android.hostmanager.service.IUHostManager")
                .setPackage(app.getPackageName()));
        assertNotNull(binder);
        // asInterface over an in-process binder returns the stub itself, so calls run on the test
        // thread without parceling.
        return IUHostManagerInterface.Stub.asInterface(binder);
    }

    @Test
    public void aBoundClientStoresAndReadsPreferencesByFileName() throws Exception {
        IUHostManagerInterface hm = bind();

        hm.setPreferenceWithFilename("com.samsung.android.app.watchmanager", "plugin_pref", "last_tab", "apps");
        // Values written under two different first-argument and file pairs; each is read back only
        // with the same pair.
        hm.setPreferenceIntWithFilename("AA:BB:CC:DD:EE:FF", "card_pref", "order", 3);

        assertEquals("apps", hm.getPreferenceWithFilename("com.samsung.android.app.watchmanager", "plugin_pref", "last_tab"));
        // A key that was never written reads back as null.
        assertNull(hm.getPreferenceWithFilename("com.samsung.android.app.watchmanager", "plugin_pref", "unknown"));
        assertEquals(3, hm.getPreferenceIntWithFilename("AA:BB:CC:DD:EE:FF", "card_pref", "order"));
    }

    @Test
    public void aTypedPreferenceForAWatchThatIsNotKnownIsRefused() throws Exception {
        IUHostManagerInterface hm = bind();

        // Writing a typed value for a watch the service has no record of returns false.
        assertFalse(hm.setPreference("11:22:33:44:55:66", "watch_pref", "volume", "7", "int"));

        // The int read of a missing value falls back to 0, showing the refused write left no
        // entry.
        assertEquals(0, hm.getPreferenceIntWithFilename("11:22:33:44:55:66", "watch_pref", "volume"));
    }

    @Test
    public void theEsimPluginsSimChangedFlagIsKeptByTheCHostManager() throws Exception {
        ICHostManagerInterface ch = ICHostManagerInterface.Stub.asInterface(service.onBind(
                new Intent("com.samsung.android.hostmanager.service.ICHostManager").setPackage(app.getPackageName())));
        // A fresh service reports false, and the flag then follows each update in both directions.
        assertFalse(ch.getIsSimChanged());

        ch.updateSIMChangeValueToPreference(true);
        assertTrue(ch.getIsSimChanged());

        ch.updateSIMChangeValueToPreference(false);
        assertFalse(ch.getIsSimChanged());
    }
}
