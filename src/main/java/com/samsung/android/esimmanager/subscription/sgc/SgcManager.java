/*
 * Chooses, from a JSON list of operator entries sent with a set-operator-info request, the one
 * entry that fits the secondary device model and the SIM in the given slot, and reports the
 * outcome to the flow manager. parseOperatorInfo decodes the list with Gson and stores the
 * request's device model in a field that getMatchedOperator and isTargetModel then read.
 * getMatchedOperator picks an entry by IMSI subset, GID1 or a count of generic network entries.
 * For the chosen entry parseOperatorInfo fills MCC/MNC placeholders in its URL lists, records the
 * entry, its sender id and a vendor value, and posts a message with what 13 to the flow manager's
 * handler.
 */
package com.samsung.android.esimmanager.subscription.sgc;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.TelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.sgc.RestSgc;
import com.samsung.android.esimmanager.subscription.rest.sgc.model.SgcGetOperatorInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.SetOperatorInfoRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.SetOperatorInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

public class SgcManager {

    /**
     * Device model from the latest request; it must be set before matching, because
     * getMatchedOperator and isTargetModel read it from this field.
     */
    private String mSecondaryDeviceModel;
    private RestSgc mRestSgc = new RestSgc(null);
    /**
     * Handler of the FlowManager passed in. Each outcome of parseOperatorInfo is posted to it with
     * what 13, the same key UIMediator.setOperatorInfo stores its callback under.
     */
    private Handler mFlowManagerHandler;

    public SgcManager(FlowManager flowManager) {
        this.mFlowManagerHandler = flowManager.getHandler();
    }

    /**
     * Answers only through the handler: result code 5001 when no entry matches, 5000 when any
     * exception is thrown while parsing, matching or saving, and 1000 with the matched entry on
     * success.
     */
    public void parseOperatorInfo(Context context, SetOperatorInfoRequest request) {
        String sgcJsonRawData = request.getOperatorData();
        SubsLog.s("sgcJsonRawData : " + sgcJsonRawData);
        // An empty or null model makes getMatchedOperator skip every entry, so the request ends
        // with code 5001.
        mSecondaryDeviceModel = request.getSecondaryDeviceModel();

        try {
            final Gson gSon = SgcGetOperatorInfoResponse.createGson();
            // The anonymous TypeToken subclass keeps the generic List element type, so Gson builds
            // SgcGetOperatorInfoResponse objects instead of plain maps.
            Type typeToken = new TypeToken<List<SgcGetOperatorInfoResponse>>() {
            }.getType();
            // Malformed JSON throws here and lands in the catch below. A null input gives null,
            // which getMatchedOperator treats as no match.
            List<SgcGetOperatorInfoResponse> operatorInfos = gSon.fromJson(sgcJsonRawData,
                    typeToken);

            SgcGetOperatorInfoResponse matchedOperatorInfo = getMatchedOperator(context,
                    operatorInfos,
                    request.getPrimaryMcc(), request.getPrimaryMnc(), request.getSlotIndex());
            if (matchedOperatorInfo == null) {
                mFlowManagerHandler
                        .obtainMessage(
                                13,
                                SetOperatorInfoResponse.builder()
                                        .result(OperationResult.FAIL)
                                        .resultCode(5001).build())
                        .sendToTarget();
                return;
            }

            // Placeholders are filled in the entry's own lists before it is stored and sent, so
            // both the info manager and the response carry the final URLs.
            replaceMccMnc(request, matchedOperatorInfo.getSmdpUrl());
            replaceMccMnc(request, matchedOperatorInfo.getSmdpTestUrl());
            replaceMccMnc(request, matchedOperatorInfo.getEntitlementUrl());
            replaceMccMnc(request, matchedOperatorInfo.getEntitlementLabUrl());

            SubsLog.d("matched operatorInfo: " + matchedOperatorInfo.getName());
            FlowManager.getsInfoManager().setOperatorInfo(matchedOperatorInfo);

            String esSenderId = matchedOperatorInfo.getEsSenderId();
            // The sender id is compared, ignoring case, with the text "null". That text clears the
            // stored id and skips the preference write; any other value, including a Java null,
            // takes the else branch.
            if ("null".equalsIgnoreCase(esSenderId)) {
                SubsLog.d("no EsSenderId");
                FlowManager.getsInfoManager().setEsSenderId(null);
            } else {
                FlowManager.getsInfoManager().setEsSenderId(esSenderId);
                // save esSenderId
                PreferenceHelper.putEsSenderId(esSenderId);
            }

            // Vendor saved to preferences: 0 when the entry has no entitlement support, 1 when it
            // does and the info manager reports TS43 support, otherwise the vendor value given by
            // the entry.
            if (matchedOperatorInfo.isEntitlementSupported()) {
                if (FlowManager.getsInfoManager().isSupportTS43()) {
                    PreferenceHelper.putEsVendor(1);
                } else {
                    PreferenceHelper
                            .putEsVendor(matchedOperatorInfo.getEntitlementServerVendor());
                }
            } else {
                PreferenceHelper.putEsVendor(0);
            }

            mFlowManagerHandler
                    .obtainMessage(
                            13,
                            new SetOperatorInfoResponse(
                                    OperationResult.SUCCESS,
                                    1000,
                                    matchedOperatorInfo,
                                    null))
                    .sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            SubsLog.e("JSONException: " + e.getMessage());
            mFlowManagerHandler
                    .obtainMessage(
                            13,
                            SetOperatorInfoResponse.builder()
                                    .result(OperationResult.FAIL)
                                    .resultCode(5000).build())
                    .sendToTarget();
        }
    }

