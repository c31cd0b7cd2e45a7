/*
 * Maps whether a background update exists to a fixed integer code, 0 for none and 1 for one, read
 * through getValue.
 */
package com.samsung.accessory.fotaprovider.controller.status;

public enum RunBgUpdateState {
    NOT_EXIST_UPDATE(0),
    EXIST_UPDATE(1);

    private final int runBgUpdateState;

    private RunBgUpdateState(int sysScopeState) {
        this.runBgUpdateState = sysScopeState;
    }

    public int getValue() {
        return runBgUpdateState;
    }
}
