/*
 * Converts cursors from the city table into info objects without owning them: neither method
 * closes the cursor it is given, so the caller must. Both methods return null for a null or empty
 * cursor.
 */
package com.samsung.android.weather.common.weatherdb;

import android.database.Cursor;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;
import java.util.List;

class WeatherCityQueryHelper {

    /**
     * isChinese must match the projection that was queried; when it is false, the cursor must
     * carry NAMEEN, PROVEN and COUNTRYEN. Unlike WeatherCityQuery, this leaves the key unset and
     * puts AREAID only into the location.
     */
    public static List<SearchInfo> parseAutoComplete(Cursor c, boolean isChinese) {
        List<SearchInfo> result = null;
        if (c != null && c.moveToFirst()) {
            result = new ArrayList<SearchInfo>();
            while (!c.isAfterLast()) {
                SearchInfo info = new SearchInfo();

                info.setLocation(c.getString(c.getColumnIndex("AREAID")));

                info.setName(c.getString(c.getColumnIndex("NAMECN")));
                info.setState(c.getString(c.getColumnIndex("PROVCN")));
                info.setCountry(c.getString(c.getColumnIndex("COUNTRYCN")));

                if (!isChinese) {
                    info.setNameEng(c.getString(c.getColumnIndex("NAMEEN")));
                    info.setStateEng(c.getString(c.getColumnIndex("PROVEN")));
                    info.setCountryEng(c.getString(c.getColumnIndex("COUNTRYEN")));
                }
                result.add(info);
                c.moveToNext();
            }
        }

        SLog.d("", "parseAutoComplete] result size=" + (result != null ? result.size() : "empty"));

        return result;
    }

    public static List<BriefInfo> parseLocationList(Cursor c, boolean isJP) {
        List<BriefInfo> result = null;
        if (c != null && c.moveToFirst()) {
            result = new ArrayList<BriefInfo>();
            while (!c.isAfterLast()) {
                BriefInfo info = new BriefInfo();
                // Rows are added only on CMA devices. On other devices a non-empty cursor yields
                // an empty, non-null list, while an empty cursor still yields null.
                if (DeviceUtil.isCMA()) {
                    info.setLocation(c.getString(c.getColumnIndex("AREAID")));
                    result.add(info);
                }
                c.moveToNext();
            }
        }
        SLog.d("", "parseLocationList] result size=" + (result != null ? result.size() : "empty"));
        return result;
    }

}
