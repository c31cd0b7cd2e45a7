/*
 * Supplies the watch-style values that the abstract category manager base class asks for through
 * its overridden hooks: preference names, the sync-time key, download and item counts, the
 * promotion file name and the category list. The category list is the eight fixed style ids, and
 * each id is also a folder name under the content feed folder. sendData hands prepared items to
 * IUHostManager, and deleteCategoryFolder clears every category folder. The inherited
 * mContentFeedManager and mContext must be set by the constructor before the path and preference
 * hooks run, because those hooks read them.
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

public class WatchStyleManager extends AbstractCategoryManager {
    private static final String TAG = WatchStyleManager.class.getSimpleName();

    /**
     * Category ids in the order getWatchStylesList returns them; getCategoryFolderName also uses
     * each id as the last folder name in its path.
     */
    public static final String DIGITAL_WATCH_STYLE_ID = "0000005193";
    public static final String ANALOG_WATCH_STYLE_ID = "0000005194";
    public static final String COLLABORATIONS_WATCH_STYLE_ID = "0000005195";
    public static final String SPORTS_HEALTH_WATCH_STYLE_ID = "0000005196";
    public static final String ART_WATCH_STYLE_ID = "0000005197";
    public static final String INTERACTIVE_WATCH_STYLE_ID = "0000005198";
    public static final String INFORMATIVE_WATCH_STYLE_ID = "0000005199";
    public static final String OTHERS_WATCH_STYLE_ID = "0000005200";

    public static final String WATCH_STYLE_FOLDER_NAME = "WatchStyle";
    private static final String WATCH_STYLE_POJO_SP_KEY = "WatchStylePromotionPOJOKey";
    private static final String WATCH_STYLE_POJO_SP_FILE = "WatchStylePromotionPOJO";

    private static final int WATCH_STYLE_DOWNLOAD_COUNT = 15;
    private static final int WATCH_STYLE_ITEM_COUNT = 10;
    private static final String WATCH_STYLE_PROMOTION_FILE = "WatchStylePromotion.xml";

    /**
     * Builds a new ArrayList on every call, so a caller can add or remove entries without changing
     * what the next caller gets; the order is fixed with digital first and others last.
     */
    public static List<String> getWatchStylesList() {

        return new ArrayList<String>(Arrays.asList(DIGITAL_WATCH_STYLE_ID,
                ANALOG_WATCH_STYLE_ID,
                COLLABORATIONS_WATCH_STYLE_ID,
                SPORTS_HEALTH_WATCH_STYLE_ID,
                ART_WATCH_STYLE_ID,
                INTERACTIVE_WATCH_STYLE_ID,
                INFORMATIVE_WATCH_STYLE_ID,
                OTHERS_WATCH_STYLE_ID
        ));
    }

    /**
     * Package-private, so only code in this package creates it; it fills the inherited fields that
     * getPOJOSPName, getCategoryFolderName and deleteCategoryFolder read.
     */
    WatchStyleManager(ContentFeedManager contentFeedManager, Context context) {
        mContentFeedManager = contentFeedManager;
        mContext = context;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected String getSyncTimePrefKey() {
        return "watch_style_sync_time";
    }

    @Override
    protected String getCategoryPromotionFileName() {
        return WATCH_STYLE_PROMOTION_FILE;
    }

    @Override
    protected String getPOJOSPName() {
        // The preference file name comes from PrefUtils, using the base file name plus the device
        // id and model name read from mContentFeedManager at call time.
        return PrefUtils.getModelSpecificPrefName(WATCH_STYLE_POJO_SP_FILE,
                mContentFeedManager.getmDeviceId(), mContentFeedManager.getmModelName());

    }

    @Override
    protected String getPOJOSPKey() {
        return WATCH_STYLE_POJO_SP_KEY;
    }

    @Override
    protected boolean checkForRating() {
        return true;
    }

    @Override
    protected int getCategoryDownloadCount() {
        return WATCH_STYLE_DOWNLOAD_COUNT;
    }

    @Override
    protected int getCategoryItemCount() {
        return WATCH_STYLE_ITEM_COUNT;
    }

    @Override
    protected void sendData(List<WatchStylePromotionWrapper> featuredItemsFromXMLToSend, int categoryDownloadFailedItemsCount) {
        // Forwards both the item list and the failed-download count unchanged to the IUHostManager
        // singleton.
        IUHostManager.getInstance().updateWatchStyleDataset(featuredItemsFromXMLToSend, categoryDownloadFailedItemsCount);
    }

    @Override
    protected List<String> getCategoriesList() {
        return getWatchStylesList();
    }

    @Override
    protected String getCategoryFolderName(String category) {
        // For category "0000005193" this yields the content feed folder, then "WatchStyle", then
        // "0000005193", joined with the platform separator.
        String folder = mContentFeedManager.getContentFeedFolderName() + File.separator + WATCH_STYLE_FOLDER_NAME + File.separator + category;
        Log.d(getLogTag(), "getCategoryFolderName: folder: " + folder);
        return folder;
    }

    @Override
    protected void deleteCategoryFolder(){
        Log.d(getLogTag(),"deleteCategoryFolder: ");
        // Uses the full static id list rather than any downloaded subset, so all eight category
        // folders are cleared; the shared "WatchStyle" parent path itself is never passed to the
        // delete call.
        List<String> watchStylesList = getWatchStylesList();
        for (String name: watchStylesList){
            FileUtils.deleteAllFilesFromFolder(mContext, getCategoryFolderName(name));
        }
    }

}
