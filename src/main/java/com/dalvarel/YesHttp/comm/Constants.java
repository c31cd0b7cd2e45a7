/*
 * Holds a shared string key, ERROR_CODE, whose value is its own name.
 */
package com.dalvarel.YesHttp.comm;

public class Constants {

	public final static String ERROR_CODE = "ERROR_CODE";
}
