/*
 * Handles a user's click on or clearing of a displayed campaign, which arrives as an intent
 * carrying the message id. onClick marks the message gone and tries up to five link bundles in
 * order until one launches an app, URL, intent or API call. It then records feedback and
 * broadcasts the outcome. An API link does not hit the network at once: callApi stores the URL in
 * the message's extra data, sets the INCOMP_API state and dispatches an API_CALL task.
 * requestApiCall later reads that URL back and sends the request, and handleApiCallFail
 * reschedules the task every 30 minutes until the stored fail count reaches five. Both click and
 * clear cancel the pending DISMISS alarm.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.BroadcastUtil;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.feedback.FeedbackEvent;
import com.samsung.android.sdk.smp.feedback.FeedbackManager;
import com.samsung.android.sdk.smp.network.NetworkManager;
import com.samsung.android.sdk.smp.network.NetworkResult;
import com.samsung.android.sdk.smp.storage.DBHandler;
import com.samsung.android.sdk.smp.task.SMarketingTask;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

public class UserActionLauncher {
    private static final String TAG = UserActionLauncher.class.getSimpleName();

    public static void onClick(Context context, Intent intent) {
        String mid = intent.getStringExtra("mid");
        if (TextUtils.isEmpty(mid)) {
            SmpLog.e(TAG, "fail to handle click event. mid null");
            return;
        } else {
            // The message is marked gone before any link is tried, so it stays gone even when no
            // link launches.
            Marketing.setToGone(context, mid, true);
        }

        String activityType = intent.getStringExtra("type");
        try {
            // Links are tried in order from click_link0 to click_link4, and the first missing
            // bundle ends the loop. For example, if link0 is an app that is not installed,
            // handleClickAction returns false and link1, a URL, is tried and reported as CLICKED
            // with type "url".
            for (int i = 0; i < 5; i++) {
                Bundle linkBundle = intent.getBundleExtra("click_link"+i);
                if (null == linkBundle) break;

                MarketingLink linkData = MarketingLink.parse(linkBundle);

                // An "ignore" link ends handling with IGNORED feedback and a "clear" broadcast,
                // even if later links exist.
                if ("ignore".equals(linkData.mType)) {
                    FeedbackManager.addFeedback(context, mid, FeedbackEvent.IGNORED, null);
                    BroadcastUtil.broadcastMarketingClick(context, "clear", activityType, mid, null);
                    return;
                }

                if (handleClickAction(context, mid, linkData)) {
                    FeedbackManager.addFeedback(context, mid, FeedbackEvent.CLICKED, linkData.mType);
                    BroadcastUtil.broadcastMarketingClick(context, "click", activityType, mid, linkData.getLinkUri());
                    return;
                }
            }

            // Reached when there are no link bundles or none of them launched; this is still
            // reported as a click, but with a failure reason and no URI.
            FeedbackManager.addFeedback(context, mid, FeedbackEvent.CLICKED, "fail_to_connect_target");
            BroadcastUtil.broadcastMarketingClick(context, "click", activityType, mid, null);
        } finally {
            // the message has been handled, so the pending dismiss is no longer needed
            STaskDispatcher.cancelDispatchAlarm(context,
        			new SMarketingTask(STask.MarketingAction.DISMISS, null, mid));
        }
    }

    public static void onClear(Context context, Intent intent) {
        String mid = intent.getStringExtra("mid");
        // Without a mid nothing is recorded and the dismiss alarm stays scheduled.
        if (TextUtils.isEmpty(mid)) {
            SmpLog.e(TAG, "fail to handle clear. mid null");
            return;
        }

        Marketing.setToGone(context, mid, false);
        FeedbackManager.addFeedback(context, mid, FeedbackEvent.IGNORED, null);

        STaskDispatcher.cancelDispatchAlarm(context,
        			new SMarketingTask(STask.MarketingAction.DISMISS, null, mid));
        BroadcastUtil.broadcastMarketingClear(context, "clear", intent.getStringExtra("type"), mid);
    }

    /**
     * Unknown link types return false, so onClick moves on to the next link.
     */
    private static boolean handleClickAction(Context context, String mid, MarketingLink linkData) {
        if("app".equals(linkData.mType)) {
            return launchApplication(context, mid, linkData);
        }else if("url".equals(linkData.mType)) {
            return launchBrowser(context, mid, linkData);
        }else if("intent".equals(linkData.mType)) {
            return launchIntent(context, mid, linkData);
        }else if("api".equals(linkData.mType)) {
        	return callApi(context, mid, linkData);
        }

        return false;
    }

    private static boolean launchApplication(Context context, String mid, MarketingLink linkData) {
        if (TextUtils.isEmpty(linkData.mPackageName)) {
            SmpLog.w(TAG, mid,"fail to launch app. pkg null");
            return false;
        }
        // Returns null when the package is not installed or has no launcher activity, and that
        // counts as a failed link.
        Intent app = context.getPackageManager().getLaunchIntentForPackage(linkData.mPackageName);
        if(app == null) {
            SmpLog.w(TAG, mid, "fail to launch app : " + linkData.mPackageName);
            return false;
        }

        String refStr = linkData.getReferrerString(context, mid);
        if(!TextUtils.isEmpty(refStr)) {
            app.putExtra("ppmtref",refStr);
        }

        // NEW_TASK is needed because the context here may not be an activity.
        app.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(app);
            SmpLog.d(TAG, mid,"success to launch app : " + linkData.mPackageName);
            return true;
        } catch (Exception e) {
            SmpLog.w(TAG, mid,"fail to launch app : " + linkData.mPackageName + ". " + e.toString());
            return false;
        }
    }

    private static boolean launchBrowser(Context context, String mid, MarketingLink linkData) {
        if (TextUtils.isEmpty(linkData.mUrl)) {
            SmpLog.w(TAG, mid, "fail to launch url. url null");
            return false;
        }

        String refStr = linkData.getReferrerString(context, mid);
        String baseRefStr = null;

        if(!TextUtils.isEmpty(refStr)) {
            if (isWebUrl(linkData.mUrl)) {
                if (isPlayStoreWebUrl(linkData.mUrl)) {
                    // The rewritten URL replaces linkData.mUrl, so the caller's link object
                    // carries the appended query afterwards.
                    linkData.mUrl = appendReferrerQueryString(linkData.mUrl, "referrer", "ppmtref" + "=" + refStr);
                } else {
                    linkData.mUrl = appendReferrerQueryString(linkData.mUrl, "ppmtref", refStr);
                }
            } else if (isPlayStoreAppUri(linkData.mUrl)) {
                linkData.mUrl = appendReferrerQueryString(linkData.mUrl, "referrer", "ppmtref" + "=" + refStr);
            } else {
                baseRefStr = refStr;
            }
        }

        Uri url = Uri.parse(linkData.mUrl);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, url);
        if (!TextUtils.isEmpty(baseRefStr)) {
            viewIntent.putExtra("ppmtref", baseRefStr);
        }

        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(viewIntent);
            SmpLog.d(TAG, mid, "success to launch browser : " + linkData.mUrl);
            return true;
        } catch (Exception e) {
            SmpLog.w(TAG, mid, "fail to launch browser:" + e.toString());
            return false;
        }
    }

    private static boolean isWebUrl(String target) {
        return target.startsWith("http://") || target.startsWith("https://");
    }

    private static boolean isPlayStoreWebUrl(String target) {
        return target.startsWith("https://play.google.com/store/apps/details?") ||
               target.startsWith("http://play.google.com/store/apps/details?");
    }

    private static boolean isPlayStoreAppUri(String target) {
        return target.startsWith("market://details?");
    }

    private static boolean launchIntent(Context context, String mid, MarketingLink linkData) {
        if (TextUtils.isEmpty(linkData.mPackageName)) {
            SmpLog.w(TAG, mid,"fail to launch intent. pkg null");
            return false;
        }

        Intent appIntent = new Intent();
        appIntent.setPackage(linkData.mPackageName);
        // A data URI implies ACTION_VIEW, but an explicit action set just after overrides it.
        if (!TextUtils.isEmpty(linkData.mData)) {
            appIntent.setData(Uri.parse(linkData.mData));
            appIntent.setAction(Intent.ACTION_VIEW);
        }
        if (!TextUtils.isEmpty(linkData.mAction)) {
            appIntent.setAction(linkData.mAction);
        }
        // A class name makes the intent explicit, pointing it at that component inside the
        // package.
        if (!TextUtils.isEmpty(linkData.mClassName)) {
            appIntent.setComponent(new ComponentName(linkData.mPackageName, linkData.mClassName));
        }
        if (null != linkData.mExtra && !linkData.mExtra.isEmpty()) {
            appIntent.putExtras(linkData.mExtra);
        }

        String refStr = linkData.getReferrerString(context, mid);
        if(!TextUtils.isEmpty(refStr)) {
            appIntent.putExtra("ppmtref", refStr);
        }

        try {
            // Only an mComponent value of 1 is launched, as an activity; any other value fails
            // this link, so onClick moves on to the next one.
            if (linkData.mComponent == 1) {
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                SmpLog.w(TAG, mid,"fail to launch intent. invalid component");
                return false;
            }

            context.startActivity(appIntent);
            SmpLog.d(TAG, mid,"success to launch intent");
            return true;
        } catch (Exception e) {
            SmpLog.w(TAG, mid,"fail to launch intent. " + e.toString());
            return false;
        }
    }

    private static boolean callApi(Context context, String mid, MarketingLink linkData) {
        if(TextUtils.isEmpty(linkData.mUrl)) {
        	SmpLog.w(TAG, mid,"fail to call api. url null");
        	return false;
        }

        String refStr = linkData.getReferrerString(context, mid);
        if(!TextUtils.isEmpty(refStr)) {
        	linkData.mUrl = appendReferrerQueryString(linkData.mUrl, "ppmtref", refStr);
        }

        DBHandler db = DBHandler.open(context);
        if(db == null) {
        	SmpLog.w(TAG, mid,"fail to call api. db open fail");
        	return false;
        }

        // The steps run in order: reset the fail count so retries start from zero, save the URL
        // the task will read, then set the post-gone state. The database is closed in every case,
        // including the early return.
        try {
            db.updateMarketingFailCount(mid, 0);
        	// If the URL cannot be saved, no task is dispatched and onClick tries the next link.
        	if (!db.updateMarketingExtraData(mid, "url", linkData.mUrl)) {
            	SmpLog.w(TAG, mid,"fail to call api. db update fail");
            	return false;
            }
        	
           	Marketing.setStateAfterGone(context, mid, MarketingState.INCOMP_API);
        } finally {
            db.close();
        }

        // The request itself runs later on the service through the API_CALL task, so this returns
        // true before any network result exists.
        STaskDispatcher.dispatchOnService(
    			context, 
    			new SMarketingTask(STask.MarketingAction.API_CALL, null, mid));
        
        return true;
    }

    public static void requestApiCall(Context context, String mid) {
    	String linkUrl = null;

        DBHandler db = DBHandler.open(context);
        if(db == null) {
        	SmpLog.w(TAG, mid,"fail to call api. db open fail");
        	return;
        }

        // A missing extra or missing "url" ends the API flow for good: the message is marked gone
        // and the stored URL is removed.
        try {
        	linkUrl = db.getMarketingExtra(mid).getString("url");
        } catch(Exception e) {
        	SmpLog.e(TAG, mid,"fail to request api. invalid url");
        	Marketing.setToGone(context, mid, false);
            db.deleteMarketingExtra(mid, "url");
        	return;
        } finally {
            db.close();
        }

        NetworkResult result = NetworkManager.request(context, new MarketingLinkApiRequest(linkUrl),
        		60);

    	if(result.isSuccess) {
        	SmpLog.d(TAG, mid,"API call Success");
            handleApiCallSuccess(context, mid);
        } else {
            handleApiCallFail(context, mid, result.responseCode);
        }
    }

    private static void handleApiCallSuccess(Context context, String mid) {
        // Success marks the message gone and drops the stored URL so it is not requested again.
        Marketing.setToGone(context, mid, false);

        DBHandler db = DBHandler.open(context);
        if (null == db) return;

        db.deleteMarketingExtra(mid, "url");
        db.close();
    }

    private static void handleApiCallFail(Context context, String mid, int responseCode) {
        DBHandler db = DBHandler.open(context);
        if(null == db) {
        	return;
        }

        try {
            // A 4xx response is treated as final, so there is no retry.
            if (400 <= responseCode && responseCode < 500) {
                Marketing.setToGone(context, mid, false);
                db.deleteMarketingExtra(mid, "url");
                return;
            }

            // The fail count starts at 0 from callApi, and each failure stores count+1 and
            // schedules a retry. After the fifth failure stores 5, the next failure gives up, so
            // there are six attempts in all. A negative count also gives up.
            int failCount = db.getMarketingFailCount(mid);
            if (failCount < 0 || failCount >= 5) {
                SmpLog.w(TAG, mid, "over retry count. do not retry api call");

                Marketing.setToGone(context, mid, false);
                db.deleteMarketingExtra(mid, "url");
            } else {
                db.updateMarketingFailCount(mid, ++failCount);

                // retry in 30 minutes
                STaskDispatcher.setDispatchAlarm(context,
                        new SMarketingTask(STask.MarketingAction.API_CALL, null, mid),
                        System.currentTimeMillis() + 1800000L);
            }
        } finally {
            db.close();
        }
    }

    /**
     * appendQueryParameter keeps any existing query and encodes the value, so "ppmtref=r1" is
     * added as "referrer=ppmtref%3Dr1".
     */
    private static String appendReferrerQueryString(String originUrl, String query, String value) {
        Uri linkUri = Uri.parse(originUrl);
        Uri.Builder uriBuilder = linkUri.buildUpon();
        uriBuilder.appendQueryParameter(query, value);
        return uriBuilder.build().toString();
    }
}
