/*
 * Shows identity details of the currently connected wearable on a settings screen, refreshed on
 * every onStart. It takes the device identifier from HostManagerUtils, fetches a DeviceInfo
 * through the HostManagerInterface singleton, and asks eSIMUtil for the IMEI, EID and
 * active-profile ICCID. Each value goes into a two-line row, and most rows are hidden together
 * with their divider when their value is missing. The IMEI and EID rows open detail screens on
 * tap, and long presses on the serial, EID and IMEI rows go through copyToClipboard. onResume
 * re-enables the rows that the tap handlers disable.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSettingDeviceInformation extends BaseFragment {
    private static String TAG = HMSettingDeviceInformation.class.getSimpleName();
    /**
     * Host activity, cached on the first onStart; copyToClipboard uses it, so copying only works
     * after onStart has run.
     */
    private Activity mContext = null;
    private SettingDoubleTextItem mSerialNumberLayout = null;
    private SettingDoubleTextItem mEIDLayout = null;
    private SettingDoubleTextItem mIMEILayout = null;
    private SettingDoubleTextItem mICCIDLayout = null;
    private SettingDoubleTextItem mWiFiAddressLayout = null;
    private SettingDoubleTextItem mBluetoothAddressLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_setting_device_information, container, false);
        return view;
    }

    public void onStart() {
        super.onStart();
        if (mContext == null) {
            mContext = getActivity();
        }

        // getContext() is tried first and the cached activity is the fallback. The resulting
        // identifier is the lookup key for every query below and is also the value shown in the
        // Bluetooth address row.
        String mBTAddress = HostManagerUtils.getCurrentDeviceID(getContext());
        if (mBTAddress == null) {
            mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        Log.i(TAG, "mBTAddress : " + mBTAddress );
        HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
        // init runs before getWearableStatus on the singleton. The returned DeviceInfo may be
        // null, in which case the Wi-Fi and serial rows keep their layout defaults.
        mHostManagerInterface.init(mContext);
        DeviceInfo di = mHostManagerInterface.getWearableStatus(mBTAddress);

        // Rows are looked up through the activity, not the fragment's own view, so the inflated
        // layout must already be attached to the activity's hierarchy by onStart.
        mIMEILayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.imei);
        mEIDLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.eid);
        mICCIDLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.iccid);
        mWiFiAddressLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.wifiAddress);
        mBluetoothAddressLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.bluetoothAddress);
        mSerialNumberLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.serialNumber);

        String deviceIMEI =  eSIMUtil.getSecondaryDeviceIMEI(mBTAddress);
        Log.i(TAG, "deviceIMEI :" + deviceIMEI );
        // Null and empty are handled the same way: the row and its divider are both hidden, which
        // avoids a blank entry or a leftover separator line.
        if (deviceIMEI != null && !deviceIMEI.isEmpty()) {
            mIMEILayout.setSubText(deviceIMEI);
        } else {
            mIMEILayout.setVisibility(View.GONE);
            getActivity().findViewById(R.id.imeiDivider).setVisibility(View.GONE);
        }

        String eid =  eSIMUtil.getSecondaryDeviceEID(mBTAddress);
        Log.i(TAG, "eid :" + eid );
        if (eid != null && !eid.isEmpty()) {
            mEIDLayout.setSubText(eid);
        } else {
            mEIDLayout.setVisibility(View.GONE);
            getActivity().findViewById(R.id.eidDivider).setVisibility(View.GONE);
        }

        String iccid =  eSIMUtil.getEnabledProfileICCID(mBTAddress);
        Log.i(TAG, "ICCID :" + iccid );
        if (iccid != null && !iccid.isEmpty()) {
            mICCIDLayout.setSubText(iccid);
        } else {
            mICCIDLayout.setVisibility(View.GONE);
            getActivity().findViewById(R.id.iccidDivider).setVisibility(View.GONE);
        }

        String sWiFiAddressType;
        // Only the row label depends on the region check; the value still comes from the
        // connectivity map below.
        if (Utilities.isChinaModel()) {
            sWiFiAddressType = getActivity().getString(R.string.device_information_wlan_option_label);
        } else {
            sWiFiAddressType = getActivity().getString(R.string.device_information_wifi_mac_address_option_label);
        }
        mWiFiAddressLayout.setText(sWiFiAddressType);

        if (di != null) {
            // The address is read from the connectivity map under the key "wifiAddress".
            String wifiMacAddress = di.getConnectivity().get("wifiAddress");
            if (wifiMacAddress != null && !wifiMacAddress.isEmpty()) {
                mWiFiAddressLayout.setSubText(wifiMacAddress);
                Log.i(TAG, "wifiMacAddress: " + wifiMacAddress);
            } else {
                Log.i(TAG, "wifiMacAddress is null");
                mWiFiAddressLayout.setVisibility(View.GONE);
                getActivity().findViewById(R.id.wifiAddressDivider).setVisibility(View.GONE);
            }
        }

        // Unlike the rows above, this row is never hidden; with no identifier it keeps the
        // layout's default subtext.
        if (mBTAddress != null && !mBTAddress.isEmpty()) {
            mBluetoothAddressLayout.setSubText(mBTAddress);
        }

        if (di != null) {
            String serialNumber = di.getSerialNumber();
            if (serialNumber != null && !serialNumber.isEmpty()) {
                mSerialNumberLayout.setSubText(serialNumber);
            }
        }

        // Returning false leaves the long press unconsumed, whereas the EID and IMEI handlers
        // return true.
        mSerialNumberLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(mSerialNumberLayout.getSubText().toString(), "Serial number");
                return false;
            }
        });

        mEIDLayout.setClickable(true);
        mEIDLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is disabled and made unclickable before navigating, so extra taps cannot
                // open the detail screen twice. onResume enables it again, and the
                // setClickable(true) above makes it clickable again on the next onStart.
                mEIDLayout.setEnabled(false);
                Navigator.startSecondLvlFragment(getActivity(), com.samsung.android.gearoplugin.activity.setting.HMEIDInformationFragment.class);
                mEIDLayout.setClickable(false);
            }
        });

        mEIDLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(mEIDLayout.getSubText().toString(), "eid");
                // Returning true consumes the long press, so releasing the finger does not also
                // fire the tap handler and open the detail screen.
                return true;
            }
        });

        mIMEILayout.setClickable(true);
        mIMEILayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIMEILayout.setEnabled(false);
                Navigator.startSecondLvlFragment(getActivity(), com.samsung.android.gearoplugin.activity.setting.HMIMEIInformationFragment.class);
                mIMEILayout.setClickable(false);
            }
        });

        mIMEILayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(mIMEILayout.getSubText().toString(), "imei");
                return true;
            }
        });

        initActionBar(getString(R.string.settings_device));
    }

    /**
     * Puts copy on the clipboard as a plain-text clip labelled desc, vibrates for 500 ms, then
     * shows a long toast.
     */
    private void copyToClipboard(String copy, String desc) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(desc, copy);
        clipboard.setPrimaryClip(clip);
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        // API 26 and later use a one-shot VibrationEffect at default amplitude. Older releases use
        // the duration-only overload. Both give 500 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(500);
        }

        Toast.makeText(mContext, mContext.getResources().getText(R.string.copied_to_clipboard), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Log.i(TAG, "onOptionsItemSelected home");
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Undoes the setEnabled(false) from the tap handlers when the user comes back from the EID
        // or IMEI detail screen. The null checks cover a resume before onStart has looked the rows
        // up.
        if (mEIDLayout !=null) {
            mEIDLayout.setEnabled(true);
        }
        if (mIMEILayout !=null) {
            mIMEILayout.setEnabled(true);
        }
    }
}
