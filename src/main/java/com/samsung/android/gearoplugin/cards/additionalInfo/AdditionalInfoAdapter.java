package com.samsung.android.gearoplugin.cards.additionalInfo;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over the mode-info fragments. It keeps its own copy of the list, so later changes
 * to the caller's list are not seen until updateFragments is called.
 */
public class AdditionalInfoAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = AdditionalInfoAdapter.class.getSimpleName();
    private ArrayList<Fragment> fragments;

    public AdditionalInfoAdapter(FragmentManager fm, ArrayList<AdditionalInfoFragment> additionalInfoFragmentList) {
        super(fm);
        // Copying detaches the adapter from the caller's list; an empty list gives a pager with no
        // pages.
        fragments = new ArrayList<>(additionalInfoFragmentList);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return fragments.get(position);
    }

    /**
     * Makes {@link #notifyDataSetChanged()} recreate all the fragments when the adapter is
     * updated.
     *
     * @param object the object previously returned by {@link #getItem(int)}
     * @return {@link PagerAdapter#POSITION_NONE}, which indicates to recreate the fragment
     * at this position
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Updates all the fragments. This replaces all the existing fragments with the new ones.
     *
     * @param additionalInfoFragmentList the list of fragment that will replace the current ones
     */
    public void updateFragments(ArrayList<AdditionalInfoFragment> additionalInfoFragmentList) {
        // Callers must call notifyDataSetChanged() afterwards so the pager rebuilds its pages.
        fragments = new ArrayList<>(additionalInfoFragmentList);
    }

    /**
     * Removes a fragment. Next call to {@link #getCount()} return the new size of the adapter.
     *
     * @param pos the position of the fragment to remove
     */
    public void removeFragmentAt(int pos) {
        // Throws if pos is out of range; notifyDataSetChanged() is still needed to refresh the
        // pager.
        fragments.remove(pos);
    }
}
