/*
 * Holds the data behind one watch face category card: the category name, its content entries,
 * their preview bitmaps, the idle clock package name and a list of update flags. The constructor
 * and setters store the given references directly, so the card and its caller share the same list
 * objects, and later changes to those lists show through the getters.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import android.graphics.Bitmap;

import com.samsung.android.hostmanager.aidl.CategoryList;

import java.util.ArrayList;
import java.util.List;

public class CategoryCardItem {
    public ArrayList<CategoryList> mCategoryContentList;
    public ArrayList<Bitmap> mCategoryContentBitmap;
    public String mCategoryName;
    public String mIdleClockPackageName;
    public List<Boolean> mIsUpdateBadge;

    /**
     * Stores all five arguments as given. Nothing here checks them, so any of them may be null.
     */
    public CategoryCardItem(String categoryName, ArrayList<CategoryList> categoryContentList,
                     ArrayList<Bitmap> categoryContentBitmap, String idleClock, List<Boolean> isUpdate) {
        this.mCategoryName = categoryName;
        this.mCategoryContentList = categoryContentList;
        this.mCategoryContentBitmap = categoryContentBitmap;
        this.mIdleClockPackageName = idleClock;
        this.mIsUpdateBadge = isUpdate;
    }

    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryContent(ArrayList<CategoryList> categoryContentList) {
        this.mCategoryContentList = categoryContentList;
    }

    /**
     * Returns the list with a raw type, so callers get an ArrayList without the CategoryList
     * element type and must cast each element themselves.
     */
    public ArrayList getCategoryContentList() {
        return mCategoryContentList;
    }

    public ArrayList<Bitmap> getCategoryContentBitmap() {
        return mCategoryContentBitmap;
    }

    public void setCategoryContentBitmap(ArrayList<Bitmap> categoryContentBitmap) {
        this.mCategoryContentBitmap = categoryContentBitmap;
    }

    public void setIdleClockPackageName(String idleClock) {
        this.mIdleClockPackageName = idleClock;
    }

    public String getIdleClockPackageName() {
        return mIdleClockPackageName;
    }

    public void setUpdateBadge(List<Boolean> isUpdateBadge) {
        this.mIsUpdateBadge = isUpdateBadge;
    }

    public List<Boolean> getUpdateBadge() {
        return mIsUpdateBadge;
    }
}
