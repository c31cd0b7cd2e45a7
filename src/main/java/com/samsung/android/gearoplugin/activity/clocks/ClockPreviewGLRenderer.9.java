package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockHand;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ExtraHandImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders a clock face preview with GLES20. Much of its state is static, so every instance shares
 * the selected clock, the extra hand lists and the current hand bitmaps.
 */
public class ClockPreviewGLRenderer implements GLSurfaceView.Renderer {
    private static final String TAG;
    private static Context mContext = null;
    private static ArrayList<ExtraHandImage> mExtraHandImageList;
    private static final SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private static String mSelectedClock;
    private Base_Rect mClock;
    private int mCompl1Dday;
    private int mCompl2Dday;
    private static int mDateTexture;
    private int mDateBgTexture;
    private float mHeight;
    private float mWidth;
    private final float[] mViewMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    private int mProgramHandle;
    private int mPositionHandle;
    private int mColorHandle;
    private int mTextureHandle;
    private int mMVPMatrixHandle;

    private static int mClockBGTexture;

    private int mClockDialTexture;
    private int mSecTexture;
    private int mSecShadowTexture;
    private int mMinTexture;
    private int mMinShadowTexture;
    private int mMinBarTexture;
    private int mHourTexture;
    private int mHourShadowTexture;
    private int mHourBarTexture;

    private int mHand1BG;
    private int mCompl1BG;
    private int mCompl1Hand;
    private int mCompl1Icon;
    private int mCompl2BG;
    private int mCompl2Hand;
    private int mCompl2Icon;

    private int mShowDateTextImg1;
    private int mShowDateTextImg2;
    private int mShowDayTextImg;

    private static HashMap<String, Integer> mExtraHandImageTextureList;
    private int mSimpleColorTexture;

    private static String mTempImageID_hrhand, mTempImageID_minhand;

    private static Bitmap mImageID_hrhand, mImageID_minhand;
    private static Typeface mTF_SamsungOne_Hour, mTF_SamsungSans_Min;

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        WFLog.i(TAG, "onSurfaceCreated() - mSelectedClock : " + mSelectedClock);
        // Set the background frame color
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        // Position the eye behind the origin eyeZ.
        float eyeZ = 25.0f;

        // The eye sits at z = 25 looking at the origin with +Y up. This keeps quads at z = 0
        // inside the 1..100 near/far range set in onSurfaceChanged.
        Matrix.setLookAtM(mViewMatrix, 0, 0f, 0f, eyeZ, 0f, 0f, 0f, 0f, 1.0f, 0f);

        // The shader has to be built first. Base_Rect is constructed with the program and
        // attribute handles that this call fills in.
        createShader();

        mClock = new Base_Rect(mProgramHandle, mPositionHandle, mTextureHandle, mMVPMatrixHandle, mColorHandle);

        // Every texture starts from the same placeholder drawable so each handle is a valid GL
        // name before the real images are known.
        mClockBGTexture = createTexture(R.drawable.zzz_null);
        mClockDialTexture = createTexture(R.drawable.zzz_null);
        mSecTexture = createTexture(R.drawable.zzz_null);
        mSecShadowTexture = createTexture(R.drawable.zzz_null);
        mMinTexture = createTexture(R.drawable.zzz_null);
        mMinShadowTexture = createTexture(R.drawable.zzz_null);
        mMinBarTexture = createTexture(R.drawable.zzz_null);
        mHourTexture = createTexture(R.drawable.zzz_null);
        mHourShadowTexture = createTexture(R.drawable.zzz_null);
        mHourBarTexture = createTexture(R.drawable.zzz_null);
        mHand1BG = createTexture(R.drawable.zzz_null);
        mCompl1BG = createTexture(R.drawable.zzz_null);
        mCompl1Hand = createTexture(R.drawable.zzz_null);
        mCompl1Icon = createTexture(R.drawable.zzz_null);
        mCompl2BG = createTexture(R.drawable.zzz_null);
        mCompl2Hand = createTexture(R.drawable.zzz_null);
        mCompl2Icon = createTexture(R.drawable.zzz_null);
        mTF_SamsungOne_Hour = Typeface.createFromAsset(mContext.getAssets(), "fonts/SamsungOneNum-R_20150313.ttf");
        mTF_SamsungSans_Min = Typeface.createFromAsset(mContext.getAssets(), "fonts/SamsungSansNum-3T_20150313.ttf");
        // The date texture shows today's day of month with no leading zero, for example "7" rather
        // than "07", frozen at the moment the surface is created.
        mDateTexture = createScoreTexture(new SimpleDateFormat("d").format(new Date()));
        mDateBgTexture = createTexture(R.drawable.basic_clock_day_num_bg);

        mCompl1Dday = createDdayTexture("383");
        mCompl2Dday = createDdayTexture("386");

        mShowDateTextImg1 = createTexture(R.drawable.zzz_null);
        mShowDateTextImg2 = createTexture(R.drawable.zzz_null);
        mShowDayTextImg = createTexture(R.drawable.zzz_null);
        mSimpleColorTexture = createTexture(R.drawable.zzz_null);

