/*
 * Revises parsed weather entities by passing each one through WXReviserUtil.reviseYesterday. The
 * list form first pairs each Weather with the response entry whose code equals its location key,
 * and revises only the pairs it finds.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon.wcn;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.network.diagmon.wcn.WCNReviser;
import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;

import java.util.ArrayList;
import java.util.List;

public class WCNReviserImpl implements WCNReviser<Weather> {
    boolean disputeArea = false;
    boolean isLimitedDisputeArea = false;

    public WCNReviserImpl(boolean disputeArea, boolean isLimitedDisputeArea) {
        this.disputeArea = disputeArea;
        this.isLimitedDisputeArea = isLimitedDisputeArea;
    }

    @Override
    public Weather revise(Weather entity, WCNCommonLocalGSon gsonEntity) {
        return WXReviserUtil.reviseYesterday(entity);
    }

    /**
     * A Weather whose location key matches no gson code is dropped, so the result can be shorter
     * than the input. The break keeps only the first match when codes repeat, and output order
     * follows entities.
     */
    @Override
    public List<Weather> revise(List<Weather> entities, List<WCNCommonLocalGSon> gsonEntities) {
        List<Weather> list = new ArrayList<>();
        for (Weather entity : entities) {
            for (WCNCommonLocalGSon gsonEntity : gsonEntities) {
                if (entity.getLocation().getKey().equals(gsonEntity.getCode())) {
                    list.add(revise(entity, gsonEntity));
                    break;
                }
            }
        }
        return list;
    }
}
