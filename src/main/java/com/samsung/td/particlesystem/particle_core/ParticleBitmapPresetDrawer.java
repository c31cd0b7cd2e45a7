/*
 * Holds a fixed set of full-size bitmaps and draws them centred on a caller's canvas, animated by
 * one shared ValueAnimator whose value (0 to 1) is the progress. The bitmaps come either from
 * rendering a particle emitter once per bitmap into offscreen canvases, or from decoding drawable
 * resources. draw gives each bitmap a staggered slice of that progress. The eased slice drives
 * scale from the fade scale to 1 and rotation from the fade angle to 0, while alpha follows a
 * quadratic ease-in. startAnimation, startPulseEffectAnimation and reset only steer the animator,
 * and draw, called each frame by the caller, reads its current value.
 */
package com.samsung.td.particlesystem.particle_core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.animation.LinearInterpolator;

import com.sec.iux.lib.common.interpolater.EasingQuadratic;
import com.sec.iux.lib.common.interpolater.IEasing;
import com.sec.iux.lib.common.math.MATRIX;
import com.samsung.td.math_lib.math.MathUtils;
import com.samsung.td.particlesystem.GL.ParticleDrawer;
import com.samsung.td.particlesystem.particle_core.core_base.ParticleEmitterBase;

public class ParticleBitmapPresetDrawer
{
    /**
     * Bitmaps are drawn in index order, so higher indices land on top of lower ones.
     */
    Bitmap[] mBitmapArray;
    /**
     * Filled only by the emitter constructor; the resource constructors leave it null.
     */
    Canvas[] mCanvasArray;
    int mParticleNum;
    float mParticleSizeScale;

    /**
     * Shapes the scale and rotation curve in draw; init defaults it to quadratic Out.
     */
    IEasing                    mAnimationEasingFunction;
    IEasing.EEasing            mAnimationEasingGraph;
    /**
     * Linear, so its value tracks elapsed time; all easing is applied later in draw.
     */
    ValueAnimator mValueAnimtor;
    /**
     * Created in init with no explicit Looper, so it posts to the constructing thread's Looper.
     */
    Handler mHandlerDelayStart;

    /**
     * Fractions of the canvas size added to the centre; 0.1 on a 1080-wide canvas shifts the image
     * 108 px right.
     */
    float[] mOffset;

    float   mScale;
    /**
     * Rotation in degrees at zero progress, interpolated towards 0.
     */
    float   mFadeAngleFrom;
    /**
     * Scale at zero progress, interpolated towards 1.
     */
    float   mFadeScaleFrom;
    /**
     * Multiplies the per-bitmap 0..255 alpha; at 0 or below the bitmap is not drawn at all.
     */
    float   mAlpha;
    /**
     * Share of full progress by which each bitmap starts after the previous one.
     */
    float   mImageFrameDelayValue;

    /**
     * Set by reset so the next draw paints one frame even though progress is 0.
     */
    boolean mUpdateScreenFlag;
    boolean mIsReversing;
    boolean mIsUsingPreloadedParticlePreset;    // true when the bitmaps are loaded from drawable resources
    
    int mBitmapNum;
    
    static final int DATUM_WIDTH  = 1440; // reference width for preloaded preset images
    static final int DATUM_HEIGHT = 2960; 
    
    /**
     * Recycles every bitmap; the animator and pending handler messages are left as they are, so
     * draw must not run afterwards.
     */
    public void release()
    {
        if (mBitmapArray != null)
        {
            for(Bitmap eachBitmap : mBitmapArray)
            {
                eachBitmap.recycle();
            }
        }
    }
    
