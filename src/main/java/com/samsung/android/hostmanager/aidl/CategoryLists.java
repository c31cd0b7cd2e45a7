/*
 * Groups a named category, with an optional title and background, and its list of CategoryList
 * entries, and carries them across processes as a Parcelable. The parcel holds three strings
 * followed by the entries. Each entry is written and rebuilt by CategoryList's own parcel code
 * through its CREATOR, so both classes' orders must stay in step.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryLists implements Parcelable{
    public static final String TAG_CATEGORY_NAME ="CategoryName";
    public static final String TAG_CATEGORY_TITLE = "CategoryTitle";
    public static final String TAG_CATEGORY_BG = "CategoryBG";
    public static final String TAG_CATEGORY_ITEM = "CategoryItem";

    public String mCategoryName;
    private String mCategoryTitle;
    private String mCategoryBG;
    /**
     * Public like mCategoryName, so callers can change or replace it directly as well as through
     * the setter. Both the getter and the setter hand over this same list object.
     */
    public ArrayList<CategoryList> mCategoryContentList;

    /**
     * Leaves the title and background null. They are still written to the parcel as null strings
     * and are read back as null.
     */
    public CategoryLists(String categoryName,ArrayList<CategoryList> categoryContentList) {
        mCategoryName =categoryName;
        mCategoryContentList = categoryContentList;
    }

    public CategoryLists(String categoryName, String categoryTitle, String categoryBG,ArrayList<CategoryList> categoryContentList) {
        mCategoryName =categoryName;
        mCategoryTitle = categoryTitle;
        mCategoryBG = categoryBG;
        mCategoryContentList = categoryContentList;
    }

    protected CategoryLists(Parcel in) {
        mCategoryName = in.readString();
        mCategoryTitle = in.readString();
        mCategoryBG = in.readString();
        mCategoryContentList = in.createTypedArrayList(CategoryList.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCategoryName);
        dest.writeString(mCategoryTitle);
        dest.writeString(mCategoryBG);
        // Writes the list's size followed by each item. A null list is written with size -1, and
        // createTypedArrayList turns that back into null.
        dest.writeTypedList(mCategoryContentList);
    }

    public static final Creator<CategoryLists> CREATOR = new Creator<CategoryLists>() {
        @Override
        public CategoryLists createFromParcel(Parcel in) {
            return new CategoryLists(in);
        }

        @Override
        public CategoryLists[] newArray(int size) {
            return new CategoryLists[size];
        }
    };

    public void setCategoryName(String categoryname) {
        mCategoryName = categoryname;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryTitle(String categoryTitle) {
        mCategoryTitle = categoryTitle;
    }

    public String getCategoryTitle() {
        return mCategoryTitle;
    }

    public void setCategoryBG(String categoryBG) {
        mCategoryBG = categoryBG;
    }

    public String getCategoryBG() {
        return mCategoryBG;
    }

    public void setCategoryContent(ArrayList<CategoryList> Content) {
        mCategoryContentList = Content;
    }

    public ArrayList<CategoryList> getCategoryContentList() {
        return mCategoryContentList;
    }
}
