/*
 * Posts a tracker tile whose content intent opens WearableSummaryActivity with a GearFit2Viewer
 * action, and responds to tracker lifecycle callbacks. Subscribing and tile requests read a log_in
 * flag from the tile_content preferences: updateTile posts the tile when the flag is set,
 * postDefaultTile otherwise. Unsubscribing resets the flag to false. Both posting methods attach a
 * validation string read from those preferences; on the first post it is taken from a random value
 * made once per class load and stored there. The tile manager comes from the Context constructor
 * or onCreate, and while it is null, posts and removes are skipped.
 */
package com.samsung.accessory.goproviders.shealthproviders.plugintracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Base64;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.android.sdk.shealth.tracker.InternalTrackerTile;
import com.samsung.android.sdk.shealth.tracker.InternalTrackerTileManager;
import com.samsung.android.sdk.shealth.tracker.TrackerEventListener;

import java.security.SecureRandom;

public class NewGearFitTracker implements TrackerEventListener {

    private static final String TAG = "SHealth_Provider - NewGearFitTracker";
    private static final String MY_TILE_ID = "new_gear_fit_tile";
    /**
     * Set in the static block to the Base64 text of 32 random bytes. It becomes the stored
     * validation value only when preferences hold none yet, so the stored value persists while
     * this field changes on each class load.
     */
    private static String VALIDATION_VALUE = "";
    private static final String VALIDATION_KEY = "validation_key";
    private static final String SHARED_PREFERENCE_NAME = "tile_content";
    private static final String SHARED_PREFERENCE_CONTENT_VALUE_KEY = "content_value";
    private static final String SHARED_PREFERENCE_LOGIN_KEY = "log_in";
    private int mTileContent;
    /**
     * Template id passed to InternalTrackerTile; both posting methods set it to 98 before building
     * a tile.
     */
    private int mTemplate = 98;

    static {
        final SecureRandom random = new SecureRandom();
        final byte[] code = new byte[32];
        random.nextBytes(code);
        VALIDATION_VALUE = Base64.encodeToString(code, Base64.DEFAULT);
    }

    private InternalTrackerTileManager mTrackerTileManager;

    /**
     * Leaves mTrackerTileManager null until onCreate builds it.
     */
    public NewGearFitTracker() {
    }
    public NewGearFitTracker(Context context) {
        if (mTrackerTileManager == null) {
            try {
                // A rejected context is logged and leaves the manager null, so later posts and
                // removes are silently skipped.
                mTrackerTileManager = new InternalTrackerTileManager(context);
            } catch (IllegalArgumentException iae) {
                WLOG.i(TAG, " NewGearFitTracker - IllegalArgumentException");
            }
        }
    }

    @Override
    public void onCreate(Context context, String serviceId) {
        WLOG.i(TAG, "onCreate(" + serviceId + ")");

        // Builds the manager only if the constructor did not, keeping any existing one.
        if (mTrackerTileManager == null) {

            try {
                mTrackerTileManager = new InternalTrackerTileManager(context);
            } catch (IllegalArgumentException iae){
                WLOG.i(TAG, "MyTracker onCreate() - IllegalArgumentException");
            }
        }
    }

    @Override
    public void onSubscribed(Context context, String serviceId) {
        WLOG.i(TAG, "onSubscribed(" + serviceId + ")");
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The literal matches SHARED_PREFERENCE_LOGIN_KEY; a missing value counts as logged out,
        // so the default tile is posted.
        boolean isLogin = preferences.getBoolean("log_in", false);
        if(isLogin) {
            updateTile(context, serviceId, MY_TILE_ID);
        } else {
            postDefaultTile(context, serviceId, MY_TILE_ID);
        }
    }

    @Override
    public void onUnsubscribed(Context context, String serviceId) {
        WLOG.i(TAG, "onUnsubscribed(" + serviceId + ")");
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the next subscription or tile request sees false and
        // posts the default tile.
        preferences.edit().putBoolean(SHARED_PREFERENCE_LOGIN_KEY, false).commit();
    }

    @Override
    public void onPaused(Context context, String serviceId) {
        WLOG.i(TAG, "onPaused(" + serviceId + ")");
    }

    @Override
    public void onTileRequested(Context context, String serviceId, String tileId) {
        WLOG.i(TAG, "onTileRequested(" + serviceId + ", " + tileId + ")");
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        boolean isLogin = preferences.getBoolean("log_in", false);
        if (isLogin) {
            updateTile(context, serviceId, tileId);
        } else {
            postDefaultTile(context, serviceId, tileId);
        }
    }

