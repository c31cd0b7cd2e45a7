/*
 * Holds static helpers for 4x4 MATRIX objects (product, scalar scaling, element copy-add,
 * determinant and two kinds of inverse) and for flat float arrays holding 3x3 or 4x4 matrices.
 * Every method builds and returns a new result and keeps no state between calls. MATRIX elements
 * are read as values[row][column], and the flat arrays as row-major, index row*size+column. In the
 * 4x4 case, the rigid-transform inverse treats row 3 as the translation, while the general inverse
 * makes no such assumption.
 */
package com.sec.iux.lib.common.math;

public class MATRIX_Calc {
	
	//--------------------------- render object property

	 public static MATRIX mul(MATRIX m1, MATRIX m2)
	{
	 	MATRIX	matR=new MATRIX();
		
		matR.values[0][0]=m1.values[0][0]*m2.values[0][0]+m1.values[0][1]*m2.values[1][0]+m1.values[0][2]*m2.values[2][0]+m1.values[0][3]*m2.values[3][0];
		matR.values[0][1]=m1.values[0][0]*m2.values[0][1]+m1.values[0][1]*m2.values[1][1]+m1.values[0][2]*m2.values[2][1]+m1.values[0][3]*m2.values[3][1];
		matR.values[0][2]=m1.values[0][0]*m2.values[0][2]+m1.values[0][1]*m2.values[1][2]+m1.values[0][2]*m2.values[2][2]+m1.values[0][3]*m2.values[3][2];
		matR.values[0][3]=m1.values[0][0]*m2.values[0][3]+m1.values[0][1]*m2.values[1][3]+m1.values[0][2]*m2.values[2][3]+m1.values[0][3]*m2.values[3][3];
		
		matR.values[1][0]=m1.values[1][0]*m2.values[0][0]+m1.values[1][1]*m2.values[1][0]+m1.values[1][2]*m2.values[2][0]+m1.values[1][3]*m2.values[3][0];
		matR.values[1][1]=m1.values[1][0]*m2.values[0][1]+m1.values[1][1]*m2.values[1][1]+m1.values[1][2]*m2.values[2][1]+m1.values[1][3]*m2.values[3][1];
		matR.values[1][2]=m1.values[1][0]*m2.values[0][2]+m1.values[1][1]*m2.values[1][2]+m1.values[1][2]*m2.values[2][2]+m1.values[1][3]*m2.values[3][2];
		matR.values[1][3]=m1.values[1][0]*m2.values[0][3]+m1.values[1][1]*m2.values[1][3]+m1.values[1][2]*m2.values[2][3]+m1.values[1][3]*m2.values[3][3];
		
		matR.values[2][0]=m1.values[2][0]*m2.values[0][0]+m1.values[2][1]*m2.values[1][0]+m1.values[2][2]*m2.values[2][0]+m1.values[2][3]*m2.values[3][0];
		matR.values[2][1]=m1.values[2][0]*m2.values[0][1]+m1.values[2][1]*m2.values[1][1]+m1.values[2][2]*m2.values[2][1]+m1.values[2][3]*m2.values[3][1];
		matR.values[2][2]=m1.values[2][0]*m2.values[0][2]+m1.values[2][1]*m2.values[1][2]+m1.values[2][2]*m2.values[2][2]+m1.values[2][3]*m2.values[3][2];
		matR.values[2][3]=m1.values[2][0]*m2.values[0][3]+m1.values[2][1]*m2.values[1][3]+m1.values[2][2]*m2.values[2][3]+m1.values[2][3]*m2.values[3][3];
		
		matR.values[3][0]=m1.values[3][0]*m2.values[0][0]+m1.values[3][1]*m2.values[1][0]+m1.values[3][2]*m2.values[2][0]+m1.values[3][3]*m2.values[3][0];
		matR.values[3][1]=m1.values[3][0]*m2.values[0][1]+m1.values[3][1]*m2.values[1][1]+m1.values[3][2]*m2.values[2][1]+m1.values[3][3]*m2.values[3][1];
		matR.values[3][2]=m1.values[3][0]*m2.values[0][2]+m1.values[3][1]*m2.values[1][2]+m1.values[3][2]*m2.values[2][2]+m1.values[3][3]*m2.values[3][2];
		matR.values[3][3]=m1.values[3][0]*m2.values[0][3]+m1.values[3][1]*m2.values[1][3]+m1.values[3][2]*m2.values[2][3]+m1.values[3][3]*m2.values[3][3];
		
		return matR;
	}
	
