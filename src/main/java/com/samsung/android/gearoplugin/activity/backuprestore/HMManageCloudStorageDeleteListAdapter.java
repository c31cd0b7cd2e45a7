/*
 * Builds list rows for devices whose cloud backups are being deleted, showing each device's name,
 * last-backup time and total size. Every row starts dimmed with a progress bar. Once a caller
 * passes a device to addDeviceToDeletedList, the next redraw shows that row at full opacity with a
 * done icon. Recycled rows reuse the holder kept in the view's tag.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.BackupUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HMManageCloudStorageDeleteListAdapter extends BaseAdapter {
    public static final String TAG = "HMManageCloudStorageDeleteListAdapter";
    private Context mContext;
    private List<DeviceItem> mDeviceList;
    /**
     * Devices whose deletion is done; it starts empty, and the size passed in is only an initial
     * capacity. Lookups use contains, so matching follows DeviceItem.equals.
     */
    private List<DeviceItem> mDeleteDoneDeviceList;
    /**
     * Static and shared across instances; each constructor replaces it.
     */
    private static LayoutInflater layoutInflater = null;

    public static class BackupDeviceHolder {
        private TextView devNameandIdView;
        private TextView lastBackupTimeView;
        private TextView backupSizeView;
        private ImageView deletionDoneView;
        private View parentView;
        private SeslProgressBar deleteProgressBar;
    }

    public HMManageCloudStorageDeleteListAdapter(Context context, List<DeviceItem> backupDeviceList) {
        mDeviceList = backupDeviceList;
        mContext = context;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDeleteDoneDeviceList = new ArrayList<>(backupDeviceList.size());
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
        // A new row is inflated and its holder stored as the tag; a recycled row gets its holder
        // back from the tag, so the tag must always be a BackupDeviceHolder.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_cloud_delete_device_list, null);
            holder = new BackupDeviceHolder();
            holder.devNameandIdView = (TextView) view.findViewById(R.id.backup_device_name);
            holder.lastBackupTimeView = (TextView) view.findViewById(R.id.backup_date);
            holder.backupSizeView = (TextView) view.findViewById(R.id.deviceBackupSize);
            holder.deletionDoneView = (ImageView) view.findViewById(R.id.itemProgressDone);
            holder.deleteProgressBar = (SeslProgressBar) view.findViewById(R.id.deleteProgressBar);
            holder.parentView =  view;
            view.setTag(holder);
        } else {
            holder = (BackupDeviceHolder) view.getTag();
        }

        DeviceItem deviceItem = mDeviceList.get(position);
        holder.devNameandIdView.setText(deviceItem.mDeviceName);
        // A marquee only scrolls while the view is selected; with repeat limit -1, long names
        // scroll without end.
        holder.devNameandIdView.setSelected(true);
        holder.devNameandIdView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.devNameandIdView.setMarqueeRepeatLimit(-1);
        holder.devNameandIdView.setSingleLine(true);
        // Prefixing "" turns whatever getStringTime returns into text for setText.
        holder.lastBackupTimeView.setText(
                "" + HostManagerUtils.getStringTime(mContext, deviceItem.mTimeStamp));
        holder.backupSizeView.setText(
                BackupUtils.getBacupSizeString(deviceItem.mTotalSize));

        // Corners follow the position. For example, with 3 devices, row 0 is top-rounded, row 1 is
        // plain and row 2 is bottom-rounded; a single device is rounded on all sides.
        if (mDeviceList.size() == 1) {
            holder.parentView.setBackground(mContext.getDrawable(R.drawable.rounded_corner_shape));
        } else if (position == 0) {
            holder.parentView.setBackground(mContext.getDrawable(R.drawable.top_rounded_corner));
        } else if (position == mDeviceList.size() - 1) {
            holder.parentView.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner));
        } else {
            holder.parentView.setBackground(mContext.getDrawable(R.drawable.list_shape));
        }

        if(mDeleteDoneDeviceList != null) {
            if (mDeleteDoneDeviceList.contains(deviceItem)) {
                Log.i(TAG, "mDeleteDoneDeviceList : " + mDeleteDoneDeviceList.contains(deviceItem) + " deviceItem.mDeviceName : " + deviceItem.mDeviceName);
                // Recycled rows get their alpha reset here. Rows not yet deleted restore the
                // progress bar and hide the done icon below.
                holder.parentView.setAlpha((float) 1);
                holder.deletionDoneView.setVisibility(View.VISIBLE);
                holder.deleteProgressBar.setVisibility(View.GONE);
            } else {
                // Rows not yet deleted are drawn at 40% opacity with the progress bar showing.
                // Recycled rows need this reset because a reused view may have held a finished
                // device.
                holder.parentView.setAlpha((float) 0.4);
                holder.deletionDoneView.setVisibility(View.GONE);
                holder.deleteProgressBar.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Duplicates are ignored. The row changes only once the list redraws and getView runs again
     * for it.
     */
    public void addDeviceToDeletedList(DeviceItem deviceItem) {
        if (!mDeleteDoneDeviceList.contains(deviceItem)) {
            mDeleteDoneDeviceList.add(deviceItem);
        }
    }
}
