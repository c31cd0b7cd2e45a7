/*
 * Lists emergency contacts from the contacts provider. It first queries an emergency endpoint for
 * rows whose default_emergency value is 2 or 3. If that query throws, it queries the contacts of
 * the "ICE" group instead. Both paths sort by display name and copy each row into
 * EmergencyContacts through a reused object that is cloned per row. The group path never sets the
 * default-emergency field.
 */
package com.samsung.accessory.goproviders.sacontact.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.EmergencyContacts;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.util.ArrayList;

public class EmergencySyncManager {
    private static final String TAG = "SAEmergencySyncManager";
    private static final String DEFAULT_EMERGENCY = "default_emergency";
    private Context mContext;
    private final Uri EMERGENCY_CONTACTS_URI = Uri.parse("content://com.android.contacts/emergency");
    /**
     * Columns for the primary query; "number" and default_emergency are given as literal column
     * names.
     */
    private String[] mEmergencyContactProjectionSamsungDevice = {
            CommonDataKinds.Phone._ID,
            CommonDataKinds.Phone.DISPLAY_NAME,
            "number",
            DEFAULT_EMERGENCY
    };
    /**
     * Builds groups/title/ICE/contacts with the query parameters emergency=1 and defaultId=0, and
     * is used only by the fallback query.
     */
    private Uri mEmergencyGroupUri = ContactsContract.Groups.CONTENT_URI.buildUpon()
            .appendEncodedPath("title").appendEncodedPath("ICE")
            .appendEncodedPath("contacts").appendQueryParameter("emergency", "1").appendQueryParameter("defaultId", "0").build();

    private String[] mEmergencyGroupContactProjection = {
            CommonDataKinds.GroupMembership._ID,
            CommonDataKinds.GroupMembership.DISPLAY_NAME,
            CommonDataKinds.Phone.NUMBER};


    public EmergencySyncManager(Context context) {
        SAContactB2LogUtil.I(TAG, "EmergencySyncManager constructor");
        mContext = context;

    }

    /**
     * Only an exception triggers the fallback; a null cursor or an empty result returns an empty
     * list. If the exception happens mid-loop, the partial list is discarded and replaced by the
     * group result.
     */
    public ArrayList<EmergencyContacts> getAllEmergencyData() {
        // Rows with any other default_emergency value, or a null one, are excluded.
        String defaultEmergencyWhereClause = DEFAULT_EMERGENCY + " = 2 OR " + DEFAULT_EMERGENCY + " = 3 ";
        SAContactB2LogUtil.secI(TAG, "getAllEmergencyData adding where clause to fetch default emergency 2 or 3 ");
        ArrayList<EmergencyContacts> emergencyContactsArrayList = new ArrayList<>();
        try (Cursor cursorEmergency = mContext.getContentResolver().query(EMERGENCY_CONTACTS_URI,
                    mEmergencyContactProjectionSamsungDevice,
                    defaultEmergencyWhereClause,
                    null,
                    CommonDataKinds.Phone.DISPLAY_NAME)) {

            if (cursorEmergency != null) {
                SAContactB2LogUtil.secI(TAG, "Cursur count: " + cursorEmergency.getCount());
                // A single object is refilled for each row and a clone is added, so list entries
                // stay independent.
                EmergencyContacts mEmergencyContacts = new EmergencyContacts();
                while (cursorEmergency.moveToNext()) {
                    mEmergencyContacts.setId(cursorEmergency.getInt(cursorEmergency.getColumnIndex(CommonDataKinds.Phone._ID)));
                    mEmergencyContacts.setName(cursorEmergency.getString(cursorEmergency.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
                    mEmergencyContacts.setNumber(cursorEmergency.getString(cursorEmergency.getColumnIndex("number")));
                    mEmergencyContacts.setDefaultEmergency(cursorEmergency.getString(cursorEmergency.getColumnIndex(DEFAULT_EMERGENCY)));
                    emergencyContactsArrayList.add(mEmergencyContacts.clone());
                }
            }
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "getAllEmergencyData, SQLiteException :" + e.getMessage());
            emergencyContactsArrayList = getEmergencyGroupData();
        }
        return emergencyContactsArrayList;
    }

    /**
     * Failures are logged, not rethrown, and the list gathered up to that point is returned.
     */
    private ArrayList<EmergencyContacts> getEmergencyGroupData() {
        SAContactB2LogUtil.I(TAG, "getEmergencyGroupData");
        ArrayList<EmergencyContacts> emergencyContactsArrayList = new ArrayList<>();
        try (Cursor cursorEmergency = mContext.getContentResolver().query(mEmergencyGroupUri,
                mEmergencyGroupContactProjection,
                null,
                null,
                CommonDataKinds.Phone.DISPLAY_NAME)) {

            if (cursorEmergency != null) {
                SAContactB2LogUtil.secI(TAG, "Cursor count: " + cursorEmergency.getCount());
                EmergencyContacts mEmergencyContacts = new EmergencyContacts();
                while (cursorEmergency.moveToNext()) {
                    mEmergencyContacts.setId(cursorEmergency.getInt(cursorEmergency.getColumnIndex(CommonDataKinds.Phone._ID)));
                    mEmergencyContacts.setName(cursorEmergency.getString(cursorEmergency.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));
                    mEmergencyContacts.setNumber(cursorEmergency.getString(cursorEmergency.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
                    emergencyContactsArrayList.add(mEmergencyContacts.clone());
                }
            }
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "getEmergencyGroupData, SQLiteException :" + e.getMessage());
        }
        return emergencyContactsArrayList;
    }
}
