/*
 * Rounded card drawable. draw first fills the clip bounds with a solid background color, then the
 * superclass paints a diagonal gradient that runs top-left to bottom-right from fully transparent
 * to a faint tint of baseColor, with the given corner radius.
 */
package com.samsung.android.bixbywatch.presentation.services.detail;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import com.samsung.android.bixbywatch.util.UiUtil;

public class GradientDrawableCardBackground extends GradientDrawable {
	private Paint mBackgroundPaint;

	public GradientDrawableCardBackground(float radius, int backgroundColor, int baseColor) {
		int alpha = UiUtil.convertAlpha(0.1f);

		// Both ends share baseColor's RGB, and only the alpha changes, from 0 to the value from
		// convertAlpha.
		int color1 = Color.argb(0, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
		int color2 = Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));

		this.setCornerRadius(radius);
		this.setOrientation(Orientation.TL_BR);
		this.setColors(new int[]{color1, color2});

		mBackgroundPaint = new Paint();
		mBackgroundPaint.setColor(backgroundColor);
	}

	public static GradientDrawableCardBackground createProposalCardBackground(float radius, int baseColor, int highlightColor) {
		// The factory's baseColor becomes the solid background and highlightColor becomes the
		// gradient tint, so the argument names do not line up with the constructor's.
		return new GradientDrawableCardBackground(radius, baseColor, highlightColor);
	}

	@Override
	public void draw(final Canvas canvas) {
		// This background rectangle ignores the corner radius, which applies only to the gradient
		// drawn by super.draw.
		canvas.drawRect(canvas.getClipBounds(), mBackgroundPaint);

		super.draw(canvas);
	}
}
