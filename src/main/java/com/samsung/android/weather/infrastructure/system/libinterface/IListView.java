/*
 * Declares extra ListView behaviour as calls that take the target ListView, covering
 * nearest-position lookup, multi-selection and drag settings, plus two listener interfaces for
 * selection ranges.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IListView extends ISystemService {

    /**
     * Takes y before x, the reverse of the usual order, so arguments must be passed in that order.
     */
    int pointToNearPosition(ListView listView, int y, int x);

    void setLongPressMultiSelectionEnabled(ListView listView, boolean enabled);

    void setCtrlKeyPressed(ListView listView, boolean ctrl);

    void setBottomColor(ListView listView, int color);

    void setLongPressMultiSelectionListener(ListView listView, LongPressMultiSelectionListener longPressMultiSelectionListener);

    void setMultiSelectionListener(ListView listView, MultiSelectionListener multiSelectionListener);

    void setDragBlockEnabled(ListView listView, boolean blockEnabled);

    /**
     * Receives start and end positions when a long-press multi-selection begins and ends, and
     * per-item selection with the usual AdapterView arguments.
     */
    interface LongPressMultiSelectionListener {
        void onLongPressMultiSelectionStarted(int start, int end);

        void onLongPressMultiSelectionEnded(int start, int end);

        void onItemSelected(AdapterView<?> adapterView, View view, int position, long id);
    }

    /**
     * Same start and end callbacks, without per-item selection.
     */
    interface MultiSelectionListener {
        void onMultiSelectionStarted(int start, int end);

        void onMultiSelectionEnded(int start, int end);
    }
}
