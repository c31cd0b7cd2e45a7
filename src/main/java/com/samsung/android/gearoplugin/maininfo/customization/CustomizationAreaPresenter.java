/*
 * Decides what a tap on a customization entry does: it launches the apps, watch face or widgets
 * screen, or opens the quick panel once that device's settings files are on disk. When those files
 * are missing, it asks the view to show a waiting dialog and start a timeout, and it requests a
 * settings sync from the host manager. The view must call init before any click, because both the
 * click path and the resource check read the stored context and view.
 */
package com.samsung.android.gearoplugin.maininfo.customization;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.quicksettings.QuickPanelFragment;
import com.samsung.android.gearoplugin.activity.watchapps.HMWatchAppsFragment;
import com.samsung.android.gearoplugin.activity.widgets.HMWidgetsFragment;
import com.samsung.android.gearoplugin.maininfo.MainInfoAreaContract;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.presentation.activity.WatchFaceMainActivity;

import java.io.File;

public class CustomizationAreaPresenter implements MainInfoAreaContract.Presenter {
    private static final String TAG = "CustomizationAreaPresenter";
    /**
     * Set after the first sync request and never cleared, so each presenter instance sends at most
     * one request from the click path; later taps only reopen the wait dialog and restart the
     * timeout.
     */
    boolean isSendMessage = false;
    private Context mContext;
    private MainInfoAreaContract.View mView;

    public void init(Context context, MainInfoAreaContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * This presenter backs no list, so it supplies no adapter.
     */
    public RecyclerView.Adapter getAdapter() {
        return null;
    }

    public void handleItemClicked(View view) {
        switch (view.getId()) {
            case R.id.customization_apps_layout:
                Navigator.startSecondLvlFragment(this.mContext, HMWatchAppsFragment.class);
                return;
            case R.id.customization_watchface_layout:
                // Copies the support check for the currently selected device into the static
                // WatchfaceUtils flag before the activity starts; every tap overwrites the flag.
                if (WatchfaceUtils.isNewWatchfaceSupport(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()))) {
                    WatchfaceUtils.isNewWatchfaceSupport = true;
                } else {
                    WatchfaceUtils.isNewWatchfaceSupport = false;
                }
                Navigator.startSecondLvlActivity(this.mContext, WatchFaceMainActivity.class);
                return;
            case R.id.customization_widgets_layout:
                Navigator.startSecondLvlFragment(this.mContext, HMWidgetsFragment.class);
                return;
            // Any id not matched above, including the quick panel entry, ends up here.
            default:
                if (isResourceExisted()) {
                    Navigator.startActivityFromResult(this.mContext, QuickPanelFragment.class, null);
                    return;
                }
                // Quick panel resources are missing: request a full sync and wait for it
                MainInfoAreaContract.View areaView = this.mView;
                // With no view attached, the tap does nothing.
                if (areaView != null) {
                    areaView.startWaitingProgress();
                    this.mView.startTimeoutHandler();
                    if (!this.isSendMessage) {
                        HostManagerInterface.getInstance().settingSync(113, null, null, "fullsync");
                        this.isSendMessage = true;
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public boolean isResourceExisted() {
        String deviceType = HostManagerUtils.getDeviceType(HostManagerUtils.getCurrentDeviceID(this.mContext));
        String path = FileEncryptionUtils.getEncryptionContext(this.mContext).getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getAddressPath(this.mContext, true) + deviceType + File.separator + "settings";
        Log.i(TAG, "path  :" + path);
        File[] files = new File(path).listFiles();
        // listFiles yields null when the path is not a directory or cannot be read, so a missing
        // folder and an empty one both count as no resources.
        if (files == null || files.length <= 0) {
            Log.i(TAG, "isResourceExisted false");
            return false;
        }
        Log.i(TAG, "isResourceExisted true - file length : " + files.length);
        return true;
    }
}
