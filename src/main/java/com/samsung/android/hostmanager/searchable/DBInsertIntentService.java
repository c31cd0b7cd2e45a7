/*
 * Rebuilds the search database from bundled XML data on the intent service's worker thread, one
 * full pass per intent received. Each pass saves the current XML version in preferences, reads the
 * parsed search items, clears the provider's table and bulk-inserts the items, then saves the
 * value bulkInsert returns. If the provider throws RemoteException during the delete or the
 * insert, no insert result is saved for that pass.
 */
package com.samsung.android.hostmanager.searchable;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.searchable.db.SearchProviderOperationHelper;
import com.samsung.android.hostmanager.searchable.model.SearchItem;
import com.samsung.android.hostmanager.searchable.util.Util;

import java.util.List;

public class DBInsertIntentService extends IntentService {
    public static final String TAG = DBInsertIntentService.class.getSimpleName();
    private Context mContext = null;

    public DBInsertIntentService() {
        super("DBInsert IntentService");
        SearchLog.dw(TAG, "DBInsertIntentService");

        // The service itself serves as the context for XML parsing and provider access, while
        // preference writes go through the application context.
        mContext = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SearchLog.d(TAG, "onHandleIntent");
        parseSearchXmlAndInsertToDB();
    }

    private void parseSearchXmlAndInsertToDB() {
        SearchLog.d(TAG, "parseSearchXmlAndInsertToTable");
        final String currentXMLVersion = Util.getCurrentXMLVersion(HMApplication.getAppContext());
        SearchLog.dw(TAG, "parseSearchXmlAndInsertToTable current xml version : " + currentXMLVersion);
        // The version is written before any database work, so it is stored even when the delete or
        // insert below throws.
        Util.saveXMLVersionInPref(HMApplication.getAppContext(), currentXMLVersion);
        final List<SearchItem> xmlData = Util.getXMLData(mContext).second;

        final SearchProviderOperationHelper operationHelper = SearchProviderOperationHelper.getInstance(mContext);
        int insertedDBVersion = -1;

        try {
            // Clearing first means the table ends up holding only the items from the current XML
            // instead of adding them to earlier rows.
            operationHelper.deleteAll();
            insertedDBVersion = operationHelper.bulkInsert(xmlData);
            Util.saveDBInsertResultInPref(HMApplication.getAppContext(), insertedDBVersion);
        } catch (RemoteException e) {
            e.printStackTrace();
            SearchLog.ew(TAG, "problem in inserting in db");
        }
    }
}
