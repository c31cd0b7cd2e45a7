package com.samsung.android.bixbywatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.samsung.android.bixbywatch.presentation.services.main.ServiceActivity;
import com.samsung.android.bixbywatch.sap.SAPConnectionManager;
import com.samsung.android.gearoplugin.util.WatchBixbyUtils;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The assistant opened from the plug-in, with a watch that answers over the accessory SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {BixbyMainActivityTest.WatchFound.class, BixbyMainActivityTest.WatchMessages.class},
        instrumentedPackages = "com.samsung.android.sdk.accessory")
public class BixbyMainActivityTest {

    /** The watch is found whenever an agent searches for it. */
    @Implements(SAAgentV2.class)
    public static class WatchFound {
        static SAPeerAgent watch;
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

    /** Records what the phone sends to the watch. */
    @Implements(SAMessage.class)
    public static class WatchMessages {
        static final List<String> sent = new ArrayList<>();
        static SAMessage channel;
        @RealObject SAMessage message;

        @Implementation
        protected int send(SAPeerAgent peerAgent, byte[] data) {
            channel = message;
            sent.add(new String(data));
            return sent.size();
        }
    }

    @After
    public void disconnect() {
        SAPConnectionManager.getInstance().removeConnection();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The watch answers the request sent last, through the program's own receive path. */
    private void watchAnswers(String uri, String attributes) throws Exception {
        JSONObject request = new JSONObject(WatchMessages.sent.get(WatchMessages.sent.size() - 1));
        assertEquals(uri, request.getString("request_uri"));
        String reply = "{\"request_type\":\"GET\",\"request_uri\":\"" + uri + "\",\"request_id\":\""
                + request.getString("request_id") + "\",\"result\":{\"result\":\"success\"},\"attributes\":" + attributes + "}";
        ReflectionHelpers.callInstanceMethod(SAMessage.class, WatchMessages.channel, "onReceive",
                ClassParameter.from(SAPeerAgent.class, WatchFound.watch), ClassParameter.from(byte[].class, reply.getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedFromThePluginItAsksTheWatchAndOpensTheServicesOfAnOnboardedWatch() throws Exception {
        WatchMessages.sent.clear();
        Activity plugin = Robolectric.buildActivity(Activity.class).setup().get();
        WatchBixbyUtils.startActivityWatchBixbyMain(plugin);
        BixbyMainActivity main = Robolectric.buildActivity(BixbyMainActivity.class, shadowOf(plugin).getNextStartedActivity())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        watchAnswers("/bixby/plugin/saInfo", "{\"x.com.samsung.apiServerUrl\":\"https://api.example\","
                + "\"x.com.samsung.accessToken\":\"t\",\"x.com.samsung.saAppId\":\"a\",\"x.com.samsung.userId\":\"u\","
                + "\"x.com.samsung.userType\":\"USER\"}");
        watchAnswers("/bixby/bixbyvoice/onboardingFinished", "{\"x.com.samsung.onboardingFinished\":\"true\"}");

        assertEquals(2, WatchMessages.sent.size());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), next.getComponent().getClassName());
    }
}
