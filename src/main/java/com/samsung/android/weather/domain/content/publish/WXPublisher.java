/*
 * Publisher contract that receives a transport and a content converter, holds an int type, and
 * publishes data or an error, optionally with an error state.
 */
package com.samsung.android.weather.domain.content.publish;

/**
 * WXPublisher
 */

public interface WXPublisher {
    void setTransport(WXTransport transport);
    void setContentConverter(WXContentConverter converter);

    int setType(int type);
    int getType();

    void publish();
    void publishError();
    void publishError(int errorState);

}
