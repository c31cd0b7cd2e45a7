/*
 * Decorator contract: createView prepares a view once, modifyView binds data E with an event
 * Handler, and doAction applies numbered actions.
 */
package com.samsung.accessory.saweather.ui.citylist.viewdeco;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

public interface IWeatherViewDeco<E> {
	
	View createView(View v);
	
	View modifyView(View v, E data, Handler handler);
	
	void onConfigurationChanged(View v, Configuration newConfig);
	
	void doAction(View v, int action);
}
