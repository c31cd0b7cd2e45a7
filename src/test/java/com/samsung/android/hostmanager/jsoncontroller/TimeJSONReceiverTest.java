package com.samsung.android.hostmanager.jsoncontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.service.JSONSender;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's time zone changes: the watch gets the date and time as they read in the new zone.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeJSONReceiverTest {
    private static final String WATCH = "00:11:22:33:44:66";
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private final TimeZone before = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(before);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JSONSender.class, "JSONSENDERS_MAP")).clear();
        ReflectionHelpers.setStaticField(JSONSender.class, "instance", null);
    }

    @Test
    public void theWatchGetsTheTimeOfTheNewZone() throws Exception {
        // the broadcast names the new zone while the process still has the old one
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        JSONSender.getInstance().add(WATCH, null, new HMSAPSASocket() {
            @Override
            public void send(int channelId, byte[] data) {
                sent.add(new String(data));
            }
        });

        TimeJSONReceiver.getInstance().onlySendDateTime(WATCH, "Asia/Seoul");
        String message = null;
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            message = List.copyOf(sent).stream().filter(m -> m.contains("mgr_only_sync_date_time_req")).findFirst().orElse(null);
        }

        assertNotNull(sent.toString(), message);
        JSONObject json = new JSONObject(message);
        SimpleDateFormat seoul = new SimpleDateFormat("yyyy MM dd HH mm ss");
        seoul.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        assertEquals(seoul.format(new Date(Long.parseLong(json.getString("datetimeepoch")))), json.getString("datetime"));
    }
}
