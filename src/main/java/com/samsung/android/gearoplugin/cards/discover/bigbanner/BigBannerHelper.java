/*
 * Builds XML protocol requests that describe the phone and its connected watch, posts them over
 * HTTPS and passes the results to a BigBannerPresenter. requestCountry posts a country lookup to a
 * fixed endpoint and stores the returned countryURL on the presenter. requestBannerUrl reads that
 * URL back from the presenter, posts a curatedSlotList request to it and parses the reply into
 * BigBannerData objects. So requestBannerUrl only reaches a server once the presenter holds a URL,
 * which requestCountry supplies. Both bodies are built from the watch model and OS version, the
 * active network type, screen size, carrier codes and a per-request transaction ID, and each
 * builder returns an empty or null body to abort sending. Failures are logged and swallowed:
 * requestBannerUrl then returns null, and requestCountry leaves the presenter's URL unchanged.
 */
package com.samsung.android.gearoplugin.cards.discover.bigbanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.utils.SecurityUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Requests big banner data from the Samsung server.
 */
public class BigBannerHelper {
    private static final String TAG = BigBannerHelper.class.getSimpleName();

    /**
     * Suffix added to the watch serial before hashing in createHashUsingHexConverter; changing it
     * changes every logId and stduk value sent.
     */
    private static final String SERIAL_ADDITIONAL_TEXT = "kjk3syk6wkj5";
    /**
     * Attribute value that marks the value element whose text is the banner server URL in the
     * country reply.
     */
    private static final String PARSE_NAME_COUNTRY_URL = "countryURL";
    private static final String TYPE_SHA_256 = "SHA-256";
    private static final String NEED_TO_SUBSTRING = "SAMSUNG-";
    /**
     * Fixed endpoint for the country lookup only; the banner endpoint is not fixed but comes from
     * this lookup's countryURL reply.
     */
    private static final String REQEST_COUNTRYCODE_URL = "https://hub-odc.samsungapps.com/ods.as";
    private static final String VALUE_TAG = "value";
    /**
     * This and SYSTEM_ID are sent unchanged as the sessionId and systemId attributes of every
     * banner request.
     */
    private static final String SESSION_ID = "31897a5fa201910311053";
    private static final String SYSTEM_ID = "1583129638471";
    /**
     * Connect and read timeouts in milliseconds, shared by both requests: five seconds to connect,
     * fifteen to read.
     */
    private static final int REQEST_SERVER_CONNECT_TIMEOUT = 5000;
    private static final int REQEST_SERVER_READ_TIMEOUT = 15000;

    /**
     * The context serves system services, preferences and device lookups while bodies are built.
     * The presenter supplies the banner server URL and receives both the country URL and the
     * banner request body.
     */
    private Context mContext;
    private BigBannerPresenter bigBannerPresenter;

    public BigBannerHelper(BigBannerPresenter presenter, Context context){
        this.bigBannerPresenter = presenter;
        this.mContext = context;
    }

