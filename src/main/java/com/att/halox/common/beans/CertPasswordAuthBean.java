/*
 * Collects the inputs for a certificate-and-password (or PIN) authentication request and, in the
 * constructor, turns them once into a query string and a JSON body. When a password is given, the
 * body carries it; otherwise it carries mkPin. Two bodies are built side by side. postData is what
 * getPostData returns, and postDataToPrint is the same text with the secret replaced by hashes,
 * which toString uses. The setters change single fields only and none of them rebuilds postUrl,
 * postData or postDataToPrint, so values set after construction never reach those strings.
 */
package com.att.halox.common.beans;

import android.text.TextUtils;

import com.att.halox.common.X509CertUtils.WebServiceTask;

/**
 * AuthService certPasswordAuth BEAN.
 * 
 */
public class CertPasswordAuthBean extends BaseRequest {

	/**
	 * Display Name is a Unique identification Name of a Certificate
	 */
	private String alias;
	/**
	 * Put into both bodies, but escaped with jsonEscape only in postData.
	 */
	private String userID;
	private String password;
	private String deviceIMSI;
	private String policyId;
	private String response_type;
	private String client_id;
	private String redirect_uri;
	private String scope;
	private String state;
	private String response_mode;
	private String nonce; 
	private String code_challenge; 
	private String code_challenge_method; 
	private String mcc;
	private String mnc;
	// DO NOT display the password in log.
	private String postData;
	/**
	 * Same keys and order as postData, with the password or mkPin replaced by a run of '#'
	 * characters; toString prints this instead of postData.
	 */
	private String postDataToPrint;
	private String postUrl;
	/**
	 * Stored and returned as given; the constructor does not use it in any of the strings it
	 * builds.
	 */
	private WebServiceTask.AUTH_TYPE auth_type;
	/**
	 * Reaches a body only when password is null or empty.
	 */
	private String mkPin;
	/**
	 * Stored only; it appears in neither body nor in toString.
	 */
	private String userAgentValue; 

