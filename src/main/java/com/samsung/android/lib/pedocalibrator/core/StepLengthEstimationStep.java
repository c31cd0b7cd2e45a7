/*
 * Turns one GPS and pedometer segment into a new scale factor for a single bin, acting as a
 * singleton state. The mediator supplies the step status, walking frequency, SF bean and a
 * Q_FACTOR filled with positions and distances. run picks a bin from the walking frequency
 * (runSelectionOperation) and computes a clamped scale factor (runQLearning). On success it
 * configures StepLengthCompensationStep through the mediator and runs it. On each early exit it
 * switches back to ContextAwareStep and reports a debug status. runQLearning chooses a regression
 * path when maxBearing is below 60 and a plain learning update otherwise, and records which one in
 * mIsRunRL.
 */
package com.samsung.android.lib.pedocalibrator.core;

class StepLengthEstimationStep extends PedocalibratorState {
    private PedoCalSFBean mSFBean;
    /**
     * Replaced through setQLearningFactor. initialize creates an empty one so that
     * updateValueToApp always has values to read.
     */
    private Q_FACTOR mQfactor;

    private int mStepStatus;
    /**
     * Set to 1 after the regression path and 2 after the RL path, then passed to the compensation
     * state.
     */
    private int mIsRunRL;
    /**
     * runSelectionOperation clamps this value in place, so the stored frequency can change during
     * run.
     */
    private double mWalkingFreq;
    
    private static final String STATE_NAME = "StepLengthEstimationStep";
    private static volatile StepLengthEstimationStep instance = null;
    
    @Override
    public final void initialize() {
        this.mStepStatus = 3;           // 1 : walk, 2 : run, 3 : others
        this.mWalkingFreq = 0.0;
        this.mQfactor = new Q_FACTOR();
        this.mIsRunRL = 2;
    }

    protected final void setSFBean(PedoCalSFBean SFBean) {
        this.mSFBean = SFBean;
    }
    
    @Override
    public final void run(GpsContextBean gpsCtxtBean1, GpsContextBean gpsCtxtBean2,
            PedometerContextBean pedoCtxtBean1, PedometerContextBean pedoCtxtBean2) {
        
        int mEliteGene;
        float mScaleFactor;
        
        // Status 3 belongs to neither bin group, so no estimate is made; debug status 1.
        if (this.mStepStatus == 3) {
            this.mMediator.changeState(ContextAwareStep.getInstance());
            updateValueToApp(3, 1);    // DEBUG
            return;
        }
        
        mEliteGene = runSelectionOperation();
        
        // A negative bin comes only from a status other than 1 or 2; debug status 2.
        if (mEliteGene < 0) {
            this.mMediator.changeState(ContextAwareStep.getInstance());
            updateValueToApp(3, 2);    // DEBUG
            return;
        }
        
        mScaleFactor = runQLearning(mEliteGene);
        
        // A valid result is clamped to 0.8–1.2, so this check catches the -1.0 error return; debug
        // status 3.
        if (mScaleFactor <= 0) {
            this.mMediator.changeState(ContextAwareStep.getInstance());
            updateValueToApp(3, 3);      // DEBUG
            return;
        }
        
        PdcLogger.info("State = " + Integer.toString(1) + ", "
                + "SF = " + Float.toString(mScaleFactor) + ", "
                + "EliteGene = " + Integer.toString(mEliteGene));
        
        // Status 5 marks a successful estimate.
        updateValueToApp(3, 5);
        
        /* change state to SLCS */
        this.mMediator.changeState(StepLengthCompensationStep.getInstance());
        this.mMediator.setStepStatus(mStepStatus);
        this.mMediator.setIsRunRL(mIsRunRL);
        this.mMediator.setScaleFactor(mScaleFactor, mEliteGene);
        this.mMediator.setSFBean(this.mSFBean);
        PedoCalibrator.updateSFBeanToSLCS();
        
        this.mMediator.runNextState();
    }
    
    protected final void setStepStatus(int status) {
        this.mStepStatus = status;
    }
    
