/*
 * Shows a confirmation screen that, on OK, asks the system to uninstall any installed helper
 * package and then this app itself, one system dialog at a time. The click handler builds the
 * package list with this app's package last. When something precedes it, the handler registers a
 * static receiver on the application context. Each matching removal broadcast pops the head of the
 * list and launches the next uninstall through requestSystemToUninstall. The receiver unregisters
 * itself once only this app remains, or after two minutes without a matching removal.
 */
package com.samsung.android.gearoplugin.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;

public class TUHMUinstallActivity extends Activity {

    private static final String TAG = TUHMUinstallActivity.class.getSimpleName();
    private TextView buttonOk;
    private TextView buttonLeft;
    /**
     * Packages to remove before this app. Each one is included only if it is installed when OK is
     * pressed.
     */
    private static final String[] PACKAGES = new String[]{"com.samsung.accessory.safiletransfer"};

    /**
     * Static and registered on the application context, so it holds no reference to the activity
     * and keeps working after the activity finishes. packageList is shared with the click handler
     * and consumed from the front.
     */
    private static class PackageBroadcastReceiver extends BroadcastReceiver {
        Handler timeoutHandler;
        ArrayList<String> packageList;
        private static final int UNREGISTER_RECEIVER = 5678;

        public PackageBroadcastReceiver(ArrayList<String> packageList) {
            this.packageList = packageList;
            timeoutHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == UNREGISTER_RECEIVER) {
                        Log.i(TAG, " timeout happened unregister receiver");
                        HostManagerApplication.getAppContext().unregisterReceiver(PackageBroadcastReceiver.this);
                        // A null handler marks the receiver as already unregistered, so the
                        // timeout is not re-armed.
                        timeoutHandler = null;
                    }
                }
            };
            // 2 * 60 * 1000 = 120000 ms. If no matching removal arrives within two minutes, the
            // handler unregisters the receiver.
            timeoutHandler.sendEmptyMessageDelayed(UNREGISTER_RECEIVER, 2 * 60 * 1000);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean forReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            Log.i(TAG, "forReplacing=" + forReplacing + " intent=" + intent);
            // Updating a package sends a removal broadcast with EXTRA_REPLACING set. That is not
            // an uninstall, so it is ignored.
            if (forReplacing) {
                return;
            }

            Uri uri = intent.getData();
            String packageName = null;
            if (uri != null) {
                packageName = uri.getSchemeSpecificPart();
            }
            // Only removal of the current head of the list advances the sequence. A null
            // packageName or any other package fails the equals check and leaves the list
            // untouched.
            if (packageList.get(0).equals(packageName)) {
                // Cancel the pending timeout before advancing. It is re-armed below for the next
                // step if the receiver is still registered.
                if (timeoutHandler != null && timeoutHandler.hasMessages(UNREGISTER_RECEIVER)) {
                    timeoutHandler.removeMessages(UNREGISTER_RECEIVER);
                }
                packageList.remove(0);
                // Size 1 means only this app's package remains, so the receiver stops listening
                // before the final dialog. Example: [helper, this app] becomes [this app], then
                // the receiver unregisters and the dialog for this app is launched.
                if (packageList.size() == 1) {
                    HostManagerApplication.getAppContext().unregisterReceiver(this);
                    // already unregistered, so no timeout must unregister it again
                    timeoutHandler = null;
                }
                requestSystemToUninstall(packageList);
                if (timeoutHandler != null) {
                    timeoutHandler.sendEmptyMessageDelayed(UNREGISTER_RECEIVER, 2 * 60 * 1000);
                }
            }
        }
    }

    /**
     * Launches the system uninstall dialog for the head of the list only, and does nothing on an
     * empty list. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
     * context, not an activity. A missing target activity is only logged.
     */
    private static void requestSystemToUninstall(ArrayList<String> packageList) {
        if (packageList.size() > 0) {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String uri = "package:" + packageList.get(0);

            Log.i(TAG, "launch delete Plugin, uri[" + uri + "]");
            intent.setData(Uri.parse(uri));
            try {
                HostManagerApplication.getAppContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "can not find activity, intent[" + intent + "]");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "OnCreate starts");
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_tuhm_uninstall);

        buttonOk = (TextView) findViewById(R.id.btn_ok);
        buttonLeft = (TextView) findViewById(R.id.btn_left);
        // Lets this screen turn the display on and appear over the lock screen.
        activateScreen();

        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "launch delete Plugin");
                ArrayList<String> packageList = new ArrayList<>();
                for (String pkg : PACKAGES) {
                    if (SharedCommonUtils.isInstalledApplication(getApplicationContext(), pkg)) {
                        packageList.add(pkg);
                    }
                }
                // This app is always appended last, after any installed helper, so removing it is
                // the final step.
                packageList.add(getPackageName());
                Log.i(TAG, "packageList to uninstall:" + packageList);

                // A receiver is only needed when some package precedes this app. With just [this
                // app], the single dialog is launched and nothing is tracked.
                if (packageList.size() > 1) {
                    PackageBroadcastReceiver receiver = new PackageBroadcastReceiver(packageList);
                    IntentFilter intFilt = new IntentFilter();
                    intFilt.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    intFilt.addDataScheme("package");
                    getApplicationContext().registerReceiver(receiver, intFilt);
                }
                requestSystemToUninstall(packageList);
                // Finishing at once is possible because the receiver and the dialogs work through
                // the application context, not this activity.
                closeActivity();
            }
        });

        Log.i(TAG, "OnCreate ends");
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume starts");
        // Replaces the default transition with a fade whenever the screen comes to the front.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        super.onResume();
        Log.i(TAG, "onResume ends");
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy starts");
        super.onDestroy();
        Log.i(TAG, "onDestroy ends");
    }

    private void closeActivity() {
        Log.i(TAG, "closeActivity starts");
        finish();
        Log.i(TAG, "closeActivity ends");
    }

    private void activateScreen() {
        Window wd = getWindow();
        wd.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        wd.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        wd.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }
}
