/*
 * Static 3D vector helpers on VECTOR3 and MATRIX: component arithmetic, transforms by a 4x4 matrix
 * indexed values[row][col] with the vector treated as a row, cross and dot products, reflection,
 * lengths and normalization. The vector-returning methods build a new VECTOR3. The two angle
 * helpers are instance methods built on dot, cross and normalize.
 */
package com.samsung.td.math_lib.math;

import com.sec.iux.lib.common.math.VECTOR3;
import com.sec.iux.lib.common.math.MATRIX;

public class VEC3_Calc {

	public static VECTOR3 add(VECTOR3 lhs, VECTOR3 rhs){
		VECTOR3 res = new VECTOR3();
		res.x=lhs.x + rhs.x;
		res.y=lhs.y + rhs.y;
		res.z=lhs.z + rhs.z;
		return res;
	}

	public static VECTOR3 sub(VECTOR3 lhs, VECTOR3 rhs){
		VECTOR3 res = new VECTOR3();
		res.x=lhs.x - rhs.x;
		res.y=lhs.y - rhs.y;
		res.z=lhs.z - rhs.z;
		return res;
	}
	
	public static VECTOR3 mul(VECTOR3 lhs, VECTOR3 rhs){
		VECTOR3 res = new VECTOR3();
		res.x=lhs.x * rhs.x;
		res.y=lhs.y * rhs.y;
		res.z=lhs.z * rhs.z;
		return res;
	}
	
	public static VECTOR3 interpolation(VECTOR3 v1, VECTOR3 v2, float time) {
		return new VECTOR3(MathUtils.lerp(time, v1.x, v2.x), MathUtils.lerp(time, v1.y, v2.y),MathUtils.lerp(time, v1.z, v2.z));
	}
	
	public static VECTOR3 mul(VECTOR3 lhs, float rhs){
		VECTOR3 res = new VECTOR3();
		res.x=lhs.x * rhs;
		res.y=lhs.y * rhs;
		res.z=lhs.z * rhs;
		return res;
	}
	
	
	/**
	 * 좌표 v를 행렬 mat으로 변환한 결과(w로 나눈 값)를 돌려줍니다.
	 * @param mat
	 * @param v
	 * */
	public static VECTOR3 transformCoord(MATRIX mat, VECTOR3 v ) 
	{ 
		// Weight comes from column 3, so an affine matrix with a last column of (0,0,0,1) gives w
		// of 1 and no division effect.
		float w = 1 / (mat.values[0][3] * v.x + mat.values[1][3] * v.y + mat.values[2][3] * v.z + mat.values[3][3]); 
		VECTOR3 result = new VECTOR3(); 
		result.x = ((mat.values[0][0] * v.x) + (mat.values[1][0] * v.y) + (mat.values[2][0] * v.z) + (mat.values[3][0])) * w; 
		result.y = ((mat.values[0][1] * v.x) + (mat.values[1][1] * v.y) + (mat.values[2][1] * v.z) + (mat.values[3][1])) * w; 
		result.z = ((mat.values[0][2] * v.x) + (mat.values[1][2] * v.y) + (mat.values[2][2] * v.z) + (mat.values[3][2])) * w; 
		return result;
	}

	/**
	 * Returns v transformed by mat, without applying the translational components.
	 * @param mat
	 * @param v
	 * */
	public static VECTOR3 transformNormal(MATRIX mat, VECTOR3 v)
	{
		VECTOR3 result = new VECTOR3();
		
		// Rows 0 to 2 only, so row 3, which holds translation in this layout, is skipped.
		result.x = (mat.values[0][0] * v.x) + (mat.values[1][0] * v.y) + (mat.values[2][0] * v.z);
		result.y = (mat.values[0][1] * v.x) + (mat.values[1][1] * v.y) + (mat.values[2][1] * v.z);
		result.z = (mat.values[0][2] * v.x) + (mat.values[1][2] * v.y) + (mat.values[2][2] * v.z);
		return result;
	}
	
