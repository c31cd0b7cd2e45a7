/*
 * Builds the list rows for backup items in two modes. In idle mode each row shows a checkbox, the
 * last-backup time and the size. In a busy mode (restoring or backing up), only rows flagged in
 * selectedList are drawn in full, with progress text and icons, and every other row gets an empty
 * layout. Callers switch modes with setResotreLayoutState and mark the first and last selected
 * rows with setStartIndex and setEndIndex; those two values decide which rows get rounded corners.
 * getView inflates a fresh row on every call and fills it from the item's status and percentage.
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

public class HMDeviceBackedupItemsAdapter extends BaseAdapter {

    private Context mContext;
    private List<BackupItem> mBackupItems;
    /**
     * Static, so all instances share it; each constructor overwrites it with an inflater from its
     * own context.
     */
    private static LayoutInflater layoutInflater = null;
    private static String TAG = "HMDeviceBackedupItemsAdapter";
    /**
     * One flag per item, indexed by the same position as mBackupItems; getView reads it to choose
     * both the highlight and the busy-mode visibility.
     */
    public boolean selectedList[];
    /**
     * Any state other than BNR_STATE_IDLE switches getView to the progress layout;
     * BNR_STATE_BACKING_UP selects the backup texts, and any other non-idle value selects the
     * restore texts.
     */
    public static final int BNR_STATE_IDLE = 0;
    public static final int BNR_STATE_RESTORING = 1;
    public static final int BNR_STATE_BACKING_UP = 3;

    /**
     * Positions of the first and last selected rows, used only outside idle mode to pick rounded
     * corners; both stay -1 until a caller sets them.
     */
    private int startIndex = -1;
    private int endIndex = -1;
    private boolean setWhileRefreshing = false;
    private int resotreLayoutState = BNR_STATE_IDLE;
    private boolean mIsOOBE;

    /**
     * Groups the views of one row; a new holder is made on each getView call and is never stored
     * as a view tag.
     */
    public static class BackupAppHolder {
        private LinearLayout layout;
        private TextView backupAppName;
        private TextView appBackupStatus;
        private TextView appBackupSize;
        private CheckBox selectCheckBox;
        private ImageView itemIcon;

        private RelativeLayout restoreProgressContainer;
        private View checkIconSeparator;
        private ImageView itemProgressIcon;
        private ProgressBar restoreProgressBar;
        private RelativeLayout backupListLayout;
    }

    public HMDeviceBackedupItemsAdapter(Context context, List<BackupItem> backupItems, boolean isOOBE) {
        mBackupItems = backupItems;
        mContext = context;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starts all false and is sized to the list as it is at construction.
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
        // The id is simply the position, so ids are not stable if items move.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Log.i(TAG, "getView() - called for position: " + position + "selectedList count : " + selectedList.length);

        // A position past the end of the array counts as unselected.
        boolean isSelected = (position < selectedList.length) ? selectedList[position] : false;

        // While busy, unselected items collapse to an empty layout, so only the chosen items show
        // progress.
        if ((resotreLayoutState != BNR_STATE_IDLE) && (!isSelected)) {
            Log.i(TAG, "getView() - not selected position: " + position);
            return layoutInflater.inflate(R.layout.item_device_null_item, null);
        }

        // The recycled view argument is ignored and the parent is null, so every call builds a new
        // row from scratch.
        view = layoutInflater.inflate(R.layout.item_device_backedup_list, null);
        BackupAppHolder holder = new BackupAppHolder();
        holder.layout = view.findViewById(R.id.item_layout);
        holder.backupAppName = view.findViewById(R.id.backup_app_name);
        holder.appBackupStatus = view.findViewById(R.id.backup_state);
        holder.appBackupSize = view.findViewById(R.id.backup_size);
        holder.selectCheckBox = view.findViewById(R.id.item_checkbox);
        holder.itemIcon = view.findViewById(R.id.item_image);
        holder.restoreProgressContainer = view.findViewById(R.id.item_progress_container);
        holder.checkIconSeparator = view.findViewById(R.id.check_icon_separator);
        holder.itemProgressIcon = view.findViewById(R.id.item_progress_icon);
        holder.restoreProgressBar = view.findViewById(R.id.restore_progressbar);
        holder.backupListLayout = view.findViewById(R.id.item_all_layout);

        RelativeLayout divider = view.findViewById(R.id.backup_item_divider);

        BackupItem backupItem = mBackupItems.get(position);

        holder.backupAppName.setText(BackupUtils.getDisplayString(mContext, backupItem.itemName));
        holder.itemIcon.setImageResource(BackupUtils.getItemIcon(mContext, backupItem.itemName));

        // A timestamp above 0 gives the formatted last-backed-up text; 0 or below gives the
        // no-history text.
        String backupHistorySubText =
                (backupItem.lastBackupTimeStamp > 0)
                        ? mContext
                                .getResources()
                                .getString(
                                        R.string.status_last_backedup,
                                        HostManagerUtils.getStringTime(
                                                mContext, backupItem.lastBackupTimeStamp))
                        : mContext.getResources().getString(R.string.no_backup_history);
        holder.appBackupStatus.setText(backupHistorySubText);

        // The combined settings item shows no size line; the name comparison ignores case.
        if (!backupItem.itemName.equalsIgnoreCase("Settings, apps, and watch faces")) {
            String backupSizeText =
                    BackupUtils.getDisplaySubTextForApp(
                            mContext,
                            backupItem.itemName,
                            BackupUtils.getBacupSizeString(backupItem.backupSize));
            holder.appBackupSize.setText(backupSizeText);
        } else {
            holder.appBackupSize.setVisibility(View.GONE);
        }
        // Set in every mode, but the bar is only visible inside the progress container shown while
        // busy.
        holder.restoreProgressBar.setProgress(backupItem.percentage);

        // The check state also picks the spoken word that starts the content description built
        // further down.
        holder.selectCheckBox.setChecked(selectedList[position]);
        String checkBoxTts;
        if (selectedList[position]) {
            view.setBackgroundResource(R.color.list_selected_color);
            checkBoxTts = mContext.getResources().getString(R.string.checked_tts);
        } else {
            // Resource id 0 clears any background left by the selected case.
            view.setBackgroundResource(0);
            checkBoxTts = mContext.getResources().getString(R.string.not_checked_tts);
        }

        setWhileRefreshing = true;

        holder.backupAppName.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.appBackupStatus.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.appBackupSize.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        Log.i(
                TAG,
                "getView() mBackupItems.size() : "
                        + mBackupItems.size()
                        + " position : "
                        + position
                        + ", resotreLayoutState: "
                        + resotreLayoutState);
        // Idle mode picks corners by position in the whole list. For example, with 3 items, rows 0
        // and 1 use the plain ripple with a divider, and row 2 uses the bottom-rounded ripple with
        // no divider. A single item gets the plain ripple and no divider.
        if (resotreLayoutState == BNR_STATE_IDLE) {
            if (mBackupItems.size() == 1) {
                holder.layout.setBackground(
                        mContext.getDrawable(R.drawable.list_ripple_effect));
                divider.setVisibility(View.GONE);
            } else if (position == 0) {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
                divider.setVisibility(View.VISIBLE);
            } else if (position == mBackupItems.size() - 1) {
                holder.layout.setBackground(
                        mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                divider.setVisibility(View.GONE);
            } else {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            // Busy mode picks corners by the selected range instead. With start 2 and end 5, row 2
            // is top-rounded, row 5 is bottom-rounded without a divider, and rows 3 and 4 are
            // plain. When start equals end, including both at -1, every drawn row is fully rounded
            // with no divider.
            if (startIndex == endIndex) {
                holder.layout.setBackground(
                        mContext.getDrawable(
                                R.drawable.rounded_corner_ripple_effect));
                divider.setVisibility(View.GONE);
            } else if (position == startIndex) {
                holder.layout.setBackground(
                        mContext.getDrawable(R.drawable.top_round_corner_ripple_effect));
                divider.setVisibility(View.VISIBLE);
            } else if (position == endIndex) {
                holder.layout.setBackground(
                        mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                divider.setVisibility(View.GONE);
            } else {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
                divider.setVisibility(View.VISIBLE);
            }
        }

        Log.i(
                TAG,
                "itemName: "
                        + backupItem.itemName
                        + ", status: "
                        + backupItem.status
                        + ", percentage: "
                        + backupItem.percentage);

        // The divider's start margin; the busy branch replaces it with the OOBE gap, and it is
        // applied just before returning.
        int leftGap = mContext.getResources().getDimensionPixelSize(R.dimen.restore_divider_left_gap);

        if (resotreLayoutState == BNR_STATE_IDLE) {
            holder.selectCheckBox.setVisibility(View.VISIBLE);
            holder.checkIconSeparator.setVisibility(View.VISIBLE);
            holder.appBackupStatus.setVisibility(View.VISIBLE);
            holder.restoreProgressContainer.setVisibility(View.GONE);
            holder.itemProgressIcon.setVisibility(View.GONE);
            if (!backupItem.itemName.equalsIgnoreCase("Settings, apps, and watch faces")) {
                holder.appBackupSize.setVisibility(View.VISIBLE);
            }
            // Selected rows also tint the inner layout, on top of the row background set above.
            if (selectedList[position]) {
                holder.backupListLayout.setBackgroundColor(
                        mContext.getResources().getColor(R.color.bnr_selected_item_bg_color));
            }

        } else {
            leftGap = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.oobe_restore_divider_left_gap);
            holder.selectCheckBox.setVisibility(View.GONE);
            holder.checkIconSeparator.setVisibility(View.GONE);
            holder.appBackupStatus.setVisibility(View.GONE);
            holder.restoreProgressContainer.setVisibility(View.VISIBLE);

            // While backing up, the size text view carries progress. A "SUCCESS" status shows the
            // check icon and the last-backup status in place of the size, "failed" shows the
            // failure text, and any other or null status shows preparing at 0 or the percentage
            // otherwise. Status matching ignores case.
            if (resotreLayoutState == BNR_STATE_BACKING_UP) {
                holder.appBackupSize.setVisibility(View.VISIBLE);
                if (backupItem.status != null && backupItem.status.equalsIgnoreCase("SUCCESS")) {
                    holder.restoreProgressBar.setVisibility(View.INVISIBLE);
                    holder.itemProgressIcon.setImageDrawable(mContext.getDrawable(R.drawable.bottom_bar_check));
                    holder.itemProgressIcon.setVisibility(View.VISIBLE);
                    holder.appBackupSize.setVisibility(View.GONE);
                    holder.appBackupStatus.setVisibility(View.VISIBLE);
                } else if (backupItem.status != null && backupItem.status.equalsIgnoreCase("failed")) {
                    holder.appBackupSize.setText( mContext.getResources().getString(R.string.status_couldnt_backup_data));
                    holder.restoreProgressBar.setVisibility(View.INVISIBLE);
                    holder.itemProgressIcon.setVisibility(View.INVISIBLE);
                    holder.appBackupSize.setVisibility(View.VISIBLE);
                    holder.appBackupStatus.setVisibility(View.VISIBLE);
                } else {
                    if (backupItem.percentage == 0) {
                        holder.appBackupSize.setText(mContext.getResources().getString(R.string.bnr_preparing));
                    } else {
                        // For example, a percentage of 40 is formatted into the backup_percent
                        // string.
                        String restoredPercentString =
                                String.format(mContext.getString(R.string.backup_percent),
                                        backupItem.percentage);
                        holder.appBackupSize.setText(restoredPercentString);
                    }
                }
            } else {
                // While restoring, "finished" shows the check icon and the restored text, and
                // "failed" shows the failure text. Any other or null status shows the progress bar
                // and leaves statusText null, so the percentage text below fills it.
                String statusText = null;
                if (backupItem.status != null
                        && backupItem.status.equalsIgnoreCase("finished")) {
                    holder.restoreProgressBar.setVisibility(View.INVISIBLE);
                    holder.itemProgressIcon.setImageDrawable(mContext.getDrawable(R.drawable.bottom_bar_check));
                    holder.itemProgressIcon.setVisibility(View.VISIBLE);
                    statusText = mContext.getString(R.string.bnr_restored);

                } else if (backupItem.status != null
                        && backupItem.status.equalsIgnoreCase("failed")) {
                    holder.restoreProgressBar.setVisibility(View.INVISIBLE);
                    holder.itemProgressIcon.setVisibility(View.INVISIBLE);
                    statusText = mContext.getString(R.string.bnr_status_couldnt_restore_data);

                } else {
                    holder.restoreProgressBar.setVisibility(View.VISIBLE);
                    holder.itemProgressIcon.setVisibility(View.INVISIBLE);
                }
                // Reached only for in-progress items: 0 gives the preparing text, and 65 gives the
                // restored_percent string formatted with 65.
                if (statusText == null) {
                    if (backupItem.percentage == 0) {
                        statusText = mContext.getString(R.string.bnr_preparing);
                    } else {
                        statusText = String.format(mContext.getString(R.string.restored_percent), backupItem.percentage);
                    }
                }

                holder.appBackupSize.setText(statusText);
            }
        }

        // Accessibility text: check state, name, status, size or progress text, then the checkbox
        // hint. It is built after the state branches above, so it holds the text they set.
        view.setContentDescription(
                checkBoxTts
                        + ", "
                        + holder.backupAppName.getText().toString()
                        + ", "
                        + holder.appBackupStatus.getText().toString()
                        + ", "
                        + holder.appBackupSize.getText()
                        + ", "
                        + mContext.getResources().getString(R.string.check_box_tts));

        // The divider's layout params are cast to LinearLayout params, so its parent in the row
        // layout must be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) divider.getLayoutParams();
        lp.setMarginStart(leftGap);
        divider.setLayoutParams(lp);
        return view;
    }

    /**
     * Returns the same array getView reads, not a copy, so changes the caller makes show on the
     * next redraw.
     */
    public boolean[] getSelectedList() {
        return selectedList;
    }

    /**
     * Keeps the caller's array itself; its length is not checked against the item count here.
     */
    public void setSelectedList(boolean[] checkedList) {
        Log.i(TAG, "setSelectedList(), Number of item: " + checkedList.length);
        selectedList = checkedList;
    }

    /**
     * Takes effect only for rows drawn after this call.
     */
    public void setResotreLayoutState(int state) {
        resotreLayoutState = state;
    }

    /**
     * Paired with setEndIndex; both are compared with list positions in getView.
     */
    public void setStartIndex(int index) {
        this.startIndex = index;
    }

    public void setEndIndex(int index) {
        this.endIndex = index;
    }
}
