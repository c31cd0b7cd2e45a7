/*
 * Keeps user tokens in two static maps shared by every instance, one from token value to token and
 * one from user id to that user's token value. Lookups return a token only while its expiry
 * timestamp is later than the current time, and drop an expired entry when they meet it.
 */
package com.dalvarel.IProtocol.utils;

import com.dalvarel.IProtocol.beans.UsrToken;
import com.dalvarel.IProtocol.cache.LruMapCache;

import java.util.Map;

public class DefaultUsrTokenOperator implements UsrTokenOperator {

	/*
	 * tokens 用于存储token， key:tokenValue, value:UsrToken；
	 * uid2Token 用于按uid查找token， key:uid, value:tokenValue
	 */
	private static Map<String, UsrToken> tokens = new LruMapCache<String, UsrToken>(
			10000);
	private static Map<String, String> uid2Token = new LruMapCache<String, String>(
			10000);

	@Override
	public void saveToken(UsrToken token) {
		// A token lacking its value or owner id is ignored, since both are used as map keys.
		if (token == null || token.getTokenValue() == null
				|| token.getBelongToUid() == null) {
			return;
		}

		tokens.put(token.getTokenValue(), token);
		// Saving a second token for the same uid repoints uid2Token at the new value, while the
		// older token stays in tokens.
		uid2Token.put(token.getBelongToUid(), token.getTokenValue());
	}

	@Override
	public UsrToken loadUsrTokenByToken(String token) {
		UsrToken usrT = tokens.get(token);
		if (usrT == null) {
			return null;
		}
		long expireAt = usrT.getExpireTimeStamp();
		if (expireAt > System.currentTimeMillis()) {// 未过期
			return usrT;
		} else {// 已过期
			// Only the token entry is removed here; a uid2Token entry pointing at it is left in
			// place.
			tokens.remove(token);
			return null;
		}
	}

	@Override
	public UsrToken loadUsrTokenByUid(String uid) {
		if (uid == null || "".equals(uid)) {
			return null;
		}
		String tokenValue = uid2Token.get(uid);
		if (tokenValue == null || "".equals(tokenValue)) {
			return null;
		}
		UsrToken usrT = tokens.get(tokenValue);
		if (usrT == null) {
			return null;
		}
		long expireAt = usrT.getExpireTimeStamp();
		if (expireAt > System.currentTimeMillis()) {// 未过期
			return usrT;
		} else {// 已过期
			// Both directions are removed here because the uid is known.
			tokens.remove(tokenValue);
			uid2Token.remove(uid);
			return null;
		}
	}

	@Override
	public String loadUidByToken(String tokenValue) {
		if (tokenValue == null || "".equals(tokenValue)) {
			return null;
		}

		UsrToken usrT = tokens.get(tokenValue);
		if (usrT == null) {
			return null;
		}
		long expireAt = usrT.getExpireTimeStamp();
		if (expireAt > System.currentTimeMillis()) {// 未过期
			return usrT.getBelongToUid();
		} else {// 已过期
			tokens.remove(tokenValue);
			return null;
		}
	}

}
