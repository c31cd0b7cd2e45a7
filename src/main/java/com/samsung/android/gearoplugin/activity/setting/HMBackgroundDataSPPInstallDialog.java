/*
 * Dialog-style activity asking the user to install a push service package. onCreate builds the
 * dialog at once when the host manager interface is available, or queues a connection callback
 * that builds it after host manager initialisation. The OK button picks the first installed store
 * from a fixed list, opens the package's store page through it, records "true" under
 * request_install_spp and finishes. When no store is installed, a second dialog listing stores
 * replaces the first and finishes the activity when dismissed. Cancel records "false" and
 * finishes.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class HMBackgroundDataSPPInstallDialog extends Activity {
    private static final String TAG = "[PUSH]" + "HMBackgroundDataSPPInstallDialog";

    private CommonDialog commonDialog = null;

    private Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        mContext = this;
        // The no-title feature is requested in onCreate, before any content is set, as the window
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        BaseHostManagerInterface hmInt = BaseHostManagerInterface.getObject();
        // Either no interface object or an unavailable one takes the connect path; init then runs
        // only from the connection callback.
        if (hmInt == null || !hmInt.IsAvailable()) {
            connectHostManager();
        } else {
            init();
        }
    }

    private void init() {
        makeInstallSPPDialog();
        setFinishOnTouchOutside(false);
        // A transparent background with in-screen layout leaves only the dialog visible over what
        // lies beneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    private void connectHostManager() {
        // The callback is queued before init(this) so it is registered by the time the connection
        // completes.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                init();
            }
        },0);

        HostManagerInterface.getInstance().init(this);
    }

    private void requestSppInstallation(String installSource) {
        Log.d(TAG, "app_store " + installSource);
        // A null store means nothing is launched; the OK handler only calls this with a non-null
        // store.
        if (installSource == null) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store opens in a new task that replaces any existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.parse("market://details?id=com.sec.spp.push"));
        // Restricting the intent to the chosen store package means only that app may handle it; if
        // it cannot, the exception is logged and the dialog flow continues.
        intent.setPackage(installSource);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "startInstallViaIntent()", e);
        }
    }

    private String getTargetAppStorePkg() {
        // Array order is the search priority; the first installed entry wins and null is returned
        // when none is installed.
        String[] storePkg = {"com.android.vending", "com.qihoo.appstore", "com.baidu.appsearch", "com.tencent.android.qqdownloader" };
        for (int i = 0; i < storePkg.length; i++) {
            if (checkInstalledPackage(storePkg[i]))
                return storePkg[i];
        }
        return null;
    }

    private boolean checkInstalledPackage(String pkg) {
        try {
            // Lookup succeeds only for an installed package; NameNotFoundException maps to false.
            getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Cannot find a package name " + pkg);
            return false;
        }
        return true;
    }


    private void makeInstallMarketDialog() {
        commonDialog = new CommonDialog(mContext, 1, Gravity.NO_GRAVITY, 1);
        commonDialog.createDialog();
        // The store names are appended as a list after the localised message.
        final String subText = "\n - 360\n - Baidu\n - Tencent";
        final String fullMessage = getResources().getString(R.string.install_app_store_text) + subText;
        commonDialog.setTitle(getResources().getString(R.string.install_app_store_header));
        commonDialog.setMessage(fullMessage);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        // Closing this dialog in any way finishes the activity, so the second dialog ends the
        // screen.
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    public void makeInstallSPPDialog() {
        Log.d(TAG, "showDisableSamsungappsPopup()");
        commonDialog = new CommonDialog(mContext, 1, Gravity.NO_GRAVITY, 3);
        commonDialog.createDialog();
        final String SamsungPushService = getResources().getString(R.string.samsung_push_service);
        String fullMessage = getResources().getString(R.string.use_background_data_text_1) + "\n\n"
                + getResources().getString(R.string.use_background_data_text_2, SamsungPushService);
        commonDialog.setTitle(getResources().getString(R.string.use_background_data_header));
        commonDialog.setMessage(fullMessage);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOkBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The store is looked up at press time, so installs made while the dialog is open
                // are seen.
                final String store = getTargetAppStorePkg();
                if (store != null) {
                    requestSppInstallation(store);
                    // The install request is recorded only after the store page has been
                    // requested.
                    HostManagerInterface.getInstance().setPreferenceWithFilename(null,
                            "pushservice_pref_data", "request_install_spp", "true");
                    commonDialog.dismiss();
                    finish();
                    return;
                }
                // With no store, the activity is not finished here; the store-list dialog takes
                // over and finishes it on dismiss.
                commonDialog.dismiss();
                makeInstallMarketDialog();
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining records "false" under the same preference key before closing.
                HostManagerInterface.getInstance().setPreferenceWithFilename(null,
                        "pushservice_pref_data", "request_install_spp", "false");
                commonDialog.dismiss();
                finish();
            }
        });
    }
};
