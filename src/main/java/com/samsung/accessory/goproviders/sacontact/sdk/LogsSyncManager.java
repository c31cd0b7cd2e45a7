/*
 * Reads call-log and message-log rows from a content provider and can delete them by id. It uses
 * SAMSUNG_LOGS_URI when mIsSamsungDevice is set and LOGS_URI otherwise. Lightweight readers return
 * id, date and name lists, and full readers return complete records for an id list or a caller's
 * selection. Every query applies one filter: rows with logtype 200 or 300 are left out unless
 * isNeedMsgLogs() is true, which needs both the support flag fixed at construction and the
 * show_message_logs setting read fresh on each call. A failing query is logged, and its method
 * returns whatever rows it had already collected.
 */
package com.samsung.accessory.goproviders.sacontact.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.AllCallLogs;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.CallLogsInfo;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Constants;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2FeatureManager;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.util.ArrayList;

/**
 * One instance is bound to a Context and to the device flag given at construction. Apart from the
 * flag caches below, it keeps no state between calls.
 */
public class LogsSyncManager {
    private static final String TAG = "SALogsSyncManager";
    /**
     * The projection is chosen by device flag and SDK level in fetchRecordsForLogIDCursor and
     * getLogsListModelForTypeCursor. Only this array has sec_line_status, so on the other
     * projections that column lookup throws and the line status falls back to null.
     */
    private static final String[] COLUMNS_ALL_LOG_FOR_SAMSUNG_OVER_MARSHMALLOW = {"_id", "date", "type", "number", "duration", "name", "logtype", "lookup_uri", "raw_contact_id", "contactid", "cnap_name", "fname", "lname", "bname", "sim_id", "simnum", "presentation", "service_type", "sec_line_status", "subscription_component_name", "new"};
    private static final String[] COLUMNS_ALL_LOG_FOR_SAMSUNG_OVER_KITKAT = {"_id", "date", "type", "number", "duration", "name", "logtype", "lookup_uri", "raw_contact_id", "contactid", "cnap_name", "fname", "lname", "bname", "sim_id", "simnum", "presentation", "service_type", "new"};
    private static final String[] COLUMNS_ALL_LOG_FOR_SAMSUNG_UNDER_KITKAT = {"_id", "date", "type", "number", "duration", "name", "logtype", "lookup_uri", "raw_contact_id", "contactid", "cnap_name", "fname", "lname", "bname", "sim_id", "simnum", "service_type", "new"};
    /**
     * For the non-flagged device path, only this array includes presentation. With the array
     * below, the presentation lookup throws, and "0" is kept as the value.
     */
    private static final String[] COLUMNS_ALL_LOG_FOR_GED_OVER_KITKAT = {"_id", "date", "type", "number", "duration", "name", "presentation", "new"};
    private static final String[] COLUMNS_ALL_LOG_FOR_GED_UNDER_KITKAT = {"_id", "date", "type", "number", "duration", "name", "new"};
    private Context mContext;
    /**
     * Set once in the constructor. It stays false if checkMessageLogSupport() throws, because the
     * constructor swallows the Throwable.
     */
    private boolean mIsMsgLogsSupport = false;
    /**
     * A cache of the last value read by getIsShowMsgLogsOption(). It is overwritten on each call,
     * so the initial 1 is only seen before the first read.
     */
    private int mIsShowMsgLogsOption = 1;

    /**
     * Read once per class load. The "> 22" test selects API 23 (Marshmallow) and up, and "> 18"
     * selects API 19 (KitKat) and up.
     */
    private static final int mSdkVersion = Build.VERSION.SDK_INT;
    /**
     * Picks the URI, the projection and whether logtype filtering and counting apply.
     */
    private boolean mIsSamsungDevice;

    public LogsSyncManager(Context mContext, boolean isSamsungDevice) {
        this.mContext = mContext;
        this.mIsSamsungDevice = isSamsungDevice;
        // A failure in the feature check must not stop construction, so the flag keeps its false
        // default and message logs count as unsupported.
        try {
            this.mIsMsgLogsSupport = checkMessageLogSupport();
        } catch (Throwable th) {
        }
        SAContactB2LogUtil.secF(TAG, "Support Message logs: " + this.mIsMsgLogsSupport);
    }

