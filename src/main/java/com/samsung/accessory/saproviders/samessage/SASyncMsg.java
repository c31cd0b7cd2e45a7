/*
 * Compares the phone's message stores with per-type records kept in the accessory database and in
 * the AccessoryPreferences shared preferences, then pushes the differences to a connected
 * accessory. The constructor builds two lists of SAEvent handlers: every supported type, and the
 * subset that also has sent messages. dbSync and dbReSync walk these lists to find read, newly
 * received, sent, reserved and deleted items. They send them through each event or
 * SASapServiceManager and record their progress. The last synced received id, sent id, group SMS
 * id and first launch date are stored in preferences and bound the queries of later passes. Both
 * entry points are synchronized on the instance, so their calls on one object run one at a time.
 */
package com.samsung.accessory.saproviders.samessage;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Telephony.Sms;

import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.data.ComparableMessageData;
import com.samsung.accessory.saproviders.samessage.data.SAMessageData;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel;
import com.samsung.accessory.saproviders.samessage.db.SAAccessoryDbHelper;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.event.SAAmChatEvent;
import com.samsung.accessory.saproviders.samessage.event.SAAmFtEvent;
import com.samsung.accessory.saproviders.samessage.event.SABotChatEvent;
import com.samsung.accessory.saproviders.samessage.event.SABotFtEvent;
import com.samsung.accessory.saproviders.samessage.event.SACbEvent;
import com.samsung.accessory.saproviders.samessage.event.SAChatEvent;
import com.samsung.accessory.saproviders.samessage.event.SACmasEvent;
import com.samsung.accessory.saproviders.samessage.event.SADdmEvent;
import com.samsung.accessory.saproviders.samessage.event.SAEvent;
import com.samsung.accessory.saproviders.samessage.event.SAEventType;
import com.samsung.accessory.saproviders.samessage.event.SAFtEvent;
import com.samsung.accessory.saproviders.samessage.event.SAMmsEvent;
import com.samsung.accessory.saproviders.samessage.event.SAMsgItem;
import com.samsung.accessory.saproviders.samessage.event.SANewMsgItem;
import com.samsung.accessory.saproviders.samessage.event.SASmsEvent;
import com.samsung.accessory.saproviders.samessage.event.SAWapEvent;
import com.samsung.accessory.saproviders.samessage.sync.SASapNotificationCheckManager;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;
import com.samsung.accessory.saproviders.samessage.utils.SAAmMessagePreference;
import com.samsung.accessory.saproviders.samessage.utils.SACmcUtils;
import com.samsung.accessory.saproviders.samessage.utils.SAMessageDefaultChecker;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SASyncUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Every sync position is read from and written to the application context's preferences, so any
 * instances of this class share one set of progress ids.
 */
public class SASyncMsg {
    private static final String TAG = "GM/SyncMsg";
    private static final String ACCESSORY_PREFERENCES = "AccessoryPreferences";
    /**
     * Reason codes passed into dbSync and dbReSync. REASON_ATTACH and REASON_MSSI_CHANNEL_CHANGED
     * also force read items to be sent in updateReadItem and checkMmsNotiMsg. dbReSync tests
     * reason >= REASON_ATTACH before its reset check, so the numeric order of these values
     * matters.
     */
    public static final int REASON_DATACHANGED = 0;
    public static final int REASON_SCREEN_OFF = 1;
    public static final int REASON_ATTACH = 2;
    public static final int REASON_MSSI_CHANNEL_CHANGED = 5;
    private Context mContext;
    /**
     * Every handler whose isSupport() returned true, in constructor order; both sync passes visit
     * event types in this order.
     */
    ArrayList<SAEvent> mEventList;
    /**
     * Subset of mEventList holding the SMS, MMS, chat, FT, AmChat and AmFt handlers, which are the
     * ones queried for sent messages. The same handler objects are shared with mEventList, not
     * copies.
     */
    ArrayList<SAEvent> mSentEventList;
    public static final int REASON_GEAR_WEAR_ON = 6;

    public static final int REASON_STOP_SERVICE = 10;

    /**
     * Sorts by mMsgId descending, so after sorting index 0 holds the largest id. For example, ids
     * 5, 9, 2 become 9, 5, 2. Long.compare avoids the overflow that subtracting two longs can
     * produce.
     */
    private static Comparator<SANewMsgItem> sMsgIdComparatorDESC = new Comparator<SANewMsgItem>() {
        @Override
        public int compare(SANewMsgItem lhs, SANewMsgItem rhs) {
            long lp = lhs.mMsgId;
            long rp = rhs.mMsgId;

            return Long.compare(rp, lp);
        }
    };

    /**
     * Same descending order for SAMsgItem lists; getLastMsgId relies on it to read the newest id
     * from index 0.
     */
    private static Comparator<SAMsgItem> sMsgItemIdComparatorDESC = new Comparator<SAMsgItem>() {
        @Override
        public int compare(SAMsgItem lhs, SAMsgItem rhs) {
            long lp = lhs.mMsgId;
            long rp = rhs.mMsgId;

            return Long.compare(rp, lp);
        }
    };

    /**
     * Event types sampled by isMsgDatabaseChanged. These are the same four types that
     * isMessageDatabaseChanged scans and that compareMessageData has rules for.
     */
    private final Integer[] CHECK_MSG_TYPE_ARRAY = {0, 1, 7, 8};

    /**
     * Each handler is built with its event type number and kept only if isSupport() is true. A
     * handler that reports no support is left out of both lists, so neither sync pass ever queries
     * it.
     */
    public SASyncMsg(Context context) {
        mContext = context;
        mEventList = new ArrayList<SAEvent>();
        mSentEventList = new ArrayList<SAEvent>();

        SASmsEvent smsEvent = new SASmsEvent(context, 1);
        if (smsEvent.isSupport()) {
            mEventList.add(smsEvent);
            mSentEventList.add(smsEvent);
        }
        SAMmsEvent mmsEvent = new SAMmsEvent(context, 0);
        if (mmsEvent.isSupport()) {
            mEventList.add(mmsEvent);
            mSentEventList.add(mmsEvent);
        }
        // The WAP, CMAS, CB and DDM handlers below go only into mEventList. They are checked for
        // read and received items but never for sent ones.
        SAWapEvent wapEvent = new SAWapEvent(context, 2);
        if (wapEvent.isSupport()) {
            mEventList.add(wapEvent);
        }
        SACmasEvent cmasEvent = new SACmasEvent(context, 3);
        if (cmasEvent.isSupport()) {
            mEventList.add(cmasEvent);
        }
        SACbEvent cbEvent = new SACbEvent(context, 4);
        if (cbEvent.isSupport()) {
            mEventList.add(cbEvent);
        }
        SADdmEvent ddmEvent = new SADdmEvent(context, 5);
        if (ddmEvent.isSupport()) {

                mEventList.add(ddmEvent);

        }
        SAChatEvent chatEvent = new SAChatEvent(context, 7);
        if (chatEvent.isSupport()) {
            mEventList.add(chatEvent);
            mSentEventList.add(chatEvent);
        }
        SAFtEvent ftEvent = new SAFtEvent(context, 8);
        if (ftEvent.isSupport()) {
            mEventList.add(ftEvent);
            mSentEventList.add(ftEvent);
        }
        // The bot chat and bot FT handlers are also receive-only. updateNewItem sends their items
        // without storing any record.
        SABotChatEvent botchatEvent = new SABotChatEvent(context, 9);
        if (botchatEvent.isSupport()) {
            mEventList.add(botchatEvent);
        }
        SABotFtEvent botftEvent = new SABotFtEvent(context, 10);
        if (botftEvent.isSupport()) {
            mEventList.add(botftEvent);
        }

        SAAmChatEvent amChatEvent = new SAAmChatEvent(context, 11);
        if (amChatEvent.isSupport()) {
            mEventList.add(amChatEvent);
            mSentEventList.add(amChatEvent);
        }
        SAAmFtEvent amFtEvent = new SAAmFtEvent(context, 12);
        if (amFtEvent.isSupport()) {
            mEventList.add(amFtEvent);
            mSentEventList.add(amFtEvent);
        }
    }

