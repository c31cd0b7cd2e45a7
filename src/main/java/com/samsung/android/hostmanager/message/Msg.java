/*
 * Describes a message ID and its parameters, each written as a "type name" string such as "int
 * count". The constructor splits every parameter into parallel type and name arrays, which MsgUtil
 * reads by index.
 */
package com.samsung.android.hostmanager.message;

public class Msg {
    public static final String TAG = "Msg";

    private String mMsg;
    private String[] mParams;

    private String[] mTypes;
    private String[] mNames;

    public Msg(String msg, String ... params) {
        mMsg = msg;
        mParams = params;

        mTypes = new String[mParams.length];
        mNames = new String[mParams.length];
        for (int  i = 0 ; i < params.length ; i++) {
            // Only the first two space-separated tokens are kept; a parameter without a space
            // fails at index 1.
            mTypes[i] = params[i].split(" ")[0];
            mNames[i] = params[i].split(" ")[1];
        }
    }

    public String getMsgId() {
        return mMsg;
    }
    public String[] getParams() {
        return mParams;
    }
    public String getType(int i) {
        return mTypes[i];
    }
    public String getName(int i) {
        return mNames[i];
    }
}
