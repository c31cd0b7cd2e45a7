package com.samsung.android.gearoplugin.activity.clocks;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockHand;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ExtraHandImage;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ImageInfo;
import java.util.ArrayList;
import java.util.Calendar;
import javax.microedition.khronos.opengles.GL10;

public class ClockPreviewGLRenderer implements GLSurfaceView.Renderer {
    private static ArrayList<ExtraHandImage> mExtraHandImageList;
    private static Bitmap mImageID_daytxt, mImageID_daynum, mImageID_moduleline;
    private static Bitmap mImageID_dday1, mImageID_dday2;
    private static Bitmap mImageID_secshadow, mImageID_secbar, mImageID_sechand, mImageID_minshadow, mImageID_minbar, mImageID_minhand, mImageID_hrshadow, mImageID_hrbar, mImageID_hrhand;
    private static Bitmap mImageID_Dial, mImageID_BG, mImageID_innerBG, mImageID_outerBG, mImageID_outerBG1;
    private static Bitmap mImageID_extraBG1, mImageID_extraHandBG1, mImageID_extraBG2, mImageID_extraicon1, mImageID_extraicon2, mImageID_extrahand1, mImageID_extrahand2, mImageID_extrahand1_min, mImageID_extrahand2_min;
    private static Bitmap mImageID_extraBG3, mImageID_extraicon3, mImageID_extrahand3, mImageID_extrahand3_min;
    private static Bitmap mImageID_extraBG4, mImageID_extraicon4, mImageID_extrahand4, mImageID_extrahand4_min;
    private static Bitmap mImageID_showDayText, mImageID_showDateText1, mImageID_showDateText2;

    private static String mTempImageID_daytxt, mTempImageID_daynum, mTempImageID_moduleline;
    private static String mTempImageID_dday1, mTempImageID_dday2;
    private static String mTempImageID_secshadow, mTempImageID_secbar, mTempImageID_sechand, mTempImageID_minshadow, mTempImageID_minbar, mTempImageID_minhand, mTempImageID_hrshadow, mTempImageID_hrbar, mTempImageID_hrhand;
    private static String mTempImageID_Dial, mTempImageID_BG, mTempImageID_innerBG, mTempImageID_outerBG, mTempImageID_outerBG1;
    private static String mTempImageID_extraBG1, mTempImageID_extraHandBG1, mTempImageID_extraBG2, mTempImageID_extraicon1, mTempImageID_extraicon2, mTempImageID_extrahand1, mTempImageID_extrahand2, mTempImageID_extrahand1_min, mTempImageID_extrahand2_min;
    private static String mTempImageID_extraBG3, mTempImageID_extraicon3, mTempImageID_extrahand3, mTempImageID_extrahand3_min;
    private static String mTempImageID_extraBG4, mTempImageID_extraicon4, mTempImageID_extrahand4, mTempImageID_extrahand4_min;
    private static String mTempImageID_showDayText, mTempImageID_showDateText1, mTempImageID_showDateText2;

    private static int mClockBGTexture, mDateTexture;

    private static final float[] mColorWhite;

    private static final SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    public static boolean DayDateButton;

    private static int coordDateBtn_bg[];
    private static int coordDateBtn_txt[];
    private static int coordDateBtn_txt_img1[];
    private static int coordDateBtn_txt_img2[];
    private static int coordDateBtn_txt_img3[];
    private static int coordHand1_bg[];
    private static int coordComp1_bg[];
    private static int coordComp1_icon[];
    private static int coordComp1hand[];
    private static int coordComp1hand_min[];
    private static int coordComp1_dday_txt[];
    private static int coordComp2_bg[];
    private static int coordComp2_icon[];
    private static int coordComp2_hand[];
    private static int coordComp2hand_min[];
    private static int coordComp2_dday_txt[];
    private static int[] coordHr;
    private static int[] coordMin;
    private static int[] coordSec;
    private static int coordComp3_bg[];
    private static int coordComp3_icon[];
    private static int coordComp3_hand[];
    private static int coordComp3hand_min[];
    private static int coordComp4_bg[];
    private static int coordComp4_icon[];

    private static final String TAG;

