/*
 * Writes a small red PNG to the cache and opens the crop screen with intent extras naming that
 * photo and an output file. It waits for the save button to become enabled, clicks it and inspects
 * the finished activity's result. Loading and saving finish through posted messages, so the test
 * pumps the main looper until each expected state appears.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.samsung.android.gearoplugin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The photo crop screen of "my photo" watch faces, opened with the caller's image and output uris. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchFaceCropImageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the condition holds, waiting for the screen's worker threads to post to it. */
    private static void runUntil(java.util.function.BooleanSupplier condition) {
        // Up to fifty rounds, each idling the looper and, while the condition still fails,
        // blocking up to two seconds for a posted message, so the wait is bounded near a hundred
        // seconds.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checking again before polling avoids a needless two-second block once idling alone
            // has met the condition.
            if (!condition.getAsBoolean()) {
                ((org.robolectric.shadows.ShadowPausedLooper) org.robolectric.shadow.api.Shadow.extract(Looper.getMainLooper())).poll(2000);
            }
        }
    }

    @Test
    public void doneSavesTheCroppedPhotoToTheCallersUriAndReturnsItsIntent() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        // A 40 by 30 bitmap filled red gives the screen a real decodable image to load.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(app.getCacheDir(), "wf_photo_0.png");
        ArrayList<Uri> outputs = new ArrayList<>();
        outputs.add(Uri.fromFile(output));
        ArrayList<Uri> photos = new ArrayList<>();
        photos.add(Uri.fromFile(photo));
        // The result intent is expected to echo the output list and requestFrom back, and to
        // report the data uri as src_uri.
        Intent intent = new Intent(app, WatchFaceCropImageActivity.class)
                .setData(Uri.fromFile(photo))
                .putParcelableArrayListExtra("outputUriList", outputs)
                .putParcelableArrayListExtra("dataUriList", photos)
                .putExtra("requestFrom", "myPhoto");

        ActivityController<WatchFaceCropImageActivity> controller =
                Robolectric.buildActivity(WatchFaceCropImageActivity.class, intent).setup();
        WatchFaceCropImageActivity activity = controller.get();
        View done = activity.findViewById(R.id.save_btn);
        // Waiting on the enabled state means the screen is ready before the click; the assertion
        // fails if fifty rounds pass first.
        runUntil(done::isEnabled);
        assertTrue(done.isEnabled());

        done.performClick();
        // Finishing is awaited the same way, since it may come only after further posted work.
        runUntil(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(Uri.fromFile(photo).toString(), result.getStringExtra("src_uri"));
        assertEquals(outputs, result.getParcelableArrayListExtra("outputUriList"));
        assertEquals("myPhoto", result.getStringExtra("requestFrom"));
        // A non-empty output file shows the crop was written to the caller's uri, not just
        // reported.
        assertTrue(output.length() > 0);
    }
}
