/*
 * Gives every RecyclerView item the same fixed margins on all four sides.
 */
package com.samsung.android.gearoplugin.activity.mirroring.quicksettings;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class QuickPanelItemDecorator extends RecyclerView.ItemDecoration {
    private int bottom;
    private int left;
    private int right;
    private int top;

    public QuickPanelItemDecorator() {
    }

    /**
     * Arguments are in dp and converted to pixels once here; the no-argument constructor leaves
     * all four at zero, so items get no extra space.
     */
    public QuickPanelItemDecorator(Context context, int left, int top, int right, int bottom) {
        this.left = HostManagerUtils.convertDpToPx(context, left);
        this.top = HostManagerUtils.convertDpToPx(context, top);
        this.right = HostManagerUtils.convertDpToPx(context, right);
        this.bottom = HostManagerUtils.convertDpToPx(context, bottom);
    }

    /**
     * Writes the stored pixel offsets into outRect for each item, whatever its position.
     */
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = this.left;
        outRect.top = this.top;
        outRect.right = this.right;
        outRect.bottom = this.bottom;
    }
}
