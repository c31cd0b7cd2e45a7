/*
 * Plays a staged particle animation inside a custom view: a spreading background cloud, a cloud
 * that forms a shape from a forming-map bitmap, a spreading center cloud, a watch-body bitmap and
 * a dark center circle. init must run first, because it creates the emitters, particle logic,
 * matrix helper groups and alpha helpers that every other method dereferences;
 * initAfterScreenUpdated then builds the preset drawers for the current size and replays the
 * current scene. update(state) notifies the listener and queues timed steps on mEasyHandler that
 * change particle counts, emitter positions and fade targets. onDraw reads those helpers every
 * frame and draws all the layers back to front. release and onDraw lock on mDrawSync, so resources
 * cannot be freed while a frame is drawing.
 */
package com.samsung.td.particlesystem.watch_oobe;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import com.samsung.td.math_lib.interpolater.EasingCubicEquation;
import com.sec.iux.lib.common.interpolater.EasingLinear;
import com.sec.iux.lib.common.interpolater.EasingQuadratic;
import com.samsung.td.math_lib.interpolater.EasingQuartic;
import com.samsung.td.math_lib.interpolater.EasingSineFunc;
import com.sec.iux.lib.common.interpolater.IEasing;
import com.sec.iux.lib.common.math.MATRIX;
import com.samsung.td.math_lib.math.MathUtils;
import com.samsung.td.math_lib.math.MatrixAnimationHelper;
import com.samsung.td.math_lib.math.MatrixAnimationHelperGroup;
import com.samsung.td.math_lib.math.VEC3_Calc;
import com.sec.iux.lib.common.math.VECTOR3;
import com.sec.iux.lib.common.math.ValueAnimationHelper;
import com.sec.iux.lib.common.math.ValueAnimationHelperBase;
import com.samsung.td.math_lib.utilities.EasyHandler;
import com.samsung.td.particlesystem.particle_core.ParticleBitmapPresetDrawer;
import com.samsung.td.particlesystem.particle_core.ParticleLogicConstructorForming;
import com.samsung.td.particlesystem.particle_core.ParticleLogicConstructorSpreading;
import com.samsung.td.particlesystem.particle_core.core_base.ParticleEmitterBase;
import com.samsung.td.particlesystem.particle_forming_watch_lib.R;

public class ParticleView_Watch_OOBE_HighPerformance extends ParticleView_Watch_OOBE_Base
{
	/**
	 * Log tag used by release and reset.
	 */
	static final String TAG = "Particle_Watch_High";

	/**
	 * Lock object created in init and held by both release and onDraw, so a frame never draws
	 * while drawers and the watch bitmap are being freed.
	 */
	Object mDrawSync = null;

	/**
	 * Settings for one forming shape; the constructor sets the resource and forming parameters,
	 * and the four delay and fade fields start at defaults that the chained setters below can
	 * override.
	 */
	class FormingShapeInitValue
	{
		int mFormingShapeResourceID;
		float mScale;
		boolean mIsReferingColorFromMapimage;
		float mFormingTimeDiffScale;
		float mExtraDensity;

		String mFormingShapeResourceName;
		int mFormingShapeResourceNum;

		float mFormingDelayValue;
		float mFormingShapeFadeAngle;
		float mFormingShapeFadeScale;
		float mFormingShapeBitmapScale;

		/**
		 * A null resourceName sends initFormingShapesFromBitmap down the forming-map path, which
		 * builds particles from the decoded bitmap; a non-null name makes it load a named resource
		 * drawer instead. resourceNum goes unchanged to the drawer constructor on both paths.
		 */
		FormingShapeInitValue(int resourceID, String resourceName, int resourceNum, float scale, float extraDensity, boolean referingColorFromMapimage, float formingTimeDiffScale)
		{
			mFormingShapeResourceID = resourceID;
			mScale = scale;
			mIsReferingColorFromMapimage = referingColorFromMapimage;
			mFormingTimeDiffScale = formingTimeDiffScale;
			mExtraDensity = extraDensity;

			mFormingShapeResourceName = resourceName;
			mFormingShapeResourceNum  = resourceNum;

			// Defaults copied onto each drawer by initFormingShapesFromBitmap and
			// makeValuesDefault.
			mFormingDelayValue	= 0.0f;
			mFormingShapeFadeAngle = 0.0f;
			mFormingShapeFadeScale = 1.0f;
			mFormingShapeBitmapScale = 1.0f;
		}

		/**
		 * Each setter returns this so that several can be chained on a new instance inside the
		 * array initializer.
		 */
		public FormingShapeInitValue setFormindDelayValue(float value)
		{
			mFormingDelayValue = value;
			return this;
		}

		public FormingShapeInitValue setFormindFadeAngle(float value)
		{
			mFormingShapeFadeAngle = value;
			return this;
		}


		public FormingShapeInitValue setFormindFadeScale(float value)
		{
			mFormingShapeFadeScale = value;
			return this;
		}

		/**
		 * Only used on the named-resource path, where it is multiplied by mScale to give the
		 * drawer's scale.
		 */
		public FormingShapeInitValue setFormingShapeBitmapScale(float value)
		{
			 mFormingShapeBitmapScale = value;
			return this;
		}

	}


	/**
	 * Particle limits filled in by setPerformance and applied as maximum counts when update moves
	 * between states.
	 */
	int mSpreedingParticleMaxNum;
	int mSpreedingParticleMinimumNum;
	int mCenterParticleFormingMaxNum;
	int mCenterParticleExplosionMaxNum;
	int mFormingParticleMaxNum;

	/**
	 * Extra multiplier in the forming-map particle count formula in initFormingShapesFromBitmap.
	 */
	float mFormingImageParticleDensity;

	/**
	 * Queues the timed steps of each state; it is cleared at the start of update and in reset, so
	 * steps still pending from an earlier state never run inside a new one.
	 */
	EasyHandler						mEasyHandler = null;
	Handler							mStateRunningHandler1 = null;
	Handler							mStateRunningHandler2 = null;
	Handler							mStateRunningHandler3 = null;

	/**
	 * Single Paint reused for every frame and reset at the start of onDraw.
	 */
	Paint							mPaint								= null;
	/**
	 * Decoded in init without density scaling, drawn centred and scaled in onDraw, and recycled in
	 * release.
	 */
	Bitmap							mBitmapWatchBody;

