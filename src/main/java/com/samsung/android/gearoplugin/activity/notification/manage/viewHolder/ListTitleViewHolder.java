/*
 * Holds the section-title row of the RecyclerView list, looking up its TextView once when the
 * holder is built so callers can fill it through getTitleView.
 */
package com.samsung.android.gearoplugin.activity.notification.manage.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

public class ListTitleViewHolder extends RecyclerView.ViewHolder {
    private TextView title;

    public ListTitleViewHolder(View itemView) {
        super(itemView);
        this.title = (TextView) itemView.findViewById(R.id.title);
    }

    public TextView getTitleView() {
        return title;
    }
}
