/*
 * RecyclerView adapter that shows PreferenceDetailItem rows, with one layout for every position.
 * It keeps the list it was last given and returns that same list from getItems, so the view
 * holders' toggles on those items are what the caller later saves.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.preferencedetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

import java.util.ArrayList;
import java.util.List;

public class PreferenceDetailAdapter extends RecyclerView.Adapter{
    private static final String TAG = PreferenceDetailAdapter.class.getSimpleName();
    private List<PreferenceDetailItem> items = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_service_preference_detail_item, parent, false);
        return new PreferenceDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because onCreateViewHolder only ever creates
        // PreferenceDetailViewHolder.
        PreferenceDetailItem item = items.get(position);
        ((PreferenceDetailViewHolder)holder).setContents(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void replaceItems(List<PreferenceDetailItem> preferences){
        // The list is stored by reference, and every row is rebound because no finer change is
        // reported.
        this.items = preferences;
        notifyDataSetChanged();
    }

    public List<PreferenceDetailItem> getItems(){
        return this.items;
    }
}
