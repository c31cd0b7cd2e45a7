package com.samsung.android.fotaagent.network.action;

/**
 * A server's answer: HTTP status, body, and whether the body could be parsed.
 */
public class NetResult {
    private final int statusCode;
    private final String content;
    private final boolean parsingSucceeded;

    public NetResult(int statusCode, String content, boolean parsingSucceeded) {
        this.statusCode = statusCode;
        this.content = content;
        this.parsingSucceeded = parsingSucceeded;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContent() {
        return content;
    }

    public boolean isParsingSucceeded() {
        return parsingSucceeded;
    }
}
