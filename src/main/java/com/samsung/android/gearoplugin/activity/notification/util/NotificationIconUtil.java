/*
 * Resolves app icons for the notification screens. getIconDrawableByPackage maps a package to its
 * real name. For user 0 it tries the Samsung icon-tray icon on Samsung devices, then the standard
 * application icon. For any other user ID it hands off to getOtherWorkSpaceIconByPackage. That
 * method finds the matching profile through LauncherApps on Android O and later, or queries the
 * user's launcher activities on older versions, and can add the user badge. getCallAppIconDrawable
 * prefers the Samsung dialer activity icon and falls back to the Google call package.
 * getBitmapByWatchAppPackageName fetches watch icon bytes from the host manager, saves them in the
 * background and decodes them. The drawable lookups catch and log their failures and return null
 * instead.
 */
package com.samsung.android.gearoplugin.activity.notification.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PackageManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.service.Util.AsyncExecutor;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;

import java.util.List;

public class NotificationIconUtil {

    private static final String TAG = "NotificationIconUtil";

    /**
     * The path is built under the app's files directory. For package "com.example.app", multiId 2
     * gives <dataDir>/files/com.example.app_2.png, and multiId 0 gives
     * <dataDir>/files/com.example.app.png.
     */
    public static String getAppIconName(Context mContext, String packageName, int multiId) {
        String iconName = "";
        // Only multiId 0 leaves out the suffix; any other value, including a negative one, is
        // appended after an underscore.
        if (multiId != 0) {
            iconName = mContext.getApplicationContext().getApplicationInfo().dataDir + "/files/" + packageName + "_" + multiId + ".png";
        } else {
            iconName = mContext.getApplicationContext().getApplicationInfo().dataDir + "/files/" + packageName + ".png";
        }

        return iconName;
    }

