/*
 * Builds a WXUpdateCheckInfo from a store version response in two stages. First the plain fields
 * are copied across; then the optional extra value string is parsed as JSON with Gson to attach
 * update and setting details. A parse failure only loses the second stage, so callers still get
 * the copied base fields.
 */
package com.samsung.android.weather.persistence.source.remote.service.store.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.samsung.android.weather.domain.entity.sub.WXAppSettingInfo;
import com.samsung.android.weather.domain.entity.sub.WXAppUpdateInfo;
import com.samsung.android.weather.domain.entity.sub.WXUpdateCheckInfo;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.remote.entities.gson.store.StoreExtraValueGSon;
import com.samsung.android.weather.persistence.source.remote.entities.xml.store.StoreVersion;
import com.samsung.android.weather.persistence.source.remote.service.store.WXStoreMapper;

public class WXStoreMapperImpl implements WXStoreMapper {
    @Override
    public WXUpdateCheckInfo getUpdateCheck(StoreVersion storeVersion){
        WXUpdateCheckInfo updateCheckInfo = new WXUpdateCheckInfo();
        updateCheckInfo.setAppId(storeVersion.getAppId());
        updateCheckInfo.setResultCode(storeVersion.getResultCode());
        updateCheckInfo.setResultMsg(storeVersion.getResultMsg());
        updateCheckInfo.setVersionCode(storeVersion.getVersionCode());
        updateCheckInfo.setVersionName(storeVersion.getVersionName());
        updateCheckInfo.setContentSize(storeVersion.getContentSize());

        // An empty or null extra value skips parsing entirely, which leaves update and setting
        // info unset.
        if(TextUtils.isEmpty(storeVersion.getExtraValue())==false) {
            try {
                Gson gson = new Gson();
                StoreExtraValueGSon storeExtraValueGSon = gson.fromJson(storeVersion.getExtraValue(), StoreExtraValueGSon.class);

                // Each JSON section is optional and mapped on its own, so a response carrying only
                // a setting block still yields setting info without update info.
                if(storeExtraValueGSon.getUpdate()!=null) {
                    WXAppUpdateInfo appUpdateInfo = new WXAppUpdateInfo();
                    appUpdateInfo.setVersion(storeExtraValueGSon.getUpdate().getVersion());
                    appUpdateInfo.setForced(storeExtraValueGSon.getUpdate().isForced());
                    updateCheckInfo.setUpdateInfo(appUpdateInfo);
                }
                if(storeExtraValueGSon.getSetting()!=null) {
                    WXAppSettingInfo appSettingInfo = new WXAppSettingInfo();
                    appSettingInfo.setCsc(storeExtraValueGSon.getSetting().getCsc());
                    updateCheckInfo.setSettingInfo(appSettingInfo);
                }
            } catch(JsonSyntaxException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        return updateCheckInfo;
    }
}
