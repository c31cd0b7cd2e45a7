/*
 * Converts email protocol messages to and from org.json objects, with a message class paired with
 * a parameter class for each kind of exchange. Most message classes write "msgId" and "seqId" at
 * the top level and nest their parameter object's toJSON result under "param". Parsing goes the
 * other way: a message's fromJSON parses the raw String text, reads msgId and seqId with lenient
 * defaults, builds a fresh parameter instance and passes it the already parsed JSONObject.
 * getLoggingString builds a separate, often reduced, JSON text for logs. Request classes without
 * constructors get their state only from fromJSON, so they must be parsed before their getters or
 * toJSON are used.
 */
package com.samsung.accessory.saproviders.saemail.datamodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_DeviceToGear.PolicyDataSet;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_FullSync.ImageDataList;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDataModel.Accessory_AckMessage;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDataModel.Accessory_Message;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDataModel.JsonSerializable;

/**
 * Holds only static nested types and keeps no state of its own, so instances of the nested classes
 * share nothing and can be built and parsed independently.
 */
public class SAEmailJsonDM_GearAndDevice {

    /**
     * One account's entry inside ITPolicyIndMessage's "param" array: an integer account id, the
     * account name and a PolicyDataSet that serializes itself through its own toJSON and fromJSON.
     */
    public static final class ITPolicyIndMessageParam implements JsonSerializable
    {
        /**
         * These key strings are used by both toJSON and fromJSON, so a rename changes the wire
         * format on both paths at once, and the peer that reads or writes this JSON must use the
         * same spelling.
         */
        private static final String ACCOUNT_ID      = "accountId";
        private static final String POLICY_DATA_SET = "policySet";
        private static final String ACCOUNT_NAME = "accountName";

        private int                         m_account_id;
        /**
         * Nested as a JSON object, not flattened, so the policy fields sit one level below
         * accountId and accountName in the serialized entry.
         */
        private PolicyDataSet               m_policy_set;
        private String                      m_account_name;

        /**
         * Used by ITPolicyIndMessage.fromJSON, which creates an empty entry and then fills it;
         * until fromJSON runs, the id is 0 and the policy set and name are null.
         */
        public ITPolicyIndMessageParam()
        {

        }

        /**
         * Stores the caller's references as given; the PolicyDataSet is not serialized until
         * toJSON runs, so later changes to it still show up in the output.
         */
        public ITPolicyIndMessageParam(int account_id, PolicyDataSet policy_data_set, String account_name)
        {
            m_account_id = account_id;
            m_policy_set = policy_data_set;
            m_account_name = account_name;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            // org.json stores an int here as a JSON number, so accountId reads back through optInt
            // in fromJSON without conversion.
            jobj.put(ACCOUNT_ID, m_account_id);
            // Calls the policy set's own toJSON, so toJSON needs a policy set to have been
            // supplied by the constructor or by fromJSON first.
            jobj.put(POLICY_DATA_SET, m_policy_set.toJSON());
            // With org.json, putting a null value removes the key, so a null account name leaves
            // "accountName" out of the object, and fromJSON then reads it back as an empty string.
            jobj.put(ACCOUNT_NAME, m_account_name);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            // The enclosing message passes already parsed array elements
            JSONObject jobj = (json instanceof JSONObject) ? (JSONObject) json : new JSONObject((String) json);

            // Both reads are lenient: a missing "accountName" becomes "" rather than null, and a
            // missing or non-numeric "accountId" becomes 0 through optInt, so a partial entry
            // still parses.
            m_account_name = jobj.optString(ACCOUNT_NAME, "");
            m_account_id = jobj.optInt(ACCOUNT_ID);

            // optJSONObject gives null when "policySet" is absent or is not an object; no
            // exception is raised at this point, and the value is handed to the new PolicyDataSet
            // as it is.
            JSONObject jpolicy_set_obj = jobj.optJSONObject(POLICY_DATA_SET);

            // A new PolicyDataSet is always created, so parsing replaces any earlier policy set
            // instead of merging into it.
            m_policy_set = new PolicyDataSet();
            m_policy_set.fromJSON(jpolicy_set_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            // The log form keeps only accountId and policySet and leaves the account name out of
            // log output.
            JSONObject jobj = new JSONObject();

            jobj.put(ACCOUNT_ID, m_account_id);
            // The policy set is nested as a JSON object here, so the entry's log text is one flat
            // JSON string with the policy object inside it.
            jobj.put(POLICY_DATA_SET, m_policy_set.toJSON());

            return jobj.toString();
        }

    }

    /**
     * <PRE>
     * IT policy indication message carrying a list of account policies.
     * </PRE>
     */
    public static final class ITPolicyIndMessage implements Accessory_AckMessage, JsonSerializable
    {
        /**
         * The parameter list is stored under "param", the same key the single-object messages
         * below use, but here its value is a JSON array.
         */
        private static final String      MSG_PARAM     = "param";

        /**
         * Preset outgoing message id. fromJSON overwrites it, and replaces it with an empty string
         * when the parsed text has no "msgId".
         */
        private String                                  m_msgId     = "email-itpolicy-ind";

        /**
         * Written as "seqId"; fromJSON sets it to 0 when the key is missing or not a number.
         */
        private int                                     m_seqId;

        /**
         * Held by reference: the constructor does not copy the list, so entries a caller adds or
         * removes later are what toJSON and getLoggingString iterate.
         */
        private List<ITPolicyIndMessageParam>   m_param;

        /**
         * The only constructor takes the seqId and the entry list; toJSON iterates the list, so it
         * needs a non-null list, while an empty list gives an empty "param" array.
         */
        public ITPolicyIndMessage(int seqId, List<ITPolicyIndMessageParam> param)
        {
            m_seqId = seqId;
            m_param = param;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Entries are appended in list order, so the array keeps the caller's order; a list of
            // two accounts becomes a two-element array in the same order.
            JSONArray json_array = new JSONArray();

            for (ITPolicyIndMessageParam itpmi_message_param : m_param)
            {
                json_array.put(itpmi_message_param.toJSON());
            }

            // The array is put as a value, so the output looks like
            // {"msgId":"email-itpolicy-ind","seqId":n,"param":[{...},{...}]}.
            jobj.put(MSG_PARAM, json_array);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            // Takes the raw message text as a String and parses it here. Parsed objects are not
            // accepted at this level, unlike the per-entry fromJSON.
            JSONObject jobj = new JSONObject((String) json);

            // msgId and seqId are read leniently and are assigned before the array is checked, so
            // a text without a "param" array still updates these two fields before the exception
            // leaves.
            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            // getJSONArray throws JSONException when "param" is missing or is not an array. The
            // entry list is then left as it was, because the new list is only created afterwards.
            JSONArray json_array = jobj.getJSONArray(MSG_PARAM);

            // A fresh list per parse means repeated fromJSON calls do not accumulate entries; an
            // empty "param" array yields an empty, non-null list.
            m_param = new ArrayList<ITPolicyIndMessageParam>();

            for (int apc_index = 0; apc_index < json_array.length(); ++apc_index)
            {
                // getJSONObject throws JSONException for an element that is not an object, so one
                // malformed entry aborts the whole parse partway through the list.
                JSONObject ja_event_json = json_array.getJSONObject(apc_index);

                ITPolicyIndMessageParam new_itpmi_message_param = new ITPolicyIndMessageParam();

                // Passes the already parsed element, so the entry's fromJSON takes its instanceof
                // JSONObject branch and does not parse the text a second time.
                new_itpmi_message_param.fromJSON(ja_event_json);

                m_param.add(new_itpmi_message_param);
            }
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            // The log form repeats msgId and seqId, but each array element is that entry's log
            // text stored as a JSON string rather than a nested object.
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            JSONArray json_array = new JSONArray();

            for (ITPolicyIndMessageParam itpmi_message_param : m_param)
            {
                // Because each entry contributes a String, the final text carries escaped inner
                // JSON, for example "param":["{\"accountId\":3,\"policySet\":{...}}"], and the
                // account names are left out.
                json_array.put(itpmi_message_param.getLoggingString());
            }

            jobj.put(MSG_PARAM, json_array);

            return jobj.toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }

    }