	/**
	 * Forming, background and center emitters; onDraw gives each one the world matrix of its own
	 * helper group before updating and drawing it.
	 */
	ParticleEmitterBase	 			mParticleEmitterForming 			= null;
	ParticleEmitterBase	 			mParticleEmitterCenter 				= null;
	ParticleEmitterBase	 			mParticleEmitterBG1_1				= null;

	/**
	 * One drawer per entry of mFormingShapeInitValue, at the same index; null until
	 * initFormingShapesFromBitmap runs, and update returns early while it is null.
	 */
	ParticleBitmapPresetDrawer[]	mParticleBitmapDrawerArray			= null;

	/**
	 * Particle logic fed into the emitters: forming logic for the shape, spreading logic for the
	 * center and background clouds.
	 */
	ParticleLogicConstructorForming 	mParticleLogicForming 			= null;
	ParticleLogicConstructorSpreading 	mParticleCenter 				= null;
	ParticleLogicConstructorSpreading 	mParticleBG1 					= null;

	/**
	 * Base world position; every emitter position in reset and update is an offset from it along
	 * z.
	 */
	VECTOR3 mWorldParticlePosOrigin;

	/**
	 * Each group gets helpers under keys 0 and 1; update only animates key 0, and reset returns
	 * key 0 to the origin and resets key 1.
	 */
	MatrixAnimationHelperGroup mMatrixAnimationHelperGroupForming   = null;
	MatrixAnimationHelperGroup mMatrixAnimationHelperGroupBG1_1 	= null;
	MatrixAnimationHelperGroup mMatrixAnimationHelperGroupCenter 	= null;


	/**
	 * Alpha tracks read once per frame: forming emitter, background emitter, center emitter, dim
	 * circle and watch bitmap, in that order.
	 */
	ValueAnimationHelper mAlphaAnimationHelperParticleForming 		= null;
	ValueAnimationHelper mAlphaAnimationHelperParticleBG1_1			= null;
	ValueAnimationHelper mAlphaAnimationHelperParticleCenter		= null;
	ValueAnimationHelper mAlphaAnimationHelperCenterDim				= null;
	ValueAnimationHelper mAlphaAnimationHelperWatchImageBody		= null;

	/**
	 * Four RGBA rows handed to all three particle logic objects as their colour choices.
	 */
	int[][] mParticleColorSet						= new int[][]{{178,178,178,255},{127,127,127,255},{102,102,102,255},{76,89,89,255}};

	/**
	 * A single shape: the forming-map drawable, null name so the forming-map path is used,
	 * resource number 2, scale 4.7, extra density 0.2, colour taken from the map image, forming
	 * time diff scale 3.0. Because there is only one entry, update addresses drawer index 0
	 * directly.
	 */
	FormingShapeInitValue[] mFormingShapeInitValue =
	{
			new FormingShapeInitValue(R.drawable.formingmap_watch, null ,2, 4.7f, 0.2f, true, 3.0f)
	};

	boolean isFirstDraw = true;

	public ParticleView_Watch_OOBE_HighPerformance(Context context) {
		super(context);
	}

