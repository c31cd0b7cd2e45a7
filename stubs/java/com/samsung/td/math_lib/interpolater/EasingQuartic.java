// Stand-in for a class of the vendor's particle animation library (com.samsung.td), written from its callers.
package com.samsung.td.math_lib.interpolater;

import com.sec.iux.lib.common.interpolater.IEasing;

/** Quartic (t^4) easing: t runs 0..d, the value goes from b by c. */
public class EasingQuartic implements IEasing {

	private static EasingQuartic mInstance = null;

	private EasingQuartic() {
	}

	public static EasingQuartic getInstance() {
		if (mInstance == null) {
			mInstance = new EasingQuartic();
		}
		return mInstance;
	}

	@Override
	public float ease(float t, float b, float c, float d, EEasing easing) {
		switch (easing) {
			case In:	return easeIn(t, b, c, d);
			case Out:	return easeOut(t, b, c, d);
			case InOut:	return easeInOut(t, b, c, d);
			case OutIn:	return easeOutIn(t, b, c, d);
			default:	return c * t / d + b;
		}
	}

	@Override
	public float easeIn(float t, float b, float c, float d) {
		t /= d;
		return c * t * t * t * t + b;
	}

	@Override
	public float easeOut(float t, float b, float c, float d) {
		t = t / d - 1;
		return -c * (t * t * t * t - 1) + b;
	}

	@Override
	public float easeInOut(float t, float b, float c, float d) {
		t /= d / 2;
		if (t < 1) return c / 2 * t * t * t * t + b;
		t -= 2;
		return -c / 2 * (t * t * t * t - 2) + b;
	}

	@Override
	public float easeOutIn(float t, float b, float c, float d) {
		if (t < d / 2) return easeOut(t * 2, b, c / 2, d);
		return easeIn((t * 2) - d, b + c / 2, c / 2, d);
	}
}
