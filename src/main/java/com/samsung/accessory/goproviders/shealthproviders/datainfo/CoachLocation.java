/*
 * Serializable record of seven numeric values (one long, three floats and three doubles), each
 * zero by default and exposed only through a getter; the class declares no setter or constructor.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class CoachLocation implements Serializable{

	private long ti = 0;
	private float sp = 0;
	private double lo = 0;
	private double la = 0;
	private double al = 0;
	private float in = 0;
	private float de = 0;

	public long getTi() {
		return ti;
	}

	public float getSp() {
		return sp;
	}

	public double getLo() {
		return lo;
	}

	public double getLa() {
		return la;
	}

	public double getAl() {
		return al;
	}

	public float getIn() {
		return in;
	}

	public float getDe() {
		return de;
	}
}
