package com.samsung.accessory.goproviders.sagallery.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.accessory.goproviders.R;

/**
 * It is alert dialog class for image transfer app.
 */
public class SAGalleryTransferAlertDialog {
    /**
     * Inflated with a null parent, so the root layout params in the XML are not applied until
     * setContentView.
     */
    private final LinearLayout mLayout;
    private final Dialog mDialog;
    private CheckBox mCheckBox;
    private OnDialogCancelListener mOnDialogCancelListener;
    private int mType;

    /**
     * Constructor
     * */
    public SAGalleryTransferAlertDialog(Context context) {
        mLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.gallery_transfer_custom_alert, null);
        mDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = mDialog.getWindow();
        // If the dialog has no window, the layout, cancel flags and listener below are never set,
        // and show() displays an empty dialog.
        if (window == null) {
            return;
        }

        // A transparent window background lets the custom layout draw its own shape.
        window.setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(mLayout);
        mDialog.setCancelable(false); // Don't use back key
        mDialog.setCanceledOnTouchOutside(false); // Don't use touch outside
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims what lies behind to 30%; it only takes effect together with FLAG_DIM_BEHIND below.
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Forward dialog cancel to the registered listener.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (mOnDialogCancelListener != null) {
                    mOnDialogCancelListener.onCancel();
                }
            }
        });
    }

    /**
     * Set the title displayed in the Dialog.
     */
    public void setTitle(String title) {
        TextView tv = (TextView) mLayout.findViewById(R.id.title);
        tv.setVisibility(View.VISIBLE);
        tv.setText(title);
    }

    /**
     * Set the message to display
     */
    public void setMessage(String message) {
        TextView tv = (TextView) mLayout.findViewById(R.id.message);
        tv.setMovementMethod(new ScrollingMovementMethod());
        tv.setVisibility(View.VISIBLE);
        tv.setText(message);
    }

    /**
     * Set the message to check dialog
     */
    public void setCheckMessage(String message) {
        // The check box stays null until this is called, which is why isChecked() returns false
        // before then.
        mCheckBox = (CheckBox) mLayout.findViewById(R.id.check);
        mCheckBox.setVisibility(View.VISIBLE);
        mCheckBox.setText(message);
        View tv = mLayout.findViewById(R.id.message);
        // Drops the bottom padding of the message so the check box sits close to it.
        tv.setPadding(tv.getPaddingStart(), tv.getPaddingTop(), tv.getPaddingEnd(), 0);
    }

    /**
     * showing or hide button parent call it.
     */
    private void setButtonParentVisibility(int visibility) {
        // The button row is shown once any button is set, while buttons that were never set stay
        // as the layout defines them.
        View bottomLayout = mLayout.findViewById(R.id.btnparent);
        bottomLayout.setVisibility(visibility);
    }

    /**
     * Allows to the user to set information of the positive button.
     */
    public void setPositiveButton(String text, OnClickListener listener) {
        setButtonParentVisibility(View.VISIBLE);

        TextView button = ((TextView) mLayout.findViewById(R.id.positive));
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }

    /**
     * Allows to the user to set information of the negative button.
     * */
    public void setNegativeButton(String text, OnClickListener listener) {
        setButtonParentVisibility(View.VISIBLE);

        TextView button = ((TextView) mLayout.findViewById(R.id.negative));
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }

    /**
     * Allows to the user to set information of the neutral button.
     * */
    public void setNeutralButton(String text, OnClickListener listener) {
        setButtonParentVisibility(View.VISIBLE);

        TextView button = ((TextView) mLayout.findViewById(R.id.neutral));
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }

    /**
     * return mDialog handle
     */
    public Dialog create() {
        return mDialog;
    }

    /**
     * Show a dialog on the screen.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Dismiss a dialog on the screen.
     */
    public void dismiss() {

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Whether dialog showing or not.
     */
    public boolean isShowing() {
        if (mDialog == null) {
            return false;
        } else {
            return mDialog.isShowing();
        }
    }

    /**
     * Return the check box status.
     * @return
     *    true : checked
     *    false : unChecked
     */
    public boolean isChecked() {
        return mCheckBox != null ? mCheckBox.isChecked() : false;
    }

    /**
     * Set the dialog cancel listener.
     */
    public void setOnDialogCancelListener(OnDialogCancelListener listener) {
        mOnDialogCancelListener = listener;
    }

    /**
     * It Makes dialog disappear while user touches the screen outside the
     * dialog.
     * */
    public void setCanceledOnTouchOutside(boolean isCancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(isCancel);
        }
    }

    public interface OnDialogButtonClickListener {
        // Positive button clicked
        void onPositiveButtonClick();

        // Negative button clicked
        void onNegativeButtonClick();
    }

    public interface OnDialogCancelListener {
        // Dialog canceled
        void onCancel();

    }

    /**
     * Replaces the listener set in the constructor, so setOnDialogCancelListener stops having any
     * effect.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        mDialog.setOnCancelListener(cancelListener);
    }

    /**
     * Makes the window an app-independent system alert, which needs the overlay permission to be
     * shown.
     */
    public void setSystemDialog() {
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

}
