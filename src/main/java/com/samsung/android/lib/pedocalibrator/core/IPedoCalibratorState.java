package com.samsung.android.lib.pedocalibrator.core;

/*
 * IPedoCalibratorState is interface as a State design pattern.
 * So, it has two behaviors. One is calculating pedometer scale factor,
 * the other one is transferring target information as main mediator.
 * To calculate scale factor, all of states should implement this interface.
 */
public interface IPedoCalibratorState {
	
	/**
	 * Returns the state's name, for logging and identifying the active state.
	 */
	public String getState();
	
	/**
	 * Handles one update with the current and previous GPS and pedometer samples.
	 */
	public void run(GpsContextBean locInfo, GpsContextBean preLocInfo, PedometerContextBean PedoInfo, PedometerContextBean prePedoInfo);
		
	public void initialize();
}
