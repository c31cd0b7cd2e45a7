/*
 * Starts an account login and reports its outcome once through a callback. On a Samsung device it
 * launches the account app's sign-in activity and listens for the sign-in, re-sign-in, sign-out
 * and cancel broadcasts, picking the newer or older action names by SDK level. On other devices it
 * opens the web view login activity and listens only for that activity's success broadcast. The
 * single receiver is registered on the calling activity for one login at a time, and it
 * unregisters itself on the first broadcast before the callback runs. Static helpers tell whether
 * the user is signed in, from the account list or from the cached preference token.
 */
package com.samsung.android.gearoplugin.service.samsungaccount;

import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

/**
 * A process-wide singleton whose pending callback and registered context are instance state, so a
 * second requestSALogin replaces the first one's callback and receiver registration.
 */
public class SALoginHelper {
    public static final String TAG = "SA::" + SALoginHelper.class.getSimpleName();

    /**
     * Used only as a fallback action when no activity can be started for the add-account action.
     */
    private static final String SA_ACTION_LOGIN_POPUP = "com.msc.action.samsungaccount.SIGNIN_POPUP";
    private static final String SA_ACTION_LOGIN = "com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT";
    public static final String SAMSUNG_ACCOUNT_TYPE = "com.osp.app.signin";

    /**
     * Actions related with login/logout
     */
    private static final String ACTION_SA_SIGNIN_COMPLETED_FROM_OOS = "com.samsung.account.SAMSUNGACCOUNT_SIGNIN_COMPLETED";
    private static final String ACTION_SA_RESIGNIN_COMPLETED_FROM_OOS = "com.samsung.account.SAMSUNGACCOUNT_RESIGNIN_COMPLETED";
    private static final String ACTION_SA_SIGNOUT_COMPLETED_FROM_OOS = "com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED";
    private static final String ACTION_SA_REGISTRATION_CANCELLED_FROM_OOS = "com.samsung.account.REGISTRATION_CANCELED";
    /**
     * The android.intent.action names are listened for below Android O and the com.samsung.account
     * names from O on; the receiver treats both sets alike.
     */
    private static final String ACTION_SA_SIGNIN_COMPLETED = "android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED";
    private static final String ACTION_SA_RESIGNIN_COMPLETED = "android.intent.action.SAMSUNGACCOUNT_RESIGNIN_COMPLETED";
    private static final String ACTION_SA_SIGNOUT_COMPLETED = "android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED";
    private static final String ACTION_SA_REGISTRATION_CANCELLED = "android.intent.action.REGISTRATION_CANCELED";


    public interface ISALoginResultCallback {
        /**
         * loginResultInBundle comes only from the web view success broadcast and is null if that
         * broadcast lacks the extra; sign-ins through the account app always pass null.
         */
        void onSALoginResult(boolean isLoginSuccess, Bundle loginResultInBundle);
    }

    /**
     * The holder class defers creating the instance until the first getInstance call and relies on
     * class initialization for thread safety.
     */
    private static class LazyHolder {
        private static final SALoginHelper INSTANCE = new SALoginHelper();
    }

    /**
     * Set at the start of each requestSALogin and read by the receiver, so it must be assigned
     * before the receiver is registered.
     */
    private ISALoginResultCallback mCallback;

    /**
     * Context the receiver is currently registered on, or null when it is not registered;
     * unregisterLoginReceiver clears it so unregistering happens once.
     */
    private Context mRegisteredContext;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Unregistering first makes the receiver one-shot: the first broadcast ends the login
            // and later ones are not delivered to it.
            unregisterLoginReceiver();