    /**
     * Returns id, date and name for rows newer than mLastUpdateTime, or for all rows on a first
     * load, newest first. On the flagged path, call rows and message rows are capped separately by
     * callLogsCount and msgLogsCount. On the other path, every matching row is kept and both
     * counts are ignored.
     */
    public ArrayList<CallLogsInfo> getAllLogs(boolean isFirstTimeLoad, long mLastUpdateTime, int callLogsCount, int msgLogsCount) {
        SAContactB2LogUtil.I(TAG, "inside getAllLogs isFirstTimeLoad -> " + isFirstTimeLoad + " mLastUpdateTime -> " + mLastUpdateTime + " callCount -> " + callLogsCount + " msgCount -> " + msgLogsCount);
        String[] LOGS_PROJECTION = new String[]{"_id", "name", "date"};
        String[] SAMSUNG_LOGS_PROJECTION = new String[]{"_id", "name", "date", "logtype"};
        String selection = "date > ?";
        String[] selArgs = new String[1];
        // This adds the message-log exclusion to the date filter. For example, with
        // mLastUpdateTime 1000 and messages not needed, the selection is "date > ? AND logtype !=
        // 200 AND logtype != 300" with the argument "1000".
        if (this.mIsSamsungDevice && !isNeedMsgLogs()) {
            selection = selection + " AND " + "logtype" + " != " + 200 + " AND " + "logtype" + " != " + 300;
        }
        selArgs[0] = String.valueOf(mLastUpdateTime);
        // A first load drops the date bound and its argument. The selection is null, meaning every
        // row, or it is just the logtype exclusion when message logs are not wanted.
        if (isFirstTimeLoad) {
            if (!this.mIsSamsungDevice || isNeedMsgLogs()) {
                selection = null;
            } else {
                selection = "logtype" + " != " + 200 + " AND " + "logtype" + " != " + 300;
            }
            selArgs = null;
        }
        int logCount = 0;
        int msgCount = 0;
        ArrayList<CallLogsInfo> clList = new ArrayList<>();
        // Rows are sorted by date descending, so the per-category caps below keep the newest rows
        // of each kind.
        try (Cursor mCursor = this.mContext.getContentResolver().query(this.mIsSamsungDevice ? SAContactB2Constants.SAMSUNG_LOGS_URI : SAContactB2Constants.LOGS_URI, this.mIsSamsungDevice ? SAMSUNG_LOGS_PROJECTION : LOGS_PROJECTION, selection, selArgs, "date DESC")) {
            if (mCursor != null && mCursor.getCount() > 0) {
                SAContactB2LogUtil.secF(TAG, "size of cursor getAllLogs-->" + mCursor.getCount());
                // One holder is refilled for each row. The list stores what clone() returns, not
                // the holder itself, so later rows do not change entries already added.
                CallLogsInfo callLogsInfo = new CallLogsInfo();
                while (mCursor.moveToNext()) {
                    // Each row is counted against its own cap. For example, with caps of 2 calls
                    // and 1 message, the rows call, msg, call, msg, call keep the first three and
                    // skip the second msg and the third call. Skipped rows still pass through the
                    // loop, so the whole cursor is read.
                    if (this.mIsSamsungDevice) {
                        int mLogType = mCursor.getInt(mCursor.getColumnIndexOrThrow("logtype"));
                        if (mLogType == 200 || mLogType == 300) {
                            if (msgCount >= msgLogsCount) {
                                continue;
                            }
                            msgCount++;
                        } else {
                            if (logCount >= callLogsCount) {
                                continue;
                            }
                            logCount++;
                        }
                    }
                    callLogsInfo.setDate(mCursor.getLong(mCursor.getColumnIndexOrThrow("date")));
                    callLogsInfo.setId(mCursor.getString(mCursor.getColumnIndexOrThrow("_id")));
                    callLogsInfo.setCachedName(mCursor.getString(mCursor.getColumnIndexOrThrow("name")));
                    clList.add(callLogsInfo.clone());
                }
            }
        } catch (Exception ex) {
            SAContactB2LogUtil.E(TAG, "Error: " + ex.getMessage(), ex);
        }
        return clList;
    }

    /**
     * Works like a first-time getAllLogs: there is no date bound, every matching row is read
     * newest first, and on the flagged path calls and messages are capped separately.
     */
    public ArrayList<CallLogsInfo> getAllLogsCursor(int callLogsCount, int msgLogsCount) {
        SAContactB2LogUtil.I(TAG, "inside getAllLogsCursor() callCount = " + callLogsCount + ", msgCount = " + msgLogsCount);
        String[] LOGS_PROJECTION = new String[]{"_id", "name", "date"};
        String[] SAMSUNG_LOGS_PROJECTION = new String[]{"_id", "name", "date", "logtype"};
        // Not flagged, or message logs needed: the selection is null and no rows are filtered.
        String mSelection = (this.mIsSamsungDevice && !isNeedMsgLogs()) ? " logtype != 200 AND logtype != 300" : null;
        ArrayList<CallLogsInfo> clList = new ArrayList<>();
        try (Cursor callLogsCursor = this.mContext.getContentResolver().query(this.mIsSamsungDevice ? SAContactB2Constants.SAMSUNG_LOGS_URI : SAContactB2Constants.LOGS_URI, this.mIsSamsungDevice ? SAMSUNG_LOGS_PROJECTION : LOGS_PROJECTION, mSelection, null, "DATE desc")) {
            if (callLogsCursor != null && callLogsCursor.getCount() > 0) {
                SAContactB2LogUtil.secF(TAG, "size of cursor getAllLogsCursor-->" + callLogsCursor.getCount());
                CallLogsInfo callLogsInfo = new CallLogsInfo();
                int logCount = 0;
                int msgCount = 0;
                // The counters live inside the non-empty branch and start at zero for this query.
                // As in getAllLogs, skipped rows do not stop the loop.
                while (callLogsCursor.moveToNext()) {
                    if (this.mIsSamsungDevice) {
                        int mLogType = callLogsCursor.getInt(callLogsCursor.getColumnIndexOrThrow("logtype"));
                        if (mLogType == 200 || mLogType == 300) {
                            if (msgCount >= msgLogsCount) {
                                continue;
                            }
                            msgCount++;
                        } else {
                            if (logCount >= callLogsCount) {
                                continue;
                            }
                            logCount++;
                        }
                    }
                    callLogsInfo.setDate(callLogsCursor.getLong(callLogsCursor.getColumnIndexOrThrow("date")));
                    callLogsInfo.setId(callLogsCursor.getString(callLogsCursor.getColumnIndexOrThrow("_id")));
                    callLogsInfo.setCachedName(callLogsCursor.getString(callLogsCursor.getColumnIndexOrThrow("name")));
                    clList.add(callLogsInfo.clone());
                }
            }
        } catch (Exception ex) {
            SAContactB2LogUtil.E(TAG, "Error: " + ex.getMessage(), ex);
        }
        return clList;
    }