    @Override
    public void onDrawFrame(GL10 gl) {

        // Date bitmaps are refreshed before drawing only for the faces that show a date image
        // here.
        if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury") && mLuxuryType.contains("luxury_blue")) {
            refreshLoadBitmapDate_LuxBlue();
        } else if (mSelectedClock.contains("com.samsung.watch-face-editor-special")
                && decideWhichBG_Special()) {
            refreshLoadBitmapDate_Special();
        } else if (mSelectedClock.contains("com.samsung.watch-face-editor-simple-b")) {
            decideWhichBG_Analog2(true);
        }

        String hand;
        Calendar calendar = Calendar.getInstance();

        long milliseconds = System.currentTimeMillis();
        // Clearing first leaves the date fields at their epoch defaults, so testMilliseconds below
        // holds only the fixed time of day in the default time zone and repeats identically on
        // every frame.
        calendar.clear();

        boolean isScreenCaptureMode = (mScreenCaptureState != captureState.NONE);

        float sec, min, hr;
        // The preview always shows a fixed time instead of the current one: 10:10:40 on WC1 and
        // 10:08:32 otherwise, so every capture of a face looks the same.
        if (mIsWC1) {
            sec = 40.0F;
            min = 10.0F;
            hr = 10.0F;
        } else {
            sec = 32.0F;
            min = 8.0F;
            hr = 10.0F;
        }

        calendar.set(Calendar.HOUR_OF_DAY, (int)hr);
        calendar.set(Calendar.MINUTE, (int)min);
        calendar.set(Calendar.SECOND, (int)sec);
        calendar.set(Calendar.MILLISECOND, (int)0.0F);
        long testMilliseconds = calendar.getTimeInMillis();

        float angleHr;
        float angleMin;
        float angleSec;
        float sec_in_min;

        calendar.clear();

        // With the fixed preview time the hour angle is 300 degrees for ten o'clock plus half a
        // degree per minute, so 10:10 gives 305 and 10:08 gives 304.
        angleHr = 300.0F + (min / 2.0F);

        if(mSettingsClockPreviewInfo.getClockHandsInfo() != null){
            ImageInfo clockHandInfo = mSettingsClockPreviewInfo.getClockHandsInfo().getClockHandInfoList("hour", (int)hr);
            if(clockHandInfo != null){
                coordHr[0] = clockHandInfo.mLeft;
                coordHr[1] = clockHandInfo.mTop;
                // A per-hour hand image from the hands info is already drawn at its angle, so it
                // is placed at its own left and top and not rotated further.
                angleHr = 0.0F;
            }
        }

        if(mSettingsClockPreviewInfo.getClockHandsInfo() != null){
            ImageInfo clockHandInfo = mSettingsClockPreviewInfo.getClockHandsInfo().getClockHandInfoList("sec", 1);
            if(clockHandInfo != null){
                coordSec[0] =  clockHandInfo.mLeft;
                coordSec[1] =  clockHandInfo.mTop;
            }
        }

        // The minute angle is 6 degrees per minute plus 0.1 degree per second, so 10:40 gives 60 +
        // 4 = 64 and 8:32 gives 48 + 3.2 = 51.2.
        angleMin = (min % 60) * 6.0F;
        sec_in_min = sec % 60;
        angleMin += sec_in_min * 0.1F;
        // Called with the whole-degree angles; the fractions are dropped by the int casts.
        clockHandReverseCheck((int) angleHr, (int) angleMin);

        if(mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury")
                || mSelectedClock.contains("com.samsung.watch-face-editor-special")) {
            // The second angle is 6 degrees per whole second plus a fraction from decideMilli, so
            // 40 seconds contributes 240 and 32 seconds contributes 192 before that fraction is
            // added.
            angleSec = (decideMilli(0,true) / 5 * 6) + (sec_in_min * 6.0F);
        } else {
            int _interval_gl=0;

            if(mSettingsClockPreviewInfo.getClockHandsInfo() != null) {
                _interval_gl = mSettingsClockPreviewInfo.getClockHandsInfo().getInterval();
            }

            // A positive interval from the hands info selects the stepped sweep; zero, or no hands
            // info, falls back to the divide-by-50 form below.
            if (_interval_gl > 0) {
                angleSec = (decideMilli(0,_interval_gl) / 5 * 6) + (sec_in_min * 6.0F);
            } else {
                angleSec = (decideMilli(0,false) / 50 * 6) + (sec_in_min * 6.0F);
            }
        }
        /** Enable alpha blending */
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Every layer below is drawn over the previous one, so blending must be on before the
        // background and stay on until all hands are drawn.
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source colour is added at full weight and the destination is scaled by one minus source
        // alpha, which matches textures whose colour is premultiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        /** Background */
        bindBmpTexture(mClockBGTexture, mImageID_BG, mTempImageID_BG, 180, 180, false, 0);
        // The background goes first; everything after is layered on top in painter's order.
        mClock.drawSquare(mMVPMatrix, mClockBGTexture, colorBGdial);

