/*
 * Reads the device owner's profile from a profile content provider and turns it into rows shaped
 * like ContactsContract Data entries. getProfileData fills one SAProfileData in steps: a
 * single-row query supplies name, organization, status message and photo, then a multi-row query
 * sorts phone, email, messenger, web and event items into lists, and the result is converted into
 * DataTableEntries, with emergency-info rows from the system contacts profile appended.
 * getProfileRepresentData runs a lighter name-only query to build a display string paired with a
 * fixed id. The single-row step must run first, because its null result makes the later steps
 * yield nothing. The query methods catch and log their exceptions, so their callers get partial or
 * empty results instead.
 */
package com.samsung.accessory.goproviders.sacontact.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.DataTableEntries;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.MultiItem;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.ProfileData;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.ProfileName;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.SAProfileData;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.util.ArrayList;

/**
 * Profile open DB util
 */

public class SAProfileLoader implements BaseProfileLoader {
    private static final String TAG = "SAProfileLoader";
    /**
     * Provider authority from which both profile URIs below are built.
     */
    private static final String AUTHORITY = "com.samsung.android.mobileservice.profileProvider";

    /**
     * Supplies the ContentResolver for every query in this class.
     */
    Context mContext;

    /**
     * Column names of the single-row profile table; getName and getSingleProfileData each project
     * a different subset of them.
     */
    public static class SingleData {
        public static final String _ID = "_id";
        public static final String PROFILE_GIVEN_NAME = "profile_given_name";
        public static final String PROFILE_FAMILY_NAME = "profile_family_name";
        public static final String PROFILE_PREFIX_NAME = "profile_prefix_name";
        public static final String PROFILE_MIDDLE_NAME = "profile_middle_name";
        public static final String PROFILE_SUFFIX_NAME = "profile_suffix_name";
        public static final String PROFILE_PHONETIC_GIVEN_NAME = "profile_phonetic_given_name";
        public static final String PROFILE_PHONETIC_FAMILY_NAME = "profile_phonetic_family_name";
        public static final String PROFILE_PHONETIC_MIDDLE_NAME = "profile_phonetic_middle_name";
        public static final String CONTACT_PHOTO_BLOB = "contact_photo_blob";
        public static final String CONTACT_PHOTO_MIME = "contact_photo_mime";
        public static final String CONTACT_PHOTO_DATA_ID = "contact_photo_data_id";
        public static final String ACCOUNT_GIVEN_NAME = "account_given_name";
        public static final String ACCOUNT_FAMILY_NAME = "account_family_name";
        public static final String ACCOUNT_NICKNAME = "account_nickname";
        public static final String ACCOUNT_DAY = "account_day";
        public static final String ACCOUNT_MONTH = "account_month";
        public static final String ACCOUNT_SOURCE = "account_source";
        public static final String ACCOUNT_YEAR = "account_year";
        public static final String ACCOUNT_PHOTO = "account_photo";
        public static final String ACCOUNT_GENDER = "account_gender";
        public static final String ACCOUNT_GENDER_VERIFIED = "account_gender_verified";
        public static final String ACCOUNT_VERIFIED = "account_verified";
        public static final String LOCALE = "account_locale";
        public static final String PROFILE_COMPANY = "profile_company";
        public static final String PROFILE_DEPARTMENT = "profile_department";
        public static final String PROFILE_TITLE = "profile_title";
        public static final String PROFILE_NOTE = "profile_note";
        public static final String PROFILE_BIRTHDAY_TYPE = "birthday_profile_type";
        public static final String PROFILE_BIRTHDAY_VALUE = "birthday_profile_value";
        public static final String PROFILE_BIRTHDAY_SOURCE = "birthday_profile_source";
        public static final String ACCOUNT_BIRTHDAY_VERIFIED = "birthday_account_verified";
        public static final String ACCOUNT_BIRTHDAY_SOURCE = "birthday_account_source";
        public static final String PROFILE_VERIFIED = "profile_verified";
        public static final String PROFILE_SOURCE = "profile_source";
        public static final String PROFILE_BIRTHDAY_VERIFIED = "birthday_profile_verified";
        public static final String PROFILE_STATUS_MESSAGE = "profile_status_message";
    }

