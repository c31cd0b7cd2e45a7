/*
 * Holds one row of the location-picking list. The constructor wires the binding to the view model,
 * an icon helper and an action listener that forwards only plain clicks to the list listener. bind
 * later supplies the entity for the row's current position.
 */
package com.samsung.android.weather.app.locations.adapter.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.databinding.WxLocationsSelectListItemBinding;
import com.samsung.android.weather.app.locations.binder.WXLocationsItemActionsListener;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.resource.WXLocationsIcon;
import com.samsung.android.weather.app.locations.view.WXCheckableConstraintLayout;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;

public class WXLocationsSelectViewHolder extends RecyclerView.ViewHolder {
    private WxLocationsSelectListItemBinding binding;

    public WXLocationsSelectViewHolder(WxLocationsSelectListItemBinding binding, WXLocationsViewModel viewModel, WXLocationsListListener listListener) {
        super(binding.getRoot());

        binding.setViewModel(viewModel);
        binding.setListener(new WXLocationsItemActionsListener() {
            // Returning false leaves long presses unconsumed, so picking rows take no long-press
            // action.
            @Override
            public boolean onLongClickListener(View v, WXLocationsEntity itemData) {
                // do nothing
                return false;
            }

            @Override
            public void onClickListener(View v, WXLocationsEntity itemData) {
                listListener.onClick(v, itemData);
            }

            @Override
            public void onCheckedChanged(WXCheckableConstraintLayout compoundButton, boolean isChecked, WXLocationsEntity itemData) {
                // do nothing
            }
        });
        // The icon helper gets the application context from the view model rather than the parent
        // view's context.
        binding.setIcon(new WXLocationsIcon(viewModel.getApplication().getApplicationContext()));

        this.binding = binding;
    }

    public void bind(RecyclerView.ViewHolder holder, WXLocationsEntity item, int position) {
        // The position is stored on the entity before binding so anything reading it sees this
        // row's current slot; executePendingBindings then applies the values at once instead of on
        // the next frame, so a recycled row never shows its previous entity.
        item.setPosition(position);
        binding.setEntity(item);
        binding.executePendingBindings();
    }
}