    /**
     * <PRE>
     * Parameter structure for Message MultiMsgResponseMessage.
     * Below is a sample of how the Json data looks like
     * {
     *      "isDeleted": true,
     *      "originalMsgId": 123456781234568,
     *      "irm": 1
     *  }
     * 1)  "isDeleted"          indicates whether the original msg is deleted or not
     * 2)   "originalMsgId"     unique identifier of the originating mail
     * 3)   "irm"               Irm status of the message requested
     * </PRE>
     */
    public static final class MultiMsgResponseParam implements JsonSerializable
    {
        /**
         * The same "originalMsgId" key is used by several other parameter classes below; each
         * class keeps its own copy of the constant, so a change here does not reach the others.
         */
        private static final String ORIGINAL_MSG_ID = "originalMsgId";
        private static final String         IS_DELETED = "isDeleted";
        private static final String         IRM_FLAG = "irm";

        /**
         * Parsed leniently: a missing "isDeleted" reads as false rather than failing.
         */
        private boolean m_is_deleted ;
        /**
         * A long, because ids like the sample 123456781234568 exceed the int range; toJSON and
         * fromJSON keep it as a 64-bit JSON number.
         */
        private long m_original_msg_id;
        private int m_irm;

        /**
         * Used by MultiMsgResponseMessage.fromJSON, which fills the fields right after
         * constructing it.
         */
        public MultiMsgResponseParam() {}

        /**
         * Argument order is deleted flag, irm value, then message id, which differs from both the
         * field order and the JSON key order; an int passed for the long id still compiles through
         * widening, so call sites need care.
         */
        public MultiMsgResponseParam(boolean is_deleted, int irm_flag, long originalMsgId) {
            m_is_deleted = is_deleted;
            m_original_msg_id = originalMsgId;
            m_irm = irm_flag;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            // Writes all three keys, so a response built from the constructor always carries
            // originalMsgId, isDeleted and irm.
            jobj.put(ORIGINAL_MSG_ID , m_original_msg_id);
            jobj.put(IS_DELETED , m_is_deleted);
            jobj.put(IRM_FLAG , m_irm);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            // Takes an already parsed JSONObject, the one its enclosing message extracted from
            // "param".
            JSONObject jobj = (JSONObject) json;

            // getLong and getInt throw JSONException when "originalMsgId" or "irm" is missing,
            // while "isDeleted" is optional; {"originalMsgId":5,"irm":1} parses with the deleted
            // flag false.
            m_original_msg_id = jobj.getLong(ORIGINAL_MSG_ID);
            m_is_deleted = jobj.optBoolean(IS_DELETED);
            m_irm = jobj.getInt(IRM_FLAG);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            // The log text is the full wire JSON, since none of these fields is left out of logs.
            return toJSON().toString();
        }
    }

    /**
     * <PRE>
     * Response message for a multi msg request.
     * </PRE>
     */
    public static final class MultiMsgResponseMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String               MSG_PARAM = "param";

        /**
         * Fixed message id for this response type; only fromJSON changes it, setting it to "" when
         * the parsed text has none.
         */
        private String                      m_msgId     = "email-multi-res";

        private MultiMsgResponseParam   m_multi_msg_res_param;

        private int                         m_seqId;

        /**
         * Holds the parameter by reference; it is serialized only when toJSON or getLoggingString
         * runs.
         */
        public MultiMsgResponseMessage(MultiMsgResponseParam param, int seqId)
        {
            m_multi_msg_res_param = param;
            m_seqId = seqId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // The parameter is nested as an object under "param", so the output looks like
            // {"msgId":"email-multi-res","seqId":n,"param":{"originalMsgId":...,"isDeleted":...,"irm":...}}.
            jobj.put(MSG_PARAM, m_multi_msg_res_param.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            // Parses the raw String text; msgId and seqId fall back to "" and 0 when absent.
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            // optJSONObject gives null when "param" is absent or not an object; the new parameter
            // instance then receives that value as it is.
            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            // A new parameter object replaces the previous one on every parse, so earlier values
            // are never merged with new ones.
            m_multi_msg_res_param = new MultiMsgResponseParam();
            m_multi_msg_res_param.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            return toJSON().toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }
    }


    /**
     * <PRE>
     * Parameter structure for Message IRMMessage.
     * Below is a sample of how the Json data looks like
     * {
     *      "irm": 1,
     *      "originalMsgId": 123456781234568
     *  }
     * 1)   "originalMsgId"     unique identifier of the originating mail
     * 2)   "irm"               Irm status of the message requested
     * </PRE>
     */
    public static final class IRMMessageParam implements JsonSerializable
    {
        private static final String ORIGINAL_MSG_ID = "originalMsgId";
        private static final String         IRM_FLAG = "irm";

        /**
         * Carries the irm value of the message as an int, written and read under the "irm" key.
         */
        private int m_irm;
        private long m_original_msg_id;

        public IRMMessageParam() {}

        /**
         * Argument order is irm value first, then the message id, the reverse of the JSON sample
         * in the class comment.
         */
        public IRMMessageParam(int irm_flag, long originalMsgId) {
            m_irm = irm_flag;
            m_original_msg_id = originalMsgId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            // Both keys are always written, so a constructed instance always serializes as
            // {"originalMsgId":...,"irm":...}.
            jobj.put(ORIGINAL_MSG_ID , m_original_msg_id);
            jobj.put(IRM_FLAG , m_irm);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = (JSONObject) json;

            // Both keys are required: getLong and getInt throw JSONException when either is
            // missing or cannot be read as a number.
            m_original_msg_id = jobj.getLong(ORIGINAL_MSG_ID);
            m_irm = jobj.getInt(IRM_FLAG);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            return toJSON().toString();
        }
    }

    /**
     * <PRE>
     * Response message for an IRM msg request.
     * </PRE>
     */
    public static final class IRMMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String      MSG_PARAM     = "param";

        /**
         * Fixed message id for this response; fromJSON replaces it with the parsed "msgId", or
         * with "" when none is present.
         */
        private String                   m_msgId = "email-irm-res";

        private IRMMessageParam          m_irm_res_param;

        private int                      m_seqId;

        public IRMMessage(IRMMessageParam param, int seqId)
        {
            m_irm_res_param = param;
            m_seqId = seqId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Nests the parameter's full JSON under "param"; toJSON needs the parameter given to
            // the constructor or built by fromJSON.
            jobj.put(MSG_PARAM, m_irm_res_param.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            // Same parse sequence as the other single-parameter messages: parse the text, read
            // msgId and seqId leniently, then rebuild the parameter from the "param" object.
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            m_irm_res_param = new IRMMessageParam();
            m_irm_res_param.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            // Logs the complete wire JSON, including the nested parameter object.
            return toJSON().toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }
    }


    /**
     * <PRE>
     * Parameter structure for Message OriginalMsgResponseMessage.
     * Below is a sample of how the Json data looks like
     * {
     *      "originalMsgId": 123456781234568,
     *      "isDeleted": false
     * }
     * 1)   "originalMsgId"     unique identifier of the originating mail
     * 2)   "isDeleted"         Boolean represents whether the original msg is deleted or not
     * </PRE>
     */
    public static final class OriginalMsgResponseParam implements JsonSerializable
    {
        private static final String ORIGINAL_MSG_ID = "originalMsgId";
        private static final String         IS_DELETED = "isDeleted";

        /**
         * Read with optBoolean, so a parsed object without "isDeleted" leaves this false.
         */
        private boolean m_is_deleted ;
        private long m_original_msg_id;

        public OriginalMsgResponseParam() {}

