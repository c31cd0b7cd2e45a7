/*
 * Binds one app row on a detail screen, reusing the views of AppListViewHolder but applying its
 * own rules. The switch shows as checked only when the phone's settings allow the app's
 * notifications and the app is marked. A subtitle joins the workspace text and a blocked-on-phone
 * notice. When notifications are blocked on the phone, the icon is desaturated, the title is
 * dimmed and the switch is hidden and disabled.
 */
package com.samsung.android.gearoplugin.activity.notification.common.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.util.ArrayList;

public class AppDetailViewHolder extends AppListViewHolder {
    private static final String TAG = "AppDetailViewHolder";

    public AppDetailViewHolder(@NonNull Context context, @NonNull View itemView) {
        super(context, itemView);

        // The detail row never shows the divider next to the switch.
        itemView.findViewById(R.id.switch_divider).setVisibility(View.GONE);
    }

    @Override
    public void setContents(AppData data) {
        final NotificationApp app = data.getApp().getAppData();
        final boolean isAppNotificationEnabled = Utils.isNotificationEnabledFromSettings(context, app);

        titleTextView.setText(data.getLabel());
        // jumpDrawablesToCurrentState skips the toggle animation, so a rebound row shows its state
        // at once.
        appSwitch.setChecked(isAppNotificationEnabled && data.getMark());
        appSwitch.jumpDrawablesToCurrentState();

        String resultDescriptions = makeDescriptions(data, isAppNotificationEnabled);
        if (!TextUtils.isEmpty(resultDescriptions)) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(resultDescriptions);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        if (data.isWatchApp()) {
            setWatchAppIconDrawable(app);
        } else {
            // The second argument is true only for user ids above 0.
            setIconDrawable(app, app.getUserId() > 0);
        }

        // set disabled views
        setViewEnable(isAppNotificationEnabled);
    }

    /**
     * Joins the non-empty parts with ", "; with a workspace name and blocked notifications the
     * result is "<workspace text>, <blocked text>", and with neither it is empty, which hides the
     * subtitle.
     */
    private String makeDescriptions(AppData data, boolean isAppNotificationEnabled) {
        ArrayList<String> descriptions = new ArrayList<>();
        String workspaceName = getWorkspaceName(data);

        if (!TextUtils.isEmpty(workspaceName)) {
            descriptions.add(workspaceName);
        }

        if (!isAppNotificationEnabled) {
            descriptions.add(context.getString(R.string.blocked_on_phone));
        }

        StringBuilder resultDescriptions = new StringBuilder();
        if (descriptions.size() > 0) {
            for (int i = 0; i < descriptions.size(); i++) {
                if (i == 0) {
                    resultDescriptions.append(descriptions.get(i));
                } else {
                    resultDescriptions.append(", ");
                    resultDescriptions.append(descriptions.get(i));
                }
            }
        }
        return resultDescriptions.toString();
    }

    /**
     * Returns the installed_workspace_description string formatted with the app's workspace name,
     * or null when there is no name, so makeDescriptions skips it.
     */
    private String getWorkspaceName(AppData data) {
        String workspaceName = data.getApp().getWorkspaceName(context);
        if (!TextUtils.isEmpty(workspaceName)) {
            NSLog.v(TAG, "getWorkspaceName", "userId: " + data.getApp().getAppData().getUserId() +
                    ", workSpaceName: " + workspaceName);
            return context.getString(R.string.installed_workspace_description, workspaceName);
        }
        return null;
    }

    /**
     * Unlike the list row, the switch is hidden and not just disabled, and the container stops
     * taking clicks when notifications are blocked on the phone.
     */
    private void setViewEnable(boolean isAppNotificationEnabled) {
        setIconImageEnabled(isAppNotificationEnabled);
        setTitleTextEnabled(isAppNotificationEnabled);
        appSwitch.setVisibility(isAppNotificationEnabled ? View.VISIBLE : View.GONE);
        appSwitch.setEnabled(isAppNotificationEnabled);
        container.setEnabled(isAppNotificationEnabled);
    }
}
