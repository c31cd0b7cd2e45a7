/*
 * Shows one watch setting as a single-choice list. The "menu" and "id" integers in the launching
 * activity's intent extras decide which setting it is. onStart reads those extras. Once the host
 * manager connection is available, initAdapter fetches the matching settings object and builds the
 * row labels, and init sets the title, the screen id and the preselected row. If the connection is
 * not ready, connectHostManager queues a callback that reruns initAdapter and init after
 * connecting. A main-looper handler registered with the host manager refreshes the list, shows a
 * toast or closes activities when messages arrive.
 */
package com.samsung.android.gearoplugin.activity.mirroring.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.constant.SettingConstant;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;

public class HMRadioButtonListFragment extends SettingFragment {
    private static final String TAG = HMRadioButtonListFragment.class.getSimpleName();
    private ListView mListView;
    private HMSettingRadioButtonListAdapter mAdapter;
    /**
     * Both are static, so every instance shares the values read by the most recent onStart, and
     * getActionId returns that id to other code.
     */
    private static int mMenu;
    private static int mId;
    /**
     * These settings objects are filled only by initAdapter, and only the one for the current mId;
     * while null, init keeps the preselected row at 0.
     */
    DisplaySetting mDisplaySetting;
    AdvancedFeatures mAdvancedFeatures;
    SoundSetting mSoundSetting;
    SamsungKeyboard mSamsungKeyboard;
    /**
     * Set per menu in init and passed, together with the intent's "open" extra, to
     * setUpButtonListener.
     */
    private String mScreenId = "";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.radiobutton_list, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras()!=null) {
            mMenu = getActivity().getIntent().getExtras().getInt("menu");
            mId = getActivity().getIntent().getExtras().getInt("id");
        } else {
            getActivity().finish();
        }
        // initAdapter runs here only when the connection is available; otherwise init still runs
        // below with the adapter and settings held so far (null on a first start), and the
        // onConnected callback later repeats both steps.
        BaseHostManagerInterface hostManagerInterface = BaseHostManagerInterface.getObject();
        if(hostManagerInterface != null && hostManagerInterface.IsAvailable()) {
            initAdapter();
        } else {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }
        init();
    }

    private void init() {
        mListView = (ListView) getActivity().findViewById(R.id.setting_listview);
        mListView.setAdapter(mAdapter);
        mListView.setItemsCanFocus(true);
        String title = "";
        int index = 0;
        // Pick the title, screen id and preselected row for the current menu
        switch (mMenu) {
            // The row is the position of the first SettingConstant.SOUNDMODE entry equal to the
            // stored mode, ignoring case; if nothing matches, row 0 stays selected.
            case 0:
                /* Sound Mode */
                title = getString(R.string.sound_mode_title);
                mScreenId = "215";
                if(mSoundSetting != null) {
                    String mode = mSoundSetting.getSoundMode();
                    for (int i = 0; i < SettingConstant.SOUNDMODE.length; i++) {
                        if (SettingConstant.SOUNDMODE[i].equalsIgnoreCase(mode)) {
                            index = i;
                            break;
                        }
                    }
                }
                break;
            case 1:
                /* Vibration Intensity */
                title = getString(R.string.vibration_intensity_title);
                mScreenId = "217";
                if(mSoundSetting != null) {
                    index = mSoundSetting.getVibrationIntensityIndex();
                }
                break;
            case 2:
                /* Notification Vibration */
                title = getString(R.string.notification_vibration_title);
                mScreenId = "220";
                if(mSoundSetting != null){
                    index = mSoundSetting.getNotificationVibration().getSelectedIndex();
                }
                break;
            case 3:
                /* Ringtone Vibration */
                title = getString(R.string.ringtone_vibration_title);
                mScreenId = "218";
                if(mSoundSetting != null) {
                    index = mSoundSetting.getRingtoneVibration().getSelectedIndex();
                }
                break;
            case 4:
                /* Notification Sound */
                title = getString(R.string.notification_sound_title);
                mScreenId = "219";
                if (mSoundSetting != null) {
                    String selectedNotiSound = mSoundSetting.getNotificationSound();
                    // The stored sound value is parsed straight into a row index, so "2" selects
                    // the third row.
                    index = Integer.parseInt(selectedNotiSound);
                }
                break;
            case 6:
                /* Screen Timeout */
                title = getString(R.string.screen_timeout_title);
                mScreenId = "223";
                if(mDisplaySetting != null) {
                    index = mDisplaySetting.getTimeoutIndex();
                }
                break;
            case 7:
                /* Show Last App */
                title = getString(R.string.show_last_app_title);
                mScreenId = "224";
                if (mDisplaySetting != null) {
                    String strShowLastApp = mDisplaySetting.getShowLastApp();
                    // The parsed value indexes the three labels built in initAdapter, so "1"
                    // selects the second row, the two-minute label.
                    index = Integer.parseInt(strShowLastApp);
                }
                break;
            case 9:{
                // The header text depends on whether the advancedFeatures setting version string
                // equals exactly "1.0".
                title = getString((CardUtils.getSettingVersion("advancedFeatures").equals("1.0"))
                        ? R.string.double_press_home_key_title_text : R.string.double_press_title_text);
                mScreenId = "227";
                if(mAdvancedFeatures != null) {
                    index = mAdvancedFeatures.getDoublePressFeaturesIndex();
                }
            }
            break;
            // Menu 10 sets no preselected row, so index stays 0; menus 5, 8 and any other value
            // match no case, which leaves the title empty and index 0.
            case 10:{
                title = getString(R.string.default_keyboard_header);
                mScreenId = "227";
            }
        }
        mListView.setSelection(index);
        initActionBar(title);
        setUpButtonListener(getActivity().getIntent().getStringExtra("open"), mScreenId);

        // Each call to init builds a new handler and registers it with the host manager, including
        // the extra call made from onConnected.
        addSettingHandler();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Only for the sound settings' notification vibration (2) and ringtone vibration (3)
        // lists, stopping the screen sends settingSync with code 5 and the "finish" string.
        if(mId == 0) {
            if(mMenu == 3
                    || mMenu == 2) {
                HostManagerInterface.getInstance().settingSync(5, null, null, "finish");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter means a later initAdapter builds a fresh one instead of reusing
        // this one.
        mAdapter = null;
    }

    private void initAdapter() {
        // The list starts empty, so a branch that adds nothing (id 20 with a menu other than 9, or
        // null features) gives the adapter an empty list.
        ArrayList<String> list = new ArrayList<String>();
        if(mId == 0) {
            mSoundSetting = HostManagerInterface.getInstance().getSoundSetting();
            if(mMenu == 1) {
                if(mSoundSetting != null) {
                    list = mSoundSetting.getVibrationIntensityList();
                }
            } else if(mMenu == 3) {
                // The host's ringtone vibration list is used only when it exists and has at least
                // one entry; otherwise the local default items for this menu come from
                // HostManagerUtils.getListItem.
                if (mSoundSetting != null &&
                        mSoundSetting.getRingtoneVibration().getList() != null &&
                            mSoundSetting.getRingtoneVibration().getList().size() > 0){
                    list = mSoundSetting.getRingtoneVibration().getList();
                }else{
                    list = HostManagerUtils.getListItem(getActivity(), mMenu);
                }
            }else if(mMenu == 2) {
                if (mSoundSetting != null &&
                        mSoundSetting.getNotificationVibration().getList() != null &&
                            mSoundSetting.getNotificationVibration().getList().size() > 0){
                    list = mSoundSetting.getNotificationVibration().getList();
                }else{
                    list = HostManagerUtils.getListItem(getActivity(), mMenu);
                }
            }else{
                list = HostManagerUtils.getListItem(getActivity(), mMenu);
            }
            // The adapter is built once; later calls from the handler refresh or onConnected only
            // swap in the new setting object and list through setSetting and setList.
            if(mAdapter == null) {
                mAdapter = new HMSettingRadioButtonListAdapter(getActivity(), R.layout.setting_radiobutton_itemlist, HostManagerInterface.getInstance().getSoundSetting(), list, mMenu);
            }
            mAdapter.setSetting(mSoundSetting);
        } else if(mId == 10){
            mDisplaySetting = HostManagerInterface.getInstance().getDisplaySetting();
            if(mMenu == 6) {
                list = getScreenTimeoutString(mDisplaySetting);
            } else {
                // These three fixed labels put 20 seconds, 2 minutes and 1 hour at rows 0, 1 and
                // 2, matching the show-last-app value that init parses.
                list.add(String.format(getActivity().getResources().getString(R.string.show_last_app_within_20s), 20));
                list.add(String.format(getActivity().getResources().getString(R.string.show_last_app_within_2m), 2));
                list.add(getActivity().getResources().getQuantityString(R.plurals.show_last_app_within_1h, 1, 1));
            }
            if(mAdapter == null) {
                mAdapter = new HMSettingRadioButtonListAdapter(getActivity(), R.layout.setting_radiobutton_itemlist, HostManagerInterface.getInstance().getDisplaySetting(), list, mMenu);
            }
            mAdapter.setSetting(mDisplaySetting);
        } else if(mId == 20) {
            mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
            // Runs parallel to list: entry i says whether double-press option i is enabled, read
            // from the same DoublePressList element.
            ArrayList<Boolean> enableList = new ArrayList<Boolean>();
            if(mMenu == 9 && mAdvancedFeatures !=null) {
                for (int i = 0; i < mAdvancedFeatures.getDoublePressList().size(); i++) {
                    list.add(mAdvancedFeatures.getDoublePressList().get(i).getName());
                    enableList.add(mAdvancedFeatures.getDoublePressList().get(i).isEnabled());
                }
            }
            if(mAdapter == null) {
                mAdapter = new HMSettingRadioButtonListAdapter(getActivity(), R.layout.setting_radiobutton_itemlist, HostManagerInterface.getInstance().getAdvancedFeatures(), list, enableList, mMenu);
            }
            mAdapter.setSetting(mAdvancedFeatures);
            mAdapter.setEnabledList(enableList);
        }
        mAdapter.setList(list);
        updateUI();
    }

    /* Handles setting updates, during-call toasts and category disconnects */
    private void addSettingHandler() {
        mSettingHandler = new  Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // 9902 shows the during-call toast.
                    case 9902:
                        showDuringCallToast();
                        break;
                    // 9900 rebuilds the list through initAdapter and calls notifyDataSetChanged so
                    // visible rows redraw, or starts a reconnect if the host manager is not
                    // available.
                    case 9900:
                        BaseHostManagerInterface hostManagerInterface = BaseHostManagerInterface.getObject();
                        if(hostManagerInterface != null && hostManagerInterface.IsAvailable()) {
                            // The handler runs on the main looper and can fire after the fragment
                            // has left its activity, so the rebuild is skipped when getActivity is
                            // null.
                            if (getActivity() != null) {
                                initAdapter();
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.d(TAG, "Hostmanager is null");
                            connectHostManager();
                        }
                        break;
                    case 9903:
                        // 9903 reads a category string from the "result" extra; if it names this
                        // screen's group (sound for id 0, display for id 10, advancedfeatures for
                        // id 20) or is "all", ActivityStackManager.finishAllActivity is called
                        // with "MainInfoActivity".
                        mCategory = message.getData().getString("result");
                        if (mCategory != null) {
                            if ((mCategory.equals("sound") && mId == 0)
                                    || (mCategory.equals("display") && mId == 10)
                                    || (mCategory.equals("advancedfeatures") && mId == 20)
                                    || mCategory.equals("all")) {
                                    ActivityStackManager.getInstance().finishAllActivity("MainInfoActivity");
                            }
                        }
                        break;

                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    /**
     * Left empty; this screen has no extra value to push on updates.
     */
    @Override
    protected void updateSettingValue() {
    }

    @Override
    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        // The callback is queued with argument 0 before init(getActivity()) is called; on
        // connection it reruns initAdapter and init and then redraws, but only while the fragment
        // is still attached.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                if (getActivity() != null) {
                    initAdapter();
                    init();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 0);
        HostManagerInterface.getInstance().init(getActivity());
    }


    /**
     * Only logs; initAdapter calls this after setting the list, and no other refresh happens here.
     */
    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
    }

    /**
     * Turns each timeout entry, given as a count of seconds, into a display label. For example
     * "15" gives 0 min 15 s, the seconds format; "60" gives the one-minute string; "300" gives 5
     * minutes; a value like "90" (1 min 30 s) reads as 90 seconds. A non-numeric entry stops the
     * loop, so the list holds only the rows before it.
     */
    private ArrayList<String> getScreenTimeoutString(final DisplaySetting setting) {
            ArrayList<String> screenTimeoutDatas = setting.getScreenTimeoutList();
            ArrayList<String> returnList = new ArrayList<String>();
            try {
                for (int i = 0; i < screenTimeoutDatas.size(); i++) {
                    // With integer division, "0" gives 0 minutes and 0 seconds, which matches no
                    // branch, so no row is added; "150" gives 2 minutes and 30 seconds and takes
                    // the minutes branch, showing 2 minutes.
                    int minutes = Integer.parseInt(screenTimeoutDatas.get(i)) / 60;
                    int seconds = Integer.parseInt(screenTimeoutDatas.get(i)) % 60;
                    if(minutes == 0 && seconds > 0) {
                        returnList.add(String.format(getActivity().getString(R.string.screen_timeout_time_format_seconds), Integer.toString(seconds)));
                    } else if(minutes == 1 && seconds == 0) {
                        returnList.add(getActivity().getString(R.string.screen_timeout_time_format_minute));
                    } else if(minutes > 1) {
                        returnList.add(String.format(getActivity().getString(R.string.screen_timeout_time_format_minutes), Integer.toString(minutes)));
                    } else if(minutes == 1) {
                        returnList.add(String.format(getActivity().getString(R.string.screen_timeout_time_format_seconds), Integer.toString(minutes * 60 + seconds)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnList;
        }

    /**
     * Returns the static id from the most recent onStart's extras, or 0 if no instance has read
     * one yet.
     */
    public static int getActionId() {
        return mId;
    }

}
