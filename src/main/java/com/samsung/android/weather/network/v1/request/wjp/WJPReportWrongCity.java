/*
 * Reports a wrongly resolved city to wrongcity.cgi. The query carries the coordinates, the current
 * and the proposed city text, the city id and a free-text comment. The text values are
 * percent-encoded once, in the constructor, and used unchanged when the URL is built. The JSON
 * reply is parsed into a WJPReportWrongCityGSon, which WJPParser maps onto a new
 * ReportWrongCityInfo that becomes the result.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPReportWrongCityGSon;

import java.util.List;
import java.util.Map;

public class WJPReportWrongCity extends AbsWJPRequestHelper<List<ReportWrongCityInfo>> {
    private String mKey;
    private String mLatitude;
    private String mLongitude;
    private String mAsis;
    private String mTobe;
    private String mComment;



    public WJPReportWrongCity(Context appContext, String mKey, String mLatitude, String mLongitude,
            String mAsis, String mTobe, String mComment) {
        super(appContext);
        // Uri.encode percent-encodes the key, the two city texts and the comment, so spaces and
        // non-ASCII text reach the query string escaped. Latitude and longitude are stored as
        // given.
        this.mKey = Uri.encode(mKey);
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.mAsis = Uri.encode(mAsis);
        this.mTobe = Uri.encode(mTobe);
        this.mComment = Uri.encode(mComment);
    }



    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost(HOST);
        builder.appendMethod(METHOD_API + METHOD_WRONGCITY);
        // The text values were encoded in the constructor, so they are appended here without
        // further encoding.
        builder.appendParam("lat", mLatitude);
        builder.appendParam("lon", mLongitude);
        builder.appendParam("asis", mAsis);
        builder.appendParam("tobe", mTobe);
        // The city key is sent under the name "cityid".
        builder.appendParam("cityid", mKey);
        // The free-text comment is sent under the name "etc".
        builder.appendParam("etc", mComment);

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String responseBody) {
        WJPReportWrongCityGSon wjpReportWrongCityGSon = new JsonParser<WJPReportWrongCityGSon>() {
        }.fromJson(responseBody);

        ReportWrongCityInfo reportWrongCityInfo = new ReportWrongCityInfo();
        // WJPParser maps the parsed reply onto the new ReportWrongCityInfo, which is then stored
        // as the result.
        WJPParser.getReportWrongCity(reportWrongCityInfo, wjpReportWrongCityGSon);

        setStatusCode(statusCode);
        setHeader(header);
        setResult(reportWrongCityInfo);
    }

    @Override
    public String getTag() {
        // Callers can use this tag to tell the report response apart from other requests.
        return "REPORTWRONGCITY";
    }
}
