/*
 * Keeps a record of which raw contacts have already been reported, finds inserts, updates and
 * deletes against that record, and turns the changes into JSON models for
 * SAContactB2DBModelChangeListener. Public entry points post messages to a private HandlerThread.
 * Its DBChangeHandler runs one of three passes: a first full preparation, an incremental fetch
 * from the contacts provider, or an incremental read of the cache database. Each pass sorts raw
 * contact ids into insert, update and remove lists, and handleDBJsonSend then gives every
 * non-empty list to SAContactB2ChangeTypeDataGenerator in chunks of up to 1001 ids. This object is
 * the generator's listener and assembles the results in onChangeTypeLoadComplete. The
 * raw-id-to-time map and both time watermarks are saved by setSharedPreference and restored by
 * initParams, and ids leave the lists only after isDataModelFileTransferComplete(true), when
 * inserts and updates move to the list used by startPhotoModelPrepare.
 */
package com.samsung.accessory.goproviders.sacontact.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2BuddyListModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2ChangeTypeBuilderModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2ChangeTypeModelListener;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2DBModelChangeListener;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2DataRowModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2MetaDataBuilderModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2ProfileTypeBuilderModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2RawContactEntity;
import com.samsung.accessory.goproviders.sacontact.db.SAContactDBManager;
import com.samsung.accessory.goproviders.sacontact.sdk.ContactSyncManager;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.ContactsDataTimeStamp;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.DataTableEntries;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.ProfileData;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.RawContactsData;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Utils;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the generated change-type and photo models through SAContactB2ChangeTypeModelListener.
 * The id lists, maps and counters below are shared between the handler-thread passes and those
 * callbacks, so the order in which they are set and read matters.
 */
public class SAContactB2ModelProvider implements SAContactB2ChangeTypeModelListener {

    private static final String TAG = "SAModelProvider";
    private static final String HANDLER_THREAD_FOR_DB_MODEL = "handler_thread_for_Contact_Send_db_model";
    private static final String CREATION_TIME = "creation_time";
    /**
     * Upper size of one chunk in prepareModelForType. A list of at most 1001 ids goes to a single
     * generator, and a longer one is cut into 1001-id chunks. The same value is passed with every
     * multi-file chunk to onMultipleFileChangeTypeLoadComplete.
     */
    public static final int NUMBER_OF_CONTACTS_TO_SEND_IN_ONE_FILE = 1001;
    /**
     * When a pass runs with sendInBatches, reaching exactly 50 queued inserts triggers an early
     * handleDBJsonSend, so a first file leaves before the whole set is classified. The flag is
     * then turned off for the rest of that pass.
     */
    private static final int NUMBER_OF_CONTACTS_IN_FIRST_FILE = 50;
    boolean isAndroidSdkBelow18;
    /**
     * mJSONObjectToSend gathers one entry per change type in a single-file round.
     * mPhotoJSONObjectToSend only lives for the duration of one photo callback.
     */
    private JSONObject mJSONObjectToSend, mPhotoJSONObjectToSend;
    /**
     * Raw contact ids waiting to be sent, one list per change type, kept in the order they were
     * found. mContactIdsToCheckForPhotos receives the insert and update ids that were removed
     * after a successful transfer.
     */
    private ArrayList<String> mInsertContactIds, mRemoveContactIds,
            mUpdateContactIds, mContactIdsToCheckForPhotos;
    /**
     * Baseline of raw contacts already known, mapped to the time recorded for each. A raw id
     * present here is treated as an update and an absent one as an insert. A key missing from the
     * current contact set is reported as a delete and dropped.
     */
    private HashMap<String, Long> mRawContactIdToCreationTimeHash;
    /**
     * Contact id to updated timestamp, refilled from ContactSyncManager by every call to
     * getAllContacts(boolean, boolean). The provider path uses it to choose update versus insert
     * and to set the recorded times.
     */
    private HashMap<String, Long> mContactIdToCreationTimeHashMap;
    /**
     * Display names by raw contact id, handed to each SAContactB2ChangeTypeDataGenerator. Ids
     * found deleted are removed from it.
     */
    private HashMap<String, String> mRawContactIdDisplayNames;
    /**
     * Result of the latest getAllContacts(boolean, boolean) call. handleInsertAndUpdateType takes
     * its first entry's timestamp as the new watermark.
     */
    private ArrayList<SAContactB2ContactIdTimeStampModel> ContactIdTimeStampModelList = new ArrayList<>();
    /**
     * Each holds the index of the last id handed to the generators for its list, or -1 when
     * nothing is pending. After a successful transfer, that many plus one ids are removed from the
     * front of the list.
     */
    private int mInsertListIndexHandled;
    private int mRemoveListIndexHandled;
    private int mUpdateListIndexHandled;
    /**
     * Per round of handleDBJsonSend: how many non-empty change types were issued, and how many
     * have completed. The combined model is delivered when the two are equal.
     */
    private int mNumberOfChangeTypeHandle;
    private int mNumberOfChangeTypeToHandle;
    /**
     * For a change type that spans several chunks: how many chunk callbacks are expected through
     * the multi-file path, and how many have arrived.
     */
    private int mNumberOfMultipleFilesForATypeHandled;
    private int mNumberOfMultipleFilesForAType;

    private Context mContext;
    private SAContactB2DBModelChangeListener mDBModelChangeListener;
    /**
     * Set in prepareModelForType before the chunks are generated. It is cleared in
     * onChangeTypeLoadComplete once the expected number of chunk callbacks have arrived, and it
     * selects which branch a callback takes.
     */
    private boolean mIsMultipleFileTransferInProgress = false;
    /**
     * Gates contactsDataOnChange and contactsSADataOnChange. While it is false, change
     * notifications are dropped rather than queued.
     */
    private boolean mIsValidConnection = false;
    private boolean sendChangedPhotoOnly = false;

    /**
     * Handler bound to lHandlerThread's looper. initHandlerThread replaces it and stopHandler sets
     * it to null.
     */
    private Handler mHandler;
    /**
     * Message codes dispatched by DBChangeHandler. Each must stay distinct.
     */
    private final int MSG_CHANGE = 0;
    private final int MSG_RESUME_SYNC = 1;
    private final int MSG_FIRST_TIME_PREPARE = 2;
    private final int MSG_SA_CHNAGE = 3;
    private boolean isHostSamsung = true;
    /**
     * mLastUpdateTime is the contact change watermark passed to the incremental queries.
     * mProfileLastUpdateTime is the last profile update time handled, which fetchData compares
     * against to decide whether to resend or delete the profile.
     */
    private long mLastUpdateTime, mProfileLastUpdateTime;

    HandlerThread lHandlerThread;
    /**
     * Source of contact ids, timestamps, profile data and raw contact rows whenever the cache
     * database is not in use.
     */
    ContactSyncManager contactSyncManager;
    SAContactDBManager contactDBManager;
    /**
     * The most recent photo generator. It is kept so that setSendChangedPhotoOnly can pass the
     * flag on to it.
     */
    SAContactB2PhotoGenerator tableModelBuilder;
    /**
     * Read once in the constructor from application metadata. A value of at least 1.1 enables
     * profile delete reporting in updateProfile, and makes fetchData call updateProfile on every
     * pass.
     */
    private final float SAProviderVersion;

    public SAContactB2ModelProvider(Context context, boolean isHostSamsung, boolean isAndroidSdkBelow18,
                                    boolean isSAData, SAContactB2DBModelChangeListener changeListener) {
        this.isAndroidSdkBelow18 = true;
        this.isHostSamsung = true;
        SAContactB2LogUtil.I(TAG, "---SAModelProvider constructor--- isHostSamsung->" + isHostSamsung +
                ", sendChangedPhotoOnly->" + isSAData);
        mContext = context;
        this.isHostSamsung = isHostSamsung;
        this.isAndroidSdkBelow18 = isAndroidSdkBelow18;
        // The handler thread is created before anything can post messages, so mHandler exists as
        // soon as construction ends.
        initHandler();
        contactSyncManager = new ContactSyncManager(mContext, isHostSamsung, isAndroidSdkBelow18);
        contactDBManager = SAContactDBManager.getInstance();
        mDBModelChangeListener = changeListener;
        // initParams needs mContext and restores the saved map and watermarks. At this point
        // tableModelBuilder is still null, so setSendChangedPhotoOnly only stores the flag.
        initParams();
        setSendChangedPhotoOnly(isSAData);
        ApplicationInfo appInfo = null;

        try {
            // The version comes from a float metadata entry of another installed package. When the
            // package, its metadata or the entry is absent, the version is 0 and
            // isSAProfileProviderSupported returns false.
            appInfo = mContext.getPackageManager().getApplicationInfo("com.osp.app.signin", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // Package not installed: the provider version stays 0
        }

        // Every branch assigns SAProviderVersion exactly once, as a final field requires.
        if (appInfo != null) {
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                SAProviderVersion = metaData.getFloat("ProfileProviderVersion", 0.0F);
            } else {
                SAProviderVersion = 0.0F;
            }
        } else {
            SAProviderVersion = 0.0F;
        }
    }

    /**
     * Runs on the caller's thread and only posts work; the fetch itself happens later on the
     * handler thread. A dead or absent thread, for example after stopHandler, is rebuilt first.
     * That also creates a new mHandler, so the post below does not use a null handler.
     */
    public void contactsDataOnChange(boolean resumeSync) {
        SAContactB2LogUtil.secF(TAG, "inside contactsDataOnChange resume = " + resumeSync);
        if (isValidConnection()) {
            SAContactB2LogUtil.I(TAG, "Valid Connection, onChange");
            if (null == lHandlerThread || !lHandlerThread.isAlive()) {
                if (null != mHandler) {
                    SAContactB2LogUtil.I(TAG, "mHandler looper: " + mHandler.getLooper());
                }
                SAContactB2LogUtil.I(TAG, "lHandlerThread is null or not alive, initializing it again: " + lHandlerThread);
                initHandlerThread();
            }
            // MSG_RESUME_SYNC and MSG_CHANGE both reach fetchData. Only the resume argument given
            // to ContactSyncManager differs.
            if (resumeSync) {
                Message newMsg = mHandler.obtainMessage(MSG_RESUME_SYNC);
                mHandler.sendMessage(newMsg);
            } else {
                Message newMsg = mHandler.obtainMessage(MSG_CHANGE);
                mHandler.sendMessage(newMsg);
            }
        } else {
            SAContactB2LogUtil.secF(TAG, "No Connection , onChange will not be performed");
        }
    }

