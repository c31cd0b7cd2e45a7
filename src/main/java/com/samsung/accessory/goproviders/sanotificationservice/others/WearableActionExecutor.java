/*
 * Runs a notification action on the phone on behalf of a wearable. An executor holds one action's
 * PendingIntent and its RemoteInputs. When remote inputs exist, execute turns a JSON array of
 * key/value results into a RemoteInput results bundle on a fresh Intent and sends the
 * PendingIntent with it; otherwise it fires the PendingIntent bare. A cancelled intent or
 * malformed JSON is logged and reported as false instead of being thrown.
 */
package com.samsung.accessory.goproviders.sanotificationservice.others;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WearableActionExecutor {

    private static final String TAG = "WearableActionExecutor";
    private static final String KEY = "key";
    private static final String VALUE = "value";
    private final PendingIntent mActionIntent;
    private final RemoteInput[] mRemoteInputs;

    public WearableActionExecutor(PendingIntent actionIntent, RemoteInput[] remoteInputs) {
        mActionIntent = actionIntent;
        mRemoteInputs = remoteInputs;
    }

    /**
     * Execute the wearable action with Android Wear.
     * Executing with Android Wear is more thorough when remote input exists, since the result of
     * remote input can be delivered to the client application.
     * @param context the context for execute the action.
     * @param resultArray the results of wearable actions.
     * @return true unless sending failed.
     */
    public boolean execute(Context context, JSONArray resultArray) {
        // Stays false on every caught failure. If both the intent and the remote inputs are null,
        // nothing is sent and true is still returned.
        boolean sent = false;
        try {
            if (mRemoteInputs != null) {
                if (mActionIntent == null) {
                    NSLog.e(TAG, "no action intent to send with remote input results.");
                    return false;
                }
                executeWithResults(context, resultArray);
            }
            else if (mActionIntent != null) {
                mActionIntent.send();
            }
            sent = true;
        } catch (PendingIntent.CanceledException ex) {
            NSLog.d(TAG, "the pendingintent is canceled.");
        } catch (JSONException e) {
            NSLog.e(TAG, e.getMessage(), e);
        }
        return sent;
    }

    private void executeWithResults(Context context, JSONArray resultArray)
            throws JSONException, PendingIntent.CanceledException {
        Intent resultIntent = new Intent();
        Bundle results = new Bundle();
        // Each element must be an object with string "key" and "value" fields, or a JSONException
        // aborts before anything is sent. For example, [{"key":"reply","value":"ok"}] puts "reply"
        // -> "ok" into the results bundle.
        for (int i= 0; i < resultArray.length(); i++) {
            JSONObject object;

            object = resultArray.getJSONObject(i);
            String key = object.getString(KEY);
            String value = object.getString(VALUE);

            NSLog.i(TAG, String.format("key : %s, value : %s", key, value));
            results.putCharSequence(object.getString(KEY), object.getString(VALUE));

            // These two keys are also copied as plain string extras on the intent, in addition to
            // the RemoteInput results bundle.
            if(key.equals("line.sticker.id") || key.equals("line.sticker.package.id")){
                resultIntent.putExtra(key, value);
            }
        }
        // A RemoteInput with no matching result is only logged, and the send still goes ahead.
        for (RemoteInput aRemoteInput : mRemoteInputs) {
            if (!results.containsKey(aRemoteInput.getResultKey())) {
                NSLog.e(TAG, "no results for key '" + aRemoteInput.getResultKey() + "'.");
            }
        }
        // Attaches the bundle to resultIntent in the RemoteInput results format that the receiving
        // app reads back.
        RemoteInput.addResultsToIntent(mRemoteInputs, resultIntent, results);

        // resultIntent is filled into the PendingIntent's own intent when it is sent, with request
        // code 0.
        mActionIntent.send(context, 0, resultIntent);
    }
}
