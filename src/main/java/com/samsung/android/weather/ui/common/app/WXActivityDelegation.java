/*
 * Contract a hosting activity implements so shared screens can ask how they were launched, from
 * which external host, and with which widget or interaction key. It also lets them apply
 * width-based layout and system bar styling.
 */
package com.samsung.android.weather.ui.common.app;

import android.view.View;
import android.view.Window;

import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;

public interface WXActivityDelegation {
	// internal
	int getInternalFrom();

	// external ( PlugIn / EasyRemote / Edge... )
	int getExternalFrom();
	boolean launchFromGearPlugIn();
	int getLaunchMode();
	boolean isHomeModeLinkage();
	boolean isFaceWidgetLinkage();
	boolean isSelectCityMode();
	boolean isGearLinkage();
	boolean isDayLightLinkage();
	boolean isCalendarLinkage();
	boolean isEdgeLinkage();
	boolean isCurrentAgreeLinkage();
	boolean isBixbyCardLinkage();
	/**
	 * Precondition managers are stored and looked up by request code, so each request code should
	 * map to one manager.
	 */
	void addPreconditionManager(int requestCode, WXPreconditionManager wxPreconditionManager);
	WXPreconditionManager getPreconditionManager(int requestCode);

	void setFlexibleWidth(View v, int width);
	void setFlexiblePadding(View v, int w_ratio);
	void setFlexibleMargin(View v, int w_ratio);
	void setStatusBarState();

	int getFlexibleSpacing();
	// >external
	void setNavigationBarIconColor(Window window, int color);

	int getWidgetId();

	String getInteractionKey();
	String getInteractionPackageName();

	int getScreenWidth();
	int getScreenHeight();
}
