/*
 * Holds a user token: its value, owning uid, expiry timestamp and id, plus the login IP, the
 * client user-agent and a token name that defaults to "usrToken". It is a mutable bean; the copy
 * constructor and the three-argument constructor each set only some fields.
 */
package com.dalvarel.IProtocol.beans;

public class UsrToken {

	private String clientUA;// client user-agent
	private String ipAddressLogin;
	private String tokenName = "usrToken";
	private long id;
	private String tokenValue;
	private String belongToUid;
	private long expireTimeStamp;

	public UsrToken() {
	}

	/**
	 * Copies id, tokenValue, belongToUid and expireTimeStamp from u; clientUA and ipAddressLogin
	 * stay null, and tokenName keeps "usrToken" rather than taking u's. A null u throws
	 * NullPointerException.
	 */
	public UsrToken(UsrToken u) {
		this.id = u.getId();
		this.tokenValue = u.getTokenValue();
		this.belongToUid = u.getBelongToUid();
		this.expireTimeStamp = u.getExpireTimeStamp();
	}

	/**
	 * Leaves id at 0 and the login IP and user-agent null until their setters run.
	 */
	public UsrToken(String tokenValue, String belongToUid, long expireTimeStamp) {
		this.tokenValue = tokenValue;
		this.belongToUid = belongToUid;
		this.expireTimeStamp = expireTimeStamp;
	}

	public String getIpAddressLogin() {
		return ipAddressLogin;
	}

	public void setIpAddressLogin(String ipAddressLogin) {
		this.ipAddressLogin = ipAddressLogin;
	}

	public String getClientUA() {
		return clientUA;
	}

	public void setClientUA(String clientUA) {
		this.clientUA = clientUA;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTokenName() {
		return tokenName;
	}

	public void setTokenName(String tokenName) {
		this.tokenName = tokenName;
	}

	public String getTokenValue() {
		return tokenValue;
	}

	public void setTokenValue(String tokenValue) {
		this.tokenValue = tokenValue;
	}

	public String getBelongToUid() {
		return belongToUid;
	}

	public void setBelongToUid(String belongToUid) {
		this.belongToUid = belongToUid;
	}

	public long getExpireTimeStamp() {
		return expireTimeStamp;
	}

	public void setExpireTimeStamp(long expireTimeStamp) {
		this.expireTimeStamp = expireTimeStamp;
	}

	/**
	 * Prints all seven fields on one line; unset strings show as "null".
	 */
	@Override
	public String toString() {
		return "UsrToken{id=" + id + ", tokenName=" + tokenName + ", tokenValue=" + tokenValue + ", belongToUid="
				+ belongToUid + ", ipAddressLogin=" + ipAddressLogin + ", clientUA=" + clientUA + ", expireTimeStamp="
				+ expireTimeStamp + "}";
	}

}
