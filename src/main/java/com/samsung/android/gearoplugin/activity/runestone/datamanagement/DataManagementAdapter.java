/*
 * Adapter listing SupportedApp items, where each row shows the app label and a switch for its
 * mark. A row tap does nothing unless the owning fragment reports its switches as enabled. Turning
 * a mark off first asks for confirmation in a dialog, while turning one on disables the fragment's
 * switches at once. Either path replaces the row's switch with a progress bar and passes the
 * change through processMarkChange. getView resets each bound row to show its switch, so a row
 * keeps its progress bar until it is bound again.
 */
package com.samsung.android.gearoplugin.activity.runestone.datamanagement;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.runestone.AbstractAdapter;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.SupportedApp;

import java.util.ArrayList;

public class DataManagementAdapter extends AbstractAdapter<SupportedApp> {
    private static final String TAG = DataManagementAdapter.class.getSimpleName();
    private HMDataManagementFragment mHMDataManagementFragment;
    /**
     * The fragment is kept so that taps can read and change whether switches accept input.
     */
    DataManagementAdapter(Context context, ArrayList<SupportedApp> dataManagements , HMDataManagementFragment hmDataManagementFragment) {
        super(context, dataManagements);
        this.mHMDataManagementFragment = hmDataManagementFragment;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        DataManagementsViewHolder viewHolder;
        View layout;
        if (view == null) {
            // New rows are inflated without a parent. Margins and the label's maximum width are
            // set only here, because recycled rows already have them.
            layout = inflater.inflate(R.layout.item_data_management, null);
            viewHolder = new DataManagementsViewHolder(layout);
            View divider = layout.findViewById(R.id.list_divider_dm);
            setMargins(viewHolder.selectApp, 0, 0, 16, 0);
            setMargins(divider, 72, 0, 10, 0);
            int maxWidth = calcMaxWidthForAppName();
            viewHolder.appName.setMaxWidth(maxWidth);
            layout.setTag(viewHolder);
        } else {
            layout = view;
            // Recycled rows reuse the holder stored in their tag and skip the findViewById
            // lookups.
            viewHolder = (DataManagementsViewHolder)layout.getTag();
        }
        viewHolder.appName.setSelected(true);
        viewHolder.appName.setText(mItems.get(i).getLabel());
        layout.findViewById(R.id.list_divider_dm).setVisibility(View.GONE);
        viewHolder.relativeLayout.setBackground(mContext.getDrawable(R.drawable.rounded_corner_ripple_effect));
        // A fresh listener on each bind ties the row to position i, so a recycled view acts on the
        // item it now shows.
        viewHolder.layout.setOnClickListener(new SetOnClickListener(viewHolder, i));
        // The switch is set from the item's mark and the progress bar is hidden, which undoes any
        // progress state from an earlier bind.
        viewHolder.selectApp.setChecked(mItems.get(i).isMark());
        viewHolder.selectApp.setEnabled(true);
        viewHolder.dmSwitchProgressBar.setVisibility(View.GONE);
        viewHolder.selectApp.setVisibility(View.VISIBLE);
        return layout;
    }

    private static final class DataManagementsViewHolder {
        private RelativeLayout relativeLayout;
        private TextView appName;
        private CustomSwitch selectApp;
        private ProgressBar dmSwitchProgressBar ;
        private View layout;

        DataManagementsViewHolder(View l) {
            layout = l;
            relativeLayout = l.findViewById(R.id.list_item_dm);
            appName = l.findViewById(R.id.firstLine_dm);
            selectApp = l.findViewById(R.id.appSwitch_dm);
            dmSwitchProgressBar = l.findViewById(R.id.dm_switch_progressbar);
        }
    }

    private class SetOnClickListener implements View.OnClickListener {
        private DataManagementsViewHolder mViewHolder;
        private int mPosition;

        SetOnClickListener(DataManagementsViewHolder viewHolder, int position) {
            mViewHolder = viewHolder;
            mPosition = position;
        }

        @Override
        public void onClick(View view) {

            // Taps are ignored while the fragment has switches disabled, as it does right after a
            // turn-on tap.
            if(mHMDataManagementFragment.isSwitchEnabled()) {
                boolean isChecked = mViewHolder.selectApp.isChecked();
                Log.d(TAG, "onClick in Onclicklistener ischecked :" + isChecked);
                // isChecked is the switch state before the tap: checked leads to the confirmation
                // dialog, unchecked turns the mark on right away.
                if (isChecked) {
                    showMessageDialog(mViewHolder, mPosition, mContext);
                } else {
                    mHMDataManagementFragment.setSwitchEnabled(false);
                    showProgressbar();
                    mViewHolder.selectApp.setChecked(!isChecked);
                    processMarkChange(mItems.get(mPosition).getmPackageName(), !isChecked, mItems.get(mPosition).getLabel());
                }
            }
        }

        /**
         * Posts to the UI thread through the context, which must therefore be an Activity.
         */
        void showProgressbar() {
            Log.d(TAG, "showProgressbar: ");
            ((Activity) mContext).runOnUiThread(() -> {
                mViewHolder.selectApp.setVisibility(View.GONE);
                mViewHolder.dmSwitchProgressBar.setVisibility(View.VISIBLE);
            });
        }

        private void showMessageDialog(final DataManagementsViewHolder holder, final int position, Context context) {
            Log.d(TAG, "showDialog");
            // The app label fills the format placeholder in both the title and the message
            // strings.
            String message = String.format(context.getString(R.string.runestone_dm_dialog_text), mItems.get(position).getLabel());
            // One dialog field is shared by the whole adapter, and the button listeners read that
            // field, so they act on the most recently created dialog.
            messageCheckDialog = new CommonDialog(mContext, 1, 0,
                    3);
            messageCheckDialog.createDialog();
            messageCheckDialog.setTitle(String.format(context.getResources().getString(R.string.runestone_dm_dialog_title), mItems.get(position).getLabel()));
            messageCheckDialog.setMessage(message);
            messageCheckDialog.setTextToOkBtn(context.getString(R.string.runestone_ok_btn_text));
            messageCheckDialog.setOkBtnListener(view -> {
                Log.d(TAG, "onClick: Ok Button");
                showProgressbar();
                holder.selectApp.setChecked(false);
                messageCheckDialog.dismiss();
                processMarkChange(mItems.get(position).getmPackageName(), false, mItems.get(position).getLabel());
            });
            // Cancel leaves the mark, the switch and the progress bar unchanged; only OK sends the
            // change.
            messageCheckDialog.setCancelBtnListener(view -> {
                Log.d(TAG, "onClick: Cancel Button");
                messageCheckDialog.cancel();
            });
        }
    }
    private CommonDialog messageCheckDialog = null;

    private void processMarkChange(String packageName, boolean isChecked, String label) {
        // The new mark is sent first, then recorded in the supported-apps setup for the current
        // device together with the full item list.
        HostManagerInterface.getInstance().sendMarkedValueToGear(packageName, isChecked, 2);
        HostManagerInterface.getInstance().setRunestoneSupportedAppsSetup(HostManagerUtils.getCurrentDeviceID(mContext.getApplicationContext()),mItems,packageName,isChecked);
        SALogUtil.insertSALog("284", 2841L,
                "Use data management", ((!isChecked ? "On->Off" : "Off->On")) + " " + packageName);
    }
    public void setData(ArrayList<SupportedApp> dataManagements)
                    {
        Log.d(TAG, "setData: ");
        // Unlike the constructor, this stores the given list itself rather than a copy. It does
        // not notify the list either, so rows keep their current binding until the adapter is
        // notified.
        this.mItems = dataManagements;
    }
}
