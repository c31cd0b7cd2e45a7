package com.samsung.accessory.saweather.service;

import android.os.Build;

import com.samsung.accessory.saweather.common.SAWeatherSharedPreferences;
import com.samsung.accessory.saweather.common.SAWeather_Util;
import com.samsung.android.weather.common.base.utils.SLog;

import java.io.File;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Holds the open sockets keyed by connection ID and closes them after a quiet period. All state is
 * static, so it is shared across the process.
 */
class SAWeather_ConnectionManager 
{
	private static final int CLOSE_CONNECTION_DELAY = 10000;
	private static final int WEATHER_CHANNEL_ID = 109;
	/**
	 * Equals 5 × 1024 × 1024 = 5,242,880 bytes, the size that triggers log rotation.
	 */
	private static final long LOG_FILE_SIZE = 5 * 1024 * 1024;
	private static HashMap<Integer, SAWeather_Service.SAWeather_SASocket> mConnectionsMap = new HashMap<Integer, SAWeather_Service.SAWeather_SASocket>();
	private static HashMap<Integer, SAWeather_Service.SAWeather_SASocket> mConnectionsMap_By_Gear = new HashMap<Integer, SAWeather_Service.SAWeather_SASocket>();
	private static Timer sTimer = new Timer("T:SAWeather2");
	/**
	 * Compared against each payload's hash to drop repeats. It starts empty, so the first payload
	 * is always compared and sent.
	 */
	private static String LAST_SENT_DATA_HASH = "";

	public SAWeather_ConnectionManager() {}

	static int getConnectionCount()
	{
		return  mConnectionsMap == null ? 0 : mConnectionsMap.size();
	}
	/**
	 * The map is replaced in both branches, so callers always get an empty map. Any open sockets
	 * are closed first.
	 */
	static void closePreviousConnection()
	{
		if(mConnectionsMap == null || mConnectionsMap.size()==0){
			mConnectionsMap = new HashMap<Integer, SAWeather_Service.SAWeather_SASocket>();
		}else{
			closeConnection();		
			mConnectionsMap = new HashMap<Integer, SAWeather_Service.SAWeather_SASocket>();
		}
	}
	static boolean addConnectionMap(int mConnectionID,SAWeather_Service.SAWeather_SASocket mWeatherConnectionHelper) 
	{
		boolean isSuccess = false;
		try{
			if(mConnectionsMap == null)
				mConnectionsMap = new HashMap<Integer, SAWeather_Service.SAWeather_SASocket>();

			SLog.d("", "addConnectionMap : " + mConnectionID);
			mConnectionsMap.put(mConnectionID, mWeatherConnectionHelper);
			isSuccess = true;
		}catch(Exception e){
			isSuccess = false;
		}
		return isSuccess;
	}
	static boolean addConnectionMap_By_Gear(int mConnectionID,SAWeather_Service.SAWeather_SASocket mWeatherConnectionHelper) 
	{
		boolean isSuccess = false;
		try{
			if(mConnectionsMap_By_Gear == null)
				mConnectionsMap_By_Gear = new HashMap<Integer, SAWeather_Service.SAWeather_SASocket>();
			while (mConnectionsMap_By_Gear.containsKey(mConnectionID))
				mConnectionID++;
			mConnectionsMap_By_Gear.put(mConnectionID, mWeatherConnectionHelper);
			isSuccess = true;
		}catch(Exception e){
			isSuccess = false;
		}
		return isSuccess;
	}
	public static void sendToConsumer(JSONObject mWeatherData) 
	{
		sendToConsumer(mWeatherData, true);
	}

	/** send data To Samsung Weather Clock 
	 * 
	 * @param mWeatherData Weather Data to send
	 * @param isTimerActive set close connection timer. (10 sec)
	 */ 
	static synchronized void sendToConsumer(JSONObject mWeatherData, boolean isTimerActive) 
	{
		// In ultra power saving mode nothing is sent and the close timer is not restarted either.
		if(SAWeatherSharedPreferences.isUltraPowerSavingMode()){
			return;
		}
		SLog.d("","Send to Clock > timer status="+isTimerActive);
		// Each send restarts the timer, so connections close 10 seconds after the last send, not
		// the first.
		if(isTimerActive){
			setTimer();
		}
		SLog.d("","start send  to Consumer");
		try
		{
			if(mConnectionsMap != null && mConnectionsMap.size() != 0)
			{
				List<Integer> listConnections = new ArrayList<Integer>(mConnectionsMap.keySet());
				SLog.d("","listConnections="+ listConnections.size());
				// The indented text is captured before the ACK field is removed, so the
				// bytes sent still include "WEATHER_ACK_SEQ". Only the hash ignores it.
				String mWeatherDataString = mWeatherData.toString(3);
				mWeatherData.remove("WEATHER_ACK_SEQ");   // to calc hash value
				String mWeatherDataStringWithoutAck = mWeatherData.toString();

				String hashedData = sha256(mWeatherDataStringWithoutAck);
				String previousHash = LAST_SENT_DATA_HASH;
				if(listConnections.size() > 0)
				{
					for(Integer connectionKey : listConnections)
					{	
						SLog.d("","KEYS found are " + connectionKey);
						// Compared against the hash from before this send, so every connection
						// gets the same payload.
						if(hashedData != null && hashedData.equals(previousHash)){ 
							SLog.d("", "!! send ignored : last sent data hash value is : " + LAST_SENT_DATA_HASH);
							continue;
						}
						SLog.d("","mWeatherData = "+ mWeatherDataString);
						SLog.d("","HASHED = "+ hashedData);
						mConnectionsMap.get(connectionKey).send(WEATHER_CHANNEL_ID, mWeatherDataString.getBytes());
						// The hash is updated only after send returns. If send throws, the loop
						// exits and the same data can be sent again later.
						LAST_SENT_DATA_HASH = hashedData;	
					}
					SLog.d("", "!! send success !!");
				}
			}
			else
			{
				SLog.d("","mConnectionsMap is null");
			}
		}
		catch(Exception e)
		{
			SLog.d("","Exception : " + e.getMessage());
		}
	}

