/*
 * Runs the ringtone picker screen: the list from HMRingToneListAdapter plus a highlights-only
 * switch that is shown only when the selected ringtone is a user tone. On start it builds the
 * adapter from the host manager's SoundSetting, or, when the host manager is unavailable, queues a
 * connection callback that builds it later. A main-looper handler registered with
 * HostManagerInterface rebuilds the list on message 9900, closes activities on 9903 for some
 * categories and shows an in-call toast on 9902. updateUI slides the switch row in or out, sets
 * the list's bottom margin and scrolls to the selected tone; onStop sends a finish sync to the
 * host.
 */
package com.samsung.android.gearoplugin.activity.mirroring.soundsetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.Ringtone;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;

public class HMRingToneListFragment extends SoundFragment {

    private final static String TAG = HMRingToneListFragment.class.getSimpleName();
    private ListView mListView = null;
    private RelativeLayout mListViewContainer = null;
    private HMRingToneListAdapter mAdapter;
    private SoundSetting mSoundSetting = null;
    /**
     * Switch row whose checked state mirrors the SoundSetting highlights-only flag, stored as the
     * string "true" or "false".
     */
    private SettingDoubleTextWithSwitchItem mHighlightOnly = null;

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public HMRingToneListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ringtone_list, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only an existing and available host manager lets the list be built right away; otherwise
        // building waits for the connection callback.
        BaseHostManagerInterface mHostManagerInterface = BaseHostManagerInterface.getObject();
        if (mHostManagerInterface == null || !mHostManagerInterface.IsAvailable()) {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        } else {
            initAdapter();
        }
        initActionBar(getString(R.string.ringtone));

