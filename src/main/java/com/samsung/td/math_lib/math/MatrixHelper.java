/*
 * Holds a position, scale vector, rotation axis and angle and rebuilds a world MATRIX from them on
 * request. reset sets all four and rebuilds. setAxis changes only the axis, so updateWorldMat must
 * be called before the matrix reflects it. The getXxxRef methods return the live internal objects,
 * so writes through them change this helper's state without rebuilding the matrix.
 */
package com.samsung.td.math_lib.math;

import com.sec.iux.lib.common.math.VECTOR3;
import com.sec.iux.lib.common.math.MATRIX;

public class MatrixHelper {

	// / Pos 애니메이션
	VECTOR3 mPos;
	// / Scale 애니메이션
	VECTOR3 mScale;
	// / Angle 애니메이션
	VECTOR3 mAngleAxis;
	float mAngle;

	MATRIX mMatWorld;

	/**
	 * Scratch vector for subclasses; its contents are overwritten by each user.
	 */
	VECTOR3 mVec3Pool;

	public MatrixHelper() {
		init();
		reset();
	}

	public MatrixHelper(VECTOR3 pos, float scale, VECTOR3 axis, float angle) {
		init();
		reset(pos, scale, axis, angle);
	}

	void init() {
		mVec3Pool = new VECTOR3();
		mPos = new VECTOR3();
		mScale = new VECTOR3();
		mAngleAxis = new VECTOR3();

		mMatWorld = new MATRIX();
	}

	public MatrixHelper reset(){
		return reset(MathUtils.VECTOR3_ZERO,1,MathUtils.VECTOR3_Y,0);
	}
	
	public MatrixHelper reset(VECTOR3 pos, VECTOR3 scale, VECTOR3 axis, float angle) {
		mPos.copy(pos);
		mScale.setValue(scale);
		mAngleAxis.copy(axis);
		mAngle = angle;
		updateWorldMat();
		return this;
	}
	
	public MatrixHelper reset(VECTOR3 pos, float scale, VECTOR3 axis, float angle){
		// A uniform scale s becomes the vector (s,s,s).
		reset(pos,new VECTOR3(scale,scale,scale),axis,angle);
		return this;
	}
	
	public MatrixHelper setAxis(VECTOR3 axis){
		mAngleAxis.copy(axis);
		return this;
	}

	public MatrixHelper updateWorldMat() {
		MATRIX matBuff = new MATRIX();
		// Combines scale, then rotation about mAngleAxis by mAngle, then translation by mPos, in
		// that multiply order.
		mMatWorld.Scale(mScale.x, mScale.y, mScale.z);
		matBuff.RotationAxis(mAngleAxis, mAngle);
		mMatWorld.Multiple(matBuff);
		matBuff.Translation(mPos);
		mMatWorld.Multiple(matBuff);
		return this;
	}

	public VECTOR3 getAxisRef() {
		return mAngleAxis;
	}

	public VECTOR3 getScaleRef() {
		return mScale;
	}

	public VECTOR3 getPosRef() {
		return mPos;
	}

	public float getAngle() {
		return mAngle;
	}

	public MATRIX getMatWorldRef() {
		return mMatWorld;
	}
}
