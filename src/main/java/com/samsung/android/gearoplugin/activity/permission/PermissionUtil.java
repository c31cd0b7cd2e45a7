/*
 * Builds PermissionDialog instances for two system settings screens, notification listener access
 * and drawing over other apps, filling in localized title and body strings. The dialogs are
 * returned already built but not shown, so the caller decides when to show them.
 */
package com.samsung.android.gearoplugin.activity.permission;

import android.content.Context;
import android.provider.Settings;

import com.samsung.android.gearoplugin.R;

public class PermissionUtil {
    public static PermissionDialog getNotificationAccessDialog(Context context) {
        String localizedPluginName = context.getString(R.string.samsung_gear);
        // The localized plugin name is inserted into both the title and the body text.
        String title = context.getString(R.string.enable_notification_access, localizedPluginName);
        String body = context.getString(R.string.enable_notification_access_desc, localizedPluginName);
        PermissionDialog dialog = new PermissionDialog(context,
                title,
                body,
                Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        return dialog;
    }

    public static PermissionDialog getSystemAllowWindowDialog(Context context) {
        // Only the body is formatted with this name; the overlay title takes no arguments.
        String targetPackage = context.getString(R.string.appmanager_plugin_name);
        String title = context.getString(R.string.overlay_permission_title);
        String body = context.getString(R.string.overlay_permission_body, targetPackage);
        PermissionDialog dialog = new PermissionDialog(context,
                title,
                body,
                android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        return dialog;
    }
}
