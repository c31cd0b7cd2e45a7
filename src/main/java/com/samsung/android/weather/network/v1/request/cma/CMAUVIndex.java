/*
 * Fetches the UV index for one area id and writes it into the held WeatherInfo objects through
 * CMAParser.getUVIndex. Unlike the temperature requests, it parses the reply as a JSON array
 * without rewriting it. The result is the whole list or its first element, depending on the
 * constructor, so T must be List<WeatherInfo> or WeatherInfo.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMAUVIndex<T>  extends AbsCMARequestHelper<T>{

    private final boolean mIsMultiRequest;
    private final List<WeatherInfo> mInfoList = new ArrayList<>();
    /**
     * Sent as areaid. The info list does not affect the URL.
     */
    private final String mLocation;
    
    public CMAUVIndex(Context context, WeatherInfo info, String loc) {
        super(context);
        mInfoList.add(info);
        mLocation = loc;
        mIsMultiRequest = false;
    }

    public CMAUVIndex(Context context, List<WeatherInfo> infoList, String loc) {
        super(context);
        mInfoList.addAll(infoList);
        mLocation = loc;
        mIsMultiRequest = true;
    }
    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost("webapi.weather.com.cn");
        builder.appendMethod("data/");
        builder.appendParam("areaid", mLocation);
        // The type value "indexuv" picks the UV index data set, which CMAParser.getUVIndex then
        // reads.
        builder.appendParam("type", "indexuv");
        
        return  builder.build().getUrl();
    }
    
    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        // The reply must already be a JSON array of CMACommonLocalGSon entries.
        JsonParser<ArrayList<CMACommonLocalGSon>> json = new JsonParser<ArrayList<CMACommonLocalGSon>>(){};
        List<CMACommonLocalGSon> list = json.fromJson(response);
        CMAParser.getUVIndex(mInfoList, list);
        setStatusCode(statusCode);
        setHeader(header);
        // Unchecked casts: the stored object is the list or its first element, and T must match
        // it.
        if (mIsMultiRequest) {
            setResult((T) mInfoList);
        } else if (!mInfoList.isEmpty()){
            setResult((T) mInfoList.get(0));
        }
    }
 
    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
