/*
 * Unchecked exception that carries an int type code alongside the message. Constructors that take
 * no type set it to UNKNOWN.
 */
package com.samsung.android.hostmanager.connectionmanager.iface;

public class ScmException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public static final int UNKNOWN = 0;
    /**
     * getType returns this code so callers can tell this case apart from UNKNOWN.
     */
    public static final int SERVICE_NOT_CONNECTED = 1;

    private int mType;


    public ScmException(String detailMessage, int type) {
        super(detailMessage);
        this.mType = type;
    }
    
    public ScmException(String detailMessage) {
        super(detailMessage);
        this.mType = UNKNOWN;
    }
    
    public ScmException(int type) {
        this.mType = type;
    }
    
    public ScmException() {
        this.mType = UNKNOWN;
    }
    
    public int getType() {
        return mType;
    }

}
