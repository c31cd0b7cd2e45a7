package com.samsung.android.hostmanager.pushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.samsung.android.hostmanager.jsoncontroller.PMJSONReceiver;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A watch's first sync on a phone of another maker (Robolectric's phone) sets the watch up for pushes: the push
 * service is chosen by the phone's country and Play services, which this phone lacks, so it is SPP and "CN" is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void theWatchsSyncOnAnotherMakersPhoneChoosesThePushService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PushService.class, "mServiceObject", null);
        PushServicePrefUtil.clearPushServicePreference(app);

        PMJSONReceiver.getInstance().onDataAvailable("AA:BB:CC:DD:EE:44",
                JSONUtil.HMMessage.MGR_SYNC_INIT_SETTING_RES.getMsgId(), null, new JSONObject());
        for (int i = 0; i < 100 && ReflectionHelpers.getStaticField(PushService.class, "mServiceObject") == null; i++) {
            Thread.sleep(50);
        }

        assertTrue(String.valueOf((Object) ReflectionHelpers.getStaticField(PushService.class, "mServiceObject")),
                ReflectionHelpers.getStaticField(PushService.class, "mServiceObject") instanceof SppPush);
        assertEquals("CN", PushServicePrefUtil.getPrefGenericValue(app, PushServicePrefUtil.KEY_COUNTRY_CODE, ""));
    }

    @Test
    public void aChineseCountryCodeKeptInLowercaseStillRulesOutCloudMessaging() {
        // the phone gives its network's country in lowercase, and detection keeps it as given
        Application app = RuntimeEnvironment.getApplication();
        PushServicePrefUtil.setPrefGenericValue(app, PushServicePrefUtil.KEY_COUNTRY_CODE, "cn");
        try {
            assertFalse(PushService.isGCMServiceSupported());
        } finally {
            PushServicePrefUtil.clearPushServicePreference(app);
        }
    }
}
