/*
 * Request base whose type defaults to TASK_TEXT_HTML; subclasses supply the Tasker.
 */
package com.dalvarel.MyConveyor.core;

public abstract class AbsTask implements TaskRequest{

	@Override
	public TaskType getTaskType() {
		return TaskType.TASK_TEXT_HTML;
	}

	@Override
	public abstract Tasker getTask();
	
}
