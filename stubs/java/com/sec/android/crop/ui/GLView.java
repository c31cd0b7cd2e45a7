// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.ui;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sec.android.crop.glrenderer.GLCanvas;

import java.util.ArrayList;

/**
 * A view drawn by the GL render thread: a rectangle in its parent with child components, drawn
 * background first and then each visible child; touches go to the topmost child under the point,
 * else to onTouch.
 */
public class GLView {
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 1;

    protected final Rect mBounds = new Rect();
    private GLRoot mRoot;
    private GLView mParent;
    private ArrayList<GLView> mComponents;
    private GLView mMotionTarget;
    private int mVisibility = VISIBLE;

    public void attachToRoot(GLRoot root) {
        mRoot = root;
        for (int i = 0, n = getComponentCount(); i < n; ++i) {
            getComponent(i).attachToRoot(root);
        }
        onAttachToRoot(root);
    }

    public void detachFromRoot() {
        onDetachFromRoot();
        for (int i = 0, n = getComponentCount(); i < n; ++i) {
            getComponent(i).detachFromRoot();
        }
        mRoot = null;
    }

    protected void onAttachToRoot(GLRoot root) {
    }

    protected void onDetachFromRoot() {
    }

    public GLRoot getGLRoot() {
        return mRoot;
    }

    public void addComponent(GLView component) {
        if (component.mParent != null) throw new IllegalStateException();
        if (mComponents == null) mComponents = new ArrayList<GLView>();
        mComponents.add(component);
        component.mParent = this;
        if (mRoot != null) component.attachToRoot(mRoot);
    }

    public boolean removeComponent(GLView component) {
        if (mComponents == null || !mComponents.remove(component)) return false;
        if (mMotionTarget == component) mMotionTarget = null;
        if (mRoot != null) component.detachFromRoot();
        component.mParent = null;
        return true;
    }

    public int getComponentCount() {
        return mComponents == null ? 0 : mComponents.size();
    }

    public GLView getComponent(int index) {
        return mComponents.get(index);
    }

    public void setVisibility(int visibility) {
        if (visibility == mVisibility) return;
        mVisibility = visibility;
        invalidate();
    }

    public int getVisibility() {
        return mVisibility;
    }

    public Rect bounds() {
        return mBounds;
    }

    public int getWidth() {
        return mBounds.right - mBounds.left;
    }

    public int getHeight() {
        return mBounds.bottom - mBounds.top;
    }

    /** Asks the root for another frame. */
    public void invalidate() {
        GLRoot root = getGLRoot();
        if (root != null) root.requestRender();
    }

    /** Asks the root to lay out its content again. */
    public void requestLayout() {
        GLRoot root = getGLRoot();
        if (root != null) root.requestLayoutContentPane();
    }

    /** Places this view at the given rectangle of its parent and lays out its children. */
    public void layout(int left, int top, int right, int bottom) {
        boolean sizeChanged = (right - left) != getWidth() || (bottom - top) != getHeight();
        mBounds.set(left, top, right, bottom);
        onLayout(sizeChanged, left, top, right, bottom);
    }

    protected void onLayout(boolean changeSize, int left, int top, int right, int bottom) {
    }

    public void render(GLCanvas canvas) {
        renderBackground(canvas);
        for (int i = 0, n = getComponentCount(); i < n; ++i) {
            renderChild(canvas, getComponent(i));
        }
    }

    protected void renderBackground(GLCanvas canvas) {
    }

    protected void renderChild(GLCanvas canvas, GLView component) {
        if (component.getVisibility() != VISIBLE) return;
        int x = component.mBounds.left;
        int y = component.mBounds.top;
        canvas.translate(x, y);
        component.render(canvas);
        canvas.translate(-x, -y);
    }

    protected boolean onTouch(MotionEvent event) {
        return false;
    }

    /** Hands the event, in this view's coordinates, to the child that took its DOWN, or to onTouch. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        if (mMotionTarget != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                dispatchToChild(mMotionTarget, cancel);
                cancel.recycle();
                mMotionTarget = null;
            } else {
                dispatchToChild(mMotionTarget, event);
                if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                    mMotionTarget = null;
                }
                return true;
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            for (int i = getComponentCount() - 1; i >= 0; --i) {
                GLView component = getComponent(i);
                if (component.getVisibility() != VISIBLE) continue;
                if (component.mBounds.contains(x, y) && dispatchToChild(component, event)) {
                    mMotionTarget = component;
                    return true;
                }
            }
        }
        return onTouch(event);
    }

    private boolean dispatchToChild(GLView component, MotionEvent event) {
        float dx = component.mBounds.left;
        float dy = component.mBounds.top;
        event.offsetLocation(-dx, -dy);
        try {
            return component.dispatchTouchEvent(event);
        } finally {
            event.offsetLocation(dx, dy);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        return false;
    }
}
