/*
 * Holds the utterance card's DiscoverUtteranceListView and passes each bound list of utterance
 * strings to its setList.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.discover;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

import java.util.List;

public class DiscoverUtteranceListViewHolder extends RecyclerView.ViewHolder {
    private DiscoverUtteranceListView utteranceListView;

    DiscoverUtteranceListViewHolder(View itemView, DiscoverContract.ViewHolder callback) {
        super(itemView);
        utteranceListView = itemView.findViewById(R.id.capsule_detail_utterance_list);
    }

    /**
     * The argument matches the List<String> payload that DiscoverFragment stores in utterance
     * cards.
     */
    public void setContents(List<String> utteranceList) {
        utteranceListView.setList(utteranceList);
    }
}
