/*
 * Color helpers: clamping brightness in HSV space, picking a dominant mid-tone color from an image
 * fetched by URL, and parsing hex color strings with a white fallback.
 */
package com.samsung.android.bixbywatch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.palette.graphics.Palette;

public class ColorUtil {
    public static final String TAG = "ColorUtil";

    private ColorUtil() {
    }

    /**
     * Only the HSV value component is clamped; hue and saturation are kept. Example: a value of
     * 0.1 with min 0.3 and max 0.9 becomes 0.3. The result is opaque, since HSVToColor without
     * alpha uses full alpha.
     */
    public static int filterBrightness(int color, float minBrightness, float maxBrightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        if (hsv[2] < minBrightness) hsv[2] = minBrightness;
        if (hsv[2] > maxBrightness) hsv[2] = maxBrightness;

        return Color.HSVToColor(hsv);
    }

    public static int getDominantColor(Context context, String url, int defalutColor) {
        // Blocks the calling thread until the image is fetched or fails; a null bitmap returns the
        // default unchanged.
        Bitmap bitmap = ImageUtil.loadImageSync(context, url);

        if (bitmap != null) {
            PLog.d(TAG, "getDominantColor", "bitmap is not null");
            Palette palette = new Palette.Builder(bitmap).addFilter(new Palette.Filter() {
                @Override
                public boolean isAllowed(int rgb, float[] hsv) {
                    int r = Color.red(rgb);
                    int g = Color.green(rgb);
                    int b = Color.blue(rgb);
                    int average = (r + g + b) / 3;
                    // Rejects light pixels and extremes so the dominant pick favors mid-tones.
                    // Example: grey (200,200,200) averages 200 > 191 and is dropped; any pixel
                    // with HSV value at or below 0.2 or at or above 0.8 is dropped too.
                    if (average > 191 || hsv[2] <= 0.2F || hsv[2] >= 0.8F) {
                        return false;
                    }
                    return true;
                }
            }).generate();

            // If no swatch survives the filter, Palette returns the default passed in.
            defalutColor = palette.getDominantColor(defalutColor);
            PLog.d(TAG, "getDominantColor", "dominantColor: " + defalutColor);
        }

        return defalutColor;
    }

    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) return Color.WHITE;
        // Accepts "0x" or "ox" prefixes by turning them into "#", so "0xFF8800" becomes "#FF8800"
        // before parsing.
        String filterColor = color.startsWith("0x") ? color.replace("0x", "#") :
                (color.startsWith("ox") ? color.replace("ox", "#") : color);
        int resultColo = Color.WHITE;

        try {
            // Any parse failure leaves the white fallback in place.
            resultColo = Color.parseColor(filterColor);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultColo;
    }
}
