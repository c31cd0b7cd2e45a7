/*
 * Computes bouncing easing values. ease picks one of four curve shapes from the EEasing value and
 * falls back to a straight line for any other value, each mapping pTime within pDuration onto
 * pBegin..pBegin + pChange. Every shape is built from the same four-arc parabola used by easeOut,
 * which reaches 1 at the end of its first arc and dips back toward it three times. easeIn runs
 * that curve backwards in time and mirrors it, and the split variants play it at double speed over
 * half the change in each half of the duration. One shared instance is made on the first
 * getInstance call.
 */
package com.sec.iux.lib.common.interpolater;

public class EasingBounce implements IEasing {
	
	private static EasingBounce mInstance	= null;
	
	private EasingBounce() {}
	
	public static EasingBounce getInstance() {
		
		if( mInstance == null ) {
			mInstance = new EasingBounce();
		}
		return mInstance;
	}

	@Override
	public float ease( float pTime, float pBegin, float pChange, float pDuration, IEasing.EEasing pEasing ) {
		
		// Switching on a null pEasing throws NullPointerException.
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

		// Time is reversed, so at pTime = 0 fTime is 1, the bounce-out value is 1, and the mirror
		// below yields pBegin.
		float fTime = ( pDuration - pTime ) / pDuration;
		float result;

		if( ( fTime ) < ( 1 / 2.75f ) ) {
			result = 7.5625f * fTime * fTime;
		} else if( ( fTime ) < ( 2 / 2.75f ) ) {
			// The compound assignment runs before the right-hand fTime is read, so the shifted
			// time is what gets squared.
			result = ( 7.5625f * ( ( fTime ) -= ( 1.5 / 2.75 ) ) * fTime + .75f );
		} else if( ( fTime ) < ( 2.5f / 2.75f ) ) {
			result = ( 7.5625f * ( ( fTime ) -= ( 2.25f / 2.75f ) ) * fTime + .9375f );
		} else {
			result = ( 7.5625f * ( ( fTime ) -= ( 2.625f / 2.75f ) ) * fTime + .984375f );
		}

		// Mirrors the bounce-out result: value = pBegin + pChange * (1 - result).
		return pChange - ( result * pChange) + pBegin;
	}

	@Override
	public float easeInOut( float pTime, float pBegin, float pChange, float pDuration ) {

		float result;
		float fTime;

		// The first half plays the mirrored bounce from reversed, doubled time over half the
		// change; the second half plays the bounce-out starting from pBegin + pChange / 2.
		if( pTime < pDuration / 2 ) {

			fTime = ( pDuration - ( 2 * pTime ) )/ pDuration;

			if( fTime < 1 / 2.75f ) {
				result = 7.5625f * fTime * fTime;
			} else if( fTime < 2 / 2.75f ) {
				result = 7.5625f * ( fTime -= 1.5f / 2.75f ) * fTime + .75f;
			} else if( fTime < 2.5f / 2.75f ) {
				result = 7.5625f * ( fTime -= 2.25f / 2.75f ) * fTime + .9375f;
			} else {
				result = 7.5625f * ( fTime -= 2.625f / 2.75f ) * fTime + .984375f;
			}
			result = ( pChange - ( pChange * result) ) * .5f;

		} else {

			fTime = ( ( 2 * pTime ) - pDuration ) / pDuration;
			if( fTime < 1 / 2.75f ) {
				result = 7.5625f * fTime * fTime;
			} else if( fTime < 2 / 2.75f ) {
				result = 7.5625f * ( fTime -= 1.5 / 2.75 ) * fTime + .75f;
			} else if( fTime < 2.5f / 2.75f ) {
				result = 7.5625f * ( fTime -= 2.25f / 2.75f ) * fTime + .9375f;
			} else {
				result = 7.5625f * ( fTime -= 2.625f / 2.75f ) * fTime + .984375f;
			}
			result = pChange * .5f + ( result * ( pChange * .5f) );
		}

		return result + pBegin;
	}

