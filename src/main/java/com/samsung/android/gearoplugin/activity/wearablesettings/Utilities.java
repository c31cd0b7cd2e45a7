package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.DeviceInfo;

import java.util.HashMap;

/**
 * Helpers of the wearable settings screens: feature flags of the watch and of this phone as the
 * host manager reports them, the phone's sales code and region, installed package details and
 * contact avatars.
 */
public class Utilities {
    private static final String TAG = Utilities.class.getSimpleName();

    private static final String EMAIL_PACKAGE = "com.samsung.android.email.provider";
    private static final String EMAIL_PACKAGE_OLD = "com.android.email";
    private static final int FLAGS_NOTIFY_NEW_MAIL = 1;

    private static final int[] CIRCLE_PRESET_IMAGES = {
            R.drawable.contact_circle_preset_1, R.drawable.contact_circle_preset_2,
            R.drawable.contact_circle_preset_3, R.drawable.contact_circle_preset_4,
            R.drawable.contact_circle_preset_5
    };
    private static final int[] CIRCLE_PRESET_COLORS = {
            0xFF5C9DE2, 0xFF6BBF59, 0xFFE2A03F, 0xFFD9625B, 0xFF9A74D0
    };

    /** The watch's value of a feature, or null when the watch or the feature is unknown. */
    public static String getSupportFeatureWearable(String deviceID, String feature) {
        return getFeature(HostManagerInterface.getInstance().getWearableStatus(deviceID), feature);
    }

    /** A watch feature counts as supported only when its value is "true". */
    public static boolean isSupportFeatureWearable(String deviceID, String feature) {
        boolean ret = "true".equalsIgnoreCase(getSupportFeatureWearable(deviceID, feature));
        Log.d(TAG, "isSupportFeatureWearable() feature=[" + feature + "] ret=" + ret);
        return ret;
    }

    /** Glympse is a feature the watch names with a value other than "true" when it has it. */
    public static boolean isSupportFeatureWearableGlympse(String deviceID, String feature) {
        String value = getSupportFeatureWearable(deviceID, feature);
        return !TextUtils.isEmpty(value) && !"false".equalsIgnoreCase(value);
    }

    /** This phone's value of a feature, as the host manager reports it for the device. */
    public static String getSupportFeatureHost(String deviceID, String feature) {
        return getFeature(HostManagerInterface.getInstance().getHostStatus(), feature);
    }

    public static boolean isSupportFeatureHost(String feature) {
        return "true".equalsIgnoreCase(getFeature(HostManagerInterface.getInstance().getHostStatus(), feature));
    }

    private static String getFeature(DeviceInfo deviceInfo, String feature) {
        String value = null;
        if (deviceInfo != null) {
            HashMap<String, String> features = deviceInfo.getDeviceFeature();
            if (features != null) {
                value = features.get(feature);
            }
        }
        return value;
    }

