/*
 * Supplies the shared category manager base with the settings of the application categories: the
 * fixed list of eight category ids, where each category's files live, the preference name and key
 * its parsed promotions are kept under, the sync time key and the counts to use. The preference
 * name depends on the connected watch through ContentFeedManager, so each device and model gets
 * its own stored set. Loaded results go to IUHostManager as the app category dataset, together
 * with the number of items that failed to download.
 */
package com.samsung.android.hostmanager.contentfeed;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.WatchStylePromotionWrapper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The application categories of the content feed: the promoted watch applications of each. */
public class AppCategoryManager extends AbstractCategoryManager {
    private static final String TAG = AppCategoryManager.class.getSimpleName();

    public static final String HEALTH_FITNESS_APP_CATEGORY_ID = "0000004226";
    public static final String FINANCE_APP_CATEGORY_ID = "0000004227";
    public static final String LIFESTYLE_APP_CATEGORY_ID = "0000004228";
    public static final String SOCIAL_NETWORKING_APP_CATEGORY_ID = "0000004229";
    public static final String ENTERTAINMENT_APP_CATEGORY_ID = "0000004230";
    public static final String UTILITIES_APP_CATEGORY_ID = "0000004231";
    public static final String WATCH_ESSENTIALS_APP_CATEGORY_ID = "0000004301";
    public static final String WATCH_GAMES_APP_CATEGORY_ID = "0000005209";

    public static final String APP_CATEGORY_FOLDER_NAME = "AppCategory";
    private static final String APP_CATEGORY_POJO_SP_KEY = "AppCategoryPromotionPOJOKey";
    private static final String APP_CATEGORY_POJO_SP_FILE = "AppCategoryPromotionPOJO";

    private static final int APP_CATEGORY_DOWNLOAD_COUNT = 15;
    private static final int APP_CATEGORY_ITEM_COUNT = 10;
    private static final String APP_CATEGORY_PROMOTION_FILE = "AppCategoryPromotion.xml";

    /** A new mutable list of the category ids on every call, in the order of the constants. */
    public static List<String> getAppCategoriesList() {
        // Each call returns a fresh ArrayList, so a caller that adds to or removes from it never
        // changes the ids other callers see.
        return new ArrayList<String>(Arrays.asList(HEALTH_FITNESS_APP_CATEGORY_ID,
                FINANCE_APP_CATEGORY_ID,
                LIFESTYLE_APP_CATEGORY_ID,
                SOCIAL_NETWORKING_APP_CATEGORY_ID,
                ENTERTAINMENT_APP_CATEGORY_ID,
                UTILITIES_APP_CATEGORY_ID,
                WATCH_ESSENTIALS_APP_CATEGORY_ID,
                WATCH_GAMES_APP_CATEGORY_ID
        ));
    }

    /**
     * Both fields are inherited. contentFeedManager must not be null, because getPOJOSPName and
     * getCategoryFolderName call it.
     */
    AppCategoryManager(ContentFeedManager contentFeedManager, Context context) {
        mContentFeedManager = contentFeedManager;
        mContext = context;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected String getSyncTimePrefKey() {
        return "app_category_sync_time";
    }

    @Override
    protected String getCategoryPromotionFileName() {
        return APP_CATEGORY_PROMOTION_FILE;
    }

    @Override
    protected String getPOJOSPName() {
        // Built from the connected watch's id and model name. getmDeviceId and getmModelName call
        // ContentFeedManager.init() while they are still null, so a different watch gets a
        // different preference file.
        return PrefUtils.getModelSpecificPrefName(APP_CATEGORY_POJO_SP_FILE,
                mContentFeedManager.getmDeviceId(), mContentFeedManager.getmModelName());
    }

    @Override
    protected String getPOJOSPKey() {
        return APP_CATEGORY_POJO_SP_KEY;
    }

    @Override
    protected boolean checkForRating() {
        // App category promotions are not filtered by rating.
        return false;
    }

    @Override
    protected int getCategoryDownloadCount() {
        return APP_CATEGORY_DOWNLOAD_COUNT;
    }

    @Override
    protected int getCategoryItemCount() {
        return APP_CATEGORY_ITEM_COUNT;
    }

    @Override
    protected void sendData(List<WatchStylePromotionWrapper> list, int categoryDownloadFailedItemsCount) {
        IUHostManager.getInstance().updateAppCategoryDataset(list, categoryDownloadFailedItemsCount);
    }

    @Override
    protected List<String> getCategoriesList() {
        return getAppCategoriesList();
    }

    @Override
    protected String getCategoryFolderName(String category) {
        // For example, category "0000004226" gives "ContentFeed/AppCategory/0000004226" when
        // File.separator is "/".
        return mContentFeedManager.getContentFeedFolderName() + File.separator + APP_CATEGORY_FOLDER_NAME
                + File.separator + category;
    }

    @Override
    protected void deleteCategoryFolder() {
        Log.d(getLogTag(), "deleteCategoryFolder: ");
        // Clears the folder of every category in the fixed list, whichever categories were last
        // loaded.
        for (String name : getAppCategoriesList()) {
            FileUtils.deleteAllFilesFromFolder(mContext, getCategoryFolderName(name));
        }
    }
}
