// Stand-in for the vendor analytics SDK's LogBuilders: they build the key/value maps that SamsungAnalytics.sendLog takes.
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LogBuilders {
    static final String KEY_TYPE = "t";
    static final String KEY_SCREEN = "pn";
    static final String KEY_EVENT = "en";
    static final String KEY_VALUE = "ev";
    static final String KEY_DIMENSION = "cd";
    static final String KEY_EVENT_ID = "ei";
    static final String KEY_EVENT_TYPE = "et";
    static final String TYPE_SCREEN_VIEW = "pv";
    static final String TYPE_EVENT = "ev";

    private abstract static class LogBuilder<T extends LogBuilder<T>> {
        protected final Map<String, String> mLog = new HashMap<String, String>();

        protected abstract T self();

        public T setScreenView(String screenView) {
            mLog.put(KEY_SCREEN, screenView);
            return self();
        }

        /** The screen is named by its activity's class. */
        public T setScreenView(android.app.Activity activity) {
            return setScreenView(activity == null ? null : activity.getClass().getSimpleName());
        }

        /** Dimensions are kept as one "key=value" list, joined by ',' in the map's order. */
        public T setDimension(Map<String, String> dimension) {
            if (dimension != null && !dimension.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : dimension.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(entry.getKey()).append('=').append(entry.getValue());
                }
                mLog.put(KEY_DIMENSION, sb.toString());
            }
            return self();
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(mLog);
        }
    }

    public static class ScreenViewBuilder extends LogBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            mLog.put(KEY_TYPE, TYPE_SCREEN_VIEW);
        }

        @Override
        protected ScreenViewBuilder self() {
            return this;
        }
    }

    public static class EventBuilder extends LogBuilder<EventBuilder> {
        public EventBuilder() {
            mLog.put(KEY_TYPE, TYPE_EVENT);
        }

        @Override
        protected EventBuilder self() {
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            mLog.put(KEY_EVENT, eventName);
            return this;
        }

        public EventBuilder setEventId(String eventId) {
            mLog.put(KEY_EVENT_ID, eventId);
            return this;
        }

        /** 0 is a user event, 1 a background one. */
        public EventBuilder setEventType(int eventType) {
            mLog.put(KEY_EVENT_TYPE, Integer.toString(eventType));
            return this;
        }

        public EventBuilder setEventValue(long value) {
            mLog.put(KEY_VALUE, Long.toString(value));
            return this;
        }
    }

    /** Names the preference files and keys whose values are reported as settings status. */
    public static class SettingPrefBuilder {
        private final Map<String, Set<String>> mPrefs = new HashMap<String, Set<String>>();

        public SettingPrefBuilder addKey(String preferenceName, String key) {
            keysOf(preferenceName).add(key);
            return this;
        }

        public SettingPrefBuilder addKeys(String preferenceName, Set<String> keys) {
            keysOf(preferenceName).addAll(keys);
            return this;
        }

        private Set<String> keysOf(String preferenceName) {
            Set<String> keys = mPrefs.get(preferenceName);
            if (keys == null) {
                keys = new HashSet<String>();
                mPrefs.put(preferenceName, keys);
            }
            return keys;
        }

        public Map<String, Set<String>> build() {
            return mPrefs;
        }
    }
}
