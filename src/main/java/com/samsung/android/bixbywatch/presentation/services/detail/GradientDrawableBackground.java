/*
 * Background drawable built from one base color. draw fills the clip bounds with the base color,
 * then paints a top-to-bottom gradient from the opaque base color to a faint version of it, and
 * finally paints the base color over the whole area again. How much of the gradient stays visible
 * therefore depends on the alpha that baseColor carries.
 */
package com.samsung.android.bixbywatch.presentation.services.detail;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import com.samsung.android.bixbywatch.util.UiUtil;

public class GradientDrawableBackground extends GradientDrawable {
	private Paint mBackgroundPaint;
	private Paint mOverlayPaint;

	public GradientDrawableBackground(int baseColor) {
		int alpha = UiUtil.convertAlpha(5f);

		// Both gradient ends keep baseColor's RGB. The top is forced to full opacity, and the
		// bottom takes the alpha from convertAlpha.
		int color1 = Color.argb(255, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
		int color2 = Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));

		this.setOrientation(Orientation.TOP_BOTTOM);
		this.setColors(new int[]{color1, color2});

		mOverlayPaint = new Paint();
		mOverlayPaint.setColor(baseColor);

		mBackgroundPaint = new Paint();
		mBackgroundPaint.setColor(baseColor);
	}

	@Override
	public void draw(final Canvas canvas) {
		canvas.drawRect(canvas.getClipBounds(), mBackgroundPaint);

		super.draw(canvas);

		// The overlay uses baseColor unchanged, alpha included, and is drawn after the gradient so
		// it sits on top.
		canvas.drawRect(canvas.getClipBounds(), mOverlayPaint);
	}
}
