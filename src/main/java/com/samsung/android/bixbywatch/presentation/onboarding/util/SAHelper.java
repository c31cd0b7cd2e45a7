/*
 * Reports whether a user account is signed in. When SimpleUtil's device check passes, hasAccount
 * asks AccountManager for accounts of the type held in PACKAGE_NAME. Otherwise it reads a login id
 * from a private shared-preferences file in the context returned by FileEncryptionUtil.
 * getAccountId always goes through AccountManager and returns null when there is no manager or no
 * account.
 */
package com.samsung.android.bixbywatch.presentation.onboarding.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.bixbywatch.util.FileEncryptionUtil;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

public class SAHelper {
    private static final String TAG = "SAHelper";

    private static final String PACKAGE_NAME = "com.osp.app.signin";
    private static final String SCS_PREF_NAME_HM = "scs_pref_HM";

    public static boolean hasAccount(Context context) {
        if (SimpleUtil.isSamsungDevice()) {
            AccountManager accountManager = AccountManager.get(context);
            if (accountManager == null) {
                PLog.e(TAG, "hasAccount", "AccountManager is null");
                return false;
            }

            Account[] accArr = accountManager.getAccountsByType(PACKAGE_NAME);
            return accArr.length != 0;
        } else {
            Context encryptionContext = FileEncryptionUtil.getEncryptionContext(context);
            SharedPreferences sp = encryptionContext.getSharedPreferences(SCS_PREF_NAME_HM, Context.MODE_PRIVATE);
            // A missing or empty login_id is treated as having no account.
            String accountId = sp.getString("login_id", "");

            return !TextUtils.isEmpty(accountId);
        }
    }

    public static String getAccountId(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager == null) {
            PLog.e(TAG, "getAccountId", "AccountManager is null");
            return null;
        }

        Account[] accArr = accountManager.getAccountsByType(PACKAGE_NAME);
        if (accArr.length == 0) {
            PLog.e(TAG, "getAccountId", "There is no account");
            return null;
        }

        // When several accounts of this type exist, only the first one's name is returned.
        return accArr[0].name;
    }
}
