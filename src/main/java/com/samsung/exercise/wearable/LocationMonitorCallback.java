package com.samsung.exercise.wearable;

/**
 * Callbacks are delivered on the thread that constructed the LocationMonitor, through its Handler.
 */
public interface LocationMonitorCallback{
	/**
	 * Callback method which is called when monitoring has started.
	 */
	void onMonitoringStarted();
	
	/**
	 * Callback method which is called when monitoring has resumed.
	 */
	void onMonitoringResumed();
	
	/**
	 * Callback method which is called when ExerciseMonitor is unavailable. ExerciseMonitor stops
	 * automatically.
	 */
	void onMonitoringUnavailable();
	
	/**
	 * Callback method which is called when value of LocationMonitorResult is updated.
	 * @param result a LocationMonitorResult object with new updated values
	 */
	void onDataChanged(LocationMonitorResult result);
	 /**
     * Callback method which is called when location status of GPS is changed.
     * 
     * @param status gps status 
     */
    void onGpsStatusChanged(int status);
    
    /**
     * Callback method which is called when scale factor info is changed.
     * 
     * @param sfData scale factor data
     */
    void onSFDataChanged(float[] sfData);
}
