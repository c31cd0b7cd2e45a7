/*
 * Turns an app-version check response into a WXUpdateCheckInfo. The plain fields are copied
 * directly, then an optional JSON extra value is parsed with Gson. Its update section, when
 * present, adds the version and forced flag, and its setting section adds the csc value.
 */
package com.samsung.android.weather.persistence.source.remote.mapper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.samsung.android.weather.domain.entity.sub.WXAppSettingInfo;
import com.samsung.android.weather.domain.entity.sub.WXAppUpdateInfo;
import com.samsung.android.weather.domain.entity.sub.WXUpdateCheckInfo;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.network.entities.gson.apps.ExtraValueGSon;
import com.samsung.android.weather.persistence.network.entities.xml.WeatherVersion;
import com.samsung.android.weather.persistence.network.mapper.StoreMapper;

public class StoreMapperImpl implements StoreMapper<WXUpdateCheckInfo> {
    @Override
    public WXUpdateCheckInfo getUpdateCheck(WeatherVersion entity) {
        final WXUpdateCheckInfo item = new WXUpdateCheckInfo();
        item.setAppId(entity.getAppId());
        item.setResultCode(entity.getResultCode());
        item.setResultMsg(entity.getResultMsg());
        item.setVersionCode(entity.getVersionCode());
        item.setVersionName(entity.getVersionName());
        item.setContentSize(entity.getContentSize());
        // TextUtils.isEmpty is true for both null and "", so parsing runs only on a non-empty
        // extra value; otherwise the result carries just the copied fields.
        if(!TextUtils.isEmpty(entity.getExtraValue())){
            try {
                final String extraValue = entity.getExtraValue();
                // Gson returns null for a JSON null literal; the getUpdate() call then throws
                // NullPointerException, which the generic handler below catches.
                ExtraValueGSon extraValueGSon = new Gson().fromJson(extraValue, ExtraValueGSon.class);
                if(extraValueGSon.getUpdate() != null) {
                    final WXAppUpdateInfo wxAppUpdateInfo = new WXAppUpdateInfo();
                    wxAppUpdateInfo.setVersion(extraValueGSon.getUpdate().getVersion());
                    wxAppUpdateInfo.setForced(extraValueGSon.getUpdate().isForced());
                    item.setUpdateInfo(wxAppUpdateInfo);
                }
                if(extraValueGSon.getSetting() != null) {
                    final WXAppSettingInfo wxAppSettingInfo = new WXAppSettingInfo();
                    wxAppSettingInfo.setCsc(extraValueGSon.getSetting().getCsc());
                    item.setSettingInfo(wxAppSettingInfo);
                }
            } catch (JsonSyntaxException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }
        return item;
    }
}