	/**
	 * CertPasswordAuthBean constructor method
	 * 
	 * @param alias
	 * @param userID
	 * @param password
	 * @param deviceIMSI
	 * @param deviceOS
	 * @param deviceMake
	 * @param deviceModel
	 * @param deviceType
	 * @param deviceIdentifier
	 * @param deviceOSVersion
	 * @param pushToken
	 * @param mkUUID
	 * @param mkVersion
	 * @param mkSDKVersion
	 * @param mkLanguage
	 * @param policyId
	 * @param response_type
	 * @param client_id
	 * @param redirect_uri
	 * @param scope
	 */
	public CertPasswordAuthBean(String alias, String userID, String password,
			String mkPin, String deviceIMSI, String deviceOS,
			String deviceMake, String deviceModel, String deviceType,
			String deviceIdentifier, String deviceOSVersion, String pushToken,
			String mkUUID, String mkVersion, String mkSDKVersion,
			String mkLanguage, String policyId, String response_type,
			String client_id, String redirect_uri, String scope,
			String state, String response_mode, String nonce,
			String code_challenge, String code_challenge_method, 
			String mcc, String mnc, WebServiceTask.AUTH_TYPE auth_type,String userAgentValue) {
		// The no-argument super constructor is used, and deviceOS through mkLanguage are never
		// assigned to a field here, so those values survive only inside the two JSON strings.
		super();
		this.alias = alias;
		this.userID = userID;
		this.password = password;
		this.deviceIMSI = deviceIMSI;
		this.policyId = policyId;
		this.response_type = response_type;
		this.client_id = client_id;
		this.redirect_uri = redirect_uri;
		this.scope = scope;
		this.state = state;
		this.response_mode = response_mode;
		this.nonce = nonce; 
		this.code_challenge = code_challenge; 
		this.code_challenge_method = code_challenge_method; 		
		this.mkPin = mkPin;
		this.userAgentValue = userAgentValue;
		this.mcc = mcc;
		this.mnc = mnc;
		this.auth_type = auth_type;
		// Query string beginning with '?' and holding the values exactly as given. For example,
		// policyId "P1", response_type "code" and client_id "app" give
		// "?PolicyId=P1&response_type=code&client_id=app&..." and so on. A null argument becomes
		// the text "null". It is built from the arguments, not the fields, and is never rebuilt
		// afterwards.
		this.postUrl = "?PolicyId=" + policyId + "&response_type=" + response_type + "&client_id=" + client_id
				+ "&redirect_uri=" + redirect_uri + "&scope=" + scope +"&state="+state+"&response_mode="+response_mode+"&nonce="+nonce
				+"&code_challenge="+code_challenge+"&code_challenge_method="+code_challenge_method; 
		// TextUtils.isEmpty is true for both null and "", so a password of "" takes the PIN
		// branch. A non-empty password produces a "password" key and no "mkPIN" key, and mkPin is
		// then ignored even if given.
		if (!TextUtils.isEmpty(password)){
			// The JSON is built by hand and only the user ID, password and PIN are escaped, so a
			// quote or backslash in any other value makes the body invalid. A null value becomes the
			// string "null" inside quotes, not a JSON null.
			this.postData = "{\"userID\":\""
					+ jsonEscape(userID)
					+ "\","
					+ "\"password\":\""
					+ jsonEscape(password)
					+ "\","
					+ "\"deviceIMSI\":\""
					+ deviceIMSI
					+ "\",\"deviceOS\":\""
					+ deviceOS
					+ "\",\"deviceMake\":\""
					+ deviceMake
					+ "\",\"deviceModel\":\""
					+ deviceModel
					+ "\",\"deviceType\":\""
					+ deviceType 
						+ "\",\"deviceIdentifier\":\"" + deviceIdentifier
						+ "\",\"deviceOSVersion\":\"" + deviceOSVersion
						+ "\",\"pushToken\":\"" + pushToken + "\",\"mkUUID\":\""
						+ mkUUID + "\",\"mkVersion\":\"" + mkVersion
						+ "\",\"mkSDKVersion\":\"" + mkSDKVersion
						+ "\",\"mkLanguage\":\"" + mkLanguage+ "\",\"mcc\":\"" + mcc + "\",\"mnc\":\"" + mnc + "\""+"}";
			// Masked twin of the password body: the password is shown as ten '#' characters and
			// userID is not escaped.
			this.postDataToPrint = "{\"userID\":\""
					+ userID
					+ "\","
					+ "\"password\":\""
					+ "##########"
					+ "\","
					+ "\"deviceIMSI\":\""
					+ deviceIMSI
					+ "\",\"deviceOS\":\""
					+ deviceOS
					+ "\",\"deviceMake\":\""
					+ deviceMake
					+ "\",\"deviceModel\":\""
					+ deviceModel
					+ "\",\"deviceType\":\""
					+ deviceType
					+ "\",\"deviceIdentifier\":\"" + deviceIdentifier
					+ "\",\"deviceOSVersion\":\"" + deviceOSVersion
					+ "\",\"pushToken\":\"" + pushToken + "\",\"mkUUID\":\""
					+ mkUUID + "\",\"mkVersion\":\"" + mkVersion
					+ "\",\"mkSDKVersion\":\"" + mkSDKVersion
					+ "\",\"mkLanguage\":\"" + mkLanguage+ "\",\"mcc\":\"" + mcc + "\",\"mnc\":\"" + mnc + "\""+"}";	
		}else{
			// PIN branch, with key "mkPIN" and the escaped mkPin as its value. If mkPin is also
			// null, jsonEscape returns null and the body holds "mkPIN":"null".
			this.postData = "{\"userID\":\"" + jsonEscape(userID) + "\"," + "\"mkPIN\":\""
					+ jsonEscape(mkPin)+ "\","
					+ "\"deviceIMSI\":\""
					+ deviceIMSI
					+ "\",\"deviceOS\":\""
					+ deviceOS
					+ "\",\"deviceMake\":\""
					+ deviceMake
					+ "\",\"deviceModel\":\""
					+ deviceModel
					+ "\",\"deviceType\":\""
					+ deviceType
					+ "\",\"deviceIdentifier\":\"" + deviceIdentifier
					+ "\",\"deviceOSVersion\":\"" + deviceOSVersion
					+ "\",\"pushToken\":\"" + pushToken + "\",\"mkUUID\":\""
					+ mkUUID + "\",\"mkVersion\":\"" + mkVersion
					+ "\",\"mkSDKVersion\":\"" + mkSDKVersion
					+ "\",\"mkLanguage\":\"" + mkLanguage+ "\",\"mcc\":\"" + mcc + "\",\"mnc\":\"" + mnc + "\""+"}";
			// Masked twin of the PIN body, with the PIN shown as six '#' characters.
			this.postDataToPrint =  "{\"userID\":\"" + userID + "\"," + "\"mkPIN\":\"" + "######"+ "\","
			+ "\"deviceIMSI\":\""
			+ deviceIMSI
			+ "\",\"deviceOS\":\""
			+ deviceOS
			+ "\",\"deviceMake\":\""
			+ deviceMake
			+ "\",\"deviceModel\":\""
			+ deviceModel
			+ "\",\"deviceType\":\""
			+ deviceType
			+ "\",\"deviceIdentifier\":\"" + deviceIdentifier
			+ "\",\"deviceOSVersion\":\"" + deviceOSVersion
			+ "\",\"pushToken\":\"" + pushToken + "\",\"mkUUID\":\""
			+ mkUUID + "\",\"mkVersion\":\"" + mkVersion
			+ "\",\"mkSDKVersion\":\"" + mkSDKVersion
			+ "\",\"mkLanguage\":\"" + mkLanguage+ "\",\"mcc\":\"" + mcc + "\",\"mnc\":\"" + mnc + "\""+"}";
		}
		
	}

