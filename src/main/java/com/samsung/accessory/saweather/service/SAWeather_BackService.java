package com.samsung.accessory.saweather.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.samsung.accessory.saweather.common.SAWeather_Util;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.weather.common.base.utils.SLog;

import org.json.JSONObject;

/**
 * Bridges start requests to the accessory agent. The agent, the daemon type and the error flag are
 * static, so they outlive any one instance of this service and are shared by every start.
 */
public class SAWeather_BackService extends Service{
	private static String sDaemonType = null;
	private boolean mIsBound = false;
	private static SAWeather_Service mBackendService;
	private IBinder mBinder = null;
	private static boolean isError = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate();
		SLog.d("", "create service");
	}

	@Override
	public void onDestroy() {
		if(mBackendService != null){
			SLog.d("","BackService is not null!!!");
			SAWeather_ConnectionManager.closeConnection();
			doUnbindService();
		}
		SAWeather_Util.setIsRunningSAP(false);
		SLog.d("", "destroy");
		super.onDestroy();
	}
	/**
	 * Each start overwrites sDaemonType. A start without a "DaemonType" extra clears it to null. A
	 * null intent resets isError, but a non-null intent without "isError" keeps the previous
	 * value.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean sendtoconsumer = false;
		SLog.d("", "onStartCommand");
		if(intent == null){
			isError = false;
			sendtoconsumer = false;
		}else{
			if(intent.hasExtra("isError")){
				isError = intent.getBooleanExtra("isError",false);
			}
			if(intent.hasExtra("sendtoconsumer")){
				sendtoconsumer = intent.getBooleanExtra("sendtoconsumer",false);
			}
			if (intent.hasExtra("DaemonType")) {
				sDaemonType = intent.getStringExtra("DaemonType");
				SLog.d("", "DaemonType="+sDaemonType);
			}else{
				sDaemonType = null;
				SLog.d("", "DaemonType is null");				
			}	
		}


		// The agent is requested only once. Later starts reuse it and go straight to findPeers,
		// always with the values of the latest start.
		if(sendtoconsumer){
			if(mBackendService == null){
				SLog.d("", "BackendService is null");
				
				doBindServiceToProviderService();
			}else{
				SLog.d("", "BackendService is not null");
				mBackendService.findPeers(false,isError,sDaemonType);
			}
		}else{
			SLog.d("", "send to consumer is false");
			SAWeather_Util.setIsRunningSAP(false);
		}
		// The service is not restarted after the process is killed. A restart would come with a
		// null intent and send nothing.
		return Service.START_NOT_STICKY;
	}
	private ServiceConnection mConnection = new ServiceConnection() 
	{

		public void onServiceConnected(ComponentName className, IBinder service) 
		{
			SLog.d("","connected service");
			mBinder = service;
			// Only a local binder gives access to the agent. Any other binder leaves the agent
			// null, so the next send request asks for the agent again.
			if(service instanceof SAWeather_Service.LocalBinder)
			{
				SAWeather_Service.LocalBinder myBinder = (SAWeather_Service.LocalBinder) service;
				mBackendService = myBinder.getService();
				mBackendService.findPeers(false,isError,sDaemonType);
				mIsBound = true;
				
			}
			else
			{
				SLog.d("","connect fail");
				mBackendService = null;
				mIsBound = false;
			}

		}

		public void onServiceDisconnected(ComponentName className) 
		{
			SLog.e("","disconnection service");
			SAWeather_Util.setIsRunningSAP(false);
			mBackendService = null;
		}
	};
	void doBindServiceToProviderService() 
	{
		try
		{
			SLog.d("","start");
			// The agent arrives asynchronously in mAgentCallback, so no peers are searched until
			// onAgentAvailable runs.
			SAAgentV2.requestAgent(getApplicationContext(), SAWeather_Service.class.getName(), mAgentCallback);
		}

		catch (Exception e) 
		{
			SAWeather_Util.setIsRunningSAP(false);
			SLog.d("","Exception="+e.getMessage());
			e.printStackTrace();
		}

	}
	void doUnbindService() 
	{
		SLog.d("","unbind"+mIsBound);
		if (mIsBound) 
		{
			// Release is attempted before unbinding, and the reference is cleared even if release
			// throws.
			if(mBackendService != null){
				try
				{
					mBackendService.releaseAgent();
				}
				catch(Exception e)
				{
					SLog.d("","Error : backend service is already null!");
				}
				finally{
					mBackendService = null;
				}
			}
			try
			{
				unbindService(mConnection);
			}
			catch(Exception e)
			{
				SLog.d("", "Error : unbind service connection!! "+"");
			}
			mIsBound = false;
		}
		SAWeather_Util.setIsRunningSAP(false);
	}
	private SAAgentV2.RequestAgentCallback mAgentCallback  = new SAAgentV2.RequestAgentCallback()
	{
		public void onAgentAvailable(SAAgentV2 agent) 
		{
			mBackendService = (SAWeather_Service) agent;
			mIsBound = true;
			SLog.d("","connected service");
			mBackendService.findPeers(false,isError,sDaemonType);
			mIsBound = true;
		}

		public void onError(int errorCode, String message)
		{
			SLog.d("","connect fail");
			mBackendService = null;
			SLog.e("","Agent initialization error: " + errorCode + ". ErrorMsg: "+message);
			// Only these error codes clear mIsBound. Any other error keeps the flag, so
			// doUnbindService may still try to unbind.
			switch (errorCode) {
			case 2561:
			case 2562:
			case 2563:
			case 2564:
				mIsBound = false;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The agent reference is cleared even when releaseAgent throws, so the next send request asks
	 * for a new agent.
	 */
	static void stopBackendService()
	{
		if(mBackendService != null)
		{
			try
			{
				mBackendService.releaseAgent();
			}
			catch(Exception e)
			{
				SLog.d("","Error : backend service is already null!");
			}
			finally{
				mBackendService = null;
			}
		}
	}
	public IBinder onBind(Intent intent) 
	{
		return mBinder;
	}

	public static boolean closeConnection()
	{
		return SAWeather_ConnectionManager.closeConnection();
	}
	public static void sendToConsumer(JSONObject mWeatherData)
	{
		SAWeather_ConnectionManager.sendToConsumer(mWeatherData);
	}
	public static void cancelTimer()
	{
		SAWeather_ConnectionManager.cancelTimer();
	}
}
