/*
 * Binds a list of ringtone names to radio-button rows and turns a row tap into a ringtone choice.
 * getView reuses or builds a ViewHolder, checks the row whose position equals the SoundSetting's
 * ringtone index, and builds an accessibility description from the row text and its checked state.
 * A tap on a different row sends the new index and a false highlights-only flag to the host
 * manager, mirrors both into SoundSetting, logs the choice and asks the owning fragment to
 * refresh. A tap on the already-selected row only resends the index. mPosition is shared by
 * getView, which records the checked row, and the click handler.
 */
package com.samsung.android.gearoplugin.activity.mirroring.soundsetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.SoundSetting;

import java.util.ArrayList;

public class HMRingToneListAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> mList;
    /**
     * Holder of the row most recently bound; setCheckButton and setText write through it, so they
     * only act on the right row when called after getView has set it.
     */
    private ViewHolder mView;
    private SoundSetting mSoundSetting = null;
    /**
     * Last row found checked during binding or last row tapped; starts at 0.
     */
    private int mPosition;
    private HMRingToneListFragment mHMRingToneListFragment;

    public static class ViewHolder {
        public RelativeLayout layout;
        public TextView text;
        public RadioButton button;
        public View divider;
    }

    public HMRingToneListAdapter(Context context, int resource, SoundSetting mHostManagerInterface, ArrayList<String> objects,
                                 HMRingToneListFragment HMRingToneListFragment) {
        super(context, resource, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSoundSetting = mHostManagerInterface;
        mList = objects;
        mHMRingToneListFragment = HMRingToneListFragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.setting_radiobutton_itemlist, null);
            mView = new ViewHolder();
            mView.layout = (RelativeLayout) view.findViewById(R.id.layout_radiobutton);
            mView.button = (RadioButton) view.findViewById(R.id.setting_radiobutton);
            mView.text = (TextView) view.findViewById(R.id.text_setting);
            mView.divider = view.findViewById(R.id.setting_divider);
            view.setTag(mView);
        } else {
            mView = (ViewHolder) view.getTag();
        }

        // A new listener is attached on every bind, so a recycled row always reports the position
        // of its latest bind.
        mView.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: ringtone index 2 is selected and the user taps row 5, so mPosition
                // becomes 5, dataRefresh(5) sends index "5" and highlightsOnly "false", and the
                // fragment re-evaluates the highlights-only row for the new tone.
                if (mPosition != position) {
                    mPosition = position;
                    dataRefresh(position);
                    mHMRingToneListFragment.updateUI();
                } else {
                    HostManagerInterface.getInstance().settingSyncWithAttribute(4, "ringtoneList", "soundSetting", "index", String.valueOf(position));
                    if (null != mSoundSetting) {
                        mSoundSetting.setRingtoneIndex(position);
                    }
                }
                // Redraws every row so the checked radio button moves to the row whose position
                // now matches the stored ringtone index.
                notifyDataSetChanged();
            }
        });

        setCheckButton(position);
        setText(position);
        // For example a row reading "Chime" that is checked gets "Chime", a line break, then the
        // selected announcement string; the text must be set before this line.
        StringBuilder description = new StringBuilder();
        description.append(mView.text.getText()).append("\n").append(mContext.getString(mView.button.isChecked() ? R.string.accs_opt_selected_tts
                : R.string.accs_opt_not_selected_tts));
        mView.layout.setContentDescription(description.toString());

        // The last row, including a sole row, has no divider below it.
        if (mList.size() == 1 || position == mList.size() - 1) {
            mView.divider.setVisibility(View.GONE);
        } else {
            mView.divider.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    private void setCheckButton(int position) {
        // Without a SoundSetting, row 0 counts as the selected one.
        int ringtoneIndex = (null != mSoundSetting) ? mSoundSetting.getRingtoneIndex() : 0;
        if (position == ringtoneIndex) {
            mView.button.setChecked(true);
            mPosition = position;
        } else {
            mView.button.setChecked(false);
        }
    }

    /**
     * Choosing a new tone always clears highlights-only, both on the host side and in the local
     * SoundSetting, after the index is sent.
     */
    private void dataRefresh(int position) {
        HostManagerInterface.getInstance().settingSyncWithAttribute(4, "ringtoneList", "soundSetting", "index", String.valueOf(position));
        HostManagerInterface.getInstance().settingSyncWithAttribute(4, "ringtoneList", "soundSetting", "highlightsOnly", "false");
        SALogUtil.insertSALog("240", 2217L, "Ringtone_Detail", mList.get(position));
        if(null != mSoundSetting) {
            mSoundSetting.setRingtoneIndex(position);
            mSoundSetting.setHIghLightOnly("false");
        }
    }

    private void setText(int position) {
        mView.text.setText(mList.get(position));
    }

    /**
     * Only replaces the reference used by getCount and setText; the caller must call
     * notifyDataSetChanged for rows to redraw.
     */
    public void setList(ArrayList<String> settingList) {
        mList = settingList;
    }

    public void setSetting(SoundSetting mSettings) {
        mSoundSetting = mSettings;
    }

    /**
     * Returns the row last checked or tapped, not ListView's own selection.
     */
    public int getPosition() {
        return mPosition;
    }
}
