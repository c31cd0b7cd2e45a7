/*
 * Displays the progress of an outgoing gallery transfer by polling the transfer service taken from
 * the hosting send activity. onResume fetches the service and total file count, then starts a
 * self-rescheduling handler loop that reads the send state every 500 ms and refreshes title, file
 * name, count and percentage on the UI thread. Broadcast action names passed to the string
 * overload of updateProgess also feed the handler, refreshing the total or queueing dismiss and
 * finish messages. A Cancel action bar item cancels the send through the activity and closes it.
 * onPause removes pending update messages and onDestroy drops all of them.
 */
package com.samsung.accessory.goproviders.sagallery.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.accessory.goproviders.HostManagerConnection;
import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.SAGalleryTransferSendActivity;
import com.samsung.accessory.goproviders.sagallery.service.SAGalleryTransferFTService;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryLoggerUtil;

public class SAGalleryTransferringProgressFragment extends Fragment {

    private static final String TAG = SAGalleryTransferringProgressFragment.class
            .getName();

    /**
     * Message codes for the update handler; only UPDATE_DIALOG is acted on in handleMessage below.
     */
    private static final int ACTIVITY_FINISH = 3;
    private static final int DISMISS_DIALOG = 2;

    /**
     * Polling interval in milliseconds between successive state reads.
     */
    private final int SendFreq = 500;
    private static final int UPDATE_DIALOG = 1;

    private SAGalleryTransferFTService mService;

    private TextView mCurProgress;
    private TextView mTitle;
    private TextView mTotalprogress;
    private TextView mFileName;
    private ProgressBar mProgressBar;
    /**
     * Total number of files in the send, read from the service; progress text is left unchanged
     * while it is zero or less.
     */
    private int mCount;
    private Activity mActivity;
    private Handler mUpdateHandler;

    private static final int MENU_CANCEL = Menu.FIRST;

