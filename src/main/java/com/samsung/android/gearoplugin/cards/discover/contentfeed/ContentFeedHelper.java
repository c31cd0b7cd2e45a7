/*
 * Builds and feeds the Discover content-feed cards: eight rows, each holding a store banner card,
 * an app category card and a watch style card, whose promotion data comes from
 * HostManagerInterface. The singleton's constructor shuffles the style and category ID lists and
 * seeds both promotion caches with placeholder wrappers of status 6. createCards must run before
 * the listener callbacks arrive, because every push looks its card up in mCardsMap. init then asks
 * the backend for everything, and three DataCallback listeners write the replies into the
 * synchronized caches. Cards pull data through the package-private get*Promotions methods, and
 * each result reaches its card through a post to the main-thread handler.
 */
package com.samsung.android.gearoplugin.cards.discover.contentfeed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardManager;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotion;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotionWrapper;
import com.samsung.android.hostmanager.aidl.WatchStylePromotionWrapper;
import com.samsung.android.hostmanager.contentfeed.AppCategoryManager;
import com.samsung.android.hostmanager.contentfeed.WatchStyleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ContentFeedHelper {
    private static final String TAG = ContentFeedHelper.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ContentFeedHelper INSTANCE;
    /**
     * Upper bound used throughout for the row index: cards, store banner slots and pushes all use
     * indices 0 to 7, and createCards needs both ID lists to hold at least this many entries.
     */
    private static final Integer CATEGORIES_COUNT = 8;
    private Handler uiHandler;
    private List<String> mWatchStyles;
    private List<String> mAppCategories;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Set only by the store banner listener, after the cache is written, so
     * getStoreBannerPromotions waits until the first reply has arrived instead of starting a
     * second request.
     */
    private volatile boolean storeBannersFetched;

    private HashMap<String, Integer> mWatchStylesNames;
    private HashMap<String, Integer> mAppCategoriesNames;
    /**
     * One map shared by all three card types: watch style cards are keyed by style ID, app
     * category cards by category ID, and store banner cards by their row index as a string, so
     * these keys must not overlap or the casts in the senders fail.
     */
    private HashMap<String, GearCardCollection> mCardsMap = new HashMap<>();

    private HashMap<String, WatchStylePromotionWrapper> mAppInfoPromotions = new HashMap<>();
    private HashMap<String, WatchStylePromotionWrapper> mWatchFacePromotions = new HashMap<>();
    /**
     * Keyed by row index 0 to 7; entries are overwritten and never removed, so size() counts every
     * slot written since start.
     */
    private SparseArray<StoreBannerPromotionWrapper> mStoreBanners = new SparseArray<>();

    private ContentFeedHelper() {
        uiHandler = new Handler(Looper.getMainLooper());
        initData();
    }

    public static ContentFeedHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (ContentFeedHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ContentFeedHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Card IDs are 4000 plus 1000 per row, plus 100 for the category card and 200 for the style
     * card; for example row 2 gives banner 6000, category 6100 and style 6200.
     */
    public void createCards(GearCardManager mCardManager) {
        for (int i = 0; i < CATEGORIES_COUNT; i++) {
            final int startCardId = 4000;
            int cardId = 100;
            int cardCount = i * 1000;
            StoreBannerCard storeBannerCard = new StoreBannerCard(i, startCardId + cardCount);
            // The shuffle in initData decides which category and which style end up in row i.
            String category = mAppCategories.get(i);
            AppCategoryCard appCategoryCard = new AppCategoryCard(i, startCardId + cardCount + cardId, category);
            String style = mWatchStyles.get(i);
            cardId += 100;
            WatchStyleCard watchStyleCard = new WatchStyleCard(i, startCardId + cardCount + cardId, style);
            ContentFeedCards contentFeedCards = new ContentFeedCards(watchStyleCard, storeBannerCard, appCategoryCard);
            mCardsMap.put(style, watchStyleCard);
            mCardsMap.put(category, appCategoryCard);
            mCardsMap.put(String.valueOf(i), storeBannerCard);
            mCardManager.addContentFeedCards(contentFeedCards);
        }
        // Listeners are registered only after every card is in mCardsMap, so replies never look up
        // a card that has not been added yet.
        HostManagerInterface.getInstance().addStoreBannerListener(mStoreBannerDataCallback);
        HostManagerInterface.getInstance().addWatchStyleListener(mWatchStyleDataCallback);
        HostManagerInterface.getInstance().addAppCategoryListener(mAppCategoryDataCallback);
    }

    /**
     * With a live backend the full load runs at once on the secondary thread; otherwise it is
     * queued to run on that thread once the connection callback fires.
     */
    public void init() {
        if (CardUtils.isBackendAvailable()) {
            HostManagerApplication.runOnSecThread(this::loadDataFromBackend);
        } else {
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> HostManagerApplication.runOnSecThread(this::loadDataFromBackend), 0);
        }
    }

    /**
     * Answers a watch style card's request, either by pushing cached data, by starting a reload
     * when the cached status is neither 0 nor 6, or by doing nothing while the placeholder is
     * still in place.
     */
    void getWatchFacePromotions(String style) {
        WatchStylePromotionWrapper watchStylePromotionWrapper = getCachedWatchFacePromotion(style);
        if (watchStylePromotionWrapper == null) {
            Log.d(TAG, "getWatchFacePromotions: no wrapper found for style: " + style);
            // A style with no cache entry gets an empty wrapper with status 2 instead of staying
            // in a loading state.
            sendCallbackToWatchStyleCard(style, new WatchStylePromotionWrapper(new ArrayList<>(), 2, style));
            return;
        }
        int status = watchStylePromotionWrapper.getStatus();
        Log.d(TAG, "getWatchFacePromotions: watch style = " + style + ", status: " + status);
        // 6 is the placeholder status set in initWatchStyles before the first load
        if (status == 6) {
            Log.d(TAG, "getWatchFacePromotions: init still not done so don't return anything!");
            return;
        }
        // Any status other than 0 or 6 (for example 2 from a failed fetch) starts a
        // watch-style-only reload, whose reply is pushed by cacheWatchStyleData.
        if (status == 0) {
            Log.d(TAG, "getWatchFacePromotions: data already fetched!");
            sendCallbackToWatchStyleCard(style);
        } else {
            Log.d(TAG, "getWatchFacePromotions: loading...");
            loadDataForWatchStyles();
        }
    }

    /**
     * Unlike the other two requests, this one checks the fetched flag rather than a placeholder
     * status, since the banner cache starts empty.
     */
    void getStoreBannerPromotions(int index) {
        Log.d(TAG, "getStoreBannerPromotions: id = " + index);
        StoreBannerPromotionWrapper storeBannerPromotionWrapper = getCachedStoreBanner(index);
        // -1 marks an empty slot, which counts as a failure and triggers a reload once the first
        // reply is in.
        int status = storeBannerPromotionWrapper != null ? storeBannerPromotionWrapper.getStatus() : -1;
        if (storeBannersFetched) {
            if (status == 0) {
                Log.d(TAG, "getStoreBannerPromotions: data already fetched!");
                sendCallbackToStoreBannerCard(index);
            } else {
                Log.d(TAG, "getStoreBannerPromotions: Previously error happened! Fetching data again!");
                loadDataForStoreBanners();
            }
        } else {
            Log.d(TAG, "getStoreBannerPromotions: data currently being fetched!");
        }
    }

    /**
     * Same flow as getWatchFacePromotions, but for app categories: the request is answered from
     * the cache, a reload is started, or nothing happens while the status-6 placeholder is still
     * there.
     */
    void getAppInfoPromotions(String category) {
        WatchStylePromotionWrapper watchStylePromotionWrapper = getCachedAppInfoPromotion(category);
        if (watchStylePromotionWrapper == null) {
            Log.d(TAG, "getAppInfoPromotions: no wrapper found for cateogry: " + category);
            sendCallbackToAppCategoryCard(category, new WatchStylePromotionWrapper(new ArrayList<>(), 2, category));
            return;
        }
        int status = watchStylePromotionWrapper.getStatus();
        Log.d(TAG, "getAppInfoPromotions: category = " + category + ", status: " + status);
        // 6 is the placeholder status set in initAppCategories before the first load
        if (status == 6) {
            Log.d(TAG, "getWatchFacePromotions: init still not done so don't return anything!");
            return;
        }
        if (status == 0) {
            Log.d(TAG, "getAppInfoPromotions: data already fetched!");
            sendCallbackToAppCategoryCard(category);
        } else {
            loadDataForAppCategories();
        }
    }

    /**
     * Returns the string resource ID for a style, or -1 when the style has no entry, for example
     * an ID that initWatchStyleNames does not list.
     */
    int getWatchStyleName(String style) {
        if (mWatchStylesNames != null && !mWatchStylesNames.isEmpty() && mWatchStylesNames.containsKey(style)) {
            Integer value = mWatchStylesNames.get(style);
            if (value == null) {
                return -1;
            }
            return value;
        } else {
            Log.d(TAG, "getWatchStyleName: no name found for watch style: " + style);
            return -1;
        }
    }

    int getAppCategoryName(String category) {
        if (mAppCategoriesNames != null && !mAppCategoriesNames.isEmpty() && mAppCategoriesNames.containsKey(category)) {
            Integer value = mAppCategoriesNames.get(category);
            if (value == null) {
                return -1;
            }
            return value;
        } else {
            Log.d(TAG, "getAppCategoryName: no name found for app category: " + category);
            return -1;
        }
    }

    /**
     * Removes the three listeners added in createCards; the card map and the caches are left as
     * they are.
     */
    public void onDestroy() {
        HostManagerInterface.getInstance().removeStoreBannerListener(mStoreBannerDataCallback);
        HostManagerInterface.getInstance().removeWatchStyleListener(mWatchStyleDataCallback);
        HostManagerInterface.getInstance().removeAppCategoryListener(mAppCategoryDataCallback);
    }

    /**
     * Sends request mode 4 with both ID lists; with a live backend it runs on the calling thread,
     * otherwise it is queued on the secondary thread for when the connection comes up.
     */
    private void clearData() {
        if (CardUtils.isBackendAvailable()) {
            getHostManagerInterface().getContentFeedPromotions(4, mWatchStyles, mAppCategories);
        } else {
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> HostManagerApplication.runOnSecThread(() ->
                            getHostManagerInterface().getContentFeedPromotions(4,
                                    mWatchStyles, mAppCategories)),
                    0);
        }
    }

    /**
     * The lists are shuffled before the name maps and caches are built; those are keyed by ID, so
     * the shuffle affects only the order in which rows are built in createCards.
     */
    private void initData() {
        mWatchStyles = WatchStyleManager.getWatchStylesList();
        mAppCategories = AppCategoryManager.getAppCategoriesList();
        Collections.shuffle(mWatchStyles);
        Collections.shuffle(mAppCategories);
        initAppCategoriesNames();
        initWatchStyleNames();
        initWatchStyles();
        initAppCategories();
    }

    /**
     * Maps each known category ID to its display string resource; an ID not listed here gets no
     * entry, and getAppCategoryName returns -1 for it.
     */
    private void initAppCategoriesNames() {
        mAppCategoriesNames = new HashMap<>();
        for (String category : mAppCategories) {
            switch (category) {
                case "0000004226":
                    mAppCategoriesNames.put(category, R.string.health_fitness);
                    break;
                case "0000004227":
                    mAppCategoriesNames.put(category, R.string.finance);
                    break;
                case "0000004228":
                    mAppCategoriesNames.put(category, R.string.lifestyle);
                    break;
                case "0000004229":
                    mAppCategoriesNames.put(category, R.string.social_networking);
                    break;
                case "0000004230":
                    mAppCategoriesNames.put(category, R.string.entertainment);
                    break;
                case "0000004231":
                    mAppCategoriesNames.put(category, R.string.utilities);
                    break;
                case "0000004301":
                    mAppCategoriesNames.put(category, R.string.watch_essentials);
                    break;
                case "0000005209":
                    mAppCategoriesNames.put(category, R.string.watch_games);
                    break;
            }
        }
    }

    /**
     * Status 6 marks "not yet loaded", which getAppInfoPromotions uses to ignore requests until
     * real data replaces the placeholder.
     */
    private void initAppCategories() {
        for (String category : mAppCategories) {
            mAppInfoPromotions.put(category, new WatchStylePromotionWrapper(new ArrayList<>(), 6, category));
        }
    }

    private void initWatchStyles() {
        for (String watchStyle : mWatchStyles) {
            mWatchFacePromotions.put(watchStyle, new WatchStylePromotionWrapper(new ArrayList<>(), 6, watchStyle));
        }
    }

    /**
     * Same mapping as initAppCategoriesNames, for watch style IDs; an unlisted style gets no entry
     * and getWatchStyleName returns -1.
     */
    private void initWatchStyleNames() {
        mWatchStylesNames = new HashMap<>();
        for (String style : mWatchStyles) {
            switch (style) {
                case "0000005193":
                    mWatchStylesNames.put(style, R.string.digital);
                    break;
                case "0000005194":
                    mWatchStylesNames.put(style, R.string.analog);
                    break;
                case "0000005195":
                    mWatchStylesNames.put(style, R.string.collaborations);
                    break;
                case "0000005196":
                    mWatchStylesNames.put(style, R.string.sports_health);
                    break;
                case "0000005197":
                    mWatchStylesNames.put(style, R.string.art);
                    break;
                case "0000005198":
                    mWatchStylesNames.put(style, R.string.interactive);
                    break;
                case "0000005199":
                    mWatchStylesNames.put(style, R.string.informative);
                    break;
                case "0000005200":
                    mWatchStylesNames.put(style, R.string.other);
                    break;
            }
        }
    }

    /**
     * Mode 0 requests all three kinds of promotion in one call; the reply comes back through the
     * three listeners.
     */
    private void loadDataFromBackend() {
        Log.d(TAG, "loadDataFromBackend: ");
        getHostManagerInterface().getContentFeedPromotions(0, mWatchStyles, mAppCategories);
    }

    /**
     * Mode 1 sends only the style list, leaving the categories empty, so only watch style data is
     * asked for again.
     */
    private void loadDataForWatchStyles() {
        Log.d(TAG, "loadDataForWatchStyles: ");
        getHostManagerInterface().getContentFeedPromotions(1, mWatchStyles, new ArrayList<>());
    }

    /**
     * Mode 2 passes two empty lists, since store banners are not requested by style or category.
     */
    private void loadDataForStoreBanners() {
        Log.d(TAG, "loadDataForStoreBanners: ");
        getHostManagerInterface().getContentFeedPromotions(2, new ArrayList<>(), new ArrayList<>());
    }

    /**
     * Mode 3 asks again for app category data only.
     */
    private void loadDataForAppCategories() {
        Log.d(TAG, "loadDataForAppCategories: ");
        getHostManagerInterface().getContentFeedPromotions(3, new ArrayList<>(), mAppCategories);
    }


    private void sendCallbackToStoreBannerCards() {
        Log.d(TAG, "sendCallbackToStoreBannerCards: ");
        for (int i = 0; i < CATEGORIES_COUNT; i++) {
            sendCallbackToStoreBannerCard(i);
        }
    }

    /**
     * The cache is read when the posted task runs, not when it is posted, so the card gets the
     * newest wrapper; a failed cast or a card error is logged instead of crashing the main thread.
     */
    private void sendCallbackToWatchStyleCard(String style) {
        uiHandler.post(() -> {
            try {
                WatchStyleCard card = (WatchStyleCard) mCardsMap.get(style);
                if (card != null) {
                    card.setAdapter(getCachedWatchFacePromotion(style));
                } else {
                    Log.d(TAG, "sendCallbackToWatchStyleCard: card null for watchstyle: " + style);
                }
            } catch (Exception e) {
                Log.d(TAG, "sendCallbackToWatchStyleCard: error for watchstyle: " + style + ", error: " + e);
            }
        });
    }

    /**
     * Pushes the given wrapper as it is, without reading the cache; it is used for styles that
     * have no cache entry.
     */
    private void sendCallbackToWatchStyleCard(String style, WatchStylePromotionWrapper watchStylePromotionWrapper) {
        uiHandler.post(() -> {
            try {
                WatchStyleCard card = (WatchStyleCard) mCardsMap.get(style);
                if (card != null) {
                    card.setAdapter(watchStylePromotionWrapper);
                } else {
                    Log.d(TAG, "sendCallbackToWatchStyleCard: card null for watchstyle: " + style);
                }
            } catch (Exception e) {
                Log.d(TAG, "sendCallbackToWatchStyleCard: error for watchstyle: " + style + ", error: " + e);
            }
        });
    }

    /**
     * Shows the banner cached at row id, or hides the card when no such slot exists or when the
     * slot's status differs from slot 0's.
     */
    private void sendCallbackToStoreBannerCard(int id) {
        uiHandler.post(() -> {
            try {
                StoreBannerCard card = (StoreBannerCard) mCardsMap.get(String.valueOf(id));
                if (card != null) {
                    // Slots are written from 0 upwards with no gaps, so a size greater than id
                    // means slot id has been filled; for example 3 banners fill slots 0 to 2, and
                    // rows 3 to 7 are hidden.
                    if (getCachedStoreBannersSize() > id) {
                        StoreBannerPromotionWrapper banner = getCachedStoreBanner(id);
                        StoreBannerPromotionWrapper first = getCachedStoreBanner(0);
                        // Stale slots stay behind: after a failure writes 8 slots and a later
                        // success writes only 3, slots 3 to 7 keep the failure status, differ from
                        // slot 0, and so are hidden.
                        if (banner != null && first != null && banner.getStatus() != first.getStatus()) {
                            card.setCardVisibility(View.GONE);
                            Log.d(TAG, "sendCallbackToStoreBannerCard: Hiding the ! layout");
                            return;
                        }
                        card.setAdapter(banner);
                    } else {
                        Log.d(TAG, "sendCallbackToStoreBannerCard: card null for banner id: " + id);
                        if (card != null && getCachedStoreBannersSize() <= id) {
                            card.setCardVisibility(View.GONE);
                            Log.d(TAG, "sendCallbackToStoreBannerCard: Removing null card: " + id);
                        }
                    }
                } else {
                    Log.d(TAG, "sendCallbackToStoreBannerCard: card null for banner id: " + id);
                    if (card != null && mStoreBanners.size() <= id) {
                        card.setCardVisibility(View.GONE);
                        Log.d(TAG, "sendCallbackToStoreBannerCard: Removing null card: " + id);
                    }

                }
            } catch (Exception e) {
                Log.d(TAG, "sendCallbackToStoreBannerCard: error for banner id: " + id + ", error: " + e);
            }
        });
    }

    private void sendCallbackToAppCategoryCard(String category) {
        uiHandler.post(() -> {
            try {
                AppCategoryCard card = (AppCategoryCard) mCardsMap.get(category);
                if (card != null) {
                    card.setAdapter(getCachedAppInfoPromotion(category));
                } else {
                    Log.d(TAG, "sendCallbackToAppCategoryCard: Card null for appcategory: " + category);
                }
            } catch (Exception e) {
                Log.d(TAG, "sendCallbackToAppCategoryCard: Error for appcategory: " + category + ", error: " + e);
            }
        });
    }

    private void sendCallbackToAppCategoryCard(String category, WatchStylePromotionWrapper watchStylePromotionWrapper) {
        uiHandler.post(() -> {
            try {
                AppCategoryCard card = (AppCategoryCard) mCardsMap.get(category);
                if (card != null) {
                    card.setAdapter(watchStylePromotionWrapper);
                } else {
                    Log.d(TAG, "sendCallbackToAppCategoryCard: Card null for appcategory: " + category);
                }
            } catch (Exception e) {
                Log.d(TAG, "sendCallbackToAppCategoryCard: Error for appcategory: " + category + ", error: " + e);
            }
        });
    }


    /**
     * These getters share the instance lock with the cache* writers, so the main thread never
     * reads a map while a listener reply is writing to it.
     */
    private synchronized WatchStylePromotionWrapper getCachedWatchFacePromotion(String style) {
        return mWatchFacePromotions.get(style);
    }

    private synchronized WatchStylePromotionWrapper getCachedAppInfoPromotion(String category) {
        return mAppInfoPromotions.get(category);
    }

    private synchronized StoreBannerPromotionWrapper getCachedStoreBanner(int index) {
        return mStoreBanners.get(index);
    }

    private synchronized int getCachedStoreBannersSize() {
        return mStoreBanners.size();
    }

    /**
     * Looks up the HostManagerInterface singleton on first use and keeps it for later calls.
     */
    private HostManagerInterface getHostManagerInterface() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    /**
     * Listener contract used by HostManagerInterface: it delivers the data with a status code
     * whose meaning depends on the listener.
     */
    public interface DataCallback<T> {
        void updateDataset(T data, int status);
    }

    /**
     * Holds the three cards of one row together for GearCardManager.addContentFeedCards.
     */
    public static class ContentFeedCards {
        private AppCategoryCard mAppCategoryCard;
        private WatchStyleCard mWatchStyleCard;
        private StoreBannerCard mStoreBannerCard;

        ContentFeedCards(WatchStyleCard wsCard, StoreBannerCard sbCard, AppCategoryCard acCard) {
            this.mAppCategoryCard = acCard;
            this.mWatchStyleCard = wsCard;
            this.mStoreBannerCard = sbCard;
        }

        public AppCategoryCard getmAppCategoryCard() {
            return mAppCategoryCard;
        }

        public WatchStyleCard getmWatchStyleCard() {
            return mWatchStyleCard;
        }

        public StoreBannerCard getmStoreBannerCard() {
            return mStoreBannerCard;
        }
    }

    // status 0: new data to cache, status 1: images refreshed
    private DataCallback<List<WatchStylePromotionWrapper>> mWatchStyleDataCallback = (data, status) -> {
        Log.d(TAG, "updateDataset: mWatchStyleDataCallback action: " + status);
        switch (status) {
            case 0:
                cacheWatchStyleData(data);
                break;
            case 1:
                sendImageRefreshUpdateToWatchStyleCard(data);
                break;
        }
    };

    /**
     * The status argument is not checked here; the status inside the wrapper decides in
     * cacheStoreBannerData how the slots are filled.
     */
    private DataCallback<StoreBannerPromotionWrapper> mStoreBannerDataCallback = (data, status) -> {
        Log.d(TAG, "updateDataset: mStoreBannerDataCallback action: " + status);
        cacheStoreBannerData(data);
        // The flag is set after caching and before the push, so a request arriving after this
        // point sees filled slots.
        storeBannersFetched = true;
        sendCallbackToStoreBannerCards();
    };

    /**
     * Same handling as the watch style listener: status 0 caches and pushes, status 1 only
     * refreshes the card views, and any other status is ignored.
     */
    private DataCallback<List<WatchStylePromotionWrapper>> mAppCategoryDataCallback = (data, status) -> {
        Log.d(TAG, "updateDataset: mAppCategoryDataCallback action: " + status);
        switch (status) {
            case 0:
                cacheAppCategoryData(data);
                break;
            case 1:
                sendImageRefreshUpdateToAppCategoryCard(data);
                break;
        }
    };

    /**
     * Each wrapper replaces its style's entry, including the placeholder, and the matching card
     * gets a push; a style missing from data keeps its old entry.
     */
    private synchronized void cacheWatchStyleData(List<WatchStylePromotionWrapper> data) {
        for (WatchStylePromotionWrapper watchStylePromotionWrapper : data) {
            String category = watchStylePromotionWrapper.getCategory();
            mWatchFacePromotions.put(category, watchStylePromotionWrapper);
            sendCallbackToWatchStyleCard(category);
        }
    }

    /**
     * Splits one backend reply into per-row slots, one banner per slot when status is 0, or a
     * failure marker in every slot otherwise.
     */
    private synchronized void cacheStoreBannerData(StoreBannerPromotionWrapper data) {
        List<StoreBannerPromotion> storeBannerPromotionList = data.getmStoreBannerPromotion();
        int status = data.getStatus();
        Log.d(TAG, "cacheStoreBannerData: status: " + status);
        // A successful reply with an empty list writes no slots, so slots from earlier replies
        // stay unchanged.
        if (status == 0) {
            int loopCount = storeBannerPromotionList.size();
            // Extra banners are dropped: 11 banners give slots 0 to 7, and 3 banners give slots 0
            // to 2.
            if (storeBannerPromotionList.size() > CATEGORIES_COUNT) {
                loopCount = CATEGORIES_COUNT;
            }
            for (int counter = 0; counter < loopCount; counter++) {
                StoreBannerPromotionWrapper storeBannerPromotionWrapper = new StoreBannerPromotionWrapper(Collections.singletonList(storeBannerPromotionList.get(counter)), status);
                mStoreBanners.put(counter, storeBannerPromotionWrapper);
            }
        } else {
            for (int counter = 0; counter < CATEGORIES_COUNT; counter++) {
                StoreBannerPromotionWrapper storeBannerPromotionWrapper = new StoreBannerPromotionWrapper(Collections.emptyList(), status);
                mStoreBanners.put(counter, storeBannerPromotionWrapper);
            }
        }
    }

    /**
     * data may hold several wrappers for one category; the last one wins in the cache, and the set
     * makes sure each category card is pushed only once.
     */
    private synchronized void cacheAppCategoryData(List<WatchStylePromotionWrapper> data) {
        HashSet<String> categoriesSet = new HashSet<>();
        for (WatchStylePromotionWrapper watchStylePromotionWrapper : data) {
            String category = watchStylePromotionWrapper.getCategory();
            categoriesSet.add(category);
            mAppInfoPromotions.put(category, watchStylePromotionWrapper);
        }
        for (String category : categoriesSet) {
            sendCallbackToAppCategoryCard(category);
        }
    }


    /**
     * Only asks cards to redraw; the cache is not changed. A style that appears twice in data is
     * notified twice.
     */
    private void sendImageRefreshUpdateToWatchStyleCard(List<WatchStylePromotionWrapper> data) {
        for (WatchStylePromotionWrapper watchStylePromotionWrapper : data) {
            String category = watchStylePromotionWrapper.getCategory();

            Log.d(TAG, "updateDataset: mWatchStyleDataCallback category: " + category);
            WatchStyleCard card = (WatchStyleCard) mCardsMap.get(category);
            if (card != null) {
                uiHandler.post(card::notifyDatasetChanged);
            }
        }
    }

    /**
     * The set gathers the cards first, so a card whose category appears several times in data is
     * notified only once.
     */
    private void sendImageRefreshUpdateToAppCategoryCard(List<WatchStylePromotionWrapper> data) {
        HashSet<AppCategoryCard> cardList = new HashSet<>();
        for (WatchStylePromotionWrapper watchStylePromotionWrapper : data) {
            String category = watchStylePromotionWrapper.getCategory();
            Log.d(TAG, "updateDataset: mAppCategoryDataCallback category: " + category);
            AppCategoryCard card = (AppCategoryCard) mCardsMap.get(category);
            if (card != null) {
                cardList.add(card);
            }
        }
        for (AppCategoryCard card : cardList) {
            uiHandler.post(card::notifyDatasetChanged);
        }
    }

    /**
     * Returns the preference name built by HostManagerUtils from the device model and the
     * "ContentFeeds" base name.
     */
    public static String getContentFeedFolderName(Context context) {
        return HostManagerUtils.getModelSpecificPrefName(context, "ContentFeeds");
    }
}
