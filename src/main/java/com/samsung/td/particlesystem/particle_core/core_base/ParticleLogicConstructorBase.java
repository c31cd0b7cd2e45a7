/*
 * Base for the per-kind particle logic that an emitter calls back into. It builds and refreshes
 * particle properties and caps how many particles of its kind may be live. Those particles are
 * kept in mParticlesArray, which each ParticlePropertyBase joins when built. It also holds an
 * optional matrix that the emitter applies at draw time, plus tint paints built from a color
 * table.
 */
package com.samsung.td.particlesystem.particle_core.core_base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.sec.iux.lib.common.math.MATRIX;
import com.samsung.td.particlesystem.GL.ParticleDrawer;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ParticleLogicConstructorBase {

    protected Bitmap mBitmapParticle;
    protected int[][] mParticleColorSet;
    protected Paint[] mColorPntPresetArray;
    protected int mMaxParticleNum;
    protected MATRIX mMat = null;
    protected ArrayList<ParticlePropertyBase> mParticlesArray;

    protected Matrix mMatPool1;
    protected Matrix mMatPool2;
    protected Matrix mMatPool3;

    public ParticleLogicConstructorBase() {
        mMaxParticleNum = Integer.MAX_VALUE;
        mParticlesArray = new ArrayList<>();

        mMatPool1 = new Matrix();
        mMatPool1.reset();
        mMatPool2 = new Matrix();
        mMatPool1.reset();
        mMatPool3 = new Matrix();
        mMatPool3.reset();
    }

    /**
     * Lowering the cap below the number of non-DISCARD particles turns the surplus to DISCARD in
     * list order, so they count as free at once and are removed when they expire. Example: cap 10
     * with 13 non-DISCARD particles gives -3, so three particles change mode.
     */
    public ParticleLogicConstructorBase setMaxParticleNum(int maxParticleNum) {
        mMaxParticleNum = maxParticleNum;
        int emptyNum = getEmptyCapacityNum();
        if(emptyNum < 0) {
            for(ParticlePropertyBase p : mParticlesArray) {
                if(emptyNum >= 0)
                    break;
                if(p.getParticleCycleMode() != ParticlePropertyBase.PARTICLE_CYCLE_DISCARD) {
                    p.setParticleCycleMode(ParticlePropertyBase.PARTICLE_CYCLE_DISCARD);
                    emptyNum++;
                }

            }
        }

        return this;
    }

    public int getMaxParticleNum() {
        return mMaxParticleNum;
    }

    public ArrayList<ParticlePropertyBase> getParticlesArray() {
        return mParticlesArray;
    }

    /**
     * Stores a copy; the emitter combines it with its world and screen matrices on every draw.
     */
    public ParticleLogicConstructorBase setMatrix(MATRIX mat) {
        mMat = new MATRIX(mat);

        return this;
    }

    /**
     * Each row needs at least four entries, and the first three are used as red, green and blue.
     * Each Paint's SRC_IN filter paints that opaque color wherever the drawn pixels have alpha,
     * keeping their alpha.
     */
    public ParticleLogicConstructorBase setColorArray(int[][] intColors) {

        mParticleColorSet = new int[intColors.length][];
        for(int i = 0; i < intColors.length; i++) {
            mParticleColorSet[i] = new int[4];
            for(int j = 0; j < 4; j++)
                mParticleColorSet[i][j] = intColors[i][j];
        }

        mColorPntPresetArray = new Paint[intColors.length];
        for(int i = 0; i < intColors.length; i++) {
            mColorPntPresetArray[i] = new Paint();
            int particleColor = Color.argb(255, intColors[i][0], intColors[i][1], intColors[i][2]);
            PorterDuffColorFilter filter = new PorterDuffColorFilter(particleColor, PorterDuff.Mode.SRC_IN);
            mColorPntPresetArray[i].setColorFilter(filter);
        }

        return this;
    }

    public int[][] getColorArrayRef() {
        return mParticleColorSet;
    }

    /**
     * Null until setMatrix is called.
     */
    public MATRIX getMatrixRef() {
        return mMat;
    }

    /**
     * Called with null from onAddParticles, which keeps the returned object, and with an expired
     * RECYCLABLE particle from the emitter, which ignores the return.
     */
    public abstract ParticlePropertyBase setNewPropertyToParticle(ParticlePropertyBase particle);

    /**
     * Called by the emitter after the expiry handling of each expired particle.
     */
    public abstract void onExpiredParticlesLife(ParticlePropertyBase particle);

    /**
     * Called each update for particles past the waiting phase, and by makeParticleInProgress.
     */
    public abstract void onUpdateEachParticles(ParticlePropertyBase particle);

    public abstract void onPreUpdateEachParticles(ParticlePropertyBase particle);

    public abstract void onDrawParticle(Canvas graphics, Paint pnt,
                                        ParticleDrawer system, ParticleEmitterBase emitter,
                                        ParticlePropertyBase property);

    public void onRemoveParticle(ParticlePropertyBase property) {
        property.onRemoveParticle();
    }

    /**
     * Unlike getEmptyCapacityNum, DISCARD particles count as taken here.
     */
    public int getCapacityNum() {
        return getMaxParticleNum() - getParticlesArray().size();
    }

    /**
     * Particles in discard mode count as free slots.
     */
    public int getEmptyCapacityNum() {

        // Example: cap 10 with 8 particles, 3 of them DISCARD, counts 5 as used and returns 5.
        int num = 0;
        for(ParticlePropertyBase p : mParticlesArray) {
            if(p.getParticleCycleMode() == ParticlePropertyBase.PARTICLE_CYCLE_DISCARD)
                num++;
        }
        int	nEmpty = mParticlesArray.size() - num;
        return getMaxParticleNum() - nEmpty;
    }

    public void onAddParticles(ArrayList<ParticlePropertyBase> particles_array, int num, ParticleEmitterBase system) {
        for(int i = 0; i < num; i++)
            particles_array.add( setNewPropertyToParticle(null) );
    }

    /**
     * Counts lifetimes below 1, so waiting and birth-phase particles count as living.
     */
    public int getLivingParticleNum() {
        int num = 0;
        for(ParticlePropertyBase p : mParticlesArray)
            if(p.getLifeTime() < 1)
                num++;

        return num;
    }

    /**
     * Lifetimes of 1 and up count, so a HOLD particle pinned at exactly 1 is dead here, although
     * isDead, which needs more than 1, says it is not.
     */
    public int getDeadParticleNum() {
        int num = 0;
        for(ParticlePropertyBase p : mParticlesArray)
            if(p.getLifeTime() >= 1)
                num++;

        return num;
    }

    /**
     * Changes the stored positions and directions in place, unlike setMatrix, which affects only
     * the drawn positions.
     */
    public ParticleLogicConstructorBase applyMatrixOnExistParticles(MATRIX mat) {

        Iterator iterator = getParticlesArray().iterator();
        while(iterator.hasNext()) {
            ParticlePropertyBase p = (ParticlePropertyBase) iterator.next();

            p.getPositionRef().transformCoord(mat);
            p.getDirectionRef().transformNormal(mat);
        }

        return this;
    }
}
