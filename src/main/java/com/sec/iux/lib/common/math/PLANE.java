package com.sec.iux.lib.common.math;

public class PLANE {
	public float a, b, c;
	public float d;

	//! The constructor.
	/*!
	 Copy PLANE.
	 	 \~korean
	 \param    plane		평면을 나타내는 <code>PLANE</code> 객체.
	 */
	public PLANE(PLANE plane)
	{
		a = plane.a;
		b = plane.b;
		c = plane.c;
		d = plane.d;
	}
	//! The constructor.
	/*!
	 (x, y, z, w) to initialize
	 	 \~korean
	 \param    x		x 성분.
	 \param    y		y 성분.
	 \param    z		z 성분.
	 \param    w		w 성분.
	 */
	public PLANE(float x, float y, float z, float w)
	{
		a = x;
		b = y;
		c = z;
		d = w;
	}
	//! The intersection of a line with this plane.
	/*!
	 Finds the point where the line through pStart and pEnd meets this plane.
	 Returns (0, 0, 0) when the line is parallel to the plane.
	 */
	public VECTOR3 planeIntersectLine(VECTOR3 pStart, VECTOR3 pEnd)
	{
		VECTOR3 n = new VECTOR3(a, b, c);
		
		// 내적값을 위해 vec로 변환
		VECTOR3 l = new VECTOR3(pEnd.x - pStart.x, pEnd.y - pStart.y, pEnd.z - pStart.z);
		float u = 0.0f;
		float denom = 0.0f;
		// Returned unchanged when the line runs parallel to the plane, so a real hit at the origin
		// looks the same.
		VECTOR3 PointOfIntersection = new VECTOR3(0,0,0);
		
		// The test is exact equality; a nearly parallel line gives a very large u instead.
		if((denom = VEC3_Calc.dot(l,n))==0.0f)		// 벡터가 이루는 각이 통과 또는 수직인 경우
			return PointOfIntersection;
		
		// 충돌점을 구하기 위한 스칼라 값
		u = (VEC3_Calc.dot(n, pStart) + d) / denom;
		// 충돌 점
		l.multiple(u);
		// Subtracts, because u holds the plane's signed value at pStart divided by the dot
		// product.
		PointOfIntersection = VEC3_Calc.sub(pStart, l);
		
		return PointOfIntersection;
	}
	public VECTOR3 planeIntersectDirLine(VECTOR3 pStart, VECTOR3 dir)
	{
		VECTOR3 n = new VECTOR3(a, b, c);
		
		// 내적값을 위해 vec로 변환
		VECTOR3 l = new VECTOR3(dir);
		float u = 0.0f;
		float denom = 0.0f;
		VECTOR3 PointOfIntersection = new VECTOR3(0,0,0);
		
		// dir does not need to be unit length; u is scaled to match it.
		if((denom = VEC3_Calc.dot(l,n))==0.0f)		// 벡터가 이루는 각이 통과 또는 수직인 경우
			return PointOfIntersection;
		
		// 충돌점을 구하기 위한 스칼라 값
		u = (VEC3_Calc.dot(n, pStart) + d) / denom;
		// 충돌 점
		l.multiple(u);
		PointOfIntersection = VEC3_Calc.sub(pStart, l);
		
		return PointOfIntersection;
	}
	public PLANE planeFromPointNormal(VECTOR3 point, VECTOR3 normal)
	{
		a = normal.x;
		b = normal.y;
		c = normal.z;
		// d is chosen so that planeDotCoord(point) gives 0.
		d = -VEC3_Calc.dot(normal, point);
		
		return this;
	}
	public float planeDot(VECTOR4 vec4)
	{
		return a*vec4.x + b*vec4.y + c*vec4.z + d*vec4.w;
	}
	public float planeDotCoord(VECTOR3 vec)
	{
		return a*vec.x + b*vec.y + c*vec.z + d;
	}
	public float planeDotNormal(VECTOR3 vec)
	{
		return a*vec.x + b*vec.y + c*vec.z;
	}
	/**
	 * A zero normal divides by zero and fills the plane with NaN or infinity.
	 */
	public PLANE planeNormalize()
	{
		float n = a*a + b*b + c*c;
		n = 1.0f / (float)Math.sqrt(n);
		a *= n;
		b *= n;
		c *= n;
		// d is scaled as well so the same set of points stays on the plane.
		d *= n;
		
		return this;
	}
	//! Sets this plane from three points.
	public PLANE planeFormPoints(VECTOR3 p0, VECTOR3 p1, VECTOR3 p2)
	{
		VECTOR3 vec0 = VEC3_Calc.sub(p1, p0);
		VECTOR3 vec1 = VEC3_Calc.sub(p2, p0);
		
		// Points in a line give a zero cross product, so the plane cannot be defined.
		vec0 = vec0.cross(vec1).Normalize();
		
		a = vec0.x;
		b = vec0.y;
		c = vec0.z;
		d = -VEC3_Calc.dot(vec0, p0);
		
		return this;
	}
	public PLANE() {
		a = 0;
		b = 0;
		c = 0;
		d = 0;
	}
}