    /**
     * Same connection and thread checks as contactsDataOnChange, but the message leads to
     * fetchDataFromSAContactsDB, which reads the cache database instead of the contacts provider.
     */
    public void contactsSADataOnChange() {
        SAContactB2LogUtil.secF(TAG, "inside contactsSADataOnChange");
        if (isValidConnection()) {
            SAContactB2LogUtil.I(TAG, "Valid Connection, onChange");
            if (null == lHandlerThread || !lHandlerThread.isAlive()) {
                if (null != mHandler) {
                    SAContactB2LogUtil.I(TAG, "mHandler looper: " + mHandler.getLooper());
                }
                SAContactB2LogUtil.I(TAG, "lHandlerThread is null or not alive, initializing it again: " + lHandlerThread);
                initHandlerThread();
            }
            Message newMsg = mHandler.obtainMessage(MSG_SA_CHNAGE);
            mHandler.sendMessage(newMsg);
        } else {
            SAContactB2LogUtil.secF(TAG, "No Connection , onChange will not be performed");
        }
    }

    /**
     * Runs synchronously on the caller's thread and returns the built JSON instead of going
     * through the listener or the change lists. The argument must be a SAContactB2BuddyListModel,
     * or the cast throws ClassCastException.
     */
    public JSONObject BuddyDataOnChange(Object buddyList) {
        SAContactB2LogUtil.I(TAG, "BuddyDataOnChange");
        SAContactB2BuddyListModel buddyListModel = (SAContactB2BuddyListModel) buddyList;
        ArrayList<RawContactsData> listBuddyRawData = getRawContactArrayListUsingContactId(buddyListModel.getContactsIdList());
        // Display names are only added for raw ids not already in the map, so a name recorded by a
        // sync pass is kept.
        for (int i = 0; i < listBuddyRawData.size(); i++) {
            String rawContactId = listBuddyRawData.get(i).getRawContactId();
            String displayName = listBuddyRawData.get(i).getDisplayName();
            if (!mRawContactIdDisplayNames.containsKey(rawContactId)) {
                mRawContactIdDisplayNames.put(rawContactId, displayName);
            }
        }
        // Uses the change type "NONE" and the buddy model's raw id list. The display names
        // gathered above let the generator label each row.
        SAContactB2ChangeTypeDataGenerator changeTypeDataGenerator = new SAContactB2ChangeTypeDataGenerator(buddyListModel.getRawContactIdArrayList(), "NONE");
        changeTypeDataGenerator.setRawContactIdDisplayNames(mRawContactIdDisplayNames);
        return changeTypeDataGenerator.getJsonInRawContactList(contactSyncManager);
    }

    private boolean isSAProfileProviderSupported() {
        // Example: a version of 1.0 gives false, while 1.1 or 2.0 gives true. A version of 0 from
        // an absent package also gives false.
        SAContactB2LogUtil.I(TAG, "isSAProfileProviderSupported : " + SAProviderVersion + " " + (SAProviderVersion >= 1.1F));
        return SAProviderVersion >= 1.1F;
    }

    public boolean isValidConnection() {
        return mIsValidConnection;
    }

    public void setValidConnection(boolean isValidConnection) {
        this.mIsValidConnection = isValidConnection;
    }

    /**
     * Does nothing when isFirstTimeLoad is false, and unlike the change entry points it does not
     * check the connection flag. Posting MSG_FIRST_TIME_PREPARE makes the handler thread reload
     * saved state with initParams and then run the full preparation with early batching.
     */
    public void initContactModelProvider(boolean isFirstTimeLoad) {
        SAContactB2LogUtil.I(TAG, "initContactModelProvider isFirstTimeLoad:" + isFirstTimeLoad);
        if (isFirstTimeLoad) {
            if (null == lHandlerThread || !lHandlerThread.isAlive()) {
                if (null != mHandler) {
                    SAContactB2LogUtil.I(TAG, "mHandler looper: " + mHandler.getLooper());
                }
                SAContactB2LogUtil.I(TAG, "lHandlerThread is null or not alive, initializing it again: " + lHandlerThread);
                initHandlerThread();
            }
            Message newMsg = mHandler.obtainMessage(MSG_FIRST_TIME_PREPARE);
            mHandler.sendMessage(newMsg);
        }
    }

    /**
     * Writes the baseline map, wrapped in MapWrapper as Gson JSON, plus both watermarks, under the
     * same keys initParams reads. Renaming a key or MapWrapper's field makes the next start lose
     * the baseline. apply() updates the preferences in memory at once and writes to disk in the
     * background.
     */
    public void setSharedPreference() {
        if (mContext != null && mRawContactIdToCreationTimeHash != null) {
            try {
                SAContactB2LogUtil.secF(TAG, "setSharedPreference. model save");
                SharedPreferences value = mContext.getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                MapWrapper classMap = new MapWrapper();
                classMap.setMyMap(mRawContactIdToCreationTimeHash);
                String json = gson.toJson(classMap);
                SharedPreferences.Editor editor = value.edit();
                editor.putString("raw_contact_list_sp", json);
                editor.putLong("lastUpdatedTime", mLastUpdateTime);
                editor.putLong("lastUpdatedTime_profile", mProfileLastUpdateTime);
                editor.apply();
            } catch (Exception e) {
                SAContactB2LogUtil.E(TAG, "Exception at saving shared preference: " + e.getMessage());
            }
        }
    }

    /**
     * Starts every list empty and every index at -1, then restores the watermarks and baseline map
     * saved by setSharedPreference. With nothing saved, mLastUpdateTime is 0 and the map stays
     * empty, so every raw contact classified later counts as an insert.
     */
    private void initParams() {
        SAContactB2LogUtil.secF(TAG, "initParams");
        mInsertContactIds = new ArrayList<>(0);
        mRemoveContactIds = new ArrayList<>(0);
        mUpdateContactIds = new ArrayList<>(0);
        mRawContactIdToCreationTimeHash = new HashMap<>(0);
        mContactIdToCreationTimeHashMap = new HashMap<>(0);
        mRawContactIdDisplayNames = new HashMap<>(0);
        mInsertListIndexHandled = -1;
        mRemoveListIndexHandled = -1;
        mUpdateListIndexHandled = -1;
        mContactIdsToCheckForPhotos = new ArrayList<>(0);
        SharedPreferences savedMap = mContext.getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);
        mLastUpdateTime = savedMap.getLong("lastUpdatedTime", 0L);

        // The profile default is -1 rather than 0. In fetchData without provider support, any
        // update time of 0 or more is greater than -1, so the first pass sends the profile. For
        // the same reason, the delete rule for a time of 0 after a non-zero one cannot fire before
        // a profile has been handled.
        mProfileLastUpdateTime = savedMap.getLong("lastUpdatedTime_profile", -1L);
        SAContactB2LogUtil.secF(TAG, "mLastUpdateTime : " + mLastUpdateTime);
        String value = savedMap.getString("raw_contact_list_sp", "");
        Gson gson = new Gson();

