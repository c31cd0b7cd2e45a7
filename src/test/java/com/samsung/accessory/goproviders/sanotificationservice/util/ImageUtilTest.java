package com.samsung.accessory.goproviders.sanotificationservice.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The notification's images as they are turned into bytes for the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageUtilTest {

    /** An icon as a notification carries it: small and immutable. */
    private static Bitmap icon() {
        Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.RED);
        return drawn.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Test
    public void convertBitmapToByte_leavesTheCallersBitmapUsable() {
        Bitmap icon = icon();

        byte[] png = ImageUtil.convertBitmapToByte(icon);

        assertTrue(png.length > 0);
        assertFalse(icon.isRecycled());
    }
}
