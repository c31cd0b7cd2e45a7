/*
 * Forwards a drag-block flag to the platform's semSetDragBlockEnabled on the given list view, so
 * callers need not reference that API directly.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.widget;

import com.samsung.android.app.watchmanager.plugin.libinterface.widget.IAbsListViewInterface;

public class AbsListView implements IAbsListViewInterface {
    public void setDragBlockEnabled(android.widget.AbsListView absListView, boolean block){
        absListView.semSetDragBlockEnabled(block);
    }
}
