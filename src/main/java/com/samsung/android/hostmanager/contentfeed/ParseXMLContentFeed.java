/*
 * Turns a product list response into WatchFacePromotion objects with a pull parser, reading the
 * XML from the given string or, when that is null, from a saved file. A new product starts at each
 * productID start tag, and the text of the known child tags fills it in. The product is closed,
 * and possibly kept, at the averageRating end tag. Any exception, whether from reading the file or
 * from the parser, is logged and makes the whole result null.
 */
package com.samsung.android.hostmanager.contentfeed;

import android.util.Xml;

import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.log.Log;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Reads the promoted products of a content feed response: one element per product holding
 * productID, productName, appId, productImgUrl and averageRating.
 */
public class ParseXMLContentFeed {
    private static final String TAG = ParseXMLContentFeed.class.getSimpleName();

    /**
     * The products of the response (or, when it is null, of the file saved at filePath), at most
     * maxCount of them; with checkRating only the rated ones.
     */
    public static ArrayList<WatchFacePromotion> parseWatchInfoList(String response, String filePath, int maxCount,
                                                                   boolean checkRating) {
        try {
            String xml = response;
            // The response string takes precedence over the file. With neither a response nor an
            // existing file, the method returns null rather than an empty list.
            if (xml == null && filePath != null && new File(filePath).exists()) {
                xml = new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
            }
            if (xml == null) {
                return null;
            }
            ArrayList<WatchFacePromotion> list = new ArrayList<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            WatchFacePromotion current = null;
            // Holds the name of the open element whose text is being read. It is reset at every
            // end tag, so text that follows an element is not put into a field.
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("productID".equalsIgnoreCase(tag)) {
                        current = new WatchFacePromotion();
                    }
                } else if (event == XmlPullParser.TEXT && current != null && tag != null) {
                    String text = parser.getText().trim();
                    // Whitespace-only text between tags is skipped.
                    if (text.isEmpty()) {
                        continue;
                    }
                    // Tag names match case-insensitively, so "productId" and "productID" are
                    // treated alike.
                    if ("productID".equalsIgnoreCase(tag)) {
                        current.setProductID(text);
                    } else if ("productName".equalsIgnoreCase(tag)) {
                        current.setProductName(text);
                    } else if ("appId".equalsIgnoreCase(tag)) {
                        current.setHostAppID(text);
                    } else if ("productImgUrl".equalsIgnoreCase(tag)) {
                        current.setProductIconURL(text);
                    } else if ("averageRating".equalsIgnoreCase(tag)) {
                        current.setProductRate(text);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    // A product counts only once its averageRating element ends. A product with no
                    // averageRating is never added and is replaced at the next productID.
                    if (current != null && "averageRating".equalsIgnoreCase(parser.getName())) {
                        // Without checkRating every product is kept. With it, "4.5" is kept, while
                        // "0", "-1" or "n/a" are dropped by isRated.
                        if (!checkRating || isRated(current.getProductRate())) {
                            list.add(current);
                        }
                        current = null;
                        // Checked only after a product is closed, so maxCount 3 stops the parse
                        // right after the third kept product. With maxCount 0, the first kept
                        // product is still returned.
                        if (list.size() >= maxCount) {
                            break;
                        }
                    }
                }
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "parseWatchInfoList() " + e.toString());
            return null;
        }
    }

    private static boolean isRated(String rate) {
        try {
            // Rated means the text parses as a float above zero. Null or unparsable text counts as
            // unrated.
            return rate != null && Float.parseFloat(rate) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
