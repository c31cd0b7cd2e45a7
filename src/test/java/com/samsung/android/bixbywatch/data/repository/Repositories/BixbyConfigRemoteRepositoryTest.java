package com.samsung.android.bixbywatch.data.repository.Repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Parcel;

import com.samsung.android.bixbywatch.data.outgoingcommand.GettingBixbySettingCommandBuilder;
import com.samsung.android.bixbywatch.entity.SettingValue;
import com.samsung.android.bixbywatch.sap.BixbyMexConsumer;
import com.samsung.android.bixbywatch.sap.SAPConnectionManager;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The assistant's voice settings as the watch reports them: asked for, or pushed when changed on the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BixbyConfigRemoteRepositoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BixbyMexConsumer consumer;
    private SAPeerAgent watch;
    private BixbyConfigRemoteRepository repository;

    @Before
    public void connect() {
        // A new repository is created before the agent connects, so each test starts with no
        // published SettingValue. The last test depends on that null.
        repository = new BixbyConfigRemoteRepository();
        connectAgent();
    }

    @After
    public void disconnect() {
        // SAPConnectionManager is a singleton, so without this its connection would carry over
        // into the next test.
        SAPConnectionManager.getInstance().removeConnection();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connectAgent() {
        // The listener is null because the connection outcome is not checked in this class.
        SAPConnectionManager.getInstance().requestAgent(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The agent captured here is the object whose private message field fromWatch drives. It
        // stays null if the SDK calls onError instead.
        SAAgentV2.requestAgent(app, BixbyMexConsumer.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                consumer = (BixbyMexConsumer) agent;
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        // Idled so the request callback has run and consumer is set before any helper reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The accessory SDK reports the watch found. */
    private void watchFound() throws Exception {
        // The values are written in the order the SAPeerAgent Parcel constructor reads them, and
        // setDataPosition(0) rewinds the parcel so reading starts at the first int.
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
        // The callback is invoked by reflection, as the SDK would call it, with a one-element peer
        // array and result 0.
        Method found = BixbyMexConsumer.class.getDeclaredMethod("onFindPeerAgentsResponse", SAPeerAgent[].class, int.class);
        found.setAccessible(true);
        found.invoke(consumer, new SAPeerAgent[] {watch}, 0);
    }

    /** A message from the watch, delivered as the accessory SDK delivers it. */
    private void fromWatch(String json) throws Exception {
        // The consumer's private message field holds the SAMessage whose onReceive takes incoming
        // bytes from a peer.
        Field f = BixbyMexConsumer.class.getDeclaredField("message");
        f.setAccessible(true);
        Method onReceive = SAMessage.class.getDeclaredMethod("onReceive", SAPeerAgent.class, byte[].class);
        onReceive.setAccessible(true);
        // getBytes uses the platform default charset. Every JSON string passed here is ASCII, so
        // the charset does not change the bytes.
        onReceive.invoke(f.get(consumer), watch, json.getBytes());
        // Idled so anything the message handling posts to the main looper has run before
        // getSettingValue is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingTheSettingsAsksTheWatchAndPublishesItsAnswer() throws Exception {
        watchFound();
        // Request ids count up by one per command built, so the command sent next has the id after this one.
        int requestId = new GettingBixbySettingCommandBuilder().build().getRequestId() + 1;
        // The reply below must carry requestId, which the preceding comment derives for this
        // call's command.
        repository.loadSettingValue();

        // The attributes map into SettingValue as the assertions show. language and speakingStyle
        // are kept as given. voiceWakeUp "off" reads false, while allowVoiceData "TRUE" and
        // wristUpToSpeak "on" read true, so case does not matter.
        fromWatch("{\"request_type\":\"GET\",\"request_uri\":\"/bixby/bixbyvoice/settings\",\"request_id\":\"" + requestId + "\","
                + "\"result\":{\"result\":\"success\"},\"attributes\":{\"x.com.samsung.language\":\"en-GB\","
                + "\"x.com.samsung.speakingStyle\":\"Stephanie\",\"x.com.samsung.voiceWakeUp\":\"off\","
                + "\"x.com.samsung.allowVoiceData\":\"TRUE\",\"x.com.samsung.wristUpToSpeak\":\"on\"}}");

        SettingValue value = repository.getSettingValue().getValue();
        assertEquals("en-GB", value.getLanguageCode());
        assertEquals("Stephanie", value.getVoiceStyleName());
        assertFalse(value.isVoiceWokeUp());
        assertTrue(value.isAudioDataReview());
        assertTrue(value.isWristUptoSpeak());
    }

    @Test
    public void aSettingChangedOnTheWatchIsPublished() throws Exception {
        // No watchFound and no request_id are involved. A POST on the settings path is taken as a
        // push from the watch, and its mixed-case "On" is read as true.
        fromWatch("{\"request_type\":\"POST\",\"request_uri\":\"/bixby/bixbyvoice/settings\","
                + "\"attributes\":{\"x.com.samsung.language\":\"ko-KR\",\"x.com.samsung.voiceWakeUp\":\"On\"}}");

        SettingValue value = repository.getSettingValue().getValue();
        assertEquals("ko-KR", value.getLanguageCode());
        assertTrue(value.isVoiceWokeUp());
    }

    @Test
    public void aPushOnAnotherPathLeavesTheSettingsAlone() throws Exception {
        // Same shape as the push above but on another request_uri. The value stays null, so
        // nothing was published.
        fromWatch("{\"request_type\":\"POST\",\"request_uri\":\"/bixby/other\",\"attributes\":{\"x.com.samsung.language\":\"ko-KR\"}}");

        assertEquals(null, repository.getSettingValue().getValue());
    }
}
