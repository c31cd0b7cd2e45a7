package com.samsung.android.gearoplugin.activity.setting.textinput;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps the quick message screens usable while the keyboard is up: while flag is set (the list is
 * shown), the screen's content is resized to the part of the window that the keyboard leaves
 * visible.
 */
public class ScreenResizeFix {
    public static boolean flag = false;

    private final View mChildOfContent;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        if (activity != null) {
            new ScreenResizeFix(activity);
        }
    }

    private ScreenResizeFix(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content != null ? content.getChildAt(0) : null;
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        }
    }

    private void possiblyResizeChildOfContent() {
        if (!flag) {
            return;
        }
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != mUsableHeightPrevious) {
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            int fullHeight = mChildOfContent.getRootView().getHeight();
            // The keyboard takes more than a quarter of the screen: fit the content above it.
            params.height = (fullHeight - usableHeightNow > fullHeight / 4)
                    ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
