/*
 * Shows a marketing popup from a Bundle of message data and reports display outcomes back to the
 * SDK receiver. display checks the data and template type first. It then either postpones the
 * popup while the screen is on, when the data does not allow disturbing, or clears any popup held
 * in the shared static current display ID. After clearing, it launches either a foreground popup
 * service (API 29 and later) or the popup activity through a one-shot PendingIntent. The static
 * broadcast helpers send success, no-action, fail or retry results to SmpReceiver, and
 * getLayoutResID maps a template type to its popup layout.
 */
package com.samsung.android.sdk.smp.display;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.sdk.smp.R;
import com.samsung.android.sdk.smp.SmpPopupActivity;
import com.samsung.android.sdk.smp.SmpPopupService;
import com.samsung.android.sdk.smp.SmpReceiver;
import com.samsung.android.sdk.smp.common.DeviceInfo;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.feedback.FeedbackEvent;
import com.samsung.android.sdk.smp.marketing.MarketingData;
import com.samsung.android.sdk.smp.storage.DBHandler;

public class PopupDisplayManager extends DisplayManager {
	
	public static final String TAG = PopupDisplayManager.class.getSimpleName();
    /**
     * Keys for the extras put on the launch and clear intents built in display and clear.
     */
    public static final String KEY_EXTRA_POPUP_DATA = "extra_popup";
	public static final String KEY_EXTRA_IS_FIRST_DISPLAY = "extra_is_first_display";
	public static final String KEY_EXTRA_TTL_TO = "extra_ttlto";
	public static final String KEY_EXTRA_CHANNEL_ID = "extra_channel_id";
	public static final String KEY_EXTRA_CLEAR = "extra_clear";
	/**
	 * API level from which display and clear go through the foreground service instead of the
	 * activity.
	 */
	public static final int WINDOW_OVERLAY_OS_VERSION = 29;	// Build.VERSION_CODES.Q

    /**
     * Display ID of the popup currently tracked, or -1 when none; it is static, so every instance
     * shares it, and in this class it changes only through setCurrentDisplayID.
     */
    private static int mCurrentDisplayID = -1;

	@SuppressLint("InlinedApi")
	@Override
    public void display(final Context context, final Bundle data, final DisplayResultHandler resultHandler) {
        // A null bundle is reported as an internal error before the current popup is touched.
        if (data == null) {
            SmpLog.e(TAG, "fail to display. data null");
            resultHandler.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return;
        }
        String mid = data.getString("mid");
        int type = data.getInt("template_type", -1);
        // An unsupported type ends with UNSUPPORTED_TYPE before any popup is cleared or started.
        if (!MarketingData.Popup.isSupportType(type)) {
            SmpLog.e(TAG, mid, "not supported type. type:" + type);
            resultHandler.onFail(context, FeedbackEvent.UNSUPPORTED_TYPE, null);
            return;
        }
		
		// A missing "disturb" flag reads as false, so by default the popup is held back while the
		// screen is on.
		boolean canDisturb = data.getBoolean("disturb");
		if (!canDisturb && DeviceInfo.isScreenOn(context)) {
			SmpLog.d(TAG, mid, "delay display not to disturb");
			delayDisplayNotToDisturb(context, resultHandler);
			return;
		}
		
		// A popup still tracked is cleared first so the new one replaces it; with -1 nothing is
		// tracked and the clear is skipped.
		int oldCurrentDisplayID = mCurrentDisplayID;
		if (oldCurrentDisplayID != -1) {
			clear(context, oldCurrentDisplayID);
		}
		
        try {
			final Intent intent = new Intent();
			// The receiving component gets the full data bundle plus the handler's first-display
			// flag and TTL end as extras.
			intent.putExtra(KEY_EXTRA_POPUP_DATA, data);
			intent.putExtra(KEY_EXTRA_IS_FIRST_DISPLAY, resultHandler.isFirstDisplay());
			intent.putExtra(KEY_EXTRA_TTL_TO, resultHandler.getTtlTo());

			// From API 29 the popup runs in a foreground service, which also needs a notification
			// channel ID resolved from "channel_type". Earlier releases open the activity through
			// a one-shot PendingIntent with CLEAR_TOP and NO_HISTORY, so the activity is not kept
			// in the history stack.
			if (Build.VERSION.SDK_INT >= WINDOW_OVERLAY_OS_VERSION) {
				int notificationChannelType = data.getInt("channel_type", -1);
				String channelID = getNotificationChannelId(context, notificationChannelType);
				intent.putExtra(KEY_EXTRA_CHANNEL_ID, channelID);
				intent.setClass(context.getApplicationContext(), SmpPopupService.class);
				context.startForegroundService(intent);
			} else {
				intent.setClass(context.getApplicationContext(), SmpPopupActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
				PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
				pendingIntent.send();
			}
        } catch (InternalException.IllegalPushChannelException e) {
			SmpLog.e(TAG, mid, "fail to display. channel not created");
			resultHandler.onFail(context, FeedbackEvent.PUSH_CHANNEL_NOT_CREATED, null);
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "fail to display. " + e.toString());
            resultHandler.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        }
    }

