/*
 * Shows a confirmation dialog for setting a favorite location, anchored to a view, and forwards a
 * positive answer to the view model. It holds at most one dialog. rotate dismisses a showing
 * dialog and hands the view model's current help message back to it on a later message-queue pass.
 */
package com.samsung.android.weather.app.locations.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.ui.common.util.WXDialogBuilder;

public class WXFavoriteGuidePopup {
    private AlertDialog mFavoriteDialog;

    /**
     * Safe to call repeatedly; the null check and reset make a second call do nothing.
     */
    public void destroy() {
        if (mFavoriteDialog != null) {
            mFavoriteDialog.dismiss();
            mFavoriteDialog = null;
        }
    }

    /**
     * Does nothing unless a dialog is currently showing. The message is read before posting so the
     * same value is set again after the anchor's pending work runs.
     */
    public void rotate(WXLocationsViewModel viewModel, View anchorView) {
        if (mFavoriteDialog != null && mFavoriteDialog.isShowing()) {
            destroy();
            if (anchorView != null) {
                String message = viewModel.showFavoriteHelpDialog().getValue();
                anchorView.post(() -> viewModel.showFavoriteHelpDialog().setValue(message));
            }
        }
    }

    /**
     * Returns false and shows nothing when the activity or anchor is null. Only the positive
     * button triggers setFavoriteLocation, and the dismiss listener is a no-op.
     */
    public boolean show(Activity activity, WXLocationsViewModel viewModel, View anchorView, String cityName) {
        if (activity != null && anchorView != null) {
            mFavoriteDialog = WXDialogBuilder.createSetFavoriteLocationDialog(activity,
                    anchorView, cityName,
                    (dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            viewModel.setFavoriteLocation().call();
                        }
                    }, dialog -> {
                    });
            mFavoriteDialog.show();
            return true;
        }
        return false;
    }
}
