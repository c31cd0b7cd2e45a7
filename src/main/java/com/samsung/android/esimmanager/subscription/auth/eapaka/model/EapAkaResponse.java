package com.samsung.android.esimmanager.subscription.auth.eapaka.model;

/**
 * The SIM's answer to an AKA challenge: RES, CK and IK on success, AUTS on a sync failure.
 */
public class EapAkaResponse {
    private final byte[] mCk;
    private final byte[] mIk;
    private final byte[] mAuts;
    private final byte[] mRes;

    public EapAkaResponse(byte[] ck, byte[] ik, byte[] auts, byte[] res) {
        mCk = ck;
        mIk = ik;
        mAuts = auts;
        mRes = res;
    }

    public byte[] getCk() {
        return mCk;
    }

    public byte[] getIk() {
        return mIk;
    }

    public byte[] getAuts() {
        return mAuts;
    }

    public byte[] getRes() {
        return mRes;
    }
}
