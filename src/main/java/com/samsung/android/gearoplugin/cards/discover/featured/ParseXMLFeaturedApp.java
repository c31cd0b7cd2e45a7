/*
 * Builds the path of the saved XML file from the encryption context's files directory, the address
 * path and the model name, reads the whole file as UTF-8 and walks it with a pull parser. A
 * productID start tag opens an item. Text inside the known child tags fills that item, and the end
 * of the productID's parent element closes the item and adds it to the list.
 */
package com.samsung.android.gearoplugin.cards.discover.featured;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.utils.CommonUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Reads the featured apps that the host manager saved from the store's answer
 * ($FilesDir/$AddressPath/featured_card/$GearName/apps/AppInfoPromotion.xml): one AppInfoPromotion
 * per element holding a productID.
 */
public class ParseXMLFeaturedApp {
    private static final String TAG = ParseXMLFeaturedApp.class.getSimpleName();
    private static final String FEATURED_CARD_FOLDER_NAME = "featured_card";
    private static final String APPS_FOLDER_NAME = "apps";
    private static final String FEATURED_APP_FILE_NAME = "AppInfoPromotion.xml";

    public static ArrayList<AppInfoPromotion> parseAppInfoList(Context context, String gearModelName) {
        // Null input, a missing file or any read or parse error all give null; a readable file
        // with no productID gives an empty list.
        if (context == null || gearModelName == null) {
            return null;
        }
        File file = new File(FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath()
                + File.separator + CommonUtils.getAddressPath(context, true) + FEATURED_CARD_FOLDER_NAME
                + File.separator + gearModelName + File.separator + APPS_FOLDER_NAME + File.separator + FEATURED_APP_FILE_NAME);
        if (!file.exists()) {
            Log.d(TAG, "parseAppInfoList: no file " + file);
            return null;
        }
        try {
            String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            ArrayList<AppInfoPromotion> list = new ArrayList<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            AppInfoPromotion current = null;
            int itemDepth = -1;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    // Only a productID can open an item, so fields that come before it in the same
                    // parent are dropped; a second productID while an item is open just overwrites
                    // its ID.
                    if ("productID".equalsIgnoreCase(tag) && current == null) {
                        current = new AppInfoPromotion();
                        // The item ends with the productID's parent: in <list><app><productID>,
                        // app is at depth 2 and productID at depth 3, so itemDepth is 2.
                        itemDepth = parser.getDepth() - 1;
                    }
                } else if (event == XmlPullParser.TEXT && current != null && tag != null) {
                    String text = parser.getText().trim();
                    // Whitespace between tags also arrives as text and is skipped, so it cannot
                    // blank a field.
                    if (text.isEmpty()) {
                        continue;
                    }
                    if ("productID".equalsIgnoreCase(tag)) {
                        current.setProductID(text);
                    } else if ("productName".equalsIgnoreCase(tag)) {
                        current.setProductName(text);
                    } else if ("appId".equalsIgnoreCase(tag)) {
                        current.setHostAppID(text);
                    } else if ("GUID".equalsIgnoreCase(tag)) {
                        current.setWatchAppID(text);
                    } else if ("productImgUrl".equalsIgnoreCase(tag)) {
                        current.setProductIconURL(text);
                    } else if ("averageRating".equalsIgnoreCase(tag)) {
                        current.setProductRate(text);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    // Clearing the tag at each end tag keeps text that follows a closing tag from
                    // landing in the field just closed.
                    tag = null;
                    // At an end tag getDepth is the depth of the element being closed, so this
                    // matches only when the item's parent closes, e.g. </app> at depth 2.
                    if (current != null && parser.getDepth() == itemDepth) {
                        list.add(current);
                        current = null;
                    }
                }
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "parseAppInfoList() " + e);
            return null;
        }
    }
}
