package com.samsung.accessory.saproviders.saemail.backend;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.SAEmailConst;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailLightStorageForS2.AlreadySentStateDB.StateDataSet;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailLightStorageForS2.ClearedNotiDB.ClearedNotiDataSet;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_FullSync;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_Support_S2;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SAEmailProviderImpl extends SAAgentV2 {
    private static String TAG = "SAEmailProviderImpl";

    /**
     * Static, so the last state snapshot is shared by all instances of the agent.
     */
    private static String mPreviousStateItem;

    private static GearSupportList sGearSupportList = new GearSupportList();

    private SAPeerAgent mPeerAgent;

    private static Context sContext;

    private void saveAlreadySentItems(int client_accountId, ArrayList<Integer> client_messageId) {
        mS2AlreadySentMsgDB.insert(client_accountId, client_messageId);
    }

    private void deleteAlreadySentItem(int account_id) {
        mS2AlreadySentMsgDB.deleteOneAccountItems(account_id);
    }

    private void saveAlreadySentStates(ArrayList<SAEmailJsonDM_FullSync.EmailItem> emailItemList) {
        for (SAEmailJsonDM_FullSync.EmailItem emailItem : emailItemList) {
            int client_accountId = emailItem.m_account_id;
            int client_messageId = emailItem.m_item_db_id;
            boolean flagRead = emailItem.m_is_read;
            int flagFavorite = emailItem.m_favorite;
            int irm = emailItem.m_irm;
            boolean isEAS = emailItem.m_is_eas;

            // Every item is stored with its present flag set to true.
            mS2AlreadySentStateDB.insertOrUpdate(client_accountId, client_messageId, flagRead,
                                    flagFavorite, irm, true, isEAS);
        }
    }

    private SAEmailLightStorageForS2.AlreadySentMsgDB mS2AlreadySentMsgDB = new SAEmailLightStorageForS2.AlreadySentMsgDB();
    private SAEmailLightStorageForS2.AlreadySentStateDB mS2AlreadySentStateDB = new SAEmailLightStorageForS2.AlreadySentStateDB();

    private SAEmailLightStorageForS2.AlertedMsgDB mS2AlertedMsgDB = new SAEmailLightStorageForS2.AlertedMsgDB();
    private SAEmailLightStorageForS2.ClearedNotiDB mS2ClearedNotiDB = new SAEmailLightStorageForS2.ClearedNotiDB();

    private boolean isAccountDeleted(int accountId) {
        Uri URI_ACCOUNT = SAEmailConfig.getAccountUri();
        final String WHERE = "_id =";
        Cursor acount_cursor = null;

        SAEmailNotiLogs.LogI(TAG, "Check if there is account : " + accountId);
        try {
            // The id is concatenated into the selection without selection arguments.
            acount_cursor = sContext.getContentResolver().query(URI_ACCOUNT, null, WHERE + accountId, null, null);
            // An account counts as deleted only when the query returns a cursor with no rows; a
            // null cursor also counts as deleted.
            if (acount_cursor != null && acount_cursor.getCount() > 0) {
                acount_cursor.moveToFirst();
                String address = acount_cursor.getString(acount_cursor.getColumnIndex("emailAddress"));
                SAEmailNotiLogs.LogI(TAG, address);
                SAEmailNotiLogs.LogI(TAG, accountId + " account checked");

                return false;
            } else {
                SAEmailNotiLogs.LogI(TAG, accountId + " account deleted");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (acount_cursor != null && !acount_cursor.isClosed()) {
                acount_cursor.close();
            }
        }

        return false;
    }

    private void deleteStatesByAccountDeleted(int accountId) {
        mS2AlreadySentStateDB.deleteOneAccountItems(accountId);
    }

    private void sendClearNotiResult(String pkgName, int notiId, boolean isAccountDeleted, int clientAccountId , boolean isLaunched) {
        // A single zero placeholder is sent as the message id list.
        int[] messageIds = { 0 };
        // With the new email app the package sent is fixed by the one-APK setting, whatever
        // package was passed in.
        if(SAEmailConfig.isNewEmail() == true) {
            //If new email app won't use pkgNAme, just pass com.samsung.android.email.provider or com.samsung.android.email.sync
            if(SAEmailConfig.isOneApkEmail() == true) {
                pkgName = "com.samsung.android.email.provider";
            } else {
                pkgName = "com.samsung.android.email.sync";
            }
        }
        requestConnect();
        SAEmailNotiLogs.LogI(TAG, "sendNotifcationItemChecked :" + pkgName);

        SAEmailJsonDM_Support_S2.NotificationCheckedParam notificationCheckedParam = new SAEmailJsonDM_Support_S2.NotificationCheckedParam(pkgName, messageIds, notiId, isAccountDeleted, isLaunched);
        SAEmailJsonDM_Support_S2.NotificationCheckedMessage notificationCheckedMessage = new SAEmailJsonDM_Support_S2.NotificationCheckedMessage(
                notificationCheckedParam, getSeqId());

        String sEmailMessage = null;
        try {
            sEmailMessage = notificationCheckedMessage.toJSON().toString();
            SAEmailNotiLogs.LogI(TAG, ">>> Text sendNotifcationItemCheck message: " + sEmailMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        increaseSeqId();

        // The deleted-account preference is recorded only when the JSON could be built and the
        // message was queued.
        if (sEmailMessage != null) {
            sendPendingData(notificationCheckedMessage);
            SAEmailPreferences.getPreferences(sContext).setDeletedAccountPref(clientAccountId);
        }
    }

    private boolean returnCaseS2NotiCheck(int notiId, String packageName){
        // Returns true, which skips the check, when notiId is below this bound or the package does
        // not match the email app for the current mode: the sync or provider package for the new
        // app, "com.android.email" otherwise.
        if ((notiId < 1073741824) || (
                (SAEmailConfig.isNewEmail() == true) &&
                        (("com.samsung.android.email.sync".equals(packageName) == false) && ("com.samsung.android.email.provider".equals(packageName) == false))) ||
                (SAEmailConfig.isNewEmail() == false && (("com.android.email".equals(packageName) == false)))){

            return true;

        } else {
            return false;
        }
    }

    private void sendEmailMailStateInd(boolean isInitiate) {
        boolean isMailStateChanged = false;
        if(isATTBlockMode("email-mail-state-ind") == true) {
            return;
        }

        SAEmailNotiLogs.LogI(TAG, "sendEmailMailStateInd()");

        ArrayList<Integer> DeleteStateArrayList = new ArrayList<>();
        HashMap<Integer, ArrayList<Integer>> irmStateAccountIds = new HashMap<>();

        JSONArray mUnreadMessages = new JSONArray();
        JSONArray mReadMessages = new JSONArray();

        JSONArray mFlaggedMessages = new JSONArray();
        JSONArray mUnFlaggedMessages = new JSONArray();
        JSONArray mWarningFlagMessages = new JSONArray();

        JSONArray mDeletedMessages = new JSONArray();
        JSONArray mIrmMessages = new JSONArray();

        // One pass sorts every stored message into the read, flag, deleted and IRM lists, and
        // collects per account which ids need their IRM marker set.
        for(Integer accountId: mS2AlreadySentStateDB.getAccountIds()) {

            ArrayList<Integer> irmMessagesInAccount = new ArrayList<>();

            for(StateDataSet itemSet:mS2AlreadySentStateDB.getOneAccountItems(accountId)) {
                int c_msgId = itemSet.getMsgId();
                boolean c_flagRead = itemSet.geFlagRead();
                int c_flagStar = itemSet.getFlagStatus();
                boolean c_isNotDeleted = itemSet.getIsNotDeleted();
                boolean c_isEAS = itemSet.getIsEAS();
                int c_irm = itemSet.getIrm();
                int c_irm_deleted = itemSet.getIrmDeleted();

                if(c_flagRead == false) {
                    mUnreadMessages.put(c_msgId);
                } else {
                    mReadMessages.put(c_msgId);
                }

                if (c_isEAS == false) {
                    // For non-EAS accounts any non-zero favorite value counts as flagged.
                    if (c_flagStar == 0) {
                        mUnFlaggedMessages.put(c_msgId);
                    } else {
                        mFlaggedMessages.put(c_msgId);
                    }
                } else {
                    // For EAS accounts flagStatus is a three-way value: 0 means unflagged, 2 means
                    // flagged, and any other value goes to the warning-flag list.
                    if (c_flagStar == 0) {
                        mUnFlaggedMessages.put(c_msgId);
                    } else if (c_flagStar == 2) {
                        mFlaggedMessages.put(c_msgId);
                    } else {
                        mWarningFlagMessages.put(c_msgId);
                    }
                }

                if(c_isNotDeleted == false) {
                    mDeletedMessages.put(c_msgId);
                    DeleteStateArrayList.add(c_msgId);
                }

                // A message is reported as IRM-changed when its irm differs from its irm-deleted
                // value, but only while it is still present; deleted messages go to the deleted
                // list instead.
                if(c_irm != c_irm_deleted) {
                    if(c_isNotDeleted == true) {
                        mIrmMessages.put(c_msgId);
                        irmMessagesInAccount.add(c_msgId);
                    }
                }
            }
            irmStateAccountIds.put(accountId, irmMessagesInAccount);
        }

        SAEmailJsonDM_Support_S2.MessageItemParam unreadMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mUnreadMessages);
        SAEmailJsonDM_Support_S2.MessageItemParam readMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mReadMessages);

        SAEmailJsonDM_Support_S2.MessageItemParam flaggedMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mFlaggedMessages);
        SAEmailJsonDM_Support_S2.MessageItemParam unFlaggedMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mUnFlaggedMessages);
        SAEmailJsonDM_Support_S2.MessageItemParam warningFlaggedMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mWarningFlagMessages);

        SAEmailJsonDM_Support_S2.MessageItemParam deletedMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mDeletedMessages);
        SAEmailJsonDM_Support_S2.MessageItemParam irmMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mIrmMessages);

        SAEmailJsonDM_Support_S2.StateSyncMessageParam stateSyncMessageParam = new SAEmailJsonDM_Support_S2.StateSyncMessageParam(readMessageItemParam, unreadMessageItemParam,
                flaggedMessageItemParam, unFlaggedMessageItemParam, warningFlaggedMessageItemParam, deletedMessageItemParam, irmMessageItemParam);

        SAEmailJsonDM_Support_S2.StateSyncMessage stateSyncMessage = new SAEmailJsonDM_Support_S2.StateSyncMessage(stateSyncMessageParam, getSeqId());

        String message = null;

        try {
            // On a non-initial call the message is sent only if its parameter JSON differs,
            // ignoring case, from the last one recorded. The first call after a process start has
            // no previous value, so it only records the snapshot and does not send unless
            // isInitiate is set.
            if(isInitiate == false && mPreviousStateItem != null) {
                if(mPreviousStateItem.equalsIgnoreCase(stateSyncMessageParam.toJSON().toString()) == false) {
                    mPreviousStateItem = stateSyncMessageParam.toJSON().toString();
                    isMailStateChanged = true;
                } else {
                    isMailStateChanged = false;
                }
            } else {
                mPreviousStateItem = stateSyncMessageParam.toJSON().toString();
            }
            message = stateSyncMessage.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SAEmailNotiLogs.LogI(TAG, ">>> Text sendEmailStateResponse message: " + message + " isMailStateChanged = " + isMailStateChanged);

        // The sequence id is advanced even when nothing is sent, so the receiving side can see
        // gaps between ids.
        increaseSeqId();

        if ((isMailStateChanged == true || isInitiate == true) && message != null) {
            requestConnect();
            sendPendingData(stateSyncMessage);
            if(DeleteStateArrayList.size() > 0) {
                // Pruning comes after sending, so the deleted ids appear in this message once and
                // are then dropped from the state store.
                removeStatesDeletedInEmailDB();
            }
            if(irmStateAccountIds.size() > 0) {
                // Runs only after the state message has been handed to sendPendingData, so an IRM
                // change is marked with -1 only once it has been sent.
                updateIrmState(irmStateAccountIds);
            }
        }
    }

    public void updateStatesAsEmailDB() {
        SAEmailNotiLogs.LogI(TAG, "updateStatesAsEmailDB()");
        // Every stored state is first marked as deleted. Only messages the query below finds again
        // get their present flag set back, so a message missing from the email provider stays
        // marked deleted.
        resetDeleteStateAsDeleted();
        for(Integer accountId: mS2AlreadySentStateDB.getAccountIds()) {
            ArrayList<StateDataSet> stateItemArrayList = mS2AlreadySentStateDB.getOneAccountItems(accountId);
            if(stateItemArrayList == null) {
               continue;
            }
            int size = stateItemArrayList.size();

            if (size == 0) {
                continue;
            }

            ContentResolver contentResolver = sContext.getContentResolver();
            Cursor cursor = null;
            Cursor MailBoxCursor = null;
            List<Long> trashBoxDetails = new ArrayList<Long>();
            Uri uri = SAEmailConfig.getMessageUri();
            String[] PROJECTION = new String[] { "_id", "flagRead", "flagFavorite", "flagStatus", "accountSchema", "mailboxKey", "IRMLicenseFlag" };

            StringBuffer selection = new StringBuffer();

            // Builds a selection of the form "_id = 5 OR _id = 9" from every stored id of this
            // account. The size-0 check above keeps the selection from being empty.
            for(int j = 0; j < size; j++) {
                selection.append("_id = ");
                selection.append(stateItemArrayList.get(j).getMsgId());
                if(j < size -1) {
                    selection.append(" OR ");
                }
            }

            //Get Trash box details.
            Uri mailboxUri = SAEmailConfig.getMailboxUri();
            // Finds the trash mailboxes. Messages whose mailboxKey is one of them are recorded as
            // deleted.
            String mailBoxSelection = "type = 6";
            String[] mailBoxProjection = {"_id"};
            try {
                cursor = contentResolver.query(uri, PROJECTION, selection.toString(), null, null);
                MailBoxCursor = contentResolver.query(mailboxUri, mailBoxProjection, mailBoxSelection, null, null);
                if (MailBoxCursor != null && MailBoxCursor.getCount() > 0) {
                    if (MailBoxCursor.moveToFirst()) {
                        for (int i = 0; i < MailBoxCursor.getCount(); i++) {
                            Long mailBoxDetails1 = MailBoxCursor.getLong(MailBoxCursor.getColumnIndex("_id"));
                            SAEmailNotiLogs.LogI(TAG, "get trashbox Details:: " + mailBoxDetails1);
                            trashBoxDetails.add(mailBoxDetails1);
                            if (!MailBoxCursor.moveToNext())
                                break;
                        }
                    }
                }
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        for (int i = 0; i < cursor.getCount(); i++) {
                            int msgId = cursor.getInt(cursor.getColumnIndex("_id"));
                            SAEmailNotiLogs.LogI(TAG, "get message Details:: " + msgId);
                            int flagRead = cursor.getInt(cursor.getColumnIndex("flagRead"));
                            boolean isReadMessage = flagRead==1 ? true: false;
                            int mailboxKey = cursor.getInt(cursor.getColumnIndex("mailboxKey"));
                            int irm = cursor.getInt(cursor.getColumnIndex("IRMLicenseFlag"));
                            String accountSchema = cursor.getString(cursor.getColumnIndex("accountSchema"));
                            // The account is treated as EAS whenever accountSchema is non-null.
                            // For such accounts flagStatus replaces flagFavorite as the flag
                            // value.
                            boolean isEAS = accountSchema != null;
                            int flagFavorite = cursor.getInt(cursor.getColumnIndex("flagFavorite"));
                            if (isEAS) {
                                flagFavorite = cursor.getInt(cursor.getColumnIndex("flagStatus"));
                            }
                            // trash box ids are stored as Long
                            boolean isDeletedMessage = trashBoxDetails.contains((long) mailboxKey);
                            int loopIndex = i;
                            // Cursor rows need not come back in the order of the stored state
                            // list, so position i is tried first and a linear search by message id
                            // is the fallback; an id found in neither leaves its state untouched.
                            if(stateItemArrayList.get(i).getMsgId() != msgId) {
                                //Not matched.
                                loopIndex = -1;
                                for(int k=0; k < stateItemArrayList.size(); k++) {
                                    if(stateItemArrayList.get(k).getMsgId() == msgId) {
                                        loopIndex = k;
                                        break;
                                    }
                                }
                            }
                            if(loopIndex != -1) {
                                stateItemArrayList.get(loopIndex).update(isReadMessage, flagFavorite, irm, !isDeletedMessage);
                            } else  {
                                SAEmailNotiLogs.LogE(TAG, "queried msg is not in lightStateDB, id : " + msgId);
                            }
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "updateMessageDBState : " + e.toString());
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if(MailBoxCursor != null && !MailBoxCursor.isClosed()) {
                    MailBoxCursor.close();
                }
            }
        }
    }


    private void resetDeleteStateAsDeleted() {
        SAEmailNotiLogs.LogI(TAG, "resetDeleteStateAsDeleted()");
        mS2AlreadySentStateDB.resetIsNotDeleted();
    }

    private void removeStatesDeletedInEmailDB() {
        for(int accountId: mS2AlreadySentStateDB.getAccountIds()) {

            ArrayList<StateDataSet> stateItemArrayList = new ArrayList<>();
            for(StateDataSet itemSet : mS2AlreadySentStateDB.getOneAccountItems(accountId)) {
                if(itemSet.getIsNotDeleted()) {
                    stateItemArrayList.add(itemSet);
                } else {
                    SAEmailNotiLogs.LogI(TAG, "remove deleted item : " + itemSet.getMsgId());
                }
            }
            // The account's states are replaced with only those still present, which drops the
            // deleted ones.
            mS2AlreadySentStateDB.deleteOneAccountItems(accountId);
            mS2AlreadySentStateDB.insertItem(accountId, stateItemArrayList);
        }
    }

    private void updateIrmState(HashMap<Integer, ArrayList<Integer>> irmStateAccountIds) {
        SAEmailNotiLogs.LogI(TAG, "updateIrmStateItem()");
        for(int accountId: irmStateAccountIds.keySet()) {
            ArrayList<Integer> irmMessageIds = irmStateAccountIds.get(accountId);
            ArrayList<StateDataSet> stateDataSetArrayList = mS2AlreadySentStateDB.getOneAccountItems(accountId);
            for(Integer irmItem: irmMessageIds) {
                for(StateDataSet stateDataSet: stateDataSetArrayList) {
                    // The ids are compared as values; irmItem is unboxed against the int returned
                    // by getMsgId.
                    if(stateDataSet.getMsgId() == irmItem) {
                        // -1 marks this IRM change as already reported.
                        stateDataSet.setIrm(-1);
                        break;
                    }
                }
            }
        }
    }

    private boolean isTransportTypeBT() {
        if(SAEmailConfig.getTransportType() == SAEmailConfig.TRANSPORT.BT.TYPE()) {
            return true;
        }
        return false;
    }

    private boolean isSupportFullSync() {
        return sGearSupportList.isSupportFullSync;
    }

    private void saveMsgToAlertedDB(int clientAccountId, int[] clientMessageIds) {
        ArrayList<Integer> messageIdarrayList = new ArrayList<>();
        for(int i=0; i<clientMessageIds.length; i++) {
            messageIdarrayList.add(clientMessageIds[i]);
        }
        mS2AlertedMsgDB.insert(clientAccountId, messageIdarrayList);
    }

    private void saveNotiToClearedDB(int clientAccountId, int notiId, String pkgName, boolean isAccountDeleted, boolean isLaunched) {
        mS2ClearedNotiDB.insert(clientAccountId, notiId, pkgName, isAccountDeleted, isLaunched);
    }

    private void sendAlertedClearedDbItems() {
        // Alerted items are sent if the gear may sync regardless of notification settings or if
        // email notifications are on. Cleared-notification results also need notifications on and
        // no block.
        if ((sGearSupportList.isSyncableIgnoreNotiSetting == true || isEmailNotiEnabled() == true) && mS2AlertedMsgDB.hasAnyItems()) {
            try {
                 HashMap<Integer, ArrayList<Integer>> sendHashMap = mS2AlertedMsgDB.queryAll();
                 // The alerted store is cleared only after the send returns. A
                 // ConcurrentModificationException skips the clear, so the items stay for the next
                 // attempt.
                 sendAllFetchedEmails(sContext, sendHashMap, isHiddenBodyData(), "email-received-ind");
                 mS2AlertedMsgDB.clearAll();
            } catch (ConcurrentModificationException e) {
                SAEmailNotiLogs.LogE(TAG, "sendAlertedClearedDbItems " + e);
            }
        }

        if(isATTBlockMode("email-checked-ind") == false && isEmailNotiEnabled() == true && mS2ClearedNotiDB.hasAnyItems()) {
            for(ClearedNotiDataSet iItem : mS2ClearedNotiDB.queryAll())
                sendClearNotiResult(iItem.getPkgName(), iItem.getNotiId(), iItem.getIsAccountDeleted(), iItem.getAccountId(), iItem.getIsLaunched());
            mS2ClearedNotiDB.clearAll();
        }
    }

    /**
     * Removes the account from all four light stores, so no leftover state or queued item refers
     * to it.
     */
    private void removeDeletedAccountDbItems(int iItem) {
        mS2AlreadySentMsgDB.deleteOneAccountItems(iItem);
        mS2AlreadySentStateDB.deleteOneAccountItems(iItem);
        mS2AlertedMsgDB.deleteOneAccountItems(iItem);
        mS2ClearedNotiDB.deleteOneAccountItems(iItem);
    }

    private boolean isATTBlockMode(String strfunc) {
        boolean ret = false;

        // Blocking applies only to carrier builds or listed gear models, needs a known peer, and
        // happens only in remote-connected mode while BT is not allowed.
        if((SAEmailConst.IS_CARRIER_ATT == true || isGearATT() == true) && mPeerAgent != null) {
            if(isRemoteConnectedMode(mPeerAgent.getAccessory().getTransportType()) == true && isAllowBT() == false) {
                ret = true;
            }
        }

        if(ret == true) {
            SAEmailNotiLogs.LogI(TAG, "block sending msg : " + strfunc);
        }

        return ret;
    }

    private boolean isGearATT() {
        if("SM-R765A".equals(sGearSupportList.gearName) || "SM-R735A".equals(sGearSupportList.gearName) ||"SM-R730A".equals(sGearSupportList.gearName)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isRemoteConnectedMode(int transportTyepe) {
        // These two transport type values are the ones treated as remote-connected mode.
        if (transportTyepe == 16 || transportTyepe == 1) {
            SAEmailNotiLogs.LogI(TAG, "remote connected mode ");
            return true;
        }

        return false;
    }
}
