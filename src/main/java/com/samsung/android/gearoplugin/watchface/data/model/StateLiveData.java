/*
 * Carries a result value together with its status, an error and a message, so one object can
 * report both what was produced and how the work ended. Each setter returns the same instance so
 * calls can be chained: setData marks SUCCESS, setError marks ERROR, and setStatus changes only
 * the state.
 */
package com.samsung.android.gearoplugin.watchface.data.model;

import java.util.ArrayList;

public class StateLiveData<T> {
    private Status status;
    private T value;
    private ArrayList<T> values;
    private Throwable error;
    private String message;

    public StateLiveData() {
        this.values = new ArrayList<>();
        this.message = "";
        this.status = Status.NONE;
        this.value = null;
        this.error = null;
    }

    public StateLiveData(T data) {
        this.values = new ArrayList<>();
        this.message = "";
        this.status = Status.NONE;
        this.value = data;
        this.error = null;
    }

    /**
     * The earlier value is kept, so getData can still return data set before the error.
     */
    public StateLiveData<T> setError(Throwable error) {
        this.status = Status.ERROR;
        this.error = error;
        return this;
    }

    public StateLiveData<T> setStatus(Status s) {
        this.status = s;
        return this;
    }

    public StateLiveData<T> setData(T data) {
        this.status = Status.SUCCESS;
        this.value = data;
        return this;
    }

    public StateLiveData.Status getStatus() {
        return this.status;
    }

    public T getData() {
        return this.value;
    }

    public Throwable getError() {
        return this.error;
    }

    public String getMessage() {
        return this.message;
    }

    public enum Status {
        NONE, RUNNING, SUCCESS, ERROR
    }
}
