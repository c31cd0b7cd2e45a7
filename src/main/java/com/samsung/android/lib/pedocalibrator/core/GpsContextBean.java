/*
 * A plain holder for one location fix, with a getter and setter per field and a clone that copies
 * every field into a new bean. The speed and bearing setters also take doubles and narrow them to
 * float.
 */
package com.samsung.android.lib.pedocalibrator.core;

/**
 * One location fix as the calibrator uses it: time, position, accuracy, satellites in use,
 * speed and bearing.
 */
public class GpsContextBean implements Cloneable {
    /**
     * Kept as given; this class never converts or checks the time value.
     */
    private long timeStamp;
    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private int usedSat;
    private float speed;
    private float bearing;

    /**
     * Every field starts at zero until a setter fills it.
     */
    public GpsContextBean() {
    }

    public final long getTimeStamp() {
        return timeStamp;
    }

    public final void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final double getAltitude() {
        return altitude;
    }

    public final void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public final float getAccuracy() {
        return accuracy;
    }

    public final void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public final int getUsedSat() {
        return usedSat;
    }

    public final void setUsedSat(int usedSat) {
        this.usedSat = usedSat;
    }

    public final float getSpeed() {
        return speed;
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The wearable RawDataRunner hands the speed over as a double. */
    public final void setSpeed(double speed) {
        // The cast to float drops precision beyond about seven significant digits.
        this.speed = (float) speed;
    }

    public final float getBearing() {
        return bearing;
    }

    public final void setBearing(float bearing) {
        this.bearing = bearing;
    }

    /**
     * Same narrowing as the double speed setter: the double bearing is cast to float and stored.
     */
    public final void setBearing(double bearing) {
        this.bearing = (float) bearing;
    }

    @Override
    public GpsContextBean clone() {
        // The copy is built with the constructor rather than super.clone(), so no
        // CloneNotSupportedException can arise. All fields are primitives, so the copy shares
        // nothing with the original.
        GpsContextBean bean = new GpsContextBean();
        bean.timeStamp = timeStamp;
        bean.latitude = latitude;
        bean.longitude = longitude;
        bean.altitude = altitude;
        bean.accuracy = accuracy;
        bean.usedSat = usedSat;
        bean.speed = speed;
        bean.bearing = bearing;
        return bean;
    }
}
