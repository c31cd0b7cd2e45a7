/*
 * Keeps one consumer per action string and runs it on demand. register stores or replaces the
 * consumer for a key, and unregister drops the key whichever consumer is passed. Either subscribe
 * looks the key up and, if a consumer is there, calls accept with null or with the given param; an
 * unknown key does nothing beyond a debug log in the param variant. The ConcurrentHashMap lets
 * threads register and dispatch at once, but it throws NullPointerException on a null action or
 * consumer.
 */
package com.samsung.android.weather.ui.common.content.action;

import com.samsung.android.weather.domain.content.action.WXActionConsumer;
import com.samsung.android.weather.domain.content.action.WXActionManager;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXActionManagerImpl implements WXActionManager {

    private Map<String, WXActionConsumer> mConsumers;

    public WXActionManagerImpl() {
        mConsumers = new ConcurrentHashMap<>();
    }

    @Override
    public void register(@WXConsumerAction String action, WXActionConsumer consumer) {
        // A second register for the same action replaces the earlier consumer, so only the latest
        // one receives accept calls.
        mConsumers.put(action, consumer);
    }

    @Override
    public void unregister(@WXConsumerAction String action, WXActionConsumer consumer) {
        // Removes by key alone, so this also drops a consumer other than the one passed in.
        mConsumers.remove(action);
    }

    @Override
    public void subscribe(@WXConsumerAction String action) {
        WXActionConsumer consumer = mConsumers.get(action);
        if (consumer != null) {
            consumer.accept(null);
        }
    }

    @Override
    public void subscribe(@WXConsumerAction String action, Object param) {
        WXActionConsumer consumer = mConsumers.get(action);
        if (consumer != null) {
            SLog.d("", "consumer is " + consumer);
            consumer.accept(param);
        } else {
            SLog.d("", "consumer is null");
        }
    }

    @Override
    public WXActionConsumer get(@WXConsumerAction String action) {
        return mConsumers.get(action);
    }

    @Override
    public void clear() {
        mConsumers.clear();
    }

}
