/*
 * Fetches the current air pressure for a latitude and longitude from one of two web services on a
 * background thread, then hands the result to a callback. doInBackground reads the source type and
 * coordinates, calls one of the two fetch methods, and turns each kind of failure into a numeric
 * status code. The result is a two-element array: slot 0 holds the status code, which stays 0 on
 * success, and slot 1 holds the pressure. onPostExecute passes that array unchanged to the
 * callback given to the constructor.
 */
package com.samsung.exercise.gearO;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PressureTask extends AsyncTask<Object, Void, Float[]> {

	private Callback mCallback = null;
	/**
	 * Used as both the connect and the read timeout on every connection, in milliseconds.
	 */
	private static final int ALTITUDE_TASK_TIMEOUT = 1500;

	public interface Callback {
		public void onResult(Float[] result);
	}

	/**
	 * Thrown when a service answers but gives no location key or gives a pressure outside the
	 * accepted range. doInBackground reports it as code 6.
	 */
	private class InvalidResultException extends Exception {
		private static final long serialVersionUID = -8328344753505925920L;
	}

	/**
	 * cb must not be null, because onPostExecute calls it without a check.
	 */
	public PressureTask(Callback cb) {
		mCallback = cb;
	}

	@Override
	protected Float[] doInBackground(Object... values) {
		Float[] pressure = { 0.0f, 0.0f };

		// values must hold an Integer and two Doubles, in that order. Wrong types, nulls or too
		// few entries throw before any request and end as code 7.
		try {
			// [0]: source type, 12: weatherNews, 13: accuWeather
			int pressure_type = (Integer) values[0];

			// location data
			double latitude = (Double) values[1];
			double longitude = (Double) values[2];

			if (pressure_type == 12) {
				pressure[1] = doWeatherNews(latitude, longitude);
			} else if (pressure_type == 13) {
				pressure[1] = doAccuWeather(latitude, longitude);
			} else {
				// Any other source type makes no request and reports code 1, with the pressure
				// left at 0.
				pressure[0] = 1.0f;
			}

		} catch (MalformedURLException e) {
			// MalformedURLException and SocketTimeoutException are subclasses of IOException, so
			// these catches must come before it to get codes 2 and 3 rather than 4.
			pressure[0] = 2.0f;
		} catch (SocketTimeoutException e) {
			pressure[0] = 3.0f;
		} catch (IOException e) {
			pressure[0] = 4.0f;
		} catch (XmlPullParserException | JSONException e) {
			pressure[0] = 5.0f;
		} catch (InvalidResultException e) {
			pressure[0] = 6.0f;
		} catch (Exception e) {
			// Covers everything else, such as a NumberFormatException from parseFloat or the
			// checked exceptions thrown by SSLContext.
			pressure[0] = 7.0f;
		}
		return pressure;
	}

	private Float doWeatherNews(double latitude, double longitude)
			throws MalformedURLException, IOException, XmlPullParserException,
			IllegalArgumentException, Exception {
		Float result = null;

		URL mUrl = new URL("https://galaxy.wni.com/api/weather.cgi?" + "lat="
				+ latitude + "&" + "lon=" + longitude);
		HttpsURLConnection conn = (HttpsURLConnection) mUrl.openConnection();

		if (conn != null) {
			// TLS
			javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext
					.getInstance("TLS");
			// Null key managers, trust managers and random source make the context use the
			// platform defaults.
			context.init(null, null, null);
			conn.setSSLSocketFactory(context.getSocketFactory());

			// connection parameter
			conn.setConnectTimeout(ALTITUDE_TASK_TIMEOUT);
			conn.setReadTimeout(ALTITUDE_TASK_TIMEOUT);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.connect();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				try {

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(br);
				int parserEvent = xpp.getEventType();

				while (parserEvent != XmlPullParser.END_DOCUMENT) {
					// check if currently at a <press> start tag
					if (parserEvent == XmlPullParser.START_TAG
							&& xpp.getName().equals("press")) {
						// Moves onto the text inside the press element. Text that is not a number
						// makes parseFloat throw, which ends as code 7.
						xpp.next();
						result = Float.parseFloat(xpp.getText());
						// Accepts values in (0, 1500]. For example, 1013.2 passes, while 0 or 1600
						// throw and give code 6.
						if ((result <= 0) || (result > 1500)) {
							throw new InvalidResultException();
						}
						break;
					}
					parserEvent = xpp.next(); // move to the next xml event
				}
				} finally {
					// Runs in finally so the stream is closed even when parsing or the range check
					// throws.
					br.close();
				}
			}
		}

		// Null here means the response code was not 200 or no press element was found. Both cases
		// are reported as IOException, code 4.
		if (result == null) {
			throw new IOException("conn is null or NOK");
		}
		return result;
	}

	/**
	 * Makes two requests in order. The first resolves the coordinates to a location key, and the
	 * second reads current conditions for that key, so the second depends on the first succeeding.
	 */
	private Float doAccuWeather(double latitude, double longitude)
			throws MalformedURLException, IOException,
			IllegalArgumentException, Exception {
		Float result = null;

		String locationKeyStr = null;
		String locationUrlStr = "https://api.accuweather.com/locations/"
				+ "v1/cities/geoposition/search.json?q=" + latitude + "," + longitude
				+ "&apikey=YOUR_ACCUWEATHER_API_KEY&language=en";

		URL locationUrl = new URL(locationUrlStr);
		HttpsURLConnection locationUrlConn = (HttpsURLConnection) locationUrl
				.openConnection();

		if (locationUrlConn != null) {
			// TLS
			javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext
					.getInstance("TLS");
			context.init(null, null, null);
			locationUrlConn.setSSLSocketFactory(context.getSocketFactory());

			// connection parameter
			locationUrlConn.setConnectTimeout(ALTITUDE_TASK_TIMEOUT);
			locationUrlConn.setReadTimeout(ALTITUDE_TASK_TIMEOUT);
			locationUrlConn.setUseCaches(false);
			locationUrlConn.setInstanceFollowRedirects(true);
			locationUrlConn.connect();

			if (locationUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String locationResponse = new String();

				// to get geo position key (locationKeyStr)
				BufferedReader locationReader = new BufferedReader(
						new InputStreamReader(locationUrlConn.getInputStream()));

				String json;
				while ((json = locationReader.readLine()) != null) {
					locationResponse += json;
				}
				locationReader.close();

				JSONObject locationJsonObject = new JSONObject(locationResponse);
				// getString throws JSONException, code 5, if the response has no Key field.
				locationKeyStr = locationJsonObject.getString("Key");
			}
		}

		// A non-200 location response leaves the key null, which is reported as code 6 rather than
		// 4.
		if (locationKeyStr == null) {
			throw new InvalidResultException();
		} else {
			String pressureUrlStr = "https://api.accuweather.com/currentconditions/"
					+ "v1/"
					+ locationKeyStr
					+ ".json?apikey=YOUR_ACCUWEATHER_API_KEY&"
					+ "language=en&details=true&getPhotos=false&metric=true";

			URL pressureUrl = new URL(pressureUrlStr);
			HttpsURLConnection pressureUrlConn = (HttpsURLConnection) pressureUrl
					.openConnection();

			if (pressureUrlConn != null) {
				// TLS
				javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext
						.getInstance("TLS");
				context.init(null, null, null);
				pressureUrlConn.setSSLSocketFactory(context.getSocketFactory());

				// connection parameter
				pressureUrlConn.setConnectTimeout(ALTITUDE_TASK_TIMEOUT);
				pressureUrlConn.setReadTimeout(ALTITUDE_TASK_TIMEOUT);
				pressureUrlConn.setUseCaches(false);
				pressureUrlConn.setInstanceFollowRedirects(true);
				pressureUrlConn.connect();

				if (pressureUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					String pressureResponse = new String();

					BufferedReader pressureReader = new BufferedReader(
							new InputStreamReader(
									pressureUrlConn.getInputStream()));

					String json;
					while ((json = pressureReader.readLine()) != null) {
						pressureResponse += json;
					}
					pressureReader.close();

					// The conditions response is an array, and only the first entry's
					// Pressure.Metric.Value is read.
					JSONArray pressureJsonArray = new JSONArray(pressureResponse);
					JSONObject pressureObject = pressureJsonArray
							.getJSONObject(0);

					result = (float) pressureObject.getJSONObject("Pressure")
							.getJSONObject("Metric").getDouble("Value");
					if ((result <= 0) || (result > 1500)) {
						throw new InvalidResultException();
					}
				}
			}
		}
		if (result == null) {
			throw new IOException("conn is null or NOK");
		}
		return result;
	}

	@Override
	protected void onPostExecute(Float[] altitude) {
		// Runs on the UI thread with the array returned by doInBackground, including its status
		// code.
		mCallback.onResult(altitude);
	}
}
