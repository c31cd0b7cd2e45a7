/*
 * Builds the gallery transfer settings screen. It has a manual-send row, an auto-sync row with a
 * switch, and image-limit and selected-folder rows that are visible only while the switch is
 * checked. onCreateView finds the views and opens the private preference file. It then calls
 * setInitialValues, which seeds the camera album on first run and restores the stored auto-sync
 * flag, before any listener is attached. Changes to the switch are persisted through
 * SAGallerySettings and start or stop auto sync. onResume refreshes the limit and folder
 * summaries, and onDestroy logs the current state.
 */
package com.samsung.accessory.goproviders.sagallery.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Outline;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.accessory.goproviders.HostManagerConnection;
import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.accessory.goproviders.sagallery.SAGalleryAlbumListActivity;
import com.samsung.accessory.goproviders.sagallery.SAGalleryImageLimitActivity;
import com.samsung.accessory.goproviders.sagallery.SAGalleryTransferSendActivity;
import com.samsung.accessory.goproviders.sagallery.data.SAGallerySettings;
import com.samsung.accessory.goproviders.sagallery.ui.SAGalleryDoubleTextItem;
import com.samsung.accessory.goproviders.sagallery.ui.SAGalleryDoubleTextWithSwichItem;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryLoggerUtil;

public class SAGalleryTransferMainFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = SAGalleryTransferMainFragment.class.getSimpleName();

    LinearLayout mManulSelect;
    SAGalleryDoubleTextWithSwichItem mEnableAutoSync;
    CustomSwitch mSaGalleryCustomSwitchRootView;
    SAGalleryDoubleTextItem mImageLimit;
    SAGalleryDoubleTextItem mSelectFolder;
    ImageView mImageAutoSyncDivider;
    ImageView mImageLimitDivider;
    ImageView mSelectFolderDivider;

    /**
     * Public and static, so one value is shared by every instance of this fragment;
     * setInitialValues loads it from preferences and each switch change updates it.
     */
    public static boolean mIsAutoSyncEnabled = false;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private boolean mShouldShowAutoSyncConfirmDialog = true;

    private Activity mActivity;
    protected SharedPreferences mSettings;
    /**
     * Time in milliseconds of the last accepted manual-transfer tap; starting at 0 means the first
     * tap always passes the one-second check in onClick.
     */
    private long lastClickTime=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");

        View v = inflater.inflate(R.layout.gallery_transfer_main, container, false);
        mActivity = getActivity();
        // Every SAGallerySettings call in this class goes through this handle, so it has to be
        // assigned before setInitialValues runs below.
        mSettings = mActivity.getSharedPreferences("SAGalleryTransferPreference", Context.MODE_PRIVATE);
        View view = v.findViewById(R.id.category_gallery);
        // Clips the gallery card to a rounded rectangle with a 28 dp corner radius, recomputed
        // from the view's current size whenever the outline is queried; setClipToOutline below is
        // what makes the outline clip the content.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        dpToPx(28));
            }
        });
        view.setClipToOutline(true);

        mManulSelect = (LinearLayout) v.findViewById(R.id.manual_image_transfer);
        mEnableAutoSync = (SAGalleryDoubleTextWithSwichItem) v.findViewById(R.id.enable_image_autosync);
        mSaGalleryCustomSwitchRootView = (CustomSwitch) v.findViewById(R.id.widget_frame);
        mImageLimit = (SAGalleryDoubleTextItem) v.findViewById(R.id.image_limit);
        mImageLimit.setSubTextSingleLine(true);
        mSelectFolder = (SAGalleryDoubleTextItem) v.findViewById(R.id.selected_folder);
        mSelectFolder.setSubTextSingleLine(true);
        mImageAutoSyncDivider = (ImageView) v.findViewById(R.id.divider_enable_image_autosync);
        mImageLimitDivider = (ImageView) v.findViewById(R.id.divider_photos_limit);
        mSelectFolderDivider = (ImageView) v.findViewById(R.id.divider_selected_folder);
        // Runs after the views are found because it writes into them, and before the
        // checked-change listener is attached, so restoring the stored state here never reaches
        // that listener.
        setInitialValues();

        mManulSelect.setOnClickListener(this);
        mEnableAutoSync.setOnClickListener(this);
        mSaGalleryCustomSwitchRootView.setOnCheckedChangeListener(mAutoSyncSwitchCheckedChangeListener);
        // Applies the current switch state once by hand, because the listener only reacts to later
        // changes.
        enablePlaylistToSyncView(mSaGalleryCustomSwitchRootView.isChecked());

        mSelectFolder.setOnClickListener(this);
        mImageLimit.setOnClickListener(this);

        return v;
    }

    /**
     * Scales by the system display density; for example 28 dp at density 3.0 gives 84 px.
     */
    private float dpToPx(int dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        float px = dp * scale;
        return px;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Re-read on every resume, so values changed in the image-limit or album-list screens that
        // onClick opens are shown when the user comes back.
        int imageCount = SAGallerySettings.getAlbumSettings(mSettings).getImageLimitNumber();
        mImageLimit.setSubText(Integer.toString(imageCount));
        String selectedFolder = SAGallerySettings.getAlbumSettings(mSettings).getSelectedAlbumsList(mActivity);
        mSelectFolder.setSubText(selectedFolder);

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Runs before super.onDestroy, while getActivity() is still used to log the values.
        insertStatusLog();
        super.onDestroy();
    }

    private void setInitialValues() {

        // On the first run after install, enables the camera album by its bucket id and then
        // clears the flag so this seeding happens once.
        if (SAGallerySettings.getAlbumSettings(mSettings).readIsFirstAfterInstallLocked()) {
            String albumId = "SAGalleryLocalAlbum:"
                    + SAGalleryAppFeatures.getBucketId(SAGalleryAppFeatures.CAMERA_IMAGE_BUCKET_NAME);
            SAGallerySettings.getAlbumSettings(mSettings).setAlbumEnabled(albumId, true);
            SAGallerySettings.getAlbumSettings(mSettings).writeIsFirstAfterInstall(false);
        }

        // The stored flag drives both the checked state of the row and whether the folder and
        // limit rows accept input.
        mIsAutoSyncEnabled = SAGallerySettings.getAlbumSettings(mSettings).readAutoSyncLocked();
        mEnableAutoSync.setChecked(mIsAutoSyncEnabled);
        mSelectFolder.setEnabled(mIsAutoSyncEnabled);
        mImageLimit.setEnabled(mIsAutoSyncEnabled);
    }

    private void insertStatusLog() {
        int imageCount = SAGallerySettings.getAlbumSettings(mSettings).getImageLimitNumber();
        String selectedFolder = SAGallerySettings.getAlbumSettings(mSettings).getSelectedAlbumsList(mActivity);
        // The logged folder count is the number of comma-separated entries; String.split on text
        // without a comma yields one element, so an empty summary is still counted as 1.
        String[] subString = selectedFolder.split(",");
        SAGalleryLoggerUtil.registerPrefKeySALog();
        // Records three values: auto sync as 1 or 0, the image limit, and the folder count.
        SAGalleryLoggerUtil.putKeyAndValueSALog(getActivity(), "4004",
                mIsAutoSyncEnabled ? 1 : 0);
        SAGalleryLoggerUtil.putKeyAndValueSALog(getActivity(), "4005",
                imageCount);
        SAGalleryLoggerUtil.putKeyAndValueSALog(getActivity(), "4006",
                subString.length);

    }

    @Override
    public void onClick(View v) {

        // Tapping anywhere on the auto-sync row flips its checked state.
        if (v.getId() == R.id.enable_image_autosync) {
            mEnableAutoSync.setChecked(!(mEnableAutoSync.isChecked()));
        } else if (v.getId() == R.id.widget_frame) {
            mEnableAutoSync.setChecked(mEnableAutoSync.isChecked());
        } else if (v.getId() == R.id.manual_image_transfer) {

            // Ignores a manual-transfer tap that comes within 1000 ms of the last accepted one;
            // taps at 5000 and 5600 ms open the send screen once. lastClickTime only moves when a
            // tap is accepted.
            long curTime = System.currentTimeMillis();
            if((curTime - lastClickTime) < 1000) {
                Log.i(TAG, "two click in min time");
                return;
            }
            SAGalleryLoggerUtil.insertSALog("400", "4000");
            lastClickTime = curTime;

            Intent mSelectImageIntent = new Intent(mActivity, SAGalleryTransferSendActivity.class);
            startActivity(mSelectImageIntent);
        } else if (v.getId() == R.id.selected_folder) {
            Intent mSelectedFoldersIntent = new Intent(mActivity, SAGalleryAlbumListActivity.class);
            startActivity(mSelectedFoldersIntent);

        } else if (v.getId() == R.id.image_limit) {

            Intent mSelectedLimitIntent = new Intent(mActivity, SAGalleryImageLimitActivity.class);
            startActivity(mSelectedLimitIntent);
        }
    }

    /**
     * The only place a switch change is acted on. It updates the rows first, then either starts
     * auto sync or clears, persists and stops it, and finally logs the direction of the change.
     */
    CompoundButton.OnCheckedChangeListener mAutoSyncSwitchCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        enablePlaylistToSyncView(isChecked);
        if (isChecked) {
            startAutoSync();
        } else {
            // The flag is cleared and written to preferences before the sync is stopped.
            mIsAutoSyncEnabled = false;
            SAGalleryLoggerUtil.insertLog(getActivity().getApplication(), "G035", null,
                    "0");
            SAGallerySettings.getAlbumSettings(mSettings).writeAutoSyncLocked(mIsAutoSyncEnabled);
            SAGalleryAppFeatures
                .stoptAutoSync(getActivity().getApplicationContext(), false, true);
        }
        // Switching on logs Off->On and switching off logs On->Off.
        String relate_status = isChecked ? "Off->On" : "On->Off";
        SAGalleryLoggerUtil.insertSALog("400", "4001", relate_status);
    }};

    /**
     * The argument only sets whether the rows respond; their visibility always follows the
     * switch's current checked state. Returns early if the rows have not been found yet.
     */
    private void enablePlaylistToSyncView(boolean enable) {
        if (mImageLimit == null | mSelectFolder == null) {
            return;
        }
        int visibility = mSaGalleryCustomSwitchRootView.isChecked() ?
                View.VISIBLE : View.GONE;
        mImageLimit.setEnabled(enable);
        mImageLimit.setVisibility(visibility);
        mSelectFolder.setEnabled(enable);
        mSelectFolder.setVisibility(visibility);
        mImageAutoSyncDivider.setVisibility(visibility);
        mImageLimitDivider.setVisibility(visibility);
        mSelectFolderDivider.setVisibility(visibility);
    }

    /**
     * Sets the flag, binds a host manager connection, enables the folder and limit rows, persists
     * the flag, and only then starts auto sync through SAGalleryAppFeatures.
     */
    private void startAutoSync() {
        mIsAutoSyncEnabled = true;
        HostManagerConnection mHmc = new HostManagerConnection(getActivity().getApplicationContext(),
                1);
        mHmc.setCountNumber(2);
        mHmc.bindHostManager();
        SAGalleryLoggerUtil.insertLog(getActivity().getApplication(), "G035", null,
                "1000");
        mSelectFolder.setEnabled(mIsAutoSyncEnabled);
        mImageLimit.setEnabled(mIsAutoSyncEnabled);
        SAGallerySettings.getAlbumSettings(mSettings).writeAutoSyncLocked(mIsAutoSyncEnabled);
        SAGalleryAppFeatures
                .startAutoSync(getActivity().getApplicationContext(), false);
    }
}
