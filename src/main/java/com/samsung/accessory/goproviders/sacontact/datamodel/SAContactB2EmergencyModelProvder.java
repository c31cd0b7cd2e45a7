/*
 * Tracks the emergency contact list from EmergencySyncManager and reports to a
 * SAContactB2DBModelChangeListener from a background HandlerThread.
 * initEmergencyContactModelProvider(true) posts a fresh-sync message, which rebuilds the JSON list
 * for the listener and refills two id-keyed maps of names and numbers. emergencyDataOnChange posts
 * a change message only after setValidConnection(true); its handler compares the current list
 * against those maps and reports whether it differs. Both entry points recreate the thread if it
 * was stopped by stopHandler.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.accessory.goproviders.sacontact.sdk.EmergencySyncManager;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.EmergencyContacts;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAContactB2EmergencyModelProvder {
	private static final String TAG 								= "SAModelEmergencyProvider";
	private static final String HANDLER_THREAD_FOR_DB_MODEL			= "handler_thread_for_Emergency_Contact_Send_db_model";
	
	/**
	 * Message codes dispatched by DBChangeHandler.
	 */
	private final int MSG_CHANGE									= 100;
	private final int MSG_FRESH_SYNC								= 200;

	/**
	 * Gates only emergencyDataOnChange; fresh sync runs regardless.
	 */
	private boolean mIsValidConnection								= false;
	HandlerThread lHandlerThread;
	private Handler mHandler;

	private SAContactB2DBModelChangeListener mDBModelChangeListener;
	private Context mContext;
	
	/**
	 * Baseline from the last fresh sync, compared by verifyEmergencyChange and never updated by
	 * it, so a change keeps being reported until the next fresh sync.
	 */
	private HashMap<Integer, String> mEmergencyNumberList;
	private HashMap<Integer, String> mEmergencyNameList;
	
	private EmergencySyncManager mEmergencySyncManager;
	
	/**
	 * The boolean flag argument is only logged.
	 */
	public SAContactB2EmergencyModelProvder(Context applicationContext, boolean is_host_samsung, SAContactB2DBModelChangeListener db_model_listener) {
		SAContactB2LogUtil.I(TAG, "---SAEmergencyModelProvider constructor--- isHostSamsung->" +is_host_samsung);
		mContext = applicationContext;
		mDBModelChangeListener = db_model_listener;
		initHandler();
		mEmergencySyncManager = new EmergencySyncManager(mContext);
		mEmergencyNumberList = new HashMap<Integer, String>();
		mEmergencyNameList = new HashMap<Integer, String>();
	}

	public void emergencyDataOnChange() {
		if (isValidConnection()) {
			SAContactB2LogUtil.I(TAG, "Valid Connection, onChange()");
			// After stopHandler both thread and handler are null, so they must be rebuilt here
			// before obtainMessage is called on mHandler.
			if (null == lHandlerThread || !lHandlerThread.isAlive()) {
				if(null != mHandler) {
					SAContactB2LogUtil.I(TAG, "mHandler looper: "+ mHandler.getLooper());					
				}
				SAContactB2LogUtil.I(TAG, "lHandlerThread is null or not alive, initializing it again: "+ lHandlerThread);				
				initHandlerThread();
			}
			Message msg = mHandler.obtainMessage(MSG_CHANGE);
			mHandler.sendMessage(msg);
		} else
			SAContactB2LogUtil.E(TAG, "No Connection , onChange() will not be performed");
	}

	public boolean isValidConnection() {
		SAContactB2LogUtil.I(TAG, "isValidConnection:" + mIsValidConnection);
		return mIsValidConnection;
	}

	public void setValidConnection(boolean is_valid_set) {
		SAContactB2LogUtil.I(TAG, "setValidConnection:" + is_valid_set);
		mIsValidConnection = is_valid_set;
	}

	public void initEmergencyContactModelProvider(boolean is_first_time_load) {
		SAContactB2LogUtil.I(TAG, "initContactModelProvider() isFirstTimeLoad:" + is_first_time_load);
		// A false argument does nothing.
		if (is_first_time_load) {
			if (null == lHandlerThread || !lHandlerThread.isAlive()) {
				if(null != mHandler) {
					//If not null, it looper is looper of previous old thread which is stopped.
					SAContactB2LogUtil.I(TAG, "mHandler looper: "+ mHandler.getLooper());					
				}
				SAContactB2LogUtil.I(TAG, "lHandlerThread is null or not alive, initializing it again: "+ lHandlerThread);				
				initHandlerThread();
			}
			Message msg = mHandler.obtainMessage(MSG_FRESH_SYNC);
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Clears the baseline first, so an exception midway leaves it partial. A null list from the
	 * sync manager leaves it empty and the listener is not notified.
	 */
	public void prepareAllEmergencyData() {
		
		if(null != mEmergencyNumberList) {
			mEmergencyNumberList.clear();
		} else {
			mEmergencyNumberList = new HashMap<Integer, String>();
		}
		
		if(null != mEmergencyNameList) {
			mEmergencyNameList.clear();
		} else {
			mEmergencyNameList = new HashMap<Integer, String>();
		}
		
		try {
			ArrayList<EmergencyContacts> emergencyContactsArrayList = mEmergencySyncManager.getAllEmergencyData();
			if (null != emergencyContactsArrayList) {
				SAContactB2LogUtil.I(TAG, "count: " + emergencyContactsArrayList.size());
				JSONArray jsonArray = new JSONArray();
				
				if (emergencyContactsArrayList.size() > 0) {
					// One row model is reused for every entry; this works because its toJSON
					// copies the current strings into a new JSONObject on each call.
					SAContactB2EmergencyRowModel emergencyRowModel = new SAContactB2EmergencyRowModel();
					EmergencyContacts emergencyContacts;
					for (int i = 0; i < emergencyContactsArrayList.size(); i++) {
						emergencyContacts = emergencyContactsArrayList.get(i);
						int id = emergencyContacts.getId();
						
						String displayName = emergencyContacts.getName();
						String phoneNumber = emergencyContacts.getNumber();
						String defaultEmergency = emergencyContacts.getDefaultEmergency();
						SAContactB2LogUtil.secI(TAG, "Name: " + displayName + 
								", number: " + phoneNumber + 
								", defaultEmergency: " + defaultEmergency);

						// A duplicate id overwrites the map entry but still adds a second array
						// element. For example, two entries with id 5 give map size 1 against list
						// size 2, so the next change check reports a change.
						mEmergencyNumberList.put(id, phoneNumber);
						mEmergencyNameList.put(id, displayName);
						
						emergencyRowModel.clear();
						emergencyRowModel.setDisplayName(displayName);
						emergencyRowModel.setPhoneNumber(phoneNumber);
						emergencyRowModel.setDefaultEmergency(defaultEmergency);
						
						try {
							addEmergencyContactList(jsonArray, emergencyRowModel.toJSON());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					SAContactB2LogUtil.I(TAG, "Emergency List is empty");
				}
				
				emergencyContactsArrayList.clear();
				// Runs even for an empty list, so the listener gets an empty array.
				prepareEmergencyListFile(jsonArray);
			}
		} catch (Exception e) {
			SAContactB2LogUtil.E(TAG, "Exception at prepareAllEmergencyData: " + e.getMessage());
		}
	}

	/**
	 * Wraps each row as {"emergency_contact": row} before appending; a failed put still appends
	 * the empty wrapper.
	 */
	private void addEmergencyContactList(JSONArray ary, JSONObject detail) {
		JSONObject contact = new JSONObject();
		try {
			contact.put("emergency_contact", detail);
		} catch (JSONException e) {
			SAContactB2LogUtil.E(TAG,"addEmergencyContactList: " + e.getMessage());
		}
		ary.put(contact);
	}
	
	private void prepareEmergencyListFile(JSONArray targetAry) {
		if (null == targetAry)
			return;

		SAContactB2LogUtil.I(TAG,	"prepareEmergencyListFile() "+"Emergency Array Size=" + targetAry.length());

		// If toEmergencyJSON throws, rootDetails stays empty and is still delivered to the
		// listener.
		SAContactB2ChangeTypeBuilderModel emergencyJsonBuilder = new SAContactB2ChangeTypeBuilderModel(targetAry.length(), targetAry);
		JSONObject emergencyDetails = new JSONObject();

		JSONObject rootDetails = new JSONObject();
		try {
			rootDetails.put("emergency_contacts", emergencyJsonBuilder.toEmergencyJSON());
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		if (null != mDBModelChangeListener)
			mDBModelChangeListener.onContactEmergencyLoadComplete(rootDetails);
	}

	/**
	 * Returns false when both the current list and the baseline are empty, or when the sync
	 * manager returns null. Returns true on a size mismatch or any exception, including a null
	 * stored name or number hit by equals. Otherwise it compares each id's name and number; for
	 * example, a baseline of id 1 as "A"/"111" against a current "A"/"112" gives true.
	 */
	private boolean verifyEmergencyChange() {
		
		try {
			boolean isChange = true;
			
			ArrayList<EmergencyContacts> emergencyContactsArrayList = mEmergencySyncManager.getAllEmergencyData();
			if (null != emergencyContactsArrayList) {
				SAContactB2LogUtil.I(TAG, "count: " + emergencyContactsArrayList.size());
				if (emergencyContactsArrayList.size() == 0 && mEmergencyNumberList.size() == 0) {
					return false;
				}
				
				if (emergencyContactsArrayList.size() != mEmergencyNumberList.size()) {
					isChange = true;
				} else {
					isChange = false;
					
					if (emergencyContactsArrayList.size() > 0) {
						for (int i = 0; i < emergencyContactsArrayList.size(); i++) {
							EmergencyContacts emergencyContacts = emergencyContactsArrayList.get(i);
							int id = emergencyContacts.getId();
							
							String name = emergencyContacts.getName();
							String phoneNumber = emergencyContacts.getNumber();
							if (!mEmergencyNameList.containsKey(id) || !mEmergencyNameList.get(id).equals(name) ||
									!mEmergencyNumberList.containsKey(id) || !mEmergencyNumberList.get(id).equals(phoneNumber)) {
								isChange = true;
								break;
							}
						}
					}
				}
				return isChange;
			}
		} catch (Exception e) {
			SAContactB2LogUtil.E(TAG, "Exception at verifyEmergencyChange: " + e.getMessage());
			return true;
		}

		return false;
	}
	
	/**
	 * Starts the thread only when no handler exists yet.
	 */
	private void initHandler() {
		if (null == mHandler) {
			SAContactB2LogUtil.I(TAG, "--inside initHandler--");
			initHandlerThread();
		}
	}

	private void initHandlerThread() {
		SAContactB2LogUtil.I(TAG, "--inside initHandlerThread--");
		if(null != mHandler) {
			SAContactB2LogUtil.I(TAG, "mHandler looper: "+ mHandler.getLooper());
		}

		// getLooper blocks until the new thread has prepared its looper, so the handler can be
		// bound right after start.
		lHandlerThread = new HandlerThread(HANDLER_THREAD_FOR_DB_MODEL);
		lHandlerThread.start();
		mHandler = new DBChangeHandler(lHandlerThread.getLooper());
	}
	
	/**
	 * Quits the looper and drops any pending messages; the entry points rebuild both on their next
	 * call.
	 */
	public void stopHandler() {
		if(null != lHandlerThread) {
			lHandlerThread.getLooper().quit();
			lHandlerThread = null;
		}

		if(null != mHandler) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	/**
	 * Inner class, so it reads the enclosing provider's maps, listener and message codes on the
	 * handler thread.
	 */
	private class DBChangeHandler extends Handler {
		public DBChangeHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			SAContactB2LogUtil.I(TAG, "DBChangeHandler handleMessage()");
			// Any other message code is ignored.
			if (MSG_CHANGE == msg.what) {
				boolean isChange = verifyEmergencyChange();
				SAContactB2LogUtil.I(TAG, "MSG_CHANGE Emergency table is change: "+ isChange);
				mDBModelChangeListener.onContactEmergencyDBChangeListner(isChange);
			} else if (MSG_FRESH_SYNC == msg.what) {
				SAContactB2LogUtil.I(TAG, "Handle MSG_FRESH_SYNC prepareAllEmergencyData()");
				prepareAllEmergencyData();
			}
		}
	}

}
