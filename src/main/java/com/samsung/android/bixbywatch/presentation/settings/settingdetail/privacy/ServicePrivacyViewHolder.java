/*
 * Binds a ServicePrivacyItem to a list row, showing the capsule icon, name and permissions
 * summary. A click is sent through ServicePrivacyContract: it opens the capsule details when the
 * network is available and shows a no-network message otherwise.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.privacy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.ImageUtil;
import com.samsung.android.bixbywatch.util.SimpleUtil;

public class ServicePrivacyViewHolder extends RecyclerView.ViewHolder {
    private ServicePrivacyContract callback;

    public ServicePrivacyViewHolder(View view, ServicePrivacyContract callback) {
        super(view);
        this.callback = callback;
    }

    /**
     * Views are looked up on every bind rather than cached. The click listener is replaced each
     * time, so a recycled row always acts on the item it shows now.
     */
    public void setContents(final ServicePrivacyItem item) {
        TextView title = itemView.findViewById(R.id.list_general_item_title);
        TextView summary = itemView.findViewById(R.id.list_general_item_summary);
        ImageView imageView = itemView.findViewById(R.id.list_general_item_image);

        ImageUtil.load(itemView.getContext(), imageView, item.getIconUrl(),
                R.drawable.discovery_capsule_icon_default_image);
        title.setText(item.getCapsuleName());
        // An empty summary means no permission text was built, so a fixed no-access string is
        // shown instead.
        if(item.getCapsulePermissions().isEmpty()){
            summary.setText(R.string.bixby_capsule_detail_manage_no_access_allowed);
        } else {
            summary.setText(item.getCapsulePermissions());
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked when the row is clicked, not when it is bound, so the
                // result reflects the current network state.
                if (!SimpleUtil.isNetworkAvailable(ServicePrivacyViewHolder.this.itemView.getContext())) {
                    callback.showNetworkUnAvailable();
                } else {
                    callback.launchNextActivity(item.getPermissionsDetail());
                }
            }
        });
    }
}
