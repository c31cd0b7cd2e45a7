package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.DisplayMetrics;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ExtraHandImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.HashMap;
import javax.microedition.khronos.opengles.GL10;

public class ClockPreviewGLRenderer implements GLSurfaceView.Renderer {
    private static final String TAG;
    private static String FILE_NAME;
    private Base_Rect mClock;
    private static Context mContext;
    private static float[] colorTimeHand;
    private final float[] mMVPMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    private float mGLwidth = 0.0f;
    private float mGLheight = 0.0f;
    private float[] mModelMatrix = new float[16];
    private int mProgramHandle;
    private float mWidth;
    private float mHeight;
    private float max_radius = 285.0f;
    private static HashMap<String, Integer> mExtraHandImageTextureList;
    private static Bitmap mImageID_daytxt;
    private static Bitmap mImageID_dday1;
    private static Bitmap mImageID_dday2;
    private static int[] coordComp1_dday_txt;
    private static int[] coordComp2_dday_txt;
    private static HashMap<String, Bitmap> mImageID_extraHandImageList;
    private static int[] coordDateBtn_txt;
    private int mColorHandle;
    private int mCompl1Dday;
    private int mCompl2Dday;
    private static int mDateTexture;
    private static Typeface mTF_SamsungOne_Hour;
    private static Typeface mTF_SamsungSans_Min;
    private static String mSelectedClock;
    private int mMVPMatrixHandle;
    private int mPositionHandle;
    private int mTextureHandle;

    //----Extra HAND----------------------------------------------------------------------------------------------

    private void drawExtraClockHandImage(float handRotation, ExtraHandImage extraHand) {

        // Subtracting 90 degrees moves zero to twelve o'clock, so a rotation of 0 places the hand
        // straight up and positive angles turn clockwise in the y-down pixel space.
        double angle = (handRotation - 90) * Math.PI / 180;
        // Positions are in a 360x360 pixel space centred at (180,180); a radius of 100 at rotation
        // 90 gives x = 280, y = 180.
        float AXIS_CONVERTED_X = 180.0f + ((float) ((extraHand.getRadius() * Math.cos(angle))));
        float AXIS_CONVERTED_Y = 180.0f + ((float) ((extraHand.getRadius() * Math.sin(angle))));

        String id = extraHand.getId();
        // A hand with a null id, or with no decoded bitmap, is skipped before any texture is
        // created for it.
        if (id == null || !mImageID_extraHandImageList.containsKey(id)) {
            return;
        }

        Integer textureId;
        // One texture name per id is created on first use and reused on later frames; its
        // placeholder content is replaced by the hand bitmap every frame.
        if (!mExtraHandImageTextureList.containsKey(id)) {
            textureId = createTexture(R.drawable.zzz_null);
            mExtraHandImageTextureList.put(id, textureId);
            WFLog.i(TAG, "created New Texture for ExtraHand_SEC - id : " + id + " / fileName : " + extraHand.getFileName());
        } else {
            textureId = mExtraHandImageTextureList.get(id);
        }
        Bitmap mImage = mImageID_extraHandImageList.get(id);
        if (textureId == null || mImage == null) {
            return;
        }

        float[] coordinate = new float[2];
        coordinate[0] = AXIS_CONVERTED_X;
        coordinate[1] = AXIS_CONVERTED_Y;

        // Half the bitmap size scaled from the 360-pixel face to GL units, because the unit quad
        // is scaled by half-extents; with max_radius 285 a 60-pixel-wide image gives
        // 285*2*60/360/2 = 47.5.
        mGLwidth = max_radius * 2 * mImage.getWidth() / 360f / 2;
        mGLheight = max_radius * 2 * mImage.getHeight() / 360f / 2;

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // Recentres the pixel position on (180,180), flips y so up is positive, and scales by
        // max_radius/180; the pixel point (280,180) maps to (158.3, 0).
        organizeMatrix((coordinate[0] - 180) * max_radius / 180, (180f - coordinate[1]) * max_radius / 180, mGLwidth, mGLheight, false, 0);
        // The upload must follow the bind, because texImage2D writes to whichever texture is
        // currently bound.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mImage, 0);
        mClock.drawSquare(mMVPMatrix, textureId, colorTimeHand);
    }

    //----Set Projection Matrix for all image----------------------------------------------------------