        /**
         * Argument order is the deleted flag first, then the message id.
         */
        public OriginalMsgResponseParam(boolean is_deleted, long originalMsgId) {
            m_is_deleted = is_deleted;
            m_original_msg_id = originalMsgId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            // Both keys are always written for a constructed instance.
            jobj.put(ORIGINAL_MSG_ID , m_original_msg_id);
            jobj.put(IS_DELETED , m_is_deleted);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = (JSONObject) json;

            // "originalMsgId" is required and throws JSONException if it is absent; "isDeleted" is
            // optional and defaults to false, so {"originalMsgId":7} parses as not deleted.
            m_original_msg_id = jobj.getLong(ORIGINAL_MSG_ID);
            m_is_deleted = jobj.optBoolean(IS_DELETED);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            return toJSON().toString();
        }
    }

    /**
     * <PRE>
     * Response message for an original msg request.
     * </PRE>
     */
    public static final class OriginalMsgResponseMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String               MSG_PARAM = "param";

        /**
         * Fixed message id for this response type; fromJSON replaces it with the parsed value or
         * with "".
         */
        private String                      m_msgId     = "email-originalmsg-res";

        private OriginalMsgResponseParam   m_orig_msg_res_param;

        private int                         m_seqId;

        public OriginalMsgResponseMessage(OriginalMsgResponseParam param, int seqId)
        {
            m_orig_msg_res_param = param;
            m_seqId = seqId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Nests the parameter object, giving
            // {"msgId":"email-originalmsg-res","seqId":n,"param":{"originalMsgId":...,"isDeleted":...}}.
            jobj.put(MSG_PARAM, m_orig_msg_res_param.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            // Expects raw JSON text; msgId defaults to "" and seqId to 0 when the keys are
            // missing.
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            // Always creates a new parameter instance, so a parse replaces the earlier parameter
            // entirely.
            m_orig_msg_res_param = new OriginalMsgResponseParam();
            m_orig_msg_res_param.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            return toJSON().toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }
    }


    /**
     * <PRE>
     * Parameter structure for Message RecipientsResponseMessage.
     * 1)   "originalMsgId"     unique identifier of the originating mail
     * 2)   "toList"            array of "to" recipients
     * 3)   "ccList"            array of "cc" recipients
     * </PRE>
     */
    public static final class RecipientsResponseMessageParam implements JsonSerializable
    {
        private static final String ORIGINAL_MSG_ID = "originalMsgId";
        private static final String TO_LIST_ARRAY   = "toList";
        private static final String CC_LIST_ARRAY   = "ccList";

        /**
         * Recipient arrays are kept as JSONArray objects exactly as supplied or parsed; their
         * elements are neither checked nor converted here.
         */
        private JSONArray m_to_list_array;
        private JSONArray m_cc_list_array;
        /**
         * Written and read as a 64-bit number under "originalMsgId".
         */
        private long m_original_msg_id;

        public RecipientsResponseMessageParam() {}

        /**
         * Stores both arrays by reference, so later changes to them by the caller appear in toJSON
         * output.
         */
        public RecipientsResponseMessageParam(JSONArray to_list_array, JSONArray cc_list_array, long original_msg_id)
        {
            m_to_list_array = to_list_array;
            m_cc_list_array = cc_list_array;
            m_original_msg_id = original_msg_id;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put(ORIGINAL_MSG_ID, m_original_msg_id);
            // With org.json, a null array removes the key, so a null to or cc list leaves "toList"
            // or "ccList" out of the serialized object.
            jobj.put(TO_LIST_ARRAY, m_to_list_array);
            jobj.put(CC_LIST_ARRAY, m_cc_list_array);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            // Takes the "param" object that RecipientsResponseMessage.fromJSON extracted.
            JSONObject jobj = (JSONObject) json;

            // All three keys are required: getLong and getJSONArray throw JSONException when a key
            // is missing or has the wrong type, so an object without "ccList" fails to parse.
            m_original_msg_id = jobj.getLong(ORIGINAL_MSG_ID);
            m_to_list_array = jobj.getJSONArray(TO_LIST_ARRAY);
            m_cc_list_array = jobj.getJSONArray(CC_LIST_ARRAY);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            // The log form carries only originalMsgId, so recipient addresses in toList and ccList
            // are left out of log output.
            JSONObject jobj = new JSONObject();

            jobj.put(ORIGINAL_MSG_ID, m_original_msg_id);

            return jobj.toString();
        }
    }

    /**
     * <PRE>
     * Response message for a recipients request.
     * </PRE>
     */
    public static final class RecipientsResponseMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String               MSG_PARAM = "param";

        /**
         * Fixed message id for this response; fromJSON replaces it with the parsed "msgId" or with
         * "".
         */
        private String                            m_msgId   = "email-recipients-res";

        private RecipientsResponseMessageParam    m_recipients_res_param;

        private int                               m_seqId;

        public RecipientsResponseMessage(RecipientsResponseMessageParam param, int seqId)
        {
            m_recipients_res_param = param;
            m_seqId = seqId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // On the wire the parameter is a nested object holding originalMsgId and both
            // recipient arrays.
            jobj.put(MSG_PARAM, m_recipients_res_param.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            // A fresh parameter instance per parse; its fromJSON enforces the three required keys.
            m_recipients_res_param = new RecipientsResponseMessageParam();
            m_recipients_res_param.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            // The log form is built separately from toJSON so that only the reduced parameter text
            // appears in logs.
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // The parameter's log text is stored as a String value, so the result looks like
            // {"msgId":"email-recipients-res","seqId":n,"param":"{\"originalMsgId\":...}"}.
            jobj.put(MSG_PARAM, m_recipients_res_param.getLoggingString());

            return jobj.toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }
    }


    /**
     * <PRE>
     * Parameter structure for Message SendResponseMessage.
     * 1)   "action"            action that was performed
     * 2)   "result"            Boolean represents success or not
     * 3)   "accountAddress"    address of the sending account
     * 4)   "originalMsgId"     unique identifier of the originating mail
     * </PRE>
     */
    public static final class SendResponseMessageParam implements JsonSerializable
    {
        private static final String ACTION          = "action";
        private static final String RESULT          = "result";
        private static final String ACCOUNT_ADDRESS = "accountAddress";
        private static final String ORIGINAL_MSG_ID = "originalMsgId";

        /**
         * Free-text action name, written and read under "action" as it stands, without checking
         * its value.
         */
        private String  m_action;
        private boolean m_result;
        /**
         * Sending account's address; it is written to the wire but left out of the log text.
         */
        private String  m_account_address;
        private long    m_original_msg_id;

        public SendResponseMessageParam() {}

        /**
         * Arguments are stored in the same order as the keys are written: action, result, account
         * address, message id.
         */
        public SendResponseMessageParam(String action, boolean result, String account_address, long original_msg_id)
        {
            m_action = action;
            m_result = result;
            m_account_address = account_address;
            m_original_msg_id = original_msg_id;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            // Writes all four keys; a null action or address string removes that key because of
            // org.json's put behaviour with null.
            jobj.put(ACTION, m_action);
            jobj.put(RESULT, m_result);
            jobj.put(ACCOUNT_ADDRESS, m_account_address);
            jobj.put(ORIGINAL_MSG_ID, m_original_msg_id);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = (JSONObject) json;

            // Every key is required: getString, getBoolean and getLong throw JSONException when a
            // key is missing or cannot be converted. org.json's getBoolean also accepts the
            // strings "true" and "false".
            m_action = jobj.getString(ACTION);
            m_result = jobj.getBoolean(RESULT);
            m_account_address = jobj.getString(ACCOUNT_ADDRESS);
            m_original_msg_id = jobj.getLong(ORIGINAL_MSG_ID);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            // The log form keeps action, result and originalMsgId and leaves out the account
            // address.
            JSONObject jobj = new JSONObject();

            jobj.put(ACTION, m_action);
            jobj.put(RESULT, m_result);
            jobj.put(ORIGINAL_MSG_ID, m_original_msg_id);

            return jobj.toString();
        }
    }

    /**
     * <PRE>
     * Response message for a send request.
     * </PRE>
     */
    public static final class SendResponseMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String          MSG_PARAM = "param";

