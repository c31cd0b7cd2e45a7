/*
 * Queues a text message by inserting one row per destination into the SMS provider, then triggers
 * sending. It triggers either by starting SASmsMessageBgSender as a service or by broadcasting
 * SEND_MESSAGE to SASmsReceiver. Each constructor copies the destinations and looks up the
 * thread's service center at construction time; sendMessage then does the inserts and the trigger.
 * The send id, accessory message id, SIM slot and correlation fields are written into every row.
 */
package com.samsung.accessory.saproviders.samessage.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.provider.Telephony;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.providers.SASmsProvider;
import com.samsung.accessory.saproviders.samessage.utils.SAMessageDefaultChecker;
import com.samsung.android.hostmanager.service.ServiceHelper;

public class SASmsMessageSender implements SAMessageSender {
    private static final String TAG = "GM/SmsMessageSender";

    private SASmsProvider mSmsProvider;

    /**
     * Stays -1 unless the constructor taking simId is used; every inserted row gets it as given.
     */
    private int mSimId = -1;

    /**
     * The column order here must match COLUMN_REPLY_PATH_PRESENT and COLUMN_SERVICE_CENTER below.
     */
    private final String[] SERVICE_CENTER_PROJECTION = new String[] {
            Telephony.Sms.REPLY_PATH_PRESENT,
            Telephony.Sms.SERVICE_CENTER
    };

    private static final int COLUMN_REPLY_PATH_PRESENT = 0;
    private static final int COLUMN_SERVICE_CENTER = 1;

    protected final Context mContext;
    protected final String mMessageText;
    protected final int mNumberOfDests;
    private final String[] mDests;
    protected final long mThreadId;
    protected final String mServiceCenter;
    protected long mSendId;
    private int mAccMsgId;
    private String mCorrelationTag, mObjectId, mCreator;

    /**
     * This form leaves the send id and accessory message id at 0 and the correlation fields null.
     */
    public SASmsMessageSender(Context context, String[] dests, String msgText, long threadId) {
        mContext = context;
        mMessageText = msgText;

        // If we have a non-null list of dests, then copy the phone numbers
        // from dests. Otherwise just keep the phone array as null.
		if (dests != null) {
			mNumberOfDests = dests.length;
			mDests = new String[mNumberOfDests];
			System.arraycopy(dests, 0, mDests, 0, mNumberOfDests);
		} else {
			mNumberOfDests = 0;
			mDests = null;
		}

        mThreadId = threadId;

        // check service center
		mServiceCenter = getOutgoingServiceCenter(mThreadId);
    }

    /**
     * Same as the simId form except that mSimId stays -1.
     */
    public SASmsMessageSender(Context context, String[] dests, String msgText,
                              long threadId, long sndId, int accMsgId, String correlationTag, String objectId, String creator) {

        // If we have a non-null list of dests, then copy the phone numbers
        // from dests. Otherwise just keep the phone array as null.
		if (dests != null) {
            mNumberOfDests = dests.length;
            mDests = new String[mNumberOfDests];
            System.arraycopy(dests, 0, mDests, 0, mNumberOfDests);
        } else {
            mNumberOfDests = 0;
            mDests = null;
        }
		
		mContext = context;
		mMessageText = msgText;
		mThreadId = threadId;
		mSendId = sndId;

		// check service center
		mServiceCenter = getOutgoingServiceCenter(mThreadId);
        mAccMsgId = accMsgId;
        mCorrelationTag = correlationTag;
        mObjectId = objectId;
        mCreator = creator;
    }

