/*
 * Gives the pager an endless run of image fragments by reporting a huge count and mapping each
 * position back onto the entry list.
 */
package com.samsung.android.gearoplugin.activity.pm.peppermint.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.samsung.android.gearoplugin.activity.pm.peppermint.IPpmtContents;
import com.samsung.android.gearoplugin.commonui.LoopingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter Class for Peppermint Notification fragments
 */

public class PpmtViewPagerAdapter extends FragmentStatePagerAdapter implements LoopingPagerAdapter{
    private List<IPpmtContents> mList = new ArrayList<>();

    public PpmtViewPagerAdapter(FragmentManager fm, ArrayList<IPpmtContents> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int i) {
        if(mList.size() != 0) {
            // Positions wrap by modulo: with three entries, position 7 shows entry 1. An empty
            // list yields null.
            i = i % mList.size();
            return PpmtImageOnlyTypeFragment.newInstance(mList.get(i));
        } else
            return null;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getRealCount() {
        return mList.size();
    }
}
