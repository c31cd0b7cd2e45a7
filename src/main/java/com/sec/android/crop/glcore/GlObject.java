/*
 * Maintains one node of an OpenGL ES 1.1 scene tree: a sized quad with a position, an alpha value
 * and up to two canvas textures, linked to a parent and to child nodes. With storeGL set, draw
 * combines the node's translate-and-scale matrix with the parent's inherited, unscaled matrix and
 * multiplies alpha down the tree. With rendering set, it then fills the quad with a flat color or
 * draws the main and sub canvas textures. Parents must be stored before their children, because a
 * child reads the parent's mMatrixValEx and mAlphaInh. Touches are hit-tested against the quad's
 * projected screen bounds and passed, in local coordinates, to a movement detector whose callbacks
 * reach handlers that return false.
 */
package com.sec.android.crop.glcore;

import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.samsung.android.gearoplugin.util.Log;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

class GlObject {

    private static final String TAG = GlObject.class.getSimpleName();
    static final int STATE_CREATED = 1;
    static int STATE_DESTROYING = 2;
    static int STATE_DESTROYED = 3;
    
    private static final int BLEND_TYPE_SRC_ONE = 0;
    static final int BLEND_TYPE_SRC_ALPHA = 1;
    private static final int BLEND_TYPE_DEFAULT = BLEND_TYPE_SRC_ONE; 
    
    /**
     * Number of position slots; the node's position is the sum of the slots that are in use (see
     * setPositionsInter).
     */
    private static final int MAX_POS_COUNT = 5;
    private static final int MAX_ALPHA_COUNT = MAX_POS_COUNT;
    
    /**
     * Starts as STATE_CREATED; the shown code never changes it.
     */
    int mState = STATE_CREATED;
    GlRootView.GlState mGlState;
    GlRootView mGlRoot = null;
    GlCanvas mGlCanvas = null;
    private GlCanvas mGlCanvasSub = null;
    boolean mUseClipping;
    boolean mPostDraw; 
    GlObject mParent = null;
    GlObject[] mChild = null;  // Child GlObjects
    int mChildCount = 0;
    private int mChildMax = 0; 
    private boolean mNeedLayout = false;
    boolean mVisible = true;
    private boolean mCanvasSubVisibility = true;
    private float mWidth;
    private float mHeight;

    private static final int DEF_CHILD_COUNT = 8;
    private float[] mCx, mCy, mCz;
    private float mPosX, mPosY, mPosZ;
    boolean mPosChanged; 
    private boolean[] mPosUsed;
    private int mPosMaxUsed = 0;
    
    private float mAlpha = 1;
    private float[] mAlphaEx = new float[MAX_ALPHA_COUNT];
    private float[] mDimEx = new float[MAX_ALPHA_COUNT];
    private float mAlphaInh = 1;
    private int mEmptyFillColor = 0xff2f2f2f;
    /**
     * The color is ARGB. Each byte is moved into bits 8–15, the high byte of a 16.16 fixed-point
     * fraction for glColor4x. For 0xff2f2f2f every channel comes out as 0x2f00, about 0.18.
     */
    private int mEmptyFillRed = (mEmptyFillColor >> 8) & 0xff00; 
    private int mEmptyFillBlue = (mEmptyFillColor << 8) & 0xff00;
    private int mEmptyFillGreen = (mEmptyFillColor & 0xff) << 8;
    private boolean mExtChanged = false;
    
    /**
     * mMatrixVal holds translate times scale for this quad, and mMatrixValInh holds the
     * translation only. mMatrixValEx is the inherited chain that children build on, and
     * mMatrixDisp is the final matrix loaded for drawing.
     */
    private float[] mMatrixVal = new float[16];
    private float[] mMatrixValInh = new float[16];
    private float[] mMatrixValEx = new float[16];
    private float[] mMatrixDisp = new float[16];
    /**
     * Set whenever the position changes, so that checkPosIn reprojects the screen bounds before it
     * tests a touch.
     */
    private boolean mProjMatrixUpdate = false; 
    
