/*
 * Computes quadratic easing values, where progress follows the square of normalised time, for the
 * shapes chosen through ease, with a linear fallback, mapping pTime within pDuration onto
 * pBegin..pBegin + pChange. One instance is created lazily by getInstance.
 */
package com.sec.iux.lib.common.interpolater;

public class EasingQuadratic implements IEasing {
	
	private static EasingQuadratic mInstance	= null;
	
	private EasingQuadratic() {}
	
	public static EasingQuadratic getInstance() {
		
		if( mInstance == null ) {
			mInstance = new EasingQuadratic();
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

		pTime /= pDuration;
		// At half the duration 0.5² = 0.25, so a quarter of pChange is covered.
		return pChange * pTime * pTime + pBegin;
	}

	
	@Override
	public float easeInOut( float pTime, float pBegin, float pChange,float pDuration )
	{
		float fTime = 0;
		if( ( fTime = pTime / ( pDuration / 2 ) ) < 1 ) return (pChange / 2) * fTime * fTime + pBegin;
		// The pre-decrement shifts rescaled time to 0..1 before both uses, so at rescaled 1.5 this
		// gives -pChange / 2 * (0.5 * -1.5 - 1) = 0.875 * pChange.
		return ( -pChange / 2 ) * ( --fTime * ( fTime - 2 ) - 1 ) + pBegin;
	}
	
	@Override
	public float easeOut( float pTime, float pBegin, float pChange,float pDuration )
	{
		pTime /= pDuration; 
		// -t(t - 2) equals 1 - (1 - t)², so at half the duration 75% of pChange is covered.
		return -pChange * pTime * ( pTime - 2 ) + pBegin;
	}
	
	@Override
	public float easeOutIn( float pTime, float pBegin, float pChange, float pDuration ) 
	{
		float time = 0;
		// Each half runs a full curve over pChange / 2: the first decelerates into the midpoint
		// value, and the second accelerates away from it.
		if( pTime < pDuration / 2 ) {

			time = ( pTime * 2 ) / pDuration;
			return -( pChange / 2 ) * time * ( time - 2 ) + pBegin;
			
		} else {
			
			time = ( ( pTime * 2 ) - pDuration ) / pDuration;
			return  pChange / 2 * ( time ) * ( time ) + pChange / 2 + pBegin;
		}
	}
}
