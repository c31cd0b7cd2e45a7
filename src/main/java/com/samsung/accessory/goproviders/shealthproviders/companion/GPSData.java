/*
 * Holds one set of GPS readings (timestamp, speed, altitude, incline and decline distances,
 * longitude and latitude), each exposed only through a getter. Every field starts at zero, and the
 * class declares no setter or constructor that assigns one.
 */
package com.samsung.accessory.goproviders.shealthproviders.companion;

public class GPSData {

	public long getmTimeStamp() {
		return mTimeStamp;
	}

	public float getmCurrentSpeed() {
		return mCurrentSpeed;
	}

	public double getmCurrentAltitude() {
		return mCurrentAltitude;
	}

	public float getmInclineDistance() {
		return mInclineDistance;
	}

	public float getmDeclineDistance() {
		return mDeclineDistance;
	}

	public double getmLongitude() {
		return mLongitude;
	}

	public double getmLatitude() {
		return mLatitude;
	}

	private long mTimeStamp = 0;
	private float mCurrentSpeed = 0;
	private double mCurrentAltitude = 0;
	private float mInclineDistance = 0;
	private float mDeclineDistance = 0;
	private double mLongitude = 0;
	private double mLatitude = 0;

}
