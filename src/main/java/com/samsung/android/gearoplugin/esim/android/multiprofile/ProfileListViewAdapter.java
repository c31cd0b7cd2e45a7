/*
 * Turns a list of ProfileInfo entries into rows for an Android list view. Each row shows the
 * profile's display name, either alone or with a status line chosen from the network activation
 * and subscription state that eSIMUtil reports for the profile id. getView reuses rows through a
 * ViewHolder kept in the view tag and picks a rounded background from the row's position. It sends
 * row taps and settings-button taps to two listener interfaces, which callers register through the
 * setters before the list is shown, since the click handlers call them directly.
 */
package com.samsung.android.gearoplugin.esim.android.multiprofile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.esim.android.EsimLog;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;

import java.util.ArrayList;

public class ProfileListViewAdapter extends BaseAdapter {
	public static final String TAG = ProfileListViewAdapter.class.getSimpleName();

	private String mDeviceId;
	/**
	 * Stored by reference from the constructor, so updateProfileList changes the caller's list
	 * object too.
	 */
	private ArrayList<ProfileInfo> mProfileList;

	private ProfileSettingClickListener mProfileSettingClickListener;
	private ProfileClickListener mProfileClickListener;
	/**
	 * Only read when the list has at most one entry; true gives that single row a top-rounded
	 * background with its divider kept, instead of a fully rounded standalone shape.
	 */
	private boolean mShowAddNetwork;

	public interface ProfileSettingClickListener {
		void onProfileSettingClick(ProfileInfo profileInfo);
	}

	public interface ProfileClickListener {
		void onProfileClick(ProfileInfo profileInfo);
	}

	public ProfileListViewAdapter(String deviceId, ArrayList<ProfileInfo> profileList) {
		EsimLog.dw(TAG, "constructor()");
		mDeviceId = deviceId;
		mProfileList = profileList;
		mShowAddNetwork = false;
	}

	public ProfileListViewAdapter(String deviceId, ArrayList<ProfileInfo> profileList, boolean addNetwork) {
		EsimLog.dw(TAG, "constructor()");
		mDeviceId = deviceId;
		mProfileList = profileList;
		mShowAddNetwork = addNetwork;
	}

	@Override
	public int getCount() {
		return mProfileList.size();
	}

