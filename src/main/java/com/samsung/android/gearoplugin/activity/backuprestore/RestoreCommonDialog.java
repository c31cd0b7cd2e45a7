/*
 * Builds and shows a restore dialog from a custom layout, titled and captioned with the restore
 * strings after it is shown. The dialog stays on screen: every key event is consumed, outside
 * touches do not cancel it, and the window keeps the screen on. Callers then push progress through
 * the inherited progress bar and percentage text, or switch the bar to indeterminate.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.Log;

import java.text.NumberFormat;

public class RestoreCommonDialog extends CommonDialog {
    private static final String TAG = RestoreCommonDialog.class.getSimpleName();
    private Context mContext;

    public RestoreCommonDialog(Context context) {
        super(context, 1, 5, 0);
        mContext = context;
    }

    @Override
    public void createDialog() {

        Log.i(TAG, "createDialog()");
        // With no context, nothing is built and mDialog is left as it was, so later calls on the
        // dialog should not assume it exists.
        if (mContext == null) return;
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.common_dialog_restoretemplate, null);

        getResourceID(v);
        makeDialogForm();

        // The theme is applied to the activity before the builder is created, so the dialog is
        // built under AppCompat DayNight; the instanceof check already rules out null.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).setTheme(R.style.Theme_AppCompat_DayNight);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(v);
        mDialog = builder.create();
        // Although the dialog is marked cancelable, the key listener below swallows the back key
        // and outside touches are disabled, so it leaves only when dismissed in code.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        // Consume every key event so the restore dialog cannot be dismissed by keys
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        mDialog.setOnDismissListener(mOnDismissListener);
        // Lays the window out in the full screen and keeps the display awake while the restore
        // runs.
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setDialogWindowForm();

        mDialog.show();

        this.setTitle(mContext.getString(R.string.button_restore));
        this.setMessage(mContext.getString(R.string.setting_restoring));
    }

    public void updateProgressOnProgressBar(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void updateProgressOnTextView(int progress) {
        // Formats the number with the configuration's locale and appends "%"; for example, 45
        // becomes "45%" in an English locale.
        String progressStr = NumberFormat.getNumberInstance(mContext.getResources().getConfiguration().locale).format(progress) + "%";
        mProgressBarPercentTV.setText(progressStr);
    }
    
    /**
     * Reads the current value from the bar.
     */
    public int getProgress() {
        return mProgressBar.getProgress();
    }
    
    public void setIndeterminate(boolean indeterminate) {
        mProgressBar.setIndeterminate(indeterminate);
    }
}
