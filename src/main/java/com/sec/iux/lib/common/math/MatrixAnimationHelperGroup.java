/*
 * Combines several keyed animation helpers into one transform held in mMatResult, which
 * getMatrixRef returns as a live reference. reset pushes the same position, scale, axis and angle
 * into every helper, and update folds their current values into the result, so call update after
 * changing any helper. The pool fields are scratch objects reused by update instead of allocating
 * new ones.
 */
package com.sec.iux.lib.common.math;

import java.util.HashMap;
import java.util.Map;

public class MatrixAnimationHelperGroup {
	
	HashMap<Integer, MatrixAnimationHelper> mMatrixAnimationHelperArray;
	MATRIX mMatrixPool;
	MATRIX mMatResult;
	VECTOR3	mVec3Pool;
	
	public MatrixAnimationHelperGroup()
	{
		mMatrixAnimationHelperArray = new HashMap<Integer, MatrixAnimationHelper>();
		mMatrixPool = new MATRIX();
		mMatResult = new MATRIX();
		mVec3Pool = new VECTOR3();
	}	
	public MatrixAnimationHelperGroup reset(VECTOR3 vec3, float scale, VECTOR3 axis, float angle)
	{
		for(Map.Entry<Integer, MatrixAnimationHelper> entry: mMatrixAnimationHelperArray.entrySet())
		{
			@SuppressWarnings("unused")
			Integer key = entry.getKey();
			MatrixAnimationHelper value = entry.getValue();
			value.reset(vec3, scale, axis, angle);
		}
		mMatResult.Identify();
		
		return this;
	}
	public MatrixAnimationHelperGroup reset()
	{
		return this.reset(IUXMathUtils.VECTOR3_ZERO, 1.0f, IUXMathUtils.VECTOR3_Y, 0);
	}
    public MatrixAnimationHelperGroup addHelper(int helperAttribute, MatrixAnimationHelper helper)
	{
		// An existing helper under the same key is replaced, as with HashMap.put.
		mMatrixAnimationHelperArray.put(helperAttribute, helper);
		
		return this;
	}
    public MatrixAnimationHelper getHelperByKey(int helperAttribute)
	{
		return mMatrixAnimationHelperArray.get(helperAttribute);
	}
	public MatrixAnimationHelper removeHelper(int helperAttribute)
	{		
		return mMatrixAnimationHelperArray.remove(helperAttribute);		
	}	
	public MatrixAnimationHelperGroup update()
	{
		mMatResult.Identify();
		mVec3Pool.setValue(0, 0, 0);
		float scale = 1.0f;
		for(Map.Entry<Integer, MatrixAnimationHelper> entry: mMatrixAnimationHelperArray.entrySet())
		{
			@SuppressWarnings("unused")
			Integer key = entry.getKey();
			MatrixAnimationHelper value = entry.getValue();
			
			// Scales multiply and positions add: scales 2 and 0.5 with positions (1,0,0) and
			// (0,3,0) give scale 1 and offset (1,3,0).
			scale = scale * value.getScale();
			mVec3Pool.addition(value.getPosRef());
			mMatrixPool.RotationAxis(value.getAxisRef(), value.getAngle());
			// Rotations chain in HashMap iteration order, which is neither insertion nor key
			// order.
			mMatResult.Multiple(mMatrixPool);
		}		
		// The combined scale and summed offset are applied once, after all rotations.
		mMatrixPool.Scale(scale);
		mMatResult.Multiple(mMatrixPool);
		
		mMatrixPool.Translation(mVec3Pool);
		mMatResult.Multiple(mMatrixPool);
		return this;
	}
	public MATRIX getMatrixRef()
	{
		return mMatResult;
	}

	public MatrixAnimationHelperGroup clear()
	{
		mMatrixAnimationHelperArray.clear();
		return this;
	}
}
