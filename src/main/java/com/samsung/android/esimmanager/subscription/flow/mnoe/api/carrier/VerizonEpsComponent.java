/*
 * Decides whether this package may use the carrier APIs by first asking the AVS content provider
 * whether the running package has been issued VZWEPS, and only then running the inherited
 * permission check. The provider lookup tries a primary URI and falls back to a second one only
 * when the first query returns no cursor. When VZWEPS is absent, the class sends an explicit
 * PACKAGE_ADDED broadcast to each listed receiver that is installed and reports false. A later
 * call then sees whatever the provider holds by that time.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api.carrier;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.esimmanager.EsimManagerHMConnection;
import com.samsung.android.esimmanager.subscription.flow.mnoe.EpsComponent;

public class VerizonEpsComponent extends EpsComponent {
    private static final String TAG = "MNOE";

    /**
     * Receivers that get the fetch request; each one is looked up before sending, so a receiver
     * whose package is not installed is skipped rather than targeted.
     */
    private final ComponentName[] PACKAGE_ADDED_RECEIVERS = {
            new ComponentName("com.verizon.mips.services", "com.verizon.vzwavs.WakeupReceiver"),
            new ComponentName("com.verizon.mips.services", "com.verizon.vzwavs.receiver.AVSBaseReceiver"),
            new ComponentName("com.verizon.loginengine.unbranded", "com.verizon.vzwavs.AVSSystemReceiver")
    };

    public VerizonEpsComponent(String packageName, String min) {
        super(packageName, min);
    }

    public VerizonEpsComponent(String packageName, String min, String... permissions) {
        super(packageName, min, permissions);
    }

    /**
     * Overrides EpsComponent areAllRequiredPermissionsGranted method.
     * Overriding is needed to check whether AVS has granted VZWEPS permission to the application or not.
     */
    @Override
    public boolean areAllRequiredPermissionsGranted(Context context) {

        // Check the AVS content provider to see if the application is granted VZWEPS permission.
        if (!isEPSPermissionFetchedForPackage(context)) {

            // Send broadcast (PACKAGE_ADDED) to the available AVS receivers to request the VZWEPS permission.
            triggerAVSToFetchPermission(context);
            // The broadcast is handled asynchronously, so this call reports false even when the
            // fetch succeeds; only a later call can see the granted permission.
            return false;
        } else {
            // VZWEPS is granted, execute standard method to check if all permissions are granted.
            return super.areAllRequiredPermissionsGranted(context);
        }
    }

    /**
     * In this method we check if EPS permissions are fetched
     * by AVS
     *
     * @return true if permissions are fetched false otherwise
     */
    private boolean isEPSPermissionFetchedForPackage(Context context) {

        String servicePackage = context.getPackageName();
        // With no package name there is nothing to use as the query selection, so the check fails
        // without touching either provider.
        if (TextUtils.isEmpty(servicePackage)) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "isEPSPermissionFetchedForPackage: package: " + servicePackage + "is " + "empty");
            return false;
        }

        ContentResolver contentResolver = context.getContentResolver();

        // Get the issued permission from the AVS content provider, falling back to the second provider.
        Cursor cursor = null;
        Uri uri = Uri.parse("content://com.verizon.vzwavs.provider/apis");
        // The package name is passed as the selection string with no projection, so which rows
        // come back is decided entirely by the provider.
        cursor = contentResolver.query(uri, null, servicePackage, null, null);
        // The fallback URI is tried only when the first query yields no cursor; a cursor with zero
        // rows from the first provider is not retried against the second.
        if (cursor == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "isEPSPermissionFetchedForPackage: quering new AVS URI");
            uri = Uri.parse("content://com.verizon.vzwavs.mvs.provider/apis");
            cursor = contentResolver.query(uri, null, servicePackage, null, null);
        }

        if (cursor == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "isEPSPermissionFetchedForPackage: cursor is null");
            return false;
        }
        if (cursor.getCount() == 0) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "isEPSPermissionFetchedForPackage: cursor count is 0");
            // The cursor is closed before this early return, because the shared close further down
            // is never reached on this path.
            cursor.close();
            return false;
        }

        boolean result = false;
        if (cursor.moveToFirst()) {
            // Only the first column of the first row is read, and any occurrence of VZWEPS counts:
            // for example "ABC,VZWEPS" gives true and "ABC" gives false.
            String permission = cursor.getString(0);
            result = permission.contains("VZWEPS");
            EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "isEPSPermissionFetchedForPackage: result " + result + ", apis " + permission);
        }
        // Closed on both the moved and the not-moved paths; if moveToFirst fails, result stays
        // false.
        cursor.close();
        return result;
    }

    private void triggerAVSToFetchPermission(Context context) {
        for (ComponentName component : PACKAGE_ADDED_RECEIVERS) {
            // Every listed receiver that is present gets its own broadcast, so zero to three
            // broadcasts may go out per call.
            if (isComponentAvailable(context, component)) {
                sendFetchPermissionBroadcast(context, component);
            }
        }
    }

    private boolean isComponentAvailable(Context context, ComponentName component) {
        try {
            // getReceiverInfo throws NameNotFoundException for an unknown component, and that
            // exception is what turns into false here.
            context.getPackageManager().getReceiverInfo(component, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void sendFetchPermissionBroadcast(Context context, ComponentName component) {
        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Send Broadcast to MVS component " + component.getPackageName() + "/"
                + component.getClassName());
        final String packageName = context.getPackageName();
        // The package is carried both as a package: URI and as an extra, and setClassName makes
        // the intent explicit, so only the named receiver gets it.
        final Intent intent = new Intent("PACKAGE_ADDED", Uri.fromParts("package", packageName, null));
        intent.putExtra("package", packageName);
        intent.setClassName(component.getPackageName(), component.getClassName());
        context.sendBroadcast(intent);
    }

}
