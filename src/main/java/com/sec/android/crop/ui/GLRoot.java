/*
 * Declares a GL rendering root: content pane, render-thread locking, render and layout requests,
 * idle listeners invoked with a canvas, and unfreezing.
 */
package com.sec.android.crop.ui;

import com.sec.android.crop.glrenderer.GLCanvas;

public interface GLRoot {

    public interface OnGLIdleListener {
        public boolean onGLIdle(GLCanvas canvas, boolean renderRequested);
    }

    public void setContentPane(GLView content);

    public void lockRenderThread();

    public void unlockRenderThread();

    public void requestRender();

    public void requestLayoutContentPane();

    public void addOnGLIdleListener(OnGLIdleListener listener);

    public void unfreeze();

}
