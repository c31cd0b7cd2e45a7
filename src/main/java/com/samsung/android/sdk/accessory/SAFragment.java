/*
 * Holds one fragment of a payload as a buffer plus an index, and gives the index codes for the
 * not-fragmented, first, intermediate and last cases, chosen by the mode passed to the
 * constructor. In data mode the first and intermediate cases share code 1, so there are three
 * codes (0, 1, 2). Message mode gives four distinct codes (0 to 3). The payload accessors delegate
 * to the SABuffer, which must be set before they are read.
 */
package com.samsung.android.sdk.accessory;

import android.util.Log;

import com.samsung.accessory.utils.buffer.SABuffer;

class SAFragment {
    private SABuffer mBuffer;
    private int mIndex;

    private int mIndexNotFragmemt;
    private int mIndexFirstFragment;
    private int mIndexIntermediateFragment;
    private int mIndexLastFragment;

    private static final int DATA_INDEX_NOT_FRAGMENT = 0;
    private static final int DATA_INDEX_INTERMEDIATE_FRAGMENT = DATA_INDEX_NOT_FRAGMENT + 1;
    private static final int DATA_LAST_FRAGMENT = DATA_INDEX_INTERMEDIATE_FRAGMENT + 1;

    private static final int MSG_INDEX_NOT_FRAGMENT = 0;
    private static final int MSG_INDEX_FIRST_FRAGMENT = MSG_INDEX_NOT_FRAGMENT + 1;
    private static final int MSG_INDEX_INTERMEDIATE_FRAGMENT = MSG_INDEX_FIRST_FRAGMENT + 1;
    private static final int MSG_LAST_FRAGMENT = MSG_INDEX_INTERMEDIATE_FRAGMENT + 1;

    final static int DATA_MODE = 0x01;
    final static int MSG_MODE = 0x02;

    /**
     * An unknown mode only logs an error, leaving all four codes at 0, the same value as the
     * not-fragmented code.
     */
    SAFragment(int mode) {
        switch (mode) {
            case DATA_MODE:
                mIndexNotFragmemt = DATA_INDEX_NOT_FRAGMENT;
                // Data mode has no separate first-fragment code, so a first fragment is tagged the
                // same way as an intermediate one.
                mIndexFirstFragment = DATA_INDEX_INTERMEDIATE_FRAGMENT;
                mIndexIntermediateFragment = DATA_INDEX_INTERMEDIATE_FRAGMENT;
                mIndexLastFragment = DATA_LAST_FRAGMENT;
                break;
            case MSG_MODE:
                mIndexNotFragmemt = MSG_INDEX_NOT_FRAGMENT;
                mIndexFirstFragment = MSG_INDEX_FIRST_FRAGMENT;
                mIndexIntermediateFragment = MSG_INDEX_INTERMEDIATE_FRAGMENT;
                mIndexLastFragment = MSG_LAST_FRAGMENT;
                break;
            default:
                Log.e("[SA_SDK]", "invalid fragment mode!");
        }
    }

    int getIndexNotFragment() {
        return mIndexNotFragmemt;
    }

    int getIndexFirstFragment() {
        return mIndexFirstFragment;
    }

    int getIndexIntermediateFragment() {
        return mIndexIntermediateFragment;
    }

    int getIndexLastFragment() {
        return mIndexLastFragment;
    }

    void setIndex(int index) {
        mIndex = index;
    }

    void setBuffer(SABuffer buffer) {
        mBuffer = buffer;
    }

    /**
     * Throws NullPointerException if no buffer has been set; getPayloadLength and getOffset behave
     * the same way.
     */
    byte[] getBuffer() {
        return mBuffer.getBuffer();
    }

    int getIndex() {
        return mIndex;
    }

    int getPayloadLength() {
        return mBuffer.getPayloadLength();
    }

    int getOffset() {
        return mBuffer.getOffset();
    }

    /**
     * The null check makes this a no-op when no buffer was set.
     */
    void recycleBuffer() {
        if (null != mBuffer)
            mBuffer.recycle();
    }
}
