/*
 * Holds one marketing message and drives it from stored data through resource download, an
 * optional server status check, filtering and display, to a final failed, canceled or gone state.
 * A Marketing is built by getMarketing from parsed app data plus the expected display time kept in
 * the database. requestDownloadResource downloads and parses the content, then
 * setAlarmForGetMarketingStatus schedules either requestGetMarketingStatus or the display alarm.
 * displayMarketing later runs the display filters and hands the parsed data to a DisplayManager.
 * Every step records its state and fail counts through DBHandler, and failures go through
 * setToFail, which also records feedback and deletes the resource directory.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.BroadcastUtil;
import com.samsung.android.sdk.smp.common.DeviceInfo;
import com.samsung.android.sdk.smp.common.FileIOUtil;
import com.samsung.android.sdk.smp.common.GlobalData;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.common.TimeUtil;
import com.samsung.android.sdk.smp.display.DisplayManager;
import com.samsung.android.sdk.smp.display.DisplayMeta;
import com.samsung.android.sdk.smp.display.DisplayResultHandler;
import com.samsung.android.sdk.smp.exception.InternalException.DBException;
import com.samsung.android.sdk.smp.exception.InternalException.IllegalPushChannelException;
import com.samsung.android.sdk.smp.exception.InternalException.InvalidArgumentException;
import com.samsung.android.sdk.smp.exception.InternalException.LocaleNotMatchException;
import com.samsung.android.sdk.smp.exception.InternalException.NotSupportedTypeException;
import com.samsung.android.sdk.smp.exception.InternalException.WrongMarketingDataException;
import com.samsung.android.sdk.smp.feedback.FeedbackEvent;
import com.samsung.android.sdk.smp.feedback.FeedbackManager;
import com.samsung.android.sdk.smp.network.NetworkManager;
import com.samsung.android.sdk.smp.network.NetworkResult;
import com.samsung.android.sdk.smp.storage.DBHandler;
import com.samsung.android.sdk.smp.storage.PrefManager;
import com.samsung.android.sdk.smp.task.SMarketingTask;
import com.samsung.android.sdk.smp.task.STask.MarketingAction;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base type for notification ("1") and popup ("2") marketings; getDisplayMeta supplies the Bundle
 * read by the DisplayManager.
 */
public class Marketing implements DisplayMeta {
	private static final String TAG = Marketing.class.getSimpleName();

	/**
	 * Divisors applied to the cctime interval for the first, second and later status-check
	 * retries; see getMarketingStatusRetryDelayTime.
	 */
	private static final int[] CANCEL_DELAY_TIME_DIVIDER = new int[] { 6, 3, 2 };
	/**
	 * Lower bounds in millis (5, 10 and 15 minutes) for the matching retry delays.
	 */
	private static final long[] CANCEL_RETRY_DELAY_TIME_MIN = new long[] {300 * 1000L, 600 * 1000L, 900 * 1000L};
	/**
	 * Upper bound of one hour for any status-check retry delay.
	 */
	private static final long CANCEL_RETRY_DELAY_TIME_MAX = 60 * 60 * 1000L;

	private String mMid;
	private String mMsgType;
	private String mMarketingType;
	private int mDisplayId;
	/**
	 * Display window as hours of day; a time is inside it when displayTimeFrom <= hour <
	 * displayTimeTo.
	 */
	private int mDisplayTimeFrom;
	private int mDisplayTimeTo;
	/**
	 * TTL bounds are shifted by the default time zone's current offset before being compared with
	 * System.currentTimeMillis.
	 */
	private long mTtlFrom;
	private long mTtlTo;
	/**
	 * Maximum random display delay, in minutes.
	 */
	private int mRandomRange;
	/**
	 * Lead time in minutes before the expected display at which the status check runs; -1 turns
	 * the check off.
	 */
	private int mCctime;

	/**
	 * Frequency capping periods (days, hours) and display-count limits; all four set to -1 turns
	 * capping off.
	 */
	private int mFreqCapping_Day;
	private int mFreqCapping_DayLimit;
	private int mFreqCapping_Hour;
	private int mFreqCapping_HourLimit;

	private String mContentsUrl;
	private String mStyle;
	private boolean mIsResourceParsed;

	/**
	 * Epoch millis at which the display alarm fires; stored in the database and recomputed when it
	 * has fallen outside the window.
	 */
	private long mExpectedDisplayTime;
	private int mChannelType;

	public Marketing(String mid, String msgType, String marketingType, int displayid) {
		mMid = mid;
		mMsgType = msgType;
		mMarketingType = marketingType;
		mDisplayId = displayid;
	}

	/**
	 * Parses the marketing from app data and attaches the stored expected display time. When none
	 * is stored (value <= 0), one is computed and saved, so callers always get a schedulable
	 * object. The database handle is closed in finally even if parsing throws.
	 */
	static Marketing getMarketing(Context context, String mid, String msgType, String marketingType, int displayId)
			throws InvalidArgumentException, DBException, NotSupportedTypeException, WrongMarketingDataException {
		if (context == null || TextUtils.isEmpty(mid)) {
			SmpLog.e(TAG, mid, "fail to get marketing. invalid params");
			throw new InvalidArgumentException();
		}
		DBHandler dbHandler = DBHandler.open(context);
		if (dbHandler == null) {
			SmpLog.e(TAG, mid, "db open fail");
			throw new DBException();
		}
		try {
			Marketing marketing = MarketingParser.parseAppData(context, mid, msgType, marketingType, displayId);
			marketing.setExpectedDisplayTime(dbHandler.getExpectedDisplayTime(mid));
			if (marketing.getExpectedDisplayTime() <= 0) {
				marketing.updateExpectedDisplayTime(context);
			}
			return marketing;
		} finally {
			dbHandler.close();
		}
	}

