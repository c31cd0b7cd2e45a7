/*
 * Sends weather JSON to the connected device through the SAWeatherSocketManager singleton, and
 * also sends bare acknowledgements. Before each send, the payload is stamped with the current time
 * under WEATHER_ACK_SEQ. That time is stored in mLastTimeStamp, so getLastKnownTimeStamp returns
 * the sequence of the latest stamp taken. isCached compares a SHA-256 hex digest of a string with
 * the digest it saw last, replacing the stored digest on a mismatch. The transport keeps both
 * values as instance state, so callers that share one instance share the last stamp and the cached
 * digest.
 */
package com.samsung.accessory.saweather.transport;

import com.samsung.accessory.saweather.connection.SAWeatherSocketManager;
import com.samsung.android.weather.domain.content.publish.WXTransport;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class SAWeatherTransport implements WXTransport<JSONObject> {

    private static final String TAG = "SAWeatherTransport";

    /**
     * Zero until getTimeStamp runs for the first time.
     */
    private long mLastTimeStamp = 0;
    private String mCachedData = "";

    /**
     * Send the prefs to gear
     *
     * @param data JSON object of the prefs to send
     */
    @Override
    public int send(JSONObject data) {
        // An empty object is rejected as well and returns -1. Every other path returns 0,
        // including when a JSONException is caught.
        if (data == null || data.length() <= 0) {
            SLog.e(TAG, "invalid data");
            return -1;
        }

        try {
            data.put("WEATHER_ACK_SEQ", getTimeStamp());
            // toString(3) indents the output by three spaces per level. getBytes uses the platform
            // default charset.
            SAWeatherSocketManager.get().send(data.toString(3).getBytes());
        } catch (JSONException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return 0;
    }

    public void sendAck(long timeStamp) {
        try {
            // The ack object holds only WEATHER_ACK_SEQ; e.g. timeStamp 1000 sends
            // {"WEATHER_ACK_SEQ":1000}. Unlike send, this path does not update mLastTimeStamp.
            SAWeatherSocketManager.get().send(ackToJson(timeStamp).toString().getBytes());
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Returns true only when data hashes the same as on the previous call. On a mismatch it stores
     * the new hash, so two calls with equal data return false and then true.
     */
    private boolean isCached(String data) {
        String hash = sha256(data);
        if (mCachedData.equals(hash)) {
            return true;
        }
        mCachedData = hash;
        return false;
    }

    private JSONObject ackToJson(long timeStamp) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("WEATHER_ACK_SEQ", timeStamp);

        return object;
    }

    private static String sha256(final String base) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] hash = digest.digest(base.getBytes("UTF-8"));
            final StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xff turns the signed byte into 0..255. Single-digit results get a
                // leading zero, e.g. 0x0a becomes "0a", so the 32-byte digest always gives 64 hex
                // characters.
                final String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1)
                    hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (final Exception ex) {
            SLog.e(TAG, ex.getMessage());
            return null;
        }
    }

    public long getLastKnownTimeStamp() {
        return this.mLastTimeStamp;
    }

    public long getTimeStamp() {
        // Updates the stored stamp as a side effect, so each call also changes what
        // getLastKnownTimeStamp returns.
        this.mLastTimeStamp = System.currentTimeMillis();
        return this.mLastTimeStamp;
    }
}
