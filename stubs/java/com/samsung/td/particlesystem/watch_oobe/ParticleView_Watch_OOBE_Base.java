// Stand-in for a class of the vendor's particle animation library (com.samsung.td), written from its callers.
package com.samsung.td.particlesystem.watch_oobe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.td.particlesystem.GL.ParticleDrawer;
import com.sec.iux.lib.common.math.MATRIX;
import com.sec.iux.lib.common.math.VECTOR3;

/**
 * Base of the OOBE particle views: holds the size, the camera and screen matrices, the particle
 * drawer and the listener, redraws about 60 times a second while a scene runs, and hands scene
 * changes to update(int) of the subclass.
 */
public abstract class ParticleView_Watch_OOBE_Base extends View {

	public interface ParticleEventListener {
		void onEndParticleState(int state);

		void onParticleState(int state);

		void onWatchOpacityUpdate(float opacity);

		void onProgressOpacityUpdate(float progress);
	}

	private static final long FRAME_INTERVAL_MS = 16;
	/** 54 degree vertical field of view, as the forming shapes use. */
	private static final float FOV_Y = 0.9424779f;

	protected ParticleEventListener mParticleEventListener = null;
	protected ParticleDrawer mParticleDrawer = null;
	protected Handler mHandlerParticleUpdate = null;
	protected InvalidationCaller mInvalidatationCaller = null;

	protected int mViewWidth = 0;
	protected int mViewHeight = 0;
	protected float mViewNear = 1.0f;
	protected float mViewFar = 100.0f;
	protected MATRIX mMatCamera = null;
	protected MATRIX mMatVP = null;

	protected int mSceneType = -1;
	protected boolean mIsInitialized = false;
	protected boolean mIsReleased = false;

	public ParticleView_Watch_OOBE_Base(Context context) {
		super(context);
	}

	public ParticleView_Watch_OOBE_Base(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParticleView_Watch_OOBE_Base(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(ParticleEventListener listener) {
		mParticleEventListener = listener;
	}

	/** Sets up the shared state once; false when the view was already initialised. */
	public boolean init(int width, int height) {
		if (mIsInitialized) {
			return false;
		}
		mViewWidth = width;
		mViewHeight = height;
		mParticleDrawer = new ParticleDrawer();
		mHandlerParticleUpdate = new Handler(Looper.getMainLooper());
		mInvalidatationCaller = new InvalidationCaller();
		mMatCamera = new MATRIX().MatrixLookAtLH(new VECTOR3(0f, 0f, 0f), new VECTOR3(0f, 0f, 1f), new VECTOR3(0f, 1f, 0f));
		mMatVP = makeScreenMatrix(width, height);
		mIsReleased = false;
		mIsInitialized = true;
		return true;
	}

	/** Recomputes the screen matrix for a new size. */
	public void initAfterScreenUpdated(int newWidth, int newHeight) {
		mViewWidth = newWidth;
		mViewHeight = newHeight;
		mMatVP = makeScreenMatrix(newWidth, newHeight);
	}

	/** Called when the laid-out size differs from the size the view was set up for. */
	protected void initForSizeChangeable(int newWidth, int newHeight) {
		mViewWidth = newWidth;
		mViewHeight = newHeight;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mIsInitialized && w > 0 && h > 0 && (w != mViewWidth || h != mViewHeight)) {
			initForSizeChangeable(w, h);
		}
	}

	/** Starts scene type (0, 1, ...) once; the same scene again, or a negative one, is ignored. */
	public void transSceneType(int type) {
		if (type < 0 || type == mSceneType || !mIsInitialized) {
			return;
		}
		mSceneType = type;
		if (mParticleEventListener != null) {
			mParticleEventListener.onParticleState(type);
		}
		update(type);
		mInvalidatationCaller.start();
	}

	public int getSceneType() {
		return mSceneType;
	}

	/** Stops drawing; false when the view was never initialised or is already released. */
	public boolean release() {
		if (!mIsInitialized) {
			return false;
		}
		mInvalidatationCaller.cancel();
		mHandlerParticleUpdate.removeCallbacksAndMessages(null);
		mIsInitialized = false;
		return true;
	}

	public void reset() {
	}

	protected abstract void update(int state);

	protected Bitmap getScaledBitmapFromResource(int resId, int sampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		opts.inSampleSize = Math.max(1, sampleSize);
		return BitmapFactory.decodeResource(getResources(), resId, opts);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mInvalidatationCaller != null) {
			mInvalidatationCaller.cancel();
		}
		super.onDetachedFromWindow();
	}

	private MATRIX makeScreenMatrix(int width, int height) {
		MATRIX matProj = new MATRIX().PerspectiveFovLH_InversedDepth(FOV_Y, height / (float) width, mViewNear, mViewFar);
		MATRIX matViewPort = new MATRIX().ViewPort((float) width, (float) height, 0.0f, 1.0f);
		return new MATRIX(mMatCamera).Multiple(matProj).Multiple(matViewPort);
	}

	/** Invalidates the view every frame until cancelled. */
	protected class InvalidationCaller implements Runnable {
		private boolean mRunning = false;

		public void start() {
			if (mRunning) return;
			mRunning = true;
			mHandlerParticleUpdate.post(this);
		}

		public void cancel() {
			mRunning = false;
			mHandlerParticleUpdate.removeCallbacks(this);
		}

		@Override
		public void run() {
			if (!mRunning) return;
			invalidate();
			mHandlerParticleUpdate.postDelayed(this, FRAME_INTERVAL_MS);
		}
	}
}
