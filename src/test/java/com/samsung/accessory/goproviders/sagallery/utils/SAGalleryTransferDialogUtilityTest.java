package com.samsung.accessory.goproviders.sagallery.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAGalleryTransferDialogUtilityTest {
    @Test
    public void aLowMemoryDialogAfterPreparingKeepsItsState() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SAGalleryTransferDialogUtility utility = SAGalleryTransferDialogUtility.getInstance();

        utility.showPreparingDialog(activity);
        utility.showLowMemoryDialog(activity,
                new SAGalleryTransferAlertDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SAGalleryTransferDialogUtility.DialogType.LOW_MEMORY, utility.getPopupState());
    }
}
