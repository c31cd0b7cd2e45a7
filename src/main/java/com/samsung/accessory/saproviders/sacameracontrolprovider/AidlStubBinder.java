/*
 * Implements the camera-control AIDL interface that the camera app calls to report its events, and
 * relays each event to the consumer as a named message through the current ServiceConnection. Most
 * callbacks return after only logging when no connection is held; onCameraStarted instead starts a
 * background task that polls for one for about fifteen seconds. Some callbacks first turn their
 * arguments into a JSON string payload, and the thumbnail callbacks also write a file and send it
 * after the message. The binder also holds a burst-mode flag that gates the capture-count
 * messages, and a RemoteCallbackList of registered clients.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidl;
import com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AidlStubBinder extends ICameraControlAidl.Stub {

    /**
     * Null is allowed here, and each relaying method reads it and returns early while it is null.
     * It is replaced by setServiceConnection and cleared by unsetServiceConnection.
     */
    private ServiceConnection serviceConnection;
    /**
     * Filled and emptied only through registerCallback and unregisterCallback, and handed to other
     * code through getCallbackList; this class never reassigns it.
     */
    private RemoteCallbackList<ICameraControlAidlCallback> mCallbackList = new RemoteCallbackList<ICameraControlAidlCallback>();
    /**
     * Key read from the camera-state JSON in onSetCurrentStates to decide the AF state sent to the
     * consumer.
     */
    public static final String JSON_VALUE_KEY_LENS_STATE = "lensState";
    public static final String CAMERA_BACK_STATE = "back";
    /**
     * Lens value that selects AF state true; every other value, including null, selects false.
     */
    public static final String CAMERA_FRONT_STATE = "front";
    /**
     * JSON keys read from camera_info in onCameraStarted; a missing key leaves its version at 0.
     */
    public static final String JSON_VALUE_CAMERA_VERSION = "cameraVersion";
    public static final String JSON_VALUE_API_VERSION = "apiVersion";
    /**
     * Set only after the connection check passes, so a burst start that arrives with no connection
     * leaves it false and its counts are dropped.
     */
    private boolean isBurstMode = false;

    /**
     * A null service is only logged, so the binder can be built first and connected later through
     * setServiceConnection.
     */
    public AidlStubBinder(ServiceConnection service) {
        Debug.logd(new Exception(), "");
        if (service == null) {
            Debug.loge(new Exception(), "serviceConnection is not existed. It must needs to check.");
        }
        serviceConnection = service;
    }

    /**
     * mCallbackList is initialised at declaration and never reassigned here, so the null branch is
     * not reached from this class's own code.
     */
    public RemoteCallbackList<ICameraControlAidlCallback> getCallbackList(){
        Debug.logd(new Exception(), "");
        if (mCallbackList == null) {
            Debug.loge(new Exception(), "Handle of mCallbackList is not existed.");
            return null;
        }
        return mCallbackList;
    }

    public void setServiceConnection(ServiceConnection service) {
        Debug.logd(new Exception(), "");
        serviceConnection = service;
    }

    public void unsetServiceConnection() {
        Debug.logd(new Exception(), "");
        serviceConnection = null;
    }

    /**
     * Parses the optional version JSON, then runs the start-up sequence on the connection. With no
     * connection it does none of this and queues only two bare messages for later delivery.
     */
    @Override
    public void onCameraStarted(String camera_info) throws RemoteException {
        Debug.logd(new Exception(), "");
        if(serviceConnection == null){
            Debug.loge(new Exception(), "Service connection is not existed.");
            // Retry in the background until the service connection becomes available
            (new SendMessageAsyncTask()).execute("on-camera-started", "tizen-svc-msg-camera-app-started");
            // This path drops camera_info and skips WFD resume, frequency and provider-version
            // sending; the task delivers only the two message names passed to it.
            return;
        }

        // Versions are parsed only for a non-empty string, and then apiVersion is reported even if
        // parsing fails, with both values at 0.
        if(camera_info != null && camera_info.length()>0) {
            Debug.logd(new Exception(), "" + camera_info);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(camera_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int apiVersion = 0;
            int cameraVersion = 0;
            if (jsonObject == null) {
                Debug.loge(new Exception(), "jsonObject is null");
            } else {
                try {
                    // cameraVersion is read first, so a missing cameraVersion throws before
                    // apiVersion is read. For example, {"apiVersion":4} reports (0, 0), while
                    // {"cameraVersion":3} reports (3, 0).
                    cameraVersion = jsonObject.getInt(JSON_VALUE_CAMERA_VERSION);
                    apiVersion = jsonObject.getInt(JSON_VALUE_API_VERSION);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            serviceConnection.apiVersion(cameraVersion, apiVersion);
        }

        // synchronous with mirroring is started
        serviceConnection.resumeWFD();
        // The consumer is told the camera started only after WFD is resumed, and the frequency and
        // provider version follow in that order.
        serviceConnection.sendMessageToConsumer("on-camera-started", null);
        serviceConnection.sendFrequencyToConsumer();
        serviceConnection.sendProviderVersionToCamera();
    }

    @Override
    public void onCameraTerminated() throws RemoteException {
        Debug.logd(new Exception(), "");
        if(serviceConnection == null){
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        // WFD is paused before the termination notice, mirroring the resume in onCameraStarted.
        serviceConnection.pauseWFD();
        serviceConnection.sendMessageToConsumer("on-camera-terminated", null);
    }

    /**
     * The capture path is only logged; the consumer gets the event with a null payload.
     */
    @Override
    public void onPictureTaken(String capturePath) throws RemoteException {
        Debug.logd(new Exception(), "capturePath : " + capturePath);
        if(serviceConnection == null){
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-picture-taken", null);
    }

    @Override
    public void onStartRecording() {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-start-recording", null);
    }

    @Override
    public void onPauseRecording() {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-pause-recording", null);
    }

    @Override
    public void onResumeRecording() {
        Debug.logd(new Exception(), "");
        if(serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-resume-recording", null);
    }

    /**
     * As with onPictureTaken, the video path is logged but not forwarded.
     */
    @Override
    public void onStopRecording(String videoPath) {
        Debug.logd(new Exception(), "recordingFilePath : " + videoPath);
        if(serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-stop-recording", null);
    }

    /**
     * Relays the raw camera-state JSON, then derives an AF state from its lens entry.
     */
    @Override
    public void onSetCurrentStates(String camera_state) {
        Debug.logd(new Exception(), ""+camera_state);
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        if (camera_state == null) {
            Debug.loge(new Exception(), "camera state is null...");
            return;
        }

        // Sent before parsing, so the consumer gets the string even when it is not valid JSON; in
        // that case the method returns with no AF message.
        serviceConnection.sendMessageToConsumer("on-set-current-states", camera_state);
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject(camera_state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jsonObject == null) {
            Debug.loge(new Exception(), "jsonObject is null");
            return;
        }

        String camera= null;
        try {
            camera = jsonObject.getString(JSON_VALUE_KEY_LENS_STATE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing lensState key leaves camera null and gives false; for example
        // {"lensState":"back"} gives false and {"lensState":"front"} gives true.
        if(CAMERA_FRONT_STATE.equals(camera)){
            serviceConnection.sendAFStateToConsumer(true);
        } else{
            serviceConnection.sendAFStateToConsumer(false);
        }
    }

    /**
     * Packs the three arguments into a JSON object sent as a string, e.g. ("x", 1, 100) gives an
     * object with modeName "x", isSupported 1 and timestamp 100. A null modeName leaves that key
     * out.
     */
    @Override
    public void onSetCameraState(String modeName, int isSupported, int timestamp) {
        Debug.logd(new Exception(), "");
        if( serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("modeName", modeName);
            jsonObject.put("isSupported", isSupported);
            jsonObject.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        serviceConnection.sendMessageToConsumer("on-set-camera-state", jsonObject.toString());
    }

    /**
     * Sends width and height as a JSON string with keys previewWidth and previewHeight.
     */
    @Override
    public void onSetPreviewState (int width, int height){
        Debug.logd(new Exception(), "preview width : " + width + ", height: " + height);
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("previewWidth", width);
            jsonObject.put("previewHeight", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        serviceConnection.sendMessageToConsumer("on-set-preview-state", jsonObject.toString());
    }

    /**
     * Unlike onSetCurrentStates, lensState is the bare lens name, not JSON, and is compared whole
     * against "front".
     */
    @Override
    public void onSetLensState(String lensState) {
        Debug.logd(new Exception(), "" + lensState);
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        // Empty and null values are rejected before anything is sent, so no AF message goes out
        // for them either.
        if(lensState == null || lensState.length() <= 0){
            Debug.loge(new Exception(), "It is failed to send lens to consumer.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-set-lens-state", lensState);

        if(CAMERA_FRONT_STATE.equals(lensState)){
            serviceConnection.sendAFStateToConsumer(true);
        } else{
            serviceConnection.sendAFStateToConsumer(false);
        }
    }

    @Override
    public void onSetFlashState(String flashState) {
        Debug.logd(new Exception(), "");
        if( serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }
        // Null and empty flash states are dropped with an error log rather than sent as empty
        // messages.
        if(flashState == null || flashState.length() <= 0){
            Debug.loge(new Exception(), "It is failed to send flashState to consumer.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-set-flash-state", flashState);
    }

    @Override
    public void onSetTimerState(String timerState) {
        Debug.logd(new Exception(), "timerState : " + timerState);
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }
        // Same rule as the flash state: only non-empty timer states reach the consumer.
        if(timerState == null || timerState.length() <= 0){
            Debug.loge(new Exception(), "It is failed to send timerState to consumer.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-set-timer-state", timerState);
    }

    /**
     * This message name uses underscores, unlike the hyphenated names used elsewhere, so the
     * consumer must match it exactly.
     */
    @Override
    public void onTimerStart() {
        Debug.logd(new Exception(), "onTimerStart : ");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on_timer_start", null);
    }

    @Override
    public void onCancelTimer() {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-cancel-timer", null);
    }

    /**
     * Uses the integer-payload form of sendMessageToConsumer, with no range check on state.
     */
    @Override
    public void onSetOrientationState(int state) {
        Debug.logd(new Exception(), "orientationState : " + state);
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
        } else {
            serviceConnection.sendMessageToConsumer("on-set-orientation-state", state);
        }
    }

    @Override
    public void onBurstModeStart() {
        Debug.logd(new Exception(), "");
        if(serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        isBurstMode = true;
        serviceConnection.sendMessageToConsumer("on-start-burst", null);
    }

    /**
     * The capture paths are only logged; clearing isBurstMode stops later count messages.
     */
    @Override
    public void onBurstModeStop(String captureFilePaths) {
        Debug.logd(new Exception(), "capturePath : " + captureFilePaths);
        if(serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        isBurstMode = false;
        serviceConnection.sendMessageToConsumer("on-stop-burst", null);
    }

    /**
     * Counts are forwarded only between a burst start and stop; single-shot counts are dropped.
     */
    @Override
    public void onPictureTakenCount(int totalCaptureCount) {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        if(isBurstMode == true){
            serviceConnection.sendMessageToConsumer("on-count-burst", totalCaptureCount);
            Debug.logd(new Exception(), "Burst shot count: " + totalCaptureCount);
        }
    }

    /**
     * Writes the bitmap to a file through the connection, announces the update, then sends the
     * file.
     */
    @Override
    public void onUpdateThumbnail(Bitmap bitmap) {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        String thumbnailPath = null;
        if (bitmap == null) {
            Debug.loge(new Exception(), "Bitmap object is null.");
        } else {
            thumbnailPath = serviceConnection.createThumbnailFile(bitmap);
            Debug.logd(new Exception(),  "Created thumbnail path is [" + thumbnailPath + "].");
        }

        // The update message goes out even when the bitmap is null or no file was created, so the
        // consumer may get the notice without a file.
        serviceConnection.sendMessageToConsumer("on-update-thumbnail", null);

        if(thumbnailPath == null || thumbnailPath.isEmpty()){
            Debug.loge(new Exception(), "Thumbnail Path is wrong.");
            return;
        }

        // Sent only after the message, and only for a non-empty path returned by
        // createThumbnailFile.
        serviceConnection.sendFileToConsumer(thumbnailPath);
    }

    @Override
    public void onPresentationInitialized() {
        Debug.logtemp(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-presentation-initialized", null);
    }

    /**
     * The zoom level is sent as a double payload without range checking.
     */
    @Override
    public void onSetZoomLevel(double zoomLevel) {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-set-zoom-level", zoomLevel);
    }

    /**
     * True for any value up to 5, including 0 and negatives; for example 5 gives true and 6 gives
     * false. The bound equals the level returned by getVersion.
     */
    @Override
    public boolean isSupportWatchApi(int apiVersion){
        Debug.logd(new Exception(), "");

        return (apiVersion <= 5);
    }

    @Override
    public void onStartCapture() {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-start-capture", null);
    }

    @Override
    public void onCancelCapture() {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-cancel-capture", null);
    }

    @Override
    public void onStopCapture() {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-stop-capture", null);
    }

    @Override
    public void onCompleteQuickTakeRecording() throws RemoteException {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-complete-quick-take-recording", null);
    }

    @Override
    public void onQuickTakeRecordingLocked() throws RemoteException {
        Debug.logi(new Exception(), "");
        if (serviceConnection == null) {
            Debug.logw(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-lock-quick-take-recording", null);
    }

    @Override
    public void onStartQuickTakeRecording() throws RemoteException {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-start-quick-take-recording", null);
    }

    /**
     * Always returns the fixed level 5, the same bound isSupportWatchApi accepts.
     */
    @Override
    public int getVersion() throws RemoteException {
        Debug.logd(new Exception(), "");
        int API_LEVEL = 5;
        return API_LEVEL;
    }

    /**
     * Forwards the flag through the boolean-payload form of sendMessageToConsumer, without logging
     * on the normal path.
     */
    @Override
    public void onSetSupported(boolean supported) throws RemoteException {
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }
        serviceConnection.sendMessageToConsumer("on-set-supported", supported);
    }

    @Override
    public void onSetDisplayRotation(int state) throws RemoteException {
        if(serviceConnection == null){
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }
        serviceConnection.sendMessageToConsumer("on-display-rotation", state);
    }

    /**
     * Unlike onSetCurrentStates, the string is forwarded without parsing; only null is rejected,
     * so an empty string is sent.
     */
    @Override
    public void onSetSpecificStates(String special_state) {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        if (special_state == null) {
            Debug.loge(new Exception(), "special state is null...");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-set-special-states", special_state);
    }

    /**
     * Same flow as onUpdateThumbnail, but the rotated value travels as the message payload ahead
     * of the file.
     */
    @Override
    public void onUpdateThumbnail2(Bitmap bitmap, int rotated) {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }

        String thumbnailPath = null;
        if (bitmap == null) {
            Debug.loge(new Exception(), "Bitmap object is null.");
        } else {
            thumbnailPath = serviceConnection.createThumbnailFile(bitmap);
            Debug.logd(new Exception(), "Created thumbnail path is [" + thumbnailPath + "].");
        }

        serviceConnection.sendMessageToConsumer("on-update-thumbnail2", rotated);

        if (thumbnailPath == null || thumbnailPath.isEmpty()) {
            Debug.loge(new Exception(), "Thumbnail Path is wrong.");
            return;
        }

        serviceConnection.sendFileToConsumer(thumbnailPath);
    }

    /**
     * JSONObject.put throws for NaN or infinite doubles, which skips the remaining puts, so a
     * partial object is sent. For example, a NaN maxValue sends only zoomMin.
     */
    @Override
    public void onSetZoomRange(double minValue, double maxValue, double step) {
        Debug.logd(new Exception(), "");
        if (serviceConnection == null) {
            Debug.loge(new Exception(), "Service connection is not existed.");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("zoomMin", minValue);
            jsonObject.put("zoomMax", maxValue);
            jsonObject.put("zoomStep", step);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        serviceConnection.sendMessageToConsumer("on-set-zoom-range", jsonObject.toString());
    }

    /**
     * The error is logged at error level even without a connection; the missing connection itself
     * is logged only at debug level.
     */
    @Override
    public void onError(String api) {
        Debug.loge(new Exception(), api);
        if (serviceConnection == null) {
            Debug.logd(new Exception(), "Service connection is not existed.");
            return;
        }

        serviceConnection.sendMessageToConsumer("on-error", api);
    }

    /**
     * Removing the callback first means registering the same callback twice leaves one
     * registration. A null callback returns false and leaves the list unchanged.
     */
    @Override
    public boolean registerCallback(ICameraControlAidlCallback cb) throws RemoteException {
        Debug.logd(new Exception(), "");
        boolean flag = false;

        if (cb != null) {
            unregisterCallback(cb);
            flag = mCallbackList.register(cb);
        }

        return flag;
    }

    /**
     * Returns false for a null callback or one not in the list.
     */
    @Override
    public boolean unregisterCallback(ICameraControlAidlCallback cb) throws RemoteException {
        Debug.logd(new Exception(), "");
        boolean flag = false;

        if (cb != null) {
            Debug.logd(new Exception(), "flag = mCallbackList.unregister(cb);");
            flag = mCallbackList.unregister(cb);
        }

        return flag;
    }

    /**
     * A non-static inner class, so it reads the outer binder's serviceConnection field. It waits
     * for a connection and then sends its string arguments as bare messages.
     */
    public class SendMessageAsyncTask extends AsyncTask<String, String, String> {
        /**
         * Number of one-second polls, which bounds the wait to roughly this many seconds.
         */
        private int SEND_MESSAGE_ASYNC_TASK_MAX_TIME_TO_TRY = 15; //second

        @Override
        protected void onPreExecute() {
            Debug.logd(new Exception(), "");
        }

        /**
         * Runs off the main thread and returns a status string: success text once a connection is
         * seen, otherwise the last sleep or interrupt text.
         */
        @Override
        protected String doInBackground(String... data) {
            String result = null;
            // The check comes before the sleep, so an existing connection is used at once with no
            // delay. If none ever appears, the loop ends after the last attempt with "Sleeping...
            // 14s".
            for(int i=0; i< SEND_MESSAGE_ASYNC_TASK_MAX_TIME_TO_TRY; i++){
                if (serviceConnection != null) {
                    Debug.logd(new Exception(), "Service connection has been created finally.");
                    // publishProgress hands the whole argument array to onProgressUpdate on the
                    // main thread, where the actual sending happens.
                    publishProgress(data);
                    result = "Publishing is succeed.";
                    break;
                } else{
                    Debug.logd(new Exception(), "Service connection has not been created yet.");
                    try {
                        Thread.sleep(1000); // 1 second.
                        result = "Sleeping... " + i + "s";
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt only records its message; the loop goes on to the next
                        // attempt instead of stopping.
                        result = e.getMessage();
                    }
                }
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(String... data) {
            Debug.logd(new Exception(), "onProgressUpdate");
            // Copying the field once makes every message in the loop go to the same connection,
            // even if the field changes meanwhile.
            ServiceConnection connection = serviceConnection;
            if (connection == null) {
                Debug.loge(new Exception(), "Service connection is not existed.");
                return;
            }
            // From onCameraStarted this sends "on-camera-started" and then
            // "tizen-svc-msg-camera-app-started", in argument order.
            for(int i=0; i<data.length; i++){
                // This runs on the main thread. serviceConnection is read again here, and if an
                // unsetServiceConnection call made it null since the check, nothing is sent.
                // Each argument is sent as its own message with a null payload.
                connection.sendMessageToConsumer(data[i], null);
            }

        }
    }
}
