package com.sec.android.fotaagent.network;

/**
 * A server reply: whether the connection succeeded, its body, and whether the body could be
 * parsed; each kind of reply reads its own content in analyzeContent.
 */
public abstract class NetResult {
    protected boolean bConnectionSucceeded = false;
    protected boolean bParsingSucceeded = true;
    protected String mContent = null;

    public abstract void analyzeContent();
}
