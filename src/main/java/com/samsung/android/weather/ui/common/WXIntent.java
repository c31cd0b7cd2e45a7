/*
 * Holds only constants shared by the weather app, its widgets and its background service:
 * broadcast intent action strings, extra key names and their accepted values, widget mode codes
 * for plug-in hosts, and integer event codes that say why a refresh ran. The class has no state or
 * behavior. Senders and receivers must use the same constant, since an action or extra key only
 * matches when the strings are identical. Event codes from 0 to 19 form one numbering, and widget
 * modes use a separate block starting at 4001.
 */
package com.samsung.android.weather.ui.common;

/**
 * Weather intent action
 *
 */
public final class WXIntent {
	// -- SHS Manual Refresh
	public static final String ACTION_SEC_MANUAL_REFRESH = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.MANUALREFRESH";
	//< -- SHS Request Today's Weather
	public static final String ACTION_REQUEST_WEATHER_DATA_TO_DAEMON = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.ACTION_REQUEST_WEATHER_DATA_TO_DAEMON";

	/**
	 * Location weather requests come in a plain form and a refresh form that differ only in the
	 * last segment, so a receiver must filter on each one separately.
	 */
	public static final String ACTION_REQUEST_LOCATION_WEATHER_DATA = "com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA";
	public static final String ACTION_REQUEST_LOCATION_WEATHER_DATA_REFRESH = "com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA_REFRESH";
	/**
	 * Marked deprecated, so any use still compiles but draws a deprecation warning.
	 */
	@Deprecated
	public static final String ACTION_REQUEST_CURRENT_LOCATION_WEATHER_DATA = "com.samsung.android.weather.action.REQUEST_CURRENT_LOCATION_WEATHER_DATA";
	public static final String ACTION_WEATHER_CURRENT_LOCATION_DATA_SYNC = "com.samsung.android.weather.action.WEATHER_CURRENT_LOCATION_DATA_SYNC";
	// > SHS Request Today's Weather
	public static final String ACTION_GET_CURRENT_LOCATION_OK = "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK";

	// -- SHS Send Information to SHealth
	public static final String ACTION_SEND_ERROR_MESSAGE_TO_CLOCK = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK";
	public static final String ACTION_SEND_INFO_TO_CLOCK = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK";
	// > SHS

	// -- Daemon Refresh
	public static final String ACTION_SEC_DAEMON_REFRESH_END = "com.samsung.android.weather.widget.action.DAEMON_REFRESH_END";
	/**
	 * Refresh end and auto refresh end are separate action strings, so a receiver registered for
	 * one does not get the other.
	 */
	public static final String ACTION_SEC_DAEMON_AUTO_REFRESH_END = "com.samsung.android.weather.widget.action.DAEMON_AUTOREFRESH_END";
	public static final String ACTION_SEC_GET_CURRENT_LOCATION_END = "com.samsung.android.weather.widget.action.GET_CURRENT_LOCATION_END";
	public static final String ACTION_SEC_SHOW_USE_LOCATION_POPUP_CHANGE_SETTING = "com.sec.android.widgetapp.weatherdaemon.action.SHOW_USE_LOCATION_POPUP_CHANGE_SETTING";
	// > Daemon Refresh
	// -- FLAG
	public static final String EXTRA_CUSTOMIZE_EVENT = "CustomizeEvent";
	/**
	 * Extra keys are literal, case-sensitive strings, so "LocationId" and "locationid" would be
	 * two different extras.
	 */
	public static final String EXTRA_FACEWIDGET = "FaceWidget";
	public static final String EXTRA_ERR_CODE = "err_code";
	public static final String EXTRA_SUCCEED = "succeed";
	public static final String EXTRA_LOCATION_ID = "LocationId";
	public static final String EXTRA_LOCATION_KEY = "LocationKey";
	public static final String EXTRA_SET_ALARM_TIME = "SetAlarmTime";
	/**
	 * EXTRA_FROM holds a string, and the four FROM_* constants below are the values defined here
	 * for it.
	 */
	public static final String EXTRA_FROM = "from";
	public static final String FROM_UNKNOWN = "Unknown";
	public static final String FROM_DAEMON = "Daemon";
	public static final String FROM_WIDGET = "Widget";
	public static final String FROM_GEAR_CONNECT = "GearConnect";
	// > FLAG

	//for plugin
	public static final int WIDGET_MODE_EASY_REMOTE = 4001;
	/**
	 * Widget mode codes run consecutively from 4001 to 4008, one per host kind, far above the 0 to
	 * 19 event codes, so the two sets never overlap.
	 */
	public static final int WIDGET_MODE_REMOTE = 4002;
	public static final int WIDGET_MODE_REMOTE_2x1 = 4003;
	public static final int WIDGET_MODE_EDGE_PANEL = 4004;
	public static final int WIDGET_MODE_DAYLITE = 4005;
	public static final int WIDGET_MODE_HOMEMODE = 4006;	// home mode
	public static final int WIDGET_MODE_FORECAST = 4007;
	public static final int WIDGET_MODE_COVER = 4008;

