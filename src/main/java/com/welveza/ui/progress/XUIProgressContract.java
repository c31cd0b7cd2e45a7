/*
 * Pairs the progress screen's view and presenter contracts, each extending its base fullscreen
 * counterpart; the presenter adds nothing of its own.
 */
package com.welveza.ui.progress;

import com.welveza.ui.fullscreen.basefullscreen.XUIBaseFullscreenContract;
import com.welveza.ui.fullscreen.content.MiddleContentView;
import com.welveza.ui.fullscreen.content.TopContentView;

public interface XUIProgressContract {

    interface View extends XUIBaseFullscreenContract.View {
        TopContentView.Progress getTopContentView();
        MiddleContentView.WithoutCaution getMiddleContentView();

        void runOnUiThread(Runnable action);
    }

    interface Presenter extends XUIBaseFullscreenContract.Presenter {}
}
