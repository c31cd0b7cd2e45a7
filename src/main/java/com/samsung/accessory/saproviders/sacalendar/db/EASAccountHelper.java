/*
 * Finds Exchange calendars whose mail account has a screen-lock password policy. getEASAccountList
 * queries the calendar provider for calendars of the two Exchange account types. For each one it
 * asks isAppliedScreenLockPolicy whether the account with that email address has a non-zero
 * PasswordMode policy in the email provider. Only calendars that pass are returned, keyed by
 * calendar id.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.SparseArray;

import com.samsung.accessory.saproviders.sacalendar.utils.Log;
import com.samsung.accessory.saproviders.saemail.SAEmailConfig;

class EASAccountHelper {

    private static final String TAG = "EASAccountHelper";

    private EASAccountHelper() {
        // Private constructor. Does nothing.
    }

    /**
     * Returns an empty array rather than null when the query yields no rows or no account passes
     * the policy check.
     */
    static SparseArray<String> getEASAccountList(final ContentResolver resolver) {
        final SparseArray<String> easAccounts = new SparseArray<>();
        String[] projection = new String[] {
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.ACCOUNT_TYPE
        };
        String selection = CalendarContract.Calendars.ACCOUNT_TYPE + "='com.samsung.android.exchange'" +
                " OR " + CalendarContract.Calendars.ACCOUNT_TYPE + "='com.android.exchange'";

        try (Cursor cursor = resolver.query(
                CalendarContract.Calendars.CONTENT_URI, projection, selection, null, null)) {
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection order: 0 is the calendar id, read as an
                    // int to key the SparseArray, and 1 is the account name.
                    int calendarId = cursor.getInt(0);
                    String accountName = cursor.getString(1);
                    if (isAppliedScreenLockPolicy(resolver, accountName)) {
                        easAccounts.put(calendarId, accountName);
                    }
                }
            }
        }

        return easAccounts;
    }

    private static boolean isAppliedScreenLockPolicy(final ContentResolver resolver,
            final String emailAddress) {
        // Stays -1 if the account lookup throws; the policy query then still runs, with account_id
        // = -1.
        long accountId = -1;

        Uri accountUri = SAEmailConfig.getAccountUri();
        try (Cursor cursor = resolver.query(accountUri, new String[]{"_id"}, "emailAddress=?",
                new String[]{emailAddress}, null)) {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                accountId = cursor.getLong(0);
            } else {
                // With no account row for this email address, no policy can apply.
                return false;
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception on isAppliedScreenLockPolicy : " + e.getMessage());
        }

        // The last "PasswordMode" row decides the result
        boolean applied = false;
        Uri policyUri = SAEmailConfig.getPolicyUri();
        try (Cursor policyCursor =
                     resolver.query(policyUri, null, "account_id = " +accountId, null, null)) {
            if (policyCursor != null && policyCursor.getCount() != 0) {
                while (policyCursor.moveToNext()) {
                    // Rows are matched by their name column; the value column is read as an int,
                    // and any non-zero number counts as applied.
                    if ("PasswordMode".equals(policyCursor.getString(
                            policyCursor.getColumnIndex("name")))) {
                        int value = policyCursor.getInt(policyCursor.getColumnIndex("value"));
                        applied = value != 0;
                    }
                }
            }
        } catch (Exception e) {
            // A failed policy query is logged and leaves the result as it stood, which is false
            // unless an earlier row set it.
            Log.i(TAG, "Exception on isAppliedScreenLockPolicy : " + e.getMessage());
        }
        return applied;
    }
}
