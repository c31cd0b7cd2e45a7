// Stand-in for the accessory manager SDK's entry class Sam, on a phone where no accessory framework runs.
package com.samsung.android.sdk.accessorymanager;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Sam {
    public Sam() {
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("Invalid context");
        }
    }
}
