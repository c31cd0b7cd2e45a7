/*
 * Runs one shared progress notification for a batch of file transfers through a lazily created
 * singleton. The static entry points all act on that instance and share its cached
 * NotificationCompat.Builder and two counters: mMax, the batch size at 100 units per file, and
 * mCompletedFileCnt. The expected order is onReady(count) to size the batch, then onProgressing
 * for each report, which updates the bar or ends the batch through onCompleted, or onCanceled to
 * stop early. setContentText later turns the notification into a tappable one that broadcasts to
 * SAVoiceRecorderSAPServiceConnectionBroadcastReceiver. onInit drops the cached builder so the
 * next batch starts from a fresh one.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.goproviders.R;

public class SAVoiceRecorderNotificationController {
    private static final String TAG
            = SAVoiceRecorderNotificationController.class.getSimpleName();

    private static SAVoiceRecorderNotificationController _instance = null;

    private NotificationManager mNotifyManager = null;
    private NotificationCompat.Builder mBuilder = null;

    private static int REQUEST_CODE = 117506049;

    /**
     * Batch size in progress units, 100 per file, so 3 files give 300. A value of 0 means no batch
     * is running.
     */
    private int mMax = 0;
    private int mCompletedFileCnt = 0;
    private boolean mIndeterminate = true;

    public static int VOICE_RECORDER_NOTIFICATION_ID = 3001;

    private SAVoiceRecorderNotificationController() {}

    public static SAVoiceRecorderNotificationController getInstance() {
        if(_instance == null) {
            _instance = new SAVoiceRecorderNotificationController();
        }
        return _instance;
    }

    /**
     * Resets the counters and drops the cached builder, so the next getBuilder call builds it
     * again with the default title, icon and no tap action. It does not cancel a notification that
     * is already posted.
     */
    public static void onInit() {
        final String METHOD = "onInit()";
        Log.v(TAG, METHOD);

        SAVoiceRecorderNotificationController ctrl =
                SAVoiceRecorderNotificationController.getInstance();

        ctrl.mBuilder = null;
        ctrl.mMax = 0;
        ctrl.mCompletedFileCnt = 0;
        ctrl.mIndeterminate = true;
    }

    /**
     * A count below 1 leaves all state untouched. Otherwise it cancels any posted notification,
     * sizes the bar and marks it ongoing. Nothing is posted until the first onProgressing call.
     */
    public static void onReady(int count) {
        final String METHOD = "onReady()";
        Log.v(TAG, METHOD);

        if(count < 1)
            return;

        SAVoiceRecorderNotificationController ctrl =
                SAVoiceRecorderNotificationController.getInstance();

        ctrl.setFileCount(count);
        ctrl.setWhen();
        ctrl.setOnGoingNotif(true);
        ctrl.setContentIntent(null);
    }

    /**
     * addProgress treats the value as progress of the current file out of 100, since a value of
     * 100 or more counts as one finished file.
     */
    public static void onProgressing(long bytes) {
        final String METHOD = "onProgressing()";
        Log.v(TAG, METHOD);

        SAVoiceRecorderNotificationController ctrl =
                SAVoiceRecorderNotificationController.getInstance();

        ctrl.addProgress(bytes);
        // addProgress clears mMax when it ends the notification through onCompleted.
        if(ctrl.mMax == 0) {
            return;
        }
        ctrl.setOnGoingNotif(true);
        ctrl.setContentIntent(null);

        ctrl.notifyProgress();
    }

    /**
     * setContent runs while mMax still holds the batch size, so progressCnt equals mMax and the
     * text reads 100%. For example, mMax 300 with 3 finished files shows 3/3.
     */
    public static void onCompleted() {
        final String METHOD = "onCompleted()";
        Log.v(TAG, METHOD);

        SAVoiceRecorderNotificationController ctrl =
                SAVoiceRecorderNotificationController.getInstance();

        ctrl.setContent(ctrl.mMax);
        ctrl.mMax = 0;
        ctrl.mCompletedFileCnt = 0;
        // A max of 0 removes the bar and skips setContent inside setProgress, so the final text
        // set just above stays.
        ctrl.setProgress(0, 0, false);
        ctrl.setOnGoingNotif(false);
        ctrl.setWhen();

        ctrl.notifyProgress();
    }

    public static void onCanceled() {
        final String METHOD = "onCanceled";
        Log.v(TAG, METHOD + "()");

        SAVoiceRecorderNotificationController ctrl =
                SAVoiceRecorderNotificationController.getInstance();

        // With no finished file the notification is removed. Otherwise mMax is rewritten from the
        // finished files, so two done out of five shows 2/2 and 100%.
        if(ctrl.mCompletedFileCnt < 1) {
            ctrl.cancelNotification();
        } else {
            ctrl.mMax = ctrl.mCompletedFileCnt * 100;
            ctrl.setContent(ctrl.mMax);
            ctrl.mMax = 0;
            ctrl.mCompletedFileCnt = 0;
            ctrl.setProgress(0, 0, false);
            ctrl.setOnGoingNotif(false);
            ctrl.setWhen();

            ctrl.notifyProgress();
        }
    }

    /**
     * Fetched from the application context on first use and cached for every later cancel and
     * notify.
     */
    private NotificationManager getNotificationManager() {
        if(mNotifyManager == null) {
            Context c = GoProviderApplication.getAppContext();
            mNotifyManager = (NotificationManager) c.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        return mNotifyManager;
    }

    private int getId() {
        return VOICE_RECORDER_NOTIFICATION_ID;
    }

    private NotificationCompat.Builder getBuilder() {
        return getBuilder(R.string.voicerecorder_setting_app_name);
    }

    /**
     * Only the first call builds the builder, so resid_title is ignored while mBuilder exists.
     * Auto-cancel dismisses on tap, and only-alert-once keeps repeated progress posts silent. From
     * API 26 a notification needs a channel id, so one is set.
     */
    private NotificationCompat.Builder getBuilder(int resid_title) {
        if (mBuilder == null) {

            Context c = GoProviderApplication.getAppContext();
            String title = c.getString(resid_title);
            mBuilder = new NotificationCompat.Builder(c);
            mBuilder.setSmallIcon(R.drawable.b_home_screen_voice_memo_90x90);
            mBuilder.setContentTitle(title);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(null);
            mBuilder.setOnlyAlertOnce(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(mBuilder != null) {
                    mBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
                }
            }
        }
        return mBuilder;
    }

    /**
     * Builds "done/total" and a percent. With mMax 300, 1 file done and progressCnt 150, the text
     * is 1/3 and 50%. With mMax 0 it shows done/done and 100%.
     */
    private void setContent(int progressCnt) {
        StringBuilder progress = new StringBuilder();
        StringBuilder fileCnt = new StringBuilder();
        if(mMax > 0) {
            int max = mMax / 100;
            fileCnt.append(mCompletedFileCnt);
            fileCnt.append("/");
            fileCnt.append(max);

            progress.append((int)(progressCnt * 100f / (float)mMax));
            progress.append("%");
        } else {
            progress.append(100);
            progress.append("%");

            fileCnt.append(mCompletedFileCnt);
            fileCnt.append("/");
            fileCnt.append(mCompletedFileCnt);
        }
        setContent(fileCnt.toString(), progress.toString());
    }

    /**
     * A NullPointerException from building is logged and skipped, so text updates never stop the
     * caller.
     */
    private void setContent(String content, String info) {
        try {
            getBuilder().setContentText(content);
            getBuilder().setContentInfo(info);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void cancelNotification() {
        try {
            getNotificationManager().cancel(getId());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void notifyProgress() {
        try {
            getNotificationManager().notify(getId(), getBuilder().build());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a positive max refreshes the text, so clearing the bar keeps whatever text was last
     * set.
     */
    private void setProgress(int max, int progress, boolean indeterminate) {
        try {
            getBuilder().setProgress(max, progress, indeterminate);
            if(max > 0) {
                setContent(progress);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the old notification first, so a new batch does not show the previous batch's final
     * state.
     */
    private void setFileCount(int count) {
        cancelNotification();
        mMax = count * 100;
        mCompletedFileCnt = 0;
        mIndeterminate = true;
    }

    /**
     * completed is taken before the increment. With mMax 200 and one file done, v=40 gives
     * progress 140 of 200. On the last file, v=100 shows 200 of 200 and raises the count to 2. The
     * next report then finds completed equal to mMax and calls onCompleted. If finished files
     * already exceed mMax, the total grows by one file.
     */
    private void addProgress(long v) {
        long completed = mCompletedFileCnt * 100L;
        int progress = (int) (completed + v);
        Log.v(TAG, "max[" + mMax + "], completed[" + mCompletedFileCnt + "], " +
                "addProgress[" + v + "], total[" + progress + "]");
        mIndeterminate = false;
        // A report of 100 ends the current file, so the next file's reports add on top of it.
        if(v >= 100) {
            mCompletedFileCnt++;
        }

        if(completed < mMax) { // Running
            setProgress(mMax, progress, false);
        } else if(completed > mMax) { // Increased
            mMax += 100;
            setProgress(mMax, progress, false);
        } else { // Completed
            onCompleted();
        }
    }

    private void setWhen() {
        getBuilder().setWhen(System.currentTimeMillis());
    }

    /**
     * setOngoing(true) keeps the notification from being swiped away while the batch runs. false
     * lets the user dismiss it.
     */
    private void setOnGoingNotif(boolean isOnGoing) {
        try {
            getBuilder().setOngoing(isOnGoing);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the tap action whatever context is passed, so an in-progress notification opens
     * nothing.
     */
    private void setContentIntent(Context context){
        getBuilder().setContentIntent(null);
    }

    /**
     * Updates the builder for a finished file: it cancels the posted notification, sets the file
     * name as text, clears the percent and attaches a broadcast tap action. Nothing here calls
     * notify, so the change appears on the next post.
     */
    public static void setContentText(Context context, String filepath) {
        final String METHOD = "setContentText";
        Log.v(TAG, METHOD + "()");

        SAVoiceRecorderNotificationController ctrl =
                SAVoiceRecorderNotificationController.getInstance();

        ctrl.getNotificationManager().cancel(ctrl.getId());
        try {
            // Keeps the text after the last '/', so "/a/b/memo.m4a" gives "memo.m4a"; a path with
            // no '/' is kept whole. A null path throws here, and the catch then skips saving the
            // path.
            String filename = filepath.substring(filepath.lastIndexOf('/') + 1);
            ctrl.getBuilder().setContentText(filename);
            ctrl.getBuilder().setOngoing(false);
            ctrl.getBuilder().setContentInfo(null);

            Intent intent = new Intent("com.sec.android.app.voicerecorderprovider4h.start.voicerecorder");
            intent.setPackage(context.getPackageName());
            // setClass makes the intent explicit, so only that receiver gets the broadcast.
            intent.setClass(context, SAVoiceRecorderSAPServiceConnectionBroadcastReceiver.class);
            PendingIntent pendingIntent;
            // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is passed.
            // Older versions take 0.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, 0);
            }
            ctrl.getBuilder().setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(ctrl.getBuilder() != null) {
                    ctrl.getBuilder().setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
                }
            }
            SAVoiceRecorderVRUtils.saveNotificationFilePath(filepath);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
