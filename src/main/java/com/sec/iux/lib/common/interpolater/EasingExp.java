/*
 * Computes exponential easing values from powers of 2 of normalised time, for the shapes chosen
 * through ease, with a linear fallback, mapping pTime within pDuration onto pBegin..pBegin +
 * pChange. One instance is created lazily by getInstance.
 */
package com.sec.iux.lib.common.interpolater;

public class EasingExp implements IEasing {
		
		private static EasingExp mInstance	= null;
		
		private EasingExp() {}
		
		public static EasingExp getInstance() {
			
			if( mInstance == null ) {
				mInstance = new EasingExp();
			}
			return mInstance;
		}

		@Override
		public float easeIn( float pTime, float pBegin, float pChange, float pDuration ) {
			// 2^(10 * (0 - 1)) is about 0.00098, not 0, so pTime = 0 returns pBegin exactly; at
			// pTime = pDuration the power is 1.
			return (pTime == 0) ? pBegin : pChange * (float)Math.pow( 2, 10 * (pTime/pDuration - 1) ) + pBegin;  
		}

		@Override
		public float easeInOut( float pTime, float pBegin, float pChange, float pDuration ) {

			float fTime = 0;
			if(pTime == 0) return pBegin;
			if(pTime == pDuration) return pBegin + pChange;  
			// Time is rescaled to 0..2 in double and then narrowed to float; the pre-decrement in
			// the second branch shifts it to 0..1.
			if(( fTime = (float) (pTime/(pDuration/2.0))) < 1) return pChange/2 * (float)Math.pow(2, 10 * (fTime - 1)) + pBegin;  
			return pChange/2 * (2 - (float)Math.pow( 2, -10 * --fTime)) + pBegin;
		}

		@Override
		public float easeOut( float pTime, float pBegin, float pChange, float pDuration ) {
			// The mirror of easeIn: 2^(-10 * t) still leaves about 0.001 at the end, so pTime =
			// pDuration returns the exact target.
			return pTime==pDuration ? pBegin+pChange : pChange * (1 - (float)Math.pow( 2, -10 * pTime/pDuration )) + pBegin;
		}

		@Override
		public float easeOutIn( float pTime, float pBegin, float pChange, float pDuration ) {
			if(pTime < pDuration/2) return (pTime*=2) == pDuration ? (pChange/2 + pBegin) : (pChange/2  * (1 - (float)Math.pow(2, -10 * pTime / pDuration)) + pBegin);  
			// The second half measures time from the midpoint, doubled, as an ease-in curve lifted
			// by pChange / 2; exactly at the midpoint it returns pBegin + pChange / 2.
			return (pTime = pTime*2 - pDuration) == 0 ? (pChange/2 + pBegin) : (pChange/2 * (float)Math.pow(2, 10 * (pTime/pDuration - 1)) + pBegin + pChange/2);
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
}
