// Stand-in for the vendor framework's hover popup of a view (shown on pen or mouse hover); this phone shows none.
package com.samsung.android.widget;

public class SemHoverPopupWindow {
    private boolean mShowing = false;

    public boolean isShowing() {
        return mShowing;
    }

    public void dismiss() {
        mShowing = false;
    }
}