	public SASmsMessageSender(Context context, String[] dests, String msgText,
			long threadId, long sndId, int accMsgId, int simId, String correlationTag, String objectId, String creator) {
		// If we have a non-null list of dests, then copy the phone numbers
		// from dests. Otherwise just keep the phone array as null.
		if (dests != null) {
			mNumberOfDests = dests.length;
			mDests = new String[mNumberOfDests];
			System.arraycopy(dests, 0, mDests, 0, mNumberOfDests);
		} else {
			mNumberOfDests = 0;
			mDests = null;
		}

		mContext = context;
		mMessageText = msgText;
		mThreadId = threadId;
		mSendId = sndId;
		mSimId = simId;

		// check service center
		mServiceCenter = getOutgoingServiceCenter(mThreadId);
        mAccMsgId = accMsgId;

        mCorrelationTag = correlationTag;
        mObjectId = objectId;
        mCreator = creator;
	}

    @Override
    public boolean sendMessage(long msgId) throws Exception {
        return queueMessage(msgId);
    }

    /**
     * Throws when the text is null or there are no destinations (a null or empty array), before
     * touching the provider. A failed insert for one destination is logged and the loop continues,
     * so the send trigger still fires for the others.
     */
    private boolean queueMessage(long msgId) throws Exception {

        if (mMessageText == null || mNumberOfDests == 0) {
            // Don't try to send an empty message.
            throw new Exception("Null message body or dest.");
        }
        boolean success = false;

        // The default SMS package is read before the inserts and checked afterwards to choose how
        // sending is triggered.
        String mCurrentDefaultPkg = SAMessageDefaultChecker.getInstance(mContext).getDefaultSmsPackage();
		mSmsProvider = new SASmsProvider(mContext);

		for (int index = 0; index < mNumberOfDests; index++) {
			try {
				Log.i(TAG, "queueMessage mThreadId: " + mThreadId
						+ " mSimId: " + mSimId  + " accMsgId: " + mAccMsgId);

				ContentValues values = mSmsProvider.createSmsDefaultValue( mDests[index], mMessageText
                        , mSendId, mAccMsgId, mSimId);

				if(SAAccessoryConfig.getEnableMDC()) {
					Log.d(TAG, "queueMessage correlationTag : " + mCorrelationTag);
					mSmsProvider.putMdcValue(values, mCorrelationTag, mObjectId, mCreator);
				}

                mSmsProvider.InsertSms(values);
			} catch (SQLiteException e) {
				Log.e(TAG,"queueMessage SQLiteException", e);
			}
		}
		
		boolean isMsgDefault = SAMessageDefaultChecker.getInstance(mContext).isSamsungMessageDefault(mCurrentDefaultPkg);

		// The service is started only when both device checks and the default-package check pass;
		// otherwise the broadcast goes straight to the receiver class.
		if(SAAccessoryConfig.isSecDevice() && SAAccessoryConfig.isOverPeaceDevice() && isMsgDefault) {
			Intent intent = new Intent();
			intent.setClass(mContext, SASmsMessageBgSender.class);
		    intent.setAction("com.android.mms.transaction.SEND_MESSAGE");
	        ServiceHelper.startService(mContext, intent);
		} else {
			mContext.sendBroadcast(new Intent("com.android.mms.transaction.SEND_MESSAGE",
					null, mContext, SASmsReceiver.class));		
		}
		
		return success;
    }

    /**
     * Takes the newest inbox message in the thread and returns its service center only when its
     * reply-path flag is 1. No inbox rows, a SecurityException or a flag of 0 all give null.
     */
    private String getOutgoingServiceCenter(long threadId) {
        Cursor cursor = null;
        try {
			cursor = mContext.getContentResolver().query(
					Telephony.Sms.Inbox.CONTENT_URI,
					SERVICE_CENTER_PROJECTION,
					"thread_id = " + threadId, null, "date DESC");
            if (cursor != null && cursor.moveToFirst()) {
                boolean isReplyPathPresent = 
                    (1 == cursor.getInt(COLUMN_REPLY_PATH_PRESENT));
                return isReplyPathPresent ? cursor.getString(COLUMN_SERVICE_CENTER) : null;
            }
		} catch (SecurityException e) {
			Log.e(TAG, "getOutgoingServiceCenter SecurityException");
		} finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }
}
