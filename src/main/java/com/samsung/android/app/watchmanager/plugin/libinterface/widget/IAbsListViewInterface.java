/*
 * Declares one switch that turns drag blocking on or off for an AbsListView.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.widget;

import android.widget.AbsListView;

public interface IAbsListViewInterface {
    public void setDragBlockEnabled(AbsListView listView, boolean enabled);
}
