/*
 * Formats message timestamps for display and links sent SMS messages to the platform message
 * store, an external call-log provider, thread lookups and notification broadcasts. The date
 * formatter builds day, month and year pieces in the order the device setting gives. It keeps the
 * last result in a single-entry cache and shares one Calendar under a lock. The SMS helpers first
 * find the newest matching sent message in the platform SMS table. Its id and date then feed
 * call-log inserts or status replies sent for rows of the local provider whose sync flag is 0.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Patterns;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageTransactionDataModel;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.providers.SASmsProvider;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.sim.MultiSimManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message related utility methods.
 */
public class SAMiniMsgUtils {
	
	private static final String TAG = "GM/MiniMsgUtils";
	
	/* ... for time format */
	private static Calendar sNow = Calendar.getInstance();
	/**
	 * Cached result of DateFormat.getDateFormatOrder; getDateFormatOrder refreshes it only when
	 * the system date-format setting string changes or is absent.
	 */
	private static char[] sDateOrder;
	/**
	 * Starts as the literal text "null" rather than a null reference, so the first non-null
	 * setting read differs from it and forces a first computation of sDateOrder.
	 */
	private static String sOldDateOrderValue = "null";
	/**
	 * Time-only flags used for every time part: noon and midnight are shown as clock times and
	 * AM/PM is capitalised.
	 */
	private static final int TIME_FORMAT_FLAGS = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_CAP_AMPM
			| DateUtils.FORMAT_SHOW_TIME;
	
	/**
	 * Formats the time stamp. A time stamp of another year shows the year and
	 * the date, one of another day shows the date and one of today shows the
	 * time. Pass 'true' to fullFormat in order to always get the date along
	 * with the time.
	 * 
	 * @param context the context
	 * @param when the time of the message in milliseconds
	 * @param fullFormat if 'true', always return date + time
	 * @return the formated time or date and time.
	 */
	public static String formatTimeStampString(Context context, long when, boolean fullFormat) {
		// Both times go through Time so the year and the day of the year can be compared directly,
		// without working out calendar boundaries by hand.
		Time then = new Time();
		then.set(when);
		Time nowTime = new Time();
		nowTime.setToNow();

		int formatFlags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_CAP_AMPM;

		// Checks run from the coarsest part to the finest: a different year shows year and date,
		// the same year but another day shows the date, and the same day shows only the time.
		if (then.year != nowTime.year) {
			formatFlags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
		} else if (then.yearDay != nowTime.yearDay) {
			formatFlags |= DateUtils.FORMAT_SHOW_DATE;
		} else {
			formatFlags |= DateUtils.FORMAT_SHOW_TIME;
		}

		// Full format adds date and time to whatever was chosen above, but the year still appears
		// only when the year differs.
		if (fullFormat) {
			formatFlags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
		}
		// The flags act purely as part selectors for formatDateTime2; it builds the string itself
		// rather than handing them to DateUtils.
		return formatDateTime2(context, when, formatFlags);
	}

