/*
 * Static binding adapters push view-model state into a WXLocationsRecyclerView. Setup goes through
 * the view's onCreateView, after which list data reaches its AbsWXLocationsRecyclerAdapter. Header
 * and action-mode status codes are forwarded unless they carry the idle value -1.
 */
package com.samsung.android.weather.app.locations.binder;

import com.samsung.android.weather.app.locations.activity.WXLocationsActivity;
import com.samsung.android.weather.app.locations.adapter.AbsWXLocationsRecyclerAdapter;
import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.model.WXLocationsTypeModel;
import com.samsung.android.weather.app.locations.view.WXLocationsRecyclerView;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.List;

public class WXLocationsListBindings {
    private static final String LOG_TAG = "LOCATIONS";

    public static void bindLocationsRecyclerView(WXLocationsRecyclerView recyclerView,
                                                 WXLocationsActivity activity,
                                                 WXLocationsViewModel viewModel,
                                                 WXLocationsListListener listener,
                                                 WXLocationsTypeModel typeModel) {
        recyclerView.onCreateView(activity, viewModel, listener, typeModel);
    }

    public static void bindLocationsItems(WXLocationsRecyclerView recyclerView, List<WXLocationsEntity> list) {
        // If no adapter has been set yet the list is dropped; the cast requires the adapter to
        // extend AbsWXLocationsRecyclerAdapter.
        AbsWXLocationsRecyclerAdapter adapter = (AbsWXLocationsRecyclerAdapter)recyclerView.getAdapter();
        if(adapter != null) {
            adapter.replaceData(list);
        }
    }

    public static void bindClearLocationsItems(WXLocationsRecyclerView recyclerView, boolean isEmpty) {
        SLog.d(LOG_TAG, "bindClearLocationsItems] empty="+isEmpty);
        // Only true clears the items; false leaves the current items in place rather than
        // reloading them.
        if(isEmpty) {
            AbsWXLocationsRecyclerAdapter adapter = (AbsWXLocationsRecyclerAdapter)recyclerView.getAdapter();
            if(adapter != null) {
                adapter.clearData();
            }
        }
    }

    public static void bindHeaderState(WXLocationsRecyclerView recyclerView, int state) {
        SLog.d(LOG_TAG, "bindHeaderState] status="+state+" (-1 : IDLE, 0 : ADD, 1 : REMOVE)");
        if(state != -1) {
            // 0 adds the header; any other non-idle value, such as 1, removes it.
            recyclerView.setHeaderView(state == 0);
        }
    }

    public static void bindActionModeEvent(WXLocationsRecyclerView recyclerView, int status) {
        SLog.d(LOG_TAG, "bindActionModeEvent] status="+status);
        // -1 means no pending event; any other status reaches the view's action-mode handler
        // unchanged.
        if(status != -1) {
            recyclerView.onActionModeEventListener(status);
        }
    }
}