        try {
            // When nothing was saved or the text cannot be parsed, the map assigned above stays in
            // place; a syntax error is only printed.
            MapWrapper map = gson.fromJson(value, MapWrapper.class);
            if (null != map && null != map.getMyMap()) {
                mRawContactIdToCreationTimeHash = map.getMyMap();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // Guard that keeps later code able to use the map without its own null checks.
        if (null == mRawContactIdToCreationTimeHash) {
            mRawContactIdToCreationTimeHash = new HashMap<>();
        }

        // The multi-file chunk counters restart; mIsMultipleFileTransferInProgress itself is not
        // touched here.
        mNumberOfMultipleFilesForAType = 0;
        mNumberOfMultipleFilesForATypeHandled = 0;
    }

    /**
     * Clears the lists, indexes and both maps. Unlike initParams, it keeps the watermarks, the
     * multi-file counters and the connection flag, and it does not read SharedPreferences. With
     * the baseline empty, the next delete pass finds nothing to delete, and the next insert/update
     * pass treats every row it sees as an insert.
     */
    public void reset() {
        SAContactB2LogUtil.secF(TAG, "reset()");
        mInsertContactIds = new ArrayList<>(0);
        mRemoveContactIds = new ArrayList<>(0);
        mUpdateContactIds = new ArrayList<>(0);
        mRawContactIdToCreationTimeHash = new HashMap<>(0);
        mContactIdToCreationTimeHashMap = new HashMap<>(0);
        mRawContactIdDisplayNames = new HashMap<>(0);
        mInsertListIndexHandled = -1;
        mRemoveListIndexHandled = -1;
        mUpdateListIndexHandled = -1;
        mContactIdsToCheckForPhotos = new ArrayList<>(0);
    }

    /**
     * Gson serializes the single field by name, so saved JSON is an object with one myMap member
     * holding raw id to time. The field name must not change while saved data exists.
     */
    class MapWrapper {

        private HashMap<String, Long> myMap;

        public HashMap<String, Long> getMyMap() {
            return myMap;
        }

        public void setMyMap(HashMap<String, Long> myMap) {
            this.myMap = myMap;
        }
    }

    /**
     * Sends the profile first, then classifies the full contact set. An empty set still produces
     * an "insert" model with an empty array, so the listener gets a result. A null set from a
     * failed read ends the method with nothing sent for contacts.
     */
    private void handleFirstTimeModelPrepare(boolean sendInBatches) {
        SAContactB2LogUtil.secF(TAG, "handleFirstTimeModelPrepare");
        ArrayList<SAContactB2RawContactEntity> cursor;
        if (null != contactSyncManager) {
            // Recording the current profile time here lets the next fetchData compare against it
            // instead of resending an unchanged profile.
            long updateTime = contactSyncManager.getProfileUpdateTime();
            SAContactB2LogUtil.secF(TAG, "-----inside fetch data----- profileUpdateTime = " + updateTime);

            mProfileLastUpdateTime = updateTime;

            ArrayList<DataTableEntries> profileData = contactSyncManager.getProfileData();
            ProfileData profileRepresentData = contactSyncManager.getProfileRepresentData();
            if (profileRepresentData != null && profileData != null && !profileData.isEmpty()) {
                JSONObject profileJSONObjectToSend = sendProfileData(profileData, profileRepresentData);
                // The profile goes out as a data model with count 0, ahead of any contact model.
                mDBModelChangeListener.onDataModelLoadComplete(profileJSONObjectToSend, 0);
            }
        }

        // Source choice, reused in the later branches. The cache database is read from time 0 when
        // supported. Otherwise, isHostSamsung with isAndroidSdkBelow18 uses the provider query
        // with creation times, and any other combination turns the contact ids from
        // ContactSyncManager into an IN list.
        if (SAContactB2Utils.isSupportCacheDB()) {
            cursor = SAContactDBManager.getInstance().getRawContactsFromSAContactDB(0L);
        } else {
            if (isHostSamsung && isAndroidSdkBelow18 && null != contactSyncManager) {
                cursor = getRawContactsList(false, -1L);
            } else {
                cursor = getRawContactsList(buildIdsString(getAllContacts(false, false)));
            }
        }

        // Null comes from a failed contact id read through getAllContacts or from the cache
        // database manager. Nothing further is sent then.
        if (null == cursor) {
            return;
        }

        if (SAContactB2Utils.isSupportCacheDB()) {
            if (cursor.size() == 0) {
                // A watermark of 0 makes the next cache-database read start from the beginning
                // again.
                mLastUpdateTime = 0;
                JSONObject imageJsonObject = new JSONObject();
                JSONArray imageJsonArray = new JSONArray();
                mJSONObjectToSend = new JSONObject();
                SAContactB2LogUtil.secF(TAG, "handleFirstTimeModelPrepare Contact count = 0");
                try {
                    // Builds the "insert" section with count 0 and an empty array, so the receiver
                    // learns that the list is empty.
                    imageJsonObject = new SAContactB2ChangeTypeBuilderModel(0L, imageJsonArray).toJSON();
                    mJSONObjectToSend.put("insert", imageJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mDBModelChangeListener.onDataModelLoadComplete(mJSONObjectToSend, 0);
            } else {
                // The first row's creation time becomes the watermark before classification.
                // fetchDataFromSAContactsDB later reads only rows after it.
                mLastUpdateTime = cursor.get(0).getCreationTime();
                // With sendInBatches, the first 50 inserts may already be sent from inside this
                // call. handleDBJsonSend below then starts a round for everything still queued.
                handleInsertAndUpdateTypeForDB(cursor, sendInBatches);
                // Same liveness check as the public entry points, so a handler thread exists when
                // the send is issued.
                if (null == lHandlerThread || !lHandlerThread.isAlive()) {
                    if (null != mHandler) {
                        SAContactB2LogUtil.I(TAG, "mHandler looper: " + mHandler.getLooper());
                    }
                    SAContactB2LogUtil.I(TAG, "lHandlerThread is null or not alive, initializing it again: " + lHandlerThread);
                    initHandlerThread();
                }
                handleDBJsonSend();
            }
            SAContactB2LogUtil.secF(TAG, "handleFirstTimeModelPrepare() mLastUpdateTime = " + mLastUpdateTime);

        } else {
            if (cursor.size() == 0) {
                JSONObject imageJsonObject = new JSONObject();
                JSONArray imageJsonArray = new JSONArray();
                mJSONObjectToSend = new JSONObject();
                SAContactB2LogUtil.secF(TAG, "handleFirstTimeModelPrepare Contact count = 0");
                try {
                    imageJsonObject = new SAContactB2ChangeTypeBuilderModel(0L, imageJsonArray).toJSON();
                    mJSONObjectToSend.put("insert", imageJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mDBModelChangeListener.onDataModelLoadComplete(mJSONObjectToSend, 0);
            } else {
                // The variant follows the same flags as the source. Rows from the creation-time
                // query go to handleInsertAndUpdateTypeSamsungDevices, which reads each row's own
                // creation time. Rows from the id-list query carry no creation time, so they need
                // the contact timestamp map used by handleInsertAndUpdateType.
                if (isHostSamsung && isAndroidSdkBelow18) {
                    handleInsertAndUpdateTypeSamsungDevices(cursor, sendInBatches, true);
                } else {
                    handleInsertAndUpdateType(cursor, sendInBatches, true);
                }
                if (null == lHandlerThread || !lHandlerThread.isAlive()) {
                    if (null != mHandler) {
                        SAContactB2LogUtil.I(TAG, "mHandler looper: " + mHandler.getLooper());
                    }
                    SAContactB2LogUtil.I(TAG, "lHandlerThread is null or not alive, initializing it again: " + lHandlerThread);
                    initHandlerThread();
                }
                handleDBJsonSend();
            }
        }
        // cursor cannot be null at this point; the list is emptied after use.
        if (null != cursor) cursor.clear();
    }

    /**
     * Rebuilds ContactIdTimeStampModelList and mContactIdToCreationTimeHashMap from
     * ContactSyncManager. Every exception is caught and logged; the result may be empty, or null when the read fails. When
     * an incremental query finds no changes but the manager reports a time other than -1,
     * mLastUpdateTime moves forward to that time so the same window is not scanned again.
     */
    private ArrayList<SAContactB2ContactIdTimeStampModel> getAllContacts(boolean checkForCreationTime, boolean resume) {
        // A new list is built on every call. On IllegalArgumentException or
        // ConcurrentModificationException the entries added so far are returned; any other
        // exception returns null.
        ContactIdTimeStampModelList = new ArrayList<>();
        ArrayList<ContactsDataTimeStamp> allContactsList = null;
        try {
            if (checkForCreationTime) {
                allContactsList = contactSyncManager.getAllContactsData(checkForCreationTime, mLastUpdateTime, resume);
                // Only the incremental query can move the watermark this way. The full query in
                // the else branch never changes it.
                if (allContactsList != null && allContactsList.size() == 0 && contactSyncManager.getmLastUpdateTime() != -1) {
                    SAContactB2LogUtil.secF(TAG, "Updating the last update time, mLastUpdateTime : " + mLastUpdateTime + ", new time : " + contactSyncManager.getmLastUpdateTime());
                    mLastUpdateTime = contactSyncManager.getmLastUpdateTime();
                }
            } else {
                allContactsList = contactSyncManager.getAllContactsData(checkForCreationTime, mLastUpdateTime, resume);
            }

            // The map is cleared before it is refilled, so a contact absent from this query has no
            // timestamp afterwards. After an incremental query, the map holds only the contacts
            // that query returned.
            if (null != mContactIdToCreationTimeHashMap) {
                SAContactB2LogUtil.secF(TAG, "---inside getAllContacts Clearing mContactIdToCreationTimeHashMap---");
                mContactIdToCreationTimeHashMap.clear();
            } else {
                mContactIdToCreationTimeHashMap = new HashMap<>();
                SAContactB2LogUtil.secF(TAG, "---inside getAllContacts new initialization mContactIdToCreationTimeHashMap---");
            }
            if (allContactsList != null && allContactsList.size() > 0) {

                // A contact id returned twice keeps its last timestamp in the map but appears
                // twice in the model list.
                for (int i = 0; i < allContactsList.size(); i++) {
                    ContactsDataTimeStamp contactsDataTimeStamp = allContactsList.get(i);
                    String contactId = contactsDataTimeStamp.getContactId();
                    long timeStamp = contactsDataTimeStamp.getUpdatedTimeStamp();
                    ContactIdTimeStampModelList.add(new SAContactB2ContactIdTimeStampModel(timeStamp, contactId));
                    mContactIdToCreationTimeHashMap.put(contactId, timeStamp);
                }
            } else {
                SAContactB2LogUtil.secF(TAG, "allContactsList is null or empty:");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ConcurrentModificationException e) {
            SAContactB2LogUtil.secF(TAG, "---Concurrent exception inside getAllContacts : " + e.getMessage());
        } catch (Exception e) {
            SAContactB2LogUtil.secF(TAG, "---Exception inside getAllContacts : " + e.getMessage());
            return null;
        } finally {
            // The list returned by ContactSyncManager is emptied once its contents have been
            // copied.
            if (null != allContactsList) {
                allContactsList.clear();
            }
        }

        return ContactIdTimeStampModelList;
    }

    private ArrayList<SAContactB2RawContactEntity> getRawContactsList(boolean checkForCreationTime, long lastUpdatedTime) {
        // Queries non-deleted raw contacts whose contact has at least one phone or email data row,
        // newest creation time first. Exceptions are printed and the rows read so far are
        // returned, so the result is never null, unlike the id-list overload.
        ArrayList<SAContactB2RawContactEntity> newRawContactList = new ArrayList<>();
        String[] projection = new String[]{"_id", "contact_id", "display_name", CREATION_TIME};
        String selection = "deleted = 0 AND " + "contact_id" + " IN (SELECT " + "contact_id" + " FROM " + "view_data" + " WHERE " + "mimetype" + " IN ('vnd.android.cursor.item/phone_v2', 'vnd.android.cursor.item/email_v2'))";
        // Incremental form: only raw contacts created after the watermark. For example, a
        // watermark of 1000 keeps a row with creation time 1001 and drops one with 1000. With
        // checkForCreationTime false, lastUpdatedTime is ignored.
        if (checkForCreationTime) {
            selection = selection + " AND " + CREATION_TIME + " > " + lastUpdatedTime;
        }

        Cursor cursor = null;
        try {
            // Descending order puts the newest row at index 0, which
            // handleInsertAndUpdateTypeSamsungDevices reads as the new watermark. The oldest row
            // comes last, where the fill-missed loops start.
            cursor = mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, projection, selection, null, "creation_time DESC");
            if (null != cursor) {
                SAContactB2LogUtil.secF(TAG, "raw_contacts count -->" + cursor.getCount());
                while (cursor.moveToNext()) {
                    String rawContactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    String contactId = cursor.getString(cursor.getColumnIndexOrThrow("contact_id"));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                    long creationTime = cursor.getLong(cursor.getColumnIndexOrThrow("creation_time"));
                    newRawContactList.add(new SAContactB2RawContactEntity(rawContactId, contactId, displayName, creationTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released even when reading a column throws.
            if (null != cursor) {
                cursor.close();
            }
        }

        return newRawContactList;
    }

    private ArrayList<SAContactB2RawContactEntity> getRawContactsList(String selectionString) {
        // Returns null only for a null id list, which callers take as a failed id read. An empty
        // id list gives "()", which SQLite accepts as matching no rows, so the result is then an
        // empty list. Rows built here carry no creation time.
        if (null == selectionString) {
            return null;
        }
        ArrayList<SAContactB2RawContactEntity> newCommitRawContactList = new ArrayList<>();
        String[] projection = new String[]{"_id", "display_name", "contact_id"};
        // The ids are placed directly into the SQL text; buildIdsString supplies the parentheses
        // and commas.
        String selection = "deleted=0 AND contact_id IN " + selectionString;
        Cursor cursor = null;

        try {
            cursor = mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, projection, selection, null, null);
            if (null != cursor) {
                SAContactB2LogUtil.secF(TAG, "raw_contacts count -->" + cursor.getCount());
                while (cursor.moveToNext()) {
                    String rawContactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    String contactId = cursor.getString(cursor.getColumnIndexOrThrow("contact_id"));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                    newCommitRawContactList.add(new SAContactB2RawContactEntity(rawContactId, contactId, displayName));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return newCommitRawContactList;
    }

    private HashSet<String> getAllContactLookupHashSet(ArrayList<SAContactB2RawContactEntity> contactList) {
        // Turns the current rows into a set of raw contact ids, so each baseline key is checked in
        // constant time during delete detection. Duplicate raw ids collapse into one entry.
        HashSet<String> contactSet = new HashSet<>(0);

        for (int i = 0; i < contactList.size(); ++i) {
            contactSet.add((contactList.get(i)).getRawContactId());
        }

        return contactSet;
    }

    private JSONObject sendProfileData(ArrayList<DataTableEntries> entries, ProfileData profileData) {
        // Converts each profile data row into a SAContactB2DataRowModel and wraps the array with
        // the profile summary. A row whose conversion throws JSONException or
        // NumberFormatException is left out while the rest continue. Returns null when entries is
        // null or the final wrapper fails.
        SAContactB2LogUtil.secF(TAG, "sendProfileData");
        JSONArray rawContactArray = new JSONArray();
        if (entries != null) {
            for (int i = 0; i < entries.size(); ++i) {
                DataTableEntries object = entries.get(i);
                String mMIMEtype = object.getmMIMEtype();
                String mRawContactId = object.getmRawContactId();
                int mIsPrimary = object.getmIsPrimary();
                int mIsSuperPrimary = object.getmIsSuperPrimary();
                String mdata1 = object.getMdata1();
                String mdata2 = object.getMdata2();
                String mdata3 = object.getMdata3();
                String mdata4 = object.getMdata4();
                String mdata5 = object.getMdata5();
                String mdata6 = object.getMdata6();
                String mdata7 = object.getMdata7();
                String mdata8 = object.getMdata8();
                String mdata9 = object.getMdata9();
                byte[] mdata15 = object.getMdata15();
                try {
                    // Row contents are logged only on engineering builds.
                    if (SAContactB2Utils.isEngBuild()) {
                        SAContactB2LogUtil.secI(TAG, "sendProfileData : " + mMIMEtype + " " + mRawContactId + " " + mIsPrimary + " " + mIsSuperPrimary + " " + mdata1 + " " + mdata2 + " " + mdata3 + " " + mdata4 + " " + mdata5 + " " + mdata6 + " " + mdata7 + " " + mdata8 + " " + mdata9 + " ");
                    }
                    JSONObject dataRowModel = new SAContactB2DataRowModel(mMIMEtype, mRawContactId, mIsPrimary, mIsSuperPrimary, mdata1, mdata2, mdata3, mdata4, mdata5, mdata6, mdata7, mdata8, mdata9, mdata15).toJSON();
                    rawContactArray.put(dataRowModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
            try {
                SAContactB2ProfileTypeBuilderModel myProfileTypeBuilderModel = new SAContactB2ProfileTypeBuilderModel(profileData, rawContactArray);
                return myProfileTypeBuilderModel.toJSON();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void updateProfile(boolean isSAProfileSupported, long updateTime) {
        // Always records updateTime as handled, even when nothing can be sent. Profile data that
        // is present goes out through onSecureSendMessage. With no data, a delete is reported only
        // when the profile provider is supported.
        SAContactB2LogUtil.secF(TAG, "-----inside updateProfile----- ");
        mProfileLastUpdateTime = updateTime;
        ArrayList<DataTableEntries> profileData = contactSyncManager.getProfileData();
        ProfileData profileRepresentData = contactSyncManager.getProfileRepresentData();
        if (profileRepresentData != null && profileData != null && !profileData.isEmpty()) {
            SAContactB2LogUtil.secI(TAG, "Preparing sendProfileData");
            JSONObject profileJSONObjectToSend = sendProfileData(profileData, profileRepresentData);
            if (profileJSONObjectToSend != null) {
                try {
                    // The msgId is added to the wrapper after sendProfileData builds it. If adding
                    // it fails, the failure is logged and the message is still sent.
                    profileJSONObjectToSend.put("msgId", "contacts-myprofilechanged-ind");
                } catch (JSONException e) {
                    SAContactB2LogUtil.E(TAG, e.toString());
                }
                mDBModelChangeListener.onSecureSendMessage(profileJSONObjectToSend.toString());
            }
        } else {
            if (isSAProfileSupported) {
                deleteProfile();
            }
        }
    }

    private void deleteProfile() {
        // Resets the profile watermark to 0, which fetchData's delete rule checks. With a saved
        // time of 0, a later update time of 0 does not report the delete again.
        SAContactB2LogUtil.secF(TAG, "profile is deleted");
        mProfileLastUpdateTime = 0;
        mDBModelChangeListener.onSendMessage("contacts-myprofiledeleted-ind");
    }

    public void fetchData(boolean sendInBatches, boolean resume) {

        // Profile changes are handled on every call, while contact changes are handled only when
        // the cache database is not supported. The contact pass queries rows since the watermark,
        // classifies them and detects deletes. It then looks for contacts absent from the
        // baseline, or with changed past timestamps, before sending.
        long profileUpdateTime = contactSyncManager.getProfileUpdateTime();
        SAContactB2LogUtil.secF(TAG, "-----inside fetch data----- profileUpdateTime = " + profileUpdateTime);

        boolean isSAProfileSupported = isSAProfileProviderSupported();
        if (!isSAProfileSupported) {
            // Without provider support: with a saved time of 500, a current time of 500 sends
            // nothing, and 700 sends the profile and records 700. A current time of 0 with a saved
            // 500 sends a delete. With support, updateProfile runs every time and decides for
            // itself.
            if (profileUpdateTime <= mProfileLastUpdateTime) {
                if (profileUpdateTime == 0 && mProfileLastUpdateTime != 0) {
                    deleteProfile();
                }
            } else {
                updateProfile(isSAProfileSupported, profileUpdateTime);
            }
        } else {
            updateProfile(isSAProfileSupported, profileUpdateTime);
        }
        ArrayList<SAContactB2RawContactEntity> cursor;
        if (!SAContactB2Utils.isSupportCacheDB()) {

            SAContactB2LogUtil.I(TAG, "-----inside fetch data-----" + "isHostSamsung---" + isHostSamsung + ",isAndroidSdkBelow18: " + isAndroidSdkBelow18);
            SAContactB2LogUtil.I(TAG, "fetchData() mLastUpdateTime = " + mLastUpdateTime + ", resumeSync : " + resume);
            if (isHostSamsung && isAndroidSdkBelow18) {
                // Incremental queries since mLastUpdateTime. The id-list form also refills
                // ContactIdTimeStampModelList, whose first entry handleInsertAndUpdateType takes
                // as the new watermark.
                cursor = getRawContactsList(true, mLastUpdateTime);
            } else {
                cursor = getRawContactsList(buildIdsString(getAllContacts(true, resume)));
            }
            // A failed id read stops the pass, so no deletes are inferred from it.
            if (null == cursor) {
                return;
            }
            SAContactB2LogUtil.I(TAG, "fetchData() cursor count = " + cursor.size());
            if (cursor.size() == 0) {
                // Even with no new rows the delete pass runs, since deletions cannot appear in a
                // creation-time query.
                handleDeleteType();
            } else {
                if (isHostSamsung && isAndroidSdkBelow18) {
                    handleInsertAndUpdateTypeSamsungDevices(cursor, sendInBatches, true);
                } else {
                    handleInsertAndUpdateType(cursor, sendInBatches, true);
                }

                // Delete detection runs after classification and queries the full current set on
                // its own.
                handleDeleteType();
            }
            // The full current set, used below to reconcile the baseline in one of two ways.
            ArrayList<SAContactB2RawContactEntity> allContactsRawList = getAllContacts();

            boolean fillMissedData = false;
            boolean checkForPastDateRecords = false;
            if (null != allContactsRawList) {
                SAContactB2LogUtil.I(TAG, "--check for missing contacts--" + "all contacts count -->" + allContactsRawList.size() + "<-mRawContactIdToCreationTimeHash.size : ->" + mRawContactIdToCreationTimeHash.size());
                // Fewer baseline entries than current raw contacts means some were never recorded,
                // and those are queued as inserts. For example, a baseline of 98 against 100
                // current rows looks for the unknown ids.
                if (mRawContactIdToCreationTimeHash.size() < allContactsRawList.size()) {
                    SAContactB2LogUtil.secF(TAG, "--found missing contacts--");
                    if (isHostSamsung && isAndroidSdkBelow18) {
                        fillMissedData = fillMissedContactsSdkBelow18(allContactsRawList);
                    } else {
                        fillMissedData = fillMissedContactsSdkAbove18(allContactsRawList);
                    }
                } else if (mUpdateContactIds.size() == 0 && mInsertContactIds.size() == 0 && mRemoveContactIds.size() == 0) {
                    SAContactB2LogUtil.secF(TAG, "--check updated past date contacts--");
                    if (isHostSamsung && isAndroidSdkBelow18) {
                        checkForPastDateRecords = getPastDateUpdatedDataBelow18(allContactsRawList);
                    } else {
                        checkForPastDateRecords = getPastDateUpdatedDataAbove18(allContactsRawList);
                    }
                }
            }

            // Sends when the incremental query or the delete pass found something, or when
            // reconciliation queued ids. Otherwise only the pending counts are logged.
            if (cursor.size() == 0 && mRemoveContactIds.size() == 0) {
                if (fillMissedData || checkForPastDateRecords) {
                    SAContactB2LogUtil.I(TAG, "handleDBJsonSend for missing data");
                    handleDBJsonSend();
                } else {
                    SAContactB2LogUtil.I(TAG, "Number of DB changes " + "UpdateIdSize = " + mUpdateContactIds.size() + " insertIdSize = " + mInsertContactIds.size() + " removeIdSize = " + mRemoveContactIds.size());
                }
            } else {
                handleDBJsonSend();
            }
            if (null != allContactsRawList) {
                allContactsRawList.clear();
            }
            cursor.clear();
        }
    }

    public void fetchDataFromSAContactsDB(boolean sendInBatches) {
        // Cache-database counterpart of fetchData's contact pass. It reads rows since the
        // watermark, moves the watermark to the first row's creation time, classifies the rows,
        // and detects deletes against the whole cache. The argument only controls early batching.
        SAContactB2LogUtil.secF(TAG, "fetchDataFromSAContactsDB isFirstTime = " + sendInBatches + ", mLastUpdateTime = " + mLastUpdateTime);
        ArrayList<SAContactB2RawContactEntity> cursor = SAContactDBManager.getInstance().getRawContactsFromSAContactDB(mLastUpdateTime);
        if (null == cursor) {
            return;
        }
        int cursorCount = cursor.size();
        if (cursorCount == 0) {
            handleDeleteTypeForDB();
        } else {
            mLastUpdateTime = cursor.get(0).getCreationTime();
            handleInsertAndUpdateTypeForDB(cursor, sendInBatches);

            handleDeleteTypeForDB();
        }
        SAContactB2LogUtil.secF(TAG, "fetchDataFromSAContactsDB mLastUpdateTime = " + mLastUpdateTime + ", count = " + cursorCount);
        // No send happens when the cache shows no new rows and no deletes, so empty rounds never
        // reach the listener.
        if (cursor.size() != 0 || mRemoveContactIds.size() != 0) {
            handleDBJsonSend();
        }
    }

    private String buildIdsString(ArrayList<SAContactB2ContactIdTimeStampModel> contactIdList) {
        // Example: ids 5, 9 and 12 give "(5,9,12)", and an empty list gives "()". Null stays null,
        // so callers can tell a failed read from an empty one.
        if (null == contactIdList) {
            return null;
        }
        StringBuilder someString = new StringBuilder();
        someString.append("(");
        for (int i = 0; i < contactIdList.size(); i++) {
            if (i == contactIdList.size() - 1) {  //If i is last element then don't add , seprator.
                someString.append(contactIdList.get(i).getContactId());
            } else {
                someString.append(contactIdList.get(i).getContactId() + ",");
            }
        }
        return someString.append(")").toString();
    }

    private void handleDBJsonSend() {

        // Starts a send round. It counts the non-empty change types so onChangeTypeLoadComplete
        // knows how many results to wait for, records each list's last index as the part being
        // sent, and prepares insert, update and delete in that order. Example: 3 inserts, no
        // updates and 2 removes give 2 types to handle, an insert index of 2 and a remove index of
        // 1. The counters restart on every call, including the early batch call.
        mNumberOfChangeTypeToHandle = 0;
        mNumberOfChangeTypeHandle = 0;

        int UpdateIdSize = mUpdateContactIds.size();
        int insertIdSize = mInsertContactIds.size();
        int removeIdSize = mRemoveContactIds.size();
        if (UpdateIdSize > 0) {
            ++mNumberOfChangeTypeToHandle;
        }

        if (insertIdSize > 0) {
            ++mNumberOfChangeTypeToHandle;
        }

        if (removeIdSize > 0) {
            ++mNumberOfChangeTypeToHandle;
        }
        SAContactB2LogUtil.secF(TAG, "handleDBJsonSend() UpdateIdSize=" + UpdateIdSize + ", insertIdSize=" + insertIdSize + ", removeIdSize=" + removeIdSize + ", mInsertOrUpdateListIndexHandled=" + mUpdateListIndexHandled + ", mInsertListIndexHandled=" + mInsertListIndexHandled + ", mRemoveListIndexHandled=" + mRemoveListIndexHandled + ", mNumberOfChangeTypeToHandle=" + mNumberOfChangeTypeToHandle);
        if (insertIdSize > 0) {
            // Ids appended after this point lie beyond the recorded index, so they stay queued
            // when the sent part is cleared after success.
            mInsertListIndexHandled = mInsertContactIds.size() - 1;
            prepareModelForType(mInsertContactIds, "insert");
        }
        if (UpdateIdSize > 0) {
            mUpdateListIndexHandled = mUpdateContactIds.size() - 1;
            prepareModelForType(mUpdateContactIds, "update");
        }
        if (removeIdSize > 0) {
            mRemoveListIndexHandled = mRemoveContactIds.size() - 1;
            prepareModelForType(mRemoveContactIds, "delete");
        }
    }

    private void prepareModelForType(ArrayList<String> idList, String changeType) {
        // Splits one change type's id list into generator jobs and registers this object as the
        // listener for each. The generator reads either the cache database or ContactSyncManager,
        // matching the source the ids came from.
        SAContactB2LogUtil.secF(TAG, "SAModel change tpe called for --> " + changeType);
        int contactsInFile = idList.size();
        // Integer division, for example (2500 - 1) / 1001 = 2: every chunk but the last, which
        // ends the transfer as the single-file result.
        mNumberOfMultipleFilesForAType = (contactsInFile - 1) / NUMBER_OF_CONTACTS_TO_SEND_IN_ONE_FILE;
        // One job covers the whole list, and its callback takes the single-file branch.
        if (contactsInFile <= NUMBER_OF_CONTACTS_TO_SEND_IN_ONE_FILE) {//ONE FILE
            try {
                SAContactB2ChangeTypeDataGenerator changeTypeDataGenerator = new SAContactB2ChangeTypeDataGenerator(idList, changeType);
                changeTypeDataGenerator.setRawContactIdDisplayNames(mRawContactIdDisplayNames);
                changeTypeDataGenerator.setContactRowMedelBuilderListener(this);
                if (SAContactB2Utils.isSupportCacheDB()) {
                    changeTypeDataGenerator.prepareContactListModel(contactDBManager);
                } else {
                    changeTypeDataGenerator.prepareContactListModel(contactSyncManager);
                }
                return;
            } catch (IndexOutOfBoundsException e) {
                // An out-of-range index ends preparation of this type with only a log entry.
                SAContactB2LogUtil.E(TAG, "IndexOutOfBoundsException");
                return;
            }
        } else {//MULTIPLE FILE
            // The flag and the chunk counter are set before the first chunk is handed off, so
            // chunk callbacks take the multi-file branch.
            mIsMultipleFileTransferInProgress = true;
            mNumberOfMultipleFilesForATypeHandled = 0;
            int endPoint = NUMBER_OF_CONTACTS_TO_SEND_IN_ONE_FILE - 1;//Indicies are 0 based so it is 1000 instead of 1001
            int count = 0;
            ArrayList<String> sublist = new ArrayList<String>(0);
            // Example with 2500 ids: the loop hands off ids 0 to 1000 and 1001 to 2001, 1001 each,
            // and leaves 498 ids in sublist for the final job below. With 2002 ids it hands off
            // two full chunks and leaves nothing.
            for (int i = 0; i < contactsInFile; ++i) {
                try {
                    sublist.add(idList.get(i));
                    if (count != endPoint) {
                        count++;
                        continue;
                    } else {
                        SAContactB2ChangeTypeDataGenerator changeTypeDataGenerator = new SAContactB2ChangeTypeDataGenerator(sublist, changeType);
                        changeTypeDataGenerator.setRawContactIdDisplayNames(mRawContactIdDisplayNames);
                        changeTypeDataGenerator.setContactRowMedelBuilderListener(this);
                        if (SAContactB2Utils.isSupportCacheDB()) {
                            changeTypeDataGenerator.prepareContactListModel(contactDBManager);
                        } else {
                            changeTypeDataGenerator.prepareContactListModel(contactSyncManager);
                        }
                        // The same list object is emptied and refilled for the next chunk.
                        sublist.clear();//NO NEED TO CREATE NEW REFERENCE CALL CLEAR()
                        count = 0;
                    }
                } catch (IndexOutOfBoundsException e) {
                    SAContactB2LogUtil.E(TAG, "IndexOutOfBoundsException");
                    // A failure stops the remaining chunks of this type, including the final
                    // partial one.
                    return;
                }
            }

            // In the multi-file path the sent ids stay in the list until transfer success, when
            // clearChangeTypeAndInitPhotoList removes them and keeps insert and update ids for photos.
            if (sublist.size() > 0) {
                // The remainder, present when the list length is not a multiple of 1001.
                SAContactB2ChangeTypeDataGenerator changeTypeDataGenerator = new SAContactB2ChangeTypeDataGenerator(sublist, changeType);
                changeTypeDataGenerator.setRawContactIdDisplayNames(mRawContactIdDisplayNames);
                changeTypeDataGenerator.setContactRowMedelBuilderListener(this);
                if (SAContactB2Utils.isSupportCacheDB()) {
                    changeTypeDataGenerator.prepareContactListModel(contactDBManager);
                } else {
                    changeTypeDataGenerator.prepareContactListModel(contactSyncManager);
                }
            }
        }

        SAContactB2LogUtil.I(TAG, "mNumberOfChangeTypeHandle : " + mNumberOfChangeTypeHandle +
            ", changeType : " + changeType + ", mIsMultipleFileTransferInProgress : " + mIsMultipleFileTransferInProgress);
        // If the flag is still set once every chunk has been issued, this change type is counted
        // here toward the round's total.
        if (mIsMultipleFileTransferInProgress) {
            ++mNumberOfChangeTypeHandle;
        }
    }

    private void preparePhotoModelForType(ArrayList<String> contactsListForPhotos) {
        // Each call creates a new SAContactB2PhotoGenerator that replaces tableModelBuilder, so
        // later calls to setSendChangedPhotoOnly reach the current one. Its result comes back
        // through onChangeTypeLoadComplete with change type "photo". A null list does nothing.
        SAContactB2LogUtil.secF(TAG, "preparePhotoModelForType");
        if (contactsListForPhotos != null) {
            SAContactB2LogUtil.I(TAG, "preparePhotoModelForType : " + contactsListForPhotos.toString());
            tableModelBuilder = new SAContactB2PhotoGenerator(mContext, contactsListForPhotos, sendChangedPhotoOnly);
            tableModelBuilder.setContactRowMedelBuilderListener(SAContactB2ModelProvider.this);
            if (SAContactB2Utils.isSupportCacheDB()) {
                tableModelBuilder.preparePhotoListModelForSAContactDB();
            } else {
                tableModelBuilder.preparePhotoListModel();
            }
        }
    }

    private void handleDeleteType() {
        // Compares the baseline with the full current raw contact set. Each baseline id absent
        // from the set becomes a delete, leaves the insert and update lists and the display names,
        // and is dropped from the map. A null set ends the method, so a failed read is not taken
        // as every contact being deleted; an empty set does mark every baseline id deleted.
        ArrayList<SAContactB2RawContactEntity> cursor;
        // With these flags the creation-time query runs with checkForCreationTime false, so
        // mLastUpdateTime is ignored and all current rows come back.
        if (isHostSamsung && isAndroidSdkBelow18) {
            cursor = getRawContactsList(false, mLastUpdateTime);
        } else {
            cursor = getRawContactsList(buildIdsString(getAllContacts(false, false)));
        }

        if (null == cursor) {
            return;
        }

        if (cursor.size() > 0) {
            //compare rawContactList and map(mRawContactIdToCreationTimeHash)
            HashSet<String> rawContactSet = getAllContactLookupHashSet(cursor);
            // Entries are removed through the iterator. Removing from the map directly inside this
            // loop would throw ConcurrentModificationException.
            Iterator rawContactIdToCreationTimeHashIterator = mRawContactIdToCreationTimeHash.keySet().iterator();
            while (rawContactIdToCreationTimeHashIterator.hasNext()) {
                String rawContactLookUpId = (String) rawContactIdToCreationTimeHashIterator.next();
                //find if hash map id is not present in cursor, if not present that means data is deleted
                if (isDeleteContentUriNeeded(rawContactSet, rawContactLookUpId)) {
                    // An id already queued for removal is not added again; it is only dropped from
                    // the map below.
                    if (mRemoveContactIds.contains(rawContactLookUpId)) {//ID IS ALREADY PRESENT
                        //JUST REMOVE FROM MAP
                    } else {
                        if (mInsertContactIds.contains(rawContactLookUpId)) {
                            mInsertContactIds.remove(rawContactLookUpId);
                        }
                        if (mUpdateContactIds.contains(rawContactLookUpId)) {
                            mUpdateContactIds.remove(rawContactLookUpId);
                        }
                        mRemoveContactIds.add(rawContactLookUpId);
                        SAContactB2LogUtil.secF(TAG, "Delete RawContactID : " + rawContactLookUpId);
                        mRawContactIdDisplayNames.remove(rawContactLookUpId);
                    }
                    rawContactIdToCreationTimeHashIterator.remove();
                }
            }
        } else {
            // No current rows: every baseline id becomes a delete and the map ends up empty.
            Iterator<String> rawContactIdToCreationTimeHashIterator = mRawContactIdToCreationTimeHash.keySet().iterator();
            while (rawContactIdToCreationTimeHashIterator.hasNext()) {
                String rawContactLookUpId = rawContactIdToCreationTimeHashIterator.next();
                if (mRemoveContactIds.contains(rawContactLookUpId)) {//ID IS ALREADY PRESENT
                    //JUST REMOVE FROM MAP
                } else {
                    if (mInsertContactIds.contains(rawContactLookUpId)) {
                        mInsertContactIds.remove(rawContactLookUpId);
                    }
                    if (mUpdateContactIds.contains(rawContactLookUpId)) {
                        mUpdateContactIds.remove(rawContactLookUpId);
                    }
                    mRemoveContactIds.add(rawContactLookUpId);
                    mRawContactIdDisplayNames.remove(rawContactLookUpId);
                }
                rawContactIdToCreationTimeHashIterator.remove();
            }
        }
        cursor.clear();
    }

    private boolean isDeleteContentUriNeeded(HashSet<String> rawContactSet, String rawContactLookUpId) {
        // True when the baseline id is not among the current raw contact ids, meaning the raw
        // contact is gone.
        return !rawContactSet.contains(rawContactLookUpId);
    }

    private void handleInsertAndUpdateType(ArrayList<SAContactB2RawContactEntity> cursor, boolean sendInBatches, boolean onChange) {

        // Classifies rows from the id-list query, which have no creation time, using the contact
        // timestamps loaded by the preceding getAllContacts call. A raw id counts as an update
        // only when it is in the baseline and its contact has a timestamp; anything else is an
        // insert. With onChange, the watermark moves first, so inserts without a contact timestamp
        // are recorded at that value.
        if (onChange && ContactIdTimeStampModelList.size() > 0) {
            mLastUpdateTime = ContactIdTimeStampModelList.get(0).getLastUpdatedTimeStamp();
        }
        SAContactB2LogUtil.I(TAG, "handleInsertAndUpdateType, Now mLastUpdateTime = " + mLastUpdateTime + "<-isHostSamsung->" + isHostSamsung);
        for (int i = 0; i < cursor.size(); i++) {
            SAContactB2RawContactEntity entity = cursor.get(i);
            String rawContactId = entity.getRawContactId();
            String contactId = entity.getContactId();
            boolean contains = mRawContactIdToCreationTimeHash.containsKey(rawContactId);
            String displayName = entity.getDisplayName();
            mRawContactIdDisplayNames.put(rawContactId, displayName);
            // Example: the baseline has raw id 7 and its contact has timestamp 900, so raw id 7
            // becomes an update recorded at 900.
            if (contains && mContactIdToCreationTimeHashMap.containsKey(contactId)) {//UPDATE CASE
                long creationTime = mContactIdToCreationTimeHashMap.get(contactId);
                SAContactB2LogUtil.I(TAG, "handleInsertAndUpdateType, Case UPDATE " + "rawContactId = " + rawContactId);
                if (!mUpdateContactIds.contains(rawContactId)) {
                    mUpdateContactIds.add(rawContactId);
                    // An id still pending as an insert from an earlier round, and now also
                    // updated, leaves the insert list only when the new time is later than the
                    // recorded one. For example, a recorded 100 and a new 150 drop the insert.
                    if (mInsertContactIds.contains(rawContactId)) {
                        if (creationTime > mRawContactIdToCreationTimeHash.get(rawContactId)) {
                            mInsertContactIds.remove(rawContactId);
                        }
                    }
                }
                mRawContactIdToCreationTimeHash.put(rawContactId, creationTime);
            } else {//INSERT CASE
                SAContactB2LogUtil.I(TAG, "handleInsertAndUpdateType, Case insert " + "rawContactId = " + rawContactId);
                if (!mInsertContactIds.contains(rawContactId)) {
                    mInsertContactIds.add(rawContactId);
                }
                // Insert time: the contact's timestamp when known, otherwise the current
                // watermark.
                if (mContactIdToCreationTimeHashMap.containsKey(contactId)) {
                    mRawContactIdToCreationTimeHash.put(rawContactId, mContactIdToCreationTimeHashMap.get(contactId));
                } else {
                    mRawContactIdToCreationTimeHash.put(rawContactId, mLastUpdateTime);
                }
            }
            // The test is equality with 50, so the early send fires once, when the insert list
            // reaches that size. Turning the local flag off keeps it from firing again in this
            // pass.
            if (sendInBatches && mInsertContactIds.size() == NUMBER_OF_CONTACTS_IN_FIRST_FILE) {
                handleDBJsonSend();
                sendInBatches = false;
            }
        }
    }

    private void handleInsertAndUpdateTypeSamsungDevices(ArrayList<SAContactB2RawContactEntity> cursor, boolean sendInBatches, boolean onChange) {
        // Classifies rows from the creation-time query: a raw id in the baseline is an update, any
        // other is an insert, and each row's own creation time is recorded. The list must not be
        // empty, since the first row is read before the loop.
        if (null != cursor) {
            SAContactB2RawContactEntity entity = cursor.get(0);
            // The rows are sorted newest first, so the first row's creation time is the latest,
            // and it becomes the watermark.
            if (onChange) {
                mLastUpdateTime = entity.getCreationTime();
            }
            SAContactB2LogUtil.I(TAG, "handleInsertAndUpdateType, Now mLastUpdateTime = " + mLastUpdateTime + "<--isHostSamsung-->" + isHostSamsung);
            for (int i = 0; i < cursor.size(); i++) {
                SAContactB2RawContactEntity entity1 = cursor.get(i);
                String rawContactId = entity1.getRawContactId();
                long creationTime = entity1.getCreationTime();
                //A raw contact id already in the map is an UPDATE, otherwise an INSERT
                boolean contains = mRawContactIdToCreationTimeHash.containsKey(rawContactId);
                String displayName = entity1.getDisplayName();
                mRawContactIdDisplayNames.put(rawContactId, displayName);
                if (contains) {
                    //UPDATE CASE
                    SAContactB2LogUtil.I(TAG, "handleInsertAndUpdateType, Case UPDATE " + "rawContactId = " + rawContactId);
                    if (!mUpdateContactIds.contains(rawContactId)) {
                        mUpdateContactIds.add(rawContactId);
                        if (mInsertContactIds.contains(rawContactId)) {
                            // Same rule as in handleInsertAndUpdateType: a pending insert is
                            // dropped only when the row's time is later than the recorded one.
                            if (creationTime > mRawContactIdToCreationTimeHash.get(rawContactId)) {
                                mInsertContactIds.remove(rawContactId);
                            }
                        }
                    }
                } else {
                    //INSERT CASE
                    SAContactB2LogUtil.I(TAG, "handleInsertAndUpdateType, Case insert " + "rawContactId = " + rawContactId);
                    if (!mInsertContactIds.contains(rawContactId)) {
                        mInsertContactIds.add(rawContactId);
                    }
                }
                // Recorded in both cases, so a later pass sees this raw id as known.
                mRawContactIdToCreationTimeHash.put(rawContactId, creationTime);
                if (sendInBatches && mInsertContactIds.size() == NUMBER_OF_CONTACTS_IN_FIRST_FILE) {
                    handleDBJsonSend();
                    sendInBatches = false;
                }
            }
        } else {
            SAContactB2LogUtil.E(TAG, "handleInsertAndUpdateTypeSamsungDevices cursor is null");
        }
    }

    private void handleDeleteTypeForDB() {
        // Cache-database counterpart of handleDeleteType. It compares the baseline against every
        // cache row read from time 0, with the same rules for null, empty and already queued ids.
        SAContactDBManager saContactDBManager = SAContactDBManager.getInstance();
        ArrayList<SAContactB2RawContactEntity> cursor;
        cursor = saContactDBManager.getRawContactsFromSAContactDB(0L);

        if (null == cursor) {
            return;
        }

        if (cursor.size() > 0) {
            //compare rawContactList and map(mRawContactIdToCreationTimeHash)
            HashSet<String> rawContactSet = getAllContactLookupHashSet(cursor);
            Iterator rawContactIdToCreationTimeHashIterator = mRawContactIdToCreationTimeHash.keySet().iterator();
            while (rawContactIdToCreationTimeHashIterator.hasNext()) {
                String rawContactLookUpId = (String) rawContactIdToCreationTimeHashIterator.next();
                //find if hash map id is not present in cursor, if not present that means data is deleted
                if (isDeleteContentUriNeeded(rawContactSet, rawContactLookUpId)) {
                    if (mRemoveContactIds.contains(rawContactLookUpId)) {//ID IS ALREADY PRESENT
                        //JUST REMOVE FROM MAP
                    } else {
                        if (mInsertContactIds.contains(rawContactLookUpId)) {
                            mInsertContactIds.remove(rawContactLookUpId);
                        }
                        if (mUpdateContactIds.contains(rawContactLookUpId)) {
                            mUpdateContactIds.remove(rawContactLookUpId);
                        }
                        mRemoveContactIds.add(rawContactLookUpId);
                        SAContactB2LogUtil.secF(TAG, "Delete RawContactID : " + rawContactLookUpId);
                        mRawContactIdDisplayNames.remove(rawContactLookUpId);
                    }
                    rawContactIdToCreationTimeHashIterator.remove();
                }
            }
        } else {
            Iterator<String> rawContactIdToCreationTimeHashIterator = mRawContactIdToCreationTimeHash.keySet().iterator();
            while (rawContactIdToCreationTimeHashIterator.hasNext()) {
                String rawContactLookUpId = rawContactIdToCreationTimeHashIterator.next();
                if (mRemoveContactIds.contains(rawContactLookUpId)) {//ID IS ALREADY PRESENT
                    //JUST REMOVE FROM MAP
                } else {
                    if (mInsertContactIds.contains(rawContactLookUpId)) {
                        mInsertContactIds.remove(rawContactLookUpId);
                    }
                    if (mUpdateContactIds.contains(rawContactLookUpId)) {
                        mUpdateContactIds.remove(rawContactLookUpId);
                    }
                    mRemoveContactIds.add(rawContactLookUpId);
                    mRawContactIdDisplayNames.remove(rawContactLookUpId);
                }
                rawContactIdToCreationTimeHashIterator.remove();
            }
        }
        cursor.clear();
    }

    private void handleInsertAndUpdateTypeForDB(ArrayList<SAContactB2RawContactEntity> cursor, boolean sendInBatches) {
        // Cache-database classification. A baseline id becomes an update and, unlike the provider
        // variants, is always removed from the insert list without comparing times. Each row's
        // creation time is recorded, so a raw id appearing twice is queued once and keeps the time
        // of its last row.
        SAContactB2LogUtil.I(TAG, "handleInsertAndUpdateTypeForDB, Now mLastUpdateTime = " + mLastUpdateTime);
        for (int i = 0; i < cursor.size(); i++) {
            SAContactB2RawContactEntity entity = cursor.get(i);
            String rawContactId = entity.getRawContactId();
            long creationTime = entity.getCreationTime();
            //A raw contact id already in the map is an UPDATE, otherwise an INSERT
            boolean contains = mRawContactIdToCreationTimeHash.containsKey(rawContactId);
            String displayName = entity.getDisplayName();
            mRawContactIdDisplayNames.put(rawContactId, displayName);
            if (contains) {//UPDATE CASE
                SAContactB2LogUtil.I(TAG, "handleInsertAndUpdateTypeForDB, Case UPDATE " + "rawContactId = " + rawContactId);
                if (mUpdateContactIds.contains(rawContactId)) {//SINCE ALREADY PRESENT CONTINUE THAT MEANS DUPLICATE ENTRY
                    //JUST UPDATE RAW CONTACT ID AND CREATION TIME MAP
                } else {
                    mUpdateContactIds.add(rawContactId);
                    if (mInsertContactIds.contains(rawContactId)) {
                        mInsertContactIds.remove(rawContactId);
                    }
                }
                mRawContactIdToCreationTimeHash.put(rawContactId, creationTime);
            } else {//INSERT CASE
                SAContactB2LogUtil.I(TAG, "handleInsertAndUpdateTypeForDB, Case insert " + "rawContactId = " + rawContactId);
                if (mInsertContactIds.contains(rawContactId)) {//SINCE ALREADY PRESENT CONTINUE THAT MEANS DUPLICATE ENTRY
                    //JUST UPDATE RAW CONTACT ID AND CREATION TIME MAP
                } else {
                    mInsertContactIds.add(rawContactId);
                }
                mRawContactIdToCreationTimeHash.put(rawContactId, creationTime);
            }
            // Same one-time early send at 50 inserts as the provider variants.
            if (sendInBatches && mInsertContactIds.size() == NUMBER_OF_CONTACTS_IN_FIRST_FILE) {
                handleDBJsonSend();
                sendInBatches = false;
            }
        }
    }

    /**
     * Assembles generator results. Photo results are forwarded at once, wrapped as "update". Other
     * results are either gathered per change type until every type of the round has arrived
     * (single-file), or forwarded one by one with meta data (multi-file).
     */
    @Override
    public void onChangeTypeLoadComplete(JSONObject changeTypeModel, String changeType) {
        if (changeType.equals("photo")) {
            SAContactB2LogUtil.secF(TAG, "onChangeTypeLoadComplete, Case:Photo");
            mPhotoJSONObjectToSend = new JSONObject();
            try {
                mPhotoJSONObjectToSend.put("update", changeTypeModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null != mDBModelChangeListener) {
                mDBModelChangeListener.onContactPhotoLoadComplete(mPhotoJSONObjectToSend);
            }
            // The photo object only lives for this callback.
            mPhotoJSONObjectToSend = null;
        } else {
            SAContactB2LogUtil.I(TAG, "mNumberOfChangeTypeHandle : " + mNumberOfChangeTypeHandle + ", mNumberOfChangeTypeToHandle : " + mNumberOfChangeTypeToHandle);
            // The first result of a round starts a fresh combined object.
            if (mNumberOfChangeTypeHandle == 0) {
                mJSONObjectToSend = new JSONObject();
            }
            if (!mIsMultipleFileTransferInProgress) {//SINGLE FILE TRANSFER
                SAContactB2LogUtil.I(TAG, "onChangeTypeLoadComplete, Case:SINGLE FILE TRANSFER");
                try {
                    mJSONObjectToSend.put(changeType, changeTypeModel);
                    SAContactB2LogUtil.I(TAG, "mJSONObjectToSend : " + mJSONObjectToSend.length());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ++mNumberOfChangeTypeHandle;
                // Delivered once every expected type has arrived. The count passed is the number
                // of inserts in the round: an insert index of 2 gives 3, and no inserts (index -1)
                // gives 0.
                if (mNumberOfChangeTypeHandle == mNumberOfChangeTypeToHandle) {
                    if (null != mDBModelChangeListener) {
                        mDBModelChangeListener.onDataModelLoadComplete(mJSONObjectToSend, mInsertListIndexHandled + 1);
                    }
                }
            } else {//MULTIPLE FILE TRANSFER
                SAContactB2LogUtil.I(TAG, "onChangeTypeLoadComplete, Case:MULTIPLE FILE TRANSFER");
                ++mNumberOfMultipleFilesForATypeHandled;
                JSONObject multipleModel = new JSONObject();
                try {
                    // Each chunk carries meta data built from the insert index handled, 1 and 0,
                    // and is forwarded on its own.
                    JSONObject metaData = (new SAContactB2MetaDataBuilderModel(mInsertListIndexHandled, 1, 0)).toJSON();
                    multipleModel.put(changeType, changeTypeModel);
                    multipleModel.put("meta_data", metaData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null != mDBModelChangeListener) {
                    mDBModelChangeListener.onMultipleFileChangeTypeLoadComplete(multipleModel, NUMBER_OF_CONTACTS_TO_SEND_IN_ONE_FILE);
                }
                // After the expected number of chunk callbacks, the counter resets and the flag
                // clears, so further results for this round take the single-file branch.
                if (mNumberOfMultipleFilesForAType == mNumberOfMultipleFilesForATypeHandled) {
                    mNumberOfMultipleFilesForATypeHandled = 0;
                    mIsMultipleFileTransferInProgress = false;
                }
            }
        }
    }

    private void removeChangeTypeEntries(String changeType) {
        // Removes the sent part of one change type from the front of its list: the index plus one
        // ids, so an insert index of 2 removes three. Removed insert and update ids are added to
        // the photo list without duplicates. A shorter list stops early, and the index itself is
        // left unchanged.
        if (null == mContactIdsToCheckForPhotos) {
            mContactIdsToCheckForPhotos = new ArrayList<>(0);
        }
        int i;
        if ("insert".equals(changeType)) {//CLEAR ALL THE INSERT CHANGETYPE ITEMS
            for (i = 0; i <= mInsertListIndexHandled; ++i) {
                if (mInsertContactIds.size() > 0) {
                    if (!mContactIdsToCheckForPhotos.contains(mInsertContactIds.get(0))) {
                        mContactIdsToCheckForPhotos.add(mInsertContactIds.get(0));
                    }
                    mInsertContactIds.remove(0);
                }
            }
        } else if ("update".equals(changeType)) {//CLEAR ALL THE UPDATE CHANGETYPE ITEMS
            for (i = 0; i <= mUpdateListIndexHandled; ++i) {
                if (mUpdateContactIds.size() > 0) {
                    if (!mContactIdsToCheckForPhotos.contains(mUpdateContactIds.get(0))) {
                        mContactIdsToCheckForPhotos.add(mUpdateContactIds.get(0));
                    }
                    mUpdateContactIds.remove(0);
                }
            }
        } else if ("delete".equals(changeType)) {//REMOVE ALL THE DELETE CHANGE TYPE ITEMS
            for (i = 0; i <= mRemoveListIndexHandled; ++i) {
                if (mRemoveContactIds.size() > 0) {
                    mRemoveContactIds.remove(0);
                }
            }
        }
    }

    private void clearChangeTypeAndInitPhotoList() {

        // Runs after a successful transfer. For each change type it removes the ids sent in the
        // round from the front, moves non-null insert and update ids into the photo list without
        // duplicates, and resets the index to -1. Example: with 5 inserts sent (index 4) and 2
        // appended since, the first 5 go and the 2 stay for the next round.
        SAContactB2LogUtil.I(TAG, "clearChangeTypeAndInitPhotoList, FRESH data sets");
        if (null == mContactIdsToCheckForPhotos) {
            mContactIdsToCheckForPhotos = new ArrayList<>(0);
        }

        // A list that is already empty keeps its index unchanged.
        if (null != mInsertContactIds && mInsertContactIds.size() > 0) {
            for (int i = 0; i <= mInsertListIndexHandled; ++i) {
                if (mInsertContactIds.size() > 0) {
                    if (null != mInsertContactIds.get(0) && !mContactIdsToCheckForPhotos.contains(mInsertContactIds.get(0))) {
                        mContactIdsToCheckForPhotos.add(mInsertContactIds.get(0));
                    }
                    mInsertContactIds.remove(0);
                }
            }
            mInsertListIndexHandled = -1;
        }

        if (null != mUpdateContactIds && mUpdateContactIds.size() > 0) {
            for (int i = 0; i <= mUpdateListIndexHandled; ++i) {
                if (mUpdateContactIds.size() > 0) {
                    if (null != mUpdateContactIds.get(0) && !mContactIdsToCheckForPhotos.contains(mUpdateContactIds.get(0))) {
                        mContactIdsToCheckForPhotos.add(mUpdateContactIds.get(0));
                    }
                    mUpdateContactIds.remove(0);
                }
            }
            mUpdateListIndexHandled = -1;
        }

        // Deleted ids are not photo candidates, so they are only removed.
        if (null != mRemoveContactIds && mRemoveContactIds.size() > 0) {
            for (int i = 0; i <= mRemoveListIndexHandled; ++i) {
                if (mRemoveContactIds.size() > 0) {
                    mRemoveContactIds.remove(0);
                }
            }
            mRemoveListIndexHandled = -1;
        }
    }


    public void startPhotoModelPrepare() {
        // Starts photo preparation for all ids collected after successful transfers; with none, it
        // only clears the photo object. The photo list is not emptied here.
        SAContactB2LogUtil.I(TAG, "startPhotoModelPrepare");
        if (mContactIdsToCheckForPhotos.size() > 0) {
            preparePhotoModelForType(mContactIdsToCheckForPhotos);
        } else {
            mPhotoJSONObjectToSend = null;
        }
    }

    public void isDataModelFileTransferComplete(boolean transferSuccess) {
        SAContactB2LogUtil.I(TAG, "isDataModelFileTransferComplete");
        // Only a successful transfer clears the sent ids. On failure they stay queued, so the next
        // handleDBJsonSend includes them again.
        if (transferSuccess) {
            clearChangeTypeAndInitPhotoList();
        }
    }

    private void initHandler() {
        // Creates the thread only when no handler exists yet.
        if (null == mHandler) {
            SAContactB2LogUtil.I(TAG, "--inside initHandler--");
            initHandlerThread();
        }
    }


    private void initHandlerThread() {
        // Called only when mHandler is null, or the thread is null or dead. It starts a new thread
        // and binds a new DBChangeHandler to its looper, so all later posts go there. getLooper
        // waits until that looper is ready.
        SAContactB2LogUtil.I(TAG, "--inside initHandlerThread--");
        if (null != mHandler) {
            SAContactB2LogUtil.I(TAG, "mHandler looper: " + mHandler.getLooper());
        }
        lHandlerThread = new HandlerThread(HANDLER_THREAD_FOR_DB_MODEL);
        lHandlerThread.start();
        mHandler = new DBChangeHandler(lHandlerThread.getLooper());
    }

    /**
     * Runs every pass on the background looper, one message at a time in posting order, so two
     * passes never overlap on that thread.
     */
    private class DBChangeHandler extends Handler {
        public DBChangeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            SAContactB2LogUtil.secF(TAG, "DBChangeHandler handleMessage : " + msg.what);
            if (SAContactB2ModelProvider.this.MSG_FIRST_TIME_PREPARE == msg.what) {
                // First-time preparation reloads the saved baseline and watermarks before sending,
                // with early batching enabled.
                initParams();
                handleFirstTimeModelPrepare(true);
            } else if (msg.what == SAContactB2ModelProvider.this.MSG_CHANGE) {
                // Both change messages run the provider fetch without batching; only the resume
                // flag differs.
                fetchData(false, false);
            } else if (SAContactB2ModelProvider.this.MSG_RESUME_SYNC == msg.what) {
                fetchData(false, true);
            } else if (SAContactB2ModelProvider.this.MSG_SA_CHNAGE == msg.what) {
                SAContactB2ModelProvider.this.fetchDataFromSAContactsDB(false);
            }

        }
    }

    //================LOGIC FOR FILTERING-START================================
    private ArrayList<SAContactB2RawContactEntity> getAllContacts() {
        // Returns the full current raw contact set, using the same source rule as the delete pass.
        // In the id-list form it calls getAllContacts(false, false), which refills
        // mContactIdToCreationTimeHashMap with every contact. fillMissedContactsSdkAbove18 and
        // getPastDateUpdatedDataAbove18 read that map.
        ArrayList<SAContactB2RawContactEntity> allContactsRawList = null;
        if (isHostSamsung && isAndroidSdkBelow18) {
            allContactsRawList = getRawContactsList(false, mLastUpdateTime);
        } else {
            allContactsRawList = getRawContactsList(buildIdsString(getAllContacts(false, false)));
        }
        return allContactsRawList;
    }

    private boolean fillMissedContactsSdkBelow18(ArrayList<SAContactB2RawContactEntity> allContactsList) {
        // Queues current raw ids absent from the baseline as inserts with their own creation time,
        // walking from the end of the list, where the oldest rows are. It stops once the baseline
        // is as large as the current set: with a baseline of 8 and 10 rows, the loop ends after
        // the second unknown id is recorded. Returns whether anything was queued.
        SAContactB2LogUtil.I(TAG, "--fillMissedContactsSdkBelow18--");
        boolean fillMissedData = false;
        if (allContactsList.size() > 0) {
            for (int i = allContactsList.size() - 1; i >= 0; i--) {
                SAContactB2RawContactEntity entity = allContactsList.get(i);
                String rawContactLookUpId = entity.getRawContactId();
                long creationTime = entity.getCreationTime();
                if (!mRawContactIdToCreationTimeHash.containsKey(rawContactLookUpId)) {
                    mInsertContactIds.add(rawContactLookUpId);
                    SAContactB2LogUtil.I(TAG, "fillMissedData Case:INSERT: " + rawContactLookUpId);
                    mRawContactIdToCreationTimeHash.put(rawContactLookUpId, creationTime);
                    fillMissedData = true;
                    SAContactB2LogUtil.I(TAG, "--this is missed id--" + rawContactLookUpId);
                    if (mRawContactIdToCreationTimeHash.size() == allContactsList.size()) {
                        SAContactB2LogUtil.I(TAG, "--size of map and cursos is same calling break--");
                        break;
                    }
                }
            }
        } else {
            SAContactB2LogUtil.I(TAG, "--fillMissedContactsSdkBelow18-- cursor size is 0");
        }
        SAContactB2LogUtil.I(TAG, "fillMissedData mLastUpdateTime " + mLastUpdateTime);
        return fillMissedData;
    }


    private boolean fillMissedContactsSdkAbove18(ArrayList<SAContactB2RawContactEntity> allContactsList) {
        // Same walk as the creation-time variant, but the recorded time is the contact's
        // timestamp. When the contact has none, the raw id is queued as an insert but not added to
        // the baseline, so the map does not grow for it.
        SAContactB2LogUtil.I(TAG, "--fillMissedContactsSdkAbove18--");
        boolean fillMissedData = false;
        if (allContactsList.size() > 0) {
            for (int i = allContactsList.size() - 1; i >= 0; i--) {
                SAContactB2RawContactEntity entity = allContactsList.get(i);
                String rawContactId = entity.getRawContactId();
                String contactId = entity.getContactId();
                if (!mRawContactIdToCreationTimeHash.containsKey(rawContactId)) {
                    mInsertContactIds.add(rawContactId);
                    SAContactB2LogUtil.I(TAG, "fillMissedData Case:INSERT: " + rawContactId);
                    if (mContactIdToCreationTimeHashMap.containsKey(contactId)) {
                        mRawContactIdToCreationTimeHash.put(rawContactId, mContactIdToCreationTimeHashMap.get(contactId));
                    }
                    fillMissedData = true;
                    SAContactB2LogUtil.I(TAG, "--this is missed id--" + rawContactId);
                    if (mRawContactIdToCreationTimeHash.size() == allContactsList.size()) {
                        SAContactB2LogUtil.I(TAG, "--size of map and cursos is same calling break--");
                        break;
                    }
                }
            }
        } else {
            SAContactB2LogUtil.I(TAG, "--fillMissedContactsSdkAbove18--" + "cursor size is 0");
        }
        SAContactB2LogUtil.I(TAG, "fillMissedData mLastUpdateTime " + mLastUpdateTime);
        return fillMissedData;
    }

    private boolean getPastDateUpdatedDataAbove18(ArrayList<SAContactB2RawContactEntity> allContactsRawList) {
        // For known raw contacts whose contact has a timestamp, any difference from the recorded
        // value, earlier or later, queues an update and records the new value, so the same
        // difference is reported once. Contacts that ContactSyncManager lists as skipped are left
        // alone. Example: recorded 100 and contact now 80 queues an update and records 80.
        SAContactB2LogUtil.I(TAG, "-getPastDateUpdatedDataAbove18-");
        boolean checkForPastDateRecords = false;
        ArrayList<String> skippedContacts = contactSyncManager.getmSkippedContacts();
        // A null skipped list is treated as empty.
        if (null == skippedContacts) {
            skippedContacts = new ArrayList<>();
        }
        if (allContactsRawList.size() > 0) {
            for (int i = allContactsRawList.size() - 1; i >= 0; i--) {
                SAContactB2RawContactEntity entity = allContactsRawList.get(i);
                String rawContactId = entity.getRawContactId();
                String contactId = entity.getContactId();
                // Unknown raw ids, and contacts without a timestamp, are only logged.
                if (!mRawContactIdToCreationTimeHash.containsKey(rawContactId) || !mContactIdToCreationTimeHashMap.containsKey(contactId)) {
                    SAContactB2LogUtil.I(TAG, "second else" + "rawContactId-->" + rawContactId + "<-contactId->" + contactId);
                } else if (mContactIdToCreationTimeHashMap.get(contactId).longValue() != mRawContactIdToCreationTimeHash.get(rawContactId).longValue()) {
                    if (!skippedContacts.contains(contactId)) {
                        SAContactB2LogUtil.I(TAG, "past time " + "handleInsertAndUpdateType() " + "Case UPDATE " + "rawContactId=" + rawContactId);
                        mUpdateContactIds.add(rawContactId);
                        mRawContactIdToCreationTimeHash.put(rawContactId, mContactIdToCreationTimeHashMap.get(contactId));
                        checkForPastDateRecords = true;
                    }
                }
            }
        } else {
            SAContactB2LogUtil.I(TAG, "-getPastDateUpdatedDataAbove18-" + " cursor size is 0");
        }
        return checkForPastDateRecords;
    }

    private boolean getPastDateUpdatedDataBelow18(ArrayList<SAContactB2RawContactEntity> allContactsRawList) {
        // Creation-time counterpart: queues an update when a known raw contact's creation time
        // differs from the recorded one, and records the new time. Raw ids not in the baseline are
        // ignored here.
        SAContactB2LogUtil.I(TAG, "-getPastDateUpdatedDataBelow18-");
        boolean checkForPastDateRecords = false;
        if (allContactsRawList.size() > 0) {
            for (int i = allContactsRawList.size() - 1; i >= 0; i--) {
                SAContactB2RawContactEntity entity = allContactsRawList.get(i);
                String rawContactId = entity.getRawContactId();
                long creationTime = entity.getCreationTime();
                if (mRawContactIdToCreationTimeHash.containsKey(rawContactId)) {
                    if (creationTime != mRawContactIdToCreationTimeHash.get(rawContactId)) {
                        SAContactB2LogUtil.I(TAG, "past time " + "handleInsertAndUpdateType, " + "Case UPDATE " + "rawContactId = " + rawContactId);
                        mUpdateContactIds.add(rawContactId);
                        mRawContactIdToCreationTimeHash.put(rawContactId, creationTime);
                        checkForPastDateRecords = true;
                    }
                }
            }
        } else {
            SAContactB2LogUtil.I(TAG, "-getPastDateUpdatedDataBelow18-" + "cursor size is 0");
        }
        return checkForPastDateRecords;
    }
    //================LOGIC FOR FILTERING-END================================


    public void setSendChangedPhotoOnly(boolean sendChangedPhotoOnly) {
        // Stored for generators created later, and passed on to the current one if it exists.
        this.sendChangedPhotoOnly = sendChangedPhotoOnly;
        if (null != tableModelBuilder) {
            SAContactB2LogUtil.I(TAG, "tableModelBuilder not null!->" + sendChangedPhotoOnly);
            tableModelBuilder.setSendChangedPhotoOnly(sendChangedPhotoOnly);
        } else {
            SAContactB2LogUtil.I(TAG, "tableModelBuilder is null!");
        }
    }


    public ArrayList<RawContactsData> getRawContactArrayListUsingContactId(StringBuilder contactIds) {
        // Delegates to ContactSyncManager. BuddyDataOnChange uses it to fetch raw contact data for
        // the buddy's contact ids.
        return contactSyncManager.getUpdatedRawContactsDataUsingContactIds(contactIds);

    }

    public StringBuilder getValidRawContactIds(StringBuilder contactIds) {
        // Delegates to ContactSyncManager and returns its result unchanged.
        return contactSyncManager.getValidRawContactIds(contactIds);

    }


    public void stopHandler() {
        // Quits the looper, drops pending messages and callbacks, and clears both references. A
        // later entry point then sees the null thread and builds a new one through
        // initHandlerThread.
        if (lHandlerThread != null) {
            lHandlerThread.getLooper().quit();
            lHandlerThread = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