	@Override
	public Object getItem(int position) {
		return mProfileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so the same id can refer to a different profile after
		// updateProfileList.
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EsimLog.dw(TAG, "getView() - Inflate convertView position : " + position + " /  count : " + mProfileList.size());
		ViewHolder viewHolder;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// If inflation throws NullPointerException, the row is logged and null is returned
			// instead of a view.
			try {
				convertView = inflater.inflate(R.layout.item_multi_profile_list, parent, false);
			} catch (NullPointerException ne) {
				EsimLog.dw(TAG, "getView() - can't Inflate convertView position : " + position + " /  count : " + mProfileList.size() + " Exception: " + ne.toString());
				return null;
			}

			RelativeLayout mProfileItemlayout = convertView.findViewById(R.id.profile_name_layout);
			SettingDoubleTextItem subTextProfileName = convertView.findViewById(R.id.textview_item_profile_list_enabled_profile_name);
			SettingSingleTextItem singleTextProfileName = convertView.findViewById(R.id.textview_item_profile_list_disabled_profile_name);
			LinearLayout settingButton = convertView.findViewById(R.id.button_item_profile_list_profile_setting);

			// Padding is cleared once at inflation, so recycled rows keep it at zero without
			// resetting.
			subTextProfileName.setPaddingRelative(0,0,0,0);
			singleTextProfileName.setPaddingRelative(0,0,0,0);

			viewHolder = new ViewHolder(mProfileItemlayout, subTextProfileName, singleTextProfileName, settingButton);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its ViewHolder from the inflation branch above.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// background shape depends on the item's place in the list
		convertView.findViewById(R.id.multi_profile_items_divider).setVisibility(View.VISIBLE);
		// The divider was just reset to visible because a recycled row may have hidden it. For
		// example, with three profiles, row 0 is top-rounded, row 1 plain and row 2 bottom-rounded
		// with no divider.
		if(mProfileList.size() > 1) {
			if (position == 0) {
				convertView.setBackground(convertView.getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
			} else if (position == mProfileList.size()-1){
				convertView.findViewById(R.id.multi_profile_items_divider).setVisibility(View.GONE);
				convertView.setBackground(convertView.getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
			} else {
				convertView.setBackground(convertView.getResources().getDrawable(R.drawable.list_ripple_effect));
			}
		} else {
			if(true == mShowAddNetwork) {
				convertView.setBackground(convertView.getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
			} else {
				convertView.findViewById(R.id.multi_profile_items_divider).setVisibility(View.GONE);
				convertView.setBackground(convertView.getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
			}
		}

		final ProfileInfo selectedProfile = mProfileList.get(position);

		// A profile id equal to the literal text "null", or a name that is null or "null", falls
		// through to the placeholder text. A null id still passes this check.
		if (selectedProfile != null && (!"null".equals(selectedProfile.getProfileId())) && selectedProfile.getProfileName() != null && !selectedProfile.getProfileName().equals("null")) {
			String networkState = eSIMUtil.getNetworkActivated(selectedProfile.getProfileId());
			String networkSubscribe = eSIMUtil.getSubscriptionStatus(selectedProfile.getProfileId());
			EsimLog.dw(TAG, "getView() - profileID : " + selectedProfile.getProfileId() + ", networkState : " + networkState + ", networkSubscribe : " + networkSubscribe);

			// With no known network state, only the name is shown.
			if (networkState == null) {
				viewHolder.setText(selectedProfile.getDisplayName());
			} else {
				switch (networkState) {
					// An activated profile gets the enabled status line only when the profile
					// itself is enabled. Otherwise it shows the name alone.
					case "ACTIVATED":
						if (selectedProfile.isEnabled()) {
							viewHolder.setText(selectedProfile.getDisplayName(), R.string.profile_status_enabled);
						} else {
							viewHolder.setText(selectedProfile.getDisplayName());
						}
						break;
					case "ACTIVATING":
						viewHolder.setText(selectedProfile.getDisplayName(), R.string.esim_settingup_service);
						break;
					case "DEACTIVATED":
						// NO_REUSE picks a distinct deactivated message. Any other subscription
						// status, null included, uses the general one.
						if ("NO_REUSE".equals(networkSubscribe)) {
							viewHolder.setText(selectedProfile.getDisplayName(), R.string.esim_deactivated_no_reuse_service);
						} else {
							viewHolder.setText(selectedProfile.getDisplayName(), R.string.esim_deactivated_service);
						}
						break;
					// Unrecognised states show the name alone, the same as a null state.
					default:
						viewHolder.setText(selectedProfile.getDisplayName());
						break;
				}
			}
		} else {
			viewHolder.setText("NO_PROFILE_NAME");
			EsimLog.ew(TAG, "getView() - profile name is null : " + position);
		}

		// Listeners are reattached on every call, so a recycled row reports the profile it is
		// bound to now, not the one it was first built for.
		viewHolder.profileItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				mProfileClickListener.onProfileClick(selectedProfile);
			}
		});

		viewHolder.settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				mProfileSettingClickListener.onProfileSettingClick(selectedProfile);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views. The two setText overloads switch which name view is visible,
	 * so exactly one of them shows at a time.
	 */
	private static class ViewHolder {
		private final SettingDoubleTextItem subTextProfileName;
		private final SettingSingleTextItem singleTextProfileName;
		private final LinearLayout settingButton;
		private final RelativeLayout profileItemLayout;

		public ViewHolder(RelativeLayout profileItemLayout, SettingDoubleTextItem subTextProfileName, SettingSingleTextItem singleTextProfileName, LinearLayout settingButton) {
			this.subTextProfileName = subTextProfileName;
			this.singleTextProfileName = singleTextProfileName;
			this.settingButton = settingButton;
			this.profileItemLayout = profileItemLayout;
		}

		public void setText(String text) {
			subTextProfileName.setVisibility(View.GONE);
			singleTextProfileName.setVisibility(View.VISIBLE);
			singleTextProfileName.setText(text);
		}

		/**
		 * subText is a string resource id, not literal text.
		 */
		public void setText(String text, int subText) {
			subTextProfileName.setVisibility(View.VISIBLE);
			singleTextProfileName.setVisibility(View.GONE);
			subTextProfileName.setText(text);
			subTextProfileName.setSubText(subText);
		}
	}

	public void setOnProfileSettingClickListener(ProfileSettingClickListener listener) {
		mProfileSettingClickListener = listener;
	}

	public void setOnProfileClickListener(ProfileClickListener listener) {
		mProfileClickListener = listener;
	}

	/**
	 * Refills the same list object in place, so a profileList that is this adapter's own list
	 * would be emptied by clear before addAll. The view redraws only after notifyDataSetChanged,
	 * which this method does not call.
	 */
	public void updateProfileList(ArrayList<ProfileInfo> profileList) {
		this.mProfileList.clear();
		this.mProfileList.addAll(profileList);
	}
}
