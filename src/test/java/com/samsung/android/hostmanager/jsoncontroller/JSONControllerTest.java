package com.samsung.android.hostmanager.jsoncontroller;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Messages whose receiver asks for a worker thread (SUB_THREAD), such as the watch's Runestone setting, are
 * delivered whenever they come, also before the controller was told of a connected watch.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONControllerTest {
    private static final String WATCH = "AA:BB:CC:DD:EE:02";

    @Before
    public void start() {
        // as in GearAsThingMessageTest: only the receiver under test is registered
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        JSONReceiver2 receiver = RunestoneJSONReceiver.getInstance();
        receiver.onCreate();
        JSONController.getInstance().registerReceiverWithMessage(receiver, receiver.initMessageMap());
    }

    @After
    public void stop() {
        ExecutorService executor = ReflectionHelpers.getField(JSONController.getInstance(), "mExecutor");
        if (executor != null) {
            executor.shutdown();
        }
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
    }

    @Test
    public void aWorkerThreadMessageBeforeTheFirstConnectIsHandled() throws Exception {
        JSONController.getInstance().onDataAvailable(WATCH, new JSONObject()
                .put("msgId", "mgr_runestone_setting_res").put("Log_on_off", "1").put("menu_status", "1").toString());

        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(RuntimeEnvironment.getApplication())
                .getSharedPreferences("runestone_pref", Context.MODE_PRIVATE);
        for (int i = 0; i < 100 && !pref.getBoolean("Log_on_off", false); i++) {
            Thread.sleep(50);
        }
        assertTrue(pref.getBoolean("Log_on_off", false));
    }
}
