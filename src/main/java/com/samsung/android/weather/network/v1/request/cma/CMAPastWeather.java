/*
 * Fetches past weather for every info whose country is China in one request, writes it into those
 * infos, and then chains to a CMATempInfo request. getUrl must run before parseGSon, because it
 * fills the request list that the parser uses. parseGSon must run before getNextRequest, which
 * passes getResult() on to the next request. The type parameter T must be List<WeatherInfo> for
 * the list constructor and WeatherInfo for the single one.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMAPastWeatherGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMAPastWeather<T> extends AbsCMARequestHelper<T>{

    private final boolean mIsMultiRequest;
    private final List<WeatherInfo> mInfoList = new ArrayList<>();
    /**
     * Rebuilt on every getUrl call. It holds only the infos whose locations went into the URL, so
     * reply entries line up with them rather than with mInfoList.
     */
    private final List<WeatherInfo> mRequestList = new ArrayList<>();
    private final String mLocation;
    
    public CMAPastWeather(Context context, WeatherInfo info, String loc) {
        super(context);
        mInfoList.add(info);
        mLocation = loc;
        mIsMultiRequest = false;
    }

    public CMAPastWeather(Context context, List<WeatherInfo> infoList, String loc) {
        super(context);
        mInfoList.addAll(infoList);
        mLocation = loc;
        mIsMultiRequest = true;
    }
    
    // Joins the locations of all infos in China with "|" (URL encoded)
    private String getPastWeatherLocations() {
        String loc = null;
        mRequestList.clear();
        for (WeatherInfo info : mInfoList) {
            if (info == null || !"中国".equals(info.getCountry())) continue;
            if (TextUtils.isEmpty(loc)) {
                loc = info.getLocation();
            } else {
                loc = loc + "%7C" + info.getLocation();
            }
            mRequestList.add(info);
        }
        // If no info qualifies, the constructor's location is sent instead. mRequestList then
        // stays empty, so the parser gets no infos to fill.
        if (TextUtils.isEmpty(loc)) {
            loc = mLocation;
        }
        return loc;
    }
    
    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost("webapi.weather.com.cn");
        builder.appendMethod("data/");
        builder.appendParam("areaid", getPastWeatherLocations());
        builder.appendParam("type", "pastweather");
        
        return  builder.build().getUrl();
    }
    
    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        // The response is a sequence of objects; wrap it into a JSON array
        String result = "[" + response + "]";
        // A closing brace followed by one or more closing brackets and a comma becomes "}]},{", so
        // "}]]," turns into "}]},{".
        result = result.replaceAll("\\}\\]+,", "}]},{");
        JsonParser<ArrayList<CMAPastWeatherGSon>> json = new JsonParser<ArrayList<CMAPastWeatherGSon>>(){};
        List<CMAPastWeatherGSon> list = json.fromJson(result);
        CMAParser.getPastWeather(mRequestList, list);
        setStatusCode(statusCode);
        setHeader(header);
        // The published result is the full mInfoList, including infos left out of the request, so
        // they come back unchanged.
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
        // Passes the same info objects on, so temperature data is added to the infos already
        // holding past weather. The casts depend on the result set in parseGSon.
        return mIsMultiRequest ?
                new CMATempInfo<List<WeatherInfo>>(getAppContext(), (List<WeatherInfo>)getResult(), mLocation) :
                    new CMATempInfo<WeatherInfo>(getAppContext(), (WeatherInfo)getResult(), mLocation);
    }
}
