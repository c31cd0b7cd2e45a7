package com.dalvarel.YesHttp.core;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * A client to convert the {@link Request} to a http request. All the data will be processed and
 * sent here.
 * 
 * 
 */
public class YesHttpEngine extends BaseHttpEngine{

	private Set<String> ValidPins;
	
	private String url;
	private HttpMethod method;
	/**
	 * the protocol support
	 */
	private short mProtocol ;
	
	private YesHttpEngine(String[] pins) {
		if (pins != null && pins.length > 0) {
			//initialized
			ValidPins = new HashSet<String>(Arrays.asList(pins));
		}
	}
	/**
	 * method to return the controller
	 * 
	 * @param pins
	 * @return
	 */
	public static HttpEngine getYesHttpEngine( String[] pins) {
				
		return new YesHttpEngine(pins);
	}
	/**
	 * method to return the controller
	 * 
	 * @return
	 */
	public static HttpEngine getYesHttpEngine() {
		
		return new YesHttpEngine(null);
	}


	/**
	 * process data
	 * 
	 */
	@Override
	public void send(Request request) {
		if (request == null)
			return;

		//initialize data
		initVars(request);
		sendData();

	}

	/**
	 * request data and return the response
	 */
	private void sendData() {
		try {
			
			//initial the variables
			method = mRequest.getmMethod();
			mRequest.getParams(mRequest.params);
			url=mRequest.getmUrl();
			// when it is get request ,so we need to combine the params
			if (HttpMethod.GET.equals(method)
					&& mRequest.params != null
					&& !mRequest.params.isEmpty()) {
				Set<String> keys = mRequest.params.keySet();
				StringBuilder builder = new StringBuilder();
				for (String key : keys) {
					try {
						builder.append(URLEncoder.encode(key, "UTF-8"))
								.append("=")
								.append(URLEncoder.encode(
										mRequest.params.get(key) == null ? "" : mRequest.params.get(key),
										"UTF-8"))
								.append("&");
					} catch (final UnsupportedEncodingException e) {
						// not going to happen
						Log("UnsupportedEncodingException:"
								+ e.getMessage());
					}
				}
				// delete the last '&'
				builder.deleteCharAt(builder.length() - 1);
				if (url.contains("?")) {
					if (url.endsWith("&")) {
						url += builder.toString();
					} else
						url += "&" + builder.toString();
				} else
					url += "?" + builder.toString();				
			}

			mProtocol = mRequest.getProtocol();

			if ("".equals(url) || url == null || url.length() < 3) {
				Log("url is null or invalid," +
						"just ignore the request....");
				return;
			}

			Log("connecting to:" + url);

			final URL httpUrl = new URL(url);
			// open the connection
			URLConnection connection = httpUrl.openConnection();

			final String strRequestMethod = method.getValue();
			Log("the current request method is:"
					+ strRequestMethod);
			((HttpURLConnection) connection).setRequestMethod(strRequestMethod);

			connection.setDoInput(true);
			// If we are posting or putting, write the body to the
			// connection output
			// stream
			if (HttpMethod.POST.equals(method)||HttpMethod.PUT.equals(method) ) {
				connection.setDoOutput(true);

			}

			// setting the properties
			connection.setUseCaches(false);

			connection.setConnectTimeout(mRequest
					.getConnectTimeout());
			connection.setReadTimeout(mRequest.getReadTimeout());

			// initialize headers
			mRequest.getHeaders(mRequest.headers);
			// set up the headers
			boolean isSetForUserAgent = false;
			if (mRequest.headers != null
					&& !mRequest.headers.isEmpty()) {
				for (String key : mRequest.headers.keySet()) {
					if ("User-Agent".equalsIgnoreCase(key)) {
						isSetForUserAgent = true;
					}
					String value = mRequest.headers
							.get(key);
					// header values may carry credentials, so only the name is logged
					Log("the header :" + key);
					connection.setRequestProperty(key, value);
				}
			}
			if (!isSetForUserAgent) {
				connection
						.setRequestProperty(
								"User-Agent",
								"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0; CIBA)");// default
			}
			// check to see whether using gzip
			if (mRequest.useGzip()) {
				Log("in useGzip ! ");
				connection.setRequestProperty(
						"Content-Encoding", "gzip");
				connection.setRequestProperty("Accept-Encoding",
						"gzip");
			}

			// set cookie or other option via observer
			if (mRequest.getHttpObserver() != null) {
				Log("in HttpObserver ! ");
				mRequest.getHttpObserver().Observe(connection);
			}

			// check to see whether using https and need to allow
			// invalid SSL certificate
			if (connection instanceof HttpsURLConnection
					&& mRequest.getProtocol() == 2) {
				//turn off the flag for checking
				// got Trustmanager ?
				MyTrustManager trustmanager = mRequest.getTrustManager();
				if (trustmanager != null) {
					trustmanager.AllowHttpsInvalidSSL();
				}

			}
			// check to see the upload file
			if (!(mRequest instanceof YesHttpWritable)) {
				if(mRequest.getLog()!=null)
					mRequest.getLog().d("Invalid request ,not a writable....  ");
				if(mRequest.getErrorListener()!=null)
					mRequest.getErrorListener().onErrorResponse(new YesHttpError("Invalid request ,not a writable....  "));
				return;
			}
			YesHttpWritable writable = (YesHttpWritable) mRequest;
			if (url.startsWith("https")&&ValidPins!=null) {
				//there is valid pins 
				connection.connect();
				if (connectAndValidate(connection) == null) {
					// No valid pins
					if(mRequest.getErrorListener()!=null)
						mRequest.getErrorListener().onErrorResponse(new YesHttpError("Invalid Server certificate for HTTPS !"));
					((HttpURLConnection) connection).disconnect();
					return ;
				}
			}
			// post the writable object to the server
			if (HttpMethod.POST.equals(method)|| HttpMethod.PUT.equals(method)) {
				OutputStream os = connection.getOutputStream();
				writable.write(os);
				os.close();
			}

			// make the connection real to the server
			connection.connect();
			
			// check the response code
			final HttpURLConnection urlConnection = (HttpURLConnection) connection;
			final int responseCode = urlConnection
					.getResponseCode();
			Log("responseCode : " + responseCode);
			// process the headers
			// create and initialize headers from the HttpUrlConnection

			mRequest.processResponseHeaders(buildResponseHeaders(urlConnection));

			if (responseCode >= 200 && responseCode < 300) {
				String encoding = urlConnection
						.getContentEncoding();
				if (mRequest.getResponse() != null) {
					Log("the response encoding:" + encoding);
					// using the gzip to decompress stream
					InputStream input = null;
					if (encoding != null && encoding.contains("gzip")) {
						// process gzip
						input = new GZIPInputStream(
								urlConnection
										.getInputStream());
					} else {
						input = urlConnection
								.getInputStream();
					}
					
					if(mRequest.getVersion()>=24) {
						mRequest.getResponse().onResponse(input, urlConnection.getContentLengthLong(), mRequest);
					}else 
						mRequest.getResponse().onResponse(input, -1L, mRequest);
				}

			} else {
				// check to see whether have error code handler
				if(mRequest.getCodeHandler()!=null)
					mRequest.getCodeHandler().onResponseCode(connection, responseCode);
				// not success, report the errors
				if (mRequest.getErrorListener() == null) {
					urlConnection.disconnect();
					return;
				}
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = null;
				InputStream inStream =null;
				try{
					inStream = ((HttpURLConnection)connection).getErrorStream();
					if (inStream == null) {
						builder.append("HTTP error code: " + responseCode);
						urlConnection.disconnect();
						return;
					}
					// process the error stream
					// Buffereder reader
					reader = new BufferedReader(
							new InputStreamReader(inStream, "utf-8"));
					String line = null;
					while ((line = reader.readLine()) != null) {
						builder.append(line).append("\n");
					}
				}catch (IOException e) {
					builder.append(e.getMessage());
				}
				finally {
					//clear everything
					try {
						if(reader!=null)
							reader.close();
						if(inStream!=null)
							inStream.close();
					} catch (IOException e) {
						builder.append(e.getMessage());
					}
					    Log("the error in yes http engine:" + builder.toString());							
						if (mRequest.getErrorListener() != null&&builder.length()>0)
							mRequest.getErrorListener().onErrorResponse(new YesHttpError(
									"" + builder));
						
					
				}
			}
			((HttpURLConnection)connection).disconnect();
		} catch (final IOException e) {
			// check to see whether have call back for errors
			if (mRequest.getErrorListener() != null)
				mRequest.getErrorListener().onErrorResponse(new YesHttpError(
						"ERROR-->:" + e.getMessage()));
		}

	}

