/*
 * Holds one shared wrapper over the private SharedPreferences file, which stores the signature
 * text, a semicolon-joined list of deleted account ids and a first-sync flag. Writes use apply, so
 * the new value is visible to reads at once while the disk write is queued.
 */
package com.samsung.accessory.saproviders.saemail.backend;

import android.content.Context;
import android.content.SharedPreferences;

public class SAEmailPreferences {
    private static final String PREFERENCES_FILE = "SAEmailNotiProvider";

    final SharedPreferences mSharedPreferences;
    private static SAEmailPreferences sPreferences;
    private Context mContext;

    private SAEmailPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; it keeps the context
     * from the first call and ignores later ones.
     */
    public static synchronized SAEmailPreferences getPreferences(Context context) {
        if (sPreferences == null) {
            sPreferences = new SAEmailPreferences(context);
        }
        return sPreferences;
    }

    /**
     * Sets the Signature value which is used by wearable devcie.
     *
     * @param value signature text
     */
    public void setSignturePref(String value) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString("SIGNATURE", value);
        edit.apply();
    }

    /**
     * Returns signature value.
     *
     * @return String
     */
    public String getSignturePref() {
        // With no saved signature this falls back to SAEmailUtils.getDefaultSignature, which is
        // called again on every such read.
        String value = mSharedPreferences.getString("SIGNATURE",SAEmailUtils.getDefaultSignature(mContext));
        return value;
    }

    /**
     * Appends the ID to the IDs String (Seperated by ;) of deleted accounts
     *
     * @param id deleted account ID
     */
    public void setDeletedAccountPref(int id) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        String value = mSharedPreferences.getString("DELETED_ACCOUNT", "");
        // Appends instead of replacing: ids 3 then 7 give "3;7;", and a repeated id is stored
        // again.
        edit.putString("DELETED_ACCOUNT", value + id + ";");
        edit.apply();
    }

    public void setIsFirstSync(Boolean value) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean("firstSync", value);
        edit.apply();
    }

    public boolean getIsFirstSync() {
        // Defaults to true until setIsFirstSync writes a value.
        return mSharedPreferences.getBoolean("firstSync", true);
    }

}
