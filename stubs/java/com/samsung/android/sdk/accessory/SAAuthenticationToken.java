// Stand-in for the accessory SDK's SAAuthenticationToken: the peer's authentication data.
package com.samsung.android.sdk.accessory;

public class SAAuthenticationToken {
    private final int mAuthenticationType;
    private final byte[] mKey;

    SAAuthenticationToken(int authenticationType, byte[] key) {
        mAuthenticationType = authenticationType;
        mKey = key;
    }

    public int getAuthenticationType() {
        return mAuthenticationType;
    }

    public byte[] getKey() {
        return mKey;
    }
}
