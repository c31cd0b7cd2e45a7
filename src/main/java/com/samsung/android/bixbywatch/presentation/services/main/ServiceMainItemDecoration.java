/*
 * Spaces the capsule grid with padding on each cell instead of item offsets. getItemOffsets clears
 * outRect, so RecyclerView reserves no extra space. It then sets the child's own padding from its
 * span index and adapter position. It works only with StaggeredGridLayoutManager, whose types it
 * casts.
 */
package com.samsung.android.bixbywatch.presentation.services.main;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.samsung.android.bixbywatch.R;

public class ServiceMainItemDecoration extends RecyclerView.ItemDecoration {


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        Resources res = parent.getResources();

        RecyclerView.Adapter adapter = parent.getAdapter();
        int spanCount = ((StaggeredGridLayoutManager)parent.getLayoutManager()).getSpanCount();
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        int totalItemCount = adapter.getItemCount();
        // Returns RecyclerView.NO_POSITION (-1) for a view without an adapter position, and that
        // value counts as first-row.
        int itemPosition = parent.getChildAdapterPosition(view);

        // Cleared after the super call so that the spacing comes only from the padding set below.
        outRect.setEmpty();

        applyCapsuleListDecoration(view, res, itemPosition, totalItemCount, spanCount, spanIndex);
    }

    // Spacing is applied as padding; items on the left, top and bottom edges get a double margin.
    private void applyCapsuleListDecoration(View child, Resources res, int position, int itemCount, int spanCount, int spanIndex) {
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams();

        int margin = res.getDimensionPixelSize(R.dimen.service_capsule_list_inner_margin);
        // With margin m, 2 spans and 5 items: position 0 gets left 2m and top 2m. Positions 3 and
        // 4 have itemCount - position of 2 and 1, both within spanCount, so each gets bottom 2m.
        // Right padding is always 0.
        int left = (spanIndex == 0) ? margin+margin : margin;
        int top = (position < spanCount) ? margin+margin : margin;
        int bottom = (itemCount - position) <= spanCount ? margin+margin : margin;

        child.setPadding(left, top, 0, bottom);
    }
}