    @Override
    protected void updateValueToApp(int stateNum, int errorNum) {
        PdcLogger.info(Integer.toString(stateNum) + ", " + Integer.toString(errorNum));
        
        PedoCalDebugInfo mSLEStateInfo = new PedoCalDebugInfo();
        
        mSLEStateInfo.setStep(stateNum);
        mSLEStateInfo.setStatus(errorNum);
        
        // Reads the Q values straight from mQfactor. On an early exit these may still be the
        // values left from an earlier segment.
        mSLEStateInfo.vectorC1 = mQfactor.vectorC1;
        mSLEStateInfo.vectorC2 = mQfactor.vectorC2;
        mSLEStateInfo.Q1 = mQfactor.Q1;
        mSLEStateInfo.gpsAccumulDist = mQfactor.gpsAccumulDistanceForA;
        mSLEStateInfo.pedoAccumulDist = mQfactor.pedoAccumulDistance;
        
        mHandler.updateDebugMsg(mSLEStateInfo);
    }
    
    protected static StepLengthEstimationStep getInstance() { 
        // Double-checked locking on the volatile field creates a single shared instance.
        if (instance == null) { 
            synchronized (StepLengthEstimationStep.class) { 
                if (instance == null) 
                      instance = new StepLengthEstimationStep();
            } 
        } 
        return instance; 
    }
    protected final void setQLearningFactor(Q_FACTOR qFactor) {
        this.mQfactor = qFactor;
    }
    protected final void setWalkingFreq(double WalkingFreq) {
        this.mWalkingFreq = WalkingFreq;
    }
    