        /**
         * Fixed message id for send responses; fromJSON replaces it with the parsed "msgId" or
         * with "".
         */
        private String                       m_msgId   = "email-send-res";

        private SendResponseMessageParam     m_send_res_param;

        private int                          m_seqId;

        public SendResponseMessage(SendResponseMessageParam param, int seqId)
        {
            m_send_res_param = param;
            m_seqId = seqId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Nests the full parameter object, including the account address, under "param".
            jobj.put(MSG_PARAM, m_send_res_param.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            m_send_res_param = new SendResponseMessageParam();
            // The parameter's fromJSON enforces that all four of its keys are present.
            m_send_res_param.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // The log form nests the reduced parameter text as a String, so the account address
            // never reaches the log output.
            jobj.put(MSG_PARAM, m_send_res_param.getLoggingString());

            return jobj.toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }
    }


    /**
     * <PRE>
     * Parameter structure for Message MoreoverReqMessage.
     * 1)   "account-id"        account identifier
     * 2)   "more-message"      additional message content
     * 3)   "original-msg-id"   unique identifier of the originating mail
     * 4)   "ImageData"         optional list of image data, omitted when empty
     * </PRE>
     */
    public static final class MoreoverReqMessageParam implements JsonSerializable
    {
        /**
         * These keys use hyphens, unlike the camelCase keys of most other parameter classes, and
         * "ImageData" is capitalised; the spelling must match the JSON on the other side exactly.
         */
        private static final String ACCOUNT_ID      = "account-id";
        private static final String MORE_MESSAGE    = "more-message";
        private static final String ORIGINAL_MSG_ID = "original-msg-id";
        private static final String IMAGE_DATA      = "ImageData";

        /**
         * The account id is a String here, read with getString, while ITPolicyIndMessageParam
         * stores its account id as an int.
         */
        private String                 m_account_id;
        private String                 m_more_message;
        private long                   m_original_msg_id;
        /**
         * Optional image list; toJSON writes "ImageData" only when this list is non-null and has
         * at least one entry.
         */
        private List<ImageDataList>    m_imagelist;

        public MoreoverReqMessageParam() {}

        /**
         * Stores the caller's list by reference; a null or empty list is accepted and simply
         * produces no "ImageData" key.
         */
        public MoreoverReqMessageParam(String account_id, String more_message, long original_msg_id, List<ImageDataList> imagelist)
        {
            m_account_id = account_id;
            m_more_message = more_message;
            m_original_msg_id = original_msg_id;
            m_imagelist = imagelist;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put(ACCOUNT_ID, m_account_id);
            jobj.put(MORE_MESSAGE, m_more_message);
            jobj.put(ORIGINAL_MSG_ID, m_original_msg_id);

            // Skips the key for both null and empty lists, so a request with no images has only
            // account-id, more-message and original-msg-id.
            if (m_imagelist != null && m_imagelist.size() != 0)
            {
                JSONArray json_array = new JSONArray();

                // Each ImageDataList serializes itself, and the array keeps list order.
                for (ImageDataList imagelist : m_imagelist)
                    json_array.put(imagelist.toJSON());

                jobj.put(IMAGE_DATA, json_array);
            }

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = (JSONObject) json;

            // account-id, more-message and original-msg-id are required and throw JSONException
            // when absent, while "ImageData" is read with optJSONArray and may be missing.
            m_account_id = jobj.getString(ACCOUNT_ID);
            m_more_message = jobj.getString(MORE_MESSAGE);
            m_original_msg_id = jobj.getLong(ORIGINAL_MSG_ID);
            JSONArray json_array = jobj.optJSONArray(IMAGE_DATA);

            // The list is created before the null check, so after fromJSON it is never null: a
            // message without "ImageData" gives an empty list, which toJSON again leaves out. That
            // keeps a round trip stable.
            m_imagelist = new ArrayList<ImageDataList>();

            // optJSONArray yields null for a missing or non-array "ImageData", so the loop is
            // skipped and the list stays empty.
            if (json_array != null)
            {
                for (int json_index = 0; json_index < json_array.length(); ++json_index)
                {
                    // Each element must be a JSON object; getJSONObject throws JSONException
                    // otherwise and stops the parse with the list partly filled.
                    JSONObject json_val_json = json_array.getJSONObject(json_index);

                    ImageDataList imagelist = new ImageDataList();

                    imagelist.fromJSON(json_val_json);

                    m_imagelist.add(imagelist);
                }
            }
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            // The log form leaves out the more-message text and logs each image through its own
            // getLoggingString, stored as a String inside the array.
            JSONObject jobj = new JSONObject();

            jobj.put(ACCOUNT_ID, m_account_id);
            jobj.put(ORIGINAL_MSG_ID, m_original_msg_id);

            // Uses the same null-or-empty rule as toJSON, so the log lists images only when there
            // are some.
            if (m_imagelist != null && m_imagelist.size() != 0)
            {
                JSONArray json_array = new JSONArray();

                for (ImageDataList imagelist : m_imagelist)
                    json_array.put(imagelist.getLoggingString());

                jobj.put(IMAGE_DATA, json_array);
            }

            return jobj.toString();
        }
    }

    /**
     * <PRE>
     * Moreover request message.
     * </PRE>
     */
    public static final class MoreoverReqMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String          MSG_PARAM = "param";

        /**
         * Fixed message id for this request; fromJSON replaces it with the parsed "msgId" or with
         * "".
         */
        private String                       m_msgId   = "email-moreover-req";

        private MoreoverReqMessageParam      m_moreover_param;

        private int                          m_seqId;

        public MoreoverReqMessage(MoreoverReqMessageParam param, int seqId)
        {
            m_moreover_param = param;
            m_seqId = seqId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Nests the parameter object, which may or may not contain "ImageData" depending on
            // the image list.
            jobj.put(MSG_PARAM, m_moreover_param.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            // A new parameter is built on every parse; its fromJSON always leaves a non-null image
            // list.
            m_moreover_param = new MoreoverReqMessageParam();
            m_moreover_param.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // The parameter's log text goes in as a String value, so the more-message text stays
            // out of the log.
            jobj.put(MSG_PARAM, m_moreover_param.getLoggingString());

            return jobj.toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }
    }


    /**
     * <PRE>
     * Parameter structure for Message InitSyncMessage.
     * 1)   "ack-support"       Boolean represents whether acks are supported
     * 2)   "supportreply"      Boolean represents whether reply is supported
     * 3)   "accountId"         array of account ids
     * 4)   "support"           array of supported features
     * </PRE>
     */
    public static final class InitSyncMessageParam implements JsonSerializable
    {
        /**
         * Keys mix hyphenated, lowercase and camelCase spellings; each one must match the peer's
         * JSON exactly.
         */
        private static final String ACK_SUPPORT   = "ack-support";
        private static final String SUPPORT_REPLY = "supportreply";
        private static final String ACCOUNT_ID    = "accountId";
        private static final String SUPPORT       = "support";

        private boolean   m_ackSupport;
        private boolean   m_supportReply;
        /**
         * Account ids are kept as a raw JSONArray and passed through unchanged in both directions.
         */
        private JSONArray m_accountId;
        /**
         * Feature list as a raw JSONArray; it stays null when the three-argument constructor is
         * used.
         */
        private JSONArray m_support;

        public InitSyncMessageParam() {}

        /**
         * Full form: sets both flags and both arrays, so toJSON writes all four keys when the
         * arrays are non-null.
         */
        public InitSyncMessageParam(boolean ackSupport, boolean supportReply, JSONArray accountId, JSONArray support)
        {
            m_ackSupport = ackSupport;
            m_supportReply = supportReply;
            m_accountId = accountId;
            m_support = support;
        }

