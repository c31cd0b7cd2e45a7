/*
 * Declares a go-to-top toggle for a ListView; callers must handle NoSuchMethodException.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.widget;

import android.widget.ListView;

public interface ListViewInterface {
    public void setGoToTopEnabled(ListView listView, boolean enabled) throws NoSuchMethodException;
}
