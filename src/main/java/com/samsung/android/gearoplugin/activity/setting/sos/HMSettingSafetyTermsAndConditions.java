/*
 * Shows the safety-feature terms text, in capitals, in a single TextView, built from one of two
 * sets of string resources. onStart stores the host activity and calls init. init reads the
 * phone's language and asks isSupportPP whether the country in use is in GDPR_LIST. A match
 * selects the *_gdpr strings; otherwise the plain strings are used, ending with a closing line
 * chosen by language. init finds the text view through getActivity rather than the fragment's own
 * view, so the layout returned by onCreateView must already be attached when onStart runs.
 */
package com.samsung.android.gearoplugin.activity.setting.sos;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HMSettingSafetyTermsAndConditions extends BaseFragment {

    private static String TAG = "HMSettingSafetyTermsAndConditions";
    /**
     * Two-letter country codes compared case-insensitively with the ISO codes TelephonyManager
     * returns, so a lower-case "de" from the platform still matches "DE". Being in this list is
     * all that decides which terms body init builds.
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
        add("IS");
        add("LI");
        add("NO");
        add("CH");
    }};

    public HMSettingSafetyTermsAndConditions() {
    }

    /**
     * The host activity, assigned in onStart just before init runs. init and isSupportPP read
     * resources and system services through it, so neither works before onStart.
     */
    private Activity mContext = null;
    private TextView mTermAndCondtionText = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view itself, and only after that can init find terms_and_conditions_body through the
        // activity.
        View v = inflater.inflate(R.layout.activity_safety_terms_and_conditions, container, false);
        initActionBar(getString(R.string.setting_agreement_term_and_conditions));
        return v;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        // Must be assigned before init, which dereferences mContext at once.
        mContext = getActivity();
        init();
    }


    /**
     * Builds the whole terms text as one string and sets it once. Because it runs on every
     * onStart, coming back to the screen rebuilds the text and repeats the country check.
     */
    private void init() {
        Log.i(TAG, "init()");
        // Only the language part of the locale is compared. For a zh-TW locale, getLanguage gives
        // "zh", the first test matches, and EULA_24 becomes the closing line.
        Locale loc = mContext.getResources().getConfiguration().locale;
        String phoneLng = loc.getLanguage();
        Log.i(TAG, "phoneLng :: " + phoneLng);
        // Closing line for the non-GDPR body only; the GDPR branch ends with its own EULA_23_gdpr
        // string and does not read this value.
        String zh = "";
        if (phoneLng.equalsIgnoreCase("zh") || phoneLng.equalsIgnoreCase("zh_CN") || phoneLng.equalsIgnoreCase("zh_HK") || phoneLng.equalsIgnoreCase("zh_TW")) {
            zh = String.format(mContext.getString(R.string.setting_safety_EULA_24));
        } else {
            zh = String.format(mContext.getString(R.string.setting_safety_EULA_23));
        }
        mTermAndCondtionText = getActivity().findViewById(R.id.terms_and_conditions_body);
        String termConditionBody = "";

        // Both bodies share EULA_1 to EULA_11 and the unsuffixed 17 and 19. From 13 on, the GDPR
        // body uses the *_gdpr versions and leaves out EULA_12. Pieces joined by a space form one
        // paragraph, and a newline separates paragraphs.
        if (isSupportPP()) {
            termConditionBody =
                    String.format(mContext.getString(R.string.setting_safety_EULA_1)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_2)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_3)) + " " + String.format(mContext.getString(R.string.setting_safety_EULA_4)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_5)) + " " + String.format(mContext.getString(R.string.setting_safety_EULA_6)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_7)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_8)) + " " + String.format(mContext.getString(R.string.setting_safety_EULA_9)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_10)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_11)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_13_gdpr)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_14_gdpr)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_15_gdpr)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_16_gdpr)) + " " + String.format(mContext.getString(R.string.setting_safety_EULA_17)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_18_gdpr)) + " " + String.format(mContext.getString(R.string.setting_safety_EULA_19)) + " " + String.format(mContext.getString(R.string.setting_safety_EULA_20_gdpr)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_21_gdpr)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_22_gdpr)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_23_gdpr));
        } else {
            termConditionBody =
                    String.format(mContext.getString(R.string.setting_safety_EULA_1)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_2)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_3)) + " " + String.format(mContext.getString(R.string.setting_safety_EULA_4)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_5)) + " " + String.format(mContext.getString(R.string.setting_safety_EULA_6)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_7)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_8)) + " " + String.format(mContext.getString(R.string.setting_safety_EULA_9)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_10)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_11)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_12)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_13)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_14)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_15)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_16)) + " " + String.format(mContext.getString(R.string.setting_safety_EULA_17)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_18)) + " " + String.format(mContext.getString(R.string.setting_safety_EULA_19)) + " " + String.format(mContext.getString(R.string.setting_safety_EULA_20)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_21)) + "\n" +
                            String.format(mContext.getString(R.string.setting_safety_EULA_22)) + "\n" +
                            zh;
        }

        // The whole text is shown in capitals; toUpperCase with no argument follows the default
        // locale's case rules.
        mTermAndCondtionText.setText(termConditionBody.toUpperCase());

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
    }

    /**
     * Returns true when the country code in use is in GDPR_LIST. The network country is the first
     * candidate; when the SIM is ready, the SIM country replaces it, and then both loops test the
     * SIM code. The network code therefore counts only when the SIM is not ready, and an empty
     * code matches nothing. Example: network "fr" with a ready SIM reporting "us" gives false; no
     * ready SIM and network "fr" gives true.
     */
    private boolean isSupportPP() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String availableCountryCode = telephonyManager.getNetworkCountryIso();

        Log.i(TAG, "country :: " + availableCountryCode);

        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            availableCountryCode = telephonyManager.getSimCountryIso();
            Log.i(TAG, "country :: " + availableCountryCode);
            for (final String country : GDPR_LIST) {
                if (availableCountryCode.equalsIgnoreCase(country)) {
                    return true;
                }
            }
        }

        for (final String country : GDPR_LIST) {
            if (availableCountryCode.equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

}
