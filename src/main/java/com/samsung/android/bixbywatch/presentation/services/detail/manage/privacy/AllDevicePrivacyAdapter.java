/*
 * Feeds the account permission list into a RecyclerView, one switch row per item, using the shared
 * row layout and view holder. Each row reports toggles back through the given contract with the
 * all-devices flag set to true.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.privacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

import java.util.List;

public class AllDevicePrivacyAdapter extends RecyclerView.Adapter {
    List<PrivacyListItem> items;
    CapsuleDetailPrivacyContract callback;

    AllDevicePrivacyAdapter(List<PrivacyListItem> items, CapsuleDetailPrivacyContract callback) {
        this.items = items;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.permission_detail_list_switch_item_view,
                        parent, false);
        return new PrivacyDetailsViewHolder(view, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PrivacyListItem item = items.get(position);
        PrivacyDetailsViewHolder privacyDetailsViewHolder = (PrivacyDetailsViewHolder) holder;
        // Passing true makes the holder report toggles with isThisDeviceDevice true, which the
        // activity maps to its account permission list, the same list held here.
        privacyDetailsViewHolder.setContents(item, position, true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
