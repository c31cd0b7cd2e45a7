/*
 * Runs as an AsyncTask that sends two app collections and the connected "Gear" device id to an
 * update-check endpoint through PostClient, then reads the XML reply with a pull parser. Each
 * appInfo element whose resultCode is 2 becomes a WGTApplication in mAppsCollection. On the UI
 * thread, onPostExecute passes the parse outcome and that collection to the listener and then
 * clears it. The listener has to be set through setListener before execute, and execute needs two
 * collections in order.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.os.AsyncTask;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.model.IWearableAppsCollection;
import com.samsung.android.hostmanager.pm.model.WGTApplication;
import com.samsung.android.hostmanager.pm.model.WearableAppsCollection;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateCheckTask extends AsyncTask<IWearableAppsCollection, Void, Boolean> {
    private static final String TAG = "GPM::" + UpdateCheckTask.class.getSimpleName();
    private CheckUpdateListener mListener;
    /**
     * Created lazily by addToResult, so it stays null when no appInfo qualifies, and the listener
     * then receives null.
     */
    private IWearableAppsCollection mAppsCollection;

    public void setListener(CheckUpdateListener listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(IWearableAppsCollection... params) {
        Log.d(TAG, "doInBackground starts");
        // The thread is renamed only while the check runs and is then set to the fixed name
        // "AST:PM" rather than to its earlier name.
        Thread.currentThread().setName("AST:UpdateCheckTask");

        // Execute must get at least two collections: with only one, params[1] throws
        // ArrayIndexOutOfBoundsException, and any after the second are ignored. A null entry fails
        // at size().
        IWearableAppsCollection preLoadapplications = params[0];
        Log.d(TAG, "preLoadWearableApplications, size [" + preLoadapplications.size() + "]");
        IWearableAppsCollection postLoadapplications = params[1];
        Log.d(TAG, "postLoadWearableApplications, size [" + postLoadapplications.size() + "]");
        boolean b = doConnection(preLoadapplications, postLoadapplications);
        Log.d(TAG, "doInBackground ends, res [" + b + "]");

        Thread.currentThread().setName("AST:PM");

        return b;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        Log.d(TAG, "onPostExecute [" + aBoolean + "]");
        super.onPostExecute(aBoolean);

        if (mListener != null) {
            // The flag is true when the whole reply parsed without error, not when an update was
            // found; the updates are in mAppsCollection.
            mListener.onUpdateChecked(aBoolean.booleanValue(), mAppsCollection);
            // listener fired once only..
            mListener = null;
        } else {
            Log.d(TAG, "listener is null, can not notify parent");
        }
    }

    private boolean doConnection(final IWearableAppsCollection preLoadapplications,
                                 final IWearableAppsCollection postLoadapplications) {
        Log.d(TAG, "doConnection starts");

        // Declared final so the anonymous IContent below can capture it when it builds the request
        // body.
        final String deviceId =
                WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        // The POST body is produced on demand from the MCC and MNC that PostClient passes in.
        // getResponseFilename gives a path under the encryption context's files directory, built
        // from CommonUtils.getAddressPath.
        PostClient p = new PostClient("https://vas.appstore.example/stub/gearAppUpdateCheck.as", new PostClient.IContent() {
            @Override public String getContent(String installMcc, String installMnc) {
                return new POSTContentBuilder(HMApplication.getAppContext())
                        .getContentApplicationUpdateCheckPOST(deviceId, preLoadapplications,
                                                              postLoadapplications, installMcc,
                                                              installMnc).build()
                        .getEncodedQuery();
            }

            @Override public String getResponseFilename() {
                return FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                               .getFilesDir() + File.separator + CommonUtils.getAddressPath(
                        HMApplication.getAppContext(), true) + "AutoUpdateTempResponse.xml";
            }
        });

        // A null stream is handled downstream, since parseResponce returns false for it.
        InputStream in = p.connect();

        boolean res = parseResponce(in);

        // Close is called only after parseResponce has finished reading the stream.
        p.close();
        Log.d(TAG, "doConnection ends [" + res + "]");

        return res;
    }

    public interface CheckUpdateListener {
        void onUpdateChecked(boolean checked, IWearableAppsCollection appsCollection);
    }

    private boolean parseResponce(InputStream in) {
        if (in == null) {
            return false;
        }
        boolean res = false;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(in, null);
            int eventType = xpp.getEventType();
            String tagName;

            // These hold the fields of the current appInfo. They start empty so an element missing
            // from the reply leaves "" behind, not a value from another app.
            String appId = "";
            String resultCode = "";
            String versionName = "";
            String versionCode = "";


            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = xpp.getName();

                        if ("appId".equalsIgnoreCase(tagName)) {
                            // Text is taken only when the event right after the start tag is TEXT.
                            // For an empty element such as <appId/>, next() returns END_TAG and
                            // the value stays "".
                            if (XmlPullParser.TEXT == xpp.next()) {
                                appId = xpp.getText();
                            }
                        }

                        if ("resultCode".equalsIgnoreCase(tagName)) {
                            if (XmlPullParser.TEXT == xpp.next()) {
                                resultCode = xpp.getText();
                            }
                        }

                        if ("versionName".equalsIgnoreCase(tagName)) {
                            if (XmlPullParser.TEXT == xpp.next()) {
                                versionName = xpp.getText();
                            }
                        }

                        if ("versionCode".equalsIgnoreCase(tagName)) {
                            if (XmlPullParser.TEXT == xpp.next()) {
                                versionCode = xpp.getText();
                            }
                        }

                        // Advances past the message text so its content is never stored.
                        if ("resultMsg".equalsIgnoreCase(tagName)) {
                            // skip the message text
                            xpp.next();
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        tagName = xpp.getName();
                        // An appInfo without resultCode, or with a non-numeric one, is logged and
                        // skipped, and parsing goes on with the next app.
                        if ("appInfo".equalsIgnoreCase(tagName)) {
                            // do what needs to be done on app_info bounding tag
                            try {
                                // Example: a resultCode of " 2 " trims to 2 and the app is added.
                                // "abc" or an empty string throws NumberFormatException and only a
                                // log line is written. versionName is trimmed but versionCode is
                                // passed as read.
                                addToResult(appId, Integer.parseInt(resultCode.trim()),
                                            versionName.trim(), versionCode);
                            } catch (NumberFormatException e) {
                                Log.d(TAG, "invalid resultCode for package [" + appId + "]");
                            }
                            // Reset after every appInfo so that fields of one app never carry into
                            // the next.
                            appId = "";
                            resultCode = "";
                            versionName = "";
                            versionCode = "";
                        }
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }
            // Reached only when END_DOCUMENT arrives with no exception. Apps added before a parse
            // error stay in mAppsCollection even though false is returned.
            res = true;

        } catch (XmlPullParserException e) {
            Log.d(TAG, "xml parsing error.");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(TAG, "IOException xml parsing error.");
            e.printStackTrace();
        }

        Log.d(TAG, "parseResponce res [" + res + "]");
        return res;
    }

    private void addToResult(String packageName, int resultCode, String versionName,
                             String versionCode) {
        // Only code 2 adds the app; every other number, for example 0 or 1, is logged and dropped.
        if (resultCode != 2) {
            Log.d(TAG, "ignoring package [" + packageName + "]");
            return;
        }

        Log.d(TAG, "addToResult package [" + packageName + "], resultCode ["
                + resultCode + "], version [" + versionName + "]"
                + ", versionCode [" + versionCode + "]");

        if (mAppsCollection == null) {
            mAppsCollection = new WearableAppsCollection();
        }

        // May be null when no package manager exists for the connected device, and the
        // WGTApplication is still built with that name.
        String appName = getAppNameFromPackageName(packageName);
        Log.d(TAG, "addToResult appName:" + appName);
        WGTApplication app = new WGTApplication(appName, packageName, versionName,
                                                versionCode);
        mAppsCollection.add(app);
    }

    private String getAppNameFromPackageName(String pkgname) {
        Log.d(TAG, "getAppNameFromPackageName packageName :" + pkgname);
        String appName = "";
        // The connected "Gear" device id is the key used to look up the package manager that
        // resolves the name.
        String wearableType = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(
                "Gear");
        IPackageManager pm = CommonUtils.getPackageManager(wearableType);
        if (pm != null) {
            appName = pm.getAppNameFromPackageName(pkgname);
            Log.d(TAG, "getAppNameFromPcakgeName appName:" + appName);
        } else {
            // Despite the message text, this branch only records that no package manager was
            // found, and null is returned.
            Log.e(TAG, "sendDisconnectedResponseToAppStore, pm instance is null");
            appName = null;
        }
        return appName;
    }
}
