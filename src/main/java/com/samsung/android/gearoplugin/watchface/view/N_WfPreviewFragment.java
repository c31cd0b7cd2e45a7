/*
 * A preview fragment that picks its layout from the preview UI type. For the customise preview it
 * plays a focus highlight over the watch image through CustomiseFocusAnimator.
 * showFocusedAreaInPreview cancels any running highlight and starts the new one after 200 ms.
 * onDestroy cancels the highlight and drops the animator. doScreenCapture saves the captured
 * bitmap and passes the action on to the dynamic digital clock.
 */
package com.samsung.android.gearoplugin.watchface.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;

public class N_WfPreviewFragment extends WfPreviewFragment {
    private static final String TAG = N_WfPreviewFragment.class.getSimpleName();
    private CustomiseFocusAnimator customiseFocusAnimator = null;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()" + hashCode());
        // The customise layout is used only when the new watch face flag is set and the UI type is
        // 3; any other case uses the clock preview layout. The layout is chosen before the
        // parent's onCreateView runs.
        if (!WatchfaceUtils.isNewWatchfaceSupport || getPreviewUiType() != 3) {
            WFLog.i(TAG, "onCreateView() - fragment_n_wf_clock_preview");
            setMainLayout(R.layout.fragment_n_wf_clock_preview);
        } else {
            WFLog.i(TAG, "onCreateView() - fragment_n_wf_customise_preview layout");
            setMainLayout(R.layout.fragment_n_wf_customise_preview);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setLoadingUI(boolean isVisible) {
        // The flag is inverted: showing the loading state disables the preview.
        enableClockPreviewFragement(!isVisible);
    }

    @Override // com.samsung.android.gearoplugin.watchface.view.WfPreviewFragment
    public void enableClockPreviewFragement(boolean enable) {
        super.enableClockPreviewFragement(enable);
    }

    /**
     * This must run before the first showFocusedAreaInPreview. The animator keeps the view it was
     * built with, so later calls do not change an existing animator.
     */
    public void getFocusedBGView(View view) {
        this.mWatchFocusBGView = (FrameLayout) view.findViewById(R.id.watchImageCircleBackground);
    }

    public void showFocusedAreaInPreview(final String focusImage, final String dimImage) {
        WFLog.d(TAG, "showFocusedAreaInPreview");
        // A null or empty focus image is rejected, while the dim image may be null.
        if (focusImage == null || focusImage.length() <= 0) {
            WFLog.d(TAG, "invalid focus image");
        } else if (this.mContext == null) {
            WFLog.d(TAG, "mContext is null");
        } else {
            // A single animator is reused; cancelling clears the previous overlay before the new
            // run.
            if (this.customiseFocusAnimator == null) {
                this.customiseFocusAnimator = new CustomiseFocusAnimator(this.mWatchFocusBGView, this.mContext);
            } else {
                this.customiseFocusAnimator.cancelCurrentAnimation();
            }
            // The runnable checks for null because onDestroy may drop the animator before the
            // delayed post runs.
            new Handler().postDelayed(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    if (N_WfPreviewFragment.this.customiseFocusAnimator != null) {
                        N_WfPreviewFragment.this.customiseFocusAnimator.startFocusAnimation(focusImage, dimImage);
                    }
                }
            }, 200);
        }
    }

    @Override // com.samsung.android.gearoplugin.watchface.view.WfPreviewFragment
    protected void setPreviewLayoutVisibility(ClocksSetup clocksSetup, SettingsClockPreviewInfo info, boolean bConfigClocksSupported) {
        // Only the static clock image is loaded; the info argument is not used.
        loadClockStaticImage(clocksSetup, bConfigClocksSupported);
    }

    @Override // com.samsung.android.gearoplugin.watchface.view.WfPreviewFragment
    public void doScreenCapture(Runnable action, String imagePrefix) {
        WFLog.d(TAG, "doScreenCapture");
        // The save result is only logged. The action is handed to the clock whether or not a
        // bitmap existed or the save succeeded.
        if (getCapturedBitmap() != null) {
            if (WatchfaceUtils.saveCapturedFromGear(getContext(), getCapturedBitmap(), imagePrefix)) {
                WFLog.d(TAG, "Customize_POC : imageSave Succeed");
            } else {
                WFLog.d(TAG, "Customize_POC : imageSave Failed");
            }
        }
        if (getDynamicDigitalClock() != null) {
            getDynamicDigitalClock().setCapturedAction(action);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        if (this.customiseFocusAnimator != null) {
            this.customiseFocusAnimator.cancelCurrentAnimation();
            this.customiseFocusAnimator = null;
        }
    }
}
