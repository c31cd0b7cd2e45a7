/*
 * Package-name constants, with arrays for groups of packages and single strings for individual
 * ones. Nothing here checks or matches them.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define;

//This file is EXCEPTION list of package. If any noti from these package is arrived, treat specially.  
public class PackageList {
	public static final String[] IGNORE_PACKAGES = {
		"com.android.systemui",
		"com.sec.android.GeoLookout",
	};

	/**
	 * Unlike its neighbours, the value of EXTRA_PACKAGENAME is not in package-name form.
	 */
	public static class ExceptionPackage {
		public static final String DIRECTBOOT_MESSAGE_NOTIFICATION = "com.android.phone";
		public static final String EXTRA_PACKAGENAME = "NOTIFICATION_PACKAGE_NAME";
		public static final String[] DCM_PROVIDER_PACKAGENAME = {
				"com.sec.android.app.saareamailprovider",
				"com.sec.android.app.saspmodemailerprovider"
		};
	}

	public static final String[] KNOX_EMAIL_PACKAGES = {
		"com.samsung.android.email.ui",
		"com.samsung.android.email.provider",
		"com.android.email"
	};

	public static final String[] COVER_CONDITION_PACKAGES = {
		"com.samsung.android.app.advsounddetector",
	};

	/**
	 * com.samsung.android.app.advsounddetector also appears in COVER_CONDITION_PACKAGES, and
	 * com.samsung.accessibility also equals ACCESSIBILITY_PACKAGE_NAME. Each list holds its own
	 * copy of the string, so renaming a package means editing every occurrence.
	 */
	public static final String[] MUTE_PENDING_EXCEPTION_PACKAGES = {
		"com.tencent.mm",
		"com.tencent.mobileqq",
		"com.samsung.android.app.advsounddetector",
		"com.samsung.accessibility"
	};

	public static final String PACKAGE_NAME = "com.samsung.android.gearrplugin";
	public static final String SHOW_ON_DEVICE_PACKAGE_NAME = "com.sec.spp.push";
	public static final String LINE_JAPAN_PACKAGE_NAME = "jp.naver.line.android";
	public static final String REMINDER_PACKAGE_NAME = "com.samsung.android.app.reminder";
	public static final String TELEGRAM_PACKAGE_NAME= "org.telegram.messenger";
	public static final String GOOGLE_QSEARCH_PACKAGE_NAME= "com.google.android.googlequicksearchbox";
	public static final String SONY_MUSIC_PACKAGE_NAME = "com.sonyericsson.music";
	public static final String ACCESSIBILITY_PACKAGE_NAME = "com.samsung.accessibility";
}
