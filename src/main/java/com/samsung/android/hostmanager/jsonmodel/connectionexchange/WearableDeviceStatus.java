/*
 * Carries a wearable's status report as read from a JSON response: battery level, charging mode,
 * lock state, internal and external memory, and per-category storage sizes. fromJson pulls each
 * value from the message through the base class helpers and passes them to the constructor in a
 * fixed order. The device id is not read there and stays null until setDeviceId is called. The
 * values are then read back through getters or written to the debug log by printDeviceStatusLog,
 * and getMsgId ties the object to its response message id.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import com.samsung.android.hostmanager.log.Log;

import org.json.JSONObject;

public class WearableDeviceStatus extends AbstractConnectionExchangeJSONModel {
	/**
	 * JSON keys for the status message; fromJson reads every key here except KEY_DEVICE_ID.
	 */
	public static class FIELD{
		public static final String KEY_DEVICE_ID	= "deviceid";
		public static final String KEY_BATTERY_LEVEL	= "battery_level";
		public static final String KEY_CHARGING_MODE	= "charging_mode";
		public static final String KEY_LOCK_STATUS	= "lock_status";
		public static final String KEY_MEMORY_REMAIN	= "memory_remain";
		public static final String KEY_MEMORY_TOTAL	= "memory_total";
		public static final String KEY_EXTERNAL_MEMORY_REMAIN	= "external_memory_remain";
		public static final String KEY_EXTERNAL_MEMORY_TOTAL	= "external_memory_total";
		public static final String KEY_APP_SIZE	= "app_size";
		public static final String KEY_IMAGE_SIZE	= "image_size";
		public static final String KEY_VIDEO_SIZE	= "video_size";
		public static final String KEY_AUDIO_SIZE	= "audio_size";
		public static final String KEY_OTHER_SIZE	= "other_size";
		public static final String KEY_SYS_SIZE	= "sys_size";
		public static final String KEY_MEMORY_USED = "memory_used";
		public static final String KEY_CACHE_SIZE = "cache_size";
	}
	/**
	 * Message id returned by getMsgId for this response type.
	 */
	private static final String MSG_ID = "mgr_wearable_device_status_res";

	/**
	 * Left out of the constructor, so it is null until setDeviceId assigns it; the other fields
	 * have no setters and keep their constructed values.
	 */
	private String mDeviceId;
	private String mBatteryLevel;
	private Integer mChargingMode;
	private Boolean mLockStatus;
	private String mMemoryRemain;
	private String mMemoryTotal;
	private String mExternalMemoryRemain;
	private String mExternalMemoryTotal;
	private String mAppSize;
	private String mSysSize;
	private String mImageSize;
	private String mVideoSize;
	private String mAudioSize;
	private String mOtherSize;
	private String mMemoryUsed;
	private String mCacheSize;



	/**
	 * Arguments are positional and all sizes are Strings, so order matters: sys size comes right
	 * after app size, ahead of image, video, audio and other sizes. This differs from the key
	 * order in FIELD, where sys size is last, and a caller following FIELD order would swap values
	 * with no error.
	 */
	public WearableDeviceStatus(String mBatteryLevel, 
			Integer mChargingMode, Boolean mLockStatus, String mMemoryRemain,
			String mMemoryTotal, String mExternalMemoryRemain,
			String mExternalMemoryTotal, String mAppSize, String mSysSize,
			String mImageSize, String mVideoSize, String mAudioSize,
			String mOtherSize, String mMemoryUsed, String mCacheSize) {
		super();
		this.mBatteryLevel = mBatteryLevel;
		this.mChargingMode = mChargingMode;
		this.mLockStatus = mLockStatus;
		this.mMemoryRemain = mMemoryRemain;
		this.mMemoryTotal = mMemoryTotal;
		this.mExternalMemoryRemain = mExternalMemoryRemain;
		this.mExternalMemoryTotal = mExternalMemoryTotal;
		this.mAppSize = mAppSize;
		this.mSysSize =mSysSize;
		this.mImageSize = mImageSize;
		this.mVideoSize = mVideoSize;
		this.mAudioSize = mAudioSize;
		this.mOtherSize = mOtherSize;
		this.mMemoryUsed = mMemoryUsed;
		this.mCacheSize = mCacheSize;
	}

	@Override
	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String mDeviceId) {
		this.mDeviceId = mDeviceId;
	}

	public String getBatteryLevel() {
		return mBatteryLevel;
	}

	public Integer getChargingMode() {
		return mChargingMode;
	}

	public Boolean getLockStatus() {
		return mLockStatus;
	}
	
	public String getMemoryRemain() {
		return mMemoryRemain;
	}
	
	public String getMemoryTotal() {
		return mMemoryTotal;
	}

	public String getExternalMemoryRemain() {
		return mExternalMemoryRemain;
	}

	public String getExternalMemoryTotal() {
		return mExternalMemoryTotal;
	}

	public String getAppSize() {
		return mAppSize;
	}

	public String getSysSize() {
		return mSysSize;
	}
	
	public String getImageSize() {
		return mImageSize;
	}
	
	public String getVideoSize() {
		return mVideoSize;
	}
	public String getAudioSize() {
		return mAudioSize;
	}
	public String getOtherSize() {
		return mOtherSize;
	}
	
	public String getMemoryUsed() {
		return mMemoryUsed;
	}
	
	public String getCacheSize() {
		return mCacheSize;
	}
	
	/**
	 * Builds an instance from a status JSON object, reading each key with the base class helper
	 * that matches its type. Battery level and every memory or size value are read as Strings,
	 * charging mode as an Integer and lock status as a Boolean.
	 */
	public static WearableDeviceStatus fromJson(JSONObject json){
		String batteryLevel 	   	= AbstractConnectionExchangeJSONModel.getStringFromJson(json,	FIELD.KEY_BATTERY_LEVEL);
		Integer chargingMode   	= AbstractConnectionExchangeJSONModel.getIntFromJson(json,	FIELD.KEY_CHARGING_MODE);
		Boolean lockStatus   	= AbstractConnectionExchangeJSONModel.getBooleanFromJson(json,	FIELD.KEY_LOCK_STATUS);
		String memoryRemain 	= AbstractConnectionExchangeJSONModel.getStringFromJson(json,	FIELD.KEY_MEMORY_REMAIN);
		String memoryTotal 	    = AbstractConnectionExchangeJSONModel.getStringFromJson(json,	FIELD.KEY_MEMORY_TOTAL);
		String exmemoryRemain 	= AbstractConnectionExchangeJSONModel.getStringFromJson(json,	FIELD.KEY_EXTERNAL_MEMORY_REMAIN);
		String exmemoryTotal    = AbstractConnectionExchangeJSONModel.getStringFromJson(json,	FIELD.KEY_EXTERNAL_MEMORY_TOTAL);
		String appSize 		    = AbstractConnectionExchangeJSONModel.getStringFromJson(json,	FIELD.KEY_APP_SIZE);
		String sysSize 		    = AbstractConnectionExchangeJSONModel.getStringFromJson(json,	FIELD.KEY_SYS_SIZE);
		String imageSize 		    = AbstractConnectionExchangeJSONModel.getStringFromJson(json,	FIELD.KEY_IMAGE_SIZE);
		String videoSize 		    = AbstractConnectionExchangeJSONModel.getStringFromJson(json,	FIELD.KEY_VIDEO_SIZE);
		String audioSize 		    = AbstractConnectionExchangeJSONModel.getStringFromJson(json,	FIELD.KEY_AUDIO_SIZE);
		String otherSize 		    = AbstractConnectionExchangeJSONModel.getStringFromJson(json,	FIELD.KEY_OTHER_SIZE);
		// Defaults kept if reading either of the last two keys throws.
		String memoryUsed 		= "0";
		String cacheSize 		= "0";
		// Both reads run in order inside one try. A failure on memory_used leaves both values at
		// "0", while a failure only on cache_size keeps the memory_used value already read and
		// leaves cache size at "0". In either case the exception is printed and parsing still
		// returns an object.
		try{
			 memoryUsed 		    = AbstractConnectionExchangeJSONModel.getStringFromJson(json,	FIELD.KEY_MEMORY_USED);
			 cacheSize 		    = AbstractConnectionExchangeJSONModel.getStringFromJson(json,	FIELD.KEY_CACHE_SIZE);
		}catch(Exception e){
			e.printStackTrace();
		}
		return new WearableDeviceStatus(batteryLevel, chargingMode, lockStatus, memoryRemain, memoryTotal, exmemoryRemain, exmemoryTotal, appSize, sysSize, imageSize, videoSize, audioSize, otherSize, memoryUsed,cacheSize);
	}
	
	/**
	 * Writes one debug line per status value under the given tag; the device id is not logged.
	 */
	public void printDeviceStatusLog(String CLNAME){
		Log.d(CLNAME, "status:: battery level = " + mBatteryLevel);
		Log.d(CLNAME, "status:: Charging Mode = " + mChargingMode);
		Log.d(CLNAME, "status:: Lock status Gear = " + mLockStatus);
		Log.d(CLNAME, "status:: memory Remain = " + mMemoryRemain);
		Log.d(CLNAME, "status:: memory Total = " + mMemoryTotal);
		Log.d(CLNAME, "status:: external memory Remain = " + mExternalMemoryRemain);
		Log.d(CLNAME, "status:: external memory Total = " + mExternalMemoryTotal);
		Log.d(CLNAME, "status:: App Size = " + mAppSize);
		Log.d(CLNAME, "status:: Image Size = " + mImageSize);
		Log.d(CLNAME, "status:: Video Size = " + mVideoSize);
		Log.d(CLNAME, "status:: Audio Size = " + mAudioSize);
		Log.d(CLNAME, "status:: Other Size = " + mOtherSize);
		Log.d(CLNAME, "status:: System Size = " + mSysSize);
		Log.d(CLNAME, "status:: Memory Used = " + mMemoryUsed);
		Log.d(CLNAME, "status:: Cache Size = " + mCacheSize);
	}	
	
	/**
	 * Identifies this model by its fixed response id.
	 */
	@Override
	public String getMsgId() {
		return MSG_ID;
	}
}
