package com.samsung.android.gearoplugin.activity.watchapps.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One icon slot of a watch screen preview (CircularWatchLayout, QuickSettingLayout). The icon is
 * set as the slot's background; null leaves the slot empty.
 */
public class CustomImageView extends ImageView {
    private final ViewGroup mContainer;

    public CustomImageView(Context context, ViewGroup container) {
        super(context);
        mContainer = container;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }
}