    // texture supports
    private boolean mReqTexCoord = false;
    private boolean mReqTexCoordSub = false;
    private RectF mTextCoords = new RectF(); 
    private RectF mTextCoordSub = new RectF(); 
    
    // Screen-space bounds (left-top / right-bottom) used for touch hit testing
    private float mXlt, mYlt, mXrb, mYrb;
    Rect mClipRect = null;
    private float mDimFactor = 1;

    private GlMovementDetector mMoveDetect = null;
    
    /**
     * Adapts detector callbacks to this object's handlers. A scroll reports only its starting
     * point to onMoved, and generic motion touches are never consumed.
     */
    private GlMovementDetector.GlMoveDetectorListener mMDetectorListener = 
        new GlMovementDetector.GlMoveDetectorListener() {
            @Override
            public boolean onPress(int ex, int ey) {
                return GlObject.this.onPressed(ex, ey);
            }

            @Override
            public boolean onMove(int ex, int ey) {
                return GlObject.this.onMoved(ex, ey);
            }

            @Override
            public boolean onRelease(int ex, int ey, int dx, int dy) {
                return GlObject.this.onReleased(ex, ey, dx, dy);
            }

            @Override
            public boolean onScroll(int fromX, int fromY, int toX, int toY) {
                return GlObject.this.onMoved(fromX, fromY);
            }

            @Override
            public boolean onClick() {
                return GlObject.this.onClicked();
            }

            @Override
            public boolean onGenericMotionTouch(int ex, int ey) {
                return false;
            }
    };
    

    GlObject(GlLayer layer, float w, float h) {

        mWidth = w;
        mHeight = h;

        mCx = new float[MAX_POS_COUNT];
        mCy = new float[MAX_POS_COUNT];
        mCz = new float[MAX_POS_COUNT];

        // Slot 0 is the only slot marked in use, at the origin, so the summed position starts at
        // (0,0,0).
        mPosUsed = new boolean[MAX_POS_COUNT]; 
        for (int i = 0; i < MAX_POS_COUNT; i++) 
            mPosUsed[i] = false;
        mPosX = 0;
        mPosY = 0;
        mPosZ = 0;
        mCx[0] = 0; 
        mCy[0] = 0; 
        mCz[0] = 0; 
        mPosUsed[0] = true; 
        mPosMaxUsed = 1;
        mPosChanged = false; 
        mAlphaEx[0] = 1;
        mDimEx[0] = 1;
        mExtChanged = false;
        
        mProjMatrixUpdate = false;
        
        // texture supports
        mReqTexCoord = false;
        mReqTexCoordSub = false;
        
        // mGlRoot is read only after the layer has registered this object. The texture-coordinate
        // buffers are taken from the root's shared coordinate buffer only when mGlRoot is non-null
        // at that point.
        if (layer != null) {
            layer.addObject(this);
            mMoveDetect = GlMovementDetector.getInstance(mGlRoot);
            // Marks the position as changed so that the first pass treats it as dirty.
            mPosChanged = true;
            if (mGlRoot != null) {
                mCustomTexCoord =  mCustomTexCoordSub = 
                        mGlRoot.getGLUtilInstance().mCoordBuffer;
            }
        }
    }

    protected void onDestroy() {
        mMoveDetect = null;
    }

    private boolean onPressed(int ex, int ey) {
        return false;
    }

    private boolean onMoved(int ex, int ey) {
        return false;
    }

    private boolean onReleased(int ex, int ey, int dx, int dy) {
        return false;
    }

    private boolean onClicked() {
        return false;
    }

