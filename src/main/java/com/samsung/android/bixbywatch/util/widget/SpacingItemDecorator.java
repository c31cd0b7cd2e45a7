/*
 * Puts a fixed vertical gap above every list item except the first, so gaps fall only between
 * neighbours; the dp value becomes pixels once, at construction.
 */
package com.samsung.android.bixbywatch.util.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.util.UiUtil;

/**
 * Leaves the given space (in dp) between neighbouring items of a list.
 */
public class SpacingItemDecorator extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecorator(Context context, int spacingDp) {
        spacing = UiUtil.convertDpToPx(context, spacingDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Position 0 gets no offset, and so does a view whose adapter position is unknown
        // (NO_POSITION, -1).
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacing;
        }
    }
}
