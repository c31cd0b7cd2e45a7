/*
 * Computes cubic easing: t³ on normalised time for easeIn, a shifted t³+1 for easeOut, and halves
 * of these for the InOut and OutIn forms, with ease choosing by EEasing.
 */
package com.samsung.td.math_lib.interpolater;

import com.sec.iux.lib.common.interpolater.IEasing;

public class EasingCubicEquation implements IEasing  {

	private static EasingCubicEquation mInstance = null;
	private EasingCubicEquation() {
	}

	public static EasingCubicEquation getInstance(){
		if (mInstance == null) {
			mInstance = new EasingCubicEquation();
		}
		return mInstance;
	}
	@Override
	public float ease(float t, float b, float c, float d, EEasing easing) {
		switch (easing) { 
			case In : 			return 	easeIn(t,b,c,d);
			case Out: 			return 	easeOut(t,b,c,d);
			case InOut: 		return easeInOut(t,b,c,d);
			case OutIn: 		return easeOutIn(t,b,c,d);
			default: 			return easeNone (t, b, c, d);
		}
	}

	@Override	public float easeIn (float t, float b, float c, float d) {
		float postFix = t/=d;
		// Example: at t=d/2 postFix is 0.5 and the result is b+0.125c.
		return c* (postFix)*t*t + b;
	}
	@Override	public float easeInOut (float t, float b, float c, float d) {
		float postFix = t/=d/2;
		if (postFix < (1)) return c/2*t*t*t + b;
		postFix = t-=2;
		return c/2*(postFix*t*t + 2) + b;
	}
	@Override	public float easeOut (float t, float b, float c, float d) {
		float postFix = t=t/d-1;
		// t is shifted into -1..0, so t=d/2 gives -0.125+1 and a result of b+0.875c.
		return c*(postFix*t*t + 1) + b;
	}
	@Override	public float easeOutIn (float t, float b, float c, float d) {
		// postFix holds half the change; both halves meet at b+c/2 when t=d/2.
		float postFix = c/2;
		if (t < d/2) return postFix*((t=t*2/d-1)*t*t + 1) + b;
		t = (t*2-d)/d;
		return postFix + (postFix*t*t*t + b);
	}
	public float easeNone (float t, float b, float c, float d) {
		return (c * t / d + b);
	}
}
