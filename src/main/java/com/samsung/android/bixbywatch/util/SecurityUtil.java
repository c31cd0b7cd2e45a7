/*
 * Reports sign-in by asking AccountManager for accounts of one fixed type: true when at least one
 * exists, false when none do or the manager is null.
 */
package com.samsung.android.bixbywatch.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class SecurityUtil {

    private static final String TAG = "SecurityUtil";

    public static boolean isSignedIn(Context context) {
        AccountManager manager = AccountManager.get(context);
        if (manager == null) {
            return false;
        }

        Account[] accounts = manager.getAccountsByType("com.osp.app.signin");
        if (accounts.length > 0) {
            return true;
        } else {
            return false;
        }
    }
}
