/*
 * Fragment screen that shows a remote-control on/off switch for the connected wearable, with rows
 * to locate, lock and reset it. onStart binds the views and builds a ControlRemotelyStatusManager,
 * giving it launchSamsungAccountSignalHandler to call back through. onResume registers
 * SetupHandler with the HostManagerInterface singleton, redraws from stored preferences and checks
 * location permission. Turning the switch off is handled here; turning it on is handed to the
 * manager. The handler starts one of two sign-in routes, whose results come back in
 * onActivityResult under codes 1999 or 1998. onDestroy drops pending posts and unregisters the
 * listener.
 */
package com.samsung.android.gearoplugin.activity.findwearable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Serves as the click listener for the locate, lock and reset rows set in onStart. The switch
 * container uses its own anonymous listener instead.
 */
public class HMRemoteContolActivity extends BaseFragment implements View.OnClickListener {

    private static String TAG = "HMRemoteContolActivity";

    /**
     * Static, so it is shared by every instance. It follows the result of the location permission
     * request and is set again when a resume finds the permission granted; the locate path checks
     * it before the lookup.
     */
    private static boolean mIsLocationPersmissionSet = true;
    /**
     * Uses the looper of the thread that constructs the fragment. It carries only the delayed
     * locate task, and every queued item is removed in onDestroy.
     */
    private final Handler handler = new Handler();
    private String mDeviceId;
    private RelativeLayout locateLayout;
    private SettingDoubleTextItem lockLayout = null;
    private RelativeLayout resetLayout;
    private SetupHandler mSetupHandler;
    private FrameLayout mRemoteOnOffLayout;
    private ControlRemotelyStatusManager mControlRemotelyStatusManager;
    private Switch mRemoteOnOffSwitch;
    private TextView mRemoteDescriptionText;
    /**
     * Passed into the status manager in onStart, so the manager's messages reach this screen
     * through it.
     */
    private Handler mSamsungAccountHandler;
    private TextView mOnOffTextView;
    private HostManagerInterface mHostManagerInterface = null;
    private String mBTAddress;
    private FindMyWearableLocation mFindMyWearableLocation;
    /**
     * Host activity, captured once in onStart and kept across later starts. Preferences, dialogs,
     * toasts and the permission check all use it.
     */
    private Activity mContext = null;
    private TextView locateTv;
    private TextView resetTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_fmg_remote_control, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");

        // Assigned only when still null, so a later onStart keeps the first activity reference it
        // stored.
        if (mContext == null) {
            mContext = getActivity();
        }
        // A new SetupHandler is made on every start. onResume hands the current one to the host
        // manager, which replaces any earlier registration.
        mSetupHandler = new SetupHandler();

