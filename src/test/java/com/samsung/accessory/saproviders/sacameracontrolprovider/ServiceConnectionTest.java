package com.samsung.accessory.saproviders.sacameracontrolprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.samsung.android.sdk.accessory.SAAgentV2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Camera control: the watch's camera controller app announces itself on the agent's socket. This phone
 * declares no camera support for watch control (no vendor feature), so the watch is told so and no
 * camera is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceConnectionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theControllerLaunchIsAnsweredThatThisPhonesCameraIsNotControllable() throws Exception {
        // the accessory SDK stand-in keeps one agent a class for the JVM; this run's agent is made anew
        Field made = SAAgentV2.class.getDeclaredField("sAgents");
        made.setAccessible(true);
        ((Map<?, ?>) made.get(null)).clear();
        final List<SAAgentV2> agents = new ArrayList<>();
        SAAgentV2.requestAgent(app, ProviderServiceImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                agents.add(agent);
            }

            @Override
            public void onError(int errorCode, String message) {
                throw new AssertionError(message);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ProviderServiceImpl agent = (ProviderServiceImpl) agents.get(0);
        final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        ServiceConnection socket = new ServiceConnection() {
            @Override
            public void send(int channelId, byte[] data) {
                replies.add(new String(data));
            }
        };
        agent.onServiceConnectionResponse(null, socket, SAAgentV2.CONNECTION_SUCCESS);

        socket.onReceive(104, "{\"msgId\":\"notify-camera-controller-app-launched\",\"value\":\"AA:BB:CC:DD:EE:FF\"}".getBytes());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("phone-camera-not-support-controller",
                new JSONObject(replies.poll(5, TimeUnit.SECONDS)).getString("msgId"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
