/*
 * Runs a settings card with three menu rows: sending content to the watch, SOS or help messaging,
 * and find-my-watch. Connection-state callbacks enable or disable the rows through
 * updateMenuStatus, using each Settings entry's display flags. A click logs analytics events, then
 * branches by row: content transfer launches an activity by action string; safety first needs
 * WRITE_CONTACTS before opening an SOS or help screen; find-my-watch reads a stored agreement
 * preference and either opens the find screen or shows a legal notice whose acceptance runs
 * through location-mode checks. The location dialogs open system settings for result with
 * LOCATION_SETTINGS_REQUEST_CODE, and onActivityResult repeats the same location checks.
 * mHostManagerInterface is fetched lazily and shared by the click handler and the dialog
 * listeners.
 */
package com.samsung.android.gearoplugin.cards.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.findwearable.HMFindMyWearableActivity;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.setting.HMSettingSendHelpMessage;
import com.samsung.android.gearoplugin.activity.setting.HMSettingSendHelpMessage_Solis;
import com.samsung.android.gearoplugin.activity.setting.HMSettingSendSosMessage;
import com.samsung.android.gearoplugin.activity.setting.items.CardSettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class SettingsCard4 extends AbstractSettingsCard {

    public static final String LOCATION_SETTINGS_REQUEST_CODE_ACTION = "com.samsung.android.gearoplugin.cards.setting.LOCATION_SETTINGS_REQUEST_CODE";
    private static final String TAG = SettingsCard4.class.getSimpleName();
    private RelativeLayout mSendMusicMenu;
    private RelativeLayout mSafetyMenu;
    private RelativeLayout mFindMyGearMenu;
    /**
     * Matched by the "on" comparison in turnLocationOnOffForSamsungDevice, which picks the enabled
     * location mode.
     */
    private static final String LOCATION_ON = "on";
    private HostManagerInterface mHostManagerInterface;
    /**
     * Kept in a field so showFMGLegalDialog can tell whether a notice is already on screen and
     * reuse it rather than stacking a second one.
     */
    private CommonDialog mFMGLegalNoticeDialog;
    /**
     * Request code passed to startActivityForResult by both location dialogs when they open the
     * system location settings.
     */
    private static final int LOCATION_SETTINGS_REQUEST_CODE = 2231;

    @Override
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected: ");
        // Connected: all three rows are enabled, with no per-setting flags consulted.
        updateMenuStatus(true, true, true);
    }

    @Override
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected: ");
        // Disconnected: each row follows its own Settings entry, in the order send-content, SOS,
        // find-my-watch, matching updateMenuStatus's parameters.
        updateMenuStatus(
                Settings.ADD_CONTENT_TO_YOUR_WATCH.shouldDisplayWhenDisconnected(),
                Settings.SOS.shouldDisplayWhenDisconnected(),
                Settings.FIND_MY_WATCH.shouldDisplayWhenDisconnected()
        );
    }

    @Override
    public void upsModeOn() {
        Log.d(TAG, "upsModeOn: ");
        updateMenuStatus(
                Settings.ADD_CONTENT_TO_YOUR_WATCH.shouldDisplayInUPSMode(),
                Settings.SOS.shouldDisplayInUPSMode(),
                Settings.FIND_MY_WATCH.shouldDisplayInUPSMode()
        );
    }

    @Override
    public void scsModeOn() {
        Log.d(TAG, "scsModeOn: ");
        updateMenuStatus(
                Settings.ADD_CONTENT_TO_YOUR_WATCH.shouldDisplayWhenRemotelyConnected(),
                Settings.SOS.shouldDisplayWhenRemotelyConnected(),
                Settings.FIND_MY_WATCH.shouldDisplayWhenRemotelyConnected()
        );
    }

    /**
     * getPhoneLocSetting returns 0 when location is off or unreadable. Non-zero but not high
     * accuracy shows the high-accuracy dialog again; high accuracy opens the find screen; off
     * shows the dialog that leads to location settings.
     */
    public void onActivityResult() {
        int locationSetting = getPhoneLocSetting();

        if (locationSetting != 0) {
            if (!isHighAccuracyLocationModeOn())
                showHighLocationAccuracyCustomDialog();
            else {
                Navigator.startSecondLvlFragment(mContext, HMFindMyWearableActivity.class);
            }
        } else
            showCancelSettingDialog();

    }



    @Override
    public void handleClick(View v) {
        Log.d(TAG, "handleClick: ");
        if(v.getId() == R.id.menu_sendfiles) {
            Log.d(TAG, "Settings Tab Menu :: onClick");
            SALogUtil.insertSALog("102", 2004L, "SET_Transfer content to Watch");

            Context context = HostManagerApplication.getAppContext();
            // The device type string only picks the prefix of the logged extra ("S3/", "S2/" or
            // none); the action taken afterwards is identical for every type.
            if ("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType())) {
                new LoggerUtil.Builder(context, "G303").setExtra("S3/Send content to Gear").buildAndSend();
            } else if ("Gear S2".equals(getDeviceType())){
                new LoggerUtil.Builder(context, "G303").setExtra("S2/Send content to Gear").buildAndSend();
            } else {
                new LoggerUtil.Builder(context, "G303").setExtra("Send content to Gear").buildAndSend();
            }

            // Only on non-vendor phones running Android 10 or later, a notification asking to turn
            // location on is shown or cancelled to match the current state. The transfer activity
            // is launched either way.
            if (!SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!HostManagerUtils.isLocationEnabled(mContext)) {
                    HostManagerUtils.showTurnOnLocationNotification(mContext);
                } else {
                    HostManagerUtils.cancelTurnOnLocationNotification(mContext);
                }
            }

            Intent intent = new Intent("com.samsung.accessory.goproviders.samusictransfer.SATransferActivity");
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.menu_safety) {
            Log.d(TAG, "Settings Tab Menu :: onClick");
            Context context = HostManagerApplication.getAppContext();
            SALogUtil.insertSALog("102", 2005L, "SET_Send SOS request");
            if ("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType())) {
                new LoggerUtil.Builder(context, "G303").setExtra("S3/Send SOS request").buildAndSend();
            } else if ("Gear S2".equals(getDeviceType())) {
                new LoggerUtil.Builder(context, "G303").setExtra("S2/Send SOS request").buildAndSend();
            } else {
                new LoggerUtil.Builder(context, "G303").setExtra("Send SOS request").buildAndSend();
            }
            // Logging happens before the permission check, so it is recorded even when the
            // permission is then denied.
            checkForWriteContactsPermission();
        }
        else if(v.getId() == R.id.menu_findmygear) {
            Log.d(TAG, "Settings Tab Menu :: onClick");
            SALogUtil.insertSALog("102", 2006L, "SET_Find my Watch");
            Context context = HostManagerApplication.getAppContext();
            if ("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType())) {
                new LoggerUtil.Builder(context, "G303").setExtra("S3/Find my Gear").buildAndSend();
            } else if ("Gear S2".equals(getDeviceType())) {
                new LoggerUtil.Builder(context, "G303").setExtra("S2/Find my Gear").buildAndSend();
            } else {
                new LoggerUtil.Builder(context, "G303").setExtra("Find my Gear").buildAndSend();
            }

            // Same lazy fetch as getmHostManagerInterface; the field may still be null here if
            // this handler runs first.
            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }

            String mBTAddress = HostManagerUtils.getCurrentDeviceID(getContext());
            String isFmgAgreementAccepted = mHostManagerInterface.getPreference(mBTAddress, "FMD&FMG");
            Log.d(TAG, "isFmgAgreementAccepted = " + isFmgAgreementAccepted);

            // A null preference, meaning none stored for this device, is treated like "true", so
            // the notice only appears when some other value is stored. The notice is shown with
            // isFinishRequired false, so declining just closes it.
            if (isFmgAgreementAccepted == null || "true".equals(isFmgAgreementAccepted)) {
                Navigator.startSecondLvlFragment(getContext(), HMFindMyWearableActivity.class);
            } else {
                showFMGLegalDialog(false, getContext());
            }
        }

    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings4;
    }

    @Override
    protected GearCard getSettingCard() {
        return new GearCard(CardsName.SETTING_CARD4, 2400);
    }

    @Override
    protected void initView() {
        mSendMusicMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_sendfiles);
        mSafetyMenu = (RelativeLayout)settingsView.findViewById(R.id.menu_safety);
        mFindMyGearMenu = (RelativeLayout)settingsView.findViewById(R.id.menu_findmygear);
    }

    @Override
    protected void setOnClickListenerForViews() {
        // Fetched here so that later dialog listeners, which use the field directly, find it set.
        getmHostManagerInterface();

        // On models where isATTModel is true, the send-files row gets a different subtitle; other
        // models keep the layout's text.
        if(HostManagerUtils.isATTModel(getContext())){
            String subText = mContext.getResources().getString(R.string.menu_sendfiles_att);
            ((CardSettingDoubleTextItem)mSendMusicMenu.findViewById(R.id.menu_sendfiles_name)).setSubText(subText);
        }
        mSendMusicMenu.setOnClickListener(this);

        // The extra safety subtitle is shown only for wearables that do not report the
        // "support.hfp" feature.
        boolean isGearHFPSupported = Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getContext()), "support.hfp");
        if(!isGearHFPSupported){
            ((CardSettingDoubleTextItem)mSafetyMenu.findViewById(R.id.menu_safety_name)).setSubText(getContext().getResources().getString(R.string.menu_safety_sub));}
        mSafetyMenu.setOnClickListener(this);
        mFindMyGearMenu.setOnClickListener(this);
        // The inner text items are made non-focusable so that focus stays on the row containers
        // that carry the click listeners.
        mSendMusicMenu.findViewById(R.id.menu_sendfiles_name).setFocusable(false);
        mSafetyMenu.findViewById(R.id.menu_safety_name).setFocusable(false);
        mFindMyGearMenu.findViewById(R.id.menu_findmygear_name).setFocusable(false);
    }

    /**
     * Each row gets its flag together with its matching Settings entry; CardUtils decides how the
     * flag changes the row.
     */
    private void updateMenuStatus(boolean sendMusicMenuFlag, boolean safetyMenuFlag, boolean findMyGearFlag) {
        CardUtils.updateMenuStatus(mSendMusicMenu, sendMusicMenuFlag, Settings.ADD_CONTENT_TO_YOUR_WATCH, mContext);
        CardUtils.updateMenuStatus(mSafetyMenu, safetyMenuFlag, Settings.SOS, mContext);
        CardUtils.updateMenuStatus(mFindMyGearMenu, findMyGearFlag,Settings.FIND_MY_WATCH, mContext);
    }

     private HostManagerInterface getmHostManagerInterface(){
        if(mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    private void checkForWriteContactsPermission() {
        Log.d(TAG, "inside checkForWriteContactsPermission()");
        // checkCallingOrSelfPermission covers this process. The 127 used below is the request code
        // for this permission and also the status key understood by showAlertDialog.
        int permissionCheck = getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "android.Manifest.permission.WRITE_CONTACTS not granted.Lets request");
            // If the system says a rationale should be shown, the app's own dialog is shown first
            // and its OK button makes the request; otherwise the request is made at once. The cast
            // requires mContext to be an Activity.
            if (((Activity)mContext).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS)) {
                showAlertDialog(127);
            } else {
                ((Activity)mContext).requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, 127);
            }
        } else {
            // Only when the permission is already granted does the click go straight on to the
            // safety screen.
            onClickSafetyAssistance();
        }
    }

    private void onClickSafetyAssistance() {
        LoggerUtil.insertLog(getContext(), "G029", "Send SOS messages");
        boolean isSupportFallDetection = isSupportFallDetectionFeature(getDeviceId());
        Log.d(TAG, "onClickSafetyAssistance() isSupportFallDetection:" + isSupportFallDetection);

        // Wearables that support fall detection get the SOS screen. Others get one of two
        // help-message screens, chosen by a case-insensitive match of the "release.version"
        // feature against "solis".
        if (isSupportFallDetection) {
            Navigator.startSecondLvlFragment(getContext(), HMSettingSendSosMessage.class);
        } else {
            if (HostManagerUtils.getSupportFeatureWearable(getDeviceId(), "release.version").equalsIgnoreCase("solis"))
                Navigator.startSecondLvlFragment(getContext(), HMSettingSendHelpMessage_Solis.class);
            else
                Navigator.startSecondLvlFragment(getContext(), HMSettingSendHelpMessage.class);
        }
    }

    public static boolean isSupportFallDetectionFeature(String deviceId) {
        String value = Utilities.getSupportFeatureWearable(deviceId, "accelerometer.full_scale_range");
        String tizenVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "ANDROID_VERSION");

        Log.d(TAG, "ST::SupportFallDetectionFeature : value=[" + value + "] tizenVersion=[" + tizenVersion + "]");

        if((value != null) && (tizenVersion != null) && !tizenVersion.equals("4.0.0.6") && value.equals("32"))
            return true;
        else
            return false;
    }

    private void showAlertDialog(int status) {
        Log.d(TAG, "showAlertDialog() status:" + status);
        CommonDialog alertDialog = new CommonDialog(getContext(), 1, 0, 3);
        alertDialog.createDialog();
        alertDialog.setTitle("Permission");
        alertDialog.setCancelable(false);
        String msg = null;

        // Only status 127 gets a message and an OK action; any other status leaves the message
        // null and the OK button without a listener.
        switch (status) {
            case 127:
                msg = "Need Contacts permission.";
                break;
        }

        alertDialog.setMessage(msg);

        switch (status) {
            case 127:
                alertDialog.setOkBtnListener(v -> {
                    alertDialog.dismiss();
                    ((Activity)mContext).requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, 127);
                });
                break;
        }

        // Cancel only dismisses; the permission is not requested, so the safety screen stays
        // closed.
        alertDialog.setCancelBtnListener(v -> {
            alertDialog.dismiss();
            if(getContext() != null)
                Log.d(TAG, "Clicked cancel on exception dialog");
        });
    }

    /**
     * isFinishRequired decides whether declining, by cancel or back, also finishes every activity
     * through ActivityStackManager; the click handler passes false. The OK action uses
     * mHostManagerInterface directly, so that field must already be set.
     */
    private void showFMGLegalDialog(boolean isFinishRequired,Context context) {
        // If a notice is already showing, no new dialog is built, but the cancel and key listeners
        // below are still reattached to the existing one.
        if (mFMGLegalNoticeDialog == null || !mFMGLegalNoticeDialog.isShowing()) {
            // In regions that isSupportGDPR accepts, the notice has a clickable privacy-policy
            // link and a Continue button; elsewhere it is plain formatted text with an Agree
            // button.
            boolean regionalSupport = HostManagerUtils.isSupportGDPR(context);

            Log.d(TAG, "showFMGLegalDialog context  ::::: "+ context +"  :::   getContext() ::::"+ getContext());
            mFMGLegalNoticeDialog = new CommonDialog(context, 1, 0, 3);
            mFMGLegalNoticeDialog.createDialog();
            mFMGLegalNoticeDialog.setTitle(context.getResources().getString(R.string.title_eula));

            String fmgnfmd = context.getResources().getString(R.string.sa_FMG_and_FMP);

            if(regionalSupport) {
                String fmdfmgLinkPp = context.getResources().getString(R.string.fmdfmg_privacy_policy);
                String fmdfmgLegalNotice = context.getResources().getString(R.string.privacypolicy_fmgfmd_gdpr, fmgnfmd, fmgnfmd, fmdfmgLinkPp);
                // Doubled quotation marks in the formatted text are collapsed, e.g. „„ becomes „
                // and ““ becomes “.
                fmdfmgLegalNotice = fmdfmgLegalNotice.replaceAll("„„", "„");
                fmdfmgLegalNotice = fmdfmgLegalNotice.replaceAll("““", "“");

                SpannableStringBuilder fmdfmgSpanLegalNotice = new SpannableStringBuilder(fmdfmgLegalNotice);
                // The span covers the first occurrence of the link text in the notice; for
                // example, link text of length 14 found at index 120 spans indices 120 to 134, end
                // exclusive.
                fmdfmgSpanLegalNotice.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        // Tapping the link opens the privacy policy page in whatever app handles
                        // ACTION_VIEW for that URI.
                        browserIntent.setData(Uri.parse("https://account.vendor.example/membership/pp"));
                        mContext.startActivity(browserIntent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The link is drawn in the EULA link color and underlined instead of
                        // taking the default link style.
                        ds.setColor(context.getResources().getColor(R.color.eula_link_color));
                        ds.setUnderlineText(true);
                    }
                },fmdfmgLegalNotice.indexOf(fmdfmgLinkPp),fmdfmgLegalNotice.indexOf(fmdfmgLinkPp)+fmdfmgLinkPp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mFMGLegalNoticeDialog.setTextToOkBtn(context.getResources().getString(R.string.common_continue));
                mFMGLegalNoticeDialog.setMessage(fmdfmgSpanLegalNotice);
            } else {
                String fmdfmgLegalNotice = String.format((context.getResources().getString(R.string.privacypolicy_fmgfmd)), fmgnfmd, fmgnfmd);
                fmdfmgLegalNotice = fmdfmgLegalNotice.replaceAll("„„", "„");
                fmdfmgLegalNotice = fmdfmgLegalNotice.replaceAll("““", "“");
                mFMGLegalNoticeDialog.setTextToOkBtn(context.getResources().getString(R.string.agree));
                mFMGLegalNoticeDialog.setMessage(fmdfmgLegalNotice);
            }
            mFMGLegalNoticeDialog.setCancelable(false);

            mFMGLegalNoticeDialog.setOkBtnListener(v -> {

                // Accepting stores "true" for the current device first, so that
                // sendFMDFMGPreferenceValueToWMS reads it back and sends "1".
                mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(getContext()), "FMD&FMG", "true");

                sendFMDFMGPreferenceValueToWMS();
                // Location on: if not high accuracy, vendor devices write high-accuracy mode
                // directly and open the find screen when the write reports 1, while other phones
                // show the high-accuracy dialog; if already high accuracy, the find screen opens.
                // Location off: vendor devices turn it on directly, other phones get the settings
                // dialog.
                if (getPhoneLocSetting() != 0) {

                    if (!isHighAccuracyLocationModeOn()) {

                        if (SharedCommonUtils.isSamsungDevice()) {
                            Log.d(TAG, "is Samsung device....Turning location On");

                            int result = turnLocationOnOffForSamsungDevice(LOCATION_ON);
                            if (result == 1) {
                                Navigator.startSecondLvlFragment(context, HMFindMyWearableActivity.class);
                            }

                        } else {
                            showHighLocationAccuracyCustomDialog();}
                    }
                    else
                    {
                        Navigator.startSecondLvlFragment(context, HMFindMyWearableActivity.class);
                    }
                }
                else if (SharedCommonUtils.isSamsungDevice()) {
                    Log.d(TAG, "is Samsung device....Turning location On");
                    int result = turnLocationOnOffForSamsungDevice(LOCATION_ON);
                    if (result == 1) {
                        Navigator.startSecondLvlFragment(context, HMFindMyWearableActivity.class);
                    }
                } else {
                    showCancelSettingDialog();
                }

                // Dismissed only after the whole location flow has run, so any dialog opened above
                // appears while this one is closing.
                mFMGLegalNoticeDialog.dismiss();
            });
        }

        mFMGLegalNoticeDialog.setCancelBtnListener(v -> {
            if (mFMGLegalNoticeDialog != null && mFMGLegalNoticeDialog.isShowing()) {
                mFMGLegalNoticeDialog.dismiss();
                if (isFinishRequired) {
                    Log.d(TAG, "Legal notice declined....finishAllActivity");
                    ActivityStackManager.getInstance().finishAllActivity();}

            }

        });

        // Back is consumed, returning true, even when the notice is not showing; all other keys
        // return false and keep their default handling.
        mFMGLegalNoticeDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.d(TAG, "FMG info dialog was canceled.");

                if (mFMGLegalNoticeDialog != null && mFMGLegalNoticeDialog.isShowing()) {
                    mFMGLegalNoticeDialog.dismiss();
                    if (isFinishRequired) {
                        Log.d(TAG, "Legal notice pressed back....finishAllActivity");
                        ActivityStackManager.getInstance().finishAllActivity();
                    }

                }
                return true;

            }

            return false;
        });

    }

    /**
     * Reads the agreement preference back and sends "0" if it contains "false", otherwise "1", to
     * the current device under message id 7005.
     */
    private void sendFMDFMGPreferenceValueToWMS() {
        Log.d(TAG, "sendFMDFMGPreferenceValueToWMS()");
        String data;

        String prefValueOfMDFMG = mHostManagerInterface.getPreference(HostManagerUtils.getCurrentDeviceID(getContext()), "FMD&FMG");
        if (prefValueOfMDFMG.contains("false"))
            data = "0";
        else
            data = "1";

        mHostManagerInterface.sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(getContext()), 7005, data);
    }

    /**
     * From KitKat on, returns Secure.LOCATION_MODE, or 0 if that setting is missing. Earlier
     * versions derive it from the allowed-providers string using the platform mode values:
     * "gps,network" gives 3 (high accuracy), "network" gives 2, "gps" gives 1, and null or neither
     * gives 0.
     */
    private int getPhoneLocSetting() {
        int locationSetting = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.d(TAG, "APK level 19 or above");
            try {
                locationSetting = android.provider.Settings.Secure.getInt(getContext().getContentResolver(),
                        android.provider.Settings.Secure.LOCATION_MODE);
            } catch (android.provider.Settings.SettingNotFoundException e) {
                Log.e(TAG, "LOCATION_MODE preference settings not available");
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Log.d(TAG, "APK level below " + Build.VERSION_CODES.KITKAT);
            String jbp_locationMode=android.provider.Settings.Secure.getString(getContext().getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            Log.d(TAG, "jbp_locationMode = " + jbp_locationMode);
            if (jbp_locationMode == null) {
            } else if (jbp_locationMode.contains(LocationManager.GPS_PROVIDER) && jbp_locationMode.contains(LocationManager.NETWORK_PROVIDER)) {
                locationSetting = 3;
            } else if (jbp_locationMode.contains(LocationManager.NETWORK_PROVIDER)) {
                locationSetting = 2;
            } else if (jbp_locationMode.contains(LocationManager.GPS_PROVIDER)) {
                locationSetting = 1;
            }
            Log.d(TAG, "System settings value for location is " + locationSetting);
        }
        return locationSetting;
    }

    private boolean isHighAccuracyLocationModeOn() {
        Log.d(TAG, "isHighAccuracyLocationModeOn()");
        // Starts true, so a missing LOCATION_MODE counts as high accuracy through the getInt
        // default below.
        boolean isHighAccuracyMode = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.d(TAG, "APK level 19 or above");
            int locationMode = android.provider.Settings.Secure.getInt(getContext().getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_MODE, android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            if (locationMode != android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
                isHighAccuracyMode = false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Log.d(TAG, "APK level below " + Build.VERSION_CODES.KITKAT);
            LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Before KitKat, high accuracy needs both the GPS and the network providers enabled.
            if (!gps_enabled || !network_enabled)
                isHighAccuracyMode = false;
        } else
            isHighAccuracyMode = false;

        return isHighAccuracyMode;
    }

    /**
     * Writes the location setting directly: 3 (high accuracy) for "on", 0 for anything else.
     * Returns 1 after a write attempt and 0 only if neither branch runs. Writing Settings.Secure
     * needs WRITE_SECURE_SETTINGS, and no exception from the write is caught here.
     */
    private int turnLocationOnOffForSamsungDevice(String status) {
        Log.d(TAG, "turnLocationOnOffForSamsungDevice with status " + status);
        int mMinSupportedAPILevelForLocationOnOff = Build.VERSION_CODES.KITKAT;
        int result = 0;

        if (Build.VERSION.SDK_INT >= mMinSupportedAPILevelForLocationOnOff) {
            Log.d(TAG, "APK level 19 or above");
            // 3 is high accuracy, 0 is off
            int locationMode = 0;

            if (status.equals("on"))
                locationMode = 3;

            android.provider.Settings.Secure.putInt(mContext.getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_MODE, locationMode);
            result = 1;
        } else if (Build.VERSION.SDK_INT < mMinSupportedAPILevelForLocationOnOff) {
            Log.d(TAG, "APK level below " + mMinSupportedAPILevelForLocationOnOff);

            boolean mLocationOn = false;

            if (status.equals("on"))
                mLocationOn = true;

            // Before KitKat, only the GPS provider is switched; the network provider is left as it
            // is.
            android.provider.Settings.Secure.setLocationProviderEnabled(mContext.getContentResolver(), LocationManager.GPS_PROVIDER,
                    mLocationOn);
            result = 1;
        }

        return result;
    }

    /**
     * Asks the user to turn on location. OK closes the dialog and opens the system location source
     * settings for result, which needs mContext to be an Activity; Cancel only closes it.
     */
    private void showCancelSettingDialog() {
        final CommonDialog cmwDialog = new CommonDialog(mContext, 1, 0, 3);
        cmwDialog.createDialog();

        cmwDialog.setTitle(mContext.getResources().getString(R.string.cmw_location));
        cmwDialog.setMessage(mContext.getResources().getString(R.string.cmw_for_setting));
        cmwDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cmwDialog.cancel();
                Intent callGPSSettingIntent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ((Activity) mContext).startActivityForResult(callGPSSettingIntent,
                        LOCATION_SETTINGS_REQUEST_CODE);
            }
        });
        cmwDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cmwDialog.cancel();
            }
        });

        // The OK button is relabelled with the settings text after both listeners are attached.
        cmwDialog.setTextToOkBtn(mContext.getResources().getString(R.string.plugin_menu_settings));
    }

    /**
     * Like showCancelSettingDialog but worded for high-accuracy mode, and the settings launch is
     * wrapped so that any exception from it is only logged.
     */
    private void showHighLocationAccuracyCustomDialog() {
        final CommonDialog customDialog = new CommonDialog(getContext(), 1, 0, 3);
        customDialog.createDialog();
        customDialog.setTitle(getContext().getResources().getString(R.string.cmw_high_accuracy_dialog_title));
        customDialog.setMessage(getContext().getResources().getString(R.string.cmw_high_accuracy_dialog_message));
        customDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
                try {
                    Intent callGPSSettingIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    ((Activity) mContext).startActivityForResult(callGPSSettingIntent, LOCATION_SETTINGS_REQUEST_CODE);
                } catch (Exception mException) {
                    Log.d(TAG, mException.toString());
                }
            }
        });

        customDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
            }
        });
        customDialog.setTextToOkBtn(getContext().getResources().getString(R.string.plugin_menu_settings));
    }
}
