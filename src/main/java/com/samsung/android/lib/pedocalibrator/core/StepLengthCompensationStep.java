/*
 * Acts as a singleton state in the calibration state machine that blends a target scale factor
 * into one bin of the scale-factor array and its neighbours. The mediator supplies the step
 * status, the regression-or-RL mode, the target factor with its bin and the SF bean before run is
 * called. run checks the handler and the bean, rebuilds the array in generateChildGenome and
 * reports progress. It then sends a copy to the handler and switches the mediator back to
 * ContextAwareStep. Walking bins are 0 to 6 and running bins are 7 to 18, and a neighbour is only
 * blended when it lies in the same group.
 */
package com.samsung.android.lib.pedocalibrator.core;

class StepLengthCompensationStep extends PedocalibratorState {
    private PedoCalSFBean mSFBean;

    /**
     * Index of the bin to update, set together with mScaleFactor by setScaleFactor.
     */
    private int mEliteGene;
    /**
     * A value of 1 selects the regression-fitting filter weights; any other value selects the RL
     * weights. initialize sets it to 2.
     */
    private int mIsRunRL;
    private float mScaleFactor;
    private float mSfLpfFactor1st;
    private float mSfLpfFactor2nd;
    private int mStepStatus;
    
    private static final String STATE_NAME = "StepLengthCompensationStep";
    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile StepLengthCompensationStep instance = null;

    @Override
    public final void initialize() {
        this.mStepStatus = 3;           // 1 : walk, 2 : run, 3 : others
        this.mScaleFactor = 0.0f;
        this.mEliteGene = 0;
        this.mSFBean = new PedoCalSFBean();
        this.mIsRunRL = 2;
        this.mSfLpfFactor1st = 0.0f;
        this.mSfLpfFactor2nd = 0.0f;
    }
    protected final void setStepStatus(int status) {
        this.mStepStatus = status;
    }
    protected final void setIsRunRL(int IsRunRL) {
        this.mIsRunRL = IsRunRL;
    }
    
    @Override
    public final void run(GpsContextBean gpsCtxtBean1, GpsContextBean gpsCtxtBean2,
            PedometerContextBean pedoCtxtBean1, PedometerContextBean pedoCtxtBean2) {

        if (mHandler == null) {
            PdcLogger.error(PedoCalibrationErrors.ERROR_HANDLER_NULL_EXCEPTION.getMessage());
            // Reports step 4 with status 1 for a missing handler. Status 2 means a missing bean,
            // and status 3 means the array was regenerated.
            updateValueToApp(4, 1);
            return;
        }
        
        // A null bean stops here, before generateChildGenome reads its array.
        if (mSFBean == null) {
            PdcLogger.error(PedoCalibrationErrors.ERROR_CONTEXT_NULL_EXCEPTION.getMessage());
            updateValueToApp(4, 2);
            return;
        }
        
        generateChildGenome();
        // Reported after generation, so the debug record carries the filter weights just chosen.
        updateValueToApp(4, 3);
        
        // The handler gets a new bean holding a cloned array. Its later writes to that array
        // therefore do not reach mSFBean.
        PedoCalSFBean SfBeanToHandler = new PedoCalSFBean();
        SfBeanToHandler.setSF(this.mSFBean.getSF().clone());
        SfBeanToHandler.setUpdatedSF(this.mSFBean.isUpdatedSF());
        SfBeanToHandler.setGeneIdx(this.mSFBean.getGeneIdx());
        SfBeanToHandler.setGeneVal(this.mSFBean.getGeneVal());
        
        mHandler.updateSF(SfBeanToHandler);
        // One update per run; control always returns to ContextAwareStep afterwards.
        mMediator.changeState(ContextAwareStep.getInstance());
    }

