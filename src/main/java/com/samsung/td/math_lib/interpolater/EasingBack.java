/*
 * Computes back easing, which dips past its range before settling, for time t, start b, change c
 * and duration d. The four-argument methods use the stored overshoot 1.70158 and the five-argument
 * ones take it as s. easeOutIn runs easeOut over the first half and easeIn over the second, each
 * covering half of c.
 */
package com.samsung.td.math_lib.interpolater;

public class EasingBack  {
	private static EasingBack mInstance = null;
	private float mS = 1.70158f;
	private EasingBack() {
	}

	public static EasingBack getInstance(){
		if (mInstance == null) {
			mInstance = new EasingBack();
		}
		return mInstance;
	}
	
	public float easeIn(float t, float b, float c, float d){
		return easeIn(t, mS, b, c, d);
	}
	public float easeInOut(float t, float b, float c, float d){
		return easeInOut(t, mS, b, c, d);
	}
	public float easeOut(float t, float b, float c, float d){
		return easeOut(t, mS, b, c, d);
	}
	public float easeOutIn(float t, float b, float c, float d){
		return easeOutIn(t, mS, b, c, d);
	}
	
	public float easeIn (float t, float s, float b, float c, float d) {
		float postFix = t/=d;
		// Example: at t=d/2 with s=1.70158 the factor is 0.25*(2.70158*0.5-1.70158), about -0.088,
		// so the value dips below b.
		return c*(postFix)*t*((s+1)*t - s) + b;
	}
	public float easeInOut (float t, float s, float b, float c, float d) {
		float postFix = t/=d/2;
		if (postFix < (1)) return c/2*(t*t*(((s*=(1.525f))+1)*t - s)) + b;
		postFix = t-=2;
		return c/2*(postFix*t*(((s*=(1.525f))+1)*t + s) + 2) + b;
	}
	public float easeOut (float t, float s, float b, float c, float d) {
		float postFix = t=t/d-1;
		return c*(postFix*t*((s+1)*t + s) + 1) + b;
		
	}
	public float easeOutIn (float t, float s, float b, float c, float d) {
		if (t < d/2) return easeOut (t*2, s, b, c/2, d);
		return easeIn(t*2-d, s, b+c/2, c/2, d);
	}

}
