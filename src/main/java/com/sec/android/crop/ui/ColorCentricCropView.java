/*
 * Shows an image on a GL canvas under a crop rectangle, and lets the user pinch to zoom and pan,
 * drag the whole rectangle or its edges, and read back the selection. The selection lives in
 * mHighlightRect in normalized image coordinates (0 to 1). CropScaleListener owns the zoom scale
 * and, with mCenterX/mCenterY, the pan center in image pixels; it maps the normalized rectangle to
 * screen pixels (mapRect) and back (identityRect, inverseMapPoint). borderDisplayRect is the
 * shared screen-space copy, used for hit-testing and drawing and recomputed after each change.
 * setDataModel and setHandler are expected before layout; layout and every touch-up that changed
 * zoom or position send message 103, carrying borderDisplayRect, to the handler.
 */
package com.sec.android.crop.ui;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.Log;
import com.sec.android.crop.app.AbstractGalleryActivity;
import com.sec.android.crop.app.ColorCentricCropImage;
import com.sec.android.crop.common.Utils;
import com.sec.android.crop.glrenderer.GLCanvas;
import com.sec.android.crop.glrenderer.GLPaint;
import com.sec.android.crop.glrenderer.ResourceTexture;
import com.sec.android.crop.util.GalleryUtils;

public class ColorCentricCropView extends GLView {

    private static final String TAG = ColorCentricCropView.class.getSimpleName();

    /**
     * Sentinel for mAspectRatio meaning a free-form crop; any other value fixes the
     * width-to-height ratio of the selection.
     */
    private static final float UNSPECIFIED = -1;
    /**
     * Image dimensions keep this value until setDataModel runs; onLayout checks it before
     * resetting the zoom.
     */
    private static final int SIZE_UNKNOWN = -1;

    private static final int COLOR_OUTLINE = 0xFFFAFAFA;
    private static final int COLOR_DIM = 0x59010101;
    private static final float OUTLINE_WIDTH = 3f;
    /**
     * Not final: the initial fixed-ratio selection spans this fraction of the image (half-extent
     * 0.3 from the center), and resume() resets it.
     */
    private static float SELECTION_RATIO = 0.6f;
    /**
     * Bit flags combined in mMovingEdges: MOVE_BLOCK drags the whole rectangle, while the four
     * side bits can combine, so LEFT|TOP drags the top-left corner.
     */
    private static final int MOVE_BLOCK = 1 << 4;
    private static final int MOVE_LEFT = 1 << 0;
    private static final int MOVE_TOP = 1 << 1;
    private static final int MOVE_RIGHT = 1 << 2;
    private static final int MOVE_BOTTOM = 1 << 3;
    /**
     * Distance in screen pixels around each edge that still counts as grabbing it; setMovingEdges
     * also treats a point further than this inside the rectangle as a block drag.
     */
    private static final int TOUCH_TOLERANCE = 50;
    /**
     * Minimum selection size in image pixels; moveEdges divides it by the image dimension to get a
     * normalized margin (16 / 1600 = 0.01).
     */
    private static final float MIN_SELECTION_LENGTH = 16;
    private static final int EDGE_ADJUSTMENT = 1;
    /**
     * moveEdges snaps an edge to the border when it lies within this value minus 1, that is 0.0245
     * in normalized units, of the image edge.
     */
    private static final float TOUCH_DEADZONE_ADJUST_a_WIDE = 1.0245f;

    private AbstractGalleryActivity mActivity;
    /**
     * Width divided by height in image pixels; setInitRectangle and moveEdges convert it to
     * normalized units by multiplying by height/width.
     */
    private float mAspectRatio = UNSPECIFIED;
    private int mImageWidth = SIZE_UNKNOWN;
    private int mImageHeight = SIZE_UNKNOWN;
    private GLPaint mPaint = new GLPaint();

    private TileImageView mImageView;
    private HighlightRectangle mHighlightRectangle;
    private final ScaleGestureDetector mScaleDetector;
    private final CropScaleListener mScaleListener = new CropScaleListener();
    /**
     * Image-pixel coordinates of the point shown at the center of the view; the listener updates
     * them while zooming and validateCenterPoint keeps them in range.
     */
    private float mCenterX;
    private float mCenterY;
    /**
     * Degrees, applied in setImageViewPosition; 0, 90, 180 and 270 are handled and any other value
     * is drawn as 0.
     */
    private int mImageRotation;

    /**
     * Lets setDataModel request a new layout only once a first layout has happened.
     */
    private boolean mIsCalledLayout = false;
    /**
     * True while a finger is dragging; renderBackground draws the pressed handles only while it is
     * set.
     */
    private boolean mMove = false;
    private boolean mTouch = false;

    /**
     * Selection in view pixels. mapRect and identityRect replace this object, and check() clamps
     * it in place.
     */
    private RectF borderDisplayRect;
    /**
     * Snapshot taken at the last report to the handler; dispatchTouchEvent compares it and
     * oldScale with the current values on touch-up to decide whether to report again.
     */
    private RectF oldBorderDisplayRect;

