package com.samsung.android.gearoplugin.pm.peppermint.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.samsung.android.gearoplugin.commonui.LoopingPagerAdapter;
import com.samsung.android.gearoplugin.pm.peppermint.IPpmtContents;

import java.util.ArrayList;
import java.util.List;

/**
 * This PagerFragmentStateAdapter class is used to set list information
 */
public class PpmtViewPagerAdapter extends FragmentStatePagerAdapter implements LoopingPagerAdapter {
    private List<IPpmtContents> mList = new ArrayList<>();
    public PpmtViewPagerAdapter(FragmentManager fm, ArrayList<IPpmtContents> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        PpmtImageOnlyTypeFragment fragment = null;
        // With an empty list this returns null instead of a fragment.
        if(mList.size() != 0) { // To avoid ArithmeticException - divide by zero
            // Maps the unbounded pager position onto the list, e.g. with 3 items position 7 shows
            // item 1.
            position = position % mList.size();
            fragment =  PpmtImageOnlyTypeFragment.newInstance(mList.get(position));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Reported as effectively infinite so the pager can loop, and getItem wraps the position.
        return Integer.MAX_VALUE;
    }

    /* Returns the real number of items, as getCount() is unbounded for looping.
     */
    @Override
    public int getRealCount() {
        return mList.size();
    }
}