            switch (action) {
                case ACTION_SA_SIGNIN_COMPLETED:
                case ACTION_SA_SIGNIN_COMPLETED_FROM_OOS:
                case ACTION_SA_RESIGNIN_COMPLETED:
                case ACTION_SA_RESIGNIN_COMPLETED_FROM_OOS:
                    // Account app sign-ins carry no result bundle; the token is fetched afterwards
                    // by the callback's owner, such as SATokenHelper.
                    mCallback.onSALoginResult(true, null);
                    break;
                case "com.samsung.android.app.watchmanager.ACTION_SA_WEBVIEW_LOGIN_SUCCESS":
                    Bundle result = intent.getBundleExtra(SAConst.SA_WEBVIEW_LOGIN_RESULT_BUNDLE_KEY);
                    mCallback.onSALoginResult(true, result);
                    break;
                // Of the registered actions, only sign-out and registration-cancelled reach this
                // branch.
                default :
                    // any other action counts as a failed login
                    mCallback.onSALoginResult(false, null);
                    break;
            }
        }
    };

    /*
     * User interacts with DoSA(or webview login) here.
     */
    public void requestSALogin(Activity context, ISALoginResultCallback callback) {
        Log.d(TAG, "requestSALoginPopup() starts...");

        // Stored before any registration, so a broadcast handled after this call always reaches
        // the new caller's callback.
        mCallback = callback;

        IntentFilter saLoginIntentFilter = new IntentFilter();
        // One device check picks both the login UI and the filter's actions, so the filter matches
        // the broadcasts of the activity that is launched.
        boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
        if (isSamsungDevice) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                saLoginIntentFilter.addAction(ACTION_SA_SIGNIN_COMPLETED_FROM_OOS);
                saLoginIntentFilter.addAction(ACTION_SA_RESIGNIN_COMPLETED_FROM_OOS);
                saLoginIntentFilter.addAction(ACTION_SA_SIGNOUT_COMPLETED_FROM_OOS);
                saLoginIntentFilter.addAction(ACTION_SA_REGISTRATION_CANCELLED_FROM_OOS);
            } else {
                saLoginIntentFilter.addAction(ACTION_SA_SIGNIN_COMPLETED);
                saLoginIntentFilter.addAction(ACTION_SA_RESIGNIN_COMPLETED);
                saLoginIntentFilter.addAction(ACTION_SA_SIGNOUT_COMPLETED);
                saLoginIntentFilter.addAction(ACTION_SA_REGISTRATION_CANCELLED);
            }

            launchSALoginActivity(context);
        } else {
            // only the galaxy store scope is requested through the web view
            saLoginIntentFilter.addAction("com.samsung.android.app.watchmanager.ACTION_SA_WEBVIEW_LOGIN_SUCCESS");
            Intent intent = new Intent(context, SAWebViewActivity.class);
            intent.putExtra("intent_data_scope_key", SAConst.GALAXY_STORE_SCOPE);
            // A failed start is only printed; the receiver is still registered afterwards and
            // waits for a success broadcast.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Drops a receiver left over from an earlier, unfinished login so the single receiver is
        // never registered twice.
        unregisterLoginReceiver();
        if (!isSamsungDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // the web view login result is broadcast from within this app only
            context.registerReceiver(mReceiver, saLoginIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Samsung devices, whose broadcasts come from the account app, and devices below
            // Tiramisu, where the not-exported flag does not exist, register without the flag.
            context.registerReceiver(mReceiver, saLoginIntentFilter);
        }
        // Remembered so the receiver itself or a later request unregisters from this same
        // activity.
        mRegisteredContext = context;
    }

    private void unregisterLoginReceiver() {
        if (mRegisteredContext != null) {
            try {
                mRegisteredContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "unregisterLoginReceiver() receiver was not registered");
            }
            mRegisteredContext = null;
        }
    }

    private void launchSALoginActivity(Activity context) {
        Log.d(TAG, "launchSALoginActivity() starts...");

        // The intent carries this client's id, package and protocol version; the client_secret
        // value is added only at Android M and below.
        Intent signinIntent = new Intent(SA_ACTION_LOGIN);
        signinIntent.putExtra("client_id", SAConst.SCS_CLIENT_ID_OF_HM);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            signinIntent.putExtra("client_secret", "USING_CLIENT_PACKAGE_INFORMATION");
        }
        signinIntent.putExtra("mypackage", "com.samsung.android.gearrplugin");
        signinIntent.putExtra("OSP_VER", "OSP_02");
        signinIntent.putExtra("MODE", "ADD_ACCOUNT");

        try {
            context.startActivityForResult(signinIntent, SAConst.SA_LOGIN_REQUEST_ID);
        } catch (Exception e) {
            e.printStackTrace();

            // If the add-account action could not be started, the same intent is retried as the
            // sign-in popup action with MODE removed and a light theme; a second failure is only
            // logged.
            signinIntent.setAction(SA_ACTION_LOGIN_POPUP);
            signinIntent.removeExtra("MODE");
            signinIntent.putExtra("theme", "light");

            try {
                context.startActivityForResult(signinIntent, SAConst.SA_LOGIN_REQUEST_ID);
            } catch (Exception e1) {
                e1.printStackTrace();
                Log.d(TAG, "launchSALoginActivity() unexpected problem...");
            }
        }
    }

    /*
     * Returns the accounts of the given type, or null without a context or account manager.
     */
    public static Account[] getAccountArray(Context context, String type) {
        if (context != null) {
            AccountManager accountManager = AccountManager.get(context);
            if (accountManager != null) {
                return accountManager.getAccountsByType(type);
            }
        }

        return null;
    }

    public static boolean isSignedIn(Context context) {
        boolean signedIn;
        // On Samsung devices signed in means at least one account of the account type exists;
        // elsewhere it means a non-empty token is cached in preferences, such as one written by
        // tokenBundleToPref.
        if (SharedCommonUtils.isSamsungDevice()) {
            Account[] accounts = SALoginHelper.getAccountArray(context, SAMSUNG_ACCOUNT_TYPE);

            signedIn = (accounts != null && accounts.length > 0);
        } else {
            signedIn = !TextUtils.isEmpty(context.getSharedPreferences(
                    SAConst.SA_PREF_NAME, Context.MODE_PRIVATE)
                    .getString(SAConst.SA_PREF_TOKEN_KEY, ""));
        }

        Log.d(TAG, "isSignedIn() " + signedIn);
        return signedIn;
    }

    private SALoginHelper(){}

    public static SALoginHelper getInstance() {
        return SALoginHelper.LazyHolder.INSTANCE;
    }
}
