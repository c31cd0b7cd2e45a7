package com.samsung.android.gearoplugin.activity.infocards.fragments;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The gap between two cards of the info screen: below every card but the last. */
public class CardItemDecorator extends RecyclerView.ItemDecoration {
    private final int mSpacing;

    public CardItemDecorator(int spacing) {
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
