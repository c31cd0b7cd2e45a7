/*
 * Renders the installed voices as rows with a radio button, name, gender subtext, an update link
 * and a progress bar. The checked row is the settings' selected index. Tapping a row selects it
 * and syncs setting 92. Tapping the update link marks the voice as downloading and sends setting
 * 94 with its code and gender. Row state comes from the fragment's status list and progress map.
 * The helpers write into the shared mView field, so they depend on getView setting it first.
 */
package com.samsung.android.gearoplugin.activity.mirroring.general;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.HorizontalProgressBar;
import com.samsung.android.hostmanager.aidl.AvailableTTS;
import com.samsung.android.hostmanager.aidl.TTSSettings;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TTSAvailableListAdapter extends ArrayAdapter<AvailableTTS> {
    private static final String TAG = TTSAvailableListAdapter.class.getSimpleName();
    private static final String DOWNLOADING = "downloading";
    /**
     * getView reads voices from this object's list by position, while the row count comes from the
     * list given to the constructor.
     */
    private TTSSettings mTTSSettings;
    private LayoutInflater mInflater;
    /**
     * Holds whichever row holder getView set last. The click listeners use the holder of their
     * own row, not this field.
     */
    private ViewHolder mView;
    private Context mContext;
    private HMTTSLanguages mHMTTSLanguages;

    /**
     * Stored as the row view's tag so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public LinearLayout layout;
        public RadioButton button;
        public TextView text;
        public TextView subText;
        public HorizontalProgressBar progressBar;
        public TextView updateText;
        public View divider;
    }

    public TTSAvailableListAdapter(Context context, int textViewResourceId, TTSSettings ttsSettings,
                                   ArrayList<AvailableTTS> list, HMTTSLanguages ttsLanguages) {
        super(context, textViewResourceId, list);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mTTSSettings = ttsSettings;
        mHMTTSLanguages = ttsLanguages;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the row is not attached here; the ListView adds it.
            convertView = mInflater.inflate(R.layout.tts_available_list_item, null);
            mView = new ViewHolder();
            mView.layout = convertView.findViewById(R.id.layout);
            mView.button = convertView.findViewById(R.id.setting_radiobutton);
            mView.text = convertView.findViewById(R.id.text);
            mView.subText = convertView.findViewById(R.id.subtext);
            mView.progressBar = convertView.findViewById(R.id.progress);
            mView.updateText = convertView.findViewById(R.id.update_text);
            mView.divider = convertView.findViewById(R.id.setting_divider);
            convertView.setTag(mView);
        } else {
            mView = (ViewHolder) convertView.getTag();
        }

        // Each listener captures the holder of its own row. Listeners are reset on every bind, so
        // the captured position is the row's current one.
        final ViewHolder holder = mView;
        mView.updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "updateText click");
                // Writing both the preference and the cached status makes setButtonStatus show the
                // bar on the redraw below and on later rebuilds.
                mHMTTSLanguages.setStringToHMPref("tts_setting_mirroring", getKey(position), DOWNLOADING);
                mHMTTSLanguages.getAvailableStatusList().set(position, DOWNLOADING);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.updateText.setVisibility(View.GONE);
                JSONObject tmp = new JSONObject();
                try {
                    tmp.put("code", mTTSSettings.getAvailableTTSList().get(position).getCode());
                    // The gender is sent as a string, matching how onProgressUpdate reads it back.
                    tmp.put("gender", String.valueOf(mTTSSettings.getAvailableTTSList().get(position).getGender()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HostManagerInterface.getInstance().settingSync(94, null, null, tmp.toString());
                notifyDataSetChanged();
            }
        });
        mView.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "layout click");
                // Updates the selection and redraws so the radio button moves to the tapped row.
                dataRefresh(position);
                notifyDataSetChanged();
            }
        });
        // setButtonStatus must run before the check below, because it decides whether the progress
        // bar is visible.
        setCheckButton(position);
        setText(position);
        setSubText(position);
        setButtonStatus(position);
        // The map value is unboxed here, so it is read only when the row's key is in the map.
        if (mView.progressBar.getVisibility() == View.VISIBLE
                && mHMTTSLanguages.getDownloadingList().containsKey(getKey(position))) {
            if (mView.progressBar.isSupportSeslProgressBar()) {
                ((SeslProgressBar) mView.progressBar.getProgress()).setProgress(mHMTTSLanguages.getDownloadingList().get(getKey(position)));
            } else {
                ((ProgressBar) mView.progressBar.getProgress()).setProgress(mHMTTSLanguages.getDownloadingList().get(getKey(position)));
            }
            if (mHMTTSLanguages.getDownloadingList().containsKey(getKey(position))) {
                if (mView.progressBar.isSupportSeslProgressBar()) {
                    ((SeslProgressBar) mView.progressBar.getProgress()).setProgress(mHMTTSLanguages.getDownloadingList().get(getKey(position)));
                } else {
                    ((ProgressBar) mView.progressBar.getProgress()).setProgress(mHMTTSLanguages.getDownloadingList().get(getKey(position)));
                }
            }
        }
        // The row's accessibility text is the voice name followed by a newline and the selected or
        // not-selected phrase.
        StringBuilder checkBoxContentDescription = new StringBuilder();
        if (mView.button.isChecked()) {
            mView.button.setContentDescription("\n" + mContext.getString(R.string.accs_opt_selected_tts));
        } else {
            mView.button.setContentDescription("\n" + mContext.getString(R.string.accs_opt_not_selected_tts));
        }
        checkBoxContentDescription.append(mView.text.getText()).append(mView.button.getContentDescription());
        mView.layout.setContentDescription(checkBoxContentDescription.toString());
        // Hides the divider on the last row; a single-row list is also its last row.
        if (mTTSSettings.getAvailableTTSList().size() == 1 || position == (mTTSSettings.getAvailableTTSList().size() - 1)) {
            mView.divider.setVisibility(View.GONE);
        } else {
            mView.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Updates the local selection and syncs it to setting 92 as the "index" attribute with the
     * position as a string.
     */
    private void dataRefresh(int id) {
        mTTSSettings.setSelectedIndex(id);
        HostManagerInterface.getInstance().settingSyncWithAttribute(92,
                "availableTTS", "ttsSettings", "index", String.valueOf(id));
    }

    private void setText(int position) {
        mView.text.setText(mTTSSettings.getAvailableTTSList().get(position).getName());
    }

    private void setSubText(int position) {
        mView.subText.setText(mTTSSettings.getAvailableTTSList().get(position).getGender() == 1 ?
                R.string.tts_languages_gender_male : R.string.tts_languages_gender_female);
    }

    /**
     * Exactly one row is checked, the one whose position equals the selected index; with no match,
     * none is.
     */
    private void setCheckButton(int position) {
        if (position == mTTSSettings.getSelectedIndex()) {
            mView.button.setChecked(true);
        } else {
            mView.button.setChecked(false);
        }
    }

    /**
     * First a cached "downloading" status shows the bar for an updatable voice, and any other
     * status hides the bar and shows the link only if updatable. Then the progress map overrides
     * it: 100 removes the stored status, hides both and requests a full sync with setting 95; any
     * other nonzero value stores "downloading" and shows the bar; 0 leaves the first result.
     * Example: value 40 shows the bar even when the cached status is empty.
     */
    private void setButtonStatus(int position) {
        if (mHMTTSLanguages.getAvailableStatusList() != null) {
            if (mHMTTSLanguages.getAvailableStatusList().size() > position) {
                String status = mHMTTSLanguages.getAvailableStatusList().get(position);
                switch (status) {
                    case "":
                    default: {
                        mView.progressBar.setVisibility(View.GONE);
                        mView.updateText.setVisibility(
                                mTTSSettings.getAvailableTTSList().get(position).isUpdateable()
                                        ? View.VISIBLE : View.GONE);
                    }
                    break;
                    case "downloading":
                        if (mTTSSettings.getAvailableTTSList().get(position).isUpdateable()) {
                            mView.progressBar.setVisibility(View.VISIBLE);
                            mView.updateText.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
        // containsKey is checked first because the map value is unboxed in the comparisons below.
        if (mHMTTSLanguages.getDownloadingList().containsKey(getKey(position))) {
            if (mHMTTSLanguages.getDownloadingList().get(getKey(position)) == 100) {
                mHMTTSLanguages.removeValueToHMPref("tts_setting_mirroring", getKey(position));
                mView.progressBar.setVisibility(View.GONE);
                mView.updateText.setVisibility(View.GONE);
                HostManagerInterface.getInstance().settingSync(95, null, null, "fullsync");
            } else if (mHMTTSLanguages.getDownloadingList().get(getKey(position)) != 0) {
                mHMTTSLanguages.setStringToHMPref("tts_setting_mirroring", getKey(position), DOWNLOADING);
                mView.progressBar.setVisibility(View.VISIBLE);
                mView.updateText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same key format as the fragment uses. Example: code "ab" with gender 2 gives
     * "ab_female_status".
     */
    private String getKey(int position) {
        return mTTSSettings.getAvailableTTSList().get(position).getCode()
                + "_"
                + (mTTSSettings.getAvailableTTSList().get(position).getGender() == 1 ? "male" : "female")
                + "_status";
    }

    /**
     * Replaces only the settings used by getView and the helpers; the adapter's row list stays the
     * one from the constructor.
     */
    public void setTTSSettings(TTSSettings ttsSettings) {
        this.mTTSSettings = ttsSettings;
    }
}
