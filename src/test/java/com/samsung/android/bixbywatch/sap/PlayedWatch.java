package com.samsung.android.bixbywatch.sap;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A watch played for the assistant's tests (with {@code @Config(shadows = {PlayedWatch.Found.class,
 * PlayedWatch.Messages.class}, instrumentedPackages = "com.samsung.android.sdk.accessory")}): it is found
 * when an agent searches, it records what the phone sends, and it answers through the agent's own receive path.
 */
public final class PlayedWatch {
    public static final List<String> sent = new CopyOnWriteArrayList<>();
    static SAPeerAgent watch;
    static SAMessage channel;

    @Implements(SAAgentV2.class)
    public static class Found {
        @RealObject SAAgentV2 agent;

        @Implementation
        protected void findPeerAgents() {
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
            new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(SAAgentV2.class, agent,
                    "onFindPeerAgentsResponse", ClassParameter.from(SAPeerAgent[].class, new SAPeerAgent[] {watch}),
                    ClassParameter.from(int.class, 0)));
        }
    }

    @Implements(SAMessage.class)
    public static class Messages {
        @RealObject SAMessage message;

        @Implementation
        protected int send(SAPeerAgent peerAgent, byte[] data) {
            channel = message;
            sent.add(new String(data));
            return sent.size();
        }
    }

    private static int seen;

    public static void reset() {
        sent.clear();
        seen = 0;
    }

    /**
     * The phone's next request to the given uri (after those already seen). The assistant's use cases send from
     * worker threads, so this waits for it (up to 5 s), running the main looper meanwhile.
     */
    public static JSONObject request(String uri) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int n = seen; n < sent.size(); n++) {
                JSONObject request = new JSONObject(sent.get(n));
                if (uri.equals(request.getString("request_uri"))) {
                    seen = n + 1;
                    return request;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no request to " + uri + " in " + sent);
    }

    /** The uri of the phone's next request (after those already seen), waiting for it as {@link #request} does. */
    public static String nextUri() throws Exception {
        for (int i = 0; i < 500 && sent.size() <= seen; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (sent.size() <= seen) {
            throw new AssertionError("no request after " + sent);
        }
        return new JSONObject(sent.get(seen)).getString("request_uri");
    }

    /** The watch answers the phone's next request to the given uri. */
    public static void answers(String uri, String attributes) throws Exception {
        String reply = "{\"request_type\":\"GET\",\"request_uri\":\"" + uri + "\",\"request_id\":\""
                + request(uri).getString("request_id") + "\",\"result\":{\"result\":\"success\"},\"attributes\":" + attributes + "}";
        ReflectionHelpers.callInstanceMethod(SAMessage.class, channel, "onReceive",
                ClassParameter.from(SAPeerAgent.class, watch), ClassParameter.from(byte[].class, reply.getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
