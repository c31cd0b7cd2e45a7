// Stand-in for a class of the vendor's particle animation library (com.samsung.td), written from its callers.
package com.samsung.td.math_lib.interpolater;

import com.sec.iux.lib.common.interpolater.IEasing;

/** Sinusoidal easing: t runs 0..d, the value goes from b by c. */
public class EasingSineFunc implements IEasing {

	private static EasingSineFunc mInstance = null;

	private EasingSineFunc() {
	}

	public static EasingSineFunc getInstance() {
		if (mInstance == null) {
			mInstance = new EasingSineFunc();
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
		return -c * (float) Math.cos(t / d * (Math.PI / 2)) + c + b;
	}

	@Override
	public float easeOut(float t, float b, float c, float d) {
		return c * (float) Math.sin(t / d * (Math.PI / 2)) + b;
	}

	@Override
	public float easeInOut(float t, float b, float c, float d) {
		return -c / 2 * ((float) Math.cos(Math.PI * t / d) - 1) + b;
	}

	@Override
	public float easeOutIn(float t, float b, float c, float d) {
		if (t < d / 2) return easeOut(t * 2, b, c / 2, d);
		return easeIn((t * 2) - d, b + c / 2, c / 2, d);
	}
}
