/*
 * Turns album art and app icons into Base64 text holding a compressed, fixed-size image. Album art
 * is scaled to 320×320 and saved as JPEG. An app icon is first made into a bitmap: a bitmap
 * drawable's own bitmap is used as is, and an adaptive icon is drawn from its background and
 * foreground layers and then centre-cropped. The icon is then scaled to 36×36 and saved as PNG. A
 * null bitmap or any failure while encoding gives an empty string. Private helpers also clip a
 * bitmap to a circle or rounded corners and decode Base64 back into a bitmap.
 */
package com.samsung.accessory.goproviders.samusic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

/*
 * This class is a helper class for image data.
 */
public final class SAMusicImageHelper {

    private static final String TAG = SAMusicImageHelper.class.getSimpleName();

    /**
     * Edge length in pixels for encoded album art; both sides are set to it, so non-square art is
     * stretched to a square.
     */
    private static final int ALBUMART_SIZE = 320;
    private static final int APPICON_SIZE = 36;

    /**
     * The constructor only logs; the encoding entry points are static and need no instance.
     */
    public SAMusicImageHelper() {
        Log.i(TAG, "SAMusicImageHelper()");
    }

    /**
     * JPEG at quality 50 with NO_WRAP gives a single line of Base64 with no line breaks.
     */
    public static String getAlbumArtString(Bitmap albumArt) {
        return convertBitmapToBase64String(albumArt,
                ALBUMART_SIZE,
                ALBUMART_SIZE,
                Bitmap.CompressFormat.JPEG,
                50,
                Base64.NO_WRAP);
    }

    /**
     * Base64.DEFAULT inserts line breaks into the output, unlike the album art path. Icons that
     * convert to null give an empty string.
     */
    public static String getAppIconString(Drawable appIcon) {
        return convertBitmapToBase64String(convertDrawableAppIconToBitmap(appIcon),
                APPICON_SIZE,
                APPICON_SIZE,
                Bitmap.CompressFormat.PNG,
                100,
                Base64.DEFAULT);
    }

    /**
     * Returns null for any drawable that is neither a BitmapDrawable nor an AdaptiveIconDrawable
     * on API 26 or later, including a null drawable.
     */
    private static Bitmap convertDrawableAppIconToBitmap(Drawable appIcon) {
        Bitmap bitmap = null;
        if (appIcon instanceof BitmapDrawable) {
            // Drawable -> Bitmap
            bitmap = ((BitmapDrawable) appIcon).getBitmap();
            Log.i(TAG, "convertDrawableAppIconToBitmap(BitmapDrawable): " + bitmap.getWidth());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && appIcon instanceof AdaptiveIconDrawable) {
            // 26부터 추가되는 APP ICON 형태
            AdaptiveIconDrawable adaptiveIcon = (AdaptiveIconDrawable) appIcon;

            // Background goes first so the foreground is painted over it; as a plain LayerDrawable
            // both layers fill the whole bitmap with no mask shape.
            Drawable[] layer = {adaptiveIcon.getBackground(), adaptiveIcon.getForeground()};
            LayerDrawable revisedAdaptiveIcon = new LayerDrawable(layer);
            int intrinsicWidth = revisedAdaptiveIcon.getIntrinsicWidth();
            int intrinsicHeight = revisedAdaptiveIcon.getIntrinsicHeight();

            // ARGB_8888 keeps the layers' transparency; the intrinsic size must be positive or
            // createBitmap throws.
            Bitmap bitmap2 = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap2);
            // Bounds must be set before draw, because a drawable paints only within its bounds,
            // which start out empty.
            revisedAdaptiveIcon.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            revisedAdaptiveIcon.draw(canvas);

            bitmap = cropAppIcon(bitmap2);
            Log.i(TAG, "convertDrawableAppIconToBitmap(AdaptableIconDrawable): " + bitmap.getWidth());
        }
        return bitmap;
    }

    /**
     * Keeps the centre two thirds: the offset is a sixth of the width and the kept edge is four
     * sixths. For example, a width of 108 gives an offset of 18 and an edge of 72, which covers
     * pixels 18 to 89. Only the width is read, so the height must be at least five sixths of the
     * width or createBitmap throws.
     */
    private static Bitmap cropAppIcon(Bitmap appIcon) {
        int width = appIcon.getWidth();
        int offsetX = (int) Math.floor(width/6);
        int offsetY = offsetX;
        int croppedWidth = offsetX * 4;
        int croppedHeight = croppedWidth;
        Log.i(TAG, "cropAppIcon(" + width + "): [" + offsetX + "], [" + croppedWidth + "]");
        return Bitmap.createBitmap(appIcon, offsetX, offsetY, croppedWidth, croppedHeight);
    }

    /**
     * Clips the canvas to a circular path before drawing, so pixels outside the circle stay
     * transparent in the ARGB_8888 output.
     */
    private static Bitmap getCircularBitmap(Bitmap albumArt) {
        final int width = albumArt.getWidth();
        final int height = albumArt.getHeight();
        Bitmap output = Bitmap.createBitmap(albumArt.getWidth(), albumArt.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Path path = new Path();
        path.addCircle(width / 2,
                height / 2,
                Math.min(width, height / 2),
                Path.Direction.CCW);
        canvas.clipPath(path);
        canvas.drawBitmap(albumArt, 0, 0, null);
        return output;
    }

    /**
     * Paints an opaque rounded rectangle, then draws the source with SRC_IN so that only source
     * pixels over that shape survive and the corners stay transparent.
     */
    private static Bitmap getRoundCorneredBitmap(Bitmap albumArt, int radius) {
        int width = albumArt.getWidth();
        int height = albumArt.getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only this colour's alpha matters, because SRC_IN replaces the colour with the source
        // pixels.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        final float roundPx = radius;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // The mode is set after the shape is drawn so that it applies only to the source bitmap;
        // set earlier, it would also affect the rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(albumArt, rect, rect, paint);

        return output;
    }

    /**
     * Scales with filtering, compresses at the given format and quality, then Base64-encodes with
     * the given flags. It returns an empty string rather than null when the input is null or any
     * step throws.
     */
    private static String convertBitmapToBase64String(Bitmap albumArt,
                                                      int width, int height,
                                                      Bitmap.CompressFormat format,
                                                      int quality,
                                                      int flags) {
        String encodedImage = "";

        if (albumArt != null) {
            try {
                ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(albumArt, width, height, true);
                scaledBitmap.compress(format, quality, byteArray);
                byte[] byteArrayImage = byteArray.toByteArray();
                encodedImage = Base64.encodeToString(byteArrayImage, flags);
            } catch (Exception e) {
                Log.e(TAG, "convertBitmapToBase64String(): " + e);
            }
        }
        return encodedImage;
    }

    /**
     * Decodes with DEFAULT flags; BitmapFactory returns null when the bytes are not a decodable
     * image.
     */
    private Bitmap convertBase64StringToBitmap(String encodedImage) {
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }
}