	/**
	 * Looks up the stored message type, user data and display id, closes the database, then
	 * delegates to the five-argument overload, which reopens it.
	 */
	public static Marketing getMarketing(Context context, String mid)
			throws InvalidArgumentException, DBException, NotSupportedTypeException, WrongMarketingDataException {
		if (context == null || TextUtils.isEmpty(mid)) {
			SmpLog.e(TAG, mid, "fail to get marketing. invalid params");
			throw new InvalidArgumentException();
		}
		DBHandler db = DBHandler.open(context);
		if (db == null) {
			SmpLog.e(TAG, mid, "db open fail");
			throw new DBException();
		}
		String msgType = db.getMarketingMsgType(mid);
		String userData = db.getMarketingUserdata(mid);
		int displayId = db.getMarketingDisplayId(mid);
		db.close();

		return getMarketing(context, mid, msgType, userData, displayId);
	}

	/**
	 * Maps marketingType "1" to NotificationMarketing and "2" to PopupMarketing; any other value,
	 * including null, throws NotSupportedTypeException.
	 */
	static Marketing getMarketingByType(String mid, String msgType, String marketingType, int displayid)
			throws NotSupportedTypeException {
		if ("1".equals(marketingType)) {
			return new NotificationMarketing(mid, msgType, marketingType, displayid);
		}

		if ("2".equals(marketingType)) {
			return new PopupMarketing(mid, msgType, marketingType, displayid);
		}

		SmpLog.e(TAG, mid, "invalid marketingtype - " + marketingType);
		throw new NotSupportedTypeException();
	}

	public boolean isSupportType() {
		return "passive".equals(getMsgType()) || "test".equals(getMsgType()) || "marketing".equals(getMsgType());
	}

	/**
	 * Computes the next display time and saves it both in the field and in the database. It starts
	 * from now, or from ttlFrom when that is still in the future, then snaps into the display
	 * window. Example: window 9-18 at 20:30 moves to the next day at 9:00; at 7:15 it moves to
	 * 9:00 the same day; at 14:20 it stays. Non-test messages then get a random delay.
	 */
	private void updateExpectedDisplayTime(Context context) throws DBException {
		int displayTimeFrom = getDisplayTimeFrom();
		int displayTimeTo = getDisplayTimeTo();
		// Both TTL bounds are converted with the current offset so they compare directly with
		// epoch millis.
		long ttlFrom = getTtlFrom() - TimeZone.getDefault().getOffset(System.currentTimeMillis());
		long ttlTo = getTtlTo() - TimeZone.getDefault().getOffset(System.currentTimeMillis());
		int randomRange = getRandomRange();
		Calendar calendar = Calendar.getInstance();

		if (System.currentTimeMillis() < ttlFrom) {
			calendar.setTimeInMillis(ttlFrom);
		}

		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		if (hourOfDay < displayTimeFrom) {
			TimeUtil.setTime(calendar, displayTimeFrom, 0, 0);
		} else if (displayTimeTo <= hourOfDay) {
			calendar.setTimeInMillis(calendar.getTimeInMillis() + 24 * 60 * 60 * 1000L);
			TimeUtil.setTime(calendar, displayTimeFrom, 0, 0);
		}

		if (needRandomDisplay()) {
			applyRandomTimeForDisplay(calendar, displayTimeTo, ttlTo, randomRange);
		}

		// The field is updated before the database write, so when the write fails the object keeps
		// the new time while DBException reports the failure.
		DBHandler dbHandler = DBHandler.open(context);
		if (dbHandler == null) {
			SmpLog.e(TAG, mMid, "db open fail");
			throw new DBException();
		}
		try {
			setExpectedDisplayTime(calendar.getTimeInMillis());
			if(!dbHandler.updateMarketingExpectedDisplayTime(mMid, calendar.getTimeInMillis())) {
				throw new DBException();
			}
		} finally {
			dbHandler.close();
		}
		SmpLog.d(TAG, mMid, "update expected display time:" + getExpectedDisplayTime() + "(" + 
				TimeUtil.getString(getExpectedDisplayTime()) + ")");
	}

