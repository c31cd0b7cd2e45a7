/*
 * Screen that makes a paired watch ring so it can be found, shows its connection and battery
 * state, and offers a location lookup and a security entry. A start tap checks the phone's call
 * state, swaps the start layout for the stop layout, schedules an alert message to the wearable
 * through HostManagerInterface and holds a wake lock. The stop button, the call listener,
 * disconnect handling, pausing on phones, SetupHandler replies and FindMyWatchReceiver broadcasts
 * each end the alert or reflect that it has ended. They share the flags isStartButtonClickCheck
 * and isStopAlertMenuCheck. Views are looked up in onStart, so onCreateView must have set
 * mRootView first. Receivers and listeners registered in onResume are released in onPause, and the
 * rest are released in onDestroy.
 */
package com.samsung.android.gearoplugin.activity.findwearable;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMKillableActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.DataCacheManager;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements the click listener itself; onClick tells its targets apart by view id, covering the
 * start text, the stop button, the locate item and the security item.
 */
public class HMFindMyWearableActivity extends BaseFragment
       implements View.OnClickListener
{
    private static final String TAG = HMFindMyWearableActivity.class.getSimpleName();
    /**
     * Broadcast actions handled by FindMyWatchReceiver. The two widget actions and this stop
     * action are registered in onResume without a sender permission, while the battery action
     * below requires one.
     */
    private static final String ACTION_STOP_FIND_MY_GEAR_WEARABLE =
                                            "com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP";
    private static final String ACTION_START_FIND_MY_GEAR_WEARABLE_WIDGET =
                                            "com.samsung.android.app.watchmanager.findmywatch.fromfindmywatchwidget.START";
    private static final String ACTION_STOP_FIND_MY_GEAR_WEARABLE_WIDGET =
                                            "com.samsung.android.app.watchmanager.findmywatch.fromfindmywatchwidget.STOP";
    private static final String ACTION_GET_WEARABLE_BATTERY_LEVEL =
                                                             "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL";
    /**
     * Sent as the alertTime value inside the start message and as the whole payload of the stop
     * message.
     */
    private static final String FIND_MY_WATCH_ALERT_TIME = "180";
    protected Context mContext;
    private FindMyWearableLocation mFindMyWearableLocation;
    private AnimationDrawable mAnimFindMyWatch;

    /**
     * Created in onStart and acquired with a three-minute timeout when an alert starts.
     * removeWakeLock releases it and sets it to null, so sendRequestToStartFindMyGearAlert builds
     * a new one whenever it finds null.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Mirrors whether the start image is enabled. The delayed success task in SetupHandler
     * re-enables the image only while this is false.
     */
    private boolean mEnableButtonState;
    /**
     * True from a start tap until a stop path clears it. The call listener, onPause,
     * doBackPressed, onUserLeaveHint and stopFindMyGear send a stop request only while it is set.
     */
    private boolean isStartButtonClickCheck;
    /**
     * Set by the start tap and cleared on stop. While it is false, FindMyWatchReceiver ignores the
     * widget and stop broadcasts, so they only act on an alert started from this screen.
     */
    private boolean isStopAlertMenuCheck;
    private RelativeLayout mRelStart;
    private RelativeLayout mRelStop;
    private TextView deviceNameTextview;
    private TextView stateDescriptionTextview;
    private SettingSingleTextItem mLocateGearButton;
    private SettingSingleTextItem mSecurityButton;
    private ImageView mEnableButton;
    private ImageView mDisableButton;
    private TextView mTurnOnTextView;
    private FindMyWatchReceiver mFindMyWatchReceiver;
    private CMListener mCMListener;
    /**
     * Read in onResume and used here only for logging.
     */
    private boolean mUPSMode = false;
    private String mBTAddress;
    /**
     * -1 means not connected. updateTextDescription uses the bluetooth battery text for 1 and the
     * remote text for 2, and onClick logs 1 as BT and any other value as SCS.
     */
    private int mConnectType = -1;
    private TelephonyManager mTelePhonyMgr;
    private View mRootView;
    private CallListener mCallListener;
    private LinearLayout dividerSetting;
    private CommonDialog mFMGLegalNoticeDialog;
    /**
     * Holds the fragment through a WeakReference so the TelephonyManager registration does not
     * keep it reachable. An off-hook or ringing state stops an alert that is running; an idle
     * state does nothing.
     */
    private static class CallListener extends PhoneStateListener
    {
        WeakReference<HMFindMyWearableActivity> fragment;
        CallListener(HMFindMyWearableActivity fmFragment)
        {
            fragment = new WeakReference<HMFindMyWearableActivity>(fmFragment);
        }
        @Override
        public void onCallStateChanged(final int state, final String incomingNumber)
        {
            super.onCallStateChanged(state, incomingNumber);
            if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING)
            {
                if (fragment.get() != null)
                {
                    HMFindMyWearableActivity fmFragment = fragment.get();
                    if (fmFragment.isStartButtonClickCheck)
                    {
                        fmFragment.stopFindMyGear();
                    }
                }
                else
                    Log.i(TAG,"onCallStateChanged :: fragment already destroyed");
            }
        }
    }
    /**
     * Handed to ControlRemotelyStatusManager in onStart. Message 1 opens account sign-in with
     * request code 1999 and message 2 opens SAWebViewActivity with code 1998; onActivityResult
     * answers both. Message -10 rebuilds the remote layout.
     */
    private class launchSamsungAccountSignalHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case -10: // remote connection UI update
                    Log.i(TAG, "GlobalConst.SCS_REMOTE_CONNECTION_UPDATE_UI:");
                    prepareRemoteControlLayout();
                    break;
                case 1: // launch Samsung account login
                    Log.i(TAG,"SCS::Handler::trigger launch SA");
                    SamsungAccountUtils.launchSamsungAccountLogin(HMFindMyWearableActivity.this, "com.samsung.android.gearrplugin",
                            1999);
                    break;
                case 2: // launch SAWebView
                    Log.i(TAG, "SCS::Handler::trigger launch SAWebView");
                    // The ANDROID_ID is read here only to be logged before the web view starts.
                    String androiId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    Log.i(TAG, "SCS::Redirect to SCS for other devices...uid : " + androiId);
                    Intent saWebView = new Intent(getActivity(), SAWebViewActivity.class);
                    saWebView.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS);
                    startActivityForResult(saWebView, 1998);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Subscribed in onCreate and unsubscribed in onDestroy; onReceived ignores every intent.
     */
    class CMListener implements ConnectionManager.IEvents
    {
        @Override
        public void onConnected()
        {
            // Refreshes the enabled state first, then repeats the host-manager setup, so each
            // reconnect sends a fresh lock-state request and builds a new FindMyWearableLocation.
            updateConnectionState();
            if (HostManagerInterface.getInstance().IsAvailable())
            {
                initAfterHostManagerConnected();
            }
            else
            {
                Log.i(TAG, "Hostmanager is null");
                connectHostManager();
            }
        }

        @Override
        public void onDisconnected()
        {
            // An alert cannot continue without a link, so it is stopped before the toast.
            // stopFindMyGear does nothing when no alert is running.
            stopFindMyGear();
            Log.i(TAG, "Gear is disconnected");
            // The last change type picks the message: 6 shows the bluetooth-disconnected text and
            // every other value shows the watch-disconnected text.
            if(ConnectionManager.getInstance().getLastChangedType() == 6)
            {
                showSnackbarAndToast(getResources().getString(R.string.tpop_bluetooth_disconnected));
            }
            else
            {
                showSnackbarAndToast(getResources().getString(R.string.tpop_gear_disconnected));
            }
        }


        @Override
        public void onReceived(Intent intent)
        {
        }
    }

    /**
     * Lets the screen turn on and show over the keyguard while this screen is open. It is called
     * in onCreateView and undone by clearScreen when the screen goes off.
     */
    private void unlockScreen() {
        Log.i(TAG,"unlockScreen()");
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * Called from the SCREEN_OFF receiver, so after the screen goes off this window no longer
     * forces it on or shows over the lock screen.
     */
    private void clearScreen() {
        Log.i(TAG,"clearScreen");
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * Battery level from the latest broadcast. It stays -1 until one arrives, and -1 makes
     * updateTextDescription show the generic battery text.
     */
    private int currentBatteryLevel = -1;
    /**
     * Parsed from the battery broadcast and used only in the log line.
     */
    private int isCharging = 0;
    public static final int LOCATION_SETTINGS_REQUEST_CODE = 2231;

    /**
     * Registered in onResume with two filters; only the battery filter requires the host-manager
     * permission from the sender. One unregisterReceiver call in onPause removes both
     * registrations, because unregistering drops every filter of that receiver.
     */
    public class FindMyWatchReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.i(TAG, "FindMyWatchReceiver:" + intent.getAction() + " isStopAlertMenuCheck: " + isStopAlertMenuCheck);
            if (ACTION_GET_WEARABLE_BATTERY_LEVEL.equals(intent.getAction()))
            {
                String s_currentBatteryLevel = intent.getStringExtra("batterylevel");
                String s_isCharging =  intent.getStringExtra("chargingmode");
                String s_isGearLocked = intent.getStringExtra("lockstatusgear");

                // A missing extra or the literal text "null" keeps the previous value, so a
                // partial broadcast does not reset the level to unknown.
                if (s_currentBatteryLevel != null && !s_currentBatteryLevel.equals("null"))
                {
                    currentBatteryLevel = Integer.parseInt(s_currentBatteryLevel);
                }
                if (s_isCharging != null && !s_isCharging.equals("null"))
                {
                    isCharging = Integer.parseInt(s_isCharging);
                }
                // Reconciles the stored lock mode with the lock state the watch reports. A locked
                // watch with no "gearLock" stored becomes "pinLock", and a stored "pinLock" on an
                // unlocked watch becomes "noLock"; "gearLock" is never changed here. Example:
                // stored "noLock" with lockstatusgear "true" gives "pinLock".
                String flag_remotelock_string = HostManagerInterface.getInstance().getPreferenceWithFilename(mBTAddress,
                        "screenlock", "screenlock_key");
                Log.i(TAG,"flag_remotelock_string " + flag_remotelock_string);
                boolean flag_remotelock = "gearLock".equals(flag_remotelock_string);
                boolean flag_currentPinLockStatus = "true".equals(s_isGearLocked);
                boolean flag_pinLock = "pinLock".equals(flag_remotelock_string);
                Log.i(TAG,"flag_remotelock " + flag_remotelock);

                if(!flag_remotelock && flag_currentPinLockStatus) {
                    Log.i(TAG,"setting pinLock flag_currentPinLockStatus" + flag_currentPinLockStatus);
                    HostManagerInterface.getInstance().setPreferenceWithFilename(mBTAddress, "screenlock", "screenlock_key","pinLock");
                } else if(flag_pinLock && !flag_currentPinLockStatus) {
                    Log.i(TAG,"setting noLock flag_currentPinLockStatus" + flag_currentPinLockStatus + " flag_pinLock" + flag_pinLock);
                    HostManagerInterface.getInstance().setPreferenceWithFilename(mBTAddress, "screenlock", "screenlock_key","noLock");
                }
                Log.i(TAG,"currentBatteryLevel " + currentBatteryLevel + " isCharging " + isCharging + " isGearLocked " + s_isGearLocked);
                // Refreshed after every battery broadcast, even when neither extra was usable.
                updateTextDescription();
            }
            // These checks run apart from the battery branch; a battery broadcast matches none of
            // the actions below.
            if (isStopAlertMenuCheck)
            {
                // A widget stop only resets the button and flags. The start and stop layouts are
                // not swapped here, and isStopAlertMenuCheck stays set.
                if (ACTION_STOP_FIND_MY_GEAR_WEARABLE_WIDGET.equals(intent.getAction()))
                {
                    mEnableButton.setEnabled(true);
                    mEnableButtonState = true;
                    isStartButtonClickCheck = false;
                }
                else if (ACTION_START_FIND_MY_GEAR_WEARABLE_WIDGET.equals(intent.getAction()))
                {
                    mEnableButton.setEnabled(false);
                    mEnableButtonState = false;
                    isStartButtonClickCheck = true;
                }
                else if (ACTION_STOP_FIND_MY_GEAR_WEARABLE.equals(intent.getAction()))
                {
                    // Nothing changes while the fragment is not visible; in that case both flags
                    // stay set.
                    if(isVisible())
                    {
                        if (mAnimFindMyWatch != null)
                        {
                            if (mAnimFindMyWatch.isRunning())
                            {
                                mAnimFindMyWatch.stop();
                            }
                        }

                        mRelStart.setVisibility(View.VISIBLE);
                        mRelStop.setVisibility(View.GONE);
                        getActivity().invalidateOptionsMenu();
                        removeWakeLock();
                        isStartButtonClickCheck = false;
                        isStopAlertMenuCheck = false;
                    }
                }
            }
        }
    }

    /**
     * Main-thread handler for the delayed location lookup. It is kept apart from mHandler, whose
     * callbacks are all removed when an alert stops, so a stop does not cancel a pending lookup.
     */
    private final Handler handler = new Handler();

    /**
     * Read from the launching intent in onCreate; onResume uses it once to open
     * LocationPermissionSettingFragment.
     */
    private boolean isLaunchLegalSetting = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");
        // Lets updateConnectionState start the last-known-location lookup only for the first
        // disconnected state after creation.
        firstState = true;
        mContext = getActivity();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        // Sets a fixed result code on the host activity before any other setup.
        getActivity().setResult(220795);
        getActivity().setTitle(getActivity().getApplicationContext().getString(R.string.find_my_gear));
        // mBTAddress and mDeviceId both hold the current device id. mBTAddress is used for
        // host-manager requests and feature checks, and mDeviceId for preferences and names.
        mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.i(TAG, " In oncreate :VoiceCall = "+ Utilities.isSupportFeatureWearable(mBTAddress,"voicecall") +
                                                    " SCS = "+ Utilities.isSupportFeatureWearable(mBTAddress,"scs") +
                                                    " LockReset = "+Utilities.isSupportFeatureWearable(mBTAddress,"support.findmygear.lockreset"));
        setHasOptionsMenu(false);
        mCMListener = new CMListener();
        ConnectionManager.getInstance().subscribe(mCMListener);
        // The call listener is created here but registered with TelephonyManager only between
        // onResume and onPause.
        mCallListener = new CallListener(this);
        // If the host manager is already bound, the setup runs now; otherwise connectHostManager
        // queues it as a callback for when binding completes.
        if (HostManagerInterface.getInstance().IsAvailable())
        {
            initAfterHostManagerConnected();
        }
        else
        {
            Log.i(TAG, "Hostmanager is null");
           connectHostManager();
        }
        Intent intent = getActivity().getIntent();
        if (intent!=null) {
            isLaunchLegalSetting = intent.getBooleanExtra("launchLegalAgreementSetting", false);
            Log.i(TAG,"launchLegalSetting :::::  "+ isLaunchLegalSetting);
        }
    }

    /**
     * Queues the setup callback before calling init, so the callback is already in the queue when
     * the connection reports back.
     */
    private void connectHostManager()
    {
        Log.i(TAG, "gearoplugin connectHostManager");
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {

                @Override
                public void onConnected()
                {
                    Log.i(TAG, "gearoplugin onConnected!");

                    initAfterHostManagerConnected();
                }
        } , 0);
        HostManagerInterface.getInstance().init(getActivity());
    }

    /**
     * Sends an MGR_LOCK_DEVICE_REQ state request to the wearable and builds a new
     * FindMyWearableLocation bound to this fragment. It runs on every connect and replaces any
     * earlier location helper.
     */
    private void initAfterHostManagerConnected()
    {
        JSONObject lockReq = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LOCK_DEVICE_REQ , mBTAddress,"state");
        HostManagerInterface.getInstance().sendJSONDataFromApp(mBTAddress,
                4032, lockReq.toString());
        mFindMyWearableLocation = new FindMyWearableLocation(getActivity(),mBTAddress,this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        Log.i(TAG, "onCreateView()");

        initActionBar(getString(R.string.find_my_gear));

        // The screen flags are set on each view creation and cleared by the SCREEN_OFF receiver
        // registered below.
        unlockScreen();

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The view can be created again for the same fragment, so the previous receiver is
        // unregistered first to keep only one registration.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.i(TAG,"Intent.ACTION_SCREEN_OFF");
                    clearScreen();
                    Log.i(TAG,"Intent.ACTION_SCREEN_OFF ends");
                }
            }
        };
        getActivity().registerReceiver(mReceiver, filter);
        // The inflated root is also kept in mRootView; onStart closes the activity when it is
        // null.
        mRootView = inflater.inflate(R.layout.activity_watchfindmywatch, container, false);
        HMKillableActivity.setKeyListener(mRootView, R.id.mainScrollLayout, getActivity());
        // The end-of-service notice is built only before the cutoff checked by
        // isSupportGetLocation.
        if(isSupportGetLocation()){
            showEOSDialog();
        }
        return mRootView;
    }
    
    private BroadcastReceiver mReceiver;

    /**
     * Called only when the options menu is enabled, and onCreate turns it off with
     * setHasOptionsMenu(false).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fmw, menu);
    }


    /**
     * Only the location-permission item is handled, and every item still returns the superclass
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.action_alow_use_location:
            Navigator.startSecondLvlFragment(mContext, LocationPermissionSettingFragment.class);
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true until a fixed cutoff date, parsed in the default time zone at midnight, and
     * false from any moment after it. A parse failure also gives false. The result gates the
     * end-of-service notice, the locate item's visibility and the first last-location lookup.
     */
    private boolean isSupportGetLocation(){
        String changeDate ="15/03/2021";
        Date changDate = null;
        try {
            changDate = new SimpleDateFormat("dd/MM/yyyy").parse(changeDate);
            Date currentDate = Calendar.getInstance().getTime();
            if(currentDate.after(changDate)){
                Log.i(TAG,"isSupportGetLocation not support get Location from phone");
                return false;
            }
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private CommonDialog mEOSDialog;
    /**
     * Builds a one-button notice whose message is the header and a body formatted with getDateEOS,
     * separated by a blank line; OK cancels it. mEOSDialog is kept so updateConnectionState can
     * dismiss it on disconnect.
     */
    private void showEOSDialog() {
        mEOSDialog = new CommonDialog(mContext, 1, 0, 1);
        mEOSDialog.createDialog();
        mEOSDialog.setTitle(getResources().getString(R.string.samsung_apps_notice));
        String eosMessage = getResources().getString(R.string.eos_get_location_header) + "\n\n" +
                getResources().getString(R.string.eos_get_location_content,getDateEOS());
        mEOSDialog.setMessage(eosMessage);
        mEOSDialog.setOkBtnListener(v -> mEOSDialog.cancel());
        mEOSDialog.setTextToOkBtn(getResources().getString(R.string.yes));
    }

    /**
     * Formats the same cutoff date as isSupportGetLocation by the country of the default locale:
     * year first for KR, a month-name form for US, and day/month/year for every other country.
     */
    private String getDateEOS(){
        String eosDate = "15/03/2021";
        if(Locale.getDefault().getCountry().equals("KR")){
            eosDate = "2021/03/15";
        } else if(Locale.getDefault().getCountry().equals("US")){
            eosDate = "Mar/15/2021";
        }
        return eosDate;
    }

    /**
     * Shows or hides the locate item and its divider together. The security item's rounded-corner
     * mode switches between 2 and 3 along with them.
     */
    private void updateLocationSetting(boolean isShowLocation){
            /*Show layout locate watch*/
        if(isShowLocation){
            dividerSetting.setVisibility(View.VISIBLE);
            mLocateGearButton.setVisibility(View.VISIBLE);
            mSecurityButton.setBackgroundWithRoundedCorner(2);
        } else {
            dividerSetting.setVisibility(View.GONE);
            mLocateGearButton.setVisibility(View.GONE);
            mSecurityButton.setBackgroundWithRoundedCorner(3);
        }
    }

    /**
     * Recomputes mConnectType, and when it is -1 disables the remote text, the locate and security
     * items and both start and stop layouts and draws them at alpha 0.4. It is called from
     * onStart, onResume and CMListener.onConnected, so the views looked up in onStart must already
     * exist.
     */
    private void updateConnectionState()
    {
        mConnectType = HostManagerUtils.getConnectedType(mBTAddress);

        boolean isConnected = HMFindMyWearableActivity.this.mConnectType != -1;
        float alpha = isConnected ? 1.0f : 0.4f;
        mTurnOnTextView.setEnabled(isConnected);
        mSecurityButton.setEnabled(isConnected);
        mLocateGearButton.setEnabled(isConnected);
        mTurnOnTextView.setAlpha(alpha);
        mSecurityButton.setAlpha(alpha);
        mLocateGearButton.setAlpha(alpha);
        int color = getResources().getColor(
                isConnected ? R.color.stub_dialog_text_color : R.color.normal_text_color_white_opacity_40);
        mTurnOnTextView.setEnabled(isConnected);
        mTurnOnTextView.setTextColor(color);
        setEnableChildView(mRelStart, isConnected);
        setEnableChildView(mRelStop, isConnected);
        // A disconnected watch also closes the end-of-service notice if it is open.
        if(!isConnected){
            if(mEOSDialog != null && mEOSDialog.isShowing()){
                mEOSDialog.dismiss();
            }
        }
        updateTextDescription();
        // Runs once per creation. On the first disconnected state inside the support window, the
        // last-known-location lookup starts and firstState is cleared, so later disconnects do not
        // repeat it.
        if(firstState && HMFindMyWearableActivity.this.mConnectType == -1 && isSupportGetLocation()){
            firstState = false;
            Log.i(TAG,"updateConnectionState LOCATE LAST GEAR Button");
            mFindMyWearableLocation.lastLocationAddressLookupTask();
        }

    }

    boolean firstState = false;
    /**
     * Picks the status line. When mConnectType is -1 it shows the disconnected text. With a known
     * battery level it shows the bluetooth text for type 1 or the remote text for type 2, each
     * formatted with the level; otherwise it shows the generic battery text. A connected type
     * other than 1 or 2 with a known level keeps the disconnected default. Example: type 1 with
     * level 57 gives fmg_battery_bluetooth_text filled with 57.
     */
    private void updateTextDescription() {

        // langStr and currentLocale are used only for logging.
        String langStr = Locale.getDefault().getDisplayLanguage();
        Locale currentLocale = mContext.getResources().getConfiguration().locale;
        Log.i(TAG, "langStr :: "+ langStr + " :: "+ currentLocale.getLanguage());

        String text_status_description = getResources().getString(R.string.main_disconnected);
        if (mConnectType == -1) {
            text_status_description = getResources().getString(R.string.main_disconnected);
        } else if (currentBatteryLevel != -1) {
            Log.i(TAG,"Connect Type = " +mConnectType);
            final String charging;
            if(mConnectType == 1) {
                charging = getResources().getString(R.string.fmg_battery_bluetooth_text, currentBatteryLevel);
                text_status_description = charging;
            } else if(mConnectType == 2) {
                charging = getResources().getString(R.string.fmg_battery_scs_text, currentBatteryLevel);
                text_status_description = charging;
            }
        } else{
            text_status_description = getResources().getString(R.string.tv_battery_text);
        }
        stateDescriptionTextview.setText(text_status_description);
        stateDescriptionTextview.setContentDescription(text_status_description);
    }

    /**
     * Walks the view tree recursively and enables or disables only leaf views; ViewGroups keep
     * their own enabled state. Disabled image leaves are greyed with a colour filter, and other
     * disabled leaves get alpha 0.4.
     */
    private void setEnableChildView(ViewGroup view, boolean enabled) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                setEnableChildView((ViewGroup)child, enabled);
            } else {
                child.setEnabled(enabled);
                if (child instanceof ImageView)
                {
                    // Enabling removes the filter and restores full alpha, so an image greyed
                    // earlier draws normally again.
                    if (enabled) {
                        child.setAlpha(1.0f);
                        ((ImageView) child).clearColorFilter();
                    }
                    else {
                        // Zero saturation turns the image grey. Index 18 of the 4x5 matrix is the
                        // alpha row's alpha factor, so a disabled image draws at 20% opacity.
                        final ColorMatrix saturation = new ColorMatrix();
                        saturation.setSaturation(0.0f);
                        float[] array = saturation.getArray();
                        array[18] = 0.2f;
                        final ColorMatrixColorFilter saturationFilter = new ColorMatrixColorFilter(saturation);
                        ((ImageView) child).setColorFilter(saturationFilter);
                    }
                } else {
                    child.setAlpha(enabled ? 1.0f : 0.4f);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Log.i(TAG, "onAttach()");
    }

    /**
     * Looks up every view and wires listeners, handlers and the wake lock, then applies the
     * connection and location state; later lifecycle calls rely on these fields being set here.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        Log.i(TAG, "onStart");
        setUpButtonListener("301");

        // Without a root view the activity is closed, because every lookup below needs the
        // inflated layout.
        if (mRootView == null) {
            if(getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        try
        {
            Utilities.enableStatusBarOpenByNotification(getActivity().getWindow());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i(TAG, "onStart failed to enableStatusBarOpenByNotification");
        }
        mContext.getSharedPreferences("findMyDeviceControlRemotelyPref", Context.MODE_PRIVATE);
        // The remote-control state comes from the host manager for mDeviceId;
        // prepareRemoteControlLayout reads it again in onResume.
        findMyDeviceControlRemotelyPref = HostManagerInterface.getInstance().getThreeGSettingValue(mDeviceId);

        mTurnOnTextView = (TextView) getActivity().findViewById(R.id.remote_turn_on_text);
        // The span starts at the position of %s in the unformatted template. That matches the
        // keyword's position after formatting only when nothing before %s changes length. Example:
        // template "Turn on %s to use" gives index 8, and with keyword "Remote" the span covers
        // characters 8 to 14.
        int index = getResources().getString(R.string.turn_on_remote_connection_to_use_fmw)
                .indexOf("%s");
        String keyWordText = getResources().getString(R.string.bnr_except_remoteconnection);
        String stringBuff = getResources().getString(R.string.turn_on_remote_connection_to_use_fmw, keyWordText);
        Spannable mIntroText = new SpannableString(stringBuff);
        mIntroText.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                Log.i(TAG, "OnClick Of TURN ON Text");
                // Tapping the keyword starts the remote-connection flow through
                // ControlRemotelyStatusManager.
                mControlRemotelyStatusManager.controlRemotelyOn();
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.linkColor = getResources().getColor(R.color.stub_dialog_text_color);
                ds.setColor(getResources().getColor(R.color.stub_dialog_text_color));
                ds.setUnderlineText(true);
            }
        }, index, index + keyWordText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mIntroText.setSpan(new StyleSpan(Typeface.BOLD), index, index + keyWordText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); /* for bold text only over the link */
        mTurnOnTextView.setText(mIntroText);
        mTurnOnTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the tap highlight box, and the link colour matches the
        // colour set in the span.
        mTurnOnTextView.setHighlightColor(Color.TRANSPARENT);
        mTurnOnTextView.setLinkTextColor(getResources().getColor(R.color.stub_dialog_text_color));

        mLocateGearButton = (SettingSingleTextItem) getActivity().findViewById(R.id.locate_gear_button);
        mSecurityButton = (SettingSingleTextItem) getActivity().findViewById(R.id.security_button);
        dividerSetting = (LinearLayout) getActivity().findViewById(R.id.divider_setting);
        // The handlers and the status manager are rebuilt on each start; onResume then registers
        // mSetupHandler with the host manager.
        mSetupHandler = new SetupHandler();
        mSamsungAccountHandler = new launchSamsungAccountSignalHandler();
        mControlRemotelyStatusManager = new ControlRemotelyStatusManager(getActivity(), mSamsungAccountHandler);
        mControlRemotelyStatusManager.init();
        mEnableButton = (ImageView) getActivity().findViewById(R.id.newStartButton);
        mEnableButton.setContentDescription(getString(R.string.find_watch_btn_start));
        mDisableButton = (ImageView) getActivity().findViewById(R.id.newStopButton);
        mDisableButton.setContentDescription(getString(R.string.find_watch_btn_stop));
        Button newStopButton = (Button) getActivity().findViewById(R.id.tv_stop_btn);
        mRelStart = (RelativeLayout) getActivity().findViewById(R.id.rl_start);
        mRelStop = (RelativeLayout) getActivity().findViewById(R.id.rl_stop);

        deviceNameTextview = (TextView)getActivity().findViewById(R.id.tv_device_name);

        stateDescriptionTextview = (TextView)getActivity().findViewById(R.id.tv_battery);
        TextView fmw_desc = (TextView)getActivity().findViewById(R.id.fmw_desc);
        TextView fmw_desc2 = (TextView)getActivity().findViewById(R.id.fmw_desc2);

        // Six views get this fragment as their click listener. onClick has branches only for the
        // start text, the stop button, the locate item and the security item, so taps on the start
        // and stop images only refresh the options menu.
        getActivity().findViewById(R.id.new_start_btn_text).setOnClickListener(this);
        mEnableButton.setOnClickListener(this);
        mDisableButton.setOnClickListener(this);
        newStopButton.setOnClickListener(this);
        mLocateGearButton.setOnClickListener(this);
        mSecurityButton.setOnClickListener(this);

        // A full wake lock that also turns the screen on when acquired; it is acquired only when
        // an alert starts.
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        String currentDeviceIdForSettings =  HostManagerUtils.getCurrentDeviceID(mContext);
        // The descriptions depend on whether the watch has a speaker; without one they use the
        // vibrate-only wording.
        boolean isGearSpeakerSupported = Utilities.isSupportFeatureWearable(currentDeviceIdForSettings,"speaker");
        Log.i(TAG, "isGearSpeakerSupported " + isGearSpeakerSupported);
        if (isGearSpeakerSupported)
        {
            fmw_desc.setText(R.string.find_watch_on_description);
            fmw_desc2.setText(R.string.find_watch_off_description);
        }
        else
        {
            fmw_desc.setText(R.string.find_watch_on_only_vibrate_support);
            fmw_desc2.setText(R.string.find_watch_off_only_vibrate_support);
        }
        fmw_desc.setContentDescription(fmw_desc.getText());
        fmw_desc2.setContentDescription(fmw_desc2.getText());

        // With bluetooth off, the name comes from the local registry record. Otherwise the alias
        // is used, with getDeviceNameForActionbarTitle as a fallback, and an empty result hides
        // the name with INVISIBLE, which keeps its space.
        DeviceRegistryData devicebyDeviceIdRegistryData = getDevicebyDeviceIdRegistryData(mBTAddress,getContext());
        if(!HostManagerUtils.isBluetoothEnable() && devicebyDeviceIdRegistryData !=null ) {
            deviceNameTextview.setText(getFormattedString(devicebyDeviceIdRegistryData.deviceName.trim()));
            deviceNameTextview.setContentDescription(devicebyDeviceIdRegistryData.deviceName);
        } else {
            String deviceNameForActionbarTitle = SharedCommonUtils.getAliasName(mBTAddress);
            if(TextUtils.isEmpty(deviceNameForActionbarTitle)) {
                deviceNameForActionbarTitle = getDeviceNameForActionbarTitle();
            }
            if (!TextUtils.isEmpty(deviceNameForActionbarTitle)) {
                deviceNameTextview.setText(getFormattedString(deviceNameForActionbarTitle.trim()));
                deviceNameTextview.setContentDescription(deviceNameForActionbarTitle);
            } else{
                deviceNameTextview.setVisibility(View.INVISIBLE);
            }
        }

        Log.i(TAG, "mDeviceModelNumber : " + HostManagerUtils.getGearModelName(mBTAddress));
        // Runs after every view is assigned, because both calls write to those views.
        updateConnectionState();
        updateLocationSetting(isSupportGetLocation());
    }

    /**
     * Removes extra spaces from names with more than two space-separated tokens and joins tokens
     * starting with "(" to the previous token without a space. Example: "My Watch (AB12)" becomes
     * "My Watch(AB12)", and "a  b c" becomes "a b c". Inputs of one or two tokens are returned
     * unchanged, such as "Watch (AB12)".
     */
    public String getFormattedString(String inputString){
        Log.i(TAG + " Normal String = ",inputString);
        String[] splittedStrings = inputString.split(" ");
        String stitchedSting = "";
        if(splittedStrings.length > 2) {
            for (int i = 0; i < splittedStrings.length; i++) {
                if (splittedStrings[i].startsWith("(")) {
                    stitchedSting += splittedStrings[i];
                    continue;
                } else {
                    if (splittedStrings[i].length() == 0) {
                        continue;
                    }
                    stitchedSting += (stitchedSting.isEmpty() ? "" : " ") + splittedStrings[i];
                }
            }
            Log.i(TAG + " Formatted String = ",stitchedSting);
            return stitchedSting;
        }
        return inputString;
    }

    /**
     * Returns the first registry record for the id, or null when the id is null or the query
     * returns no rows.
     */
    private DeviceRegistryData getDevicebyDeviceIdRegistryData(String deviceId, Context context)
    {
        DeviceRegistryData deviceRegistryData = null;
        List<DeviceRegistryData> deviceRegistryList = null;
        if (deviceId != null)
        {

             RegistryDbManagerWithProvider manager = new RegistryDbManagerWithProvider();
             deviceRegistryList = manager.queryDevicebyDeviceIdRegistryData(deviceId, context);
        }
        if (deviceRegistryList != null && deviceRegistryList.size() > 0)
        {
            deviceRegistryData = deviceRegistryList.get(0);
        }
        Log.i(TAG,"getDevicebyDeviceIdRegistryData, deviceId [" + deviceId+ "], data [" + deviceRegistryData+"]");
        return deviceRegistryData;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.i(TAG, "onResume");

        // The call listener is active only from here until onPause.
        mTelePhonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mTelePhonyMgr.listen(mCallListener, PhoneStateListener.LISTEN_CALL_STATE);

        mUPSMode = Utilities.isUltraPowerSavingMode(HostManagerUtils.getCurrentDeviceID(mContext));
        Log.i(TAG,"mUPSMode = " + mUPSMode);
        // mSetupHandler is registered here and with setControlRemotelyFMGSetupListener below as
        // the listener for the setup messages it handles.
        HostManagerInterface.getInstance().setFindMyWearableSetupListener(mSetupHandler);
        HostManagerInterface.getInstance().getWearableInfo();
        // Restarts the animation for an alert still running, or resets the start image to enabled
        // when no alert is running.
        if (isStartButtonClickCheck)
        {
            if (mAnimFindMyWatch != null)
            {
                mAnimFindMyWatch.start();
            }
        }
        else
        {
            mEnableButton.setEnabled(true);

            mEnableButtonState = true;
            if (mAnimFindMyWatch != null && mAnimFindMyWatch.isRunning())
            {
                mAnimFindMyWatch.stop();
            }
        }

        IntentFilter intenofffilter = new IntentFilter(ACTION_STOP_FIND_MY_GEAR_WEARABLE_WIDGET);
        intenofffilter.addAction(ACTION_STOP_FIND_MY_GEAR_WEARABLE);
        intenofffilter.addAction(ACTION_START_FIND_MY_GEAR_WEARABLE_WIDGET);
        // A new receiver is made on each resume and onPause unregisters it, so registrations do
        // not pile up.
        mFindMyWatchReceiver = new FindMyWatchReceiver();
        IntentFilter batteryintenofffilter = new IntentFilter();
        batteryintenofffilter.addAction(ACTION_GET_WEARABLE_BATTERY_LEVEL);
        getActivity().registerReceiver(mFindMyWatchReceiver, batteryintenofffilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        getActivity().registerReceiver(mFindMyWatchReceiver, intenofffilter);
        updateConnectionState();
        HostManagerInterface.getInstance().setControlRemotelyFMGSetupListener(mSetupHandler);
        prepareRemoteControlLayout();
        // Without fine location, a rationale dialog is shown when the system asks for one, and
        // otherwise the permission is requested directly; both use request code 130.
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG,"android.Manifest.permission_group.LOCATION not granted.Lets request");
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                showLocationPermissionDialog(130);
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        130);
            }
        }
        // The flag is cleared before navigating, so the settings screen opens only on the first
        // resume.
        if(isLaunchLegalSetting){
            isLaunchLegalSetting = false;
            Navigator.startSecondLvlFragment(mContext, LocationPermissionSettingFragment.class);
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, for request code 130. OK asks for the permission
     * again and cancel backs out of the screen. For any other code the message is null and neither
     * button gets a listener.
     */
    private void showLocationPermissionDialog(final int requestCode) {
        Log.i(TAG,"showLocationPermissionDialog() status:"+requestCode);
        final CommonDialog commonDialog = new CommonDialog(
                mContext, 1, 0,
                3);
        commonDialog.createDialog();
        commonDialog.setTitle("Permission");
        commonDialog.setCancelable(false);
        String message = null;
        switch (requestCode) {
            case 130:
                message = "Need Location permission for working functionality";
                break;
        }
        commonDialog.setMessage(message);

        if (requestCode == 130) {
            commonDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonDialog.dismiss();
                    switch (requestCode) {
                        case 130:
                            requestPermissions(
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    130);
                            break;
                    }
                }
            });
            commonDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext != null) {
                        Log.i(TAG,"Clicked cancel on permission dialog");
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public void onPause()
    {
        Log.e(TAG, "onPause:: isStartButtonClickCheck :: " + isStartButtonClickCheck);
        super.onPause();
        // On phones, leaving the screen ends an active alert and restores the start layout; on
        // tablets the alert keeps running.
        if (!Utilities.isTablet() && isStartButtonClickCheck)
        {
            sendRequestToStopFindMyGearAlert();
            mEnableButton.setEnabled(true);
            mEnableButtonState = true;
            isStartButtonClickCheck = false;
            if (mAnimFindMyWatch != null && mAnimFindMyWatch.isRunning())
            {
                mAnimFindMyWatch.stop();
            }
            mRelStart.setVisibility(View.VISIBLE);
            mRelStop.setVisibility(View.GONE);
        }

        // Stops the call callbacks and drops both receiver registrations made in onResume.
        mTelePhonyMgr.listen(mCallListener, PhoneStateListener.LISTEN_NONE);
        if (mFindMyWatchReceiver != null)
        {
            getActivity().unregisterReceiver(mFindMyWatchReceiver);
        }
    }

    /**
     * Clears the flag without sending a stop message.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG,"on stop");
        isStartButtonClickCheck = false;
    }

    @Override
    public void onDestroy()
    {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        // The wake lock is released first so the screen does not stay forced on after the fragment
        // is gone.
        removeWakeLock();
        if(mEnableButton != null){
            mEnableButton.setOnClickListener(null);
            mEnableButton = null;
        }
        if(mCMListener != null)
        {
            ConnectionManager.getInstance().unsubscribe(mCMListener);
            mCMListener = null;
        }

        //To cancel the scanning popup if any
        if(mFindMyWearableLocation != null)
        {
            mFindMyWearableLocation.showGearLocationScanningPopup(true);
            mFindMyWearableLocation = null;
        }

        // The host-manager listeners are cleared so later replies no longer reach this fragment's
        // handlers.
        HostManagerInterface.getInstance().setControlRemotelyFMGSetupListener(null);
        if(mAnimFindMyWatch != null){
            if(mAnimFindMyWatch.isRunning()){
                mAnimFindMyWatch.stop();
            }
            mAnimFindMyWatch = null;
        }
        if (mFMGLegalNoticeDialog != null && mFMGLegalNoticeDialog.isShowing())
        {
            mFMGLegalNoticeDialog.dismiss();
        }
        if(mSetupHandler != null){
            mSetupHandler = null;
        }
        mCallListener = null;
        mContext = null;
        mRootView = null;
        HostManagerInterface.getInstance().setFindMyWearableSetupListener(null);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is logged and ignored.
        try {
            if (mReceiver != null) {
                Log.i(TAG,"inside onDestroy() unregister the receiver");
                getActivity().unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.i(TAG,"catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }
    }

    /**
     * Sends the stop message for an alert still running when the view is torn down, and logs the
     * up-button event.
     */
    @Override
    public void onDestroyView()
    {
        Log.i(TAG, "onDestroyView");
        doBackPressed();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v)
    {
        Log.i(TAG, "inside onclick" + v.getId());
        // The options menu is refreshed on every tap, whichever view was clicked.
        getActivity().invalidateOptionsMenu();
        if (v.getId() == R.id.new_start_btn_text)
        {
            if (mConnectType == 1)
            {
                LoggerUtil.insertLog(mContext, "C012", "Find My Gear Magnifier Search Start Button BT Connection");
                SALogUtil.insertSALog("301", 3010L, "Find mywatch Start", "BT");
            }
            else
            {
                LoggerUtil.insertLog(mContext, "C012", "Find My Gear Magnifier Search Start Button SCS Connection");

                SALogUtil.insertSALog("301", 3010L, "Find mywatch Start", "SCS");
            }
            // A phone call in progress cancels the start before any flag or layout changes;
            // checkCallState shows the in-call message.
            if (checkCallState())
            {
                return;
            }
            isStartButtonClickCheck = true;
            isStopAlertMenuCheck = true;
            mEnableButtonState = false;
            mRelStart.setVisibility(View.GONE);
            mRelStop.setVisibility(View.VISIBLE);
            sendRequestToStartFindMyGearAlert();
            // Stopping and then starting restarts the animation from its first frame.
            if (mAnimFindMyWatch != null)
            {
                mAnimFindMyWatch.stop();
                mAnimFindMyWatch.start();
                Log.i(TAG, " mAnimFindMyWatch.isRunning() : " + mAnimFindMyWatch.isRunning());
            }
        }
        else if (v.getId() == R.id.tv_stop_btn)
        {
            if (mConnectType == 1)
            {
                LoggerUtil.insertLog(mContext, "C012", "Find My Gear Magnifier Search Stop Button BT Connection");
                SALogUtil.insertSALog("301", 3010L, "Find mywatch Stop", "BT");
            }
            else
            {
                LoggerUtil.insertLog(mContext, "C012", "Find My Gear Magnifier Search Stop Button SCS Connection");
                SALogUtil.insertSALog("301", 3010L, "Find mywatch Stop", "SCS");
            }
            stopFindMyGear();
        }
        else if (v.getId() == R.id.locate_gear_button)
        {
            Log.i(TAG,"OnClick Of LOCATE GEAR Button");

            // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
            // different preference shows the legal dialog first.
            String permission = HostManagerInterface.getInstance().getPreference(mDeviceId,"FMD&FMG");
            boolean tokenAuthorised = Boolean.parseBoolean(permission);
            if(!tokenAuthorised){
                showLocationLegalDialog();
            } else {
                requestLocation();
            }
        }
        else if (v.getId() == R.id.security_button)
        {
            Log.i(TAG,"OnClick Of SECURITY Button");
            SALogUtil.insertSALog("301", 3012L, "Security");

            Navigator.startSecondLvlFragment(mContext, HMSecurityActivity.class);
        }
    }

    /**
     * Does nothing unless an alert is running, so the call listener, disconnect handling and the
     * stop button can all call it. The call-state result is only logged, but it still shows the
     * in-call message when a call is active.
     */
    private void stopFindMyGear() {
        if (isStartButtonClickCheck)
        {
            isStartButtonClickCheck = false;
            if (mAnimFindMyWatch != null && mAnimFindMyWatch.isRunning())
            {
                mAnimFindMyWatch.stop();
            }

            boolean checkState = checkCallState();
            Log.i(TAG, "checkState = " + checkState);
            sendRequestToStopFindMyGearAlert();
            mRelStart.setVisibility(View.VISIBLE);
            mRelStop.setVisibility(View.GONE);
        }
    }

    /**
     * Disables the locate item and logs the event. After 250 ms it starts the address lookup and
     * the scanning popup and re-enables the item.
     */
    private void requestLocation() {
        Log.i(TAG,"start locate location");
        mLocateGearButton.setEnabled(false);
        LoggerUtil.insertLog(mContext, "C011", "Locate Gear");
        SALogUtil.insertSALog("301", 3011L, "Locate watch");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!isAdded()) //to avoid requesting location and starting geocoder if fragment is destroyed
                {
                    return;
                }
                mFindMyWearableLocation.addressLookupTask();
                mFindMyWearableLocation.showGearLocationScanningPopup(false);
                mLocateGearButton.setEnabled(true);
            }
        }, 250);

    }

    /**
     * Mode string compared in the location toggle; any other text turns location off.
     */
    private static final String LOCATION_ON = "on";
    private SetupHandler mSetupHandler;
    private Handler mHandler = new Handler();
    /**
     * Set by the start request and cleared by the stop request. The delayed start task checks it,
     * so a stop within the one-second delay suppresses the start message.
     */
    private boolean isSendRequest = false;
    private Handler mSamsungAccountHandler;
    private ControlRemotelyStatusManager mControlRemotelyStatusManager;
    private String mDeviceId;
    /**
     * Cached remote-control state. When true, the remote options layout is shown instead of the
     * turn-on prompt.
     */
    private boolean findMyDeviceControlRemotelyPref = false;

    /**
     * Releases the lock only if it is held and then drops the reference. A lock whose timeout has
     * already run out keeps its reference, and a failure during release is logged and also keeps
     * the reference.
     */
    private void removeWakeLock()
    {   
    	if (mWakeLock != null && mWakeLock.isHeld())
    	{
    	   try
           {
               mWakeLock.release();
               mWakeLock = null;
           }
           catch(Throwable th)
           {
                Log.i(TAG, "Exception " + th.toString());
           }
    	}
        
    }

    /**
     * Returns early once onDestroy has cleared mEnableButton. Otherwise it re-enables the start
     * image and sends the stop message if an alert is running.
     */
    private void doBackPressed()
    {
        Log.i(TAG, "doBackPressed");
        if(mEnableButton == null)
        {
            return;
        }
        mEnableButton.setEnabled(true); // Re-Enable the button
        if (isStartButtonClickCheck)
        {
            sendRequestToStopFindMyGearAlert();
        }
        SALogUtil.insertSALog("301", 1000L, "Up button");
    }

    /**
     * Re-enables the start image and sends the stop message for an active alert;
     * sendRequestToStopFindMyGearAlert clears the flags.
     */
    protected void onUserLeaveHint()
    {
        Log.i(TAG, "onUserLeaveHint");
        mEnableButton.setEnabled(true);
        if (isStartButtonClickCheck)
        {
            sendRequestToStopFindMyGearAlert();
        }
    }

    /**
     * Returns true, after showing the in-call message, when the phone is off-hook or ringing.
     * Returns false when idle or when no TelephonyManager is available.
     */
    private boolean checkCallState()
    {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null)
        {
            int callState = tm.getCallState();
            if (callState == TelephonyManager.CALL_STATE_OFFHOOK || callState == TelephonyManager.CALL_STATE_RINGING)
            {
                showSnackbarAndToast(getResources().getString(R.string.cant_find_fmg_during_calls));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG,"onConfigurationChanged......");
    }
    /**
     * Handler to handle the set up messages
     */
    private class SetupHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Each case that ends the alert stops the animation, releases the wake lock, shows the
            // start layout, refreshes the menu and clears both flags, without sending a stop
            // message to the wearable.
            switch (msg.what)
            {
            case 4016: // alert start response from the wearable
            	// The watch's call state is checked only when the watch supports voice calls; a
            	// watch in a call ends the alert here.
            	if(Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(mContext),"voicecall")) {
                    Bundle bundle = msg.getData();
                    int callState = bundle.getInt("callState");
                    Log.i(TAG, "JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE. callStateGear  " + callState);
                    if (callState == TelephonyManager.CALL_STATE_OFFHOOK || callState == TelephonyManager.CALL_STATE_RINGING) {
                        showSnackbarAndToast(getResources().getString(R.string.cant_find_fmg_during_calls));
                        if (mAnimFindMyWatch != null) {
                            if (mAnimFindMyWatch.isRunning()) {
                                mAnimFindMyWatch.stop();
                            }
                        }
                        removeWakeLock();
                        mRelStart.setVisibility(View.VISIBLE);
                        mRelStop.setVisibility(View.GONE);
                        getActivity().invalidateOptionsMenu();
                        isStartButtonClickCheck = false;
                        isStopAlertMenuCheck = false;
                    }
                }

                break;
            case 4003: // stop requested from the wearable
                Log.i(TAG, "STOP_FIND_MY_WEARABLE_DEVICE_FROM_WEARABLE "+isVisible());
                // Nothing changes while the fragment is not visible, so the flags stay set until
                // another stop path runs.
                if (isVisible())
                {
                    if (mAnimFindMyWatch != null)
                    {
                        if (mAnimFindMyWatch.isRunning())
                        {
                            mAnimFindMyWatch.stop();
                        }
                    }
                    mRelStart.setVisibility(View.VISIBLE);
                    mRelStop.setVisibility(View.GONE);
                    getActivity().invalidateOptionsMenu();
                    // A stop from the wearable also counts toward app rating, as a stop from the
                    // phone does.
                    AppRatingSettings.addCount(mContext, 2, false);
                    removeWakeLock();
                    isStartButtonClickCheck = false;
                    isStopAlertMenuCheck = false;
                }
                break;
            case 4004: // find activity started on the wearable
                Log.i(TAG, "FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE "+isVisible());
                String result = msg.getData().getString("RESULT");
                Log.i(TAG, "result: " + result);
                if (isVisible())
                {
                    // On success the start image is re-enabled after 500 ms, but only if it is
                    // still marked disabled and the stop layout is still shown. On failure the
                    // screen resets at once. Any other result changes nothing.
                    Handler handler = new Handler();
                    if ("success".equals(result))
                    {
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mEnableButtonState == false)
                                {
                                    if (mEnableButton != null)
                                    {
                                        if (mRelStart.getVisibility() == View.GONE)
                                        {
                                            mEnableButton.setEnabled(true);
                                            mEnableButtonState = true;
                                        }
                                    }
                                }
                            }
                        }, 500);
                    }
                    else if ("failure".equals(result))
                    {
                        if (mAnimFindMyWatch != null)
                        {
                            if (mAnimFindMyWatch.isRunning())
                            {
                                mAnimFindMyWatch.stop();
                            }
                        }
                        removeWakeLock();
                        mRelStart.setVisibility(View.VISIBLE);
                        mRelStop.setVisibility(View.GONE);
                        getActivity().invalidateOptionsMenu();
                        isStartButtonClickCheck = false;
                        isStopAlertMenuCheck = false;
                    }
                }

                break;

                case 4014: // connections group progress update
                    Log.i(TAG,"ConnectionsGroupListener::dismiss remote dialog");
                    Bundle bundle = msg.getData();
                    // Boolean.valueOf(String) is true only for "true", so a missing extra keeps
                    // the remote dialog open.
                    boolean endProgress = Boolean.valueOf(bundle.getString("end_progress"));
                    String errCode = bundle.getString("error_code");
                    // The setting and any error popup are refreshed on every progress update,
                    // whether or not it is the last.
                    mControlRemotelyStatusManager.updateRemoteControlSetting();
                    mControlRemotelyStatusManager.showSAErrorPopup(errCode);
                    if (endProgress)
                    {
                        mControlRemotelyStatusManager.dismissRemoteTurnOnDialog(isAdded(),isRemoving());
                    }
                    break;
            default:
                break;
            }
        }
    }

    /**
     * Schedules the start message one second later and acquires the wake lock right away. With
     * voice-call support the payload is "alertTime :180callState : true"; without it the payload
     * is "alertTime :180".
     */
    private void sendRequestToStartFindMyGearAlert()
    {
        Log.i(TAG, "sendRequestToStartFindMyGearAlert");
        isSendRequest = true;
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (isSendRequest)
                {
                    String alertMessage = "alertTime :" + FIND_MY_WATCH_ALERT_TIME;
                    boolean supportVoiceCall = Utilities.isSupportFeatureWearable(mBTAddress,"voicecall");
                    if(supportVoiceCall) {
				    	alertMessage = alertMessage  + "callState";
                    	alertMessage = alertMessage + " : ";
	                    alertMessage = alertMessage + (supportVoiceCall);
                	}
                 	String currentDeviceID =  HostManagerUtils.getCurrentDeviceID(mContext);
                	HostManagerInterface.getInstance().sendJSONDataFromApp(currentDeviceID, 5007, alertMessage);
                }
            }
        }, 1000);
        if (mWakeLock != null)
        {
            // The timeout is 60*3*1000 = 180000 ms, so the lock lapses by itself even if no stop
            // path runs.
            mWakeLock.acquire((60 * 3) * 1000L /*3 minutes*/);
        }
        else
        {
            PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            mWakeLock.acquire((60 * 3) * 1000L /*3 minutes*/);
        }

        startFindMyGearAnimation();      
    }

    /**
     * Cancels a pending start task, sends the stop message with the alert time, counts the event
     * for app rating, clears both flags, sets mEnableButtonState to false and releases the wake
     * lock.
     */
    private void sendRequestToStopFindMyGearAlert()
    {
        Log.i(TAG, "sendRequestToStopFindMyGearAlert");
        isSendRequest = false;
        AppRatingSettings.addCount(mContext,2,false);
        // Passing null removes every callback and message queued on mHandler, not just the start
        // task.
        mHandler.removeCallbacksAndMessages(null);
        String currentDeviceID =  HostManagerUtils.getCurrentDeviceID(mContext);
        HostManagerInterface.getInstance().sendJSONDataFromApp(currentDeviceID, 5008,
                FIND_MY_WATCH_ALERT_TIME);
        isStartButtonClickCheck = false;
        isStopAlertMenuCheck = false;
        mEnableButtonState = false;
        removeWakeLock();
    }

    private void startFindMyGearAnimation()
    {
        Log.i(TAG,"startFindMyGearAnimation");
        AnimationUtils.loadAnimation(mContext, R.anim.find_my_gear_searching);
    }

    /**
     * Re-reads the remote-control setting and updates the layout only while the fragment is
     * attached, because the update uses getActivity() and mContext.
     */
    private void prepareRemoteControlLayout() {
        findMyDeviceControlRemotelyPref = HostManagerInterface.getInstance().getThreeGSettingValue(mDeviceId);
        Log.i(TAG, "findMyDeviceControlRemotelyPref : " + findMyDeviceControlRemotelyPref);
        if(isAdded()) {
            setUIForControlRemotelyLayout(findMyDeviceControlRemotelyPref);
        }
    }

    /**
     * Shows the remote options when remote control is on and the turn-on prompt otherwise. It then
     * writes the value to the "findMyDeviceControlRemotelyPref" preference with apply, which saves
     * asynchronously.
     */
    private void setUIForControlRemotelyLayout(final boolean findMyDeviceControlRemotelyPref)
    {
        if (findMyDeviceControlRemotelyPref) {
            getActivity().findViewById(R.id.layout_turn_on_remote_connection).setVisibility(View.GONE);
            getActivity().findViewById(R.id.layout_remote_connection_options).setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.layout_turn_on_remote_connection).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.layout_remote_connection_options).setVisibility(View.GONE);
        }
        final SharedPreferences findMyDeviceControlRemotelyPref_pref = mContext.getSharedPreferences("findMyDeviceControlRemotelyPref",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = findMyDeviceControlRemotelyPref_pref.edit();
        edit.putBoolean("findMyDeviceControlRemotelyPref", findMyDeviceControlRemotelyPref);
        edit.apply();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.i(TAG,"SCS::requestCode : " + requestCode + ", resultCode : "+ resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // For the sign-in result, success requests tokens for the device and notifies the status
        // manager; any other result turns the remote connection setting off.
        if(requestCode == 1999) {
            boolean isSAUserSignedIn = resultCode == Activity.RESULT_OK;
            if (isSAUserSignedIn) {
                int value = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS);
                HostManagerInterface.getInstance().requestToken(value, mBTAddress);
            } else {
                HostManagerInterface.getInstance().request3GConnectionSetting(false);
            }
            if(resultCode == Activity.RESULT_OK){
                mControlRemotelyStatusManager.fromSignedInActivityResult();
            }
        } else if (requestCode == 1998) {
            // A result of -3 from the web view shows a network error dialog, RESULT_OK notifies
            // the status manager, and other codes are ignored.
            if (resultCode == -3) {
                CommonDialog errorDialog = new CommonDialog(mContext, 1, 0, 1);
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
            } else if (resultCode == Activity.RESULT_OK) {
                if (mControlRemotelyStatusManager != null) {
                    mControlRemotelyStatusManager.fromSignedInActivityResult();
                }
            }
        }
    }

    /**
     * @param deviceID_btAddr
     * @param featureType
     * @return true if the device supports the feature; the stored SharedPreference value is used when no device info is available.
     */
    private boolean isSupportFeatureWearable(String deviceID_btAddr, String featureType ) {
        Log.i(TAG, "isSupportFeatureWearable() deviceID=["+deviceID_btAddr+"] feature=["+featureType+"]");
        SharedPreferences featurePref = mContext.getSharedPreferences("findMyDeviceSupportFeaturePref", Context.MODE_PRIVATE);
        boolean value=false;
        if(deviceID_btAddr == null)
        {
            return false;
        }

        // Live device info takes priority and its value is stored in
        // "findMyDeviceSupportFeaturePref". Only when no live value exists is the stored value
        // read, defaulting to false.
        HostManagerInterface hostManagerInterfaceObj = HostManagerInterface.getInstance();
        String featureValueString = null;
        if(hostManagerInterfaceObj != null) {
            DeviceInfo deviceInfo = hostManagerInterfaceObj.getWearableStatus(deviceID_btAddr);
            featureValueString = getSupportFeatureByDeviceInfo(deviceInfo, featureType);
        }
        if(featureValueString == null)
        {
            value = featurePref.getBoolean(featureType, false);
            Log.i(TAG, "isSupportFeatureWearable: readingFrom sharedPreference as DeviceInfo is null");
        } else {
            // Example: a feature value of "TRUE" gives true and stores true, while "yes" gives
            // false and stores false.
            value =  "true".equalsIgnoreCase(featureValueString) ? true:false;
            SharedPreferences.Editor edit = featurePref.edit();
            edit.putBoolean(featureType, value);
            edit.apply();
        }

        Log.i(TAG, "isSupportFeatureWearable::feature=["+featureType+"] value=["+value+"]");
        return value;
    }

    /**
     * Returns null when the device info or its feature map is missing or has no entry for the key;
     * that null makes the caller fall back to the stored preference.
     */
    private String getSupportFeatureByDeviceInfo(DeviceInfo deviceInfo, String key) {
        String value = null;
        if(null != deviceInfo) {
            HashMap<String, String> map = deviceInfo.getDeviceFeature();
            if (null != map) {
                value = map.get(key);
            }
        }  else {
            Log.e(TAG, "ST::getSupportFeatureByDeviceInfo deviceInfo is null");
        }
        return value;
    }

    /**
     * Shows the location terms. Only OK stores "FMD&FMG" as true, sends it to the wearable and
     * starts the lookup, so later taps on the locate item skip this dialog. Cancel leaves the
     * preference unchanged.
     */
    private void showLocationLegalDialog() {
        Log.i(TAG,"showLocationLegalDialog");

        final CommonDialog dialog = new CommonDialog(mContext, 1,
                0, 3);
        dialog.createDialog();
        dialog.setTitle(getResources().getString(R.string.title_eula));
        final SpannableStringBuilder ssb = new SpannableStringBuilder();

        if(Utilities.isKoreaModel()) {
            ssb.append(getString(R.string.global_legal_text_body_kor) + "\n\n");
            String extraText = getString(R.string.global_legal_text_extra_kor);
            // Both placeholders are formatted away, so the link starts where "%1$s" was, and the
            // end moves back by that placeholder's four characters. Example: "A %1$sTerms%2$s B"
            // gives indices 2 and 11, the text becomes "A Terms B", and the span covers 2 to 7,
            // which is "Terms".
            SpannableStringBuilder modified = getSpannableText(new SpannableStringBuilder(String.format(extraText, "", "")),
                    extraText.indexOf("%1$s"), extraText.indexOf("%2$s") - 4,
                    1);

            ssb.append(modified);
        } else {
            ssb.append(getString(R.string.global_legal_text_body) + "\n\n");
            ssb.append(getString(R.string.global_legal_text_extra));
        }

        dialog.setMessage(ssb);

        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                HostManagerInterface.getInstance().updatePreference(mDeviceId, "FMD&FMG", Boolean.toString(true));
                sendFMDFMGPreferenceValueToWMS();
                requestLocation();
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // OK button label: continue where GDPR applies, the always-agree label on China models,
        // and the agree label everywhere else.
        if (SetupWizardUtils.INSTANCE.isSupportGDPR(getContext())) {
            dialog.setTextToOkBtn(getResources().getString(R.string.common_continue));
        } else if (Utilities.isChinaModel()) {
            dialog.setTextToOkBtn(getResources().getString(R.string.always_agree));
        } else {
            dialog.setTextToOkBtn(getResources().getString(R.string.privacypolicy_agree));
        }
    }

    /**
     * Adds a clickable link and bold style over the range from start to end, and a tap opens a
     * fixed terms page through ACTION_VIEW. An invalid range makes setSpan throw; the error is
     * printed and the builder is returned without these spans.
     */
    private SpannableStringBuilder getSpannableText(SpannableStringBuilder builder, int start, int end, int flags){
        try {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://terms.example/membership/terms/termscontentsbyservice/0"));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    doUpdateDrawState(ds);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
        }catch (Exception e){
            e.printStackTrace();
        }

        return builder;
    }

    private void doUpdateDrawState(TextPaint ds) {
        ds.setColor(getResources().getColor(R.color.eula_link_color));
        ds.setUnderlineText(true);
    }
    /**
     * On API 19 and later, writes location_mode 3, the high-accuracy mode, for "on" and 0, which
     * is off, for anything else; below 19 it toggles the GPS provider. Returns 1 on both paths.
     */
    private int turnLocationOnOffForSamsungDevice(String mode) {
        Log.i(TAG, "turnLocationOnOffForSamsungDevice with status " + mode);
        if (Build.VERSION.SDK_INT >= 19) {
            Log.i(TAG,"APK level 19 or above");
            boolean status = mode.equals(LOCATION_ON);
            int value;
            if (status)
                value = 3;
            else
                value = 0;
            Settings.Secure.putInt(mContext.getContentResolver(), "location_mode", value);
            return 1;
        } else {
            if (Build.VERSION.SDK_INT < 19) {
                Log.i(TAG,"APK level below 19");
                boolean status = mode.equals(LOCATION_ON);
                Settings.Secure.setLocationProviderEnabled(mContext.getContentResolver(), "gps", status);
                return 1;
            }
            return 0;
        }
    }

    /**
     * OK opens the system location settings with LOCATION_SETTINGS_REQUEST_CODE and logs a failure
     * to start them; cancel only closes the dialog.
     */
    private void showHighLocationAccuracyCustomDialog() {
        final CommonDialog commonDialog = new CommonDialog(
                mContext, 1, 0,
                3);
        commonDialog.createDialog();
        commonDialog.setTitle(getResources().getString(R.string.improve_location_accuracy));
        commonDialog.setMessage(getResources().getString(R.string.turn_on_wifi_scanning_and_bluetooth));
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.cancel();
                try {
                    final Intent location = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(location, LOCATION_SETTINGS_REQUEST_CODE);
                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                }
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.cancel();
            }
        });
        commonDialog.setTextToOkBtn(getResources().getString(R.string.settings));
    }

    /**
     * On P and later, and below 19, returns true only when both the GPS and network providers are
     * enabled. From 19 up to P it reads LOCATION_MODE and treats an unset value as high accuracy.
     */
    private boolean isHighAccuracyLocationModeOn() {
        Log.i(TAG,"isHighAccuracyLocationModeOn()");
        boolean isLocationEnabled = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            boolean isLocationGpsEnabled= lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isLocationNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if((isLocationGpsEnabled && isLocationNetworkEnabled)){
                return isLocationEnabled;
            } else {
                isLocationEnabled = false;
            }
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                Log.i(TAG, "APK level 19 or above");
                int locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
                if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
                    return isLocationEnabled;
                else {
                    isLocationEnabled = false;
                }
            } else if (Build.VERSION.SDK_INT < 19) {
                Log.i(TAG, "APK level below 19");
                LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                boolean isLocationGpsEnabled= lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isLocationNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if((isLocationGpsEnabled && isLocationNetworkEnabled)){
                    return isLocationEnabled;
                } else {
                    isLocationEnabled = false;
                }
            }
        }
        return isLocationEnabled;
    }

    /**
     * On API 19 and later returns the LOCATION_MODE value, or 0 if it is unset. Below 19 it builds
     * the same scale from the allowed providers. Example: "gps,network" gives 3, "network" gives
     * 2, "gps" gives 1, and none or null gives 0.
     */
    private int getPhoneLocSetting() {
        int locationSetting = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            Log.i(TAG,"APK level 19 or above");
            try {
                locationSetting = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                Log.e(TAG, "LOCATION_MODE preference settings not available");
                e.printStackTrace();
            }
            return locationSetting;
        } else {
            if (Build.VERSION.SDK_INT < 19) {
                Log.i(TAG,"APK level below 19");
                String locationMode = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                Log.i(TAG,"jbp_locationMode = "+locationMode);
                if (locationMode != null) {
                    if (locationMode.contains(LocationManager.GPS_PROVIDER) &&
                            locationMode.contains(LocationManager.NETWORK_PROVIDER)) //both GPS and Network Provider are On
                        locationSetting = 3; //Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
                    else if (locationMode.contains(LocationManager.NETWORK_PROVIDER)) // Network Provider is On
                        locationSetting = 2; //Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
                    else if (locationMode.contains(LocationManager.GPS_PROVIDER)) // GPS Only
                        locationSetting = 1; //Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
                }
            }
        }

        Log.i(TAG, "System settings value for location is " + locationSetting);
        return locationSetting;
    }

    /**
     * Sends 0 when the stored preference contains "false" and 1 otherwise, so "true" gives 1. The
     * message goes to the current device with code 7005.
     */
    private void sendFMDFMGPreferenceValueToWMS() {
        Log.i(TAG, "sendFMDFMGPreferenceValueToWMS()");
        int enabled;
        if (HostManagerInterface.getInstance() != null) {
            String preference = HostManagerInterface.getInstance().getPreference(HostManagerUtils.getCurrentDeviceID(mContext), "FMD&FMG");
            enabled = (preference.contains("false")) ? 0 : 1;
            HostManagerInterface.getInstance().sendJSONDataFromApp(
                    HostManagerUtils.getCurrentDeviceID(mContext),
                    7005,
                    String.valueOf(enabled));
        } else {
            Log.i(TAG, "mHostManagerInterface is null");
        }
    }
    /**
     * Reads the alias and original name from bluetooth data when bluetooth is on, or from the
     * first cached registry record when it is off. Only the alias is returned, so an empty
     * registry list gives null. The original name is only logged, with the alias masked.
     */
    public String getDeviceNameForActionbarTitle() {
        String deviceOriginalName = null;
        String deviceAliasName = null;

        if (HostManagerUtils.isBluetoothEnable()) {
            deviceAliasName = SharedCommonUtils.getAliasName(mDeviceId);
            deviceOriginalName =  SharedCommonUtils.getOriginalBTName(mDeviceId);
        } else {
            DataCacheManager manager = new DataCacheManager();
            List<DeviceRegistryData> registryDataList = manager.getCachedDeviceRegistryDataByDeviceId(mContext, mDeviceId);
            if (!registryDataList.isEmpty()) {
                deviceOriginalName = registryDataList.get(0).deviceFixedName;
                deviceAliasName = registryDataList.get(0).deviceName;
            }
        }

        HostManagerInterface.getInstance().HMlogging(TAG, "getDeviceNameForActionbarTitle(), fixedName : " + deviceOriginalName + " AliasName : "+SharedCommonUtils.getMaskingText(deviceAliasName,1));
        return deviceAliasName;
    }


}
