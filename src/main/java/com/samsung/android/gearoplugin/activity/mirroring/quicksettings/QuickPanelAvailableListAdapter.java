/*
 * Lists the quick settings that can still be added to the panel, kept sorted by name, and takes
 * part in drag-and-drop. Each real item's long click is handled by QuickPanelLongClickHandler,
 * while placeholder items are inert. The drag handler changes the list through removeItem, addItem
 * and getItemPositionByName, and it sends the notify calls itself.
 */
package com.samsung.android.gearoplugin.activity.mirroring.quicksettings;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.mirroring.quicksettings.utils.QuickPanelAccessibility;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuickPanelAvailableListAdapter extends RecyclerView.Adapter<QuickPanelAvailableListAdapter.QuickPanelRecyclerViewHolder> {
    private static final String TAG = QuickPanelAvailableListAdapter.class.getSimpleName();
    QuickPanelFragment fragment;
    Context mContext;
    private List<QuickSetting> mList;

    /**
     * The list is stored by reference and sorted in place, so the caller's list object also ends
     * up in name order.
     */
    public QuickPanelAvailableListAdapter(QuickPanelFragment fragment, Context context, List<QuickSetting> list) {
        this.fragment = fragment;
        this.mContext = context;
        this.mList = list;
        if (list.size() > 0) {
            Collections.sort(this.mList, new Comparator<QuickSetting>() {
                public int compare(QuickSetting obj1, QuickSetting obj2) {
                    return obj1.getName().compareTo(obj2.getName());
                }
            });
        }
    }

    /**
     * removeItem and addItem change only the backing list. Callers must send the matching notify
     * call before RecyclerView redraws.
     */
    public void removeItem(int position) {
        this.mList.remove(position);
    }

    public void addItem(int position, QuickSetting item) {
        this.mList.add(position, item);
    }

    public QuickSetting getItem(int position) {
        return this.mList.get(position);
    }

    public QuickPanelRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuickPanelRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_panel_available_item, parent, false));
    }

    /**
     * A placeholder row gets the placeholder icon and has its long click and accessibility
     * delegate cleared, because its holder may be recycled from a real item that set them. A real
     * item gets its drawable, a long-click handler tagged available_item, and talkback text for
     * the move action.
     */
    public void onBindViewHolder(QuickPanelRecyclerViewHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder");
        QuickSetting quickSetting = this.mList.get(position);
        if (quickSetting != null) {
            if (quickSetting.getType() == QuickSetting.Type.Placeholder) {
                holder.title.setText(this.mList.get(position).getName());
                holder.icon.setImageResource(R.drawable.quick_panel_available_item_placeholder);
                holder.body.setOnLongClickListener(null);
                holder.body.setLongClickable(false);
                holder.body.setAccessibilityDelegate(null);
                return;
            }
            holder.icon.setImageDrawable(this.mList.get(position).getDrawable());
            holder.title.setText(this.mList.get(position).getName());
            holder.body.setOnLongClickListener(new QuickPanelLongClickHandler(this.fragment, this.mList.get(position), "available_item"));
            QuickPanelAccessibility.updateCommonViewOnlyLongClickTalkback(holder.body, this.mContext.getResources().getString(R.string.quick_panel_move_button));
        }
    }

    public int getItemCount() {
        return this.mList.size();
    }

    public static class QuickPanelRecyclerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout body;
        public ImageView icon;
        public TextView title;

        public QuickPanelRecyclerViewHolder(View view) {
            super(view);
            this.body = (LinearLayout) view.findViewById(R.id.root);
            this.icon = (ImageView) view.findViewById(R.id.iconApp);
            this.title = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * Replaces the contents with the given list, sorts again by name, and redraws every row.
     */
    public void addAll(List<QuickSetting> list) {
        this.mList.clear();
        this.mList.addAll(list);
        if (this.mList.size() > 0) {
            Collections.sort(this.mList, new Comparator<QuickSetting>() {
                public int compare(QuickSetting obj1, QuickSetting obj2) {
                    return obj1.getName().compareTo(obj2.getName());
                }
            });
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first item whose name matches, or -1 when none does. For example,
     * with items Alarm, Bluetooth and Wi-Fi, the name Bluetooth gives 1.
     */
    public int getItemPositionByName(String name) {
        int position = 0;
        for (QuickSetting s : this.mList) {
            if (s.getName().equals(name)) {
                return position;
            }
            position++;
        }
        return -1;
    }
}
