/*
 * Maps a comma separated address list to contact names in the same order, querying the contacts
 * phone lookup once per address and falling back to the trimmed address when no name is found.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.debug.Log;

import java.util.ArrayList;

/**
 * Contact names for message addresses. A comma separated list of addresses gives the names in the
 * same order, and an address with no contact stands for itself.
 */
public class SAContact {
    private static final String TAG = "GM/SAContact";

    public static String getContactName(Context context, String addresses) {
        // A null context or an empty list is returned as given, so null stays null.
        if (context == null || TextUtils.isEmpty(addresses)) {
            return addresses;
        }
        ArrayList<String> names = new ArrayList<>();
        for (String address : addresses.split(",")) {
            String trimmed = address.trim();
            // Empty entries, as in "a,,b", are skipped, so the result has only two names.
            if (TextUtils.isEmpty(trimmed)) {
                continue;
            }
            String name = lookupName(context, trimmed);
            names.add(TextUtils.isEmpty(name) ? trimmed : name);
        }
        // Names are joined with a bare comma, so spaces after commas in the input are not kept.
        return TextUtils.join(",", names);
    }

    private static String lookupName(Context context, String address) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            // Only the first matching contact's name is used.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "lookupName e : " + e.getMessage());
        }
        return null;
    }
}
