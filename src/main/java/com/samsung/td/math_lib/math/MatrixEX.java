/*
 * Adds a helper to android.opengl.Matrix that copies a float array into a direct, native-order
 * FloatBuffer.
 */
package com.samsung.td.math_lib.math;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MatrixEX extends Matrix {

	public static FloatBuffer getPointer(float[] src) {
		// Four bytes per float, e.g. a 16-element matrix needs 64 bytes.
		final int MAT4_SIZE_IN_BYTE = 4*src.length;
		ByteBuffer bb = ByteBuffer.allocateDirect(MAT4_SIZE_IN_BYTE);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer mat = bb.asFloatBuffer();
		mat.put(src);
		// Rewinds so readers start at the first element instead of past the copied data.
		mat.position(0);
		return mat;
	}

}
