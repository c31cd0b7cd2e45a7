package com.samsung.android.gearoplugin.activity.setupwizard;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A gap of the given size below every item of a vertical list but the last. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;

    public SpacingDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter != null && position >= 0 && position < adapter.getItemCount() - 1) {
            outRect.bottom = mSpacing;
        }
    }
}