	public ParticleView_Watch_OOBE_HighPerformance(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParticleView_Watch_OOBE_HighPerformance(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Picks particle limits. High gives 400/100/250/400/400 with density 1.5; low gives
	 * 200/80/70/200/150 with a higher density of 2.5. init always calls this with true.
	 */
	public void setPerformance(boolean isHigh)
	{
		if (isHigh)
		{
			mSpreedingParticleMaxNum			= 400;
			mSpreedingParticleMinimumNum		= 100;
			mCenterParticleFormingMaxNum		= 250;
			mCenterParticleExplosionMaxNum		= 400;
			mFormingParticleMaxNum				= 400;
			mFormingImageParticleDensity		= 1.5f;
		}
		else
		{
			mSpreedingParticleMaxNum			= 200;
			mSpreedingParticleMinimumNum		= 80;
			mCenterParticleFormingMaxNum		= 70;
			mCenterParticleExplosionMaxNum		= 200;
			mFormingParticleMaxNum				= 150;
			mFormingImageParticleDensity		= 2.5f;
		}
	}

	@Override
	public boolean init(int width, int height)
	{
		// When the base init fails, nothing here is created and false is returned, so the rest of
		// the class must not be used.
		if (super.init(width, height))
		{

			mEasyHandler = new EasyHandler();

			mDrawSync		= new Object();

			// Must run before the first update, which reads these counts.
			setPerformance(true);

			mPaint = new Paint();

			{
				mParticleBG1 							= new ParticleLogicConstructorSpreading();
				mParticleBG1.setColorArray(mParticleColorSet);

				mParticleCenter 					= new ParticleLogicConstructorSpreading();
				mParticleCenter.setColorArray(mParticleColorSet);

				// Depth sorting is turned off on all three emitters.
				mParticleEmitterForming 			=	new ParticleEmitterBase(getContext()).setDepthSortingEnable(false);
				mParticleEmitterBG1_1				=	new ParticleEmitterBase(getContext()).setDepthSortingEnable(false);
				mParticleEmitterCenter 				=	new ParticleEmitterBase(getContext()).setDepthSortingEnable(false);

				mWorldParticlePosOrigin = new VECTOR3(0, 0, 14.5f);


				{
					mMatrixAnimationHelperGroupForming = new MatrixAnimationHelperGroup();

					mMatrixAnimationHelperGroupForming.addHelper(0, new MatrixAnimationHelper());
					mMatrixAnimationHelperGroupForming.addHelper(1, new MatrixAnimationHelper());

					mMatrixAnimationHelperGroupBG1_1 = new MatrixAnimationHelperGroup();

					mMatrixAnimationHelperGroupBG1_1.addHelper(0, new MatrixAnimationHelper());
					mMatrixAnimationHelperGroupBG1_1.addHelper(1, new MatrixAnimationHelper());


					mMatrixAnimationHelperGroupCenter = new MatrixAnimationHelperGroup();

					mMatrixAnimationHelperGroupCenter.addHelper(0, new MatrixAnimationHelper());
					mMatrixAnimationHelperGroupCenter.addHelper(1, new MatrixAnimationHelper());
				}

				mAlphaAnimationHelperParticleForming 		= new ValueAnimationHelper();
				mAlphaAnimationHelperParticleBG1_1 			= new ValueAnimationHelper();
				mAlphaAnimationHelperParticleCenter			= new ValueAnimationHelper();
				mAlphaAnimationHelperCenterDim				= new ValueAnimationHelper();
				mAlphaAnimationHelperWatchImageBody			= new ValueAnimationHelper();
			}

			{
				{
					mParticleBitmapDrawerArray = null;

					// Ratio of view width to 1440. Width 720 gives 0.5, and Math.round(1 / 0.5) =
					// 2 is the integer factor passed to getScaledBitmapFromResource; width 1440
					// gives 1, and width 2160 gives round(0.667) = 1.
					float deviceResolutionRate = width / 1440.f;

					Bitmap bitmaps[] = new Bitmap[mFormingShapeInitValue.length];
					for(int i = 0; i < mFormingShapeInitValue.length; i++)
						bitmaps[i] = getScaledBitmapFromResource(mFormingShapeInitValue[i].mFormingShapeResourceID, Math.round(1.f / deviceResolutionRate));

					// The bitmaps are recycled immediately after this call, so the forming logic
					// has to take everything it needs from them in its constructor.
					mParticleLogicForming      		= new ParticleLogicConstructorForming(bitmaps);
					mParticleLogicForming.setColorArray(mParticleColorSet);


					for(int i = 0; i < bitmaps.length; i++)
						bitmaps[i].recycle();

					// Starting parameters; the time diff scale is overwritten per shape in
					// initFormingShapesFromBitmap, and update sets the remaining forming settings
					// per state.
					mParticleLogicForming.setParticleGenSize(50.0f, 300.0f);
					mParticleLogicForming.setFormingTimeDiffScale(0.1f);
					mParticleLogicForming.setParticleScale(0.8f);


					// inScaled false decodes at the file's pixel size; onDraw does all the scaling
					// for the screen.
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inScaled = false;
					mBitmapWatchBody = BitmapFactory.decodeResource(getResources(), R.drawable.watch_shape_watch, opts);
				}
			}
			return true;
		}
		return false;
	}


	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

	}

	/**
	 * Builds a view-projection matrix for a target of newWidth by newHeight, frees any earlier
	 * drawers, then creates one drawer per entry of initArray. initAfterScreenUpdated passes the
	 * screen size as orgBitmapW and orgBitmapH and half of it as the new size.
	 */
	void initFormingShapesFromBitmap(FormingShapeInitValue[] initArray, int orgBitmapW, int orgBitmapH, int newWidth, int newHeight)
	{
		MATRIX matViewPort 			= new MATRIX();
		MATRIX matVP;

		{
			MATRIX matProj 				= new MATRIX();
			MATRIX matProjScale			= new MATRIX();

			// 54 degree field of view
			matProj.PerspectiveFovLH_InversedDepth(0.9424779f,
					orgBitmapH / (float) orgBitmapW,
					mViewNear, mViewFar);

			matViewPort.ViewPort((float) newWidth, (float) newHeight, 0.0f, 1.0f);
			// Maps projection space back to the original size before the smaller viewport;
			// 1440x1440 into 720x720 gives scale 2 on x and y. The product is camera × projection
			// × scale × viewport, in that order.
			matProjScale.Scale(((float)orgBitmapW) / newWidth, ((float)orgBitmapH) / newHeight, 1.0f);

			matVP = new MATRIX(mMatCamera);
			matVP.Multiple(matProj).Multiple(matProjScale).Multiple(matViewPort);
		}

		// Key 0 is reset to the origin so that the world matrix given to the temporary emitter is
		// at rest while drawers are built.
		MatrixAnimationHelper formingShapeMatrixAnimationHelper = mMatrixAnimationHelperGroupForming.getHelperByKey(0);
		formingShapeMatrixAnimationHelper.reset(mWorldParticlePosOrigin, 1.f, MathUtils.VECTOR3_Y, 0.0f);

		ArgbEvaluator ae = new ArgbEvaluator();
		ae.evaluate(0.5f, 0xFFFF0000, 0xFF0000FF);


		// On a repeat call after a size change, the previous drawers are released before the array
		// is replaced.
		if (mParticleBitmapDrawerArray != null)
		{
			for (ParticleBitmapPresetDrawer drawer : mParticleBitmapDrawerArray)
			{
				drawer.release();
			}
		}



		mParticleBitmapDrawerArray = new ParticleBitmapPresetDrawer[initArray.length];

		// Temporary emitter used only to build the drawers; its particles are cleared at the end.
		ParticleEmitterBase currentEmitter = new ParticleEmitterBase(getContext());
		currentEmitter.setWorldMatrix(formingShapeMatrixAnimationHelper.getMatWorldRef());
		currentEmitter.setDepthSortingEnable(false);

		mParticleDrawer.getExtraParticleSize();

		for (int i = 0; i < initArray.length; i++)
		{
			FormingShapeInitValue value = initArray[i];

			ParticleBitmapPresetDrawer drawer;


			// Forming-map path. The particle count is (elements / 25, integer division) × extra
			// density × image density, capped at 5000. With 10000 elements: 400 × 0.2 × 1.5 = 120.
			// Fewer than 25 elements gives 0.
			if (value.mFormingShapeResourceName == null)
			{
				ParticleLogicConstructorForming.FormingMap formingMap = mParticleLogicForming.getFormingMapArray().get(i);
				int formingImagePixelSize = formingMap.getFormingElementArray().size();

				int formingMaxParticleNum = (int) (Math.min(((formingImagePixelSize / 25) * value.mExtraDensity) * mFormingImageParticleDensity, 5000));
				mParticleLogicForming.setMaxParticleNum(formingMaxParticleNum);

				mParticleLogicForming.setFormingTimeDiffScale(value.mFormingTimeDiffScale);
				// The last argument is true only when the entry's time diff scale is non-zero.
				mParticleLogicForming.setCurrentFormingIndex(i, value.mScale, value.mIsReferingColorFromMapimage, value.mFormingTimeDiffScale != 0);

				// Built from the forming logic, the temporary emitter and the matrix above, at the
				// reduced size.
				drawer =   new ParticleBitmapPresetDrawer(newWidth, newHeight, value.mFormingShapeResourceNum, currentEmitter, mParticleDrawer, mParticleLogicForming, matVP, true);
			}
			else
			{
				// Named-resource path: the drawer loads by name and count, and its scale is shape
				// scale × bitmap scale.
				drawer =   new ParticleBitmapPresetDrawer(value.mFormingShapeResourceNum, value.mFormingShapeResourceName, getContext());
				drawer.setScale(value.mScale * value.mFormingShapeBitmapScale);
			}

			// Applies the entry's delay and fade settings to either kind of drawer.
			drawer.setImageFrameDelayuValue(value.mFormingDelayValue)
					.setFadeAngle(value.mFormingShapeFadeAngle)
					.setFadeScale(value.mFormingShapeFadeScale);

			mParticleBitmapDrawerArray[i] = drawer;
		}

		currentEmitter.clearParticles();
	}


	@Override
	public void initAfterScreenUpdated(int newWidth, int newHeight)
	{
		// The base class updates first; then drawers are rebuilt for the new size and the current
		// scene is replayed on them.
		super.initAfterScreenUpdated(newWidth, newHeight);


		initFormingShapesFromBitmap(mFormingShapeInitValue, newWidth, newHeight, (int)(newWidth * 0.5f), (int)(newHeight * 0.5f));

		// mSceneType is set to -1 before the saved value is passed back, so transSceneType is
		// called with a scene that differs from the stored one.
		int sceneType = mSceneType;
		mSceneType = -1;
		transSceneType(sceneType);
	}

	@Override
	protected void initForSizeChangeable(int newWidth, int newHeight)
	{
		super.initForSizeChangeable(newWidth, newHeight);

		// A size change goes through the same rebuild as a screen update.
		initAfterScreenUpdated(newWidth, newHeight);
	}


	@Override
	public boolean release()
	{
		// Holds the draw lock so that onDraw cannot use drawers or the watch bitmap while they are
		// freed.
		synchronized (mDrawSync)
		{
			if (super.release())
			{
				// From here on, onDraw skips all drawing.
				mIsReleased = true;
				Log.i(TAG, "Release");
				// Cancels pending state steps and empties the emitters before the drawers they
				// feed are released.
				reset();
				if (mParticleBitmapDrawerArray != null)
				{
					for (ParticleBitmapPresetDrawer drawer : mParticleBitmapDrawerArray)
					{
						drawer.release();
					}
				}
				mBitmapWatchBody.recycle();
				// A null array makes update return early and makes later reset and release calls
				// skip the drawers.
				mParticleBitmapDrawerArray = null;
				{
					if (mMatrixAnimationHelperGroupForming != null)
						mMatrixAnimationHelperGroupForming.clear();
					if (mMatrixAnimationHelperGroupForming != null)
						mMatrixAnimationHelperGroupBG1_1.clear();
					if (mMatrixAnimationHelperGroupForming != null)
						mMatrixAnimationHelperGroupCenter.clear();
				}

			} else
			{
				return false;
			}

			return true;
		}
	}

	@Override
	public void reset()
	{
		// Returns everything to its idle state: queued steps and handler messages removed,
		// emitters emptied, maximum counts zeroed, matrix helpers back at the origin, alpha
		// helpers and drawers reset.
		super.reset();

		mEasyHandler.clear();

		Log.i(TAG, "Reset");
		if (mStateRunningHandler1 != null)
			mStateRunningHandler1.removeCallbacksAndMessages(null);
		if (mStateRunningHandler2 != null)
			mStateRunningHandler2.removeCallbacksAndMessages(null);
		if (mStateRunningHandler3 != null)
			mStateRunningHandler3.removeCallbacksAndMessages(null);

		if (mParticleEmitterForming != null)
			mParticleEmitterForming.clearParticles();
		if (mParticleEmitterBG1_1 != null)
			mParticleEmitterBG1_1.clearParticles();
		if (mParticleEmitterCenter != null)
			mParticleEmitterCenter.clearParticles();

		// Maximum counts drop to zero here; update raises them again state by state.
		mParticleBG1.setMaxParticleNum(0);
		mParticleCenter.setMaxParticleNum(0);
		mParticleLogicForming.setMaxParticleNum(0);
		// Mode 1 becomes the default and is applied to every particle; state 2 later sets default
		// mode 4, and state 3 switches all particles to mode 3.
		mParticleLogicForming.setDefaultParticleMode(1).setParticleModeToAllParticles(1, true);
		mParticleLogicForming.setFormingRandomOriginPosDistance(1.f);

		// Same origin reset that initFormingShapesFromBitmap uses for key 0.
		mMatrixAnimationHelperGroupForming.getHelperByKey(0).reset(mWorldParticlePosOrigin, 1.f, MathUtils.VECTOR3_Y, 0.0f);
		mMatrixAnimationHelperGroupForming.getHelperByKey(1).reset();
		mMatrixAnimationHelperGroupBG1_1.getHelperByKey(0).reset(mWorldParticlePosOrigin, 1.f, MathUtils.VECTOR3_Y, 0.0f);
		mMatrixAnimationHelperGroupBG1_1.getHelperByKey(1).reset();
		mMatrixAnimationHelperGroupCenter.getHelperByKey(0).reset(mWorldParticlePosOrigin, 1.f, MathUtils.VECTOR3_Y, 0.0f);
		mMatrixAnimationHelperGroupCenter.getHelperByKey(1).reset();

		mAlphaAnimationHelperParticleForming.reset();
		mAlphaAnimationHelperParticleBG1_1.reset();
		mAlphaAnimationHelperParticleCenter.reset();
		mAlphaAnimationHelperCenterDim.reset();
		mAlphaAnimationHelperWatchImageBody.reset();

		if (mParticleBitmapDrawerArray != null)
		{
			for (ParticleBitmapPresetDrawer drawer : mParticleBitmapDrawerArray)
			{
				drawer.reset();
			}
		}

		mParticleEmitterForming.clearParticles();
		mParticleEmitterBG1_1.clearParticles();
		mParticleEmitterCenter.clearParticles();
	}

	/**
	 * Reapplies each entry's delay and fade values to its drawer and starts a 250 ms quadratic
	 * ease-out; it indexes the drawer array by init-value index, so both arrays must have the same
	 * length.
	 */
	void makeValuesDefault()
	{
		for(int i =0; i < mFormingShapeInitValue.length; i++)
		{
			ParticleBitmapPresetDrawer particleBitmapDrawer = mParticleBitmapDrawerArray[i];
			FormingShapeInitValue initValue 				= mFormingShapeInitValue[i];

			particleBitmapDrawer.setImageFrameDelayuValue(initValue.mFormingDelayValue)
					.setFadeAngle(initValue.mFormingShapeFadeAngle)
					.setFadeScale(initValue.mFormingShapeFadeScale);

			particleBitmapDrawer.setEasing(EasingQuadratic.getInstance(), IEasing.EEasing.Out)
					.startAnimation(250, 0, true);
		}
	}
	/**
	 * Runs one scene state. The listener hears of the new state first, then earlier queued steps
	 * are dropped and the case schedules its steps with delays in milliseconds counted from this
	 * call. States 1 to 4 are scripted, and any other value resets at once. Each scripted case
	 * reports onEndParticleState from its last step.
	 */
	@Override
	protected void update(int state)
	{
		VECTOR3 scaleAmatiAxis = new VECTOR3(1.f, 1.f, 0.f);

		scaleAmatiAxis.Normalize();

		// These stay null until init and initAfterScreenUpdated have run; returning here also
		// skips the listener notification.
		if(mMatrixAnimationHelperGroupForming == null)
			return;
		if(mMatrixAnimationHelperGroupBG1_1 == null)
			return;
		if(mMatrixAnimationHelperGroupCenter == null)
			return;
		if(mParticleBitmapDrawerArray == null)
			return;
		if(mFormingShapeInitValue == null)
			return;

		MatrixAnimationHelper formingParticleEmitterMatrixHelper	= mMatrixAnimationHelperGroupForming.getHelperByKey(0);
		MatrixAnimationHelper bg1_1ParticleEmitterMatrixHelper		= mMatrixAnimationHelperGroupBG1_1.getHelperByKey(0);
		MatrixAnimationHelper centerParticleEmitterMatrixHelper		= mMatrixAnimationHelperGroupCenter.getHelperByKey(0);


		if (mParticleEventListener != null)
		{
			mParticleEventListener.onParticleState(state);
		}
		// Without this, steps from a state that has not finished would fire during the new one.
		mEasyHandler.clear();

		switch (state)
		{
			// State 1: the background emitter starts 4 units behind the origin at half x and y
			// scale and moves to 4 in front at full scale over 1500 ms, while its alpha rises over
			// 500 ms. The end is reported at 1600 ms, just after the move.
			case 1: {
				bg1_1ParticleEmitterMatrixHelper
						.reset(	VEC3_Calc.add(mWorldParticlePosOrigin, new VECTOR3(0.0f, 0.0f, 4.0f)), new VECTOR3(0.5f, 0.5f, 1.f), MathUtils.VECTOR3_Y, 0.0f);
				centerParticleEmitterMatrixHelper
						.reset(VEC3_Calc.add(mWorldParticlePosOrigin, new VECTOR3(0.0f, 0.0f,-2.0f)), 1.f, MathUtils.VECTOR3_Y, 0.0f);

				mAlphaAnimationHelperParticleBG1_1.setEasing(EasingQuartic.getInstance(), IEasing.EEasing.Out).setValueTo(1.f).startAnimation(500, 0, ValueAnimationHelperBase.PlayMode.OneWay);

				{
					mParticleBG1.setParticleDuration(0.7f, 1.5f)
							.setParticleSpeed(0.004f, 0.009f)
							.setParticleGenSize(60, 170.f)
							.setEmitterRadial(0.2f, 3.5f)
							.setMaxParticleNum(mSpreedingParticleMaxNum);

				{
					// No tic delay and two new particles per tic.
					mParticleEmitterBG1_1
							.setParticleGenerationTicDelay(0)
							.setParticleGenerationNumPerTic(2)
							.addParticles(mParticleBG1);
				}

					bg1_1ParticleEmitterMatrixHelper
							.setPosTo	(VEC3_Calc.add(mWorldParticlePosOrigin, new VECTOR3(0, 0, -4.0f)))
							.setScaleTo	(new VECTOR3(1.0f, 1.0f, 1.f))
							.setEasing(EasingCubicEquation.getInstance(), IEasing.EEasing.Out)
							.startAnimation(1500, 0, ValueAnimationHelperBase.PlayMode.OneWay);

			}

				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int count) {

						if (mParticleEventListener != null)
						{
							mParticleEventListener.onEndParticleState(state);
						}

						return false;
					}
				}).sendEmptyMessageDelayed(0, 1600);
			}
			break;

