/*
 * Shows a swipeable series of tip pages about watch features, each with its own video. In
 * onViewCreated it first reads which features the connected watch supports, then
 * setFragmentPriority adds only the matching pages to the adapter and records each page's
 * position, then initViewPager wires the arrows, the page counter and the selection listener. The
 * page fragments are created once in the constructor, and the same objects are both paged by the
 * adapter and started or stopped by startVideo and stopAllVideo. Page positions are matched
 * against mCurrentPosition, which onPageSelected keeps current.
 */
package com.samsung.android.gearoplugin.activity.get_more_info;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.tutorial.HMTipsFragment;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.AutoScrollViewPager;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GetMoreInfoFragment extends BaseFragment {

    private TutorialPagerAdapter mTutorialPagerAdapter;
    private AutoScrollViewPager mViewPager;
    private ImageButton mNext, mPrevious;
    private TextView txtPageCount;
    /**
     * Each of these holds the pager position of its page, or a value of 9 or more when the page is
     * not shown, so that it never equals a real position.
     */
    private int FRAGMENT_ID_TOUCH_BEZEL;
    private int FRAGMENT_ID_BIXBY;
    private int FRAGMENT_ID_DISTRACTIONS;
    private int FRAGMENT_ID_WATCH_FACE;
    private int FRAGMENT_ID_TRACK_SLEEP;
    private int FRAGMENT_ID_EARSET;
    private int FRAGMENT_ID_ONGOING_ICON;
    private int FRAGMENT_ID_SCROLL_CAPTURE;


    private static final String TAG = "GetMoreInfoFragment";
    /**
     * Stays false when no AdvancedFeatures object is available or reading it throws, which leaves
     * the touch bezel page out.
     */
    private Boolean isSupportTouchBezel = false;
    private Boolean isSupportDistractionMode = false;
    private Boolean isSupportBixby;
    private Boolean isgearG;

    /**
     * Set by setFragmentPriority to the number of pages added. It is at least 3, because the watch
     * face, earset and ongoing icon pages are always added, so the modulo in onPageSelected never
     * divides by zero.
     */
    private static int NUM_OF_PAGES;
    /**
     * Last selected page as reported by onPageSelected; startVideo and the previous arrow read it
     * instead of querying the pager.
     */
    private int mCurrentPosition = 0;
    private GetMoreAboutTouchBezelFragment touchBezel;
    public GetMoreAboutBixbyFragment bixby;
    private GetMoreAboutDistractionsFragment theaterMode;
    public GetMoreAboutWatchFaceFragment watchface;
    public GetMoreAboutSleepFragment sleep;
    private GetMoreAboutOngoingIconFragment ongoingIcon;
    private GetMoreAboutEarsetFragment earset;
    private GetMoreAboutScrollCaptureFragment scrollCaptureFragment;


    /**
     * These page instances are kept for the whole life of this fragment, so the adapter and the
     * video start and stop calls act on the same objects.
     */
    public GetMoreInfoFragment(){
        this.touchBezel =  GetMoreAboutTouchBezelFragment.getInstance();
        this.bixby = GetMoreAboutBixbyFragment.getInstance();
        this.theaterMode =  GetMoreAboutDistractionsFragment.getInstance();
        this.watchface = GetMoreAboutWatchFaceFragment.getInstance();
        this.sleep = GetMoreAboutSleepFragment.getInstance();
        this.ongoingIcon = GetMoreAboutOngoingIconFragment.getInstance();
        this.earset = GetMoreAboutEarsetFragment.getInstance();
        this.scrollCaptureFragment = GetMoreAboutScrollCaptureFragment.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.get_more_from_your_watch, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated");
        mViewPager = view.findViewById(R.id.autoscrollviewpager_get_more_info_scroller);
        initActionBar(getString(R.string.popupmenu_get_more_info));
        mPrevious = view.findViewById(R.id.imagebutton_get_more_info_prev_arrow);
        mNext = view.findViewById(R.id.imagebutton_get_more_info_next_arrow);
        txtPageCount = view.findViewById(R.id.textview_get_more_info_page_count);
        mTutorialPagerAdapter = new TutorialPagerAdapter(getChildFragmentManager());
        // Each support flag must be set before setFragmentPriority runs, since it decides from
        // them which pages exist.
        isSupportBixby = Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()), "support.bixby");
        AdvancedFeatures advancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (advancedFeatures != null) {
            try {
                // A feature counts as supported when its getter returns any non-null value.
                isSupportTouchBezel = advancedFeatures.getTouchBezel() != null;
                isSupportDistractionMode = advancedFeatures.getIsTheaterMode() != null;
            } catch (Exception e) {
                Log.i(TAG, "error : " + e);
            }
        }
        Log.i(TAG, " isSupportBixby : " + isSupportBixby);
        Log.i(TAG, " isSupportTouchBezel : " + isSupportTouchBezel);
        Log.i(TAG, " isSupportDistractionMode : " + isSupportDistractionMode);
        String deviceId = HostManagerUtils.getCurrentDeviceID(this.getContext());
        if (deviceId != null) {
            isgearG = ClockUtils.isGalileo(this.getContext(), deviceId);
        }

        Log.i(TAG, "isgearG : " + isgearG);
        // The page list and the FRAGMENT_ID_* assignments are built on every creation, a restore
        // included.
        setFragmentPriority();
        initViewPager();
    }

    /**
     * This method is used to set the order of the fragments (left to right).
     * Unsupported pages get ids from 9 upwards, outside the range of shown pages.
     */
    private void setFragmentPriority() {
        // id counts the shown pages and becomes the next free position. unusedId gives each hidden
        // page a distinct value outside 0..7, the most positions possible with eight pages.
        // Example: touch bezel and distractions unsupported, Bixby supported, Noblesse off gives
        // BIXBY 0, WATCH_FACE 1, EARSET 2, ONGOING_ICON 3, TOUCH_BEZEL 9, DISTRACTIONS 10,
        // TRACK_SLEEP 11, SCROLL_CAPTURE 12 and NUM_OF_PAGES 4.
        int id = 0;
        int unusedId = 9;
        if (isSupportTouchBezel) {
            FRAGMENT_ID_TOUCH_BEZEL = id;
            mTutorialPagerAdapter.addFragment(new FragmentHolder(touchBezel, id++));
        } else {
            FRAGMENT_ID_TOUCH_BEZEL = unusedId++;
        }
        if (isSupportBixby) {
            FRAGMENT_ID_BIXBY = id;
            mTutorialPagerAdapter.addFragment(new FragmentHolder(bixby, id++));
        } else {
            FRAGMENT_ID_BIXBY = unusedId++;
        }
        if (isSupportDistractionMode) {
            FRAGMENT_ID_DISTRACTIONS = id;
            mTutorialPagerAdapter.addFragment(new FragmentHolder(theaterMode, id++));
        } else {
            FRAGMENT_ID_DISTRACTIONS = unusedId++;
        }
        FRAGMENT_ID_WATCH_FACE = id++;
        mTutorialPagerAdapter.addFragment(new FragmentHolder(watchface, FRAGMENT_ID_WATCH_FACE));
        // The same Noblesse check decides both the sleep page and the scroll capture page, so
        // those two are always shown or hidden together.
        boolean isSupportNoblesse = false;
        if (getActivity() != null) {
            isSupportNoblesse = HostManagerUtils.isGearNPlugin(getActivity());
        }
        Log.i(TAG, " isSupportNoblesse : " + isSupportNoblesse);
        if (isSupportNoblesse) {
            FRAGMENT_ID_TRACK_SLEEP = id;
            mTutorialPagerAdapter.addFragment(new FragmentHolder(sleep, id++));
        } else {
            FRAGMENT_ID_TRACK_SLEEP = unusedId++;
        }
        FRAGMENT_ID_EARSET = id++;
        mTutorialPagerAdapter.addFragment(new FragmentHolder(earset, FRAGMENT_ID_EARSET));
        FRAGMENT_ID_ONGOING_ICON = id++;
        mTutorialPagerAdapter.addFragment(new FragmentHolder(ongoingIcon, FRAGMENT_ID_ONGOING_ICON));
        if(isSupportNoblesse) {
            FRAGMENT_ID_SCROLL_CAPTURE = id;
            mTutorialPagerAdapter.addFragment(new FragmentHolder(scrollCaptureFragment, id++));
        }else {
            // unusedId is not advanced here because no later page needs a hidden id.
            FRAGMENT_ID_SCROLL_CAPTURE = unusedId;
        }
        // Since id was advanced once for every added page, it now equals the adapter's count.
        NUM_OF_PAGES = id;

        Log.i(TAG, "Fragment Priority : " +
                "FRAGMENT_ID_TOUCH_BEZEL : " + FRAGMENT_ID_TOUCH_BEZEL +
                "\n FRAGMENT_ID_BIXBY : " + FRAGMENT_ID_BIXBY +
                "\n FRAGMENT_ID_DISTRACTIONS : " + FRAGMENT_ID_DISTRACTIONS +
                "\n FRAGMENT_ID_WATCH_FACE : " + FRAGMENT_ID_WATCH_FACE +
                "\n FRAGMENT_ID_TRACK_SLEEP : " + FRAGMENT_ID_TRACK_SLEEP +
                "\n FRAGMENT_ID_EARSET : " + FRAGMENT_ID_EARSET +
                "\n FRAGMENT_ID_ONGOING_ICON : " + FRAGMENT_ID_ONGOING_ICON +
                "\n FRAGMENT_ID_SCROLL_CAPTURE : " + FRAGMENT_ID_SCROLL_CAPTURE +
                "\n NUM_OF_PAGES : " + NUM_OF_PAGES);
    }

    private void initViewPager() {
        // Under a right-to-left layout, getLayoutDirection returns 1. The next arrow therefore
        // gets scaleX -1 and is mirrored, while the previous arrow keeps scaleX 1.
        Configuration config = getResources().getConfiguration();
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mNext.setScaleX(-1 * config.getLayoutDirection());
            mPrevious.setScaleX(config.getLayoutDirection());
        }
        // The starting state matches page 0: there is no previous page, and the next arrow shows
        // the first step.
        mPrevious.setVisibility(View.INVISIBLE);
        mNext.setVisibility(View.VISIBLE);
        mViewPager.setAdapter(mTutorialPagerAdapter);
        // Keeps one page on each side of the current page attached, so neighbouring tip fragments
        // stay ready for a swipe.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPagingEnabled(true);
        txtPageCount.setText(1 + " / " + NUM_OF_PAGES);

        mNext.setOnClickListener(v -> {
            SALogUtil.insertSALog("901", 9013L, "Next");
            int current_page = mViewPager.getCurrentItem();
            // On the last page the next arrow does not move the pager; it calls
            // launchMainFragment, which closes the screen. The listener hides that arrow on the
            // last page, so this branch runs only if the arrow is still shown.
            if (current_page != NUM_OF_PAGES - 1) {
                mViewPager.setCurrentItem(current_page + 1);
            } else {
                launchMainFragment();
            }
        });
        mPrevious.setOnClickListener(v -> {
            SALogUtil.insertSALog("901", 9012L, "Previous");
            // Uses the position last recorded by onPageSelected. Nothing happens on the first
            // page.
            int current_page = mCurrentPosition;
            if (current_page != 0) {
                mViewPager.setCurrentItem(current_page - 1);
            }
        });
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Compares the new position with the previous one before mCurrentPosition is
                // overwritten, to log whether the user moved back or forward.
                if (mCurrentPosition > position) {
                    SALogUtil.insertSALog("901", 9010L, "Description_Animation_Previous");
                } else {
                    SALogUtil.insertSALog("901", 9009L, "Description_Animation_Next");
                }
                // Positions already lie in 0..NUM_OF_PAGES-1, so the modulo leaves them unchanged.
                // For example, with 4 pages, position 3 shows "4 / 4", shows the previous arrow
                // and hides the next one.
                mCurrentPosition = position % NUM_OF_PAGES;
                txtPageCount.setText((mCurrentPosition + 1) + " / " + NUM_OF_PAGES);
                if (mCurrentPosition == 0) {
                    mPrevious.setVisibility(View.INVISIBLE);
                    mNext.setVisibility(View.VISIBLE);
                } else if (mCurrentPosition == NUM_OF_PAGES - 1) {
                    mPrevious.setVisibility(View.VISIBLE);
                    mNext.setVisibility(View.INVISIBLE);
                } else {
                    mPrevious.setVisibility(View.VISIBLE);
                    mNext.setVisibility(View.VISIBLE);
                }
                // Starts only the newly selected page's video and stops all the others.
                startVideo();
                SALogUtil.insertSALog("901", 9008L, "Description_ Animation");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        mViewPager.addOnPageChangeListener(listener);
        // Setting the pager to the item it already shows may not trigger onPageSelected. The call
        // posted next runs the selection logic for the first page after layout, so the counter,
        // the arrows and the first video are set up.
        mViewPager.setCurrentItem(0);
        mViewPager.post(() -> listener.onPageSelected(mViewPager.getCurrentItem()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the video of the page last selected, using mCurrentPosition.
        startVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every page's video, whichever page is showing, so none keeps playing while the
        // screen is paused.
        stopAllVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter together with the page list it holds.
        mTutorialPagerAdapter = null;
    }

    private void launchMainFragment() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setUpButtonListener() {
        // Closes this activity. When the launching intent carried an "open" extra, it also opens
        // the tips screen through Navigator. The extra is removed after it is read, so it is used
        // once.
        setNavigationListener(v -> {
            if (getActivity() != null) {
                SALogUtil.insertSALog("901", 1000L, "Up button");
                mTutorialPagerAdapter = null;
                getActivity().finish();
                String callFrom = getActivity().getIntent().getStringExtra("open");
                getActivity().getIntent().removeExtra("open");
                if (callFrom != null) {
                    Navigator.startSecondLvlFragment(getActivity(), HMTipsFragment.class);
                }
            }
        });
    }

    /**
     * Pairs a page fragment with its position id. The adapter's getItem reads only the fragment.
     */
    static private class FragmentHolder {

        Fragment mFragment;
        int mId;

        FragmentHolder(Fragment fragment, int id) {
            mFragment = fragment;
            mId = id;
        }
    }

    /**
     * Pages appear in the order addFragment was called, and positions are indices into that list.
     * This is why setFragmentPriority's id counter matches pager positions.
     */
    public static class TutorialPagerAdapter extends FragmentStatePagerAdapter {

        private final List<FragmentHolder> mFragmentList = new ArrayList<>();

        TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position).mFragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(FragmentHolder fragmentHolder) {
            mFragmentList.add(fragmentHolder);
        }

        public FragmentHolder getHolder(int position) {
            return mFragmentList.get(position);
        }
    }

    private void startVideo() {
        // Each branch stops the videos of all the other pages and then starts the matching page
        // through setVideoView. Hidden pages have ids of 9 or more, so their branches never match.
        // If no id matches, nothing is changed.
        if (mCurrentPosition == FRAGMENT_ID_TOUCH_BEZEL) {
            bixby.stopVideoPlay();
            theaterMode.stopVideoPlay();
            watchface.stopVideoPlay();
            sleep.stopVideoPlay();
            ongoingIcon.stopVideoPlay();
            earset.stopVideoPlay();
            scrollCaptureFragment.stopVideoPlay();
            touchBezel.setVideoView();
        } else if (mCurrentPosition == FRAGMENT_ID_BIXBY) {
            touchBezel.stopVideoPlay();
            theaterMode.stopVideoPlay();
            watchface.stopVideoPlay();
            sleep.stopVideoPlay();
            ongoingIcon.stopVideoPlay();
            earset.stopVideoPlay();
            scrollCaptureFragment.stopVideoPlay();
            bixby.setVideoView();
        } else if (mCurrentPosition == FRAGMENT_ID_DISTRACTIONS) {
            touchBezel.stopVideoPlay();
            bixby.stopVideoPlay();
            watchface.stopVideoPlay();
            sleep.stopVideoPlay();
            ongoingIcon.stopVideoPlay();
            earset.stopVideoPlay();
            scrollCaptureFragment.stopVideoPlay();
            theaterMode.setVideoView();
        } else if (mCurrentPosition == FRAGMENT_ID_WATCH_FACE) {
            touchBezel.stopVideoPlay();
            bixby.stopVideoPlay();
            theaterMode.stopVideoPlay();
            sleep.stopVideoPlay();
            ongoingIcon.stopVideoPlay();
            earset.stopVideoPlay();
            scrollCaptureFragment.stopVideoPlay();
            watchface.setVideoView();
        } else if (mCurrentPosition == FRAGMENT_ID_TRACK_SLEEP) {
            touchBezel.stopVideoPlay();
            bixby.stopVideoPlay();
            theaterMode.stopVideoPlay();
            watchface.stopVideoPlay();
            ongoingIcon.stopVideoPlay();
            earset.stopVideoPlay();
            sleep.setVideoView();
            scrollCaptureFragment.stopVideoPlay();
        } else if (mCurrentPosition == FRAGMENT_ID_ONGOING_ICON) {
            sleep.stopVideoPlay();
            touchBezel.stopVideoPlay();
            bixby.stopVideoPlay();
            theaterMode.stopVideoPlay();
            watchface.stopVideoPlay();
            earset.stopVideoPlay();
            scrollCaptureFragment.stopVideoPlay();
            ongoingIcon.setVideoView();
        } else if (mCurrentPosition == FRAGMENT_ID_EARSET) {
            sleep.stopVideoPlay();
            touchBezel.stopVideoPlay();
            bixby.stopVideoPlay();
            theaterMode.stopVideoPlay();
            watchface.stopVideoPlay();
            ongoingIcon.stopVideoPlay();
            scrollCaptureFragment.stopVideoPlay();
            earset.setVideoView();
        }else if (mCurrentPosition == FRAGMENT_ID_SCROLL_CAPTURE){
            sleep.stopVideoPlay();
            touchBezel.stopVideoPlay();
            bixby.stopVideoPlay();
            theaterMode.stopVideoPlay();
            watchface.stopVideoPlay();
            ongoingIcon.stopVideoPlay();
            earset.stopVideoPlay();
            scrollCaptureFragment.setVideoView();
        }
    }

    private void stopAllVideo() {
        // Stops the video on all eight page fragments, including pages not added to the pager.
        sleep.stopVideoPlay();
        touchBezel.stopVideoPlay();
        bixby.stopVideoPlay();
        theaterMode.stopVideoPlay();
        watchface.stopVideoPlay();
        ongoingIcon.stopVideoPlay();
        scrollCaptureFragment.stopVideoPlay();
        earset.stopVideoPlay();
    }

}
