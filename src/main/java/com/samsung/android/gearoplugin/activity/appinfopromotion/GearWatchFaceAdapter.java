/*
 * Supplies grid cells for promoted watch faces, each showing a product name and, when the
 * product's image path is in the cached-path set, the bitmap at the same position in a parallel
 * bitmap list. For an uncached image, cells at positions 0 to 2 start a background download that
 * saves the icon as a PNG under a per-device folder and then broadcasts a refresh. When wifi and
 * mobile info both exist and neither is connected, the adapter instead registers a connectivity
 * receiver, which clears itself and broadcasts the same refresh once a connected network is
 * reported. A synchronized set of icon URLs limits each URL to one download in flight, and clear()
 * unregisters the receiver.
 */
package com.samsung.android.gearoplugin.activity.appinfopromotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.utils.SecurityUtils;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class GearWatchFaceAdapter extends BaseAdapter {
    private static final String TAG = "GearWatchFaceAdapter";
    private static final String ACTION_CONNECTIVITY_MANAGER = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Static, so it is shared by every adapter instance: once one adapter registers for
     * connectivity changes, getView in all of them skips downloads until a connected network is
     * reported or the registering adapter is cleared.
     */
    private static boolean isRegsitered = false;
    private Context mContext;
    private Handler mHandler;
    private LayoutInflater mLayoutInflater;
    private List<WatchFacePromotion> mAppInfoPromotion;
    /**
     * Read by position in getView, so entry i must be the bitmap for entry i of mAppInfoPromotion.
     */
    private List<Bitmap> mAppBitmaps;
    /**
     * Full file paths of images already on disk; getView builds a path for each product and looks
     * it up here to choose cache or download.
     */
    private HashSet<String> mImagedirectoryData;
    private ConnectivityActionReceiver mWatchFaceConnectivityActionReceiver;
    private static final String FEATURED_CARD_FOLDER_NAME = "featured_card";
    private static final String WATCH_FACE_FOLDER_NAME = "watch_face";
    /**
     * Added to in getView, removed only after a PNG is written, and emptied by clear(). If a
     * download ends without writing, its URL stays here, so later getView calls skip it until
     * clear() runs.
     */
    private Set<String> mUrlsInProgress = Collections.synchronizedSet(new HashSet<String>());


    /**
     * The given set becomes the cached-path lookup by reference. The Handler is bound to the main
     * looper.
     */
    public GearWatchFaceAdapter(Context context, HashSet<String> mImagedirectoryData) {
        mContext = context;
        mHandler = new Handler(mContext.getMainLooper());
        this.mImagedirectoryData = mImagedirectoryData;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Both lists are kept by reference and must line up by position. getCount and getView read
     * mAppInfoPromotion directly, so this must be called before the adapter is shown.
     */
    public void setData(List<WatchFacePromotion> data, List<Bitmap> bitmap) {
        Log.d(TAG, "setData()");
        mAppInfoPromotion = data;
        mAppBitmaps = bitmap;
    }

    /**
     * Replaces the cached-path lookup; cells pick it up the next time getView runs for them.
     */
    public void setImagesData(HashSet<String> imagesData) {
        Log.d(TAG, "setImagesData");
        mImagedirectoryData = imagesData;
    }

    @Override
    public int getCount() {
        return mAppInfoPromotion.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppInfoPromotion.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the ViewHolder stored in a recycled view's tag. It then sets the click target, shows
     * a cached bitmap or starts a download or connectivity wait, and always sets the name.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_featured_clock_gridview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.clock_grid_item_imageview);
            viewHolder.appname = (TextView) convertView
                    .findViewById(R.id.clock_grid_item_textview);
            viewHolder.thumbnailBg = (ImageView) convertView
                    .findViewById(R.id.clock_grid_item_imageview_bg_circle);
            // The background circle is hidden once, when the cell is first inflated.
            viewHolder.thumbnailBg.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WatchFacePromotion aip = mAppInfoPromotion.get(position);
        Log.d(TAG, "getView position = " + position);
        // Samsung devices open the store by host app ID alone; other devices get a listener that
        // also passes the product ID.
        if (!SharedCommonUtils.isSamsungDevice()) {
            Log.d(TAG, "Non Samsung Device");
            convertView.setOnClickListener(new onItemOnClickListenerForNonSamsung(aip));
        } else {
            String packageInfo = aip.getHostAppID();
            convertView.setOnClickListener(new onItemOnClickListener(packageInfo));
        }
        String productID = aip.getProductID();
        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        String gearName = HostManagerUtils.getGearModelName(mContext, deviceId);
        Log.d(TAG, "set image for Product = " + productID);
        Log.d(TAG, "Product icon URL = " + aip.getProductIconURL());
        Context context = FileEncryptionUtils.getEncryptionContext(mContext);
        // Must match the folder plus product ID written in doInBackground, or a downloaded image
        // is never found. For example, model name X and product P1 give files dir, address path,
        // then featured_card/X/watch_face/P1.
        String path = context.getFilesDir().getAbsolutePath()
                + File.separator+ HostManagerUtils.getAddressPath(mContext,true)
        + FEATURED_CARD_FOLDER_NAME + File.separator
                + gearName + File.separator + WATCH_FACE_FOLDER_NAME + File.separator
                + productID;
        // A recycled cell would otherwise keep showing the previous position's bitmap when this
        // position has none.
        viewHolder.thumbnail.setImageBitmap(null);
        viewHolder.mbitmaprefholder = null;
        if (mImagedirectoryData.contains(path)) {
            Log.d(TAG, "GearWatchFaceResponse()::A4U : set image from cache");
            // On OutOfMemoryError the thumbnail stays empty and the cell still gets its name.
            try {
                viewHolder.thumbnail.setImageBitmap(mAppBitmaps.get(position));
                viewHolder.mbitmaprefholder = mAppBitmaps.get(position);
            } catch (OutOfMemoryError e) {
                Log.d(TAG, "OutOfMemoryError Exception Bitmap issue");
            }
        } else if (!isRegsitered) {
            Log.d(TAG, "GearWatchFaceResponse()::A4U : image fetch failed so Download again");
            ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A download is skipped only when both network infos are non-null and disconnected. If
            // either type has no info, the else branch downloads even without a connection.
            if ((wifiNetwork != null && !wifiNetwork.isConnected()) && (mobileNetwork != null && !mobileNetwork.isConnected())) {
                // No network: wait for a connectivity change before downloading
                Log.d(TAG, "GearWatchFaceResponse()::A4U :network registered");
                // Set before registering so every later getView, in any instance, takes the final
                // else branch instead of registering again.
                isRegsitered = true;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_CONNECTIVITY_MANAGER);
                mWatchFaceConnectivityActionReceiver = new ConnectivityActionReceiver();
                mContext.registerReceiver(mWatchFaceConnectivityActionReceiver,intentFilter);
            } else {
                // Only the first three positions fetch icons; other uncached cells stay blank.
                if (position == 0 || position == 1 || position == 2) {
                    if (!mUrlsInProgress.contains(aip.getProductIconURL())) {
                        mUrlsInProgress.add(aip.getProductIconURL());
                        String appid = aip.getProductID();
                        new downloadAsync().execute(appid, aip.getProductIconURL());
                        Log.d(TAG, "GearWatchFaceResponse()::A4U :  position= " + position + "appid is : "
                                + appid + " Appname is : " + aip.getProductName() + " Icon URL : " + aip.getProductIconURL());
                    } else {
                        Log.d(TAG, "GearWatchFaceResponse()::A4U : URL already exists");
                    }
                }
            }
        } else {
            Log.d(TAG, "GearWatchFaceResponse()::A4U already registered for network change notification");
        }
        viewHolder.appname.setText(aip.getProductName());
        return convertView;
    }

    private static class ViewHolder {
        private ImageView thumbnail;
        private TextView appname;
        private ImageView thumbnailBg;
        private Bitmap mbitmaprefholder;
    }

    /**
     * Takes two string params, product ID then icon URL, and always returns an empty string. The
     * error field alone tells onPostExecute whether to refresh.
     */
    public class downloadAsync extends AsyncTask<String, Integer, String> {
        Exception error = null;

        public downloadAsync() {

        }

        @Override
        protected String doInBackground(String... urls) {
            Thread.currentThread().setName("AST:PLG:downloadAsync");
            HttpsURLConnection urlConnection = null;
            Bitmap bmp = null;
            String productId = urls[0].toString();
            String productURL = urls[1].toString();
            try {
                // The guard skips the download only when both values are empty; one empty value
                // still proceeds.
                if (!(productURL.equals("") && productId.equals(""))) {
                    Log.d(TAG, "GearWatchFaceResponse - productURL : " + productURL + " / productId : " + productId);
                    // The URL is rewritten to HTTPS and the connection uses the socket factory
                    // from the SSL context built by SecurityUtils.createSystemCertificates().
                    String httpsURL = SecurityUtils.urlReplaceToHTTPS(productURL);
                    URL url = new URL(httpsURL);
                    urlConnection = (HttpsURLConnection) url.openConnection();
                    urlConnection.setSSLSocketFactory(SecurityUtils.createSystemCertificates().getSocketFactory());
                    bmp = BitmapFactory.decodeStream(urlConnection.getInputStream());
                    // A null decode writes nothing and leaves error null, so onPostExecute still
                    // broadcasts a refresh.
                    if (bmp != null) {
                        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
                        String gearName = HostManagerUtils.getGearModelName(mContext, deviceId);
                        Context context = null;
                        context = FileEncryptionUtils.getEncryptionContext(mContext);
                        String filepath = context.getFilesDir().getAbsolutePath() +
                                File.separator+
                                HostManagerUtils.getAddressPath(mContext,true) +
                                FEATURED_CARD_FOLDER_NAME + File.separator
                                + gearName + File.separator + WATCH_FACE_FOLDER_NAME;
                        Log.d(TAG,"downloadAsync() imageFilePath:"+filepath);

                        // The folder is not created here, so it must already exist. Otherwise
                        // FileOutputStream throws FileNotFoundException, which is only printed,
                        // leaving error null.
                        File folder = new File(filepath);
                        File imageFiledir = new File(folder + File.separator + productId);
                        FileOutputStream streamW = null;
                        try {
                            streamW = new FileOutputStream(imageFiledir);
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, streamW);
                            streamW.flush();
                            streamW.close();
                            // Reached only after a full write, so the URL can be fetched again
                            // only once its file is on disk.
                            mUrlsInProgress.remove(productURL);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Closes the stream when the write failed partway. After a successful
                            // write the stream is already closed and this repeat close has no
                            // further effect.
                            if (streamW != null) {
                                try {
                                    streamW.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else if (bmp == null) {
                        Log.d(TAG, "GearWatchFaceResponse() - bitmp is null");
                    }

                }
            } catch (IOException iOException) {
                // Storing the exception in error stops onPostExecute from refreshing.
                Log.d(TAG, "GearWatchFaceResponse() - IOexception Appears : " + iOException);
                error = iOException;
                Log.d("DownloadImageTask", "Exception Occurs in : " + productId
                        + " // URL : " + productURL + "  // exception : " + iOException);
            } catch (Exception ex) {
                error = ex;
                Log.d(TAG, "GearWatchFaceResponse() - exception when Downloading : " + ex);
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            // AsyncTask reuses pool threads, so the temporary name is reset before returning. An
            // exception escaping this method would skip the reset.
            Thread.currentThread().setName("AST:PLG");
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. Any run that did not throw, including a null bitmap or a
            // failed file write, triggers the refresh.
            if (error == null) {
                Log.d(TAG, "GearWatchFaceResponse()::onPostExecute");
                super.onPostExecute(result);
                refreshAdapter();
            } else {
                Log.d(TAG, "GearWatchFaceResponse()::onPostExecute Error in downloading");
            }
        }
    }

    /**
     * Does not call notifyDataSetChanged. It reports the watch face info to IUHostManager and
     * broadcasts ACTION_FETCH_WATCH with a "success" extra, leaving any reload of this adapter's
     * lists to the receiver of that broadcast.
     */
    private void refreshAdapter() {
        Log.d(TAG, "GearWatchFaceResponse() refreshing adapter");
        IUHostManager.getInstance().onGearWatchFaceInfo(true);
        Bundle intentData = new Bundle();
        intentData.putString("success", "success");
        Intent intent = new Intent("com.samsung.android.gearoplugin.ACTION_FETCH_WATCH");
        intent.putExtras(intentData);
        Log.d(TAG, "GearWatchFaceResponse()::A4U : data inserted" + intentData);
        try {
            BroadcastHelper.sendBroadcast(mContext, intent);
            Log.d(TAG, "GearWatchFaceResponse()::A4U : broadcasting success");
        } catch (Exception e) {
            Log.d(TAG, "GearWatchFaceResponse()::A4U : broadcasting failed " + e);
        }
    }

    /**
     * Holds the host app ID passed to GalaxyApps with the product-detail URI, and logs event M111
     * before opening.
     */
    private class onItemOnClickListener implements View.OnClickListener {

        private String mPackageInfo;

        public onItemOnClickListener(String packageInfo) {
            mPackageInfo = packageInfo;
        }

        @Override
        public void onClick(View view) {
            LoggerUtil.insertLog(mContext, "M111");
            new GalaxyApps(
                    mContext, 13, "samsungapps://GearProductDetail/",
                    mPackageInfo, "watchface_item");
        }
    }

    /**
     * Keeps the whole promotion so the host app ID and product ID are both read at click time. It
     * passes a null URI and logs event M109.
     */
    private class onItemOnClickListenerForNonSamsung implements View.OnClickListener {

        private WatchFacePromotion aip;

        public onItemOnClickListenerForNonSamsung(WatchFacePromotion appinfo) {
            aip = appinfo;
        }

        @Override
        public void onClick(View view) {
            Log.d(TAG, "onItemOnClickListenerForNonSamsung onClick()");
            LoggerUtil.insertLog(mContext, "M109");
            new GalaxyApps(mContext, 13, null, aip.getHostAppID(),
                    aip.getProductID(), "watchface");
        }
    }

    /**
     * Acts only if this instance registered the receiver; then it resets the shared flag and
     * empties the in-progress URL set. The field is not nulled, so a repeat call unregisters
     * again, and Android's IllegalArgumentException for an unknown receiver is caught and logged.
     */
    public void clear() {
        Log.d(TAG, "clear()");
        if (mWatchFaceConnectivityActionReceiver != null) {
            isRegsitered = false;
            try {
                mUrlsInProgress.clear();
                mContext.unregisterReceiver(mWatchFaceConnectivityActionReceiver);
                Log.d(TAG, "Set Receiver Clear Success");
            }
            catch (IllegalArgumentException e){
                Log.d(TAG, "Clear goes illegalArgument Exception : "+e);
            }
            catch (Exception e) {
                Log.d(TAG, "Clear catchs Exception : "+e);
            }
        }
    }

    /**
     * Checks only the network type named in the broadcast's networkType extra, not the overall
     * network state.
     */
    class ConnectivityActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "inside ConnectivityActionReceiver onReceive()");
            if (intent.getAction().equals(ACTION_CONNECTIVITY_MANAGER)) {
                Log.d(TAG, "inside if Action :: " + intent.getAction());
                Bundle extras = intent.getExtras();
                ConnectivityManager connManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Bundle.getInt returns 0 when the key is missing, which is TYPE_MOBILE, so a
                // broadcast without the extra checks the mobile network. A broadcast with no
                // extras at all makes extras null.
                NetworkInfo networkInfo = connManager
                        .getNetworkInfo(extras.getInt("networkType"));
                connectionStatusChanged((networkInfo != null) && networkInfo.isConnected());
            }
        }

    }

    /**
     * A disconnect report changes nothing and keeps the receiver registered. On connect, clear()
     * unregisters, resets the flag and empties the URL set before the refresh broadcast, so the
     * next getView pass can download again.
     */
    private void connectionStatusChanged(boolean isConnected) {
        if (isConnected) {
            Log.d(TAG, "networkInfo.isConnected()");
            isRegsitered = false;
            clear();
            refreshAdapter();
        }
    }
}