	/**
	 * Formats a given time to a date and/or time string. The date fields are
	 * ordered by the device date format and get locale specific year and day
	 * units. The last result is cached.
	 * 
	 * @param context the context is used for getting time format
	 * @param when the date to format
	 * @param dateFlag the {@link DateUtils} flags telling which parts to show
	 * @return the format string
	 */
	private static String formatDateTime2(Context context, long when, int dateFlag) {
		// A null order from the settings lookup falls back to day, month, year; the Korean check
		// below then overrides any order with year, month, day.
		char[] dateOrder = getDateFormatOrder(context);
		if (dateOrder == null) {
			dateOrder = "dMy".toCharArray();
		}
		String strLang = Locale.getDefault().getLanguage();
		if (strLang != null) {
			String strKorean = Locale.KOREAN.getLanguage();

			if (strKorean != null && strKorean.equals(strLang)) {
				dateOrder = "yMd".toCharArray();
			}
		}

		// The cache holds a single entry, so it only helps when the same timestamp is formatted
		// again with the same flags, order, 24-hour setting and language.
		if (CachedDate.equals(when, dateFlag, dateOrder)) {
			return CachedDate.getDateTime();
		}
		// Each flag is tested by masking it, so a combined value such as SHOW_DATE|SHOW_TIME sets
		// both booleans.
		boolean showTime = ((dateFlag & DateUtils.FORMAT_SHOW_TIME) == DateUtils.FORMAT_SHOW_TIME);
		boolean showYear = ((dateFlag & DateUtils.FORMAT_SHOW_YEAR) == DateUtils.FORMAT_SHOW_YEAR);
		boolean showDate = ((dateFlag & DateUtils.FORMAT_SHOW_DATE) == DateUtils.FORMAT_SHOW_DATE);
		StringBuffer formatBuffer = new StringBuffer();
		// Time comes first by default; for Korean and Japanese it is erased below and added after
		// the date instead.
		if (showTime) {
			formatBuffer.append(DateUtils.formatDateTime(context, when, TIME_FORMAT_FLAGS));
		}
		// A time-only request returns here with no date handling and no language reordering, and
		// it is still stored in the cache.
		if (!showYear && !showDate) {
			String temp = formatBuffer.toString();
			CachedDate.update(when, dateFlag, dateOrder, temp);
			return temp;
		}
		// Between time and date the code appends the U+200E character, the localized comma
		// resource and a space, giving a result shaped like time, comma, date.
		if (showTime) {
			formatBuffer.append('\u200e');
			formatBuffer.append(context.getResources().getString(R.string.comma_for_date_format)).append(" ");
		}
		// Clearing the buffer drops the leading time and comma for these two languages; the time
		// is added after the date at the end of the method.
		if ((Locale.KOREAN.getLanguage().equals(strLang)) || (Locale.JAPANESE.getLanguage().equals(strLang))) {
			formatBuffer.setLength(0);
		}
		String dateSeparator = "";
		String yearString = "";
		String monthString = "";
		String dayString = "";
		// sNow is one shared Calendar, so it is set and read under its own lock; two threads
		// formatting at once would otherwise read each other's time.
		synchronized (sNow) {
			sNow.setTimeInMillis(when);
			// For right-to-left languages the year and day are taken from a numeric yyyy-MM-dd
			// string in the default locale, split on '-', so index 0 is the year and index 2 the
			// day. No unit suffix is added on this path.
			if (isLocaleRTL()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				String[] dateParts = sdf.format(when).split("-");
				if (showYear) {
					yearString = dateParts[0];
				}
				
				if (showDate) {
					dayString = dateParts[2];
				}
			}
			// Left-to-right year gets the locale unit suffix, which is empty except for Korean,
			// Japanese and Chinese.
			if (showYear && !isLocaleRTL()) {
				yearString = String.valueOf(sNow.get(Calendar.YEAR)) + getYearUnit();
			}
			// The month name is always the abbreviated DateUtils form, even on the right-to-left
			// path.
			if (showDate) {
				monthString = DateUtils.getMonthString(sNow.get(Calendar.MONTH), DateUtils.FORMAT_ABBREV_MONTH);
				if (!isLocaleRTL()) {
					// The pattern puts the day of month, without a leading zero, before the first
					// '/'. Taking the text up to that slash gives, for example, "5" on the fifth,
					// and German then appends "." to give "5.".
					SimpleDateFormat ndf = new SimpleDateFormat("d/MM/yyyy E");
					String deviceFormat = ndf.format(when);
					if (!deviceFormat.isEmpty()) {
						dayString = deviceFormat.substring(0, deviceFormat.indexOf('/')) + getDayUnit();
					} else {
						dayString = String.valueOf(sNow.get(Calendar.DAY_OF_MONTH)) + getDayUnit();
					}
				}
			}
		}
		// Parts are joined in date-order sequence. The separator is empty before the first
		// appended part and a single space after it, so order dMy with date but no year gives day,
		// space, month. Unknown characters and hidden parts are skipped without changing the
		// separator.
		for (int i = 0; i < dateOrder.length; i++) {
			char c = dateOrder[i];
			switch (c) {
			case 'd':
				if (showDate) {
					formatBuffer.append(dateSeparator).append(dayString);
				} else {
					continue;
				}
				break;
			case 'M':
				if (showDate) {
					formatBuffer.append(dateSeparator).append(monthString);
				} else {
					continue;
				}
				break;
			case 'y':
				if (showYear) {
					formatBuffer.append(dateSeparator).append(yearString);
				} else {
					continue;
				}
				break;
			default:
				continue;
			}
			dateSeparator = " ";
		}
		// This restores the time that was cleared earlier: Korean joins it with a comma and space,
		// Japanese with one space.
		if (Locale.KOREAN.getLanguage().equals(strLang)) {
			if (showTime) {
				formatBuffer.append(", ").append(DateUtils.formatDateTime(context, when, TIME_FORMAT_FLAGS));
			}
		} else if (Locale.JAPANESE.getLanguage().equals(strLang)) {
			if (showTime) {
				formatBuffer.append(" ").append(DateUtils.formatDateTime(context, when, TIME_FORMAT_FLAGS));
			}
		}
		// The result is cached together with the order array actually used, including the Korean
		// override, so later calls with the same inputs match.
		String result = formatBuffer.toString();
		CachedDate.update(when, dateFlag, dateOrder, result);
		return result;
	}
	
	/**
	 * Whether the Locale of the current device is a RTL country
	 * 
	 * @return whether the Locale is a RTL country
	 */
	public static boolean isLocaleRTL() {
		return isLocaleRTL(Locale.getDefault());
	}
	
	/**
	 * Whether the give Locale is a RTL country
	 * 
	 * @param locale the locale to check
	 * @return whether the give Locale is a RTL country
	 */
	public static boolean isLocaleRTL(Locale locale) {
		// The language code alone decides; the list covers current codes and the older "iw" and
		// "ji" codes, so any country variant of these languages counts as right to left.
		String lang = locale.getLanguage();
		boolean isRTL = "ar".equals(lang) || "fa".equals(lang) || "he".equals(lang) || "ur".equals(lang)
				|| "yi".equals(lang) || "iw".equals(lang) || "ji".equals(lang);
		return isRTL;
	}
	
	/**
	 * Reads the raw system date-format setting only to decide whether the cached char order must
	 * be recomputed; the order itself always comes from DateFormat.getDateFormatOrder.
	 */
	private static char[] getDateFormatOrder(Context context) {
		String dateFormatOrder = Settings.System.getString(context.getContentResolver(),
				Settings.System.DATE_FORMAT);
		// With no setting stored there is nothing to compare against, so the order is recomputed
		// on every call.
		if (dateFormatOrder == null) {
			sDateOrder = DateFormat.getDateFormatOrder(context);
			return sDateOrder;
		}
		// The order is recomputed only when the setting text differs from the last one seen; the
		// same text reuses sDateOrder.
		if (!sOldDateOrderValue.equals(dateFormatOrder)) {
			sOldDateOrderValue = dateFormatOrder;
			sDateOrder = DateFormat.getDateFormatOrder(context);
		}
		return sDateOrder;
	}
	
