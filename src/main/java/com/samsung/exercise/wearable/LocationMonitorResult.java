/*
 * Holds one snapshot of exercise tracking values: position and fix accuracy, and accumulated
 * distance and time split into incline, decline and flat parts. It also holds altitude, speed,
 * pace and step-cadence figures with their extremes and averages, calories, step count, GPS status
 * and a block of restart values. It is a plain mutable record with public fields and no behaviour.
 * One constructor zeroes everything and the other copies another instance field by field, so a
 * caller can hand out a snapshot that later writes to the source do not change.
 */
package com.samsung.exercise.wearable;

/**
 * Every field is public and unsynchronized, so an instance shared between threads needs outside
 * coordination; handing over a copy made with the copy constructor avoids sharing one object.
 */
public class LocationMonitorResult {
    public long timeStamp;
    public double latitude;
    public double longitude;
    public float accuracy;
    public float totalDistance;
    public float inclineDistance;
    public float declineDistance;
    public float flatDistance;
    public long inclineTime;
    public long declineTime;
    public long flatTime;
    public long durationTime;
    public long movingTime;
    public float altitude;
    public float maxAltitude;
    public float minAltitude;
    public float speed;
    public float maxSpeed;
    public float averageSpeed;
    public float pace;
    public float maxPace;
    public float averagePace;
    public float consumedCalorie;
    public float basePressure;
    public int stepCount;
    public int gpsStatus;
    /**
     * restartData1 to restartData8 are two ints and six floats; they are zeroed and copied like
     * every other field, and nothing in this class reads them.
     */
    public int restartData1;
    public int restartData2;
    public float restartData3;
    public float restartData4;
    public float restartData5;
    public float restartData6;
    public float restartData7;
    public float restartData8;
    public boolean isAutoPaused;
    public float stepCadence;
    public float maxStepCadence;
    public float averageStepCadence;
    public boolean triggered;

    /**
     * Sets each of the 39 fields to zero or false explicitly; these are the same values Java would
     * give by default, so a new instance starts fully cleared.
     */
    public LocationMonitorResult() {
        this.timeStamp = 0;
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.accuracy = 0.0f;
        this.totalDistance = 0.0f;
        this.inclineDistance = 0.0f;
        this.declineDistance = 0.0f;
        this.flatDistance = 0.0f;
        this.inclineTime = 0;
        this.declineTime = 0;
        this.flatTime = 0;
        this.durationTime = 0;
        this.movingTime = 0;
        this.altitude = 0.0f;
        this.maxAltitude = 0.0f;
        this.minAltitude = 0.0f;
        this.speed = 0.0f;
        this.maxSpeed = 0.0f;
        this.averageSpeed = 0.0f;
        this.pace = 0.0f;
        this.maxPace = 0.0f;
        this.averagePace = 0.0f;
        this.consumedCalorie = 0.0f;
        this.basePressure = 0.0f;
        this.stepCount = 0;
        this.gpsStatus = 0;
        this.restartData1 = 0;
        this.restartData2 = 0;
        this.restartData3 = 0.0f;
        this.restartData4 = 0.0f;
        this.restartData5 = 0.0f;
        this.restartData6 = 0.0f;
        this.restartData7 = 0.0f;
        this.restartData8 = 0.0f;
        this.isAutoPaused = false;
        this.triggered = false;
        this.stepCadence = 0.0f;
        this.maxStepCadence = 0.0f;
        this.averageStepCadence = 0.0f;
    }

    /**
     * Copies all 39 fields one by one; because every field is a primitive, the new object shares
     * nothing with copyResult and later changes to either stay separate. A field added to the
     * class must also be added here, or copies will leave it at its default. A null argument
     * throws NullPointerException on the first read.
     */
    public LocationMonitorResult(LocationMonitorResult copyResult) {
        this.timeStamp = copyResult.timeStamp;
        this.latitude = copyResult.latitude;
        this.longitude = copyResult.longitude;
        this.accuracy = copyResult.accuracy;
        this.totalDistance = copyResult.totalDistance;
        this.inclineDistance = copyResult.inclineDistance;
        this.declineDistance = copyResult.declineDistance;
        this.flatDistance = copyResult.flatDistance;
        this.inclineTime = copyResult.inclineTime;
        this.declineTime = copyResult.declineTime;
        this.flatTime = copyResult.flatTime;
        this.durationTime = copyResult.durationTime;
        this.movingTime = copyResult.movingTime;
        this.altitude = copyResult.altitude;
        this.maxAltitude = copyResult.maxAltitude;
        this.minAltitude = copyResult.minAltitude;
        this.speed = copyResult.speed;
        this.maxSpeed = copyResult.maxSpeed;
        this.averageSpeed = copyResult.averageSpeed;
        this.pace = copyResult.pace;
        this.maxPace = copyResult.maxPace;
        this.averagePace = copyResult.averagePace;
        this.consumedCalorie = copyResult.consumedCalorie;
        this.basePressure = copyResult.basePressure;
        this.stepCount = copyResult.stepCount;
        this.gpsStatus = copyResult.gpsStatus;
        this.restartData1 = copyResult.restartData1;
        this.restartData2 = copyResult.restartData2;
        this.restartData3 = copyResult.restartData3;
        this.restartData4 = copyResult.restartData4;
        this.restartData5 = copyResult.restartData5;
        this.restartData6 = copyResult.restartData6;
        this.restartData7 = copyResult.restartData7;
        this.restartData8 = copyResult.restartData8;
        this.isAutoPaused = copyResult.isAutoPaused;
        this.triggered = copyResult.triggered;
        this.stepCadence = copyResult.stepCadence;
        this.maxStepCadence = copyResult.maxStepCadence;
        this.averageStepCadence = copyResult.averageStepCadence;
    }
}
