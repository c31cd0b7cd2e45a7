/*
 * Screen for picking playlists for automatic transfer. It shows PlaylistAutoFragment in
 * list_content and keeps checked ids in a MultipleItemPickerManagerImpl, to which every picker
 * method delegates. send() queries the content provider once per checked playlist and totals the
 * tracks in unsupported formats. If any are found it shows an alert dialog carrying the ids;
 * otherwise it saves the ids with ServiceSendUtils.saveAuto and closes the activity.
 */
package com.samsung.accessory.goproviders.samusictransfer;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;
import com.samsung.accessory.goproviders.samusictransfer.dialog.AlertDialogFragment;
import com.samsung.accessory.goproviders.samusictransfer.list.PlaylistAutoFragment;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManager;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManagerImpl;
import com.samsung.accessory.goproviders.samusictransfer.list.query.PlaylistTrackUnSupportFormatCountQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.service.ServiceSendUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.util.List;

public class AutoActivity extends BaseActivity implements MultipleItemPickerManager, Sendable {
    private static final String TAG = AutoActivity.class.getSimpleName();
    /**
     * Bundle key under which the checked ids are passed to the dialog.
     */
    public static final String CHECKED_ITEM_IDS = "checked_item_ids";
    /**
     * Created in onCreate; the delegating methods need it, so they must not be called earlier.
     */
    private MultipleItemPickerManager mMultipleItemPickerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SAMTransferLogUtil.insertSALog("401");
        setContentView(R.layout.music_transfer_activity_auto);
        // Created before the fragment transaction, so the fragment can find it when it calls the
        // picker methods.
        mMultipleItemPickerManager = new MultipleItemPickerManagerImpl();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.list_content, new PlaylistAutoFragment(), PlaylistAutoFragment.TAG).commit();
    }

    @Override
    protected void setFlexibleWidthMargin() {
        FrameLayout layout = findViewById(R.id.list_content);
        if (layout !=  null) {
            // The cast requires the content frame's parent to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            if (lp != null) {
                int margin = SAGalleryAppFeatures.measureWidthMargin(this);
                if (margin > 0) {
                    lp.setMarginStart(margin);
                    lp.setMarginEnd(margin);
                }
            }
        }
    }

    @Override
    public void setItemChecked(long id, boolean checked) {
        mMultipleItemPickerManager.setItemChecked(id, checked);
    }

    @Override
    public boolean isItemChecked(long id) {
        return mMultipleItemPickerManager.isItemChecked(id);
    }

    @Override
    public int getCount() {
        return mMultipleItemPickerManager.getCount();
    }

    @Override
    public List<Long> getCheckedItemIds() {
        return mMultipleItemPickerManager.getCheckedItemIds();
    }

    @Override
    public void removeCheckedItemIds(List<Long> ids) {
        mMultipleItemPickerManager.removeCheckedItemIds(ids);
    }

    @Override
    public void updateCheckedItems(long[] list) {
        mMultipleItemPickerManager.updateCheckedItems(list);
    }

    @Override
    public void setOnUpdateCheckedItemsListener(OnUpdateCheckedItemsListener listener) {
        mMultipleItemPickerManager.setOnUpdateCheckedItemsListener(listener);
    }

    @Override
    public void send() {
        int unsupportedCount = getUnsupportedFormatCount(getApplicationContext());
        iLog.d(TAG, "unsupportedFileCount: " + unsupportedCount);
        List<Long> ids = mMultipleItemPickerManager.getCheckedItemIds();

        // Example: two checked playlists with 0 and 3 unsupported tracks give 3, so the dialog
        // opens instead of saving. The ids go in the bundle so the dialog has them.
        if (unsupportedCount > 0) {
            Bundle args = new Bundle();
            args.putInt("extra_result_code", 10004);
            args.putLongArray(CHECKED_ITEM_IDS, UiUtils.toArray(ids));
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag("com.samsung.accessory.goproviders.samusictransfer.action_show_unformat_file_check_dialog_auto");
            // Looking up the tag first stops a second dialog from opening while one is already
            // shown.
            if (fragment == null) {
                AlertDialogFragment.newInstance(args).show(fm, "com.samsung.accessory.goproviders.samusictransfer.action_show_unformat_file_check_dialog_auto");
            }
        }
        else {
            // The only path that saves the selection and closes the activity.
            ServiceSendUtils.saveAuto(getApplicationContext(), UiUtils.toArray(ids));
            finish();
        }
    }

    /**
     * Runs one count query per checked playlist and adds the first column of each first row.
     * Example: counts 0, 2 and 1 give 3. A null or empty cursor adds nothing, and no checked
     * playlists gives 0.
     */
    private int getUnsupportedFormatCount(Context context) {
        long[] ids = UiUtils.toArray(mMultipleItemPickerManager.getCheckedItemIds());
        int count = 0;
        for (int i = 0; i < ids.length; i++) {
            long playlistID = ids[i];
            QueryArgs playlistTrackUnSupportFormatCountQueryArgs = new PlaylistTrackUnSupportFormatCountQueryArgs(context, playlistID);
            Cursor cursor = context.getContentResolver().query(playlistTrackUnSupportFormatCountQueryArgs.uri,
                    playlistTrackUnSupportFormatCountQueryArgs.projection,
                    playlistTrackUnSupportFormatCountQueryArgs.selection,
                    playlistTrackUnSupportFormatCountQueryArgs.selectionArgs,
                    playlistTrackUnSupportFormatCountQueryArgs.orderBy);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        count += cursor.getInt(0);
                    }
                } finally {
                    // Closing in finally releases the cursor even if reading the count throws.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }
        iLog.d(TAG, "getUnsupportedFormatCount count: " + count);
        return count;
    }
}
