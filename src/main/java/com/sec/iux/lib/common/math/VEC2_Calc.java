/*
 * Static 2D vector helpers that never modify their arguments; each vector result is a newly
 * allocated VECTOR2. They cover componentwise and complex products, interpolation, a unit
 * perpendicular, a dot product and a projective 3x3 point transform.
 */
package com.sec.iux.lib.common.math;

public class VEC2_Calc
{
	// Vec2 Vec2
	public static VECTOR2 add(VECTOR2 a, VECTOR2 b)
	{
		VECTOR2 r = new VECTOR2();
		r.x = a.x + b.x;
		r.y = a.y + b.y;
		return r;
	}
	public static VECTOR2 sub(VECTOR2 a, VECTOR2 b)
	{
		VECTOR2 r = new VECTOR2();
		r.x = a.x - b.x;
		r.y = a.y - b.y;
		return r;
	}
	public static VECTOR2 complexMultiple(VECTOR2 a, VECTOR2 b)
	{
		VECTOR2 r = new VECTOR2();
		// This is the complex product (a.x + i a.y)(b.x + i b.y), so (1,2) times (3,4) gives (3-8,
		// 4+6) = (-5,10).
		r.x = a.x * b.x - a.y * b.y;
		r.y = a.x * b.y + a.y * b.x;
		return r;
	}
	public static VECTOR2 interpolation(VECTOR2 a, VECTOR2 b, float t)
	{
		// Each component is interpolated separately with t passed first to IUXMathUtils.lerp.
		return new VECTOR2(
			IUXMathUtils.lerp(t, a.x, b.x), 
			IUXMathUtils.lerp(t, a.y, b.y)
		);
	}
	public static VECTOR2 computeRightAngleAxis(VECTOR2 a)
	{
		VECTOR2 return_val = new VECTOR2();
		// (-y, x) is a turned 90 degrees counterclockwise; for example (3,4) gives (-4,3), and
		// dividing by length 5 gives (-0.8,0.6).
		return_val.x = - a.y;
		return_val.y = a.x;
		
		// normalize
		float n = (float)Math.sqrt(return_val.x * return_val.x + return_val.y * return_val.y);
		// A zero input makes n zero, so the reciprocal is infinite and both components become NaN.
		n = 1.0f / n;
		
		return_val.x *= n;
		return_val.y *= n;
		
		return return_val;
	}
	public static VECTOR2 mul(VECTOR2 a, VECTOR2 b)
	{
		VECTOR2 returnValue = new VECTOR2();
		returnValue.x = a.x * b.x;
		returnValue.y = a.y * b.y;
		
		return returnValue;
	}
	// Vec2 float
	public static VECTOR2 mul(VECTOR2 a, float r)
	{
		VECTOR2 returnValue = new VECTOR2();
		returnValue.x = a.x * r;
		returnValue.y = a.y * r;
		
		return returnValue;
	}
	public static VECTOR2 transformCoord(float[] mat, VECTOR2 a)
	{
		float tranformCoordRatio;
		VECTOR2 returnValue = new VECTOR2();

		// mat is read as a 3x3 matrix whose entries 2, 5 and 8 give the homogeneous w, and
		// dividing by w projects back to 2D; an identity matrix gives w = 1 and the point
		// unchanged, while setting mat[6] to 5 adds 5 to x.
		tranformCoordRatio = 1.0f/((a.x * mat[2])+(a.y * mat[5])+ mat[8]);
		returnValue.x = ((a.x * mat[0])+(a.y * mat[3])+ mat[6]);
		returnValue.y = ((a.x * mat[1])+(a.y * mat[4])+mat[7]);

		returnValue.x *= tranformCoordRatio;
		returnValue.y *= tranformCoordRatio;

		return returnValue;
	}
	public static float dot(VECTOR2 a, VECTOR2 b)
	{
		float r = a.x*b.x + a.y*b.y;
		
		return r;
	}
	public static VECTOR2 multipleComplexNum(VECTOR2 vec1, VECTOR2 vec2)
	{
		VECTOR2 ret = new VECTOR2();
		ret.x = vec1.x * vec2.x - vec1.y * vec2.y;
		// Same result as complexMultiple: (0,1)*(0,1) gives (-1,0), and
		// (1,1)*(1,0) gives y = 1.
		ret.y = vec1.x * vec2.y + vec1.y * vec2.x;
		
		return ret;
	}

}
