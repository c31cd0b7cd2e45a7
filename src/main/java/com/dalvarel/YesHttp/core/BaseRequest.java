/*
 * Request base with fixed defaults: no extra params or headers, 90 * 1000 read and connect
 * timeouts, version -1, and no trust manager, code handler or header processing. URL encoding and
 * gzip are both off. Subclasses override only what differs.
 */
package com.dalvarel.YesHttp.core;

import java.util.List;
import java.util.Map;

public abstract class BaseRequest extends Request implements YesHttpWritable{

	/**
	 * Empty body, so the given map is left as the caller built it.
	 */
	@Override
	public void getParams(Map<String, String> headerMap) {
		
	}

	@Override
	public void getHeaders(Map<String, String> headerMap) {
		
	}

	@Override
	public int getReadTimeout() {
		return 90 * 1000;
	}

	@Override
	public int getConnectTimeout() {
		return 90 * 1000;
	}

	@Override
	public int getVersion() {
		return -1;
	}

	@Override
	public MyTrustManager getTrustManager() {
		return null;
	}

	@Override
	public boolean urlEncode() {
		return false;
	}

	@Override
	public boolean useGzip() {
		return false;
	}

	/**
	 * Passes only the URL and callback on; the other fields are left to Request's constructor.
	 */
	public BaseRequest(String mUrl, Response.Listener mCallback) {
		super(mUrl, mCallback);
	}

	public BaseRequest(HttpMethod method, String mUrl, Response.Listener mCallback,
			Response.ErrorListener errorListener, Request.YesLog log, short baseHeaderType) {
		super(method, mUrl, mCallback, errorListener, log, baseHeaderType);
	}

	public BaseRequest(HttpMethod method, String mUrl, Response.Listener mCallback,
			Request.HttpObserver mHttpObserver, Response.ErrorListener errorListener,
			Request.YesLog log, short baseHeaderType) {
		super(method, mUrl, mCallback, mHttpObserver, errorListener, log,
				baseHeaderType);
	}

	public BaseRequest(String mUrl, Response.Listener mCallback, Response.ErrorListener errorListener) {
		// Shortcut for a GET with no log and base header type 0.
		this(HttpMethod.GET, mUrl, mCallback,errorListener,null, (short) 0);
	}
	
	@Override
	public ResponseCodeHandler getCodeHandler() {
		return null;
	}
	
	/**
	 * Empty body: response headers are ignored by default.
	 */
	@Override
	public void processResponseHeaders(Map<String, List<String>> headers) {
		
	}

}
