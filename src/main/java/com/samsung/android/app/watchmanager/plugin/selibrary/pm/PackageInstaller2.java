/*
 * Streams a package into a PackageInstaller session, or asks the installer to remove one, and
 * reports the outcome later from a broadcast. The path and File forms of installPackage narrow to
 * the Uri form, which writes the content into a new session and commits it. Both install and
 * uninstall register the shared receiver first and pass an IntentSender from resultSender. The
 * sender's action and package extra let onReceive tell install from uninstall and name the package
 * for the listener.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.pm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.pm.OnstatusReturned;
import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PackageInstallerInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

/**
 * Installs and removes packages through the platform PackageInstaller sessions (API 23 and up).
 * Each result comes back as a broadcast to this installer and is handed to the listener as
 * INSTALL_SUCCEEDED / UNINSTALL_SUCCEEDED, or the session status code on failure.
 */
public class PackageInstaller2 implements PackageInstallerInterface {
    private static final String TAG = "PackageInstaller2";
    private static final String ACTION_INSTALL_RESULT = "com.samsung.android.app.watchmanager.plugin.INSTALL_RESULT";
    private static final String ACTION_UNINSTALL_RESULT = "com.samsung.android.app.watchmanager.plugin.UNINSTALL_RESULT";
    private static final String EXTRA_TARGET_PACKAGE = "target_package";

    private final Context mContext;
    private final android.content.pm.PackageInstaller mInstaller;
    private OnstatusReturned mOnStatusReturned;
    private boolean mReceiverRegistered = false;

    private final BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status extra is taken as STATUS_FAILURE, so the listener then gets a
            // failure code.
            int status = intent.getIntExtra(android.content.pm.PackageInstaller.EXTRA_STATUS,
                    android.content.pm.PackageInstaller.STATUS_FAILURE);
            String packageName = intent.getStringExtra(EXTRA_TARGET_PACKAGE);
            Log.i(TAG, intent.getAction() + " " + packageName + " status:" + status);
            if (status == android.content.pm.PackageInstaller.STATUS_PENDING_USER_ACTION) {
                // The platform asks the user to confirm; the final status arrives afterwards.
                Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (confirm != null) {
                    // mContext is normally the application context, not an Activity, so starting
                    // an activity from it needs a new task.
                    confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(confirm);
                }
                return;
            }
            // Read once into a local, so the null check and the call use the same listener even if
            // SetOnStatusReturned runs meanwhile.
            OnstatusReturned listener = mOnStatusReturned;
            if (listener == null) {
                return;
            }
            // Any other action, which can only be the uninstall action the filter admits, is
            // reported as an uninstall.
            if (ACTION_INSTALL_RESULT.equals(intent.getAction())) {
                listener.packageInstalled(packageName,
                        status == android.content.pm.PackageInstaller.STATUS_SUCCESS ? INSTALL_SUCCEEDED : status);
            } else {
                listener.packageUninstalled(packageName,
                        status == android.content.pm.PackageInstaller.STATUS_SUCCESS ? UNINSTALL_SUCCEEDED : status);
            }
        }
    };

    public PackageInstaller2(Context context) throws SecurityException, NoSuchMethodException {
        // The application context is kept when there is one, so the registered receiver and the
        // PendingIntents are not tied to a shorter-lived context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mInstaller = mContext.getPackageManager().getPackageInstaller();
    }

    @Override
    public void SetOnStatusReturned(OnstatusReturned listener) {
        mOnStatusReturned = listener;
    }

    @Override
    public void installPackage(Uri packageUri, String packageName, String installerPackageName)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        if (packageUri == null) {
            throw new IllegalArgumentException("no package uri");
        }
        try (InputStream in = mContext.getContentResolver().openInputStream(packageUri)) {
            install(in, packageName);
        } catch (IOException e) {
            // An I/O failure, whether from opening the Uri or from the session, is wrapped to fit
            // the exceptions the interface declares.
            throw new InvocationTargetException(e, "install of " + packageUri + " failed");
        }
    }

    @Override
    public void installPackage(File packageFile, String packageName, String installerPackageName)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        if (packageFile == null || !packageFile.exists()) {
            throw new IllegalArgumentException();
        }
        installPackage(Uri.fromFile(packageFile), packageName, installerPackageName);
    }

    @Override
    public void installPackage(String packagePath, String packageName, String installerPackageName)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        installPackage(new File(packagePath), packageName, installerPackageName);
    }

    @Override
    public void uninstallPackage(String packageName)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        if (packageName == null) {
            throw new IllegalArgumentException("no package name");
        }
        // The receiver must be in place before the request is handed over, or an early result
        // broadcast could arrive with nobody listening.
        registerReceiver();
        mInstaller.uninstall(packageName, resultSender(ACTION_UNINSTALL_RESULT, packageName));
    }

    private void install(InputStream in, String packageName) throws IOException {
        android.content.pm.PackageInstaller.SessionParams params = new android.content.pm.PackageInstaller.SessionParams(
                android.content.pm.PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        if (packageName != null) {
            params.setAppPackageName(packageName);
        }
        int sessionId = mInstaller.createSession(params);
        try (android.content.pm.PackageInstaller.Session session = mInstaller.openSession(sessionId)) {
            // Length -1 tells the session the size is unknown, so a stream of any length is
            // accepted; the name only labels this entry within the session.
            try (OutputStream out = session.openWrite("package.apk", 0, -1)) {
                byte[] buffer = new byte[65536];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // fsync flushes the written bytes to storage before commit, so the installer sees
                // the whole package.
                session.fsync(out);
            }
            registerReceiver();
            session.commit(resultSender(ACTION_INSTALL_RESULT, packageName));
        } catch (IOException | RuntimeException e) {
            // Abandoning releases the session so a failed write or commit does not leave it half
            // filled; the original exception is then rethrown.
            mInstaller.abandonSession(sessionId);
            throw e;
        }
    }

    private synchronized void registerReceiver() {
        if (mReceiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_INSTALL_RESULT);
        filter.addAction(ACTION_UNINSTALL_RESULT);
        // From API 33 a receiver for non-system broadcasts must state whether it is exported; the
        // result intents come from this app's own PendingIntents, so it is kept private.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mResultReceiver, filter);
        }
        mReceiverRegistered = true;
    }

    private android.content.IntentSender resultSender(String action, String packageName) {
        Intent intent = new Intent(action).setPackage(mContext.getPackageName());
        intent.putExtra(EXTRA_TARGET_PACKAGE, packageName);
        // FLAG_MUTABLE is needed from API 31 because the installer adds the status extras to the
        // intent. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        // The request code keeps PendingIntents for different packages apart; for example, "a"
        // gives 97. A null name uses 0, and repeat requests for one package reuse and update the
        // same PendingIntent.
        int requestCode = packageName == null ? 0 : packageName.hashCode();
        return PendingIntent.getBroadcast(mContext, requestCode, intent, flags).getIntentSender();
    }
}
