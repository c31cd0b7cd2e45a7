/*
 * Computes circular-arc easing values, using sqrt(1 - t²) on normalised time so the curve follows
 * a quarter circle. ease selects the shape from the EEasing value and otherwise interpolates
 * linearly. pTime within pDuration maps onto pBegin..pBegin + pChange, and one instance is made
 * lazily by getInstance.
 */
package com.sec.iux.lib.common.interpolater;

public class EasingCircularShape implements IEasing {
	
	private static EasingCircularShape mInstance	= null;
	
	private EasingCircularShape() {}
	
	public static EasingCircularShape getInstance() {
		
		if( mInstance == null ) {
			mInstance = new EasingCircularShape();
		}
		return mInstance;
	}
	
	@Override
	public float easeIn( float pTime, float pBegin, float pChange, float pDuration ) {
		pTime /= pDuration;
		// At half the duration 1 - sqrt(0.75) ≈ 0.134, so only 13.4% of pChange is covered.
		// Normalised times beyond 1 make the square root NaN.
		return -pChange * ( (float)Math.sqrt( 1 - pTime * pTime ) - 1 ) + pBegin;
	}

	@Override
	public float easeInOut( float pTime, float pBegin, float pChange, float pDuration ) {
		// Time is rescaled to 0..2. Each half covers pChange / 2, and the second is shifted to
		// -1..0 so the arc flattens out at the target.
		if ( ( pTime /= pDuration / 2 ) < 1 ) {
			return -pChange / 2 * ( (float)Math.sqrt( 1 - pTime * pTime ) - 1 ) + pBegin;
		}
		pTime -= 2;
		return pChange / 2 * ( (float)Math.sqrt( 1 - pTime * pTime ) + 1 ) + pBegin;
	}

	@Override
	public float easeOut( float pTime, float pBegin, float pChange, float pDuration ) {
		pTime = pTime / pDuration - 1;
		return pChange * (float)Math.sqrt( 1 - pTime * pTime )+ pBegin;
	}

	@Override
	public float easeOutIn( float pTime, float pBegin, float pChange, float pDuration ) {
		if( pTime < pDuration / 2 ) {
			float half = pChange / 2;
			// Maps the first half onto -1..0, so sqrt rises from 0 to 1 and the value climbs
			// steeply from pBegin to pBegin + pChange / 2.
			float time = ( pTime * 2 ) / pDuration - 1;
			return ( ( half * (float)Math.sqrt( 1 - ( time * time ) ) ) + pBegin );
		} else {
			float half = pChange / 2;
			float time = ( pTime * 2 - pDuration ) / pDuration;
			return -half * ( (float)Math.sqrt( 1 - time * time ) - 1 ) + pBegin + half;
		}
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
				return easeNone( pTime, pBegin, pChange, pDuration );
		}
	}
	
	public float easeNone( float pTime, float pBegin, float pChange, float pDuration ) {

		return pChange * pTime / pDuration + pBegin;
	}
}
