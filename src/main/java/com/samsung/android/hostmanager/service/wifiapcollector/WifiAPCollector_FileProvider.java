/*
 * Collects saved Wi-Fi networks for a paired wearable by asking the platform Settings app for a
 * Wi-Fi backup file through a content URI, then merging that file with WifiManager's configured
 * networks. Each step runs as a Handler message on one worker thread: create the storage folder,
 * register a receiver, arm a 5-second timer and broadcast the request, then copy and parse the
 * returned file. An inner listener chains each finished step to the next. retryCount is shared by
 * the URI and timer callbacks and caps attempts at MAX_RETRY. The URI callback, the timer task and
 * the timer methods synchronize on the collector instance.
 */
package com.samsung.android.hostmanager.service.wifiapcollector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WifiAPCollector_FileProvider extends WifiAPCollectorBase {
	private static final String TAG = WifiAPCollector_FileProvider.class.getSimpleName();
	/**
	 * Receiver for the Settings reply; it is non-null only between registration and
	 * unregistration, so registFileProviderReceiver can drop a stale one first.
	 */
	private BroadcastReceiver mWifiConfigReceiver = null;
	/**
	 * Step callbacks built by setListener; this is null until init reaches setListener, and every
	 * caller checks for null.
	 */
	private  WifiAPCollecterListener mListener = null;
	/**
	 * CASE_* values are message codes dispatched by MessagesHandler. ACTION_* values travel in the
	 * actionValue extra of the broadcast to Settings: ACTION_REQUEST follows registration, and
	 * ACTION_PROCESS_DONE is sent when retries run out or the wearable disconnects.
	 */
	private class Constant{
		private static final String INTENT_DATA_SCHEME = "content";
		private static final String INTENT_DATA_TYPE = "text/*";
		private static final String WIFI_CONFIG_DATA_FOLDER = "WifiAPCollector";
		private static final int CASE_MAKE_STORAGE_FOLDER = 0;
		private static final int CASE_RECEIVE_DATA_FROM_URI_DONE = 1;
		private static final int CASE_REGIST_RECEIVER = 2;
		private static final int CASE_UNREGIST_RECEIVER = 3;
		private static final int CASE_SEND_BROADCAST = 4; 
		private static final int CASE_URI_INCOMMING = 5;
		private static final int CASE_SET_TIMER = 6;
		private static final int CASE_CANCEL_TIMER = 7;
		private static final int CASE_END = -1;    
	    private static final int ACTION_PROCESS_DONE = 0;
	    private static final int ACTION_REQUEST = 1;
		/**
		 * retryCount is incremented before the comparison, so with 3 the first two failures retry
		 * and the third stops.
		 */
		private static final int MAX_RETRY = 3;
	    private static final String DATA_URI_PACKAGE_NAME = "requestPackage";
	    private static final String SETTING_APP_PAKCAGE_NAME = "com.android.settings";
	    private static final String DATA_URI_ACTION = "actionValue";
	}
	/**
	 * Current reply timer; it is replaced and cleared only inside the synchronized
	 * setReceiverTimer and cancelReceiverTimer.
	 */
	private requestTimer mTimer = null;
	/**
	 * Failed attempts in the current round; reset by init, by startWifiCollecting and by a
	 * successful copy.
	 */
	private int retryCount = 0;
	public WifiAPCollector_FileProvider(Context context, boolean isBT) {
		super(context, isBT);
	}
	private void setListener(){
		mListener = new WifiAPCollecterListener(){
			@Override
			public void receiverRegistered()
			{
				// The timer is armed before the request is broadcast, so a reply that never comes
				// still ends in requestTimerExpired. Both messages are queued in this order on the
				// worker handler.
				sendMessage(Constant.CASE_SET_TIMER, "", -1);
				sendMessage(Constant.CASE_SEND_BROADCAST, "", Constant.ACTION_REQUEST);        
			}
			@Override
			public void uriReceived(Uri uri)
			{
				// Uses the same monitor as the timer task and the synchronized timer methods.
				// Cancelling here makes a timer task that is already waiting see a null timer and
				// return.
				synchronized (WifiAPCollector_FileProvider.this) {
				cancelReceiverTimer();
				// A null URI counts as a failure, just like a failed copy. A successful
				// getConfigFromUri overwrites the stored backup file.
				if(uri == null || (getConfigFromUri(uri) != true))
				{
					retryCount++;
					// Example: on the first failure retryCount goes from 0 to 1, and the receiver
					// is registered again after 3000 ms. The third failure makes it 3, which is
					// not below 3, so the done broadcast goes to Settings instead. The arg1 of 1
					// is ignored by the register case.
					if(retryCount < Constant.MAX_RETRY)
						sendMessageDelay(Constant.CASE_REGIST_RECEIVER,1, 3000);
				else
						sendMessage(Constant.CASE_SEND_BROADCAST, "", Constant.ACTION_PROCESS_DONE);
				}
				else
				{
					retryCount=0;
					sendMessage(Constant.CASE_RECEIVE_DATA_FROM_URI_DONE, "", -1);
				}
				}
			}
			@Override
			public void fileDirCreated()
			{
				// Folder creation leads straight to registering the receiver, which then triggers
				// the timer and the request.
				sendMessage(Constant.CASE_REGIST_RECEIVER, "", -1);
			}
			// Called after makeWifiConfigFile finishes without a skip reason; it takes no action.
			@Override
		    public void wifiConfigCreated()
			{
		    }
			@Override
			public void requestTimerExpired()
			{
				// Unlike a failed URI, the last expiry sends no done broadcast: once retryCount
				// reaches MAX_RETRY nothing further is queued.
				retryCount++;
				if(retryCount < Constant.MAX_RETRY)
				sendMessage(Constant.CASE_REGIST_RECEIVER, "", -1); 
			}
		};
	}

	/**
	 * Returns the shared INSTANCE from the base class, building and initialising it on the first
	 * call. A null context falls back to the application context, and later calls ignore both
	 * arguments.
	 */
	public static WifiAPCollectorBase getInstance(Context context, boolean isBT) {
		Log.i(TAG, "getInstance");
		if (INSTANCE != null){
			return INSTANCE;
		}
		if ( context == null) {
			context = HMApplication.getAppContext();
		}
		INSTANCE = new WifiAPCollector_FileProvider(context,isBT);
		INSTANCE.init(context, isBT);
		return INSTANCE;
	}
	@Override
	protected void init(Context cont, boolean isBT) {
		Log.i(TAG, "init");
		// Setup is skipped when the context, handler, thread and listener all already exist.
		if (mContext != null && mHandler != null && mWorkerThread != null && mListener != null) {
			Log.e(TAG, "init()handler is exist");
		} else {
			Log.e(TAG, "init()handler is not exist so make new one");
			if (cont == null) {
				Log.e(TAG, "init() Context is null");
				return;
			}
			retryCount=0;
			mContext = cont;
			// The folder sits under the files directory of the context returned by
			// FileEncryptionUtils; createStorageDirectory rebuilds the same path.
			File privateContextFileDir = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir();
			File file = new File(privateContextFileDir, Constant.WIFI_CONFIG_DATA_FOLDER);
			mAppFilePath = file.getPath();
			// mListener is still null at this point, so this call only creates the folder and
			// fires no fileDirCreated step. The chain starts from startWifiCollecting.
			createStorageDirectory();
			loadPrefValues();
			setListener();        
			mWFManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			// Messages are handled one at a time on this thread. sendMessage and sendMessageDelay
			// drop messages until mHandler is assigned below.
			mWorkerThread = new HandlerThread("WIFI_exchange");
			mWorkerThread.start();
			Looper looper = mWorkerThread.getLooper();
			mHandler = new Handler(looper, new MessagesHandler(mContext));
		}
	}
	@Override
	public void startWifiCollecting(boolean isThisFirstConnection) {
		Log.i(TAG, "startWifiCollecting");
		// Resets the retry budget and queues folder creation, whose callback starts the register
		// and request chain.
		retryCount = 0;
		sendMessage(Constant.CASE_MAKE_STORAGE_FOLDER, "", -1);
	}
	private boolean registFileProviderReceiver() {
		Log.d(TAG, "registFileProviderReceiver");
		// Unregistering first means the field only ever tracks one registered receiver.
		if (mWifiConfigReceiver != null) {
	        unRegistFileProviderReceiver();
	    }
		mWifiConfigReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String  action = intent.getAction();
				// No scheduler Handler is passed to registerReceiver, so onReceive runs on the
				// main thread; uriReceived and its file copy run there too.
				if (!TextUtils.isEmpty(action)) {
					if (action.equals(WIFI_DATA_URI_RESPONSE_INTENT)) {
						Log.d(TAG, "onReceive action: "+ action);
						final Uri uri = intent.getData();
						// A URI whose authority does not resolve to a Settings provider is dropped
						// without unregistering or retrying, and the timer deals with the missing
						// reply. A null URI passes through to uriReceived as a failure.
						if (uri != null && !isSettingsProviderUri(uri)) {
							Log.e(TAG, "onReceive uri is not provided by settings, ignored");
							return;
						}
						if(mListener != null)
							mListener.uriReceived(uri);
						// Unregistration is queued after the callback, which may already have
						// queued a delayed re-registration.
						sendMessage(Constant.CASE_UNREGIST_RECEIVER, "", -1);
					}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WIFI_DATA_URI_RESPONSE_INTENT);
		intentFilter.addDataScheme(Constant.INTENT_DATA_SCHEME);
		try {
			intentFilter.addDataType(Constant.INTENT_DATA_TYPE);
		} catch (IntentFilter.MalformedMimeTypeException e) {
			Log.e(TAG, "registFileProviderReceiver Exception Filter " + e);
			return false;
		}
		// receiverRegistered fires only after registration succeeds, so the request is never
		// broadcast before the receiver can hear the reply.
		mContext.registerReceiver(mWifiConfigReceiver, intentFilter);
		if(mListener != null)
			mListener.receiverRegistered();
		return true;
	}
	/**
	 * Resolves the URI authority through PackageManager and accepts it only when the owning
	 * provider's package is com.android.settings. An empty authority or an unresolved provider
	 * gives false.
	 */
	private boolean isSettingsProviderUri(Uri uri) {
		String authority = uri.getAuthority();
		if (TextUtils.isEmpty(authority)) {
			return false;
		}
		ProviderInfo info = mContext.getPackageManager().resolveContentProvider(authority, 0);
		return info != null && Constant.SETTING_APP_PAKCAGE_NAME.equals(info.packageName);
	}
	private void unRegistFileProviderReceiver()
	{
		Log.d(TAG, "unRegistFileProviderReceiver");
	        // A failure to unregister is logged, and the field is still cleared so the next
	        // registration starts fresh.
	        if (mWifiConfigReceiver != null) {
			try {
				mContext.unregisterReceiver(mWifiConfigReceiver);
			} catch(Exception e) {
				Log.e(TAG, "unRegistFileProviderReceiver is not exist");
			}
	        }
		mWifiConfigReceiver = null;
	}
	/**
	 * Rebuilds mAppFilePath and creates the folder when it is absent. fileDirCreated fires only on
	 * success, so a failed mkdirs ends the chain with a log line.
	 */
	private void createStorageDirectory() {
		boolean isExist = false;
		File privateContextFileDir = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir();
		File folder = new File(privateContextFileDir, Constant.WIFI_CONFIG_DATA_FOLDER);
		mAppFilePath = folder.getPath();
		if (TextUtils.isEmpty(mAppFilePath)) {
			Log.e(TAG, "mAppFilePath returns null");
			isExist = false;
		} else {
			Log.d(TAG, "mAppFilePath : " + mAppFilePath);
			isExist = true;
			if (!folder.exists()) {
				isExist = folder.mkdirs();
			}
		}
		if (isExist == false) {
			HMLog.e(TAG, "mAppFilePath creation Failed" + mAppFilePath);
		} else {
			if(mListener != null)
				mListener.fileDirCreated();
		}
	}
	/**
	 * Replaces the stored backup file with the URI's content. A path without a trailing separator
	 * gets one before WPA_SUPPLCONF_FILE_NAME. The copy is tried only when deleteFileIfExist
	 * returns true, and its result decides between success and retry in uriReceived.
	 */
	private boolean getConfigFromUri(Uri uriForBtConnection) {
		if(!TextUtils.isEmpty(uriForBtConnection.toString())) {
			String storageDir = mAppFilePath + ((mAppFilePath.endsWith(File.separator))?"":File.separator) + WPA_SUPPLCONF_FILE_NAME;
			if (FileUtils.deleteFileIfExist(storageDir)) {
				return  FileUtils.copyFilefromUri(mContext, uriForBtConnection, storageDir);
			} else {
				return false;
			}
		}
		return false;
	}
	/**
	 * Builds the full network list and decides whether to send it. Parsed passwords are read only
	 * when canRequestWifiPasswords allows it; otherwise the map stays null for the aggregator.
	 */
	private void makeWifiConfigFile() {
		String skipReason = "";
		List<WifiConfiguration> wifiConfigList = null;
		Map<String, WifiPasswords> wifiConfigMap = null;
		List<WifiData> wifiDataFullList;
		boolean isProfileSynOn = PrefUtils.getPreferenceDefaultTrue(mContext, "sync_wifi_profiles_available");
		if (canRequestWifiPasswords()) {
			wifiConfigMap = getWifiConfigFromFile();
			if( wifiConfigMap != null)
				Log.i(TAG, "wifiConfigMap list size " + wifiConfigMap.size());
		}
		// Aggregation sits in finally, so it still runs when getConfiguredNetworks throws;
		// wifiConfigList is then left null.
		try {
			wifiConfigList = mWFManager.getConfiguredNetworks();
		} catch (SecurityException ee) {
			HMLog.e(TAG, "SecurityException : " + ee);
		} catch (NullPointerException eee) {
			HMLog.e(TAG, "NullPointerException : " + eee);
		} catch (Exception e) {
			HMLog.e(TAG, "Exception : " + e);
		} finally {
			wifiDataFullList = WiFiDataAggregator.getWifiData(wifiConfigMap, wifiConfigList);
		}
		if (isProfileSynOn) {
			if (wifiDataFullList != null) {
				// When nothing has been sent yet, the AP-changed flag is forced on so the first
				// list goes out even if it has not changed.
				if (mDump_ListSent == 0) {
					updateWifiAPChanged(true);
				}
				// A send needs either the list or the flag to have changed, and isValidCondition
				// to pass. Each skip increments its own dump counter and records a reason.
				if (!isWifiDataHaveChanged(wifiDataFullList) && (getWifiAPChanged() == false)) {
					Log.e(TAG, "Wifi data has not been changed");
					mDump_ListNotChanged++;
					skipReason = "Wifi Data has not been changed";
				} else {
					if (!isValidCondition()) {
						Log.e(TAG, "is not valid Condition");
						mDump_NotBTTypeRequest++;
						skipReason = "is not BT Connection";
					} else {
						Log.e(TAG, "is valid Condition");
						Log.i(TAG, "SSID Sented");
						sendJSONMessage(WiFiDataAggregator.buildXMLOutput(wifiDataFullList), mDeviceId);
					}    
				}
			}
		} else {
			Log.e(TAG, "Sync Profile option is not activated");
			mDump_ProfileOffed++;
			skipReason = "Sync Profile does not Activated";
		}
		// Any skip reason is saved to the history. Otherwise wifiConfigCreated is called,
		// including when the aggregated list was null.
		if (!TextUtils.isEmpty(skipReason)) {
			saveWifiHistory(skipReason);
		} else{
			if(mListener != null)
				mListener.wifiConfigCreated();
		}
	}
	/**
	 * Moves forward from a WifiConfiguration start to the first string element whose first
	 * attribute is SSID and returns its text. Reaching the end of the document returns an empty
	 * string. For start tags other than string, one extra event is consumed before looping.
	 */
	private String parseSsid(XmlPullParser parser) throws XmlPullParserException, IOException {
		Log.e(TAG,"parseSsid");
		String ssid = "";
		while(parser.next() != XmlPullParser.END_DOCUMENT) {
			if ( (parser.getEventType() != XmlPullParser.START_TAG) )
				continue;
			if( !parser.getName().equals("string")) {
				parser.next();
				continue;
			}
			if((parser.getAttributeValue(0).equals("SSID"))) {
				if ( (parser.next() == XmlPullParser.TEXT)) {
					ssid = parser.getText();
					return ssid;
				}
			}
		}
		return ssid;
	}
	/**
	 * Reads the fields that follow the SSID within the same WifiConfiguration in two forward
	 * passes and never returns null. The first pass stops at the PreSharedKey string, storing its
	 * text or an empty string, at its null element, or at the closing WifiConfiguration tag.
	 */
	private WifiPasswords parsePasswords(XmlPullParser parser) throws XmlPullParserException, IOException {
		Log.e(TAG,"parsePasswords");
		WifiPasswords passwords = new WifiPasswords();
		while(parser.next() != XmlPullParser.END_DOCUMENT) {
			if (isConfigEnd(parser)) {
				break;
			}
			if ((parser.getEventType() != XmlPullParser.START_TAG) ) {
				continue;
			}
			// An open network has a null PreSharedKey; its AllowedKeyMgmt follows.
			if (parser.getName().equals("null") && parser.getAttributeValue(0).equals("PreSharedKey")) {
				break;
			}
			if( !parser.getName().equals("string")) {
				parser.next();
				continue;
			}
			if((parser.getAttributeValue(0).equals("PreSharedKey"))) {
				if ((parser.next() == XmlPullParser.TEXT)) {
					passwords.psk = parser.getText();
					if(TextUtils.isEmpty(passwords.psk)) {
						passwords.psk = "";
					}
				}
				break;
			}
		}
		// The second pass looks for the AllowedKeyMgmt byte-array, and the loop condition exits at
		// once if the first pass already reached the closing tag. Text equal to 02 becomes
		// WPA_PSK; any other text is kept as it is.
		while(!isConfigEnd(parser) && parser.next() != XmlPullParser.END_DOCUMENT) {
			if (isConfigEnd(parser)) {
				break;
			}
			if ((parser.getEventType() != XmlPullParser.START_TAG) ) {
				continue;
			}
			if( !parser.getName().equals("byte-array")) {
				parser.next();
				continue;
			}
			if((parser.getAttributeValue(0).equals("AllowedKeyMgmt"))) {
				if ( (parser.next() == XmlPullParser.TEXT)) {
					passwords.keyMgMt = parser.getText();
					if(!TextUtils.isEmpty(passwords.keyMgMt) && passwords.keyMgMt.equals("02") ) {
						passwords.keyMgMt = "WPA_PSK";
					}
				}
				break;
			}
		}
		// The channel and the WEP key are fixed for every parsed entry.
		passwords.channel = 1;
		passwords.wepKey = "";
		return passwords;
	}
	/**
	 * True only on the end tag of a WifiConfiguration element, which limits both passes in
	 * parsePasswords to a single network.
	 */
	private static boolean isConfigEnd(XmlPullParser parser) throws XmlPullParserException {
		return parser.getEventType() == XmlPullParser.END_TAG && "WifiConfiguration".equals(parser.getName());
	}
	/**
	 * The root element must be WifiBackupData; otherwise require throws and an empty map is
	 * returned. Each WifiConfiguration adds an entry keyed by SSID. Empty SSIDs are skipped, and a
	 * repeated SSID overwrites the earlier entry. A parse or I/O error stops parsing and returns
	 * the entries collected so far.
	 */
	private  HashMap<String, WifiPasswords> wifiXmlParser(InputStream IS) {
		Log.e(TAG,"wifiXmlParser");
		HashMap<String, WifiPasswords> passwordsArray = new HashMap<String, WifiPasswords>();
		XmlPullParser parser;
		String ssid;
		WifiPasswords passwords;
		try {
			parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,  false);
			parser.setInput(IS, null);
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "WifiBackupData");
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if ((parser.getEventType() != XmlPullParser.START_TAG)) {
					continue;
				}
				if (parser.getName().equals("WifiConfiguration")) {
					ssid = parseSsid(parser);
					passwords = parsePasswords(parser);
					if (!(TextUtils.isEmpty(ssid)) && (passwords != null)) {
						passwordsArray.put(ssid, passwords);
					}
				} else {
					parser.next();
				}
			}
		}catch ( XmlPullParserException | IOException e) {
			Log.e(TAG, "wifiXmlParser error occured " + e);
		}
		return passwordsArray;
	}
	/**
	 * Opens the copied backup file, parses it and closes the stream. A missing file and an empty
	 * result both give Collections.emptyMap, so callers never receive null.
	 */
	private Map<String, WifiPasswords> getWifiConfigFromFile() {
		HashMap<String, WifiPasswords> ret =  new HashMap<String, WifiPasswords>();
		Log.e(TAG, "getWifiCOnfigFromFile: is Exist? : " + FileUtils.isExistedFile(mAppFilePath + (mAppFilePath.endsWith(File.separator) ? "" : File.separator) + WPA_SUPPLCONF_FILE_NAME));
		FileInputStream FIS = null;
		try {
			FIS = new FileInputStream(mAppFilePath + (!mAppFilePath.endsWith(File.separator) ? File.separator : "") + WPA_SUPPLCONF_FILE_NAME);
		} catch (Exception e) {
			Log.e(TAG, "Exception during FileInputStream");
			e.printStackTrace();
		}
		if (FIS != null) {
			ret = wifiXmlParser(FIS);    
			try {  
				FIS.close(); 
			}catch (IOException e) {
				Log.e(TAG, "Exception during getStringFromInputStream");
				e.printStackTrace();  
			}  
		}
		if (ret == null || ret.size() < 1) {
			Log.e(TAG, "ret is null ");
			return Collections.emptyMap();
		} else {
			return ret;
		}
	}
	/**
	 * Wraps one java.util.Timer per request. Its task runs on the Timer's own thread, not the
	 * worker handler, and reports expiry through requestTimerExpired after 5000 ms.
	 */
	private class requestTimer {
		Timer timer = null;
		public requestTimer() {
		}
		public void setTimer() {
			Log.d(TAG, "requestTimer setted");
			timer = new Timer();
			timer.schedule(
					new TimerTask() {
						@Override
						public void run() {
							// The timer is checked under the collector lock, and
							// cancelReceiverTimer nulls it through cancelTimer under the same
							// lock. A task that fired just as a URI arrived therefore returns
							// without acting.
							synchronized (WifiAPCollector_FileProvider.this) {
								if (timer == null)
									return;
								Log.e(TAG, "requestTimer Expired");
								if(mListener != null)
									mListener.requestTimerExpired();
							}
						}
					},
					5000);
		}
		public void cancelTimer() {
			Log.d(TAG, "requestTimer canceld");
			if ( timer != null) {
				// Timer.cancel does not stop a task that is already running, which is why run
				// checks for a null timer.
				timer.cancel();
				timer = null;
			}
		}
	}
	/**
	 * Cancels any previous timer first, so only one expiry is ever pending.
	 */
	private synchronized void setReceiverTimer() {
		cancelReceiverTimer();
		mTimer = new requestTimer();
		mTimer.setTimer();
	}
	private synchronized void cancelReceiverTimer() {
		if (mTimer != null) {
			mTimer.cancelTimer();
			mTimer = null;
		}
	}
	@Override
	public void onWifiNetworkConnected() {
		startWifiCollecting(false);
	}

	@Override
	public void onWearableDisconnected() {
		// Queues CASE_END, which sends the done broadcast, unregisters the receiver and cancels
		// the timer on the worker thread.
		sendMessage(Constant.CASE_END, "", -1);
	}
	/**
	 * Targets the Settings package directly. The extras carry a fixed requesting package name and
	 * the action code, and WIFI_DATA_REQUEST_PERMISSION is passed to BroadcastHelper along with
	 * the intent.
	 */
	private void sendBroadCast(int action){
		Log.d(TAG, "sendBroadCast "+ action);
		Intent mintent = new Intent(WIFI_DATA_URI_REQUEST_INTENT);
		mintent.setPackage(Constant.SETTING_APP_PAKCAGE_NAME);
		mintent.putExtra(Constant.DATA_URI_PACKAGE_NAME, "com.samsung.android.gearrplugin");
		mintent.putExtra(Constant.DATA_URI_ACTION, action);
		mintent.addFlags(0x20);
		mintent.addFlags(0x1000000);
		BroadcastHelper.sendBroadcast(mContext, mintent, WIFI_DATA_REQUEST_PERMISSION);
	}
	/**
	 * Works like sendMessage but is delayed and sets no obj; it does nothing before init has
	 * created mHandler.
	 */
	private void sendMessageDelay(int caseNumb, int sendArg1, int delay) {
	      if(mHandler != null) {
    		Message msg = mHandler.obtainMessage(caseNumb);
    		msg.arg1 = sendArg1;
    		mHandler.sendMessageDelayed(msg, delay);
	      }
	}
	private void sendMessage(int caseNumb, String str, int sendArg1) {
	      if(mHandler != null) {
    		Message msg = mHandler.obtainMessage(caseNumb);
    		msg.obj = str;
    		msg.arg1 = sendArg1;
    		mHandler.sendMessage(msg);
	      }
	}
	/**
	 * Runs every step on the worker thread in queue order, so registering, unregistering, the
	 * timer calls and the file work never overlap one another.
	 */
	private class MessagesHandler implements Handler.Callback {
		private final Context mContext;
		private MessagesHandler(Context context) {
			this.mContext = context;
		}
		@Override
		public boolean handleMessage(Message msg) {
			int arg1 = msg.arg1;
		switch(msg.what) {
				case Constant.CASE_MAKE_STORAGE_FOLDER :
					createStorageDirectory();
					break;
				case Constant.CASE_RECEIVE_DATA_FROM_URI_DONE :
					makeWifiConfigFile();
					break;
				case Constant.CASE_REGIST_RECEIVER :
					if (registFileProviderReceiver() == false) {
		    				HMLog.e(TAG, "Regist Receiver failed ");
					}
					break;
				case Constant.CASE_UNREGIST_RECEIVER :
					unRegistFileProviderReceiver();
					break;
				case Constant.CASE_SEND_BROADCAST :
					sendBroadCast(arg1);
					break;
				case Constant.CASE_END :
					Log.e(TAG,"CASE_END");
					sendBroadCast(Constant.ACTION_PROCESS_DONE);
					unRegistFileProviderReceiver();
					cancelReceiverTimer();
					break;
				case Constant.CASE_SET_TIMER :
					setReceiverTimer();
					break;
				case Constant.CASE_CANCEL_TIMER :
					cancelReceiverTimer();
					break;
				default :
					break;
			}
			// Returning false lets Handler.handleMessage run as well; this plain Handler adds
			// nothing there.
			return false;
		}
	}
	/**
	 * Hooks that link each finished step to the next; the anonymous class in setListener is the
	 * only implementation shown.
	 */
	private interface WifiAPCollecterListener {
		public void receiverRegistered();
		public void uriReceived(Uri uri);
		public void fileDirCreated();
		public void wifiConfigCreated();
		public void requestTimerExpired();
	}
}
