/*
 * Background task that checks, for each watch face in a copied list, whether its preview image
 * file exists. For each image missing on disk, it sends one get-watch-face request to the given
 * device. The constructor copies the caller's list, so later changes to that list do not affect
 * the run, and a null list throws NullPointerException there.
 */
package com.samsung.android.hostmanager.watchface.common;

import android.os.AsyncTask;

import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.service.IUHostManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class VerifyImageAsyncTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "VerifyImageAsyncTask";

    private ArrayList<ClocksSetup>  mWatchfaceList = new ArrayList<ClocksSetup>();

    private String path;

    private String deviceID;

    public VerifyImageAsyncTask(ArrayList<ClocksSetup> watchlist, String path, String deviceID) {
        super();
        this.mWatchfaceList.addAll(watchlist);
        this.path = path;
        this.deviceID = deviceID;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // mWatchfaceList is initialised at declaration and so is never null here; an empty list
        // makes the task do nothing.
        if (mWatchfaceList != null && !mWatchfaceList.isEmpty()) {
            WFLog.d(TAG, "VerifyImageAsyncTask : " + mWatchfaceList.size());
            for (ClocksSetup cs : mWatchfaceList) {
                String packageName = cs.getPackageName();
                // The image name is appended to path with no separator added, so path must end
                // with one; for example, "dir/" + "face.png" gives "dir/face.png".
                String imageName = path + cs.getClockImageName();
                File f = new File(imageName);
                if (!f.exists()) {
                    // request the watch face again when its preview image is missing
                    WFLog.d(TAG, "VerifyImageAsyncTask Missing image found : " + packageName);
                    String id = cs.getClassName();
                    String type = cs.getClockType();
                    JSONObject j = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_GET_WF_REQ, deviceID, packageName, id, type);
                    // Sends one request per missing image without waiting for a reply, so running
                    // the task again before the images arrive sends the same requests again.
                    IUHostManager.getInstance().sendJSONDataFromApp(deviceID, 1004, j.toString());
                }
            }
        }
        return null;
    }
}
