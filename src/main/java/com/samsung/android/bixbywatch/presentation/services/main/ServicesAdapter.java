/*
 * RecyclerView adapter that shows a list of capsules, one per row, each row using a
 * CapsuleViewHolder. Every holder gets the same callback and screen type, which the holder uses
 * for clicks and event logging. The list changes only as a whole through replaceItems.
 */
package com.samsung.android.bixbywatch.presentation.services.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.Capsule;
import com.samsung.android.bixbywatch.presentation.services.main.capsule.CapsuleViewHolder;
import com.samsung.android.bixbywatch.util.Config;

import java.util.ArrayList;
import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter {
    private ServicesContract.ViewHolder callback;
    /**
     * Starts empty, so the count is 0 until replaceItems is called.
     */
    private List<Capsule> items = new ArrayList<>();
    /**
     * Passed unchanged to every holder, which uses it to pick its logging event ids.
     */
    private Config.SERVICE_VIEW_TYPE serviceViewId;

    ServicesAdapter(ServicesContract.ViewHolder callback, Config.SERVICE_VIEW_TYPE serviceViewId) {
        this.callback = callback;
        this.serviceViewId = serviceViewId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is one row layout, so viewType is not checked.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_capsule_item_view, parent, false);
        return new CapsuleViewHolder(parent.getContext(), view, callback, serviceViewId);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Capsule capsule = items.get(position);
        ((CapsuleViewHolder) holder).setContents(capsule);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The given list is kept by reference, not copied, and every row is redrawn.
     */
    public void replaceItems(List<Capsule> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
