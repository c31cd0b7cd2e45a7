/*
 * Wraps a Tasker in a TASK_TEXT_HTML request. In MyConveyor that type goes to the single enquire
 * worker, so tasks submitted here run one at a time in submission order.
 */
package com.dalvarel.MyConveyor.util;

import com.dalvarel.MyConveyor.core.MyConveyor;
import com.dalvarel.MyConveyor.core.TaskRequest;
import com.dalvarel.MyConveyor.core.TaskType;
import com.dalvarel.MyConveyor.core.Tasker;

public class HeavyTaskRunner {
	
	public static void runTask(final Tasker tasker){
		MyConveyor.getInstance().execute(new TaskRequest() {
			@Override
			public TaskType getTaskType() {
				return TaskType.TASK_TEXT_HTML;
			}
			@Override
			public Tasker getTask() {
				return tasker;
			}
		});
	}
}