	public static VECTOR3 cross(VECTOR3 from ,VECTOR3 to){
		VECTOR3 result = new VECTOR3();
		// Right-handed, e.g. from (1,0,0) and to (0,1,0) give (0,0,1).
		result.x = (from.y * to.z) - (from.z * to.y);
		result.y = (from.z * to.x) - (from.x * to.z);
		result.z = (from.x * to.y) - (from.y * to.x);
		return result;
	}
	
	
/**
 *  입사 벡터(incident) 와 법선 벡터(normal)을 이용하여 반사벡터(reflection)을 만듭니다.
	v3Reflection = normal * (bewteenRad * 2) - v3Incident;
 * @param incident
 * @param normal
 * */
	public static VECTOR3 reflection(VECTOR3 incident, VECTOR3 normal){
		// The incident vector is taken as pointing away from the surface, e.g. incident (1,1,0)
		// with normal (0,1,0) gives (-1,1,0); the normal is expected to be unit length.
		float bewteenRad = dot(incident,normal); 
		bewteenRad *= 2f; 
		return VEC3_Calc.mul(normal,bewteenRad).subtraction(incident);
	}
	
	public static VECTOR3 reflection_Inversed(VECTOR3 incident, VECTOR3 normal){
		// Computes incident minus twice its projection on the normal, e.g. incident (1,-1,0) with
		// normal (0,1,0) gives (1,1,0).
		float bewteenRad = dot(incident,normal); 
		bewteenRad *= -2f; 
		return VEC3_Calc.mul(normal,bewteenRad).addition(incident);
	}

	public static float length(VECTOR3 vec){
		return  (float) Math.sqrt(vec.x * vec.x + vec.y * vec.y + vec.z * vec.z);
	}
	/**
	 * Skips the square root, so it suits distance comparisons.
	 */
	public static float length_squared(VECTOR3 vec){
		return  (vec.x * vec.x + vec.y * vec.y + vec.z * vec.z);
	}
	public static float length(VECTOR3 from ,VECTOR3 to){
		float xDelta = to.x - from.x;
		float yDelta = to.y - from.y;
		float zDelta = to.z - from.z;
		return (float) Math.sqrt(xDelta * xDelta + yDelta * yDelta + zDelta * zDelta);
	}
	
	public static float length_squared(VECTOR3 from ,VECTOR3 to){
		float xDelta = to.x - from.x;
		float yDelta = to.y - from.y;
		float zDelta = to.z - from.z;
		return (xDelta * xDelta + yDelta * yDelta + zDelta * zDelta);
	}
	
	public static float dot(VECTOR3 from, VECTOR3 to){
		return from.x*to.x + from.y*to.y + from.z*to.z;
	}
	
	public float computeXYAngleFromNormalizedVertices(VECTOR3 from, VECTOR3 to) {
		// Inputs must be unit length; acos gives 0..π, and a dot slightly outside -1..1 from
		// rounding yields NaN.
		float angle = (float) Math.acos(dot(from, to));
		VECTOR3 cross;
		cross = cross(to, from);
		// 회전 방향에 따라 0~2π 범위의 각도로 변환
		if (cross.z < 0) {
			angle = 6.2831855f - angle;
		}
		return angle;
	}
	
	public float computeXYAngleFromVertices(VECTOR3 from, VECTOR3 to) {
		from = normalize(from);
		to = normalize(to);
		float angle = computeXYAngleFromNormalizedVertices(from, to);
		return angle;
	}
	
	public static VECTOR3 normalize(VECTOR3 vec){
		// A zero vector gives an infinite factor and NaN components.
		float length = 1f/(float) Math.sqrt(vec.x*vec.x+vec.y*vec.y+vec.z*vec.z);
		return new VECTOR3(vec.x*length,vec.y*length,vec.z*length);
	}
}
