/*
 * Computes circular easing from quarter-circle curves of the form sqrt(1-t²) on time normalised by
 * the duration, with ease choosing a curve by EEasing and getInstance returning one lazily created
 * shared instance.
 */
package com.samsung.td.math_lib.interpolater;

import com.sec.iux.lib.common.interpolater.IEasing;

/**
 * This class implements circular easing effects
 * for t, b, c, d where:
 * t = current time (or frame)
 * b = starting value (or position)
 * c = change in value(or position)
 * d = duration (or number of frames or time)
 */
public class EasingCircularShape implements IEasing {

	private static EasingCircularShape mInstance = null;
	private EasingCircularShape(){}
	
	public static EasingCircularShape getInstance(){
		if (mInstance == null) {
			mInstance = new EasingCircularShape();
		}
		return mInstance;
	}
	@Override
	public float easeIn (float t, float b, float c, float d) {
		// Normalised t must stay within 0 to 1; beyond d the square root gets a negative argument
		// and returns NaN.
		t/=d;
		float postFix = (float) Math.sqrt(1-(t*t));
		return -c * (postFix - 1) + b;
	}
	
	@Override
	public float easeInOut (float t, float b, float c, float d) {
		// Time is counted in half-durations: the first half climbs to b+c/2, then t is shifted
		// into -1..0 to finish the circle at b+c.
		t/=d/2;
		float postFix;
		
		if (t < 1) {
			postFix= -((float) Math.sqrt(1 - (t*t)) - 1);
		}
		else {
			t-=2;
			postFix= ((float) Math.sqrt(1 - (t*t)) + 1);
		}
		return c/2*postFix + b;
	}
	
	@Override
	public float easeOut (float t, float b, float c, float d) {
		t/=d;
		t--;
		// Example: at t=d/2, t becomes -0.5 and the root is about 0.866, giving b+0.866c.
		float postFix = (float) Math.sqrt(1-(t*t));
		return c * postFix + b;
	}
	
	@Override
	public float easeOutIn (float t, float b, float c, float d) {
		if (t < d/2) {
			t*=2;
			return easeOut (t, b, c/2, d);
		} else {
			return easeIn (2*t-d, b+c/2, c/2, d);
		}
	}
	public float easeNone(float t, float b, float c, float d) {
		return (c * t / d + b);
	}

	@Override
	public float ease(float t, float b, float c, float d, EEasing easing) {
		float postFix = 0;
		switch (easing) { 
			case In : 			
				postFix = easeIn(t,b,c,d);
				break;
			case Out: 			
				postFix = 	easeOut(t,b,c,d);
				break;
			case InOut: 		
				postFix = easeInOut(t,b,c,d);
				break;
			case OutIn: 		
				postFix = easeOutIn(t,b,c,d);
				break;
			default: 			
				postFix = easeNone (t, b, c, d);
				break;
		}
		return postFix;  
	}
}
