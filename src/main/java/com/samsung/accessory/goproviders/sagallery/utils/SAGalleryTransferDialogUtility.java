/*
 * Keeps at most one transfer dialog tracked at a time and records which one it is in a single int
 * state that callers read through getPopupState. Each show method first calls dismissAllDialog,
 * which sets the state to NONE and closes every dialog still showing. It then builds a new dialog,
 * records its DialogType and shows it. Button and cancel handlers set the state back to NONE and,
 * where a listener is given, report the choice to the caller. The low-memory, send-fail and
 * auto-sync dialogs share one field, while the apply, image-info and preparing dialogs each have
 * their own.
 */
package com.samsung.accessory.goproviders.sagallery.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryTransferAlertDialog.OnDialogButtonClickListener;

/**
 * It is the handler class for control the alert dialog for image transfer app.
 */
public class SAGalleryTransferDialogUtility {

    /**
     * Values stored in mEnablePopup, where NONE means no dialog is tracked; the apply dialog has
     * no value here, so the state stays NONE while it shows.
     */
    public interface DialogType {
        int NONE = 0;
        int LOW_MEMORY = 1;
        int SEND_FAIL = 2;
        int FILE_INFO = 3;
        int PREPAREING = 4;
        int AUTO_TRANSFERRING = 5;
    }

    private final String TAG = "SAGalleryTransferDialogUtility";

    /**
     * The singleton instance.
     */
    private static SAGalleryTransferDialogUtility mInstance = null;

    /**
     * Holds whichever of the low-memory, send-fail or auto-sync dialogs was built last, so
     * dismissAllDialog closes any of the three through this one field.
     */
    private SAGalleryTransferAlertDialog mErrorDlg = null;
    private SAGalleryTransferAlertDialog mApplyDlg = null;
    private SAGalleryTransferImageInfoDialog mImageInfoDlg = null;
    private ProgressDialog mPreparingDialog = null ;
    /**
     * The DialogType of the dialog last shown, set just before it is shown and reset to NONE by
     * its handlers or by dismissAllDialog.
     */
    private int mEnablePopup = 0;

    /**
     * Returns the singleton instance.
     */
    public static SAGalleryTransferDialogUtility getInstance() {
        // Created on the first call; later calls return the same object, so every caller shares
        // the dialog fields and the state.
        if (mInstance == null) {
            mInstance = new SAGalleryTransferDialogUtility();
        }
        return mInstance;
    }