    /** The watch reports its power saving state; state 2 is the ultra power saving mode. */
    public static boolean isUltraPowerSavingMode(String deviceID) {
        String state = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceID,
                "bnr_hm_shared_preference", "ups_mode_status_pref");
        if (TextUtils.isEmpty(state)) {
            state = HostManagerApplication.getAppContext()
                    .getSharedPreferences("bnr_hm_shared_preference", 0).getString("ups_mode_status_pref", "0");
        }
        return "2".equals(state);
    }

    public static String getSalesCode() {
        String salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
        return salesCode == null ? "" : salesCode;
    }

    private static boolean isSalesCodeIn(String... codes) {
        String salesCode = getSalesCode();
        for (String code : codes) {
            if (code.equalsIgnoreCase(salesCode)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isChinaModel() {
        return isSalesCodeIn("CHC", "CHM", "CHU", "CTC", "CHN", "CHZ", "BRI", "TGY");
    }

    public static boolean isUSModel() {
        return isSalesCodeIn("ACG", "AIO", "ATT", "CRI", "LRA", "SPR", "TFN", "TMB", "USC", "VMU", "VZW", "XAR",
                "XAS", "BST");
    }

    public static boolean isCanadaModel() {
        return isSalesCodeIn("BMC", "BWA", "CHR", "ESK", "FMC", "GLW", "KDO", "MCT", "MTA", "PCM", "PMB", "RWC",
                "SOL", "SPC", "TLS", "VMC", "VTR", "XAC");
    }

    public static boolean isKoreaModel() {
        return isSalesCodeIn("K01", "KOO", "SKC", "SKO", "KTC", "KTO", "LUC", "LUO");
    }

    public static boolean isSKTModel() {
        return isSalesCodeIn("SKC", "SKO");
    }

    public static boolean isJPNModel() {
        return isSalesCodeIn("XJP", "DCM", "KDI", "SBM");
    }

    /** Display models in shops carry their own sales code. */
    public static boolean isLDUModel() {
        return isSalesCodeIn("PAP", "FOP", "LDU");
    }

    public static boolean isTablet() {
        Context context = HostManagerApplication.getAppContext();
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The "show button shapes" accessibility setting. */
    public static boolean isAccessibilityShowMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "show_button_background", 0) == 1;
    }

    public static boolean isMyAppsInSettingSupport() {
        return GlobalConst.FEATURE_GEAR3MR_MYAPPS_IN_SETTING;
    }

    public static void enableStatusBarOpenByNotification(Window window) {
        WindowManagerFactory.get().enableStatusBarOpenByNotification(window);
    }

    /** The installed version code as text, or "" when the package is not installed. */
    public static String getpackageVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    /** The installed version name, or "" when the package is not installed. */
    public static String getpackageVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getPackageInfo() not installed : " + packageName);
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /** The package's label, or the package name when it is not installed. */
    public static String getPackageDisplayName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public static void openAppSettings(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The email app moved to a new package; the old one is used only when the new one is absent. */
    public static boolean isEmailPackageNameChanged(Context context) {
        return isPackageInstalled(context, EMAIL_PACKAGE);
    }

    private static String getEmailPackage(Context context) {
        return isEmailPackageNameChanged(context) ? EMAIL_PACKAGE : EMAIL_PACKAGE_OLD;
    }

    /** Per-account notification settings are the email app's; it must be installed to open them. */
    public static boolean isSupportEmailAcoountSetting(Context context) {
        return isPackageInstalled(context, getEmailPackage(context));
    }

    /** The email app's notification settings screen. */
    public static Intent getIntentForEmailAccountSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getEmailPackage(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The email app's notifications as a whole are on while the app is installed and enabled. */
    public static boolean isEmailAccountMainNotificationOn(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(getEmailPackage(context), 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Accounts whose new-mail notification (bit 0 of the account's flags) is turned off in the email
     * app, read from its account table; 0 when the table cannot be read.
     */
    public static int getNotSelectedEmailAcoountCount(Context context) {
        String authority = isEmailPackageNameChanged(context) ? EMAIL_PACKAGE : EMAIL_PACKAGE_OLD + ".provider";
        int count = 0;
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + authority + "/account"),
                new String[]{"flags"}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if ((cursor.getInt(0) & FLAGS_NOTIFY_NEW_MAIL) == 0) {
                    count++;
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getNotSelectedEmailAcoountCount() " + e);
        }
        return count;
    }

    /** One of the preset avatar backgrounds, the same one every time for a contact. */
    public static int getCirclePresetImage(long contactId, String name) {
        int index = (int) (Math.abs(contactId != 0 ? contactId : (name == null ? 0 : name.hashCode())) % CIRCLE_PRESET_IMAGES.length);
        return CIRCLE_PRESET_IMAGES[index];
    }

    /**
     * A round avatar for one person: the given image cut to a circle, or, without an image, a
     * preset colour circle with the first letter of the name.
     */
    public static Bitmap getCircleProfileImageBitmapForOnePerson(Context context, int drawableId, String name, int count) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.contact_circle_profile_image_size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Drawable drawable = drawableId != 0 ? ContextCompat.getDrawable(context, drawableId) : null;
        if (drawable != null) {
            Bitmap source = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, size, size);
            drawable.draw(new Canvas(source));
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        } else {
            int index = Math.abs(name == null ? 0 : name.hashCode()) % CIRCLE_PRESET_COLORS.length;
            paint.setColor(CIRCLE_PRESET_COLORS[index]);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        }
        if (drawable == null && !TextUtils.isEmpty(name)) {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(size / 2f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            String initial = name.substring(0, 1).toUpperCase();
            float y = size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(initial, size / 2f, y, textPaint);
        }
        return result;
    }
}
