/*
 * An app-list row holder that sets up its views through the parent constructor and then paints its
 * container with the black app-list background drawable.
 */
package com.samsung.android.gearoplugin.activity.notification.common.viewHolder;

import android.content.Context;
import android.view.View;

import com.samsung.android.gearoplugin.R;

public class FirstItemViewHolder extends AppListViewHolder {
    public FirstItemViewHolder(Context context, View view) {
        super(context, view);
        getContainer().setBackground(context.getDrawable(R.drawable.applist_background_black));
    }
}
