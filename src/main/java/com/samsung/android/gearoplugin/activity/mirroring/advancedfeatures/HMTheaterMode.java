/*
 * Shows and edits the wearable's theater mode from the phone through two rows: an on/off switch
 * and a duration choice, both rendered from an AdvancedFeatures snapshot obtained from
 * HostManagerInterface. onStart binds the rows and registers the setting handler, and
 * updateSettingValue either renders the cached snapshot through updateUI or, when none exists,
 * asks for a full sync. Tapping the switch flips it locally and sends the new boolean to the
 * wearable. Tapping the duration row opens a drop-down popup whose adapter and item listener share
 * mAdvancedFeatures, mTurnOnNow and the popup fields. Popup positions are 0-based while the
 * wearable's duration index is 1-based.
 */
package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

import java.util.ArrayList;

public class HMTheaterMode extends AdvancedFragment implements View.OnClickListener {
    private final static String TAG = HMTheaterMode.class.getSimpleName();

    private AdvancedFeatures mAdvancedFeatures = null;

    private SettingDoubleTextWithSwitchItem mTurnOnNow;
    private SettingDoubleTextItem mDuration;
    /**
     * Resource ids of the duration choices, one per popup row, where position p stands for
     * wearable index p + 1; entries can repeat because later ones are format strings filled with
     * that number, so position 2 reads as item_3 formatted with 3.
     */
    private static final int[] THEATER_MODE_SELECT_ITEM = new int[]{
            R.string.turn_on_now_title_dialog_radio_item_2,
            R.string.turn_on_now_title_dialog_radio_item_3,
            R.string.turn_on_now_title_dialog_radio_item_3,
            R.string.turn_on_now_title_dialog_radio_item_3
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theater_mode, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        String titleString = getString(R.string.theater_mode_title_text);
        // Views are looked up on the hosting activity rather than on the fragment's view, so the
        // layout inflated in onCreateView must already be attached when onStart runs.
        mTurnOnNow = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.turn_on_now);
        mDuration = (SettingDoubleTextItem) getActivity().findViewById(R.id.duration);
        mTurnOnNow.setOnClickListener(this);
        mDuration.setOnClickListener(this);
        initActionBar(titleString);
        setUpButtonListener("234");
        addSettingHandler("advancedfeatures");
    }
    @Override
    protected void updateSettingValue(){
        // Renders only when both a snapshot and an activity exist; a null snapshot triggers the
        // full-sync request instead, so updateUI is not reached from here with mAdvancedFeatures
        // null.
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (mAdvancedFeatures != null && getActivity() != null){
            updateUI();
        }else if (mAdvancedFeatures == null) {
            // No cached settings yet: request a full sync from the wearable
            HostManagerInterface.getInstance().settingSync(
                    25, null, null,
                    "fullsync");
        }
    }

    private LinearLayout notSupportedSpeakerTextLinear;
    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
            boolean supportSpeaker = Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()), "speaker");
        // The stored flag is a string, so anything other than "true" in any letter case, including
        // null, reads as off.
        mTurnOnNow.setChecked(Boolean.parseBoolean(
                mAdvancedFeatures.getIsTheaterMode()));
            // The description3 block is shown only when the current device reports the speaker
            // feature, and is left alone if the layout lacks it.
            notSupportedSpeakerTextLinear= (LinearLayout)getActivity().findViewById(R.id.description3);
            if (notSupportedSpeakerTextLinear != null) {
                if (!supportSpeaker) {
                    notSupportedSpeakerTextLinear.setVisibility(View.GONE);
                } else {
                    notSupportedSpeakerTextLinear.setVisibility(View.VISIBLE);
                }
            }
        if (mTurnOnNow.isChecked()) {
            mTurnOnNow.setSubTextVisibility(View.VISIBLE);
            // While on, the sub text shows the end time reported by the wearable, falling back to
            // the plain on string when that is null or empty.
            if (!TextUtils.isEmpty(mAdvancedFeatures.getTheaterModeEndTime()))
                mTurnOnNow.setSubText(mAdvancedFeatures.getTheaterModeEndTime());
            else
                mTurnOnNow.setSubText(R.string.on_text);
        } else {
            mTurnOnNow.setSubTextVisibility(View.GONE);
        }

        // A theater mode index of -1 means the wearable reports no duration, so the row and its
        // divider are hidden.
        if (hasTheaterModeAttribute()) {
            // The wearable's duration index is 1-based
            int currentIndex = mAdvancedFeatures.getTheaterModeIndex()- 1;
            // Example: wearable index 2 gives currentIndex 1, and the text is the item_3 format
            // filled with 2; the lookup expects the index to lie between 1 and the array length.
            String buildText = String.format(getString(THEATER_MODE_SELECT_ITEM[currentIndex]), currentIndex +1);
            mDuration.setSubText(buildText);
        } else {
            mDuration.setVisibility(View.GONE);
            getActivity().findViewById(R.id.duration_divider).setVisibility(View.GONE);
        }
    }
    /**
     * True only when a snapshot exists and its index is not -1.
     */
    private boolean hasTheaterModeAttribute() {
        if (mAdvancedFeatures != null) {
            if (mAdvancedFeatures.getTheaterModeIndex() != -1) {
                return true;
        }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.turn_on_now) {
            // The switch is toggled locally before anything is sent, so the sync and the log below
            // both read the new state.
            mTurnOnNow.setChecked(!mTurnOnNow.isChecked());
            mTurnOnNow.setSubTextVisibility(mTurnOnNow.isChecked() ? View.VISIBLE : View.GONE);

            if (mTurnOnNow.isChecked()) {
                mTurnOnNow.setSubTextVisibility(View.VISIBLE);
                // mAdvancedFeatures may still be null here; the same end-time fallback is used as
                // in updateUI.
                if (mAdvancedFeatures != null && !TextUtils.isEmpty(mAdvancedFeatures.getTheaterModeEndTime()))
                    mTurnOnNow.setSubText(mAdvancedFeatures.getTheaterModeEndTime());
                else
                    mTurnOnNow.setSubText(R.string.on_text);
            } else {
                mTurnOnNow.setSubTextVisibility(View.GONE);
            }

            // Sends the new state as "true" or "false" under the theaterMode key; the local
            // snapshot's flag is not changed here.
            HostManagerInterface.getInstance().settingSync(21,
                    "theaterMode",
                    "advancedFeatures",
                    String.valueOf(mTurnOnNow.isChecked()));

            // Because the toggle already happened, a switch that is now checked logs "Off->On".
            SALogUtil.insertSALog("234", 2194L,
                    "Theater_Switch", mTurnOnNow.isChecked() ? "Off->On" : "On->Off");
        } else if (v.getId() == R.id.duration && mAdvancedFeatures != null) {
            // A fresh adapter is built on each open so the check mark follows the current index.
            mPopupWindowAdapter = PopupWindowAdapter();

            // A 10 dp horizontal offset, mirrored to -10 in right-to-left layouts and converted to
            // pixels; the vertical offset of minus the row's height lifts the popup over the row
            // instead of below it.
            int xOff = 10;
            if (HostManagerUtils.isRTL(getActivity())) {
                xOff = -10;
            }
            xOff = HostManagerUtils.convertDpToPx(getActivity(), xOff);
            mPopupWindow = HostManagerUtils.createPopupWindow(getActivity(),
                    mPopupWindowAdapter,
                    new PopupWindowItemClickListener(v.getId()));
            mPopupWindow.showAsDropDown(v, xOff, -v.getHeight());
        }
    }
    private ArrayAdapter<String> mPopupWindowAdapter;
    private PopupWindow mPopupWindow;

    /**
     * Position 0 uses its string as is, and each later position is formatted with position + 1, so
     * position 3 shows item_3 filled with 4.
     */
    private ArrayAdapter<String> PopupWindowAdapter() {
        ArrayList<String> list = new ArrayList<String>();
        for (int index = 0; index < THEATER_MODE_SELECT_ITEM.length; index++) {
            String buildText = "";
            if (index < 1) {
                buildText = getString(THEATER_MODE_SELECT_ITEM[index]);
            } else {
                buildText = String.format(getString(THEATER_MODE_SELECT_ITEM[index]), index + 1);
            }
            list.add(buildText);
        }
        ArrayAdapter<String> popupWindowAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated anew; the row at the wearable index minus one gets the
                // selected color, medium typeface and visible check, while other rows use
                // INVISIBLE so the check image still takes its space.
                View view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.drop_down_list_item, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.title);
                ImageView checkImage = (ImageView) view.findViewById(R.id.check_image);
                tvTitle.setText(getItem(position));
                int selectedIndex = mAdvancedFeatures.getTheaterModeIndex() - 1;
                int currentSelectedIndex = mAdvancedFeatures.getTheaterModeIndex();
                if (position == selectedIndex) {
                    tvTitle.setTextColor(getResources().getColor(R.color.popup_selected_text_color));
                    tvTitle.setTypeface(Typeface.create("sans-serif-medium",Typeface.NORMAL));
                    checkImage.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setTextColor(getResources().getColor(R.color.popup_unselected_text_color));
                    tvTitle.setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
                    checkImage.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        };
        return popupWindowAdapter;
    }
    /**
     * Handles a pick from the duration popup: sends the 1-based index to the wearable, stores it
     * in the snapshot, and refreshes both rows and the popup.
     */
    private class PopupWindowItemClickListener implements AdapterView.OnItemClickListener {
        private int mResId;

        public PopupWindowItemClickListener(int id) {
            this.mResId = id;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Log.d(TAG, "newIndex :" + position);

            String version = CardUtils.getSettingVersion("advancedFeatures");

            // With advancedFeatures setting version "1.0", picking a duration also turns theater
            // mode on, both on the switch and on the wearable, before the index is sent.
            if (version.equals("1.0")) {
                mTurnOnNow.setChecked(true);
                HostManagerInterface.getInstance().settingSync(27,
                        "theaterMode",
                        "advancedFeatures",
                        String.valueOf(true));
            }

            // Position 0 is sent as "1" and position 3 as "4"; the snapshot takes the same value
            // so updateUI and the adapter see the new choice at once.
            HostManagerInterface.getInstance().settingSyncWithAttribute(24,
                    "theaterMode",
                    "advancedFeatures",
                    "index",
                    String.valueOf(position + 1));

            mAdvancedFeatures.setTheaterModeIndex(position + 1);
            SALogUtil.insertSALog("234", 2231L,
                    "Theater_Duration", String.valueOf(position + 1));

            // updateUI resets the switch from the snapshot's flag, which a local toggle does not
            // change, so the checked state is saved before and restored after, and its sub text is
            // rebuilt with the same end-time fallback.
            boolean isTheaterModeOn = mTurnOnNow.isChecked();
            updateUI();
            mTurnOnNow.setChecked(isTheaterModeOn);
            if (isTheaterModeOn) {
                mTurnOnNow.setSubTextVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mAdvancedFeatures.getTheaterModeEndTime()))
                    mTurnOnNow.setSubText(mAdvancedFeatures.getTheaterModeEndTime());
                else
                    mTurnOnNow.setSubText(R.string.on_text);
            } else {
                mTurnOnNow.setSubTextVisibility(View.GONE);
            }
            // Refreshing the adapter moves the check mark to the new position before the popup
            // closes.
            if (mPopupWindowAdapter != null) {
                mPopupWindowAdapter.notifyDataSetChanged();
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    }
}