    /**
     * Returns only ids, with date set to 0 and name set to "". It uses one query for call rows
     * and, when message logs are needed on the flagged path, a second query for message rows. Call
     * ids come first, then message ids, each group newest first.
     */
    public ArrayList<CallLogsInfo> getAllLogsIds(int callLogsCount, int msgLogsCount) {
        SAContactB2LogUtil.I(TAG, "inside getAllLogsIds() callCount = " + callLogsCount + ", msgCount = " + msgLogsCount);
        String[] LOGS_PROJECTION = new String[]{"_id"};
        // This always excludes message rows when the flag is set, whatever isNeedMsgLogs() says.
        // Message rows come only from the second query below.
        String mSelection = this.mIsSamsungDevice ? " logtype != 200 AND logtype != 300" : null;
        // Passes the count as a "limit" query parameter on the provider URI, instead of counting
        // rows in the loop.
        Uri.Builder logsUriWithLimitClause = (this.mIsSamsungDevice ? SAContactB2Constants.SAMSUNG_LOGS_URI : SAContactB2Constants.LOGS_URI).buildUpon();
        logsUriWithLimitClause.appendQueryParameter("limit", String.valueOf(callLogsCount));
        ArrayList<CallLogsInfo> clList = new ArrayList<>();
        try (Cursor callLogsCursor = this.mContext.getContentResolver().query(logsUriWithLimitClause.build(), LOGS_PROJECTION, mSelection, null, "date DESC")) {
            if (callLogsCursor != null && callLogsCursor.getCount() > 0) {
                SAContactB2LogUtil.secF(TAG, "size of cursor callLogsCursor-->" + callLogsCursor.getCount());
                CallLogsInfo callLogsInfo = new CallLogsInfo();
                while (callLogsCursor.moveToNext()) {
                    // The date and name are cleared on every row so the reused holder carries no
                    // values between rows.
                    callLogsInfo.setDate(0);
                    callLogsInfo.setId(callLogsCursor.getString(callLogsCursor.getColumnIndexOrThrow("_id")));
                    callLogsInfo.setCachedName("");
                    clList.add(callLogsInfo.clone());
                }
            }
        } catch (Exception ex) {
            SAContactB2LogUtil.E(TAG, "Error: " + ex.getMessage(), ex);
        }
        // The second query runs only on the flagged path and only when message logs are needed. A
        // failure in the first query does not stop it, because each query has its own catch.
        if (this.mIsSamsungDevice && isNeedMsgLogs()) {
            Uri.Builder msgLogsUriWithLimitClause = SAContactB2Constants.SAMSUNG_LOGS_URI.buildUpon();
            msgLogsUriWithLimitClause.appendQueryParameter("limit", String.valueOf(msgLogsCount));
            // Keeps only logtype 200 or 300, which is the inverse of the first query's filter, and
            // limits the result to msgLogsCount.
            try (Cursor msgLogsCursor = this.mContext.getContentResolver().query(msgLogsUriWithLimitClause.build(), LOGS_PROJECTION, " logtype = 200 OR logtype = 300", null, "date DESC")) {
                if (msgLogsCursor != null && msgLogsCursor.getCount() > 0) {
                    SAContactB2LogUtil.secF(TAG, "size of cursor msgLogsCursor-->" + msgLogsCursor.getCount());
                    CallLogsInfo msgLogsInfo = new CallLogsInfo();
                    while (msgLogsCursor.moveToNext()) {
                        msgLogsInfo.setDate(0);
                        msgLogsInfo.setId(msgLogsCursor.getString(msgLogsCursor.getColumnIndexOrThrow("_id")));
                        msgLogsInfo.setCachedName("");
                        clList.add(msgLogsInfo.clone());
                    }
                }
            } catch (Exception ex2) {
                SAContactB2LogUtil.E(TAG, "Error: " + ex2.getMessage(), ex2);
            }
        }
        return clList;
    }