    protected static StepLengthCompensationStep getInstance() { 
        if (instance == null) { 
              synchronized (StepLengthCompensationStep.class) { 
                if (instance == null) 
                      instance = new StepLengthCompensationStep();
              } 
        } 
        return instance; 
    }
    /**
     * Must be called before run, and SFbinIdx must be a valid index into the SF array, because it
     * is used directly as an index.
     */
    protected final void setScaleFactor(float SF, int SFbinIdx) {
        this.mScaleFactor = SF;
        this.mEliteGene = SFbinIdx;
    }
    /*
     *  This method used to generate child genome.
     *  The child genome will be a new SF arrays when SLCS finished its evaluation.
     */
    private void generateChildGenome() {
        // The chosen bin moves toward the target with weight 0.8 in the regression case and 0.6 in
        // the RL case. Its neighbours move with weight 0.3 in both cases.
        if (this.mIsRunRL == 1) {
            /* For regression fitting case */
            mSfLpfFactor1st = 0.8f;
            mSfLpfFactor2nd = 0.3f;
        } else {
            /* For RL case */
            mSfLpfFactor1st = 0.6f;
            mSfLpfFactor2nd = 0.3f;
        }
        
        /* Print target SF & bin idx */
        PdcLogger.info("State = " + Integer.toString(1) + ", "
                + "SF = " + Float.toString(this.mScaleFactor) + ", "
                + "SF_bin = " + Integer.toString(this.mEliteGene));
        
        /* Get old SF value */
        float[] oldSF = this.mSFBean.getSF().clone();
        
        if (mStepStatus == 1) {
            
            /*   Update walking SF in old SF
             *      - parent SF is SF obtained from handler
             *      - the specified gene's SF will be updated by low pass filtering with the LPF factors
             *                                
             *      SF(i) = (1 - a) x oldSF(i) + a x SF_RL
             */
            
            oldSF[this.mEliteGene] = (1 - mSfLpfFactor1st) * oldSF[this.mEliteGene]
                    + mSfLpfFactor1st * this.mScaleFactor;
            
            // Example with RL weights: bin 3, a target of 1.1, and bins 2 to 4 all at 1.0. Bin 3
            // becomes 0.4*1.0 + 0.6*1.1 = 1.06, and bins 2 and 4 become 0.7*1.0 + 0.3*1.1 = 1.03.
            if (this.mEliteGene - 1 >= 0) {
                oldSF[this.mEliteGene - 1] = (1 - mSfLpfFactor2nd) * oldSF[this.mEliteGene - 1]
                        + mSfLpfFactor2nd * this.mScaleFactor;
            }
            
            // The bound of 7 keeps the upper neighbour inside the walking bins, so bin 6 only
            // updates bins 5 and 6.
            if (this.mEliteGene + 1 < 7) {
                oldSF[this.mEliteGene + 1] = (1 - mSfLpfFactor2nd) * oldSF[this.mEliteGene + 1]
                        + mSfLpfFactor2nd * this.mScaleFactor;
            }
            
            this.mSFBean.setSF(oldSF);
            // Flag 1 marks a freshly blended array; flag 2 (set below) marks a status that was
            // neither walk nor run.
            this.mSFBean.setUpdatedSF(1);
            this.mSFBean.setGeneIdx(this.mEliteGene);
            this.mSFBean.setGeneVal(this.mScaleFactor);
        } else if (mStepStatus == 2) {
            
            /*   Update running SF in old SF
             *      - parent SF is SF obtained from handler
             *      - the specified mEliteGene 's SF will be updated by low pass filtering with the LPF factors
             *                                
             *      SF(i) = (1 - a) x oldSF(i) + a x SF_RL
             */
            
            oldSF[this.mEliteGene] = (1 - mSfLpfFactor1st) * oldSF[this.mEliteGene]
                      + mSfLpfFactor1st * this.mScaleFactor;
            
            // The lower bound of 7 keeps the neighbour out of the walking bins, so bin 7 only
            // updates bins 7 and 8.
            if (this.mEliteGene - 1 >= 7) {
                oldSF[this.mEliteGene - 1] = (1 - mSfLpfFactor2nd) * oldSF[this.mEliteGene - 1]
                                   + mSfLpfFactor2nd * this.mScaleFactor;
            }
           
             // The bound of 19 stops at the last running bin, so bin 18 only updates bins 17 and
             // 18.
             if (this.mEliteGene + 1 < 19) {
                 oldSF[this.mEliteGene + 1] = (1 - mSfLpfFactor2nd) * oldSF[this.mEliteGene + 1]
                                          + mSfLpfFactor2nd * this.mScaleFactor;
             }
             
             this.mSFBean.setSF(oldSF);
             this.mSFBean.setUpdatedSF(1);
             this.mSFBean.setGeneIdx(this.mEliteGene);
             this.mSFBean.setGeneVal(this.mScaleFactor);
          } else {
              // The array is left as it was, but run still sends a copy of it to the handler with
              // this flag.
              this.mSFBean.setUpdatedSF(2);
          }
    }
    
    protected final void setSFBean(PedoCalSFBean SFBean) {
        this.mSFBean = SFBean;
    }
    
    @Override
    protected final void updateValueToApp(int stateNum, int errorNum) {
        PdcLogger.info(Integer.toString(stateNum) + ", " + Integer.toString(errorNum));
        
        // Besides step and status, the debug record carries the bin, the target factor and both
        // filter weights as they stand at the time of the call.
        PedoCalDebugInfo mSLCSStateInfo = new PedoCalDebugInfo();
        
        mSLCSStateInfo.setStep(stateNum);
        mSLCSStateInfo.setStatus(errorNum);
        
        mSLCSStateInfo.sf_bin = this.mEliteGene;
        mSLCSStateInfo.sf = this.mScaleFactor;
        mSLCSStateInfo.sfLpfFactor1st = this.mSfLpfFactor1st;
        mSLCSStateInfo.sfLpfFactor2nd = this.mSfLpfFactor2nd;
        
        mHandler.updateDebugMsg(mSLCSStateInfo);
    }

    @Override
    public final String getState() {
        return STATE_NAME;
    }
}
