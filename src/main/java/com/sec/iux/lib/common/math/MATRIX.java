/*
 * Holds a 4x4 float matrix stored row by row in values[row][col] and builds, combines and exports
 * the transforms used for 3D and 2D drawing. The code uses row vectors: a point (x, y, z, 1) is
 * multiplied on the left, so translations sit in row 3 and the product this * mat applies this
 * first and mat second. Nearly every builder and operator writes into this object and returns it,
 * so calls can be chained, as in new MATRIX().Scale(2).Multiple(rot). Data leaves the class as
 * flat 16-float arrays, as a direct FloatBuffer, or as the 9 values of an android.graphics.Matrix,
 * and it comes in the same ways.
 */
package com.sec.iux.lib.common.math;

import android.graphics.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MATRIX{

  /**
   * Every method reads and writes this public array in place. getMatrix swaps in a new array, but
   * no other method does, so an outside holder of the array sees every change.
   */
  public float values[][] = new float[4][4];

	/**
	 * All sixteen entries start at Java's default of 0, so a new matrix is the zero matrix, not
	 * the identity. Call Identify() or a builder before multiplying.
	 */
	public MATRIX() {}
	
	/**
	 * Copies the entries, so the new matrix does not share its array with mat.
	 */
	public MATRIX(MATRIX mat) {
	  Copy(mat);
	}
	
  /**
   * isTrans picks how the flat 16-float array is read; see Copy(float[], boolean).
   */
  public MATRIX(float[] mat, boolean isTrans) {
    Copy(mat, isTrans);
  }
	
  /**
   * Puts a fresh array in values before copying. An outside holder of the old array keeps the old
   * numbers and stops seeing later changes to this matrix.
   */
  public MATRIX getMatrix(MATRIX mat) {
    this.values = new float[4][4];
    this.Copy(mat);
    return this;
  }
  
  public MATRIX getMatrix(float[] mat, boolean isTrans) {
    this.values = new float[4][4];
    this.Copy(mat, isTrans);
    return this;
  }
  
  /**
   * Copies element by element into the existing array, so this and mat never share storage.
   * Passing this itself leaves the matrix unchanged.
   */
  public MATRIX Copy(MATRIX mat) {
    for (int x = 0; x < 4; x++)
      for (int y = 0; y < 4; y++)
        this.values[x][y] = mat.values[x][y];
    return this;
  }
  
  /**
   * With isTrans false the array is read row by row (mat[4] becomes row 1, column 0). With isTrans
   * true it is read column by column, which transposes it: mat[1] lands in values[1][0]. The array
   * needs at least 16 entries, or an ArrayIndexOutOfBoundsException is thrown partway, after some
   * entries have already been overwritten.
   */
  public MATRIX Copy(float[] mat, boolean isTrans) {
    if (isTrans) {
      this.values[0][0] = mat[0];
      this.values[0][1] = mat[4];
      this.values[0][2] = mat[8];
      this.values[0][3] = mat[12];
      this.values[1][0] = mat[1];
      this.values[1][1] = mat[5];
      this.values[1][2] = mat[9];
      this.values[1][3] = mat[13];
      this.values[2][0] = mat[2];
      this.values[2][1] = mat[6];
      this.values[2][2] = mat[10];
      this.values[2][3] = mat[14];
      this.values[3][0] = mat[3];
      this.values[3][1] = mat[7];
      this.values[3][2] = mat[11];
      this.values[3][3] = mat[15];
    } else {
      this.values[0][0] = mat[0];
      this.values[0][1] = mat[1];
      this.values[0][2] = mat[2];
      this.values[0][3] = mat[3];
      this.values[1][0] = mat[4];
      this.values[1][1] = mat[5];
      this.values[1][2] = mat[6];
      this.values[1][3] = mat[7];
      this.values[2][0] = mat[8];
      this.values[2][1] = mat[9];
      this.values[2][2] = mat[10];
      this.values[2][3] = mat[11];
      this.values[3][0] = mat[12];
      this.values[3][1] = mat[13];
      this.values[3][2] = mat[14];
      this.values[3][3] = mat[15];
    }
    return this;
  }

  
  
	/**
	 * Replaces the whole matrix, so it does not add to an earlier transform. The offset sits in
	 * row 3 because of the row-vector layout: (2, 3, 4, 1) times Translation(10, 0, 0) gives (12,
	 * 3, 4, 1).
	 */
	public MATRIX Translation(float tx, float ty, float tz) {
    this.values[0][0] = 1;      this.values[0][1] = 0;      this.values[0][2] = 0;      this.values[0][3] = 0;
    this.values[1][0] = 0;      this.values[1][1] = 1;      this.values[1][2] = 0;      this.values[1][3] = 0;
    this.values[2][0] = 0;      this.values[2][1] = 0;      this.values[2][2] = 1;      this.values[2][3] = 0;
    this.values[3][0] = tx;     this.values[3][1] = ty;     this.values[3][2] = tz;     this.values[3][3] = 1;

    return this;
	}
	
	/**
	 * Adds mat entry by entry, including row 3 and column 3. Adding two transforms therefore gives
	 * 2 in values[3][3]; the result is not a combined transform.
	 */
	public MATRIX sum(MATRIX mat) {
	  this.values[0][0] += mat.values[0][0]; this.values[0][1] += mat.values[0][1]; this.values[0][2] += mat.values[0][2]; this.values[0][3] += mat.values[0][3];
    this.values[1][0] += mat.values[1][0]; this.values[1][1] += mat.values[1][1]; this.values[1][2] += mat.values[1][2]; this.values[1][3] += mat.values[1][3];
    this.values[2][0] += mat.values[2][0]; this.values[2][1] += mat.values[2][1]; this.values[2][2] += mat.values[2][2]; this.values[2][3] += mat.values[2][3];
    this.values[3][0] += mat.values[3][0]; this.values[3][1] += mat.values[3][1]; this.values[3][2] += mat.values[3][2]; this.values[3][3] += mat.values[3][3];
	  return this;
	}
	

  /**
   * Same matrix as Translation(tx, ty, tz), with the offset taken from the x, y and z of trans.
   */
  public MATRIX Translation(VECTOR3 trans) {
    this.values[0][0] = 1;          this.values[0][1] = 0;          this.values[0][2] = 0;          this.values[0][3] = 0;
    this.values[1][0] = 0;          this.values[1][1] = 1;          this.values[1][2] = 0;          this.values[1][3] = 0;
    this.values[2][0] = 0;          this.values[2][1] = 0;          this.values[2][2] = 1;          this.values[2][3] = 0;
    this.values[3][0] = trans.x;    this.values[3][1] = trans.y;    this.values[3][2] = trans.z;    this.values[3][3] = 1;

    return this;
  }
  


  /**
   * Builds a rotation about an arbitrary axis from the angle's sine and cosine. The result is a
   * pure rotation only when axis has unit length; any other length also scales and shears. The
   * angle goes straight to Math.sin and Math.cos, so it is in radians. As a check, axis (0,0,1)
   * gives the same entries as RotationZ with the same angle.
   */
  public MATRIX RotationAxis(VECTOR3 axis, float radius) {
    float sin_r   = (float) Math.sin(radius);
    float cos_r   = (float) Math.cos(radius);
    // Caches 1 - cos and the x and y axis components times it, because most off-diagonal terms
    // reuse them.
    float omcos_r = 1 - cos_r;
    float xombz   = axis.x * omcos_r;
    float yozb    = axis.y * omcos_r;
    
    this.values[0][0] = axis.x * axis.x * omcos_r + cos_r;   this.values[0][1] = xombz * axis.y + axis.z * sin_r;   this.values[0][2] = xombz * axis.z - axis.y * sin_r;   this.values[0][3] = 0;
    this.values[1][0] = xombz * axis.y  - axis.z * sin_r;   this.values[1][1] = axis.y * axis.y * omcos_r + cos_r;   this.values[1][2] = yozb * axis.z + axis.x * sin_r;   this.values[1][3] = 0;
    this.values[2][0] = xombz * axis.z  + axis.y * sin_r;   this.values[2][1] = yozb * axis.z - axis.x * sin_r;   this.values[2][2] = omcos_r * (axis.z * axis.z) + cos_r;   this.values[2][3] = 0;
    this.values[3][0] = 0;                                  this.values[3][1] = 0;                                this.values[3][2] = 0;                                  this.values[3][3] = 1;
    return this;
  }

  /**
   * The argument goes straight to Math.sin and Math.cos, so it is in radians. In row-vector form,
   * (0, 0, 1) rotated by pi/2 becomes (1, 0, 0): row 2 is (sin, 0, cos) = (1, 0, 0).
   */
  public MATRIX RotationY(float degree) {
    float sinD = (float) Math.sin(degree);
    float cosD = (float) Math.cos(degree);

    this.values[0][0] = cosD;   this.values[0][1] = 0;    this.values[0][2] = -sinD;    this.values[0][3] = 0;
    this.values[1][0] = 0;      this.values[1][1] = 1;    this.values[1][2] = 0;        this.values[1][3] = 0;
    this.values[2][0] = sinD;   this.values[2][1] = 0;    this.values[2][2] = cosD;     this.values[2][3] = 0;
    this.values[3][0] = 0;      this.values[3][1] = 0;    this.values[3][2] = 0;        this.values[3][3] = 1;
    return this;
  }

  /**
   * The argument is in radians, as Math.sin expects. For pi/2, the point (0, 1, 0) picks up row 1,
   * (0, cos, sin) = (0, 0, 1), so +y turns toward +z.
   */
  public MATRIX RotationX(float degree) {
    float sinD = (float) Math.sin(degree);
    float cosD = (float) Math.cos(degree);

    this.values[0][0] = 1;      this.values[0][1] = 0;      this.values[0][2] = 0;        this.values[0][3] = 0;
    this.values[1][0] = 0;      this.values[1][1] = cosD;   this.values[1][2] = sinD;     this.values[1][3] = 0;
    this.values[2][0] = 0;      this.values[2][1] = -sinD;   this.values[2][2] = cosD;     this.values[2][3] = 0;
    this.values[3][0] = 0;      this.values[3][1] = 0;      this.values[3][2] = 0;        this.values[3][3] = 1;
    return this;
  }

  /**
   * The argument is in radians. For pi/2, (1, 0, 0) picks up row 0, (cos, sin, 0) = (0, 1, 0), so
   * +x turns toward +y.
   */
  public MATRIX RotationZ(float degree) {
    float sinD = (float) Math.sin(degree);
    float cosD = (float) Math.cos(degree);

    this.values[0][0] = cosD;   this.values[0][1] = sinD;     this.values[0][2] = 0;    this.values[0][3] = 0;
    this.values[1][0] = -sinD;  this.values[1][1] = cosD;     this.values[1][2] = 0;    this.values[1][3] = 0;
    this.values[2][0] = 0;      this.values[2][1] = 0;        this.values[2][2] = 1;    this.values[2][3] = 0;
    this.values[3][0] = 0;      this.values[3][1] = 0;        this.values[3][2] = 0;    this.values[3][3] = 1;
    return this;
  }

  /**
   * Replaces the whole matrix with a per-axis scale. values[3][3] stays 1, so the w of a
   * transformed point is unchanged.
   */
  public MATRIX Scale(float x, float y, float z) {
    this.values[0][0] = x;      this.values[0][1] = 0;      this.values[0][2] = 0;      this.values[0][3] = 0;
    this.values[1][0] = 0;      this.values[1][1] = y;      this.values[1][2] = 0;      this.values[1][3] = 0;
    this.values[2][0] = 0;      this.values[2][1] = 0;      this.values[2][2] = z;      this.values[2][3] = 0;
    this.values[3][0] = 0;      this.values[3][1] = 0;      this.values[3][2] = 0;      this.values[3][3] = 1;
    return this;
  }

  /**
   * Uniform form of Scale(x, y, z). A scale of 0 collapses every point onto the origin.
   */
  public MATRIX Scale(float scale) {
    this.values[0][0] = scale;    this.values[0][1] = 0;        this.values[0][2] = 0;        this.values[0][3] = 0;
    this.values[1][0] = 0;        this.values[1][1] = scale;    this.values[1][2] = 0;        this.values[1][3] = 0;
    this.values[2][0] = 0;        this.values[2][1] = 0;        this.values[2][2] = scale;    this.values[2][3] = 0;
    this.values[3][0] = 0;        this.values[3][1] = 0;        this.values[3][2] = 0;        this.values[3][3] = 1;
    return this;
  }
  
  /**
   * Allocates a direct buffer of 4 bytes per float in the platform's native byte order, the layout
   * that native graphics calls read. The position goes back to 0 after put, so a reader starts at
   * the first float, not past the last one.
   */
  private FloatBuffer getPointer(float[] p) {
    ByteBuffer buf = null;
    buf = ByteBuffer.allocateDirect(p.length * 4);
    buf.order(ByteOrder.nativeOrder());
    FloatBuffer temp = buf.asFloatBuffer();
    temp.put(p);
    temp.position(0);
    return temp;
  }

  /**
   * Same as getPointer(p), except the capacity is len floats. If p has more than len floats, put
   * throws a BufferOverflowException. If it has fewer, the floats past p stay 0.
   */
  private FloatBuffer getPointer(float[] p, int len) {
    ByteBuffer buf = null;
    buf = ByteBuffer.allocateDirect(len * 4);
    buf.order(ByteOrder.nativeOrder());
    FloatBuffer temp = buf.asFloatBuffer();
    temp.put(p);
    temp.position(0);
    return temp;
  }
  
  /**
   * Flattens the matrix row by row, so getArray() fed back to Copy(array, false) gives the same
   * matrix. Each call returns a new array.
   */
  public float[] getArray() {
    float[] temp = new float[16];
    temp[0] = values[0][0]; temp[1] = values[0][1]; temp[2] = values[0][2]; temp[3] = values[0][3];
    temp[4] = values[1][0]; temp[5] = values[1][1]; temp[6] = values[1][2]; temp[7] = values[1][3];
    temp[8] = values[2][0]; temp[9] = values[2][1]; temp[10] = values[2][2]; temp[11] = values[2][3];
    temp[12] = values[3][0]; temp[13] = values[3][1]; temp[14] = values[3][2]; temp[15] = values[3][3];
    return temp;
  }

  /**
   * Flattens the matrix column by column, so temp[1] is values[1][0]. Since this is the transpose
   * of getArray(), the translation ends up in temp[3], temp[7] and temp[11].
   */
  public float[] getArray_T() {
  float[] temp = new float[16];
  temp[0] = values[0][0]; temp[1] = values[1][0]; temp[2] = values[2][0]; temp[3] = values[3][0];
  temp[4] = values[0][1]; temp[5] = values[1][1]; temp[6] = values[2][1]; temp[7] = values[3][1];
  temp[8] = values[0][2]; temp[9] = values[1][2]; temp[10] = values[2][2]; temp[11] = values[3][2];
  temp[12] = values[0][3]; temp[13] = values[1][3]; temp[14] = values[2][3]; temp[15] = values[3][3];
  return temp;
}

  /**
   * android.graphics.Matrix fills its 9 values row by row for column vectors: scaleX, skewX,
   * transX, skewY, scaleY, transY, then the three perspective terms. This method transposes that
   * 3x3 into the x, y and w rows and columns of this row-vector matrix, so transX (temp[2]) lands
   * in values[3][0]. The z row and column become identity, so z passes through unchanged.
   */
  public MATRIX setValueFromAndroidMat(Matrix mat) {
    float[] temp = new float[9];
    mat.getValues(temp);
    this.values[0][0] = temp[0];  this.values[0][1] = temp[3];  this.values[0][2] = 0.0f;  this.values[0][3] = temp[6];
    this.values[1][0] = temp[1];  this.values[1][1] = temp[4];  this.values[1][2] = 0.0f;  this.values[1][3] = temp[7];
    this.values[2][0] = 0.0f;     this.values[2][1] = 0.0f;     this.values[2][2] = 1.0f;  this.values[2][3] = 0.0f;
    this.values[3][0] = temp[2];  this.values[3][1] = temp[5];  this.values[3][2] = 0.0f;  this.values[3][3] = temp[8];
    return this;
  }

  /**
   * Inverse of setValueFromAndroidMat: it reads the x, y and w rows and columns back in Android's
   * order. A translation of 10 in values[3][0] comes out as temp[2], the transX slot. The z row
   * and column are dropped.
   */
  public float[] getArrayForAndroidMat() {
    float[] temp = new float[9];
    temp[0] = values[0][0]; temp[1] = values[1][0]; temp[2] = values[3][0];
    temp[3] = values[0][1]; temp[4] = values[1][1]; temp[5] = values[3][1];
    temp[6] = values[0][3]; temp[7] = values[1][3]; temp[8] = values[3][3];
    return temp;
  }

  /**
   * Reads the same nine entries as getArrayForAndroidMat but row by row, without the transpose. A
   * translation therefore lands in temp[6] and temp[7], the perspective slots of an Android
   * matrix.
   */
  public float[] getArrayForAndroidMatTransposed() {
    float[] temp = new float[9];
    temp[0] = values[0][0]; temp[1] = values[0][1]; temp[2] = values[0][3];
    temp[3] = values[1][0]; temp[4] = values[1][1]; temp[5] = values[1][3];
    temp[6] = values[3][0]; temp[7] = values[3][1]; temp[8] = values[3][3];
    return temp;
  }
  
	/**
	 * One identity instance shared through getIdentitedMatrix(). Every method that changes a
	 * matrix also changes this shared object, so a caller that needs its own identity should use
	 * getIdentity().
	 */
	static final MATRIX iMAT = new MATRIX(new float[]{ 1, 0, 0, 0
											    , 0, 1, 0, 0
											    , 0, 0, 1, 0
											    , 0, 0, 0, 1}, false);
	
  /**
   * Flattens row by row, in the same order as getArray(), and wraps the result in a new
   * native-order direct buffer on every call.
   */
  public FloatBuffer GetBuffer() {
    
    float mat[] = new float[16];
    mat[0] = values[0][0];  mat[1] = values[0][1];  mat[2] = values[0][2];  mat[3] = values[0][3];
    mat[4] = values[1][0];  mat[5] = values[1][1];  mat[6] = values[1][2];  mat[7] = values[1][3];
    mat[8] = values[2][0];  mat[9] = values[2][1];  mat[10] = values[2][2]; mat[11] = values[2][3];
    mat[12] = values[3][0]; mat[13] = values[3][1]; mat[14] = values[3][2]; mat[15] = values[3][3];
    
    return getPointer(mat);
  }
  

  /**
   * Resets the matrix to the identity in place and returns this for chaining.
   */
  public MATRIX Identify() {
    this.values[0][0] = 1;      this.values[0][1] = 0;      this.values[0][2] = 0;      this.values[0][3] = 0;
    this.values[1][0] = 0;      this.values[1][1] = 1;      this.values[1][2] = 0;      this.values[1][3] = 0;
    this.values[2][0] = 0;      this.values[2][1] = 0;      this.values[2][2] = 1;      this.values[2][3] = 0;
    this.values[3][0] = 0;      this.values[3][1] = 0;      this.values[3][2] = 0;      this.values[3][3] = 1;
    return this;
	}

  /**
   * Returns the shared static instance, not a copy.
   */
  public static MATRIX getIdentitedMatrix() {
		return iMAT;
	}
	
  /**
   * Returns a new identity matrix each time, so the caller can change it freely.
   */
  public static MATRIX getIdentity() {
    MATRIX temp = new MATRIX();
    temp.Identify();
    return temp;
  }
	
	/**
	 * Computes this = this * mat. With row vectors, the result applies this first and then mat.
	 * The products go into the local binding array and are copied back only at the end. Each entry
	 * still needs the old values of its row, and writing early would corrupt them; binding also
	 * keeps the result right when mat is this.
	 */
	public MATRIX Multiple(MATRIX mat) {
		float binding[][] = new float[4][4];
		
    binding[0][0] = (this.values[0][0] * mat.values[0][0]) + (this.values[0][1] * mat.values[1][0]) + (this.values[0][2] * mat.values[2][0]) + (this.values[0][3] * mat.values[3][0]);
    binding[0][1] = (this.values[0][0] * mat.values[0][1]) + (this.values[0][1] * mat.values[1][1]) + (this.values[0][2] * mat.values[2][1]) + (this.values[0][3] * mat.values[3][1]);
    binding[0][2] = (this.values[0][0] * mat.values[0][2]) + (this.values[0][1] * mat.values[1][2]) + (this.values[0][2] * mat.values[2][2]) + (this.values[0][3] * mat.values[3][2]);
    binding[0][3] = (this.values[0][0] * mat.values[0][3]) + (this.values[0][1] * mat.values[1][3]) + (this.values[0][2] * mat.values[2][3]) + (this.values[0][3] * mat.values[3][3]);

    binding[1][0] = (this.values[1][0] * mat.values[0][0]) + (this.values[1][1] * mat.values[1][0]) + (this.values[1][2] * mat.values[2][0]) + (this.values[1][3] * mat.values[3][0]);
    binding[1][1] = (this.values[1][0] * mat.values[0][1]) + (this.values[1][1] * mat.values[1][1]) + (this.values[1][2] * mat.values[2][1]) + (this.values[1][3] * mat.values[3][1]);
    binding[1][2] = (this.values[1][0] * mat.values[0][2]) + (this.values[1][1] * mat.values[1][2]) + (this.values[1][2] * mat.values[2][2]) + (this.values[1][3] * mat.values[3][2]);
    binding[1][3] = (this.values[1][0] * mat.values[0][3]) + (this.values[1][1] * mat.values[1][3]) + (this.values[1][2] * mat.values[2][3]) + (this.values[1][3] * mat.values[3][3]);

    binding[2][0] = (this.values[2][0] * mat.values[0][0]) + (this.values[2][1] * mat.values[1][0]) + (this.values[2][2] * mat.values[2][0]) + (this.values[2][3] * mat.values[3][0]);
    binding[2][1] = (this.values[2][0] * mat.values[0][1]) + (this.values[2][1] * mat.values[1][1]) + (this.values[2][2] * mat.values[2][1]) + (this.values[2][3] * mat.values[3][1]);
    binding[2][2] = (this.values[2][0] * mat.values[0][2]) + (this.values[2][1] * mat.values[1][2]) + (this.values[2][2] * mat.values[2][2]) + (this.values[2][3] * mat.values[3][2]);
    binding[2][3] = (this.values[2][0] * mat.values[0][3]) + (this.values[2][1] * mat.values[1][3]) + (this.values[2][2] * mat.values[2][3]) + (this.values[2][3] * mat.values[3][3]);

    binding[3][0] = (this.values[3][0] * mat.values[0][0]) + (this.values[3][1] * mat.values[1][0]) + (this.values[3][2] * mat.values[2][0]) + (this.values[3][3] * mat.values[3][0]);
    binding[3][1] = (this.values[3][0] * mat.values[0][1]) + (this.values[3][1] * mat.values[1][1]) + (this.values[3][2] * mat.values[2][1]) + (this.values[3][3] * mat.values[3][1]);
    binding[3][2] = (this.values[3][0] * mat.values[0][2]) + (this.values[3][1] * mat.values[1][2]) + (this.values[3][2] * mat.values[2][2]) + (this.values[3][3] * mat.values[3][2]);
    binding[3][3] = (this.values[3][0] * mat.values[0][3]) + (this.values[3][1] * mat.values[1][3]) + (this.values[3][2] * mat.values[2][3]) + (this.values[3][3] * mat.values[3][3]);
    
		
		this.values[0][0] = binding[0][0];	this.values[0][1] = binding[0][1];	this.values[0][2] = binding[0][2];	this.values[0][3] = binding[0][3];
		this.values[1][0] = binding[1][0];	this.values[1][1] = binding[1][1];	this.values[1][2] = binding[1][2];	this.values[1][3] = binding[1][3];
		this.values[2][0] = binding[2][0];	this.values[2][1] = binding[2][1];	this.values[2][2] = binding[2][2];	this.values[2][3] = binding[2][3];
		this.values[3][0] = binding[3][0];	this.values[3][1] = binding[3][1];	this.values[3][2] = binding[3][2];	this.values[3][3] = binding[3][3];
		
		return this;
	}
	
  /**
   * Computes this = left * this, so left is applied before the current transform. Like Multiple,
   * it fills a temporary array first, because each entry reads old entries of this that would
   * otherwise already be overwritten.
   */
  public MATRIX PreMultiple(MATRIX left) {
		float binding[] = new float[16];
		
    binding[0] = (left.values[0][0] * this.values[0][0]) + (left.values[0][1] * this.values[1][0]) + (left.values[0][2] * this.values[2][0]) + (left.values[0][3] * this.values[3][0]);
    binding[1] = (left.values[0][0] * this.values[0][1]) + (left.values[0][1] * this.values[1][1]) + (left.values[0][2] * this.values[2][1]) + (left.values[0][3] * this.values[3][1]);
    binding[2] = (left.values[0][0] * this.values[0][2]) + (left.values[0][1] * this.values[1][2]) + (left.values[0][2] * this.values[2][2]) + (left.values[0][3] * this.values[3][2]);
    binding[3] = (left.values[0][0] * this.values[0][3]) + (left.values[0][1] * this.values[1][3]) + (left.values[0][2] * this.values[2][3]) + (left.values[0][3] * this.values[3][3]);

    binding[4] = (left.values[1][0] * this.values[0][0]) + (left.values[1][1] * this.values[1][0]) + (left.values[1][2] * this.values[2][0]) + (left.values[1][3] * this.values[3][0]);
    binding[5] = (left.values[1][0] * this.values[0][1]) + (left.values[1][1] * this.values[1][1]) + (left.values[1][2] * this.values[2][1]) + (left.values[1][3] * this.values[3][1]);
    binding[6] = (left.values[1][0] * this.values[0][2]) + (left.values[1][1] * this.values[1][2]) + (left.values[1][2] * this.values[2][2]) + (left.values[1][3] * this.values[3][2]);
    binding[7] = (left.values[1][0] * this.values[0][3]) + (left.values[1][1] * this.values[1][3]) + (left.values[1][2] * this.values[2][3]) + (left.values[1][3] * this.values[3][3]);

    binding[8] = (left.values[2][0] * this.values[0][0]) + (left.values[2][1] * this.values[1][0]) + (left.values[2][2] * this.values[2][0]) + (left.values[2][3] * this.values[3][0]);
    binding[9] = (left.values[2][0] * this.values[0][1]) + (left.values[2][1] * this.values[1][1]) + (left.values[2][2] * this.values[2][1]) + (left.values[2][3] * this.values[3][1]);
    binding[10] = (left.values[2][0] * this.values[0][2]) + (left.values[2][1] * this.values[1][2]) + (left.values[2][2] * this.values[2][2]) + (left.values[2][3] * this.values[3][2]);
    binding[11] = (left.values[2][0] * this.values[0][3]) + (left.values[2][1] * this.values[1][3]) + (left.values[2][2] * this.values[2][3]) + (left.values[2][3] * this.values[3][3]);

    binding[12] = (left.values[3][0] * this.values[0][0]) + (left.values[3][1] * this.values[1][0]) + (left.values[3][2] * this.values[2][0]) + (left.values[3][3] * this.values[3][0]);
    binding[13] = (left.values[3][0] * this.values[0][1]) + (left.values[3][1] * this.values[1][1]) + (left.values[3][2] * this.values[2][1]) + (left.values[3][3] * this.values[3][1]);
    binding[14] = (left.values[3][0] * this.values[0][2]) + (left.values[3][1] * this.values[1][2]) + (left.values[3][2] * this.values[2][2]) + (left.values[3][3] * this.values[3][2]);
    binding[15] = (left.values[3][0] * this.values[0][3]) + (left.values[3][1] * this.values[1][3]) + (left.values[3][2] * this.values[2][3]) + (left.values[3][3] * this.values[3][3]);
		
    this.values[0][0] = binding[0];	this.values[0][1] = binding[1];	this.values[0][2] = binding[2];	this.values[0][3] = binding[3];
    this.values[1][0] = binding[4];	this.values[1][1] = binding[5];	this.values[1][2] = binding[6];	this.values[1][3] = binding[7];
    this.values[2][0] = binding[8];	this.values[2][1] = binding[9];	this.values[2][2] = binding[10];	this.values[2][3] = binding[11];
    this.values[3][0] = binding[12];	this.values[3][1] = binding[13];	this.values[3][2] = binding[14];	this.values[3][3] = binding[15];
		
		return this;
	}

	/**
	 * Scales all 16 entries, including values[3][3]. Applied to a transform, this also scales w,
	 * so after the perspective divide a uniform factor cancels out.
	 */
	public MATRIX Multiple(float scale) {
    this.values[0][0] *= scale; this.values[0][1] *= scale; this.values[0][2] *= scale; this.values[0][3] *= scale;
    this.values[1][0] *= scale; this.values[1][1] *= scale; this.values[1][2] *= scale; this.values[1][3] *= scale;
    this.values[2][0] *= scale; this.values[2][1] *= scale; this.values[2][2] *= scale; this.values[2][3] *= scale;
    this.values[3][0] *= scale; this.values[3][1] *= scale; this.values[3][2] *= scale; this.values[3][3] *= scale;
		return this;
	}

  /**
   * Maps normalized device coordinates to pixels. x goes to x * w/2 + w/2, so with width 800, x =
   * -1 gives 0 and x = 1 gives 800. y is negated, so with height 600, y = 1 gives row 0 and y = -1
   * gives 600. z goes to z * (far - near) + near, which maps 0..1 onto near..far.
   */
  public MATRIX ViewPort(float width, float height, float near, float far) {
    float scale = 0.5f;
    this.values[0][0] = width * scale;    this.values[0][1] = 0;              this.values[0][2] = 0;        this.values[0][3] = 0;
    this.values[1][0] = 0;                this.values[1][1] = -height * scale; this.values[1][2] = 0;        this.values[1][3] = 0;
    this.values[2][0] = 0;                this.values[2][1] = 0;              this.values[2][2] = far - near;    this.values[2][3] = 0;
    this.values[3][0] = width * scale;        this.values[3][1] = height * scale;   this.values[3][2] = near;    this.values[3][3] = 1;
    return this;
  }
  
  /**
   * Remaps z with z' = (z - near) / range while x and y pass through. With near 1 and far 11, z =
   * 1 gives 0, z = 6 gives 0.5 and z = 11 gives 1. If near equals far, range is 0 and the z terms
   * become infinite or NaN.
   */
  public MATRIX Cliping(float near, float far) {
    float range = far - near;
    this.values[0][0] = 1;      this.values[0][1] = 0;     this.values[0][2] = 0;          this.values[0][3] = 0;
    this.values[1][0] = 0;      this.values[1][1] = 1;     this.values[1][2] = 0;          this.values[1][3] = 0;
    this.values[2][0] = 0;      this.values[2][1] = 0;     this.values[2][2] = 1 / range;  this.values[2][3] = 0;
    this.values[3][0] = 0;      this.values[3][1] = 0;     this.values[3][2] = -near / range;   this.values[3][3] = 1;
    return this;
  }

  /**
   * Left-handed perspective projection. values[2][3] = 1 and values[3][3] = 0 copy the view-space
   * z into w for the perspective divide. After dividing by w, z = near gives 0 and z = far gives
   * 1. Here aspect divides the x scale: fovY = pi/2 gives cotan 1, and aspect 2 gives 0.5 for x
   * and 1 for y.
   */
  public MATRIX PerspectiveFovLH(float fovY, float aspect, float zNearPlane, float zFarPlane) {
    float cotan = 1.0f / (float) Math.tan(fovY * 0.5f);
    float range = zFarPlane - zNearPlane;
    float fr = zFarPlane;
    float nr = zNearPlane;
    this.values[0][0] = cotan / aspect; this.values[0][1] = 0;   this.values[0][2] = 0;               this.values[0][3] = 0;
    this.values[1][0] = 0;              this.values[1][1] =cotan; this.values[1][2] = 0;               this.values[1][3] = 0;
    this.values[2][0] = 0;              this.values[2][1] = 0;    this.values[2][2] = fr / range;      this.values[2][3] = 1;
    this.values[3][0] = 0;              this.values[3][1] = 0;    this.values[3][2] = -(nr * fr)/range; this.values[3][3] = 0;
    return this;
  }

  // Perspective projection with reversed depth: the near plane maps to 1, the far plane to 0
  public MATRIX PerspectiveFovLH_InversedDepth(float fovY, float aspect, float nearPlane, float farPlane) {

    // Unlike PerspectiveFovLH, here aspect divides the y scale and x keeps the full cotan. Check
    // of the depth terms: at z = near, (-near*near + far*near) / range / near = 1; at z = far, the
    // numerator is 0. w again receives view-space z through values[2][3] = 1.
    float cotan = 1.0f / (float) Math.tan(fovY * 0.5f);
    float range = farPlane - nearPlane;
    this.values[0][0] = cotan;      this.values[0][1] = 0;     this.values[0][2] = 0;          this.values[0][3] = 0;
    this.values[1][0] = 0;                   this.values[1][1] = cotan / aspect; this.values[1][2] = 0;          this.values[1][3] = 0;
    this.values[2][0] = 0;                   this.values[2][1] = 0;     this.values[2][2] = -nearPlane / range;          this.values[2][3] = 1;
    this.values[3][0] = 0;                   this.values[3][1] = 0;     this.values[3][2] = (farPlane * nearPlane) / range; this.values[3][3] = 0;
    return this;
  }
  
  
  /**
   * Inverts a transform made only of a rotation and a translation. It transposes the upper 3x3,
   * and the new translation row is -t times that transpose, where t is the old row 3. Column 3 is
   * left as it was, so it must already be (0, 0, 0, 1). The copy is needed because the in-place
   * transpose overwrites entries that the later lines still read. With any scale or shear in the
   * 3x3, the result is not the inverse.
   */
  public MATRIX homogeneousCoordinatesInverse() {
    MATRIX mat = new MATRIX().Copy( this );
    this.values[0][0] = mat.values[0][0]; this.values[0][1]= mat.values[1][0]; this.values[0][2] = mat.values[2][0];
    this.values[1][0] = mat.values[0][1]; this.values[1][1]= mat.values[1][1]; this.values[1][2] = mat.values[2][1];
    this.values[2][0] = mat.values[0][2]; this.values[2][1]= mat.values[1][2]; this.values[2][2] = mat.values[2][2];

    // Component j of the new translation is minus the dot product of old row j with t. For a pure
    // translation by (5, 0, 0), this gives (-5, 0, 0).
    this.values[3][0] = -( mat.values[0][0] * mat.values[3][0] ) - ( mat.values[0][1] * mat.values[3][1] )-( mat.values[0][2]*mat.values[3][2] );
    this.values[3][1] = -( mat.values[1][0] * mat.values[3][0] ) - ( mat.values[1][1] * mat.values[3][1] )-( mat.values[1][2]*mat.values[3][2] );
    this.values[3][2] = -( mat.values[2][0] * mat.values[3][0] ) - ( mat.values[2][1] * mat.values[3][1] )-( mat.values[2][2]*mat.values[3][2] );
    return this;
  }
  
  /**
   * Swaps rows and columns in place, reading from a snapshot. Without the copy, an entry swapped
   * first would be read back already changed.
   */
  public MATRIX Transpose() {
    MATRIX mat = new MATRIX().Copy( this );
    this.values[0][0] = mat.values[0][0]; this.values[0][1]= mat.values[1][0]; this.values[0][2] = mat.values[2][0]; this.values[0][3] = mat.values[3][0];
    this.values[1][0] = mat.values[0][1]; this.values[1][1]= mat.values[1][1]; this.values[1][2] = mat.values[2][1]; this.values[1][3] = mat.values[3][1];
    this.values[2][0] = mat.values[0][2]; this.values[2][1]= mat.values[1][2]; this.values[2][2] = mat.values[2][2]; this.values[2][3] = mat.values[3][2];
    this.values[3][0] = mat.values[0][3]; this.values[3][1]= mat.values[1][3]; this.values[3][2] = mat.values[2][3]; this.values[3][3] = mat.values[3][3];
    return this;
  }

  /**
   * Builds a left-handed view matrix. The forward axis runs from eye toward to and is normalized;
   * the side and up axes come from cross products with up. The three axes fill the columns of the
   * upper 3x3, so a world point's row vector is projected onto each axis. If eye equals to, or up
   * is parallel to the forward axis, the vectors degenerate to zero length.
   */
  public MATRIX MatrixLookAtLH(VECTOR3 eye, VECTOR3 to, VECTOR3 up) {
    VECTOR3 zaxis = VEC3_Calc.sub(to, eye);
    zaxis.Normalize();
    VECTOR3 xaxis = VEC3_Calc.cross( up, zaxis);
    VECTOR3 yaxis = VEC3_Calc.cross( zaxis, xaxis);
    this.values[0][0] = xaxis.x; this.values[0][1] = yaxis.x; this.values[0][2] = zaxis.x; this.values[0][3] = 0;
    this.values[1][0] = xaxis.y; this.values[1][1] = yaxis.y; this.values[1][2] = zaxis.y; this.values[1][3] = 0;
    this.values[2][0] = xaxis.z; this.values[2][1] = yaxis.z; this.values[2][2] = zaxis.z; this.values[2][3] = 0;
    // Row 3 holds the negated dot product of each axis with eye. Multiplying eye as (x, y, z, 1)
    // then cancels each component, so the eye lands at the view-space origin.
    this.values[3][0] = -VEC3_Calc.dot(xaxis, eye);
    this.values[3][1] = -VEC3_Calc.dot(yaxis, eye); 
    this.values[3][2] = -VEC3_Calc.dot(zaxis, eye);
    this.values[3][3] = 1;
    
    return this;
  }
  
  /**
   * Writes the title and then one line per row, four values each, to the Android log at info level
   * under the given tag.
   */
  public void printLog(String _tag, String title) {
    String temp = title + "\n";
    temp += values[0][0] + " " + values[0][1] + " "  + values[0][2] + " " + values[0][3] + " \n";
    temp += values[1][0] + " " + values[1][1] + " "  + values[1][2] + " " + values[1][3] + " \n";
    temp += values[2][0] + " " + values[2][1] + " "  + values[2][2] + " " + values[2][3] + " \n";
    temp += values[3][0] + " " + values[3][1] + " "  + values[3][2] + " " + values[3][3] + " \n";
    Log.i(_tag, temp);
  }

  /**
   * Mirrors y across the horizontal line y = constant while x and z pass through: y' = -y + 2 *
   * constant. With constant 3, y = 1 becomes 5 and y = 3 stays 3.
   */
  public MATRIX reflex(float constant) {
    this.values[0][0] = 1;      this.values[0][1] = 0;    this.values[0][2] = 0;    this.values[0][3] = 0;
    this.values[1][0] = 0;      this.values[1][1] = -1;    this.values[1][2] = 0;    this.values[1][3] = 0;
    this.values[2][0] = 0;      this.values[2][1] = 0;    this.values[2][2] = 1;    this.values[2][3] = 0;
    this.values[3][0] = 0;      this.values[3][1] = 2 * constant;    this.values[3][2] = 0;    this.values[3][3] = 1;
    return this;
  }
}
