/*
 * refRate, 0.001, is the minimum progress step between download progress reports.
 */
package com.dalvarel.YesHttp.comm;

public class MyConstant {

	public static final float refRate = 0.001f;
}
