/*
 * Builds a details popup for one image, showing its name, type and size, with a single positive
 * button. The layout is inflated once in the constructor, and the setters fill its views. create
 * hands back the underlying Dialog, and show and dismiss wrap it with null and showing checks.
 * Unlike the alert dialog used for errors, it can be cancelled with back, which fires the listener
 * given to setOnCancelListener.
 */
package com.samsung.accessory.goproviders.sagallery.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.accessory.goproviders.R;

public class SAGalleryTransferImageInfoDialog {
    private final LinearLayout mLayout;
    private final Dialog mDialog;
    private final Context mContext;

    public SAGalleryTransferImageInfoDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background, so only the inflated layout's own drawing shows.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        mLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.gallery_transfer_image_info_dialog, null);
        mDialog.setContentView(mLayout);
        mDialog.setCancelable(true);
    }

    /**
     * Allow to the user to set the title displayed in the Dialog.
     *
     * @param title String that user wants to display as title.
     */
    public void setTitle(String title) {
        TextView tv = (TextView) mLayout.findViewById(R.id.title);
        tv.setVisibility(View.VISIBLE);
        tv.setText(title);
    }

    /**
     * Size is read as bytes: values up to 1024 KB show as whole KB, and larger ones as MB with two
     * decimals.
     */
    public void setMessage(String name, String type, long size) {

        TextView text = (TextView) mLayout.findViewById(R.id.file_name);
        text.setText(mContext.getResources().getString(R.string.sagallery_image_details_name, name));

        text = (TextView) mLayout.findViewById(R.id.file_type);
        text.setText(mContext.getResources().getString(R.string.sagallery_image_details_type, type));

        String sizeUnit = "KB";
        // Integer division truncates: 500000 gives 488 KB, and 1048576 gives exactly 1024, which
        // is not above the limit and still shows as 1024 KB.
        long numSize = size / 1024;
        String strSize = "";

        if (numSize > 1024) {
            // The KB count is truncated before converting, e.g. 3000000 gives 2929 / 1024 = 2.86
            // MB; String.format uses the default locale's decimal mark.
            strSize = String.format("%.2f", ((float) (size / 1024)) / 1024);
            sizeUnit = "MB";
        } else {
            strSize = numSize + "";
        }

        text = (TextView) mLayout.findViewById(R.id.file_size);
        text.setText(mContext.getResources().getString(R.string.sagallery_image_details_size, strSize, sizeUnit));

    }

    private void setButtonParentVisiblility(int visible) {
        mLayout.findViewById(R.id.btnparent).setVisibility(visible);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {

        mDialog.setOnCancelListener(cancelListener);
    }

    /**
     * Shows the button row and the positive button and attaches the click listener; that listener
     * must close the dialog itself, since a view click does not dismiss it.
     */
    public void setPositiveButton(String text, OnClickListener listener) {
        setButtonParentVisiblility(View.VISIBLE);

        TextView button = ((TextView) mLayout.findViewById(R.id.positive));
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }

    /**
     * Returns the wrapped Dialog; nothing is built here, because the constructor already set it
     * up.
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

    public boolean isShowing() {
        if (mDialog == null) {
            return false;
        } else {
            return mDialog.isShowing();
        }
    }
}
