// Stand-in for the accessory file-transfer SDK's entry class SAft, on a phone where no accessory framework runs.
package com.samsung.android.sdk.accessoryfiletransfer;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SAft {
    private boolean mInitialized = false;

    public SAft() {
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("Invalid context");
        }
        mInitialized = true;
    }

    /** Feature 0 is the base file transfer, which is there once initialize has run. */
    public boolean isFeatureEnabled(int type) {
        if (!mInitialized) {
            throw new IllegalStateException("SAft is not initialized");
        }
        return type == 0;
    }
}
