/*
 * Checks an app store server for an update to the given package and reads the XML reply into an
 * UpdateCheckInfo. getUrl builds a query from the package name, its installed version code, the
 * device model, the MCC, MNC and CSC, the SDK level and the build type. parseResponse walks the
 * XML with a pull parser and copies five element texts into the info. It stores the result, status
 * and header even when parsing fails partway. No request follows it, and it handles one package
 * per call.
 */
package com.samsung.android.weather.network.v1.request.etc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.UpdateCheckInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateCheck implements IRequestHelper<UpdateCheckInfo>{

    private static final String HOST = "vas.samsungapps.com";
    private static final String METHOD = "stub/stubUpdateCheck.as";
 
    private Context mAppContext;
    private String mPackageName;
    private UpdateCheckInfo mResult;
    
    /**
     * Header of the last parsed response. It stays null until parseResponse has run.
     */
    private Map<String, String> mHeadder;
    private int mStatusCode;

    public UpdateCheck(Context context, String pkgName) {
        mAppContext = context;
        mPackageName = pkgName;
    }
    
    @Override
    public Context getAppContext() {
        return mAppContext;
    }
    
    @Override
    public String getUrl() {
        UrlC.Builder builder = new UrlC.Builder("http");
        builder.setHost(HOST);
        // The port is set to -1 before the path and query are added.
        builder.setPort(-1);
        builder.appendMethod(METHOD);
        builder.appendParam("appId", mPackageName);
        try {
            // Reads the installed version code of the package. If the package is not installed,
            // versionCode is left out of the query and the error is only logged.
            int code = getAppContext().getPackageManager().getPackageInfo(mPackageName, PackageManager.GET_META_DATA).versionCode;
            builder.appendParam("versionCode", "" + code);
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        
        // Uppercasing first means a model such as "Samsung - sm-x" becomes "SAMSUNG - SM-X" and
        // then "SM-X".
        builder.appendParam("deviceId", Build.MODEL.toUpperCase().replace("SAMSUNG - ", ""));
        String mcc = DeviceUtil.getMCC(mAppContext);
        String mnc = DeviceUtil.getMNC(mAppContext);
        String csc = DeviceUtil.getCSC();
        builder.appendParam("mcc", mcc);
        builder.appendParam("mnc", mnc);
        // An empty or null CSC is sent as "ALL".
        if(TextUtils.isEmpty(csc)) {
            csc = "ALL";
        }
        builder.appendParam("csc", csc);
        
        builder.appendParam("sdkVer", String.valueOf(Build.VERSION.SDK_INT));
        // "0" is sent only for "user" builds. Every other build type, such as "eng" or
        // "userdebug", sends "1".
        if(Build.TYPE.equals("user")) {
            builder.appendParam("pd", "0");
        } else {
            builder.appendParam("pd", "1");
        }
        
        return  builder.build().getUrl();
    }
    
    @Override
    public void parseResponse(int statusCode, Map<String, String> header, String response) {
        
        InputStream is = null;
        UpdateCheckInfo info = new  UpdateCheckInfo();
        
        try {
            is = new ByteArrayInputStream(response.getBytes("UTF-8"));

            XmlPullParserFactory parserCreator;

            parserCreator = XmlPullParserFactory.newInstance();

            XmlPullParser parser = parserCreator.newPullParser();

            // A null encoding lets the parser detect the encoding from the XML itself.
            parser.setInput(is, null); 
            
            int parserEvent = parser.getEventType();
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                // Element names are matched at any depth. If the same tag appears twice, the later
                // text overwrites the earlier one.
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if (tag.equals("resultCode")) {
                        // An element is read only when text follows its start tag directly. For an
                        // empty element the field stays unset.
                        if (parser.next() == XmlPullParser.TEXT) {
                            info. setResultCode(parser.getText());
                        } 
                    }
                    if (tag.equals("appId")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            info. setAppId(parser.getText());;
                        } 
                    }
                    if (tag.equals("versionCode")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            info. setVersionCode(parser.getText());
                        } 
                    }
                    if (tag.equals("versionName")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            info.setVersionName(parser.getText());
                        } 
                    }
                    if (tag.equals("contentSize")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            info. setContentSize(parser.getText());
                        } 
                    }
                    break;
                }

                // The event consumed by the inner next() calls is skipped here, so the loop moves
                // on from the text or end tag.
                parserEvent = parser.next();
            }

        } catch (UnsupportedEncodingException d) {
            SLog.e("", "" + d.getLocalizedMessage());
        } catch (IOException  e) {
            SLog.e("", "" + e.getLocalizedMessage());
            
        } catch (XmlPullParserException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }
        
        // The result, status and header are set whatever the parse outcome, so the result is never
        // null after this method.
        mResult = info;
        mStatusCode = statusCode;
        mHeadder = header;
    }
    
    @Override
    public IRequestHelper getNextRequest() {
        // No request follows an update check.
        return null;
    }

    @Override
    public UpdateCheckInfo getResult() {
        return mResult;
    }
    

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public Map<String, String> getHeader() {
        return mHeadder;
    }

    @Override
    public boolean IsMultiRequestSupport() {
        // Only one package is checked per request.
        return false;
    }


    @Override
    public String getTag() {
        return "TAG_UPDATECHECK";
    }
}
