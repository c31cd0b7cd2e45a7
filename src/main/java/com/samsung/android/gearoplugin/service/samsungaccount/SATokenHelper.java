/*
 * Delivers account token data to a caller's callback, logging the user in first when needed.
 * requestSATokenData checks sign-in and expiry: with a cached, unexpired token it answers from
 * preferences; otherwise on Samsung devices it binds the account service and asks it for an access
 * token, and elsewhere it reruns the web view login and passes on that login's result bundle. The
 * bind, the service's token callback and the login callback all end in the one response callback
 * stored by the latest request. Successful service tokens are written to preferences, then the
 * service callback is unregistered and the service unbound. A test mode, detected by a named entry
 * in external storage, forces expiry and saves SAConst.DUMMY_TOKEN as the token.
 */
package com.samsung.android.gearoplugin.service.samsungaccount;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Gets Samsung Account tokens, through the SA service on Samsung devices
 * and through the web view login elsewhere, and caches them in preferences.
 */
public class SATokenHelper {
    private static final String TAG = "SA::" + SATokenHelper.class.getSimpleName();
    private static final String SAMSUNG_ACCOUNT_PACKAGE = "com.osp.app.signin";
    private static final String SAMSUNG_ACCOUNT_REQUEST = "com.msc.action.samsungaccount.REQUEST_SERVICE";
    private static final String SAMSUNG_ACCOUNT_CLASS_NAME = "com.msc.sa.service.RequestService";
    /**
     * Volatile because they are written by the connection callbacks and read from the token
     * callback and callers; isServiceBound needs both non-null.
     */
    private volatile ISAService mISaService = null;
    private volatile SACallback mSACallback;
    /**
     * True while the current request asks for a refreshed token; makes requestTokenToSAClient send
     * the cached token as expired.
     */
    private boolean mIsTokenExpired = false;
    /**
     * Code returned by registerCallback for the current service request, used to request the token
     * and later to unregister the callback.
     */
    private String mRegistrationCode = null;
    /**
     * Counts expired-token requests for the life of the instance; it only ever increases, so once
     * it reaches MAX_REQUEST_COUNT every later expired request returns without calling back.
     */
    private int mRequestCounter = 0;
    /**
     * Callback of the most recent requestSATokenData; a new request replaces it, so only the
     * latest caller hears results.
     */
    private ISATokenResponseCallback mResponseCallback = null;

    private SALoginHelper.ISALoginResultCallback mLoginCallback = new SALoginHelper.ISALoginResultCallback() {
        @Override
        public void onSALoginResult(boolean isLoginSuccess, Bundle loginResult) {
            Log.d(TAG, "onSALoginResult() isSuccess : " + isLoginSuccess);

            if (isLoginSuccess) {
                // On Samsung devices a login success only means signed in; the token is then
                // fetched from the service, binding it first if needed.
                if (SharedCommonUtils.isSamsungDevice()) {
                    if (isServiceBound()) {
                        requestTokenToSAClient();
                    } else {
                        bindSAService(); // this will bring to requestTokenToSAClient()
                    }
                } else {
                    // The web view result bundle is passed through unchanged, and nothing is
                    // written to preferences on this path.
                    mResponseCallback.onReceivedTokenData(true, loginResult);
                }
            } else {
                mResponseCallback.onReceivedTokenData(false, null);
            }
        }
    };

    /**
     * The holder class defers creating the singleton until the first getInstance call.
     */
    private static class LazyHolder {
        private static final SATokenHelper INSTANCE = new SATokenHelper();
    }

    private SATokenHelper() {
    }

    public static SATokenHelper getInstance() {
        return SATokenHelper.LazyHolder.INSTANCE;
    }

    public boolean isServiceBound() {
        // Both the service proxy and the callback stub are needed before a request can be sent.
        boolean isBound = (mISaService != null) && (mSACallback != null);
        Log.i(TAG, "isServiceBound() isBound : " + isBound);

        return isBound;
    }
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i(TAG, "mServiceConnection.onServiceConnected() SA service is bound...");

            // A new SACallback stub is made on each connection and is registered with the service
            // on every token request.
            mISaService = ISAService.Stub.asInterface(iBinder);
            mSACallback = new SACallback();

