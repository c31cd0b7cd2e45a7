/*
 * Wraps a Tasker in an anonymous TaskRequest tagged TASK_TEXT_HTML and submits it to the
 * MyConveyor singleton.
 */
package com.att.halox.common.utils;

import com.dalvarel.MyConveyor.core.MyConveyor;
import com.dalvarel.MyConveyor.core.TaskRequest;
import com.dalvarel.MyConveyor.core.TaskType;
import com.dalvarel.MyConveyor.core.Tasker;

/**
* Hands a task to MyConveyor so it runs off the calling thread.
*/

public class HeavyTaskRunner {

    public static void runTask(final Tasker tasker){
        MyConveyor.getInstance().execute(new TaskRequest() {
            @Override
            public TaskType getTaskType() {
                // Every task submitted here carries this same type, whatever the Tasker does.
                return TaskType.TASK_TEXT_HTML;
            }

            @Override
            public Tasker getTask() {
                return tasker;
            }
        });
    }

}
