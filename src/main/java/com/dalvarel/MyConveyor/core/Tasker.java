/*
 * Unit of work; onTask runs on a MyConveyor worker thread, outside queue locks.
 */
package com.dalvarel.MyConveyor.core;

public interface Tasker {

	public void onTask();
	
}
