/*
 * Checks how the gallery's same-name check treats an image path. A name not yet recorded comes
 * back unchanged. A recorded name yields a copy under the app's files directory, with the first
 * free numeric suffix and the same bytes.
 */
package com.samsung.accessory.goproviders.sagallery.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAGallerySameNameCheckUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SAGallerySameNameCheckUtil util = new SAGallerySameNameCheckUtil(context);

    @After
    public void clear() {
        util.clear();
    }

    @Test
    public void aNameAlreadySentGoesAsARenamedCopy() throws Exception {
        File image = new File(context.getCacheDir(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[] {1, 2, 3});
        }
        // Nothing has been recorded yet, so the original cache path is returned as is.
        assertEquals(image.getPath(), util.checkSameName(image.getPath()));

        util.addFileName("a.jpg");
        util.addFileName("a_1.jpg");
        String renamed = util.checkSameName(image.getPath());
        // With a.jpg and a_1.jpg both taken, suffix 2 is the first free one, and the copy keeps
        // all three bytes.
        assertEquals(context.getFilesDir() + "/sagallery_resize_image_tmp/a_2.jpg", renamed);
        assertEquals(3, new File(renamed).length());
    }
}
