/*
 * Static helpers that decide whether the device is busy with a call, and that attach or detach a
 * PhoneStateListener for call-state changes. isCalling ORs four separate probes, so a true from
 * any one of them makes the whole answer true. The probes read TelephonyManager's call state and
 * AudioManager's current mode. isVideoCall reaches a TelephonyManager method by reflection
 * instead. A listener given to registerCallStateListener should later be given, as the same
 * object, to unregisterCallStateListener, because listen with LISTEN_NONE only stops callbacks for
 * that instance.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CallState {
	/**
	 * The class only has static methods, so the private constructor stops anyone from creating
	 * instances.
	 */
	private CallState() {
	}

	/**
	 * There is no early return, so every probe runs even after one has already reported a call.
	 * For example, if isOffHook is true and the audio mode is MODE_NORMAL, the result is still
	 * true.
	 */
	public static boolean isCalling(Context c) {
		Debug.logd(new Exception(), "");
		boolean mIsCalling = false;
		if (isOffHook(c))
			mIsCalling |= true;
		if (isOtherVTCallOngoing(c))
			mIsCalling |= true;
		if (isVoIPCallOngoing())
			mIsCalling |= true;
		if (isVTCallOngoing(c))
			mIsCalling |= true;
		return mIsCalling;
	}
	public static boolean isOffHook(Context c) {
		Debug.logd(new Exception(), "");
		boolean is_offhook = false;

		TelephonyManager tp = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
		SubscriptionManager subscriptionManager = SubscriptionManager
				.from(c);
		List<SubscriptionInfo> activeSubList = subscriptionManager
				.getActiveSubscriptionInfoList();
		// OFFHOOK means at least one call is dialing, active or on hold. Both RINGING and IDLE
		// give false here.
		if (tp.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
			is_offhook = true;
		}

		return is_offhook;
	}

	public static boolean isOtherVTCallOngoing(Context c) {
		Debug.logd(new Exception(), "");
		boolean mIsOtherCallOngoing = false;
		int callMode = 0;

		AudioManager audioManager = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);
		callMode = audioManager.getMode();
		// Only MODE_IN_COMMUNICATION counts here, which is the mode used for VoIP and video chat.
		// MODE_IN_CALL, a normal telephony call, is covered by isOffHook instead.
		if (callMode == AudioManager.MODE_IN_COMMUNICATION) {
			mIsOtherCallOngoing = true;
			Debug.logd(new Exception(), "isOtherVTCallOngoing = "
					+ callMode);
		}
		return mIsOtherCallOngoing;
	}

	public static boolean isVTCallOngoing(Context c) {
		Debug.logd(new Exception(), "");
		boolean mIsVTCallOngoing = false;

		TelephonyManager tm = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			mIsVTCallOngoing = false;
			Debug.logd(new Exception(), "isVTCallOngoing = "
					+ mIsVTCallOngoing);
		}
		return mIsVTCallOngoing;
	}

	/**
	 * Looks up from(Context) and a no-argument isVideoCall() by name, then calls the boolean
	 * method on the object that from returns. Any reflection failure is logged and leaves the
	 * result at false.
	 */
	public static boolean isVideoCall(Context c) {
		boolean isVideoCall = false;
		try {
			Class<?> clsTelephonyManager = Class
					.forName("android.telephony.TelephonyManager");
			Method method1 = clsTelephonyManager.getDeclaredMethod("from",
					new Class[] { Context.class });
			Method method2 = clsTelephonyManager.getDeclaredMethod(
					"isVideoCall", new Class<?>[] {});
			// Without setAccessible, calling a non-public member would throw
			// IllegalAccessException.
			method1.setAccessible(true);
			method2.setAccessible(true);
			// The first invoke passes the Class object as its receiver. Method.invoke ignores the
			// receiver only for a static method; otherwise it throws IllegalArgumentException,
			// which the catch below handles.
			isVideoCall = (Boolean) method2
					.invoke(method1.invoke(clsTelephonyManager, c));
		} catch (ClassNotFoundException e) {
			Debug.logd(new Exception(), "ClassNotFoundException");
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Debug.logd(new Exception(), "NoSuchMethodException");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Debug.logd(new Exception(), "IllegalAccessException");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Debug.logd(new Exception(), "IllegalArgumentException");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Debug.logd(new Exception(), "InvocationTargetException");
			e.printStackTrace();
		}
		Debug.logd(new Exception(), "isVideoCall : " + isVideoCall);
		return isVideoCall;
	}

	public static boolean isVoIPCallOngoing() {
		Debug.logi(new Exception(), "");
		boolean mIsCalling = false;
		Debug.logd(new Exception(), "isVoIPCallOngoing = " + mIsCalling);
		return mIsCalling;
	}

	/**
	 * With LISTEN_CALL_STATE, the listener's onCallStateChanged fires on every call-state change.
	 * If the service or the listener is null, the method quietly does nothing.
	 */
	public static void registerCallStateListener(Context c,
			PhoneStateListener listener) {
		Debug.logd(new Exception(), "");
		PhoneStateListener mPhoneCallCallback = listener;

		TelephonyManager tm = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm != null && mPhoneCallCallback != null)
			tm.listen(mPhoneCallCallback, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	public static void unregisterCallStateListener(Context c,
			PhoneStateListener listener) {
		Debug.logd(new Exception(), "");
		PhoneStateListener mPhoneCallCallback = listener;

		TelephonyManager tm = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);

		// LISTEN_NONE removes every event registration for this listener instance.
		if (tm != null && mPhoneCallCallback != null)
			tm.listen(mPhoneCallCallback, PhoneStateListener.LISTEN_NONE);
	}
}
