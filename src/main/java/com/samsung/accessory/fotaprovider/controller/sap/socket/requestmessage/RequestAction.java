/*
 * Describes one request sent over the accessory socket. Subclasses give the socket name, the
 * payload, the type (command or file transfer), the file path and the way replies become a
 * RequestResult. The callback is read back inside this package.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage;

public abstract class RequestAction {

    protected static final int TYPE_COMMAND = 10;
    /**
     * These are the only values getType is compared against, and only TYPE_FILE_TRANSFER changes
     * the flow. A file-transfer action has its command reply parsed first and then its file sent.
     */
    protected static final int TYPE_FILE_TRANSFER = 20;
    
    abstract public String getSocketName();
    abstract public byte[]  getRequestData();
    abstract public int     getType();
    /**
     * Parses the reply to the command. For a file-transfer action, a successful result only allows
     * the file to be sent.
     */
    abstract public RequestResult getCmdResult(String jsonData);
    abstract public RequestResult getFilTransResult(boolean result);
    abstract public String  getRequestFilePath();

    private SapRequestActionCallback mSapRequestActionCallback = null;

    SapRequestActionCallback getRequestActionCallback() { return mSapRequestActionCallback; };

    public void setRequestActionCallback( SapRequestActionCallback callback ) {
        mSapRequestActionCallback = callback;
    }
}