    private void organizeMatrix(float x, float y, float width, float height, boolean isRotation, float rotationDeg) {
        // The order is translate, then rotate, then scale, so the quad is scaled first, rotated
        // about its own centre, and then moved to (x, y). Reordering these calls would rotate
        // around the face centre instead.
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, x, y, 1.0f);
        if (isRotation) {
            // The axis is -z, so a positive rotationDeg turns clockwise on screen, matching clock
            // hands.
            Matrix.rotateM(mModelMatrix, 0, rotationDeg, 0, 0, -1.0f);
        }
        Matrix.scaleM(mModelMatrix, 0, width, height, 1.0f);
        // Computes MVP = projection * view * model; multiplyMM is called with mMVPMatrix as both
        // result and right operand.
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
    }

    /**
     * Converts a point on the 360-pixel face into GL units. It also sets mGLwidth and mGLheight as
     * half-extents as a side effect, and callers read those fields right after.
     */
    private float[] calculatePXtoGL(int x, int y, int width, int height, boolean isCenter) {
        float[] coordinate = new float[2];

        if (isCenter) {
            if (x < 180) {
                // The three branches for each axis cover every int value, so both coordinates are
                // always set. Pixel y grows downward, so y < 180 maps to positive GL y.
                coordinate[0] = -(180 - x) * max_radius * 2 / 360f;
            }
            if (x > 180) {
                coordinate[0] = (x - 180) * max_radius * 2 / 360f;
            }
            if (x == 180) {
                coordinate[0] = 0;
            }
            if (y < 180) {
                coordinate[1] = ((180 - y) * max_radius * 2 / 360f);
            }
            if (y > 180) {
                coordinate[1] = -(y - 180) * max_radius * 2 / 360f;
            }
            if (y == 180) {
                coordinate[1] = 0;
            }
        } else {
            // Uses a fixed 192 scale instead of max_radius, so non-centred results do not follow
            // the display density.
            coordinate[0] = x * 192 / 360f;
            coordinate[1] = y * 192 / 360f;
        }

        mGLwidth = max_radius * 2 * width / 360f / 2;
        mGLheight = max_radius * 2 * height / 360f / 2;

        return coordinate;
    }

    //--	Make image file from texture --------------------------------------------------------------------------
    private boolean captureClockPreview(GL10 unused) throws OutOfMemoryError {
        WFLog.i(TAG, "captureClockPreview()");
        // Reads a 5-pixel inset on every side, so the capture is (mWidth-10) x (mHeight-10)
        // starting at (5,5). A surface 10 pixels wide or smaller gives a zero or negative size.
        int w = (int) mWidth - 10;
        int h = (int) mHeight - 10;
        FileOutputStream ostream = null;

        WFLog.d(TAG, "width x height :" + w + " x " + h);

        // w*h ints are allocated in one array, and large surfaces can raise OutOfMemoryError,
        // which this method declares.
        int bitmapBuffer[] = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        unused.glReadPixels(5, 5, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);

        // swaps the red and blue channels of the read pixels
        Paint clearPaint = new Paint();
        // GL returns bytes in RGBA order, but the int array is read as ARGB. The matrix swaps the
        // red and blue rows so the colours come out right after the bitmap conversion.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{0,0,1,0,0, 0,1,0,0,0, 1,0,0,0,0, 0,0,0,1,0 });
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        clearPaint.setColorFilter(colorFilter);

        Bitmap src1 = Bitmap.createBitmap(bitmapBuffer, w, h, Bitmap.Config.RGB_565);
        Bitmap dest = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(src1, 0, 0, clearPaint);

        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // glReadPixels returns rows bottom-up, so the image is flipped vertically before it is
        // cropped.
        matrix.preScale(1, -1);

        Bitmap bm1 = Bitmap.createBitmap(dest, 0, 0, dest.getWidth(), dest.getHeight(), matrix, true);
        Bitmap bm2 = getCircularCroppedBitmap(bm1);

        // Names that contain this package string are treated as full paths and written directly.
        // Other names are resolved under the device folder from ClockUtils.
        if (!FILE_NAME.contains("com.samsung.android.gearrplugin")) {
            File file = new File(ClockUtils.getGMDeviceFolderFullPath(mContext) + FILE_NAME);
            try {
                boolean res = file.createNewFile();
                if (res) {
                    WFLog.d(TAG, "candidate file created successfully");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // The second argument true restricts read and write access to the owner. A failure is
            // only logged, and saving still goes ahead.
            boolean setReadable = file.setReadable(true, true);
            boolean setWritable = file.setWritable(true, true);
            if (!setReadable || !setWritable) {
                WFLog.e(TAG, "permission denied - setReadable : " + setReadable + " / setWritable : " + setWritable);
            }

            try {
                WFLog.d(TAG, "saving bitmap to file " + file);
                ostream = new FileOutputStream(file);
                bm2.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();

            } catch (IOException ex) {
                WFLog.e(TAG, "exception saving file");
                ex.printStackTrace();
                return false;
            } finally {
                // This runs on every exit, including the false return, so the log text does not
                // prove success. Recycling bm2 here means it is unusable after this method.
                WFLog.e(TAG, "saving image return true");
                if (bm2 != null)
                {
                    bm2.recycle();
                    bm2 = null;
                }
                if (ostream != null) {
                    try {
                        ostream.close();
                        ostream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                WFLog.d(TAG, "saving bitmap to file " + FILE_NAME);
                ostream = new FileOutputStream(FILE_NAME);
                bm2.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();
            } catch (IOException ex) {
                WFLog.e(TAG, "exception saving file");
                ex.printStackTrace();
                return false;
            } finally {
                WFLog.e(TAG, "saving image return true");
                if (bm2 != null)
                {
                    bm2.recycle();
                    bm2 = null;
                }
                if (ostream != null) {
                    try {
                        ostream.close();
                        ostream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return true;
    }

    private int createDdayTexture(String str) {
        // The digits are drawn into a 200x100 bitmap at baseline 77. One- or two-character strings
        // are shifted right to roughly centre them, and longer strings start at x = 0.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint mTextPaint = new Paint();
        mTextPaint.setTypeface(mTF_SamsungSans_Min);
        mTextPaint.setTextSize(60);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setARGB(0xff, 0xff, 0, 0);
        float valY = 77;
        float valX = 0;

        if (str.length() == 1) {
            valX = 34;
        } else if (str.length() == 2) {
            valX = 18;
        }

        canvas.drawText(str, valX, valY, mTextPaint);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        int textureID = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);

        // Nearest filtering keeps the small red glyphs sharp, while other textures here use linear
        // filtering.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        // The bitmap can be recycled right after the upload because GL keeps its own copy of the
        // pixels.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();

        return textureID;
    }

    private int createScoreTexture(String str) {
        WFLog.i(TAG, "createScoreTexture - str : " + str + " / mSelectedClock : " + mSelectedClock);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint mTextPaint = new Paint();
        mTextPaint.setTypeface(mTF_SamsungOne_Hour);
        mTextPaint.setTextSize(90);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setARGB(0xff, 0xff, 0xff, 0xff);
        float valY = 77;
        float valX = -3;

        // Only single-character strings are re-offset, with a per-face x shift chosen by substring
        // match on mSelectedClock. Multi-character strings stay at -3. mSelectedClock must be
        // non-null here.
        if (str.length() == 1) {
            if (mSelectedClock.contains("luxury_black")) {
                valX = 25;
            }else if (mSelectedClock.contains("luxury_blue")) {
                valX = 21;
            }else {
                valX = 18;
            }
        }

        canvas.drawText(str, valX, valY, mTextPaint);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        int textureID = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();

        return textureID;
    }

    //----bitmap texture creation---------------------------------------------------------------
    private int createTexture(int ImageID) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int textureID = 0;
        Bitmap bitmap;

        textureID = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        // Decodes the raw resource once per texture. If decoding returns null, the later upload
        // and recycle calls receive null.
        InputStream is = mContext.getResources().openRawResource(ImageID);
        try {
            bitmap = BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
                is = null;
            } catch (IOException e) {
                // Ignore.
            }
        }

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        WFLog.i(TAG, "createTexture() - ImageID : " + ImageID + " / texture : " + textureID);
        return textureID;
    }

    private void bindBmpTexture(int textureID, Bitmap bmp, String imageName, int x, int y, boolean isRotation, float rotation) {
        WFLog.d(TAG, "imageID = " + imageName);
        // Date and dday names draw their own static bitmaps and textures at fixed coordinates,
        // ignoring textureID, bmp, x and y. Their coordinate arrays must hold at least four ints.
        if(imageName != null && imageName.contains("::date_txt")) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mDateTexture);
            float[] coordinate = calculatePXtoGL(coordDateBtn_txt[0],coordDateBtn_txt[1],coordDateBtn_txt[2],coordDateBtn_txt[3], true);
            organizeMatrix(coordinate[0], coordinate[1], mGLwidth, mGLheight, false, 0);

            if (mImageID_daytxt != null) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mImageID_daytxt, 0);
            }
        }else if(imageName != null && imageName.contains("::dday_txt")) {
            // A name containing both "1" and "2" draws both complications, in that order.
            if(imageName.contains("1")) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mCompl1Dday);
                float[] coordinate = calculatePXtoGL(coordComp1_dday_txt[0],coordComp1_dday_txt[1],coordComp1_dday_txt[2],coordComp1_dday_txt[3], true);
                organizeMatrix(coordinate[0], coordinate[1], mGLwidth, mGLheight, false, 0);
                if (mImageID_dday1 != null) {
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mImageID_dday1, 0);
                }
            }

            if(imageName.contains("2")) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mCompl2Dday);
                float[] coordinate = calculatePXtoGL(coordComp2_dday_txt[0],coordComp2_dday_txt[1],coordComp2_dday_txt[2],coordComp2_dday_txt[3], true);
                organizeMatrix(coordinate[0], coordinate[1], mGLwidth, mGLheight, false, 0);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mImageID_dday2, 0);
            }
        }else if (bmp != null) {
            // The generic path requires a non-null bmp; x and y are the image centre in 360-pixel
            // face space.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
            float[] coordinate = calculatePXtoGL(x,y,bmp.getWidth(),bmp.getHeight(), true);
            organizeMatrix(coordinate[0], coordinate[1], mGLwidth, mGLheight, isRotation, rotation);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
        }
    }

    private void createShader() {
        // Attribute locations 0 and 1 are bound before linking, so position and texcoord always
        // resolve to those indices.
        String Vextex_ShaderCode = "uniform mat4 u_MVPMatrix;\n" +
                "attribute vec2 a_TexCoord;\n" +
                "attribute vec4 a_Position;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main()\n" +
                "{" +
                "gl_Position=u_MVPMatrix*a_Position;\n" +
                "v_TexCoord=a_TexCoord;\n" +
                "}";

        int Vertex_Shader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        if (Vertex_Shader == 0) {
            throw new RuntimeException("Error creating Vertex Shader");
        }

        GLES20.glShaderSource(Vertex_Shader, Vextex_ShaderCode);

        GLES20.glCompileShader(Vertex_Shader);

        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(Vertex_Shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

        // A failed compile sets the handle to 0, and attaching shader 0 later makes the link fail,
        // which leads to the exception below.
        if (compileStatus[0] == 0) {

            GLES20.glDeleteShader(Vertex_Shader);
            Vertex_Shader = 0;
        }


        String Fragment_ShaderCode = "precision highp float;\n"
                + "varying vec2 v_TexCoord;\n"
                + "uniform sampler2D sImage;\n"
                + "uniform vec4 vColor;"
                + "void main()\n"
                + "{\n"
                + "gl_FragColor=texture2D(sImage,v_TexCoord.xy)*vColor;\n"
                + "}";
        int Fragment_Shader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);

        if (Fragment_Shader == 0) {
            throw new RuntimeException("Error creating Fragment Shader");
        }

        GLES20.glShaderSource(Fragment_Shader, Fragment_ShaderCode);

        GLES20.glCompileShader(Fragment_Shader);

        final int[] fragmentCompileStatus = new int[1];
        GLES20.glGetShaderiv(Fragment_Shader, GLES20.GL_COMPILE_STATUS, fragmentCompileStatus, 0);

        if (fragmentCompileStatus[0] == 0) {

            GLES20.glDeleteShader(Fragment_Shader);

            Fragment_Shader = 0;
        }

        mProgramHandle = GLES20.glCreateProgram();

        // If glCreateProgram returns 0, nothing is thrown and the handle lookups below run against
        // program 0.
        if (mProgramHandle != 0) {
            GLES20.glAttachShader(mProgramHandle, Vertex_Shader);

            GLES20.glAttachShader(mProgramHandle, Fragment_Shader);

            GLES20.glBindAttribLocation(mProgramHandle, 0, "a_Position");
            GLES20.glBindAttribLocation(mProgramHandle, 1, "a_TexCoord");

            GLES20.glLinkProgram(mProgramHandle);

            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(mProgramHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);

            if (linkStatus[0] == 0) {

                GLES20.glDeleteProgram(mProgramHandle);
                mProgramHandle = 0;
            }

            if (mProgramHandle == 0) {
                throw new RuntimeException("Error Linking Shaders");
            }
        }

        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
        mTextureHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoord");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
        mColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "vColor");
        checkGlError("Error in shders");
    }

    private void calculateGLbyResolution() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Integer arithmetic truncates at each step before the float store; for densityDpi 480
        // this gives 480*540/480/2 - 2 = 268, and for 320 it gives 320*540/480/2 - 2 = 178.
        max_radius = metrics.densityDpi * 540 / 480 / 2 - 2;
        WFLog.i(TAG, "calculateGLbyResolution() - densityDpi : " + metrics.densityDpi + " / max_radius : " + max_radius);
    }
}
