/*
 * Shows one legal page during setup, chosen by the integer "id" argument. The page is either a
 * permissions list, a page with one checkbox whose state is reported to the hosting launch
 * activity, or a text page for PP, HERE, ERROR_LOG or EULA. onCreate reads the argument and
 * resolves the device ID and name from the launch intent. onCreateView inflates the layout that
 * matches the id, and for the text pages getDialogMessage builds the body into a field that
 * alertDialogForConfirmation then shows. The bottom button and the back key both pop the fragment
 * back stack.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.OnSetupWizardBackKeyListener;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.Locale;

public class SetupWizardLegalAgreementDetailFragment extends Fragment implements OnSetupWizardBackKeyListener {
    private static final String TAG = SetupWizardLegalAgreementDetailFragment.class.getSimpleName();
    private Activity mContext;
    private TextView mTitleTextView;
    private TextView mBodyTextView;
    private boolean mIsSupportGDPR;
    /**
     * Which page to show; read from the "id" argument in onCreate, and NONE when the key is
     * missing. NONE falls through to the generic text layout and leaves its title and body as
     * inflated, because neither switch matches it.
     */
    private int mID;
    private static final int NONE = -1;
    private static final int EULA = 1000;
    private static final int PERMISSIONS = 1001;
    private static final int CHINA_INFORMATION = 1002;
    /**
     * Values 1 to 3 pick text pages built in getDialogMessage; 1000 to 1002 pick EULA and the two
     * special layouts. FMD has the same value as PP, so an id of 1 takes the PP branches.
     */
    private static final int PP = 1;
    private static final int FMD = 1;
    private static final int HERE = 2;
    private static final int ERROR_LOG = 3;
    private String mDeviceName = null;
    protected Activity mActivity;
    private Button mActionBarUpButton;
    HostManagerInterface mHostManagerInterface;
    private Intent mLaunchIntent = null;
    private String mDeviceId;
    /**
     * Text bodies are filled by getDialogMessage and read right afterwards in
     * alertDialogForConfirmation; only the one matching mID is ever built.
     */
    private String strPpHere = "";
    private String strPpErrorLog = "";
    private String strGearEULA = "";
    private SpannableStringBuilder fmdfmgSpanText;
    private SpannableStringBuilder strPpFMGFMD;
    private Locale mLocale = null;
    private TextView mPermissionTitle1, mPermissionTitle2, mPermissionTitle3, mPermissionTitle4, mPermissionTitle5;
    private TextView mPermissionTitle6, mPermissionTitle7, mPermissionTitle8;
    private CheckBox mChinaCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes sure the shared HostManagerInterface singleton is initialised before it is fetched
        // further down.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        }
        mContext = getActivity();
        mLocale = getResources().getConfiguration().locale;
        mIsSupportGDPR = SetupWizardUtils.INSTANCE.isSupportGDPR(mContext);
        mLaunchIntent = getActivity().getIntent();
        mHostManagerInterface = HostManagerInterface.getInstance();
        // The "device_address" extra takes priority over "deviceid"; without either, mDeviceId
        // stays null.
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }
        if (mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }
        // When the intent carries no name, it is looked up from the device ID, which may still be
        // null at this point.
        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName((mDeviceId));
        }
        // Requires an argument bundle to be set; a bundle without "id" yields NONE.
        mID = getArguments().getInt("id", NONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View moreLayout;
        // Each branch inflates a different layout, but all three must contain the
        // layout_bottom_button and legal_title_layout views used after the if chain.
        if (mID == PERMISSIONS) {
            moreLayout = inflater.inflate(R.layout.activity_setupwizard_legal_agreement_detail_permissions_fragment, container, false);
            mTitleTextView = (TextView) moreLayout.findViewById(R.id.legal_title);
            mTitleTextView.setText(getString(R.string.oobe_permissions));
            setPermissionTitle(moreLayout);
        } else if(mID == CHINA_INFORMATION) {
            moreLayout = inflater.inflate(R.layout.activity_setupwizard_legal_agreement_detail_china_fragment, container, false);
            mChinaCheckBox = (CheckBox)moreLayout.findViewById(R.id.checkbox_3);
            setCheckBoxListener();
        } else {
            moreLayout = inflater.inflate(R.layout.activity_setupwizard_legal_agreement_detail_fragment, container, false);
            mTitleTextView = (TextView) moreLayout.findViewById(R.id.legal_title);
            mBodyTextView = (TextView) moreLayout.findViewById(R.id.legal_body);
            // Must follow the two lookups above, since it writes into both text views.
            alertDialogForConfirmation(mID);
        }
        mActionBarUpButton = (Button) moreLayout.findViewById(R.id.layout_bottom_button);
        mActionBarUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The bottom button acts exactly like the back key.
                onBackPressed();
            }
        });
        HostManagerUtils.adjustLogoMargin(moreLayout.findViewById(R.id.legal_title_layout));
        return moreLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setCheckBoxListener() {
        // Each check change is passed at once to the host through mActivity, which is set in
        // onAttach; the cast requires the host to be an HMLaunchActivity, and 2 is always the
        // first argument.
        mChinaCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((HMLaunchActivity)mActivity).setChinaVendorLegalAgreement(2, isChecked);
            }
        });
    }

    private void setPermissionTitle(View moreLayout) {
        mPermissionTitle1 = (TextView) moreLayout.findViewById(R.id.permission_title_1);
        mPermissionTitle2 = (TextView) moreLayout.findViewById(R.id.permission_title_2);
        mPermissionTitle3 = (TextView) moreLayout.findViewById(R.id.permission_title_3);
        mPermissionTitle4 = (TextView) moreLayout.findViewById(R.id.permission_title_4);
        mPermissionTitle5 = (TextView) moreLayout.findViewById(R.id.permission_title_5);
        mPermissionTitle6 = (TextView) moreLayout.findViewById(R.id.permission_title_6);
        mPermissionTitle7 = (TextView) moreLayout.findViewById(R.id.permission_title_7);
        mPermissionTitle8 = (TextView) moreLayout.findViewById(R.id.permission_title_8);
        // Each title gets a "- " prefix so the entries read as a dashed list.
        mPermissionTitle1.setText("- " + getString(R.string.oobe_permission_location_title));
        mPermissionTitle2.setText("- " + getString(R.string.oobe_permission_storage_title));
        mPermissionTitle3.setText("- " + getString(R.string.oobe_permission_phone_title));
        mPermissionTitle4.setText("- " + getString(R.string.oobe_permission_contacts_title));
        mPermissionTitle5.setText("- " + getString(R.string.oobe_permission_sms_title));
        mPermissionTitle6.setText("- " + getString(R.string.oobe_permission_calendar_title));
        mPermissionTitle7.setText("- " + getString(R.string.oobe_permission_calllog_title));
        mPermissionTitle8.setText("- " + getString(R.string.oobe_permission_camera_title));
        // From API level Q onward, one more title and its description are made visible.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            TextView permissionCdmTitle = (TextView) moreLayout.findViewById(R.id.permission_title_cdm);
            permissionCdmTitle.setVisibility(View.VISIBLE);
            permissionCdmTitle.setText("- " + getString(R.string.oobe_permission_cdm_title));
            TextView permissionCdmDesc = (TextView) moreLayout.findViewById(R.id.permission_desc_cdm);
            permissionCdmDesc.setVisibility(View.VISIBLE);
        }
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            moreLayout.findViewById(R.id.permission_title_8).findViewById(0);
        }
    }

    private void alertDialogForConfirmation(final int id) {
        android.util.Log.d(TAG, "alertDialogForConfirmation()" + "id = " + id);
        // Builds the body first, since the switch below only reads the fields that
        // getDialogMessage fills.
        getDialogMessage(id);
        switch (id) {
            case PP:
                mTitleTextView.setText(getString(R.string.title_eula));
                mBodyTextView.setText(strPpFMGFMD);
                break;
            case HERE:
                mTitleTextView.setText(getString(R.string.title_eula));
                // This body is HTML, so newlines were already turned into <br> tags in
                // getDialogMessage before parsing; the PP body carries spans and the other two are
                // plain strings.
                mBodyTextView.setText(Html.fromHtml(strPpHere));
                break;
            case ERROR_LOG:
                mTitleTextView.setText(getString(R.string.title_eula));
                mBodyTextView.setText(strPpErrorLog);
                break;
            case EULA:
                mTitleTextView.setText(getString(R.string.privacypolicy_eula_title));
                mBodyTextView.setText(strGearEULA);
                break;
        }
        // Link taps are handled through the movement method, while click and long-click on the
        // view as a whole are turned off.
        mBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mBodyTextView.setAutoLinkMask(Linkify.WEB_URLS);
        mBodyTextView.setClickable(false);
        mBodyTextView.setLongClickable(false);
        mBodyTextView.setLinksClickable(true);
    }

    private void getDialogMessage(final int id) {
        switch (id) {
            case PP:
                String strTermsConditions = getResources().getString(R.string.sa_FMG_and_FMP);
                strPpFMGFMD = new SpannableStringBuilder();
                // On Korea models, the extra text gets a tappable bold span between its two
                // placeholders; other models get both parts as plain text.
                if (Utilities.isKoreaModel()) {
                    strPpFMGFMD.append(getString(R.string.global_legal_text_body_kor) + "\n\n");
                    String updatedText = getString(R.string.global_legal_text_extra_kor);
                    // Both placeholders are replaced with empty strings, so the text between them
                    // is all that is left to mark.
                    SpannableStringBuilder sb = new SpannableStringBuilder(String.format(updatedText, "", ""));
                    int start = updatedText.indexOf("%1$s");
                    // start is already correct in the formatted text, because nothing before %1$s
                    // changes; %2$s moves 4 characters left once the 4-character %1$s is removed.
                    // Example: "Read %1$sterms%2$s." gives start 5 and end 14 - 4 = 10, which
                    // spans "terms" in "Read terms.".
                    int end = updatedText.indexOf("%2$s") - 4;
                    sb = getSpannableText(sb, start, end, PP);
                    strPpFMGFMD.append(sb);
                } else {
                    strPpFMGFMD.append(getString(R.string.global_legal_text_body) + "\n\n");
                    strPpFMGFMD.append(getString(R.string.global_legal_text_extra));
                }
                break;
            case HERE:
                // The two anchor strings fill the format arguments; newlines then become <br>
                // because Html.fromHtml treats plain line breaks as ordinary whitespace.
                strPpHere = String.format(getString(R.string.tnc_here_detail),
                        "<a href=\"http://here.com/terms/service-terms\">http://here.com/terms/service-terms</a>",
                        "<a href=\"http://here.com/privacy/privacy-policy\">http://here.com/privacy/privacy-policy</a>");
                strPpHere = strPpHere.replaceAll("\n", "<br>");
                break;
            case ERROR_LOG:
                // Only the first part is followed by a blank line; the other parts are joined
                // directly.
                strPpErrorLog = getString(R.string.tnc_errorlog_010) + "\n\n"
                        + getString(R.string.tnc_errorlog_020) + getString(R.string.tnc_errorlog_030) + getString(R.string.tnc_errorlog_040);
                break;
            case EULA:
                // The licence text is concatenated from resource fragments in a fixed order; apart
                // from the blank line after the detail-12 part, any spacing must come from the
                // strings themselves.
                strGearEULA = getString(R.string.tnc_eula_010) + getString(R.string.tnc_eula_020);
                strGearEULA += getString(R.string.tnc_eula_detail_01) + getString(R.string.tnc_eula_detail_01_1)
                        + getString(R.string.tnc_eula_detail_01_2) + getString(R.string.tnc_eula_detail_01_3);
                strGearEULA += getString(R.string.tnc_eula_detail_02) + getString(R.string.tnc_eula_detail_03)
                        + getString(R.string.tnc_eula_detail_04) + getString(R.string.tnc_eula_detail_05_0)
                        + getString(R.string.tnc_eula_detail_05_1) + getString(R.string.tnc_eula_detail_05_2);
                strGearEULA += getString(R.string.tnc_eula_detail_06_0) + getString(R.string.tnc_eula_detail_06_1)
                        + getString(R.string.tnc_eula_detail_06_2) + getString(R.string.tnc_eula_detail_07_gdpr)
                        + getString(R.string.tnc_eula_detail_08_gdpr) + getString(R.string.tnc_eula_detail_09_gdpr)
                        + getString(R.string.tnc_eula_detail_10_gdpr) + getString(R.string.tnc_eula_detail_11_gdpr)
                        + getString(R.string.tnc_eula_detail_12_1);
                // Either isJapanModel returning true or an MCC equal to "440" selects the
                // alternate detail-12 fragment; both variants end with a blank line.
                if (HostManagerUtils.isJapanModel(mContext) || "440".equals(SharedCommonUtils.getMCC(mContext))) {
                    strGearEULA += getString(R.string.tnc_eula_detail_12_gdpr_jpn) + "\n\n";
                } else {
                    strGearEULA += getString(R.string.tnc_eula_detail_12_gdpr) + "\n\n";
                }
                strGearEULA += getString(R.string.tnc_eula_detail_13_gdpr)
                        + getString(R.string.tnc_eula_detail_13_1_gdpr)
                        + getString(R.string.tnc_eula_detail_14_gdpr)
                        + getString(R.string.tnc_eula_detail_15_gdpr)
                        + getString(R.string.tnc_eula_detail_16_gdpr);
                break;
        }
    }

    /**
     * Makes sb[start, end) tappable and bold, and a tap opens a fixed web page with ACTION_VIEW. A
     * negative or out-of-range index makes setSpan throw; the catch then returns sb without spans,
     * so the page still shows plain text.
     */
    private SpannableStringBuilder getSpannableText(SpannableStringBuilder sb, int start, int end, final int id) {
        try {
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View textView) {
                    Intent legalIntent = new Intent(Intent.ACTION_VIEW);
                    legalIntent.setData(Uri.parse("https://accounts.vendor.example/membership/terms/termscontentsbyservice/0"));
                    startActivity(legalIntent);
                }

                // Overriding updateDrawState replaces the default link look with the
                // eula_link_color colour and an underline.
                public void updateDrawState(TextPaint ds) {
                    doUpdateDrawState(ds);
                }
            };
            sb.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Typeface.NORMAL);
            return sb;
        } catch (Exception e) {
            e.printStackTrace();
            return sb;
        }
    }

    private void doUpdateDrawState(TextPaint tp) {
        tp.setColor(getResources().getColor(R.color.eula_link_color));
        tp.setUnderlineText(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set before onCreate runs; the checkbox listener reads it.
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
    }

    @Override
    public boolean onBackPressed() {
        android.util.Log.d(TAG, "onBackPressed()");
        // Pops this page when the back stack has an entry, and returns true even when nothing was
        // popped.
        if(getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
        return true;
    }
}
