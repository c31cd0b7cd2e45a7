package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;

/**
 * GL surface view.
 * This class have a method for clock rendering.
 */
public class ClockPreviewGLSurfaceView extends GLSurfaceView {
    private static final String TAG = ClockPreviewGLSurfaceView.class.getSimpleName();
    ClockPreviewGLSurfaceView mClockPreviewGLSurfaceView = null;
    private ClockPreviewGLRenderer mRenderer = null;

    public ClockPreviewGLSurfaceView(Context context) {
        super(context);

        // Create an OpenGL ES 2.0 context
        setEGLContextClientVersion(2);
        setZOrderOnTop(true);
        // RGBA 8-bit channels with a 16-bit depth buffer; alpha together with the translucent
        // format and top Z order lets the preview show over the views behind it.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // Set the Renderer for drawing on the GLSurfaceView
        mRenderer = new ClockPreviewGLRenderer(context);
        setRenderer(mRenderer);

        // Render the view only when there is a change in the drawing data
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mClockPreviewGLSurfaceView = this;
        // Software layer type is applied to the surface view after setup.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        WFLog.d(TAG, "ClockPreviewGLSurfaceView, setLayerType to LAYER_TYPE_SOFTWARE");
    }

    /**
     * setClockType is responsible to pass clock type that to be render.
     * It switches to continuous rendering and hands the clock type to the renderer.
     * @param type is the clock type that its preview need to generate.
     */
    public void setClockType(String type) {
        WFLog.e(TAG, "setClockType :: " + type);
        // Switches to continuous rendering while a clock is being drawn; informDrawingDone
        // switches back to on-demand rendering.
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mRenderer.passClockType(type, mRenderSyncIface);
    }

    private final IClockRenderingSync mRenderSyncIface = new IClockRenderingSync() {
        @Override
        public void informDrawingStarted(final String type) {
            WFLog.e(TAG, "informDrawingStarted from Renderer  ");
            // Calls back into setClockType, which resets continuous rendering and passes the type
            // to the renderer again.
            mClockPreviewGLSurfaceView.setClockType(type);
        }

        @Override
        public void informDrawingDone() {
            WFLog.e(TAG, "informDrawingDone from Renderer  ");
            // The Handler binds to the looper of the calling thread, so the renderer must call
            // this from a thread that has one; the 200 ms delay keeps continuous rendering a
            // little after drawing ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mClockPreviewGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
            }, 200);
        }
    };

    /**
     * Callbacks from the renderer to this surface view.
     */
    public interface IClockRenderingSync {
        /**
         * Called before starting to render the clock.
         * Take parameter the clock type that passed.
         * @param type is the clock type that its preview need to generate.
         */
        void informDrawingStarted(String type);

        /**
         * Called after finishing rendering the preview.
         */
        void informDrawingDone();
    }
}
