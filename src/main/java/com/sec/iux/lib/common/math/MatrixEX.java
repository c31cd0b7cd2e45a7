package com.sec.iux.lib.common.math;

import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MatrixEX extends Matrix{
    //! The get pointer.
    /*!
     Return FloatBuffer for matrix.
     \~korean
     \param        float*        float 타입 매트릭스 배열.
     \return float 타입 Buffer.
     */
    static public FloatBuffer getPointer(float[] value) {
            // Each float takes 4 bytes, so 16 values need 64 bytes.
            ByteBuffer vbb = ByteBuffer.allocateDirect(value.length * 4);
            // Native byte order so the buffer can be handed straight to OpenGL.
            vbb.order(ByteOrder.nativeOrder());
            FloatBuffer buffer = vbb.asFloatBuffer();
            buffer.put(value);
            ((Buffer) buffer).position(0);
            return buffer;

    }
}