        // Texture names from an earlier GL context are invalid after the surface is recreated, so
        // the map is cleared before being refilled.
        mExtraHandImageTextureList.clear();
        if (mExtraHandImageList != null) {
            createTexture(R.drawable.zzz_null);
            for (ExtraHandImage item : mExtraHandImageList) {
                // A duplicate id overwrites the earlier entry, so the earlier texture name is no
                // longer held in the map.
                mExtraHandImageTextureList.put(item.getId(), createTexture(R.drawable.zzz_null));
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        WFLog.i(TAG, "onSurfaceChanged() - mSelectedClock : " + mSelectedClock);

        mWidth = width;
        mHeight = height;
        // Adjust the viewport based on geometry changes,
        // such as screen rotation
        GLES20.glViewport(0, 0, width, height);

        // The orthographic projection is centred on the origin and measured in pixels. For a
        // 360x360 surface, x and y run from -180 to 180.
        Matrix.orthoM(mProjectionMatrix, 0, -mWidth / 2, mWidth / 2, -mHeight / 2, mHeight / 2, 1, 100);
    }


    /**
     * Returns hand names ordered by their configured 1-based position. It falls back to hour, min,
     * sec when no hand info exists.
     */
    public String[] getClockHandOrder() {

        String handName[] = {"hour", "min", "sec"}, clockHandOrder[] = {"hour", "min", "sec"};

        int index = -1;
        // The loop stops at the first hand with no order value. Slots not yet written keep their
        // default names, so a name can appear twice.
        for (int i = 0; i < 3; i++) {
            if (mSettingsClockPreviewInfo.getClockHandsInfo() == null) {
                return clockHandOrder;
            }
            String s = mSettingsClockPreviewInfo.getClockHandsInfo().getClockHandOrder(handName[i]);
            if (s != null && !s.isEmpty()) {
                // The configured order is 1-based. For example, "3" for "hour" puts hour at index
                // 2. A value of 0 or less is ignored, and text that is not a number throws
                // NumberFormatException.
                index = Integer.parseInt(s) - 1;
                if (index >= 0) {
                    clockHandOrder[index] = handName[i];

                }
            } else {
                break;
            }
        }

        return clockHandOrder;

    }

    /**
     * Swaps the hour and minute bitmaps between the normal and "_reverse" images depending on the
     * hand angles. A negative reverse angle turns this off for that hand.
     */
    private void clockHandReverseCheck(int hourHandVal, int minHandVal) {
        if (mSettingsClockPreviewInfo.getClockHandsInfo() == null) {
            return;
        }

        if (mSettingsClockPreviewInfo.getClockHandsInfo().getSelectedClockHand() == null) {
            return;
        }

        String mainTexture;
        ClockHand clockHand = mSettingsClockPreviewInfo.getClockHandsInfo().getSelectedClockHand();
        if (clockHand != null) {

            // Between the reverse angle and 180 degrees past it the normal texture is used, elsewhere the reversed one
            int hourReverse = clockHand.getHourReverse();
            // mTempImageID_hrhand must already hold an image id, because contains is called on it.
            if (hourReverse >= 0) {
                boolean isHourReversed = mTempImageID_hrhand.contains("_reverse");
                // Both bounds are exclusive. With hourReverse = 90, angles 91..269 use the normal
                // image, while 90 and 270 and beyond use the reversed one. Angles are not wrapped,
                // so reverse + 180 can go past 360.
                if (hourHandVal > hourReverse && hourHandVal < hourReverse + 180) {
                    // The bitmap is reloaded only when the state actually flips, which avoids
                    // decoding an image on every frame.
                    if (isHourReversed) {
                        WFLog.d(TAG, "getHourReverse updated : " + mTempImageID_hrhand);
                        mainTexture = clockHand.getHourTexture().getMainTexture();
                        mTempImageID_hrhand = mainTexture;
                        mImageID_hrhand = loadBitmap(mImageID_hrhand, mainTexture);
                    }
                } else if (!isHourReversed) {
                    WFLog.d(TAG, "getHourReverse updated : " + mTempImageID_hrhand);
                    mainTexture = ClockUtils.addPostFix(clockHand.getHourTexture().getMainTexture(), "_reverse");
                    mTempImageID_hrhand = mainTexture;
                    mImageID_hrhand = loadBitmap(mImageID_hrhand, mainTexture);
                }
            }

            int minReverse = clockHand.getMinReverse();
            if (minReverse >= 0) {
                // The same rule as for the hour hand applies. mTempImageID_minhand must not be
                // null.
                boolean isMinReversed = mTempImageID_minhand.contains("_reverse");
                if (minHandVal > minReverse && minHandVal < minReverse + 180) {
                    if (isMinReversed) {
                        mainTexture = clockHand.getMinTexture().getMainTexture();
                        mTempImageID_minhand = mainTexture;
                        mImageID_minhand = loadBitmap(mImageID_minhand, mainTexture);
                        WFLog.d(TAG, "getMinReverse updated : " + mTempImageID_minhand);
                    }
                } else if (!isMinReversed) {
                    mainTexture = ClockUtils.addPostFix(clockHand.getMinTexture().getMainTexture(), "_reverse");
                    mTempImageID_minhand = mainTexture;
                    mImageID_minhand = loadBitmap(mImageID_minhand, mainTexture);
                    WFLog.d(TAG, "getMinReverse updated : " + mTempImageID_minhand);
                }
            }
        }
    }

}
