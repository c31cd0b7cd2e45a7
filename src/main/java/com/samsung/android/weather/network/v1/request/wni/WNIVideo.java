/*
 * Requests the WNI broadcast video listing and maps it to BroadCastInfo entries. getUrl explicitly
 * selects plain http on port 80 and asks for JSON output. parseGSon expects a top-level JSON array
 * of broadcast objects and has WNIParser fill a new list from them. It then stores the status,
 * headers and that list on the base helper.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIBroadcastGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// http://[host]/api/video.cgi
public class WNIVideo extends AbsWNIRequestHelper<List<BroadCastInfo>> {

    public WNIVideo(Context context) {
        super(context);
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost("galaxy.wni.com");
        urlBuilder.setProtocol("http");
        // Port 80 is the standard http port, so setting it here only changes the URL if the
        // builder already holds a different port.
        urlBuilder.setPort(80);
        urlBuilder.appendMethod("api/video.cgi");
        // format
        urlBuilder.appendParam("format", "JSON");
        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int status, Map<String, String> headers, String responseData) {

        JsonParser<List<WNIBroadcastGSon>> broadcastParser = new JsonParser<List<WNIBroadcastGSon>>() {
        };
        List<WNIBroadcastGSon> broadcast = broadcastParser.fromJson(responseData);
        List<BroadCastInfo> broadcastInfoList = new ArrayList<BroadCastInfo>();


        WNIParser.getVideo(broadcastInfoList, broadcast);

        setStatusCode(status);
        setHeader(headers);
        setResult(broadcastInfoList);
    }

    @Override
    public String getTag() {
        return "BROADCAST";
    }
}
