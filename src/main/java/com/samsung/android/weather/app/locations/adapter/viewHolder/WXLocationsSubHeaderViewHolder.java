/*
 * Configures a section title row once at creation from the view type, which picks the root tag,
 * the title string and whether the info button shows. Type 1004 is the only case that shows the
 * info button, gives it a hover popup and hands the list listener to the binding. Type 1006 gives
 * a plain Locations title, and every other type, 1005 included, falls to the other-locations
 * title.
 */
package com.samsung.android.weather.app.locations.adapter.viewHolder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.databinding.WxLocationsSubHeaderBinding;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.resource.WXLocationsIcon;
import com.samsung.android.weather.app.util.WXAppUtils;

public class WXLocationsSubHeaderViewHolder extends RecyclerView.ViewHolder {
    public WXLocationsSubHeaderViewHolder(WxLocationsSubHeaderBinding binding, Context context, int type,
            WXLocationsListListener listener) {
        super(binding.getRoot());

        String tag;
        String subHeaderTitle;

        switch (type) {

            case 1004:
                tag = "SUB_HEADER_FAVORITE_LOCATION";
                subHeaderTitle = context.getString(R.string.favorite_location);

                binding.setListListener(listener);
                binding.locationsSubHeaderInfo.setVisibility(View.VISIBLE);
                WXAppUtils.setHoverPopupType(binding.locationsSubHeaderInfo, true);
                break;

            case 1006:
                tag = "SUB_HEADER_LOCATIONS";
                subHeaderTitle = context.getString(R.string.locations);

                binding.locationsSubHeaderInfo.setVisibility(View.GONE);
                break;

            // Default covers 1005 and any unknown type, so an unexpected type still yields a valid
            // title and tag with the info button gone.
            default:
                tag = "SUB_HEADER_OTHER_LOCATIONS";
                subHeaderTitle = context.getString(R.string.other_locations);

                binding.locationsSubHeaderInfo.setVisibility(View.GONE);
        }

        // The tag records which section this row heads, independent of its position.
        binding.getRoot().setTag(tag);
        binding.setSubHeaderTitle(subHeaderTitle);
        binding.setIcon(new WXLocationsIcon(context));
    }
}
