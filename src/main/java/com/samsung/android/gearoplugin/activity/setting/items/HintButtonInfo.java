/*
 * Holds what one hint button needs: its label, the target class and intent handler passed to
 * Navigator, and optional analytics fields that HintView reads on click.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import com.samsung.android.gearoplugin.activity.Navigator;

public class HintButtonInfo {
    private String mTitle;
    private Class mFragmentClass;
    private String mScreenId;
    private long mEventId;
    private String mEventName;
    private Navigator.IntentHandler mIntentHandler;

    public String getScreenId() {
        return mScreenId;
    }

    public long getEventId() {
        return mEventId;
    }

    public String getEventName() {
        return mEventName;
    }

    /**
     * Leaves the screen id and event name null and the event id 0, so HintView sends no log for
     * buttons made this way.
     */
    public HintButtonInfo(String title, Class cls, Navigator.IntentHandler intentHandler) {
        mTitle = title;
        mFragmentClass = cls;
        mIntentHandler = intentHandler;
    }

    /**
     * All six values are stored as given, and no argument is checked for null.
     */
    public HintButtonInfo(String title, Class cls, String screenId, long eventId, String eventName, Navigator.IntentHandler intentHandler)
    {
        this.mTitle = title;
        this.mFragmentClass = cls;
        this.mIntentHandler = intentHandler;
        this.mScreenId = screenId;
        this.mEventId = eventId;
        this.mEventName = eventName;
    }

    public String getTitle() {
        return mTitle;
    }
    public Class getFragmentClass() {
        return mFragmentClass;
    }
    public Navigator.IntentHandler getIntentHandler() {
        return mIntentHandler;
    }
}
