/*
 * Defines how particles in a spreading burst are spawned, moved and painted for the emitter
 * framework. setNewPropertyToParticle places each new particle on a shell around the emitter
 * centre and gives it a colour, size, lifetime, direction and speed taken from the configured
 * ranges. onUpdateEachParticles then moves it along that direction on every update, and
 * onDrawParticle turns its lifetime and projected depth into colour, alpha and radius for the
 * drawer. The setter chain only changes the ranges used by later spawns, and the inner property
 * class carries the per-particle size and colour pairs from spawn to draw.
 */
package com.samsung.td.particlesystem.particle_core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.samsung.td.math_lib.interpolater.EasingSineFunc;
import com.samsung.td.math_lib.math.MathUtils;
import com.samsung.td.math_lib.math.VEC3_Calc;
import com.sec.iux.lib.common.math.VECTOR3;
import com.samsung.td.particlesystem.GL.ParticleDrawer;
import com.samsung.td.particlesystem.particle_core.core_base.ParticleEmitterBase;
import com.samsung.td.particlesystem.particle_core.core_base.ParticleLogicConstructorBase;
import com.samsung.td.particlesystem.particle_core.core_base.ParticlePropertyBase;

public class ParticleLogicConstructorSpreading extends ParticleLogicConstructorBase
{
    //-----------------------------------------------------
    public class ParticlePropertyNormal extends ParticlePropertyBase
    {
        /**
         * Sizes at lifetime 0 and 1; draw interpolates between them using the lifetime clamped to
         * 0..1.
         */
        protected float mSizeStart, mSizeEnd;

        /**
         * ARGB colours at the start and end of the lifetime, blended by draw on every frame.
         */
        protected int   mColorStart;
        protected int   mColorEnd;
        //--------------------------------------------
        public ParticlePropertyNormal(ParticleLogicConstructorBase logicRef)
        {
            super(logicRef);

            init();
        }
        //--------------------------------------------
        protected ParticlePropertyNormal init()
        {
            // Hook called from the constructor; it has nothing to set up and returns this.
            return this;
        }
        //--------------------------------------------
        // public Local  Method
        //--------------------------------------------
        public ParticlePropertyNormal setParticleProgressSize(float start, float end)
        {
            mSizeStart = start;
            mSizeEnd = end;
            return this;
        }
        
        public ParticlePropertyNormal setParticleProgressSize(float fixedVal)
        {
            // Setting both ends to one value keeps the size constant over the lifetime, which is
            // the form spawn uses.
            mSizeStart = fixedVal;
            mSizeEnd = fixedVal;
            return this;
        }
        
        public ParticlePropertyNormal setColor(int start, int end)
        {
            mColorStart = start;
            mColorEnd = end;
            return this;
        }
        
        public ParticlePropertyNormal setColor(int fixedVal)
        {
            mColorStart = fixedVal;
            mColorEnd = fixedVal;
            return this;
        }
    }
    //-----------------------------------------------------
    // Constructor
    //-----------------------------------------------------
    public ParticleLogicConstructorSpreading()
    {
        // Defaults are a spawn radius pair of (0, 5), size 100..200, an alpha factor of 1, speed
        // 0.4..0.7 and a duration of 0.4..0.6 seconds. The pool vectors are allocated once here so
        // spawning can reuse them.
        super();

        // The one-argument form stores 0 in mEmitterRadialMaximum and 5 in mEmitterRadialMinimum;
        // spawn passes this pair to getRangedVal as the radius range.
        setEmitterRadial(5);

        setParticleGenSize(100, 200);

        mParticleAlpha = new float[]{1.0f, 1.0f};
        mParticleSpeed = new float[] {0.4f, 0.7f};
        mParticleDurationSec = new float[] {0.4f, 0.6f};
        
        mVec3Pool1 = new VECTOR3();
        mVec3Pool2 = new VECTOR3();
        mVec3Pool3 = new VECTOR3();
        
        mEmitterCenter = new VECTOR3();
        
    }
    //-----------------------------------------------------
    // Global Member
    //-----------------------------------------------------
    ColorMatrix mColorMatrix;
    ColorMatrixColorFilter matrixColorFilter;
    Paint mPaint;
    //-----------------------------------------------------
    // particle construct property
    //-----------------------------------------------------
    protected float mEmitterRadialMaximum;
    protected float mEmitterRadialMinimum;
    protected float mParticleSizeMaximum;
    protected float mParticleSizeMinimum;                  
    
