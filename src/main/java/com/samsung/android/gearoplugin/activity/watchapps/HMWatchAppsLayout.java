/*
 * Lets the user reorder the apps on the connected watch. The apps appear as a draggable vertical
 * list and as a horizontal strip of circular trays that mirror the watch's app pages.
 * loadMyAppsList fetches the device's app entries from HostManagerInterface, filters them through
 * getDisplayAppList and hands the result to the list adapter. fillCircularList turns the same list
 * into icons, and the populate methods lay the icons into trays of eight slots, or of nine and
 * then ten when numberItemsPerPage is 10. mMyAppsSetupList, mAppIconsList, sizeOfApps and
 * numberOfCircles are shared by every step, so the list must be loaded before the icons and trays
 * are rebuilt. drag keeps the trays in step as items move, the Done button either selects recents
 * ordering or saves and sends the custom order, and MyHandler reloads, rebuilds or closes the
 * screen on host messages.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDividerTextItem;
import com.samsung.android.gearoplugin.activity.watchapps.RecyclerView.HMStartDragListenerInterface;
import com.samsung.android.gearoplugin.activity.watchapps.utils.CircularWatchLayout;
import com.samsung.android.gearoplugin.activity.watchapps.utils.DividerItemDecorator;
import com.samsung.android.gearoplugin.watchface.view.LinearLayoutManagerWithSmoothScroller;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Implements HMStartDragListenerInterface. onStartDrag hands the view holder to the
 * ItemTouchHelper that loadMyAppsList creates, so a drag can only start after the list has been
 * attached once.
 */
