/*
 * Takes a snapshot of build and hardware properties from android.os.Build when onInit runs with a
 * Context, and also the telephony device ID if READ_PHONE_STATE is granted. It then logs the
 * snapshot through toString. Only onInit fills the fields, so toString called before it, or after
 * its early return, shows null for every string and 0 for version_SDK_INT and time. No getters are
 * shown, so toString is the only way the values leave the object.
 */
package com.att.halox.common.utils.inits;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.conf.ReleaseID;
import com.att.halox.common.utils.LogUtils;
import com.dalvarel.itool.listener.T.TInitializer;

/**
 * The TInitializer type argument is Context, so whatever invokes onInit supplies the Context used
 * for the permission check and the system service lookup.
 */
public class DeviceStatistic implements TInitializer<Context> {
    private String manufacturer;
    private String hardware;

    private String bootloader;

    private String brand;

    private String fingerprint;

    private String host;

    private String id;
    private String model;
    private String product;

    private String serial;

    private String display;

    private int version_SDK_INT;
    private String board;
    private String cpu_ABI;
    private String cpu_ABI2;
    private String device;
    private String radio;
    private String tags;
    private long time;
    private String type;
    private String user;
    private String version_CODENAME;
    private String version_RELEASE;
    private String version_INCREMENTAL;
    private String version_SDK;
    /**
     * Stays null when the permission is denied or the lookup throws SecurityException.
     */
    private String imei;

    @Override
    public void onInit(Context t) {
        // Returns before reading Build or the Context, which leaves every field at its default.
        // Calling equals on the constant side avoids a NullPointerException when make_Release is
        // null.
        if (ReleaseID.PC.equals(SdkConfiguration.make_Release)) {
            return;
        }

        manufacturer = Build.MANUFACTURER;
        hardware = Build.HARDWARE;
        bootloader = Build.BOOTLOADER;
        brand = Build.BRAND;
        fingerprint = Build.FINGERPRINT;
        host = Build.HOST;
        id = Build.ID;
        model = Build.MODEL;
        product = Build.PRODUCT;
        serial = Build.SERIAL;
        display = Build.DISPLAY;
        version_SDK_INT = Build.VERSION.SDK_INT;

        board = Build.BOARD;
        cpu_ABI = Build.CPU_ABI;
        cpu_ABI2 = Build.CPU_ABI2;
        device = Build.DEVICE;
        radio = Build.RADIO;
        tags = Build.TAGS;
        time = Build.TIME;
        type = Build.TYPE;
        user = Build.USER;
        version_CODENAME = Build.VERSION.CODENAME;
        version_RELEASE = Build.VERSION.RELEASE;
        version_INCREMENTAL = Build.VERSION.INCREMENTAL;
        version_SDK = Build.VERSION.SDK;


        // Checks the permission before getDeviceId is attempted. The catch below still maps a
        // SecurityException to a null imei instead of letting it escape onInit.
        if (ActivityCompat.checkSelfPermission(t, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                imei = ((TelephonyManager) t.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                imei = null;
            }
        }
        // Logs the complete snapshot under the tag "DeviceStatistic", and only after every field,
        // imei included, has been assigned.
        LogUtils.d("DeviceStatistic", toString());
    }

    @Override
    public String toString() {
        // Lists device right after brand, not in declaration order. String concatenation prints
        // any null field as the text "null".
        return "DeviceStatistic{" +
                "manufacturer=" + manufacturer +
                ", hardware=" + hardware +
                ", bootloader=" + bootloader +
                ", brand=" + brand +
                ", device=" + device +
                ", fingerprint=" + fingerprint +
                ", host=" + host +
                ", id=" + id +
                ", model=" + model +
                ", product=" + product +
                ", serial=" + serial +
                ", display=" + display +
                ", version_SDK_INT=" + version_SDK_INT +
                ", board=" + board +
                ", cpu_ABI=" + cpu_ABI +
                ", cpu_ABI2=" + cpu_ABI2 +
                ", radio=" + radio +
                ", tags=" + tags +
                ", time=" + time +
                ", type=" + type +
                ", user=" + user +
                ", version_CODENAME=" + version_CODENAME +
                ", version_RELEASE=" + version_RELEASE +
                ", version_INCREMENTAL=" + version_INCREMENTAL +
                ", version_SDK=" + version_SDK +
                ", imei=" + imei +
                '}';
    }
}
