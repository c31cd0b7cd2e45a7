/*
 * Stores the inputs and results of one scale-factor estimate as a plain mutable record. The inputs
 * are the start, middle and end GPS positions (latitude and longitude in degrees, plus altitude),
 * the accumulated GPS and pedometer distances, and a maximum bearing. The results are vectors, a
 * reward and Q values. StepLengthEstimationStep reads and writes these package-visible fields
 * directly.
 */
package com.samsung.android.lib.pedocalibrator.core;

class Q_FACTOR {
    
    protected double startLatitude;
    protected double startLongitude;
    protected double startAltidude;
    
    protected double midLatitude;
    protected double midLongitude;
    protected double midAltidude;
    
    protected double endLatitude;
    protected double endLongitude;
    protected double endAltidude;
    
    /**
     * The constructor leaves gpsAccumulDistanceForA and maxBearing at Java's default of 0.0. A
     * maxBearing below 60 sends StepLengthEstimationStep down its regression-fitting path.
     */
    protected double gpsAccumulDistanceForA;
    protected double gpsAccumulDistanceForMid;
    protected double pedoAccumulDistance;
    
    protected double vectorC1;
    protected double vectorC2;
    protected double A2;
    protected double maxBearing;
    protected double reward;
    protected double Q1;
    protected double Q;
    protected double Qt1;

    Q_FACTOR() {
        this.startLatitude = 0.0;
        this.startLongitude = 0.0;
        this.startAltidude = 0.0;
        
        this.midLatitude = 0.0;
        this.midLongitude = 0.0;
        this.midAltidude = 0.0;
        
        this.endLatitude = 0.0;
        this.endLongitude = 0.0;
        this.endAltidude = 0.0;
        
        this.pedoAccumulDistance = 0.0;
        this.gpsAccumulDistanceForMid = 0.0;
        
        this.vectorC1 = 0.0;
        this.vectorC2 = 0.0;
        this.A2 = 0.0;
        this.reward = 0.0;
        
        this.Q1 = 0.0;
        this.Q = 0.0;
        this.Qt1 = 0.0;
    }
}
