/*
 * Holds an operator's configuration parsed from a JSON response: service URLs, status values,
 * priorities, network identifiers and free-form extras. Parsing goes through createGson, whose
 * deserializer first lets the Gson from SgcArray.createGson fill the fields. It then calls
 * applyExtendedParams so that entries of extendedParam can supply any reference field the JSON
 * left null. getGmFeature turns the raw gmFeature element into text on each call. The nested
 * classes model the priority, optional-parameter and network-info entries.
 */
package com.samsung.android.esimmanager.subscription.rest.sgc.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.http.Header;

public class SgcGetOperatorInfoResponse {

    @Override
    public String toString() {
        // Reads header straight from the field but every other value through its getter. As a
        // result, gmFeature appears in the text form that getGmFeature produces, not as the raw
        // element.
        return "SgcGetOperatorInfoResponse(header=" + this.header + ", entitlementServerVendor=" + this.getEntitlementServerVendor() + ", smdpUrl=" + this.getSmdpUrl() + ", smdpTestUrl=" + this.getSmdpTestUrl() + ", entitlementSupported=" + this.isEntitlementSupported() + ", entitlementUrl=" + this.getEntitlementUrl() + ", entitlementLabUrl=" + this.getEntitlementLabUrl() + ", statusCallFork=" + this.getStatusCallFork() + ", statusMsgSync=" + this.getStatusMsgSync() + ", statusLogSync=" + this.getStatusLogSync() + ", statusSSOperation=" + this.getStatusSSOperation() + ", carrierId=" + this.getCarrierId() + ", subscriptionIdPolicy=" + this.getSubscriptionIdPolicy() + ", subscriptionPriority=" + this.getSubscriptionPriority() + ", esSenderId=" + this.getEsSenderId() + ", oneNumberSupported=" + this.isOneNumberSupported() + ", name=" + this.getName() + ", gmFeature=" + this.getGmFeature() + ", entitlementAuthentication=" + this.getEntitlementAuthentication() + ", entitlementOptionalParam=" + this.getEntitlementOptionalParam() + ", id=" + this.getId() + ", entitlementAuthenticationGenericParam=" + this.isEntitlementAuthenticationGenericParam() + ", entitlementVersion=" + this.getEntitlementVersion() + ", supportedNetworkInfo=" + this.getSupportedNetworkInfo() + ", issuerIdentifierNumbers=" + this.getIssuerIdentifierNumbers() + ", smdsUrl=" + this.getSmdsUrl() + ", extendedPath=" + this.getExtendedPath() + ", extendedParam=" + this.getExtendedParam() + ", targetModels=" + this.getTargetModels() + ", CnbHttpPort=" + this.getCnbHttpPort() + ", CnbIPInsert=" + this.getCnbIPInsert() + ", CookieCarryToWebview=" + this.getCookieCarryToWebview() + ")";
    }

    /**
     * Three integer priorities keyed by the JSON names offline, online and qrCode. A key missing
     * from the JSON leaves its value at 0.
     */
    public static class SubscriptionPriority {

        @Expose
        @SerializedName("offline")
        private int offline;

        @Expose
        @SerializedName("online")
        private int online;

        @Expose
        @SerializedName("qrCode")
        private int qrCode;

        @Override
        public String toString() {
            return "SgcGetOperatorInfoResponse.SubscriptionPriority(offline=" + this.getOffline() + ", online=" + this.getOnline() + ", qrCode=" + this.getQrCode() + ")";
        }

        public int getOffline() {
            return this.offline;
        }

        public int getOnline() {
            return this.online;
        }

        public int getQrCode() {
            return this.qrCode;
        }
    }

    /**
     * One entry of the optional entitlement parameters. index is stored with the entry as read and
     * is not used to reorder the list here.
     */
    public static class EntitlementOptionalParam {

        private int index;

        private String name;

        private String value;

        @Override
        public String toString() {
            return "SgcGetOperatorInfoResponse.EntitlementOptionalParam(index=" + this.getIndex() + ", name=" + this.getName() + ", value=" + this.getValue() + ")";
        }

