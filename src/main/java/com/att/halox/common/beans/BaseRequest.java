/*
 * Holds the parameters of an authorization-style request (response types, client id, redirect URI,
 * scopes, state, nonce, code challenge) together with device, token and SDK details, and turns the
 * URL-bound ones into a query string appended to a host. Values arrive through the long
 * constructor, plain setters, or chainable build* methods that return this; setters and build*
 * methods write the same fields, so the last call wins. BuildUrlByHost reads the fields and the
 * extra GET map when it runs, so everything must be set before calling it. Device, token and SDK
 * fields never enter the URL; they are only stored, returned by getters and printed by toString.
 */
package com.att.halox.common.beans;

import com.att.halox.common.conf.CCLanguage;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;
import com.att.halox.common.utils.LogUtils;
import com.dalvarel.itool.SystemUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseRequest {
	/**
	 * Starts as an empty string rather than null; only setRequestUrl changes it, and
	 * BuildUrlByHost neither reads nor writes it.
	 */
	private String requestUrl = "";
	private String PolicyId;
	private ResponseType[] response_types;
	private String client_id;
	private String redirect_uri;
	private ScopeItem[] scopes;
	private String state;
	private String nonce;
	private String code_challenge;
	private String code_challenge_method;
	private String eapToken;
	private String mspToken;
	private String deviceMake;
	private String deviceModel;
	private String deviceType;
	private String deviceIdentifier;
	private String deviceOS;
	private String deviceOSVersion;
	private String pushToken;
	private String mkUUID;
	private String mkVersion;
	private String mkSDKVersion;
	private CCLanguage mkLanguage;
	private String mcc;
	private String mnc;
	/**
	 * Defaults to "fragment", so a request made with the no-arg constructor still emits
	 * "&response_mode=fragment" unless it is set to null or empty; the long constructor overwrites
	 * it with whatever is passed, null included.
	 */
	private String response_mode="fragment";
	/**
	 * Both maps are final and never replaced, so entries added by the build*Parameters methods
	 * accumulate across calls, and a repeated key keeps the newer value.
	 */
	private final Map<String,String> extraPostData = new HashMap<>();
	private final Map<String,String> extraGetData = new HashMap<>();

	public BaseRequest() {
		super();
	}


	/**
	 * The parameter order differs from the field order: response_mode sits between state and
	 * nonce, and the code challenge pair comes near the end; eap and msptoken fill eapToken and
	 * mspToken. PolicyId is not taken here and stays null until set.
	 */
	public BaseRequest(ResponseType[] response_type,String client_id, String redirect_uri,
			ScopeItem[] scope, String state, String response_mode,
			String nonce, String eap, String msptoken, String deviceMake, String deviceModel,
			String deviceType, String deviceIdentifier, String deviceOS,
			String deviceOSVersion, String pushToken, String mkUUID,
			String mkVersion, String mkSDKVersion, CCLanguage mkLanguage,String code_challenge,String code_challenge_method,
			String mcc, String mnc) {
		super();
		this.response_types = response_type;
		this.client_id = client_id;
		this.redirect_uri = redirect_uri;
		this.scopes = scope;
		this.state = state;
		this.nonce = nonce;
		this.response_mode = response_mode;
		this.code_challenge =code_challenge;
		this.code_challenge_method =code_challenge_method;
		this.eapToken = eap;
		this.mspToken = msptoken;
		this.deviceMake = deviceMake;
		this.deviceModel = deviceModel;
		this.deviceType = deviceType;
		this.deviceIdentifier = deviceIdentifier;
		this.deviceOS = deviceOS;
		this.deviceOSVersion = deviceOSVersion;
		this.pushToken = pushToken;
		this.mkUUID = mkUUID;
		this.mkVersion = mkVersion;
		this.mkSDKVersion = mkSDKVersion;
		this.mkLanguage = mkLanguage;
		this.mcc = mcc;
		this.mnc = mnc;
	}

	/**
	 * build the target endpoint, which will do a format check.
	 * @param fullhost the full host url, must start with "http".
	 * @return the target endpoint.
	 */
	public String BuildUrlByHost(String fullhost){
		if(fullhost == null || !fullhost.startsWith("http")){
			throw new IllegalArgumentException("invalid host url ....");
		}

		// Response types are joined with "+" from their getValue results, e.g. two types with
		// values "a" and "b" give "a+b"; a null array skips the response_type parameter entirely,
		// and a null element inside the array would throw NullPointerException.
		StringBuilder response_type_sb = new StringBuilder();
		if(response_types != null){
			for (ResponseType type : response_types) {
				response_type_sb.append(type.getValue());
				response_type_sb.append("+");
			}
			// The guard matters for an empty array: the builder stays empty, and deleteCharAt(-1)
			// would throw StringIndexOutOfBoundsException.
			if (response_type_sb.length() > 0) {
				response_type_sb.deleteCharAt(response_type_sb.length()-1);//remove the last "+" character.
			}
		}


		// Scopes are joined the same way as response types, with the same trailing "+" removal and
		// the same empty-array guard.
		StringBuilder scope_sb = new StringBuilder();
		if(scopes != null){
			for (ScopeItem scope : scopes) {
				scope_sb.append(scope.getValue());
				scope_sb.append("+");
			}
			if (scope_sb.length() > 0) {
				scope_sb.deleteCharAt(scope_sb.length()-1);//remove the last "+" character.
			}
		}

		StringBuilder urlSpace = new StringBuilder();
		if (!SystemUtil.isTxtEmpty(PolicyId)) {
			urlSpace.append("PolicyId=");
			urlSpace.append(PolicyId);
		}
		// Parameters are emitted in a fixed order (PolicyId, response_type, client_id,
		// redirect_uri, scope, state, response_mode, nonce, code_challenge,
		// code_challenge_method), each only when its value is present; values are appended exactly
		// as stored, with no URL encoding in this method.
		if (response_type_sb.length() > 0) {
			urlSpace.append("&response_type=");
			urlSpace.append(response_type_sb.toString());
		}

		if (!SystemUtil.isTxtEmpty(client_id)) {
			urlSpace.append("&client_id=");
			urlSpace.append(client_id);
		}

		if (!SystemUtil.isTxtEmpty(redirect_uri)) {
			urlSpace.append("&redirect_uri=");
			urlSpace.append(redirect_uri);
		}

		if (scope_sb.length() > 0) {
			urlSpace.append("&scope=");
			urlSpace.append(scope_sb.toString());
		}

		if (!SystemUtil.isTxtEmpty(state)) {
			urlSpace.append("&state=");
			urlSpace.append(state);

		}
		if (!SystemUtil.isTxtEmpty(response_mode)) {
			urlSpace.append("&response_mode=");
			urlSpace.append(response_mode);
		}

		if (!SystemUtil.isTxtEmpty(nonce)) {
			urlSpace.append("&nonce=");
			urlSpace.append(nonce);
		}

		if (!SystemUtil.isTxtEmpty(code_challenge)) {
			urlSpace.append("&code_challenge=");
			urlSpace.append(code_challenge);
		}

		if (!SystemUtil.isTxtEmpty(code_challenge_method)) {
			urlSpace.append("&code_challenge_method=");
			urlSpace.append(code_challenge_method);
		}

		// Extra GET parameters come last, in HashMap iteration order, which need not match
		// insertion order; an entry is skipped when SystemUtil.isTxtEmpty reports its key or value
		// empty. A key such as "state" here is appended in addition to the standard one, so it
		// would appear twice.
		Set<String> keys = extraGetData.keySet();
		for (String key : keys) {
			if (SystemUtil.isTxtEmpty(key)) {
				continue;
			}
			String value = extraGetData.get(key);
			if (SystemUtil.isTxtEmpty(value)) {
				continue;
			}
			urlSpace.append("&");
			urlSpace.append(key);
			urlSpace.append("=");
			urlSpace.append(value);
		}
		String targetEndpoint ="";
		if(fullhost.contains("?")){
			targetEndpoint = fullhost + "&" + urlSpace;
		}else{
			targetEndpoint = fullhost + "?" + urlSpace;
		}
		// The full URL, including state, nonce and code_challenge values, goes to LogUtils.d under
		// this class's simple name.
		LogUtils.d(this.getClass() .getSimpleName(), "the targetEndpoint is:"+targetEndpoint);

		return targetEndpoint;
	}


	/**
	 * Construct extra data of HTTP POST parameters as key-value pair. 
	 * @param datas extra data of the HTTP POST parameters.
	 */
	public void buildExtraHttpPostDataParameters(Map<String, String> datas){
		// A null or empty map is ignored; otherwise its entries are merged into the existing map,
		// replacing values for keys already present. These entries are not used by BuildUrlByHost
		// and are only exposed through getExtraPostData.
		if(datas !=null && !datas.isEmpty()){

			extraPostData.putAll(datas);
		}
	}

	/**
	 * Construct extra HTTP GET parameters as key-value pair. 
	 * @param datas extra HTTP GET parameters.
	 */
	public void buildExtraUrlGetParameters(Map<String, String> datas){
		// Merged the same way as the POST data; the entries show up in the URL only on the next
		// BuildUrlByHost call.
		if(datas !=null && !datas.isEmpty()){

			extraGetData.putAll(datas);
		}
	}
	public String getPolicyId() {
		return PolicyId;
	}

	/**
	 * Returns the stored array itself, so changing its elements alters the response_type parameter
	 * of later URLs.
	 */
	public ResponseType[] getResponse_types() {
		return response_types;
	}

	public String getClient_id() {
		return client_id;
	}

	public String getRedirect_uri() {
		return redirect_uri;
	}

	/**
	 * Returns the stored scope array itself; element changes made by the caller flow into later
	 * URLs.
	 */
	public ScopeItem[] getScopes() {
		return scopes;
	}

	public String getState() {
		return state;
	}

	public String getResponse_mode() {
		return response_mode;
	}

	public String getNonce() {
		return nonce;
	}

	public String getCode_challenge() {
		return code_challenge;
	}

	public String getCode_challenge_method() {
		return code_challenge_method;
	}

	public String getEapToken() {
		return eapToken;
	}

	public String getMspToken() {
		return mspToken;
	}

	public String getDeviceMake() {
		return deviceMake;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceIdentifier() {
		return deviceIdentifier;
	}

	public String getDeviceOS() {
		return deviceOS;
	}

	public String getDeviceOSVersion() {
		return deviceOSVersion;
	}

	public String getPushToken() {
		return pushToken;
	}

	public String getMkUUID() {
		return mkUUID;
	}

	public String getMkVersion() {
		return mkVersion;
	}

	public String getMkSDKVersion() {
		return mkSDKVersion;
	}

	public CCLanguage getMkLanguage() {
		return mkLanguage;
	}

	public String getMcc() {
		return mcc;
	}

	public String getMnc() {
		return mnc;
	}



	/**
	 * Returns the live map, so a caller adding or removing entries changes this request's POST
	 * data directly.
	 */
	public Map<String, String> getExtraPostData() {
		return extraPostData;
	}




	/**
	 * Returns the live map, so entries a caller adds here are picked up by the next BuildUrlByHost
	 * call without going through buildExtraUrlGetParameters.
	 */
	public Map<String, String> getExtraGetData() {
		return extraGetData;
	}


	/**
	 * @param policyId the PolicyId to set
	 */
	public void setPolicyId(String policyId) {
		PolicyId = policyId;
	}
	
	/**
	 * Each build* method assigns exactly like its matching setter but returns this, allowing
	 * chains such as new BaseRequest().buildClient_id("c").buildState("s").BuildUrlByHost(host).
	 */
	public BaseRequest buildPolicyId(String policyId) {
		PolicyId = policyId;
		return this;
	}


	/**
	 * @param response_type the response_type to set
	 */
	public void setResponse_types(ResponseType[] response_type) {
		// Stores the array reference as given; a null array makes BuildUrlByHost leave out
		// response_type.
		this.response_types = response_type;
	}


	public BaseRequest buildResponseType(ResponseType[] response_type) {
		this.response_types = response_type;
		return this;
	}
	/**
	 * @param client_id the client_id to set
	 */
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}


	public BaseRequest buildClient_id(String client_id) {
		this.client_id = client_id;
		return this;
	}

	/**
	 * @param redirect_uri the redirect_uri to set
	 */
	public void setRedirect_uri(String redirect_uri) {
		this.redirect_uri = redirect_uri;
	}


	public BaseRequest buildRedirect_uri(String redirect_uri) {
		this.redirect_uri = redirect_uri;
		return this;
	}

	/**
	 * @param scope the scope to set
	 */
	public void setScopes(ScopeItem[] scope) {
		// Stores the array reference as given; a null array makes BuildUrlByHost leave out scope.
		this.scopes = scope;
	}


	public BaseRequest buildScopes(ScopeItem[] scope) {
		this.scopes = scope;
		return this;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}


	public BaseRequest buildState(String state) {
		this.state = state;
		return this;
	}

	/**
	 * @param response_mode the response_mode to set
	 */
	public void setResponse_mode(String response_mode) {
		// Passing null or an empty string removes the "fragment" default from the URL, since
		// BuildUrlByHost only writes response_mode when it is non-empty.
		this.response_mode = response_mode;
	}


	public BaseRequest buildResponse_mode(String response_mode) {
		this.response_mode = response_mode;
		return this;
	}

	/**
	 * @param nonce the nonce to set
	 */
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}


	public BaseRequest buildNonce(String nonce) {
		this.nonce = nonce;
		return this;
	}

	/**
	 * @param code_challenge the code_challenge to set
	 */
	public void setCode_challenge(String code_challenge) {
		this.code_challenge = code_challenge;
	}


	public BaseRequest buildCode_challenge(String code_challenge) {
		this.code_challenge = code_challenge;
		return this;
	}
	/**
	 * @param code_challenge_method the code_challenge_method to set
	 */
	public void setCode_challenge_method(String code_challenge_method) {
		this.code_challenge_method = code_challenge_method;
	}


	public BaseRequest buildCode_challenge_method(String code_challenge_method) {
		this.code_challenge_method = code_challenge_method;
		return this;
	}
	/**
	 * @param eapToken the eapToken to set
	 */
	public void setEapToken(String eapToken) {
		this.eapToken = eapToken;
	}


	public BaseRequest buildEapToken(String eapToken) {
		this.eapToken = eapToken;
		return this;
	}

	/**
	 * @param mspToken the mspToken to set
	 */
	public void setMspToken(String mspToken) {
		this.mspToken = mspToken;
	}


	public BaseRequest buildMspToken(String mspToken) {
		this.mspToken = mspToken;
		return this;
	}

	/**
	 * @param deviceMake the deviceMake to set
	 */
	public void setDeviceMake(String deviceMake) {
		this.deviceMake = deviceMake;
	}


	public BaseRequest buildDeviceMake(String deviceMake) {
		this.deviceMake = deviceMake;
		return this;
	}

	/**
	 * @param deviceModel the deviceModel to set
	 */
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}


	public BaseRequest buildDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
		return this;
	}

	/**
	 * @param deviceType the deviceType to set
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}


	public BaseRequest buildDeviceType(String deviceType) {
		this.deviceType = deviceType;
		return this;
	}

	/**
	 * @param deviceIdentifier the deviceIdentifier to set
	 */
	public void setDeviceIdentifier(String deviceIdentifier) {
		this.deviceIdentifier = deviceIdentifier;
	}


	public BaseRequest buildDeviceIdentifier(String deviceIdentifier) {
		this.deviceIdentifier = deviceIdentifier;
		return this;
	}

	/**
	 * @param deviceOS the deviceOS to set
	 */
	public void setDeviceOS(String deviceOS) {
		this.deviceOS = deviceOS;
	}


	public BaseRequest buildDeviceOS(String deviceOS) {
		this.deviceOS = deviceOS;
		return this;
	}

	/**
	 * @param deviceOSVersion the deviceOSVersion to set
	 */
	public void setDeviceOSVersion(String deviceOSVersion) {
		this.deviceOSVersion = deviceOSVersion;
	}


	public BaseRequest buildDeviceOSVersion(String deviceOSVersion) {
		this.deviceOSVersion = deviceOSVersion;
		return this;
	}

	/**
	 * @param pushToken the pushToken to set
	 */
	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}


	public BaseRequest buildPushToken(String pushToken) {
		this.pushToken = pushToken;
		return this;
	}

	/**
	 * @param mkUUID the mkUUID to set
	 */
	public void setMkUUID(String mkUUID) {
		this.mkUUID = mkUUID;
	}


	public BaseRequest buildMkUUID(String mkUUID) {
		this.mkUUID = mkUUID;
		return this;
	}

	/**
	 * @param mkVersion the mkVersion to set
	 */
	public void setMkVersion(String mkVersion) {
		this.mkVersion = mkVersion;
	}


	public BaseRequest buildMkVersion(String mkVersion) {
		this.mkVersion = mkVersion;
		return this;
	}

	/**
	 * @param mkSDKVersion the mkSDKVersion to set
	 */
	public void setMkSDKVersion(String mkSDKVersion) {
		this.mkSDKVersion = mkSDKVersion;
	}


	public BaseRequest buildMkSDKVersion(String mkSDKVersion) {
		this.mkSDKVersion = mkSDKVersion;
		return this;
	}

	/**
	 * @param mkLanguage the mkLanguage to set
	 */
	public void setMkLanguage(CCLanguage mkLanguage) {
		this.mkLanguage = mkLanguage;
	}


	public BaseRequest buildMkLanguage(CCLanguage mkLanguage) {
		this.mkLanguage = mkLanguage;
		return this;
	}


	/**
	 * @param mcc the mcc to set
	 */
	public void setMcc(String mcc) {
		this.mcc = mcc;
	}


	public BaseRequest buildMcc(String mcc) {
		this.mcc = mcc;
		return this;
	}

	/**
	 * @param mnc the mnc to set
	 */
	public void setMnc(String mnc) {
		this.mnc = mnc;
	}


	public BaseRequest buildMnc(String mnc) {
		this.mnc = mnc;
		return this;
	}



	/**
	 * @return the requestUrl
	 */
	public String getRequestUrl() {
		return requestUrl;
	}


	/**
	 * @param requestUrl the requestUrl to set
	 */
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	/**
	 * Prints every field, including eapToken, mspToken, pushToken and the device identifier, with
	 * arrays expanded through Arrays.toString and both maps through their own toString.
	 */
	@Override
	public String toString() {
		return "BaseRequest{" +
				"requestUrl=" + requestUrl +
				", PolicyId=" + PolicyId +
				", response_types=" + Arrays.toString(response_types) +
				", client_id=" + client_id +
				", redirect_uri=" + redirect_uri +
				", scopes=" + Arrays.toString(scopes) +
				", state=" + state +
				", response_mode=" + response_mode +
				", nonce=" + nonce +
				", code_challenge=" + code_challenge +
				", code_challenge_method=" + code_challenge_method +
				", eapToken=" + eapToken +
				", mspToken=" + mspToken +
				", deviceMake=" + deviceMake +
				", deviceModel=" + deviceModel +
				", deviceType=" + deviceType +
				", deviceIdentifier=" + deviceIdentifier +
				", deviceOS=" + deviceOS +
				", deviceOSVersion=" + deviceOSVersion +
				", pushToken=" + pushToken +
				", mkUUID=" + mkUUID +
				", mkVersion=" + mkVersion +
				", mkSDKVersion=" + mkSDKVersion +
				", mkLanguage=" + mkLanguage +
				", mcc=" + mcc +
				", mnc=" + mnc +
				", extraPostData=" + extraPostData +
				", extraGetData=" + extraGetData +
				'}';
	}
}
