/*
 * Keeps a list of SOS contact ids, stored as a JSON string array under PREF_SOS_CONTACT__IDS, and
 * links those ids to rows in the Android contacts provider. Ids are looked up as the _ID of a
 * phone-number data row. Reads turn each id back into a name and number. Restore finds or creates
 * a matching contact and stores its phone row id. From M on, storage goes through
 * CredentialSettings and below M through system Settings, the same split used for the safety,
 * fall-detection and send-help flags. Each list change reads the whole list, edits it in memory
 * and writes the whole JSON back.
 */
package com.samsung.android.hostmanager.utils;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.provider.CredentialSettings;
import com.samsung.android.hostmanager.status.StatusUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds only constants and nested types, so all state lives in the settings stores and the
 * contacts provider and is read afresh on each call.
 */
public class SOSUtil {

    private static final String TAG = "SOSUtil";
    /**
     * Key of the stored JSON array of ids, for example ["12","40"]; an empty or missing value
     * reads as no contacts.
     */
    public static final String PREF_SOS_CONTACT__IDS = "pref_sos_contact__ids";

    /**
     * Mutable holder that getUpdatedDataFromContact fills in place; both fields start as empty
     * strings, so an unfilled holder reads as "" rather than null.
     */
    public static class SoSRawContact {
        public SoSRawContact() {
        };

        public SoSRawContact(String name, String number) {
            _name = name;
            _number = number;
        }

        public String _name = "";
        public String _number = "";
    }

    /**
     * Name and number pair that carries contacts out of getContactInfos and back into
     * restoreSOSContacts; the fields are package-private and read there directly.
     */
    public static class ContactInfo {
        String name;
        String number;

        public ContactInfo(String name, String number) {
            this.name = name;
            this.number = number;
        }

    }

