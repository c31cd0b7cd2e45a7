/*
 * Reverse-geocodes one Location off the UI thread and hands the result to a Handler.
 * doInBackground asks Geocoder for one address in the device locale, joins its lines and records
 * success in the data Bundle. onPostExecute adds the text as "LocationAddress" and sends the
 * Bundle with what = 3048.
 */
package com.samsung.android.gearoplugin.activity.findwearable;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.gearoplugin.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GetAddressTask extends AsyncTask<Location, Void, String> {
	private static String TAG = "GetAddressTask";
	Context mContext;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs in that order.
	 */
	private Bundle data = new Bundle();
	private Handler mhandler = null;
	public GetAddressTask(Context context,Handler handler) {
		super();
		mContext = context;
		mhandler = handler;
	}
	
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(Location... params) {
		// The thread is renamed for this work and set back to "AST:PLG" on each return path.
		Thread.currentThread().setName("AST:PLG:GetAddressTask");

		String addressText = null;
		Locale currentLocale = mContext.getResources().getConfiguration().locale;
		Geocoder geocoder = new Geocoder(mContext, currentLocale);
		List<Address> addresses = null;
		// Only the first argument is used; execute() must be given at least one Location.
		Location loc = params[0];
		String errorString = null;
		Log.e(TAG, "GeoCoder is present ..? " + Geocoder.isPresent());
		try {
			 addresses = geocoder.getFromLocation(
					 loc.getLatitude(), loc.getLongitude(), 1);
                // IsSuccess is true even when the list comes back empty, and that case returns
                // null.
                data.putBoolean("IsSuccess", true);
                Log.i(TAG, "devuser.. adresses is " + addresses);
		} catch (IOException ioException) {
			// Catch network or other I/O problems
			errorString = "IO Exception trying to get address";
			Log.e(TAG, "IO Exception in getFromLocation()");
            ioException.printStackTrace();
            data.putBoolean("IsSuccess", false);
            Thread.currentThread().setName("AST:PLG");
            // On failure the error text itself becomes the result, so receivers must check
            // IsSuccess before showing LocationAddress.
            return errorString;

			
		} catch (IllegalArgumentException e) {
			errorString = " Exception. Illegal arguments " +
                    Double.toString(loc.getLatitude()) +
                    " , " + Double.toString(loc.getLongitude()) +
                    " passed to address service";
			Log.e(TAG, errorString);
            e.printStackTrace();
            data.putBoolean("IsSuccess", false);
            Thread.currentThread().setName("AST:PLG");
            return errorString;
		}
		
		// Build the address text, or return null when no address was found
		if (addresses != null && addresses.size() > 0) {
			Address address = addresses.get(0);
			StringBuilder buf = new StringBuilder();

			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				buf.append(address.getAddressLine(i));
				if (i != address.getMaxAddressLineIndex()) {
					buf.append(" ");
				}
			}
			addressText = buf.toString();
			// Replace the Korean name
			Log.i(TAG, "devuser::displayAddress is " + addressText);
			// Each occurrence of the fixed prefix is replaced by the fixed substitute; other text
			// is kept as is.
			if (addressText.contains("\ub0a8\ud55c ")) {
				addressText = addressText.replace("\ub0a8\ud55c ", "\ub300\ud55c\ubbfc\uad6d ");
			}
			
		} else {
            Thread.currentThread().setName("AST:PLG");
            return null;
		}
		Thread.currentThread().setName("AST:PLG");
		return addressText;
	}

	@Override
	protected void onPostExecute(String result) {
		Message msg = new Message();
		msg.what = 3048;
		data.putString("LocationAddress", result);
		msg.setData(data);
		mhandler.sendMessage(msg);
		Log.e(TAG, "onPostExecute finished");
	}
}