	/**
	 * Multiplies all 16 entries by the scalar, including the last row and column, so with m2 = 2
	 * an entry values[3][3] of 1 becomes 2.
	 */
	public static MATRIX mul(MATRIX m1, float m2)
	{
		MATRIX	matR=new MATRIX(m1);
		
		matR.values[0][0]*=m2;
		matR.values[0][1]*=m2;
		matR.values[0][2]*=m2;
		matR.values[0][3]*=m2;
		
		matR.values[1][0]*=m2;
		matR.values[1][1]*=m2;
		matR.values[1][2]*=m2;
		matR.values[1][3]*=m2;
		
		matR.values[2][0]*=m2;
		matR.values[2][1]*=m2;
		matR.values[2][2]*=m2;
		matR.values[2][3]*=m2;
		
		matR.values[3][0]*=m2;
		matR.values[3][1]*=m2;
		matR.values[3][2]*=m2;
		matR.values[3][3]*=m2;
		
		return matR;
	}
	
	/**
	 * Adds each element of m1 onto the initial values of a freshly constructed MATRIX and returns
	 * that matrix; m1 itself is only read.
	 */
	public static MATRIX sum(MATRIX m1)
	{
		MATRIX matR = new MATRIX();
		
		matR.values[0][0] += m1.values[0][0];
		matR.values[0][1] += m1.values[0][1];
		matR.values[0][2] += m1.values[0][2];
		matR.values[0][3] += m1.values[0][3];
		
		matR.values[1][0] += m1.values[1][0];
		matR.values[1][1] += m1.values[1][1];
		matR.values[1][2] += m1.values[1][2];
		matR.values[1][3] += m1.values[1][3];
		
		matR.values[2][0] += m1.values[2][0];
		matR.values[2][1] += m1.values[2][1];
		matR.values[2][2] += m1.values[2][2];
		matR.values[2][3] += m1.values[2][3];
		
		matR.values[3][0] += m1.values[3][0];
		matR.values[3][1] += m1.values[3][1];
		matR.values[3][2] += m1.values[3][2];
		matR.values[3][3] += m1.values[3][3];
		
		return matR;
	}
	
	/**
	 * Full Leibniz expansion: 24 signed products, each taking one entry from every row and a
	 * distinct column, grouped by the row-0 entry. For the identity matrix only the first product
	 * survives, giving 1, and for a diagonal matrix the result is the product of the diagonal.
	 * Products of large values can overflow float to infinity.
	 */
	public static float det(MATRIX m)
	{
		//	Determinants
		//	  Return the **Determinant** of a 4x4 matrix M.
		//
		//	  Parameter:
		//
		//	  M    The source matrix to operate on
		//		
		
		return	  m.values[0][0] * m.values[1][1] * m.values[2][2] * m.values[3][3]
				+ m.values[0][0] * m.values[1][2] * m.values[2][3] * m.values[3][1]
				+ m.values[0][0] * m.values[1][3] * m.values[2][1] * m.values[3][2]
				- m.values[0][0] * m.values[1][1] * m.values[2][3] * m.values[3][2]
				- m.values[0][0] * m.values[1][2] * m.values[2][1] * m.values[3][3]
				- m.values[0][0] * m.values[1][3] * m.values[2][2] * m.values[3][1]
				
				- m.values[0][1] * m.values[1][0] * m.values[2][2] * m.values[3][3]
				- m.values[0][1] * m.values[1][2] * m.values[2][3] * m.values[3][0]
				- m.values[0][1] * m.values[1][3] * m.values[2][0] * m.values[3][2]
				+ m.values[0][1] * m.values[1][3] * m.values[2][2] * m.values[3][0]
				+ m.values[0][1] * m.values[1][0] * m.values[2][3] * m.values[3][2]
				+ m.values[0][1] * m.values[1][2] * m.values[2][0] * m.values[3][3]
				
				- m.values[0][2] * m.values[1][3] * m.values[2][1] * m.values[3][0]
				- m.values[0][2] * m.values[1][0] * m.values[2][3] * m.values[3][1]
				- m.values[0][2] * m.values[1][1] * m.values[2][0] * m.values[3][3]
				+ m.values[0][2] * m.values[1][0] * m.values[2][1] * m.values[3][3]
				+ m.values[0][2] * m.values[1][1] * m.values[2][3] * m.values[3][0]
				+ m.values[0][2] * m.values[1][3] * m.values[2][0] * m.values[3][1]
				
				- m.values[0][3] * m.values[1][0] * m.values[2][1] * m.values[3][2]
				- m.values[0][3] * m.values[1][1] * m.values[2][2] * m.values[3][0]
				- m.values[0][3] * m.values[1][2] * m.values[2][0] * m.values[3][1]
				+ m.values[0][3] * m.values[1][0] * m.values[2][2] * m.values[3][1]
				+ m.values[0][3] * m.values[1][1] * m.values[2][0] * m.values[3][2]
				+ m.values[0][3] * m.values[1][2] * m.values[2][1] * m.values[3][0];
	}
	
