/*
 * Tells the user that installing from unknown sources is blocked, and reports back by broadcast
 * once the matter is settled. onCreate stores the file path, package name and app name from the
 * intent, registers a ContentObserver on the Secure INSTALL_NON_MARKET_APPS setting and builds the
 * dialog. The result broadcast carries those three values and then finishes the activity. It is
 * sent from the observer, from onResume once the dialog is gone, from the cancel button and when
 * no settings screen exists. On API 26 and later the per-app settings screen is started for a
 * result, and onActivityResult may launch the package installer on the stored path before the
 * following onResume reports. onDestroy undoes the observer registration made in onCreate.
 */
package com.samsung.android.gearoplugin.pm.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;

import androidx.annotation.RequiresApi;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.log.Log;

import java.io.File;

public class CompanionAppsInstallNotiActivity extends Activity {
    /**
     * These three hold this instance's request; they are read back when the result is broadcast
     * and when the install is retried.
     */
    private String mfilePath = null;
    private String mpackageName = null;
    private String mappName = null;
    private static final String TAG = CompanionAppsInstallNotiActivity.class.getSimpleName();
    private Context mContext = null;
    private CommonDialog commonDialog = null;

    /**
     * Reads the setting again on every change and broadcasts only when the value equals 1. If the
     * setting does not exist, the exception is printed and the flag stays false, so nothing is
     * sent and the activity stays open.
     */
    ContentObserver observer = new ContentObserver(new Handler())
    {
        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            Log.d(TAG,"onChange() -  ContentObserver observer call");
            boolean isNonPlayAppAllowed = false;
            try {
                isNonPlayAppAllowed = Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS) == 1;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "onChange :" + isNonPlayAppAllowed);

            if (isNonPlayAppAllowed) {
                 sendBroadcastResultIntent();
            }
        }

        // Returning true means changes made through this app's own resolver are delivered to
        // onChange as well.
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.d(TAG,"onCreate()");
        mContext = this;
        // A missing extra leaves its field null. Null values are passed through unchanged in the
        // broadcast, and a null path makes installProviderApk return false.
        mfilePath = getIntent().getStringExtra("filePath");
        mpackageName = getIntent().getStringExtra("packageName");
        mappName = getIntent().getStringExtra("appName");
        // The observer is registered on the Secure URI for this key, where onChange reads the
        // value from.
        Uri setting =  android.provider.Settings.Secure.getUriFor(Settings.Secure.INSTALL_NON_MARKET_APPS);
        getContentResolver().registerContentObserver(setting, false, observer);
        CompanionAppsInstallNotiPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"onResume()");
        // While the dialog is on screen, resuming sends nothing. Once a button has dismissed it,
        // for example before opening settings, the next resume reports the result and finishes.
        if (commonDialog == null || !commonDialog.isShowing()) {
            sendBroadcastResultIntent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy()");
        Log.d(TAG,"unregisterContentObserver");
        // Pairs with the registration in onCreate. Without it, the observer would keep receiving
        // changes after the activity is gone.
        getContentResolver().unregisterContentObserver(observer);
    }

    public void CompanionAppsInstallNotiPopup() {

        Log.d(TAG,"CompanionAppsInstallNotiPopup()");
        commonDialog = new CommonDialog(mContext, 1, 0, 3);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.install_blocked));
        commonDialog.setMessage(getString(R.string.install_blocked_content_text));
        commonDialog.setTextToOkBtn(getString(R.string.settings));
        // Touches outside the dialog do not close it, so the user has to choose Settings or
        // cancel.
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // From API 26 the permission to install unknown apps is granted per app. So
                    // the screen for this package is opened with "package:<own package name>" and
                    // request code 1234, which onActivityResult checks. Older versions open the
                    // general security settings instead, without waiting for a result.
                    if (Build.VERSION.SDK_INT >= 26) {
                        CompanionAppsInstallNotiActivity.this.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", CompanionAppsInstallNotiActivity.this.getPackageName()))), 1234);
                    } else {
                        final Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        CompanionAppsInstallNotiActivity.this.startActivity(intent);
                    }
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    commonDialog.dismiss();
                    sendBroadcastResultIntent();
                }finally{
                // The dialog is dismissed even if no settings screen exists. The result is then
                // broadcast by the following onResume, or at once if no screen was found.
                commonDialog.dismiss();
                }
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                sendBroadcastResultIntent();
            }
        });
    }

    /**
     * Returns false for a null or empty path, or for a path that is not an existing regular file.
     * For example, "" logs "apk path is empty." and returns false. Otherwise it starts the system
     * installer and returns true. From Android N a content URI from FileProvider with authority
     * "<package>.fileprovider" is used together with a read grant; earlier versions pass a file
     * URI with the APK MIME type.
     */
    public boolean installProviderApk(final String apkPath) {
        android.util.Log.d(TAG, "installProviderApk(" + apkPath + ")");

        if (apkPath == null || apkPath.isEmpty()) {
            if (apkPath == null) {
                android.util.Log.d(TAG, "apk path is null.");
            } else {
                android.util.Log.d(TAG, "apk path is empty.");
            }
            return false;
        }

        File apkFile = new File(apkPath);

        if (!apkFile.exists() || !apkFile.isFile()) {
            return false;
        }

        // Install the provider app.
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            Uri fileUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
            intent.setData(fileUri);
            // setFlags replaces all flags, so the installer intent carries only the read grant for
            // the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            Uri fileUri = Uri.fromFile(apkFile);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (mContext != null) {
            mContext.startActivity(intent);
            return true;
        } else {
            android.util.Log.d(TAG, "Context is null; can't send intent to install provider apk.");
            return false;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O )
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request started by the Settings button is handled. The install starts only if
        // the user came back with RESULT_OK and the package manager now reports that this app may
        // request installs. onActivityResult runs before onResume, so the installer is launched
        // before the resumed activity broadcasts and finishes.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    installProviderApk(mfilePath);
                }
            }
        }
    }
    /**
     * Reports under a fixed action so the listener can carry on with the same file, package and
     * app. Calling finish() here means every path that reports also closes this screen.
     */
    private void sendBroadcastResultIntent() {
         Intent unknownSourceResultIntent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists_device_result");
         unknownSourceResultIntent.putExtra("filePath", mfilePath);
         unknownSourceResultIntent.putExtra("packageName", mpackageName);
         unknownSourceResultIntent.putExtra("appName", mappName);
         sendBroadcast(unknownSourceResultIntent);
         finish();
    }
}
