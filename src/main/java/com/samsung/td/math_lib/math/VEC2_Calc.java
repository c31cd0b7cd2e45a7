/*
 * Static 2D vector arithmetic on VECTOR2; each vector-returning method allocates a new result and
 * only reads its arguments.
 */
package com.samsung.td.math_lib.math;

import com.sec.iux.lib.common.math.VECTOR2;

public class VEC2_Calc {
	public static VECTOR2 add(VECTOR2 lhs, VECTOR2 rhs) {
		VECTOR2 res = new VECTOR2();
		res.x = lhs.x + rhs.x;
		res.y = lhs.y + rhs.y;
		return res;
	}

	public static VECTOR2 sub(VECTOR2 lhs, VECTOR2 rhs) {
		VECTOR2 res = new VECTOR2();
		res.x = lhs.x - rhs.x;
		res.y = lhs.y - rhs.y;
		return res;
	}

	/**
	 * Multiplies as complex numbers x+iy, e.g. (0,1) times (0,1) gives (-1,0).
	 */
	public static VECTOR2 complexMultiple(VECTOR2 lhs, VECTOR2 rhs) {
		VECTOR2 result = new VECTOR2();
		result.x = lhs.x * rhs.x - lhs.y * rhs.y;
		result.y = lhs.x * rhs.y + lhs.y * rhs.x;
		return result;
	}

	public static VECTOR2 interpolation(VECTOR2 v1, VECTOR2 v2, float time) {
		return new VECTOR2(MathUtils.lerp(time, v1.x, v2.x), MathUtils.lerp(time, v1.y, v2.y));

	}

	public static VECTOR2 computeRightAngleAxis(VECTOR2 originVec){
		float length;
		VECTOR2 rotatedVec=new VECTOR2();
		// Rotates a quarter turn counterclockwise and scales to unit length, e.g. (2,0) becomes
		// (0,2) and then (0,1); a zero vector gives NaN components.
		rotatedVec.x = -originVec.y;
		rotatedVec.y = originVec.x;
		length = 1f / (float) Math.sqrt((rotatedVec.x * rotatedVec.x)
				+ (rotatedVec.y * rotatedVec.y));
		rotatedVec.x *= length;
		rotatedVec.y *= length;
		return rotatedVec;
	}
	
	public static VECTOR2 mul(VECTOR2 lhs, VECTOR2 rhs) {
		VECTOR2 res = new VECTOR2();
		res.x = lhs.x * rhs.x;
		res.y = lhs.y * rhs.y;
		return res;
	}

	public static VECTOR2 mul(VECTOR2 lhs, float rhs) {
		VECTOR2 res = new VECTOR2();
		res.x = lhs.x * rhs;
		res.y = lhs.y * rhs;
		return res;
	}
	
	public static VECTOR2 transformCoord(float[] trans,
			VECTOR2 v) {

		// Reads trans as a 3x3 matrix whose elements 2, 5 and 8 form the homogeneous weight; the
		// identity layout gives w of 1 and returns v unchanged.
		float w = 1 / (trans[2] * v.x + trans[5] * v.y + trans[8]);
		VECTOR2 result = new VECTOR2();
		result.x = (trans[0] * v.x + trans[3] * v.y + trans[6]);
		result.y = (trans[1] * v.x + trans[4] * v.y + trans[7]);
		result.x *= w;
		result.y *= w;

		return result;
	}

	public static float dot(VECTOR2 lhs, VECTOR2 rhs) {
		return lhs.x * rhs.x + lhs.y * rhs.y;
	}

	/**
	 * Same complex product as complexMultiple.
	 */
	public static VECTOR2 multipleComplexNum(VECTOR2 lhs, VECTOR2 rhs) {
		VECTOR2 result = new VECTOR2();
		result.x = lhs.x * rhs.x - lhs.y * rhs.y;
		result.y = lhs.x * rhs.y + lhs.y * rhs.x;
		return result;
	}
}
