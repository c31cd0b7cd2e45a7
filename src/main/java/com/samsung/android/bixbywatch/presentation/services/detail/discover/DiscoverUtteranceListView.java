/*
 * Renders a list of utterance strings as one inflated TextView child per string inside ListView,
 * the project's generic list widget.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.widget.ListView;

import java.util.List;

public class DiscoverUtteranceListView extends ListView<String> {
    public DiscoverUtteranceListView(Context context) {
        // Both shorter constructors delegate to the three-argument one, with null attributes and a
        // zero default style.
        this(context, null);
    }

    public DiscoverUtteranceListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverUtteranceListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void createViews(List<String> items) {
        // A null list adds no views and returns quietly.
        if (items == null) {
            return;
        }

        for (String title : items) {
            // attachToRoot is false, so the view gets this layout's params and is added explicitly
            // below.
            TextView itemView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.list_service_utterance_item, this, false);
            itemView.setText(title);
            // Made focusable so each utterance can take focus on its own.
            itemView.setFocusable(true);
            addView(itemView);
        }
    }
}
