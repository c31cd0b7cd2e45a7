// Stand-in for the vendor fold-state SDK: this phone does not fold.
package com.samsung.android.sdk.foldstate;

public class SFoldManager {
    public SFoldManager() {
    }

    public boolean isSupportFoldSDK() {
        return false;
    }

    public boolean isFolded() {
        return false;
    }
}
