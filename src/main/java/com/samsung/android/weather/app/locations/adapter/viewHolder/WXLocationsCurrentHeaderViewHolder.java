/*
 * Sets up the current-location header row once at creation: it tags the root, binds the view model
 * and installs a click action that logs and asks the list listener to find the current location.
 */
package com.samsung.android.weather.app.locations.adapter.viewHolder;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.databinding.WxLocationsCurrentLocationBinding;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.infrastructure.debug.SLog;

public class WXLocationsCurrentHeaderViewHolder extends RecyclerView.ViewHolder {
    private static final String LOG_TAG = "LOCATIONS";

    public WXLocationsCurrentHeaderViewHolder(WxLocationsCurrentLocationBinding binding,
            WXLocationsViewModel viewModel,WXLocationsListListener locationsListListener) {
        super(binding.getRoot());
        // The fixed tag sets this row apart from the sub header and location rows.
        binding.getRoot().setTag("CURRENT_LOCATION_HEADER");
        binding.setViewModel(viewModel);
        // The lambda captures the list listener, so the header needs no bind step.
        binding.setListener(() -> {
            SLog.d(LOG_TAG, "WXLocationsCurrentHeaderViewHolder] CurrentLocation Header Click!!");
            locationsListListener.onFindCurrentLocation();
        });
    }
}
