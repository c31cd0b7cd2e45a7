/*
 * A Category variant backed by the Category_watchface_s3 asset folder; CategoryHelper reads its
 * list info from CategoryListVersion.txt inside that folder.
 */
package com.samsung.android.hostmanager.aidl;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class CategoryS3 implements Category{
    private final static String TAG = CategoryS3.class.getSimpleName();
    private static final String CATEGORY_WATCHFACE_FOLDER_NAME_GEARS3 = "Category_watchface_s3";
    private static final String CATEGORY_LIST_VERSION_FILE_PATH = CATEGORY_WATCHFACE_FOLDER_NAME_GEARS3 + "/CategoryListVersion.txt" ;

    /**
     * Returns the entries of the s3 folder's version file, split on commas by CategoryHelper.
     */
    @Override
    public List<String> getCategoryListInfo(Context context) {
        Log.d(TAG,"getCategoryListInfo");
        return CategoryHelper.getCategoryListInfo(context,CATEGORY_LIST_VERSION_FILE_PATH);
    }
    @Override
    public String getCategoryAssetFolder() {
        return CATEGORY_WATCHFACE_FOLDER_NAME_GEARS3;
    }
}
