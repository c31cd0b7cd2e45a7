/*
 * Posts, replaces and cancels the status-bar notifications for app installs and auto-updates on a
 * connected wearable, and keeps the lists of app names that the summary notifications are built
 * from. Callers report each finished install through setInstalledAppNames, which files the name
 * into one of three static lists. Later, showFinalUpdateNotification or showUpdateFailNotification
 * joins a list into one comma-separated summary. All state is static and unsynchronized. A public
 * method fills the cached context through updateContext before any private helper reads it, and
 * every post goes through notify, which drops the notification when the channel setting is off.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;

public class AutoUpdateNotificationUtil {
    private static final String TAG = "GPM::" + "AutoUpdateNotificationUtil";
    /**
     * Names of apps whose auto-update ended with result 1. It is created on first use and set to
     * null by the failure path of showFinalUpdateNotification.
     */
    private static ArrayList<String> appNameForAutoUpdate = null;
    /**
     * Names of apps installed with fromWhere 1. It is emptied by clearWebStoreInstalledAppNames
     * but never set back to null.
     */
    private static ArrayList<String> appNameForWebstore = null;
    /**
     * Names of apps whose auto-update ended with any result other than 1. It is joined by
     * showUpdateFailNotification and set to null when that method is asked to clear it.
     */
    private static ArrayList<String> appNameUpdateFail = null;

    /**
     * The in-progress auto-update notification always uses this ID with no tag. Each new app
     * therefore replaces the previous one, and a single cancel(AUTO_UPDATE_NOTI_ID) removes it.
     */
    public static final int AUTO_UPDATE_NOTI_ID = 858432;
    /**
     * The update summary and the update badge share this ID, so whichever is posted last replaces
     * the other, and cancelUpdateBadgeNotification removes either one.
     */
    public static final int AUTO_UPDATE_FINAL_NOTI_ID = 858433;
    public static final int AUTO_UPDATE_FAIL_NOTI_ID = 858434;
    public static final int WEBSTORE_NOTI_ID = 5568;

    /**
     * The application context is cached on first use by updateContext and never refreshed
     * afterwards. createPendingIntent and both notify overloads read it without filling it, so
     * they depend on a public caller having run updateContext first.
     */
    private static Context mContext = null;

    public static void showDownloadFailNotification(IWearableApplication app) {
        int BA_Notification_Icon_ID = R.drawable.stat_sys_download_anim0;
        File imageFile = null;
        Log.d(TAG, "WEBSTORE::showDownloadFailNotification appName:" + app.getName());
        updateContext();

        String gearAddr = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        Intent intent = new Intent("com.samsung.android.gearplugin.launch.WEB_STORE");
        // An explicit component sends the broadcast only to the named receiver inside this app's
        // own package.
        intent.setComponent(new ComponentName(mContext.getPackageName(), "com.samsung.android.gearoplugin.activity.pm.webstore.receiver.MobileWebStoreReceiver"));
        intent.putExtra("mBTAddress", gearAddr);
        intent.putExtra("isFromNotification", true);
        intent.putExtra("appID", app.getappID());
        intent.addFlags(0x10000000);
        // Masking with 0xfffffff keeps the low 28 bits, so the request code is always a
        // non-negative int. Because it varies with time, each call gets its own PendingIntent
        // rather than reusing an earlier one. For example, a clock value of 0x1_2345_6789 gives
        // 0x2345_6789.
        int uniqueID = (int) (System.currentTimeMillis() & 0xfffffff);
        Log.d(TAG, "showDownloadFailNotification app ID :" + app.getappID() + ", uniqueID:" + uniqueID);

        // FLAG_ONE_SHOT makes the PendingIntent usable only once. FLAG_IMMUTABLE stops the
        // receiving side from filling in or changing the intent's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(HMApplication.getAppContext(), uniqueID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        Notification.Builder mBuilder = new Notification.Builder(mContext);
        Log.d(TAG, "Download Fail: mBuilder=" + mBuilder);

        if (app.getImagePath() != null) {
            imageFile = new File(app.getImagePath());
        }

        // The notification is dismissable but not auto-cancelled, so it stays after a tap.
        // setProgress(0, 0, false) removes any progress bar left by an earlier in-progress
        // notification.
        mBuilder.setContentTitle(app.getName())
                .setContentText(mContext.getString(R.string.Install_Failed))
                .setContentIntent(pendingIntent)
                .setSmallIcon(BA_Notification_Icon_ID)
                .setOngoing(false)
                .setAutoCancel(false)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setProgress(0, 0, false)
                .setOnlyAlertOnce(true);
        // Notification channels exist only from Android O on, so older releases skip the channel
        // ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
        }
        // The app's downloaded image becomes the large icon only when its file exists. Otherwise
        // setLargeIcon falls back to the default drawable, and does so only on releases before
        // Lollipop.
        if (imageFile != null && imageFile.exists()) {
            mBuilder.setLargeIcon(CommonUtils.decodeFile(imageFile));
        } else {
            setLargeIcon(mBuilder);
        }
        // The post has no tag, so it replaces only an untagged WEBSTORE_NOTI_ID notification. It
        // does not replace the per-app tagged ones posted by showInstallOrUpdateNotication.
        AutoUpdateNotificationUtil.notify("key_content_transferred", WEBSTORE_NOTI_ID, mBuilder.build());
    }

    public static void showInstallOrUpdateNotication(IWearableApplication app) {
        int BA_Notification_Icon_ID = R.drawable.stat_sys_download_anim0;
        File imageFile = null;
        // This is the maximum title length passed to CommonUtils.getAppNameToShow. It is 23
        // characters, or 16 from Android N on.
        int wearDeviceAppNameLength = 23;

        Log.d(TAG, "WEBSTORE::showInstallNotication appName:" + app.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wearDeviceAppNameLength = 16;
        }

        if (app.getImagePath() != null) {
            imageFile = new File(app.getImagePath());
        }

        updateContext();
        String content = null;
        int notificationID = 0;
        // fromWhere 6 selects the "updating" text and the shared AUTO_UPDATE_NOTI_ID. Any other
        // value selects the "installing" text and WEBSTORE_NOTI_ID.
        if (app.getFromWhere() == 6) {
            content = mContext.getString(R.string.Updating_App);
            notificationID = AUTO_UPDATE_NOTI_ID;
        } else {
            content = mContext.getString(R.string.installing_app);
            notificationID = WEBSTORE_NOTI_ID;
        }
        Notification.Builder mBuilder = new Notification.Builder(mContext);
        // The notification is ongoing, so the user cannot swipe it away. setProgress(100, 0, true)
        // shows an indeterminate bar. It stays until it is replaced or cancelled.
        mBuilder.setContentTitle(CommonUtils.getAppNameToShow(app.getName(), wearDeviceAppNameLength))
                .setContentText(content)
                .setSmallIcon(BA_Notification_Icon_ID)
                .setOngoing(true)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setProgress(100, 0, true)
                .setOnlyAlertOnce(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
        }
        if (imageFile != null && imageFile.exists()) {
            Log.d(TAG, "Dowmload success: Downloaeded Image file is existed.");
            mBuilder.setLargeIcon(CommonUtils.decodeFile(imageFile));
        } else {
            setLargeIcon(mBuilder);
        }
        // An auto-update is posted untagged, so a single notification is reused for all apps.
        // Other installs are tagged with the app name, so each app gets its own notification,
        // which showInstallCompleteNotifiction later replaces using the same tag and ID.
        if (app.getFromWhere() == 6) {
            AutoUpdateNotificationUtil.notify("key_content_transferred", notificationID, mBuilder.build());
        } else {
            AutoUpdateNotificationUtil.notify("key_content_transferred", app.getName(), notificationID, mBuilder.build());
        }
    }

    /**
     * Files the app name into a list chosen by fromWhere and result. Value 1 goes to the web store
     * list. Value 6 goes to the success list when result is 1 and to the failure list otherwise.
     * Any other fromWhere is ignored. Duplicate names are kept.
     */
    public static void setInstalledAppNames(IWearableApplication app, int result) {
        Log.d(TAG, "WEBSTORE::setInstalledAppNames result" + result);
        // A null app or a null name is logged and dropped, so no list ever holds a null entry.
        if (app == null || app.getName() == null) {
            Log.d(TAG, "setInstalledAppNames App is null or app name is null");
            return;
        } else {
            Log.d(TAG, "WEBSTORE::setInstalledAppNames appName:" + app.getName() + " ,fromWhere:" + app.getFromWhere());
            int fromWhere = app.getFromWhere();
            String name = app.getName();
            if (fromWhere == 1) {
                if (appNameForWebstore == null) {
                    appNameForWebstore = new ArrayList<String>();
                }
                appNameForWebstore.add(name);

            } else if (fromWhere == 6) {
                if (result == 1) {
                    if (appNameForAutoUpdate == null) {
                        appNameForAutoUpdate = new ArrayList<String>();
                    }
                    appNameForAutoUpdate.add(name);
                } else {
                    if (appNameUpdateFail == null) {
                        appNameUpdateFail = new ArrayList<String>();
                    }
                    appNameUpdateFail.add(name);
                }
            }
        }
    }

    /**
     * Builds a finished notification for one app. It reads "Install_Completed" when result is 1
     * and "Install_Failed" for any other result, except 3. Result 3 posts nothing.
     */
    public static void showInstallCompleteNotifiction(IWearableApplication app, int result) {
        Log.d(TAG, "WEBSTORE::showInstallCompleteNotifiction resilt:" + result);
        if (app == null) {
            Log.e(TAG, "showInstallCompleteNotifiction, app instance is null");
            return;
        }
        int BA_Notification_Icon_ID = R.drawable.stat_sys_download_anim0;
        PendingIntent pendingIntent = null;
        updateContext();
        StringBuffer contentStr = new StringBuffer();
        if (result != 3) {

            String name = app.getName();

            if (result == 1) {
                contentStr.append(mContext.getResources().getString(R.string.Install_Completed));
            } else {
                contentStr.append(mContext.getResources().getString(R.string.Install_Failed));
            }
            String gearAddr = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            Intent intent = new Intent("com.samsung.android.gearplugin.launch.WEB_STORE");
            intent.setComponent(new ComponentName(mContext.getPackageName(), "com.samsung.android.gearoplugin.activity.pm.webstore.receiver.MobileWebStoreReceiver"));
            intent.putExtra("mBTAddress", gearAddr);
            intent.putExtra("isFromNotification", true);
            intent.putExtra("appID", app.getappID());
            intent.addFlags(0x10000000);
            // The same time-based masking as in showDownloadFailNotification, which gives a fresh
            // one-shot PendingIntent for each app.
            int uniqueID = (int) (System.currentTimeMillis() & 0xfffffff);
            Log.d(TAG, "showInstallCompleteNotifiction app ID :" + app.getappID() + ", uniqueID:" + uniqueID);

            pendingIntent = PendingIntent.getBroadcast(HMApplication.getAppContext(), uniqueID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

            File file = null;

            if (app.getImagePath() != null) {
                file = new File(app.getImagePath());
            }

            // Unlike the download-fail notification, this one auto-cancels when tapped.
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setContentTitle(name)
                    .setContentIntent(pendingIntent)
                    .setContentText(contentStr.toString())
                    .setSmallIcon(BA_Notification_Icon_ID)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
            }
            if (file != null && file.exists()) {
                Log.d(TAG, "Notification: Downloaeded Image file is existed.");
                builder.setLargeIcon(CommonUtils.decodeFile(file));
            } else {
                setLargeIcon(builder);
            }
            // It is tagged with the app name under WEBSTORE_NOTI_ID, so it replaces that app's
            // ongoing "installing" notification in place.
            AutoUpdateNotificationUtil.notify("key_content_transferred", app.getName(), WEBSTORE_NOTI_ID, builder.build());

        }
    }

    /**
     * Empties the list but keeps the instance, so later adds reuse it.
     */
    public static void clearWebStoreInstalledAppNames() {
        Log.d(TAG, "clearWebStoreInstalledAppNames");
        if (appNameForWebstore != null) {
            appNameForWebstore.clear();
        }
    }

    /**
     * Returns true only when installFrom is 1 and SharedCommonUtils' device check reports false.
     * Any other combination returns false.
     */
    public static boolean isInstallFromWebStore(int installFrom) {
        Log.d(TAG, "isWebStoreInstall");
        boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
        return !isSamsungDevice && installFrom == 1;
    }

    /**
     * On success, removes the in-progress auto-update notification and, if the success list
     * exists, posts a summary under AUTO_UPDATE_FINAL_NOTI_ID. On failure, it discards the success
     * list and removes the in-progress notification without posting anything.
     */
    public static void showFinalUpdateNotification(boolean success) {
        Log.d(TAG, "showFinalUpdateNotification, count [" + success + "]");
        updateContext();
        StringBuffer sb = new StringBuffer();
        String title = mContext.getString(R.string.Install_Completed);
        String gearName = null;

        if (success) {
            cancelAutoUpdateInstallNotication();
            sb.append(title);
            Log.d(TAG, "showFinalUpdateNotification, appNameForAutoUpdate [" + appNameForAutoUpdate + "]");
            // A null list means no update was recorded since the last reset, so nothing is posted.
            // The list is not cleared after a post, so the next summary still includes these
            // names.
            if (appNameForAutoUpdate != null) {
                String gearAddr = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                gearName = CommonUtils.getBTName(gearAddr);
                Log.d(TAG, "showFinalUpdateNotification, gearName [" + gearName + "]");
                int count = appNameForAutoUpdate.size();

                // An existing but empty list leaves both the title and the text as the
                // "Install_Completed" string. One name uses the single-app format with the device
                // name. More names use the plural format with the count. For example,
                // ["A","B","C"] gives a count of 3 and the text "A,B,C".
                if (count != 0) {
                    if (count == 1) {
                        title = String.format(mContext.getResources().getString(R.string.App_Updated), gearName);
                    } else {
                        title = String.format(mContext.getResources().getString(R.string.Apps_Updated), count, gearName);
                    }
                    // Drops the default text appended above before the app names are joined.
                    sb.setLength(0);
                    sb.append(appNameForAutoUpdate.get(0));
                    for (int i = 1; i < count; i++) {
                        sb.append(",");
                        sb.append(appNameForAutoUpdate.get(i));
                    }
                }
                PendingIntent pendingIntent = createPendingIntent(false);
                Notification.Builder mBuilder = new Notification.Builder(mContext)
                        .setSmallIcon(R.drawable.stat_sys_download_anim0)
                        .setContentTitle(title)
                        .setContentText(sb.toString())
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setShowWhen(true)
                        .setWhen(System.currentTimeMillis());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
                }
                // Visibility and priority are set only above KitKat. On O and later the channel's
                // importance applies instead of PRIORITY_MIN.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                    mBuilder.setPriority(Notification.PRIORITY_MIN);
                }
                setLargeIcon(mBuilder);
                AutoUpdateNotificationUtil.notify("key_content_transferred", AUTO_UPDATE_FINAL_NOTI_ID, mBuilder.build());
            }
        } else {
            // Only the success list is reset here. The failure list is kept for
            // showUpdateFailNotification.
            appNameForAutoUpdate = null;
            cancelAutoUpdateInstallNotication();
        }
    }

    /**
     * Builds the tap action for the summary, failure and badge notifications. It starts a service
     * in this package. The "openUpdatePage" extra and the flag are added only when
     * SharedCommonUtils' device check is false.
     */
    private static PendingIntent createPendingIntent(boolean isUpdatePage) {
        Log.d(TAG, "createPendingIntent : openUpdatePage" + isUpdatePage);
        PendingIntent pendingIntent = null;
        Intent intent = new Intent("com.samsung.android.gearplugin.pm.launch.UPDATE_PAGE_SERVICE");
        intent.setComponent(new ComponentName(mContext.getPackageName(), "com.samsung.android.gearoplugin.activity.pm.service.OpenUpdatePageService"));
        boolean samsungDeviceValue = SharedCommonUtils.isSamsungDevice();
        if (!samsungDeviceValue) {
            intent.addFlags(0x10000000);
            intent.putExtra("openUpdatePage", isUpdatePage);
        }
        // Request code 0 with FLAG_CANCEL_CURRENT makes every call cancel the PendingIntent an
        // earlier call created for this intent. Extras are not part of intent matching, so calls
        // with true and with false share it, and only the newest one stays valid.
        pendingIntent = PendingIntent.getService(HMApplication.getAppContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        return pendingIntent;
    }

    public static void cancelAutoUpdateInstallNotication() {
        Log.d(TAG, "cancelAutoUpdateInstallNotication");
        updateContext();
        // cancel(AUTO_UPDATE_NOTI_ID) has no tag, so it removes only the untagged auto-update
        // notification and never the per-app tagged ones.
        if (mContext != null) {
            NotificationManager notiMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notiMgr.cancel(AUTO_UPDATE_NOTI_ID);
        } else {
            Log.d(TAG, "cancelAutoUpdateInstallNotication Context is null");
        }
    }

    /**
     * Always removes the in-progress auto-update notification first. It posts a failure summary
     * only when alertNotiShow is true and the failure list has at least one name. The list is
     * discarded whenever clearFailedAppNames is true, even if nothing was shown.
     */
    public static void showUpdateFailNotification(boolean alertNotiShow, boolean clearFailedAppNames) {
        Log.d(TAG, "showUpdateFailNotification");
        updateContext();
        cancelAutoUpdateInstallNotication();

        if (alertNotiShow) {
            if (appNameUpdateFail != null && appNameUpdateFail.size() != 0) {
                Log.d(TAG, "showUpdateFailNotification, appNameUpdateFail [" + appNameUpdateFail + "]");
                String title = mContext.getResources().getString(R.string.App_Update_Failed);
                StringBuffer sb = new StringBuffer();
                // The first name is appended before the loop, and each later name is prefixed with
                // a comma. For example, ["A","B"] gives "A,B".
                sb.append(appNameUpdateFail.get(0));
                int count = appNameUpdateFail.size();
                for (int i = 1; i < count; i++) {
                    sb.append(",");
                    sb.append(appNameUpdateFail.get(i));
                }

                // true adds the "openUpdatePage" extra, on devices where createPendingIntent adds
                // extras at all.
                PendingIntent pendingIntent = createPendingIntent(true);
                Notification.Builder mBuilder = new Notification.Builder(mContext)
                        .setSmallIcon(R.drawable.stat_sys_download_anim0)
                        .setContentTitle(title)
                        .setContentText(sb.toString())
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setShowWhen(true)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                    mBuilder.setPriority(Notification.PRIORITY_MIN);
                }
                setLargeIcon(mBuilder);
                AutoUpdateNotificationUtil.notify("key_content_transferred", AUTO_UPDATE_FAIL_NOTI_ID, mBuilder.build());
            }
        }

        if (clearFailedAppNames) {
            appNameUpdateFail = null;
        }
    }

    /**
     * Posts a badge naming how many apps have updates for the connected device. A count of zero or
     * below cancels it instead. For example, 1 uses the "App_Exist" format and 4 uses "Apps_Exist"
     * with 4.
     */
    public static void showUpdateBadgeNotification(final int appCount) {
        Log.d(TAG, "showUpdateBadgeNotification, count [" + appCount + "]");
        updateContext();
        String title = null;
        String gearAddr = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        // The device name is looked up before the count is checked, so this lookup also happens
        // when the badge is about to be cancelled.
        String gearName = CommonUtils.getBTName(gearAddr);
        Log.d(TAG, "showUpdateBadgeNotification, gearName [" + gearName + "]");
        if (appCount > 0) {
            if (appCount == 1) {
                title = String.format(mContext.getResources().getString(R.string.App_Exist), gearName);
            } else {
                title = String.format(mContext.getResources().getString(R.string.Apps_Exist), appCount, gearName);

            }
            PendingIntent pendingIntent = createPendingIntent(true);

            Notification.Builder mBuilder = new Notification.Builder(mContext)
                    .setSmallIcon(R.drawable.stat_sys_download_anim0)
                    .setContentTitle(title)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                mBuilder.setPriority(Notification.PRIORITY_MIN);
            }
            setLargeIcon(mBuilder);

            // It shares its ID with the final update summary, so posting the badge replaces that
            // summary.
            AutoUpdateNotificationUtil.notify("key_content_transferred", AUTO_UPDATE_FINAL_NOTI_ID, mBuilder.build());
        } else {
            cancelUpdateBadgeNotification();
        }
    }

    public static void cancelUpdateBadgeNotification() {
        Log.d(TAG, "cancelUpdateBadgeNotification");
        updateContext();
        if (mContext != null) {
            NotificationManager notiMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notiMgr.cancel(AUTO_UPDATE_FINAL_NOTI_ID);
        } else {
            Log.d(TAG, "cancelUpdateBadgeNotification Context is null");
        }
    }

    /**
     * Does nothing once a context has been cached. It does not re-check whether getAppContext
     * returns null.
     */
    private static void updateContext() {
        if (mContext == null) {
            mContext = HMApplication.getAppContext();
        }
    }

    /**
     * Compares the drawable's size with the platform's large-icon dimensions after halving both by
     * integer division. For example, a 96 by 96 image against a 64 by 64 icon gives 48 >= 32,
     * which returns true. A width of 63 gives 31 < 32, which returns false. Because of the
     * halving, 64 against 65 gives 32 >= 32, which also returns true.
     */
    public static boolean isImageLargerThanNotiIconSize(int drawableID) {
        Bitmap bmp = BitmapFactory.decodeResource(HMApplication.getAppContext().getResources(), drawableID);
        int orgBmpWidth = bmp.getWidth();
        int orgBmpHeight = bmp.getHeight();
        // The bitmap is recycled right after its size is read, because only the dimensions are
        // needed.
        bmp.recycle();
        int notiIconWidht = (int) HMApplication.getAppContext().getResources().getDimension(android.R.dimen.notification_large_icon_width);
        int notiIconHeight = (int) HMApplication.getAppContext().getResources().getDimension(android.R.dimen.notification_large_icon_height);
        if (orgBmpWidth / 2 >= notiIconWidht / 2 && orgBmpHeight / 2 >= notiIconHeight / 2) {
            return true;
        }
        return false;
    }

    /**
     * On pre-Lollipop devices, set the default large icon for the notification
     * if the drawable is at least the notification icon size.
     */
    private static void setLargeIcon(Notification.Builder notiBuilder) {
        if (notiBuilder != null) {
            // On Lollipop and later the builder is left unchanged, so no large icon is set there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (isImageLargerThanNotiIconSize(R.drawable.stat_sys_download_anim0)) {
                    notiBuilder.setLargeIcon(CommonUtils.decodeFile(R.drawable.stat_sys_download_anim0));
                }
            }
        }
    }

    /**
     * The channelID argument is only used to look up ICHostManager's on/off setting. It is not the
     * channel set on the notification. When the setting is off or no context is cached, the
     * notification is dropped without any log.
     */
    private static void notify(String channelID, int id, Notification notification) {
        boolean channelIDBoolean;
        ICHostManager icHostManager = ICHostManager.getInstance();
        channelIDBoolean = icHostManager.getNotificationChannelSetting(channelID);
        if (channelIDBoolean && mContext != null) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, notification);
        }
    }

    /**
     * The same rules apply as in the untagged overload. Here the tag together with the ID
     * identifies the notification, so the same ID with different tags gives separate
     * notifications.
     */
    private static void notify(String channelID, String tag, int id, Notification notification) {
        boolean channelIDBoolean;
        ICHostManager icHostManager = ICHostManager.getInstance();
        channelIDBoolean = icHostManager.getNotificationChannelSetting(channelID);
        if (channelIDBoolean && mContext != null) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(tag, id, notification);
        }
    }

}