        public int getIndex() {
            return this.index;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Six string identifiers of a network, kept exactly as read with no checks. Any one absent
     * from the JSON stays null.
     */
    public static class SupportedNetworkInfo {

        private String mcc;

        private String mnc;

        private String gid1;

        private String gid2;

        private String spn;

        private String subset;

        @Override
        public String toString() {
            return "SgcGetOperatorInfoResponse.SupportedNetworkInfo(mcc=" + this.getMcc() + ", mnc=" + this.getMnc() + ", gid1=" + this.getGid1() + ", gid2=" + this.getGid2() + ", spn=" + this.getSpn() + ", subset=" + this.getSubset() + ")";
        }

        public String getMcc() {
            return this.mcc;
        }

        public String getMnc() {
            return this.mnc;
        }

        public String getGid1() {
            return this.gid1;
        }

        public String getGid2() {
            return this.gid2;
        }

        public String getSpn() {
            return this.spn;
        }

        public String getSubset() {
            return this.subset;
        }
    }

    /**
     * The field is transient, and Gson leaves transient fields out by default, so parsing leaves
     * it null despite its annotations. toString still prints it.
     */
    @Expose
    @SerializedName("header")
    private transient Header header;

    /**
     * Filled from the JSON key entiltmentServer as spelled in the annotation. The payload must
     * match that key, not the field name.
     */
    @Expose
    @SerializedName("entiltmentServer")
    private int entitlementServerVendor;

    @Expose
    @SerializedName("smdpUrl")
    private List<String> smdpUrl;

    @Expose
    @SerializedName("smdpTestUrl")
    private List<String> smdpTestUrl;

    @Expose
    @SerializedName("entitlementSupported")
    private boolean entitlementSupported;

    @Expose
    @SerializedName("entitlementUrl")
    private List<String> entitlementUrl;

    @Expose
    @SerializedName("entitlementLabUrl")
    private List<String> entitlementLabUrl;

    @Expose
    @SerializedName("statusCallFork")
    private int statusCallFork;

    @Expose
    @SerializedName("statusMsgSync")
    private int statusMsgSync;

    @Expose
    @SerializedName("statusLogSync")
    private int statusLogSync;

    @Expose
    @SerializedName("statusSSOperation")
    private int statusSSOperation;

    @Expose
    @SerializedName("carrierId")
    private String carrierId;

    @Expose
    @SerializedName("subscriptionIdPolicy")
    private String subscriptionIdPolicy;

    @Expose
    @SerializedName("subscriptionPriority")
    private SubscriptionPriority subscriptionPriority;

    @Expose
    @SerializedName("esSenderId")
    private String esSenderId;

    @Expose
    @SerializedName("oneNumberSupported")
    private boolean oneNumberSupported;

    /**
     * When the JSON omits it, this list stays null, so an extendedParam entry named
     * issuerIdentifierNumbers can supply it.
     */
    private List<String> issuerIdentifierNumbers;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Kept as a raw JsonElement so that it can arrive either as an object or as a string.
     * getGmFeature decides how to render it.
     */
    @Expose
    @SerializedName("gmFeature")
    private JsonElement gmFeature;

    private List<EntitlementAuthentication> entitlementAuthentication;

    private List<EntitlementOptionalParam> entitlementOptionalParam;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("entitlementAuthenticationGenericParam")
    private boolean entitlementAuthenticationGenericParam;

    private String entitlementVersion;

    private List<SupportedNetworkInfo> supportedNetworkInfo;
    private List<String> smdsUrl;

    private String extendedPath;

    /**
     * Supplies the name/value pairs that applyExtendedParams copies into null fields. Each asMap
     * value is JSON text for the field whose name is its key.
     */
    private SgcArray extendedParam;

    private List<String> targetModels;

    /**
     * applyExtendedParams matches field names exactly, so an extendedParam key must read
     * CnbHttpPort, with the capital C, to reach this field.
     */
    private String CnbHttpPort;

    private String CnbIPInsert;

    private String CookieCarryToWebview;

    public int getEntitlementServerVendor() {
        return this.entitlementServerVendor;
    }

    public List<String> getSmdpUrl() {
        return this.smdpUrl;
    }

    public List<String> getSmdpTestUrl() {
        return this.smdpTestUrl;
    }

    public boolean isEntitlementSupported() {
        return this.entitlementSupported;
    }

    public List<String> getEntitlementUrl() {
        return this.entitlementUrl;
    }

    /**
     * Replaces the list outright. A non-null value set here is never overwritten by
     * applyExtendedParams, which fills only nulls.
     */
    public void setEntitlementLabUrl(List<String> url){
        this.entitlementLabUrl = url;
    }

    public List<String> getEntitlementLabUrl() {
        return this.entitlementLabUrl;
    }

    public int getStatusCallFork() {
        return this.statusCallFork;
    }

    public int getStatusMsgSync() {
        return this.statusMsgSync;
    }

    public int getStatusLogSync() {
        return this.statusLogSync;
    }

    public int getStatusSSOperation() {
        return this.statusSSOperation;
    }

    public String getCarrierId() {
        return this.carrierId;
    }

    public String getSubscriptionIdPolicy() {
        return this.subscriptionIdPolicy;
    }

    public SubscriptionPriority getSubscriptionPriority() {
        return this.subscriptionPriority;
    }

    public String getEsSenderId() {
        return this.esSenderId;
    }


    public boolean isOneNumberSupported() {
        return this.oneNumberSupported;
    }

    public String getName() {
        return this.name;
    }

    public List<EntitlementAuthentication> getEntitlementAuthentication() {
        return this.entitlementAuthentication;
    }

    public List<EntitlementOptionalParam> getEntitlementOptionalParam() {
        return this.entitlementOptionalParam;
    }

    public int getId() {
        return this.id;
    }

    public boolean isEntitlementAuthenticationGenericParam() {
        return this.entitlementAuthenticationGenericParam;
    }

    public String getEntitlementVersion() {
        return this.entitlementVersion;
    }

    public List<SupportedNetworkInfo> getSupportedNetworkInfo() {
        return supportedNetworkInfo;
    }

    public List<String> getIssuerIdentifierNumbers() {
        return this.issuerIdentifierNumbers;
    }

    public List<String> getSmdsUrl(){
        return this.smdsUrl;
    }

    public void setExtendedPath(String path){
        this.extendedPath = path;
    }

    public String getExtendedPath(){
        return this.extendedPath;
    }

    public SgcArray getExtendedParam(){
        return this.extendedParam;
    }

    public List<String> getTargetModels(){
        return this.targetModels;
    }

    public void setCnbHttpPort(String cnbHttpPort){ this.CnbHttpPort = cnbHttpPort;}
    public String getCnbHttpPort(){
        return this.CnbHttpPort;
    }

    public String getCnbIPInsert(){
        return this.CnbIPInsert;
    }

    public String getCookieCarryToWebview(){
        return this.CookieCarryToWebview;
    }

    /**
     * Returns null when the element is absent. An object comes back as its JSON text, and anything
     * else is converted by Gson to a String.
     */
    public String getGmFeature(){

        if (this.gmFeature == null) return null;

        // A new Gson is built on each call, so the conversion uses default settings, not those of
        // the Gson that parsed the response.
        Gson gson = new Gson();

        // An object {"a":1} becomes the text {"a":1}. A string element "abc" takes the other
        // branch and yields abc, without quotes.
        if (gmFeature.isJsonObject()) {
            return gson.toJson(this.gmFeature);
        } else {
            return gson.fromJson(this.gmFeature, String.class);
        }
    }

    /**
     * Uses reflection to fill fields of this object from extendedParam, taking each key as a field
     * name and each value as JSON text.
     */
    public void applyExtendedParams() {

        // With no extendedParam, every field keeps what parsing gave it.
        if (this.extendedParam == null) return ;

        Map<String, String> map = this.extendedParam.asMap();

        Set<String> keys = map.keySet();
        Iterator it = keys.iterator();

        while (it.hasNext()) {
            String name = (String) it.next();

            Field field = null;
            try {
                // getDeclaredField searches only fields declared on the runtime class, private
                // ones included. An unknown key throws NoSuchFieldException; the error is printed
                // and field stays null, so that key is skipped.
                field = this.getClass().getDeclaredField(name);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (field != null) {

                // Every field is private, so without this call get and set throw
                // IllegalAccessException.
                field.setAccessible(true);

                try {

                    // Only null fields are filled, so values present in the JSON win over
                    // extendedParam. Primitive fields such as id or entitlementSupported are read
                    // back boxed and are never null, so they are never replaced.
                    if (field.get(this) == null) {
                        // The text is parsed as the field's declared class. For example, key
                        // smdsUrl with value ["a","b"] yields a two-element list. Text that does
                        // not parse throws; the error is printed and the field stays null.
                        Object value = new Gson().fromJson(map.get(name), field.getType());
                        field.set(this, value);
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Use this Gson to parse the response so that the extendedParam step runs as part of
     * deserialization.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(SgcGetOperatorInfoResponse.class, createJsonDeserializer())
                .create();
    }

    public static JsonDeserializer<SgcGetOperatorInfoResponse> createJsonDeserializer() {
        return new JsonDeserializer<SgcGetOperatorInfoResponse>()  {
            @Override
            public SgcGetOperatorInfoResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {

                // A missing element gives a null result without parsing.
                if (json == null) return null;

                SgcGetOperatorInfoResponse res = null;
                try {

                    // Parsing runs through a separate Gson from SgcArray, not through the context
                    // passed in. If it yields null, the next call throws a NullPointerException,
                    // which is caught, and null is returned.
                    res = SgcArray.createGson().fromJson(json, SgcGetOperatorInfoResponse.class);

                    // Fill still-unset fields from the 'extendedParam' entries
                    res.applyExtendedParams();

                }catch (Exception e) {
                    // A failure is printed and swallowed instead of being raised as a
                    // JsonParseException. Callers therefore get null or a partly filled object,
                    // never an exception.
                    e.printStackTrace();
                }

                return res;
            }
        };
    }
}
