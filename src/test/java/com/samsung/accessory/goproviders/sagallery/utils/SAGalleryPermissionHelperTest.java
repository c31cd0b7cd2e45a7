package com.samsung.accessory.goproviders.sagallery.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAGalleryPermissionHelperTest {

    @Test
    public void theFirstLaunchAsksForTheLaunchPermissions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new SAGalleryPermissionHelper().acquireLaunchPermissions(activity);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(RuntimePermissionUtil.LAUNCH_PERMISSION_GROUP, request.requestedPermissions);
        assertEquals(106, request.requestCode);
    }
}
