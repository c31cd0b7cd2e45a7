/*
 * Shows one switch row whose state comes from the host manager's 3G setting for the current watch.
 * onResume reloads that value each time the screen comes back. A tap on the row or on its switch
 * runs the same handler: it reads the host manager's value again, checks the network when turning
 * on, sends the new value and updates the row. updateRemoteConnection is the one place that sets
 * the row's check, its on/off sub text and the stored preference.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * The remote connection page opened from Account and backup: one switch that lets the watch
 * reach the phone over the network when Bluetooth is out of range. Turning it on needs a data
 * network; the choice goes to the host manager and is kept for Find my watch as the account page
 * does.
 */
public class HMAccountAndBackupRemoteFragment extends BaseFragment {
    private static final String TAG = HMAccountAndBackupRemoteFragment.class.getSimpleName();

    private Context mContext;
    private String mDeviceId;
    private SettingDoubleTextWithSwitchItem mRemoteConnLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        View view = inflater.inflate(R.layout.activity_account_and_backup_remote, container, false);
        initActionBar(getString(R.string.remote_connection_title));
        mRemoteConnLayout = view.findViewById(R.id.remote_connection_switch);
        mRemoteConnLayout.setText(R.string.remote_connection_title);
        mRemoteConnLayout.setOnClickListener(v -> onClickRemoteConnection());
        // The switch gets its own listener so that a tap on it goes through the same handler as a
        // tap on the row.
        mRemoteConnLayout.getSwitch().setOnClickListener(v -> onClickRemoteConnection());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateRemoteConnection(HostManagerInterface.getInstance().getThreeGSettingValue(mDeviceId));
    }

    private void onClickRemoteConnection() {
        // The current value is read from the host manager, not from the switch, so the value sent
        // is always the inverse of the stored setting whatever the switch shows.
        boolean isOn = HostManagerInterface.getInstance().getThreeGSettingValue(mDeviceId);
        Log.i(TAG, "onClickRemoteConnection() isOn : " + isOn);
        // Only turning on needs a data network; turning off always goes ahead. With no network,
        // the row is set back to off and nothing is sent or logged.
        if (!isOn && !SharedCommonUtils.isDataNetworkAvailable(mContext)) {
            Toast.makeText(mContext, R.string.desc_network_check_dialog, Toast.LENGTH_SHORT).show();
            updateRemoteConnection(false);
            return;
        }
        SALogUtil.insertSALog("237", 2321L, "Remote connection_Switch", isOn ? "On->Off" : "Off->On");
        // The row shows the new value at once and does not wait for the host manager to confirm
        // it.
        HostManagerInterface.getInstance().request3GConnectionSetting(!isOn);
        updateRemoteConnection(!isOn);
    }

    private void updateRemoteConnection(boolean isOn) {
        mRemoteConnLayout.setChecked(isOn);
        mRemoteConnLayout.setSubText(isOn ? R.string.on_text : R.string.off_text);
        // The flag is written on every update, including each onResume, so the stored value
        // follows what the row shows. apply writes it in the background.
        SharedPreferences.Editor editor = mContext
                .getSharedPreferences("remoteconnectionpreference", Context.MODE_PRIVATE).edit();
        editor.putBoolean("threeGvalueFromsettings", isOn);
        editor.apply();
    }
}