	/**
	 * Fast inverse for a rotation-plus-translation matrix with translation in row 3. It transposes
	 * the upper-left 3x3 block and sets row 3 to -t·Rᵀ, where component j is the negated dot
	 * product of row j with the translation row. The result is the true inverse only when the 3x3
	 * block is orthonormal, so scaled or skewed input gives a wrong answer. Entries not assigned
	 * below keep what Copy(m) put in them.
	 */
	public static MATRIX homogeneousCoordinatesInverse(final MATRIX m)
	{
	    	MATRIX matR	= new MATRIX().Copy(m);
	    
		//  Inverse matrix (only for homogeneous coordinates matrix)
		
	    	matR.values[0][0] = m.values[0][0];
	    	matR.values[0][1] = m.values[1][0];
	    	matR.values[0][2] = m.values[2][0];
	    
	    	matR.values[1][0] = m.values[0][1];
	    	matR.values[1][1] = m.values[1][1];
	    	matR.values[1][2] = m.values[2][1];
	    
	    	matR.values[2][0] = m.values[0][2];
	    	matR.values[2][1] = m.values[1][2];
	    	matR.values[2][2] = m.values[2][2];
	    
	    	// For a pure translation (identity 3x3, row 3 = 5,0,0) this gives -(1*5 + 0 + 0) = -5,
	    	// which undoes the move.
	    	matR.values[3][0] = -(m.values[0][0]*m.values[3][0] + m.values[0][1]*m.values[3][1] + m.values[0][2]*m.values[3][2]);
	    	matR.values[3][1] = -(m.values[1][0]*m.values[3][0] + m.values[1][1]*m.values[3][1] + m.values[1][2]*m.values[3][2]);
	    	matR.values[3][2] = -(m.values[2][0]*m.values[3][0] + m.values[2][1]*m.values[3][1] + m.values[2][2]*m.values[3][2]);
	    	
	    	return matR;
	}
	    
	/**
	 * Gauss-Jordan elimination: matRTmp starts as a working copy taken from m and is reduced in
	 * place to the identity. matR receives the same row swaps, scalings and subtractions, so it
	 * must start as the identity for it to end as the inverse.
	 */
	public static MATRIX inverse(final MATRIX m)
	{	    
		// Inverse matrix
		
	    	MATRIX matRTmp	= new MATRIX();
	    	matRTmp.getMatrix(m);
	    
	    	MATRIX matR		= new MATRIX();
	    	matR.Identify();
	    
		for(int i = 0; i < 4; ++i){
	        
			// A pivot within ±1e-05 counts as zero. In that case each later row whose column-i
			// entry is at least 1e-05 in magnitude is swapped with row i, in both matrices, to
			// move a usable value onto the diagonal.
			if((matRTmp.values[i][i] < 1e-05f) && (matRTmp.values[i][i] > -1e-05f)){
		    
				for(int j = i; j < 4; ++j)
				{
					if((matRTmp.values[j][i] >= 1e-05f) || (matRTmp.values[j][i] <= -1e-05f)){
			    
						for(int k = 0; k < 4; ++k)
			    		{
							float fTemp;
			        		fTemp = matRTmp.values[i][k]; matRTmp.values[i][k] = matRTmp.values[j][k]; matRTmp.values[j][k] = fTemp;
			        		fTemp = matR.values[i][k];    matR.values[i][k]    = matR.values[j][k];    matR.values[j][k]    = fTemp;
			    		}
					}
				}
			}
            
			// For a singular matrix no swap yields a pivot, so this float division gives infinity
			// or NaN instead of throwing, and those values spread into the result.
			float fTemp = 1.0f / matRTmp.values[i][i];
	        
			// Normalises row i so the pivot becomes 1. For example, with diag(2,4,1,1), row 0 is
			// scaled by 0.5, so matR.values[0][0] becomes 0.5. Entries that are exactly zero are
			// skipped, so they stay zero even when fTemp is infinite.
			for(int j = 0; j < 4; ++j){
		    
				if(matRTmp.values[i][j] != .0f){
					matRTmp.values[i][j] *= fTemp;
				}
		    
				if(matR.values[i][j] != .0f){
					matR.values[i][j]    *= fTemp;
				}
			}
	        
			// Subtracts a multiple of row i from every other row, clearing column i everywhere
			// except on the diagonal.
			for(int j = 0; j < 4; ++j){
		    
				if(i != j){
		        
					fTemp = matRTmp.values[j][i];
		        
					if(fTemp != .0f){
		            
						for(int k = 0; k < 4; ++k)
			    		{
							matRTmp.values[j][k] -= fTemp * matRTmp.values[i][k];
			        
							// Results within ±1e-05 are snapped to 0, so rounding noise is not
							// taken for a pivot later. Because matR is snapped the same way, any
							// true inverse entry smaller than 1e-05 in magnitude comes back as 0.
							if((matRTmp.values[j][k] < 1e-05f) && (matRTmp.values[j][k] > -1e-05f)){
								matRTmp.values[j][k] = 0.0f;
							}
			            
							matR.values[j][k]    -= ((fTemp) * ((matR.values[i][k])));
			        
							if((matR.values[j][k] < 1e-05f) && (matR.values[j][k] > -1e-05f)){
								matR.values[j][k] = 0.0f;
							}
			    		}
					}
				}
			}
		}
	    
		return matR;
	}
	
