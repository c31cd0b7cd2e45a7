/*
 * Registry that binds consumers to string targets, passes optional payloads to a target through
 * subscribe, and can be cleared.
 */
package com.samsung.android.weather.domain.content.action;

public interface WXActionManager {

    void register(String target, WXActionConsumer action);

    void unregister(String target, WXActionConsumer action);

    void subscribe(String target, Object object);

    void subscribe(String target);

    WXActionConsumer get(String target);

    void clear();

}
