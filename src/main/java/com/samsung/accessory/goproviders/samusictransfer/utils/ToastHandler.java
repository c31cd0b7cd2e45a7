/*
 * Shows toasts on the context's main looper by posting messages to itself. A resource ID travels
 * as msg.what, and a literal string travels as msg.obj with what set to -1.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * This class show Toast
 */
public final class ToastHandler extends Handler {

    private final Context mContext;

    private Toast mToast;

    public ToastHandler(Context context) {
        super(context.getMainLooper());
        mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {

        CharSequence text;
        // A String in obj wins; otherwise what is read as a string resource ID, so a resource
        // message must carry a real ID.
        if (msg.obj instanceof String) {
            text = (String) msg.obj;
        } else {
            text = mContext.getResources().getText(msg.what);
        }

        // Cancelling the previous toast means rapid calls show only the latest text instead of
        // queuing.
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void showToast(int resID) {
        sendEmptyMessage(resID);
    }

    public void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        sendMessage(obtainMessage(-1, text));
    }
}