    /**
     * Loads full records for a comma-separated id list, newest first. Each row's codes are
     * normalised by device family: on the flagged path, extra contact fields are read and each
     * row's correlation tag is fetched from a second provider.
     */
    public ArrayList<AllCallLogs> fetchRecordsForLogIDCursor(String mIdsForDeviceKey) {
        SAContactB2LogUtil.I(TAG, "inside fetchRecordsForLogIDCursor()");
        // For example, "5, 9,,12" becomes ["5","9","12"], and the selection becomes "_id
        // IN(?,?,?)". The ids are bound as arguments, never joined into the SQL text.
        String[] idArgs = toIdArgs(mIdsForDeviceKey);
        String selection = "_id IN(" + idPlaceholders(idArgs.length) + ")";
        // Requested ids that are message rows are silently dropped when message logs are not
        // needed on the flagged path.
        selection = (this.mIsSamsungDevice && !isNeedMsgLogs()) ? selection + " AND logtype != 200 AND logtype != 300" : selection;
        String[] projection;
        if (this.mIsSamsungDevice) {
            if (mSdkVersion > 22) {
                projection = COLUMNS_ALL_LOG_FOR_SAMSUNG_OVER_MARSHMALLOW;
            } else if (mSdkVersion > 18) {
                projection = COLUMNS_ALL_LOG_FOR_SAMSUNG_OVER_KITKAT;
            } else {
                projection = COLUMNS_ALL_LOG_FOR_SAMSUNG_UNDER_KITKAT;
            }
        } else if (mSdkVersion > 18) {
            projection = COLUMNS_ALL_LOG_FOR_GED_OVER_KITKAT;
        } else {
            projection = COLUMNS_ALL_LOG_FOR_GED_UNDER_KITKAT;
        }
        ArrayList<AllCallLogs> clList = new ArrayList<>();
        try (Cursor mCursor = this.mContext.getContentResolver().query(this.mIsSamsungDevice ? SAContactB2Constants.SAMSUNG_LOGS_URI : SAContactB2Constants.LOGS_URI, projection, selection, idArgs, "DATE desc")) {
            if (mCursor != null && mCursor.getCount() > 0) {
                SAContactB2LogUtil.secF(TAG, "size of cursor fetchRecordsForLogIDCursor-->" + mCursor.getCount());
                // A single reused holder, cloned into the list per row, as in the readers above.
                AllCallLogs allCallLogs = new AllCallLogs();
                while (mCursor.moveToNext()) {
                    String mID = mCursor.getString(mCursor.getColumnIndexOrThrow("_id"));
                    String mDateTime = mCursor.getString(mCursor.getColumnIndexOrThrow("date"));
                    String mCallType = mCursor.getString(mCursor.getColumnIndexOrThrow("type"));
                    String mNumber = mCursor.getString(mCursor.getColumnIndexOrThrow("number"));
                    String mName = mCursor.getString(mCursor.getColumnIndexOrThrow("name"));
                    String mDuration = mCursor.getString(mCursor.getColumnIndexOrThrow("duration"));
                    // The presentation defaults to "0" when the projection lacks the column,
                    // because getColumnIndexOrThrow throws IllegalArgumentException in that case.
                    String mPresentation = "0";
                    try {
                        mPresentation = mCursor.getString(mCursor.getColumnIndexOrThrow("presentation"));
                    } catch (IllegalArgumentException iae) {
                        // column not available on older platforms
                    }
                    String mNew = mCursor.getString(mCursor.getColumnIndexOrThrow("new"));
                    allCallLogs.setId(mID);
                    allCallLogs.setDate(mDateTime);
                    allCallLogs.setType(mCallType);
                    allCallLogs.setNumber(mNumber);
                    allCallLogs.setCachedName(mName);
                    allCallLogs.setDuration(mDuration);
                    allCallLogs.setPresentation(mPresentation);
                    allCallLogs.setNew(mNew);
                    // Only the flagged projections contain these columns. Reading them on the
                    // other path would throw and end the loop through the outer catch.
                    if (this.mIsSamsungDevice) {
                        String mlogType = mCursor.getString(mCursor.getColumnIndexOrThrow("logtype"));
                        String mContactId = mCursor.getString(mCursor.getColumnIndexOrThrow("contactid"));
                        String mRawContactid = mCursor.getString(mCursor.getColumnIndexOrThrow("raw_contact_id"));
                        String mLookUpUri = mCursor.getString(mCursor.getColumnIndexOrThrow("lookup_uri"));
                        String mCnapName = mCursor.getString(mCursor.getColumnIndexOrThrow("cnap_name"));
                        String mFName = mCursor.getString(mCursor.getColumnIndexOrThrow("fname"));
                        String mlName = mCursor.getString(mCursor.getColumnIndexOrThrow("lname"));
                        String mbName = mCursor.getString(mCursor.getColumnIndexOrThrow("bname"));
                        String mSimId = mCursor.getString(mCursor.getColumnIndexOrThrow("sim_id"));
                        String mSimNum = mCursor.getString(mCursor.getColumnIndexOrThrow("simnum"));
                        String mServiceType = mCursor.getString(mCursor.getColumnIndexOrThrow("service_type"));
                        allCallLogs.setLogtype(mlogType);
                        allCallLogs.setContactId(mContactId);
                        allCallLogs.setRawContactId(mRawContactid);
                        allCallLogs.setLookupUri(mLookUpUri);
                        allCallLogs.setCnapName(mCnapName);
                        allCallLogs.setfName(mFName);
                        allCallLogs.setlName(mlName);
                        allCallLogs.setbName(mbName);
                        allCallLogs.setSimId(mSimId);
                        allCallLogs.setSimNum(mSimNum);
                        // service type 25 is an emergency alert message
                        if ("25".equals(mServiceType)) {
                            // The cached name is replaced, so the name column read earlier is not
                            // used for these rows.
                            allCallLogs.setCachedName("긴급재난문자");
                        }
                        // Special negative number values set the presentation: -3 gives 4, -2
                        // gives 2 and -1 gives 3. Any other number, including a null or
                        // non-numeric one, keeps the value read from the column, because
                        // Integer.valueOf throws NumberFormatException there.
                        try {
                            switch (Integer.valueOf(mNumber)) {
                                case -3:
                                    allCallLogs.setPresentation(String.valueOf(4));
                                    break;
                                case -2:
                                    allCallLogs.setPresentation(String.valueOf(2));
                                    break;
                                case -1:
                                    allCallLogs.setPresentation(String.valueOf(3));
                                    break;
                                default:
                                    break;
                            }
                        } catch (NumberFormatException e) {
                            SAContactB2LogUtil.secE(TAG, "calllogs number can't change the integer.");
                        }
                        // The flagged path remaps types 11 and 12 to 2, types 13 to 15 to 1, and
                        // type 50 to 2. Other types keep their stored value.
                        try {
                            switch (Integer.valueOf(mCallType)) {
                                case 11:
                                case 12:
                                    allCallLogs.setType(String.valueOf(2));
                                    break;
                                case 13:
                                case 14:
                                case 15:
                                    allCallLogs.setType(String.valueOf(1));
                                    break;
                                case 50:
                                    allCallLogs.setType(String.valueOf(2));
                                    break;
                                default:
                                    break;
                            }
                        } catch (NumberFormatException e) {
                            SAContactB2LogUtil.secE(TAG, "CallType number can't change the integer.");
                        }
                        String lineStatus;
                        // Reads sec_line_status if the projection has it, and uses null otherwise.
                        try {
                            lineStatus = mCursor.getString(mCursor.getColumnIndexOrThrow("sec_line_status"));
                        } catch (IllegalArgumentException iae2) {
                            SAContactB2LogUtil.secE(TAG, "sec_line_status is not supported.");
                            lineStatus = null;
                        }
                        allCallLogs.setLineStatus(lineStatus);
                        // The correlation tag comes from a separate provider, queried once per row
                        // by the same _id. Large result sets therefore cost one extra query per
                        // record.
                        Uri EXTERNAL_URI = Uri.parse("content://com.samsung.android.mdecservice.nms.NmsProvider/calllog");
                        String[] EXT_PROJECTION = new String[]{"correlation_tag"};
                        String whereClause = "_id = ?";
                        String[] selectionArgs = new String[]{mID};
                        String correlationTag = null;
                        Cursor correlationCursor = null;
                        // Only the first matching row is used. A missing provider, an empty cursor
                        // or any exception leaves correlationTag null rather than failing the
                        // record.
                        try {
                            correlationCursor = this.mContext.getContentResolver().query(EXTERNAL_URI, EXT_PROJECTION, whereClause, selectionArgs, null);
                            SAContactB2LogUtil.secI(TAG, "correlation id : " + mID);
                            if (correlationCursor != null && correlationCursor.moveToFirst()) {
                                correlationTag = correlationCursor.getString(correlationCursor.getColumnIndexOrThrow("correlation_tag"));
                                SAContactB2LogUtil.secI(TAG, "correlationTag = " + correlationTag);
                            } else if (correlationCursor == null) {
                                SAContactB2LogUtil.secW(TAG, "correlation cursor is NULL");
                            } else {
                                SAContactB2LogUtil.secW(TAG, "correlation cursor count : " + correlationCursor.getCount());
                            }
                        } catch (Exception e) {
                            SAContactB2LogUtil.secE(TAG, "correlation_tag is not supported.");
                        } finally {
                            if (correlationCursor != null) {
                                correlationCursor.close();
                            }
                        }
                        allCallLogs.setCorrelationTag(correlationTag);
                    } else {
                        // The other path collapses types 11 to 15 and type 50 to 0. Types 5 and 6
                        // become 0 only below API 24; from API 24 up they are kept.
                        try {
                            switch (Integer.valueOf(mCallType)) {
                                case 5:
                                case 6:
                                    if (Build.VERSION.SDK_INT < 24) {
                                        allCallLogs.setType(String.valueOf(0));
                                    }
                                    break;
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    allCallLogs.setType(String.valueOf(0));
                                    break;
                                case 50:
                                    allCallLogs.setType(String.valueOf(0));
                                    break;
                                default:
                                    break;
                            }
                        } catch (NumberFormatException mNumberFormatException) {
                            SAContactB2LogUtil.E(TAG, "CallType number can't change the integer.");
                        }
                    }
                    // A record is added only after all mapping is done, so an exception in a
                    // column read skips it and ends the loop.
                    clList.add(allCallLogs.clone());
                }
            }
        } catch (Exception mExp) {
            SAContactB2LogUtil.E(TAG, "Error: " + mExp.getMessage(), mExp);
        }
        return clList;
    }

