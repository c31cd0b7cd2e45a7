/*
 * Static helpers for the My Page screen. One check combines a device test and a package test to
 * gate account features. Launchers open the account settings, info and places screens and the
 * in-app services screen, and two helpers build a circular avatar and pick a default picture.
 * Every launcher sets FLAG_ACTIVITY_NEW_TASK, and the activity passes the application context. The
 * account launchers catch ActivityNotFoundException and only log it.
 */
package com.samsung.android.bixbywatch.presentation.mypage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.services.main.ServiceActivity;
import com.samsung.android.bixbywatch.util.Config;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.PackageUtil;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.Random;

public class MyPageUtil {
    private static final String TAG = "MyPageUtil";

    /**
     * Crops the given bitmap to a centered square and masks it with a circle,
     * leaving the area outside the circle transparent.
     *
     * @param bitmap source bitmap
     * @return circle-masked bitmap, or null if there is not enough memory
     */
    static Bitmap makeCircleImage(Bitmap bitmap) {
        PLog.v(TAG, "makeCircleImage", ">> Hit <<");
        Bitmap output;
        Rect srcRect;
        Rect destRect;

        int oriWidth = bitmap.getWidth();
        int oriHeight = bitmap.getHeight();

        try {
            // Crops the longer side around the centre. A 300x200 bitmap starts at x = (300 - 200)
            // / 2 = 50 and keeps 200x200. A 301x200 bitmap also starts at 50, leaving one extra
            // pixel on the far side.
            if (oriWidth > oriHeight) {
                output = Bitmap.createBitmap(bitmap, (oriWidth - oriHeight) / 2, 0, oriHeight, oriHeight);
            } else {
                output = Bitmap.createBitmap(bitmap, 0, (oriHeight - oriWidth) / 2, oriWidth, oriWidth);
            }
        } catch (OutOfMemoryError err) {
            // An OutOfMemoryError during the crop makes the method return null, so callers receive
            // null rather than an image.
            PLog.e(TAG, "makeCircleImage", "Not enough memory");
            return null;
        }

        Bitmap result = Bitmap.createBitmap(output.getWidth(), output.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        final int color = 0xff000000;
        final Paint paint = new Paint();

        paint.setAntiAlias(true);
        // Clears the result to fully transparent, so pixels outside the circle stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        // Draws an opaque circle centred in the square, with a radius of half its width, as the
        // mask.
        canvas.drawCircle(
                output.getWidth() / 2f, output.getHeight() / 2f,
                output.getWidth() / 2f, paint);

        // SRC_IN keeps source pixels only where the destination already has alpha. The cropped
        // bitmap therefore shows only inside the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        srcRect = new Rect(0, 0, output.getWidth(), output.getHeight());
        destRect = new Rect(0, 0, output.getWidth(), output.getHeight());


        canvas.drawBitmap(output, srcRect, destRect, paint);

        return result;
    }

    /**
     * nextInt(3) yields 0, 1 or 2, one for each default picture. Case 0 shares the default branch,
     * so drawable is assigned on every path. The cast requires each of these drawables to be a
     * BitmapDrawable.
     */
    static Bitmap getDefaultProfileImage(Context context) {

        Random random = new Random();
        int index = random.nextInt(3);

        BitmapDrawable drawable;

        switch (index) {
            case 0:
            default:
                drawable = (BitmapDrawable) context.getDrawable(R.drawable.my_page_img_no_item_01);
                break;
            case 1:
                drawable = (BitmapDrawable) context.getDrawable(R.drawable.my_page_img_no_item_02);
                break;
            case 2:
                drawable = (BitmapDrawable) context.getDrawable(R.drawable.my_page_img_no_item_03);
                break;
        }

        return drawable.getBitmap();
    }

    static String getCategoryName(Context context, int category) {
        String categoryName;

        // 1 maps to the home label and 2 to the work label. Any other value, including 0 and
        // negatives, maps to the other label.
        switch (category) {
            case 1:
                categoryName = context.getString(R.string.bixby_my_page_address_type_home);
                break;
            case 2:
                categoryName = context.getString(R.string.bixby_my_page_address_type_work);
                break;
            default:
                categoryName = context.getString(R.string.bixby_my_page_address_type_other);
                break;
        }

        return categoryName;
    }

    static void launchSamsungAccount(Context context, String logGroup, String logCode){
        PLog.d(TAG, "launchSamsungAccount", ">> Hit <<");
        try {
            // The log entry is written before the launch, so it is recorded even when no activity
            // handles the action.
            SaLogUtil.getInstance().insertSALog(logGroup, logCode);
            Intent intent = new Intent("com.msc.action.samsungaccount.accountsetting");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PLog.e(TAG, "launchSamsungAccount", "Failed to launch view");
        }
    }

    static private boolean isInstalledSamsungAccount(Context context) {
        // Private helper; it is reached only through isSupportSamsungAccount.
        boolean isAvailable = PackageUtil.isInstalled(context, "com.osp.app.signin");
        PLog.d(TAG, "isInstalledSamsungAccount", isAvailable ? "true" : "false");
        return isAvailable;
    }

    static void launchSamsungAccountMyInfo(Context context) {
        PLog.d(TAG, "launchSamsungAccountMyInfo", ">> Hit <<");

        try {
            Intent intent = new Intent("com.samsung.android.samsungaccount.action.OPEN_MYINFORMATION");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PLog.e(TAG, "launchSamsungAccountMyInfomation", "Failed to launch view");
        }
    }

    static void launchSamsungAccountPlace(Context context) {
        PLog.d(TAG, "launchSamsungAccountPlace", ">> Hit <<");
        try {
            Intent intent = new Intent("com.samsung.android.samsungaccount.action.OPEN_PLACES");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PLog.e(TAG, "launchSamsungAccountMyInfomation", "Failed to launch view");
        }
    }

    static void launchServices(Context context) {
        PLog.d(TAG, "launchServices", ">> Hit <<");
        // Explicit intent to an in-app activity, with no catch. The extra tells ServiceActivity
        // which view type to open.
        Intent intent = new Intent(context, ServiceActivity.class);
        intent.putExtra("SERVICE_LAUNCH_TYPE", Config.SERVICE_VIEW_TYPE.EXTRA);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static boolean isSupportSamsungAccount(Context context) {
        // Short-circuits, so the installed-package lookup and its log line happen only when the
        // device check passes.
        return SimpleUtil.isSamsungDevice() && isInstalledSamsungAccount(context);
    }
}