    public void showLowMemoryDialog(Context context,
            final OnDialogButtonClickListener listener) {

        // Clears the state and any open dialog first, so the guard below is checked only after the
        // old error dialog has been asked to close.
        dismissAllDialog();
        if (mErrorDlg == null || !mErrorDlg.isShowing()) {
            mEnablePopup = DialogType.LOW_MEMORY;
            mErrorDlg = new SAGalleryTransferAlertDialog(context);
            mErrorDlg.setTitle(context.getString(R.string.sagallery_image_sent_no_space_dialog_title));
            mErrorDlg.setMessage(context.getString(R.string.sagallery_image_no_space_dialog_message));
            mErrorDlg.setPositiveButton(context.getString(android.R.string.ok),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The state is reset before the listener runs, so getPopupState reads
                            // NONE inside the callback.
                            mEnablePopup = DialogType.NONE;
                            listener.onPositiveButtonClick();
                            mErrorDlg.dismiss();

                        }
                    });
            mErrorDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    // A cancel, such as the back key, resets the state but does not notify the
                    // listener; only OK does.
                    mEnablePopup = DialogType.NONE;
                }
            });
            mErrorDlg.create();
            mErrorDlg.show();
        }
        // Logged whether or not a new dialog was built by the guarded block.
        Log.i(TAG, "showLowMemoryDialog Created");
    }

    public void showSendFailDialog(Context context,
            final OnDialogButtonClickListener listener) {

        dismissAllDialog();
        if (mErrorDlg == null || !mErrorDlg.isShowing()) {
            mErrorDlg = new SAGalleryTransferAlertDialog(context);
            mEnablePopup = DialogType.SEND_FAIL;
            mErrorDlg = new SAGalleryTransferAlertDialog(context);
            mErrorDlg.setMessage(context.getString(R.string.sagallery_image_copy_failed_dialog_message));
            // Retry reports a positive click and Cancel below reports a negative one, so the
            // caller can tell the two choices apart.
            mErrorDlg.setPositiveButton(context.getString(R.string.retry),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEnablePopup = DialogType.NONE;
                            listener.onPositiveButtonClick();
                            mErrorDlg.dismiss();

                        }
                    });
            mErrorDlg.setNegativeButton(context.getString(R.string.cancel),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEnablePopup = DialogType.NONE;
                            listener.onNegativeButtonClick();
                            mErrorDlg.dismiss();
                        }
                    });
            mErrorDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    // Cancelling reports neither button, so the caller gets no callback for this
                    // path.
                    mEnablePopup = DialogType.NONE;
                }
            });

            mErrorDlg.create();
            mErrorDlg.show();
        }
    }

    public void showImageInfoDialog(Context context, String name, String type, long size) {

        // The info dialog gives way to the error, preparing and auto-sync dialogs, and it returns
        // without closing them. For example, while state is PREPAREING (4), the call returns and
        // the spinner stays. Only NONE or FILE_INFO let it go on, and then it replaces whatever is
        // open.
        if(getPopupState() == DialogType.LOW_MEMORY
                || getPopupState() == DialogType.SEND_FAIL
                || getPopupState() == DialogType.PREPAREING
                || getPopupState() == DialogType.AUTO_TRANSFERRING){
            return;
        }

        dismissAllDialog();
        if (mImageInfoDlg == null || !mImageInfoDlg.isShowing()) {
            mImageInfoDlg = new SAGalleryTransferImageInfoDialog(context);
            mEnablePopup = DialogType.FILE_INFO;
            mImageInfoDlg = new SAGalleryTransferImageInfoDialog(context);
            mImageInfoDlg.setTitle(context.getString(R.string.sagallery_image_details_title));
            mImageInfoDlg.setMessage(name, type, size);
            mImageInfoDlg.setPositiveButton(context.getString(R.string.ok), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK only resets the state and closes the dialog; this method takes no
                    // listener, so nothing is reported.
                    mEnablePopup = DialogType.NONE;
                    mImageInfoDlg.dismiss();

                }
            });

            mImageInfoDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    mEnablePopup = DialogType.NONE;
                }
            });

            mImageInfoDlg.create();
            mImageInfoDlg.show();
        }
    }

    public void showPreparingDialog(Context context) {

        // A repeat call while the preparing state is tracked is ignored, so the spinner is not
        // rebuilt. Any other state, including an error dialog, is replaced.
        if (getPopupState() == DialogType.PREPAREING) {
            return;
        }

        dismissAllDialog();
        mPreparingDialog = new ProgressDialog(context);
        mPreparingDialog.setMessage(context.getString(R.string.checking_files_to_send));
        // It cannot be cancelled by the back key or an outside touch, and in this class only
        // dismissAllDialog closes it. That happens directly or through another show method.
        mPreparingDialog.setCancelable(false);
        mPreparingDialog.setCanceledOnTouchOutside(false);
        mPreparingDialog.setIndeterminateDrawable(context.getResources().
                getDrawable(R.drawable.progress_spinner));
        mEnablePopup = DialogType.PREPAREING;
        // Resets the state on dismiss, unlike the other dialogs, which reset it on button or
        // cancel. It runs after the dismiss, so it resets only a state this dialog still holds.
        mPreparingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // For example, showAutoSyncStartedDialog sets NONE, dismisses the spinner and then
                // sets AUTO_TRANSFERRING. Whenever this runs, the state is not PREPAREING, so it
                // is kept. The identity check stops an older spinner from resetting the state of a
                // newer one.
                if (dialog == mPreparingDialog && mEnablePopup == DialogType.PREPAREING) {
                    mEnablePopup = DialogType.NONE;
                }
            }
        });
        mPreparingDialog.show();
    }

    public void showAutoSyncStartedDialog(Context context,
            final OnDialogButtonClickListener listener) {
        // A repeat call while auto-sync is tracked is ignored, so the dialog that is up is not
        // rebuilt.
        if (getPopupState() == DialogType.AUTO_TRANSFERRING) {
            return;
        }

        dismissAllDialog();
        if (mErrorDlg == null || !mErrorDlg.isShowing()) {
            mEnablePopup = DialogType.AUTO_TRANSFERRING;
            mErrorDlg = new SAGalleryTransferAlertDialog(context);
            mErrorDlg.setTitle(context.getString(R.string.sagallery_image_auto_syncing_dialog_title));
            mErrorDlg.setMessage(context.getString(R.string.sagallery_image_auto_syncing_dialog_message));
            mErrorDlg.setPositiveButton(context.getString(android.R.string.ok),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEnablePopup = DialogType.NONE;
                            listener.onPositiveButtonClick();
                            mErrorDlg.dismiss();

                        }
                    });
            mErrorDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                // Unlike the other dialogs, a cancel here also reports a positive click, so the
                // caller treats dismissing it the same as OK.
                @Override
                public void onCancel(DialogInterface arg0) {
                    mEnablePopup = DialogType.NONE;
                    listener.onPositiveButtonClick();
                }
            });
            mErrorDlg.create();
            mErrorDlg.show();
        }
        Log.i(TAG, "showLowMemoryDialog Created");
    }

    /**
     * No DialogType is recorded here, so the state left by dismissAllDialog stays NONE. While this
     * dialog shows, showImageInfoDialog is not blocked and will close it.
     */
    public void showApplyDialog(Context context, final OnDialogButtonClickListener listener) {

        dismissAllDialog();

        if (mApplyDlg == null || !mApplyDlg.isShowing()) {
            mApplyDlg = new SAGalleryTransferAlertDialog(context);
            mApplyDlg.setMessage(context.getString(R.string.apply_dialog_message));
            mApplyDlg.setPositiveButton(context.getString(R.string.apply),
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mEnablePopup = DialogType.NONE;
                            listener.onPositiveButtonClick();
                            mApplyDlg.dismiss();
                        }
                    });
            // Apply reports a positive click and Discard a negative one, so the caller acts on the
            // choice.
            mApplyDlg.setNegativeButton(context.getString(R.string.discard),
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mEnablePopup = DialogType.NONE;
                            listener.onNegativeButtonClick();
                            mApplyDlg.dismiss();
                        }
                    });

            // The neutral button closes the dialog without notifying the listener, the same as a
            // cancel.
            mApplyDlg.setNeutralButton(context.getString(R.string.apply_dialog_cancel),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEnablePopup = DialogType.NONE;
                            mApplyDlg.dismiss();
                        }
                    });

            mApplyDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    mEnablePopup = DialogType.NONE;
                }
            });

            mApplyDlg.create();
            mApplyDlg.show();
        }
        Log.i(TAG, "showApplyDialog Created");
    }

    /**
     * Returns the tracked DialogType. It reads NONE after any dialog is closed through this class
     * and while the apply dialog shows.
     */
    public int getPopupState() {

        return mEnablePopup;
    }

    /**
     * Resets the state first, so the preparing dialog's later dismiss listener leaves it as is.
     */
    public void dismissAllDialog() {
        mEnablePopup = DialogType.NONE;
        if (mErrorDlg != null && mErrorDlg.isShowing()) {
            mErrorDlg.dismiss();
        }

        if (mImageInfoDlg != null && mImageInfoDlg.isShowing()) {
            mImageInfoDlg.dismiss();
        }
        // Dismissing the spinner fires its dismiss listener, which finds the state already NONE or
        // changed and leaves it alone.
        if (mPreparingDialog != null && mPreparingDialog.isShowing()) {
            mPreparingDialog.dismiss();
        }

        // Every field that is showing is closed, so after this call no dialog made by this class
        // should remain on screen.
        if (mApplyDlg != null && mApplyDlg.isShowing()) {
            mApplyDlg.dismiss();
        }
    }

}
