/*
 * Downloads a file over HTTPS on a background thread into an app-private AUTO_UPDATE folder under
 * a fixed PNG name, then broadcasts an install intent. The work method returns null on success or
 * an error text on failure. The result callback shows that text as a toast and then sends the
 * broadcast with the values given to the constructor.
 */
package com.samsung.android.gearoplugin.pm.webstore;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.FileDeleteLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

// AsyncTask<Params, Progress, Result>
public class DownloadTask extends AsyncTask<String, Integer, String> {

	private static final String TAG = DownloadTask.class.getSimpleName();

	private Context context;
	/**
	 * These three fields belong to each task, so the broadcast carries this task's own values.
	 */
	private String mFileLength = null;
	private String mDownloadUrl;
	private String mAppName = null;
	String path = null;
	String mAppID = null;

	/**
	 * These values feed only the broadcast; the address actually downloaded is the first argument
	 * passed to execute.
	 */
	public DownloadTask(Context context,String AppID, String fileLength, String appname, String downloadUrl) {

		this.context = context;
		mAppID = AppID;
		mFileLength = fileLength;
		mAppName = appname;
		mDownloadUrl = downloadUrl;
	}

	@Override
	protected String doInBackground(String... sUrl) {
		Thread.currentThread().setName("AST:DownloadTask");
		InputStream input = null;
		OutputStream output = null;
		HttpsURLConnection connection = null;

		try {

			// Only the first argument is read; an empty argument array throws here and the caught
			// exception text becomes the result.
			URL url = new URL(sUrl[0]);
			
			connection = (HttpsURLConnection) url.openConnection();
			
			connection.setSSLSocketFactory(HostManagerUtils.createSystemCertificates().getSocketFactory());
			
			connection.connect();
			
			// expect HTTP 200 OK, so we don't mistakenly save
			// error report
			// instead of the file
			if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
				// For example a 404 reply yields "Server returned HTTP 404 Not Found", which the
				// result callback treats as a failure.
				return "Server returned HTTP " + connection.getResponseCode()
						+ " " + connection.getResponseMessage();
			}

			// download the file
			input = connection.getInputStream();
			
			path = context.getFilesDir().getAbsolutePath() + File.separator
					+ HostManagerUtils.getAddressPath(context, true)
					+ "AUTO_UPDATE";
			
			File ff = new File(path);
			// The mkdirs result is only logged; if the folder cannot be made, opening the output
			// stream throws and that exception text is returned.
			if (!ff.exists()) {
				Log.d(TAG, "entered and file not present");
				boolean makeDirRetValue = ff.mkdirs();
				Log.d(TAG, "make directory return value:: " + makeDirRetValue);
			}
			// delete image file if exists
			File imageFile = new File(path+File.separator+"webstore_imagefile_name.png");
			if (imageFile.exists()) {
				if (imageFile.delete()) {
					FileDeleteLog.d(TAG, "image file delete: "
							+ imageFile.getAbsolutePath());
				}
			}

			Log.d(TAG, "Path for downloading file from webstore is:: "
					+ path + File.separator + "webstore_imagefile_name.png");
			output = new FileOutputStream(path + File.separator
					+ "webstore_imagefile_name.png");

			byte data[] = new byte[4096];
			long total = 0;
			int count;
			// The body is copied in chunks of up to 4096 bytes until read returns -1 at end of
			// stream.
			while ((count = input.read(data)) != -1) {
				// allow canceling
				if (isCancelled()) {
					input.close();
					return null;
				}
				total += count;
				output.write(data, 0, count);
			}
		} catch (Exception e) {
			// Any failure, such as a malformed URL, a failed class cast or an I/O error, becomes
			// the result as its toString text.
			return e.toString();
		} finally {
			// Streams are closed before the connection is released, and errors while closing are
			// ignored.
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (IOException ignored) {
			}
			if (connection != null)
				connection.disconnect();
		}
		Thread.currentThread().setName("AST:PLG");
		return null;
	}

	@Override
	protected void onPostExecute(String result) {

		Log.d(TAG, "doenload Task onPostExecute()");
		if (result != null){
			Log.d(TAG, "FAILED:: " + result);
			Toast.makeText(context, "Download error for AppIcon: "+result, Toast.LENGTH_LONG).show();
		}
		// The broadcast is sent whether the download succeeded or failed.
		Intent DownloadIntent = new Intent();
		DownloadIntent
		.setAction("com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE");
		DownloadIntent.putExtra("URL", mDownloadUrl);
		DownloadIntent.putExtra("isDownload", true);
		DownloadIntent.putExtra("fileLength", mFileLength);
		DownloadIntent.putExtra("title", mAppName);
		DownloadIntent.putExtra("appID", mAppID);

		BroadcastHelper.sendBroadcast(context, DownloadIntent);
	}
}
