/*
 * Turns an SgcGetOperatorInfoResponse into a flat result object. Positive priority and call-fork
 * values become boolean flags, test and production address lists are merged, and OpenID support is
 * read from the authentication entries. A second path, the Lombok builder backed by the annotated
 * constructor, sets every value directly. Both paths hand result, result code and error code to
 * Response first.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.rest.sgc.model.EntitlementAuthentication;
import com.samsung.android.esimmanager.subscription.rest.sgc.model.SgcGetOperatorInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class GetOperatorInfoResponse extends Response {
    private boolean mEsSupport;
    private boolean mOnlineSupport;
    private boolean mQrSupport;
    private boolean mOfflineSupport;
    private List<String> mSmdpAddress;
    private boolean mCallforking;
    private List<String> mEsAddress;
    private String mOperatorName;
    private boolean mOpenIdSupport;
    private String mGmFeature;

    /**
     * Returns the builder whose setters Lombok generates from the annotated constructor; build()
     * passes every builder value, including result, resultCode and esErrorCode, to that
     * constructor.
     */
    public static GetOperatorInfoResponseBuilder builder() {
        return new GetOperatorInfoResponseBuilder();
    }

    /**
     * Lombok builds the builder from this parameter list, so the builder methods are named after
     * the parameters, e.g. esSupport(...) and smdpAddress(...).
     */
    @Builder
    public GetOperatorInfoResponse(OperationResult result, int resultCode, boolean esSupport, boolean onlineSupport, boolean qrSupport,
                                   boolean offlineSupport, List<String> smdpAddress, boolean callforking,
                                   List<String> esAddress, String operatorName, boolean openIdSupport, String gmFeature,
                                   EsErrorCode esErrorCode) {
        super(result, resultCode, esErrorCode);
        this.mEsSupport = esSupport;
        this.mOnlineSupport = onlineSupport;
        this.mQrSupport = qrSupport;
        this.mOfflineSupport = offlineSupport;
        this.mSmdpAddress = smdpAddress;
        this.mCallforking = callforking;
        this.mEsAddress = esAddress;
        this.mOperatorName = operatorName;
        this.mOpenIdSupport = openIdSupport;
        this.mGmFeature = gmFeature;
    }

    public GetOperatorInfoResponse(OperationResult result, int resultCode,
                                   SgcGetOperatorInfoResponse response, EsErrorCode code) {
        super(result, resultCode, code);

        mEsSupport = response.isEntitlementSupported();

        // Any positive priority counts as supported; online=0 or a negative value yields false,
        // and the same rule applies to qrCode and offline below.
        if(response.getSubscriptionPriority().getOnline() > 0) {
            mOnlineSupport = true;
        } else {
            mOnlineSupport= false;
        }

        if(response.getSubscriptionPriority().getQrCode() > 0) {
            mQrSupport = true;
        } else {
            mQrSupport= false;
        }

        if(response.getSubscriptionPriority().getOffline() > 0) {
            mOfflineSupport = true;
        } else {
            mOfflineSupport= false;
        }
        // Test addresses go in before production ones, so test [a] with production [b, c] gives
        // [a, b, c].
        mSmdpAddress = new ArrayList<>();
        if(response.getSmdpTestUrl() != null) {
            mSmdpAddress.addAll(response.getSmdpTestUrl());
        }
        if(response.getSmdpUrl() != null) {
            mSmdpAddress.addAll(response.getSmdpUrl());
        }
        // An empty merged list is stored as null, so callers get null rather than an empty list
        // when neither source had entries.
        if(mSmdpAddress == null || mSmdpAddress.size() == 0) {
            mSmdpAddress = null;
        }
        if(response.getStatusCallFork() > 0) {
            mCallforking = true;
        } else {
            mCallforking = false;
        }
        // Lab addresses come first, then production ones, with the same empty-to-null rule as the
        // smdp list.
        mEsAddress = new ArrayList<>();
        if(response.getEntitlementLabUrl() != null) {
            mEsAddress.addAll(response.getEntitlementLabUrl());
        }
        if(response.getEntitlementUrl() != null) {
            mEsAddress.addAll(response.getEntitlementUrl());
        }
        if(mEsAddress == null || mEsAddress.size() == 0) {
            mEsAddress = null;
        }

        mOperatorName = response.getName();
        mGmFeature = response.getGmFeature();

        // Starts false and turns true once any entry's name equals "OpenID Connect" exactly
        // (case-sensitive) and that entry is also marked used; later entries cannot reset it.
        mOpenIdSupport = false;

        List<EntitlementAuthentication> authInfoList = response.getEntitlementAuthentication();

        if(authInfoList != null && authInfoList.size() > 0) {
            for(EntitlementAuthentication item : authInfoList) {
                if(item.getName().equals("OpenID Connect") && item.isUsed()) {
                    mOpenIdSupport = true;
                }
            }
        }

    }

    /**
     * Lombok fills this class in, adding the missing result, resultCode and esErrorCode fields and
     * the setter and build methods.
     */
    public static class GetOperatorInfoResponseBuilder {
        private boolean esSupport;
        private boolean onlineSupport;
        private boolean qrSupport;
        private boolean offlineSupport;
        private List<String> smdpAddress;
        private boolean callforking;
        private List<String> esAddress;
        private String operatorName;
        private boolean openIdSupport;
        private String gmFeature;
    }
}
