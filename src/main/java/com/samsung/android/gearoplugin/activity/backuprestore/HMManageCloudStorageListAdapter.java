/*
 * Lists backed-up cloud devices, with an optional checkbox on each row for choosing devices to
 * delete. Selection is kept in the public selectedList array, one flag per position, and the
 * public selectionEnabled flag decides whether the checkboxes show. Rows are recycled through a
 * holder stored as the view's tag and refreshed from these fields on every getView call, so
 * changes to them appear once rows are drawn again.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.BackupUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

import java.util.List;

public class HMManageCloudStorageListAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeviceItem> mDeviceList;
    private static LayoutInflater layoutInflater = null;
    /**
     * Sized from the device list at construction, all false. getView indexes it by position, so
     * its length must cover the list.
     */
    public boolean selectedList[];
    public int mSelectedIndex = -1;
    /**
     * Read on each getView call to show or hide the checkbox of the row being drawn.
     */
    public boolean selectionEnabled = false;

    public static class BackupDeviceHolder {
        private TextView devNameandIdView;
        private TextView lastBackupTimeView;
        private TextView backupSizeView;
        private CheckBox selectToDeleteView;
        public LinearLayout deviceListLayout;
        private View parentView;
    }

    public HMManageCloudStorageListAdapter(Context context, List<DeviceItem> backupDeviceList) {
        mDeviceList = backupDeviceList;
        mContext = context;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedList = new boolean[mDeviceList.size()];
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        BackupDeviceHolder holder = null;
        // A new row is inflated and tagged with its holder only when nothing is recycled;
        // otherwise the saved holder is reused.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_cloud_device_list, null);
            holder = new BackupDeviceHolder();
            holder.devNameandIdView = (TextView) view.findViewById(R.id.backup_device_name);
            holder.lastBackupTimeView = (TextView) view.findViewById(R.id.backup_date);
            holder.backupSizeView = (TextView) view.findViewById(R.id.deviceBackupSize);
            holder.selectToDeleteView = (CheckBox) view.findViewById(R.id.item_checkbox);
            holder.parentView =  view;
            view.setTag(holder);
        } else {
            holder = (BackupDeviceHolder) view.getTag();
        }

        DeviceItem deviceItem = mDeviceList.get(position);
        holder.devNameandIdView.setText(deviceItem.mDeviceName);
        holder.devNameandIdView.setSelected(true);
        // Marquee on a single line with a repeat limit of -1 keeps long names scrolling
        // indefinitely while the view is selected.
        holder.devNameandIdView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.devNameandIdView.setMarqueeRepeatLimit(-1);
        holder.devNameandIdView.setSingleLine(true);
        holder.lastBackupTimeView.setText(
                "" + HostManagerUtils.getStringTime(mContext, deviceItem.mTimeStamp));
        holder.backupSizeView.setText(
                BackupUtils.getBacupSizeString(deviceItem.mTotalSize));
        if (selectionEnabled) {
            holder.selectToDeleteView.setVisibility(View.VISIBLE);

        } else {
            holder.selectToDeleteView.setVisibility(View.GONE);
        }

        // The checkbox reflects the flag whether or not it is visible.
        holder.selectToDeleteView.setChecked(selectedList[position]);
        if (selectedList[position]) {
            // parentView is this same row view, so the drawable or color set just below is the
            // background that remains.
            view.setBackgroundResource(R.color.list_selected_color);
            // A selected last or only row gets the rounded selected drawable; any other selected
            // row gets the flat selected color.
            if ((mDeviceList.size() == 1) || (position == mDeviceList.size() - 1)) {
                holder.parentView.setBackground(
                        mContext.getDrawable(R.drawable.bnr_delete_selected_item_bg));
            } else {
                holder.parentView.setBackgroundColor(
                        mContext.getResources().getColor(R.color.bnr_selected_item_bg_color));
            }
        } else {
            view.setBackgroundResource(0);
            // Unselected rows: an only row or the last row gets bottom-rounded corners. For three
            // devices, rows 0 and 1 get the plain ripple and row 2 gets the bottom-rounded ripple.
            if (mDeviceList.size() == 1) {
                holder.parentView.setBackground(
                        mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
            } else if (position == 0) {
                holder.parentView.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
            } else if (position == mDeviceList.size() - 1) {
                holder.parentView.setBackground(
                        mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
            } else {
                holder.parentView.setBackground(
                        mContext.getDrawable(R.drawable.list_ripple_effect));
            }
        }
        return view;
    }
}
