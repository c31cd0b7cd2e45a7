/*
 * Computes cubic easing values, where progress grows with the cube of normalised time, for the
 * shapes the EEasing value selects, with a linear fallback. All map pTime within pDuration onto
 * pBegin..pBegin + pChange, and one instance is created lazily by getInstance.
 */
package com.sec.iux.lib.common.interpolater;

public class EasingCubicEquation implements IEasing{
	
	private static EasingCubicEquation mInstance	= null;
	
	private EasingCubicEquation() {}
	
	public static EasingCubicEquation getInstance() {
		
		if( mInstance == null ) {
			mInstance = new EasingCubicEquation();
		}
		return mInstance;
	}

	@Override
	public float ease( float pTime, float pBegin, float pChange, float pDuration, EEasing pEasing ) {
		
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

	@Override
	public float easeIn( float pTime, float pBegin, float pChange, float pDuration ) {
		
		pTime /= pDuration;	
		// At half the duration 0.5³ = 0.125, so only 12.5% of pChange is covered.
		return pChange * pTime * pTime * pTime + pBegin;
	}

	@Override
	public float easeInOut( float pTime, float pBegin, float pChange, float pDuration ) {
		
		// Time is rescaled to 0..2. The second half shifts to -1..0, so at rescaled 1.5 the value
		// is half * (-0.125 + 2), or 93.75% of pChange.
		pTime /= pDuration / 2;
		float half = pChange / 2;
		
		if ( pTime < 1 ) {
			return half * pTime * pTime * pTime + pBegin;
		} 
		pTime -= 2;
		return half * ( pTime * pTime * pTime + 2 ) + pBegin;
	}

	public float easeNone( float pTime, float pBegin, float pChange, float pDuration ) {

		return pChange * pTime / pDuration + pBegin;
	}

	@Override
	public float easeOut( float pTime, float pBegin, float pChange, float pDuration ) {
		// Shifting to -1..0 makes t³ + 1 run from 0 to 1 with a fast start and a slow finish.
		pTime = pTime / pDuration - 1;
		return pChange * ( pTime * pTime * pTime + 1 ) + pBegin;
	}

	@Override
	public float easeOutIn( float pTime, float pBegin, float pChange, float pDuration ) {
		
		float half = pChange / 2;
		// Doubling time lets each half run a full curve: the first ends at pBegin + half, and the
		// second starts there.
		pTime = ( pTime * 2 );
		
		if( pTime < pDuration ) {
			pTime = pTime / pDuration - 1;
			return half * ( pTime * pTime * pTime + 1 ) + pBegin;
		} 
		pTime = ( pTime - pDuration ) / pDuration;
		return half * ( pTime * pTime * pTime ) + ( half + pBegin );
	}
}
