/*
 * Holds one particle's state: lifetime, the per-update speed for each life phase, position,
 * direction, speed and cycle mode. Building one registers it in its logic constructor's array. The
 * emitter then moves its lifetime each update and reads its mode to decide what happens at the end
 * of its life.
 */
package com.samsung.td.particlesystem.particle_core.core_base;

import com.sec.iux.lib.common.math.VECTOR3;

public abstract class ParticlePropertyBase {

	ParticleLogicConstructorBase mParticleLogicConstructor;

	// Life phases: -1 and below waiting, (-1, 0) birth, [0, 1) aging, [1, 2) dying, 2 and above expired
	public float		mLifeTime;

    /**
     * Added to mLifeTime on each update spent in the matching phase.
     */
    public float mAgingSpeed;
    public float mBirthSpeed;
    public float mDyingSpeed;

	public VECTOR3		mPosition;
	/**
	 * Screen-space copy of mPosition, written by the emitter before each draw.
	 */
	public VECTOR3		mPositionTransformed;

	public VECTOR3		mDir;

	public float		mSpeed;

	public boolean		mIsDiscarded;

	public char			mParticleColorIndex;
	public char			mParticleCycleMode;

	/**
	 * ONCE turns into DISCARD on entering the dying phase, DISCARD is removed on expiry, HOLD
	 * stays at lifetime 1, and RECYCLABLE goes back to -1 with fresh properties.
	 */
	public static final char PARTICLE_CYCLE_ONCE = 1;
	public static final char PARTICLE_CYCLE_DISCARD = 0;
	public static final char PARTICLE_CYCLE_HOLD = 2;
	public static final char PARTICLE_CYCLE_RECYCLABLE = 3;

	/**
	 * Joins the constructor's array here, so it counts against that constructor's capacity from
	 * now on.
	 */
	public ParticlePropertyBase(ParticleLogicConstructorBase particleLogicManager) {
		mParticleLogicConstructor = particleLogicManager;
		particleLogicManager.getParticlesArray().add(this);

		// Starts waiting, so the emitter must release it before it is born.
		mLifeTime	= -1;

		// The 1/60 set here is replaced by setLifeTimeSpeed below, so all three speeds start at
		// 0.1, which is ten updates per phase.
		this.setAgingSpeedByDuration(1);

		mPosition = new VECTOR3();
		mPositionTransformed = new VECTOR3();
		mDir	= new VECTOR3();

		mIsDiscarded = true;
		mSpeed = 10;

		setLifeTimeSpeed(0.1f);

		mParticleColorIndex = 0;

		// A new particle plays once by default.
		setParticleCycleMode(PARTICLE_CYCLE_ONCE);
	}

	public ParticlePropertyBase setLifeTime(float lifetime) {
		mLifeTime = lifetime;
		return this;
	}

	public ParticlePropertyBase addLifeTime(float lifetime) {
		mLifeTime += lifetime;
		return this;
	}

	public float getLifeTime() {return mLifeTime;}

	public ParticlePropertyBase setPosition(VECTOR3 position) {
		mPosition.copy(position);
		
		return this;
	}

	public VECTOR3 getPositionRef() {return mPosition;}
	public VECTOR3 getTransformedPositionRef() {return mPositionTransformed;}

	public ParticlePropertyBase setAgingSpeed(float agingSpeed) {
		mAgingSpeed = agingSpeed;
		return this;
	}

	/**
	 * Duration in seconds times frames per second gives the number of updates. Example: 2 at 60
	 * gives 1/120, so the phase takes 120 updates. A zero product gives an infinite speed under
	 * float division.
	 */
	public ParticlePropertyBase setAgingSpeedByDuration(float when_this_should_be_dying_tick, float frames) {
		mAgingSpeed = 1.0f / (when_this_should_be_dying_tick * frames);

		return this;
	}

	public ParticlePropertyBase setAgingSpeedByDuration(float when_this_should_be_dying_tick) {
		return setAgingSpeedByDuration(when_this_should_be_dying_tick, 60f);
	}

	public float getAgingSpeed() {return mAgingSpeed;}

	public ParticlePropertyBase setBirthSpeed(float speed) {
		mBirthSpeed = speed;
		return this;
	}

	public ParticlePropertyBase setBirthSpeedByDuration(float when_this_should_be_dying_tick, float frames) {
		mBirthSpeed = 1.0f / (when_this_should_be_dying_tick * frames);

		return this;
	}

	public ParticlePropertyBase setBirthSpeedByDuration(float when_this_should_be_dying_tick) {
		return setBirthSpeedByDuration(when_this_should_be_dying_tick, 60f);
	}

	public float getBirthSpeed() {return mBirthSpeed;}

	public ParticlePropertyBase setDyingSpeed(float speed) {
		mDyingSpeed = speed;
		return this;
	}

	public ParticlePropertyBase setDyingSpeedByDuration(float when_this_should_be_dying_tick, float frames) {
		mDyingSpeed = 1.0f / (when_this_should_be_dying_tick * frames);

		return this;
	}

	public ParticlePropertyBase setDyingSpeedByDuration(float when_this_should_be_dying_tick) {
		return setDyingSpeedByDuration(when_this_should_be_dying_tick, 60f);
	}

	public float getDyingSpeed() {return mDyingSpeed;}

	public ParticlePropertyBase setLifeTimeSpeed(float speed) {
		mBirthSpeed	= speed;
		mAgingSpeed	= speed;
		mDyingSpeed	= speed;

		return this;
	}

	/**
	 * Same rule as above, applied to all three phases.
	 */
	public ParticlePropertyBase setLifeTimeSpeedByDuration(float when_this_should_be_dying_tick, float frames) {
		float t = 1.0f / (when_this_should_be_dying_tick * frames);

		mBirthSpeed	= t;
		mAgingSpeed	= t;
		mDyingSpeed	= t;

		return this;
	}

	public ParticlePropertyBase setLifeTimeSpeedByDuration(float when_this_should_be_dying_tick) {
		return setLifeTimeSpeedByDuration(when_this_should_be_dying_tick, 60f);
	}

	public ParticlePropertyBase setDirection(VECTOR3 dir) {
		mDir.copy(dir);

		return this;
	}

	public VECTOR3 getDirectionRef() {return mDir;}

	public ParticlePropertyBase setSpeed(float _speed) {mSpeed = _speed;return this;}
	public float getSpeed() {return mSpeed;}

	public ParticleLogicConstructorBase getparticleLogicConstructor() {return mParticleLogicConstructor;}

	/**
	 * Leaves only the constructor's array; the emitter drops the particle from its own list
	 * separately.
	 */
	public ParticlePropertyBase onRemoveParticle() {
		mParticleLogicConstructor.getParticlesArray().remove(this);

		return this;
	}

	public ParticlePropertyBase setParticleCycleMode(char mode) {
		mParticleCycleMode = mode;

		return this;
	}

	/**
	 * A lifetime of exactly 1, where HOLD keeps a particle, does not count as dead.
	 */
	public boolean isDead() {
		return getLifeTime() > 1.0f;
	}

	/**
	 * The char mode widens to int, and the emitter's switch compares it with the char constants.
	 */
	public int getParticleCycleMode() {return mParticleCycleMode;}
}
