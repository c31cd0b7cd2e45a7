/*
 * Two-valued outcome of an operation: SUCCESS or FAIL, with no pending state.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

public enum OperationResult {
    SUCCESS,
    FAIL,
}
