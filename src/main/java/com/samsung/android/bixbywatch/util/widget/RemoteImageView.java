/*
 * An image view that shows a model directly when it is already a Bitmap, and otherwise loads it
 * through GlideApp with a circle crop. It also carries a signature string that callers set and
 * read.
 */
package com.samsung.android.bixbywatch.util.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.samsung.android.bixbywatch.presentation.services.main.GlideApp;
import com.samsung.android.bixbywatch.util.PLog;

public class RemoteImageView extends AppCompatImageView {
    private static final String TAG = "RemoteImageView";
    private String mSignature;
    public interface OnResourceReadyListener {
        void onResourceReady();
    }

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public RemoteImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    public <M> void loadCircleCroppedImage(Context context, M model, boolean isTouchView) {
        // A Bitmap model is set as-is, with no circle cropping, unlike the Glide path.
        if (model instanceof Bitmap) {
            PLog.i(TAG, "loadCircleCroppedImage > Bitmap", ">> Enter");
            setImageBitmap((Bitmap)model);
        } else {
            PLog.i(TAG, "loadCircleCroppedImage > Glide", ">> Enter");

            // Glide loads asynchronously, bound to the lifecycle of the given context. circleCrop
            // produces a circular image, and into(this) replaces the current drawable once the
            // load finishes.
            GlideApp.with(context)
                    .load(model)
                    .circleCrop()
                    .into(this);
        }
    }

    public static void setImageUrl(String url) {
        // TO-DO: Glide 에서 사용할 부분
    }
}
