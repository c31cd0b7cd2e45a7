/*
 * Shows a safety-request agreement screen whose Next button is enabled only while its single
 * checkbox is ticked, and records the user's choice. onStart runs init each time the fragment
 * starts, which finds the views through the hosting activity, wires the click handlers and sizes
 * two text sections to the real screen height. The agreement text is built from string resources,
 * with one variant chosen by the country that isSupportPP reads from the phone's network and SIM.
 * Next writes agreement flags to system settings and per-device preferences, opens the SOS
 * settings fragment and finishes the activity. Cancel clears those flags and opens the same
 * fragment with CLEAR_TOP.
 */
package com.samsung.android.gearoplugin.activity.setting.sos;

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
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HMSettingSafetyArgeement extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private static String TAG = "HMSettingSafetyArgeement";
    /**
     * Preference file name used with the current device id when Next or Cancel stores the
     * agreement flag.
     */
    private static final String PREF_SETTING = "PrefSettings";
    /**
     * Key written as true/1 by Next and as false/0 by Cancel, both to the device preference file
     * and to system settings.
     */
    private static final String PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN = "PrefSafetyAgreementsDoNotAgain";

    private Activity mContext = null;
    private HostManagerInterface mHostManagerInterface = null;
    private CheckBox mCheckBox1 = null;
    /**
     * Mirrors the checkbox state through onCheckedChanged, so the tick is restored when init runs
     * again on a later onStart of the same fragment instance.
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
    private LinearLayout mSoslayout = null;

    /**
     * Settings keys that Next sets to 1; Cancel leaves both unchanged.
     */
    private static final String USER_AGREE_TO_USE_LOCATION_SERVICE = "user_agree_to_use_location_service";

    private static final String SEND_B_EMERGENCY_MESSAGE = "send_b_emergency_message";
    private static final String PREF_SOS_AGREE = "PrefSOSAgree";
    private LinearLayout mButtonLayout = null;
    private LinearLayout mTNCLayout = null;
    private LinearLayout mGLILayout = null;
    private ImageView mGlympseImage = null;
    private String mDeviceId = null;
    private String mDeviceName = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG,"onCreateView()");

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_safety_agreement_glympse, container, false);
        initActionBar(getString(R.string.setting_safety_requests));

        return view;

    }

    @Override
    public void onStart() {
        Log.i(TAG,"onStart()");
        super.onStart();
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        // mContext must be set before init, because init reads resources and system services
        // through it.
        init();
    }

    private void init() {
        Log.i(TAG,"init()");
        // Views are looked up on the activity rather than on the inflated view, which works only
        // once the fragment view is attached; that holds by onStart but not yet in onCreateView.
        mOkBtn = (Button) getActivity().findViewById(R.id.buttonright);
        mOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.i(TAG, "onBtnNext");
                OnClickButtonNext(arg0);
            }
        });

        mCancelBtn = (Button) getActivity().findViewById(R.id.buttonleft);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onBtnCancel");
                OnClickCancelBtn(v);
            }
        });

        // On the first start mCheckBox1 is still null and this is skipped; on a later start it
        // sets the button from the checkbox found the previous time, before the lookup below
        // replaces it.
        if (mCheckBox1 != null) {
            if (mCheckBox1.isChecked()) {
                mOkBtn.setEnabled(true);
                mOkBtn.setAlpha((float)1.0);
            } else {
                mOkBtn.setEnabled(false);
                mOkBtn.setAlpha((float)0.5);
            }
        }


        mCheckBox1 = (CheckBox) getActivity().findViewById(R.id.checkBox1);
        // The listener is attached before the saved state is restored so that a change of state
        // runs onCheckedChanged and refreshes the button; setChecked with the value the box
        // already has fires no callback.
        mCheckBox1.setOnCheckedChangeListener(this);
        Log.i(TAG, "INIT!!! mChecked1 : " + mChecked1);
        mCheckBox1.setChecked(mChecked1);

        Log.i(TAG, "INIT!!! mChecked1 : " + mChecked4);

        mSoslayout = (LinearLayout) getActivity().findViewById(R.id.checkbox_sos_layout);
        mSoslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling goes through onCheckedChanged, which updates mChecked1 and the button,
                // so the row and the box itself stay in step.
                mCheckBox1.setChecked(!mCheckBox1.isChecked());
                updateFinishButton();
            }
        });

        checkBoxView1 = (LinearLayout) getActivity().findViewById(R.id.checkBoxView1);
        checkBoxView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "checkBoxView1");
                if (mCheckBox1.isChecked()) {
                    mCheckBox1.setChecked(false);
                } else {
                    mCheckBox1.setChecked(true);
                }
                updateFinishButton();
            }
        });

        checkBoxView2 = (LinearLayout) getActivity().findViewById(R.id.checkBoxView2);
        // This row toggles no checkbox; a tap only refreshes the Next button from checkBox1.
        checkBoxView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "checkBoxView2");
                updateFinishButton();
            }
        });

        mNextLayout = (RelativeLayout) getActivity().findViewById(R.id.buttonRightRelative);
        // The area around the Next button runs the same handler, so a tap beside the button also
        // accepts.
        mNextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "onBtnNext");
                OnClickButtonNext(v);
            }
        });

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display= wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics gives the full display size, with no space taken off for system bars.
        display.getRealMetrics(dm);
        Log.i(TAG, "displayMetrics.heightPixels :: "+dm.heightPixels );

        mGlympseImage = (ImageView) getActivity().findViewById(R.id.glympseimg);
        mButtonLayout = (LinearLayout) getActivity().findViewById(R.id.buttonlayout);
        mTNCLayout = (LinearLayout) getActivity().findViewById(R.id.TNC);
        mGLILayout = (LinearLayout) getActivity().findViewById(R.id.GLI);

        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        // The section with id GLI is shown only when the current device reports the
        // support.glympse feature; it still receives the height computed below either way.
        if(Utilities.isSupportFeatureWearableGlympse(mDeviceId,"support.glympse")){
            mGLILayout.setVisibility(View.VISIBLE);
        } else {
            mGLILayout.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams  layoutparams1 = mGlympseImage.getLayoutParams();
        ViewGroup.LayoutParams  layoutparams2 = mButtonLayout.getLayoutParams();

        Log.i(TAG, "mGlympseImage.getHeight() :: "+layoutparams1.height );
        Log.i(TAG, "mButtonLayout.getHeight() :: "+layoutparams2.height );

        ViewGroup.LayoutParams layoutparams = mTNCLayout.getLayoutParams();
        // Splits what is left of the screen after twice the image and button heights between the
        // two sections, e.g. (2220 - (300 + 150) * 2) / 2 = 660 pixels each; the layout params
        // hold whatever the layout declares, so a WRAP_CONTENT (-2) value enters the sum as is.
        layoutparams.height = (dm.heightPixels - ((layoutparams1.height+layoutparams2.height)*2))/2;
        mTNCLayout.setLayoutParams(layoutparams);

        ViewGroup.LayoutParams layoutparams2l = mGLILayout.getLayoutParams();
        layoutparams2l.height = (dm.heightPixels - ((layoutparams1.height+layoutparams2.height)*2))/2;
        mGLILayout.setLayoutParams(layoutparams2l);

        String languageNote = "";
        // getLanguage returns the language part of the locale, so any Chinese locale yields "zh"
        // and picks note 24; every other language gets note 23.
        String phoneLng = mContext.getResources().getConfiguration().locale.getLanguage();
        Log.i(TAG, "phoneLng :: "+phoneLng );

        if(phoneLng.equalsIgnoreCase("zh") || phoneLng.equalsIgnoreCase("zh_CN") || phoneLng.equalsIgnoreCase("zh_HK") || phoneLng.equalsIgnoreCase("zh_TW")){
            // String.format with no arguments only resolves escapes such as %% in the resource; a
            // specifier that expects an argument would throw MissingFormatArgumentException.
            languageNote = String.format(mContext.getString(R.string.setting_safety_EULA_24));
        } else {
            languageNote = String.format(mContext.getString(R.string.setting_safety_EULA_23));
        }

        mText1 = (TextView) getActivity().findViewById(R.id.textView1);
        String desc2;
        // Countries in GDPR_LIST get the _gdpr variants of parts 13 to 16, 18 and 20 to 23 and
        // drop part 12; other countries get the plain parts followed by the language note computed
        // above.
        if(isSupportPP()) {
            desc2 = String.format(mContext.getString(R.string.setting_safety_EULA_1)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_2)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_3)) + " " +
                    String.format(mContext.getString(R.string.setting_safety_EULA_4)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_5)) + " " +
                    String.format(mContext.getString(R.string.setting_safety_EULA_6)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_7)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_8)) + " " +
                    String.format(mContext.getString(R.string.setting_safety_EULA_9)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_10)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_11)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_13_gdpr)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_14_gdpr)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_15_gdpr)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_16_gdpr)) + " " +
                    String.format(mContext.getString(R.string.setting_safety_EULA_17)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_18_gdpr)) + " " +
                    String.format(mContext.getString(R.string.setting_safety_EULA_19)) + " " +
                    String.format(mContext.getString(R.string.setting_safety_EULA_20_gdpr)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_21_gdpr)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_22_gdpr)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_23_gdpr));
        } else {
            desc2 = String.format(mContext.getString(R.string.setting_safety_EULA_1)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_2)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_3)) + " " +
                    String.format(mContext.getString(R.string.setting_safety_EULA_4)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_5)) + " " +
                    String.format(mContext.getString(R.string.setting_safety_EULA_6)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_7)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_8)) + " " +
                    String.format(mContext.getString(R.string.setting_safety_EULA_9)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_10)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_11)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_12)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_13)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_14)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_15)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_16)) + " " +
                    String.format(mContext.getString(R.string.setting_safety_EULA_17)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_18)) + " " +
                    String.format(mContext.getString(R.string.setting_safety_EULA_19)) + " " +
                    String.format(mContext.getString(R.string.setting_safety_EULA_20)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_21)) + "\n" +
                    String.format(mContext.getString(R.string.setting_safety_EULA_22)) + "\n" +
                    languageNote;
        }

        // The whole text is upper-cased with the default locale before display.
        mText1.setText(desc2.toUpperCase());
    }

    public void OnClickButtonNext(View v) {
        Log.i(TAG,"OnClickButtonNext()");
        // API 23 and later write through the host-manager Settings wrapper, which takes a Context;
        // older releases write directly to the platform provider through a ContentResolver.
        if (Build.VERSION.SDK_INT >= 23) {
            Settings.System.putInt(mContext,
                    USER_AGREE_TO_USE_LOCATION_SERVICE, 1);
            Settings.System.putInt(getActivity(), SEND_B_EMERGENCY_MESSAGE, 1);
        } else {
            android.provider.Settings.System.putInt(mContext.getContentResolver(),
                    USER_AGREE_TO_USE_LOCATION_SERVICE, 1);
            android.provider.Settings.System.putInt(getActivity().getContentResolver(), SEND_B_EMERGENCY_MESSAGE, 1);
        }

        // The flag is stored per device, keyed by the current device id, and also mirrored as 1 in
        // system settings.
        mHostManagerInterface.setPreferenceBooleanWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                PREF_SETTING, PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, true);
        Settings.System.putInt(mContext,PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, 1);

        // Send-help is switched on only when at least one SOS contact exists; with zero contacts
        // its state is left unchanged.
        if (SOSUtil.getSOSContactSize(mContext) != 0) {
            SOSUtil.setSendHelpOnOff(getActivity(), true);
        }
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        // The next fragment receives SafetyAgree=yes; finishing the activity afterwards removes
        // this screen from the back stack.
        Navigator.startSecondLvlFragment(getContext(), HMSettingSendSOSesFragment.class, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra("SafetyAgree","yes");
            }
        });
        getActivity().finish();
    }

    /**
     * Reverses Next: send-help is switched off whatever the contact count, the flag becomes
     * false/0, and the activity is not finished here.
     */
    public void OnClickCancelBtn(View v) {
        Log.i(TAG,"OnClickCancelBtn()");
        SOSUtil.setSendHelpOnOff(getActivity(), false);
        mHostManagerInterface.setPreferenceBooleanWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                PREF_SETTING, PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, false);
        Settings.System.putInt(mContext,PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, 0);
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        // If the first navigation throws, it is retried once, only when the device has a Bluetooth
        // name; an exception from the retry propagates to the click handler.
        try{
            Navigator.startSecondLvlFragment(getActivity(), HMSettingSendSOSesFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            });
        } catch (Exception e) {
            if(mDeviceName!=null){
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
        Log.i(TAG,"onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i(TAG,"onCheckedChanged() : "+isChecked);
        if (isChecked) {
            if (buttonView.getId() == R.id.checkBox1) {
                mChecked1 = true;
                Log.i(TAG, "Onchecked!!! true mChecked : " + mChecked1);
            }
        } else {
            if (buttonView.getId() == R.id.checkBox1) {
                mChecked1 = false;
                Log.i(TAG, "Onchecked!!! false mChecked : " + mChecked1);
            }
        }
        updateFinishButton();
    }

    /**
     * Enabled buttons are drawn fully opaque, disabled ones at half alpha; nothing happens before
     * init has found mCheckBox1, and mOkBtn is always set earlier in init than mCheckBox1.
     */
    private void updateFinishButton() {
        Log.i(TAG,"updateFinishButton()");
        if (mCheckBox1 != null) {
            if (mCheckBox1.isChecked()) {
                mOkBtn.setEnabled(true);
                mOkBtn.setAlpha((float)1.0);
            } else {
                mOkBtn.setEnabled(false);
                mOkBtn.setAlpha((float)0.5);
            }
        }
    }

    /**
     * Asks the user to add recipients. OK opens the contact fragment, switches both send-help and
     * SOS on, and finishes the activity; Cancel only closes the dialog and finishes.
     */
    public void onClickSendhelpMessageWhenContactEmpty() {
        Log.i(TAG,"onClickSendhelpMessageWhenContactEmpty()");
        // Builds the dialog with the style arguments 1, 0 and 5 that CommonDialog defines.
        final CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 5);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.sos_add_recipients));
        String sendHelpString = getResources().getString(R.string.tt_send_help_message);
        // Returning false leaves every key, including Back, to the dialog's default handling.
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        commonDialog.setFocusToButtons();
        // The send-help label is inserted as the format argument of the message resource.
        commonDialog.setMessage(getResources().getString(R.string.sos_to_use_this_feature_add_atleast, sendHelpString));
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startSecondLvlFragment(mContext, HMSettingSafetyNSContact.class);
                SOSUtil.setSendHelpOnOff(getActivity(), true);
                SOSUtil.setSOSOnOff(getActivity(), true);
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
     * Double-brace initialisation fills an anonymous ArrayList subclass once, when the class
     * loads; its 32 two-letter ISO 3166 codes are compared case-insensitively, since the telephony
     * service reports country codes in lower case.
     */
    private static final List<String> GDPR_LIST = new ArrayList<String>() {
        {
            add("GR"); // Greece
            add("NL"); // Netherlands
            add("DK"); // Denmark
            add("DE"); // Germany
            add("LV"); // Latvia
            add("RO"); // Romania
            add("LU"); // Luxembourg
            add("LT"); // Lithuania
            add("MT"); // Malta
            add("BE"); // Belgium
            add("BG"); // Bulgaria
            add("SE"); // Sweden
            add("ES"); // Spain
            add("SK"); // Slovakia
            add("SI"); // Slovenia
            add("IE"); // Ireland
            add("EE"); // Estonia
            add("GB"); // United Kingdom
            add("AT"); // Austria
            add("IT"); // Italy
            add("CZ"); // Czech Republic
            add("HR"); // Croatia
            add("CY"); // Cyprus
            add("PT"); // Portugal
            add("PL"); // Poland
            add("FR"); // France
            add("FI"); // Finland
            add("HU"); // Hungary
            add("IS"); // Iceland
            add("LI"); // Liechtenstein
            add("NO"); // Norway
            add("CH"); // Switzerland
        }
    };

    /**
     * Returns true when the country found matches GDPR_LIST. The network country is read first,
     * but once the SIM is ready the SIM country replaces it, so a network country is only
     * consulted without a ready SIM. For example, network "de" with a ready SIM from "us" gives
     * false, while no ready SIM and network "fr" gives true; an empty code matches nothing.
     */
    private boolean isSupportPP() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm.getNetworkCountryIso();
        Log.i(TAG,"country :: "+country);
        if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            country = tm.getSimCountryIso();
            Log.i(TAG,"country :: "+country );
            for (String code : GDPR_LIST) {
                if (country.equalsIgnoreCase(code)) {
                    return true;
                }
            }
        }
        // Checks the network country when the SIM is not ready; when it is ready, this checks the
        // SIM country a second time.
        for (String code : GDPR_LIST) {
            if (country.equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }
}