	/**
	 * Returns the Korean year unit for Korean and the shared Japanese unit for Japanese or any
	 * Chinese locale (all Chinese locales share the language "zh"), otherwise an empty string.
	 */
	private static String getYearUnit() {
		String result = "";
		String language = Locale.getDefault().getLanguage();
		if (Locale.KOREAN.getLanguage().equals(language)) {
			result = YEAR_UNIT_KOREA;
		} else if (Locale.JAPANESE.getLanguage().equals(language) || Locale.CHINA.getLanguage().equals(language)
				|| Locale.CHINESE.getLanguage().equals(language) || Locale.TAIWAN.getLanguage().equals(language)
				|| Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
			result = YEAR_UNIT_JAPAN;
		}
		return result;
	}
	
	/**
	 * Same language split as getYearUnit, plus German, which gets "." after the day number; every
	 * other language gets no suffix.
	 */
	private static String getDayUnit() {
		String result = "";
		String language = Locale.getDefault().getLanguage();
		if (Locale.KOREAN.getLanguage().equals(language)) {
			result = DAY_UNIT_KOREA;
		} else if (Locale.JAPANESE.getLanguage().equals(language) || Locale.CHINA.getLanguage().equals(language)
				|| Locale.CHINESE.getLanguage().equals(language) || Locale.TAIWAN.getLanguage().equals(language)
				|| Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
			result = DAY_UNIT_JAPAN;
		} else if (Locale.GERMAN.getLanguage().equals(language) || Locale.GERMANY.getLanguage().equals(language)) {
			result = DAY_UNIT_GERMAN;
		}
		return result;
	}
	
	/**
	 * Single-entry memo of the last formatDateTime2 result. It also records the 24-hour setting
	 * and language in force when it was stored, so a settings change invalidates it even for the
	 * same timestamp.
	 */
	private static class CachedDate {
		private static long sWhen = -1;
		private static int sFormatFlags = -1;
		/**
		 * Keyed values start at -1 and an empty order, so no real request matches until update has
		 * run once.
		 */
		private static char[] sOrder = new char[3];
		private static String sDateTime;
		private static boolean s24HR;
		private static String mLocale;
		/**
		 * Compares the timestamp first as the cheapest test. A null order matches only a null
		 * stored order, without checking flags, the 24-hour setting or language.
		 */
		public static boolean equals(long when, int formatFlags, char[] order) {
			if (when != sWhen) {
				return false;
			}
			if (order == null) {
				return (sOrder == null) ? true : false;
			}
			if (formatFlags != sFormatFlags) {
				return false;
			}
			// The loop runs over the length of the caller's array, so the stored array must be at
			// least as long; formatDateTime2 normally supplies three-character orders.
			for (int i = 0; i < order.length; i++) {
				if (order[i] != sOrder[i]) {
					return false;
				}
			}
			// The 24-hour setting is read again on each check, so switching between 12-hour and
			// 24-hour format bypasses a stale cached string.
			if (s24HR != DateFormat.is24HourFormat(SAProvidersApp.getContext())) {
				return false;
			}
			if (!mLocale.equals(Locale.getDefault().getLanguage())) {
				return false;
			}
			return true;
		}
		
		/**
		 * Overwrites every key at once; the previous entry is discarded.
		 */
		public static void update(long when, int formatFlags, char[] order, String dateTime) {
			sWhen = when;
			sFormatFlags = formatFlags;
			sOrder = order;
			sDateTime = dateTime;
			s24HR = DateFormat.is24HourFormat(SAProvidersApp.getContext());
			mLocale = Locale.getDefault().getLanguage();
		}
		
		public static String getDateTime() {
			return sDateTime;
		}
	}
	
	/**
	 * Unit suffixes returned by getYearUnit and getDayUnit and appended to the year and day
	 * numbers.
	 */
	private static final String YEAR_UNIT_KOREA = "\ub144";
	private static final String DAY_UNIT_KOREA = "\uc77c";
	private static final String YEAR_UNIT_JAPAN = "\u5e74";
	private static final String DAY_UNIT_JAPAN = "\u65e5";
	private static final String DAY_UNIT_CHINA = DAY_UNIT_JAPAN;
	private static final String DAY_UNIT_GERMAN = ".";

