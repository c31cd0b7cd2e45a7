/*
 * Hosts the watch face customization screen, where a TabLayout is linked to a ViewPager of
 * categories and a loading spinner is shown until the owner reveals the pager. After
 * onActivityCreated the fragment asks its event listener to update the data model. The owner then
 * supplies the pager adapter through setPagerAdapter and calls loadingDataFinished to hide the
 * spinner and show the tabs and pager. The current page is stored in onPause and restored in
 * onResume. Save and cancel both only finish the hosting activity.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.ProgressCircle;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class Wf3rcustomizeMenuFragment extends BaseFragment {

    private final static String TAG = Wf3rcustomizeMenuFragment.class.getSimpleName();
    private String mDeviceId = null;
    private Context mContext;
    private LayoutInflater mLayoutInflater = null;
    private View mInflaterView = null;
    private ViewPager mViewPager = null;
    private TabLayout tabLayout = null;

    private ProgressCircle mProgress;
    /**
     * Must be set through setListener before onActivityCreated, or the data model request is never
     * sent from this fragment.
     */
    protected Wf3rcustomizeMenuEventListener mEventListener;
    private int mTotalPageCnt = 0;
    /**
     * Page index saved on pause and reapplied on resume; the owner can also set it directly
     * through setmCurPage.
     */
    private int mCurPage = 0;

    public interface Wf3rcustomizeMenuEventListener {
        void onRequestToUpdateDataModel();

        void onResume();

        void onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        WFLog.i(TAG, "onCreateView()");
        mContext = getActivity();
        mLayoutInflater = inflater;

        mInflaterView = inflater.inflate(R.layout.wf_3r_customize_menu_fragment, container, false);
        mViewPager = (ViewPager) mInflaterView.findViewById(R.id.pager);

        NestedScrollView nv1 = (NestedScrollView) mInflaterView.findViewById(R.id.nestedView);
        // Turning off nested scrolling on the outer NestedScrollView keeps it from taking part in
        // nested scroll events from its children.
        nv1.setNestedScrollingEnabled(false);

        tabLayout = (TabLayout) mInflaterView.findViewById(R.id.tab_layout);

        mProgress = (ProgressCircle) mInflaterView.findViewById(R.id.loading_progressbar);

        return mInflaterView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WFLog.i(TAG, "onActivityCreated()");
        if (mEventListener != null) {
            mEventListener.onRequestToUpdateDataModel();
        }
    }

    /**
     * Requires onCreateView to have run so the pager and tabs exist; tabCount must not exceed the
     * adapter's page count, since getTabAt returns null past the last tab and the loop would then
     * fail.
     */
    public void setPagerAdapter(Wf3rCustomizePagerAdapter mPagerAdapter, TabLayout.OnTabSelectedListener tabSelectListener, int tabCount) {

        WFLog.i(TAG, "setPagerAdapter()");

        mViewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so it must run before the loop that
        // replaces each tab's contents with the adapter's custom view.
        tabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < tabCount; i++) {
            View customTabView = mPagerAdapter.getTabView(i);
            TabLayout.Tab mTab = tabLayout.getTabAt(i);
            ViewGroup mViewGroup = mTab.view;
            mViewGroup.removeAllViews();
            mViewGroup.addView(customTabView);
        }

        // The selection listener is attached only after the tabs are built and customized.
        tabLayout.addOnTabSelectedListener(tabSelectListener);
    }


    public void loadingDataFinished() {
        // Swaps the spinner for the tabs and pager; calling it before onCreateView fails because
        // the views are not yet looked up.
        mProgress.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    public void setListener(Wf3rcustomizeMenuEventListener listener) {
        WFLog.i(TAG, "setEventListener() " + listener);
        mEventListener = listener;
    }

    public int getCurrentFragmentIndex() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onStart() {
        super.onStart();
        WFLog.i(TAG, "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        WFLog.i(TAG, "onResume()");

        // Records in preferences that the customize screen has been entered, on every resume.
        WatchfaceUtils.setIsStylizeEnteredPref(mContext, true);

        // Restores the page saved in onPause or set via setmCurPage; on the first resume this is
        // page 0.
        mViewPager.setCurrentItem(mCurPage);
    }

    @Override
    public void onPause() {
        super.onPause();
        WFLog.i(TAG, "onPause()");
        // Save current category position
        mCurPage = getCurrentFragmentIndex();
    }

    @Override
    public void onStop() {
        super.onStop();
        WFLog.i(TAG, "onStop()");
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public int getmCurPage() {
        WFLog.d(TAG, "Current mCurPage - " + mCurPage);
        return mCurPage;
    }

    public void setmCurPage(int mCurPage) {
        this.mCurPage = mCurPage;
        WFLog.d(TAG, "mCurPage set to - " + this.mCurPage);
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        // Skipped if setListener was never called. The listener is told before the context and
        // listener fields are cleared.
        if (mEventListener != null) {
            mEventListener.onDestroy();
        }
        mContext = null;
        mEventListener = null;
        super.onDestroy();
    }

    public void onSaveButtonClick() {
        // Saving performs no work here beyond closing the activity.
        exitScreen();
    }

    public void exitScreen() {
        // getActivity returns null once the fragment is detached, in which case nothing is
        // finished.
        if (getActivity() != null)
            getActivity().finish();
    }

    public void onCustomizeCancelEvent() {
        WFLog.d(TAG,"onCustomizeCancelEvent");
        exitScreen();
    }
}
