/*
 * Fetches a terms URL in the background and hands it to a callback. The three execute() arguments
 * fill the country, culture and device-model slots of the URL template, and a GET is sent. On HTTP
 * 200 the url of the second entry in the response's terms array is taken. onPostExecute passes
 * that string to the SvoiceAsyncResponse given at construction; the string is empty on any
 * failure.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SvoiceLegalAsyncHttpRequest extends AsyncTask<String, Void, String> {

	private static String TAG = "SvoiceLegalAsyncHttpRequest";
	/**
	 * doInBackground fills this template in place, so the placeholders are gone after one run of
	 * an instance; an AsyncTask instance can be executed only once anyway.
	 */
	private String SVOICE_SERVER_PATH = "https://tos.terms-service.example/getTermsVersion?countryCode=%s&cultureCode=%s&deviceModel=%s&serviceCode=SERVICE_CODE";
	private SvoiceAsyncResponse response = null;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs on the main thread with doInBackground's return value; response is dereferenced
		// here, so the constructor argument must not be null.
		response.processFinish(result);
	}

	public SvoiceLegalAsyncHttpRequest(SvoiceAsyncResponse response) {
		this.response = response;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		String urlWeb = "";
		try {
			String countryCode = params[0];
			String cultureCode = params[1];
			String deviceModel = params[2];
			// Each replaceFirst consumes the leftmost remaining %s, so the country, culture, model
			// order must match the order of the template's query parameters.
			SVOICE_SERVER_PATH = SVOICE_SERVER_PATH.replaceFirst("%s", countryCode);
			SVOICE_SERVER_PATH = SVOICE_SERVER_PATH.replaceFirst("%s", cultureCode);
			SVOICE_SERVER_PATH = SVOICE_SERVER_PATH.replaceFirst("%s", deviceModel);

			URL url = new URL(SVOICE_SERVER_PATH);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");{
				Log.i(TAG, "countryCode: " + countryCode);
				Log.i(TAG, "cultureCode: " + cultureCode);
				Log.i(TAG, "deviceModel: " + deviceModel);
				Log.i(TAG, "path: " + SVOICE_SERVER_PATH);
			}
			// getResponseCode sends the request; getResponseBody asks for the code again and then
			// reads the matching stream.
			int respCode = conn.getResponseCode();
			Log.i(TAG, "respcode:" + respCode);
			String respMessage = conn.getResponseMessage();
			Log.i(TAG, "respMessage:" + respMessage);
			String respBody = getResponseBody(conn);
			Log.i(TAG, "respBody:" + respBody);
			if(respCode == 200){
				try {
					JSONObject jsonObject = new JSONObject(respBody);
					JSONArray jArray = jsonObject.getJSONArray("terms");
					// Index 1 is the second element of terms. An array with fewer than two entries
					// throws JSONException, which is caught below and leaves urlWeb empty.
					JSONObject obj = (JSONObject) jArray.get(1);
					String termUrl = (String) obj.get("url");
					urlWeb = termUrl;
					Log.d(TAG, "term url:" + urlWeb);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Empty string after a non-200 status, a JSON error or an I/O error; otherwise the term
		// URL.
		return urlWeb;
	}

	private String getResponseBody(HttpURLConnection client) {
		String result = "";
		InputStream entity = null;
		try {
			// On 200 or 201 the result starts as OK and is kept only if there is no input stream.
			// Other codes read the error stream, which may be null, and then return an empty
			// string.
			if (client.getResponseCode() == HttpURLConnection.HTTP_OK
					|| client.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
				result = "OK";
				entity = client.getInputStream();
			} else {
				entity = client.getErrorStream();
			}
			if (entity == null) {
				return result;
			}
			// The body replaces the status marker
			result = "";
			String line;
			// Lines are joined without their line breaks, so a multi-line body comes back as one
			// line.
			BufferedReader reader = new BufferedReader(new InputStreamReader(entity));
			while ((line = reader.readLine()) != null) {
				result += line;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return result;
	}

}
