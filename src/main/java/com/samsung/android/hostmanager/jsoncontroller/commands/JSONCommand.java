/*
 * Base type for commands; CommandQueue runs execute and ignores its result.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands;

public abstract class JSONCommand {
    public abstract boolean execute();
}
