/*
 * Combines the poses of several keyed MatrixAnimationHelper instances into one matrix. update
 * multiplies the rotations of all helpers together, multiplies their scales component-wise and
 * sums their positions. It then appends one scale and one translation built from those totals.
 * getMatrixRef returns the live result, so update must run after the helpers change. Helpers are
 * visited in HashMap order, which is unspecified, so the rotation product depends on that order
 * when rotations do not commute.
 */
package com.samsung.td.math_lib.math;

import com.sec.iux.lib.common.math.VECTOR3;
import com.sec.iux.lib.common.math.MATRIX;

import java.util.HashMap;
import java.util.Map;

public class MatrixAnimationHelperGroup{
	HashMap<Integer, MatrixAnimationHelper> mMatrixAnimationHelperArray;
	MATRIX mMatrixPool;
	MATRIX mMatResult;
	VECTOR3 mVec3Pool;
	VECTOR3 mVec3Pool2;
	
	public MatrixAnimationHelperGroup() {
		mMatrixAnimationHelperArray = new HashMap<Integer, MatrixAnimationHelper>();
		mMatrixPool = new MATRIX();
		mMatResult = new MATRIX();
		mVec3Pool = new VECTOR3();
		mVec3Pool2 = new VECTOR3();
	}
	
	public MatrixAnimationHelperGroup reset(VECTOR3 pos, float scale, VECTOR3 axis, float angle){
		MatrixAnimationHelper mathHelper;
		for(Map.Entry<Integer, MatrixAnimationHelper> elem : mMatrixAnimationHelperArray.entrySet()){
			mathHelper = elem.getValue();
			mathHelper.reset(pos, scale, axis, angle);
		}
		// Resets the result too, so getMatrixRef gives identity until the next update.
		mMatResult.Identify();
		return this;
	}

	public MatrixAnimationHelperGroup reset(){
		return reset(MathUtils.VECTOR3_ZERO,1,MathUtils.VECTOR3_Y,0);
	}
	
	public MatrixAnimationHelperGroup addHelper(int key, MatrixAnimationHelper helper){
		// An existing key is replaced, not duplicated.
		mMatrixAnimationHelperArray.put(key, helper);
		return this;
	}
	
	public MatrixAnimationHelper getHelperByKey(int key){
		return mMatrixAnimationHelperArray.get(key);
	}
	
	public MatrixAnimationHelper removeHelper(int key){
		return mMatrixAnimationHelperArray.remove(key);
	}
	
	public MatrixAnimationHelperGroup update(){
		// Scale starts at 1 and position at 0 so an empty group yields an identity result.
		mVec3Pool2.setValue(1, 1,1);
		mMatResult.Identify();
		mVec3Pool.setValue(0,0,0);
		for(Map.Entry<Integer, MatrixAnimationHelper> elem : mMatrixAnimationHelperArray.entrySet()){
			Integer key = elem.getKey();
			MatrixAnimationHelper value = elem.getValue();
			mVec3Pool2.multiple(value.getScaleRef());
			mVec3Pool.addition(value.getPosRef());
			mMatrixPool.RotationAxis(value.getAxisRef(), value.getAngle());
			mMatResult.Multiple(mMatrixPool);
		}
		// Scale and translation are appended once after all rotations, not per helper.
		mMatrixPool.Scale(mVec3Pool2.x, mVec3Pool2.y, mVec3Pool2.z);
		mMatResult.Multiple(mMatrixPool);
		mMatrixPool.Translation(mVec3Pool);
		mMatResult.Multiple(mMatrixPool);
		return this;
	}
	
	public MATRIX getMatrixRef(){
		return mMatResult;
	}
	
	public MatrixAnimationHelperGroup clear(){
		mMatrixAnimationHelperArray.clear();
		return this;
	}
}
