/*
 * Wraps the update and setting sections of a store payload so Gson can parse both from the keys
 * update and setting. Either field stays null when its key is absent.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.store;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class StoreExtraValueGSon extends GSonBase {

    StoreUpdateGSon update;
    StoreSettingGSon setting;

    public StoreUpdateGSon getUpdate() {
        return update;
    }

    public void setUpdate(StoreUpdateGSon update) {
        this.update = update;
    }

    public StoreSettingGSon getSetting() {
        return setting;
    }

    public void setSetting(StoreSettingGSon setting) {
        this.setting = setting;
    }
}