	/**
	 * Delays the calendar by a random amount, capped by both the remaining window and a 30-minute
	 * margin before ttlTo. Example: randomRange 120 at 17:00 with window end 18 caps to 60
	 * minutes; if ttlTo is 17:50, timeToLive is 50 minutes and the cap falls to 20 minutes.
	 */
	private void applyRandomTimeForDisplay(Calendar calendar, int displayTimeTo, long ttlTo, int randomRange) {
		long timeToLive = ttlTo - calendar.getTimeInMillis();

		if (timeToLive > (30 * 60 * 1000L)) {
			// This is the time left until the end hour of the display window. Note that SECOND is
			// subtracted as millis too. Example: at 14:20 with displayTimeTo=18, the
			// result is 3h40m.
			long leftMillsToDisplayTimeTo = (displayTimeTo - calendar.get(Calendar.HOUR_OF_DAY)) * (60 * 60 * 1000L)
					- calendar.get(Calendar.MINUTE) * (60 * 1000L) - calendar.get(Calendar.SECOND) * 1000L;
			// A negative value means the end hour is earlier than the current hour, so the
			// remaining time counts up to the next day's end hour.
			if (leftMillsToDisplayTimeTo < 0) {
				leftMillsToDisplayTimeTo += 24 * 60 * 60 * 1000L;
			}
			long randomRangeMills = randomRange * (60 * 1000L);

			randomRangeMills = randomRangeMills > leftMillsToDisplayTimeTo ? leftMillsToDisplayTimeTo
					: randomRangeMills;

			// keep at least 30 minutes before ttlTo
			randomRangeMills = randomRangeMills > (timeToLive - 30 * 60 * 1000L)
					? (timeToLive - 30 * 60 * 1000L) : randomRangeMills;
			// The offset comes from TimeUtil.getRandomMillis over 0 to the capped range.
			long extraTime = TimeUtil.getRandomMillis(0, randomRangeMills);
			calendar.setTimeInMillis(calendar.getTimeInMillis() + extraTime);
			SmpLog.d(TAG, mMid, "random display(s):" + extraTime / 1000);
		} else {
			SmpLog.d(TAG, mMid, "do not random display. less than 30 min left until ttlTo");
		}
	}

	private boolean needRandomDisplay() {
		return !isTestMsg();
	}

	boolean isTestMsg() {
		return isTestMsg(getMid(), getMsgType());
	}

	/**
	 * A message counts as test when its type is "test" or its mid ends with "test" in any letter
	 * case; test messages skip random delay, frequency capping and the cancel API.
	 */
	static boolean isTestMsg(String mid, String msgType) {
		return "test".equals(msgType) || (mid != null && mid.toLowerCase().endsWith("test"));
	}

	/**
	 * The filters short-circuit in order, and each failing check has already called setToFail.
	 * Only the first failing reason is recorded, and later checks do not run.
	 */
	public boolean filterBeforeResourceDownload(Context context) {
		return checkOptIn(context) && checkDisplayTime(context);
	}

	/**
	 * Frequency capping applies only at display time, and it uses the stricter in-window check
	 * that can reschedule the display.
	 */
	public boolean filterBeforeDisplay(Context context) {
		return checkOptIn(context) && checkFrequencyCapping(context) && checkDisplayTimeBeforeDisplay(context);
	}

	public boolean filterBeforeGetMarketingStatus(Context context) {
		return checkOptIn(context) && checkDisplayTime(context);
	}

	/**
	 * Both a disabled notification option and a missing push channel fail the marketing with their
	 * own feedback event, so callers only need to test the returned boolean.
	 */
	boolean checkNotificationSettingOption(Context context, int channelType) {
		try {
			if (DeviceInfo.isNotiSettingOptionDisabled(context, channelType)) {
				SmpLog.e(TAG, getMid(), "cannot show notification : disabled notification option");
				setToFail(context, FeedbackEvent.DISABLE_NOTI_OPTION, null);
				return false;
			}
		} catch (IllegalPushChannelException e) {
			SmpLog.e(TAG, getMid(), "cannot show notification : channel not created");
			setToFail(context, FeedbackEvent.PUSH_CHANNEL_NOT_CREATED, null);
			return false;
		}
		return true;
	}

	/**
	 * Only "marketing" type messages depend on the user's opt-in; passive and test messages always
	 * pass.
	 */
	private boolean checkOptIn(Context context) {
		if ("marketing".equals(getMsgType())) {
			boolean optIn = new PrefManager(context).getOptIn();
			if (!optIn) {
				SmpLog.w(TAG, mMid, "fail to display. currently opt out.");
				setToFail(context, FeedbackEvent.DISAGREE, null);
			}

			return optIn;
		} else {
			return true;
		}
	}

	/**
	 * Counts marketings displayed within the last mFreqCapping_Day days and mFreqCapping_Hour
	 * hours, checked in that order. Example: day rule 1 with limit 3 fails once three were
	 * displayed in the last 24 hours. If the database cannot be opened, the check passes.
	 */
	private boolean checkFrequencyCapping(Context context) {
		if (isTestMsg() || isFreqCappingOff()) {
			return true;
		}

		DBHandler dbHandler = DBHandler.open(context);
		if (dbHandler != null) {
			try {
				int marketingCountForDayRule = dbHandler.countMarketingsDisplayedIn(mFreqCapping_Day * (24 * 60 * 60 * 1000L));
				if (marketingCountForDayRule >= mFreqCapping_DayLimit) {
					SmpLog.w(TAG, mMid, "over frequency capping rule(day)");
					setToFail(context, FeedbackEvent.FC_LIMIT_OVER, null);
					return false;
				}

				int marketingCountForHourRule = dbHandler
						.countMarketingsDisplayedIn(mFreqCapping_Hour * (60 * 60 * 1000L));
				if (marketingCountForHourRule >= mFreqCapping_HourLimit) {
					SmpLog.w(TAG, mMid, "over frequency capping rule(hour)");
					setToFail(context, FeedbackEvent.FC_LIMIT_OVER, null);
					return false;
				}
			} finally {
				dbHandler.close();
			}
		}
		return true;
	}

