/*
 * Shows one legal text page of the setup wizard, chosen by the int "id" fragment argument: a list
 * of permission titles for PERMISSIONS, and for any other id a title plus a body whose text is
 * built for that id. onCreate reads the device id and name from the hosting activity's intent and
 * the id from the arguments. onCreateView inflates one of two layouts, and for non-permission ids
 * alertDialogForConfirmation has getDialogMessage fill the str* fields or span builders before
 * copying them into the body view. In the non-gearoplugin SVOICE case, tapping the link may start
 * BixbyPNTask, which fetches a terms list over HTTP off the main thread and opens its "PP" url in
 * a viewing activity. The bottom button and the back key both pop the fragment back stack.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setupwizard.OnSetupWizardBackKeyListener;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetupWizardPrivacyPolicyDetailFragment extends Fragment implements OnSetupWizardBackKeyListener {
    private static final String TAG = SetupWizardPrivacyPolicyDetailFragment.class.getSimpleName();
    /**
     * Values of the "id" argument held in mID. SVOICE through ERROR_LOG and EULA each select a
     * text in getDialogMessage and alertDialogForConfirmation, and PERMISSIONS selects the
     * permissions layout. NONE equals the -1 default used when no id is given, and no switch case
     * matches it, so the body gets no text.
     */
    private static final int NONE = -1;
    private static final int SVOICE = 0;
    private static final int FMD = 1;
    private static final int HERE = 2;
    private static final int ERROR_LOG = 3;
    private static final int EULA = 1000;
    private static final int PERMISSIONS = 1001;

    private static final int PP = 1;
    HostManagerInterface mHostManagerInterface;
    protected Activity mActivity;
    private String mDeviceName = null;
    private Button mBottomButton = null;
    private Activity mContext;
    private TextView mTitleTextView;
    private TextView mBodyTextView;
    private Intent mLaunchIntent = null;
    private String mDeviceId;
    private String mSalesCode = "";
    /**
     * Text built by getDialogMessage for the current mID and read right after it by
     * alertDialogForConfirmation; only the field for that one id is filled, and the others keep
     * "".
     */
    private String strPpFMGFMD = "";
    private String strPpHere = "";
    private String strPpErrorLog = "";
    private String strPpGDPR = "";
    private String strGearEULA = "";
    private int mID;
    private boolean mIsSupportGDPR;
    private TextView mPermissionTitle1;
    private TextView mPermissionTitle2;
    private TextView mPermissionTitle3;
    private TextView mPermissionTitle4;
    private TextView mPermissionTitle5;
    private TextView mPermissionTitle6;
    private TextView mPermissionTitle7;
    private TextView mPermissionTitle8;

    /**
     * Holds neither "%y" nor "%z", so getFilePath leaves it unchanged in every branch and returns
     * this same path whether or not the asset opens.
     */
    private static final String PP_SVOICE_SAMSUNG_KO_PATH = "txt/svoice_samsung_ko/svoice_samsung_ko.txt";
    private String strPpSvoice = "";
    /**
     * Used instead of plain text where a link must run custom code on tap; each builder is created
     * only on its branch and is null otherwise.
     */
    private SpannableStringBuilder bixbySpanText;
    private SpannableStringBuilder fmdfmgSpanText;
    /**
     * Taken once in onCreate from the resource configuration; it picks the language for the SVOICE
     * asset and for getFilePath's substitutions.
     */
    private Locale mLocale = null;

    public SetupWizardPrivacyPolicyDetailFragment() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes sure the host manager interface is initialised before getInstance is used here and
        // later in BixbyPNTask.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        }
        // The hosting activity, used later for the package name, assets, region checks and the
        // GDPR flag.
        mContext = (Activity) this.getActivity();
        mLocale = this.getResources().getConfiguration().locale;
        mIsSupportGDPR = SetupWizardUtils.INSTANCE.isSupportGDPR(mContext);
        mLaunchIntent = this.getActivity().getIntent();
        mHostManagerInterface = HostManagerInterface.getInstance();

        // get the deviceid and name
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }
        if (mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }
        // Falls back to a Bluetooth name lookup by mDeviceId when the intent gives no name or
        // there is no intent.
        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle; a missing "id" key yields -1, the NONE value.
        this.mID = this.getArguments().getInt("id", -1);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView;
        // The permissions layout has no legal_body view, so mBodyTextView stays null here, and
        // alertDialogForConfirmation, which writes to it, runs only in the other branch.
        if (this.mID == PERMISSIONS) {
            rootView = inflater.inflate(R.layout.activity_setupwizard_privacypolicy_dialog_permissions_fragment, container, false);
            this.mTitleTextView = (TextView) rootView.findViewById(R.id.legal_title);
            this.mTitleTextView.setText(getString(R.string.oobe_permissions));
            setPermissionTitle(rootView);
        } else {
            rootView = inflater.inflate(R.layout.activity_setupwizard_privacypolicy_dialog_fragment, container, false);
            this.mTitleTextView = (TextView) rootView.findViewById(R.id.legal_title);
            this.mBodyTextView = (TextView) rootView.findViewById(R.id.legal_body);
            // Must run after both text views are found, since it writes to both.
            alertDialogForConfirmation(this.mID);
        }

        // Both layouts must contain layout_bottom_button, as it is looked up whatever the id.
        this.mBottomButton = (Button) rootView.findViewById(R.id.layout_bottom_button);
        this.mBottomButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button behaves exactly like the back key: it pops the back stack.
                SetupWizardPrivacyPolicyDetailFragment.this.onBackPressed();
            }
        });

        HostManagerUtils.adjustLogoMargin(rootView.findViewById(R.id.legal_title_layout));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds the eight fixed rows of the permissions layout and gives each a "- " prefix before its
     * localised title, e.g. "- " plus the location title.
     */
    private void setPermissionTitle(View view) {
        this.mPermissionTitle1 = (TextView) view.findViewById(R.id.permission_title_1);
        this.mPermissionTitle2 = (TextView) view.findViewById(R.id.permission_title_2);
        this.mPermissionTitle3 = (TextView) view.findViewById(R.id.permission_title_3);
        this.mPermissionTitle4 = (TextView) view.findViewById(R.id.permission_title_4);
        this.mPermissionTitle5 = (TextView) view.findViewById(R.id.permission_title_5);
        this.mPermissionTitle6 = (TextView) view.findViewById(R.id.permission_title_6);
        this.mPermissionTitle7 = (TextView) view.findViewById(R.id.permission_title_7);
        this.mPermissionTitle8 = (TextView) view.findViewById(R.id.permission_title_8);
        this.mPermissionTitle1.setText("- " + getString(R.string.oobe_permission_location_title));
        this.mPermissionTitle2.setText("- " + getString(R.string.oobe_permission_storage_title));
        this.mPermissionTitle3.setText("- " + getString(R.string.oobe_permission_phone_title));
        this.mPermissionTitle4.setText("- " + getString(R.string.oobe_permission_contacts_title));
        this.mPermissionTitle5.setText("- " + getString(R.string.oobe_permission_sms_title));
        this.mPermissionTitle6.setText("- " + getString(R.string.oobe_permission_calendar_title));
        this.mPermissionTitle7.setText("- " + getString(R.string.oobe_permission_calllog_title));
        this.mPermissionTitle8.setText("- " + getString(R.string.oobe_permission_camera_title));

        if (Build.VERSION.SDK_INT < 23) {
            view.findViewById(R.id.permission_title_8).findViewById(0);
        }
    }

    /**
     * getDialogMessage must run before the switch below, because that switch only copies the text
     * fields or span builders it fills.
     */
    private void alertDialogForConfirmation(int id) {
        Log.d(TAG, "alertDialogForConfirmation()" + "id = " + id);
        getDialogMessage(id);
        switch (id) {
            case SVOICE:
                this.mTitleTextView.setText(getString(R.string.title_eula));
                // Same package test as in getDialogMessage, so for gearoplugin strPpSvoice is HTML
                // to parse, and otherwise bixbySpanText has already been built.
                if ("com.samsung.android.gearoplugin".equalsIgnoreCase(mContext.getPackageName())) {
                    this.mBodyTextView.setText(Html.fromHtml(strPpSvoice));
                } else {
                    this.mBodyTextView.setText(bixbySpanText);
                }
                break;
            case EULA:
                this.mTitleTextView.setText(getString(R.string.privacypolicy_eula_title));
                this.mBodyTextView.setText(strGearEULA);
                break;
            case FMD:
                this.mTitleTextView.setText(getString(R.string.title_eula));
                // Same flag that getDialogMessage tested, so fmdfmgSpanText is non-null here
                // whenever this branch runs.
                if (mIsSupportGDPR) {
                    this.mBodyTextView.setText(fmdfmgSpanText);
                } else {
                    this.mBodyTextView.setText(Html.fromHtml(strPpFMGFMD));
                }
                break;
            case HERE:
                this.mTitleTextView.setText(getString(R.string.title_eula));
                this.mBodyTextView.setText(Html.fromHtml(strPpHere));
                break;
            case ERROR_LOG:
                this.mTitleTextView.setText(getString(R.string.title_eula));
                this.mBodyTextView.setText(strPpErrorLog);
                break;
            default:
                break;
        }

        // Applied after the text for every id, including ids no case matched. LinkMovementMethod
        // is what lets the ClickableSpans and the parsed HTML anchors react to taps.
        this.mBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        this.mBodyTextView.setAutoLinkMask(Linkify.WEB_URLS);
        this.mBodyTextView.setClickable(false);
        this.mBodyTextView.setLongClickable(false);
        this.mBodyTextView.setLinksClickable(true);
    }

    /**
     * Builds the text for one id into the matching field. HTML pieces are joined with "<br>",
     * while text set as plain text is joined with "\n".
     */
    private void getDialogMessage(int id) {
        switch (id) {
            case SVOICE:
                if ("com.samsung.android.gearoplugin".equalsIgnoreCase(mContext.getPackageName())) {
                    if (HostManagerUtils.isKoreaRegionGearSVoiceSamsung(mSalesCode)) {
                        // Holds the language code of mLocale, for example "ko", not a country
                        // code.
                        String country = mLocale.getLanguage().toLowerCase();
                        if ("ko".equals(country)) {
                            // Loads the whole asset as one string, which
                            // alertDialogForConfirmation then parses as HTML.
                            strPpSvoice = HostManagerUtils.getStringFromAsset(mContext, getFilePath(PP_SVOICE_SAMSUNG_KO_PATH));
                        } else {
                            // Non-Korean language on this path: two string resources joined by
                            // "<br><br>", because the result is later passed through
                            // Html.fromHtml.
                            strPpSvoice = getString(R.string.tnc_svoice_voice_samsung_engine_000) + "<br><br>" + getString(R.string.tnc_svoice_voice_samsung_engine_010);
                        }
                    } else if (HostManagerUtils.isChinaRegionGearSVoiceSamsung(mSalesCode)) {
                        strPpSvoice = getString(R.string.tnc_svoice_voice_samsung_china_000) + "<br><br>" + getString(R.string.tnc_svoice_voice_samsung_china_010);
                    } else {
                        strPpSvoice = getString(R.string.tnc_svoice_voice_samsung_engine_000) + "<br><br>" + getString(R.string.tnc_svoice_voice_samsung_engine_010);
                    }
                } else {
                    String linkPp = getString(R.string.bixby_privacy_policy);
                    // The formatted text must contain linkPp, since the span range is found with
                    // indexOf; e.g. if the text is "See Privacy Policy." and linkPp is "Privacy
                    // Policy", the span covers indices 4 to 18. Only the first occurrence gets the
                    // link.
                    strPpSvoice = String.format(getResources().getString(R.string.tnc_bixby_voice_detail), linkPp);
                    bixbySpanText = new SpannableStringBuilder(strPpSvoice);
                    bixbySpanText.setSpan(new ClickableSpan() {
                        public void onClick(View textView) {
                            // With GDPR support or on a device that isSamsungKRDevice accepts, the
                            // policy url is fetched at tap time by BixbyPNTask; otherwise a fixed
                            // page is opened straight away.
                            if (mIsSupportGDPR || isSamsungKRDevice()) {
                                new BixbyPNTask().execute();
                            } else {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse("https://account.samsung.com/membership/pp"));
                                startActivity(intent);
                            }
                        }

                        // Draws the link text in the link colour, underlined, with the named
                        // typeface.
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(getResources().getColor(R.color.eula_link_color));
                            ds.setUnderlineText(true);
                            ds.setTypeface(Typeface.create("sec-roboto-medium", 1));
                        }
                    }, strPpSvoice.indexOf(linkPp), strPpSvoice.indexOf(linkPp) + linkPp.length(), 33);
                }
                break;
            case FMD:
                // The same name is passed twice into each format below, once for each of its
                // placeholders.
                String fmgnfmd = getResources().getString(R.string.sa_FMG_and_FMP);
                if (mIsSupportGDPR) {
                    String fmdfmgLinkPp = getResources().getString(R.string.fmdfmg_privacy_policy);
                    // The GDPR variant takes a third argument, the link text, which the span below
                    // locates with indexOf, so that text must appear in the result.
                    strPpFMGFMD = getResources().getString(R.string.privacypolicy_fmgfmd_gdpr, fmgnfmd, fmgnfmd, fmdfmgLinkPp);
                    // Collapses a doubled quotation mark into one, e.g. "„„" becomes "„"; these
                    // characters have no special meaning in the regex that replaceAll uses.
                    strPpFMGFMD = strPpFMGFMD.replaceAll("„„", "„");
                    strPpFMGFMD = strPpFMGFMD.replaceAll("““", "“");
                    fmdfmgSpanText = new SpannableStringBuilder(strPpFMGFMD);
                    fmdfmgSpanText.setSpan(new ClickableSpan() {
                        public void onClick(View textView) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("https://account.samsung.com/membership/pp"));
                            startActivity(intent);
                        }

                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(getResources().getColor(R.color.eula_link_color));
                            ds.setUnderlineText(true);
                            ds.setTypeface(Typeface.create("sec-roboto-medium", 1));
                        }
                    }, strPpFMGFMD.indexOf(fmdfmgLinkPp), strPpFMGFMD.indexOf(fmdfmgLinkPp) + fmdfmgLinkPp.length(), 33);
                } else {
                    strPpFMGFMD = getResources().getString(R.string.privacypolicy_fmgfmd, fmgnfmd, fmgnfmd);
                    strPpFMGFMD = strPpFMGFMD.replaceAll("„„", "„");
                    strPpFMGFMD = strPpFMGFMD.replaceAll("““", "“");
                }
                break;
            case HERE:
                // The anchors are formatted into the detail text, and newlines become "<br>"
                // because Html.fromHtml would otherwise fold them into spaces.
                String linkHERE_1 = "<a href=\"http://here.com/terms/service-terms\">http://here.com/terms/service-terms</a>";
                String linkHERE_2 = "<a href=\"http://here.com/privacy/privacy-policy\">http://here.com/privacy/privacy-policy</a>";
                strPpHere = String.format(getString(R.string.tnc_here_detail),
                        linkHERE_1, linkHERE_2);
                strPpHere = strPpHere.replaceAll("\n", "<br>");
                break;
            case ERROR_LOG:
                // Built as plain text, so paragraphs are split with "\n\n";
                // alertDialogForConfirmation sets it without HTML parsing.
                strPpErrorLog = getString(R.string.tnc_errorlog_010) + "\n\n" + getString(R.string.tnc_errorlog_020)
                        + getString(R.string.tnc_errorlog_030) + getString(R.string.tnc_errorlog_040);
                break;
            case EULA:
                // The first paragraph depends on the package name, while the rest of the EULA is
                // the same for both packages.
                String eula_p1 = getString(R.string.tnc_eula_010);
                if ("com.samsung.android.gearoplugin".equalsIgnoreCase(mContext.getPackageName())) {
                    eula_p1 = getString(R.string.tnc_eula_010_gear);
                }
                strGearEULA = eula_p1 + getString(R.string.tnc_eula_020)
                        + getString(R.string.tnc_eula_detail_01)
                        + getString(R.string.tnc_eula_detail_01_1)
                        + getString(R.string.tnc_eula_detail_01_2)
                        + getString(R.string.tnc_eula_detail_01_3)
                        + getString(R.string.tnc_eula_detail_02)
                        + getString(R.string.tnc_eula_detail_03)
                        + getString(R.string.tnc_eula_detail_04)
                        + getString(R.string.tnc_eula_detail_05_0)
                        + getString(R.string.tnc_eula_detail_05_1)
                        + getString(R.string.tnc_eula_detail_05_2)
                        + getString(R.string.tnc_eula_detail_06_0)
                        + getString(R.string.tnc_eula_detail_06_1)
                        + getString(R.string.tnc_eula_detail_06_2)

                        + getString(R.string.tnc_eula_detail_07_gdpr)

                        + getString(R.string.tnc_eula_detail_08_gdpr)
                        + getString(R.string.tnc_eula_detail_09_gdpr)
                        + getString(R.string.tnc_eula_detail_10_gdpr)
                        + getString(R.string.tnc_eula_detail_11_gdpr)
                        + getString(R.string.tnc_eula_detail_12_1);
                // Section 12 has a separate variant when the model counts as a Japan model or the
                // reported MCC equals "440"; either variant is followed by a blank line.
                if (HostManagerUtils.isJapanModel(mContext) || "440".equals(SharedCommonUtils.getMCC(mContext))) {
                    strGearEULA += getString(R.string.tnc_eula_detail_12_gdpr_jpn) + "\n\n";
                } else {
                    strGearEULA += getString(R.string.tnc_eula_detail_12_gdpr) + "\n\n";
                }
                // The sections after 12 are appended in a fixed order after the variant chosen
                // above.
                strGearEULA += getString(R.string.tnc_eula_detail_13_gdpr)
                        + getString(R.string.tnc_eula_detail_13_1_gdpr)
                        + getString(R.string.tnc_eula_detail_14_gdpr)
                        + getString(R.string.tnc_eula_detail_15_gdpr)
                        + getString(R.string.tnc_eula_detail_16_gdpr);
                break;
            default:
                break;
        }
    }

    /**
     * True only when both checks pass: a Samsung device and country ISO exactly "KR".
     */
    private boolean isSamsungKRDevice() {
        return SharedCommonUtils.isSamsungDevice() && TextUtils.equals("KR", SharedCommonUtils.getCountryIso(mContext));
    }

    /**
     * Tries three candidate paths in turn, opening and closing each one only to test that it
     * exists. For a template "txt/pp_%y%z.txt" with locale de-AT it tries "txt/pp_de_at.txt", then
     * "txt/pp_de.txt", and then returns "txt/pp_en.txt" without checking it.
     */
    private String getFilePath(String filepath_y_z) {
        AssetManager assetManager = mContext.getAssets();
        InputStream input;
        String filepath = filepath_y_z.replace("%y", mLocale.getLanguage().toLowerCase());
        filepath = filepath.replace("%z", "_" + mLocale.getCountry().toLowerCase());
        try {
            input = assetManager.open(filepath);
            input.close();
        } catch (Exception e) {
            com.samsung.android.gearoplugin.util.Log.d(TAG, "country is not using in file path");
            filepath = null;
        }

        if (filepath == null) {
            filepath = filepath_y_z.replace("%y", mLocale.getLanguage().toLowerCase());
            filepath = filepath.replace("%z", "");
            try {
                input = assetManager.open(filepath);
                input.close();
            } catch (Exception e) {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "country is not using in file path");
                filepath = null;
            }

            if (filepath == null) {
                filepath = filepath_y_z.replace("%y", "en");
                filepath = filepath.replace("%z", "");
            }
        }
        return filepath;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is set here on attach, separately from mContext, which onCreate sets.
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "inside onPause()");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestory() starts");
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        Log.d(TAG, "onBackPressed()");
        // Pops only when there is an entry to pop, and returns true in both cases.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
        return true;
    }

    /**
     * Runs the terms request off the main thread; doInBackground ignores its parameters and
     * returns the "PP" url or null.
     */
    private class BixbyPNTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... param) {
            HttpURLConnection huc = null;
            boolean openConnectionSuccess = false;
            InputStream inputStream = null;
            OutputStream os = null;
            boolean isPostRequest = false;
            String result = null;
            String ppUrl = null;
            try {
                // Country and language come from the default locale, not from mLocale; e.g. French
                // in France gives cc "FR" and loc "fr-FR".
                String cc = Locale.getDefault().getCountry();
                String loc = Locale.getDefault().getLanguage() + "-" + cc;
                String deviceModel = Build.MODEL;
                // Prefers the model number of the wearable for mDeviceId and keeps the phone's
                // Build.MODEL when no status is returned.
                DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(mDeviceId);
                if (deviceInfo != null) {
                    deviceModel = deviceInfo.getModelNumber();
                }

                HostManagerInterface.getInstance().HMlogging(TAG, "BixbyPNTask.doInBackGround()"
                        + " cc : " + cc
                        + " loc : " + loc
                        + " model : " + deviceModel);
                // Country, culture code and model are concatenated straight into the query string.
                String getURL = "https://tos.samsung-svoice.com/getTermsVersion?countryCode="
                        + cc + "&cultureCode=" + loc + "&deviceModel=" + deviceModel + "&serviceCode=YOUR_SERVICE_CODE";
                URL url = new URL(getURL);

                huc = (HttpURLConnection) url.openConnection();
                if (huc != null) {
                    // Connection attempts give up after 10 * 1000 = 10000 ms.
                    huc.setConnectTimeout(10 * 1000);
                    huc.setRequestMethod("GET");
                }
                // Set once no exception occurred, even if huc were null, so the read below also
                // checks huc.
                openConnectionSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (openConnectionSuccess && huc != null) {
                try {
                    inputStream = huc.getInputStream();
                    Scanner scanner = new Scanner(inputStream, "UTF-8");
                    // The "\\A" delimiter makes the Scanner return the whole body as one token,
                    // and an empty body gives "".
                    scanner.useDelimiter("\\A");
                    if (scanner.hasNext()) {
                        result = scanner.next();
                    } else {
                        result = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The connection and stream are released whether or not the read succeeded.
            if (huc != null) {
                huc.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isPostRequest) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // A null or malformed body throws here and is caught, and onPostExecute gets null,
                // as it does when no "PP" entry is found.
                JSONObject obj = new JSONObject(result);
                HostManagerInterface.getInstance().HMlogging(TAG, "result : " + result);
                // Expects an object with a "terms" array; each item whose "extra" is "PP" supplies
                // its "url", and if several match, the last one wins.
                JSONArray arr = obj.getJSONArray("terms");
                if (arr != null) {
                    int size = arr.length();
                    for (int index = 0; index < size; index++) {
                        JSONObject item = (JSONObject) arr.get(index);
                        if (item != null && item.has("extra")) {
                            String extra =item.getString("extra");
                            if (TextUtils.equals("PP", extra)) {
                                ppUrl = item.getString("url");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ppUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or empty url, from a failed request or a body with no "PP" entry, is only
            // logged and opens nothing.
            if (!TextUtils.isEmpty(result)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(result));
                startActivity(intent);
            } else {
                HostManagerInterface.getInstance().HMlogging(TAG, " result is empty, unexcpected situation, can't launch PN page");
            }
        }
    }
}