    private float runQLearning(int eliteGene) {
        float scaleFactor;
        double newSF;
        
        if (eliteGene < 0) {
            return -1.0f;
        }
        
        // The bin's current factor is the starting point that both paths move from.
        scaleFactor = this.mSFBean.getSF()[eliteGene];
        
        /*
         * This case is regression fitting case.
         */
        if (this.mQfactor.maxBearing < 60.0) {
            // vectorC1 is the straight distance from start to end. reward divides it by the
            // accumulated GPS distance; for example, 90 over 100 gives 0.9.
            this.mQfactor.vectorC1 = calculateVectorForQ(mQfactor.startLatitude, mQfactor.startLongitude, mQfactor.startAltidude,
                                           mQfactor.endLatitude, mQfactor.endLongitude, mQfactor.endAltidude);
            this.mQfactor.reward = this.mQfactor.vectorC1 / this.mQfactor.gpsAccumulDistanceForA;

            // The straight GPS distance per pedometer distance. The candidate result closest to
            // this ratio wins the loop below.
            double tmpSF = mQfactor.vectorC1 / mQfactor.pedoAccumulDistance;
            double[] tmpQ = new double[3];
            double[] tmpQt = new double[3];
            double[] qArray = new double[3];
            double diff = 0;
            double minDiff = diff;
            /* select Q1 */
            
            //Calculate Q1 - tmpPoint1
            double tmpPoint1Latitude = mQfactor.endLatitude
                    + (mQfactor.midLatitude - mQfactor.startLatitude);
            double tmpPoint1Longitude = mQfactor.endLongitude
                    + (mQfactor.midLongitude - mQfactor.startLongitude);
            double tmpPoint1Altitude = mQfactor.endAltidude
                    + (mQfactor.midAltidude - mQfactor.startAltidude);
            // Candidate 1 shifts the end point by the start-to-middle offset (in degrees) and
            // divides its straight distance from the start by the total plus the middle
            // accumulated distance.
            tmpQ[0] = calculateVectorForQ(mQfactor.startLatitude, mQfactor.startLongitude, mQfactor.startAltidude,
                                      tmpPoint1Latitude, tmpPoint1Longitude, tmpPoint1Altitude);
            tmpQ[0] = tmpQ[0] / 
                    (mQfactor.gpsAccumulDistanceForA + mQfactor.gpsAccumulDistanceForMid);
        
            //Calculate Q1 - tmpPoint2
            double tmpPoint2Latitude = mQfactor.endLatitude
                    + (mQfactor.endLatitude - mQfactor.midLatitude);
            double tmpPoint2Longitude = mQfactor.endLongitude
                    + (mQfactor.endLongitude - mQfactor.midLongitude);
            double tmpPoint2Altitude = mQfactor.endAltidude
                    + (mQfactor.endAltidude - mQfactor.midAltidude);
            // Candidate 2 shifts the end point by the middle-to-end offset and divides its
            // distance by the total plus (total minus middle).
            tmpQ[1] = calculateVectorForQ(mQfactor.startLatitude, mQfactor.startLongitude, mQfactor.startAltidude,
                    tmpPoint2Latitude, tmpPoint2Longitude, tmpPoint2Altitude);
            tmpQ[1] = tmpQ[1] / 
                    (mQfactor.gpsAccumulDistanceForA + (mQfactor.gpsAccumulDistanceForA - mQfactor.gpsAccumulDistanceForMid));
                    
            //Calculate Q1 - tmpPoint3
            double tmpPoint3Latitude = mQfactor.endLatitude
                    + (mQfactor.endLatitude - mQfactor.startLatitude);
            double tmpPoint3Longitude = mQfactor.endLongitude
                    + (mQfactor.endLongitude - mQfactor.startLongitude);
            double tmpPoint3Altitude = mQfactor.endAltidude
                    + (mQfactor.endAltidude - mQfactor.startAltidude);
            // Candidate 3 shifts the end point by the whole start-to-end offset and divides its
            // distance by twice the total.
            tmpQ[2] = calculateVectorForQ(mQfactor.startLatitude, mQfactor.startLongitude, mQfactor.startAltidude,
                    tmpPoint3Latitude, tmpPoint3Longitude, tmpPoint3Altitude);
            tmpQ[2] = tmpQ[2] / (mQfactor.gpsAccumulDistanceForA + mQfactor.gpsAccumulDistanceForA);
            
            // For each candidate, the reward and the candidate are mixed by PEDOCAL_GAMMA. The
            // scale factor then moves toward (GPS distance × mix / pedometer distance) by
            // PEDOCAL_Q_LEARNING_RATE.
            for (int i = 0; i < qArray.length; i++) {
                tmpQt[i] = (mQfactor.reward * (1 - PedoCalibrationConstants.PEDOCAL_GAMMA))
                        + (tmpQ[i] * PedoCalibrationConstants.PEDOCAL_GAMMA);
                qArray[i] = (scaleFactor
                        + (PedoCalibrationConstants.PEDOCAL_Q_LEARNING_RATE
                                 *((mQfactor.gpsAccumulDistanceForA * tmpQt[i]
                                  / mQfactor.pedoAccumulDistance) - scaleFactor)));
   
                diff = Math.abs(tmpSF - qArray[i]);
                
                // The first candidate seeds the minimum. Because the later test is strict, a tie
                // keeps the earlier candidate.
                if (i == 0) {
                    this.mQfactor.Q1 = tmpQ[i];
                    this.mQfactor.Qt1 = qArray[i];
                    minDiff = diff;
                } else if (minDiff > diff) {
                    this.mQfactor.Q1 = tmpQ[i];
                    this.mQfactor.Qt1 = qArray[i];
                    minDiff = diff;
                }
            }
            
            this.mIsRunRL = 1;
            
        } else {
            /*
             *  This case is RL case.
             */
            this.mQfactor.vectorC1 = this.mQfactor.gpsAccumulDistanceForA;
            // Moves the factor toward the GPS-to-pedometer distance ratio by the learning rate.
            // For example, a factor of 1.0 with 110 over 100 gives 1.0 + rate × 0.1.
            this.mQfactor.Qt1 = (scaleFactor
                            + (PedoCalibrationConstants.PEDOCAL_Q_LEARNING_RATE
                                   *((mQfactor.gpsAccumulDistanceForA)
                                   / (mQfactor.pedoAccumulDistance) - scaleFactor)));
            this.mIsRunRL = 2;
        }
        
        newSF = mQfactor.Qt1;
        
        // Clamps the result to 0.8–1.2; for example, 1.35 becomes 1.2 and 0.7 becomes 0.8.
        if (newSF > 1.2f) {
            newSF = 1.2f;
        } else if (newSF < 0.8f) {
            newSF = 0.8f;
        }
        
        /* New SF is in valid range */
        return (float) newSF;
    }
    
