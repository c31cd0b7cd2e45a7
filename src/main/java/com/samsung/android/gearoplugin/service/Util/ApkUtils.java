package com.samsung.android.gearoplugin.service.Util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.service.Log;
import com.samsung.android.gearoplugin.service.galaxyapps.AppType;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Samsung Pay (watch plug-in) apk helpers: start it, tell whether the plug-in must install it
 * itself, check a downloaded apk's signer and install it.
 */
public class ApkUtils {
    private static final String TAG = "ApkUtils";
    private static final String SAMSUNG_PAY_PACKAGE = "com.samsung.android.samsungpay.gear";

    /** Starts the Samsung Pay watch app; false when it is not installed or cannot be started. */
    public static boolean startSamsungPay(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(SAMSUNG_PAY_PACKAGE);
        if (intent == null) {
            Log.w(TAG, "startSamsungPay: not installed");
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "startSamsungPay: " + e);
            return false;
        }
    }

    /** Phones without the Galaxy Store (non-Samsung phones) get the apk from the plug-in itself. */
    public static boolean needSelfInstall(Context context) {
        boolean needSelfInstall = !SharedCommonUtils.isSamsungDevice();
        Log.d(TAG, "needSelfInstall: " + needSelfInstall);
        return needSelfInstall;
    }

    /**
     * True when the apk's signing certificate has the expected digest (the store's signature
     * value: the SHA-256 of the certificate, in hex).
     */
    public static boolean validateSignature(Context context, String apkPath, String signature, AppType appType) {
        if (TextUtils.isEmpty(apkPath) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "validateSignature: no apk or signature for " + appType);
            return false;
        }
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (packageInfo == null || packageInfo.signatures == null) {
            Log.e(TAG, "validateSignature: cannot read " + apkPath);
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Signature apkSignature : packageInfo.signatures) {
                if (toHex(digest.digest(apkSignature.toByteArray())).equalsIgnoreCase(signature.trim())) {
                    return true;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "validateSignature: " + e);
        }
        Log.e(TAG, "validateSignature: signature mismatch for " + appType);
        return false;
    }

    /**
     * Installs the apk through the package installer; the listener gets the result. Returns true,
     * as the installation goes on in the background.
     */
    public static boolean install(Context context, File apkFile, AppType appType, SpayPackageInstaller.Listener listener) {
        Log.i(TAG, "install: " + apkFile + " type " + appType);
        SpayPackageInstaller installer = new SpayPackageInstaller(context, apkFile);
        installer.addListener(listener);
        installer.installApk();
        return true;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }
}
