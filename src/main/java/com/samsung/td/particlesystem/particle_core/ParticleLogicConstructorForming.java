/*
 * Turns bitmaps into target shapes for a particle system and moves particles between scattered,
 * exploding and shape-forming motion. Each opaque pixel of each bitmap becomes a FormingElement: a
 * point centered on the image, scaled so the image width spans one unit. setParticlePropertyByMode
 * sets up a new or reused particle for its mode (start position, color, size, speed, lifetime and
 * the origin and destination points). onPreUpdateEachParticles and onUpdateEachParticles then
 * advance it from its lifetime value, and onDrawParticle draws it with a depth-based size and
 * fade. Setters change shared settings and raise mParticlePropertyUpdated, so
 * applyPropertyChangesOnExistParticles can later rebuild the live particles.
 */
package com.samsung.td.particlesystem.particle_core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.samsung.td.math_lib.interpolater.EasingSineFunc;
import com.sec.iux.lib.common.interpolater.IEasing;
import com.sec.iux.lib.common.math.MATRIX;
import com.samsung.td.math_lib.math.MathUtils;
import com.sec.iux.lib.common.math.VECTOR3;
import com.samsung.td.particlesystem.GL.ParticleDrawer;
import com.samsung.td.particlesystem.particle_core.core_base.ParticleEmitterBase;
import com.samsung.td.particlesystem.particle_core.core_base.ParticleLogicConstructorBase;
import com.samsung.td.particlesystem.particle_core.core_base.ParticlePropertyBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ParticleLogicConstructorForming extends ParticleLogicConstructorBase {
	
	static final String TAG = "ParticleLibrary";
	
	/**
	 * Keys are each bitmap's index in the constructor array, 0 to n-1. mCurrentFormingIndex must
	 * be one of these keys, because a missing key hands null to the forming setup.
	 */
	HashMap<Integer, FormingMap> mFormingMapArray = new HashMap<Integer, FormingMap>();
	
	
    protected int						mMapImageWidht;
    protected int						mMapImageHeight;

    
	/**
	 * Bounds of the random base size. Each new or rebuilt particle draws a size in this range and
	 * multiplies it by mExtraParticleScale.
	 */
	protected float						mParticleSizeMinimum;
	protected float						mParticleSizeMaximum;
	
	protected float						mParticleDeacceleration;
	
	/**
	 * Mode given only to particles created from scratch in setParticlePropertyByMode; rebuilt
	 * particles keep their own mode.
	 */
	int									mDefaultParticleMode			= PARTICLE_ANIM_SPREADING; 
	
	
	/**
	 * Used here only to pick a random forming element.
	 */
	protected Random mRand;
	
	/**
	 * Forming Map Index : index of forming map array 
	 */
	int mCurrentFormingIndex;
	
	protected float mExtraParticleScale;
	/**
	 * scale of original pixel map size
	 */
	protected float mFormingShapeScale;
	
	/**
	 * When true, forming particles take red, green and blue from their map pixel and alpha from
	 * the chosen color row; otherwise all four channels come from the row.
	 */
	boolean mIsReferingColorFromMapimage;
	
	/**
	 * Raised by the mode and index setters. applyPropertyChangesOnExistParticles rebuilds every
	 * particle once while it is true, then clears it.
	 */
	boolean mParticlePropertyUpdated;
	
	/**
	 * Width and center of the capture window that onUpdateEachParticles tests against each pixel's
	 * alpha; set by setCapturingFormedShapeMode.
	 */
	protected float mCaptureTimeLengh;
	protected float mCaptureLifeTime;
	
	/**
	 * when enabled, particles keep track of the forming element they are bound to
	 */
	boolean mOptimazedFindingFormingMapMode;
	
	/**
	 * do not exactly move same position
	 */
	protected float mRandomDistanceForFormingOriginPos;
	
	
	/**
	 * Becomes the lifetime speed only for PARTICLE_ANIM_FORMING_STATIC particles.
	 */
	protected float mFormingDurationSecond;
	
	
	/**
	 * Each array is a {min, max} pair at indexes 0 and 1, and setup draws a random value between
	 * them. The range setters below write into these same arrays.
	 */
	protected float[] mParticleSpreadingDurationSecond;
	protected float[] mParticleExplosionDurationSecond;
	protected float[] mParticleExplosionSpeed;
	protected float[] mParticleSpreadingSpeed;
	protected float[] mParticleDeclation;
	/**
	 * Outer radius of the shell that spreading and static-explosion particles start on.
	 */
	float mEmiterRadial;
	protected float[] mExplosionRadial;
	
	/**
	 * When true, onPreUpdateEachParticles ages forming particles faster in proportion to the alpha
	 * of their map pixel.
	 */
	boolean										mIsUsingAlphaAsDelaying;
	IEasing mFormingEasingFunction;
	IEasing.EEasing mFormingEasingGraph;
	IEasing mExplosionEasingFunction;
	IEasing.EEasing mExplosionEasingGraph;
	
	/**
	 * Extra aging factor for the alpha delay. The constructor leaves it at 0, so the delay adds
	 * nothing until setFormingTimeDiffScale gives it a value.
	 */
	protected float mFormingTimeDiffScale;
	
	/**
	 * Scratch vectors shared by all particles so updates allocate nothing. A value in mVec3Pool1
	 * is valid only inside the call that filled it.
	 */
	protected VECTOR3 mVec3Pool1;
	protected VECTOR3 mVec3Pool2;
	protected VECTOR3 mVec3Pool3;
	
	/**
	 * Builds one FormingMap per bitmap at scale 1, then sets default ranges and easings. It ends
	 * by switching live particles to spreading without rebuilding them; that call only raises
	 * mParticlePropertyUpdated for a later apply.
	 */
	public ParticleLogicConstructorForming(Bitmap[] formingMapFileArray) {

		for (int i = 0; i < formingMapFileArray.length; i++) {
			FormingMap fMap = new FormingMap(formingMapFileArray[i], 1.f);
			mFormingMapArray.put(i, fMap);
		}
		
		setParticleGenSize(100.f, 200.f);
		setEmiterRadial(5);
		mRand	= new Random();	
		
		mCurrentFormingIndex = 0;
		
		mExtraParticleScale	= 1.2f;
		mFormingShapeScale	= 1.f;
		
		mParticlePropertyUpdated = true;
		
		mCaptureTimeLengh = 1;
		mCaptureLifeTime = 0.5f;
		
		mOptimazedFindingFormingMapMode = false;
		
		mRandomDistanceForFormingOriginPos	= 0;
		
		mFormingDurationSecond = 1;
		
		mParticleSpreadingDurationSecond = new float[] {2, 2.8f};
		mParticleExplosionDurationSecond = new float[] {0.5f,0.8f};
		mParticleExplosionSpeed = new float[] {0.01f,0.017f};
		mParticleSpreadingSpeed = new float[] {0.004f,0.006f};
		mParticleDeclation = new float[] {0.004f,0.005f};
		mExplosionRadial = new float[] {4,5};
		
		setFromingEasing(EasingSineFunc.getInstance(), IEasing.EEasing.Out);
		setExplosionEasing(EasingSineFunc.getInstance(), IEasing.EEasing.InOut);
		
		// Rows are read as red, green, blue, alpha at indexes 0 to 3 wherever colors are built
		// below.
		setColorArray(new int[][] 	{{255, 255, 255, 255},
									{255, 0, 0, 0}
									});
		
		mVec3Pool1	= new VECTOR3();
		mVec3Pool2	= new VECTOR3();
		mVec3Pool3	= new VECTOR3();
		
		setParticleModeToAllParticles(PARTICLE_ANIM_SPREADING, false);
	}
	
	public ParticleLogicConstructorForming setFromingEasing(IEasing func, IEasing.EEasing graph) {
		mFormingEasingFunction = func;
		mFormingEasingGraph = graph;
		return this;
	}
	
	public ParticleLogicConstructorForming setExplosionEasing(IEasing func, IEasing.EEasing graph) {
		mExplosionEasingFunction = func;
		mExplosionEasingGraph = graph;
		return this;
	}
	
	public float getParticleSizeMaximum() {
		return mParticleSizeMaximum;
	}
	public float getParticleSizeMinimum() {
		return mParticleSizeMinimum;
	}

	public ParticleLogicConstructorForming setParticleGenSize(float min, float max) {
		mParticleSizeMinimum = min;
		mParticleSizeMaximum = max;
		return this;

	}
	
	public ParticleLogicConstructorForming setParticleGenSize(float val) {
		mParticleSizeMinimum = val;
		mParticleSizeMaximum = val;
		return this;
	}
	
	public HashMap<Integer, FormingMap> getFormingMapArray() {
		return mFormingMapArray;
	}
	
	/**
	 * With null, makes a fresh particle and runs one update so its current color, size and
	 * position are filled before the first draw. Particles whose cycle mode is 0 come back
	 * unchanged; any other particle is rebuilt in place for its current mode.
	 */
	@Override
	public ParticlePropertyBase setNewPropertyToParticle(ParticlePropertyBase target) {
		if (target == null ) {
			target = setParticlePropertyByMode(null);
			onUpdateEachParticles(target);
		}
		else if (target.getParticleCycleMode() != 0) {
			target = setParticlePropertyByMode((ParticlePropertyForming) target);
		}

		return target;
	}
	
	/**
	 * Fills target for its mode and returns it. A null target produces a new particle in
	 * mDefaultParticleMode with a random color row.
	 */
	ParticlePropertyForming setParticlePropertyByMode(ParticlePropertyForming target) {

		MathUtils mathTool = MathUtils.getInstance();
		int randColorIdx = mathTool.getRangedVal(0, mParticleColorSet.length - 1);
		
		// True means target is a live particle being rebuilt. It keeps its position and color
		// index, and its color (and, in most modes, its size) blends from the current value to the
		// new one.
		boolean precondition = false;
		
		if (target == null) {
			precondition = false;
			target = new ParticlePropertyForming(this);
			target.setParticleMode(mDefaultParticleMode);
		}
		else {
			precondition = true;
		}
		if (!precondition) {
			target.mParticleColorIndex = (char) randColorIdx;
		}
		VECTOR3 pos;
		switch (target.getParticleMode()) {
		case PARTICLE_ANIM_FORMING_STATIC:
		case PARTICLE_ANIM_FORMING_STATIC_CAPTURING:
		case PARTICLE_ANIM_FORMING_DYNAMIC: {
			// The map is looked up on every call, so changing mCurrentFormingIndex sends later
			// particles to the new shape.
			FormingMap currentMap = mFormingMapArray.get(mCurrentFormingIndex);
			FormingMap.FormingElement selectedElement = currentMap.getRandomFormingElement();
			target.mUsingFormingElement = selectedElement;
			
			// Alpha always comes from the color row, even when the map pixel supplies the RGB.
			int color = mParticleColorSet[randColorIdx][3];
			if (mIsReferingColorFromMapimage) {
				color = 
						Color.argb(color
								, Color.red(selectedElement.values)
								, Color.green(selectedElement.values)
								, Color.blue(selectedElement.values));
			}
			else {
				color = 
						Color.argb(color
								, mParticleColorSet[randColorIdx][0]
								, mParticleColorSet[randColorIdx][1]
								, mParticleColorSet[randColorIdx][2]
								);
			}
			float size = (mathTool.getRangedVal(mParticleSizeMinimum, mParticleSizeMaximum) * mExtraParticleScale);
			
			pos = target.getPositionRef();
			// A rebuilt particle keeps its position, so that position becomes the origin it
			// travels from.
			if (precondition) {
				target.setColor(target.getCurrentColor(), color).setSize(target.getCurrentSize(), size);
			}
			else {
				// A new particle starts on its element's scaled point, offset by up to
				// mRandomDistanceForFormingOriginPos on each axis, so its origin is at or near its
				// destination.
				pos.setValue(
								selectedElement.x * mFormingShapeScale + mathTool.getRangedVal(-1f, 1f) * mRandomDistanceForFormingOriginPos
								, selectedElement.y * mFormingShapeScale + mathTool.getRangedVal(-1f, 1f) * mRandomDistanceForFormingOriginPos
								, 0 + mathTool.getRangedVal(-1f, 1f) * mRandomDistanceForFormingOriginPos
								);
				
				target.setColor(color).setSize(size).setSpeed(0);
			}
			
			// All three forming modes map to cycle mode 2, so passing the static constant works
			// for each of them.
			target.setParticleCycleMode(getParticleCycleModeFromAnimMode(PARTICLE_ANIM_FORMING_STATIC));
			target.setFormingMap(selectedElement);
			target.getPosFormingDestinationRef().setValue(
					selectedElement.x * mFormingShapeScale
					, selectedElement.y * mFormingShapeScale
					, 0
					);
			// Origin is the position at setup time; onUpdateEachParticles interpolates from here
			// to the destination.
			target.getPosFormingOgriginRef().copy(pos);
			
			if (target.getParticleMode() == PARTICLE_ANIM_FORMING_STATIC) {
				target.setLifeTimeSpeedByDuration(mFormingDurationSecond);
			}
			else if (target.getParticleMode() == PARTICLE_ANIM_FORMING_DYNAMIC) {
				// head towards the destination with a speed proportional to the distance
				mVec3Pool1.copy(target.getPosFormingDestinationRef()).subtraction(pos);
				float distance = mVec3Pool1.Length();
				// Destination equal to position gives distance 0, which leaves a zero direction.
				if (distance > 0) {
					mVec3Pool1.multiple(1.0f / distance);
				}
				target.getDirectionRef().setValue(mVec3Pool1);
				// Speed scales with distance: a target 50 units away gives a step of 0.5 per
				// update along the unit direction.
				target.setSpeed(distance * 0.01f);
			}
		}
			break;
			
		case PARTICLE_ANIM_SPREADING: {

			float size = (mathTool.getRangedVal(mParticleSizeMinimum, mParticleSizeMaximum) * mExtraParticleScale);

			int color = Color.argb(mParticleColorSet[randColorIdx][3], mParticleColorSet[randColorIdx][0], mParticleColorSet[randColorIdx][1], mParticleColorSet[randColorIdx][2]);

			pos = target.getPositionRef();
			// Random point on a shell of radius 0.3 to mEmiterRadial around the origin (up to 5
			// with the default radial).
			pos.setValue(mathTool.getRangedVal(-1f, 1f), mathTool.getRangedVal(-1f, 1f), mathTool.getRangedVal(-1f, 1f)).Normalize()
					.multiple(mathTool.getRangedVal(0.3f, mEmiterRadial))
					////plus Origin Position
					.addition(0, 0, 0)
					;

			// Only color blends on a rebuild here; the single-value setSize makes the size jump at
			// once.
			if (precondition) {
				target.setColor(target.getCurrentColor(), color).setSize(size);
			}
			else {
				target.setColor(color).setSize(size);
			}
			target.setLifeTimeSpeedByDuration(mathTool.getRangedVal(mParticleSpreadingDurationSecond[0], mParticleSpreadingDurationSecond[1]))
			 	.setSpeed(mathTool.getRangedVal(mParticleSpreadingSpeed[0], mParticleSpreadingSpeed[1]))
			 	.setParticleCycleMode(getParticleCycleModeFromAnimMode(PARTICLE_ANIM_SPREADING));

			VECTOR3 direction = target.getDirectionRef();
			// Components are each in [-1, 1] and not normalized, so a step is the speed times a
			// length of up to about 1.73.
			direction.setValue(mathTool.getRangedVal(-1f, 1f), mathTool.getRangedVal(-1f, 1f), mathTool.getRangedVal(-1f, 1f));

		}
			break;
			
		// Covers explosion and any mode id without a case of its own.
		case PARTICLE_ANIM_EXPLOSION:
		default: {

			float size = (mathTool.getRangedVal(mParticleSizeMinimum, mParticleSizeMaximum) * mExtraParticleScale);

			int color = Color.argb(mParticleColorSet[randColorIdx][3], mParticleColorSet[randColorIdx][0], mParticleColorSet[randColorIdx][1], mParticleColorSet[randColorIdx][2]);
			
			pos = target.getPositionRef();
			if (precondition) {
				target.setColor(target.getCurrentColor(), color).setSize(target.getCurrentSize(), size);
			}
			else {
				MathUtils subMathTool = MathUtils.getInstance();
				float explRadial;
				explRadial = subMathTool.getRangedVal(mExplosionRadial[0], mExplosionRadial[1]);
				
				// Starts on a shell between 0.8 and 1 times a random explosion radius.
				pos.setValue(mathTool.getRangedVal(-1f, 1f), mathTool.getRangedVal(-1f, 1f), mathTool.getRangedVal(-1f, 1f)).Normalize()
					.multiple(mathTool.getRangedVal(explRadial*0.8f, explRadial))
					////plus Origin Position
					.addition(0, 0, 0)
						;

				target.setColor(color).setSize(size);
			}
			
			{
				// Applied to new and rebuilt particles alike.
				target
				.setDeacceleration(mathTool.getRangedVal(mParticleDeclation[0], mParticleDeclation[1]))
				.setLifeTimeSpeedByDuration(mathTool.getRangedVal(mParticleExplosionDurationSecond[0], mParticleExplosionDurationSecond[1]))
				.setSpeed(mathTool.getRangedVal(mParticleExplosionSpeed[0], mParticleExplosionSpeed[1]))
				.setParticleCycleMode(getParticleCycleModeFromAnimMode(PARTICLE_ANIM_EXPLOSION))
				;
			}
			
			VECTOR3 direction = target.getDirectionRef();
			direction.setValue(mathTool.getRangedVal(-1f, 1f), mathTool.getRangedVal(-1f, 1f), mathTool.getRangedVal(-1f, 1f));
		}
			// continues with the static explosion setup
		case PARTICLE_ANIM_EXPLOSION_STATIC : {

			// For a new particle that arrives by fall-through, this block places it again on the
			// emitter-radius shell, so the explosion-radius position set above is replaced. Size,
			// color and lifetime speed are also drawn again.
			float size = (mathTool.getRangedVal(mParticleSizeMinimum, mParticleSizeMaximum) * mExtraParticleScale);

			int color = Color.argb(mParticleColorSet[randColorIdx][3], mParticleColorSet[randColorIdx][0], mParticleColorSet[randColorIdx][1], mParticleColorSet[randColorIdx][2]);

			pos = target.getPositionRef();
			if (precondition) {
				target.setColor(target.getCurrentColor(), color).setSize(target.getCurrentSize(), size);
			}
			else {
				float emiterRadial = mEmiterRadial;
				pos.setValue(mathTool.getRangedVal(-1f, 1f), mathTool.getRangedVal(-1f, 1f), mathTool.getRangedVal(-1f, 1f)).Normalize()
						.multiple(mathTool.getRangedVal(emiterRadial * 0.8f, emiterRadial))
						////plus Origin Position
						.addition(0, 0, 0)
						;
				target.setColor(color).setSize(size);
			}
			
			{
				// Destination is the start point pushed outward along its own radius: from (3, 0,
				// 0) with an explosion radius of 4, it is (7, 0, 0).
				mVec3Pool1.setValue(pos).Normalize();
				
				MathUtils subMathTool = MathUtils.getInstance();
				float explRadial;
				explRadial = subMathTool.getRangedVal(mExplosionRadial[0], mExplosionRadial[1]);
				
				target.getPosFormingDestinationRef().setValue(
						mVec3Pool1.x * explRadial + pos.x, 
						mVec3Pool1.y * explRadial + pos.y, 
						mVec3Pool1.z * explRadial + pos.z 
						);
				target.getPosFormingOgriginRef().copy(pos);
			}
			
			// Both explosion modes end with cycle mode 1.
			target.setParticleCycleMode(getParticleCycleModeFromAnimMode(PARTICLE_ANIM_EXPLOSION));
			target.setLifeTimeSpeedByDuration(mathTool.getRangedVal(mParticleExplosionDurationSecond[0], mParticleExplosionDurationSecond[1]));

		} break;
		}
		
		
		{
			// Starting lifetime picks the phase used by onUpdateEachParticles. New particles start
			// at -1 and fade in over one unit. Rebuilt ones start at 0, fully visible and blending
			// to their new color. Capturing ones start at 1, already at their end color and in
			// place.
			if (target.getParticleMode() == PARTICLE_ANIM_FORMING_STATIC_CAPTURING) {
				target.setLifeTime(1);
			} 
			else if (precondition) {
				target.setLifeTime(0);
			}
			else {
				target.setLifeTime(-1);
			}
		}
		
		return target;
		
		
	}
	

	/**
	 * Re-aims live forming particles at their element under the current mFormingShapeScale,
	 * starting from where they now are. The flag picks the restart lifetime: -1 to fade in again,
	 * 0 to travel while visible.
	 */
	public ParticleLogicConstructorForming resetFormingPos (boolean forRemoveParticle) {
		for (ParticlePropertyBase particle : getParticlesArray()) {
			ParticlePropertyForming target = (ParticlePropertyForming) particle;
			FormingMap.FormingElement selectedElement = target.getUsingFormingMap();
			if (isParticleFormingMode(target) && particle.getParticleCycleMode() != 0) {
				target.getPosFormingDestinationRef().setValue(
						selectedElement.x * mFormingShapeScale
						, selectedElement.y * mFormingShapeScale
						, 0
						);
				target.getPosFormingOgriginRef().copy(target.getPositionRef());
				
				if (forRemoveParticle) {
					target.setLifeTime(-1);
				}
				else {
					target.setLifeTime(0);
				}
			}

		}
		
		return this;
	}


	/**
	 * Alpha delay: when enabled, a forming particle gets extra aging equal to aging speed × pixel
	 * alpha × mFormingTimeDiffScale. Particles on more opaque pixels therefore reach the shape
	 * sooner.
	 */
	@Override
	public void onPreUpdateEachParticles(ParticlePropertyBase particle) {
		ParticlePropertyForming target = (ParticlePropertyForming)particle;
		if (target.getUsingFormingMap() != null) {
			if (mIsUsingAlphaAsDelaying && isParticleFormingMode(target)) {
				float lifetime = getFormingTimeDiffScale();
				// Scales the 0 to 255 pixel alpha to 0 to 1. With alpha 255 and scale 0.5, each
				// update adds half an extra aging step.
				float rate = (Color.alpha(target.getUsingFormingMap().values) * 0.003921569f) * 1;
				particle.addLifeTime(particle.getAgingSpeed() * (rate*lifetime));
			
			}
		}

	}

	/**
	 * True for the three modes that move toward a map element.
	 */
	boolean isParticleFormingMode(ParticlePropertyForming target) {
		char mode = target.getParticleMode();
		return mode == PARTICLE_ANIM_FORMING_STATIC
				|| mode == PARTICLE_ANIM_FORMING_STATIC_CAPTURING
				|| mode == PARTICLE_ANIM_FORMING_DYNAMIC
				;
	}

	/**
	 * Lifetime is read in three overlapping phases. From -1 to 0, alpha fades in. From 0 to 1,
	 * color and size blend from start to end. From 1 to 2, alpha fades out and size shrinks.
	 * Outside these ranges each phase is clamped.
	 */
	@Override
	public void onUpdateEachParticles(ParticlePropertyBase particle) {
		ParticlePropertyForming target = (ParticlePropertyForming)particle;
		{
			float lifetime = target.getLifeTime();
			// Example, lifetime 1.5: A is 1 and B0 is 1, so the end color and size apply, and B is
			// 0.5, so alpha is halved.
			float remainTimeA0 = Math.min((lifetime) + 1, 1);
			float remainTimeA = Math.max(remainTimeA0, 0);
			float remainTimeB0 = Math.max(Math.min(lifetime, 1), 0);
			float remainTimeB = Math.max(Math.min(lifetime -1, 1), 0);
			int bColor = MathUtils.lerpColor(remainTimeB0, target.mColorStart, target.mColorEnd);
			float bSize = MathUtils.lerp(remainTimeB0, target.mSizeStart, target.mSizeEnd);
			float prevColorAlpha = Color.alpha(bColor);
			// 0.00393 is about 1/255, turning the blended alpha into a 0 to 1 factor before the
			// fade terms apply.
			float alpha = prevColorAlpha * 0.00393f * remainTimeA;
			alpha *= (1-remainTimeB);
			float size = bSize * EasingSineFunc.getInstance().easeOut(remainTimeB, 1, -0.5f, 1);
			target.mCurrentColor = Color.argb((int)(alpha * 255), Color.red(bColor), Color.green(bColor), Color.blue(bColor));
			target.mCurrentSize = size;
			
			char emode = target.getParticleMode();
			
			switch (emode) {
			case PARTICLE_ANIM_SPREADING:
			case PARTICLE_ANIM_EXPLOSION:
				// Spreading and explosion particles move in a straight line by direction × speed
				// each update.
				mVec3Pool1.copy(particle.getDirectionRef()).multiple(particle.getSpeed());
				particle.getPositionRef().addition(mVec3Pool1);
				break;

			case PARTICLE_ANIM_FORMING_STATIC_CAPTURING:
			case PARTICLE_ANIM_FORMING_STATIC:

				if (emode == PARTICLE_ANIM_FORMING_STATIC_CAPTURING) {
					// Capture shows a particle only when 1 minus its pixel alpha falls inside the
					// window centered on mCaptureLifeTime with width mCaptureTimeLengh, clamped to
					// [0, 1].
					float pixelColorAlpha = (Color.alpha(target.getUsingFormingMap().values) * 0.003921569f);				
					float destinationLifetime = pixelColorAlpha * 1;
					
					float captureTimeGap = mCaptureTimeLengh * 0.5f;
					float diff = 1 - destinationLifetime;
					
					float sampling = 0;
					// Example: center 0.3 and width 0.2 give the window [0.2, 0.4]. A pixel with
					// alpha 0.7 gives a diff of 0.3 and is shown; one with alpha 0.9 gives 0.1 and
					// is hidden.
					if ((diff < Math.max(mCaptureLifeTime - captureTimeGap, 0)) 
							|| diff > Math.min(mCaptureLifeTime + captureTimeGap, 1)) {
						sampling = 0;
						remainTimeB0 = 0;
					}
					else {
						sampling = 1;
						// A shown particle is forced to count as arrived, so it snaps to its
						// destination below. A hidden one keeps interpolating.
						remainTimeB0 = 1;
					}
					target.mCurrentColor = Color.argb(
							(int)(1 * sampling * 255),
							Color.red(bColor), Color.green(bColor), Color.blue(bColor));
				}
				
				if (remainTimeB0 >= 1) {
					particle.setPosition(target.getPosFormingDestinationRef());
				}
				else {
					// The eased factor is min(0.5 × (lifetime + 1), 1): lifetime -1 sits at the
					// origin, lifetime 0 at the eased halfway value, and lifetime 1 or more snaps
					// to the destination.
					float remainInterpolationTime = (mFormingEasingFunction.ease(Math.min(0.5f * (lifetime + 1), 1), 0, 1, 1, mFormingEasingGraph) );
					
					mVec3Pool1.copy(target.getPosFormingOgriginRef()).interpolation(target.getPosFormingDestinationRef(), remainInterpolationTime);
					particle.setPosition(mVec3Pool1);
				}

				break;
			// Reached by PARTICLE_ANIM_EXPLOSION_STATIC and by PARTICLE_ANIM_FORMING_DYNAMIC,
			// which has no case of its own. The factor min(0.5 × lifetime, 1) runs from origin at
			// 0 to destination at 2. The interpolation rewrites the position first, so the
			// direction step added afterwards does not build up across updates.
			default:
				float remainInterpolationTime = mExplosionEasingFunction.ease(Math.min(0.5f * lifetime, 1), 0f, 1f, 1f, mExplosionEasingGraph) ;
				mVec3Pool1.copy(target.getPosFormingOgriginRef()).interpolation(target.getPosFormingDestinationRef(), remainInterpolationTime);
				Log.i(TAG, "Explosion Interpolation Val = " + remainInterpolationTime);
				particle.setPosition(mVec3Pool1);
				mVec3Pool1.copy(particle.getDirectionRef()).multiple(particle.getSpeed());
				particle.getPositionRef().addition(mVec3Pool1);
				break;
			}
			
		}
		
	}

	/**
	 * Only particles with a transformed z of 0 or more are drawn. Each is drawn with the preset
	 * paint of its color index, whose alpha is copied from paint after paint takes the computed
	 * color.
	 */
	@Override
	public void onDrawParticle(Canvas canvas, Paint paint, ParticleDrawer drawer, ParticleEmitterBase emitter, ParticlePropertyBase particle) {
		
		ParticlePropertyForming target = (ParticlePropertyForming)particle;
		
		VECTOR3 transformedPos = target.getTransformedPositionRef();

		float z = transformedPos.z;
		// Depth fade: z 0 gives 0.8, and z of 0.2 or more gives 1.
		float addiionalAlpha = Math.min(0.8f + z, 1);
		float alpha = Color.alpha(target.mCurrentColor)  * emitter.getAlpha() * addiionalAlpha;
		int color = Color.argb((int)alpha, Color.red(target.mCurrentColor), Color.green(target.mCurrentColor), Color.blue(target.mCurrentColor));
		float size = target.mCurrentSize;
		paint.setColor(color);

		if (z >= 0) {
			// Every case draws the same way here.
			switch (target.getParticleMode()) {
			case PARTICLE_ANIM_FORMING_STATIC_CAPTURING:
			case PARTICLE_ANIM_FORMING_STATIC:
			case PARTICLE_ANIM_EXPLOSION_STATIC:
				if (alpha >0) {
					Paint particlePaint = mColorPntPresetArray[target.mParticleColorIndex];
					particlePaint.setAlpha(paint.getAlpha());
					// Screen size grows with depth: size 150 at z 1 draws at 10.5.
					drawer.drawBitmapBasedParticle(canvas, particlePaint, transformedPos, (size * z * 0.07f));
				}
				break;
			default:
				if (alpha >0) {
					Paint particlePaint = mColorPntPresetArray[target.mParticleColorIndex];
					particlePaint.setAlpha(paint.getAlpha());
					drawer.drawBitmapBasedParticle(canvas, particlePaint, transformedPos, (size * z * 0.07f));
				}
				break;
			}
		}

	}
	
	
	/**
	 * Only stores settings and raises the update flag. New particles use them at once; live ones
	 * only after applyPropertyChangesOnExistParticles or resetFormingPos.
	 */
	public ParticleLogicConstructorForming setCurrentFormingIndex(int index, float formingShapeScale, boolean mapRerference, boolean usingAlpha) {
		
		mIsReferingColorFromMapimage = mapRerference;
		mIsUsingAlphaAsDelaying = usingAlpha;
		mCurrentFormingIndex = index;
		mFormingShapeScale = formingShapeScale;
		mParticlePropertyUpdated = true;
		
		return this;
	}
	
	

	public int getCurrentFormingIndex() {
		return mCurrentFormingIndex;
	}
	
	public float getFormingDestinationShapeScale() {
		return mFormingShapeScale;
	}

	/**
	 * Changes only live particles (cycle mode not 0) whose mode differs. With applyToItem false,
	 * they keep their old motion values until applyPropertyChangesOnExistParticles runs, which the
	 * raised flag allows.
	 */
	public ParticleLogicConstructorForming setParticleModeToAllParticles(int modeName, boolean applyToItem) {
		
		// The raw-type cast reuses the base list as forming particles; an element of another type
		// would throw ClassCastException in this loop.
		for (ParticlePropertyForming propertyItem : (ArrayList<ParticlePropertyForming>) (ArrayList) getParticlesArray()) {
			if (propertyItem.getParticleCycleMode() != 0) {
				if (propertyItem.getParticleMode() != modeName) {
					propertyItem.setParticleMode(modeName);
					propertyItem.setParticleCycleMode(getParticleCycleModeFromAnimMode(modeName));
					if (applyToItem) {
						setNewPropertyToParticle(propertyItem);
					}
				}
			}
		}
		
		mParticlePropertyUpdated = true;
		
		return this;
	}
	
	public ParticleLogicConstructorForming setFormingRandomOriginPosDistance (float randomDistanceForFormingOriginPos) {
		mRandomDistanceForFormingOriginPos = randomDistanceForFormingOriginPos;
		return this;
	}
	
	public float getFormingRandomPosWeight() {
		return mRandomDistanceForFormingOriginPos;
	}
	
	
	public ParticleLogicConstructorForming setDefaultParticleMode (int particleMode) {
		mDefaultParticleMode = particleMode;
		return this;
	}
	
	
	public int getDefaultParticleMode() {
		return mDefaultParticleMode ;
	}

	/**
	 * Lifetimes are set to frameRate first. Particles already in capturing mode are skipped by the
	 * mode switch and keep that value, while switched ones are rebuilt with lifetime 1. The window
	 * values are stored afterwards, which works because only updates read them.
	 */
	public ParticleLogicConstructorForming setCapturingFormedShapeMode(float frameRate, float howmuchGap) {
		
		for (ParticlePropertyBase item : getParticlesArray()) {
			item.setLifeTime(frameRate);
		}
		
		setParticleModeToAllParticles(PARTICLE_ANIM_FORMING_STATIC_CAPTURING, true);
		
		mCaptureTimeLengh = howmuchGap;
		mCaptureLifeTime = frameRate;
		return this;
	}
	
	
	/**
	 * Does nothing unless a setter raised the flag, so repeated calls rebuild at most once per
	 * change.
	 */
	public ParticleLogicConstructorForming applyPropertyChangesOnExistParticles() {
		if (mParticlePropertyUpdated) {
			for (ParticlePropertyBase target : getParticlesArray()) {
				setNewPropertyToParticle(target);
			}
			mParticlePropertyUpdated = false;
		}
		return this;
	}
	/**
	 * Origin and destination are moved as points with the position, so interpolation stays
	 * consistent after the transform. Direction is transformed as a normal, without translation.
	 */
	@Override
	public ParticleLogicConstructorForming applyMatrixOnExistParticles(MATRIX matrix) {
		
		for (ParticlePropertyForming target : (ArrayList<ParticlePropertyForming>) (ArrayList) getParticlesArray()) {
			target.getPositionRef().transformCoord(matrix);
			target.getDirectionRef().transformNormal(matrix);
			
			target.getPosFormingOgriginRef().transformCoord(matrix);
			target.getPosFormingDestinationRef().transformCoord(matrix);
			
		}
		
		return this;
	}

	/**
	 * Only changes the aging rate. Each particle continues from its current lifetime, so how long
	 * the fade takes depends on the phase it is in.
	 */
	public void clearParticlesSmoothly(float duration) {
		for (ParticlePropertyForming target : (ArrayList<ParticlePropertyForming>) (ArrayList) getParticlesArray()) {
			target.setAgingSpeedByDuration(duration);
		}
	}


	public ParticleLogicConstructorForming setParticleScale(float val) {
		mExtraParticleScale = val;
		return this;
	}

	public ParticleLogicConstructorForming setFormingDuration(float val) {
		mFormingDurationSecond = val;
		return this;
	}
	/**
	 * These setters overwrite the shared {min, max} arrays in place.
	 */
	public ParticleLogicConstructorForming setParticleSpreadingDuration(float min, float max) {
		mParticleSpreadingDurationSecond[0] = min;
		mParticleSpreadingDurationSecond[1] = max;
		return this;
	}
	public ParticleLogicConstructorForming setParticleExplosionDuration(float min, float max) {
		mParticleExplosionDurationSecond[0] = min;
		mParticleExplosionDurationSecond[1] = max;
		return this;
	}
	public ParticleLogicConstructorForming setParticleExplosionSpeed(float min, float max) {
		mParticleExplosionSpeed[0] = min;
		mParticleExplosionSpeed[1] = max;
		return this;
	}
	public ParticleLogicConstructorForming setParticleSpreadingSpeed(float min, float max) {
		mParticleSpreadingSpeed[0] = min;
		mParticleSpreadingSpeed[1] = max;
		return this;
	}
	public ParticleLogicConstructorForming setParticleExplosionDeclation(float min, float max) {
		mParticleDeclation[0] = min;
		mParticleDeclation[1] = max;
		return this;
	}
	public ParticleLogicConstructorForming setExplosionRadial(float min, float max) {
		mExplosionRadial[0] = min;
		mExplosionRadial[1] = max;
		return this;
	}
	
	
	public float getFormingDuration (){
		return mFormingDurationSecond;
	}
	
	
	public ParticleLogicConstructorForming setFormingTimeDiffScale(float val) {
		mFormingTimeDiffScale = val;
		return this;
	}
	
	public float getFormingTimeDiffScale () {
		return mFormingTimeDiffScale;
	}
	

	public float getParticleScale () {
		return mExtraParticleScale;
	}
	
	
	public ParticleLogicConstructorForming setEmiterRadial (float val) {
		mEmiterRadial = val;
		return this;
	}
	
	public float getEmiterRadial() {
		return mEmiterRadial;
	}
	
	/**
	 * Cycle mode values: 2 for any forming mode, 3 for spreading, 1 for everything else. Code
	 * above treats 0 as a particle to skip.
	 */
	public char getParticleCycleModeFromAnimMode(int animationMode) {
		char pMode = 0;
		switch (animationMode) {
		case PARTICLE_ANIM_FORMING_STATIC : 
		case PARTICLE_ANIM_FORMING_STATIC_CAPTURING : 
		case PARTICLE_ANIM_FORMING_DYNAMIC : 
			pMode = 2;
			break;
		case PARTICLE_ANIM_SPREADING : 
			pMode = 3;
			break;
			
		default :  pMode = 1;
		
		}
		
		return pMode;
	}
	
	@Override
	public void onExpiredParticlesLife(ParticlePropertyBase particle) {
	}
	///////////////////////////////////////////

	public static final int PARTICLE_ANIM_SPREADING	= 1;
	/**
	 * Mode ids are stored per particle as a char.
	 */
	public static final int PARTICLE_ANIM_EXPLOSION	= 2;
	public static final int PARTICLE_ANIM_EXPLOSION_STATIC	= 3;
	
	public static final int PARTICLE_ANIM_FORMING_STATIC	= 4;
	static final int PARTICLE_ANIM_FORMING_STATIC_CAPTURING	= 5;
	public static final int PARTICLE_ANIM_FORMING_DYNAMIC	= 6;
	
	
	//====================
	//Sub-structure
	//====================
	public class ParticlePropertyForming extends ParticlePropertyBase {
		
		/**
		 * Blended by clamp(lifetime, 0, 1) in onUpdateEachParticles; setColor resets the current
		 * color to the start.
		 */
		int mColorStart							;
		int mColorEnd							;

		char mParticleMode;
		
		int mCurrentColor;
		float mCurrentSize;
		
		float mSizeStart;
		float mSizeEnd;
		
		float mDeacceleration;
		
		/**
		 * Element chosen at forming setup; its pixel alpha drives the alpha delay and the capture
		 * test.
		 */
		FormingMap.FormingElement mUsingFormingElement = null;
		
		/**
		 * End points of the forming and static-explosion interpolation, moved together with the
		 * position by applyMatrixOnExistParticles.
		 */
		VECTOR3 mPosFormingDestination = new VECTOR3();
		VECTOR3 mPosFormingOrigin = new VECTOR3();
		
		public ParticlePropertyForming(ParticleLogicConstructorBase enclosedEmitter) {
			super(enclosedEmitter);
		}

		
		/**
		 * Returns true for any non-null element. List bookkeeping happens only in optimized mode,
		 * which the constructor turns off and nothing here turns on. In that mode it drops the
		 * previous element from its map's list and appends formingElement to its own map's list.
		 */
		public boolean setFormingMap(FormingMap.FormingElement formingElement) {
			if (formingElement != null) {
				if (mOptimazedFindingFormingMapMode) {
					removeUsdedFormingElement();
					mUsingFormingElement = formingElement;
					formingElement.formingMap.mFormingElementArray.add(formingElement);
				}
				return true;
			}
			else {
				return false;
			}
		}
		public ParticlePropertyForming setPosFormingDestination(VECTOR3 transformedPos) {
			mPosFormingDestination.copy(transformedPos);
			return this;
		}
		
		public VECTOR3 getPosFormingDestinationRef() {
			return mPosFormingDestination;
		}
		
		
		public ParticlePropertyForming setPosFormingOgrigin(VECTOR3 transformedPos) {
			mPosFormingOrigin.copy(transformedPos);
			return this;
		}
		
		public VECTOR3 getPosFormingOgriginRef() {
			return mPosFormingOrigin;
		}
		
		/**
		 * Removes the first matching entry from the owning map's list and clears the link; returns
		 * false when nothing was removed.
		 */
		public boolean removeUsdedFormingElement() {
			if (mOptimazedFindingFormingMapMode) {
				if (mUsingFormingElement != null) {
					FormingMap fMap = mUsingFormingElement.formingMap;
					
					fMap.getFormingElementArray().remove(mUsingFormingElement);
					mUsingFormingElement = null;
					return true;
				}
				else {
					return false;
				}
				
			}

			return false;
		}
		
		/**
		 * Current size jumps to the start value; onUpdateEachParticles blends it toward the end
		 * value.
		 */
		public ParticlePropertyForming setSize(float sstart, float send) {
			mSizeStart = sstart;
			mSizeEnd = send;
			mCurrentSize = mSizeStart;
			return this;
		}
		public ParticlePropertyForming setSize(float s) {
			setSize(s, s);
			return this;
		}
		public ParticlePropertyForming setColor(int color) {
			return setColor(color, color);
		}

		public ParticlePropertyForming setColor(int cstart, int cend) {
			mColorStart = cstart;
			mColorEnd = cend;
			mCurrentColor = mColorStart;
			return this;
		}

		public ParticlePropertyForming setParticleMode(int mode) {
			mParticleMode = (char)mode;
			return this;
		}
		
		public char getParticleMode() {
			return mParticleMode;
		}

		public float getDeacceleration() {
			return mDeacceleration;
		}

		public ParticlePropertyForming setDeacceleration(float mDeacceleration) {
			this.mDeacceleration = mDeacceleration;
			return this;
		}

		public float getCurrentSize() {
			return mCurrentSize;
		}
		public int getCurrentColor() {
			return mCurrentColor;
		}
		
		public FormingMap.FormingElement getUsingFormingMap() {
			return mUsingFormingElement;
		}


		/**
		 * Base removal runs first, then the forming element link is released.
		 */
		@Override
		public ParticlePropertyForming onRemoveParticle() {
			super.onRemoveParticle();
			removeUsdedFormingElement();
			return this;
		}
		
	}
	
	//====================
	//Forming Map
	//====================
	
	public class FormingMap{
		
		/**
		 * One entry per opaque pixel, in row-major scan order.
		 */
		ArrayList<FormingElement> mFormingElementArray = new ArrayList<FormingElement>();
		
		int mMapWidth;
		int mMapHeight;
		
		
		FormingMap(Bitmap formingMapFile, float reverseZOrigentScale) {
			setFormingMapFromBitmap (formingMapFile, reverseZOrigentScale);
		}
		
		/**
		 * Every pixel with alpha above 0 becomes an element. Its x and y are measured from the
		 * image center and divided by the width, so the width spans one unit times
		 * reverseZOrigentScale.
		 */
		void setFormingMapFromBitmap(Bitmap mapImageBmp, float reverseZOrigentScale) {
			
			int mapWidth = mapImageBmp.getWidth();
			int mapHeight = mapImageBmp.getHeight();
			
			mMapWidth = mapWidth;
			mMapHeight = mapHeight;
			
			
			float originX = mapWidth * 0.5f;
			float originY = mapHeight * 0.5f;
			
			float mapReferenceScale = (mapWidth);
			// Example: a 200 × 100 image gives scale 1/200, so pixel (150, 20) maps to x = 0.25
			// and y = 0.15.
			float scale = (1 * reverseZOrigentScale) / mapReferenceScale;
			int[] mapImagePixels = new int[mapWidth * mapHeight]; 
			
			// Pixels are read row-major with stride mapWidth, so a pixel's index is y × mapWidth +
			// x.
			mapImageBmp.getPixels(mapImagePixels, 0, mapWidth, 0, 0, mapWidth, mapHeight);
			char alpha;
			
			// every non-transparent pixel becomes a forming element
			for (int y = 0; y < mapHeight; y++) {
				int ylimit = mapWidth * y;
				for (int x = 0; x < mapWidth; x++) {
					int index = (ylimit + x);
					alpha =
							(char) Color.alpha(mapImagePixels[index])
							;
					if (alpha > 0) {
						FormingElement adapt = new FormingElement();
						adapt.values = mapImagePixels[index];
						adapt.x = (x - originX) * scale;
						// Negated so rows higher in the image get larger y.
						adapt.y = (y - originY) * -scale;
						adapt.formingMap = this;

						mFormingElementArray.add(adapt);
					}
				}
			}
		}
		public ArrayList<FormingElement> getFormingElementArray() {
			return mFormingElementArray;
		}
		
		/**
		 * Uniform pick from the list; returns null when the map has no opaque pixel.
		 */
		public FormingElement getRandomFormingElement() {
			FormingElement selectedElement = null;
			if (mFormingElementArray.size() > 0) {
				selectedElement = mFormingElementArray.get(Math.abs(ParticleLogicConstructorForming.this.mRand.nextInt(mFormingElementArray.size())));
			}
			else {
				if (mOptimazedFindingFormingMapMode) {
				}
			}
			return selectedElement;
		}
		
		//forming Element
		public class FormingElement {
			public float x, y;
			/**
			 * Full ARGB pixel value; forming code reads its alpha, and its RGB when map colors are
			 * enabled.
			 */
			public int values;

			public FormingMap formingMap;
		}
	}

}
