/*
 * Backs a list of backup source devices, one row per DeviceItem, showing a display name, the last
 * backup time and a check mark on the selected row. Names that start with "SM" are mapped to one
 * of two model-family labels by prefix, and the raw name is appended unless that family appears
 * exactly once in the counts built by setCDRDeviceList. Those counts are static, so they are
 * shared by every adapter instance and are reset only by the constructor. For labels to be chosen
 * correctly, setCDRDeviceList should run after construction and before rows are drawn.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BackupDeviceListAdapter extends BaseAdapter {

    public static final String TAG = "[R]" + "BackupDeviceListAdapter";
    /**
     * Static, so every adapter instance shares it; each constructor that gets a non-null context
     * overwrites it.
     */
    private static LayoutInflater layoutInflater = null;
    private List<DeviceItem> mDeviceList;
    private Context mContext;
    private int mSelectedIndex;
    /**
     * Per-family tallies filled by setCDRDeviceList and read by getView. A value of exactly 1
     * means the bare family label is enough to tell that device apart.
     */
    private static int GearS2count = 0;
    private static int GearS3count = 0;
    private ArrayList<String> CDRDeviceList;

    /**
     * idx is the position that gets the check mark and primary colour. With a null context the
     * constructor returns early, so the inflater and the counters keep whatever values they
     * already had.
     */
    public BackupDeviceListAdapter(Context context, List<DeviceItem> backupDevices, int idx) {
        mDeviceList = backupDevices;
        mContext = context;
        if (mContext == null) {
            Log.i(TAG, "BackupDeviceListAdapter context is null!!");
            return;
        }
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedIndex = idx;
        GearS2count = 0;
        GearS3count = 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View deviceView = convertView;
        BackupDeviceHolder holder;
        // The default text colours are read right after inflation, before any highlight is
        // applied, so the unselected branch can restore them on a recycled view.
        if (convertView == null) {
            deviceView = layoutInflater.inflate(R.layout.item_device_list, null);
            holder = new BackupDeviceHolder();
            holder.devNameandIdView = (TextView) deviceView.findViewById(R.id.backup_dev_name);
            holder.lastBackupTimeView = (TextView) deviceView.findViewById(R.id.last_backup_time);
            holder.selectedDeviceImage = (ImageView) deviceView.findViewById(R.id.select_backup_device);
            holder.defaultNameColors = holder.devNameandIdView.getTextColors();
            holder.defaultTimeColors = holder.lastBackupTimeView.getTextColors();
            deviceView.setTag(holder);
            deviceView.setBackgroundResource(R.color.bnr_popup_bg);
        } else {
            holder = (BackupDeviceHolder) deviceView.getTag();
        }

        DeviceItem devItem = mDeviceList.get(position);
        String deviceId = devItem.mDeviceName;
        // Worked case: "SM-R770" matches the SM-R77 prefix and gets the first label, while any
        // other "SM" name such as "SM-R720" gets the second. A name that does not start with "SM"
        // is shown unchanged.
        if(devItem.mDeviceName.startsWith("SM"))
	{
            if(devItem.mDeviceName.startsWith("SM-R76") || devItem.mDeviceName.startsWith("SM-R77"))
	            deviceId = " Gear S3";
            else
                    deviceId = " Gear S2";

            // The label constants carry a leading space, and trimming it here lets the
            // equalsIgnoreCase checks below match.
            deviceId = deviceId.trim();
            Log.i(TAG, "getView gearName : " + deviceId +" GearS3count : "+GearS3count +" GearS2count : "+GearS2count);
            if(deviceId.equalsIgnoreCase("Gear S3") && GearS3count==1)
            {
                Log.i(TAG, "getView only 1 S3");
                holder.devNameandIdView.setText(deviceId);
            }
            else if(deviceId.equalsIgnoreCase("Gear S2") && GearS2count==1)
            {
                Log.i(TAG, "getView only 1 S2");
                holder.devNameandIdView.setText(deviceId);
            }
            else
            {
                // Used when the family count is 0 or above 1. For example, two SM-R77x units each
                // show the family label followed by "(SM-R770)" or the other raw name, so the rows
                // stay distinguishable.
                holder.devNameandIdView.setText(deviceId + "("+devItem.mDeviceName+")");
            }
	}
	else
	{
		holder.devNameandIdView.setText(devItem.mDeviceName);
	}
            holder.lastBackupTimeView.setText(HostManagerUtils.getStringTime(mContext, devItem.mTimeStamp));
        // Other rows hide the check icon and get their original text colours back, so recycled
        // views do not keep the highlight colour.
        if (mSelectedIndex == position) {
            holder.selectedDeviceImage.setImageDrawable(mContext.getDrawable(R.drawable.bottom_bar_check));
            holder.selectedDeviceImage.setVisibility(View.VISIBLE);
            holder.devNameandIdView.setTextColor(mContext.getResources().getColor(R.color.gm_color_primary));
            holder.lastBackupTimeView.setTextColor(mContext.getResources().getColor(R.color.gm_color_primary));
        } else {
            holder.selectedDeviceImage.setVisibility(View.INVISIBLE);
            holder.devNameandIdView.setTextColor(holder.defaultNameColors);
            holder.lastBackupTimeView.setTextColor(holder.defaultTimeColors);
        }

        // Extra padding applies only when the SharedCommonUtils vendor check returns false and the
        // API level is at least 21.
        if (!SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setMainPadding(deviceView);
        }

        return deviceView;
    }

    public void setMainPadding(View view) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // Converts dp to pixels. At a density of 2.0 this gives a left padding of 40 px and a
        // right padding of 48 px. The layout must contain a RelativeLayout with id main_layout.
        int left = Math.round((metrics.density * 20));
        int right = Math.round((metrics.density * 24));
        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        mainLayout.setPadding(left, 0, right, 0);
    }

    public static class BackupDeviceHolder {
        private TextView devNameandIdView;
        private TextView lastBackupTimeView;
        private ImageView selectedDeviceImage;
        private ColorStateList defaultNameColors;
        private ColorStateList defaultTimeColors;
    }

    /**
     * Adds to the static counters without clearing them, so a second call with the same list
     * doubles every count. The prefix test here must stay the same as the one in getView, or a
     * device's family would be counted under one label and displayed under the other.
     */
    public void setCDRDeviceList(ArrayList<String> CDRDeviceListCount) {
        CDRDeviceList = CDRDeviceListCount;
        Log.i(TAG, "setCDRDeviceList before GearS3count : "+GearS3count +" GearS2count : "+GearS2count);
	for(String deviceId:CDRDeviceList)
        {
            if(deviceId.startsWith("SM-R76") || deviceId.startsWith("SM-R77"))
	            GearS3count++;
	    else
			GearS2count++;
        }
        Log.i(TAG, "setCDRDeviceList GearS3count : "+GearS3count +" GearS2count : "+GearS2count);
    }
}
