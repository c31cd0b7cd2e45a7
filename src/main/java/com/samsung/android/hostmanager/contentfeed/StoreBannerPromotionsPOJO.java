package com.samsung.android.hostmanager.contentfeed;

import com.samsung.android.hostmanager.aidl.StoreBannerPromotion;

import java.util.ArrayList;
import java.util.List;

/** The store banner promotions as kept in the preferences (as JSON through Gson). */
public class StoreBannerPromotionsPOJO {
    private List<StoreBannerPromotion> data = new ArrayList<>();

    public List<StoreBannerPromotion> getData() {
        return data;
    }

    public void setData(List<StoreBannerPromotion> data) {
        this.data = data;
    }
}
