/*
 * Pairs a TaskType, which picks the worker queue, with the Tasker to run.
 */
package com.dalvarel.MyConveyor.core;

public interface TaskRequest {

	public TaskType getTaskType();
	public Tasker getTask();
	
}
