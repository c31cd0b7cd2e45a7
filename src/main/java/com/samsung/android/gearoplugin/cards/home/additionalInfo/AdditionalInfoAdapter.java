/*
 * Serves a list of mode info fragments to a ViewPager and lets that list be replaced or shortened.
 * The constructor and updateFragments copy the caller's list. getItemPosition always reports
 * POSITION_NONE, so after the owner calls notifyDataSetChanged the pager rebuilds every page
 * instead of keeping stale ones.
 */
package com.samsung.android.gearoplugin.cards.home.additionalInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class AdditionalInfoAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public AdditionalInfoAdapter(FragmentManager fm, ArrayList<AdditionalInfoFragment> fragmentArrayList) {
        super(fm);
        fragments = new ArrayList<>(fragmentArrayList);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void updateFragments(ArrayList<AdditionalInfoFragment> fragmentArrayList) {
        fragments = new ArrayList<>(fragmentArrayList);
    }

    public void removeFragmentAt(int position) {
        // Removes by index; an index outside 0..size-1 throws IndexOutOfBoundsException. The pager
        // only sees the change after notifyDataSetChanged.
        fragments.remove(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
