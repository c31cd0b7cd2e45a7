/*
 * Binds each downloadable text-to-speech voice to a list row that shows its name, a gender label,
 * and either a download button or a progress bar. Row data comes from the TTSSettings list by
 * position. Download state comes from HMTTSLanguages: a status string list indexed by position and
 * a progress map keyed by getKey. Tapping the button sends a settings-sync request carrying the
 * voice code and gender, marks the row as downloading in preferences and in the status list, then
 * redraws. getView must run before the private setters, because they all write into the holder
 * stored in mView.
 */
package com.samsung.android.gearoplugin.activity.mirroring.general;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.HorizontalProgressBar;
import com.samsung.android.hostmanager.aidl.DownloadableTTS;
import com.samsung.android.hostmanager.aidl.TTSSettings;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TTSDownloadableListAdapter extends ArrayAdapter<DownloadableTTS> {
    private static final String TAG = TTSDownloadableListAdapter.class.getSimpleName();
    private static final String DOWNLOADING = "downloading";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holder of the row currently being bound. getView sets it on every call, and setText,
     * setSubText and setButtonStatus read it, so they act on the row whose getView call is in
     * progress.
     */
    private ViewHolder mView;
    private TTSSettings mTTSSettings;
    /**
     * Source of per-row download state: the status list by position, the progress map by getKey,
     * and the preference store the mirroring keys are written to.
     */
    private HMTTSLanguages mHMTTSLanguages;

    public TTSDownloadableListAdapter(Context context, int viewResourceId, TTSSettings ttsSettings, ArrayList<DownloadableTTS> objects, HMTTSLanguages HMTTSLanguages) {
        super(context, viewResourceId, objects);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mTTSSettings = ttsSettings;
        this.mHMTTSLanguages = HMTTSLanguages;
    }

    /**
     * Reuses the holder kept in a recycled row's tag, or inflates the layout and caches its child
     * views once. The click listener is attached on every bind, and setButtonStatus may remove it
     * again for a downloading row, so a row in progress cannot send a second request.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.tts_downloadable_list_item, null);
            this.mView = new ViewHolder();
            this.mView.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            this.mView.text = (TextView) convertView.findViewById(R.id.text);
            this.mView.subText = (TextView) convertView.findViewById(R.id.subtext);
            this.mView.imageView = (ImageView) convertView.findViewById(R.id.exit);
            this.mView.progressBar = (HorizontalProgressBar) convertView.findViewById(R.id.progress);
            this.mView.exitButtonContainer = (FrameLayout) convertView.findViewById(R.id.exit_container);
            // The original background is saved so setButtonStatus can restore it after a
            // downloading row cleared it to null.
            this.mView.containerBackground = this.mView.exitButtonContainer.getBackground();
            this.mView.divider = convertView.findViewById(R.id.setting_divider);
            convertView.setTag(this.mView);
        } else {
            this.mView = (ViewHolder) convertView.getTag();
        }
        // These captured copies let the click listener act on this position and this holder after
        // later binds reassign mView.
        int finalPosition = position;
        final ViewHolder holder = this.mView;
        this.mView.exitButtonContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // These visibility changes apply to the holder of this row. The
                // notifyDataSetChanged call below rebinds every row from the status list anyway.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                JSONObject request = new JSONObject();
                try {
                    // Both fields are read from the TTSSettings list at the captured position, the
                    // same list every row is drawn from.
                    request.put("code", TTSDownloadableListAdapter.this.mTTSSettings.getDownloadableTTSList().get(finalPosition).getCode());
                    request.put("gender", String.valueOf(TTSDownloadableListAdapter.this.mTTSSettings.getDownloadableTTSList().get(finalPosition).getGender()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HostManagerInterface.getInstance().settingSync(93, null, null, request.toString());
                // The "downloading" state is written to the stored preference and, when it has an
                // entry for this row, to the in-memory status list, so a rebind shows the progress bar straight away.
                TTSDownloadableListAdapter.this.mHMTTSLanguages.setStringToHMPref("tts_setting_mirroring", TTSDownloadableListAdapter.this.getKey(finalPosition), "downloading");
                if (TTSDownloadableListAdapter.this.mHMTTSLanguages.getDownloadableStatusList() != null && TTSDownloadableListAdapter.this.mHMTTSLanguages.getDownloadableStatusList().size() > finalPosition) {
                    TTSDownloadableListAdapter.this.mHMTTSLanguages.getDownloadableStatusList().set(finalPosition, "downloading");
                }
                TTSDownloadableListAdapter.this.notifyDataSetChanged();
            }
        });
        setText(position);
        setSubText(position);
        setButtonStatus(position);
        // Progress is copied into the bar only when setButtonStatus left it visible and the map
        // has a value for this voice. The cast matches the bar type that the HorizontalProgressBar
        // reports.
        if (this.mView.progressBar.getVisibility() == View.VISIBLE && this.mHMTTSLanguages.getDownloadingList().containsKey(getKey(position))) {
            if (this.mView.progressBar.isSupportSeslProgressBar()) {
                ((SeslProgressBar) this.mView.progressBar.getProgress()).setProgress(this.mHMTTSLanguages.getDownloadingList().get(getKey(position)).intValue());
            } else {
                ((ProgressBar) this.mView.progressBar.getProgress()).setProgress(this.mHMTTSLanguages.getDownloadingList().get(getKey(position)).intValue());
            }
        }
        // The divider is hidden under the last row: with three voices, position 2 hides it and
        // positions 0 and 1 show it. The size-one check is the same case.
        if (this.mTTSSettings.getDownloadableTTSList().size() == 1 || position == this.mTTSSettings.getDownloadableTTSList().size() - 1) {
            this.mView.divider.setVisibility(View.GONE);
        } else {
            this.mView.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private void setText(int position) {
        this.mView.text.setText(this.mTTSSettings.getDownloadableTTSList().get(position).getName());
    }

    private void setSubText(int position) {
        // Gender 1 shows the male label, and any other value shows female.
        this.mView.subText.setText(this.mTTSSettings.getDownloadableTTSList().get(position).getGender() == 1 ? R.string.tts_languages_gender_male : R.string.tts_languages_gender_female);
    }

    /**
     * Works in two passes. First, when the status list has an entry for this position,
     * "downloading" shows the bar and detaches the click, while any other status shows the
     * download icon and restores the saved background. Then the progress map overrides that
     * result. A value of 100 removes the stored preference and hides the icon. Any other non-zero
     * value writes "downloading" to preferences and shows the bar. A value of 0 leaves the first
     * pass's result.
     */
    private void setButtonStatus(int position) {
        if (!(this.mHMTTSLanguages.getDownloadableStatusList() == null || this.mHMTTSLanguages.getDownloadableStatusList().size() <= position)) {
            String status = this.mHMTTSLanguages.getDownloadableStatusList().get(position);
            if (!status.equals("downloading")) {
                this.mView.progressBar.setVisibility(View.GONE);
                this.mView.imageView.setVisibility(View.VISIBLE);
                this.mView.imageView.setImageResource(R.drawable.ic_download);
                this.mView.exitButtonContainer.setBackground(this.mView.containerBackground);
            } else {
                this.mView.progressBar.setVisibility(View.VISIBLE);
                this.mView.imageView.setVisibility(View.GONE);
                this.mView.exitButtonContainer.setOnClickListener(null);
                this.mView.exitButtonContainer.setBackground(null);
            }
        }
        if (this.mHMTTSLanguages.getDownloadingList().containsKey(getKey(position))) {
            if (this.mHMTTSLanguages.getDownloadingList().get(getKey(position)).intValue() == 100) {
                this.mHMTTSLanguages.removeValueToHMPref("tts_setting_mirroring", getKey(position));
                this.mView.imageView.setVisibility(View.GONE);
            } else if (this.mHMTTSLanguages.getDownloadingList().get(getKey(position)).intValue() != 0) {
                this.mHMTTSLanguages.setStringToHMPref("tts_setting_mirroring", getKey(position), "downloading");
                this.mView.progressBar.setVisibility(View.VISIBLE);
                this.mView.exitButtonContainer.setOnClickListener(null);
                this.mView.imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the preference and progress-map key from code and gender. For example, code en_US
     * with gender 1 gives en_US_male_status, and any other gender gives en_US_female_status.
     */
    private String getKey(int position) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.mTTSSettings.getDownloadableTTSList().get(position).getCode());
        sb.append("_");
        sb.append(this.mTTSSettings.getDownloadableTTSList().get(position).getGender() == 1 ? "male" : "female");
        sb.append("_status");
        return sb.toString();
    }

    /**
     * Child views of one row, cached in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public Drawable containerBackground;
        public View divider;
        public FrameLayout exitButtonContainer;
        public ImageView imageView;
        public LinearLayout layout;
        public HorizontalProgressBar progressBar;
        public TextView subText;
        public TextView text;
    }
}