    public SAGalleryTransferringProgressFragment() {
        // The no-argument Handler binds to the Looper of the thread constructing the fragment, so
        // handleMessage runs on that thread.
        mUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // With no service the loop ends without rescheduling; onResume starts it again.
                if (mService == null){
                    return;
                }
                int state = mService.getSendStatus();
                if (msg.what == UPDATE_DIALOG) {
                    // Send states reported by the transfer service
                    if (state == 3
                            || state == 7
                            || state == 6) {
                        // In states 3, 6 and 7 the current file, its index and its percentage are
                        // shown, and the next poll is queued.
                        updateProgess(mService.getSendFile(),
                                mService.getSendFileCount(),
                                mService.getSendProgress());
                        sendEmptyMessageDelayed(UPDATE_DIALOG, SendFreq);
                    } else if (state == 2) {
                        // State 2 clears the counters and shows the checking-files title while
                        // polling continues.
                        updateCheckfiles();
                        sendEmptyMessageDelayed(UPDATE_DIALOG, SendFreq);
                    } else if (state == 1) {
                        // State 1 only keeps polling.
                        sendEmptyMessageDelayed(UPDATE_DIALOG, SendFreq);
                    } else if (state == 4) {
                        // State 4 stops polling and posts ACTIVITY_FINISH at once.
                        sendEmptyMessage(ACTIVITY_FINISH);
                    } else {
                        // Any other state stops polling and posts DISMISS_DIALOG after one
                        // interval.
                        sendEmptyMessageDelayed(DISMISS_DIALOG, SendFreq);
                    }
                }
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // Views are cached here and touched later only from UI-thread runnables guarded by isAdded
        // and isVisible.
        View v = inflater.inflate(R.layout.gallery_transfer_sending_dialog, container, false);
        mActivity = getActivity();

        mProgressBar = (ProgressBar) v.findViewById(R.id.progress);
        mCurProgress = (TextView) v.findViewById(R.id.sendperc);
        mTotalprogress = (TextView) v.findViewById(R.id.remaining);
        mFileName = (TextView) v.findViewById(R.id.file);
        mTitle = (TextView) v.findViewById(R.id.title);
        // Needed for onCreateOptionsMenu to be called so the Cancel item appears.
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Cancel casts the host to the send activity, cancels the send, logs the event and
        // finishes the activity.
        case MENU_CANCEL:
            ((SAGalleryTransferSendActivity) mActivity).cancelSendOperation();
            SAGalleryLoggerUtil.insertSALog("402", "4008");
            mActivity.finish();
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        MenuItem cancel = menu.add(0, MENU_CANCEL, 1, R.string.cancel);
        // Always shown in the action bar so cancel stays reachable during the transfer.
        cancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void updateProgess(final String file, final int cur,
            final int progress) {
        // Skipped when hidden; the check is repeated on the UI thread because the fragment may
        // detach before the runnable runs.
        if (isVisible()) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && isVisible()) {
                        if (mCount > 0) {
                            mTitle.setText(getResources().getString(R.string.sagallery_image_copying_progress_title));
                            mFileName.setText(file);
                            if (getResources().getConfiguration().getLayoutDirection() ==
                                    View.LAYOUT_DIRECTION_RTL) {
                                // Right-to-left layouts swap the operands so the total comes
                                // first: with cur 2 and mCount 5, LTR shows 2/5 and RTL shows 5/2.
                                mTotalprogress.setText(String.format("%d/%d", mCount, cur));
                            } else {
                                mTotalprogress.setText(String.format("%d/%d", cur, mCount));
                            }
                            mCurProgress.setText(String.format("%d%%", progress));
                            mProgressBar.setProgress(progress);
                        }
                    }
                }
            });
        }
    }

    private void updateCheckfiles() {
        if (isVisible()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && isVisible()) {
                        mTitle.setText(getResources().getString(R.string.checking_files_to_send));
                        // Clears per-file fields left from an earlier progress display.
                        mFileName.setText("");
                        mTotalprogress.setText("");
                        mCurProgress.setText("");
                    }
                }
            });
        }
    }

    public void updateProgess(String broadcastAction) {
        // Actions are matched by suffix; the update action refreshes the total before queueing a
        // poll.
        if (broadcastAction.endsWith("com.samsung.accessory.gallerytransferprovider.action_updatedialog")) {
            if (mService != null){
                mCount = mService.getSendTotal();
            }
            mUpdateHandler.sendEmptyMessage(UPDATE_DIALOG);
        } else if (broadcastAction.endsWith("com.samsung.accessory.gallerytransferprovider.action_dismissdialog")
            || broadcastAction.endsWith("com.samsung.accessory.gallerytransferprovider.action_lowmemdialog")) {
            mUpdateHandler.sendEmptyMessage(DISMISS_DIALOG);
        } else if (broadcastAction.endsWith("com.samsung.accessory.gallerytransferprovider.action_activityfinish")) {
            if (mActivity != null){
                // On the finish action a HostManagerConnection is bound with the activity before
                // finishing is queued.
                HostManagerConnection mHost = new HostManagerConnection(mActivity,
                        1);
                mHost.setCountNumber(1);
                mHost.bindHostManager();
            }
            mUpdateHandler.sendEmptyMessage(ACTIVITY_FINISH);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        // The service is fetched on every resume, so one that becomes available later is picked
        // up.
        mService = ((SAGalleryTransferSendActivity)getActivity()).getFTServie();
        if(mService!=null)   mCount = mService.getSendTotal();
        getActivity().invalidateOptionsMenu();
        // Removing first keeps a single polling chain, since each handled UPDATE_DIALOG queues the
        // next one.
        mUpdateHandler.removeMessages(UPDATE_DIALOG);
        mUpdateHandler.sendEmptyMessage(UPDATE_DIALOG);
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        // Stops the polling loop while the fragment is not in the foreground.
        mUpdateHandler.removeMessages(UPDATE_DIALOG);
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // A null token removes every pending message, so no poll touches the views after
        // destruction.
        mUpdateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