    /**
     * Appends the object and returns its index. The object is first detached from any previous
     * parent, so it appears under only one parent. Storage starts at 8 slots and grows by 1.5x
     * when full (8 → 12 → 18), copying the old entries across.
     */
    int addChild(GlObject object) {
        GlObject parent = object.mParent;
        if (parent != null) {
            parent.removeChildFromRootObject(object);
        }
        int rtn = 0;
        if (mChild == null) {
            // On first use the index stays 0, which assumes no children were counted before the
            // array existed.
            mChild = new GlObject[DEF_CHILD_COUNT];
            mChildMax = DEF_CHILD_COUNT;
        } else {
            rtn = mChildCount;
            if (mChildCount >= mChildMax) {
                int newMax = (int) ((float) mChildMax * 1.5f);
                GlObject[] newChild = new GlObject[newMax];
                System.arraycopy(mChild, 0, newChild, 0, mChildMax);
                mChild = newChild;
                // After growth the new slot is the old capacity, which equals mChildCount because
                // the array was full.
                rtn = mChildMax; 
                mChildMax = newMax;
            }
        }
        mChild[rtn] = object; 
        mChildCount++;
        object.mParent = this;
        return rtn;
    }

    /**
     * Searches from the end, shifts later children down one place to keep their order, and clears
     * the freed last slot. A removed child is not dropped: it is re-added under the root object
     * unless this node is the root. mGlRoot must therefore be set.
     */
    private void removeChild(GlObject object) {
        int index = -1;
        for (int i = mChildCount - 1; i >= 0; i--) {
            if (mChild[i] == object) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            for (int i = index; i < (mChildCount - 1); i++) {
                mChild[i] = mChild[i + 1];
            }
            mChildCount--;
            mChild[mChildCount] = null;
            object.mParent = null;

            if (this == mGlRoot.mRootObject) {
                return;
            }
            mGlRoot.mRootObject.addChild(object);
            return;
        }
        Log.e(TAG, "removeChild = " + object + "(count = " + mChildCount + ") isn't exist !!");

    }

    /**
     * Remove the childs from the root
     * @param object
     */
    void removeChildFromRootObject(GlObject object) {
        if (mChild == null || mChildCount == 0)
            return;

        // Only removes the object when this node is its recorded parent. Otherwise it returns
        // silently, which is what addChild relies on.
        if (object.mParent != this) {
            return;
        }
        int index = -1;
        for (int i = 0; i < mChildCount; i++) {
            if (mChild[i] == object) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            for (int i = index; i < (mChildCount - 1); i++) {
                mChild[i] = mChild[i + 1];
            }
            mChildCount--;
            mChild[mChildCount] = null;
            object.mParent = null;
            return;
        }
        Log.e(TAG, "removeChildFromRootObject = " + object + "(count = " + mChildCount + ") isn't exist !!");
    }