    private Context mContext;
    private ColorCentricCropImage.MenuHandler handler = null;
    private float oldScale = 0;

    /**
     * mScaleListener is a field initializer, so it already exists when the HighlightRectangle
     * constructor calls mapRect on it. At that point the image size is still SIZE_UNKNOWN, so the
     * result is only a placeholder until onLayout recomputes it. The rectangle stays hidden until
     * initializeHighlightRectangle.
     */
    public ColorCentricCropView(AbstractGalleryActivity activity) {
        mActivity = activity;
        mImageView = new TileImageView(activity);
        mHighlightRectangle = new HighlightRectangle();
        mContext = mActivity.getAndroidContext();

        addComponent(mImageView);
        addComponent(mHighlightRectangle);

        mHighlightRectangle.setVisibility(GLView.INVISIBLE);

        mPaint.setColor(COLOR_OUTLINE);
        mPaint.setLineWidth(OUTLINE_WIDTH);

        // The detector is fed from dispatchTouchEvent, so it sees every event before the child
        // views do.
        mScaleDetector = new ScaleGestureDetector(mContext, mScaleListener);
    }

    /**
     * Call this before initializeHighlightRectangle, because the default selection is sized from
     * this ratio.
     */
    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    @Override
    public void onLayout(boolean changeSize, int left, int top, int right, int bottom) {

        Log.i(TAG, "onLayout");

        int width = right - left;
        int height = bottom - top;

        // Both children fill this view, so the view's center is the point that mCenterX/mCenterY
        // lands on.
        mHighlightRectangle.layout(0, 0, width, height);
        mImageView.layout(0, 0, width, height);

        mIsCalledLayout = true;

        // Each relayout discards any zoom or pan and returns to the fit-to-view scale, centered,
        // once the image size is known.
        if (mImageHeight != SIZE_UNKNOWN) {
            mScaleListener.initialize();
        }

        // Both fields point to the same new object, so the touch-up comparison starts with no
        // change.
        oldBorderDisplayRect = borderDisplayRect = mScaleListener
                .mapRect(mHighlightRectangle.mHighlightRect);
        oldScale = mScaleListener.getScale();

        if (borderDisplayRect != null) {
            // Relies on setHandler having been called, because the handler is dereferenced here
            // after each layout.
            Message msg = new Message();
            msg.what = 103;
            msg.obj = borderDisplayRect;
            handler.sendMessage(msg);
        }
    }

    /**
     * Converts a center given in the displayed (rotated) frame into the tile source's own frame.
     * For example, with rotation 90, a displayed size of 400x300, cx=100 and cy=50: ix = 400 - 100
     * = 300, so the image view gets (50, 300). Width and height here are already swapped by
     * setDataModel.
     */
    private void setImageViewPosition(final int cx, final int cy, final float scale) {
        final int ix = mImageWidth - cx;
        final int iy = mImageHeight - cy;
        final TileImageView imageView = mImageView;

        switch (mImageRotation) {
            case 0:
                imageView.setPosition(cx, cy, scale, 0);
                break;
            case 90:
                imageView.setPosition(cy, ix, scale, 90);
                break;
            case 180:
                imageView.setPosition(ix, iy, scale, 180);
                break;
            case 270:
                imageView.setPosition(iy, cx, scale, 270);
                break;
            default:
                imageView.setPosition(cx, cy, scale, 0);
                break;
        }
    }

    @Override
    public void render(GLCanvas canvas) {
        // The position is pushed on every frame from the current center and scale, so gesture code
        // only has to update those fields and invalidate.
        setImageViewPosition((int) mCenterX, (int) mCenterY, mScaleListener.getScale());
        super.render(canvas);
    }

    @Override
    public void renderBackground(GLCanvas view) {
        view.clearBuffer();
    }