    protected float[] mParticleAlpha;
    protected float[] mParticleSpeed;
    protected float[] mParticleDurationSec;
    
    /**
     * Offset added to every new position; getParticleCenterRef returns this same object, so edits
     * made through it move later spawns.
     */
    protected VECTOR3 mEmitterCenter;
    
    /**
     * Scratch vector reused for both the position and the direction of each spawn.
     */
    protected VECTOR3 mVec3Pool1;
    protected VECTOR3 mVec3Pool2;
    protected VECTOR3 mVec3Pool3;
    //-----------------------------------------------------
    @Override
    public void onPreUpdateEachParticles(ParticlePropertyBase particlePropertyBase)
    {

    }
    //-----------------------------------------------------
    @Override
    public void onUpdateEachParticles(ParticlePropertyBase particlePropertyBase){

        // Moves the particle by direction times speed on each update call, with no time step, so
        // speed is in position units per update.
        VECTOR3 mulResult = VEC3_Calc.mul(particlePropertyBase.getDirectionRef(), particlePropertyBase.getSpeed());
        particlePropertyBase.getPositionRef().addition(mulResult);
    }
    //-----------------------------------------------------
    @Override
    public void onExpiredParticlesLife(ParticlePropertyBase particlePropertyBase) { }
    //-----------------------------------------------------
    // Setting Method-Chain
    //-----------------------------------------------------
    public ParticleLogicConstructorSpreading setEmitterRadial(float radiusForCircle)
    {
        return setEmitterRadial(0, radiusForCircle);
    }
    //-------------------------------------
    public ParticleLogicConstructorSpreading setEmitterRadial(float radiusForCircle1, float radiusForCircle2)
    {
        // The first argument goes to the maximum field and the second to the minimum field; both
        // are only read together as a range at spawn.
        mEmitterRadialMaximum = radiusForCircle1;
        mEmitterRadialMinimum = radiusForCircle2;
        
        return this;
    }    
    //-----------------------------------------------------
    public ParticleLogicConstructorSpreading setEmitterCenter(VECTOR3 centerPos)
    {
        mEmitterCenter.copy(centerPos);

        return this;
    } 
    //-----------------------------------------------------
    public VECTOR3 getParticleCenterRef()
    {
        return mEmitterCenter;
    }    
    //-------------------------------------
    public float getEmitterRadialMaximum()
    {
        return mEmitterRadialMaximum;
    }    
    //-------------------------------------
    public float getEmitterRadialMinimum()
    {
        return mEmitterRadialMinimum;
    } 
    //-------------------------------------
    public float getParticleSizeMaximum()
    {
        return mParticleSizeMaximum;
    }
    //-------------------------------------
    public float getParticleSizeMinimum()
    {
        return mParticleSizeMinimum;
    }
    //-------------------------------------
    public ParticleLogicConstructorSpreading setParticleGenSize(float particleScaleStart, float particleScaleEnd)
    {
        mParticleSizeMinimum = particleScaleStart;
        mParticleSizeMaximum = particleScaleEnd;
        
        return this;
    }     
    //-------------------------------------
    public ParticleLogicConstructorSpreading setParticleGenSize(float particleScale)
    {
        mParticleSizeMinimum = particleScale;
        mParticleSizeMaximum = particleScale;
        return this;
    }     
    //-------------------------------------
    public ParticleLogicConstructorSpreading setParticleSpeed(float start, float end)
    {
        // Writes into the existing arrays in place, so only particles spawned afterwards are
        // affected.
        mParticleSpeed[0] = start;
        mParticleSpeed[1] = end;
        return this;
    }
    //-----------------------------------------------------
    public ParticleLogicConstructorSpreading setParticleDuration(float start, float end)
    {
        mParticleDurationSec[0] = start;
        mParticleDurationSec[1] = end;
        return this;
    }
    //-----------------------------------------------------
    public ParticleLogicConstructorSpreading setParticleAlpha(float start, float end)
    {
        mParticleAlpha[0] = start;
        mParticleAlpha[1] = end;
        return this;
    }