	/**
	 *
	 * @param base text to hash
	 * @return  hex SHA-256 digest, or null on failure
	 */
	private static String sha256(final String base) {
		try{
			final MessageDigest digest = MessageDigest.getInstance("SHA-256");
			final byte[] hash = digest.digest(base.getBytes("UTF-8"));
			final StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				// Masking with 0xff makes the byte unsigned, and the padding keeps two digits per
				// byte. For example, -1 becomes "ff" and 5 becomes "05", giving 64 hex characters.
				final String hex = Integer.toHexString(0xff & hash[i]);
				if(hex.length() == 1) hexString.append('0');
				hexString.append(hex);
			}
			return hexString.toString();
		} catch(Exception ex){
			SLog.e("", ex.getMessage());
		}
		return null;
	}

	// 파일로그 생성
	private static void makeFileLog(String mWeatherDataStringWithoutAck, String DeltaHash) {
		SimpleDateFormat LOG_DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		// Writes the file log only on eng builds.
		if ("eng".equals(Build.TYPE)) {
			String fileName = "/data/log/WeatherGear-send.log";
			String backFileName = "/data/log/WeatherGear-send.bak";
			try{
				File f = new File(fileName);
				// Keeps at most one backup. When the log reaches the size limit, the old .bak is
				// deleted and the current log becomes the new backup.
				if(f.length() >= LOG_FILE_SIZE){
					File bf = new File(backFileName);
					if(bf.exists()){
						bf.delete();
					}
					f.renameTo(bf);
				}
			}catch(Exception e){
				SLog.d("", e.getMessage());
			}

			FileWriter writer = null;
			try {
				writer = new FileWriter(fileName, true);

				StringBuffer s = new StringBuffer();

				s.append(LOG_DATE.format(new Date()) + "\n");

				if(DeltaHash !=null){
					s.append(DeltaHash + "\n");
				}

				s.append( mWeatherDataStringWithoutAck );
				s.append("\n");
				writer.write(s.toString());
				writer.close();
				writer = null;
			} catch (Exception e) {
				SLog.d("", e.getMessage());
			} finally {
				if (writer != null) try {
					writer.close();
				} catch (Exception e) {
					SLog.d("", e.getMessage());
				}
			}
		}
	}
	public static synchronized boolean closeConnection() 
	{
		SLog.d("", "Enter Close Connection");
		if(mConnectionsMap != null && mConnectionsMap.size() != 0) {
			List<Integer> listConnections = new ArrayList<Integer>(mConnectionsMap.keySet());
			if(listConnections.size() > 0) {
				// The keys are iterated from a copy, so removing entries inside the loop does not
				// disturb the iteration.
				for(Integer connectionKey : listConnections) {	
					SLog.d("", "KEYS found are " + connectionKey);
					try {
						if(mConnectionsMap.get(connectionKey) != null) {
							mConnectionsMap.get(connectionKey).close();
							mConnectionsMap.remove(connectionKey);
						}
					} catch(NullPointerException e) {
						SLog.d("", "Con err : " + e.getMessage());
					}
				}
				// set null
				mConnectionsMap = null;
			}
			SLog.d("", "All connection is closed");
		} else {
			SLog.d("", "mConnectionsMap is null");
		}
		// Always returns true, even when there was nothing to close.
		return true;
	}

	private static void setTimer() {
		SLog.d("","setTimer] start");
		cancelTimer();
		// A cancelled Timer cannot be scheduled again, so every call creates a new one.
		sTimer = new Timer("T:SAWeather");
		final Timer timer = sTimer;
		sTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				SLog.d("", "SAWeather_Util.getIsRunningSAP() = "+SAWeather_Util.getIsRunningSAP());
				// The connection is closed only while a transfer is still marked running, and the
				// flag is cleared before closing.
				if(SAWeather_Util.getIsRunningSAP()){
					SAWeather_Util.setIsRunningSAP(false);
					closeConnection();
				}
				timer.cancel();
			}
		},CLOSE_CONNECTION_DELAY);
	}

	public static void cancelTimer(){
		SLog.d("","cancelTimer" + sTimer);
		sTimer.cancel();
	}
}
