package com.samsung.accessory.saproviders.sareminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reminder app's push (provider call "gear-message" with rep_data) reaches the connected watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAReminderProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The host manager's binder for an action, answering that one watch is connected over Bluetooth. */
    private void hostManager(String action, Class<? extends IInterface> type, String descriptor) {
        Binder binder = new Binder();
        IInterface service = (IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "getConnectedWearableDeviceID":
                            return Collections.singletonList("00:11:22:33:44:55");
                        case "getConnectedType":
                            return 1;
                        case "getDevicesToSend":
                            return Collections.singletonList("00:11:22:33:44:55");
                        default:
                            return null;
                    }
                });
        binder.attachInterface(service, descriptor);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(app.getPackageName()),
                new ComponentName(app.getPackageName(), "com.samsung.android.hostmanager.service.HostManager"), binder);
    }

    @Test
    public void thePushWithRepDataSendsItsMessageToTheWatch() throws Exception {
        Field agents = SAAgentV2.class.getDeclaredField("sAgents");
        agents.setAccessible(true);
        ((Map<?, ?>) agents.get(null)).clear();
        hostManager("com.samsung.android.hostmanager.service.ICHostManager", ICHostManagerInterface.class,
                ICHostManagerInterface.DESCRIPTOR);
        hostManager("com.samsung.android.hostmanager.service.IUHostManager", IUHostManagerInterface.class,
                "com.samsung.android.hostmanager.aidl.IUHostManagerInterface");
        String message = "{\"msgId\":\"reminder-mobile-update-ind\",\"list\":[{\"id\":7,\"title\":\"Buy milk\"}]}";
        Bundle extras = new Bundle();
        extras.putString("msgId", "reminder-mobile-update-ind");
        extras.putInt("sequence_number", 5);
        extras.putByteArray("rep_data", message.getBytes());

        app.getContentResolver().call(Uri.parse("content://com.samsung.accessory.saproviders.sareminder"),
                "gear-method-command", "gear-message", extras);
        shadowOf(Looper.getMainLooper()).idle();

        // the watch answers the agent's connection request
        final List<String> sent = new ArrayList<>();
        final List<SAAgentV2> agent = new ArrayList<>();
        SAAgentV2.requestAgent(app, SAReminderProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 a) {
                agent.add(a);
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(8);
        parcel.writeString("peer-1");
        parcel.writeString("container");
        parcel.writeString("Reminder");
        parcel.writeString("2.0");
        parcel.writeParcelable(null, 0);
        parcel.setDataPosition(0);
        final SAPeerAgent watch = SAPeerAgent.CREATOR.createFromParcel(parcel);
        SAReminderProviderImpl impl = (SAReminderProviderImpl) agent.get(0);
        impl.onServiceConnectionResponse(watch, impl.new SAReminderProviderConnection() {
            @Override
            public SAPeerAgent getConnectedPeerAgent() {
                return watch;
            }

            @Override
            public void send(int channelId, byte[] data) {
                sent.add(channelId + " " + new String(data));
            }
        }, SAAgentV2.CONNECTION_SUCCESS);

        assertEquals(1, sent.size());
        assertEquals("103", sent.get(0).substring(0, 3));
        JSONObject received = new JSONObject(sent.get(0).substring(4));
        assertEquals("reminder-mobile-update-ind", received.getString("msgId"));
        assertEquals("Buy milk", received.getJSONArray("list").getJSONObject(0).getString("title"));
    }

    @Test
    public void aQueuedMessageWhoseSendFailsIsKeptForTheNextConnection() throws Exception {
        Field agents = SAAgentV2.class.getDeclaredField("sAgents");
        agents.setAccessible(true);
        ((Map<?, ?>) agents.get(null)).clear();
        hostManager("com.samsung.android.hostmanager.service.ICHostManager", ICHostManagerInterface.class,
                ICHostManagerInterface.DESCRIPTOR);
        hostManager("com.samsung.android.hostmanager.service.IUHostManager", IUHostManagerInterface.class,
                "com.samsung.android.hostmanager.aidl.IUHostManagerInterface");
        Bundle extras = new Bundle();
        extras.putString("msgId", "reminder-mobile-update-ind");
        extras.putByteArray("rep_data", "{\"msgId\":\"reminder-mobile-update-ind\",\"list\":[]}".getBytes());
        app.getContentResolver().call(Uri.parse("content://com.samsung.accessory.saproviders.sareminder"),
                "gear-method-command", "gear-message", extras);
        shadowOf(Looper.getMainLooper()).idle();
        final List<SAAgentV2> agent = new ArrayList<>();
        SAAgentV2.requestAgent(app, SAReminderProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 a) {
                agent.add(a);
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(8);
        parcel.writeString("peer-1");
        parcel.writeString("container");
        parcel.writeString("Reminder");
        parcel.writeString("2.0");
        parcel.writeParcelable(null, 0);
        parcel.setDataPosition(0);
        final SAPeerAgent watch = SAPeerAgent.CREATOR.createFromParcel(parcel);
        SAReminderProviderImpl impl = (SAReminderProviderImpl) agent.get(0);

        // the first connection fails to send the queued message
        impl.onServiceConnectionResponse(watch, impl.new SAReminderProviderConnection() {
            @Override
            public SAPeerAgent getConnectedPeerAgent() {
                return watch;
            }

            @Override
            public void send(int channelId, byte[] data) throws IOException {
                throw new IOException("channel closed");
            }
        }, SAAgentV2.CONNECTION_SUCCESS);
        final List<String> sent = new ArrayList<>();
        impl.onServiceConnectionResponse(watch, impl.new SAReminderProviderConnection() {
            @Override
            public SAPeerAgent getConnectedPeerAgent() {
                return watch;
            }

            @Override
            public void send(int channelId, byte[] data) {
                sent.add(new String(data));
            }
        }, SAAgentV2.CONNECTION_SUCCESS);

        assertEquals(1, sent.size());
        assertEquals("reminder-mobile-update-ind", new JSONObject(sent.get(0)).getString("msgId"));
    }
}
