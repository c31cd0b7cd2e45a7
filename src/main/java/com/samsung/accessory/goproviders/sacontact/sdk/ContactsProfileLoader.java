/*
 * Reads the device owner's profile from the contacts provider. getProfileData copies every profile
 * data row, ordered by lookup key, into a list of DataTableEntries. getProfileRepresentData reads
 * the display name, the name raw contact id and the photo file id from the first profile row. On
 * an exception, the first returns the rows gathered so far and the second returns null.
 */
package com.samsung.accessory.goproviders.sacontact.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Profile;

import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.DataTableEntries;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.ProfileData;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.util.ArrayList;

public class ContactsProfileLoader implements BaseProfileLoader {
    private static final String TAG = "ContactsProfileLoader";
    //sort by lookup key
    private static final String OERDER_BY_DATA_TABLE = "lookup DESC";

    /**
     * Each column is later looked up by name, so their order here does not matter. The Email and
     * Contactables constants resolve to the shared data-table column names.
     */
    private static final String[] PROJECTION_DATA_TABLE = {
            Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Contactables.CONTACT_ID,
            CommonDataKinds.Phone.RAW_CONTACT_ID,
            ContactsContract.CommonDataKinds.Contactables.STARRED,
            Data.IS_PRIMARY,
            Data.IS_SUPER_PRIMARY,
            Data.DATA1,
            Data.DATA2,
            Data.DATA3,
            Data.DATA4,
            Data.DATA5,
            Data.DATA6,
            Data.DATA7,
            Data.DATA8,
            Data.DATA9,
            CommonDataKinds.Email.DATA15,
            CommonDataKinds.Contactables.PHOTO_ID,
            "name_raw_contact_id",
    };
    Context mContext;

    public ContactsProfileLoader(Context context) {
        mContext = context;
    }

    @Override
    public ArrayList<DataTableEntries> getProfileData() {
        SAContactB2LogUtil.I(TAG, "getProfileData() ");
        final Uri CONTENT_URI_PROFILE = Uri.withAppendedPath(Profile.CONTENT_URI, "data");
        ArrayList<DataTableEntries> alDataTableEntries = new ArrayList<>();
        try (Cursor cursor = mContext.getContentResolver().query(CONTENT_URI_PROFILE, PROJECTION_DATA_TABLE, null, null, OERDER_BY_DATA_TABLE)) {
            if (cursor != null) {
                SAContactB2LogUtil.I(TAG, "size of cursor getData-->" + cursor.getCount());
                // A single entry is filled for each row and cloned into the list, so later rows do
                // not change earlier list items.
                DataTableEntries mDataTableEntries = new DataTableEntries();
                while (cursor.moveToNext()) {
                    mDataTableEntries.setmMIMEtype(cursor.getString(cursor.getColumnIndexOrThrow(Data.MIMETYPE)));
                    mDataTableEntries.setmRawContactId(cursor.getString(cursor.getColumnIndexOrThrow(CommonDataKinds.Phone.RAW_CONTACT_ID)));
                    mDataTableEntries.setmStarred(cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Contactables.STARRED)));
                    mDataTableEntries.setmIsPrimary(cursor.getInt(cursor.getColumnIndexOrThrow(Data.IS_PRIMARY)));
                    mDataTableEntries.setmIsSuperPrimary(cursor.getInt(cursor.getColumnIndexOrThrow(Data.IS_SUPER_PRIMARY)));

                    // DATA1 to DATA9 are all read as strings, whatever the row's MIME type.
                    mDataTableEntries.setMdata1(cursor.getString(cursor.getColumnIndex(Data.DATA1)));
                    mDataTableEntries.setMdata2(cursor.getString(cursor.getColumnIndex(Data.DATA2)));
                    mDataTableEntries.setMdata3(cursor.getString(cursor.getColumnIndex(Data.DATA3)));
                    mDataTableEntries.setMdata4(cursor.getString(cursor.getColumnIndex(Data.DATA4)));
                    mDataTableEntries.setMdata5(cursor.getString(cursor.getColumnIndex(Data.DATA5)));
                    mDataTableEntries.setMdata6(cursor.getString(cursor.getColumnIndex(Data.DATA6)));
                    mDataTableEntries.setMdata7(cursor.getString(cursor.getColumnIndex(Data.DATA7)));
                    mDataTableEntries.setMdata8(cursor.getString(cursor.getColumnIndex(Data.DATA8)));
                    mDataTableEntries.setMdata9(cursor.getString(cursor.getColumnIndex(Data.DATA9)));
                    mDataTableEntries.setMdata9(cursor.getString(cursor.getColumnIndex(Data.DATA9)));

                    // DATA15 is read as a blob, not a string.
                    mDataTableEntries.setMdata15(cursor.getBlob(cursor.getColumnIndex(Data.DATA15)));
                    mDataTableEntries.setmPhotoId(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Contactables.PHOTO_ID)));
                    // The Phone constant names the same contact id column that the projection
                    // requests through Contactables.
                    mDataTableEntries.setmContactId(cursor.getString(cursor.getColumnIndexOrThrow(CommonDataKinds.Phone.CONTACT_ID)));
                    mDataTableEntries.setDisplayRawContactId(cursor.getString(cursor.getColumnIndex("name_raw_contact_id")));
                    alDataTableEntries.add(mDataTableEntries.clone());
                }
            }
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
        }
        return alDataTableEntries;
    }

    @Override
    public ProfileData getProfileRepresentData() {
        SAContactB2LogUtil.I(TAG, "getProfileRepresentData: ");
        ProfileData myPr = new ProfileData();

        try (Cursor cursor = mContext.getContentResolver().query(Profile.CONTENT_URI,
                new String[]{Profile.DISPLAY_NAME, "name_raw_contact_id", Profile.PHOTO_FILE_ID},
                null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Data.DISPLAY_NAME and Data.PHOTO_FILE_ID name the same columns as the
                    // Profile constants used in the projection.
                    myPr.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(Data.DISPLAY_NAME)));
                    myPr.setDisplayName_id(cursor.getString(cursor.getColumnIndexOrThrow("name_raw_contact_id")));
                    myPr.setDisplayPhoto_id(cursor.getString(cursor.getColumnIndexOrThrow(Data.PHOTO_FILE_ID)));
                } else {
                    SAContactB2LogUtil.E(TAG, "getProfileRepresentData, cursor is empty!");
                    return null;
                }
            } else {
                SAContactB2LogUtil.E(TAG, "getProfileRepresentData, cursor = null");
                return null;
            }
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
            return null;
        }
        return myPr;
    }
}
