/*
 * On every measure pass, switches the tab bar between scrollable and fixed mode. The choice
 * depends on whether the tabs' text widths, plus a margin per tab, fit within the bar's own
 * measured width.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.gearoplugin.R;

public class WfCustomTabLayout extends TabLayout {

    public WfCustomTabLayout(Context context) {
        super(context);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that the tab text views and this layout already have measured widths for
        // the comparison below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Resources resources = getResources();
        int margin = resources.getDimensionPixelSize(R.dimen.watch_face_category_left_right_margin);
        int tabTotalWidth = 0 ;
        // 1. Find total tab layout width from its tabs' text widths
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount ; i++) {
            Tab tab = getTabAt(i);
            tabTotalWidth = tabTotalWidth + tab.seslGetTextView().getMeasuredWidth()
                    + margin ;
        }

        //if actual size of tab is greater than tablayout then change mode
        if(tabTotalWidth > getMeasuredWidth()) {
            setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            setTabMode(TabLayout.MODE_FIXED);
        }


    }
}
