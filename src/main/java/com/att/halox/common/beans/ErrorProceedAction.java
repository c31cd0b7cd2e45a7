package com.att.halox.common.beans;

/**
 * Proceed actions when the error occur
 */
public enum ErrorProceedAction {
    /**
     * This enum has one value, so every error takes this action.
     */
    ProceedByAppsOnly;
}