	private HttpsURLConnection connectAndValidate(final URLConnection connection) {

		if (!HttpsURLConnection.class.isInstance(connection))
			return null;

		final HttpsURLConnection urlConnection = (HttpsURLConnection) connection;

		return validatePINS(urlConnection) ? urlConnection : null;
	}

	/**
	 * Checks server's PINs for a match against our own.
	 * 
	 * @param connection
	 *            Current URL connection
	 * 
	 * @return True if a PIN match is found
	 */
	private boolean validatePINS(final HttpsURLConnection connection) {

		
		try {
			final Certificate[] certs = connection.getServerCertificates();
			MessageDigest md =  MessageDigest.getInstance("SHA-256");;

			for (final Certificate cert : certs) {
				final X509Certificate x = (X509Certificate) cert;
				// pins
				byte[] publicKey = x.getPublicKey().getEncoded();
				md.update(publicKey, 0, publicKey.length);

				// compare with the valid token string

				if (ValidPins != null
						&& ValidPins.contains(bytesToHexString(md.digest())))
					return true;
			}
		} catch (
				 SSLPeerUnverifiedException e) {
			// Ignore
		} catch (NoSuchAlgorithmException e) {
			// shouldn't happen
		}
		return false;
	}

	 /**
	     * convert byte array to hexadecimal string with padding
	     */
	private String bytesToHexString(byte[] digest) {
		
		//initial the StringBuilder
		StringBuilder hexString = new StringBuilder();
		// iteration
		for (byte bt : digest) {
			int number = bt & 0x000000FF;// to get the unsigned number;
			String strNumber = (number < 0x10 ? "0" : "")
					+ Integer.toHexString(number);
			hexString.append(strNumber);
		}
		
		//to return the string
		return hexString.toString();
	}
	
	/**
	 * @param connection
	 * @return
	 */
	public static Map<String, List<String>> buildResponseHeaders(HttpURLConnection connection) {
		if (connection == null) {
			return null;
		}
		return connection.getHeaderFields();
	}

}
