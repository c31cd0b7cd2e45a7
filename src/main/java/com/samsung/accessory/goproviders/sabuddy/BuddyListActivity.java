/*
 * Shows the contacts starred in the phone's contacts provider in a ListView, once READ_CONTACTS is
 * granted; if it is refused, the screen closes. The adapter calls back through the Listener
 * methods to delete a row, report a click or enter edit mode. Each of these refreshes the title,
 * which shows the selection count in edit mode and the row count otherwise. The three static maps
 * outlive any one instance: the selection is emptied on leaving edit mode, and all three are
 * emptied in onDestroy.
 */
package com.samsung.accessory.goproviders.sabuddy;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The buddy list that the watch opens on the phone: the favourite (starred) contacts, shown with
 * BuddyListAdapter. A long press starts selection mode; back leaves it and clears the selection.
 * The selection and the avatar and name caches are shared with the adapter, keyed by contact id.
 */
public class BuddyListActivity extends Activity implements BuddyListAdapter.Listener {
    /**
     * Keys are the contact ids of selected rows, and its size is the title in edit mode; being
     * static, it is shared with the adapter and with every instance of this activity.
     */
    public static final HashMap<String, String> sCurrentSelectedMap = new HashMap<>();
    /**
     * Static like the selection, so entries stay across reloads and are dropped only in onDestroy.
     */
    public static final HashMap<String, Drawable> sImageCache = new HashMap<>();
    public static final HashMap<String, String> sNameCache = new HashMap<>();

    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 1;

    private final List<BuddyInfo> mBuddyInfos = new ArrayList<>();
    private BuddyListAdapter mAdapter;
    private boolean mEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        // mBuddyInfos is handed over here and later changed in place, each change followed by
        // notifyDataSetChanged.
        mAdapter = new BuddyListAdapter(this, 0, mBuddyInfos, this);
        listView.setAdapter(mAdapter);
        setContentView(listView);
        // When the permission is already held, rows load at once; otherwise loading waits for
        // onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadBuddies();
        } else {
            requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code, an empty result from a cancelled request, or a denial all
        // close the screen.
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadBuddies();
        } else {
            finish();
        }
    }

    private void loadBuddies() {
        // Clearing first keeps a second load from adding the same contacts twice.
        mBuddyInfos.clear();
        String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.NAME_RAW_CONTACT_ID};
        // Only rows with STARRED = 1 are read, sorted by display name with locale-aware collation;
        // try-with-resources closes the cursor, and a null cursor just leaves the list empty.
        try (Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection,
                ContactsContract.Contacts.STARRED + "=?", new String[] {"1"},
                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC")) {
            int order = 0;
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is _ID and column 1 is NAME_RAW_CONTACT_ID, matching the projection
                // order; order is the row's rank in the sorted result, starting at 0.
                mBuddyInfos.add(new BuddyInfo(cursor.getString(0), cursor.getString(1), order++));
            }
        }
        mAdapter.notifyDataSetChanged();
        updateTitle();
    }

    private void setEditMode(boolean editMode) {
        mEditMode = editMode;
        if (!editMode) {
            // Clearing on exit makes the next edit mode start with nothing selected.
            sCurrentSelectedMap.clear();
        }
        mAdapter.setEditMode(editMode);
        updateTitle();
    }

    private void updateTitle() {
        // For example, with 2 rows selected in edit mode the title is "2"; outside edit mode with
        // 5 starred contacts it is "5".
        setTitle(mEditMode ? String.valueOf(sCurrentSelectedMap.size()) : String.valueOf(mBuddyInfos.size()));
    }

    @Override
    public void onDeleted(int position) {
        // position must be a valid index into mBuddyInfos; the removed row's id is also dropped
        // from the selection so the selection count stays right.
        BuddyInfo info = mBuddyInfos.remove(position);
        sCurrentSelectedMap.remove(info.id);
        mAdapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onItemClicked() {
        updateTitle();
    }

    @Override
    public void onLongItemClicked() {
        setEditMode(true);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode; a second back closes the screen.
        if (mEditMode) {
            setEditMode(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These maps are static, so this empties them for every instance, not just this one.
        sCurrentSelectedMap.clear();
        sImageCache.clear();
        sNameCache.clear();
    }
}
