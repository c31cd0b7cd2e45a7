/*
 * Keeps a map of known call and message log ids to cached names, stored in SharedPreferences, and
 * turns differences against the current logs from LogsSyncManager into JSON for a
 * LogsModelBuilderListener. The public request methods post messages to one HandlerThread, and its
 * LogsHandler runs the fetches one after another. fetchData sorts ids into insert, update and
 * remove lists. handleDBJsonSend then builds "insert" and "delete" sections, hands them to the
 * listener and trims the ids it handled. Requests for the id list are answered on the passed
 * connection, while requests for records become an encrypted file whose path goes to the listener.
 */
package com.samsung.accessory.goproviders.sacontact.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sacontact.SAContactB2ContactProviderImpl.SAContactsProviderConnection;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2LogRowModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2LogsTableBuilderModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2MetaDataBuilderModel;
import com.samsung.accessory.goproviders.sacontact.sdk.LogsSyncManager;
import com.samsung.accessory.goproviders.sacontact.sdk.SAContactSecurityManager;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.AllCallLogs;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.CallLogsInfo;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2ContactFile;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Utils;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactVersionFeatureManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.sim.MultiSimManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.HMApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns one HandlerThread. stopHandler ends it, and the next request method that
 * finds it null or dead starts a new one before posting.
 */
public class SAContactB2LogsModelLoader {

    private static final String TAG = "SALogsModelLoader";
    /**
     * While the loader runs, this points at a LogsHandler on lHandlerThread's looper. stopHandler
     * sets it to null.
     */
    private Handler mHandler;
    private HandlerThread lHandlerThread;
    private static final String LOG_HANDLER_THREAD_FOR_DB_MODEL = "log_handler_thread_for_Send_db_model";
    /**
     * Static and written by initParams, so every instance sees the last value computed. While it
     * is false, getSimId returns null for every row.
     */
    private static boolean sMultiSimDevice = false;
    /**
     * Read only on SDK versions above 20, and compared with DSDS, DSDA and TSTS in
     * isMultiSimConfigEnabled.
     */
    private static final String PROPERTY_MULTI_SIM_CONFIG = "persist.radio.multisim.config";
    private static final String DSDS = "dsds";
    private static final String DSDA = "dsda";
    private static final String TSTS = "tsts";

    /**
     * System service names probed on SDK 20 and below. A non-null service for either name counts
     * as multi-SIM configuration being enabled.
     */
    private static final String SECONDARY_PHONE = "phone2";
    private static final String MULTISIM_PHONE = "phone_msim";
    private LogsSyncManager logsSyncManager;
    /**
     * -1 marks a limit that is not loaded yet. fetchData and fetchAllLogID call loadMaxCount again
     * while either limit is negative.
     */
    private int mMaxCallCount = -1;
    private int mMaxMessageCount = -1;

    private Context mContext;
    private boolean mIsValidConnection = false;
    /**
     * Largest number of ids bound into one _id IN (...) query in getLogsListModelForType.
     */
    private static final int LOGS_IN_SINGLE_DATA_QUERY = 200;

    /**
     * Log date passed by fetchData as the starting point for changed logs. -1 means no time is
     * recorded, and it is set back to -1 once no known ids remain.
     */
    private long mLastUpdateTime = -1;
    /**
     * Ids waiting to be sent as inserts. When an id becomes a remove id, it is taken out of this
     * list and out of mUpdateIds.
     */
    private ArrayList<String> mInsertIds;
    private ArrayList<String> mUpdateIds;
    private ArrayList<String> mRemoveIds;

    /**
     * Known log ids mapped to their last seen cached name. Its key set is what setSharedPreference
     * stores, and ids restored by initParams start with an empty name.
     */
    private HashMap<String, String> mLogsIdToCachedNameHashMap;

    /**
     * Built by prepareModelForType when needed and set to null after each send. A pass with no
     * inserts or deletes therefore sends nothing, unless initParams has just created a fresh empty
     * object.
     */
    private JSONObject mLogsJSONToSend;

    /**
     * Last index of mInsertIds included in the current send. freshLogsChangeTypeIdsList removes
     * that many ids plus one from the front, then sets it to -1.
     */
    private int mInsertListIndexHandled;

    /**
     * Same role as mInsertListIndexHandled, for mUpdateIds.
     */
    private int mUpdateListIndexHandled;

    /**
     * Same role as mInsertListIndexHandled, for mRemoveIds.
     */
    private int mRemoveListIndexHandled;

    /**
     * Static and overwritten by each constructor. It chooses between the extended and the short
     * row model, and both multi-SIM checks return false while it is false.
     */
    private static boolean isSamsungDevice = false;

    /**
     * Remembers whether the last missed-call check found unread missed calls, so that a later
     * non-reconnect check can tell when they have all been read.
     */
    private boolean hasMissedCalls = false;

    public long getmLastUpdateTime() {
        return mLastUpdateTime;
    }

    public void setmLastUpdateTime(long lastUpdateTime) {
        mLastUpdateTime = lastUpdateTime;
    }

    public boolean isValidConnection() {
        return mIsValidConnection;
    }

    /**
     * logsDataOnChange drops change events while this is false.
     */
    public void setValidConnection(boolean isValidConnection) {
        mIsValidConnection = isValidConnection;
    }

    /** Receives the loaded logs data and the send requests. */
    public interface LogsModelBuilderListener {
        /**
         * Called on the handler thread with JSON holding an "insert" and/or a "delete" section.
         * The pending id lists are trimmed only after this returns.
         */
        public void onLogsModelLoadComplete(JSONObject logsTableJson);

        /**
         * Receives the path of the encrypted records file made for a prepareRecordsForLogIds
         * request.
         */
        public void sendLogsFileInSocket(String logsFilePath);

        /**
         * Receives false only when checkUnReadMissedCalls decides that no missed-call notification
         * is needed.
         */
        public void sendResponseMissedCallNotification(boolean isSomeMissedCallUnread);
    }

    private LogsModelBuilderListener mLogsModelBuilderListener;

    /**
     * Order matters here. isSamsungDevice must be set before LogsSyncManager is created and before
     * initParams, because isMultiSimDevice reads it. The handler thread is started here, so
     * requests can be posted as soon as construction ends.
     */
    public SAContactB2LogsModelLoader(Context context, LogsModelBuilderListener logsModelBuilderListener) {
        SAContactB2LogUtil.I(TAG, "LogsModelLoader Constructor");
        this.mContext = context;
        isSamsungDevice = SAContactB2Utils.isSamsungDevice();
        this.logsSyncManager = new LogsSyncManager(mContext, isSamsungDevice);
        initHandler();
        mLogsModelBuilderListener = logsModelBuilderListener;
        initParams();
        loadMaxCount();
    }

