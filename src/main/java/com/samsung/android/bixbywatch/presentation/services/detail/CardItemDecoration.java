/*
 * Gives every item of a RecyclerView the same bottom offset.
 */
package com.samsung.android.bixbywatch.presentation.services.detail;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space below every card of the detail list.
 */
public class CardItemDecoration extends RecyclerView.ItemDecoration {
    private final int bottomMargin;

    public CardItemDecoration(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the bottom is set, in the pixels passed to the constructor. The last card gets the
        // gap too, since no position is checked.
        outRect.bottom = bottomMargin;
    }
}
