/*
 * Keeps push-related values in one private SharedPreferences file, "pushservice_pref_data", opened
 * through the context returned by FileEncryptionUtils.getEncryptionContext. The generic getter and
 * setter dispatch on the runtime type of the value passed and handle only String, Boolean and
 * Long. In the getter, the default argument also serves as the type hint. The KEY_ constants name
 * the entries the push code reads and writes.
 */
package com.samsung.android.hostmanager.pushService;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.log.HMLog;

public class PushServicePrefUtil {
    public static String TAG = "[PUSH]" + PushServicePrefUtil.class.getSimpleName();
    private static String mPrefName = "pushservice_pref_data";
    
    public static String KEY_REG_ID = "reg_id";
    public static String KEY_COUNTRY_CODE = "country_code";
    public static String KEY_SPPGPG_URL = "spp_gpg_server";
    public static String KEY_SPPC_TOKEN = "gearSPPCDeviceToken";
    public static String KEY_DISCONN_TIME = "disconnect_time";
    public static String KEY_REQUEST_INSTALL_SPP = "request_install_spp";
    public static String KEY_IS_SEND_REG_ID = "is_send_reg_id";
    
    /**
     * Removes every entry, including the stored registration id and country code, so the next
     * isGCMServiceSupported call on a non-Samsung phone probes again.
     */
    public static void clearPushServicePreference(Context context) {
        context = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences pref = context.getSharedPreferences(mPrefName, 0);
        pref.edit().clear().apply();
    }
    
    /**
     * The default's type picks the reader: passing "" reads a string, while a null or Integer
     * default is logged and returned unchanged. A stored value of a different type throws
     * ClassCastException, which is printed, and the default is returned. Example:
     * getPrefGenericValue(ctx, KEY_REG_ID, "") returns "" when no id is stored.
     */
    public static <T> T getPrefGenericValue(Context context, String key, T value) {
        context = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences pref = context.getSharedPreferences(mPrefName, 0);
        try {
            if(value instanceof String) {
                value = (T) pref.getString(key, (String)value);
            } else if(value instanceof Boolean) {
                value = (T) Boolean.valueOf(pref.getBoolean(key, ((Boolean)value).booleanValue()));
            } else if(value instanceof Long) {
                value = (T) Long.valueOf(pref.getLong(key, ((Long)value).longValue()));
            } else {
                HMLog.d(TAG, "setPrefStringValue() can't find out value type");
            }
        } catch(ClassCastException e) {
            e.printStackTrace();
        }
        
        return value;
    }
    
    /**
     * A null value is dropped without removing the existing entry, and unsupported types are
     * logged and skipped. apply() writes to disk asynchronously, but later reads in the same
     * process already see the new value.
     */
    public static <T> void setPrefGenericValue(Context context, String key, T value) {
        if(value == null) {
            HMLog.d(TAG, "setPrefStringValue() value to write is null");
            return;
        }
        
        context = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences pref = context.getSharedPreferences(mPrefName, 0);
        
        if(value instanceof String) {
            pref.edit().putString(key, (String)value).apply();
        } else if(value instanceof Boolean) {
            pref.edit().putBoolean(key, (Boolean)value).apply();
        } else if(value instanceof Long) {
            pref.edit().putLong(key, (Long)value).apply();
        } else {
            HMLog.d(TAG, "setPrefStringValue() can't find out value type");
        }
    }
    
}