    /**
     * Posts the banner request to the presenter's country URL and returns the parsed banners.
     * Returns null when the body could not be built, when the server answers anything but HTTP
     * 200, or when any exception occurs. The network I/O runs on the calling thread, so on
     * Android's main thread the call fails and returns null.
     */
    public List<BigBannerData> requestBannerUrl(){
        Log.d(TAG, "RequestServer");
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        List<BigBannerData> bannerDataList = null;
        HttpsURLConnection con = null;
        OutputStream os = null;
        byte[] response;

        try {
            // If the country URL does not form a valid URL, this block throws, and the generic
            // catch turns that into a null result.
            String seviceURL = SecurityUtils.urlReplaceToHTTPS(bigBannerPresenter.getmCountryUrl());
            URL url = new URL(seviceURL);
            String reqXml = createBannerRequestXml();
            // TextUtils.isEmpty covers both abort signals of the builder: an empty string for
            // missing watch data and null for no active network.
            if (TextUtils.isEmpty(reqXml)) {
                Log.d(TAG, "requestBannerUrl: createBannerRequestXml body is empty.");
                return null;
            }
            // The body is stored on the presenter before any network step, so it is kept even when
            // the send fails.
            bigBannerPresenter.setRequestBody(reqXml);

            con = (HttpsURLConnection) url.openConnection();

            // Both requests replace the connection's default TLS socket factory with the one from
            // SecurityUtils.createSystemCertificates.
            SSLContext context = SecurityUtils.createSystemCertificates();
            con.setSSLSocketFactory(context.getSocketFactory());

            con.setRequestProperty("Content-Type", "application/xml");
            con.setRequestMethod("POST");
            // setDoOutput is what allows the POST body to be written through getOutputStream
            // below.
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setDefaultUseCaches(false);
            con.setConnectTimeout(REQEST_SERVER_CONNECT_TIMEOUT);
            con.setReadTimeout(REQEST_SERVER_READ_TIMEOUT);

            // Getting the output stream opens the connection. The body is written as UTF-8 to
            // match the XML declaration the builders emit.
            os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(reqXml);
            writer.flush();
            // Closing the writer flushes it and closes os, which finishes the request body before
            // the response is read.
            writer.close();

            Log.d(TAG, "reqeust :\n" + con.toString());

            // connect is ignored once getOutputStream has opened the connection; getResponseCode
            // then blocks for the reply, bounded by the read timeout.
            con.connect();
            int responseCode = con.getResponseCode();

            // Any other status yields null without reading the body.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                is = con.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] byteBuffer = new byte[1024];
                int length;
                // Reads the whole reply into memory in 1024-byte chunks until read returns -1 at
                // end of stream.
                while ((length = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                    baos.write(byteBuffer, 0, length);
                }
                response = baos.toByteArray();
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android, and then re-encoded as UTF-8. For UTF-8 replies the parser therefore
                // gets the same bytes.
                String responseMessage = new String(response);
                Log.d(TAG, "response :\n" + responseMessage);
                InputStream inputStream = new ByteArrayInputStream(responseMessage.getBytes(StandardCharsets.UTF_8));
                BigBannerXMLParser xmlParser = new BigBannerXMLParser();
                // If the parser returns null, the ArrayList copy throws NullPointerException and
                // the generic catch yields null.
                List<BigBannerData> bigBannerDataList = xmlParser.parse(inputStream);
                bannerDataList = new ArrayList<>(bigBannerDataList);
            }

        } catch (UnknownHostException e) {
            // Each catch only logs; the method then returns whatever bannerDataList holds, which
            // is null unless parsing finished.
            Log.e(TAG, "cnRequestServer: UnknownHostException - " + e);
        } catch (IOException ioe) {
            Log.e(TAG, "cnRequestServer: IOException - " + ioe);
        } catch (Exception e) {
            Log.e(TAG, "cnRequestServer: Exception" + e);
        } finally {
            // The disconnect and stream closes run on every path, including the early return for
            // an empty body, where every reference is still null.
            if (con != null) {
                con.disconnect();
            }
            try {
                if (is != null) {
                    is.close();
                }
                if (baos != null) {
                    baos.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "error: " + e.getLocalizedMessage());
            }
        }
        return bannerDataList;
    }

