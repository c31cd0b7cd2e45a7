/*
 * Runs the detail settings screen for the idle watch face. It parses the clock's settings through
 * the SettingsParser singleton into SettingsItemInfo rows, shows them in an ExpandableListView
 * through SettingsMultiAdapter, and rebuilds the result XML with makeResultXML after each edit.
 * Gallery and camera picks go through a crop activity and become timestamp-named
 * "extended_wallpaper_" images, tracked in history lists so that saving keeps them and cancelling
 * asks the host manager to delete them. Saving captures a preview image, then mClockCapturedAction
 * sends the result and finishes the activity. Static fields share state across instances and with
 * the adapter.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsItemAppsClockListItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsItemInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsMain;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsMultiAdapter;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;
import com.samsung.android.gearoplugin.activity.wearablesettings.homebackground.HMHomeBackgroundXML;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Expects to be shown inside a SettingsMain fragment placed at R.id.general_layout, and casts its
 * context to Activity.
 */
public class ClockDetailSettingFragment extends ClockBaseFragment {
    private static final String TAG = ClockDetailSettingFragment.class.getSimpleName();
    /**
     * True when the original XML file is missing or empty. File.length() returns 0 for a missing
     * file. When true, cancelling deletes the result XML and re-parses the settings. It is static,
     * so the last created instance decides its value.
     */
    private static boolean mIsInitSetting;
    /**
     * Row type codes. The group click listener builds one of them from a row's title type and
     * setting type, then branches on it.
     */
    public static final int ITEM_SINGLE_LINE = 0;
    public static final int ITEM_DOUBLE_LINE = 1;
    public static final int ITEM_SINGLE_LINE_CHECKBOX = 2;
    public static final int ITEM_DOUBLE_LINE_CHECKBOX = 3;
    public static final int ITEM_SINGLE_LINE_SWITCH = 4;
    public static final int ITEM_DOUBLE_LINE_SWITCH = 5;
    public static final int ITEM_SINGLE_LINE_INPUTBOX = 6;
    public static final int ITEM_DOUBLE_LINE_INPUTBOX = 7;
    public static final int ITEM_DOUBLE_LINE_LISTBOX = 8;
    public static final int ITEM_LISTVIEW_CATEGORY = 9;
    public static final int ITEM_BACKGROUND = 10;
    public static final int ITEM_CLOCK_DIAL = 11;
    public static final int ITEM_CLOCK_FONT = 12;
    public static final int ITEM_CLOCK_HAND = 13;
    public static final int ITEM_CLOCK_SAMPLER = 14;
    public static final int ITEM_CLOCK_TABLE_COLOR = 15;
    public static final int ITEM_LAYER_BIGICON = 16;
    public static final int ITEM_LAYER_SMALLICON_TEXT = 17;
    public static final int ITEM_LAYER_COLORICON = 18;
    public static final int ITEM_LAYER_TEXTLIST = 19;
    public static final int ITEM_LAYER_COLOR_PICKING_BACKGROUND = 20;
    public static final int ITEM_LAYER_SINGLE_SWITCH = 21;
    public static final String ATTRIBUTE_NAME_LOCATION = "location";
    public static final String TITLE_TYPE_ATTRIBUTE_TITLE = "title";
    /**
     * Group position of the last clicked row. It is static so that onActivityResult can find the
     * row a complication picker was opened for, even after the listener has returned.
     */
    private static int mMainListIndex;
    private static boolean mIsFromCreateClock;
    /**
     * Polled by SavingScreenCaptureTask together with the existence of the capture file.
     * onPostExecute resets it to false.
     */
    private static boolean mIsCapturedScreen;
    /**
     * Photo names passed in the activity intent under "photoList". onStart imports them once and
     * then sets the field to null, so a later restart does not register them a second time.
     */
    private static ArrayList<String> photoList;
    /**
     * Request codes for startActivityForResult. The gallery, camera and crop codes come in a plain
     * set and a color-centric set. The crop code a flow passes on decides which crop action
     * launchCropActivity starts and how onActivityResult handles its result.
     */
    public static final int REQUEST_CODE_CHANGE_COMPLICATION = 2911;
    public static final int REQUEST_CODE_CHANGE_SHORTCUT_APP = 2912;
    public static final int REQUEST_CODE_GALLERY = 2913;
    public static final int REQUEST_CODE_CROP = 2914;
    public static final int REQUEST_CODE_CAMERA = 2915;
    public static final int REQUEST_CODE_COLOR_CENTRIC_GALLERY = 2916;
    public static final int REQUEST_CODE_COLOR_CENTRIC_CAMERA = 2917;
    public static final int REQUEST_CODE_COLOR_CENTRIC_CROP = 2918;
    private SettingsMain mSettingsMainFragment;
    /**
     * Static and found in onViewCreated. doSave compares its current view with the two digital
     * views to choose how the preview is captured.
     */
    public static ClockPreviewFragment mPreviewFragment;
    /**
     * Registered with the host manager in onStart as both the clock setup listener and the
     * settings main listener.
     */
    private final ClockDetailSettingHandler mClockDetailSettingHandler = new ClockDetailSettingHandler();
    public ExpandableListView mSettingsListView;
    public boolean mIsInitExpander = true;
    /**
     * Clock name derived from the selected clock type in initBackground. It is the folder key for
     * every gallery add and delete request sent to the host.
     */
    public String mHistoryBGClockName = null;
    /**
     * Images added in this session. Cancel or destroy asks the host to delete them. doSave sets
     * the field to null so that saved images are kept.
     */
    public ArrayList<String> mCreateHistoryBGList = null;
    /**
     * Images to delete on the watch. doSave sends them only when the list is non-empty.
     */
    public ArrayList<String> mDeleteHistoryBGList = null;
    /**
     * Gallery images shown on screen, kept newest first by myComparator. Entries are bare file
     * names, not paths.
     */
    public ArrayList<String> mScreenHistoryBGList = null;
    /**
     * Local folder for this clock's gallery images: the gallery root, then mHistoryBGClockName,
     * then a separator. initBackground uses it to drop entries whose files are gone.
     */
    public String mGallerySubPath = null;
    /**
     * Set to false in initBackground for my-photo clocks and for backgrounds in a photo group.
     */
    public boolean mSupportWallpaper = true;
    private boolean mIsWC1 = false;
    private String mImageFileName = null;
    private Context mContext = null;
    private HostManagerInterface mHostManagerInterface = null;
    private String mDeviceId = null;
    private View mInflaterView = null;
    private SettingsMultiAdapter mSettingsMultiAdapter = null;
    private ArrayList<SettingsItemInfo> mSettingsItemInfoList = null;
    /**
     * Timestamp name without extension for the crop output. The host and the lists get this name
     * plus ".png", while mPhotoPath is the cache path built from the bare name.
     */
    private String mPhotoFile = null;
    private String mPhotoPath = null;
    /**
     * Set through setCameraPhotoUri before the camera result arrives. rotateImage reads the path,
     * and the Uri is deleted when the camera is cancelled.
     */
    private Uri mCameraPhoto = null;
    private String mCameraPhotoPath = null;
    /**
     * Input Uri last handed to the crop activity. When isGooglePhoto is set, this Uri was produced
     * by getImageUrlWithAuthority and is deleted after the crop returns.
     */
    private Uri mediaUri = null;
    private boolean isGooglePhoto = false;
    /**
     * Starts as portrait in onCreateView. The receiver compares it with the current orientation to
     * tell a rotation apart from other configuration changes.
     */
    private int mScreenOrientation;
    public TextView mDescriptionTextView;
    public ScrollView scrollview;
    /**
     * Runs once the preview capture has been written. It rebuilds the result XML, sends an install
     * result for a newly created clock or a modify result otherwise, copies the sampler files,
     * then finishes the activity. If no idle clock setup is found, nothing is sent and the
     * activity stays open.
     */
    private Runnable mClockCapturedAction = () -> {
        WFLog.d(TAG, "ClockCapturedAction:: save and send resultxml");
        try {
            SettingsParser.getInstance().makeResultXML();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The idle clock is read again at run time instead of using mIdleClockSetup, so the clock
        // type sent matches the current host list.
        ClocksSetup idleClockSetup = ClockUtils.getIdleClockSetup(mContext);
        if (idleClockSetup != null) {
            if (mIsFromCreateClock) {
                SettingsParser.getInstance()
                        .sendSettingResultInfoForInstall(idleClockSetup.getClockType());
            } else {
                SettingsParser.getInstance()
                        .sendSettingResultInfoForModify(idleClockSetup.getClockType());
            }
            // saveUserSamplerIamge copies "<package>.png", the capture just written, so it has to
            // run after the capture and before finish().
            saveUserSamplerIamge();
            // mContext is set to null in onDestroy. The check skips finish() when the fragment is
            // already destroyed or the activity is already finishing.
            if ((mContext != null) && (!((Activity) mContext).isFinishing())) {
                ((Activity) mContext).finish();
                WFLog.d(TAG,"ClockCapturedAction:: finish activity");
            }
        } else {
            WFLog.e(TAG, "idleClockSetup is null, Setting result info not sent for install/modify");
        }
    };
    /**
     * Static group position of the last row that the listener left to the adapter's own views,
     * such as background, dial, font, hand, sampler or list box rows. It starts at -1.
     */
    public static int isClicked = -1;
    private ClocksSetup mIdleClockSetup = null;
    private DigitalClockView mDigitalClockView;
    private DynamicDigitalClockView mDynamicDigitalClockView;
    private HMHomeBackgroundXML mHMHomeBackgroundXML;
    /**
     * Records the position first, then maps the row to a type code. A "title" row maps to the
     * single-line codes, and any other title type maps to the double-line codes, defaulting to
     * ITEM_DOUBLE_LINE. For example, title "title" with setting "switch" gives 4, which toggles
     * the switch and the date display. It always returns false, so the list still performs its
     * default group handling.
     */
    private ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {
            WFLog.d(TAG, "onItemClick() - position :  " + position);
            setClickedIndex(position);
            if (mSettingsItemInfoList == null || mSettingsItemInfoList.size() == 0) {
                WFLog.e(TAG, "mSettingsItemInfoList is null!!!");
                return false;
            }
            String titleType = mSettingsItemInfoList.get(position).getTitleType();
            String settingType = mSettingsItemInfoList.get(position).getSettingType();
            // Starts at ITEM_SINGLE_LINE, so a "title" row whose setting type is not in the chain,
            // such as "listbox", only records isClicked.
            int setting_type=0;
            // Both the title type and the setting type must be non-null: switching on a null
            // String throws a NullPointerException, and so does calling equals on null.
            switch (titleType) {
                case TITLE_TYPE_ATTRIBUTE_TITLE: {
                    if (settingType.equals("checkbox")) {
                        setting_type = ITEM_SINGLE_LINE_CHECKBOX;
                    } else if (settingType.equals("switch")) {
                        setting_type = ITEM_SINGLE_LINE_SWITCH;
                    } else if (settingType.equals("inputbox")) {
                        setting_type = ITEM_SINGLE_LINE_INPUTBOX;
                    } else if (settingType.equals("category")) {
                        setting_type = ITEM_LISTVIEW_CATEGORY;
                    } else if (settingType.equals("background")) {
                        setting_type = ITEM_BACKGROUND;
                    } else if (settingType.equals("clock_dial")) {
                        setting_type = ITEM_CLOCK_DIAL;
                    } else if (settingType.equals("clock_font")) {
                        setting_type = ITEM_CLOCK_FONT;
                    } else if (settingType.equals("clock_hand")) {
                        setting_type = ITEM_CLOCK_HAND;
                    } else if (settingType.equals("sampler")) {
                        setting_type = ITEM_CLOCK_SAMPLER;
                    } else if (settingType.equals("clock_table_color")) {
                        setting_type = ITEM_CLOCK_TABLE_COLOR;
                    } else if (settingType.equals("layer_single_switch")) {
                        setting_type = ITEM_LAYER_SINGLE_SWITCH;
                    }
                    break;
                }
                default: {
                    switch (settingType) {
                        case "checkbox":
                            setting_type = ITEM_DOUBLE_LINE_CHECKBOX;
                            break;
                        case "switch":
                            setting_type = ITEM_DOUBLE_LINE_SWITCH;
                            break;
                        case "inputbox":
                            setting_type = ITEM_DOUBLE_LINE_INPUTBOX;
                            break;
                        case "listbox":
                            setting_type = ITEM_DOUBLE_LINE_LISTBOX;
                            break;
                        default:
                            setting_type = ITEM_DOUBLE_LINE;
                            break;
                    }
                }
            }
            WFLog.d(TAG, "onItemClick() - setting_type = " + setting_type);

            switch (setting_type) {
                case ITEM_SINGLE_LINE:
                case ITEM_DOUBLE_LINE:
                case ITEM_DOUBLE_LINE_LISTBOX:
                case ITEM_SINGLE_LINE_INPUTBOX:
                case ITEM_BACKGROUND:
                case ITEM_CLOCK_DIAL:
                case ITEM_CLOCK_FONT:
                case ITEM_CLOCK_HAND:
                case ITEM_CLOCK_TABLE_COLOR:
                // These rows are handled by views the adapter supplies, so the listener only
                // stores the clicked position for them.
                case ITEM_CLOCK_SAMPLER: {
                    WFLog.d(TAG, "isClicked type - " + setting_type);
                    isClicked = position;
                }
                break;

                case ITEM_DOUBLE_LINE_INPUTBOX: {
                    // Double-line input boxes open the Base64 rename dialog. Single-line input
                    // boxes only record the click.
                    showInputDialog(position);
                }
                break;

                case ITEM_SINGLE_LINE_CHECKBOX:
                case ITEM_DOUBLE_LINE_CHECKBOX: {
                    // Flips the row's checkbox, writes "yes" or "no" into the model, and shows or
                    // hides the date on the digital clock view before rebuilding the result XML.
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                    if (checkBox.isChecked()) {
                        mSettingsItemInfoList.get(position).getCheckBox().setChecked("yes");
                        mDigitalClockView.changeDateVisibility(true);
                    } else {
                        mSettingsItemInfoList.get(position).getCheckBox().setChecked("no");
                        mDigitalClockView.changeDateVisibility(false);
                    }
                    try {
                        SettingsParser.getInstance().makeResultXML();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mSettingsMultiAdapter.notifyDataSetChanged();
                }
                break;

                case ITEM_SINGLE_LINE_SWITCH:
                case ITEM_DOUBLE_LINE_SWITCH: {
                    // Marks the screen as changed, so back and up show the save dialog instead of
                    // closing at once.
                    mSettingsMultiAdapter.setIsSettingChanged(true);
                    CustomSwitch customSwitch = (CustomSwitch) v.findViewById(R.id.switch_btn);
                    if (customSwitch.isChecked()) {
                        customSwitch.setChecked(false);
                    } else {
                        customSwitch.setChecked(true);
                    }
                    if (customSwitch.isChecked()) {
                        mSettingsItemInfoList.get(position).getSwitchBtn().setSwitchChecked("yes");
                        SettingsParser.getInstance().getSettingsClockPreviewInfo()
                                .setShownState_ShowDate(true);
                    } else {
                        mSettingsItemInfoList.get(position).getSwitchBtn().setSwitchChecked("no");
                        SettingsParser.getInstance().getSettingsClockPreviewInfo()
                                .setShownState_ShowDate(false);
                    }
                    try {
                        SettingsParser.getInstance().makeResultXML();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The preview follows the show-date state. The digital photo clock type
                    // toggles its DigitalClockView. Every other type sets the GL renderer's
                    // DayDateButton flag and asks for continuous drawing so that the change is
                    // redrawn.
                    String selectedClockType = SettingsParser.getInstance().getSettingsClockPreviewInfo()
                            .getSelectedClockType();
                    WFLog.d(TAG, "selectedClockType : " + selectedClockType);
                    if (SettingsParser.getInstance().getSettingsClockPreviewInfo()
                            .getShownState_ShowDate()) {
                        if ("com.samsung.watch-face-editor-digital-photo"
                                .equals(selectedClockType)) {
                            mDigitalClockView.changeDateVisibility(true);
                        } else {
                            ClockPreviewGLRenderer.DayDateButton = true;
                            ClockPreviewGLRenderer.setGLdrawingFlagContineously();
                        }
                    } else {
                        if ("com.samsung.watch-face-editor-digital-photo"
                                .equals(selectedClockType)) {
                            mDigitalClockView.changeDateVisibility(false);
                        } else {
                            ClockPreviewGLRenderer.DayDateButton = false;
                            ClockPreviewGLRenderer.setGLdrawingFlagContineously();
                        }
                    }
                    mSettingsMultiAdapter.notifyDataSetChanged();
                }
                break;

                case ITEM_LAYER_SINGLE_SWITCH: {
                    CustomSwitch customSwitch = (CustomSwitch) v.findViewById(R.id.switch_btn);
                    // Flips only the switch view. No model field or result XML is updated at this
                    // point.
                    customSwitch.setChecked(!customSwitch.isChecked());
                }
                break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Registered in onResume and unregistered in onPause. A configuration change that alters the
     * orientation only records the new orientation and returns. The stealth-shutdown action, a
     * locale change, or a configuration change with the same orientation discards the temp and
     * result files and closes the screen. For example, rotating to landscape keeps the screen,
     * while a font-scale change closes it.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WFLog.i(TAG, "mBroadcastReceiver() - action : " + action);
            if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                int screenOrientation = ClockUtils.getScreenOrientation(mContext);
                if (mScreenOrientation != screenOrientation) {
                    WFLog.d(TAG, "changed screen orientation");
                    mScreenOrientation = screenOrientation;
                    return;
                }
            }
            if (action.equals("com.samsung.uhm.action.STEALTH_SHUTDOWN")
                    || action.equals(Intent.ACTION_LOCALE_CHANGED)
                    || action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                // Cleanup happens before finish() so that no partial result XML outlives the
                // screen.
                deleteTempFiles();
                deleteResultXML();
                getActivity().finish();
                // Runs the destroy cleanup at once: deletes this session's new gallery images,
                // cancels the capture task, and releases the list, adapter and items.
                onDestroy();
            }
        }
    };

    /**
     * Reflects the "IsFromCreateClock" intent extra as last read by getIntentExtra.
     */
    public static boolean isFromCreateClock() {
        WFLog.i(TAG, "isFromCreateClock() : " + mIsFromCreateClock);
        return mIsFromCreateClock;
    }

    /**
     * The edit history map belongs to SettingsMultiAdapter. doSave reads it for logging, so the
     * map is cleared only after save or cancel.
     */
    public static void clearEditHistory() {
        if (SettingsMultiAdapter.getEditHistory().size() > 0) {
            WFLog.i(TAG, "mEditHistory Preference history is cleared");
            SettingsMultiAdapter.getEditHistory().clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mIsWC1 = ClockUtils.isWC1(mContext);
        getIntentExtra();
        doInit(mPackageName, mIsFromCreateClock);
        mIsInitSetting = new File(mOriginalXMLPath).length() <= 0;
        mMainListIndex = 0;
        mInflaterView = inflater.inflate(R.layout.fragment_clock_detail_setting, container, false);
        mDescriptionTextView =
                mInflaterView.findViewById(R.id.clock_preview_description_content_text);
        mScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
        // Keeps the photo names from the intent for onStart to import. The field is static, so the
        // newest view replaces it.
        photoList = getActivity().getIntent().getStringArrayListExtra("photoList");
        return mInflaterView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WFLog.i(TAG, "onViewCreated()");
        Fragment mainFragment =
                getActivity().getSupportFragmentManager().findFragmentById(R.id.general_layout);
        if (mainFragment instanceof SettingsMain) {
            mSettingsMainFragment = (SettingsMain) mainFragment;
            mPreviewFragment =
                    (ClockPreviewFragment) mainFragment.getChildFragmentManager().findFragmentById(
                    R.id.detail_setting_clock_preview_fragment);
        }
        mDigitalClockView = mPreviewFragment.getDigitalClock();
        mDynamicDigitalClockView = mPreviewFragment.getDynamicDigitalClock();
        mIdleClockSetup = ClockUtils.getIdleClockSetup(mContext);
        if (mIdleClockSetup != null) {
            SettingsParser.getInstance().parseXML(mContext, mIdleClockSetup);
            SettingsParser.getInstance().getSettingsAppInfo()
                    .setPackageName(mIdleClockSetup.getPackageName());
            SettingsParser.getInstance().getSettingsAppInfo()
                    .setDisplayName(mIdleClockSetup.getClockName());
            mSettingsItemInfoList = SettingsParser.getInstance().getSettingsItemInfoList();
            // The sampler row is added only when editing an existing clock that supports samplers.
            // onStart repeats the check, and addSamplerElement ignores a duplicate.
            if (SettingsParser.getInstance().isSupportSampler() && !mIsFromCreateClock) {
                addSamplerElement();
            }
            // Fills the history lists, mGallerySubPath and mSupportWallpaper before the adapter is
            // created.
            initBackground();
            String clockDescription =
                    SettingsParser.getInstance().getSettingsClockPreviewInfo().getDescription();
            if (clockDescription != null) {
                mDescriptionTextView.setVisibility(View.VISIBLE);
                mDescriptionTextView.setText(clockDescription);
            } else {
                mDescriptionTextView.setVisibility(View.GONE);
            }
            // If the constructor throws ParserConfigurationException, mSettingsMultiAdapter stays
            // null and the list receives a null adapter.
            try {
                mSettingsMultiAdapter = new SettingsMultiAdapter(mSettingsMainFragment, this,
                        mSettingsItemInfoList, mPackageName);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
            mSettingsListView = (ExpandableListView) mInflaterView.findViewById(R.id.list);
            mSettingsListView.setAdapter(mSettingsMultiAdapter);
            mSettingsListView.setGroupIndicator(null);
            mSettingsListView.setOnGroupClickListener(mOnGroupClickListener);
            mSettingsListView.setItemsCanFocus(true);
            // Every group is expanded unless mIsWC1 is set.
            if (!mIsWC1) {
                for (int i = 0; i < mSettingsMultiAdapter.getGroupCount(); i++) {
                    mSettingsListView.expandGroup(i);
                }
            }
            initActionBar(mIdleClockSetup.getClockName());
        } else {
            WFLog.e(TAG, "onViewCreated() idleClockSetup is null - watchface is exit.");
            getActivity().finish();
        }
    }

    @Override
    public void setUpButtonListener() {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WFLog.i(TAG, "onBackPressed()");
                if (mSettingsMultiAdapter.isSettingChanged()) {
                    showSaveDialog();
                } else {
                    cancelSetting();
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Saves first, then clears the edit history that doSave logged. finish() is posted 100 ms
     * later on the main looper, and getActivity() is checked because the capture action may
     * already have finished the activity and detached the fragment.
     */
    public void onSaveButtonClick(View v) {
        doSave();
        clearEditHistory();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 100);
    }

    /**
     * Actions in the case of "Cancel" button.
     *
     * @param v "Cancel" button.
     */
    public void onCancelButtonClick(View v) {
        // Runs the base class cancel first, then this class's doCancel, which discards changes and
        // finishes the activity.
        super.doCancel();
        doCancel();
        clearEditHistory();
    }

    /**
     * Puts the Sampler item first in the settings list.
     */
    private void addSamplerElement() {
        // The list must not be empty, since get(0) would throw. Only index 0 is checked, so
        // repeated calls from onViewCreated and onStart insert the sampler row once.
        if (mSettingsItemInfoList == null) {
            WFLog.d(TAG, "addSamplerElement() : mSettingsItemInfoList is null");
            return;
        }

        if (mSettingsItemInfoList.get(0).getID().equals(ID_SAMPLER)) {
            WFLog.d(TAG, "Sampler is already added.");
        } else {
            SettingsItemInfo sampler = new SettingsItemInfo();
            sampler.setID(ID_SAMPLER);
            sampler.setTitle(ID_SAMPLER);
            sampler.setSettingType("sampler");
            sampler.setTitleType("title");
            mSettingsItemInfoList.add(0, sampler);
            WFLog.d(TAG, "Add Sampler to mSettingsItemInfoList.");
        }
    }

    @Override
    public void onStart() {
        // setSecondDepth is applied before super.onStart, and only on devices that are not
        // tablets.
        if (!Utilities.isTablet()) {
            setSecondDepth(true);
        }
        super.onStart();
        WFLog.i(TAG, "onStart()");

        // Intent extras and the item list are read again on every start, so the rows reflect
        // whatever the parser singleton holds now.
        getIntentExtra();
        mSettingsItemInfoList = SettingsParser.getInstance().getSettingsItemInfoList();
        if (mSettingsItemInfoList != null) {
            WFLog.d(TAG,
                    "onStart() - mSettingsItemInfoList size : " + mSettingsItemInfoList.size());
        }
        if (SettingsParser.getInstance().isSupportSampler() && !mIsFromCreateClock) {
            addSamplerElement();
        }
        // Each imported name is treated like a fresh crop result. For "extended_wallpaper_1700",
        // the host receives "extended_wallpaper_1700.png" and the cache path
        // "<cache>/extended_wallpaper_1700". The ".png" name joins the sorted screen list and the
        // create list, so cancelling deletes it again.
        if (photoList != null) {
            for (String photoFile : photoList) {
                String mPhotoFile = photoFile + ".png";
                String mPhotoPath = getActivity().getExternalCacheDir() + "/" + photoFile;
                mHostManagerInterface.setAddGalleryImage(mDeviceId, mHistoryBGClockName,
                        mPhotoFile, mPhotoPath);
                if (mScreenHistoryBGList != null) {
                    mScreenHistoryBGList.add(mPhotoFile);
                    Collections.sort(mScreenHistoryBGList, myComparator);
                } else {
                    WFLog.e(TAG, "mScreenHistoryBGList is null");
                }
                mCreateHistoryBGList.add(mPhotoFile);
                mSettingsMultiAdapter.updateGalleryImage(mPhotoFile);
                mSettingsMultiAdapter.setIsSettingChanged(true);
                SettingsMultiAdapter.mIsModifiedGalleryBackground = true;
            }
            // Cleared so that a later onStart does not register the same photos twice.
            photoList = null;
        }
        if (mSettingsMultiAdapter != null) {
            mSettingsMultiAdapter.updateSettingInfo(mSettingsItemInfoList);
            mSettingsMultiAdapter.notifyDataSetChanged();
        }
        // Listeners are installed on every start, so host messages reach this fragment's handler.
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setClockSetupListener(mClockDetailSettingHandler);
            mHostManagerInterface.setClockSettingsMainListener(mClockDetailSettingHandler);
        }

        // Puts focus on the description text, and the scroll view is moved back to the top on each
        // start.
        mDescriptionTextView.requestFocus();
        mDescriptionTextView.setSelected(true);

        scrollview = mInflaterView.findViewById(R.id.clock_detail_setting_scrollview);
        scrollview.scrollTo(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        WFLog.i(TAG, "onResume()");
        ClockUtils.setIsStylizeEnteredPref(mContext, true);
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
        broadcastFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        broadcastFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        mContext.registerReceiver(mBroadcastReceiver, broadcastFilter);

    }

    @Override
    public void onPause() {
        super.onPause();
        WFLog.i(TAG, "onPause()");
        Context context = getActivity();
        ClockUtils.setIsStylizeEnteredPref(context, false);
        if (context != null) {
            context.unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        WFLog.i(TAG, "onStop()");
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");

        cancelCreateHistoryBGList();

        if (mSaveScreenCaptureTask != null) {
            mSaveScreenCaptureTask.cancel(true);
        }

        if (mSettingsListView != null) {
            mSettingsListView.setOnGroupClickListener(null);
            mSettingsListView.setOnKeyListener(null);
            mSettingsListView.setAdapter((ExpandableListAdapter) null);
            mSettingsListView = null;
        }
        if (mOnGroupClickListener != null) {
            mOnGroupClickListener = null;
        }
        if (mSettingsMultiAdapter != null) {
            mSettingsMultiAdapter.destroyAdapter();
            mSettingsMultiAdapter = null;
        }

        if (mSettingsItemInfoList != null) {
            for (SettingsItemInfo info : mSettingsItemInfoList) {
                if (info != null) {
                    info.destroy();
                }
            }
            mSettingsItemInfoList.clear();
            mSettingsItemInfoList = null;
        }
        if (mThumbnailSetTimer != null) {
            mThumbnailSetTimer.cancel();
            mThumbnailSetTimer = null;
        }

        mContext = null;
        super.onDestroy();
    }

    /**
     * Used by the complication result to find the row it belongs to.
     */
    private int getClickedIndex() {
        WFLog.i(TAG, "getClickedIndex()");
        return mMainListIndex;
    }

    /**
     * Static, so the group click listener and other callers share a single index.
     */
    public static void setClickedIndex(int position) {
        WFLog.i(TAG, "setClickedIndex() - position : " + position);
        mMainListIndex = position;
    }

    private Runnable mRunnable;
    private static final String ID_SAMPLER = "Sampler";

    /**
     * Inserts the bitmap into the media store images table with the title "Title" and parses the
     * returned string into a Uri.
     */
    private static Uri writeToTempImageAndGetPathUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(
                inContext.getContentResolver(), inImage, "Title", null);
        WFLog.i(TAG, "writeToTempImageAndGetPathUri - path : " + path);
        return Uri.parse(path);
    }

    private Uri updateUri(Uri dataUri) {
        WFLog.d(TAG, "dataUri : " + dataUri);
        String originalPath = dataUri.toString();
        if (originalPath.contains("%3A") || originalPath.contains("%2F")) {
            WFLog.d(TAG, "It needs to make URI");
            if (originalPath.contains("com.google.android.apps.photos.contentprovider")) {
                WFLog.d(TAG, "google photo");
                isGooglePhoto = true;
                // Setting isGooglePhoto makes the crop result handlers delete this Uri afterwards.
                Uri googlePhotoUri = ClockUtils.getImageUrlWithAuthority(mContext, dataUri);
                return googlePhotoUri;
            } else if (originalPath.contains("com.miui.gallery.open")) {
                WFLog.d(TAG, "MI photo");
            } else {
                WFLog.d(TAG, "other photo application");
            }
            String pathFromUri = getPathFromUri(dataUri, getActivity());
            Uri newUri = ClockUtils.makeImageNewUri(pathFromUri, getActivity());
            // Fallback when no Uri can be rebuilt from a file path: the part of the path from
            // "external/" up to the slash found by getURIEndIndex becomes the new path, and the
            // authority becomes "media".
            if (newUri == null || (newUri != null && newUri.toString().equals(""))) {
                WFLog.d(TAG, "newUri is null or empty");

                String unusablePath = dataUri.getPath();
                WFLog.d(TAG, "unusablePath : " + unusablePath);
                // indexOf returns -1 when "external/" is absent, and getURIEndIndex returns -1
                // when no slash follows. substring needs both indexes to be valid.
                int startIndex = unusablePath.indexOf("external/");
                int endIndex = getURIEndIndex(unusablePath, startIndex);
                WFLog.d(TAG, "startIndex : " + startIndex + ", endIndex : " + endIndex);

                String embeddedPath = unusablePath.substring(startIndex, endIndex);
                WFLog.d(TAG, "embeddedPath : " + embeddedPath);
                Uri.Builder builder = dataUri.buildUpon();
                builder.path(embeddedPath);
                builder.authority("media");
                newUri = builder.build();
            }
            dataUri = newUri;
            WFLog.d(TAG, "newUri : " + newUri);
        } else {
            if (originalPath.contains("file:///")) {
                Uri parsedUri = Uri.parse(originalPath);
                String strWallpaperPenicon = parsedUri.getPath();
                Uri newUri = ClockUtils.makeImageNewUri(strWallpaperPenicon, getActivity());
                dataUri = newUri;
                WFLog.d(TAG, "newUri : " + newUri);
            }
        }
        return dataUri;
    }

    /**
     * Reads the EXIF orientation of the file at mCameraPhotoPath, decodes it at half size, rotates
     * it by 90, 180 or 270 degrees, and overwrites the same file as JPEG at quality 95. Any other
     * tag, including the flipped ones, gives an angle of 0. Bitmap.compress writes no EXIF, so the
     * crop step sees upright pixels and does not rotate them again.
     */
    private void rotateImage(Uri cameraPhoto) {
        File file = null;
        try {
            if (TextUtils.isEmpty(mCameraPhotoPath)) {
                return;
            }
            file = new File(mCameraPhotoPath);
            ExifInterface originExif = new ExifInterface(file.getPath());
            int tag = originExif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int angle = 0;
            if (tag == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (tag == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (tag == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 2 halves the width and height, so a 4000x3000 photo decodes as
            // 2000x1500. That is a quarter of the pixels, which lowers the chance of the
            // OutOfMemoryError caught below.
            options.inSampleSize = 2;
            Bitmap originImage;
            try (FileInputStream in = new FileInputStream(file)) {
                originImage = BitmapFactory.decodeStream(in, null, options);
            }
            // decodeStream returns null for data it cannot decode, and the file is then left
            // untouched.
            if (originImage == null) {
                return;
            }
            Bitmap newImage = Bitmap.createBitmap(originImage, 0, 0, originImage.getWidth(),
                    originImage.getHeight(), matrix, true);

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file.getPath());
                newImage.compress(Bitmap.CompressFormat.JPEG, 95, out);

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            WFLog.e(TAG, "-- Error in setting image");
        } catch (OutOfMemoryError oom) {
            WFLog.e(TAG, "-- OOM Error in setting image");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WFLog.i(TAG, "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);

        switch (requestCode) {
            case REQUEST_CODE_CHANGE_COMPLICATION: {
                WFLog.i(TAG, "onActivityResult() - REQUEST_CODE_CHANGE_COMPLICATION");
                // The complication picker reports success with the result code
                // ITEM_DOUBLE_LINE_LISTBOX (8). Any other code leaves the row unchanged.
                if (resultCode == ITEM_DOUBLE_LINE_LISTBOX) {
                    WFLog.i(TAG, "onActivityResult() - ITEM_DOUBLE_LINE_LISTBOX");
                    String id = data.getStringExtra("id");
                    String location = data.getStringExtra(ATTRIBUTE_NAME_LOCATION);
                    String packageName =
                            data.getStringExtra("packageName");
                    String displayName =
                            data.getStringExtra("displayName");

                    WFLog.d(TAG, "onActivityResult() - id : " + id + " / location : "
                            + location + " / packageName : " + packageName + " / displayName : "
                            + displayName);
                    // The id arrives as the literal string "null" when the picker has nothing to
                    // apply. Otherwise the row stored by setClickedIndex gets the new id,
                    // location, package and display name.
                    if (!id.equals("null")) {
                        if (mSettingsItemInfoList != null) {
                            WFLog.d(TAG, "onActivityResult() - mSettingsItemInfoList size: "
                                    + mSettingsItemInfoList.size());
                            SettingsItemInfo itemInfo =
                                    mSettingsItemInfoList.get(getClickedIndex());
                            itemInfo.setSubTitle(displayName);
                            SettingsItemAppsClockListItem listItem =
                                    itemInfo.getAppsClockListItem();
                            listItem.setID(id);
                            listItem.setLocation(location);
                            listItem.setPackageName(packageName);
                            listItem.setDisplayName(displayName);
                            mSettingsMultiAdapter.notifyDataSetChanged();
                        }
                        // A shortcut complication receives a fixed shortcut app class name at its
                        // location.
                        if ("com.samsung.shortcut".equals(packageName)) {
                            Complication ele = SettingsParser.getInstance()
                                    .getSettingsClockPreviewInfo().getCurrentComplication(location);
                            ele.setShortcutAppClassName("com.samsung.shealth");
                        }
                        try {
                            SettingsParser.getInstance().makeResultXML();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        WFLog.e(TAG,
                                "id is null!!!, New watch setting applied via Watch Companion application.");
                    }
                }
            }
            break;
            case REQUEST_CODE_CHANGE_SHORTCUT_APP: {
                WFLog.i(TAG, "onActivityResult() - REQUEST_CODE_CHANGE_SHORTCUT_APP");
                // A result without data is ignored. A shortcut change only updates the
                // complication found at the given location.
                if (data != null) {
                    String chosenApp = data.getStringExtra("chosenApp");
                    String className = data.getStringExtra("className");
                    String location = data.getStringExtra(ATTRIBUTE_NAME_LOCATION);
                    WFLog.d(TAG, "chosenApp : " + chosenApp + " / className : " + className
                            + " / location : " + location);
                    Complication ele = SettingsParser.getInstance().getSettingsClockPreviewInfo()
                            .getCurrentComplication(location);
                    if (ele != null) {
                        ele.setShortcutAppClassName(className);
                    }
                    try {
                        SettingsParser.getInstance().makeResultXML();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case REQUEST_CODE_GALLERY: {
                // A picked gallery image goes on to the plain crop. Cancelling the picker only
                // refreshes the background image.
                if (resultCode == -1) {
                    Uri dataUri = data.getData();
                    handleGalleryResult(REQUEST_CODE_CROP, dataUri);
                } else {
                    mSettingsMultiAdapter.showBackgroundImage(null);
                }
                break;
            }
            case REQUEST_CODE_CROP: {
                // A finished crop registers "<mPhotoFile>.png" with the host, adds it to the
                // screen and create lists, and marks the gallery background as modified. A
                // cancelled crop reopens the gallery.
                if (resultCode == -1) {
                    WFLog.d(TAG, "REQUEST_CROP: default crop");
                    String mPhotoFile = this.mPhotoFile + ".png";
                    mHostManagerInterface.setAddGalleryImage(mDeviceId, mHistoryBGClockName,
                            mPhotoFile, mPhotoPath);
                    mScreenHistoryBGList.add(mPhotoFile);
                    Collections.sort(mScreenHistoryBGList, myComparator);
                    mCreateHistoryBGList.add(mPhotoFile);
                    mSettingsMultiAdapter.updateGalleryImage(mPhotoFile);
                    mSettingsMultiAdapter.showBackgroundImage(null);
                    mSettingsMultiAdapter.setIsSettingChanged(true);
                    SettingsMultiAdapter.mIsModifiedGalleryBackground = true;
                } else {
                    mSettingsMultiAdapter.launchGallery();
                }
                // The temporary photos-provider Uri is deleted after the crop returns, whether the
                // crop succeeded or not.
                if (isGooglePhoto) {
                    if (mediaUri != null) {
                        mContext.getContentResolver().delete(mediaUri, null, null);
                    }
                    isGooglePhoto = false;
                    mediaUri = null;
                }
                break;
            }
            case REQUEST_CODE_CAMERA: {
                // On success, the camera file is rotated, scanned and cropped. On cancel, the
                // media entry created for mCameraPhoto is deleted.
                if (resultCode == -1) {
                    handleCameraResult(REQUEST_CODE_CROP);
                } else {
                    WFLog.d(TAG, "mCameraPhoto : " + mCameraPhoto
                            + ", mCameraPhotoPath : " + mCameraPhotoPath);
                    mContext.getContentResolver().delete(mCameraPhoto, null, null);
                    mSettingsMultiAdapter.showBackgroundImage(null);
                }
                break;
            }
            case REQUEST_CODE_COLOR_CENTRIC_GALLERY: {
                // The color-centric flows use their own crop code, so launchCropActivity uses the
                // color-centric crop action and passes the target's selections.
                if (resultCode == -1) {
                    Uri dataUri = data.getData();
                    handleGalleryResult(REQUEST_CODE_COLOR_CENTRIC_CROP, dataUri);
                }
                break;
            }
            case REQUEST_CODE_COLOR_CENTRIC_CAMERA: {
                if (resultCode == -1) {
                    handleCameraResult(REQUEST_CODE_COLOR_CENTRIC_CROP);
                }
                break;
            }
            case REQUEST_CODE_COLOR_CENTRIC_CROP: {
                // A successful color-centric crop hands its result extras to the adapter for the
                // row stored in mActivityResultTarget. The target is cleared afterwards, even on
                // cancel.
                if (resultCode == -1) {
                    mSettingsMultiAdapter.onColorPickingBackgroundAdded(mActivityResultTarget,
                            data.getExtras());
                }
                if (isGooglePhoto) {
                    if (mediaUri != null) {
                        mContext.getContentResolver().delete(mediaUri, null, null);
                    }
                    isGooglePhoto = false;
                    mediaUri = null;
                }
                mActivityResultTarget = null;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Row that the color-centric crop result belongs to. It must be set through
     * setActivityResultTarget before a color-centric crop starts, because launchCropActivity reads
     * its selections.
     */
    private SettingsItemInfo mActivityResultTarget;

    public void setActivityResultTarget(SettingsItemInfo item) {
        mActivityResultTarget = item;
    }

    /**
     * Creates a new timestamp name and a cache output file, rewrites the picked Uri with
     * updateUri, keeps it in mediaUri for later deletion, and starts the crop. Exceptions are
     * logged and no crop is started.
     */
    void handleGalleryResult(int requestId, Uri dataUri) {
        try {
            this.mPhotoFile = getNewGalleryFileName();
            this.mPhotoPath = getActivity().getExternalCacheDir() + "/" + this.mPhotoFile;
            WFLog.d(TAG, "handleGalleryResult() - dataUri : " + dataUri
                    + "mPhotoFile : " + this.mPhotoFile + ", mPhotoPath : " + this.mPhotoPath
                    + ", cropRequestCode : " + requestId);

            File file = new File(mPhotoPath);
            Uri outputUri = Uri.fromFile(file);
            mediaUri = updateUri(dataUri);
            launchCropActivity(mediaUri, outputUri, requestId);
        } catch (Exception e) {
            WFLog.e(TAG, "handleGalleryResult() - exception occured : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Rotates the camera file in place, then scans it so that the media store gives it a content
     * Uri. The crop is launched from the scan callback, 100 ms after the scan finishes, using that
     * Uri.
     */
    void handleCameraResult(final int requestId) {
        try {
            rotateImage(mCameraPhoto);
            this.mPhotoFile = getNewGalleryFileName();
            this.mPhotoPath = getActivity().getExternalCacheDir() + "/" + this.mPhotoFile;
            WFLog.d(TAG,
                    "handleCameraResult() - mPhotoFile : " + this.mPhotoFile + ", mPhotoPath : "
                            + this.mPhotoPath + ", cameraPhoto : " + mCameraPhoto
                            + ", cropRequestCode : " + requestId);
            File file = new File(mPhotoPath);
            final Uri outputUri = Uri.fromFile(file);
            MediaScannerConnection.scanFile(mContext,
                    new String[]{ mCameraPhotoPath },
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            WFLog.i(TAG, "onScanCompleted() " + uri.getPath());
                            SystemClock.sleep(100L);
                            launchCropActivity(uri, outputUri, requestId);
                        }
                    }
            );
        } catch (Exception e) {
            WFLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the camera launches. rotateImage reads the path, and the cancel branch
     * deletes the Uri.
     */
    public void setCameraPhotoUri(String path, Uri uri) {
        this.mCameraPhotoPath = path;
        this.mCameraPhoto = uri;
    }

    /**
     * The crop output equals the adapter's width and height, and so does the aspect ratio. For
     * example, 360x360 asks for a square crop scaled to 360 by 360 pixels. The crop writes to
     * outputUri through MediaStore.EXTRA_OUTPUT.
     */
    void launchCropActivity(Uri inputUri, Uri outputUri, int requestCode) {
        Intent intent;
        if (requestCode == REQUEST_CODE_COLOR_CENTRIC_CROP) {
            intent = new Intent("com.android.gearmanager.action.COLORCENTRICCROP");
            intent.putExtra("selections", mActivityResultTarget.getSelections());
        } else {
            intent = new Intent("com.android.gearmanager.action.CROP");
        }
        WFLog.d(TAG, "launchCropActivity() - requestCode : " + requestCode);
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("outputX", mSettingsMultiAdapter.mResolutionWidth);
        intent.putExtra("outputY", mSettingsMultiAdapter.mResolutionHeight);
        intent.putExtra("aspectX", mSettingsMultiAdapter.mResolutionWidth);
        intent.putExtra("aspectY", mSettingsMultiAdapter.mResolutionHeight);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the index of the first '/' at or after startIndex + 22, or -1 if there is none. For
     * example, with startIndex 3 and the next slash at 27, the scan starts at 25 and returns 27.
     */
    public static int getURIEndIndex(String dataUri, int startIndex) {
        int endIndex = -1;
        String separator = "/";

        int offset = startIndex + 22;
        int strLeng = dataUri.length();
        WFLog.d(TAG,
                "getURIEndIndex() - lastIndex : " + offset + ", strLength : " + strLeng);
        for (int i = offset; i < strLeng; i++) {
            // separator is the single character "/", so contains() here tests whether the
            // character is a slash.
            if (separator.contains("" + dataUri.charAt(i))) {
                endIndex = i;
                return endIndex;
            }
        }
        return endIndex;
    }

    /**
     * Queries the Uri and returns the "_data" column of its first row. It returns null if there is
     * no cursor or if any step throws, such as a missing column making getColumnIndex return -1.
     * The finally block closes the cursor on every path, including the early return.
     */
    public static String getPathFromUri(Uri contentUri, Context ctx) {
        String path;
        Cursor cursor = null;

        try {
            cursor = ctx.getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToNext();
                path = cursor.getString(cursor.getColumnIndex("_data"));
                WFLog.d(TAG, "path : " + path);
                return path;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            } else {
                WFLog.e(TAG, " cursor is null.");
            }
        }
        return null;
    }

    /**
     * Row subtitles are stored as Base64. The dialog shows the decoded text, and a non-empty new
     * name is encoded back with Base64.DEFAULT, stored on the same row, and written into the
     * result XML. An empty name shows a toast and changes nothing.
     */
    private void showInputDialog(final int position) {
        WFLog.i(TAG, "showInputDialog()");
        final CustomDialog renameDialog =
                new CustomDialog(getActivity(), 4);
        renameDialog.setTitleText(mSettingsItemInfoList.get(position).getTitle());
        byte[] rawSubTitle =
                Base64.decode(mSettingsItemInfoList.get(position).getSubTitle(), Base64.DEFAULT);
        String decodedSubTitle = new String((rawSubTitle));
        WFLog.d(TAG, "decodedSubTitle : " + decodedSubTitle);
        renameDialog.setMessageText(decodedSubTitle);
        renameDialog.setCanceledOnTouchOutside(false);
        renameDialog.setOkHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                renameDialog.dismiss();
                String newTitle = renameDialog.getMessageText();
                if (newTitle.isEmpty()) {
                    Toast.makeText(mContext, "Invalid clock name", Toast.LENGTH_SHORT).show();
                } else {
                    String encodedSubTitle =
                            Base64.encodeToString(newTitle.getBytes(), Base64.DEFAULT);
                    mSettingsItemInfoList.get(position).setSubTitle(encodedSubTitle);
                    mSettingsMultiAdapter.notifyDataSetChanged();
                    try {
                        SettingsParser.getInstance().makeResultXML();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        renameDialog.setCancelHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                renameDialog.dismiss();
            }
        });
        renameDialog.show();
    }

    /**
     * Reads the package name, the image file name and the create-clock flag only when the intent
     * has an extras bundle. Without one, the fields keep their earlier values, including the
     * static create-clock flag.
     */
    private void getIntentExtra() {
        WFLog.i(TAG, "getIntentExtra()");
        Intent receivedIntent = getActivity().getIntent();
        if (receivedIntent.getExtras() != null) {
            mPackageName =
                    receivedIntent.getStringExtra("PackageName");
            mImageFileName =
                    receivedIntent.getStringExtra("ImageFileName");
            mIsFromCreateClock =
                    receivedIntent.getBooleanExtra("IsFromCreateClock", false);
            WFLog.d(TAG, "getIntentExtra() - mPackageName : " + mPackageName
                    + " / mImageFileName : " + mImageFileName + " / mIsFromCreateClock : "
                    + mIsFromCreateClock);
        } else {
            WFLog.e(TAG, "intent.getExtras() is not Exist!!!");
        }
    }

    private void printFileNames(ArrayList<String> fileList) {
        int count = fileList.size();
        WFLog.d(TAG, "printFileNames() - count : " + count);
        for (int i = 0; i < count; ++i) {
            WFLog.d(TAG, "fileName[" + i + "] = " + fileList.get(i));
        }
    }

    private void printHistoryBGList() {
        WFLog.d(TAG, "printHistoryBGList()");
        if (mCreateHistoryBGList != null) {
            int count = mCreateHistoryBGList.size();
            for (int i = 0; i < count; ++i) {
                WFLog.d(TAG,
                        "mCreateHistoryBGList[" + i + "] = " + mCreateHistoryBGList.get(i));
            }
        }
        if (mDeleteHistoryBGList != null) {
            int count = mDeleteHistoryBGList.size();
            for (int i = 0; i < count; ++i) {
                WFLog.d(TAG,
                        "mDeleteHistoryBGList[" + i + "] = " + mDeleteHistoryBGList.get(i));
            }
        }
        if (mScreenHistoryBGList != null) {
            int count = mScreenHistoryBGList.size();
            for (int i = 0; i < count; ++i) {
                WFLog.d(TAG,
                        "mScreenHistoryBGList[" + i + "] = " + mScreenHistoryBGList.get(i));
            }
        }
    }

    /**
     * Save user sampler and it's image
     */
    private void saveUserSamplerIamge() {
        WFLog.d(TAG, "saveUserSamplerIamge");
        if (SettingsParser.getInstance().isSupportSampler()) {
            WFLog.d(TAG, "saveUserSamplerIamge Samper is supported");
            String samplerImageDir = ClockUtils.getGMDeviceFolderFullPath(mContext);
            File dir = new File(samplerImageDir);
            if (dir.exists()) {
                String userSamplerImage = samplerImageDir + mPackageName + "_sampler.png";
                String imageToCopy =
                        ClockUtils.getGMDeviceFolderFullPath(mContext) + mPackageName + ".png";
                copyUserSamplerImage(imageToCopy, userSamplerImage);
                String userSamplerXML = mPackageName + "_result_user_sampler.xml";
                String samplerXML = mPackageName + "_result.xml";
                ClockUtils.copyUserSamplerResultFile(mContext, samplerXML, userSamplerXML);
            }
        } else {
            WFLog.e(TAG, "saveUserSamplerIamge() Sampler is not supported");
        }
    }

    /**
     * Actions in the case of "Save" button.
     */
    public void doSave() {
        WFLog.i(TAG, "doSave()");
        String packageName = "";
        StringBuilder stringBuilder = new StringBuilder("");
        // Flattens the edit history into "key,value" pairs with no trailing comma. For example,
        // {3:"red", 5:"blue"} with count 2 gives "3,red,5,blue": the comma after "red" is added
        // because index 1 differs from count 2.
        if (SettingsMultiAdapter.getEditHistory().size() > 0) {
            int count = SettingsMultiAdapter.getEditHistory().size();
            int index = 1;
            for (Map.Entry<Integer, String> entry : SettingsMultiAdapter.getEditHistory().entrySet()) {
                WFLog.i(TAG, "key = " + entry.getKey() + " value = " + entry.getValue());
                stringBuilder.append(entry.getKey());
                stringBuilder.append(",");
                stringBuilder.append(entry.getValue());
                if (index != count) {
                    stringBuilder.append(",");
                }
                ++index;
            }
        }

        ClocksSetup clockSetup = ClockUtils.getIdleClockSetup(mContext);
        if (clockSetup != null) {
            packageName = clockSetup.getPackageName();
        }

        // The time stamp uses the default locale and time zone, and the zone is logged beside it
        // as its short name and ID.
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(
                Calendar.getInstance().getTime());
        TimeZone timeZone = TimeZone.getDefault();

        WFLog.i(TAG, "string getting logged = " + stringBuilder.toString());
        SALogUtil.insertSALog("161", 1613L, "Save",
                stringBuilder.toString());

        LoggerUtil.insertLog(mContext, "G047",
                "Stylize Watch face on manager," + packageName + "," + stringBuilder.toString()
                        + "," + timeZone.getDisplayName(false, TimeZone.SHORT) + " "
                        + timeZone.getID() + "," + date);
        mSettingsMultiAdapter.setIsSettingChanged(false);
        // When the preview shows either digital view, that view renders the capture and runs
        // mClockCapturedAction. Otherwise the GL renderer does.
        if (mPreviewFragment
                                    .getCurrentView() == mDigitalClockView.getView() ||
                    mPreviewFragment
                                    .getCurrentView() == mDynamicDigitalClockView) {
            WFLog.d(TAG, "doSave() - Digital / Dynamic Digital save");

            if (mPreviewFragment
                                        .getCurrentView() == mDigitalClockView.getView()) {
                mDigitalClockView.setCapturedAction(mClockCapturedAction);
                mDigitalClockView.captureDigitalClockToFile(mImageFileName);
            } else {
                mDynamicDigitalClockView.setCapturedAction(mClockCapturedAction);
                mDynamicDigitalClockView
                        .captureDynamicDigitalClockToFile(mImageFileName);
            }

            // For gallery backgrounds, every screen history name is converted with
            // convertGalleryPath for the selected clock type, and the converted list is stored as
            // the cropped background list.
            if (SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo()
                    .isGalleryMenu()) {
                WFLog.d(TAG, "update HistoryBG - croppedImage");
                int screenHistoryBGListSize = mScreenHistoryBGList.size();
                String selectedClockType = SettingsParser.getInstance()
                        .getSettingsClockPreviewInfo().getSelectedClockType();
                for (int i = 0; i < screenHistoryBGListSize; ++i) {
                    String croppedFile = mScreenHistoryBGList.get(i);
                    croppedFile =
                            ClockUtils.convertGalleryPath(croppedFile, selectedClockType, true);
                    WFLog.d(TAG, "mScreenHistoryBGList[" + i + "] : " + croppedFile);
                    mScreenHistoryBGList.set(i, croppedFile);
                }
                SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo()
                        .setCroppedBGList(mScreenHistoryBGList);

                if (SettingsMultiAdapter.mIsModifiedGalleryBackground) {
                    LoggerUtil
                            .insertLog(mContext, "G048", "Photo edit");
                }

                if (ClockUtils.isDigitalPhotoClock(selectedClockType)) {
                    ArrayList<String> selectedBGList =
                            SettingsParser.getInstance().getSettingsClockPreviewInfo()
                                    .getBGInfo().getSelectedBGList();
                    // A digital photo clock keeps a home background entry only when its first
                    // selected background is a gallery image. Otherwise the entry is removed.
                    if (selectedBGList != null && !selectedBGList.isEmpty() && selectedBGList.get(0)
                            .contains("extended_wallpaper_")) {
                        printFileNames(selectedBGList);
                        mHMHomeBackgroundXML.updateBackground(mPackageName, selectedBGList);
                    } else {
                        mHMHomeBackgroundXML.removeBackground(mPackageName);
                    }
                }
            }
        } else {
            WFLog.d(TAG, "doSave() - Analog save");
            // The file name and the captured action are given to the renderer, and continuous
            // drawing is requested so that a frame is drawn for the capture.
            ClockPreviewGLRenderer.setScreenCaptureFileName(mImageFileName);
            ClockPreviewGLRenderer.setGLdrawingFlagContineously();
            ClockPreviewGLRenderer.setmScreenCapturedAction(mClockCapturedAction);
        }

        new File(mTempXMLPath).delete();
        ClockArrayList<ClocksSetup> orgClocksSetupList = ClockUtils.getClockSetupList(mContext);
        ClockUtils.removeCreateClockTemplateToList(orgClocksSetupList);

        // The setup list is sent after the create-clock template has been removed from it.
        mHostManagerInterface.setClocksSetup(mDeviceId, orgClocksSetupList, mPackageName, true);

        if (mDeleteHistoryBGList != null && !mDeleteHistoryBGList.isEmpty()) {
            WFLog.d(TAG, "save - send delete image list to WMS");
            mHostManagerInterface.setDeleteGalleryImage(mDeviceId, mHistoryBGClockName,
                    mDeleteHistoryBGList);
        }
        mCreateHistoryBGList = null;

        printHistoryBGList();

    }

    /**
     * Creates the destination file if it is missing, then copies the whole source into it with a
     * single channel transfer. A missing source is logged and can leave an empty destination. Each
     * channel is closed in finally.
     */
    private void copyUserSamplerImage(String imageToCopy, String userSamplerImage) {
        WFLog.d(TAG,
                "copyUserSamplerImage : imageToCopy:" + imageToCopy + "userSamplerImage:" + userSamplerImage);
        File source = new File(imageToCopy);
        File destination = new File(userSamplerImage);
        if (!destination.exists()) {
            try {
                destination.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileChannel src = null; FileChannel dst = null;
        try {
            src = new FileInputStream(source).getChannel();
            dst = new FileOutputStream(destination).getChannel();
            dst.transferFrom(src, 0, src.size());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (src != null) {
                try {
                    src.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dst != null) {
                try {
                    dst.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Actions in the case of "Cancel" button.
     */
    @Override
    public boolean doCancel() {
        WFLog.i(TAG, "doCancel()");
        SALogUtil.insertSALog("161", 1612L, "Cancel");
        cancelSetting();
        getActivity().finish();
        return true;
    }

    /**
     * Actions in the case of "back" key.
     */
    @Override
    public boolean onBackPressed() {
        WFLog.i(TAG, "onBackPressed()");
        if (mSettingsMultiAdapter.isSettingChanged()) {
            showSaveDialog();
        } else {
            cancelSetting();
            return true;
        }
        return false;
    }

    /**
     * Asks the host to delete the images added in this session, then sets the list to null, so
     * later calls from cancelSetting and onDestroy send the request once.
     */
    private void cancelCreateHistoryBGList() {
        if (mCreateHistoryBGList != null && !mCreateHistoryBGList.isEmpty()) {
            WFLog.d(TAG, "cancel - send delete image list to WMS");
            mHostManagerInterface.setDeleteGalleryImage(mDeviceId, mHistoryBGClockName,
                    mCreateHistoryBGList);
            mCreateHistoryBGList = null;
        }
    }

    /**
     * Deletes the temp and result files before the created images, and clears the changed flag so
     * that a later back press does not show the save dialog.
     */
    private void cancelSetting() {
        WFLog.i(TAG, "cancelSetting()");
        deleteTempFiles();
        deleteResultXML();
        mSettingsMultiAdapter.setIsSettingChanged(false);
        cancelCreateHistoryBGList();
        printHistoryBGList();
    }

    /**
     * Only for a first-time setting: deletes "<package>_result.xml", re-parses the idle clock's
     * settings, and sends a modify result for its clock type.
     */
    private void deleteResultXML() {
        WFLog.i(TAG, "deleteResultXML()");
        if (mIsInitSetting) {
            WFLog.i(TAG, "deleteResultXML() - mIsInitSetting is true!!!");
            String resultPath =
                    ClockUtils.getGMDeviceFolderFullPath(mContext) + mPackageName + "_result.xml";
            File file = new File(resultPath);
            file.delete();
            SettingsParser.getInstance().parseXML(mContext,
                    ClockUtils.getIdleClockSetup(mContext));
            SettingsParser.getInstance().sendSettingResultInfoForModify(
                    ClockUtils.getIdleClockSetup(mContext).getClockType());
        }
    }
    /**
     * Waits in the background for the capture file, then finishes the activity. onPreExecute posts
     * a 600 ms timeout that cancels the task and finishes the activity. onPostExecute removes that
     * timeout. AsyncTask does not call onPostExecute for a cancelled task, so only one of the two
     * paths finishes the activity.
     */
    private class SavingScreenCaptureTask extends AsyncTask<Void, Void, Boolean> {
        String mFileName = "";
        public SavingScreenCaptureTask(String imageName) {
            WFLog.i(TAG, "SavingScreenCaptureTask() - imageName : " + imageName);
            mFileName = imageName;
        }

        @Override
        protected void onPreExecute() {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mSaveScreenCaptureTask != null) {
                        mSaveScreenCaptureTask.cancel(true);
                        if (mSaveScreenCaptureTask.isCancelled()) {
                            WFLog.d(TAG,"mSaveScreenCaptureTask is cancelled.");
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }
                }
            };
            mHandler.postDelayed(mRunnable, 600);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Thread.currentThread().setName("AST:PLG:SavingScreenCaptureTask");
            WFLog.d(TAG,"doInBackground...");
            // Loops until the capture flag is set and the file exists, with no sleep between
            // checks.
            while (true) {
                if (mIsCapturedScreen && new File(mFileName).exists()) {
                    break;
                }
            }
            WFLog.d(TAG,"file is exists.");
            Thread.currentThread().setName("AST:PLG");
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            WFLog.i(TAG, "onPostExecute() : " + result);
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
                WFLog.d(TAG,"mHandler.removeCallbacks()");
            }

            // Resets the shared flag so that the next capture waits for its own file.
            mIsCapturedScreen = false;
            getActivity().finish();
            super.onPostExecute(result);
        }
    }

    /**
     * Offers three choices. OK saves, clears the history and finishes after 100 ms, like
     * onSaveButtonClick. The middle button discards the changes and finishes. Cancel only closes
     * the dialog and leaves the screen open. createDialog is called before any text or listener is
     * set.
     */
    public void showSaveDialog() {
        WFLog.i(TAG, "showSaveDialog()");
        final CommonDialog commonDialog = new CommonDialog(mContext, 0, 0, 6);
        commonDialog.createDialog();

        String dialogTitle =
                mContext.getResources().getString(R.string.popup_save_title);
        commonDialog.setTitle(dialogTitle);
        String dialogMessage = mContext.getResources().getString(R.string.popup_save_body);
        commonDialog.setMessage(dialogMessage);
        commonDialog.setTextToOkBtn(mContext.getResources().getString(R.string.save));
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                doSave();
                clearEditHistory();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }, 100);
            }
        });

        commonDialog.setMidBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                cancelSetting();
                clearEditHistory();
                getActivity().finish();
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Handles host manager messages. Every message is ignored once the activity is finishing or
     * the fragment is detached. Code 1002 refreshes the rows. Code 1005 reloads the setup list and
     * closes the screen if the idle clock package changed. Code 1003 cancels, reloads and closes.
     * Code 4007 reconfigures the preview and closes.
     */
    private class ClockDetailSettingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            WFLog.i(TAG, "ClockDetailSettingHandler() - msg.what : " + msg.what);
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                WFLog.e(TAG,
                        "ClockDetailSettingHandler handleMessage() Activity or fragment is finishing...");
                return;
            }
            switch (msg.what) {
                case 1002: {
                    if (mSettingsMultiAdapter != null) {
                        mSettingsMultiAdapter.updateSettingInfo(mSettingsItemInfoList);
                        mSettingsMultiAdapter.notifyDataSetChanged();
                    }
                }
                break;

                case 1005: {
                    ClockUtils.initClocksSetupList(mContext);
                    ClocksSetup finalIdleClockSetup = ClockUtils.getIdleClockSetup(mContext);
                    String oldIdlePackage = mIdleClockSetup.getPackageName();
                    // Compares package names with the idle clock captured in onViewCreated, so
                    // only a switch to another face closes the screen.
                    if (!finalIdleClockSetup.getPackageName().equals(oldIdlePackage)) {
                        WFLog.d(TAG, "ClockDetailSettingHandler() - mag.what : "
                                + msg.what + "Idle clock is changed. Finishing the activity");
                        cancelSetting();
                        getActivity().finish();
                    }
                }
                break;

                case 1003: {
                    cancelSetting();
                    ClockUtils.initClocksSetupList(mContext);
                    getActivity().finish();
                }
                break;

                case 4007: {
                    mPreviewFragment.configurationClockPreview();
                    getActivity().finish();
                }
            }
            super.handleMessage(msg);
        }
    }
    private SavingScreenCaptureTask mSaveScreenCaptureTask;
    private CountDownTimer mThumbnailSetTimer = null;
    /**
     * Used to post and remove the capture timeout runnable.
     */
    private Handler mHandler = new Handler();
    /**
     * Does nothing when the clock type maps to no clock name. Otherwise it creates the history
     * lists and reads the cropped list from the parser. If that list is null or empty, it asks the
     * host for the gallery folder's file names. If not, it reduces each entry to a bare file name
     * and sorts the list. Finally, it drops every entry whose file is missing under
     * mGallerySubPath.
     */
    private void initBackground() {
        String clockType =
                SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedClockType();
        String wallpaperFolderPath = ClockUtils.getClockRscFolderFullPath(mContext);
        String galleryFolderPath = ClockUtils.getClockGalleryFolderFullPath(mContext);

        mHistoryBGClockName = ClockUtils.getClockName(clockType);
        WFLog.d(TAG, "initBackground() - clockType : " + clockType + ", wallpaperFolderPath : "
                + wallpaperFolderPath + ", galleryFolderPath : " + galleryFolderPath
                + ", mHistoryBGClockName : " + mHistoryBGClockName);
        if (null != mHistoryBGClockName) {
            mHMHomeBackgroundXML = new HMHomeBackgroundXML(galleryFolderPath);
            mCreateHistoryBGList = new ArrayList<String>();
            mDeleteHistoryBGList = new ArrayList<String>();
            mScreenHistoryBGList = new ArrayList<String>();

            if (ClockUtils.isMyPhotoClock(mPackageName)
                    || SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo()
                            .isPhotoGroup()) {
                mSupportWallpaper = false;
            }
            mGallerySubPath = galleryFolderPath + mHistoryBGClockName + File.separator;
            WFLog.d(TAG, "mSupportWallpaper : " + mSupportWallpaper + ", mGallerySubPath : " +
                    mGallerySubPath);
            mScreenHistoryBGList = SettingsParser.getInstance().getSettingsClockPreviewInfo()
                    .getBGInfo().getCroppedBGList();
            if (null == mScreenHistoryBGList) {
                String galleryFolder = ClockUtils.GALLERY_FOLDER + mHistoryBGClockName
                        + File.separator;
                String[]fileNameList = mHostManagerInterface.getHomeBGImageNames(mDeviceId,
                        galleryFolder);
                 // The host is asked for names in the gallery folder, built from GALLERY_FOLDER
                 // and the clock name. loadHistoryBG keeps only the "extended_wallpaper_" names.
                 loadHistoryBG(fileNameList);
            } else {
                int count = mScreenHistoryBGList.size();
                if (count == 0) {
                    if (mScreenHistoryBGList != null && mScreenHistoryBGList.size() == 0) {
                        String galleryFolder = ClockUtils.GALLERY_FOLDER + mHistoryBGClockName
                                + File.separator;
                        String[]fileNameList = mHostManagerInterface.
                                getHomeBGImageNames(mDeviceId, galleryFolder);
                         loadHistoryBG(fileNameList);
                    }
                } else {
                    // Each stored entry is reduced to its gallery file name in place, so that
                    // entries match the bare names used elsewhere.
                    String[] deletedList = new String[count];
                    for (int i = 0; i < count; ++i) {
                        deletedList[i] = ClockUtils.getGalleryFileName(mScreenHistoryBGList.get(i));
                        mScreenHistoryBGList.set(i, deletedList[i]);
                    }
                    Collections.sort(mScreenHistoryBGList, myComparator);
                }
            }
            // loadHistoryBG can leave the list null, so an empty list is used from here on.
            if (mScreenHistoryBGList == null) {
                mScreenHistoryBGList = new ArrayList<String>();
            }
            WFLog.d(TAG, "initBackground : " + mScreenHistoryBGList.size());
            Iterator<String> iterator = mScreenHistoryBGList.iterator();

            while (iterator.hasNext()) {
                String imageFile = iterator.next();
                imageFile = mGallerySubPath + imageFile;
                File file = new File(imageFile);
                if (!file.exists()) {
                    WFLog.e(TAG, "initBackground : " + imageFile +
                            " file not found. Remove from the list");
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Removes the first entry equal to the name and stops there, so any duplicates remain in the
     * list.
     */
    public void deleteScreenHistoryBG(String deletedFileName) {
        WFLog.i(TAG, "deleteScreenHistoryBG() - deletedFileName : " + deletedFileName);
        if (mScreenHistoryBGList != null) {
            int count = mScreenHistoryBGList.size();
            for (int i = 0; i < count; ++i) {
                if (mScreenHistoryBGList.get(i).equals(deletedFileName)) {
                    WFLog.d(TAG, "success - " + deletedFileName + "is deleted " +
                            "in mScreenHistoryBGList");
                    mScreenHistoryBGList.remove(i);
                    return;
                }
            }
        } else {
            WFLog.e(TAG, "mScreenHistoryBGList is null");
        }
    }

    /**
     * A null array leaves mScreenHistoryBGList as it was. Otherwise the list is replaced with the
     * "extended_wallpaper_" names and sorted newest first.
     */
    private void loadHistoryBG(String[] fileNameList) {
        WFLog.i(TAG, "loadHistoryBG()");
        if (fileNameList == null) {
            WFLog.e(TAG, "historyBGList is null.");
        } else {
            mScreenHistoryBGList =
                    HostManagerUtils.getFileList(fileNameList, "extended_wallpaper_");
            if (mScreenHistoryBGList == null || mScreenHistoryBGList.size() == 0) {
                WFLog.d(TAG, "No HistoryBG File.");
            } else {
                Collections.sort(mScreenHistoryBGList, myComparator);
            }
        }

    }

    /**
     * When both names contain the prefix, it compares the numbers between the prefix and the
     * four-character extension, larger first. For example, "extended_wallpaper_200.png" comes
     * before "extended_wallpaper_100.png". Such names must start with the prefix and carry only
     * digits before the extension, or Long.valueOf throws. Any other pair uses locale collation.
     */
    private static final Comparator<String> myComparator = new Comparator<String>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(String lhs, String rhs) {
            if (lhs.contains("extended_wallpaper_") && rhs.contains("extended_wallpaper_")) {
                int lhsLen = lhs.length();
                int rhsLen = rhs.length();
                String prefix = "extended_wallpaper_";
                String numberExtension = ".png";
                int prefixOffset = prefix.length();
                int extensionOffset = numberExtension.length();
                long lhsIndex =
                        Long.valueOf(lhs.substring(prefixOffset, lhsLen - extensionOffset));
                long rhsIndex =
                        Long.valueOf(rhs.substring(prefixOffset, rhsLen - extensionOffset));
                if (lhsIndex < rhsIndex) {
                    return 1;
                } else if (lhsIndex > rhsIndex) {
                    return -1;
                } else {
                    WFLog.d(TAG, "Comparator() same index - lhs : " + lhs + ", rhs : " + rhs);
                    return 0;
                }
            } else {
                return collator.compare(lhs, rhs);
            }
        }
    };

    /**
     * Uses the current time in milliseconds, so newer images get larger numbers and myComparator
     * sorts them first. Callers add ".png" for list and host names.
     */
    private String getNewGalleryFileName() {
        long newIndex = System.currentTimeMillis();
        WFLog.i(TAG, "getNewGalleryFileName() - newIndex : " + newIndex);
        return "extended_wallpaper_" + newIndex;
    }

    /**
     * Returns the digital clock view taken from the preview fragment in onViewCreated.
     */
    public DigitalClockView getDigitalClockView() {
        return mDigitalClockView;
    }

    /**
     * Returns the dynamic digital clock view that doSave compares with the preview's current view.
     */
    public DynamicDigitalClockView getDynamicDigitalClockView() {
        return mDynamicDigitalClockView;
    }
}
