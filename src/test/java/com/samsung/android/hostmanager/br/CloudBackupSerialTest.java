package com.samsung.android.hostmanager.br;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.backuprestore.HMBackupCloudActivity;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.br.networkutil.TaskSAAuth;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.service.HMSAPProviderService;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * A watch (backup phase 2) sends its information, with its serial, through the host's socket: the phone's backup of the
 * watch's settings to the cloud and the setup wizard's restore page pass the serial check and stop at the account step,
 * where no account is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupSerialTest {
    private static final String WATCH = "00:11:22:33:44:55";
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    private static void idle(int seconds) {
        for (int i = 0; i < Math.max(1, seconds * 4); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The watch sends a message: the socket's frame is a two-byte header, then the JSON. */
    private static void fromWatch(HMSAPSASocket socket, JSONObject message) throws Exception {
        byte[] json = message.put("deviceid", WATCH).toString().getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[json.length + 2];
        System.arraycopy(json, 0, frame, 2, json.length);
        socket.onReceive(104, frame);
        idle(1);
    }

    private static JSONObject bnr(String msgId, JSONArray items) throws Exception {
        return new JSONObject().put("msgId", "mgr_app_message_delivery_req").put("from", "bnr").put("data", new JSONArray()
                .put(new JSONObject().put("msgId", msgId).put("error_code", 0).put("items", items)).toString());
    }

    /** The cloud's answers the page got, as it logs them, once one came (the account step asks three times, a second apart). */
    private static List<String> answers() {
        for (int i = 0; i < 100 && ShadowLog.getLogs().stream().noneMatch(l -> l.msg != null && l.msg.contains("cloudInfo")); i++) {
            idle(0);
        }
        List<String> answers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("cloudInfo")) {
                answers.add(item.msg.substring(item.msg.indexOf("cloudInfo")));
            }
        }
        return answers;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theWatchsSerialTakesTheBackupAndTheRestorePageToTheAccountStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(WATCH);
        shadowOf(device).setName("Galaxy Watch Active2 (E01)");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        idle(1);
        // no cloud task left waiting by an earlier test (its worker thread's clock no longer moves), and no watch's
        // backup list kept from an earlier test's restore page
        ReflectionHelpers.setField(SCloudBNRManager.getInstance(), "mCurrentTask", 0);
        ReflectionHelpers.setField(SCloudBNRManager.getInstance(), "mFutureTask", 0);
        ReflectionHelpers.setField(SCloudBNRManager.getInstance(), "mWorkerThread", null);
        ReflectionHelpers.setField(SCloudBNRManagerThroughGear.getInstance(), "restoreData", null);

        // the watch's socket, as the host's accessory agent takes it when the watch connects over Bluetooth
        AtomicReference<SAAgentV2> agent = new AtomicReference<>();
        SAAgentV2.requestAgent(app, HMSAPProviderService.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 available) {
                agent.set(available);
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        idle(1);
        HMSAPSASocket socket = new HMSAPSASocket() {
            @Override
            public void send(int channelId, byte[] data) {
                sent.add(new String(data, StandardCharsets.UTF_8));
            }
        };
        socket.setDataReader((HMSAPProviderService) agent.get());
        socket.setDeviceBTAddress(WATCH);
        socket.setConnectType(2);
        JSONSender.getInstance().add(WATCH, (HMSAPProviderService) agent.get(), socket);
        ReflectionHelpers.setStaticField(JSONController.class, "instance", null);
        JSONController.getInstance().onCreate();
        fromWatch(socket, new JSONObject().put("msgId", "mgr_wearable_status_res").put("type", "connect")
                .put("data", "<wearableStatus><deviceID>" + WATCH + "</deviceID><deviceType>Gear</deviceType><modelNumber>SM-R820"
                        + "</modelNumber><deviceFeature><support.scloudbackup.phase2>true</support.scloudbackup.phase2>"
                        + "</deviceFeature></wearableStatus>"));
        fromWatch(socket, new JSONObject().put("msgId", "mgr_watch_info_res").put("model_number", "SM-R820")
                .put("model_name", "Galaxy Watch Active2 (E01)").put("software_version", "R820XXU1ATA1").put("sync_required", 0)
                .put("serial", "R8TEST52SRL").put("bt_mac_address", WATCH));
        idle(2);

        // the setup wizard's restore page, as the sign-in page opens it for this watch, asks the cloud for the phone's
        // backups and the watch for its own
        ShadowLog.clear();
        ConnectionExchangeJSONReceiver.getInstance().setIsEulaPassed(false);
        HMLaunchActivity launch = Robolectric.buildActivity(HMLaunchActivity.class,
                new Intent("com.samsung.uhm.action.STEALTH_MODE").putExtra("deviceid", WATCH)).setup().get();
        Bundle args = new Bundle();
        args.putString("deviceId", WATCH);
        args.putInt("bnrPhase", 2);
        launch.updateFragment(2006, args);
        idle(1);
        fromWatch(socket, bnr("bnr_restore_get_devices_list_info", new JSONArray()));
        // the serial passes: the account step finds no account, and the page says it could not reach the cloud
        assertEquals(List.of("cloudInfo = [There is no Samsung account -1]"), answers());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(app.getString(R.string.couldnt_connect_to_samsung_cloud),
                ((TextView) error.findViewById(R.id.popup_message_textview)).getText().toString());
        error.dismiss();

        // once the watch is set up, Back up data, opened as Account and backup opens it: the page asks the watch for its
        // items, the watch sends its settings, and Back up starts the watch's backup and the phone's backup of the
        // watch's settings to the cloud
        ShadowLog.clear();
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        Robolectric.buildActivity(MainInfoActivity.class, new Intent().putExtra("deviceid", WATCH)).setup();
        idle(1);
        Navigator.startSecondLvlFragmentFromOutside(app, HMBackupCloudActivity.class);
        HMSecondFragmentActivity backup = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle(1);
        assertTrue(sent.toString(), List.copyOf(sent).stream().anyMatch(m -> m.contains("bnr_backup_get_items")));
        fromWatch(socket, bnr("bnr_backup_get_items", new JSONArray().put(new JSONObject()
                .put("backup_item", "settings").put("timestamp", 1700000000000L).put("backup_size", 2048))));
        TextView backUp = backup.findViewById(com.samsung.android.gearrplugin.R.id.save_btn);
        assertTrue(backUp.isShown() && backUp.isEnabled());
        backUp.performClick();
        idle(1);
        assertTrue(sent.toString(), List.copyOf(sent).stream().anyMatch(m -> m.contains("bnr_backup_start")));
        // the serial passes: the account step finds no account, and the backup of the settings ends unsuccessful
        assertEquals(List.of("cloudInfo: [There is no Samsung account -1]"), answers());
        Intent complete = null;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("com.samsung.android.hostmanager.SYSTEM_SCLOUD_GM_BACKUP_COMPLETE".equals(broadcast.getAction())) {
                complete = broadcast;
            }
        }
        assertFalse(complete.getBooleanExtra("isSuccess", true));
        // the watch ends its own backup; a later test's restore page gets no backup list kept from this one
        fromWatch(socket, bnr("bnr_backup_start", new JSONArray().put(new JSONObject()
                .put("backup_item", "settings").put("timestamp", 1700000000000L).put("backup_size", 2048))));
        ReflectionHelpers.setField(SCloudBNRManagerThroughGear.getInstance(), "restoreData", null);
    }

    /** Local broadcasts of these actions that the app sends from now on, in order. */
    private static List<String> localBroadcasts(String... actions) {
        List<String> got = Collections.synchronizedList(new ArrayList<>());
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, filter);
        return got;
    }

    @Test
    public void aRestoreWhoseCloudFileIsMissingFailsAndKeepsTheLocalBackup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> got = localBroadcasts("com.samsung.android.hostmanager.RESTORE_FILE_READY",
                "com.samsung.android.hostmanager.RESTORE_FILE_FAILURE");
        // the watch's local backup, and no restore file downloaded from the cloud
        TaskFileHelper helper = TaskFileHelper.getInstance();
        File kept = new File((String) ReflectionHelpers.callInstanceMethod(helper, "getInternalPathForDeviceTypeBackup",
                ReflectionHelpers.ClassParameter.from(Context.class, app)), "databases/settings.db");
        assertTrue(kept.getParentFile().mkdirs() || kept.getParentFile().isDirectory());
        assertTrue(kept.createNewFile() || kept.isFile());

        helper.restoreBackupFile(app, null);
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            idle(0);
        }
        assertEquals(List.of("com.samsung.android.hostmanager.RESTORE_FILE_FAILURE"), got);
        assertTrue(kept.isFile());
    }

    @Test
    public void theAccountStepGivesUpWhenTheAccountAppNeverAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.osp.app.signin"));
        List<String> got = localBroadcasts("com.samsung.android.hostmanager.SA_TOKEN_RECEIVED",
                "com.samsung.android.hostmanager.SA_TOKEN_FAILURE");

        assertTrue(TaskSAAuth.getInstance().getAuthParams(app));
        // three tries of 15 seconds, two seconds apart
        for (int i = 0; i < 60 && got.isEmpty(); i++) {
            idle(1);
        }
        assertEquals(List.of("com.samsung.android.hostmanager.SA_TOKEN_FAILURE"), got);
    }

    @Test
    public void aReadyAnswerWithoutDataLetsTheNextAutoBackupStart() {
        AutoBackupUtil.setAutoBackupState(1);
        SCloudBNRManagerThroughGear.getInstance().dataFromGear("[{\"msgId\":\"bnr_auto_backup_ready\"}]");
        assertEquals(0, AutoBackupUtil.getAutoBackupState());
    }
}