        /**
         * Short form leaves m_support null, and org.json's put drops a key whose value is null, so
         * toJSON then writes no "support" key.
         */
        public InitSyncMessageParam(boolean ackSupport, boolean supportReply, JSONArray accountId)
        {
            m_ackSupport = ackSupport;
            m_supportReply = supportReply;
            m_accountId = accountId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            // Flags are always written; the two arrays are written only when non-null.
            jobj.put(ACK_SUPPORT, m_ackSupport);
            jobj.put(SUPPORT_REPLY, m_supportReply);
            jobj.put(ACCOUNT_ID, m_accountId);
            jobj.put(SUPPORT, m_support);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            // Takes the "param" object that InitSyncMessage.fromJSON extracted.
            JSONObject jobj = (JSONObject) json;

            // All four keys are required: getBoolean and getJSONArray throw JSONException when a
            // key is missing or has the wrong type.
            m_ackSupport = jobj.getBoolean(ACK_SUPPORT);
            m_supportReply = jobj.getBoolean(SUPPORT_REPLY);
            m_accountId = jobj.getJSONArray(ACCOUNT_ID);
            m_support = jobj.getJSONArray(SUPPORT);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            // Logs the complete wire form, account id and support arrays included.
            return toJSON().toString();
        }
    }

    /**
     * <PRE>
     * Initial sync message; the message id is given by the caller.
     * </PRE>
     */
    public static final class InitSyncMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String          MSG_PARAM = "param";

        /**
         * Unlike the other messages, there is no preset id: the caller supplies it, so the same
         * class can serialize under whatever msgId it is given.
         */
        private String                       m_msgId;

        private InitSyncMessageParam         m_msgInitParam;

        private int                          m_seqId;

        /**
         * Argument order is message id, parameter, then seqId.
         */
        public InitSyncMessage(String msgId, InitSyncMessageParam param, int seqId)
        {
            m_msgId = msgId;
            m_msgInitParam = param;
            m_seqId = seqId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Nests the parameter's JSON, whose keys depend on which InitSyncMessageParam
            // constructor built it.
            jobj.put(MSG_PARAM, m_msgInitParam.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            // Parses the raw text; a missing "msgId" becomes "" and a missing "seqId" becomes 0.
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            m_msgInitParam = new InitSyncMessageParam();
            // The parameter's fromJSON requires all four keys, "support" included.
            m_msgInitParam.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            return toJSON().toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }
    }


    /**
     * <PRE>
     * Parameter structure for Message ReplyResponseMessage.
     * 1)   "account_address"   address of the replying account
     * 2)   "original_msg_id"   unique identifier of the originating mail
     * </PRE>
     */
    public static final class ReplyResponseMessageParam implements JsonSerializable
    {
        /**
         * These keys use underscores, unlike the camelCase "accountAddress" and "originalMsgId" of
         * SendResponseMessageParam, so the two parameter layouts are not interchangeable.
         */
        private static final String ACCOUNT_ADDRESS = "account_address";
        private static final String ORIGINAL_MSG_ID = "original_msg_id";

        private String m_account_address;
        private long   m_original_msg_id;

        public ReplyResponseMessageParam() {}

        /**
         * Stores the reply account's address and the message id as given.
         */
        public ReplyResponseMessageParam(String account_address, long original_msg_id)
        {
            m_account_address = account_address;
            m_original_msg_id = original_msg_id;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            // A null address drops the "account_address" key, because org.json's put removes a key
            // whose value is null.
            jobj.put(ACCOUNT_ADDRESS, m_account_address);
            jobj.put(ORIGINAL_MSG_ID, m_original_msg_id);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = (JSONObject) json;

            // Both keys are required: getString and getLong throw JSONException when either is
            // absent or cannot be converted.
            m_account_address = jobj.getString(ACCOUNT_ADDRESS);
            m_original_msg_id = jobj.getLong(ORIGINAL_MSG_ID);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            // The log form holds only original_msg_id, so the account address stays out of log
            // output.
            JSONObject jobj = new JSONObject();

            jobj.put(ORIGINAL_MSG_ID, m_original_msg_id);

            return jobj.toString();
        }
    }

    /**
     * <PRE>
     * Response message for a reply request.
     * </PRE>
     */
    public static final class ReplyResponseMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String          MSG_PARAM = "param";

        /**
         * Fixed message id for reply responses; fromJSON replaces it with the parsed value or with
         * "".
         */
        private String                       m_msgId   = "email-reply-res";

        private ReplyResponseMessageParam    m_reply_res_param;

        private int                          m_seqId;

        public ReplyResponseMessage(ReplyResponseMessageParam param, int seqId)
        {
            m_reply_res_param = param;
            m_seqId = seqId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Nests the full parameter object, address included, under "param".
            jobj.put(MSG_PARAM, m_reply_res_param.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            m_reply_res_param = new ReplyResponseMessageParam();
            // A new parameter per parse, filled from the "param" object.
            m_reply_res_param.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Nests the parameter's reduced log text as a String value.
            jobj.put(MSG_PARAM, m_reply_res_param.getLoggingString());

            return jobj.toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }
    }


    /**
     * <PRE>
     * Parameter structure for Message InlineImageDownloadResMessage.
     * 1)   "originalMsgId"     unique identifier of the originating mail
     * 2)   "result"            Boolean represents success or not
     * 3)   "ImageData"         contains the list of inline-image data requested
     * </PRE>
     */
    public static final class InlineImageDownloadResMessageParam implements JsonSerializable
    {
        /**
         * "ImageData" uses the same capitalised spelling as in MoreoverReqMessageParam, but here
         * it is always written.
         */
        private static final String      ORIGINAL_MSG_ID = "originalMsgId";
        private static final String      RESULT = "result";
        private static final String      IMAGE_DATA = "ImageData";

        private long                    m_original_msg_id;
        /**
         * Defaults to true, and the constructor never changes it, so a constructed response always
         * reports success; only fromJSON can set it to false.
         */
        private boolean                 m_result = true;
        /**
         * Image entries in the order they were supplied or parsed; toJSON and getLoggingString
         * iterate it directly.
         */
        private List<ImageDataList>       m_imagelist;

        public InlineImageDownloadResMessageParam() {}

        /**
         * Takes the message id and the image list but no result flag; the list is kept by
         * reference and iterated later by toJSON.
         */
        public InlineImageDownloadResMessageParam(long original_msg_id, List<ImageDataList> imagelist)
        {
            m_original_msg_id = original_msg_id;
            m_imagelist = imagelist;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put(ORIGINAL_MSG_ID , m_original_msg_id);
            jobj.put(RESULT , m_result);
            // Unlike MoreoverReqMessageParam, the array is always written, so an empty list gives
            // "ImageData":[] rather than no key; the loop needs a non-null list.
            JSONArray json_array = new JSONArray();

            for (ImageDataList imagelist : m_imagelist)
                json_array.put(imagelist.toJSON());

            jobj.put(IMAGE_DATA, json_array);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = (JSONObject) json;

            // "originalMsgId", "result" and "ImageData" are all required, and getJSONArray throws
            // JSONException when "ImageData" is missing.
            m_original_msg_id = jobj.getLong(ORIGINAL_MSG_ID);
            m_result = jobj.getBoolean(RESULT);
            JSONArray json_array = jobj.getJSONArray(IMAGE_DATA);

            // A fresh list per parse; an empty "ImageData" array gives an empty list.
            m_imagelist = new ArrayList<ImageDataList>();

            for (int json_index = 0; json_index < json_array.length(); ++json_index)
            {
                // Each element must be a JSON object, or getJSONObject throws and the list is left
                // partly filled.
                JSONObject json_val_json = json_array.getJSONObject(json_index);

                ImageDataList imagelist = new ImageDataList();

                imagelist.fromJSON(json_val_json);

                m_imagelist.add(imagelist);
            }
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put(ORIGINAL_MSG_ID , m_original_msg_id);
            jobj.put(RESULT , m_result);
            JSONArray json_array = new JSONArray();

            // Each image contributes its own log text as a String element, not a nested object.
            for (ImageDataList imageData : m_imagelist)
                json_array.put(imageData.getLoggingString());

            jobj.put(IMAGE_DATA, json_array);

            return jobj.toString();
        }
    }

