/*
 * Forwards the drag-block flag straight to the platform AbsListView's setEnableDragBlock method,
 * calling it directly rather than by reflection.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.widget;

import com.samsung.android.app.watchmanager.plugin.libinterface.widget.IAbsListViewInterface;

public class AbsListView implements IAbsListViewInterface {

    @Override
    public void setDragBlockEnabled(android.widget.AbsListView absListView, boolean enable) {
        absListView.setEnableDragBlock(enable);
    }

}