    /**
     * Shared setup for all constructors; it must run first because it allocates the bitmap array
     * and the animator they rely on.
     */
    void init(int bitmapNum)
    {
        mIsReversing = false;
        
        mScale = 1.0f;
        mImageFrameDelayValue = 0.2f;
        mAlpha = 1.0f;
        
        mValueAnimtor = ValueAnimator.ofFloat(0, 1);
        mValueAnimtor.setInterpolator(new LinearInterpolator());

        mFadeAngleFrom = 0;
        mFadeScaleFrom = 1;
        
        // delay start handler
        mHandlerDelayStart = new Handler(new Handler.Callback()
            {
                @Override
                public boolean handleMessage(Message msg)
                {
                    mValueAnimtor.start();
                    return false;
                }
            });
        
        mBitmapNum = bitmapNum;
        mBitmapArray = new Bitmap[mBitmapNum];
        
        mUpdateScreenFlag = false;

        mOffset = new float[]{0,0};
        setEasing(EasingQuadratic.getInstance(), IEasing.EEasing.Out);
    }
    //-------------------------------------
    public ParticleBitmapPresetDrawer( int screenWidth, int screenHeight, int bitmapNum, ParticleEmitterBase emitter, ParticleDrawer drawer, ParticleLogicConstructorForming logic,  MATRIX matrixWorldInverse, boolean isCreateEmitterCustomCapturingMode)
    {
        this.init(bitmapNum);
        mIsUsingPreloadedParticlePreset = false;

        mCanvasArray = new Canvas[bitmapNum];
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        // for animation, calculate eachBitmapProgressRange and animate again
        final float eachBitmapProgressRange = 1/(float)(mBitmapNum);
        for (int index = 0; index < mBitmapNum; index++)
        {

            emitter.addParticles(logic);
            
            // ARGB_8888 takes 4 bytes per pixel, so at 1440x2960 each bitmap holds about 17 MB.
            mBitmapArray[index] = Bitmap.createBitmap(screenWidth, screenHeight, config);
            mCanvasArray[index] = new Canvas(mBitmapArray[index]);

            if (isCreateEmitterCustomCapturingMode)
            {
                // Centres each capture window on its own slice, e.g. with 4 bitmaps the centres
                // are 0.125, 0.375, 0.625 and 0.875, each 0.25 wide.
                logic.setCapturingFormedShapeMode( (index + 1) * eachBitmapProgressRange - 0.5f * eachBitmapProgressRange, eachBitmapProgressRange);
            }
            else
            {
                // Without custom capture, every bitmap captures the same window centred at 0.5
                // spanning the whole range.
                logic.setCapturingFormedShapeMode(0.5f, 1.0f);
            }            

            emitter.updateParticles().draw(matrixWorldInverse, mCanvasArray[index], null, drawer);
            emitter.clearParticles();
        }
    }
    //-------------------------------------
    // loads numbered drawable resources (prefix1, prefix2, ...)
    public ParticleBitmapPresetDrawer(int bitmapNum, String fileNamePrefix_noExtensionSuffix, Context context)
    {
        this.init(bitmapNum);
        mIsUsingPreloadedParticlePreset = true;

        Resources res = context.getResources();
        mCanvasArray = null;
        
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
        for (int index = 0; index < bitmapNum; )
        {
            int resId = res.getIdentifier(fileNamePrefix_noExtensionSuffix + (index + 1), "drawable", context.getPackageName());
            // The index is advanced inside the assignment, which is why the for header has no
            // increment.
            mBitmapArray[index++] = BitmapFactory.decodeResource(res, resId, opt);
        }
    }
    //-------------------------------------    
    public ParticleBitmapPresetDrawer(String fullFileName_noExtension, Context context)
    {
        this.init(1);
        mIsUsingPreloadedParticlePreset = true;

        Resources res = context.getResources();
        mCanvasArray = null;
 
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
        int resId = res.getIdentifier(fullFileName_noExtension, "drawable", context.getPackageName());
        mBitmapArray[0] = BitmapFactory.decodeResource(res, resId, opt);
    }
    //=========================================================================
    public ParticleBitmapPresetDrawer setDrawingOffset(float x, float y)
    {
        mOffset[0] = x;
        mOffset[1] = y;
        return this;
    }
    //-------------------------------------
    public float[] getDrawingOffset()
    {
        float[] out = new float[2];
        out[0] = mOffset[0];
        out[1] = mOffset[1];
        return out;
    }
    //-------------------------------------
    public void startAnimation(long duration, long startDelayTime, boolean isReversAnim)
    {
        // pause animation
        mValueAnimtor.getCurrentPlayTime();
        float preAnimValue = (Float) mValueAnimtor.getAnimatedValue();
        mValueAnimtor.getDuration();

        mValueAnimtor.cancel();

        mIsReversing = isReversAnim;
        float toValue = isReversAnim ? 0 : 1;
        float fromValue = preAnimValue;
        
        mValueAnimtor.setDuration(duration);
        
        // Drops any delayed start from an earlier call so only the latest one fires.
        mHandlerDelayStart.removeCallbacksAndMessages(null);
        mValueAnimtor.setFloatValues(fromValue, toValue);
        mValueAnimtor.setStartDelay(0);
        // A negative delay starts at once; otherwise the handler starts it after the delay. The
        // animator's own start delay is cleared, so the delay is waited only once.
        if (startDelayTime<0)
        {
            mValueAnimtor.start();
        }
        else
        {
            // A delay of 0 still goes through the handler, so the start happens on a later pass of
            // the message loop.
            mHandlerDelayStart.sendEmptyMessageDelayed(0, startDelayTime);
        }
    }
    //-------------------------------------
    public void reset()
    {
        mHandlerDelayStart.removeCallbacksAndMessages(null);
        mValueAnimtor.cancel();
        mValueAnimtor.setFloatValues(0, 1);
        mValueAnimtor.setCurrentPlayTime(0);
        mUpdateScreenFlag = true;
    }
    //-------------------------------------
    public ParticleBitmapPresetDrawer setScale(float scale)
    {
        mScale = scale;
        return this;
    }
    //-------------------------------------
    public float getScale()
    {
        return mScale;
    }
    //-------------------------------------
    public ParticleBitmapPresetDrawer setFadeScale(float scale)
    {
        mFadeScaleFrom = scale;
        return this;
    }
    //-------------------------------------
    public float getFadeScale()
    {
        return mFadeScaleFrom;
    }
    //-------------------------------------
    public ParticleBitmapPresetDrawer setFadeAngle(float fadeAngle)
    {
        mFadeAngleFrom = fadeAngle;
        return this;
    }
    //-------------------------------------
    public float getFadeAngle()
    {
        return mFadeAngleFrom;
    }
    //-------------------------------------
    public ParticleBitmapPresetDrawer setAlpha(float alpha)
    {
        mAlpha = alpha;
        return this;
    }
    //-------------------------------------    
    public float getAlpha()
    {
        return mAlpha;
    }
    //-------------------------------------    
    public ParticleBitmapPresetDrawer setImageFrameDelayuValue(float noAnimIndexScalePiRatio)
    {
        mImageFrameDelayValue = noAnimIndexScalePiRatio;
        return this;
    }
    //-------------------------------------    
    public float getImageFrameDelayuValue()
    {
        return mImageFrameDelayValue;
    }
    //-------------------------------------
    public ParticleBitmapPresetDrawer setEasing(IEasing easeingFunc, IEasing.EEasing easeingMode)
    {
        mAnimationEasingGraph = easeingMode;
        mAnimationEasingFunction = easeingFunc;
        return this;
    }
    // FOR DRAWING ///////////////////////////////////////////////////////////////////////
    private float drawBitmapWillBePlacedInTheCenter(Canvas canvas, Paint paint, float scaledDeviceFactor, float ease, float alpha, int eachIndexToAnimate)
    {
        Bitmap eachParticleBitmap = mBitmapArray[eachIndexToAnimate];
        
        final float ScaleDeviceFactor = scaledDeviceFactor * mScale;

        float alphaEased = MathUtils.lerp(alpha, 0, 255);
        paint.setAlpha((int)(alphaEased * mAlpha));

        if (mAlpha > 0)
        {
            float bitmapXSize = eachParticleBitmap.getWidth();
            float bitmapYSize = eachParticleBitmap.getHeight();

            float particleBitmapCenterAlignLeft = bitmapXSize * 0.5f;
            float particleBitmapCenterAlignTop = bitmapYSize * 0.5f;

            // Integer halving of the canvas size. For a 1440x2960 bitmap on a 1080x2220 canvas
            // this gives -180 and -370. Scaling by 0.75 about the bitmap centre then fills the
            // canvas exactly.
            float translateX = (canvas.getWidth() / 2) - particleBitmapCenterAlignLeft  + (mOffset[0] * canvas.getWidth());
            float translateY = (canvas.getHeight() / 2) - particleBitmapCenterAlignTop  + (mOffset[1] * canvas.getHeight());

            float toDegree = 0;
            float rotDegree = MathUtils.lerp(ease, mFadeAngleFrom, toDegree);

            canvas.save();
            canvas.translate(translateX, translateY);
            // Rotation and scale both pivot on the bitmap centre so the image stays centred;
            // save/restore keeps the caller's matrix unchanged.
            canvas.rotate(rotDegree, particleBitmapCenterAlignLeft, particleBitmapCenterAlignTop);
            canvas.scale(ScaleDeviceFactor, ScaleDeviceFactor, particleBitmapCenterAlignLeft, particleBitmapCenterAlignTop);
            canvas.drawBitmap(eachParticleBitmap, 0, 0, paint);
            canvas.restore();
        }
        return 0;
    }

