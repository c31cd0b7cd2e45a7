package com.samsung.android.esimmanager.subscription.auth.eapaka.util;

/**
 * Appends byte arrays one after another into a buffer of fixed size.
 */
public class ByteArrayWriter {
    private final byte[] mBuffer;
    private int mPosition = 0;

    public ByteArrayWriter(int size) {
        mBuffer = new byte[size];
    }

    public void write(byte[] data) {
        System.arraycopy(data, 0, mBuffer, mPosition, data.length);
        mPosition += data.length;
    }

    public byte[] getResult() {
        return mBuffer;
    }
}
