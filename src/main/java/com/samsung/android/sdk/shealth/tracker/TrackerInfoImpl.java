package com.samsung.android.sdk.shealth.tracker;

/**
 * TrackerInfoImpl is the class of tracker information
 */
class TrackerInfoImpl {

    /**
     * ID of tracker
     */
    public String trackerId = "";

    /**
     * Name of displays
     */
    public String displayNameResourceName = "";

    /**
     * Icon resource
     */
    public String iconResourceName = "";

    /**
     * Name of introduction activity
     */
    public String introductionActivityName = "";

    /**
     * Subscription state
     */
    public String subscriptionState = "";

    /**
     * Name of subscription activity
     */
    public String subscriptionActivityName = "";

    /**
     * Indicate if the Tracker is available in this device
     */
    public int availability = 0;

    /**
     * Constructs a TrackerInfoImpl.
     */
    public TrackerInfoImpl() {

    }
}
