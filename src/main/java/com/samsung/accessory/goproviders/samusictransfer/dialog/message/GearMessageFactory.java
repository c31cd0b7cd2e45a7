/*
 * Maps a result code in a dialog's argument bundle to one of several message classes. Each class
 * takes its title, body and button texts from string resources and decides what its buttons do:
 * cancel, retry or start transfers through ServiceSendUtils, change transfer preferences, or
 * finish the activity. The duplicate-track message runs as a chain of dialogs: each answer moves
 * or drops the first pending duplicate. It then either broadcasts a new DUPLICATE_TRACK request
 * with the remaining lists or sends the collected ids through getAudioIds.
 */
package com.samsung.accessory.goproviders.samusictransfer.dialog.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.dialog.AlertDialogFragment;
import com.samsung.accessory.goproviders.samusictransfer.service.SendItemInfo;
import com.samsung.accessory.goproviders.samusictransfer.service.ServiceSendUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.util.ArrayList;
import java.util.List;

public final class GearMessageFactory {

    private static final String TAG = GearMessageFactory.class.getSimpleName();

    public static final String EXTRA_RESULT_CODE = "extra_result_code";
    public static final String COOL_DOWN_TAG = CoolDownMessage.class.getSimpleName();
    public static final String TOTAL_SIZE = "total_size";

    /**
     * Values expected under EXTRA_RESULT_CODE; each one selects a single message class in
     * obtainMessage.
     */
    public static final class ResultCode {

        public static final int LOW_MEMORY_MESSAGE = 10000;
        public static final int LOW_MEMORY_TRANSFER = 10001;
        public static final int FAILED = 10002;
        public static final int DUPLICATE_TRACK = 10003;
        public static final int UN_SUPPORT_FORMAT_FILE_CHECK_AUTO = 10004;
        public static final int AUTO_TRANSFER = 10005;
        public static final int COOL_DOWN = 10006;
        public static final int UN_SUPPORT_FORMAT_FILE_CHECK_SHARE = 10007;
    }

    public static IDialogMessage obtainMessage(Activity activity, Bundle bundle) {
        // A missing code reads as 0, which matches no case, so the method then returns null.
        int resultCode = bundle.getInt(EXTRA_RESULT_CODE);
        iLog.d(TAG, "obtainMessage resultCode: " + resultCode);
        switch (resultCode) {
            case ResultCode.LOW_MEMORY_MESSAGE:
                return LowMemoryMessage.obtain(activity, bundle);
            case ResultCode.LOW_MEMORY_TRANSFER:
                return LowMemoryTransferMessage.obtain(activity, bundle);
            case ResultCode.FAILED:
                return FailedMessage.obtain(activity, bundle);
            case ResultCode.DUPLICATE_TRACK:
                return DuplicateTrackMessage.obtain(activity, bundle);
            case ResultCode.UN_SUPPORT_FORMAT_FILE_CHECK_AUTO:
                return UnSupportFormatFileCheckAutoMessage.obtain(activity, bundle);
            case ResultCode.AUTO_TRANSFER:
                return AutoTransferMessage.obtain(activity, bundle);
            case ResultCode.COOL_DOWN:
                return CoolDownMessage.obtain(activity, bundle);
            case ResultCode.UN_SUPPORT_FORMAT_FILE_CHECK_SHARE:
                return UnSupportFormatFileCheckShareMessage.obtain(activity, bundle);
        }

        return null;
    }

    /**
     * Builds one id per item, in list order, from each item's mSourceId, in the form the send
     * calls take.
     */
    private static long[] getAudioIds(List<SendItemInfo> infoList) {
        long[] ids = new long[infoList.size()];
        int i = 0;
        for (SendItemInfo info : infoList) {
            ids[i] = Long.valueOf(info.mSourceId);
            i++;
        }

        return ids;
    }

    /*
     * Dialogs
     */
    private static class LowMemoryMessage extends AbsGearMessage {

        public static IDialogMessage obtain(Activity activity, Bundle bundle) {
            return new LowMemoryMessage(activity, bundle);
        }

        protected LowMemoryMessage(Activity activity, Bundle bundle) {
            super(activity, bundle);
        }

