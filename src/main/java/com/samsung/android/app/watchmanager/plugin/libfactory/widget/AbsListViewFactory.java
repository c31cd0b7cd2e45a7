/*
 * Returns a shared IAbsListViewInterface built once. It is the selibrary AbsListView when
 * FeatureUtil.supportSem() is true and the sdllibrary AbsListView otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.widget;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.widget.IAbsListViewInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.widget.AbsListView;

public class AbsListViewFactory {

    private static IAbsListViewInterface mInterface;

    public static IAbsListViewInterface get() {

        // Once the cache is set, later calls return it directly and never re-evaluate
        // FeatureUtil.supportSem().
        if (mInterface != null) {
            return mInterface;
        }

        if (FeatureUtil.supportSem()) {
            mInterface = new AbsListView();
        } else {
            mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.widget.AbsListView();
        }
        return mInterface;
    }
}
