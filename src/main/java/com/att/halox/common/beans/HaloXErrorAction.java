/*
 * Pairs a set of error number strings with the ErrorProceedAction to take for them, as a mutable
 * holder with plain getters and setters.
 */
package com.att.halox.common.beans;

public class HaloXErrorAction {
    /**
     * Error numbers this action applies to.
     */
    private String[] errorNumbers;
    /**
     * The action after error occurred {@link ErrorProceedAction}.
     */
    private ErrorProceedAction proceedAction;

    /**
     * Stores the given array itself without copying it. Later changes to the caller's array, or to
     * the one getErrorNumbers returns, therefore change this action's list too. Null is accepted
     * for either argument.
     */
    public HaloXErrorAction(String[] errorNumbers, ErrorProceedAction proceedAction) {
        this.errorNumbers = errorNumbers;
        this.proceedAction = proceedAction;
    }

    public String[] getErrorNumbers() {
        return errorNumbers;
    }

    public void setErrorNumbers(String[] errorNumbers) {
        this.errorNumbers = errorNumbers;
    }

    public ErrorProceedAction getProceedAction() {
        return proceedAction;
    }

    public void setProceedAction(ErrorProceedAction proceedAction) {
        this.proceedAction = proceedAction;
    }

    @Override
    public String toString() {
        return "HaloXErrorAction{" +
                "errorNumbers=" + errorNumbers +
                ", proceedAction=" + proceedAction +
                '}';
    }
}
