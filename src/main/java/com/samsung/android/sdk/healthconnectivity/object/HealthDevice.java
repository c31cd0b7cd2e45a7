/*
 * Wraps a device description parsed once from a JSON string and exposes each field through a typed
 * getter keyed by a constant in Key. Every getter delegates to one of four private readers, which
 * look the key up in the shared parsed object and never throw. A missing key logs a warning and a
 * value of the wrong type logs an error, and both give the same fallback: null for strings, -1 for
 * ints, 0.0 for doubles and false for booleans. The object is not changed after construction, so
 * getters may be called in any order and repeatedly.
 */
package com.samsung.android.sdk.healthconnectivity.object;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A public object class containing information of a connected device.
 * 
 */
public final class HealthDevice
{

    /**
     * Parsed once in the constructor and only read afterwards by the getters and toString.
     */
    private final JSONObject json;

    /**
     * constructor of HealthDevice object
     * 
     * @param str
     *            a string which contains information of a sensor
     * 
     * @exception IllegalArgumentException
     *                when an argument of parsing is wrong
     */
    public HealthDevice(final String jsonString) throws IllegalArgumentException
    {
        try
        {
            this.json = new JSONObject(jsonString);
        }
        catch (JSONException e)
        {
            // Parse failures surface as the unchecked IllegalArgumentException carrying only the
            // JSONException text, so callers passing malformed JSON get no object at all and must
            // catch this.
            throw new IllegalArgumentException((new StringBuilder()).append(e.toString()).toString());
        }
    }

    /**
     * JSON field names the getters look up; a device string must use these exact names for its
     * values to be found.
     */
    public static class Key
    {
        public static final String DEVICE_ID            = "device_id";

        public static final String TYPE                 = "type";

        public static final String MANUFACTURER         = "manufacturer";

        public static final String MODEL_NAME           = "model_name";

        public static final String MODEL_NUMBER         = "model_number";

        public static final String REGISTER_STATUS      = "register_status";

        public static final String CONNECTION_STATUS    = "connection_status";
        
        public static final String SUSPENDED_MODE       = "suspended_mode";

        public static final String WEARABLE_MESSAGE_SUPPORT       = "message_support";
        
        public static final String WEARABLE_MESSAGE_VERSION = "message_version";

        public static final String WEARABLE_MESSAGE_COMPRESSION = "message_compression";

        public static final String WEARABLE_MESSAGE_COMPRESSION_FORMAT = "message_compression_format";

        public static final String WEARABLE_MESSAGE_SIZE = "message_size";
    }

    /**
     * Gets an identifier of a sensor
     * 
     * @return identifier of the device
     */
    public final String getDeviceId()
    {
        return readString(HealthDevice.Key.DEVICE_ID);
    }
    
    /**
     * Gets a type value of a sensor
     * @return type value about the device
     */
    public final int getType(){
        // Goes through the int reader, so a missing or non-numeric type reads as -1, the same
        // value as a type actually stored as -1.
        return readInt(HealthDevice.Key.TYPE);
    }

    /**
     * Gets a manufacturer of a sensor
     * 
     * @return a manufacturer of a sensor
     */
    public final String getManufacturer()
    {
        return readString(HealthDevice.Key.MANUFACTURER);
    }

    /**
     * Gets a model name of a sensor
     * 
     * @return a model name of a sensor
     */
    public final String getModelName()
    {
        return readString(HealthDevice.Key.MODEL_NAME);
    }
    

    /**
     * Gets a model number of a sensor
     * 
     * @return a model number of a sensor
     */
    public final String getModelNumber()
    {
        return readString(HealthDevice.Key.MODEL_NUMBER);
    }

    /**
     * Gets a register status value 
     * @return register status, -1 if missing or invalid
     */
    public final int getRegisterStatus()
    {
        return readInt(HealthDevice.Key.REGISTER_STATUS);
    }

    /**
     * Gets a connection status value
     * @return connection status, -1 if missing or invalid
     */
    public final int getConnectionStatus()
    {
        return readInt(HealthDevice.Key.CONNECTION_STATUS);
    }

    public final int getSuspendedMode() {
        // As with the status getters, -1 here may mean absent, unreadable, or a stored -1.
        return readInt(HealthDevice.Key.SUSPENDED_MODE);
    }

