package com.samsung.android.lib.pedocalibrator.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Step updates as the exercise runner hands them to the calibration manager. */
@RunWith(RobolectricTestRunner.class)
public class PedoCalibrationManagerTest {

    private static PedometerContextBean walk(long steps) {
        PedometerContextBean pedo = new PedometerContextBean();
        pedo.setTotalStepCnt(steps);
        pedo.setStepLength(0.8);
        pedo.setSpeed(5.0);
        pedo.setStepStatus(3);
        return pedo;
    }

    @Test
    public void theWalkedDistanceIsScaledOnceByTheScaleFactor() {
        Context context = RuntimeEnvironment.getApplication();
        PedoCalibrationManager manager = new PedoCalibrationManager(context, new IPedoCalibrationListener() {
            @Override
            public void notifyDebugInfo(int step, int status, double gpsDistFor1Sec, double pedoDistFor1Sec,
                    double distDiffFor4Sec, double distDiffFor2Sec, int headingChkCnt, double wf, double wfDiff,
                    double avgWf, int pedoInitialStatus, float gpsAccuracy, int pedoStatus, double gpsAccumulDist,
                    double pedoAccumulDist, double gpsHeadingDiffSum, double bearing, double maxBearing,
                    double vectorC1, float sF, float sF_r) {
            }

            @Override
            public void updatePedoCalibrationSF(int interval, float accuracy, float[] pacewalking) {
            }

            @Override
            public void updatePedoCalibrationSF(float[] defaultSF) {
            }
        });
        float[] sf = new float[20];
        Arrays.fill(sf, 2.0f);
        manager.setScaleFactor(sf);

        manager.updatePedometer(walk(100));
        PedometerContextBean second = walk(150);
        manager.updatePedometer(second);

        // 150 steps of 0.8 m are 120 m, doubled by the factor 2.0
        assertEquals(240.0, second.getDistance(), 1e-6);
    }
}
