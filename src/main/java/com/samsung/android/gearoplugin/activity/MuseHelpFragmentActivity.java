/*
 * Help screen fragment with three menu rows: my questions, FAQ and contact us. Each row logs a
 * usage event and opens a support web page in an external viewer. The page URI is built from the
 * first account of a fixed type, the country, language, app version, device model and OS version.
 * A static application Context is shared by the static helpers and filled lazily from several
 * entry points. The my-questions row is hidden when no such account exists. startUserManual opens
 * a model-specific manual, or a no-network dialog when offline.
 */
package com.samsung.android.gearoplugin.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.Locale;

public class MuseHelpFragmentActivity extends BaseFragment {

    private static String TAG = "MuseHelpFragmentActivity";
    private HostManagerInterface mHostManagerInterface;
    public static final String FEEDBACK_MY_QUESTION = "/ticket/searchTicketList.do";
    public static final String FEEDBACK_FAQ = "/faq/searchFaq.do";
    public static final String FEEDBACK_CONTACT_US = "/ticket/createQuestionTicket.do";
    /**
     * Single instance created lazily by getInstance(). The framework can still create and recreate
     * other instances of this fragment on its own.
     */
    public static MuseHelpFragmentActivity _instance;
    /**
     * Static so the static URI helpers can use it. It always holds the application context and is
     * filled on first need by getInstance, onCreate, makeUri or getSamsungAccountName.
     */
    private static Context mContext;
    private RelativeLayout menu_question;
    private View v_menu_question;
    /**
     * Row IDs wired up in onStart. The click handler compares each ID to pick the event code and
     * the target path.
     */
    private final int[] mMenu = { R.id.menu_myquestions, R.id.menu_faq, R.id.menu_contact_us };
    private String mDeviceId;
    private DeviceInfo mDeviceInfo = null;

