package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Reports the state of a Custom Tabs service connection and hands over the CustomTabsClient once
 * connected.
 */
public interface ServiceConnectionCallback {
    /**
     * Called when the service is connected.
     * @param client a CustomTabsClient
     */
    void onServiceConnected(CustomTabsClient client);
    /**
     * Called when the service is disconnected.
     */
    void onServiceDisconnected();
}