    @Override
    public void onTileRemoved(Context context, String serviceId, String tileId) {
        WLOG.i(TAG, "onTileRemoved(" + serviceId + ", " + tileId + ")");
    }

    private void postDefaultTile(Context context, String serviceId, String tileId) {
        // A null tileId falls back to MY_TILE_ID.
        if (tileId == null) tileId = MY_TILE_ID;

        try {
            Intent intent = new Intent(context, WearableSummaryActivity.class);
            // The activity receives log_in true, but this method itself never writes the
            // preference flag.
            intent.putExtra("log_in", true);
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            // An empty string means nothing is stored yet. The first call stores VALIDATION_VALUE,
            // and later calls reuse the stored string, so the extra stays the same across posts
            // and restarts.
            String randomValidation = preferences.getString(VALIDATION_KEY, "");
            if(randomValidation.isEmpty()) {
                randomValidation = VALIDATION_VALUE;
                preferences.edit().putString(VALIDATION_KEY, randomValidation).commit();
            }
            intent.putExtra(VALIDATION_KEY, randomValidation);

            intent.setAction("com.samsung.accessory.goproviders.shealthproviders.plugintracker.GearFit2Viewer");
            mTemplate = 98;
            InternalTrackerTile tile = new InternalTrackerTile(context, serviceId, tileId, mTemplate);

            // A missing drawable or string raises Resources.NotFoundException, which is caught and
            // logged below, and no tile is posted.
            tile.setIcon(R.drawable.wearable_tile_ic_volt)
                    .setContentColor(Color.parseColor("#FAFAFA"))
                    .setContentIntent(0, intent)
                    .setTitle(R.string.wearable_viewer_new_gear_fit_display_name);

            // Without a manager the tile is built but never posted.
            if(mTrackerTileManager != null) {
                mTrackerTileManager.post(tile);
            }
        } catch (IllegalArgumentException iae) {
            WLOG.i(TAG, "MyTracker postDefaultTile("+serviceId +", "+tileId+") IllegalArgumentException : " + iae.toString());
        } catch (Resources.NotFoundException rfe) {
            WLOG.i(TAG, "MyTracker postDefaultTile("+serviceId +", "+tileId+") NotFoundException: " + rfe.toString());
        }
    }

    /**
     * Builds the same tile as postDefaultTile, except that the intent carries no log_in extra; the
     * stored content value is read into mTileContent first.
     */
    public void updateTile(Context context, String serviceId, String tileId) {
        WLOG.i(TAG, "updateTile(" + serviceId + ", " + tileId + ")");
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        mTileContent = preferences.getInt(SHARED_PREFERENCE_CONTENT_VALUE_KEY, 0);

        if (tileId == null) tileId = MY_TILE_ID;
        try {
            Intent intent = new Intent(context, WearableSummaryActivity.class);

            String randomValidation = preferences.getString(VALIDATION_KEY, "");
            if(randomValidation.isEmpty()) {
                randomValidation = VALIDATION_VALUE;
                preferences.edit().putString(VALIDATION_KEY, randomValidation).commit();
            }
            intent.putExtra(VALIDATION_KEY, randomValidation);

            intent.setAction("com.samsung.accessory.goproviders.shealthproviders.plugintracker.GearFit2Viewer");
            mTemplate = 98;
            InternalTrackerTile tile = new InternalTrackerTile(context, serviceId, tileId, mTemplate);

            tile.setIcon(R.drawable.wearable_tile_ic_volt)
                    .setContentColor(Color.parseColor("#FAFAFA"))
                    .setContentIntent(0, intent)
                    .setTitle(R.string.wearable_viewer_new_gear_fit_display_name);

            if(mTrackerTileManager != null) {
                mTrackerTileManager.post(tile);
            }
        } catch (IllegalArgumentException iae){
            WLOG.i(TAG, "MyTracker updateTile("+serviceId +", "+ tileId+") IllegalArgumentException");
        } catch (Resources.NotFoundException rfe) {
            WLOG.i(TAG, "MyTracker updateTile("+serviceId +", "+ tileId+") NotFoundException");
        }
    }

    public void removeTile(Context context, String serviceId, String tileId ) {
        /*
         * Remove tile to remove it from the tracker menu.
         */
        WLOG.i(TAG, "removeTile("+serviceId +", "+ tileId +")");
        try {
            // Skips the call when no manager exists; an IllegalArgumentException from remove is
            // logged and swallowed.
            if(mTrackerTileManager != null)
                mTrackerTileManager.remove(serviceId, tileId);
        } catch (IllegalArgumentException iae){
            WLOG.i(TAG, "MyTracker removeTile("+serviceId +", "+ tileId+") IllegalArgumentException");
        }
    }

}
