// Stand-in for a class of the vendor's particle animation library (com.samsung.td), written from its callers.
package com.samsung.td.particlesystem.GL;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.sec.iux.lib.common.math.VECTOR3;

/**
 * Draws single particles onto a canvas: each is a filled dot at the projected position, its
 * radius multiplied by the extra particle size.
 */
public class ParticleDrawer {
	private float mExtraParticleSize = 1.0f;

	public float getExtraParticleSize() {
		return mExtraParticleSize;
	}

	public ParticleDrawer setExtraParticleSize(float size) {
		mExtraParticleSize = size;
		return this;
	}

	public void drawBitmapBasedParticle(Canvas canvas, Paint paint, VECTOR3 pos, float radius) {
		if (canvas == null || paint == null || pos == null) return;
		float r = radius * mExtraParticleSize;
		if (r <= 0f) return;
		canvas.drawCircle(pos.x, pos.y, r, paint);
	}
}
