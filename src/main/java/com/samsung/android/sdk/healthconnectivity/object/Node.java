/*
 * Represents a connected peer, either a device or an application, whose state is kept twice: in
 * typed fields and in a JSON mirror, mNodeJsonObject. The field constructor validates its
 * arguments, assigns the fields, then builds the mirror with buildJson. The JSON and Parcel
 * constructors go through loadFromJson, which fills the fields from the JSON and adopts that
 * object as the mirror. The status setters write the field and the mirror together, and
 * writeToParcel sends only the mirror's text, so state kept out of the JSON would not survive
 * parcelling. The capability getters read the separate capability object and return fixed
 * fallbacks instead of throwing.
 */
package com.samsung.android.sdk.healthconnectivity.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.samsung.android.sdk.healthconnectivity.HealthConnectivityCapability;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WearableMessage Nodeinformation
 *
 */
public class Node implements Parcelable
{
    /**
     * Fallback returned by the object-valued capability getters; it is one static instance, so a
     * put on a returned fallback would be seen by every later caller that receives it.
     */
    private static final JSONObject emptyJson = new JSONObject();

    /**
     * Each constant carries the int written to and matched from the CATEGORY key, not its ordinal;
     * for example SAMSUNG_DEVICE is stored as 0 even though NOT_DEFINE comes first.
     */
    public enum NodeCategory
    {
        NOT_DEFINE(-1),
        SAMSUNG_DEVICE(0),
        NON_SAMSUNG_DEVICE(1),
        APPLICATION(2),
        ALL(3);

        private int value;
        private NodeCategory(int value)
        {
            this.value = value;
        }
        public final int getIntValue()
        {
            return this.value;
        }
    }

    /**
     * Stored in JSON by ordinal: NOT_DEFINE is 0, WITH_WEARABLE_MANAGER 1 and
     * WITH_GOOGLE_WEARABLE_API 2. Reordering these constants would change how previously stored
     * nodes load.
     */
    public enum ConnectivityType
    {
        NOT_DEFINE,
        WITH_WEARABLE_MANAGER,
        WITH_GOOGLE_WEARABLE_API
    }

    /**
     * Re-exposes HealthConnectivityCapability.Common.WearableMessage under Node through a subclass
     * with no members of its own.
     */
    public static class CapabilityConstatnt
    {
        public static class Common
        {
            public static class WearableMessage extends HealthConnectivityCapability.Common.WearableMessage {}
        }
    }

    /**
     * The JSON keys are these constant names as returned by name(), such as "CONNECTION_ID";
     * renaming a constant changes the stored key and stops earlier JSON from loading.
     */
    private enum NodeJsonKey
    {
        ID,
        NAME,
        CATEGORY,
        TYPE,
        GROUP,
        UUID,
        MANUFACTURER,
        SUPPORT_APPLICATION,
        REGISTER_STATUS,
        CONNECTION_STATUS,
        WEARING_STATUS,
        SUSPEND_STATUS,
        CAPABILITY,
        CONNECTIVITY_TYPE,
        CONNECTION_ID,
    }

    protected NodeCategory mNodeCategory = NodeCategory.NOT_DEFINE;
    protected int mType = -1;
    protected int mGroup= -1;
    protected String mId = "";
    protected String mName = "";
    protected String mUuid = "";
    /**
     * The field constructor leaves this value and the register, suspend and wearing values at
     * their initial values, so buildJson writes "", 12, 0 and 0 for them until a setter changes
     * them.
     */
    protected String mSupportApplication = "";
    protected int mRegisterStatus = 12;
    protected int mConnectionStatus = 1;
    protected int mSuspendStatus = 0;
    protected String mManufacturer = "";
    protected JSONObject mCapability = null;
    protected int mWearingStatus = 0;
    /**
     * Has no initializer; it is set only by a constructor or by loadFromJson.
     */
    protected ConnectivityType mConnectivityType;
    protected String mConnectionId;
    /**
     * Mirror of the fields above. writeToParcel and getNodeJsonObject expose it, so every setter
     * has to update it along with its field.
     */
    protected JSONObject mNodeJsonObject;