    /**
     * Returns null while the rectangle is hidden. For example, a normalized rectangle (0.25, 0.25,
     * 0.75, 0.75) on a 1000x800 image gives (250, 200, 750, 600).
     */
    public RectF getCropRectangle() {
        if (mHighlightRectangle.getVisibility() == GLView.INVISIBLE)
            return null;

        RectF r = mHighlightRectangle.mHighlightRect;

        // Converts the normalized selection to image pixels.
        return new RectF(r.left * mImageWidth, r.top * mImageHeight,
                r.right * mImageWidth, r.bottom * mImageHeight);
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public void setDataModel(TileImageView.TileSource tileSource, int rotation) {
        // An odd multiple of 90 swaps width and height: 90/90 = 1 has bit 0 set, while 180/90 = 2
        // does not.
        if (((rotation / 90) & 1) != 0) {
            mImageWidth = tileSource.getImageHeight();
            mImageHeight = tileSource.getImageWidth();
        } else {
            mImageWidth = tileSource.getImageWidth();
            mImageHeight = tileSource.getImageHeight();
        }
        mImageRotation = rotation;
        mImageView.setModel(tileSource);
        // Before the first layout getWidth() may still be 0, which makes the fit scale 0; onLayout
        // runs initialize again once the size is real.
        mScaleListener.initialize();

        if (mIsCalledLayout) {
            requestLayout();
        }
    }

    public void resume() {
        mImageView.prepareTextures();
        // Restores the static default, because the value is shared by every instance.
        SELECTION_RATIO = 0.6f;
    }

    public void pause() {
        mImageView.freeTextures();
    }

    /**
     * previousRect must be in normalized image coordinates. If it is null, a default selection is
     * built from the image size and aspect ratio, so setDataModel and setAspectRatio must come
     * first.
     */
    public void initializeHighlightRectangle(RectF r) {
        mHighlightRectangle.setInitRectangle(r);
        mHighlightRectangle.setVisibility(GLView.VISIBLE);
    }

    /**
     * A touch-up reports again only when the scale changed or the integer center of the display
     * rectangle moved, so sub-pixel drift is ignored. Both snapshots are then reset. A layout must
     * already have happened, because oldBorderDisplayRect is dereferenced here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent m) {

        Log.i(TAG, "dispatchTouchEvent" + m.getAction());

        mScaleDetector.onTouchEvent(m);

        if (m.getAction() == MotionEvent.ACTION_UP) {
            if ((Float.compare(oldScale, mScaleListener.getScale()) != 0)
                    ||
                    (((int) oldBorderDisplayRect.centerX() != (int) borderDisplayRect.centerX()) ||
                            ((int) oldBorderDisplayRect.centerY() != (int) borderDisplayRect
                                    .centerY()))) {

                Message msg = new Message();
                msg.what = 103;
                msg.obj = borderDisplayRect;
                handler.sendMessage(msg);
            }

            oldBorderDisplayRect = borderDisplayRect;
            oldScale = mScaleListener.getScale();
        }

        return super.dispatchTouchEvent(m);
    }

    public void setHandler(ColorCentricCropImage.MenuHandler handler) {
        this.handler = handler;
    }

    /**
     * Holds the zoom scale (screen pixels per image pixel) and converts between normalized image,
     * image-pixel and view coordinates, using the outer mCenterX/mCenterY as the pan position.
     */
    private class CropScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private static final int MAX_SCALE_MULTIPLIER = 8;
        private float startScale = 0f;
        /**
         * The last scale factor seen while not clamped at the maximum, so the focus compensation
         * in onScale stops growing once the maximum zoom is reached.
         */
        private float savedScaleFactor;
        private float mScale = .5f;
        private boolean isScaleMode = false;

        private PointF start = new PointF();
        private PointF startFocus = new PointF();
        private PointF startDeltaFocus = new PointF();

        /**
         * Refuses to start a pinch while an edge drag is in progress. Otherwise it records the
         * starting scale, the center, and the focus offset from the view center, which onScale
         * uses as references.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            if (mHighlightRectangle.isMoved()) {
                return false;
            }
            savedScaleFactor = detector.getScaleFactor();
            startScale = mScale;
            isScaleMode = true;

            start.x = mCenterX;
            start.y = mCenterY;
            startFocus.set(detector.getFocusX(), detector.getFocusY());
            startDeltaFocus.x = startFocus.x - getWidth() / 2f;
            startDeltaFocus.y = startFocus.y - getHeight() / 2f;

            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isScaleMode = false;
            super.onScaleEnd(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // SimpleOnScaleGestureListener.onScale returns false, so the detector keeps
            // accumulating and getScaleFactor is relative to the start of the gesture; the new
            // scale is therefore computed from startScale rather than from the previous scale.
            float scale = startScale * detector.getScaleFactor();

            setScale(scale);

            if (mScale != getMaxScale()) {
                savedScaleFactor = detector.getScaleFactor();
            }

            // The new center is the start center, plus the finger pan converted to image pixels,
            // plus a term that keeps the image point under the focus still. Example: start scale
            // 1, focus 100 px right of center, factor 2: mScale is 2 and the extra term is 100/2*1
            // = 50. The center becomes start.x+50, and the focus still shows image x
            // start.x+50+100/2 = start.x+100.
            mCenterX = start.x + (startFocus.x - detector.getFocusX()) / mScale +
                    startDeltaFocus.x / mScale * (savedScaleFactor - 1);
            mCenterY = start.y + (startFocus.y - detector.getFocusY()) / mScale +
                    startDeltaFocus.y / mScale * (savedScaleFactor - 1);
            validateCenterPoint();

            // Recomputes the normalized selection from the unchanged screen rectangle, so the
            // rectangle stays fixed on screen while the image zooms beneath it. identityRect also
            // replaces borderDisplayRect.
            mHighlightRectangle.mHighlightRect =
                    identityRect(borderDisplayRect, true);

            return super.onScale(detector);
        }

        /**
         * Keeps the view covered by the image by limiting the center to half a view-width (in
         * image pixels) from each border. Example: a view 1080 px wide at scale 0.5 gives a
         * minimum of 1080; for a 2000-px image the maximum would be 920, below the minimum, so the
         * image is centered at 1000.
         */
        private void validateCenterPoint() {
            float minCenterX = getWidth() / mScale / 2;
            float maxCenterX = mImageWidth - minCenterX;
            float minCenterY = getHeight() / mScale / 2;
            float maxCenterY = mImageHeight - minCenterY;

            if (maxCenterX < minCenterX) {
                mCenterX = mImageWidth / 2f;
            } else {
                mCenterX = Utils.clamp(mCenterX, minCenterX, maxCenterX);
            }

            if (maxCenterY < minCenterY) {
                mCenterY = mImageHeight / 2f;
            } else {
                mCenterY = Utils.clamp(mCenterY, minCenterY, maxCenterY);
            }
        }

        /**
         * Fits the whole image in the view, centered.
         */
        public void initialize() {
            mScale = getMinScale();
            mCenterX = mImageWidth / 2f;
            mCenterY = mImageHeight / 2f;
        }

        /**
         * Inverse of mapRect for a single point: from view pixels to normalized image coordinates,
         * clamped to [0, 1].
         */
        public void inverseMapPoint(PointF p) {
            float s = getScale();
            p.x = Utils.clamp(((p.x - getWidth() * 0.5f) / s + mCenterX) / mImageWidth, 0, 1);
            p.y = Utils.clamp(((p.y - getHeight() * .5f) / s + mCenterY) / mImageHeight, 0, 1);
        }

        /**
         * Normalized to view pixels: (normalized * dimension - center) * scale + half the view.
         * Example: width 1000, center 500, scale 1, view width 1080, left 0.25 gives (250 - 500) *
         * 1 + 540 = 290.
         */
        public RectF mapRect(RectF r) {
            RectF cr = new RectF();

            float f = getWidth() * 0.5f;
            float g = getHeight() * 0.5f;
            float cx = mCenterX;
            float cy = mCenterY;
            float s = getScale();

            cr.set((r.left * mImageWidth - cx) * s + f,
                    (r.top * mImageHeight - cy) * s + g,
                    (r.right * mImageWidth - cx) * s + f,
                    (r.bottom * mImageHeight - cy) * s + g);

            return cr;
        }

        /**
         * View pixels to normalized coordinates. With needAspectRatio and a fixed ratio, right
         * comes from left plus height*ratio, and bottom from top plus width/ratio, measured in
         * view pixels. The result is clamped to the unit square, and borderDisplayRect is replaced
         * by the mapping of that clamped result, which is a side effect every caller should
         * expect.
         */
        public RectF identityRect(RectF r, boolean needAspectRatio) {
            RectF cr = new RectF();

            float f = getWidth() * 0.5f;
            float g = getHeight() * 0.5f;
            float cx = mCenterX;
            float cy = mCenterY;
            float s = getScale();

            float left = ((r.left - f) / s + cx) / mImageWidth;
            float right;
            float top = ((r.top - g) / s + cy) / mImageHeight;
            float bottom;

            right = ((r.right - f) / s + cx) / mImageWidth;
            bottom = ((r.bottom - g) / s + cy) / mImageHeight;

            RectF rect = new RectF(0, 0, 1, 1);

            if (mAspectRatio != UNSPECIFIED && needAspectRatio) {
                float ratio_x = r.height() * mAspectRatio;
                float ratio_y = r.width() / mAspectRatio;
                right = ((r.left + ratio_x - f) / s + cx) / mImageWidth;
                bottom = ((r.top + ratio_y - g) / s + cy) / mImageHeight;
            }

            cr.left = Utils.clamp(left, rect.left, rect.right);
            cr.top = Utils.clamp(top, rect.top, rect.bottom);
            cr.right = Utils.clamp(right, rect.left, rect.right);
            cr.bottom = Utils.clamp(bottom, rect.top, rect.bottom);

            borderDisplayRect = mScaleListener.mapRect(cr);

            return cr;
        }

        public float getScale() {
            return mScale;
        }

        /**
         * The smaller of the two view/image ratios, so the whole image fits. Example: view
         * 1080x1920, image 4000x3000: 0.27 against 0.64, so the result is 0.27.
         */
        public float getMinScale() {
            float s1 = (float) getWidth() / mImageWidth;
            float s2 = (float) getHeight() / mImageHeight;
            return s1 > s2 ? s2 : s1;
        }

        public boolean isScaleMode() {
            return isScaleMode;
        }

        /**
         * The multiplier is 8, or 3 on WVGA and smaller screens. It is applied to the larger
         * image/view ratio, with the multiplier itself as a floor. Example with 8: image
         * 4000x3000, view 1080x1920 gives 3.70*8 = 29.6 and 1.56*8 = 12.5, so the result is 29.6.
         */
        public float getMaxScale() {
            int maxMutiplier = (!GalleryUtils.isWvga(mContext) && !GalleryUtils.isUnderWvga(mContext))
                    ? MAX_SCALE_MULTIPLIER : 3;

            float s1 = ((float) mImageWidth / (float) getWidth()) * maxMutiplier;
            float s2 = ((float) mImageHeight / (float) getHeight()) * maxMutiplier;
            if (s1 < s2) {
                s1 = s2;
            }

            if (s1 < maxMutiplier) {
                return maxMutiplier;
            }
            return s1;
        }

        public void setScale(float scale) {
            // onScale detects that the maximum was hit by comparing mScale with getMaxScale after
            // this clamp.
            mScale = Utils.clamp(scale, getMinScale(), getMaxScale());
        }

    }

