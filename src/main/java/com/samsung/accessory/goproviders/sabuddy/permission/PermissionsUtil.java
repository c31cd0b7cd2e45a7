/*
 * Builds and shows a dialog that lists, by permission group label, the permissions the user must
 * enable in system settings, and opens the app's details settings screen on request.
 * getPermissionGroupString turns each permission into its group's label,
 * showReqeustPermissionPopup joins those labels under a message chosen by request code, and the
 * positive button calls startPermissionSettingActivity. That launch carries a request code that
 * RequestPermissionsActivityBase.onActivityResult checks to recheck permissions when the user
 * comes back.
 */
package com.samsung.accessory.goproviders.sabuddy.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.samsung.accessory.goproviders.R;

import java.util.ArrayList;

public class PermissionsUtil {

    private static final String TAG = "RuntimePermissions - PermissionsUtil";

    /**
     * Request code meaning the permissions are needed by the whole app rather than by one
     * function; it picks the app-wide message text.
     */
    public static final int REQUEST_FOR_APP = 0;
    public static final String CONTACTS = "android.permission.READ_CONTACTS";

    /**
     * Maps a permission to its group through PackageManager, then reads the group's label
     * resource; returns null when there is no package manager or the permission or group name is
     * not found.
     */
    public static String getPermissionGroupString(Context context, String permissionString) {
        String permissionGroupString = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return null;
            }
            PermissionInfo permissionInfo = pm.getPermissionInfo(permissionString, PackageManager.GET_PERMISSIONS);
            PermissionGroupInfo groupInfo  = pm.getPermissionGroupInfo(permissionInfo.group, PackageManager.GET_PERMISSIONS);
            permissionGroupString  = context.getResources().getString(groupInfo.labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissionGroupString;
    }

    public static AlertDialog showReqeustPermissionPopup(
            final Activity activity,
            final int requestCode,
            String functionOrAppName,
            ArrayList<String> permissions,
            final boolean finishActivityWhenCancel) {

        StringBuilder permissionBuilder = new StringBuilder();
        for(String permission : permissions) {
            // Each permission adds one line "\n-Label"; a failed lookup returns null, which string
            // concatenation renders as "-null".
            permissionBuilder.append("\n-" + getPermissionGroupString(activity, permission));
        }
        String functionString;
        // REQUEST_FOR_APP (0) selects the app message and any other code the function message;
        // both take functionOrAppName as the format argument and end with the label list.
        if (REQUEST_FOR_APP == requestCode) {
            functionString = activity.getString(R.string.permission_popup_app, functionOrAppName) + permissionBuilder.toString();
        } else {
            functionString = activity.getString(R.string.permission_popup_function, functionOrAppName) + permissionBuilder.toString();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(functionString);
        // Cancel button and the cancel listener below both finish the activity only when
        // finishActivityWhenCancel is set, so back-press and Cancel behave the same.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(finishActivityWhenCancel) {
                            activity.finish();
                        }
                    }
        });
        builder.setPositiveButton(R.string.action_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionsUtil.startPermissionSettingActivity(activity);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(finishActivityWhenCancel) {
                    activity.finish();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        // Touching outside must not dismiss the dialog; only the two buttons or back can.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        return alertDialog;
    }

    /**
     * Opens the settings details screen for this app's package; startActivityForResult uses the 99
     * code so the base activity can tell this return apart, and a missing handler is only logged.
     */
    private static void startPermissionSettingActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        try{
            activity.startActivityForResult(intent, RequestPermissionsActivityBase.ACTIVITY_FLAG_REQUEST_PERMISSION_SETTING_RESULT_CODE);
        }catch(ActivityNotFoundException e) {
            Log.w(TAG, "No app can handle android.intent.action.MANAGE_APP_PERMISSIONS");
        }
    }

}