    /**
     * Constructor of Node
     * @deprecated Use
     *  {@link #Node(JSONObject)}
     *  or
     *  {@link #Node(NodeCategory, String, int, int, String, String, String, int, JSONObject, ConnectivityType, String)}
     *
     *
     * Input parameters value
     * @param nodecategory a Category of Nodes
     * @param objectId a object of node id
     * @param objectName a object of node name
     */
    @Deprecated
    public Node(NodeCategory nodecategory, String objectId, int type, int group, String objectName, String objectUuid,
                String objectManufacturer, int connectionStatus, JSONObject objectCapability)
    {
        // Delegates with ConnectivityType.NOT_DEFINE and reuses the id as the connection id.
        this(nodecategory, objectId, type, group, objectName, objectUuid, objectManufacturer, connectionStatus, objectCapability,  ConnectivityType.NOT_DEFINE, objectId);
    }

    /**
     * nodeCategory must be SAMSUNG_DEVICE, NON_SAMSUNG_DEVICE or APPLICATION,
     * and objectId must not be empty.
     */
    public Node(NodeCategory nodeCategory, String objectId, int type, int group, String objectName, String objectUuid,
                String objectManufacturer, int connectionStatus, JSONObject objectCapability, ConnectivityType objectConnectivityType, String objectConnectionId)
    {
        // The null checks run before the category check, so a null argument is reported by its own
        // name rather than by the generic message.
        if(objectId == null ) throw new IllegalArgumentException("objectId is null");
        if(objectName == null) throw new IllegalArgumentException("objectName is null");
        if(objectUuid == null) throw new IllegalArgumentException("objectUuid is null");
        if(objectManufacturer == null) throw new IllegalArgumentException("objectManufacturer is null");
        if(objectCapability == null) throw new IllegalArgumentException("objectCapability is null");

        String msg = "Invalid param. nodeCategory : " + nodeCategory+", objectId : "+objectId;
        // Only the three concrete categories pass; NOT_DEFINE and ALL are rejected with msg.
        switch (nodeCategory)
        {
            case SAMSUNG_DEVICE:
            case NON_SAMSUNG_DEVICE:
            case APPLICATION:
                break;
            case NOT_DEFINE:
            case ALL:
            default:
                throw new IllegalArgumentException(msg);
        }
        // TextUtils.isEmpty rejects "" here; null was already rejected above.
        if(TextUtils.isEmpty(objectId)) throw new IllegalArgumentException(msg);

        this.mNodeCategory = nodeCategory;
        this.mId = objectId;
        this.mType = type;
        this.mGroup = group;
        this.mName = objectName;
        this.mUuid = objectUuid;
        this.mManufacturer = objectManufacturer;
        this.mConnectionStatus = connectionStatus;
        this.mCapability = objectCapability;
        mConnectivityType = objectConnectivityType;
        mConnectionId = objectConnectionId;

        // This has to stay last, after every field it reads is assigned, or the mirror would hold
        // defaults instead of the arguments.
        this.mNodeJsonObject = buildJson();
    }

    public Node(Parcel in)
    {
        // Rebuilds the node entirely from the single string that writeToParcel wrote.
        readFromParcel(in);
    }

    /**
     * Constructor of device
     * @param nodeJson
     *            the JSON object which represents the device.
     */
    public Node(JSONObject nodeJson)
    {
        // Unlike the field constructor, this path applies no category or empty-id validation; only
        // what loadFromJson requires is enforced.
        loadFromJson(nodeJson);
    }

    public NodeCategory getNodeCategory()
    {
        return this.mNodeCategory;
    }

    public int getType()
    {
        return this.mType;
    }

    public int getGroup() { return this.mGroup; }

    public String getId()
    {
        return this.mId;
    }

    public String getName()
    {
        return this.mName;
    }

    public String getUuid()
    {
        return this.mUuid;
    }

    public String getManufacturer()
    {
        return this.mManufacturer;
    }

    public JSONObject getCapability()
    {
        return this.mCapability;
    }

    public int getRegisterStatus()
    {
        return this.mRegisterStatus;
    }

    public int getConnectionStatus()
    {
        return this.mConnectionStatus;
    }

    public int getWearingStatus()
    {
        return this.mWearingStatus;
    }

    public int getSuspendStatus()
    {
        return this.mSuspendStatus;
    }

    public String getSupportApplication()
    {
        return this.mSupportApplication;
    }

