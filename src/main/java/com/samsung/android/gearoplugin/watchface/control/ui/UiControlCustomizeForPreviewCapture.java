/*
 * Customize-menu controller in which every customisation change asks the main control to redraw
 * the preview with a progress indicator. Each handler leads into requestComplicationDraw, which
 * packs the current custom data for the watch, disables the save, cancel and tab controls and
 * requests the draw. The controls are re-enabled by a runnable posted on a lazily created Handler
 * after mScreenCaptureResponseTimeout. Stopping removes that runnable and resets the timeout to
 * 5000 ms.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.customize.WfClockColorPickingBackgroundAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfHomeBGWallpapersAdapter;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

/**
 * UiControl that redraws the preview for every customize change, so
 * some functions are assigned differently.
 *
 */
public class UiControlCustomizeForPreviewCapture extends UiControlCustomizeMenu {
	private static final String TAG = UiControlCustomizeForPreviewCapture.class.getSimpleName();

    public UiControlCustomizeForPreviewCapture(Context context, OnRequestToMainControlListener listener) {
        super(context, listener);
    }

    /**
     * Re-enables the controls that requestComplicationDraw disabled, once the capture response
     * delay expires.
     */
    Runnable screenCaptureResponseDelayRunnable = new Runnable() {
        @Override
        public void run() {
            enableSaveCancelButtons(true);
            enableTabLayout(true);
        }
    };

    @Override
    protected void handleClockTypeSelected(SettingsItemInfo item) {
        // A null item draws with the name "default"; clock icon selection below behaves the same
        // way.
        requestComplicationDraw(item != null ? item.getName() : "default");
    }

    @Override
    protected void handleWallPaperUpdated(WfHomeBGWallpapersAdapter adapter) {
        if (adapter != null) {
            // The progress flag is set on the adapter returned by getWallpaperAdapter, not on the
            // argument, which is only checked for null.
            getWallpaperAdapter().setSelectionProgess(true);
        }

        requestComplicationDraw("none");
    }

    @Override
    protected void requestPreviewUpdate() {
        requestComplicationDraw("none");
    }

    @Override
    protected void handleColorPickingBackground(WfClockColorPickingBackgroundAdapter adapter) {
        // Here the draw is requested before the adapter is marked in progress, the reverse of the
        // wallpaper case.
        requestComplicationDraw("none");

        if (adapter != null) {
            adapter.setSelectionProgress(true);
        }
    }

    @Override
    protected void handleClockIconSelected(SettingsItemInfo item) {
        requestComplicationDraw(item != null ? item.getName() : "default");
    }

    /**
     * Requests the preview to be drawn with progress, disabling the save/cancel buttons
     * and the tab layout meanwhile.
     *
     * userSelectedComplicationItem name of the selected clock type.
     * */
    public void requestComplicationDraw(String userSelectedComplicationItem) {
        // Nothing in this method schedules the runnable that re-enables the controls; in this
        // class that happens only when startScreenCaptureResponseDelayHanlder posts it.
        WFModelManager.getInstance().makeSelecedDataToSendGear(mCustomData);
        enableSaveCancelButtons(false);
        enableTabLayout(false);
        mMainControlListener.onRequestDrawProgressInPreview(true, userSelectedComplicationItem);
    }

    /**
     * Use this function, if you want to manually stop capturing in
     * mScreenaptureResponseDelayHandler.
     */
    @Override
    protected void stopScreenCaptureResponseDelayHanlder() {
        WFLog.d(TAG, "stopScreenCaptureResponseDelayHanlder");
        if (mScreenaptureResponseDelayHandler != null) {
            mScreenaptureResponseDelayHandler.removeCallbacks(screenCaptureResponseDelayRunnable);
        }
        // The next start waits 5000 ms unless the timeout is changed again first.
        mScreenCaptureResponseTimeout = 5000L;
    }

    /**
     * Use this function, if you want to manually start capturing in
     * mScreenaptureResponseDelayHandler.
     */
    protected void startScreenCaptureResponseDelayHanlder() {
        WFLog.d(TAG, "startScreenCaptureResponseDelayHanlder : mScreenCaptureResponseTimeout : " + mScreenCaptureResponseTimeout);
        if (mScreenaptureResponseDelayHandler == null) {
            // new Handler() binds to the calling thread's Looper, so the first start must run on a
            // thread that has one, normally the main thread.
            mScreenaptureResponseDelayHandler = new Handler();
        }
        if (mScreenaptureResponseDelayHandler != null) {
            // Removing any pending copy before posting keeps a single re-enable scheduled, timed
            // from the latest start.
            mScreenaptureResponseDelayHandler.removeCallbacks(screenCaptureResponseDelayRunnable);
            mScreenaptureResponseDelayHandler.postDelayed(screenCaptureResponseDelayRunnable, mScreenCaptureResponseTimeout);
        }
    }

}