	/**
	 * Writes the newest matching sent SMS into the external call-log provider and returns true
	 * only when a row was found and passed to insertLogs. Permission denial on Android M and
	 * later, query failure or no match all return false.
	 */
	public static boolean updateHistoryForSms(Context context, String address, String body) {
		boolean isUseHistory = false;
		// From Android M the call-log permission is checked at run time, so without it the method
		// stops before touching any provider.
		if (SAOsUtil.isAtLeastM() && !SAMessagePermissionCheck.hasCallLogPermissionCheck()) {
			Log.d(TAG, "updateHistoryForSms CallLog Permission denial");
			return isUseHistory;
		}

		Cursor cursor = null;
		ContentResolver contentResolver = context.getContentResolver();
		int column = 0;
		try {
			// The first attempt asks for sim_slot as well. When the SMS table has no such column,
			// SQLite reports "no such column: sim_slot", and the query is retried with only _id
			// and date.
			cursor = getTelephonyCursor(context, contentResolver, SMS_MULTISIM_PROJECTION, address, body);
		} catch (SQLiteException e) {
			String strError = e.toString();
			// Only this specific missing-column error triggers the retry; any other failure leaves
			// cursor null and the method returns false.
			if (strError != null && strError.contains("no such column: sim_slot")) {
				try {
					cursor = getTelephonyCursor(context, contentResolver, SMS_PROJECTION, address, body);
				} catch (Exception retryException) {
				}
			}
		} catch (Exception e) {
		}
		// A null cursor covers a SecurityException inside getTelephonyCursor as well as the
		// swallowed exceptions above.
		if (cursor == null) {
			return isUseHistory;
		}
		try {
			// getTelephonyCursor returns at most one row, ordered newest first, so the first row
			// is the message to log.
			if (!cursor.moveToFirst()) {
				return isUseHistory;
			}

			// Columns follow the projection order: 0 is _id, 1 is date and 2 is sim_slot.
			long id = cursor.getLong(column);
			column++;
			long date = cursor.getLong(column);
			int sim = 0;
			column++;
			int simSlot = MultiSimManagerFactory.get().SIMSLOT1();
			int indexSimProfile = 0;
			// Only multi-SIM devices read column 2; single-SIM devices keep the SIMSLOT1 value
			// from the factory and log with sim false.
			if (SAAccessoryConfig.isMultiSimDevice()) {
				simSlot = cursor.getInt(column);
				// A slot reported as not inserted is replaced by 1 before logging.
				if (!SAAccessoryConfig.isSimSlotInserted(simSlot)) {
					Log.d(TAG, "updateHistoryForSms sim : " + simSlot + " is not inserted");
					simSlot = 1;
				}
				Log.d(TAG, "updateHistoryForSms sim : " + simSlot);
				sim = 1;
				// Before Lollipop the SIM profile index is looked up per slot; a result of -1
				// falls back to the slot number itself.
				if (!SAAccessoryConfig.isOverLollipopDevice()) {
					if (simSlot == MultiSimManagerFactory.get().SIMSLOT1()) {
						indexSimProfile = MultiSimManagerFactory.get().getIndexSimProfile(MultiSimManagerFactory.get().SIMSLOT1());
					} else {
						indexSimProfile = MultiSimManagerFactory.get().getIndexSimProfile(MultiSimManagerFactory.get().SIMSLOT2());
					}
				}
				// Any value other than -1 is kept as the profile index passed to insertLogs.
				if (indexSimProfile != -1) {
					Log.d(TAG, "updateHistoryForSms indexSimProfile : " + indexSimProfile);
				} else {
					indexSimProfile = simSlot;
				}
			} else {
				indexSimProfile = simSlot;
			}
			// sim != 0 tells insertLogs whether to write the sim_id column.
			insertLogs(id, date, sim != 0, indexSimProfile, contentResolver, address, body);
			isUseHistory = true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isUseHistory;
	}

	/**
	 * Finds the newest sent SMS with this exact body. It tries an exact address match first, then
	 * a looser match on the address tail. The cursor is returned open, may already be on its first
	 * row, and must be closed by the caller. It is null when access is denied.
	 */
	public static Cursor getTelephonyCursor(Context context, ContentResolver contentResolver, String[] projection, String address, String body) {
		Cursor c = null;
		try {
			// The LIMIT clause rides in the sort-order argument, so at most one row, the highest
			// _id, comes back; address and body are bound as arguments, not spliced into the SQL.
			c = contentResolver.query(Telephony.Sms.CONTENT_URI, projection, "type = " + Telephony.Sms.MESSAGE_TYPE_SENT + " AND address = ? AND body = ?", new String[] {
					address, body }, "_id desc, date desc LIMIT 1");

			// An empty first result is closed before the second query replaces c, so only one
			// cursor is ever handed back.
			if (c != null && c.moveToFirst() && c.getCount() != 0) {
				return c;
			}
			
			if (c != null) {
				c.close();
			}

			// fall back to matching the last 7 digits of the address
			if (!TextUtils.isEmpty(address)) {
				// Separators are removed, then an address longer than 7 characters becomes "%"
				// plus its last 7 characters for a LIKE suffix match. For example "0123456789"
				// becomes "%3456789". Seven characters or fewer are matched as they stand.
				address = PhoneNumberUtils.stripSeparators(address);
				int strLen = address.length();
				if (strLen > 7) {
					address = "%" + address.substring(strLen - 7, strLen);
				}
			}
	
			// The fallback orders by date only and can match any stored address that ends with the
			// same 7 characters.
			c = contentResolver.query(Telephony.Sms.CONTENT_URI, projection, "type = " + Telephony.Sms.MESSAGE_TYPE_SENT + " AND address like ? AND body = ?", new String[] {
					address, body }, "date desc LIMIT 1");
		} catch (SecurityException e) {
			c = null;
			Log.d(TAG, "getTelephonyCursor SecurityException");
		}

		return c;
	}
	/**
	 * Returns true only for the exact strings "911", "*911" and "#911"; null or empty input is
	 * false.
	 */
	public static boolean isEmergencyPhoneNumber(String number) {
		if (number == null || number.length() == 0) {
			return false;
		}

		return ((number.equalsIgnoreCase("911")) || (number.equalsIgnoreCase("*911")) || (number.equalsIgnoreCase("#911")));
	}

	private static boolean isVzwDevice() {
		return "VZW".equals(getSalesCodeProperty());
	}

	/**
	 * Reads the system property once per comparison and is true when the sales code equals any one
	 * of the four listed codes.
	 */
	private static boolean isSprDevice() {
		return "SPR".equals(getSalesCodeProperty()) || "VMU".equals(getSalesCodeProperty())
				|| "BST".equals(getSalesCodeProperty()) || "XAS".equals(getSalesCodeProperty());
	}

	/**
	 * Replaces the call-log entry for one sent SMS: deletes any history row with logtype 300 for
	 * this message id, then inserts a fresh row. On the two sales-code device groups, emergency
	 * numbers are skipped entirely.
	 */
	private static void insertLogs(long id, long date, boolean isMultiSim, int simSlot, ContentResolver contentResolver, String address, String body) {
		if ((isVzwDevice() || isSprDevice())
				&& isEmergencyPhoneNumber(address)) {
			Log.d(TAG, "This message for emergency phone number. Do not update call log!");
		} else {
			ContentValues values = new ContentValues();
			// Selection arguments for the delete, binding logtype to "300" and messageid to the
			// SMS id in that order.
			String[] projection = { "300", Long.toString(id) };
			try {
				contentResolver.delete(LOG_HISTORY_URI, "logtype=? AND messageid=?", projection);
			}catch (Exception  e) {
				Log.e(TAG, "insertLog, delete LOG_HISTORY_URI fail e : " + e.getMessage());
			}
			String publicBody = body;
			// Only the first 50 characters of the body are stored; shorter or null bodies are kept
			// as they are.
			if (publicBody != null && publicBody.length() > 50) {
				publicBody = body.substring(0, 50);
			}
			try {
				// The row stores type 2 and new 0, with the original SMS date and id so later
				// deletes can find it by messageid.
				values.put("date", date);
				values.put("type", 2);
				values.put("number", address);
				values.put("messageid", id);
				values.put("m_content", publicBody);
				values.put("new", 0);
				// sim_id is written only for multi-SIM devices, where simSlot holds the profile
				// index chosen by updateHistoryForSms.
				if (isMultiSim) {
					values.put("sim_id", simSlot);
				}
				contentResolver.insert(LOG_SMS_URI, values);
				
				if (address != null) {
					Log.v(TAG, "updateHistoryForSms(), len=" + address.length());
				}
			} catch (IllegalStateException e) {
				Log.e(TAG, "updateHistoryForSms() Catch a IllegalStateException: ", e);
			} catch (SQLiteException e) {
				Log.e(TAG, "updateHistoryForSms() Catch a SQLiteException: ", e);
				// When the insert fails with a SQLiteException, it is retried once without sim_id.
				values.remove("sim_id");
				contentResolver.insert(LOG_SMS_URI, values);
			}catch (Exception  e) {
				Log.e(TAG, "insertLogs insert LOG_SMS_URI e : " + e.getMessage());
			}
		}

	}

	/**
	 * Sets the sync column of the local provider row whose accMsgId matches; the id is
	 * concatenated straight into the selection.
	 */
	public static void updateSyncState(Context context, long accMsgId, boolean value) {
		Log.v(TAG, "updateSyncState");
		SASmsProvider smsProvider = new SASmsProvider(context);
		ContentValues values = new ContentValues();
		values.put("sync", value);
		smsProvider.update(values, "accMsgId=" + accMsgId, null);
	}

	/**
	 * Builds the notification tag from unread threads. Threads that also hold unread
	 * broadcast-alert messages are removed, and only a single remaining thread id is put in the
	 * tag. Any other count gives the bare "<package>:msg:" prefix.
	 */
	private static String buildNotificationTag(Context context, String packageName) {
		ArrayList<Long> unreadMsgs = new ArrayList<Long>();
		Cursor unreadCursor = SAMsgDbHelper.getHasUnreadMsgThreadId(context);
		Cursor unreadCmasCursor = SAMsgDbHelper.getUnReadCMASThreadId(context);
		String tag = null;
		try{
			// Both cursors return thread ids in column 0; a cursor that is null or empty
			// contributes nothing.
			if(unreadCursor != null && unreadCursor.getCount() > 0) {
				Log.d(TAG, "buildNotificationTag unreadCmasCursor cnt = " + unreadCursor.getCount());
				while(unreadCursor.moveToNext()) {
					unreadMsgs.add(unreadCursor.getLong(0));
				}
			}

			if(unreadCmasCursor != null && unreadCmasCursor.getCount() > 0) {
				Log.d(TAG, "buildNotificationTag unreadCmasCursor cnt = " + unreadCmasCursor.getCount());
				while(unreadCmasCursor.moveToNext()) {
					long cmasId = unreadCmasCursor.getLong(0);
					// Removes only one occurrence per alert row, so a thread id listed twice among
					// unread threads survives one matching alert row.
					if(unreadMsgs.contains(cmasId)) {
						unreadMsgs.remove(unreadMsgs.indexOf(cmasId));
					}
				}
			}
			Log.d(TAG, "buildNotificationTag unreadThreadId cnt = " + unreadMsgs.size());
		}catch (Exception  e) {
			Log.e(TAG, "buildNotificationTag exception : "+e.getMessage());
		} finally {
			if (unreadCursor != null) {
				unreadCursor.close();
			}
			if(unreadCmasCursor != null) {
				unreadCmasCursor.close();
			}
		}

		// For example, unread threads 4 and 9 with an alert in 9 leave [4], giving
		// "<package>:msg:4". Zero or two or more remaining threads give -1, and so the untagged
		// prefix.
		long tagMessageThreadId = (unreadMsgs.size() == 1) ? unreadMsgs.get(0) : -1;

		if (tagMessageThreadId > 0) {
			tag = packageName + ":msg:" + Long.toString(tagMessageThreadId);
		} else {
			tag = packageName + ":msg:";
		}

		return tag;
	}

	/**
	 * Broadcasts a clear-notification request carrying the package and notification id; receivers
	 * must hold the transporting-notification permission.
	 */
	public static void cancelNotification(Context context, String packageName, int id) {
		Intent intent = new Intent(ACTION_CLEAR_NOTIFICATION_FROM_GEAR);
		intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
		intent.putExtra(EXTRA_NOTIFICATION_ID, id);
			// A tag is added only for the message notification id 123 and only on SDK levels above
			// 23; other ids are sent without a tag.
			if ((NOTIFICATION_ID == id) && (Build.VERSION.SDK_INT > 23)) {
				intent.putExtra(EXTRA_NOTIFICATION_TAG, buildNotificationTag(context, packageName));
			}
		BroadcastHelper.sendBroadcast(context, intent, TRANSPORTING_NOTIFICATION_ITEM);
	}
	
	/**
	 * Reads the "ro.csc.sales_code" system property through the platform property helper; the
	 * value may be null when the property is unset.
	 */
	public static String getSalesCodeProperty() {
        String salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
        return salesCode;
    }
	
	/**
	 * Walks every local provider row with sync=0. For each it looks up the matching sent SMS, then
	 * sends a status reply through the service manager, but only for statuses 2, 5, 7, 8 and 9.
	 */
	public static void getUnsyncResponseAndSend(Context context) {
		Log.v(TAG, "getUnsyncResponseAndSend()");
		SASmsProvider smsProvider = new SASmsProvider(context);
		Cursor cursor = null;

		try {
			// Column indexes below follow SASmsProvider.PROJECTION: 1 is the phone number, 2 the
			// body, 3 the accMsgId and 4 the status.
			String selection = "sync=0";
			cursor = smsProvider.query(SASmsProvider.PROJECTION, selection, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String phoneNumber = cursor.getString(1);
					String OriginalBodyTemp = cursor.getString(2);
					int accMsgId = cursor.getInt(3);
					int status = cursor.getInt(4);
					// Defaults for the reply when no sent SMS matches: id -1 and date 0.
					long msgId = -1;
					long date = 0;

					Cursor telephonyCursor = null;
					try {
						// Each lookup cursor is closed in its own finally block, so a loop over
						// many rows does not keep several cursors open.
						telephonyCursor = getTelephonyCursor(context, context.getContentResolver(), SMS_PROJECTION, phoneNumber, OriginalBodyTemp);
						if (telephonyCursor != null && telephonyCursor.moveToFirst()) {
							msgId = telephonyCursor.getLong(0);
							date = telephonyCursor.getLong(1);
						}
					} catch (SQLiteException e) {
					} finally {
						if (telephonyCursor != null) {
							telephonyCursor.close();
							telephonyCursor = null;
						}
					}

					// Other statuses are logged and skipped; continue in a do-while still
					// evaluates moveToNext, so the loop goes on to the next row.
					if ((status == 2) || (status == 5)
							|| (status == 7) || (status == 8)
							|| (status == 9)) {
						SASapServiceManager.getInstance().sendData(new SAMessageTransactionDataModel.RespondMessageStatusModel(accMsgId, status, OriginalBodyTemp, msgId, "sms", date));
					} else {
						Log.d(TAG, "getUnsyncResponseAndSend do not send message status");
						continue;
					}
				} while (cursor.moveToNext());
			}
		} finally {
            if (cursor != null) {
                cursor.close();
            }
		}
	}
	
