/*
 * Runs a POST request for one wearable application on a background thread, parses the XML reply,
 * and copies the download URL and size onto that application when the server reports result code
 * 1. doInBackground takes the application, doConnection builds a PostClient with a callback that
 * supplies the request body and the response file path, and parseResponce walks the returned
 * stream, flushing each result element through addToResult. onPostExecute then passes the boolean
 * and the same application to the listener once and clears it. If no listener is set by then, the
 * outcome is only logged.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DownloadCheckURLTask extends AsyncTask<IWearableApplication, Void, Boolean>{
	
	/**
	 * Gets status true when any resultCode element in the reply held 1, together with the
	 * application that was passed to execute.
	 */
	interface DownloadCheckListener{
		void onDownloadChecked(boolean status, IWearableApplication app);
	}
	private DownloadCheckListener mListener;
	private static final String TAG = "GPM::" + "DownloadCheckURLTask";
	/**
	 * Set in doInBackground, then read by the request-body callback, by addToResult and by
	 * onPostExecute.
	 */
	private IWearableApplication application;
	
	public DownloadCheckURLTask() {
		
	}
	
	public void setListener(DownloadCheckListener l) {
		mListener = l;
	}
	
	@Override
	protected Boolean doInBackground(IWearableApplication... params) {
		Log.d(TAG , "doInBackground starts");
		Thread.currentThread().setName("AST:DownloadCheckTask");
		// Only the first argument is used, so an execute call with no arguments throws
		// ArrayIndexOutOfBoundsException here.
		application = params[0];
		Log.d(TAG , application + "");
		boolean res = doConnection();
		Log.d(TAG , "doInBackground ends, res [" + res + "]");
		// The thread is renamed back because AsyncTask pool threads outlive this task.
		Thread.currentThread().setName("AST:PM");
		return res;
	}
	
	@Override
	protected void onPostExecute(Boolean aBoolean) {
		Log.d(TAG, "onPostExecute [" + aBoolean + "]");
		super.onPostExecute(aBoolean);
		if (mListener != null) {
			mListener.onDownloadChecked(aBoolean, application);
			// Clearing the listener makes the notification one-shot and drops the reference to it.
			mListener = null;
		} else  {
			Log.d(TAG , "listener is null, can not notify parent");
		}
	}
	
	private boolean doConnection() {
		Log.d(TAG , "doConnection starts");
		// Captured as a final local so the anonymous IContent can read it when the client asks for
		// the body.
		final String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		PostClient client = new PostClient("https://vas.samsungapps.com/stub/gearAppDownload.as", new PostClient.IContent() {
			
			@Override
			public String getContent(String mcc, String mnc) {
				POSTContentBuilder builder = new POSTContentBuilder(HMApplication.getAppContext());
				return builder.getContentApplicationDownloadCheckPOST(deviceId, application, mcc, mnc).build().getEncodedQuery();
			}

			@Override
			public String getResponseFilename() {
				Context ctx = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
				return ctx.getFilesDir() + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + "AutoDownloadTempResponse.xml";
			}
		});
		// A null stream from connect makes parseResponce return false without parsing.
		boolean res = parseResponce(client.connect());
		client.close();
		Log.d(TAG , "doConnection ends [" + res + "]");
		return res;
	}
	
	/**
	 * Fields are collected per result element and flushed into the application when that element
	 * closes. A non-numeric resultCode throws NumberFormatException, which is not caught here; a
	 * result closing with no resultCode is not flushed.
	 */
	private boolean parseResponce(InputStream inStream) {
		if (inStream == null)
			return false;
		// Becomes true as soon as any resultCode equals 1, independent of whether that result
		// element is later flushed.
		boolean res = false;
	    int event;
	    String xmlParseError = "xml parsing error.";

	    String packageName = "";
	    String appName = "";
	    String downloadURI  = "";
	    
	    String resultCode = "";
	    String versionName = "";
	    String versionCode = "";
	    long contentSize = 0;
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
    				if("appId".equalsIgnoreCase(element)) {
    					// For an empty element, next() lands on its END_TAG, which the loop's own
    					// next() then skips; this matters only for result, the one tag handled on
    					// close.
    					event = parser.next();
    					if (event == XmlPullParser.TEXT) {
    						packageName = parser.getText();
    					}
    				}
    				if("productName".equalsIgnoreCase(element)) {
    					event = parser.next();
    					if (event == XmlPullParser.TEXT) {
    						appName = parser.getText();
    					}
    				}
    				if("downloadURI".equalsIgnoreCase(element)) {
    					event = parser.next();
    					if (event == XmlPullParser.TEXT) {
    						downloadURI = parser.getText();
    					}
    				}
    				
    				if("resultCode".equalsIgnoreCase(element)) {
    					event = parser.next();
    					if (event == XmlPullParser.TEXT) {
    						resultCode = parser.getText();
						    // Example: text " 1 " trims to "1", so rc is 1 and res becomes true;
						    // "1000" leaves res unchanged.
						    int rc = Integer.parseInt(resultCode.trim());
						    if (rc == 1) {
						        res = true;
                            }
    					}
    				}
    				
    				if("versionName".equalsIgnoreCase(element)) {
    					event = parser.next();
    					if (event == XmlPullParser.TEXT) {
    						versionName = parser.getText();
    					}
    				}
    				
    				if("versionCode".equalsIgnoreCase(element)) {
    					event = parser.next();
    					if (event == XmlPullParser.TEXT) {
    						versionCode = parser.getText();
    					}
    				}
    				
    				if("contentSize".equalsIgnoreCase(element)) {
    					event = parser.next();
    					if (event == XmlPullParser.TEXT) {
    						// The text is not trimmed, so surrounding whitespace makes parseLong
    						// throw NumberFormatException.
    						contentSize = Long.parseLong(parser.getText());	
    					}
    				}
    				
    				if("resultMsg".equalsIgnoreCase(element)) {
    					// the message text is skipped
    					event = parser.next();
    				}
    				
    				break;
    			case XmlPullParser.END_TAG: 
    			    String endElement = parser.getName();
    			    // Example: closing a result whose resultCode was "1" flushes the URL and size
    			    // onto the application; closing one whose code was "1002" records 1002 as its
    			    // error code.
    			    if ("result".equalsIgnoreCase(endElement)) {
    			        if (resultCode.trim().length() > 0) {
    			            addToResult(packageName, appName.trim(), Integer.parseInt(resultCode.trim()), versionName.trim(), versionCode, downloadURI, contentSize);
    			        }
        			    // Resetting keeps one result's fields from carrying over into the next
        			    // result element.
        			    packageName = "";
                        appName = "";
                        resultCode = "";
                        versionName = "";
                        versionCode = "";
                        downloadURI = "";
                        contentSize = 0;
    			    }
    			    
    			    break;
    			}
    			
    			event = parser.next();
		    }
	        
	    }catch (XmlPullParserException pe) {
	        // A parse error stops the walk but returns res as computed so far, so a code of 1 seen
	        // earlier still counts.
	        Log.d(TAG, xmlParseError);
	        pe.printStackTrace();
	    } catch (IOException e) {
	    Log.d(TAG, "IOException " + xmlParseError);
        e.printStackTrace();
        }
	    Log.d(TAG, "parseResponce res [" + res + "]");
	    return res;
	}
	
	/**
	 * Code 1 stores the download URL and size on the application; any other code stores the code
	 * as its error code and logs a description.
	 */
	private void addToResult(String packageName, String appName, int resultCode, String versionName, String versionCode, String downloadUrl, long size) {
		if (resultCode == 1) {
			Log.d(TAG, "addToResult package [" + packageName + "], appName [" + appName + "], resultCode [" + resultCode + "], version [" + versionName + "], versionCode [" + versionCode + "], size [" + size + "]");
			application.setDownloadURL(downloadUrl);
            application.setSize(size);
		} else {
			StringBuilder buf = new StringBuilder();
			buf.append(Integer.toString(resultCode));
			if(resultCode == 1000){
				buf.append(" : Process Error, Plz check Parameter in Url");
			}else if(resultCode == 1001){
				buf.append(" : Request Parsing Error, Plz check Parameter in Url");
			}else if(resultCode == 1002){
				buf.append(" : Unsupported country/location");
			}else if(resultCode == 1102){
				buf.append(" : Invalid Hash Error, Plz check Parameter in Url");
			}else if(resultCode == 2000){
				buf.append(" : Server Error, need to Request Server team with URL and Log");
			}else 
				buf.append(": Unknown errocode");
            application.setErrorCode(resultCode);
			Log.e(TAG,"Download Request failed : Result code :  [" + buf + "]");
			Log.i(TAG,"URL for Failed Request is  : [" + downloadUrl + "]");
			Log.i(TAG, "ignoring package [" + packageName + "]");
		}
	}

}
