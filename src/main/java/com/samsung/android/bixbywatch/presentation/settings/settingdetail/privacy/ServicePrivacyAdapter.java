/*
 * Feeds a RecyclerView from an internal list of ServicePrivacyItem rows. Each row is bound into a
 * ServicePrivacyViewHolder that also receives the callback given to the constructor.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.privacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the services with the permissions each one has been given; a tap opens the service's
 * permission details.
 */
public class ServicePrivacyAdapter extends RecyclerView.Adapter<ServicePrivacyViewHolder> {
    private final ServicePrivacyContract callback;
    /**
     * Owned by the adapter: replaceItems copies entries in, so later changes to the caller's list
     * do not reach the screen.
     */
    private final List<ServicePrivacyItem> items = new ArrayList<>();

    ServicePrivacyAdapter(ServicePrivacyContract callback) {
        this.callback = callback;
    }

    /**
     * Passing null empties the list. Either way the whole list is redrawn through
     * notifyDataSetChanged, with no per-item change animations.
     */
    void replaceItems(List<ServicePrivacyItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ServicePrivacyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_service_privacy_item, parent, false);
        // Every holder gets the same callback object.
        return new ServicePrivacyViewHolder(view, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull ServicePrivacyViewHolder holder, int position) {
        holder.setContents(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