    public void setSupportApplication(String app)
    {
        this.mSupportApplication = app;
        String key = NodeJsonKey.SUPPORT_APPLICATION.name();
        try
        {
            // Writing to the mirror lets the value survive parcelling. A JSONException is only
            // printed, so the field can change even when the mirror does not.
            this.mNodeJsonObject.put(key, app);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * register status
     * @param mRegisterStatus new register status
     */
    public void setRegisterStatus(int mRegisterStatus)
    {
        this.mRegisterStatus = mRegisterStatus;
        putIntToJson(NodeJsonKey.REGISTER_STATUS.name(), mRegisterStatus);
    }

    /**
     * suspend status
     * @param mSuspendStatus new suspend status
     */
    public void setSuspendStatus(int mSuspendStatus) {
        this.mSuspendStatus = mSuspendStatus;
        putIntToJson(NodeJsonKey.SUSPEND_STATUS.name(), mSuspendStatus);
    }

    public void setConnectionStatus(int connectionStatus) {
        this.mConnectionStatus = connectionStatus;
        putIntToJson(NodeJsonKey.CONNECTION_STATUS.name(), connectionStatus);
    }

    /**
     * wearing status
     * @param mWearingStatus new wearing status
     */
    public void setWearingStatus(int mWearingStatus)
    {
        this.mWearingStatus = mWearingStatus;
        putIntToJson(NodeJsonKey.WEARING_STATUS.name(), this.mWearingStatus);
    }

    /**
     * Returns the live mirror, not a copy, so changes made by the caller go into what
     * writeToParcel sends.
     */
    public JSONObject getNodeJsonObject()
    {
        return this.mNodeJsonObject;
    }

    public String getNodeJsonObjectString()
    {
        return this.mNodeJsonObject.toString();
    }
    public ConnectivityType getConnectivityType() { return mConnectivityType; }
    public String getConnectionId() { return mConnectionId; }

    private void putIntToJson(String key, int value)
    {

        try
        {
            this.mNodeJsonObject.put(key, value);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    protected void readFromParcel(Parcel in)
    {
        // Reads exactly one string, matching the single writeString in writeToParcel; the two have
        // to stay in step.
        String jsonObjectString = in.readString();
        if(jsonObjectString == null)
        {
            throw new IllegalStateException("Deserialization exception. jsonObjectString is null");
        }

        try
        {
            loadFromJson(new JSONObject(jsonObjectString));
        }
        catch (JSONException e)
        {
            // A null string and malformed JSON both surface as IllegalStateException, which
            // createFromParcel can propagate without declaring it.
            throw new IllegalStateException("Deserialization exception. jsonObjectString : "+jsonObjectString);
        }
    }

    private void loadFromJson(JSONObject jsonObject)
    {
        if(jsonObject == null)
            throw new IllegalArgumentException("JsonObject param is null");

        try
        {
            // Every key except CONNECTIVITY_TYPE is required. A missing key makes its getter throw
            // JSONException, which the catch below turns into IllegalStateException, aborting
            // construction.
            this.mType = jsonObject.getInt(NodeJsonKey.TYPE.name());
            this.mGroup = jsonObject.getInt(NodeJsonKey.GROUP.name());
            this.mId = jsonObject.getString(NodeJsonKey.ID.name());
            this.mName = jsonObject.getString(NodeJsonKey.NAME.name());
            this.mUuid = jsonObject.getString(NodeJsonKey.UUID.name());
            this.mManufacturer = jsonObject.getString(NodeJsonKey.MANUFACTURER.name());
            this.mSupportApplication = jsonObject.getString(NodeJsonKey.SUPPORT_APPLICATION.name());

            this.mRegisterStatus = jsonObject.getInt(NodeJsonKey.REGISTER_STATUS.name());
            this.mConnectionStatus = jsonObject.getInt(NodeJsonKey.CONNECTION_STATUS.name());
            this.mWearingStatus = jsonObject.getInt(NodeJsonKey.WEARING_STATUS.name());
            this.mSuspendStatus = jsonObject.getInt(NodeJsonKey.SUSPEND_STATUS.name());

            int categoryValue = jsonObject.getInt(NodeJsonKey.CATEGORY.name());
            // Linear match on getIntValue: CATEGORY 2 selects APPLICATION, while a value that
            // matches no constant leaves mNodeCategory at its NOT_DEFINE initial value.
            for (NodeCategory category : NodeCategory.values()) {
                if (category.getIntValue() == categoryValue) {
                    mNodeCategory = category;
                }
            }

            // The capability is stored as a JSON string rather than a nested object (see
            // buildJson), so it is parsed again here into its own JSONObject.
            String capabilityString = jsonObject.getString(NodeJsonKey.CAPABILITY.name());
            if (capabilityString == null)
                throw new IllegalStateException("Deserialization exception. capabilityString is null");

            this.mCapability = new JSONObject(capabilityString);

            // CONNECTIVITY_TYPE is optional, and its absence means NOT_DEFINE. An int that matches
            // no ordinal leaves mConnectivityType unchanged, which is null for a newly built node.
            if (jsonObject.has(NodeJsonKey.CONNECTIVITY_TYPE.name())) {
                int connectivityType = jsonObject.getInt(NodeJsonKey.CONNECTIVITY_TYPE.name());

                for (ConnectivityType connectivityTypeTemp : ConnectivityType.values()) {
                    if (connectivityTypeTemp.ordinal() == connectivityType) {
                        this.mConnectivityType = connectivityTypeTemp;
                    }
                }
            } else {
                this.mConnectivityType = ConnectivityType.NOT_DEFINE;
            }
            this.mConnectionId = jsonObject.getString(NodeJsonKey.CONNECTION_ID.name());

            // The passed object itself becomes the mirror, so later setters write into the
            // caller's JSONObject.
            this.mNodeJsonObject = jsonObject;
        }
        catch (JSONException e)
        {
            throw new IllegalStateException("Deserialization exception jsonObject : "+jsonObject.toString());
        }
    }

    private JSONObject buildJson()
    {
        try
        {
            JSONObject jsonNodeObject = new JSONObject();
            jsonNodeObject.put(NodeJsonKey.TYPE.name(), mType);
            jsonNodeObject.put(NodeJsonKey.GROUP.name(), mGroup);
            jsonNodeObject.put(NodeJsonKey.ID.name(), mId);
            jsonNodeObject.put(NodeJsonKey.NAME.name(), mName);
            jsonNodeObject.put(NodeJsonKey.UUID.name(), mUuid);
            jsonNodeObject.put(NodeJsonKey.MANUFACTURER.name(), mManufacturer);
            jsonNodeObject.put(NodeJsonKey.SUPPORT_APPLICATION.name(), mSupportApplication);
            jsonNodeObject.put(NodeJsonKey.REGISTER_STATUS.name(), mRegisterStatus);
            jsonNodeObject.put(NodeJsonKey.CONNECTION_STATUS.name(), mConnectionStatus);
            jsonNodeObject.put(NodeJsonKey.SUSPEND_STATUS.name(), mSuspendStatus);
            jsonNodeObject.put(NodeJsonKey.WEARING_STATUS.name(), mWearingStatus);
            jsonNodeObject.put(NodeJsonKey.CATEGORY.name(), mNodeCategory.getIntValue());
            // Written as its string form, which loadFromJson parses back.
            jsonNodeObject.put(NodeJsonKey.CAPABILITY.name(), mCapability.toString());
            // Written as the ordinal, matching the ordinal lookup in loadFromJson.
            jsonNodeObject.put(NodeJsonKey.CONNECTIVITY_TYPE.name(), mConnectivityType.ordinal());
            jsonNodeObject.put(NodeJsonKey.CONNECTION_ID.name(), mConnectionId);

            return jsonNodeObject;
        }
        catch (JSONException e)
        {
            throw new IllegalStateException("Deserialization exception");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The mirror's text is the whole parcel payload; CREATOR rebuilds the node from it through
        // readFromParcel.
        dest.writeString(mNodeJsonObject.toString());
    }

    public static final Parcelable.Creator<Node> CREATOR =
        new Parcelable.Creator<Node>() {
            @Override
            public Node createFromParcel(Parcel in) {
                return new Node(in);
            }
            @Override
            public Node[] newArray(int size) {
                return new Node[size];
            }
        };

    @Override
    public String toString()
    {
        // Only the first half of the id (without colons) is shown when it is long enough
        String sMaskMAC = mId;
        // For example, "AA:BB:CC:DD:EE:FF" becomes the 12-character "AABBCCDDEEFF", half of that
        // is 6, and "AABBCC" is shown; "A1B2C3" has half 3, which is not above 3, so it appears
        // whole.
        if(sMaskMAC!=null)
        {
            sMaskMAC = sMaskMAC.replaceAll(":", "");
            int temp = sMaskMAC.length()/2;
            if(temp > 3){
                temp = sMaskMAC.length()/2;
                sMaskMAC = sMaskMAC.substring(0, temp);
            }
        }
        StringBuilder sb = new StringBuilder().append("mNodeCategory : ").append(mNodeCategory)
                .append(", Name : ").append(mName).append(", id : ").append(sMaskMAC)
                .append(", mType : ").append(mType).append(", mUuid : ").append(mUuid).append(", mGroup : ").append(mGroup)
                .append(", mManufacturer : ").append(mManufacturer)
                .append(", mRegisterStatus : ").append(mRegisterStatus).append(", mConnectionStatus : ").append(mConnectionStatus)
                .append(", mSuspendStatus : ").append(mSuspendStatus)
                .append(", mConnectivityType : ").append(mConnectivityType)
                .append(", mWearingStatus : ").append(mWearingStatus).append(", mConnectionId : ").append(mConnectionId);
        return sb.toString();
    }

    public JSONObject getJsonCapability(final String strKey)
    {
        JSONObject jsonObject = null;

        // A value can be stored as a nested object or as JSON text. getString returns text in both
        // cases, and that text is parsed into a new object, so changes to the result do not reach
        // mCapability.
        if (mCapability.has(strKey))
        {
            try
            {
                jsonObject = new JSONObject(mCapability.getString(strKey));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                jsonObject =  emptyJson;
            }
        }
        else
        {
            jsonObject =  emptyJson;
        }

        return jsonObject;
    }

    public int getIntCapability(final String strKey)
    {
        // -1 is returned when the key is missing or not numeric; org.json coerces numeric strings
        // and doubles, so 2.9 gives 2.
        int value = -1;
        if (mCapability.has(strKey))
        {
            try
            {
                value = mCapability.getInt(strKey);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return value;
    }

    public double getDoubleCapability(final String strKey)
    {
        double value = -1.0;
        if (mCapability.has(strKey))
        {
            try
            {
                value = mCapability.getDouble(strKey);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return value;
    }

    public String getStringCapability(final String strKey)
    {
        // "" is returned for a missing key; a present non-string value comes back as its text, so
        // a number 3 returns "3".
        String value = "";
        if (mCapability.has(strKey))
        {
            try
            {
                value = mCapability.getString(strKey);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return value;
    }

    public boolean getBooleanCapability(final String strKey)
    {
        boolean value = false;
        if (mCapability.has(strKey))
        {
            try
            {
                value = mCapability.getBoolean(strKey);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return value;
    }

    public JSONObject getSubJsonCapability(final String strKey, final String strSubKey)
    {
        // A missing or unparsable parent yields emptyJson from getJsonCapability, which triggers
        // the early return below.
        JSONObject jsonObjectCapability = getJsonCapability(strKey);
        // A length of 0 also covers a parent that is present but empty.
        if(jsonObjectCapability.length() == 0) return emptyJson;
        JSONObject jsonObject = null;

        if (jsonObjectCapability.has(strSubKey))
        {
            try
            {
                jsonObject = new JSONObject(jsonObjectCapability.getString(strSubKey));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                jsonObject =  emptyJson;
            }
        }
        else
        {
            jsonObject =  emptyJson;
        }

        return jsonObject;
    }

    public int getSubIntCapability(final String strKey, final String strSubKey)
    {
        // Uses the same parent lookup as getSubJsonCapability; -1 is returned when the parent or
        // sub key is missing or the sub value is not numeric.
        int value = -1;
        JSONObject jsonObjectCapability = getJsonCapability(strKey);
        if(jsonObjectCapability.length() == 0) return value;
        if (jsonObjectCapability.has(strSubKey))
        {
            try
            {
                value = jsonObjectCapability.getInt(strSubKey);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return value;
    }

    public double getSubDoubleCapability(final String strKey, final String strSubKey)
    {
        // -1.0 is what NodeUtil's version negotiation receives when a node declares no message
        // version.
        double value = -1.0;
        JSONObject jsonObjectCapability = getJsonCapability(strKey);
        if(jsonObjectCapability.length() == 0) return value;
        if (jsonObjectCapability.has(strSubKey))
        {
            try
            {
                value = jsonObjectCapability.getDouble(strSubKey);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return value;
    }

    public String getSubStringCapability(final String strKey, final String strSubKey)
    {
        String value = "";
        JSONObject jsonObjectCapability = getJsonCapability(strKey);
        if(jsonObjectCapability.length() == 0) return value;
        if (jsonObjectCapability.has(strSubKey))
        {
            try
            {
                value = jsonObjectCapability.getString(strSubKey);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return value;
    }

    public boolean getSubBooleanCapability(final String strKey, final String strSubKey)
    {
        // false is returned when the parent or sub key is missing; Android's org.json also accepts
        // the strings "true" and "false".
        boolean value = false;
        JSONObject jsonObjectCapability = getJsonCapability(strKey);
        if(jsonObjectCapability.length() == 0) return value;
        if (jsonObjectCapability.has(strSubKey))
        {
            try
            {
                value = jsonObjectCapability.getBoolean(strSubKey);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return value;
    }

}
