/*
 * Mutable pairing of an inflated view with its view type and an optional category code.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.view.View;

public class ViewData {
    private View mView;
    private int mViewType;
    /**
     * Stays 0, which matches none of the ViewCategory codes, until setViewCategory is called.
     */
    private int mViewCategory;

    public ViewData(View view, int viewType) {
        this.mView = view;
        this.mViewType = viewType;
    }

    public View getView() {
        return mView;
    }

    public void setView(View mView) {
        this.mView = mView;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int type) {
        this.mViewType = type;
    }

    public int getViewCategory() {
        return mViewCategory;
    }

    public void setViewCategory(int category) {
        this.mViewCategory = category;
    }

    /**
     * Category codes 1–4 for mViewCategory; 0 is left as the unset default.
     */
    public interface ViewCategory {
        int WATCH_FACE = 1;
        int APPS = 2;
        int SETTINGS = 3;
        int GALAXY_STORE = 4;
    }
}
