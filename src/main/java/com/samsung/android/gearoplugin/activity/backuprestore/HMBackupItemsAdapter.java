/*
 * Binds a list of backup items to rows that show a scrolling name, a status line, the backup size
 * and a switch. The switch state of each row comes from selectedList, which is indexed like the
 * item list and starts with every entry true. Its length and the length of the holder array are
 * fixed from the list size when the adapter is built, so the list must keep that size. getView
 * picks the status text from each item's stage and status, falling back to the last backup time or
 * the no-history text.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.BackupUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

import java.util.List;

public class HMBackupItemsAdapter extends BaseAdapter {

    Context mContext;
    List<BackupItem> mBackupItems;
    /**
     * Public so that callers can read or set the selection. Index i belongs to
     * mBackupItems.get(i), and getView only reads it to set the switch.
     */
    public boolean [] selectedList;
    /**
     * One per adapter, taken from the context it was built with.
     */
    private LayoutInflater layoutInflater = null;
    private final static String TAG = "HMBackupItemsAdapter";
    /**
     * Stores the holder last bound at each position. Recycled rows reuse holders, so the same
     * holder object can be stored at more than one index.
     */
    private BackupAppHolder[] mBackupAppHolder;

    @Override
    public int getCount() {
        return mBackupItems.size();
    }

    public HMBackupItemsAdapter(Context context, List<BackupItem> appslist) {
        mBackupItems = appslist;
        mContext = context;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The length is taken once here; items added to the list later would fall outside both
        // arrays in getView.
        selectedList = new boolean[mBackupItems.size()];
        mBackupAppHolder = new BackupAppHolder[mBackupItems.size()];
        initializeSelectedList();
    }

    /**
     * Every item starts selected, for example three items give {true, true, true}.
     */
    private void initializeSelectedList() {
        for(int index=0; index < selectedList.length; index++) {
            selectedList[index] = true;
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BackupAppHolder holder;
        // A new row is inflated and its views are cached in a holder only when no recycled view is
        // passed in; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_backup_list, null);

            holder = new BackupAppHolder() ;
            holder.backupAppName = (TextView) convertView.findViewById(R.id.backup_app_name);
            holder.appBackupStatus = (TextView) convertView.findViewById(R.id.backup_state);
            holder.appBackupSize = (TextView) convertView.findViewById(R.id.backup_size);
            holder.selectSwitch = (Switch) convertView.findViewById(R.id.switch_btn);
            convertView.setTag(holder);

        } else {
            holder = (BackupAppHolder) convertView.getTag();
        }
        Log.i(TAG, "getView name : " + holder.backupAppName);
        mBackupAppHolder[position] = holder;
        BackupItem bckupItem = mBackupItems.get(position);
        holder.backupAppName.setText(BackupUtils.getDisplayString(mContext, bckupItem.itemName));
        // The TextView must be selected for the marquee to run, and a repeat limit of -1 makes it
        // scroll without end.
        holder.backupAppName.setSelected(true);
        holder.backupAppName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.backupAppName.setMarqueeRepeatLimit(-1);
        holder.backupAppName.setSingleLine(true);

        String lastBackupString;
        // A timestamp of 0 or less means the item was never backed up, so the no-history text is
        // used; a positive timestamp is formatted into the last-backed-up string.
        if (bckupItem.lastBackupTimeStamp > 0) {
            lastBackupString = mContext.getResources().getString(R.string.status_last_backedup, HostManagerUtils.getStringTime(mContext, bckupItem.lastBackupTimeStamp));
        } else {
            lastBackupString = mContext.getResources().getString(R.string.no_backup_history);
        }

        Log.i(TAG, bckupItem.itemName + " stage=" + bckupItem.stage + " status=" + bckupItem.status);
        // Stage 101, and any stage not matched below, shows only the last-backup line.
        if (bckupItem.stage == 101) {
            holder.appBackupStatus.setText(lastBackupString);
        } else if (bckupItem.stage == 102) {
            // A null status at stage 102 is shown as preparing, like any unknown status.
            if (bckupItem.status != null) {
                if (bckupItem.status.equalsIgnoreCase("success")
                        || bckupItem.status.equalsIgnoreCase("finished")) {
                    holder.appBackupStatus.setText(lastBackupString);
                } else if (bckupItem.status.equalsIgnoreCase("progressing")) {
                    // Progress at 0 or below reads as preparing; for example 45 shows the progress
                    // string with 45.
                    if (bckupItem.percentage <= 0) {
                        holder.appBackupStatus.setText(mContext.getResources().getString(R.string.bnr_preparing));
                    } else {
                        holder.appBackupStatus.setText(mContext.getResources().getString(R.string.status_backingup_progress_watch, new Integer(bckupItem.percentage)));
                    }
                } else if (bckupItem.status.equalsIgnoreCase("failed")) {
                    holder.appBackupStatus.setText(mContext.getResources().getString(R.string.status_couldnt_backup_data));
                } else {
                    holder.appBackupStatus.setText(mContext.getResources().getText(R.string.bnr_preparing));
                }
            } else {
                holder.appBackupStatus.setText(mContext.getResources().getText(R.string.bnr_preparing));
            }
        } else if (bckupItem.stage == 104) {

            // At stage 104, success, finished and cancel all show the last-backup line; any other
            // status shows the could-not-back-up message. Status is compared ignoring case.
            if (bckupItem.status.equalsIgnoreCase("success")
                    || bckupItem.status.equalsIgnoreCase("finished")) {
                holder.appBackupStatus.setText(lastBackupString);
            } else if (bckupItem.status.equalsIgnoreCase("cancel")) {
                holder.appBackupStatus.setText(lastBackupString);
            } else {
                holder.appBackupStatus.setText(mContext.getResources().getString(R.string.status_couldnt_backup_data));
            }
        } else if (bckupItem.stage == 103) {
            Log.i(TAG, "inside cancel started");
            // "success" and "finished" show the last backup; any other status shows canceling.
            if (!bckupItem.status.equalsIgnoreCase("success")
                    && !bckupItem.status.equalsIgnoreCase("finished")) {
                holder.appBackupStatus.setText(mContext.getResources().getString(R.string.status_canceling_backup));
            } else {
                holder.appBackupStatus.setText(lastBackupString);
            }
        } else {
            holder.appBackupStatus.setText(lastBackupString);
        }

        /* App size*/
        String appSizeStr = BackupUtils.getBacupSizeString(bckupItem.backupSize);
        holder.appBackupSize.setText(appSizeStr);

        /** Settting switch toggle state */
        holder.selectSwitch.setOnCheckedChangeListener(null);
        // Clearing the listener first keeps a listener left on a recycled switch from firing when
        // this row's state is set.
        holder.selectSwitch.setChecked(selectedList[position]);

        /**
         * Reading toggle state for a11y
         */
        String switchStatus = selectedList[position] ? "On" : "Off";
        // Gives the whole row one description for accessibility, for example "Contacts, On,
        // Switch", built from selectedList and not from the switch itself.
        convertView.setContentDescription(holder.backupAppName.getText() + ", "  + switchStatus + ", Switch");

        holder.backupAppName.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.appBackupStatus.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.appBackupSize.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return mBackupItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the ID, so IDs are not stable if the list's order changes.
        return  position;
    }

    /**
     * Caches a row's views in the row's tag so that recycled rows skip the findViewById calls.
     */
    public static class BackupAppHolder {
        TextView backupAppName;
        TextView appBackupStatus;
        TextView appBackupSize;
        Switch selectSwitch;
    }

}
