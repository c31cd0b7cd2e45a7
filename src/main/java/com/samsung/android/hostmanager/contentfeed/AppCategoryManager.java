package com.samsung.android.hostmanager.contentfeed;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.WatchStylePromotionWrapper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The application categories of the content feed: the promoted watch applications of each. */
public class AppCategoryManager extends AbstractCategoryManager {
    private static final String TAG = AppCategoryManager.class.getSimpleName();

    public static final String APP_CATEGORY_FOLDER_NAME = "AppCategory";
    private static final String APP_CATEGORY_POJO_SP_KEY = "AppCategoryPromotionPOJOKey";
    private static final String APP_CATEGORY_POJO_SP_FILE = "AppCategoryPromotionPOJO";

    private static final int APP_CATEGORY_DOWNLOAD_COUNT = 15;
    private static final int APP_CATEGORY_ITEM_COUNT = 10;
    private static final String APP_CATEGORY_PROMOTION_FILE = "AppCategoryPromotion.xml";

    /** The categories last asked for. */
    private List<String> mCategories = new ArrayList<>();

    AppCategoryManager(ContentFeedManager contentFeedManager, Context context) {
        mContentFeedManager = contentFeedManager;
        mContext = context;
    }

    @Override
    public void loadData(List<String> list) {
        if (list != null) {
            mCategories = new ArrayList<>(list);
        }
        super.loadData(list);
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
        return PrefUtils.getModelSpecificPrefName(APP_CATEGORY_POJO_SP_FILE,
                mContentFeedManager.getmDeviceId(), mContentFeedManager.getmModelName());
    }

    @Override
    protected String getPOJOSPKey() {
        return APP_CATEGORY_POJO_SP_KEY;
    }

    @Override
    protected boolean checkForRating() {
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
        return new ArrayList<>(mCategories);
    }

    @Override
    protected String getCategoryFolderName(String category) {
        return mContentFeedManager.getContentFeedFolderName() + File.separator + APP_CATEGORY_FOLDER_NAME
                + File.separator + category;
    }

    @Override
    protected void deleteCategoryFolder() {
        Log.d(getLogTag(), "deleteCategoryFolder: ");
        for (String name : mCategories) {
            FileUtils.deleteAllFilesFromFolder(mContext, getCategoryFolderName(name));
        }
    }
}