    /**
     *  This method used to select SF bin number which will be updated.
     *  Elite gene is selected by walking frequency(SPM).
     *  If running status, select a running bin.
     *  If walking status, select a walking bin.
     *  
     *  @return     selected SF bin number
     */
    private int runSelectionOperation() {
        // Stays at -1 for any status other than 1 or 2.
        int selectedGene = -1;
        
        if (this.mStepStatus == 1) {
            // Walking: the frequency is clamped to 1.5–2.8, then the bin is (f×10 − 15)×0.5,
            // truncated. For example, f = 2.0 gives 5, then 2.5, so bin 2, and f = 2.8 gives about
            // 13, then 6.5, so bin 6.
            if (this.mWalkingFreq < 1.5) {
                this.mWalkingFreq = 1.5;
            } else if (this.mWalkingFreq > 2.8f) {
                this.mWalkingFreq = 2.8f;
            }
            float tempSelectedGene = (float) this.mWalkingFreq * 10.0f - 15.0f;
            
            // Non-positive values are pushed down by 0.5 before halving. After the clamp they
            // still truncate to 0; for example, 0 gives -0.25, which becomes 0.
            if (!(tempSelectedGene > 0)) {
                tempSelectedGene = (tempSelectedGene - 0.5f);
            }
                
            selectedGene = (int)(tempSelectedGene * 0.5f);
                
            /* If SPM is less than 1.5, map bin 0 for selected gene. 
                 * If SPM is more than 2.8, map bin 6 for selected gene.
                 */
            if (selectedGene < 0) {
                selectedGene = 0;
            } else if (selectedGene >= 7) {
                selectedGene = 7 - 1;
            }
        } else if (this.mStepStatus == 2) {
            // Running: the frequency is clamped to 2.1–4.4, and the bin is (f×10 − 21)×0.5
            // truncated, plus 7. For example, f = 3.0 gives 9, then 4.5, so bin 11, and f = 4.4
            // gives about 23, then 11.5, so bin 18.
            if (this.mWalkingFreq < 2.1f) {
                this.mWalkingFreq = 2.1f;
            } else if (this.mWalkingFreq > 4.4f) {
                this.mWalkingFreq = 4.4f;
            }
            float tempSelectedGene = (float) this.mWalkingFreq * 10.0f - 21.0f;
             
            if (!(tempSelectedGene > 0)) {
                tempSelectedGene = (tempSelectedGene - 0.5f);
            }
                
            selectedGene = ((int) (tempSelectedGene * 0.5f)) + 7;
                
            /* If SPM is less than 2.1, map bin 7 for selected gene. 
             * If SPM is more than 4.4, map bin 18 for selected gene. */
            if (selectedGene < 7) {
                selectedGene = 7;
            } else if (selectedGene >= 19) {
                selectedGene = 19 - 1;
            }
        }
        
        return selectedGene;
    }
    
    /**
     *  This method used to calculate vectorC1(for Q) which is the distance between Start and End points.
     *  
     *  @param      double srcLatitude
     *  @param      double srcLongitude
     *  @param      double srcAltitude
     *  @param      double destLatitude
     *  @param      double destLongitude
     *  @param      double destAltitude
     *  @return     Distance between Start and End points.
     */
    private double calculateVectorForQ(double srcLatitude,double srcLongitude,double srcAltitude, 
            double destLatitude, double destLongitude, double destAltitude) {
        // Converts latitude and longitude from degrees to radians (altitude is passed through
        // unchanged), maps both points with ContextAwareStep.convertLLHToXYZ, and returns the
        // Euclidean distance between the results.
        double sourcePos[] = new double[3];
        double targetPos[] = new double[3];
        double diff[] = new double[3];
        double xSquared = 0.0;
        double ySquared = 0.0;
        double zSquared = 0.0;
        double distance = 0.0;
        
        sourcePos[0] = srcLatitude * 0.01745329;
        sourcePos[1] = srcLongitude * 0.01745329;
        sourcePos[2] = srcAltitude;
        
        targetPos[0] = destLatitude * 0.01745329;
        targetPos[1] = destLongitude * 0.01745329;
        targetPos[2] = destAltitude;
        
        // Equal latitude and longitude return 0 even if the altitudes differ, and the conversion
        // is skipped.
        if (targetPos[0] == sourcePos[0] && targetPos[1] == sourcePos[1]) {
            //Not move since last point
            return 0.0;
        }
        
        double[] xyz = ContextAwareStep.getInstance().convertLLHToXYZ(sourcePos);
        double[] xyz2 = ContextAwareStep.getInstance().convertLLHToXYZ(targetPos);
        
        //calculate distance
        diff[0] = xyz[0] - xyz2[0];
        diff[1] = xyz[1] - xyz2[1];
        diff[2] = xyz[2] - xyz2[2];
        xSquared = diff[0] * diff[0];
        ySquared = diff[1] * diff[1];
        zSquared = diff[2] * diff[2];
        // The straight-line distance between the two converted points.
        distance = Math.sqrt(xSquared + ySquared + zSquared);
        
        return distance;
    }
    
    @Override
    public final String getState() {
        return STATE_NAME;
    }
}
