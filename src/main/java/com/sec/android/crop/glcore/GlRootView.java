/*
 * A GLSurfaceView that is its own renderer and draws one of two scene kinds on the GL thread. One
 * is a GLView content pane drawn through a GLES11Canvas. The other is a GlLayer root with a tree
 * of GlObjects drawn with fixed-function GL 1.x calls. With neither it only clears the screen.
 * Other threads hand work to the GL thread through a 1024-slot ring of GlCmd entries, which each
 * frame drains before drawing, and through idle listeners run between frames. mRenderLock is held
 * while a frame is drawn and during touch and most key dispatch, and is exposed through
 * lockRenderThread. Rendering is on demand: requestRender merges repeated requests through
 * mRenderRequested, and after a layer or empty frame more frames follow while valid commands or
 * willing idle listeners remain.
 */
package com.sec.android.crop.glcore;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import com.samsung.android.gearoplugin.util.Log;
import com.sec.android.crop.common.ApiHelper;
import com.sec.android.crop.common.Utils;
import com.sec.android.crop.glrenderer.BasicTexture;
import com.sec.android.crop.glrenderer.GLCanvas;
import com.sec.android.crop.glrenderer.GLES11Canvas;
import com.sec.android.crop.ui.GLRoot;
import com.sec.android.crop.ui.GLView;
import com.sec.android.crop.util.Future;
import com.sec.android.crop.util.FutureListener;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GlRootView extends GLSurfaceView implements GLSurfaceView.Renderer, GLRoot, FutureListener<GlObject> {
    /**
     * Synthetic action codes beyond MotionEvent's own. dispatchTouchEvent treats enter, move and
     * fling like ACTION_DOWN, as actions that start a gesture; exit is not in that set.
     */
    public static final int ACTION_GENERIC_ENTER = 1000;
    public static final int ACTION_GENERIC_EXIT = 1001;
    public static final int ACTION_GENERIC_MOVE = 1002;
    public static final int ACTION_ACCESSIBILITY_FLING = 1003;

    public static final float WHITE_THEME_CLEARCOLOR_RED = 0.98f;
    public static final float WHITE_THEME_CLEARCOLOR_GREEN = 0.98f;
    public static final float WHITE_THEME_CLEARCOLOR_BLUE = 0.98f;

    private static final String TAG = "GlRootView";
    private static final boolean DEBUG_PROFILE = false;
    private static final boolean DEBUG_FPS = false;
    private static final boolean DEBUG_INVALIDATE = false;
    private static final boolean DEBUG_DRAWING_STAT = false;
    /**
     * Frame counter and window start in nanoseconds for outputFps; a start of 0 means no window
     * has begun yet.
     */
    private int mFrameCount = 0;
    private long mFrameCountingStart = 0;
    private int mInvalidateColor = 0;
    /**
     * Rotation in degrees applied to the content pane. layoutContentPane recomputes it along with
     * mCompensationMatrix, and rotateCanvas undoes it while drawing.
     */
    private int mCompensation;
    private Matrix mCompensationMatrix = new Matrix();
    /**
     * Surface size last applied to the viewport, canvas or projection; written by
     * onSurfaceChanged, procSurfaceChanged and resetGL.
     */
    private int mWidth;
    private int mHeight;
    private GLView mContentView;
    private GLCanvas mCanvas;
    /**
     * Bits of mFlags. It starts with NEED_LAYOUT set, so the first GED frame lays out the content
     * pane; the constructor adds INITIALIZED.
     */
    private static final int FLAG_INITIALIZED = 1;
    private static final int FLAG_NEED_LAYOUT = 2;

    private int mFlags = FLAG_NEED_LAYOUT;

    /**
     * Set when a frame has been requested and cleared by the GL thread while drawing. It is
     * volatile because the UI thread reads and writes it without a lock.
     */
    volatile boolean mRenderRequested = false;
    /**
     * Listeners run on the GL thread in FIFO order, and one stays queued only while its onGLIdle
     * returns true. Guarded by its own monitor, not by mRenderLock.
     */
    private final ArrayDeque<OnGLIdleListener> mIdleListeners = new ArrayDeque<OnGLIdleListener>();
    private final IdleRunner mIdleRunner = new IdleRunner();
    private final ReentrantLock mRenderLock = new ReentrantLock();
    /**
     * onDrawFrame waits on this while mFreeze is true; unfreeze clears the flag and wakes it.
     */
    private final Condition mFreezeCondition = mRenderLock.newCondition();
    private boolean mFreeze;
    private GL11 mGL;
    private boolean mInDownState = false;
    /**
     * True once initializeGL has run for the current surface; surfaceDestroyed tears down GL
     * resources only when it is set.
     */
    private boolean mGlActive = false;
    /**
     * Full-surface scissor box that is set again for mClipRetryCount frames after each surface
     * change.
     */
    private Rect mClipRect = new Rect();
    private int mClipRetryCount = 0;
    private static final int RENDER_LOGIC_NONE = 0;
    private static final int RENDER_LOGIC_GED = 1;
    private static final int RENDER_LOGIC_SEC = 2;
    /**
     * The scene the last frame drew. onDrawFrameLocked picks it every frame, and the content pane
     * takes priority over the root layer.
     */
    private int mRenderLogic = RENDER_LOGIC_NONE;  // 0 none 1=ged 2=sec

    private boolean mUsePostOnAnimation = true;
    private GlLayer mRootLayer = null;
    /**
     * Layer requested for the next frame. When it differs from mRootLayer, onDrawFrameLocked calls
     * replaceLayer on the GL thread.
     */
    private GlLayer mRootLayerNew = null;
    /**
     * Object that accepted the current gesture, either a GlObject or a GlLayer as
     * mMotionTargetType says; later events of that gesture go straight to it.
     */
    private Object mMotionTarget = null;
    private int mMotionTargetType = 0;
    /**
     * 1 when the target was captured by ACTION_DOWN, 2 when captured by another start action. 2
     * equals MotionEvent.ACTION_MOVE, which is what dispatchTouchEvent compares it with.
     */
    private int mMotionEventType = 1;
    private GlBackground mBackground = null;
    private static final int CMD_TARGET_LAYER = 1;
    private static final int CMD_TARGET_OBJ = 3;
    /**
     * Ring buffer of pending commands. mCmdQueueWR is the next slot to write and mCmdQueueRD the
     * next to read, and equal indices mean empty, so at most 1023 entries are pending. Removed
     * entries are nulled in place, not compacted. Every access in this class holds the array's
     * monitor.
     */
    private GlCmd[] mCmdQueue  = new GlCmd[1024];
    private static final int MAX_CMD_QUEUE_SIZE = 1024;
    private int mCmdQueueWR = 0;
    private int mCmdQueueRD = 0;

    /**
     * Per-frame GL state, shared with each GlObject passed to addObject.
     */
    private GlState mGlState = new GlState();
    /**
     * Weak keys let textures drop out once nothing else refers to them; the map is cleared when
     * the content pane or the layer changes.
     */
    private WeakHashMap<BasicTexture, Object> mAllTextures =
            new WeakHashMap<BasicTexture, Object>();

    /**
     * Root of the GlObject tree. onPosition draws its children and dispatchTouchEventInter
     * hit-tests them.
     */
    GlObject mRootObject;
    private TUtils mGLUtil = new TUtils();
    private GlRootView mRootView;
    private GlConfig mGlConfig;

    /**
     * Bitmap cache created in surfaceCreated and destroyed in surfaceDestroyed; it is null between
     * those two calls.
     */
    Object mUploadBmCache = null;

    private ScaleGestureDetector mScaleDetector;

    private static final int CMD_SYS_SURFACECHG = 1;
    private static final int CMD_SYS_RESET = 2;

    /**
     * Clear colour read by initializeGL and resetGL. A change made through setGlBackgroundColor
     * takes effect only at the next of those calls.
     */
    private float mBgColorRed = 0.0f;
    private float mBgColorGreen = 0.0f;
    private float mBgColorBlue = 0.0f;
    private float mBgColorAlpha = 1.0f;

    public GlRootView(Context context) {
        this(context, null);
    }

    /**
     * The EGL client version and config chooser are set before setRenderer, as GLSurfaceView
     * requires. The chooser asks for red/green/blue of 8/8/8 or 5/6/5, no alpha, an 8-bit depth
     * buffer and no stencil, and the holder format follows the same choice.
     */
    public GlRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFlags |= FLAG_INITIALIZED;

        setBackground(null);
        setEGLContextClientVersion(1);
        if (ApiHelper.USE_888_PIXEL_FORMAT) {
            setEGLConfigChooser(8, 8, 8, 0, 8, 0);
        } else {
            setEGLConfigChooser(5, 6, 5, 0, 8, 0);
        }
        mRootView = this;

        mGlConfig = new GlConfig();
        // The root object is built before setRenderer starts the GL thread, so the first frame
        // already has it.
        createRootObject();

        setRenderer(this);
        if (ApiHelper.USE_888_PIXEL_FORMAT) {
            getHolder().setFormat(PixelFormat.RGB_888);
        } else {
            getHolder().setFormat(PixelFormat.RGB_565);
        }
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * In GED mode the IdleRunner is queued at once. In the other modes the listener is picked up
     * by isRenderRequired after the next frame.
     */
    @Override
    public void addOnGLIdleListener(GLRoot.OnGLIdleListener listener) {
        synchronized (mIdleListeners) {
            mIdleListeners.addLast(listener);
            if (mRenderLogic == RENDER_LOGIC_GED) {
                mIdleRunner.enable();
            }
        }
    }

    /**
     * Swapping panes first sends a cancel to the old pane if it accepted a DOWN, so it sees the
     * gesture end. It is then detached and its textures and idle listeners are dropped. Passing
     * the current pane does nothing, and passing null only detaches.
     */
    @Override
    public void setContentPane(GLView content) {
        if (mContentView == content) return;
        if (mContentView != null) {
            if (mInDownState) {
                long now = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(now, now,
                        MotionEvent.ACTION_CANCEL, 0, 0, 0);
                mContentView.dispatchTouchEvent(cancelEvent);
                cancelEvent.recycle();
                mInDownState = false;
            }
            mContentView.detachFromRoot();
            if ( mCanvas != null ) 
            	mCanvas.yieldAllTextures();
    		mAllTextures.clear();
    		synchronized (mIdleListeners) {
    			mIdleListeners.clear();
    		}
        }
        
        mContentView = content;
        if (content != null) {
        	// Clearing the pending layer makes the next frame call replaceLayer(null) if a root
        	// layer is set, which destroys it; the content pane wins the render-mode choice in any
        	// case.
        	mRootLayerNew = null;
            content.attachToRoot(this);
            requestLayoutContentPane();
        }
    }

    @Override
    public void requestRender() {
        if (mRenderRequested) {
            return;
        }

        mRenderRequested = true;
        if (ApiHelper.HAS_POST_ON_ANIMATION && mUsePostOnAnimation) {
            postOnAnimation(mRequestRenderOnAnimationFrame);
        } else {
            super.requestRender();
        }
    }

    /**
     * Posted by requestRender. It calls the superclass request through superRequestRender, because
     * this class overrides requestRender.
     */
    private Runnable mRequestRenderOnAnimationFrame = new Runnable() {
        @Override
        public void run() {
            superRequestRender();
        }
    };

    private void superRequestRender() {
        super.requestRender();
    }

    @Override
    public void requestLayoutContentPane() {
        mRenderLock.lock();
        try {
            if (mContentView == null || (mFlags & FLAG_NEED_LAYOUT) != 0) return;

            // Ignore layout requests until the view has been initialized.
            if ((mFlags & FLAG_INITIALIZED) == 0) return;

            mFlags |= FLAG_NEED_LAYOUT;
            requestRender();
        } finally {
            mRenderLock.unlock();
        }
    }

    /**
     * Runs on the GL thread under mRenderLock. The rotation here is 0, and mCompensation starts at
     * 0, so the matrix stays as it is and the pane is laid out at the view size. For an odd
     * quarter turn the code swaps width and height: 90 on 1080x1920 rotates, pre-translates by
     * (-540,-960), post-translates by (960,540) and lays out 1920x1080.
     */
    private void layoutContentPane() {
        mFlags &= ~FLAG_NEED_LAYOUT;

        int width = getWidth();
        int height = getHeight();
        int displayRotation = 0;
        int compensation = displayRotation;

        if (mCompensation != compensation) {
            mCompensation = compensation;
            if (mCompensation % 180 != 0) {
                mCompensationMatrix.setRotate(mCompensation);
                mCompensationMatrix.preTranslate(-width / 2, -height / 2);
                mCompensationMatrix.postTranslate(height / 2, width / 2);
            } else {
                mCompensationMatrix.setRotate(mCompensation, width / 2, height / 2);
            }
        }
        if (mCompensation % 180 != 0) {
            int tmp = width;
            width = height;
            height = tmp;
        }
        // A zero-sized view skips layout. The flag was already cleared above, so layout is not
        // retried until another layout request comes in.
        if (mContentView != null && width != 0 && height != 0) {
            mContentView.layout(0, 0, width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) requestLayoutContentPane();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.i(TAG, "onSurfaceCreated = " + gl);
        GL11 gl11 = (GL11) gl;

        if (mGL != null) {
            Log.i(TAG, "GLObject has changed from " + mGL + " to " + gl11);
        }

        mRenderLock.lock();
        try {
            mGL = gl11;
            mCanvas = new GLES11Canvas(gl11, this);
            mCanvas.invalidateAllTextures();
        } finally {
            mRenderLock.unlock();
        }
        initializeGL(true);

        // setRenderMode must be called after Renderer is set.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.i(TAG, "onSurfaceChanged: " + width + "x" + height
                + ", gl10: " + gl.toString());

        mUsePostOnAnimation = true;
        initializeGL(false);
        sendCommand(CMD_SYS_SURFACECHG, width, height, 0, null);
        mWidth = width;
        mHeight = height;

        // This callback runs on the GL thread, so this raises that thread to display priority.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);

        Thread.currentThread();

        GL11 gl11 = (GL11) gl;
        Utils.assertTrue(mGL == gl11);
        if ( mCanvas  != null )
        	mCanvas.setSize(width, height);

        // For the next two frames in layer mode or with no scene, the scissor box is set to the
        // full new surface before drawing.
        mClipRect.set(0,0,width, height);
        mClipRetryCount = 2;
    }

    /**
     * Counts frames and logs the rate once more than one second has passed, then starts a new
     * window. For example, 60 frames over 1.02e9 ns logs about 58.8.
     */
    private void outputFps() {
        long now = System.nanoTime();
        if (mFrameCountingStart == 0) {
            mFrameCountingStart = now;
        } else if ((now - mFrameCountingStart) > 1000000000) {
            Log.d(TAG, "fps: " + (double) mFrameCount
                    * 1000000000 / (now - mFrameCountingStart));
            mFrameCountingStart = now;
            mFrameCount = 0;
        }
        ++mFrameCount;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        mRenderLock.lock();
        try {
            while (mFreeze) {
                mFreezeCondition.awaitUninterruptibly();
            }

            onDrawFrameLocked(gl);
        } finally {
            mRenderLock.unlock();
        }

        if ( mRenderLogic == RENDER_LOGIC_GED )return;

        boolean rt = isRenderRequired();
        if (rt) {
            requestRender();
        }
    }

    /**
     * Applies a pending root-layer swap, picks the render mode, drains the command queue, then
     * draws. Switching into layer mode rebuilds the projection and GL state. Switching into GED
     * mode drops the canvas, so it is recreated below at mWidth x mHeight.
     */
    private void onDrawFrameLocked(GL10 gl) {
        int renderLogic;
        if (mRootLayerNew != mRootLayer) {
        	replaceLayer(mRootLayerNew);
        }
        if ( mContentView != null )
        	renderLogic = RENDER_LOGIC_GED;
        else if ( mRootLayer != null )
        	renderLogic = RENDER_LOGIC_SEC;
        else
        	renderLogic = RENDER_LOGIC_NONE;

        if ( renderLogic != mRenderLogic ) {
            Log.i(TAG, "renderLogic is changed : " + mRenderLogic + " -> " +  renderLogic);
            mRenderLogic = renderLogic;
            if ( mRenderLogic == RENDER_LOGIC_SEC )
            {
            	resetGL();
            	reset();
            } else if ( mRenderLogic == RENDER_LOGIC_GED ) {
            	mCanvas = null;
            }
        }

        // Commands run before drawing, so their effects, such as a queued surface size change,
        // show in this same frame.
        onCommand();

        // mRenderRequested set to false before onPosition or render method is called
        mRenderRequested = false;

        GL11 gl11 = mGL;
        if ( renderLogic == RENDER_LOGIC_GED ) {
            if ( mCanvas == null ) {
            	mCanvas = new GLES11Canvas(gl11, this);
            	mCanvas.setSize(mWidth, mHeight);
            }
        	// Clears the buffers, frees resources recycled since the last frame and resets the
        	// canvas upload limit before drawing.
        	gl11.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            mCanvas.deleteRecycledResources();
            mCanvas.resetUploadLimit();

            mRenderRequested = false;

            // Layout runs here on the GL thread, inside the frame, after any queued surface change
            // has set the flag.
            if ((mFlags & FLAG_NEED_LAYOUT) != 0) layoutContentPane();
            // The save and restore pair keeps the compensating rotation from carrying into the
            // next frame.
            mCanvas.save(GLCanvas.SAVE_FLAG_ALL);
            rotateCanvas(-mCompensation);

            if (mContentView != null) {
                mContentView.render(mCanvas);
            }

            mCanvas.restore();
            if (mCanvas.uploadLimitReached()) {
                requestRender();
            }

            // Pending idle listeners are run by IdleRunner through queueEvent after this frame,
            // not inline.
            synchronized (mIdleListeners) {
                if (!mIdleListeners.isEmpty()) mIdleRunner.enable();
            }

            // We put a request in the queue rather than check the flag and
            // invalidate directly. because we want to invalidate after the
            // current rendering operation is done. If our rendering takes
            // a long time, we rather not to invalidate in the middle of it.
            if (mCanvas.uploadLimitReached()) {
                requestRender();
            }
        }
        else if ( renderLogic == RENDER_LOGIC_SEC )
        {
            mRenderRequested = false;

            // Empties the clip stack and binds the current GL object for this frame's GlState
            // calls.
            mGlState.reset(gl11);

           if ( mClipRetryCount > 0 ) {
       			--mClipRetryCount;
       			gl.glScissor(mClipRect.left,  mClipRect.top, mClipRect.width(), mClipRect.height());
       		}
            // The background is drawn first. The projection saved by resetGL is then reloaded from
            // mGlConfig, and onPosition draws the object tree.
            if ( mBackground != null ) mBackground.draw();

       		gl11.glMatrixMode(GL10.GL_PROJECTION);
       		gl11.glLoadMatrixf(mGlConfig.getProspectMatrix(), 0);
       		gl11.glMatrixMode(GL10.GL_MODELVIEW);
       		onPosition();
        }
        else
       {
       		// With no scene, only the scissor setup and a clear are done.
       		if ( mClipRetryCount > 0 ) {
       			--mClipRetryCount;
       			gl11.glScissor(mClipRect.left,  mClipRect.top, mClipRect.width(), mClipRect.height());
       		}

       	    gl11.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        }
    }

    /**
     * Rotates the canvas about the view centre. For a quarter turn the last translation uses
     * swapped half-sizes: 90 on 1080x1920 translates by (540,960), rotates, then translates by
     * (-960,-540).
     */
    private void rotateCanvas(int degrees) {
        if (degrees == 0) return;
        int w = getWidth();
        int h = getHeight();
        int cx = w / 2;
        int cy = h / 2;
        mCanvas.translate(cx, cy);
        mCanvas.rotate(degrees, 0, 0, 1);
        if ((degrees % 180) != 0) {
            mCanvas.translate(-cy, -cx);
        } else {
            mCanvas.translate(-cx, -cy);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;

        int action = event.getAction();

        mRenderLock.lock();
        try {
        	mScaleDetector.onTouchEvent(event);
            if ( mContentView != null ) {
            	boolean rt = mContentView.dispatchTouchEvent(event);
                if (action == MotionEvent.ACTION_DOWN && rt) mInDownState = true;
                return rt;
            }

            if ( mMotionTarget != null ) {
                Object tmp = mMotionTarget;
                // Events that continue a gesture go to the captured target and return true; UP and
                // CANCEL also release the target.
                if (action != MotionEvent.ACTION_DOWN && action != 1000 && action != 1002 && action != GlRootView.ACTION_ACCESSIBILITY_FLING) {
                    if (action == MotionEvent.ACTION_CANCEL
                            || action == MotionEvent.ACTION_UP || action  == 1000 ||
                            action == GlRootView.ACTION_ACCESSIBILITY_FLING)
                    {
                        mInDownState = false;
                        mMotionTarget = null;
                    }
                    if (mMotionTargetType == CMD_TARGET_OBJ ) {
                        ((GlObject) tmp).dispatchTouchEvent(event);
                    } else
                        ((GlLayer) tmp).dispatchTouchEvent(event);
                    return true;
                }
                // A new start action arrived while a target is held, so the old target is
                // released. For generic actions it gets a copy, marked CANCEL if it was captured
                // by a DOWN and keeping the action otherwise; a GlObject is not sent a generic
                // move while the pointer is still inside it. For a plain DOWN the copy is
                // relabelled DOWN and not delivered.
                mMotionTarget = null;
                MotionEvent event2 = MotionEvent.obtain(event);
                if (mMotionEventType == MotionEvent.ACTION_MOVE ) {
                    event2.setAction(action);
                } else {
                    event2.setAction(MotionEvent.ACTION_CANCEL);
                }
                if (action != 1000 && action != 1002 && action != GlRootView.ACTION_ACCESSIBILITY_FLING) {
                    event2.setAction(MotionEvent.ACTION_DOWN);
                } else if (mMotionTargetType == CMD_TARGET_OBJ ) {
                    int _x = (int) event2.getX();
                    int _y = (int) event2.getY();
                    if ( action != ACTION_GENERIC_MOVE || ((GlObject)tmp).checkPosIn(_x, _y) != true)
                    {
                        ((GlObject) tmp).dispatchTouchEvent(event2);
                    }
                } else
                    ((GlLayer)tmp).onTouch(event2);
                event2.recycle();
            }

            // Children of the root object are tried before the layer, so objects get the first
            // chance to accept.
            if (action == MotionEvent.ACTION_DOWN || action == 1000 || action == 1002 || action == GlRootView.ACTION_ACCESSIBILITY_FLING)
            {
                if ( mRootObject.mChildCount > 0 ) {
                    if ( dispatchTouchEventInter(mRootObject, event) ) {
                        return true;
                    }
                }

                if (mRootLayer != null && mRootLayer.isActive() ) {
                    if (mRootLayer.dispatchTouchEvent(event)) {
                        mMotionTarget = mRootLayer;
                        mMotionTargetType = CMD_TARGET_LAYER;
                        mMotionEventType = action == MotionEvent.ACTION_DOWN ? 1 : 2;
                        return true;
                    }
                }
            }
        } finally {
            mRenderLock.unlock();
        }
        return false;
    }
    
    @Override
    public void lockRenderThread() {
        mRenderLock.lock();
    }

    @Override
    public void unlockRenderThread() {
        mRenderLock.unlock();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume mGlActive = " + mGlActive);
    }

    @Override
    public void onPause() {
        unfreeze();
        super.onPause();
        Log.d(TAG, "onPause mGlActive = " + mGlActive);
    }

    @Override
    public void unfreeze() {
        try {
            mRenderLock.lock();
            mFreeze = false;
            mFreezeCondition.signalAll();
        } finally {
            mRenderLock.unlock();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        unfreeze();
        super.surfaceChanged(holder, format, w, h);
        Log.i(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        unfreeze();
        super.surfaceCreated(holder);
        Log.i(TAG, "surfaceCreated");
        if (mUploadBmCache == null) {
            mUploadBmCache = GlCanvas.createUploadBitmapCache();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	unfreeze();
    	super.surfaceDestroyed(holder);
    	Log.i(TAG, "surfaceDestroyed");
    	if (!mGlActive) {
    		return;
    	}
    	replaceLayer(null);
    	
    	GlMovementDetector.releaseInstance();
    	GlCanvas.destroyUploadBitmapCache(mUploadBmCache);
    	setContentPane(null);
    	finalizeGL();
    	clearCommandQueue();
    	mUploadBmCache = null;
        mGlActive = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        unfreeze();
        super.onDetachedFromWindow();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            unfreeze();
        } finally {
            super.finalize();
        }
    }

    /**
     * Returns the live map, not a copy, so callers share it with this view.
     */
    public WeakHashMap<BasicTexture, Object> getAllTextures() {
        return mAllTextures;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
    	int action = event.getAction();
		super.dispatchGenericMotionEvent(event);
		if ( action == MotionEvent.ACTION_SCROLL) {
	        if ( mRootLayer != null && mRootLayer.isActive()) {
	            return mRootLayer.dispatchTouchEvent(event);
	        } else if ( mContentView != null && mContentView.dispatchTouchEvent(event)) {
	            return true;
	        }
		} else {
			dispatchTouchEvent(event);
		}
        return false;
    }

    /**
     * Scans from the read index to the write index, because removed commands leave null or invalid
     * slots behind; a queue holding only such slots counts as empty.
     */
    private boolean isCmdQueueNotEmpty() {
    	synchronized (mCmdQueue) {
        	int dd = mCmdQueueRD;
        	while(dd != mCmdQueueWR) {
        		GlCmd cmd = mCmdQueue[dd];
        		if ( cmd != null && cmd.mValid ) return true;
            	if (++dd == MAX_CMD_QUEUE_SIZE) dd = 0;
        	}
    	}
    	return false;
    }

    /**
     * Called on the GL thread after each non-GED frame. A pending request or a valid command needs
     * a frame. Otherwise the oldest idle listener is taken off and run under mRenderLock: if it
     * returns true it goes to the back of the queue and another frame is asked for, and if false
     * it is dropped. The canvas passed to it may be null in layer mode.
     */
    private boolean isRenderRequired() {
        if ( mRenderRequested ) return true;
        if ( isCmdQueueNotEmpty() ) {
        	return true;
        }

        OnGLIdleListener listener;

        synchronized (mIdleListeners) {
            if (mIdleListeners.isEmpty()) return false;
            listener = mIdleListeners.removeFirst();
        }

        mRenderLock.lock();
        try {
            if ( listener.onGLIdle(mCanvas, mRenderRequested) == false ) {
            	return false;
            }
        } finally {
            mRenderLock.unlock();
        }
        synchronized (mIdleListeners) {
            mIdleListeners.addLast(listener);
        }
        return true;
    }

    /**
     * The root has no parent and starts with its position marked changed, so the first onPosition
     * computes positions.
     */
    private void createRootObject() {
        mRootObject = new GlObject(null, 0, 0);
        mRootObject.mGlRoot = this;
        mRootObject.mParent = null;
        mRootObject.mPosChanged = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rt = false;
        boolean lock = needLockForKeyEvent(keyCode);
        if ( lock ) mRenderLock.lock();
        try {
            if ( mContentView != null) {
            	if ( mRenderLogic == RENDER_LOGIC_GED ) rt = mContentView.onKeyDown(keyCode, event);
            }
            if ( mRootLayer != null  ) {
                if ( mRenderLogic == RENDER_LOGIC_SEC ) rt  = mRootLayer.dispatchKeyDown(keyCode, event);
            }

            if ( !rt ) rt = super.onKeyDown(keyCode, event);
        } finally {
            if ( lock ) mRenderLock.unlock();
        }
        return rt;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean rt = false;
        mRenderLock.lock();
        try {
            if ( mContentView != null ) {
                if ( mRenderLogic == RENDER_LOGIC_GED ) rt  =  mContentView.onKeyUp(keyCode, event);
            }
            if ( mRootLayer != null ) {
                if ( mRenderLogic == RENDER_LOGIC_SEC ) rt  = mRootLayer.dispatchKeyUp(keyCode, event);
            }

            if ( !rt )
                rt = super.onKeyUp(keyCode, event);
        } finally {
            mRenderLock.unlock();
        }
        return rt;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean rt = false;

        mRenderLock.lock();
        try {
            if ( mContentView != null ) {
                if ( mRenderLogic == RENDER_LOGIC_GED ) rt  = mContentView.onKeyLongPress(keyCode, event);
            }
            if ( mRootLayer != null ) {
                if ( mRenderLogic == RENDER_LOGIC_SEC ) rt  = mRootLayer.dispatchKeyLongPress(keyCode, event);
            }

            if (!rt) rt = super.onKeyLongPress(keyCode, event);
        } finally {
            mRenderLock.unlock();
        }
        return rt;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean rt = ( mContentView != null && mContentView.dispatchKeyEventPreIme(event)) ;
        return rt;
    }

    /**
     * Created once per GL lifetime; finalizeGL destroys it so the next initializeGL makes a new
     * one. The only caller passes false and false, so blending is off and setClearByColor gets
     * true.
     */
    private void initBackground(boolean clear, boolean blending) {
        if ( mBackground == null ) {
        	mBackground = new GlBackground(mGL, mRootView);
        	mBackground.enableBlending(blending);
        	mBackground.setClearByColor( !clear);
        }
    }

    private void resetGL() {
        resetGL(true);
    }

    /**
     * Rebuilds GL 1.x state for layer mode from the view's current size. It sets the viewport and
     * a projection from TUtils.glhPerspectivef2 with 30, the aspect ratio, 1 and 2000, saved in
     * mGlConfig so each frame reloads it. It also enables client arrays for textured vertices. For
     * example, a 1080x1920 view gives an aspect ratio of 0.5625.
     */
    private void resetGL(boolean clear) {
    	float[] m_mat = new float[16];
    	GL11 gl = mGL;  	
    	
    	mWidth = getWidth();
    	mHeight = getHeight();
    	gl.glViewport(0, 0, mWidth, mHeight);
    	
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        
        int width = mWidth;
        int height = mHeight;
        mGlConfig.setSize(mWidth, mHeight);        
        android.opengl.Matrix.setIdentityM(m_mat, 0);
        TUtils.glhPerspectivef2(m_mat, 30.0f, (float)width / (float)height, 1.0f, 2000.0f);
        mGlConfig.setProspectMatrix(m_mat);
        gl.glLoadMatrixf(m_mat, 0);

        // The only caller, resetGL(), passes true.
        if ( clear ) {
    		gl.glClearColor(mBgColorRed, mBgColorGreen, mBgColorBlue, mBgColorAlpha); 
        }
        gl.glClearDepthf(1.0f);

        gl.glEnable(GL10.GL_BLEND);
        gl.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT, GL11.GL_NICEST);
        gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        gl.glActiveTexture(GL11.GL_TEXTURE0);
        gl.glMatrixMode(GL11.GL_MODELVIEW);
    }

    /**
     * Sets up GL for a new context: clear colour, TUtils textures, and either object vertex data
     * for layer use or a fresh canvas for a content pane. A call that is not forced returns if GL
     * is already active, so onSurfaceChanged does not repeat onSurfaceCreated's work.
     */
    private void initializeGL(boolean enforceInitialize) {
        Log.d(TAG, "initializeGL = " + mGlActive + ", force = " + enforceInitialize);
      if (mGlActive && !enforceInitialize) {
          return;
      }
      mGlActive = true;
      mGL.glClearColor(mBgColorRed, mBgColorGreen, mBgColorBlue, mBgColorAlpha);
      mGLUtil.initTexture(mGL);
      if ( mContentView == null ) {
          mGLUtil.setObjectVertex();
      }
      else {
    	  mCanvas = new GLES11Canvas(mGL, this);
      }
      initBackground(false, false);
    }

    /**
     * Removes the first matching entry. A listener being run at that moment by IdleRunner or
     * isRenderRequired is off the queue, so it can be added back afterwards.
     */
    void removeOnGLIdleListener(OnGLIdleListener l) {
        synchronized (mIdleListeners) {
            mIdleListeners.remove(l);
        }
    }

    /**
     * Attaches a GlObject directly under the root with this view's shared GlState and asks for a
     * frame.
     */
    void addObject(GlObject obj) {
        obj.mGlRoot = this;
        obj.mGlState = mGlState;

        mRootObject.addChild(obj);

        if (!mRenderRequested) requestRender();
    }

    /**
     * Tears down only objects in state 1. The order is: cancel the gesture if the object holds the
     * touch target (any exception there is printed and ignored), onDestroy, drop its queued
     * commands, mark it destroyed, then unlink it from the tree.
     */
    private void removeObject(GlObject obj) {
        if ( obj != null && obj.mState == 1) {
            obj.mState = GlObject.STATE_DESTROYING;
            try {
                if ( mMotionTarget != null) if ( mMotionTarget == obj) {
                   long now = SystemClock.uptimeMillis();
                   MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                   ((GlObject)mMotionTarget).dispatchTouchEvent(cancelEvent);
                   cancelEvent.recycle();
                   mMotionTarget = null;
                }
     		} catch (Exception e) { e.printStackTrace(); }

            obj.onDestroy();

            removeCommand(obj);

            obj.mState = GlObject.STATE_DESTROYED;

            mRootObject.removeChildFromRootObject(obj);

            // We put a request in the queue rather than check the flag and
            // invalidate directly. because we want to invalidate after the
            // current rendering operation is done. If our rendering takes
            // a long time, we rather not to invalidate in the middle of it.
            if (!mRenderRequested) requestRender();
        }
    }

    /**
     * TUtils textures are cleared only when the root ends up with no children.
     */
    private void removeAllObject() {
        removeAllObjectInter(mRootObject);
        if ( mRootObject.mChildCount == 0) mGLUtil.clearTexture();
    }

    /**
     * Depth first from the last child back to the first, so each object's children are removed
     * before the object itself.
     */
    private void removeAllObjectInter(GlObject obj) {
        GlObject[] kids = obj.mChild;
        for (int i = obj.mChildCount - 1; i >= 0; i--) {
            obj = kids[i];
            if (obj != null) {
                if ( obj.mChildCount > 0 ) removeAllObjectInter(obj);
                removeObject(obj);
            }
        }
    }

    /**
     * Appends at the write index from any thread. When the ring is full the oldest entry is
     * overwritten. With RD 0 and WR 1023, a write goes to slot 1023, WR wraps to 0 and meets RD,
     * and RD moves to 1, dropping the command in slot 0. A frame is then requested so onCommand
     * runs.
     */
    public void setCommand(GlCmd cmd) {
    	synchronized (mCmdQueue) {
    		mCmdQueue[mCmdQueueWR] = cmd;
        	int _wr = (mCmdQueueWR + 1);
        	mCmdQueueWR = _wr;
        	if (_wr == MAX_CMD_QUEUE_SIZE) mCmdQueueWR = 0;
        	if ( mCmdQueueWR == mCmdQueueRD ) {
        		if (++mCmdQueueRD == MAX_CMD_QUEUE_SIZE) mCmdQueueRD = 0;
        	}
    	}
        	// We have to invalidate and put a request in the queue rather than check the flag and
        	// invalidate directly. because we want to invalidate after the
        	// current rendering operation is done. If our rendering takes
        	// a long time, we rather not to invalidate in the middle of it.
	    if (!mRenderRequested) requestRender();
    }

    /**
     * Wraps a system command with this view as its target; onCommand routes it to procCommand.
     */
    private void sendCommand(int what, int arg1, int arg2, int arg3, Object obj) {
		GlCmd cmd = new GlCmd(what, arg1, arg2, arg3, obj);
		cmd.mCmdType = GlCmd.CMD_TYPE_SYS;
		cmd.mThis = this;
    	setCommand(cmd);
    }

    /**
     * Invalidates and nulls each pending slot but leaves the indices, so onCommand later skips the
     * empty slots.
     */
    private void removeAllCommand() {
    	// Don't need to invoke glInvalidate here, because we are going to close down views.
		synchronized (mCmdQueue) {
		   	int i = mCmdQueueRD;
	    	while ( i != mCmdQueueWR ) {
	    		GlCmd cmd = mCmdQueue[i];
	    		if (cmd != null ) {
	    			cmd.mValid = false;
	    			mCmdQueue[i] = null;
	    		}
	        	if (++i == MAX_CMD_QUEUE_SIZE) i = 0;
	    	}
		}
    }

    /**
     * Matches by target and command code, not by identity, so each pending command with the same
     * mThis and mCmd is cancelled.
     */
    void removeCommand(GlCmd r) {
    	synchronized (mCmdQueue) {
		   	int i = mCmdQueueRD;
	    	while ( i != mCmdQueueWR ) {
	    		GlCmd cmd = mCmdQueue[i];
	    		if (cmd != null ) {
	    			if (r.mThis == cmd.mThis) {
		    			if (r.mCmd == cmd.mCmd ) {
		                    mCmdQueue[i] = null;
		    				cmd.mValid = false;
		    			}
	    			}
	    		}
				if (++i == MAX_CMD_QUEUE_SIZE) i = 0;
	    	}
    	}
    }

    /**
     * Cancels each pending command whose target is _this, compared by reference.
     */
    private void removeCommand(Object _this) {
		synchronized (mCmdQueue) {
		   	int i = mCmdQueueRD;
	    	while ( i != mCmdQueueWR ) {
	    		GlCmd cmd = mCmdQueue[i];
	    		if (cmd != null ) {
	    			if (_this == cmd.mThis) {
	                    mCmdQueue[i] = null;
	    				cmd.mValid = false;
	    			}
	    		}
				if (++i == MAX_CMD_QUEUE_SIZE) i = 0;
	    	}
		}
    }

    /**
     * Applied on the GL thread from the command queue. It sizes the viewport and mGlConfig but
     * does not rebuild the projection matrix. With a content pane, the next GED frame lays it out
     * again.
     */
    private void procSurfaceChanged(int width, int height) {
        if ( mGL == null ) {
        	Log.w(TAG, "mGL is null. Do not procSurfaceChanged");
        	return;
        }
        Log.i(TAG, "procSurfaceChanged = " + width + ", height = " + height);
        mWidth = width;
        mHeight = height;
        mGL.glViewport(0,0, width, height);
        mGlConfig.setSize(width, height);
        if ( mContentView != null ) mFlags |= FLAG_NEED_LAYOUT;
    }

    /**
     * Unknown codes are ignored.
     */
    private void procCommand(int cmd, int parm1, int parm2) {
        switch(cmd) {
            case CMD_SYS_SURFACECHG: {
                procSurfaceChanged(parm1, parm2);
                break;
            }
            case CMD_SYS_RESET:
                reset();
        }
    }

    /**
     * Drains the queue up to the write index seen at entry; commands queued during the drain,
     * including by handlers, wait for the next frame. A valid command runs when its mExpTime is 0
     * or already past. System commands go to procCommand and other commands to their GlHandler,
     * except object and layer types, which are removed without being run. A command not yet due is
     * held in back and appended at the write end on the next pass.
     */
    private void onCommand() {
    	long timeNow = SystemClock.uptimeMillis();
        // avoiding onCommand function call affected by GlLayer.setCommand
        synchronized (mCmdQueue) {
        	GlCmd back = null;
            int WR = mCmdQueueWR;
            while (WR != mCmdQueueRD) {
            	// Example: RD 5 and WR 8, with slot 6 not yet due. Slot 5 runs and slot 6 is held.
            	// The held command is written to slot 8 while slot 7 runs. Reading stops at 8, so
            	// the held command stays queued for the next frame.
            	if ( back != null ) {
                    mCmdQueue[mCmdQueueWR] = back;
                    int _wr = mCmdQueueWR + 1;
                    mCmdQueueWR = _wr;
                    if (_wr == MAX_CMD_QUEUE_SIZE) mCmdQueueWR = 0;
                    back = null;
                    // If re-queuing fills the ring, the oldest entry is dropped and the loop goes
                    // back to its end check without reading.
                    if (mCmdQueueWR == mCmdQueueRD) {
                       if (++mCmdQueueRD == MAX_CMD_QUEUE_SIZE) mCmdQueueRD = 0;
                       continue;
                    }
            	}

                GlCmd cmd = mCmdQueue[mCmdQueueRD];
                mCmdQueue[mCmdQueueRD] = null;
                if (++mCmdQueueRD == MAX_CMD_QUEUE_SIZE) mCmdQueueRD = 0;
                if ( cmd != null  && cmd.mValid ) {
                    if ( cmd.mExpTime == 0 || cmd.mExpTime < timeNow ) {
                        if ( cmd.mCmdType == GlCmd.CMD_TYPE_SYS) {
                            procCommand(cmd.mCmd, cmd.mParm1, cmd.mParm2);
                        }
                        else if ( cmd.mCmdType != GlCmd.CMD_TYPE_OBJ && cmd.mCmdType != GlCmd.CMD_TYPE_LAYER) {
                            ((GlHandler)cmd.mThis).onMessage(cmd.mCmd, cmd.mParmObj, cmd.mParm1, cmd.mParm2, cmd.mParm3);
                        }
                   } else
                	   back = cmd;
            	}
            }
            // A command held on the last pass is re-queued here; if that fills the ring, an
            // IllegalStateException is thrown.
            if ( back != null) {
                mCmdQueue[mCmdQueueWR] = back;
                int _wr = mCmdQueueWR + 1;
                mCmdQueueWR = _wr;
                if (_wr == MAX_CMD_QUEUE_SIZE) mCmdQueueWR = 0;
                if (mCmdQueueWR == mCmdQueueRD) {
                    throw new java.lang.IllegalStateException ("onCommand Too many pending cmd - !! ");
                }
            }
        }
    }

    /**
     * Draws the GlObject tree depth first in child order, recomputing positions only where
     * mPosChanged is set. The root's draw is called with (true, false).
     */
    private void onPosition() {
        if ( mRootObject.mChildCount > 0 ) {
        	GlObject obj = mRootObject;
        	if (obj.mPosChanged) {
        		obj.setPositionsInter();
        		obj.mPosChanged = false;
        	}
        	obj.draw(mGL, true, false);
        	onPositionInter(obj);
        }
    }

    /**
     * Skips objects that are invisible or not in state 1. A clipping child pushes its clip rect on
     * mGlState around itself and its descendants, and pops it afterwards, so nested clips are
     * restored in order. An object with mPostDraw is drawn with (true, false), then its children,
     * then again with (false, true). Other objects are drawn once with (true, true) before their
     * children.
     */
    private void onPositionInter(GlObject obj) {
        GlObject[] kids = obj.mChild;
        int count = obj.mChildCount;
        GL11 gl = mGL;
        for (int i = 0; i < count; i++) {
        	GlObject child = kids[i];
            if ( child != null && child.mVisible && child.mState == 1) {
                if (child.mPosChanged) {
                	child.setPositionsInter();
                	child.mPosChanged = false;
                }
                boolean needDesable = (child.mUseClipping == true );
                if ( needDesable )  mGlState.setClipRect(child.mClipRect);

                if ( child.mPostDraw ) {
                    child.draw(gl, true, false);
                    if (child.mChildCount > 0) onPositionInter(child);
                    child.draw(gl, false, true);
                } else {
                    child.draw(gl, true, true);
                    if (child.mChildCount > 0) onPositionInter(child);
                }
                if ( needDesable ) mGlState.resetClipRect();
            }
        }
    }

    /**
     * Empties each slot and resets both indices to 0. Unlike removeAllCommand, it does not mark
     * queued commands invalid.
     */
    private void clearCommandQueue() {
    	synchronized (mCmdQueue) {
            Arrays.fill(mCmdQueue, null);
	    	mCmdQueueWR = 0;
	    	mCmdQueueRD = 0;
    	}
    }

    /**
     * Restores the fixed-function state used for layer objects: no bound array buffer, identity
     * texture and modelview matrices, blending on, the modulate texture environment, and TUtils'
     * object vertex setup. It ends in MODELVIEW mode.
     */
    private void reset() {
    	GL11 gl = mGL;
        gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        gl.glMatrixMode(GL11.GL_TEXTURE);
        gl.glLoadIdentity();
        gl.glMatrixMode(GL11.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glEnable(GL11.GL_BLEND);
        gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);

        mGLUtil.setObjectVertex();
    }

    /**
     * Frees, in this order, the background, the idle listeners, all GlObjects, the root layer and
     * the pending layer, and then TUtils' GL textures.
     */
    private void finalizeGL() {
    	Log.i(TAG, "finalizeView layer = " + mRootLayer + ", content = " + mContentView
    			+ ", GlAvala");
    	if ( mBackground != null ) {
    		mBackground.destroy();
    		mBackground = null;
    	}
    	synchronized (mIdleListeners ) {
    		mIdleListeners.clear();
    	}
        removeAllObject();


    	if ( mRootLayer  != null ) {
    		mRootLayer.destroy();
            mRootLayer = null;
    	}
    	mRootLayerNew = null;

        GL11 gl11 = mGL;
        mGLUtil.finalizeTexture(gl11);
    }

    /**
     * Runs on the GL thread from onDrawFrameLocked, and with null from surfaceDestroyed. The old
     * layer is unhooked first and gets a cancel if it holds the touch target. It is then paused
     * and destroyed, and all objects and commands are dropped. A new layer takes over from any
     * content pane: canvas textures are yielded and freed, GL state is reset, the pane is
     * detached, and the layer is created and resumed. The old layer's root view is cleared last.
     */
    private void replaceLayer(GlLayer layer) {
    	Log.i(TAG, "enter replaceLayer = " + mRootLayer + ", new = " + layer);
		GlLayer rayer = mRootLayer;
        if ( mRootLayer  != null ) {
    		mRootLayer = null;
            if (mMotionTarget == rayer) {
                mMotionTarget = null;
                long now = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                rayer.onTouch(cancelEvent);
                cancelEvent.recycle();
            }
            rayer.pause();
            rayer.destroy();
            removeAllObject();
            removeAllCommand();
        } else if ( mContentView != null ) {
        	rayer = null;
        }
        
        mRootLayer = layer;
        
        if ( mRootLayer != null ) {
        	if ( mCanvas != null ) {
        		mCanvas.yieldAllTextures();
                mCanvas.deleteRecycledResources();
        		mCanvas = null;
        		mAllTextures.clear();
            	reset();

        	}
        	
            if ( mContentView != null ) {
            	mContentView.detachFromRoot();
            	mContentView = null;
            }
        	
            mRootLayer.create();
            mRootLayer.resume();
        }
        if ( rayer != null ) rayer.setRootView(null);
        Log.i(TAG, "exit replaceLayer");
    }

    public TUtils getGLUtilInstance() {
    	return mGLUtil;
    }

    public GlConfig getGlConfig() {
    	return mGlConfig;
    }

    /**
     * Each key needs the lock except zoom in and zoom out in GED mode.
     */
    private  boolean needLockForKeyEvent(int keyCode) {
    	boolean rt = true;
    	if ( mRenderLogic != RENDER_LOGIC_GED ) return rt;

    	if ( keyCode == KeyEvent.KEYCODE_ZOOM_IN ||
    		keyCode == KeyEvent.KEYCODE_ZOOM_OUT ) rt = false;
    	return rt;
    }

    /**
     * Hit-tests children from the last drawn to the first, and tries an object's descendants
     * before the object itself. A generic move still inside the current target is accepted without
     * being delivered again. The first object to accept becomes the motion target.
     */
    private boolean dispatchTouchEventInter(GlObject obj, MotionEvent event) {
        GlObject[] kids = obj.mChild;

        Object _this = mMotionTarget;
        int i;
        int action = event.getAction();

        int _x = (int) event.getX();
        int _y = (int) event.getY();

        // iterate the children from top to bottom
        for (i = obj.mChildCount - 1; i >= 0; i--) {
            GlObject child = kids[i];
            if (child != null && child.mVisible && child.mState == 1) {
            	if ( action == ACTION_GENERIC_MOVE && _this == child && child.checkPosIn(_x, _y)) {
                		return true;
                }

                if ( child.mChildCount > 0)  {
                    if (dispatchTouchEventInter(child, event)) return true;
                }

                if ( child.dispatchTouchEvent(event)) {
                	mMotionTarget = child;
                	mMotionTargetType = CMD_TARGET_OBJ;
                    mMotionEventType = action == MotionEvent.ACTION_DOWN ? 1 : 2;
                	return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onFutureDone(Future<GlObject> future) {
        GlObject re = future.get();
        if ( re == null ) {
        	Log.e("GlCanvas", "onFutureDone null~~~~~");
        	return;
        }

        GlCanvas cv = re.mGlCanvas;
        if ( cv.mASyncRenderState == 1 ) {
        	cv.mASyncRenderState =  2;
        	if (!mRenderRequested) requestRender();
        }
    }

    @Override
    public void setVisibility(int visib) {
        if ( visib != VISIBLE && mRenderLogic == RENDER_LOGIC_GED) return;
        super.setVisibility(visib);
    }

    /**
     * Takes effect at the next initializeGL or resetGL, which set the GL clear colour.
     */
    public void setGlBackgroundColor(float red, float green, float blue, float alpha) {
        mBgColorAlpha = alpha;
        mBgColorRed = red;
        mBgColorGreen = green;
        mBgColorBlue = blue;
    }

    /**
     * Per-frame GL helper for layer mode: a stack of up to 5 nested scissor rects plus the last
     * blend type and vertex rotation set. reset must run first in each frame to bind the GL
     * object.
     */
    class GlState {
        private GL11 mGL;

        private Rect[] mClipRect = new Rect[5];
        private int mClipUsedCount;
        int mBlendType;
        int mVertexRotation;

        /**
         * -1 marks the blend type and the rotation as not yet set in this frame.
         */
        private void reset(GL11 gl11) {
            mGL = gl11;
            mClipUsedCount = 0;
            mBlendType = -1;
            mVertexRotation = -1;
    	}

    	/**
    	 * Pushes a clip, and scissor testing is turned on with the first push. A sixth nested push
    	 * throws ArrayIndexOutOfBoundsException. The rect goes straight to glScissor as x, y,
    	 * width and height.
    	 */
    	public void setClipRect(Rect rect) {
            if ( mClipUsedCount == 0 )mGL.glEnable(GL10.GL_SCISSOR_TEST);
            mClipRect[mClipUsedCount++] = rect;
            mGL.glScissor(rect.left, rect.top, rect.width(), rect.height());
    	}

    	/**
    	 * Pops a clip and applies the one below it, or turns scissoring off when the stack is
    	 * empty. Each call must pair with an earlier setClipRect.
    	 */
    	private void resetClipRect() {
            --mClipUsedCount;
            mClipRect[mClipUsedCount] = null;
            if ( mClipUsedCount == 0)mGL.glDisable(GL10.GL_SCISSOR_TEST);
            else {
            	Rect tmp = mClipRect[mClipUsedCount -1];
                mGL.glScissor(tmp.left, tmp.top, tmp.width(), tmp.height());
            }
    	}

    	/**
    	 * Type 1 blends with the source alpha. Any other value uses GL_ONE for the source, the
    	 * usual setting for premultiplied colour.
    	 */
    	public void setBlendType(int type) {
    		mBlendType = type;
            if ( type == 1 ) {
                mGL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            } else {
                mGL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            }
    	}

        /**
         * Picks one of TUtils' four prebuilt vertex buffers, with 3 floats per vertex; values
         * other than 90, 180 and 270 use the unrotated buffer.
         */
        public void setVertexRotation(int rot) {
    		mVertexRotation = rot;
            if ( rot == 270 ) {
                mGL.glVertexPointer(3, GL10.GL_FLOAT, 0, mGLUtil.mVertexBuffer270);
            } else if ( rot == 180 ) {
                mGL.glVertexPointer(3, GL10.GL_FLOAT, 0, mGLUtil.mVertexBuffer180);
            } else if ( rot == 90 ) {
                mGL.glVertexPointer(3, GL10.GL_FLOAT, 0, mGLUtil.mVertexBuffer90);
            } else {
            	mGL.glVertexPointer(3, GL10.GL_FLOAT, 0, mGLUtil.mVertexBuffer);
            }
    	}
	}

    /**
     * Runs one idle listener per queued GL-thread event. mActive stops enable from queueing twice
     * and is cleared on entry so a run can re-enable. A listener that returns true goes to the
     * back of the queue. Further runs are queued only while no frame is pending, since
     * onDrawFrameLocked enables the runner after each GED frame.
     */
    private class IdleRunner implements Runnable {
    	private boolean mActive = false;

        @Override
        public void run() {
            OnGLIdleListener listener;
            boolean render = false;

            synchronized (mIdleListeners) {
            	mActive = false;
                if (mIdleListeners.isEmpty()) return;
                listener = mIdleListeners.removeFirst();
            }
            mRenderLock.lock();
            try {
            	// With no canvas the listener is not run, and because render stays false it is
            	// dropped.
            	if ( mCanvas != null ) {
                    render = listener.onGLIdle(mCanvas, mRenderRequested);
            	}
            	else {
                	Log.d(TAG, "Invalid case : canvas is null");
            	}
            } finally {
                mRenderLock.unlock();
            }


            synchronized (mIdleListeners) {
            	if ( render ) mIdleListeners.addLast(listener);
            	if (!mRenderRequested && !mIdleListeners.isEmpty()) enable();

            }
        }

        public void enable() {
            if ( mActive == true ) return;
            mActive = true;
            // Run the idle listeners on the GL thread.
            queueEvent(this);
        }
    }

    /**
     * Accepts each scale step and forwards only begin and end to the root layer; without a layer,
     * the gesture is declined at begin.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            Log.d(TAG, "onScaleBegin");
            return mRootLayer != null ? mRootLayer.dispatchScaleBegin(detector) : false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d(TAG, "onScaleEnd");
            if (mRootLayer != null) mRootLayer.dispatchScaleEnd(detector);
        }
    }
}