			// State 2 timeline: at 350 ms the forming alpha and drawer 0 start; at 450 ms the
			// background cloud is rebuilt and shape forming begins; at 600 ms the center cloud
			// starts; at 1400 ms the watch body fades in; at 2700 ms the forming and center alphas
			// fade out; at 3800 ms the center stops spawning and the end is reported.
			case 2: {
				formingParticleEmitterMatrixHelper
						.reset	(VEC3_Calc.add(mWorldParticlePosOrigin, new VECTOR3(0.0f, 0.0f, -2.0f)), new VECTOR3(1.0f, 0.8f, 1.f), MathUtils.VECTOR3_Y, 0.0f);

				// The background count is zeroed at once and raised again to the minimum count
				// with a wider radius in the 450 ms step.
				mParticleBG1.setMaxParticleNum(0);

				{
					bg1_1ParticleEmitterMatrixHelper
							.setPosTo	(VEC3_Calc.add(mWorldParticlePosOrigin, new VECTOR3(0.0f, 0.0f,  1.0f)))
							.setEasing	(EasingCubicEquation.getInstance(), IEasing.EEasing.InOut)
							.startAnimation(1500, 0, ValueAnimationHelperBase.PlayMode.OneWay);
				}

				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int id) {

						mParticleBG1.setParticleGenSize(150, 200.f)
								.setEmitterRadial(2.f, 5.f)
								.setMaxParticleNum(mSpreedingParticleMinimumNum);
						mParticleEmitterBG1_1.setParticleGenerationTicDelay(0).setParticleGenerationNumPerTic(5).addParticles(mParticleBG1);

						// Forming starts with the first shape's settings and default mode 4.
						mParticleLogicForming.setMaxParticleNum(mFormingParticleMaxNum);
						mParticleLogicForming.setFormingDuration(2.0f)
								.setCurrentFormingIndex(0, mFormingShapeInitValue[0].mScale, mFormingShapeInitValue[0].mIsReferingColorFromMapimage, mFormingShapeInitValue[0].mFormingTimeDiffScale != 0)
								.setFormingRandomOriginPosDistance(0.8f)
								.setEmiterRadial(5.f)
								.setDefaultParticleMode(4);
						
						mParticleEmitterForming.addParticles(mParticleLogicForming);


						// Moves the forming emitter from 2 units in front with 0.8 y scale to the
						// origin at full scale over 1300 ms.
						formingParticleEmitterMatrixHelper
								.setPosTo	(VEC3_Calc.add(mWorldParticlePosOrigin, new VECTOR3(0.0f, 0.0f, 0.0f)))
								.setScaleTo	(new VECTOR3(1.0f, 1.0f, 1.f))
								.setEasing(EasingSineFunc.getInstance(), IEasing.EEasing.InOut)
								.startAnimation(1300, 0, ValueAnimationHelperBase.PlayMode.OneWay);

						return false;
					}
				}).sendEmptyMessageDelayed(0, 450);

				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int count) {

						mAlphaAnimationHelperParticleForming.setValueTo(1.f).startAnimation(700, 0, ValueAnimationHelperBase.PlayMode.OneWay);

						// Only drawer 0 is driven, matching the single init entry.
						mParticleBitmapDrawerArray[0].setImageFrameDelayuValue(0.3f)
								.setFadeAngle(0.0f)
								.setFadeScale(1.1f)
								.setEasing(EasingSineFunc.getInstance(), IEasing.EEasing.Out)
								.startAnimation(1200, 0, false);
						return false;
					}
				}).sendEmptyMessageDelayed(0, 350);

				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int count) {

						// The center emitter, placed 2 units in front in state 1, moves to the
						// origin over 2000 ms while its particles fade in.
						mAlphaAnimationHelperParticleCenter.setValueTo(1.f).startAnimation(500, 0, ValueAnimationHelperBase.PlayMode.OneWay);
						centerParticleEmitterMatrixHelper
								.setPosTo(VEC3_Calc.add(mWorldParticlePosOrigin, new VECTOR3(0.0f, 0.0f, 0.0f)))
								.setEasing(EasingQuartic.getInstance(), IEasing.EEasing.InOut)
								.startAnimation(2000, 0, ValueAnimationHelperBase.PlayMode.OneWay);


						mParticleCenter.setParticleDuration(0.5f, 1.0f)
								.setParticleSpeed(0.0015f, 0.0025f)
								.setParticleGenSize(130, 180.f)
								.setEmitterRadial(2.f)
								.setMaxParticleNum(mCenterParticleFormingMaxNum);

						mParticleEmitterCenter.setParticleGenerationTicDelay(0)
								.setParticleGenerationNumPerTic(4)
								.addParticles(mParticleCenter);

						return false;
					}
				}).sendEmptyMessageDelayed(0, 600);



				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int count) {

						mAlphaAnimationHelperWatchImageBody.setEasing(EasingSineFunc.getInstance(), IEasing.EEasing.Out)
								.setValueTo(1.f)
								.startAnimation(1100, 0, ValueAnimationHelperBase.PlayMode.OneWay);

						return false;
					}
				})
						.sendEmptyMessageDelayed(0, 1400);

				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int count) {
						return false;
					}
				})
						.sendEmptyMessageDelayed(0, 1700);


				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int count) {


						mAlphaAnimationHelperParticleForming.setValueTo(0.f).startAnimation(1000, 0, ValueAnimationHelperBase.PlayMode.OneWay);
						mAlphaAnimationHelperParticleCenter.setValueTo(0.f).startAnimation(1000, 0, ValueAnimationHelperBase.PlayMode.OneWay);

						// Drawer 0 goes back to fade scale 1 over 1000 ms, in step with the two
						// alpha fade-outs.
						mParticleBitmapDrawerArray[0]
								.setEasing(EasingSineFunc.getInstance(), IEasing.EEasing.In)
								.setFadeScale(1.0f)
								.startAnimation(1000, 0, true);


						return false;
					}
				}).sendEmptyMessageDelayed(0, 2700);


				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int count) {

						// Stops new center particles 1100 ms after the fade-out began.
						mParticleCenter.setMaxParticleNum(0);


						if (mParticleEventListener != null)
						{
							mParticleEventListener.onEndParticleState(state);
						}

						return false;
					}
				}).sendEmptyMessageDelayed(0, 3800);



			}
			break;

			// State 3 timeline: at 0 ms the explosion setup; at 150 ms a 1500 ms drawer animation;
			// at 200 ms the center emitter move; at 1900 ms (1200 + 700) the dim circle fades in;
			// at 3400 ms (1900 + 1500) the end is reported.
			case 3: {

				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int msg) {

						// The drawer and center alpha restart from their reset values before new
						// targets are set.
						mParticleBitmapDrawerArray[0].reset();
						mAlphaAnimationHelperParticleCenter.reset();

						mParticleBG1.setMaxParticleNum(0);

						mParticleEmitterCenter.clearParticles();

						// The center emitter is emptied and refilled with explosion settings: a
						// larger maximum count and three particles per tic.
						mParticleCenter.setParticleDuration(0.7f, 1.5f)
								.setParticleSpeed(0.004f, 0.009f)
								.setParticleGenSize(60, 140.f)
								.setEmitterRadial(0.2f, 3.5f)
								.setMaxParticleNum(mCenterParticleExplosionMaxNum);

						mParticleEmitterCenter.setParticleGenerationTicDelay(0)
								.setParticleGenerationNumPerTic(3)
								.addParticles(mParticleCenter);

						centerParticleEmitterMatrixHelper
								.reset(VEC3_Calc.add(mWorldParticlePosOrigin, new VECTOR3(0.0f, 0.0f, -4.0f)), new VECTOR3(0.5f, 0.8f, 1.f), MathUtils.VECTOR3_Y, 0.0f);

						mAlphaAnimationHelperParticleCenter.setEasing(EasingSineFunc.getInstance(), IEasing.EEasing.None)
								.setValueTo(1.f)
								.startAnimation(1000, 0, ValueAnimationHelperBase.PlayMode.OneWay);

						mAlphaAnimationHelperWatchImageBody.setEasing(EasingSineFunc.getInstance(), IEasing.EEasing.In)
								.setValueTo(0.f)
								.startAnimation(600, 0, ValueAnimationHelperBase.PlayMode.OneWay);

						// Switches every forming particle to mode 3 using these explosion easing,
						// duration and radius values.
						mParticleLogicForming.setExplosionEasing(EasingSineFunc.getInstance(), IEasing.EEasing.InOut)
								.setParticleExplosionDuration(2.0f, 3.0f)
								.setExplosionRadial(0.3f, 3.0f)
								.setParticleModeToAllParticles(3, true);

						// Stretches the forming emitter to 1.2 by 0.9 over 2000 ms.
						formingParticleEmitterMatrixHelper
								.setPosTo	(VEC3_Calc.add(mWorldParticlePosOrigin, new VECTOR3(0.0f, 0.0f, 0.0f)))
								.setScaleTo	(new VECTOR3(1.2f, 0.9f, 1.f))
								.setEasing(EasingQuadratic.getInstance(), IEasing.EEasing.InOut)
								.startAnimation(2000, 0, ValueAnimationHelperBase.PlayMode.OneWay);

						mAlphaAnimationHelperParticleForming.setEasing(EasingSineFunc.getInstance(), IEasing.EEasing.Out).setValueTo(1.f).startAnimation(600, 0, ValueAnimationHelperBase.PlayMode.OneWay);

						// Drawer 0 gets neutral fade values and a 100 ms run; the 150 ms step then
						// replaces it with the 1500 ms animation.
						mParticleBitmapDrawerArray[0].setImageFrameDelayuValue(0.0f)
								.setFadeAngle(0.0f)
								.setFadeScale(1.0f);

						//anim Delay 0
						mParticleBitmapDrawerArray[0].setEasing(EasingSineFunc.getInstance(), IEasing.EEasing.None)
								.startAnimation(100, 0, false);
						return false;
					}
				}).sendEmptyMessageDelayed(0, 0);
				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int msg) {

						mParticleBitmapDrawerArray[0].setImageFrameDelayuValue(0.4f)
								.setFadeAngle(0.0f)
								.setFadeScale(1.0f)
								.setEasing(EasingQuadratic.getInstance(), IEasing.EEasing.InOut )
								.startAnimation(1500, 0, true);

						return false;
					}
				}).sendEmptyMessageDelayed(0, 150);


				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int msg) {
						// The center emitter keeps its 4-units-behind position and grows from 0.5
						// by 0.8 to full scale over 3000 ms.
						centerParticleEmitterMatrixHelper
								.setPosTo(VEC3_Calc.add(mWorldParticlePosOrigin, new VECTOR3(0.0f, 0.0f, -4.0f)))
								.setScaleTo(new VECTOR3(1.0f, 1.0f, 1.f))
								.setEasing(EasingCubicEquation.getInstance(), IEasing.EEasing.InOut)
								.startAnimation(3000, 0, ValueAnimationHelperBase.PlayMode.OneWay);

						return false;
					}
				}).sendEmptyMessageDelayed(0, 200);


				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int msg) {

						mAlphaAnimationHelperCenterDim.setEasing(EasingQuadratic.getInstance(), IEasing.EEasing.Out)
								.setValueTo(1.f)
								.startAnimation(1400, 0, ValueAnimationHelperBase.PlayMode.OneWay);

						return false;
					}
				}).sendEmptyMessageDelayed(0, (1200 + 700));


				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int msg) {

						if (mParticleEventListener != null)
						{
							mParticleEventListener.onEndParticleState(state);
						}
						return false;
					}
				}).sendEmptyMessageDelayed(0, 1900 + 1500);

				break;
			}

			// State 4 is the exit: the center and background clouds stop spawning and age three
			// times faster, every alpha fades out over 1200 ms (the dim circle over 700 ms), and
			// all three emitters move 8 units in front. The end is reported 100 ms after the 1200
			// ms animations finish.
			case 4: {
				mParticleCenter.setMaxParticleNum(0);
				mParticleEmitterCenter.emplifyingAgingSpeed(3.0f);
				mParticleBG1.setMaxParticleNum(0);
				mParticleEmitterBG1_1.emplifyingAgingSpeed(3.0f);

				int exitAnimationDuration = 1200;

				mAlphaAnimationHelperWatchImageBody.setEasing(EasingQuartic.getInstance(), IEasing.EEasing.In)
						.setValueTo(0.0f)
						.startAnimation(exitAnimationDuration, 0, ValueAnimationHelperBase.PlayMode.OneWay);

				mAlphaAnimationHelperParticleForming.setEasing(EasingQuartic.getInstance(), IEasing.EEasing.In)
						.setValueTo(0)
						.startAnimation(exitAnimationDuration, 0, ValueAnimationHelperBase.PlayMode.OneWay);

				mAlphaAnimationHelperParticleCenter.setEasing(EasingQuartic.getInstance(), IEasing.EEasing.In)
						.setValueTo(0)
						.startAnimation(exitAnimationDuration, 0, ValueAnimationHelperBase.PlayMode.OneWay);

				mAlphaAnimationHelperParticleBG1_1.setEasing(EasingQuartic.getInstance(), IEasing.EEasing.In)
						.setValueTo(0)
						.startAnimation(exitAnimationDuration, 0, ValueAnimationHelperBase.PlayMode.OneWay);

				mAlphaAnimationHelperCenterDim.setEasing(EasingLinear.getInstance(), IEasing.EEasing.None)
						.setValueTo(0)
						.startAnimation(700, 0, ValueAnimationHelperBase.PlayMode.OneWay);

				bg1_1ParticleEmitterMatrixHelper
						.setPosTo	(VEC3_Calc.add(mWorldParticlePosOrigin, new VECTOR3(0.0f, 0.0f, 8.0f)))
						.setEasing	(EasingCubicEquation.getInstance(), IEasing.EEasing.In)
						.startAnimation(exitAnimationDuration, 0, ValueAnimationHelperBase.PlayMode.OneWay);

				centerParticleEmitterMatrixHelper
						.setPosTo	(VEC3_Calc.add(mWorldParticlePosOrigin, new VECTOR3(0.0f, 0.0f, 8.0f)))
						.setEasing	(EasingCubicEquation.getInstance(), IEasing.EEasing.In)
						.startAnimation(exitAnimationDuration, 0, ValueAnimationHelperBase.PlayMode.OneWay);

				formingParticleEmitterMatrixHelper
						.setPosTo	(VEC3_Calc.add(mWorldParticlePosOrigin, new VECTOR3(0.0f, 0.0f, 8.0f)))
						.setEasing	(EasingCubicEquation.getInstance(), IEasing.EEasing.In)
						.startAnimation(exitAnimationDuration, 0, ValueAnimationHelperBase.PlayMode.OneWay);

				mParticleBitmapDrawerArray[0].setImageFrameDelayuValue(0.0f)
						.setFadeAngle(0.0f)
						.setFadeScale(1.0f);

				mParticleBitmapDrawerArray[0].setEasing(EasingSineFunc.getInstance(), IEasing.EEasing.Out)
						.startAnimation(600, 0, true);


				mEasyHandler.addInstanteHandler(new EasyHandler.Callback() {
					@Override
					protected boolean callBack(int msg) {

						// Cancels the base class invalidation caller and removes every pending
						// message from the update handler, so no further frames or updates are
						// queued after the exit.
						mInvalidatationCaller.cancel();
						mHandlerParticleUpdate.removeCallbacksAndMessages(null);

						if (mParticleEventListener != null)
						{
							mParticleEventListener.onEndParticleState(state);
						}
						return false;
					}
				}).sendEmptyMessageDelayed(0, exitAnimationDuration + 100);
			}
			break;

			// Any state without a script resets everything, requests a redraw and reports its end
			// at once.
			default:
				reset();
				invalidate();

				if (mParticleEventListener != null) {
					mParticleEventListener.onEndParticleState(state);
				}
				break;
		}
	}

	/**
	 * Draws back to front under the draw lock: background emitter, preset drawers, forming
	 * emitter, center emitter, watch bitmap and dim circle. Calling update() on each helper group
	 * every frame moves the matrix animations forward, and each emitter gets its new world matrix
	 * before updateParticles. Nothing is drawn after release.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		synchronized (mDrawSync)
		{
			if (!mIsReleased)
			{
				super.onDraw(canvas);

				Paint	paint		= mPaint;

				// View-projection matrix held by the base class, shared by all three emitters.
				MATRIX   matVP 		= mMatVP;

				paint.reset();

				{
					int screenCenterX = mViewWidth / 2;
					int screenCenterY = mViewHeight / 2;

					// Same 1440-based ratio as in init; width 720 gives 0.5.
					float resolutionRate = mViewWidth / 1440.f;
					float resolutionAdjustedRate = resolutionRate * 1.f;


					float alphaValueFormingImage  = mAlphaAnimationHelperParticleForming.getValue();
					float alphaValueParticle  	  = mAlphaAnimationHelperParticleBG1_1.getValue();
					float alphaValueParticleDark  = mAlphaAnimationHelperParticleCenter.getValue();

					float alphaValueCenterDim		= mAlphaAnimationHelperCenterDim.getValue();
					float alphaValueWatchImageBody	= mAlphaAnimationHelperWatchImageBody.getValue();

					MATRIX mat_BG1_1 				= (mMatrixAnimationHelperGroupBG1_1.update().getMatrixRef());
					MATRIX mat_Center 			= (mMatrixAnimationHelperGroupCenter.update().getMatrixRef());
					MATRIX mat_Forming				= (mMatrixAnimationHelperGroupForming.update().getMatrixRef());


					mParticleEmitterBG1_1
							.setWorldMatrix(mat_BG1_1)
							.updateParticles()
							.setAlpha(alphaValueParticle)
							.draw(matVP, canvas, paint, mParticleDrawer);


					for(ParticleBitmapPresetDrawer drawer : mParticleBitmapDrawerArray)
					{
						// The drawers use a fixed alpha of 0.8 that no alpha helper changes.
						drawer.setAlpha(0.8f);
						drawer.draw(canvas, paint);
					}

					mParticleEmitterForming
							.setWorldMatrix(mat_Forming)
							.updateParticles()
							.setAlpha(alphaValueFormingImage)
							.draw(matVP, canvas, paint, mParticleDrawer);

					mParticleEmitterCenter
							.setWorldMatrix(mat_Center)
							.updateParticles()
							.setAlpha(alphaValueParticleDark)
							.draw(matVP, canvas, paint, mParticleDrawer);

					// setConcat(mat2, mat) scales first and translates second, which centres the
					// scaled bitmap. A 600-pixel-wide bitmap in a 720 view: rate 0.5, scaled width
					// 300, x offset 360 − 150 = 210.
					Matrix mat = new Matrix();
					mat.setScale(resolutionAdjustedRate, resolutionAdjustedRate);

					Matrix mat2 = new Matrix();
					mat2.setTranslate(screenCenterX - mBitmapWatchBody.getWidth() * 0.5f * resolutionAdjustedRate, screenCenterY - mBitmapWatchBody.getHeight() * 0.5f * resolutionAdjustedRate);

					mat2.setConcat(mat2, mat);
					// Maps the 0..1 alpha value to Paint's 0..255 range.
					paint.setAlpha((int)(alphaValueWatchImageBody * 255.f));
					canvas.drawBitmap(mBitmapWatchBody, mat2, paint);


					// Black circle with at most 40% opacity (0.4 × 255 = 102) and radius 200 ×
					// rate, which is 100 pixels in a 720 view.
					paint.setColor(Color.argb((int)(alphaValueCenterDim * 0.4f * 255), 0, 0, 0));
					canvas.drawCircle(screenCenterX, screenCenterY, 200.0f * resolutionAdjustedRate, paint);

					// Reports the watch and dim-circle opacities to the listener every frame.
					if (mParticleEventListener != null)
					{
						mParticleEventListener.onWatchOpacityUpdate(alphaValueWatchImageBody);
						mParticleEventListener.onProgressOpacityUpdate(alphaValueCenterDim);
					}
				}
			}
		}
	}


}
