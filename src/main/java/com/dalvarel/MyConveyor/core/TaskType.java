/*
 * Request kinds; MyConveyor routes each kind to its own queue and workers.
 */
package com.dalvarel.MyConveyor.core;

public enum TaskType {
	TASK_TEXT_HTML,
	TASK_IMG_DOWNLOAD,
	TASK_IMG_UPLOAD,
	TASK_LOG
}
