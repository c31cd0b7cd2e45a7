/*
 * Spaces list items by tag instead of drawing lines. Sub-headers, the favorite item and the last
 * item get no gap; every other item gets a bottom gap equal to the divider height dimension.
 */
package com.samsung.android.weather.app.locations.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.R;

public class WXLocationsDividerItemDeco extends DividerItemDecoration {
    public WXLocationsDividerItemDeco(Context context, int orientation, int header, int footer) {
        super(context, orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The tag must be a String or null; any other tag type throws ClassCastException at the
        // cast.
        String viewType = "";
        if (view.getTag() != null) {
            viewType = (String) view.getTag();
        }

        // An untagged view has an empty type, so it falls to the else branch and receives the gap.
        if (!TextUtils.isEmpty(viewType) && ("SUB_HEADER_FAVORITE_LOCATION".equals(viewType)
                || "SUB_HEADER_OTHER_LOCATIONS".equals(viewType)
                || "FAVORITE_LOCATION".equals(viewType)
        )
                || "LAST_LOCATION".equals(viewType)) {
            outRect.top = 0;
            outRect.bottom = 0;
        } else {
            outRect.top = 0;
            outRect.bottom = parent.getContext().getResources().getDimensionPixelSize(R.dimen.locations_item_divider_height);
        }
    }

    /**
     * Drawing is suppressed, so the gap from getItemOffsets shows the background behind it rather
     * than a divider line.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }
}
