/*
 * Supplies one list row per backup item, showing either a selectable list or, while a backup or
 * restore runs, per-item progress. Each getView call inflates a new row and fills it from the
 * BackupItem at that position: name, icon, last backup time and size. The shared fields
 * selectedList, resotreLayoutState, startIndex and endIndex, set by callers through the setters,
 * decide which rows appear, which controls they show and where dividers are hidden. In any
 * non-idle state, positions not marked in selectedList get an empty placeholder row. The item's
 * status string ("SUCCESS", "failed" or "finished", compared case-insensitively) picks the
 * progress icon and text.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.BackupUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

import java.util.List;

public class OOBERestoreItemsAdapter extends BaseAdapter{

    /**
     * Static, so every instance shares one inflater, and each constructor call replaces it with
     * one taken from its own context.
     */
    private static LayoutInflater layoutInflater = null;

    /**
     * getView treats any value other than BNR_STATE_IDLE as a progress layout; only
     * BNR_STATE_BACKING_UP picks the backup texts, and every other non-idle value gets the restore
     * texts.
     */
    public static final int BNR_STATE_IDLE = 0;
    public static final int BNR_STATE_RESTORING = 1;
    public static final int BNR_STATE_BACKING_UP = 3;

    private static String TAG = "OOBERestoreItemsAdapter";

    private List<BackupItem> mBackupItems;
    private Context mContext;
    private boolean mIsOOBE;

    /**
     * Read on every getView call, so a new state takes effect for rows built after
     * setResotreLayoutState.
     */
    private int resotreLayoutState = BNR_STATE_IDLE;

    /**
     * One flag per item, matched by index to mBackupItems; it must have at least getCount()
     * entries, or getView throws ArrayIndexOutOfBoundsException.
     */
    public boolean[] selectedList;
    private boolean setWhileRefreshing = false;

    /**
     * Used only in non-idle states to place dividers: none on any row when the two are equal, none
     * at endIndex, and a divider on every other row. Both stay -1 until the setters run.
     */
    private int startIndex = -1;
    private int endIndex = -1;
    /**
     * Starts with every flag false, so no item is selected until the caller marks one or replaces
     * the array.
     */
    public OOBERestoreItemsAdapter(Context context, List<BackupItem> backupItems, boolean isOOBE) {

        mBackupItems = backupItems;
        mContext = context;
        layoutInflater =  (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedList = new boolean[mBackupItems.size()];
        mIsOOBE = isOOBE;
    }

    @Override
    public int getCount() {
        return mBackupItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mBackupItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BackupAppHolder holder;
        Log.i(TAG, "getView() - called for position: " + position);

        // During backup or restore, only selected items appear; other positions get an empty
        // layout, so the list keeps its count without showing them.
        if (resotreLayoutState != BNR_STATE_IDLE) {
            if(!selectedList[position]) {
                Log.i(TAG, "getView() - not selected position: " + position);
                convertView =  layoutInflater.inflate(R.layout.item_device_null_item, null);
                return convertView;
            }
        }
        // convertView is ignored and a new row is inflated on every call, so no state from an
        // earlier row carries over.
        convertView =  layoutInflater.inflate(R.layout.item_device_backedup_list, null);
        holder = new BackupAppHolder();

        holder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
        holder.backupAppName = (TextView) convertView.findViewById(R.id.backup_app_name);
        holder.appBackupStatus = (TextView) convertView.findViewById(R.id.backup_state);
        holder.appBackupSize = (TextView) convertView.findViewById(R.id.backup_size);
        holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
        holder.itemIcon = (ImageView) convertView.findViewById(R.id.item_image);
        holder.restoreProgressContainer = (RelativeLayout) convertView.findViewById(R.id.item_progress_container);
        holder.checkIconSeparator = convertView.findViewById(R.id.check_icon_separator);
        holder.itemProgressIcon = (ImageView) convertView.findViewById(R.id.item_progress_icon);
        holder.restoreProgressBar = (ProgressBar) convertView.findViewById(R.id.restore_progressbar);
        holder.backupListLayout = (RelativeLayout) convertView.findViewById(R.id.item_all_layout);
        RelativeLayout backupItemDivider = (RelativeLayout) convertView.findViewById(R.id.backup_item_divider);

        BackupItem item = mBackupItems.get(position);

        holder.backupAppName.setText(BackupUtils.getDisplayString(mContext, item.itemName));
        holder.itemIcon.setImageResource(BackupUtils.getItemIcon(mContext, item.itemName));
        String status;
        // A timestamp of 0 or less counts as never backed up.
        if(item.lastBackupTimeStamp > 0L) {
            status = mContext.getResources().getString(R.string.status_last_backedup,
                    HostManagerUtils.getStringTime(mContext, item.lastBackupTimeStamp));
        } else {
            status = mContext.getResources().getString(R.string.no_backup_history);
        }
        holder.appBackupStatus.setText(status);

        // The combined settings item shows no size line; all other items get a formatted size.
        if(!item.itemName.equalsIgnoreCase("Settings, apps, and watch faces")) {
            String backupSizeString = BackupUtils.getBacupSizeString(item.backupSize);
            String backupSize = BackupUtils.getDisplaySubTextForApp(mContext, item.itemName, backupSizeString);
            holder.appBackupSize.setText(backupSize);
        } else {
            holder.appBackupSize.setVisibility(View.GONE);
        }
        holder.selectCheckBox.setChecked(selectedList[position]);
        String checkState;
        // Chosen here but used only at the end, as the first word of the accessibility
        // description.
        if(selectedList[position]) {
            checkState = mContext.getResources().getString(R.string.checked_tts);
        } else {
            checkState = mContext.getResources().getString(R.string.not_checked_tts);
        }

        setWhileRefreshing = true;

        holder.backupAppName.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.appBackupStatus.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.appBackupSize.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.restoreProgressBar.setProgress(item.percentage);

        Log.i(TAG, "getView() mBackupItems.size() : " + mBackupItems.size() + " position : " + position + ", resotreLayoutState: " + resotreLayoutState);
        // Idle dividers sit between rows: with three items, positions 0 and 1 show one and
        // position 2, the last, does not. A single item never gets one.
        if(resotreLayoutState == BNR_STATE_IDLE) {
            if (mBackupItems.size() == 1) {
                backupItemDivider.setVisibility(View.GONE);
            } else if (position == 0) {
                backupItemDivider.setVisibility(View.VISIBLE);
            } else if(position == (mBackupItems.size() - 1)) {
                backupItemDivider.setVisibility(View.GONE);
            } else {
                backupItemDivider.setVisibility(View.VISIBLE);
            }
        } else {
            if (startIndex == endIndex) {
                backupItemDivider.setVisibility(View.GONE);
            } else if(position == startIndex){
                backupItemDivider.setVisibility(View.VISIBLE);
            } else if ( position == endIndex) {
                backupItemDivider.setVisibility(View.GONE);
            } else {
                backupItemDivider.setVisibility(View.VISIBLE);
            }
        }

        Log.i(TAG, "itemName: " + item.itemName
                + ", status: " + item.status + ", percentage: " + item.percentage);

        // Default indent for the idle layout; the progress layouts replace it with a different
        // dimension before it is applied to the divider.
        int marginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.restore_divider_left_gap);
        if(resotreLayoutState == BNR_STATE_IDLE) {

            holder.selectCheckBox.setVisibility(View.VISIBLE);
            holder.checkIconSeparator.setVisibility(View.VISIBLE);
            holder.appBackupStatus.setVisibility(View.VISIBLE);
            holder.restoreProgressContainer.setVisibility(View.GONE);
            holder.itemProgressIcon.setVisibility(View.GONE);
            if(!item.itemName.equalsIgnoreCase("Settings, apps, and watch faces")) {
                holder.appBackupSize.setVisibility(View.VISIBLE);
            }
            // Only selected rows get a highlight; an unselected row keeps the layout's own
            // background because the view is new.
            if (selectedList[position]) {
                holder.backupListLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bnr_selected_item_bg_color));
            }
        } else {
            // The progress layouts hide the checkbox and status line and show the progress
            // container instead.
            marginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.oobe_restore_divider_left_gap);
            holder.selectCheckBox.setVisibility(View.GONE);
            holder.checkIconSeparator.setVisibility(View.GONE);
            holder.appBackupStatus.setVisibility(View.GONE);
            holder.restoreProgressContainer.setVisibility(View.VISIBLE);
            if( resotreLayoutState == BNR_STATE_BACKING_UP) {
                String progressStr = null;
                holder.appBackupSize.setVisibility(View.VISIBLE);
                // A finished backup swaps the bar for a check icon, hides the size line and shows
                // the status line again.
                if (item.status != null && item.status.equalsIgnoreCase("SUCCESS")) {
                    holder.restoreProgressBar.setVisibility(View.INVISIBLE);
                    holder.itemProgressIcon.setImageDrawable(mContext.getDrawable(R.drawable.bottom_bar_check));
                    holder.itemProgressIcon.setVisibility(View.VISIBLE);
                    holder.appBackupSize.setVisibility(View.GONE);
                    holder.appBackupStatus.setVisibility(View.VISIBLE);
                } else if (item.status != null && item.status.equalsIgnoreCase("failed")) {
                    progressStr = mContext.getResources().getString(R.string.status_couldnt_backup_data);
                    holder.appBackupSize.setText(progressStr);
                    holder.restoreProgressBar.setVisibility(View.INVISIBLE);
                    holder.itemProgressIcon.setVisibility(View.INVISIBLE);
                    holder.appBackupSize.setVisibility(View.VISIBLE);
                    holder.appBackupStatus.setVisibility(View.VISIBLE);
                } else {
                    // A percentage of 0 reads as "preparing"; any other value goes into the
                    // percent string, for example 42 becomes the formatted 42 percent text.
                    if(item.percentage == 0) {
                        holder.appBackupSize.setText(mContext.getResources().getString(R.string.bnr_preparing));
                    }
                    else{
                        holder.appBackupSize.setText(String.format(mContext.getString(R.string.backup_percent), Integer.valueOf(item.percentage)));
                    }
                }
            } else {
                String progressStr = null;
                // Restore finished: check icon and a restored message replace the bar.
                if (item.status != null && item.status.equalsIgnoreCase("finished")) {
                    holder.restoreProgressBar.setVisibility(View.INVISIBLE);
                    holder.itemProgressIcon.setImageDrawable(mContext.getDrawable(R.drawable.bottom_bar_check));
                    holder.itemProgressIcon.setVisibility(View.VISIBLE);
                    progressStr = mContext.getString(R.string.bnr_restored);
                } else if (item.status != null && item.status.equalsIgnoreCase("failed")) {
                    holder.restoreProgressBar.setVisibility(View.INVISIBLE);
                    holder.itemProgressIcon.setVisibility(View.INVISIBLE);
                    progressStr = mContext.getString(R.string.bnr_status_couldnt_restore_data);
                } else {
                    // No final status yet, so the bar stays visible and progressStr stays null.
                    holder.restoreProgressBar.setVisibility(View.VISIBLE);
                    holder.itemProgressIcon.setVisibility(View.INVISIBLE);
                }
                // progressStr is still null only while no final status has arrived, so the text
                // falls back to preparing or the formatted restored percentage.
                if (progressStr == null) {
                    if(item.percentage == 0)
                        progressStr = mContext.getString(R.string.bnr_preparing);
                    else
                        progressStr = String.format(mContext.getString(R.string.restored_percent), Integer.valueOf(item.percentage));
                }
                holder.appBackupSize.setText(progressStr);
            }
        }
        // Accessibility text reads checked state, name, status, size and a checkbox hint as one
        // phrase, because the whole row is one focus target. It is built after the state branches
        // above, so it holds the text they set.
        convertView.setContentDescription(checkState + ", " + holder.backupAppName.getText().toString()
                + ", " + holder.appBackupStatus.getText().toString()
                + ", " + holder.appBackupSize.getText()
                + ", " + mContext.getResources().getString(R.string.check_box_tts));
        // The cast requires the divider's parent in the row layout to be a LinearLayout; otherwise
        // a ClassCastException is thrown.
        LinearLayout.LayoutParams dividerParmas = (LinearLayout.LayoutParams) backupItemDivider.getLayoutParams();
        dividerParmas.setMarginStart(marginLeft);
        backupItemDivider.setLayoutParams(dividerParmas);
        return convertView;
    }

    /**
     * Returns the live array, not a copy, so callers that change it change the adapter's selection
     * directly.
     */
    public boolean[] getSelectedList() {
        return this.selectedList;
    }

    /**
     * The new array replaces the old one without a length check against the item count.
     */
    public void setSelectedList(boolean[] selectedList) {
        this.selectedList = selectedList;
    }

    public void setResotreLayoutState(int state) {
        resotreLayoutState = state;
    }

    /**
     * Used with setEndIndex to place dividers in non-idle states.
     */
    public void setStartIndex(int index) {
        startIndex = index;
    }

    public void setEndIndex(int index) {
        endIndex = index;
    }

    /**
     * Holds the view lookups for one row; a new holder is made on every getView call and is never
     * stored on the view.
     */
    public static class BackupAppHolder {
        private LinearLayout layout;
        private TextView backupAppName;
        private TextView appBackupStatus;
        private TextView appBackupSize;
        private CheckBox selectCheckBox;
        private ImageView itemIcon;
        private RelativeLayout backupListLayout;
        private View checkIconSeparator;
        private RelativeLayout restoreProgressContainer;
        private ProgressBar restoreProgressBar;
        private ImageView itemProgressIcon;
    }
}
