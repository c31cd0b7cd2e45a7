/*
 * Holds enum types naming service states, address types, manager states, service types and link
 * features. It has no behaviour of its own, only constant sets for other code to compare against.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

public class Event {
    public enum ServiceState {
        UNKNOWN, CONNECTED, CONNECTING, DISCONNECTED, DISCONNECTING, LOGGED_OUT, LOGGED_IN
    }

    public enum AddressType {
        PUBLIC, STATIC_RANDOM, RPA, NON_RPA
    }

    public enum CMState {
        CM_AVAILABLE, CM_RECOVERY
    }

    public static enum ServiceType {
        SCS, GATT, PAN, WIFIP2P, HFP, SPP, ALL, SWITCH, UPDATE
    }

    public enum LinkFeature {
        UNKOWN, LINK_EDR, LINK_LE, LINK_DUAL
    }
}
