/*
 * A fragment pager adapter whose page count is set from outside. setData updates the count and
 * tells the pager to refresh, and each page's fragment comes from CircleListFragment for its
 * position.
 */
package com.samsung.android.gearoplugin.activity.reorder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ReorderViewPagerAdapter extends FragmentPagerAdapter {
    private int numOfPage;

    public ReorderViewPagerAdapter(FragmentManager fm, int numOfPage) {
        super(fm);
        this.numOfPage = numOfPage;
    }

    public void setData(int numOfPage) {
        this.numOfPage = numOfPage;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return CircleListFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        return numOfPage;
    }
}