    /**
     * Never clears the canvas; it only draws over what the caller already has.
     */
    public void draw(Canvas canvas, Paint paint)
    {
        float progress = (Float) mValueAnimtor.getAnimatedValue();

        // Stays 1 for emitter-rendered bitmaps, which are drawn at their own pixel size.
        float scaledDeviceFactor = 1;
        if (mIsUsingPreloadedParticlePreset)
        {
            // Preloaded images are sized for a 1440-wide reference, so the factor is the canvas
            // width over DATUM_WIDTH; on a 1080-wide canvas it is 1080/1440 = 0.75.
            scaledDeviceFactor = canvas.getWidth() / (float)DATUM_WIDTH;
        }

        //-----------------------------------------------
        // calculate progress
        //-----------------------------------------------
        boolean isAnimationUpdated = progress > 0;
        // At progress 0 or below nothing is drawn unless reset has set the flag.
        boolean isShowingAnimation = isAnimationUpdated || mUpdateScreenFlag;
        
        float frompScale = mFadeScaleFrom;
        
        if (isShowingAnimation)
        {
            // Consumed here so reset forces exactly one extra frame.
            mUpdateScreenFlag = false;
            //-----------------------------------------------
            // drawing final images
            //-----------------------------------------------
            for (int eachIndexToAnimate = 0; eachIndexToAnimate < mBitmapArray.length; eachIndexToAnimate++)
            {                    
                // Stretches progress so the last bitmap finishes exactly at progress 1. With 3
                // bitmaps and a delay of 0.2 the range is 1.4; at progress 0.5 the slices are 0.7,
                // 0.5 and 0.3.
                final float animationEaseRange = (mBitmapArray.length - 1) * mImageFrameDelayValue + 1.0f;
                float progressForAnim = Math.min(Math.max( (progress * animationEaseRange) - (eachIndexToAnimate * mImageFrameDelayValue), 0 ), 1);
                float ease =  mAnimationEasingFunction.ease(progressForAnim, 0, 1, 1, mAnimationEasingGraph);
                // Alpha always uses quadratic ease-in of the slice, independent of the chosen
                // easing, so images fade in later than they grow.
                float animAlpha = EasingQuadratic.getInstance().easeIn(progressForAnim, 0, 1, 1);
                // calculate scale - 0 ~ 1 -> either faded scale ~ 1(no scaled)
                
                float scale = MathUtils.lerp(ease, frompScale, 1);
                float scaledDeviceFactorwithoutFittingScale = scaledDeviceFactor * scale ;

                // place it at the center of canvas
                drawBitmapWillBePlacedInTheCenter(canvas, paint, scaledDeviceFactorwithoutFittingScale, ease, animAlpha, eachIndexToAnimate);
            }
        }
    }
    //-----------------------------------------------------------------------------------
    public void startPulseEffectAnimation(long duration, long startDelayTime, float startValueOfPulseEffectRange, float endValueofPulseRange)
    {
        // pause animation
        mValueAnimtor.getCurrentPlayTime();
        ((Float) mValueAnimtor.getAnimatedValue()).floatValue();
        mValueAnimtor.getDuration();

        mValueAnimtor.cancel();

        mValueAnimtor.setDuration(duration).setStartDelay(startDelayTime);
        mValueAnimtor.setFloatValues(startValueOfPulseEffectRange, endValueofPulseRange, startValueOfPulseEffectRange);
        mValueAnimtor.start();
    }
    //-----------------------------------------------------------------------------------
    public Bitmap getBitmapRef(int index)
    {
        return mBitmapArray[index];
    }

    /**
     * Only valid for the emitter constructor; otherwise the array is null.
     */
    public Canvas getCanvasRef(int index)
    {
        return mCanvasArray[index];
    }
    //-------------------------------------    
    public int getmParticleNum()
    {
        return mParticleNum;
    }
    //-------------------------------------    
    public float getmParticleSizeScale()
    {
        return mParticleSizeScale;
    }
    //-------------------------------------    
    public int getBitmapNum()
    {
        if (mBitmapArray == null)
            return 0;
        return mBitmapArray.length;
    }
}