        @Override
        public String getTitle() {
            return mActivity.getString(R.string.cant_transfer_tracks);
        }

        @Override
        public String getContent() {
            return mActivity.getString(R.string.low_memory_auto_content);
        }

        @Override
        public String getPositiveText() {
            return mActivity.getString(R.string.ok);
        }

        /**
         * Cancels sending and turns auto transfer off; this action does not finish the activity.
         */
        @Override
        public void doPositive(AlertDialogFragment.ViewHolder holder) {
            Context context = mActivity.getApplicationContext();

            ServiceSendUtils.cancel(context);
            TransferPreferenceUtils.setAutoEnabled(context, false);
        }
    }

    private static class LowMemoryTransferMessage extends AbsGearMessage {

        public static IDialogMessage obtain(Activity activity, Bundle bundle) {
            return new LowMemoryTransferMessage(activity, bundle);
        }

        protected LowMemoryTransferMessage(Activity activity, Bundle bundle) {
            super(activity, bundle);
        }

        @Override
        public String getTitle() {
            return mActivity.getString(R.string.cant_add_tracks_header);
        }

        @Override
        public String getContent() {
            return mActivity.getString(R.string.delete_items_and_try_again);
        }

        @Override
        public String getPositiveText() {
            return mActivity.getString(R.string.ok);
        }

        /**
         * Cancels sending and also closes the activity, unlike LowMemoryMessage.
         */
        @Override
        public void doPositive(AlertDialogFragment.ViewHolder holder) {
            ServiceSendUtils.cancel(mActivity.getApplicationContext());
            mActivity.finish();
        }
    }

    private static class FailedMessage extends AbsGearMessage {

        public static IDialogMessage obtain(Activity activity, Bundle bundle) {
            return new FailedMessage(activity, bundle);
        }

        protected FailedMessage(Activity activity, Bundle bundle) {
            super(activity, bundle);
        }

        /**
         * A null title keeps the title view hidden.
         */
        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getContent() {
            return mActivity.getString(R.string.couldnt_add_tracks_to_watch);
        }

        @Override
        public String getPositiveText() {
            return mActivity.getString(R.string.retry);
        }

        @Override
        public String getNegativeText() {
            return mActivity.getString(R.string.cancel);
        }

        /**
         * Retry leaves the activity open, while cancel stops sending and finishes it.
         */
        @Override
        public void doPositive(AlertDialogFragment.ViewHolder holder) {
            ServiceSendUtils.retry(mActivity.getApplicationContext());
        }

        @Override
        public void doNegative(AlertDialogFragment.ViewHolder holder) {
            ServiceSendUtils.cancel(mActivity);
            mActivity.finish();
        }
    }

    /**
     * Asks about one duplicate track at a time whether to replace it. The bundle holds
     * "duplicate_info" (tracks still to ask about, current one first) and "send_info" (tracks
     * already chosen to send). Both lists must be present, and duplicate_info must be non-empty.
     */
    public static class DuplicateTrackMessage extends AbsGearMessage {

        public static IDialogMessage obtain(Activity activity, Bundle bundle) {
            return new DuplicateTrackMessage(activity, bundle);
        }

        DuplicateTrackMessage(Activity activity, Bundle bundle) {
            super(activity, bundle);
        }

        @Override
        public String getTitle() {
            return mActivity.getString(R.string.replace_track);
        }

        @Override
        public String getContent() {
            // The message names the first pending duplicate.
            List<SendItemInfo> infoList = mBundle.getParcelableArrayList("duplicate_info");
            return mActivity.getString(R.string.duplicated_track_message_watch, infoList.get(0).mTitle);
        }

        @Override
        public String getCheckboxText() {
            return mActivity.getString(R.string.apply_to_all_items);
        }

        @Override
        public String getPositiveText() {
            return mActivity.getString(R.string.replace);
        }

        @Override
        public String getNegativeText() {
            return mActivity.getString(R.string.cancel);
        }

