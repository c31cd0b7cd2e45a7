/*
 * Shows the phone's local photo albums so the user can choose which ones to sync, then saves that
 * choice. Album queries run on a background HandlerThread, and each result is posted to the
 * main-thread handler, which attaches or refreshes the list adapter and toggles the empty view.
 * The fields albums, mValidAlbumIds and mAlbumDataAdapter are written on the worker thread and
 * read on the main thread. A content observer on the image store triggers delayed reloads, and a
 * connection receiver closes the screen when the device disconnects. The done button or the
 * dialog's positive button stores the selection, prunes settings for albums that no longer exist
 * and restarts auto sync.
 */
package com.samsung.accessory.goproviders.sagallery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryAlbumDataAdapter;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryLocalAlbum;
import com.samsung.accessory.goproviders.sagallery.data.SAGallerySettings;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryLoggerUtil;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryTransferAlertDialog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public class SAGalleryAlbumListActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = SAGalleryAlbumListActivity.class.getName();

    /**
     * Message codes shared by both handlers: FIND_ALBUMS builds a new adapter and attaches it to
     * the list, while UPDATE_ALUMS loads fresh albums into the existing adapter.
     */
    private static final int FIND_ALBUMS = 0;
    private static final int UPDATE_ALUMS = 1;
    /**
     * Extra key of the local "image_limit" broadcast, which carries the limit value.
     */
    public static final String MAX_IMAGE_LIMIT = "max_image_limit";
    /**
     * The broadcast is sent only when the stored image limit equals this value exactly.
     */
    public static final int MAX_IMAGE_LIMIT_VALUE = 200;
    /**
     * Observed instead of the standard MediaStore images uri when the device feature check passes
     * and the API level is above P.
     */
    private static final Uri AUTHORITY_URI = Uri.parse("content://secmedia/images/media");
    private LinkedList<SAGalleryLocalAlbum.AlbumData> albums;

    private SAGalleryLocalAlbum mLocalAlbum;

    /**
     * Ids of the albums found by the latest query; used to drop saved settings for albums that
     * have disappeared.
     */
    private HashSet<String> mValidAlbumIds;

    private int mSelectedCount;
    private MenuItem menuItem;

    private Context mContext;
    protected SharedPreferences mSettings;
    public SAGalleryAlbumDataAdapter mAlbumDataAdapter;
    private Button mButtonDone;
    private ListView mList;

    private ContentObserver mContentObserver;
    private SAGalleryConnectionReceiver mSAGalleryConnectionReceiver = new SAGalleryConnectionReceiver();

    private HandlerThread mHandlerThread;
    private Handler mAdapterHandler;

    /**
     * Main-thread side of the loader: it only touches views, and after either message it shows the
     * empty view when the adapter holds no albums.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FIND_ALBUMS) {
                mList.setAdapter(mAlbumDataAdapter);
                //refresh
            } else if (msg.what == UPDATE_ALUMS) {
                mAlbumDataAdapter.notifyDataSetChanged();
            }
            showNoImages(mAlbumDataAdapter.getCount() == 0);
        }
    };

    /**
     * Negative closes the screen without saving, and positive saves the selection without logging.
     */
    private SAGalleryTransferAlertDialog.OnDialogButtonClickListener mApplyDialogButtonClickListener = new SAGalleryTransferAlertDialog.OnDialogButtonClickListener() {
        @Override
        public void onNegativeButtonClick() {
            finish();
        }

        @Override
        public void onPositiveButtonClick() {
            updateSelectedAlbums(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");
        setContentView(R.layout.gallery_transfer_album_list_activity);
        mContext = getApplicationContext();
        mSettings = mContext.getSharedPreferences("SAGalleryTransferPreference", 0);
        mLocalAlbum = new SAGalleryLocalAlbum(mContext);
        mList = findViewById(R.id.list);
        mList.setNestedScrollingEnabled(true);
        mList.setAdapter(mAlbumDataAdapter);

        mButtonDone = findViewById(R.id.action_done);
        mButtonDone.setOnClickListener(this);
        // Worker thread for the album query, so it stays off the UI thread.
        mHandlerThread = new HandlerThread("THR:SAGalleryAlbumListActivityHandlerThread");
        mHandlerThread.start();
        // Every message re-queries the albums and rebuilds the valid id set before branching on
        // its type, so both codes see current data.
        mAdapterHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                albums = new LinkedList<>(mLocalAlbum.findAlbums());
                mValidAlbumIds = new HashSet<String>(albums.size());
                for (SAGalleryLocalAlbum.AlbumData albumData : albums) {
                    mValidAlbumIds.add(albumData.id);
                }
                if (message.what == FIND_ALBUMS) {
                    Log.i(TAG, "FIND_ALBUMS");
                    mAlbumDataAdapter = new SAGalleryAlbumDataAdapter(SAGalleryAlbumListActivity.this,
                            mSettings,
                            R.layout.gallery_transfer_album_list_item, albums);

                    mHandler.sendEmptyMessage(FIND_ALBUMS);
                    // savedInstanceState is the Bundle captured from onCreate; the restored checks
                    // come from onSaveInstanceState under the same key.
                    if (savedInstanceState != null) {
                        String[] checkedAlbumListIds = savedInstanceState.getStringArray("checkAlbumIds");
                        if (checkedAlbumListIds != null) {
                            mAlbumDataAdapter.setCheckedAlbumListIds(checkedAlbumListIds);
                        }
                    }
                } else if (message.what == UPDATE_ALUMS) {
                    Log.i(TAG, "UPDATE_ALUMS");
                    // Gives the existing adapter the new list, then asks the main thread to redraw
                    // it.
                    mAlbumDataAdapter.updateAlbums(albums);
                    mHandler.sendEmptyMessage(UPDATE_ALUMS);
                }
            }
        };

        // Finishing is skipped when the activity is already finishing or destroyed, so a second
        // disconnect broadcast does nothing.
        mSAGalleryConnectionReceiver.setOnDeviceDisconnectListener(new SAGalleryConnectionReceiver.OnDeviceDisconnectListener() {
            @Override
            public void onDisconnected() {
                if (!SAGalleryAlbumListActivity.this.isFinishing() && !SAGalleryAlbumListActivity.this.isDestroyed()) {
                    finish();
                }
            }
        });
        // The receiver must be registered here because onDestroy unregisters it unconditionally.
        registerDisconnectReciver();
        // init must run after mAdapterHandler exists, because it posts the first load to it.
        init();
        initActionBar();
    }

    private void registerDisconnectReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SAGalleryConnectionReceiver.ACTION_CONNECTION_UPDATED);
        intentFilter.addAction(SAGalleryConnectionReceiver.ACTION_DISCONNECT_ACTION);
        registerReceiver(mSAGalleryConnectionReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        // albums stays null until the first query finishes; the menu item is hidden when no albums
        // were found.
        if (albums != null) {
            if (menuItem != null)
                menuItem.setVisible(albums.size() > 0);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        if (mContentObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mContentObserver);
        }
        // Quitting the looper and clearing both queues keeps any queued load or UI refresh from
        // running after the activity is destroyed.
        mHandlerThread.quit();
        mAdapterHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mSAGalleryConnectionReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void initActionBar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getActivityTitle());
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(false);
        }
        updateToolbar(mToolbar);
    }

    private void updateToolbar(Toolbar mToolbar) {
        // Requires the toolbar's direct parent to be a CollapsingToolbarLayout, or this cast
        // throws.
        CollapsingToolbarLayout mCollapsingToolbarLayout = (CollapsingToolbarLayout) mToolbar.getParent();
        mCollapsingToolbarLayout.setTitle(getActivityTitle());
        // The navigation arrow goes through onBackPressed, so it behaves like the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private String getActivityTitle() {
        return getResources().getString(R.string.albums_to_sync);
    }

    private void startAdapter() {
        // Clears pending loads so only one FIND_ALBUMS message is ever queued.
        mAdapterHandler.removeCallbacksAndMessages(null);
        mAdapterHandler.sendEmptyMessage(FIND_ALBUMS);
    }

    protected void init() {
        // Drops a main-thread attach left over from an earlier load.
        mHandler.removeMessages(FIND_ALBUMS);
        startAdapter();

        mContentObserver = new ContentObserver(new Handler(mContext.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                Log.i(TAG, "mContentObserver - onChange()");
                // Debounce: each change cancels queued reloads and schedules one reload 500 ms after
                // the last change, so a burst of media updates gives one query.
                mHandler.removeMessages(UPDATE_ALUMS);
                mAdapterHandler.removeMessages(UPDATE_ALUMS);
                // For example, changes at 0 ms and 300 ms give a single reload at 800 ms.
                mAdapterHandler.sendEmptyMessageDelayed(UPDATE_ALUMS, 500);
                super.onChange(selfChange);
            }
        };

        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (SAGalleryAppFeatures.isSamsungDevice()
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            contentUri = AUTHORITY_URI;
        }

        // notifyForDescendants is false, so only notifications for this exact uri reach onChange.
        mContext.getContentResolver().registerContentObserver(contentUri, false, mContentObserver);

    }


    /**
     * visible is true when the adapter is empty, and the done button then takes the opposite
     * state.
     */
    private void showNoImages(boolean visible) {
        View view = findViewById(R.id.no_images);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The done button is hidden when the list is empty and shown again when albums reappear.
        if (mButtonDone != null) mButtonDone.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.action_done) {
            // The done button passes true, so its save is also logged.
            updateSelectedAlbums(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Skipped until the adapter exists; the checked ids are copied into a String[] because the
        // Bundle stores arrays, and onCreate reads them under the same key.
        if (mAlbumDataAdapter != null && mAlbumDataAdapter.getCheckedAlbumListIds() != null) {
            // The checked-id set is copied in iteration order into an array of the same size, e.g.
            // three ids give a three-element array.
            int i = 0;
            String[] str = new String[mAlbumDataAdapter.getCheckedAlbumListIds().size()];
            Iterator iter = mAlbumDataAdapter.getCheckedAlbumListIds().iterator();
            while (iter.hasNext()) {
                str[i] = (String) iter.next();
                i++;
            }
            outState.putStringArray("checkAlbumIds", str);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Shared by the done button (with logging) and the dialog's positive button (without); finishes
     * the activity once the albums have been loaded.
     */
    private void updateSelectedAlbums(boolean needLog) {
        // Before the first load completes there is nothing to save, so the press is ignored and
        // the screen stays open.
        if (mAlbumDataAdapter == null || mValidAlbumIds == null) {
            return;
        }
        // The selection is saved before pruning, so pruneObsoleteSettings sees the new choice
        // alongside the current valid ids.
        mAlbumDataAdapter.saveSelectedAlbums();
        SAGallerySettings.getAlbumSettings(mSettings).pruneObsoleteSettings(mValidAlbumIds);
        SAGalleryAppFeatures.stoptAutoSync(getApplicationContext(), true);
        if (needLog) {
            SAGalleryLoggerUtil.insertSALog(
                    "401",
                    "4007",
                    SAGallerySettings.getAlbumSettings(mSettings).getSelectedAlbumsList(SAGalleryAlbumListActivity.this)
            );
        }

        int slectedAlbumCount = mAlbumDataAdapter.getSlectedAlbumCount();
        Log.i(TAG, "slectedAlbumCount = " + slectedAlbumCount);
        // With zero selected albums, auto sync stays stopped after the call above.
        if (slectedAlbumCount != 0) {
            SAGalleryAppFeatures.startAutoSync(getApplicationContext(), false);
            int imageLimitNumber = SAGallerySettings.getAlbumSettings(mSettings).getImageLimitNumber();
            // For example, a stored limit of 200 sends the broadcast with 200, while 100 sends
            // nothing.
            if (imageLimitNumber == MAX_IMAGE_LIMIT_VALUE) {
                showImageLimitSnackbar(imageLimitNumber);
            }
        }
        // Reached on both paths once the albums have loaded, whether or not anything was selected.
        finish();
    }

    private void showImageLimitSnackbar(int i) {
        Intent intent = new Intent("image_limit");
        intent.putExtra(MAX_IMAGE_LIMIT, i);
        // LocalBroadcastManager delivers only within this process.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
