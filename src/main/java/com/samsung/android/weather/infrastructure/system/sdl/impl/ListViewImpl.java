/*
 * Adapts list view calls: the drag-block flag goes to the ListView's setEnableDragBlock, and
 * long-press multi-selection just toggles setLongClickable.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.widget.ListView;

import com.samsung.android.weather.infrastructure.system.libinterface.IListView;

public class ListViewImpl implements IListView {

    public ListViewImpl() {
        super();
    }

    /**
     * Returns position 0 for any point, with no hit test.
     */
    public int pointToNearPosition(ListView listView, int x, int y) {
        return 0;
    }

    public void setDragBlockEnabled(ListView listView, boolean enabled) {
        listView.setEnableDragBlock(enabled);
    }

    /**
     * This setter and the color and listener setters below are no-ops, so the listeners passed in
     * are not stored.
     */
    public void setCtrlKeyPressed(ListView listView, boolean pressed) {
    }

    public void setLongPressMultiSelectionEnabled(ListView listView, boolean enabled) {
        listView.setLongClickable(enabled);
    }

    public void setBottomColor(ListView listView, int color) {
    }

    public void setMultiSelectionListener(ListView listView, IListView.MultiSelectionListener listener) {
    }

    public void setLongPressMultiSelectionListener(ListView listView, IListView.LongPressMultiSelectionListener listener) {
    }

    public String getServiceName() {
        return "list_view";
    }
}
