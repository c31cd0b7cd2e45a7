/*
 * Pulls either an EAP-AKA challenge or an access token out of an XML provisioning response and
 * returns it in an EapAkaResult. parse walks the document with a pull parser and keeps a state
 * value that each characteristic element sets from its type attribute. That state decides which
 * parm element is read, and the first matching parm ends the walk.
 */
package com.samsung.android.esimmanager.subscription.auth.eapaka.util;

import android.util.Xml;

import com.samsung.android.esimmanager.subscription.auth.eapaka.model.EapAkaResult;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TS43EapAkaResponseXmlParser {
    /**
     * State values: NONE means outside any recognised characteristic, so parm elements are
     * ignored; EAP_AKA and TOKEN say which parm name is wanted.
     */
    public static final int CHARACTERISTIC_STATE_NONE = 0;
    public static final int CHARACTERISTIC_STATE_EAP_AKA = 1;
    public static final int CHARACTERISTIC_STATE_TOKEN = 2;

/*
  <?xml version="1.0" encoding="UTF-8"?>
  <wap-provisioningdoc version="1.1">
      <characteristic type="EAP-AKA">
          <parm name="EAP-AKA Challenge" value="vUI1UnHH7dbNPTgAwMRVfG4bjoJt0P23Lqv4hn3eVl0C15t0VCpFxFfAJxh2gNsnGj" />
      </characteristic>
  </wap-provisioningdoc>
*/

    public EapAkaResult parse(String eapResponse) {
        // Only the field that was found gets set. If nothing matches, an empty result is returned,
        // and null only when the parser reports an XML or I/O error. For the sample above, the
        // root tag is skipped, the EAP-AKA characteristic sets state 1, and its challenge parm
        // fills the result and stops the loop.
        EapAkaResult eapAkaResult = new EapAkaResult();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(eapResponse));

            int eventType = parser.getEventType();
            boolean parsingCompleted = false;
            int eapAkcState = CHARACTERISTIC_STATE_NONE;

            while(eventType != XmlPullParser.END_DOCUMENT && !parsingCompleted) {

                if(eventType == XmlPullParser.START_TAG) {
                    String currentElement = parser.getName();

                    // Element names match case-insensitively, but the type and name attribute
                    // values must match exactly.
                    if(currentElement.equalsIgnoreCase("characteristic")) {
                        if(parser.getAttributeValue(null, "type").equals("TOKEN")) {
                            eapAkcState = CHARACTERISTIC_STATE_TOKEN;
                        } else if(parser.getAttributeValue(null, "type").equals("EAP-AKA")) {
                            eapAkcState = CHARACTERISTIC_STATE_EAP_AKA;
                        } else {
                            eapAkcState = CHARACTERISTIC_STATE_NONE;
                        }
                    } else if(currentElement.equalsIgnoreCase("parm")) {
                        if(eapAkcState == CHARACTERISTIC_STATE_EAP_AKA
                                && parser.getAttributeValue(null, "name").equals("EAP-AKA Challenge")) {
                            eapAkaResult.setAkaChallenge(parser.getAttributeValue(null, "value"));
                            SubsLog.d("TS43EapAkaResponseXmlParser - aka challenge : " + eapAkaResult.getAkaChallenge());
                            // Stopping here means any later parm or characteristic is never read.
                            parsingCompleted = true;
                        } else if(eapAkcState == CHARACTERISTIC_STATE_TOKEN) {
                            if(parser.getAttributeValue(null, "name").equals("token")) {
                                eapAkaResult.setAccessToken(parser.getAttributeValue(null, "value"));
                                SubsLog.d("TS43EapAkaResponseXmlParser - token : " + eapAkaResult.getAccessToken());
                                parsingCompleted = true;
                            }
                        }
                    }
                } else if(eventType == XmlPullParser.END_TAG) {
                    // Resetting on the closing tag keeps a parm placed after the characteristic
                    // from being read under the old type.
                    if(parser.getName().equalsIgnoreCase("characteristic")) {
                        eapAkcState = CHARACTERISTIC_STATE_NONE;
                    }
                }
                eventType = parser.next();
            }
            return eapAkaResult;
        } catch (XmlPullParserException e) {
            SubsLog.d("XmlPullParserException");
        } catch (IOException e) {
            SubsLog.d("IOException");
        }
        return null;
    }
}
