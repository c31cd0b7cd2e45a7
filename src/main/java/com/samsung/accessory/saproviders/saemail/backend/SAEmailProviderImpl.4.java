package com.samsung.accessory.saproviders.saemail.backend;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_DeviceToGear;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_FullSync;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDataModel;
import com.samsung.android.sdk.accessory.SAAgentV2;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Agent that pushes email data to a connected gear. The gear capability flags and the connection
 * map are static, so they are shared by every instance in the process.
 */
public class SAEmailProviderImpl extends SAAgentV2 {
    private static String TAG = "SAEmailProviderImpl";
    public static Boolean mIsReplySupport = false;
    private Handler mSendHandler;
    private HashMap<Integer, SAEmailLightStorage.ShowingNotificationsOnDevice> mShowingNotisOnDevice = new HashMap<>();
    private static Context sContext = null;

    private static HashMap<Integer, SANotiProviderConnection> mConnectionsMap = null;

    /**
     * Builds each account's email state list, keyed by account id. Accounts whose destination
     * timestamp comes back as -1 are skipped, and so are accounts whose state query returns null.
     * The result may be empty but is never null.
     */
    private HashMap<Integer, ArrayList<SAEmailJsonDM_FullSync.EmailState>> getStatesBeforeTimestamp(HashMap<Integer, Long> accountTimestamps, long before31daysTimestamp, Context context) {
        HashMap<Integer, ArrayList<SAEmailJsonDM_FullSync.EmailState>> stateResult = new HashMap<>();

        SAEmailDataEmail email = new SAEmailDataEmail(context);

        for (int accountId : accountTimestamps.keySet()) {
            long beforeTime = accountTimestamps.get(accountId);
            // A result of -1 means no state window exists for this account relative to the 31-day
            // cutoff, so nothing is queried for it.
            long getBeforeTime = SAEmailUtils.getDestinationTimestampForExistStateInd(beforeTime, before31daysTimestamp);

            if (getBeforeTime == -1) {
                continue;
            }
            ArrayList<SAEmailJsonDM_FullSync.EmailState> eachAccountStates = email.getStatesForEachAccount(accountId, beforeTime, getBeforeTime);

            if (eachAccountStates != null) {
                stateResult.put(accountId, eachAccountStates);
            }
        }

        return stateResult;
    }

    /**
     * Decides between an incremental state update and a full resend of mails, states and
     * notifications. A full resend happens when states changed, when any account has timestamp 0,
     * when no alert is wanted, or when the phone was already alerted and sending while the phone
     * is in use is off.
     */
    private void sendMailsAndStatesToGear(HashMap<Integer, Long> accountTimestamps, boolean doAlert, boolean bStateChanged) {
        long before31daysTimestamp = SAEmailUtils.getBefore31daysTimestamp();

        boolean noAlert = !doAlert;
        boolean bAlerted = isAlerted();

        // A state change alone is enough to force the full path. The zero-timestamp scan below
        // only runs when this is still false.
        boolean forceFullSync = bStateChanged;

        // An account without any synced timestamp needs the full sync as well
        if (!forceFullSync) {
            for (int accountId : accountTimestamps.keySet()) {
                long currentTimestampInMap = accountTimestamps.get(accountId);
                if (currentTimestampInMap == 0) {
                    forceFullSync = true;
                    break;
                }
            }
        }

        // Incremental path. Only states are sent, and only when a state send is pending, so new
        // mails are not pushed here.
        if (!forceFullSync && !noAlert && (canSendMsgAlsoWhileUsingPhone() || !bAlerted)) {
            if (isSendStateNeeded()) {
                sendStatesBeforeTimestampToGear(accountTimestamps, before31daysTimestamp);
            }

        } else {
            send3Messages(accountTimestamps, before31daysTimestamp);

            // The full resend delivers what the earlier alert held back, so the alerted flag is
            // cleared to keep the next sync from resending it.
            if (bAlerted) {
                updateIsAlerted(false);
            }
        }

        // Account data is checked on both paths, after the mail and state messages have been
        // queued.
        sendAccountDataIfChanged(false);


    }

    /**
     * Order matters here. Mails are queued before states, and notifications follow only if at
     * least one email was actually sent, so the gear never gets notifications for mails it does
     * not have.
     */
    private void send3Messages(HashMap<Integer, Long> timestamp, long before31daysTimestamp) {
        boolean emailSent = sendAllEmailsAfterTimestamp(timestamp, before31daysTimestamp, sContext);

        sendStatesBeforeTimestampToGear(timestamp, before31daysTimestamp);

        // Send noti-ind message
        if (emailSent) {
            sendAllNotisToGear();
        }
    }

