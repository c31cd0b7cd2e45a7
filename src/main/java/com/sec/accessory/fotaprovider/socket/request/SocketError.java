/*
 * Wraps one integer error code from a socket request and maps it to a short label for logs.
 * Instances are built through createSocketError, and the code is stored as given, so any integer
 * is accepted.
 */
package com.sec.accessory.fotaprovider.socket.request;

import java.io.Serializable;

public class SocketError implements Serializable {

    /**
     * Codes 110 to 160 are set by connection, command, transfer and timeout handling. Codes 210 to
     * 270 are set while parsing and checking the device's reply, and 0 is the default.
     */
    public static final int ERROR_CONNECTION_LOST = 150;
    public static final int ERROR_LOW_MEMORY = 160;
    public static final int ERROR_FILE_TRANSFER = 130;
    public static final int ERROR_TIME_OUT = 140;
    public static final int ERROR_COMMAND = 120;
    public static final int ERROR_CONNECT = 110;
    public static final int ERROR_WRONG_MSGID = 220;
    public static final int ERROR_JSON_EXCEPTION = 230;
    public static final int ERROR_CONSUMER_RESULT = 240;
    public static final int ERROR_CONSUMER_SCANNING = 250;
    public static final int ERROR_CONSUMER_MODIFIED = 260;
    public static final int ERROR_CONSUMER_MDM_BLOCKED = 270;
    public static final int ERROR_DIFFERENT_DEVICE = 210;
    public static final int ERROR_CHANGED_DEVICE_ID_TYPE = 215;
    public static final int ERROR_UNKNOWN = 0;

    private int mErrorState = ERROR_UNKNOWN;

    public SocketError(int aState) {
        mErrorState = aState;
    }

    public static SocketError createSocketError(int aState) {
        return new SocketError(aState);
    }

    public int getErrorState() {
        return mErrorState;
    }

    /**
     * Returns a label for codes that have a case. ERROR_CHANGED_DEVICE_ID_TYPE (215),
     * ERROR_UNKNOWN (0) and any unlisted code keep the initial empty res.
     */
    public String displayError() {
        String res = "";
        switch (mErrorState) {
        case ERROR_CONNECT:
        	res = "Connect";
        	break;
        case ERROR_COMMAND:
        	res = "Command";
        	break;
        case ERROR_FILE_TRANSFER:
        	res = "File transfer";
        	break;
        case ERROR_TIME_OUT:
        	res = "Time out";
        	break;
        case ERROR_CONNECTION_LOST:
        	res = "Connection Lost";
        	break;
        case ERROR_LOW_MEMORY:
        	res = "Gear Low memory";
        	break;
        case ERROR_WRONG_MSGID:
        	res = "Wrong Msg ID";
        	break;
        case ERROR_JSON_EXCEPTION:
        	res = "Json exception";
        	break;
        case ERROR_CONSUMER_RESULT:
        	res = "Consumer failed";
        	break;
        case ERROR_CONSUMER_SCANNING:
        	res = "Scanning device";
        	break;
        case ERROR_CONSUMER_MODIFIED:
        	res = "Modified device";
        	break;
        case ERROR_CONSUMER_MDM_BLOCKED:
        	res = "mdm blocked";
        	break;

        case ERROR_DIFFERENT_DEVICE:
        	res = "Different device";
        	break;
        default :
        	break;
        }
        return res;
    }
}