    /**
     * The visible part of the image in normalized coordinates, clamped to the unit square, used as
     * the bounds for drags. It also replaces borderDisplayRect, so moveEdges recomputes that
     * afterwards.
     */
    private RectF getMaxIdentityRect() {
        return mScaleListener.identityRect(new RectF(0, 0, getWidth(), getHeight()), false);
    }

    /**
     * Child view that draws the dimmed surround, the outline and the handles, and turns touches
     * into moves of mHighlightRect.
     */
    private class HighlightRectangle extends GLView {

        private RectF mHighlightRect = new RectF(.25f, .25f, .75f, .75f);
        /**
         * Set on touch-down by setMovingEdges; cleared on up, on cancel, and when a pinch takes
         * over.
         */
        private int mMovingEdges = 0;
        /**
         * Last touch position in view pixels; a block drag moves by the difference from it on each
         * move event.
         */
        private float mReferenceX;
        private float mReferenceY;
        private ResourceTexture mArrow =
                new ResourceTexture(mActivity.getAndroidContext(), R.drawable.photo_crop_handler);
        private ResourceTexture mArrowBlue = new ResourceTexture(
                mActivity.getAndroidContext(),
                R.drawable.photo_crop_handler_press);
        private ResourceTexture mEdgeIndicator;
        private ResourceTexture mEdgeIndicatorBlue;

