/*
 * Builds one Wf3rCustomCommonFragment per selection in ThirdWatchfaceCustomSettingInfoData and
 * serves them as ViewPager pages titled with the selection names. updateData swaps the data and
 * rebuilds the fragment list, bumping a generation counter. getItemId folds that counter into each
 * ID, and getItemPosition returns POSITION_NONE, so the pager drops the old fragments. Item
 * selections from each fragment come through the inner listener and are forwarded to the listener
 * given at construction.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.ThirdWatchfaceCustomSelectionInfo;
import com.samsung.android.hostmanager.watchface.ThirdWatchfaceCustomSettingInfoData;

import java.util.ArrayList;

public class Wf3rCustomizePagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = Wf3rCustomizePagerAdapter.class.getSimpleName();

    private int mTabCount = 0;
    private Context mContext;
    private ThirdWatchfaceCustomSettingInfoData mData;
    private Wf3rCustomizePagerAdapterEventListener mWf3rCustomizePagerAdapterEventListener;

    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Incremented on every rebuild so that page IDs from different data sets never collide.
     */
    private long mGeneration = 0;

    public Wf3rCustomizePagerAdapter(FragmentManager fm, Context context,
            ThirdWatchfaceCustomSettingInfoData data,
            Wf3rCustomizePagerAdapterEventListener wf3rCustomizePagerAdapterEventListener) {
        super(fm);
        WFLog.i(TAG, "Wf3rCustomizePagerAdapter : ");
        mContext = context;
        mTabCount = data.getSelections().size();
        mData = data;
        mWf3rCustomizePagerAdapterEventListener = wf3rCustomizePagerAdapterEventListener;

        makeFragment();
    }

    /**
     * Each fragment's list index becomes the tab position it reports with its selections.
     */
    private void makeFragment() {
        // An empty or null update clears the previous pages and builds none.
        mFragmentList.clear();
        mGeneration++;
        if(mData == null || mData.getSelections().isEmpty())
            return;

        for (int i = 0; i < mData.getSelections().size(); i++) {
            Wf3rCustomCommonFragment wf3rCustomCommonFragment = new Wf3rCustomCommonFragment(mContext, i, mData.getSelections().get(i), mWf3rCustomCommonEventListener);
            mFragmentList.add(wf3rCustomCommonFragment);
        }
    }

    /**
     * The position must be a valid index into the current selections; the tab shows that
     * selection's name.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.customize_custom_tab_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.main_text);
        tv.setText(mData.getSelections().get(position).getName());
        return v;
    }

    /**
     * Rebuilds the pages at once, so getCount reflects the new data immediately.
     */
    public void updateData(ThirdWatchfaceCustomSettingInfoData data) {
        mData = data;
        makeFragment();
    }

    @Override
    public Fragment getItem(int position) {
        WFLog.i(TAG, "getItem : " + position);
        return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.getSelections().get(position).getName();
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void destroyAdapter() {
        // Calls onDestroy on each fragment and empties the list, after which getCount returns 0.
        if (mFragmentList != null && mFragmentList.size() > 0) {
            for (Fragment fragment : mFragmentList) {
                fragment.onDestroy();
            }
            mFragmentList.clear();
        }
    }

    @Override
    public long getItemId(int position) {
        // The generation fills the upper 32 bits, so generation 2 at position 1 gives 8589934593.
        // Fragment tags built from this ID therefore differ from the ones held by earlier
        // generations.
        return (mGeneration << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every existing page as gone on a data change, so the pager asks getItem again for
        // each position.
        return POSITION_NONE;
    }

    public interface Wf3rCustomizePagerAdapterEventListener {
        void onCustomItemSelected(int position, int item);
    }

    /**
     * Relays a fragment's tab position and item index unchanged to the outer event listener.
     */
    private Wf3rCustomCommonFragment.Wf3rCustomCommonEventListener mWf3rCustomCommonEventListener = new Wf3rCustomCommonFragment.Wf3rCustomCommonEventListener() {
        @Override
        public void onCustomItemSelected(int position, int item) {
            WFLog.d(TAG, "onCustomItemSelected - position : " + position + "     item : " + item);
            mWf3rCustomizePagerAdapterEventListener.onCustomItemSelected(position, item);
        }
    };
}
