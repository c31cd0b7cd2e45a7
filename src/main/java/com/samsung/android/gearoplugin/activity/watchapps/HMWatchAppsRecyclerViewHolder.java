/*
 * Holds the views of one watch-app list row and, for item rows, starts a drag in HMWatchAppsLayout
 * as soon as the drag handle is pressed.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;

public class HMWatchAppsRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
    /**
     * View types returned by the adapter: 0 for the header at position 0, 1 for app rows.
     */
    public static int TYPE_HEADER = 0;
    public static int TYPE_ITEM = 1;
    public ImageView appImage;
    public TextView appName;
    public ImageView downloadAppImage;
    private HMWatchAppsLayout mHMWatchAppsLayout;
    public ImageView dragHandleImage;

    public HMWatchAppsRecyclerViewHolder(View view, HMWatchAppsLayout activity, int viewType) {
        super(view);
        this.mHMWatchAppsLayout = activity;
        this.appImage = (ImageView) view.findViewById(R.id.watchapp_icon);
        this.downloadAppImage = (ImageView) view.findViewById(R.id.watchapp_icon_downloaded);
        this.appName = (TextView) view.findViewById(R.id.watchapp_name);
        // Header rows get no drag handle, so dragHandleImage stays null for them.
        if (viewType == TYPE_ITEM) {
            this.dragHandleImage = (ImageView) view.findViewById(R.id.drag_handle);
            this.dragHandleImage.setOnTouchListener(this);
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN; returning false leaves the event unconsumed.
        if (MotionEventCompat.getActionMasked(event) == 0) {
            this.mHMWatchAppsLayout.onStartDrag(this);
        }
        return false;
    }
}