	/**
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * @param alias
	 *            the alias to set
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * @return the userID
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * @param userID
	 *            the userID to set
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		// Changing the password here neither rebuilds postData nor switches between the password
		// body and the PIN body.
		this.password = password;
	}

	/**
	 * @return the deviceIMSI
	 */
	public String getDeviceIMSI() {
		return deviceIMSI;
	}

	/**
	 * @param deviceIMSI
	 *            the deviceIMSI to set
	 */
	public void setDeviceIMSI(String deviceIMSI) {
		this.deviceIMSI = deviceIMSI;
	}

	/**
	 * @return the postData
	 */
	public String getPostData() {
		return postData;
	}

	/**
	 * @param postData
	 *            the postData to set
	 */
	public void setPostData(String postData) {
		// Replaces only the body returned by getPostData; postDataToPrint, and so toString, keep
		// showing the body built in the constructor.
		this.postData = postData;
	}

	/**
	 * @return the postUrl
	 */
	public String getPostUrl() {
		return postUrl;
	}

	/**
	 * @param postUrl
	 *            the postUrl to set
	 */
	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}

	/**
	 * @return the policyId
	 */
	@Override
	public String getPolicyId() {
		return policyId;
	}

	/**
	 * @param policyId
	 *            the policyId to set
	 */
	@Override
	public void setPolicyId(String policyId) {
		// Does not change the PolicyId value already inside postUrl.
		this.policyId = policyId;
	}

	/**
	 * @return the response_type
	 */
	public String getResponse_type() {
		return response_type;
	}

	/**
	 * @param response_type
	 *            the response_type to set
	 */
	public void setResponse_type(String response_type) {
		this.response_type = response_type;
	}

	/**
	 * @return the client_id
	 */
	@Override
	public String getClient_id() {
		return client_id;
	}

	/**
	 * @param client_id
	 *            the client_id to set
	 */
	@Override
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	/**
	 * @return the redirect_uri
	 */
	@Override
	public String getRedirect_uri() {
		return redirect_uri;
	}

	/**
	 * @param redirect_uri
	 *            the redirect_uri to set
	 */
	@Override
	public void setRedirect_uri(String redirect_uri) {
		this.redirect_uri = redirect_uri;
	}

	/**
	 * @return the scope
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * @param scope
	 *            the scope to set
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * These overrides make calls through a BaseRequest reference return this class's own state,
	 * response_mode, nonce, mcc and mnc fields.
	 */
	@Override
	public String getState() {
		return state;
	}

	@Override
	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String getResponse_mode() {
		return response_mode;
	}

	@Override
	public void setResponse_mode(String response_mode) {
		this.response_mode = response_mode;
	}

	@Override
	public String getNonce() {
		return nonce;
	} 

	@Override
	public void setNonce(String nonce) {
		this.nonce = nonce;
	} 
	
	/**
	 * Not an override. A call to the inherited getCode_challenge on this bean runs BaseRequest's
	 * method, which cannot read this private field.
	 */
	public String getCodechallenge() { 
		return code_challenge; 
	} 

	public void setCodechallenge(String code_challenge) { 
		this.code_challenge = code_challenge; 
	}

	public String getCodeChallengeMethod() { 
		return code_challenge_method; 
	} 

	public void setCodeChallengeMethod(String code_challenge_method) { 
		this.code_challenge_method = code_challenge_method; 
	}

	@Override
	public String getMcc() {
		return mcc;
	}

	@Override
	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	@Override
	public String getMnc() {
		return mnc;
	}

	@Override
	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public WebServiceTask.AUTH_TYPE getAuth_type() {
		return auth_type;
	}

	public String getUserAgentValue() {
		return userAgentValue;
	}

	public void setUserAgentValue(String userAgentValue) {
		this.userAgentValue = userAgentValue;
	}

	public void setAuth_type(WebServiceTask.AUTH_TYPE auth_type) {
		this.auth_type = auth_type;
	}
	
	public String getPostDataToPrint() {
		return postDataToPrint;
	}

	@Override
	public String toString() {
		// The password and mkPin are always shown as fixed hashes, whether or not they were set,
		// and the body shown is postDataToPrint. Device values are read through inherited getters,
		// not from the constructor arguments, which this class never stores. auth_type and
		// userAgentValue are left out.
		return "CertPasswordAuthBean{" + "alias=" + alias + ", userID="
				+ userID +   ", password=###########, mkPin= ###### , deviceIMSI="
				+ deviceIMSI + ", deviceOS=" + getDeviceOS()
				+ ", deviceMake=" + getDeviceMake() + ", deviceModel="
				+ getDeviceModel() + ", deviceType=" + getDeviceType()
				+ ", deviceIdentifier=" + getDeviceIdentifier()
				+ ", deviceOSVersion=" + getDeviceOSVersion() + ", pushToken="
				+ getPushToken() + ", mkUUID=" + getMkUUID() + ", mkVersion="
				+ getMkVersion() + ", mkSDKVersion=" + getMkSDKVersion()
				+ ", mkLanguage=" + getMkLanguage() 
				+ ", postData=" + postDataToPrint + ", postUrl=" + postUrl
				+ ", policyId=" + policyId + ", response_type=" + response_type
				+ ", client_id=" + client_id + ", scope=" + scope
				+ ", state=" + state + ", response_mode=" + response_mode
				+ ", nonce=" + nonce 
				+ ", code_challenge=" + code_challenge
				+ ", code_challenge_method=" + code_challenge_method
				+ ", redirect_uri=" + redirect_uri 
				+ ", mcc=" + mcc  + ", mnc=" + mnc + "}";
	}

	/**
	 * Backslashes are doubled before quotes are escaped, because the reverse order would double
	 * the backslash just added in front of each quote. For example, a"b\c becomes a\"b\\c.
	 * Newlines and other control characters pass through unchanged. A null input returns null,
	 * which concatenation prints as "null".
	 */
	private static String jsonEscape(String s) {
		return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	

}
