/*
 * Holds the client settings for an authorization-code request: client id and secret, redirect URI,
 * state, code challenge and method, and code verifier, plus response types and scopes kept as
 * arrays. getResponse_typeByString and getScopesByString turn those arrays into '+'-joined
 * strings. buildExtraPostParameters gathers additional key/value pairs into one map, which
 * getExtraPost hands out. Several accessors override BaseRequest's, so code holding a BaseRequest
 * reference reads this class's fields.
 */
package com.att.halox.common.beans;

import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;

import java.util.HashMap;
import java.util.Map;

/**
 * App information
 */
public class ClientAppInforBean extends BaseRequest {
	private String clientId_AuthorizeCode;
	private String clientSecret_AuthorizeCode;
	private String code_verifier;
    private String redirect_uri;
    private String state;
    private String code_challenge;
    private String code_challenge_method;
    private ResponseType[] response_type;
    private ScopeItem[] scopes;
    /**
     * Created with the object, so it is never null and buildExtraPostParameters can add to it
     * without a check.
     */
    private Map<String, String> extraPost = new HashMap<>();

    /**
     * @param clientId_AuthorizeCode
     * @param clientSecret_AuthorizeCode
     * @param redirect_uri
     * @param state
     * @param code_challenge
     * @param code_challenge_method
     * @param response_type
     * @param scopes
     * @param codeverifier
     */
    public ClientAppInforBean(String clientId_AuthorizeCode,
            String clientSecret_AuthorizeCode,
            String redirect_uri, String state, String code_challenge,
            String code_challenge_method, ResponseType[] response_type,
            ScopeItem[] scopes, String codeverifier) {
        // The two arrays are kept by reference, so later changes the caller makes to them show up
        // in the joined strings.
        super();
        this.clientId_AuthorizeCode = clientId_AuthorizeCode;
        this.clientSecret_AuthorizeCode = clientSecret_AuthorizeCode;
        this.redirect_uri = redirect_uri;
        this.state = state;
        this.code_challenge = code_challenge;
        this.code_challenge_method = code_challenge_method;
        this.response_type = response_type;
        this.scopes = scopes;
        this.code_verifier = codeverifier;
    }
    
    public String getCode_verifier() {
		return code_verifier;
	}

	public void setCode_verifier(String code_verifier) {
		this.code_verifier = code_verifier;
	}

	/**
     * @return the clientId_AuthorizeCode
     */
    public String getClientId_AuthorizeCode() {
        return clientId_AuthorizeCode;
    }

    /**
     * @param clientId_AuthorizeCode
     *            the clientId_AuthorizeCode to set
     */
   public void setClientId_AuthorizeCode(String clientId_AuthorizeCode){
      this.clientId_AuthorizeCode=clientId_AuthorizeCode;
   }

    /**
     * @return the clientSecret_AuthorizeCode
     */
    public String getClientSecret_AuthorizeCode() {
        return clientSecret_AuthorizeCode;
    }

    /**
     * @param clientSecret_AuthorizeCode
     *            the clientSecret_AuthorizeCode to set
     */
  public void setClientSecret_AuthorizeCode(String clientSecret_AuthorizeCode) {
      this.clientSecret_AuthorizeCode=clientSecret_AuthorizeCode;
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
     * @return the state
     */
    @Override
    public String getState() {
        return state;
    }

    /**
     * @param state
     *            the state to set
     */
    @Override
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return the code_challenge
     */
    @Override
    public String getCode_challenge() {
        return code_challenge;
    }

    /**
     * @param code_challenge
     *            the code_challenge to set
     */
   @Override
   public void setCode_challenge(String code_challenge){
      this.code_challenge=code_challenge;
    }

    /**
     * @return the code_challenge_method
     */
    @Override
    public String getCode_challenge_method() {
        return code_challenge_method;
    }

    /**
     * @param code_challenge_method
     *            the code_challenge_method to set
     */
   @Override
   public void setCode_challenge_method(String code_challenge_method){
      this.code_challenge_method=code_challenge_method;
   }

    /**
     * @return the response_type
     */
    public ResponseType[] getResponse_type() {
        return response_type;
    }

    /**
     * @param post
     */
    public ClientAppInforBean buildExtraPostParameters(Map<String, String> post) {
        // A null or empty map leaves the bean unchanged. Otherwise putAll merges the pairs, and a
        // key already present takes the new value. Returning this lets the call be chained, as in
        // new ClientAppInforBean(...).buildExtraPostParameters(map).
        if (post == null)
            return this;
        if (post.isEmpty())
            return this;
        extraPost.putAll(post);
        return this;
    }
    
    /**
     * Returns the live map rather than a copy, so a caller's changes alter what this bean holds.
     */
    public Map<String,String> getExtraPost(){
    	return extraPost;
    }

 /**
     * @return the response_type
     */
    public String getResponse_typeByString() {
        // A null array is an error, while null entries are only skipped. For example, entries
        // whose getValue gives "code", null and "id_token" append "code+" and "id_token+", and
        // dropping the last '+' gives "code+id_token".
        if (response_type == null)
            throw new IllegalArgumentException("response_type is null...");

        StringBuilder sb = new StringBuilder();
        for (ResponseType value : response_type) {
            if (value == null)
                continue;
            sb.append(value.getValue());
            sb.append("+");
        }
        // This removes the trailing "+". If the array is empty or holds only nulls, the builder is
        // empty and an empty string is returned.
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * @param response_type
     *            the response_type to set
     */
    public void setResponse_type(ResponseType[] response_type) {
        this.response_type = response_type;
    }

    /**
     * @return the scopes
     */
    @Override
    public ScopeItem[] getScopes() {
        return scopes;
    }

    /**
     * @return the scopes
     */
    public String getScopesByString() {
        // Joins the same way as getResponse_typeByString. A null array throws, null items are
        // skipped, and values "a" and "b" give "a+b".
        if (scopes == null)
            throw new IllegalArgumentException("scopes is null...");

        StringBuilder sb = new StringBuilder();
        for (ScopeItem value : scopes) {
            if (value == null)
                continue;
            sb.append(value.getValue());
            sb.append("+");
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * @param scopes
     *            the scopes to set
     */
    @Override
    public void setScopes(ScopeItem[] scopes) {
        this.scopes = scopes;
    }

   
  
    @Override
    public String toString() {
        // response_type and scopes are arrays, so concatenation prints their type and hash code
        // rather than their items; the ByString methods show the values. extraPost is not
        // included.
        return "ClientAppInforBean{" + "clientId_AuthorizeCode="
                + clientId_AuthorizeCode
                + ", clientSecret_AuthorizeCode="
                + clientSecret_AuthorizeCode + ", code_verifier="
                + code_verifier
                + ", redirect_uri=" + redirect_uri + ", state=" + state
                + ", code_challenge=" + code_challenge
                + ", code_challenge_method=" + code_challenge_method
                + ", response_type=" + response_type + ", scopes=" + scopes
                + '}';
    }

}