    @Override
    public void onDrawParticle(final Canvas canvas, final Paint mainPaint, final ParticleDrawer drawer,  final ParticleEmitterBase particleEmitter, ParticlePropertyBase particlePropBase)
    {
        canvas.getWidth();

        // The cast holds only for properties created by setNewPropertyToParticle of this class.
        ParticlePropertyNormal props = (ParticlePropertyNormal) particlePropBase;

        VECTOR3 particleTransformedPos = props.getTransformedPositionRef();
        float normalizedZ = particleTransformedPos.z;

        // The lifetime can fall below 0 and rise past 1; the branches below use the parts outside
        // 0..1 for fade-in and fade-out.
        float normalizedProgress = props.getLifeTime();

        //--------------------------------------------
        // FADE E_CHECK
        //--------------------------------------------
        final int colorDest = MathUtils.lerpColor(normalizedProgress, props.mColorStart, props.mColorEnd);                        // hue fade : fade from bright to bright
        mainPaint.setColor(colorDest);
        
        float easeIn_normalizedProgressForAlpha = 1.0f;
        float easeDr_normalizedProgress = 0.0f;
        
        // fade in before the life starts, fade out after it ends
        if (normalizedProgress < 0)
        {
            // Fade-in: a lifetime of -0.25 gives an alpha factor of 0.75.
            easeIn_normalizedProgressForAlpha = normalizedProgress + 1.0f;
            easeDr_normalizedProgress = 0;
        }
        else if (normalizedProgress < 1)
        {
            easeIn_normalizedProgressForAlpha = 1;
            easeDr_normalizedProgress = 0;
        }
        else
        {
            easeIn_normalizedProgressForAlpha = 1;
            // Fade-out: a lifetime of 1.3 gives 0.3 here, so alpha is scaled by 0.7 and reaches 0
            // at lifetime 2.
            easeDr_normalizedProgress = normalizedProgress - 1.0f;
        }
        
        // Clamped copy used for size, so the size stops changing outside 0..1.
        float finalProgress = Math.max(Math.min(normalizedProgress, 1), 0);

        // 0.00393 maps the 0..255 colour alpha to about 0..1. The depth term keeps full alpha for
        // z of 0.2 or more and dims lower values, so z = 0.1 gives 0.9. A result of 0 or below
        // skips drawing, which happens for lifetimes under -1 or over 2 and for z under -0.8.
        final float colorAlpha
            = Color.alpha(colorDest) * 0.00393f              // alpha prop
            * Math.min(0.8f + normalizedZ, 1f)               //lerp dist value to 1
            * particleEmitter.getAlpha()                     // emitter alpha
            * easeIn_normalizedProgressForAlpha
            * (1.0f - easeDr_normalizedProgress);
        
        //-----------------------------------
        // calculate billboard with scale
        //-----------------------------------
        if (colorAlpha > 0)
        {
            // Converts the factor back to the 0..255 range that the paint uses.
            final int alpha = (int) (colorAlpha * 255);
            mainPaint.setAlpha(alpha);
            
            final float easeScaledProgress = MathUtils.lerp(finalProgress, props.mSizeStart, props.mSizeEnd);
            final float easeResult = normalizedZ;
            
            // The radius is the interpolated size times the projected z, then reduced by the sine
            // ease-out once the lifetime passes 1; while the lifetime is below 1, the ease input
            // is 0.
            final float particleRadius_growed   = easeScaledProgress                                                                    //"P" size property
                                                * easeResult                                                                            //"Z" projected
                                                * EasingSineFunc.getInstance().easeOut(easeDr_normalizedProgress, 1.0f, -0.5f, 1.0f);   // shrink after life ends


            // Drawing uses the preset paint for the spawn-time colour index and copies over the
            // alpha just computed; mainPaint only serves to carry the colour and alpha.
            final Paint particlePaint = mColorPntPresetArray[props.mParticleColorIndex];
            particlePaint.setAlpha(mainPaint.getAlpha());

            // The radius is scaled by 0.08 before it reaches the drawer, so a size of 150 at z = 1
            // passes 12.
            drawer.drawBitmapBasedParticle(canvas, particlePaint, particleTransformedPos, particleRadius_growed * 0.08f);
        }

    }

