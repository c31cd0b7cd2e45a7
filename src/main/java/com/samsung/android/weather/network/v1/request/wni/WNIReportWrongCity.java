/*
 * Builds a wrong-city report for the WNI wrongcity endpoint and turns the JSON reply into a
 * ReportWrongCityInfo. The constructor stores the report fields, URI-encoding the city key, the
 * as-is and to-be names and the free-text comment, while latitude and longitude are kept as given.
 * getUrl writes these fields as query parameters over https on the supplied builder. parseGSon
 * deserializes the body, maps it with WNIParser and records status, headers and result on the base
 * helper.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNIReportWrongCityGSon;

import java.util.List;
import java.util.Map;

// https://[host]/api/wrongcity.cgi
public class WNIReportWrongCity extends AbsWNIRequestHelper<List<ReportWrongCityInfo>> {

    private String mKey;
    private String mLatitude;
    private String mLongitude;

    private String mAsis;
    private String mTobe;
    private String mComment;

    public WNIReportWrongCity(Context context, String key, String latitude, String longitude, String asis, String tobe, String comment) {
        super(context);

        // Uri.encode percent-escapes reserved characters, so a value holding a space or an '&'
        // cannot split the query string; the coordinates are not escaped.
        mKey = Uri.encode(key);
        mLatitude = latitude;
        mLongitude = longitude;

        mAsis = Uri.encode(asis);
        mTobe = Uri.encode(tobe);
        mComment = Uri.encode(comment);
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setProtocol("https");
        urlBuilder.setHost("galaxy.wni.com");
        urlBuilder.appendMethod("api/wrongcity.cgi");
        // Latitude
        urlBuilder.appendParam("lat", mLatitude);

        // Longitude
        urlBuilder.appendParam("lon", mLongitude);
        // AsIs
        urlBuilder.appendParam("asis", mAsis);
        // ToBe
        urlBuilder.appendParam("tobe", mTobe);
        // City Id
        urlBuilder.appendParam("cityid", mKey);
        // Etc
        urlBuilder.appendParam("etc", mComment);
        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int status, Map<String, String> headers, String responseData) {

        JsonParser<WNIReportWrongCityGSon> txParser = new JsonParser<WNIReportWrongCityGSon>() {
        };
        // The empty anonymous subclass keeps the generic type argument in its class signature,
        // where reflection can read it back when the body is deserialized.
        WNIReportWrongCityGSon reportWrong = txParser.fromJson(responseData);

        // Parse data
        ReportWrongCityInfo reportWrongInfo = new ReportWrongCityInfo();
        // The new info object is handed to WNIParser to be filled from the reply and is then
        // stored as the result as is.
        WNIParser.getReportWrongCity(reportWrongInfo, reportWrong);

        setStatusCode(status);
        setHeader(headers);
        setResult(reportWrongInfo);
    }

    @Override
    public String getTag() {
        return "REPORTWRONGCITY";
    }

}