            // Binding is only started to fetch a token, so the request goes out as soon as the
            // service connects.
            requestTokenToSAClient();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i(TAG, "mServiceConnection.onServiceDisconnected() SA service is unbound...");
            // Clearing both makes isServiceBound false, so the next token request binds again.
            mISaService = null;
            mSACallback = null;
        }
    };

    public void bindSAService() {
        Intent intent = new Intent(SAMSUNG_ACCOUNT_REQUEST);
        intent.setClassName(SAMSUNG_ACCOUNT_PACKAGE, SAMSUNG_ACCOUNT_CLASS_NAME);
        // Bound on the application context rather than the activity, so the binding does not
        // depend on the calling screen; BIND_AUTO_CREATE starts the service if it is not running.
        HostManagerApplication.getAppContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        HostManagerApplication.getAppContext().unbindService(mServiceConnection);
        // Cleared here because unbinding does not deliver onServiceDisconnected, and
        // isServiceBound must report false at once.
        mISaService = null;
        mSACallback = null;
    }

    public interface ISATokenResponseCallback {
        void onReceivedTokenData(boolean isGetTokenSuccess, Bundle responseInfo);
    }

    /**
     * Delivers the token data to the callback, logging in first if needed.
     *
     * @param tokenExpired whether the cached token is known to be expired
     */
    public void requestSATokenData(Activity activity, boolean tokenExpired, ISATokenResponseCallback callback) {
        mResponseCallback = callback;

        // The test entry forces the expired path even when the caller passes false.
        boolean isTokenExpiredTest = isSATokenExpiredTest();
        mIsTokenExpired = tokenExpired || isTokenExpiredTest;
        boolean isSignedIn = SALoginHelper.isSignedIn(activity);
        Log.d(TAG, "requestSATokenData() starts... isSignedIn : " + isSignedIn
                + " isTokenExpiredTest : " + isTokenExpiredTest
                + " tokenExpired : " + tokenExpired);

        // Only expired requests count toward the limit; at MAX_REQUEST_COUNT a toast is shown and
        // the callback is never invoked. For example, if the limit were 3, the fourth expired
        // request would stop here.
        if (mIsTokenExpired) {
            if (mRequestCounter == SAConst.MAX_REQUEST_COUNT) {
                Log.d(TAG, "requestSATokenData() mRequestCounter : ("
                        + mRequestCounter + "/" + SAConst.MAX_REQUEST_COUNT + ")");
                Toast.makeText(HostManagerApplication.getAppContext(),
                        "too many request, no more request tokens ", Toast.LENGTH_LONG).show();
                return;
            } else {
                Log.d(TAG, "requestSATokenData() mRequestCounter : ("
                        + mRequestCounter + "/" + SAConst.MAX_REQUEST_COUNT + ")");
                mRequestCounter++;
            }
        }

        // Signed-out users log in first; mLoginCallback then continues to the token fetch or
        // delivers the web view result.
        if (isSignedIn) {
            tokenProcessAfterSignIn(activity);
        } else {
            SALoginHelper.getInstance().requestSALogin(activity, mLoginCallback);
        }
    }

    private void tokenProcessAfterSignIn(Activity activity) {
        SharedPreferences pref = HostManagerApplication.getAppContext()
                .getSharedPreferences(SAConst.SA_PREF_NAME, Context.MODE_PRIVATE);
        // An absent or empty cached token counts as no token.
        boolean hasToken = !TextUtils.isEmpty(pref.getString(SAConst.SA_PREF_TOKEN_KEY, ""));

        Log.d(TAG, "tokenProcessAfterSignIn() starts..."
                + "mIsTokenExpired : " + mIsTokenExpired + " hasToken : " + hasToken);

        // A new token is requested when the cached one is expired or missing; otherwise the cached
        // preference values answer at once.
        if (mIsTokenExpired || !hasToken) {
            boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
            Log.d(TAG, "tokenProcessAfterSignIn() request token to SAClient/WebView isSamsungDevice : "
                    + isSamsungDevice);
            if (isSamsungDevice) {
                if (isServiceBound()) {
                    requestTokenToSAClient();
                } else {
                    bindSAService();
                }
            } else {
                // Off Samsung devices the token comes only from the web view login, so a refresh
                // reruns that login even though the user is signed in.
                SALoginHelper.getInstance().requestSALogin(activity, mLoginCallback);
            }
        } else {
            Bundle bundle = tokenPrefToBundle();
            mResponseCallback.onReceivedTokenData(true, bundle);
        }
    }

    public void requestTokenToSAClient() {
        // this bundle asks for the additional fields besides the token
        Bundle bundleToGetAddition = new Bundle();
        String[] additionalData = {"user_id", "auth_server_url", "refresh_token", "cc"};
        bundleToGetAddition.putStringArray("additional", additionalData);
        boolean requestResult = false;

        // For a refresh the cached token is sent as expired_access_token; an empty cached token is
        // left out, making it a plain request.
        if (mIsTokenExpired) {
            String oldToken = HostManagerApplication.getAppContext()
                    .getSharedPreferences(SAConst.SA_PREF_NAME, Context.MODE_PRIVATE)
                    .getString(SAConst.SA_PREF_TOKEN_KEY, "");
            Log.i(TAG, "checkExpiredToken() add expired token to get a refresh one");
            if (!TextUtils.isEmpty(oldToken)) {
                bundleToGetAddition.putString("expired_access_token", oldToken);
            }
        }

        bundleToGetAddition.putString("scope", SAConst.GALAXY_STORE_SCOPE);
        // A callback is registered for each request and its code passed to requestAccessToken; the
        // token itself arrives later in SACallback.onReceiveAccessToken.
        setRegistrationCode();

        try {
            // Callers reach this only after isServiceBound is true or from onServiceConnected, so
            // the service proxy is set; the request id is always 0.
            requestResult = mISaService.requestAccessToken(0,
                    mRegistrationCode, bundleToGetAddition);
        } catch (RuntimeException | RemoteException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "requestTokenToSAClient() requestResult : " + requestResult);
        // A refused or thrown request answers the caller at once with failure and an empty bundle.
        if (!requestResult && mResponseCallback != null) {
            mResponseCallback.onReceivedTokenData(false, new Bundle());
        }
    }

    private void setRegistrationCode() {
        // Reset first so a failed registration leaves null rather than an older code.
        mRegistrationCode = null;
        try {
            mRegistrationCode = mISaService.registerCallback(SAConst.SCS_CLIENT_ID_OF_HM,
                    "USING_CLIENT_PACKAGE_INFORMATION", "com.samsung.android.gearrplugin", mSACallback);
        } catch (RuntimeException | RemoteException e) {
            e.printStackTrace();
        }

        // One retry with the same arguments if the first call threw or returned null; if both
        // fail, the code stays null and is passed on as it is.
        if (mRegistrationCode == null) {
            try {
                mRegistrationCode = mISaService.registerCallback(SAConst.SCS_CLIENT_ID_OF_HM,
                        "USING_CLIENT_PACKAGE_INFORMATION", "com.samsung.android.gearrplugin", mSACallback);
            } catch (RuntimeException | RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static Bundle tokenPrefToBundle() {
        // The five cached fields go into the bundle under the same keys that tokenBundleToPref
        // reads from the service's bundle, with empty strings for absent values, so cached and
        // fresh answers share keys.
        Bundle bundle = new Bundle();
        SharedPreferences pref = HostManagerApplication.getAppContext().getSharedPreferences(
                SAConst.SA_PREF_NAME, Context.MODE_PRIVATE);

        bundle.putString(SAConst.SA_PREF_TOKEN_KEY, pref.getString(SAConst.SA_PREF_TOKEN_KEY, ""));
        bundle.putString(SAConst.SA_PREF_USER_ID_KEY, pref.getString(SAConst.SA_PREF_USER_ID_KEY, ""));
        bundle.putString(SAConst.SA_PREF_REFRESH_TOKEN_KEY, pref.getString(SAConst.SA_PREF_REFRESH_TOKEN_KEY, ""));
        bundle.putString(SAConst.SA_PREF_AUTH_URL_KEY, pref.getString(SAConst.SA_PREF_AUTH_URL_KEY, ""));
        bundle.putString(SAConst.SA_PREF_CC, pref.getString(SAConst.SA_PREF_CC, ""));

        return bundle;
    }

    public static void tokenBundleToPref(Bundle bundle) {
        boolean isTokenExpiredTest = isSATokenExpiredTest();
        Log.i(TAG, "tokenBundleToPref() starts ... isTokenExpiredTest : " + isTokenExpiredTest);
        // In test mode the test entry is deleted, so the mode ends after one save, and the
        // bundle's token is replaced by SAConst.DUMMY_TOKEN; the caller's bundle is changed as
        // well.
        if (isTokenExpiredTest) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + SAConst.TEST_FILE_NAME_FOR_SA_TOKEN_EXPIRED_TEST;
            deleteDirectory(path);
            bundle.putString(SAConst.SA_PREF_TOKEN_KEY, SAConst.DUMMY_TOKEN);
        }

        SharedPreferences pref = HostManagerApplication.getAppContext().getSharedPreferences(
                SAConst.SA_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        // Missing fields are stored as empty strings, which isSignedIn and tokenProcessAfterSignIn
        // read as absent.
        edit.putString(SAConst.SA_PREF_TOKEN_KEY, bundle.getString(SAConst.SA_PREF_TOKEN_KEY, ""));
        edit.putString(SAConst.SA_PREF_USER_ID_KEY, bundle.getString(SAConst.SA_PREF_USER_ID_KEY, ""));
        edit.putString(SAConst.SA_PREF_REFRESH_TOKEN_KEY, bundle.getString(SAConst.SA_PREF_REFRESH_TOKEN_KEY, ""));
        edit.putString(SAConst.SA_PREF_AUTH_URL_KEY, bundle.getString(SAConst.SA_PREF_AUTH_URL_KEY, ""));
        edit.putString(SAConst.SA_PREF_CC, bundle.getString(SAConst.SA_PREF_CC, ""));

        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // reads right after see the new values.
        edit.apply();
    }

    public void releaseSACallback() {
        // Does nothing until a service is bound and a registration code exists.
        if (mISaService != null && mRegistrationCode != null) {
            try {
                mISaService.unregisterCallback(mRegistrationCode);
            } catch (RuntimeException | RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private class SACallback extends ISACallback.Stub {
        @Override
        public void onReceiveAccessToken(int requestId, boolean isSuccess, Bundle bundle) {
            Log.i(TAG, "onReceiveAccessToken() starts ... isSuccess : " + isSuccess);
            String error = bundle.getString("error_code");

            // Only successful results are cached; failures still reach the caller with the
            // service's bundle, including its error_code.
            if (isSuccess) {
                tokenBundleToPref(bundle);
            }

            if (mResponseCallback != null) {
                mResponseCallback.onReceivedTokenData(isSuccess, bundle);
            }

            // the service stays bound only after a SAC_0501 failure
            if (isSuccess || !"SAC_0501".equals(error)) {
                releaseSACallback();
                unbindService();
            }
        }

        @Override
        public void onReceiveAuthCode(int i, boolean b, Bundle bundle) {
        }

        @Override
        public void onReceivePasswordConfirmation(int i, boolean b, Bundle bundle) {
        }

        @Override
        public void onReceiveChecklistValidation(int i, boolean b, Bundle bundle) {
        }

        @Override
        public void onReceiveSCloudAccessToken(int i, boolean b, Bundle bundle) {
        }

        @Override
        public void onReceiveDisclaimerAgreement(int i, boolean b, Bundle bundle) {
        }
    }

    // Below is a way to distinguish accessToken Test
    private static boolean isSATokenExpiredTest() {
        String tokenTestFileName = SAConst.TEST_FILE_NAME_FOR_SA_TOKEN_EXPIRED_TEST;
        // Test mode is on while an entry with this name exists in the external storage root.
        return folderExistsInRootPath(tokenTestFileName);
    }

    private static boolean folderExistsInRootPath(String... items) {
        return folderExistsInPath(Environment.getExternalStorageDirectory().getAbsolutePath(), items);
    }

    private static boolean folderExistsInPath(String path, String... items) {
        File file = new File(path);
        // listFiles returns null for a missing or unreadable path, which gives false.
        File[] contents = file.listFiles();
        Set<String> itemSet = new HashSet<>(Arrays.asList(items));

        boolean itemFound = false;

        if (contents != null) {
            for (File f : contents) {
                // Entry names are lower-cased before the lookup, so items must be lower case to
                // match: an entry named Test matches the item test but not Test. Files match as
                // well as folders.
                String folderName = f.getName().toLowerCase();

                if (itemSet.contains(folderName)) {
                    Log.d(TAG, "folderExistsInPath(): found one : " + folderName);
                    itemFound = true;

                    break;
                }
            }
        }

        Log.d(TAG, "folderExistsInPath(): result : " + itemFound);
        return itemFound;
    }

    private static boolean deleteDirectory(String path) {
        File directory = new File(path);

        // If the directory exists then delete
        if (directory.exists()) {
            // Children are removed first because File.delete fails on a non-empty directory; their
            // results are ignored, so only the final delete decides the return value.
            File[] files = directory.listFiles();
            if (null != files) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteDirectory(files[i].getPath());
                    } else {
                        deleteFile(files[i].getPath());
                    }
                }
            }
        } else {
            Log.e(TAG, "Directory is NOT existed !");
            return false;
        }

        return(directory.delete());
    }

    private static boolean deleteFile(String path) {
        boolean result = false;
        File f = new File(path);
        // Returns false when the path does not exist or the delete fails.
        if (f.exists()) {
            result = f.delete();
        }

        return result;
    }
}