    /**
     * Counts one more busy attempt for the message in the database and then either schedules a
     * retry alarm or gives up. With retry 5, stored counts 0 through 4 set an alarm (written back
     * as 1 through 5), and at a stored count of 5 the sixth busy attempt reports BUSY. If the
     * database cannot be opened, nothing is recorded and no result or alarm follows.
     */
    private void delayDisplayNotToDisturb(final Context context, final DisplayResultHandler resultHandler) {
    	DBHandler dbHandler = DBHandler.open(context);
    	if (dbHandler == null) {
    		return;
    	}
    	
    	int failCount = dbHandler.getMarketingFailCount(resultHandler.getMid());
    	int retry = 5;
    	// The incremented count is stored before the decision so the next attempt sees it, and the
    	// handle is closed before the handler callbacks run.
    	dbHandler.updateMarketingFailCount(resultHandler.getMid(), failCount + 1);
    	dbHandler.close();
    	
    	if (failCount < retry) {
    		resultHandler.setAlarmForRetryDisplay(context);
    	} else {
    		SmpLog.e(TAG, resultHandler.getMid(), "fail to display. currently busy");
			resultHandler.onFail(context, FeedbackEvent.BUSY, null);
    	}
    }

	@SuppressLint("InlinedApi")
	@Override
    public boolean clear(Context context, int displayID) {
		if (mCurrentDisplayID != displayID) return true;
		
        try {
            Intent intent = new Intent();
			// The intent carries only the clear flag, with no popup data, and goes to the same
			// component with the same flags as in display.
			intent.putExtra(KEY_EXTRA_CLEAR, true);

			if (Build.VERSION.SDK_INT >= WINDOW_OVERLAY_OS_VERSION) {
				intent.setClass(context.getApplicationContext(), SmpPopupService.class);
				context.startForegroundService(intent);
			} else {
				intent.setClass(context.getApplicationContext(), SmpPopupActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
				PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
				pendingIntent.send();
			}
        } catch (Exception e) {
            SmpLog.e(TAG, "fail to clear:" + displayID + ". " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Setting -1 marks that no popup is tracked, which makes display skip its clear step.
     */
    public static void setCurrentDisplayID(final int popupDisplayID) {
		PopupDisplayManager.mCurrentDisplayID = popupDisplayID;
	}
	
	public static int getCurrentDisplayID() {
		return PopupDisplayManager.mCurrentDisplayID;
	}

    /**
     * Each result helper sends an explicit broadcast to SmpReceiver with the same action and a
     * "display_result" of no_action, success, fail or fail_but_retry, plus the message ID and the
     * extras that outcome needs.
     */
    public static void broadcastNoActionResult(Context context, String mid) {
        Intent intent = new Intent(context, SmpReceiver.class);
        intent.setAction("com.samsung.android.sdk.smp.HANDLE_DISPLAY_RESULT");
        intent.putExtra("display_result", "no_action");
        intent.putExtra("mid", mid);
        context.sendBroadcast(intent);
    }

    public static void broadcastSuccessResult(Context context, String mid, long ttlTo, boolean isFirstDisplay) {
        Intent intent = new Intent(context, SmpReceiver.class);
        intent.setAction("com.samsung.android.sdk.smp.HANDLE_DISPLAY_RESULT");
        intent.putExtra("display_result", "success");
        intent.putExtra("mid", mid);
        intent.putExtra("ttlto", ttlTo);
        intent.putExtra("is_first_display", isFirstDisplay);
        context.sendBroadcast(intent);
    }

    public static void broadcastFailResult(Context context, String mid, FeedbackEvent feedbackEvent, String feedbackDetail) {
        Intent intent = new Intent(context, SmpReceiver.class);
        intent.setAction("com.samsung.android.sdk.smp.HANDLE_DISPLAY_RESULT");
        intent.putExtra("display_result", "fail");
        intent.putExtra("mid", mid);
        // The event is sent as its value(), so feedbackEvent must not be null; feedbackDetail may
        // be null.
        intent.putExtra("feedback_event", feedbackEvent.value());
        intent.putExtra("feedback_detail", feedbackDetail);
        context.sendBroadcast(intent);
    }

    public static void broadcastFailButRetryResult(Context context, String mid, boolean isFirstDisplay) {
        Intent intent = new Intent(context, SmpReceiver.class);
        intent.setAction("com.samsung.android.sdk.smp.HANDLE_DISPLAY_RESULT");
        intent.putExtra("display_result", "fail_but_retry");
        intent.putExtra("mid", mid);
        intent.putExtra("is_first_display", isFirstDisplay);
        context.sendBroadcast(intent);
    }

    /**
     * Maps template types 1 to 4 to their popup layouts; any other value throws
     * NotSupportedTypeException.
     */
    public static int getLayoutResID(int templateType) throws InternalException.NotSupportedTypeException {
        int resID;
        switch (templateType) {
        case 1:	// text only
            resID = R.layout.pop_text_only;
            break;
        case 2:	// image only
            resID = R.layout.pop_image_only;
            break;
        case 3:	// image and text
            resID = R.layout.pop_image_text;
            break;
        case 4:	// web view
            resID = R.layout.pop_web_view;
            break;
        default:
            throw new InternalException.NotSupportedTypeException();
        }
        return resID;
    }
}
