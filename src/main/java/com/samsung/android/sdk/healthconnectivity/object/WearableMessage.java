/*
 * Wraps a message as a JSONObject built from a string, from bytes or from an existing object, and
 * reads its fields through typed getters keyed by the constants in Key. The getters go through
 * private readers that check has() before reading and log instead of throwing, returning null, 0.0
 * or -1 when a field is absent or unreadable. MessageValue and TypeValue hold constant strings;
 * the getters return field text as stored and never compare it with them.
 */
package com.samsung.android.sdk.healthconnectivity.object;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A public object class containing information of a WearableMessage.
 * 
 */
public final class WearableMessage
{

    /**
     * Set by whichever constructor ran; with the JSONObject constructor it holds the caller's own
     * object rather than a copy, so later changes by the caller show through the getters and
     * getJsonObject.
     */
    private final JSONObject json;

    /**
     * constructor of WearableMessage object
     * 
     * @param message
     *            a string which contains the message as JSON
     * 
     * @exception IllegalArgumentException
     *                when an argument of parsing is wrong
     * 
     */
    public WearableMessage(final String message) throws IllegalArgumentException
    {
        try
        {
            this.json = new JSONObject(message);
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException((new StringBuilder()).append(e.toString()).toString());
        }
    }

    public WearableMessage(final byte[] message) throws IllegalArgumentException
    {
        // Decoded with the platform default charset, then parsed as in the String constructor, so
        // a malformed payload also gives an IllegalArgumentException.
        String jsonString = new String(message);
        try
        {
            this.json = new JSONObject(jsonString);
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException((new StringBuilder()).append(e.toString()).toString());
        }
    }

    public WearableMessage(final JSONObject json)
    {
        // No parsing happens here, so unlike the other constructors this one throws no
        // IllegalArgumentException.
        this.json = json;
    }

    /**
     * JSON KEY
     *
     */
    public static class Key
    {
        public static final String MESSAGE        = "message";
        public static final String SENDER         = "sender";
        public static final String RECEIVER       = "receiver";

        public static final String VERSION = "version";
        public static final String TYPE = "type";
        public static final String BODY = "body";
        public static final String SEQUENCE_NUM = "sequence_num";
        /** @deprecated Use "destination_node" directly.*/
        @Deprecated()
        public static final String DEVICE = "device";
        /**
         * Read by getSourceNode and getDestinationNode; the deprecated DEVICE key is read only by
         * getDevice.
         */
        public static final String SOURCE_NODE = "source_node";
        public static final String DESTINATION_NODE = "destination_node";
    }

    public static class MessageValue
    {
        public static final String REQUEST_ONLY = "REQUEST_ONLY";
        public static final String REQUEST = "REQUEST";
        public static final String RESPONSE = "RESPONSE";
        public static final String ERROR = "ERROR";
    }

    public static class TypeValue
    {
        public static final String DATA = "DATA";
        public static final String MESSAGE = "MESSAGE";
    }

    /**
     * Gets the device value of the WearableMessage
     *
     * @return the device value, or null if missing
     * @deprecated Use {@link #getDestinationNode()} directly.
     */
    @Deprecated()
    public final String getDevice()
    {
        return readString(WearableMessage.Key.DEVICE);
    }

    public final String getType()
    {
        return readString(WearableMessage.Key.TYPE);
    }

    public final String getBody()
    {
        return readString(WearableMessage.Key.BODY);
    }

    public final Double getVersion()
    {
        // Autoboxed from readDouble, so it is never null; an absent or unreadable version reads as
        // 0.0.
        return readDouble(WearableMessage.Key.VERSION);
    }

    public final Integer getSequence_num()
    {
        // Never null either: a missing or non-integer sequence number reads as -1,
        // indistinguishable from a stored -1.
        return readInt(WearableMessage.Key.SEQUENCE_NUM);
    }

    public final String getSourceNode()
    {
        return readString(WearableMessage.Key.SOURCE_NODE);
    }

    public final String getDestinationNode()
    {
        return readString(WearableMessage.Key.DESTINATION_NODE);
    }

    public final String getSender()
    {
        return readString(WearableMessage.Key.SENDER);
    }

    public final String getReceiver()
    {
        return readString(WearableMessage.Key.RECEIVER);
    }

    /**
     * Gets the JSONObject backing this WearableMessage
     *
     * @return the underlying JSONObject
     */
    public final JSONObject getJsonObject()
    {
        // Returns the field itself, so changes made through it alter what every getter and
        // toString return afterwards.
        return this.json;
    }


    /**
     * Gets the message value of the WearableMessage
     *
     * @return the message value, or null if missing
     */
    public final String getMessage()
    {
        return readString(WearableMessage.Key.MESSAGE);
    }

    /**
     * getter of the WearableMessage Object
     * @return JSONObject converted string
     */
    @Override
    public final String toString()
    {
        return this.json.toString();
    }

    /**
     * Returns null both for an absent key, logged as a warning, and for a value getString rejects,
     * logged as an error, so getters built on it must be null-checked.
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
                Log.e("[HealthConnectivity]", (new StringBuilder("WearableMessage >> getString(")).append(key).append(") : ")
                        .append(e.toString()).toString());
                return null;
            }
        }
        else
        {
            Log.w("[HealthConnectivity]", (new StringBuilder("WearableMessage >> getString(")).append(key)
                    .append(") : value is empty.").toString());
            return null;
        }
    }

    /**
     * Used only by getVersion; both failure paths return 0.0.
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
                Log.e("[HealthConnectivity]", (new StringBuilder("WearableMessage >> getDouble(")).append(key)
                        .append(") : ").append(e.toString()).toString());
                return 0.0D;
            }
        }
        else
        {
            Log.w("[HealthConnectivity]", (new StringBuilder("WearableMessage >> getDouble(")).append(key)
                    .append(") : value is empty.").toString());
            return 0.0D;
        }
    }

    /**
     * Used only by getSequence_num; both failure paths return -1.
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
                Log.e("[HealthConnectivity]", (new StringBuilder("WearableMessage >> getInt(")).append(key)
                        .append(") : ").append(e.toString()).toString());
                return -1;
            }
        }
        else
        {
            Log.w("[HealthConnectivity]", (new StringBuilder("WearableMessage >> getInt(")).append(key)
                    .append(") : value is empty.").toString());
            return -1;
        }
    }
}
