/*
 * Turns images from bitmaps, Icons, drawables, other packages' resources and notifications into
 * bitmaps, PNG byte arrays or Base64 strings, and packs cached images into one byte packet. Most
 * sources end in convertDrawableToBitmap and then convertBitmapToByte, which hands bitmaps over 1
 * MiB to getB3ScaledPNGImage and on to convertResizeBitmapToByte. Icons for profile users other
 * than 0 get the system user badge first, through a lookup of the matching UserHandle among the
 * current user's profiles. All methods are static and share no mutable state, so they can be
 * called in any order.
 */
package com.samsung.accessory.goproviders.sanotificationservice.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Base64;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PackageManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /**
     * Returns null for a null image, for types other than Bitmap and Icon, and for an Icon below
     * API 23, where Icon support is not checked for; a Bitmap is returned as the same object.
     */
    public static Bitmap getBitmap(Context context, Object image) {
        Bitmap myLogo = null;
        if (image == null) {
            return null;
        }
        if (image instanceof Bitmap) {
            myLogo = (Bitmap) image;
        } else if (Build.VERSION.SDK_INT >= 23 && (image instanceof Icon)) {
            myLogo = convertDrawableToBitmap(((Icon) image).loadDrawable(context.getApplicationContext()));
        }
        return myLogo;
    }

    /**
     * The drawable is drawn at its intrinsic size. Bitmap.createBitmap throws when either side is
     * zero or less, so callers must pass drawables with a real intrinsic size.
     */
    static Bitmap convertDrawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null && !bitmap.isRecycled()) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * A null or recycled bitmap gives an empty array, not null. The 1048576 limit is compared with
     * getByteCount, which is four bytes per pixel for ARGB_8888: a 600x600 icon is 1,440,000 bytes
     * and so goes to the downscaling path, whose result may be null.
     */
    public static byte[] convertBitmapToByte(Bitmap strappIcon) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        if (strappIcon == null || strappIcon.isRecycled()) {
            NSLog.e(TAG, "convertBitmapToByte", "bitmap is null");
        } else if (strappIcon.getByteCount() > 1048576) {
            NSLog.d(TAG, "convertBitmapToByte", "bitmap size over, need to resize");
            return getB3ScaledPNGImage(strappIcon);
        } else if (!strappIcon.isRecycled()) {
            // Scaling to the same size may return the same bitmap, so it is recycled only when
            // it is a copy, leaving the caller's bitmap usable.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(strappIcon, strappIcon.getWidth(), strappIcon.getHeight(), false);
            if (!scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                NSLog.w(TAG, "convertBitmapToByte", "compress is false");
            }
            if (scaledBitmap != strappIcon) {
                scaledBitmap.recycle();
            }
        }
        return os.toByteArray();
    }

    /**
     * The caller's bitmap is never recycled here; only a scaled copy is. If compress fails, the
     * log line is written and whatever the stream holds, possibly nothing, is returned.
     */
    public static byte[] convertResizeBitmapToByte(Bitmap strappIcon, int newWidth, int newHeight) {
        if (strappIcon == null || strappIcon.isRecycled()) {
            NSLog.e(TAG, "convertResizeBitmapToByte", "bitmap is null");
            return null;
        }
        NSLog.v(TAG, "convertResizeBitmapToByte", "height: " + newHeight + ", width: " + newWidth);
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(strappIcon, newWidth, newHeight, false);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        if (!(resizeBitmap.isRecycled() || resizeBitmap.compress(Bitmap.CompressFormat.PNG, 50, os))) {
            NSLog.w(TAG, "convertResizeBitmapToByte", "compress is false");
        }
        if (resizeBitmap != strappIcon) {
            resizeBitmap.recycle();
        }
        return os.toByteArray();
    }

    /**
     * Always scales to 78x78 whatever the source aspect ratio, and encodes with flag 2,
     * Base64.NO_WRAP, so the string has no line breaks.
     */
    public static String convertResizeBitmapToString(Bitmap strappIcon) {
        if (strappIcon == null || strappIcon.isRecycled()) {
            NSLog.e(TAG, "convertResizeBitmapToString", "bitmap is null");
            return null;
        }
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(strappIcon, 78, 78, false);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        if (!(resizeBitmap.isRecycled() || resizeBitmap.compress(Bitmap.CompressFormat.PNG, 50, os))) {
            NSLog.w(TAG, "convertResizeBitmapToString", "compress is false");
        }
        if (resizeBitmap != strappIcon) {
            resizeBitmap.recycle();
        }
        byte[] byteArray = os.toByteArray();
        // The stream is read before close, so a failing close still returns the encoded string.
        String strappIconString = Base64.encodeToString(byteArray, 2);
        try {
            os.close();
            return strappIconString;
        } catch (IOException e) {
            e.printStackTrace();
            return strappIconString;
        }
    }

    /**
     * Only the width is capped at 360, and the height follows the aspect ratio. For 800x600 the
     * ratio is 1.333 and the height becomes 270; for 300x1200 both sides are kept, and the image
     * is only recompressed.
     */
    static byte[] getB3ScaledPNGImage(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int newWidth = bitmap.getWidth();
        int newHeight = bitmap.getHeight();
        double tempWidth = (double) bitmap.getWidth();
        double tempHeight = (double) bitmap.getHeight();
        double aspectRatio = tempWidth / tempHeight;
        if (newWidth > 360) {
            newWidth = 360;
            newHeight = (int) (((double) 360) / aspectRatio);
        }
        NSLog.v(TAG, "getB3ScaledPNGImage", "newWidth: " + newWidth + ", newHeight: " + newHeight);
        return convertResizeBitmapToByte(bitmap, newWidth, newHeight);
    }

    /**
     * The resource is decoded from the other package's resources. A user id above 0 adds that
     * user's badge on API 21 and up. Any exception, such as an unknown package, gives null.
     */
    static byte[] getPackageResourceWithBadge(Context context, String packageName, int userId, int iconId) {
        try {
            Context packageContext = context.createPackageContext(packageName, 0);
            Bitmap btmap = BitmapFactory.decodeResource(packageContext.getResources(), iconId);
            if (userId > 0 && Build.VERSION.SDK_INT >= 21) {
                // Wrapping in BitmapDrawable lets the system badge API draw over the decoded
                // bitmap. When the badge lookup returns null, the plain decoded bitmap is kept.
                Drawable drawable = getDrawableWithBadge(context, userId, new BitmapDrawable(packageContext.getResources(), btmap));
                if (drawable != null) {
                    btmap = convertDrawableToBitmap(drawable);
                }
            }
            return convertBitmapToByte(btmap);
        } catch (Exception e) {
            NSLog.e(TAG, "getPackageResourceWithBadge", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Searches the current user's profiles, from Context.USER_SERVICE, for the handle whose
     * identifier equals userId. If there is no profile list or no match, the drawable comes back
     * unchanged.
     */
    static Drawable getDrawableWithBadge(Context context, int userId, Drawable drawable) {
        NSLog.i(TAG, "getDrawableWithBadge", "userId: " + userId);
        List<UserHandle> profiles = ((UserManager) context.getSystemService("user")).getUserProfiles();
        if (profiles != null) {
            UserHandle targetUserHandle = null;
            Iterator<UserHandle> it = profiles.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                UserHandle tempUserHandle = it.next();
                if (UserHandleFactory.get().getIdentifier(tempUserHandle) == userId) {
                    targetUserHandle = tempUserHandle;
                    break;
                }
            }
            if (targetUserHandle != null) {
                return context.getPackageManager().getUserBadgedIcon(drawable, targetUserHandle);
            }
            return drawable;
        }
        return drawable;
    }

    /**
     * BitmapFactory returns null for resources it cannot decode as a bitmap, such as XML
     * drawables. Those are drawn onto a canvas instead.
     */
    public static byte[] getPackageResource(Context context, String packageName, int id) {
        int h;
        int w;
        try {
            Context packageContext = context.createPackageContext(packageName, 0);
            Bitmap png = BitmapFactory.decodeResource(packageContext.getResources(), id);
            if (png == null) {
                Drawable d = packageContext.getResources().getDrawable(id);
                // Falling back to 1 keeps Bitmap.createBitmap from throwing on a drawable with no
                // intrinsic size, such as a plain color.
                if (d.getIntrinsicWidth() > 0) {
                    w = d.getIntrinsicWidth();
                } else {
                    w = 1;
                }
                if (d.getIntrinsicHeight() > 0) {
                    h = d.getIntrinsicHeight();
                } else {
                    h = 1;
                }
                png = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(png);
                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                d.draw(canvas);
            }
            return convertBitmapToByte(png);
        } catch (Exception e) {
            NSLog.e(TAG, "getPackageResource", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Produces a 320x320 JPEG at quality 50, with filtering on, as a NO_WRAP Base64 string. Both
     * the passed album bitmap and the scaled copy are recycled, so the caller must not use album
     * after this call.
     */
    public static String convertAlbumArtBitmap(Bitmap album) {
        ByteArrayOutputStream strmBitmap = new ByteArrayOutputStream();
        String strAlbumArtBitmap = null;
        Bitmap resized = Bitmap.createScaledBitmap(album, 320, 320, true);
        if (resized != null) {
            NSLog.d(TAG, "convertAlbumArtBitmap", "strAlbumArtBitmap size: " + resized.getByteCount());
            resized.compress(Bitmap.CompressFormat.JPEG, 50, strmBitmap);
        }
        NSLog.d(TAG, "convertAlbumArtBitmap", "compressed stream size: " + strmBitmap.size());
        try {
            strAlbumArtBitmap = Base64.encodeToString(strmBitmap.toByteArray(), 2);
            NSLog.d(TAG, "convertAlbumArtBitmap", "Image length: " + strAlbumArtBitmap.length());
        } catch (NullPointerException e) {
            NSLog.e(TAG, "convertAlbumArtBitmap", "Image is null");
            e.printStackTrace();
        }
        try {
            strmBitmap.close();
        } catch (IOException e) {
            NSLog.w(TAG, "convertAlbumArtBitmap", e.getMessage());
        }
        album.recycle();
        if (resized != null) {
            resized.recycle();
        }
        return strAlbumArtBitmap;
    }

    /**
     * Builds one packet: a single count byte, then for each image found in the cache, a two-byte
     * URI length from ConvertUtil.shortToByte, the URI bytes, and the raw image bytes. Images
     * carry no length of their own. Returns null only for a null or empty list; if no image is
     * found, the result is one byte holding 0.
     */
    public static byte[] createImageBytes(List<Uri> uriList) {
        if (uriList == null || uriList.isEmpty()) {
            NSLog.e(TAG, "createImageBytes", "uriList is null or empty!");
            return null;
        }
        int count = 0;
        LinkedList<byte[]> imageList = new LinkedList<>();
        // first byte of the packet holds the image count
        int totalLength = 1;
        Iterator<Uri> it = uriList.iterator();
        while (it.hasNext()) {
            Uri imageUri = it.next();
            NSLog.d(TAG, "createImageBytes", "Image Uri : " + imageUri.toString());
            try {
                // URIs whose lookup returns null or throws are skipped and are not counted, so the
                // count byte matches only the entries written.
                byte[] imgBytes = DBProviderStorage.getInstance().getDbProvider().getCachedImageByUri(imageUri);
                if (imgBytes == null) {
                    NSLog.w(TAG, "createImageBytes", "Query image result is null.");
                } else {
                    byte[] imageUriBytes = ConvertUtil.stringToByte(imageUri.toString());
                    // The URI length must fit the two-byte length field, so a longer URI drops
                    // that image.
                    if (imageUriBytes.length > 65535) {
                        NSLog.e(TAG, "createImageBytes", "encoded uri length is too long" + imageUriBytes.length);
                    } else {
                        // Each entry adds 2 + URI length + image length. For two images with 20-
                        // and 30-byte URIs and 100- and 200-byte data, the total is 1 + 122 + 232
                        // = 355.
                        int totalLength2 = totalLength + 2;
                        int totalLength3 = totalLength2 + imageUriBytes.length;
                        totalLength = totalLength3 + imgBytes.length;
                        imageList.add(ConvertUtil.shortToByte((short) imageUriBytes.length));
                        imageList.add(imageUriBytes);
                        imageList.add(imgBytes);
                        count++;
                    }
                }
            } catch (Exception e) {
                NSLog.e(TAG, "createImageBytes", e.getMessage());
            }
        }
        // The array is sized from the running total, so the copies below fill it exactly in list
        // order, starting after the count byte.
        byte[] imageBytes = new byte[totalLength];
        imageBytes[0] = (byte) count;
        int position = 1;
        for (int i = 0; i < imageList.size(); i++) {
            byte[] src = imageList.get(i);
            System.arraycopy(src, 0, imageBytes, position, src.length);
            position += src.length;
        }
        NSLog.d(TAG, "createImageBytes", "Image packet length: " + totalLength);
        return imageBytes;
    }

    /**
     * A drawable that fails to load gives an empty array, through convertBitmapToByte(null), not
     * null. Only an exception gives null.
     */
    public static byte[] getPackageResourceWithIcon(Context context, Icon icon) {
        try {
            Drawable d = icon.loadDrawable(context);
            Bitmap png = null;
            if (d != null) {
                png = convertDrawableToBitmap(d);
            } else {
                NSLog.e(TAG, "getPackageResourceWithIcon", "drawable is null");
            }
            return convertBitmapToByte(png);
        } catch (Exception e) {
            NSLog.e(TAG, "getPackageResourceWithIcon", e.getMessage());
            return null;
        }
    }

    /**
     * Returns null when the context is null, when no launcher activity is found, or on any
     * exception, and PNG bytes otherwise.
     */
    public static byte[] getAppIconByPackageName(Context context, String packageName, int userId) {
        Drawable drawable;
        NSLog.d(TAG, "getDrawableByPackageName", "packageName: " + packageName + ", userId: " + userId + ")");
        byte[] appIconbyteArray = null;
        try {
            if (context != null) {
                // User 0, or any API level below 21, asks the package manager directly for the
                // application icon, with no badge.
                if (userId == 0 || Build.VERSION.SDK_INT < 21) {
                    drawable = context.getPackageManager().getApplicationIcon(packageName);
                } else {
                    drawable = null;
                    // For other users the icon comes from the first launcher activity of the
                    // package resolved for that user, and is then badged.
                    Intent intent = new Intent("android.intent.action.MAIN", (Uri) null);
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.setPackage(packageName);
                    List<ResolveInfo> infos = PackageManagerFactory.get().queryIntentActivitiesAsUser(context.getPackageManager(), intent, 0, userId);
                    if (infos != null && infos.size() > 0) {
                        drawable = getBitmapWithUserBadge(context, userId, infos.get(0).loadIcon(context.getPackageManager()));
                    }
                }
                if (drawable != null) {
                    appIconbyteArray = convertBitmapToByte(convertDrawableToBitmap(drawable));
                }
            } else {
                NSLog.e(TAG, "getDrawableByPackageName", "context is null");
            }
        } catch (Exception e) {
            NSLog.e(TAG, "getDrawableByPackageName", e.getMessage());
        }
        return appIconbyteArray;
    }

    /**
     * Does the same profile lookup as getDrawableWithBadge, without its log line. It returns the
     * badged drawable, or the input when no profile matches.
     */
    private static Drawable getBitmapWithUserBadge(Context context, int userId, Drawable drawable) {
        List<UserHandle> profiles = ((UserManager) context.getSystemService("user")).getUserProfiles();
        if (profiles != null) {
            UserHandle targetUserHandle = null;
            Iterator<UserHandle> it = profiles.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                UserHandle tempUserHandle = it.next();
                if (UserHandleFactory.get().getIdentifier(tempUserHandle) == userId) {
                    targetUserHandle = tempUserHandle;
                    break;
                }
            }
            if (targetUserHandle != null) {
                return context.getPackageManager().getUserBadgedIcon(drawable, targetUserHandle);
            }
            return drawable;
        }
        return drawable;
    }

    /**
     * Prefers the background set by the wearable extender. Otherwise it decodes the notification's
     * small icon resource from the posting package, and returns null if that package is not
     * installed.
     */
    public static Bitmap extractBackground(Context context, Notification notification, String pkgName) {
        Bitmap bitmap = new NotificationCompat.WearableExtender(notification).getBackground();
        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getPackageManager().getResourcesForApplication(pkgName), notification.icon);
            } catch (PackageManager.NameNotFoundException e) {
                NSLog.e(TAG, "package not found : " + pkgName);
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Decodes the content-icon resource id set by the wearable extender from the named package's
     * resources. It returns null if the package is not found.
     */
    public static Bitmap extractContentIcon(Context context, Notification notification, String pkgName) {
        try {
            return BitmapFactory.decodeResource(context.getPackageManager().getResourcesForApplication(pkgName), new NotificationCompat.WearableExtender(notification).getContentIcon());
        } catch (PackageManager.NameNotFoundException e) {
            NSLog.e(TAG, "package not found : " + pkgName);
            return null;
        }
    }
}
