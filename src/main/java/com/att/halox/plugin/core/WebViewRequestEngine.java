/*
 * Static request entry point that takes a context, two NetWorkResponse handlers and two
 * EapAkaRequest values.
 */
package com.att.halox.plugin.core;

import android.content.Context;

public class WebViewRequestEngine
{
	public static  void sendRequest(Context context,final NetWorkResponse mNetWorkResponse,final NetWorkResponse mNetWorkResponse2,
			EapAkaRequest eapAkaRequest,EapAkaRequest eapAkaRequest2){}
}
