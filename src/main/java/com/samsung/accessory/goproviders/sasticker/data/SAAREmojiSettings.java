/*
 * Hands out one settings wrapper per SharedPreferences object and uses it to keep a rolling
 * transaction id in those preferences. getAlbumSettings creates the shared map once under a class
 * lock, then adds a wrapper for a preferences object it has not seen and returns the stored one.
 * readTransactionId returns the current id and stores the next, so consecutive calls yield 1, 2,
 * and so on up to 999, then 1 again.
 */
package com.samsung.accessory.goproviders.sasticker.data;

import android.content.SharedPreferences;

import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;

import java.util.HashMap;

/**
 * This class manages project configuration and settings
 */
public class SAAREmojiSettings {
	private static final String TAG = SAAREmojiSettings.class.getName();

	private static volatile HashMap<SharedPreferences, SAAREmojiSettings> singletons;
	private final SharedPreferences mSettings;

	/**
	 * Repeated calls with the same preferences object return the same wrapper, so the synchronized
	 * id counter is shared by all callers holding that object.
	 */
	public static SAAREmojiSettings getAlbumSettings(SharedPreferences settings) {
		if(singletons == null) {
			synchronized(SAAREmojiSettings.class) {
				if(singletons == null) {
					singletons = new HashMap<SharedPreferences, SAAREmojiSettings>();
				}
			}
		}
		if(!singletons.containsKey(settings)) {
			singletons.put(settings, new SAAREmojiSettings(settings));
		}
		return singletons.get(settings);
	}

	private SAAREmojiSettings(SharedPreferences settings) {
		SAEmojiStickerLog.wi(TAG, "SAAREmojiSettings() created with settings: " + settings.toString());
		mSettings = settings;
	}

	/**
	 * Preferences name for the preference for the transaction id
	 */
	private static final String PREF_KEY_TRANSACTION_ID = "TransactionId";

	/***
	 * The range of the transaction id can be 1 to 999. (If Transaction Id > 999, The transaction is reset to 1)
	 */
	private static final int TRANSACTION_ID_INITIAL = 1;
	private static final int TRANSACTION_ID_MAX = 999;


	public synchronized int readTransactionId() {
		int txId = TRANSACTION_ID_INITIAL;
		if(mSettings != null) {
			txId = mSettings.getInt(PREF_KEY_TRANSACTION_ID, TRANSACTION_ID_INITIAL);
			int newTxId = txId+1;
			// Wraps past the maximum: a stored 999 is returned and 1 is written back, while a
			// missing value returns 1 and writes 2.
			newTxId = newTxId <= TRANSACTION_ID_MAX ? newTxId : TRANSACTION_ID_INITIAL;
			writeTransactionId(newTxId);
		}
		return txId;
	}



	private void writeTransactionId(int transactionId) {
		if (mSettings != null) {
			SharedPreferences.Editor editor = mSettings.edit();
			if (editor != null) {
				editor.putInt(PREF_KEY_TRANSACTION_ID, transactionId);
				editor.apply();
			}
		}
	}
}
