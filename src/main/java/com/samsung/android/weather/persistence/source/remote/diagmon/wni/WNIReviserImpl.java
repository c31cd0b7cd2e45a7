/*
 * Revises each weather entity through WXReviserUtil.reviseYesterday. The paired response entities
 * are taken as parameters, but nothing in the result comes from them.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon.wni;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.network.diagmon.wni.WNIReviser;
import com.samsung.android.weather.persistence.network.entities.gson.wni.WNICommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;

import java.util.ArrayList;
import java.util.List;

public class WNIReviserImpl implements WNIReviser<Weather> {
    @Override
    public Weather revise(Weather entity, WNICommonLocalGSon gsonEntity) {
        return WXReviserUtil.reviseYesterday(entity);
    }

    /**
     * No entity is filtered or matched against the responses, so the returned list holds one
     * revised Weather per input, in input order.
     */
    @Override
    public List<Weather> revise(List<Weather> entities, List<WNICommonLocalGSon> gsonEntities) {
        List<Weather> list = new ArrayList<>();
        for (Weather entitiy : entities) {
            list.add(WXReviserUtil.reviseYesterday(entitiy));
        }
        return list;
    }
}
