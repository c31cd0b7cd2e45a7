/*
 * Declares inject overloads for a fragment with an inflater and container (returning a View), an
 * activity, a handler with a view, or a view.
 */
package com.dorrira.MyDroidLib.inject;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewInjector {

	View inject(Object fragment, LayoutInflater inflater, ViewGroup container);

	void inject(Activity activity);

	void inject(Object handler, View view);

	void inject(View view);
}
