/*
 * Keeps one ListViewInterface for the process, created on the first get() call. It is the
 * selibrary ListView if FeatureUtil.supportSem() is true and the sdllibrary ListView otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.widget;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.widget.ListViewInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.widget.ListView;

public class ListViewFactory {

    private static ListViewInterface mInterface;

    public static ListViewInterface get() {

        if (mInterface != null) {
            return mInterface;
        }

        if (FeatureUtil.supportSem()) {
            mInterface = new ListView();
        } else {
            // Fully qualified because ListView is already bound to the selibrary import.
            mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.widget.ListView();
        }
        return mInterface;
    }
}
