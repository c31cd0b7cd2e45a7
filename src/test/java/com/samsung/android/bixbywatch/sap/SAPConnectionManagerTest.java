package com.samsung.android.bixbywatch.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Parcel;

import com.samsung.android.bixbywatch.data.mapper.DataObject;
import com.samsung.android.bixbywatch.data.outgoingcommand.GettingBixbySettingCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.OutgoingCommand;
import com.samsung.android.bixbywatch.data.outgoingcommand.SettingDeviceBTAliasNameCommandBuilder;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The assistant's command channel to the watch: a command goes out, the watch's reply (or its absence) reaches the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAPConnectionManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SAPConnectionManager manager = SAPConnectionManager.getInstance();
    private final List<String> events = new ArrayList<>();
    private final List<String> connectionEvents = new ArrayList<>();
    private BixbyMexConsumer consumer;
    private SAPeerAgent watch;

    @After
    public void disconnect() {
        manager.removeConnection();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private final SAPConnectionManager.SAPConnectionListener connection = new SAPConnectionManager.SAPConnectionListener() {
        @Override
        public void onSuccess() {
            connectionEvents.add("connected");
        }

        @Override
        public void onError(int error, String errorMsg) {
            connectionEvents.add("error " + error);
        }
    };

    private OutgoingCommand.OutgoingCommandCallback callback(final String name) {
        return new OutgoingCommand.OutgoingCommandCallback() {
            @Override
            public void onSuccess(DataObject response) {
                events.add(name + " ok " + response);
            }

            @Override
            public void onError(int errorCode, String error) {
                events.add(name + " error " + errorCode + " " + error);
            }
        };
    }

    /** Connects as the program does, then lets the SDK report one watch found. */
    private void connectToWatch() {
        manager.requestAgent(app, connection);
        shadowOf(Looper.getMainLooper()).idle();
        SAAgentV2.requestAgent(app, BixbyMexConsumer.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                consumer = (BixbyMexConsumer) agent;
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Parcel p = Parcel.obtain();
        p.writeInt(8);
        p.writeString("peer");
        p.writeString("c");
        p.writeString("Watch");
        p.writeString("2.0");
        p.writeParcelable(null, 0);
        p.setDataPosition(0);
        watch = new SAPeerAgent(p);
        p.recycle();
        consumer.onFindPeerAgentsResponse(new SAPeerAgent[] {watch}, 0);
        assertEquals(List.of("error 1793", "connected"), connectionEvents);
    }

    /** The watch's reply, delivered as the accessory SDK delivers it. */
    private void watchReplies(String json) throws Exception {
        Field f = BixbyMexConsumer.class.getDeclaredField("message");
        f.setAccessible(true);
        Method onReceive = SAMessage.class.getDeclaredMethod("onReceive", SAPeerAgent.class, byte[].class);
        onReceive.setAccessible(true);
        onReceive.invoke(f.get(consumer), watch, json.getBytes());
    }

    private static String reply(OutgoingCommand c, String result, String attributes) {
        return "{\"request_type\":\"GET\",\"request_uri\":\"" + c.getCommand() + "\",\"request_id\":\""
                + c.getRequestId() + "\",\"attributes\":" + attributes + ",\"result\":" + result + "}";
    }

    @Test
    public void withNoWatchAttachedTheConnectionReportsPeerNotFound() {
        manager.requestAgent(app, connection);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("error 1793"), connectionEvents);
    }

    @Test
    public void aSettingsQueryIsAnsweredWithTheWatchsAttributes() throws Exception {
        connectToWatch();
        OutgoingCommand get = new GettingBixbySettingCommandBuilder().setCallback(callback("get")).build();
        manager.send(get);

        watchReplies(reply(get, "{\"result\":\"SUCCESS\"}", "{\"lang\":\"en-US\"}"));

        assertEquals(List.of("get ok {\"lang\":\"en-US\"}"), events);
    }

    @Test
    public void aFailedResultIsReportedWithTheWatchsMessage() throws Exception {
        connectToWatch();
        OutgoingCommand get = new GettingBixbySettingCommandBuilder().setCallback(callback("get")).build();
        manager.send(get);

        watchReplies(reply(get, "{\"result\":\"fail\",\"resultMessage\":\"not signed in\"}", "{}"));

        assertEquals(List.of("get error 0 not signed in"), events);
    }

    @Test
    public void aFailedResultWithoutAMessageIsReportedAtOnce() throws Exception {
        connectToWatch();
        OutgoingCommand get = new GettingBixbySettingCommandBuilder().setCallback(callback("get")).build();
        manager.send(get);

        watchReplies(reply(get, "{\"result\":\"fail\"}", "{}"));

        assertEquals(List.of("get error 0 Result fail"), events);
    }

    @Test
    public void anUnansweredCommandTimesOutAndTheNextQueuedOneGoesOut() throws Exception {
        connectToWatch();
        OutgoingCommand first = new GettingBixbySettingCommandBuilder().setCallback(callback("first")).build();
        OutgoingCommand second = new GettingBixbySettingCommandBuilder().setCallback(callback("second")).build();
        manager.send(first);
        manager.send(second);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        // Only the first had been sent: the second's own time only starts now.
        assertEquals(List.of("first error 1 Time out"), events);

        watchReplies(reply(second, "{\"result\":\"success\"}", "{\"n\":2}"));
        assertEquals(List.of("first error 1 Time out", "second ok {\"n\":2}"), events);
    }

    @Test
    public void aPostIsAnsweredAsSoonAsItIsSent() throws Exception {
        connectToWatch();
        manager.send(new SettingDeviceBTAliasNameCommandBuilder("My Watch").setCallback(callback("alias")).build());

        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("alias ok {"));
        assertTrue(events.get(0), events.get(0).contains("\"x.com.samsung.watchAliasName\":\"My Watch\""));
    }

    @Test
    public void aCommandSentWithNoLinkFailsWhenNoWatchIsFoundAndTheNextOneStillGoesOut() throws Exception {
        manager.setContext(app);

        manager.send(new GettingBixbySettingCommandBuilder().setCallback(callback("first")).build());
        shadowOf(Looper.getMainLooper()).idle();
        manager.send(new GettingBixbySettingCommandBuilder().setCallback(callback("second")).build());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("first error 0 Result fail", "second error 0 Result fail"), events);
    }
}
