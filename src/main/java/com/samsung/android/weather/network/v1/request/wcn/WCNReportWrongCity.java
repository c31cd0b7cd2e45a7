/*
 * Sends a wrong-city report. The city id, the coordinates, the current and corrected names and a
 * free-text comment go out as query parameters, and the reply is parsed into a
 * ReportWrongCityInfo. The text fields are URL-encoded in the constructor, while the latitude and
 * longitude are passed unchanged.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNReportWrongCityGSon;

import java.util.List;
import java.util.Map;

public class WCNReportWrongCity extends AbsWCNRequestHelper<List<ReportWrongCityInfo>> {
    private String mKey;
    private String mLatitude;
    private String mLongitude;
    private String mAsis;
    private String mTobe;
    private String mComment;

    public WCNReportWrongCity(Context context, String key, String locationLatitude, String locationLongitude
                              , String currentName, String updateName, String comment) {
        super(context);
        // Encoding happens once here, so getUrl must append these values as they are; encoding
        // them again would turn %20 into %2520.
        mKey = Uri.encode(key);
        mLatitude = locationLatitude;
        mLongitude = locationLongitude;
        mAsis = Uri.encode(currentName);
        mTobe = Uri.encode(updateName);
        mComment = Uri.encode(comment);
    }

    @Override
    public String getUrl(UrlC.Builder out) {
        out.setProtocol("https");
        out.setHost(HOST);
        out.appendMethod(METHOD_API + METHOD_WRONGCITY);

        out.appendParam("lat", mLatitude);
        out.appendParam("lon", mLongitude);
        out.appendParam("asis", mAsis);
        out.appendParam("tobe", mTobe);
        // The id goes out as cityid and the comment as etc, while asis and tobe carry the current
        // and corrected names.
        out.appendParam("cityid", mKey);
        out.appendParam("etc", mComment);

        return out.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {

        WCNReportWrongCityGSon gson = new JsonParser<WCNReportWrongCityGSon>() {
        }.fromJson(response);
        ReportWrongCityInfo info = new ReportWrongCityInfo();
        WCNParser.getReportWrongCity(info, gson);
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(info);
    }

    @Override
    public String getTag() {
        return "REPORTWRONGCITY";
    }
}
