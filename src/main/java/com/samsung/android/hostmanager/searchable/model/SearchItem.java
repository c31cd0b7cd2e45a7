/*
 * Plain mutable holder with a getter and setter per field and no checks; setters accept any value.
 * String fields start as empty strings, ints at 0 and mValid at false. An item never filled in
 * therefore reads as empty and invalid rather than null.
 */
package com.samsung.android.hostmanager.searchable.model;

/**
 * One entry of the settings search index: its texts, where it leads (path, fragment, menu) and
 * the state of its control.
 */
public class SearchItem {
    private String mTitle = "";
    private String mSubtext = "";
    private String mPath = "";
    private String mDepth = "";
    private String mIcon = "";
    private String mFragment = "";
    private boolean mValid;
    /**
     * Menu type, menu id and state are plain ints with no range checked here; each is 0 until set.
     */
    private int mMenuType;
    private int mMenuId;
    private int mState;
    private String mClickId = "";
    /**
     * Kept apart from mState; both default to 0 and are set independently.
     */
    private int mControlState;
    private String mCtrlAttr = "";

    public String getTitle() {
        return mTitle;
    }

    /**
     * Passing null replaces the empty default, so getTitle can then return null; the same holds
     * for every string setter.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubtext() {
        return mSubtext;
    }

    public void setSubtext(String subtext) {
        mSubtext = subtext;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getDepth() {
        return mDepth;
    }

    public void setDepth(String depth) {
        mDepth = depth;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getFragment() {
        return mFragment;
    }

    public void setFragment(String fragment) {
        mFragment = fragment;
    }

    public boolean isValid() {
        return mValid;
    }

    public void setValid(boolean valid) {
        mValid = valid;
    }

    public int getMenuType() {
        return mMenuType;
    }

    public void setMenuType(int menuType) {
        mMenuType = menuType;
    }

    public int getMenuId() {
        return mMenuId;
    }

    public void setMenuId(int menuId) {
        mMenuId = menuId;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public String getClickId() {
        return mClickId;
    }

    public void setClickId(String clickId) {
        mClickId = clickId;
    }

    public int getControlState() {
        return mControlState;
    }

    public void setControlState(int controlState) {
        mControlState = controlState;
    }

    public String getCtrlAttr() {
        return mCtrlAttr;
    }

    public void setCtrlAttr(String ctrlAttr) {
        mCtrlAttr = ctrlAttr;
    }
}
