package com.samsung.accessory.goproviders.sacontact.db;

import android.net.Uri;

/**
 * The contract of the accessory contacts store (SAContactsProvider over SAContacts.db): its uris
 * and the column lists read from it and from the phone's contacts provider.
 */
public final class SAContactDBContract {
    public static final String AUTHORITY = "com.samsung.GearR.sacontacts";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    private SAContactDBContract() {
    }

    /** The raw_contacts table. */
    public static final class RawContacts {
        public static final String PATH = "raw_contacts";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);

        private RawContacts() {
        }
    }

    /** The data rows: read from the view joined with raw_contacts, written to the data table. */
    public static final class Data {
        public static final String PATH = "data";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);

        private Data() {
        }
    }

    private static final String[] DATA_COLUMNS = {
            "raw_contact_id", "contact_id", "display_name", "display_name_alt", "name_raw_contact_id",
            "photo_id", "photo_file_id", "starred", "is_primary", "is_super_primary", "mimetype",
            "data_version", "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8",
            "data9", "data10", "data11", "data12", "data13", "data14", "data15"
    };

    private static String[] with(String[] head, String[] tail) {
        String[] all = new String[head.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }

    /** Raw contacts of the accessory store. */
    public static final String[] PROJECTION_RAW_CONTACTS = {
            "_id", "raw_contact_id", "contact_id", "display_name", "display_name_alt", "name_raw_contact_id",
            "photo_id", "photo_file_id", "starred", "contact_last_updated_timestamp", "device_name"
    };

    /** Data rows of the accessory store. */
    public static final String[] PROJECTION_DATA = with(new String[]{"_id", "data_id"}, DATA_COLUMNS);

    /** Contacts of the phone's contacts provider. */
    public static final String[] PROJECTION_CONTACTS_FROM_CONTACTSDB = {
            "_id", "name_raw_contact_id", "display_name", "display_name_alt", "photo_id", "photo_file_id",
            "starred", "contact_last_updated_timestamp"
    };

    /** Data rows of the phone's contacts provider, keyed by their _id. */
    public static final String[] PROJECTION_VIEWDATA_FROM_CONTACTSDB = with(new String[]{"_id"}, DATA_COLUMNS);

    /** Data rows of the accessory store, keyed by data_id (the phone's data _id). */
    public static final String[] PROJECTION_VIEWDATA_FROM_SACOTNACTS = with(new String[]{"_id", "data_id"}, DATA_COLUMNS);

    /** Photo rows of the accessory store. */
    public static final String[] PROJECTION_PHOTO_DATA_FROM_SACOTNACTS = with(new String[]{"_id", "data_id"}, DATA_COLUMNS);

    /**
     * Join keys of the two data cursors; each side is sorted by these same columns.
     */
    public static final String[] PROJECTION_DATA_COMPARE_FROM_COTNACTS = {"raw_contact_id", "_id"};
    public static final String[] PROJECTION_DATA_COMPARE_FROM_SACOTNACTS = {"raw_contact_id", "data_id"};
}