    /**
     * Read and delete state is synced when the transport type is 0 or the one-number service is
     * on. Both passes and the read helpers check this before they send or record reads and
     * deletions.
     */
    private boolean isEnableReadDeleteSync() {
        if (SAAccessoryConfig.getTransportType() == 0) {
            return true;
        }
        if (SASyncStateManager.isOneNumberServiceOn()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false only when a type's rule finds a mismatch; unknown types always count as equal.
     * For types 0, 7 and 8, both message ids must be non-null and differ to count as a change. For
     * type 1 the box type must match, then the address, and for inbox rows also the date. For
     * example, two inbox rows with the same box and address but dates 1 ms apart count as changed,
     * while sent rows ignore the date.
     */
    private boolean compareMessageData(SAMessageData data, SAMessageData target, int msgType) {
        boolean isSame = true;
        switch (msgType) {
            case 0:
            case 7:
            case 8:
                if (data.getMessageId() != null
                        && target.getMessageId() != null
                        && !data.getMessageId().equals(target.getMessageId())) {
                    isSame = false;
                }
                break;
            case 1:
                if (data.getBoxType() != target.getBoxType()) {
                    isSame = false;
                } else if (data.getAddress() != null && !data.getAddress().equals(target.getAddress())) {
                    isSame = false;
                } else if (data.getBoxType() == Sms.MESSAGE_TYPE_INBOX) {
                    if (data.getDate() != target.getDate()) {
                        isSame = false;
                    }
                }
                break;
            default:
                break;
        }
        return isSame;
    }

    /**
     * Takes a random sample of rows the accessory database recorded and splits it by type. It then
     * fetches the phone rows with the same remote ids and reports a change at the first valid pair
     * that isEqualWith rejects. An empty sample returns false at once. Missing or invalid phone
     * rows are logged and skipped, so a type with no usable pair counts as unchanged.
     */
    private boolean isMsgDatabaseChanged(Context context) {
        Set<ComparableMessageData> sampleSet = SAAccessoryDbHelper.getRandomMessageData(context);
        if (sampleSet.size() == 0) {
            return false;
        }
        for (int msgType : CHECK_MSG_TYPE_ARRAY) {
            // Keyed by message id; if two sampled rows share an id, the one seen last wins.
            Map<Long, ComparableMessageData> idMap = getRandomIdMapByType(sampleSet, msgType);
            Map<Long, ComparableMessageData> remoteIdMap = SAMsgDbHelper.getComparableMessageDataByRemoteId(mContext, msgType, idMap.keySet());
            // HashMap iteration order decides which sample is tried first. Null or invalid pairs
            // move on to the next entry, and a rejected pair returns true at once.
            for (Map.Entry<Long, ComparableMessageData> random : idMap.entrySet()) {
                ComparableMessageData localData = random.getValue();
                ComparableMessageData remoteData = remoteIdMap.get(random.getKey());
                if (remoteData == null) {
                    Log.e(TAG, "Remote data is null");
                    continue;
                } else if (!localData.isValid() || !remoteData.isValid()) {
                    Log.e(TAG, " Invalid data!! local : " + localData.log());
                    // remoteData cannot be null here, because the null case already continued, so
                    // calling log() on it is fine.
                    Log.e(TAG, " Invalid data!! remote : " + remoteData.log());
                    continue;
                } else if (!localData.isEqualWith(msgType, remoteData)) {
                    // SAEventType.NAME is indexed by msgType, so every type in
                    // CHECK_MSG_TYPE_ARRAY must be a valid index into it.
                    Log.e(TAG, "DB was replaced!, msgType : " + SAEventType.NAME[msgType] + " remoteId : " + random.getKey());
                    return true;
                }
                Log.v(TAG, SAEventType.NAME[msgType] + " is PASS!!");
                // one matching sample is enough for this message type
                break;
            }
        }
        return false;
    }

    /**
     * Filters the sample to one type and keys it by message id. An empty result gives the remote
     * lookup an empty key set, so the caller's loop does nothing for that type.
     */
    private Map<Long, ComparableMessageData> getRandomIdMapByType(Set<ComparableMessageData> data, int msgType) {
        Map<Long, ComparableMessageData> randomIdMap = new HashMap<Long, ComparableMessageData>();
        for (ComparableMessageData target : data) {
            if (target.getMsgType() == msgType) {
                randomIdMap.put(target.getMsgId(), target);
            }
        }
        return randomIdMap;
    }

    /**
     * Scans types 0, 1, 7 and 8 over the id range the accessory database holds. Walking down from
     * maxId, it compares the first id present in both stores using compareMessageData. If that
     * match was found above startId, it also walks up from startId and compares the oldest pair
     * found there. Example: startId 10, maxId 50, first pair at 48 matches, so the upward scan
     * compares the first pair from 10. The first mismatch stops every scan and returns true.
     */
    private boolean isMessageDatabaseChanged(Context context) {
        final int MAX_EVENT_TYPE = 11;
        long startId = 0;
        long maxId = 0;
        long sampleId = 0;
        boolean isChanged = false;
        for (int msgType = 0; msgType < MAX_EVENT_TYPE; msgType++) {
            // Only types with a compareMessageData rule are checked; the others in 0 to 10 are
            // skipped.
            if (msgType != 0 && msgType != 1
                    && msgType != 7 && msgType != 8) {
                continue;
            }

            startId = SAAccessoryDbHelper.getMinMessageId(context, msgType);
            maxId = SAAccessoryDbHelper.getMaxMessageId(context, msgType);

            // A type with no recorded rows, or with non-positive ids, has nothing to compare.
            if (startId <= 0 || maxId <= 0) {
                continue;
            }

            sampleId = 0;
            SAMessageData data1 = null;
            SAMessageData data2 = null;
            // If no pair is found, this loop leaves sampleId at startId, so the upward scan below
            // is skipped. sampleId stays 0 only when maxId is below startId.
            for (long itemId = maxId; itemId >= startId; itemId--) {
                sampleId = itemId;
                data1 = SAMsgDbHelper.getMessageDataById(context, msgType, itemId);
                if (data1 == null) {
                    continue;
                }

                data2 = SAAccessoryDbHelper.getMessageDataByItemId(context, msgType, itemId);
                if (data2 == null) {
                    continue;
                }
                // Only the first complete pair is compared. A phone row with no accessory record
                // is skipped rather than treated as a change.
                isChanged = !compareMessageData(data1, data2, msgType);
                break;
            }

            if (isChanged) {
                Log.d(TAG, "do reset db, msgType : " + msgType + " itemId : " + sampleId);
                break;
            } else if (sampleId == 0 || sampleId > startId) {
                // The upward scan stops before maxId. sampleId is set as soon as a phone row
                // exists, even if the accessory record for that row is missing.
                for (long itemId = startId; itemId < maxId; itemId++) {
                    data1 = SAMsgDbHelper.getMessageDataById(context, msgType, itemId);
                    if (data1 == null) {
                        continue;
                    }

                    sampleId = itemId;
                    data2 = SAAccessoryDbHelper.getMessageDataByItemId(context, msgType, itemId);
                    if (data2 == null) {
                        continue;
                    }
                    isChanged = !compareMessageData(data1, data2, msgType);
                    break;
                }

                if (isChanged) {
                    Log.d(TAG, "do reset db, msgType : " + msgType + " itemId : " + sampleId);
                    break;
                }
            } else {
                Log.d(TAG, " itemId : " + sampleId + ", maxId : " + maxId + ", isChanged : " + isChanged);
            }
        }

        return isChanged;
    }

    /**
     * Incremental pass run for each change trigger, returning at once when the accessory is not
     * attached. For every event it sends and records reads, syncs deletions and, as the default
     * SMS app with the option on, sends received messages past the stored received id. After the
     * loop, when logging is also on, it sends sent, reserved and group SMS messages. Work it
     * cannot send raises the SASyncUtils re-sync flag, which dbReSync clears at its end.
     */
    synchronized public void dbSync(Context context, boolean isNotification, int reason) {
        Log.d(TAG, "dbSync using Device = " + SASyncStateManager.isUsingDevice(context));

        if (SASyncStateManager.getAttachedState() == false) {
            Log.i(TAG, "dbSync isAttached false");
            return;
        }

        // isLogging gates new and sent messages. For reads, either isLogging or isMssiEnabled is
        // enough.
        boolean isLogging = SASyncStateManager.getSyncState(context, reason, false);
        boolean isAttached = SASyncStateManager.getAttachedState();
        boolean isDefaultPackage = SAMessageDefaultChecker.getInstance(SAProvidersApp.getContext()).isDefaultSmsApp();
        boolean isSupport = SASapNotificationCheckManager.getInstance().isSupport("Messaging/ProtocolVer", 3);
        int mssiState = SASyncStateManager.MssiChannel.getMssiStatus();
        boolean isOptionOn = SASyncUtils.isSyncOptionOn();
        boolean isSyncBlocked = false;
        boolean isMssiEnabled = false;

        if (SASyncStateManager.getBlockSyncUnderMdec() == true) {
            isSyncBlocked = true;
        }

        if (isAttached == true && isSyncBlocked == false &&
                (mssiState != SASyncStateManager.MssiChannel.MSSI_DISABLESYNC)) {
            isMssiEnabled = true;
        }

        // The stored first launch date is converted per type by convertTime and passed to the
        // received and unread queries as lRecvTime.
        long lDate = getFirstLaunchDate();
        for (SAEvent event : mEventList) {
            // The last synced received id bounds the unread and received queries for this event.
            long id = getLastSyncedRecvId(event);

            long lRecvTime = SASyncUtils.convertTime(event.getType(), lDate);
            ArrayList<SAMsgItem> msgItemList = event.getUnreadMsg(context, id, lRecvTime);
            ArrayList<SAMsgItem> eventItemList = event.getUnreadEvent(context, 0);

            // syncReadItemList removes read items that also appear in the getEvent(context, 2)
            // result. Only that reduced list is sent, while updateReadUnsyncedItem records the
            // full readItemList.
            ArrayList<SAMsgItem> curEventItemList = event.getEvent(context, 2);
            ArrayList<SAMsgItem> readItemList = event.findReadItem(msgItemList, eventItemList);
            ArrayList<SAMsgItem> syncReadItemList = event.minus(readItemList, curEventItemList);

            // read sync
            if (readItemList != null && readItemList.size() > 0) {
                // Any read change raises the re-sync flag, even when it is also sent right away.
                SASyncUtils.setIsReSyncNeed(true);
                if (isLogging == true || isMssiEnabled == true) {
                    updateReadItem(context, isNotification, reason, event, syncReadItemList);
                }

                if (isEnableReadDeleteSync() == true) {
                    updateReadUnsyncedItem(context, event, readItemList,
                                1);
                }
            }

            // This block sits inside the per-event loop, so deleted-message sync and the pruning
            // of types 0 to 12 run once for each event in mEventList.
            if (isMssiEnabled == true && isEnableReadDeleteSync() == true && SAAccessoryConfig.getEnableDeletedMsgSync()) {
                syncDeletedMsg(context);
                for (int type = 0; type < 13; type++) {
                    SAAccessoryDbHelper.deleteOldEvent(context, type);
                }
            }


            // New received messages are handled only when this app is the default SMS app. With
            // the sync option off, nothing is stored and the re-sync flag is raised instead.
            if (isDefaultPackage == true) {
                if (isOptionOn == false) {
                    Log.d(TAG, "do not save any new event on message noti off");
                    SASyncUtils.setIsReSyncNeed(true);
                } else {
                    // curEventItemList is reloaded with mode 0 so that findAddedItem keeps only
                    // received items that are not yet recorded.
                    curEventItemList = event.getEvent(context, 0);
                    ArrayList<SAMsgItem> receivedItemList = event
                            .getReceivedMsg(context, id, lRecvTime);
                    ArrayList<SAMsgItem> newItemList = event.findAddedItem(receivedItemList, curEventItemList);

                    ArrayList<SANewMsgItem> newMsgItemList =
                            event.convertToNewMsgItem(newItemList, 1);
                    // The received id moves to the largest new id before any send, even when
                    // isLogging is false. Those items are then past the bound for later received
                    // queries, and when sending is not possible they go to
                    // updateNewItemDuringUnableToSync instead.
                    updateRecvId(event, newMsgItemList);

                    // new msg sync
                    if (newMsgItemList != null && newMsgItemList.size() > 0) {
                        SASyncUtils.setIsReSyncNeed(true);
                        if (isLogging == true) {
                            updateNewItem(context, event, newMsgItemList, reason, isNotification, true, 1);
                            // With protocol version 3 support, read states that came back through
                            // notifications are sent with send status 2.
                            if (isSupport == true) {
                                ArrayList<SAMsgItem> readItemListFromNotification = event.getUnsyncedReadEvent(context);
                                updateNewItem(context, event, event.convertToNewMsgItem(readItemListFromNotification, 2), reason, true, false, 2);

                                // DDM and bot events, types 5, 9 and 10, are skipped by
                                // syncDeletedMsg, and syncDeletedMsg only runs with
                                // deleted-message sync on. In those cases the records are deleted
                                // here.
                                if (event instanceof SADdmEvent || event instanceof SABotChatEvent
                                        || event instanceof SABotFtEvent
                                        || SAAccessoryConfig.getEnableDeletedMsgSync() == false) {
                                    event.deleteEvents(context, readItemListFromNotification);
                                }
                            }
                        } else {
                            updateNewItemDuringUnableToSync(context, reason, event, newMsgItemList);
                        }
                    }
                }
            } else {
                Log.e(TAG, "ignore sync by default application settings.");
            }
        }

        // Sent messages go out only when default app, logging and option are all true. Otherwise
        // the only effect is raising the re-sync flag if a newer sent row exists.
        if (isDefaultPackage == true && isLogging == true && isOptionOn == true) {
            for (SAEvent event : mSentEventList) {
                long lRecvTime = SASyncUtils.convertTime(event.getType(), lDate);
                ArrayList<SAMsgItem> sentItemList = event
                        .getSentMsg(context, getLastSyncedId(event), lRecvTime);
                // sentId is taken before filterReservedMessage runs on the list, so the stored
                // sent id reflects the unfiltered query. It is -1 for an empty list, which
                // updateId ignores.
                long sentId = getLastMsgId(sentItemList);

                event.filterReservedMessage(context, event.getType(), sentItemList);
                ArrayList<SANewMsgItem> newMsgItemList =
                        event.convertToNewMsgItem(sentItemList, 3);

                updateNewItem(context, event, newMsgItemList, reason, true, false, 3);
                updateId(event, sentId);
                deleteAmSentMsgIdPref(context, event, sentId);

                // Reserved sent messages are fetched and sent on each pass; no stored id limits
                // that query here.
                syncSentReservedMsg(context, event, reason);
            }

            // Group SMS runs once after the loop and uses the raw first launch date, not a
            // per-type converted time.
            syncGroupSMS(context, reason, lDate);
        } else {
            if (existSentMessage(context) == true) {
                SASyncUtils.setIsReSyncNeed(true);
            }
        }

        // The reset check runs at the end of every dbSync, whatever the reason. dbReSync, by
        // contrast, also requires reason >= REASON_ATTACH.
        if (SAAccessoryConfig.getEnableResetMsg() == true && !SAPackageInfo.isAmPreloaded()
                && isMsgDatabaseChanged(mContext)) {
            SASapServiceManager.getInstance().sendData(new SAMessageNotiSyncModel.ResetMsgReq(true));
        }
    }

    /**
     * For each sent-capable event, compares the newest sent row id in the phone store with the
     * stored sent id. Type 0 filters on msg_box and the others on type, both equal to
     * Sms.MESSAGE_TYPE_SENT. For example, stored sms_id 120 against a newest sent row of 121
     * returns true. Returns false when no event reports a newer row.
     */
    private boolean existSentMessage(Context context) {
        for (SAEvent event : mSentEventList) {
            long lastSyncedSentId = getLastSyncedId(event);
            String querySelection = "";
            String columnName = "";
            if (event.getType() == 0) {
                columnName = "msg_box";
            } else {
                columnName = "type";
            }
            querySelection = columnName + "= " + Sms.MESSAGE_TYPE_SENT;
            long lNewSentId = SAMsgDbHelper.getLastMessageId(context, SAEventType.URI[event.getType()], querySelection);
            if (lNewSentId > lastSyncedSentId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when the Am package is preloaded and sentId is positive, so the -1 from an empty
     * fetch is skipped. SMS (type 1) uses sent_sms_list and MMS (type 0) uses sent_mms_list; other
     * types do nothing.
     */
    private void deleteAmSentMsgIdPref(Context context, SAEvent event, long sentId) {
        if (SAPackageInfo.isAmPreloaded() && sentId > 0) {
            if (event.getType() == 1) {
                SAAmMessagePreference.deleteSentMsgUnderId(context, "sent_sms_list", sentId);
            } else if (event.getType() == 0) {
                SAAmMessagePreference.deleteSentMsgUnderId(context, "sent_mms_list", sentId);
            }
        }
    }

    /**
     * Runs only for types that have sent messages. Items use send status 3, so updateNewItem
     * records them only when deleted-message sync is on.
     */
    private void syncSentReservedMsg(Context context, SAEvent event, int reason) {
        if (SASyncUtils.hasSentMsgEventType(event.getType())) {
            ArrayList<SAMsgItem> reservedMsgList = event.getSentReservedMsg(context);
            ArrayList<SANewMsgItem> reservedMsgItem =
                    event.convertToNewMsgItem(reservedMsgList, 3);

            updateNewItem(context, event, reservedMsgItem, reason, true, false, 3);
        }
    }

    /**
     * Uses a fresh SASmsEvent of type 1 and its own group_sms_id bound, separate from the sms_id
     * that getLastSyncedId reads. The largest fetched id is taken before filtering and stored
     * afterwards. A -1 from an empty fetch leaves the stored value unchanged.
     */
    private void syncGroupSMS(Context context, int reason, long lDate) {
        long lsstValue = getGroupSmsMsgId();
        SASmsEvent sasms = new SASmsEvent(context, 1);
        ArrayList<SAMsgItem> sentGroupItemList = sasms.getSentSMSGroupMsg(context, lsstValue, lDate);
        long sentId = getLastMsgId(sentGroupItemList);
        sasms.filterReservedMessage(context, 1, sentGroupItemList);
        ArrayList<SANewMsgItem> newMsgItemList =
                sasms.convertToNewMsgItem(sentGroupItemList, 3);

        updateNewItem(context, sasms, newMsgItemList, reason, true, false, 3);
        updateGroupSmsMsgId(sentId);
    }

    /**
     * Full pass, run when getSyncState allows it for this reason and isForced. If sync is refused
     * on attach, it still marks the db sync done and notifies the accessory so attach completes.
     * Per event it sends notification reads, resends reads and recorded events, sends sent and
     * group SMS messages, then newly received ones. It ends by syncing deletions, reporting
     * completion, checking for a replaced database and clearing the re-sync flag. A reset request
     * returns before that flag is cleared.
     */
    synchronized public void dbReSync(Context context, boolean isNotification, int reason, boolean isForced) {
        Log.d(TAG, "dbReSync");
        ArrayList<SANewMsgItem> newMsgItemList = null;
        ArrayList<SAMsgItem> curEventItemList = null;

        if (SASyncStateManager.getSyncState(context, reason, isForced) == false) {
            Log.e(TAG, "dbReSync : not sync status ignore Re-Sync");
            if (REASON_ATTACH == reason) {
                SASyncUtils.setDbSyncDone(true);
                SASapServiceManager.getInstance().sendData(new SAMessageNotiSyncModel.NotifyReSyncDone(true));
            }
            return;
        }

        boolean isDefaultPackage = SAMessageDefaultChecker.getInstance(SAProvidersApp.getContext()).isDefaultSmsApp();
        boolean isSupport = SASapNotificationCheckManager.getInstance().isSupport("Messaging/ProtocolVer", 3);

        boolean isOptionOn = SASyncUtils.isSyncOptionOn();

        long lDate = getFirstLaunchDate();
        long lRecvTime = 0;
        for (SAEvent event : mEventList) {
            lRecvTime = SASyncUtils.convertTime(event.getType(), lDate);
            if (isSupport == true) {
                ArrayList<SAMsgItem> readItemListFromNotification = event.getUnsyncedReadEvent(context);
                updateNewItem(context, event, event.convertToNewMsgItem(readItemListFromNotification, 2), reason, true, false, 2);

                if (event instanceof SADdmEvent
                        || event instanceof SABotChatEvent
                        || event instanceof SABotFtEvent
                        || SAAccessoryConfig.getEnableDeletedMsgSync() == false) {
                    event.deleteEvents(context, readItemListFromNotification);
                }
            }

            // read sync
            long syncedRecvId = getLastSyncedRecvId(event);
            ArrayList<SAMsgItem> msgItemList = event.getUnreadMsg(context, syncedRecvId, lRecvTime);
            // Unread events use mode 1 here, against mode 0 in dbSync. The full readItemList is
            // sent, with no subtraction of the mode 2 events.
            ArrayList<SAMsgItem> eventItemList = event.getUnreadEvent(context, 1);
            ArrayList<SAMsgItem> readItemList = event.findReadItem(msgItemList, eventItemList);
            // Unlike dbSync, reads here skip the isLogging, Mssi and read/delete-sync checks;
            // updateReadItem still applies its own reason check.
            updateReadItem(context, isNotification, reason, event, readItemList);
            updateReadUnsyncedItem(context, event, readItemList, 1);

            // new msg sync
            curEventItemList = event.getEvent(context, 2);
            newMsgItemList =
                    event.convertToNewMsgItem(curEventItemList, 1);
            updateNewItem(context, event, newMsgItemList, reason, isNotification, false, 1);

            if (isDefaultPackage == true) {
                if (SASyncUtils.hasSentMsgEventType(event.getType())) {
                    ArrayList<SAMsgItem> sentItemList = event
                            .getSentMsg(context, getLastSyncedId(event), lRecvTime);
                    long sentId = getLastMsgId(sentItemList);

                    event.filterReservedMessage(context, event.getType(), sentItemList);
                    newMsgItemList =
                            event.convertToNewMsgItem(sentItemList, 3);

                    updateNewItem(context, event, newMsgItemList, reason, true, false, 3);
                    updateId(event, sentId);
                    deleteAmSentMsgIdPref(context, event, sentId);
                    syncSentReservedMsg(context, event, reason);
                }

                // Group SMS runs only in the SMS handler's turn. It gets the SMS type's converted
                // time, not the raw date that dbSync passes.
                if (event.getType() == 1) {
                    syncGroupSMS(context, reason, lRecvTime);
                }
            }


            // update recvId and send newly received messages
            if (isDefaultPackage == true) {
                // Received messages use syncedRecvId read earlier in this turn. The received id
                // advances even when the option is off, so those items pass the bound without
                // being sent.
                curEventItemList = event.getEvent(context, 0);
                ArrayList<SAMsgItem> receivedItemList = event.getReceivedMsg(context, syncedRecvId, lRecvTime);
                ArrayList<SAMsgItem> newItemList = event.findAddedItem(receivedItemList, curEventItemList);
                newMsgItemList =
                        event.convertToNewMsgItem(newItemList, 1);
                updateRecvId(event, newMsgItemList);

                if (isOptionOn == true) {
                    updateNewItem(context, event, newMsgItemList, reason, false, true, 1);
                }
            }

            // Without deleted-message sync, read events that were already synced are no longer
            // needed and are removed.
            if (isSupport == true && SAAccessoryConfig.getEnableDeletedMsgSync() == false) {
                ArrayList<SAMsgItem> readItemListFromNotification = event.getSyncedReadEvent(context);
                event.deleteEvents(context, readItemListFromNotification);
            }
        }

        // The message-provider send runs at most once per pass: only when isCMCPhase2 is false and
        // either attaching or db sync is not yet done.
        if (isSupport == true && SASyncStateManager.isMdecSupported()) {
            boolean isCMCPhase2 = SASyncUtils.isCMCPhase2();
            if (false == isCMCPhase2 && (REASON_ATTACH == reason
                        || false == SASyncUtils.isDbSyncDone())) {
                SACmcUtils.sendMessageFromMessageProvider(context);
            }
        }

        if (SAAccessoryConfig.getEnableDeletedMsgSync() && isEnableReadDeleteSync()) {
            syncDeletedMsg(context);
            // Pruning here covers types 0 to 10, while dbSync prunes 0 to 12.
            for (int type = 0; type < 11; type++) {
                SAAccessoryDbHelper.deleteOldEvent(context, type);
            }
        }

        // setDbSyncDone(true) comes before the notice, so later passes with other reasons skip
        // this block.
        if (REASON_ATTACH == reason || REASON_MSSI_CHANNEL_CHANGED == reason || false == SASyncUtils.isDbSyncDone()) {
            SASyncUtils.setDbSyncDone(true);
            SASapServiceManager.getInstance().sendData(new SAMessageNotiSyncModel.NotifyReSyncDone(true));
        }

        // Ask for a message reset when the message database was replaced.
        if (SAAccessoryConfig.getEnableResetMsg() == true && reason >= REASON_ATTACH
                && !SAPackageInfo.isAmPreloaded() && isMsgDatabaseChanged(mContext)) {
            SASapServiceManager.getInstance().sendData(new SAMessageNotiSyncModel.ResetMsgReq(true));
            // Returning here leaves the re-sync flag set and skips the reserved-id refresh below.
            return;
        } else if (REASON_ATTACH == reason) {
            // On attach, each sent-capable handler refreshes its reserved message ids.
            for (SAEvent event : mSentEventList) {
                event.updateReservedMsgIds(context);
            }
        }
        SASyncUtils.setIsReSyncNeed(false);
    }

    /**
     * Builds one DeletedMessageListInd covering types 0 to 12, skipping 5, 9 and 10. For each
     * type, it takes the message ids recorded in the accessory database and asks the phone store
     * which still exist. The missing ones are treated as deleted. Their records are removed and
     * their ids are added under SAEventType.NAME. The indication is sent once, and only if some
     * type had deletions.
     */
    private void syncDeletedMsg(Context context) {
        SAMessageNotiSyncModel.DeletedMessageListInd deletedMsgList = new SAMessageNotiSyncModel.DeletedMessageListInd();
        for (int msgType = 0; msgType < 13; msgType++) {
            if (msgType == 5 || msgType == 9
                    || msgType == 10) {
                continue;
            }

            ArrayList<Long> allEventIds = SAAccessoryDbHelper.getAllEvent(context, msgType);
            if (allEventIds == null || allEventIds.size() <= 0) {
                continue;
            }

            // findDeletedItem gets the existing ids as curItems and the recorded ids as
            // syncedItems. A null phone result therefore marks every recorded id as deleted.
            ArrayList<Long> allMsgIds = SAMsgDbHelper.getAllMsgByIds(context, msgType, allEventIds);
            ArrayList<Long> deleteIds = findDeletedItem(msgType, allMsgIds, allEventIds);
            ArrayList<Long> sendIds = deleteIds;

            // With a preloaded AM, chat and file transfer deletions are reported by RCS pdu id.
            if (SAPackageInfo.isAmPreloaded() && (msgType == 7 ||
                    msgType == 8)) {
                sendIds = SAAccessoryDbHelper.getRcsPduIds(context, msgType, deleteIds);
            }

            // If getRcsPduIds gives null or an empty list, nothing is sent and this type's records
            // are kept.
            if (sendIds != null && sendIds.size() > 0) {
                Log.d(TAG, "msgType : " + msgType + ", deleteIds size : " + sendIds.size());
                // DeletedList takes a primitive long array, so the boxed ids are unboxed one by
                // one.
                long[] deletedIds = new long[sendIds.size()];
                for (int i = 0; i < sendIds.size(); i++) {
                    deletedIds[i] = sendIds.get(i).longValue();
                }

                SAMessageNotiSyncModel.DeletedList deletedList = new SAMessageNotiSyncModel.DeletedList(SAEventType.NAME[msgType], deletedIds);
                deletedMsgList.setDeletedMessageList(deletedList);

                // Records are removed by the original deleteIds, not the converted sendIds,
                // because deleteEventByMsgId takes message ids.
                SAAccessoryDbHelper.deleteEventByMsgId(context, msgType, deleteIds);
            }
        }

        int listSize = deletedMsgList.getDeleteMessageListSize();
        if (listSize > 0) {
            deletedMsgList.setDeletedListCnt(listSize);
            SASapServiceManager.getInstance().sendData(deletedMsgList);
        }
    }

    /**
     * Returns the synced ids with no match in curItems. Null curItems returns syncedItems, null
     * syncedItems returns null, and equal sizes return null without comparing contents. It works
     * on a clone, so the caller's list is unchanged. Example: synced [4, 7, 9] and current [4, 9]
     * returns [7].
     */
    public ArrayList<Long> findDeletedItem(int eventType, ArrayList<Long> curItems,
            ArrayList<Long> syncedItems) {
        if (curItems == null) {
            return syncedItems;
        }

        if (syncedItems == null) {
            return null;
        }

        if (curItems.size() == syncedItems.size()) {
            return null;
        }

        ArrayList<Long> deletedItems = (ArrayList<Long>) syncedItems.clone();
        // Unboxing to long makes equal values match even when their Long objects differ. Each
        // current id removes only the first equal entry.
        long imsi = -1, msi = -1;
        for (int i = 0; i < curItems.size(); i++) {
            imsi = curItems.get(i);

            for (int j = 0; j < deletedItems.size(); j++) {
                msi = deletedItems.get(j);
                if (msi == imsi) {
                    deletedItems.remove(j);
                    break;
                }
            }

        }

        return deletedItems;
    }

    /**
     * Types 5, 9 and 10 are the DDM and bot handlers built in the constructor.
     * updateNewItemDuringUnableToSync sends these without storing them.
     */
    private boolean isSyncTypeNotification(SAEvent event) {
        if (event.getType() == 5 ||
                event.getType() == 9 ||
                event.getType() == 10) {
            return true;
        }

        return false;
    }

    /**
     * Handles new received items while sync is off. When attached, notification types are sent
     * only if the gear wear state is true and are never stored. Cmas items are both stored and
     * sent. In every other case the items are only stored, with false passed to insertEvents.
     */
    private void updateNewItemDuringUnableToSync(Context context, int reason, SAEvent event,
            ArrayList<SANewMsgItem> newMsgItemList) {
        if (newMsgItemList == null || newMsgItemList.size() <= 0) {
            return;
        }

        Log.d(TAG, "updateNewItemDuringUnableToSync count = " + newMsgItemList.size());

        if (SASyncStateManager.getAttachedState() == true && isSyncTypeNotification(event)) {
            if (SASyncStateManager.getGearWearState(context)) {
                event.sendAddedItem(context, newMsgItemList, false, reason, 0, 0);
            } else {
                Log.d(TAG, "updateNewItemDuringUnableToSync() gearWear is false");
            }
        } else if (SASyncStateManager.getAttachedState() == true
                && event instanceof SACmasEvent) {
            event.insertEvents(context, newMsgItemList, true);
            event.sendAddedItem(context, newMsgItemList, false, reason, -1, -1);
        } else {
            event.insertEvents(context, newMsgItemList, false);
        }

        return;
    }

    /**
     * Records read items with the given mode. An empty or null list is a no-op, so callers may
     * pass query results as they are.
     */
    private void updateReadUnsyncedItem(Context context, SAEvent event,
            ArrayList<SAMsgItem> readItemList, int mode) {
        if (readItemList == null || readItemList.size() <= 0) {
            return;
        }

        event.updateEvent(context, readItemList, mode);
    }

    /**
     * MMS and FT events go to helpers that split out deleted notification items. Other events send
     * reads when attaching, on channel change, or when read/delete sync is on. Their records are
     * then deleted unless deleted-message sync is on, because syncDeletedMsg finds deletions from
     * those records.
     */
    private void updateReadItem(Context context, boolean isNotification, int reason, SAEvent event,
            ArrayList<SAMsgItem> readItemList) {
        if (readItemList == null || readItemList.size() <= 0) {
            return;
        }

        if (event instanceof SAMmsEvent) {
            checkMmsNotiMsg(context, isNotification, reason, event, readItemList);
        } else if (event instanceof SAFtEvent) {
            checkFtMsg(context, isNotification, reason, event, readItemList);
        } else {
            if (reason == REASON_ATTACH || reason == REASON_MSSI_CHANNEL_CHANGED || isEnableReadDeleteSync() == true) {
                event.sendReadItem(readItemList, isNotification, reason);
                if (SAAccessoryConfig.getEnableDeletedMsgSync() == false) {
                    event.deleteEvents(context, readItemList);
                }
            }
        }
    }

    /**
     * Splits read MMS items into notification items and the deleted ones among them. Reads go out
     * for the rest, deletions are always sent, and surviving notifications are updated. The other
     * read records are deleted unless deleted-message sync is on. Example: read {a, b, n1, n2}
     * with notifications {n1, n2} and n2 deleted sends reads {a, b, n1}, deletion {n2}, updates n1
     * and deletes records {a, b, n2}.
     */
    private void checkMmsNotiMsg(Context context, boolean isNotification, int reason, SAEvent event,
            ArrayList<SAMsgItem> readItemList) {
        ArrayList<SAMsgItem> mmsNotiMsg = event.getMmsNoti(readItemList);
        ArrayList<SAMsgItem> deletedMmsNotiMsg = event.getDeletedMmsNoti(mmsNotiMsg);
        ArrayList<SAMsgItem> newMmsNotiMsg = event.minus(mmsNotiMsg, deletedMmsNotiMsg);
        ArrayList<SAMsgItem> readItemListWithoutDeleted = event.minus(readItemList, deletedMmsNotiMsg);

        if (reason == REASON_ATTACH || reason == REASON_MSSI_CHANNEL_CHANGED || isEnableReadDeleteSync() == true) {
            event.sendReadItem(readItemListWithoutDeleted, isNotification, reason);
        }

        event.sendDeletedItem(deletedMmsNotiMsg, isNotification, reason);

        ArrayList<SAMsgItem> deleteItemList = event.minus(readItemList, newMmsNotiMsg);
        if (reason == REASON_ATTACH || reason == REASON_MSSI_CHANNEL_CHANGED || isEnableReadDeleteSync() == true) {
            event.updateEvent(context, newMmsNotiMsg, true, true);
            if (SAAccessoryConfig.getEnableDeletedMsgSync() == false) {
                event.deleteEvents(context, deleteItemList);
            }
        }
    }

    /**
     * Same split as checkMmsNotiMsg for FT items, but items in getReadNotiEvent are also dropped
     * before reads are sent. Sends, updates and deletes happen with no reason or read/delete-sync
     * check.
     */
    private void checkFtMsg(Context context, boolean isNotification, int reason, SAEvent event,
            ArrayList<SAMsgItem> readItemList) {
        ArrayList<SAMsgItem> ftNotiMsg = event.getFtNoti(readItemList);
        ArrayList<SAMsgItem> deletedFtNotiMsg = event.getDeletedFtNoti(ftNotiMsg);
        ArrayList<SAMsgItem> newFtNotiMsg = event.minus(ftNotiMsg, deletedFtNotiMsg);
        ArrayList<SAMsgItem> readItemListWithoutDeleted = event.minus(readItemList, deletedFtNotiMsg);
        ArrayList<SAMsgItem> readItemListWithoutStatus = event.minus(readItemListWithoutDeleted, event.getReadNotiEvent(context));

        event.sendReadItem(readItemListWithoutStatus, isNotification, reason);

        event.sendDeletedItem(deletedFtNotiMsg, isNotification, reason);

        ArrayList<SAMsgItem> deleteItemList = event.minus(readItemList, newFtNotiMsg);
        event.updateEvent(context, newFtNotiMsg, true, true);
        if (SAAccessoryConfig.getEnableDeletedMsgSync() == false) {
            event.deleteEvents(context, deleteItemList);
        }
    }

    /**
     * Bot events are sent with isNotification false, and DDM with 0, 0 as the last arguments;
     * neither is recorded. Other events are sent with the caller's flag. For send status other
     * than 3, isInsert chooses between inserting and updating records. Status 3 items are inserted
     * only when deleted-message sync is on.
     */
    private void updateNewItem(Context context, SAEvent event, ArrayList<SANewMsgItem> newMsgItemList,
            int reason, boolean isNotification, boolean isInsert, int sendStatus) {
        if (newMsgItemList == null || newMsgItemList.size() <= 0) {
            return;
        }

        if (event instanceof SABotChatEvent || event instanceof SABotFtEvent) {
            event.sendAddedItem(context, newMsgItemList, false, reason, -1, -1);
        } else if (event instanceof SADdmEvent) {
                event.sendAddedItem(context, newMsgItemList, false, reason, 0, 0);
        } else {
            event.sendAddedItem(context, newMsgItemList, isNotification, reason, -1, -1);

            if (sendStatus != 3) {
                if (isInsert) {
                    event.insertEvents(context, newMsgItemList, true);
                } else {
                    event.updateEvent(context, newMsgItemList, true);
                }
            } else if (SAAccessoryConfig.getEnableDeletedMsgSync() == true) {
                event.insertEvents(context, newMsgItemList, true);
            }
        }
    }

    /**
     * Reads the per-type received-id key, defaulting to 0 when unset. Types 0 to 4, 7, 8, 11 and
     * 12 match by number, bot events by class, and type 5 always gets 0. updateRecvId picks the
     * key by class, so constructor type numbers and classes must stay in step.
     */
    private long getLastSyncedRecvId(SAEvent event) {
        SharedPreferences pref = mContext.getApplicationContext()
                .getSharedPreferences(ACCESSORY_PREFERENCES,
                        Context.MODE_PRIVATE);
        long id = 0;
        if (event.getType() == 1) {
            id = pref.getLong("recv_sms_id", id);
        } else if (event.getType() == 0) {
            id = pref.getLong("recv_mms_id", id);
        } else if (event.getType() == 2) {
            id = pref.getLong("recv_wap_id", id);
        } else if (event.getType() == 3) {
            id = pref.getLong("recv_cmas_id", id);
        } else if (event.getType() == 4) {
            id = pref.getLong("recv_cb_id", id);
        }  else if (event.getType() == 7) {
            id = pref.getLong("recv_chat_id", id);
        } else if (event.getType() == 8) {
            id = pref.getLong("recv_ft_id", id);
        } else if (event.getType() == 11) {
            id = pref.getLong("recv_am_chat_id", id);
        } else if (event.getType() == 12) {
            id = pref.getLong("recv_am_ft_id", id);
        } else if (event instanceof SABotChatEvent) {
            id = pref.getLong("recv_bot_chat_id", id);
        } else if (event instanceof SABotFtEvent) {
            id = pref.getLong("recv_bot_ft_id", id);
        }

        Log.i(TAG, "type = " + event.getType() + " Last synced received Id = " + id);
        return id;
    }

    /**
     * Sent progress per type, 0 when unset or for types without a sent key; getSentMsg and
     * existSentMessage use it as their lower bound.
     */
    private long getLastSyncedId(SAEvent event) {
        SharedPreferences pref = mContext.getApplicationContext()
                .getSharedPreferences(ACCESSORY_PREFERENCES,
                        Context.MODE_PRIVATE);
        long id = 0;
        if (event.getType() == 1) {
            id = pref.getLong("sms_id", id);
        } else if (event.getType() == 0) {
            id = pref.getLong("mms_id", id);
        } else if (event.getType() == 7) {
            id = pref.getLong("chat_id", id);
        } else if (event.getType() == 8) {
            id = pref.getLong("ft_id", id);
        } else if (event.getType() == 11) {
            id = pref.getLong("am_chat_id", id);
        } else if (event.getType() == 12) {
            id = pref.getLong("am_ft_id", id);
        }

        Log.i(TAG, "type = " + event.getType() + " Last synced Id = " + id);
        return id;
    }

    /**
     * sms_date is only read in this class, with 0 as the default when nothing is stored.
     */
    private long getFirstLaunchDate() {
        SharedPreferences pref = mContext.getApplicationContext()
                .getSharedPreferences(ACCESSORY_PREFERENCES,
                        Context.MODE_PRIVATE);
        long date = 0;
        date = pref.getLong("sms_date", date);
        Log.d(TAG, "first launch date = " + date);
        return date;
    }

    /**
     * Sorts the caller's list in place and returns its head, so the caller sees the list
     * reordered. Example: [3, 11, 7] becomes [11, 7, 3] and returns 11. Null or empty returns -1.
     */
    private long getLastMsgId(ArrayList<SAMsgItem> items) {
        if (items == null || items.size() == 0) {
            return -1;
        }

        Collections.sort(items, sMsgItemIdComparatorDESC);
        return items.get(0).mMsgId;
    }

    /**
     * Skips negative ids, such as the -1 from an empty fetch, and types without sent messages.
     * commit() writes synchronously, so the new id is stored before the pass continues.
     */
    private void updateId(SAEvent event, long id) {
        if (id < 0) {
            return;
        }

        Log.d(TAG, "type = " + SAEventType.NAME[event.getType()] + " updateId id = " + id);
        if (SASyncUtils.hasSentMsgEventType(event.getType()) == false) {
            return;
        }

        SharedPreferences pref = mContext.getApplicationContext()
                .getSharedPreferences(ACCESSORY_PREFERENCES,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (event.getType() == 1) {
            editor.putLong("sms_id", id);
        } else if (event.getType() == 0) {
            editor.putLong("mms_id", id);
        } else if (event.getType() == 7) {
            editor.putLong("chat_id", id);
        } else if (event.getType() == 8) {
            editor.putLong("ft_id", id);
        } else if (event.getType() == 11) {
            editor.putLong("am_chat_id", id);
        } else if (event.getType() == 12) {
            editor.putLong("am_ft_id", id);
        }
        editor.commit();
    }

    /**
     * Stores the largest id in the list as the new received bound, using a key chosen by the
     * event's class. Classes without a key only log and commit an empty edit.
     */
    private void updateRecvId(SAEvent event, ArrayList<SANewMsgItem> newMsgItemList) {
        if (newMsgItemList == null || newMsgItemList.size() == 0) {
            return;
        }

        SharedPreferences pref = mContext.getApplicationContext()
                .getSharedPreferences(ACCESSORY_PREFERENCES,
                        Context.MODE_PRIVATE);
        // Sorting in place reorders the same list that the caller then passes to updateNewItem, so
        // new items are sent newest first.
        Collections.sort(newMsgItemList, sMsgIdComparatorDESC);
        long id = newMsgItemList.get(0).mMsgId;

        Log.d(TAG, "type = " + SAEventType.NAME[event.getType()] + " updateRecvId id = " + id);

        SharedPreferences.Editor editor = pref.edit();
        if (event instanceof SASmsEvent) {
            editor.putLong("recv_sms_id", id);
        } else if (event instanceof SAMmsEvent) {
            editor.putLong("recv_mms_id", id);
        } else if (event instanceof SAWapEvent) {
            editor.putLong("recv_wap_id", id);
        } else if (event instanceof SACmasEvent) {
            editor.putLong("recv_cmas_id", id);
        } else if (event instanceof SACbEvent) {
            editor.putLong("recv_cb_id", id);
        } else if (event instanceof SAChatEvent) {
            editor.putLong("recv_chat_id", id);
        } else if (event instanceof SAFtEvent) {
            editor.putLong("recv_ft_id", id);
        } else if (event instanceof SAAmChatEvent) {
            editor.putLong("recv_am_chat_id", id);
        } else if (event instanceof SAAmFtEvent) {
            editor.putLong("recv_am_ft_id", id);
        } else if (event instanceof SABotChatEvent) {
            editor.putLong("recv_bot_chat_id", id);
        } else if (event instanceof SABotFtEvent) {
            editor.putLong("recv_bot_ft_id", id);
        } else {
            Log.d(TAG, "pass update PREF_RECV ID");
        }
        editor.commit();
    }

    /**
     * Lower bound for group SMS queries, 0 when nothing is stored yet.
     */
    private long getGroupSmsMsgId() {
        SharedPreferences pref = mContext.getApplicationContext()
                .getSharedPreferences(ACCESSORY_PREFERENCES,
                        Context.MODE_PRIVATE);
        long id = 0;
        id = pref.getLong("group_sms_id", id);
        Log.d(TAG, "getGroupSmsMsgId = " + id);
        return id;
    }

    /**
     * Negative ids from an empty fetch are ignored, so the stored bound never resets to -1.
     */
    private void updateGroupSmsMsgId(long id) {
        if (id < 0) {
            return;
        }

        SharedPreferences pref = mContext.getApplicationContext()
                .getSharedPreferences(ACCESSORY_PREFERENCES,
                        Context.MODE_PRIVATE);

        Log.d(TAG, "updateGroupSmsMsgId updateId id = " + id);

        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("group_sms_id", id);
        editor.commit();
    }
}
