/*
 * Keeps a local contacts store, reached through the SAContactDBContract URIs, in step with the
 * platform Contacts provider, and reads that store back for callers. getRawContactsFromContactDB
 * lists changed platform contacts as raw-contact entities. processInsert, processUpdate and
 * processDelete then copy, reconcile or remove those raw contacts in the local store through
 * ContentProviderOperation batches. processUpdate pairs platform data rows with local data rows
 * through a CursorJoiner and turns each pairing into an insert, a delete or a field-by-field
 * update. The singleton shares one Context and one photo map across all callers: initializing
 * supplies the Context, and setHashmapForRepresentPhoto fills the map that getDataFromSAContactDB
 * reads.
 */
package com.samsung.accessory.goproviders.sacontact.db;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.CursorJoiner;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2RawContactEntity;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.DataTableEntries;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.PhotoData;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * There is one shared instance, so every caller sees the Context and photo map set by whichever
 * caller last ran initializing or setHashmapForRepresentPhoto.
 */
public class SAContactDBManager {
    private static final String TAG = "SAContactsDBManager";

    /**
     * Maps contact_id to the raw_contact_id of a local data row whose data_id equals some local
     * raw contact's photo_id. It stays null until setHashmapForRepresentPhoto runs, and while it
     * is null getDataFromSAContactDB falls back to a null image raw contact id.
     */
    private HashMap<String, String> imageRawContactIdMap = null;
    /**
     * This value is used in two ways: getContactsIdArray caps each IN (...) id list at this many
     * characters, and setHashmapForRepresentPhoto divides it by 1000 to get 500 ids between photo
     * queries.
     */
    private static final int SQL_STATEMENT_SIZE_THRESHOLD = 500000;
    /**
     * processDelete closes a delete group at each list index that is a positive multiple of this
     * value, and also at the last index.
     */
    private static final int MAX_DELETE_COUNT = 50;

    /**
     * Set by initializing and read by every query and batch. Only deleteAll replaces a null value,
     * using the application Context.
     */
    private Context mContext = null;
    private static SAContactDBManager sInstance = null;

    private SAContactDBManager() {}

    /**
     * Creates the single instance lazily. The method is synchronized so that two first callers
     * cannot create two instances, but the instance methods themselves are not synchronized.
     */
    public static synchronized SAContactDBManager getInstance() {
        if (sInstance == null) {
            sInstance = new SAContactDBManager();
        }
        return sInstance;
    }

    /**
     * Stores the Context that every ContentResolver call goes through. The query and batch methods
     * use mContext without a null check, so this must run before them.
     */
    public void initializing(Context context) {
        SAContactB2LogUtil.I(TAG, "initializing()");
        mContext = context;
    }

