/*
 * Runs a set of particles through their lifetime and draws them. updateParticles is meant to run
 * once per frame: it releases waiting particles at the configured rate and moves each particle
 * through birth, aging, dying and expiry by adding its phase speed to its lifetime. At expiry it
 * applies the particle's cycle mode, and it hands each particle to its own logic constructor for
 * motion. draw then maps positions to screen space and lets each particle's constructor paint it.
 * One emitter list can hold particles from several constructors, and each particle also sits in
 * its constructor's own array, so removal touches both lists.
 */
package com.samsung.td.particlesystem.particle_core.core_base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sec.iux.lib.common.math.MATRIX;
import com.samsung.td.math_lib.math.VEC3_Calc;
import com.sec.iux.lib.common.math.VECTOR3;
import com.samsung.td.particlesystem.GL.ParticleDrawer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class ParticleEmitterBase {

    Random mRand;
    /**
     * All particles this emitter steps and draws; each entry names the logic constructor that
     * receives its callbacks.
     */
    ArrayList<ParticlePropertyBase> mParticleProperties;
    MATRIX mMatWorld;
    boolean mDepthSortingEnable;
    float mAlpha;
    float mAgingSpeed;
    /**
     * Extra updates to wait between releases of waiting particles; 0 lets up to
     * mParticleGenerationNumPerTic be released in every update.
     */
    int mParticleGenerationTicDelay;
    /**
     * Release gate: 0 means waiting particles may be released in this update; other values count
     * up toward the delay in computeParticleTicDelay.
     */
    int mParticleGenerationTic;
    int mParticleGenerationNumPerTic;

    public ParticleEmitterBase(Context context) {
        init(context);
    }

    protected void init(Context context) {
        mRand = new Random();
        mParticleProperties = new ArrayList<>();
        mMatWorld = MATRIX.getIdentity();
        setAlpha(1.0f);
        setDepthSortingEnable(true);

        mVec3Pool1 = new VECTOR3();
        mVec3Pool2 = new VECTOR3();
        mVec3Pool3 = new VECTOR3();
        mMatPool1 = new MATRIX();
        mMatPool2 = new MATRIX();

        setParticleGenerationTicDelay(0);
        setParticleGenerationNumPerTic(100);
    }

    /**
     * Also reopens the release gate, so the next update can release particles at once.
     */
    public ParticleEmitterBase setParticleGenerationTicDelay(int delay) {
        mParticleGenerationTicDelay = delay;
        mParticleGenerationTic = 0;
        return this;
    }

    public int getParticleGenerationDelay() {
        return mParticleGenerationTicDelay;
    }

    public ParticleEmitterBase setParticleGenerationNumPerTic(int num) {
        mParticleGenerationNumPerTic = num;
        return this;
    }

    public int getParticleGenerationNumPerTic() {
        return mParticleGenerationNumPerTic;
    }

    public ParticleEmitterBase setAlpha(float a) {
        // Clamped to [0, 1], e.g. 1.5 becomes 1 and -0.2 becomes 0; at 0 drawParticles draws
        // nothing.
        mAlpha = Math.max(Math.min(a, 1.0f), 0);
        return this;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public ArrayList<ParticlePropertyBase> getParticlePropertyArray() {
        return mParticleProperties;
    }

    /**
     * Copies into the held matrix, so later changes to mat do not reach the emitter;
     * getWorldMatrix likewise hands out a copy.
     */
    public ParticleEmitterBase setWorldMatrix(MATRIX mat) {
        mMatWorld.Copy(mat);
        return this;
    }

    public ParticleEmitterBase setDepthSortingEnable(boolean enable) {
        mDepthSortingEnable = enable;

        return this;
    }

    public boolean isDepthsortingEnable() {
        return mDepthSortingEnable;
    }

    public MATRIX getWorldMatrix() {
        return new MATRIX(mMatWorld);
    }

    /**
     * Asks for the constructor's maximum, which the overload below cuts down to its free slots.
     */
    public int addParticles(ParticleLogicConstructorBase particleLogicManager) {
        return addParticles(particleLogicManager.getMaxParticleNum(), particleLogicManager);
    }

    /**
     * Returns the clamped count, which is zero or negative when the constructor has no free slot,
     * and then nothing is added. Example: num 50 with 20 free slots adds 20 and returns 20.
     */
    public int addParticles(int num, ParticleLogicConstructorBase particleLogicManager) {
        num = Math.min(num, particleLogicManager.getEmptyCapacityNum());
        if(num > 0)
            particleLogicManager.onAddParticles(mParticleProperties, num, this);

        return num;
    }

    /**
     * Gives each particle of one constructor a random lifetime in [-1, 1) and moves it along its
     * direction by the distance it covers in time = lifetime / agingSpeed ticks. Example: lifetime
     * 0.5 with aging speed 1/60 gives 30 ticks, so the position moves 30 * speed along mDir; a
     * negative lifetime moves it backwards. Particles of other constructors are untouched.
     */
    public void makeParticleInProgress(ParticleLogicConstructorBase optionalLogicManager) {
        for(ParticlePropertyBase p : mParticleProperties) {
            if(p.getparticleLogicConstructor() != optionalLogicManager)
                continue;

            float mLifeTime = (mRand.nextFloat() * 2.0f - 1.0f);
            float time = mLifeTime / p.getAgingSpeed();

            p.setLifeTime(mLifeTime);

            VECTOR3	dir = VEC3_Calc.mul(p.mDir, p.mSpeed * time);
            p.mPosition.addition(dir);

            optionalLogicManager.onUpdateEachParticles(p);
        }
    }

    /**
     * Advances the release gate once per update. Example with delay 3: a release sets the gate to
     * 1, the next two updates raise it to 2 and 3, and the one after resets it to 0, so a release
     * can happen every fourth update.
     */
    void computeParticleTicDelay() {
        if(mParticleGenerationTic != 0){
            if(mParticleGenerationTic < mParticleGenerationTicDelay)
                mParticleGenerationTic++;
            else
                mParticleGenerationTic = 0;
        }
    }

    /**
     * Steps each particle by the phase its lifetime was in at the start of the step; the branches
     * and the clamps test that saved value, not the value after the addition.
     */
    public ParticleEmitterBase updateParticles() {
        int incNum = 0;

        computeParticleTicDelay();

        Iterator iterator = mParticleProperties.iterator();
        while(iterator.hasNext()) {
            ParticlePropertyBase p = (ParticlePropertyBase)iterator.next();
            ParticleLogicConstructorBase logicConstructor = p.getparticleLogicConstructor();

            // Runs before the phase step for every particle, waiting ones included.
            logicConstructor.onPreUpdateEachParticles(p);

            float mLifeTime = p.getLifeTime();
            // Expired: DISCARD, ONCE and unknown modes leave both the constructor's array and this
            // list, HOLD stays as it is, and RECYCLABLE goes back to -1 and gets fresh properties
            // from its constructor.
            if(mLifeTime >= 2.0f) {
                switch(p.getParticleCycleMode()) {
                    case ParticlePropertyBase.PARTICLE_CYCLE_DISCARD:
                        logicConstructor.onRemoveParticle(p);
                        iterator.remove();
                        break;

                    case ParticlePropertyBase.PARTICLE_CYCLE_HOLD:
                        break;

                    case ParticlePropertyBase.PARTICLE_CYCLE_ONCE:
                        logicConstructor.onRemoveParticle(p);
                        iterator.remove();
                        break;

                    case ParticlePropertyBase.PARTICLE_CYCLE_RECYCLABLE:
                        p.setLifeTime(-1);
                        logicConstructor.setNewPropertyToParticle(p);
                        break;

                    default:
                        logicConstructor.onRemoveParticle(p);
                        iterator.remove();
                        break;
                }
                // Called for every expired particle, whether it was removed, kept or recycled.
                logicConstructor.onExpiredParticlesLife(p);
            }

            else if(mLifeTime >= 1.0f) {
                // Dying: ONCE and unknown modes become DISCARD here, so they count as free slots
                // from now on; HOLD is pinned at 1 and never reaches expiry by itself.
                switch(p.getParticleCycleMode()) {
                    case ParticlePropertyBase.PARTICLE_CYCLE_DISCARD:
                        p.addLifeTime(p.mDyingSpeed);
                        break;

                    case ParticlePropertyBase.PARTICLE_CYCLE_HOLD:
                        p.setLifeTime(1.0f);
                        break;

                    case ParticlePropertyBase.PARTICLE_CYCLE_ONCE:
                        p.setParticleCycleMode(ParticlePropertyBase.PARTICLE_CYCLE_DISCARD);
                        p.addLifeTime(p.mDyingSpeed);
                        break;

                    case ParticlePropertyBase.PARTICLE_CYCLE_RECYCLABLE:
                        p.addLifeTime(p.mDyingSpeed);
                        break;

                    default:
                        p.setParticleCycleMode(ParticlePropertyBase.PARTICLE_CYCLE_DISCARD);
                        p.addLifeTime(p.mDyingSpeed);
                        break;
                }

                if(mLifeTime > 2.0f)
                    p.setLifeTime(2.0f);
            }

            else if(mLifeTime >= 0.0f) {
                // Aging: with speed 0.1, a particle at 0 reaches 1 after ten updates.
                p.addLifeTime(p.mAgingSpeed);
                if(mLifeTime > 1.0f)
                    p.setLifeTime(1.0f);
            }

            else if(mLifeTime > -1.0f) {
                p.addLifeTime(p.mBirthSpeed);
                if(mLifeTime > 1.0f)
                    p.setLifeTime(1.0f);
            }

            else if(mParticleGenerationTic == 0) {
                // Waiting particles leave only while the gate is 0. With a delay, the first
                // release closes the gate for the rest of this pass, so one particle goes per
                // opening; with no delay, up to mParticleGenerationNumPerTic go per update.
                if(mParticleGenerationTicDelay > 0)
                    mParticleGenerationTic = 1;

                if(incNum < mParticleGenerationNumPerTic) {
                    p.addLifeTime(p.mBirthSpeed);
                    incNum++;
                }
            }

            // Uses the saved lifetime, so waiting particles get no motion update, while a particle
            // removed above in this step still gets one.
            if(mLifeTime > -1.0f) {
                logicConstructor.onUpdateEachParticles(p);
            }
        }

        return this;
    }

    // Transforms every particle position by the world, constructor and screen matrices.
    protected void presentParticlesToScreen(MATRIX screenMat) {
        // mMatPool1 and mMatPool2 are scratch matrices overwritten on each call; here the world
        // matrix is multiplied by screenMat.
        mMatPool1.Copy(mMatWorld);
        mMatPool1.Multiple(screenMat);

        MATRIX mat = mMatPool1;
        for(ParticlePropertyBase p : mParticleProperties) {
            MATRIX mat2 = p.getparticleLogicConstructor().getMatrixRef();
            // A constructor with no matrix uses the combined one; otherwise its own matrix is
            // multiplied by the combined one first.
            if(mat2 == null)
                mat2 = mat;
            else {
                mMatPool2.Copy(mat2);
                mMatPool2.Multiple(mat);
                mat2 = mMatPool2;
            }

            // Writes the result into mPositionTransformed for the draw callbacks; mPosition is
            // only read.
            p.mPositionTransformed.copy(p.getPositionRef()).transformCoord(mat2);
        }
    }

    VECTOR3 mVec3Pool1;
    VECTOR3 mVec3Pool2;
    VECTOR3 mVec3Pool3;
    MATRIX mMatPool1;
    MATRIX mMatPool2;

    protected void drawParticles(Canvas canvas, Paint pnt, ParticleDrawer particleDrawer) {
        // save and restore keep any canvas changes made by onDrawParticle from outliving this
        // call.
        if( mAlpha > 0 )
        {
            pnt.setAntiAlias(true);

            canvas.save();

            Iterator iterator = mParticleProperties.iterator();
            while(iterator.hasNext()) {
                ParticlePropertyBase p = (ParticlePropertyBase)iterator.next();
                ParticleLogicConstructorBase manager = p.getparticleLogicConstructor();

                manager.onDrawParticle(canvas, pnt, particleDrawer, this, p);
            }

            canvas.restore();
        }
    }

    public ParticleEmitterBase draw(MATRIX scrennMat, Canvas canvas, Paint pnt, ParticleDrawer particleDrawer) {
        presentParticlesToScreen(scrennMat);

        // A Paint passed in is reset, so any settings the caller made are lost before drawing.
        if(pnt == null)
            pnt = new Paint();
        else
            pnt.reset();

        drawParticles(canvas, pnt, particleDrawer);

        return this;
    }

    /**
     * Scales each current particle's aging speed, e.g. 0.5 halves it; setAgingSpeed below
     * overwrites it instead.
     */
    public ParticleEmitterBase emplifyingAgingSpeed(float val) {
        Iterator iterator = mParticleProperties.iterator();
        while(iterator.hasNext())
            ((ParticlePropertyBase)iterator.next()).mAgingSpeed *= val;

        return this;
    }

    public ParticleEmitterBase setAgingSpeed(float val) {
        Iterator iterator = mParticleProperties.iterator();
        while(iterator.hasNext())
            ((ParticlePropertyBase)iterator.next()).mAgingSpeed = val;

        return this;
    }

    /**
     * The constructor's onRemoveParticle takes each particle out of its own array, and the
     * iterator takes it out of this list.
     */
    public ParticleEmitterBase clearParticles() {
        Iterator iterator = mParticleProperties.iterator();
        while(iterator.hasNext()) {
            ParticlePropertyBase property = (ParticlePropertyBase)iterator.next();
            property.getparticleLogicConstructor().onRemoveParticle(property);
            iterator.remove();
        }

        mParticleProperties.clear();

        return this;
    }

    public ParticleEmitterBase applyCyclemodeToAllParticles(char particleCycleMode) {
        Iterator iterator = mParticleProperties.iterator();
        while(iterator.hasNext())
            ((ParticlePropertyBase)iterator.next()).setParticleCycleMode(particleCycleMode);

        return this;
    }

    public boolean isParticleCleared() {
        return mParticleProperties.size() <= 0;
    }

}