    /**
     * Columns of the multi-row table that setResultLists reads; the multi query passes a null
     * projection, so every column is returned.
     */
    public static class MultiDataColumn {
        public static final String CONTACT_ID = "contact_id";
        public static final String CATEGORY = "category";
        public static final String TYPE = "type";
        public static final String LABEL = "label";
        public static final String VALUE = "value";
        public static final String CALENDAR_TYPE = "calendat_type";
        public static final String KEY = "key";
    }

    /**
     * Codes compared with the category column in setResultLists; a row with any other value is
     * read into a MultiItem but added to no list.
     */
    public static class Category {
        public static final int MESSENGER_ACCOUNT = 0;
        public static final int PHONE_NUMBER = 1;
        public static final int EMAIL_ADDRESS = 2;
        public static final int WEB_ADDRESS = 3;
        public static final int EVENT = 4;
    }

    private static final String CONTENT = "content://";
    public static final Uri PROFILE_SINGLE_URI = Uri.parse(CONTENT + AUTHORITY + "/new_profile_single");
    public static final Uri PROFILE_MULTI_URI = Uri.parse(CONTENT + AUTHORITY + "/new_profile_multi");

    /**
     * Type strings matched against MultiItem.getType() for phone items; a type outside this set is
     * written as TYPE_CUSTOM with the item's label.
     */
    private static final String PHONE_TYPE_MOBILE = "mobile";
    private static final String PHONE_TYPE_HOME = "home";
    private static final String PHONE_TYPE_WORK = "work";
    private static final String PHONE_TYPE_WORK_FAX = "workFax";
    private static final String PHONE_TYPE_HOME_FAX = "homeFax";
    private static final String PHONE_TYPE_PAGER = "pager";
    private static final String PHONE_TYPE_CALLBACK = "callback";
    private static final String PHONE_TYPE_OTHER = "other";

    /**
     * Email type strings; "custom" has no case of its own and reaches the default branch, which
     * also yields TYPE_CUSTOM with the label.
     */
    private static final String EMAIL_TYPE_HOME = "home";
    private static final String EMAIL_TYPE_WORK = "work";
    private static final String EMAIL_TYPE_OTHER = "other";
    private static final String EMAIL_TYPE_CUSTOM = "custom";

    /**
     * Only event items of exactly this type become entries; other event types are skipped.
     */
    private static final String EVENT_TYPE_BIRTHDAY = "birthday";

    public SAProfileLoader(Context context) {
        this.mContext = context;
    }

    @Override
    public ArrayList<DataTableEntries> getProfileData() {
        SAContactB2LogUtil.secI(TAG, "getProfileData() ");
        SAProfileData saProfileData = new SAProfileData();
        // Returns null when the single-row table is empty, and that null then flows through the
        // next two steps.
        saProfileData = getSingleProfileData(saProfileData);
        // Receives null or the filled object; on null it passes null on, and getDataTableEntries
        // then returns an empty list.
        saProfileData = getMultiItems(saProfileData);
        ArrayList<DataTableEntries> entries = getDataTableEntries(saProfileData);
        // Emergency rows are added only when some profile data produced an entry, so an empty
        // profile yields an empty list.
        if (!entries.isEmpty()) {
            entries.addAll(getProfileEmergencyData());
        }
        return entries;
    }

    @Override
    public ProfileData getProfileRepresentData() {
        SAContactB2LogUtil.I(TAG, "getProfileDisplayData() ");
        ProfileData profileData = new ProfileData();
        ProfileName name = getName();
        // getName returns null when the table has no row or the query throws, and without a name
        // no summary is built.
        if (name == null) {
            // name is necessary
            SAContactB2LogUtil.W(TAG, "profileName null");
            return null;
        }

        profileData.setDisplayName(getProfileDisplayNameAlt(name));
        // The id comes from getContactId and is not read from the provider.
        profileData.setDisplayName_id(getContactId());
        return profileData;
    }

