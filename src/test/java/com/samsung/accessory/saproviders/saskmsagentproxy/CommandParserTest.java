/*
 * Checks how the SKMS proxy's command parser encodes a command into JSON and handles the watch's
 * replies. Progress states are broadcast to the calling package while the pending future stays
 * open. A reply with a return code completes the future. An unreadable reply, or an absent or
 * empty code, becomes an error.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SKMS proxy's messages to and from the watch: the command sent, progress, the reply's return code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandParserTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aCommandGoesWithItsIdInHexAndItsFields() throws Exception {
        // The fields map is written alongside Cmd, which holds the command id as a string; a null
        // map yields Cmd alone.
        JSONObject sent = new JSONObject(CommandParser.encodeCommand(SKMSCommand.SET_JOB_EXECUTOR,
                Map.of("ServiceId", "svc", "FcId", "fc1")));
        assertEquals("65", sent.getString("Cmd"));
        assertEquals("svc", sent.getString("ServiceId"));
        assertEquals("fc1", sent.getString("FcId"));
        assertEquals("{\"Cmd\":\"67\"}", CommandParser.encodeCommand(SKMSCommand.GET_CPLC, null));
    }

    @Test
    public void progressGoesToTheCallerAndOnlyTheReturnCodeEndsTheCommand() {
        // The parser later addresses its progress broadcast to the caller package set through the
        // proxy, so the package must be set first.
        new SKMSProxy(app).setCallerPkg("com.example.caller");
        CompletableFuture<Object> result = new CompletableFuture<>();

        CommandParser.handleResponse("{\"ProgressState\":\"07\"}", result);
        assertFalse(result.isDone());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.skms.android.agent.action.UPDATE_PROGRESS_STATE", sent.get(0).getAction());
        assertEquals("com.example.caller", sent.get(0).getPackage());
        assertEquals("07", sent.get(0).getStringExtra("apduMsgCode"));

        // A reply with neither a progress state nor a return code leaves the future pending.
        CommandParser.handleResponse("{\"Other\":1}", result);
        assertFalse(result.isDone());

        CommandParser.handleResponse("{\"ReturnCode\":\"00000000\"}", result);
        // The future completes with the whole reply text, not just the code.
        assertEquals("{\"ReturnCode\":\"00000000\"}", result.getNow(null));
    }

    @Test
    public void anUnreadableReplyFailsTheCommand() {
        CompletableFuture<Object> result = new CompletableFuture<>();
        CommandParser.handleResponse("garbage", result);
        // Text that is not JSON completes the future exceptionally rather than leaving it pending.
        assertTrue(result.isCompletedExceptionally());
    }

    @Test
    public void theReplysReturnCodeIsTheAnswerAndAMissingOrEmptyOneAnError() throws Exception {
        assertEquals("00000000", CommandParser.decodeResponse("{\"ReturnCode\":\"00000000\",\"x\":1}"));
        // An empty return code, a reply without one, and text that is not JSON all throw
        // SKMSException.
        for (String bad : new String[] {"{\"ReturnCode\":\"\"}", "{\"Code\":\"1\"}", "oops"}) {
            try {
                CommandParser.decodeResponse(bad);
                fail("no error for " + bad);
            } catch (SKMSException expected) {
            }
        }
    }
}