        public HighlightRectangle() {
            mEdgeIndicator =
                    new ResourceTexture(mActivity, R.drawable.photo_crop_handler);
            mEdgeIndicatorBlue = new ResourceTexture(mActivity,
                    R.drawable.photo_crop_handler_press);

            borderDisplayRect = mScaleListener.mapRect(mHighlightRect);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent m) {
            // Clears mTouch when an event lands inside the displayed selection.
            if (borderDisplayRect.contains(m.getX(), m.getY()) && mTouch) {
                mTouch = false;
            }
            return super.dispatchTouchEvent(m);
        }

        /**
         * A block drag converts the pixel delta to normalized units. Example: scale 0.5, width
         * 2000, 100 px of movement gives dx = 100/0.5/2000 = 0.1. The delta is then clamped so the
         * rectangle stays inside the visible area m.
         */
        private void moveEdges(MotionEvent event) {
            final float s = mScaleListener.getScale();
            final float x = event.getX(), y = event.getY();
            float dx = (x - mReferenceX) / s / mImageWidth;
            float dy = (y - mReferenceY) / s / mImageHeight;
            mReferenceX = x;
            mReferenceY = y;

            RectF r = mHighlightRect;
            RectF m = getMaxIdentityRect();

            if ((mMovingEdges & MOVE_BLOCK) != 0) {
                dx = Utils.clamp(dx, m.left - r.left, m.right - r.right);
                dy = Utils.clamp(dy, m.top - r.top, m.bottom - r.bottom);

                // Applies each axis only when the shifted rectangle still fits, which guards
                // against rounding after the clamp.
                if ((r.top + dy >= m.top) && (r.bottom + dy <= m.bottom)) {
                    r.top += dy;
                    r.bottom += dy;
                }
                if ((r.left + dx >= m.left) && (r.right + dx <= m.right)) {
                    r.left += dx;
                    r.right += dx;
                }

            } else {
                // An edge drag follows the absolute finger position, mapped to normalized
                // coordinates, rather than a delta.
                PointF pc = new PointF(mReferenceX, mReferenceY);
                mScaleListener.inverseMapPoint(pc);

                // Each moving edge is kept MIN_SELECTION_LENGTH image pixels away from the
                // opposite edge.
                float margin_left = r.left + MIN_SELECTION_LENGTH / mImageWidth;
                float margin_right = r.right - MIN_SELECTION_LENGTH / mImageWidth;
                float margin_top = r.top + MIN_SELECTION_LENGTH / mImageHeight;
                float margin_bottom = r.bottom - MIN_SELECTION_LENGTH / mImageHeight;

                // Edges dragged close enough to the image border snap onto it.
                if ((mMovingEdges & MOVE_RIGHT) != 0) {
                    r.right = Utils.clamp(pc.x, margin_left + 0, m.right);
                    // The snap test measures against the image border (0 or 1) but snaps to the
                    // visible bound m.
                    if ((1 - r.right) < (TOUCH_DEADZONE_ADJUST_a_WIDE - 1)) {
                        r.right = m.right;
                    }
                }

                if ((mMovingEdges & MOVE_LEFT) != 0) {
                    r.left = Utils.clamp(pc.x, m.left, margin_right - 0);
                    if (r.left < (TOUCH_DEADZONE_ADJUST_a_WIDE - 1)) {
                        r.left = m.left;
                    }
                }

                if ((mMovingEdges & MOVE_TOP) != 0) {
                    r.top = Utils.clamp(pc.y, m.top, margin_bottom - 0);
                    if (r.top < (TOUCH_DEADZONE_ADJUST_a_WIDE - 1)) {
                        r.top = m.top;
                    }
                }

                if ((mMovingEdges & MOVE_BOTTOM) != 0) {
                    r.bottom = Utils.clamp(pc.y, margin_top + 0, m.bottom);
                    if ((1 - r.bottom) < (TOUCH_DEADZONE_ADJUST_a_WIDE - 1)) {
                        r.bottom = m.bottom;
                    }
                }

                // Restores the fixed ratio, expressed in normalized units. Example: aspect 1 on a
                // 2000x1000 image gives a ratio of 0.5. Width 0.4 over height 0.5 is 0.8, above
                // 0.5, so the height becomes 0.8 (800 by 800 px). The second pass corrects the
                // other axis in case clamping in the first pass broke the ratio.
                if (mAspectRatio != UNSPECIFIED) {
                    float ratio = mAspectRatio * mImageHeight / mImageWidth;
                    if (r.width() / r.height() > ratio) {
                        float len = r.width() / ratio;
                        if ((mMovingEdges & MOVE_BOTTOM) != 0) {
                            r.bottom = Utils.clamp(r.top + len, margin_top, m.bottom);
                        } else {
                            r.top = Utils.clamp(r.bottom - len, m.top, margin_bottom);
                        }
                    } else {
                        float len = r.height() * ratio;
                        if ((mMovingEdges & MOVE_LEFT) != 0) {
                            r.left = Utils.clamp(r.right - len, m.left, margin_right);
                        } else {
                            r.right = Utils.clamp(r.left + len, margin_left, m.right);
                        }
                    }

                    if (r.width() / r.height() > ratio) {
                        float len = r.height() * ratio;
                        if ((mMovingEdges & MOVE_LEFT) != 0) {
                            r.left = Utils.clamp(r.right - len, m.left, margin_right);
                        } else {
                            r.right = Utils.clamp(r.left + len, margin_left, m.right);
                        }
                    } else {
                        float len = r.width() / ratio;
                        if ((mMovingEdges & MOVE_BOTTOM) != 0) {
                            r.bottom = Utils.clamp(r.top + len, margin_top, m.bottom);
                        } else {
                            r.top = Utils.clamp(r.bottom - len, m.top, margin_bottom);
                        }
                    }

                }
            }

            // The screen copy is recomputed from the new selection and then clamped to the view
            // bounds by check().
            borderDisplayRect = mScaleListener.mapRect(mHighlightRect);
            check();
            invalidate();
        }