    /**
     * Returns ids of unread missed calls. It always queries LOGS_URI, whatever the device flag
     * says, and applies no logtype filter.
     */
    public ArrayList<CallLogsInfo> getUnreadMissedCallsCursor() {
        SAContactB2LogUtil.I(TAG, "inside getUnreadMissedCallsCursor()");
        ArrayList<CallLogsInfo> clList = new ArrayList<>();
        // Type 3 is the platform call log's missed-call type, and new = 1 marks entries not yet
        // seen. There is no sort order, so results come in provider order.
        try (Cursor callCursor = this.mContext.getContentResolver().query(SAContactB2Constants.LOGS_URI, new String[]{"_id"}, "type = 3 AND new = 1 ", null, null)) {
            if (callCursor != null && callCursor.getCount() > 0) {
                SAContactB2LogUtil.secF(TAG, "size ofcursor getUnreadMissedCallsCursor-->" + callCursor.getCount());
                CallLogsInfo callLogsInfo = new CallLogsInfo();
                while (callCursor.moveToNext()) {
                    callLogsInfo.setDate(0);
                    callLogsInfo.setId(callCursor.getString(callCursor.getColumnIndexOrThrow("_id")));
                    callLogsInfo.setCachedName("");
                    clList.add(callLogsInfo.clone());
                }
            }
        } catch (Exception ex) {
            SAContactB2LogUtil.E(TAG, "Error: " + ex.getMessage(), ex);
        }
        return clList;
    }

