/*
 * A vertical layout that shows watch-face categories as a horizontal strip of name tabs above a
 * RecyclerView of category cards, and keeps the tab highlight and the card scroll position in step
 * in both directions. setFragmentManager runs the setup in order: createList parses
 * CategoryLists.xml from the device folder into mCategoryCardList, inserts a featured "c9" card
 * built from promoted watch faces that are not installed, and appends a trailing "dummy" card; the
 * tabs and the recycler are then built from that same list. A Handler registered with
 * HandlerManager reacts to message codes by refreshing the idle clock, badges and category
 * contents, and by rewriting the XML on install or uninstall. categoryCardItems (the parsed XML)
 * and mCategoryCardList (the adapter's data) are indexed alike for XML categories. removeHandler
 * and unregisterUpdateCheckListner undo the registrations made during setup.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import com.samsung.android.gearoplugin.watchface.view.LinearLayoutManagerWithSmoothScroller;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.pm.appupdatecheck.AppUpdateCheckListener;
import com.samsung.android.gearoplugin.activity.pm.appupdatecheck.UpdateCheckListener;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.utils.SecurityUtils;
import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public class WatchFaceCategoryScrollView extends LinearLayout {
    public static final String TAG = WatchFaceCategoryScrollView.class.getSimpleName();
    private static final String CATEGORY_OTHERS_FILE_NAME = "CategoryOthers.xml";
    /**
     * Appended to the folder path from ClockUtils.getGMDeviceFolderFullPath; the file is read in
     * createList and rewritten after install, uninstall and category comparison.
     */
    private static final String CATEGORY_LIST_FILE_NAME = "CategoryLists.xml";
    private static final String WATCH_FACE_FOLDER_NAME = "watch_face";
    private static final String FEATURED_CARD_FOLDER_NAME = "featured_card";

    private HorizontalScrollView mCategoryListScrollView;
    private LinearLayout mCategoryListContainer;
    public RecyclerView mCategoryRecyclerView;
    private CategoryCardAdapter mRecyclerViewAdapter;
    public LinearLayoutManagerWithSmoothScroller mLayoutManager;

    /**
     * Set by a tab click so that onScrolled does not reselect tabs while the recycler
     * smooth-scrolls to the clicked card; cleared when scrolling goes idle or the user drags.
     */
    private boolean isNavigationClick = false;
    /**
     * Adapter data, shared by reference with CategoryCardAdapter, ordered as XML categories, then
     * "c9" if present, then "dummy" last; in-place changes appear only after notifyDataSetChanged.
     */
    ArrayList<CategoryCardItem> mCategoryCardList = new ArrayList<>();

    /**
     * Tab indices into mCategoryListContainer; -1 means no selection has been moved yet, while tab
     * 0 starts highlighted.
     */
    private int mPrevSelectedTag = -1;
    private int mCurSelectedTag = -1;

    public HashSet<String> mIconFileNames = new HashSet<>();

    /**
     * Package of the current idle clock, passed to every card; getIdleClockName keeps the old
     * value when no idle clock setup is found.
     */
    private String mIdleClockPackageName;

    private Context context;
    private Point displayProps;
    private boolean isFeaturedGearAppsForYouAvailable = false;
    private UpdateCheckListener mUpdateCheckListener = null;

    public WatchFaceCategoryScrollView(Context context) {
        super(context);
    }

    /**
     * Sets context and displayProps, which the list, tab and scroll code read, and inflates
     * category_view so the child views can be looked up.
     */
    public WatchFaceCategoryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        displayProps = getDisPlaySize();

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.category_view, this, true);

        mCategoryListScrollView = findViewById(R.id.category_list_scroll_view);
    }

    public WatchFaceCategoryScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Screen size in pixels, read with getSize on API 13 and later and with the older
     * getWidth/getHeight otherwise; scroll uses its x to find the screen center.
     */
    private Point getDisPlaySize() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            size.set(display.getWidth(), display.getHeight());
        }
        return size;
    }

    /**
     * Order matters: createList must fill mCategoryCardList before initCategoryCardName builds one
     * tab per card and initCategoryCardView hands the list to the adapter.
     */
    public WatchFaceCategoryScrollView setFragmentManager(FragmentManager fragmentManager) {
        createList();
        initCategoryCardName();
        initCategoryCardView();
        initUpdateCheckListner();
        HandlerManager.getInstance().addHandler(mClockListHandler);

        // When the tab cannot be enabled, the tab strip is dimmed and card clicks are blocked
        // through the adapter.
        boolean isEnabled = ClockUtils.canWFTabBeEnabled(getContext());

        enableCategoryFragement(isEnabled);

        return this;
    }

    /**
     * initialize update check listener
     */
    private void initUpdateCheckListner() {
        // The null check keeps a single listener registered; unregisterUpdateCheckListner resets
        // it so a later setup can register again.
        if (mUpdateCheckListener == null) {
            mUpdateCheckListener = new UpdateCheckListener() {
                @Override
                public void onDataChanged(boolean isUpdate) {
                    if (null != context && isUpdate) {
                        WFLog.d(TAG, "onDataChanged()");
                        notifyupdatingWatchfaceChanged();
                    }
                }
            };
            AppUpdateCheckListener.getInstance().setUpdateCheckListener(mUpdateCheckListener);
        }
    }

    public void initCategoryCardName() {
        mCategoryListContainer = findViewById(R.id.category_list_container);
        mCategoryListContainer.removeAllViews();
        WFLog.d(TAG, "mCategoryListContainer size: " + mCategoryListContainer.getChildCount() + " " +
                "mCategoryCardList size: " + mCategoryCardList.size());
        // Padding values are pixels on both sides of the tab row.
        mCategoryListContainer.setPadding(65, 0, 65, 0);
        // Stops one short of the size so the trailing "dummy" card gets no tab; for example 8 XML
        // categories plus "c9" plus "dummy" give 10 cards and tabs 0 to 8.
        for (int position = 0; position < (mCategoryCardList.size() - 1); position++) {
            addCategoryNameTextView(position);
        }
    }

    public void initCategoryCardView() {
        // The adapter holds the same list object that createList, the handler and
        // fetchGearAppsForYou modify.
        mRecyclerViewAdapter = new CategoryCardAdapter(context, mCategoryCardList);
        mCategoryRecyclerView = findViewById(R.id.recycler_view);
        mCategoryRecyclerView.setHasFixedSize(true);
        mCategoryRecyclerView.setAdapter(mRecyclerViewAdapter);
        mCategoryRecyclerView.seslSetGoToTopEnabled(true);
        // Set layout manager default position
        mLayoutManager = new LinearLayoutManagerWithSmoothScroller(context);
        mLayoutManager.setAutoMeasureEnabled(true);
        mCategoryRecyclerView.setLayoutManager(mLayoutManager);

        // Keeps the highlighted tab matching the first visible card while the list scrolls.
        mCategoryRecyclerView.addOnScrollListener(categoryScrollListener);
        insertSALog();
    }

    /**
     * Counts installed, non-preloaded watch faces listed as download entries in any category
     * except "c9", and reports the count under key "1608". An app id present in two categories is
     * counted twice, and the empty "dummy" card adds nothing. A null clock setup list throws
     * inside the loop, so the exception is printed and nothing is reported.
     */
    public void insertSALog() {
        try {
            if (null != mCategoryCardList) {
                int count = 0;
                ClockArrayList<ClocksSetup> clocksSetupList = ClockUtils.getClockSetupList(context);
                for (CategoryCardItem item : mCategoryCardList) {
                    if (!item.getCategoryName().equals("c9")) {
                        for (CategoryList categoryList : (ArrayList<CategoryList>) item.getCategoryContentList()) {
                            if (categoryList.getDownloadWatchFace()) {
                                for (ClocksSetup clocksSetup : clocksSetupList) {
                                    if (!clocksSetup.getPreloadedState()) {
                                        if (categoryList.getAppId().equals(clocksSetup.getPackageName())) {
                                            count++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                WFLog.d(TAG, "salog installed wfs " + count);
                SALogUtil.registerPrefDetailSALog(context, "1608", count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CategoryCardAdapter getCategoryCardAdapter() {
        return mRecyclerViewAdapter;
    }

    private ArrayList<CategoryLists> categoryCardItems;
    private ArrayList<CategoryList> categoryLists;
    private ArrayList<WatchFacePromotion> appInfoPromotion;

    /**
     * On the first call a parse failure leaves categoryCardItems null, so only the featured and
     * "dummy" cards can be added; hasCategoryExist skips names already present, so a repeated call
     * adds no duplicates.
     */
    private synchronized void createList() {
        String paths = ClockUtils.getGMDeviceFolderFullPath(context);
        WFLog.d(TAG, "createList : paths " + paths);

        getIdleClockName(context);

        String categoryListFile = paths + CATEGORY_LIST_FILE_NAME;
        try {
            categoryCardItems = com.samsung.android.hostmanager.utils.ClockUtils.readCategoryListXML(categoryListFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        categoryLists = new ArrayList<>();

        if (categoryCardItems != null && !categoryCardItems.isEmpty()) {

            WFLog.d(TAG, "categoryCardItems size : " + categoryCardItems.size() + " " +
                    "mCategoryCardList: " + mCategoryCardList.size());

            for (int i = 0; i < categoryCardItems.size(); i++) {
                String categoryName = categoryCardItems.get(i).mCategoryName;
                WFLog.d(TAG, "Category name: " + categoryName);
                if (!hasCategoryExist(categoryName)) {
                    // Badge list runs parallel to the category's content list, one flag per entry.
                    List<Boolean> listBadges = getBadgefromCategoryList(categoryCardItems.get(i).mCategoryContentList);
                    mCategoryCardList.add(new CategoryCardItem(categoryCardItems.get(i).mCategoryName,
                            categoryCardItems.get(i).mCategoryContentList, null, mIdleClockPackageName, listBadges));

                }
            }

        } else {
            WFLog.d(TAG, "categoryCardItems is null");
        }
        // Featured data is fetched before "dummy" is appended, so on the first pass
        // fetchGearAppsForYou places "c9" at the current end of the list.
        appInfoPromotion = HostManagerInterface.getInstance().getWatchFaceParseInfo(null);
        isFeaturedGearAppsForYouAvailable = fetchGearAppsForYou(appInfoPromotion);
        if (isFeaturedGearAppsForYouAvailable) {
            WFLog.d(TAG, "Category name: c9 (Featured)");
        }
        // "dummy" is added last with an empty content list and null badges, and stays last because
        // "c9" is inserted before it.
        if (!hasCategoryExist("dummy")) {
            mCategoryCardList.add(new CategoryCardItem("dummy",
                    new ArrayList<CategoryList>(), null, mIdleClockPackageName, null));
        }
    }

    /**
     * Linear, case-sensitive match on category name; the list holds at most about ten cards.
     */
    private boolean hasCategoryExist(String categoryName) {
        for (CategoryCardItem item : mCategoryCardList) {
            if (item.getCategoryName().equals(categoryName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Yields one flag per entry, true when the entry's app id has a stored value in the
     * "updateAppList_tempfile" preference file for the current device. For content [a, b, c] with
     * only b stored, the result is [false, true, false]. If HostManagerInterface.getInstance()
     * returns null, entries are skipped and the list comes out shorter than the content.
     */
    List<Boolean> getBadgefromCategoryList(ArrayList<CategoryList> mCategoryContentList) {
        List<Boolean> testBadge = new ArrayList<>();
        WFLog.d(TAG, "getBadgefromCategoryList : " + mCategoryContentList.size());

        String deviceName = HostManagerUtils.getCurrentDeviceID(context);
        for (int catIndex = 0; catIndex < mCategoryContentList.size(); catIndex++) {
            if (HostManagerInterface.getInstance() != null) {
                if (HostManagerInterface.getInstance().getPreferenceWithFilename(deviceName, "updateAppList_tempfile", mCategoryContentList.get(catIndex).getAppId()) != null) {
                    WFLog.d(TAG, "testBadge true : " + mCategoryContentList.get(catIndex).getAppId());
                    testBadge.add(true);
                } else {
                    testBadge.add(false);
                }
            }
        }
        return testBadge;
    }

    public void setCategoryCardItemList(CategoryCardItem categoryCardItemList) {
        this.mCategoryCardItem = categoryCardItemList;
    }

    /**
     * Also overwritten as a loop variable by notifyupdatingWatchfaceChanged.
     */
    CategoryCardItem mCategoryCardItem;

    /**
     * The tab's tag is its position, which the click listener parses back into the card index to
     * scroll to. Labels come from fixed string resources chosen by position, not from the card's
     * category name, and positions above 8 add no tab at all.
     */
    public void addCategoryNameTextView(int position) {
        CardNameView cardNameView = new CardNameView(context);
        cardNameView.setTag(position);
        cardNameView.setListener(categoryNameOnClickListener);

        switch (position) {
            case 0:
                cardNameView.setText(R.string.category_name_classic);
                // Tab 0 starts highlighted, which is why scroll clears child 0 explicitly on the
                // first selection change.
                cardNameView.onSelected(true);
                break;
            case 1:
                cardNameView.setText(R.string.category_name_minimalist);
                break;
            case 2:
                cardNameView.setText(R.string.category_name_trendy);
                break;
            case 3:
                cardNameView.setText(R.string.category_name_informativie);
                break;
            case 4:
                cardNameView.setText(R.string.category_name_health);
                break;
            case 5:
                cardNameView.setText(R.string.category_name_wallpaper);
                break;
            case 6:
                cardNameView.setText(R.string.category_name_time_focused);
                break;
            case 7:
                cardNameView.setText(R.string.category_name_rings);
                break;
            case 8:
                //Add featured category always , even data is blank.
                cardNameView.setText(R.string.category_name_featured);
                break;
            default:
                return;
        }
        mCategoryListContainer.addView(cardNameView);
    }

    //scroll method will make selected category at the center of HorizontalScrollView and change the UI component.
    private void scroll(View view) {
        try {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0] + view.getWidth() / 2; // center x of selected view
            int diff = displayProps.x / 2 - x; // distance of center of parentView and selected view
            // Example: display width 1080, tab left edge 700 and width 200 give x = 800 and diff =
            // 540 - 800 = -260, so the strip scrolls right by 260 pixels and the tab's center
            // lands on the screen center.
            mCategoryListScrollView.smoothScrollBy(-diff, 0);

            // With no previous selection, tab 0 still carries the initial highlight and is
            // cleared; if the new tag is 0 nothing changes because tab 0 is already highlighted.
            if (mPrevSelectedTag == -1 && mCurSelectedTag > 0) {
                ((CardNameView) mCategoryListContainer.getChildAt(0)).onSelected(false);
                ((CardNameView) mCategoryListContainer.getChildAt(mCurSelectedTag)).onSelected(true);
                mPrevSelectedTag = mCurSelectedTag;
            } else if (mPrevSelectedTag > -1 && mCurSelectedTag > -1) {
                ((CardNameView) mCategoryListContainer.getChildAt(mPrevSelectedTag)).onSelected(false);
                ((CardNameView) mCategoryListContainer.getChildAt(mCurSelectedTag)).onSelected(true);
                mPrevSelectedTag = mCurSelectedTag;
            }
        } catch (Exception e) {
        }
    }

    /**
     * This is the recycler view on scroll listener.
     * We need to check the visible items to find out currently displayed category card tag.
     */
    private final RecyclerView.OnScrollListener categoryScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Resetting here limits the click suppression to the programmatic smooth scroll
            // started by a tab click.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isNavigationClick = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isNavigationClick) {
                // When the last (Featured) card is completely visible while card 7 is still
                // partly visible, select the Featured card in the top header navigation.
                if (mLayoutManager.findFirstVisibleItemPosition() == 7 && mLayoutManager.findFirstCompletelyVisibleItemPosition() == 8) {
                    mCurSelectedTag = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                } else {
                    // The first partly visible card decides the tab, for example card 3 partly
                    // visible at the top selects tab 3.
                    mCurSelectedTag = mLayoutManager.findFirstVisibleItemPosition();
                }
                // Skips re-centering when the tag has not changed, since onScrolled fires for
                // every scroll step.
                if (mCurSelectedTag != mPrevSelectedTag) {
                    scroll(mCategoryListContainer.getChildAt(mCurSelectedTag));
                }
            }
        }
    };

    /**
     * Tab i maps to card i: the tag selects the tab to highlight and the card to scroll to, and
     * the selection is logged with event 1605 and the tab's label.
     */
    private final View.OnClickListener categoryNameOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isNavigationClick = true;
            int des;
            mCurSelectedTag = Integer.parseInt(v.getTag().toString());
            WFLog.d(TAG, "mPrevSelectedTag::" + mPrevSelectedTag);
            WFLog.d(TAG, "mCurrSelectedTag::" + mCurSelectedTag);
            SALogUtil.insertSALog("150", 1605L, "Select category",
                    ((CardNameView) mCategoryListContainer.getChildAt(mCurSelectedTag)).getText());
            ((CardNameView) mCategoryListContainer.getChildAt(mCurSelectedTag)).startWhiteFillAnimation();
            scroll(v);
            des = Integer.parseInt(v.getTag().toString());
            WFLog.d(TAG, "des::" + des);
            if (null != mCategoryRecyclerView) {
                mCategoryRecyclerView.smoothScrollToPosition(des);
            }
        }
    };

    /**
     * Scrolls the category card list back to the first card.
     */
    public void goToTop() {
        // Far from the top, it jumps to card 1 first so that the smooth scroll covers a single
        // item; from card 7 it jumps to 1, then animates to 0.
        if (null != mCategoryRecyclerView && mCategoryRecyclerView.getChildCount() != 0) {
            int firstVisibleItemPos = ((LinearLayoutManager) mCategoryRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (firstVisibleItemPos > 1) {
                mCategoryRecyclerView.scrollToPosition(1);
            }
            mCategoryRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * @param appInfoPromotion -> promoted watch faces.
     * @return true if featured items were found and added.
     */
    private boolean fetchGearAppsForYou(ArrayList<WatchFacePromotion> appInfoPromotion) {
        WFLog.i(TAG, "fetchGearAppsForYou()");
        boolean isACHitFound = false;
        try {
            WFLog.d(TAG, "fetchGearAppsForYou(): Check cache!");
            isACHitFound = isFetchGearWatchFaceFromCache(appInfoPromotion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WFLog.d(TAG, "cache found::fake log " + isACHitFound);
        return isACHitFound;
    }

    /**
     * This is method , gets the data for featured category.
     * Add the data in ArrayList of categoryList.
     * This featured list is not getting saved in the file.
     * If the lists size is greater than 5, then only the 1st 6 items are added to the adapter.
     *
     * @param watchFacePromotionArrayList -> promoted watch faces
     * @return true if at least one not installed item was found.
     **/
    private boolean isFetchGearWatchFaceFromCache(ArrayList<WatchFacePromotion> watchFacePromotionArrayList) {
        WFLog.i(TAG, "isFetchGearWatchFaceFromCache()");
        boolean isACHitFound = true;
        if (watchFacePromotionArrayList == null || watchFacePromotionArrayList.isEmpty()) {
            return false;
        }

        /**
         * The following code is to remove the items that are installed in phone,
         * These items are not to be shown in Featured Category.
         * Check for one time, which list is not installed in phone.
         **/
        List<WatchFacePromotion> uninstalled = new ArrayList<>();
        // A promotion counts as not installed only when isAppInstalled is false and no WGT version
        // is found for its host app id; collection stops once 6 are gathered.
        for (WatchFacePromotion promotion : watchFacePromotionArrayList) {

            // Installed items are skipped; at most 6 items are collected.
            if (uninstalled.size() == 6) {
                break;
            }
            String version = CommonUtils.getWGTOnlyVersion(promotion.getHostAppID(), context);
            boolean isappInstalled = HostManagerInterface.getInstance().isAppInstalled(promotion.getHostAppID());
            WFLog.d(TAG, "isFetchGearWatchFaceFromCache() - version : " + version + " / isappInstalled : " + isappInstalled + " / " + "gethostAppID :" + promotion.getHostAppID());
            if (!isappInstalled) {
                WFLog.d(TAG, "Package Not installed on device");
                if (version == null) {
                    WFLog.d(TAG, "gethostAppID : " + promotion.getHostAppID());
                    uninstalled.add(promotion);
                }
            }
        }

        if (!uninstalled.isEmpty()) {
            WFLog.d(TAG, "isFetchGearWatchFaceFromCache(): Fill Data");
            // If the received ArrayList is having bigger data, use subList for 1st 6 items.
            final ArrayList<CategoryList> categoryLists = new ArrayList<>();
            // Since collection stops at 6, this yields at most 6 items either way.
            List<WatchFacePromotion> arrCategoryList = uninstalled.size() > 5 ? uninstalled.subList(0, 6) : uninstalled;
            for (WatchFacePromotion watchFacePromotion : arrCategoryList) {
                watchFacePromotion.getProductID();

                String productIconURL = watchFacePromotion.getProductIconURL();
                String productTitle = watchFacePromotion.getProductName();
                String hostAppID = watchFacePromotion.getHostAppID();
                String iconURL = productIconURL;
                // The icon URL is rewritten to HTTPS before validation; an entry whose URL is
                // malformed is dropped and the rest are still added.
                productIconURL = SecurityUtils.urlReplaceToHTTPS(iconURL);
                try {
                    URL url = new URL(productIconURL);
                    CategoryList categoryList = new CategoryList(productTitle, hostAppID, url.toString(), true);
                    categoryLists.add(categoryList);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // Here c9 is created for featured category.
            if (!hasCategoryExist("c9")) {
                boolean isDummyAdded = hasCategoryExist("dummy");
                // Inserting before "dummy" keeps it last; for example 10 cards with "dummy" put
                // "c9" at index 9.
                int featuredPosition = isDummyAdded ? mCategoryCardList.size() - 1 : mCategoryCardList.size();
                mCategoryCardList.add(featuredPosition, new CategoryCardItem("c9", categoryLists,
                        null, mIdleClockPackageName, getBadgefromCategoryList(categoryLists)));
                // A tab and an adapter refresh are needed only when "dummy" already exists, which
                // means setup has run; during the first createList, initCategoryCardName builds
                // the tabs afterwards.
                if (isDummyAdded && null != mCategoryListContainer) {
                    addCategoryNameTextView(featuredPosition);
                }
                if (isDummyAdded && null != mRecyclerViewAdapter) {
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
            return isACHitFound;
        }

        return false;
    }

    /**
     * Counterpart of the registration in setFragmentManager; it also makes the adapter unregister
     * its receiver.
     */
    public void removeHandler() {
        if (null != mClockListHandler) {
            HandlerManager.getInstance().removeHandler(mClockListHandler);
        }
        if (null != getCategoryCardAdapter()) {
            getCategoryCardAdapter().unRegisterReceiver();
        }
    }

    /**
     * Runs on the thread whose looper it was created with. 1005, 1006 and 1007 refresh the idle
     * clock; 10114 recompares categories with installed clocks; 10112 and 1501 update the XML for
     * the package in msg.obj; 1002 rebuilds that package's card; 100 refetches featured data; 1004
     * only redraws.
     */
    private final Handler mClockListHandler = new Handler() {
        String packageName = null;
        int position = -1;

        @Override
        public void handleMessage(Message msg) {
            WFLog.d(TAG, "msg.what : " + msg.what);
            switch (msg.what) {
                case 1005:
                    notifySetIdleClockChanged();
                    break;
                case 1006:
                    notifySetIdleClockChanged();
                    break;
                case 1007:
                    notifySetIdleClockChanged();
                    break;
                case 10114:
                    notifyCategoryInfoChanged(categoryCardItems);
                    break;
                case 10112:
                    packageName = (String) msg.obj;
                    handleInstallUpdateCategoryItem(packageName, true);
                    break;
                case 1501:
                    packageName = (String) msg.obj;
                    handleInstallUpdateCategoryItem(packageName, false);
                    break;
                case 1002:
                    packageName = (String) msg.obj;
                    handleUpdateCategoryItem(packageName);
                    break;
                case 100:
                    // msg.obj must be a Boolean here; a null obj fails on unboxing and another
                    // type fails on the cast.
                    boolean isPendingReq = (boolean) msg.obj;
                    if (isPendingReq) {
                        isFetchFeaturedWatchFaceData();
                    }
                    break;
                case 1004:
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @param category_list_file_name->package name of the installed or uninstalled watch face.
     * @param iscallback->the value will decide what action will take place
     *                               install or uninstall.
     * @return new CategoryLists.
     */
    private ArrayList<CategoryLists> updateCategoryInfo(String category_list_file_name,
                                                        ArrayList<CategoryLists> categoryCardItems, boolean iscallback) {
        // Whatever the writer does, the updated list is returned and becomes categoryCardItems,
        // and write exceptions are only printed.
        String paths = ClockUtils.getGMDeviceFolderFullPath(context);

        ArrayList<CategoryLists> categoryListsExist = new ArrayList<>();

        if (iscallback) {
            categoryListsExist = com.samsung.android.hostmanager.utils.ClockUtils
                    .InstallPackageNameAtCategoryList(category_list_file_name, categoryCardItems);
        } else {
            categoryListsExist = com.samsung.android.hostmanager.utils.ClockUtils
                    .UninstallPackageNameAtCategoryList(category_list_file_name, categoryCardItems);
        }

        String categoryListFile = paths + CATEGORY_LIST_FILE_NAME;
        try {
            com.samsung.android.hostmanager.utils.ClockUtils.writeCategoryListXML(categoryListFile, categoryListsExist);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return categoryListsExist;
    }

    /**
     * @param clockPackageName package name of the watchface.
     */
    private int getIndexOfPackageNameFromCategofyList(String clockPackageName) {
        WFLog.i(TAG, "Clock Package Names: " + clockPackageName);
        int index = -1;
        if (null != categoryCardItems) {
            for (int tag = 0; tag < categoryCardItems.size(); tag++) {
                for (int content = 0; content < categoryCardItems.get(tag).mCategoryContentList.size(); content++) {
                    if (categoryCardItems.get(tag).mCategoryContentList.get(content).getAppId().equalsIgnoreCase(clockPackageName)) {
                        index = tag;
                        break;
                    }
                }
            }
        }
        WFLog.i(TAG, "Clock Package Names: index " + index);
        return index;
    }

    /**
     * @param packageName package name.
     * @param iscallback  -> the value will decide what action will take place
     *                    install or uninstall.
     */
    private void handleInstallUpdateCategoryItem(String packageName, boolean iscallback) {
        categoryCardItems = updateCategoryInfo(packageName, categoryCardItems, iscallback);
        handleUpdateCategoryItem(packageName);
    }

    /**
     * Rebuilds only the first category whose content holds the package (case-insensitive), at the
     * same index in mCategoryCardList, which relies on the XML categories occupying the leading
     * indices of both lists; the method returns after that one redraw.
     */
    private void handleUpdateCategoryItem(String packageName) {
        getIdleClockName(context);
        if (null != categoryCardItems){
            for (int tag = 0; tag < categoryCardItems.size(); tag++) {
                for (int content = 0; content < categoryCardItems.get(tag).mCategoryContentList.size(); content++) {
                    if (categoryCardItems.get(tag).mCategoryContentList.get(content).getAppId().equalsIgnoreCase(packageName)) {
                        CategoryCardItem item = new CategoryCardItem(categoryCardItems.get(tag).mCategoryName,
                                categoryCardItems.get(tag).mCategoryContentList, null, mIdleClockPackageName,
                                getBadgefromCategoryList(categoryCardItems.get(tag).mCategoryContentList));
                        mCategoryCardList.set(tag, item);
                        mRecyclerViewAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }else{
            WFLog.d(TAG, "categoryCardItems is null");
        }

    }

    /**
     * Each card gets the new idle clock package; badges are recomputed only below index 8, so
     * cards at 8 and above, such as "c9" and "dummy" when eight categories are loaded, keep
     * theirs. setBlockItemClick(false) re-enables clicks and triggers the adapter redraw.
     */
    private void notifySetIdleClockChanged() {
        WFLog.d(TAG, "notifySetIdleClockChanged(): initClocksSetupList");
        ClockUtils.initClocksSetupList(context);
        getIdleClockName(context);
        if (!mCategoryCardList.isEmpty()) {
            for (int position = 0; position < mCategoryCardList.size(); position++) {
                CategoryCardItem cardItem = mCategoryCardList.get(position);
                cardItem.setIdleClockPackageName(mIdleClockPackageName);
                if (position < 8) {
                    cardItem.setUpdateBadge(getBadgefromCategoryList(mCategoryCardList.get(position).mCategoryContentList));
                }
                mCategoryCardList.set(position, cardItem);
            }
        }
        setBlockItemClick(false);
    }

    /**
     * @param list list is the data in array list.
     *             This notifies the adapter with new data.
     */
    private void notifyCategoryInfoChanged(ArrayList<CategoryLists> list) {

        WFLog.d(TAG, "notifyCategoryInfoChanged()");

        getIdleClockName(context);
        String paths = ClockUtils.getGMDeviceFolderFullPath(context);
        final ClockArrayList<ClocksSetup> clockSetupList = ClockUtils.getClockSetupList(context);

        // With no clock setups the method does nothing, leaving the cards, the XML and click
        // blocking unchanged.
        if (clockSetupList != null && !clockSetupList.isEmpty()) {
            ArrayList<CategoryLists> result = com.samsung.android.hostmanager.utils.ClockUtils.CompareCategoryList(clockSetupList, list);
            WFLog.d(TAG, "result size on initialization - " + result.size());
            categoryCardItems = result;
            String categoryListFile = paths + CATEGORY_LIST_FILE_NAME;
            try {
                com.samsung.android.hostmanager.utils.ClockUtils.writeCategoryListXML(categoryListFile, result);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            }

            WFLog.d(TAG, "mCategoryCardList size - " + mCategoryCardList.size());
            if (!mCategoryCardList.isEmpty()) {
                for (int position = 0; position < mCategoryCardList.size(); position++) {
                    CategoryCardItem cardItem = mCategoryCardList.get(position);
                    cardItem.setIdleClockPackageName(mIdleClockPackageName);
                    // Content and badges are copied by index for at most the first 8 cards and
                    // only while the result has a matching entry; other cards only receive the
                    // idle clock package.
                    if (position < 8 && position < result.size()) {
                        WFLog.d(TAG, "i : " + position + " result size : " + result.size() + " " +
                                "CATEGORY_OTHERS_POSITION 8");
                        cardItem.setCategoryContent(result.get(position).getCategoryContentList());
                        cardItem.setUpdateBadge(getBadgefromCategoryList(result.get(position).mCategoryContentList));
                    } else {
                        WFLog.d(TAG, "Index Out OF Bounds - i : " + position + " result size : " + result.size() + " " +
                                "CATEGORY_OTHERS_POSITION 8");
                    }
                    mCategoryCardList.set(position, cardItem);
                }
            }
            setBlockItemClick(false);
        }
    }

    /**
     * Called on a pending action request.
     */
    public void isFetchFeaturedWatchFaceData() {
        appInfoPromotion = HostManagerInterface.getInstance().getWatchFaceParseInfo(null);
        fetchGearAppsForYou(appInfoPromotion);
    }

    /**
     * @param enable false dims the category list and blocks item clicks.
     */
    public void enableCategoryFragement(boolean enable) {
        WFLog.d(TAG, "enableCategoryFragement  enable :: " + enable);
        if (null != mCategoryListContainer) {
            mCategoryListContainer.setAlpha(enable ? 1f : 0.5f);
        }
        setBlockItemClick(!enable);
    }

    /**
     * status true blocks clicks, so the adapter receives the inverse; the redraw applies the
     * change to bound views.
     */
    public void setBlockItemClick(boolean status) {
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.setClickable(!status);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    private void getIdleClockName(Context context) {
        ClocksSetup clockSetup = ClockUtils.getIdleClockSetup(context);
        if (clockSetup != null) {
            mIdleClockPackageName = clockSetup.getPackageName();
        }
    }

    /**
     * Calls onScrollChanged on the title_background image of each visible card; an exception, for
     * example when no item is laid out, is printed and ends the loop early.
     */
    public void updateBackground() {
        if (mLayoutManager == null)
            return;
        try {
            for (int i = mLayoutManager.findFirstVisibleItemPosition(); i <= mLayoutManager.findLastVisibleItemPosition(); i++) {
                ParallaxImageView image = mLayoutManager.findViewByPosition(i).findViewById(R.id.title_background);
                image.onScrollChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the update badges of all category cards.
     */
    private void notifyupdatingWatchfaceChanged() {
        WFLog.d(TAG, "notifyupdatingWatchfaceChanged()");
        if (!mCategoryCardList.isEmpty()) {
            for (int fragIndex = 0; fragIndex < mCategoryCardList.size(); fragIndex++) {
                mCategoryCardItem = mCategoryCardList.get(fragIndex);
                List<Boolean> updateBadge = getBadgefromCategoryList(mCategoryCardItem.mCategoryContentList);
                mCategoryCardItem.setUpdateBadge(updateBadge);
                mCategoryCardList.set(fragIndex, mCategoryCardItem);
            }
        }
    }

    /**
     * Counterpart of initUpdateCheckListner; clearing the field lets a later setFragmentManager
     * register a new listener.
     */
    public void unregisterUpdateCheckListner() {
        if (mUpdateCheckListener != null) {
            AppUpdateCheckListener.getInstance().removeUpdateListener(mUpdateCheckListener);
            mUpdateCheckListener = null;
        }
    }
}
