package com.samsung.android.bixbywatch.presentation.contactus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.contactus.menu.ContactUsMenu;
import com.samsung.android.bixbywatch.presentation.contactus.menu.ContactUsMenuGlobal;
import com.samsung.android.bixbywatch.presentation.contactus.menu.ContactUsMenuKr;
import com.samsung.android.bixbywatch.presentation.contactus.menu.ContactUsMenuUs;
import com.samsung.android.bixbywatch.util.LocaleUtil;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.PackageUtil;
import com.samsung.android.bixbywatch.util.SimpleUtil;

/**
 * Chooses the contact menu, help URLs and external apps to open, based on locale and installed
 * versions.
 */
public class ContactUsUtil {
	private static final String TAG = "ContactUsUtil";
	private static final String CLIENT_APP_ID_FOR_SAMSUNG_MEMBERS = "YOUR_APP_ID";
	private static final String CLIENT_APP_NAME_FOR_SAMSUNG_MEMBERS = "Samsung Gear";

	public static String getContactUsTitle(final Context context) {
		// The US locale gets the help title; all others get the plain contact title.
		String title = context.getString(LocaleUtil.isLocaleUs() ? R.string.bixby_contact_us_help : R.string.bixby_contact_us);

		return title;
	}

	/**
	 * Launch Samsung Plus, Samsung Members or the internal Contact Us activity, depending on device and locale.
	 * @param context Application environment.
	 */
	public static void launchContactUs(final Context context) {
		// Order matters: non-Samsung devices always use the in-app screen, before any locale or
		// app check.
		if (!SimpleUtil.isSamsungDevice()) {
			launchContactUsActivity(context);
		} else if (LocaleUtil.isLocaleUs()) {
			if (isSamsungPlusSupported(context)) {
				launchSamsungPlus(context);
			} else {
				launchContactUsActivity(context);
			}
		} else if (isSamsungMembersSupported(context)) {
			launchSamsungMembers(context);
		} else {
			launchContactUsActivity(context);
		}
	}

	/**
	 * Check to see if a supported SamsungMembers application version is installed in the device.
	 * @param context Application environment.
	 * @return true if the installed SamsungMembers version is supported.
	 */
	private static boolean isSamsungMembersSupported(final Context context) {
		// Supported only at version code 170001000 or higher; a missing package must report a
		// lower code for this to be false.
		boolean ret = PackageUtil.getVersionCode(context, "com.samsung.android.voc") >= 170001000;

		PLog.d(TAG, "isSamsungMembersSupported", ret ? "true" : "false");
		return ret;
	}

	/**
	 * Check to see if a supported SamsungPlus application version is installed in the device.
	 * @param context Application environment.
	 * @return true if the installed SamsungPlus version is supported.
	 */
	static boolean isSamsungPlusSupported(final Context context) {
		// Supported only at version code 11500 or higher.
		boolean ret = 11500 <= PackageUtil.getVersionCode(context, "com.samsung.oh");

		PLog.d(TAG, "isSamsungPlusSupported", ret ? "true" : "false");
		return ret;
	}

	/**
	 * Launch the internal ContactUs Activity.
	 * @param context Application environment.
	 */
	private static void launchContactUsActivity(final Context context) {
		PLog.d(TAG, "launchContactUsActivity", ">> Hit <<");

		Intent intent = new Intent(context, ContactUsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Launch a SamsungMembers application with Contact Us page.
	 * @param context Application environment.
	 */
	private static void launchSamsungMembers(final Context context) {
		PLog.d(TAG, "launchSamsungMembers", ">> Hit <<");

		Uri uri = Uri.parse("voc://view/contactUs");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("appName", CLIENT_APP_NAME_FOR_SAMSUNG_MEMBERS);
		intent.putExtra("appId", CLIENT_APP_ID_FOR_SAMSUNG_MEMBERS);
		intent.putExtra("packageName", "com.samsung.android.app.watchmanager");
		context.startActivity(intent);
	}

	/**
	 * Launch a SamsungPlus application.
	 * @param context Application environment.
	 */
	private static void launchSamsungPlus(final Context context) {
		PLog.d(TAG, "launchSamsungPlus", ">> Hit <<");

		try {
			// getLaunchIntentForPackage returns null when no launcher entry exists; the resulting
			// exception is caught and only logged, so nothing opens.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.samsung.oh");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			PLog.e(TAG, "launchSamsungPlus", e.getMessage());
		}
	}

	/**
	 * Each type maps to the page path passed as the targetUrl query parameter.
	 */
	public enum RequestType {
		Faq("/faq/searchFaq.do"),
		ContactUs("/ticket/createQuestionTicket.do"),
		MyQuestion("/ticket/searchTicketList.do");

		private String targetUrl;

		RequestType(String url) {
			this.targetUrl = url;
		}

		public String getTargetUrl() {
			return targetUrl;
		}
	}

	/**
	 * Get webpage request url about to display
	 * @param context Application environment.
	 * @param requestUrl Type of page to request.
	 * @return requesting url
	 */
	static String getServiceUrl(final Context context, final RequestType requestUrl) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("https")
				.encodedAuthority("help.content.samsung.com")
				.appendPath("csweb").appendPath("auth").appendPath("gosupport.do")
				.appendQueryParameter("serviceCd", "sgear")
				.appendQueryParameter("_common_country", LocaleUtil.getCountryIsoCode())
				.appendQueryParameter("_common_lang", LocaleUtil.getLanguageCode())
				.appendQueryParameter("targetUrl", requestUrl.getTargetUrl())
				.appendQueryParameter("chnlCd", "ODC")
				.appendQueryParameter("saccountID", SimpleUtil.getSamsungAccountName(context))
				.appendQueryParameter("dvcModelCd", SimpleUtil.getModelName())
				.appendQueryParameter("odcVersion", PackageUtil.getVersionName(context, "com.samsung.android.app.watchmanager"))
				.appendQueryParameter("dvcOSVersion", SimpleUtil.getOsVersion());

		PLog.d(TAG, "getServiceUrl", builder.build().toString());
		return builder.build().toString();
	}

	/**
	 * Korea is checked before the US; any other locale gets the global menu.
	 */
	static ContactUsMenu getContactUsMenu() {
		ContactUsMenu contactUsMenu;

		if (LocaleUtil.isLocaleKr()) {
			contactUsMenu = new ContactUsMenuKr();
		} else if (LocaleUtil.isLocaleUs()) {
			contactUsMenu = new ContactUsMenuUs();
		} else {
			contactUsMenu = new ContactUsMenuGlobal();
		}

		return contactUsMenu;
	}

	/**
	 * Store page for the Samsung Plus package; callers add NEW_TASK before launching it.
	 */
	static Intent getSamsungPlusMarketLink() {
		final String uri = "samsungapps://ProductDetail" + "/" + "com.samsung.oh";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		PLog.d(TAG, "getSamsungPlusMarketLink", "uri: " + uri);
		intent.setData(Uri.parse(uri));

		return intent;
	}
}
