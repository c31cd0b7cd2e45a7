/*
 * Classifies a failed network exchange into an integer error state, plus the server's error code
 * and message when the response body carries them. createErrorbyNetwork derives the state from
 * connectivity alone. createErrorbyResult starts from the HTTP status of a NetResult and may then
 * override it from the parsed error XML. parseErrorXml fills mErrorCode and mErrorMessage, which
 * createErrorbyResult reads back to choose the final state.
 */
package com.samsung.android.fotaagent.network;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.fotaagent.network.action.NetResult;
import com.samsung.android.fotaagent.network.osp.OSPTimePref;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.fotaprovider.util.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class NetError implements Serializable {

    /*********************************************************************
     * HTTP Error Code
     *********************************************************************/
    public static final int NETWORK = 400;
    public static final int PROCESS = 500;// Such as HTTP_INTERNAL_ERROR(500)
    public static final int NOT_FOUND = 510;// Such as HTTP_NOT_FOUND(404)
    public static final int PARSING = 520;
    public static final int NOT_EXIST = 440;
    public static final int EMPTY = 0;

    /*********************************************************************
     * Application Error Code
     *********************************************************************/
    public static final int PARAMETER = 100;
    public static final int BAD_REQUEST = 430; // Such as HTTP_BAD_REQUEST(400)
    public static final int WIFIONLY_IN_ROAMING = 410;
    public static final int UNKNOWN = 600; // Such as HTTP_FORBIDDEN(403)

    /************************************************************
     * error code from fota remote
     **********************************************************/
    public static final String ERRORCODE_INVAILD_PARAMETER = "FUD_1";
    public static final String ERRORCODE_DEVICE_NOT_REGISTERED = "FUD_3000";
    public static final String ERRORCODE_MODEL_CC_NOT_EXIST = "FUD_3007";
    public static final String ERRORCODE_INVALID_TIMESTAMP = "SSO_8005";

    private String mErrorCode;
    private String mErrorMessage;
    private int mErrorState;

    /**
     * Returns null when no connectivity problem is found, meaning Wi-Fi is connected, or mobile is
     * connected without roaming. Off Wi-Fi, roaming gives WIFIONLY_IN_ROAMING (410) even if mobile
     * data is up, and having no mobile network gives NETWORK (400). Callers must handle null.
     */
    public static NetError createErrorbyNetwork(Context context) {
        NetError netError = null;

        if (NetworkUtil.isWiFiNetworkConnected(context) == true) {
        } else {
            if (NetworkUtil.isRoamingNetworkConnected(context) == true) {
                netError = new NetError(410);
            } else {
                if (NetworkUtil.isMobileNetworkConnected(context) == false) {
                    netError = new NetError(400);
                }
            }
        }

        return netError;
    }

    public static NetError createErrorbyResult(Context context, NetResult result) {
        NetError netError = null;

        // Status 0 with no body yields EMPTY; status 0 with a body falls to the default branch and
        // starts as UNKNOWN.
        if (result.getStatusCode() == 0 && result.getContent() == null) {
            return new NetError(0);
        }

        switch (result.getStatusCode()) {
            case 404:    // Not found
                netError = new NetError(NetError.NOT_FOUND);
                break;
            case 401:    // Unauthorized
            case 500:    // Internal Server Error
            case 501:    // Not Implemented
                netError = new NetError(NetError.PROCESS);
                break;
            case 400:    // bad Request
                netError = new NetError(NetError.BAD_REQUEST);
                break;

            default:
                netError = new NetError(NetError.UNKNOWN);
                break;
        }

        // The status-based state is only a starting point: an unparsable body overrides it with
        // PARSING, and a recognized server code overrides it again. For example, a 400 with code
        // FUD_3000 starts as BAD_REQUEST and ends as NOT_EXIST. Unknown codes, or an XML parse
        // failure, keep the status-based state.
        if (result.getContent() != null) {
            if (!result.isParsingSucceeded()) {
                netError.setErrorState(NetError.PARSING);
            } else {
                if (netError.parseErrorXml(result.getContent())) {
                    String szErrorCode = netError.getErrorCode();
                    if (!TextUtils.isEmpty(szErrorCode)) {
                        // This one code is matched as a substring, while the others need exact
                        // equality.
                        if (szErrorCode.contains(ERRORCODE_INVAILD_PARAMETER)) {
                            netError.setErrorState(NetError.PARAMETER);
                        } else if (ERRORCODE_DEVICE_NOT_REGISTERED.equals(szErrorCode) || ERRORCODE_MODEL_CC_NOT_EXIST.equals(szErrorCode)) {
                            netError.setErrorState(NetError.NOT_EXIST);
                        } else if (ERRORCODE_INVALID_TIMESTAMP.equals(szErrorCode)) {
                            netError.setErrorState(NetError.PROCESS);

                            // Besides reporting PROCESS, an invalid-timestamp code clears the
                            // stored server time through OSPTimePref.
                            OSPTimePref.instance.resetServerTime(context);
                        }
                    }
                }
            }
        }

        return netError;
    }

    /**
     * Code and message start empty rather than null, so the getters return "" until parseErrorXml
     * finds the elements.
     */
    public NetError(int errState) {
        mErrorState = errState;
        mErrorCode = "";
        mErrorMessage = "";
    }

    private void setErrorState(int errState) {
        mErrorState = errState;
    }

    public int getErrorState() {
        return mErrorState;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Returns true once the content parses into a document with a root element, even if neither
     * element is found. Null content or any exception gives false. Only the first "code" and the
     * first "message" element anywhere below the root are read.
     */
    public boolean parseErrorXml(String content) {
        boolean bRet = false;

        try {
            if (content != null) {

                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                try {
                    // DOCTYPE declarations are rejected where the parser supports this feature; if
                    // it does not, parsing continues without it.
                    builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // Parser does not support this feature
                }
                builderFactory.setExpandEntityReferences(false);
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // The string is encoded as UTF-8 bytes before being handed to the parser.
                Document xmlDoc = builder.parse(new InputSource(new ByteArrayInputStream(content.getBytes("utf-8"))));

                if (xmlDoc != null) {

                    Element elem = xmlDoc.getDocumentElement();
                    if (elem != null) {
                        NodeList codeElem = elem.getElementsByTagName("code");
                        NodeList messageElem = elem.getElementsByTagName("message");

                        if (codeElem != null && codeElem.getLength() > 0) {
                            mErrorCode = codeElem.item(0).getTextContent();
                            Log.W("error code:" + mErrorCode);
                        }

                        if (messageElem != null && messageElem.getLength() > 0) {
                            mErrorMessage = messageElem.item(0).getTextContent();
                            Log.W("error message:" + mErrorMessage);
                        }

                        bRet = true;
                    }
                }
            } else {
                Log.W("content is null");
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return bRet;
    }
}
