// Stand-in for the vendor androidx fork's SeslRoundedCorner: it paints the chosen corners of a view or canvas round.
package androidx.appcompat.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class SeslRoundedCorner {
    public static final int ROUNDED_CORNER_NONE = 0;
    public static final int ROUNDED_CORNER_TOP_LEFT = 1;
    public static final int ROUNDED_CORNER_TOP_RIGHT = 2;
    public static final int ROUNDED_CORNER_BOTTOM_LEFT = 4;
    public static final int ROUNDED_CORNER_BOTTOM_RIGHT = 8;
    public static final int ROUNDED_CORNER_ALL = 15;

    private static final int RADIUS_DP = 26;

    private final Context mContext;
    private final boolean mIsStrokeRoundedCorner;
    protected final int mRoundRadius;
    private int mRoundedCorners = ROUNDED_CORNER_ALL;
    private final Paint[] mCornerPaints = new Paint[4];

    public SeslRoundedCorner(Context context) {
        this(context, false);
    }

    public SeslRoundedCorner(Context context, boolean isStrokeRoundedCorner) {
        mContext = context;
        mIsStrokeRoundedCorner = isStrokeRoundedCorner;
        mRoundRadius = (int) (RADIUS_DP * context.getResources().getDisplayMetrics().density);
        int background = backgroundColor(context);
        for (int i = 0; i < mCornerPaints.length; i++) {
            mCornerPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            mCornerPaints[i].setColor(background);
        }
    }

    private static int backgroundColor(Context context) {
        android.content.res.TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorBackground});
        int color = a.getColor(0, 0xFFFFFFFF);
        a.recycle();
        return color;
    }

    public void setRoundedCorners(int corners) {
        if ((corners & ~ROUNDED_CORNER_ALL) != 0) {
            throw new IllegalArgumentException("Invalid rounded corners: " + corners);
        }
        mRoundedCorners = corners;
    }

    public int getRoundedCorners() {
        return mRoundedCorners;
    }

    /** Sets the colour painted outside the round of each corner named in the mask. */
    public void setRoundedCornerColor(int corners, int color) {
        if ((corners & ~ROUNDED_CORNER_ALL) != 0) {
            throw new IllegalArgumentException("Invalid rounded corners: " + corners);
        }
        for (int i = 0; i < 4; i++) {
            if ((corners & (1 << i)) != 0) {
                mCornerPaints[i].setColor(color);
            }
        }
    }

    public int getRoundedCornerColor(int corner) {
        for (int i = 0; i < 4; i++) {
            if (corner == (1 << i)) {
                return mCornerPaints[i].getColor();
            }
        }
        throw new IllegalArgumentException("Invalid corner: " + corner);
    }

    public void drawRoundedCorner(Canvas canvas) {
        drawCorners(canvas, new Rect(canvas.getClipBounds()));
    }

    public void drawRoundedCorner(View view, Canvas canvas) {
        drawCorners(canvas, new Rect(view.getLeft(), view.getTop() + (int) view.getTranslationY(),
                view.getRight(), view.getBottom() + (int) view.getTranslationY()));
    }

    private void drawCorners(Canvas canvas, Rect bounds) {
        int r = Math.min(mRoundRadius, Math.min(bounds.width(), bounds.height()) / 2);
        if (r <= 0) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            if ((mRoundedCorners & (1 << i)) == 0) {
                continue;
            }
            boolean left = i == 0 || i == 2;
            boolean top = i == 0 || i == 1;
            float x = left ? bounds.left : bounds.right - r;
            float y = top ? bounds.top : bounds.bottom - r;
            // The corner square minus the quarter circle that stays inside the rounded shape.
            Path path = new Path();
            path.addRect(x, y, x + r, y + r, Path.Direction.CW);
            Path round = new Path();
            float cx = left ? x + r : x;
            float cy = top ? y + r : y;
            round.addCircle(cx, cy, r, Path.Direction.CW);
            path.op(round, Path.Op.DIFFERENCE);
            canvas.drawPath(path, mCornerPaints[i]);
        }
        if (mIsStrokeRoundedCorner && mRoundedCorners != ROUNDED_CORNER_NONE) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(mContext.getResources().getDisplayMetrics().density);
            stroke.setColor(0x1F000000);
            canvas.drawRoundRect(new RectF(bounds), r, r, stroke);
        }
    }
}
