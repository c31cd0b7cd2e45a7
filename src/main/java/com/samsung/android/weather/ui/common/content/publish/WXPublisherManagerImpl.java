/*
 * Routes publish and error signals to one publisher per integer type through a lazily created
 * singleton. Publishers live in a static map, so all callers share the same registrations until
 * unregister or clear removes them.
 */
package com.samsung.android.weather.ui.common.content.publish;

import com.samsung.android.weather.domain.content.publish.WXPublisher;
import com.samsung.android.weather.domain.content.publish.WXPublisherManager;

import java.util.HashMap;

public class WXPublisherManagerImpl implements WXPublisherManager {
    private static HashMap<Integer, WXPublisher> mPublishers = new HashMap<>();
    private static WXPublisherManagerImpl mInstance = null;
    public static WXPublisherManagerImpl getInstance() {
        if (mInstance == null) {
            mInstance = new WXPublisherManagerImpl();
        }
        return mInstance;
    }
    private WXPublisherManagerImpl() {
    }
    @Override
    public int register(int type, WXPublisher publisher) {
        // A second register for the same type replaces the earlier publisher; the return value is
        // 1 whatever the map held before.
        mPublishers.put(type, publisher);
        return 1;
    }
    @Override
    public int unregister(int type) {
        mPublishers.remove(type);
        return 1;
    }
    @Override
    public void publish(int type) {
        // A type with no registered publisher is silently ignored, here and in both publishError
        // variants.
        WXPublisher wxPublisher = mPublishers.get(type);
        if(wxPublisher != null) wxPublisher.publish();
    }

    @Override
    public void publishError(int type) {
        WXPublisher wxPublisher = mPublishers.get(type);
        if(wxPublisher != null) wxPublisher.publishError();
    }

    @Override
    public void publishError(int type, int errorCode) {
        WXPublisher wxPublisher = mPublishers.get(type);
        if(wxPublisher != null) wxPublisher.publishError(errorCode);
    }

    @Override
    public WXPublisher getPublisher(int type) {
        return mPublishers.get(type);
    }
    @Override
    public void clear() {
        mPublishers.clear();
    }
}
