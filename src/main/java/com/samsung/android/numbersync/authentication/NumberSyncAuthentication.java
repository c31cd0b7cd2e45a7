/*
 * Sign-in and token refresh both write the same private preferences file, and the getters read it
 * back from there. A sign-in starts in authenticate, and the Halo SDK answers through onSuccess or
 * onFailure on this object. A refresh runs on its own thread. The mAfterUpdateTokenFailure flag
 * decides whether a sign-in success is reported as a first sign-in or as a replacement token.
 * Every result is posted to the main thread, and destroyNumberSyncAuthentication drops the
 * listeners and any results still waiting to be delivered.
 */
package com.samsung.android.numbersync.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.att.cso.numbersync.MKapp.halo.authentication.TokenAuthenticationListener;
import com.att.cso.numbersync.MKapp.halo.pojo.ErrorResponse;
import com.att.cso.numbersync.MKapp.halo.push.PushTokenUtil;
import com.samsung.android.numbersync.authentication.adapter.HaloAdapter;
import com.samsung.android.numbersync.authentication.eventhandler.AuthCompletionListener;
import com.samsung.android.numbersync.authentication.eventhandler.UpdateRefreshTokenListener;
import com.samsung.android.numbersync.authentication.model.NumberSyncAuthInfo;
import com.samsung.android.numbersync.authentication.model.NumberSyncUpdateTokenFailedInfo;
import com.samsung.android.numbersync.authentication.model.NumberSyncUpdateTokenInfo;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.common.NumberSyncUtil;

import org.json.JSONObject;

/**
 * Signs the line in through the Halo SDK, keeps the tokens it returns (access and refresh token,
 * API host and token endpoint) and renews the access token with the refresh token. Results come
 * back on the main thread through AuthCompletionListener and UpdateRefreshTokenListener.
 */
public class NumberSyncAuthentication implements TokenAuthenticationListener {

    private static final String TAG = NumberSyncAuthentication.class.getSimpleName();
    /**
     * All four values live in this one private preferences file, which deleteAuthInfo clears as a
     * whole.
     */
    private static final String PREF_NAME = "NUMBER_SYNC_AUTH_INFO";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_FQDN_URL = "fqdn_url";
    private static final String KEY_TOKEN_ENDPOINT = "token_endpoint";

    private final Context mContext;
    /**
     * Posting through this main-looper handler puts every listener call on the main thread,
     * whatever thread the SDK or the refresh worker uses.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final HaloAdapter mHaloAdapter = new HaloAdapter();
    private AuthCompletionListener mAuthCompletionListener;
    private UpdateRefreshTokenListener mUpdateRefreshTokenListener;
    /**
     * Set by initiateAuthenticationAfterUpdateTokenFailure; onSuccess reads it and resets it, and
     * onFailure resets it.
     */
    private boolean mAfterUpdateTokenFailure = false;

    public NumberSyncAuthentication(Context context, AuthCompletionListener authCompletionListener) {
        // The application context is kept when there is one; otherwise the given context is used.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAuthCompletionListener = authCompletionListener;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void authenticate() {
        NSLog.i(TAG, "authenticate", ">> Enter");
        // Passing this as the listener routes the result to onSuccess or onFailure below.
        mHaloAdapter.getHaloInstance(mContext, this);
    }

    /**
     * The refresh failed: sign in again; the new token comes through onGettingNewAccessToken.
     */
    public void initiateAuthenticationAfterUpdateTokenFailure() {
        // The flag must be set before authenticate, so the coming onSuccess reports through
        // onGettingNewAccessToken.
        mAfterUpdateTokenFailure = true;
        authenticate();
    }

    @Override
    public void onSuccess(String accessToken, String refreshToken, String fqdn, String token_endpoint) {
        NSLog.i(TAG, "onSuccess", "tokens received");
        // The save happens first, so getAuthInfo reads back the stored values, with nulls already
        // turned into "". Because apply updates the in-memory preferences at once, the read sees
        // the new values.
        saveAuthInfo(accessToken, refreshToken, fqdn, token_endpoint);
        final NumberSyncAuthInfo info = getAuthInfo();
        // The flag is copied and reset before posting, so a later ordinary sign-in is not reported
        // as a replacement token.
        final boolean afterUpdateFailure = mAfterUpdateTokenFailure;
        mAfterUpdateTokenFailure = false;
        mMainHandler.post(() -> {
            // The null check runs when the runnable runs, because destroy may clear the listener
            // after the post.
            if (mAuthCompletionListener == null) {
                return;
            }
            if (afterUpdateFailure) {
                mAuthCompletionListener.onGettingNewAccessToken(info);
            } else {
                mAuthCompletionListener.onComplete(info, null);
            }
        });
    }

    @Override
    public void onFailure(final ErrorResponse error) {
        NSLog.i(TAG, "onFailure", "error: " + error);
        mAfterUpdateTokenFailure = false;
        mMainHandler.post(() -> {
            if (mAuthCompletionListener != null) {
                mAuthCompletionListener.onComplete(null, error);
            }
        });
    }

