package com.samsung.android.gearoplugin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The connection permission round: every permission is held but background location, and the
 * request for it comes back empty, as when the system prompt is interrupted.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private int granted;
    private int denied;

    @Test
    public void anInterruptedBackgroundLocationRequestEndsTheRoundSoTheNextOneAsksAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH,
                Manifest.permission.RECEIVE_MMS, "android.permission.READ_CELL_BROADCASTS",
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                "android.permission.READ_PROFILE", Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE,
                Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.NEARBY_WIFI_DEVICES,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);
        PermissionHelper helper = new PermissionHelper(new PermissionInterface() {
            @Override
            public void permissionGranted() {
                granted++;
            }

            @Override
            public void permissionDenied() {
                denied++;
            }
        }, activity);
        String[] backgroundLocation = {PermissionHelper.ACCESS_BACKGROUND_LOCATION};

        helper.checkForPermissionNeedToGuide(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(backgroundLocation, request.requestedPermissions);
        helper.onPermissionResult(request.requestCode, backgroundLocation, new int[0]);

        // the round ends, background location still missing
        assertEquals(0, granted);
        assertEquals(1, denied);
        // and the next start asks for it again
        helper.checkForPermissionNeedToGuide(false);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(request, again);
        assertArrayEquals(backgroundLocation, again.requestedPermissions);
    }
}
