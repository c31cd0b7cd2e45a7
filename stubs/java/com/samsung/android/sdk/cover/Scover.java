// Stand-in for the vendor cover SDK's entry class: it runs only on a phone that declares the cover feature.
package com.samsung.android.sdk.cover;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Scover {
    static final String COVER_FEATURE = "com.sec.feature.cover";

    public Scover() {
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("Invalid context");
        }
        if (!context.getPackageManager().hasSystemFeature(COVER_FEATURE)) {
            throw new SsdkUnsupportedException("This device does not support the cover",
                    SsdkUnsupportedException.DEVICE_NOT_SUPPORTED);
        }
    }
}
