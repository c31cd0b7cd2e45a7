/*
 * Draws one textured quad, with a colour uniform, using OpenGL ES 2.0 and a fixed interleaved
 * vertex buffer. The constructor fills the buffer once and keeps shader handles that must belong
 * to the given program. drawSquare binds that program, points the position and texture-coordinate
 * attributes into the same buffer at different offsets, sets the colour and matrix uniforms, binds
 * the texture on unit 0 and draws four vertices as a triangle strip. It must run on a thread with
 * a current GL context.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class Base_Rect {

    /**
     * Size of the position data in elements.
     */
    private static final int mPositionDataSize = 3;
    private static final int mPositionOffset = 0;
    private static final int mBytesPerFloat = 4;
    /**
     * Each vertex holds 3 position floats plus 2 texture-coordinate floats: (3 + 2) * 4 = 20
     * bytes.
     */
    private static final int mStrideBytes = (mPositionDataSize + 2) * mBytesPerFloat;
    /**
     * Counted in floats, not bytes: FloatBuffer.position(3) moves to the fourth float, 12 bytes
     * in.
     */
    private int mUVOffset = mPositionDataSize;
    private int mMVPMatrixHandle;
    private int mPositionHandle;
    private int mTextureHandle;
    private int mColorHandle;
    private int mProgramHandle;
    /**
     * Four vertices of 20 bytes make 80 bytes; glVertexAttribPointer with a client-side buffer
     * needs a direct buffer in native byte order.
     */
    private FloatBuffer mSquareDataBuffer = ByteBuffer.allocateDirect(mStrideBytes * 4 /*verts*/).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public Base_Rect(int programHandle, int positionHandle, int textureHandle, int MVPMatrixHandle, int colorHandle) {

        // Vertices run bottom-left, top-left, bottom-right, top-right, the order a triangle strip
        // needs to cover the square with two triangles. Texture v is 1 at the bottom and 0 at the
        // top, so image row 0 lands on the top edge; every z is 1.
        float[] verticesWithTexCoords = {

                -1.0f,
                -1.0f,
                1.0f,
                0.0f,
                1.0f,

                -1.0f,
                1.0f,
                1.0f,
                0.0f,
                0.0f,

                1.0f,
                -1.0f,
                1.0f,
                1.0f,
                1.0f,

                1.0f,
                1.0f,
                1.0f,
                1.0f,
                0.0f};

        ((Buffer) mSquareDataBuffer.put(verticesWithTexCoords)).position(mPositionOffset);

        mProgramHandle = programHandle;
        mPositionHandle = positionHandle;
        mTextureHandle = textureHandle;
        mMVPMatrixHandle = MVPMatrixHandle;
        mColorHandle = colorHandle;
    }

    public void drawSquare(float[] MVPMatrix, int textureDataHandle, float[] color) {

        GLES20.glUseProgram(mProgramHandle);

        ((Buffer) mSquareDataBuffer).position(mPositionOffset);
        // The client-side pointer starts at the buffer's current position, so the position is
        // reset here and moved to mUVOffset before the texture pointer is set.
        GLES20.glVertexAttribPointer(mPositionHandle, mPositionDataSize, GLES20.GL_FLOAT, false, mStrideBytes, mSquareDataBuffer);

        GLES20.glEnableVertexAttribArray(mPositionHandle);

        ((Buffer) mSquareDataBuffer).position(mUVOffset);
        GLES20.glVertexAttribPointer(mTextureHandle, 2, GLES20.GL_FLOAT, false, mStrideBytes, mSquareDataBuffer);

        GLES20.glEnableVertexAttribArray(mTextureHandle);

        // color must hold at least 4 floats, read as one vec4; MVPMatrix must hold 16, and
        // transpose must be false in ES 2.0.
        GLES20.glUniform4fv(mColorHandle, 1, color, 0);

        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, MVPMatrix, 0);

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureDataHandle);

        // Four strip vertices give two triangles; the program is then unbound, leaving program 0
        // current for later calls.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glUseProgram(0);
    }

}
