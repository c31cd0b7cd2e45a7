/*
 * Setup-wizard step where the user picks automatic or custom accessibility settings for the watch
 * before setup continues. When the view is built, it derives per-device paths for
 * accessibility.xml, accessibility_backup.xml and sound_setting.xml. If either the accessibility
 * or sound file is missing, it shows a waiting dialog and schedules a full-sync request for 10
 * seconds later. A handler registered with the host manager closes that dialog once message 9900
 * arrives and both files exist. Next syncs the phone's accessibility values when automatic is
 * chosen, then routes to the next wizard step. Previous restores the accessibility file from its
 * backup and routes forward the same way.
 */
package com.samsung.android.gearoplugin.activity.setupwizard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.accessibility.HMAccessibilityFragment;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.esim.android.eSIMUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.log.FileDeleteLog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SetupWizardAccessibilityFragment extends Fragment {
    /**
     * Set in onAttach and cast to HMLaunchActivity in setNextActivity and launchCompleteActivity,
     * so the hosting activity must be an HMLaunchActivity or those casts throw.
     */
    protected Activity mActivity;
    private static final String TAG = SetupWizardAccessibilityFragment.class.getSimpleName();
    private SetupwizardBottomLayout mBottomButtonLayout;
    private RadioButton mRadioButtonAuto, mRadioButtonCustom;
    private TextView mMoreTextCustom;
    /**
     * Delay in milliseconds for postDelayed: 10000 ms is 10 seconds before the fallback full-sync
     * request runs.
     */
    private static final int TIMEOUT = 10000;
    /**
     * mSettingHandler receives host-manager messages and mTimeoutHandler runs mRunnable; both are
     * cleared in onDestroy after their pending work is removed.
     */
    private Handler mSettingHandler = null, mTimeoutHandler = null;
    private String mDeviceId = null;
    /**
     * Captured in onCreate and used for dialogs, file paths, preferences and settings reads, so
     * those calls depend on onCreate having run first.
     */
    private Activity mContext;
    private Runnable mRunnable = null;
    private String mDeviceName = null;
    private Intent mLaunchIntent = null;
    /**
     * Built in onCreateView and read later by click listeners and by the 9900 message case; all
     * three sit in the same per-device directory.
     */
    String mAccessibilityBackupFilePath, mAccessibilityFilePath, mSoundSettingFilePath;
    private CommonDialog mWaitingProgressDialog = null;
	HostManagerInterface mHostManagerInterface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the host manager with the application context when it is unavailable, so the
        // later settingSync and setSettingHandler calls reach an initialized instance.
        if(!HostManagerInterface.getInstance().IsAvailable()) {
        	HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        	 }
        mContext = getActivity();
        mLaunchIntent = getActivity().getIntent();
        mHostManagerInterface = HostManagerInterface.getInstance();
        // "device_address" wins over "deviceid"; if the intent has neither, mDeviceId stays null
        // and is passed on as null to getBTName and the later lookups.
        if(mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if(mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }
        if(mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }
        // Falls back to the Bluetooth name only when the intent gave no "device_name", including
        // when there was no intent.
        if(mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_setupwizard_accessibility, container, false);
        mBottomButtonLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);
        mBottomButtonLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);
        mRadioButtonAuto = (RadioButton) view.findViewById(R.id.radio_button_1);
        mRadioButtonCustom = (RadioButton) view.findViewById(R.id.radio_button_2);
        mMoreTextCustom = (TextView) view.findViewById(R.id.textView2_2);

        // ORing UNDERLINE_TEXT_FLAG into the current flags keeps any paint flags already set on
        // the link.
        mMoreTextCustom.setPaintFlags(mMoreTextCustom.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);

        // The custom-settings link starts disabled and dimmed to 40% alpha unless the custom
        // option is already checked, matching the state the auto button's listener sets.
        if(!mRadioButtonCustom.isChecked()) {
            mMoreTextCustom.setEnabled(false);
            mMoreTextCustom.setAlpha(0.4f);
        }

        // Next stays disabled until one of the two options is checked, so the user must choose
        // before leaving the step.
        mBottomButtonLayout.setNextButtonEnabled(mRadioButtonAuto.isChecked()
                || mRadioButtonCustom.isChecked());


        // getDevieType never returns null, so the device-type segment is either a model name or
        // empty and never the text "null".
        mAccessibilityFilePath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath() + File.separator +
		HostManagerUtils.getAddressPath(mContext, true) + getDevieType() + File.separator + "accessibility.xml";
        mAccessibilityBackupFilePath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath() + File.separator +
		HostManagerUtils.getAddressPath(mContext, true) + getDevieType() + File.separator + "accessibility_backup.xml";
        mSoundSettingFilePath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath() + File.separator +
		HostManagerUtils.getAddressPath(mContext, true) + getDevieType() + File.separator + "sound_setting.xml";

        File accessibilityFile = new File(mAccessibilityFilePath);
        File soundSettingFile = new File(mSoundSettingFilePath);

        Log.d(TAG, "accessibility file path: " + mAccessibilityFilePath);
        Log.d(TAG, "sound file path: " + mSoundSettingFilePath);

		Log.d(TAG, "accessibility file existed: " + (accessibilityFile.exists()));
		Log.d(TAG, "sound file existed: "+(soundSettingFile.exists()));

        // The wait runs only when at least one file is missing; when both exist, no dialog or
        // timeout is started, but the setting handler is still registered below.
        if( !accessibilityFile.exists() || !soundSettingFile.exists() ){
            startWaitingProgress();
            startTimeoutHandler();
		}
		else{
			Log.d(TAG, "accessibility file existed: " + (accessibilityFile.exists()));
			Log.d(TAG, "sound file existed: "+(soundSettingFile.exists()));
		}
        // Listeners and the setting handler are attached after the paths are set, because their
        // callbacks read those paths.
        setListener();
        addSettingHandler();
        // isInMultiWindowMode exists only from API 24, so older releases skip the multi-window
        // layout change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getActivity().isInMultiWindowMode()) {
                Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                // This clears the light-status-bar flag and keeps the others, which means the
                // status bar no longer uses dark icons.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // In multi-window mode the in-layout action bar is shown and the main title is
                // hidden.
                HostManagerUtils.setMultiViewActionbar(getActivity(),(ScrollView)view.findViewById(R.id.content_scrollview));
                ((LinearLayout) view.findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.main_title_view)).setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    public void startWaitingProgress() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "startWaitingProgress()");
        if (mContext != null) {
            // If mContext is null no dialog is created, and a later closeWaitingProgress only logs
            // that the dialog is null.
            mWaitingProgressDialog = new CommonDialog(mContext, 0, 4, 0);
            mWaitingProgressDialog.createDialog();
            mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
            // Touching outside the dialog does not close it, so it stays until
            // closeWaitingProgress dismisses it.
            mWaitingProgressDialog.setCanceledOnTouchOutside(false);
            mWaitingProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    android.util.Log.d(TAG, "mWaitingProgressDialog onDismissed");
                }
            });
        } else {
            android.util.Log.d(TAG, "context is null!!!");
        }
    }

    public void closeWaitingProgress() {
        android.util.Log.d(TAG, "closeWaitingProgress()");
        // The reference is cleared only after a dismiss; a dialog that exists but is not showing
        // keeps its reference.
        if (mWaitingProgressDialog != null) {
            if (mWaitingProgressDialog.isShowing()) {
                mWaitingProgressDialog.dismiss();
                mWaitingProgressDialog = null;
            } else {
                android.util.Log.d(TAG, "closeWaitingProgress() - mWaitingProgressDialog is not showing!!!");
            }
        } else {
            android.util.Log.d(TAG, "closeWaitingProgress() - mWaitingProgressDialog is null!!!");
        }
    }

    private void setListener() {
        mMoreTextCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "mMoreTextCustom");
                // Opens the accessibility settings screen as a second-level fragment with "isOOBE"
                // set to true in its intent.
                Navigator.startSecondLvlFragment(
                        getActivity(),
                        HMAccessibilityFragment.class,
                        new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent i) {
                                i.putExtra("isOOBE", true);
                            }
                        }
                );
            }
        });

        // 0: previous button
        mBottomButtonLayout.setOnClickButtonListener(0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	Log.d(TAG, "mBottomButtonLayout::PREV");
                    	// Copies accessibility_backup.xml over accessibility.xml before
                    	// setNextActivity runs. The order matters because setNextActivity deletes
                    	// the backup, which would leave nothing to copy.
                    	copyFile(mAccessibilityBackupFilePath, mAccessibilityFilePath);
                        setNextActivity();
                    }
                });

        // 1: next button
        mBottomButtonLayout.setOnClickButtonListener(1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "mBottomButtonLayout::NEXT...");
                        // Phone settings are read and pushed only for the automatic choice. The
                        // custom choice skips that step, and both choices then send the 64
                        // full-sync request before routing.
                        if(mRadioButtonAuto.isChecked()) {
                            setAuto();
                        }
                        HostManagerInterface.getInstance().settingSync(64, null,null,"fullsync");
                        setNextActivity();
                    }
                });
        mRadioButtonAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two radio buttons are unchecked against each other by hand in these
                // listeners, so only one choice stays checked.
                mRadioButtonCustom.setChecked(false);
                mMoreTextCustom.setEnabled(false);
                mMoreTextCustom.setAlpha(0.4f);
                mBottomButtonLayout.setNextButtonEnabled(true);
				// Choosing automatic also resets accessibility.xml to the backup copy; if the
				// backup is missing, copyFile logs the error and leaves the file untouched.
				copyFile(mAccessibilityBackupFilePath, mAccessibilityFilePath);
            }
        });
        mRadioButtonCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRadioButtonAuto.setChecked(false);
                // Choosing custom enables and fully shows the link to the custom settings screen,
                // without touching any files.
                mMoreTextCustom.setEnabled(true);
                mMoreTextCustom.setAlpha(1.0f);
                mBottomButtonLayout.setNextButtonEnabled(true);
            }
        });
    }

    /**
     * Routing order: a positive contact count wins, then the eSIM activity, then number sync, then
     * automatic call forwarding when it is not hidden. After those comes the battery-optimization
     * step on API 23+, and finally the completion activity.
     */
    private void setNextActivity() {
        HMLaunchActivity myActivity = (HMLaunchActivity)mActivity;
        Bundle args = new Bundle();
        int number_of_contacts = mHostManagerInterface.getNumberOfContacts(mDeviceId);
        mHostManagerInterface.HMlogging(TAG, "setNextActivity()::number_of_contacts = " + number_of_contacts);
		// The backup is deleted on every route, so a later Previous or automatic click finds no
		// source and copyFile leaves accessibility.xml unchanged.
		File file = new File(mAccessibilityBackupFilePath);
		if (file.exists()) {
			file.delete();
			FileDeleteLog.d(TAG, "file deleted:" + mAccessibilityBackupFilePath);
		}
        // With contacts, for example a count of 3, fragment 2005 receives "deviceId" and
        // "number_of_contacts" = 3; with 0 or a negative count the other branches decide.
        if(number_of_contacts > 0) {
            args.putString("deviceId", mDeviceId);
            args.putInt("number_of_contacts", number_of_contacts);
            myActivity.updateFragment(2005, args);
        } else {
            // When the eSIM activity is launched, this wizard activity finishes instead of
            // switching fragments.
            if (eSIMUtil.launchOOBEEsimActivity(mContext, mDeviceId)) {
                getActivity().finish();
            } else if(CallforwardingUtil.isNextNumberSync(mDeviceId)) {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "support Numbersync");
                myActivity.updateFragment(2009, null);
            } else if(!CallforwardingUtil.isHiddenCallforwarding(mDeviceId) && CallforwardingUtil.isNextAutoCallforwarding(mContext, mDeviceId)) {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "launch activity - SetupWizardAutoCallforwarding");
                myActivity.updateFragment(2008, null);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                    // isIgnoringBatteryOptimizations needs API 23, hence the version check.
                    // Fragment 2007 is shown only when the given package is not exempt, and the
                    // early return skips the completion activity.
                    boolean isIgnoring = pm.isIgnoringBatteryOptimizations("com.samsung.accessory");
                    if (!isIgnoring) {
                        myActivity.updateFragment(2007, null);
                        return;
                    }
                }
                com.samsung.android.gearoplugin.util.Log.d(TAG, "launch activity - Gear Manager");
                launchCompleteActivity();
            }
        }
    }

    private void launchCompleteActivity() {
        HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;
        myActivity.launchCompleteActivity();
    }

    /**
     * This is the Activity overload of onAttach, and mActivity is set here before onCreate runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        android.util.Log.d(TAG, "inside onPause()");
    }

    @Override
    public void onDestroy() {
        android.util.Log.d(TAG, "onDestory() starts");
        super.onDestroy();
        // Pending timeout callbacks are removed and the setting handler is unregistered from the
        // host manager before the handlers are nulled.
        if (mTimeoutHandler != null && mRunnable != null) {
            mTimeoutHandler.removeCallbacks(mRunnable);
        }
        if (mSettingHandler != null) {
            mSettingHandler.removeCallbacksAndMessages(null);
            HostManagerInterface.getInstance().setSettingHandler(null);
        }
        mTimeoutHandler = null;
        mSettingHandler = null;
    }

    /**
     * Reads each phone setting and reduces it to the strings "true" or "false" before sending it
     * to the watch.
     */
    private void setAuto() {

        // Speaker support gates the three sound-related items, mute all sounds, mono audio and
        // voice assistant, in both the immediate and the queued sync.
        boolean isSupportSpeaker = Utilities.isSupportFeatureWearable(mDeviceId, "speaker");


        // The floating-feature flag selects the source for high contrast and greyscale. When set,
        // System settings count only the exact string "1"; otherwise Secure integers count any
        // nonzero value, and an absent key defaults to 0, giving "false".
        boolean isSupportDNEi = FloatingFeatureFactory.get().getBoolean("SEC_FLOATING_FEATURE_LCD_SUPPORT_MDNIE_HW", false);
        String isDirectInfo = Settings.System.getString(mContext.getContentResolver(), SystemSettingsFactory.get().SEM_DIRECT_ACCESS_SWITCH());
        // Comparing as "1".equals(value) also covers a missing setting: null gives "false", as
        // does any value other than "1", such as "0".
        String directAccessSwitch = "1".equals(isDirectInfo) ? "true" : "false";
        String highContrast;
        //for DNEi models
        if(isSupportDNEi) {
            String isNegativeInfo = Settings.System.getString(mContext.getContentResolver(), SystemSettingsFactory.get().SEM_HIGH_CONTRAST());
            highContrast = "1".equals(isNegativeInfo) ? "true" : "false";
         } else {
            int isNegativeInfo = Settings.Secure.getInt(getActivity().getContentResolver(), "accessibility_display_inversion_enabled", 0);
            highContrast = (isNegativeInfo != 0) ? "true" : "false";
        }

        String greyscale;

        //for DNEi models
        if(isSupportDNEi) {
            String isColorInfo = Settings.System.getString(mContext.getContentResolver(), SystemSettingsFactory.get().SEM_GREYSCALE_MODE());
            greyscale = "1".equals(isColorInfo) ? "true" : "false";
         } else {
            int isColorInfo = Settings.Secure.getInt(getActivity().getContentResolver(), "accessibility_display_daltonizer_enabled", 0);

            greyscale = (isColorInfo != 0) ? "true" : "false";
        }

        String isZoomInfo = Settings.Secure.getString(mContext.getContentResolver(),
                SystemSettingsFactory.get().SEM_ACCESSIBILITY_DISPLAY_MAGNIFICATION_ENABLED());
        String accessibilityDisplayEnabled = "1".equals(isZoomInfo) ? "true" : "false";
        String muteAllSound1 = Settings.System.getString(mContext.getContentResolver(), "all_sound_off");
        String muteAllSound = "1".equals(muteAllSound1) ? "true" : "false";

        String monoAudio2 = Settings.System.getString(mContext.getContentResolver(), "mono_audio_db");
        String monoAudio = "1".equals(monoAudio2) ? "true" : "false";
        String samsungTalkbackEnabled = "false";
        // This Secure value lists the enabled accessibility services and may be null; when it is
        // null, samsungTalkbackEnabled keeps its initial "false".
        String accesibilityService = Settings.Secure.getString(mContext.getContentResolver(),"enabled_accessibility_services");
        if (accesibilityService != null) {
            // The (?i) flag makes the match case-insensitive, and the leading and trailing .* let
            // the service name appear anywhere in the list.
            if (accesibilityService.matches("(?i).*com.samsung.accessibility/com.samsung.android.app.talkback.TalkBackService.*")) {
                samsungTalkbackEnabled = "true";
            } else {
                samsungTalkbackEnabled = "false";
            }
        }
        Log.d(TAG, "isSupportDNEi :" + isSupportDNEi);
        Log.d(TAG, "directAccessSwitch :" + directAccessSwitch);
        Log.d(TAG, "highContrast :" + highContrast);
        Log.d(TAG, "greyscale :" + greyscale);
        Log.d(TAG, "muteAllSound :" + muteAllSound);
        Log.d(TAG, "monoAudio :" + monoAudio);
        Log.d(TAG, "samsungTalkbackEnabled :" + samsungTalkbackEnabled);

        BaseHostManagerInterface hostManager = BaseHostManagerInterface.getObject();
        // When the host manager object exists and is available, each value is sent at once;
        // otherwise the same sends are queued for when the connection is made.
        if(hostManager != null && hostManager.IsAvailable()) {
            HostManagerInterface.getInstance().settingSync(46,
                    "negativeColors", "accessibilitySetting", highContrast);

            HostManagerInterface.getInstance().settingSync(46,
                    "greyscale", "accessibilitySetting", greyscale);

            HostManagerInterface.getInstance().settingSync(46,
                    "enabled", "twoFingerTripleTap", directAccessSwitch);

            HostManagerInterface.getInstance().settingSync(46,
                    "zoom", "accessibilitySetting", accessibilityDisplayEnabled);
            if (isSupportSpeaker) {
                HostManagerInterface.getInstance().settingSync(46,
                        "muteAllSounds", "accessibilitySetting", muteAllSound);

                HostManagerInterface.getInstance().settingSync(46,
                        "monoAudio", "accessibilitySetting", monoAudio);

                HostManagerInterface.getInstance().settingSync(46,
                        "voiceAssistant", "accessibilitySetting", samsungTalkbackEnabled);
            }
        } else {
			// Not connected yet: queue the sync until the connection is up
			String highContrast3,greyscale3,accessibilityDisplayEnabled3,muteAllSound3,monoAudio3,samsungTalkbackEnabled3;
			// samsungTalkbackEnabled is assigned more than once, so the anonymous callback cannot
			// capture it directly; these copies are effectively final and hold the values read
			// above.
			highContrast3 = highContrast;
			greyscale3 = greyscale;
			accessibilityDisplayEnabled3 = accessibilityDisplayEnabled;
			muteAllSound3 = muteAllSound;
			monoAudio3 = monoAudio;
			samsungTalkbackEnabled3 = samsungTalkbackEnabled;
			String directAccessSwitch3;
            directAccessSwitch3 = directAccessSwitch;
            // The queued callback repeats exactly the same settingSync calls, including the
            // speaker check, using the captured copies.
            HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    HostManagerInterface.getInstance().settingSync(46,
                            "negativeColors", "accessibilitySetting", highContrast3);

                    HostManagerInterface.getInstance().settingSync(46,
                            "greyscale", "accessibilitySetting", greyscale3);

                    HostManagerInterface.getInstance().settingSync(46,
                            "enabled", "twoFingerTripleTap", directAccessSwitch3);

                    HostManagerInterface.getInstance().settingSync(46,
                            "zoom", "accessibilitySetting", accessibilityDisplayEnabled3);
                    if (isSupportSpeaker) {
                        HostManagerInterface.getInstance().settingSync(46,
                                "muteAllSounds", "accessibilitySetting", muteAllSound3);

                        HostManagerInterface.getInstance().settingSync(46,
                                "monoAudio", "accessibilitySetting", monoAudio3);

                        HostManagerInterface.getInstance().settingSync(46,
                                "voiceAssistant", "accessibilitySetting", samsungTalkbackEnabled3);
                    }

                }
            }, 0);
            // The connection callback is added to the queue before init is called with the
            // activity.
            HostManagerInterface.getInstance().init(getActivity());
        }

    }
    /**
     * Copies the file in 1024-byte chunks until read returns -1 at end of file. Errors are printed
     * and not passed on, so callers cannot tell whether the copy happened.
     */
    private void copyFile(String filepath, String changedfilepath) {
        InputStream in = null;
        OutputStream out = null;
        try {

            File dir = new File (filepath);

            File destinationfile = new File(changedfilepath);


            in = new FileInputStream(dir);
            out = new FileOutputStream(destinationfile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }


        }

        catch (FileNotFoundException fnfe1) {
            fnfe1.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // Both streams are closed in finally whether or not the copy succeeded; an exception
            // closing the input skips closing the output.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Resolves the model name from the device id, then from "MODEL" in the "bnr_deviceinfo"
     * preferences, and finally returns "" so that path building never sees null.
     */
    public String getDevieType() {

        String deviceType = HostManagerUtils.getGearModelName(mDeviceId);

        Log.d(TAG, "getInstalledAppInfo deviceType" + deviceType);
        if(TextUtils.isEmpty(deviceType)) {
            // Mode 0 is Context.MODE_PRIVATE, and the lookup uses mContext, so this must run after
            // onCreate has set it.
            SharedPreferences sharedpreferences = mContext.getSharedPreferences("bnr_deviceinfo", 0);
            deviceType = sharedpreferences.getString("MODEL", null);
            Log.d(TAG, "getInstalledAppInfo deviceType" + deviceType);

        }

        if (deviceType == null)
            deviceType = "";
        return deviceType;
    }

    private void startTimeoutHandler() {
        // The no-argument Handler binds to the calling thread's looper; it is called from
        // onCreateView, so it uses the main thread.
        mTimeoutHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Sends the 31 full-sync request once if the files have not both arrived within
                // TIMEOUT; the 9900 case and onDestroy cancel it first.
                HostManagerInterface.getInstance().settingSync(31, null, null, "fullsync");
            }
        };
        mTimeoutHandler.postDelayed(mRunnable, TIMEOUT);
    }

    private void addSettingHandler() {
        // Bound to the main looper so the dialog can be dismissed from this callback, whichever
        // thread posted the message.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Each 9900 message checks both files again; the dialog closes and the timeout
                    // is cancelled only when both exist, otherwise the wait continues.
                    case 9900:{
                        File accessibilityFile = new File(mAccessibilityFilePath);
                        File soundSettingFile = new File(mSoundSettingFilePath);
                        if(accessibilityFile.exists() && soundSettingFile.exists()) {
                            closeWaitingProgress();
                            if(mTimeoutHandler != null && mRunnable != null) {
                                mTimeoutHandler.removeCallbacks(mRunnable);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // Registering with the host manager is what delivers the messages here; onDestroy sets it
        // back to null.
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }
}
