/*
 * Maps the three scan results to the integer codes 0, 1 and 2, in declaration order, read through
 * getValue.
 */
package com.samsung.accessory.fotaprovider.controller.status;

public enum SysScopeState {
    SCANNING(0),
    OFFICIAL(1),
    MODIFIED(2);

    private final int sysScopeState;

    private SysScopeState(int sysScopeState) {
        this.sysScopeState = sysScopeState;
    }

    public int getValue() {
        return sysScopeState;
    }
}
