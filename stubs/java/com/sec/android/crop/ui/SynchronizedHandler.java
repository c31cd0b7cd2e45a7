// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread handler whose messages run with the GL render thread locked, so they can change
 * the views that thread draws. Without a root the messages run unlocked.
 */
public class SynchronizedHandler extends Handler {
    private final GLRoot mRoot;

    public SynchronizedHandler(GLRoot root) {
        super(Looper.getMainLooper());
        mRoot = root;
    }

    @Override
    public void dispatchMessage(Message message) {
        if (mRoot == null) {
            super.dispatchMessage(message);
            return;
        }
        mRoot.lockRenderThread();
        try {
            super.dispatchMessage(message);
        } finally {
            mRoot.unlockRenderThread();
        }
    }
}