        @Override
        public void doPositive(AlertDialogFragment.ViewHolder holder) {
            Context context = mActivity.getApplicationContext();
            List<SendItemInfo> duplicateInfo = mBundle.getParcelableArrayList("duplicate_info");
            List<SendItemInfo> sendInfo = mBundle.getParcelableArrayList("send_info");
            boolean isChecked = holder.checkBox.isChecked();
            iLog.d(TAG, "positive duplicateSize: " + duplicateInfo.size() + ", sendSize: " + sendInfo.size() + ", isChecked: " + isChecked);
            // Replace without "apply to all" while more duplicates remain adds the current track
            // to the send list and asks about the rest in a new dialog; duplicates [A,B,C] with
            // send [D] become send [D,A] and duplicates [B,C]. Otherwise every remaining duplicate
            // is replaced, and all ids are sent at once.
            if (duplicateInfo.size() > 1 && !isChecked) {
                sendInfo.add(duplicateInfo.get(0));
                duplicateInfo.remove(0);

                // The follow-up request reuses the factory's bundle format with DUPLICATE_TRACK as
                // its result code and goes out as a local broadcast within the app.
                Intent nextIntent = new Intent("com.samsung.accessory.goproviders.samusictransfer.action_duplicate_track_dialog");
                Bundle nextBundle = new Bundle();
                nextBundle.putInt(GearMessageFactory.EXTRA_RESULT_CODE, ResultCode.DUPLICATE_TRACK);
                nextBundle.putParcelableArrayList("duplicate_info", (ArrayList<? extends Parcelable>) duplicateInfo);
                nextBundle.putParcelableArrayList("send_info", (ArrayList<? extends Parcelable>) sendInfo);
                nextIntent.putExtras(nextBundle);
                LocalBroadcastManager.getInstance(context).sendBroadcast(nextIntent);
            } else {
                sendInfo.addAll(duplicateInfo);
                ServiceSendUtils.sendFilesDirect(context, getAudioIds(sendInfo));
            }
        }

        @Override
        public void doNegative(AlertDialogFragment.ViewHolder holder) {
            Context context = mActivity.getApplicationContext();
            List<SendItemInfo> duplicateInfo = mBundle.getParcelableArrayList("duplicate_info");
            List<SendItemInfo> sendInfo = mBundle.getParcelableArrayList("send_info");
            boolean isChecked = holder.checkBox.isChecked();
            iLog.d(TAG, "doNegative duplicateSize: " + duplicateInfo.size() + ", sendSize: " + sendInfo.size() + ", isChecked: " + isChecked);
            // Cancel with "apply to all" skips every remaining duplicate and sends only the tracks
            // chosen so far. If none were chosen, the send state is reset to 0 and the activity
            // closes.
            if (isChecked) {
                if (sendInfo.size() == 0) {
                    TransferPreferenceUtils.setSendState(context, 0);
                    mActivity.finish();
                    return;
                }

                ServiceSendUtils.sendFilesDirect(context, getAudioIds(sendInfo));
            } else {
                // Without the checkbox, only the current duplicate is skipped. Duplicates [B] with
                // send [] leave nothing to send, so the activity closes. Duplicates [B,C] with
                // send [D] lead to a new dialog about [C] with send [D].
                duplicateInfo.remove(0);
                if (duplicateInfo.size() == 0) {
                    if (sendInfo.size() == 0) {
                        TransferPreferenceUtils.setSendState(context, 0);
                        mActivity.finish();
                        return;
                    }

                    ServiceSendUtils.sendFilesDirect(context, getAudioIds(sendInfo));
                    return;
                }

                Intent nextIntent = new Intent("com.samsung.accessory.goproviders.samusictransfer.action_duplicate_track_dialog");
                Bundle nextBundle = new Bundle();
                nextBundle.putInt(GearMessageFactory.EXTRA_RESULT_CODE, ResultCode.DUPLICATE_TRACK);
                nextBundle.putParcelableArrayList("duplicate_info", (ArrayList<? extends Parcelable>) duplicateInfo);
                nextBundle.putParcelableArrayList("send_info", (ArrayList<? extends Parcelable>) sendInfo);
                nextIntent.putExtras(nextBundle);
                LocalBroadcastManager.getInstance(context).sendBroadcast(nextIntent);
            }
        }

        @Override
        public boolean handleBackPressed() {
            return true;
        }
    }

