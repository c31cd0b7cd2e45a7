/*
 * Draws corner masks over a canvas. For each corner bit set in roundedCorners, it fills the area
 * between the corner point and a quarter circle of the configured radius, in that corner's own
 * colour. Bit 1<<i selects paints[i], and setRoundedCornerColor uses the same mapping. The area
 * comes from the canvas clip bounds, or from the full canvas size when isMutate is set.
 */
package com.samsung.android.bixbywatch.util.widget.RoundedCorner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.bixbywatch.R;

/**
 * Paints the chosen corners of a view in a solid colour outside a quarter circle, so the view's
 * content looks rounded. Corner flags: 1 top left, 2 top right, 4 bottom left, 8 bottom right.
 */
public class RoundedCorner {
    private static final int TOP_LEFT = 1;
    private static final int TOP_RIGHT = 2;
    private static final int BOTTOM_LEFT = 4;
    private static final int BOTTOM_RIGHT = 8;

    /**
     * In pixels from a dimension resource; zero or less turns drawing off.
     */
    private final int radius;
    private final boolean isMutate;
    /**
     * Every corner is selected by default.
     */
    private int roundedCorners = RoundedCornerInterface.ROUNDED_CORENR_ALL;
    /**
     * paints[i] is used for the corner whose bit is 1 << i. Each starts with no colour set until
     * setRoundedCornerColor is called.
     */
    private final Paint[] paints = new Paint[4];
    private final Rect bounds = new Rect();

    public RoundedCorner(Context context, boolean isMutate) {
        this.isMutate = isMutate;
        radius = context.getResources().getDimensionPixelSize(R.dimen.bixby_rounded_corner_radius);
        for (int i = 0; i < paints.length; i++) {
            paints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            paints[i].setStyle(Paint.Style.FILL);
        }
    }

    public void setRoundedCorners(int value) {
        // Keeps only the bits present in ROUNDED_CORENR_ALL and drops all others.
        roundedCorners = value & RoundedCornerInterface.ROUNDED_CORENR_ALL;
    }

    public int getRoundedCorners() {
        return roundedCorners;
    }

    public void setRoundedCornerColor(int corner, int color) {
        for (int i = 0; i < paints.length; i++) {
            // A mask of 5 (1 | 4) colours paints[0] and paints[2], the top-left and bottom-left
            // corners.
            if ((corner & (1 << i)) != 0) {
                paints[i].setColor(color);
            }
        }
    }

    public void drawRoundedCorner(Canvas canvas) {
        if (roundedCorners == RoundedCornerInterface.ROUNDED_CORNER_NONE || radius <= 0) {
            return;
        }
        // The clip bounds are in canvas coordinates, so without isMutate only the visible clip
        // area is rounded.
        canvas.getClipBounds(bounds);
        if (isMutate) {
            // Replaces the clip with the whole canvas, so the corners sit at the canvas edges even
            // when it is clipped.
            bounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        int l = bounds.left;
        int t = bounds.top;
        int r = bounds.right;
        int b = bounds.bottom;
        if ((roundedCorners & TOP_LEFT) != 0) {
            // Each call passes the top-left of a radius-sized square that sits in its corner.
            drawCorner(canvas, paints[0], l, t, 180);
        }
        if ((roundedCorners & TOP_RIGHT) != 0) {
            // With right edge 100 and radius 10, the square begins at x = 90.
            drawCorner(canvas, paints[1], r - radius, t, 270);
        }
        if ((roundedCorners & BOTTOM_LEFT) != 0) {
            drawCorner(canvas, paints[2], l, b - radius, 90);
        }
        if ((roundedCorners & BOTTOM_RIGHT) != 0) {
            drawCorner(canvas, paints[3], r - radius, b - radius, 0);
        }
    }

    /**
     * Fills the square at (x, y) minus the quarter circle that bends toward the view's inside.
     */
    private void drawCorner(Canvas canvas, Paint paint, int x, int y, int startAngle) {
        // A new Path and RectF are made on every call, so each draw allocates.
        Path path = new Path();
        RectF oval;
        float cornerX;
        float cornerY;
        // startAngle picks the corner. The oval is placed so that its quarter arc bends across the
        // square toward the view's inside, and the corner point is the square's outer corner. Any
        // value other than 180, 270 or 90 falls to the bottom-right case.
        switch (startAngle) {
            case 180:
                // Top left, radius 10, x = y = 0: the oval spans (0,0) to (20,20), and its arc
                // from 180° to 270° runs from (0,10) to (10,0).
                oval = new RectF(x, y, x + 2 * radius, y + 2 * radius);
                cornerX = x;
                cornerY = y;
                break;
            case 270:
                oval = new RectF(x - radius, y, x + radius, y + 2 * radius);
                cornerX = x + radius;
                cornerY = y;
                break;
            case 90:
                oval = new RectF(x, y - radius, x + 2 * radius, y + radius);
                cornerX = x;
                cornerY = y + radius;
                break;
            default:
                oval = new RectF(x - radius, y - radius, x + radius, y + radius);
                cornerX = x + radius;
                cornerY = y + radius;
                break;
        }
        // Starts at the outer corner. arcTo then draws a straight line to the arc's start, follows
        // the arc, and close returns to the corner, enclosing only the area outside the circle.
        path.moveTo(cornerX, cornerY);
        path.arcTo(oval, startAngle, 90);
        path.close();
        canvas.drawPath(path, paint);
    }
}
