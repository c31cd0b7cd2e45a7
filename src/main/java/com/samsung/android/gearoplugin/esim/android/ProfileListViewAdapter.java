/*
 * Binds a list of eSIM profiles to list-view rows, one row per ProfileInfo in the list given to
 * the constructor. getView inflates a row once and stores its views and starting icon in a
 * ViewHolder, kept as the view's tag. On every bind it resets the divider and icon, chooses
 * one-line or two-line text from the profile's network and subscription status, and rebinds the
 * click handlers. Row clicks and settings-button clicks go to two listeners, which must be set
 * through the setters before any row is clicked. updateProfileList refills the same list object in
 * place.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;

import java.util.ArrayList;

public class ProfileListViewAdapter extends BaseAdapter {
    public static final String TAG = ProfileListViewAdapter.class.getSimpleName();
    /**
     * Caches the row layout, both text items and the settings button, plus the icon drawable the
     * freshly inflated layout starts with, so a recycled row can skip those lookups and restore
     * the icon.
     */
    private static class ViewHolder {
        private final SettingDoubleTextItem subTextProfileName;
        private final SettingSingleTextItem singleTextProfileName;
        private final LinearLayout settingButton;
        private final RelativeLayout profileItemLayout;
        private Drawable defaultProfileIcon;
        public ViewHolder(RelativeLayout profileItemLayout, SettingDoubleTextItem subTextProfileName,
                SettingSingleTextItem singleTextProfileName, LinearLayout settingButton) {
            this.subTextProfileName = subTextProfileName;
            this.singleTextProfileName = singleTextProfileName;
            this.settingButton = settingButton;
            this.profileItemLayout = profileItemLayout;
        }

        /**
         * Shows only the one-line item with the name and sets the two-line item GONE, so a
         * recycled row never shows both.
         */
        public void setText (String profileName) {
            subTextProfileName.setVisibility(View.GONE);
            singleTextProfileName.setVisibility(View.VISIBLE);
            singleTextProfileName.setText(profileName);
        }
        /**
         * Shows the two-line item with the name above the string resource subTextId, and hides the
         * one-line item.
         */
        public void setText (String profileName, int subTextId) {
            subTextProfileName.setVisibility(View.VISIBLE);
            singleTextProfileName.setVisibility(View.GONE);
            subTextProfileName.setText(profileName);
            subTextProfileName.setSubText(subTextId);
        }
    }

    /**
     * Holds the caller's list object itself, as assigned in the constructor, so changes made by
     * updateProfileList are visible to the caller too.
     */
    private ArrayList<ProfileInfo> mProfileList = null;
    /**
     * When true, the divider under a row stays visible in a list of zero or one profiles.
     */
    private boolean mShowAddNetwork = false;
    /**
     * When false, the settings button of each newly inflated row is set GONE.
     */
    private boolean mShowSettingIcon = false;
    private ProfileSettingClickListener mProfileSettingClickListener;

    private ProfileClickListener mProfileClickListener;

    public ProfileListViewAdapter(final ArrayList<ProfileInfo> profileList,
            boolean showAddNetwork, boolean showSettingIcon) {
        EsimLog.dw(TAG, "constructor()");
        mProfileList = profileList;
        mShowAddNetwork = showAddNetwork;
        mShowSettingIcon = showSettingIcon;
    }

    @Override
    public int getCount() {
        return  mProfileList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProfileList.get(position);
    }

    /**
     * Row ids are positions, so an id changes whenever the list is reordered or refilled.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        EsimLog.dw(TAG, "getView() - Inflate convertView position : " + position + " /  count : "
                + mProfileList.size());
        // Views are inflated and looked up only for a new row; a recycled convertView already
        // carries its ViewHolder as its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            try {
                convertView = inflater.inflate(R.layout.item_multi_profile_list, parent, false);
            } catch (NullPointerException e){
                EsimLog.dw(TAG, "getView() - can't Inflate convertView position : " + position
                        + " /  count : " + mProfileList.size() + " Exception: " + e.toString());
                // If inflation throws NullPointerException, the failure is logged and null is
                // returned in place of a row view.
                return null;
            }
            // Find Profile List layout elements in the view.
            RelativeLayout profileItemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.profile_name_layout);
            SettingDoubleTextItem subTextProfileName = (SettingDoubleTextItem) convertView
                    .findViewById(R.id.textview_item_profile_list_enabled_profile_name);
            SettingSingleTextItem singleTextProfileName = (SettingSingleTextItem) convertView
                    .findViewById(R.id.textview_item_profile_list_disabled_profile_name);
            LinearLayout settingButton = (LinearLayout) convertView
                    .findViewById(R.id.button_item_profile_list_profile_setting);
            ImageView imgProfile = (ImageView) convertView
                    .findViewById(R.id.icon_profile_img);
            subTextProfileName.setPaddingRelative(0, 0, 0, 0);
            singleTextProfileName.setPaddingRelative(0, 0, 0, 0);
            // The top and bottom list dividers are hidden only when there are no profiles and no
            // add-network entry. This is decided only at inflation, so a recycled row keeps
            // whatever setting it got then.
            if (mProfileList.size() < 1 && !mShowAddNetwork) {
                convertView.findViewById(R.id.list_start_divider).setVisibility(View.GONE);
                convertView.findViewById(R.id.list_end_divider).setVisibility(View.GONE);

            }
            EsimLog.dw(TAG, "mShowSettingIcon : "  + mShowSettingIcon);
            if(!mShowSettingIcon) {
                settingButton.setVisibility(View.GONE);
            }
            viewHolder = new ViewHolder(profileItemLayout, subTextProfileName,
                    singleTextProfileName, settingButton);
            // Keeps the layout's original icon so that later binds can put it back after the last
            // row has swapped it.
            viewHolder.defaultProfileIcon = imgProfile.getDrawable();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each bind first restores the defaults, a visible divider and the original icon, because
        // a recycled view may come from the last row, which changes both.
        ImageView imgProfile = (ImageView) convertView
                .findViewById(R.id.icon_profile_img);
        convertView.findViewById(R.id.multi_profile_items_divider).setVisibility(View.VISIBLE);
        imgProfile.setImageDrawable(viewHolder.defaultProfileIcon);
        // With more than one profile, only the last row differs: it has no divider and uses
        // more_info_esim2_small. Example: with three profiles, positions 0 and 1 keep the default
        // icon and divider, and position 2 gets the other icon and no divider. With zero or one
        // profile, the divider stays only when mShowAddNetwork is true.
        if (mProfileList.size() > 1) {
            if (position==0) {
            } else if (position==mProfileList.size()-1) {
                convertView.findViewById(R.id.multi_profile_items_divider)
                    .setVisibility(View.GONE);
                imgProfile.setImageDrawable(convertView.getResources()
                        .getDrawable(R.drawable.more_info_esim2_small));
            }
        }
        else {
            if(true == mShowAddNetwork) {
            } else {
                convertView.findViewById(R.id.multi_profile_items_divider)
                        .setVisibility(View.GONE);
            }
        }
        final ProfileInfo selectedProfile = mProfileList.get(position);
        // A null entry, or a profile whose id or display name is the literal string "null", shows
        // the placeholder name and no status.
        if ((selectedProfile != null) && !"null".equals(selectedProfile.getProfileId())
                && !"null".equals(selectedProfile.getDisplayName())) {
            String networkState = eSIMUtil.getNetworkActivated(selectedProfile.getProfileId());
            String networkSubscribe = eSIMUtil.getSubscriptionStatus(selectedProfile.getProfileId());
            EsimLog.dw(TAG, "getView() - profileID : "
                    + eSIMUtil.convertLog(selectedProfile.getProfileId())
                    + ", enabled : " + selectedProfile.isEnabled() + ", networkState : "
                    + networkState + ", networkSubscribe : " + networkSubscribe);
            // ACTIVATED and UNKNOWN show enabled or disabled from isEnabled. ACTIVATING shows the
            // setting-up text. DEACTIVATED shows one of two deactivated texts, chosen by
            // subscription status. NOT_SUBSCRIBED shows enabled or disabled only with NO_DATA. Any
            // other state shows the name alone.
            switch (networkState) {
            case "ACTIVATED":
            case "UNKNOWN":
                if (selectedProfile.isEnabled()) {
                    viewHolder.setText(selectedProfile.getDisplayName(),
                            R.string.profile_status_enabled);
                } else {
                    viewHolder.setText(selectedProfile.getDisplayName(),
                            R.string.profile_status_disabled);
                }
                break;
            case "ACTIVATING":
                viewHolder.setText(selectedProfile.getDisplayName(),
                        R.string.esim_settingup_service);
                break;
            case "DEACTIVATED":
                if ("NO_REUSE".equals(networkSubscribe)) {
                    // status is deactivated(no reuse)
                    viewHolder.setText(selectedProfile.getDisplayName(),
                            R.string.esim_deactivated_no_reuse_service);
                } else {
                    // status is deactivated
                    viewHolder.setText(selectedProfile.getDisplayName(),
                            R.string.esim_deactivated_service);
                }
                break;
            case "NOT_SUBSCRIBED":
                if ("NO_DATA".equals(networkSubscribe)) {
                    // status is default
                    if (selectedProfile.isEnabled()) {
                        viewHolder.setText(selectedProfile.getDisplayName(),
                                R.string.profile_status_enabled);
                    } else {
                        viewHolder.setText(selectedProfile.getDisplayName(),
                                R.string.profile_status_disabled);
                    }
                } else {
                    viewHolder.setText(selectedProfile.getDisplayName());
                }
                break;
            default:
                viewHolder.setText(selectedProfile.getDisplayName());
                break;
            }
        } else{
            viewHolder.setText("NO_PROFILE_NAME");
            EsimLog.ew(TAG, "getView() - profile name is null : " + position);
        }
        // Both listeners are rebound on every bind, so the closures capture this row's profile and
        // position and not those of the row the view was recycled from.
        viewHolder.profileItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileClickListener.onProfileClick(selectedProfile, position);
            }
        });
        viewHolder.settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileSettingClickListener.onProfileSettingClick(selectedProfile, position);
            }
        });
        return convertView;
    }

    public void setOnProfileSettingClickListener(ProfileSettingClickListener profileSettingClickListener) {
        mProfileSettingClickListener = profileSettingClickListener;
    }

    public void setOnProfileClickListener(ProfileClickListener profileClickListener) {
        mProfileClickListener = profileClickListener;
    }

    /**
     * Clears and refills the list shared with the caller, without notifying the adapter, so the
     * caller must call notifyDataSetChanged for the list view to refresh. Passing the adapter's
     * own list leaves it empty, because it is cleared before the copy.
     */
    public void updateProfileList(ArrayList<ProfileInfo> profileList) {
        mProfileList.clear();
        mProfileList.addAll(profileList);
    }

    /**
     * Receives the bound profile and its position when a row layout is clicked;
     * ProfileSettingClickListener is the same for the settings button.
     */
    public interface ProfileClickListener {
        void onProfileClick(final ProfileInfo selectedProfile, final int position);
    }

    public interface ProfileSettingClickListener {
        void onProfileSettingClick(final ProfileInfo selectedProfile, final int position);
    }
}
