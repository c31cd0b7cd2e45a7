/*
 * Wraps a Volley RequestQueue that sends string requests through HttpURLConnection with no
 * response cache. The constructor builds and starts the queue, so requests can be added as soon as
 * an instance exists. Each addGetRequest call enqueues one request whose response or error goes to
 * the given listeners.
 */
package com.samsung.android.gearoplugin.service.Util;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class VolleyHelper {
    RequestQueue mRequestQueue;

    public VolleyHelper() {
        BasicNetwork network = new BasicNetwork(new HurlStack());
        this.mRequestQueue = new RequestQueue(new NoCache(), network);
        this.mRequestQueue.start();
    }

    public void addGetRequest(String url, final Map<String, String> headers, Listener<String> listener, ErrorListener errorListener) {
        StringRequest stringRequest = new StringRequest(0, url, listener, errorListener) {
            // The caller's map is sent as the request headers.
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }
        };
        this.mRequestQueue.add(stringRequest);
    }
}
