/*
 * Caps the list height by replacing the parent's height spec with AT_MOST the
 * app_category_recycler_view_height_3_items dimension, so the list can be shorter than that but
 * never taller.
 */
package com.samsung.android.gearoplugin.cards.discover.contentfeed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;

/**
 * RecyclerView whose measured height is limited to the height of three items.
 */
public class AppCategoryRecyclerView extends RecyclerView {

    public AppCategoryRecyclerView(Context context) {
        super(context);
    }

    public AppCategoryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCategoryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int heightMode = MeasureSpec.AT_MOST;
        int recyclerViewHeight = getContext().getResources().getDimensionPixelSize(R.dimen.app_category_recycler_view_height_3_items);

        // The incoming heightSpec is discarded, so an EXACTLY or larger spec from the parent has
        // no effect; the width spec is passed through unchanged.
        heightSpec = MeasureSpec.makeMeasureSpec(recyclerViewHeight, heightMode);

        super.onMeasure(widthSpec, heightSpec);

    }
}