        // Views are looked up on the host activity, not on the fragment's own view. They must
        // therefore be in the activity's hierarchy by onStart, and they are looked up again on
        // each start.
        locateLayout = (RelativeLayout) getActivity().findViewById(R.id.remote_control_locate_gear);
        lockLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.remote_control_lock_gear);
        resetLayout = (RelativeLayout) getActivity().findViewById(R.id.remote_control_reset_gear);
        locateTv = (TextView)getActivity().findViewById(R.id.tv_locate_gear);
        resetTv = (TextView)getActivity().findViewById(R.id.tv_reset_gear);

        View divder_loc = getActivity().findViewById(R.id.divider_locate_gear);

        // Control remotely
        mRemoteDescriptionText = (TextView) getActivity().findViewById(R.id.control_remotely_text);
        mRemoteOnOffLayout = (FrameLayout) getActivity().findViewById(R.id.switch_container);
        mRemoteOnOffSwitch = (Switch) getActivity().findViewById(R.id.switch_btn);
        mOnOffTextView = (TextView) getActivity().findViewById(R.id.switch_text);
        mSamsungAccountHandler = new launchSamsungAccountSignalHandler();
        // init runs before any click listener is attached, so the first toggle always reaches a
        // prepared manager.
        mControlRemotelyStatusManager = new ControlRemotelyStatusManager(getActivity(), mSamsungAccountHandler);
        mControlRemotelyStatusManager.init();

        mRemoteOnOffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the toggle is printed and dropped instead of propagating out
                // of the click callback.
                try {
                    onClickRemoteConnectionOnOff();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Device id, name and model all come from the currently connected device. The id is
        // fetched again below for mBTAddress and for the gps feature check.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        String mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        Log.i(TAG, "mDeviceName : " + mDeviceName);
        mHostManagerInterface = HostManagerInterface.getInstance();
        String mDeviceModelNumber = HostManagerUtils.getGearModelName(mDeviceId);
        Log.i(TAG, "mDeviceModelNumber : " + mDeviceModelNumber);

        // The locate row and its divider are hidden for the two listed model numbers, or when the
        // device lacks the "gps" feature. The listener is still attached below, but a GONE view
        // receives no clicks.
        if("SM-R720".equals(mDeviceModelNumber) || "SM-R732".equals(mDeviceModelNumber)
                || !Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(mContext), "gps")){
            locateLayout.setVisibility(View.GONE);
            divder_loc.setVisibility(View.GONE);
        }
        locateLayout.setOnClickListener(this);
        lockLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);

        mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        // This fragment is passed in, and the object carries out the address lookup and scanning
        // popup that the locate row triggers.
        mFindMyWearableLocation = new FindMyWearableLocation(mContext, mBTAddress, this);
        initActionBar(getString(R.string.remote_control));

    }

    @Override
    public void onResume() {

        super.onResume();
        Log.i(TAG, "onResume()");
        // Registered on every resume so 4014 setup messages reach the current SetupHandler.
        // onDestroy sets it back to null.
        HostManagerInterface.getInstance().setControlRemotelyFMGSetupListener(mSetupHandler);

        // The screen is rebuilt from preferences on each resume, so state changed while the
        // fragment was away shows up here.
        prepareRemoteControlActivity();

        // Request code 130 ties this check to onRequestPermissionsResult and showAlertDialog. If a
        // rationale should be shown, the dialog comes first; otherwise the system prompt opens
        // directly. A resume after a denial asks again, and the flag is set true only once the
        // permission is actually held.
        if (mContext.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "android.Manifest.permission_group.LOCATION not granted.Lets request");
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                showAlertDialog(130);
            } else {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        130);
            }
        } else {
            mIsLocationPersmissionSet = true;
        }
    }

    /**
     * Applies one on/off state to the whole screen: the description and on/off texts, the switch,
     * and the enabled, focusable and clickable state of the locate and reset rows. The lock row is
     * enabled or disabled, but its subtext colour is set only when on.
     */
    private void setUIForControlRemotelyLayout(boolean isOn) {

        if (isOn) {
            mRemoteDescriptionText.setText(R.string.control_remotely_on_text);
            mOnOffTextView.setText(R.string.on_text);
        } else {
            mRemoteDescriptionText.setText(R.string.control_remotely_off_text);
            mOnOffTextView.setText(R.string.off_text);
        }

        // The switch only mirrors the state. The toggle action goes through the container's click
        // listener set in onStart.
        mRemoteOnOffSwitch.setChecked(isOn);

        locateLayout.setEnabled(isOn);
        locateLayout.setFocusable(isOn);
        locateLayout.setClickable(isOn);
        resetLayout.setEnabled(isOn);
        resetLayout.setFocusable(isOn);
        resetLayout.setClickable(isOn);

        locateTv.setTextColor(isOn ? getResources().getColor(R.color.normal_text_color) : getResources().getColor(R.color.list_text_disabled));
        lockLayout.setEnabled(isOn);
        if(isOn){
            lockLayout.setSubTextColor(getResources().getColor(R.color.choosed_subtext_orange));
        }
        resetTv.setTextColor(isOn ? getResources().getColor(R.color.normal_text_color) : getResources().getColor(R.color.list_text_disabled));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remote_control_locate_gear) {
            // Disabled at once, so repeated taps are ignored until the posted task runs 250 ms
            // later and re-enables the row.
            locateLayout.setEnabled(false);
            LoggerUtil.insertLog(mContext, "C011", "Locate Gear");
            // The task re-enables the row on either branch. If the fragment is destroyed first, it
            // is removed in onDestroy and does not run.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the task runs, not when the row is tapped, so a
                    // permission result arriving within the 250 ms delay is honoured.
                    if (!mIsLocationPersmissionSet) {
                        Toast.makeText(mContext, "Location Permission is disabled ", Toast.LENGTH_LONG).show();
                    } else {
                        Log.i(TAG, "onClicked popupmenu item1");
                        mFindMyWearableLocation.addressLookupTask();
                        mFindMyWearableLocation.showGearLocationScanningPopup(false);
                    }
                    locateLayout.setEnabled(true);
                }
            }, 250);
        } else if (v.getId() == R.id.remote_control_lock_gear) {
            Log.i(TAG, "onClicked popupmenu item3 lock gear");
            LoggerUtil.insertLog(mContext, "C016", "Lock Gear Tab");
            Navigator.startSecondLvlFragment(getActivity(), HMLockGearFromFMG.class);
        } else if (v.getId() == R.id.remote_control_reset_gear) {
            Log.i(TAG, "onClicked popupmenu item4");
            Navigator.startSecondLvlFragment(getActivity(), HMResetGearFromFMG.class);
        }
    }

    /**
     * The switch's current checked state decides the direction. Checked means turn off, which is
     * done here by storing false and redrawing. Unchecked asks the manager to turn on, and this
     * method does not redraw in that case; the screen changes once prepareRemoteControlActivity
     * runs again, as on the -10 message or the next resume.
     */
    private void onClickRemoteConnectionOnOff() {

        Log.i(TAG, "onClickRemoteConnectionOnOff");

        if (mRemoteOnOffSwitch.isChecked()) {
            Log.i(TAG, "onClickRemoteConnectionOnOff :: isChecked " + mRemoteOnOffSwitch.isChecked());
            updatePreferenceForControlRemotely(false);
            setUIForControlRemotelyLayout(false);
        } else {
            Log.i(TAG, "onClickRemoteConnectionOnOff :: isChecked " + mRemoteOnOffSwitch.isChecked());
            mControlRemotelyStatusManager.controlRemotelyOn();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i(TAG, "SCS::requestCode : " + requestCode + ", resultCode : " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // 1999 is the code passed when message 1 launches the account login. An OK result requests
        // a token for mBTAddress; any other result calls request3GConnectionSetting(false).
        if (requestCode == 1999) {

            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }

            boolean isSAAutoLoginCheckNeeded = (resultCode == Activity.RESULT_OK);
            if (isSAAutoLoginCheckNeeded) {
                SARequestAppInfo.REQUEST_MODE requestMode = SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS;
                mHostManagerInterface.requestToken(SARequestAppInfo.requestModeToCode(requestMode), mBTAddress);
            } else {
                mHostManagerInterface.request3GConnectionSetting(false);
            }
            // The manager is told about the sign-in only on OK, and only after the token request
            // above has been sent.
            if (resultCode == Activity.RESULT_OK) {
                mControlRemotelyStatusManager.fromSignedInActivityResult();
            }

        } else if (requestCode == 1998) {
            if (resultCode == -3) {
                final CommonDialog errorDialog = new CommonDialog(mContext, 1, 0, 1);
                errorDialog.createDialog();
                errorDialog.setTitle(getResources().getString(R.string.title_dialog_pm_error));
                errorDialog.setMessage(getResources().getString(R.string.sa_network_error_text));
                errorDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorDialog.dismiss();
                    }
                });
                errorDialog.show();
            } else if (resultCode == Activity.RESULT_OK && mControlRemotelyStatusManager != null) {
                mControlRemotelyStatusManager.fromSignedInActivityResult();
            }

        }
    }

    /**
     * Writes the same file and key that prepareRemoteControlActivity reads. apply writes to disk
     * in the background, but reads in this process see the new value at once.
     */
    private void updatePreferenceForControlRemotely(Boolean isOn) {

        SharedPreferences preferencesFindMyDevice = mContext.getSharedPreferences("findMyDeviceControlRemotelyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditorFindMyDevice = preferencesFindMyDevice.edit();
        preferencesEditorFindMyDevice.putBoolean("findMyDeviceControlRemotelyPref", isOn);
        preferencesEditorFindMyDevice.apply();
    }

    /**
     * Builds a non-cancelable dialog. Only status 130 gets a message and buttons: OK closes the
     * dialog and requests the permission again under code 130, and cancel leaves the screen
     * through onBackPressed. Any other status leaves the message null.
     */
    private void showAlertDialog(int status) {
        Log.i(TAG, "showAlertDialog() status:" + status);

        final CommonDialog alertDialog = new CommonDialog(mContext, 1, 0, 3);
        alertDialog.createDialog();
        alertDialog.setTitle("Permission");
        alertDialog.setCancelable(false);
        String msg = null;

        if (status == 130) {
            msg = "Need Location permission for working functionality";
        }

        alertDialog.setMessage(msg);

        if (status == 130) {
            alertDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    String[] permission = {android.Manifest.permission.ACCESS_FINE_LOCATION};
                    requestPermissions(permission, 130);
                }
            });

            alertDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext != null) {
                        Log.i(TAG, "Clicked cancel on permission dialog");
                        getActivity().onBackPressed();
                    }
                }
            });

        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry is checked, because exactly one permission is requested under this
        // code.
        if (requestCode == 130) {
            // grantResults is empty when the request was interrupted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "onRequestPermissionsResult() STATUS_REQUEST_PERMISSION_GRANTED: granted");
                mIsLocationPersmissionSet = true;
            } else {
                Log.i(TAG, "onRequestPermissionsResult() STATUS_REQUEST_PERMISSION_LOCATION: denied");
                mIsLocationPersmissionSet = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        // A null token removes every queued runnable and message on this handler, including a
        // pending locate task.
        handler.removeCallbacksAndMessages(null);
        if (mSetupHandler != null) {
            mSetupHandler = null;
        }

        if (mFindMyWearableLocation != null) {
            // The locate helper is called with true here, the counterpart of the false passed when
            // a lookup starts.
            mFindMyWearableLocation.showGearLocationScanningPopup(true);
        }
        // Unregistered so the host manager stops delivering 4014 messages to this fragment's
        // SetupHandler.
        HostManagerInterface.getInstance().setControlRemotelyFMGSetupListener(null);
    }

    /**
     * Reads two stored values and redraws. The lock subtext shows on only when the device supports
     * remote unlock and its screenlock preference equals "gearLock"; without that feature, the
     * subtext is left as it was. The isAdded checks matter because this also runs from handler
     * message -10, which may arrive after detach.
     */
    private void prepareRemoteControlActivity() {

        if (Utilities.isSupportFeatureWearable(mDeviceId, "support.fmg.remoteunlock")) {
            String FMG_LOCK_FLAG = mHostManagerInterface.getPreferenceWithFilename(mBTAddress, "screenlock", "screenlock_key");
            boolean flag_remotelock = "gearLock".equals(FMG_LOCK_FLAG);
            Log.i(TAG, "flag_remotelock" + flag_remotelock);

            if (isAdded()) {
                if (flag_remotelock) {
                    lockLayout.setSubText(R.string.on_text);
                } else {
                    lockLayout.setSubText(R.string.off_text);
                }
            }
        }
        SharedPreferences preferencesFindMyDevice = mContext.getSharedPreferences("findMyDeviceControlRemotelyPref", Context.MODE_PRIVATE);
        // Defaults to false, so a device with nothing stored shows remote control off, with the
        // locate and reset rows disabled.
        boolean isOn = preferencesFindMyDevice.getBoolean("findMyDeviceControlRemotelyPref", false);
        Log.i(TAG, "findMyDeviceControlRemotelyPref : " + isOn);

        if (isAdded()) {
            setUIForControlRemotelyLayout(isOn);
        }

    }

    /**
     * Receives setup updates from the host manager after onResume registers it. Only what 4014 is
     * acted on; every other code is ignored.
     */
    private class SetupHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4014: {
                    Log.i(TAG, "ConnectionsGroupListener::dismiss remote dialog");
                    Bundle bundle = msg.getData();
                    // Values arrive as strings. Boolean.valueOf is true only for "true", ignoring
                    // case, so a missing or different value reads as false. setting_value is only
                    // logged.
                    boolean setting_value = Boolean.valueOf(bundle.getString("setting_value"));
                    boolean end_progress = Boolean.valueOf(bundle.getString("end_progress"));
                    String error_code = bundle.getString("error_code");

                    Log.i(TAG, "mConnectionsGroupListener.handleMessage() settingValue : " +
                            setting_value + " endProgress : " + end_progress + " errorCode : " + error_code);
                    // The manager refresh and error popup run on every 4014. The turn-on dialog is
                    // closed only when end_progress is true, with the fragment's added and
                    // removing state passed along for the manager to use.
                    mControlRemotelyStatusManager.updateRemoteControlSetting();
                    mControlRemotelyStatusManager.showSAErrorPopup(error_code);
                    if (end_progress) {
                        mControlRemotelyStatusManager.dismissRemoteTurnOnDialog(isAdded(), isRemoving());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Created in onStart and given to the status manager. Messages 1 and 2 start the two sign-in
     * routes whose results land in onActivityResult, and -10 re-reads preferences and redraws.
     */
    private class launchSamsungAccountSignalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Log.i(TAG, "SCS::Handler::trigger launch SA");
                    SamsungAccountUtils.launchSamsungAccountLogin(HMRemoteContolActivity.this, "com.samsung.android.gearrplugin", 1999);// onActivity Result
                    break;
                }
                case 2: {
                    Log.i(TAG, "SCS::Handler::trigger launch SAWebView");
                    // The Android id is used only in the log line. The intent carries just the
                    // request mode.
                    String androidId = Settings.Secure.getString(HMRemoteContolActivity.this
                                    .getActivity().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    String requestURL = "Redirect to SCS for other devices...";
                    Log.i(TAG, "SCS::" + requestURL + "uid : " + androidId);
                    Intent intent = new Intent(getActivity(), SAWebViewActivity.class);
                    intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS);
                    startActivityForResult(intent, 1998); //onActivity Result
                    break;
                }
                case -10: {
                    Log.i(TAG, "GlobalConst.SCS_REMOTE_CONNECTION_UPDATE_UI:");
                    prepareRemoteControlActivity();
                    break;

                }
                default: {
                    break;
                }
            }
        }
    }

}
