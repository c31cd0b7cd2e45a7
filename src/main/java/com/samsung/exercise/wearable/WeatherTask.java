/*
 * Fetches the current temperature and a pressure reading for a position from one of two HTTPS
 * weather services on a background thread, and reports a WeatherResult to a Callback on the main
 * thread. doInBackground reads the service id and coordinates from its params, runs the matching
 * fetch, and turns each kind of failure into one of the ERROR_ codes instead of throwing. Service
 * 12 parses an XML response from a single request; service 13 first looks up a location key and
 * then requests current conditions as JSON. All three requests share the same TLS setup and short
 * timeouts.
 */
package com.samsung.exercise.wearable;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WeatherTask extends AsyncTask<Object, Void, WeatherTask.WeatherResult> {

    public interface Callback {
        void onResult(WeatherResult result);
    }

    /**
     * Milliseconds, applied separately as the connect timeout and the read timeout of every
     * connection.
     */
    private static final int ALTITUDE_TASK_TIMEOUT = 1500;

    /**
     * Error codes carried in WeatherResult; only ERROR_NONE comes with meaningful temperature and
     * pressure values.
     */
    static final int ERROR_NONE = 0;
    static final int ERROR_INVALID_SERVICE = 1;
    static final int ERROR_URL = 2;
    static final int ERROR_TIMEOUT = 3;
    static final int ERROR_CONNECTION = 4;
    static final int ERROR_PARSING = 5;
    static final int ERROR_INVALID_VALUE = 6;
    static final int ERROR_UNKNOWN = 7;

    private Callback mCallback;

    /**
     * Holds either an error code alone, with temperature and pressure left at 0, or ERROR_NONE
     * together with both readings.
     */
    static class WeatherResult {
        private int errorCode;
        private float temperature;
        private float basePressure;

        WeatherResult(int errCode) {
            errorCode = errCode;
        }

        WeatherResult(float temperature, float pressure) {
            errorCode = ERROR_NONE;
            this.temperature = temperature;
            basePressure = pressure;
        }

        int getErrorCode() {
            return errorCode;
        }

        float getTemperature() {
            return temperature;
        }

        float getBasePressure() {
            return basePressure;
        }
    }

    /**
     * Thrown when a response arrives but a reading is outside its accepted range or the location
     * lookup yields no key; mapped to ERROR_INVALID_VALUE.
     */
    private class InvalidResultException extends Exception {
        private static final long serialVersionUID = -8328344753505925920L;
    }

    WeatherTask(Callback cb) {
        mCallback = cb;
    }

    @Override
    protected WeatherResult doInBackground(Object... params) {
        WeatherResult weatherResult;

        try {
            // Expects params in the order service id, latitude, longitude, boxed as Integer,
            // Double and Double; the casts unbox them.
            int service = (int)params[0];
            double latitude = (double)params[1];
            double longitude = (double)params[2];

            // 12: WeatherNews, 13: AccuWeather
            if (service == 12) {
                weatherResult = doWeatherNews(latitude, longitude);
            } else if (service == 13) {
                weatherResult = doAccuWeather(latitude, longitude);
            } else {
                weatherResult = new WeatherResult(ERROR_INVALID_SERVICE);
            }
        } catch (MalformedURLException e) {
            // MalformedURLException and SocketTimeoutException are both IOExceptions, so they are
            // caught before the general IOException clause to keep their own codes.
            weatherResult = new WeatherResult(ERROR_URL);
        } catch (SocketTimeoutException e) {
            weatherResult = new WeatherResult(ERROR_TIMEOUT);
        } catch (IOException e) {
            // Also reached when the XML service answers with a status other than 200 or lacks temp
            // or press, and when the conditions request of service 13 is not answered with 200.
            weatherResult = new WeatherResult(ERROR_CONNECTION);
        } catch (XmlPullParserException | JSONException | NumberFormatException e) {
            // Malformed XML, malformed JSON or missing JSON fields, and non-numeric readings all
            // map to ERROR_PARSING.
            weatherResult = new WeatherResult(ERROR_PARSING);
        } catch (InvalidResultException e) {
            weatherResult = new WeatherResult(ERROR_INVALID_VALUE);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // Only the TLS context setup throws these.
            weatherResult = new WeatherResult(ERROR_UNKNOWN);
        }

        return weatherResult;
    }

    private WeatherResult doWeatherNews(double latitude, double longitude) throws IOException,
            XmlPullParserException, IllegalArgumentException, NoSuchAlgorithmException,
            KeyManagementException, InvalidResultException {

        HttpsURLConnection conn;
        Float temp = null;
        Float press = null;

        // Coordinates are appended in Double's string form, e.g. 37.5 and 127.0 give
        // lat=37.5&lon=127.0.
        URL url = new URL("https://galaxy.wni.com/api/weather.cgi?lat=" + latitude
                + "&lon=" + longitude);

        conn = (HttpsURLConnection)url.openConnection();
        if (conn != null) {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make the context use the
            // platform defaults.
            sc.init(null, null, null);
            conn.setSSLSocketFactory(sc.getSocketFactory());
            conn.setConnectTimeout(ALTITUDE_TASK_TIMEOUT);
            conn.setReadTimeout(ALTITUDE_TASK_TIMEOUT);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);

            conn.connect();

            // Any other status leaves temp and press null, which ends in the IOException below.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {

                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();

                xmlPullParser.setInput(br);

                int eventType = xmlPullParser.getEventType();
                // Walks parser events until END_DOCUMENT, reading the text of temp and press
                // elements wherever they appear and passing over every other tag.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xmlPullParser.getName().equals("temp")) {
                            // Reads the element's text content as the value.
                            temp = Float.parseFloat(xmlPullParser.nextText());
                            // Accepts values strictly between -100 and 100, e.g. 23.5 passes while
                            // 100 is rejected as an invalid value.
                            if (temp <= -100 || temp >= 100) {
                                throw new InvalidResultException();
                            }
                        } else if (xmlPullParser.getName().equals("press")) {
                            press = Float.parseFloat(xmlPullParser.nextText());
                            // Accepts values above 0 up to and including 15000.
                            if (press <= 0 || press > 15000) {
                                throw new InvalidResultException();
                            }
                        }
                        // Stops as soon as both values are known, so later elements are never
                        // parsed.
                        if (temp != null && press != null) {
                            break;
                        }
                    }
                    eventType = xmlPullParser.next();
                }

                } finally {
                    // Closed in finally so the stream is released even when parsing throws or a
                    // value is out of range.
                    br.close();
                }
            }
        }

        // A value is missing here when the status was not 200 or the document lacked one of the
        // two elements.
        if (press == null || temp == null) {
            throw new IOException("conn is null or NOK");
        } else {
            return new WeatherResult(temp, press);
        }
    }

    /**
     * Makes two requests in order: a geoposition search whose Key field identifies the location,
     * then a current-conditions query for that key in metric units, whose first array element
     * supplies both readings.
     */
    private WeatherResult doAccuWeather(double latitude, double longitude) throws IOException,
            IllegalArgumentException, NoSuchAlgorithmException, KeyManagementException,
            JSONException, InvalidResultException {
        HttpsURLConnection conn;
        String key = null;
        Float temp = null;
        Float press = null;

        URL url = new URL("https://api.accuweather.com/locations/v1/cities/geoposition/search.json?q=" + latitude + "," + longitude + "&apikey=YOUR_ACCUWEATHER_API_KEY&language=en");
        conn = (HttpsURLConnection)url.openConnection();
        if (conn != null) {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            conn.setSSLSocketFactory(sc.getSocketFactory());
            conn.setConnectTimeout(ALTITUDE_TASK_TIMEOUT);
            conn.setReadTimeout(ALTITUDE_TASK_TIMEOUT);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);

            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String line;
                StringBuilder buf = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    buf.append(line);
                }

                br.close();

                JSONObject json = new JSONObject(buf.toString());
                // getString throws JSONException when Key is absent, so key stays null only when
                // the status was not 200.
                key = json.getString("Key");
            }
        }

        // A failed location lookup is reported as ERROR_INVALID_VALUE rather than as a connection
        // error.
        if (key == null) {
            throw new InvalidResultException();
        }

        url = new URL("https://api.accuweather.com/currentconditions/v1/" + key + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&language=en&details=true&getPhotos=false&metric=true");
        conn = (HttpsURLConnection)url.openConnection();
        if (conn != null) {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            conn.setSSLSocketFactory(sc.getSocketFactory());
            conn.setConnectTimeout(ALTITUDE_TASK_TIMEOUT);
            conn.setReadTimeout(ALTITUDE_TASK_TIMEOUT);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);

            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String line;
                StringBuilder buf = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    buf.append(line);
                }

                br.close();

                JSONArray currentConditionJsonArray = new JSONArray(buf.toString());
                // Reads Pressure.Metric.Value and Temperature.Metric.Value from the first
                // conditions entry; an empty array or a missing object throws JSONException.
                press = (float)(currentConditionJsonArray.getJSONObject(0).getJSONObject("Pressure").getJSONObject("Metric").getDouble("Value"));

                temp = (float)(currentConditionJsonArray.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Metric").getDouble("Value"));

                // Pressure must be above 0 and at most 1500, e.g. 1013.2 passes and 0 fails;
                // temperature then uses the same open range as the XML service.
                if (press <= 0 || press > 1500) {
                    throw new InvalidResultException();
                }

                if (temp <= -100 || temp >= 100) {
                    throw new InvalidResultException();
                }
            }

            // temp and press are set together above, so they are null only when the conditions
            // request did not return 200.
            if (temp == null || press == null) {
                throw new IOException("conn is null or NOK");
            } else {
                return new WeatherResult(temp, press);
            }
        }

        throw new IOException("conn is null or NOK");
    }

    @Override
    protected void onPostExecute(WeatherResult result) {
        // Runs on the main thread after doInBackground and passes on the result it built, carrying
        // either both readings or an error code.
        mCallback.onResult(result);
    }
}
