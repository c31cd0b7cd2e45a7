/*
 * Static holder for a shared ViewInjector, the first Application passed to init, and an optional
 * log sink that log() forwards to only when it is set.
 */
package com.dorrira.MyDroidLib.inject;

import android.app.Application;

import com.dalvarel.IProtocol.log.UniversalLogSupporter;

public class y {
	private static ViewInjector viewInjector;
	private static Application app ;
	public static UniversalLogSupporter logProvider ;

	public static ViewInjector view() {
		if (viewInjector == null) {
			ViewInjectorImpl.registerInstance();
		}
		return viewInjector;
	}

	public static void init(Application app) {
		// Only the first non-null Application is kept; later calls do nothing.
		if (null == y.app)
			y.app = app;
	}


	public static void setViewInjector(ViewInjector viewInjector) {
		y.viewInjector = viewInjector;
	}

	public static void log(String s){
		if(logProvider != null){
			logProvider.d("y debug",s);
		}
	}
}
