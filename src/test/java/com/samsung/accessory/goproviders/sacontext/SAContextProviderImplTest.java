/*
 * Robolectric tests for how SAContextProviderImpl answers socket messages. The socket's send is
 * overridden to record each reply and to check that it goes to channel 100. connectWatch creates
 * the provider and hands it the socket through onServiceConnectionResponse with result 0. Each
 * test then feeds a JSON request in on channel 100, runs the main looper, and inspects the single
 * reply and any activity started. The cases are a bare web address, an email address, a non-web
 * scheme, a missing url, unparseable input and a lost connection.
 */
package com.samsung.accessory.goproviders.sacontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The context provider: a request the watch sends on the socket and the reply sent back on channel 100. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAContextProviderImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> replies = new ArrayList<>();
    private SAContextProviderImpl provider;
    private SAContextProviderImpl.SAContextProviderConnection socket;

    @Before
    public void connectWatch() {
        provider = new SAContextProviderImpl(app);
        // This anonymous subclass of the inner connection class needs the outer provider instance.
        // Only send is overridden, so onReceive and onServiceConnectionLost keep their real
        // behaviour.
        socket = provider.new SAContextProviderConnection() {
            @Override
            public void send(int channelId, byte[] data) {
                // A reply on any channel other than 100 fails the test from inside send.
                assertEquals(100, channelId);
                replies.add(new String(data));
            }
        };
        // The socket is handed over with a null peer agent and result 0, after which the tests
        // expect replies to go through it.
        provider.onServiceConnectionResponse(null, socket, 0);
    }

    @After
    public void release() {
        provider.releaseAgent();
    }

    /**
     * Sends one request, lets queued main-looper work finish, requires exactly one reply and
     * parses it as JSON. A handler that answers twice, or not at all, fails at the count check.
     */
    private JSONObject request(String json) throws Exception {
        socket.onReceive(100, json.getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        return new JSONObject(replies.get(0));
    }

    @Test
    public void webSearchOpensThePageInTheBrowserAndAnswers() throws Exception {
        // This msgId is in mixed case and is still handled, and the reply's msgId comes back in
        // lowercase.
        JSONObject reply = request("{\"msgId\":\"Context-WebSearch-REQ\",\"name\":\"x\",\"url\":\"example.com/a\"}");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://example.com/a", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The browser intent carries the isGear extra set to true.
        assertTrue(started.getBooleanExtra("isGear", false));
        assertEquals("context-websearch-rsp", reply.getString("msgId"));
        assertEquals("success", reply.getString("result"));
    }

    @Test
    public void webSearchForAnEmailAddressOpensMail() throws Exception {
        request("{\"msgId\":\"context-websearch-req\",\"url\":\"a.b@mail.example.com\"}");

        Intent started = shadowOf(app).getNextStartedActivity();
        // An email-shaped url is opened as a mailto URI with an empty subject and body, and the
        // address goes in the to field.
        assertEquals("mailto:?subject=&body=&to=a.b@mail.example.com", started.getDataString());
    }

    @Test
    public void webSearchWithANonWebSchemeFailsAndOpensNothing() throws Exception {
        JSONObject reply = request("{\"msgId\":\"context-websearch-req\",\"url\":\"ftp://example.com\"}");

        // The ftp url is neither prefixed nor opened. A reply is still sent, with result and
        // reason both set to failure.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("context-websearch-rsp", reply.getString("msgId"));
        assertEquals("failure", reply.getString("result"));
        assertEquals("failure", reply.getString("reason"));
    }

    @Test
    public void webSearchWithoutUrlFails() throws Exception {
        JSONObject reply = request("{\"msgId\":\"context-websearch-req\"}");

        assertNull(shadowOf(app).getNextStartedActivity());
        // A request without a url opens nothing and gets the same failure reason.
        assertEquals("failure", reply.getString("reason"));
    }

    @Test
    public void unreadableMessageIsAnsweredAsIllegal() throws Exception {
        JSONObject reply = request("not json");

        // Input that is not JSON still gets one answer. Its msgId is unknown, since none could be
        // read, and its reason is error-illegal-message.
        assertEquals("unknown", reply.getString("msgId"));
        assertEquals("failure", reply.getString("result"));
        assertEquals("error-illegal-message", reply.getString("reason"));
    }

    @Test
    public void noReplyReachesAWatchWhoseConnectionWasLost() {
        // After the lost-connection callback, incoming data produces no call to send. That is why
        // this test reads replies directly rather than through request, which demands exactly one
        // reply.
        socket.onServiceConnectionLost(513);
        socket.onReceive(100, "{\"msgId\":\"x\"}".getBytes());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(replies.isEmpty());
    }
}
