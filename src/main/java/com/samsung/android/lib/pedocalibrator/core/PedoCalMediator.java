package com.samsung.android.lib.pedocalibrator.core;

/**
 * This class defines PedoCalMediator to access State modules
 */
class PedoCalMediator implements IPedoCalMediator{

	/**
	 * The state is static, so every mediator instance shares one current state, and constructing a
	 * new mediator replaces it.
	 */
	private static IPedoCalibratorState mState = null;
	/**
	 * A constructor of PedoCalMediator
	 */
	protected PedoCalMediator(IPedoCalibratorState state) {
		mState = state;
	}

	/**
	 * A function changeState
	 * This function is to changes the State
	 * @param state
	 */	
	@Override
	public final void changeState(IPedoCalibratorState state) {
		/* initialize states */
		state.initialize();
		/* update current state */
		mState = state;
		// initialize runs before the state is published, so a state is never current before it is
		// reset.
		PdcLogger.info("State Changed = " + state.getState());
	}

	/**
	 * A function runNextState
	 * This function is to run next state
	 */	
	@Override
	public final void runNextState() {
		// All inputs are passed as null, so the current state's run must accept null arguments;
		// mState is null unless a state was given to the constructor or to changeState.
		mState.run(null, null, null, null);
	}

	/**
	 * A function getState
	 * This function is to get currnet State
	 */	
	@Override
	public final IPedoCalibratorState getState() {
		return mState;
	}

	/**
	 * A function setStepStatus
	 * This function is for setting a step status
	 * @param stepStatus
	 */	
	@Override
	public final void setStepStatus(int stepStatus) {
		// Setters forward only to the state types that use the value; in any other state the call
		// is silently dropped.
		if (mState instanceof StepLengthEstimationStep) {
			((StepLengthEstimationStep)mState).setStepStatus(stepStatus);
		} else if (mState instanceof StepLengthCompensationStep) {
			((StepLengthCompensationStep)mState).setStepStatus(stepStatus);
		} else {
			/* Nothing to do */
		}
	}

	/**
	 * A function setWalkingFreq
	 * This function is for setting a walking frequency
	 * @param walkingFreq
	 */
	@Override
	public final void setWalkingFreq(double walkingFreq) {
		if (mState instanceof StepLengthEstimationStep) {
			((StepLengthEstimationStep)mState).setWalkingFreq(walkingFreq);
		} else {
			/* Nothing to do */
		}
	}

	/**
	 * A function setQLearningFactor
	 * This function is for setting q learing factor
	 * @param qFactor
	 */
	@Override
	public final void setQLearningFactor(Q_FACTOR qFactor) {
		if (mState instanceof StepLengthEstimationStep) {
			((StepLengthEstimationStep)mState).setQLearningFactor(qFactor);
		} else {
			/* Nothing to do */
		}
	}

	/**
	 * A function setScaleFactor
	 * This function is for setting a scale factor
	 * @param sf, isReset
	 */
	@Override
	public final void setScaleFactor(float sf, int isReset) {
		// Scale factor updates apply only during the compensation step.
		if (mState instanceof StepLengthCompensationStep) {
			((StepLengthCompensationStep)mState).setScaleFactor(sf, isReset);
		} else {
			/* Nothing to do */
		}
	}

	/**
	 * A function setSFBean
	 * This function is for setting a SFBean
	 * @param mBean
	 */
	@Override
	public void setSFBean(PedoCalSFBean mBean) {
		if (mState instanceof StepLengthCompensationStep) {
			((StepLengthCompensationStep)mState).setSFBean(mBean);
		} else {
			/* Nothing to do */
		}		
	}

	/**
	 * A function setIsRunRL
	 * This function is for setting an operation of RL
	 * @param isRunRL
	 */
	@Override
	public void setIsRunRL(int isRunRL) {
		if (mState instanceof StepLengthCompensationStep) {
			((StepLengthCompensationStep)mState).setIsRunRL(isRunRL);
		} else {
			/* Nothing to do */
		}		
	}
}
