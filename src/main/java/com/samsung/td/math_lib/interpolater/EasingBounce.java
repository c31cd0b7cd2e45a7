/*
 * Bounce easing curves for IEasing, served by a lazily created, stateless singleton. Each variant
 * maps time t of duration d to a value from b to b + c using one four-arc parabolic bounce, with
 * breakpoints at 4/11, 8/11 and 10/11 of normalized time. In plays it backwards, InOut and OutIn
 * join two half-duration copies, and ease() falls back to linear.
 */
package com.samsung.td.math_lib.interpolater;

import com.sec.iux.lib.common.interpolater.IEasing;

public class EasingBounce implements IEasing {

	private static EasingBounce mInstance = null;
	private EasingBounce() {
	}

	public static EasingBounce getInstance(){
		if (mInstance == null) {
			mInstance = new EasingBounce();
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

	@Override
	public float easeIn(float t, float b, float c, float d) {
		// Reversed time plays the Out bounce backwards: the result is b + c*(1 - bounce(1 - t/d)).
		float t2 = (d-t)/d;
		float postFix;
		
		// Each arc is 7.5625*(x - center)^2 plus a floor of 0, 3/4, 15/16 or 63/64; neighbouring
		// arcs both equal 1 at each breakpoint.
		if ((double)t2 < (double)4/11) {
			postFix = 7.5625f*t2*t2;
		}
		else if ((double)t2 < (double)8/11) {
			t2-=(double)6/11;
			postFix = 7.5625f*(t2)*t2 + 3f/4f;
		}
		else if ((double)t2 < (double)10/11) {
			t2-=9f/11f;
			postFix = 7.5625f*t2*t2 + 15f/16f;
		}
		else {
			t2-=(float) ((double)21/22);
			postFix =  7.5625f*t2*t2 + 63f/64f;
		}
		return c - postFix * c + b;
	}

	@Override
	public float easeInOut(float t, float b, float c, float d) {
		float postFix;
		// The first half runs the reversed bounce at half scale up to b + c/2 at t = d/2; the
		// second adds the forward bounce on top.
		if (t < d/2) {
			t = (d-t*2f)/d;
			if (t < (double)4/11) {
				postFix = 7.5625f*t*t;
			}
			else if (t < (double)8/11) {
				t-=6f/11f;
				postFix = 7.5625f*t*t + 0.75f;
			}
			else if (t < (double)10/11) {
				t-=9f/11f;
				postFix = 7.5625f*t*t + 15f/16f;
			}
			else {
				t-=21f/22f;
				postFix = 7.5625f*t*t + 63f/64f;
			}
			return (c - c*postFix) * 0.5f + b;
		}
		t= (t*2f-d)/d;

		if (t < 4f/11f) {
			postFix = 7.5625f*t*t;
		}
		else if (t < 8f/11f) {
			t-=(double)6/11;
			postFix = 7.5625f*t*t + 3f/4f;
		}
		else if (t < (double)10/11) {
			t-=9f/11f;
			postFix = 7.5625f*t*t + 15f/16f;
		}
		else {
			t-=(float) ((double)21/22);
			postFix= 7.5625f*t*t + 63f/64f;
		}
		return  c*postFix*0.5f + c*0.5f + b;
	}

	@Override
	public float easeOut(float t, float b, float c, float d) {
		float postFix;
		// Example: t/d = 0.5 lands on the second arc, 7.5625*(0.5 - 6/11)^2 + 0.75 = 0.765625,
		// giving b + 0.765625c.
		t = t/d;
		if (t < (4f/11f)) {
			postFix = 7.5625f*t*t;
		}
		else if (t < 8f/11f) {
			t-=6f/11f;
			postFix=  7.5625f*t*t + 3f/4f;
		}
		else if (t < 10f/11f) {
			t-=9f/11f;
			postFix = 7.5625f*t*t + 15f/16f;
		}
		else
		{
			t-=21f/22f;
			postFix = 7.5625f*t*t + 63f/64f;
		}
		return c*postFix + b;
	}

	@Override
	public float easeOutIn(float t, float b, float c, float d) {
		float postFix;
		if (t < d/2) {
			t = t*2/d;
			if (t < 4f/11f) {
				postFix = c/2 * (7.5625f*t*t);
			}
			else if (t < 8f/11f) {
				t-=6f/11f;
				postFix= c/2 * (7.5625f*t*t + 3f/4f);
			}
			else if (t < 10f/11f) {
				t-=9f/11f;
				postFix= c/2 * (7.5625f*t*t + 15f/16f);
			}
			else {
				t-=21f/22f;
				postFix= c/2 * (7.5625f*t*t + 63f/64f);
			}
			return  postFix + b;
		}
		// Reversed time runs the bounce backwards from b + c/2 to b + c.
		t= (d-(t*2f-d))/d;

		if (t < 4f/11f) {
			postFix = c/2 * (7.5625f*t*t);
		}
		else if (t < 8f/11f) {
			t-=6f/11f;
			postFix = c/2* (7.5625f*t*t + 3f/4f);
		}
		else if (t < 10f/11f) {
			t-=9f/11f;
			postFix = c/2 * (7.5625f*t*t + 15f/16f);
		}
		else {
			t-=21f/22f;
			postFix = c/2 * (7.5625f*t*t + 63f/64f);
		}
		return c/2 - postFix + (c/2 + b);
	}

	public float easeNone(float t, float b, float c, float d) {
		return (c * t / d + b);
	}
}
