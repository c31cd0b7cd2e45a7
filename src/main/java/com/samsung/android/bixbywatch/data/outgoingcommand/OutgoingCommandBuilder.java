/*
 * Base for every request builder: subclasses supply the type, path and optionally the timeout and
 * extra attributes, and build collects them into an OutgoingCommand.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OutgoingCommandBuilder {
    private static final int COMMAND_TIME_OUT = 6000;

    /**
     * Shared by all builders in the process; incrementAndGet keeps ids unique across threads,
     * starting at 1 for the first builder.
     */
    private static AtomicInteger mNextRequestId = new AtomicInteger();
    private int mRequestId;
    private long mRequestTime;

    private OutgoingCommand.OutgoingCommandCallback mCallback;

    public OutgoingCommandBuilder() {
        // Id and request time are fixed when the builder is created, not at build, so building
        // twice yields the same id and time.
        this.mRequestId = mNextRequestId.incrementAndGet();
        this.mRequestTime = System.currentTimeMillis();
    }

    protected abstract CommandType getCommandType();

    protected abstract String getCommand();

    protected int getCommandTimeOut() {
        return COMMAND_TIME_OUT;
    }

    protected JSONObject createAttributes() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("x.com.samsung.requestTime", String.valueOf(getRequestTime()));
        return jsonObject;
    }

    /**
     * Returns the base type, so subclass setters must be chained before this call.
     */
    public OutgoingCommandBuilder setCallback(final OutgoingCommand.OutgoingCommandCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public OutgoingCommand build() throws JSONException {
        return new OutgoingCommand(
                getCommandType(),
                getCommand(),
                createAttributes(),
                getRequestId(),
                getCommandTimeOut(),
                mCallback
        );
    }

    protected int getRequestId() {
        return mRequestId;
    }

    protected long getRequestTime() {
        return mRequestTime;
    }
}
