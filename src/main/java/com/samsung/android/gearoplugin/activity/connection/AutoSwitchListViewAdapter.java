/*
 * Fills a list with the devices taking part in auto switch. Each row comes from
 * auto_switch_list_item and shows an icon for the device type, the device name, and a connected or
 * disconnected label. The adapter keeps the caller's list as given and reads it on every call.
 */
package com.samsung.android.gearoplugin.activity.connection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

import java.util.List;

/** The devices that take part in auto switch: name, kind (watch or fit) and whether connected. */
public class AutoSwitchListViewAdapter extends BaseAdapter {

    public enum DeviceType {
        WATCH, FIT
    }

    public static class AutoSwitchItem {
        public final String mName;
        public final boolean mIsConnected;
        public final DeviceType mDeviceType;

        public AutoSwitchItem(String name, boolean isConnected, DeviceType deviceType) {
            mName = name;
            mIsConnected = isConnected;
            mDeviceType = deviceType;
        }
    }

    private final Context mContext;
    private final List<AutoSwitchItem> mItems;

    public AutoSwitchListViewAdapter(Context context, List<AutoSwitchItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return mItems.size();
    }

    @Override
    public AutoSwitchItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so it must have come from the same layout.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.auto_switch_list_item, parent, false);
        AutoSwitchItem item = getItem(position);
        ImageView icon = view.findViewById(R.id.auto_switch_device_icon);
        TextView name = view.findViewById(R.id.auto_switch_device_name);
        TextView status = view.findViewById(R.id.auto_switch_device_status);
        // Every type other than WATCH, null included, gets the fit icon.
        icon.setImageResource(item.mDeviceType == DeviceType.WATCH
                ? R.drawable.auto_switch_device_watch : R.drawable.auto_switch_device_fit);
        name.setText(item.mName);
        // The label is set from a string resource id, not from text.
        status.setText(item.mIsConnected ? R.string.auto_switch_connected : R.string.auto_switch_disconnected);
        return view;
    }
}