	/**
	 * Capping is off only when all four values are -1; any other mix is evaluated by
	 * checkFrequencyCapping.
	 */
	private boolean isFreqCappingOff() {
		if (mFreqCapping_Day == -1 && mFreqCapping_DayLimit == -1 && mFreqCapping_Hour == -1
				&& mFreqCapping_HourLimit == -1) {
			return true;
		}
		return false;
	}

	/**
	 * When called outside the display window, recomputes the expected time, then either fails on
	 * an expired TTL or reschedules the display alarm and returns false. Example: window 9-18
	 * passes at 18:05 but is rescheduled at 18:10 or 19:00.
	 */
	private boolean checkDisplayTimeBeforeDisplay(Context context) {
		boolean isAfterHop = false;
		Calendar calendar = Calendar.getInstance();
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// up to 10 minutes past the end hour is still accepted
		if (hourOfDay < getDisplayTimeFrom() || hourOfDay > getDisplayTimeTo()
				|| (hourOfDay == getDisplayTimeTo() && minute >= 10)) {
			SmpLog.w(TAG, mMid, "currently not valid display time range (" + getDisplayTimeFrom() + "-"
					+ getDisplayTimeTo() + ")");
			try {
				updateExpectedDisplayTime(context);
			} catch (DBException e) {
				setToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
				return false;
			}

			isAfterHop = true;
		}

		// The TTL check runs even after rescheduling, so an expired message fails instead of
		// getting a new alarm.
		long ttlTo = getTtlTo() - TimeZone.getDefault().getOffset(System.currentTimeMillis());
		if (ttlTo <= System.currentTimeMillis()) {
			SmpLog.d(TAG, mMid,
					"current:" + TimeUtil.getString(System.currentTimeMillis()) + ", until:" + TimeUtil.getString(ttlTo));
			SmpLog.e(TAG, mMid, "over display time");
			setToFail(context, FeedbackEvent.CONSUME_FAIL, null);
			return false;
		}

		if (isAfterHop) {
			setAlarmForDisplay(context);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Used before download and before the status check. It recomputes the expected time only when
	 * that time has already passed, is still before ttlTo, and the current hour is outside the
	 * window. It then fails when the TTL has passed or when the expected display would fall at or
	 * after ttlTo.
	 */
	private boolean checkDisplayTime(Context context) {
		long ttlTo = getTtlTo() - TimeZone.getDefault().getOffset(System.currentTimeMillis());

		if (getExpectedDisplayTime() < ttlTo && getExpectedDisplayTime() < System.currentTimeMillis()) {
			int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			if (getDisplayTimeFrom() > hourOfDay || hourOfDay >= getDisplayTimeTo()) {
				try {
					updateExpectedDisplayTime(context);
				} catch (DBException e) {
					setToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
					return false;
				}
			}
		}

		if (ttlTo <= System.currentTimeMillis() || ttlTo <= mExpectedDisplayTime) {
			SmpLog.d(TAG, mMid,
					"current:" + TimeUtil.getString(System.currentTimeMillis()) + ", until:" + TimeUtil.getString(ttlTo));
			SmpLog.e(TAG, mMid, "over display time");
			setToFail(context, FeedbackEvent.CONSUME_FAIL, null);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Downloads the contents file into the marketing's resource directory with a timeout argument
	 * of 60. The file name is the part of the URL after the last "/". A successful unzip continues
	 * to onResourceDownloadSuccess. A non-zip file that cannot be unzipped fails as wrong
	 * metadata, while a zip that cannot be unzipped goes through the retry path with code 1007.
	 */
	public void requestDownloadResource(Context context) {
		if (!filterBeforeResourceDownload(context)) {
			return;
		}
		String url;
		String fileName;
		String resDirectory;
		try {
			url = MarketingParser.parseResourceUrl(context, mContentsUrl);
			if (TextUtils.isEmpty(url)) {
				SmpLog.e(TAG, mMid, "fail to request resource. contents url not found");
				setToFail(context, FeedbackEvent.WRONG_META_DATA, "contents_url_not_found");
				return;
			}
			fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
			resDirectory = MarketingData.getResDirectory(context, mMid);
		} catch (JSONException | IndexOutOfBoundsException e) {
			SmpLog.e(TAG, mMid, "fail to request resource. invalid contents url. " + e.toString());
			setToFail(context, FeedbackEvent.WRONG_META_DATA, "contents_url_not_found");
			return;
		}

		NetworkResult result = NetworkManager.downloadResource(context, url, fileName, resDirectory, 60);
		if (result.isSuccess) {
			if (FileIOUtil.unzip(resDirectory, fileName, resDirectory)) {
				onResourceDownloadSuccess(context);
			} else if (!fileName.toLowerCase().endsWith("zip")) {
				setToFail(context, FeedbackEvent.WRONG_META_DATA, null);
			} else {
				onResourceDownloadFail(context, 1007);
			}
		} else {
			onResourceDownloadFail(context, result.responseCode);
		}
	}

	/**
	 * Moves the state to INCOMP_GET_STATUS_API and resets the fail count before parsing. Only a
	 * successful parse schedules the next step, because parseResource has already failed the
	 * marketing otherwise.
	 */
	private void onResourceDownloadSuccess(Context context) {
		DBHandler dbHandler = DBHandler.open(context);
		if (dbHandler == null) {
			SmpLog.e(TAG, mMid, "db open fail");
			return;
		}
		dbHandler.updateMarketingState(mMid, MarketingState.INCOMP_GET_STATUS_API);
		dbHandler.updateMarketingFailCount(mMid, 0);

		FeedbackManager.addFeedback(context, mMid, FeedbackEvent.DOWNLOADED, null);
		if (parseResource(context)) {
			setAlarmForGetMarketingStatus(context);
		}
		dbHandler.close();
	}

	/**
	 * 4xx codes, 1003 in power-save mode, and 1004, 1008 or 1011 fail at once. Any other code
	 * retries the download every 30 minutes. The count stored before each failure is checked:
	 * counts 0 to 4 are incremented and retried, and at 5 the marketing fails with "C1009_" plus
	 * the code, so the sixth consecutive failure is final.
	 */
	private void onResourceDownloadFail(Context context, int responseCode) {
		if (400 <= responseCode && responseCode < 500) {
			setToFail(context, mMid, FeedbackEvent.DOWNLOAD_FAIL, responseCode + "");
		} else if (responseCode == 1003 && DeviceInfo.isPowerSaveMode(context)) {
			setToFail(context, mMid, FeedbackEvent.POWER_SAVING_MODE, null);
		} else if (responseCode == 1004 || responseCode == 1008 || responseCode == 1011) {
			setToFail(context, mMid, FeedbackEvent.DOWNLOAD_FAIL, "C" + responseCode);
		} else {
			DBHandler dbHandler = DBHandler.open(context);
			if (dbHandler == null) {
				SmpLog.e(TAG, mMid, "db open fail");
				return;
			}
			try {
				int failCount = dbHandler.getMarketingFailCount(mMid);
				if (failCount >= 5) {
					String errDetail = "C1009_" + responseCode;
					setToFail(context, mMid, FeedbackEvent.DOWNLOAD_FAIL, errDetail);
					return;
				} else {
					dbHandler.updateMarketingFailCount(mMid, ++failCount);
				}
			} finally {
				dbHandler.close();
			}

			Bundle bundle = new Bundle();
			bundle.putString("basic_action", "download_res");
			STaskDispatcher.setDispatchAlarm(context,
					new SMarketingTask(MarketingAction.BASIC, bundle, mMid),
					System.currentTimeMillis() + 30 * 60 * 1000);
		}
	}

	/**
	 * Maps each parse exception to its own feedback event and returns false after setToFail, so
	 * callers only test the result.
	 */
	private boolean parseResource(Context context) {
		try {
			MarketingParser.parseResource(context, this);
			return true;
		} catch (LocaleNotMatchException e) {
			SmpLog.e(TAG, mMid, "fail to parse resource. no matched locale");
			setToFail(context, FeedbackEvent.LOCALE_NOT_MATCHED, null);
		} catch (NotSupportedTypeException e) {
			SmpLog.e(TAG, mMid, "fail to parse resource. not supported type");
			setToFail(context, FeedbackEvent.UNSUPPORTED_TYPE, null);
		} catch (WrongMarketingDataException e) {
			SmpLog.e(TAG, mMid, "fail to parse resource. invalid data");
			setToFail(context, FeedbackEvent.CONTENTS_FILE_ERROR, null);
		} catch (InvalidArgumentException e) {
			SmpLog.e(TAG, mMid, "fail to parse resource");
			setToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
		} catch (IOException e) {
			if (e instanceof FileNotFoundException) {
				SmpLog.e(TAG, mMid, "fail to parse resource. file not found" + e.toString());
				setToFail(context, FeedbackEvent.CONTENTS_FILE_ERROR, "txt_file_not_found");
			} else {
				SmpLog.e(TAG, mMid, "fail to parse resource. IOException");
				setToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "file_io_error");
			}
		} catch (Exception e) {
			SmpLog.e(TAG, mMid, "fail to parse resource." + e.toString());
			setToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
		}
		return false;
	}

	/**
	 * With the cancel API on, schedules the status check cctime minutes before the expected
	 * display. Otherwise it skips straight to INCOMP_DISPLAY and the display alarm.
	 */
	void setAlarmForGetMarketingStatus(Context context) {
		if (needToCallCancelApi()) {
			Bundle bundle = new Bundle();
			bundle.putString("basic_action", "get_marketing_status");
			STaskDispatcher.setDispatchAlarm(context,
					new SMarketingTask(MarketingAction.BASIC, bundle, mMid),
					getCancelAlarmTime());
		} else {
			DBHandler dbHandler = DBHandler.open(context);
			if (dbHandler == null) {
				SmpLog.e(TAG, mMid, "db open fail");
				return;
			}
			dbHandler.updateMarketingState(mMid, MarketingState.INCOMP_DISPLAY);
			dbHandler.close();
			setAlarmForDisplay(context);
		}
	}

	/**
	 * Re-runs the TTL and window filter, since this runs from an alarm, before asking the server
	 * for the status with a timeout argument of 60.
	 */
	public void requestGetMarketingStatus(Context context) {
		if (!filterBeforeGetMarketingStatus(context)) {
			return;
		}

		String appId = GlobalData.getInstance().getAppId(context);

		if (TextUtils.isEmpty(appId)) {
			SmpLog.e(TAG, mMid, "fail to get marketing status. appid null");
			setToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "appid_error");
			return;
		}

		NetworkResult result = NetworkManager.request(context,
				new GetMarketingStatusRequest(mMid, appId), 60);

		if (result.isSuccess) {
			onGetMarketingStatusSuccess(context, result.responseMsg);
		} else {
			onGetMarketingStatusFail(context, result.responseCode);
		}
	}

	/**
	 * A null body, a missing status, sts or tip field, or any status other than 200 or 400 is
	 * handled as failure 1015. Status 400 cancels the marketing.
	 */
	private void onGetMarketingStatusSuccess(Context context, String responseMsg) {
		if (responseMsg == null) {
			onGetMarketingStatusFail(context, 1015);
			return;
		}
		int status;
		long sts;
		int tip;
		try {
			JSONObject jsonObject = new JSONObject(responseMsg);
			status = jsonObject.getInt("status");
			sts = jsonObject.getLong("sts");
			tip = jsonObject.getInt("tip");
		} catch (JSONException e) {
			SmpLog.e(TAG, mMid, "fail to get marketing status. " + e.toString());
			onGetMarketingStatusFail(context, 1015);
			return;
		}

		switch (status) {
		case 200:
			DBHandler dbHandler = DBHandler.open(context);
			if (dbHandler != null) {
				// The server time sts must be no more than tip seconds behind the device clock and
				// earlier than the raw TTL end. Example: tip 300 with sts two minutes behind
				// passes, while a device clock ten minutes ahead fails as a date/time change.
				if (System.currentTimeMillis() - sts <= tip * 1000L && sts < getTtlTo()) {
					dbHandler.updateMarketingState(mMid, MarketingState.INCOMP_DISPLAY);
					dbHandler.updateMarketingFailCount(mMid, 0);
					dbHandler.close();
					setAlarmForDisplay(context);
				} else {
					setToFail(context, FeedbackEvent.USER_CHANGE_DATE_AND_TIME_ERROR, null);
					dbHandler.close();
				}
			}
			break;
		case 400:
			setToCanceled(context);
			break;
		default:
			onGetMarketingStatusFail(context, 1015);
			break;
		}
	}

	/**
	 * Cancels without checking the current state, unlike setToFail, and deletes the downloaded
	 * resources.
	 */
	private void setToCanceled(Context context) {
		if (context == null) {
			return;
		}
		DBHandler dbHandler = DBHandler.open(context);
		if (dbHandler == null) {
			SmpLog.e(TAG, mMid, "db open fail");
			return;
		}
		dbHandler.updateMarketingState(mMid, MarketingState.CANCELED);
		FeedbackManager.addFeedback(context, mMid, FeedbackEvent.MARKETING_CANCELED, null);
		FileIOUtil.deleteFiles(MarketingData.getResDirectory(context, mMid));
		dbHandler.close();
	}

	/**
	 * Except for code 1002, each failure increments the stored count. 4xx responses, or more than
	 * three failures, give up on the status check and go on to display with a
	 * GET_MARKETING_STATUS_FAIL feedback. Otherwise a retry is scheduled. Example: the first
	 * failure raises the count from 0 to 1 and retries, and the fourth raises it to 4 and proceeds
	 * to display.
	 */
	private void onGetMarketingStatusFail(Context context, int responseCode) {
		if (responseCode == 1003 && DeviceInfo.isPowerSaveMode(context)) {
			setToFail(context, mMid, FeedbackEvent.POWER_SAVING_MODE, null);
		} else {
			DBHandler dbHandler = DBHandler.open(context);
			if (dbHandler == null) {
				SmpLog.e(TAG, mMid, "db open fail");
				return;
			}
			try {
				int failCount = dbHandler.getMarketingFailCount(mMid);

				if (responseCode != 1002) {
					dbHandler.updateMarketingFailCount(mMid, ++failCount);
				}

				if (400 <= responseCode && responseCode < 500) {
					dbHandler.updateMarketingState(mMid, MarketingState.INCOMP_DISPLAY);
					dbHandler.updateMarketingFailCount(mMid, 0);
					FeedbackManager.addFeedback(context, mMid, FeedbackEvent.GET_MARKETING_STATUS_FAIL,
							String.valueOf(responseCode));
					setAlarmForDisplay(context);
				} else if (failCount > 3) {
					dbHandler.updateMarketingState(mMid, MarketingState.INCOMP_DISPLAY);
					dbHandler.updateMarketingFailCount(mMid, 0);
					String errDetail = "C1009_" + responseCode;
					FeedbackManager.addFeedback(context, mMid, FeedbackEvent.GET_MARKETING_STATUS_FAIL, errDetail);
					setAlarmForDisplay(context);
				} else {
					long alarmTime = System.currentTimeMillis() + getMarketingStatusRetryDelayTime(failCount);
					Bundle bundle = new Bundle();
					bundle.putString("basic_action", "get_marketing_status");
					STaskDispatcher.setDispatchAlarm(context,
							new SMarketingTask(MarketingAction.BASIC, bundle, mMid),
							alarmTime);
				}
			} finally {
				dbHandler.close();
			}
		}
	}

	/**
	 * Delay is cctime divided by 6, 3 or 2 for counts 0-1, 2 and 3+, raised to at least 5, 10 or
	 * 15 minutes and capped at one hour. Example: cctime 60 gives 10, 20 then 30 minutes; cctime
	 * 600 gives 100 minutes, capped to 60.
	 */
	private long getMarketingStatusRetryDelayTime(int failCount) {
		long delayTime;
		long cctimeMillis = mCctime * 60 * 1000L;
		switch (failCount) {
		case 1: case 0:
			delayTime = cctimeMillis / CANCEL_DELAY_TIME_DIVIDER[0];
			delayTime = (delayTime >= CANCEL_RETRY_DELAY_TIME_MIN[0] ? delayTime : CANCEL_RETRY_DELAY_TIME_MIN[0]);
			break;
		case 2:
			delayTime = cctimeMillis / CANCEL_DELAY_TIME_DIVIDER[1];
			delayTime = (delayTime >= CANCEL_RETRY_DELAY_TIME_MIN[1] ? delayTime : CANCEL_RETRY_DELAY_TIME_MIN[1]);
			break;
		default:
			delayTime = cctimeMillis / CANCEL_DELAY_TIME_DIVIDER[2];
			delayTime = (delayTime >= CANCEL_RETRY_DELAY_TIME_MIN[2] ? delayTime : CANCEL_RETRY_DELAY_TIME_MIN[2]);
		}
		return (delayTime > CANCEL_RETRY_DELAY_TIME_MAX ? CANCEL_RETRY_DELAY_TIME_MAX : delayTime);
	}

	/**
	 * The display alarm fires at mExpectedDisplayTime, so that field must be current before this
	 * is called.
	 */
	void setAlarmForDisplay(Context context) {
		Bundle bundle = new Bundle();
		bundle.putString("basic_action", "display");
		bundle.putBoolean("is_first_display", true);
		STaskDispatcher.setDispatchAlarm(context,
				new SMarketingTask(MarketingAction.BASIC, bundle, mMid),
				mExpectedDisplayTime);
	}

	/**
	 * checkFilter false skips every filter and is also passed to DisplayResultHandler. Resources
	 * are parsed on demand when not already parsed, and a parse failure has already failed the
	 * marketing, so nothing is displayed.
	 */
	public void displayMarketing(Context context, boolean checkFilter) {
		if (checkFilter && !filterBeforeDisplay(context)) {
			return;
		}

		DisplayManager displayManager = DisplayManager.getDisplayManager(mMarketingType);
		if (displayManager == null) {
			SmpLog.e(TAG, mMid, "fail to display. displaymanager null");
			setToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
			return;
		}

		if (isResourceParsed() || parseResource(context)) {
			displayManager.display(context, getDisplayMeta(), new DisplayResultHandler(mMid, mTtlTo, checkFilter));
		}
	}

	/**
	 * Acts only on a marketing in DISPLAYED state whose DisplayManager clears it. It then marks it
	 * gone, records NONE_REACTION and broadcasts "noti" for type "1" or "popup" otherwise.
	 */
	public void dismissDisplayedMarketing(Context context) {
		DBHandler dbHandler = DBHandler.open(context);
		if (dbHandler == null) {
			SmpLog.e(TAG, "fail to dismiss. db open fail");
			return;
		}
		if (MarketingState.DISPLAYED.equals(dbHandler.getMarketingState(mMid))) {
			DisplayManager displayManager = DisplayManager.getDisplayManager(getMarketingType());
			if (displayManager != null && displayManager.clear(context, getDisplayId())) {
				setToGone(context, mMid, false);
				FeedbackManager.addFeedback(context, mMid, FeedbackEvent.NONE_REACTION, null);
				BroadcastUtil.broadcastMarketingClear(context, "clear", "1".equals(getMarketingType()) ? "noti" : "popup",
						mMid);
			}
		}
		dbHandler.close();
	}

	void setToFail(Context context, FeedbackEvent feedbackEvent, String errDetail) {
		setToFail(context, mMid, feedbackEvent, errDetail);
	}

	/**
	 * Does nothing for a null context, empty mid, null event or a marketing missing from the
	 * database. A state that MarketingState.canChangeStateToFail rejects is also left as is, so
	 * later failures do not replace an earlier final state or add extra feedback.
	 */
	public static void setToFail(Context context, String mid, FeedbackEvent feedbackEvent, String errDetail) {
		if (context == null || TextUtils.isEmpty(mid) || feedbackEvent == null) {
			return;
		}

		DBHandler dbHandler = DBHandler.open(context);
		if (dbHandler == null) {
			SmpLog.e(TAG, mid, "db open fail");
			return;
		}
		try {
			if (!dbHandler.isMarketingExist(mid)) {
				return;
			}
			MarketingState currentState = dbHandler.getMarketingState(mid);
			if (!MarketingState.canChangeStateToFail(currentState)) {
				SmpLog.w(TAG, mid,
						"Fail to change to [fail] - current state : " + (currentState != null ? currentState.name()
								: ""));
				return;
			}
			dbHandler.updateMarketingState(mid, MarketingState.FAILED);
			FeedbackManager.addFeedback(context, mid, feedbackEvent, errDetail);
			FileIOUtil.deleteFiles(MarketingData.getResDirectory(context, mid));
		} finally {
			dbHandler.close();
		}
	}

	/**
	 * Moves DISPLAYED or INCOMP_API to GONE, records the click time when clicked, and deletes
	 * resources. An already GONE marketing returns silently, and any other state is logged and
	 * left unchanged.
	 */
	public static void setToGone(Context context, String mid, boolean clicked) {
		if (context == null || mid == null) {
			return;
		}

		DBHandler dbHandler = DBHandler.open(context);
		if (dbHandler == null) {
			SmpLog.e(TAG, mid, "Fail to change to [gone] - db open fail");
			return;
		}
		try {
			MarketingState currentState = dbHandler.getMarketingState(mid);
			if (MarketingState.GONE.equals(currentState)) {
				return;
			}
			if (!MarketingState.DISPLAYED.equals(currentState) && !MarketingState.INCOMP_API.equals(currentState)) {
				SmpLog.w(TAG, mid, "Fail to change to [gone] - not displayed/incomp_api");
				return;
			}
			if (clicked) {
				dbHandler.updateMarketingClickedTime(mid, System.currentTimeMillis());
			}
			dbHandler.updateMarketingState(mid, MarketingState.GONE);
			FileIOUtil.deleteFiles(MarketingData.getResDirectory(context, mid));
		} finally {
			dbHandler.close();
		}
	}

	/**
	 * Changes the state only when the current state is GONE; any other state is left unchanged.
	 */
	static void setStateAfterGone(Context context, String mid, MarketingState state) {
		if (context == null || mid == null || state == null) {
			return;
		}

		DBHandler dbHandler = DBHandler.open(context);
		if (dbHandler == null) {
			SmpLog.e(TAG, mid, "fail to change to [incomp_api] - db open fail");
			return;
		}
		try {
			MarketingState currentState = dbHandler.getMarketingState(mid);
			if (!MarketingState.GONE.equals(currentState)) {
				SmpLog.w(TAG, mid, "fail to change to [incomp_api] - state not gone");
				return;
			}
			dbHandler.updateMarketingState(mid, state);
		} finally {
			dbHandler.close();
		}
	}

	/**
	 * Example: expected display at 10:00 with cctime 60 gives a status-check alarm at 9:00.
	 */
	private long getCancelAlarmTime() {
		return mExpectedDisplayTime - mCctime * 60 * 1000L;
	}

	/**
	 * Test messages and cctime -1 skip the server status check.
	 */
	private boolean needToCallCancelApi() {
		return !isTestMsg() && mCctime != -1;
	}

	String getMid() {
		return mMid;
	}

	private int getDisplayId() {
		return mDisplayId;
	}

	private String getMsgType() {
		return mMsgType;
	}

	String getMarketingType() {
		return mMarketingType;
	}

	String getStyle() {
		return mStyle;
	}

	void setStyle(String style) {
		mStyle = style;
	}

	int getDisplayTimeFrom() {
		return mDisplayTimeFrom;
	}

	void setDisplayTimeFrom(int displayTimeFrom) {
		this.mDisplayTimeFrom = displayTimeFrom;
	}

	int getDisplayTimeTo() {
		return mDisplayTimeTo;
	}

	void setDisplayTimeTo(int displayTimeTo) {
		this.mDisplayTimeTo = displayTimeTo;
	}

	long getTtlFrom() {
		return mTtlFrom;
	}

	void setTtlFrom(long ttlFrom) {
		this.mTtlFrom = ttlFrom;
	}

	long getTtlTo() {
		return mTtlTo;
	}

	void setTtlTo(long ttlTo) {
		this.mTtlTo = ttlTo;
	}

	int getRandomRange() {
		return mRandomRange;
	}

	void setRandomRange(int randomRange) {
		this.mRandomRange = randomRange;
	}

	int getCctime() {
		return mCctime;
	}

	void setCctime(int cctime) {
		this.mCctime = cctime;
	}

	void setContentsUrl(String contentsUrl) {
		this.mContentsUrl = contentsUrl;
	}

	private long getExpectedDisplayTime() {
		return mExpectedDisplayTime;
	}

	private void setExpectedDisplayTime(long expectedDisplayTime) {
		this.mExpectedDisplayTime = expectedDisplayTime;
	}

	int getChannelType() {
		return mChannelType;
	}

	void setChannelType(int channelType) {
		this.mChannelType = channelType;
	}

	void setFreqCapping(int dayPeriod, int dayLimit, int hourPeriod, int hourLimit) {
		this.mFreqCapping_Day = dayPeriod;
		this.mFreqCapping_DayLimit = dayLimit;
		this.mFreqCapping_Hour = hourPeriod;
		this.mFreqCapping_HourLimit = hourLimit;
	}

	private boolean isResourceParsed() {
		return mIsResourceParsed;
	}

	/**
	 * Set by the parser, so displayMarketing does not parse again.
	 */
	void setToResourceParsed() {
		mIsResourceParsed = true;
	}

	/**
	 * The keys "mid", "displayid" and "channel_type" form the contract with the DisplayManager
	 * implementations.
	 */
	@Override
	public Bundle getDisplayMeta() {
		Bundle metaData = new Bundle();
		metaData.putString("mid", getMid());
		metaData.putInt("displayid", getDisplayId());
		metaData.putInt("channel_type", getChannelType());
		return metaData;
	}

}
