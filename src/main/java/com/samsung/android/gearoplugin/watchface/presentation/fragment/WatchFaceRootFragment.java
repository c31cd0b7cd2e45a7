/*
 * Hosts the watch-face screen: it inflates a scrolling layout, fills four containers with child
 * fragments, sets the action-bar title and adds a settings menu. The list fragment's loading
 * LiveData drives both the subheader and the recommendation section's visibility. A scroll-to-top
 * button appears on the first drag movement. It is hidden three seconds after the finger lifts, or
 * at once when the scroll nears the top. A Timer, a TimerTask and a Handler share that work, and
 * all three are cancelled when the view or the fragment is destroyed.
 */
package com.samsung.android.gearoplugin.watchface.presentation.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.gearoplugin.watchface.presentation.activity.WatchFaceMainActivity;
import com.samsung.android.gearoplugin.watchface.view.WfWatchfacesSettingsFragment;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class WatchFaceRootFragment extends RetainBaseFragment {
    private static final String TAG = "WatchFaceRootFragment";
    private static final String OPEN_KEY = "open";
    private ImageButton mScrollToTopButton;

    /**
     * Timer and task that schedule hiding the button; a fresh pair is created on each finger lift.
     */
    private TimerTask mTimerTask = null;
    private Timer mTimer = null;

    /**
     * Set on the first move of a drag so the button is shown once per gesture; cleared on lift or
     * on the next scroll change.
     */
    private boolean isScrolling = false;

    private View mRootView;
    private TextView mMyWfListSubheader;
    private ImageView mLeftTopRound;
    private ImageView mRightTopRound;
    private NestedScrollView mNestedScrollView;

    private WatchFacePreviewFragment watchFacePreviewFragment;
    private WatchFaceListFragment watchFaceListFragment;
    private WatchFaceCategoryListFragment watchFaceCategoryListFragment;
    /**
     * The list and recommendation references are used by the loading observer; all four are
     * replaced whenever the view is recreated.
     */
    private WatchFaceRecommendationListFragment watchFaceRecommendationListFragment;
    public static WatchFaceRootFragment newInstance() {
        return new WatchFaceRootFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        MainUiControl.getInstance().setContext(HostManagerApplication.getAppContext());
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        mRootView = inflater.inflate(R.layout.fragment_watchface, container, false);
        mRootView.setBackgroundColor(getResources().getColor(R.color.app_background));
        mMyWfListSubheader = mRootView.findViewById(R.id.myWfListSubheader);
        mLeftTopRound = mRootView.findViewById(R.id.leftTopRound);
        mRightTopRound = mRootView.findViewById(R.id.rightTopRound);
        mNestedScrollView = mRootView.findViewById(R.id.scrollView);
        mScrollToTopButton = mRootView.findViewById(R.id.scrollToTop);

        // initActionBar only changes the title when the host activity is a WatchFaceMainActivity.
        initActionBar(getResources().getString(R.string.watch_faces));
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        WFLog.i(TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        // Raising the right corner first and then the left leaves both drawn above their siblings,
        // with the left one topmost.
        mRightTopRound.bringToFront();
        mLeftTopRound.bringToFront();
        initScrollToTopButton();
        // Each getter commits its own replace transaction and returns the new instance; these
        // fields must be set before the observer below uses them.
        watchFacePreviewFragment = getPreviewFragment();
        watchFaceListFragment = getListFragment();
        watchFaceCategoryListFragment = getCategoryListFragment();
        watchFaceRecommendationListFragment = getWatchFaceRecommendationListFragment();

        // Tied to the view lifecycle owner, so the observation stops when this view is destroyed.
        observeProgressLoadingOfSimpleList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        WFLog.i(TAG, "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        initControl();
    }

    @Override
    public void onDestroyView() {
        WFLog.i(TAG, "onDestroyView");
        // Stops any pending hide before the view goes away, so no late message arrives for it.
        cancelTimerAndHandlerForGoToTopButton();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy");
        super.onDestroy();
        // Calling this twice is harmless: a second Timer.cancel has no effect, and the task field
        // is already null.
        cancelTimerAndHandlerForGoToTopButton();
    }

    @Override
    protected void initActionBar(String title) {
        WFLog.i(TAG, "initActionBar()");
        if (getActivity() instanceof WatchFaceMainActivity)
            ((WatchFaceMainActivity)getActivity()).setActionBarTitle(title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        WFLog.i(TAG, "onCreateOptionsMenu");
        // Cleared before inflating so that only this fragment's settings item appears.
        menu.clear();
        inflater.inflate(R.menu.menu_watchface_settings,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        WFLog.i(TAG, "onOptionsItemSelected: ");
        int menuId = item.getItemId();
        if (menuId == R.id.menu_watchface_settings) {
            WFLog.i(TAG, "Settings is selected");
            Navigator.startSecondLvlFragment(getContext(), WfWatchfacesSettingsFragment.class, null);
        }
        // The settings screen opens as a side effect, and the result comes from the superclass for
        // every item.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Using replace removes whatever fragment the container held, so a recreated view gets a fresh
     * child rather than a stacked one.
     */
    private WatchFacePreviewFragment getPreviewFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        WatchFacePreviewFragment watchFacePreviewFragment = new WatchFacePreviewFragment();
        fragmentTransaction.replace(R.id.watchFacePreview, watchFacePreviewFragment);
        fragmentTransaction.commit();
        return watchFacePreviewFragment;
    }

    private WatchFaceListFragment getListFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        WatchFaceListFragment watchFaceListFragment = new WatchFaceListFragment();
        fragmentTransaction.replace(R.id.watchFaceListView, watchFaceListFragment);
        fragmentTransaction.commit();
        return watchFaceListFragment;
    }

    private WatchFaceCategoryListFragment getCategoryListFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        WatchFaceCategoryListFragment watchFaceCategoryListFragment = new WatchFaceCategoryListFragment();
        fragmentTransaction.replace(R.id.watchFaceCategoryView, watchFaceCategoryListFragment);
        fragmentTransaction.commit();
        return watchFaceCategoryListFragment;
    }

    private WatchFaceRecommendationListFragment getWatchFaceRecommendationListFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        WatchFaceRecommendationListFragment watchFaceRecommendationListFragment = new WatchFaceRecommendationListFragment();
        fragmentTransaction.replace(R.id.wf_recommendations_view, watchFaceRecommendationListFragment);
        fragmentTransaction.commit();
        return watchFaceRecommendationListFragment;
    }

    private void observeProgressLoadingOfSimpleList() {
        // While loading, the subheader becomes INVISIBLE, keeping its space, and the
        // recommendation section is hidden; when loading ends, both are shown.
        watchFaceListFragment.onProgressLoading.observe(getViewLifecycleOwner(), isLoading -> {
            mMyWfListSubheader.setVisibility(isLoading? View.INVISIBLE: View.VISIBLE);
            watchFaceRecommendationListFragment.setVisibility(isLoading);
        });
    }

    private void initControl() {
        WFLog.i(TAG, "initControl()");
    }

    /**
     * Cancels the timer, cancels and drops the task, then removes queued handler messages, so that
     * no earlier VISIBLE or GONE request applies after this call.
     */
    private void cancelTimerAndHandlerForGoToTopButton() {
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mGoToTopButtonDismissHandler != null) {
            mGoToTopButtonDismissHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initScrollToTopButton() {
        mNestedScrollView.setSmoothScrollingEnabled(true);

        mScrollToTopButton.setOnClickListener(view -> {
            // Jumps toward the top first, then runs a smooth scroll to the exact origin.
            mNestedScrollView.fullScroll(View.FOCUS_UP);
            mNestedScrollView.smoothScrollTo(0, 0);
        });

        // Returns false so the NestedScrollView still handles every touch itself; this listener
        // only watches.
        mNestedScrollView.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // Only the first move of a drag cancels any pending hide and shows the button.
                    if (!isScrolling) {
                        isScrolling = true;
                        cancelTimerAndHandlerForGoToTopButton();
                        if (mGoToTopButtonDismissHandler != null) {
                            mGoToTopButtonDismissHandler.sendEmptyMessage(View.VISIBLE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isScrolling = false;
                    cancelTimerAndHandlerForGoToTopButton();
                    // After the finger lifts, the hide is scheduled 3000 ms later on the Timer's
                    // thread, and the handler message carries the visibility change off that
                    // thread.
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (mGoToTopButtonDismissHandler != null) {
                                WFLog.i(TAG, "mTimerTask");
                                mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                            }
                        }
                    };
                    mTimer = new Timer();
                    mTimer.schedule(mTimerTask, 3000);
                    break;
            }
            return false;
        });

        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // A scroll position of 10 px or less counts as the top. For example, a fling that
            // settles at scrollY 8 cancels the timer and hides the button at once.
            if (scrollY <= 10) {
                cancelTimerAndHandlerForGoToTopButton();
                if (mGoToTopButtonDismissHandler != null) {
                    mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                }
            } else if (isScrolling) {
                // Clearing the flag here means the next ACTION_MOVE shows the button again and
                // cancels any pending hide.
                isScrolling = false;
            }
        });
    }

    // The message's "what" carries the visibility to apply to the scroll-to-top button
    private Handler mGoToTopButtonDismissHandler = new Handler() {
        // Created with the no-argument Handler constructor, so it runs on the looper of the thread
        // that constructs this fragment; that lets messages from the Timer thread change the
        // button there.
        public void handleMessage(Message msg) {
            int action = msg.what;
            WFLog.i(TAG, "mGoToTopButtonDismissHandler - action : " + action);
            if (mScrollToTopButton != null) {
                mScrollToTopButton.setVisibility(action);
            }
        }
    };

}
