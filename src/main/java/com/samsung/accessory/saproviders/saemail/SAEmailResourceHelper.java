/*
 * Assigns each email account a stable color from the account_colors resource array. The singleton
 * queries account ids from the account provider and reconciles them with a slot list kept in
 * Preferences, where a slot's position picks the color. That reconciliation runs when the instance
 * is built and again whenever getAccountColor meets an unknown id. Lookups and rebuilds share one
 * static lock with instance creation and release. A separate method reads an account's stored
 * color index straight from its provider row.
 */
package com.samsung.accessory.saproviders.saemail;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailNotiLogs;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SAEmailResourceHelper {
    /**
     * Guards sInstance and mAccountColorIndexMap; getInstance re-enters it through createInstance,
     * which works because Java monitors are reentrant.
     */
    private static final Object sLock = new Object();

    public static final String[] ID_PROJECTION = new String[] {
            "_id"
    };
    private static SAEmailResourceHelper sInstance;
    public static final String TAG = "ResourceHelper";
    public static final String RECORD_ID = "_id";

    private ContentResolver mContent = null;
    private Context mContext;
    private Resources mResources;

    private final TypedArray mAccountColors;
    /**
     * Maps each account id to its slot position in the Preferences list; arrangeAccountColors
     * rebuilds it in place.
     */
    private Map<Long, Integer> mAccountColorIndexMap = new HashMap<>();

    private static int getId_account_colors(){
        return R.array.account_colors;
    }

    private SAEmailResourceHelper(Context ctx){
        mContext = ctx.getApplicationContext();
        mResources = mContext.getResources();
        // mContent must be set before arrangeAccountColors runs, since that method queries through
        // it.
        mContent = mContext.getContentResolver();
        mAccountColors = mResources.obtainTypedArray(getId_account_colors());
        arrangeAccountColors(ctx);
    }

    public static void createInstance(Context ctx){
        synchronized(SAEmailResourceHelper.sLock){
            if(sInstance == null){
                sInstance = new SAEmailResourceHelper(ctx);
            }
        }
    }
    /**
     * The context only matters on the first call; once an instance exists it is returned unchanged
     * and ctx is ignored.
     */
    public static SAEmailResourceHelper getInstance(Context ctx){
        synchronized(SAEmailResourceHelper.sLock){
            createInstance(ctx);
            return sInstance;
        }
    }

    /**
     * Runs under the lock. A later getInstance builds a fresh instance, which re-reads the slots
     * from Preferences.
     */
    public static void release(){
        synchronized(SAEmailResourceHelper.sLock){
            if(sInstance == null){
                return;
            }

            sInstance.mContext = null;
            sInstance.mResources = null;
            sInstance = null;
        }
    }

    public int getAccountColor(long accountId){
        if(accountId < 0){
            return mAccountColors.getColor(0, 0);
        }

        Integer index;
        synchronized(SAEmailResourceHelper.sLock){
            index = mAccountColorIndexMap.get(accountId);
            // After release mContext is null, so an unknown id no longer triggers a re-query.
            if(index == null && mContext != null){
                arrangeAccountColors(mContext);
                index = mAccountColorIndexMap.get(accountId);
            }
        }
        // An id that still has no slot gets the first color, like negative ids.
        if(index == null){
            return mAccountColors.getColor(0, 0);
        }
        // The slot wraps around the palette: with 3 colors, slot 4 uses color 4 % 3 = 1.
        return mAccountColors.getColor(
                index % mAccountColors.length(), 0);
    }

    /**
     * Keeps colors stable across runs: an account keeps its slot while it exists, a removed
     * account's slot becomes -1, and new accounts fill -1 slots before being appended. Example:
     * stored [5, 7, -1] and provider ids 7, 9, 10 give [-1, 7, -1], then [9, 7, 10], mapping 9 to
     * 0, 7 to 1 and 10 to 2.
     */
    private void arrangeAccountColors(Context ctx){
        ArrayList<Long> accountIdList = new ArrayList<>();
        Set<Long> emailAccountIdList = new HashSet<>();
        Uri uri = SAEmailConfig.getAccountUri();
        Cursor c = null;
        try{
            c = mContent.query(uri, ID_PROJECTION, null, null, null);
            if(c != null){
                if(c.getCount() > 0 && c.moveToFirst()){
                    do{
                        long accountId = c.getInt(c.getColumnIndex("_id"));
                        accountIdList.add(accountId);
                        emailAccountIdList.add(accountId);
                    }while(c.moveToNext());
                }
            }
        } catch(Exception e){
            SAEmailNotiLogs.LogE(TAG, e.toString());
        } finally {
            SAEmailUtils.closeCursor(c);
        }

        Preferences pref = Preferences.getPreferences(ctx);
        List<Long> preferencesAccountIdList = pref.getAccountColorArray();
        boolean needSave = false;

        if(preferencesAccountIdList == null){
            preferencesAccountIdList = new ArrayList<>();
        }

        //Check if the accounts are including preferences.
        if(preferencesAccountIdList.size() > 0){
            for(int i=0; i<preferencesAccountIdList.size(); i++){
                long id = preferencesAccountIdList.get(i);
                if(id != -1){
                    if(!emailAccountIdList.contains(id)){
                        preferencesAccountIdList.set(preferencesAccountIdList.indexOf(id), (long) -1);
                        needSave = true;
                    } else {
                        // Removal by boxed value, not by index: drops the id so only accounts
                        // without a slot remain to be placed.
                        accountIdList.remove(id);
                    }
                }
            }
        }

        if(accountIdList.size() > 0){
            List<Long> newIdList = new ArrayList<Long>();
            for(int i=0; i<accountIdList.size(); i++){
                long newAccountId = accountIdList.get(i);
                boolean insert = false;
                for(int j=0; j<preferencesAccountIdList.size(); j++){
                    if(preferencesAccountIdList.get(j) == -1){
                        preferencesAccountIdList.set(j, newAccountId);
                        insert = true;
                        break;
                    }
                }
                if(!insert){
                    newIdList.add(newAccountId);
                }
            }

            if(newIdList.size() > 0){
                preferencesAccountIdList.addAll(newIdList);
            }

            // Any new account changes the list, so it is saved even when it only filled free
            // slots.
            needSave = true;
        }

        if(needSave){
            pref.setAccountColorArray(preferencesAccountIdList);
        }


        // Free -1 slots are mapped too, with key -1 ending on the last free index, but
        // getAccountColor never looks up negative ids.
        Map<Long, Integer> map = new HashMap<Long, Integer>();
        for(int i=0; i<preferencesAccountIdList.size(); i++){
            map.put(preferencesAccountIdList.get(i), i);
        }
        mAccountColorIndexMap.clear();
        mAccountColorIndexMap.putAll(map);
    }




    /**
     * Reads the provider's accountColorIndex for one account; returns -1 when no row matches or
     * the query fails.
     */
    public int getAccountColorbyId(int accountId){
        int color = -1;
        Uri uri = SAEmailConfig.getAccountUri();
        String where = "_id =" +  accountId;

        Cursor c = null;
        try{

            c = mContent.query(uri, null, where, null, null);
            if(c != null){
                if(c.getCount() > 0){
                    c.moveToFirst();
                    color = c.getInt(c.getColumnIndex("accountColorIndex"));
                }
            }
        } catch(Exception e){
            SAEmailNotiLogs.LogE(TAG, e.toString());
        } finally {
            SAEmailUtils.closeCursor(c);
        }
        return color;
    }
}
