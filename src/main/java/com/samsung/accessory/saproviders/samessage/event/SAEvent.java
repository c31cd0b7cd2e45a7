package com.samsung.accessory.saproviders.samessage.event;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SASyncStateManager;
import com.samsung.accessory.saproviders.samessage.data.SASendMessageInfo;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel.AlertNotificationItemList;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel.AlertNotificationItemMessage;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel.AttachmentList;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel.NotiDeleteUpdate;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel.NotificationCheckedMessage;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel.NotificationCheckedParam;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel.PhoneNumberList;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel.RcsFileList;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel.SlideList;
import com.samsung.accessory.saproviders.samessage.db.SAAccessoryDbHelper;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.setting.SAMessageSetting;
import com.samsung.accessory.saproviders.samessage.sync.SAAddressCache;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;
import com.samsung.accessory.saproviders.samessage.utils.AddressUtil;
import com.samsung.accessory.saproviders.samessage.utils.SAMessageDefaultChecker;
import com.samsung.accessory.saproviders.samessage.utils.SAMiniMsgUtils;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SAReservedMessagePreference;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyDbUtils;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class SAEvent {
    private static final String TAG = "GM/Event";
    /**
     * The value is 2^30 - 1.
     */
    public static final long INTEGER_CHAT_OFFSET = 1073741823L;
    public static final int MMS_MAX_LOOP_LIMIT = 10;
    public static final int MMS_MAX_SYNC_LIMIT = 10;
    public static final int NEW_MSG = 1;
    public static final int READ_MSG = 2;
    public static final int SENT_MSG = 3;
    public static final int SMS_MAX_SYNC_LIMIT = 300;
    public static final String UNKNOWN_SENDER = "Unknown address";
    protected final Context mContext;
    protected final int mType;
    protected final String mTypeToken;
    protected final Uri mUri;
    protected String mSelection;
    protected String mUnreadSelection;
    protected String mReadSelection;
    protected String mRecvSelection;
    protected String mSentSelection;
    protected final String[] mIdProjection;
    protected String[] mWholeProjection;
    protected String mPackage;

    public int getType() {
        return this.mType;
    }

    public SAEvent(Context context, int type) {
        this.mContext = context;
        this.mType = type;
        this.mTypeToken = SAEventType.TOKEN[type];
        this.mUri = SAEventType.URI[type];
        if (SATelephonyUtils.isSupportedTwoPhone()) {
            this.mSelection = SAEventType.SELECTION[type];
            this.mUnreadSelection = SAEventType.UNREAD_SELECTION[type];
            this.mReadSelection = SAEventType.READ_SELECTION[type];
            this.mRecvSelection = SAEventType.RECEIVED_SELECTION[type];
            this.mSentSelection = SAEventType.SENT_SELECTION[type];
        } else {
            this.mSelection = SAEventType.SELECTION_NO_USINGMODE[type];
            this.mUnreadSelection = SAEventType.UNREAD_SELECTION_NO_USINGMODE[type];
            this.mReadSelection = SAEventType.READ_SELECTION_NO_USINGMODE[type];
            this.mRecvSelection = SAEventType.RECEIVED_SELECTION_NO_USINGMODE[type];
            this.mSentSelection = SAEventType.SENT_SELECTION_NO_USINGMODE[type];
        }
        // Excludes recycle-bin rows from every selection, so the added clause must be built after
        // the base selections are chosen above.
        if (SATelephonyUtils.isRecycleBinSupported() && isRecycleBinSupportedMessageType()) {
            this.mSelection += " AND bin_info != 1";
            this.mRecvSelection += " AND bin_info != 1";
            this.mSentSelection += " AND bin_info != 1";
            this.mReadSelection += " AND bin_info != 1";
            this.mUnreadSelection += " AND bin_info != 1";
        }
        this.mIdProjection = SAEventType.ID_PROJECTION[type];
        // Optional columns are added only when the provider reports them. Projections on devices
        // that are not Sec devices stay at the fixed base set.
        if (SAAccessoryConfig.isSecDevice()) {
            SAAccessoryConfig.fillExistSimSlotByMessageType(this.mContext, type);
            List<String> projectionArray = new ArrayList<>(Arrays.asList(SAEventType.WHOLE_PROJECTION[type]));
            // sim_slot and sim_imsi are added together, and only when both columns exist.
            if (SAAccessoryConfig.getExistSimSlotColumn(type) && SAAccessoryConfig.getExistSimImsiColumn(type)) {
                projectionArray.add("sim_slot");
                projectionArray.add("sim_imsi");
            }
            if (SAAccessoryConfig.isOverPeaceDevice() && isSupportMdec(type)) {
                projectionArray.add("correlation_tag");
                projectionArray.add("object_id");
                projectionArray.add("cmc_prop");
            }
            this.mWholeProjection = projectionArray.toArray(new String[projectionArray.size()]);
        } else {
            this.mWholeProjection = SAEventType.WHOLE_PROJECTION[type];
        }
        this.mPackage = SAEventType.NAME[type];
    }

    /**
     * Sends newly added messages to the accessory and returns the ids of the items that were
     * queued for sending. Returns null when syncing is blocked or the input is null or empty. In
     * MMS and RCS-file mode, hidden MMS are skipped and never appear in the returned list.
     */
    public ArrayList<Long> sendAddedItem(Context context, ArrayList<SANewMsgItem> itemArray, boolean more, int requestId, int pageIndex, int pageSize) {
        if (SASyncStateManager.getBlockSyncUnderMdec()) {
            return null;
        }
        if (itemArray == null || itemArray.size() <= 0) {
            return null;
        }
        ArrayList<AlertNotificationItemList> itemlist = new ArrayList();
        ArrayList<Long> msgArray = new ArrayList();
        String packageName = SAMessageDefaultChecker.getInstance(context).getDefaultSmsPackage();
        boolean autoRetrieve = SAMessageSetting.getAutoRetreive(context, packageName, false);
        boolean notificationStatus = true;
        boolean vibrateStatus = true;
        String ringtoneValue = "sound";
        // These defaults (notifications on, vibrate on, ringtone "sound") are used whenever the
        // default SMS app is not Samsung Messages.
        if (SAMessageDefaultChecker.getInstance(context).isSamsungMessageDefault(packageName)) {
            if (SAAccessoryConfig.isOverPeaceDevice() && (this instanceof SADdmEvent)) {
                notificationStatus = SAMessageSetting.getInfoNotificationStatus(context, packageName, true);
                vibrateStatus = SAMessageSetting.getInfoVibrateStatus(context, packageName, true);
                ringtoneValue = SAMessageSetting.getInfoRingtoneValue(context, packageName, "sound");
            } else {
                notificationStatus = SAMessageSetting.getNotificationStatus(context, packageName, true);
                vibrateStatus = SAMessageSetting.getVibrateStatus(context, packageName, true);
                ringtoneValue = SAMessageSetting.getRingtoneValue(context, packageName, "sound");
            }
        }
        // -1: notifications off, otherwise bit 1 = sound, bit 0 = vibrate
        int notiStatus = 0;
        if (!notificationStatus) {
            notiStatus = -1;
        } else {
            if (!TextUtils.isEmpty(ringtoneValue)) {
                notiStatus = 0 | 2;
            }
            if (vibrateStatus) {
                notiStatus |= 1;
            }
        }
        Log.d(TAG, "notification status = " + notiStatus);
        // Stays 0 on a single-SIM device unless the event is an SADdmEvent on an over-peace
        // device. In that case it copies the SIM1 value.
        int notiStatusSim2 = 0;
        if (SAAccessoryConfig.isOverPeaceDevice() && (this instanceof SADdmEvent)) {
            notiStatusSim2 = notiStatus;
        } else if (SAAccessoryConfig.isMultiSimDevice()) {
            boolean notificationStatusSim2 = notificationStatus;
            // Below API 24 the SIM2 on/off setting is not read, and the SIM1 value is used for it.
            if (Build.VERSION.SDK_INT >= 24) {
                notificationStatusSim2 = SAMessageSetting.getNotificationStatusSim2(context, packageName, notificationStatus);
            }
            boolean vibrateStatusSim2 = SAMessageSetting.getVibrateStatusSim2(context, packageName, true);
            String ringtoneValueSim2 = SAMessageSetting.getRingtoneValueSim2(context, packageName, "sound");
            if (!notificationStatusSim2) {
                notiStatusSim2 = -1;
            } else {
                if (!TextUtils.isEmpty(ringtoneValueSim2)) {
                    notiStatusSim2 = 0 | 2;
                }
                if (vibrateStatusSim2) {
                    notiStatusSim2 |= 1;
                }
            }
            Log.d(TAG, "notificationSim2 status = " + notiStatusSim2);
        }
        boolean enableGroupMMS = false;
        // Type 0, and RCS file types 8 and 12 when RCS images are supported, use the size-limited
        // batching below. Every other type uses a single message of up to 300 items.
        if (this.mType == 0 || (SAAccessoryConfig.getSupportRcsImage() && isRcsFt(this.mType))) {
            if (this.mType == 0 && SAAccessoryConfig.getEnableSupportGroupMMS()) {
                enableGroupMMS = SAMessageSetting.getGroupMmsStatus(context, packageName, false);
                Log.d(TAG, "sendAddedItem enableGroupMMS : " + enableGroupMMS);
            }
            int itemCount = 0;
            int loop_cnt = 0;
            int accumulatedItemSize = 0;
            for (SANewMsgItem sanewMsgItem : itemArray) {
                AlertNotificationItemList item = getEachItemFromAddedList(context, sanewMsgItem, pageIndex, pageSize, autoRetrieve);
                itemCount++;
                if (this.mType == 0 && item.getHiddenMsg()) {
                    Log.d(TAG, "sendAddedItem MMS is hidden. Dont send to watch");
                    continue;
                }
                // The size of every item that is not hidden counts toward the total, and the total
                // restarts from the carried item's size after each send. An item larger than the limit by itself still
                // gets sent as a batch of one.
                accumulatedItemSize += sanewMsgItem.mTotalEncodedDataSize;
                boolean sizeOver = accumulatedItemSize > SAAccessoryConfig.getMaxAllowedDataSize();
                Log.d(TAG, "item dataSize : " + sanewMsgItem.mTotalEncodedDataSize + ", totalSize : " + accumulatedItemSize + ", sizeOver : " + sizeOver);
                if (!sizeOver) {
                    itemlist.add(item);
                    msgArray.add(Long.valueOf(sanewMsgItem.mMsgId));
                }
                Log.d(TAG, "sendAddedItem : type = " + this.mTypeToken + " id = " + sanewMsgItem.mMsgId + " acquainted = " + more + " autoretreive = " + autoRetrieve + " protocol = " + sanewMsgItem.mProtocol);
                // Sends a batch when every item seen so far is still unsent, when it reaches 10
                // items, or when the size limit is passed. For example, with 3 items and none
                // hidden, itemCount equals itemlist.size() after the first item, so each item goes
                // out in its own message. Once a hidden MMS has been skipped, itemCount runs ahead
                // of the list size and items gather up to 10.
                if (itemCount == itemlist.size() || itemlist.size() == 10 || sizeOver) {
                    Log.d(TAG, "notiStatus = " + notiStatus + " vibrateOn = " + vibrateStatus + " ringToneValue = " + ringtoneValue);
                    try {
                        // Waits one second before each batch is sent. A call that sends 10 batches
                        // therefore blocks its thread for at least 10 seconds.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    AlertNotificationItemMessage alertNotificationItemMessage = new AlertNotificationItemMessage(itemlist.size(), itemlist, more, requestId, notiStatus, notiStatusSim2, packageName);
                    if (this.mType == 0 && SAAccessoryConfig.getEnableSupportGroupMMS()) {
                        alertNotificationItemMessage.setGroupMmsEnable(enableGroupMMS);
                    }
                    SASapServiceManager.getInstance().sendData(alertNotificationItemMessage);
                    itemlist.clear();
                    loop_cnt++;
                    Log.d(TAG, "loop count = " + loop_cnt);
                    accumulatedItemSize = sizeOver ? sanewMsgItem.mTotalEncodedDataSize : 0;
                }
                // an item that overflowed the size limit starts the next batch
                if (sizeOver) {
                    itemlist.add(item);
                    msgArray.add(Long.valueOf(sanewMsgItem.mMsgId));
                }
                // Stops after 10 sends, so at most about 100 items go out in one call. Items after
                // that point are never added to the returned id list.
                if (loop_cnt >= 10) {
                    Log.e(TAG, "break the loop");
                    break;
                }
            }
        } else {
            for (SANewMsgItem sanewMsgItem : itemArray) {
                itemlist.add(getEachItemFromAddedList(context, sanewMsgItem, pageIndex, pageSize, autoRetrieve));
                msgArray.add(Long.valueOf(sanewMsgItem.mMsgId));
                Log.d(TAG, "sendAddedItem : type = " + this.mTypeToken + " id = " + sanewMsgItem.mMsgId + " acquainted = " + more + " autoretreive = " + autoRetrieve + " protocol = " + sanewMsgItem.mProtocol);
                // Only one message is ever sent here, because of the break. It holds either the
                // whole list or its first 300 items, and ids beyond 300 are neither sent nor
                // returned.
                if (itemArray.size() == itemlist.size() || itemlist.size() == 300) {
                    Log.d(TAG, "notiStatus = " + notiStatus + " vibrateOn = " + vibrateStatus + " ringToneValue = " + ringtoneValue);
                    SASapServiceManager.getInstance().sendData(new AlertNotificationItemMessage(itemlist.size(), itemlist, more, requestId, notiStatus, notiStatusSim2, packageName));
                    itemlist.clear();
                    break;
                }
            }
        }
        // Sends whatever the batching loop left over. This includes an item that overflowed the
        // size limit and then became the last item in the list.
        if (itemlist.size() > 0) {
            Log.d(TAG, "send remain items");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            SASapServiceManager.getInstance().sendData(new AlertNotificationItemMessage(itemlist.size(), itemlist, more, requestId, notiStatus, notiStatusSim2, packageName));
            itemlist.clear();
        }
        return msgArray;
    }

    /**
     * Builds one notification entry for the accessory: attachments, slides, RCS files, and the
     * list of addresses. The shape of the address list depends on the message type and package.
     */
    private AlertNotificationItemList getEachItemFromAddedList(Context context, SANewMsgItem item, int pageIndex, int pageSize, boolean autoRetrieve) {
        ArrayList<AttachmentList> attachmentlist = new ArrayList();
        // Reads mFilePathDetails by index up to mAttachedCount. The list must hold at least that
        // many entries, or get(i) throws.
        for (int i = 0; i < item.mAttachedCount; i++) {
            if (item.mFilePathDetails != null) {
                FilePathDetails path = item.mFilePathDetails.get(i);
                if (path != null) {
                    attachmentlist.add(new AttachmentList(path.getFileName(), path.getFilePath(), path.getSlideNumber(), path.getContentType(), item.mMsgId, item.mType, context.getCacheDir().getAbsolutePath()));
                }
            }
        }
        ArrayList<SlideList> slidelist = new ArrayList();
        if (item.mSlideDetails != null) {
            for (SlideDeatils detail : item.mSlideDetails) {
                slidelist.add(new SlideList(detail));
            }
        }
        ArrayList<RcsFileList> rcsfilelist = new ArrayList();
        if (SAAccessoryConfig.getSupportRcsImage() && item.mRcsFileDetails != null) {
            for (RcsFileDetails rcsDetail : item.mRcsFileDetails) {
                rcsfilelist.add(new RcsFileList(rcsDetail));
            }
        }
        ArrayList<PhoneNumberList> numberlist = new ArrayList();
        boolean isGroupChat = false;
        String sessionId = null;
        String stickerId = "";
        // Types 11 and 12. For received messages (box 1) the sender comes first. Recipients are
        // added for group chats, and for sent messages (box 2) that are not group chats. Any
        // recipient matching the sender or the own number is skipped.
        if (this.mType == 11 || this.mType == 12) {
            String addr = "";
            if (item.mBoxType == 1) {
                if (!TextUtils.isEmpty(item.mAddress)) {
                    addr = item.mAddress;
                }
                numberlist.add(new PhoneNumberList(addr, "sender"));
            }
            List<String> orderNumberList = SAAddressCache.getLegacy(item.mThreadId);
            isGroupChat = AddressUtil.isAmGroupChat(orderNumberList);
            if (!(item.mAddresses == null || (!isGroupChat && item.mBoxType != 2))) {
                String amRcsSelfPhoneNumber;
                if (isGroupChat) {
                    amRcsSelfPhoneNumber = AddressUtil.getAmRcsSelfPhoneNumber(orderNumberList);
                } else {
                    // An empty own number means nothing is excluded on that side, leaving only the
                    // sender to be filtered out.
                    amRcsSelfPhoneNumber = "";
                }
                for (String amRcsRecipientNumber : item.mAddresses) {
                    if (!(PhoneNumberUtils.compare(amRcsRecipientNumber, addr) || PhoneNumberUtils.compare(amRcsRecipientNumber, amRcsSelfPhoneNumber))) {
                        numberlist.add(new PhoneNumberList(amRcsRecipientNumber, "number"));
                    }
                }
            }
        } else if (this.mPackage.equals("chat") || this.mPackage.equals("ft")) {
            isGroupChat = SASapServiceManager.isGroupChat(context, item.mThreadId);
            String addr;
            // Only a received message (box 1) has a sender. For other box types addr is empty, so
            // every cached address is labelled "number".
            if (item.mBoxType != 1 || TextUtils.isEmpty(item.mAddress)) {
                addr = "";
            } else {
                addr = item.mAddress;
            }
            List<String> address = SAAddressCache.get(item.mThreadId);
            if (address != null) {
                for (String number : address) {
                    if (PhoneNumberUtils.compare(number, addr)) {
                        numberlist.add(new PhoneNumberList(addr, "sender"));
                    } else {
                        numberlist.add(new PhoneNumberList(number, "number"));
                    }
                }
            } else {
                numberlist.add(new PhoneNumberList("", "number"));
                isGroupChat = false;
            }
            if (SAAccessoryConfig.getEnableFreeMessage(context) && isGroupChat) {
                sessionId = SAMiniMsgUtils.getSessionIdByThreadId(context, Long.valueOf(item.mThreadId));
            }
            if (SAAccessoryConfig.getSupportFreeMessage()) {
                stickerId = SAMiniMsgUtils.getStickerId(context, item.mMsgId);
            } else {
                stickerId = SAMiniMsgUtils.getRcsStickerId(context, item.mMsgId);
            }
        } else {
            if (SAAccessoryConfig.getEnableSupportGroupMMS() && item.mBoxType == 1 && this.mPackage.equals("mms")) {
                String addr;
                if (TextUtils.isEmpty(item.mAddress)) {
                    addr = "";
                } else {
                    addr = item.mAddress;
                }
                // The hidden-sender placeholder address is added as the sender directly, because
                // it cannot match any entry in mAddresses.
                if (addr.equalsIgnoreCase(context.getString(R.string.hidden_sender_address))) {
                    numberlist.add(new PhoneNumberList(addr, "sender"));
                }
                if (item.mAddresses != null) {
                    for (String number : item.mAddresses) {
                        if (PhoneNumberUtils.compare(number, addr)) {
                            numberlist.add(new PhoneNumberList(addr, "sender"));
                        } else {
                            numberlist.add(new PhoneNumberList(number, "number"));
                        }
                    }
                }
            } else if ((!this.mPackage.equals("mms") && (item.mBoxType != 2 || !this.mPackage.equals("sms"))) || item.mAddresses == null || item.mAddresses.size() <= 1) {
                // The UNKNOWN_SENDER placeholder is sent as an empty number, not as literal text.
                if (UNKNOWN_SENDER.equalsIgnoreCase(item.mAddress)) {
                    numberlist.add(new PhoneNumberList("", "number"));
                } else {
                    numberlist.add(new PhoneNumberList(item.mAddress, "number"));
                }
            } else {
                for (String itemNumber : item.mAddresses) {
                    numberlist.add(new PhoneNumberList(itemNumber, "number"));
                }
            }
        }
        // Only MMS type 130 entries are marked for auto-retrieve.
        boolean autoRetrieveNoti = autoRetrieve && item.mMmsType == 130;
        // The first page always gets subIndex 0. Later pages use pageSize.
        int subIndex = pageSize;
        if (pageIndex == 0) {
            subIndex = 0;
        }
        // With one SIM, inserted in slot 2, a slot value of 0 is rewritten to 1. This changes the
        // caller's item in place.
        if (SAAccessoryConfig.isMultiSimDevice() && !SAAccessoryConfig.isCTCDevice() && SAAccessoryConfig.isOneSIMcardsInsertedInSlot2() && item.mSimSlot == 0) {
            Log.d(TAG, "Change simSlot information to SIMSLOT2, isOneSIMcardsInsertedInSlot2() as true");
            item.mSimSlot = 1;
        }
        AlertNotificationItemList alertNotificationItemList = new AlertNotificationItemList(this.mPackage, item, pageIndex, subIndex, autoRetrieveNoti, numberlist, attachmentlist, slidelist, isGroupChat, sessionId, stickerId);
        if (SAAccessoryConfig.getSupportRcsImage()) {
            alertNotificationItemList.setRcsFileList(rcsfilelist);
        }
        return alertNotificationItemList;
    }

    /**
     * Sends read notifications for the given items. Does nothing when the list is null or empty.
     */
    public void sendReadItem(ArrayList<SAMsgItem> items, boolean more, int notiType) {
        if (items != null) {
            if (!items.isEmpty()) {
                Log.d(TAG, "sendReadItem, " + this.mTypeToken + " acquainted = " + more + " size = " + items.size());
                ArrayList<Long> msgArrayList = getMsgIds(items);
                // For types 7 and 8, when AM is preloaded, message ids are mapped to RCS PDU ids
                // before sending. If the mapping comes back empty, nothing is sent.
                if (SAPackageInfo.isAmPreloaded()) {
                    int i = this.mType;
                    if (i == 7 || i == 8) {
                        msgArrayList = SAAccessoryDbHelper.getRcsPduIds(this.mContext, i, msgArrayList);
                    }
                }
                if (msgArrayList != null && !msgArrayList.isEmpty()) {
                    SASapServiceManager.getInstance().sendData(new NotificationCheckedMessage(new NotificationCheckedParam(this.mPackage, convertListToLong(msgArrayList)), more, notiType));
                }
            }
        }
    }

    private ArrayList<Long> getMsgIds(ArrayList<SAMsgItem> items) {
        ArrayList<Long> msgIds = new ArrayList<>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            msgIds.add(Long.valueOf(items.get(i).mMsgId));
        }
        return msgIds;
    }

    /**
     * Unlike sendReadItem, this always sends a message when items exist, even if the id array ends
     * up null.
     */
    public void sendDeletedItem(ArrayList<SAMsgItem> items, boolean more, int notiType) {
        if (items != null && items.size() > 0) {
            long[] idArray;
            Log.d(TAG, "sendDeletedItem,  id = " + items.get(0).mMsgId + " acquainted = " + more);
            ArrayList<Long> msgArrayList = getMsgIds(items);
            if (SAPackageInfo.isAmPreloaded()) {
                int i = this.mType;
                if (i == 7 || i == 8) {
                    msgArrayList = SAAccessoryDbHelper.getRcsPduIds(this.mContext, i, msgArrayList);
                }
            }
            if (msgArrayList == null || msgArrayList.isEmpty()) {
                idArray = null;
            } else {
                idArray = convertListToLong(msgArrayList);
            }
            SASapServiceManager.getInstance().sendData(new NotiDeleteUpdate(this.mPackage, idArray, more, notiType));
        }
    }

    public ArrayList<SAMsgItem> getUnreadMsg(Context context, long maxId, long time) {
        if (this.mUri == null) {
            return null;
        }
        // Types 5, 9 and 10 have no unread query and always get null.
        if (!(5 == this.mType || 9 == this.mType || 10 == this.mType)) {
            // Only rows newer than the given time are returned. The cursor is closed by
            // try-with-resources, and any failure returns null.
            try (Cursor cursor = SAMsgDbHelper.getUnreadCursors(context, this.mUri, this.mIdProjection, this.mUnreadSelection + " AND date > " + time, maxId)) {
                return SAMsgDbHelper.addTypeToId(cursor, this.mType, 1);
            } catch (Exception e) {
                Log.e(TAG, "getUnreadMsg e:" + e.getMessage());
                return null;
            }
        }
        return null;
    }

    public ArrayList<SAMsgItem> getReceivedMsg(Context context, long maxId, long time) {
        ArrayList<SAMsgItem> itemArray = null;
        if (this.mUri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder(this.mRecvSelection);
            // Excludes rows written by backup and restore creators, for chat and ft on API 26 and
            // above, and for mms and sms on API 22 and above.
            boolean isNeeded = SAAccessoryConfig.isSecDevice()
                    && ((("chat/".equalsIgnoreCase(this.mTypeToken) || "ft/".equalsIgnoreCase(this.mTypeToken)) && Build.VERSION.SDK_INT >= 26)
                    || (("mms/".equalsIgnoreCase(this.mTypeToken) || "sms/".equalsIgnoreCase(this.mTypeToken)) && Build.VERSION.SDK_INT >= 22));
            if (isNeeded) {
                // Unlike the sent query, rows with a NULL creator are dropped here, because NOT IN
                // never matches NULL.
                sb.append(" AND creator NOT IN (\"com.wssnps\",\"com.samsung.android.scloud\",\"com.sec.android.app.DataCreate\",\"com.sec.android.easyMover\")");
            }
            String selection = sb.append(" AND date > " + time).toString();
            cursor = SAMsgDbHelper.getRecvCursors(context, this.mUri, this.mType, this.mIdProjection, selection, maxId);
            itemArray = SAMsgDbHelper.addTypeToId(cursor, this.mType, 1);
        } catch (Exception e) {
            Log.d(TAG, "getReceivedMsg e = " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemArray;
    }

    /**
     * Exceptions reach the caller, while the finally block still closes the cursor.
     */
    public ArrayList<SAMsgItem> getSentMsg(Context context, long maxId, long time) {
        if (this.mUri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder(this.mSentSelection);
            boolean isNeeded = SAAccessoryConfig.isSecDevice()
                    && ((("chat/".equalsIgnoreCase(this.mTypeToken) || "ft/".equalsIgnoreCase(this.mTypeToken)) && Build.VERSION.SDK_INT >= 26)
                    || (("mms/".equalsIgnoreCase(this.mTypeToken) || "sms/".equalsIgnoreCase(this.mTypeToken)) && Build.VERSION.SDK_INT >= 22));
            if (isNeeded) {
                // The OR creator IS NULL keeps sent rows that have no creator, which NOT IN alone
                // would drop.
                sb.append(" AND (creator NOT IN (\"com.wssnps\",\"com.samsung.android.scloud\",\"com.sec.android.app.DataCreate\",\"com.sec.android.easyMover\") OR creator IS NULL)");
            }
            String selection = sb.toString();
            cursor = SAMsgDbHelper.getSentCursors(context, this.mUri, this.mType, this.mIdProjection, selection, maxId, time);
            return SAMsgDbHelper.addTypeToId(cursor, this.mType, 2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Selects sent SMS group messages, with the id and date filled in as the two ? arguments.
     * Returns null when this is not a Sec device.
     */
    public ArrayList<SAMsgItem> getSentSMSGroupMsg(Context context, long maxId, long time) {
        if (this.mUri == null) {
            return null;
        }
        if (!SAAccessoryConfig.isSecDevice()) {
            return null;
        }
        Cursor pCursor = null;
        try {
            StringBuilder selection = new StringBuilder();
            selection.append("((group_type = 2");
            selection.append(" OR (group_id > 0 AND group_type is null AND reserved = 1))");
            selection.append(" AND thread_id NOT NULL");
            selection.append(" AND _id>? AND date>?");
            selection.append(" AND app_id!=-1 AND app_id!=1 AND hidden=0)");
            if (Build.VERSION.SDK_INT >= 22) {
                selection.append(" AND (creator NOT IN (\"com.wssnps\",\"com.samsung.android.scloud\",\"com.sec.android.app.DataCreate\",\"com.sec.android.easyMover\") OR creator IS NULL)");
            }
            String sms_selection = selection.toString();
            pCursor = SAMsgDbHelper.getSentCursors(context, this.mUri, this.mType, this.mIdProjection, sms_selection, maxId, time);
            return SAMsgDbHelper.addTypeToId(pCursor, this.mType, 2);
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }
    }

    /**
     * Only sent rows that have a matching entry in the info map become new items. A missing map
     * returns null.
     */
    public ArrayList<SANewMsgItem> getSentMsgByMDC(Context context, String objectIdSelection, String[] objectIdValues, HashMap<Long, SASendMessageInfo> itemList) {
        if (this.mUri == null) {
            return null;
        }
        Cursor pCursor = null;
        try {
            pCursor = SAMsgDbHelper.getSentMsgByMDC(context, this.mUri, this.mType, this.mIdProjection, objectIdSelection, objectIdValues);
            ArrayList<SAMsgItem> syncInfoItemList = SAMsgDbHelper.addTypeToId(pCursor, this.mType, 2);
            return convertToNewMsgItemByMDC(syncInfoItemList, 3, itemList);
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }
    }

    /**
     * Moves reserved items out of the caller's list, changing it in place, and records their ids
     * under subIndex.
     */
    public void filterReservedMessage(Context context, int subIndex, ArrayList<SAMsgItem> msgItemArray) {
        List<Long> reservedMsgIds = new ArrayList();
        List<SAMsgItem> reservedMsgItemList = new ArrayList();
        if (msgItemArray != null) {
            if (!msgItemArray.isEmpty()) {
                for (SAMsgItem item : msgItemArray) {
                    if (item.mReserved) {
                        reservedMsgIds.add(Long.valueOf(item.mMsgId));
                        reservedMsgItemList.add(item);
                    }
                }
                msgItemArray.removeAll(reservedMsgItemList);
                SAReservedMessagePreference.addReservedMsgIds(context, subIndex, reservedMsgIds);
            }
        }
    }

    /**
     * Returns reserved messages that now show up as sent, and removes their ids from the stored
     * reserved set, so each is returned only once.
     */
    public ArrayList<SAMsgItem> getSentReservedMsg(Context context) {
        if (this.mUri == null) {
            return null;
        }
        Set<String> reservedMsgIds = SAReservedMessagePreference.getReservedMsgIds(context, this.mType);
        if (reservedMsgIds == null || reservedMsgIds.isEmpty()) {
            return null;
        }
        ArrayList<SAMsgItem> sentItemList;
        Cursor cursor = null;
        try {
            cursor = SAMsgDbHelper.getSentReservedCursors(context, this.mUri, this.mType, this.mIdProjection, reservedMsgIds);
            sentItemList = SAMsgDbHelper.addTypeToId(cursor, this.mType, 2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (sentItemList != null && !sentItemList.isEmpty()) {
            ArrayList<Long> sentMsgIds = new ArrayList<>();
            for (SAMsgItem item : sentItemList) {
                sentMsgIds.add(Long.valueOf(item.mMsgId));
            }
            if (!sentMsgIds.isEmpty()) {
                SAReservedMessagePreference.deleteReservedMsgIds(context, this.mType, sentMsgIds);
            }
        }
        return sentItemList;
    }

    /**
     * Drops stored reserved ids whose rows no longer exist. A null remainIds leaves the set
     * unchanged.
     */
    public void updateReservedMsgIds(Context context) {
        if (this.mUri != null) {
            Set<String> checkedMsgIds = SAReservedMessagePreference.getReservedMsgIds(context, this.mType);
            if (checkedMsgIds != null && !checkedMsgIds.isEmpty()) {
                Set<String> uncheckedMsgIds = new HashSet();
                Set<String> remainIds = SAMsgDbHelper.getRemainIds(context, this.mUri, checkedMsgIds);
                if (remainIds != null) {
                    for (String checkedMsgId : checkedMsgIds) {
                        if (!remainIds.contains(checkedMsgId)) {
                            uncheckedMsgIds.add(checkedMsgId);
                        }
                    }
                }
                if (!uncheckedMsgIds.isEmpty()) {
                    checkedMsgIds.removeAll(uncheckedMsgIds);
                    SAReservedMessagePreference.putReservedMsgIds(context, this.mType, checkedMsgIds);
                }
            }
        }
    }

    public ArrayList<SAMsgItem> getMmsNoti(ArrayList<SAMsgItem> itemList) {
        if (this.mType != 0 || itemList == null || itemList.size() <= 0) {
            return null;
        }
        ArrayList<SAMsgItem> notiList = new ArrayList();
        for (int x = 0; x < itemList.size(); x++) {
            // 130 is the MMS type that auto-retrieve checks above. The log tag here names a
            // different method.
            if (itemList.get(x).mMmsType == 130) {
                notiList.add(itemList.get(x));
            }
            Log.v(TAG, "getDeletedMmsNoti : MmsType = " + itemList.get(x).mMmsType + " id = " + itemList.get(x).mMsgId);
        }
        return notiList;
    }

    public ArrayList<SAMsgItem> getFtNoti(ArrayList<SAMsgItem> itemList) {
        if (this.mType != 8 || itemList == null || itemList.size() <= 0) {
            return null;
        }
        ArrayList<SAMsgItem> notiList = new ArrayList();
        for (int x = 0; x < itemList.size(); x++) {
            // For type 8, every entry except mMmsType 3 counts.
            if (itemList.get(x).mMmsType != 3) {
                notiList.add(itemList.get(x));
            }
            Log.v(TAG, "getFtNoti : MmsType = " + itemList.get(x).mMmsType + " id = " + itemList.get(x).mMsgId);
        }
        return notiList;
    }

    public ArrayList<SAMsgItem> getDeletedMmsNoti(ArrayList<SAMsgItem> itemList) {
        if (this.mType != 0 || itemList == null || itemList.size() <= 0) {
            return null;
        }
        ArrayList<SAMsgItem> notiList = new ArrayList();
        for (int x = 0; x < itemList.size(); x++) {
            if (itemList.get(x).mMmsType == 130 && isDeletedMsg(this.mContext, itemList.get(x).mMsgId)) {
                notiList.add(itemList.get(x));
                Log.v(TAG, "getDeletedMmsNoti : deleted item = " + itemList.get(x).mMsgId);
            } else {
                Log.v(TAG, "getDeletedMmsNoti : undeleted item MmsType = " + itemList.get(x).mMmsType + " id = " + itemList.get(x).mMsgId);
            }
        }
        return notiList;
    }

    public ArrayList<SAMsgItem> getDeletedFtNoti(ArrayList<SAMsgItem> itemList) {
        if (this.mType != 8 || itemList == null || itemList.size() <= 0) {
            return null;
        }
        ArrayList<SAMsgItem> notiList = new ArrayList();
        for (int j = 0; j < itemList.size(); j++) {
            // The id is converted before the database lookup, while the original item is what gets
            // returned.
            long msgId = SATelephonyDbUtils.convertMsgIdIfNeeded(itemList.get(j).mMsgId);
            if (itemList.get(j).mMmsType != 3 && isDeletedMsg(this.mContext, msgId)) {
                notiList.add(itemList.get(j));
                Log.v(TAG, "getDeletedFtNoti : deleted item = " + itemList.get(j).mMsgId);
            } else {
                Log.v(TAG, "getDeletedFtNoti : undeleted item MmsType = " + itemList.get(j).mMmsType + " id = " + itemList.get(j).mMsgId);
            }
        }
        return notiList;
    }

    public boolean isDeletedMsg(Context context, long msgId) {
        return SAMsgDbHelper.isDeletedMsg(context, this.mUri, new String[]{"_id"}, msgId);
    }

    public ArrayList<SAMsgItem> getReadNotiEvent(Context context) {
        Cursor cursor = null;
        try {
            cursor = SAAccessoryDbHelper.getReadEventCursors(context);
            return SAAccessoryDbHelper.cursorToMsgItemList(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<SAMsgItem> getReadItem(ArrayList<SAMsgItem> itemList) {
        if (itemList == null || itemList.size() <= 0) {
            return null;
        }
        ArrayList<SAMsgItem> notiList = new ArrayList();
        for (int x = 0; x < itemList.size(); x++) {
            if (!isUnreadMsg(this.mContext, SATelephonyDbUtils.convertMsgIdIfNeeded(itemList.get(x).mMsgId))) {
                notiList.add(itemList.get(x));
                Log.v(TAG, "getReadItem : read item = " + itemList.get(x).mMsgId);
            } else {
                Log.v(TAG, "getReadItem : unread item = " + itemList.get(x).mMsgId);
            }
        }
        return notiList;
    }

    public boolean isUnreadMsg(Context context, long msgId) {
        return SAMsgDbHelper.isUnreadMsg(context, this.mUri, new String[]{"_id"}, msgId);
    }

    public ArrayList<SAMsgItem> getEvent(Context context, int notiType) {
        // Types 9 and 10 have no event rows and get null, as does a null URI.
        if (this.mUri != null && this.mType != 9) {
            if (this.mType != 10) {
                Cursor cursor = null;
                try {
                    cursor = SAAccessoryDbHelper.getEventCursors(context, this.mType, notiType);
                    return SAAccessoryDbHelper.cursorToMsgItemList(cursor);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return null;
    }

    public ArrayList<SAMsgItem> getUnsyncedReadEvent(Context context) {
        if (this.mUri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = SAAccessoryDbHelper.getUnsyncedReadEventCursors(context, this.mType);
            return SAAccessoryDbHelper.cursorToMsgItemList(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<SAMsgItem> getUnreadEvent(Context context, int notiType) {
        if (this.mUri != null && this.mType != 9) {
            if (this.mType != 10) {
                Cursor cursor = null;
                try {
                    cursor = SAAccessoryDbHelper.getUnreadEventCursors(context, this.mType, notiType);
                    return SAAccessoryDbHelper.cursorToMsgItemList(cursor);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return null;
    }

    public ArrayList<SAMsgItem> getSyncedReadEvent(Context context) {
        if (this.mUri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = SAAccessoryDbHelper.getSyncedReadEventCursors(context, this.mType);
            return SAAccessoryDbHelper.cursorToMsgItemList(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns a copy of the first list with one entry removed for each token found in the second
     * list. Returns null if the first list is null, and an unfiltered copy if only the second is
     * null. Items are not cloned, only the list.
     */
    public ArrayList<SAMsgItem> minus(ArrayList<SAMsgItem> msgItemArray1, ArrayList<SAMsgItem> msgItemArray2) {
        ArrayList<SAMsgItem> firstItemsCopy = makeClone(msgItemArray1);
        if (!(msgItemArray1 == null || msgItemArray2 == null)) {
            for (int i = 0; i < msgItemArray2.size(); i++) {
                String secTokenId = msgItemArray2.get(i).mTokenId;
                int j = 0;
                while (j < firstItemsCopy.size()) {
                    // Throws if a token in the first list is null.
                    if (firstItemsCopy.get(j).mTokenId.equals(secTokenId)) {
                        firstItemsCopy.remove(j);
                        break;
                    }
                    j++;
                }
            }
        }
        return firstItemsCopy;
    }

    /**
     * Returns the items to sync whose token appears in none of the read items.
     */
    public ArrayList<SAMsgItem> findReadItem(ArrayList<SAMsgItem> readItems, ArrayList<SAMsgItem> itemsToSync) {
        ArrayList<SAMsgItem> failedReadItemCandidates = makeClone(itemsToSync);
        if (!(itemsToSync == null || readItems == null)) {
            for (SAMsgItem readItem : readItems) {
                String readTokenId = readItem.mTokenId;
                int j = 0;
                while (j < failedReadItemCandidates.size()) {
                    if (failedReadItemCandidates.get(j).mTokenId.equals(readTokenId)) {
                        failedReadItemCandidates.remove(j);
                        break;
                    }
                    j++;
                }
            }
        }
        return failedReadItemCandidates;
    }

    /**
     * Like minus, except that for type 1 items with a non-zero protocol, a matching token only
     * removes the entry when the dates are also equal. A token match with a different date keeps
     * the item as added, and the search for that token stops.
     */
    public ArrayList<SAMsgItem> findAddedItem(ArrayList<SAMsgItem> firstItems, ArrayList<SAMsgItem> secondItems) {
        ArrayList<SAMsgItem> firstItemsCopy = makeClone(firstItems);
        if (!(secondItems == null || firstItems == null)) {
            for (int i = 0; i < secondItems.size(); i++) {
                String secTokenId = secondItems.get(i).mTokenId;
                int j = 0;
                while (j < firstItemsCopy.size()) {
                    if (firstItemsCopy.get(j).mTokenId.equals(secTokenId)) {
                        if (firstItemsCopy.get(j).mType == 1 && firstItemsCopy.get(j).mProtocol != 0) {
                            if (firstItemsCopy.get(j).mDateTime == secondItems.get(i).mDateTime) {
                                firstItemsCopy.remove(j);
                            }
                        } else {
                            firstItemsCopy.remove(j);
                        }
                        break;
                    } else {
                        j++;
                    }
                }
            }
        }
        return firstItemsCopy;
    }

    private ArrayList<SAMsgItem> makeClone(ArrayList<SAMsgItem> msgItemArray) {
        if (msgItemArray == null) {
            return null;
        }
        // A shallow copy, so the callers' removals never touch the input list.
        return (ArrayList) msgItemArray.clone();
    }

    public void deleteEvents(Context context, ArrayList<SAMsgItem> msgItemArray) {
        SAAccessoryDbHelper.deleteEvents(context, this.mType, msgItemArray);
    }

    public void insertEvents(Context context, ArrayList<SANewMsgItem> msgItemArray, boolean more) {
        SAAccessoryDbHelper.insertEvents(context, this.mType, msgItemArray, more);
    }

    public void updateEvent(Context context, ArrayList<SANewMsgItem> msgItemArray, boolean more) {
        SAAccessoryDbHelper.updateEvents(context, this.mType, msgItemArray, more);
    }

    public void updateEvent(Context context, ArrayList<SAMsgItem> msgItemArray, boolean more, boolean fromUnread) {
        SAAccessoryDbHelper.updateEvents(context, this.mType, msgItemArray, more, fromUnread);
    }

    public void updateEvent(Context context, ArrayList<SAMsgItem> msgItemArray, int notiType) {
        SAAccessoryDbHelper.updateEvents(context, this.mType, msgItemArray, notiType);
    }

    public abstract SANewMsgItem getNewMsgItem(SAMsgItem item, int requestId);

    public abstract SANewMsgItem getNewMsgItemByMDC(SAMsgItem item, int requestId, String correlationId, String objectId);

    protected abstract boolean isRecycleBinSupportedMessageType();

    public abstract boolean isSupport();

    /**
     * Items that cannot be converted are dropped. Unless deleted-message sync is on, their event
     * rows are deleted too.
     */
    public ArrayList<SANewMsgItem> convertToNewMsgItem(ArrayList<SAMsgItem> itemList, int requestId) {
        if (itemList == null) {
            return null;
        }
        ArrayList<SANewMsgItem> newItemList = new ArrayList();
        ArrayList<SAMsgItem> badList = new ArrayList();
        Iterator<SAMsgItem> it = itemList.iterator();
        while (it.hasNext()) {
            SAMsgItem item = it.next();
            SANewMsgItem newItem = getNewMsgItem(item, requestId);
            if (newItem != null) {
                newItemList.add(newItem);
            } else {
                badList.add(item);
            }
        }
        if (!SAAccessoryConfig.getEnableDeletedMsgSync() && badList.size() > 0) {
            deleteEvents(this.mContext, badList);
        }
        return newItemList;
    }

    public ArrayList<SANewMsgItem> convertToNewMsgItemByMDC(ArrayList<SAMsgItem> itemList, int requestId, HashMap<Long, SASendMessageInfo> infoMap) {
        if (itemList == null || infoMap == null) {
            return null;
        }
        ArrayList<SANewMsgItem> newItemList = new ArrayList();
        for (SAMsgItem item : itemList) {
            SASendMessageInfo itemInfo = infoMap.get(Long.valueOf(item.mMsgId));
            if (itemInfo != null) {
                SANewMsgItem newItem = getNewMsgItemByMDC(item, requestId, itemInfo.getCorrelationId(), itemInfo.getobjectId());
                if (newItem != null) {
                    newItemList.add(newItem);
                }
            }
        }
        return newItemList;
    }

    /**
     * Returns null for a null or empty list, never an empty array.
     */
    private static long[] convertListToLong(ArrayList<Long> msgArray) {
        if (msgArray == null || msgArray.size() <= 0) {
            return null;
        }
        int size = msgArray.size();
        long[] idArray = new long[size];
        for (int i = 0; i < size; i++) {
            idArray[i] = msgArray.get(i).longValue();
        }
        return idArray;
    }

    private boolean isRcsFt(int msgType) {
        return msgType == 8 || msgType == 12;
    }

    private boolean isSupportMdec(int msgType) {
        return msgType == 1 || msgType == 0 || msgType == 7 || msgType == 8;
    }

    public static class RcsFileDetails {
        int mDataSize;
        String mDataString;
        String mContentType;
        String mFileName;
        String mDataType;

        public RcsFileDetails(String contentType, String fileName, String dataType) {
            this.mContentType = contentType;
            this.mFileName = fileName;
            this.mDataType = dataType;
        }

        public void setData(String dataString, int dataSize) {
            this.mDataString = dataString;
            this.mDataSize = dataSize;
        }

        public String getFileName() {
            return this.mFileName;
        }

        public String getContentType() {
            return this.mContentType;
        }

        public String getDataType() {
            return this.mDataType;
        }

        public String getData() {
            return this.mDataString;
        }

        public int getDataSize() {
            return this.mDataSize;
        }
    }

    public static class SlideDeatils {
        String mAudioName;
        int mDataSize;
        String mDataString;
        String mFileName;
        String mText;
        String mType;
        int mSlideNumber;
        int mLayoutType;

        public SlideDeatils(int slideNumber, int layoutType) {
            this.mSlideNumber = slideNumber;
            this.mLayoutType = layoutType;
        }

        public void setFileNameAndPath(String fileName, String type) {
            this.mFileName = fileName;
            this.mType = type;
        }

        public void setAudioNameAndPath(String audioName) {
            this.mAudioName = audioName;
        }

        public void setText(String text) {
            this.mText = text;
        }

        public void setData(String dataString, int dataSize) {
            this.mDataString = dataString;
            this.mDataSize = dataSize;
        }

        public String getFileName() {
            return this.mFileName;
        }

        public String getAudioName() {
            return this.mAudioName;
        }

        public String getText() {
            return this.mText;
        }

        public String getType() {
            return this.mType;
        }

        public int getSlideNumber() {
            return this.mSlideNumber;
        }

        public String getData() {
            return this.mDataString;
        }

        public int getDataSize() {
            return this.mDataSize;
        }

        public int getLayoutType() {
            return this.mLayoutType;
        }
    }

    public static class FilePathDetails {
        String mFileName;
        String mFilePath;
        int mSlideNumber;
        String mContentType;

        public FilePathDetails(String fileName, String filePath, int slideNumber, String contentType) {
            this.mFileName = fileName;
            this.mFilePath = filePath;
            this.mSlideNumber = slideNumber;
            this.mContentType = contentType;
        }

        public String getFileName() {
            return this.mFileName;
        }

        public String getFilePath() {
            return this.mFilePath;
        }

        public int getSlideNumber() {
            return this.mSlideNumber;
        }

        public String getContentType() {
            return this.mContentType;
        }
    }
}
