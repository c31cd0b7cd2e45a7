/*
 * Holds a channel id with its data rate, priority and reliability settings. There are no setters,
 * so the values are fixed once constructed.
 */
package com.samsung.android.sdk.accessory;

public class SAServiceChannel {
    public static final int DATARATE_HIGH = 1;
    public static final int DATARATE_LOW = 0;
    public static final int PRIORITY_HIGH = 2;
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_MEDIUM = 1;
    public static final int RELIABILITY_DISABLE = 0;
    public static final int RELIABILITY_ENABLE = 1;
    private int mChannelId;
    private int mDataRate;
    private int mPriority;
    private int mReliability;

    /**
     * Sets all three settings to 0, which equals DATARATE_LOW, PRIORITY_LOW and
     * RELIABILITY_DISABLE.
     */
    SAServiceChannel(int channelid) {
        this.mChannelId = channelid;
        this.mDataRate = 0;
        this.mPriority = 0;
        this.mReliability = 0;
    }

    SAServiceChannel(int channelid, int datarate, int priority, int reliability) {
        this.mChannelId = channelid;
        this.mDataRate = datarate;
        this.mPriority = priority;
        this.mReliability = reliability;
    }

    public int getChannelId() {
        return this.mChannelId;
    }

    public int getDataRate() {
        return this.mDataRate;
    }

    public int getPriority() {
        return this.mPriority;
    }

    public int getReliability() {
        return this.mReliability;
    }
}