    /**
     * Looks up the phone data row whose _ID equals id and copies its display name and number into
     * contact. Returns true when at least one row matched; with several rows the last one wins,
     * because each pass overwrites the holder. When nothing matches, or the provider throws
     * IllegalArgumentException, contact is left untouched and false is returned.
     */
    public static boolean getUpdatedDataFromContact(Context mContext, String id, SoSRawContact contact) {
        Cursor contactCursor = null;
        boolean res = false;
        Log.d(TAG, "id " + id);
        try {
            // Matching on both _ID and the phone MIME type keeps rows of other kinds, such as name
            // rows, from being read as the phone entry.
            contactCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone._ID + " = ? AND " + ContactsContract.Data.MIMETYPE + "=?",
                    new String[] {
                        id,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                    }, null);
            if (contactCursor != null) {
                Log.d(TAG, "RAW_CONTACT_ID - getCount() " + contactCursor.getCount());
                while (contactCursor.moveToNext()) {
                    Log.d(TAG, "cursor.moveToNext()");
                    String mname = contactCursor.getString(contactCursor
                            .getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    String mnum = contactCursor.getString(contactCursor.getColumnIndex(Phone.NUMBER));
                    Log.d(TAG, "index : " + 0 + mname + "/" + mnum);
                    contact._name = mname;
                    contact._number = mnum;
                    res = true;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (contactCursor != null) {
                contactCursor.close();
            }
        }
        Log.d(TAG, "contact does not exist");
        return res;
    }

    /**
     * Rewrites an existing contact in one provider batch: the number on the phone data row
     * selected by _id, and the name fields on the structured-name row of rawcontactID. Display
     * name and given name both take mname while family and middle name are set to null, so a name
     * that had several parts ends up held whole in the given name. RemoteException and
     * OperationApplicationException are caught and dropped, so callers get no sign of failure.
     */
    public static void updateContactInPhone(Context mContext, String _id, String rawcontactID, String mname, String mnum) {
        Log.i(TAG, "updateContactInPhone called with contact id = " + _id + " rawcontactID " + rawcontactID + " name = " + mname + " number =  " + mnum);
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // update number
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.CommonDataKinds.Phone._ID + "=?" + " AND "
                        + ContactsContract.Data.MIMETYPE + "=?",
                        new String[] {
                                _id,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                        })
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mnum)
                .build());
        // update display name
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=?"
                        + " AND "
                        + ContactsContract.Data.MIMETYPE + "=?",
                        new String[] {
                                rawcontactID,
                                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                        })
                .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, mname)
                .build());
        // update given name
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=?"
                        + " AND "
                        + ContactsContract.Data.MIMETYPE + "=?",
                        new String[] {
                                rawcontactID,
                                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                        })
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, mname)
                .build());
        // update family name
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=?"
                        + " AND "
                        + ContactsContract.Data.MIMETYPE + "=?",
                        new String[] {
                                rawcontactID,
                                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                        })
                .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, null)
                .build());
        // update middle name
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=?"
                        + " AND "
                        + ContactsContract.Data.MIMETYPE + "=?",
                        new String[] {
                                rawcontactID,
                                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                        })
                .withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, null)
                .build());

        // applyBatch runs the five updates in list order; an update whose selection matches no row
        // changes nothing, since no expected count is set.
        try {
            mContext.getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, ops);
        } catch (RemoteException e) {
        } catch (OperationApplicationException e) {
        }
    }

    // Creates a new raw contact in the phone DB with the given number and name (number is used when name is empty)
    public static ContentProviderResult[] addNewContactForSoS(Context mCtx, String strName, String strNum) {
        // The raw contact insert must stay at index 0, because both data inserts take their
        // RAW_CONTACT_ID by back reference to result 0, and makeNewSOSContact reads the new raw
        // contact URI from that same slot.
        ArrayList<ContentProviderOperation> ops =
                new ArrayList<ContentProviderOperation>();

        // Inserts a raw contact with no account; AGGREGATION_MODE_SUSPENDED keeps the provider
        // from merging it into other contacts automatically as its rows are added.
        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.AGGREGATION_MODE,
                        ContactsContract.RawContacts.AGGREGATION_MODE_SUSPENDED)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // Phone row typed as mobile, holding strNum exactly as given.
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, strNum)
                .withValue(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        // Without a name the number doubles as display name, so the contact still shows a label;
        // both branches write the same fixed tag into column data12 of the name row.
        if (!TextUtils.isEmpty(strName)) {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                            strName)
                    .withValue(
                            "data12",
                            "EmergencyGearONS")
                    .build());
        } else {
            Log.i(TAG, "name field empty!");
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                            strNum)
                    .withValue(
                            "data12",
                            "EmergencyGearONS")
                    .build());
        }

        try {
            Log.i(TAG, " UnitTesting  onSave Contact Saving shared preferemce ContactsContract.AUTHORITY "
                    + ContactsContract.AUTHORITY);
            // Results come back in operation order, one per insert, so cpr[0] is the raw contact
            // and cpr[1] the phone row; on either exception null is returned instead.
            final ContentProviderResult[] cpr = mCtx.getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, ops);
            return cpr;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Reads the stored JSON array and returns it as a list the caller may change; the add and
     * remove methods edit it in place before writing it back. An empty or missing value, or JSON
     * that parses to null, gives a new empty list; malformed JSON is not caught here, so Gson's
     * exception reaches the caller.
     */
    public static List<String> getSOSContact_Ids(Context context) {
        String json;
        // From M on the list lives in CredentialSettings and below M in system Settings; the
        // writers use the same split, so reads and writes meet the same store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            json = CredentialSettings.System.getString(context, PREF_SOS_CONTACT__IDS, null);
        } else {
            json = Settings.System.getString(context.getContentResolver(), PREF_SOS_CONTACT__IDS);
        }
        Log.d(TAG, "SOS: " + json);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<String>();
        }
        List<String> ids = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return ids == null ? new ArrayList<String>() : ids;
    }

    /**
     * Appends one id and writes the list back; an empty id or one already present returns without
     * writing, so this path adds no duplicates.
     */
    public static void addSOSContact(Context mContext, String _id) {
        if (TextUtils.isEmpty(_id)) {
            return;
        }
        List<String> ids = getSOSContact_Ids(mContext);
        if (ids.contains(_id)) {
            return;
        } else {
            ids.add(_id);
        }
        String saveVal = new Gson().toJson(ids);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CredentialSettings.System.putString(mContext, PREF_SOS_CONTACT__IDS, saveVal);
        } else {
            Settings.System.putString(mContext.getContentResolver(), PREF_SOS_CONTACT__IDS, saveVal);
        }
    }

    /**
     * Bulk form of addSOSContact: ids already stored, repeats within _idsNew and empty or null
     * entries are skipped, and the list is written once. Example: stored ["5"] with new
     * ["5","7","","7"] stores ["5","7"].
     */
    public static void addSOSContacts(Context mContext, final List<String> _idsNew) {
        if (_idsNew == null || _idsNew.isEmpty()) {
            return;
        }
        List<String> ids = getSOSContact_Ids(mContext);
        for (String _id : _idsNew) {
            if (!ids.contains(_id) && !TextUtils.isEmpty(_id)) {
                ids.add(_id);
            }
        }
        // Written even when nothing new was added.
        String saveVal = new Gson().toJson(ids);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CredentialSettings.System.putString(mContext, PREF_SOS_CONTACT__IDS, saveVal);
        } else {
            Settings.System.putString(mContext.getContentResolver(), PREF_SOS_CONTACT__IDS, saveVal);
        }
    }

    /**
     * Resolves each stored id to its current name and number in the contacts provider. Ids whose
     * phone row is gone are skipped here but stay in the stored list. The result follows stored
     * order and may be shorter than getSOSContactSize.
     */
    public static List<ContactInfo> getContactInfos(Context mContext) {
        int count = 0;
        List<String> ids = getSOSContact_Ids(mContext);
        List<ContactInfo> contacts = new ArrayList<>();
        for (String _id : ids) {
            // A fresh holder per id, so a failed lookup cannot carry over values from the previous
            // contact.
            SoSRawContact send = new SoSRawContact();
            if (getUpdatedDataFromContact(mContext, _id, send)) {
                contacts.add(new ContactInfo(send._name, send._number));
                count++;
            }
        }
        Log.d(TAG, "getContactInfos " + count);
        return contacts;
    }

    // input : name & number
    public static String getRawContactId(Context mContext, String _number, String _name) {
        Log.i(TAG, "getRawContactId()");
        String cid = null;
        String selectionPh = ContactsContract.CommonDataKinds.Phone.MIMETYPE
                + " = ? AND "
                + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                + " = ? AND "
                + ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? ";
        String[] selectionArgsPh = new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                _name,
                _number
        };
        Cursor phContactCursor = null;
        try {
            phContactCursor = mContext.getContentResolver()
                    .query(ContactsContract.Data.CONTENT_URI, null,
                            selectionPh, selectionArgsPh,
                            null);
            if (phContactCursor != null && phContactCursor.moveToFirst()) {
                cid = phContactCursor.getString(phContactCursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                return cid;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (phContactCursor != null) {
                phContactCursor.close();
            }
        }
        return null;
    }

    /**
     * Replaces the stored list with ids for the given contacts. The list is cleared first, even
     * when contacts is null. Each contact is then matched to an existing phone row by name and
     * number, or created anew. Contacts that can be neither found nor created are left out, and
     * addSOSContacts drops duplicates, so two equal entries give one id.
     */
    public static void restoreSOSContacts(Context mContext, List<ContactInfo> contacts) {
        removeAllSOSContact(mContext);
        Log.i(TAG, "restoreSOSContacts");
        if (contacts == null) {
            return;
        }
        // Ids are collected first and written in a single call rather than one write per contact.
        List<String> ids = new ArrayList<>();
        for (final ContactInfo contact : contacts) {
            String _id = getRawContactId(mContext, contact.number, contact.name);
            if (_id == null) {
                Log.i(TAG, "Create a new contact ");
                _id = makeNewSOSContact(mContext, contact.number, contact.name);
            }
            if (_id != null) {
                Log.i(TAG, "Add raw contact Id to list: " + _id);
                ids.add(_id);
            }
        }
        addSOSContacts(mContext, ids);
    }

    private static String makeNewSOSContact(Context mContext, String contactNumber, String contactName) {
        String val = "0";
        String newRawContactId = null;
        final ContentProviderResult[] cpr = addNewContactForSoS(mContext, contactName, contactNumber);
        if (cpr != null && cpr.length > 0) {
            if (cpr[0].uri != null) {
                Uri newContactUri = cpr[0].uri;
                Log.d(TAG, "URI added contact:" + newContactUri);
                String[] tmpUri = newContactUri.getLastPathSegment().split("/");
                if (tmpUri != null && tmpUri.length > 0) {
                    val = tmpUri[tmpUri.length - 1];
                } else {
                    val = "";
                }
                if (val.equals("0")) {
                    Log.d(TAG, "Exist contact");
                    return null;
                } else {
                    newRawContactId = findLastIdFromNewRawContact(mContext, val);
                }
            }
        }
        return newRawContactId;
    }

    /**
     * Counts stored ids, including ones whose contact no longer exists in the provider.
     */
    public static int getSOSContactSize(Context context) {
        List<String> ids = getSOSContact_Ids(context);
        Log.d(TAG, "getSOSContactSize " + ids.size());
        return ids.size();
    }

    // raw contact id
    public static String getRawContactID(Context mContext, String _id) {
        Cursor contactCursor = null;
        String rawId = null;
        try {
            String selection = Phone._ID + " = ? AND "
                + ContactsContract.Data.MIMETYPE + "=?";
            String[] selectionArgs = new String[] {
                _id,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
            };
            contactCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    null, selection,
                    selectionArgs, null);
            if (contactCursor != null && contactCursor.moveToLast()) {
                rawId = contactCursor.getString(contactCursor
                        .getColumnIndex(Phone.RAW_CONTACT_ID));
                return rawId;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (contactCursor != null) {
                contactCursor.close();
            }
        }
        return null;
    }

    /**
     * Given a raw contact id, returns the _ID of its phone data row; when the raw contact has
     * several phone rows, the loop keeps the one read last. Returns null when it has none or the
     * query fails.
     */
    public static String findLastIdFromNewRawContact(
            Context mContext, String id) {
        Cursor contactCursor = null;
        String _ID = null;
        Log.d(TAG, "findLastIdFromNewRawContact RawContactID" + id);
        try {
            String selection = ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID
                    + " = ? AND "
                    + ContactsContract.Data.MIMETYPE
                    + "=?";
            String[] selectionArgs = new String[] {
                    id,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
            };
            contactCursor = mContext.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI, null,
                    selection, selectionArgs, null);
            if (contactCursor != null) {
                Log.d(TAG, "findLastIdFromNewRawContact - getCount() " + contactCursor.getCount());
                while (contactCursor.moveToNext()) {
                    _ID = contactCursor.getString(contactCursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    Log.d(TAG, "found _ID : " + _ID);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (contactCursor != null) {
                contactCursor.close();
            }
        }
        Log.d(TAG, "contact does not exist");
        return _ID;
    }

    /**
     * Removes one id and writes the list back; an id not in the list returns without writing.
     * List.remove(Object) takes out only the first equal entry.
     */
    public static void removeSOSContact(Context mContext, String _id) {
        List<String> ids = getSOSContact_Ids(mContext);
        if (ids.contains(_id)) {
            ids.remove(_id);
        } else {
            return;
        }
        String saveVal = new Gson().toJson(ids);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CredentialSettings.System.putString(mContext, PREF_SOS_CONTACT__IDS, saveVal);
        } else {
            Settings.System.putString(mContext.getContentResolver(), PREF_SOS_CONTACT__IDS, saveVal);
        }
    }

    /**
     * Writes null, which getSOSContact_Ids reads as an empty list; the SOS, fall-detection and
     * send-help flags are left as they are.
     */
    public static void removeAllSOSContact(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CredentialSettings.System.putString(mContext, PREF_SOS_CONTACT__IDS, null);
        } else {
            Settings.System.putString(mContext.getContentResolver(), PREF_SOS_CONTACT__IDS, null);
        }
    }

    /**
     * True when any stored id points to a phone row whose number matches contactNumber once both
     * are stripped of separators. An empty list gives false at once, and the loop stops at the
     * first match. Each id gets its own query, so the cost grows with the list.
     */
    public static boolean isContactExist(Context mContext, String contactNumber) {
        Cursor contactCursor = null;
        List<String> ids = getSOSContact_Ids(mContext);
        if (ids.isEmpty()) {
            return false;
        }
        String selection = Phone._ID + " = ? AND "
                + ContactsContract.Data.MIMETYPE + "=?";
        for (final String _id : ids) {
            try {
                String[] selectionArgs = new String[] {
                    _id,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                };
                contactCursor = mContext.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI, null,
                        selection, selectionArgs, null);
                if (contactCursor != null) {
                    Log.d(TAG, "cursor size : " + contactCursor.getCount());
                    if (contactCursor.moveToLast()) {
                        Log.d(TAG, "cursor.moveToNext()");
                        String mnum = contactCursor.getString(contactCursor.getColumnIndex(Phone.NUMBER));
                        // Compare numbers with separators and other symbols stripped
                        mnum = mnum.replaceAll("[^a-zA-Z0-9\\\\u00b0]+", "");
                        contactNumber = contactNumber.replaceAll("[^a-zA-Z0-9\\\\u00b0]+", "");
                        // Example: "+1 (555) 123-4567" and "15551234567" both reduce to
                        // "15551234567" and compare equal.
                        if (mnum.equals(contactNumber)) {
                            return true;
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                if (null != contactCursor) {
                    contactCursor.close();
                }
                // Reset so a later iteration whose query throws does not close this already closed
                // cursor a second time.
                contactCursor = null;
            }
        }
        return false;
    }

    /**
     * The presence of "safety_enable" in the device-protected store marks old data that still
     * needs to be moved. Below M, -1, the value of a flag never set, marks it absent.
     */
    public static boolean needMigrationDataFromDeviceProtected(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (com.samsung.android.hostmanager.provider.Settings.System.hasField(context, "safety_enable")) {
                return true;
            } else {
                return false;
            }
        } else {
            return Settings.System.getInt(context.getContentResolver(), "safety_enable", -1) != -1;
        }
    }

    /**
     * From M on deletes the three migrated fields from the device-protected store; below M it sets
     * safety_enable back to -1, the value needMigrationDataFromDeviceProtected reads as absent.
     */
    private static void removeOldData(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.samsung.android.hostmanager.provider.Settings.System.deleteField(context, "safety_enable");
            com.samsung.android.hostmanager.provider.Settings.System.deleteField(context, PREF_SOS_CONTACT__IDS);
            com.samsung.android.hostmanager.provider.Settings.System.deleteField(context, "pref_fall_detection_enable");
        } else {
            Settings.System.putInt(context.getContentResolver(), "safety_enable", -1);
        }
    }

    /**
     * Moves SOS data from the encryption context into the normal context. Keys from three legacy
     * preference files are merged as ids, then each file is cleared. The device-protected settings
     * are then moved over and, from M on, deleted, so running it again finds nothing to move.
     */
    public static void migrationData(Context encryption, Context normal) {
        Log.d(TAG, "migrationData");
        try {
            // Pref keys, not values, are taken as ids; a key seen in an earlier file is skipped,
            // and addSOSContacts also skips ids already stored.
            List<String> idMigrations = new ArrayList<String>();
            String[] prefNames = new String[] {
                    "EMERGENCY_CONTACT_ID_SEETINGS",
                    "bnr_hm_EMERGENCY_CONTACT_ID",
                    "bnr_EMERGENCY_CONTACT_ID"
            };
            for (final String prefName : prefNames) {
                Log.d(TAG, "prefName " + prefName);
                SharedPreferences sos_pref = encryption.getSharedPreferences(prefName, Context.MODE_PRIVATE);

                if (sos_pref != null && sos_pref.getAll() != null) {
                    for (final Map.Entry<String, ?> entry : sos_pref.getAll().entrySet()) {
                        if (!idMigrations.contains(entry.getKey())) {
                            idMigrations.add(entry.getKey());
                        }
                    }
                    // clear().apply() empties the file in memory at once and writes to disk in the
                    // background.
                    sos_pref.edit().clear().apply();
                    Log.d(TAG, prefName + " cleared");
                }
            }
            addSOSContacts(normal, idMigrations);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.d(TAG, "migrate data fail due to exception occurs " + e.getMessage());
        }

        if (needMigrationDataFromDeviceProtected(encryption)) {
            Log.d(TAG, "needMigrationDataFromDeviceProtected");
            boolean safetyMode;
            String json;
            boolean isDetectFall;
            // Absent flags read as 0, which counts as off, so the normal context ends with SOS and
            // fall detection off unless the old store held 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                safetyMode = 1 == com.samsung.android.hostmanager.provider.Settings.System.getInt(encryption, "safety_enable", 0);
                json = com.samsung.android.hostmanager.provider.Settings.System.getString(encryption, PREF_SOS_CONTACT__IDS, null);
                isDetectFall = 1 == com.samsung.android.hostmanager.provider.Settings.System.getInt(encryption, "pref_fall_detection_enable", 0);
            } else {
                safetyMode = 1 == Settings.System.getInt(encryption.getContentResolver(), "safety_enable", 0);
                json = Settings.System.getString(encryption.getContentResolver(), PREF_SOS_CONTACT__IDS);
                isDetectFall = 1 == Settings.System.getInt(encryption.getContentResolver(), "pref_fall_detection_enable", 0);
            }
            setSOSOnOff(normal, safetyMode);
            Log.d(TAG, "SOS: " + json);
            // The old list is merged into the normal one rather than replacing it, with the same
            // skipping of known and empty ids as above.
            if (!TextUtils.isEmpty(json)) {
                List<String> ids = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
                addSOSContacts(normal, ids);
            }
            setFallDetectOnOff(normal, isDetectFall);
            // Runs last, so the old flag is removed only after all values have been copied to the
            // normal context. Below M the old and new values share the same system settings, so
            // there is nothing to remove.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                removeOldData(encryption);
            }
        }
    }

    /**
     * Maps a phone data row _ID to the CONTACT_ID of the contact it belongs to, read from the last
     * matching row; null when none matches or the query fails.
     */
    public static String getContactID(Context mContext, String _id) {
        Log.i(TAG, "getContactID()");
        String cid = null;
        String selectionPh = Phone._ID + " = ? AND "
                + ContactsContract.Data.MIMETYPE + "=?";
        String[] selectionArgsPh = new String[] {
            _id,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        };
        Cursor phContactCursor = null;
        try {
            phContactCursor = mContext.getContentResolver()
                    .query(ContactsContract.Data.CONTENT_URI, null,
                            selectionPh, selectionArgsPh,
                            null);
            if (phContactCursor != null && phContactCursor.moveToLast()) {
                cid = phContactCursor.getString(phContactCursor
                        .getColumnIndex(Phone.CONTACT_ID));
                return cid;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (phContactCursor != null) {
                phContactCursor.close();
            }
        }
        return null;
    }

    /**
     * Only a stored 1 counts as on; a missing value reads as 0, and any other number also counts
     * as off.
     */
    public static boolean isSOSTurnOn(Context context) {
        int value;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            value = CredentialSettings.System.getInt(context, "safety_enable", 0);
        } else {
            value = Settings.System.getInt(context.getContentResolver(), "safety_enable", 0);
        }
        return (value == 1) ? true : false;
    }

    /**
     * Writes 1 or 0, the values isSOSTurnOn reads, to CredentialSettings from M on and to system
     * Settings below M.
     */
    public static void setSOSOnOff(Context context, boolean isOn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CredentialSettings.System.putInt(context, "safety_enable", isOn ? 1 : 0);
        } else {
            Settings.System.putInt(context.getContentResolver(), "safety_enable", isOn ? 1 : 0);
        }
    }

    /**
     * Same rule as isSOSTurnOn for pref_fall_detection_enable: only 1 counts as on.
     */
    public static boolean isFallDetectTurnOn(Context context) {
        int value;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            value = CredentialSettings.System.getInt(context, "pref_fall_detection_enable", 0);
        } else {
            value = Settings.System.getInt(context.getContentResolver(), "pref_fall_detection_enable", 0);
        }
        return (value == 1) ? true : false;
    }

    /**
     * Stores 1 or 0 in the same store isFallDetectTurnOn reads from.
     */
    public static void setFallDetectOnOff(Context context, boolean isOn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CredentialSettings.System.putInt(context, "pref_fall_detection_enable", isOn ? 1 : 0);
        } else {
            Settings.System.putInt(context.getContentResolver(), "pref_fall_detection_enable", isOn ? 1 : 0);
        }
    }

    /**
     * Parses the wearable's release feature value as an int. Null, empty or non-numeric text falls
     * into the catch and gives 0. Example: "2" gives 2, while "2.1" gives 0.
     */
    public static int getSupportSafetyAssistanceVersion(String deviceId) {
        int version = 0;
        String feature =  StatusUtils.getReleasFeatureWearable(deviceId, "support.safetyassistance.version");
        try{
            version = Integer.valueOf(feature);
        }
        catch(Exception e){
            Log.e(TAG, "Exception e = " + e);
        }
        return version;
    }

    /**
     * Reads send_help_pref with the same rule: only 1 counts as on, and a missing value counts as
     * off.
     */
    public static boolean isSendHelpTurnOn(Context context) {
        int value;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            value = CredentialSettings.System.getInt(context, "send_help_pref", 0);
        } else {
            value = Settings.System.getInt(context.getContentResolver(), "send_help_pref", 0);
        }
        return (value == 1) ? true : false;
    }

    /**
     * Stores send_help_pref as 1 or 0 in the store isSendHelpTurnOn reads.
     */
    public static void setSendHelpOnOff(Context context, boolean isOn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CredentialSettings.System.putInt(context, "send_help_pref", isOn ? 1 : 0);
        } else {
            Settings.System.putInt(context.getContentResolver(), "send_help_pref", isOn ? 1 : 0);
        }
    }
}