    @Override
    public ParticlePropertyBase setNewPropertyToParticle(ParticlePropertyBase input)
    {
        MathUtils mathUtil = MathUtils.getInstance();

        // particle properties
        ParticlePropertyNormal props;

        // A passed-in property is reused, and the chain below overwrites its colour index, sizes,
        // colour, position, lifetime speed, direction, speed and cycle mode.
        if (input == null)
            props = new ParticlePropertyNormal(this);
        else
            props = (ParticlePropertyNormal)input;

        float particleRadialMaxPos = getEmitterRadialMaximum();
        float particleRadialMinPos = getEmitterRadialMinimum();

        // Picks a colour-set index from 0 to the last entry; each set holds red, green and blue,
        // with an alpha at index 3.
        int selectedColorSetIndex = mathUtil.getRangedVal(0, mParticleColorSet.length - 1);
        // Alpha is the set's own alpha times a factor from mParticleAlpha, truncated to an int; a
        // set alpha of 200 with a factor of 0.5 gives 100.
        float colorAlpha = mParticleColorSet[selectedColorSetIndex][3] * mathUtil.getRangedVal(mParticleAlpha[0], mParticleAlpha[1]);
        int selectedColor = Color.argb((int)colorAlpha, mParticleColorSet[selectedColorSetIndex][0],
                                                        mParticleColorSet[selectedColorSetIndex][1],
                                                        mParticleColorSet[selectedColorSetIndex][2]);


        props.mParticleColorIndex = (char)selectedColorSetIndex;

        // Position: a vector from the -1..1 cube is normalized, stretched by a radius from the
        // emitter range and moved to the emitter centre, so particles start on a shell around it.
        // Direction is a separate normalized vector, so a particle need not move outward from
        // where it starts.
        props.setParticleProgressSize(mathUtil.getRangedVal(mParticleSizeMinimum, mParticleSizeMaximum))
             .setColor(selectedColor)
             .setPosition(
                                    mVec3Pool1.setValue(   mathUtil.getRangedVal(-1.0f, 1.0f)
                                                                , mathUtil.getRangedVal(-1.0f, 1.0f)
                                                                , mathUtil.getRangedVal(-1.0f, 1.0f))               // normalize final pos
                                              .Normalize().multiple(mathUtil.getRangedVal(particleRadialMinPos,particleRadialMaxPos))
                                              .addition(mEmitterCenter))                          // translate final pos to emitter center
             .setLifeTimeSpeedByDuration(mathUtil.getRangedVal(mParticleDurationSec[0], mParticleDurationSec[1]))
             .setDirection(mVec3Pool1.setValue(mathUtil.getRangedVal(-1.0f, 1.0f), mathUtil.getRangedVal(-1.0f, 1.0f), mathUtil.getRangedVal(-1.0f, 1.0f)).Normalize())
             .setSpeed(mathUtil.getRangedVal(mParticleSpeed[0], mParticleSpeed[1]))
             .setParticleCycleMode((char) 3);
        return props;
    }
}