    /**
     * Looks up the banner server URL and stores it on the presenter through setmCountryUrl. An
     * empty body stores an empty URL. A failed or non-200 request, or a reply without a countryURL
     * value, leaves the earlier URL in place.
     */
    public void requestCountry(){
        Log.d(TAG, "Request Country");
        HttpsURLConnection connection = null;
        InputStream responseStream = null;
        OutputStream os = null;

        try {
            URL url = new URL(REQEST_COUNTRYCODE_URL);
            String reqXml = createCountryRequestXml();
            if (TextUtils.isEmpty(reqXml)) {
                Log.d(TAG, "requestCountry: createCountryRequestXml body is empty.");
                // Clearing the URL here keeps a later requestBannerUrl from using an older server
                // URL.
                bigBannerPresenter.setmCountryUrl("");
                return;
            }

            connection = (HttpsURLConnection) url.openConnection();

            String name = null;
            SSLContext context = SecurityUtils.createSystemCertificates();
            connection.setSSLSocketFactory(context.getSocketFactory());

            connection.setRequestProperty("Content-Type", "application/xml");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setDefaultUseCaches(false);
            connection.setConnectTimeout(REQEST_SERVER_CONNECT_TIMEOUT);
            connection.setReadTimeout(REQEST_SERVER_READ_TIMEOUT);

            os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(reqXml);
            writer.flush();
            writer.close();

            Log.d(TAG, "reqeust :\n" + connection.toString());

            connection.connect();
            int responseCode = connection.getResponseCode();
            // Same read-into-memory and re-decode steps as requestBannerUrl, but here the XML is
            // parsed inline instead of by BigBannerXMLParser.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                responseStream = connection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] byteBuffer = new byte[1024];
                int byteLength;
                while ((byteLength = responseStream.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                    byteArrayOutputStream.write(byteBuffer, 0, byteLength);
                }
                byte[] responseBytes = byteArrayOutputStream.toByteArray();
                String response = new String(responseBytes);
                Log.d(TAG, "response :\n" + response);

                InputStream inputStream = new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8));
                // The loop reads value elements: the first attribute names the entry and the text
                // holds its value. An example is a value element with attribute countryURL whose
                // text is the server URL.
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(inputStream, "UTF-8");

                // nameAttrVal keeps the first attribute of the latest value start tag, and tagName
                // keeps the latest text event; both carry across elements until overwritten.
                int eventTypeParser = xpp.getEventType();
                String tagName = null;
                String nameAttrVal = null;
                while (eventTypeParser != XmlPullParser.END_DOCUMENT) {
                    // getName is null for text events, so the equalsIgnoreCase checks below only
                    // match on start and end tags.
                    name = xpp.getName();
                    switch (eventTypeParser) {
                        case XmlPullParser.START_TAG:
                            if (VALUE_TAG.equalsIgnoreCase(name)) {
                                // Only the first attribute is read, whatever its name.
                                nameAttrVal = xpp.getAttributeValue(0);
                            }
                            break;
                        case XmlPullParser.TEXT:
                            // Every text event overwrites tagName, so at a value end tag it holds
                            // the text directly before that tag.
                            tagName = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            // At the end of a value element whose first attribute is countryURL,
                            // that text becomes the presenter's URL; if several match, the last
                            // one wins.
                            if (VALUE_TAG.equalsIgnoreCase(name)) {
                                if (!TextUtils.isEmpty(nameAttrVal)) {
                                    if (TextUtils.equals(nameAttrVal, PARSE_NAME_COUNTRY_URL)) {
                                        bigBannerPresenter.setmCountryUrl(tagName);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    eventTypeParser = xpp.next();
                }
            }
        } catch (XmlPullParserException xppe) {
            // A malformed reply is logged like the other failures, and any URL set before the
            // error stays on the presenter.
            Log.e(TAG, "cnRequestServer: XmlPullParserException - " + xppe);
        } catch (UnknownHostException e) {
            Log.e(TAG, "cnRequestServer: UnknownHostException - " + e);
        } catch (IOException ioe) {
            Log.e(TAG, "cnRequestServer: IOException - " + ioe);
        } catch (Exception e) {
            Log.e(TAG, "cnRequestServer: Exception" + e);
        } finally {
            if (connection != null) {
                // Logged only when a connection was opened, so the early abort for an empty body
                // skips this line.
                Log.d(TAG, "server url is : " + bigBannerPresenter.getmCountryUrl());
                connection.disconnect();
            }
            try {
                if (os != null) {
                    os.close();
                }
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (IOException e) {
                Log.d(TAG, "error: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Builds the countrySearchEx request body. Returns an empty string when the watch model or OS
     * version is missing and null when there is no active network; requestCountry treats both the
     * same.
     */
    private String createCountryRequestXml(){
        Context context = this.mContext;
        String deviceName;
        StringBuilder sBuilder;
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        String gearModel = HostManagerUtils.getGearModelName(context, deviceId);
        String gosVersion = HostManagerUtils.getGearOSVersion(deviceId);

        Log.d(TAG, "createCountryRequestXml getGearModelName: " + gearModel + " getGearOSVersion: " + gosVersion);

        if (TextUtils.isEmpty(gearModel)) {
            Log.d(TAG, "createCountryRequestXml: Gear model name is null. Need to abort request sending.");
            return "";
        }
        if (TextUtils.isEmpty(gosVersion)) {
            Log.d(TAG, "createCountryRequestXml: gOSVersion is null. Need to abort request sending.");
            return "";
        }
        ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = networkManager.getActiveNetworkInfo();

        String networkType;
        // The network type is the integer from NetworkInfo.getType, sent as text, for example 1
        // for Wi-Fi or 0 for mobile data.
        if (networkInfo != null) {
            networkType = String.valueOf(networkInfo.getType());
        } else {
            return null;
        }

        //Device Manufacturer Model Name
        //Custom ROM should send Resolution of the device
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // When isSamsungDevice is true the phone sends its Build.MODEL; otherwise it sends the
        // real screen size as height x width, for example 2400x1080.
        if (SharedCommonUtils.isSamsungDevice()) {
            deviceName = Build.MODEL;
            // The prefix is stripped only when something follows it. A model made of the prefix
            // plus X1 becomes X1, and a model equal to the bare prefix is sent whole.
            if (deviceName.startsWith(NEED_TO_SUBSTRING) && NEED_TO_SUBSTRING.length() < deviceName.length()) {
                deviceName = deviceName.substring(NEED_TO_SUBSTRING.length(), deviceName.length());
            }
        } else {
            deviceName = heightPixels + "x" + widthPixels;
        }

        Log.d(TAG, "Device name = " + deviceName);

        String mnc = SharedCommonUtils.getMNC(context);
        String mcc = SharedCommonUtils.getMCC(context);
        String deviceModel = gearModel;
        String csc = SharedCommonUtils.getCSC(context);
        int openApiVersion = Build.VERSION.SDK_INT;
        Locale locale = Locale.getDefault();
        // getDisplayLanguage gives the language name in the default locale, such as English,
        // unlike the upper-case code the banner request sends.
        String languageCode = locale.getDisplayLanguage();
        String transactionId = getTransactionID();
        String requestBody;

        sBuilder = new StringBuilder();
        sBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sBuilder.append("<SamsungProtocol ");
        sBuilder.append("odcVersion=\"").append("4.2.04-5").append("\" version=\"5.4\" ");
        sBuilder.append("odcType=\"").append("04").append("\" version2=\"3\" ");
        sBuilder.append("networkType=\"").append(networkType).append("\" ");
        sBuilder.append("mnc=\"").append(mnc).append("\" ");
        sBuilder.append("mcc=\"").append(mcc).append("\" ");
        // The phone and watch names are joined with an underscore, so X1 and W1 give X1_W1.
        sBuilder.append("deviceModel=\"").append(deviceName + "_" + deviceModel).append("\" ");
        sBuilder.append("csc=\"").append(csc).append("\" ");
        sBuilder.append("openApiVersion=\"").append(openApiVersion).append("\" ");
        sBuilder.append("lang=\"").append(languageCode).append("\" ");
        sBuilder.append("filter=\"").append("1").append("\" ");
        sBuilder.append("gosversion=\"").append(gosVersion).append("\">");

        sBuilder.append("<request ");
        sBuilder.append("name=\"").append("countrySearchEx").append("\" ");
        sBuilder.append("id=\"").append("2300").append("\" ");
        // numParam equals the two param elements appended below; keep them in step when adding or
        // removing one.
        sBuilder.append("numParam=\"").append("2").append("\" ");
        sBuilder.append("transactionId=\"").append(transactionId).append("\">");

        // latestCountryCode is filled by reading the mobile country code again, the same source as
        // the mcc attribute.
        sBuilder.append("<param name=\"").append("latestCountryCode").append("\">");
        sBuilder.append(SharedCommonUtils.getMCC(context));
        sBuilder.append("</param>");
        sBuilder.append("<param name=\"whoAmI\">odc</param>");
        sBuilder.append("</request>");
        sBuilder.append("</SamsungProtocol>");
        requestBody = sBuilder.toString();
        Log.d(TAG, "createCountryRequestXml: XML Result =\n" + requestBody);
        return requestBody;
    }

    /**
     * Builds the curatedSlotList request body that requestBannerUrl sends. The abort rules match
     * createCountryRequestXml: an empty string when the watch model or OS version is missing, and
     * null without an active network.
     */
    public String createBannerRequestXml() {
        Context context = this.mContext;
        String deviceName;
        String odcVersion = "4.2.04-5";
        String apiVersion = "6.3";
        StringBuilder sBuilder;

        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        String gearModel = HostManagerUtils.getGearModelName(context, deviceId);
        String gosVersion = HostManagerUtils.getGearOSVersion(deviceId);
        Log.d(TAG, "createBannerRequestXml getGearModelName: " + gearModel + " getGearOSVersion: " + gosVersion);
        if (TextUtils.isEmpty(gearModel)) {
            Log.d(TAG, "createBannerRequestXml: Gear model name is null. Need to abort request sending.");
            return "";
        }
        if (TextUtils.isEmpty(gosVersion)) {
            Log.d(TAG, "createBannerRequestXml: gOSVersion is null. Need to abort request sending.");
            return "";
        }

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
        String networkType;
        String deviceModel;
        if (netInfo != null) {
            networkType = String.valueOf(netInfo.getType());
        } else {
            return null;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        int deviceMakerType;

        // deviceMakerType is 0 when isSamsungDevice is true and 1 otherwise; deviceName follows
        // the same rule as in the country request.
        if (SharedCommonUtils.isSamsungDevice()) {
            deviceMakerType = 0;
            deviceName = Build.MODEL;
            if (deviceName.startsWith(NEED_TO_SUBSTRING) && NEED_TO_SUBSTRING.length() < deviceName.length()) {
                deviceName = deviceName.substring(NEED_TO_SUBSTRING.length());
            }
        } else {
            deviceMakerType = 1;
            deviceName = heightPixels + "x" + widthPixels;
        }
        // Unlike in the country request, the deviceModel attribute carries only the phone name,
        // and the joined phone_watch name goes into storeFilter.
        deviceModel = deviceName + "_" + gearModel;

        Log.d(TAG, "Device name = " + deviceName);

        String deviceModelName = deviceName;
        String csc = SharedCommonUtils.getCSC(context);
        // Upper-cased language code of the default locale, for example EN for English.
        String defaultLocale = Locale.getDefault().getLanguage().toUpperCase();

        sBuilder = new StringBuilder();
        sBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sBuilder.append("<SamsungProtocol");
        sBuilder.append(" supportFeature=\"AOD\"");
        sBuilder.append(" scVersion=\"1000200\"");
        sBuilder.append(" networkType=\"").append(networkType).append("\"");
        sBuilder.append(" version2=\"3\"");
        sBuilder.append(" lang=\"").append(defaultLocale).append("\"");
        sBuilder.append(" openApiVersion=\"").append(Build.VERSION.SDK_INT).append("\"");
        sBuilder.append(" deviceModel=\"").append(deviceModelName).append("\"");
        // deviceMakerName is left out, not sent empty, when Build.BRAND is blank.
        if (!TextUtils.isEmpty(Build.BRAND)) {
            sBuilder.append(" deviceMakerName=\"").append(Build.BRAND).append("\"");
        }
        sBuilder.append(" deviceMakerType=\"").append(deviceMakerType).append("\"");
        sBuilder.append(" mcc=\"").append(SharedCommonUtils.getMCC(context)).append("\"");
        sBuilder.append(" mnc=\"").append(SharedCommonUtils.getMNC(context)).append("\"");
        sBuilder.append(" csc=\"").append(csc).append("\"");
        sBuilder.append(" odcVersion=\"").append(odcVersion).append("\"");
        // storeFilter packs three key=value pairs separated by || into one attribute, for example
        // OTFVersion=...||gearDeviceModel=X1_W1||gOSVersion=V. gOSVersion is also sent as its own
        // attribute below.
        sBuilder.append(" storeFilter=\"").append("OTFVersion=").append("6010000");
        sBuilder.append("||").append("gearDeviceModel=").append(deviceModel);
        sBuilder.append("||").append("gOSVersion=").append(gosVersion).append("\"");
        sBuilder.append(" version=\"").append(apiVersion).append("\"");
        sBuilder.append(" filter=\"1\"");
        sBuilder.append(" odcType=\"").append("04").append("\"");
        sBuilder.append(" systemId=\"").append(SYSTEM_ID).append("\"");
        sBuilder.append(" sessionId=\"").append(SESSION_ID).append("\"");
        // getGearSerial is called twice per body, here and for the stduk param; both calls read
        // the same preference, so the values match unless it changes in between.
        sBuilder.append(" logId=\"").append(getGearSerial()).append("\"");

        // deviceFeature uses the same || separator, joining the full default locale string, such
        // as en_US, with fixed ABI lists.
        sBuilder.append(" deviceFeature=\"locale=").append(Locale.getDefault().toString())
                .append("||abi32=armeabi-v7a:armeabi").append("||abi64=arm64-v8a\"");
        sBuilder.append(" gOSVersion=\"").append(gosVersion).append("\"");
        sBuilder.append(">");

        //request start
        sBuilder.append("<request ");
        String requestName = "curatedSlotList";
        String ppmtFilter = "slotType";
        String ppmtCategory = "stduk";
        String promotionName = "runeStoneYn";
        sBuilder.append("name=\"").append(requestName).append("\" ");
        sBuilder.append("id=\"").append("2226").append("\"");
        // numParam equals the five param elements appended below; keep them in step.
        sBuilder.append(" numParam=\"").append("5").append("\"");
        // Every body gets a fresh transaction ID. Bodies built within the same hour share the
        // hashed part and differ only in the millisecond suffix.
        sBuilder.append(" transactionId=\"").append(getTransactionID()).append("\">");
        // Width and height are the real display pixels measured above, sent as separate params.
        sBuilder.append("<param name=\"").append("deviceWidth").append("\">").append(widthPixels).append("</param>");
        sBuilder.append("<param name=\"").append("deviceHeight").append("\">").append(heightPixels).append("</param>");
        sBuilder.append("<param name=\"").append(ppmtFilter).append("\">").append("BB@GEAR").append("</param>");
        sBuilder.append("<param name=\"").append(ppmtCategory).append("\">").append(getGearSerial()).append("</param>");
        sBuilder.append("<param name=\"").append(promotionName).append("\">").append("N").append("</param>");
        sBuilder.append("</request>");
        //request end
        sBuilder.append("</SamsungProtocol>");

        String requestBody = sBuilder.toString();

        Log.d(TAG, "createBannerRequestXml: XML Result =\n" + requestBody);

        return requestBody;
    }

    /**
     * Builds an ID of ten date-hour digits, seven hex characters and three millisecond digits,
     * twenty characters in all. The hex part is the start of a SHA-256 hash over the IMEI, the
     * current date-hour and a fixed tag, so it stays the same for a device within one hour.
     */
    private String getTransactionID() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        String deviceImeiNumber = SharedCommonUtils.getIMEI(mContext);
        // yyyyMMddHH gives ten digits; the same formatter is reused for the prefix of the final
        // ID.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH");
        String strDate = simpleDateFormat.format(new Date());
        String result = deviceImeiNumber + strDate + "SamsungGM";
        byte[] dataBytes = result.getBytes();
        String workingText = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(TYPE_SHA_256);
            messageDigest.update(dataBytes);
            byte[] hashList = messageDigest.digest();
            StringBuilder hexString = new StringBuilder();

            for (byte hash : hashList) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair.
                // Byte -1 becomes 255+256=511, hex 1ff, kept as ff; byte 10 becomes 266, hex 10a,
                // kept as 0a.
                String hex = Integer.toString((hash & 0xFF) + 0x100, 16).substring(1);
                hexString.append(hex);
            }
            String hashValue = hexString.toString();
            Log.d(TAG, "getTransactionID - hashValue : " + hashValue);
            // A SHA-256 hex string is always 64 characters, so this branch always runs and keeps
            // indexes 0 to 6.
            if (hashValue.length() > 8) {
                workingText = hashValue.substring(0, 7);
            }
            Date date = new Date();
            // The date-hour prefix is formatted again from a new Date, so at the turn of an hour
            // it can differ from the hour that was hashed.
            String transactionId = simpleDateFormat.format(date) + workingText
                    + new SimpleDateFormat("SSS").format(date);
            Log.d(TAG, "getTransactionID - result : " + transactionId);
            return transactionId;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "getTransactionID: Error: ", e);
            // Without SHA-256, the ID falls back to the ten date-hour digits alone.
            return strDate;
        }
    }

    /**
     * Reads the watch serial from the wearable info preferences opened in the encryption context
     * from FileEncryptionUtils and returns only its hash, so the raw serial never goes into a
     * request body.
     */
    private String getGearSerial() {
        Context context = mContext;
        String gearDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        PrefUtils.getPreferenceWithFilename(context, gearDeviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
        Context securityContext = FileEncryptionUtils.getEncryptionContext(mContext);
        SharedPreferences wearableInfoSecurePreferences = securityContext.getSharedPreferences("bnr_wearableinfoforsamsungapps", 0);
        // A missing serial reads as empty and is still hashed with the suffix, so every device
        // without one sends the same value.
        String gearSerial = wearableInfoSecurePreferences.getString("SERIAL", "");
        return createHashUsingHexConverter(gearSerial);
    }

    /**
     * Returns the lowercase 64-character hex SHA-256 of the serial followed by
     * SERIAL_ADDITIONAL_TEXT, or null when SHA-256 is unavailable.
     */
    private String createHashUsingHexConverter(String serial) {
        String check = "";
        if (!TextUtils.isEmpty(serial)) {
            // check only feeds the log line; for a plain alphanumeric serial the whole serial is
            // replaced by asterisks before the suffix is added.
            check = serial.replaceAll(serial, "********") + SERIAL_ADDITIONAL_TEXT;
        } else {
            check = serial + SERIAL_ADDITIONAL_TEXT;
        }
        Log.d(TAG, "createHashUsingHexConverter() -" + check);
        // Unlike check, the hash input keeps the real serial.
        serial = serial + SERIAL_ADDITIONAL_TEXT;
        if (!TextUtils.isEmpty(serial)) {
            try {
                MessageDigest mDigest = MessageDigest.getInstance(TYPE_SHA_256);
                mDigest.update(serial.getBytes());
                byte[] byteData = mDigest.digest();

                StringBuffer sb = new StringBuffer();
                for (byte value : byteData) {
                    // Same zero-padded hex conversion as in getTransactionID, two characters per
                    // byte.
                    sb.append(Integer.toString((value & 0xff) + 0x100, 16).substring(1));
                }

                String result = sb.toString();
                return result;
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, "createHashUsingHexConverter: Error: ", e);
            }
        }
        return null;
    }
}
