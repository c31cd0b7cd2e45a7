/*
 * Shows the tracks queued for sending, together with a progress panel for the running transfer.
 * Transfer events come in through mSendFilesCallback, which is registered only while the fragment
 * is resumed. They are turned into messages for mUiHandler on the main looper, which updates the
 * file name, percentage, progress bar and count, or shows a toast and finishes the activity when
 * the transfer completes. Result code 3 is instead sent as a local broadcast with the
 * failed-dialog action. List rows show each track's title and status text and cannot be checked.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.ListCursorAdapter;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.list.query.SendTrackQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.service.ICoreTransferService;
import com.samsung.accessory.goproviders.samusictransfer.service.ServiceSendUtils;
import com.samsung.accessory.goproviders.samusictransfer.ui.menu.SendMenuGroup;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.accessory.goproviders.samusictransfer.widget.MusicListView;

public class SendFragment extends ListViewFragment {

    public static final String TAG = SendFragment.class.getSimpleName();
    /**
     * Filled in onCreateView and read by mUiHandler; it holds the progress panel views of the
     * current view hierarchy.
     */
    private ProgressViewHolder mProgressViewHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.music_transfer_fragment_send, parent, false);
        mProgressViewHolder = new ProgressViewHolder();
        mProgressViewHolder.fileNameView = (TextView) rootView.findViewById(R.id.file);
        mProgressViewHolder.percentView = (TextView) rootView.findViewById(R.id.sendperc);
        mProgressViewHolder.progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        mProgressViewHolder.countView = (TextView) rootView.findViewById(R.id.remaining);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MusicListView listView = getListView();
        listView.setDivider(R.drawable.music_transfer_divider_albumart_inset);
        // Rows in this list are display only, so no selection is kept.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so progress reaches this fragment only while it
        // is resumed.
        ServiceSendUtils.registerSendFilesCallback(getActivity(), mSendFilesCallback);
    }

    @Override
    public void onPause() {
        ServiceSendUtils.unregisterSendFilesCallback(getActivity(), mSendFilesCallback);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Drops queued progress and completion messages so none is handled against a destroyed
        // view hierarchy.
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Assigned before the superclass call, which then runs with this send menu group already
        // in place.
        mMusicMenu = new SendMenuGroup(this, R.menu.music_transfer_send);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected QueryArgs onCreateQueryArgs() {
        return new SendTrackQueryArgs();
    }

    @Override
    protected SendAdapter onCreateAdapter() {
        // The status column fills the second line, so each row shows the title above the track's
        // transfer status.
        return new SendAdapter.Builder(this)
                .setText1Col("title")
                .setText2Col("status")
                .setThumbnailKey("album_id")
                .build();
    }

    @Override
    protected int getListType() {
        return 1048584;
    }

    public static class SendAdapter extends ListCursorAdapter {
        public SendAdapter(AbsBuilder builder) {
            super(builder);
        }

        @Override
        protected ViewHolder onCreateViewHolder(Context context, Cursor cursor, ViewGroup parent) {
            View itemView = LayoutInflater.from(mFragment.getActivity())
                    .inflate(R.layout.music_transfer_list_item_default, parent, false);
            return new ViewHolder(this, cursor, itemView);
        }

        @Override
        protected void onBindTextView(ViewHolder viewHolder, Cursor cursor) {
            // Each line is skipped when its view is absent from the layout or its column index is
            // -1; each value goes through UiUtils.transUnknownString before display.
            if ((viewHolder.textView1 != null) && (mText1Index != -1)) {
                String title = cursor.getString(mText1Index);
                viewHolder.textView1.setText(UiUtils.transUnknownString(mContext, title));
            }
            if ((viewHolder.textView2 != null) && (mText2Index != -1)) {
                String watchTransferStatus = cursor.getString(mText2Index);
                viewHolder.textView2.setText(UiUtils.transUnknownString(mContext, watchTransferStatus));
            }
        }

        public static class Builder extends AbsBuilder<Builder> {
            public Builder(Fragment fragment) {
                super(fragment);
            }
            @Override
            public SendAdapter build() {
                return new SendAdapter(this);
            }
            @Override
            protected Builder self() {
                return this;
            }
        }
    }

    @Override
    protected String getKeyWord() {
        return null;
    }

    @Override
    public String getScreenId() {
        return "409";
    }

    /**
     * The callback only packs its arguments into messages. All view work happens when mUiHandler
     * handles them on the main looper, whatever thread the service calls from.
     */
    private final ICoreTransferService.IServiceSendFilesCallback mSendFilesCallback =
            new ICoreTransferService.IServiceSendFilesCallback() {
        @Override
        public void onProgress(String fileName, int progress, int completedCount, int totalCount) {
            Message uiMsg = mUiHandler.obtainMessage();
            uiMsg.what = MSG_ON_PROGRESS;

            // The four values go in a Bundle because a Message carries only two int args; for
            // example fileName /Music/a.mp3, progress 40, completed 2 and total 5.
            Bundle info = new Bundle();
            info.putString(BundleKey.FILE_NAME, fileName);
            info.putInt(BundleKey.PROGRESS, progress);
            info.putInt(BundleKey.COMPLETED_COUNT, completedCount);
            info.putInt(BundleKey.TOTAL_COUNT, totalCount);
            uiMsg.setData(info);

            mUiHandler.sendMessage(uiMsg);
        }
        @Override
        public void onCompleted(int extraTrackCount, int sentTrackCount, int resultCode) {
            // Only result codes 1 and 3 are acted on; any other code is ignored.
            switch(resultCode) {
                case 1:
                    Message uiMsg = mUiHandler.obtainMessage();
                    uiMsg.what = MSG_ON_COMPLETED;
                    uiMsg.arg1 = extraTrackCount;
                    uiMsg.arg2 = sentTrackCount;
                    mUiHandler.sendMessage(uiMsg);
                    break;
                case 3:
                    Activity activity = getActivity();
                    // With no live activity there is no context for the broadcast, so the failure
                    // is dropped.
                    if (activity == null || activity.isFinishing()){
                        return;
                    }
                    // Sent through LocalBroadcastManager, so only receivers registered in this
                    // process see it; the result code 10002 travels in the extra_result_code
                    // extra.
                    Intent broadcastIntent = new Intent("com.samsung.accessory.goproviders.samusictransfer.action_show_failed_dialog");
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_result_code", 10002);

                    broadcastIntent.putExtras(bundle);

                    LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
                    break;
            }
        }
    };

    /**
     * Keys shared by onProgress, which writes the Bundle, and mUiHandler, which reads it back.
     */
    private static final class BundleKey {
        private static final String FILE_NAME = "file_name";
        private static final String PROGRESS = "progress";
        private static final String COMPLETED_COUNT = "completed_count";
        private static final String TOTAL_COUNT = "total_count";
    }

    private static final class ProgressViewHolder {
        public TextView fileNameView;
        public TextView percentView;
        public ProgressBar progressBar;
        public TextView countView;
    }

    /**
     * Message codes for mUiHandler; any other what value makes it throw IllegalArgumentException.
     */
    private static final int MSG_ON_PROGRESS = 1;
    private static final int MSG_ON_COMPLETED = MSG_ON_PROGRESS + 1;

    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Activity activity = getActivity();
            // Messages that arrive after the activity is gone or has started finishing are
            // ignored.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_ON_PROGRESS:
                    Bundle info = msg.getData();
                    int progress = info.getInt(BundleKey.PROGRESS);
                    int completedCount = info.getInt(BundleKey.COMPLETED_COUNT);
                    int totalCount = info.getInt(BundleKey.TOTAL_COUNT);
                    String fileName = info.getString(BundleKey.FILE_NAME);
                    // Shows only the part after the last slash: /storage/Music/a.mp3 gives a.mp3.
                    // A name without a slash is kept whole, since lastIndexOf returns -1 and the
                    // substring starts at 0.
                    mProgressViewHolder.fileNameView.setText(
                            fileName.substring(fileName.lastIndexOf("/")+1));
                    mProgressViewHolder.percentView.setText(getString(R.string.percentage, progress));
                    mProgressViewHolder.progressBar.setProgress(progress);
                    boolean isRTL = (getResources().getConfiguration().getLayoutDirection()
                            == View.LAYOUT_DIRECTION_RTL);
                    // The count is written completed/total, with the operands swapped in
                    // right-to-left layouts; completed 3 of 10 gives 3/10, or 10/3 in an RTL
                    // layout.
                    String countStr = isRTL ? String.format("%d/%d", totalCount, completedCount)
                            : String.format("%d/%d", completedCount, totalCount);
                    mProgressViewHolder.countView.setText(countStr);
                    iLog.d(TAG, "mUiHandler - progress : "+ progress + ", completedCount : " +
                            completedCount + ", totalCount : " + totalCount);
                    break;
                case MSG_ON_COMPLETED:
                    int sentTrackCount = msg.arg1;
                    // The plural form is chosen by msg.arg1, which is also the number formatted
                    // into the text.
                    String completedMsg = getResources().getQuantityString(
                            R.plurals.one_track_added_to_watch,
                            sentTrackCount, sentTrackCount);
                    Toast.makeText(getActivity(), completedMsg, Toast.LENGTH_SHORT).
                            show();
                    iLog.d(TAG, "mUiHandler - MSG_ON_COMPLETED" + " completedMsg:" + completedMsg);
                    // Finishing the activity closes the send screen right after the completion
                    // toast is shown.
                    activity.finish();
                    break;
                default:
                    throw new IllegalArgumentException("invalid message : " + msg.what);
            }
        }
    };

}
