/*
 * Reads contacts, raw contacts, data rows and the device owner's profile from the Android contacts
 * provider and turns them into lists of model objects for syncing. getAllContactsData and
 * getRawContactsData return changed or all ids by timestamp, getValidRawContactIds and
 * getUpdatedRawContactsDataUsingContactIds narrow contact ids to raw contacts that hold phone or
 * email rows, and getData pulls the detail rows. Two static maps, shared by every instance,
 * remember each contact's contacted count and starred flag. A persisted list of skipped ids
 * carries contacts whose only change was that count into the next batch sync. Profile data comes
 * from a loader picked on each call, with the device display number as a fallback, and
 * setHashmapForRepresentPhoto must run before getData for photo raw contact ids to be set.
 */
package com.samsung.accessory.goproviders.sacontact.sdk;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.ContactsDataTimeStamp;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.DataTableEntries;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.ProfileData;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.RawContactsData;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Constants;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactTelephonyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ContactSyncManager {

    private final static String TAG = "SAContactSyncManager";
    /**
     * Set from the constructor argument; with isHostSamsung, it decides whether the
     * skipped-contact list is loaded at construction.
     */
    private boolean mIsAndroidSdkBelow18 = true;

    /* Map to update new contacts sync manager*/
    private static HashMap<Integer, Integer> mContactId_TimeContactedMap = new HashMap<>(0);
    /**
     * Static, like the map above, so every instance reads and updates the same remembered values.
     * Both start empty, so on the first sync no contact can match the skip rule in
     * getAllContactsData.
     */
    private static HashMap<Integer, Integer> mContactId_FavouritesMap = new HashMap<>(0);

    private boolean mIsHostSamsung = true;

    /**
     * Float read once from the ProfileProviderVersion meta-data of the package named in the
     * constructor. It is 0 when that package or its meta-data is absent, and getProfileDataLoader
     * compares it against 1.1.
     */
    private final float SAProviderVersion;
    /**
     * Sort order shared by getValidRawContactIds and getData.
     */
    private static final String OERDER_BY_DATA_TABLE = "lookup DESC";
    /**
     * Maps contact id to the raw contact id that owns the contact's photo row. It stays null until
     * setHashmapForRepresentPhoto runs.
     */
    private HashMap<String, String> imageRawContactIdMap = null;
    /**
     * Cached between calls and replaced by getProfileDataLoader whenever account presence no
     * longer matches the cached loader type.
     */
    private BaseProfileLoader mProfileDataLoader;
    /**
     * Appended after a selection on raw contacts. It keeps rows whose owning contact has a phone
     * number, or whose own id appears on a data row with mimetype_id 1.
     */
    private static final String STRING_QUERY_HAS_PHONE_NUMBER_OR_EMAIL
            = " AND ( " + "contact_id in (select _id from contacts where has_phone_number = 1) " +
            "OR _id in (select raw_contact_id from data where mimetype_id = 1) " + ") ";

    private static final String[] RAWCONTACTS_PROJECTION = new String[]{
            "_id",
            "display_name",
            "contact_id"
    };
    private static final String[] PROJECTION_DATA_TABLE = new String[]{
            "mimetype",
            "contact_id",
            "raw_contact_id",
            "starred",
            "is_primary",
            "is_super_primary",
            "data1",
            "data2",
            "data3",
            "data4",
            "data5",
            "data6",
            "data7",
            "data8",
            "data9",
            "data15",
            "photo_id",
            "name_raw_contact_id"
    };

    private Context mContext;
    private static final String[] RAWCONTACTS_PROJECTION_SAMSUNG_DEVICE = new String[]{
            "_id",
            "contact_id",
            "creation_time",
            "display_name",
    };


    /**
     * Columns read by getAllContactsData; initialize declares its own shorter local projection
     * with the same name.
     */
    private static String[] CONTACTS_PROJECTION = new String[]{
            "_id",
            "contact_last_updated_timestamp",
            "times_contacted",
            "starred",
    };

    /**
     * Contact ids held back because only their contacted count changed. The list is only created
     * by readDataFromSharedPreference, so it stays null when the constructor skips that call.
     */
    private ArrayList<String> mSkippedContacts;
    /**
     * A value of -1 means no timestamp was recorded. Otherwise it holds the newest contact
     * timestamp from a sync in which every returned contact was skipped.
     */
    private long mLastSkippedContactsUpdateTime = -1;

    /**
     * Returns the live list, not a copy, so callers see later additions and removals.
     */
    public ArrayList<String> getmSkippedContacts() {
        return mSkippedContacts;
    }

    /**
     * Only meaningful right after getAllContactsData, which resets it to -1 at the start of every
     * call.
     */
    public long getmLastUpdateTime() {
        return mLastSkippedContactsUpdateTime;
    }


    /**
     * The skipped-contact list is read from preferences unless both isSdkBelow18 and isHostSamsung
     * are true. The profile provider version is then read from package meta-data.
     */
    public ContactSyncManager(Context context, boolean isHostSamsung, boolean isSdkBelow18) {
        PackageManager pm;
        String packageName = "com.osp.app.signin";
        mContext = context;
        SAContactB2LogUtil.secI(TAG, "ContactSyncManager constructor");
        mIsAndroidSdkBelow18 = isSdkBelow18;
        mIsHostSamsung = isHostSamsung;
        // Example: isSdkBelow18 = true and isHostSamsung = true skips the read, so
        // mSkippedContacts stays null; any other combination loads it.
        if (!isSdkBelow18 || !mIsHostSamsung) {
            readDataFromSharedPreference();
        }

        ApplicationInfo info = null;
        // A missing package raises NameNotFoundException, which is swallowed, leaving info null
        // and the version at 0.
        try {
            pm = mContext.getPackageManager();
            info = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }

        float version = 0;
        if (info != null) {
            Bundle metaData = info.metaData;
            if (metaData != null) {
                version = info.metaData.getFloat("ProfileProviderVersion", 0);
            }
        }

        SAProviderVersion = version;
    }

    /**
     * The threshold compares floats, so a stored 1.1 matches only if the meta-data holds exactly
     * the same float value.
     */
    private boolean isSAProfileProviderSupported()
    {
        SAContactB2LogUtil.secI(TAG, "isSAProfileProviderSupported : "+SAProviderVersion + " "+(SAProviderVersion >= 1.1f));
        return SAProviderVersion >= 1.1f;
    }
    /**
     * When the provider version is at least 1.1, an SAProfileLoader is used while an account of
     * the type checked here exists, and a ContactsProfileLoader otherwise. The cached loader is
     * replaced when account presence flips. Below that version, a ContactsProfileLoader is created
     * once and kept.
     */
    private BaseProfileLoader getProfileDataLoader()
    {
        // Checked on every call so that an account added or removed since the last call changes
        // the loader.
        boolean isExistSamsungAccount = AccountManager.get(mContext.getApplicationContext()).getAccountsByType("com.osp.app.signin").length > 0;
        SAContactB2LogUtil.secI(TAG, "getProfileDataLoader(), isExistSamsungAccount: "+isExistSamsungAccount);
        if(isSAProfileProviderSupported()) {
            if (mProfileDataLoader == null) {
                if (!isExistSamsungAccount) {
                    mProfileDataLoader = new ContactsProfileLoader(mContext);
                } else {
                    mProfileDataLoader = new SAProfileLoader(mContext);
                }
            } else if (mProfileDataLoader instanceof SAProfileLoader) {
                if (!isExistSamsungAccount) {
                    mProfileDataLoader = new ContactsProfileLoader(mContext);
                }
            } else if (isExistSamsungAccount) {
                mProfileDataLoader = new SAProfileLoader(mContext);
            }
        }else{
            if (mProfileDataLoader == null) {
                mProfileDataLoader = new ContactsProfileLoader(mContext);
            }
        }
        return mProfileDataLoader;
    }
    /**
     * Seeds both static maps with the current contacted count and starred flag of every contact
     * that has a phone number or a raw contact with a mimetype_id 1 data row. Later syncs can then
     * tell which contacts changed only in contacted count. Errors are logged, and the maps keep
     * whatever was loaded before the failure.
     */
    private void initialize() {
        SAContactB2LogUtil.secI(TAG, "initialize()...");
        final String CONTACTS_PROJECTION[] = new String[]{
                "_id",
                "times_contacted",
                "starred"
        };
        String selection = "(has_phone_number = 1 OR " +
                "_id in (select contact_id from raw_contacts where " +
                "_id in (select raw_contact_id from data where mimetype_id = 1))" + ")";
        try (Cursor mCursor = mContext.getContentResolver().query(SAContactB2Constants.CONTACTS_URI, CONTACTS_PROJECTION, selection, null, null)) {
            if (mCursor != null) {
                // Places the cursor before the first row so that the moveToNext loop visits every
                // row.
                mCursor.moveToPosition(-1);
                while (mCursor.moveToNext()) {
                    int contactId = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                    int timesContacted = mCursor.getInt(mCursor.getColumnIndexOrThrow("times_contacted"));
                    int favourites = mCursor.getInt(mCursor.getColumnIndexOrThrow("starred"));
                    mContactId_TimeContactedMap.put(contactId,timesContacted);
                    mContactId_FavouritesMap.put(contactId,favourites);
                }
            } else {
                SAContactB2LogUtil.W(TAG, "initialize Cursor is null");
            }
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
        }
    }

    /**
     * Returns the last-updated timestamp of the first profile contact row, or 0 when there is no
     * cursor or no row.
     */
    public long getProfileUpdateTime()
    {
        SAContactB2LogUtil.secI(TAG, "getProfileUpdateTime");
        String PROJECTION[] = new String[] {
                "contact_last_updated_timestamp"
        };

        try (Cursor cursor = mContext.getContentResolver().query(ContactsContract.Profile.CONTENT_URI,PROJECTION,null,null,null))
        {
            if (cursor != null) {
                if(cursor.moveToFirst())
                {
                    return cursor.getLong(cursor.getColumnIndexOrThrow("contact_last_updated_timestamp"));
                }
            }
        }

        return 0;
    }
    /**
     * With isSync, returns raw contacts created after mLastUpdateTime; otherwise it returns all of
     * them. Only rows that are not deleted, have a display name or alternate name, and pass the
     * phone/mimetype filter are kept, newest creation time first. On error, the rows read so far
     * are returned.
     */
    public ArrayList<RawContactsData> getRawContactsData(boolean isSync, long mLastUpdateTime) {
        SAContactB2LogUtil.I(TAG, "getRawContactsData updated ->" + isSync + " mLastUpdateTime--> " + mLastUpdateTime);
        ArrayList<RawContactsData> RawContactsDataList = new ArrayList<>();
        String selection;
        String[] selectionArgs = new String[]{
                String.valueOf(mLastUpdateTime)
        };
        if (isSync) {
            selection = "creation_time >? AND  " +
                    "deleted =0  AND ( display_name is not null OR " +
                    "display_name_alt is not null ) " +
                    STRING_QUERY_HAS_PHONE_NUMBER_OR_EMAIL;
        } else {
            selection = "deleted =0  AND ( "
                    + "display_name"
                    + " is not null OR " + "display_name_alt"
                    + " is not null ) " + STRING_QUERY_HAS_PHONE_NUMBER_OR_EMAIL;
            // The full selection has no placeholder, so the argument array must be dropped, or the
            // provider would reject a mismatched argument count.
            selectionArgs = null;
        }

        try (Cursor mCursor = mContext.getContentResolver().query(
                SAContactB2Constants.RAW_CONTACTS_URI, RAWCONTACTS_PROJECTION_SAMSUNG_DEVICE,
                selection,
                selectionArgs,
                "creation_time DESC");
             ) {
            if (mCursor != null) {
                SAContactB2LogUtil.I(TAG, "size ofcursor getRawContactsData-->" + mCursor.getCount());
                // One holder is reused for every row, and a clone is added each time, so entries
                // already added keep their values.
                RawContactsData mRawContactsData = new RawContactsData();
                while (mCursor.moveToNext()) {
                    // Ids are read as ints and turned into strings by concatenation. For example,
                    // 42 becomes "42".
                    String sRawContactId = "" + mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                    String sContactId = "" + mCursor.getInt(mCursor.getColumnIndexOrThrow("contact_id"));
                    long creation_time = mCursor.getLong(mCursor.getColumnIndexOrThrow("creation_time"));
                    String sDisplayName = mCursor.getString(mCursor.getColumnIndexOrThrow("display_name"));
                    mRawContactsData.setRawContactId(sRawContactId);
                    mRawContactsData.setContactId(sContactId);
                    mRawContactsData.setDisplayName(sDisplayName);
                    mRawContactsData.setCreation_time(creation_time);

                    RawContactsDataList.add(mRawContactsData.clone());
                }
            }
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
        }
        return RawContactsDataList;
    }

    /**
     * Expects sb to hold comma-separated contact ids. The ids are first narrowed to raw contact
     * ids that carry phone or email rows, then those raw contacts are read if not deleted and
     * named. An empty narrowed list returns an empty result without a second query.
     */
    public ArrayList<RawContactsData> getUpdatedRawContactsDataUsingContactIds(StringBuilder sb) {
        SAContactB2LogUtil.secI(TAG, "getUpdatedRawContactsDataUsingContactIds sb-> " + sb.toString());
        ArrayList<RawContactsData> RawContactsDataList = new ArrayList<>();
        StringBuilder validRawContactIds = getValidRawContactIds(sb);
        SAContactB2LogUtil.secI(TAG, "getValidRawContactIds: " + validRawContactIds.toString());
        if(validRawContactIds!=null && validRawContactIds.length()>0) {
            // The raw contact ids are placed straight into the IN clause, so they must already
            // form a valid comma-separated number list; getValidRawContactIds builds them that
            // way.
            String selection = "deleted =0  AND ( "
                    + "display_name"
                    + " is not null OR " + "display_name_alt"
                    + " is not null )" + " AND " + "_id"
                    + " in " + "( " + validRawContactIds.toString() + "  )";

            SAContactB2LogUtil.secI(TAG, "getUpdatedRawContactsDataUsingContactIds selection-> " + selection);


            try (Cursor mCursor = mContext.getContentResolver().query(
                    SAContactB2Constants.RAW_CONTACTS_URI, RAWCONTACTS_PROJECTION,
                    selection,
                    null,
                    null);) {
                if (mCursor != null) {
                    SAContactB2LogUtil.secI(TAG, "size of cursor getUpdatedRawContactsDataUsingContactIds-->" + mCursor.getCount());
                    RawContactsData mRawContactsData = new RawContactsData();
                    while (mCursor.moveToNext()) {
                        String sRawContactId = "" + mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                        String sContactId = "" + mCursor.getInt(mCursor.getColumnIndexOrThrow("contact_id"));
                        String sDisplayName = mCursor.getString(mCursor.getColumnIndexOrThrow("display_name"));

                        mRawContactsData.setContactId(sContactId);
                        mRawContactsData.setDisplayName(sDisplayName);
                        mRawContactsData.setRawContactId(sRawContactId);
                        RawContactsDataList.add(mRawContactsData.clone());
                    }
                }
            } catch (Exception e) {
                SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
            }
        }else{
            SAContactB2LogUtil.secW(TAG, "getValidRawContactIds: builder is empty");
        }
        return RawContactsDataList;
    }

    /**
     * Returns a comma-separated string of raw contact ids that own a phone or email data row of
     * the given contacts. For example, contactIds "3,8" with data rows for raw ids 5, 5 and 9 in
     * that order gives "5,9". An empty or failed query yields an empty builder.
     */
    public StringBuilder getValidRawContactIds(StringBuilder contactIds){
        SAContactB2LogUtil.secI(TAG, "getValidRawContactIds");
        StringBuilder validRawContactIds = new StringBuilder("");
        // contactIds goes into the SQL text verbatim, so callers must pass only comma-separated
        // numeric ids.
        String selection = "contact_id" + " in ("
                +contactIds.toString()
                + ")  AND "
                + " " + "(" + "mimetype" + " = '"
                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'"
                + " OR " + "mimetype" + " = '"
                + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'"
                + " ) ";

        String [] projection = new String[]{
                "raw_contact_id"
        };
        SAContactB2LogUtil.secI(TAG, "selection: " + selection);

        try(Cursor mCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                selection,
                null,
                OERDER_BY_DATA_TABLE)){
            if (mCursor != null && mCursor.getCount() > 0) {
                // rows are sorted, so repeated raw contact ids are adjacent
                String randomId = "";
                while (mCursor.moveToNext()) {
                    String data1 = mCursor.getString(mCursor.getColumnIndexOrThrow("raw_contact_id"));
                    // Only the previous row's id is compared, so a raw id is dropped only when it
                    // repeats on consecutive rows.
                    if(randomId!=null && randomId.equals(data1)){
                        continue;
                    }else {
                        if(validRawContactIds.length()==0){
                            validRawContactIds.append(data1);
                        }else {
                            validRawContactIds.append("," + data1);
                        }
                        randomId = data1;
                    }
                }
            }else{
                SAContactB2LogUtil.secW(TAG, "getValidRawContactIds, Cursor null or empry");
            }
        }catch(Exception e){
            SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
        }
        return validRawContactIds;
    }
    /**
     * Returns contact ids with their last-updated timestamps, newest first. It returns all
     * qualifying contacts when isSync is false. When isSync is true, it returns only those updated
     * after mLastUpdateTime, plus previously skipped ids if isBatchSync is set. During a sync, a
     * contact whose contacted count changed but whose starred flag did not is held back in
     * mSkippedContacts instead of returned.
     */
    public ArrayList<ContactsDataTimeStamp> getAllContactsData(boolean isSync, long mLastUpdateTime, boolean isBatchSync) {
        SAContactB2LogUtil.secI(TAG, "getAllContactsData updated: " + isSync + ", mLastUpdateTime--> " + mLastUpdateTime);
        ArrayList<ContactsDataTimeStamp> mContactsData = new ArrayList<>();
        String selection = "";
        String[] selectionArguments = new String[]{
                String.valueOf(mLastUpdateTime)
        };
        String orderBy = "contact_last_updated_timestamp DESC";
        // Reset first, so that any earlier value never outlives this call.
        mLastSkippedContactsUpdateTime = -1;

        if (isSync) {
            if(isBatchSync) {
                // Drains and persists the empty skipped list before the query, so every held-back
                // id is re-queried exactly once here.
                String skippedIds = readSkippedIds();
                String skippedStr = "";
                if(!skippedIds.equals("")){
                    skippedStr = "_id" + " in " + "(" + skippedIds + ") OR ";
                }
                /* eg:
                skippedIds = 11,22;
                skippedStr = "_id in (11,22) OR"
                */
                selection = "(" + skippedStr + " contact_last_updated_timestamp >? ) AND " +
                        "(has_phone_number = 1 OR " +
                        "_id in (select contact_id from raw_contacts where " +
                        "_id in (select raw_contact_id from data where mimetype_id = 1))" + ")";
            }else{
                // Non-batch syncs leave mSkippedContacts in place; those ids return only when
                // their timestamp moves past mLastUpdateTime or a batch sync runs.
                selection = "contact_last_updated_timestamp >? "+
                        " AND " + "(has_phone_number = 1 OR " +
                        "_id in (select contact_id from raw_contacts where " +
                        "_id in (select raw_contact_id from data where mimetype_id = 1))" + ")";
            }
        } else {
            // With no placeholder in the selection, the argument must be null to match.
            selectionArguments = null;
            selection = "(has_phone_number = 1 OR " +
                    "_id in (select contact_id from raw_contacts where " +
                    "_id in (select raw_contact_id from data where mimetype_id = 1))" + ")";
        }

        Cursor mCursor = null;
        try {
            mCursor = mContext.getContentResolver().query(SAContactB2Constants.CONTACTS_URI, CONTACTS_PROJECTION, selection, selectionArguments, orderBy);
            if (mCursor != null) {
                SAContactB2LogUtil.secI(TAG, "size of cursor getAllContactsData-->" + mCursor.getCount());

                ContactsDataTimeStamp mContactsDataTimeStamp = new ContactsDataTimeStamp();
                boolean isSkipdedAny = false;
                while (mCursor.moveToNext()) {
                    String sContactId = mCursor.getString(mCursor.getColumnIndexOrThrow("_id"));
                    long sTimeStamp = mCursor.getLong(mCursor.getColumnIndexOrThrow("contact_last_updated_timestamp"));
                    int timesContacted = mCursor.getInt(mCursor.getColumnIndexOrThrow("times_contacted"));
                    int favourites = mCursor.getInt(mCursor.getColumnIndexOrThrow("starred"));
                    int contactId=-1;
                    try {
                        // If the id is not numeric, contactId stays -1, and the map lookups below
                        // use -1 as the key.
                        contactId = Integer.valueOf(sContactId);
                    }catch(NumberFormatException e){
                        SAContactB2LogUtil.E(TAG, "getAllContactsData NumberFormatException: "+e.getMessage());
                    }

                    boolean sync = true;

                        // Runs only during a sync. Whether or not the contact is skipped, its
                        // current count and flag are stored, so the same count no longer counts as
                        // a change on the next sync.
                        if(isSync) {
                            SAContactB2LogUtil.secI(TAG, "id: " + contactId + ", Times contacted: "
                                    +
                                    String.valueOf(mContactId_TimeContactedMap.get(contactId)) +
                                    ", time_contacted: " + timesContacted + ", " + "sync: " + "true" +
                                    " FavouritesMap.get(id)->" + mContactId_FavouritesMap.get(contactId) +
                                    " starred->" + favourites);
                            // only the contacted count changed: skip this contact for now
                            if (mContactId_TimeContactedMap.containsKey(contactId)
                                    && mContactId_TimeContactedMap.get(contactId) != timesContacted
                                    && mContactId_FavouritesMap.containsKey(contactId)
                                    && mContactId_FavouritesMap.get(contactId) == favourites) {
                                sync = false;
                                isSkipdedAny = true;
                                if (!mSkippedContacts.contains(sContactId)) {
                                    mSkippedContacts.add(sContactId);
                                }
                            }
                            mContactId_TimeContactedMap.put(contactId, timesContacted);
                            mContactId_FavouritesMap.put(contactId, favourites);
                        }

                    if (sync) {
                        if(isSync) {
                            // A contact that is synced again is removed from the held-back list,
                            // so it is not re-sent on the next batch sync.
                            if (mSkippedContacts.contains(sContactId)) {
                                mSkippedContacts.remove(sContactId);
                            }
                        }
                        mContactsDataTimeStamp.setContactId(sContactId);
                        mContactsDataTimeStamp.setUpdatedTimeStamp(sTimeStamp);
                        mContactsData.add(mContactsDataTimeStamp.clone());
                    } else {
                        SAContactB2LogUtil.secI(TAG, "Skipped contact id: " + sContactId);
                    }
                }
                // The held-back list is persisted only when this pass skipped something; removals
                // alone are not written here.
                if (isSkipdedAny) {
                    setSharedPreference();
                    // When a sync returns nothing because every row was skipped, the first row's
                    // timestamp is recorded. Ordering is descending, so this is the newest, and
                    // callers can read it through getmLastUpdateTime to advance their cutoff.
                    if(isSync && mContactsData.size()==0){
                        SAContactB2LogUtil.I(TAG, "Contact list is zero");
                        if (mCursor.moveToFirst()) {
                            mLastSkippedContactsUpdateTime = mCursor.getLong(mCursor.getColumnIndexOrThrow("contact_last_updated_timestamp"));
                        }else{
                            mLastSkippedContactsUpdateTime = -1;
                        }
                    }else{
                        mLastSkippedContactsUpdateTime = -1;
                    }
                    SAContactB2LogUtil.I(TAG, "mLastSkippedContactsUpdateTime: "+mLastSkippedContactsUpdateTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return mContactsData;
    }


    /**
     * Joins the held-back ids into one comma-separated string, for example ["11","22"] gives
     * "11,22", then clears the list and writes the cleared list to preferences. It returns an
     * empty string when the list is null or empty.
     */
    private String readSkippedIds() {
        String skippedIds = "";

        if (mSkippedContacts != null && mSkippedContacts.size() > 0) {
            for (int i = 0; i < mSkippedContacts.size(); i++) {
                if (i == 0)
                    skippedIds = mSkippedContacts.get(i);
                else
                    skippedIds = skippedIds + "," + mSkippedContacts.get(i);
            }
        }
        if(mSkippedContacts!=null) {
            mSkippedContacts.clear();
        }
        setSharedPreference();

        return skippedIds;
    }

    /**
     * Asks the current loader for the profile summary. When the loader returns null, a summary
     * whose display name is the device display number is built instead. The result stays null if
     * no number is available either.
     */
    public ProfileData getProfileRepresentData() {
        SAContactB2LogUtil.I(TAG, "getProfileRepresentData()");

        BaseProfileLoader baseProfilteLoader = getProfileDataLoader();
        ProfileData profileRepresentData = null;
        profileRepresentData = baseProfilteLoader.getProfileRepresentData();

        if(profileRepresentData == null){
            SAContactB2LogUtil.secI(TAG, "getProfileRepresentData: profileData is null. creating empty profileRepresentData");
            String displayNumber = getDisplayNumber();
            if(!TextUtils.isEmpty(displayNumber)){
                profileRepresentData = new ProfileData();
                profileRepresentData.setDisplayName(displayNumber);
                SAContactB2LogUtil.secI(TAG, "Empty profileRepresentData created");
            }else{
                SAContactB2LogUtil.secW(TAG, "Cannot create profileRepresentData.");
            }
        }

        return profileRepresentData;
    }

    /*
    Use selection = null if getting profile data
    use selection != null if getting contact data
    */
    public ArrayList<DataTableEntries> getData(String selection, String[] selectionAttributes) {

        Uri uri = null;
        if (selection == null) {
            uri = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data");
        } else {
            uri = ContactsContract.Data.CONTENT_URI;
        }

        ArrayList<DataTableEntries> data = new ArrayList<>();
        try (Cursor mCursor = mContext.getContentResolver().query(
                uri, PROJECTION_DATA_TABLE, selection, selectionAttributes,
                OERDER_BY_DATA_TABLE);
        ) {
            if (mCursor != null) {
                SAContactB2LogUtil.I(TAG, "size of cursor getData-->" + mCursor.getCount());
                // The same entry object is filled for every row and cloned into the list, so a
                // field not set on a row would carry over from the previous row inside the holder.
                DataTableEntries mDataTableEntries = new DataTableEntries();
                while (mCursor.moveToNext()) {

                    mDataTableEntries.setmMIMEtype(mCursor.getString(mCursor.getColumnIndexOrThrow("mimetype")));
                    mDataTableEntries.setmRawContactId(mCursor.getString(mCursor.getColumnIndexOrThrow("raw_contact_id")));
                    mDataTableEntries.setmStarred(mCursor.getInt(mCursor.getColumnIndexOrThrow("starred")));
                    mDataTableEntries.setmIsPrimary(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_primary")));
                    mDataTableEntries.setmIsSuperPrimary(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_super_primary")));
                    // getColumnIndex returns -1 instead of throwing when a column is missing; the
                    // columns here all come from PROJECTION_DATA_TABLE.
                    mDataTableEntries.setMdata1(mCursor.getString(mCursor.getColumnIndex("data1")));
                    mDataTableEntries.setMdata2(mCursor.getString(mCursor.getColumnIndex("data2")));
                    mDataTableEntries.setMdata3(mCursor.getString(mCursor.getColumnIndex("data3")));
                    mDataTableEntries.setMdata4(mCursor.getString(mCursor.getColumnIndex("data4")));
                    mDataTableEntries.setMdata5(mCursor.getString(mCursor.getColumnIndex("data5")));
                    mDataTableEntries.setMdata6(mCursor.getString(mCursor.getColumnIndex("data6")));
                    mDataTableEntries.setMdata7(mCursor.getString(mCursor.getColumnIndex("data7")));
                    mDataTableEntries.setMdata8(mCursor.getString(mCursor.getColumnIndex("data8")));
                    mDataTableEntries.setMdata9(mCursor.getString(mCursor.getColumnIndex("data9")));
                    mDataTableEntries.setMdata9(mCursor.getString(mCursor.getColumnIndex("data9")));
                    mDataTableEntries.setMdata15(mCursor.getBlob(mCursor.getColumnIndex("data15")));
                    mDataTableEntries.setmPhotoId(mCursor.getInt(mCursor.getColumnIndex("photo_id")));

                    //Adding more entries
                    String mContactId = mCursor.getString(mCursor.getColumnIndexOrThrow("contact_id"));
                    mDataTableEntries.setmContactId(mContactId);
                    // When setHashmapForRepresentPhoto has not run, the map is null, and the catch
                    // leaves the image raw contact id null for every row.
                    try {
                        mDataTableEntries.setImageRawContactId(imageRawContactIdMap.get(mContactId));
                    } catch (NullPointerException e) {
                        mDataTableEntries.setImageRawContactId(null);
                    }
                    mDataTableEntries.setDisplayRawContactId(mCursor.getString(mCursor.getColumnIndex("name_raw_contact_id")));
                    data.add(mDataTableEntries.clone());

                }
            }
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
        }
        return data;
    }

    /**
     * Gets the profile's data rows from the current loader, which must return a non-null list.
     * When that list is empty and a device display number exists, a name row with the number in
     * data2 and a phone row with the number in data1 are added, so the profile is never sent
     * without any data.
     */
    public ArrayList<DataTableEntries> getProfileData() {
        SAContactB2LogUtil.I(TAG, "getProfileData() ");
        ArrayList<DataTableEntries> dataTableEntries = null;

        BaseProfileLoader baseProfilteLoader = getProfileDataLoader();
        dataTableEntries = baseProfilteLoader.getProfileData();
        if(dataTableEntries.isEmpty()){
            SAContactB2LogUtil.secI(TAG, "dataTableEntries is empty. creating empty profile data");
            String displayNumber = getDisplayNumber();
            if(!TextUtils.isEmpty(displayNumber)){
                DataTableEntries profileName = new DataTableEntries();
                profileName.setmMIMEtype("vnd.android.cursor.item/name");
                profileName.setMdata2(displayNumber);

                DataTableEntries profileNumber = new DataTableEntries();
                profileNumber.setmMIMEtype("vnd.android.cursor.item/phone_v2");
                profileNumber.setMdata1(displayNumber);

                dataTableEntries.add(profileName);
                dataTableEntries.add(profileNumber);

                SAContactB2LogUtil.secI(TAG, "Empty profile data created.");
            }else{
                SAContactB2LogUtil.secW(TAG, "Cannot create Empty profile data.");
            }
        }

        return dataTableEntries;
    }


    /**
     * Builds imageRawContactIdMap from scratch. It collects every contact's photo_id, which in the
     * contacts provider is the _id of the data row holding the photo, and sorts them. It then
     * queries the Data table in batches to map each contact id to the raw contact id of its photo
     * row. If no contact has a photo, no batch query runs and the map stays empty.
     */
    public void setHashmapForRepresentPhoto() {
        SAContactB2LogUtil.I(TAG, "setHashmapForRepresentPhoto() ");
        imageRawContactIdMap = new HashMap<>();

        ArrayList<Integer> contactIdIntegerBuffer = new ArrayList<>();
        try (Cursor mCursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"photo_id"}, "photo_id is NOT NULL ", null, null);) {
            while (mCursor != null && mCursor.moveToNext()) {
                contactIdIntegerBuffer.add(mCursor.getInt(mCursor.getColumnIndex("photo_id")));
            }
        }catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
        }
        // Sorting makes the batch contents predictable. For ids 4, 1 and 9, the single batch is
        // "_id in (1, 4, 9)".
        Collections.sort(contactIdIntegerBuffer);

        // query the data table in chunks of photo ids
        StringBuilder sBuilder = new StringBuilder();
        String[] stringBuffer = {"raw_contact_id", "contact_id"};
        sBuilder.append("_id" + " in (");
        for (int i = 0; i < contactIdIntegerBuffer.size(); i++) {
            sBuilder.append(contactIdIntegerBuffer.get(i));
            // The first batch closes at i = 500, so it holds 501 ids; later batches close at every
            // further multiple of 500 and hold 500 each. Whatever remains is sent when i reaches
            // the last index. For 1200 ids, the batches are 501, 500 and 199.
            if ((i != 0 && i % 500 == 0)) {
                sBuilder.append(")");

                try (Cursor mCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, stringBuffer, sBuilder.toString(), null, null);
                ) {
                    if (mCursor != null)
                        while (mCursor.moveToNext()) {
                            String rawContactId = mCursor.getString(mCursor.getColumnIndexOrThrow("raw_contact_id"));
                            String contactId = mCursor.getString(mCursor.getColumnIndexOrThrow("contact_id"));
                            // A contact with more than one matching row keeps the raw contact id
                            // from the last row read.
                            imageRawContactIdMap.put(contactId, rawContactId);
                        }
                } catch (Exception e) {
                    SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
                }
                sBuilder = new StringBuilder();
                sBuilder.append("_id" + " in (");
            } else if (i == contactIdIntegerBuffer.size() - 1) {
                sBuilder.append(")");
                try (Cursor mCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, stringBuffer, sBuilder.toString(), null, null);
                ) {
                    if (mCursor != null)
                        while (mCursor.moveToNext()) {
                            String rawContactId = mCursor.getString(mCursor.getColumnIndexOrThrow("raw_contact_id"));
                            String contactId = mCursor.getString(mCursor.getColumnIndexOrThrow("contact_id"));
                            imageRawContactIdMap.put(contactId, rawContactId);
                        }
                } catch (Exception e) {
                    SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
                }
                sBuilder = new StringBuilder();
                sBuilder.append("_id" + " in (");
            } else {
                sBuilder.append(", ");
            }
        }
    }


    /**
     * Replaces the held-back list with the ids saved in preferences. It creates an empty list when
     * nothing is saved, so the list is non-null after this call.
     */
    private void readDataFromSharedPreference() {
        SAContactB2LogUtil.secF(TAG, "readDataFromSharedPreference() ");
        SharedPreferences prefs = mContext.getSharedPreferences("skipped_contacts_preference", 0);
        Set<String> s = prefs.getStringSet("contact_id", null);
        if(mSkippedContacts!=null) {
            mSkippedContacts.clear();
        }
        if (s != null) {
            // The saved ids come from a set, so their order in the new list is not fixed.
            mSkippedContacts = new ArrayList<>(s);
        } else {
            mSkippedContacts = new ArrayList<>();
        }

    }

    /**
     * Writes the held-back list as a string set, which also collapses duplicate ids. Nothing is
     * written while the list is null, and failures are only logged.
     */
    private void setSharedPreference() {
        try {
            SharedPreferences prefs = mContext.getSharedPreferences("skipped_contacts_preference", 0);
            if (mSkippedContacts != null) {
                Set<String> skippedContactSet = new HashSet<>(mSkippedContacts);
                SharedPreferences.Editor e = prefs.edit();
                e.putStringSet("contact_id", skippedContactSet);
                e.apply();
            }
        }catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Exception at saving shared preference: "+e.getMessage());
        }
    }

    /**
     * Deletes the saved held-back ids from preferences; the in-memory list is left unchanged.
     */
    private void resetSkippedContacts(){
        SAContactB2LogUtil.I(TAG, "resetSkippedContacts removing shared preference");
        try {
            SharedPreferences prefs = mContext.getSharedPreferences("skipped_contacts_preference", 0);
            SharedPreferences.Editor e = prefs.edit();
            e.remove("contact_id");
            e.apply();
        }catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Exception at saving shared preference: "+e.getMessage());
        }
    }

    /**
     * Asks the telephony helper for a display number with argument 0 and falls back to argument 1
     * when that gives null or an empty string. The result may still be null or empty, and callers
     * check this with TextUtils.isEmpty.
     */
    private String getDisplayNumber(){
        SAContactB2LogUtil.secF(TAG, "getDisplayNumber()");
        SAContactTelephonyUtil telephonyUtil = new SAContactTelephonyUtil();
        String number = telephonyUtil.getListDisplayNumber(0);
        if(number == null || TextUtils.isEmpty(number)){
            number = telephonyUtil.getListDisplayNumber(1);
        }
        return number;
    }

}
