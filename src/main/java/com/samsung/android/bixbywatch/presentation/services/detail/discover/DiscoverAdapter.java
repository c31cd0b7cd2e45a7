/*
 * Shows a list of DiscoverCardInfo cards. Each card's getType picks the layout and view holder
 * that are created and the casts applied when binding, and its getDataSet supplies the holder's
 * contents. replaceItems swaps the whole list and redraws it, and the same callback is passed into
 * every holder.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.discover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the capsule discover tab: sample utterances, capsule information and legal links,
 * each card type with its own view holder.
 */
public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final DiscoverContract.ViewHolder callback;
    /**
     * Starts empty so the count works before the first replaceItems.
     */
    private List<DiscoverCardInfo> items = new ArrayList<>();

    public DiscoverAdapter(DiscoverContract.ViewHolder callback) {
        this.callback = callback;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show only after
     * another notify call. A null list is accepted and counts as empty.
     */
    public void replaceItems(List<DiscoverCardInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The card's type constant serves as the view type, so RecyclerView reuses holders only
        // between cards of the same type.
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than info or legal, including an unknown one, gets the utterance layout
        // and holder.
        switch (viewType) {
            case DiscoverCardInfo.TYPE_INFO: {
                View root = inflater.inflate(R.layout.layout_capsule_detail_discover_info_view, parent, false);
                return new DiscoverInfoViewHolder(parent.getContext(), root, callback);
            }
            case DiscoverCardInfo.TYPE_LEGAL: {
                View root = inflater.inflate(R.layout.layout_capsule_detail_discover_legal_view, parent, false);
                return new DiscoverLegalViewHolder(parent.getContext(), root, callback);
            }
            case DiscoverCardInfo.TYPE_UTTERANCE:
            default: {
                View root = inflater.inflate(R.layout.layout_capsule_detail_discover_utterance_view, parent, false);
                return new DiscoverUtteranceListViewHolder(root, callback);
            }
        }
    }

    /**
     * Each branch's casts rely on onCreateViewHolder having built the matching holder for the same
     * type, and on the data set having the class that type implies. A mismatched data set throws
     * ClassCastException here. The unchecked warning comes from the List<String> cast, whose
     * element type Java can't check at runtime.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DiscoverCardInfo item = items.get(position);
        switch (item.getType()) {
            case DiscoverCardInfo.TYPE_INFO:
                ((DiscoverInfoViewHolder) holder).setContents((DiscoverInfoItem) item.getDataSet());
                break;
            case DiscoverCardInfo.TYPE_LEGAL:
                ((DiscoverLegalViewHolder) holder).setContents((DiscoverLegalItem) item.getDataSet());
                break;
            case DiscoverCardInfo.TYPE_UTTERANCE:
            default:
                ((DiscoverUtteranceListViewHolder) holder).setContents((List<String>) item.getDataSet());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe because replaceItems may store null.
        return items == null ? 0 : items.size();
    }
}
