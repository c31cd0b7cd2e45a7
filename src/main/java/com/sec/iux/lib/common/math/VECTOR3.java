/*
 * A mutable three-component float vector for 3D math, where nearly every operation overwrites this
 * instance and returns it so calls can be chained. Methods that read several old components to
 * build each new one (cross, transformNormal, rotationZFromAngle, transformCoord) first compute
 * into temporaries, so no input is overwritten before it is used. Callers who need the original
 * must copy it first with the copy constructor or copy.
 */
package com.sec.iux.lib.common.math;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VECTOR3 {

	public static final VECTOR3 VECTOR3_ZERO = new VECTOR3(0.0f,0.0f,0.0f);;
	
	public static final VECTOR3 VECTOR3_ONE = new VECTOR3( 1.0f, 1.0f, 1.0f );
	public static final VECTOR3 VECTOR3_X = new VECTOR3( 1.0f, 0.0f, 0.0f );
	public static final VECTOR3 VECTOR3_Y = new VECTOR3( 0.0f, 1.0f, 0.0f );
	public static final VECTOR3 VECTOR3_Z = new VECTOR3( 0.0f, 0.0f, 1.0f );
	
	
	public float x = 0.0f;
	public float y = 0.0f;
	public float z = 0.0f;

	public VECTOR3(VECTOR3 vector) {
		this.x = vector.x;
		this.y = vector.y;
		this.z = vector.z;
	}
	
	public VECTOR3(float x, float y) {
		this.x = x;
		this.y = y;
		this.z = 0.0f;
	}
	
	public VECTOR3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	/**
	 * The boolean chooses whether to normalize right after storing; with z fixed at 0 the result
	 * is a unit vector in the XY plane.
	 */
	public VECTOR3(float x, float y, boolean n) {
		this.x = x;
		this.y = y;
		this.z = 0.f;
		
		if (n) Normalize();
	}
	
	public VECTOR3(float x, float y, float z, boolean n) {
		this.x = x;
		this.y = y;
		this.z = z;
		
		if (n) Normalize();
	}
	
	public VECTOR3 setX(float x) {
		this.x = x;
		return this;
	}
	
	public VECTOR3 setY(float y) {
		this.y = y;
		return this;
	}
	
	public VECTOR3 setZ(float z) {
		this.z = z;
		return this;
	}
	
	public float getX() {
		return this.x;
	}
	
	public float getY() {
		return this.y;
	}
	
	public float getZ() {
		return this.z;
	}
	
	public VECTOR3() {
	}

	public VECTOR3 setValue(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}
	
	public VECTOR3 setValue(float x, float y) {
		this.x = x;
		this.y = y;
		this.z = 0.0f;
		return this;
	}
	
	public VECTOR3 setValue(VECTOR3 vector) {
		this.x = vector.x;
		this.y = vector.y;
		this.z = vector.z;

		return this;
	}

	/**
	 * A zero vector gives invLength = Infinity, and 0 * Infinity makes every component NaN;
	 * checkNaN detects this and fixNan resets such components to 0.
	 */
	public VECTOR3 Normalize() {
		float invLength = 1.f / (float) Math.sqrt(x*x + y*y + z*z);
		this.x *= invLength;
		this.y *= invLength;
		this.z *= invLength;
		
		return this;
	}
	public boolean checkNaN() {
		return ( Float.isNaN(this.x) || Float.isNaN(this.y) || Float.isNaN(this.z) );
	}
	/**
	 * Returns true if at least one component was NaN and has been replaced by 0.
	 */
	public boolean fixNan() {
		boolean ret = false;
		
		if (Float.isNaN(this.x)) {
			this.x = 0.0f;
			ret = true;
		}
		
		if (Float.isNaN(this.y)) {
			this.y = 0.0f;
			ret = true;
		}
		
		if (Float.isNaN(this.z)) {
			this.z = 0.0f;
			ret = true;
		}		
		return ret;
	}

	public float Length() {
		return (float) Math.sqrt(x*x + y*y + z*z);
	}

	/**
	 * Skips the square root, so it suits comparing lengths: (3,4,0) gives 25, while Length gives
	 * 5.
	 */
	public float LengthSQ() {
		return x*x + y*y + z*z;
	}

	public VECTOR3 inverse() {
		this.x *= -1.0f;
		this.y *= -1.0f;
		this.z *= -1.0f;
		return this;
	}
	
	public VECTOR3 multiple(float value) {
		this.x *= value;
		this.y *= value;
		this.z *= value;
		return this;
	}
	
	public VECTOR3 multiple(VECTOR3 value) {
		this.x *= value.x;
		this.y *= value.y;
		this.z *= value.z;
		return this;
	}
	
	public VECTOR3 multiple(float x, float y, float z) {
		this.x *= x;
		this.y *= y;
		this.z *= z;
		return this;
	}

	public VECTOR3 addition(VECTOR3 value) {
		this.x += value.x;
		this.y += value.y;
		this.z += value.z;
		return this;
	}

	public VECTOR3 addition(float x, float y, float z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}
	
	public VECTOR3 subtraction(VECTOR3 value) {
		this.x -= value.x;
		this.y -= value.y;
		this.z -= value.z;
		return this;
	}

	public VECTOR3 subtraction(float x, float y, float z) {
		this.x -= x;
		this.y -= y;
		this.z -= z;
		return this;
	}

	/**
	 * Replaces this with this × value; for example X × Y = (1,0,0) × (0,1,0) gives (0,0,1).
	 */
	public VECTOR3 cross(VECTOR3 value) {
		VECTOR3 v = new VECTOR3();
		v.x = this.y * value.z - value.y * this.z;
		v.y = this.z * value.x - value.z * this.x;
		v.z = this.x * value.y - value.x * this.y;

		this.x = v.x;
		this.y = v.y;
		this.z = v.z;
		return this;
	}

	/**
	 * Treats this as a row vector (x, y, z, 1) times the 4×4 matrix, then divides by the resulting
	 * w. A pure translation with row 3 = (5,0,0,1) moves (1,2,3) to (6,2,3) with w = 1.
	 */
	public VECTOR3 transformCoord(MATRIX mtx) {
		float t1 = this.x * mtx.values[0][0] + this.y * mtx.values[1][0] + this.z * mtx.values[2][0] + mtx.values[3][0];
		float t2 = this.x * mtx.values[0][1] + this.y * mtx.values[1][1] + this.z * mtx.values[2][1] + mtx.values[3][1];
		float t3 = this.x * mtx.values[0][2] + this.y * mtx.values[1][2] + this.z * mtx.values[2][2] + mtx.values[3][2];
		float w = 1.0f / (this.x * mtx.values[0][3] + this.y * mtx.values[1][3] + this.z * mtx.values[2][3] + mtx.values[3][3]);

		this.x = t1 * w;
		this.y = t2 * w;
		this.z = t3 * w;

		return this;
	}

	/**
	 * Uses only the upper 3×3 block, so translation in row 3 and the w column are ignored, which
	 * suits directions.
	 */
	public VECTOR3 transformNormal(MATRIX mtx) {
		VECTOR3 v = new VECTOR3();
		v.x = x * mtx.values[0][0] + y * mtx.values[1][0] + z * mtx.values[2][0];
		v.y = x * mtx.values[0][1] + y * mtx.values[1][1] + z * mtx.values[2][1];
		v.z = x * mtx.values[0][2] + y * mtx.values[1][2] + z * mtx.values[2][2];

		this.x = v.x;
		this.y = v.y;
		this.z = v.z;

		return this;
	}

	public VECTOR3 copy(VECTOR3 rhs) {
		this.x = rhs.x;
		this.y = rhs.y;
		this.z = rhs.z;
	
		return this;
	}
	
	public float[] getArray() {
		return new float[]{this.x, this.y, this.z};
	}
	
	/**
	 * Returns a new direct buffer on each call.
	 */
	public FloatBuffer GetBuffer() {
		return getPointer(new float[]{this.x, this.y, this.z});
	}

	/**
	 * Indices are 1-based (1 = x, 2 = y, 3 = z); any other index is silently ignored.
	 */
	public void setComponent(int i, float s) {
		switch (i) {
		case 1: this.x = s; break;
		case 2: this.y = s; break;
		case 3: this.z = s; break;
		}
	}
	
	public float dot(VECTOR3 rhs) {
		return x*rhs.x + y*rhs.y + z*rhs.z;
	}
	
	/**
	 * Uses the same 1-based indices as setComponent and returns 0 for any other index.
	 */
	public float getComponent(int i) {
		switch (i) {
		case 1: return this.x;
		case 2: return this.y;
		case 3: return this.z;
		default: return 0.0f;
		}
	}
	
	/**
	 * Builds 2(v·n)n − v from the scaled normal. With v = (1,1,0) and n = (0,1,0): dot = 1, 2n =
	 * (0,2,0), result (−1,1,0). The dot is taken before this is overwritten.
	 */
	public VECTOR3 reflection(VECTOR3 normal) {
		return this.setValue((VEC3_Calc.mul(normal, this.dot(normal) * 2.0f).subtraction(this)));
	}
	
	/**
	 * Computes v − 2(v·n)n, the mirror image across the plane with normal n. With v = (1,1,0) and
	 * n = (0,1,0) the result is (1,−1,0).
	 */
	public VECTOR3 reflection_Inversed(VECTOR3 normal) {
		return this.addition(VEC3_Calc.mul(normal, this.dot(normal) * -2.0f));
	}
	
	/**
	 * Exact float comparison: a NaN component never matches, while +0 and −0 do match.
	 */
	public boolean comparing(VECTOR3 other) {
		if (this.x != other.x) return false;
		if (this.y != other.y) return false;
		if (this.z != other.z) return false;
		
		return true;
	}
	
	 public VECTOR3 normalize()   {
		float invLength = 1.f / (float) Math.sqrt(x*x + y*y + z*z);
		this.x *= invLength;
		this.y *= invLength;
		this.z *= invLength;
		return this;
	}
	 
	 /**
	  * The ratio is passed first, followed by this component as the start and rhs as the end.
	  */
	 public VECTOR3 interpolation(VECTOR3 rhs, float ratio) {
		
		this.x = IUXMathUtils.lerp(ratio, this.x, rhs.x);
		this.y = IUXMathUtils.lerp(ratio, this.y, rhs.y);
		this.z = IUXMathUtils.lerp(ratio, this.z, rhs.z);
		
		return this;
	}
	 
	 // angle is taken in radians
	 public VECTOR3 rotationZFromAngle(float angle) {

			// Rotates counter-clockwise about Z and leaves z unchanged; angle π/2 turns (1,0,0)
			// into (0,1,0).
			float rad = angle;
			
			float cosVal = (float)Math.cos(rad);
			float sinVal = (float)Math.sin(rad);
			
			float tempX = x * cosVal - y * sinVal;
			float tempY = x * sinVal + y * cosVal;
			x = tempX;
			y = tempY;
			
			return this;
		}
	 
	 	public String getStr () {
			String str = "x : " + this.x + " y : " + this.y +  " z : " + this.z;
			return str;
	 	}
	 	
	 	/**
	 	 * Each float takes 4 bytes, and native byte order is used. position(0) rewinds after the
	 	 * put so readers start at the first element.
	 	 */
	 	private FloatBuffer getPointer(float[] arr) {
			FloatBuffer ret;
			ByteBuffer qbb = ByteBuffer.allocateDirect(arr.length * 4);
			qbb.order(ByteOrder.nativeOrder());
			ret = qbb.asFloatBuffer();
			ret.put(arr);
			ret.position(0);
			return ret;
		}
}
