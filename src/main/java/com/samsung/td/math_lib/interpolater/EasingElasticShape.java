/*
 * Elastic easing curves for IEasing: a sine wave of amplitude mA and period mP, decaying or
 * growing by powers of two, around the path from b to b + c. The singleton holds mP and mA, so
 * setParams changes them for every later caller. A zero period becomes a fraction of d, and an
 * amplitude of zero or below |c| is replaced by c with a quarter-period phase shift; otherwise the
 * shift is derived from asin(c/a).
 */
package com.samsung.td.math_lib.interpolater;

import com.sec.iux.lib.common.interpolater.IEasing;

public class EasingElasticShape implements IEasing  {

	private static EasingElasticShape mInstance = null;
	private float mP = 0.1f, mA = 0.1f;
	
	private EasingElasticShape() {
	}

	public static EasingElasticShape getInstance(){
		if (mInstance == null) {
			mInstance = new EasingElasticShape();
		}
		return mInstance;
	}
	
	public EasingElasticShape setParams(float p, float a) {
		mP = p;
		mA = a;
		return this;
	}
	@Override
	public float easeIn(float t, float b, float c, float d) {
		float p = mP;
		float a = mA;
		float s;
		// Both ends return exactly; between them the swing grows as 2^(10*(t/d - 1)), e.g. 1/32 of
		// a at half time.
		if (t == 0) return b;
		if ((t/=d) == 1) return b+c;
		if (p == 0) p=d*.3f;
		if (a == 0 || a < Math.abs(c)) {a=c; s=p/4;}
		else s = p/(2*(float)Math.PI) * (float)Math.asin (c/a);
		return -(a*(float)Math.pow(2,10*(t-=1)) * (float)Math.sin( (t*d-s)*(2*(float)Math.PI)/p )) + b;
	}

	@Override
	public float easeInOut(float t, float b, float c, float d) {
		float p = mP;
		float a = mA;
		float s;
		if (t == 0) return b;
		// t now runs 0 to 2 over the duration; below 1 the swing grows toward the midpoint, after
		// it decays around b + c, each at half scale.
		if ((t/=d/2) == 2) return b+c;
		if (p == 0) p = d*(.3f*1.5f);
		if (a == 0 || a < Math.abs(c)) { a=c; s=p/4; }
		else s = p/(2*(float)Math.PI) * (float)Math.asin (c/a);
		float postFix;
		if (t < 1) {
			t-=1;
			postFix = -.5f * (a*(float)Math.pow( 2,10*(t) ) * (float)Math.sin( (t*d-s)*(2*(float)Math.PI)/p ));
			return postFix + b;
		}
		t-=1;
		postFix = a*(float)Math.pow( 2,-10*(t) ) * (float)Math.sin( (t*d-s)*(2*Math.PI)/p )*.5f + c;
		return postFix + b;
	}
	@Override
	public float easeOut(float t, float b, float c, float d) {
		float p = mP;
		float a = mA;
		float s;
		if (t == 0) return b;
		if ((t/=d) == 1) return b+c;
		if (p == 0) p=d*.3f;
		if (a == 0 || a < Math.abs(c)) { a=c; s=p/4; }
		else s = p/(2*(float)Math.PI) * (float)Math.asin (c/a);
		return a*(float)Math.pow(2,-10*t) * (float)Math.sin( (t*d-s)*(2*Math.PI)/p ) + c + b;
	}
	
	@Override
	public float easeOutIn(float t, float b, float c, float d) {
		float p = mP;
		float a = mA;
		float s;
		float h;
		// h is half the change: the first half settles elastically at b + h, the second grows away
		// from it to b + c.
		h = (c/2);
		if (t < d/2) {
			if ((t=t*2) == 0) return b;
			if ((t=t/d) ==1) return b+h;
			if (p==0) p=d*.3f;
			if (a==0 || a < Math.abs(h)) {a=h; s=p/4f;}
			else s = p/(2f*(float)Math.PI) * (float)Math.asin (h/a);
			return a*(float)Math.pow(2f,-(10*t))*(float)Math.sin( (t*d-s)*(2*Math.PI)/p ) + h + b;
		}
		else {
			if ((t=2*t-d) == 0) return b+h;
			if ((t=t/d) == 1) return b+h+h;
			if (p==0) p=d*.3f;
			if (a==0 || a < Math.abs(h)) { a=h; s=p/4f; }
			else s = p/(2f*(float)Math.PI) * (float)Math.asin (h/a);
			return -(a*(float)Math.pow(2,10*(t-=1)) * (float)Math.sin( (t*d-s)*(2*(float)Math.PI)/p )) + (b+h);
		}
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

	public float easeNone(float t, float b, float c, float d) {
		return (c * t / d + b);
	}
}
