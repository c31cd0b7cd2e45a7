package com.samsung.accessory.utils.buffer;

/**
 * A byte array from the pool with a payload window: the payload starts at the offset and is
 * payloadLength bytes long.
 */
public class SABuffer {
    private final byte[] mBuffer;
    private final boolean mPooled;
    private int mOffset;
    private int mPayloadLength;
    private boolean mRecycled;

    SABuffer(byte[] buffer, boolean pooled) {
        mBuffer = buffer;
        mPooled = pooled;
    }

    void reset() {
        mOffset = 0;
        mPayloadLength = 0;
        mRecycled = false;
    }

    /**
     * Gives the buffer back to the pool; false if it was already given back or does not belong to
     * a pool bucket.
     */
    public synchronized boolean recycle() {
        if (mRecycled) {
            return false;
        }
        mRecycled = true;
        return mPooled && SaBufferPool.release(this);
    }

    public byte[] getBuffer() {
        return mBuffer;
    }

    public int getLength() {
        return mBuffer.length;
    }

    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public int getPayloadLength() {
        return mPayloadLength;
    }

    public void setPayloadLength(int payloadLength) {
        mPayloadLength = payloadLength;
    }

    public byte[] extractPayload() {
        byte[] payload = new byte[mPayloadLength];
        System.arraycopy(mBuffer, mOffset, payload, 0, mPayloadLength);
        return payload;
    }

    /**
     * Copies length bytes of data, from offset on, into the buffer at its offset and makes them the
     * payload.
     */
    public void extractFrom(byte[] data, int offset, int length) throws SaBufferException {
        if (data == null || offset < 0 || length < 0 || offset + length > data.length) {
            throw new SaBufferException("Invalid source: offset=" + offset + " length=" + length);
        }
        if (mOffset + length > mBuffer.length) {
            throw new SaBufferException("Buffer too small: need " + (mOffset + length) + ", have " + mBuffer.length);
        }
        System.arraycopy(data, offset, mBuffer, mOffset, length);
        mPayloadLength = length;
    }
}
