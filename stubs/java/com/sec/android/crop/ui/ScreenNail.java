// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.ui;

/** A small whole-image preview shown until (or instead of) the decoded tiles. */
public interface ScreenNail {
    int getWidth();

    int getHeight();

    void recycle();
}
