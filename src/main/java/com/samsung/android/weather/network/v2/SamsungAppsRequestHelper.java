/*
 * Asks a remote update-check service whether a newer build of this app exists and turns the reply
 * into an UpdateCheckInfo. checkAppsUpdate gathers the installed version code plus device,
 * carrier, sales-code, API-level and build-type values, sends them through a Retrofit service,
 * maps the returned WeatherVersion and delivers the result on the Android main thread. A second
 * private converter reads the same fields from a raw XML string with XmlPullParser. One lazily
 * created instance serves all callers.
 */
package com.samsung.android.weather.network.v2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.features.SalesUtil;
import com.samsung.android.weather.common.base.info.UpdateCheckInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.request.etc.retrofit.SamsungAppsRetrofitServiceFactory;
import com.samsung.android.weather.persistence.network.entities.xml.WeatherVersion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SamsungAppsRequestHelper {
    private static SamsungAppsRequestHelper sInstance;

    private SamsungAppsRequestHelper() {

    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the instance is never
     * reset.
     */
    public static synchronized SamsungAppsRequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SamsungAppsRequestHelper();
        }
        return sInstance;
    }

    /**
     * All device values below are read when this method runs, not when the returned Observable is
     * subscribed.
     */
    public Observable<UpdateCheckInfo> checkAppsUpdate(Context context) {
        int versionCode = 0;
        String packageName = context.getPackageName();

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        // Upper-casing first lets the fixed upper-case prefix match whatever case the model string
        // used; a model without the prefix is only upper-cased.
        String device_id = Build.MODEL.toUpperCase().replace("SAMSUNG - ", "");
        String mcc_value = DeviceUtil.getMCC(context);
        String mnc_value = DeviceUtil.getMNC(context);
        String csc = SalesUtil.getSalesCode("");
        // A null or empty sales code is sent as NONE, so the parameter is never blank.
        csc = TextUtils.isEmpty(csc) ? "NONE" : csc;
        String API_level = String.valueOf(Build.VERSION.SDK_INT);
        // Only a build type of exactly user gives 0; eng, userdebug and any other type give 1.
        String Build_flag = Build.TYPE.equals("user") ? "0" : "1";

        // versionCode is sent as its decimal string, e.g. 1234 becomes "1234", and packageName
        // fills two parameters. observeOn comes after map, so the conversion runs on the thread
        // that emits the reply and only subscribers' callbacks move to the main thread.
        return SamsungAppsRetrofitServiceFactory.getUpdateCheckRetrofitService()
                .getVersionRx(packageName, packageName, versionCode + "", device_id, mcc_value, mnc_value, csc, API_level, Build_flag)
                .map(weatherVersion -> getUpdateCheck(weatherVersion))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies six fields one to one without checking or converting any value.
     */
    private UpdateCheckInfo getUpdateCheck(WeatherVersion weatherVersion) {
        UpdateCheckInfo result = new UpdateCheckInfo();
        result.setAppId(weatherVersion.getAppId());
        result.setResultCode(weatherVersion.getResultCode());
        result.setResultMsg(weatherVersion.getResultMsg());
        result.setVersionCode(weatherVersion.getVersionCode());
        result.setVersionName(weatherVersion.getVersionName());
        result.setContentSize(weatherVersion.getContentSize());

        return result;
    }

    /**
     * Walks the XML events once; on a start tag named resultCode, appId, versionCode, versionName
     * or contentSize it reads the very next event and stores it only if it is text, so an empty
     * element such as <appId/> leaves that field unset. Tag names match case-sensitively, and a
     * tag seen twice keeps its last value.
     */
    private UpdateCheckInfo getUpdateCheck(String response) {
        UpdateCheckInfo result = new UpdateCheckInfo();
        InputStream inputStream = null;

        try {
            try {
                inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                // A null encoding leaves the parser to detect it from the document.
                parser.setInput(inputStream, null);

                int receivedEvent = parser.getEventType();
                String tagName;
                int code;
                while (receivedEvent != XmlPullParser.END_DOCUMENT) {
                    if (receivedEvent == XmlPullParser.START_TAG) {
                        tagName = parser.getName();
                        if (tagName.equals("resultCode")) {
                            // This next() moves onto the element's content; the loop's own next()
                            // then moves past it.
                            code = parser.next();
                            if (code == XmlPullParser.TEXT) {
                                result.setResultCode(parser.getText());
                            }
                        }

                        if (tagName.equals("appId")) {
                            code = parser.next();
                            if (code == XmlPullParser.TEXT) {
                                result.setAppId(parser.getText());
                            }
                        }

                        if (tagName.equals("versionCode")) {
                            code = parser.next();
                            if (code == XmlPullParser.TEXT) {
                                result.setVersionCode(parser.getText());
                            }
                        }

                        if (tagName.equals("versionName")) {
                            code = parser.next();
                            if (code == XmlPullParser.TEXT) {
                                result.setVersionName(parser.getText());
                            }
                        }

                        if (tagName.equals("contentSize")) {
                            code = parser.next();
                            if (code == XmlPullParser.TEXT) {
                                result.setContentSize(parser.getText());
                            }
                        }
                    }
                    receivedEvent = parser.next();
                }
            } finally {
                // The inner finally closes the stream before the outer catches run, so a parse
                // error still releases it.
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (UnsupportedEncodingException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (XmlPullParserException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (IOException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        // Returns whatever fields were set before any error; the object itself is never null.
        return result;
    }
}
