/*
 * Computes "back" easing values that overshoot past the start or end before settling, mapping
 * elapsed time pTime out of pDuration onto a value that runs from pBegin to pBegin + pChange. Each
 * four-argument method forwards to its five-argument twin with the stored overshoot mS, so callers
 * wanting a different overshoot call the twins directly. One instance is kept, created on the
 * first getInstance call.
 */
package com.sec.iux.lib.common.interpolater;

public class EasingBack{

	/**
	 * Overshoot strength passed as pS by the four-argument methods; larger values push the curve
	 * further past its ends.
	 */
	private float mS			= 1.70158f;
	private static EasingBack mInstance	= null;
	
	private EasingBack() {}
	
	public static EasingBack getInstance() {
		
		if( mInstance == null ) {
			mInstance = new EasingBack();
		}
		return mInstance;
	}
	
	public float easeIn( float pTime, float pBegin, float pChange, float pDuration ) {
		return easeIn(pTime, mS, pBegin, pChange, pDuration);
	}
	
	public float easeInOut( float pTime, float pBegin, float pChange, float pDuration ) {
		return easeInOut(pTime, mS, pBegin, pChange, pDuration);
	}
	
	public float easeOut( float pTime, float pBegin, float pChange, float pDuration ) {
		return easeOut(pTime, mS, pBegin, pChange, pDuration);
	}
	
	public float easeOutIn( float pTime, float pBegin, float pChange, float pDuration ) {
		return easeOutIn(pTime, mS, pBegin, pChange, pDuration);
	}
	
	public float easeIn( float pTime, float pS, float pBegin, float pChange, float pDuration ) {
		
		pTime /= pDuration;
		// With pS = 1.70158 and half the duration gone, 0.25 * (2.70158 * 0.5 - 1.70158) is about
		// -0.088, so the value sits 8.8% of pChange below pBegin before swinging up to pBegin +
		// pChange at the end.
		return pChange * pTime * pTime * ( ( pS + 1 ) * pTime - pS ) + pBegin;
	}
	
	public float easeInOut( float pTime, float pS, float pBegin, float pChange, float pDuration ) {
		
		// The overshoot is scaled by 1.525 (1.70158 becomes about 2.595) for the two-halved curve,
		// where time is rescaled to run 0..2 and each half covers pChange / 2.
		pS *= 1.525f;
		if ( ( pTime /= pDuration / 2 ) < 1 ) {
			return pChange / 2 * ( pTime * pTime * ( ( pS + 1 ) * pTime - pS ) ) + pBegin;
		}
		pTime -= 2;
		return pChange / 2 * ( pTime * pTime * ( ( pS + 1 ) * pTime + pS ) + 2 ) + pBegin;
	}
	
	public float easeOut( float pTime, float pS, float pBegin, float pChange, float pDuration ) {
		
		pTime = pTime / pDuration - 1;
		return pChange * ( pTime * pTime * ( ( pS + 1 ) * pTime + pS ) + 1 ) + pBegin;
	}
	
	public float easeOutIn( float pTime, float pS, float pBegin, float pChange, float pDuration ) {
		
		// The first half plays the ease-out shape over pChange / 2, overshooting past the midpoint
		// value; the second plays the ease-in shape starting from pBegin + pChange / 2.
		if( pTime < pDuration / 2 ) {
			float half = pChange / 2;
			float time = ( pTime * 2 ) / pDuration - 1;
			return ( ( half * ( time * time * ( ( pS + 1 ) * time + pS ) + 1 ) ) + pBegin );
		} else {
			float half = pChange / 2;
			float time = ( pTime * 2 - pDuration ) / pDuration;
			return half * time * time * ( ( 1 + pS ) * time - pS ) + pBegin + half;
		}
	}
}