        mListViewContainer = (RelativeLayout) getActivity().findViewById(R.id.ringtone_list_layout);
        mListView = (ListView) getActivity().findViewById(R.id.ringtone_listview);
        // mAdapter can still be null here; the connection callback and message 9900 attach it once
        // it exists.
        mListView.setAdapter(mAdapter);
        mListView.setItemsCanFocus(true);
        mHighlightOnly = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.highlights_only);
        mHighlightOnly.setSubText(R.string.highlights_only_subtext);

        mHighlightOnly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item does not toggle itself, so the click flips the switch first and then
                // sends and stores the new value as "true" or "false".
                mHighlightOnly.setChecked(!mHighlightOnly.isChecked());
                HostManagerInterface.getInstance().settingSyncWithAttribute(4, "ringtoneList", "soundSetting", "highlightsOnly", mHighlightOnly.isChecked() ? "true" : "false");
                mSoundSetting.setHIghLightOnly(String.valueOf(mHighlightOnly.isChecked()));
            }
        });

        addSettingHandler();

        setUpButtonListener("240");

        // updateUI needs mListViewContainer and mHighlightOnly, so it runs only after both are
        // found above.
        updateUI();

        if (mSoundSetting != null) {
            mListView.setSelection(mSoundSetting.getRingtoneIndex());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sync code 5 with "finish" tells the host the screen is being left.
        HostManagerInterface.getInstance().settingSync(
                5, null, null, "finish");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the adapter makes the next initAdapter build a fresh one.
        mAdapter = null;
    }

    private void initAdapter() {

        // Null entries in the ringtone list are skipped when collecting names.
        ArrayList<String> list = new ArrayList<String>();
        mSoundSetting = HostManagerInterface.getInstance().getSoundSetting();

        if (mSoundSetting != null && mSoundSetting.getRingtoneList() != null) {
            for (int i = 0; i < mSoundSetting.getRingtoneList().size(); i++) {
                if (mSoundSetting.getRingtoneList().get(i) != null)
                    list.add(mSoundSetting.getRingtoneList().get(i).getName());
            }
            // The adapter is built once; later calls only hand it the current setting and list. If
            // SoundSetting or its ringtone list is null, nothing here changes.
            if (mAdapter == null) {
                mAdapter = new HMRingToneListAdapter(getActivity(), R.layout.setting_radiobutton_itemlist, HostManagerInterface
                        .getInstance().getSoundSetting(), list, this);
            }
            mAdapter.setSetting(mSoundSetting);
            mAdapter.setList(list);
        }
    }

    private void addSettingHandler() {
        // Messages are handled on the main looper, so the UI work below runs on the UI thread.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 9900 rebuilds the list from the latest SoundSetting, reconnecting first if
                    // the host manager is gone.
                    case 9900: {
                        BaseHostManagerInterface mHostManagerInterface = BaseHostManagerInterface.getObject();
                        if (mHostManagerInterface == null || !mHostManagerInterface.IsAvailable()) {
                            Log.d(TAG, "Hostmanager is null");
                            connectHostManager();
                        } else {
                            if (getActivity() != null) {
                                initAdapter();
                                updateUI();
                                if (mAdapter != null) {
                                    // Covers the case where onStart gave the ListView a null
                                    // adapter before any data was available.
                                    if (mListView.getAdapter() != mAdapter) mListView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;
                    case 9903:
                        // Result "all" or "sound" finishes every activity in the stack except
                        // MainInfoActivity.
                        mCategory = msg.getData().getString("result");
                        if (mCategory != null && (mCategory.equals("all") || mCategory.equals("sound"))) {
                            ActivityStackManager.getInstance().finishAllActivity("MainInfoActivity");
                        }
                        break;
                    // Last case, so no break is needed.
                    case 9902: {
                        showDuringCallToast();
                    }
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        // The callback is queued first, then init is called to start the connection.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {

            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                // The fragment may be detached by the time the connection completes, so nothing is
                // touched without an activity.
                if (getActivity() != null) {
                    initAdapter();
                    updateUI();
                    if (mAdapter != null) {
                        if (mListView.getAdapter() != mAdapter) mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, 0);

        HostManagerInterface.getInstance().init(getActivity());
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        setMenuVisibility();
    }

    private void setMenuVisibility() {
        // Fetches the setting lazily when onStart could not load it.
        if (mSoundSetting == null)
            mSoundSetting = HostManagerInterface.getInstance().getSoundSetting();
        // Read before the null checks, so this method needs the container found in onStart.
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) mListViewContainer.getLayoutParams();

        // Without adapter, setting or activity the screen is left unchanged.
        if (mAdapter != null && null != mSoundSetting && null != getActivity()) {
            Animation slidUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_animation);
            slidUpAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the switch row finishes sliding, the list is scrolled back to the
                    // selected tone because the list area changed size.
                    mListView.setSelection(mSoundSetting.getRingtoneIndex());
                }
            });

            Animation slideDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_animation);
            slideDownAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mListView.setSelection(mSoundSetting.getRingtoneIndex());
                }
            });

            // getUserTone is a string, so only a case-insensitive "true" shows the switch.
            // Example: selected index 3 is a user tone and the row is GONE, so it slides up,
            // becomes VISIBLE and the switch takes the stored flag.
            if (Boolean.parseBoolean(mSoundSetting.getRingtoneList().get(mSoundSetting.getRingtoneIndex()).getUserTone())) {
                if (getActivity().findViewById(R.id.highlights_only_layout).getVisibility() == View.GONE) {
                    getActivity().findViewById(R.id.highlights_only_layout).startAnimation(slidUpAnim);
                    getActivity().findViewById(R.id.highlights_only_layout).setVisibility(View.VISIBLE);
                }
                if (mSoundSetting.getHIghLightOnly() != null) {
                    mHighlightOnly.setChecked(Boolean.parseBoolean(mSoundSetting.getHIghLightOnly()));
                }
            } else {
                // The slide-down runs only when the row is currently shown, so repeated updates do
                // not replay it.
                if (getActivity().findViewById(R.id.highlights_only_layout).getVisibility() != View.GONE) {
                    getActivity().findViewById(R.id.highlights_only_layout).startAnimation(slideDownAnim);
                    getActivity().findViewById(R.id.highlights_only_layout).setVisibility(View.GONE);
                }
            }

            // The bottom margin is 1dp when the switch row is visible and 0 when it is hidden.
            if (getActivity().findViewById(R.id.highlights_only_layout).getVisibility() == View.VISIBLE) {
                mLayoutParams.setMargins(0, 0, 0, HostManagerUtils.convertDpToPx(getActivity(), 1));
                mListViewContainer.setLayoutParams(mLayoutParams);
            } else {
                mLayoutParams.setMargins(0, 0, 0, HostManagerUtils.convertDpToPx(getActivity(), 0));
                mListViewContainer.setLayoutParams(mLayoutParams);
            }
            mListViewContainer.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * Kept empty; this screen pushes values as they change instead.
     */
    @Override
    protected void updateSettingValue() {
    }
}