    /**
     * storeGL refreshes the matrices and the inherited alpha, and rendering issues the GL calls.
     * Rendering uses whatever mMatrixDisp and mAlphaInh were last stored.
     */
    void draw(GL11 gl, boolean storeGL, boolean rendering) {        
        if (storeGL) {
            GlObject parent = mParent;

            // The local matrices are rebuilt only after setPositionsInter has flagged a change.
            // Width and height are applied here, so a size change alone does not rebuild them.
            if (mExtChanged) {
                mExtChanged = false;

                Matrix.setIdentityM(mMatrixVal, 0);
                Matrix.translateM(mMatrixVal, 0, mPosX, mPosY, mPosZ);

                // The copy is taken before scaling, so children inherit position but not this
                // quad's width and height.
                System.arraycopy(mMatrixVal, 0, mMatrixValInh, 0, 16);

                Matrix.scaleM(mMatrixVal, 0, mWidth, mHeight, 1);
            }

            if (parent != null) {
                Matrix.multiplyMM(mMatrixDisp, 0, parent.mMatrixValEx, 0, mMatrixVal, 0);
                Matrix.multiplyMM(mMatrixValEx, 0, parent.mMatrixValEx, 0, mMatrixValInh, 0);

                // Alpha multiplies down the tree. For example, a parent at 0.5 and a child at 0.8
                // draw the child at 0.4.
                mAlphaInh = parent.mAlphaInh * mAlpha; 
            } else {
                System.arraycopy(mMatrixVal, 0, mMatrixDisp, 0, 16);
                System.arraycopy(mMatrixValInh, 0, mMatrixValEx, 0, 16);

                mAlphaInh = mAlpha; 
            }

        }
        if (!rendering) return;
        
        // Nothing is drawn for a zero or negative size, or before a GL state is attached.
        if (mWidth > 0 && mHeight > 0 && mGlState != null) {
            final GlCanvas glCanvas = mGlCanvas;
            final GlCanvas glCanvasSub = mGlCanvasSub;
            gl.glLoadMatrixf(mMatrixDisp, 0);
            
            // With no canvas, the quad is filled with the empty color using alpha blending. Alpha
            // is given in fixed point, so 0.5 becomes 32767. Texturing is switched back on
            // afterwards because the rest of the pass expects it.
            if (glCanvas == null) { 
                gl.glDisable(GL11.GL_TEXTURE_2D);
                if (mGlState.mBlendType != BLEND_TYPE_SRC_ALPHA)
                    mGlState.setBlendType(BLEND_TYPE_SRC_ALPHA);
                
                gl.glColor4x(mEmptyFillRed, mEmptyFillGreen, mEmptyFillBlue,
                        (int) (mAlphaInh * 0xffff));
                gl.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);
                gl.glEnable(GL11.GL_TEXTURE_2D);
                return;
            }

            // A non-zero async state skips the synchronous prepare. When the texture is not ready,
            // onAsyncRender has already drawn the placeholder and the textured draw is skipped.
            if (glCanvas.mASyncRenderState != 0) {
                if (!onAsyncRender(gl))
                    return;
            } else {
                onRender(gl, glCanvas);
            }

            if (mGlState.mBlendType != BLEND_TYPE_DEFAULT)
                mGlState.setBlendType(BLEND_TYPE_DEFAULT);
            if (mGlState.mVertexRotation != 0) {
                mGlState.setVertexRotation(0);
            }

            // Under the default blend type every channel is scaled by alpha, and RGB is also
            // scaled by the dim factor. For example, alpha 0.5 with dim 1 gives (0.5, 0.5, 0.5,
            // 0.5).
            float c = mAlphaInh * mDimFactor * 1.0f;
            float a = mAlphaInh * 1.0f;
            gl.glColor4f(c, c, c, a);

            gl.glBindTexture(GL11.GL_TEXTURE_2D, glCanvas.mTextureId);
            // Texture coordinates are rebuilt lazily on the next draw, because they need the
            // canvas's pixel size.
            if (mReqTexCoord) {
                mReqTexCoord = false;
                setCustomTexCoord(glCanvas.mWidth, glCanvas.mHeight, true);   
            }
            gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, mCustomTexCoord);
            gl.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);

            // The sub texture is drawn over the main texture with the same matrix and color.
            if (glCanvasSub != null && mCanvasSubVisibility) {
                if (mGlState.mVertexRotation != 0) {
                    mGlState.setVertexRotation(0);
                }
                if (mReqTexCoordSub) {
                    mReqTexCoordSub = false;
                    setCustomTexCoord(glCanvasSub.mWidth, glCanvasSub.mHeight,
                            false);   
                }
                gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, mCustomTexCoordSub);
                gl.glBindTexture(GL11.GL_TEXTURE_2D, glCanvasSub.mTextureId);
                gl.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);
            }
            
        }
    }

    /**
     * Sums the used slots. For example, slot 0 at (10,0,0) and slot 2 at (5,5,0) give (15,5,0).
     * Slots at or beyond mPosMaxUsed are ignored. Both flags are set so that the next draw and the
     * next hit test pick up the new position.
     */
    void setPositionsInter() {
        mPosX = mPosY = mPosZ = 0;

        for (int i = 0; i < mPosMaxUsed; i++) {
            if (!mPosUsed[i])
                continue;

	    	mPosX += mCx[i]; 
	    	mPosY += mCy[i];
	    	mPosZ += mCz[i];
        }

        mExtChanged = true;
        mProjMatrixUpdate = true;
    }
    
    /**
     * These are static scratch matrices shared by every instance. They hold only intermediate
     * values inside checkPosIn.
     */
    private static float[] mProjViewMatrix = new float[16];
    private static float[] mPosMatrix = new float [16];
    private static float[] mTempMatrix = new float [16];

    private boolean onTouch(MotionEvent ev) {
        boolean rbool = false; 
        if (mMoveDetect != null) {
            rbool |= mMoveDetect.onTouch(ev, mMDetectorListener);
        }

        return rbool;
    }
    
    /**
     * Bounds are inclusive at both edges. When reprojection is flagged, the stored bounds are
     * rebuilt before testing; otherwise the last bounds are reused.
     */
    boolean checkPosIn(int ex, int ey) {
        
        if (mProjMatrixUpdate) {
            final TUtils util = mGlRoot.getGLUtilInstance();
            final GlConfig cfg = mGlRoot.getGlConfig();
            
            // Projects the display matrix with the perspective matrix. It uses mMatrixDisp as it
            // was last stored, so draw must have stored it first.
            Matrix.multiplyMM(mProjViewMatrix, 0, cfg.getProspectMatrix(), 0, mMatrixDisp, 0);

            Matrix.setIdentityM(mPosMatrix, 0);
            // Placing the vertex in the translation column makes elements 12–15 of the product the
            // projected vertex (x, y, z, w).
            mPosMatrix[12] = util.vertices[0];
            mPosMatrix[13] = util.vertices[1];
            mPosMatrix[14] = util.vertices[2];

            Matrix.multiplyMM(mTempMatrix, 0, mProjViewMatrix, 0, mPosMatrix, 0);

            // A zero w cannot be divided. The method returns early, leaving the bounds only partly
            // updated.
            if (mTempMatrix[15] == 0)
                return false;

            // Converts normalized device coordinates to pixels, with y flipped because screen y
            // grows downward. For example, with half-width 540 and x/w = -0.5, x is 270.
            mXlt = cfg.mHalfWidth + cfg.mHalfWidth * mTempMatrix[12] / mTempMatrix[15]; 
            mYlt = cfg.mHalfHeight - cfg.mHalfHeight * mTempMatrix[13] / mTempMatrix[15]; 

            // Vertex components 6–8 are the third vertex, the corner diagonal to vertex 0 in the
            // fan.
            mPosMatrix[12] = util.vertices[6];
            mPosMatrix[13] = util.vertices[7];
            mPosMatrix[14] = util.vertices[8];

            Matrix.multiplyMM(mTempMatrix, 0, mProjViewMatrix, 0, mPosMatrix, 0);

            if (mTempMatrix[15] == 0)
                return false;

            mXrb = cfg.mHalfWidth + cfg.mHalfWidth * mTempMatrix[12] / mTempMatrix[15]; 
            mYrb = cfg.mHalfHeight - cfg.mHalfHeight * mTempMatrix[13] / mTempMatrix[15];

            // The corners are swapped so that lt ≤ rb whatever the projection's orientation.
            if (mXlt > mXrb) {
                float tt = mXlt;
                mXlt = mXrb;
                mXrb = tt;
            }
            if (mYlt > mYrb) {
                float tt = mYlt;
                mYlt = mYrb;
                mYrb = tt;
            }
        }

        if (mXlt > (float) ex || (float) ex > mXrb)
            return false;
        if (mYlt > (float) ey || (float) ey > mYrb)
            return false;

        return true;
    }

    protected boolean dispatchTouchEvent(MotionEvent ev) {
        int ex = (int)ev.getX();
        int ey = (int)ev.getY();
        // Only press-type actions, including the numeric codes 1000, 1002 and 1003, are
        // hit-tested. Other actions reach the detector against the bounds from the last test.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case 1000:
            case 1002:
            case 1003:
                if (!checkPosIn(ex, ey)) 
                    return false;
                break;
        }
        // The event is shifted into this quad's local space and restored afterwards, so the
        // caller's event is left unchanged.
        ev.offsetLocation(-mXlt, -mYlt);
        boolean res = onTouch(ev);
        ev.offsetLocation(mXlt, mYlt);
        return res;
    }

    private void onRender(GL11 gl, GlCanvas glCanvas) {
        boolean needLayout = mNeedLayout;
        // The canvas is re-prepared and re-uploaded when its content is invalid or a layout is
        // pending. The sub canvas is handled the same way, but only while it is visible.
        if (!glCanvas.mContentValid || needLayout) {
            glCanvas.prepare(false);
            glCanvas.setTexture(gl);
        }

        if (mGlCanvasSub != null && mCanvasSubVisibility) {
            if (needLayout || !mGlCanvasSub.mContentValid) {
                mGlCanvasSub.prepare(false);
                mGlCanvasSub.setTexture(gl);
            }
        }
        // The layout flag is cleared only after both canvases have been handled, so both see the
        // same pending layout.
        if (needLayout) 
            mNeedLayout = false; 
    }
    
    private boolean onAsyncRender(GL11 gl) {
        // States 1 and 4 draw the placeholder and return false, so draw skips the textured quad.
        // State 2 uploads the texture once and moves to 3, so later frames do not upload it again.
        // Any other state returns true.
        int state = mGlCanvas.mASyncRenderState;
        if (state == 1
                || state == 4
                ) {
            // Texture not ready yet: fill with the empty color instead
            gl.glDisable(GL11.GL_TEXTURE_2D);
            // Uses the same byte-to-fixed-point mapping, but takes alpha from the color's top byte
            // rather than from mAlphaInh.
            gl.glColor4x((mEmptyFillColor >> 8) & 0xff00
                , (mEmptyFillColor << 0) & 0xff00
                , (mEmptyFillColor << 8) & 0xff00
                , (mEmptyFillColor >> 16) & 0xff00);

            gl.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);
            gl.glEnable(GL11.GL_TEXTURE_2D);
            return false;
        } else if (state == 2) {
            mGlCanvas.setTexture(gl);
            mGlCanvas.mASyncRenderState = 3;
        }
        return true;
    }

    /**
     * Texture mapping support
     */
    private static float [] mTexCoordArray = new float[8];
    private FloatBuffer mCustomTexCoord;
    private FloatBuffer mCustomTexCoordSub;
    
    /**
     * Normalizes the pixel rectangle by the canvas size into texture space, in the corner order
     * top-left, top-right, bottom-right, bottom-left. For example, left 50 on a 200-pixel-wide
     * canvas gives 0.25. mTexCoordArray is shared by all instances.
     */
    private void setCustomTexCoord(float width, float height, boolean isMain) {
        mTexCoordArray[0] = (isMain ? mTextCoords.left : mTextCoordSub.left) / width;
        mTexCoordArray[1] = (isMain ? mTextCoords.top : mTextCoordSub.top) / height;
        mTexCoordArray[2] = (isMain ? mTextCoords.right : mTextCoordSub.right) / width;
        mTexCoordArray[3] = (isMain ? mTextCoords.top : mTextCoordSub.top) / height;
        mTexCoordArray[4] = (isMain ? mTextCoords.right : mTextCoordSub.right) / width;
        mTexCoordArray[5] = (isMain ? mTextCoords.bottom : mTextCoordSub.bottom) / height;
        mTexCoordArray[6] = (isMain ? mTextCoords.left : mTextCoordSub.left) / width;
        mTexCoordArray[7] = (isMain ? mTextCoords.bottom : mTextCoordSub.bottom ) / height;
        
        if (isMain) {
            mCustomTexCoord = TUtils.getFloatBufferFromFloatArray(mTexCoordArray);
        } else {
            mCustomTexCoordSub = TUtils.getFloatBufferFromFloatArray(mTexCoordArray);
        }
    }
}
