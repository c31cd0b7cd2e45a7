/*
 * Decides whether the contact sync service needs to start by building a hash for each raw contact
 * and comparing these hashes with a stored map. changeHandlerInternal drives each request. On
 * first use it builds the map once on a background thread. Later calls rehash the recently changed
 * rows in buildHashMap and compare them in isDataChanged. Two states are kept: the committed map
 * and sync time, persisted in SharedPreferences, and a candidate built for the latest request,
 * which is committed only when a later request carries a different gear sync timestamp. The single
 * instance comes from getInstance(Context), and static flags shared across threads track the busy,
 * pending, cleared and disabled states.
 */
package com.samsung.accessory.goproviders.sacontact;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.Base64;

import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CheckNeedToSync {
    private static final String TAG = "CheckNeedToSync";
    /**
     * Backoff delay in milliseconds that is slept on every calculation; it resets to 1000 or grows
     * by a third, depending on how soon the previous positive calculation happened.
     */
    private static long mDelayCalculate = 1000;
    /**
     * Wall-clock time of the last calculation that reported a change; zero until one does.
     */
    private static long mLastCalculatedTimeStamp = 0;
    /**
     * Once any exception sets this, every later startServiceIfNeeded call returns true without
     * checking; no shown code resets it.
     */
    public static boolean isDisabled = false;
    public static String disabledMessage;
    /**
     * Column 0 is RAW_CONTACT_ID and buildHashMap skips index 0 when mixing columns, so adding or
     * reordering columns changes every computed hash and makes every contact look changed once.
     */
    String [] mProjectionMapForBig = new String[]{CommonDataKinds.Note.RAW_CONTACT_ID,
            CommonDataKinds.StructuredName.IS_PRIMARY, CommonDataKinds.Note.IS_SUPER_PRIMARY, CommonDataKinds.Note.DATA1,
            CommonDataKinds.Note.DATA2, CommonDataKinds.Note.DATA3, CommonDataKinds.Note.DATA4, CommonDataKinds.Note.DATA5,
            CommonDataKinds.Note.DATA6, CommonDataKinds.Note.DATA7,
            CommonDataKinds.Note.DATA15, CommonDataKinds.Note.STARRED};

    String [] mProjectionMapForSmall = new String[]{CommonDataKinds.Note.RAW_CONTACT_ID,
            CommonDataKinds.StructuredName.IS_PRIMARY, CommonDataKinds.Note.IS_SUPER_PRIMARY, CommonDataKinds.Note.DATA1,
            CommonDataKinds.Note.DATA2, CommonDataKinds.Note.DATA3, CommonDataKinds.Note.DATA4,
            CommonDataKinds.Note.STARRED};

    /**
     * Committed hash per raw contact id, persisted as JSON; null means not yet loaded or built,
     * which triggers initialization.
     */
    HashMap<String, Integer> mHashMap = null;
    Long mLast_sync_time = null;
    /**
     * Candidate map and sync time from the most recent isDataChanged call; they become the
     * committed pair once a request carries a different gear sync timestamp.
     */
    HashMap<String, Integer> mCandidateHashMap = null;
    Long mCandidateLast_sync_time = null;

    /**
     * True while the init thread runs; calls in that window return true without calculating.
     */
    boolean isInitiating = false;
    /**
     * Set when a call arrives while another one is calculating; the busy call then repeats its
     * loop if its own result was no change.
     */
    public boolean isPending = false;

    static Object lock = new Object();

    static CheckNeedToSync mInstance;
    static Context mContext;

    /**
     * isBusy marks a calculation in progress; isCleared makes the next calculation reload the
     * committed pair and report a change.
     */
    static boolean isBusy = false;
    static boolean isCleared = false;
    private CheckNeedToSync(Context context) {
        mContext = context;
    }

    /**
     * Reads one row ordered by timestamp descending, so the result is the newest
     * CONTACT_LAST_UPDATED_TIMESTAMP of any contact, or 0 when there is no cursor or no row.
     */
    private long GETMAXTIMESTAMP() {
        long lastUpdated = 0;

        Cursor cursor = null;
        final String order = ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " DESC ";
        try {
            // get the latest contact_last_updated_timestamp of all contacts
            cursor = mContext.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI.buildUpon().appendQueryParameter("limit", "1").build(),
                    new String[]{
                            ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP,
                    }, null, null,
                    order);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    lastUpdated = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastUpdated;
    }

    /**
     * Writes the timestamp under lastUpdatedTime; the log line shows the candidate sync time next
     * to it.
     */
    private void SETFORCEGEARTIMESTAMP(long timestamp) {
        SharedPreferences pref = mContext.getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        SAContactB2LogUtil.secI(TAG, "prev timestamp : " + mCandidateLast_sync_time + " set the last update time to " + timestamp);
        editor.putLong("lastUpdatedTime", timestamp);
        editor.commit();
    }
    /**
     * Returns false when no map is stored or the stored map has no keys, since loadHashMap returns
     * null in both cases.
     */
    private synchronized boolean loadCurrentContext() {
        SharedPreferences pref = mContext.getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);

        mHashMap = loadHashMap();
        mLast_sync_time = pref.getLong("mLast_sync_time", 0);

        return mHashMap != null;
    }

    /**
     * Sets isCleared so that the next calculation reloads the committed pair and forces a start.
     */
    private void clearCurrentContext() {
        SharedPreferences pref = mContext.getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);
        pref.edit().remove("mLast_sync_time");

        pref = mContext.getSharedPreferences("mHashMap", Context.MODE_PRIVATE);
        pref.edit().remove("My_map");

        isCleared = true;
    }
    /**
     * Replaces the committed map and sync time in memory and in storage; the map passed in becomes
     * mHashMap itself, not a copy.
     */
    private synchronized void setCurrentContext(HashMap<String, Integer> hashMap, Long last_sync_time) {
        SharedPreferences pref = mContext.getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);

        SAContactB2LogUtil.secI(TAG, "STORE mHashMap " + hashMap.size() + " mHashMap keys," + Arrays.toString(hashMap.keySet().toArray()));

        mHashMap = hashMap;
        saveHashMap(mHashMap);

        mLast_sync_time = last_sync_time;
        pref.edit().putLong("mLast_sync_time", mLast_sync_time).commit();
    }

    /**
     * Returns true when the service should start. Any exception disables the checker permanently
     * and the call still returns true, so failures lean toward syncing.
     */
    public boolean startServiceIfNeeded(long gearSyncTimeStamp, long profileTimeStamp) {
        try {
            if(isDisabled) {
                SAContactB2LogUtil.secI(TAG, "Disabled because " + disabledMessage);
                return true;
            } else {
                return changeHandlerInternal(gearSyncTimeStamp, profileTimeStamp);
            }
        } catch(Exception e) {
            e.printStackTrace();
            isDisabled = true;
            disabledMessage = e.toString();
        }
        return true;
    }

    /**
     * Returns true at once for a first-time init, a changed profile or an init already running,
     * because startService keeps its default of true on those paths. Only the busy path returns
     * false, and only a no-change result can loop.
     */
    private boolean changeHandlerInternal(long gearSyncTimeStamp, final long profileTimeStamp) {
        boolean startService;
        do {
            // These states are captured once per pass. The local isCleared shadows the static one,
            // so a clear that happens during the sleep is handled on the next calculation.
            boolean needToInit = (mHashMap == null && !isInitiating);
            boolean needToCancelAll = isInitiating;
            boolean profileChanged = checkProfileChanged(profileTimeStamp);
            boolean isCleared = CheckNeedToSync.isCleared;
            long latestTimeStamp = 0;
            startService = true;
            if (needToInit) {
                SAContactB2LogUtil.secI(TAG, "needToInit");
                initMapInBackground(gearSyncTimeStamp);
            } else {
                if (profileChanged) {
                    SAContactB2LogUtil.secI(TAG, "profileChanged!");
                    // DO NOTHING
                } else {
                    if (needToCancelAll == true) {
                        SAContactB2LogUtil.secI(TAG, "nowInitializing");

                    } else {
                        SAContactB2LogUtil.secI(TAG, "isBusy : " + isBusy + " isInitiating : " + isInitiating + " isPending : " + isPending);

                        // Another thread is calculating: the request is recorded as pending and
                        // this call returns false, leaving that thread to run the check again.
                        if(isBusy) {
                            isPending = true;
                            return false;
                        } else if(!isInitiating){
                            // Locks the instance, the same monitor used by the synchronized
                            // methods such as isDataChanged and setCurrentContext.
                            synchronized (CheckNeedToSync.this) {
                                isBusy = true;
                                isPending = false;

                                // The newest contact timestamp is read before the comparison so
                                // that it can be forced as the gear timestamp below if the service
                                // is not running.
                                latestTimeStamp = GETMAXTIMESTAMP();
                                startService = isDataChanged(gearSyncTimeStamp);

                                if(startService) {
                                    // Example: a change 500 ms after the previous one, with
                                    // mDelayCalculate at 1000, is compared against
                                    // min(max(1000,2000),10000) = 2000. The delay then grows to
                                    // 1000 + 333 = 1333, then 1777 and 2369, up to a cap of
                                    // 120000. A gap above the threshold resets it to 1000.
                                    if((System.currentTimeMillis() - mLastCalculatedTimeStamp) > Math.min(Math.max(mDelayCalculate,2000),10000)) {
                                        mDelayCalculate = 1000;
                                    } else {
                                        mDelayCalculate = Math.min(mDelayCalculate + mDelayCalculate/3, 120*1000);
                                    }
                                }

                                // The sleep runs while isBusy is still true, so calls that arrive
                                // meanwhile set isPending instead of running their own
                                // calculation.
                                SystemClock.sleep(mDelayCalculate);
                                if(startService) {
                                    mLastCalculatedTimeStamp = System.currentTimeMillis();
                                }
                                isBusy = false;

                                // A clear seen at the start of this pass reloads the committed
                                // pair and forces a start, whatever the comparison returned.
                                if(isCleared) {
                                    CheckNeedToSync.isCleared = false;
                                    loadCurrentContext();
                                    startService = true;
                                }

                                // just-in-case service is die
                                if(!startService && !isServiceRunning(SAContactB2ContactProviderImpl.class.getName())) {
                                    if(mCandidateLast_sync_time != null) {
                                        SETFORCEGEARTIMESTAMP(latestTimeStamp);
                                        // a pending retry compares against the forced timestamp
                                        gearSyncTimeStamp = latestTimeStamp;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (startService == true) {
                SAContactB2LogUtil.secI(TAG, "Start service for sending file!!");
                return true;
            }
            // if pending then try again
        } while (isPending);
        return false;
    }

    /**
     * Returns true when a running service has the given class name. A failure in the lookup also
     * returns true, which keeps the caller from forcing the timestamp.
     */
    private boolean isServiceRunning(String serviceClassName) {
        try {
            final ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            final List<RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

            for (RunningServiceInfo runningServiceInfo : services) {
                if (serviceClassName.equals(runningServiceInfo.service.getClassName())) {
                    SAContactB2LogUtil.secI(TAG, "Service is running");
                    return true;
                }
            }
            SAContactB2LogUtil.secI(TAG, "Service is died");
            return false;
        }catch(Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Starts the init thread at most once while mHashMap is null, and repeats the checks under the
     * locks. With gearSyncTimeStamp -1 the thread does nothing, so mHashMap stays null and the
     * next call tries again.
     */
    private synchronized void initMapInBackground(final long gearSyncTimeStamp) {
        if(mHashMap == null && !isInitiating) {
            synchronized (mInstance) {
                if(mHashMap == null) {
                    isInitiating = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (gearSyncTimeStamp != -1) {
                                    // Uses the stored map when one exists. Otherwise it hashes
                                    // every qualifying row, since a sync time of 0 selects all
                                    // contacts updated after 0, and commits the result with the
                                    // gear timestamp.
                                    if (loadCurrentContext() == false) {

                                        // init mHashMap
                                        HashMap<String, Integer> cachedHashMap = buildHashMap(0);

                                        setCurrentContext(cachedHashMap, gearSyncTimeStamp);
                                    }
                                }
                            } catch(Exception e) {
                                // A failure disables the checker; isInitiating is cleared below
                                // either way.
                                isDisabled = true;
                            }
                            isInitiating = false;
                        }

                    }, "THR:initMapInBackground").start();
                }
            }
        }
    }

    /**
     * Example: committed {1:a, 2:b}, rows changed since the sync time hash to {2:c, 3:d}, and the
     * live ids are {2,3}. Id 2 differs, so a sync is required. Id 1 is missing, so it is marked
     * -1. The candidate becomes {2:c, 3:d}.
     */
    private synchronized boolean isDataChanged(long gearSyncTime) {
        boolean isSyncRequired = false;
        SAContactB2LogUtil.secI(TAG, "gear Sync time : " + gearSyncTime%1000000 + " prevSyncTime :" + (mCandidateLast_sync_time == null? "null":mCandidateLast_sync_time%1000000) + " currentSyncTime " + (mLast_sync_time == null? "null" : mLast_sync_time%1000000));
        // prev data exist
        if(mCandidateLast_sync_time != null) {
            // proceed last request changed
            if (mCandidateLast_sync_time != gearSyncTime) {
                SAContactB2LogUtil.secI(TAG, "save prefernce FROM mHashMap.size() : " + mHashMap.size() + " TO " + mCandidateHashMap.size());
                setCurrentContext(mCandidateHashMap, mCandidateLast_sync_time);
            }
        }

        // mCandidateHashMap <- mHashMap
        HashMap<String, Integer> proceedHashMap = new HashMap<String, Integer>(mHashMap);

        mCandidateLast_sync_time = gearSyncTime;
        mCandidateHashMap = proceedHashMap;

        // Only contacts updated after the committed sync time are rehashed; unchanged contacts
        // keep their committed values in the candidate.
        final HashMap<String, Integer> compareMap = buildHashMap(mLast_sync_time == null ? 0 : mLast_sync_time);

        // The loop stops at the first difference because the answer is already known; the merge
        // below still covers all of compareMap.
        for(String rid : compareMap.keySet()) {
            if(mHashMap.containsKey(rid)) {
                if(!mHashMap.get(rid).equals(compareMap.get(rid))) {
                    SAContactB2LogUtil.secI(TAG, "sync requried because " + mHashMap.get(rid) + " / " + compareMap.get(rid) + " is different with rid " + rid);
                    isSyncRequired = true;
                    break;
                }
            } else {
                SAContactB2LogUtil.secI(TAG, "sync requried because mHashMap don't have new rid" + rid + " mHashMap Size "+ mHashMap.size() + " currentMap Size " + compareMap.size());
                isSyncRequired = true;
                break;
            }
        }

        // The timestamp query cannot show deletions, so committed ids missing from the live
        // non-deleted set are marked -1 and require a sync.
        HashSet<String> rawset = getRawContactIds();
        for (String cachedRid : mHashMap.keySet()) {
            if (!rawset.contains(cachedRid)) {
                //deleted case
                compareMap.put(cachedRid, -1);
                isSyncRequired = true;
            }
        }

        // Merges the results into the candidate: -1 removes the id, and any other value adds it or
        // overwrites it.
        for(final String rid : compareMap.keySet()){
            final int compare = compareMap.get(rid);

            if(compare == -1) {
                SAContactB2LogUtil.secI(TAG, "raw contact deleted! : " + rid);
                proceedHashMap.remove(rid);
            } else {
                proceedHashMap.put(rid, compare);
            }
        }

        SAContactB2LogUtil.secI(TAG, "isSyncRequired " + isSyncRequired + " total HashMap : " + mHashMap.size());
        return isSyncRequired;
    }

    /**
     * Returns false only when the given timestamp equals the profile's last updated time. That
     * time stays 0 when there is no profile row, so passing 0 without a profile also gives false.
     */
    private boolean checkProfileChanged(long gearTimeStamp) {
        Cursor cursor = null;
        long latestUpdateTime = 0;
        try {
            // get the last updated timestamp of the profile
            cursor = mContext.getContentResolver().query(
                    ContactsContract.Profile.CONTENT_URI,
                    new String[]{
                            ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP,
                    },
                    null, null, null);

            // if no profile, keep 0
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    latestUpdateTime = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if(gearTimeStamp == latestUpdateTime) {
            return false;
        }
        return true;
    }

    /**
     * Stores the whole map as one JSON string under My_map; the removal is committed before the
     * new value is put and committed.
     */
    private void saveHashMap(HashMap<String, Integer> inputMap){
        SharedPreferences pSharedPref = mContext.getSharedPreferences("mHashMap", Context.MODE_PRIVATE);
        if (pSharedPref != null){
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = pSharedPref.edit();
            editor.remove("My_map").commit();
            editor.putString("My_map", jsonString);
            editor.commit();
        }
    }

    /**
     * Returns null when My_map is absent or has no keys. On a parse or cast failure it returns
     * whatever was read before the failure.
     */
    private HashMap<String, Integer> loadHashMap(){
        HashMap<String, Integer> outputMap = null;
        SharedPreferences pSharedPref = mContext.getSharedPreferences("mHashMap", Context.MODE_PRIVATE);
        try{
            if (pSharedPref != null){
                String jsonString = pSharedPref.getString("My_map", (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while(keysItr.hasNext()) {
                    String key = keysItr.next();
                    Integer value = (Integer) jsonObject.get(key);
                    if (outputMap == null) {
                        outputMap = new HashMap<>();
                    }
                    outputMap.put(key, value);
                }
                SAContactB2LogUtil.secI(TAG, "Hash map load completed! mHashMap.size" + (outputMap == null ? "0" : outputMap.size()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return outputMap;
    }

    /**
     * Selects rows of six data kinds from raw contacts that are not deleted, whose contact was
     * updated after last_sync_time and that have a name, phone or email row. The ordering by raw
     * contact id is required by buildHashMap, which treats a change of id as the end of a contact.
     */
    private Cursor getDataCursor(long last_sync_time) {
        String msSelection = CommonDataKinds.Note.MIMETYPE + " in (?,?,?,?,?,?)" +
                " AND  " + CommonDataKinds.Note.RAW_CONTACT_ID + " in ( select _id from view_raw_contacts where deleted is 0 )"+
                " AND " + CommonDataKinds.StructuredName.CONTACT_LAST_UPDATED_TIMESTAMP + " > ?" +
                " AND " + CommonDataKinds.Note.RAW_CONTACT_ID + " in (select distinct " + CommonDataKinds.Note.RAW_CONTACT_ID + " from data "
                + "join mimetypes on (mimetypes._id = data.mimetype_id) where mimetype in ('vnd.android.cursor.item/name','vnd.android.cursor.item/phone_v2','vnd.android.cursor.item/email_v2'))";

        String order = CommonDataKinds.Note.RAW_CONTACT_ID;
        String[] msSelectionArgs = new String[] {
                CommonDataKinds.Photo.CONTENT_ITEM_TYPE,
                CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
                "vnd.sec.cursor.item/samsung_easysignup",
                String.valueOf(last_sync_time)

        };
        return mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI
                , mProjectionMapForBig, msSelection, msSelectionArgs, order);
    }

    /**
     * Ids of raw contacts not flagged as deleted, read as strings so that they match the map keys.
     */
    private HashSet<String> getRawContactIds(){
        Cursor curRawcontacts = null;;
        try{
            curRawcontacts = mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI
                    , new String[]{ContactsContract.RawContacts._ID}, ContactsContract.RawContacts.DELETED + " is 0 ",null,null);
            HashSet<String> rawContactSet = new HashSet<String>();
            while(curRawcontacts != null && curRawcontacts.moveToNext()) {
                rawContactSet.add(curRawcontacts.getString(0));
            }
            return rawContactSet;
        } finally {
            if(curRawcontacts != null) {
                curRawcontacts.close();
            }
        }
    }
    /**
     * Example: rows with ids 5, 5, 7. Row one seeds the hash for 5, and row two mixes in more
     * columns. Row three moves the finished hash for 5 into prevHash and stores it, then seeds 7.
     * When the cursor runs out, 7 is stored. testCase only controls logging.
     */
    private HashMap<String, Integer> buildHashMap(long lastSyncTime){
        boolean testCase  = lastSyncTime != 0? true: false;

        Cursor contactCursor = null;

        contactCursor = getDataCursor(lastSyncTime);
        int prime = 1234;
        int column_count = 1;
        contactCursor.moveToPosition(-1);
        column_count = contactCursor.getColumnNames().length;
        final int COLUMN_NAME_VERSION = contactCursor.getColumnIndex(ContactsContract.Data.DATA_VERSION);
        int COLUMN_CONTACT_ID = contactCursor
                .getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
        String rid = null;
        String prevRid = null;
        Integer hash = null;
        Integer prevHash = 0;
        HashMap<String, Integer> mMap = new HashMap<String, Integer>();
        // An empty cursor skips the loop and gives an empty map. Otherwise the loop ends when
        // moveToNext fails, and the last contact is stored at that point.
        while (contactCursor.getCount() != 0) {
            boolean needToPut = false;
            try {
                if(!contactCursor.moveToNext()) needToPut = true;
                rid = contactCursor.getString(COLUMN_CONTACT_ID);
            } catch(Exception e) {
                needToPut = true;
            }
            if(needToPut) {
                mMap.put(prevRid, prevHash);
                break;
            }

            // rows are ordered by raw contact id; a new id starts a new hash
            boolean ridChanged = false;
            // Rows arrive ordered by raw contact id, so the first row or a change of id starts a
            // new contact. The new id starts from a seed derived from its own hashCode, or from
            // its earlier value if it was already stored, and prime is reset so each contact's
            // hash does not depend on how many rows came before it.
            if (prevRid == null || !rid.equals(prevRid)) {
                Integer seed = (mMap.containsKey(rid)) ? mMap.get(rid) : Integer.valueOf(0x12345678 ^ (rid.hashCode() << 3));
                ridChanged = true;
                prevHash = hash;
                hash = seed;
                prime = 1234;
            }
            if (hash != null){
                // prime advances for every column, null or not, so each column position gets its
                // own multiplier; each value's string hash times prime is XORed into the hash.
                // Blobs are hashed through their Base64 text.
                for (int i = 1 ;i < column_count; i++) {
                    prime++;
                    if(contactCursor.isNull(i)) continue;
                    hash = contactCursor.getType(i) != Cursor.FIELD_TYPE_BLOB  ? (contactCursor.getString(i)
                            .hashCode() * prime) ^ hash : hash ^ (Base64.encodeToString(contactCursor.getBlob(i), Base64.DEFAULT).hashCode() * prime);
                }
            }

            // prevHash was moved aside before the new id's columns were mixed in, so it holds the
            // finished value for prevRid.
            if (ridChanged && prevRid != null) {
                if(testCase) SAContactB2LogUtil.secI(TAG, "Map Put : prevRid : " + prevRid + " prevHash : " +  prevHash);
                mMap.put(prevRid, prevHash);
            }

            // prevHash is refreshed on every row, so it holds the current contact's finished hash
            // when the cursor runs out.
            prevRid = rid;
            prevHash = hash;
        }
        contactCursor.close();


        if(testCase) SAContactB2LogUtil.secI(TAG, "Final > rid : " + Arrays.toString(mMap.keySet().toArray()) + " value : " + Arrays.toString(mMap.values().toArray()));
        SAContactB2LogUtil.secI(TAG, "mMap.size() : " + mMap.size());

        return mMap;

    }

    /**
     * Returns the existing instance, or throws when getInstance(Context) has never run.
     */
    public static CheckNeedToSync getInstanceWithNoContext() {
        if(mInstance == null) {
            throw new RuntimeException("context is not ready call getInstance(Context context) method first!");
        }
        return mInstance;
    }

    /**
     * Creates the instance once, checking again under the static lock. The context is stored only
     * on that first creation, and later contexts are ignored.
     */
    public static CheckNeedToSync getInstance(Context context) {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new CheckNeedToSync(context);
                }
            }
        }
        return mInstance;
    }

    public static Context getContext() {
        return mContext;
    }
}