    private void sendStatesBeforeTimestampToGear(HashMap<Integer, Long> timestamp, long before31daysTimestamp) {
        if (isATTBlockMode("email-exist-state-ind")) {
            return;
        }

        HashMap<Integer, ArrayList<SAEmailJsonDM_FullSync.EmailState>> result_state = getStatesBeforeTimestamp(timestamp, before31daysTimestamp, sContext);
        if (result_state.size() > 0) {
            for (int accountId : result_state.keySet()) {
                // Each state list is sent with that account's original timestamp. Every key in
                // result_state came from the timestamp map, so the lookup cannot miss.
                sendEmailStateData(result_state.get(accountId), timestamp.get(accountId), accountId);
            }
        }

        // The pending flag is cleared even when no states were found, so an empty send still
        // counts as done.
        updateSendStateNeeded(false);
    }


    /**
     * Each early return drops the notification message completely and nothing is queued for later.
     * With the one-apk email, the showing notifications come from the notification database.
     * Otherwise they come from the in-memory map.
     */
    private void sendAllNotisToGear() {
        if (isATTBlockMode("email-noti-ind")) {
            return;
        }

        if (!isEmailNotiEnabled()) {
            SAEmailNotiLogs.LogI(TAG, "don't send noti-ind, return");
            return;
        }


        SAEmailDataEmail email = new SAEmailDataEmail(sContext);

        if (SAEmailConfig.isAfterOOSEmail(sContext) && !email.isEmailSettingsNotiEnabled()) {
            SAEmailNotiLogs.LogI(TAG, "Email settings notification off so don't send noti-ind, return");
            return;
        }


        ArrayList<Integer> showingInboxNotis;
        if (SAEmailConfig.isOneApkEmail()) {
            showingInboxNotis = email.getSyncOnShowingInboxNotisFromNotiDb();
        } else {
            showingInboxNotis = getAllNotiFromArray();
        }

        boolean doAlert = true;
        // The notification list is still sent while the screen is on. It is only sent without an
        // alert.
        if (cannotSyncDueToScreenIsOn()) {
            SAEmailNotiLogs.LogI(TAG, "Screen is ON but canSendMsgAlsoWhileUsingPhone is OFF,, so doAlert is false case");
            doAlert = false;
        }

        sendEmailNotiData(showingInboxNotis, doAlert);
    }

    /**
     * Flattens every account's showing item ids into one list under the map lock. Account order
     * follows HashMap iteration, so it is unspecified.
     */
    private ArrayList<Integer> getAllNotiFromArray() {
        ArrayList<Integer> mailItemsFromShowingNotification = new ArrayList<Integer>();

        synchronized (mShowingNotisOnDevice) {
            for (int accountId : mShowingNotisOnDevice.keySet()) {
                SAEmailLightStorage.ShowingNotificationsOnDevice notisPerAccount = mShowingNotisOnDevice.get(accountId);
                for (int index = 0; index < notisPerAccount.size(); index++) {
                    mailItemsFromShowingNotification.add(notisPerAccount.get(index));
                }
            }
        }

        return mailItemsFromShowingNotification;
    }

    private static GearSupportList sGearSupportList = new GearSupportList();

    private void initSupportedList() {
        sGearSupportList.isSyncableIgnoreNotiSetting = false;
        sGearSupportList.isAckSupport = false;
        sGearSupportList.isSyncOffSupport = false;
        sGearSupportList.isSupportFullSync = false;
    }


