/*
 * Registry of publishers keyed by int type, with calls to register, unregister, look up and clear
 * them, and to publish data or errors for one type.
 */
package com.samsung.android.weather.domain.content.publish;

/**
 * WXPublisherManager
 */

public interface WXPublisherManager {

    int register(int type, WXPublisher dataPublisher);
    int unregister(int type);
    void clear();

    void publish(int type);

    WXPublisher getPublisher(int type);

    void publishError(int publishType);
    void publishError(int publishType, int errorState);
}
