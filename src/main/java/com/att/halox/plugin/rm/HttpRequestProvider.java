/*
 * Builds JSON bodies for a two-step 3gppAuthentication exchange and queues them on the shared
 * SDKHttpReuseConnection instance. Each public method checks its identifiers and fills the same
 * device fields. It then picks a staging or production URL from the Env value and wraps everything
 * in an INetRequest through m_buildRequest. Step two differs only by message-id 2, the
 * aka-challenge-rsp field and its second-call flag. Results arrive later through the given
 * INetResponse.
 */
package com.att.halox.plugin.rm;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.att.halox.plugin.core.EakAkaUtil;
import com.att.halox.plugin.core.Env;
import com.att.halox.plugin.rm.json.JsonObject;
import com.att.halox.plugin.utils.LogUtil;
import com.dalvarel.MyConveyor.core.AbsTask;
import com.dalvarel.MyConveyor.core.MyConveyor;
import com.dalvarel.MyConveyor.core.Tasker;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpRequestBase;

@Deprecated
public class HttpRequestProvider {

	/**
	 * Copies the five arguments onto a new HttpRequestWrapper; callers then set flags and headers
	 * on the returned object before queuing it.
	 */
	private static INetRequest m_buildRequest(String reqUrl, JsonObject data,
			INetResponse resp, int type, Context context) {
		INetRequest cmd = new HttpRequestWrapper();
		cmd.setType(type);
		cmd.setUrl(reqUrl);
		cmd.setData(data);
		cmd.setResponse(resp);
		cmd.setContext(context);
		return cmd;
	}

	private static JsonObject m_buildRequestBundle() {
		JsonObject params = new JsonObject();
		params.put("respType", "json");
		return params;
	}

	private static JsonObject m_buildRequestWithAppid(String appId) {
		JsonObject params = new JsonObject();
		params.put("respType", "json");
		params.put("appID", appId);
		return params;
	}
	
	
	/**
	 * Step one sends message-id 1, the Base64 device id, the converted IMSI, zero device and OS
	 * types, and the manufacturer name.
	 */
	public static void EPAKAAuthNFirstCall(Env env, Context aContext,
			INetResponse aCallback, String aImsi, String aDeviceID) {

		// Returns without ever calling aCallback when either identifier is null, so the caller
		// gets no response in that case.
		if (null == aImsi || null == aDeviceID) {
			LogUtil.LogMe("imsi and deviceid are null in EPAKAAuthNFirstCall,give up .....");
			return;
		}

		LogUtil.LogMe("in EPAKAAuthNFirstCall .....");

		JsonObject params = new JsonObject();

		params.put("message-id", 1L);
		params.put("method", "3gppAuthentication");
		byte[] deviceidbytes = null;
		try {
			deviceidbytes = aDeviceID.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.LogMe(e.getMessage());
		}
		// Base64.DEFAULT ends its output with a line break, which trim removes from the field
		// value.
		params.put("device-id",
				Base64.encodeToString(deviceidbytes, Base64.DEFAULT).trim());
		params.put("imsi-eap", EakAkaUtil.buildImsiEap(aImsi));
		params.put("device-type", 0L);
		params.put("os-type", 0L);
		params.put("device-name", Build.MANUFACTURER);

		String url;
		// Only Env.STAGE selects the staging host; any other value, null included, uses
		// production.
		if (Env.STAGE == env) {
			url = "https://auth-staging.example/WFC";
		} else {
			url = "https://auth.example/WFC";
		}
		LogUtil.LogMe("connect to :" + url);
		final INetRequest cmd = m_buildRequest(url, params, aCallback,
				111, aContext);
		// Marks this request as step one; the second call sets setIsAkaSecondCall instead, and
		// setUseGzip matches the gzip headers added below.
		cmd.setIsAkaFirstCall(true);
		cmd.setUseGzip(true);
		cmd.usingBrackets(true);
		// The connection passes each built HttpRequestBase here; a null request simply gets no
		// headers.
		cmd.setMyHeader(new HeaderSupporter() {

			@Override
			public void processHeader(HttpRequestBase request) {
				if (request != null) {
					request.addHeader("Content-Type", "application/json");
					request.addHeader("Content-Encoding", "gzip");
					request.addHeader("Accept-Encoding", "gzip");
				}
			}
		});
		// Queues the request and returns at once; the outcome comes later through aCallback.
		SDKHttpReuseConnection.getInstance().addRequest(cmd);
	}

	/**
	 * Step two has the same fields as step one plus message-id 2 and aAkaChallengeRsp, which is
	 * not null-checked.
	 */
	public static void EPAKAAuthNSecondCall(Env env, Context aContext,
			INetResponse aCallback, String aImsi, String aDeviceID,
			String aAkaChallengeRsp) {

		if (null == aImsi || null == aDeviceID) {
			LogUtil.LogMe("imsi and deviceid are null in EPAKAAuthNFirstCall,give up .....");
			return;
		}

		LogUtil.LogMe("in EPAKAAuthNSecondCall .....");

		JsonObject params = new JsonObject();

		params.put("message-id", 2L);
		params.put("method", "3gppAuthentication");
		byte[] deviceidbytes = null;
		try {
			deviceidbytes = aDeviceID.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.LogMe(e.getMessage());
		}
		params.put("device-id",
				Base64.encodeToString(deviceidbytes, Base64.DEFAULT).trim());
		params.put("imsi-eap", EakAkaUtil.buildImsiEap(aImsi));
		params.put("device-type", 0L);
		params.put("os-type", 0L);
		params.put("device-name", Build.MANUFACTURER);
		params.put("aka-challenge-rsp", aAkaChallengeRsp);

		String url;
		if (Env.STAGE == env) {
			url = "https://auth-staging.example/WFC";
		} else {
			url = "https://auth.example/WFC";
		}
		LogUtil.LogMe("connect to :" + url);
		final INetRequest cmd = m_buildRequest(url, params, aCallback,
				111, aContext);
		cmd.setIsAkaSecondCall(true);
		cmd.setUseGzip(true);
		cmd.usingBrackets(true);
		cmd.setMyHeader(new HeaderSupporter() {

			@Override
			public void processHeader(HttpRequestBase request) {
				if (request != null) {
					request.addHeader("Content-Type", "application/json");
					request.addHeader("Content-Encoding", "gzip");
					request.addHeader("Accept-Encoding", "gzip");
				}
			}
		});
		SDKHttpReuseConnection.getInstance().addRequest(cmd);
	}	

	/**
	 * Wraps the Tasker in an AbsTask so that the shared MyConveyor instance runs it.
	 */
	private static void executeTask(final Tasker task) {
		MyConveyor.getInstance().execute(new AbsTask() {

			@Override
			public Tasker getTask() {
				return task;
			}
		});
	}
}
