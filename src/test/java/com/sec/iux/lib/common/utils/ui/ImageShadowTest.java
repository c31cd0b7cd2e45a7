package com.sec.iux.lib.common.utils.ui;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The caller's image stays usable when the shadow is rebuilt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageShadowTest {

    @Test
    public void rebuildingTheShadowLeavesTheCallersBitmap() {
        Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        ImageShadow view = new ImageShadow(RuntimeEnvironment.getApplication());
        view.setForegroundByBitmap(image).updateShadow();

        view.setForegroundOpacity(0.5f).updateShadow();

        assertFalse(image.isRecycled());
    }
}
