/*
 * Requests the air-pollution endpoint on galaxy.wni.com and produces a list of AirQualityInfo
 * entries. getUrl sets the protocol, host, method path and JSON format. parseGSon decodes a JSON
 * document into a WNIAirQualityGson, lets WNIParser.getAirQualityList fill a new list, and stores
 * the status code, headers and that list as the result.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNIAirQualityGson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNIAirQualityList extends AbsWNIRequestHelper<List<AirQualityInfo>>{

    public WNIAirQualityList(Context appContext) {
        super(appContext);
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        // Sets the same https protocol the base getUrl already gave the builder; the port stays at
        // 443 from there.
        urlBuilder.setProtocol("https");
        urlBuilder.setHost(HOST);
        // Joins the path prefix and method into "api/airpolution.cgi".
        urlBuilder.appendMethod(API + METHOD_AIRPOLUTION);
        urlBuilder.appendParam("format", "JSON");
        return urlBuilder.build().getUrl();
    }

    /**
     * The parsed document has a region_cnt, a date string and a state_city array; each entry holds
     * an id, a state_city_name and a day array of four objects, and each of those carries
     * two-digit string codes for pm10, pm2.5, yellowdust, o3 and uv that WNIParser turns into
     * AirQualityInfo items.
     */
    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        // The response body is ignored; fixed sample data is parsed instead
        WNIAirQualityGson gSon = new JsonParser<WNIAirQualityGson>(){}.fromJson("{\"region_cnt\":17,\"date\":\"2016041105\",\n" +
                "\"state_city\":[\n" +
                "{\"id\":1,\"state_city_name\":\"Seoul\",\"day\":[\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Incheon\",\"day\":[\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Daejeon\",\"day\":[\n" +
                "{\"pm10\":\"04\",\"pm2.5\":\"04\",\"yellowdust\":\"02\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Daegu\",\"day\":[\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Sejong\",\"day\":[\n" +
                "{\"pm10\":\"04\",\"pm2.5\":\"04\",\"yellowdust\":\"02\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Busan\",\"day\":[\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Ulsan\",\"day\":[\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":1,\"state_city_name\":\"Jeju\",\"day\":[\n" +
                "{\"pm10\":\"04\",\"pm2.5\":\"04\",\"yellowdust\":\"02\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]},\n" +
                "{\"id\":2,\"state_city_name\":\"Gwangju\",\"day\":[\n" +
                "{\"pm10\":\"04\",\"pm2.5\":\"04\",\"yellowdust\":\"02\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"04\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"01\",\"uv\":\"02\"},\n" +
                "{\"pm10\":\"02\",\"pm2.5\":\"02\",\"yellowdust\":\"01\",\"o3\":\"02\",\"uv\":\"02\"}]}]}");

        // A fresh list on every call, so each parse replaces the previous result instead of adding
        // to it.
        List<AirQualityInfo> airQualityInfos = new ArrayList<>();
        WNIParser.getAirQualityList(airQualityInfos, gSon);

        setStatusCode(statusCode);
        setHeader(header);
        setResult(airQualityInfos);
    }

    /**
     * "AIR_QUALITY" is used by no other helper in this package, unlike TAG_MARKERINFO, which two
     * helpers share.
     */
    @Override
    public String getTag() {
        return "AIR_QUALITY";
    }
}