	/**
	 * Plain linear interpolation, the fallback for easing values ease does not list.
	 */
	public float easeNone( float pTime, float pBegin, float pChange, float pDuration ) {

		return pChange * pTime / pDuration + pBegin;
	}

	@Override
	public float easeOut( float pTime, float pBegin, float pChange, float pDuration ) {

		float fTime = pTime / pDuration;
		float result;

		// At fTime = 1/2.75 the first arc gives 7.5625 * 0.1322 ≈ 1, and at fTime = 1 the last arc
		// gives 7.5625 * 0.0455² + 0.984375 ≈ 1, so the value touches the target after the first
		// arc and ends exactly on it.
		if( fTime < ( 1 / 2.75f ) ) {
			result = 7.5625f * fTime * fTime;
		} else if( fTime < ( 2 / 2.75f ) ) {
			result = 7.5625f * ( fTime -= ( 1.5f / 2.75f ) ) * fTime + .75f;
		} else if( fTime < ( 2.5f / 2.75f ) ) {
			result = 7.5625f * ( fTime -= ( 2.25f / 2.75f ) ) * fTime + .9375f;
		} else {
			result = 7.5625f * ( fTime -= ( 2.625f / 2.75f ) ) * fTime + .984375f;
		}

		return pChange * result + pBegin;
	}

	@Override
	public float easeOutIn( float pTime, float pBegin, float pChange, float pDuration ) {

		float result;
		float fTime;

		if( pTime < pDuration / 2) {

			fTime = pTime * 2 / pDuration;
			// These literals equal 1/2.75, 2/2.75 and 2.5/2.75, and the offsets subtracted below
			// equal 1.5/2.75, 2.25/2.75 and 2.625/2.75, the same breakpoints easeOut uses.
			if ( fTime < .36363637f ) {
				result = 7.5625f * fTime * fTime;
				result = ( pChange * .5f ) * result + pBegin;
			} else if( fTime < .72727275f ) {
				result = 7.5625f * ( fTime -= .54545456f ) * fTime + 0.75f;
				result = ( pChange * .5f ) * result + pBegin;
			} else if ( fTime < .90909094f ) {
				result = 7.5625f * ( fTime -= .8181818f ) * fTime + 0.9375f;
				result = ( pChange * .5f ) * result + pBegin;
			} else {
				result = 7.5625f * ( fTime -= .95454544f ) * fTime + 0.984375f;
				result = ( pChange * .5f ) * result + pBegin;
			}

		} else {

			// Reversed time for the second half: at pTime = pDuration / 2 fTime is 1, and at pTime
			// = pDuration it is 0.
			fTime = ( pDuration - ( ( pTime * 2 ) - pDuration ) ) / pDuration;

			if( fTime < .36363637f ) {
				result = 7.5625f * fTime * fTime;
				// Equals pBegin + pChange / 2 + pChange / 2 * (1 - result), so the value starts at
				// the midpoint when result is 1 and ends at pBegin + pChange when result is 0.
				result = ( pChange * .5f ) - (result * ( pChange * .5f ) ) + ( ( pChange * .5f) + pBegin );
			} else if( fTime < .72727275f ) {
				result = 7.5625f * ( fTime -= .54545456f ) * fTime + 0.75f;
				result = ( pChange * .5f ) - (result * ( pChange * .5f ) ) + ( ( pChange * .5f) + pBegin );
			} else if( fTime < .90909094f ) {
				result = 7.5625f * ( fTime -= .8181818f ) * fTime + 0.9375f;
				result = ( pChange * .5f ) - (result * ( pChange * .5f ) ) + ( ( pChange * .5f) + pBegin );
			} else {
				result = 7.5625f * ( fTime -= .95454544f ) * fTime + 0.984375f;
				result = ( pChange * .5f ) - (result * ( pChange * .5f ) ) + ( ( pChange * .5f) + pBegin );
			}
		}

		return result;
	}
}
