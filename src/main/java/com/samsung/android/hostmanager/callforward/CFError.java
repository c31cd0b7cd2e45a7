/*
 * Integer result codes for call forwarding: zero means success, minus one an undefined failure,
 * positive values specific causes.
 */
package com.samsung.android.hostmanager.callforward;

public interface CFError {
    public int UNDEFINED_ERROR = -1;
    public int NO_ERROR = 0;
    public int HM_CANCEL_ERROR = 1;
    public int NETWORK_ERROR = 2;
    public int HOST_MOVEMENT_ERROR = 3;
    public int CALL_IN_PROGRESS_ERROR = 4;
    public int HM_NUMBER_MISMATCH_ERROR = 5;
    public int HM_SIM_CARD_ABSENT_ERROR = 6;
}
