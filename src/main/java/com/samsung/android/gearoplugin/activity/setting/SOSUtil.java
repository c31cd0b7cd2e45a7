/*
 * Reads and writes phone-book rows through the Android contacts provider and keeps a
 * SharedPreferences file of SOS contacts that is broadcast to another component after changes.
 * addNewContactForSoS inserts a raw contact with its phone and name rows in one batch. The lookup
 * helpers then map between raw contact IDs, phone data row _IDs and aggregate contact IDs.
 * migrationData converts old entries, whose values are newline-joined fields, by clearing the file
 * and calling findContactIDs for each entry, which stores the matching phone row _ID against its
 * raw contact ID. Lookups return null, "" or false when nothing matches, and catch
 * IllegalArgumentException from the provider.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SOSUtil{

    private static final String TAG = "SOSUtil";

    /**
     * Out-parameter filled by getUpdatedDataFromContact. The no-arg constructor starts both fields
     * as empty strings, so they stay non-null when no row is found.
     */
    public static class SoSRawContact {
        public String _name;
        public String _number;

        public SoSRawContact() {
            _name = "";
            _number = "";
        }

        public SoSRawContact(String name, String number) {
            _name = name;
            _number = number;
        }
    };

    /**
     * Queries the phone-type data rows that belong to raw contact mraw_id. Returns the _ID of the
     * last row the cursor yields, or null when there are no rows or the query throws
     * IllegalArgumentException.
     */
    public static String findLastIdFromNewRawContact(String mraw_id, Context mContext) {
        Cursor cur = null;
        String contactID = null;

        Log.d(TAG,"findLastIdFromNewRawContact RawContactID" + mraw_id);
        try {
            cur = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE
                            + "=?", new String[]{mraw_id,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);

            if (cur != null) {
                Log.d(TAG,"findLastIdFromNewRawContact - getCount() " + cur.getCount());

                // Each pass overwrites contactID, so when a raw contact has several numbers only
                // the last row's _ID is kept.
                while (cur.moveToNext()) {

                    contactID = cur.getString(cur
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    Log.d(TAG,"found _ID : " + contactID);

                }

            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {

                cur.close();
            }

        }
        Log.d(TAG,"contact does not exist");
        return contactID;

    }

    /**
     * Looks up the phone data row whose _ID is mContactid_ and copies its display name and number
     * into rCon. Returns true once at least one row has been read; on false, rCon keeps whatever
     * it held before.
     */
    public static boolean getUpdatedDataFromContact(String mContactid_, Context mContext, SoSRawContact rCon) {
        Cursor cur = null;
        Log.d(TAG,"id " + mContactid_);
        boolean result = false;

        try {

            cur = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone._ID + " = ? AND " + ContactsContract.Data.MIMETYPE
                            + "=?", new String[]{mContactid_,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);


            if (cur != null) {
                Log.d(TAG,"RAW_CONTACT_ID - getCount() " + cur.getCount());
                int index = 0;
                while (cur.moveToNext()) {
                    Log.d(TAG,"cursor.moveToNext()");
                    rCon._name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    rCon._number = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    Log.d(TAG,"index : " + index + rCon._name + "/" +rCon._number);
                    result=true;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if(cur != null) {
                cur.close();
            }
        }
        Log.d(TAG,"contact does not exist");
        return result;
    }

    /**
     * Sends two updates in one applyBatch call. The first sets the number on phone row _id, the
     * second sets the display name on the structured-name row of rawcontactID. The method returns
     * nothing, and both catch blocks are empty.
     */
    public static void updateContactInPhone(Context context, String _id, String rawcontactID, String name, String number){
        Log.i(TAG, "updateContactInPhone called with contact id = " + _id + " rawcontactID " + rawcontactID + " name = " + name + " number =  " + number );
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Number
        ops.add(ContentProviderOperation
                .newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(
                        ContactsContract.CommonDataKinds.Phone._ID+"=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                        new String[]{_id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE})
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,number)
                .build());

        // Name
        ops.add(ContentProviderOperation
                .newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                        new String[]{rawcontactID, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,name)
                .build());

        try
        {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        }
        catch (RemoteException e)
        {

        }
        catch (OperationApplicationException e)
        {

        }
    }
    /**
     * Builds three inserts: a raw contact, its mobile phone row and its structured-name row. It
     * applies them in one batch and returns one ContentProviderResult per operation in that order,
     * so res[0] refers to the new raw contact. Returns null if applyBatch throws RemoteException
     * or OperationApplicationException.
     */
    public static ContentProviderResult[] addNewContactForSoS(Context context, String strName, String strNum)
    {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // This is index 0, because the raw contact insert is added first. The back-references in
        // the two data-row inserts resolve to the ID the provider assigns to it.
        int rawContactInsertIndex = ops.size();

        ContentProviderResult[] res = null;

        // Marker stored with the name row of contacts created for SOS
        String szToken = "EmergencyGearONS";


        // Null account type and name make a local, device-only raw contact. Suspended aggregation
        // stops the provider from joining it automatically to other contacts.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.AGGREGATION_MODE,ContactsContract.RawContacts.AGGREGATION_MODE_SUSPENDED)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, strNum)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build());

        // The two branches differ only in DISPLAY_NAME. A null or "" strName stores the number as
        // the display name, so the contact is listed under its number.
        if (TextUtils.isEmpty(strName) == true) {
            Log.i(TAG,"name field empty!");
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(StructuredName.RAW_CONTACT_ID,rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, strNum)
                    .withValue(ContactsContract.Data.DATA12,szToken)
                    .build());
        } else {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(StructuredName.RAW_CONTACT_ID,rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, strName)
                    .withValue(ContactsContract.Data.DATA12,szToken)
                    .build());
        }

        try
        {
            Log.i(TAG, " UnitTesting  onSave Contact Saving shared preferemce ContactsContract.AUTHORITY " + ContactsContract.AUTHORITY);
            res = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);

        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        catch (OperationApplicationException e)
        {
            e.printStackTrace();
        }

        return res;
    }
    /**
     * Returns true when the file is empty or every entry converts, and also when a
     * NullPointerException or IndexOutOfBoundsException is caught. Returns false when the first
     * value has no newline or an old value has fewer than three fields. For example, the value
     * "12\nname\nnumber" splits into three parts and leads to findContactIDs(context, file, "12",
     * "number").
     */
    public static boolean migrationData(Context context) {
        Log.d(TAG, "migrationData");
        boolean retData = true;
        try {
            SharedPreferences pref_src = context.getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", 0);

            Map<String, ?> map = pref_src.getAll();
            if (map == null) {
                Log.d(TAG, "migrationData - map is null");
                return false;
            }

            Collection<?> c = map.values();
            Iterator<?> itr = c.iterator();
            if (itr == null) {
                Log.d(TAG, "migrationData - itr is null");
                return false;
            }

            boolean isNeedClearData = true;
            while (itr.hasNext()) {
                String values = (String) itr.next();
                // Any value without a newline is taken as new format, and the method stops with
                // false. If that is the first value, nothing has been cleared yet.
                if (!values.contains("\n")) {
                    Log.d(TAG, "migrationData - this data already migration.");
                    return false;
                } else {
                    // The file is cleared and synced only once, before the first old entry is
                    // converted. findContactIDs then writes the new entries back and syncs again
                    // on each match.
                    if (isNeedClearData) {
                        Log.d(TAG, "migrationData - clear data only once. when old style pref");

                        SharedPreferences.Editor editor = pref_src.edit();
                        editor.clear();
                        editor.apply(); //clear store data
                        isNeedClearData = false;

                        //HostManager Operation
                        syncSOSContactsToHostManager(context);
                    }

                    String[] ar = values.split("\n");
                    // A value needs at least three fields, because index 0 is used as the raw ID
                    // and index 2 as the number. Index 1 is not read.
                    if (ar == null || ar.length < 3) {
                        Log.d(TAG, "migrationData - split data was wrong");
                        return false;
                    }
                    Log.d(TAG, "data:" + ar[0]);
                    findContactIDs(context, "bnr_EMERGENCY_CONTACT_ID", ar[0], ar[2]);
                }
            }
        } catch (NullPointerException ne) {
            Log.d(TAG, ne.toString());
        } catch (IndexOutOfBoundsException ioobe) {
            Log.d(TAG, ioobe.toString());
        }
        return retData;
    }

    /**
     * Copies each preference entry, read through the context returned by
     * FileEncryptionUtils.getEncryptionContext, into a HashMap of strings. It then broadcasts that
     * map as "sos_contacts_data" with "from_hm" set to false. If getAll returns null, an empty map
     * is sent.
     */
    public static void syncSOSContactsToHostManager(Context mContext){

        SharedPreferences mSOSpref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", 0);

            Map<String,?> keys = mSOSpref.getAll();
            Map<String, String> dataMap = new HashMap<String, String>();

            if(keys != null){
                Log.d(TAG,"keys size "+keys.size());
                for(Map.Entry<String,?> entry : keys.entrySet()){
                    String key = String.valueOf(entry.getKey());
                    // String.valueOf turns a null value into the text "null" rather than dropping
                    // the entry.
                    String value = String.valueOf(entry.getValue());
                    Log.d(TAG,"sync sos "+key+" "+value);
                    dataMap.put(key, value);
                }
            }
            else {
                Log.d(TAG,"key null");
            }



        Intent intent = new Intent("com.samsung.android.watchmanager.ACTION_SYNC_SOS_CONTACTS");
        intent.putExtra("from_hm",false);
        intent.putExtra("sos_contacts_data", (HashMap<String, String>)dataMap);
        BroadcastHelper.sendBroadcast(mContext, intent);
    }


    /**
     * Matches _name against RAW_CONTACT_ID on phone-type data rows and returns the aggregate
     * CONTACT_ID of the last matching row. It returns "" rather than null when nothing matches,
     * unlike the sibling lookups.
     */
    public static String getContactID(final Context _ctx, final String _name){
        Log.i(TAG, "getContactID()");
            Cursor cur  = null;
            String contactID = "";
            try
            {
                cur = _ctx.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE
                                + "=?", new String[]{_name,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);

                if(cur != null)
                {
                    while(cur.moveToNext())
                    {
                         contactID = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                        Log.d(TAG,"CONTACT_ID : " + contactID);
                    }
                }
            }

            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if(cur != null)
                {
                    cur.close();
                }
            }
        return contactID;
    }

    /**
     * Matches _name against the phone data row _ID and returns that row's RAW_CONTACT_ID, or null
     * when no row matches or the query throws.
     */
    public static String getRawContactID(final Context _ctx, final String _name){
        Log.i(TAG, "getRawContactID()");
        Cursor cur  = null;
        String contactID = null;
        try
        {
            cur = _ctx.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone._ID + " = ? AND " + ContactsContract.Data.MIMETYPE
                            + "=?", new String[]{_name,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);

            if(cur != null)
            {
                while(cur.moveToNext())
                {
                    contactID = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                    Log.d(TAG, "RawCONTACT_ID : " + contactID);
                }
            }
        }

        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cur != null)
            {
                cur.close();
            }
        }
        return contactID;
    }

    /**
     * Searches in two passes for a phone row whose number equals data exactly. The first pass
     * covers rows whose aggregate CONTACT_ID is _raw_id, the second rows whose RAW_CONTACT_ID is
     * _raw_id. On a match it stores the row _ID mapped to its raw contact ID in the pf_name
     * preferences, broadcasts the sync and returns that _ID.
     */
    public static String findContactIDs(final Context _ctx, String pf_name, String _raw_id, String data){
        Cursor cur_phone  = null;
        String raw_id = _raw_id;
        // Last _ID visited; returned when no row matches the number
        String lastId = _raw_id;

        try
        {
            SharedPreferences sPref = _ctx.getSharedPreferences(pf_name, 0);
            SharedPreferences.Editor editor;
            editor = sPref.edit();

            cur_phone = _ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{_raw_id}, null);

            if(cur_phone != null) {

                Log.d(TAG,raw_id+"_ID - getCount() " + cur_phone.getCount());

                while(cur_phone.moveToNext())
                {
                    String contactId = cur_phone.getString(cur_phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    lastId = contactId;
                    String rawcontactId = cur_phone.getString(cur_phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                    String name = cur_phone.getString(cur_phone.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String num = cur_phone.getString(cur_phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    Log.d(TAG,raw_id+" - "+contactId +" = "+ name +" - "+num);

                    // Plain String.equals is used, so numbers that differ only in formatting, such
                    // as added spaces or dashes, do not match.
                    if (data.equals(num)==true) {
                        Log.d(TAG,"FOUND(c/r/_) :  "+ raw_id+"-"+ rawcontactId +"-"+contactId +" = "+ name +" - "+num);
                        // The first pass stores each row's own RAW_CONTACT_ID, because one
                        // aggregate contact can hold phone rows from several raw contacts.
                        editor.putString(contactId,rawcontactId);
                        editor.apply();
                        //HostManager Operation
                        syncSOSContactsToHostManager(_ctx);
                        return contactId;
                    }
                }
                // Closes the first cursor before the variable is reused. The finally block only
                // closes whatever cur_phone holds last, including a cursor left open by an early
                // return.
                cur_phone.close();
            }

            cur_phone = _ctx.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE
                            + "=?", new String[]{_raw_id,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);

            if(cur_phone != null) {

                Log.d(TAG,"_ID - getCount() " + cur_phone.getCount());

                while(cur_phone.moveToNext())
                {
                    String contactId = cur_phone.getString(cur_phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    lastId = contactId;
                    String name = cur_phone.getString(cur_phone.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String num = cur_phone.getString(cur_phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    if (data.equals(num)==true) {
                        Log.d(TAG,"FOUND(r/_) :  "+ raw_id+"-"+contactId +" = "+ name +" - "+num);
                        // The second query is already filtered to raw contact _raw_id, so that
                        // value itself is stored as the preference value.
                        editor.putString(contactId,raw_id);
                        editor.apply();
                        //HostManager Operation
                        syncSOSContactsToHostManager(_ctx);
                        return contactId;
                    }
                }
            }

        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cur_phone != null)
            {
                cur_phone.close();
            }
        }
        // Reached only without a number match. Returns the _ID of the last row visited in either
        // pass, or _raw_id when neither query returned rows.
        return lastId;
    }

}