    /**
     * <PRE>
     * Response message for an inline-image download request.
     * </PRE>
     */
    public static final class InlineImageDownloadResMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String                         MSG_PARAM     = "param";

        /**
         * Fixed message id for this response; fromJSON replaces it with the parsed "msgId" or with
         * "".
         */
        private String                                      m_msgId = "email-inline-image-download-res";

        private InlineImageDownloadResMessageParam          m_inline_image_download_param;

        private int                                         m_seqId;

        public InlineImageDownloadResMessage(InlineImageDownloadResMessageParam param, int seqId)
        {
            m_inline_image_download_param = param;
            m_seqId = seqId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Nests the parameter, which always carries originalMsgId, result and an ImageData
            // array.
            jobj.put(MSG_PARAM, m_inline_image_download_param.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            m_inline_image_download_param = new InlineImageDownloadResMessageParam();
            // The parameter's fromJSON enforces its three required keys.
            m_inline_image_download_param.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // The log text nests the parameter's log string, whose image elements are themselves
            // strings, giving two levels of escaped JSON.
            jobj.put(MSG_PARAM, m_inline_image_download_param.getLoggingString());

            return jobj.toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }
    }

    /**
     * <PRE>
     * Parameter structure for Message InlineImageDownloadReqMessage.
     * Below is a sample of how the Json data looks like
     * {
     *      "originalMsgId": 123456781234568,
     *      "imageCids": ["jksdjfjsdf"]
     * }
     * 1)   "originalMsgId"     unique identifier of the originating mail
     * 2)   "imageCids"         Contains the cids of the inline-image that is requested to download
     * </PRE>
     */
    public static final class InlineImageDownloadReqMessageParam implements JsonSerializable
    {
        /**
         * Keys of the request parameter; "imageCids" holds content ids of the inline images to
         * fetch, per the class comment.
         */
        private static final String ORIGINAL_MSG_ID = "originalMsgId";
        private static final String IMAGE_CIDS = "imageCids";

        private long m_original_msg_id;
        /**
         * The cid array is kept exactly as parsed; its elements are not read or checked in this
         * class.
         */
        private JSONArray m_image_cids;

        /**
         * The only constructor; both fields stay at their defaults until fromJSON fills them from
         * an incoming request.
         */
        public InlineImageDownloadReqMessageParam() {}

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            // Writes the cid array first, but JSONObject keys have no order, so this sequence does
            // not affect the output's meaning.
            jobj.put(IMAGE_CIDS , m_image_cids);
            jobj.put(ORIGINAL_MSG_ID , m_original_msg_id);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = (JSONObject) json;

            // Both keys are required: getJSONArray and getLong throw JSONException when either is
            // missing or has the wrong type.
            m_image_cids = jobj.getJSONArray(IMAGE_CIDS);
            m_original_msg_id = jobj.getLong(ORIGINAL_MSG_ID);
        }

        /**
         * Lets code that received the request read the message id after parsing, without going
         * back through JSON.
         */
        public long getOriginalMsgId() {
            return m_original_msg_id;
        }



        @Override
        public String getLoggingString() throws JSONException
        {
            // Logs the full parameter, including the cid array.
            return toJSON().toString();
        }
    }

    /**
     * <PRE>
     * Request message to download inline-images.
     * </PRE>
     */
    public static final class InlineImageDownloadReqMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String                         MSG_PARAM     = "param";

        /**
         * No default id and no constructor: the value comes only from fromJSON, which stores
         * whatever "msgId" the incoming text had, or "".
         */
        private String                                      m_msgId;

        /**
         * Built only by fromJSON; before a parse, this field is null.
         */
        private InlineImageDownloadReqMessageParam          m_inline_image_download_param;

        private int                                         m_seqId;

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Re-serializes the parsed parameter under "param", so toJSON is meant for an instance
            // that has already been through fromJSON.
            jobj.put(MSG_PARAM, m_inline_image_download_param.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            // Parses the incoming request text; seqId defaults to 0 and msgId to "" when missing.
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            m_inline_image_download_param = new InlineImageDownloadReqMessageParam();
            // The parameter's fromJSON requires both "imageCids" and "originalMsgId".
            m_inline_image_download_param.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            return toJSON().toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }

        /**
         * Returns the parsed parameter typed as Object, so callers cast it to
         * InlineImageDownloadReqMessageParam to reach getOriginalMsgId.
         */
        public Object getInlineImageDownloadReqMessageParam(){
            return m_inline_image_download_param;
        }

    }



    /**
     * <PRE>
     * Parameter structure for Message EmailAttachmentDownloadResMessage.
     * Below is a sample of how the Json data looks like
     * {
     *      "attachmentId": 123456781234568,
     *      "originalMsgId": 123456781234568,
     *      "devicePath": "sdgfkjsdg",
     *      "result": true,
     *      "AttachmentsEnabled": true,
     *      "MaxAttachmentSize": -1
     * }
     *
     * 1)   "attachmentId"  unique identifier of the attachment of the originating mail
     * 2)   "originalMsgId"     unique identifier of the originating mail
     * 3)   "devicePath"    indicates the path where the attachment is present
     * 4)   "result"        Boolean represents success or not
     * </PRE>
     */
    public static final class EmailAttachmentDownloadResMessageParam implements JsonSerializable
    {
        private static final String ATTACHMENT_ID = "attachmentId";
        private static final String ORIGINAL_MSG_ID = "originalMsgId";
        private static final String DEVICE_PATH     = "devicePath";
        private static final String RESULT = "result";
        /**
         * These two setting keys are capitalised, unlike the other camelCase keys in this class.
         */
        private static final String ATTACHMENTS_ENABLED = "AttachmentsEnabled";
        private static final String MAX_ATTACHMENT_SIZE = "MaxAttachmentSize";

        private long                    m_attachment_id;
        private long                    m_original_msg_id;
        private String                  m_device_path;
        private boolean                 m_result;
        /**
         * Defaults that stay in effect when the constructor's settings object lacks the keys:
         * enabled is true and the size is -1.
         */
        private boolean                 m_attachments_enabled = true;
        private int                    m_max_attachment_size=-1;


        public EmailAttachmentDownloadResMessageParam() {}

        /**
         * The last argument is a separate JSON object that supplies only the two attachment
         * settings; the other four values come directly from the arguments.
         */
        public EmailAttachmentDownloadResMessageParam(long attachment_id, long original_msg_id, String device_path, boolean result,JSONObject jsonObject)
        {
            m_attachment_id = attachment_id;
            m_original_msg_id = original_msg_id;
            m_device_path = device_path;
            m_result = result;

            try {
                // Read in order: when "AttachmentsEnabled" is missing, the exception is thrown
                // before either assignment, so both defaults stay; when only "MaxAttachmentSize"
                // is missing, the enabled flag takes the given value and the size stays -1.
                m_attachments_enabled=jsonObject.getBoolean(ATTACHMENTS_ENABLED);
                m_max_attachment_size=jsonObject.getInt(MAX_ATTACHMENT_SIZE);
            } catch (JSONException e) {
                // The JSONException is caught and its stack trace printed, so the constructor
                // never fails on missing settings; the rest of the object is already set.
                e.printStackTrace();
            }
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            // Writes all six keys; a null device path drops "devicePath" because of org.json's put
            // behaviour with null.
            jobj.put(ATTACHMENT_ID, m_attachment_id);
            jobj.put(ORIGINAL_MSG_ID, m_original_msg_id);
            jobj.put(DEVICE_PATH, m_device_path);
            jobj.put(RESULT, m_result);
            jobj.put(ATTACHMENTS_ENABLED, m_attachments_enabled);
            jobj.put(MAX_ATTACHMENT_SIZE, m_max_attachment_size);
            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            // Takes the "param" object extracted by EmailAttachmentDownloadResMessage.fromJSON.
            JSONObject jobj = (JSONObject) json;

            // All six keys are required here, including the two settings that the constructor
            // treats as optional; any missing key throws JSONException out of the parse.
            m_attachment_id = jobj.getLong(ATTACHMENT_ID);
            m_original_msg_id = jobj.getLong(ORIGINAL_MSG_ID);
            m_device_path = jobj.getString(DEVICE_PATH);
            m_result = jobj.getBoolean(RESULT);
            m_attachments_enabled=jobj.getBoolean(ATTACHMENTS_ENABLED);
            m_max_attachment_size=jobj.getInt(MAX_ATTACHMENT_SIZE);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            // The log form leaves out devicePath and keeps the ids, the result and both attachment
            // settings.
            JSONObject jobj = new JSONObject();

            jobj.put(ATTACHMENT_ID, m_attachment_id);
            jobj.put(ORIGINAL_MSG_ID, m_original_msg_id);
            jobj.put(RESULT, m_result);
            jobj.put(ATTACHMENTS_ENABLED, m_attachments_enabled);
            jobj.put(MAX_ATTACHMENT_SIZE, m_max_attachment_size);

            return jobj.toString();
        }
    }

    /**
     * <PRE>
     * Response message for an attachment download request.
     * </PRE>
     */
    public static final class EmailAttachmentDownloadResMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String                         MSG_PARAM     = "param";

        /**
         * Fixed message id for attachment download responses; fromJSON replaces it with the parsed
         * "msgId" or with "".
         */
        private String                                      m_msgId = "email-attachment-download-res";

        private EmailAttachmentDownloadResMessageParam          m_attach_download_param;

        private int                                         m_seqId;

        public EmailAttachmentDownloadResMessage(EmailAttachmentDownloadResMessageParam param, int seqId)
        {
            m_attach_download_param = param;
            m_seqId = seqId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Nests the full parameter object, device path included.
            jobj.put(MSG_PARAM, m_attach_download_param.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            m_attach_download_param = new EmailAttachmentDownloadResMessageParam();
            // The parameter's fromJSON needs all six of its keys present.
            m_attach_download_param.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Nests the parameter's reduced log text as a String, so the device path does not
            // appear in logs.
            jobj.put(MSG_PARAM, m_attach_download_param.getLoggingString());

            return jobj.toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }
    }

    /**
     * <PRE>
     * Parameter structure for Message EmailAttachmentDownloadReqMessage.
     * Below is a sample of how the Json data looks like
     * {
     *      "attachmentId": 123456781234568,
     *      "originalMsgId": 123456781234568
     * }
     * 1)   "attachmentId"  unique identifier of the attachment of the originating mail
     * 2)   "originalMsgId"     unique identifier of the originating mail
     * </PRE>
     */
    public static final class EmailAttachmentDownloadReqMessageParam implements JsonSerializable
    {
        private static final String ATTACHMENT_ID = "attachmentId";
        private static final String ORIGINAL_MSG_ID = "originalMsgId";

        /**
         * No constructor is declared, so both ids stay 0 until fromJSON reads them from an
         * incoming request.
         */
        private long m_attachment_id;
        private long m_original_msg_id;

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put(ATTACHMENT_ID, m_attachment_id);
            jobj.put(ORIGINAL_MSG_ID, m_original_msg_id);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = (JSONObject) json;

            // Both ids are required: getLong throws JSONException when either key is absent or not
            // numeric.
            m_attachment_id = jobj.getLong(ATTACHMENT_ID);
            m_original_msg_id = jobj.getLong(ORIGINAL_MSG_ID);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            return toJSON().toString();
        }

        /**
         * Read by the code handling the request after the message has been parsed.
         */
        public long getAttachmentId() {
            return m_attachment_id;
        }

        public long getOriginalMsgId() {
            return m_original_msg_id;
        }

    }

    /**
     * <PRE>
     * Request message to download an attachment.
     * </PRE>
     */
    public static final class EmailAttachmentDownloadReqMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String                         MSG_PARAM     = "param";

        /**
         * No preset id and no constructor; the id comes from the incoming text through fromJSON,
         * or is "" when absent.
         */
        private String                                      m_msgId;

        private EmailAttachmentDownloadReqMessageParam          m_attach_download_param;

        private int                                         m_seqId;

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Re-serializes the parsed request; the parameter field is null until fromJSON has
            // run.
            jobj.put(MSG_PARAM, m_attach_download_param.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            m_attach_download_param = new EmailAttachmentDownloadReqMessageParam();
            // Builds the parameter from the "param" object; both of its id keys are required.
            m_attach_download_param.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            return toJSON().toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }

        /**
         * Returns the parsed parameter as Object; callers cast to
         * EmailAttachmentDownloadReqMessageParam to read its ids.
         */
        public Object getAttachmentDownloadReqMessageParam(){
            return m_attach_download_param;
        }

    }


    /**
     * <PRE>
     * Parameter structure for Message EmailAttachmentCheckResMessage.
     * Below is a sample of how the Json data looks like
     * {
     *      "attachmentId": 1234567812378527,
     *      "originalMsgId": 65876536538798,
     *      "result": true
     * }
     * 1)   "attachmentId"  unique identifier of the attachment of the originating mail
     * 2)   "originalMsgId"     unique identifier of the originating mail
     * 3)   "result"        Boolean represents whether the result is positive or negative
     * </PRE>
     */
    public static final class EmailAttachmentCheckResMessageParam implements JsonSerializable
    {
        private static final String ATTACHMENT_ID = "attachmentId";
        private static final String ORIGINAL_MSG_ID = "originalMsgId";
        private static final String RESULT    = "result";

        private long m_attachment_id;
        private long m_original_msg_id;
        /**
         * Required when parsing, read with getBoolean, unlike the optional flags in the response
         * parameters above.
         */
        private boolean m_result;

        public EmailAttachmentCheckResMessageParam() {}

        /**
         * Arguments are stored in the same order as the keys are written: attachment id, message
         * id, result.
         */
        public EmailAttachmentCheckResMessageParam(long attachment_id, long original_msg_id, boolean result)
        {
            m_attachment_id = attachment_id;
            m_original_msg_id = original_msg_id;
            m_result = result;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put(ATTACHMENT_ID, m_attachment_id);
            jobj.put(ORIGINAL_MSG_ID, m_original_msg_id);
            jobj.put(RESULT, m_result);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = (JSONObject) json;

            // All three keys are required, and any missing key throws JSONException.
            m_attachment_id = jobj.getLong(ATTACHMENT_ID);
            m_original_msg_id = jobj.getLong(ORIGINAL_MSG_ID);
            m_result = jobj.getBoolean(RESULT);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            // Logs the complete wire form, as it holds only ids and a flag.
            return toJSON().toString();
        }
    }

    /**
     * <PRE>
     * Response message for an attachment check request.
     * </PRE>
     */
    public static final class EmailAttachmentCheckResMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String                         MSG_PARAM     = "param";

        /**
         * Fixed message id for attachment check responses; fromJSON replaces it with the parsed
         * value or with "".
         */
        private String                                      m_msgId = "email-attachment-check-res";

        private EmailAttachmentCheckResMessageParam         m_attach_check_param;

        private int                                         m_seqId;

        public EmailAttachmentCheckResMessage(EmailAttachmentCheckResMessageParam param, int seqId)
        {
            m_attach_check_param = param;
            m_seqId = seqId;
        }

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Nests the parameter under "param", giving
            // {"msgId":"email-attachment-check-res","seqId":n,"param":{"attachmentId":...,"originalMsgId":...,"result":...}}.
            jobj.put(MSG_PARAM, m_attach_check_param.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            m_attach_check_param = new EmailAttachmentCheckResMessageParam();
            // A new parameter per parse, which needs all three of its keys.
            m_attach_check_param.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            return toJSON().toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }
    }


    /**
     * <PRE>
     * Parameter structure for Message EmailAttachmentCheckReqMessage.
     * Below is a sample of how the Json data looks like
     * {
     *      "attachmentId": 1234567812378527,
     *      "originalMsgId": 65876536538798
     * }
     * 1)   "attachmentId"  unique identifier of the attachment of the originating mail
     * 2)   "originalMsgId"     unique identifier of the originating mail
     * </PRE>
     */
    public static final class EmailAttachmentCheckReqMessageParam implements JsonSerializable
    {
        private static final String ATTACHMENT_ID = "attachmentId";
        private static final String ORIGINAL_MSG_ID = "originalMsgId";

        /**
         * No constructor is declared, so both ids are set only by fromJSON.
         */
        private long m_attachment_id;
        private long m_original_msg_id;

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put(ATTACHMENT_ID, m_attachment_id);
            jobj.put(ORIGINAL_MSG_ID, m_original_msg_id);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = (JSONObject) json;

            // Both keys are required; getLong throws JSONException when one is missing.
            m_attachment_id = jobj.getLong(ATTACHMENT_ID);
            m_original_msg_id = jobj.getLong(ORIGINAL_MSG_ID);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            return toJSON().toString();
        }

        /**
         * Gives the parsed attachment id to the code that handles the check request.
         */
        public long getAttachmentId() {
            return m_attachment_id;
        }

        public long getOriginalMsgId() {
            return m_original_msg_id;
        }
    }

    /**
     * <PRE>
     * Request message to check an attachment.
     * </PRE>
     */
    public static final class EmailAttachmentCheckReqMessage implements Accessory_AckMessage, JsonSerializable
    {
        private static final String                         MSG_PARAM     = "param";

        /**
         * The id is whatever the incoming text carried, or "", since there is no default and no
         * constructor.
         */
        private String                                      m_msgId;

        private EmailAttachmentCheckReqMessageParam         m_attach_check_param;

        private int                                         m_seqId;

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            jobj.put("seqId", m_seqId);

            // Re-serializes the parsed parameter; the field is null before fromJSON has run.
            jobj.put(MSG_PARAM, m_attach_check_param.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            m_seqId = jobj.optInt("seqId");

            JSONObject param_obj = jobj.optJSONObject(MSG_PARAM);
            m_attach_check_param = new EmailAttachmentCheckReqMessageParam();
            // The parameter's fromJSON enforces both id keys.
            m_attach_check_param.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            return toJSON().toString();
        }

        @Override
        public String getMsgId()
        {
            return m_msgId;
        }

        @Override
        public int getSeqId()
        {
            return m_seqId;
        }

        /**
         * Returns the parsed parameter typed as Object; callers cast to
         * EmailAttachmentCheckReqMessageParam.
         */
        public Object getAttachmentCheckReqMessageParam(){
            return m_attach_check_param;
        }

    }


    /**
     * Package-private mapping from result constants to their wire strings, used by
     * EmailLaunchRspMessage's constructor.
     */
    enum ResultCode
    {
        SUCCESS("success"),
        FAILURE("failure");

        private String type;

        private ResultCode (String type)
        {
            this.type = type;
        }

        /**
         * Returns the lowercase string that is written to the "result" key.
         */
        public String getResult ()
        {
            return type;
        }
    }

    /**
     * <PRE>
     * Response message for an e-mail launch request.
     * </PRE>
     */
    public static final class EmailLaunchRspMessage implements Accessory_Message , JsonSerializable {
        /**
         * Unlike the other messages, the result and reason sit at the top level, not inside a
         * "param" object.
         */
        private static final String MSG_RESULT = "result";
        private static final String MSG_REASON = "reason";

        /**
         * Fixed message id; this class implements Accessory_Message, not Accessory_AckMessage, and
         * defines no seqId, so none is written.
         */
        private String m_msgId = "email-launch-rsp";
        private String m_msgResult;
        private int m_msgReason;

        /**
         * Maps the integer outcome to the wire string: 0 becomes "failure" and 1 becomes "success"
         * through ResultCode.
         */
        public EmailLaunchRspMessage(int result) {
            switch (result) {
                case 0:
                    m_msgResult = ResultCode.FAILURE.getResult();
                    break;
                case 1:
                    m_msgResult = ResultCode.SUCCESS.getResult();
                    break;
                default:
                    // Any other value, such as 2 or -1, is sent as the literal "Invalid" rather
                    // than being rejected.
                    m_msgResult = "Invalid";

            }
            // The reason is always 0 for a constructed response; only fromJSON can load a
            // different value.
            m_msgReason = 0;

        }

        @Override
        public Object toJSON() throws JSONException {

            JSONObject jobj = new JSONObject();

            // Output has three top-level keys, for example
            // {"msgId":"email-launch-rsp","result":"success","reason":0}.
            jobj.put("msgId", m_msgId);
            jobj.put(MSG_RESULT, m_msgResult);
            jobj.put(MSG_REASON, m_msgReason);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {

            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");
            // "result" is optional and becomes "" when absent, while "reason" is required: getInt
            // throws JSONException when it is missing or not numeric.
            m_msgResult = jobj.optString(MSG_RESULT, "");
            m_msgReason = jobj.getInt(MSG_REASON);
        }

        @Override
        public String getLoggingString() throws JSONException {
            // The log text is the full wire JSON.
            return toJSON().toString();
        }

        @Override
        public String getMsgId() {
            return m_msgId;
        }

    }

    /**
     * <PRE>
     * Parameter structure for Message EmailLaunchReqMessage.
     * Below is an example of how the Json data looks like
     * {
     *      "application": "com.a.b.c",
     * }
     * 1)   "application"  Package name
     * </PRE>
     */
    public static final class EmailLaunchReqMessageParam implements JsonSerializable
    {
        /**
         * The single parameter key, holding a package name string.
         */
        private static final String PKG_NAME = "application";
        private String m_Pkg;

        /**
         * The only constructor; the package name is set only by fromJSON.
         */
        public EmailLaunchReqMessageParam() {}

        @Override
        public Object toJSON() throws JSONException
        {
            JSONObject jobj = new JSONObject();

            // A null package name drops the "application" key, because org.json's put removes a
            // key whose value is null.
            jobj.put(PKG_NAME, m_Pkg);

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException
        {
            JSONObject jobj = (JSONObject) json;
            // Lenient read: a missing "application" gives "" rather than failing.
            m_Pkg = jobj.optString(PKG_NAME, "");
        }

        @Override
        public String getLoggingString() throws JSONException
        {
            return toJSON().toString();
        }

        /**
         * Gives the parsed package name to the code handling the launch request.
         */
        public String getPkgName() {
            return m_Pkg;
        }

    }


    /**
     * <PRE>
     * Request message to launch e-mail.
     * </PRE>
     */
    public static final class EmailLaunchReqMessage implements Accessory_Message, JsonSerializable
    {
        private static final String MSG_PARAM = "param";

        /**
         * No default id and no seqId; both fields are filled only by fromJSON.
         */
        private String m_msgId;
        private EmailLaunchReqMessageParam m_msgLaunchParam;

        @Override
        public Object toJSON() throws JSONException {

            JSONObject jobj = new JSONObject();

            jobj.put("msgId", m_msgId);
            // Writes only msgId and the nested parameter; this message has no "seqId" key.
            jobj.put(MSG_PARAM, m_msgLaunchParam.toJSON());

            return jobj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jobj = new JSONObject((String) json);

            m_msgId = jobj.optString("msgId", "");

            // Unlike the other messages' optJSONObject, getJSONObject throws JSONException here
            // when "param" is missing or not an object, so a launch request without it fails to
            // parse.
            JSONObject jparam_obj = jobj.getJSONObject(MSG_PARAM);

            m_msgLaunchParam = new EmailLaunchReqMessageParam();
            // The parameter reads its package name leniently, so {"param":{}} still parses, with
            // an empty name.
            m_msgLaunchParam.fromJSON(jparam_obj);
        }

        @Override
        public String getLoggingString() throws JSONException {
            return toJSON().toString();
        }

        @Override
        public String getMsgId() {
            return m_msgId;
        }

        /**
         * Returns the parsed parameter as Object; callers cast to EmailLaunchReqMessageParam to
         * call getPkgName.
         */
        public Object getMsgLaunchParam(){
            return m_msgLaunchParam;
        }
    }




}