    /**
     * Creates the instance on the first call. It also fills mContext if that is still null, even
     * when the instance already exists.
     */
    public static MuseHelpFragmentActivity getInstance() {
        Log.i(TAG, "getInstance");
        if (_instance == null) {
            _instance = new MuseHelpFragmentActivity();
        }
        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }
        return _instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_muse_help, container, false);
        return root;
    }

    /**
     * Runs on every start, so the click listeners are reattached and the row visibility is checked
     * again each time.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        setMenuClickListener(mMenu);
        decidedHelpVisibility();
        super.initActionBar(getString(R.string.menu_help));
    }

    /**
     * Only ever hides the rows. When an account exists, the rows keep the visibility set by the
     * layout, and this method never shows them again once hidden.
     */
    public void decidedHelpVisibility() {
        menu_question = (RelativeLayout) getActivity().findViewById(R.id.menu_myquestions);
        v_menu_question = getActivity().findViewById(R.id.MuseScreenDivider_menu_myquestions);
        Account muse_account = getSamsungAccountName();
        if (muse_account == null) {
            menu_question.setVisibility(View.GONE);
            v_menu_question.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }
    }

    private void setMenuClickListener(final int[] menuArray) {
        Log.i(TAG, "setMenuClickListener::menu");
        if ((menuArray != null) && menuArray.length != 0) {

            // item is final, so each anonymous listener captures its own row ID.
            for (final int item : menuArray) {
                getActivity().findViewById(item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "setMenuClickListener::" + item);
                        if (item == R.id.menu_myquestions) {
                            Log.i(TAG, "onClicked menu_my_questions");
                            new LoggerUtil.Builder(getActivity().getApplicationContext(), "M406").buildAndSend();
                            makeUri(FEEDBACK_MY_QUESTION);
                        } else if (item == R.id.menu_faq) {
                            Log.i(TAG, "onClicked menu_faq");
                            new LoggerUtil.Builder(getActivity().getApplicationContext(), "M405").buildAndSend();
                            makeUri(FEEDBACK_FAQ);
                        } else if (item == R.id.menu_contact_us) {
                            Log.i(TAG, "onClicked menu_contact_us");
                            new LoggerUtil.Builder(getActivity().getApplicationContext(), "M407").buildAndSend();
                            makeUri(FEEDBACK_CONTACT_US);
                        }
                    }
                });
            }
        } else {
            Log.i(TAG, "setMenuClickListener::menu is null. return.");
        }
    }

    /**
     * Does nothing when the wearable status is null. With connectivity, it opens the online manual
     * for the reported model number from the app context; that needs FLAG_ACTIVITY_NEW_TASK, and
     * any launch failure is only logged. Without connectivity, it shows an OK-only dialog whose
     * message text depends on isChinaModel().
     */
    public void startUserManual() {
        Log.i(TAG, "startUserManual");
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mDeviceInfo = mHostManagerInterface.getWearableStatus(mDeviceId);
        if (mDeviceInfo != null) {
            String modelNumber = mDeviceInfo.getModelNumber();
            Log.i(TAG, "device model number :: " + modelNumber);

            if (HostManagerUtils.getConnectivityStatus(mContext)) {
                Log.i(TAG, "Online Manual Access Success");
                Uri webpage = Uri.parse("http://www.samsung.com/m-manual/mod/" + modelNumber);
                Intent manual_intent = new Intent(Intent.ACTION_VIEW, webpage);
                manual_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(manual_intent);
                } catch (Exception e) {
                    Log.i(TAG, "user manual exception : " + e);
                }
            } else {
                CommonDialog no_network_connect = new CommonDialog(getActivity(), 1, 7, 1);
                no_network_connect.createDialog();
                no_network_connect.setTitle(mContext.getString(R.string.ss_no_network_connection));
                no_network_connect.setMessage(Utilities.isChinaModel() ? mContext.getString(R.string.ss_mobile_data_is_disabled) : mContext
                        .getString(R.string.ss_mobile_data_is_disabled2));

                no_network_connect.setOkBtnListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        no_network_connect.dismiss();
                        no_network_connect.cancel();
                    }
                });
                no_network_connect.show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            getActivity().onBackPressed();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs FLAG_ACTIVITY_NEW_TASK because it starts the activity from the application context.
     * Only ActivityNotFoundException is caught, so when no app can open the URI the click just
     * logs.
     */
    public static void makeUri(String directURL) {
        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }
        try {
            String ContactSamsung = makeMUSEUri(directURL);
            Intent contactMUSE = new Intent(Intent.ACTION_VIEW);
            contactMUSE.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contactMUSE.setData(Uri.parse(ContactSamsung));
            mContext.startActivity(contactMUSE);

        } catch (ActivityNotFoundException ex) {
            Log.i(TAG, "e");
        }
    }

    /**
     * Appends the query parameters in a fixed order, and Uri.Builder percent-encodes their values.
     * With no account, saccountID is empty. getSamsungAccountName runs first, and that call is
     * what fills a null mContext before getLanguage and getVersionNameForPackage read it.
     */
    public static String makeMUSEUri(String directURL) {
        Uri.Builder uriBuilder = new Uri.Builder();
        String samsungAccountName = "";
        Account account = getSamsungAccountName();
        if (account != null) {
            samsungAccountName = account.name;
        }
        String dvcOSVersion = getOsVersion();
        String dvcModelCd = getModelName();
        uriBuilder.scheme("https");
        uriBuilder.encodedAuthority("help.content.samsung.com");
        uriBuilder.appendPath("csweb");
        uriBuilder.appendPath("auth");
        uriBuilder.appendPath("gosupport.do");
        uriBuilder.appendQueryParameter("serviceCd", "sgear"); // S Gear service
        // code
        uriBuilder.appendQueryParameter("_common_country", getCountryISO());
        uriBuilder.appendQueryParameter("_common_lang", getLanguage());
        uriBuilder.appendQueryParameter("targetUrl", directURL);
        uriBuilder.appendQueryParameter("chnlCd", "ODC");
        uriBuilder.appendQueryParameter("saccountID", samsungAccountName);
        uriBuilder.appendQueryParameter("dvcModelCd", dvcModelCd);
        uriBuilder.appendQueryParameter("odcVersion", getVersionNameForPackage(mContext.getPackageName()));
        uriBuilder.appendQueryParameter("dvcOSVersion", dvcOSVersion);
        Log.i(TAG, uriBuilder.build().toString());
        return uriBuilder.build().toString();
    }

    /**
     * Picks the language tag format. zh locales go through the shared fallback helper and are
     * lowercased. en, fr, pt, es and ar keep the full locale string in lowercase, so en_US becomes
     * en_us. Any other locale keeps only its language code, so de_DE becomes de.
     */
    private static String getLanguage() {
        Locale mLocale = mContext.getResources().getConfiguration().locale;
        String lang = mLocale.toString();
        if (lang.startsWith("zh")) {
            lang = SharedCommonUtils.handleUnsupportableLocaleUpdate(mLocale).toString().toLowerCase();
        } else if (lang.startsWith("en") || lang.startsWith("fr") || lang.startsWith("pt") || lang.startsWith("es") || lang.startsWith("ar")) {
            lang = lang.toLowerCase();
        } else {
            lang = mLocale.getLanguage();
        }
        return lang;
    }

    /**
     * Returns false only when both the Wi-Fi and the mobile info exist and neither is connected.
     * If either lookup returns null, the result is true.
     */
    public boolean checkNetWorkState() {
        final ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifiConnection = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final NetworkInfo mobileConnection = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifiConnection != null && !wifiConnection.isConnected() && mobileConnection != null && !mobileConnection.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the package's versionName, or "NA" when the package is not found.
     */
    public static String getVersionNameForPackage(String pacakgeName) {
        String versionname = null;
        PackageInfo packageinfo = null;
        try {
            packageinfo = mContext.getPackageManager().getPackageInfo(pacakgeName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo != null) {
            versionname = packageinfo.versionName;
        } else {
            versionname = "NA";
        }
        return versionname;
    }

    /**
     * Goes through all accounts and returns the first whose type is com.osp.app.signin. It returns
     * null when no account matches or no AccountManager is available.
     */
    public static Account getSamsungAccountName() {
        Account samsungAccount = null;
        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }
        AccountManager manager = AccountManager.get(mContext);
        if (manager == null) {
            return null;
        }
        Account[] accounts = manager.getAccounts();
        if (accounts != null) {
            for (Account account : accounts) {
                if ("com.osp.app.signin".equals(account.type)) {
                    samsungAccount = account;
                    break;
                }
            }
        }
        return samsungAccount;
    }

    /**
     * Returns the system property only when it is exactly two characters long. Any other value,
     * and any failed read, gives an empty string.
     */
    public static String getCountryISO() {
        String strCountry = null;
        try {
            strCountry = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.countryiso_code");
            if ((strCountry != null) && (strCountry.length() == 2)) {
                return strCountry;
            }
        } catch (Exception e) {
            // Fall back to an empty country code.
        }
        strCountry = "";
        return strCountry;
    }

    /**
     * For example, release 10 gives "Android 10".
     */
    public static String getOsVersion() {
        String osVersion = null;
        StringBuilder version = new StringBuilder();
        String relese = Build.VERSION.RELEASE;
        version.append("Android ").append(relese);
        osVersion = version.toString();
        return osVersion;
    }

    /**
     * If the model contains the match text anywhere, the result drops the first match.length()+1 =
     * 8 characters and the last character. For example, a 12-character value keeps only indices 8
     * to 10.
     */
    public static String getModelName() {
        String model = Build.MODEL;
        String match = "SAMSUNG";
        if (model.contains(match)) {
            model = model.substring(match.length() + 1, model.length() - 1);
        }
        return model;
    }

}
