/*
 * Opens a URI either in a Custom Tab pinned to the browser that BrowserFinder chooses, or through
 * the caller's fallback. It separately manages a bound connection to that browser's Custom Tabs
 * service. bindCustomTabsService starts the connection, onServiceConnected stores and warms the
 * client, getSession creates a session from it on demand, and unbind or a disconnect clears both.
 * ConnectionCallback hears of each connection change and of a found browser.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.samsung.android.bixbywatch.util.PLog;

/**
 * Opens a URI in a Custom Tab of the browser that BrowserFinder picks, keeping a connection to
 * that browser's Custom Tabs service while the activity is visible. Without a browser that
 * supports Custom Tabs the fallback opens the URI.
 */
public class CustomTabsHelper implements ServiceConnectionCallback {
    private static final String TAG = "CustomTabsHelper";

    public interface ConnectionCallback {
        void onCustomTabsConnected();

        void onCustomTabsDisconnected();

        void onBrowserFound();
    }

    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    /**
     * mSession is created lazily from mClient and cleared whenever mClient is; mConnection is
     * non-null from a successful bind until unbind.
     */
    private CustomTabsSession mSession;
    private CustomTabsClient mClient;
    private CustomTabsServiceConnection mConnection;
    private ConnectionCallback mConnectionCallback;

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        mConnectionCallback = connectionCallback;
    }

    /**
     * When no browser is found, or the found one lacks Custom Tabs support, only the fallback
     * runs, and with a null fallback nothing opens. Otherwise onBrowserFound fires before the
     * launch.
     */
    public void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, Bundle extras,
                              BrowserMatcher browserMatcher, CustomTabFallback fallback) {
        BrowserAttributes browser = BrowserFinder.getBrowserToUse(activity, browserMatcher);
        if (browser == null || !browser.mUseCustomTab) {
            PLog.d(TAG, "openCustomTab", "no Custom Tabs browser, fallback");
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
            return;
        }
        PLog.d(TAG, "openCustomTab", "browser: " + browser.mPackageName);
        if (mConnectionCallback != null) {
            mConnectionCallback.onBrowserFound();
        }
        // Restricts the intent to the chosen browser's package, so no other app handles the
        // launch.
        customTabsIntent.intent.setPackage(browser.mPackageName);
        // Extras are added to the same intent, so they reach the browser with the Custom Tabs
        // extras.
        if (extras != null) {
            customTabsIntent.intent.putExtras(extras);
        }
        customTabsIntent.launchUrl(activity, uri);
    }

    public void bindCustomTabsService(Activity activity) {
        // Skips binding while a client is already connected.
        if (mClient != null) {
            return;
        }
        BrowserAttributes browser = BrowserFinder.getBrowserToUse(activity, null);
        if (browser == null || !browser.mUseCustomTab) {
            return;
        }
        mConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                CustomTabsHelper.this.onServiceConnected(client);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                CustomTabsHelper.this.onServiceDisconnected();
            }
        };
        // On a failed bind the connection is dropped, so a later unbindCustomTabsService returns
        // early instead of unbinding a connection that was never bound.
        if (!CustomTabsClient.bindCustomTabsService(activity, browser.mPackageName, mConnection)) {
            mConnection = null;
        }
    }

    public void unbindCustomTabsService(Context context) {
        if (mConnection == null) {
            return;
        }
        // All three references are cleared after unbinding so the next bind starts from nothing.
        context.unbindService(mConnection);
        mClient = null;
        mSession = null;
        mConnection = null;
    }

    /**
     * Returns null while no client is connected. Otherwise it creates one session on the first
     * call and returns that same session until a disconnect or unbind clears it.
     */
    public CustomTabsSession getSession() {
        if (mClient == null) {
            mSession = null;
        } else if (mSession == null) {
            mSession = mClient.newSession(null);
        }
        return mSession;
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        mClient = client;
        // warmup asks the browser to prepare ahead of a launch; 0L passes no flags.
        mClient.warmup(0L);
        if (mConnectionCallback != null) {
            mConnectionCallback.onCustomTabsConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        // Clearing both makes getSession return null until a new connection arrives.
        mClient = null;
        mSession = null;
        if (mConnectionCallback != null) {
            mConnectionCallback.onCustomTabsDisconnected();
        }
    }
}
