package com.samsung.accessory.saproviders.saemail.backend;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;
import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_DeviceToGear;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_FullSync;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearAndDevice;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDataModel;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.accessory.SAAgentV2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAEmailProviderImpl extends SAAgentV2 {
    private static Context sContext;
    private final ArrayList<String> mRetryAck = new ArrayList<String>();
    private static String TAG = "SAEmailProviderImpl";
    private static HashMap<Long, SAEmailRetryDataStructure> mRetryItems = new HashMap<Long, SAEmailRetryDataStructure>();
    private static int waitTime = 40000;
    private static String mConnectedPeerId = "0";
    private SAEmailLightStorage.RetryPendingQueue mRetryPendingQueue = new SAEmailLightStorage.RetryPendingQueue();
    private ICHostManagerInterface mICHostManager;
    private IUHostManagerInterface mIUHostManager;

    private void sendItemState (String itemState) {
        SAEmailNotiLogs.LogI(TAG, "sendItemState :: " + itemState.toString());
        try {
            JSONObject tItemState = new JSONObject(itemState);
            JSONObject tParams = tItemState.getJSONObject("param");
            String type = tParams.toString();
            // Yields null when "param" holds none of the known keys. The lookup below then fails
            // and is caught, so no broadcast is sent.
            type = getStateName(type);
            JSONArray itemsArray = tParams.getJSONObject(type).getJSONArray("itemId");
            sendItemStateDetail(type, itemsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one broadcast for the whole batch of ids. The action picks the operation, and
     * FAVORITE_STATUS is added only for the flag-type states.
     */
    private void sendItemStateDetail (String type, JSONArray itemsArray) {
        String action = getStateAction(type);
        long[] itemsArrayLong = getStateItemIds(itemsArray);
        int flagColor = getFlagValue(type);
        Intent intent = new Intent(action, null);
        if (SAEmailConfig.getEmailAppType() == SAEmailConfig.EMAIL_APP.LEGACY.TYPE()) {
            intent.putExtra("APPLICATION_PACKAGE_NAME", "com.android.email");
        }
        intent.putExtra("MESSAGE_ITEM_ID", itemsArrayLong);
        if (flagColor != -1) {
            intent.putExtra("FAVORITE_STATUS", flagColor);
        }
        BroadcastHelper.sendBroadcast(sContext, intent);
    }

    private String getStateName(String itemsState) {
        // "unreadItems" contains "readItems", so it is checked first
        if (itemsState.contains("unreadItems")) {
            itemsState = "unreadItems";
        } else if (itemsState.contains("readItems")) {
            itemsState = "readItems";
        } else if (itemsState.contains("unflagItems")) {
            itemsState = "unflagItems";
        } else if (itemsState.contains("flagItems")) {
            itemsState = "flagItems";
        } else if (itemsState.contains("completeItems")) {
            itemsState = "completeItems";
        } else if (itemsState.contains("deleteItems")) {
            itemsState = "deleteItems";
        } else {
            itemsState = null;
        }
        return itemsState;
    }

    /**
     * Flag, unflag and complete all share the FAVORITE action. The receiver tells them apart only
     * by the FAVORITE_STATUS extra from getFlagValue, so the two methods must be changed together.
     */
    private String getStateAction(String type) {
        if (SAEmailConfig.getEmailAppType() == SAEmailConfig.EMAIL_APP.LEGACY.TYPE()) {
            if ("readItems".equals(type)) {
                type = "com.android.email.intent.action.READ_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("unreadItems".equals(type)) {
                type = "com.android.email.intent.action.UNREAD_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("unflagItems".equals(type)) {
                type = "com.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("flagItems".equals(type)) {
                type = "com.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("completeItems".equals(type)) {
                type = "com.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("deleteItems".equals(type)) {
                type = "com.android.email.intent.action.DELETE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else {
                type = null;
            }
        } else {
            if ("readItems".equals(type)) {
                type = "com.samsung.android.email.intent.action.READ_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("unreadItems".equals(type)) {
                type = "com.samsung.android.email.intent.action.UNREAD_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("unflagItems".equals(type)) {
                type = "com.samsung.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("flagItems".equals(type)) {
                type = "com.samsung.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("completeItems".equals(type)) {
                type = "com.samsung.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("deleteItems".equals(type)) {
                type = "com.samsung.android.email.intent.action.DELETE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else {
                type = null;
            }
        }
        return type;
    }

    /**
     * Returns an empty array for a null input, never null. An entry that getInt cannot read is
     * logged and stored as 0, so the output always has the same length as the input.
     */
    private long[] getStateItemIds(JSONArray itemsArray) {
        long[] itemsArrayLong = null;
        if (itemsArray != null) {
            itemsArrayLong = new long[itemsArray.length()];
            for (int i = 0; i < itemsArray.length(); i++) {
                long itemId = 0L;
                try {
                    // Ids are read as int and widened to long, so ids outside the int range are
                    // not carried intact.
                    itemId = itemsArray.getInt(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                itemsArrayLong[i] = itemId;
            }
        } else {
            itemsArrayLong = new long[0];
        }
        return itemsArrayLong;
    }

    /**
     * Maps the flag states to FAVORITE_STATUS values: unflag 0, complete 1, flag 2. Every other
     * state returns -1, which means the extra is left off.
     */
    private int getFlagValue(String type) {
        int flagColor = -1;
        if ("unflagItems".equals(type)) {
            flagColor = 0;
        } else if ("flagItems".equals(type)) {
            flagColor = 2;
        } else if ("completeItems".equals(type)) {
            flagColor = 1;
        }
        return flagColor;
    }

    private void sendAccountData(List<SAEmailJsonDM_DeviceToGear.AccountInfo> l_oAccounts) {
        SAEmailNotiLogs.LogI(TAG, "sendAccountData");
        SAEmailJsonDM_DeviceToGear.EmailAccountInfoMessage oAccountInfo =
                new SAEmailJsonDM_DeviceToGear.EmailAccountInfoMessage(l_oAccounts, SAEmailProviderImpl.getSeqId());
        sendData(oAccountInfo);
    }

    public void sendEASPolicyData(List<SAEmailJsonDM_GearAndDevice.ITPolicyIndMessageParam> easPolicys) {
        SAEmailNotiLogs.LogI(TAG, "sendEASPolicyData");
        sendData(new SAEmailJsonDM_GearAndDevice.ITPolicyIndMessage(SAEmailProviderImpl.getSeqId(), easPolicys));
    }

    /**
     * Sends nothing if the query returns a null cursor. A SQLiteException is logged and swallowed,
     * and the cursor is closed in every case.
     */
    private void initVIPListItem() {
        SAEmailNotiLogs.LogI(TAG, "initVIPListItem");
        final List<SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam> vipList =
                new ArrayList<SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam>();

        Cursor vipListCursor = null;
        try {
            Uri vipListUri = SAEmailConfig.getVipListUri();
            vipListCursor = sContext.getContentResolver().query(vipListUri, null, null, null, null);

            if (vipListCursor != null) {
                if (vipListCursor.getCount() > 0) {
                    vipListCursor.moveToFirst();
                    do {
                        String emailAddress = vipListCursor.getString(vipListCursor
                                .getColumnIndex("EmailAddress"));
                        String displayName = vipListCursor.getString(vipListCursor
                                .getColumnIndex("DisplayName"));
                        int count = vipListCursor.getInt(vipListCursor
                                .getColumnIndex("_id"));
                        vipList.add(
                                new SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam(
                                        count, emailAddress, displayName));
                    } while (vipListCursor.moveToNext());

                    sendVIPListData(vipList);
                } else if (vipListCursor.getCount() == 0) {
                    vipList.add(
                            new SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam(0, null, null));
                    sendVIPListData(vipList);
                }
            }

        } catch (SQLiteException e) {
            SAEmailNotiLogs.LogE(TAG, "initVIPListItem : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(vipListCursor);
        }
    }

    public void sendVIPListData(List<SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam> vipList) {

        // Nothing is sent while block mode is on for the VIP list indication.
        if (isATTBlockMode("email-viplist-ind")) {
            return;
        }

        SAEmailJsonDM_DeviceToGear.EmailVipListIndMessage viplist =
                new SAEmailJsonDM_DeviceToGear.EmailVipListIndMessage(vipList, SAEmailProviderImpl.getSeqId());

        sendData(viplist, false);
    }

    /**
     * Every message goes into the pending queue before any write. It is only written from
     * doProcessingPendingWork, so the queue is the single path to the peer.
     */
    private boolean sendPendingData(SAEmailJsonDataModel.JsonSerializable il_oRequest) {
        SAEmailNotiLogs.LogI(TAG, "***************** sendEmailData *********************");

        boolean ret = false;
        long seqId;
        String strJson = null;
        if (il_oRequest == null) {
            return ret;
        }
        try {
            strJson = il_oRequest.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only ack-type messages carry their own seqId. All other messages are queued under seqId
        // 0.
        if (il_oRequest instanceof SAEmailJsonDataModel.Accessory_AckMessage) {
            seqId = ((SAEmailJsonDataModel.Accessory_AckMessage) il_oRequest).getSeqId();
        } else {
            seqId = 0;
        }
        SAEmailRetryDataStructure seqObj = new SAEmailRetryDataStructure(sContext, strJson, seqId);
        insertToPendingQueue(seqObj);
        doProcessingPendingWork();
        ret = true;
        return ret;
    }

    /**
     * Works on a fresh copy rebuilt from the pending queue, so writes below cannot disturb the
     * iteration.
     */
    synchronized private boolean doProcessingPendingWork() {
        SAEmailNotiLogs.LogI(TAG, "doProcessingPendingWork");
        boolean ret = false;
        ArrayList<SAEmailRetryDataStructure> temp = (ArrayList<SAEmailRetryDataStructure>) fillFromPendingQueueTable()
                .clone();

        if (temp.size() == 0) {
            SAEmailNotiLogs.LogI(TAG, "There is no scs pending work just return.");
            return ret;
        }
        SAEmailRetryDataStructure temp2 = null;

        if (0 < temp.size()) {
            for (Iterator<SAEmailRetryDataStructure> it = temp.iterator(); it.hasNext();) {
                temp2 = (SAEmailRetryDataStructure) it.next();

                SAEmailNotiLogs.LogI(TAG, "retry count :: " + temp2.getRetryCount() + " seqId :: " + temp2.getSeqId());
                // Only entries still at retry count 3 are written here. The count then drops to 2,
                // so each entry is written at most once by this method; later resends rely on the
                // alarm started below.
                if (temp2.getRetryCount() == 3) {
                    write(mConnectedPeerId, temp2.getJsonString());
                    mRetryItems.put(temp2.getSeqId(), temp2);
                    SAEmailRetryDataStructure retryItem = mRetryItems.get(temp2.getSeqId());

                    if (retryItem != null) {
                        // Moves the retry time 40000 past its current value, e.g. a retry time of
                        // 1000 becomes 41000.
                        long afterTime = retryItem.getTimerToRetryAt() + waitTime;
                        retryItem.setTimerToRetryAt(afterTime);
                        retryItem.setRetryCount(retryItem.getRetryCount() - 1);
                        // The same seqId is passed as old and new, so only the stored retry count
                        // changes.
                        updateRetryCountForPendingQueue(retryItem.getSeqId(), retryItem.getSeqId(),
                                retryItem.getRetryCount());
                    }

                    if (mRetryItems.get(temp2.getSeqId()) != null) {
                        mRetryItems.get(temp2.getSeqId()).startAlarmService();
                    }
                }
            }
        }

        ret = true;

        return ret;
    }

    synchronized private void insertToPendingQueue(SAEmailRetryDataStructure seqObj) {
        SAEmailNotiLogs.LogI(TAG, "insert to pending queue()");
        mRetryPendingQueue.insert(seqObj.getSeqId(), seqObj.getJsonString(), seqObj.getRetryCount());
    }

    /**
     * Builds new retry structures on each call, so changes to the returned objects do not reach
     * the stored queue.
     */
    synchronized private ArrayList<SAEmailRetryDataStructure> fillFromPendingQueueTable() {
        SAEmailNotiLogs.LogI(TAG, "fillFromPendingQueueTable()");

        ArrayList<SAEmailRetryDataStructure> retryPendingQueue = new ArrayList<SAEmailRetryDataStructure>();

        for (int i = 0; i < mRetryPendingQueue.size(); i++) {

            long id;
            int retryCount;
            SAEmailLightStorage.RetryPendingQueue.DataSet retValue = (SAEmailLightStorage.RetryPendingQueue.DataSet) mRetryPendingQueue
                    .get(i);

            String data = retValue.getData();
            SAEmailNotiLogs.LogI(TAG, "fillFromPendingQueueTable data : seqId : " + retValue.getSeqId());
            id = retValue.getSeqId();

            retryCount = retValue.getRetryCount();
            retryPendingQueue.add(new SAEmailRetryDataStructure(sContext, data, id, retryCount));
        }

        return retryPendingQueue;
    }

    synchronized private void updateRetryCountForPendingQueue(long oldSeqId, long newSeqId, int retryCount) {
        SAEmailNotiLogs.LogI(TAG, "updateRetryCountForPendingQueue");
        SAEmailNotiLogs.LogI(TAG, "oldId = " + oldSeqId + " count = " + retryCount);
        SAEmailNotiLogs.LogI(TAG, "newId = " + newSeqId);
        mRetryPendingQueue.update(oldSeqId, newSeqId, retryCount);
    }

    synchronized private void deleteFromPendingQueueTable(long seqId) {
        SAEmailNotiLogs.LogI(TAG, "deleteFromPendingQueueTable");
        SAEmailNotiLogs.LogI(TAG, "id = " + seqId);
        mRetryPendingQueue.delete(seqId);
    }

    /**
     * Matches received acks against the retry items and removes the
     * acknowledged ones together with their alarms and pending queue entries.
     */
    private void checkForAckReceived() {
        SAEmailNotiLogs.LogI(TAG, "EmailAck_Received");

        synchronized (mRetryAck) {
            synchronized (mRetryItems) {
                // With no retry items outstanding, no ack can match anything, so all buffered acks
                // are dropped.
                if (mRetryItems.size() == 0) {
                    mRetryAck.clear();
                    return;
                }

                if (mRetryAck.size() == 0) {
                    return;
                }

                for (int i = 0; i < mRetryAck.size(); i++) {

                    final SAEmailJsonDM_DeviceToGear.EmailAckMessage parser =
                            new SAEmailJsonDM_DeviceToGear.EmailAckMessage();

                    try {
                        parser.fromJSON(mRetryAck.get(i).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // If parsing failed above, the parser's default seqId is used here.
                    final int seqId = parser.getSeqId();
                    SAEmailNotiLogs.LogI(TAG, "seqId = " + seqId);

                    SAEmailRetryDataStructure temp = null;
                    temp = mRetryItems.get((long) seqId);
                    if (null != temp) {
                        SAEmailNotiLogs.LogI(TAG, "matched remove item");
                        temp.cancelAlarm();
                        mRetryItems.remove((long) seqId);
                        deleteFromPendingQueueTable((long) seqId);

                        // Stepping i back keeps the index on the element that moved into the
                        // removed slot. Acks with no matching item stay buffered for a later pass.
                        mRetryAck.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * For send and reply requests, only msgId and seqId are kept. A request missing either key
     * throws JSONException to the caller. All other messages are returned unchanged.
     */
    private String hideSensitiveData(String strJsonObj) throws JSONException {

        if (strJsonObj.contains("email-send-req") || strJsonObj.contains("email-reply-req")) {
            JSONObject old = new JSONObject(strJsonObj);
            String msgId = old.getString("msgId");
            int seqId = old.getInt("seqId");

            JSONObject newMsg = new JSONObject();
            newMsg.put("msgId", msgId);
            newMsg.put("seqId", seqId);
            return newMsg.toString();
        }
        return strJsonObj;
    }

    private void dismissKeyguardInternal() {
        KeyguardManager tKeyguard_manager = (KeyguardManager) sContext.getSystemService(Context.KEYGUARD_SERVICE);
        WindowManagerFactory.get().dismissKeyguard(tKeyguard_manager);
    }

    /**
     * setFlags replaces any flags already on the intent instead of adding to them.
     */
    private void addDefaultFlag(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * @return (true) tNotiDeviceID is not null (false) tNotiDeviceID is null :
     *         noti disabled
     **/
    private boolean isEmailNotiEnabled() {
        List<String> tNotiDeviceID = null;

        // The host manager is bound for this single query, then unbound and cleared right after.
        // Later calls therefore bind again.
        bindHMServiceIfNeeded();

        try {
            if (mIUHostManager != null) {
                tNotiDeviceID = mIUHostManager.getDevicesToSend("email");
                if (mIUHostManager != null) {
                    sContext.unbindService(mHMServiceConn);
                }
                mIUHostManager = null;
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, e.toString());
        }

        boolean ret;

        // Only a null list counts as disabled. An empty device list still reports notifications as
        // enabled.
        if (tNotiDeviceID != null) {
            ret = true;
            SAEmailNotiLogs.LogI(TAG, "email noti enabled");

            for (String l_sDeviceId : tNotiDeviceID) {
                SAEmailNotiLogs.LogI(TAG, "deviceId [ " + l_sDeviceId + "]");
            }
        } else {
            ret = false;
            SAEmailNotiLogs.LogI(TAG, "noti disabled");
        }

        return ret;
    }

    /**
     * @param dataName setting name
     * @return the host manager's value of the setting, true if it can't be read
     */
    private boolean getHostManagerSetting(final String dataName) {
        boolean getSetting = true;
        try {
            if ("canSendMsgAlsoWhileUsingPhone".equals(dataName)) {
                bindHMServiceIfNeeded();

                if (mIUHostManager != null) {
                    getSetting = mIUHostManager.getShowWhileUsingPhoneSetting(null);
                }
            } else if ("canSendMsgOnlyWearingGear".equals(dataName)) {
                bindICHMServiceIfNeeded();

                if (mICHostManager != null) {
                    String tWearingDeviceID = getConnectedDeviceID();
                    // With no connected wearable, the query is skipped and the default true is
                    // kept.
                    if (!"".equals(tWearingDeviceID)) {
                        getSetting = mICHostManager.getShowWhileWearingGear(tWearingDeviceID);
                    }
                }
            }

        } catch (RemoteException e) {
            SAEmailNotiLogs.LogE(TAG, e.getMessage());
        }

        SAEmailNotiLogs.LogI(TAG, dataName + " [" + getSetting + "]");
        return getSetting;

    }

    /**
     * Returns the first connected device id, or "" when there is none or the query fails. It never
     * returns null.
     */
    private String getConnectedDeviceID() {
        List<String> tConnected = null;
        String returnID = null;
        try {
            if (mICHostManager != null) {
                tConnected = mICHostManager.getConnectedWearableDeviceID();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (tConnected != null && !tConnected.isEmpty()) {
            returnID = tConnected.get(0);
        }
        if (returnID == null) {
            SAEmailNotiLogs.LogW(TAG, "returnID is null or empty");
            returnID = "";
        }

        return returnID;
    }

    private boolean canSendMsgAlsoWhileUsingPhone() {
        return getHostManagerSetting("canSendMsgAlsoWhileUsingPhone");
    }

    private boolean canSendMsgOnlyWearingGear() {
        return getHostManagerSetting("canSendMsgOnlyWearingGear");
    }

    private void sendEmailData(String p_sStatus, ArrayList<SAEmailJsonDM_FullSync.EmailItem> p_oEmailItems) {
        // Without full sync support, the items are recorded as already sent before the message is
        // built.
        if (!isSupportFullSync()) {
            saveAlreadySentStates(p_oEmailItems);
        }
        final SAEmailJsonDM_FullSync.EmailReceivedIndAndFetchedMailsResMessage l_oResponseMessage =
                new SAEmailJsonDM_FullSync.EmailReceivedIndAndFetchedMailsResMessage(
                        p_sStatus, p_oEmailItems, SAEmailProviderImpl.getSeqId(), isEmailNotiEnabled());

        sendData(l_oResponseMessage);
    }

    private void sendEmailStateData(ArrayList<SAEmailJsonDM_FullSync.EmailState> p_oEmailStates, long p_lFolderId,
            int p_iTotalCount) {
        final SAEmailJsonDM_FullSync.EmailExistStateIndMessage l_oResponseMessage =
                new SAEmailJsonDM_FullSync.EmailExistStateIndMessage(
                        SAEmailProviderImpl.getSeqId(), p_oEmailStates, p_lFolderId, p_iTotalCount);

        sendData(l_oResponseMessage);
    }

    private void sendEmailNotiData(ArrayList<Integer> il_oDeletedEmails, boolean il_bIsRequestByGear) {
        final SAEmailJsonDM_FullSync.EmailNotiIndMessage l_oResponseMessage =
                new SAEmailJsonDM_FullSync.EmailNotiIndMessage(
                        SAEmailProviderImpl.getSeqId(), il_oDeletedEmails, il_bIsRequestByGear);
        sendData(l_oResponseMessage);
    }

    /**
     * The message is built with the current seqId before this increment, so each message carries
     * its own id and the next one gets a higher value. If the logging string cannot be produced,
     * the message is never queued.
     */
    private void sendData(SAEmailJsonDataModel.JsonSerializable il_oRequest, boolean retry) {
        String strJson = null;
        requestConnect();

        try {
            strJson = il_oRequest.getLoggingString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SAEmailNotiLogs.LogI(TAG, ">>> " + strJson);

        SAEmailProviderImpl.increaseSeqId();

        if (null != strJson) {
            sendPendingData(il_oRequest);
        }
    }

    private void sendData(SAEmailJsonDataModel.JsonSerializable il_oRequest) {
        sendData(il_oRequest, true);
    }

    /**
     * Echoes the received seqId straight to the peer. It bypasses the pending queue, so acks are
     * not retried.
     */
    private void sendAckMessage(String strJsonObj) {

        try {
            final JSONObject tAckObj = new JSONObject(strJsonObj);
            final SAEmailJsonDM_DeviceToGear.EmailAckMessage ackMessage =
                    new SAEmailJsonDM_DeviceToGear.EmailAckMessage(tAckObj.getInt("seqId"));
            final String tAckMessage = ackMessage.toJSON().toString();
            SAEmailNotiLogs.LogI(TAG, tAckMessage);
            write(mConnectedPeerId, tAckMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
