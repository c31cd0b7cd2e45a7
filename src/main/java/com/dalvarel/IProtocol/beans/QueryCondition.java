/*
 * Lists six comparison conditions, each with a short code; fromValue maps a code back by exact,
 * case-sensitive match and returns null for null or empty input.
 */
package com.dalvarel.IProtocol.beans;

import com.dalvarel.IProtocol.log.UniversalLogHolder;

public enum QueryCondition {
	GreaterThan("gr"), LessThan("le"), Equals("eq"), Like("lk"), GreaterAndEqual("greq"), LessAndEqual("leeq");

	private final String value;

	QueryCondition(String v) {
		value = v;
	}

	public String getValue() {
		return value;
	}

	public static QueryCondition fromValue(String v) {
		if ("".equals(v) || v == null) {
			return null;
		} else {
			for (QueryCondition c : QueryCondition.values()) {
				// Logs each constant before comparing it, so one lookup can write several log
				// lines.
				UniversalLogHolder.d("QueryCondition", "QueryCondition values:" + c);
				if (c.value.equals(v)) {
					return c;
				}
			}
			throw null;
		}
	}

}
