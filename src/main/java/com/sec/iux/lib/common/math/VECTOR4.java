package com.sec.iux.lib.common.math;

public class VECTOR4 {
	public float x, y, z, w;

	public VECTOR4()
	{
		x = y = z = w = 0;
	}
	public VECTOR4(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}
}
