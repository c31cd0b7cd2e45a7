/*
 * Builds the rows of a location-picking list. The view type of each position decides whether it
 * gets a header or a selectable location row, and only the location rows receive data at bind
 * time. The favourite and other-locations sub headers sit at positions 0 and 2. The
 * current-location header takes position 3 when hasCurrentHeader is set, and every other position
 * is a select row whose click goes to the shared list listener. updateSelectKey is a static helper
 * that checks a button when its entity matches the most recently selected key.
 */
package com.samsung.android.weather.app.locations.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.databinding.WxLocationsCurrentLocationBinding;
import com.samsung.android.weather.app.common.databinding.WxLocationsSelectListItemBinding;
import com.samsung.android.weather.app.common.databinding.WxLocationsSubHeaderBinding;
import com.samsung.android.weather.app.locations.adapter.viewHolder.WXLocationsCurrentHeaderViewHolder;
import com.samsung.android.weather.app.locations.adapter.viewHolder.WXLocationsSelectViewHolder;
import com.samsung.android.weather.app.locations.adapter.viewHolder.WXLocationsSubHeaderViewHolder;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;

import java.util.List;

public class WXLocationsSelectRecyclerAdapter extends AbsWXLocationsRecyclerAdapter {

    public WXLocationsSelectRecyclerAdapter(Context context,
            @NonNull List<WXLocationsEntity> locationList,
            WXLocationsViewModel viewModel,
            WXLocationsListListener locationsListListener) {
        super(context, viewModel, locationList, locationsListListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // Type 1002 is the current-location header. Types 1004 and 1005 share the sub header
        // layout and pass the type on so the holder can pick its title. Any other type, including
        // 1003, gets a select row.
        if (viewType == 1002) {

            WxLocationsCurrentLocationBinding binding =
                    WxLocationsCurrentLocationBinding.inflate(LayoutInflater.from(context), parent, false);
            return new WXLocationsCurrentHeaderViewHolder(binding, mViewModel, mListListener);
        } else if (viewType == 1004 || viewType == 1005) {

            WxLocationsSubHeaderBinding binding = WxLocationsSubHeaderBinding.inflate(LayoutInflater.from(context), parent, false);
            return new WXLocationsSubHeaderViewHolder(binding, context, viewType, mListListener);
        } else {

            WxLocationsSelectListItemBinding binding =
                    WxLocationsSelectListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new WXLocationsSelectViewHolder(binding, mViewModel, mListListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders set themselves up fully in their constructors, so only select rows need
        // binding here; getLocationItem receives the raw adapter position, header slots included.
        if (holder instanceof WXLocationsSelectViewHolder) {
            WXLocationsEntity item = getLocationItem(position);
            ((WXLocationsSelectViewHolder) holder).bind(holder, item, position);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Worked example with hasCurrentHeader true: 0 gives 1004, 1 gives 1003, 2 gives 1005, 3
        // gives 1002, and 4 or more gives 1003; with it false, position 3 is a select row as well.
        if (position == 0) {
            return 1004;
        } else if (position == 2) {
            return 1005;
        } else if (position == 3 && hasCurrentHeader) {
            return 1002;
        }

        return 1003;
    }

    public static void updateSelectKey(CompoundButton compoundButton, String recentSelectKey, WXLocationsEntity locationsEntity) {
        // The button is checked only when the key is non-empty, the entity is non-null and the
        // entity's key equals it, so a null or empty key unchecks every button.
        if (!TextUtils.isEmpty(recentSelectKey) && locationsEntity != null && recentSelectKey.equals(locationsEntity.getKey())) {
            compoundButton.setChecked(true);
        } else {
            compoundButton.setChecked(false);
        }
    }
}