public class HMWatchAppsLayout extends BaseFragment implements HMStartDragListenerInterface {
    /**
     * Created anew in each onCreateView and set to null in onDestroy. Nothing in this class posts
     * to it.
     */
    public static Handler mHandler;
    private static String TAG = HMWatchAppsLayout.class.getSimpleName();
    private Context mContext;
    /**
     * Registered with the host in onCreate for three kinds of callback. onDestroy removes it from
     * ConnectionManager and drops its pending messages before the views are released.
     */
    private final MyHandler mMyAppsChangeHandler = new MyHandler(this);
    private LargeSizeTextView mCancelButton;
    private LargeSizeTextView mDoneButton;
    public HostManagerInterface mHostManagerInterface = null;
    private HMWatchAppLayoutAdapter mWatchAppsLayoutAdapter = null;
    private RecyclerView mWatchAppsListView = null;
    /**
     * Filtered display list. Its order is also the order of mAppIconsList and of the tray slots,
     * and every load or rebuild replaces it.
     */
    private ArrayList<MyAppsSetup> mMyAppsSetupList = null;
    /**
     * Apps left after the widget and hidden filters. calculateNumOfPage reads its size when hide
     * support is on, so it must be loaded before any page count is taken.
     */
    private ArrayList<MyAppsSetup> mUnhideAppsSetupList = null;
    /**
     * One drawable per entry of mMyAppsSetupList, at the same index. drag swaps entries here so
     * the trays follow the list order.
     */
    private ArrayList<Drawable> mAppIconsList = null;
    /**
     * Built in onCreate and run after every change that alters the list size or order.
     */
    private Runnable mRefreshCircularView;
    /**
     * One layout per tray, rebuilt by the populate methods. Slot c[0] of tray 0 holds the recents
     * icon; app icons fill slots 1 to 8, or slot 9 as well in the cases handled below.
     */
    private CircularWatchLayout[] mCircularLayout;
    private String mDeviceId = null;
    /**
     * Tray count from the last populate call. drag, updateCircularViewAlpha and the section
     * callback read it as their page limit.
     */
    private int numberOfCircles = 0;
    /**
     * Size of the filtered list. It is also the size of mAppIconsList after fillCircularList runs.
     */
    private int sizeOfApps;
    /**
     * Side result of isViewVisible. True when the checked tray lies left of the visible area,
     * telling drag which edge to scroll to.
     */
    private boolean moveleft = true;
    public boolean isSupportSortbyrecents = false;
    private  RadioButton mSortByRecentsButton;
    private  RadioButton mSortByCustomButton;
    private  RelativeLayout mBottomView;
    private SettingDividerTextItem mSortBySubHeader;
    private SettingDividerTextItem mAppsOrderSSubHeader;
    private LinearLayout mSortByRecentsView;
    private LinearLayout mSortByCustomView;
    /**
     * The user's last choice on this screen. myAppsHandler compares it with the stored preference
     * to decide whether the radio state needs redrawing.
     */
    private boolean isUserLastSelectedRecent = false;
    /**
     * Decides whether an app count of the form 8n+1 folds its last app into slot 9 of the last
     * tray instead of opening a new tray.
     */
    private boolean isApplistHasGalaxyAppStore = false;
    private LinearLayout mCircleView;
    private View mRootView;
    private boolean mIsGearSupportHideApps = false;
    private ItemTouchHelper mItemTouchHelper;
    private LinearLayoutManager mlayoutManager;
    private ImageButton mScrollToTopButton;
    private HorizontalScrollView mScrollview;
    /**
     * Text form of the saved order, filled by updateAppsorderlist(true) and then logged by the
     * Done button.
     */
    private String mOrderedListToSAlog = "";
    /**
     * Tray layout selector. The value 10 picks the nine-then-ten layout and any other value picks
     * the eight-per-tray layout. onCreate overwrites it from preferences.
     */
    private int numberItemsPerPage = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Lets the window draw its own status bar background instead of a translucent one, so the
        // color set below takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getActivity().getWindow().setStatusBarColor(getActivity().getApplicationContext().getResources().getColor(R.color.actionbar_app_cancel_done_color));
        }
        // Order matters here: mHostManagerInterface and mDeviceId must be set before the store
        // check and the items-per-page lookup, because both read them.
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        isApplistHasGalaxyAppStore = isGearInstalledGalaxyAppStore();
        numberItemsPerPage = getItemspPerPage();
        // Rebuilds the strip from scratch. Old trays are removed first, then the icons are
        // rebuilt, and the tray count is recomputed from sizeOfApps, so sizeOfApps must already
        // match the current list.
        mRefreshCircularView = new Runnable() {
            @Override
            public void run() {
                mCircleView.removeAllViews();
                fillCircularList();
                if (numberItemsPerPage == 10) {
                    numberOfCircles = calculateNumOfPageinGearPulse(sizeOfApps);
                    populateIconInGearPulse(numberOfCircles, sizeOfApps);
                } else {
                    numberOfCircles = calculateNumOfPage(sizeOfApps);
                    populate(numberOfCircles, sizeOfApps);
                }

                if (mWatchAppsLayoutAdapter != null) {
                    mWatchAppsLayoutAdapter.notifyDataSetChanged();
                }
            }
        };

        // All three listeners deliver to the same handler. MyHandler tells the messages apart by
        // their what codes.
        mHostManagerInterface.setMyAppsSetupListener(mMyAppsChangeHandler);
        mHostManagerInterface.setLocaleChagnedSetupListener(mMyAppsChangeHandler);
        mHostManagerInterface.setMyAppsXMLSetupListener(mMyAppsChangeHandler);
        isSupportSortbyrecents = Utilities.isSupportFeatureWearable(mDeviceId, "support.sortbyrecents");
        // Must follow the line above: getSortByRecentValue returns false unless
        // isSupportSortbyrecents is already set.
        isUserLastSelectedRecent = getSortByRecentValue();
        mIsGearSupportHideApps = Utilities.isSupportFeatureWearable(mDeviceId, "support.hide.apps");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item from the options menu so this screen shows none.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // Picks a separate layout while the activity runs in multi-window mode. initResources
        // checks the same condition again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().isInMultiWindowMode()) {
            mRootView = inflater.inflate(R.layout.activity_watchapp_layout_multiwindowmode, container, false);
        } else {
            mRootView = inflater.inflate(R.layout.activity_watchapp_layout, container, false);
        }

        initActionBar(getString(R.string.title_reorder));
        mHandler = new Handler();
        initResources();
        // When disconnected, the activity is asked to finish, but the view is still built and
        // returned below.
        if (!ConnectionManager.getInstance().getConnectionStatus()) {
            Log.d(TAG, "onResume()->finish()");
            getActivity().finish();
        }
        // Order matters: loadMyAppsList sets the adapter, mMyAppsSetupList and sizeOfApps, which
        // refreshUI and the tray rebuild then use.
        loadMyAppsList();
        refreshUI();
        mRefreshCircularView.run();
        return mRootView;
    }

    /**
     * Reads the device's items-per-page preference. A missing or non-numeric value makes parseInt
     * throw NumberFormatException, which leaves the default. For example, "10" gives 10, while
     * null or "abc" gives 8.
     */
    private int getItemspPerPage() {
        int number = 8;
        String itemsPerPage = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "bnr_hm_shared_preference", "itemsPerPage");
        Log.d(TAG, "itemsPerPage  = " + itemsPerPage);

        try {
            number = Integer.parseInt(itemsPerPage);
        } catch (NumberFormatException nfe) {
            System.out.println("NumberFormatException: " + nfe.getMessage());
        }
        return number;
    }

    /**
     * Returns false without touching preferences when recents sorting is unsupported, so those
     * devices always behave as custom ordering.
     */
    private boolean getSortByRecentValue() {
        return isSupportSortbyrecents ? mHostManagerInterface.getPreBooleanWithFilename(mDeviceId, "isRecentsOptionSelected", "isRecentsOptionSelected_key") : false;
    }

    /**
     * Needs mRootView, so it may only run after the layout is inflated in onCreateView.
     */
    private void initResources() {
        mCircleView = (LinearLayout) mRootView.findViewById(R.id.circleview);
        mScrollview = (HorizontalScrollView) mRootView.findViewById(R.id.scrollview);
        mSortBySubHeader = (SettingDividerTextItem) mRootView.findViewById(R.id.sortby_subheader);
        mAppsOrderSSubHeader = (SettingDividerTextItem) mRootView.findViewById(R.id.appsreorder_subheader);
        mSortByRecentsView = (LinearLayout) mRootView.findViewById(R.id.sortByRecents);
        mSortByCustomView = (LinearLayout) mRootView.findViewById(R.id.sortByCustom);
        mSortByRecentsButton = (RadioButton) mRootView.findViewById(R.id.recent_radio_btn);
        mSortByCustomButton = (RadioButton) mRootView.findViewById(R.id.custom_radio_btn);
        mBottomView = (RelativeLayout) mRootView.findViewById(R.id.bottomView);
        mWatchAppsListView = (RecyclerView) mRootView.findViewById(R.id.watchapp_listview);
        mScrollToTopButton = (ImageButton) mRootView.findViewById(R.id.scroll_to_top);
        // The button only scrolls the list. The scroll listener below decides when the button is
        // shown or hidden.
        mScrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWatchAppsListView.smoothScrollToPosition(0);
            }
        });

        // In multi-window mode the extended app bar is turned off, and the list stops nested
        // scrolling and no longer takes focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().isInMultiWindowMode()) {
            setExtendedAppBarEnabled(false);
            mWatchAppsListView.setNestedScrollingEnabled(false);
            mWatchAppsListView.setFocusable(false);
        }

        setBottomButton(0);
        mCancelButton = getCancelButton();
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the cancel through SALogUtil and closes the screen without saving or
                // sending anything.
                SALogUtil.insertSALog("651", 6625L, "Cancel");
                getActivity().finish();
            }
        });

        mDoneButton = getSaveButton();
        mDoneButton.setText(R.string.menu_done);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Save button Clicked");
                // The radio state decides the save path. Recents only sends the order-type message
                // with true and stores the preference. Custom first saves the list order, then
                // sends it, then sends the order-type message with false. Both paths end by
                // closing the activity.
                if (mSortByRecentsButton.isChecked()) {
                    SALogUtil.insertSALog("651", 6503L, "Done", "Most recent first");
                    new LoggerUtil.Builder(getActivity().getApplicationContext(), "A304")
                            .setExtra("Custom to Recent")
                            .buildAndSend();
                    final JSONObject jsonObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SETTING_APPS_ORDER_TYPE_REQ, true);
                    mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 4048, jsonObject.toString());
                    mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId, "isRecentsOptionSelected", "isRecentsOptionSelected_key", true);
                } else {
                    new LoggerUtil.Builder(getActivity().getApplicationContext(), "A304")
                            .setExtra("Recent to Custom")
                            .buildAndSend();
                    // updateAppsorderlist(true) stores the order and fills mOrderedListToSAlog, so
                    // it must run before the log call on the next line reads that string.
                    updateAppsorderlist(true);
                    SALogUtil.insertSALog("651", 6503L, "Done", "Custom " + mOrderedListToSAlog);
                    Log.d(TAG, "Save button Clicked " + mOrderedListToSAlog);
                    sendXMLToGear();
                    final JSONObject jsonObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SETTING_APPS_ORDER_TYPE_REQ, false);
                    mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 4048, jsonObject.toString());
                    mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId, "isRecentsOptionSelected", "isRecentsOptionSelected_key", false);
                }
                getActivity().finish();
            }
        });
        // Shows the scroll-to-top button while the list is scrolled past its first item, and hides
        // it again after a quiet period.
        mWatchAppsListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private final Runnable mHideScrollToTop = new Runnable() {
                @Override
                public void run() {
                    mScrollToTopButton.setVisibility(View.GONE);
                }
            };

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state change cancels a pending hide, so the button only disappears after
                // 7000 ms of uninterrupted idle.
                recyclerView.removeCallbacks(mHideScrollToTop);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.postDelayed(mHideScrollToTop, 7000);
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mlayoutManager is set in loadMyAppsList when the adapter is attached, so scroll
                // callbacks rely on that having happened.
                if (mlayoutManager.findFirstVisibleItemPosition() > 0) {
                    mScrollToTopButton.setVisibility(View.VISIBLE);
                } else {
                    mScrollToTopButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        customizeReorderActionBar();
        // The listeners are set on every onStart, and each new listener replaces the one before.
        mSortByRecentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the choice and calls orderMyAppsSetupData with true, then reloads the
                // list. The reload comes before the tray rebuild because the runnable reads the
                // new list and sizeOfApps.
                isUserLastSelectedRecent = true;
                mHostManagerInterface.orderMyAppsSetupData(mDeviceId, true);
                loadMyAppsList();
                mScrollToTopButton.setVisibility(View.GONE);
                updateRecyclerViewUI(true);
                mRefreshCircularView.run();
            }
        });
        mSortByCustomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the recents option, with false. The scroll-to-top button is
                // left as it is.
                isUserLastSelectedRecent = false;
                mHostManagerInterface.orderMyAppsSetupData(mDeviceId, false);
                loadMyAppsList();
                updateRecyclerViewUI(false);
                mRefreshCircularView.run();
            }
        });
        setHasOptionsMenu(false);
    }

    /**
     * The first assignment already gives false when recents is unsupported. When it is supported,
     * the preference is read again here, so either way the stored choice decides the UI.
     */
    private void refreshUI() {
        Log.d(TAG, "refreshUI");
        boolean isRecentsOptionSelected = getSortByRecentValue();
        Log.d(TAG, "isSupportSortbyrecents  ::: " + isSupportSortbyrecents);
        if (isSupportSortbyrecents) {
            isRecentsOptionSelected = mHostManagerInterface.getPreBooleanWithFilename(mDeviceId, "isRecentsOptionSelected", "isRecentsOptionSelected_key");
            Log.d(TAG, "isRecentsOptionSelected  ::: " + isRecentsOptionSelected);
        }
        updateRecyclerViewUI(isRecentsOptionSelected);
    }

    /**
     * Locks the editing views while recents ordering is selected. The bottom area is disabled and
     * dimmed to 0.37 alpha, and the listeners below return true to consume every touch and key
     * event, which blocks scrolling and dragging. With custom ordering they return false, so
     * events pass through.
     */
    private void updateRecyclerViewUI(boolean isRecentsOptionSelected) {
        Log.d(TAG, "updateRecyclerViewUI isRecentsOptionSelected " + isRecentsOptionSelected);
        mSortByRecentsButton.setChecked(isRecentsOptionSelected);
        mSortByCustomButton.setChecked(!isRecentsOptionSelected);
        mBottomView.setEnabled(!isRecentsOptionSelected);
        mBottomView.setClickable(!isRecentsOptionSelected);
        mBottomView.setFocusable(!isRecentsOptionSelected);
        if (isRecentsOptionSelected) {
            mBottomView.setAlpha(0.37f);
        } else {
            mBottomView.setAlpha(1f);
        }
        // Final copy so the anonymous listeners can capture it. Each call installs new listeners
        // carrying the current state.
        final boolean isRecentsSelected = isRecentsOptionSelected;
        mScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRecentsSelected;
            }
        });

        mScrollview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return isRecentsSelected;
            }
        });

        mWatchAppsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRecentsSelected;
            }
        });
        mWatchAppsListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back always passes through, so the user can leave the screen even while the list
                // is locked.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                return isRecentsSelected;
            }
        });
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // The handler is detached and emptied first, so no late message reaches views or lists
        // that are released below.
        ConnectionManager.getInstance().removeCMHandler(mMyAppsChangeHandler);
        mMyAppsChangeHandler.removeCallbacksAndMessages(null);

        if (mWatchAppsLayoutAdapter != null) {
            // The adapter is destroyed and the RecyclerView detached from it before both
            // references are dropped.
            mWatchAppsLayoutAdapter.destroyAdapter();
            mWatchAppsLayoutAdapter = null;
        }

        if (mWatchAppsListView != null) {
            mWatchAppsListView.setAdapter(null);
            mWatchAppsListView.setOnKeyListener(null);
            mWatchAppsListView = null;
        }

        if (mMyAppsSetupList != null) {
            mMyAppsSetupList.clear();
            mMyAppsSetupList = null;
        }

        if (mHandler != null) {
            mHandler = null;
        }
        super.onDestroy();
        System.gc();
    }

    private void customizeReorderActionBar() {
        Log.i(TAG, "customizeActionBar()");
        // With recents support, the sort options and both subheaders are shown and the rounded
        // background goes on the bottom area. Otherwise the sort options are hidden, and where the
        // background goes depends on the device's release version string.
        SettingDividerTextItem mTextDivider = (SettingDividerTextItem) mRootView.findViewById(R.id.reorder);
        if (isSupportSortbyrecents) {
            mTextDivider.setVisibility(View.GONE);
            mBottomView.setBackgroundResource(R.drawable.rounded_corner_shape);
            mSortByRecentsView.setVisibility(View.VISIBLE);
            mSortByCustomView.setVisibility(View.VISIBLE);
            mSortBySubHeader.setVisibility(View.VISIBLE);
            mAppsOrderSSubHeader.setVisibility(View.VISIBLE);
        } else {
            final String releaseVersion = HostManagerUtils.getSupportFeatureWearable(mDeviceId, "release.version");
            // A matching release version keeps the divider hidden and rounds the bottom area. Any
            // other version rounds the strip and the list separately and shows the divider.
            if (releaseVersion.equalsIgnoreCase("solis")) {
                mTextDivider.setVisibility(View.GONE);
                mBottomView.setBackgroundResource(R.drawable.rounded_corner_shape);
            } else {
                mTextDivider.setVisibility(View.VISIBLE);
                mScrollview.setBackgroundResource(R.drawable.rounded_corner_shape);
                mWatchAppsListView.setBackgroundResource(R.drawable.rounded_corner_shape);
            }
            mSortByRecentsView.setVisibility(View.GONE);
            mSortByCustomView.setVisibility(View.GONE);
            mSortBySubHeader.setVisibility(View.GONE);
            mAppsOrderSSubHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper is only created when loadMyAppsList attaches the adapter. A call before
        // that point has nothing to forward to.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Gives other code the same rebuild runnable this screen uses, so a tray refresh also notifies
     * the adapter.
     */
    public Runnable getRefreshCircularView() {
        return mRefreshCircularView;
    }

    /**
     * Converts dp to pixels using the display density. For example, at density 3.0 the 126 dp tray
     * size becomes 378 px. If mContext has not been set yet, it is re-read from the activity.
     */
    private float convert(int dp) {
        if (mContext == null) {
            mContext = getActivity();
        }
        Resources res = mContext.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * Rebuilds icons in display order, falling back to a default icon when the image name or
     * the image bytes are missing, so each icon keeps its app's index.
     */
    private void fillCircularList() {
        if (mAppIconsList != null) {
            mAppIconsList.clear();
        } else {
            mAppIconsList = new ArrayList<Drawable>();
        }

        if (mMyAppsSetupList != null) {
            int count = mMyAppsSetupList.size();
            for (int i = 0; i < count; i++) {
                String imgFileName = mMyAppsSetupList.get(i).getImageName();
                if (imgFileName != null) {
                    byte[] imgData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(getActivity().getApplicationContext()), imgFileName);
                    if (imgData != null) {
                        HostManagerUtils.copyAppImageFile(getActivity().getApplicationContext(), imgFileName, imgData);
                        Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getActivity().getApplicationContext().getResources(), bmp);
                        mAppIconsList.add(bitmapDrawable);
                    } else {
                        Log.d(TAG, "imgData is null, Adding dummy drawable icon");
                        mAppIconsList.add(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.galaxy_wearable));
                    }
                } else {
                    mAppIconsList.add(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.galaxy_wearable));
                }
            }
        }
    }

    /**
     * The chosen variant only differs in how an app count of the form 8n+1 is shown.
     * calculateNumOfPage makes the same distinction, so the tray count passed in matches the
     * variant.
     */
    private void populate(int count, int appsSize) {
        if(isApplistHasGalaxyAppStore){
            populateLastIconInPeviousPage(count, appsSize);
        }else {
            populateLastIconInNextPage(count, appsSize);
        }
    }

    /**
     * Eight-slot layout for when the store app is absent. Tray i shows icons i*8 to i*8+7 in slots
     * 1 to 8, and a ninth app starts a new tray. For example, 11 apps give two trays, the second
     * holding icons 8 to 10 in slots 1 to 3. Nothing is built once the fragment is detached from
     * its activity.
     */
    private void populateLastIconInNextPage(int count, int appsSize) {
        if (getActivity() != null) {
            // A single 126 dp tray with no margins.
            if (count == 1) {
                mCircularLayout = new CircularWatchLayout[count];
                mCircularLayout[0] = new CircularWatchLayout(getActivity(), 1);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
                mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                mCircleView.addView(mCircularLayout[0], lp1);
                mCircularLayout[0].c[0].setBackgroundResource(R.drawable.b_home_screen_recents);

                // Callers set numberOfCircles to count just before this call, so this clears slots
                // 1 to 8 of the only tray.
                for (int k = 0; k < numberOfCircles; k++) {
                    for (int i = 1; i < 9; i++) {
                        mCircularLayout[k].c[i].setBackground(null);
                    }
                }
                // Writes icon i into slot i+1. Without the store app, calculateNumOfPage gives one
                // tray only for counts of eight or fewer, so the slots stay in range.
                for (int i = 0, j = 1; i < sizeOfApps; i++, j++) {
                    mCircularLayout[0].c[j].setBackground(mAppIconsList.get(i));
                }
            } else if (count == 2) {
                // Two trays separated by a 36 dp gap. The first tray is always full, since two
                // trays mean at least nine apps.
                mCircularLayout = new CircularWatchLayout[count];
                mCircularLayout[0] = new CircularWatchLayout(getActivity(), 1);
                mCircularLayout[1] = new CircularWatchLayout(getActivity(), 2);
                mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                mCircularLayout[1].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
                lp1.rightMargin = (int) convert(36);
                mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                mCircleView.addView(mCircularLayout[0], lp1);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));

                mCircularLayout[0].c[0].setBackgroundResource(R.drawable.b_home_screen_recents);
                for (int k = 0; k < numberOfCircles; k++) {
                    for (int i = 1; i < 9; i++) {
                        mCircularLayout[k].c[i].setBackground(null);
                    }
                }
                // Icons 0 to 7 go into slots 1 to 8 of the first tray.
                for (int i = 0, j = 1; j < 9; j++) {
                    mCircularLayout[0].c[j].setBackground(mAppIconsList.get(i));
                    i = i + 1;
                }
                // The second tray starts at icon 8 and stops at slot 8 or at the last app,
                // whichever comes first.
                for (int k = 8, j = 1; k < sizeOfApps && j < 9; k++, j++) {
                    mCircularLayout[1].c[j].setBackground(mAppIconsList.get(k));
                }
                mCircleView.addView(mCircularLayout[1], lp2);
            } else {
                // Three or more trays, with 12 dp on the outer ends and 23 dp between trays.
                mCircularLayout = new CircularWatchLayout[count];
                for (int i = 0; i < count; i++) {
                    mCircularLayout[i] = new CircularWatchLayout(getActivity(), i + 1);
                    mCircularLayout[i].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));

                    for (int m = 1; m < 9; m++) {
                        mCircularLayout[i].c[m].setBackground(null);
                    }
                    if (i == 0) {
                        mCircularLayout[i].c[0].setBackgroundResource(R.drawable.b_home_screen_recents);
                        lp1.leftMargin = (int) convert(12);
                    }
                    if (mAppIconsList != null) {
                        // For example, tray 2 reads icons 16 to 23. The bound on k stops early on
                        // a final, partly filled tray.
                        for (int j = 1, k = i * 8; k < mAppIconsList.size() && j < 9; j++, k++) {
                            try {
                                mCircularLayout[i].c[j].setBackground(mAppIconsList.get(k));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Log.d(TAG, "ArrayIndexOutOfBounds in populate()");
                                e.printStackTrace();
                            }
                        }
                    }
                    if (i != count - 1) {
                        lp1.rightMargin = (int) convert(23);
                    } else {
                        lp1.rightMargin = (int) convert(12);
                    }

                    mCircleView.addView(mCircularLayout[i], lp1);
                }
            }
        }
    }

    /**
     * Same eight-slot layout, used when isApplistHasGalaxyAppStore is set. Here an app count of
     * the form 8n+1 above one puts the last icon in slot 9 of the last tray instead of opening a
     * new tray. For example, 25 apps give three trays, with icons 16 to 23 in slots 1 to 8 and
     * icon 24 in slot 9 of the third.
     */
    private void populateLastIconInPeviousPage(int count, int appsSize) {
        if (getActivity() != null) {
            if (count == 1) {
                mCircularLayout = new CircularWatchLayout[count];
                mCircularLayout[0] = new CircularWatchLayout(getActivity(), 1);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
                mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                mCircleView.addView(mCircularLayout[0], lp1);
                mCircularLayout[0].c[0].setBackgroundResource(R.drawable.b_home_screen_recents);

                for (int k = 0; k < numberOfCircles; k++) {
                    for (int i = 1; i < 9; i++) {
                        mCircularLayout[k].c[i].setBackground(null);
                    }
                }
                // if applist has only one icon, WTM will not moved to next tray as applist doesn't have GalaxyStore App by default
                if(appsSize%8 == 1 && appsSize != 1){
                    // remove last icon if AppSize % 8 == 1;
                    mCircularLayout[0].c[9].setBackground(null);
                }
                // With nine apps this loop reaches slot 9, so the slot cleared just above receives
                // the ninth icon.
                for (int i = 0, j = 1; i < sizeOfApps; i++, j++) {
                    mCircularLayout[0].c[j].setBackground(mAppIconsList.get(i));
                }
            } else if (count == 2) {
                mCircularLayout = new CircularWatchLayout[count];
                mCircularLayout[0] = new CircularWatchLayout(getActivity(), 1);
                mCircularLayout[1] = new CircularWatchLayout(getActivity(), 2);
                mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                mCircularLayout[1].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
                lp1.rightMargin = (int) convert(36);
                mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                mCircleView.addView(mCircularLayout[0], lp1);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));

                mCircularLayout[0].c[0].setBackgroundResource(R.drawable.b_home_screen_recents);
                for (int k = 0; k < numberOfCircles; k++) {
                    for (int i = 1; i < 9; i++) {
                        mCircularLayout[k].c[i].setBackground(null);
                    }
                }
                // Two trays here mean 10 to 17 apps, because calculateNumOfPage folds nine apps
                // into one tray. The first tray is therefore always full.
                for (int i = 0, j = 1; j < 9; j++) {
                    mCircularLayout[0].c[j].setBackground(mAppIconsList.get(i));
                    i = i + 1;
                }
                // For 17 apps, this clears slot 9 of tray 2. The loop below has no slot bound and
                // then writes icon 16 into that slot.
                if(appsSize%8 == 1){
                    mCircularLayout[1].c[9].setBackground(null);
                }
                for (int k = 8, j = 1; k < sizeOfApps; k++, j++) {
                    mCircularLayout[1].c[j].setBackground(mAppIconsList.get(k));
                }
                mCircleView.addView(mCircularLayout[1], lp2);
            } else {
                mCircularLayout = new CircularWatchLayout[count];
                for (int i = 0; i < count; i++) {
                    mCircularLayout[i] = new CircularWatchLayout(getActivity(), i + 1);
                    mCircularLayout[i].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));

                    for (int m = 1; m < 9; m++) {
                        mCircularLayout[i].c[m].setBackground(null);
                    }
                    if (i == 0) {
                        mCircularLayout[i].c[0].setBackgroundResource(R.drawable.b_home_screen_recents);
                        lp1.leftMargin = (int) convert(12);
                    }

                    if (mAppIconsList != null) {
                        // Fills slots 1 to 8 of tray i from icon i*8. The check just below adds
                        // slot 9 only on the last tray.
                        for (int j = 1, k = i * 8; k < mAppIconsList.size() && j < 9; j++, k++) {
                            try {
                                mCircularLayout[i].c[j].setBackground(mAppIconsList.get(k));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Log.d(TAG, "ArrayIndexOutOfBounds in populate()");
                                e.printStackTrace();
                            }
                        }
                        // set last icon for last tray $AppSize%8==1
                        if(appsSize%8 == 1 && i == count-1){
                            mCircularLayout[i].c[9].setBackground(null);
                            // sizeOfApps-1 is the final app. For example, with 25 apps icon 24
                            // lands in slot 9 of tray 2.
                            mCircularLayout[i].c[9].setBackground(mAppIconsList.get(appsSize-1));
                        }
                    }
                    if (i != count - 1) {
                        lp1.rightMargin = (int) convert(23);
                    } else {
                        lp1.rightMargin = (int) convert(12);
                    }
                    mCircleView.addView(mCircularLayout[i], lp1);
                }
            }
        }
    }

    /**
     * Ten-item layout. Tray 0 keeps slot 0 for the recents icon and shows icons 0 to 8 in slots 1
     * to 9. Each later tray i uses all ten slots, 0 to 9, for icons i*10-1 onward. For example, 25
     * apps give three trays: tray 1 holds icons 9 to 18, and tray 2 holds icons 19 to 24 in slots
     * 0 to 5.
     */
    private void populateIconInGearPulse(int count, int appsSize) {
        if (getActivity() != null) {
            Log.d(TAG, "populateIconInGearPulse number cir :" + count);
            if (count == 1) {
                mCircularLayout = new CircularWatchLayout[count];
                mCircularLayout[0] = new CircularWatchLayout(getActivity(), 1);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
                mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                mCircleView.addView(mCircularLayout[0], lp1);
                mCircularLayout[0].c[0].setBackgroundResource(R.drawable.b_home_screen_recents);

                for (int k = 0; k < numberOfCircles; k++) {
                    // Clears slots 1 to 9 and leaves the recents icon in slot 0 untouched.
                    for (int i = 1; i <= 9; i++) {
                        mCircularLayout[k].c[i].setBackground(null);
                    }
                }

                // One tray here means at most nine apps, so slots 1 to 9 cover them.
                for (int i = 0, j = 1; i < sizeOfApps; i++, j++) {
                    mCircularLayout[0].c[j].setBackground(mAppIconsList.get(i));
                }
            } else if (count == 2) {
                mCircularLayout = new CircularWatchLayout[count];
                mCircularLayout[0] = new CircularWatchLayout(getActivity(), 1);
                mCircularLayout[1] = new CircularWatchLayout(getActivity(), 2);
                mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                mCircularLayout[1].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
                lp1.rightMargin = (int) convert(36);
                mCircleView.addView(mCircularLayout[0], lp1);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));

                // Clears all ten slots of both trays, including slot 0, so the recents icon has to
                // be set after this loop, as it is on the next statement.
                for (int k = 0; k < numberOfCircles; k++) {
                    for (int i = 0; i < 10; i++) {
                        mCircularLayout[k].c[i].setBackground(null);
                    }
                }

                mCircularLayout[0].c[0].setBackgroundResource(R.drawable.b_home_screen_recents);
                for (int i = 0, j = 1; j < 10; j++) {
                    mCircularLayout[0].c[j].setBackground(mAppIconsList.get(i));
                    i = i + 1;
                }

                // The second tray starts at slot 0 with icon 9 and stops at the last app or at
                // slot 9.
                for (int k = 9, j = 0; k < sizeOfApps && j < 10; k++, j++) {
                    mCircularLayout[1].c[j].setBackground(mAppIconsList.get(k));
                }
                mCircleView.addView(mCircularLayout[1], lp2);
            } else {
                mCircularLayout = new CircularWatchLayout[count];
                for (int i = 0; i < count; i++) {
                    mCircularLayout[i] = new CircularWatchLayout(getActivity(), i + 1);
                    mCircularLayout[i].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
                    for (int m = 0; m < 10; m++) {
                        mCircularLayout[i].c[m].setBackground(null);
                    }
                    if (i == 0) {
                        mCircularLayout[i].c[0].setBackgroundResource(R.drawable.b_home_screen_recents);
                        lp1.leftMargin = (int) convert(12);
                    }

                    if (mAppIconsList != null) {
                        if (i == 0) {
                            // Up to nine icons go into slots 1 to 9. The size check lets a short
                            // list leave the remaining slots empty.
                            for (int k = 0; k < 9; k++) {
                                if (k < mAppIconsList.size()) {
                                    mCircularLayout[0].c[k + 1].setBackground(mAppIconsList.get(k));
                                }
                            }
                        } else {
                            for (int j = 0, k = (i * 10) - 1; k < mAppIconsList.size() && j < 10; j++, k++) {
                                try {
                                    mCircularLayout[i].c[j].setBackground(mAppIconsList.get(k));
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    Log.d(TAG, "ArrayIndexOutOfBounds in populate()");
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if (i != count - 1) {
                        lp1.rightMargin = (int) convert(23);
                    } else {
                        lp1.rightMargin = (int) convert(12);
                    }

                    mCircleView.addView(mCircularLayout[i], lp1);
                }
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference, and a message that arrives after the fragment is
     * gone is ignored. Code 4007 triggers a full rebuild through myAppsHandler, 5041 and 4028 only
     * reload the list and adapter, and 4048 closes the activity.
     */
    private class MyHandler extends Handler {
        private final WeakReference<HMWatchAppsLayout> mActivity;

        public MyHandler(HMWatchAppsLayout activity) {
            mActivity = new WeakReference<HMWatchAppsLayout>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HMWatchAppsLayout activity = mActivity.get();
            if (activity != null) {
                if (msg.what == 4007) {
                    Log.i(TAG, "mMyAppsChangeHandler() JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                    // myAppsHandler touches views and resources, so it only runs while the
                    // fragment is attached.
                    if (HMWatchAppsLayout.this.isAdded()) {
                        activity.myAppsHandler();
                    }
                } else if (msg.what == 5041) {
                    Log.i(TAG, "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE");
                    // Reloads the list and adapter but not the trays, so the strip keeps its old
                    // icons until the next rebuild.
                    loadMyAppsList();
                } else if (msg.what == 4028) {
                    Log.i(TAG, "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE");
                    loadMyAppsList();
                } else if (msg.what == 4048) {
                    Log.i(TAG, "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_MGR_SETTING_APPS_ORDER_TYPE_REQ");
                    activity.getActivity().finish();
                }
            }
        }
    }

    /**
     * Full refresh after the device reports a reorder. It refetches and filters the list, sets
     * sizeOfApps, rebuilds the icons and trays for the active layout, then pushes the list to the
     * adapter. Unlike loadMyAppsList, it never creates or attaches an adapter.
     */
    private void myAppsHandler() {
        Log.i(TAG, "myAppsHandler()");
        mMyAppsSetupList = mHostManagerInterface.getMyAppsSetup(mDeviceId);
        mUnhideAppsSetupList = getUnHiddenMyAppList(mMyAppsSetupList);
        mMyAppsSetupList = getDisplayAppList(mMyAppsSetupList);
        if (mMyAppsSetupList != null) {
            sizeOfApps = mMyAppsSetupList.size();
        }
        fillCircularList();
        mCircleView.removeAllViews();
        if (numberItemsPerPage == 10) {
            numberOfCircles = calculateNumOfPageinGearPulse(sizeOfApps);
            populateIconInGearPulse(numberOfCircles, sizeOfApps);
        } else {
            numberOfCircles = calculateNumOfPage(sizeOfApps);
            populate(numberOfCircles, sizeOfApps);
        }

        if (mWatchAppsLayoutAdapter != null && mMyAppsSetupList != null) {
            mWatchAppsLayoutAdapter.setMyAppsList(mMyAppsSetupList);
            mWatchAppsLayoutAdapter.notifyDataSetChanged();
        }

        if (isSupportSortbyrecents) {
            final boolean isRecentsOptionSelected = getSortByRecentValue();
            // The radio state is only redrawn when the stored preference differs from the user's
            // last choice on this screen.
            if (isUserLastSelectedRecent != isRecentsOptionSelected)
                updateRecyclerViewUI(isRecentsOptionSelected);
        }
    }

    private void checkUninstallState() {
        // Only logs the count taken from HMWatchAppsListAdapter; nothing else changes.
        Log.i(TAG, "checkUninstallState() - HMWatchAppsListAdapter.getNotPreloadCount(): " + HMWatchAppsListAdapter.getNotPreloadCount());
    }

    private ArrayList<MyAppsSetup> getDisplayAppList(ArrayList<MyAppsSetup> mMyAppsDisplayList){
        // Both branches return a new list, which is empty for null input. With hide support,
        // hidden apps are dropped as well.
        return (mIsGearSupportHideApps) ? getUnHiddenMyAppList(mMyAppsDisplayList) : getWidgetOnlySupportMyAppList(mMyAppsDisplayList);
    }

    /**
     * Keeps the non-null entries whose getAppType is false and that are displayable, in input
     * order. Entries whose getAppType is true are never copied into the result.
     */
    private ArrayList<MyAppsSetup> getWidgetOnlySupportMyAppList(ArrayList<MyAppsSetup> widgetIncludingMyAppsList) {
        Log.i(TAG, "getWidgetOnlySupportMyAppList()");

        ArrayList<MyAppsSetup> widgetOnlySupportMyAppsList = new ArrayList<MyAppsSetup>();
        if (widgetIncludingMyAppsList == null) {
            return widgetOnlySupportMyAppsList;
        }
        // Check app type
        for (MyAppsSetup myApp : widgetIncludingMyAppsList) {
            if (myApp != null) {
                if (myApp.getAppType()) {
                    // Widget: never added to the list
                    String widgetPkgName = myApp.getPackageName();
                    for (MyAppsSetup otherApp : widgetIncludingMyAppsList) {
                        if (otherApp != null) {
                            if (!otherApp.getAppType()) {
                                // Application
                                if (otherApp.getPackageName() != null) {
                                    if (otherApp.getPackageName().equals(widgetPkgName)) {
                                        // The app that supports the widget exists.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Application
                    if (!myApp.isNotDisplayable()) {
                        widgetOnlySupportMyAppsList.add(myApp);
                    }
                }
            }
        }

        return widgetOnlySupportMyAppsList;
    }

    /**
     * Applies the widget filter first, then drops every entry whose hide state is set or that is
     * not displayable. A null input gives an empty list.
     */
    private ArrayList<MyAppsSetup> getUnHiddenMyAppList(ArrayList<MyAppsSetup> hiddenIncludingMyAppsList) {
        Log.i(TAG, "getUnHiddenMyAppList()");
        ArrayList<MyAppsSetup> widgetOnlySupportMyAppList = getWidgetOnlySupportMyAppList(hiddenIncludingMyAppsList);
        ArrayList<MyAppsSetup> unHiddenMyAppsListMyAppsList = new ArrayList<MyAppsSetup>();
        for (MyAppsSetup myApp : widgetOnlySupportMyAppList) {
            if (myApp != null) {
                if (myApp.getHideState()) {
                    Log.i(TAG, myApp.getName() + " is Hidden");
                } else {
                    if (!myApp.isNotDisplayable())
                        unHiddenMyAppsListMyAppsList.add(myApp);
                }
            }
        }
        return unHiddenMyAppsListMyAppsList;
    }

    /**
     * Returns true only if the view lies wholly inside the scroll view's drawing rect, in scroll
     * coordinates. Otherwise it sets moveleft to the side the view sticks out on. For example,
     * with the visible range 0 to 400 and a tray at x=450 with width 126, it returns false and
     * moveleft becomes false.
     */
    private boolean isViewVisible(View view) {
        Rect scrollBounds = new Rect();
        mScrollview.getDrawingRect(scrollBounds);
        float left = view.getX();
        float right = left + view.getWidth();
        if (scrollBounds.left <= left && scrollBounds.right >= right)
            return true;
        else if (scrollBounds.left > left){
            moveleft = true;
            return false;
        }
        else {
            moveleft = false;
            return false;
        }

    }

    public boolean isGearInstalledGalaxyAppStore() {
        // Scans the unfiltered device list, so a hidden or filtered entry still counts. The first
        // entry whose package and class both equal the fixed store identifier returns true.
        ArrayList<MyAppsSetup> gearInstalledAppList = mHostManagerInterface.getMyAppsSetup(mDeviceId);
        if (gearInstalledAppList != null) {
            for (MyAppsSetup appItem : gearInstalledAppList) {
                if (appItem.getPackageName().equals("com.samsung.gearstore") && appItem.getClassName().equals("com.samsung.gearstore")) {
                    Log.d(TAG, "Galaxy App store App installed in Gear");
                    return true;
                }
            }
        }
        Log.d(TAG, "Galaxy App store App not installed in Gear");
        return false;
    }

    /**
     * Posts the scroll 200 ms later. When left is true it scrolls to the view's left edge,
     * otherwise to its right edge.
     */
    private void autoSmoothScroll(final View view, final Boolean left) {
        mScrollview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (left)
                    mScrollview.smoothScrollTo(view.getLeft(), 0);
                else
                    mScrollview.smoothScrollTo(view.getRight(), 0);
            }
        }, 200);

    }

    /**
     * Returns the number of eight-slot trays for size apps. With hide support, 0 or 1 unhidden
     * apps gives one tray. Without the store app it rounds up, so 17 gives 3. With it, a size of
     * the form 8n+1 that equals sizeOfApps folds the extra app into slot 9, so 17 gives 2. drag's
     * smaller position values of that form still round up: 9 with 20 apps gives 2.
     */
    public int calculateNumOfPage(int size) {
        int numOfCircles;
        if (mIsGearSupportHideApps) {
            Log.d(TAG, "mUnhideAppsSetupList.size :: " + mUnhideAppsSetupList.size());
            if (mUnhideAppsSetupList.size() == 0 || mUnhideAppsSetupList.size() == 1)
                return 1;
        }
        {
            if(isApplistHasGalaxyAppStore){
                if (size % 8 == 0) {
                    numOfCircles = size / 8;
                } else if (size % 8 == 1) {
                    if(size == sizeOfApps){
                        Log.d(TAG, "calculate num of circles :: applist has Only one extra icon for next tray add it to previous tray");
                        numOfCircles = size / 8;
                    }else{
                        numOfCircles = (size / 8) + 1;
                    }

                } else {
                    numOfCircles = (size / 8) + 1;
                }
            }else {
                numOfCircles = (size % 8 == 0) ? (size / 8) : ((size / 8) + 1);
            }
        }
        return numOfCircles;
    }

    /**
     * The first tray holds nine apps and each later tray holds ten. For example, 19 apps give
     * num=10 and so 2 trays, while 20 apps give num=11 and so 3. Any size up to 9, including 0,
     * gives 1.
     */
    public int calculateNumOfPageinGearPulse(int size) {
        int numOfCircles = 1;
        if (mIsGearSupportHideApps) {
            Log.d(TAG, "mUnhideAppsSetupList.size :: " + mUnhideAppsSetupList.size());
            if (mUnhideAppsSetupList.size() == 0 || mUnhideAppsSetupList.size() == 1)
                return 1;
        }

        if (size > 9) {
            int num = size - 9;
            numOfCircles = (num % 10 == 0) ? (num / 10) + 1 : (num / 10) + 2;
        }
        return numOfCircles;
    }

    /**
     * from and to index mAppIconsList. The two icons are swapped so the trays follow the list. A
     * toast shows the target page number for 500 ms when the move crosses a tray boundary. Every
     * tray is then redrawn, the strip scrolls to the target tray if it is off screen, and every
     * icon except the one at to is dimmed to alpha 125. Nothing happens when from equals to.
     */
    public void drag(int from, int to) {
        Log.d(TAG, "Reorder :: onDrag from :" + from + " - to:" + to);
        if (from != to) {
            try {
                Collections.swap(mAppIconsList, from, to);
                int fromPage, toPage;
                if (numberItemsPerPage == 10) {
                    // Page counts take counts, not indexes, hence the +1. For example, in the
                    // eight-slot layout, to=8 with 20 apps gives calculateNumOfPage(9) = 2, which
                    // is the second tray.
                    fromPage = calculateNumOfPageinGearPulse(from + 1);
                    toPage = calculateNumOfPageinGearPulse(to + 1);
                } else {
                    fromPage = calculateNumOfPage(from + 1);
                    toPage = calculateNumOfPage(to + 1);
                }

                // Display toast message on a new page only.
                if (fromPage != toPage) {
                    Toast mToast = Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.reorder_page, toPage), Toast.LENGTH_SHORT);
                    mToast.show();
                    // A second post cancels the toast after 500 ms, so rapid moves across trays do
                    // not queue long toasts.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mToast.cancel();
                        }
                    }, 500);
                }

                int i, j;
                if (numberItemsPerPage == 10) {
                    int lastPage;
                    int numberOfcircles;
                    numberOfcircles = calculateNumOfPageinGearPulse(sizeOfApps);
                    for (i = 0; i < numberOfcircles; i++) {
                        if (i == 0) {
                            for (int k = 0; k < 9; k++) {
                                if (k < mAppIconsList.size()) {
                                    mCircularLayout[0].c[k + 1].setBackground(mAppIconsList.get(k));
                                }
                            }
                        } else {
                            int k = (i * 10) - 1;
                            for (j = 0; k < mAppIconsList.size() && j < 10; j++, k++) {
                                try {
                                    mCircularLayout[i].c[j].setBackground(mAppIconsList.get(k));
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    Log.d(TAG, "ArrayIndexOutOfBounds in drag");
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                    // Zero-based index of the tray that now holds position to. The scroll and the
                    // dimming below both use it.
                    lastPage = calculateNumOfPageinGearPulse(to + 1);
                    lastPage = lastPage - 1;
                    Log.d(TAG, "calculateNumOfPageinGearPulse a: " + lastPage);
                    if (!isViewVisible(mCircularLayout[lastPage])) {
                        if (moveleft)
                            autoSmoothScroll(mCircularLayout[lastPage], true);
                        else
                            autoSmoothScroll(mCircularLayout[lastPage], false);
                    }
                    for (i = 0; i < numberOfcircles; i++) {
                        // Sets the recents icon's alpha once per tray pass. It is the same
                        // drawable each time, so the result is one dimmed recents icon.
                        mCircularLayout[0].c[0].getBackground().setAlpha(125);
                        if (i == 0) {
                            for (j = 1; j <= sizeOfApps && j < 10; j++) {
                                if (lastPage == 0) {
                                    // On tray 0 the icon at index to sits in slot to+1, so it is
                                    // skipped and keeps its alpha.
                                    if (j == (to + 1)) {
                                        continue;
                                    }
                                }
                                mCircularLayout[0].c[j].getBackground().setAlpha(125);
                            }
                        } else {
                            int k = (i * 10) - 1;
                            for (j = 0; k < sizeOfApps && j < 10; j++, k++) {
                                if (lastPage == i) {
                                    // Later trays start at icon i*10-1 in slot 0, so index to sits
                                    // in slot to-i*10+1. For example, to=12 on tray 1 is slot 3.
                                    if (j != (to - (i * 10) + 1)) {
                                        mCircularLayout[i].c[j].getBackground().setAlpha(125);
                                    }
                                } else {
                                    mCircularLayout[i].c[j].getBackground().setAlpha(125);
                                }
                            }
                        }
                    }
                } else {
                    int numberOfcircles, lastPage;
                    {
                        numberOfcircles = calculateNumOfPage(sizeOfApps);
                        for (i = 0; i < numberOfcircles; i++) {
                            // Tray i reads icons from i*8 into slots 1 to 8, the same mapping the
                            // populate methods use.
                            int k = i * 8;
                            for (j = 1; k < sizeOfApps && j < 9; j++, k++) {
                                mCircularLayout[i].c[j].setBackground(mAppIconsList.get(k));
                            }

                            // Puts the 8n+1 extra app back into slot 9 of the last tray, matching
                            // populateLastIconInPeviousPage.
                            if(sizeOfApps%8 == 1 && i == numberOfcircles-1 && isApplistHasGalaxyAppStore){
                                mCircularLayout[i].c[9].setBackground(null);
                                mCircularLayout[i].c[9].setBackground(mAppIconsList.get(sizeOfApps-1));
                            }
                        }

                        // Passing to+1 lets a target of the form 8n+1 that equals sizeOfApps map
                        // to the tray whose slot 9 holds it.
                        lastPage = calculateNumOfPage(to + 1);
                        lastPage = lastPage - 1;

                        if (!isViewVisible(mCircularLayout[lastPage])) {
                            if (moveleft)
                                autoSmoothScroll(mCircularLayout[lastPage], true);
                            else
                                autoSmoothScroll(mCircularLayout[lastPage], false);
                        }

                        for (i = 0; i < numberOfcircles; i++) {
                            mCircularLayout[0].c[0].getBackground().setAlpha(125);
                            int k = i * 8;
                            for (j = 1; k < sizeOfApps && j < 9; j++, k++) {
                                if (lastPage == 0 && i == 0) {
                                    if (j == (to + 1))
                                        continue; // don't change alpha as it will be set by drag
                                }

                                if (lastPage == i) {
                                    // Index to sits in slot to-i*8+1 of its tray. For example,
                                    // to=10 on tray 1 is slot 3.
                                    if (j != (to - (i * 8) + 1))
                                        mCircularLayout[i].c[j].getBackground().setAlpha(125);
                                } else {
                                    mCircularLayout[i].c[j].getBackground().setAlpha(125);
                                }
                            }
                        }
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.d(TAG, "ArrayIndexOutOfBounds in populate()");
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets one alpha on the recents icon and on every filled app slot, walking the same index
     * ranges as drag. numberOfCircles and mCircularLayout must come from the latest populate call.
     */
    public void updateCircularViewAlpha(int alpha) {
        int i, j;
        mCircularLayout[0].c[0].getBackground().setAlpha(alpha);
        if (numberItemsPerPage == 10) {
            for (i = 0; i < numberOfCircles; i++) {
                // Tray 0 starts at icon 0 in slot 1. Later trays start at icon i*10-1 in slot 0.
                int k = (i == 0) ? 0 : (i * 10) - 1;
                for (j = (i == 0) ? 1 : 0; k < sizeOfApps && j < 10; j++, k++) {
                    mCircularLayout[i].c[j].getBackground().setAlpha(alpha);
                }
            }
        } else {
            for (i = 0; i < numberOfCircles; i++) {
                int k = i * 8;
                for (j = 1; k < sizeOfApps && j < 9; j++, k++) {
                    mCircularLayout[i].c[j].getBackground().setAlpha(alpha);
                }
                // the extra icon sits in slot 9 of the last tray when the galaxy store is installed and size % 8 == 1
                if(i == numberOfCircles-1 && sizeOfApps % 8 == 1&& sizeOfApps > 1 && isApplistHasGalaxyAppStore) {
                    mCircularLayout[i].c[9].getBackground().setAlpha(alpha);
                }
            }
        }
    }

    /**
     * Fetches the device's full list and keeps the unhidden list for page counts. It logs each
     * entry, filters the list for display, and either creates the adapter or swaps the adapter's
     * data. sizeOfApps follows the filtered list. Only while the RecyclerView does not already
     * hold this adapter does it attach the adapter, layout manager, ItemTouchHelper and section
     * divider; later calls skip that block, so decorations are not stacked.
     */
    public void loadMyAppsList() {
        if (mHostManagerInterface == null) {
            Log.e(TAG, "loadMyAppsList() mHostManagerInterface is Null");
        } else {
            mMyAppsSetupList = mHostManagerInterface.getMyAppsSetup(mDeviceId);
            // Computed before the null check. getUnHiddenMyAppList turns a null list into an empty
            // one, so calculateNumOfPage can always read its size.
            mUnhideAppsSetupList = getUnHiddenMyAppList(mMyAppsSetupList);
            if (mMyAppsSetupList == null) {
                Log.e(TAG, "loadMyAppsList mMyAppsSetupList is null");
            } else {
                Log.d(TAG, "*** mMyAppsSetupList ***");
                for (MyAppsSetup myAppsSetup : mMyAppsSetupList) {
                    Log.d(TAG, "getName : " + myAppsSetup.getName());
                    Log.d(TAG, "getClassName : " + myAppsSetup.getClassName());
                    Log.d(TAG, "getImageName : " + myAppsSetup.getImageName());
                    Log.d(TAG, "===========================================");
                }
                mMyAppsSetupList = getDisplayAppList(mMyAppsSetupList);
                if (mMyAppsSetupList != null) {
                    if (mWatchAppsLayoutAdapter == null) {
                        mWatchAppsLayoutAdapter = new HMWatchAppLayoutAdapter(getActivity(), mMyAppsSetupList, this);
                    } else {
                        mWatchAppsLayoutAdapter.setMyAppsList(mMyAppsSetupList);
                        mWatchAppsLayoutAdapter.notifyDataSetChanged();
                    }
                    sizeOfApps = mMyAppsSetupList.size();
                    Log.d(TAG, "loadMyAppsList() mMyAppsSetupList.size() = " + mMyAppsSetupList.size());
                } else {
                    Log.d(TAG, "mMyAppsSetupList is null !!  sizeOfApps = 0");
                    sizeOfApps = 0;
                }

                if (mWatchAppsListView != null && mWatchAppsListView.getAdapter() != mWatchAppsLayoutAdapter) {
                    mWatchAppsListView.setAdapter(mWatchAppsLayoutAdapter);
                    mWatchAppsListView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(getActivity()));

                    ItemTouchHelper.Callback callback = new HMRecyclerViewTouchHelperCallback(mWatchAppsLayoutAdapter);
                    mItemTouchHelper = new ItemTouchHelper(callback);
                    mItemTouchHelper.attachToRecyclerView(mWatchAppsListView);
                    mlayoutManager = (LinearLayoutManager) mWatchAppsListView.getLayoutManager();
                    // Set here with the eight-slot count so the section callback has a page limit.
                    // The tray rebuild later recomputes it for the active layout.
                    numberOfCircles = calculateNumOfPage(sizeOfApps);

                    // The decorator receives the app count at attach time, together with the
                    // section callback that decides where page headers go.
                    RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecorator(getActivity(),
                            getResources().getDimensionPixelSize(R.dimen.apps_reorder_header_height),
                            getActivity().getApplicationContext().getResources().getDrawable(R.drawable.app_reorder_divider),
                            getSectionCallback(),
                            sizeOfApps);

                    mWatchAppsListView.addItemDecoration(dividerItemDecoration);
                }
            }
        }
    }

    /**
     * Builds the order to save. A fixed first entry made from a constant id comes first. Then, for
     * each displayed app in list order, it adds the first stored order entry with the same package
     * and class name. Displayed apps without a matching entry are left out, and stored entries
     * that are not displayed are dropped. Nothing is built when the stored list is null.
     */
    public void updateAppsorderlist(boolean saveToXml) {
        Log.d(TAG, "updateAppsorderlist()");
        ArrayList<AppsOrderSetup> orderedMyAppsOrderList = new ArrayList<AppsOrderSetup>();
        ArrayList<AppsOrderSetup> mAppsOrderSetupList = mHostManagerInterface.getAppsOrderSetup(mDeviceId);
        if (mAppsOrderSetupList == null) {
            Log.d(TAG, "updateAppsorderlist mAppsOrderSetupList is null!");
        } else {
            AppsOrderSetup temp = new AppsOrderSetup("com.samsung.w-taskmanager", "com.samsung.w-taskmanager");
            orderedMyAppsOrderList.add(temp);
            if (mMyAppsSetupList == null) {
                Log.d(TAG, "updateAppsorderlist mMyAppsSetupList is null!");
            } else {
                for (int k = 0; k < mMyAppsSetupList.size(); k++) {
                    String packagename_r = mMyAppsSetupList.get(k).getPackageName();
                    String classname_r = mMyAppsSetupList.get(k).getClassName();
                    for (AppsOrderSetup myAppsorderItem : mAppsOrderSetupList) {
                        String packageName = myAppsorderItem.getPackageName();
                        String className = myAppsorderItem.getClassName();
                        Log.d(TAG, "updateAppsorderlist orderMyAppsSetupData() packageName : " + packageName + ", className : " + className);
                        if (packagename_r.equals(packageName) && classname_r.equals(className)) {
                            orderedMyAppsOrderList.add(myAppsorderItem);
                            break;
                        }
                    }
                }
                // Only a saving call replaces the host's order list and refreshes the string that
                // the Done button logs.
                if (saveToXml) {
                    mHostManagerInterface.setAppsOrderSetup(mDeviceId, orderedMyAppsOrderList);
                    mOrderedListToSAlog = orderedMyAppsOrderList.toString();
                }
                // Without recents support, the order is also sent to the device from here.
                if (!isSupportSortbyrecents)
                    sendXMLToGear();
            }
        }
    }

    private void sendXMLToGear() {
        Log.d(TAG, "start sendXMLToGear()");
        // Sends message 5042 with an empty payload to the current device.
        mHostManagerInterface.sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(getActivity()), 5042, "");
    }

    /**
     * Marks where each new page begins in the list, matching the tray layout. In the eight-slot
     * layout, positions 1 to 8 are page 1 and a header comes before positions 9, 17 and so on; for
     * example, position 17 gives (16/8)+1 = page 3. In the ten-item layout, headers fall at
     * positions 10, 20 and so on. Position 0 never starts a section, and no header is shown beyond
     * numberOfCircles pages.
     */
    private DividerItemDecorator.SectionCallback getSectionCallback() {
        return new DividerItemDecorator.SectionCallback() {
            @Override
            public boolean isSection(int position) {
                boolean isSectionItem = false;
                if (position == 0) {
                    return false;
                }
                if (numberItemsPerPage == 10) {
                    final int noOfPages = (position / 10) + 1;
                    if (position != 0 && position % 10 == 0 && noOfPages <= numberOfCircles)
                        return true;
                } else {
                    position = position - 1;
                    final int noOfPages = (position / 8) + 1;
                    if (position != 0 && position % 8 == 0 && noOfPages <= numberOfCircles)
                        isSectionItem = true;
                }
                return isSectionItem;
            }

            @Override
            public CharSequence getSectionHeader(int position) {
                int pageNum;
                if (numberItemsPerPage == 10) {
                    // For example, position 20 gives (20/10)+1 = page 3. Positions 1 to 9 stay on
                    // page 1, matching the nine app slots of the first tray.
                    pageNum = (position / 10) + 1;

                } else {
                    // For example, position 9 gives (8/8)+1 = page 2, the first app shown on the
                    // second tray.
                    pageNum = ((position - 1) / 8) + 1;
                }
                return getResources().getString(R.string.reorder_page, pageNum);
            }
        };
    }
}
