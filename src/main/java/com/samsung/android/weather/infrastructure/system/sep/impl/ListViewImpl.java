/*
 * Adapts the IListView interface to a ListView's sem-prefixed platform methods, passing each call
 * straight to the ListView it is given. The two listener setters wrap the caller's listener in a
 * platform listener that relays each callback with the same arguments and skips the call when the
 * caller's listener is null. The bottom colour is applied only when Build.VERSION.SEM_INT is at
 * least 2800.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.SemLongPressMultiSelectionListener;
import android.widget.AdapterView.SemMultiSelectionListener;
import android.widget.ListView;

import com.samsung.android.weather.infrastructure.system.libinterface.IListView;

public class ListViewImpl implements IListView {

    @Override
    public void setCtrlKeyPressed(ListView listView, boolean isPressed) {
        listView.semSetCtrlKeyPressed(isPressed);
    }

    @Override
    public void setDragBlockEnabled(ListView listView, boolean enabled) {
        listView.semSetDragBlockEnabled(enabled);
    }

    @Override
    public void setLongPressMultiSelectionEnabled(ListView listView, boolean enabled) {
        listView.semSetLongPressMultiSelectionEnabled(enabled);
    }

    @Override
    public int pointToNearPosition(ListView listView, int x, int y) {
        // The position is whatever the platform method computes for the point, returned without
        // any change or range check.
        return listView.semPointToNearPosition(x, y);
    }

    @Override
    public void setMultiSelectionListener(ListView listView, MultiSelectionListener listener) {
        // A null listener still installs a wrapper; its callbacks then do nothing instead of
        // throwing.
        listView.semSetMultiSelectionListener(new SemMultiSelectionListener() {
            @Override
            public void onMultiSelectionStarted(int start, int end) {
                if (listener != null) {
                    listener.onMultiSelectionStarted(start, end);
                }
            }

            @Override
            public void onMultiSelectionEnded(int start, int end) {
                if (listener != null) {
                    listener.onMultiSelectionEnded(start, end);
                }
            }
        });
    }

    @Override
    public void setLongPressMultiSelectionListener(ListView listView, LongPressMultiSelectionListener listener) {
        // Each of the three callbacks forwards its arguments unchanged, and each is skipped when
        // the listener is null.
        listView.semSetLongPressMultiSelectionListener(new SemLongPressMultiSelectionListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemSelected(adapterView, view, position, id);
                }
            }

            @Override
            public void onLongPressMultiSelectionStarted(int start, int end) {
                if (listener != null) {
                    listener.onLongPressMultiSelectionStarted(start, end);
                }
            }

            @Override
            public void onLongPressMultiSelectionEnded(int start, int end) {
                if (listener != null) {
                    listener.onLongPressMultiSelectionEnded(start, end);
                }
            }
        });
    }

    @Override
    public void setBottomColor(ListView listView, int color) {
        // Below the threshold the call is skipped without error, so the colour stays unchanged;
        // for example, 2799 skips and 2800 applies.
        if (Build.VERSION.SEM_INT >= 2800) {
            listView.semSetBottomColor(color);
        }
    }

    @Override
    public String getServiceName() {
        // Changing this constant changes the service name every caller receives.
        return "list_view";
    }
}