        /**
         * Touches more than TOUCH_TOLERANCE inside the rectangle drag the whole block. Near a
         * side, the nearer edge wins when both sides are in range. With a fixed ratio, grabbing a
         * side also picks top/bottom (or left/right) by half, which makes it a corner drag.
         * Example: left 100, right 500, x = 120 at mid-height selects LEFT. Bits are OR-ed in,
         * relying on the reset to 0 on up or cancel.
         */
        private void setMovingEdges(MotionEvent event) {
            RectF r = borderDisplayRect;
            float x = event.getX(), y = event.getY();

            if (x > r.left + TOUCH_TOLERANCE && x < r.right - TOUCH_TOLERANCE &&
                    y > r.top + TOUCH_TOLERANCE && y < r.bottom - TOUCH_TOLERANCE) {
                mMovingEdges = MOVE_BLOCK;
                return;
            }

            boolean verticalTouch = r.top - TOUCH_TOLERANCE <= y &&
                    y <= r.bottom + TOUCH_TOLERANCE;

            boolean horizontalTouch = r.left - TOUCH_TOLERANCE <= x &&
                    x <= r.right + TOUCH_TOLERANCE;

            if (verticalTouch) {
                boolean withinLeftEdge = Math.abs(x - r.left) <= TOUCH_TOLERANCE;
                boolean withinRightEdge = Math.abs(x - r.right) <= TOUCH_TOLERANCE;
                if (withinLeftEdge && withinRightEdge) {
                    withinLeftEdge = Math.abs(x - r.left) < Math.abs(x - r.right);
                    withinRightEdge = !withinLeftEdge;
                }
                if (withinLeftEdge) {
                    mMovingEdges |= MOVE_LEFT;
                }
                if (withinRightEdge) {
                    mMovingEdges |= MOVE_RIGHT;
                }
                if (mAspectRatio != UNSPECIFIED && horizontalTouch) {
                    mMovingEdges |= (y > (r.top + r.bottom) / 2) ? MOVE_BOTTOM : MOVE_TOP;
                }
            }

            if (horizontalTouch) {
                boolean withinTopEdge = Math.abs(y - r.top) <= TOUCH_TOLERANCE;
                boolean withinBottomEdge = Math.abs(y - r.bottom) <= TOUCH_TOLERANCE;
                if (withinTopEdge && withinBottomEdge) {
                    withinTopEdge = Math.abs(y - r.top) < Math.abs(y - r.bottom);
                    withinBottomEdge = !withinTopEdge;
                }
                if (withinTopEdge) {
                    mMovingEdges |= MOVE_TOP;
                }
                if (withinBottomEdge) {
                    mMovingEdges |= MOVE_BOTTOM;
                }
                if (mAspectRatio != UNSPECIFIED && verticalTouch) {
                    mMovingEdges |= (x > (r.left + r.right) / 2) ? MOVE_RIGHT : MOVE_LEFT;
                }
            }
        }