	/**
	 * Looks up the session id for a normal thread id through the thread-info URI; returns null
	 * when no row matches or the query yields no cursor.
	 */
	public static String getSessionIdByThreadId(Context context, Long nomalThreadId) {
        String sessionId = null;
        Uri.Builder builder = URI_FREEMSG_THREAD_INFO_BY_THREAD_ID.buildUpon();
        // The thread id travels as the "normal_thread_id" query parameter rather than a path
        // segment.
        builder.appendQueryParameter("normal_thread_id", nomalThreadId.toString());
        Uri uri = builder.build();

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
                }
            } finally {
                cursor.close();
            }
        }

        return sessionId;
    }
	
	/**
	 * Strips a display-name wrapper first, then tests the bare part against the platform email
	 * pattern; null or empty input is false.
	 */
	public static boolean isEmailAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        String s = extractAddrSpec(address);
        Matcher match = Patterns.EMAIL_ADDRESS.matcher(s);
        return match.matches();
    }

    /**
     * Returns only the text inside angle brackets when the input has the form of a name,
     * optionally quoted, followed by <...>; anything else comes back unchanged.
     */
    public static String extractAddrSpec(String address) {
        Matcher match = NAME_ADDR_EMAIL_PATTERN.matcher(address);

        if (match.matches()) {
            return match.group(2);
        }
        return address;
    }

    /**
     * Given the recipients list and subject of an unsaved message,
     * return its thread ID.  If the message starts a new thread,
     * allocate a new thread ID.  Otherwise, use the appropriate
     * existing thread ID.
     *
     * <p>Find the thread ID of the same set of recipients (in any order, without any
     * additions). If none is found, -1 is returned, or an exception is thrown when
     * thread creation was requested.</p>
     */
    public static long getOrCreateThreadId(
            Context context, String recipientStr, String sessionId, String subject, boolean isGroupChat, boolean forceCreateThread, String type) {
        // Recipients are split on ';', empties dropped and duplicates removed while keeping
        // first-seen order, so "a;;b;a" yields a and b.
        Set<String> recipients = new LinkedHashSet<String>();
        String[] recipientArray = TextUtils.split(recipientStr, ";");
        for (String recipient : recipientArray) {
        	if(!TextUtils.isEmpty(recipient))
        		recipients.add(recipient);
        }

        if (isTempRecipient(recipients)) {
            // a placeholder recipient maps to the temporary thread id
            return TEMP_THREAD_ID;
        }
        Log.d(TAG, "getOrCreateThreadId sessionId " + sessionId);

        Uri.Builder uriBuilder = URI_THREAD_BY_SESSION_ID.buildUpon();
        if (sessionId != null) {
            uriBuilder.appendQueryParameter("session_id", sessionId);
        }
        if (!TextUtils.isEmpty(subject)) {
            uriBuilder.appendQueryParameter("subject", subject);
        }
        if (type != null) {
            uriBuilder.appendQueryParameter("type", type);
        }
        // "createthread" carries the group-chat flag, while "force_createthread" is always sent
        // explicitly as true or false.
        uriBuilder.appendQueryParameter("createthread", String.valueOf(isGroupChat));
        if (forceCreateThread) {
            uriBuilder.appendQueryParameter("force_createthread", "true");
        } else {
            uriBuilder.appendQueryParameter("force_createthread", "false");
        }
        // Each recipient is a repeated "recipient" parameter; email recipients are reduced to the
        // bracketed address before being added.
        for (String recipient : recipients) {
            if (isEmailAddress(recipient)) {
                recipient = extractAddrSpec(recipient);
            }
            uriBuilder.appendQueryParameter("recipient", recipient);
        }

        Uri uri = uriBuilder.build();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
        if (cursor != null) {
            try {
                // The thread id is the _id column of the first row; no row falls through to the
                // group-chat check.
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                } else {
                    Log.e(TAG, "getOrCreateThreadId returned no rows!");
                }
            } finally {
                cursor.close();
            }
        }

        // Failing to get a thread throws for group chats and returns -1 otherwise.
        if (isGroupChat) {
            throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
        } else {
            return -1;
        }
    }

    /**
     * True only for a set holding exactly one recipient equal to the decimal text of
     * TEMP_THREAD_ID.
     */
    private static boolean isTempRecipient(Set<String> recipients) {
        if (recipients != null) {
            if (recipients.size() == 1) {
                Iterator<String> iterator = recipients.iterator();
                if (iterator.hasNext()) {
                    String recipient = iterator.next();
                    return recipient.equals(Long.toString(TEMP_THREAD_ID));
                }
            }
        }
        return false;
    }
    
    public static String getStickerId(Context context, long id) {
        String[] Stickerdatas = {
                "_id",
                "sticker_id"
        };
        String stickerId = "";
        
        Uri stickerUri = ContentUris.withAppendedId(Uri.parse("content://im/chat/"), id);
        Cursor stickerCursor = null;
        
        try {
            stickerCursor = context.getContentResolver().query(stickerUri, Stickerdatas,
                null, null, null);
            if (stickerCursor != null && stickerCursor.moveToFirst()) { 
                // The column is found by name, so its position in the projection does not matter.
                stickerId = stickerCursor.getString(stickerCursor.getColumnIndex("sticker_id"));
            }
        } catch(SQLiteException e) {
            Log.d(TAG, "SQLiteException " + e.toString());
        } finally {
            if (stickerCursor != null) {
                stickerCursor.close();
            }
        }
        
        return stickerId;
    }
    
    /**
     * Returns the content type only when it equals "107"; any other type, a null value or no row
     * gives "".
     */
    public static String getRcsStickerId(Context context, long id) {
        String[] Stickerdatas = {
                "_id",
                "content_type"
        };
        String ContentType = "";
        Uri stickerUri = ContentUris.withAppendedId(Uri.parse("content://im/chat/"), id);
        Cursor stickerCursor = null;

        try {
            stickerCursor = context.getContentResolver().query(stickerUri, Stickerdatas,
                    null, null, null);

            if (stickerCursor != null && stickerCursor.moveToFirst()) {
                ContentType = stickerCursor.getString(stickerCursor.getColumnIndex("content_type"));
            } 
        } catch (SQLiteException e) {
            Log.d(TAG, "SQLiteException " + e.toString());
        } finally {
            if (stickerCursor != null) {
                stickerCursor.close();
            }
        }
        // Null-checked because getString can return null for an empty column.
        if (ContentType != null)  {
            if (ContentType.equals("107")) { // "107" is the content type of a RCS sticker.
                return ContentType;
            }
        }
        return "";
    }
    
    /**
     * Resolves a thread id to its ';'-joined recipient addresses; returns null when the thread is
     * not found exactly once, nothing resolves or the query throws.
     */
    public static String getAddressByThreadId(Context context, long threadId) {
        String RECIPIENTS = "recipient_ids";
        String DISPLAY_RECIPIENTS = "display_recipient_ids";
        String[] REQUEST = new String[]{
                RECIPIENTS, DISPLAY_RECIPIENTS
         };
        String address = null;

        Uri.Builder uriBuilder = Telephony.Threads.CONTENT_URI.buildUpon();
        // "simple" is always set; "integrated" is added only when free messaging is enabled.
        uriBuilder.appendQueryParameter("simple", "true");
        if (SAAccessoryConfig.getEnableFreeMessage(context)) {
            uriBuilder.appendQueryParameter("integrated", "true");
        }
        Cursor cursor = context.getContentResolver().query(uriBuilder.build(), REQUEST, "_id=" + threadId, null, null);
        if (cursor != null) {
            try {
                // Requires exactly one row; a thread id matching none or several rows yields null.
                if ((cursor.getCount() == 1) && cursor.moveToFirst()) {
                    String displayRecipientIds = cursor.getString(1);
                    // Display recipient ids take precedence; the plain recipient ids are used only
                    // when they are empty.
                    String recipientIds = TextUtils.isEmpty(displayRecipientIds) ? cursor.getString(0) : displayRecipientIds;
                    address = getRecipientsByIds(context, recipientIds, true /* allow query */);
                    if (!TextUtils.isEmpty(address)) {
                        return address;
                    }
                }
            } catch (Exception e){
                Log.e(TAG, "queryCount() : Exception caught");
            } finally {
                cursor.close();
            }
        }
        return null;
    }
    
    /**
     * Returns "" for empty input or when no id resolves, otherwise the joined addresses.
     */
    public static String getRecipientsByIds(Context context, String recipientIds,
            boolean allowQuery) {
        String addressId = "";
        if (!TextUtils.isEmpty(recipientIds)) {
            String spaceSepIds = recipientIds;
            StringBuilder addressBuf = extractIdsToAddresses(context, spaceSepIds,
                    allowQuery);
            if (addressBuf == null) {
                return addressId;
            }
            addressId = addressBuf.toString();
        }
        return addressId;
    }

    /**
     * Splits space-separated canonical address ids, resolves each through the canonical-address
     * provider and joins the hits with ';'.
     */
    private static StringBuilder extractIdsToAddresses(Context context, String spaceSepIds,
            boolean allowQuery) {
        StringBuilder addressBuf = new StringBuilder();
        String[] ids = spaceSepIds.split(" ");
        boolean firstItem = true;
        for (String id : ids) {
            String address = null;
            if (allowQuery) {
                // One query is made per id, so a thread with n recipients costs n provider
                // queries.
                Uri uri = Uri.parse("content://mms-sms/canonical-address/" + id);
                Cursor c = context.getContentResolver().query(uri, null, null, null, null);
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            address = c.getString(0);
                        }
                    } finally {
                        c.close();
                    }
                }
                // Ids that do not resolve are skipped without a separator, so "3 7" with only 3
                // known gives just the address of 3.
                if (address != null) {
                    if (firstItem) {
                        firstItem = false;
                    } else {
                        addressBuf.append(';');
                    }
                    addressBuf.append(address);
                }
            } else {
                return null; // querying is not allowed
            }
        }
        // An empty result is turned into null, and getRecipientsByIds maps that to "".
        if (addressBuf.length() == 0) {
            return null;
        }
        return addressBuf;
    }

	/**
	 * Notification id for which cancelNotification adds a thread tag.
	 */
	public static final int NOTIFICATION_ID = 123;
	public static final String NORMAL_THREAD_ID = "normal_thread_id";
	public static final String SESSION_ID = "session_id";

    /**
     * Equals 9223372036854775806; getOrCreateThreadId returns it without any query when the sole
     * recipient is this number as text.
     */
    private static final long TEMP_THREAD_ID = Long.MAX_VALUE - 1;
    
	private static final Uri LOG_HISTORY_URI = Uri.parse("content://logs/historys");

	private static final Uri LOG_SMS_URI = Uri.parse("content://logs/sms");

	/**
	 * Column order is relied on by index: 0 is _id, 1 is date and 2 is sim_slot.
	 */
	private static final String[] SMS_MULTISIM_PROJECTION = { "_id", "date", "sim_slot" };
	public static final String[] SMS_PROJECTION = { "_id", "date" };

    public static final Uri URI_THREAD_BY_SESSION_ID = Uri.parse("content://mms-sms/thread-by-sessionId");
    public static final Uri URI_FREEMSG_THREAD_INFO_BY_THREAD_ID = Uri.parse(
             "content://mms-sms/im-info-by-thread/");
    
    
	private static final String EXTRA_PACKAGE_NAME = "packageName";
	private static final String EXTRA_NOTIFICATION_ID = "notificationId";
	private static final String EXTRA_NOTIFICATION_TAG = "tag";

	private static final String ACTION_CLEAR_NOTIFICATION_FROM_GEAR ="com.samsung.accessory.goproviders.sanotificationservice.ACTION_CLEAR_NOTIFICATION_FROM_GEAR";
	private static final String TRANSPORTING_NOTIFICATION_ITEM = "com.samsung.accessory.permission.TRANSPORTING_NOTIFICATION_ITEM";

    /**
     * Group 1 is a quoted or unquoted display name and group 2 is the text inside the angle
     * brackets; surrounding whitespace is allowed.
     */
    public static final Pattern NAME_ADDR_EMAIL_PATTERN =
            Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");
}
