package com.samsung.android.hostmanager.jsoncontroller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.service.JSONSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * An older watch reports its watch-face resources under the fixed name resource.zip, which carries no version.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceJSONReceiverTest {
    private static final String WATCH = "00:11:22:33:44:77";
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(WatchFaceJSONReceiver.class, "instance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JSONSender.class, "JSONSENDERS_MAP")).clear();
        ReflectionHelpers.setStaticField(JSONSender.class, "instance", null);
    }

    @Test
    public void theResourcesAreRequestedFromAWatchReportingResourceZip() throws Exception {
        FileEncryptionUtils.getEncryptionContext(RuntimeEnvironment.getApplication())
                .getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).edit()
                .putString(WATCH + "_WATCHFACE_VERSION", "resource.zip").commit();
        JSONSender.getInstance().add(WATCH, null, new HMSAPSASocket() {
            @Override
            public void send(int channelId, byte[] data) {
                sent.add(new String(data));
            }
        });

        WatchFaceJSONReceiver.getInstance().sendRequestWatchFaceResource(WATCH, false);
        for (int i = 0; i < 100 && List.copyOf(sent).stream().noneMatch(m -> m.contains("mgr_watch_face_resource_send_req")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(sent.toString(), List.copyOf(sent).stream().anyMatch(m -> m.contains("mgr_watch_face_resource_send_req")));
    }
}
