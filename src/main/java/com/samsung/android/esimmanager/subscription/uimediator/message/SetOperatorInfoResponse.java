/*
 * Response to a set-operator-info request, holding what the operator supports: entitlement,
 * online, QR and offline subscription, call forking, extended authentication and several optional
 * feature flags. It also holds the SMDP, SMDS and entitlement address lists, the operator name and
 * a feature string. There are three ways to build it: a constructor taking every value without
 * result data, a constructor taking result, code and error code plus most values (used by the
 * nested builder), and a constructor that derives every value from an SgcGetOperatorInfoResponse.
 * equals and hashCode cover the same fifteen fields of this class and ignore what Response holds.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.rest.sgc.model.EntitlementAuthentication;
import com.samsung.android.esimmanager.subscription.rest.sgc.model.SgcGetOperatorInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SetOperatorInfoResponse extends Response {

    private boolean mEsSupport;
    private boolean mOnlineSupport;
    private boolean mQrSupport;
    private boolean mOfflineSupport;
    /**
     * The SGC-based constructor stores null rather than an empty list when there are no addresses.
     * equals and hashCode treat null as its own value, so an empty list and null are not equal.
     */
    private List<String> mSmdpAddress;
    private List<String> mSmdsAddress;
    private boolean mCallforking;
    private List<String> mEsAddress;
    private String mOperatorName;
    private String mGmFeature;
    private boolean mExtendedAuthSupport;
    private boolean mOneNumberQueryAllowed;
    private boolean mManageSubscriptionSupport;
    private boolean mUnSubscribeSupport;
    private boolean mServiceConfigOfflineSupport;

    /**
     * Sets all fifteen fields directly and calls no Response constructor explicitly, so Java runs
     * Response's no-argument constructor and the result, code and error code are whatever that
     * leaves.
     */
    public SetOperatorInfoResponse(
            boolean mEsSupport,
            boolean mOnlineSupport,
            boolean mQrSupport,
            boolean mOfflineSupport,
            List<String> mSmdpAddress,
            List<String> mSmdsAddress,
            boolean mCallforking,
            List<String> mEsAddress,
            String mOperatorName,
            boolean mExtendedAuthSupport,
            String mGmFeature,
            boolean mOneNumberQueryAllowed,
            boolean mManageSubscriptionSupport,
            boolean mUnSubscribeSupport,
            boolean mServiceConfigOfflineSupport) {

        this.mEsSupport = mEsSupport;
        this.mOnlineSupport = mOnlineSupport;
        this.mQrSupport = mQrSupport;
        this.mOfflineSupport = mOfflineSupport;
        this.mSmdpAddress = mSmdpAddress;
        this.mSmdsAddress = mSmdsAddress;
        this.mCallforking = mCallforking;
        this.mEsAddress = mEsAddress;
        this.mOperatorName = mOperatorName;
        this.mExtendedAuthSupport = mExtendedAuthSupport;
        this.mGmFeature = mGmFeature;
        this.mOneNumberQueryAllowed = mOneNumberQueryAllowed;
        this.mManageSubscriptionSupport = mManageSubscriptionSupport;
        this.mUnSubscribeSupport = mUnSubscribeSupport;
        this.mServiceConfigOfflineSupport = mServiceConfigOfflineSupport;
    }

    /**
     * Takes result, response code and error code for Response plus thirteen values. There is no
     * SMDS list or service-config-offline parameter, so mSmdsAddress stays null and
     * mServiceConfigOfflineSupport stays false. The builder goes through this constructor.
     */
    public SetOperatorInfoResponse(OperationResult result,
                                   int responseCode,
                                   boolean mEsSupport,
                                   boolean mOnlineSupport,
                                   boolean mQrSupport,
                                   boolean mOfflineSupport,
                                   List<String> mSmdpAddress,
                                   boolean mCallforking,
                                   List<String> mEsAddress,
                                   String mOperatorName,
                                   boolean mExtendedAuthSupport,
                                   String mGmFeature,
                                   boolean mOneNumberQueryAllowed,
                                   boolean mManageSubscriptionSupport,
                                   boolean mUnSubscribeSupport,
                                   EsErrorCode esErrorCode) {

        super(result, responseCode, esErrorCode);

        this.mEsSupport = mEsSupport;
        this.mOnlineSupport = mOnlineSupport;
        this.mQrSupport = mQrSupport;
        this.mOfflineSupport = mOfflineSupport;
        this.mSmdpAddress = mSmdpAddress;
        this.mCallforking = mCallforking;
        this.mEsAddress = mEsAddress;
        this.mOperatorName = mOperatorName;
        this.mExtendedAuthSupport = mExtendedAuthSupport;
        this.mGmFeature = mGmFeature;
        this.mOneNumberQueryAllowed = mOneNumberQueryAllowed;
        this.mManageSubscriptionSupport = mManageSubscriptionSupport;
        this.mUnSubscribeSupport = mUnSubscribeSupport;
    }

    /**
     * Derives every field from the SGC operator info; operatorInfo and its subscription priority
     * are dereferenced directly, so both must be non-null.
     */
    public SetOperatorInfoResponse(OperationResult result,
                                   int responseCode,
                                   SgcGetOperatorInfoResponse operatorInfo,
                                   EsErrorCode esErrorCode) {

        super(result, responseCode, esErrorCode);

        mEsSupport = operatorInfo.isEntitlementSupported();

        // A method counts as supported when its priority is positive: a priority of 2 gives true,
        // while 0 or a negative value gives false. The same test is applied to QR code and offline
        // below.
        if( operatorInfo.getSubscriptionPriority().getOnline() > 0) {
            mOnlineSupport = true;
        } else {
            mOnlineSupport = false;
        }

        if( operatorInfo.getSubscriptionPriority().getQrCode() > 0) {
            mQrSupport = true;
        } else {
            mQrSupport = false;
        }

        if( operatorInfo.getSubscriptionPriority().getOffline() > 0) {
            mOfflineSupport = true;
        } else {
            mOfflineSupport = false;
        }

        // Test URLs are added before production URLs, so test servers come first in the list.
        // Either source may be null and is then skipped.
        mSmdpAddress = new ArrayList<>();

        if (operatorInfo.getSmdpTestUrl() != null) {
            mSmdpAddress.addAll(operatorInfo.getSmdpTestUrl());
        }

        if (operatorInfo.getSmdpUrl() != null) {
            mSmdpAddress.addAll(operatorInfo.getSmdpUrl());
        }

        // An empty result becomes null, so callers and equals see null rather than an empty list
        // when the operator lists no SMDP address.
        if (mSmdpAddress == null || mSmdpAddress.size() == 0) {
            mSmdpAddress = null;
        }

        mSmdsAddress = new ArrayList<>();

        if (operatorInfo.getSmdsUrl() != null) {
            mSmdsAddress.addAll(operatorInfo.getSmdsUrl());
        }

        // Same empty-to-null rule for SMDS; here the list is filled only from getSmdsUrl, with no
        // test URLs.
        if (mSmdsAddress == null || mSmdsAddress.size() == 0) {
            mSmdsAddress = null;
        }

        // Call forking uses the same positive-value test, applied to the call-fork status instead
        // of a priority.
        if (operatorInfo.getStatusCallFork() > 0) {
            mCallforking = true;
        } else {
            mCallforking = false;
        }

        // Entitlement addresses follow the SMDP pattern: lab URLs first, then regular URLs, and
        // null if neither yields any.
        mEsAddress = new ArrayList<>();

        if (operatorInfo.getEntitlementLabUrl() != null) {
            mEsAddress.addAll(operatorInfo.getEntitlementLabUrl());
        }

        if (operatorInfo.getEntitlementUrl() != null) {
            mEsAddress.addAll(operatorInfo.getEntitlementUrl());
        }

        if (mEsAddress == null || mEsAddress.size() == 0) {
            mEsAddress = null;
        }

        mOperatorName = operatorInfo.getName();

        mGmFeature = operatorInfo.getGmFeature();

        // Starts false and turns true at the first entry that is marked used and whose name
        // exactly matches one of five method names. The match is case-sensitive, and each visited
        // entry's name must be non-null because equals is called on it. For [SMS OTP unused, IP
        // Auth used], the first entry is passed over and the loop stops at the second with true.
        // Unused entries and other names leave the flag false.
        mExtendedAuthSupport = false;
        List<EntitlementAuthentication> authList = operatorInfo.getEntitlementAuthentication();

        if (authList != null && authList.size() > 0) {
            Iterator<EntitlementAuthentication> authIterator = authList.iterator();
            while (authIterator.hasNext()) {
                EntitlementAuthentication eaObj = authIterator.next();
                if (eaObj.getName().equals("OpenID Connect") && eaObj.isUsed() == true) {
                    mExtendedAuthSupport = true;
                    break;

                } else if (eaObj.getName().equals("Cellular Network Based") && eaObj.isUsed() == true) {
                    mExtendedAuthSupport = true;
                    break;

                } else if (eaObj.getName().equals("SMS OTP") && eaObj.isUsed() == true) {
                    mExtendedAuthSupport = true;
                    break;

                } else if (eaObj.getName().equals("IP Auth") && eaObj.isUsed() == true) {
                    mExtendedAuthSupport = true;
                    break;

                } else if (eaObj.getName().equals("OAuth2.0") && eaObj.isUsed() == true) {
                    mExtendedAuthSupport = true;
                    break;
                }
            }
        }

        // Defaults applied before the optional parameters: one-number query and service-config
        // offline start true, while managing and unsubscribing start false. A parameter can only
        // move a flag away from its default, so a later duplicate cannot undo an earlier one.
        mOneNumberQueryAllowed = true;
        mManageSubscriptionSupport = false;
        mUnSubscribeSupport = false;
        mServiceConfigOfflineSupport = true;
        List<SgcGetOperatorInfoResponse.EntitlementOptionalParam> opParamList = operatorInfo.getEntitlementOptionalParam();

        if (opParamList != null && opParamList.size() > 0) {
            for (SgcGetOperatorInfoResponse.EntitlementOptionalParam paramObj : opParamList) {
                // Names and values are lowercased before comparing, so "OneNumberQueryAllowed"
                // with "FALSE" turns the flag off. Any other value, such as "no", leaves it true.
                // Each parameter's name and value must be non-null.
                if (paramObj.getName().toLowerCase().equals("onenumberqueryallowed")) {
                    if (paramObj.getValue().toLowerCase().equals("false")) {
                        mOneNumberQueryAllowed = false;
                    }
                }

                // This flag and the unsubscribe flag turn on only for the value true in any letter
                // case; any other value keeps them false.
                if (paramObj.getName().toLowerCase().equals("managesubscriptionsupport")) {
                    if (paramObj.getValue().toLowerCase().equals("true")) {
                        mManageSubscriptionSupport = true;
                    }
                }

                if (paramObj.getName().toLowerCase().equals("unsubscribesupport")) {
                    if (paramObj.getValue().toLowerCase().equals("true")) {
                        mUnSubscribeSupport = true;
                    }
                }

                if (paramObj.getName().toLowerCase().equals("serviceconfigofflinesupport")) {
                    if (paramObj.getValue().toLowerCase().equals("false")) {
                        mServiceConfigOfflineSupport = false;
                    }
                }
            }
        }
    }

    /**
     * equals calls this on the other object. A subclass that overrides it to accept only its own
     * type is then never judged equal to a plain SetOperatorInfoResponse, from either side.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SetOperatorInfoResponse;
    }

    /**
     * Compares the ten flags first, then the three address lists, operator name and feature
     * string, with two nulls counting as equal; a null list and an empty list are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SetOperatorInfoResponse)) {
            return false;
        }
        SetOperatorInfoResponse other = (SetOperatorInfoResponse) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (isEsSupport() != other.isEsSupport()) {
            return false;
        }
        if (isOnlineSupport() != other.isOnlineSupport()) {
            return false;
        }
        if (isQrSupport() != other.isQrSupport()) {
            return false;
        }
        if (isOfflineSupport() != other.isOfflineSupport()) {
            return false;
        }
        if (isCallforking() != other.isCallforking()) {
            return false;
        }
        if (isExtendedAuthSupport() != other.isExtendedAuthSupport()) {
            return false;
        }
        if (isOneNumberQueryAllowed() != other.isOneNumberQueryAllowed()) {
            return false;
        }
        if (isManageSubscriptionSupport() != other.isManageSubscriptionSupport()) {
            return false;
        }
        if (isUnSubscribeSupport() != other.isUnSubscribeSupport()) {
            return false;
        }
        if (isServiceConfigOfflineSupport() != other.isServiceConfigOfflineSupport()) {
            return false;
        }
        List<String> thisSmdpAddress = getSmdpAddress();
        List<String> otherSmdpAddress = other.getSmdpAddress();
        if (thisSmdpAddress == null ? otherSmdpAddress != null : !thisSmdpAddress.equals(otherSmdpAddress)) {
            return false;
        }
        List<String> thisSmdsAddress = getSmdsAddress();
        List<String> otherSmdsAddress = other.getSmdsAddress();
        if (thisSmdsAddress == null ? otherSmdsAddress != null : !thisSmdsAddress.equals(otherSmdsAddress)) {
            return false;
        }
        List<String> thisEsAddress = getEsAddress();
        List<String> otherEsAddress = other.getEsAddress();
        if (thisEsAddress == null ? otherEsAddress != null : !thisEsAddress.equals(otherEsAddress)) {
            return false;
        }
        String thisOperatorName = getOperatorName();
        String otherOperatorName = other.getOperatorName();
        if (thisOperatorName == null ? otherOperatorName != null : !thisOperatorName.equals(otherOperatorName)) {
            return false;
        }
        String thisGmFeature = getGmFeature();
        String otherGmFeature = other.getGmFeature();
        if (thisGmFeature == null ? otherGmFeature != null : !thisGmFeature.equals(otherGmFeature)) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the same fields equals compares, so equal objects hash alike. Each step multiplies by
     * 59 and adds 79 for true, 97 for false, 43 for null, or the value's own hash. With esSupport
     * true the first step gives 1*59+79 = 138, and false gives 156; int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (isEsSupport() ? 79 : 97);
        result = result * PRIME + (isOnlineSupport() ? 79 : 97);
        result = result * PRIME + (isQrSupport() ? 79 : 97);
        result = result * PRIME + (isOfflineSupport() ? 79 : 97);
        result = result * PRIME + (isCallforking() ? 79 : 97);
        result = result * PRIME + (isExtendedAuthSupport() ? 79 : 97);
        result = result * PRIME + (isOneNumberQueryAllowed() ? 79 : 97);
        result = result * PRIME + (isManageSubscriptionSupport() ? 79 : 97);
        result = result * PRIME + (isUnSubscribeSupport() ? 79 : 97);
        result = result * PRIME + (isServiceConfigOfflineSupport() ? 79 : 97);
        List<String> smdpAddress = getSmdpAddress();
        result = result * PRIME + (smdpAddress == null ? 43 : smdpAddress.hashCode());
        List<String> smdsAddress = getSmdsAddress();
        result = result * PRIME + (smdsAddress == null ? 43 : smdsAddress.hashCode());
        List<String> esAddress = getEsAddress();
        result = result * PRIME + (esAddress == null ? 43 : esAddress.hashCode());
        String operatorName = getOperatorName();
        result = result * PRIME + (operatorName == null ? 43 : operatorName.hashCode());
        String gmFeature = getGmFeature();
        result = result * PRIME + (gmFeature == null ? 43 : gmFeature.hashCode());
        return result;
    }

    public boolean isEsSupport() {
        return mEsSupport;
    }

    public boolean isOnlineSupport() {
        return mOnlineSupport;
    }

    public boolean isQrSupport() {
        return mQrSupport;
    }

    public boolean isOfflineSupport() {
        return mOfflineSupport;
    }

    public List<String> getSmdpAddress() {
        return mSmdpAddress;
    }

    public List<String> getSmdsAddress() {
        return mSmdsAddress;
    }

    public boolean isCallforking() {
        return mCallforking;
    }

    public List<String> getEsAddress() {
        return mEsAddress;
    }

    public String getOperatorName() {
        return mOperatorName;
    }

    public boolean isExtendedAuthSupport() {
        return mExtendedAuthSupport;
    }

    public String getGmFeature() {
        return mGmFeature;
    }

    public boolean isOneNumberQueryAllowed() {
        return mOneNumberQueryAllowed;
    }

    public boolean isManageSubscriptionSupport() {
        return mManageSubscriptionSupport;
    }

    public boolean isUnSubscribeSupport() {
        return mUnSubscribeSupport;
    }

    public boolean isServiceConfigOfflineSupport() {
        return mServiceConfigOfflineSupport;
    }

    /**
     * Returns a new builder whose fields start at Java defaults: false, zero and null.
     */
    public static SetOperatorInfoResponseBuilder builder() {
        return new SetOperatorInfoResponseBuilder();
    }

    /**
     * Collects values through chained setters, each returning the builder itself; build then
     * passes them to the constructor taking result data. It has no setter for the SMDS list or the
     * service-config-offline flag, so built responses always carry null and false there.
     * oneNumberQueryAllowed starts false here, although the SGC constructor defaults it to true.
     */
    public static class SetOperatorInfoResponseBuilder {
        private OperationResult result;
        private int resultCode;
        private boolean esSupport;
        private boolean onlineSupport;
        private boolean qrSupport;
        private boolean offlineSupport;
        private List<String> smdpAddress;
        private boolean callforking;
        private List<String> esAddress;
        private String operatorName;
        private boolean extendedAuthSupport;
        private String gmFeature;
        private boolean oneNumberQueryAllowed;
        private boolean manageSubscriptionSupport;
        private boolean unSubscribeSupport;
        private EsErrorCode esErrorCode;

        SetOperatorInfoResponseBuilder() {
        }

        public SetOperatorInfoResponseBuilder result(OperationResult result) {
            this.result = result;
            return this;
        }

        /**
         * Stored as resultCode here and passed to Response as its response code.
         */
        public SetOperatorInfoResponseBuilder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public SetOperatorInfoResponseBuilder esSupport(boolean esSupport) {
            this.esSupport = esSupport;
            return this;
        }

        public SetOperatorInfoResponseBuilder onlineSupport(boolean onlineSupport) {
            this.onlineSupport = onlineSupport;
            return this;
        }

        public SetOperatorInfoResponseBuilder qrSupport(boolean qrSupport) {
            this.qrSupport = qrSupport;
            return this;
        }

        public SetOperatorInfoResponseBuilder offlineSupport(boolean offlineSupport) {
            this.offlineSupport = offlineSupport;
            return this;
        }

        public SetOperatorInfoResponseBuilder smdpAddress(List<String> smdpAddress) {
            this.smdpAddress = smdpAddress;
            return this;
        }

        public SetOperatorInfoResponseBuilder callforking(boolean callforking) {
            this.callforking = callforking;
            return this;
        }

        public SetOperatorInfoResponseBuilder esAddress(List<String> esAddress) {
            this.esAddress = esAddress;
            return this;
        }

        public SetOperatorInfoResponseBuilder operatorName(String operatorName) {
            this.operatorName = operatorName;
            return this;
        }

        public SetOperatorInfoResponseBuilder extendedAuthSupport(boolean extendedAuthSupport) {
            this.extendedAuthSupport = extendedAuthSupport;
            return this;
        }

        public SetOperatorInfoResponseBuilder gmFeature(String gmFeature) {
            this.gmFeature = gmFeature;
            return this;
        }

        public SetOperatorInfoResponseBuilder oneNumberQueryAllowed(boolean oneNumberQueryAllowed) {
            this.oneNumberQueryAllowed = oneNumberQueryAllowed;
            return this;
        }

        public SetOperatorInfoResponseBuilder manageSubscriptionSupport(boolean manageSubscriptionSupport) {
            this.manageSubscriptionSupport = manageSubscriptionSupport;
            return this;
        }

        public SetOperatorInfoResponseBuilder unSubscribeSupport(boolean unSubscribeSupport) {
            this.unSubscribeSupport = unSubscribeSupport;
            return this;
        }

        public SetOperatorInfoResponseBuilder esErrorCode(EsErrorCode esErrorCode) {
            this.esErrorCode = esErrorCode;
            return this;
        }

        /**
         * Each call creates a new response from the current values, so the builder can be reused;
         * lists are passed as given, not copied.
         */
        public SetOperatorInfoResponse build() {
            return new SetOperatorInfoResponse(result, resultCode, esSupport, onlineSupport, qrSupport,
                    offlineSupport, smdpAddress, callforking, esAddress, operatorName, extendedAuthSupport,
                    gmFeature, oneNumberQueryAllowed, manageSubscriptionSupport, unSubscribeSupport, esErrorCode);
        }

        /**
         * Describes the builder's pending values, not a built response; lists and the result
         * appear through their own toString.
         */
        @Override
        public String toString() {
            return "SetOperatorInfoResponse.SetOperatorInfoResponseBuilder(result=" + result
                    + ", resultCode=" + resultCode
                    + ", esSupport=" + esSupport
                    + ", onlineSupport=" + onlineSupport
                    + ", qrSupport=" + qrSupport
                    + ", offlineSupport=" + offlineSupport
                    + ", smdpAddress=" + smdpAddress
                    + ", callforking=" + callforking
                    + ", esAddress=" + esAddress
                    + ", operatorName=" + operatorName
                    + ", extendedAuthSupport=" + extendedAuthSupport
                    + ", gmFeature=" + gmFeature
                    + ", oneNumberQueryAllowed=" + oneNumberQueryAllowed
                    + ", manageSubscriptionSupport=" + manageSubscriptionSupport
                    + ", unSubscribeSupport=" + unSubscribeSupport
                    + ", esErrorCode=" + esErrorCode + ")";
        }
    }
}
