/*
 * Renders each supported app as a row with a label and a CustomSwitch, and turns switch taps into
 * mark changes sent to the watch and saved through HostManagerInterface. getView recycles rows
 * through SupportedAppsViewHolder and picks a rounded or plain background by position. When the
 * screen was opened from goodnight mode, getView also flashes the row whose label matches the
 * goodnight mode title. Taps are ignored while the owning HMSupportedAppsFragment reports its
 * switch as disabled. Turning an app off applies at once, while turning one on first shows a
 * dialog. Both applied paths disable the fragment's flag and show a spinner until the fragment
 * calls setData with fresh data and the rows are rebound.
 */
package com.samsung.android.gearoplugin.activity.runestone.supportedapp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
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

public class SupportedAppsAdapter extends AbstractAdapter<SupportedApp> {
    private static final String TAG = "SupportedAppsAdapter";
    /**
     * Must be an Activity, because showProgressbar casts it to run view changes on the UI thread.
     */
    private Context mContext;
    private boolean mfromGoodnightMode;
    /**
     * Kept as a field so the dialog's own button listeners can dismiss or cancel it; it is
     * replaced each time a dialog is shown.
     */
    private CommonDialog messageCheckDialog = null;
    /**
     * Owner of the switchEnabled flag that gates taps and is cleared while a toggle is pending.
     */
    private HMSupportedAppsFragment mHMSupportedAppsFragment;

