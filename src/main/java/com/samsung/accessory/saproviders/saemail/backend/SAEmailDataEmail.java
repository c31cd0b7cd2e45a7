/*
 * Reads the device's email provider through a ContentResolver and turns its rows into data for the
 * sync models: per-message state bits, account details, EAS policy sets, inline image payloads and
 * attachment metadata. Most public methods run one query, walk the cursor and close it in a
 * finally block, so a failing query yields a default (empty list, false, -1 or null) instead of an
 * exception. Notification filtering is a chain. queryAllNotifications groups rows by account.
 * Accounts with sync off are dropped, and, when isAfterOOSEmail holds, so are accounts whose
 * channel notifications are off. The items of showing accounts are then narrowed to messages whose
 * mailbox has type 0. Protocol checks go from the account row through hostAuthKeyRecv to the
 * host-auth protocol column.
 */
package com.samsung.accessory.saproviders.saemail.backend;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.SAEmailImageUri;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_DeviceToGear.PolicyDataSet;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_FullSync.AttachDataList;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_FullSync.EmailState;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_FullSync.ImageDataList;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_FullSync.PhoneNumberList;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the context and its resolver, so one instance can serve any account; each query opens
 * and closes its own cursor.
 */
public class SAEmailDataEmail {
    private static final String TAG = "SAEmailDataEmail";
    /**
     * Threshold for isMaxMsgLength: a body of 498 or more characters counts as reaching the
     * maximum.
     */
    private static final int SIZE_CHECK = 498;
    /**
     * Bit mask tested against the account row's flags column in getPartialAccountInfo when
     * settings are not read from the notification channel.
     */
    private static final int FLAGS_VIBRATE_ALWAYS = 2;
    /**
     * 51200 bytes; in doImageResizing an image at or below this size and at most 360 pixels wide
     * is sent unchanged.
     */
    private static final int MAX_FILE_SIZE = 50 * 1024;
    public static final int MESSAGE_SMS = 256;
    /**
     * Columns read by getEasAccountIds: the account id and the key into the host-auth table used
     * to look up the protocol.
     */
    private static final String[] ACCOUNT_PROJECTION = new String[] {
        "_id", "hostAuthKeyRecv",
    };
    private Context mContext = null;
    /**
     * Cached from the context in the constructor and used by nearly every query here.
     */
    private ContentResolver mContent = null;
    
    public SAEmailDataEmail(Context context) {
        this.mContext = context;
        mContent = mContext.getContentResolver();
    }

    /**
     * Returns one EmailState per message matching the per-account selection, with the timestamp
     * bounded by sTime and eTime, newest first. The selection text lives in SAEmailConfig, and its
     * three placeholders receive account id, start and end in that order. An empty list means no
     * rows. null means the query or a row conversion threw, so callers must tell the two apart.
     */
    public ArrayList<EmailState> getStatesForEachAccount(int accId, long sTime, long eTime) {
        EmailState tempData = null;
        // The protocol is resolved once before the loop because it decides which column
        // handleEmailState reads as the flag status for every row.
        boolean isEasAccount = isEasAccount(accId)[0];

        ArrayList<EmailState> tempDataList = new ArrayList<EmailState>();

        Cursor cursor = null;
        Uri tUri = null;
        String[] KEY_PROJECTION = null;
        String WHERE = null;
        String[] WHERE_ARGS = null;
        {
            // get mailbox
            tUri = SAEmailConfig.getMessageUri();
            KEY_PROJECTION = SAEmailConfig.MSG_STATE_PROJECTION;
            WHERE = SAEmailConfig.PER_ACCOUNT_INBOX_EMAIL_STATE_SELECTION;
            WHERE_ARGS = new String[] {
                    Integer.toString(accId), Long.toString(sTime), Long.toString(eTime)
            };

            try {
                cursor = mContent.query(tUri, KEY_PROJECTION, WHERE, WHERE_ARGS, "timestamp DESC");

                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        int count = cursor.getCount();

                        // Reads at most getCount rows and stops early if moveToNext fails, so the
                        // cursor never reads past its last row.
                        for (int i = 0; i < count; i++) {
                            tempData = handleEmailState(cursor, isEasAccount);

                            tempDataList.add(tempData);

                            if (cursor.moveToNext() == false) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "getStatesForEachAccount : " + e.toString());
                // Unlike most methods here, this one returns null on failure instead of the rows
                // gathered so far.
                return null;
            } finally {
                SAEmailUtils.closeCursor(cursor);
            }
        }

        return tempDataList;
    }
    
    /**
     * Groups notification rows for one account. The constructor records the first message, and
     * mIsShowing becomes true when any row of the account has type 1.
     */
    private static class NotiAccount {
        private int mAccId = 0;
        private boolean mIsShowing = false;
        private ArrayList<NotiItem> mItemiList = new ArrayList<NotiItem>();
        public NotiAccount(int accId, int messageId, int type) {
            mAccId = accId;
            // type 1: the notification is showing
            if (type == 1) {
                mIsShowing = true;
            }
            mItemiList.add(new NotiItem(messageId, type));
        }
        public int getAccId() {
            return mAccId;
        }
        public boolean isShowing() {
            return mIsShowing;
        }
        /**
         * Only raises the flag: when it is already true the call returns early, so passing false
         * never clears it.
         */
        public void setIsShowing(boolean showing) {
            if(mIsShowing) {
                return;
            }
            mIsShowing = showing;
        }
        public ArrayList<NotiItem> getItemList() {
            return mItemiList;
        }
        
    }
    
