package com.samsung.accessory.saproviders.salbsserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The location agent: the watch asks for the phone's location on its socket and gets the GPS fix back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SALbsServerProviderImplTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aTrackingRequestIsAnsweredWithThePhonesLocation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SALbsServerProviderImpl agent = new SALbsServerProviderImpl(app);
        final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        SALbsServerProviderImpl.LbsServerProviderConnection socket = agent.new LbsServerProviderConnection() {
            @Override
            public void send(int channelId, byte[] data) {
                replies.add(channelId + " " + new String(data));
            }
        };
        agent.onServiceConnectionResponse(null, socket, 0);

        // the agent's handler thread starts with the connection; a request that comes before it is dropped,
        // so the watch asks again
        String settings = null;
        for (int i = 0; i < 50 && settings == null; i++) {
            socket.onReceive(169, "{\"msgId\":\"lbs-location-setting-check-req\"}".getBytes());
            settings = replies.poll(100, TimeUnit.MILLISECONDS);
        }
        socket.onReceive(169, "{\"msgId\":\"lbs-tracking-location-req\",\"method\":1,\"interval\":5,\"cmd\":1}".getBytes());
        String started = replies.poll(5, TimeUnit.SECONDS);
        while (started.contains("lbs-location-setting-check-rsp")) {
            started = replies.poll(5, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        fix.setTime(1700000000000L);
        fix.setAccuracy(5);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        String location = null;
        for (int i = 0; i < 50 && location == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            location = replies.poll(100, TimeUnit.MILLISECONDS);
        }

        assertTrue(settings, settings.startsWith("169 {\"msgId\":\"lbs-location-setting-check-rsp\""));
        JSONObject gpsOn = new JSONObject(started.substring(4));
        assertEquals("lbs-tracking-location-rsp", gpsOn.getString("msgId"));
        assertEquals(3, gpsOn.getInt("reason"));
        JSONObject reply = new JSONObject(location.substring(4));
        assertEquals("lbs-tracking-location-rsp", reply.getString("msgId"));
        assertEquals(1, reply.getInt("result"));
        assertEquals(48.85, reply.getDouble("latitude"), 1e-6);
        assertEquals(2.35, reply.getDouble("longitude"), 1e-6);
        assertEquals(1700000000000L, reply.getLong("timestamp"));
        agent.releaseAgent();
    }

    @Test
    public void fractionalCoachingTargetsInAnExerciseRequestAreKept() throws Exception {
        SALbsServerjSonDataModel.ExerciseInfoReq req = new SALbsServerjSonDataModel.ExerciseInfoReq();
        req.fromJSON("{\"msgId\":\"lbs-exercise-info-req\",\"cmd\":7,\"exerciseType\":1,\"height\":\"170\","
                + "\"weight\":\"65\",\"pserviceType\":0,\"basePressure\":\"1013.25\","
                + "\"coachingDistance\":2.5,\"coachingCalorie\":150.5,\"coachingSpeed\":8.5}");

        assertEquals(2.5f, req.getCoachingDistance(), 0f);
        assertEquals(150.5f, req.getCoachingCalorie(), 0f);
        assertEquals(8.5f, req.getCoachingSpeed(), 0f);
    }
}