    public final boolean getWearableMessageSupport() {
        // false comes back both when support is stored as false and when the key is absent or not
        // a boolean, so these cases cannot be told apart.
        return readBoolean(HealthDevice.Key.WEARABLE_MESSAGE_SUPPORT);
    }

    public final double getWearableMessageVersion() {
        // A missing or unreadable version reads as 0.0, not the -1 used by the int getters.
        return readDouble(HealthDevice.Key.WEARABLE_MESSAGE_VERSION);
    }

    public final boolean getWearableMessageCompression() {
        return readBoolean(HealthDevice.Key.WEARABLE_MESSAGE_COMPRESSION);
    }

    public final String getWearableMessageCompressionFormat() {
        return readString(HealthDevice.Key.WEARABLE_MESSAGE_COMPRESSION_FORMAT);
    }

    public final int getWearableMessageSize() {
        return readInt(HealthDevice.Key.WEARABLE_MESSAGE_SIZE);
    }

    
    /**
     * getter of the HealthDevice Object 
     * @return JSONObject converted string
     */
    @Override
    public final String toString()
    {
        // Re-serialises the parsed object rather than returning the input string, so whitespace in
        // the original input is not kept.
        return this.json.toString();
    }

    

    /**
     * Shared by the string getters. has() is checked first so that an absent key takes the warning
     * branch instead of going through a JSONException, while a present value that getString
     * rejects takes the error branch. Both return null, so callers must check for null.
     */
    private String readString(final String key)
    {
        if (this.json.has(key))
        {
            try
            {
                return this.json.getString(key);
            }
            catch (JSONException e)
            {
                Log.e("[HealthConnectivity]",
                        (new StringBuilder("WearableMessage >> getString(")).append(key).append(") : ").append(e.toString()).toString());
                return null;
            }
        }
        else
        {
            Log.w("[HealthConnectivity]",
                    (new StringBuilder("WearableMessage >> getString(")).append(key).append(") : value is empty.").toString());
            return null;
        }
    }

    /**
     * Used only by getWearableMessageVersion; absent and unreadable values both give 0.0.
     */
    private double readDouble(final String key)
    {
        if (this.json.has(key))
        {
            try
            {
                return this.json.getDouble(key);
            }
            catch (JSONException e)
            {
                Log.e("[HealthConnectivity]",
                        (new StringBuilder("WearableMessage >> getDouble(")).append(key).append(") : ").append(e.toString()).toString());
                return 0.0D;
            }
        }
        else
        {
            Log.w("[HealthConnectivity]",
                    (new StringBuilder("WearableMessage >> getDouble(")).append(key).append(") : value is empty.").toString());
            return 0.0D;
        }
    }

    /**
     * Shared by the int getters; for example a stored "abc" makes getInt throw, which is logged as
     * an error and yields -1, the same result as an absent key.
     */
    private int readInt(final String key)
    {
        if (this.json.has(key))
        {
            try
            {
                return this.json.getInt(key);
            }
            catch (JSONException e)
            {
                Log.e("[HealthConnectivity]",
                        (new StringBuilder("WearableMessage >> getInt(")).append(key).append(") : ").append(e.toString()).toString());
                return -1;
            }
        }
        else
        {
            Log.w("[HealthConnectivity]",
                    (new StringBuilder("WearableMessage >> getInt(")).append(key).append(") : value is empty.").toString());
            return -1;
        }
    }

    /**
     * Used by the two wearable-message boolean getters; any failure, absent or unreadable, returns
     * false.
     */
    private boolean readBoolean(final String key)
    {
        if (this.json.has(key))
        {
            try
            {
                return this.json.getBoolean(key);
            }
            catch (JSONException e)
            {
                Log.e("[HealthConnectivity]",
                        (new StringBuilder("WearableMessage >> getBoolean(")).append(key).append(") : ").append(e.toString()).toString());
                return false;
            }
        }
        else
        {
            Log.w("[HealthConnectivity]",
                    (new StringBuilder("WearableMessage >> getBoolean(")).append(key).append(") : value is empty.").toString());
            return false;
        }
    }
}
