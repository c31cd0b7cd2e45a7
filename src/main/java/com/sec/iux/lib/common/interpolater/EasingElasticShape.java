/*
 * Computes elastic easing curves, which overshoot and oscillate, for a value moving from pBegin by
 * pChange over pDuration, evaluated at pTime. One shared instance holds the period mP and
 * amplitude mA; setParams changes them for every caller. Each curve copies them into locals, so
 * any per-call defaulting never changes the stored fields. ease picks a curve from the EEasing
 * mode and falls back to linear.
 */
package com.sec.iux.lib.common.interpolater;

public class EasingElasticShape implements IEasing {
	
	private static EasingElasticShape mInstance	= null;
	/**
	 * Period in the same time units as pDuration; zero makes each curve use a multiple of
	 * pDuration instead.
	 */
	private float mP = 0.1f;
	/**
	 * Amplitude, used only when zero is not set and it is at least abs(pChange); otherwise pChange
	 * itself is the amplitude.
	 */
	private float mA = 0.1f;
	
	private EasingElasticShape() {}
	
	public static EasingElasticShape getInstance() {
		
		if( mInstance == null ) {
			mInstance = new EasingElasticShape();
		}
		return mInstance;
	}
	
	public EasingElasticShape setParams( float pP, float pA ) {
		
		mP = pP;
		mA = pA;
		return this;
	}
	
	@Override
	public float easeIn( float pTime, float pBegin, float pChange, float pDuration ) {
		
		float p = mP;
		float a = mA;
		
	      // The assignment inside the test leaves pTime normalized to the 0..1 fraction used
	      // below.
	      if( pTime == 0 ) return pBegin;  if( ( pTime /= pDuration ) == 1 ) return pBegin + pChange;  
	      
	       if( p == 0 ) p = pDuration * 0.3f;  
	       
	       float s;  
	       // Example: with a 0.1 and pChange 100, a becomes 100 and s is p/4; at the end, pTime-1
	       // is 0, sin(-p/4·2π/p) is -1, so the result is pBegin+pChange.
	       if( a == 0 || a < Math.abs( pChange ) )
	       {  
	         a = pChange;  s = p / 4;  
	       }  
	       else
	       {  
	         // Because a is at least abs(pChange) here, the asin argument stays within -1..1.
	         s = p / ( 2 * (float)Math.PI ) * (float)Math.asin( pChange / a );  
	       }  
	         
	       return -( a * (float)Math.pow( 2, 10 * ( pTime -= 1 ) ) 
	    		   * (float)Math.sin( ( pTime * pDuration - s ) * ( 2 * (float)Math.PI ) / p ) 
	    		   ) + pBegin;
	   }
	 

	@Override
	public float easeInOut( float pTime, float pBegin, float pChange, float pDuration ) {
		
		float a = mA;
		float p = mP;

		// Divides by half the duration, so pTime runs 0..2 and the value 1 marks the midpoint.
		if( pTime == 0 ) return pBegin;  if( ( pTime /= pDuration / 2 ) == 2 ) return pBegin + pChange;  
		  
		// The default period is 0.45·pDuration, wider than the 0.3 used by the single-direction
		// curves.
		if( p == 0 )p = pDuration * ( .3f * 1.5f );  
		 
		float s;  
		if( a == 0 || a < Math.abs( pChange ) ) 
		{  
			a = pChange;  
			s = p / 4; 
		}  
		else
		{
			s = p / ( 2 * (float)Math.PI ) * (float)Math.asin( pChange / a );  
		}
		 
		if( pTime < 1 ) 
			return -.5f * 
					( a * (float)Math.pow( 2, 10 * ( pTime -= 1 ) ) 
					* (float)Math.sin( ( pTime * pDuration - s ) * ( 2 * (float)Math.PI ) / p ) 
					) 
					+ pBegin;  
		
		 // Second half: the oscillation decays toward pBegin+pChange as pTime grows past 1.
		 return a * (float)Math.pow( 2, -10 * ( pTime -= 1 ) ) 
				 * (float)Math.sin( ( pTime * pDuration - s ) * ( 2 * Math.PI ) / p ) 
				 * .5f + pChange + pBegin;  
	}


	@Override
	public float easeOut( float pTime, float pBegin, float pChange, float pDuration ) {
		
		float a = mA;
		float p = mP;
		
		if( pTime == 0 ) return pBegin;  if( ( pTime /= pDuration ) == 1 ) return pBegin + pChange;  
		    
		if( p == 0 ) p = pDuration * 0.3f;  
		  
		float s;  
		if( a == 0 || (a) < Math.abs( pChange ) )
		{
			a = pChange;  s = p / 4;  
		} 
		else
		{
			s = p / ( 2 * (float)Math.PI ) * (float)Math.asin( pChange / a );  
		}
		
		return a * (float)Math.pow( 2, -10 * pTime ) 
				* (float)Math.sin( ( pTime * pDuration - s ) * ( 2 * Math.PI ) / p ) 
				+ pChange + pBegin;  
	}

	@Override
	public float easeOutIn( float pTime, float pBegin, float pChange, float pDuration ) {
		
		float a = mA;
		float p = mP;
		// Each half of the motion covers half the change: easeOut to the midpoint, then easeIn
		// from it.
		float half = pChange / 2;
		// Doubling maps the first half of the duration onto 0..pDuration.
		pTime = ( pTime * 2 );
		
		if( pTime < pDuration ) {
			
			if( pTime == 0 ) return pBegin;  if( ( pTime / pDuration ) == 1 )return pBegin + half;  
			
			if( p == 0 ) p = pDuration * .3f;  
			
			float s;  
			if( a == 0 || a < Math.abs( half ) ) {
				a = half;  s = p / 4;  
			} else {
				s = p / ( 2 * (float)Math.PI ) * (float)Math.asin( half / a );  
			}  
			  
			return a * (float)Math.pow( 2, -10 * ( pTime / pDuration ) ) 
					* (float)Math.sin( ( pTime / pDuration * pDuration - s ) 
							* ( 2 * Math.PI ) / p ) 
							+ half + pBegin;  
		} else {
			
			// Renormalizes the second half to 0..1; a full pTime of pDuration gives 1 and returns
			// pBegin+pChange.
			pTime = ( pTime - pDuration ) / pDuration;
			if( pTime == 0 )return pBegin + half;  if( pTime == 1 ) return pBegin + half + half;  
			
			if( p == 0 ) p = pDuration * .3f;  
			
			float s;  
			
			if( a == 0 || a < Math.abs( half ) ) {
				a = half;  s = p / 4;  
			} else {
				s = p / ( 2 * (float)Math.PI ) * (float)Math.asin( half / a );  
			}  
			  
			return -( a * (float)Math.pow( 2, 10 * ( pTime -= 1 ) ) 
					* (float)Math.sin( ( pTime * pDuration - s ) 
							* ( 2 * (float)Math.PI ) / p ) 
							) + ( half + pBegin );  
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

		// Linear fallback with no overshoot.
		return pChange * pTime / pDuration + pBegin;
	}
}
