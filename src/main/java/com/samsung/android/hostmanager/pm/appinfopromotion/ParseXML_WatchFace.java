package com.samsung.android.hostmanager.pm.appinfopromotion;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.contentfeed.ParseXMLContentFeed;

import java.util.ArrayList;

/** Reads the featured watch faces of a store response (the same product form as the content feed). */
public class ParseXML_WatchFace {
    public static ArrayList<WatchFacePromotion> parseAppInfoList(Context context, String response) {
        return ParseXMLContentFeed.parseWatchInfoList(response, null, Integer.MAX_VALUE, false);
    }
}
