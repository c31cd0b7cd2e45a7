/*
 * Shows an ordered set of list types as scrollable tabs and widens narrow tab labels so the tabs
 * share the width. init picks which list-type ids to include from DeviceManager checks, records
 * them in mTabIds and adds one tab per id, tagged with the id and labelled through ListUtils.
 * onMeasure then sets side margins and a minimum width on each tab's text view.
 */
package com.samsung.accessory.goproviders.samusictransfer.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager;
import com.samsung.accessory.goproviders.samusictransfer.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicTabLayout extends TabLayout {
    public MusicTabLayout(Context context) {
        super(context);
    }

    public MusicTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MusicTabLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // List type ids shown as tabs, in order
    private static final int[] LIBRARY_ITEM_IDS = {
            65540,
            1114113,
            65538,
            65539,
            65543,
    };

    /**
     * Filled by init and never cleared, so a second init call appends the ids again and adds a
     * second set of tabs.
     */
    private List<Integer> mTabIds = new ArrayList<>();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sidePadding = getResources().getDimensionPixelSize(
                R.dimen.music_transfer_tab_side_padding);

        // Returning before the division keeps an empty layout from dividing by zero.
        if (getTabCount() == 0) {
            return;
        }
        // Each tab's share of the width, minus the side padding times the tab count: 1000 pixels
        // over 4 tabs with padding 10 gives 250 - 40 = 210.
        int tabWidth = this.getMeasuredWidth() / getTabCount() - (sidePadding * getTabCount());
        for (int i = 0; i < this.getTabCount(); i++) {
            View tabView = getTabAt(i).seslGetTextView();
            MarginLayoutParams layoutParams = (MarginLayoutParams) tabView.getLayoutParams();
            layoutParams.setMargins(sidePadding, 0, sidePadding, 0);
            // Only narrower labels are widened; wider ones keep their measured width.
            if (tabView.getMeasuredWidth() < tabWidth) {
                layoutParams.width = tabWidth;
            }
            tabView.setLayoutParams(layoutParams);
        }
    }

    public void init(Activity activity) {
        DeviceManager dMgr = DeviceManager.getInstance(activity.getApplicationContext());
        // Without a DeviceManager no ids are added, so no tabs are created.
        if (dMgr != null) {
            for (int id : LIBRARY_ITEM_IDS) {
                // Entry 65540 is swapped for the other id when hasSamsungMusic() returns false,
                // and entry 65543 is dropped when isSamsungDevice() returns false.
                if (id == 65540) {
                    id = dMgr.hasSamsungMusic()
                            ? id
                            : 1048580;
                } else if (id == 65543) {
                    if (! dMgr.isSamsungDevice()) {
                        continue;
                    }
                }
                mTabIds.add(id);
            }
        }

        for (int id : mTabIds) {
            TabLayout.Tab tab = newTab();
            tab.setText(ListUtils.getListTypeTextResId(id));
            tab.setTag(id);
            addTab(tab);
        }
        // Scrollable mode lets the tab strip scroll when the tabs together are wider than the
        // view.
        setTabMode(MODE_SCROLLABLE);
    }
}
