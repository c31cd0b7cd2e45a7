/*
 * Watches the VIP sender list URI and pushes the list to the provider when the set of VIP
 * addresses has changed. onChange only schedules a message 100 ms ahead, replacing any pending
 * one, so bursts collapse into one refresh. The main-looper handler cancels the previous AsyncTask
 * and starts a new one that queries the list, builds an address set and message params, compares
 * the set with mSentVipListSet and sends when they differ. mSentVipListSet is the only state
 * shared between runs and is replaced after a send is handed to the provider.
 */
package com.samsung.accessory.saproviders.saemail.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailNotiLogs;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailProviderImpl;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailUtils;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_DeviceToGear;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SAEmailPrioritySenderObserver extends ContentObserver {

    private static final String TAG = "SAEmailPrioritySenderObserver";

    private Context mContext;
    /**
     * Addresses from the last send; null until then, so the first run always sends. Only addresses
     * are compared, not ids or display names.
     */
    private HashSet<String> mSentVipListSet;
    private final Handler mSendHandler;

    public SAEmailPrioritySenderObserver(Handler handler, Context context) {
        super(handler);
        mContext = context;
        // Bound to the main looper, so each AsyncTask is created and started on the main thread.
        mSendHandler = new Handler(Looper.getMainLooper()) {
            // Holds the most recently started task so the next message can cancel it.
            public AsyncTask<Void, Void, Void> mSendTask;

            @Override
            public void handleMessage(Message msg) {
                // cancel(true) does not stop a query that is already running; the old task's
                // isCancelled check is what stops it from sending.
                if(mSendTask != null) {
                    mSendTask.cancel(true);
                    mSendTask = null;
                }
                mSendTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        HashSet<String> mVIPSet = new HashSet<String>();
                        List<SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam> EmailVipListindMessageParam =
                                new ArrayList<SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam>();

                        Uri uri = SAEmailConfig.getVipListUri();

                        Cursor cursor = null;
                        String mVipEmail = null;
                        String mVipName = null;
                        int mId = 0;
                        try {
                            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
                            // A null cursor or no rows leaves both the set and the param list
                            // empty.
                            if(cursor != null && cursor.getCount() > 0) {
                                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                                    mVipEmail = cursor.getString(cursor.getColumnIndex("EmailAddress"));
                                    mVipName = cursor.getString(cursor.getColumnIndex("DisplayName"));
                                    mId = cursor.getInt(cursor.getColumnIndex("_id"));
                                    // A repeated address collapses into a single set entry, yet
                                    // each row still adds its own message param.
                                    mVIPSet.add(mVipEmail);
                                    EmailVipListindMessageParam.add(
                                            new SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam(mId, mVipEmail, mVipName));
                                }
                            }
                            // Checked after the query, so a task replaced while querying does not
                            // send an outdated list.
                            if(!isCancelled()) {
                                // Set equality ignores order: a previous set {a, b} and a new one
                                // {b, a} send nothing, while a new {a} is sent.
                                if((mSentVipListSet == null) || (!mSentVipListSet.equals(mVIPSet))) {

                                    if(EmailVipListindMessageParam.size() == 0) {
                                        SAEmailNotiLogs.LogI(TAG, "vip list item is 0.");
                                        // An empty placeholder entry tells the receiver that the list is empty
                                        EmailVipListindMessageParam.add(
                                                new SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam(0, null, null));
                                    }
                                    else {
                                        SAEmailNotiLogs.LogI(TAG, "vip list item is " + EmailVipListindMessageParam.size());
                                    }

                                    SAEmailNotiLogs.LogI(TAG, "vip list item is changed.");
                                    SAEmailProviderImpl provider = SAEmailProviderImpl.getInstance();
                                    if(provider != null) {
                                        provider.sendVIPListData(EmailVipListindMessageParam);
                                        // Updated only when a provider exists, so a run without
                                        // one leaves the old set and the next change tries again.
                                        mSentVipListSet = mVIPSet;
                                    }
                                }
                                else {
                                    SAEmailNotiLogs.LogI(TAG, "vip list item is not changed item.");
                                }
                            }
                        } catch (SQLiteException e) {
                            // On an SQLite error nothing is sent and mSentVipListSet keeps its old
                            // value; the cursor is still closed.
                            SAEmailNotiLogs.LogE(TAG, "onChange : " + e.toString());
                        } finally {
                            SAEmailUtils.closeCursor(cursor);
                        }
                        return null;
                    }
                };
                mSendTask.execute();
            }
        };
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {

        // contains() also accepts URIs that extend the VIP list URI; others are ignored.
        if (uri.toString().contains(SAEmailConfig.getVipListUri().toString())) {
            SAEmailNotiLogs.LogI(TAG, "changed Uri " + uri);
            // Dropping the pending message before posting a new one means changes at 0 ms and 50
            // ms produce a single run at about 150 ms.
            mSendHandler.removeMessages(0);
            mSendHandler.sendEmptyMessageDelayed(0, 100L);
        }
    }
}
