/*
 * Draws a black mask over the whole view with a circular window of 156dp radius at the center,
 * outlined by a thin ring. Each constructor prepares the paints once, and onDraw rebuilds the
 * circle path on every draw.
 */
package com.samsung.android.gearoplugin.activity.reorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class ReorderMaskView extends View {

    private Paint mTransparentPaint;
    private Paint mSemiBlackPaint;
    private Paint mStrokePaint;

    public ReorderMaskView(Context context) {
        super(context);
        initPaints();

    }

    public ReorderMaskView(Context context, AttributeSet attrs){
        super(context, attrs);
        initPaints();

    }
    public ReorderMaskView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initPaints();

    }


    private void initPaints() {
        mTransparentPaint = new Paint();
        mTransparentPaint.setColor(Color.TRANSPARENT);
        mTransparentPaint.setStrokeWidth(10);
        mSemiBlackPaint = new Paint();
        mSemiBlackPaint.setColor(Color.BLACK);
        mSemiBlackPaint.setStrokeWidth(10);

        // The ring is 2dp wide in the reorder dim color, and antialiasing smooths its edge.
        int stroke_width = SharedCommonUtils.convertDpToPixel(2,getContext());
        int color = ContextCompat.getColor(getContext(), R.color.reorder_dot_dim);

        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(stroke_width);
        mStrokePaint.setColor(color);
        mStrokePaint.setAntiAlias(true);
    }

    private Path mPath = new Path();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int radius = SharedCommonUtils.convertDpToPixel(156, getContext());
        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, radius, mStrokePaint);
        // The path is reused across draws, so reset keeps circles from piling up.
        mPath.reset();
        mPath.addCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, radius, Path.Direction.CW);
        // Inverse even-odd fill covers everything outside the circle, so drawing this path paints
        // the area around the window.
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, radius, mTransparentPaint);
        canvas.drawPath(mPath,mSemiBlackPaint);
        // Clipping to the same path limits drawColor to the outside area, leaving the window
        // untouched. The ring's stroke is centered on the radius, so its outer half lies under the
        // black fill painted after it.
        canvas.clipPath(mPath);
        canvas.drawColor(Color.BLACK);
    }
}