    SupportedAppsAdapter(Context context, ArrayList<SupportedApp> items, boolean fromGoodnightMode,
                         HMSupportedAppsFragment fragment) {
        super(context, items);
        mContext = context;
        mfromGoodnightMode = fromGoodnightMode;
        mHMSupportedAppsFragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SupportedAppsViewHolder mSupportedAppsViewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Rows are inflated only when ListView has none to recycle, so the margin and maximum
        // label width are applied once at inflation and carried by reused views.
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.item_supported_apps, null);
            mSupportedAppsViewHolder = new SupportedAppsViewHolder(convertView);
            setMargins(mSupportedAppsViewHolder.selectApp, 0, 0, 16, 0);
            int maxWidth = calcMaxWidthForAppName();
            mSupportedAppsViewHolder.appName.setMaxWidth(maxWidth);
            convertView.setTag(mSupportedAppsViewHolder);
        } else {
            mSupportedAppsViewHolder = (SupportedAppsViewHolder) convertView.getTag();
        }
        mSupportedAppsViewHolder.appName.setText(mItems.get(position).getLabel());
        convertView.findViewById(R.id.list_divider_sa).setVisibility(View.VISIBLE);

        // With three rows, position 0 gets the top rounded background, position 2 the bottom one
        // with its divider hidden, and position 1 the plain ripple. With a single row, position 0
        // is also the last, but the first branch wins, so it gets the top background and a visible
        // divider.
        if (position == 0) {
            mSupportedAppsViewHolder.itemLayout.setBackground(mContext.getDrawable(R.drawable.top_round_corner_ripple_effect));
            convertView.findViewById(R.id.list_divider_sa).setVisibility(View.VISIBLE);
        } else if (position == mItems.size() - 1) {
            mSupportedAppsViewHolder.itemLayout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
            convertView.findViewById(R.id.list_divider_sa).setVisibility(View.GONE);
        } else {
            mSupportedAppsViewHolder.itemLayout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
            convertView.findViewById(R.id.list_divider_sa).setVisibility(View.VISIBLE);
        }

        if (mfromGoodnightMode) {
            // Compares the bound label with the goodnight mode title string, so only the row with
            // exactly that label is highlighted.
            if (mContext.getString(R.string.goodnight_mode_title_text).equals(mSupportedAppsViewHolder.appName.getText())) {
                highligt(mSupportedAppsViewHolder.itemLayout);
            }
        }
        // Every bind restores the switch from isMark, re-enables it, hides the progress bar and
        // shows the switch. This is how the spinner from showProgressbar disappears after
        // notifyDataSetChanged.
        mSupportedAppsViewHolder.selectApp.setChecked(mItems.get(position).isMark());
        mSupportedAppsViewHolder.selectApp.setEnabled(true);
        // A new listener per bind captures this holder and position, so a recycled row acts on the
        // item it currently shows.
        mSupportedAppsViewHolder.layout.setOnClickListener(new SetOnClickListener(mSupportedAppsViewHolder, position));
        mSupportedAppsViewHolder.mProgressBar.setVisibility(View.GONE);
        mSupportedAppsViewHolder.selectApp.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged afterwards, as the
     * fragment's broadcast handler does.
     */
    public void setData(ArrayList<SupportedApp> appList) {
        Log.d(TAG, "setData: ");
        this.mItems = appList;
    }

    private void highligt(View view) {
        if (view != null) {
            // After 500 ms on the main looper, the view is pressed and released once, briefly
            // showing its pressed-state background.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                view.setPressed(true);
                view.setPressed(false);
            }, 500);
        }
    }

    private void enableDataManagement() {
        int dataManagementValue = HostManagerInterface.getInstance().getDataManagementValue();
        Log.d(TAG, "enableDataManagement: Turn on data management - Location Services Option value " + dataManagementValue);
        // Only a stored value of 0 leads to setting it true; any other value is left unchanged.
        if (dataManagementValue == 0) {
            HostManagerInterface.getInstance().setDataManagementValue(true);
        }
    }

    /**
     * Sends the mark to the watch with a final argument of 1. It then saves the change against the
     * current device along with the whole item list and logs event 283/2830 as "Off->On" or
     * "On->Off" plus the package name.
     */
    private void processMarkChange(String pkgName, boolean mark, String label) {
        Log.i(TAG, "package: " + pkgName + " b: " + mark + " appName: " + label);
        HostManagerInterface.getInstance().sendMarkedValueToGear(pkgName, mark, 1);
        HostManagerInterface.getInstance().setRunestoneSupportedAppsSetup(
                HostManagerUtils.getCurrentDeviceID(mContext.getApplicationContext()), mItems, pkgName, mark);
      SALogUtil.insertSALog("283", 2830L,
              "Use supported apps", (mark ? "Off->On" : "On->Off") + " " + pkgName);
    }

    private class SetOnClickListener implements View.OnClickListener {
        private SupportedAppsViewHolder mViewHolder;
        private int mPosition;

        SetOnClickListener(SupportedAppsViewHolder viewHolder, int position) {
            mViewHolder = viewHolder;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick");
            // While the fragment's flag is false, taps do nothing, so a second toggle cannot start
            // before the broadcast from the first one resets the flag.
            if (mHMSupportedAppsFragment.isSwitchEnabled()) {
                boolean checked = mViewHolder.selectApp.isChecked();
                // Unchecked means the user is turning the app on, which needs confirmation in a
                // dialog; checked means turning it off, which is applied at once.
                if (!checked) {
                    showMessageDialog(mViewHolder, mPosition, mContext);
                } else {
                    showProgressbar();
                    mViewHolder.selectApp.setChecked(false);
                    processMarkChange(mItems.get(mPosition).getmPackageName(), false, mItems.get(mPosition).getLabel());
                }
            }
        }

        /**
         * The flag is cleared immediately, while the swap of switch and spinner is posted through
         * runOnUiThread.
         */
        void showProgressbar() {
            Log.d(TAG, "showProgressbar: ");
            mHMSupportedAppsFragment.setSwitchEnabled(false);
            ((Activity) mContext).runOnUiThread(() -> {
                mViewHolder.selectApp.setVisibility(View.GONE);
                mViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            });
        }

        private void showMessageDialog(SupportedAppsViewHolder viewHolder, final int position, Context context) {
            Log.d(TAG, "showDialog");
            SpannableStringBuilder message = new SpannableStringBuilder();
            String messageText = context.getString(R.string.runestone_sa_dialog_text);
            message.append(messageText);
            message.append("\n\n");
            message.append(context.getString(R.string.runestone_sa_gps));
            messageCheckDialog = new CommonDialog(mContext, 1, 0, 3);
            messageCheckDialog.createDialog();
            messageCheckDialog.setTitle(context.getResources().getString(R.string.runestone_sa_dialog_title));
            messageCheckDialog.setMessage(message);
            messageCheckDialog.setTextToOkBtn(context.getString(R.string.enable_notification_access_ok));
            // OK shows the spinner, checks the switch and sends a true mark. It then enables data
            // management if its stored value is 0 and dismisses the dialog.
            messageCheckDialog.setOkBtnListener(view -> {
                Log.i(TAG, "onClick: Ok Button");
                showProgressbar();
                viewHolder.selectApp.setChecked(true);
                processMarkChange(mItems.get(position).getmPackageName(), true, mItems.get(position).getLabel());
                enableDataManagement();
                messageCheckDialog.dismiss();
            });
            // Cancel sends a false mark without the spinner or clearing the flag, so the switch
            // stays off and the rows stay tappable.
            messageCheckDialog.setCancelBtnListener(v -> {
                Log.i(TAG, "onClick: Cancel Button");
                processMarkChange(mItems.get(position).getmPackageName(), false, mItems.get(position).getLabel());
                messageCheckDialog.cancel();
            });

        }
    }

    /**
     * Caches one row's views so getView looks them up only when a row is inflated; getView stores
     * it in the row's tag.
     */
    private static final class SupportedAppsViewHolder {
        private View layout;
        private TextView appName;
        private CustomSwitch selectApp;
        private ProgressBar mProgressBar;
        private RelativeLayout itemLayout;

        private SupportedAppsViewHolder(View viewHolder) {
            layout = viewHolder;
            itemLayout = (RelativeLayout) viewHolder.findViewById(R.id.list_item_sa);
            appName = viewHolder.findViewById(R.id.firstLine_sa);
            appName.setSelected(true);
            selectApp = viewHolder.findViewById(R.id.appSwitch_sa);
            mProgressBar = viewHolder.findViewById(R.id.app_switch_progressbar);
        }
    }
}
