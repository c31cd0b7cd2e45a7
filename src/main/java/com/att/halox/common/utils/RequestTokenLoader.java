/*
 * Caches one request token in SharedPreferences together with its expiry time, set to 30 minutes
 * after saving. The loader hands the cached token to the listener while the current time is before
 * that expiry, and otherwise defers to HttpProvider.
 */
package com.att.halox.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.att.halox.common.core.RequestTokenListener;

class RequestTokenLoader {

    private static final String FILE_TAG_REQUEST_TOKEN = "FILE_TAG_REQUEST_TOKEN";

    private static final String SP_ITEM_NAME_REQUEST_TOKEN = "SP_ITEM_NAME_REQUEST_TOKEN";
    private static final String SP_ITEM_NAME_TIMESTAMP = "SP_ITEM_NAME_TIMESTAMP";
    /**
     * 30*60*1000 = 1,800,000 ms, which is 30 minutes and fits in int arithmetic before widening.
     */
    private static final long REQUEST_TOKEN_VALID = 30*60*1000;


    /**Hands over the cached request token while it is still valid, otherwise loads one from the server*/
    public static void loadRequestToken(Context mContext, String userid, String company_id, String verification_attributes, RequestTokenListener requestTokenListener){
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(FILE_TAG_REQUEST_TOKEN, 0);
        // Defaults to -1 when nothing has been saved, so the check below fails and the server is
        // asked.
        long requestTokenTimestamp = sharedPreferences.getLong(SP_ITEM_NAME_TIMESTAMP, -1);
        String simpleRequestToken = sharedPreferences.getString(SP_ITEM_NAME_REQUEST_TOKEN, null);
        // The stored value is an expiry time, not a save time. Saved at T, it holds T+1,800,000: a
        // call at T+1,000,000 uses the cache, while one at T+1,800,000 fetches again. The cache
        // ignores userid and company_id.
        if(System.currentTimeMillis() < requestTokenTimestamp) { //cached token is still valid
            requestTokenListener.onRequestTokenReady(simpleRequestToken);
            return;
        }
        HttpProvider.loadRequestToken(mContext, userid, company_id, verification_attributes,requestTokenListener);
    }

    /**Save simpleRequestToken and Timestamp in SP*/
    public static void saveRequestToken(Context mContext, String request_token) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(FILE_TAG_REQUEST_TOKEN, 0);
        SharedPreferences.Editor spEdt = sharedPreferences.edit();
        // Both values go through one editor, so they are written together. apply() writes to disk
        // asynchronously.
        spEdt.putLong(SP_ITEM_NAME_TIMESTAMP, System.currentTimeMillis() + REQUEST_TOKEN_VALID).putString(SP_ITEM_NAME_REQUEST_TOKEN, request_token).apply();
    }

}
