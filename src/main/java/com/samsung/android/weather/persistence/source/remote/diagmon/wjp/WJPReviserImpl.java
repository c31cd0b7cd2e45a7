/*
 * Revises weather entities by passing each one through WXReviserUtil.reviseYesterday. The response
 * entities are accepted, but the result depends only on the Weather objects.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon.wjp;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.network.diagmon.wjp.WJPReviser;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;

import java.util.ArrayList;
import java.util.List;

public class WJPReviserImpl implements WJPReviser<Weather> {
    @Override
    public Weather revise(Weather entity, WJPCommonLocalGSon gsonEntity) {
        return WXReviserUtil.reviseYesterday(entity);
    }

    /**
     * Every input Weather is revised with no matching against the response list, so the result has
     * the same size and order as entities.
     */
    @Override
    public List<Weather> revise(List<Weather> entities, List<WJPCommonLocalGSon> gsonEntities) {
        List<Weather> list = new ArrayList<>();
        for (Weather entity : entities) {
            list.add(WXReviserUtil.reviseYesterday(entity));
        }
        return list;
    }
}
