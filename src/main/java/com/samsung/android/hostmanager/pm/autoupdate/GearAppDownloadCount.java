/*
 * Asks the server for a download count covering the apps on the connected device, and reports that
 * count through an IResponse callback. start stores the callback and launches a worker thread.
 * That thread splits the device's apps into pre-loaded and post-loaded collections with
 * GearAppFilter, records whether the pre-loaded collection is non-empty, and then posts both
 * collections. The XML reply is parsed on the same thread. Each closing result tag triggers
 * onSuccess with totalCount when resultCode is "0", and onError for any other code.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.core.GearAppFilter;
import com.samsung.android.hostmanager.pm.model.IWearableAppsCollection;
import com.samsung.android.hostmanager.pm.model.WearableAppsCollection;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GearAppDownloadCount {

	private static final String TAG = "GPM::" + "GearAppDownloadCount";
	private IResponse mResponse;
	/**
	 * True when the filter placed at least one app in the pre-loaded collection. It is passed as
	 * onSuccess's second argument.
	 */
	private boolean mRealData;

	public interface IResponse {
		void onSuccess(int count, boolean realData);
		void onError();
	}

	/**
	 * Returns at once; the callback runs on the worker thread. If connect yields no stream or
	 * parsing fails before a result tag closes, neither callback fires.
	 */
	public void start(IResponse response) {
		Log.d(TAG, "start");
		mResponse = response;
		new Thread(new Runnable() {

			@Override
			public void run() {
				IWearableAppsCollection preLoadApplications = new WearableAppsCollection();
				IWearableAppsCollection postLoadApplications = new WearableAppsCollection();

				IPackageManager pm = CommonUtils.getPackageManager(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
				Log.d(TAG, "start, pm [" + pm + "]");
				GearAppFilter filter = new GearAppFilter(pm);
				filter.filter(preLoadApplications, postLoadApplications);

				mRealData = preLoadApplications.size() > 0;

				doConnection(preLoadApplications, postLoadApplications);
			}
		}, "THR:GearAppDownloadCount").start();
	}

	private boolean doConnection(final IWearableAppsCollection preLoadapplications, final IWearableAppsCollection postLoadapplications) {
		Log.d(TAG , "doConnection starts");
		final String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		// The body carries the device id and both filtered collections, plus the mcc/mnc values
		// PostClient passes to getContent.
		PostClient client = new PostClient("https://vas.samsungapps.com/stub/gearAppDownloadCount.as", new PostClient.IContent() {

			@Override
			public String getContent(String mcc, String mnc) {
				POSTContentBuilder builder = new POSTContentBuilder(HMApplication.getAppContext());
				return builder.getContentApplicationDownloadCountPOST(deviceId, preLoadapplications, postLoadapplications, mcc, mnc).build().getEncodedQuery();
			}

			@Override
			public String getResponseFilename() {
				Context ctx = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
				return ctx.getFilesDir() + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + "GearAppDownloadCountResponse.xml";
			}
		});
		boolean res = parseResponce(client.connect());
		client.close();
		Log.d(TAG , "doConnection ends [" + res + "]");
		return res;
	}

	private boolean parseResponce(InputStream inStream) {
		if (inStream == null)
			return false;
		boolean res = false;
		int event;
		String xmlParseError = "xml parsing error.";

		String resultMsg  = "";
		String resultCode = "";
		String totalCount = "";

		try {
			XmlPullParserFactory factory = null;
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inStream, null);
			event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String element = parser.getName();
					if("resultMsg".equalsIgnoreCase(element)) {
						// Advancing onto the text here leaves the loop's bottom next() to step
						// onto the element's end tag.
						event = parser.next();
						if (event == XmlPullParser.TEXT) {
							resultMsg = parser.getText();
						}
					}
					if("resultCode".equalsIgnoreCase(element)) {
						event = parser.next();
						if (event == XmlPullParser.TEXT) {
							resultCode = parser.getText();
						}
					}
					if("totalCount".equalsIgnoreCase(element)) {
						event = parser.next();
						if (event == XmlPullParser.TEXT) {
							totalCount = parser.getText();
						}
					}

					break;
				case XmlPullParser.END_TAG: 
					String endElement = parser.getName();
					if ("result".equalsIgnoreCase(endElement)) {
						Log.d(TAG, "resultMsg [" + resultMsg + "], resultCode [" + resultCode + "], totalCount [" + totalCount + "]");
						// Exact text match on "0", so a code written as " 0" with spaces takes the
						// onError path.
						if (resultCode.equalsIgnoreCase("0")) {
							res = true;
							if (mResponse != null)
								mResponse.onSuccess(Integer.parseInt(totalCount), mRealData);
							res = true;
						} else {
							if (mResponse != null)
								mResponse.onError();
						}
					}

					break;
				}

				event = parser.next();
			}

		}catch (XmlPullParserException pe) {
			Log.d(TAG, xmlParseError);
			pe.printStackTrace();
		} catch (IOException e) {
			Log.d(TAG, "IOException " + xmlParseError);
			e.printStackTrace();
		}
		Log.d(TAG, "parseResponce res [" + res + "]");
		return res;
	}

}