	//--------------------------- render calc
	
	public static float[] mul33Mat( float[] m1, float[] m2 )
	{
	 	final float matR[] = new float[9];
		
		matR[0]	= m1[0] * m2[0] + m1[1] * m2[3] + m1[2] * m2[6];
		matR[1]	= m1[0] * m2[1] + m1[1] * m2[4] + m1[2] * m2[7];
		matR[2]	= m1[0] * m2[2] + m1[1] * m2[5] + m1[2] * m2[8];
		
		matR[3]	= m1[3] * m2[0] + m1[4] * m2[3] + m1[5] * m2[6];
		matR[4]	= m1[3] * m2[1] + m1[4] * m2[4] + m1[5] * m2[7];
		matR[5]	= m1[3] * m2[2] + m1[4] * m2[5] + m1[5] * m2[8];
		
		matR[6]	= m1[6] * m2[0] + m1[7] * m2[3] + m1[8] * m2[6];
		matR[7]	= m1[6] * m2[1] + m1[7] * m2[4] + m1[8] * m2[7];
		matR[8]	= m1[6] * m2[2] + m1[7] * m2[5] + m1[8] * m2[8];
		
		return matR;
	}
	
	/**
	 * Same product for row-major 4x4 arrays of at least 16 floats, with index r*4+c. For example,
	 * matR[6] is row 1 (m1[4..7]) dotted with column 2 (m2[2], m2[6], m2[10], m2[14]).
	 */
	public static float[] mul44Mat( float[] m1, float[] m2)
	{
	 	float matR[]=new float[16];
		
	    	matR[0]  = m1[0]  * m2[0] + m1[1]  * m2[4] + m1[2]  * m2[8]  + m1[3]  * m2[12];
		matR[1]  = m1[0]  * m2[1] + m1[1]  * m2[5] + m1[2]  * m2[9]  + m1[3]  * m2[13];
		matR[2]  = m1[0]  * m2[2] + m1[1]  * m2[6] + m1[2]  * m2[10] + m1[3]  * m2[14];
		matR[3]  = m1[0]  * m2[3] + m1[1]  * m2[7] + m1[2]  * m2[11] + m1[3]  * m2[15];
		
		matR[4]  = m1[4]  * m2[0] + m1[5]  * m2[4] + m1[6]  * m2[8]  + m1[7]  * m2[12];
		matR[5]  = m1[4]  * m2[1] + m1[5]  * m2[5] + m1[6]  * m2[9]  + m1[7]  * m2[13];
		matR[6]  = m1[4]  * m2[2] + m1[5]  * m2[6] + m1[6]  * m2[10] + m1[7]  * m2[14];
		matR[7]  = m1[4]  * m2[3] + m1[5]  * m2[7] + m1[6]  * m2[11] + m1[7]  * m2[15];
		
		matR[8]  = m1[8]  * m2[0] + m1[9]  * m2[4] + m1[10] * m2[8]  + m1[11] * m2[12];
		matR[9]  = m1[8]  * m2[1] + m1[9]  * m2[5] + m1[10] * m2[9]  + m1[11] * m2[13];
		matR[10] = m1[8]  * m2[2] + m1[9]  * m2[6] + m1[10] * m2[10] + m1[11] * m2[14];
		matR[11] = m1[8]  * m2[3] + m1[9]  * m2[7] + m1[10] * m2[11] + m1[11] * m2[15];
		
		matR[12] = m1[12] * m2[0] + m1[13] * m2[4] + m1[14] * m2[8]  + m1[15] * m2[12];
		matR[13] = m1[12] * m2[1] + m1[13] * m2[5] + m1[14] * m2[9]  + m1[15] * m2[13];
		matR[14] = m1[12] * m2[2] + m1[13] * m2[6] + m1[14] * m2[10] + m1[15] * m2[14];
		matR[15] = m1[12] * m2[3] + m1[13] * m2[7] + m1[14] * m2[11] + m1[15] * m2[15];
		
		return matR;
	}
}
