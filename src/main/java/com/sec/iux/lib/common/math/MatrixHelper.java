/*
 * Keeps one position, uniform scale and axis-angle rotation, and updateWorldMat builds mMatWorld
 * as scale, then rotation, then translation. Both constructors and reset rebuild the matrix. The
 * get*Ref methods return the live internal objects.
 */
package com.sec.iux.lib.common.math;

public class MatrixHelper {
	
	VECTOR3	mVec3Pool;
	VECTOR3 mPos;
	float mScale;
	VECTOR3 mAngleAxis;
	float mAngle;
	MATRIX mMatWorld;
	
	public MatrixHelper()
	{
		init();
		reset();
	}
	public MatrixHelper(VECTOR3 pos, float scale, VECTOR3 axis, float angle)
	{
		init();
		reset(pos, scale, axis, angle);
	}
	void init()
	{
		mVec3Pool = new VECTOR3();
		mPos = new VECTOR3();
		mAngleAxis = new VECTOR3();
		mMatWorld = new MATRIX();
	}
	public MatrixHelper reset()
	{
		return this.reset(IUXMathUtils.VECTOR3_ZERO, 1.0f, IUXMathUtils.VECTOR3_Y, 0);
	}
	public MatrixHelper reset(VECTOR3 pos, float scale, VECTOR3 axis, float angle)
	{
		mPos.copy(pos);
		mScale = scale;
		mAngleAxis.copy(axis);
		mAngle = angle;
		
		updateWorldMat();
		return this;
	}
	/**
	 * Does not rebuild mMatWorld: call updateWorldMat afterwards, or the new axis does not reach
	 * the matrix.
	 */
	public MatrixHelper setAxis(VECTOR3 axis)
	{
		mAngleAxis.copy(axis);
		return this;
	}
	public MatrixHelper updateWorldMat()
	{
		MATRIX mat = new MATRIX();
		mMatWorld.Scale(mScale);
		mat.RotationAxis(mAngleAxis, mAngle);
		mMatWorld.Multiple(mat);
		mat.Translation(mPos);
		mMatWorld.Multiple(mat);
		
		return this;
	}
	public VECTOR3 getAxisRef()
	{
		return mAngleAxis;
	}
	public float getScale()
	{
		return mScale;
	}
	public VECTOR3 getPosRef()
	{
		return mPos;
	}
	public float getAngle()
	{
		return mAngle;
	}
	public MATRIX getMatWorldRef()
	{
		return mMatWorld;
	}
}
