package com.samsung.android.hostmanager.notification.define;

/**
 * Packages whose notifications are kept from the watch in given states. Only the Samsung contacts
 * packages are named in this tree; the other lists name none, so nothing more is excluded.
 */
public class ExcludeAppList {
    public static final String[] SAMSUNG_CONTACTS = {
            PackageName.Samsung.Application.CONTACTS,
            PackageName.Samsung.Application.CONTACTS_OLD,
            PackageName.Samsung.Application.CONTACTS_OLD_2,
            PackageName.Samsung.Application.CONTACTS_OLD_3
    };
    public static final String[] DEFAULT = {};
    public static final String[] KNOX = {};
    public static final String[] CMC_ENABLED_STATE = {};
    public static final String[] SCS_CONNECTION_STATE = {};
}