    private static class UnSupportFormatFileCheckAutoMessage extends AbsGearMessage {

        public static IDialogMessage obtain(Activity activity, Bundle bundle) {
            return new UnSupportFormatFileCheckAutoMessage(activity, bundle);
        }

        protected UnSupportFormatFileCheckAutoMessage(Activity activity, Bundle bundle) {
            super(activity, bundle);
        }

        @Override
        public String getTitle() {
            return mActivity.getString(R.string.attention);
        }

        @Override
        public String getContent() {
            return mActivity.getString(R.string.unsupported_file_format_playlist);
        }

        @Override
        public String getPositiveText() {
            return mActivity.getString(R.string.ok);
        }

        @Override
        public String getNegativeText() {
            return mActivity.getString(R.string.cancel);
        }

        @Override
        public void doPositive(AlertDialogFragment.ViewHolder holder) {
            // Passes the ids in "checked_item_ids" to saveAuto and closes the activity; cancel
            // only closes it.
            ServiceSendUtils.saveAuto(mActivity.getApplicationContext(), mBundle.getLongArray("checked_item_ids"));
            mActivity.finish();
        }

        @Override
        public void doNegative(AlertDialogFragment.ViewHolder holder) {
            mActivity.finish();
        }
    }

    private static class UnSupportFormatFileCheckShareMessage extends AbsGearMessage {

        public static IDialogMessage obtain(Activity activity, Bundle bundle) {
            return new UnSupportFormatFileCheckShareMessage(activity, bundle);
        }

        protected UnSupportFormatFileCheckShareMessage(Activity activity, Bundle bundle) {
            super(activity, bundle);
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getContent() {
            return mActivity.getString(R.string.unsupported_files_wont_added_to_watch);
        }

        @Override
        public String getPositiveText() {
            return mActivity.getString(R.string.ok);
        }

        @Override
        public String getNegativeText() {
            return mActivity.getString(R.string.cancel);
        }

        @Override
        public void doPositive(AlertDialogFragment.ViewHolder holder) {
            long[] checkedItemIds = mBundle.getLongArray("checked_item_ids");
            // Deletes every row of the transfer table, since a null selection matches all rows,
            // before a manual send of the checked ids; the activity is not finished here.
            mActivity.getContentResolver().delete(MusicContents.MusicTransfer.CONTENT_URI, null, null);
            ServiceSendUtils.sendFilesManual(mActivity, checkedItemIds);
        }

        @Override
        public void doNegative(AlertDialogFragment.ViewHolder holder) {
            mActivity.finish();
        }
    }

    private static class AutoTransferMessage extends AbsGearMessage {

        public static IDialogMessage obtain(Activity activity, Bundle bundle) {
            return new AutoTransferMessage(activity, bundle);
        }

        protected AutoTransferMessage(Activity activity, Bundle bundle) {
            super(activity, bundle);
        }

        @Override
        public String getTitle() {
            return mActivity.getString(R.string.attention);
        }

        @Override
        public String getContent() {
            return mActivity.getString(R.string.auto_sync_dialog_message);
        }

        @Override
        public String getPositiveText() {
            return mActivity.getString(R.string.ok);
        }

        /**
         * Single-button notice: OK closes the activity, while back only cancels the dialog.
         */
        @Override
        public void doPositive(AlertDialogFragment.ViewHolder holder) {
            mActivity.finish();
        }
    }

    private static class CoolDownMessage extends AbsGearMessage {

        public static IDialogMessage obtain(Activity activity, Bundle bundle) {
            return new CoolDownMessage(activity, bundle);
        }

        protected CoolDownMessage(Activity activity, Bundle bundle) {
            super(activity, bundle);
        }

        @Override
        public String getTitle() {
            return mActivity.getString(R.string.cant_transfer_tracks);
        }

        @Override
        public String getContent() {
            return mActivity.getString(R.string.cool_down_explanation);
        }

        @Override
        public String getPositiveText() {
            return mActivity.getString(R.string.ok);
        }

        /**
         * Same single-button pattern as AutoTransferMessage: OK finishes the activity.
         */
        @Override
        public void doPositive(AlertDialogFragment.ViewHolder holder) {
            mActivity.finish();
        }
    }
}
