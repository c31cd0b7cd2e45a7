/*
 * Binds one tutorial row. The constructor looks up the container, title and sub-text views once,
 * and setContents fills the two texts from a TutorialListItem. It also makes a tap on the
 * container pass that item to the callback.
 */
package com.samsung.android.bixbywatch.presentation.tutorials;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

public class TutorialsMainViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout container;
    private TextView titleView;
    private TextView subTextView;
    private TutorialsContract callback;

    TutorialsMainViewHolder(View itemView, TutorialsContract callback) {
        super(itemView);
        container = itemView.findViewById(R.id.tutorials_container);
        titleView = itemView.findViewById(R.id.tutorials_title_view);
        subTextView = itemView.findViewById(R.id.tutorials_sub_text_view);
        this.callback = callback;
    }

    /**
     * Runs on every bind and replaces the click listener, so a recycled row reports the item it
     * was bound to last.
     */
    public void setContents(final TutorialListItem item) {

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.launchTutorialDetailActivity(item);
            }
        });

        titleView.setText(item.getTitle());
        subTextView.setText(item.getSubText());
    }
}
