/*
 * Receives an intent whose data may be an account-linking deep link, turns it into an
 * AccountLinkingResponse and hands it to AccountLinkingActivity, then closes.
 */
package com.samsung.android.gearoplugin.activity.accountlinking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.gearoplugin.util.GMLog;

/**
 * Entry point for deep-link URIs delivered by intent; it only forwards the parsed result and then
 * finishes itself.
 */
public class AccountLinkingResultActivity extends Activity {

    private static final String TAG = "AccountLinkingResultActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GMLog.d(TAG, "onCreate");
        Intent intent = this.getIntent();
        Uri deepLinkingUri = getDeepLinkingUriFromIntent(intent);
        if (deepLinkingUri != null) {
            GMLog.d(TAG, "onCreate" , "deep linking has triggered");
            startAccountLinkingActivityForResult(deepLinkingUri);
        }
        // Finishes whether or not a deep link was found, so this screen never stays on the back
        // stack.
        finish();
    }

    private Uri getDeepLinkingUriFromIntent(final Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();

            // Only URIs that AccountLinkingUtil accepts as deep links pass; anything else is
            // treated as no result.
            if (uri != null && AccountLinkingUtil.isDeepLinkingUri(uri)) {
                GMLog.d(TAG,"getDeepLinkingUriFromIntent - [uri] : " + uri);
                return uri;
            }
        }
        return null;
    }
    private void startAccountLinkingActivityForResult(Uri uri){
        GMLog.d(TAG,"startAccountLinkingActivityForResult" , "uri - " + uri.toString());
        Bundle b = new Bundle();
        // Because the URI has already passed the deep-link check, fromUri yields ERROR or DEEPLINK
        // here.
        b.putParcelable("result", AccountLinkingResponse.fromUri(uri));
        Intent intent = new Intent(this, AccountLinkingActivity.class);
        intent.setAction("com.samsung.android.gearOplugin.SEND_RESULT");
        intent.putExtra("EXTRA_LINKING_RESULT", b);
        // CLEAR_TOP with SINGLE_TOP reuses a running AccountLinkingActivity in the task, clearing
        // the activities above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
    }
}