    /**
     * One notification row: a message id and the type last written for it by
     * queryAllNotifications.
     */
    private static class NotiItem {
        private int mMsgId = 0;
        private int mType = 0;
        public NotiItem(int messageId, int type) {
            mMsgId = messageId;
            mType = type;
        }
        /**
         * Widens the int id to long; comparisons with int message ids still match by value.
         */
        public long getMsgId() {
            return mMsgId;
        }
        public void setType(int type) {
            mType = type;
        }
    }
    
    /**
     * Reads every notification row and folds the rows into one NotiAccount per account id, in the
     * order the accounts first appear. A repeated message id within an account updates the
     * existing item's type instead of adding a duplicate. Example: rows (acc 3, msg 10, type 0),
     * (3, 11, 1) and (3, 10, 1) give one account with items 10 and 11, both type 1, and showing
     * true. On an exception the accounts built so far are returned, never null.
     */
    private ArrayList<NotiAccount> queryAllNotifications() {
        ArrayList<NotiAccount> notiAccountList = new ArrayList<NotiAccount>();
        // No selection is used, so the rows of every account arrive in one cursor.
        Uri tUri = SAEmailConfig.NEW_EMAIL_NOTIFICATION_NEW_MESSAGE_CONTENT_URI;
        String[] KEY_PROJECTION = SAEmailConfig.NOTI_PROJECTION;
        Cursor cursor = null;
        try {
            cursor = mContent.query(tUri, KEY_PROJECTION, null, null, null);
            
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int count = cursor.getCount();

                    for (int i = 0; i < count; i++) {
                        int accId = cursor.getInt(cursor.getColumnIndex("accountId"));
                        int messageId = cursor.getInt(cursor.getColumnIndex("messageId"));
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        int index = -1;
                        // Linear search for an existing group for this account; index stays -1
                        // when this is the account's first row.
                        for (int n = 0; n < notiAccountList.size(); n++) {
                            if (accId == notiAccountList.get(n).getAccId()) {
                                index = n;
                                break;
                            }
                        }
                        if (index != -1) {
                            NotiAccount notiAccount = notiAccountList.get(index);
                            
                            ArrayList<NotiItem> notiItemList = notiAccount.getItemList();
                            
                            // Linear search inside the account for the same message id, so a
                            // repeat row updates the existing item instead of adding a second one.
                            int _index = -1;
                            for (int m = 0; m < notiItemList.size(); m++) {
                                if (messageId == notiItemList.get(m).getMsgId()) {
                                    _index = m;
                                    break;
                                }
                            }

                            if (_index != -1) {
                                NotiItem notiItem = notiItemList.get(_index);
                                notiItem.setType(type);
                                
                                if (!notiAccount.isShowing()) {
                                    if (type == 1) {
                                        notiAccount.setIsShowing(true);
                                    }
                                }
                            } else {
                                notiItemList.add(new NotiItem(messageId, type));
                                if (!notiAccount.isShowing()) {
                                    if (type == 1) {
                                        notiAccount.setIsShowing(true);
                                    }
                                }
                            }
                        } else {
                            // First row of an account: the constructor both creates the group and
                            // sets showing from this row's type.
                            notiAccountList.add(new NotiAccount(accId, messageId, type));
                        }
                        if (cursor.moveToNext() == false) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "queryAllNotifications : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }
        return notiAccountList;
    }
    
    /**
     * Keeps, in order, only the accounts for which SAEmailUtils.isAccountSyncOff returns false;
     * the input list is not modified.
     */
    private ArrayList<NotiAccount> getSyncOnNotiAccountList(ArrayList<NotiAccount> notiAccList) {
        ArrayList<NotiAccount> accountList = new ArrayList<SAEmailDataEmail.NotiAccount>();
        
        for (int i = 0; i < notiAccList.size(); i++) {
            NotiAccount account =  notiAccList.get(i);
            if (!SAEmailUtils.isAccountSyncOff(account.getAccId(), mContext)) {
                accountList.add(account);
            }
        }
        return accountList;
    }
    
    /**
     * Flattens item lists into one list. Every item of a showing account is included whatever its
     * own type, and no item of a non-showing account is included.
     */
    private ArrayList<NotiItem> getShowingNotifications(ArrayList<NotiAccount> notiAccList) {
        ArrayList<NotiItem> notiItemList = new ArrayList<NotiItem>();
        
        for (int i = 0; i < notiAccList.size(); i++) {
            NotiAccount account =  notiAccList.get(i);
            if(account.isShowing()) {
                ArrayList<NotiItem> list = account.getItemList();
                for (int j = 0; j < list.size(); j++) {
                    notiItemList.add(list.get(j));
                }
            }
        }
        return notiItemList;
    }
    
    /**
     * Narrows notification items to the message ids whose mailbox has type 0. The message query
     * uses one OR clause per item; for example, items 5 and 9 give "_id= 5 OR _id= 9". Mailbox
     * keys found to be type 0 are remembered in mailboxKeyList, so later messages in the same
     * mailbox skip the mailbox query. Keys of other types are not remembered and are queried again
     * for each message. getSyncOnShowingInboxNotisFromNotiDb calls this only with a non-empty
     * list, which keeps the selection from being empty.
     */
    private ArrayList<Integer> getShowingNotiInboxMessages(ArrayList<NotiItem> notiItemList) {
        ArrayList<Integer> notiInboxList = new ArrayList<Integer>();
        StringBuffer whereBuffer = new StringBuffer();
        for(int j=0;j<notiItemList.size();j++) {
            NotiItem notiItem = notiItemList.get(j);
            whereBuffer.append("_id= ");
            whereBuffer.append(notiItem.getMsgId());
            if(j<notiItemList.size()-1) {
                whereBuffer.append(" OR ");
            }
        }
        Cursor msgCursor = null;
        Uri tUri = SAEmailConfig.getMessageUri();
        String[] projection = SAEmailConfig.MSG_MAILBOX_KEY_PROJECTION;
        String selection = whereBuffer.toString();
        
        Cursor mailboxCursor = null;
        Uri tMsUri = SAEmailConfig.getMailboxUri();
        String[] mailboxProjection = SAEmailConfig.MAILBOX_TYPE_PROJECTION;
        boolean bExist = false;
        ArrayList<Integer> mailboxKeyList = new ArrayList<Integer>();
        
        try {
            msgCursor = mContent.query(tUri, projection, selection, null, null);
            
            if (msgCursor != null && msgCursor.getCount() > 0) {
                if (msgCursor.moveToFirst()) {
                    int count = msgCursor.getCount();

                    for (int i = 0; i < count; i++) {
                        // Reset for each message so that a hit on the previous row does not carry
                        // over.
                        bExist = false;
                        
                        int msgId = msgCursor.getInt(msgCursor.getColumnIndex("_id"));
                        int msgMailboxKey = msgCursor.getInt(msgCursor.getColumnIndex("mailboxkey"));
                        for(int p=0;p<mailboxKeyList.size();p++) {
                            if(mailboxKeyList.get(p) == msgMailboxKey) {
                                bExist = true;
                                notiInboxList.add(msgId);
                                break;
                            }
                        }
                        if(!bExist) {
                            // The mailbox key is concatenated into the selection as a number, so
                            // no selection arguments are needed.
                            String mWhere = "_id= " + msgMailboxKey;
                            // Closes the previous mailbox cursor before the variable is reused, so
                            // only the latest one is left for the finally block.
                            SAEmailUtils.closeCursor(mailboxCursor);
                            mailboxCursor = mContent.query(tMsUri, mailboxProjection, mWhere, null, null);
                        
                            if (mailboxCursor != null && mailboxCursor.getCount() > 0) {
                                if (mailboxCursor.moveToFirst()) {
                                    int typeValue = mailboxCursor.getInt(mailboxCursor.getColumnIndex("type"));
                                    // mailbox type 0 is the inbox
                                    if (typeValue == 0) {
                                        notiInboxList.add(msgId);
                                        mailboxKeyList.add(msgMailboxKey);
                                    }
                                }
                            }
                        }
                        if (msgCursor.moveToNext() == false) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "getShowingNotiInboxMessages : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(msgCursor);
            // mailboxCursor holds only the last lookup; the earlier ones were already closed
            // inside the loop.
            SAEmailUtils.closeCursor(mailboxCursor);
        }
        return notiInboxList;
    }
    
    /**
     * Reads the PACKAGE_INFO row of the notification provider and checks column 0. It defaults to
     * true, so a missing row, a null cursor or a failed query all count as enabled; only a value
     * other than 1 disables.
     */
    public boolean isEmailSettingsNotiEnabled() {
        Uri tUri = SAEmailConfig.NEW_EMAIL_NOTIFICATION_CONTENT_URI.buildUpon().appendPath("PACKAGE_INFO").build();
        boolean bEnabled = true;
        Cursor cursor = null;
        try {
            cursor = mContent.query(tUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int notiEnabled = cursor.getInt(0);
                if (notiEnabled != 1) {    //0 is disabled
                    bEnabled = false;
                }
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "get noti info : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }
        return bEnabled;
    }

    /**
     * Entry point of the notification chain. Each stage runs only when the previous stage left
     * something, and the result is an empty list, never null, whenever a stage empties out. The
     * channel stage runs only when SAEmailConfig.isAfterOOSEmail is true for the context.
     */
    public ArrayList<Integer> getSyncOnShowingInboxNotisFromNotiDb() {
        ArrayList<Integer> showingInboxList = new ArrayList<Integer>();
        ArrayList<NotiAccount> notiAccList = queryAllNotifications();
        if(notiAccList.size() != 0) {
            notiAccList = getSyncOnNotiAccountList(notiAccList);
            if(notiAccList.size() != 0) {
                if(SAEmailConfig.isAfterOOSEmail(mContext)) {
                    notiAccList = getEmailChannelNotification(notiAccList);
                }
                if(notiAccList.size() != 0) {
                    ArrayList<NotiItem> notiItemList = getShowingNotifications(notiAccList);
                    if(notiItemList.size() != 0) {
                        showingInboxList = getShowingNotiInboxMessages(notiItemList);
                    }
                }
            }
        }
        
        return showingInboxList;
    }

    /**
     * Queries the CHANNEL_INFO row under the account id path segment and reads column 2. Like
     * isEmailSettingsNotiEnabled it defaults to true, so a missing row or a failed query keeps the
     * account.
     */
    public boolean isChannelNotiEnabled(NotiAccount account) {
        // checks whether notifications are enabled for this account's channel
        Uri tUri = SAEmailConfig.NEW_EMAIL_NOTIFICATION_CONTENT_URI.buildUpon().appendPath(Long.toString(account.getAccId())).appendPath("CHANNEL_INFO").build();
        Cursor cursor = null;
        boolean bEnabled = true;
        try {
            cursor = mContext.getContentResolver().query(tUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int cNotificationEnabled = cursor.getInt(2);      //CHANNEL_NOTIFICATION_ENABLED is at index 2
                if (cNotificationEnabled != 1) {    //0 is disabled
                    bEnabled = false;
                    SAEmailNotiLogs.LogE(TAG, "notification off for account " + account.getAccId());
                }
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "get noti info : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }
        return bEnabled;
    }

    /**
     * Keeps, in order, the accounts for which isChannelNotiEnabled is true, costing one provider
     * query per account.
     */
    private ArrayList<NotiAccount> getEmailChannelNotification(ArrayList<NotiAccount> notiAccList) {
        ArrayList<NotiAccount> accountList = new ArrayList<SAEmailDataEmail.NotiAccount>();
        
        for (int i = 0; i < notiAccList.size(); i++) {
            NotiAccount account =  notiAccList.get(i);
            if (isChannelNotiEnabled(account)) {
                accountList.add(account);
            }
        }
        return accountList;
    }
    
    /**
     * Builds an EmailState from the cursor's current row by OR-ing bits: 1 for unread or 2 for
     * read. For EAS, flagStatus maps 0 to 4, 1 to 0x10 and 2 to 8. For other accounts,
     * flagFavorite maps 0 to 4 and 1 to 8. Other values add no bit. Example: an unread EAS row
     * with flagStatus 2 and IRMLicenseFlag -1 gives 1|8 = 9. A read non-EAS row with flagFavorite
     * 1 and IRMLicenseFlag 0 gives 2|8|0x20 = 42. The cursor must already be on a row; it is not
     * moved.
     */
    private EmailState handleEmailState(Cursor cursor, boolean isEASAccount) {
        EmailState tempData;

        int columnIdx = -1;
        int id = -1;
        long flagRead = 0;
        int flagStatus = 0;
        long irmLicenseFlag = 0;
        {
            columnIdx = cursor.getColumnIndex("_id");
            id = cursor.getInt(columnIdx);// ## cursor._id is integer
                                          // it should be long
            
            columnIdx = cursor.getColumnIndex("flagRead");
            flagRead = cursor.getLong(columnIdx);
            
            // The column read depends on the protocol; both values land in flagStatus and are
            // decoded differently below.
            if (isEASAccount) {
                columnIdx = cursor.getColumnIndex("flagStatus");
                flagStatus = cursor.getInt(columnIdx);
            } else {
                columnIdx = cursor.getColumnIndex("flagFavorite");
                flagStatus = cursor.getInt(columnIdx);
            }

            columnIdx = cursor.getColumnIndex("IRMLicenseFlag");
            irmLicenseFlag = cursor.getLong(columnIdx);
        }

        int state = 0;

        // Any non-zero flagRead counts as read.
        if (flagRead == 0) {// 0
            state |= 1;
        } else {// 1
            state |= 2;
        }

        if (isEASAccount) {
            if (flagStatus == 0) {// 0
                state |= 4;
            } else if (flagStatus == 1) {// 1
                state |= 0x10;
            } else if (flagStatus == 2) {// 2
                state |= 8;
            }
        } else {
            if (flagStatus == 0) {// 0
                state |= 4;
            } else if (flagStatus == 1) {// 1
                state |= 8;
            }
        }

        // 0x20 marks an IRM-licensed message
        if (irmLicenseFlag != -1)
            state |= 0x20;

        tempData = new EmailState(id, state);

        return tempData;
    }

    /**
     * Scans from the first row for the first row whose messageKey equals messageId and returns its
     * position, leaving the cursor on that row. Returns -1 for a null or empty cursor or when
     * nothing matches. With no match the cursor ends past its last row, so callers must reposition
     * it before reading.
     */
    public int getMessageBodyPosition(int messageId, Cursor msgbodyCusor) {

        if ((msgbodyCusor != null) && (msgbodyCusor.getCount() > 0)) {
            if (msgbodyCusor.moveToFirst()) {
                do {
                    if (msgbodyCusor.getInt(msgbodyCusor
                            .getColumnIndex("messageKey")) == messageId) {
                        return msgbodyCusor.getPosition();
                    }

                } while (msgbodyCusor.moveToNext());

            }
        }
        return -1;

    }
    
    /**
     * Chooses between the untouched image and a resized copy, judged by size, which is the stored
     * attachment size rather than a measured one. Example: a 40000-byte image 300 pixels wide is
     * sent as is; one of 60000 bytes, or 400 pixels wide, goes through getResizedImageData with
     * 360, 360 and 102400. Any exception, including one from building SAEmailImageUri, gives null,
     * and getImageData then leaves that entry without data.
     */
    private byte[] doImageResizing(Uri imageUri, int size) {
        byte[] rawData = null; // the byte[] contains image
        Log.i(TAG, "uri = " + imageUri);

        try {
            SAEmailImageUri imgUri = new SAEmailImageUri(mContext, imageUri);

            Log.i(TAG, "size = " + size);
            if (size <= MAX_FILE_SIZE && imgUri.mWidth <= 360) {
                rawData = imgUri.getOriginalImageData(mContext);
                Log.i(TAG, "send original image.");
            } else {
                rawData = imgUri.getResizedImageData(360, 360,
                        102400, imageUri, mContext);
                Log.i(TAG, "send resized image.");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "****resizing failed****");
            return null;
        }

        return rawData;
    }

    /**
     * Looks up the host-auth row by id and reads the protocol column of the first row only. The
     * account counts as EAS only when that value is exactly the lowercase string eas; no row, a
     * null value or a failed query gives false.
     */
    private boolean isProtocolEas(long hostAuthRecvId) {
        Boolean isEas = false;

        Uri tUri = SAEmailConfig.getHostauthUri();
        String[] KEY_PROJECTION = {
                "protocol"
        };
        String WHERE = "_id =" + hostAuthRecvId;
        Cursor cursor = null;

        try {
            cursor = mContent.query(tUri, KEY_PROJECTION, WHERE, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String protocol = cursor.getString(0);
                if ("eas".equals(protocol)) {
                    isEas = true;
                }
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "isProtocolEas : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }

        return isEas;
    }
    
    /**
     * Reads the PasswordMode policy row of the account; a value above 0 marks it as an IT policy
     * account. No row, a value of 0 or less, or a failed query gives false.
     */
    public boolean isItPolicyAccount(int accountId) {
        Uri tUri = SAEmailConfig.getPolicyUri();
        String[] KEY_PROJECTION = {
                "value"
        };
        
        String WHERE = "account_id = " + accountId + " AND name = 'PasswordMode'";
        
        Cursor cursor = null;
        boolean itPolicyAccount = false;
        int passwordMode;

        try {
            cursor = mContent.query(tUri, KEY_PROJECTION, WHERE, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                passwordMode = cursor.getInt(0);
                if (passwordMode > 0) {
                    itPolicyAccount = true;
                }
            }

        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "isItPolicyAccount : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }

        return itPolicyAccount;
    }

    /**
     * Returns a two-element array. Index 0 tells whether the receive host-auth protocol is EAS;
     * index 1 tells whether the account has a positive PasswordMode policy. The policy lookup runs
     * only for EAS accounts, so index 1 is false for any other account. If the account row is
     * missing or the query fails, both are false. getStatesForEachAccount reads only index 0.
     */
    public boolean[] isEasAccount(int accId) {
        Uri tUri = SAEmailConfig.getAccountUri();
        String[] KEY_PROJECTION = {
            "hostAuthKeyRecv"
        };
        String WHERE = "_id =" + accId;
        Cursor cursor = null;
        boolean easAccount = false;
        boolean itPolicy = false;
        try {
            cursor = mContent.query(tUri, KEY_PROJECTION, WHERE, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                easAccount = isProtocolEas(cursor.getLong(0));
                if(easAccount) {
                    itPolicy = isItPolicyAccount(accId);
                }
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "isEasAccount : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }
        boolean[] bArr = {
                easAccount,itPolicy
        };

        return bArr;
    }

    /**
     * Gathers display data for one account from the account row plus extra lookups. The alert type
     * combines two facts: 3 for ringtone plus vibrate-always, 2 for ringtone only, 1 for vibrate
     * only and 0 for neither. It stays -1 when the account row is missing or the query throws. The
     * IT policy check runs first, whatever the protocol. An object is always returned, with null
     * names and size -1 when nothing was read.
     */
    public PartialAccountInfo getPartialAccountInfo(int accountId) {

        String accountName = null;
        String displayName = null;
        int alertType = -1;
        boolean isProtocolEasAccount = false;
        boolean isITPolicyAccount = false;
        int emailSize = -1;

        do { // act as a block
            Cursor cursor = null;

            isITPolicyAccount = isItPolicyAccount(accountId);

            Uri tUri = SAEmailConfig.getAccountUri();
            String WHERE = "_id =" + accountId;

            // Decides where ringtone and vibrate settings come from: the notification channel
            // provider when true, otherwise the flags and ringtoneUri columns of the account row.
            boolean isKitkat = SAEmailConfig.isAfterOOSEmail(mContext);

            try {
                cursor = mContent.query(tUri, null, WHERE, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    accountName = cursor.getString(cursor.getColumnIndex("emailAddress"));
                    displayName = cursor.getString(cursor.getColumnIndex("displayName"));
                    // The receive host-auth key costs one more query through isProtocolEas to get
                    // the protocol.
                    long hostAuthRecvId = cursor.getLong(cursor.getColumnIndex("hostAuthKeyRecv"));
                    isProtocolEasAccount = isProtocolEas(hostAuthRecvId);
                    emailSize = cursor.getInt(cursor.getColumnIndex("emailSize"));
                    boolean bRingtoneUriPresent = false;
                    boolean bFlagVibrateAlways = false;
                    if(isKitkat) {
                        // Column 0 of the channel row is read as the ringtone string and column 1
                        // as the vibrate setting. A failure here is logged and leaves both false
                        // without aborting the outer account read.
                        Uri notiChannHandertUri = SAEmailConfig.NEW_EMAIL_NOTIFICATION_CONTENT_URI.buildUpon().appendEncodedPath(Long.toString(accountId)).appendEncodedPath("/CHANNEL_INFO").build();
                        Cursor notiCursor = null;
                        try {
                            notiCursor = mContent.query(notiChannHandertUri, null, null, null, null);
                            if (notiCursor != null && notiCursor.moveToFirst()) {
                                String ringy = notiCursor.getString(0);
                                if (ringy != null) {
                                    bRingtoneUriPresent = true;
                                }
                                
                                if (notiCursor.getInt(1) == 1) {    //0 is disabled
                                    bFlagVibrateAlways = true;
                                }
                            }
                        } catch (Exception e) {
                            SAEmailNotiLogs.LogE(TAG, "get noti info : " + e.toString());
                        } finally {
                            SAEmailUtils.closeCursor(notiCursor);
                        }
                    } else {
                        // Example: flags 6 has bit 2 set, so vibrate-always is on; flags 5 does
                        // not.
                        int flag = cursor.getInt(cursor.getColumnIndex("flags"));
                        String ringy = cursor.getString(cursor.getColumnIndex("ringtoneUri"));
                        if (ringy != null) {
                            bRingtoneUriPresent = true;
                        }
                        if ((flag & FLAGS_VIBRATE_ALWAYS) != 0) {
                            bFlagVibrateAlways = true;
                        }
                    }
                    
                    if (bRingtoneUriPresent) {
                        if (bFlagVibrateAlways) {
                            alertType = 3;
                        } else {
                            alertType = 2;
                        }
                    } else {
                        if (bFlagVibrateAlways) {
                            alertType = 1;
                        } else {
                            alertType = 0;
                        }
                    }
                }
            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "getPartialAccountInfo : " + e.toString());
            } finally {
                SAEmailUtils.closeCursor(cursor);
            }

        } while (false);

        return new PartialAccountInfo(accountName, displayName, alertType, isProtocolEasAccount, isITPolicyAccount, emailSize);
    }
    
    /**
     * Lists, in cursor order, the ids of accounts whose receive host-auth protocol is EAS. Each
     * account costs one extra host-auth query through isProtocolEas. An exception stops the scan
     * and returns the ids found so far.
     */
    public List<Integer> getEasAccountIds() {
        List<Integer> easAccountsIdList = new ArrayList<Integer>();
        Uri tUri = SAEmailConfig.getAccountUri();
        String[] KEY_PROJECTION = ACCOUNT_PROJECTION;
        Cursor cursor = null;
        try {
            cursor = mContent.query(tUri, KEY_PROJECTION, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int accountId = cursor.getInt(cursor.getColumnIndex("_id"));
                    if (isProtocolEas(cursor.getLong(cursor.getColumnIndex("hostAuthKeyRecv")))) {
                        easAccountsIdList.add(accountId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "getEasAccountIds : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }
        return easAccountsIdList;
    }

    /**
     * Returns the account's policy set, or null when it has no policy rows. When PasswordMode is
     * 0, setDefaultValueForOptionals runs, so callers see its defaults instead of stored optional
     * values.
     */
    public PolicyDataSet getAccountEASpolicy(int accountId) {
        PolicyDataSet policyData;

        policyData = queryPolicies(accountId);
        
        if(policyData == null) {
            return null;
        }

        if (policyData.getPolicyPasswordMode() == 0) {
            policyData.setDefaultValueForOptionals();
        }

        return policyData;
    }

    /**
     * Walks the account's name/value policy rows and copies each known name into the matching
     * setter. Unknown names are ignored, and a later row with the same name overwrites an earlier
     * one. Boolean policies are true only for the text true in any case. AllowBluetoothMode is
     * true only for an integer above 1. found is set before the loop, so if a row throws partway,
     * for example on a null text value, the partly filled policy is still returned.
     */
    private PolicyDataSet queryPolicies(int accountId) {

        boolean found = false;
        PolicyDataSet policy = new PolicyDataSet();
        Uri tUri = SAEmailConfig.getPolicyUri();
        String WHERE = "account_id = " + accountId;

        Cursor cursor = null;

        try {
            cursor = mContent.query(tUri, null, WHERE, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                found = true;
                cursor.moveToFirst();
                // A continue inside a do-while jumps to the while test, so each matched name still
                // advances the cursor.
                do {
                    String sKey = cursor.getString(cursor.getColumnIndex("name"));
                    int iValueIndex = cursor.getColumnIndex("value");

                    // One value fills two fields: the enabled flag is true for any non-zero mode,
                    // and the mode itself is stored unchanged.
                    if (sKey.equals("PasswordMode")) {
                        policy.setPolicyDevicePasswordEnabled(cursor.getInt(iValueIndex) != 0);
                        policy.setPolicyPasswordMode(cursor.getInt(iValueIndex));
                        continue;
                    }
                    if (sKey.equals("AllowSimpleDevicePassword")) {
                        policy.setPolicyAllowSimpleDevicePassword(cursor.getString(iValueIndex).equalsIgnoreCase("true"));
                        continue;
                    }
                    if (sKey.equals("MinPasswordComplexCharacters")) {
                        policy.setPolicyMinPasswordComplexChars(cursor.getInt(iValueIndex));
                        continue;
                    }
                    if (sKey.equals("MinDevicePasswordLength")) {
                        policy.setPolicyMinDevicePasswordLength(cursor.getInt(iValueIndex));
                        continue;
                    }
                    if (sKey.equals("MaxDevicePasswordFailedAttempts")) {
                        policy.setPolicyMaxDevicePasswordFailedAttempts(cursor.getInt(iValueIndex));
                        continue;
                    }
                    if (sKey.equals("MaxInactivityTime")) {
                        policy.setPolicyMaxInactivityTime(cursor.getInt(iValueIndex));
                        continue;
                    }
                    if (sKey.equals("PasswordRecoveryEnabled")) {
                        policy.setPolicyPasswordRecoveryEnabled(cursor.getString(iValueIndex).equalsIgnoreCase("true"));
                        continue;
                    }
                    if (sKey.equals("DevicePasswordExpiration")) {
                        policy.setPolicyDevicePasswordExpiration(cursor.getInt(iValueIndex));
                        continue;
                    }
                    if (sKey.equals("DevicePasswordHistory")) {
                        policy.setPolicyDevicePasswordHistory(cursor.getInt(iValueIndex));
                        continue;
                    }
                    if (sKey.equals("RequireDeviceEncryption")) {
                        policy.setPolicyRequireDeviceEncryption(cursor.getString(iValueIndex).equalsIgnoreCase("true"));
                        continue;
                    }
                    if (sKey.equals("AllowBluetoothMode")) {
                        policy.setPolicyAllowBluetooth(cursor.getInt(iValueIndex) > 1);
                        continue;
                    }
                    if (sKey.equals("AllowBrowser")) {
                        policy.setPolicyAllowBrowser(cursor.getString(iValueIndex).equalsIgnoreCase("true"));
                        continue;
                    }
                    if (sKey.equals("AllowCamera")) {
                        policy.setPolicyAllowCamera(cursor.getString(iValueIndex).equalsIgnoreCase("true"));
                        continue;
                    }
                    if (sKey.equals("AllowPOPIMAPEmail")) {
                        policy.setPolicyAllowPopimapEmail(cursor.getString(iValueIndex).equalsIgnoreCase("true"));
                        continue;
                    }
                    if (sKey.equals("AllowDesktopSync")) {
                        policy.setPolicyAllowDesktopSync(cursor.getString(iValueIndex).equalsIgnoreCase("true"));
                        continue;
                    }
                    if (sKey.equals("AllowInternetSharing")) {
                        policy.setPolicyAllowInternetSharing(cursor.getString(iValueIndex).equalsIgnoreCase("true"));
                        continue;
                    }
                    if (sKey.equals("AllowStorageCard")) {
                        policy.setPolicyAllowStorageCard(cursor.getString(iValueIndex).equalsIgnoreCase("true"));
                        continue;
                    }
                    if (sKey.equals("AllowTextMessaging")) {
                        policy.setPolicyAllowTextMessaging(cursor.getString(iValueIndex).equalsIgnoreCase("true"));
                        continue;
                    }
                    if (sKey.equals("AllowWifi")) {
                        policy.setPolicyAllowWifi(cursor.getString(iValueIndex).equalsIgnoreCase("true"));
                        continue;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "queryPolicies : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }

        // Without rows the method logs and returns null, which getAccountEASpolicy passes on to
        // its caller.
        if (found) {
            return policy;
        }
        SAEmailNotiLogs.LogI(TAG, "No IT policy account : " + accountId);

        return null;
    }

    /**
     * Returns the emailAddress column of the account, or an empty string when no row matches or
     * the query fails.
     */
    public String getAccountNamebyId(int accountId) {
        String accountName = "";

        Uri tUri = SAEmailConfig.getAccountUri();
        String WHERE = "_id =" + accountId;
        Cursor cursor = null;

        try {
            cursor = mContent.query(tUri, null, WHERE, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                accountName = cursor.getString(cursor.getColumnIndex("emailAddress"));
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }

        return accountName;
    }
    
    /**
     * Returns the accountColorIndex column, or -1 when no row matches or the query fails.
     */
    public int getAccountColorbyId(int accountId) {
        Uri tUri = SAEmailConfig.getAccountUri();
        String WHERE = "_id =" + accountId;
        Cursor cursor = null;
        int color = -1;
        try {
            cursor = mContent.query(tUri, null, WHERE, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                color = cursor.getInt(cursor.getColumnIndex("accountColorIndex"));
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }
        return color;
    }

    /**
     * True when the body is 498 characters or longer; for example, 497 gives false and 498 gives
     * true. A null body throws.
     */
    public boolean isMaxMsgLength(String messageBody) {
        if (messageBody.length() >= SIZE_CHECK) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the list from the size alone: a negative size yields one entry with empty number and
     * type, and any other size an empty list. No provider is queried.
     */
    public ArrayList<PhoneNumberList> getPhoneNumbers(int messageSize) {
        ArrayList<PhoneNumberList> temArraylst = new ArrayList<PhoneNumberList>();
        if (messageSize < 0) {
            PhoneNumberList data = new PhoneNumberList();
            data.setMsgNumber("");
            data.setMsgType("");
            temArraylst.add(data);
        }
        return temArraylst;
    }

    /**
     * Collects the inline images of message msgKey whose contentId appears in msgContentUri. One
     * placeholder per id is joined with OR and bound to the list; for example, two ids and key 7
     * give "(contentId = ? OR contentId = ?) AND isInline == 1 AND messageKey = 7". Each matching
     * row is added even when it has no contentUri or resizing fails; in that case only the Base64
     * data is missing.
     */
    public ArrayList<ImageDataList> getImageData(List<String> msgContentUri, long msgKey) {
        ArrayList<ImageDataList> imageDataList = new ArrayList<ImageDataList>();

        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < msgContentUri.size(); i++) {
            // content ids are passed as selection arguments
            buff.append("contentId = ?");

            if (i < msgContentUri.size() - 1) {
                buff.append(" OR ");
            }

        }

        // Empty only when msgContentUri is empty; the query is then skipped and an empty list is
        // returned.
        if (!buff.toString().equals("")) {

            Cursor cursor = null;
            Uri tUri = SAEmailConfig.getAttachmentUri();
            String[] KEY_PROJECTION = {
                    "fileName", "mimeType",
                    "size", "contentId",
                    "contentUri", "messageKey",
                    "isInline"
            };
            String WHERE = "(" + buff.toString() + ") AND isInline == 1 AND messageKey = " + msgKey;

            try {
                // The array order matches the placeholder order, one argument per question mark.
                String[] WHERE_ARGS = msgContentUri.toArray(new String[0]);

                cursor = mContent.query(tUri, KEY_PROJECTION, WHERE, WHERE_ARGS, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {

                            ImageDataList imageData = new ImageDataList();
                            imageData.setContentId(cursor.getString(cursor
                                    .getColumnIndex("contentId")));
                            imageData.setContentType(cursor.getString(cursor
                                    .getColumnIndex("mimeType")));
                            imageData.setContentName(cursor.getString(cursor
                                    .getColumnIndex("fileName")));
                            imageData.setContentSize(cursor.getInt(cursor
                                    .getColumnIndex("size")));

                            if (cursor.getString(cursor.getColumnIndex("contentUri")) != null) {
                                Uri contentUri = Uri.parse(cursor.getString(cursor.getColumnIndex("contentUri")));
                                byte[] contentData = doImageResizing(contentUri, cursor.getInt(cursor.getColumnIndex("size")));
                                if (contentData != null) {
                                    // NO_WRAP keeps the Base64 text on a single line with no line
                                    // breaks.
                                    imageData.setContentData(Base64.encodeToString(contentData, Base64.NO_WRAP));
                                }
                            }

                            imageDataList.add(imageData);

                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "getImageData : " + e.toString());
            } finally {
                SAEmailUtils.closeCursor(cursor);
            }

        }
        return imageDataList;
    }

    /**
     * Lists the non-inline attachments of the message. Each entry's content id is the attachment
     * row _id, unlike getImageData, which uses the contentId column. In SQL a NULL isInline does
     * not satisfy != 1, so such rows are left out.
     */
    public ArrayList<AttachDataList> getAttachInfo(int messageKey) {
        ArrayList<AttachDataList> attachArrayList = new ArrayList<AttachDataList>();
        Cursor cursor = null;
        Uri tUri = SAEmailConfig.getAttachmentUri();
        String[] ATTACH_PROJECTION = {
                "_id", "fileName", "mimeType",
                "size", "messageKey", "isInline"
        };
        String WHERE = "messageKey=" + messageKey + " AND isInline != 1";

        try {
            cursor = mContent.query(tUri, ATTACH_PROJECTION, WHERE, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        AttachDataList attachData = new AttachDataList();
                        attachData.setContentId(cursor.getInt(cursor.getColumnIndex("_id")));
                        attachData.setContentType(cursor.getString(cursor.getColumnIndex("mimeType")));
                        attachData.setContentName(cursor.getString(cursor.getColumnIndex("fileName")));
                        attachData.setContentSize(cursor.getInt(cursor.getColumnIndex("size")));
                        attachArrayList.add(attachData);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "getAttachInfo : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }
        return attachArrayList;
    }

    /**
     * Returns null, and any string without a double quote, unchanged; only strings that contain a
     * quote go through replaceAll.
     */
    public String modifyString(String originString) {
        String modifiedString = originString;
        if (originString != null && originString.contains("\"")) {
            modifiedString = originString.replaceAll("\"", "\\\"");
        }
        return modifiedString;
    }

    /**
     * Plain holder returned by getPartialAccountInfo. imAlertType uses the 0 to 3 codes set there,
     * or -1 when unknown, and imEmailSize is -1 when the account row was not read.
     */
    public static class PartialAccountInfo {
        public String imAccountName;
        public String imDisplayName;
        public int imAlertType;
        public boolean imIsProtocolEasAccount;
        public boolean imIsITPolicyAccount;
        public int imEmailSize;
        PartialAccountInfo(String accountName, String displayName, int alertType, boolean isProtocolEasAccount, boolean isITPolicyAccount, int emailSize) {
            imAccountName = accountName;
            imDisplayName = displayName;
            imAlertType = alertType;
            imIsProtocolEasAccount = isProtocolEasAccount;
            imIsITPolicyAccount = isITPolicyAccount;
            imEmailSize = emailSize;
        }
    }

}