    /**
     * Reads local raw contacts, newest contact_last_updated_timestamp first. A timestamp of 0 or
     * below drops the filter and returns every row. A positive value keeps only rows updated
     * strictly after it: 1000 keeps a row stamped 1001 and drops a row stamped 1000.
     */
    public ArrayList<SAContactB2RawContactEntity> getRawContactsFromSAContactDB(long contactLastUpdatedTimestamp) {
        ArrayList<SAContactB2RawContactEntity> rawContactEntities = new ArrayList<SAContactB2RawContactEntity>();
        Cursor contactCursor = null;
        String selection = null;
        String[] selectionArgs = null;
        if (contactLastUpdatedTimestamp > 0) {
            selection = "contact_last_updated_timestamp >?";
            selectionArgs = new String[] {
                String.valueOf(contactLastUpdatedTimestamp)
            };
        }
        // Any exception, including a missing column reported by getColumnIndexOrThrow, ends the
        // loop and is printed; the rows read so far are still returned.
        try {
            contactCursor = mContext.getContentResolver().query(
                    SAContactDBContract.RawContacts.CONTENT_URI, SAContactDBContract.PROJECTION_RAW_CONTACTS, selection,
                    selectionArgs, "contact_last_updated_timestamp DESC");
            if (contactCursor != null) {
                while (contactCursor.moveToNext()) {
                    String raw_contact_id = contactCursor.getString(contactCursor
                            .getColumnIndexOrThrow("raw_contact_id"));
                    String contact_id = contactCursor.getString(contactCursor
                            .getColumnIndexOrThrow("contact_id"));
                    String display_name = contactCursor.getString(contactCursor
                            .getColumnIndexOrThrow("display_name"));
                    long contact_last_updated_timestamp = contactCursor.getLong(contactCursor
                            .getColumnIndexOrThrow("contact_last_updated_timestamp"));
                    rawContactEntities.add(new SAContactB2RawContactEntity(raw_contact_id, contact_id, display_name,
                            contact_last_updated_timestamp));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (contactCursor != null) {
                contactCursor.close();
            }
        }
        return rawContactEntities;
    }

    /**
     * Turns the local data rows matching the caller's selection into DataTableEntries. A null
     * cursor or any exception returns whatever was collected so far, which may be an empty list.
     * The cursor is always closed in the finally block.
     */
    public ArrayList<DataTableEntries> getDataFromSAContactDB(String selection, String[] selectionArgs) {
        ArrayList<DataTableEntries> list = new ArrayList<DataTableEntries>();
        Cursor dataCursor = null;
        try {
            dataCursor = mContext.getContentResolver().query(SAContactDBContract.Data.CONTENT_URI,
                    SAContactDBContract.PROJECTION_DATA, selection, selectionArgs, null);
            if (dataCursor == null) {
                return list;
            }
            // This holder is reused for every row; the list stores only its clones.
            DataTableEntries dataTableEntries = new DataTableEntries();
            while (dataCursor.moveToNext()) {
                dataTableEntries.setmMIMEtype(dataCursor.getString(dataCursor
                        .getColumnIndexOrThrow("mimetype")));
                dataTableEntries.setmRawContactId(dataCursor.getString(dataCursor
                        .getColumnIndexOrThrow("raw_contact_id")));
                dataTableEntries.setmStarred(dataCursor.getInt(dataCursor
                        .getColumnIndexOrThrow("starred")));
                dataTableEntries.setmIsPrimary(dataCursor.getInt(dataCursor
                        .getColumnIndexOrThrow("is_primary")));
                dataTableEntries.setmIsSuperPrimary(dataCursor.getInt(dataCursor
                        .getColumnIndexOrThrow("is_super_primary")));

                dataTableEntries.setMdata1(dataCursor.getString(dataCursor.getColumnIndex("data1")));
                dataTableEntries.setMdata2(dataCursor.getString(dataCursor.getColumnIndex("data2")));
                dataTableEntries.setMdata3(dataCursor.getString(dataCursor.getColumnIndex("data3")));
                dataTableEntries.setMdata4(dataCursor.getString(dataCursor.getColumnIndex("data4")));
                dataTableEntries.setMdata5(dataCursor.getString(dataCursor.getColumnIndex("data5")));
                dataTableEntries.setMdata6(dataCursor.getString(dataCursor.getColumnIndex("data6")));
                dataTableEntries.setMdata7(dataCursor.getString(dataCursor.getColumnIndex("data7")));
                dataTableEntries.setMdata8(dataCursor.getString(dataCursor.getColumnIndex("data8")));
                dataTableEntries.setMdata9(dataCursor.getString(dataCursor.getColumnIndex("data9")));
                dataTableEntries.setMdata15(dataCursor.getBlob(dataCursor
                        .getColumnIndex("data15")));
                dataTableEntries.setmContactId(dataCursor.getString(dataCursor
                        .getColumnIndexOrThrow("contact_id")));
                // The photo lookup has its own catch, so a failure here clears this row's image
                // raw contact id and the loop keeps going, rather than ending the whole read in
                // the outer catch.
                try {
                    int photoId = dataCursor.getInt(dataCursor.getColumnIndex("photo_id"));
                    dataTableEntries.setmPhotoId(photoId);
                    SAContactB2LogUtil.secI(TAG,"getDataFromSAContactDB photoId = " + photoId);
                    // Only rows whose contact has a photo (photo_id above 0) look up an image raw
                    // contact id. The lookup is keyed by contact_id in the map built by
                    // setHashmapForRepresentPhoto.
                    if (photoId > 0) {
                        String contactId = dataCursor.getString(dataCursor
                                .getColumnIndexOrThrow("contact_id"));
                        try {
                            // If setHashmapForRepresentPhoto has not run, the map is null and the
                            // NullPointerException caught below sets a null id. If the map is
                            // built but lacks this contact, get() also returns null.
                            String rawContactId = imageRawContactIdMap.get(contactId);
                            dataTableEntries.setImageRawContactId(rawContactId);
                        } catch (NullPointerException e) {
                            dataTableEntries.setImageRawContactId(null);
                        }
                    }
                } catch (Exception e) {
                    dataTableEntries.setImageRawContactId(null);
                    e.printStackTrace();
                }
                // Stores name_raw_contact_id, the platform's pointer to the raw contact that
                // supplies the contact's display name, as the display raw contact id.
                String name_raw_contact_id = dataCursor.getString(dataCursor
                        .getColumnIndex("name_raw_contact_id"));
                dataTableEntries.setDisplayRawContactId(name_raw_contact_id);

                // Adds a clone because dataTableEntries is the same object on every pass and is
                // overwritten by the next row.
                list.add(dataTableEntries.clone());
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dataCursor != null) {
                dataCursor.close();
            }
        }
        return list;
    }

    /**
     * Lists platform raw contacts whose contact either has a phone number or has a raw contact
     * with a data row of mimetype_id 1. When the timestamp is above 0, only contacts updated after
     * it are included. The method first collects the matching contact ids and their last-updated
     * timestamps, then fetches the raw contacts of those contacts in chunks, and finally sorts the
     * result.
     */
    public ArrayList<SAContactB2RawContactEntity> getRawContactsFromContactDB(long contactLastUpdatedTimestamp) {
        ArrayList<SAContactB2RawContactEntity> list = new ArrayList<SAContactB2RawContactEntity>();
        Cursor contactCursor = null;
        String selection = null;
        String[] selectionArgs = null;
        if (contactLastUpdatedTimestamp > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("(has_phone_number = 1 OR _id IN (SELECT contact_id FROM raw_contacts WHERE _id IN (SELECT raw_contact_id FROM data WHERE mimetype_id = 1)))");
            // The timestamp test is ANDed after the parenthesised condition, so it applies to both
            // of the condition's alternatives.
            sb.append(" AND ").append("contact_last_updated_timestamp").append(" >? ");
            selection = sb.toString();
            selectionArgs = new String[] {
                String.valueOf(contactLastUpdatedTimestamp)
            };
        } else {
            selection = "(has_phone_number = 1 OR _id IN (SELECT contact_id FROM raw_contacts WHERE _id IN (SELECT raw_contact_id FROM data WHERE mimetype_id = 1)))";
        }
        // contactId_sb becomes the tuple "(id1,id2,...)". hashMap maps each contact id to its
        // last-updated timestamp, which getRawContactsFromContactsId copies onto every raw contact
        // of that contact.
        StringBuilder contactId_sb = new StringBuilder();
        HashMap<String, Long> hashMap = new HashMap<String, Long>(0);
        try {
            contactCursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    SAContactDBContract.PROJECTION_CONTACTS_FROM_CONTACTSDB, selection, selectionArgs,
                    "contact_last_updated_timestamp DESC");
            // When no contacts match, nothing is appended and the tuple stays empty. The method
            // then skips the raw contacts query and returns an empty list.
            if (contactCursor != null && contactCursor.getCount() > 0) {
                contactId_sb.append("(");
                while (contactCursor.moveToNext()) {
                    String contact_id = contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    long contact_last_updated_timestamp = contactCursor.getLong(contactCursor
                            .getColumnIndexOrThrow(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP));

                    // isLast() keeps the final id free of a trailing comma; for ids 4, 9 and 15
                    // the builder ends as "(4,9,15)".
                    if (contactCursor.isLast()) {
                        contactId_sb.append(contact_id);
                    } else {
                        contactId_sb.append(contact_id + ",");
                    }
                    hashMap.put(contact_id, Long.valueOf(contact_last_updated_timestamp));
                }
                contactId_sb.append(")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (contactCursor != null) {
                contactCursor.close();
            }
        }
        String contactsIdTuple = contactId_sb.toString();

        SAContactB2LogUtil.I(TAG, "getRawContactsFromContactDB contactIds = " + contactsIdTuple);

        if (!TextUtils.isEmpty(contactsIdTuple)) {
           list = getRawContactsFromContactsId(contactsIdTuple, hashMap);
        }
        // The raw contacts come from several chunk queries that have no sort order, so the
        // combined list is sorted here. The comparator puts larger getCreationTime values first
        // and treats equal values as tied.
        Collections.sort(list, new Comparator<SAContactB2RawContactEntity>() {
            @Override
            public int compare(SAContactB2RawContactEntity contact1, SAContactB2RawContactEntity contact2) {
                if (contact1.getCreationTime() > contact2.getCreationTime()) return -1;
                else if (contact1.getCreationTime() == contact2.getCreationTime()) return 0;
                else {
                    return 1;
                }
            }
        });

        return list;
    }

    /**
     * Runs one raw-contacts query per id chunk returned by getContactsIdArray. Each raw contact
     * gets its contact's timestamp from hashMap, or 0 if its contact id is not a key. A failing
     * chunk is printed and skipped, and later chunks still run.
     */
    private ArrayList<SAContactB2RawContactEntity> getRawContactsFromContactsId(String contactIds_tuple,
            HashMap<String, Long> hashMap) {
        ArrayList<SAContactB2RawContactEntity> contactArrayList = new ArrayList<SAContactB2RawContactEntity>();
        Cursor contactCursor = null;

        // Only the raw contact id, primary display name and contact id are requested, which are
        // the three strings the entity takes besides the timestamp.
        String[] RawContacts = new String[] {
                ContactsContract.RawContacts._ID, ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY,
                ContactsContract.RawContacts.CONTACT_ID
        };
        // Splitting keeps each IN (...) list within SQL_STATEMENT_SIZE_THRESHOLD characters, so a
        // very long contact list becomes several statements rather than one.
        ArrayList<String> selectionTupleList = getContactsIdArray(contactIds_tuple);

        Iterator<String> selectionTupleIter = selectionTupleList.iterator();
        String selectionTuple = "";
        while (selectionTupleIter.hasNext()) {
            selectionTuple = selectionTupleIter.next();
            // DELETED=0 leaves out raw contacts that the platform has flagged for deletion but not
            // yet removed.
            String selection = ContactsContract.RawContacts.DELETED + "=0" + " AND "
                    + ContactsContract.RawContacts.CONTACT_ID + " IN " + selectionTuple;
            try {
                contactCursor = mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                        RawContacts, selection, null, null);
                if (contactCursor != null) {
                    while (contactCursor.moveToNext()) {
                        String raw_contact_id = contactCursor.getString(contactCursor
                                .getColumnIndexOrThrow(ContactsContract.RawContacts._ID));
                        String contact_id = contactCursor.getString(contactCursor
                                .getColumnIndexOrThrow(ContactsContract.RawContacts.CONTACT_ID));
                        String display_name = contactCursor.getString(contactCursor
                                .getColumnIndexOrThrow(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
                        // Stays 0 when the raw contact's contact id was not among the ids the
                        // caller collected.
                        long contact_last_updated_timestamp = 0;
                        if (hashMap.containsKey(contact_id)) {
                            contact_last_updated_timestamp = hashMap.get(contact_id);
                        }
                        contactArrayList.add(new SAContactB2RawContactEntity(raw_contact_id, contact_id, display_name,
                                contact_last_updated_timestamp));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (contactCursor != null) {
                    contactCursor.close();
                }
            }
        }

        return contactArrayList;
    }

    // Splits the "(id1,id2,...)" tuple into tuples that fit the SQL statement size limit
    private ArrayList<String> getContactsIdArray(String contacts_tuple) {
        // Strips the outer parentheses and adds a trailing comma, so every id, including the last,
        // is followed by a comma that the search below can cut at. Example: "(3,7,12)" becomes
        // "3,7,12," of length 7. The last comma at or before index 500000 is at index 6, so
        // substring(0, 6) gives "(3,7,12)", firstIndex moves to 7 and the loop ends with one
        // chunk.
        String result = contacts_tuple.substring(1, contacts_tuple.length() - 1);
        result += ",";

        ArrayList<String> arrayList = new ArrayList<String>();
        int lastIndex = 0;
        int firstIndex = 0;

        while (firstIndex < result.length()) {
            // TextUtils.lastIndexOf searches backwards from firstIndex plus the threshold toward
            // firstIndex, and it clamps an end that lies past the string to the string's last
            // index. Each chunk therefore ends at the last whole id that fits, and a longer list
            // yields several chunks of at most 500000 characters each.
            lastIndex = TextUtils.lastIndexOf(result, ',', firstIndex, firstIndex + SQL_STATEMENT_SIZE_THRESHOLD);

            String substring = result.substring(firstIndex, lastIndex);
            arrayList.add("(" + substring + ")");

            // Skips past the comma, so the next chunk starts at the first character of the next
            // id.
            firstIndex = lastIndex + 1;
        }

        return arrayList;
    }

    /**
     * Copies every platform data row of the given raw contact ids into the local store. The ids
     * are joined into "(a,b,c)", and the platform Data view is queried with its rows ordered by
     * raw_contact_id. insertWithApplyBatch needs that order because it writes a raw contact row
     * each time the id changes from the previous row. Exceptions are printed, and the cursor is
     * closed in every case.
     */
    public void processInsert(ArrayList<String> insertArr) {
        SAContactB2LogUtil.I(TAG, "processInsert");

        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < insertArr.size(); i++) {
            if (i == insertArr.size() - 1) {
                sb.append(insertArr.get(i));
            } else {
                sb.append(insertArr.get(i) + ",");
            }
        }
        sb.append(")");

        Cursor dataCursor = null;
        String selection = "raw_contact_id IN " + sb.toString();
        SAContactB2LogUtil.secI(TAG, "processInsert selection = " + selection);

        try {
            dataCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    SAContactDBContract.PROJECTION_VIEWDATA_FROM_CONTACTSDB, selection, null, "raw_contact_id");
            if (dataCursor != null) {
                insertWithApplyBatch(dataCursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dataCursor != null) {
                dataCursor.close();
            }
        }

    }

    /**
     * Deletes local raw contacts by id in groups, sending one delete operation per applyBatch. The
     * id at index i closes a group when it is the last id or when i is a positive multiple of 50.
     * For 120 ids the groups are indexes 0 to 50 (51 ids), 51 to 100 (50 ids) and 101 to 119 (19
     * ids). An empty list sends nothing, and a failed batch is logged while the next group still
     * runs.
     */
    public void processDelete(ArrayList<String> deleteArr) {
        StringBuilder sb = new StringBuilder();
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < deleteArr.size(); i++) {
            // Ids that do not close a group are appended with a trailing comma, so the closing id
            // completes the list without one.
            if (i == deleteArr.size() - 1 || (i > 0 && i % MAX_DELETE_COUNT == 0)) {
                sb.append(deleteArr.get(i));

                String selection = "raw_contact_id IN (" + sb.toString() + ")";
                SAContactB2LogUtil.secI(TAG, "processDelete selection = " + selection);

                // The delete targets only the local RawContacts table; this method issues no
                // delete against the local Data table.
                operationList.add(ContentProviderOperation.newDelete(SAContactDBContract.RawContacts.CONTENT_URI)
                        .withSelection(selection, null).build());
                try {
                    // This check always passes, because an operation was added just above.
                    if (operationList.size() > 0) {
                        SAContactB2LogUtil.secF(TAG, "processDelete operationList.size() = " + operationList.size());
                        mContext.getContentResolver().applyBatch("com.samsung.GearR.sacontacts", operationList);
                    }
                } catch (RemoteException e) {
                    SAContactB2LogUtil.E(TAG, String.format("%s: %s", e.toString(), e.getMessage()));
                } catch (OperationApplicationException e) {
                    SAContactB2LogUtil.E(TAG, String.format("%s: %s", e.toString(), e.getMessage()));
                } finally {
                    // The list is cleared and the builder reset after every applyBatch attempt.
                    // Each batch carries just its own delete.
                    operationList.clear();
                    sb = new StringBuilder();
                }
            } else {
                sb.append(deleteArr.get(i) + ",");
            }
        }
    }

    /**
     * Reconciles local data rows with the platform's data rows for the given raw contact ids. A
     * CursorJoiner walk yields one result per key. LEFT means only the platform has the row, so it
     * is inserted. RIGHT means only the local store has it, so it is deleted. BOTH means each side
     * has it, so the rows are compared and updated. Operations are sent in batches once 400
     * accumulate, and the remainder is sent at the end.
     */
    public void processUpdate(ArrayList<String> updateArr) {
        SAContactB2LogUtil.I(TAG, "processUpdate ");

        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < updateArr.size(); i++) {
            if (i == updateArr.size() - 1) {
                sb.append(updateArr.get(i));
            } else {
                sb.append(updateArr.get(i) + ",");
            }
        }
        sb.append(")");

        Cursor contactsCursor = null;
        Cursor accessoryCursor = null;
        // The seven placeholders line up one-to-one with selectionArgs below. Adding a mimetype
        // therefore needs a placeholder, an argument and matching branches in the make-operation
        // methods.
        String contactsSelection = ContactsContract.Data.RAW_CONTACT_ID + " IN " + sb.toString()
                + " AND mimetype in (?,?,?,?,?,?,?)";
        // The local side has no mimetype filter, so any local row of these raw contacts without a
        // platform partner comes out as RIGHT and is deleted.
        String accessorySelection = "raw_contact_id IN " + sb.toString();
        String[] selectionArgs = new String[] {
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
                "vnd.sec.cursor.item/samsung_easysignup",
                "vnd.android.cursor.item/profile_relation"
        };
        SAContactB2LogUtil.secI(TAG, "processUpdate selection = " + contactsSelection);
        try {
            // Ordering by the text form puts raw contact 10 before 9. A numeric order here would
            // present the rows to the joiner out of sequence.
            contactsCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    SAContactDBContract.PROJECTION_VIEWDATA_FROM_CONTACTSDB, contactsSelection, selectionArgs,
                    "CAST(raw_contact_id AS TEXT), CAST(_id AS TEXT)");
            accessoryCursor = mContext.getContentResolver().query(
                    SAContactDBContract.Data.CONTENT_URI, SAContactDBContract.PROJECTION_VIEWDATA_FROM_SACOTNACTS,
                    accessorySelection, null, "CAST(raw_contact_id AS TEXT), CAST(data_id AS TEXT)");

            // If either query returns null, nothing is changed, including rows that exist on only
            // one side.
            if (contactsCursor != null && accessoryCursor != null) {
                SAContactB2LogUtil.secF(TAG, "processUpdate cContacts = " + contactsCursor.getCount() + ", cSAContacts = " + accessoryCursor.getCount());
                ArrayList<ContentProviderOperation> operationArray = null;
                // CursorJoiner pairs rows from the two cursors by the compare-column lists and
                // needs both cursors sorted ascending on those same keys, compared as strings. That
                // is why the queries above order by "raw_contact_id, _id" and by "raw_contact_id,
                // data_id" as text. If either sort order changes, rows are matched wrongly.
                CursorJoiner joiner = new CursorJoiner(contactsCursor,
                        SAContactDBContract.PROJECTION_DATA_COMPARE_FROM_COTNACTS,
                        accessoryCursor,
                        SAContactDBContract.PROJECTION_DATA_COMPARE_FROM_SACOTNACTS);
                for (CursorJoiner.Result joinerResult : joiner) {
                    // The list is created lazily because a flush below sets it to null, and no
                    // list exists at all if the joiner yields nothing.
                    if (operationArray == null) {
                        operationArray = new ArrayList<ContentProviderOperation>();
                    }
                    switch (joinerResult) {
                        case LEFT:
                            // Each helper reads only the cursor whose row the joiner result names:
                            // the contacts cursor for LEFT, the local cursor for RIGHT, and both
                            // for BOTH.
                            operationArray = makeOperationForinsert(contactsCursor, operationArray);
                            break;
                        case RIGHT:
                            operationArray = makeOperationForDelete(accessoryCursor, operationArray);
                            break;
                        case BOTH:
                            operationArray = makeOperationForUpdate(contactsCursor, accessoryCursor, operationArray);
                            break;
                    }
                    // Flushes once 400 operations have built up. A BOTH step can add two
                    // operations, so a batch may hold 401. A failed batch is logged and its
                    // operations are dropped, not retried.
                    if (operationArray != null && operationArray.size() >= 400) {
                        SAContactB2LogUtil.I(TAG, "CursorJoiner applyBatch (2)");

                        try {
                            mContext.getContentResolver().applyBatch("com.samsung.GearR.sacontacts",
                                    operationArray);
                        } catch (RemoteException e) {
                            SAContactB2LogUtil.E(TAG, String.format("%s: %s", e.toString(), e.getMessage()));
                        } catch (OperationApplicationException e) {
                            SAContactB2LogUtil.E(TAG, String.format("%s: %s", e.toString(), e.getMessage()));
                        }
                        operationArray = null;
                    }
                }

                // Sends whatever is left after the walk. The size check skips the call when every
                // BOTH pair matched and no operation was added.
                if (operationArray != null) {
                    try {
                        SAContactB2LogUtil.secF(TAG, "CursorJoiner applyBatch size = "
                                + operationArray.size());
                        if (operationArray.size() > 0) {
                            mContext.getContentResolver().applyBatch("com.samsung.GearR.sacontacts",
                                    operationArray);
                        }
                    } catch (RemoteException e) {
                        SAContactB2LogUtil.E(TAG, String.format("%s: %s", e.toString(), e.getMessage()));
                    } catch (OperationApplicationException e) {
                        SAContactB2LogUtil.E(TAG, String.format("%s: %s", e.toString(), e.getMessage()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (contactsCursor != null) {
                contactsCursor.close();
            }
            if (accessoryCursor != null) {
                accessoryCursor.close();
            }
        }

    }

    // To insert cursor by using applybatch
    private void insertWithApplyBatch(Cursor cursor) {
        // Walks the cursor once. For each new raw_contact_id it adds one local RawContacts insert,
        // built from that row's contact-level columns and stamped with the current time. It then
        // adds one local Data insert for each row whose mimetype is one of the seven handled
        // types; rows of other mimetypes add nothing. The raw contact insert happens only when the
        // id differs from the previous row's id, so the cursor must be grouped by raw_contact_id.
        SAContactB2LogUtil.I(TAG, "insertWithApplyBatch"+ " " + "cursor's count : " + cursor.getCount());
        ArrayList<ContentProviderOperation> operationArray = null;
        String dataRawContactId = null;
        while (cursor.moveToNext()) {
            String rawContactId = cursor.getString(cursor.getColumnIndexOrThrow("raw_contact_id"));
            SAContactB2LogUtil.I(TAG, "insertWithApplyBatch rawContactId: " + rawContactId);
            if (operationArray == null) {
                operationArray = new ArrayList<ContentProviderOperation>();
            }

            // Example: rows for raw contacts 7, 7 and 9 produce a raw contact insert for 7, data
            // inserts for both rows of 7, then a raw contact insert for 9 followed by its data
            // insert. Rows in the order 7, 9, 7 would insert raw contact 7 twice.
            if (!rawContactId.equals(dataRawContactId)) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(SAContactDBContract.RawContacts.CONTENT_URI);
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("contact_id", cursor
                        .getString(cursor.getColumnIndexOrThrow("contact_id")));
                builder.withValue("display_name",
                        cursor.getString(cursor.getColumnIndexOrThrow("display_name")));
                builder.withValue("display_name_alt", cursor.getString(cursor
                        .getColumnIndexOrThrow("display_name_alt")));
                builder.withValue("name_raw_contact_id",
                        cursor.getString(cursor.getColumnIndexOrThrow("name_raw_contact_id")));
                builder.withValue("photo_id",
                        cursor.getString(cursor.getColumnIndexOrThrow("photo_id")));
                builder.withValue("photo_file_id",
                        cursor.getString(cursor.getColumnIndexOrThrow("photo_file_id")));
                builder.withValue("starred",
                        cursor.getString(cursor.getColumnIndexOrThrow("starred")));

                // The local last-updated timestamp records the time of the copy, not the
                // platform's own timestamp.
                builder.withValue("contact_last_updated_timestamp", System.currentTimeMillis());

                operationArray.add(builder.build());
                dataRawContactId = rawContactId;
            }
            // Add data operations with raw_contact_id
            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));
            // The platform data _id is stored locally as data_id. processUpdate joins on it, and
            // the delete and update helpers find local rows by it.
            String dataId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            SAContactB2LogUtil.secI(TAG, "insertWithApplyBatch dataId : " + dataId + ", mimetype: " + mimeType);

            ContentProviderOperation.Builder builder = null;
            // These seven mimetype branches match the mimetype list in processUpdate's selection.
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
                // Each data insert carries raw_contact_id as a plain value rather than a
                // back-reference to the raw contact insert. A batch boundary falling between the
                // two therefore does not lose the link.
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("data_id", dataId);
                builder.withValue("is_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
                builder.withValue("is_super_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
                builder.withValue("mimetype", mimeType);
                builder.withValue("data2",
                        cursor.getString(cursor.getColumnIndexOrThrow("data2")));
                builder.withValue("data3",
                        cursor.getString(cursor.getColumnIndexOrThrow("data3")));
                builder.withValue("data4",
                        cursor.getString(cursor.getColumnIndexOrThrow("data4")));
                builder.withValue("data5",
                        cursor.getString(cursor.getColumnIndexOrThrow("data5")));
                builder.withValue("data6",
                        cursor.getString(cursor.getColumnIndexOrThrow("data6")));
                builder.withValue("data7",
                        cursor.getString(cursor.getColumnIndexOrThrow("data7")));
                builder.withValue("data8",
                        cursor.getString(cursor.getColumnIndexOrThrow("data8")));
                builder.withValue("data9",
                        cursor.getString(cursor.getColumnIndexOrThrow("data9")));
                operationArray.add(builder.build());
            } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("data_id", dataId);
                builder.withValue("is_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
                builder.withValue("is_super_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
                builder.withValue("mimetype", mimeType);
                builder.withValue("data1",
                        cursor.getString(cursor.getColumnIndexOrThrow("data1")));
                builder.withValue("data2",
                        cursor.getString(cursor.getColumnIndexOrThrow("data2")));
                builder.withValue("data3",
                        cursor.getString(cursor.getColumnIndexOrThrow("data3")));
                builder.withValue("data4",
                        cursor.getString(cursor.getColumnIndexOrThrow("data4")));
                operationArray.add(builder.build());
            } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
                builder.withValue("data_id", dataId);
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("is_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
                builder.withValue("is_super_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
                builder.withValue("mimetype", mimeType);
                builder.withValue("data1",
                        cursor.getString(cursor.getColumnIndexOrThrow("data1")));
                builder.withValue("data2",
                        cursor.getString(cursor.getColumnIndexOrThrow("data2")));
                builder.withValue("data3",
                        cursor.getString(cursor.getColumnIndexOrThrow("data3")));
                operationArray.add(builder.build());
            } else if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
                builder.withValue("data_id", dataId);
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("is_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
                builder.withValue("is_super_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
                builder.withValue("mimetype", mimeType);
                builder.withValue("data1",
                        cursor.getString(cursor.getColumnIndexOrThrow("data1")));
                builder.withValue("data4",
                        cursor.getString(cursor.getColumnIndexOrThrow("data4")));
                builder.withValue("data5",
                        cursor.getString(cursor.getColumnIndexOrThrow("data5")));
                builder.withValue("data6",
                        cursor.getString(cursor.getColumnIndexOrThrow("data6")));
                operationArray.add(builder.build());
            } else if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
                builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
                builder.withValue("data_id", dataId);
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("is_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
                builder.withValue("is_super_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
                builder.withValue("mimetype", mimeType);
                builder.withValue("data14",
                        cursor.getString(cursor.getColumnIndexOrThrow("data14")));
                builder.withValue("data15",
                        cursor.getBlob(cursor.getColumnIndexOrThrow("data15")));
                operationArray.add(builder.build());
            } else if ("vnd.sec.cursor.item/samsung_easysignup".equals(mimeType)) {
                builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
                builder.withValue("data_id", dataId);
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("is_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
                builder.withValue("is_super_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
                builder.withValue("mimetype", mimeType);
                builder.withValue("data2",
                        cursor.getString(cursor.getColumnIndexOrThrow("data2")));
                operationArray.add(builder.build());
            } else if ("vnd.android.cursor.item/profile_relation".equals(mimeType)) {
                builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
                builder.withValue("data_id", dataId);
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("is_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
                builder.withValue("is_super_primary",
                        cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
                builder.withValue("mimetype", mimeType);
                builder.withValue("data2",
                        cursor.getString(cursor.getColumnIndexOrThrow("data2")));
                builder.withValue("data3",
                        cursor.getString(cursor.getColumnIndexOrThrow("data3")));
                operationArray.add(builder.build());
            }
            // Flushes at 400 operations. A single row can add both a raw contact insert and a data
            // insert, so a batch can reach 401. A failed batch is only logged, and the following
            // rows start a new list.
            if (operationArray != null && operationArray.size() >= 400) {
                SAContactB2LogUtil.I(TAG, "processInsert applyBatch (2)");

                try {
                    mContext.getContentResolver().applyBatch("com.samsung.GearR.sacontacts", operationArray);
                } catch (RemoteException e) {
                    SAContactB2LogUtil.E(TAG,
                            String.format("%s: %s", e.toString(), e.getMessage()));
                } catch (OperationApplicationException e) {
                    SAContactB2LogUtil.E(TAG,
                            String.format("%s: %s", e.toString(), e.getMessage()));
                }
                operationArray = null;
            }
        }

        // Sends the remainder. The list stays null when the cursor had no rows, so an empty cursor
        // makes no call.
        if (operationArray != null) {
            SAContactB2LogUtil.I(TAG, "processInsert applyBatch (1)");

            try {
                mContext.getContentResolver().applyBatch("com.samsung.GearR.sacontacts", operationArray);
            } catch (RemoteException e) {
                SAContactB2LogUtil.E(TAG, String.format("%s: %s", e.toString(), e.getMessage()));
            } catch (OperationApplicationException e) {
                SAContactB2LogUtil.E(TAG, String.format("%s: %s", e.toString(), e.getMessage()));
            }
        }
    }

    /**
     * Builds the local Data insert for a platform row that has no local partner, reading the row
     * the joiner has positioned the contacts cursor on. Only data columns are written; the local
     * raw contact row is neither created nor touched here. A mimetype outside the seven branches
     * adds nothing, and the list comes back unchanged.
     */
    private ArrayList<ContentProviderOperation> makeOperationForinsert(Cursor cursor, ArrayList<ContentProviderOperation> arrayList) {
        String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));
        String dataId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        String rawContactId = cursor.getString(cursor.getColumnIndexOrThrow("raw_contact_id"));
        SAContactB2LogUtil.I(TAG, "makeOperationForinsert mimetype = " + mimeType + ", data id =" + dataId);

        ContentProviderOperation.Builder builder = null;
        // These branches mirror the branches in insertWithApplyBatch column for column. A change
        // to the copied columns has to be made in both places and in makeOperationForUpdate.
        if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
            builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
            builder.withValue("raw_contact_id", rawContactId);
            builder.withValue("data_id", dataId);
            builder.withValue("is_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
            builder.withValue("is_super_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
            builder.withValue("mimetype", mimeType);
            builder.withValue("data2",
                    cursor.getString(cursor.getColumnIndexOrThrow("data2")));
            builder.withValue("data3",
                    cursor.getString(cursor.getColumnIndexOrThrow("data3")));
            builder.withValue("data4",
                    cursor.getString(cursor.getColumnIndexOrThrow("data4")));
            builder.withValue("data5",
                    cursor.getString(cursor.getColumnIndexOrThrow("data5")));
            builder.withValue("data6",
                    cursor.getString(cursor.getColumnIndexOrThrow("data6")));
            builder.withValue("data7",
                    cursor.getString(cursor.getColumnIndexOrThrow("data7")));
            builder.withValue("data8",
                    cursor.getString(cursor.getColumnIndexOrThrow("data8")));
            builder.withValue("data9",
                    cursor.getString(cursor.getColumnIndexOrThrow("data9")));
            arrayList.add(builder.build());
        } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
            builder.withValue("raw_contact_id", rawContactId);
            builder.withValue("data_id", dataId);
            builder.withValue("is_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
            builder.withValue("is_super_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
            builder.withValue("mimetype", mimeType);
            builder.withValue("data1",
                    cursor.getString(cursor.getColumnIndexOrThrow("data1")));
            builder.withValue("data2",
                    cursor.getString(cursor.getColumnIndexOrThrow("data2")));
            builder.withValue("data3",
                    cursor.getString(cursor.getColumnIndexOrThrow("data3")));
            builder.withValue("data4",
                    cursor.getString(cursor.getColumnIndexOrThrow("data4")));
            arrayList.add(builder.build());
        } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
            builder.withValue("raw_contact_id", rawContactId);
            builder.withValue("data_id", dataId);
            builder.withValue("is_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
            builder.withValue("is_super_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
            builder.withValue("mimetype", mimeType);
            builder.withValue("data1",
                    cursor.getString(cursor.getColumnIndexOrThrow("data1")));
            builder.withValue("data2",
                    cursor.getString(cursor.getColumnIndexOrThrow("data2")));
            builder.withValue("data3",
                    cursor.getString(cursor.getColumnIndexOrThrow("data3")));
            arrayList.add(builder.build());
        } else if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
            builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
            builder.withValue("raw_contact_id", rawContactId);
            builder.withValue("data_id", dataId);
            builder.withValue("is_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
            builder.withValue("is_super_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
            builder.withValue("mimetype", mimeType);
            builder.withValue("data1",
                    cursor.getString(cursor.getColumnIndexOrThrow("data1")));
            builder.withValue("data4",
                    cursor.getString(cursor.getColumnIndexOrThrow("data4")));
            builder.withValue("data5",
                    cursor.getString(cursor.getColumnIndexOrThrow("data5")));
            builder.withValue("data6",
                    cursor.getString(cursor.getColumnIndexOrThrow("data6")));
            arrayList.add(builder.build());
        } else if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
            builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
            builder.withValue("raw_contact_id", rawContactId);
            builder.withValue("data_id", dataId);
            builder.withValue("is_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
            builder.withValue("is_super_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
            builder.withValue("mimetype", mimeType);
            builder.withValue("data14",
                    cursor.getString(cursor.getColumnIndexOrThrow("data14")));
            builder.withValue("data15",
                    cursor.getBlob(cursor.getColumnIndexOrThrow("data15")));
            arrayList.add(builder.build());
        } else if ("vnd.sec.cursor.item/samsung_easysignup".equals(mimeType)) {
            builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
            builder.withValue("raw_contact_id", rawContactId);
            builder.withValue("data_id", dataId);
            builder.withValue("is_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
            builder.withValue("is_super_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
            builder.withValue("mimetype", mimeType);
            builder.withValue("data2",
                    cursor.getString(cursor.getColumnIndexOrThrow("data2")));
            arrayList.add(builder.build());
        } else if ("vnd.android.cursor.item/profile_relation".equals(mimeType)) {
            builder = ContentProviderOperation.newInsert(SAContactDBContract.Data.CONTENT_URI);
            builder.withValue("raw_contact_id", rawContactId);
            builder.withValue("data_id", dataId);
            builder.withValue("is_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_primary")));
            builder.withValue("is_super_primary",
                    cursor.getString(cursor.getColumnIndexOrThrow("is_super_primary")));
            builder.withValue("mimetype", mimeType);
            builder.withValue("data2",
                    cursor.getString(cursor.getColumnIndexOrThrow("data2")));
            builder.withValue("data3",
                    cursor.getString(cursor.getColumnIndexOrThrow("data3")));
            arrayList.add(builder.build());
        }

        return arrayList;
    }

    /**
     * Deletes the local data row that the joiner found without a platform partner, addressing it
     * by the local cursor's data_id.
     */
    private ArrayList<ContentProviderOperation> makeOperationForDelete(Cursor cursor, ArrayList<ContentProviderOperation> arrayList) {
        String dataId = cursor.getString(cursor.getColumnIndexOrThrow("data_id"));
        SAContactB2LogUtil.I(TAG, "makeOperationForDelete dataId = " + dataId);

        arrayList.add(ContentProviderOperation.newDelete(SAContactDBContract.Data.CONTENT_URI).withSelection("data_id = ?", new String[] {dataId}).build());

        return arrayList;
    }

    /**
     * Compares a paired platform row (cursor1) with a local row (cursor2). If any contact-level
     * column differs, the local raw contact row is rewritten from the platform values with a fresh
     * timestamp. The mimetype-specific columns are then compared, and on any difference the local
     * data row whose data_id equals the platform _id is rewritten. Each call adds zero, one or two
     * operations.
     */
    private ArrayList<ContentProviderOperation> makeOperationForUpdate(Cursor cursor1, Cursor cursor2, ArrayList<ContentProviderOperation> arrayList) {
        SAContactB2LogUtil.I(TAG, "makeOperationForUpdate");
        ContentProviderOperation.Builder builder = null;
        String colContactId = cursor1.getString(cursor1.getColumnIndexOrThrow("contact_id"));
        String colSAContactId = cursor2.getString(cursor2.getColumnIndexOrThrow("contact_id"));
        String colDisplayName = cursor1.getString(cursor1.getColumnIndexOrThrow("display_name"));
        String colSADisplayName = cursor2.getString(cursor2.getColumnIndexOrThrow("display_name"));
        String colDisplayNameAlt = cursor1.getString(cursor1.getColumnIndexOrThrow("display_name_alt"));
        String colSADisplayNameAlt = cursor2.getString(cursor2.getColumnIndexOrThrow("display_name_alt"));
        String colNameRawContactId = cursor1.getString(cursor1.getColumnIndexOrThrow("name_raw_contact_id"));
        String colSANameRawContactId = cursor2.getString(cursor2.getColumnIndexOrThrow("name_raw_contact_id"));
        String colPhotoId = cursor1.getString(cursor1.getColumnIndexOrThrow("photo_id"));
        String colSAPhotoId = cursor2.getString(cursor2.getColumnIndexOrThrow("photo_id"));
        String colPhotoFileId = cursor1.getString(cursor1.getColumnIndexOrThrow("photo_file_id"));
        String colSAPhotoFileId = cursor2.getString(cursor2.getColumnIndexOrThrow("photo_file_id"));
        String colStarred = cursor1.getString(cursor1.getColumnIndexOrThrow("starred"));
        String colSAStarred = cursor2.getString(cursor2.getColumnIndexOrThrow("starred"));

        // isUpdated is true when the values match, so it means nothing changed. A change is
        // signalled by !isUpdated.
        boolean isUpdated = false;

        // Update RawContacts table
        isUpdated = TextUtils.equals(colContactId, colSAContactId) && TextUtils.equals(colDisplayName, colSADisplayName)
                && TextUtils.equals(colDisplayName, colSADisplayName)
                && TextUtils.equals(colDisplayNameAlt, colSADisplayNameAlt)
                && TextUtils.equals(colNameRawContactId, colSANameRawContactId)
                && TextUtils.equals(colPhotoId, colSAPhotoId)
                && TextUtils.equals(colPhotoFileId, colSAPhotoFileId)
                && TextUtils.equals(colStarred, colSAStarred);
        // This check runs for every paired data row of a raw contact and reads the same local
        // values each time. A change to a contact-level value such as display_name therefore
        // produces one raw contact update per paired row.
        if (!isUpdated) {
            String rawContactId = cursor1.getString(cursor1.getColumnIndexOrThrow("raw_contact_id"));
            builder = ContentProviderOperation.newUpdate(SAContactDBContract.RawContacts.CONTENT_URI).withSelection(
                    "raw_contact_id = ?", new String[] {rawContactId});
            builder.withValue("raw_contact_id", rawContactId);
            builder.withValue("contact_id", cursor1
                    .getString(cursor1.getColumnIndexOrThrow("contact_id")));
            builder.withValue("display_name", colDisplayName);
            builder.withValue("display_name_alt", colDisplayNameAlt);
            builder.withValue("name_raw_contact_id", colNameRawContactId);
            builder.withValue("photo_id", colPhotoId);
            builder.withValue("photo_file_id", colPhotoFileId);
            builder.withValue("starred", colStarred);

            builder.withValue("contact_last_updated_timestamp", System.currentTimeMillis());
            arrayList.add(builder.build());
        }
        // The primary flags are read for every branch. The name, phone, email, organization and
        // photo branches compare them; the last two branches compare data columns only, but still
        // write the platform flags.
        String mimeType = cursor1.getString(cursor1.getColumnIndexOrThrow("mimetype"));
        String colIsPrimary = cursor1.getString(cursor1.getColumnIndexOrThrow("is_primary"));
        String colSAIsPrimary = cursor2.getString(cursor2.getColumnIndexOrThrow("is_primary"));

        String colIsSuperPrimary = cursor1.getString(cursor1.getColumnIndexOrThrow("is_super_primary"));
        String colSAIsSuperPrimary = cursor2.getString(cursor2.getColumnIndexOrThrow("is_super_primary"));

        builder = null;
        SAContactB2LogUtil.I(TAG, "makeOperationForUpdate mimetype = " + mimeType);

        if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
            String colData2 = cursor1.getString(cursor1.getColumnIndexOrThrow("data2"));
            String colSAData2 = cursor2.getString(cursor2.getColumnIndexOrThrow("data2"));
            String colData3 = cursor1.getString(cursor1.getColumnIndexOrThrow("data3"));
            String colSAData3 = cursor2.getString(cursor2.getColumnIndexOrThrow("data3"));
            String colData4 = cursor1.getString(cursor1.getColumnIndexOrThrow("data4"));
            String colSAData4 = cursor2.getString(cursor2.getColumnIndexOrThrow("data4"));
            String colData5 = cursor1.getString(cursor1.getColumnIndexOrThrow("data5"));
            String colSAData5 = cursor2.getString(cursor2.getColumnIndexOrThrow("data5"));
            String colData6 = cursor1.getString(cursor1.getColumnIndexOrThrow("data6"));
            String colSAData6 = cursor2.getString(cursor2.getColumnIndexOrThrow("data6"));
            String colData7 = cursor1.getString(cursor1.getColumnIndexOrThrow("data7"));
            String colSAData7 = cursor2.getString(cursor2.getColumnIndexOrThrow("data7"));
            String colData8 = cursor1.getString(cursor1.getColumnIndexOrThrow("data8"));
            String colSAData8 = cursor2.getString(cursor2.getColumnIndexOrThrow("data8"));
            String colData9 = cursor1.getString(cursor1.getColumnIndexOrThrow("data9"));
            String colSAData9 = cursor2.getString(cursor2.getColumnIndexOrThrow("data9"));

            // The structured name comparison covers data2 to data9 plus the primary flags; data1
            // is neither compared nor written.
            isUpdated = (TextUtils.equals(colIsPrimary, colSAIsPrimary) && TextUtils.equals(colIsSuperPrimary,
                        colSAIsSuperPrimary) && TextUtils.equals(colData2, colSAData2)
                        && TextUtils.equals(colData3, colSAData3) && TextUtils.equals(colData4, colSAData4)
                        && TextUtils.equals(colData5, colSAData5) && TextUtils.equals(colData6, colSAData6)
                        && TextUtils.equals(colData7, colSAData7) && TextUtils.equals(colData8, colSAData8)
                        && TextUtils.equals(colData9, colSAData9));

            if (!isUpdated) {
                String rawContactId = cursor1.getString(cursor1.getColumnIndexOrThrow("raw_contact_id"));
                String dataId = cursor1.getString(cursor1.getColumnIndexOrThrow("_id"));

                // The local row is found by data_id, which holds the platform _id copied at insert
                // time.
                builder = ContentProviderOperation.newUpdate(SAContactDBContract.Data.CONTENT_URI).withSelection("data_id = ?",
                        new String[] {dataId});
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("is_primary", colIsPrimary);
                builder.withValue("is_super_primary", colIsSuperPrimary);
                builder.withValue("data2", colData2);
                builder.withValue("data3", colData3);
                builder.withValue("data4", colData4);
                builder.withValue("data5", colData5);
                builder.withValue("data6", colData6);
                builder.withValue("data7", colData7);
                builder.withValue("data8", colData8);
                builder.withValue("data9", colData9);
                arrayList.add(builder.build());
            }
        } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            String colData1 = cursor1.getString(cursor1.getColumnIndexOrThrow("data1"));
            String colSAData1 = cursor2.getString(cursor2.getColumnIndexOrThrow("data1"));
            String colData2 = cursor1.getString(cursor1.getColumnIndexOrThrow("data2"));
            String colSAData2 = cursor2.getString(cursor2.getColumnIndexOrThrow("data2"));
            String colData3 = cursor1.getString(cursor1.getColumnIndexOrThrow("data3"));
            String colSAData3 = cursor2.getString(cursor2.getColumnIndexOrThrow("data3"));
            String colData4 = cursor1.getString(cursor1.getColumnIndexOrThrow("data4"));
            String colSAData4 = cursor2.getString(cursor2.getColumnIndexOrThrow("data4"));

            isUpdated = (TextUtils.equals(colIsPrimary, colSAIsPrimary) && TextUtils.equals(colIsSuperPrimary, colSAIsSuperPrimary)
                    && TextUtils.equals(colData1, colSAData1) && TextUtils.equals(colData2, colSAData2)
                    && TextUtils.equals(colData3, colSAData3) && TextUtils.equals(colData4, colSAData4));
            if (!isUpdated) {
                String rawContactId = cursor1.getString(cursor1.getColumnIndexOrThrow("raw_contact_id"));
                String dataId = cursor1.getString(cursor1.getColumnIndexOrThrow("_id"));

                builder = ContentProviderOperation.newUpdate(SAContactDBContract.Data.CONTENT_URI).withSelection("data_id = ?",
                        new String[] {dataId});
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("is_primary", colIsPrimary);
                builder.withValue("is_super_primary", colIsSuperPrimary);
                builder.withValue("data1", colData1);
                builder.withValue("data2", colData2);
                builder.withValue("data3", colData3);
                builder.withValue("data4", colData4);
                arrayList.add(builder.build());
            }
        } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            String colData1 = cursor1.getString(cursor1.getColumnIndexOrThrow("data1"));
            String colSAData1 = cursor2.getString(cursor2.getColumnIndexOrThrow("data1"));
            String colData2 = cursor1.getString(cursor1.getColumnIndexOrThrow("data2"));
            String colSAData2 = cursor2.getString(cursor2.getColumnIndexOrThrow("data2"));
            String colData3 = cursor1.getString(cursor1.getColumnIndexOrThrow("data3"));
            String colSAData3 = cursor2.getString(cursor2.getColumnIndexOrThrow("data3"));
            isUpdated = (TextUtils.equals(colIsPrimary, colSAIsPrimary) && TextUtils.equals(colIsSuperPrimary, colSAIsSuperPrimary)
                    && TextUtils.equals(colData1, colSAData1) && TextUtils.equals(colData2, colSAData2)
                    && TextUtils.equals(colData3, colSAData3));
            if (!isUpdated) {
                String rawContactId = cursor1.getString(cursor1.getColumnIndexOrThrow("raw_contact_id"));
                String dataId = cursor1.getString(cursor1.getColumnIndexOrThrow("_id"));

                builder = ContentProviderOperation.newUpdate(SAContactDBContract.Data.CONTENT_URI).withSelection("data_id = ?",
                        new String[] {dataId});
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("is_primary", colIsPrimary);
                builder.withValue("is_super_primary", colIsSuperPrimary);
                builder.withValue("data1", colData1);
                builder.withValue("data2", colData2);
                builder.withValue("data3", colData3);
                arrayList.add(builder.build());
            }
        } else if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
            String colData1 = cursor1.getString(cursor1.getColumnIndexOrThrow("data1"));
            String colSAData1 = cursor2.getString(cursor2.getColumnIndexOrThrow("data1"));
            String colData4 = cursor1.getString(cursor1.getColumnIndexOrThrow("data4"));
            String colSAData4 = cursor2.getString(cursor2.getColumnIndexOrThrow("data4"));
            String colData5 = cursor1.getString(cursor1.getColumnIndexOrThrow("data5"));
            String colSAData5 = cursor2.getString(cursor2.getColumnIndexOrThrow("data5"));
            String colData6 = cursor1.getString(cursor1.getColumnIndexOrThrow("data6"));
            String colSAData6 = cursor2.getString(cursor2.getColumnIndexOrThrow("data6"));

            // The organization comparison covers data1, data4, data5 and data6, the same columns
            // the inserts copy; this class never writes data2 or data3 for organizations.
            isUpdated = (TextUtils.equals(colIsPrimary, colSAIsPrimary) && TextUtils.equals(colIsSuperPrimary, colSAIsSuperPrimary)
                    && TextUtils.equals(colData1, colSAData1) && TextUtils.equals(colData4, colSAData4)
                    && TextUtils.equals(colData5, colSAData5) && TextUtils.equals(colData6, colSAData6));

            if (!isUpdated) {
                String rawContactId = cursor1.getString(cursor1.getColumnIndexOrThrow("raw_contact_id"));
                String dataId = cursor1.getString(cursor1.getColumnIndexOrThrow("_id"));

                builder = ContentProviderOperation.newUpdate(SAContactDBContract.Data.CONTENT_URI).withSelection("data_id = ?",
                        new String[] {dataId});
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("is_primary", colIsPrimary);
                builder.withValue("is_super_primary", colIsSuperPrimary);
                builder.withValue("data1", colData1);
                builder.withValue("data4", colData4);
                builder.withValue("data5", colData5);
                builder.withValue("data6", colData6);
                arrayList.add(builder.build());
            }
        } else if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
            String colData14 = cursor1.getString(cursor1.getColumnIndexOrThrow("data14"));
            String colSAData14 = cursor2.getString(cursor2.getColumnIndexOrThrow("data14"));
            byte[] colData = cursor1.getBlob(cursor1.getColumnIndexOrThrow("data15"));
            byte[] colSAData = cursor2.getBlob(cursor2.getColumnIndexOrThrow("data15"));

            // Blobs are compared by content with Arrays.equals, which treats two null blobs as
            // equal, as TextUtils.equals does for two null strings.
            isUpdated = (TextUtils.equals(colIsPrimary, colSAIsPrimary) && TextUtils.equals(colIsSuperPrimary, colSAIsSuperPrimary)
                    && TextUtils.equals(colData14, colSAData14) && Arrays.equals(colData, colSAData));
            if (!isUpdated) {
                String rawContactId = cursor1.getString(cursor1.getColumnIndexOrThrow("raw_contact_id"));
                String dataId = cursor1.getString(cursor1.getColumnIndexOrThrow("_id"));

                builder = ContentProviderOperation.newUpdate(SAContactDBContract.Data.CONTENT_URI).withSelection("data_id = ?",
                        new String[] {dataId});
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("is_primary", colIsPrimary);
                builder.withValue("is_super_primary", colIsSuperPrimary);
                builder.withValue("data14", colData14);
                builder.withValue("data15", colData);
                arrayList.add(builder.build());
            }
        } else if ("vnd.sec.cursor.item/samsung_easysignup".equals(mimeType)) {
            String colData2 = cursor1.getString(cursor1.getColumnIndexOrThrow("data2"));
            String colSAData2 = cursor2.getString(cursor2.getColumnIndexOrThrow("data2"));

            // In this branch only data2 decides whether the row changes, so a change in just the
            // primary flags leaves the local row alone.
            isUpdated = (TextUtils.equals(colData2, colSAData2));
            if (!isUpdated) {
                String rawContactId = cursor1.getString(cursor1.getColumnIndexOrThrow("raw_contact_id"));
                String dataId = cursor1.getString(cursor1.getColumnIndexOrThrow("_id"));

                builder = ContentProviderOperation.newUpdate(SAContactDBContract.Data.CONTENT_URI).withSelection("data_id = ?",
                        new String[] {dataId});
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("is_primary", colIsPrimary);
                builder.withValue("is_super_primary", colIsSuperPrimary);
                builder.withValue("data2", colData2);
                arrayList.add(builder.build());
            }
        } else if ("vnd.android.cursor.item/profile_relation".equals(mimeType)) {
            String colData2 = cursor1.getString(cursor1.getColumnIndexOrThrow("data2"));
            String colSAData2 = cursor2.getString(cursor2.getColumnIndexOrThrow("data2"));
            String colData3 = cursor1.getString(cursor1.getColumnIndexOrThrow("data3"));
            String colSAData3 = cursor2.getString(cursor2.getColumnIndexOrThrow("data3"));
            // In this branch only data2 and data3 decide whether the row is rewritten.
            isUpdated = (TextUtils.equals(colData2, colSAData2) && TextUtils.equals(colData3, colSAData3));
            if (!isUpdated) {
                String rawContactId = cursor1.getString(cursor1.getColumnIndexOrThrow("raw_contact_id"));
                String dataId = cursor1.getString(cursor1.getColumnIndexOrThrow("_id"));

                builder = ContentProviderOperation.newUpdate(SAContactDBContract.Data.CONTENT_URI).withSelection("data_id = ?",
                        new String[] {dataId});
                builder.withValue("raw_contact_id", rawContactId);
                builder.withValue("is_primary", colIsPrimary);
                builder.withValue("is_super_primary", colIsSuperPrimary);
                builder.withValue("data2", colData2);
                builder.withValue("data3", colData3);
                arrayList.add(builder.build());
            }
        }

        return arrayList;
    }

    /**
     * Reads local photo rows matching the caller's selection. Unlike the other readers it has no
     * catch, so a query or column error reaches the caller after the cursor is closed. One
     * PhotoData holder is refilled for each row, and a clone of it is stored.
     */
    public ArrayList<PhotoData> getPhotoData(String selection, String[] selectionArgs) {
        ArrayList<PhotoData> list = new ArrayList<PhotoData>();
        Cursor photoCursor = null;
        SAContactB2LogUtil.I(TAG, "getPhotoData");
        try {
            photoCursor = mContext.getContentResolver().query(SAContactDBContract.Data.CONTENT_URI,
                    SAContactDBContract.PROJECTION_PHOTO_DATA_FROM_SACOTNACTS, selection, selectionArgs, null);

            if (photoCursor != null) {
                PhotoData photoData = new PhotoData();
                while (photoCursor.moveToNext()) {
                    int dataVersion = photoCursor.getInt(photoCursor.getColumnIndexOrThrow("data_version"));
                    long rawContactId = photoCursor.getLong(photoCursor.getColumnIndexOrThrow("raw_contact_id"));
                    long dataId = photoCursor.getLong(photoCursor.getColumnIndexOrThrow("data_id"));
                    SAContactB2LogUtil.I(TAG, "Photo sync required" + " rawContactId: " + rawContactId + ", dataVersion: " + dataVersion + ", dataId: " + dataId);
                    photoData.setMimetype(photoCursor.getString(photoCursor
                            .getColumnIndexOrThrow("mimetype")));
                    photoData.setRawContactId(String.valueOf(rawContactId));
                    photoData.setDataId(String.valueOf(dataId));
                    photoData.setData15(photoCursor.getBlob(photoCursor
                            .getColumnIndex("data15")));
                    photoData.setDataVersion(dataVersion);
                    // Stores a clone because photoData is reused and overwritten by the next row.
                    list.add(photoData.clone());
                }
            }
        } finally {
            if (photoCursor != null) {
                photoCursor.close();
            }
        }
        return list;
    }

    /**
     * Empties the local raw_contacts table first and then the data table.
     */
    public void reset() {
        deleteAll("raw_contacts");
        deleteAll("data");
    }

    /**
     * Asks the local provider, through ContentResolver.call with the clear_table method, to empty
     * the table named in the Bundle. It is the only method that recovers from a null mContext: it
     * takes the application Context and keeps it for later calls. If that Context is also null, it
     * returns without clearing anything.
     */
    private void deleteAll(String tableName) {
        Bundle bundle = new Bundle();
        bundle.putString("table_name", tableName);

        if (mContext == null) {
            SAContactB2LogUtil.secF(TAG, "deleteAll mContext is null");
            mContext = GoProviderApplication.getAppContext();
            if (mContext == null) {
                SAContactB2LogUtil.secF(TAG, "deleteAll mContext is null -- return");
                return;
            }
        }

        mContext.getContentResolver().call(SAContactDBContract.AUTHORITY_URI,
                "clear_table", null, bundle);
    }

    /**
     * Rebuilds imageRawContactIdMap. It collects every non-null photo_id from local raw contacts,
     * then finds the local data rows whose data_id equals one of those ids and maps each row's
     * contact_id to its raw_contact_id. A later row for the same contact overwrites an earlier
     * one. With no photos the map is empty rather than null, and query errors are logged while the
     * map keeps what was already added.
     */
    public void setHashmapForRepresentPhoto() {
        SAContactB2LogUtil.I(TAG, "setHashmapForRepresentPhoto() ");
        imageRawContactIdMap = new HashMap<String, String>();

        ArrayList<Integer> photoIds = new ArrayList<Integer>();

        // try-with-resources closes the cursor, and the null test in the loop handles a query that
        // returns no cursor.
        try (Cursor cursor = mContext.getContentResolver().query(SAContactDBContract.RawContacts.CONTENT_URI,
                new String[] {
                    "photo_id"
                },
                "photo_id is NOT NULL ",
                null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                photoIds.add(cursor.getInt(cursor.getColumnIndex("photo_id")));
            }
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
        }

        // Sorting ascending makes each chunk below cover a contiguous run of photo ids.
        Collections.sort(photoIds);

        StringBuilder whereClause = new StringBuilder();
        String[] projection = {
                "raw_contact_id", "contact_id"
        };

        whereClause.append("data_id in (");

        for (int i = 0; i < photoIds.size(); i++) {
            whereClause.append(photoIds.get(i));

            // 500000 / 1000 is 500, so a query is sent after indexes 500, 1000 and 1500, and at
            // the last index. For 1200 photo ids the chunks are indexes 0 to 500 (501 ids), 501 to
            // 1000 (500 ids) and 1001 to 1199 (199 ids). A single id closes on its first pass,
            // giving "data_id in (42)".
            if ((i != 0 && i % (SQL_STATEMENT_SIZE_THRESHOLD / 1000) == 0) || i == photoIds.size() - 1) {
                whereClause.append(")");
                try (Cursor cursor = mContext.getContentResolver().query(SAContactDBContract.Data.CONTENT_URI, projection,
                        whereClause.toString(), null, null)) {
                    while (cursor != null && cursor.moveToNext()) {
                        String raw_contact_id = cursor.getString(cursor
                                .getColumnIndexOrThrow("raw_contact_id"));
                        String contact_id = cursor.getString(cursor
                                .getColumnIndexOrThrow("contact_id"));
                        imageRawContactIdMap.put(contact_id, raw_contact_id);
                    }
                } catch (Exception e) {
                    SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
                }

                // A fresh clause is started after each query; after the last pass it goes unused.
                whereClause = new StringBuilder();
                whereClause.append("data_id in (");
            } else {
                // The separator is added only when the chunk continues, so a closed chunk never
                // ends in ", ".
                whereClause.append(", ");
            }
        }
    }
}
