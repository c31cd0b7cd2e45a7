/*
 * Reads a token for the current SIM slot from another app's content provider, returning the token
 * string or one of two SharedTokenReceiver marker values.
 */
package com.samsung.android.esimmanager.subscription.auth.sharedtoken;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

public class SharedTokenHelper {

    private static final String PROVIDER_NAME = "com.samsung.ims.entitlement.provider";
    private static final String COLUMN_SLOT = "slot";
    private static final String AKA_TOKEN = "aka_token";
    private static final Uri SHARED_TOKEN_URL =
            Uri.parse("content://" + PROVIDER_NAME);

    private final Context mContext;
    private Cursor mCursor;

    public SharedTokenHelper(Context context) {
        mContext = context;
    }

    public String getSharedToken() {
        Uri.Builder builder = Uri.withAppendedPath(SHARED_TOKEN_URL, AKA_TOKEN).buildUpon();
        builder.appendQueryParameter(COLUMN_SLOT,
                String.valueOf(FlowManager.getsInfoManager().getSlotIndex()));
        Uri uri = builder.build();
        mCursor = mContext.getContentResolver().query(uri, null, null, null, null /*sortOrder*/);
        // A null cursor means the provider could not be queried.
        if (mCursor != null) {
            try {
                int columnIndex = mCursor.getColumnIndex(AKA_TOKEN);
                // Only the first row is read. An empty result returns NOT_PROCESS_TOKEN_SHARING.
                if (!mCursor.moveToNext()) {
                    return SharedTokenReceiver.NOT_PROCESS_TOKEN_SHARING;
                }
                return mCursor.getString(columnIndex);
            } finally {
                // Closes the cursor on both return paths, including the empty-result return.
                mCursor.close();
            }
        } else {
            SubsLog.d("IMS do not have eapAka module");
            return SharedTokenReceiver.IMS_NOT_SUPPORT_TOKEN_SHARING;
        }
    }

}
