/*
 * Shows a safety-feature agreement screen and records whether the user accepts it. onStart stores
 * the host activity and the HostManagerInterface singleton, then init wires up the activity's
 * views. It also sizes the two text sections from the real screen height and fills in the
 * agreement text, choosing a variant by SIM or network country. Checking the tracked box enables
 * OK. OK writes the agreement flags to system settings and host-manager preferences, then opens
 * the next send-help screen, chosen by the watch's release version. Cancel clears those flags and
 * opens the same kind of screen.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSendSOSesFragment;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSendHelpMessage_Solis;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment registers itself as the checkbox listener, so onCheckedChanged receives changes
 * from checkBox1. Most view fields are assigned in init and read later by the click handlers and
 * by updateFinishButton.
 */
public class HMSettingSafetyArgeement extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private static String TAG = HMSettingSafetyArgeement.class.getSimpleName();
    private Activity mContext = null;
    private HostManagerInterface mHostManagerInterface = null;

    private static final String PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN = "PrefSafetyAgreementsDoNotAgain";
    private static final String SEND_B_EMERGENCY_MESSAGE = "send_b_emergency_message";
    private static final String PREF_SETTING = "PrefSettings";
    private static final String USER_AGREE_TO_USE_LOCATION_SERVICE  = "user_agree_to_use_location_service";
    private static final String PREF_SOS_AGREE = "PrefSOSAgree";

    private CheckBox mCheckBox1 = null;
    /**
     * Holds the last checked state of checkBox1 outside the view, so init can restore the box when
     * onStart runs again.
     */
    private boolean mChecked1 = false;
    private CheckBox mCheckBox4 = null;
    private boolean mChecked4 = false;

    private Button mOkBtn = null;
    private Button mCancelBtn = null;

    private TextView mText1 = null;

    private RelativeLayout mLocationAgree = null;
    private RelativeLayout mNextLayout = null;

    private LinearLayout checkBoxView1 = null;
    private LinearLayout checkBoxView2 = null;
    private LinearLayout mButtonLayout = null;
    private LinearLayout mTNCLayout =null;
    private LinearLayout mGLILayout =null;

    private ImageView mGlympseImage =null;

    private String mDeviceId = null;
    private String mDeviceName = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // The layout is inflated with attachToRoot false and returned to the framework. init later
        // finds its views through getActivity().findViewById, which works only once this view is
        // attached to the activity.
        final View v = inflater.inflate(R.layout.activity_safety_agreement_glympse, container, false);
        initActionBar(getString(R.string.setting_safety_list));
        return v;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        // mContext must be set before init, because init reads resources, system services and
        // strings through it.
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        init();
    }

    private void init() {
        Log.i(TAG, "init()");

        mOkBtn = (Button) getActivity().findViewById(R.id.buttonright);
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onBtnNext");
                OnClickButtonNext(v);
            }
        });
        mCancelBtn = (Button) getActivity().findViewById(R.id.buttonleft);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onBtnCancel");
                OnClickCancelBtn(v);
            }
        });
        // On the first onStart mCheckBox1 is still null, so this block is skipped. On a later
        // onStart it still refers to the box found last time, and the OK button is set from that
        // box before the lookup below replaces it.
        if (mCheckBox1 != null) {
            if (mCheckBox1.isChecked()) {
                mOkBtn.setEnabled(true);
                mOkBtn.setAlpha(1.0f);
            } else {
                mOkBtn.setEnabled(false);
                mOkBtn.setAlpha(0.5f);
            }
        }
        mCheckBox1 = (CheckBox) getActivity().findViewById(R.id.checkBox1);
        mCheckBox1.setOnCheckedChangeListener(this);
        Log.d(TAG, "INIT!!! mChecked1 : " + mChecked1);
        // Restores the saved state. setChecked calls onCheckedChanged only if the state actually
        // changes, and that in turn updates the OK button.
        mCheckBox1.setChecked(mChecked1);
        Log.d(TAG, "INIT!!! mChecked1 : " + mChecked4);
        checkBoxView1 = (LinearLayout) getActivity().findViewById(R.id.checkBoxView1);
        checkBoxView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "checkBoxView1");
                // Tapping the whole row flips the box. Any real change also runs onCheckedChanged,
                // which already calls updateFinishButton, so the explicit call below reapplies the
                // same state.
                if (mCheckBox1.isChecked()) {
                    mCheckBox1.setChecked(false);
                } else {
                    mCheckBox1.setChecked(true);
                }

                updateFinishButton();
            }
        });

        checkBoxView2 = (LinearLayout) getActivity().findViewById(R.id.checkBoxView2);
        // This row toggles nothing itself; it only refreshes the OK button from checkBox1.
        checkBoxView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "checkBoxView2");
                updateFinishButton();
            }
        });
        mNextLayout = (RelativeLayout) getActivity().findViewById(R.id.buttonRightRelative);
        mNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onBtnNext");
                // The surrounding layout stays clickable when the OK button is disabled, so it
                // checks the box itself before continuing to the agree path.
                if (mCheckBox1 != null && mCheckBox1.isChecked()) {
                    OnClickButtonNext(v);
                }
            }
        });

        /* adding for resolution change*/
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display height, including areas taken by system
        // decorations.
        display.getRealMetrics(displayMetrics);
        Log.d(TAG, "displayMetrics.heightPixels :: "+displayMetrics.heightPixels);

        mGlympseImage = (ImageView) getActivity().findViewById(R.id.glympseimg);
        mButtonLayout = (LinearLayout) getActivity().findViewById(R.id.buttonlayout);
        mTNCLayout = (LinearLayout) getActivity().findViewById(R.id.TNC);
        mGLILayout = (LinearLayout) getActivity().findViewById(R.id.GLI);
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        // The second text section is shown only when the connected watch reports the named
        // feature. Otherwise it is GONE, but its height is still set below.
        boolean isGearGlympseSupported = Utilities.isSupportFeatureWearableGlympse(mDeviceId, "support.glympse");
        if(isGearGlympseSupported){
            mGLILayout.setVisibility(View.VISIBLE);
        }else{
            mGLILayout.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams G_layoutParams = mGlympseImage.getLayoutParams();
        ViewGroup.LayoutParams B_layoutParams = mButtonLayout.getLayoutParams();
        Log.d(TAG, "mGlympseImage.getHeight() :: "+G_layoutParams.height);
        Log.d(TAG, "mButtonLayout.getHeight() :: "+B_layoutParams.height);

        ViewGroup.LayoutParams layoutParams = mTNCLayout.getLayoutParams();
        // The two sections each get half of the height left after subtracting twice the image and
        // button heights. For example, a 2000 px display with a 300 px image and a 100 px button
        // gives (2000 - 400*2)/2 = 600 px.
        layoutParams.height = (displayMetrics.heightPixels - (G_layoutParams.height+B_layoutParams.height)*2)/2;
        mTNCLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = mGLILayout.getLayoutParams();
        layoutParams2.height = (displayMetrics.heightPixels - (G_layoutParams.height+B_layoutParams.height)*2)/2;
        mGLILayout.setLayoutParams(layoutParams2);
        /* adding for resolution change end*/
        String phoneLng = mContext.getResources().getConfiguration().locale.getLanguage();
        Log.d(TAG, "phoneLng :: "+phoneLng);
        String mRegalText;
        // A Chinese phone language selects EULA_24 as the closing paragraph; any other language
        // uses EULA_23. This text is used only in the non-GDPR branch below.
        if (phoneLng.equalsIgnoreCase("zh")||phoneLng.equalsIgnoreCase("zh_CN")||phoneLng.equalsIgnoreCase("zh_HK")||phoneLng.equalsIgnoreCase("zh_TW")){
            mRegalText = String.format(HMSettingSafetyArgeement.this.mContext
                    .getString(R.string.setting_safety_EULA_24));
        }else{
            mRegalText = String.format(HMSettingSafetyArgeement.this.mContext
                    .getString(R.string.setting_safety_EULA_23));
        }
        mText1 = (TextView) getActivity().findViewById(R.id.textView1);
        String eula_text;
        // Both variants join the same numbered strings: pieces within one paragraph are separated
        // by a space, and paragraphs by a newline. The country-matched variant uses the _gdpr
        // strings for 13 to 16, 18, 20 and 21 to 23 and leaves out EULA_12. The other variant uses
        // the plain strings 12 to 22 and ends with the language-dependent closing paragraph.
        if(isSupportPP()){
            eula_text = String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_1))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_2))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_3))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_4))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_5))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_6))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_7))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_8))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_9))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_10))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_11))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_13_gdpr))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_14_gdpr))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_15_gdpr))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_16_gdpr))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_17))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_18_gdpr))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_19))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_20_gdpr))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_21_gdpr))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_22_gdpr))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_23_gdpr));

        }else {
             eula_text = String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_1))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_2))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_3))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_4))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_5))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_6))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_7))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_8))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_9))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_10))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_11))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_12))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_13))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_14))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_15))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_16))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_17))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_18))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_19))+" "+String.format(mContext.getString(R.string.setting_safety_EULA_20))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_21))+"\n"+
                    String.format(HMSettingSafetyArgeement.this.mContext.getString(R.string.setting_safety_EULA_22))+"\n"+
                    mRegalText;
        }

        mText1.setText(eula_text);

    }

    public void OnClickButtonNext(View v ) {
        Log.i(TAG, "OnClickButtonNext()");

        // From API 23 the flags go through the host manager's Settings wrapper, which takes a
        // Context. Older releases write directly through the platform Settings.System and the
        // content resolver. Both store 1 in the same two keys.
        if (Build.VERSION.SDK_INT >= 23) {
            Settings.System.putInt(mContext, USER_AGREE_TO_USE_LOCATION_SERVICE, 1);
            Settings.System.putInt(getActivity(), SEND_B_EMERGENCY_MESSAGE, 1);
        } else {
            android.provider.Settings.System.putInt(mContext.getContentResolver(), USER_AGREE_TO_USE_LOCATION_SERVICE,1);
            android.provider.Settings.System.putInt(getActivity().getContentResolver(), SEND_B_EMERGENCY_MESSAGE, 1);
        }

        // The agreement is stored twice: as a per-device boolean in the PrefSettings preference
        // file, and as 1 under the same key name in system settings. Cancel resets both to false
        // and 0.
        mHostManagerInterface.setPreferenceBooleanWithFilename(HostManagerUtils.getCurrentDeviceID(mContext), PREF_SETTING,
                PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, true);
        Settings.System.putInt(mContext, "PrefSafetyAgreementsDoNotAgain", 1);


        // Send-help is switched on for the device only when at least one emergency contact already
        // exists. With zero contacts the preference is left as it was.
        if (HMSettingSafetyAssistance.queryEmergencyContactSize(mContext) != 0) {
            HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(mContext), "send_help_pref",
                    String.valueOf(1));
        }

        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        // A release.version of "solis", compared without regard to case, opens the Solis send-help
        // screen; every other value opens the SOS fragment. Both receive the extra SafetyAgree set
        // to "yes".
        if (HostManagerUtils.getSupportFeatureWearable(mDeviceId,"release.version").equalsIgnoreCase("solis")) {
            Navigator.startSecondLvlFragment(getContext(),HMSettingSendHelpMessage_Solis.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("SafetyAgree", "yes");
                }
            });
        } else {
            Navigator.startSecondLvlFragment(getContext(),HMSettingSendSOSesFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("SafetyAgree", "yes");
                }
            });
        }
        // Finishing the host activity removes the agreement screen, so Back from the next screen
        // does not return here.
        getActivity().finish();
    }

    public void OnClickCancelBtn(View v) {
        Log.i(TAG, "OnClickCancelBtn()");
        // Declining turns send-help off for the current device and clears both copies of the
        // agreement flag that OnClickButtonNext sets.
        mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(mContext), "send_help_pref",
                String.valueOf(0));
        mHostManagerInterface.setPreferenceBooleanWithFilename(HostManagerUtils.getCurrentDeviceID(mContext), PREF_SETTING,
                PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, false);
        Settings.System.putInt(mContext, "PrefSafetyAgreementsDoNotAgain", 0);

        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mDeviceName = SharedCommonUtils.getBTName(mDeviceId);

        // The next screen is chosen as in OnClickButtonNext, but the intent carries
        // FLAG_ACTIVITY_CLEAR_TOP instead of the SafetyAgree extra.
        try
        {
            if (HostManagerUtils.getSupportFeatureWearable(mDeviceId,"release.version").equalsIgnoreCase("solis")) {
                Navigator.startSecondLvlFragment(getActivity(),HMSettingSendHelpMessage_Solis.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                });
            } else {
                Navigator.startSecondLvlFragment(getActivity(),HMSettingSendSOSesFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                });
            }
        }catch (Exception e){
            if(mDeviceName!=null && mDeviceName.equalsIgnoreCase("Gear S3")){
                Navigator.startSecondLvlFragment(getActivity(),HMSettingSendHelpMessage_Solis.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                });
            }else {
                Navigator.startSecondLvlFragment(getActivity(), HMSettingSendSOSesFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i(TAG, "onCheckedChanged() : " + isChecked);

        if (isChecked) {
            if (buttonView.getId() == R.id.checkBox1) {
                mChecked1 = true;
                Log.d(TAG, "Onchecked!!! true mChecked : " + mChecked1);
            }
        } else {
            if (buttonView.getId() == R.id.checkBox1) {
                mChecked1 = false;
                Log.d(TAG, "Onchecked!!! false mChecked : " + mChecked1);
            }
        }

        updateFinishButton();
    }

    /**
     * OK is enabled and fully opaque only while checkBox1 is checked. Otherwise it is disabled and
     * drawn at half opacity. Nothing happens before init has found the checkbox.
     */
    private void updateFinishButton() {
        Log.i(TAG, "updateFinishButton()");

        if (mCheckBox1 != null) {
            if (mCheckBox1.isChecked()) {
                mOkBtn.setEnabled(true);
                mOkBtn.setAlpha(1.0f);
            } else {
                mOkBtn.setEnabled(false);
                mOkBtn.setAlpha(0.5f);
            }
        }
    }

    /**
     * Builds a dialog asking the user to add recipients. OK turns send-help and safety_enable on
     * and opens the contact screen; cancel only closes the dialog. Both buttons finish the host
     * activity.
     */
    public void onClickSendhelpMessageWhenContactEmpty() {
        Log.i(TAG, "onClickSendhelpMessageWhenContactEmpty()");

        final CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 5);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.sos_add_recipients));
        String tt_send_help = getResources().getString(R.string.tt_send_help_message);
        // Returning false leaves every key event unconsumed, so the dialog's default key handling
        // still applies.
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        commonDialog.setFocusToButtons();
        // The send-help message title is passed as the format argument of the explanatory string,
        // so that string names the feature the user is trying to use.
        String noPrimaryContactDsc = getResources().getString(R.string.sos_to_use_this_feature_add_atleast, tt_send_help);
        commonDialog.setMessage(noPrimaryContactDsc);

        commonDialog.setOkBtnListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The contact screen is started and the flags written before the host activity is
                // finished.
                Navigator.startSecondLvlFragment(mContext, HMSettingSafetyNSContact.class);
                HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(mContext), "send_help_pref", String.valueOf(1));

                // The same API 23 split as in OnClickButtonNext: the wrapper above 22, the
                // platform Settings.System below it.
                if (Build.VERSION.SDK_INT >= 23) {
                    Settings.System.putInt(mContext, "safety_enable", 1);
                } else {
                    android.provider.Settings.System.putInt(mContext.getContentResolver(), "safety_enable", 1);
                }

                commonDialog.dismiss();
                getActivity().finish();
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.cancel();
                getActivity().finish();
            }
        });
    }

    /**
     * Returns true when the country code matches GDPR_LIST, ignoring case. With a ready SIM, the
     * SIM's country is used and the network country is only logged. Otherwise the network country
     * is used. For example, a ready SIM reporting "de" matches "DE" and returns true, while no SIM
     * and a network country of "us" returns false.
     */
    private boolean isSupportPP(){
        boolean ret = false;
        TelephonyManager tel = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tel.getNetworkCountryIso();
        Log.d(TAG,"country :: "+country);
        if (tel.getSimState()==TelephonyManager.SIM_STATE_READY) {
            country = tel.getSimCountryIso();
            Log.d(TAG,"country :: "+country);
            for(String countrylist: GDPR_LIST){
                // Inside the ready-SIM loop this returns as soon as a match is found. The other
                // branch sets ret and breaks, which gives the same result.
                if(country.equalsIgnoreCase(countrylist)){
                    return true;
                }
            }
        }else{
            for(String countrylist: GDPR_LIST){
                if(country.equalsIgnoreCase(countrylist)){
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * An anonymous ArrayList subclass filled by its instance initializer with two-letter country
     * codes, compared against the telephony country codes in isSupportPP. It holds 28 codes
     * followed by a separate group of 4.
     */
    private static final List<String> GDPR_LIST = new ArrayList<String>() {{
        add("GR");
        add("NL");
        add("DK");
        add("DE");
        add("LV");
        add("RO");
        add("LU");
        add("LT");
        add("MT");
        add("BE");
        add("BG");
        add("SE");
        add("ES");
        add("SK");
        add("SI");
        add("IE");
        add("EE");
        add("GB");
        add("AT");
        add("IT");
        add("CZ");
        add("HR");
        add("CY");
        add("PT");
        add("PL");
        add("FR");
        add("FI");
        add("HU");


        // These four codes, kept apart from the block above, select the same agreement variant as
        // the rest of the list.
        add("IS");
        add("LI");
        add("NO");
        add("CH");

    }};
}
