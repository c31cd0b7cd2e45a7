// Stand-in for the nocropper library (not served): an image view that the user moves and zooms, and that cuts out the visible part.
package com.fenchtose.nocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class CropperView extends ImageView {

    /** Told when a move or zoom gesture starts and ends. */
    public interface GridCallback {
        boolean onGestureStarted();

        boolean onGestureCompleted();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    private float mScale = 1f;
    private float mXTrans;
    private float mYTrans;
    private float mLastX;
    private float mLastY;
    private boolean mGestureEnabled = true;
    private boolean mGestureInProcess;
    private GridCallback mGridCallback;

    public CropperView(Context context) {
        this(context, null);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                mXTrans = detector.getFocusX() - (detector.getFocusX() - mXTrans) * factor;
                mYTrans = detector.getFocusY() - (detector.getFocusY() - mYTrans) * factor;
                mScale *= factor;
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
        fitBitmap();
    }

    /** Shows another bitmap of the same size, keeping the current move and zoom. */
    public void replaceBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
        applyMatrix();
    }

    public boolean isGestureEnabled() {
        return mGestureEnabled;
    }

    public void setGestureEnabled(boolean enabled) {
        mGestureEnabled = enabled;
    }

    public void setGridCallback(GridCallback gridCallback) {
        mGridCallback = gridCallback;
    }

    public CropMatrix getCropMatrix() {
        return new CropMatrix(mScale, mXTrans, mYTrans);
    }

    public void setCropMatrix(CropMatrix matrix, boolean animate) {
        mScale = matrix.getScale();
        mXTrans = matrix.getXTrans();
        mYTrans = matrix.getYTrans();
        applyMatrix();
    }

    public int getCropperWidth() {
        return getWidth();
    }

    /**
     * Cuts out the part of the bitmap that the view shows, on a worker thread, and hands it to the
     * callback on the main thread. Refused while a gesture is going on.
     */
    public CropState getCroppedBitmapAsync(final CropperCallback callback) {
        if (mGestureInProcess) {
            return CropState.FAILURE_GESTURE_IN_PROCESS;
        }
        final Bitmap source = mBitmap;
        final float scale = mScale;
        final float xTrans = mXTrans;
        final float yTrans = mYTrans;
        final int viewWidth = getWidth() > 0 ? getWidth() : getLayoutParams() != null ? getLayoutParams().width : 0;
        final int viewHeight = getHeight() > 0 ? getHeight() : getLayoutParams() != null ? getLayoutParams().height : 0;
        new Thread(() -> {
            try {
                final Bitmap cropped = crop(source, scale, xTrans, yTrans, viewWidth, viewHeight);
                if (cropped != null) {
                    mMainHandler.post(() -> callback.onCropped(cropped));
                }
            } catch (OutOfMemoryError e) {
                mMainHandler.post(callback::onOutOfMemoryError);
            }
        }, "CropperView::crop").start();
        return CropState.STARTED;
    }

    private static Bitmap crop(Bitmap source, float scale, float xTrans, float yTrans, int viewWidth, int viewHeight) {
        if (source == null || scale <= 0f) {
            return null;
        }
        int left = clamp((int) (-xTrans / scale), source.getWidth() - 1);
        int top = clamp((int) (-yTrans / scale), source.getHeight() - 1);
        int width = viewWidth > 0 ? (int) (viewWidth / scale) : source.getWidth();
        int height = viewHeight > 0 ? (int) (viewHeight / scale) : source.getHeight();
        width = Math.max(1, Math.min(width, source.getWidth() - left));
        height = Math.max(1, Math.min(height, source.getHeight() - top));
        return Bitmap.createBitmap(source, left, top, width, height);
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBitmap();
    }

    /** Scales the bitmap so that it fills the view, centred. */
    private void fitBitmap() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mScale = Math.max((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        mXTrans = (getWidth() - mBitmap.getWidth() * mScale) / 2f;
        mYTrans = (getHeight() - mBitmap.getHeight() * mScale) / 2f;
        applyMatrix();
    }

    private void applyMatrix() {
        Matrix matrix = new Matrix();
        matrix.postScale(mScale, mScale);
        matrix.postTranslate(mXTrans, mYTrans);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mGestureEnabled || mBitmap == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mGestureInProcess = true;
                mLastX = event.getX();
                mLastY = event.getY();
                if (mGridCallback != null) {
                    mGridCallback.onGestureStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mXTrans += event.getX() - mLastX;
                    mYTrans += event.getY() - mLastY;
                    applyMatrix();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mGestureInProcess = false;
                if (mGridCallback != null) {
                    mGridCallback.onGestureCompleted();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
