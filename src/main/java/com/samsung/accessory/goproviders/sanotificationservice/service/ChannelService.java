/*
 * Runs as a bindable Android service that lets other apps post, dismiss and remove rich
 * notifications, show error toasts and ask whether the connection is up. Each call that names a
 * package first checks, through the PackageManager, that the calling UID owns that package, and
 * throws SecurityException if it does not. It then hands the call to the RichNotificationHandler
 * singleton. onCreate saves the base context in a static field so other code can fetch it with
 * getContextfromChannel, and that value is null until the service has been created.
 */
package com.samsung.accessory.goproviders.sanotificationservice.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.accessory.goproviders.sanotificationservice.data.NotificationData;
import com.samsung.accessory.goproviders.sanotificationservice.rich.RichNotificationHandler;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService;

public class ChannelService extends Service {

    private static final String TAG = "ChannelService";

    /**
     * Static and volatile so that getContextfromChannel, called from any thread, sees the context
     * written in onCreate. It stays null until the first onCreate runs.
     */
    private static volatile Context mContext = null;

    /**
     * Binder implementation returned from onBind. Its methods run for a remote caller, so
     * Binder.getCallingUid identifies the calling app, not this process.
     */
    private final INotificationChannelService.Stub mBinder = new INotificationChannelService.Stub() {
        @Override
        public void sendNotification(String packageName, Bundle recvNotification)
                throws RemoteException {
            NSLog.d(TAG, "In sendNotification");
            // The check runs before forwarding, so a SecurityException stops the handler from ever
            // receiving a notification for a package the caller does not own.
            checkPermission(Binder.getCallingUid(), packageName);
            NSLog.d(TAG, "Valid Package calling onRichNotificationPosted");
            RichNotificationHandler.getInstance().onRichNotificationPosted(recvNotification,
                    packageName);
        }

        @Override
        public void dismissNotification(String packageName, String uuid)
                throws RemoteException {
            NSLog.d(TAG, "In dismissNotification ");
            checkPermission(Binder.getCallingUid(), packageName);
            NSLog.d(TAG, "Valid Package calling dismissNotification");
            RichNotificationHandler.getInstance().onRichNotificationDismiss(packageName, uuid);
        }

        @Override
        public void removeNotification(String packageName) throws RemoteException {
            NSLog.d(TAG, "In removeNotification ");
            checkPermission(Binder.getCallingUid(), packageName);
            NSLog.d(TAG, "Valid Package calling removeNotification");
            RichNotificationHandler.getInstance().onRichNotificationRemoved(packageName);
        }

        @Override
        public void showErrorToast(Bundle recvErrorResponse) throws RemoteException {
            NSLog.d(TAG, "In showErrorToast ");
            // Takes no package name, so this call is forwarded without any caller check.
            RichNotificationHandler.getInstance().onRichNotificationErrorToast(recvErrorResponse);
        }

        @Override
        public boolean isConnected() throws RemoteException {
            // Reports the socket state kept by NotificationData rather than anything held by the
            // binder.
            return NotificationData.getInstance().isSocketAvailable();
        }
    };

    @Override
    public synchronized void onCreate() {
        super.onCreate();
        NSLog.d(TAG, "Service started");
        mContext = this.getBaseContext();
    }

    /**
     * {@link android.app.Service#onStartCommand(Intent, int, int)}
     *
     * @return the value constant for communication between s service and
     * system.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NSLog.d(TAG, "Received start id " + startId + ": " + intent);
        // START_STICKY asks the system to recreate the service if it is killed after being
        // started.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        NSLog.d(TAG, "Service onBind");
        // Only binds for this action; any other action gets null and the bind gives no interface.
        // A bind intent without an action also gets null.
        return ("com.samsung.accessory.goproviders.sanotificationservice.BIND_NOTIFICATION_CHANNEL".equals(intent.getAction())) ?
                mBinder : null;
    }

    public static Context getContextfromChannel() {
        return mContext;
    }

    /**
     * Fetches every package that shares the UID and returns on the first exact name match. With no
     * match it logs and throws SecurityException, which reaches the remote caller through the
     * binder. For example, a UID mapping only to "a.b" that passes "a.c" is rejected.
     */
    protected void checkPermission(int uid, String packageName){
        PackageManager packageManager = getPackageManager();
        String[] packages = packageManager.getPackagesForUid(uid);
        for(String pkg: packages){
            if(pkg.equals(packageName)) {
                NSLog.d(TAG, "Valid In checkPermission: " + packageName);
                return;
            }
        }
        NSLog.d(TAG, "Invalid package: " + packageName);
        throw new SecurityException("NotificationSideChannelService: Uid " + uid + " is not authorized for package " + packageName);
    }

}
