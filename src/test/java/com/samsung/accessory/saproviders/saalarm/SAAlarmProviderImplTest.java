package com.samsung.accessory.saproviders.saalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The alarm provider's handling of the watch's "alarm-notification-req" (alarm alerts on the watch on/off). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAAlarmProviderImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(name, 0);
    }

    @Test
    public void theWatchTurningAlarmAlertsOffIsStoredWithItsVersion() {
        SAAlarmProviderImpl provider = new SAAlarmProviderImpl(context);

        provider.onDataAvailableonChannel("1", 104,
                "{\"msgId\":\"alarm-notification-req\",\"notiState\":\"off\",\"version\":2}");

        SharedPreferences p = prefs("State_Noti_On_Off");
        assertEquals("off", p.getString("OnOffState", null));
        assertEquals(2, p.getInt("consumer_version", -1));
    }

    @Test
    public void aRequestWithoutVersionStoresVersionZero() {
        prefs("State_Noti_On_Off").edit().putInt("consumer_version", 5).commit();
        SAAlarmProviderImpl provider = new SAAlarmProviderImpl(context);

        provider.onDataAvailableonChannel("1", 104, "{\"msgId\":\"alarm-notification-req\",\"notiState\":\"on\"}");

        SharedPreferences p = prefs("State_Noti_On_Off");
        assertEquals("on", p.getString("OnOffState", null));
        assertEquals(0, p.getInt("consumer_version", -1));
    }

    @Test
    public void anAlertRingingForMoreThan65SecondsIsNotReplayedButTurnedOff() {
        prefs("Alarm").edit().putString("AlarmState", "On")
                .putString("AlarmData", "{\"msgId\":\"alarm-alert-ind\",\"value\":\"start\",\"id\":3,"
                        + "\"alarmName\":\"wake\",\"alarmTime\":700,\"active\":1,\"snz\":0,\"alertTime\":0,"
                        + "\"snzDuration\":5,\"snzRepeat\":3,\"snzCount\":0,\"alarmSoundType\":0,"
                        + "\"currentTime\":" + (System.currentTimeMillis() - 70000) + ",\"unlimitedSnooze\":0}")
                .commit();
        SAAlarmProviderImpl provider = new SAAlarmProviderImpl(context);

        provider.onDataAvailableonChannel("1", 104, "{\"msgId\":\"alarm-notification-req\",\"notiState\":\"on\"}");

        assertEquals("Off", prefs("Alarm").getString("AlarmState", null));
    }

    @Test
    public void aRecentAlertStaysOn() {
        prefs("Alarm").edit().putString("AlarmState", "On")
                .putString("AlarmData", "{\"msgId\":\"alarm-alert-ind\",\"value\":\"start\",\"id\":3,"
                        + "\"alarmName\":\"wake\",\"alarmTime\":700,\"active\":1,\"snz\":0,\"alertTime\":0,"
                        + "\"snzDuration\":5,\"snzRepeat\":3,\"snzCount\":0,\"alarmSoundType\":0,"
                        + "\"currentTime\":" + System.currentTimeMillis() + ",\"unlimitedSnooze\":0}")
                .commit();
        SAAlarmProviderImpl provider = new SAAlarmProviderImpl(context);

        provider.onDataAvailableonChannel("1", 104, "{\"msgId\":\"alarm-notification-req\",\"notiState\":\"on\"}");

        assertEquals("On", prefs("Alarm").getString("AlarmState", null));
    }

    /** The clock app's alarm table, as its provider answers the agent's updates. */
    public static class ClockProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE alarm (_id INTEGER PRIMARY KEY, active INTEGER)");
            db.execSQL("INSERT INTO alarm VALUES (3, 0)");
            return true;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("alarm", values, selection, args);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("alarm", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theAlarmActionReplyTellsSuccessFromAnUnknownAlarm() throws Exception {
        Robolectric.buildContentProvider(ClockProvider.class).create("com.samsung.sec.android.clockpackage");
        SAAlarmProviderImpl provider = new SAAlarmProviderImpl(context);
        final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        SAAlarmProviderImpl.SAAlarmProviderConnection socket = provider.new SAAlarmProviderConnection() {
            @Override
            public void send(int channelId, byte[] data) {
                replies.add(channelId + " " + new String(data));
            }
        };
        provider.onServiceConnectionResponse(null, socket, 0);

        socket.onReceive(104, "{\"msgId\":\"alarm-action-req\",\"id\":3,\"action\":\"enable\"}".getBytes());
        String success = replies.poll(5, TimeUnit.SECONDS);
        socket.onReceive(104, "{\"msgId\":\"alarm-action-req\",\"id\":99,\"action\":\"enable\"}".getBytes());
        String unknown = replies.poll(5, TimeUnit.SECONDS);

        assertTrue(success, success.startsWith("100 "));
        JSONObject ok = new JSONObject(success.substring(4));
        assertEquals("alarm-action-rsp", ok.getString("msgId"));
        assertEquals(3, ok.getInt("id"));
        assertEquals("enable", ok.getString("alarmName"));
        assertTrue(ok.getBoolean("enable"));
        assertEquals("success", ok.getString("action"));
        assertEquals(1, ok.getInt("reason"));
        JSONObject failed = new JSONObject(unknown.substring(4));
        assertEquals(99, failed.getInt("id"));
        assertFalse(failed.getBoolean("enable"));
        assertEquals("not updated", failed.getString("action"));
    }

    /** The host manager's IU binder, answering that alarm alerts go to one watch. */
    private void hostManager() {
        final Binder binder = new Binder();
        IInterface service = (IInterface) Proxy.newProxyInstance(IUHostManagerInterface.class.getClassLoader(),
                new Class<?>[]{IUHostManagerInterface.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "getDevicesToSend":
                            return Collections.singletonList("00:11:22:33:44:55");
                        default:
                            return null;
                    }
                });
        binder.attachInterface(service, "com.samsung.android.hostmanager.aidl.IUHostManagerInterface");
        shadowOf((android.app.Application) context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.samsung.android.hostmanager.service.IUHostManager").setPackage(context.getPackageName()),
                new ComponentName(context.getPackageName(), "com.samsung.android.hostmanager.service.HostManager"), binder);
    }

    /** The watch's socket, as its connection response gives it; what the agent sends to it. */
    private static BlockingQueue<String> connect(SAAlarmProviderImpl provider) {
        final BlockingQueue<String> sent = new LinkedBlockingQueue<>();
        provider.onServiceConnectionResponse(null, provider.new SAAlarmProviderConnection() {
            @Override
            public void send(int channelId, byte[] data) {
                sent.add(new String(data));
            }
        }, 0);
        return sent;
    }

    @Test
    public void aPalmDownDuringTheAlertStillMutesItAfterTheClockAppAnswersItsVersion() throws Exception {
        hostManager();
        SAAlarmProviderImpl provider = new SAAlarmProviderImpl(context);
        shadowOf(Looper.getMainLooper()).idle();
        BlockingQueue<String> sent = connect(provider);
        provider.onStartCommand(new Intent(SAAlarmProviderImpl.ACTION_ALARM_STARTED).putExtra("alertAlarmID", 3), 0, 0);
        assertEquals("on", new JSONObject(sent.poll(5, TimeUnit.SECONDS)).getString("value"));

        provider.onStartCommand(new Intent(SAAlarmProviderImpl.UNLIMITTED_SNOOZE_GET).putExtra("alarm_backupversion", 3), 0, 0);
        context.sendBroadcast(new Intent(SAAlarmProviderImpl.ACTION_PALM_DOWN));
        shadowOf(Looper.getMainLooper()).idle();

        String mute = sent.poll(5, TimeUnit.SECONDS);
        assertEquals("mute-alarm-req", mute == null ? null : new JSONObject(mute).getString("msgId"));
    }

    @Test
    public void aWatchConnectingAfterTheAlertStoppedIsNotSentItsStart() throws Exception {
        hostManager();
        SAAlarmProviderImpl provider = new SAAlarmProviderImpl(context);
        shadowOf(Looper.getMainLooper()).idle();
        BlockingQueue<String> first = connect(provider);
        provider.onStartCommand(new Intent(SAAlarmProviderImpl.ACTION_ALARM_STARTED).putExtra("alertAlarmID", 3), 0, 0);
        assertEquals("on", new JSONObject(first.poll(5, TimeUnit.SECONDS)).getString("value"));
        provider.onStartCommand(new Intent(SAAlarmProviderImpl.ACTION_ALARM_STOPPED).putExtra("alertAlarmID", 3), 0, 0);
        assertEquals("off", new JSONObject(first.poll(5, TimeUnit.SECONDS)).getString("value"));

        BlockingQueue<String> second = connect(provider);

        assertEquals("off", new JSONObject(second.poll(5, TimeUnit.SECONDS)).getString("value"));
        assertNull(second.poll(1, TimeUnit.SECONDS));
    }
}
