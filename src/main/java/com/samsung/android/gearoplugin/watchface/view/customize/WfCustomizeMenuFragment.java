/*
 * Runs the watch-face customize menu screen. It inflates the detail layout, shows an expandable
 * settings list and a description, and passes nearly every user action and lifecycle step to one
 * static WfSettingMenuEventListener, which must be registered through setEventListener before the
 * view is created. The save, save-dialog and cancel paths all end in exitScreen, which asks the
 * listener to launch the root activity and then finishes the hosting activity. A separate
 * background part builds a newest-first list of gallery wallpaper file names for the selected
 * clock, taken from the parsed settings or from the host manager, and drops names whose files are
 * absent locally.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsMultiAdapter;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.PermissionHelper;
import com.samsung.android.gearoplugin.util.PermissionInterface;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.common.WfConst;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class WfCustomizeMenuFragment extends BaseFragment
        implements IBackPressListener {
    private static final String TAG = WfCustomizeMenuFragment.class.getSimpleName();

    public ExpandableListView mSettingsListView;
    public TextView mDescriptionTextView;
    public ScrollView scrollview;

    /**
     * Set by initBackground, which leaves the history lists below untouched when this comes back
     * null.
     */
    public String mHistoryBGClockName = null;
    public ArrayList<String> mCreateHistoryBGList = null;
    public ArrayList<String> mDeleteHistoryBGList = null;
    public ArrayList<String> mScreenHistoryBGList = null;
    public String mGallerySubPath = null;
    public boolean mSupportWallpaper = true;

    protected Context mContext = null;
    private HostManagerInterface mHostManagerInterface = null;
    private String mDeviceId = null;
    private View mInflaterView = null;

    private CountDownTimer mThumbnailSetTimer = null;

    /**
     * Static, so one listener is shared by every instance of this fragment, and setEventListener
     * overwrites it for all of them.
     */
    protected static WfSettingMenuEventListener mEventListener;
    /**
     * Two names that both contain the prefix compare by the number after it, largest first; any
     * other pair falls back to locale-aware Collator order. For example,
     * extended_wallpaper_200.jpg against extended_wallpaper_100.jpg gives -1, so the 200 entry
     * sorts ahead. A prefixed name whose middle part is not a valid long makes Long.valueOf throw
     * NumberFormatException, which nothing here catches.
     */
    private static final Comparator<String> myComparator = new Comparator<String>() {
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(String Lhs, String Rhs) {
            if (Lhs.contains("extended_wallpaper_") && Rhs.contains("extended_wallpaper_")) {
                int indexLhs = Lhs.length();
                int indexRhs = Rhs.length();
                // number between the 19-char prefix and the 4-char file extension
                long timeLhs = Long.valueOf(Lhs.substring(19, indexLhs - 4));
                long timeRhs = Long.valueOf(Rhs.substring(19, indexRhs - 4));
                if (timeLhs < timeRhs) {
                    return 1; // descending order (Latest to oldest)
                } else if (timeLhs > timeRhs) {
                    return -1;
                } else {
                    WFLog.d(TAG, "Comparator() same index - lhs : " + Lhs + ", rhs : " + Rhs);
                    return 0;
                }
            }
            return collator.compare(Lhs, Rhs);
        }
    };

    /**
     * Static, so it empties the edit history held by SettingsMultiAdapter for every screen at
     * once; an already empty history is left alone.
     */
    public static void clearEditHistory() {
        if (SettingsMultiAdapter.getEditHistory().size() > 0) {
            WFLog.i(TAG, "mEditHistory Preference history is cleared");
            SettingsMultiAdapter.getEditHistory().clear();
        }
    }

    @Override
    public void setUpButtonListener() {
        WFLog.d(TAG, "setUpButtonListener");
        // The toolbar up button is routed to the listener; with no listener registered the tap
        // does nothing.
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onUpButtonPressed();
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        WFLog.i(TAG, "onBackPressed()");
        if(mEventListener != null) {
            mEventListener.onBackButtonPressed();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");

        // Inflate the layout for this fragment
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mInflaterView = inflater.inflate(R.layout.fragment_watchface_detail_customize, container, false);

        mDescriptionTextView = (TextView) mInflaterView.findViewById(R.id.clock_preview_description_content_text);
        // No null check here: setEventListener must have been called before the view is created,
        // or this throws NullPointerException.
        mEventListener.onFragmentAttached();
        return mInflaterView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WFLog.i(TAG, "onViewCreated()");
        doStartInit();
    }

    /**
     * A null adapter leaves the list untouched; otherwise every group is expanded at once, and the
     * null group indicator hides the default expand arrows.
     */
    public void setSettingMenuAdapter(WfCustomizeMenuAdapter customizeMenuAdapter) {
        WFLog.i(TAG, "setSettingMenuAdapter() " + customizeMenuAdapter);
        if (customizeMenuAdapter != null) {
            mSettingsListView = (ExpandableListView) mInflaterView.findViewById(R.id.list);
            mSettingsListView.setAdapter(customizeMenuAdapter);
            mSettingsListView.setGroupIndicator(null);
            mSettingsListView.setItemsCanFocus(true);

            for (int i = 0; i < customizeMenuAdapter.getGroupCount(); i++) {
                mSettingsListView.expandGroup(i);
            }
        }
    }

    /**
     * A null description hides the text view with GONE so it takes no space; any non-null text,
     * even an empty one, shows it.
     */
    public void setDescription(String description) {
        WFLog.i(TAG, "setDescription() " + description);
        if( description != null ) {
            mDescriptionTextView.setVisibility(View.VISIBLE);
            mDescriptionTextView.setText(description);
        } else {
            mDescriptionTextView.setVisibility(View.GONE);
        }
    }

    /**
     * When the data changed, doSave asks for a screen capture first. onCustomiseSaveDone is then
     * called once, here, since the capture may never call back.
     */
    public void onSaveButtonClick(View view, boolean isDataModelChanged) {
        WFLog.dw(TAG, "onSaveButtonClick - " + isDataModelChanged);

        // When nothing changed, no capture is requested, but the save-done report and the exit
        // below still happen.
        if( isDataModelChanged) {
            doSave();
        }

        if (mEventListener != null) {
            mEventListener.onCustomiseSaveDone();
        }

        exitScreenAFterCompletion();
    }

    /**
     * Does nothing without a listener; otherwise the icon change request is sent before exitScreen
     * leaves the screen.
     */
    public void exitScreenAFterCompletion() {
        if(mEventListener == null) {
            return;
        }
        mEventListener.onRequestCustomiseIconChange();
        exitScreen();
    }


    /**
     * Calls the listener without a null check, so a listener must be registered; the hosting
     * activity is finished only while the fragment is still attached to one.
     */
    public void exitScreen() {
        mEventListener.launchRootActivity(mContext);

        if(getActivity() != null) {
            getActivity().finish();
        }
        System.gc();
    }

    /**
     * The listener hears of the cancel before the screen exits, and nothing is saved on this path.
     */
    public void onCustomizeCancelEvent() {
        WFLog.d(TAG, "onCustomizeCancelEvent");
        mEventListener.onCustomizeCancelDone();
        exitScreen();
    }

    @Override
    public void onStart() {
        // On phones the screen is marked as second depth before super.onStart runs; tablets skip
        // this.
        if (!Utilities.isTablet()) {
            setSecondDepth(true);
        }
        super.onStart();
    }

    /**
     * Reached from onViewCreated, so the view already exists; scrollview stays null until this
     * runs, and scrolling to 0,0 shows the screen from its top.
     */
    protected void doStartInit() {
        WFLog.i(TAG, "onStart()");

        updateDateModel();

        mDescriptionTextView.requestFocus();
        mDescriptionTextView.setSelected(true);

        scrollview = (ScrollView)mInflaterView.findViewById(R.id.clock_detail_setting_scrollview);
        scrollview.scrollTo(0,0);
    }

    @Override
    public void onResume() {
        super.onResume();
        WFLog.i(TAG, "onResume()");

        // Paired with onPause, so the stylize-entered preference is true only while this fragment
        // is resumed.
        WatchfaceUtils.setIsStylizeEnteredPref(mContext, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        WFLog.i(TAG, "onPause()");

        WatchfaceUtils.setIsStylizeEnteredPref(mContext, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        WFLog.i(TAG, "onStop()");
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        // The listener is told first, while the list and timer still exist; the list then drops
        // its listeners and adapter so they can be released.
        onUIDestroy();

        if (mSettingsListView != null) {
            mSettingsListView.setOnGroupClickListener(null);
            mSettingsListView.setOnKeyListener(null);
            mSettingsListView.setAdapter((ExpandableListAdapter) null);
            mSettingsListView = null;
        }

        if( mThumbnailSetTimer != null) {
            mThumbnailSetTimer.cancel();
            mThumbnailSetTimer = null;
        }

        // Cleared last, so calls that pass mContext on after this, such as exitScreen or
        // onCameraOrGalleryResult, hand over null.
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WFLog.i(TAG, "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);
        // Request and result codes are not interpreted here; they go to the listener unchanged and
        // are dropped if none is registered.
        onCameraOrGalleryResult(requestCode, resultCode, data);
    }

    protected void onCameraOrGalleryResult(int requestCode, int resultCode, final Intent data) {
        if (mEventListener != null) {
            mEventListener.onCameraOrGalleryResult(requestCode, resultCode, data, mContext);
        }
    }

    /**
     * Asks for the screen capture with no callback: the caller reports onCustomiseSaveDone itself.
     */
    public void doSave() {
        if (mEventListener != null) {
            WFLog.i(TAG, "doSave() TODO : update below.");
            mEventListener.onRequestToCaptureScreen(null);
        }
    }

    public void finishActivity() {
        WFLog.i(TAG, "finishActivity()");
        if (getActivity() != null) {
            System.gc();
            getActivity().finish();
        }
    }

    /**
     * OK saves, reports save done and exits; the middle button exits through the cancel path
     * without saving; cancel only closes the dialog and stays on the screen.
     */
    public void showSaveDialog() {
        WFLog.i(TAG, "showSaveDialog()");
        final CommonDialog commonDialog = new CommonDialog(mContext, 0, 0, 10);
        commonDialog.createDialog();
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();

                doSave();

                if (mEventListener != null) {
                    mEventListener.onCustomiseSaveDone();
                }

                exitScreenAFterCompletion();
            }
        });

        commonDialog.setMidBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
                WFLog.e(TAG, "setMidBtnListener onClick : TODO");
                onCustomizeCancelEvent();
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
    }


    /**
     * Works on the clock selected in SettingsParser. mGallerySubPath is the gallery folder path
     * with the clock name and a separator appended, and no separator is put between the first two:
     * folder /g/ and clock c give /g/c/.
     */
    public void initBackground() {
        String selectedClockType = SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedClockType();
        String currentClock = selectedClockType;
        String galleryFolderPath= WatchfaceUtils.getClockGalleryFolderFullPath(mContext);

        mHistoryBGClockName = WatchfaceUtils.getClockName(currentClock);
        String wallpaperFolderPath = WatchfaceUtils.getClockRscFolderFullPath(mContext);

        WFLog.i(TAG, "initBackground() - clockType : " + selectedClockType + ", wallpaperFolderPath : " + wallpaperFolderPath + ", galleryFolderPath : " + galleryFolderPath + ", mHistoryBGClockName : " + mHistoryBGClockName);
        if (mHistoryBGClockName != null) {
            mCreateHistoryBGList = new ArrayList<String>();

            mDeleteHistoryBGList = new ArrayList<String>();
            mScreenHistoryBGList = new ArrayList<String>();

            mGallerySubPath = (new StringBuilder()).append(galleryFolderPath).append(mHistoryBGClockName).append(File.separator).toString();

            WFLog.d(TAG, "mSupportWallpaper : " + mSupportWallpaper + ", mGallerySubPath : " + mGallerySubPath);

            // temporarily use mScreenHistoryBGList
            mScreenHistoryBGList = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getCroppedBGList();
            // A null or empty cropped list falls back to the host manager's home background names
            // for this clock's gallery folder; loadHistoryBG then filters and sorts them.
            if(mScreenHistoryBGList == null) {
                String galleryPath = WfConst.GALLERY_FOLDER + mHistoryBGClockName + File.separator;
                String[] homeBGList = mHostManagerInterface.getHomeBGImageNames(mDeviceId, galleryPath);
                loadHistoryBG(homeBGList);
            } else {
                int size = mScreenHistoryBGList.size();
                if (size == 0) {
                    if (mScreenHistoryBGList == null || mScreenHistoryBGList.size() == 0) {
                        String galleryPath = WfConst.GALLERY_FOLDER + mHistoryBGClockName + File.separator;
                        String[] homeBGList = mHostManagerInterface.getHomeBGImageNames(mDeviceId, galleryPath);
                        loadHistoryBG(homeBGList);
                    }
                } else {
                    // Each entry is replaced in place by its gallery file name, so the existence
                    // check below can join it with mGallerySubPath.
                    String[] srcKeyList = new String[size];
                    for (int i = 0; i < size; i++) {
                        String fileName = WatchfaceUtils.getGalleryFileName(mScreenHistoryBGList.get(i));
                        srcKeyList[i] = fileName;
                        mScreenHistoryBGList.set(i, fileName);
                    }

                    Collections.sort(mScreenHistoryBGList, myComparator); // descending order (Latest to oldest)
                }
            }

            // Drops names whose file is missing under mGallerySubPath; removing through the
            // iterator lets the loop continue over the same list.
            if (mScreenHistoryBGList != null) {
                WFLog.d(TAG, "initBackground : " + mScreenHistoryBGList.size());
                Iterator i = mScreenHistoryBGList.iterator();
                String file;
                while(i.hasNext()) {
                    file = mGallerySubPath + i.next();
                    File f = new File(file);
                    if(!f.exists()) {
                        WFLog.e(TAG, "initBackground : " + file + " file not found. Remove from the list");
                        i.remove();
                    }
                }
            }
        }
    }

    /**
     * Removes only the first entry equal to the given name, and returning right after the removal
     * stops the loop from running on with the old size. A name not in the list changes nothing.
     */
    public void deleteScreenHistoryBG(String deletedFileName) {
        WFLog.i(TAG, "deleteScreenHistoryBG() - deletedFileName : " + deletedFileName);
        if (mScreenHistoryBGList != null) {
            int size = mScreenHistoryBGList.size();
            for (int i=0; i<size; i++) {
                String filename  = mScreenHistoryBGList.get(i);
                if (filename.equals(deletedFileName)) {
                    WFLog.d(TAG, "success - " + deletedFileName + "is deleted in mScreenHistoryBGList");
                    mScreenHistoryBGList.remove(i);
                    return;
                }
            }

        } else {
            WFLog.e(TAG, "mScreenHistoryBGList is null");
        }
    }

    /**
     * A null array leaves mScreenHistoryBGList as it was. Otherwise the list is replaced by the
     * names HostManagerUtils.getFileList selects for the extended_wallpaper_ prefix, and sorted
     * newest first when it is not empty.
     */
    protected void loadHistoryBG(String [] homeBGList) {
        WFLog.i(TAG, "loadHistoryBG()");
        if( homeBGList == null) {
            WFLog.e(TAG, "historyBGList is null.");
            return;
        }

        mScreenHistoryBGList = HostManagerUtils.getFileList(homeBGList, "extended_wallpaper_");

        if (mScreenHistoryBGList == null || mScreenHistoryBGList.size() == 0 )
        {
            WFLog.d(TAG, "No HistoryBG File.");
            return;
        } else {
            // descending order (Latest to oldest)
            Collections.sort(mScreenHistoryBGList, myComparator);
        }
    }

    public void setEventListener(WfSettingMenuEventListener eventListener) {
        WFLog.i(TAG, "setEventListener() " + eventListener);
        WfCustomizeMenuFragment.mEventListener = eventListener;
    }

    /**
     * These helpers only forward to the static listener and do nothing when none is registered.
     */
    private void setPreviewDateVisibility(boolean visibility) {
        if( mEventListener != null) {
            mEventListener.onRequestToSetPreviewDateVisibility(visibility);
        }
    }

    private void drawProgressInThumbnail(int timeInSeconds) {
        if( mEventListener != null) {
            mEventListener.onRequestToDrawProgressInThumbnail(timeInSeconds);
        }
    }

    private void showPreviewThumbnail() {
        if( mEventListener != null) {
            mEventListener.onRequestToShowPreviewThumbnail();
        }
    }

    private void configWatchFacePreview() {
        if( mEventListener != null) {
            mEventListener.onRequestToConfigWatchFacePreview();
        }
    }

    protected void onUIDestroy() {
        if( mEventListener != null) {
            mEventListener.onUIDestroy();
        }
    }

    protected void updateDateModel() {
        if( mEventListener != null) {
            mEventListener.onRequestToUpdateDataModel();
        }
    }

    /**
     * Only the camera permission is requested, as a one-item list; PermissionHelper shows the
     * dialog.
     */
    public void showCameraPermissionPopup(PermissionInterface permissionInterface) {
        WFLog.d(TAG, "showCameraPermissionPopup()");
        ArrayList<String> list = new ArrayList<>();
        list.add(Manifest.permission.CAMERA);
        PermissionHelper permissionHelper = new PermissionHelper(permissionInterface, getContext());
        permissionHelper.showPermissionDialogBoxForCamera(list);
    }
}
