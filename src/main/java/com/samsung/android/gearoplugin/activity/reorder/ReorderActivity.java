/*
 * Lets the user reorder watch app icons spread over ViewPager pages by long-press drag and drop,
 * then saves the new order through HostManagerInterface. Pager touches go to handleOnTouch.
 * ACTION_DOWN schedules _longPressed; when it fires over an icon, a floating clone is added to
 * rootView and drag mode starts. ACTION_MOVE moves the clone and uses checkSwipePage and
 * prepareSwipePage to nudge the pager at the circle's side edges and turn the page a second later.
 * Holding over an item for 250 ms swaps it, or turns the page for MOVE_LEFT and MOVE_RIGHT items,
 * and any other action ends the drag. The touch code, the page listener and two Handler runnables
 * share step, saveSwipeOffset, pageSelectedTime and isNewPageLoaded, and message 4007 reloads the
 * data unless a save happened less than 5 s earlier.
 */
package com.samsung.android.gearoplugin.activity.reorder;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen fragment that takes back presses through IBackPressListener so unsaved order changes can
 * be confirmed first.
 */
public class ReorderActivity extends BaseFragment implements IBackPressListener
{
    private static final String TAG = "Reorder:" + ReorderActivity.class.getSimpleName();
    /**
     * Delay in milliseconds between ACTION_DOWN and the long-press check that starts a drag.
     */
    public static int LONG_PRESS_TIME = 500;
    private ViewGroup rootView;
    private TextView tvEditMode;
    private DotView rippleBorder;
    private TextView tvReorderGuide;
    private ReorderViewPager viewPager;
    private ReorderViewPagerAdapter adapter;
    private String deviceId;
    private float downX;
    private float downY;
    /**
     * Text form of the list last written by updateAppsOrderList(true), sent with the Save log
     * event; it stays empty if nothing was written.
     */
    private String orderedListToSAlog = "";
    private HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
    /**
     * Top-left position for the clone in rootView coordinates, shifted by half the clone size so
     * the icon is centred under the finger.
     */
    private float currentX;
    private float currentY;
    /**
     * Single view inflated once; it is added to rootView when a drag starts and removed when the
     * finger lifts.
     */
    private View clone;
    /**
     * True while the pager scroll state is not idle; it blocks starting a drag and delays reloads
     * asked for by message 4007.
     */
    private boolean isSwiping = false;
    /**
     * Time of the last save; message 4007 is ignored for 5000 ms after it.
     */
    private long lastTimeSaveOrder = 0;
    private boolean enabledDragDrop = false; // Whether or not drag or swipe have action
    /**
     * Current edge-zone direction: -1, 0 or 1. The pager is held scrolled by step times the
     * prepare-swipe size, and the field goes back to 0 when scrolling settles or the drag ends.
     */
    private int step = 0;
    /**
     * Runs both page-turn runnables; created with no argument, it uses the looper of the thread
     * that builds the fragment.
     */
    private Handler swipeHandler = new Handler();
    /**
     * Posted 1 s after the finger enters an edge zone. It reads step when it runs, turns the page
     * by that amount and stores it in saveSwipeOffset so holdSwipeBtnRunnable can keep paging.
     */
    private Runnable swipeRunnable = new Runnable() {
        @Override
        public void run() {
            saveSwipeOffset = step;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + step);
            pageSelectedTime = System.currentTimeMillis();
        }
    };
    /**
     * Item index under the finger on the previous move, or -1 when it was over no valid item or in
     * an edge zone.
     */
    private int lastSwitchItemIndex = -1;
    /**
     * Set when the finger first reaches the hidden next button on the last page, so the first hold
     * there gets 500 ms extra before a swap.
     */
    private boolean markedNextBtn = false;
    /**
     * Time of the last page change; MOVE_LEFT or MOVE_RIGHT items turn the page only once more
     * than 1000 ms have passed since it.
     */
    private long pageSelectedTime;
    /**
     * Time the finger began resting on the current item. After a swap it is set to Long.MAX_VALUE,
     * so now minus it stays negative and the same hover can't swap again until the finger moves to
     * another item.
     */
    private long switchItemOccupyTime;
    private boolean isNewPageLoaded = false; //when swipe page is not done, other related function should be ignore
    /**
     * Posted 1 s after each page selection. If the finger is still over a paging item
     * (saveSwipeOffset not 0), it moves again, and each real page change posts it anew, so holding
     * keeps paging once a second.
     */
    private Runnable holdSwipeBtnRunnable = new Runnable() {
        @Override
        public void run() {
            if (saveSwipeOffset != 0) {
                Log.i(TAG, "Still hold touch, moveTab(" + saveSwipeOffset + ")");
                moveTab(saveSwipeOffset);
            }
        }
    };
    /**
     * Direction of the last automatic page turn; set to 0 when the finger leaves the item, enters
     * an edge zone or lifts, which stops holdSwipeBtnRunnable.
     */
    private int saveSwipeOffset;

    @Override
    public boolean onBackPressed() {
        ReorderManager instance = ReorderManager.getInstance(getContext());
        Log.i(TAG, "onBackPress() " + instance.isOrderChanged());
        if (instance.isOrderChanged()) {
            showConfirmDialog();
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Views are wired here, but the adapter starts with 0 pages; the page count arrives in
        // onResume through loadData.
        View view = inflater.inflate(R.layout.activity_reorder_apps, null);
        initActionBar(getString(R.string.title_reorder));
        setNavigationButtonVisibility(true);

        deviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        hostManagerInterface.setMyAppsSetupListener(myAppsSetupListenner);

        viewPager = view.findViewById(R.id.viewPager);
        rootView = view.findViewById(R.id.rootView);
        rippleBorder = view.findViewById(R.id.rippleBorder);
        tvEditMode = view.findViewById(R.id.tvEditMode);
        tvReorderGuide = view.findViewById(R.id.tvReorderGuide);
        tvReorderGuide.setMovementMethod(new ScrollingMovementMethod());

        adapter = new ReorderViewPagerAdapter(getChildFragmentManager(), 0);
        viewPager.setAdapter(adapter);
        // Returning false leaves the event to the pager as well, so it can still scroll when drag
        // mode is off.
        viewPager.setOnTouchListener((view1, motionEvent) -> {
            handleOnTouch(motionEvent);
            return false;
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i(TAG, "onPageScrolled " + position + " " + positionOffset + " " + positionOffsetPixels);
                float alpha = 0;
                // Alpha falls from 1 at offset 0 to 0 at 0.3, stays 0 through the middle, and
                // rises back to 1 at offset 1, so the edit-mode label shows only near a settled
                // page. For example, positionOffset = 0.15 gives 0.5.
                if (positionOffset <= 0.3) {
                    alpha = Math.abs(0.3f - positionOffset) / 0.3f;
                } else if (positionOffset >= 0.7) {
                    alpha = Math.abs(positionOffset - 0.7f) / 0.3f;
                }
                tvEditMode.setAlpha(alpha);
                // The scroll offset doubles as the mask alpha for the pages.
                solidPages(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected");
                // Page is logged one-based out of the total, so position 0 of 3 pages gives "1/3".
                SALogUtil.insertSALog("292",
                        2923L,
                        "Navigate page",
                        String.valueOf((position + 1)) + "/" + ReorderManager.getInstance(getContext()).getNumOfPages());
                rippleBorder.updateView(viewPager.getCurrentItem(), enabledDragDrop);
                pageSelectedTime = System.currentTimeMillis();
                isNewPageLoaded = false;
                // Removing before posting keeps at most one hold check pending.
                swipeHandler.removeCallbacks(holdSwipeBtnRunnable);
                swipeHandler.postDelayed(holdSwipeBtnRunnable, 1000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is the idle scroll state.
                isSwiping = state != 0;
                // Runs a reload that message 4007 delayed because a swipe was in progress.
                if (!isSwiping && needLoadDataAfterSwipePage) {
                    needLoadDataAfterSwipePage = false;
                    loadData(true);
                }
                // The pager has settled on a whole page, so moves are processed again and the edge
                // offset is cleared.
                if (!isSwiping && !isNewPageLoaded) {
                    isNewPageLoaded = true;
                    step = 0;
                }
                Log.i(TAG, "onPageScrollStateChanged " + state);
            }
        });

        // Inflated with no parent, so the layout params are set by hand to the clone size.
        clone = LayoutInflater.from(getActivity()).inflate(R.layout.item_circle_list, null);
        int cloneSize = getResources().getDimensionPixelSize(R.dimen.reorder_icon_app_clone_size);
        clone.setLayoutParams(new LinearLayout.LayoutParams(cloneSize, cloneSize));
        setBottomButton(0);
        getCancelButton().setOnClickListener(view1 -> ignoreChange());
        getSaveButton().setOnClickListener(view1 -> saveAppOrderSettup());
        // Stays disabled until onReorderChanged reports a change.
        getSaveButton().setEnabled(false);
        // True at start so the first drag moves are not ignored as page loading.
        isNewPageLoaded = true;
        return view;
    }

    public void onReorderChanged() {
        getSaveButton().setEnabled(true);
    }

    @Override
    public void setUpButtonListener() {
        Log.i(TAG, "setUpButtonListener()");
        // Goes through the activity's back handling so the unsaved-changes check in onBackPressed
        // still runs.
        setNavigationListener(v -> {
            SALogUtil.insertSALog("292", 1000L, "Up button");
            Log.i(TAG, "setUpButtonListener onClick()");
            getActivity().onBackPressed();
        });
    }

    private void showConfirmDialog() {
        // Cancel only closes the dialog, Discard leaves without saving, and Save goes through
        // saveAppOrderSettup.
        CommonDialog commonDialog = new CommonDialog(getContext(), 0, 0, 6);
        commonDialog.createDialog();
        commonDialog.setMessage(getString(R.string.popup_save_body));
        commonDialog.setTextToCancelBtn(getString(R.string.cancel_dialog_button));
        commonDialog.setTextToMidBtn(getString(R.string.discard));
        commonDialog.setTextToOkBtn(getString(R.string.save));
        commonDialog.setFocusToButtons();
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setOkBtnListener(view -> saveAppOrderSettup());
        commonDialog.setMidBtnListener(view -> ignoreChange());
        commonDialog.setCancelBtnListener(view -> commonDialog.dismiss());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again because onStop clears it; loadData(false) refreshes the page count
        // without redrawing the pages.
        hostManagerInterface.setMyAppsSetupListener(myAppsSetupListenner);
        loadData(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the listener, then sends the apps-order-type request built by JSONUtil under
        // id 4048.
        HostManagerInterface.getInstance().setMyAppsSetupListener(null);
        JSONObject request = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SETTING_APPS_ORDER_TYPE_REQ, false);
        hostManagerInterface.sendJSONDataFromApp(deviceId, 4048, request.toString());
    }

    private void loadData(boolean updateView) {
        // Rebuilds ReorderManager's list, gives the page count to the adapter and rippleBorder,
        // and, if asked, redraws every attached page.
        ReorderManager.getInstance(getContext()).initAppListData();
        adapter.setData(ReorderManager.getInstance(getContext()).getNumOfPages());
        rippleBorder.setPageCount(adapter.getCount());
        if (updateView) {
            updateView();
        }
    }

    private CircleListFragment getCurrentFragment() {
        // Looks up the page fragment by the tag form FragmentPagerAdapter gives its fragments;
        // returns null if the current page has none under that tag.
        return (CircleListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + viewPager.getCurrentItem());
    }

    private final Handler _handler = new Handler();
    /**
     * Hit-tests the raw down point, not the latest one, but places the clone at the latest
     * currentX/currentY. No drag starts on a negative index or while the pager is swiping, and any
     * exception is only logged.
     */
    private Runnable _longPressed = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "LongPress");
            getActivity().runOnUiThread(() -> {
                try {
                    CircleListFragment fragment = getCurrentFragment();
                    if (fragment == null) return;
                    CircleViewGroup circleViewGroup = fragment.getCircleViewGroup();
                    int position = circleViewGroup.getCurrentItemOnLongPress(downX, downY);
                    if (position >= 0 && !isSwiping) {
                        clone.setX(currentX);
                        clone.setY(currentY);
                        ImageView iconApp = clone.findViewById(R.id.iconApp);
                        Drawable d = ReorderManager.getInstance(getContext()).getDrawableApp(getContext(), fragment.getPageNumber(), position);
                        iconApp.setImageDrawable(d);
                        rootView.addView(clone);
                        circleViewGroup.dragItem(position);
                        setDragDropMode(true);
                        iconApp.setContentDescription(getString(R.string.drag_and_drop_event));
                        iconApp.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        // Pager scrolling is turned off so drag moves don't page it; during a
                        // drag, pages change only through setCurrentItem.
                        viewPager.enableScroll(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, e.getMessage());
                }
            });
        }
    };

    /**
     * Handles each pager touch. Before drag mode it only tracks the clone position and schedules
     * the long press; during a drag it runs the page-turn and swap logic; any other action ends
     * the drag.
     */
    void handleOnTouch(MotionEvent event) {
        // getCurrentFragment() can return null before the page is attached; the touch is then
        // ignored, as it is when the circle group is missing.
        final CircleListFragment currentFragment = getCurrentFragment();
        if (currentFragment == null) return;
        final CircleViewGroup circleViewGroup = currentFragment.getCircleViewGroup();
        if (circleViewGroup == null) return;

        // The pager sits centred in rootView, so these offsets turn pager coordinates into
        // rootView ones. Example: root width 400, pager 360 gives offsetX 20; with touch x 100 and
        // clone size 60, currentX is 100 - 30 + 20 = 90.
        int offsetX = (rootView.getWidth() - viewPager.getWidth()) / 2;
        int offsetY = (rootView.getHeight() - viewPager.getHeight()) / 2;
        int cloneSize = getResources().getDimensionPixelSize(R.dimen.reorder_icon_app_clone_size);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, event.getX() + " " + event.getY() + " " + event.getRawX() + " " + event.getRawY());
                downX = event.getRawX();
                downY = event.getRawY();
                currentX = event.getX() - cloneSize / 2f + offsetX;
                currentY = event.getY() - cloneSize / 2f + offsetY;
                // Cancelled only in the default branch, so moving the finger before the delay does
                // not stop the long press.
                _handler.postDelayed(_longPressed, LONG_PRESS_TIME);
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX() - cloneSize / 2f + offsetX;
                currentY = event.getY() - cloneSize / 2f + offsetY;
                if (!enabledDragDrop) return;
                clone.setX(currentX);
                clone.setY(currentY);

                // This local step shadows the field; checkSwipePage also updates the field through
                // prepareSwipePage.
                int step = checkSwipePage(event);
                // Moves are skipped until the pager settles after a page change, so an old item
                // index is not used on a new page.
                if (isNewPageLoaded) {
                    if (step == 0) {
                        boolean isValidSwipeTime = System.currentTimeMillis() - pageSelectedTime > 1000; // 1s
                        int rawPosition = circleViewGroup.getCurrentItemOnDrag(event.getRawX(), event.getRawY());
                        // rawPosition is the raw hit; i is the index reduced to one that can take
                        // part in a swap, or -1.
                        int i = circleViewGroup.getValidDragPosition(rawPosition);
                        Log.i(TAG, "handleOnTouch(), step=" + step + " - curItemIndex=" + i + ", lastSwitchItemIndex=" + lastSwitchItemIndex
                                + ", i isValidSwipeTime=" + isValidSwipeTime);
                        if (i != -1) {
                            // The finger reached a new item: restart the hover timer and stop any
                            // paging kept alive from the previous item.
                            if (i != lastSwitchItemIndex) {
                                switchItemOccupyTime = System.currentTimeMillis();
                                saveSwipeOffset = 0;
                                swipeHandler.removeCallbacks(holdSwipeBtnRunnable);
                                if (circleViewGroup.isNextBtnAtEndedPage(rawPosition)) {
                                    markedNextBtn = true;
                                } else {
                                    markedNextBtn = false;
                                }
                            } else if (lastSwitchItemIndex == -1) {
                                switchItemOccupyTime = System.currentTimeMillis();
                             } else {
                                // Acts only after 250 ms on the same item; the action depends on
                                // the item type from ReorderManager for this page.
                                if (i == lastSwitchItemIndex && System.currentTimeMillis() - switchItemOccupyTime > 250) {
                                    ReorderDataItem itemAt = ReorderManager.getInstance(getContext())
                                            .getReorderItemAt(getCurrentFragment().getPageNumber(), i);
                                    if (itemAt.getType() == ReorderDataItem.ReorderDataType.MOVE_LEFT && isValidSwipeTime) {
                                        moveTab(-1);
                                        saveSwipeOffset = -1;
                                    } else if (itemAt.getType() == ReorderDataItem.ReorderDataType.MOVE_RIGHT && isValidSwipeTime) {
                                        moveTab(1);
                                        saveSwipeOffset = 1;
                                    } else if (itemAt.getType() == ReorderDataItem.ReorderDataType.LINKED) {
                                        if (circleViewGroup.isNextBtnAtEndedPage(rawPosition) && markedNextBtn) {
                                            Log.i(TAG, "Reach end of page and holding in hidden next button. Add time");
                                            // Example: setting the time 500 ms ahead means the
                                            // next swap needs now minus it above 250, so 750 ms
                                            // from this moment.
                                            switchItemOccupyTime = System.currentTimeMillis() + 500;
                                            markedNextBtn = false;
                                        } else {
                                            circleViewGroup.switchItems(i);
                                            switchItemOccupyTime = Long.MAX_VALUE;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Over no valid item: stop automatic paging.
                            saveSwipeOffset = 0;
                            swipeHandler.removeCallbacks(holdSwipeBtnRunnable);
                        }
                        lastSwitchItemIndex = i;
                    } else {
                        // In an edge zone, hover state is cleared so timing starts afresh after
                        // the finger leaves it.
                        saveSwipeOffset = 0;
                        swipeHandler.removeCallbacks(holdSwipeBtnRunnable);
                        lastSwitchItemIndex = -1;
                    }
                } else {
                    Log.i(TAG, "handleOnTouch(), ignore caused page is loading");
                }
                // Pages dim once the finger is at least 140.4 dp from the pager centre; for
                // example, on a 360x360 pager a touch at (20, 180) is 160 px away.
                double distance = Math.hypot(viewPager.getWidth() / 2.0 - event.getX(), viewPager.getHeight() / 2.0 - event.getY());
                dimView(distance >= SharedCommonUtils.convertDpToPixel(140.4f, getContext()));
                break;
            default:
                // Every other action, including ACTION_UP and ACTION_CANCEL, cancels the long
                // press and automatic paging.
                _handler.removeCallbacks(_longPressed);
                this.saveSwipeOffset = 0;
                swipeHandler.removeCallbacks(holdSwipeBtnRunnable);
                // If no drag started, nothing else needs undoing.
                if (!enabledDragDrop) return;
                rootView.removeView(clone);
                // Leaving drag mode also scrolls back any edge offset before the clone's page grid
                // is restored.
                setDragDropMode(false);
                viewPager.enableScroll(true);
                circleViewGroup.cancelDrag();
                dimView(false);
                rootView.announceForAccessibility(getString(R.string.item_moved));
                break;
        }
    }


    private void dimView(boolean dimMode) {
        // Only the current page can be dimmed; every other attached page is undimmed.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        for (Fragment f : fragmentList) {
            if (f instanceof CircleListFragment) {
                if (dimMode && getCurrentFragment().equals(f)) {
                    ((CircleListFragment) f).dimView(true);
                } else {
                    ((CircleListFragment) f).dimView(false);
                }
            }
        }
    }

    //check valid range to swipe page
    private int checkSwipePage(MotionEvent motionEvent) {
        // Returns 1 or -1 when the finger is in the band level with the circle centre and near the
        // right or left edge of the circle, with a page on that side; otherwise 0.
        Log.i(TAG, "checkSwipePage motionEvent " + motionEvent.getX() + " " + motionEvent.getY());
        Log.i(TAG, "checkSwipePage viewPager.getX() " + rootView.getHeight() / 2);
        Log.i(TAG, "checkSwipePage viewPager.getY() " + viewPager.getY());
        int step = 0;

        float circleSize = getResources().getDimensionPixelSize(R.dimen.reorder_cicle_app_size);
        float appSize = getResources().getDimensionPixelSize(R.dimen.reorder_icon_app_size_edit_mode);
        float radius = getResources().getDimensionPixelSize(R.dimen.reorder_radius_edit_mode);
        // Gap between the outer edge of the icon ring and the circle edge. Example: circle 360,
        // radius 120, icon 60 gives 180 - (120 + 30) = 30.
        float margin = circleSize / 2 - (radius + appSize / 2);

        float x = (motionEvent.getX() + viewPager.getX());
        float y = (motionEvent.getY() + viewPager.getY());
        Log.i(TAG, "checkSwipePage coordinates In Root View " + x + " " + y);
        // The vertical band is appSize on each side of rootView's centre line.
        float deltaY = Math.abs((float) rootView.getHeight() / 2 - y);
        if (deltaY <= appSize) {
            //Pass y
            Log.i(TAG, "pass y, check x");
            // Example: root width 400, circle 360 puts the right edge at 380; with margin 30, x of
            // 350 or more counts as right, unless this is the last page.
            if (x + margin >= (float) rootView.getWidth() / 2 + circleSize / 2
                    && (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1)) {
                //right
                step = 1;
            } else if (x - margin <= (float) rootView.getWidth() / 2 - circleSize / 2
                    && viewPager.getCurrentItem() > 0) {
                //left
                step = -1;
            }
        }
        // Called even for 0, so leaving an edge zone animates the pager back.
        prepareSwipePage(step);
        return step;
    }

    /**
     * Set by message 4007 during a swipe; the reload then runs when the scroll state goes idle.
     */
    private boolean needLoadDataAfterSwipePage = false;

    /**
     * Redraws the circle group of every attached page; any exception is printed and the loop
     * stops.
     */
    public void updateView() {
        Log.i(TAG, "updateView() " + getChildFragmentManager().getFragments().size());
        try {
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            for (Fragment f : fragmentList) {
                if (f instanceof CircleListFragment) {
                    ((CircleListFragment) f).getCircleViewGroup().updateView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ignoreChange() {
        SALogUtil.insertSALog("292", 2924L, "Cancel");
        // Finishes without writing the order, leaving the reordering unsaved.
        getActivity().finish();
    }

    /**
     * Finishes at once if nothing changed. Otherwise, after 300 ms it writes the order, sends id
     * 5042 with an empty payload, clears the recents-option preference, stamps lastTimeSaveOrder
     * so echoes of 4007 are skipped, marks the change saved and finishes.
     */
    private void saveAppOrderSettup() {
        ReorderManager reorderManager = ReorderManager.getInstance(getContext());
        if (!reorderManager.isOrderChanged()) {
            getActivity().finish();
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoggerUtil.Builder(getActivity().getApplicationContext(), "A304").setExtra("Recent to Custom").buildAndSend();
                updateAppsOrderList(true);
                SALogUtil.insertSALog("292",
                        2925L,
                        "Save",
                        orderedListToSAlog);
                com.samsung.android.gearoplugin.util.Log.i(TAG, "Save button Clicked " + orderedListToSAlog);
                hostManagerInterface.sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(getActivity()),
                        5042, "");
                hostManagerInterface.setPreferenceBooleanWithFilename(deviceId,
                        "isRecentsOptionSelected", "isRecentsOptionSelected_key", false);
                lastTimeSaveOrder = System.currentTimeMillis();
                reorderManager.orderChangeSaved();
                getActivity().finish();
            }
        }, 300);
    }

    /**
     * Builds the list with the task manager entry first, then, for each MyAppsSetup in page order,
     * the first host entry with the same package and class. Items with no match are dropped, and
     * either list being null returns without writing. With callProvider false, the list is built
     * and discarded.
     */
    public void updateAppsOrderList(boolean callProvider) {
        Log.i(TAG, "updateAppsOrderList()");
        ArrayList<AppsOrderSetup> appsOrderLists = new ArrayList<>();

        ArrayList<AppsOrderSetup> mAppsOrderSetupList = hostManagerInterface.getAppsOrderSetup(deviceId);
        if (mAppsOrderSetupList == null) {
            Log.i(TAG, "updateAppsOrderList mAppsOrderSetupList is null!");
            return;
        }

        appsOrderLists.add(new AppsOrderSetup("com.samsung.w-taskmanager",
                "com.samsung.w-taskmanager"));

        List<MyAppsSetup> itemsInPages = ReorderManager.getInstance(getContext()).getMyAppSetups();
        if (itemsInPages == null) {
            Log.i(TAG, "updateAppsOrderList mMyAppsSetupList is null!");
            return;
        }
        for (int j = 0; j < itemsInPages.size(); j++) {
            String packageName1 = itemsInPages.get(j).getPackageName();
            String className1 = itemsInPages.get(j).getClassName();

            for (AppsOrderSetup appsOrderSetup : mAppsOrderSetupList) {
                String packageName2 = appsOrderSetup.getPackageName();
                String className2 = appsOrderSetup.getClassName();
                Log.i(TAG, "updateAppsOrderList orderMyAppsSetupData() packageName : " + packageName2 + ", className : " + className2);

                if (packageName1.equals(packageName2) && className1.equals(className2)) {
                    appsOrderLists.add(appsOrderSetup);
                    break;
                }
            }
        }
        if (callProvider) {
            hostManagerInterface.setAppsOrderSetup(deviceId, appsOrderLists);
            orderedListToSAlog = appsOrderLists.toString();
        }
    }

    /**
     * Handles only message 4007: ignored within 5000 ms of a save, run at once when idle, and
     * otherwise held until the swipe ends.
     */
    private class MyAppsSetupListenner extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "handleMessage " + msg.what);
            if (msg.what == 4007) {
                if (System.currentTimeMillis() - lastTimeSaveOrder < 5000) return;
                if (!isSwiping) {
                    loadData(true);
                } else {
                    needLoadDataAfterSwipePage = true;
                }
            }
        }
    }

    private MyAppsSetupListenner myAppsSetupListenner = new MyAppsSetupListenner();

    /**
     * Cancels any pending page turn. When leaving drag mode with an edge offset, it scrolls back
     * to the page origin; example: width 400, padding 20, page 2, step 1, swipe size 40 gives from
     * 760 and to 720. The mode is then passed to every attached page.
     */
    public void setDragDropMode(boolean isDragMode) {
        swipeHandler.removeCallbacks(swipeRunnable);
        enabledDragDrop = isDragMode;
        this.rippleBorder.updateView(this.viewPager.getCurrentItem(), this.enabledDragDrop);
        final int paddingX = getResources().getDimensionPixelOffset(R.dimen.view_pager_padding);
        if (!enabledDragDrop) {
            int swipeSize = getResources().getDimensionPixelOffset(R.dimen.view_pager_prepare_swipe_size);
            int from = (viewPager.getWidth() - paddingX * 2) * viewPager.getCurrentItem() + step * swipeSize;
            int to = (viewPager.getWidth() - paddingX * 2) * viewPager.getCurrentItem();
            if (from != to) {
                scrollWithAnimation(from, to);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.reorder_zoom_in);
                tvEditMode.startAnimation(animation);
                step = 0;
            }
        }
        final List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        for (Fragment f : fragmentList) {
            if (f instanceof CircleListFragment) {
                ((CircleListFragment) f).getCircleViewGroup().updateMode(this.enabledDragDrop);
            }
        }
    }

    /**
     * Only a change of direction animates from the old offset to the new. A non-zero step restarts
     * the 1 s page-turn timer; a return to 0 leaves it pending, and it then turns by the current
     * step.
     */
    private void prepareSwipePage(int step) {
        Log.i(TAG, "prepareSwipePage " + step);
        if(!enabledDragDrop) return;
        int swipeSize = getResources().getDimensionPixelOffset(R.dimen.view_pager_prepare_swipe_size);
        final int paddingX = getResources().getDimensionPixelOffset(R.dimen.view_pager_padding);
        if (this.step != step) {
            scrollWithAnimation((viewPager.getWidth() - paddingX * 2) * viewPager.getCurrentItem() + this.step * swipeSize,
                    (viewPager.getWidth() - paddingX * 2) * viewPager.getCurrentItem() + step * swipeSize);
            this.step = step;
            if (step != 0) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.reorder_zoom_out);
                tvEditMode.startAnimation(animation);
                swipeHandler.removeCallbacks(swipeRunnable);
                swipeHandler.postDelayed(swipeRunnable, 1000);
            } else {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.reorder_zoom_in);
                tvEditMode.startAnimation(animation);
            }
        }
    }

    /**
     * Scrolls the pager from one x offset to another over 200 ms; at an animated value of 0.5,
     * from 760 to 720 puts it at 740.
     */
    private void scrollWithAnimation(final int from, final int to) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (float) valueAnimator.getAnimatedValue();
                int offset = (int) ((to - from) * fraction);
                viewPager.scrollTo(from + offset, 0);
            }
        });
        animator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static clean-up call on ReorderManager when the fragment is destroyed.
        ReorderManager.onDestroyActivity();
    }

    /**
     * Cancels the pending edge-zone turn so the page doesn't move twice, and restarts the 1 s wait
     * before the next MOVE_LEFT or MOVE_RIGHT turn.
     */
    public void moveTab(int step) {
        Log.i(TAG, "moveTab " + step);
        swipeHandler.removeCallbacks(swipeRunnable);
        pageSelectedTime = System.currentTimeMillis();
        viewPager.setCurrentItem(viewPager.getCurrentItem() + step);
    }

    /**
     * The page at position gets mask alpha equal to the scroll offset and every other page gets 1
     * minus it; offset 0.25 gives 0.25 and 0.75.
     */
    private void solidPages(int position, float alpha) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof CircleListFragment) {
                CircleListFragment circleListFragment = (CircleListFragment) fragment;
                if (circleListFragment.getPageNumber() == position) {
                    circleListFragment.showMaskSolid(alpha);
                } else {
                    circleListFragment.showMaskSolid(1 - alpha);
                }
            }
        }
    }

}
