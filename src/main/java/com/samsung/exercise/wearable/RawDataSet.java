/*
 * Carries one raw sample from RawDataRunner to its callback: the latest GPS fix, averaged
 * pressure, pedometer readings and GPS status, stamped with a time. The no-argument constructor
 * zeroes every field. The copy constructor duplicates them, which lets the runner keep changing
 * its own working instance while handing out a separate object.
 */
package com.samsung.exercise.wearable;

class RawDataSet {
    long timeStamp;
    double latitude;
    double longitude;
    float accuracy;
    float altitude;
    float speed;
    float pressure;
    float pedoSpeed;
    float pedoDistance;
    int gpsStatus;
    long stepCount;
    int activityType;
    float pedoFrequency;
    int pedoSequentialStepCount;

    RawDataSet() {
        this.timeStamp = 0;
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.accuracy = 0.0f;
        this.altitude = 0.0f;
        this.speed = 0.0f;
        this.pressure = 0.0f;
        this.pedoSpeed = 0.0f;
        this.pedoDistance = 0.0f;
        this.gpsStatus = 0;
        this.stepCount = 0;
        this.activityType = 0;
        this.pedoFrequency = 0.0f;
        this.pedoSequentialStepCount = 0;
    }

    /**
     * All fields are primitives, so the copy is independent of copyData; a new field must be added
     * here too.
     */
    RawDataSet(RawDataSet copyData) {
        this.timeStamp = copyData.timeStamp;
        this.latitude = copyData.latitude;
        this.longitude = copyData.longitude;
        this.accuracy = copyData.accuracy;
        this.altitude = copyData.altitude;
        this.speed = copyData.speed;
        this.pressure = copyData.pressure;
        this.pedoSpeed = copyData.pedoSpeed;
        this.pedoDistance = copyData.pedoDistance;
        this.gpsStatus = copyData.gpsStatus;
        this.stepCount = copyData.stepCount;
        this.activityType = copyData.activityType;
        this.pedoFrequency = copyData.pedoFrequency;
        this.pedoSequentialStepCount = copyData.pedoSequentialStepCount;
    }
}
