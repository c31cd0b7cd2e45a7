package com.sec.accessory.fotaprovider.socket.request;

/**
 * Base for one outgoing socket request: a name, a payload and a factory for the parsed reply.
 * getType decides which members apply. TYPE_COMMAND actions use getCmdResult and return null from
 * the file members. TYPE_FILE_TRANSFER actions also supply a file path and getFilTransResult.
 */
public abstract class SocketAction {
    public static final int TYPE_COMMAND = 10;
    public static final int TYPE_FILE_TRANSFER = 20;
    protected SocketReceiver mSocketReceiver = null;

    public SocketReceiver getSocketReceiver() {
        return mSocketReceiver;
    }

    public void setSocketReceiver(SocketReceiver socketReceiver) {
        this.mSocketReceiver = socketReceiver;
    }

    public abstract String getSocketName();

    public abstract int getType();

    public abstract byte[] getRequestData();

    //Only for command
    public abstract SocketResult getCmdResult(String result, String from);

    //Only for sending files
    public abstract String getRequestFilePath();

    public abstract SocketResult getFilTransResult(boolean bResult);
}
