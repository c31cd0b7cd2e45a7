// Stand-in for the accessory SDK's entry class SA: it initializes the SDK on a phone where no accessory framework runs.
package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {
    private boolean mInitialized = false;

    public SA() {
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("Invalid context");
        }
        mInitialized = true;
    }

    public int getVersionCode() {
        return SASdkConfig.VERSION_CODE;
    }

    public String getVersionName() {
        return SASdkConfig.VERSION_NAME;
    }

    /** Feature 0 is the base accessory service, which is there once initialize has run. */
    public boolean isFeatureEnabled(int type) {
        if (!mInitialized) {
            throw new IllegalStateException("SA is not initialized");
        }
        return type == 0;
    }
}
