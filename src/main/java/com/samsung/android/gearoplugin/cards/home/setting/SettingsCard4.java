/*
 * Builds and drives a settings card with three menu rows: content transfer, safety/SOS requests
 * and find-my-watch. Connection-state callbacks feed updateMenuStatus, which shows or hides each
 * row through CardUtils, while handleClick sends row taps on by view ID. The SOS path goes through
 * a WRITE_CONTACTS permission check before opening one of two SOS fragments, chosen by a
 * fall-detection capability test. The find path runs through navigateToFindWearable, which picks
 * between an in-app screen and an external deep link, and the location helpers read or write the
 * system location mode or open system location settings.
 */
package com.samsung.android.gearoplugin.cards.home.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.activity.setting.items.CardSettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSendSOSesFragment;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSosFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Settings tab card holding the content transfer, SOS and find-my-watch menus.
 * @see com.samsung.android.gearoplugin.cards.home.setting.AbstractSettingsCard
 */
public class SettingsCard4 extends AbstractSettingsCard {
    private static final String TAG = "SettingsCard4";
    /**
     * Lazily filled singleton; setOnClickListenerForViews and the find-my-watch tap fetch it if
     * null, while the legal-notice OK handler and sendFMDFMGPreferenceValueToWMS dereference it
     * directly, so one of those fetches must have run first.
     */
    private HostManagerInterface mHostManagerInterface;
    /**
     * Kept so showFMGLegalDialog can skip building a second notice while one is still showing.
     */
    private CommonDialog mFMGLegalNoticeDialog;
    private RelativeLayout mSendMusicMenu, mSafetyMenu, mFindMyGearMenu;
    /**
     * Passed to the location switch helper below, which compares its argument with the literal
     * "on"; any other string switches location off.
     */
    private static final String LOCATION_ON = "on";
    /**
     * Request code for both location-settings dialogs' startActivityForResult calls; the hosting
     * Activity receives the result under this code.
     */
    private static final int LOCATION_SETTINGS_REQUEST_CODE = 2231;
    public static final String LOCATION_SETTINGS_REQUEST_CODE_ACTION = "com.samsung.android.gearoplugin.cards.home.setting.LOCATION_SETTINGS_REQUEST_CODE";

    @Override
    public void deviceConnected() {
        Log.i(TAG, "deviceConnected: ");
        // When connected, every row is shown regardless of the per-setting display rules used in
        // the other states.
        updateMenuStatus(true, true, true);
    }

    @Override
    public void deviceDisconnected() {
        Log.i(TAG, "deviceDisconnected: ");
        // Each row's visibility comes from its Settings entry's disconnected-state rule, passed in
        // the order content transfer, SOS, find my watch.
        updateMenuStatus(Settings.ADD_CONTENT_TO_YOUR_WATCH.shouldDisplayWhenDisconnected(), Settings.SOS.shouldDisplayWhenDisconnected(), Settings.FIND_MY_WATCH.shouldDisplayWhenDisconnected());
    }

    @Override
    public void upsModeOn() {
        Log.i(TAG, "upsModeOn: ");
        // Same per-row lookup as deviceDisconnected, using each entry's UPS-mode rule.
        updateMenuStatus(Settings.ADD_CONTENT_TO_YOUR_WATCH.shouldDisplayInUPSMode(), Settings.SOS.shouldDisplayInUPSMode(), Settings.FIND_MY_WATCH.shouldDisplayInUPSMode());
    }

    @Override
    public void scsModeOn() {
        Log.i(TAG, "scsModeOn: ");
        // Uses each entry's remote-connection rule for the scs-mode callback.
        updateMenuStatus(Settings.ADD_CONTENT_TO_YOUR_WATCH.shouldDisplayWhenRemotelyConnected(), Settings.SOS.shouldDisplayWhenRemotelyConnected(), Settings.FIND_MY_WATCH.shouldDisplayWhenRemotelyConnected());
    }