        @Override
        protected boolean onTouch(MotionEvent event) {

            // A pinch in progress takes priority: edge bits are dropped and the event is consumed.
            if (mScaleListener.isScaleMode()) {
                mMovingEdges = 0;
                invalidate();
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    mMove = true;
                    moveEdges(event);
                    return true;
                case MotionEvent.ACTION_DOWN:
                    mReferenceX = event.getX();
                    mReferenceY = event.getY();
                    setMovingEdges(event);
                    invalidate();
                    mTouch = true;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mMove = false;
                    mTouch = false;
                    mMovingEdges = 0;
                    invalidate();
                    return true;
            }
            return true;
        }

        /**
         * Draws the dim, outline and circle, then the handles. Side handles appear only in free
         * mode, and a pressed one overlays them while just that side is dragged. Corner handles
         * are always drawn, with a pressed version when both of that corner's bits are set during
         * a drag.
         */
        @Override
        protected void renderBackground(GLCanvas canvas) {
            RectF r = borderDisplayRect;

            drawHighlightRectangle(canvas, r);

            float y = (r.top + r.bottom) / 2;
            float x = (r.left + r.right) / 2;

            float middle_radius = mArrow.getWidth() / 2f;
            float center_radius = mArrow.getHeight() / 2f;

            float small_radius = mEdgeIndicator.getWidth() / 2f;

            float small_center_radius = mEdgeIndicator.getHeight() / 2f;

            boolean top_indicator = (mMovingEdges & MOVE_TOP) != 0;
            boolean left_indicator = (mMovingEdges & MOVE_LEFT) != 0;
            boolean right_indicator = (mMovingEdges & MOVE_RIGHT) != 0;
            boolean bottom_indicator = (mMovingEdges & MOVE_BOTTOM) != 0;
            // UNSPECIFIED (-1) is not above 0, so free-form mode draws the side handles.
            Boolean isFixedRatio = mAspectRatio > 0f;

            if (!isFixedRatio) {
                mArrow.draw(canvas, Math.round(r.right - middle_radius),
                        Math.round(y - center_radius));
                mArrow.draw(canvas, Math.round(r.left - middle_radius) - 1,
                        Math.round(y - center_radius));

                mArrow.draw(canvas, Math.round(x - middle_radius),
                        Math.round(r.top - center_radius) - 1);
                mArrow.draw(canvas, Math.round(x - middle_radius),
                        Math.round(r.bottom - 2 - center_radius));

                if (mMove && right_indicator && !top_indicator && !bottom_indicator) {
                    mArrowBlue.draw(canvas, Math.round(r.right - middle_radius),
                            Math.round(y - center_radius));
                }

                if (mMove && left_indicator && !top_indicator && !bottom_indicator) {
                    mArrowBlue.draw(canvas, Math.round(r.left - middle_radius) - 1,
                            Math.round(y - center_radius));
                }
                if (mMove && top_indicator && !left_indicator && !right_indicator) {

                    mArrowBlue.draw(canvas, Math.round(x - middle_radius),
                            Math.round(r.top - center_radius) - 1);
                }
                if (mMove && bottom_indicator && !left_indicator && !right_indicator) {

                    mArrowBlue.draw(canvas, Math.round(x - middle_radius),
                            Math.round(r.bottom - 2 - center_radius));
                }
            }

            mEdgeIndicator.draw(canvas, Math.round(r.left - small_radius) - 1,
                    Math.round(r.top - small_center_radius));
            mEdgeIndicator.draw(canvas, Math.round(r.left - small_radius) - 1,
                    Math.round(r.bottom - small_center_radius) + 1);
            mEdgeIndicator.draw(canvas, Math.round(r.right - small_radius),
                    Math.round(r.top - small_center_radius));
            mEdgeIndicator.draw(canvas, Math.round(r.right - small_radius),
                    Math.round(r.bottom - small_center_radius) + 1);

            if (mMove && left_indicator && top_indicator) {
                mEdgeIndicatorBlue.draw(canvas, Math.round(r.left - small_radius) - 1,
                        Math.round(r.top - small_center_radius));
            }
            if (mMove && left_indicator && bottom_indicator) {
                mEdgeIndicatorBlue.draw(canvas, Math.round(r.left - small_radius) - 1,
                        Math.round(r.bottom - small_center_radius) + 1);
            }
            if (mMove && right_indicator && top_indicator) {
                mEdgeIndicatorBlue.draw(canvas, Math.round(r.right - small_radius),
                        Math.round(r.top - small_center_radius));
            }
            if (mMove && right_indicator && bottom_indicator) {
                mEdgeIndicatorBlue.draw(canvas, Math.round(r.right - small_radius),
                        Math.round(r.bottom - small_center_radius) + 1);
            }

        }

