/*
 * Turns a list of PermissionItem into dialog rows, each showing the item's icon when it has one
 * and always its label. The adapter keeps the caller's list object itself, so later edits to that
 * list change what the rows show.
 */
package com.samsung.android.gearoplugin.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

import java.util.ArrayList;

/** Rows of the permission dialog: one icon and label per permission group. */
public class PermissionListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<PermissionItem> mItems;

    public PermissionListAdapter(Context context, ArrayList<PermissionItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public PermissionItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list is reordered or items
        // are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is, and a new row is inflated only when none is offered.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.permission_list_adapter_item, parent, false);
        }
        PermissionItem item = mItems.get(position);
        ImageView icon = view.findViewById(R.id.permission_item_icon);
        // A recycled row may have shown an icon before, so a null icon must hide the view with
        // GONE. GONE also removes the icon's space from the layout.
        if (item.icon != null) {
            icon.setImageDrawable(item.icon);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.permission_item_title)).setText(item.text);
        return view;
    }
}