	/**
	 * EVENT_NONE is 0, which is also the value an int field holds before it is assigned.
	 */
	public static final int EVENT_NONE									= 0;
	// -- Pre-Load Customize Event
	public static final int EVENT_CUSTOMIZE_WAKEUP						= 1;
	public static final int EVENT_CUSTOMIZE_BEFORE_COMMUTE_TO_HOME		= 2;
	public static final int EVENT_CUSTOMIZE_BEFORE_COMMUTE_TO_WORK		= 3;
	public static final int EVENT_CUSTOMIZE_COMMUTE_OCCASION			= 4;
	/**
	 * EVENT_CUSTOMIZE_WEATHER_CHANGE and EVENT_END_OF_CUSTOMIZE are both 5, so they cannot both be
	 * case labels in one switch. A test such as code >= 1 && code <= EVENT_END_OF_CUSTOMIZE picks
	 * out exactly the five customize events, 1 through 5.
	 */
	public static final int EVENT_CUSTOMIZE_WEATHER_CHANGE				= 5;	//end of contextual event
	public static final int EVENT_END_OF_CUSTOMIZE						= 5;
	// -- AUTOREFRESH EVENT
	public static final int EVENT_AUTOREFRESH_BY_ALARM					= 6;
	/**
	 * Auto refresh causes continue the numbering from 6 to 19 with no gaps or repeats, so any
	 * defined event code above EVENT_END_OF_CUSTOMIZE is an auto refresh cause.
	 */
	public static final int EVENT_AUTOREFRESH_BY_COMPLEMENTARY			= 7;
	public static final int EVENT_AUTOREFRESH_BY_NOTIFICATION			= 8;
	public static final int EVENT_AUTOREFRESH_BY_LOCALE_CHANGE			= 9;
	public static final int EVENT_AUTOREFRESH_BY_DB_MIGRATION			= 10;
	public static final int EVENT_AUTOREFRESH_BY_ADDING_WIDGET			= 11;
	public static final int EVENT_AUTOREFRESH_BY_EXTERNAL_REQUEST		= 12;
	public static final int EVENT_AUTOREFRESH_BY_CUSTOMIZE				= 13;
	public static final int EVENT_AUTOREFRESH_BY_WAKEUP_PROCESS			= 14;	// contextual event wake up process
	public static final int EVENT_AUTOREFRESH_BY_FIRST_ALARM			= 15;	// first alarm scheduling
	public static final int EVENT_AUTOREFRESH_BY_NO_NETWORK				= 16;
	public static final int EVENT_AUTOREFRESH_BY_ERROR					= 17;
	public static final int EVENT_AUTOREFRESH_BY_BOOT_COMPLETED			= 18;
	public static final int EVENT_AUTOREFRESH_BY_PRE_LOGIC				= 19;
	// > AUTOREFRESH
	
	/** daemon absolute from */
	public static final int AUTO_REFRESH_FROM_DAEMON			= 1;
	/** real from key, */
	public static final String IEXTRA_AUTO_REFRESH_FROM			= "AUTO_REFRESH_WHERE_FROM";
	// > Pre-Load Customize Event

	// -- Notification
	public static final String ACCOUNT_CHECK_NOTIFICATION_ITEM 		= "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM";
	/**
	 * Notification item actions use the accessory action namespace rather than the weather app's
	 * own prefix.
	 */
	public static final String ACCOUNT_ALERT_NOTIFICATION_ITEM 	= "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM";
	public static final String ACCOUNT_UPDATE_NOTIFICATION_ITEM 	= "com.samsung.accessory.intent.action.UPDATE_NOTIFICATION_ITEM";

	// -- FaceWidget
	public static final String ACTION_FACEWIDGET_UPDATE = "com.samsung.android.weather.facewidget.action.ACTION_FACEWIDGET_UPDATE";
	/**
	 * Face widget actions share one prefix and differ only in the last segment; the cover launch
	 * variant is a separate action from the plain launch.
	 */
	public static final String ACTION_FACEWIDGET_MANUAL_REFRESH = "com.samsung.android.weather.facewidget.action.MANUAL_REFRESH";
	public static final String ACTION_FACEWIDGET_START_ACTIVITY = "com.samsung.android.weather.facewidget.action.START_ACTIVITY";
	public static final String ACTION_FACEWIDGET_START_ACTIVITY_WITH_COVER = "com.samsung.android.weather.facewidget.action.START_ACTIVITY_WITH_COVER";
	// > FaceWidget

	//Samsung Accessory AutoRefresh
	public static final String ACTION_SEC_AUTO_REFRESH = "com.samsung.android.weather.intent.action.AUTOREFRESH";
	//End of Samsung Accessory AutoRefresh
	
