/*
 * Fetches temperatures for one area id and writes them into WeatherInfo objects through
 * CMAParser.getTemperate, then chains to a CMALifeIndex request that gets the same infos.
 * parseGSon reshapes the reply text into a JSON array before parsing. It sets status, header and
 * result, and getNextRequest reads that result, so it must be called after parsing. T has to be
 * List<WeatherInfo> for the list constructor and WeatherInfo for the single one, or the casts
 * fail.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMATempInfoGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMATempInfo<T> extends AbsCMARequestHelper<T>{

    private final boolean mIsMultiRequest;
    /**
     * Filled in place by the parser; these same objects are passed to the next request.
     */
    private final List<WeatherInfo> mInfoList = new ArrayList<>();
    private final String mLocation;
    
    public CMATempInfo(Context context, WeatherInfo info, String loc) {
        super(context);
        mInfoList.add(info);
        mLocation = loc;
        mIsMultiRequest = false;
    }

    public CMATempInfo(Context context, List<WeatherInfo> infoList, String loc) {
        super(context);
        mInfoList.addAll(infoList);
        mLocation = loc;
        mIsMultiRequest = true;
    }
    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost("webapi.weather.com.cn");
        builder.appendMethod("data/");
        // Only this single area id is sent, even when the list constructor was used.
        builder.appendParam("areaid", mLocation);
        builder.appendParam("type", "temp");
        
        return  builder.build().getUrl();
    }
    
    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        // The response is a sequence of objects; wrap it into a JSON array
        String result = "[" + response + "]";
        // As in the map variant, any run of "}" before a comma collapses into "}},{", for example
        // "}}," into "}},{".
        result = result.replaceAll("\\}+,", "}},{");
        JsonParser<ArrayList<CMATempInfoGSon>> json = new JsonParser<ArrayList<CMATempInfoGSon>>(){};
        List<CMATempInfoGSon> list = json.fromJson(result);
        CMAParser.getTemperate(mInfoList, list);
        setStatusCode(statusCode);
        setHeader(header);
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
    
    @Override
    public IRequestHelper getNextRequest() {
        // The branch follows mIsMultiRequest, so the cast of getResult() matches what parseGSon
        // stored.
        return mIsMultiRequest ?
                new CMALifeIndex<List<WeatherInfo>>(getAppContext(), (List<WeatherInfo>)getResult(), mLocation) :
                    new CMALifeIndex<WeatherInfo>(getAppContext(), (WeatherInfo)getResult(), mLocation);
    }
}