    /**
     * Parses the gear's init message into the static capability flags and returns the force-sync
     * value. Each key is read in its own try block, so a missing or mistyped key leaves only that
     * flag at its previous value. Call initSupportedList first if stale values must not survive.
     * Sync-off account ids are appended to idList. They are not cleared, so the caller owns its
     * contents. Malformed JSON or a missing "param" yields false and changes nothing.
     */
    private boolean parseInitMessage(String msg, ArrayList<Integer> idList) {
        JSONObject messageJson;
        boolean forceSync = false;
        try {
            messageJson = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            messageJson = null;
        }
        JSONObject param = null;
        if (messageJson != null) {
            try {
                param = messageJson.getJSONObject("param");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (param != null) {
                try {
                    sGearSupportList.isAckSupport = param.getBoolean("ack-support");
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    sGearSupportList.isSyncOffSupport = param.getBoolean("sync-off-support");
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    sGearSupportList.isSupportFullSync = param.getBoolean("full-sync-support");
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    sGearSupportList.gearName = param.getString("device-name");
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    if (param.has("force-sync")) {
                        forceSync = param.getBoolean("force-sync");
                    }
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    JSONArray offIdArray = param.getJSONArray("sync-off-account-id");

                    if (offIdArray != null) {
                        int len = offIdArray.length();
                        for (int i = 0; i < len; i++) {
                            int accountId = offIdArray.getInt(i);
                            idList.add(accountId);

                        }
                    }

                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    String support = param.getString("support");
                    SAEmailNotiLogs.LogI(TAG, "support :  " + support);
                    // This is a substring match, so any support string containing "notiEnabled"
                    // turns the flag on. Nothing here turns it off again.
                    if (support != null && support.contains("notiEnabled")) {
                        sGearSupportList.isSyncableIgnoreNotiSetting = true;
                    }
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    JSONObject policySet = param.getJSONObject("policySet");
                    if (policySet != null) {
                        readGearPolicyList(policySet, false);
                    }
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

            }


        }

        SAEmailNotiLogs.LogI(TAG, "ack-support :  " + sGearSupportList.isAckSupport);
        SAEmailNotiLogs.LogI(TAG, "sync-off-support :  " + sGearSupportList.isSyncOffSupport);
        SAEmailNotiLogs.LogI(TAG, "notiEnabled :  " + sGearSupportList.isSyncableIgnoreNotiSetting);
        SAEmailNotiLogs.LogI(TAG, "fullsync :  " + sGearSupportList.isSupportFullSync);


        return forceSync;

    }

    /**
     * When merge is false, the policy map is cleared first, so policies absent from policySet end
     * up unset rather than keeping old values. Only known policy names are read. A non-boolean
     * value stops the loop, and later names are then skipped.
     */
    private void readGearPolicyList(JSONObject policySet, boolean merge) {
        if (!merge) {
            sGearSupportList.policySupportList.clear();
        }
        String[] resArray = SAEmailJsonDM_DeviceToGear.PolicyDataSet.getPolicyNames();
        try {
            for (String res : resArray) {
                if (policySet.has(res))
                    sGearSupportList.policySupportList.put(res, policySet.getBoolean(res));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the email composer with the gear's recipient list. The target component depends on the
     * installed email variant. Any parse or launch failure is swallowed and nothing is opened.
     */
    private void handleLaunchComposerReq(String msg) {
        SAEmailNotiLogs.LogI(TAG, "launchComposerActivity()");
        JSONObject messageJson;
        JSONObject param = null;
        try {
            messageJson = new JSONObject(msg);
            param = messageJson.getJSONObject("param");
            String[] toArray = null;
            JSONArray to = param.getJSONArray("toList");

            if (to != null) {
                toArray = new String[to.length()];

                for (int i = 0; i < to.length(); i++) {
                    toArray[i] = to.getString(i);
                }
            } else {
                toArray = new String[0];
            }

            Intent intent = new Intent();
            if (SAEmailConfig.isNewEmail()) {
                if (SAEmailConfig.isOneApkEmail()) {
                    intent.setComponent(new ComponentName("com.samsung.android.email.provider", "com.samsung.android.email.composer.activity.MessageCompose"));
                } else {
                    intent.setComponent(new ComponentName("com.samsung.android.email.composer", "com.samsung.android.email.composer.activity.MessageCompose"));
                }
            } else {
                intent.setClassName("com.android.email", "com.android.email.activity.MessageCompose");
            }
            intent.setAction("android.intent.action.SEND");
            intent.putExtra(Intent.EXTRA_EMAIL, toArray);
            addDefaultFlag(intent);
            // The keyguard is dismissed before launching, so the composer can show over the lock
            // screen.
            dismissKeyguard();
            sContext.startActivity(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Probes the legacy, 5APK and one-apk email packages in that order, and the first one
     * installed wins. If none is found, the version becomes -1. Reply support is enabled only
     * above version 4420000, so a missing package always means no reply support. This also sets
     * the static mIsReplySupport.
     */
    public static boolean checkEmailVersion(Context context) {
        int versionCode;
        try {
            PackageInfo pack = context.getPackageManager().getPackageInfo("com.android.email", PackageManager.GET_META_DATA);
            SAEmailNotiLogs.LogI(TAG, "Email is legacy type.");
            versionCode = pack.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                PackageInfo pack = context.getPackageManager().getPackageInfo("com.samsung.android.email.sync", PackageManager.GET_META_DATA);
                SAEmailNotiLogs.LogI(TAG, "Email is 5APK type.");
                versionCode = pack.versionCode;
            } catch (PackageManager.NameNotFoundException e2) {
                try {
                    PackageInfo pack = context.getPackageManager().getPackageInfo("com.samsung.android.email.provider", PackageManager.GET_META_DATA);
                    versionCode = pack.versionCode;
                    SAEmailNotiLogs.LogI(TAG, "Email is one apk type.");
                } catch (PackageManager.NameNotFoundException e3) {
                    versionCode = -1;
                    e3.printStackTrace();
                    SAEmailNotiLogs.LogI(TAG, "Email type is ambiguous.");
                }
            }
        }
        if (versionCode <= 4420000) {
            mIsReplySupport = false;
        } else {
            mIsReplySupport = true;
        }
        SAEmailNotiLogs.LogI(TAG, "Email  ReplySupport :" + mIsReplySupport);
        return mIsReplySupport;
    }

    /**
     * Both write overloads always return false, whatever happens. The message is queued only when
     * the connection map exists.
     */
    private boolean write(String accountId, String msg) {
        write(accountId, msg, null);
        return false;
    }

    private boolean write(String accountId, String msg, SAEmailJsonDataModel.SendFinishedListener successCallback) {

        if (mConnectionsMap != null) {
            // The accountId string must parse as an int. Otherwise Integer.parseInt throws here,
            // before anything is queued.
            Message message = mSendHandler.obtainMessage(0, Integer.parseInt(accountId));
            message.obj = new SAEmailJsonDataModel.SendMessageStruct(accountId, 0, msg, successCallback);
            mSendHandler.sendMessage(message);
        }

        return false;
    }

    /**
     * This is true only when no state send is pending and either sending while the phone is in use
     * is on, or no alert was held back while the screen was on.
     */
    private boolean isScreenOffButDoNotHaveToSync() {
        if (!isSendStateNeeded()) {
            SAEmailNotiLogs.LogI(TAG, "there was no launching email while screen is on");
            if (canSendMsgAlsoWhileUsingPhone()) {
                SAEmailNotiLogs.LogI(TAG, "canSendMsgAlsoWhileUsingPhone is ON, so don't need to sync when screen is off, return");
                return true;
            } else if (!isAlerted()) {
                SAEmailNotiLogs.LogI(TAG, "there was no alert while screen is on, return");
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when the notification must not be synced now. The alerted flag is set only on
     * the alerted branch, so an invalid id or a sync-off account leaves it untouched.
     */
    private boolean isReturnCaseForComeIn(int notiId, int accountId, boolean isInitSync) {
        boolean ret = true;

        // notification ids of the email app start at 1073741824
        if (notiId < 1073741824) {
            SAEmailNotiLogs.LogI(TAG, "notiId is wrong");
        } else if (SAEmailUtils.isAccountSyncOff(accountId, sContext)) {
            // sync is off for this account
        } else if (isAlertedCase(isInitSync)) {
            updateIsAlerted(true);
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Wear-off always counts as alerted. Screen-on counts too, except for an init sync on a gear
     * without full-sync support.
     */
    private boolean isAlertedCase(boolean isInitSync) {
        boolean ret = true;

        if (cannotSyncDueToGearWearOff()) {
            SAEmailNotiLogs.LogI(TAG, "wear off status, so set isAlerted as true");
        } else if (cannotSyncDueToScreenIsOn()) {
            SAEmailNotiLogs.LogI(TAG, "Screen is ON but canSendMsgAlsoWhileUsingPhone is OFF, so set isAlerted as true");

            if (isInitSync) {
                if (!isSupportFullSync()) {
                    SAEmailNotiLogs.LogI(TAG, "but this is S2 VP1 isInitSync case, ret = false");
                    ret = false;
                }
            }
        } else {
            ret = false;
        }
        return ret;
    }

    private void NewMessageNotiComeIn(Intent data) {
        SAEmailNotiLogs.LogI(TAG, "NewMessageNotiComeIn()");
        String app_package_name = data.getStringExtra("NOTIFICATION_PACKAGE_NAME");
        int[] itemIdArray = data.getIntArrayExtra("NOTIFICATION_ITEM_ID");
        int notiId = data.getIntExtra("NOTIFICATION_ID", 0);
        boolean bDisplay = data.getBooleanExtra("NOTIFICATION_TYPE_DISTINGUISH", true);
        // Example: notiId 1073741829 gives accountId 5. A missing NOTIFICATION_ID defaults to 0,
        // which gives a negative account id, and that is then rejected as a wrong noti id.
        int accountId = notiId - 1073741824;
        boolean isItPolicyAccount = new SAEmailDataEmail(sContext).isItPolicyAccount(accountId);
        if (app_package_name == null)
            app_package_name = "";
        if (itemIdArray == null)
            itemIdArray = new int[]{0};

        SAEmailNotiLogs.LogI(TAG, "Before check Item id: " + app_package_name + "-_-" + itemIdArray.length + "-_-" + bDisplay + "-_-" + notiId + "-_-" + isItPolicyAccount);
        SAEmailNotiLogs.LogI(TAG, "NotiComeIn() isSyncableIgnoreNotiSetting : " + sGearSupportList.isSyncableIgnoreNotiSetting);

        // Without the one-apk email, showing notifications are tracked in memory for full-sync gears
        if (!SAEmailConfig.isOneApkEmail() && isSupportFullSync()) {
            // The in-memory array is updated before the return check, so notifications are
            // recorded even when they are not synced now.
            updateNotiArray(accountId, itemIdArray);
        }

        boolean isInitSync = false;
        if (!isSupportFullSync()) {
            // Full-sync gears never take the init-sync exception, so the extra is read only for
            // the other gears.
            isInitSync = data.getBooleanExtra("NOTIFICATION_INIT_SYNC", false);
        }

        if (isReturnCaseForComeIn(notiId, accountId, isInitSync)) {

            // just save state and itemIds for later
            if (!isSupportFullSync()) {
                if (isAlerted()) {
                    saveMsgToAlertedDB(accountId, itemIdArray);
                }
            }

            return;
        } else if (isSupportFullSync()) {
            boolean isAttFromInit = false;
            // Full-sync gears get a timestamp request instead of the items themselves. The items
            // are then sent from the sync path.
            requestLatestTimeStamp(accountId, isAttFromInit, false);

        } else {
            if (sGearSupportList.isSyncableIgnoreNotiSetting || isEmailNotiEnabled()) {
                // Already-sent items are filtered out and recorded before sending, so repeated
                // notifications are not resent.
                ArrayList<Integer> eachNotiList = checkItemAlreadySent(accountId, itemIdArray);
                saveAlreadySentItems(accountId, eachNotiList);
                sendOneAccountAlertedEmailsForS2VP1(sContext, accountId, eachNotiList, isHiddenBodyData());
            }
        }
    }

    /**
     * Example: with the default offset, notiId 1073741827 gives account 3. For the new email's ui
     * package the offset is 268435456 instead. Any id below the offset gives -1.
     */
    private int getAccountIdFromNotiId(Intent data, Context context) {
        String app_package_name = data.getStringExtra("NOTIFICATION_PACKAGE_NAME");
        int notiId = data.getIntExtra("NOTIFICATION_ID", 0);

        int notiIdOffset = 1073741824;
        if (SAEmailConfig.isNewEmail(context) && "com.samsung.android.email.ui".equals(app_package_name)) {
            notiIdOffset = 268435456;
        }
        int accountId = -1;
        if (notiId >= notiIdOffset) {
            accountId = notiId - notiIdOffset;
        }

        return accountId;
    }

    /**
     * A null array clears all of the account's items. Otherwise ids are merged without duplicates.
     * The linear scan makes each merge O(n·m).
     */
    private void updateNotiArray(int accountId, int[] itemIds) {
        synchronized (mShowingNotisOnDevice) {
            if (itemIds == null) {
                SAEmailNotiLogs.LogI(TAG, "clear all noti for acc : " + accountId);
                mShowingNotisOnDevice.remove(accountId);
            } else {
                SAEmailLightStorage.ShowingNotificationsOnDevice notisFromShowingNotification = mShowingNotisOnDevice.get(accountId);
                if (notisFromShowingNotification != null) {
                    for (int itemId : itemIds) {
                        boolean isNotiReceived = false;
                        for (int index = 0; index < notisFromShowingNotification.size(); index++) {
                            if (itemId == notisFromShowingNotification.get(index)) {
                                isNotiReceived = true;
                                break;
                            }
                        }
                        if (!isNotiReceived)
                            notisFromShowingNotification.add(itemId);
                    }
                } else {
                    SAEmailLightStorage.ShowingNotificationsOnDevice iStorage = new SAEmailLightStorage.ShowingNotificationsOnDevice();
                    for (int i = 0; i < itemIds.length; i++) {
                        iStorage.add(itemIds[i]);
                        // The put is repeated on every pass with the same object. An empty array
                        // therefore stores nothing, and the account stays absent from the map.
                        mShowingNotisOnDevice.put(accountId, iStorage);
                    }
                }
            }
        }
    }

}
