/*
 * Records one pedometer sample: creation time, step counts by kind, calories and distance. Samples
 * order by creation time, so a list of them sorts oldest first.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo.gear1data;

import java.io.Serializable;

public class Gear1MessageResult implements Serializable, Comparable<Gear1MessageResult>{
	private static final long serialVersionUID = 1L;
	private long timeCreated = 0;
	/**
	 * Stored as given; nothing here ties totalStep to the sum of the walk, run and updown counts.
	 */
	private int totalStep = 0;
	private int walkSteps = 0;	
	private int runSteps = 0;
	private int updownSteps = 0;	
	private float calorie = 0.0F;
	private float distance = 0.0F;
	
	public long getTimeCreated() {
		return timeCreated;
	}
	public void setTimeCreated(long timeCreated) {
		this.timeCreated = timeCreated;
	}
	public int getTotalStep() {
		return totalStep;
	}
	public void setTotalStep(int totalStep) {
		this.totalStep = totalStep;
	}
	public int getWalkSteps() {
		return walkSteps;
	}
	public void setWalkSteps(int walkSteps) {
		this.walkSteps = walkSteps;
	}	
	public int getRunSteps() {
		return runSteps;
	}
	public void setRunSteps(int runSteps) {
		this.runSteps = runSteps;
	}
	public int getUpdownSteps() {
		return updownSteps;
	}
	public void setUpdownSteps(int updownSteps) {
		this.updownSteps = updownSteps;
	}
	public float getCalorie() {
		return calorie;
	}
	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distant) {
		this.distance = distant;
	}
	
	//ascending by creation time, earliest first
	@Override
	public int compareTo(Gear1MessageResult another) {
		// Compares the two longs directly instead of subtracting, because a difference cast to int
		// could overflow. For example, times 5 and 9 give -1, and equal times give 0.
		return this.timeCreated < another.getTimeCreated() ? -1 : this.timeCreated > another.getTimeCreated() ? 1 : 0;
	}
	
	@Override
	public String toString(){
		return "timeCreated : " + timeCreated + " TS : " + totalStep + " dis : "+ distance + " updownSC : " + updownSteps + " cli : " + calorie + " walkSC : " + walkSteps;
	}
	
	
}