        /**
         * Dims four bands around r out to the screen size, clears the inside, outlines it, then
         * strokes a circle centered on the selection with a radius equal to its width. fillRect
         * takes x, y, width and height.
         */
        private void drawHighlightRectangle(GLCanvas canvas, RectF r) {

            Rect mainRect = GalleryUtils.getLcdRect(mContext);

            // Draw "dim" outside highlight rectangle.
            int rX = mainRect.right;
            int rY = mainRect.bottom;

            canvas.fillRect(0, .5f, r.left, rY, COLOR_DIM);
            canvas.fillRect(r.left + r.width(), .5f,
                    rX - (r.left + r.width()), rY, COLOR_DIM);
            canvas.fillRect(r.left, .5f, r.width(), r.top, COLOR_DIM);
            canvas.fillRect(r.left, r.top + .5f + r.height(), r.width(), rY
                    - (r.top + .5f + r.height()), COLOR_DIM);

            // Clear the area inside the highlight rectangle.
            canvas.fillRect(r.left, r.top + .5f, r.width(), r.height(), 0);
            // Draw highlight rectangle.
            canvas.drawRect(r.left + .5f, r.top + .5f, r.width() - 1,
                    r.height() - 1, mPaint);

            // The STROKE style stays on the shared mPaint for later draws.
            mPaint.setStyle(GLPaint.Style.STROKE);
            canvas.drawCircle(r.centerX(), r.centerY(), r.right - r.left, mPaint, null, null);
        }

        public boolean isMoved() {
            // True only for edge or corner drags, not for block moves or when idle; onScaleBegin
            // uses it to refuse a pinch.
            return mMovingEdges != 0 && mMovingEdges != MOVE_BLOCK;
        }

        /**
         * A given rectangle is copied as is, without updating borderDisplayRect. Otherwise a
         * centered default is built. With a fixed ratio, aspect 1 on a 2000x1000 image gives a
         * half-width of 0.15 and a half-height of 0.3, which is 600x600 px. In free mode the
         * default is a centered pixel square on the shorter side: 2000x1000 gives x = 0.25, y =
         * 0.5.
         */
        private void setInitRectangle(RectF previousRect) {

            if (previousRect != null) {
                mHighlightRect.set(previousRect);
            } else {
                float imageRatio = mAspectRatio == UNSPECIFIED ? 1 :
                        mAspectRatio * mImageHeight / mImageWidth;

                float x = SELECTION_RATIO / 2;
                float y = SELECTION_RATIO / 2;
                if (imageRatio > 1) {
                    y = x / imageRatio;
                } else {
                    x = y * imageRatio;
                }
                if (mAspectRatio == UNSPECIFIED) {
                    float imageValue = (float) mImageWidth / (float) mImageHeight;
                    if (imageValue > 1) {
                        x = (float) mImageHeight / (float) mImageWidth / 2;
                        y = .5f;
                    } else {
                        y = imageValue / 2;
                        x = .5f;
                    }
                }

                mHighlightRect.set(0.5f - x, 0.5f - y, 0.5f + x, 0.5f + y);

                borderDisplayRect = mScaleListener.mapRect(mHighlightRect);
            }
        }
    }

    /**
     * Clamps only the screen copy to the view bounds, in place; the normalized selection is left
     * unchanged.
     */
    private void check() {
        RectF r = borderDisplayRect;

        r.left = Utils.clamp(r.left, 0, getWidth());
        r.top = Utils.clamp(r.top, 0, getHeight());
        r.right = Utils.clamp(r.right, 0, getWidth());
        r.bottom = Utils.clamp(r.bottom, 0, getHeight());

    }
}
