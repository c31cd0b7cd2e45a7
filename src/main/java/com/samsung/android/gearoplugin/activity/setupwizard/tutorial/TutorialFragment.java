/*
 * Runs a four-page tutorial in a ViewPager with a bottom button bar and a dot indicator, and
 * mirrors the page order for right-to-left layouts so the last index comes first. The bottom
 * buttons and swipes both move the pager. Each page change goes through onPageSelected, which
 * keeps mCurrentPosition and mPrevPosition, starts or stops the page videos through each page
 * class's getInstance(), relabels the buttons and logs analytics events. The lifecycle methods
 * pause every video and restart the right one on resume. A "fromAboutBand" argument hides the
 * button bar, shows the rounded corners, sets the Help title and switches the indicator to white.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.pm.peppermint.fragment.CustomIndicator;
import com.samsung.android.gearoplugin.commonui.AutoScrollViewPager;
import com.samsung.android.gearoplugin.commonui.LoopingPagerAdapter;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;

public class TutorialFragment extends Fragment {

    private static final String TAG = "TutorialFragment";

    /**
     * Index selected before the latest page change; onPageSelected compares it with the new index
     * to pick which swipe event to log, then overwrites it.
     */
    private int mPrevPosition = 0;
    /**
     * Selected index reduced modulo the page count; the previous-button listener reads this
     * instead of asking the pager.
     */
    private int mCurrentPosition = 0;
    /**
     * Button bar where index 1 is the next/done button and index 0 is the previous button, judging
     * by how the listeners and labels below use them.
     */
    private SetupwizardBottomLayout mBottomButtonLayout = null;

    // View Pager
    private AutoScrollViewPager mViewPager;
    /**
     * Holds the adapter so the pager keeps a reference that this fragment also owns.
     */
    private TutorialPagerAdapter mTutorialPagerAdapter;
    private CustomIndicator mCustomIndicator;
    LinearLayout mIndicatorFrame;

    // Tutorial Pages
    private static int NUM_OF_TUTORIAL_PAGES = 4;
    /**
     * These constants are pager indices, not page contents: in RTL, PAGE_1 holds the notification
     * page and PAGE_4 the home structure page.
     */
    public static final int PAGE_1 = 0;
    public static final int PAGE_2 = 1;
    public static final int PAGE_3 = 2;
    public static final int PAGE_4 = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here (false) because the fragment manager attaches it to the
        // container.
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        mViewPager = (AutoScrollViewPager) view.findViewById(R.id.viewpager);
        mIndicatorFrame = (LinearLayout) view.findViewById(R.id.pagesContainer);
        mBottomButtonLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);

        mBottomButtonLayout.setTouchLayoutAsItemLayout();
        mBottomButtonLayout.setButtonBackgroundColor(getActivity().getResources()
                .getColor(R.color.daynight_dark_theme_list_item_color));

        mBottomButtonLayout.setBottomDividerColor(getActivity().getResources()
                .getColor(R.color.daynight_dark_theme_list_item_color));
        mBottomButtonLayout.setNextButtonBackgroundColor(getActivity().getResources()
                .getDrawable(R.drawable.tips_button_ripple_effect));
        mBottomButtonLayout.setNextButtonColor(getResources().getColor(R.color.gm_color_primary));
        mBottomButtonLayout.setDividerVisibility(View.GONE);

        // Next/done button: in LTR it steps the index up 0→1→2→3 and finishes on 3. In RTL it
        // steps down 3→2→1→0 and finishes on 0, because the adapter reverses the pages.
        mBottomButtonLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pager directly rather than mCurrentPosition; both stay in 0..3 because
                // getCount equals the page count.
                int position = mViewPager.getCurrentItem();

                if (position == PAGE_1) {
                    if (HostManagerUtils.isRTL(getActivity())) {
                        SALogUtil.insertSALog("552", 5143L, "Done");
                        launchMainFragment();
                    } else {
                        SALogUtil.insertSALog("552", 5136L, "Next_HS");
                        mViewPager.setCurrentItem(PAGE_2);
                    }

                } else if (position == PAGE_2) {
                    if (HostManagerUtils.isRTL(getActivity())) {
                        SALogUtil.insertSALog("552", 5139L, "Next_Key");
                        mViewPager.setCurrentItem(PAGE_1);
                    } else {
                        SALogUtil.insertSALog("552", 5139L, "Next_Key");
                        mViewPager.setCurrentItem(PAGE_3);
                    }

                } else if (position == PAGE_3) {
                    if (HostManagerUtils.isRTL(getActivity())) {
                        SALogUtil.insertSALog("552", 5139L, "Next_HS");
                        mViewPager.setCurrentItem(PAGE_2);
                    } else {
                        SALogUtil.insertSALog("552", 5139L, "Next_Key");
                        mViewPager.setCurrentItem(PAGE_4);
                    }

                } else if (position == PAGE_4) {
                    if (HostManagerUtils.isRTL(getActivity())) {
                        SALogUtil.insertSALog("552", 5136L, "Next_Key");
                        mViewPager.setCurrentItem(PAGE_3);
                    } else {
                        SALogUtil.insertSALog("552", 5143L, "Done");
                        launchMainFragment();
                    }
                }
            }
        });

        // Previous button: it does the opposite of the next button. On the first logical page
        // (index 0 in LTR, 3 in RTL) it does nothing, which matches the button being hidden there.
        mBottomButtonLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (mCurrentPosition) {
                    case PAGE_1:
                        if (HostManagerUtils.isRTL(getActivity())) {
                            SALogUtil.insertSALog("552", 5151L, "Prev_Noti");
                            mViewPager.setCurrentItem(PAGE_2);
                        }

                        break;

                    case PAGE_2:
                        if (HostManagerUtils.isRTL(getActivity())) {
                            SALogUtil.insertSALog("552", 5150L, "Prev_Key");
                            mViewPager.setCurrentItem(PAGE_3);
                        } else {
                            SALogUtil.insertSALog("552", 5150L, "Prev_Key");
                            mViewPager.setCurrentItem(PAGE_1);
                        }
                        break;

                    case PAGE_3:
                        SALogUtil.insertSALog("552", 5150L, "Prev_Key");
                        // Index 2 is an inner page in both directions, so only the target changes:
                        // 3 in RTL, 1 in LTR.
                        mViewPager.setCurrentItem((HostManagerUtils.isRTL(getActivity()) ? PAGE_4 : PAGE_2));
                        break;

                    case PAGE_4:
                        if (!HostManagerUtils.isRTL(getActivity())) {
                            SALogUtil.insertSALog("552", 5151L, "Prev_Noti");
                            mViewPager.setCurrentItem(PAGE_3);
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        mBottomButtonLayout.setDividerVisibility(View.GONE);
        // Hides the previous button for the starting page. This works for RTL too: it starts on
        // index 3, where onPageSelected also hides it.
        mBottomButtonLayout.setButtonVisibility(0, View.INVISIBLE);

        // Opened from the About screen, the bar is removed, so the tutorial can only be moved by
        // swiping. The two rounded-corner views must exist in the host activity's layout in both
        // branches.
        if (getArguments().getBoolean("fromAboutBand")) {
            mBottomButtonLayout.setVisibility(View.GONE);
            getActivity().findViewById(R.id.right_bottom_round).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.left_bottom_round).setVisibility(View.VISIBLE);
            getActivity().setTitle(R.string.menu_help);
        } else {
            getActivity().findViewById(R.id.right_bottom_round).setVisibility(View.GONE);
            getActivity().findViewById(R.id.left_bottom_round).setVisibility(View.GONE);
        }

        mTutorialPagerAdapter = new TutorialPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mTutorialPagerAdapter);
        mViewPager.setPagingEnabled(true);
        // RTL starts on the last index (4 - 1 = 3), which holds the logical first page, the home
        // structure page.
        mViewPager.setCurrentItem(HostManagerUtils.isRTL(getActivity()) ? NUM_OF_TUTORIAL_PAGES - 1 : 0);
        // Set by hand because the page-change listener is only registered below, so this first
        // selection does not reach onPageSelected.
        mCurrentPosition = HostManagerUtils.isRTL(getActivity()) ? NUM_OF_TUTORIAL_PAGES - 1 : 0;
        // Must follow setAdapter, because the indicator is built around the pager that now has its
        // pages.
        setIndicator();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // With getCount equal to the page count this is the position itself. The modulo
                // keeps 0..3 if the adapter ever reports looped positions.
                mCurrentPosition = position % NUM_OF_TUTORIAL_PAGES;

                // Runs for every page change, including those started by the buttons. It starts
                // the video of the page shown at this index for the current direction and stops
                // the others.
                switch (mCurrentPosition) {
                    case PAGE_1:
                        // Index 0 shows the notification page in RTL and the home structure page
                        // in LTR, so those two videos swap roles.
                        if (HostManagerUtils.isRTL(getActivity())) {
                            TutorialNotificationFragment.getInstance().startVideo();
                            TutorialHomeStructureFragment.getInstance().stopVideoPlay();
                        } else {
                            TutorialHomeStructureFragment.getInstance().startVideo();
                            TutorialNotificationFragment.getInstance().stopVideoPlay();
                        }
                        TutorialHWSpecFragment.getInstance().stopVideoPlay();
                        // Index 0 is the logical last page in RTL, where the next button becomes
                        // Done and the previous button shows. In LTR it is the first page, where
                        // Next shows and the previous button is hidden.
                        if (HostManagerUtils.isRTL(getActivity())) {
                            mBottomButtonLayout.setButtonVisibility(0, View.VISIBLE);
                            mBottomButtonLayout.setButtonText(1, getString(R.string.done));
                        } else {
                            mBottomButtonLayout.setButtonVisibility(0, View.INVISIBLE);
                            mBottomButtonLayout.setButtonText(1, getString(R.string.bnr_next));
                        }
                        if (mPrevPosition == PAGE_2) {
                            SALogUtil.insertSALog("552", 5141L, "Swipe Previous_Key");
                        }
                        break;
                    case PAGE_2:
                        // Index 1 is the wearing page in RTL, which starts no video, and the
                        // hardware spec page in LTR.
                        if (HostManagerUtils.isRTL(getActivity())) {
                            TutorialHWSpecFragment.getInstance().stopVideoPlay();
                        } else {
                            TutorialHWSpecFragment.getInstance().startVideo();
                        }
                        TutorialHomeStructureFragment.getInstance().stopVideoPlay();
                        TutorialNotificationFragment.getInstance().stopVideoPlay();
                        mBottomButtonLayout.setButtonVisibility(0, View.VISIBLE);
                        mBottomButtonLayout.setButtonText(1, getString(R.string.bnr_next));

                        // The page reached from index 0 is logged as a forward swipe and the one
                        // reached from index 3 as a backward swipe, whatever the direction.
                        if (mPrevPosition == PAGE_1) {
                            SALogUtil.insertSALog("552", 5137L, "Swipe Next_HS");
                        } else if (mPrevPosition == PAGE_4) {
                            SALogUtil.insertSALog("552", 5144L, "Swipe Previous_Noti");
                        }
                        break;
                    case PAGE_3:
                        // Index 2 is the hardware spec page in RTL and the wearing page in LTR, so
                        // the spec video only plays in RTL.
                        if (HostManagerUtils.isRTL(getActivity())) {
                            TutorialHWSpecFragment.getInstance().startVideo();
                        } else {
                            TutorialHWSpecFragment.getInstance().stopVideoPlay();
                        }
                        TutorialHomeStructureFragment.getInstance().stopVideoPlay();
                        TutorialNotificationFragment.getInstance().stopVideoPlay();
                        mBottomButtonLayout.setButtonVisibility(0, View.VISIBLE);
                        mBottomButtonLayout.setButtonText(1, getString(R.string.bnr_next));

                        break;
                    case PAGE_4:
                        if (HostManagerUtils.isRTL(getActivity())) {
                            TutorialHomeStructureFragment.getInstance().startVideo();
                            TutorialNotificationFragment.getInstance().stopVideoPlay();
                        } else {
                            TutorialNotificationFragment.getInstance().startVideo();
                            TutorialHomeStructureFragment.getInstance().stopVideoPlay();
                        }
                        TutorialHWSpecFragment.getInstance().stopVideoPlay();

                        // The final visibility and label come from the direction check below,
                        // which sets them again.
                        mBottomButtonLayout.setButtonVisibility(0, View.VISIBLE);
                        mBottomButtonLayout.setButtonText(1, getString(R.string.done));

                        // In RTL, index 3 is the logical first page, so it mirrors the LTR index 0
                        // setup: previous button hidden, label Next.
                        if (HostManagerUtils.isRTL(getActivity())) {
                            mBottomButtonLayout.setButtonVisibility(0, View.INVISIBLE);
                            mBottomButtonLayout.setButtonText(1, getString(R.string.bnr_next));
                        } else {
                            mBottomButtonLayout.setButtonVisibility(0, View.VISIBLE);
                            mBottomButtonLayout.setButtonText(1, getString(R.string.done));
                        }

                        if (mPrevPosition == PAGE_2) {
                            SALogUtil.insertSALog("552", 5140L, "Swipe Next_Key");
                        }
                        break;
                    default:
                        break;
                }
                // Stored only after all the checks above, so each check compares against the page
                // that was shown before this change.
                mPrevPosition = mCurrentPosition; // save the last position when viewpage changed
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops all three videos, because any of them may be playing depending on the page.
        TutorialHomeStructureFragment.getInstance().stopVideoPlay();
        TutorialHWSpecFragment.getInstance().stopVideoPlay();
        TutorialNotificationFragment.getInstance().stopVideoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TutorialHomeStructureFragment.getInstance().stopVideoPlay();
        TutorialHWSpecFragment.getInstance().stopVideoPlay();
        TutorialNotificationFragment.getInstance().stopVideoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewPager != null) {
            // Converts the pager index into logical LTR order so each case names one page.
            // Example: RTL index 3 gives 4 - 1 - 3 = 0, PAGE_1, the home structure page, which is
            // what the adapter puts at index 3 in RTL.
            switch (HostManagerUtils.isRTL(getActivity())
                    ? NUM_OF_TUTORIAL_PAGES - 1 - mViewPager.getCurrentItem() : mViewPager.getCurrentItem()) {
                case PAGE_1:
                    TutorialHomeStructureFragment.getInstance().startVideo();
                    TutorialHWSpecFragment.getInstance().stopVideoPlay();
                    TutorialNotificationFragment.getInstance().stopVideoPlay();
                    break;

                case PAGE_2:
                    TutorialHWSpecFragment.getInstance().startVideo();
                    TutorialHomeStructureFragment.getInstance().stopVideoPlay();
                    TutorialNotificationFragment.getInstance().stopVideoPlay();
                    break;
                // Logical page 3 is the wearing page, which has no video, so everything is
                // stopped.
                case PAGE_3:
                    TutorialHWSpecFragment.getInstance().stopVideoPlay();
                    TutorialHomeStructureFragment.getInstance().stopVideoPlay();
                    TutorialNotificationFragment.getInstance().stopVideoPlay();
                    break;
                case PAGE_4:
                    TutorialNotificationFragment.getInstance().startVideo();
                    TutorialHomeStructureFragment.getInstance().stopVideoPlay();
                    TutorialHWSpecFragment.getInstance().stopVideoPlay();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Ends the tutorial by finishing the host activity. No fragment is launched here.
     */
    private void launchMainFragment() {
        getActivity().finish();
    }

    /**
     * Builds the dot indicator over mIndicatorFrame for mViewPager: orange dots normally, white
     * when opened from the About screen.
     */
    private void setIndicator() {
        if (mViewPager != null) {
            int indicatorDrawable = R.drawable.indicator_circle_orange;
            if (getArguments().getBoolean("fromAboutBand")) {
                indicatorDrawable = R.drawable.indicator_circle_white;
            }
            mCustomIndicator = new CustomIndicator(getContext(),
                    mIndicatorFrame, mViewPager, indicatorDrawable);

            mCustomIndicator.setPageCount(NUM_OF_TUTORIAL_PAGES);
            mCustomIndicator.setSize(R.dimen.ppmt_card_indicator_size);
            mCustomIndicator.setSpacingRes(R.dimen.ppmt_card_indicator_space);
            mCustomIndicator.show();

        }
    }

    /**
     * Adapter reporting the same fixed count for getCount and getRealCount, so the pager shows
     * exactly four pages with no extra looped positions. State is saved per page, as
     * FragmentStatePagerAdapter does.
     */
    public class TutorialPagerAdapter extends FragmentStatePagerAdapter implements LoopingPagerAdapter {

        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Chooses the page class by index and direction so RTL gets the reverse order:
            // notification, wearing, hardware spec, home structure.
            switch (position % NUM_OF_TUTORIAL_PAGES) {
                case PAGE_1:
                    if (HostManagerUtils.isRTL(getActivity())) {
                        return new TutorialNotificationFragment();
                    } else {
                        // The home structure page restarts its video through getInstance() (stop,
                        // then start) before the new page is returned. The RTL branch at index 3
                        // does the same.
                        TutorialHomeStructureFragment home = new TutorialHomeStructureFragment();
                        TutorialHomeStructureFragment.getInstance().stopVideoPlay();
                        TutorialHomeStructureFragment.getInstance().startVideo();
                        return home;
                    }
                case PAGE_2:
                    return HostManagerUtils.isRTL(getActivity()) ? new TutorialWearingFragment(): new TutorialHWSpecFragment();
                case PAGE_3:
                    return HostManagerUtils.isRTL(getActivity()) ? new TutorialHWSpecFragment() : new TutorialWearingFragment();
                case PAGE_4:
                    if (HostManagerUtils.isRTL(getActivity())) {
                        TutorialHomeStructureFragment home = new TutorialHomeStructureFragment();
                        TutorialHomeStructureFragment.getInstance().stopVideoPlay();
                        TutorialHomeStructureFragment.getInstance().startVideo();
                        return home;
                    } else {
                        return new TutorialNotificationFragment();
                    }
                default:
                    // Positions beyond the four known indices fall back to the home structure
                    // page.
                    return new TutorialHomeStructureFragment();
            }
        }

        @Override
        public int getRealCount() {
            return NUM_OF_TUTORIAL_PAGES;
        }

        @Override
        public int getCount() {
            return NUM_OF_TUTORIAL_PAGES;
        }
    }
}
