/*
 * Sends each weather service call of IRequestManager as a WeatherRequest on one shared Volley
 * queue, held by a single process-wide instance. Each query method gets a helper from
 * RequestHelperFactory or UpdateCheck, wraps it with an AbsNetworkCallback subclass, and queues
 * the request uncached and tagged with the helper's tag. AbsNetworkCallback routes a reply with
 * status 200 and a non-null result to proceedResult, and anything else to sendErrResponse with a
 * numeric reason. When a helper reports a next request, requestNextForMoreData queues it with the
 * same callback, so paged replies still end in a single listener call. List queries split across
 * several helpers share one callback, and its atomic counter decides when the combined Bundle or
 * the error reaches the listener.
 */
package com.samsung.android.weather.network.v1.request;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.UpdateCheckInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.v1.request.etc.UpdateCheck;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestManagerV1 implements IRequestManager {

    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile RequestManagerV1 mInstance = null;

    /**
     * Application context captured at construction. It feeds every helper and the queue, and
     * getInstance compares it by reference with the caller's application context.
     */
    private Context mAppContext;
    /**
     * Single Volley queue that every request of this manager is added to; cancelAll acts on it as
     * well.
     */
    private RequestQueue mVolleyQueue;

    private RequestManagerV1(Context context) {
        mAppContext = context;
        mVolleyQueue = WeatherVolley.newRequestQueue(mAppContext);
    }

    public static RequestManagerV1 getInstance(Context context) {
        // A null context yields null instead of an instance, so callers must check the result
        // before use.
        if (context == null)
            return null;

        Context appContext = context.getApplicationContext();
        // The outer check skips the lock once an instance exists for the same application context.
        // A different application context still enters the lock, but the inner check builds an
        // instance only when none exists, so the instance built first is the one returned in every
        // later call.
        if (mInstance == null || appContext != mInstance.mAppContext) {
            synchronized (RequestManagerV1.class) {
                if (mInstance == null) {
                    mInstance = new RequestManagerV1(appContext);
                }
            }
        }
        return mInstance;
    }

    @Override
    public String getNetworkAPIVersion() {
        String version = "Not Supported.";

        // Branches are checked in order and the first match wins. TWC or ACC, KOR and WCN all give
        // "1", JPN gives "2", and any other device keeps the "Not Supported." text.
        if (DeviceUtil.isTWC() || DeviceUtil.isACC()) {
            version = "1";
        } else if (DeviceUtil.isKOR()) {
            version = "1";
        } else if (DeviceUtil.isWCN()) {
            version = "1";
        } else if (DeviceUtil.isJPN()) {
            version = "2";
        }

        return version;
    }

    @Override
    public void getLocalWeather(Context context, String latitude, String longitude, String lang, final RequestListener listener) {
        // The helper is built from the stored application context. Its tag is copied onto the
        // request so that a cancelAll filter can pick it out.
        final IRequestHelper requestHelper = RequestHelperFactory.getGeoPositionHelper(mAppContext, latitude, longitude, lang);
        WeatherRequest request = new WeatherRequest<WeatherInfo>(0, requestHelper, new AbsNetworkCallback<WeatherInfo>() {
            @Override
            protected void sendErrResponse(int reason) {
                listener.onError(reason);
            }

            @Override
            protected void proceedResult(IRequestHelper<WeatherInfo> helper) {
                if (helper.getStatusCode() == 204) {
                    listener.onError(204);
                } else {
                    // When the helper reports more data, the same callback instance is queued
                    // again, so the listener gets exactly one Bundle after the last page, or an
                    // error if any page fails.
                    if (helper.getNextRequest() != null) {
                        requestNextForMoreData(helper.getNextRequest(), this);
                    } else {
                        Bundle bundle = RetrieverData.DATA.packData(helper.getResult());
                        listener.onResponse(bundle);
                    }
                }
            }
        });

        // Volley's response cache is turned off for every request in this class, so no reply is
        // ever served from it.
        request.setShouldCache(false);
        request.setTag(requestHelper.getTag());
        mVolleyQueue.add(request);
    }

    @Override
    public void getLocalWeather(String latLng, String lang, final RequestListener listener) {
        // Same flow as the coordinate query above, but the location arrives as one combined latLng
        // string and there is no separate status check before paging.
        final IRequestHelper requestHelper = RequestHelperFactory.getLocalWeatherHelper(mAppContext, latLng, lang);
        WeatherRequest request = new WeatherRequest<WeatherInfo>(0, requestHelper, new AbsNetworkCallback<WeatherInfo>() {

            @Override
            protected void sendErrResponse(int reason) {
                listener.onError(reason);
            }

            @Override
            protected void proceedResult(IRequestHelper<WeatherInfo> helper) {
                if (helper.getNextRequest() != null)
                    requestNextForMoreData(helper.getNextRequest(), this);
                else {
                    Bundle bundle = RetrieverData.DATA.packData(helper.getResult());
                    listener.onResponse(bundle);
                }
            }
        });

        request.setShouldCache(false);
        request.setTag(requestHelper.getTag());
        mVolleyQueue.add(request);
    }

    @Override
    public void getLocalWeather(List<String> latLngList, String lang, final RequestListener listener) {
        // The factory decides how many helpers the list needs. At least one is assumed, since the
        // first helper's multi-request flag picks the path.
        List<IRequestHelper> requestHelpers = RequestHelperFactory.getMultiLocalWeatherHelper(mAppContext, latLngList, lang);

        // With multi-request support, the first helper alone covers every location in one request,
        // and its list reply is packed with packDataList.
        if (requestHelpers.get(0).IsMultiRequestSupport()) {
            WeatherRequest request = new WeatherRequest<ArrayList<WeatherInfo>>(0, requestHelpers.get(0), new AbsNetworkCallback<ArrayList<WeatherInfo>>() {

                @Override
                protected void sendErrResponse(int reason) {
                    listener.onError(reason);
                }

                @Override
                protected void proceedResult(IRequestHelper<ArrayList<WeatherInfo>> helper) {
                    if (helper.getNextRequest() != null)
                        requestNextForMoreData(helper.getNextRequest(), this);
                    else {
                        Bundle bundle = RetrieverData.DATA.packDataList(helper.getResult());
                        listener.onResponse(bundle);
                    }
                }
            });

            request.setShouldCache(false);
            request.setTag(requestHelpers.get(0).getTag());
            mVolleyQueue.add(request);

        } else {
            // Without multi-request support, each location gets its own request. All of them share
            // this one callback instance, so its counter and list span the whole batch.
            WeatherRequest.INetworkCallback<WeatherInfo> calback = new AbsNetworkCallback<WeatherInfo>() {
                // Starts at the number of helpers and drops by one when a request ends, either on
                // its last page or on an error; zero marks the end of the batch. With three
                // helpers where one fails and two succeed, the count goes 3, 2, 1, 0 and the
                // listener gets a Bundle of two WeatherInfo items, whichever of them ends last.
                AtomicInteger reponseCounter = new AtomicInteger(requestHelpers.size());
                ArrayList<WeatherInfo> responseList = new ArrayList<WeatherInfo>();
                @Override
                protected void sendErrResponse(int reason) {
                    // A single failure is not reported on its own; when the last pending response
                    // fails, any results gathered so far are delivered, and onError fires only if
                    // there are none.
                    if (reponseCounter.decrementAndGet() == 0) {
                        if (responseList.size() > 0) {
                            Bundle bundle = RetrieverData.DATA.packDataList(responseList);
                            listener.onResponse(bundle);
                        } else {
                            listener.onError(reason);
                        }
                    }
                }

                @Override
                protected synchronized void proceedResult(IRequestHelper<WeatherInfo> helper) {
                    // A paged reply is followed before anything is counted, so a location only
                    // counts as done on its last page.
                    if (helper.getNextRequest() != null)
                        requestNextForMoreData(helper.getNextRequest(), this);
                    else {
                        responseList.add(helper.getResult());
                        if (reponseCounter.decrementAndGet() == 0) {
                            Bundle bundle = RetrieverData.DATA.packDataList(responseList);
                            listener.onResponse(bundle);
                        }
                    }
                }
            };

            // Each request carries its own helper and tag but the shared callback.
            for (IRequestHelper  requestHelper: requestHelpers) {
                WeatherRequest request = new WeatherRequest<WeatherInfo>(0, requestHelper, calback);
                request.setShouldCache(false);
                request.setTag(requestHelper.getTag());
                mVolleyQueue.add(request);
            }
        }
    }

    /**
     * Queues a follow-up request with the caller's own callback instance, so any list or counter
     * that callback holds carries over to the next page. The queued request is returned.
     */
    private <T> WeatherRequest requestNextForMoreData(IRequestHelper<T> requestHelper, AbsNetworkCallback<T> listener) {
            WeatherRequest request = new WeatherRequest<T>(0, requestHelper, listener);
            request.setShouldCache(false);
            request.setTag(requestHelper.getTag());
            mVolleyQueue.add(request);
        return request;
    }

    @Override
    public void search(String searchKey, String lang, final RequestListener listener) {
        // Only this reply's list is delivered, because the helper's next request is not followed
        // here.
        final IRequestHelper requestHelper = RequestHelperFactory.getSearchHelper(mAppContext, searchKey, lang);
        WeatherRequest request = new WeatherRequest<ArrayList<SearchInfo>>(0, requestHelper, new AbsNetworkCallback<ArrayList<SearchInfo>>() {
            @Override
            protected void sendErrResponse(int reason) {
                listener.onError(reason);
            }

            @Override
            protected void proceedResult(IRequestHelper<ArrayList<SearchInfo>> helper) {
                Bundle bundle = RetrieverData.DATA.packDataList(helper.getResult());
                listener.onResponse(bundle);
            }
        });

        request.setShouldCache(false);
        request.setTag(requestHelper.getTag());
        mVolleyQueue.add(request);
    }

    @Override
    public void getAutoComplete(String searchKey, String lang, final RequestListener listener) {
        // Same flow as search, using the autocomplete helper from the factory. The reply list is
        // packed as it arrives.
        final IRequestHelper requestHelper = RequestHelperFactory.getAutoCompleteHelper(mAppContext, searchKey, lang);
        WeatherRequest request = new WeatherRequest<ArrayList<SearchInfo>>(0, requestHelper, new AbsNetworkCallback<ArrayList<SearchInfo>>() {
            @Override
            protected void sendErrResponse(int reason) {
                listener.onError(reason);
            }

            @Override
            protected void proceedResult(IRequestHelper<ArrayList<SearchInfo>> helper) {
                Bundle bundle = RetrieverData.DATA.packDataList(helper.getResult());
                listener.onResponse(bundle);
            }
        });

        request.setShouldCache(false);
        request.setTag(requestHelper.getTag());
        mVolleyQueue.add(request);
    }

    @Override
    public void getBriefData(final List<String> latLngList, String lang, final int range, final RequestListener listener) {
        // A null result from this split call selects the single-request path below. A list selects
        // the split path, which uses a shared counter. The 30 is passed to the factory as given.
        List<IRequestHelper> requestHelpers = RequestHelperFactory.getMultiBriefDataHelper(mAppContext, latLngList, lang, range, 30);
        if (requestHelpers == null) {
            // Single-request path: one helper takes the whole coordinate list together with the
            // range.
            final IRequestHelper requestHelper = RequestHelperFactory.getBriefDataHelper(mAppContext, latLngList, lang, range);

            WeatherRequest request = new WeatherRequest<ArrayList<BriefInfo>>(0, requestHelper, new AbsNetworkCallback<ArrayList<BriefInfo>>() {
                // Collects every page of the single request, so an error on a later page still
                // delivers the pages already received. With two pages of 5 items and a failing
                // third page, the listener gets a Bundle of 10 items.
                ArrayList<BriefInfo> responseResult = new ArrayList<BriefInfo>();

                @Override
                protected void sendErrResponse(int reason) {
                    if (responseResult.size() > 0) {
                        Bundle bundle = RetrieverData.DATA.packDataList(responseResult);
                        listener.onResponse(bundle);
                    } else {
                        listener.onError(reason);
                    }
                }

                @Override
                protected void proceedResult(IRequestHelper<ArrayList<BriefInfo>> helper) {
                    // Results are appended before the next-page check, so the final Bundle
                    // includes every page, including the last.
                    responseResult.addAll(helper.getResult());
                    if (helper.getNextRequest() != null)
                        requestNextForMoreData(helper.getNextRequest(), this);
                    else {
                        Bundle bundle = RetrieverData.DATA.packDataList(responseResult);
                        listener.onResponse(bundle);
                    }
                }
            });

            request.setShouldCache(false);
            request.setTag(requestHelper.getTag());
            mVolleyQueue.add(request);
        } else {
            // One callback shared by all split requests. An error, or the last page of each
            // request, drops the counter exactly once.
            WeatherRequest.INetworkCallback<ArrayList<BriefInfo>> calback = new AbsNetworkCallback<ArrayList<BriefInfo>>() {
                // Set from the number of split helpers; the request that brings it to zero
                // delivers the merged list or the error.
                AtomicInteger reponseCounter = new AtomicInteger(requestHelpers.size());

                ArrayList<BriefInfo> responseList = new ArrayList<BriefInfo>();

                @Override
                protected void sendErrResponse(final int reason) {
                    if (reponseCounter.decrementAndGet() == 0) {
                        if (responseList != null && responseList.size() > 0) {
                            SLog.d("", "requestBriefData] error, but exist mapData list size=" + responseList.size());
                            Bundle bundle = RetrieverData.DATA.packDataList(responseList);
                            listener.onResponse(bundle);
                        } else {
                            listener.onError(reason);
                        }
                    }
                }

                @Override
                protected synchronized void proceedResult(IRequestHelper<ArrayList<BriefInfo>> helper) {
                    // Every page of a split request is merged into responseList before the next
                    // page is requested.
                    responseList.addAll(helper.getResult());
                    if (helper.getNextRequest() != null) {
                        requestNextForMoreData(helper.getNextRequest(), this);
                    } else {
                        SLog.d("", "requestBriefData] response list size=" + (helper.getResult() != null ? helper.getResult().size() : "null") + ", mapData list size=" + responseList.size());
                        // Only the final page of a request counts it as done, and whichever
                        // request finishes last delivers the merged list.
                        if (reponseCounter.decrementAndGet() == 0) {
                            Bundle bundle = RetrieverData.DATA.packDataList(responseList);
                            listener.onResponse(bundle);
                        }
                    }
                }
            };

            // Every split helper gets the shared callback above, so its counter and merged list
            // cover the whole batch.
            for (IRequestHelper requestHelper : requestHelpers) {
                WeatherRequest request = new WeatherRequest<ArrayList<BriefInfo>>(0, requestHelper, calback);
                request.setShouldCache(false);
                request.setTag(requestHelper.getTag());
                mVolleyQueue.add(request);
            }
        }
    }

    @Override
    public void getMarkerData(List<String> latLngList, String lang, final RequestListener listener) {
        List<IRequestHelper> requestHelpers = RequestHelperFactory.getMarkerDataHelper(mAppContext, latLngList, lang);

        // As in the list form of getLocalWeather, the first helper's flag chooses between one
        // combined request and one request per location. At least one helper is assumed.
        if (requestHelpers.get(0).IsMultiRequestSupport()) {
            WeatherRequest request = new WeatherRequest<ArrayList<BriefInfo>>(0, requestHelpers.get(0), new AbsNetworkCallback<ArrayList<BriefInfo>>() {
                @Override
                protected void sendErrResponse(int reason) {
                    listener.onError(reason);
                }

                @Override
                protected void proceedResult(IRequestHelper<ArrayList<BriefInfo>> helper) {
                    if (helper.getNextRequest() != null) {
                        requestNextForMoreData(helper.getNextRequest(), this);
                    } else {
                        Bundle bundle = RetrieverData.DATA.packDataList(helper.getResult());
                        listener.onResponse(bundle);
                    }
                }
            });

            request.setShouldCache(false);
            request.setTag(requestHelpers.get(0).getTag());
            mVolleyQueue.add(request);
        } else {
            // Each per-location reply on this path is a single BriefInfo, gathered into one shared
            // list.
            WeatherRequest.INetworkCallback<BriefInfo> calback = new AbsNetworkCallback<BriefInfo>() {
                AtomicInteger reponseCounter = new AtomicInteger(requestHelpers.size());
                ArrayList<BriefInfo> responseList = new ArrayList<BriefInfo>();

                @Override
                protected void sendErrResponse(int reason) {
                    // When the last request to finish fails, onError fires even if earlier
                    // requests returned results. Here, unlike the weather list and brief paths,
                    // gathered results are not delivered on error.
                    if (reponseCounter.decrementAndGet() == 0) {
                        listener.onError(reason);
                    }
                }

                @Override
                protected synchronized void proceedResult(IRequestHelper<BriefInfo> helper) {
                    // The result is added before the next page check; the counter is decremented
                    // only when the final page of this request arrives.
                    responseList.add(helper.getResult());
                    if (helper.getNextRequest() != null) {
                        requestNextForMoreData(helper.getNextRequest(), this);
                    } else if (reponseCounter.decrementAndGet() == 0) {
                        Bundle bundle = RetrieverData.DATA.packDataList(responseList);
                        listener.onResponse(bundle);
                    }
                }
            };

            // One request per helper, all sharing the callback above so that its counter reaches
            // zero once for the batch.
            for (IRequestHelper requestHelper : requestHelpers) {
                WeatherRequest request = new WeatherRequest<BriefInfo>(0, requestHelper, calback);
                request.setShouldCache(false);
                request.setTag(requestHelper.getTag());
                mVolleyQueue.add(request);
            }
        }
    }

    @Override
    public void getGeoMarkerData(Context context, String latitude, String longitude, String lang, final RequestListener listener) {
        final IRequestHelper requestHelper = RequestHelperFactory.getGeoMarkerDataHelper(mAppContext, latitude, longitude, lang);
        // One BriefInfo for a single coordinate, packed with packData once paging ends.
        WeatherRequest request = new WeatherRequest<BriefInfo>(0, requestHelper, new AbsNetworkCallback<BriefInfo>() {
            @Override
            protected void sendErrResponse(int reason) {
                listener.onError(reason);
            }

            @Override
            protected void proceedResult(IRequestHelper<BriefInfo> helper) {
                if (helper.getNextRequest() != null) {
                    requestNextForMoreData(helper.getNextRequest(), this);
                } else {
                    Bundle bundle = RetrieverData.DATA.packData(helper.getResult());
                    SLog.d("", "requestGeoMarkerData_Result] "+helper.getResult());
                    listener.onResponse(bundle);
                }
            }
        });

        request.setShouldCache(false);
        request.setTag(requestHelper.getTag());
        mVolleyQueue.add(request);
    }

    @Override
    public void getThemeCategories(String listCategory, String regionId, String place, String language, final RequestListener listener) {
        // Theme list for a category, region id and place, delivered as one packed list without
        // following a next request.
        final IRequestHelper requestHelper = RequestHelperFactory.getThemeListHelper(mAppContext, listCategory, regionId, place);
        WeatherRequest request = new WeatherRequest<ArrayList<ThemeInfo>>(0, requestHelper, new AbsNetworkCallback<ArrayList<ThemeInfo>>() {
            @Override
            protected void proceedResult(IRequestHelper<ArrayList<ThemeInfo>> helper) {
                Bundle bundle = RetrieverData.DATA.packDataList(helper.getResult());
                listener.onResponse(bundle);
            }

            @Override
            protected void sendErrResponse(int reason) {
                listener.onError(reason);
            }
        });

        request.setShouldCache(false);
        request.setTag(requestHelper.getTag());
        mVolleyQueue.add(request);
    }

    @Override
    public void getWeatherBroadcast(final RequestListener listener) {
        // Broadcast list from a helper built only from the context. A single reply is delivered
        // with no paging.
        final IRequestHelper requestHelper = RequestHelperFactory.getVideoHelper(mAppContext);
        WeatherRequest request = new WeatherRequest<ArrayList<BroadCastInfo>>(0, requestHelper, new AbsNetworkCallback<ArrayList<BroadCastInfo>>() {
            @Override
            protected void proceedResult(IRequestHelper<ArrayList<BroadCastInfo>> helper) {
                Bundle bundle = RetrieverData.DATA.packDataList(helper.getResult());
                listener.onResponse(bundle);
            }

            @Override
            protected void sendErrResponse(int reason) {
                listener.onError(reason);
            }
        });

        request.setShouldCache(false);
        request.setTag(requestHelper.getTag());
        mVolleyQueue.add(request);
    }

    @Override
    public void checkAppsUpdate(Context context, final RequestListener listener) {
        // UpdateCheck is built directly, not through the factory, from the calling context's
        // package name. The reply is one UpdateCheckInfo.
        final IRequestHelper requestHelper = new UpdateCheck(mAppContext, context.getPackageName());
        WeatherRequest request = new WeatherRequest<UpdateCheckInfo>(0, requestHelper, new AbsNetworkCallback<UpdateCheckInfo>() {
            @Override
            protected void proceedResult(IRequestHelper<UpdateCheckInfo> helper) {
                Bundle bundle = RetrieverData.DATA.packData(helper.getResult());
                listener.onResponse(bundle);
            }

            @Override
            protected void sendErrResponse(int reason) {
                listener.onError(reason);
            }
        });

        request.setShouldCache(false);
        request.setTag(requestHelper.getTag());
        mVolleyQueue.add(request);

    }

    @Override
    public void sendReportWrongCity(String key, String latitude, String longitude, String asIs, String toBe, String comment, final RequestListener listener) {
        // Report values are passed into the helper as given. The reply is one ReportWrongCityInfo
        // packed with packData.
        final IRequestHelper requestHelper = RequestHelperFactory.getReportHelper(mAppContext, key, latitude, longitude, asIs, toBe, comment);
        WeatherRequest request = new WeatherRequest<ReportWrongCityInfo>(0, requestHelper, new AbsNetworkCallback<ReportWrongCityInfo>() {
            @Override
            protected void proceedResult(IRequestHelper<ReportWrongCityInfo> helper) {
                Bundle bundle = RetrieverData.DATA.packData(helper.getResult());
                listener.onResponse(bundle);
            }

            @Override
            protected void sendErrResponse(int reason) {
                listener.onError(reason);
            }
        });

        request.setShouldCache(false);
        request.setTag(requestHelper.getTag());
        mVolleyQueue.add(request);
    }

    @Override
    public void getRecommendedCities(final RequestListener listener) {
        // Recommended cities come back as a single list from one request.
        final IRequestHelper requestHelper = RequestHelperFactory.getRecommendHelper(mAppContext);
        WeatherRequest request = new WeatherRequest<ArrayList<RecommendInfo>>(0, requestHelper, new AbsNetworkCallback<ArrayList<RecommendInfo>>() {
            @Override
            protected void proceedResult(IRequestHelper<ArrayList<RecommendInfo>> helper) {
                Bundle bundle = RetrieverData.DATA.packDataList(helper.getResult());
                listener.onResponse(bundle);
            }

            @Override
            protected void sendErrResponse(int reason) {
                listener.onError(reason);
            }
        });

        request.setShouldCache(false);
        request.setTag(requestHelper.getTag());
        mVolleyQueue.add(request);
    }

    /**
     * Cancels every queued request the filter accepts. Since every request carries its helper's
     * tag, a filter can match on tags.
     */
    public void cancelAll(RequestQueue.RequestFilter filter) {
        mVolleyQueue.cancelAll(filter);
    }

    /**
     * Base for every callback in this class. It maps Volley outcomes either to proceedResult for a
     * usable reply or to sendErrResponse with a numeric reason, so subclasses only handle those
     * two cases.
     */
    private static abstract class AbsNetworkCallback<T> implements WeatherRequest.INetworkCallback<T> {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Stays 0 when Volley has no network response, for example when no reply arrived, so
            // such cases fall through to 1010.
            int statusCode = 0;
            if (volleyError.networkResponse != null) {
                statusCode = volleyError.networkResponse.statusCode;
                SLog.d("", "status code : " + statusCode);
                // Status and headers are only logged. They change the reason only through
                // statusCode.
                if (volleyError.networkResponse.headers != null) {
                    Set<String> keySet = volleyError.networkResponse.headers.keySet();
                    for (String key : keySet) {
                        String value = volleyError.networkResponse.headers.get(key);
                        SLog.d("", "header : Key " + key + " value : " + value);
                    }
                }
            }
            SLog.d("", "WeatherVolley.java Error : " + volleyError.toString());
            // Only a 404 on a TWC device gets its own reason, 1404. A 404 on another device, a
            // 500, or a missing response all map to 1010.
            if (404 == statusCode && DeviceUtil.isTWC()) {
                sendErrResponse(1404);
            } else {
                sendErrResponse(1010);
            }
        }

        @Override
        public void onResponse(IRequestHelper<T> helper) {
            // A reply is used only when the status is 200 and the result is non-null. For example,
            // a 200 with a null result, or any other status, goes to sendErrResponse with 1010.
            if (helper.getStatusCode() == 200 && helper.getResult() != null)
                proceedResult(helper);
            else
                sendErrResponse(1010);
        }

        /**
         * Called only with a helper whose status is 200 and whose result is non-null.
         */
        protected abstract void proceedResult(IRequestHelper<T> helper);
        /**
         * Receives 1404 or 1010 from this class. Subclasses decide whether the reason reaches the
         * listener at once or only after the batch counter reaches zero.
         */
        protected abstract void sendErrResponse(int reason);
    }
}