    public static Drawable getIconDrawableByPackage(Context context, String packageName, int userId,
            boolean withUserIdBadge) {
        // Every lookup below uses the real package name, and the log records both names so that
        // mapping problems can be seen.
        String realPackageName = NotificationSharedUtil.getRealPackageName(packageName);
        NSLog.i(TAG, "getIconDrawableByPackage", "packageName: " + packageName + " realPackage : " + realPackageName);
        try {
            Drawable drawable = null;
            // User 0 is served directly by the caller's PackageManager. Any other user ID needs a
            // profile lookup, and only that path can add a badge.
            if (userId == 0) {
                try {
                    // The icon-tray call is made only on Samsung devices. Both Exception and Error
                    // are caught, so a failure linking or running it falls through to the standard
                    // icon instead of escaping.
                    drawable = Utils.isSamsungDevice() ? context
                            .getPackageManager().semGetApplicationIconForIconTray(realPackageName, 1) : null;
                } catch (Exception | Error e) {
                    NSLog.e(TAG, "getIconDrawableByPackage exception in semGetApplicationIconForIconTray",
                            e.getMessage());
                }
                if (drawable != null) {
                    return drawable;
                } else {
                    try {
                        NSLog.i(TAG, "drawable is null!");
                        // getApplicationIcon throws for a package that is not installed. That is
                        // caught here, and the method ends by returning null.
                        return context.getPackageManager().getApplicationIcon(realPackageName);
                    } catch (Exception | Error e) {
                        NSLog.e(TAG, "getIconDrawableByPackage exception in getApplicationIcon", e.getMessage());
                    }
                }
            } else {
                return getOtherWorkSpaceIconByPackage(context, realPackageName, userId, withUserIdBadge);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NSLog.e(TAG, "getIconDrawableByPackage exception", e.getMessage());
        }

        return null;
    }

    private static Drawable getOtherWorkSpaceIconByPackage(Context context, String packageName, int userId,
            boolean withUserIdBadge) {
        NSLog.i(TAG, "getOtherWorkSpaceIconByPackage", "method is called");
        // LauncherApps.getApplicationInfo taking a UserHandle exists from API 26, which is why the
        // profile path is split by SDK version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                LauncherApps mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                if (mLauncherApps != null) {
                    List<UserHandle> profiles = mLauncherApps.getProfiles();
                    // Only the first profile whose identifier equals userId is checked. If no
                    // profile matches, the loop ends and the method returns null.
                    for (UserHandle userHandle : profiles) {
                        if(UserHandleFactory.get().getIdentifier(userHandle) == userId) {
                            ApplicationInfo appInfo = mLauncherApps.getApplicationInfo( packageName, 0 , userHandle );
                            if (appInfo != null) {
                                Drawable drawable = null;
                                try {
                                    drawable = Utils.isSamsungDevice() ?
                                            context.getPackageManager().semGetApplicationIconForIconTray(appInfo, 1) : null;
                                } catch (Exception | Error e) {
                                    NSLog.e(TAG, "getOtherWorkSpaceIconByPackage", e.getMessage());
                                }
                                // ApplicationInfo.loadIcon is the fallback when the Samsung call
                                // is unavailable, fails or returns null.
                                if (drawable == null) {
                                    drawable = appInfo.loadIcon(context.getPackageManager());
                                }
                                // The badge is applied to whichever icon source succeeded.
                                if(withUserIdBadge) {
                                    drawable = getBitmapWithUserBadge(context, userId, drawable);
                                }
                                return drawable;
                            } else {
                                NSLog.e(TAG, "getOtherWorkSpaceIconByPackage", "appInfo is null");
                                return null;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                NSLog.e(TAG, "getOtherWorkSpaceIconByPackage", e.getMessage());
            }
        } else {
            // Before O, a MAIN/LAUNCHER intent limited to the package is resolved for the given
            // user, and the icon of the first result is used.
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setPackage(packageName);
            try {
                List<ResolveInfo> totalAppInfo = PackageManagerFactory.get().queryIntentActivitiesAsUser(
                        context.getPackageManager(), mainIntent, 0, userId);
                if (totalAppInfo != null && totalAppInfo.size() > 0) {
                    Drawable drawable = totalAppInfo.get(0).loadIcon(context.getPackageManager());
                    if(withUserIdBadge) {
                        drawable = getBitmapWithUserBadge(context, userId, drawable);
                    }
                    return drawable;
                } else {
                    NSLog.e(TAG, "getOtherWorkSpaceIconByPackage", "totalAppInfo is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                NSLog.e(TAG, "getOtherWorkSpaceIconByPackage", e.getMessage());
            }

        }

        return null;
    }

    public static Drawable getCallAppIconDrawable(Context context, int userId) {
        Drawable drawable = null;
        // Non-Samsung devices get null here. Samsung devices on API N or later look up the DIALER
        // package's DialtactsActivity, and older ones look up DIALER_OLD.
        drawable = Utils.isSamsungDevice() ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                getIconDrawableByActivityName(context, PackageName.Samsung.Application.DIALER,
                        PackageName.Samsung.Application.DIALER + ".DialtactsActivity") :
                getIconDrawableByActivityName(context, PackageName.Samsung.Application.DIALER_OLD,
                        PackageName.Samsung.Application.DIALER_OLD + ".DialtactsActivity") : null;

        // The fallback passes the caller's userId but never asks for a badge.
        if (drawable == null) {
            drawable = getIconDrawableByPackage(context,
                    PackageName.Google.CALL, userId, false);
        }
        return drawable;
    }

    private static Drawable getIconDrawableByActivityName(Context context,
            String packageName, String activityName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent mainIntent = new Intent();
            mainIntent.setComponent(new ComponentName(packageName, activityName));
            // resolveActivity on an explicit component returns null when that activity is not
            // installed, so the method returns null.
            ResolveInfo mInfo = packageManager.resolveActivity(mainIntent, 0);
            if (mInfo != null) {
                Drawable drawable = mInfo.loadIcon(packageManager);
                return drawable;
            }
        } catch (Exception e) {
            e.printStackTrace();
            NSLog.e(TAG, "getIconDrawableByActivity", e.getMessage());
        }
        return null;
    }

    public static Bitmap getBitmapByWatchAppPackageName(Context context, NotificationApp app) {
        // The bytes are fetched for the current device ID using the app's watch icon file name.
        // null means there is no image, and no copy is started.
        byte[] imgData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(context),
                app.getWatchAppIconFileName());
        if (imgData != null) {
            // The file copy runs on AsyncExecutor, so decoding and returning the bitmap do not
            // wait for the write to finish.
            AsyncExecutor.run(new AsyncExecutor.Task() {
                @Override
                public Object run() {
                    HostManagerUtils.copyAppImageFile(context, app.getWatchAppIconFileName(), imgData);
                    return null;
                }
            });
            // BitmapFactory.decodeByteArray returns null when the bytes cannot be decoded, so
            // callers may still get null here.
            Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            return bmp;
        }
        return null;
    }

    /**
     * Looks for the profile whose identifier matches userId and badges the icon for it. If there
     * is no match, no profile list or no UserManager, the drawable is returned unchanged.
     */
    private static Drawable getBitmapWithUserBadge(Context context, int userId, Drawable drawable) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if(userManager!=null){
            try{
                List<UserHandle> userList = userManager.getUserProfiles();
                UserHandle userHandle = null;
                if(userList!=null){
                    for(UserHandle user : userList){
                        if(UserHandleFactory.get().getIdentifier(user)==userId){
                            userHandle = user;
                            break;
                        }
                    }
                    if(userHandle!=null) {
                        drawable = context.getPackageManager().getUserBadgedIcon(drawable, userHandle);
                    }
                    return drawable;
                }
            }catch (NullPointerException e){
                Log.e(TAG, "getUserProfiles() returns NULL Pointer!", e);
            }
        }

        return drawable;
    }
}
