/*
 * Shows a dialog explaining that a permission is needed and offers a way to the app's system
 * settings. The static setArguments factory stores the permission both in the argument bundle and
 * in a static field. onCreateDialog prefers the bundle, resolves the permission's group label
 * through PackageManager and builds the message with two buttons. The positive button opens the
 * app details screen. The negative button closes the dialog and, only for the storage permission,
 * also finishes the host activity.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.samsung.accessory.goproviders.R;

public class SAVoiceRecorderPermissionDialogFragment extends DialogFragment {
    private static final String TAG = SAVoiceRecorderPermissionDialogFragment.class.getSimpleName();
    /**
     * The permission is held in a static field and also in the arguments bundle, from which it
     * is restored when the fragment is recreated.
     */
    private static String mPermission;

    /**
     * Use this factory instead of the constructor, so the permission is also in the arguments.
     * Each call overwrites the static copy, so dialogs built one after another see the last value
     * until each restores its own in onCreateDialog.
     */
    public static SAVoiceRecorderPermissionDialogFragment setArguments(String permission) {
        SAVoiceRecorderPermissionDialogFragment fragment =
                new SAVoiceRecorderPermissionDialogFragment();
        Bundle args = new Bundle();
        // The permission is kept in the bundle; mPermission is also set by this factory.
        args.putString("permission", permission);
        fragment.setArguments(args);
        mPermission = permission;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Bundle args = getArguments();
        // The bundle value replaces the static one, so a fragment rebuilt by the system shows its
        // own permission.
        if (args != null && args.containsKey("permission")) {
            mPermission = args.getString("permission");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Falls back to the raw permission string when no group label can be found.
        String group = getPermissionGroupName(activity, mPermission);

        String sb = activity.getString(R.string.permission_popup_app,
                activity.getString(R.string.voicerecorder_setting_app_name)) + "\n" + " - " + group;
        builder.setMessage(sb);

        builder.setPositiveButton(R.string.action_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "onClick ok - Go settings");
                // The dialog is dismissed before the settings screen starts. getActivity must
                // still be attached here, since its package name builds the URI.
                dismiss();
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    // NEW_TASK opens the settings screen as its own task, separate from the host
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "ActivityNotFoundException !", e);
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "onClick cancel");
                dismiss();
                // equals is called on the constant, so a null mPermission only fails the
                // comparison. The activity is finished only for the storage permission.
                if (SAVoiceRecorderUtils.STORAGE_PERMISSION.equals(mPermission)) {
                    Log.i(TAG, "Storage permission canceled ~~!!");
                    getActivity().finish();
                }
            }
        });

        return builder.create();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    /**
     * Looks up the permission, then its group, and returns the group's label. When the permission
     * is unknown, NameNotFoundException is caught and the permission name itself is returned.
     */
    private static String getPermissionGroupName(Context ctx, String permission) {
        PackageManager manager = ctx.getPackageManager();
        CharSequence groupLabel = permission;
        try {
            PermissionInfo info = manager.getPermissionInfo(permission, 0);
            if (info != null) {
                PermissionGroupInfo group = manager.getPermissionGroupInfo(info.group, 0);
                groupLabel = group.loadLabel(manager);
                Log.i(TAG, "getPermissionGroupName " + groupLabel.toString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return groupLabel.toString();
    }
}