    /**
     * mType is a caller-written WHERE clause, and mAsArray supplies its ? arguments. The row
     * mapping is the same as in fetchRecordsForLogIDCursor, but there is no id filter and no sort
     * order.
     */
    public ArrayList<AllCallLogs> getLogsListModelForTypeCursor(String mType, String[] mAsArray) {
        String[] projection;
        SAContactB2LogUtil.I(TAG, "inside getLogsListModelForTypeCursor()");
        if (this.mIsSamsungDevice) {
            if (mSdkVersion > 22) {
                projection = COLUMNS_ALL_LOG_FOR_SAMSUNG_OVER_MARSHMALLOW;
            } else if (mSdkVersion > 18) {
                projection = COLUMNS_ALL_LOG_FOR_SAMSUNG_OVER_KITKAT;
            } else {
                projection = COLUMNS_ALL_LOG_FOR_SAMSUNG_UNDER_KITKAT;
            }
        } else if (mSdkVersion > 18) {
            projection = COLUMNS_ALL_LOG_FOR_GED_OVER_KITKAT;
        } else {
            projection = COLUMNS_ALL_LOG_FOR_GED_UNDER_KITKAT;
        }
        String selection;
        // When message logs are not needed on the flagged path, the logtype exclusion is appended
        // after the caller's clause with AND.
        if (!this.mIsSamsungDevice || isNeedMsgLogs()) {
            selection = mType;
        } else {
            selection = mType + " AND " + "logtype" + " != " + 200 + " AND " + "logtype" + " != " + 300;
        }
        ArrayList<AllCallLogs> clList = new ArrayList<>();
        try {
            ContentResolver contentResolver = this.mContext.getContentResolver();
            Uri uri = this.mIsSamsungDevice ? SAContactB2Constants.SAMSUNG_LOGS_URI : SAContactB2Constants.LOGS_URI;
            // The cursor gets its own try-with-resources inside an outer try, so
            // getContentResolver failures and query failures both land in the same catch.
            try (Cursor mCursor = contentResolver.query(uri, projection, selection, mAsArray, null)) {
                if (mCursor != null && mCursor.getCount() > 0) {
                    SAContactB2LogUtil.secF(TAG, "size ofcursor getLogsListModelForTypeCursor-->" + mCursor.getCount());
                    AllCallLogs allCallLogs = new AllCallLogs();
                    while (mCursor.moveToNext()) {
                        String mID = mCursor.getString(mCursor.getColumnIndexOrThrow("_id"));
                        String mDateTime = mCursor.getString(mCursor.getColumnIndexOrThrow("date"));
                        String mCallType = mCursor.getString(mCursor.getColumnIndexOrThrow("type"));
                        String mNumber = mCursor.getString(mCursor.getColumnIndexOrThrow("number"));
                        String mName = mCursor.getString(mCursor.getColumnIndexOrThrow("name"));
                        String mDuration = mCursor.getString(mCursor.getColumnIndexOrThrow("duration"));
                        // Same fallback as in fetchRecordsForLogIDCursor: "0" is kept when the
                        // column is absent from the projection.
                        String mPresentation = "0";
                        try {
                            mPresentation = mCursor.getString(mCursor.getColumnIndexOrThrow("presentation"));
                        } catch (IllegalArgumentException iae) {
                            // column not available on older platforms
                        }
                        String mNew = mCursor.getString(mCursor.getColumnIndexOrThrow("new"));
                        allCallLogs.setId(mID);
                        allCallLogs.setDate(mDateTime);
                        allCallLogs.setType(mCallType);
                        allCallLogs.setNumber(mNumber);
                        allCallLogs.setCachedName(mName);
                        // String.valueOf turns a null duration into the text "null".
                        // fetchRecordsForLogIDCursor passes null through unchanged.
                        allCallLogs.setDuration(String.valueOf(mDuration));
                        allCallLogs.setPresentation(mPresentation);
                        allCallLogs.setNew(mNew);
                        // The extra columns, the remapping of presentation and type, the line
                        // status and the per-row correlation lookup all match
                        // fetchRecordsForLogIDCursor. A change to one method's mapping should be
                        // made in the other too.
                        if (this.mIsSamsungDevice) {
                            String mlogType = mCursor.getString(mCursor.getColumnIndexOrThrow("logtype"));
                            String mContactId = mCursor.getString(mCursor.getColumnIndexOrThrow("contactid"));
                            String mRawContactid = mCursor.getString(mCursor.getColumnIndexOrThrow("raw_contact_id"));
                            String mLookUpUri = mCursor.getString(mCursor.getColumnIndexOrThrow("lookup_uri"));
                            String mCnapName = mCursor.getString(mCursor.getColumnIndexOrThrow("cnap_name"));
                            String mFName = mCursor.getString(mCursor.getColumnIndexOrThrow("fname"));
                            String mlName = mCursor.getString(mCursor.getColumnIndexOrThrow("lname"));
                            String mbName = mCursor.getString(mCursor.getColumnIndexOrThrow("bname"));
                            String mSimId = mCursor.getString(mCursor.getColumnIndexOrThrow("sim_id"));
                            String mSimNum = mCursor.getString(mCursor.getColumnIndexOrThrow("simnum"));
                            String mServiceType = mCursor.getString(mCursor.getColumnIndexOrThrow("service_type"));
                            allCallLogs.setLogtype(mlogType);
                            allCallLogs.setContactId(mContactId);
                            allCallLogs.setRawContactId(mRawContactid);
                            allCallLogs.setLookupUri(mLookUpUri);
                            allCallLogs.setCnapName(mCnapName);
                            allCallLogs.setfName(mFName);
                            allCallLogs.setlName(mlName);
                            allCallLogs.setbName(mbName);
                            allCallLogs.setSimId(mSimId);
                            allCallLogs.setSimNum(mSimNum);
                            // service type 25 is an emergency alert message
                            if ("25".equals(mServiceType)) {
                                allCallLogs.setCachedName("긴급재난문자");
                            }
                            try {
                                switch (Integer.valueOf(mNumber)) {
                                    case -3:
                                        allCallLogs.setPresentation(String.valueOf(4));
                                        break;
                                    case -2:
                                        allCallLogs.setPresentation(String.valueOf(2));
                                        break;
                                    case -1:
                                        allCallLogs.setPresentation(String.valueOf(3));
                                        break;
                                    default:
                                        break;
                                }
                            } catch (NumberFormatException e) {
                                SAContactB2LogUtil.E(TAG, "number can't change the integer.");
                            }
                            try {
                                switch (Integer.valueOf(mCallType)) {
                                    case 11:
                                    case 12:
                                        allCallLogs.setType(String.valueOf(2));
                                        break;
                                    case 13:
                                    case 14:
                                    case 15:
                                        allCallLogs.setType(String.valueOf(1));
                                        break;
                                    case 50:
                                        allCallLogs.setType(String.valueOf(2));
                                        break;
                                    default:
                                        break;
                                }
                            } catch (NumberFormatException e2) {
                                SAContactB2LogUtil.E(TAG, "number can't change the integer.");
                            }
                            String lineStatus;
                            try {
                                lineStatus = mCursor.getString(mCursor.getColumnIndexOrThrow("sec_line_status"));
                            } catch (IllegalArgumentException iae2) {
                                SAContactB2LogUtil.secE(TAG, "sec_line_status is not supported.");
                                lineStatus = null;
                            }
                            allCallLogs.setLineStatus(lineStatus);
                            // Each row costs one extra provider query, and any failure leaves the
                            // tag null.
                            Uri EXTERNAL_URI = Uri.parse("content://com.samsung.android.mdecservice.nms.NmsProvider/calllog");
                            String[] EXT_PROJECTION = new String[]{"correlation_tag"};
                            String whereClause = "_id = ?";
                            String[] selectionArgs = new String[]{mID};
                            String correlationTag = null;
                            Cursor correlationCursor = null;
                            try {
                                correlationCursor = this.mContext.getContentResolver().query(EXTERNAL_URI, EXT_PROJECTION, whereClause, selectionArgs, null);
                                SAContactB2LogUtil.secI(TAG, "correlation id : " + mID);
                                if (correlationCursor != null && correlationCursor.moveToFirst()) {
                                    correlationTag = correlationCursor.getString(correlationCursor.getColumnIndexOrThrow("correlation_tag"));
                                    SAContactB2LogUtil.secI(TAG, "correlationTag = " + correlationTag);
                                } else if (correlationCursor == null) {
                                    SAContactB2LogUtil.secW(TAG, "correlation cursor is NULL");
                                } else {
                                    SAContactB2LogUtil.secW(TAG, "correlation cursor count : " + correlationCursor.getCount());
                                }
                            } catch (Exception e3) {
                                SAContactB2LogUtil.secE(TAG, "correlation_tag is not supported.");
                            } finally {
                                if (correlationCursor != null) {
                                    correlationCursor.close();
                                }
                            }
                            allCallLogs.setCorrelationTag(correlationTag);
                        } else {
                            // The same type mapping as the non-flagged branch of
                            // fetchRecordsForLogIDCursor, including the check that applies only
                            // below API 24.
                            try {
                                switch (Integer.valueOf(mCallType)) {
                                    case 5:
                                    case 6:
                                        if (Build.VERSION.SDK_INT < 24) {
                                            allCallLogs.setType(String.valueOf(0));
                                        }
                                        break;
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15:
                                        allCallLogs.setType(String.valueOf(0));
                                        break;
                                    case 50:
                                        allCallLogs.setType(String.valueOf(0));
                                        break;
                                    default:
                                        break;
                                }
                            } catch (NumberFormatException e5) {
                                SAContactB2LogUtil.E(TAG, "number can't change the integer.");
                            }
                        }
                        // Stores the clone, so the next row's setters do not alter this entry.
                        clList.add(allCallLogs.clone());
                    }
                }
            }
        } catch (Exception ex) {
            SAContactB2LogUtil.E(TAG, "Error: " + ex.getMessage(), ex);
        }
        return clList;
    }

