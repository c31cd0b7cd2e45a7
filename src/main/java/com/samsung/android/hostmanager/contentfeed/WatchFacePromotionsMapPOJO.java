package com.samsung.android.hostmanager.contentfeed;

import com.samsung.android.hostmanager.aidl.WatchStylePromotionWrapper;

import java.util.HashMap;
import java.util.Map;

/** The promotions of each category as kept in the preferences (as JSON through Gson). */
public class WatchFacePromotionsMapPOJO {
    private Map<String, WatchStylePromotionWrapper> data = new HashMap<>();

    public Map<String, WatchStylePromotionWrapper> getData() {
        return data;
    }

    public void setData(Map<String, WatchStylePromotionWrapper> data) {
        this.data = data;
    }
}
