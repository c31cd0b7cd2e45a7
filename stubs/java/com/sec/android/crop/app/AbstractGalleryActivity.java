// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.app;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.sec.android.crop.data.DataManager;
import com.sec.android.crop.ui.GLRoot;
import com.sec.android.crop.util.ThreadPool;

/**
 * Base of the crop screens: gives them the GL surface of their layout (the first view that is a
 * GLRoot), one thread pool for loading and saving, and the data manager that finds images.
 */
public class AbstractGalleryActivity extends AppCompatActivity {
    private GLRoot mGLRoot;
    private ThreadPool mThreadPool;
    private DataManager mDataManager;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mGLRoot = findGLRoot(getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mGLRoot = findGLRoot(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mGLRoot = findGLRoot(view);
    }

    public GLRoot getGLRoot() {
        return mGLRoot;
    }

    public Context getAndroidContext() {
        return this;
    }

    public synchronized ThreadPool getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = new ThreadPool();
        }
        return mThreadPool;
    }

    public synchronized DataManager getDataManager() {
        if (mDataManager == null) {
            mDataManager = new DataManager(this);
        }
        return mDataManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGLRoot instanceof GLSurfaceView) {
            ((GLSurfaceView) mGLRoot).onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGLRoot instanceof GLSurfaceView) {
            ((GLSurfaceView) mGLRoot).onPause();
        }
    }

    private static GLRoot findGLRoot(View view) {
        if (view instanceof GLRoot) {
            return (GLRoot) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GLRoot root = findGLRoot(group.getChildAt(i));
                if (root != null) return root;
            }
        }
        return null;
    }
}
