/*
 * Static 3D vector helpers that return new vectors, plus two instance methods that measure a
 * signed angle in the XY plane.
 */
package com.sec.iux.lib.common.math;

public class VEC3_Calc
{
	//add
	// Vec3 Vec3
	public static VECTOR3 add(VECTOR3 a, VECTOR3 b)
	{
		VECTOR3 r = new VECTOR3();
		r.x = a.x + b.x;
		r.y = a.y + b.y;
		r.z = a.z + b.z;
		return r;
	}
	public static VECTOR3 sub(VECTOR3 a, VECTOR3 b)
	{
		VECTOR3 r = new VECTOR3();
		r.x = a.x - b.x;
		r.y = a.y - b.y;
		r.z = a.z - b.z;
		return r;
	}
	public static VECTOR3 mul(VECTOR3 a, VECTOR3 b)
	{
		VECTOR3 r = new VECTOR3();
		r.x = a.x * b.x;
		r.y = a.y * b.y;
		r.z = a.z * b.z;
		return r;
	}
	public static VECTOR3 interpolation(VECTOR3 a, VECTOR3 b, float t)
	{
		return new VECTOR3(
			IUXMathUtils.lerp(t, a.x, b.x), 
			IUXMathUtils.lerp(t, a.y, b.y),
			IUXMathUtils.lerp(t, a.z, b.z)
		);
	}
	// Vec3 float
	public static VECTOR3 mul(VECTOR3 a, float r)
	{
		VECTOR3 returnValue = new VECTOR3();
		
		returnValue.x = a.x * r;
		returnValue.y = a.y * r;
		returnValue.z = a.z * r;
		
		return returnValue;
	}

	public static VECTOR3 cross(VECTOR3 a, VECTOR3 b)
	{
		VECTOR3 s = new VECTOR3();

		s.x = a.y * b.z - a.z * b.y;
		s.y = a.z * b.x - a.x * b.z;
		s.z = a.x * b.y - a.y * b.x;

		return s;
	}
	
	/**
	 * Treats a as the row vector (x,y,z,1), multiplies it by the matrix and divides by the
	 * resulting w, so translation comes from row 3. For an affine matrix, w is 1 and this is a
	 * plain transform.
	 */
	public static VECTOR3 transformCoord(MATRIX matrix, VECTOR3 a)
	{
		float transformRatio;
		VECTOR3 vec3 = new VECTOR3();
		
		transformRatio = 1.0f / ((a.x * matrix.values[0][3]) + (a.y * matrix.values[1][3]) + (a.z * matrix.values[2][3])+ matrix.values[3][3]);
		
		vec3.x = transformRatio * ((a.x * matrix.values[0][0]) + (a.y * matrix.values[1][0]) + (a.z * matrix.values[2][0]) + matrix.values[3][0]);
		vec3.y = transformRatio * ((a.x * matrix.values[0][1]) + (a.y * matrix.values[1][1]) + (a.z * matrix.values[2][1]) + matrix.values[3][1]);
		vec3.z = transformRatio * ((a.x * matrix.values[0][2]) + (a.y * matrix.values[1][2]) + (a.z * matrix.values[2][2]) + matrix.values[3][2]);
		
		return vec3;
	}
	
	
	/**
	 * Uses only the upper 3x3, so translation and w are ignored, as directions need.
	 */
	public static VECTOR3	transformNormal(MATRIX pM, VECTOR3 pV)
	{
		VECTOR3 Return = new VECTOR3();
		Return.x = pM.values[0][0] * pV.x + pM.values[1][0] * pV.y + pM.values[2][0] * pV.z;
		Return.y = pM.values[0][1] * pV.x + pM.values[1][1] * pV.y + pM.values[2][1] * pV.z;
		Return.z = pM.values[0][2] * pV.x + pM.values[1][2] * pV.y + pM.values[2][2] * pV.z;
			return Return;
	} 
	
	/**
	 * Gives 2(n·i)n − i; with n = (0,1,0) and i = (1,-1,0) it yields (-1,-1,0), while
	 * reflection_Inversed gives i − 2(n·i)n = (1,1,0). The normal must be unit length.
	 */
	public static VECTOR3 reflection(VECTOR3 incidentVec, VECTOR3 normal)
	{
		return mul(normal, 2.0f * dot(normal, incidentVec)).subtraction(incidentVec);
	}
	
	public static VECTOR3 reflection_Inversed(VECTOR3 incidentVec, VECTOR3 normal)
	{
		return mul(normal, -2.0f * dot(normal, incidentVec)).addition(incidentVec);
	}
	
	public static float length(VECTOR3 vector)
	{
		return (float) Math.sqrt(vector.x * vector.x + vector.y * vector.y + vector.z * vector.z );
	}
	public static float length(VECTOR3 a, VECTOR3 b)
	{
		float dx = b.x - a.x;
		float dy = b.y - a.y;
		float dz = b.z - a.z;
		
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public static float dot(VECTOR3 a, VECTOR3 b)
	{
		float r = a.x*b.x + a.y*b.y + a.z*b.z;
		
		return r;
	}
    
    /**
     * Inputs must be unit length, since acos returns NaN outside [-1,1]. acos gives [0, π], and a
     * negative z of cross(b, a) maps the result to 2π minus it, covering [0, 2π). For a = (1,0,0)
     * and b = (0,1,0), acos gives π/2 and the cross z is -1, so the result is 3π/2.
     */
    public float computeXYAngleFromNormalizedVertices(VECTOR3 a, VECTOR3 b)
    {
        float returnValue;
        
        returnValue = (float) Math.acos(VEC3_Calc.dot(a,b));
        
        if(VEC3_Calc.cross(b,a).z < 0)
        {
            // 2 * PI
            returnValue = 6.2831855f - returnValue;
        }
        
        return returnValue;
    }
    
    public float computeXYAngleFromVertices(VECTOR3 a, VECTOR3 b)
    {
        VECTOR3 normalized_a = VEC3_Calc.normalize(a);
        VECTOR3 normalized_b = VEC3_Calc.normalize(b);
        
        return computeXYAngleFromNormalizedVertices(normalized_a, normalized_b);
    }
	
	public static VECTOR3 normalize(VECTOR3 vector)
	{
		float n = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z;
		// A zero vector makes this 1/0, giving Infinity and then NaN components.
		n = 1.0f / (float) Math.sqrt(n);

		return new VECTOR3(vector.x * n, vector.y * n, vector.z * n);
	}
}
