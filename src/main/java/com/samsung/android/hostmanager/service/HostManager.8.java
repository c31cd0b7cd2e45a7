package com.samsung.android.hostmanager.service;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.samsungaccount.SAResponseManager;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.hostmanager.textinput.datamodel.SACallRejectJSonTableModel;
import com.samsung.android.hostmanager.textinput.datamodel.SACallRejectJSonTableModelPOP;
import com.samsung.android.hostmanager.textinput.datamodel.SATextTemplateJSonTableModel;
import com.samsung.android.hostmanager.textinput.datamodel.SATextTemplateJSonTableModelPOP;
import com.samsung.android.hostmanager.utils.CommonUtils;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class HostManager extends Service{

	private static final String TAG = HostManager.class.getSimpleName();

	private Context mContext;

	private IWConnectionManager mWearableConnectionManager;

	// For Text Template
	private SACallRejectTemplateProvider mCallRejectTemplateProvider;
	private SATextTemplateProvider mSATextTemplateProvider;
	private Cursor templateCursor;
	public boolean isConnected(String BTAddress) {
		if(TextUtils.isEmpty(BTAddress)){
			Log.e(TAG,"isConnected() BTAddress is empty, return false" );
			return false;
		}
		
		// The socket is looked up before the proxy check so a missing socket still returns false
		// on either path.
		HMSAPSASocket s = SAPHolder.getSocketByDeviceId(BTAddress);
		// With a connection-manager proxy, its state must agree before the socket is consulted;
		// without one the proxy is initialised and the socket alone decides.
		if ( mWearableConnectionManager.hasProxy()) {
			boolean isCMConnected = isConnectedWithCM(BTAddress);
			if (!isCMConnected) {
				return false;
			}
		} else {
			mWearableConnectionManager.proxyInit(null, -1);
		}

		if ( s != null)
			return s.isConnected();
		else
			return false;
	}


	public boolean isSAPServiceConnected(String BTAddress){
		HMSAPSASocket s = SAPHolder.getSocketByDeviceId(BTAddress);
		if ( s != null)
			return s.isConnected();
		else{
			Log.e(TAG, "CM::isSAPServiceConnected() return false because there is no Socket");
			return false;
		}

	}

	public String startGetAppSettingString(final String deviceID, final String settingFileName) {
		SetupManager mgr = ManagerUtils.getSetupMgr(deviceID);
		Log.d(TAG, "startGetAppSettingString() setupmgr = " + mgr + ", deviceID = " + deviceID );

		return mgr.getAppSettingString(settingFileName);
	}

	public void startPushResultFileToHM(final String settingFileName, final String result, final String deviceID) {
		SetupManager mgr = ManagerUtils.getSetupMgr(deviceID);
		Log.d(TAG, "startPushResultFileToHM() setupmgr = " + mgr + ", deviceID = " + deviceID );
		mgr.pushResultFileToHM(settingFileName, result);
	}


	public String[] startGetAppsData(final String deviceID) {
		SetupManager mgr = ManagerUtils.getSetupMgr(deviceID);
		Log.d(TAG, "startGetAppsData() setupmgr = " + mgr + ", deviceID = " + deviceID );
		return mgr.getAppsData();
	}


	public ArrayList<String> getTextinputNames(String deviceId,int choice)
	{
		ArrayList<String> textInputList = new ArrayList<String>();
		String [] list = null;
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );
		}

		else{
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
		}


		// The feature check uses the connected "Gear" device, not the deviceId argument, so the
		// list choice follows whichever such device is connected.
		String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		Log.v(TAG, "createTextTemplateTable"+" : mDeviceId"+ mDeviceId );

		// The feature flag selects which resource arrays apply and whether stored positions are
		// shifted; both this method and the locale update must agree on it.
		final boolean newUX=StatusUtils.isSupportFeatureWearable(mDeviceId, "support.texttemplate.default.vp1");
		if(!newUX){
			if(choice==2)
			{
				list = getResources().getStringArray(R.array.templates_wc);
			}
			else{
				list = getResources().getStringArray(R.array.templates_b3);
			}

		}else{
			if(choice==2)
			{

				list = getResources().getStringArray(R.array.templates_wc_new);
			}else{
				// For text templates under the new UX, the phone-side quick message support
				// decides between the new list and templates_b3_old_for_s3.
				if(CommonUtils.isSupportNewQuickMessageList(mContext))

					list = getResources().getStringArray(R.array.templates_b3_new);
				else
					list = getResources().getStringArray(R.array.templates_b3_old_for_s3);
			}
		}

		if(templateCursor != null){
			// The cursor is walked by count rather than by moveToNext's result; on an empty cursor
			// the loop body never runs, so the failed moveToFirst is harmless.
			templateCursor.moveToFirst();
			int totalNumber = templateCursor.getCount();
			Log.d(TAG, "templateCursor.getCount() " + templateCursor.getCount());
			for(int i = 0; i < totalNumber; i++){
				// Column 2 holds the stored position of a default template, column 1 the body,
				// column 0 the id, as read throughout this class.
				int tempGetIntVal = templateCursor.getInt(2);
				Log.d(TAG, "id " + templateCursor.getInt(0) + " body " + templateCursor.getInt(1) + "tempGetIntVal " + tempGetIntVal);
				if(newUX){
					// stored positions are offset from the new default lists
					if ( choice == 2 )
					{
						// Call-reject positions are shifted by 5 under the new UX, so stored value
						// 7 reads templates_wc_new[2]. The shift must match the one in
						// updateQuickMessagesDbNewLocale or the two methods resolve different
						// entries.
						tempGetIntVal = tempGetIntVal - 5;
					}
					else
					{
						// Text-template positions are shifted by 12 under the new UX, so stored
						// value 14 reads entry 2 of the chosen b3 list.
						tempGetIntVal = tempGetIntVal - 12;
					}

				}
				Log.d(TAG, "tempGetIntVal " + tempGetIntVal);
				if ( tempGetIntVal >= 0) {
					// A stored value of 12 (text) or 5 (call reject) maps to default entry 0 under
					// the new lists; a value below the offset becomes negative and falls to the
					// stored-body branch. Unlike the locale update, there is no upper bound check
					// against list.length here.
					if ("emoticon_smile".equals(list[tempGetIntVal])) {
						textInputList.add(getEmijoByUnicode());
					} else {
						textInputList.add(list[tempGetIntVal]);
					}
				} else {
					// user-defined template: use the stored body
					textInputList.add(templateCursor.getString(1));
				}

				templateCursor.moveToNext();
			}



		}


		return textInputList;
	}

	/**
	 * Builds a single emoji from code point 128515; toChars yields a surrogate pair because the
	 * value is above 0xFFFF.
	 */
	public String getEmijoByUnicode(){
		int uniCode=128515;
		return new String(Character.toChars(uniCode));
	}
	/**
	 * Inserts str as a new template when the provider query returned a cursor; always returns
	 * null.
	 */
	public String getTextinputString(String deviceId,String str,int choice)
	{
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );
			if ( templateCursor != null )
			{
				mCallRejectTemplateProvider.createTemplate(str);
			}
		}

		else{
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");

			if(templateCursor != null){
				// The placeholder resource entry "emoticon_smile" is stored as the emoji itself
				// rather than as its key.
				if("emoticon_smile".equals(str)){
					str = getEmijoByUnicode();
				}
				mSATextTemplateProvider.createTemplate(str);
			}

		}
		return null ;
	}



	/**
	 * Like getTextinputString, but also passes position to createTemplate so the stored column 2
	 * value is set by the caller.
	 */
	public String getTextinputStringCheckedValue(String deviceId,String str,int choice,int position)
	{
		if(choice == 2)
		{
			Log.d(TAG, "getTextinputString GlobalConst.QUICK_CALLREJECT"+" "+"str: "+str+" checked value: "+String.valueOf(position));
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );
			if ( templateCursor != null )
			{
				mCallRejectTemplateProvider.createTemplate(str, position);
			}
		}

		else{
			Log.d(TAG, "getTextinputString GlobalConst.QUICK_TEXTTEMPLATE"+" "+"str: "+str+"  checkedvalue: "+String.valueOf(position));
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");

			if(templateCursor != null){
				if("emoticon_smile".equals(str)){
					str = getEmijoByUnicode();
				}
				mSATextTemplateProvider.createTemplate(str,position);
			}

		}
		return null ;
	}



	public int getTextupdateCount(String deviceId,int choice)
	{
		int totalNumber = 0;
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );

		}

		else{
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
		}

		if(templateCursor != null)
			totalNumber = templateCursor.getCount();

		return totalNumber;
	}

	public int getTextinputCheckedIndex(String deviceId,int index,int choice)
	{
		int i = 0;

		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );

		}

		else{
			mSATextTemplateProvider= new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
		}

		if ( templateCursor != null )
		{
			// index is a row position in "_id DESC" order, so index 0 is the most recently
			// inserted template.
			templateCursor.moveToPosition(index);
			i = templateCursor.getInt(2);
		}
		return i;


	}


	public String getTextinputBody(String deviceId,int index,int choice)
	{
		String templateBody = null;
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );

		}

		else{
			mSATextTemplateProvider= new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
		}

		if ( templateCursor != null )
		{
			templateCursor.moveToPosition(index);
			templateBody =templateCursor.getString(1);
		}
		return templateBody;


	}
	public void getTextinputDelete(String deviceId,int index,int choice)
	{
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );
			if ( templateCursor != null )
			{
				mCallRejectTemplateProvider.deleteTemplate(templateCursor, index);
			}

		}

		else{

			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
			if(templateCursor != null){
				mSATextTemplateProvider.deleteTemplate(templateCursor, index);
			}
		}

	}


	public void getTextinputUpdate(String deviceId,int position,String valueToInsert,int choice)
	{
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );
			if ( templateCursor != null )
			{
				mCallRejectTemplateProvider.updateTemplate(templateCursor, position, valueToInsert,true);
			}

		}

		else{

			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
			if(templateCursor != null){
				mSATextTemplateProvider.updateTemplate(templateCursor, position, valueToInsert,true);
			}
		}

	}

	/**
	 * Rewrites every stored default template with its text for the current locale, matching rows
	 * by their stored position as in getTextinputNames.
	 */
	public void updateQuickMessagesDbNewLocale(int choice)
	{
		Log.d(TAG, "updateQuickMessagesDbNewLocale() since locale has been changed,");
		if(choice == 2)
		{
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );

		}

		else{
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
		}

		final String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		Log.v(TAG, "createTextTemplateTable"+" : mDeviceId"+ mDeviceId );

		final boolean newUX=StatusUtils.isSupportFeatureWearable(mDeviceId, "support.texttemplate.default.vp1");
		String [] list = null;
		if(!newUX){
			if(choice==2)
			{
				// This method reads resources through mContext, while getTextinputNames uses the
				// service's own resources.
				list = mContext.getResources().getStringArray(R.array.templates_wc);
			}
			else{
				list = mContext.getResources().getStringArray(R.array.templates_b3);
			}

		}else{
			if(choice==2)
			{
				list = mContext.getResources().getStringArray(R.array.templates_wc_new);
			}else{
				if(CommonUtils.isSupportNewQuickMessageList(mContext))
				{
					list = mContext.getResources().getStringArray(R.array.templates_b3_new);
				}else{
					list = mContext.getResources().getStringArray(R.array.templates_b3_old_for_s3);
				}
			}
		}

		if(list != null)
		{
			for(int i = 0; i < list.length; i++)
			{
				Log.d(TAG, "array according to Locale : "+list[i]);
			}
		}

		if(templateCursor != null){
			Log.d(TAG, "templateCursor.getCount() " + templateCursor.getCount());
			// moveToNext on a fresh cursor lands on the first row, so every row is visited and the
			// loop ends cleanly on an empty cursor.
			while ( templateCursor.moveToNext() )
			{
				int tempGetIntVal = templateCursor.getInt(2);
				if(newUX){
					// stored positions are offset from the new default lists
					if ( choice == 2 )
					{
						tempGetIntVal = tempGetIntVal - 5;
					}
					else
					{
						tempGetIntVal = tempGetIntVal - 12;
					}

				}
				Log.d(TAG, "tempGetIntVal " + tempGetIntVal);
				// Only values that land inside the current locale's list are replaced by the
				// translated default; anything negative or past the end keeps its stored body, so
				// a shorter list after a locale change leaves those rows untouched.
				if ( list != null && tempGetIntVal >= 0 && tempGetIntVal < list.length) {
					if ("emoticon_smile".equals(list[tempGetIntVal])) {
						if(choice == 2)
							mCallRejectTemplateProvider.updateTemplateLocaleChanged(templateCursor, templateCursor.getPosition(), getEmijoByUnicode(), templateCursor.getInt(2));
						else
							mSATextTemplateProvider.updateTemplateLocaleChanged(templateCursor, templateCursor.getPosition(), getEmijoByUnicode(), templateCursor.getInt(2));
					} else {
						if(choice == 2)
							mCallRejectTemplateProvider.updateTemplateLocaleChanged(templateCursor, templateCursor.getPosition(), list[tempGetIntVal], templateCursor.getInt(2));
						else
							mSATextTemplateProvider.updateTemplateLocaleChanged(templateCursor, templateCursor.getPosition(), list[tempGetIntVal], templateCursor.getInt(2));
					}
				} else {
					// user-defined template: keep the stored body
					String templateBody =templateCursor.getString(1);
					if(choice == 2)
						mCallRejectTemplateProvider.updateTemplateLocaleChanged(templateCursor, templateCursor.getPosition(), templateBody, templateCursor.getInt(2));
					else
						mSATextTemplateProvider.updateTemplateLocaleChanged(templateCursor, templateCursor.getPosition(), templateBody, templateCursor.getInt(2));
				}
			}



		}

	}

	/**
	 * Sends both template tables to the wearable, choosing the message format by whether message
	 * sync is supported; both cursors must be non-null or nothing is sent.
	 */
	public void sendMessageListToWMS(String deviceId)
	{
		Log.d(TAG, "sendMessageListToWMS()");
		JSONObject msg = null;

		Cursor callRejectCursor =null;
		Cursor smsCursor =null;

		mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
		callRejectCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "_id DESC" );
		mSATextTemplateProvider = new SATextTemplateProvider(this);
		smsCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "_id DESC");
		if(callRejectCursor != null && smsCursor != null)
		{
			try {
				SACallRejectJSonTableModel callRejectJSonTableModel = null;
				SATextTemplateJSonTableModel smsJSonTableModel = null;
				if(!CommonUtils.isMessageSyncSupported())
				{
					Log.d(TAG, "sendMessageListToWMS() old impl");
					callRejectJSonTableModel = new SACallRejectJSonTableModel(smsCursor);
					smsJSonTableModel = new SATextTemplateJSonTableModel(callRejectCursor);
					msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_DB_SYNC_TABLE_REQ,  deviceId, callRejectJSonTableModel.getJSONArray(), smsJSonTableModel.getJSONArray());
				}
				else{
					Log.d(TAG, "sendMessageListToWMS() pop");
					SATextTemplateJSonTableModelPOP smsJSonListModel = new SATextTemplateJSonTableModelPOP(smsCursor,mContext);
					SACallRejectJSonTableModelPOP callRejectJSonListModel = new SACallRejectJSonTableModelPOP(callRejectCursor);
					msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_UPDATE_REQ_TO_GEAR,  deviceId, smsJSonListModel.getJSONArray(), callRejectJSonListModel.getJSONArray());
				}
				JSONSender.getInstance().sendNotSecureMessage(msg.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				// Both cursors are closed after sending, even when building the JSON throws.
				if(smsCursor != null){
					smsCursor.close();
				}
				if(callRejectCursor != null){
					callRejectCursor.close();
				}
			}
		}else{

			Log.d(TAG, "Cursor is null, returning.");
		}
	}

	public  void procHandleGearAuthCode(int requestId, String deviceId){
		HMLog.d(TAG, "sendGearAuthCodeMessage() starts .. it supports Gear SA Client, requestId : "+requestId);

		Context encryptContext = FileEncryptionUtils.getEncryptionContext(this);
		// Preferences are read from the encryption-aware context returned by FileEncryptionUtils.
		SharedPreferences sharedPreferences=encryptContext.getSharedPreferences("scs_pref_WMS",MODE_PRIVATE);
		String authCode=sharedPreferences.getString("auth_code","");
		String authUrl=sharedPreferences.getString("auth_server_url","");
		String apiUrl=sharedPreferences.getString("api_server_url","");
		String userId = sharedPreferences.getString("login_id","");

		// All four stored values must be non-empty before an auth response is sent; any missing
		// one means no message is sent.
		if(!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(authUrl) && !TextUtils.isEmpty(apiUrl) && !TextUtils.isEmpty(userId)){
			SAResponseManager.authResponseProcess(SARequestAppInfo.requestModeFromCode(requestId), deviceId, authCode, authUrl, apiUrl, userId);
		} else{
			HMLog.d(TAG, "sendGearAuthCodeMessage() data is empty, can't send request meessage");
		}
	}
	
	public void procHandleReactivationLock(int requestId, String deviceId){
		// An empty deviceId is replaced by the connected "Gear" device id.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		}
		HMLog.d(TAG, "RL::CM::SCS::procHandleReactivationLock() deviceID = "+deviceId+", requestCode = "+requestId);
		// Only Samsung devices request an auth code here; others are expected to go through
		// procHandleGearAuthCode.
		if ( SharedCommonUtils.isSamsungDevice() ) {
			SARequestAppInfo.REQUEST_MODE requestMode = SARequestAppInfo.requestModeFromCode(requestId);
			SamsungAccountController.getInstance().requestAuthCode(requestMode, deviceId, null);
		} else {
			HMLog.d(TAG, "RL::CM::SCS::procHandleReactivationLock() non samsung device should call procHandleGearAuthCode() method");
		}
	}
	
	@Override
	protected void dump(FileDescriptor fd, final PrintWriter writer, String[] args) {
		super.dump(fd, writer, args);
		// Appends the long-life log after the default service dump.
		generateLongLifeLog(writer);
	}

	private void generateLongLifeLog(final PrintWriter writer) {
		LongLifeLogger.generateLongLifeLog(mContext, LongLifeLogger.DumpType.SYSTEM, writer);
	}
	
	public boolean getSOSInfo(String deviceId, String phoneMessage){
		Log.d(TAG, "Call getSOSInfo::hostManager");
		
		// Connected type 2 is treated as an SCS link, on which this request is not sent; a missing
		// ICHostManager also returns false.
		if(ICHostManager.getInstance() == null || ICHostManager.getInstance().getConnectedType(deviceId) == 2) {
			Log.d(TAG, "SCS connected. Don't send getWearableInfo to Gear.");
			return false;
		}
		
		JSONObject msg = null;
		msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SETTINGS_SAFETY_PARTNER_APP_INSTALL_REQ, deviceId, phoneMessage);
		JSONSender.getInstance().sendNotSecureMessage(msg.toString());
		return true;
	}
}