    /**
     * Reads the first row of the single-row table into a ProfileName, or returns null when the
     * cursor is null, empty or the read throws.
     */
    private ProfileName getName() {
        SAContactB2LogUtil.secI(TAG, "getName() ");
        ProfileName profileName = null;
        Cursor cursor = null;
        String[] projecttions = {
                SingleData.PROFILE_PREFIX_NAME,
                SingleData.PROFILE_GIVEN_NAME,
                SingleData.PROFILE_MIDDLE_NAME,
                SingleData.PROFILE_FAMILY_NAME,
                SingleData.PROFILE_SUFFIX_NAME,
                SingleData.PROFILE_PHONETIC_GIVEN_NAME,
                SingleData.PROFILE_PHONETIC_MIDDLE_NAME,
                SingleData.PROFILE_PHONETIC_FAMILY_NAME,
                SingleData.ACCOUNT_NICKNAME,
        };

        try {
            cursor = mContext.getContentResolver().query(PROFILE_SINGLE_URI, projecttions, null, null, null);

            // A null cursor is treated as a count of 0, so both a null and an empty result take
            // this early return.
            if ((cursor != null ? cursor.getCount() : 0) < 1) {
                SAContactB2LogUtil.secF(TAG, "getName : cursor is empty, return null");
                if (cursor != null) {
                    cursor.close();
                }
                return profileName;
            }
            // Only the first row is read; any further rows are ignored.
            cursor.moveToFirst();
            String tmpPrefixName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_PREFIX_NAME));
            String tmpGivenName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_GIVEN_NAME));
            String tmpMiddleName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_MIDDLE_NAME));
            String tmpFamilyName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_FAMILY_NAME));
            String tmpSuffixName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_SUFFIX_NAME));
            String tmpPhoneticGivenName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_PHONETIC_GIVEN_NAME));
            String tmpPhoneticMiddleName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_PHONETIC_MIDDLE_NAME));
            String tmpPhoneticFamilyName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_PHONETIC_FAMILY_NAME));
            String tmpAccountNickname = cursor.getString(cursor.getColumnIndex(SingleData.ACCOUNT_NICKNAME));
            // Argument order must match the ProfileName constructor: prefix, given, middle,
            // family, suffix, three phonetic parts, then nickname.
            profileName = new ProfileName(tmpPrefixName, tmpGivenName, tmpMiddleName, tmpFamilyName, tmpSuffixName, tmpPhoneticGivenName, tmpPhoneticMiddleName, tmpPhoneticFamilyName, tmpAccountNickname);
            cursor.close();
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "getName : " + e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
        }
        return profileName;
    }

    /**
     * Fills the passed object in place from the first row of the single-row table and returns it,
     * or returns null when the table is empty.
     */
    private SAProfileData getSingleProfileData(SAProfileData saProfileData) {
        SAContactB2LogUtil.secI(TAG, "getSingleProfileData() ");
        Cursor cursor = null;

        // Same name columns as getName plus photo, organization and status message columns.
        String[] columns = {SingleData.PROFILE_PREFIX_NAME,
                SingleData.PROFILE_GIVEN_NAME,
                SingleData.PROFILE_MIDDLE_NAME,
                SingleData.PROFILE_FAMILY_NAME,
                SingleData.PROFILE_SUFFIX_NAME,
                SingleData.PROFILE_PHONETIC_GIVEN_NAME,
                SingleData.PROFILE_PHONETIC_MIDDLE_NAME,
                SingleData.PROFILE_PHONETIC_FAMILY_NAME,
                SingleData.ACCOUNT_NICKNAME,
                SingleData.CONTACT_PHOTO_BLOB,
                SingleData.CONTACT_PHOTO_MIME,
                SingleData.PROFILE_COMPANY,
                SingleData.PROFILE_DEPARTMENT,
                SingleData.PROFILE_TITLE,
                SingleData.PROFILE_STATUS_MESSAGE,
        };

        try {
            cursor = mContext.getContentResolver().query(PROFILE_SINGLE_URI, columns, null, null, null);
            if ((cursor != null ? cursor.getCount() : 0) < 1) {
                SAContactB2LogUtil.secF(TAG, "getSingleProfileData: cursor is empty, return null");
                if (cursor != null) {
                    cursor.close();
                }
                // Returning null here, not the passed object, is what stops getMultiItems and
                // getDataTableEntries from producing any entries.
                return null;
            }
            cursor.moveToFirst();

            String tmpPrefixName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_PREFIX_NAME));
            String tmpGivenName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_GIVEN_NAME));
            String tmpMiddleName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_MIDDLE_NAME));
            String tmpFamilyName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_FAMILY_NAME));
            String tmpSuffixName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_SUFFIX_NAME));
            String tmpPhoneticGivenName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_PHONETIC_GIVEN_NAME));
            String tmpPhoneticMiddleName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_PHONETIC_MIDDLE_NAME));
            String tmpPhoneticFamilyName = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_PHONETIC_FAMILY_NAME));
            String tmpAccountNickname = cursor.getString(cursor.getColumnIndex(SingleData.ACCOUNT_NICKNAME));

            String company = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_COMPANY));
            String department = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_DEPARTMENT));
            String title = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_TITLE));
            String statusMessage = cursor.getString(cursor.getColumnIndex(SingleData.PROFILE_STATUS_MESSAGE));
            // The name is set before the other fields, so a later read failure still leaves the
            // name in place on the returned object.
            saProfileData.setName(new ProfileName(tmpPrefixName, tmpGivenName, tmpMiddleName, tmpFamilyName, tmpSuffixName, tmpPhoneticGivenName, tmpPhoneticMiddleName, tmpPhoneticFamilyName, tmpAccountNickname));
            saProfileData.setCompany(company);
            saProfileData.setDepartment(department);
            saProfileData.setProfileTitle(title);
            saProfileData.setStatusMessage(statusMessage);
            // getPhoto
            saProfileData.setPhotoBlob(cursor.getBlob(cursor.getColumnIndex(SingleData.CONTACT_PHOTO_BLOB)));
            cursor.close();
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "getSingleProfileData : " + e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
        }
        // On exception the passed object is returned with whatever fields were set before the
        // failure.
        return saProfileData;
    }

    // Fixed contact id reported for the profile entry
    private String getContactId() {
        return String.valueOf(9223372034707292161L);
    }

    /**
     * Adds the multi-row items to the lists of the given object; a null input is returned
     * unchanged.
     */
    private SAProfileData getMultiItems(SAProfileData saProfileData) {
        SAContactB2LogUtil.secI(TAG, "getMultiItems");

        if (saProfileData != null) {
            // try-with-resources closes the cursor on every exit, including the return from inside
            // the block.
            try (Cursor cursor = mContext.getContentResolver().query(PROFILE_MULTI_URI, null, null, null, null)) {
                if (cursor!= null && cursor.getCount() > 0) {
                    SAContactB2LogUtil.secI(TAG, "size of cursor -->" + cursor.getCount());
                    SAContactB2LogUtil.secI(TAG, "getMultiItems new");
                    // setResultLists mutates the passed object, so if it throws partway, the lists
                    // keep the rows added before the failure.
                    return setResultLists(cursor, saProfileData);
                } else {
                    SAContactB2LogUtil.W(TAG, "getMultiItems : cursor is empty");
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            } catch (Exception e) {
                SAContactB2LogUtil.E(TAG, e.getMessage());
            }
        }

        // Reached when the input is null, the cursor is empty or null, or the query threw; the
        // object is returned with its lists untouched by this method.
        SAContactB2LogUtil.secI(TAG, "getMultiItems origin");
        return saProfileData;
    }

    /**
     * Walks every row of the multi cursor, wraps it in a MultiItem and appends it to the list
     * chosen by its category code.
     */
    private SAProfileData setResultLists(Cursor cursor, SAProfileData saProfileData) {
        SAContactB2LogUtil.secI(TAG, "setResultLists");
        // The cursor comes fresh from the query and starts before the first row, so the first
        // moveToNext lands on row one and every row is visited.
        while (cursor.moveToNext()) {
            int category = cursor.getInt(cursor.getColumnIndex(MultiDataColumn.CATEGORY));
            String value = cursor.getString(cursor.getColumnIndex(MultiDataColumn.VALUE));
            // Web address rows carry no type or label here; both are set to "" without reading
            // those columns.
            String type = category != Category.WEB_ADDRESS ? cursor.getString(cursor.getColumnIndex(MultiDataColumn.TYPE)) : "";
            String label = category != Category.WEB_ADDRESS ? cursor.getString(cursor.getColumnIndex(MultiDataColumn.LABEL)) : "";
            String key = cursor.getString(cursor.getColumnIndex(MultiDataColumn.KEY));

            // Built before the category is checked, so an unknown category creates an item that is
            // then discarded.
            MultiItem multiItem = new MultiItem(value, type, label, key, category);
            switch (category) {
                case Category.MESSENGER_ACCOUNT:
                    saProfileData.getMessengerList().add(multiItem);
                    break;
                case Category.PHONE_NUMBER:
                    saProfileData.getPhoneNumberList().add(multiItem);
                    break;
                case Category.EMAIL_ADDRESS:
                    saProfileData.getEmailAddressList().add(multiItem);
                    break;
                case Category.WEB_ADDRESS:
                    saProfileData.getWebAddressList().add(multiItem);
                    break;
                case Category.EVENT:
                    saProfileData.getEventList().add(multiItem);
                    break;
            }
        }
        cursor.close();
        return saProfileData;
    }

    /**
     * Builds a "family, given" style display string, adding a separator only when something is
     * already in the builder. Example: prefix "Dr", family "Smith", given "Ann", middle "B",
     * suffix "Jr" gives "Dr" then "Dr Smith", "Dr Smith, Ann", "Dr Smith, Ann B" and finally "Dr
     * Smith, Ann B, Jr"; with only given "Ann" the result is "Ann" with no separator.
     */
    private String getProfileDisplayNameAlt(ProfileName name) {
        SAContactB2LogUtil.secI(TAG, "getProfileDisplayNameAlt");

        StringBuilder displayName = new StringBuilder();
        // A null name yields an empty string.
        if (name != null) {
            if (!TextUtils.isEmpty(name.getPrefixName())) {
                displayName.append(name.getPrefixName());
            }

            if (!TextUtils.isEmpty(name.getFamilyName())) {
                if (!TextUtils.isEmpty(displayName)) {
                    displayName.append(" ");
                }
                displayName.append(name.getFamilyName());
            }

            if (!TextUtils.isEmpty(name.getGivenName())) {
                if (!TextUtils.isEmpty(displayName)) {
                    displayName.append(", ");
                }
                displayName.append(name.getGivenName());
            }

            if (!TextUtils.isEmpty(name.getMiddleName())) {
                if (!TextUtils.isEmpty(displayName)) {
                    displayName.append(" ");
                }
                displayName.append(name.getMiddleName());
            }

            if (!TextUtils.isEmpty(name.getSuffixName())) {
                if (!TextUtils.isEmpty(displayName)) {
                    displayName.append(", ");
                }
                displayName.append(name.getSuffixName());
            }
        }
        return displayName.toString();
    }

    /**
     * Converts the profile into ContactsContract-style rows in a fixed order: name, phones,
     * emails, organization, photo, then birthday events; the messenger and web lists are not used
     * here.
     */
    private ArrayList<DataTableEntries> getDataTableEntries(SAProfileData saProfileData) {
        SAContactB2LogUtil.I(TAG, "getDataTableEntries: ");
        ArrayList<DataTableEntries> results = new ArrayList<>();
        // A null profile, as produced by an empty single-row table, gives an empty list.
        if (saProfileData == null) {
            return results;
        }

        if (saProfileData.getName() != null) {
            DataTableEntries entries = new DataTableEntries();
            entries.setmMIMEtype(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);

            // Uses the StructuredName layout: data2 given, data3 family, data4 prefix, data5
            // middle, data6 suffix, data7 to data9 phonetic given, middle and family; the nickname
            // is not written.
            entries.setMdata2(saProfileData.getName().getGivenName());
            entries.setMdata3(saProfileData.getName().getFamilyName());
            entries.setMdata4(saProfileData.getName().getPrefixName());
            entries.setMdata5(saProfileData.getName().getMiddleName());
            entries.setMdata6(saProfileData.getName().getSuffixName());
            entries.setMdata7(saProfileData.getName().getPhoneticGivenName());
            entries.setMdata8(saProfileData.getName().getPhoneticMiddleNmae());
            entries.setMdata9(saProfileData.getName().getPhoneticFamilyName());

            results.add(entries);
        }

        if (saProfileData.getPhoneNumberList() != null && !saProfileData.getPhoneNumberList().isEmpty()) {
            for (MultiItem item : saProfileData.getPhoneNumberList()) {
                DataTableEntries entries = new DataTableEntries();
                entries.setmMIMEtype(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                // Maps the provider's type string to the Phone TYPE_* constant, stored as its
                // decimal string in data2.
                switch (item.getType()) {
                    case PHONE_TYPE_HOME:
                        entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_HOME));
                        break;
                    case PHONE_TYPE_WORK:
                        entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_WORK));
                        break;
                    case PHONE_TYPE_WORK_FAX:
                        entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK));
                        break;
                    case PHONE_TYPE_HOME_FAX:
                        entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME));
                        break;
                    case PHONE_TYPE_PAGER:
                        entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_PAGER));
                        break;
                    case PHONE_TYPE_OTHER:
                        entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_OTHER));
                        break;
                    case PHONE_TYPE_CALLBACK:
                        entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK));
                        break;
                    case PHONE_TYPE_MOBILE:
                        entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE));
                        break;
                    // Any unlisted type, including an empty string, becomes TYPE_CUSTOM with the
                    // provider label in data3, the column Phone uses for custom labels.
                    default:
                        entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM));
                        entries.setMdata3(item.getLabel());
                        break;
                }
                // The number goes into data1 and also into data4, the column Phone uses for the
                // normalized number.
                entries.setMdata1(item.getValue());
                entries.setMdata4(item.getValue());
                results.add(entries);
            }
        }

        // Email entries follow the same type-mapping pattern as phones but write only data1, with
        // no data4 copy.
        if (saProfileData.getEmailAddressList() != null && !saProfileData.getEmailAddressList().isEmpty()) {
            for (MultiItem item : saProfileData.getEmailAddressList()) {
                DataTableEntries entries = new DataTableEntries();
                entries.setmMIMEtype(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                switch (item.getType()) {
                    case EMAIL_TYPE_HOME:
                        entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_HOME));
                        break;
                    case EMAIL_TYPE_WORK:
                        entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_WORK));
                        break;
                    case EMAIL_TYPE_OTHER:
                        entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_OTHER));
                        break;
                    // Unlisted email types, "custom" included, become TYPE_CUSTOM with the label
                    // in data3.
                    default:
                        entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM));
                        entries.setMdata3(item.getLabel());
                        break;
                }
                entries.setMdata1(item.getValue());
                results.add(entries);
            }
        }

        // An organization entry is added only for a non-empty company; title and department alone
        // produce no entry.
        if (saProfileData.getCompany() != null && !saProfileData.getCompany().isEmpty()) {
            DataTableEntries entries = new DataTableEntries();
            entries.setmMIMEtype(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            entries.setMdata1(saProfileData.getCompany());
            // Organization layout: data1 company, data4 title, data5 department; title and
            // department may be null.
            entries.setMdata4(saProfileData.getProfileTitle());
            entries.setMdata5(saProfileData.getDepartment());
            results.add(entries);
        }

        if (saProfileData.getPhotoBlob() != null) {
            DataTableEntries entries = new DataTableEntries();
            entries.setmMIMEtype(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            // Photo entries carry only the raw bytes in data15.
            entries.setMdata15(saProfileData.getPhotoBlob());
            results.add(entries);
        }

        if (saProfileData.getEventList() != null && !saProfileData.getEventList().isEmpty()) {
            for (MultiItem item : saProfileData.getEventList()) {
                DataTableEntries entries = new DataTableEntries();
                entries.setmMIMEtype(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
                // Entries are created for every event item, but only birthday items are added,
                // with the date string in data1 and TYPE_BIRTHDAY in data2.
                if (item.getType().equals(EVENT_TYPE_BIRTHDAY)) {
                    entries.setMdata1(item.getValue());
                    entries.setMdata2(String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY));
                    results.add(entries);
                }
            }
        }

        return results;
    }

    /**
     * Reads rows of one vendor mime type from the system contacts profile data table and copies
     * each into a DataTableEntries.
     */
    private ArrayList<DataTableEntries> getProfileEmergencyData() {
        String[] columns = new String[]{
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.Data.STARRED,
                ContactsContract.Data.IS_PRIMARY,
                ContactsContract.Data.IS_SUPER_PRIMARY,
                ContactsContract.Data.DATA1,
                ContactsContract.Data.DATA2,
                ContactsContract.Data.DATA3,
                ContactsContract.Data.DATA4,
                ContactsContract.Data.DATA5,
                ContactsContract.Data.DATA6,
                ContactsContract.Data.DATA7,
                ContactsContract.Data.DATA8,
                ContactsContract.Data.DATA9,
                ContactsContract.Data.DATA15,
                ContactsContract.Data.PHOTO_ID,
                "name_raw_contact_id",
        };

        // Bound through the selection argument below, so only rows whose MIMETYPE equals this
        // string are returned.
        final String mimeType = "vnd.sec.cursor.item/emergency_info";
        SAContactB2LogUtil.I(TAG, "getEmergencyData() ");

        // Profile.CONTENT_URI with "data" appended addresses the data rows of the device owner's
        // profile in the system contacts provider.
        Uri profileUri = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data");
        ArrayList<DataTableEntries> resultsList = new ArrayList<>();

        try (Cursor cursor = mContext.getContentResolver().query(profileUri, columns,
                ContactsContract.Data.MIMETYPE + "=?", new String[]{mimeType}, null);) {
            if (cursor != null) {
                SAContactB2LogUtil.I(TAG, "size of cursor getData-->" + cursor.getCount());

                // One object is reused for every row; each row overwrites all its fields before a
                // clone is added, so the list holds one clone per row.
                DataTableEntries entries = new DataTableEntries();
                while (cursor.moveToNext()) {
                    // The OrThrow lookups throw when a column is absent, and the catch below then
                    // returns the rows collected before that point.
                    entries.setmMIMEtype(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE)));
                    entries.setmRawContactId(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID)));
                    entries.setmStarred(cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.STARRED)));
                    entries.setmIsPrimary(cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.IS_PRIMARY)));
                    entries.setmIsSuperPrimary(cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Data.IS_SUPER_PRIMARY)));
                    entries.setMdata1(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA1)));
                    entries.setMdata2(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA2)));
                    entries.setMdata3(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA3)));
                    entries.setMdata4(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA4)));
                    entries.setMdata5(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA5)));
                    entries.setMdata6(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA6)));
                    entries.setMdata7(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA7)));
                    entries.setMdata8(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA8)));
                    entries.setMdata9(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA9)));
                    entries.setMdata9(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA9)));
                    entries.setMdata15(cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA15)));
                    entries.setmPhotoId(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHOTO_ID)));
                    entries.setmContactId(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID)));
                    // Read by literal name because it is not a constant in ContactsContract.
                    entries.setDisplayRawContactId(cursor.getString(cursor.getColumnIndex("name_raw_contact_id")));
                    resultsList.add(entries.clone());
                }

            } else {
                // A null cursor leaves the list empty.
                SAContactB2LogUtil.E(TAG, "getProfileEmergencyData cursor is null !");
            }
        } catch (Exception e) {
            // Any failure is logged and the rows collected so far are still returned.
            SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
        }
        return resultsList;
    }
}
