/*
 * Sends operator-info lookups to a remote service through Retrofit. The constructor builds an HTTP
 * manager for the SgcService interface, sets a default base URL and caches the service proxy that
 * the manager generates. Any later base-URL change fetches that proxy again, so requests go to the
 * new host. asyncSgcGetOperatorInfo builds the request from an mcc/mnc pair, logs the full URL and
 * queues it without blocking.
 */
package com.samsung.android.esimmanager.subscription.rest.sgc;

import com.samsung.android.esimmanager.subscription.flow.FlowBase;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.HttpManager;
import com.samsung.android.esimmanager.subscription.rest.RestBase;
import com.samsung.android.esimmanager.subscription.rest.sgc.model.SgcGetOperatorInfoRequest;
import com.samsung.android.esimmanager.subscription.rest.sgc.model.SgcGetOperatorInfoResponse;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class RestSgc extends RestBase {
    /**
     * Proxy taken from mESHttpManager after its base URL was set; every path that changes the URL
     * must fetch it again.
     */
    private SgcService mSgcService;

    public RestSgc(FlowBase base) {
        super(base);

        // The timeout setting comes from the shared info manager at construction time, so a later
        // change to that flag only takes effect in a new RestSgc.
        mESHttpManager = new HttpManager<>(SgcService.class, null, FlowManager.getsInfoManager().isIncreaseTimeout());
        mESHttpManager.setBaseUrl("https://carrier-info.example/");

        mSgcService = (SgcService) mESHttpManager.getRestService();
    }

    @Override
    public void setBaseUrl(String baseUrl){
        mESHttpManager.setBaseUrl(baseUrl);
        // The cached proxy was taken before this URL change, so it is fetched again from the
        // manager here.
        mSgcService = (SgcService) mESHttpManager.getRestService();
    }

    public Call<List<SgcGetOperatorInfoResponse>> asyncSgcGetOperatorInfo(Map<String, String> header, SgcGetOperatorInfoRequest info, Callback<List<SgcGetOperatorInfoResponse>> callback) {
        String apiVersion = "v1";
        String APIPath = "operators";
        Call call = mSgcService.SgcGetOperatorInfoRequest(header, apiVersion, APIPath, info.mcc, info.mnc);
        SubsLog.d("asyncSgcGetOperatorInfo : " + call.request().url().toString());
        // enqueue runs the request in the background and later calls the callback with the parsed
        // list or the failure; the returned Call lets the caller cancel it.
        call.enqueue(callback);
        return call;
    }
}
