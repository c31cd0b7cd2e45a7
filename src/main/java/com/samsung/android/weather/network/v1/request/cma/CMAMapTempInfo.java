/*
 * Fetches map-marker temperatures for one area id from the CMA web API and merges them into
 * BriefInfo objects. getUrl builds the request from the stored area id. parseGSon reshapes the
 * reply into a JSON array, parses it with Gson types and hands the parsed entries to
 * CMAParser.getMapTemperate with the held infos. The result is the whole list or its first
 * element, depending on the constructor, so T must be List<BriefInfo> or BriefInfo to match.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMATempInfoGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMAMapTempInfo<T> extends AbsCMARequestHelper<T>{

    /**
     * Fixed by the constructor used, and decides whether parseGSon publishes the list or only its
     * first element.
     */
    private final boolean mIsMultiRequest;
    /**
     * CMAParser fills these objects in place, so the result holds the same instances the caller
     * passed in.
     */
    private final List<BriefInfo> mInfoList = new ArrayList<>();
    private final String mLocation;
 
    public CMAMapTempInfo(Context context, BriefInfo info, String loc) {
        super(context);
        mInfoList.add(info);
        mLocation = loc;
        mIsMultiRequest = false;
    }

    public CMAMapTempInfo(Context context, List<BriefInfo> infoList, String loc) {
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
        builder.appendParam("type", "temp");
        
        return  builder.build().getUrl();
    }
    
    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        // The response is a sequence of objects; wrap it into a JSON array
        String result = "[" + response + "]";
        // Any run of closing braces followed by a comma becomes exactly "}},{", so "}}}," and "},"
        // both turn into "}},{".
        result = result.replaceAll("\\}+,", "}},{");
        JsonParser<ArrayList<CMATempInfoGSon>> json = new JsonParser<ArrayList<CMATempInfoGSon>>(){};
        List<CMATempInfoGSon> list = json.fromJson(result);
        CMAParser.getMapTemperate(mInfoList, list);
        setStatusCode(statusCode);
        setHeader(header);
        // The casts are unchecked, so a T that does not match the constructor only fails later,
        // with a ClassCastException where the caller reads the result.
        if (mIsMultiRequest) {
            setResult((T) mInfoList);
        } else if (!mInfoList.isEmpty()){
            setResult((T) mInfoList.get(0));
        }
    }
 
    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }
}
