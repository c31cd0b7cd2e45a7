/*
 * Gathers static helpers for the card screens: model-specific preference names and the S Health
 * card hide flag, enabling and dimming of settings menu rows, backend, network and locale checks,
 * version comparison, and checks on per-device files. Several helpers build the same path under
 * the encryption context's files directory: the address path, then the device type folder, then a
 * file or folder name. The gesture check reads and parses `advanced_features.xml` from that
 * folder, while the settings check only tests whether a `settings` folder exists. The class holds
 * no mutable state, and no call order is needed between its methods.
 */
package com.samsung.android.gearoplugin.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout;
import com.samsung.android.gearoplugin.activity.setting.items.CardSingleMenuLayout;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.home.setting.Settings;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.watchface.presentation.activity.WatchFaceMainActivity;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public final class CardUtils {

    private static final String TAG = CardUtils.class.getSimpleName();
    /**
     * Opacity for enabled menu rows; disabled rows use 0.4 so they look dimmed but stay visible.
     */
    private static final float MENU_ENABLED_ALPHA_VALUE = 1;
    private static final float MENU_DISABLED_ALPHA_VALUE = 0.4f;
    private static final String CARDS_ORDER_PREF_NAME = "Cards_Order";
    private static final String SHEALTH_CARD_HIDE_PREF_NAME = "SHEALH_CARD_HIDE_PREF_NAME";
    private static final String SHEALTH_CARD_HIDE_PREF_KEY = "SHEALH_CARD_HIDE_PREF_KEY";
    public static final String HOME_TAB_FOLDER = "home_tab_folder";

    private CardUtils() {

    }

    /**
     * return Cards order Preference file name
     * @param context
     * @return
     */
    public static String getCardsOrderPrefName(Context context) {
        // The base name goes through `getModelSpecificPrefName`, so each model gets its own card
        // order preference file name.
        return HostManagerUtils.getModelSpecificPrefName(context, CARDS_ORDER_PREF_NAME);
    }

    /**
     * The method stores whether the card is hidden or visible on the user interface
     * @param context
     * @param hide   : Attribute to store the Card hide status.
     */
    public static void setSHealthCardHidePref(Context context, boolean hide) {
        // The file name is fixed but the key is model-specific, so one preference file holds a
        // separate hide flag for each model.
        String prefKey = HostManagerUtils.getModelSpecificPrefName(context, SHEALTH_CARD_HIDE_PREF_KEY);
        HostManagerUtils.setBooleanPrefWithFilename(context, SHEALTH_CARD_HIDE_PREF_NAME, prefKey, hide);
        Log.i(TAG, "setSHealthCardHidePref: prefKey: " + prefKey + ", hideVal: " + hide);
    }

    /**
     * The method returns whether the card is hidden or visible on the user interface
     * @param context
     * @return : Attribute to store the Card hide status.
     */
    public static boolean getSHealthCardHidePref(Context context) {
        String prefKey = HostManagerUtils.getModelSpecificPrefName(context, SHEALTH_CARD_HIDE_PREF_KEY);
        // Reads the same model-specific key that `setSHealthCardHidePref` writes; both must build
        // it the same way to share the value.
        boolean hideVal = HostManagerUtils.getBooleanPrefWithFilename(context, SHEALTH_CARD_HIDE_PREF_NAME, prefKey);
        Log.i(TAG, "getSHealthCardHidePref: prefKey: " + prefKey + ", hideVal: " + hideVal);
        return hideVal;
    }

    /**
     * menu tab changes color to a darkened version if the Menu tab is disabled
     * @param layout
     * @param bEnable
     * @param setting
     * @param context
     */
    public static void updateMenuStatus(RelativeLayout layout, boolean bEnable, Settings setting, Context context) {
        // `setting.name()` is called here for logging, so `setting` must be non-null or this
        // throws before the layout is changed; `context` is not read.
        Log.i(TAG, "layout :: " + layout + " bEnable: " + " " + bEnable + " setting: " + setting.name());
        layout.setEnabled(bEnable);
        // Alpha follows the enabled state so a disabled row looks dimmed as well as ignoring
        // input.
        setAlpha(layout, bEnable);
    }

    /**
     * Same behavior as the `RelativeLayout` overload, for the single-menu row type.
     */
    public static void updateMenuStatus(CardSingleMenuLayout layout, boolean bEnable, Settings setting, Context context) {
        Log.i(TAG, "layout :: " + layout + " bEnable: " + " " + bEnable + " setting: " + setting.name());
        layout.setEnabled(bEnable);
        setAlpha(layout, bEnable);
    }

    /**
     * Same behavior as the other overloads, for the double-text row type.
     */
    public static void updateMenuStatus(CardDoubleTextMenuLayout layout, boolean bEnable, Settings setting, Context context) {
        Log.i(TAG, "layout :: " + layout + " bEnable: " + " " + bEnable + " setting: " + setting.name());
        layout.setEnabled(bEnable);
        setAlpha(layout, bEnable);
    }

    private static void setAlpha(View view, boolean bEnable) {
        if (bEnable) {
            view.setAlpha(MENU_ENABLED_ALPHA_VALUE);
        } else {
            view.setAlpha(MENU_DISABLED_ALPHA_VALUE);
        }
    }

    public static boolean isBackendAvailable() {

        // The null check comes first so `IsAvailable()` is never called on a missing backend
        // object.
        return (BaseHostManagerInterface.getObject() != null) && BaseHostManagerInterface.getObject().IsAvailable();
    }

    public static boolean isJapanese(Context context) {
        // Uses the first locale of the current resource configuration, so this follows the app's
        // language, not the device region.
        String curLang = context.getResources().getConfiguration().locale.getLanguage();
        Log.i(TAG, "current Language : " + curLang);
        if (!TextUtils.isEmpty(curLang)) {
            // Only the language code is compared, so "ja" with any country still returns true.
            return "ja".equals(curLang);
        }
        return false;
    }

    public static boolean isNetworkAvailable(final Context context) {
        Log.i(TAG, "isNetworkAvailable: ");
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            Log.i(TAG, "isNetworkAvailable: cm null!");
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Only an active Wi-Fi or mobile connection counts; any other active network type, or no
        // active network, gives false.
        if ((networkInfo != null) && isMobileOrWifi(networkInfo)) {
            return true;
        } else {
            Log.i(TAG, "isNetworkAvailable: false");
            return false;
        }

    }

    private static boolean isMobileOrWifi(NetworkInfo networkInfo) {
        return (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                || (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /***
     * Shows a toast when network is not connected
     * @param context
     */
    public static void showNoNetworkToast(Context context) {
        if (context == null) {
            return;
        }
        try {
            // The cast throws unless `context` is a `WatchFaceMainActivity`; the catch below then
            // logs the error and no toast is shown.
            WatchFaceMainActivity handler = (WatchFaceMainActivity) context;
            Toast.makeText(context, R.string.banner_card_error_msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "showNoNetworkToast: error: ", e);
        }
    }

    /**
     * Fetches the version string kept by the host manager for this device; callers pass it to
     * `isOverTizen5point5`.
     */
    public static String getSettingVersion(String deviceId) {
        String xmlVersion = HostManagerInterface.getInstance().getXmlVersion(deviceId);
        Log.i(TAG, "getSettingVersion : " + xmlVersion);
        return xmlVersion;
    }

    /**
     * Parses "major.minor" and returns true for 5.5 or higher. For "5.5", major 5 and minor 5 give
     * true; for "4.9", false; for "6", major is set before the missing second token throws, so the
     * result is true.
     */
    public static boolean isOverTizen5point5(String xmlVersion) {
        boolean isOverTizen5point5 = false;
        int major = -1;
        int minor = -1;
        try {
            StringTokenizer tokens = new StringTokenizer(xmlVersion, ".");
            major = Integer.parseInt(tokens.nextToken());
            minor = Integer.parseInt(tokens.nextToken());

        } catch (Error | Exception e) {
            Log.w(TAG, "isOverTizen5point5" + e.getMessage());
        }
        if (major > 5 || (major == 5 && minor >= 5)) {
            isOverTizen5point5 = true;
        }
        return isOverTizen5point5;
    }

    /**
     * Returns false on every call; no device state is read.
     */
    public static boolean isNoblesse() {
        boolean isNoblesse = false;
        return isNoblesse;
    }

    /**
     * Returns true on every call; no device state is read.
     */
    public static boolean isRenaissance() {
        boolean isRenaissance = true;
        return isRenaissance;
    }

    /**
     * Returns false on every call; no device state is read.
     */
    public static boolean isGalileo() {
        boolean isGalileo = false;
        return isGalileo;
    }

    public static boolean isJapanModel(Context context) {
        try {
            // True if any one of the three sources reports a Japanese model or network; an
            // exception from any of them turns the whole result into false.
            boolean isJapanModel = (Utilities.isJPNModel() || isJapaneseMCC(context)
                    || HostManagerUtils.isJapanModel(context));
            return isJapanModel;
        } catch (Exception e) {
            Log.i(TAG, "isJapanModel: Error: " + e);
            return false;
        }
    }

    public static boolean isJapaneseMCC(Context context) {
        String mcc = SharedCommonUtils.getMCC(context);
        Log.i(TAG, "isJapaneseMCC: mcc: " + mcc);
        // Mobile country codes 440 and 441 are both treated as Japan.
        return "440".equals(mcc) || "441".equals(SharedCommonUtils.getMCC(context));
    }

    public static boolean isSupportGestures(Context context, String deviceId) {
        boolean is_support = false;
        // The device type names the per-device folder; if it is null, the model name stored in
        // preferences is used instead.
        String devicetype = HostManagerUtils.getDeviceType(deviceId);
        if (context != null) {
            String filename =
                    "bnr_wearableinfoforsamsungapps";
            SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(
                    filename,
                    Context.MODE_PRIVATE);
            if ((devicetype == null) && (sharedPreferences != null)) {
                devicetype = sharedPreferences.getString("MODELNAME", null);
            }
            // With no usable device type there is no folder to read, so the method returns false
            // without touching the file system.
            if (!TextUtils.isEmpty(devicetype)) {
                String homeTabFolderPath = FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath()
                        + File.separator + HostManagerUtils.getAddressPath(context, true) + devicetype
                        + File.separator + "advanced_features.xml";
                File xmlFile = new File(homeTabFolderPath);
                FileInputStream fileInputStream = null;
                Document doc = null;
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                try {
                    fileInputStream = new FileInputStream(xmlFile);
                    //load xml by using fileStream from device
                    final BufferedReader in = new BufferedReader(new InputStreamReader(
                            fileInputStream, StandardCharsets.UTF_8));
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    InputSource is = new InputSource(in);
                    // Any failure to open, read or parse the file leaves `doc` null, and the
                    // method then returns false.
                    doc = dBuilder.parse(is);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Only the file stream is closed; the reader wraps it and holds no other
                    // resource.
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (doc != null) {
                    doc.getDocumentElement().normalize();
                    Element gesturelist = (Element) doc
                            .getElementsByTagName("advancedFeatures").item(0);
                    // Any one of the three gesture tags is enough to report support.
                    if (hasTag(gesturelist, "smartGestureEasyMute") ||
                            hasTag(gesturelist, "smartGesturePhone") ||
                            hasTag(gesturelist, "smartGestureCamera")) {
                        is_support = true;
                    }
                }
            }
        }
        return is_support;
    }

    /**
     * Builds the same per-device path as `isSupportGestures` but ends at a `settings` folder and
     * only checks that it exists.
     */
    public static boolean isSettingsResourceExisted(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        // There is no fallback to the stored model name here, so a null device type becomes the
        // text "null" in the path.
        String mode = HostManagerUtils.getDeviceType(deviceId);
        String settingsDir = FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath()
                + File.separator + HostManagerUtils.getAddressPath(context, true) + mode
                + File.separator + "settings";
        File settingDir = new File(settingsDir);
        return settingDir.exists();
    }

    private static boolean hasTag(Element element, String tag) {
        try {
            // `item(0)` is null when the tag is missing, so the call on it throws and the catch
            // returns false; any tag found returns true because its node name is never empty.
            String nodeName = element.getElementsByTagName(tag).item(0).getNodeName();
            if (!TextUtils.isEmpty(nodeName))
                return true;
            else
                return false;
        } catch (Exception e) {
            Log.i(TAG, tag + " is not supported.");
        }
        return false;
    }
}
