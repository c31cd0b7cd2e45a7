/*
 * Models a lookup response made of a message id, an integer reason, a result string and a list of
 * per-operator records, all bound to JSON keys through Gson's @SerializedName. Each operator
 * record nests further records for subscription priority, optional entitlement parameters,
 * entitlement authentication entries and supported network identifiers, so one deserialized
 * message holds the whole tree. All nested classes are non-static inner classes, so code that
 * builds them by hand needs an enclosing LookupResMsg instance, as in msg.new
 * OperatorInfoResData(). Every accessor only stores or returns a field, and lists pass by
 * reference, so changes made through a returned list show in the message.
 */
package com.samsung.android.hostmanager.eSimManager.test.msgmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LookupResMsg implements XmlMsgModel {

    @SerializedName("msgId")
    private String msgId;
    @SerializedName("reason")
    private int reason;
    @SerializedName("result")
    private String result;
    /**
     * data is null when the "data" key is absent and an empty list when it arrives as an empty
     * array, so any loop over getData() must handle both cases.
     */
    @SerializedName("data")
    private List<OperatorInfoResData> data;

    public String getMsgId() {
        return msgId;
    }

    public int getReason() {
        return reason;
    }

    public String getResult() {
        return result;
    }

    public List<OperatorInfoResData> getData() {
        return data;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setData(List<OperatorInfoResData> data) {
        this.data = data;
    }

    /**
     * Four integer values read from the "wpc", "offline", "online" and "qrCode" keys. Any key
     * absent from the JSON leaves its field at 0, and nothing here limits the range of the values.
     */
    public class SubscriptionPriority{

        @SerializedName("wpc")
        private int wpc;
        @SerializedName("offline")
        private int offline;
        @SerializedName("online")
        private int online;
        @SerializedName("qrCode")
        private int qrCode;

        public int getWpc() {
            return wpc;
        }

        public int getOffline() {
            return offline;
        }

        public int getOnline() {
            return online;
        }

        public int getQrCode() {
            return qrCode;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setQrCode(int qrCode) {
            this.qrCode = qrCode;
        }

        public void setWpc(int wpc) {
            this.wpc = wpc;
        }
    }

    /**
     * One indexed name/value pair read from the keys "index", "name" and "value". Nothing in the
     * class checks that indexes are unique or ordered within the list that holds these entries.
     */
    public class EntitlementOptionalParam{
        @SerializedName("index")
        private int index;
        @SerializedName("name")
        private String name;
        @SerializedName("value")
        private String value;

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Has the same three keys as EntitlementOptionalParam but no setters, so its fields get values
     * only from deserialization. Once the object is built, code using this class can read them but
     * not change them.
     */
    public class EntitlementAuthentication{
        @SerializedName("index")
        private int index;
        @SerializedName("name")
        private String name;
        @SerializedName("value")
        private String value;

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One operator entry from the "data" array. Every field keeps its Java default when its key is
     * missing: null for strings, lists and the nested object, 0 for ints and false for booleans.
     * So a flag such as entitlementSupported or oneNumberSupported reads false both when it is
     * sent as false and when it is absent.
     */
    public class OperatorInfoResData {
        /**
         * id is numeric while carrierId is text. An absent "id" key reads as 0.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("carrierId")
        private String carrierId;
        /**
         * The field and its key share the spelling "entiltmentServer". Parsing depends only on the
         * annotation string, so renaming the Java field keeps it working, but editing the string
         * stops the incoming key from matching.
         */
        @SerializedName("entiltmentServer")
        private int entiltmentServer;
        @SerializedName("entitlementSupported")
        private boolean entitlementSupported;
        @SerializedName("entitlementVersion")
        private String entitlementVersion;
        /**
         * Each element is parsed from one object in the "entitlementOptionalParam" array into an
         * EntitlementOptionalParam.
         */
        @SerializedName("entitlementOptionalParam")
        private List<EntitlementOptionalParam> entitlementOptionalParam;
        /**
         * These URL fields are lists of strings, so the JSON must hold an array under each key.
         * Gson fails the parse if one of these keys holds a single string instead of an array.
         */
        @SerializedName("smdpUrl")
        private List<String> smdpUrl;
        @SerializedName("smdpTestUrl")
        private List<String> smdpTestUrl;
        @SerializedName("entitlementUrl")
        private List<String> entitlementUrl;
        @SerializedName("entitlementLabUrl")
        private List<String> entitlementLabUrl;
        @SerializedName("smdsUrl")
        private List<String> smdsUrl;
        @SerializedName("statusCallFork")
        private int statusCallFork;
        @SerializedName("statusMsgSync")
        private int statusMsgSync;
        @SerializedName("statusLogSync")
        private int statusLogSync;
        @SerializedName("statusSSOperation")
        private int statusSSOperation;
        @SerializedName("subscriptionIdPolicy")
        private String subscriptionIdPolicy;
        /**
         * A single nested object, not a list. It is null when the key is absent, so callers of
         * getSubscriptionPriority() must check for null before reading its counts.
         */
        @SerializedName("subscriptionPriority")
        private SubscriptionPriority subscriptionPriority;
        @SerializedName("issuerIdentifierNumbers")
        private List<String> issuerIdentifierNumbers;
        @SerializedName("esSenderId")
        private String esSenderId;
        /**
         * Entries in this list have no setters of their own, so from this API the only way to
         * change them is to replace the whole list through setEntitlementAuthentication.
         */
        @SerializedName("entitlementAuthentication")
        private List<EntitlementAuthentication> entitlementAuthentication;
        @SerializedName("oneNumberSupported")
        private boolean oneNumberSupported;
        @SerializedName("entitlementAuthenticationGenericParam")
        private boolean entitlementAuthenticationGenericParam;
        @SerializedName("extendedPath")
        private String extendedPath;
        /**
         * These two keys start with a capital letter to match the field names. Key matching is
         * case-sensitive, so "cnbHttpPort" in the JSON would leave the field null.
         */
        @SerializedName("CnbHttpPort")
        private String CnbHttpPort;
        /**
         * The port and insert values are kept as strings, not numbers, so no numeric parsing or
         * validation happens here.
         */
        @SerializedName("CnbIPInsert")
        private String CnbIPInsert;
        /**
         * Filled from an array of objects, each parsed into a SupportedNetworkInfo entry.
         */
        @SerializedName("supportedNetworkInfo")
        private List<SupportedNetworkInfo> supportedNetworkInfo;


        public int getEntiltmentServer() {
            return entiltmentServer;
        }

        public boolean isEntitlementSupported() {
            return entitlementSupported;
        }

        public int getStatusCallFork() {
            return statusCallFork;
        }

        public int getStatusMsgSync() {
            return statusMsgSync;
        }

        public int getStatusLogSync() {
            return statusLogSync;
        }

        public int getStatusSSOperation() {
            return statusSSOperation;
        }

        public String getCarrierId() {
            return carrierId;
        }

        public String getSubscriptionIdPolicy() {
            return subscriptionIdPolicy;
        }

        public String getEsSenderId() {
            return esSenderId;
        }

        public boolean isOneNumberSupported() {
            return oneNumberSupported;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public boolean isEntitlementAuthenticationGenericParam() {
            return entitlementAuthenticationGenericParam;
        }

        public String getEntitlementVersion() {
            return entitlementVersion;
        }

        public String getExtendedPath() {
            return extendedPath;
        }

        public String getCnbHttpPort() {
            return CnbHttpPort;
        }

        public String getCnbIPInsert() {
            return CnbIPInsert;
        }

        public List<SupportedNetworkInfo> getSupportedNetworkInfo() {
            return supportedNetworkInfo;
        }

        public List<EntitlementAuthentication> getEntitlementAuthentication() {
            return entitlementAuthentication;
        }

        public SubscriptionPriority getSubscriptionPriority() {
            return subscriptionPriority;
        }

        public List<EntitlementOptionalParam> getEntitlementOptionalParam() {
            return entitlementOptionalParam;
        }

        public List<String> getSmdpUrl() {
            return smdpUrl;
        }

        public List<String> getSmdpTestUrl() {
            return smdpTestUrl;
        }

        public List<String> getEntitlementUrl() {
            return entitlementUrl;
        }

        public List<String> getEntitlementLabUrl() {
            return entitlementLabUrl;
        }

        public List<String> getIssuerIdentifierNumbers() {
            return issuerIdentifierNumbers;
        }

        public List<String> getSmdsUrl() {
            return smdsUrl;
        }

        public void setEntiltmentServer(int entiltmentServer) {
            this.entiltmentServer = entiltmentServer;
        }

        public void setEntitlementSupported(boolean entitlementSupported) {
            this.entitlementSupported = entitlementSupported;
        }

        public void setStatusCallFork(int statusCallFork) {
            this.statusCallFork = statusCallFork;
        }

        public void setStatusMsgSync(int statusMsgSync) {
            this.statusMsgSync = statusMsgSync;
        }

        public void setStatusLogSync(int statusLogSync) {
            this.statusLogSync = statusLogSync;
        }

        public void setStatusSSOperation(int statusSSOperation) {
            this.statusSSOperation = statusSSOperation;
        }

        public void setCarrierId(String carrierId) {
            this.carrierId = carrierId;
        }

        public void setSubscriptionIdPolicy(String subscriptionIdPolicy) {
            this.subscriptionIdPolicy = subscriptionIdPolicy;
        }

        public void setEsSenderId(String esSenderId) {
            this.esSenderId = esSenderId;
        }

        public void setOneNumberSupported(boolean oneNumberSupported) {
            this.oneNumberSupported = oneNumberSupported;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setEntitlementAuthenticationGenericParam(boolean entitlementAuthenticationGenericParam) {
            this.entitlementAuthenticationGenericParam = entitlementAuthenticationGenericParam;
        }

        public void setEntitlementVersion(String entitlementVersion) {
            this.entitlementVersion = entitlementVersion;
        }

        public void setExtendedPath(String extendedPath) {
            this.extendedPath = extendedPath;
        }

        /**
         * The parameter name differs from the field only in the case of its first letter, so the
         * bare assignment writes the field without needing this.
         */
        public void setCnbHttpPort(String cnbHttpPort) {
            CnbHttpPort = cnbHttpPort;
        }

        public void setCnbIPInsert(String cnbIPInsert) {
            CnbIPInsert = cnbIPInsert;
        }

        public void setEntitlementAuthentication(List<EntitlementAuthentication> entitlementAuthentication) {
            this.entitlementAuthentication = entitlementAuthentication;
        }

        public void setSubscriptionPriority(SubscriptionPriority subscriptionPriority) {
            this.subscriptionPriority = subscriptionPriority;
        }

        public void setEntitlementOptionalParam(List<EntitlementOptionalParam> entitlementOptionalParam) {
            this.entitlementOptionalParam = entitlementOptionalParam;
        }

        public void setSupportedNetworkInfo(List<SupportedNetworkInfo> supportedNetworkInfo) {
            this.supportedNetworkInfo = supportedNetworkInfo;
        }

        public void setSmdpUrl(List<String> smdpUrl) {
            this.smdpUrl = smdpUrl;
        }

        public void setSmdpTestUrl(List<String> smdpTestUrl) {
            this.smdpTestUrl = smdpTestUrl;
        }

        public void setEntitlementUrl(List<String> entitlementUrl) {
            this.entitlementUrl = entitlementUrl;
        }

        public void setEntitlementLabUrl(List<String> entitlementLabUrl) {
            this.entitlementLabUrl = entitlementLabUrl;
        }

        public void setIssuerIdentifierNumbers(List<String> issuerIdentifierNumbers) {
            this.issuerIdentifierNumbers = issuerIdentifierNumbers;
        }

        public void setSmdsUrl(List<String> smdsUrl) {
            this.smdsUrl = smdsUrl;
        }
    }

    /**
     * Network identifier record whose six values, including mcc and mnc, are all kept as strings.
     * A value such as "001" therefore keeps its leading zeros as received, and an absent key gives
     * null.
     */
    public class SupportedNetworkInfo{
        @SerializedName("mcc")
        private String mcc;
        @SerializedName("mnc")
        private String mnc;
        @SerializedName("gid1")
        private String gid1;
        @SerializedName("gid2")
        private String gid2;
        @SerializedName("spn")
        private String spn;
        @SerializedName("subset")
        private String subset;

        public String getMnc() {
            return mnc;
        }

        public String getMcc() {
            return mcc;
        }

        public String getGid1() {
            return gid1;
        }

        public String getGid2() {
            return gid2;
        }

        public String getSpn() {
            return spn;
        }

        public String getSubset() {
            return subset;
        }

        public void setMcc(String mcc) {
            this.mcc = mcc;
        }

        public void setMnc(String mnc) {
            this.mnc = mnc;
        }

        public void setGid1(String gid1) {
            this.gid1 = gid1;
        }

        public void setGid2(String gid2) {
            this.gid2 = gid2;
        }

        public void setSpn(String spn) {
            this.spn = spn;
        }

        public void setSubset(String subset) {
            this.subset = subset;
        }
    }

}
