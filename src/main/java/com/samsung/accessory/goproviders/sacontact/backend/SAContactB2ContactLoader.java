/*
 * Loads contacts from the Android contacts provider and call log in answer to JSON requests, and
 * hands each result to a listener as a list of contact models. The public entry points parse the
 * request and reset the timestamp window when needed. A Contacts query then fills mContactDsArray
 * in display-name order, a Data query fills mContactDetailDSMap with phone rows, and fetchContacts
 * joins the two by contact id. Number search and last-call lookup fill the parallel SCN lists
 * instead. The collections, timestamps and skipped counts are instance fields that persist between
 * requests, and each request runs synchronously from query to callback.
 */
package com.samsung.accessory.goproviders.sacontact.backend;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sacontact.SAContactB2ContactProviderImpl;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2ContactFetchModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2FavoriteFetchModel;
import com.samsung.accessory.goproviders.sacontact.datastructures.SAContactB2FetchInfoDS;
import com.samsung.accessory.goproviders.sacontact.datastructures.SAContactB2SimpleContactDS;
import com.samsung.accessory.goproviders.sacontact.datastructures.SAContactB2SimpleContactDetailDS;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2StatusService;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SAContactB2ContactLoader {
    /**
     * Response names passed to the listener as fetchType; fetchContacts also tests them with
     * contains to pick the timestamp pair and the skipped counter to update.
     */
    public static final String FETCH_ALL_CONTACTS = "contacts-fetch-rsp";
    public static final String FETCH_FAVORITE = "favorites-fetch-rsp";
    public static final String FETCH_LASTCALL_RESULT = "lastcall-fetch-rsp";
    public static final String FETCH_SMARTSEARCH_NAME_RESULT = "smartname-search-rsp";
    public static final String FETCH_SMARTSEARCH_NUM_RESULT = "smartnumber-search-rsp";
    public static final String FETCH_SMARTSEARCH_RESULT = "smart-search-rsp";
    /**
     * Up to this many ids are bound as "?" arguments in the favourite and smart search details
     * queries. Larger sets drop the contact_id filter and fetch every phone row instead.
     */
    private static final int NORMAL_CASE = 500;
    private static final String TAG = "SAContactLoader";
    /**
     * Read only when SDK18_OR_MORE is true; the largest value seen in a load becomes the matching
     * _to timestamp.
     */
    private static final String LAST_UPDATED_TIME = "contact_last_updated_timestamp";
    /**
     * Projection used below API 18, where no last-updated column is requested, so every row is
     * then treated as updated.
     */
    private static final String[] COLUMNS_CONTACTS = new String[] { "_id", "display_name",
            "display_name_alt" };

    /**
     * API 18+ projection for the favourites and all-contacts queries; it adds the last-updated
     * column.
     */
    private static final String[] COLUMNS_CONTACTS_43 = new String[] {
            "_id", "display_name", "display_name_alt", LAST_UPDATED_TIME };

    /**
     * True on API level 18 (JELLY_BEAN_MR2) or higher; it selects the projection and whether
     * update timestamps are tracked.
     */
    private boolean SDK18_OR_MORE = false;
    /**
     * The smart-search detail loop reads mimetype from this projection; the favourites detail
     * query uses it too but never reads that column.
     */
    private static final String[] COLUMNS_DATA = new String[] { "contact_id", "mimetype", "data1",
            "data2", "is_super_primary" };
    /**
     * All-contacts detail projection; its selection already restricts rows to phone numbers, so
     * mimetype is not needed.
     */
    private static final String[] COLUMNS_DATA_WITHOUT_PHOTO = new String[] { "contact_id",
            "data1", "data2", "is_super_primary" };
    /**
     * Only contact_id and display_name are read from the name-search cursor.
     */
    private static final String[] PROJECTION_NAME = { "contact_id", "display_name",
            "display_name_alt", "sort_key", "starred", "lookup", "phonetic_name", "action_code",
            "action_code_alt", "action_code_type" };
    /**
     * The number search reads contact_id, display_name, data1 (number) and data2 (type) from this
     * projection.
     */
    private static final String[] PROJECTION_NUMBER = { "contact_id", "display_name",
            "photo_id", "data1", "data2" };
    /**
     * Number searches shorter than this, for example "55", return without querying.
     */
    private static final int MIN_LENGTH_OF_NUM_QUERY = 3;
    /**
     * Contacts in query order; fetchContacts walks this list and looks each id up in
     * mContactDetailDSMap, so order here is the order of the response.
     */
    private ArrayList<SAContactB2SimpleContactDS> mContactDsArray;
    /**
     * Phone details keyed by contact id; each detail query replaces the map, so it only ever holds
     * the rows of the latest query.
     */
    private HashMap<Long, SAContactB2SimpleContactDetailDS> mContactDetailDSMap;
    private Context mContext;
    private ContactsLoaderListener mContactsLoaderListener;
    /**
     * Number-search and last-call results kept as two index-aligned lists: entry i of this list
     * pairs with entry i of mContactDetailSCNDSArray.
     */
    private ArrayList<SAContactB2SimpleContactDS> mContactSCNDsArray;
    private ArrayList<SAContactB2SimpleContactDetailDS> mContactDetailSCNDSArray;

    /**
     * Number of contacts put in the last favourites or all-contacts response; the next load
     * compares it with the acknowledged amount to detect no change.
     */
    private int mSkippedFav = 0;
    private int mSkippedCt = 0;
    /**
     * Update window per request kind: _to is the newest last-updated time seen, and rows newer
     * than _from are flagged as updated. The handlers here only ever set _from to zero.
     */
    private long mTimeStampFav_from = 0;
    private long mTimeStampFav_to = 0;
    private long mTimeStampCt_from = 0;
    private long mTimeStampCt_to = 0;

    /**
     * Receives each built response: the contact list, the opNumber echoed from the request, one of
     * the response names above, and fetch info (kind and timestamp window).
     */
    public static interface ContactsLoaderListener {
        void fetch(List<SAContactB2ContactFetchModel.CtListModelJson> data, int opNumber, String fetchType,
                SAContactB2FetchInfoDS info);
    }

    /**
     * Caches the SDK check and starts both update windows at zero, so the first loads flag every
     * timestamped row as updated.
     */
    public SAContactB2ContactLoader(Context context) {
        mContext = context;
        SDK18_OR_MORE = SAContactB2Utils
                .getSDK() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;
        mTimeStampCt_to = 0;
        mTimeStampCt_from = 0;
        mTimeStampFav_to = 0;
        mTimeStampFav_from = 0;
    }

    public void setListener(ContactsLoaderListener mContactsLoaderListener) {
        this.mContactsLoaderListener = mContactsLoaderListener;
    }

    /**
     * Parses the favourites request only to decide whether the window resets. A non-partial
     * request or unparsable JSON clears both favourite timestamps; an empty string keeps them.
     */
    public void loadFavourites(String jsonString, int opNumber) {
        if (!TextUtils.isEmpty(jsonString)) {
            SAContactB2FavoriteFetchModel.FavouritesFetchRequest fav_fetch_req =
                    new SAContactB2FavoriteFetchModel.FavouritesFetchRequest();
            try {
                fav_fetch_req.fromJSON(jsonString);
                if (fav_fetch_req.getPartialUpdate() == false) {
                    mTimeStampFav_to = 0;
                    mTimeStampFav_from = 0;
                }
            } catch (JSONException e) {
                SAContactB2LogUtil.E(TAG, e.toString());
                mTimeStampFav_to = 0;
                mTimeStampFav_from = 0;
            }
        }

        // Runs even when the string is empty or invalid, using whatever window is left.
        getFavouriteContacts(opNumber);
    }

    /**
     * Loads starred contacts that have a phone number and decides whether anything changed since
     * the last acknowledged response. It then triggers one or two detail passes, each ending in a
     * listener callback.
     */
    private void getFavouriteContacts(int opNumber) {
        SAContactB2StatusService.results = "Favorite fetch";

        long start = System.currentTimeMillis();
        Cursor c = null;
        c = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                SDK18_OR_MORE? COLUMNS_CONTACTS_43: COLUMNS_CONTACTS, "starred=? AND has_phone_number=?",
                new String[] { "1", "1" }, "display_name COLLATE LOCALIZED ASC");
        String ids[];
        String ids_top[] = null;
        boolean nothingChanged = false;
        long lastUpdated_local = 0;
        boolean hasNewlyUpdated_local = false;
        // A failed query leaves ids null, and the detail step sends an empty response.
        if (c == null) {
            SAContactB2LogUtil.E(TAG,
                    "Query failed : FavContact query returns null");
            ids = null;
        } else {
            // Clears results from any earlier request before this query's rows are added.
            initialize();

            int amount = c.getCount();
            ids = new String[amount];
            int i = 0;

            long lastUpdated = 0;
            boolean hasNewlyUpdated_newContact = false;

            while (c.moveToNext()) {
                long contact_id = c.getLong(c.getColumnIndex("_id"));
                String name = c.getString(c.getColumnIndex("display_name"));

                lastUpdated =
                        SDK18_OR_MORE ? c.getLong(c.getColumnIndex(LAST_UPDATED_TIME)) : 1;
                // Example: with _from at 4000, a row stamped 5000 gets update stat 1 and a row
                // stamped 3000 gets 0.
                boolean isNewUpdate = (lastUpdated > mTimeStampFav_from) ? true : false;

                mContactDsArray.add(new SAContactB2SimpleContactDS(contact_id, name, isNewUpdate ? 1
                        : 0));
                // ids stays index-aligned with mContactDsArray, in display-name order.
                ids[i++] = String.valueOf(c.getLong(c.getColumnIndex("_id")));
                // Only on API 18+ are "any new" and the newest timestamp tracked. Otherwise
                // lastUpdated_local stays 0, so _to is 0 and the no-change check below never
                // passes.
                if (SDK18_OR_MORE) {
                    if (hasNewlyUpdated_newContact == false && isNewUpdate) {
                        hasNewlyUpdated_newContact = true;
                    }
                    if (lastUpdated > lastUpdated_local) {
                        lastUpdated_local = lastUpdated;
                    }
                }
            }
            mTimeStampFav_to = lastUpdated_local;
            hasNewlyUpdated_local = hasNewlyUpdated_newContact;

            // Example: with 45 favourites, ids_top holds the first 30 ids in name order for a
            // quick first response. With 30 or fewer, no top list is made.
            if (amount > 30) {
                ids_top = new String[30];
                System.arraycopy(ids, 0, ids_top, 0, 30);
            }

            // No change means the newest timestamp equals the acknowledged one and either the row
            // count or the last delivered count matches the acknowledged amount. Example: 42
            // delivered last time, ack amount 42, same timestamp, 45 rows now gives no change.
            if (amount != 0 && mSkippedFav != 0 && mTimeStampFav_to != 0) {
                if (mTimeStampFav_to == SAContactB2ContactProviderImpl.mFetchedInfoFav.mTimeStampAck
                        && (amount == SAContactB2ContactProviderImpl.mFetchedInfoFav.mAmount
                        || mSkippedFav == SAContactB2ContactProviderImpl.mFetchedInfoFav.mAmount)) {
                    SAContactB2LogUtil.secI(TAG, "Nothing changed. Count : " + mSkippedFav
                            + ", Time : " + mTimeStampFav_to);
                    nothingChanged = true;
                }
            }
            long end = System.currentTimeMillis();
            SAContactB2LogUtil.I(TAG,
                    "getFavouriteContacts() : " + c.getCount() + "results, " + ((end - start) / 1000.0)
                    + "s");
            SAContactB2StatusService.results = SAContactB2StatusService.results
                    + "\ngetFavouriteContacts() : " + c.getCount() + "results, "
                    + ((end - start) / 1000.0) + "s";
            c.close();
        }
        // The top-30 pass, if any, runs first and its callback is flagged as top list only. The
        // full pass always follows; with no change it sends only the no-change callback.
        if (ids_top != null && !nothingChanged) {
            getFavouriteContactDetails(ids_top, opNumber, hasNewlyUpdated_local, true, nothingChanged);
        }
        getFavouriteContactDetails(ids, opNumber, hasNewlyUpdated_local, false, nothingChanged);

    }

    /**
     * Loads phone rows for the given favourite ids into a new detail map, then always ends in
     * fetchContacts, including on empty input, no change or query failure.
     */
    private void getFavouriteContactDetails(String[] ids, int opNumber, boolean hasNewlyUpdated, boolean fetchTopListOnly, boolean nothingChanged) {
        long start = System.currentTimeMillis();
        Cursor c = null;
        // Null or empty ids, or no change, skip the query and report hasNewlyUpdated as false.
        if (!(ids != null && ids.length >= 1) || nothingChanged) {
            fetchContacts(opNumber, FETCH_FAVORITE, false, fetchTopListOnly, nothingChanged);
            return;
        }

        StringBuilder placeholders = new StringBuilder();
        StringBuilder sb = new StringBuilder();
        // Example: 3 ids give "contact_id IN (?,?,?) AND mimetype IN (...)", with the ids bound as
        // the arguments.
        if (ids.length <= NORMAL_CASE) {
            for (int i = ids.length; i > 0; i--) {
                placeholders.append("?,");
            }

            if (placeholders.length() > 0) {
                placeholders.setLength(placeholders.length() - 1);
                placeholders.append(")");
            }

            sb.append("contact_id IN (");
            sb.append(placeholders.toString());
            sb.append(" AND ");
        }
        // Over NORMAL_CASE ids, only this mimetype clause remains and the arguments are null. The
        // map then also holds non-favourite contacts, but fetchContacts only looks up ids from
        // mContactDsArray.
        sb.append("mimetype IN ('vnd.android.cursor.item/phone_v2')");
        c = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, COLUMNS_DATA,
                sb.toString(), ids.length > NORMAL_CASE ? null : ids, "_id");
        if (c == null) {
            SAContactB2LogUtil.E(TAG, "Query failed : FavContactDetail query returns null");
            fetchContacts(opNumber, FETCH_FAVORITE, hasNewlyUpdated, fetchTopListOnly, nothingChanged);
            return;
        }
        // A fresh map per pass: in the top-30 pass only those 30 contacts have details, so
        // fetchContacts outputs just them even though mContactDsArray holds every favourite.
        mContactDetailDSMap = new HashMap<Long, SAContactB2SimpleContactDetailDS>();
        while (c.moveToNext()) {
            long id = c.getLong(c.getColumnIndex("contact_id"));

            SAContactB2SimpleContactDetailDS data =
                    mContactDetailDSMap.get(id);

            if (data == null) {
                data = new SAContactB2SimpleContactDetailDS();
            }

            String number = c.getString(c.getColumnIndex("data1"));
            int type = c.getInt(c.getColumnIndex("data2"));
            boolean is_super_primary = (c.getInt(c.getColumnIndex("is_super_primary")) != 0);

            // Keeps only Phone types home (1), mobile (2), work (3) and other (7) from
            // ContactsContract.CommonDataKinds.Phone.
            if (type == 1 || type == 2 || type == 3 || type == 7) {
                data.setPhones(type, number, is_super_primary);
            }

            // Stored even when the row's type was dropped; fetchContacts skips contacts whose
            // phone list is null or empty.
            mContactDetailDSMap.put(id, data);
        }
        long end = System.currentTimeMillis();
        SAContactB2LogUtil.I(TAG,
                "getFavouriteContactDetails() : " + c.getCount() + "results, "
                + ((end - start) / 1000.0) + "s");
        SAContactB2StatusService.results = SAContactB2StatusService.results
                + "\ngetFavouriteContactDetails() : " + c.getCount() + "results, "
                + ((end - start) / 1000.0) + "s";
        c.close();
        fetchContacts(opNumber, FETCH_FAVORITE, hasNewlyUpdated, fetchTopListOnly, nothingChanged);
    }

    /**
     * Same window handling as loadFavourites, applied to the all-contacts timestamps.
     */
    public void loadContacts(String jsonString, int opNumber) {

        if (!TextUtils.isEmpty(jsonString)) {
            SAContactB2ContactFetchModel.ContactsFetchRequest ct_fetch_req =
                    new SAContactB2ContactFetchModel.ContactsFetchRequest();
            try {
                ct_fetch_req.fromJSON(jsonString);
                if (ct_fetch_req.getPartialUpdate() == false) {
                    mTimeStampCt_to = 0;
                    mTimeStampCt_from = 0;
                }
            } catch (JSONException e) {
                SAContactB2LogUtil.E(TAG, e.toString());
                mTimeStampCt_to = 0;
                mTimeStampCt_from = 0;
            }
        }
        getAllContacts(opNumber);
    }

    /**
     * Loads every contact with a phone number, with the same update flagging, top-30 split and
     * no-change test as getFavouriteContacts but using the all-contacts timestamps and counter.
     */
    private void getAllContacts(int opNumber) {
        SAContactB2StatusService.results = "All contact fetch";
        long start = System.currentTimeMillis();
        String ids[];
        Cursor c = null;

        // Sorted by localized display name, so the top 30 are the first 30 by name.
        c = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                SDK18_OR_MORE? COLUMNS_CONTACTS_43: COLUMNS_CONTACTS, "has_phone_number=?",
                new String[] { "1" }, "display_name COLLATE LOCALIZED ASC");
        String[] ids_top = null;
        boolean nothingChaged = false;
        long lastUpdated_local = 0;
        boolean hasNewlyUpdated = false;
        // On query failure ids stays null and, unlike favourites, no detail pass runs, so the
        // listener gets no callback.
        if (c == null) {
            SAContactB2LogUtil.E(TAG, "Query failed : AllContact query returns null");
            ids = null;
        } else {
            initialize();

            int amount = c.getCount();
            ids = new String[amount];
            int i = 0;

            long lastUpdated = 0;
            boolean hasNewlyUpdated_newContact = false;
            while (c.moveToNext()) {
                long contact_id = c.getLong(c.getColumnIndex("_id"));
                String name = c.getString(c.getColumnIndex("display_name"));

                lastUpdated =
                        SDK18_OR_MORE ? c.getLong(c.getColumnIndex(LAST_UPDATED_TIME)) : 1;
                boolean isNewUpdate = (lastUpdated > mTimeStampCt_from) ? true : false;

                mContactDsArray.add(new SAContactB2SimpleContactDS(contact_id, name,
                        lastUpdated > mTimeStampCt_from ? 1 : 0));
                ids[i++] = String.valueOf(c.getLong(c.getColumnIndex("_id")));
                if (SDK18_OR_MORE) {
                    if (hasNewlyUpdated_newContact == false && isNewUpdate) {
                        hasNewlyUpdated_newContact = true;
                    }
                    if (lastUpdated > lastUpdated_local) {
                        lastUpdated_local = lastUpdated;
                    }
                }
            }
            mTimeStampCt_to = lastUpdated_local;
            hasNewlyUpdated = hasNewlyUpdated_newContact;

            if (amount > 30) {
                ids_top = new String[30];
                System.arraycopy(ids, 0, ids_top, 0, 30);
            }

            // Same no-change rule as favourites, checked against
            // SAContactB2ContactProviderImpl.mFetchedInfoCt.
            if (amount != 0 && mSkippedCt != 0 && mTimeStampCt_to != 0) {
                if (mTimeStampCt_to == SAContactB2ContactProviderImpl.mFetchedInfoCt.mTimeStampAck
                        && (amount == SAContactB2ContactProviderImpl.mFetchedInfoCt.mAmount
                        || mSkippedCt == SAContactB2ContactProviderImpl.mFetchedInfoCt.mAmount)) {
                    SAContactB2LogUtil.secI(TAG, "Nothing changed. Count : " + mSkippedCt
                            + ", Time : " + mTimeStampCt_to);
                    nothingChaged = true;
                }
            }
            long end = System.currentTimeMillis();
            SAContactB2LogUtil.I(TAG,
                    "getAllContacts() : " + c.getCount() + "results, " + ((end - start) / 1000.0)
                    + "s");
            SAContactB2StatusService.results = SAContactB2StatusService.results
                    + "\ngetAllContacts() : " + c.getCount() + "results, "
                    + ((end - start) / 1000.0) + "s";
            c.close();
        }

        // Top-30 pass first, flagged as top list only; the full pass follows.
        if (ids_top != null && !nothingChaged) {
            getAllContactDetails(ids_top, opNumber, hasNewlyUpdated, true, nothingChaged);
        }
        if (ids != null) {
            getAllContactDetails(ids, opNumber, hasNewlyUpdated, false, nothingChaged);
        }
    }

    /**
     * Loads phone rows for all-contacts responses into a fresh detail map and ends in
     * fetchContacts on every path.
     */
    private void getAllContactDetails(String[] ids, int opNumber, boolean hasNewlyUpdated, boolean fetchTopListOnly, boolean nothingChanged) {
        long start = System.currentTimeMillis();
        Cursor c = null;

        // Empty ids or no change skip the query and send the response straight away with
        // hasNewlyUpdated false.
        if (!(ids != null && ids.length >= 1) || nothingChanged) {
            fetchContacts(opNumber, FETCH_ALL_CONTACTS, false, fetchTopListOnly, nothingChanged);
            return;
        }

        StringBuilder sb = new StringBuilder();
        // The id filter applies only when exactly 30 ids are given, as in the top list or a full
        // list of exactly 30. Any other length queries every phone row with null arguments.
        if (ids.length == 30) {
            sb.append("contact_id IN (");

            // Thirty placeholders, which must match the 30 ids bound below.
            sb.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?");
            sb.append(")");
            sb.append(" AND ");
        }
        sb.append("mimetype IN ('vnd.android.cursor.item/phone_v2')");

        c = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                COLUMNS_DATA_WITHOUT_PHOTO, sb.toString(), ids.length != 30 ? null : ids,
                        "_id");
        if (c == null) {
            SAContactB2LogUtil.E(TAG, "Query failed : AllContactDetail query returns null");
            fetchContacts(opNumber, FETCH_ALL_CONTACTS, hasNewlyUpdated, fetchTopListOnly, nothingChanged);
            return;
        }

        mContactDetailDSMap = new HashMap<Long, SAContactB2SimpleContactDetailDS>();
        while (c.moveToNext()) {
            long id = c.getLong(c.getColumnIndex("contact_id"));

            SAContactB2SimpleContactDetailDS data =
                    mContactDetailDSMap.get(id);

            if (data == null) {
                data = new SAContactB2SimpleContactDetailDS();
            }

            String number = c.getString(c.getColumnIndex("data1"));
            int type = c.getInt(c.getColumnIndex("data2"));
            boolean is_super_primary = (c.getInt(c.getColumnIndex("is_super_primary")) != 0);

            // Only home, mobile, work and other numbers are kept. Other rows are skipped before
            // the put, so contacts without such a number never enter the map.
            if (type == 1 || type == 2 || type == 3 || type == 7) {
                data.setPhones(type, number, is_super_primary);
            } else {
                continue;
            }
            mContactDetailDSMap.put(id, data);
        }
        long end = System.currentTimeMillis();
        SAContactB2LogUtil.I(TAG,
                "getAllContactDetails() : " + c.getCount() + "results, " + ((end - start) / 1000.0)
                + "s");
        SAContactB2StatusService.results = SAContactB2StatusService.results
                + "\ngetAllContactDetails() : " + c.getCount() + "results, "
                + ((end - start) / 1000.0) + "s";
        c.close();
        fetchContacts(opNumber, FETCH_ALL_CONTACTS, hasNewlyUpdated, fetchTopListOnly, nothingChanged);
    }

    /**
     * Handles four request kinds, told apart by marker text in the raw JSON. Each kind fills the
     * collections and sends one callback with the matching response name.
     */
    public void smartSearch(String jsonString, int opNumber) {
        String searchString = "";

        if (!TextUtils.isEmpty(jsonString)) {
            SAContactB2ContactFetchModel.ContactsFetchRequest search_fetch_req =
                    new SAContactB2ContactFetchModel.ContactsFetchRequest();
            try {
                search_fetch_req.fromJSON(jsonString);
                // The request's number field is the search text for every kind. On a parse error
                // it stays "".
                searchString = search_fetch_req.getNumber();
            } catch (JSONException e) {
                SAContactB2LogUtil.E(TAG, e.toString());
            }
        }

        SAContactB2StatusService.results = "Search string : " + searchString;
        String[] ids = null;
        // Markers are checked in this order and only the first match runs; a string with none of
        // them sends no response.
        if (jsonString.contains("smart-search-req")) {
            ids = getSmartSearchContacts(opNumber, searchString);
            // Number matches are appended after the name matches. The name ids are passed only so
            // that the number query adds its display-name exclusion.
            getSmartSearchContactsNumber(searchString, ids);
            fetchContacts(opNumber, FETCH_SMARTSEARCH_RESULT);
        } else if (jsonString.contains("smartname-search-req")) {
            getSmartSearchContacts(opNumber, searchString);
            fetchContacts(opNumber, FETCH_SMARTSEARCH_NAME_RESULT);
        } else if (jsonString.contains("smartnumber-search-req")) {
            // initialize is needed here because the number search never clears the collections
            // itself.
            initialize();
            getSmartSearchContactsNumber(searchString, null);
            fetchContacts(opNumber, FETCH_SMARTSEARCH_NUM_RESULT);
        } else if (jsonString.contains("lastcall-req")) {
            getLastCallNumber();
            fetchContacts(opNumber, FETCH_LASTCALL_RESULT);
        }
    }

    /**
     * Searches names through the dialer_keypad filter path and fills mContactDsArray and the
     * details map. It returns the matched contact ids, or null when the search string is empty or
     * the query fails. An empty search string only clears the collections.
     */
    private String[] getSmartSearchContacts(int opNumber, String searchString) {
        Cursor cursor = null;
        long start = System.currentTimeMillis();

        if (!TextUtils.isEmpty(searchString)) {
            // Builds contacts/dialer_keypad/filter/<searchString> with
            // intermediate_name_search=false. The search text is appended as an already-encoded
            // segment.
            Uri session_uri =
                    ContactsContract.Contacts.CONTENT_URI
                    .buildUpon()
                    .appendEncodedPath("dialer_keypad")
                    .appendEncodedPath("filter")
                    .appendEncodedPath(searchString)
                    .appendQueryParameter("intermediate_name_search",
                            Boolean.toString(false)).build();
            StringBuilder sb = new StringBuilder();
            sb.append("has_phone_number");
            sb.append(" = 1");

            StringBuilder placeholders = null;
            cursor = mContext.getContentResolver().query(session_uri,
                    PROJECTION_NAME, "" + sb.toString(), null,
                    "display_name" + " COLLATE LOCALIZED ASC");
            if (cursor == null) {
                return null;
            } else {
                // Clears earlier results only after the query succeeds; on a null cursor the
                // previous collections are left as they were.
                initialize();
                placeholders = new StringBuilder();
                int amount = cursor.getCount();
                String[] ids = new String[amount];
                int i = 0;
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex("contact_id"));
                    ids[i++] = String.valueOf(cursor.getLong(cursor.getColumnIndex("contact_id")));
                    String name = cursor.getString(cursor.getColumnIndex("display_name"));
                    mContactDsArray.add(new SAContactB2SimpleContactDS(id, name, 0));
                    // One "?" per matched row, so the placeholder count always equals ids.length.
                    placeholders.append("?,");
                }

                // Example: 2 matches give "?,?" trimmed to "?,?)". getSmartSearchContactDetails
                // supplies the "contact_id IN (" prefix.
                if (placeholders.length() > 0) {
                    placeholders.setLength(placeholders.length() - 1);
                    placeholders.append(")");
                }
                long end = System.currentTimeMillis();
                SAContactB2StatusService.results = SAContactB2StatusService.results
                        + "\ngetSmartSearchContacts() : " + amount + "results, "
                        + ((end - start) / 1000.0) + "s";
                SAContactB2LogUtil.I(TAG,
                        "getSmartSearchContacts() : " + amount + "results, "
                        + ((end - start) / 1000.0) + "s");

                // Details are loaded before the cursor closes, and the ids are returned for the
                // number search.
                getSmartSearchContactDetails(placeholders, ids, opNumber);
                cursor.close();
                return ids;
            }
        } else {
            // An empty search clears all collections, so the response built afterwards is empty.
            initialize();
        }
        return null;
    }

    /**
     * Looks up phone rows for the matched ids. The placeholders string already ends with ")", so
     * the selection is complete once it is appended. If no matches are found, it returns without
     * a query.
     */
    private void getSmartSearchContactDetails(StringBuilder placeholders, String[] ids,
            int opNumber) {
        long start = System.currentTimeMillis();
        Cursor c = null;

        // With no placeholders or no ids the map keeps what initialize left, so the name search
        // yields no details.
        if (!(placeholders != null && placeholders.length() >= 1)
                || !(ids != null && ids.length >= 1)) {
            return;
        }

        // Without a mimetype clause this returns every data row of the matched contacts; the loop
        // filters out non-phone rows.
        String selection = "contact_id IN (" + placeholders.toString();
        // Above NORMAL_CASE ids the id filter is replaced by a phone-only filter across every
        // contact, with null arguments.
        if (ids.length > NORMAL_CASE) {
            selection = "mimetype IN ('vnd.android.cursor.item/phone_v2')";
        }
        c = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, COLUMNS_DATA,
                selection, ids.length > NORMAL_CASE ? null : ids, null);
        if (c == null) {
            return;
        } else {
            try {
                mContactDetailDSMap = new HashMap<Long, SAContactB2SimpleContactDetailDS>();
                while (c.moveToNext()) {
                    String mimeType = c.getString(c.getColumnIndex("mimetype"));
                    long id = c.getLong(c.getColumnIndex("contact_id"));

                    SAContactB2SimpleContactDetailDS data =
                            mContactDetailDSMap.get(id);

                    if (data == null) {
                        data = new SAContactB2SimpleContactDetailDS();
                    }
                    // Only phone rows are stored; unlike the other detail loaders, every phone
                    // type is kept.
                    if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
                        String number = c.getString(c.getColumnIndex("data1"));
                        int type = c.getInt(c.getColumnIndex("data2"));
                        boolean is_super_primary =
                                (c.getInt(c.getColumnIndex("is_super_primary")) != 0);
                        data.setPhones(type, number, is_super_primary);
                        mContactDetailDSMap.put(id, data);
                    }
                }
                long end = System.currentTimeMillis();
                SAContactB2LogUtil.I(TAG,
                        "getSmartSearchContactDetails() : " + ((end - start) / 1000.0) + "s");
                SAContactB2StatusService.results = SAContactB2StatusService.results
                        + "\ngetSmartSearchContactDetails() : " + ((end - start) / 1000.0) + "s";
            } finally {
                c.close();
            }

        }
    }

    /**
     * Reads the most recent call-log number and stores it as the single number-result entry, with
     * id 0 and an empty name.
     */
    private void getLastCallNumber() {
        long start = System.currentTimeMillis();
        String[] projection = { "name", "number", "date", "new" };
        Cursor c;
        c = null;
        try{
            c =
                    mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null,
                            "date DESC ");
            if (c == null) {
                return;
            } else {
                // An empty call log leaves the collections empty.
                if (!c.moveToFirst()) {
                    initialize();
                    return;
                }
                // Reads the number before initialize so that only this entry is left afterwards.
                String numbers = c.getString(c.getColumnIndex("number"));
                initialize();
                // Update stat 1 marks the entry. Its detail entry at the same index carries the
                // number.
                mContactSCNDsArray.add(new SAContactB2SimpleContactDS(0, "", 1));
                mContactDetailSCNDSArray.add(new SAContactB2SimpleContactDetailDS(0, numbers, false));
                long end = System.currentTimeMillis();
                SAContactB2LogUtil.I(TAG,
                        "getLastCallNumber() : " + c.getCount() + "results, " + ((end - start) / 1000.0)
                        + "s");
                SAContactB2StatusService.results = SAContactB2StatusService.results
                        + "\ngetLastCallNumber() : " + c.getCount() + "results, "
                        + ((end - start) / 1000.0) + "s";
            }
        }finally {
            // The cursor is closed on every path, including the early returns.
            if(c != null) {
                c.close();
            }
        }
    }

    /**
     * Finds phone rows whose number, once separators are stripped, contains searchString. They are
     * appended to the parallel SCN lists, which initialize() clears first in a name search, a
     * last-call lookup or a number-only search request.
     */
    private void getSmartSearchContactsNumber(String searchString, String[] ids) {
        // Needs at least MIN_LENGTH_OF_NUM_QUERY characters; shorter input leaves the SCN lists as
        // the caller left them.
        if (TextUtils.isEmpty(searchString) || searchString.length() < MIN_LENGTH_OF_NUM_QUERY) {
            return;
        }
        long start = System.currentTimeMillis();
        // Queries phone rows directly through the contacts provider's data/phones path.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/");
        Cursor c = null;

        String sortOrder = "display_name" + " COLLATE LOCALIZED ASC";

        // Example: "555" becomes "%555%", matching any stripped number that contains 555.
        String selectionArgs[] = new String[] { "%".concat(searchString).concat("%") };
        StringBuilder sb = new StringBuilder();
        StringBuilder sb_sub = new StringBuilder();

        // temp1 is `,"` and temp2 is `","")`, so each step wraps the expression as
        // replace(expr,"x","") with double-quoted literals.
        sb.append(",");
        sb.append('"');
        String temp1 = sb.toString();
        sb.delete(0, sb.length());

        sb.append('"');
        sb.append(",");
        sb.append('"');
        sb.append('"');
        sb.append(')');
        String temp2 = sb.toString();
        sb.delete(0, sb.length());

        sb.append("replace(");
        sb.append("data1");
        sb.append(temp1);
        sb.append("-");
        sb.append(temp2);
        // Result: replace(data1,"-",""), the stored number with dashes removed.
        String noDashes = sb.toString();
        sb.delete(0, sb.length());

        sb.append("replace(");
        sb.append(noDashes);
        sb.append(temp1);
        sb.append(")");
        sb.append(temp2);
        String noDashesOrCloseBrackets = sb.toString();
        sb.delete(0, sb.length());

        sb.append("replace(");
        sb.append(noDashesOrCloseBrackets);
        sb.append(temp1);
        sb.append("(");
        sb.append(temp2);
        String noDashesOrBrackets = sb.toString();
        sb.delete(0, sb.length());

        sb.append("replace(");
        sb.append(noDashesOrBrackets);
        sb.append(temp1);
        sb.append(" ");
        sb.append(temp2);
        // Four nested replace calls strip "-", ")", "(" and " ". Example: "(02) 555-1234" becomes
        // "025551234", which then matches "%555%".
        String strippedNumber = sb.toString();

        // When name matches exist, rows whose stripped number equals display_name are excluded, so
        // a contact named by its own number is not reported twice.
        if (ids != null && ids.length > 0) {
            sb_sub.append(strippedNumber);
            sb_sub.append("!=");
            sb_sub.append("display_name");
            sb_sub.append(" and ");
        }
        // sb still holds strippedNumber here, so this makes "<stripped> LIKE ?".
        sb.append(" LIKE ?");

        sb_sub.append(sb.toString());
        String selection = sb_sub.toString();
        try {
            c = mContext.getContentResolver().query(uri, PROJECTION_NUMBER, selection, selectionArgs,
                    sortOrder);
            if (c == null) {
                return;
            } else {
                while (c.moveToNext()) {
                    long id = c.getLong(c.getColumnIndex("contact_id"));
                    String name = c.getString(c.getColumnIndex("display_name"));
                    String numbers = c.getString(c.getColumnIndex("data1"));
                    int type = c.getInt(c.getColumnIndex("data2"));
                    // Both lists get one entry per row, keeping them index-aligned for
                    // fetchContacts.
                    mContactSCNDsArray.add(new SAContactB2SimpleContactDS(id, name, 0));
                    mContactDetailSCNDSArray.add(new SAContactB2SimpleContactDetailDS(type, numbers,
                            false));
                }
                long end = System.currentTimeMillis();
                SAContactB2LogUtil.I(TAG,
                        "getSmartSearchContactsNumber() : " + c.getCount() + "results, "
                        + ((end - start) / 1000.0) + "s");
                SAContactB2StatusService.results = SAContactB2StatusService.results
                        + "\ngetSmartSearchContactsNumber() : " + c.getCount() + "results, "
                        + ((end - start) / 1000.0) + "s";
            }
        } finally {
            if(c != null) {
                c.close();
            }
        }

    }

    /**
     * Overload for search and last-call responses: no update flag, not a top list, and no
     * no-change state.
     */
    private void fetchContacts(int opNumber, String opResponse){
        fetchContacts(opNumber, opResponse, false, false, false);
    }

    /**
     * Builds the response from both result sets and passes it to the listener with fetch info,
     * then logs the timing.
     */
    private void fetchContacts(int opNumber, String opResponse, boolean hasNewlyUpdated, boolean fetchTopListOnly, boolean nothingChanged) {
        long start = System.currentTimeMillis();
        List<SAContactB2ContactFetchModel.CtListModelJson> data =
                new ArrayList<SAContactB2ContactFetchModel.CtListModelJson>();
        // Main list: both collections must be non-empty and the no-change flag false; otherwise
        // this part adds nothing.
        if ((mContactDsArray.size() > 0) && (mContactDetailDSMap.size() > 0) && !nothingChanged) {
            for (SAContactB2SimpleContactDS simpleContact : mContactDsArray) {
                if (simpleContact == null) {
                    continue;
                }

                // Joins by contact id; list order decides response order, and the map decides who
                // is included.
                long id = simpleContact.mContactId;
                SAContactB2SimpleContactDetailDS simpleContactDetail =
                        mContactDetailDSMap.get(id);
                // Contacts without usable numbers are left out of the response.
                if (simpleContactDetail == null
                        || simpleContactDetail.mPhones == null
                        || simpleContactDetail.mPhones.size() == 0) {
                    continue;
                }

                List<SAContactB2ContactFetchModel.NumberModelJson> phoneList =
                        new ArrayList<SAContactB2ContactFetchModel.NumberModelJson>();
                for (SAContactB2SimpleContactDetailDS.PhonesDS pnumber : simpleContactDetail.mPhones) {
                    String number = pnumber.mNumber;
                    int type = pnumber.mType;
                    phoneList.add(new SAContactB2ContactFetchModel.NumberModelJson(number, type));
                }
                // Each entry carries the contact's name, its numbers, an empty string field and
                // the update stat set at load time.
                data.add(new SAContactB2ContactFetchModel.CtListModelJson(id, simpleContact.mName,
                        phoneList, "", simpleContact.mUpdateStat));
            }
            // Records the delivered count for the next no-change test. A no-change response skips
            // this block, so the previous count is kept.
            if (opResponse.contains(FETCH_FAVORITE)) {
                mSkippedFav = data.size();
            } else if (opResponse.contains(FETCH_ALL_CONTACTS)) {
                mSkippedCt = data.size();
            }
        }

        // Number results are paired by index and appended after the main list.
        if ((mContactSCNDsArray.size() > 0) && (mContactDetailSCNDSArray.size() > 0)) {
            for (int i = 0; i < mContactSCNDsArray.size(); i++) {
                SAContactB2SimpleContactDS simpleContact = mContactSCNDsArray.get(i);
                SAContactB2SimpleContactDetailDS simpleContactDetail =
                        mContactDetailSCNDSArray.get(i);
                if (simpleContact == null || simpleContactDetail == null) {
                    continue;
                }

                List<SAContactB2ContactFetchModel.NumberModelJson> phoneList =
                        new ArrayList<SAContactB2ContactFetchModel.NumberModelJson>();
                for (SAContactB2SimpleContactDetailDS.PhonesDS pnumber : simpleContactDetail.mPhones) {
                    String number = pnumber.mNumber;
                    int type = pnumber.mType;
                    phoneList.add(new SAContactB2ContactFetchModel.NumberModelJson(number, type));
                }
                data.add(new SAContactB2ContactFetchModel.CtListModelJson(simpleContact.mContactId,
                        simpleContact.mName, phoneList, "", simpleContact.mUpdateStat));
            }
        }

        // Without a listener, the data is built and then dropped.
        if (mContactsLoaderListener != null) {
            // Fetch kinds: 3 no change, 2 top list only, 0 full or search response; no change wins
            // when both flags are set.
            int fetchInfoType = 0;
            if (nothingChanged) {
                fetchInfoType = 3;
            } else if (fetchTopListOnly) {
                fetchInfoType = 2;
            }

            long timeStampFrom = 0;
            long timeStampTo = 0;
            // Only favourites and all-contacts responses carry a window; search and last-call
            // responses send 0 to 0.
            if (opResponse.contains(FETCH_FAVORITE)) {
                timeStampFrom = mTimeStampFav_from;
                timeStampTo = mTimeStampFav_to;
            } else if (opResponse.contains(FETCH_ALL_CONTACTS)) {
                timeStampFrom = mTimeStampCt_from;
                timeStampTo = mTimeStampCt_to;
            }

            SAContactB2FetchInfoDS info =
                    new SAContactB2FetchInfoDS(fetchInfoType, timeStampFrom, timeStampTo);
            mContactsLoaderListener.fetch(data, opNumber, opResponse, info);
        }
        long end = System.currentTimeMillis();
        SAContactB2LogUtil.secI(TAG,
                "fetchContacts() : " + ((end - start) / 1000.0) + "s");
        SAContactB2StatusService.results = SAContactB2StatusService.results
                + "\nfetchContacts() : " + ((end - start) / 1000.0) + "s";
    }

    /**
     * Leaves all four collections empty and non-null. fetchContacts needs them non-null, and each
     * load calls this first so that one response never mixes in results from an earlier request.
     */
    private void initialize() {
        if (mContactDsArray != null) {
            mContactDsArray.clear();
        }
        mContactDsArray = new ArrayList<SAContactB2SimpleContactDS>();
        if (mContactDetailDSMap != null) {
            mContactDetailDSMap.clear();
        }
        mContactDetailDSMap = new HashMap<Long, SAContactB2SimpleContactDetailDS>();

        if (mContactSCNDsArray != null) {
            mContactSCNDsArray.clear();
        }
        mContactSCNDsArray = new ArrayList<SAContactB2SimpleContactDS>();
        if (mContactDetailSCNDSArray != null) {
            mContactDetailSCNDSArray.clear();
        }
        mContactDetailSCNDSArray = new ArrayList<SAContactB2SimpleContactDetailDS>();
    }
}