        {
            /** Clock dials*/
            if(mSelectedClock.contains("com.samsung.watch-face-editor-neo")){
                bindBmpTexture(mClockDialTexture, mImageID_innerBG, mTempImageID_innerBG, 180, 180, false, 0);
                mClock.drawSquare(mMVPMatrix, mClockDialTexture, colorTimeHand);
                bindBmpTexture(mClockDialTexture, mImageID_outerBG, mTempImageID_outerBG, 180, 180, false, 0);
                mClock.drawSquare(mMVPMatrix, mClockDialTexture, colorTimeHand);
                bindBmpTexture(mClockDialTexture, mImageID_outerBG1, mTempImageID_outerBG1, 180, 180, false, 0);
                mClock.drawSquare(mMVPMatrix, mClockDialTexture, colorTimeHand);
            }
            else if(mSelectedClock.equals("com.samsung.w-watch-world")){
                bindBmpTexture(mClockDialTexture, mImageID_Dial, mTempImageID_Dial, 180, 180, false, 0);
                mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
            }
            else if(mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury") && mComplicationName.equals("analog_luxury_dynamic")){
                if(mLuxuryType.contains("luxury_white")) {
                    displayLuxWhiteDynamic(sec,0);
                } else if(mLuxuryType.contains("luxury_black")) {
                    displayLuxBlackDynamic(sec,0);
                }
            }

            // Draw arc
            ArrayList<GLArc> arclist;
            ClockHand clockhand = mSettingsClockPreviewInfo.getClockHandsInfo().getSelectedClockHand();
            if(null != clockhand)
            {
                arclist = clockhand.getArcList();
                if(null != arclist && arclist.size() > 0){
                    int count = arclist.size();
                    int x = 1;
                    int y = 1;
                    // A single opaque white pixel is uploaded as the texture for each arc, so the
                    // arc's own colour handle decides what is seen.
                    Bitmap arcTemp = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_4444);
                    arcTemp.eraseColor(Color.argb(255, 255, 255, 255));
                    for (int i = 0; i < count; i++) {
                        GLArc arc = arclist.get(i);
                        if(!arc.isHandlesSet())
                        {
                            // Shader handles are attached once, the first time an arc is met, and
                            // reused on later frames.
                            arc.setHandles(mProgramHandle, mPositionHandle, mColorHandle, mMVPMatrixHandle);
                        }
                        // The stored time advances on the first draw, once the arc's interval has
                        // passed, or on every frame in capture mode; because testMilliseconds
                        // never changes between frames, only the first and capture cases move it
                        // here.
                        if(arc.getPrevMillis() == -1 || (testMilliseconds - arc.getPrevMillis() >= arc.getInterval()) || isScreenCaptureMode) {
                            arc.setPrevMillis(testMilliseconds);
                        }
                        // The arc centre is given in pixels of a 360 by 360 layout and converted
                        // to GL coordinates before the matrix is set.
                        float pt[] = calculatePXtoGL(arc.getCenterLocation().x,  arc.getCenterLocation().y, 360, 360, true);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mSimpleColorTexture);
                        organizeMatrix(pt[0], pt[1], mGLwidth, mGLheight, false, 0);
                        // The upload must follow the bind and matrix set-up so the pixel lands in
                        // mSimpleColorTexture before the arc is drawn.
                        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, arcTemp, 0);
                        arc.drawByMillis(mMVPMatrix);
                    }
                }
            }

            // Index 0 is drawn first and so ends up lowest; both loops below read only the first
            // three entries.
            String clockHandOrder[] = getClockHandOrder(); //bottom to top
             /** Second hand drawn before the complications */
             if (mSelectedClock.equals("com.samsung.watchface-solis-u5")) {

                // For this face the second hand is drawn here, under the complications; the main
                // hand loop skips "sec" for the same face so it is not drawn twice.
                for(int z = 0; z < 3; z++) {
                    hand = clockHandOrder[z];
                    WFLog.d(TAG, "hand: "+hand);

                    if(hand.equals("sec")) {
                        // Each shadow sits 5 pixels below its hand and is drawn first so the hand
                        // covers it.
                        bindBmpTexture(mSecShadowTexture, mImageID_secshadow, mTempImageID_secshadow, coordSec[0], coordSec[1] + 5, true, angleSec);
                        mClock.drawSquare(mMVPMatrix, mSecShadowTexture, colorTimeHand);

                        bindBmpTexture(mSecTexture, mImageID_sechand, mTempImageID_sechand, coordSec[0], coordSec[1], true, angleSec);
                        mClock.drawSquare(mMVPMatrix, mSecTexture, colorTimeHand);

                        if(mSelectedClock.contains("com.samsung.watch-face-editor-neo")){
                            bindBmpTexture(mSecTexture, mImageID_secbar, mTempImageID_secbar, coordSec[0], coordSec[1], true, angleSec);
                            mClock.drawSquare(mMVPMatrix, mSecTexture, colorTimeHand);
                        } else {
                            bindBmpTexture(mSecTexture, mImageID_secbar, mTempImageID_secbar, coordSec[0], coordSec[1], true, angleSec);
                            mClock.drawSquare(mMVPMatrix, mSecTexture, colorTimeHand);
                        }
                    }
                }
            }

            /** Custom field */

            /**clock hand seperate dial */
            bindBmpTexture(mHand1BG, mImageID_extraHandBG1, mTempImageID_extraHandBG1, coordHand1_bg[0], coordHand1_bg[1], false, 0);
            mClock.drawSquare(mMVPMatrix, mHand1BG, colorComplication_BGdefault);

            bindBmpTexture(mCompl1BG, mImageID_extraBG1, mTempImageID_extraBG1, coordComp1_bg[0], coordComp1_bg[1], false, 0);
            mClock.drawSquare(mMVPMatrix, mCompl1BG, colorComplication_BGdefault);

            /** custom 1 icon */
            bindBmpTexture(mCompl1Icon, mImageID_extraicon1, mTempImageID_extraicon1, coordComp1_icon[0], coordComp1_icon[1], false, 0);
            mClock.drawSquare(mMVPMatrix, mCompl1Icon, colorDefault);

            /** hour hand */
            if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury") && mLuxuryType.contains("luxury_blue")) {
                // On this luxury variant the first hour subhand image is turned by 180 degrees;
                // elsewhere it is drawn unrotated.
                bindBmpTexture(mCompl1Hand, mImageID_extrahand1, mTempImageID_extrahand1, coordComp1hand[0], coordComp1hand[1], true, 180.0F);
            } else {
                bindBmpTexture(mCompl1Hand, mImageID_extrahand1, mTempImageID_extrahand1, coordComp1hand[0], coordComp1hand[1], false, 0.0F);
            }

            if(mSelectedClock.contains("com.samsung.watch-face-editor-simple-b") && mComplicationName_top.equals("analog_simple_dual")){
                mClock.drawSquare(mMVPMatrix, mCompl1Hand, mColorWhite);
            } else {
                mClock.drawSquare(mMVPMatrix, mCompl1Hand, colorComplication_handdefault);
            }

            /** minute hand */

            if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury") && mLuxuryType.contains("luxury_white")) {
                bindBmpTexture(mCompl1Hand, mImageID_extrahand1_min, mTempImageID_extrahand1_min, coordComp1hand_min[0], coordComp1hand_min[1], true, 180.0F);
            } else {
                bindBmpTexture(mCompl1Hand, mImageID_extrahand1_min, mTempImageID_extrahand1_min, coordComp1hand_min[0], coordComp1hand_min[1], false, 0.0F);
            }
            mClock.drawSquare(mMVPMatrix, mCompl1Hand, colorComplication1_handmindefault);

            /** D-day */
            if (mTempImageID_extraicon1.contains("day") || mComplicationName.equals("analog_luxury_pedometer") || mComplicationName.equals("analog_luxury_gc") || mComplicationName.equals("analog_luxury_dynamic")) {
                bindBmpTexture(mCompl1Dday, mImageID_dday1, mTempImageID_dday1, coordComp1_dday_txt[0], coordComp1_dday_txt[1], false, 0);
                mClock.drawSquare(mMVPMatrix, mCompl1Dday, colorDdaytxt);
            }


            /** 2-2. custom 2*/
            bindBmpTexture(mCompl2BG, mImageID_extraBG2, mTempImageID_extraBG2, coordComp2_bg[0], coordComp2_bg[1], false, 0);
            mClock.drawSquare(mMVPMatrix, mCompl2BG, colorComplication_BGdefault);
            // custom 2 icon
            bindBmpTexture(mCompl2Icon, mImageID_extraicon2, mTempImageID_extraicon2, coordComp2_icon[0], coordComp2_icon[1], false, 0);
            mClock.drawSquare(mMVPMatrix, mCompl2Icon, colorDefault);

            if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury")&& mLuxuryType.contains("luxury_black")&& !mComplicationName.equals("analog_luxury_dynamic") && !mComplicationName.equals("analog_luxury_gc")) {
                bindBmpTexture(mCompl2Hand, mImageID_extrahand2, mTempImageID_extrahand2, coordComp2_hand[0], coordComp2_hand[1], true, 180.0F);
            } else {
                bindBmpTexture(mCompl2Hand, mImageID_extrahand2, mTempImageID_extrahand2, coordComp2_hand[0], coordComp2_hand[1], false, 0.0F);
            }
            if(mSelectedClock.contains("com.samsung.watch-face-editor-simple-b") && mComplicationName_bottom.equals("analog_simple_dual")){
                mClock.drawSquare(mMVPMatrix, mCompl2Hand, mColorWhite);
            } else {
                mClock.drawSquare(mMVPMatrix, mCompl2Hand, colorComplication_handdefault);
            }

            // minute hand
            bindBmpTexture(mCompl2Hand, mImageID_extrahand2_min, mTempImageID_extrahand2_min, coordComp2hand_min[0], coordComp2hand_min[1], false, 0.0F);
            mClock.drawSquare(mMVPMatrix, mCompl2Hand, colorComplication2_handmindefault);

            /** D-day */
            if (mTempImageID_extraicon2.contains("day") || mComplicationName.equals("analog_luxury_pedometer")) {
                bindBmpTexture(mCompl2Dday, mImageID_dday2, mTempImageID_dday2, coordComp2_dday_txt[0], coordComp2_dday_txt[1], false, 0);
                mClock.drawSquare(mMVPMatrix, mCompl2Dday, colorDdaytxt);
            }


            // The third and fourth complications reuse the first complication's textures; each
            // bind reloads the texture just before its draw, so the order of bind then draw must
            // be kept.
            bindBmpTexture(mCompl1BG, mImageID_extraBG3, mTempImageID_extraBG3, coordComp3_bg[0], coordComp3_bg[1], false, 0.0F);
            mClock.drawSquare(mMVPMatrix, mCompl1BG, colorDefault);
            // custom 3 icon
            bindBmpTexture(mCompl1Icon, mImageID_extraicon3, mTempImageID_extraicon3, coordComp3_icon[0], coordComp3_icon[1], false, 0);
            mClock.drawSquare(mMVPMatrix, mCompl1Icon, colorDefault);
            // hour hand
            bindBmpTexture(mCompl1Hand, mImageID_extrahand3, mTempImageID_extrahand3, coordComp3_hand[0], coordComp3_hand[1], false, 210.0F);
            mClock.drawSquare(mMVPMatrix, mCompl1Hand, colorDefault);

            // minute hand
            bindBmpTexture(mCompl1Hand, mImageID_extrahand3_min, mTempImageID_extrahand3_min, coordComp3hand_min[0], coordComp3hand_min[1], false, 0.0F);
            mClock.drawSquare(mMVPMatrix, mCompl1Hand, colorDefault);

            bindBmpTexture(mCompl1BG, mImageID_extraBG4, mTempImageID_extraBG4, coordComp4_bg[0], coordComp4_bg[1], false, 0.0F);
            mClock.drawSquare(mMVPMatrix, mCompl1BG, colorDefault);
            // custom 4 icon
            bindBmpTexture(mCompl1Icon, mImageID_extraicon4, mTempImageID_extraicon4, coordComp4_icon[0], coordComp4_icon[1], false, 0.0F);
            mClock.drawSquare(mMVPMatrix, mCompl1Icon, colorDefault);
            // hour hand
            bindBmpTexture(mCompl1Hand, mImageID_extrahand4, mTempImageID_extrahand4, coordComp4_hand[0], coordComp4_hand[1], false, 210.0F);
            mClock.drawSquare(mMVPMatrix, mCompl1Hand, colorDefault);
            // minute hand
            bindBmpTexture(mCompl1Hand, mImageID_extrahand4_min, mTempImageID_extrahand4_min, coordComp4hand_min[0], coordComp4hand_min[1], false, 0.0F);
            mClock.drawSquare(mMVPMatrix, mCompl1Hand, colorDefault);

            if(mSettingsClockPreviewInfo.getDateButtonImgInfo()!= null) {
                // The date button shows when its info says so or when the show-date state is set;
                // without date button info the flag keeps its last value.
                DayDateButton = mSettingsClockPreviewInfo.getDateButtonImgInfo().getIsShown() || mSettingsClockPreviewInfo.getShownState_ShowDate();
            }

            /** Date indicator */
            if ((mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury") && mLuxuryType.contains("luxury_blue")) || (mSelectedClock.contains("com.samsung.watch-face-editor-special") && decideWhichBG_Special()) || DayDateButton) {
                // Date layers follow the shared rotation settings in RotationInfo so the
                // background and text images turn together.
                bindBmpTexture(mDateBgTexture, mImageID_daynum, mTempImageID_daynum, coordDateBtn_bg[0], coordDateBtn_bg[1], RotationInfo.mIsRotate, RotationInfo.mAxis);
                mClock.drawSquare(mMVPMatrix, mDateBgTexture, colorDateBG);
                if(mSelectedClock.contains("com.samsung.watch-face-editor-neo")){
                    bindBmpTexture(mDateBgTexture, mImageID_moduleline, mTempImageID_moduleline, coordDateBtn_bg[0], coordDateBtn_bg[1], false, 0);
                    mClock.drawSquare(mMVPMatrix, mDateBgTexture, colorModuleline);
                }

                //set letter as image
                if (mSettingsClockPreviewInfo.getDateButtonImgInfo().getDateInfo() != null) {

                    bindBmpTexture(mShowDateTextImg1, mImageID_showDateText1, mTempImageID_showDateText1, coordDateBtn_txt_img1[0], coordDateBtn_txt_img1[1], RotationInfo.mIsRotate, RotationInfo.mAxis);
                    mClock.drawSquare(mMVPMatrix, mShowDateTextImg1, colorDefault);

                    bindBmpTexture(mShowDateTextImg2, mImageID_showDateText2, mTempImageID_showDateText2, coordDateBtn_txt_img2[0], coordDateBtn_txt_img2[1], RotationInfo.mIsRotate, RotationInfo.mAxis);
                    mClock.drawSquare(mMVPMatrix, mShowDateTextImg2, colorDefault);

                } else if ((!mLuxuryType.contains("luxury_blue") && !mSelectedClock.contains("com.samsung.watch-face-editor-special"))
                        || DayDateButton) {
                    bindBmpTexture(mDateTexture, mImageID_daytxt, mTempImageID_daytxt, coordDateBtn_txt[0], coordDateBtn_txt[1], false, 0);
                    mClock.drawSquare(mMVPMatrix, mDateTexture, colorDateTxt);
                }

                if (mSettingsClockPreviewInfo.getDateButtonImgInfo().getDayInfo() != null) {
                    bindBmpTexture(mShowDayTextImg, mImageID_showDayText, mTempImageID_showDayText, coordDateBtn_txt_img3[0], coordDateBtn_txt_img3[1], RotationInfo.mIsRotate, RotationInfo.mAxis);
                    mClock.drawSquare(mMVPMatrix, mShowDayTextImg, colorDefault);
                }
            }

            /** Draw hands  */

            int hand_count = 3;

            // Hands are drawn in the order given by getClockHandOrder so that a later entry covers
            // an earlier one.
            for(int z = 0; z < hand_count; z++) {
                hand = clockHandOrder[z];

                if(hand.equals("hour")) {
                    // hour
                    bindBmpTexture(mHourShadowTexture, mImageID_hrshadow, mTempImageID_hrshadow, coordHr[0], coordHr[1] + 5, true, angleHr);
                    mClock.drawSquare(mMVPMatrix, mHourShadowTexture, colorTimeHand);
                    bindBmpTexture(mHourTexture, mImageID_hrhand, mTempImageID_hrhand, coordHr[0], coordHr[1], true, angleHr);
                    mClock.drawSquare(mMVPMatrix, mHourTexture, colorTimeHand);
                    bindBmpTexture(mHourBarTexture, mImageID_hrbar, mTempImageID_hrbar, coordHr[0], coordHr[1], true, angleHr);
                    mClock.drawSquare(mMVPMatrix, mHourBarTexture, colorTimeHand);

                    // Extra images tagged "hour" are drawn right after the hour hand so they sit
                    // at the same layer and turn by the same angle.
                    if (mExtraHandImageList != null) {
                        for (ExtraHandImage hand_fromlist : mExtraHandImageList) {
                            if ("hour".equals(hand_fromlist.getHandType()))
                                drawExtraClockHandImage(angleHr, hand_fromlist);
                        }
                    }

                } else if(hand.equals("min")) {
                    // min
                    bindBmpTexture(mMinShadowTexture, mImageID_minshadow, mTempImageID_minshadow, coordMin[0], coordMin[1] + 5, true, angleMin);
                    mClock.drawSquare(mMVPMatrix, mMinShadowTexture, colorTimeHand);
                    bindBmpTexture(mMinTexture, mImageID_minhand, mTempImageID_minhand, coordMin[0], coordMin[1], true, angleMin);
                    mClock.drawSquare(mMVPMatrix, mMinTexture, colorTimeHand);
                    bindBmpTexture(mMinBarTexture, mImageID_minbar, mTempImageID_minbar, coordMin[0], coordMin[1], true, angleMin);
                    mClock.drawSquare(mMVPMatrix, mMinBarTexture, colorTimeHand);

                    if (mExtraHandImageList != null) {
                        for (ExtraHandImage hand_fromlist : mExtraHandImageList) {
                            if ("min".equals(hand_fromlist.getHandType()))
                                drawExtraClockHandImage(angleMin, hand_fromlist);
                        }
                    }

                } else if(!mSelectedClock.contains("com.samsung.watchface-solis-u5") && hand.equals("sec")) {
                    // sec
                    bindBmpTexture(mSecShadowTexture, mImageID_secshadow, mTempImageID_secshadow, coordSec[0], coordSec[1] + 5, true, angleSec);
                    mClock.drawSquare(mMVPMatrix, mSecShadowTexture, colorTimeHand);

                    bindBmpTexture(mSecTexture, mImageID_sechand, mTempImageID_sechand, coordSec[0], coordSec[1], true, angleSec);
                    mClock.drawSquare(mMVPMatrix, mSecTexture, colorTimeHand);
                    bindBmpTexture(mSecTexture, mImageID_secbar, mTempImageID_secbar, coordSec[0], coordSec[1], true, angleSec);
                    mClock.drawSquare(mMVPMatrix, mSecTexture, colorTimeHand);

                    if (mExtraHandImageList != null) {
                        for (ExtraHandImage hand_fromlist : mExtraHandImageList) {
                            if ("sec".equals(hand_fromlist.getHandType()))
                                drawExtraClockHandImage(angleSec, hand_fromlist);
                        }
                    }
                }
            }

            // When the hour bar must overlap other hands it is drawn once more after all hands so
            // it ends up on top.
            if (null != clockhand) {
                boolean isOverlap = clockhand.getHourBarOverlap();
                if (isOverlap) {
                    bindBmpTexture(mHourBarTexture, mImageID_hrbar, mTempImageID_hrbar, coordHr[0], coordHr[1], true, angleHr);
                    mClock.drawSquare(mMVPMatrix, mHourBarTexture, colorTimeHand);
                }
            }
        }

        /* Disable blending */
        GLES20.glDisable(GLES20.GL_BLEND);

        // The state moves to DONE before capturing so a frame captures at most once even if the
        // capture throws.
        if (mScreenCaptureState == captureState.READY) {
            mScreenCaptureState = captureState.DONE;
            WFLog.i(TAG, "inside screen capture");
            try {
                captureClockPreview(gl);

                // The callback is posted to the main looper because this method runs on the GL
                // thread.
                if (mScreenCapturedAction != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(mScreenCapturedAction); /* need to run on UI thread */
                }
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }

        // Waits until all GL commands have completed before the frame returns.
        gl.glFinish();
    }
}
