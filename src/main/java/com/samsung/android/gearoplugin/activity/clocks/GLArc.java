package com.samsung.android.gearoplugin.activity.clocks;

import android.graphics.Point;
import android.opengl.GLES20;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A ring-shaped arc of a watch face preview (from an Arc element of the face's settings). It grows
 * clockwise from its start angle with the time: a full turn each minute, advanced in steps of its
 * interval (ms). Coordinates are pixels of the 360 x 360 face; the renderer places the arc's
 * centre and scales one unit to half the face (180 px).
 */
public class GLArc {
    private static final float FACE_HALF = 180f;
    private static final int SEGMENTS = 120;
    private static final long TURN_MILLIS = 60000L;

    private String mId;
    private float mStartAngle;
    private long mInterval = 1000L;
    private long mPrevMillis = -1;
    private final Point mCenter = new Point(180, 180);
    private final float[] mColor = {1f, 1f, 1f, 1f};
    private float mInnerRadius;
    private float mOuterRadius;
    private float mFixedSweep = -1f;
    private FloatBuffer mVertices;

    private boolean mHandlesSet;
    private int mProgramHandle;
    private int mPositionHandle;
    private int mColorHandle;
    private int mMVPMatrixHandle;

    public void setId(String id) {
        mId = id;
    }

    public void setStartAngle(String startAngle) {
        mStartAngle = parse(startAngle, 0f);
    }

    public void setInterval(String interval) {
        mInterval = (long) parse(interval, 1000f);
        if (mInterval <= 0) {
            mInterval = 1000L;
        }
    }

    public long getInterval() {
        return mInterval;
    }

    public long getPrevMillis() {
        return mPrevMillis;
    }

    public void setPrevMillis(long millis) {
        mPrevMillis = millis;
    }

    public void setCenterLocation(String x, String y) {
        mCenter.set((int) parse(x, 180f), (int) parse(y, 180f));
    }

    public Point getCenterLocation() {
        return mCenter;
    }

    /** Colour components 0 to 255. */
    public void setColor(String r, String g, String b, String a) {
        mColor[0] = parse(r, 255f) / 255f;
        mColor[1] = parse(g, 255f) / 255f;
        mColor[2] = parse(b, 255f) / 255f;
        mColor[3] = parse(a, 255f) / 255f;
    }

    /** Colour components 0.0 to 1.0 (r, g, b, a). */
    public void setColor(float[] rgba) {
        System.arraycopy(rgba, 0, mColor, 0, Math.min(rgba.length, mColor.length));
    }

    /**
     * The ring's geometry: its radius to the middle of the ring and its width, in pixels. With a
     * sweep angle the arc has that fixed length; without one (null) it follows the time.
     */
    public void makeVertex(String startAngle, String radius, String width, String sweepAngle) {
        mStartAngle = parse(startAngle, mStartAngle);
        float r = parse(radius, 0f);
        float w = parse(width, 1f);
        mInnerRadius = (r - w / 2f) / FACE_HALF;
        mOuterRadius = (r + w / 2f) / FACE_HALF;
        mFixedSweep = TextUtils.isEmpty(sweepAngle) ? -1f : parse(sweepAngle, -1f);
        mVertices = ByteBuffer.allocateDirect((SEGMENTS + 1) * 2 * 4 * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public boolean isHandlesSet() {
        return mHandlesSet;
    }

    public void setHandles(int programHandle, int positionHandle, int colorHandle, int mvpMatrixHandle) {
        mProgramHandle = programHandle;
        mPositionHandle = positionHandle;
        mColorHandle = colorHandle;
        mMVPMatrixHandle = mvpMatrixHandle;
        mHandlesSet = true;
    }

    /** Draws the arc as it stands at the stored time (getPrevMillis). */
    public void drawByMillis(float[] mvpMatrix) {
        if (mVertices == null || !mHandlesSet) {
            return;
        }
        float sweep = mFixedSweep >= 0 ? mFixedSweep
                : 360f * ((Math.max(0, mPrevMillis) % TURN_MILLIS) / (float) TURN_MILLIS);
        int steps = Math.max(1, Math.round(SEGMENTS * sweep / 360f));
        mVertices.clear();
        for (int i = 0; i <= steps; i++) {
            // 0 degrees is twelve o'clock; angles grow clockwise.
            double angle = Math.toRadians(90 - (mStartAngle + sweep * i / steps));
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            mVertices.put(mOuterRadius * cos).put(mOuterRadius * sin).put(0f).put(1f);
            mVertices.put(mInnerRadius * cos).put(mInnerRadius * sin).put(0f).put(1f);
        }
        mVertices.position(0);
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 4, GLES20.GL_FLOAT, false, 0, mVertices);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glUniform4fv(mColorHandle, 1, mColor, 0);
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, (steps + 1) * 2);
    }

    private static float parse(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return "GLArc{id=" + mId + ", start=" + mStartAngle + ", interval=" + mInterval + "}";
    }
}
