/*
 * Builds and drives the select-all header for an activity. onCreateSelectAllViewHolder inflates
 * the layout and stores the holder. The other three interface methods act on that stored holder,
 * so it must be created, or supplied through setSelectViewHolder, before text updates, listeners
 * or enabling are applied. The selection text is computed only when the activity is also a
 * MultipleItemPickerManager, which supplies the checked item ids.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.selectmode;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManager;
import com.samsung.accessory.goproviders.samusictransfer.utils.MediaDbUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;

public class SelectAllImpl implements ISelectAll{
    private final MultipleItemPickerManager mMultipleItemPickerManager;
    private final Activity mActivity;
    private SelectAllViewHolder mSelectAllViewHolder;
    public SelectAllImpl(Activity activity) {
        // Stays null when the activity does not implement MultipleItemPickerManager, and then
        // updateSelectAllView returns without touching the header.
        mMultipleItemPickerManager = activity instanceof MultipleItemPickerManager ? (MultipleItemPickerManager) activity : null;
        mActivity = activity;
    }

    @Override
    public SelectAllViewHolder  onCreateSelectAllViewHolder() {
        SelectAllViewHolder selectAllHolder = new SelectAllViewHolder();
        // Inflated with a null parent, so the root is not attached and its layout parameters from
        // XML are not applied; the caller places itemView.
        selectAllHolder.itemView = LayoutInflater.from(mActivity).inflate(R.layout.music_transfer_select_all_layout,null);
        selectAllHolder.checkBox = (CheckBox) selectAllHolder.itemView.findViewById(R.id.checkbox);
        selectAllHolder.checkedItemCountText = (TextView) selectAllHolder.itemView.findViewById(R.id.select_all_text);
        selectAllHolder.checkBoxBelowText = (TextView) selectAllHolder.itemView.findViewById(R.id.select_all_checkbox_below_text);
        selectAllHolder.clickArea = selectAllHolder.itemView.findViewById(R.id.checkbox_container);
        mSelectAllViewHolder = selectAllHolder;
        return selectAllHolder;
    }

    @Override
    public void updateSelectAllView(int checkedItemCount, boolean allItemsChecked) {
        if (mMultipleItemPickerManager == null) {
            return;
        }
        Resources resources = mActivity.getResources();
        String checkedItemCountText;
        // With nothing checked the header shows a plain prompt. Otherwise it shows the count
        // followed by the total size in parentheses: for example, 3 checked items totalling 12 MB
        // give "3" and then the formatted 12-MB plural in brackets.
        if (checkedItemCount == 0) {
            checkedItemCountText = resources.getString(R.string.select_tracks);
        } else {
            // The int cast drops any fraction before the plural form is chosen, so items totalling
            // 0.7 MB show as 0.
            int totalSize = (int) UiUtils.convertToMB(MediaDbUtils.getTotalSize(mActivity.getApplicationContext(), mMultipleItemPickerManager.getCheckedItemIds()));
            String megaBytesSelected = resources.getQuantityString(R.plurals.NNNmb, totalSize, totalSize);
            checkedItemCountText = checkedItemCount+" ("+megaBytesSelected+")";
        }
        mSelectAllViewHolder.checkedItemCountText.setText(checkedItemCountText);
        mSelectAllViewHolder.checkBox.setChecked(allItemsChecked);
    }

    @Override
    public void setSelectAllClickListener(View.OnClickListener clickListener) {
        mSelectAllViewHolder.clickArea.setOnClickListener(clickListener);
    }

    @Override
    public void setSelectAllViewEnabled(boolean enabled) {
        mSelectAllViewHolder.setViewEnabled(enabled);
    }

    public void setSelectViewHolder(SelectAllViewHolder selectAllViewHolder) {
        mSelectAllViewHolder = selectAllViewHolder;
    }
}
