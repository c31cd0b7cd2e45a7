/*
 * Callbacks through which a watch-face customize screen reports fragment attach, UI destroy,
 * configuration changes, up and back presses, finished save or cancel, and camera or gallery
 * results, and through which it asks its implementer to capture the screen, configure or update
 * the preview and thumbnail, and update the data model.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface WfSettingMenuEventListener {
    void onFragmentAttached();
    void onUIDestroy();
    void onUpButtonPressed();
    boolean onBackButtonPressed();
    void onCustomizeCancelDone();
    void onCustomiseSaveDone();
    void onConfigurationChanged(Configuration configuration);
    void onCameraOrGalleryResult(int requestCode, int resultCode, Intent data, Context context);
    void onRequestToCaptureScreen(Runnable completeRunnable);
    void onRequestToConfigWatchFacePreview();
    void onRequestToSetPreviewDateVisibility(boolean visibility);
    void launchRootActivity(Context context);
    void onRequestToUpdateDataModel();
    void onRequestToDrawProgressInThumbnail(int progress);
    void onRequestToShowPreviewThumbnail();
    void onRequestCustomiseIconChange();
    void onRequestSaveCapturedToMain();
}