    /**
     * Asks the token endpoint for a new access token with the stored refresh token.
     */
    public void updateRefreshToken(UpdateRefreshTokenListener listener) {
        mUpdateRefreshTokenListener = listener;
        // The stored values are read on the caller's thread before the worker starts.
        final String refreshToken = getRefreshToken();
        final String fqdnUrl = getFqdnUrl();
        final String tokenEndpoint = getTokenEndpoint();
        new Thread(() -> {
            JSONObject result = null;
            try {
                // An exception leaves result null and is reported like a missing response.
                result = mHaloAdapter.updateRefreshTokenAPI(refreshToken, fqdnUrl, tokenEndpoint, mContext);
            } catch (Exception e) {
                NSLog.i(TAG, "updateRefreshToken", "failed: " + e.getMessage());
            }
            // Success needs an access_token key. A missing refresh_token keeps the old one: a
            // response of {"access_token":"a"} stores "a" next to the previous refresh token.
            if (result != null && result.has("access_token")) {
                final NumberSyncUpdateTokenInfo info = new NumberSyncUpdateTokenInfo(
                        result.optString("access_token"), result.optString("refresh_token", refreshToken),
                        result.optString("scope"), result.optString("token_type"),
                        result.optString("expires_in"));
                // The host and token endpoint are saved unchanged, next to the new tokens.
                saveAuthInfo(info.access_token, info.refresh_token, fqdnUrl, tokenEndpoint);
                mMainHandler.post(() -> {
                    if (mUpdateRefreshTokenListener != null) {
                        mUpdateRefreshTokenListener.onSuccessRefreshTokenUpdate(info);
                    }
                });
            } else {
                // With no response at all, the error is "no_response" and the description is
                // empty.
                final NumberSyncUpdateTokenFailedInfo failed = new NumberSyncUpdateTokenFailedInfo(
                        result == null ? "no_response" : result.optString("error"),
                        result == null ? "" : result.optString("error_description"));
                mMainHandler.post(() -> {
                    if (mUpdateRefreshTokenListener != null) {
                        mUpdateRefreshTokenListener.onFailedRefreshTokenUpdate(failed);
                    }
                });
            }
        }, "NumberSyncRefreshToken").start();
    }

    /**
     * The worker keeps running and still saves the tokens; only the report to the listener is
     * dropped.
     */
    public void deregisterUpdateRefreshTokenListener() {
        mUpdateRefreshTokenListener = null;
    }

    /**
     * Gets the messaging token off the main thread and hands it to the Halo SDK's push token store.
     */
    public void handleFirebaseMessagingToken() {
        // Fetching the token may block, so it runs off the main thread.
        new Thread(() -> {
            String token = NumberSyncUtil.getFirebaseMessagingServiceToken(mContext);
            PushTokenUtil.getInstance(mContext).handlePushToken(token);
        }, "NumberSyncPushToken").start();
    }

    public void destroyNumberSyncAuthentication() {
        mAuthCompletionListener = null;
        mUpdateRefreshTokenListener = null;
        // Results already posted but not yet run are discarded; refresh workers that are still
        // running keep writing to the preferences.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    public void deleteAuthInfo() {
        prefs().edit().clear().apply();
    }

    /**
     * Nulls are stored as "", so the getters return "" both for a missing value and for a null
     * one.
     */
    private void saveAuthInfo(String accessToken, String refreshToken, String fqdnUrl, String tokenEndpoint) {
        prefs().edit()
                .putString(KEY_ACCESS_TOKEN, accessToken == null ? "" : accessToken)
                .putString(KEY_REFRESH_TOKEN, refreshToken == null ? "" : refreshToken)
                .putString(KEY_FQDN_URL, fqdnUrl == null ? "" : fqdnUrl)
                .putString(KEY_TOKEN_ENDPOINT, tokenEndpoint == null ? "" : tokenEndpoint)
                .apply();
    }

    /**
     * Built from the preferences, not from the callback's arguments.
     */
    private NumberSyncAuthInfo getAuthInfo() {
        NumberSyncAuthInfo info = new NumberSyncAuthInfo();
        info.accessToken = getAccessToken();
        info.refreshToken = getRefreshToken();
        info.fqdnUrl = getFqdnUrl();
        info.token_endpoint = getTokenEndpoint();
        return info;
    }

    /**
     * Returns "" when nothing has been stored or after deleteAuthInfo.
     */
    public String getAccessToken() {
        return prefs().getString(KEY_ACCESS_TOKEN, "");
    }

    public String getRefreshToken() {
        return prefs().getString(KEY_REFRESH_TOKEN, "");
    }

    public String getFqdnUrl() {
        return prefs().getString(KEY_FQDN_URL, "");
    }

    public String getTokenEndpoint() {
        return prefs().getString(KEY_TOKEN_ENDPOINT, "");
    }
}
