/*
 * Pairs a success flag with a result bundle that is never null, since a null argument is replaced
 * by an empty Bundle.
 */
package com.samsung.android.sdk.smp;

import android.os.Bundle;

public class SmpResult {
    private Bundle resultData;
    private boolean success;

    public SmpResult(boolean success, Bundle resultData) {
        this.success = success;
        this.resultData = resultData != null ? resultData : new Bundle();
    }

    public boolean isSuccess() {
        return this.success;
    }

    public Bundle getResultData() {
        return this.resultData;
    }
}
