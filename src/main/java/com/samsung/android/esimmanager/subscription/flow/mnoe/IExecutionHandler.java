/*
 * Start and stop contract for a single execution run.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe;

public interface IExecutionHandler {
    void execute();
    void cancel();
}
