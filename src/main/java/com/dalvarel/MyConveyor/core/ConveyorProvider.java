/*
 * Contract for a task dispatcher that queues, cancels and stops work; in MyConveyor, high priority
 * goes to the queue front and low to the back.
 */
package com.dalvarel.MyConveyor.core;

public interface ConveyorProvider {

	 /** 高优先级 */
    public static final int PRIORITY_HIGH_PRIORITY = 1;
    /** 低优先级 */
    public static final int PRIORITY_LOW_PRIORITY = 2;
    
    /** 执行 */
    public void execute(TaskRequest req,int priority);
    public void execute(TaskRequest req);
    /** 取消 */
    public void cancel();
    /** 停止 */
    public void stop();
    
}