    /**
     * Replaces each "<MCC>" and "<MNC>" in every non-null URL with the request's primary MCC and
     * MNC. The result is written back through the ListIterator, so the list itself changes and
     * must support set. For example, with MCC 310 and MNC 260, "es-<MCC>-<MNC>" becomes
     * "es-310-260". Null or empty lists are left alone.
     */
    private void replaceMccMnc(SetOperatorInfoRequest request, List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }

        ListIterator<String> iter = urls.listIterator();
        while (iter.hasNext()) {
            String replaced = iter.next();
            if (replaced != null) {
                replaced = replaced.replaceAll("<MCC>", request.getPrimaryMcc());
                replaced = replaced.replaceAll("<MNC>", request.getPrimaryMnc());
                iter.set(replaced);
            }
        }
    }

    /**
     * Returns the first entry, in list order, with a network info that matches the SIM by IMSI
     * subset, GID1 or both. Only when none matches does it fall back to entries listing networks
     * with neither field, preferring the entry with the most such networks. Entries whose target
     * models exclude the secondary device are skipped, and null is returned when nothing
     * qualifies.
     */
    private SgcGetOperatorInfoResponse getMatchedOperator(Context context,
                                                          List<SgcGetOperatorInfoResponse> operatorInfos, String primaryMcc, String primaryMnc,
                                                          int slotIndex) {

        SubsLog.s("getMatchedOperator(): mcc = " + primaryMcc + ", mnc = " + primaryMnc);
        if (operatorInfos == null || operatorInfos.isEmpty()) {
            SubsLog.e("empty operatorInfos: return null");
            return null;
        }
        ITelephonyManagerWrapper telephonyManagerWrapper = new TelephonyManagerWrapper(context.getApplicationContext(), slotIndex);
        // For each entry, counts how many of its network infos have neither subset nor gid1; the
        // map keys use the entry type's equals and hashCode.
        ConcurrentMap<SgcGetOperatorInfoResponse, AtomicInteger> candidates = new ConcurrentHashMap<>();
        String subscriberId = telephonyManagerWrapper.getSubscriberId();
        String subset = null;
        if (!TextUtils.isEmpty(subscriberId)) {
            // The subset is the IMSI after its MCC and MNC digits. MCC 310 and MNC 260 give length
            // 6, so IMSI 310260123456789 yields 123456789. The subset stays null when the
            // subscriber id is empty, and then no subset rule can match.
            int seq = (primaryMcc + primaryMnc).length();
            subset = subscriberId.substring(seq, subscriberId.length());
        }
        SubsLog.s("subset: " + subset);
        final String gid1 = telephonyManagerWrapper.getGroupIdLevel1();
        SubsLog.s("gid1: " + gid1);

        for (SgcGetOperatorInfoResponse operatorInfo : operatorInfos) {
            if (TextUtils.isEmpty(mSecondaryDeviceModel) || !isTargetModel(operatorInfo)) {
                continue;
            }

            List<SgcGetOperatorInfoResponse.SupportedNetworkInfo> supportedNetworkInfoList =
                    operatorInfo.getSupportedNetworkInfo();
            for (SgcGetOperatorInfoResponse.SupportedNetworkInfo info : supportedNetworkInfoList) {
                // A network info with neither field only adds one to the entry's count and the
                // loop goes on, because a specific match found later still wins.
                if (TextUtils.isEmpty(info.getSubset()) && TextUtils.isEmpty(info.getGid1())) {
                    SubsLog.d("add to candidates(empty gid1): " + operatorInfo.getName());
                    candidates.putIfAbsent(operatorInfo, new AtomicInteger());
                    candidates.get(operatorInfo).incrementAndGet();
                } else if (!TextUtils.isEmpty(info.getSubset())) { // if subset is provided
                    // startsWithIgnoreCase is a case-insensitive prefix test and is false when the
                    // SIM value is null. When the subset matches but a required gid1 does not, the
                    // loop moves on to the next network info instead of returning.
                    if (StringUtils.startsWithIgnoreCase(subset, info.getSubset())) {
                        if (TextUtils.isEmpty(info.getGid1())) {
                            SubsLog.d("matched subset: " + operatorInfo.getName());
                            return operatorInfo;
                        }
                        if (StringUtils.startsWithIgnoreCase(gid1, info.getGid1())) { // if subset and gid1 are provided
                            SubsLog.d("matched subset and gid1 : " + operatorInfo.getName());
                            return operatorInfo;
                        }
                    }
                } else if (!TextUtils.isEmpty(info.getGid1())) { // if gid1 is provided
                    if (StringUtils.startsWithIgnoreCase(gid1, info.getGid1())) {
                        SubsLog.d("matched gid1: " + operatorInfo.getName());
                        return operatorInfo;
                    }
                }
            }
        }

        if (candidates.isEmpty()) {
            SubsLog.d("not found candidate operatorInfo!!");
            return null;
        }

        // return the operatorInfo which has highest value in candidates
        Iterator<SgcGetOperatorInfoResponse> iter = candidates.keySet().iterator();
        // Linear scan for the highest count. With the strict < test, the key met first in the
        // map's iteration order wins among equal counts, and that order is not the list order.
        SgcGetOperatorInfoResponse result = iter.next();
        while (iter.hasNext()) {
            SgcGetOperatorInfoResponse key = iter.next();
            if (candidates.get(result).get() < candidates.get(key).get()) {
                result = key;
            }
        }

        // the first operatorInfo of the list wins a tie with the best candidate
        SgcGetOperatorInfoResponse first = operatorInfos.get(0);
        // The list's first entry is returned whenever its count is at least the best count. If it
        // is not a candidate its count is 0, so the best candidate, which has a count of at least
        // 1, is returned. Counts first=2 and other=2 give first; first=1 and other=2 give other.
        int firstCount = candidates.containsKey(first) ? candidates.get(first).get() : 0;
        if (firstCount < candidates.get(result).get()) {
            return result;
        } else {
            return first;
        }
    }

    /**
     * True when the entry declares no target models, or when the secondary model contains any
     * listed target as a substring; target R890 matches model SM-R890. The caller has already
     * checked that the model is non-empty.
     */
    private boolean isTargetModel(SgcGetOperatorInfoResponse operatorInfo) {

        List<String> targetModelList = operatorInfo.getTargetModels();
        if (targetModelList == null || targetModelList.isEmpty()) {
            SubsLog.d("targetModel is not declared");
            return true;
        }

        for (String target : targetModelList) {
            SubsLog.d("targetModel : " + target);
            if (mSecondaryDeviceModel.contains(target)) {
                SubsLog.d("found model from targetModelList : " + mSecondaryDeviceModel);
                return true;
            }
        }

        SubsLog.d("operatorInfo is not for " + mSecondaryDeviceModel);
        return false;
    }

}