    /**
     * Deletes rows whose _id is in the comma-separated list and returns the count reported by the
     * provider. There is no catch here, so a provider exception reaches the caller.
     */
    public int deleteLogs(String mCallLogIds) {
        String[] idArgs = toIdArgs(mCallLogIds);
        // The message-log filter is not applied, so any listed id is deleted whatever its logtype.
        int result = this.mContext.getContentResolver().delete(this.mIsSamsungDevice ? SAContactB2Constants.SAMSUNG_LOGS_URI : SAContactB2Constants.LOGS_URI, "_id IN (" + idPlaceholders(idArgs.length) + ")", idArgs);
        SAContactB2LogUtil.secF(TAG, "inside deleteLogs() result = " + result);
        return result;
    }

    /**
     * Splits on commas, trims each piece and drops empty ones. A null input gives an empty array;
     * for example, " 4 ,,7" gives ["4","7"].
     */
    private static String[] toIdArgs(String ids) {
        ArrayList<String> args = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                String trimmed = id.trim();
                if (!trimmed.isEmpty()) {
                    args.add(trimmed);
                }
            }
        }
        return args.toArray(new String[0]);
    }

    /**
     * Builds one ? per argument, separated by commas. For example, a count of 3 gives "?,?,?" and
     * a count of 0 gives "".
     */
    private static String idPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    private boolean checkMessageLogSupport() {
        // A different feature query decides support depending on which contacts implementation is
        // present.
        boolean mResult = SAContactB2FeatureManager.isSamsungContact() ? SAContactB2FeatureManager.isContactSupportMsgLogs() : SAContactB2FeatureManager.isMsgSupportClogs();
        SAContactB2LogUtil.I(TAG, "checkMessageLogSupport : " + mResult);
        return mResult;
    }

    /**
     * Returns the value cached at construction. It is not recomputed.
     */
    public boolean getIsMsgLogsSupport() {
        return this.mIsMsgLogsSupport;
    }

    /**
     * Returns 1 when the show_message_logs setting allows message logs. The setting is read on
     * every call, so a user change takes effect on the next query.
     */
    public int getIsShowMsgLogsOption() {
        if (SAContactB2FeatureManager.isSamsungContact()) {
            // If the setting has never been written, the default of 0 hides message logs.
            this.mIsShowMsgLogsOption = Settings.System.getInt(this.mContext.getContentResolver(), "show_message_logs", 0);
        } else {
            this.mIsShowMsgLogsOption = 1;
        }
        SAContactB2LogUtil.I(TAG, "Support mIsShowMsgLogsOption : " + this.mIsShowMsgLogsOption);
        return this.mIsShowMsgLogsOption;
    }

    /**
     * Called once per query method, or twice in getAllLogs. Each call rereads the setting, so the
     * decision reflects its current value.
     */
    private boolean isNeedMsgLogs() {
        boolean ret = false;
        // Both conditions must hold. A device without support never includes message logs,
        // whatever the setting says.
        if (this.mIsMsgLogsSupport && getIsShowMsgLogsOption() == 1) {
            ret = true;
        }
        SAContactB2LogUtil.secF(TAG, "isNeedMsgLogs ret : " + ret);
        return ret;
    }
}
