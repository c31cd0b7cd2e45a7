/*
 * Leaves the list view untouched: each setter ignores its arguments, and the position lookup
 * returns 0.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.widget.ListView;

import com.samsung.android.weather.infrastructure.system.libinterface.IListView;

/**
 * ListView Interface Implementation.
 */
public class ListViewImpl implements IListView {
    /**
     * This and the other setters below have empty bodies, so listeners passed in are never stored
     * or called.
     */
    @Override
    public void setBottomColor(ListView listView, int color) {

    }

    @Override
    public void setDragBlockEnabled(ListView listView, boolean enabled) {

    }

    @Override
    public void setLongPressMultiSelectionEnabled(ListView listView, boolean enabled) {

    }

    @Override
    public void setMultiSelectionListener(ListView listView, MultiSelectionListener listener) {

    }

    @Override
    public void setLongPressMultiSelectionListener(ListView listView, LongPressMultiSelectionListener listener) {

    }

    @Override
    public void setCtrlKeyPressed(ListView listView, boolean pressed) {

    }

    /**
     * Returns position 0 for any x and y, including points outside the list.
     */
    @Override
    public int pointToNearPosition(ListView listView, int x, int y) {
        return 0;
    }

    @Override
    public String getServiceName() {
        return "list_view";
    }
}