	public static final String ACTION_SEC_CUSTOMIZE_EVENT_NOTIFICATION = "com.samsung.android.weather.daemon.action.CUSTOMIZE_EVENT_NOTIFICATION";
	/** Widget remote */
	@Deprecated
	public static final String ACTION_SEC_CHANGE_ICON_OF_DAEMON = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.CHANGE_ICON_OF_DAEMON";
	public static final String ACTION_SEC_APPS_UPDATE_REFRESH = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.APPS_UPDATE_REFRESH";

	/** Weather Widget to Daemon Operation */
	public static final String ACTION_SEC_B_MANUAL_REFRESH = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.B_MANUALREFRESH";
	/**
	 * Widget update, activity launches, settings launches and the zero-city case each have their
	 * own action string.
	 */
	public static final String ACTION_SEC_WEATHER_UPDATE = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE";
	public static final String ACTION_WIDGET_START_ACTIVITY = "com.sec.android.widgetapp.ap.hero.accuweather.action.ACTIVITY";
	/**
	 * The flip cover start and restore actions use a newer prefix than the launch action above
	 * them.
	 */
	public static final String ACTION_WIDGET_START_ACTIVITY_WITH_FLIP_COVER = "com.samsung.android.weather.widget.action.ACTION_WIDGET_START_ACTIVITY_WITH_FLIP_COVER";
	public static final String ACTION_WIDGET_RESTORE_ACTIVITY_WITH_FLIP_COVER = "com.samsung.android.weather.widget.action.ACTION_WIDGET_RESTORE_ACTIVITY_WITH_FLIP_COVER";
	public static final String ACTION_WIDGET_START_BACKGROUND_DATA_SETTINGS = "com.sec.android.widgetapp.ap.hero.accuweather.action.START_BACKGROUND_DATA_SETTINGS";
	public static final String ACTION_WIDGET_CITY_CNT_ZERO = "com.sec.android.widgetapp.ap.hero.accuweather.action.CITY_CNT_ZERO";
	public static final String ACTION_WIDGET_START_LOCATION_SETTINGS = "com.sec.android.widgetapp.ap.hero.accuweather.action.START_LOCATION_SETTINGS";
	// accuweather widget intent action
	public static final String ACTION_STOP_ERROR_MSG = "com.sec.android.widgetapp.ap.hero.accuweather.action.ACTION_STOP_ERROR_MSG";
	public static final String ACTION_REQUEST_CHANGE_RESTORE_MODE = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.ACTION_REQUEST_CHANGE_RESTORE_MODE";
	// widget restore start
	public static final String ACTION_RESTORE_START_WEATHER_WIDGET = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.ACTION_RESTORE_START_WEATHER_WIDGET";
	/**
	 * There is one restore start action per widget kind, so each kind's restore is signalled by
	 * its own string.
	 */
	public static final String ACTION_RESTORE_START_WEATHER2X1_WIDGET = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.ACTION_RESTORE_START_WEATHER2X1_WIDGET";
	public static final String ACTION_RESTORE_START_WEATHER_FORECAST_WIDGET = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.ACTION_RESTORE_START_WEATHER_FORECAST_WIDGET";
	// samsung broadcast intent action
	public static final String ACTION_LAUNCHER_CHANGED = "com.sec.android.intent.action.LAUNCHER_CHANGED";
	public static final String ACTION_WALLPAPPER_CHANGE = "com.sec.android.intent.action.WALLPAPER_CHANGED";

	public static final String ACTION_WEATHER_DATE_SYNC = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.WEATHER_DATE_SYNC";
	/**
	 * Theme apply uses the theme center's action name rather than a weather prefix.
	 */
	public static final String ACTION_WEATHER_THEME_APPLY = "com.samsung.android.theme.themecenter.THEME_APPLY";
	// app update notification
	public static final String ACTION_APP_UPDATE_NOTIFICATION = "com.samsung.android.weather.notification.action.ACTION_APP_UPDATE_NOTIFICATION";
	public static final String APP_UPDATE_EXTRA_KEY = "appUpdate";
	// weather notification
	public static final String ACTION_NOTIFICATION_UPDATE = "com.samsung.android.weather.notification.action.ACTION_NOTIFICATION_UPDATE";
	
	// CSC Demo
	public static final String ACTION_DEMO_RESET_STARTED = "com.samsung.sea.rm.DEMO_RESET_STARTED";
	/**
	 * Demo reset start and completion are two separate broadcasts, so a listener that needs the
	 * whole reset cycle must match both.
	 */
	public static final String ACTION_DEMO_RESET_COMPLETED = "com.samsung.sea.rm.DEMO_RESET_COMPLETED";
	
	/**
	 * This is the key for the restore source extra. Readers and writers should both use this
	 * constant, since the key is compared character for character.
	 */
	public static final String RESTORE_WHERE_FROM = "RESTORE_WHERE_FROM ";
}