    /**
     *  Checks whether location is on and shows a dialog or opens find-my-watch
     *  based on the current location state.
     */
    public void onActivityResult() {
        // Mode 0 means location is off and leads to the turn-on prompt; location that is on but
        // not high accuracy leads to the accuracy prompt; only when both hold does the find screen
        // open, so repeated calls keep prompting until location is on with high accuracy.
        if (getPhoneLocSetting() == 0) {
            showCancelSettingDialog();
        } else if (!isHighAccuracyLocationModeOn()) {
            showHighLocationAccuracyCustomDialog();
        } else {
            navigateToFindWearable();
        }
    }

    @Override
    public void handleClick(View v) {
        Log.i(TAG, "handleClick: ");
        // Only used for the logging builders; the location and launch calls below use the card's
        // mContext.
        Context mCtx = null;
        // Dispatch is by the tapped row's ID; a view with any other ID does nothing beyond the log
        // line.
        if (v.getId() == R.id.menu_sendfiles) {
            Log.i(TAG, "Settings Tab Menu :: onClick");
            SALogUtil.insertSALog("102", 2004L, "SET_Transfer content to Watch");
            mCtx = HostManagerApplication.getAppContext();
            new LoggerUtil.Builder(mCtx, "G303").setExtra(
                    "Send content to Gear").buildAndSend();

            // Only on devices the shared vendor check rejects and at API 29 or higher: the
            // location notification is posted when location is off and withdrawn when it is on,
            // but the transfer screen below opens either way.
            if (!SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= 29) {
                if (!HostManagerUtils.isLocationEnabled(mContext))
                {
                    HostManagerUtils.showTurnOnLocationNotification(mContext);
                } else {
                    HostManagerUtils.cancelTurnOnLocationNotification(mContext);
                }
            }
            // An implicit intent naming only an action, so it resolves to whichever activity
            // declares that action.
            Intent playWithIntent = new Intent("com.samsung.accessory.goproviders.samusictransfer.ui.TransferMainActivity");
            mContext.startActivity(playWithIntent);

        } else if (v.getId() == R.id.menu_safety) {
            Log.i(TAG, "Settings Tab Menu :: onClick");
            mCtx = HostManagerApplication.getAppContext();
            SALogUtil.insertSALog("102", 2005L, "SET_Send SOS request");
            new LoggerUtil.Builder(mCtx, "G303").setExtra(
                    "Send SOS request").buildAndSend();

            // The SOS screen opens only once WRITE_CONTACTS is granted; otherwise this tap ends in
            // a rationale dialog or a system permission request.
            checkForWriteContactsPermission();

        } else if (v.getId() == R.id.menu_findmygear) {
            Log.i(TAG, "Settings Tab Menu :: onClick");
            SALogUtil.insertSALog("102", 2006L, "SET_Find my Watch");
            mCtx = HostManagerApplication.getAppContext();
            new LoggerUtil.Builder(mCtx, "G303").setExtra(
                    "Find my Gear").buildAndSend();
            // Same lazy fetch as getmHostManagerInterface, so the interface exists before the find
            // flow.
            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }
            navigateToFindWearable();
        }
    }

    @Override
    protected void supportCapabilityCheck() {
        // isBackendUpdateDone is an inherited flag; this method only sets it to true when the
        // backend is reachable and never clears it.
        if (CardUtils.isBackendAvailable()) {
            isBackendUpdateDone = true;
        }
        // Menu texts are refreshed whether or not the backend was available; onBackendConnected
        // repeats them once it is.
        setSafetyMenuText();
        setSendMusicMenuText();
    }

    @Override
    protected void onBackendConnected() {
        Log.i(TAG, "onBackendConnected: ");
        setSafetyMenuText();
        setSendMusicMenuText();
    }

    @Override
    protected GearCard getSettingCard() {
        return new GearCard(CardsName.SETTING_CARD4,2400);
    }

    @Override
    protected void initView() {
        // Must run before setOnClickListenerForViews and any menu update, since both dereference
        // these three rows.
        mSendMusicMenu = (RelativeLayout)settingsView.findViewById(R.id.menu_sendfiles);
        mSafetyMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_safety);
        mFindMyGearMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_findmygear);
    }

    @Override
    protected void setOnClickListenerForViews() {
        // Fetches the host interface here so later click handlers find it set.
        getmHostManagerInterface();
        mSendMusicMenu.setOnClickListener(this);
        mSafetyMenu.setOnClickListener(this);
        mFindMyGearMenu.setOnClickListener(this);
        // The inner text items are made non-focusable so focus stays on the enclosing row that
        // carries the click listener.
        mSendMusicMenu.findViewById(R.id.menu_sendfiles_name).setFocusable(false);
        mSafetyMenu.findViewById(R.id.menu_safety_name).setFocusable(false);
        mFindMyGearMenu.findViewById(R.id.menu_findmygear_name).setFocusable(false);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings4;
    }

    private void updateMenuStatus(boolean contentTransfer, boolean sos, boolean findMyWearable) {
        // CardUtils applies each flag to its row together with the matching Settings entry; the
        // three calls are independent of each other.
        CardUtils.updateMenuStatus(mSendMusicMenu, contentTransfer, Settings.ADD_CONTENT_TO_YOUR_WATCH, mContext);
        CardUtils.updateMenuStatus(mSafetyMenu, sos, Settings.SOS, mContext);
        CardUtils.updateMenuStatus(mFindMyGearMenu, findMyWearable, Settings.FIND_MY_WATCH, mContext);
    }

    private void setSendMusicMenuText() {
        // Only when the carrier-model check passes is the alternate subtitle set; otherwise the
        // layout's default subtext stays.
        if (HostManagerUtils.isATTModel(getContext())) {
            String ContentTransfer=mContext.getResources().getString(R.string.menu_sendfiles_att);
            ((CardSettingDoubleTextItem)mSendMusicMenu.findViewById(R.id.menu_sendfiles_name)).setSubText(ContentTransfer);
        }
    }

    private void setSafetyMenuText() {
        // Both branches set the same title; only the subtitle depends on fall-detection support,
        // and the row is made visible afterwards in either case.
        if (isSupportFallDetectionFeature(getDeviceId())) {
            ((CardSettingDoubleTextItem)mSafetyMenu.findViewById(R.id.menu_safety_name)).setText(getContext().getResources().getString(R.string.setting_safety_requests));
            String safetyRequestSubTitle=getContext().getResources().getString(R.string.setting_safety_requests_subtitle);
            ((CardSettingDoubleTextItem)mSafetyMenu.findViewById(R.id.menu_safety_name)).setSubText(safetyRequestSubTitle);
        } else {
            ((CardSettingDoubleTextItem)mSafetyMenu.findViewById(R.id.menu_safety_name)).setText(getContext().getResources().getString(R.string.setting_safety_requests));
            ((CardSettingDoubleTextItem)mSafetyMenu.findViewById(R.id.menu_safety_name)).setSubText(getContext().getResources().getString(R.string.menu_safety_sub));
        }
        mSafetyMenu.setVisibility(View.VISIBLE);
    }

    private void getmHostManagerInterface() {
        // Fills the field only while it is still null, so repeated calls keep the first instance.
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
    }

    /**
     * checking for contact permission access for launching add contact.
     */
    private void checkForWriteContactsPermission() {
        Log.i(TAG, "inside checkForWriteContactsPermission()");
        // A granted result skips straight to the SOS screen without any dialog.
        if (PackageManager.PERMISSION_GRANTED != getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS)) {
            Log.i(TAG, "android.Manifest.permission.WRITE_CONTACTS not granted.Lets request");
            // mContext is cast to Activity, so this path needs an Activity host; when the system
            // says a rationale is due the custom dialog explains first, otherwise the system
            // prompt is requested directly.
            if (((Activity)mContext).shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_CONTACTS)) {
                // 127 is the request code shared with showAlertDialog and the direct request
                // below; the permission result arrives at the hosting Activity, not here.
                showAlertDialog(127);
            } else { //Request permission dialog
                ((Activity)mContext).requestPermissions(new String[] {Manifest.permission.WRITE_CONTACTS},
                        127);
            }
        } else { //permission already granted, launch the SOS settings screen
            onClickSafetyAssistance();
        }
    }

    private void onClickSafetyAssistance() {
        LoggerUtil.insertLog(getContext(), "G029", "Send SOS messages");
        boolean isSupportFallDetection = isSupportFallDetectionFeature(getDeviceId());
        Log.i(TAG, "onClickSafetyAssistance() isSupportFallDetection:"+isSupportFallDetection);

        // Fall-detection-capable watches get HMSettingSosFragment and all others get
        // HMSettingSendSOSesFragment, both opened as second-level fragments.
        if (isSupportFallDetection) {
            Navigator.startSecondLvlFragment(getContext(), HMSettingSosFragment.class);
        } else {
            Navigator.startSecondLvlFragment(getContext(), HMSettingSendSOSesFragment.class);
        }
    }

    public static boolean isSupportFallDetectionFeature(String deviceId) {
        // Both values are per-device strings. The feature holds only when the range value equals
        // "32" and the stored version string is present and not the one excluded below. Example:
        // value "32" with any other version gives true, any other value gives false, and a null
        // from either lookup gives false.
        String supportBackgroundTracingVal = Utilities.getSupportFeatureWearable(deviceId, "accelerometer.full_scale_range");
        String tizenVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "ANDROID_VERSION");
        Log.i(TAG, "ST::SupportFallDetectionFeature : value=["+supportBackgroundTracingVal+"] tizenVersion=["+tizenVersion+"]");
        if (supportBackgroundTracingVal != null && tizenVersion != null) {
            // This exact version string disables the feature even when the range value matches.
            if (tizenVersion.equals("4.0.0.6")) {
                return false;
            }
            return supportBackgroundTracingVal.equals("32");
        }
        return false;
    }

    public static boolean isSupportNewApiSafetyAssistanceVersion(String deviceId) {
        // Version 2 or higher counts as support: 2 gives true, while 1 or 0 gives false.
        int safetyAssistanceVersion = SOSUtil.getSupportSafetyAssistanceVersion(deviceId);
        return safetyAssistanceVersion >= 2;
    }

    /**
     * Alert Dialog:To show permission request dialog where we can ask for the contacts permission
     */

    private void showAlertDialog(final int requestCode) {
        Log.i(TAG, "showAlertDialog() status:" + requestCode);
        // Only request code 127 gets a message and an OK action; any other code builds a dialog
        // with a null message and only a cancel action.
        String message = null;
        String title = "Permission";
        CommonDialog alertDialog = new CommonDialog(getContext(), 1, 0, 3);
        alertDialog.createDialog();
        alertDialog.setTitle(title);
        // Not cancelable, so the dialog closes only through its buttons.
        alertDialog.setCancelable(false);

        if (requestCode == 127) {
            message = "Need Contacts permission.";
        }

        alertDialog.setMessage(message);
        if (requestCode == 127) {
            // OK dismisses and then re-issues the same WRITE_CONTACTS request with code 127, so
            // the system prompt takes this dialog's place.
            alertDialog.setOkBtnListener(v -> {
                alertDialog.dismiss();
                ((Activity)mContext).requestPermissions(new String[] {Manifest.permission.WRITE_CONTACTS},
                        127);
            });
        }

        // Cancel only dismisses: the SOS screen is not opened and no permission request is made.
        alertDialog.setCancelBtnListener(v -> {
            alertDialog.dismiss();
            if (getContext() != null) {
                Log.i(TAG, "Clicked cancel on exception dialog");
            }
        });
    }

    /**
     * Shown on the first find tap when the external find service is flagged and in-app location is
     * unsupported; its OK button dismisses and hands over to the deep-link launcher below.
     */
    private void showEOSFindMyWatchDialog() {
        CommonDialog alertDialog = new CommonDialog(getContext(), 1, 0, 1);
        alertDialog.createDialog();
        // The service name string is substituted into both the title and message format strings.
        alertDialog.setTitle(getContext().getResources().getString(R.string.title_find_your_watch_with, getContext().getResources().getString(R.string.smartThings_find)));
        // Non-cancelable, so back and outside taps do not dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getContext().getResources().getString(R.string.eos_find_my_watch, getContext().getResources().getString(R.string.smartThings_find)));
        alertDialog.setOkBtnListener(view -> {
            alertDialog.dismiss();
            jumpToSmartThingFMW();
        });
    }

    private void showFMGLegalDialog(final boolean finishActivity,final Context context) {
        // A new notice is built only when none exists or the previous one is no longer showing; an
        // already visible notice is reused, and only its cancel and back-key listeners below are
        // replaced.
        if (mFMGLegalNoticeDialog == null || !mFMGLegalNoticeDialog.isShowing()) {
            // GDPR support chooses between a notice with a tappable privacy link and a continue
            // button, or a plain notice with an agree button.
            boolean isSupportGDPR = SetupWizardUtils.INSTANCE.isSupportGDPR(context);
            Log.i(TAG, "showFMGLegalDialog context  ::::: " + context + "  :::   getContext() ::::" + getContext() );
            mFMGLegalNoticeDialog = new CommonDialog(context, 1, 0, 3);
            mFMGLegalNoticeDialog.createDialog();
            mFMGLegalNoticeDialog.setTitle(context.getResources().getString(R.string.title_eula));
            String fmg_fmd = context.getResources().getString(R.string.sa_FMG_and_FMP);
            if (isSupportGDPR) {
                String linkText = context.getResources().getString(R.string.fmdfmg_privacy_notice);
                // The format receives the service name twice plus the link text, and any doubled
                // typographic quotation marks in the result are collapsed to one.
                String messageText = context.getResources().getString(R.string.privacypolicy_fmgfmd_gdpr, fmg_fmd, fmg_fmd, linkText).replaceAll("\u201E\u201E", "\u201E").replaceAll("\u201C\u201C","\u201C");
                SpannableStringBuilder SS = new SpannableStringBuilder(messageText);
                // The span runs from the first occurrence of the link text in the final message to
                // that index plus the link text's length, so the link text must appear verbatim in
                // the message.
                SS.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the link opens the privacy page through ACTION_VIEW on mContext.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://account.vendor.example/membership/pp"));
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Draws the link in the notice's link colour with an underline instead of
                        // the default span style.
                        ds.setColor(context.getResources().getColor(R.color.eula_link_color));
                        ds.setUnderlineText(true);
                    }
                }, messageText.indexOf(linkText), messageText.indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mFMGLegalNoticeDialog.setTextToOkBtn(context.getResources().getString(R.string.common_continue));
                mFMGLegalNoticeDialog.setMessage(SS);
            } else {
                // Without GDPR the message is a String.format of the service name twice with the
                // same quote clean-up, and the OK button reads agree.
                String messageText = String.format(context.getResources().getString(R.string.privacypolicy_fmgfmd), fmg_fmd, fmg_fmd).replaceAll("\u201E\u201E", "\u201E").replaceAll("\u201C\u201C","\u201C");
                mFMGLegalNoticeDialog.setTextToOkBtn(context.getResources().getString(R.string.agree));
                mFMGLegalNoticeDialog.setMessage(messageText);
            }

            mFMGLegalNoticeDialog.setCancelable(false);
            mFMGLegalNoticeDialog.setOkBtnListener(v -> {

                //Save preference as true for FMD & FMG
                mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(getContext()), "FMD&FMG", "true");
                // The consent is written twice under the same key and value: to the host manager's
                // per-device preferences and to a SharedPreferences file named after the current
                // device ID.
                SharedPreferences sp = getContext().getSharedPreferences(HostManagerUtils.getCurrentDeviceID(getContext()), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("FMD&FMG", "true");
                // The sender below reads the host manager preference back, so the update above has
                // to come before the send.
                editor.apply();
                /** Send the FMD&FMG preference value to the watch manager
                 */
                this.sendFMDFMGPreferenceValueToWMS();
                /**
                 * If location is turned-off, turn it on for a Samsung device or show
                 * a dialog for other devices. If location is turned-on, check Location accuracy level
                 * and display pop-up for location settings accordingly.
                 */
                if (getPhoneLocSetting() == 0) {
                    if(SharedCommonUtils.isSamsungDevice()) {
                        Log.i(TAG, "is Samsung device....Turning location On");
                        // The switch helper returns 1 after writing the mode, and only then does
                        // the find screen open; no dialog is shown on this branch.
                        if(1 == turnLocationOnOffForSamsungDevice(LOCATION_ON) ) {
                            navigateToFindWearable();
                        }
                    } else {
                        showCancelSettingDialog();
                    }
                } else if (!isHighAccuracyLocationModeOn()) {
                    // Low accuracy on a vendor device is handled the same way, by writing
                    // high-accuracy mode directly instead of prompting.
                    if(SharedCommonUtils.isSamsungDevice()) {
                        Log.i(TAG, "is Samsung device....Turning location On");
                        if(1 == turnLocationOnOffForSamsungDevice(LOCATION_ON)) {
                            navigateToFindWearable();
                        }
                    } else {
                        showHighLocationAccuracyCustomDialog();
                    }
                }else {
                    navigateToFindWearable();
                }

                // Dismissed last, after whatever dialog or screen the branches above started.
                mFMGLegalNoticeDialog.dismiss();
            });
        }
        // Set outside the guard so every call refreshes the finishActivity choice; declining
        // closes the notice and, when finishActivity is true, finishes all activities on the
        // stack.
        mFMGLegalNoticeDialog.setCancelBtnListener(view -> {
            if (mFMGLegalNoticeDialog != null && mFMGLegalNoticeDialog.isShowing()) {
                mFMGLegalNoticeDialog.dismiss();
                if (finishActivity) {
                    Log.i(TAG, "Legal notice declined....finishAllActivity");
                    ActivityStackManager.getInstance().finishAllActivity();
                }
            }
        });
        // Back is consumed by returning true and is handled like declining; other keys return
        // false so the dialog handles them normally.
        mFMGLegalNoticeDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.i(TAG, "FMG info dialog was canceled.");
                if (mFMGLegalNoticeDialog != null && mFMGLegalNoticeDialog.isShowing()) {
                    mFMGLegalNoticeDialog.dismiss();
                    if (finishActivity) {
                        Log.i(TAG, "Legal notice pressed back....finishAllActivity");
                        ActivityStackManager.getInstance().finishAllActivity();
                    }
                }
                return true;
            } else {
                return false;
            }
        });
    }

    private void navigateToFindWearable() {
        Log.i(TAG, "navigateToFindWearable()");
        // Runs the support check for the connected watch's serial before the stored flag below is
        // read.
        InlineCueUtils.checkFmmSupported(mContext, MobileWebStoreUtils.getGearSerial(mContext));
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("tips_preference", Context.MODE_PRIVATE);
        // Both flags live in the "tips_preference" file; the service flag defaults to false and
        // the first-time flag defaults to true.
        boolean isSmartThingsFlagSupported = sharedPreferences.getBoolean("SMART_THINGS_FIND_flag", false);
        Log.i(TAG, "navigateToFindWearable() - is support smartThings: " + isSmartThingsFlagSupported);
        boolean isFistTime = sharedPreferences.getBoolean("FirstTimeFindWearable", true);
        // The service flagged and in-app location unsupported leads to the external app; any other
        // combination opens HMFindMyWearableActivity. Example: flag true, isSupportGetLocation
        // false, first visit shows the notice and stores the first-time flag as false, so the next
        // tap jumps straight to the external app.
        if (isSmartThingsFlagSupported && !isSupportGetLocation()) {
            if (isFistTime) {
                // The first-time flag is cleared before the dialog shows, so the notice is not
                // shown again on later calls even if it was never confirmed.
                sharedPreferences.edit().putBoolean("FirstTimeFindWearable", false).apply();
                showEOSFindMyWatchDialog();
            } else {
                jumpToSmartThingFMW();
            }
        } else {
            Navigator.startSecondLvlFragment(mContext, HMFindMyWearableActivity.class);
        }
    }

    private boolean isSupportGetLocation() {
        // Compares the current time with a fixed deadline parsed from a day/month/year string:
        // before it the result is true, after it false, and a parse failure is printed and falls
        // through to false.
        try {
            String strDeadLine = "15/03/2021";
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date date = sdf.parse(strDeadLine);
            Date currentDate = Calendar.getInstance().getTime();
            if (currentDate.after(date)) {
                Log.i(TAG, "isSupportGetLocation not support get Location from phone");
                return false;
            } else {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void jumpToSmartThingFMW() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The connected watch's serial from MobileWebStoreUtils is appended as the target ID of
        // the custom-scheme deep link.
        String uri = "scapp://launch?action=service&service_code=FME&target_id=SNID:" + MobileWebStoreUtils.getGearSerial(mContext);
        intent.setData(Uri.parse(uri));
        // NEW_TASK allows launching from a non-Activity context, and CLEAR_TOP with SINGLE_TOP
        // reuses an existing instance of the target activity at the top of its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any launch failure, such as no app handling the scheme, is caught and printed, so the
        // tap then does nothing.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  Sends the FMD&FMG preference value ("1" or "0") to the watch so the watch manager
     *  knows about the fmd/fmg preference state
     */
    private void sendFMDFMGPreferenceValueToWMS() {
        Log.i(TAG, "sendFMDFMGPreferenceValueToWMS()");
        String pref = mHostManagerInterface.getPreference(HostManagerUtils.getCurrentDeviceID(getContext()), "FMD&FMG");
        // The stored string is tested with contains("false"), so "true" sends "1" and "false"
        // sends "0"; String.format with no arguments just returns the chosen literal.
        String value = String.format(pref.contains("false") ? "0" : "1");
        mHostManagerInterface.sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(getContext()), 7005, value);
    }

    private int getPhoneLocSetting() {
        // Returns a LOCATION_MODE-style integer in which 0 means off; callers treat exactly 0 as
        // location disabled.
        int jbp_locationMode = 0;
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            Log.i(TAG, "APK level 19 or above");
            try {
                // From API 19 the secure LOCATION_MODE value is returned as is; if the setting is
                // missing, the exception is logged and 0 is returned, which callers read as off.
                jbp_locationMode = android.provider.Settings.Secure.getInt(
                        getContext().getContentResolver(),
                        android.provider.Settings.Secure.LOCATION_MODE);
            } catch (android.provider.Settings.SettingNotFoundException e) {
                Log.e(TAG, "LOCATION_MODE preference settings not available. Error: ", e);
            }
            return jbp_locationMode;
        } else if (android.os.Build.VERSION.SDK_INT < 19) {
            Log.i(TAG, "APK level below 19");
            String locationMode_jellybean = android.provider.Settings.Secure.getString(getContext().getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            Log.i(TAG, "jbp_locationMode = " + locationMode_jellybean);
            if (locationMode_jellybean != null) {
                // Example: "gps,network" gives 3, "network" alone gives 2, "gps" alone gives 1,
                // and a null string or one naming neither provider stays 0.
                if (locationMode_jellybean.contains("gps") && locationMode_jellybean.contains("network")) {
                    jbp_locationMode = 3;
                } else if (locationMode_jellybean.contains("network")) {
                    jbp_locationMode = 2;
                } else if (locationMode_jellybean.contains("gps")) {
                    jbp_locationMode = 1;
                }
            }
        }
        Log.i(TAG, "System settings value for location is " + jbp_locationMode);
        return jbp_locationMode;
    }

    private boolean isHighAccuracyLocationModeOn() {
        Log.i(TAG, "isHighAccuracyLocationModeOn()");
        boolean ret = false;
        // From API 28, high accuracy means both the GPS and the network providers are enabled.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGPSEnabled && isNetworkEnabled) {
                ret = true;
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            Log.i(TAG, "APK level 19 or above");
            // API 19 to 27 reads LOCATION_MODE with HIGH_ACCURACY as the default, so a missing
            // setting counts as high accuracy rather than off.
            int locationMode = android.provider.Settings.Secure.getInt(getContext().getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_MODE, android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            if (locationMode == android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                ret = true;
            }
        } else if (android.os.Build.VERSION.SDK_INT < 19) {
            Log.i(TAG, "APK level below 19");
            // Below API 19 the same two-provider test as on API 28 and above is used.
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGPSEnabled && isNetworkEnabled) {
                ret = true;
            }
        }

        return ret;
    }

    private int turnLocationOnOffForSamsungDevice(String locationStatus)
    {
        Log.i(TAG, "turnLocationOnOffForSamsungDevice with status " + locationStatus);
        // Each SDK branch sets result to 1 after its write, and the two conditions cover every API
        // level, so a normal return is always 1.
        int result = 0;

        if(android.os.Build.VERSION.SDK_INT >= 19) {
            Log.i(TAG, "APK level 19 or above");
            int locationMode=0;
            // Only the exact string "on" selects high-accuracy mode; every other status writes
            // LOCATION_MODE_OFF.
            if(locationStatus.equals("on")) {
                locationMode = android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
            } else {
                locationMode = android.provider.Settings.Secure.LOCATION_MODE_OFF;
            }
            android.provider.Settings.Secure.putInt(mContext.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE, locationMode);
            result = 1;
        }else if(android.os.Build.VERSION.SDK_INT < 19) {
            Log.i(TAG, "APK level below 19");
            if(locationStatus.equals("on")) {
                // Below API 19 only the GPS provider is toggled, and the network provider is left
                // as it was.
                android.provider.Settings.Secure.setLocationProviderEnabled(mContext.getContentResolver(), LocationManager.GPS_PROVIDER, true);
            } else {
                android.provider.Settings.Secure.setLocationProviderEnabled(mContext.getContentResolver(), LocationManager.GPS_PROVIDER, false);
            }
            result = 1;
        }
        return result;
    }

    private void showCancelSettingDialog() {
        // The OK handler casts mContext to Activity for startActivityForResult, so this dialog
        // needs an Activity host.
        final CommonDialog cd = new CommonDialog(mContext, 1, 0, 3);
        cd.createDialog();
        cd.setTitle(mContext.getResources().getString(R.string.turn_on_location));
        cd.setMessage(mContext.getResources().getString(R.string.need_to_turn_on_location_setting));
        cd.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.cancel();
                // Opens the system location source settings; the outcome returns to the host
                // Activity under LOCATION_SETTINGS_REQUEST_CODE, not to this dialog.
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                ((Activity)mContext).startActivityForResult(intent, LOCATION_SETTINGS_REQUEST_CODE);
            }
        });
        cd.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves location unchanged and the find flow stops here.
                cd.cancel();
            }
        });
        // The OK button is relabelled with the settings string after the listeners are set.
        cd.setTextToOkBtn(mContext.getResources().getString(R.string.settings));
    }

    private void showHighLocationAccuracyCustomDialog() {
        // Same flow as showCancelSettingDialog but with accuracy wording, and here a failed
        // settings launch is caught and logged instead of propagating.
        CommonDialog alertDialog = new CommonDialog(getContext(), 1, 0, 3);
        alertDialog.createDialog();
        alertDialog.setTitle(getContext().getResources().getString(R.string.improve_location_accuracy));
        alertDialog.setMessage(getContext().getResources().getString(R.string.turn_on_wifi_scanning_and_bluetooth));
        alertDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                try {
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    ((Activity)mContext).startActivityForResult(intent, LOCATION_SETTINGS_REQUEST_CODE);
                } catch (Exception e) {
                    Log.i(TAG,"showHighLocationAccuracyCustomDialog: okbtn error: " , e);
                }
            }
        });
        alertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        alertDialog.setTextToOkBtn(getContext().getResources().getString(R.string.settings));
    }

}
