/*
 * Fires a notification action's PendingIntent for the watch, either plainly or with reply values.
 * execute sends the intent with no extras, while executeWithResults turns a JSON array of key and
 * value pairs into RemoteInput results and sends them as fill-in data.
 */
package com.samsung.accessory.goproviders.sanotificationservice.wearable;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Need certain results for executing an action.
class WearableActionExecutor {
    private static final String TAG = "WearableActionExecutor";

    private static final String KEY = "key";
    private static final String VALUE = "value";

    private final PendingIntent mActionIntent;
    private final RemoteInput[] mRemoteInputs;

    WearableActionExecutor(PendingIntent actionIntent, RemoteInput[] remoteInputs) {
        mActionIntent = actionIntent;
        mRemoteInputs = remoteInputs;
    }

    public boolean isRemoteInputAction() {
        return mRemoteInputs != null;
    }

    /**
     * A null action intent counts as success and nothing is sent; only a canceled intent returns
     * false.
     */
    public boolean execute() {

        try {
            if (mActionIntent != null) {
                mActionIntent.send();
            }
        } catch (final PendingIntent.CanceledException e) {
            NSLog.w(TAG, "execute",  "the pendingintent is canceled.");
            return false;
        }
        return true;
    }

    /**
     * Expects objects such as {"key":"reply","value":"hi"}; each pair goes into the results
     * Bundle, and a later duplicate key replaces an earlier one. An entry without key or value
     * throws JSONException before the send, so nothing is sent.
     */
    public void executeWithResults(final Context context, final JSONArray inputsArray) {
        final Intent intent = new Intent();
        final Bundle inputs = new Bundle();

        try {
            for (int i = 0; i < inputsArray.length(); i++) {
                final JSONObject obj = inputsArray.getJSONObject(i);
                final String key = obj.getString(KEY);
                final String value = obj.getString(VALUE);
                NSLog.i(TAG,  String.format("key : %s, value : %s", key, value) );
                inputs.putCharSequence(obj.getString(KEY), obj.getString(VALUE));
                // These two sticker keys are also set as plain extras on the fill-in intent,
                // besides being RemoteInput results.
                if(key.equals("line.sticker.id") || key.equals("line.sticker.package.id")) {
                    intent.putExtra(key, value);
                }
            }

            // A RemoteInput with no matching value is only logged; the intent is still sent.
            for (final RemoteInput mRemoteInput : mRemoteInputs) {
                final String resultKey = mRemoteInput.getResultKey();
                if (!inputs.containsKey(resultKey)) {
                    NSLog.e(TAG, "executeWithResults",  "no results for key '" + resultKey + "'.");
                }
            }

            RemoteInput.addResultsToIntent(mRemoteInputs, intent, inputs);

            // Sends with request code 0 and the filled intent, so the action's target receives the
            // results added above.
            mActionIntent.send(context, 0, intent);

        } catch (final JSONException e) {
            e.printStackTrace();
        } catch (final PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

    }
}
