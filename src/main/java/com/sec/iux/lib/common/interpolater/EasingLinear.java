/*
 * Computes linear interpolation. Every easing shape, and the fallback in ease, returns pBegin +
 * pChange * pTime / pDuration, so the selected EEasing value does not change the result; a null
 * value still makes the switch throw. For example, a quarter of the duration gives pBegin + 0.25 *
 * pChange. One instance is created lazily by getInstance.
 */
package com.sec.iux.lib.common.interpolater;

public class EasingLinear implements IEasing {
			
	private static EasingLinear mInstance	= null;
		
	private EasingLinear() {}
		
	public static EasingLinear getInstance() {
			
		if( mInstance == null ) {
			mInstance = new EasingLinear();
		}
		return mInstance;
	}
	
	@Override
	public float ease( float pTime, float pBegin, float pChange, float pDuration, IEasing.EEasing pEasing ) {
		
		switch ( pEasing ) {
			case In:
				return easeIn( pTime, pBegin, pChange, pDuration );
			case Out:
				return easeOut( pTime, pBegin, pChange, pDuration );
			case InOut:
				return easeInOut( pTime, pBegin, pChange, pDuration );
			case OutIn:
				return easeOutIn( pTime, pBegin, pChange, pDuration );
			default:
				return pChange * pTime / pDuration + pBegin;
		}
	}

	@Override
	public float easeIn( float pTime, float pBegin, float pChange, float pDuration ) {
		// A pDuration of 0 yields Infinity or NaN from the float division.
		return pChange * pTime / pDuration + pBegin;
	}

	@Override
	public float easeInOut( float pTime, float pBegin, float pChange, float pDuration ) {
		return pChange * pTime / pDuration + pBegin;
	}

	@Override
	public float easeOut( float pTime, float pBegin, float pChange, float pDuration ) {
		return pChange * pTime / pDuration + pBegin;
	}

	@Override
	public float easeOutIn( float pTime, float pBegin, float pChange, float pDuration ) {
		return pChange * pTime / pDuration + pBegin;
	}
}