    /**
     * Queues a reload of the changed logs data when the connection is valid.
     */
    public void logsDataOnChange() {
        SAContactB2LogUtil.secF(TAG, "inside logsDataOnChange");
        // Changes that arrive while the connection is invalid are dropped, not queued.
        if (isValidConnection()) {
            SAContactB2LogUtil.secI(TAG, "onChange() Valid Connection");
            // After stopHandler, both lHandlerThread and mHandler are null, so a new thread and
            // handler must be created before obtainMessage is called.
            if (lHandlerThread == null || !lHandlerThread.isAlive()) {
                if (mHandler != null) {
                    SAContactB2LogUtil.E(TAG, "mHandler looper: " + mHandler.getLooper());
                }
                SAContactB2LogUtil.secF(TAG, "lHandlerThread is null or not alive, initializing it again: "
                        + lHandlerThread);
                initHandlerThread();
            }
            // MSG_CHANGE makes LogsHandler run an incremental fetchData(false) and then the
            // missed-call check.
            Message msg = mHandler.obtainMessage(MSG_CHANGE);
            mHandler.sendMessage(msg);
        } else {
            SAContactB2LogUtil.secF(TAG, "No Connection , onChange() will not be performed");
        }
    }

    /**
     * Initialize LogModelLoader.
     */
    public void initLogModelLoader(boolean isLoadRequired) {
        SAContactB2LogUtil.I(TAG, "-----inside---initLogModelLoader------" + isLoadRequired);
        // With false nothing is posted and the current state is kept.
        if (isLoadRequired) {
            if (lHandlerThread == null || !lHandlerThread.isAlive()) {
                if (mHandler != null) {
                    SAContactB2LogUtil.E(TAG, "mHandler looper: " + mHandler.getLooper());
                }
                SAContactB2LogUtil.E(TAG, "lHandlerThread is null or not alive, initializing it again: "
                        + lHandlerThread);
                initHandlerThread();
            }
            // MSG_FIRST_TIME_PREPARE reloads state from preferences and runs a full
            // fetchData(true) on the handler thread.
            Message msg = mHandler.obtainMessage(MSG_FIRST_TIME_PREPARE);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Initialize the params.
     */
    private void initParams() {
        SAContactB2LogUtil.I(TAG, "initParams");
        // Needs isSamsungDevice to be set already, since both multi-SIM checks return false
        // without it.
        sMultiSimDevice = isMultiSimDevice();
        SAContactB2LogUtil.I(TAG, "sMultiSimDevice-->" + sMultiSimDevice);
        // The new lists and JSON object below discard anything pending, so a first-time prepare
        // starts only from the stored state.
        mLastUpdateTime = -1;
        mInsertIds = new ArrayList<String>();
        mUpdateIds = new ArrayList<String>();
        mRemoveIds = new ArrayList<String>();
        mLogsJSONToSend = new JSONObject();
        mLogsIdToCachedNameHashMap = new HashMap<String, String>();
        SharedPreferences skipData = mContext.getSharedPreferences("skipped_contacts_preference",
                Context.MODE_PRIVATE);
        // Falls back to -1 when no time was saved, the same value that means no time is recorded.
        mLastUpdateTime = skipData.getLong("lastUpdatedTimeCallLogs", -1);
        // Only ids are stored, so every restored id gets an empty cached name. A later
        // handleUpdateType then reports any of them whose current name is non-empty as updated.
        Set<String> logIdSet = skipData.getStringSet("logs_id_list", null);
        if (logIdSet != null) {
            Iterator<String> itr = logIdSet.iterator();
            while (itr.hasNext()) {
                mLogsIdToCachedNameHashMap.put(itr.next(),"");
            }
        }

    }

    private void loadMaxCount() {
        // Both limits are passed to every LogsSyncManager query that takes them.
        mMaxCallCount = SAContactVersionFeatureManager.getInstance().getCallMaxCount();
        mMaxMessageCount = SAContactVersionFeatureManager.getInstance().getMessageMaxCount();
    }

    /**
     * Load logs data from cursor.
     */
    public void fetchData(boolean isFirstTimeLoad) {
        SAContactB2LogUtil.I(TAG, "fetchData() isFirstTimeLoad " + isFirstTimeLoad);
        // The limits start at -1, so this reloads them if the earlier load left either one
        // negative.
        if (mMaxCallCount < 0 || mMaxMessageCount < 0) {
            loadMaxCount();
        }
        // Returns the logs that LogsSyncManager selects from isFirstTimeLoad and mLastUpdateTime.
        // A null result ends the pass with nothing sent and the pending lists kept.
        ArrayList<CallLogsInfo> chronologyLoadCursor = this.logsSyncManager.getAllLogs(
                isFirstTimeLoad, mLastUpdateTime, mMaxCallCount, mMaxMessageCount);
        if (chronologyLoadCursor == null) {
            return;
        }
        SAContactB2LogUtil.I(TAG, "fetchData() c.getCount() = " + chronologyLoadCursor.size()
                + "<--mLastUpdateTime-->" + mLastUpdateTime);
        // all logs currently present, used to detect deleted, updated and missed ids
        ArrayList<CallLogsInfo> allLogsCursor = this.logsSyncManager.getAllLogsCursor(
                mMaxCallCount, mMaxMessageCount);

        // Insert detection and delete/update detection never both run in one pass. Removed ids and
        // name changes are looked for only when the first query returned no logs.
        if (chronologyLoadCursor.size() == 0) {
            handleDeleteAndUpdateType(allLogsCursor);
        } else {
            handleInsertType(chronologyLoadCursor);
        }
        chronologyLoadCursor.clear();
        if (allLogsCursor != null && allLogsCursor.size() > 0) {
            SAContactB2LogUtil.I(TAG, "mLogsIdToCachedNameHashMap.size()->"
                    + mLogsIdToCachedNameHashMap.size() + "<--allLogsCursor.getCount()-->"
                    + allLogsCursor.size() + "<--mLastUpdateTime-->" + mLastUpdateTime);
            // Repairs run only on incremental loads. An empty id map sends the time back to -1,
            // and when fewer ids are known than logs exist, the unseen ones are added as inserts.
            // For example, 3 known ids and 5 current logs let fillMissedData add up to 2 inserts.
            if (!isFirstTimeLoad) {
                if (mLogsIdToCachedNameHashMap.size() == 0) {
                    SAContactB2LogUtil.I(TAG, "setmLastUpdateTime(-1) when mLogsIdToCachedNameHashMap.size() == 0");
                    setmLastUpdateTime(-1);
                }
                if (mLogsIdToCachedNameHashMap.size() < allLogsCursor.size()) {
                    SAContactB2LogUtil.I(TAG, "calling fillMissedData");
                    fillMissedData(allLogsCursor);
                }
            }
            allLogsCursor.clear();
        } else {
            SAContactB2LogUtil.E(TAG, "allLogsCursor is null or size is empty ");
        }
        // Reached after every non-null first query, even when no list changed.
        handleDBJsonSend();
    }

    /**
     * Maps every log id in the list to its cached name.
     */
    private HashMap<String, String> getAllLogsIdHashMap(ArrayList<CallLogsInfo> allLogsCursor) {
        // A later duplicate id overwrites the earlier name. Any exception stops the loop, and the
        // partial map is returned.
        HashMap<String, String> allLogsIds = new HashMap<String, String>();
        try {
            for(int i=0; i<allLogsCursor.size(); i++){
                CallLogsInfo allLogs = allLogsCursor.get(i);
                allLogsIds.put(allLogs.getId(), allLogs.getCachedName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allLogsIds;
    }

    private boolean isDeleteIdNeeded(HashMap<String, String> allLogsId, String id) {
        // An id counts as deleted when the current logs no longer contain it, whatever its name.
        return !allLogsId.containsKey(id) ;
    }

    /**
     * Marks ids which are known in the id map but missing from the current logs as removed,
     * and the remaining ones with a changed cached name as updated.
     */
    private void handleDeleteAndUpdateType(ArrayList<CallLogsInfo> allLogsCursor) {

        // A null list is taken as no information, not as all logs removed, so nothing is marked.
        if (allLogsCursor == null)
            return;
        SAContactB2LogUtil.I(TAG, "handleDeleteAndUpdateType() allLogsCursor.getCount = "
                + allLogsCursor.size());

        if (allLogsCursor.size() > 0) {
            SAContactB2LogUtil.I(TAG, "hallLogsCursor.getCount() > 0");

            // Built once, so that each known id is looked up in constant time instead of by
            // scanning the list.
            HashMap<String, String> allLogsNameMap = getAllLogsIdHashMap(allLogsCursor);

            Iterator<String> iterator = mLogsIdToCachedNameHashMap.keySet()
                    .iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                if (isDeleteIdNeeded(allLogsNameMap,id)) {
                    // An id already queued for removal is not queued twice. Any queued insert or
                    // update for it is dropped, since its log is gone.
                    if (!mRemoveIds.contains(id)) {
                        if (mInsertIds.contains(id)) {
                            mInsertIds.remove(id);
                        }
                        if (mUpdateIds.contains(id)) {
                            mUpdateIds.remove(id);
                        }
                        mRemoveIds.add(id);
                        SAContactB2LogUtil.I(TAG, "handleDeleteAndUpdateType Case:REMOVE: "
                                + id);
                    }
                    // Removing through the iterator keeps the iteration valid. Removing through
                    // the map directly would throw ConcurrentModificationException on the next
                    // step.
                    iterator.remove(); // remove deleted id from map
                } else {
                    handleUpdateType(allLogsNameMap,id);
                }
            }
            if(allLogsNameMap != null)
                allLogsNameMap.clear();
        } else {
            // An empty but non-null list means every known log is gone. Every known id becomes a
            // remove id, and the map ends up empty.
            SAContactB2LogUtil.secF(TAG, ("handleDeleteAndUpdateType Case:REMOVE ALL"));

            Iterator<String> iterator = mLogsIdToCachedNameHashMap.keySet()
                    .iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                if (!mRemoveIds.contains(id)) {
                    if (mInsertIds.contains(id)) {
                        mInsertIds.remove(id);
                    }
                    if (mUpdateIds.contains(id)) {
                        mUpdateIds.remove(id);
                    }
                    mRemoveIds.add(id);
                }
                iterator.remove(); // remove deleted id from map

            }
        }

    }

    /**
     * Compares the current name with the stored one, treating a null current name as empty. On a
     * change, the stored name is replaced and the id is queued for update. For example, a stored
     * "" and a current "Ann" queue the id and store "Ann".
     */
    private void handleUpdateType(HashMap<String, String> allLogsNameMap, String id) {
        if (mLogsIdToCachedNameHashMap.containsKey(id)) {
            String cachedName = allLogsNameMap.get(id);
            if (cachedName == null) {
                cachedName = "";
            }
            if (!cachedName.equals(mLogsIdToCachedNameHashMap.get(id))) {
                SAContactB2LogUtil.secI(TAG, "handleUpdateType Case:UPDATE, name: " + cachedName
                        + ", old name: " + mLogsIdToCachedNameHashMap.get(id));
                mLogsIdToCachedNameHashMap.put(id, cachedName);
                SAContactB2LogUtil.I(TAG, "handleUpdateType Case:UPDATE: "  + id);
                mUpdateIds.add(id);
            }
        }
    }

    /**
     * Load the id's and cached name from the cursor which are not present in Lognhashmap.
     */
    private void handleInsertType(ArrayList<CallLogsInfo> chronologyLoadCursor) {
        SAContactB2LogUtil.I(TAG, "handleInsertType() c.getCount() = " + chronologyLoadCursor.size());
        // keep track of last updated time, which will be used
        // to get the latest updated logs from this time.
        for(int i=0; i<chronologyLoadCursor.size(); i++){
            CallLogsInfo tableLogsLoad = chronologyLoadCursor.get(i);
            // Only the first entry's date sets mLastUpdateTime, so the result depends on the order
            // in which getAllLogs returns the logs.
            if(i==0){
                mLastUpdateTime = Long.valueOf(tableLogsLoad.getDate());
            }
            String id = tableLogsLoad.getId();

                String cachedName = tableLogsLoad.getCachedName();
                // An id that is already known is queued once for update instead of being treated
                // as a new insert.
                if (mLogsIdToCachedNameHashMap.containsKey(id)) {
                    if (!mUpdateIds.contains(id)) {
                        SAContactB2LogUtil.I(TAG, "handleInsertType Case:UPDATE: " +
                                                        id);
                        mUpdateIds.add(id);
                    }
                } else {
                    SAContactB2LogUtil.secI(TAG, "handleInsertType Case:INSERT before if");
                    if (!mInsertIds.contains(id)) {
                        mInsertIds.add(id);
                        SAContactB2LogUtil.I(TAG, "handleInsertType Case:INSERT: " +
                                                        id);
                    }
                }
                // Names stored on this path are never null, so handleUpdateType compares against a
                // real string.
                if (cachedName == null) {
                    cachedName = "";
                }
                mLogsIdToCachedNameHashMap.put(id, cachedName);

        }

        chronologyLoadCursor.clear();

    }

    private void handleDBJsonSend() {
        int update_list_size = mUpdateIds.size();
        int delete_list_size = mRemoveIds.size();
        int insert_list_size = mInsertIds.size();

        SAContactB2LogUtil.secF(TAG, "mUpdateIds.size()-->" + mUpdateIds.size() +
                ", mInsertIds.size()-->" + mInsertIds.size() + ", mRemoveIds.size()-->" +
                mRemoveIds.size());
        // Separate json is created for insert and delete data.
        mInsertListIndexHandled = insert_list_size - 1;
        // Each handled index is the last position present at this moment, and
        // freshLogsChangeTypeIdsList later removes positions 0 through it. With 3 insert ids the
        // index is 2 and three ids are removed; with none it is -1 and nothing is removed.
        mUpdateListIndexHandled = update_list_size - 1;
        mRemoveListIndexHandled = delete_list_size - 1;
        if (insert_list_size > 0) {
            SAContactB2LogUtil.I(TAG, "handleDBJsonSend CHANGE_TYPE_INSERT");
            // Insert rows are read back from the logs in batches, so an id whose log has vanished
            // in the meantime yields no row.
            prepareModelForType(mInsertIds, "insert");
        }
        if (update_list_size > 0) {
            SAContactB2LogUtil.I(TAG, "handleDBJsonSend CHANGE_TYPE_UPDATE");
        }
        if (delete_list_size > 0) {
            SAContactB2LogUtil.I(TAG, "handleDBJsonSend CHANGE_TYPE_DELETE");
            // Delete rows are built from the ids alone, without any query.
            prepareModelForType(mRemoveIds, "delete");
        }
        // send the data.

        if (mLogsJSONToSend != null) {
            // The listener runs synchronously on the handler thread. The lists are trimmed only
            // after it returns, and the JSON is dropped so that the next pass builds a new one.
            mLogsModelBuilderListener.onLogsModelLoadComplete(mLogsJSONToSend);
            freshLogsChangeTypeIdsList();
            mLogsJSONToSend = null;
        }
    }

    /**
     * create json model for passed list of ids.
     *
     * @param logIds
     * @param change_type
     */
    private void prepareModelForType(ArrayList<String> logIds, String change_type) {
        SAContactB2LogUtil.secF(TAG, "-SALogs change type called for -->" + change_type);
        // Recreates the container when a previous send set it to null. Each change type fills its
        // own key, so an insert section and a delete section can be sent together.
        if (mLogsJSONToSend == null) {
            mLogsJSONToSend = new JSONObject();
        }
        JSONArray logsToSend = getLogsListModelForType(logIds, change_type);
        String logsTableName = "logs";
        SAContactB2LogsTableBuilderModel logsTableModel = new SAContactB2LogsTableBuilderModel(
                logsToSend, logsTableName);
        JSONObject logsJson;
        try {
            logsJson = logsTableModel.toJSON();
            // On a JSONException this key is left out, and the other section is still sent.
            mLogsJSONToSend.put(change_type, logsJson);
            SAContactB2LogUtil.secI(TAG, "Json data = " + mLogsJSONToSend.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * create the query for passed ids list and type and extract json data from it.
     *
     * @param logIds
     * @param change_type
     * @return JsonArray
     */
    private JSONArray getLogsListModelForType(ArrayList<String> logIds, String change_type) {
        SAContactB2LogUtil.I(TAG, "getLogsListModelForType()");
        SAContactB2LogRowModel row;
        JSONArray logsData = new JSONArray();
        if (change_type.equals("delete")) {
            for (int i = 0; i < logIds.size(); i++) {
                row = new SAContactB2LogRowModel(logIds.get(i));
                try {
                    JSONObject rowModel = row.toDeleteJSON();
                    logsData.put(rowModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            int lLogIDsTotalCount = logIds.size();
            if (logIds.size() == 0) {
                SAContactB2LogUtil.I(TAG, "logIds.size() is 0 return from here");
                return logsData;
            }
            int loopcount = 0;
            // loopcount is the id count divided by 200, rounded up. 450 ids give 3 batches of 200,
            // 200 and 50, while 400 ids give exactly 2.
            if (lLogIDsTotalCount % LOGS_IN_SINGLE_DATA_QUERY == 0) {
                loopcount = lLogIDsTotalCount / LOGS_IN_SINGLE_DATA_QUERY;
            } else {
                loopcount = (lLogIDsTotalCount / LOGS_IN_SINGLE_DATA_QUERY) + 1;
            }

            ArrayList<AllCallLogs> currLogsCursor = null;

            for (int i = 0; i < loopcount; i++) {
                int lLogIdsCount = LOGS_IN_SINGLE_DATA_QUERY;
                int lCurrIndex = i * LOGS_IN_SINGLE_DATA_QUERY;

                // The last batch takes only the remaining ids. With 450 ids, batch 2 starts at
                // index 400 and holds 50.
                if (lCurrIndex + LOGS_IN_SINGLE_DATA_QUERY > lLogIDsTotalCount) {
                    lLogIdsCount = lLogIDsTotalCount - lCurrIndex;
                }
                // Builds one placeholder per id: count minus one "?, " followed by a closing "?)".
                // The ids are bound as arguments, not written into the SQL text. For example, 3
                // ids give "_id IN (?, ?, ?)".
                String whereIdsCondition = "_id IN (";
                String[] whereBindParamIds = new String[lLogIdsCount];
                for (int index = 0; index < lLogIdsCount - 1; index++) {
                    whereIdsCondition = whereIdsCondition.concat("?, ");
                    whereBindParamIds[index] = logIds.get(index + lCurrIndex);
                }
                // The value for the last placeholder is set outside the loop, to match the closing
                // "?)".
                whereBindParamIds[lLogIdsCount - 1] = logIds.get(lLogIdsCount
                        - 1 + lCurrIndex);
                whereIdsCondition = whereIdsCondition.concat("?)");
                currLogsCursor = logsSyncManager.getLogsListModelForTypeCursor(
                        whereIdsCondition, whereBindParamIds);
                // A null or empty batch stops the loop, so the batches after it are not queried.
                if (null != currLogsCursor && currLogsCursor.size() >= 1) {
                    // convert cursor data into json data
                    prepareTableRowInfoModel(currLogsCursor, logsData);
                } else {
                    break;
                }
                // Reached only for a non-null batch, since the other case breaks first.
                currLogsCursor.clear();
            }
            if (currLogsCursor != null) {
                currLogsCursor.clear();
            }
        }

        return logsData;
    }

    /**
     * Generates the log row json objects and adds them to the passed json array.
     *
     * @param tableLogs
     * @param logsJSONArray
     */
    private void prepareTableRowInfoModel(ArrayList<AllCallLogs> tableLogs,
            JSONArray logsJSONArray) {
        SAContactB2LogUtil.I(TAG, "prepareTableRowInfoModel()");
        for (int i = 0; i < tableLogs.size(); i++) {
            AllCallLogs logsLoad = tableLogs.get(i);
            String id = logsLoad.getId();
            String date = logsLoad.getDate();
            Long endDate = new Long(0);
            // keep track of last updated time, which will be used
            // to get the latest updated logs from this time.
            try {
                // mLastUpdateTime only moves forward, to the newest date seen. An unparsable date
                // is logged and leaves it unchanged.
                long currentdate = Long.parseLong(date);
                if (mLastUpdateTime < currentdate) {
                    mLastUpdateTime = currentdate;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String type = logsLoad.getType();
            String number = logsLoad.getNumber();
            String cachedName = logsLoad.getCachedName();
            String duration = logsLoad.getDuration();
            // Emergency flag, given as the text "1" or "0".
            String isEmergency = getEmergencyNumber(number);

            String logtype;
            String contactId;
            String rawContactId;
            String lookupUri;
            String cnapName;
            String firstName;
            String lastName;
            String bName;
            String presentation = logsLoad.getPresentation();
            String newValue = logsLoad.getNew();
            try {
                // The end time is the start date plus the duration times 1000. For date 1000000
                // and duration 30 it is 1030000. A null or non-numeric date or duration makes
                // Long.valueOf throw, and the end time becomes 0.
                endDate = Long.valueOf(date) + (1000 * Long.valueOf(duration));
            } catch (NumberFormatException e3) {
                endDate = 0l;
            }
            SAContactB2LogRowModel logRow;
            // Samsung devices get the extended row, with contact, name, SIM slot and line status
            // fields. Other devices get the short row.
            if (isSamsungDevice) {
                logtype = logsLoad.getLogtype();
                contactId = logsLoad.getContactId();
                rawContactId = logsLoad.getRawContactId();
                lookupUri = logsLoad.getLookupUri();
                cnapName = logsLoad.getCnapName();
                firstName = logsLoad.getfName();
                lastName = logsLoad.getlName();
                bName = logsLoad.getbName();
                String simId = logsLoad.getSimId();
                String simNum = logsLoad.getSimNum();
                // null on single-SIM devices; otherwise the slot index text from getSimId.
                String simStatus = getSimId(simId, simNum);
                String lineStatus = checkLineStatus(logsLoad.getLineStatus());
                String correlationTag = logsLoad.getCorrelationTag();

                logRow = new SAContactB2LogRowModel(id, String.valueOf(endDate), type, number,
                        cachedName, logtype, duration, contactId, rawContactId, lookupUri,
                        isEmergency, cnapName, firstName, lastName, bName, simStatus, presentation,
                                lineStatus, correlationTag, newValue);
            } else {
                logRow = new SAContactB2LogRowModel(id, String.valueOf(endDate), type, number,
                        cachedName, duration, isEmergency, presentation, newValue);
            }
            try {
                logsJSONArray.put(logRow.toJSON());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

        }
        // Clears the caller's list, so it cannot be reused after this call.
        tableLogs.clear();
    }

    public static String getEmergencyNumber(String number) {
        // Reports "1" when PhoneNumberUtils.isEmergencyNumber accepts the number, else "0".
        String result = "0";
        if (PhoneNumberUtils.isEmergencyNumber(number)) {
            SAContactB2LogUtil.secI(TAG, "EmergencyNumber---->" + number);
            result = "1";
        }

        return result;
    }

    /**
     * Should be called after every received data from sap.
     */
    public void freshLogsChangeTypeIdsList() {
        // Removes from the front of each list as many ids as its handled index allows, so ids
        // appended after the snapshot stay. A second call removes nothing, because each index is
        // -1 by then.
        SAContactB2LogUtil.I(TAG, "freshLogsChangeTypeIdsList()");
        if (mInsertIds != null && mInsertIds.size() > 0) {
            for (int i = 0; i <= mInsertListIndexHandled; i++) {
                // The size check ends removal early if the list shrank below the snapshot size.
                if (mInsertIds.size() > 0) {
                    mInsertIds.remove(0);
                }
            }
            mInsertListIndexHandled = -1;
        }
        if (mUpdateIds != null && mUpdateIds.size() > 0) {
            for (int i = 0; i <= mUpdateListIndexHandled; i++) {
                if (mUpdateIds.size() > 0) {
                    mUpdateIds.remove(0);
                }
            }
            mUpdateListIndexHandled = -1;
        }

        if (mRemoveIds != null && mRemoveIds.size() > 0) {
            for (int i = 0; i <= mRemoveListIndexHandled; i++) {
                if (mRemoveIds.size() > 0) {
                    mRemoveIds.remove(0);
                }
            }
            mRemoveListIndexHandled = -1;
        }

    }

    /**
     * Message codes dispatched by LogsHandler.
     */
    private static final int MSG_CHANGE = 0;
    private static final int MSG_FETCH_ALL_LOG_IDS = 1;
    private static final int MSG_FETCH_REC_FOR_LOG_IDS = 2;
    private static final int MSG_FIRST_TIME_PREPARE = 3;

    /**
     * Posts the id-list request with the connection in msg.obj. The reply is sent from the handler
     * thread.
     */
    public void prepareAllLogIds(SAContactsProviderConnection aCurrentConnection) {
        if (lHandlerThread == null || !lHandlerThread.isAlive()) {
            if (mHandler != null) {
                SAContactB2LogUtil.I(TAG, "mHandler looper: " + mHandler.getLooper());
            }
            SAContactB2LogUtil
                    .I(TAG, "lHandlerThread is null or not alive, initializing it again: "
                            + lHandlerThread);
            initHandlerThread();
        }
        Message msg = mHandler.obtainMessage(MSG_FETCH_ALL_LOG_IDS);
        msg.obj = aCurrentConnection;
        mHandler.sendMessage(msg);

    }

    private void fetchAllLogID(SAContactsProviderConnection aCurrentConnection) {
        SAContactB2LogUtil.I(TAG, "fetchAllLogID");
        // Without a connection there is nowhere to answer, so nothing is queried.
        if (aCurrentConnection == null)
            return;
        if (mMaxCallCount < 0 || mMaxMessageCount < 0) {
            loadMaxCount();
        }
        // get all log Ids
        ArrayList<CallLogsInfo> allLogIds = null;
        try {
            allLogIds = this.logsSyncManager.getAllLogsIds(mMaxCallCount, mMaxMessageCount);
            // The reply text is the prefix, a colon, and every id followed by a comma. Ids 5 and 9
            // give "Response_get_all_log_ids:5,9,", and no ids give "Response_get_all_log_ids:".
            StringBuilder lResponse = new StringBuilder("Response_get_all_log_ids");
            lResponse.append(":");
            if (allLogIds != null && allLogIds.size() > 0) {
                for(int i=0; i<allLogIds.size(); i++){
                    CallLogsInfo lLogsInfo = allLogIds.get(i);
                    lResponse.append(lLogsInfo.getId());
                    lResponse.append(",");
                }
                SAContactB2LogUtil.secI(TAG, "[RESPONSE: REQ_GET_ALL_CALL_LOG_IDS]["
                        + lResponse.toString() + "]");

                if (aCurrentConnection != null) {
                    // Sent as UTF-8 bytes with code 109, the same code used for the empty reply
                    // below.
                    aCurrentConnection.send(109,
                            new String(lResponse.toString()).getBytes("UTF8"));
                    SAContactB2LogUtil.I(
                            TAG,
                            "Send message = "
                                    + new String(lResponse.toString().getBytes("UTF8")));
                }
            } else {
                SAContactB2LogUtil.secI(TAG, "[RESPONSE: REQ_GET_ALL_CALL_LOG_IDS]["
                        + lResponse.toString() + "]");
                if (aCurrentConnection != null) {
                    // An empty or null id list still gets a reply carrying only the prefix.
                    aCurrentConnection.send(109,
                            new String(lResponse.toString()).getBytes("UTF8"));
                    SAContactB2LogUtil.I(
                            TAG,
                            "Send message = "
                                    + new String(lResponse.toString().getBytes("UTF8")));
                }
            }
        } catch (Exception e) {
            // Any failure, including an unsupported encoding, ends the request with no reply.
            e.printStackTrace();
        } finally {
            // Clears the fetched list whether or not the send succeeded.
            if(allLogIds != null)
                allLogIds.clear();
        }

    }

    /**
     * Bundles the id string and the connection into a LogConnection, since a Message carries only
     * one obj.
     */
    public void prepareRecordsForLogIds(String logIDStr,
            SAContactsProviderConnection aCurrentConnection) {
        if (lHandlerThread == null || !lHandlerThread.isAlive()) {
            if (mHandler != null) {
                SAContactB2LogUtil.I(TAG, "mHandler looper: " + mHandler.getLooper());
            }
            SAContactB2LogUtil.I(TAG, "lHandlerThread is null or not alive, initializing it again");
            initHandlerThread();
        }
        Message aMessage = mHandler.obtainMessage(MSG_FETCH_REC_FOR_LOG_IDS);
        LogConnection aLogConnection = new LogConnection(logIDStr, aCurrentConnection);
        aMessage.obj = aLogConnection;
        mHandler.sendMessage(aMessage);

    }

    /**
     * Fetches full records for the requested ids and records each id and name in the known-id map.
     * The records are written as an encrypted file for the listener instead of being sent on the
     * connection directly.
     */
    private void fetchRecordsForLogID(LogConnection aLogConnection) {
        SAContactB2LogUtil.I(TAG, "fetchRecordsForLogID [" + aLogConnection.mLogIDStr + "]");
        // A null connection skips the whole request, including the map update.
        if (aLogConnection.mSocketCurrentConnection == null)
            return;
        // get all log
        ArrayList<AllCallLogs> allLogsCursor = null;
        try {
            // get all records for passed log IDs
            allLogsCursor = this.logsSyncManager
                    .fetchRecordsForLogIDCursor(aLogConnection.mLogIDStr);
            // A null result sends nothing. An empty result still produces a file with no rows.
            if (allLogsCursor != null) {
                JSONArray logsJSONArray = new JSONArray();
                for(int i=0; i<allLogsCursor.size(); i++){
                    AllCallLogs tableLogs = allLogsCursor.get(i);
                    String id = tableLogs.getId();
                    String date = tableLogs.getDate();
                    Long endDate = new Long(0);
                    // keep track of last updated time, which will be used
                    // to
                    // get the latest updated logs from this time.
                    try {
                        long currentdate = Long.parseLong(date);
                        if (mLastUpdateTime < currentdate) {
                            mLastUpdateTime = currentdate;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    String type = tableLogs.getType();
                    String number = tableLogs.getNumber();
                    String cachedName = tableLogs.getCachedName();
                    String duration = tableLogs.getDuration();
                    String isEmergency = getEmergencyNumber(number);

                    String logtype;
                    String contactId;
                    String rawContactId;
                    String lookupUri;
                    String cnapName;
                    String firstName;
                    String lastName;
                    String bName;
                    String presentation = tableLogs.getPresentation();
                    String newValue = tableLogs.getNew();
                    try {
                        endDate = Long.valueOf(date)
                                + (1000 * Long.valueOf(duration));
                    } catch (NumberFormatException e3) {
                        endDate = 0l;
                    }
                    SAContactB2LogRowModel logRow;
                    if (isSamsungDevice) {
                        logtype = tableLogs.getLogtype();
                        contactId = tableLogs.getContactId();
                        rawContactId = tableLogs.getRawContactId();
                        lookupUri = tableLogs.getLookupUri();
                        cnapName = tableLogs.getCnapName();
                        firstName = tableLogs.getfName();
                        lastName = tableLogs.getlName();
                        bName = tableLogs.getbName();
                        String simId = tableLogs.getSimId();
                        String simNum = tableLogs.getSimNum();
                        String simStatus = getSimId(simId, simNum);
                        String lineStatus = checkLineStatus(tableLogs
                                .getLineStatus());
                        String correlationTag = tableLogs.getCorrelationTag();

                        logRow = new SAContactB2LogRowModel(id,
                                String.valueOf(endDate), type, number,
                                cachedName, logtype, duration, contactId,
                                rawContactId, lookupUri, isEmergency, cnapName,
                                firstName, lastName, bName, simStatus,
                                presentation, lineStatus, correlationTag, newValue);
                    } else {
                        logRow = new SAContactB2LogRowModel(id,
                                String.valueOf(endDate), type, number,
                                cachedName, duration, isEmergency, presentation, newValue);
                    }
                    // Requested records become known ids, so later fetchData passes compare their
                    // names. The name is stored exactly as returned and may be null.
                    mLogsIdToCachedNameHashMap.put(id, cachedName);
                    try {
                        logsJSONArray.put(logRow.toJSON());
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
                SAContactB2LogUtil.I(TAG, "[Fetching Records for Log ID's Count]["
                        + allLogsCursor.size() + "]<mLastUpdateTime->" + mLastUpdateTime);
                String logsTableName = "logs";
                SAContactB2LogsTableBuilderModel logsTableModel = new SAContactB2LogsTableBuilderModel(
                        logsJSONArray, logsTableName);
                // send file logic Start
                JSONObject lFileLogsDataJson = new JSONObject();
                JSONObject lLogsJson = logsTableModel.toJSON();
                SAContactB2MetaDataBuilderModel meta_data = new SAContactB2MetaDataBuilderModel(1,1,1);
                JSONObject meta_data_json = meta_data.toJSON();
                SAContactB2LogUtil.secI(TAG, "Request ids info: " + lLogsJson.toString());
                // The file JSON holds the logs table under "REQUEST", next to "meta_data".
                lFileLogsDataJson.put("REQUEST", lLogsJson);
                lFileLogsDataJson.put("meta_data", meta_data_json);
                // The UTF-8 bytes of the whole JSON go through encryptData before the file is
                // made.
                byte[] lLogDBData = SAContactSecurityManager
                        .encryptData(
                                lFileLogsDataJson.toString().getBytes("UTF8"),
                                SAContactSecurityManager.isEncryptionSupported);
                SAContactB2ContactFile logFile = new SAContactB2ContactFile(
                        lLogDBData, true,
                        SAContactSecurityManager.isComPressionRequired);
                // The listener gets only the path, and only when the file was made and the
                // connection is still set.
                boolean isFileCreationSuccess = logFile.makeFile();
                if (isFileCreationSuccess
                        && aLogConnection.mSocketCurrentConnection != null) {
                    SAContactB2LogUtil.I(TAG,
                            "Sending Log file for Fetching Records for Log ID");
                    mLogsModelBuilderListener.sendLogsFileInSocket(
                            logFile.getPath());
                } else {
                    SAContactB2LogUtil.E(TAG,
                            "logFile creation has the problem, Or Socket connection is null");
                }
                // send file logic End
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // Clears the fetched list after both success and the caught JSON or encoding failures,
            // which end the request with no file.
            if (allLogsCursor != null)
                allLogsCursor.clear();
        }

    }

    /**
     * Holds the two values that a MSG_FETCH_REC_FOR_LOG_IDS message needs.
     */
    private static class LogConnection {
        String mLogIDStr;
        SAContactsProviderConnection mSocketCurrentConnection;

        public LogConnection(String logIDStr,
                SAContactsProviderConnection aSocketCurrentConnection) {
            mLogIDStr = logIDStr;
            mSocketCurrentConnection = aSocketCurrentConnection;
        }
    }

    /**
     * Removes the passed ids from the id map and resets the last updated time when no ids are left.
     *
     * @param aLogsInfoArray
     */
    public void removeIdFromMap(ArrayList<String> aLogsInfoArray) {
        SAContactB2LogUtil.I(TAG, "inside removeIdFromMap -->" + mLogsIdToCachedNameHashMap);
        // Ids that are not in the map are only logged.
        for (int index = 0; index < aLogsInfoArray.size(); index++) {
            String lDeleteId = aLogsInfoArray.get(index);
            if (mLogsIdToCachedNameHashMap.containsKey(lDeleteId)) {
                mLogsIdToCachedNameHashMap.remove(lDeleteId);
                SAContactB2LogUtil.I(TAG, "mLogsIdToCachedNameHashMap.containsKey -- >" + lDeleteId);
            } else {
                SAContactB2LogUtil.I(TAG,
                        "mLogsIdToCachedNameHashMap. not containsKey -- >" + lDeleteId);
            }
        }

        SAContactB2LogUtil.I(TAG, "mLogsIdToCachedNameHashMap.size() -->"
                + mLogsIdToCachedNameHashMap.size() + "<--getmLastUpdateTime()-->"
                + getmLastUpdateTime());
        // With no known ids left, the time goes back to -1, so the next fetchData passes -1 to
        // getAllLogs.
        if (mLogsIdToCachedNameHashMap.size() == 0) {
            SAContactB2LogUtil.I(TAG,
                    "all logs deleted mLogsIdToCachedNameHashMap.size() == 0  setmLastUpdateTime(-1)");
            setmLastUpdateTime(-1);
        }

    }

    public void setSharedPreference() {
        // Only the id set and the time are stored, not the names. initParams reads them back under
        // the same keys.
        if (mContext != null && mLogsIdToCachedNameHashMap != null) {
            try {
                SharedPreferences skipSharedPreference = mContext.getSharedPreferences("skipped_contacts_preference",
                        Context.MODE_PRIVATE);
                Set<String> logsSet = mLogsIdToCachedNameHashMap.keySet();
                SharedPreferences.Editor skipEditor = skipSharedPreference.edit();
                skipEditor.putStringSet("logs_id_list", logsSet);
                skipEditor.putLong("lastUpdatedTimeCallLogs", mLastUpdateTime);
                // apply writes asynchronously and reports no failure, so the catch covers only
                // errors raised before that point.
                skipEditor.apply();
            } catch (Exception e) {
                SAContactB2LogUtil.E(TAG, "Exception at setSharedPreference: "+ e.getMessage());
            }
        }
    }

    public ArrayList<CallLogsInfo> getUnreadMissedCalls() {
        ArrayList<CallLogsInfo> unreadMissedCalls = this.logsSyncManager.getUnreadMissedCallsCursor();
        return unreadMissedCalls;
    }

    private boolean checkUnReadMissedCalls(boolean isReConnect) {
        // Starts as true, so any case below that does not clear it asks for a notification.
        boolean isNofityRequired = true;
        ArrayList<CallLogsInfo> unreadMissedCalls = getUnreadMissedCalls();
        if (unreadMissedCalls != null)
            SAContactB2LogUtil.I(TAG, "---size of cursor-->" + unreadMissedCalls.size()
                    + "<--isReConnect-->" + isReConnect);
        // On reconnect the flag is reset from the current list. An empty list means no
        // notification and no missed calls, while a null or non-empty list asks for a
        // notification.
        if (isReConnect) {
            if (unreadMissedCalls != null && unreadMissedCalls.size() == 0) {
                hasMissedCalls = false;
                isNofityRequired = false;
            } else {
                hasMissedCalls = true;
            }
        }else{
            // Between reconnects, no notification is requested only when the list has become empty
            // after missed calls were seen. An empty list with no earlier missed calls still
            // returns true.
            if (unreadMissedCalls != null && unreadMissedCalls.size() == 0) {
                if(hasMissedCalls){
                    SAContactB2LogUtil.secI(TAG, "--no missed call notification send msg to B device--");
                    isNofityRequired = false;
                    hasMissedCalls = false;
                }
            }else{
                if(unreadMissedCalls != null)
                    SAContactB2LogUtil.secI(TAG, "--missed calls are present-->" + unreadMissedCalls.size());
                // A null list is counted as having missed calls.
                hasMissedCalls = true;
            }
        }
        if(unreadMissedCalls != null)
            unreadMissedCalls.clear();
        return isNofityRequired;
    }

    public void updateMissedCallsNotification(boolean isReConnect) {
        // Runs the check on the caller's thread. MSG_CHANGE calls it after each incremental fetch.
        mLogsModelBuilderListener.sendResponseMissedCallNotification(checkUnReadMissedCalls(isReConnect));
    }

    private void initHandler() {
        // Starts a thread only when no handler exists yet.
        if (mHandler == null) {
            SAContactB2LogUtil.I(TAG, "--inside initHandler--");
            initHandlerThread();
        }
    }

    private void initHandlerThread() {
        SAContactB2LogUtil.I(TAG, "--inside initHandlerThread--");
        if (mHandler != null) {
            SAContactB2LogUtil.I(TAG, "mHandler looper: " + mHandler.getLooper());
        }
        lHandlerThread = new HandlerThread(LOG_HANDLER_THREAD_FOR_DB_MODEL);
        lHandlerThread.start();
        // HandlerThread.getLooper waits until the new thread has prepared its looper, so the
        // handler is bound to a running loop.
        mHandler = new LogsHandler(lHandlerThread.getLooper());
    }

    private class LogsHandler extends Handler {
        public LogsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages run one at a time on the handler thread, so fetches never overlap each
            // other.
            switch (msg.what) {
                case MSG_CHANGE:
                    fetchData(false);
                    updateMissedCallsNotification(false);
                    break;
                case MSG_FIRST_TIME_PREPARE:
                    SAContactB2LogUtil.I(TAG, "processing message----MSG_FIRST_TIME_PREPARE-->");
                    // Order matters here: initParams must rebuild the lists and the map before
                    // fetchData(true) fills them.
                    initParams();
                    loadMaxCount();
                    fetchData(true);
                    break;
                case MSG_FETCH_ALL_LOG_IDS:
                    SAContactsProviderConnection aContactProviderConnection = (SAContactsProviderConnection) msg.obj;
                    fetchAllLogID(aContactProviderConnection);
                    break;
                case MSG_FETCH_REC_FOR_LOG_IDS:
                    LogConnection aLogConnection = (LogConnection) msg.obj;
                    fetchRecordsForLogID(aLogConnection);
                    break;
                default:
                    break;
            }

        }
    }

    private void fillMissedData(ArrayList<CallLogsInfo> allLogsCursor) {
        // Walks from the end of the list toward the start, adding each unknown id and its name as
        // an insert, and stops once the map is as large as the list. For example, with 4 known ids
        // and 6 logs, it stops after the second new id.
        for(int i= allLogsCursor.size()-1 ; i>=0; i--) {
            CallLogsInfo tableLogs = allLogsCursor.get(i);

            String id = tableLogs.getId();
            String cachedName = tableLogs.getCachedName();
            if (!mLogsIdToCachedNameHashMap.containsKey(id)) {
                mInsertIds.add(id);
                SAContactB2LogUtil.I(TAG, "fillMissedData Case:INSERT: " + id);
                mLogsIdToCachedNameHashMap.put(id, cachedName);
                SAContactB2LogUtil.I(TAG, "--this is missed id--" + id);
                if (mLogsIdToCachedNameHashMap.size() == allLogsCursor.size()) {
                    SAContactB2LogUtil.I(TAG, "--size of map and cursos is same calling break--");
                    break;
                }
            }
        }

        // The caller passes only a non-empty list, so entry 0 exists. Its date becomes the last
        // update time, whichever ids were added.
        mLastUpdateTime = allLogsCursor.get(0).getDate();
        SAContactB2LogUtil.I(TAG, "fillMissedData mLastUpdateTime " + mLastUpdateTime);
    }

    /**
     * @return the result of deleting the passed log ids
     */
    public int deleteLogs(String aLogIDsStr) {
        SAContactB2LogUtil.I(TAG, "-inside deleteLogs-");
        // Returns whatever LogsSyncManager.deleteLogs reports. The known-id map is not changed
        // here; removeIdFromMap does that.
        int returnValue = logsSyncManager.deleteLogs(aLogIDsStr);
        return returnValue;
    }

    private String getSimId(String simId, String simNum) {
        SAContactB2LogUtil.secI(TAG, "getSimId-simId-" + simId + ", number : " + simNum +
                ", sMultiSimDevice : " + sMultiSimDevice);
        // Single-SIM devices get null, and so do rows with neither a SIM id nor a SIM number.
        if(!sMultiSimDevice) {
            return null;
        }
        int result = 0;
        if(simId == null && simNum == null)
            return null;
        // When multi-SIM configuration is off, the result is "0".
        boolean val = isMultiSimConfigEnabled();
        if (val) {
            SAContactB2LogUtil.secI(TAG, "multi-sim configuration is enabled");
            int lSlotId = 0;
            int lSlotNum = 0;
            // The SIM id wins over the SIM number, and the two use different numbering. SIM id 1
            // or SIM number 2 gives "1", SIM id 2 or SIM number 3 gives "2", and anything else
            // gives "0". For example, a null simId with simNum "3" gives "2".
            if(simId != null) {
                lSlotId = Integer.valueOf(simId);
            }else {
                if(simNum != null)
                    lSlotNum = Integer.valueOf(simNum);
            }
            if ((lSlotNum == 2) || (lSlotId == 1)) {
                result = 1;
            } else if ((lSlotNum == 3) || (lSlotId == 2)) {
                result = 2;
            }
        }
        return String.valueOf(result);
    }


    private boolean isMultiSimConfigEnabled() {
        boolean isMultiSimConfigEnabled = false;
        int sdk = SAContactB2Utils.getSDK();
        // SDK 20 and below look for the secondary phone services, while later versions read the
        // multi-SIM system property.
        if (sdk <= 20) {
            if (null != mContext.getSystemService(SECONDARY_PHONE)
                            || null != mContext
                            .getSystemService(MULTISIM_PHONE)) {
                isMultiSimConfigEnabled = true;
            }
        } else {
            String multiSimconfig = SystemPropertyFactory
                    .getAndroidSystemProperty().get(
                            PROPERTY_MULTI_SIM_CONFIG);
            // Any value other than these three leaves the result false.
            if (multiSimconfig.equals(DSDS)
                    || multiSimconfig.equals(DSDA)
                    || multiSimconfig.equals(TSTS)) {
                // DSDS : Dual SIM Dual Standby
                // DSDA : Dual SIM Dual Active
                // TSTS : Triple SIM Triple Standby
                isMultiSimConfigEnabled = true;
            }
        }
        return isMultiSimConfigEnabled;
    }

    private boolean isMultiSimDevice() {
        SAContactB2LogUtil.secI(TAG, "isMultiSimDevice");
        boolean result = false;
        int sdk = SAContactB2Utils.getSDK();
        // Both checks return false on non-Samsung devices.
        if (sdk <= 20) {
            result = isMultiSimSupportBefore21();
        }
        else {
            result = isMultiSimSupportFrom21();
        }

        return result;
    }

    private boolean isMultiSimSupportBefore21()
    {
        SAContactB2LogUtil.secI(TAG, "isMultiSimSupportBefore21 sdk <= 20");
        if (!isSamsungDevice) {
            return false;
        }
        TelephonyManager manager = null;
        manager = (TelephonyManager) HMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Reads slot support through MultiSimManagerFactory using the TelephonyManager of the
        // app-wide context, not mContext.
        boolean isMultiSimSupportEnabled = MultiSimManagerFactory.get().isMultiSimSlot(manager);
        SAContactB2LogUtil.secI(TAG, "isMultiSimSupportBefore21 sdk <= 20 isMultiSimSupportEnabled : " +
                        isMultiSimSupportEnabled);
        return isMultiSimSupportEnabled;
    }

    private boolean isMultiSimSupportFrom21()
    {
        SAContactB2LogUtil.secI(TAG, "isMultiSimSupportFrom21 sdk > 20");
        int slotCount = 1;
        if (!isSamsungDevice) {
            return false;
        }
        TelephonyManager manager = null;
        manager = (TelephonyManager) HMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        slotCount = MultiSimManagerFactory.get().getSimSlotCount(manager);
        SAContactB2LogUtil.secI(TAG, "isMultiSimSupportFrom21 sdk > 20 slotCount : " + slotCount);

        // Two or more slots count as multi-SIM.
        return slotCount > 1;
    }

    public void stopHandler() {
        if (lHandlerThread != null) {
            // Quitting the looper drops any messages still queued. The null fields make the next
            // request method start a new thread.
            lHandlerThread.getLooper().quit();
            lHandlerThread = null;
        }
        if (mHandler != null) {
            // removeCallbacksAndMessages(null) clears every pending message and callback on this
            // handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private String checkLineStatus (String lineStatus) {
        String lineNum = null;
        String status = "0";

        // Splits on "|" and looks only at the second token. "a|2|b" gives "1", while "a" or an
        // empty input gives "0". StringTokenizer skips empty tokens, so "a||b" takes "b" as the
        // second token and gives "1".
        if (!TextUtils.isEmpty(lineStatus)) {
            StringTokenizer token = new StringTokenizer(lineStatus, "|");
            if(token.hasMoreTokens()) {
                token.nextToken();
            }
            if(token.hasMoreTokens()){
                lineNum = token.nextToken();
            }
            // The third token is read and discarded; it has no effect on the result.
            if(token.hasMoreTokens()){
                token.nextToken();
            }
        }
        if(TextUtils.isEmpty(lineNum)) {
            status = "0";
        } else {
            status = "1";
        }
        return status;
    }
}
