/*
 * Holds one recorded sample of position, motion, pressure and pedometer readings as
 * package-visible fields, each starting at zero, and the copy constructor gives a separate
 * duplicate of another sample.
 */
package com.samsung.exercise.gearO;

public class RawDataSet {
    long timeStamp = 0;
    double latitude = 0;
    double longitude = 0;
    float accuracy = 0;
    float altitude = 0;
    float speed = 0;
    float pressure = 0;
    float pedoSpeed = 0;
    float pedoDistance = 0;
    int gpsStatus = 0;
    long stepCount = 0;
    int activityType = 0;
    float pedoFrequency = 0;
    int pedoSequentialStepCount = 0;
    public RawDataSet() { }
    /**
     * Copies all fourteen fields one by one, so a new field needs a new line here too; a null src
     * throws NullPointerException on the first read.
     */
    public RawDataSet(RawDataSet src) {
    	this.timeStamp = src.timeStamp;
        this.latitude = src.latitude;
        this.longitude = src.longitude;
        this.accuracy = src.accuracy;
        this.altitude = src.altitude;
        this.speed = src.speed;
        this.pressure = src.pressure;
        this.pedoSpeed = src.pedoSpeed;
        this.pedoDistance = src.pedoDistance;
        this.gpsStatus = src.gpsStatus;
        this.stepCount = src.stepCount;
        this.activityType = src.activityType;
        this.pedoFrequency = src.pedoFrequency;
        this.pedoSequentialStepCount = src.pedoSequentialStepCount;
    }
}
