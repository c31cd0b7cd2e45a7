/*
 * Uses the same request shape as the local weather helper, with one id or several ids joined into
 * the loc parameter, but reduces the reply to BriefInfo marker data instead of full weather. Multi
 * mode stores the whole list. Single mode stores only the first entry, and stores nothing if the
 * parse produced none. No follow-up request is chained, so the base default of null applies.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNMarkerData<T> extends AbsWCNRequestHelper<T> {
    private String mLocation;
    private final boolean mIsMultiRequest;

    public WCNMarkerData(Context context, String loc) {
        super(context);
        mLocation = loc;
        mIsMultiRequest =false;
    }
    public WCNMarkerData(Context context, List<String> locs) {
        super(context);
        // The ids are joined with the encoded comma "%2C", so ["a","b"] becomes "a%2Cb". With an
        // empty list, mLocation stays null.
        for (String loc : locs) {
            if (mLocation==null) {
                mLocation = loc;
                continue;
            }
            mLocation += "%2C"+loc;
        }
        mIsMultiRequest=true;
    }

    @Override
    protected String getUrl(UrlC.Builder out) {
        out.setHost(HOST);
        out.appendMethod(METHOD_API + METHOD_FORECAST);
        out.appendParam("loc", mLocation);
        out.appendParam("format", "JSON");
        return out.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        List<BriefInfo> briefInfos = new ArrayList<>();
        List<WCNCommonLocalGSon> GSons = new ArrayList<>();
        // A leading '[' marks an array reply with one entry per location. Otherwise the single
        // object is wrapped in a one-item list, so the parser always sees one shape.
        if(response.startsWith("[")){
            List<WCNCommonLocalGSon> gSonList= new JsonParser<ArrayList<WCNCommonLocalGSon>>() {}.fromJson(response);
            GSons.addAll(gSonList);
        }else {
            WCNCommonLocalGSon gSon = new JsonParser<WCNCommonLocalGSon>(){}.fromJson(response);
            GSons.add(gSon);
        }
        WCNParser.getMarkerData(briefInfos, GSons);
        setStatusCode(statusCode);
        setHeader(headers);
        if (mIsMultiRequest) {
            setResult(briefInfos);
        } else {
            if(!briefInfos.isEmpty()){
                BriefInfo briefInfo = briefInfos.get(0);
                setResult(briefInfo);
            }
        }
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }
}
