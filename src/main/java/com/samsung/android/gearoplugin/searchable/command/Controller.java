/*
 * Generic controller contract: run an action, fetch data, register a UI-update listener.
 */
package com.samsung.android.gearoplugin.searchable.command;

public interface Controller<T> {
    void doAction(T t, int i);

    T getData(T t);

    void setOnUIUpdate(OnUIUpdateListener onUIUpdateListener);
}
