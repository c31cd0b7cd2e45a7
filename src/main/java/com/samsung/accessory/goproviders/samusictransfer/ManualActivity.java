/*
 * Lets the user pick tracks from several library tabs and either search or send the selection.
 * Checked ids and the select-all row are held by two helpers built in onCreate; the activity
 * forwards its picker and select-all interface methods to them, so every tab fragment, the search
 * screen and send work from one shared selection. Choosing a tab logs an event, drops any fragment
 * already tagged for that tab, and attaches a fresh list in the tab content area. A finish
 * broadcast, a connection update reporting a disconnect, or a send-state preference change can
 * close the screen or raise a dialog. The receivers are registered in onCreate and released in
 * onDestroy, while the preference listener lives only between onResume and onPause.
 */
package com.samsung.accessory.goproviders.samusictransfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceConnectionReceiver;
import com.samsung.accessory.goproviders.samusictransfer.dialog.AlertDialogFragment;
import com.samsung.accessory.goproviders.samusictransfer.list.PlaylistManualDetailFragment;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerFactory;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManager;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManagerImpl;
import com.samsung.accessory.goproviders.samusictransfer.list.selectmode.ISelectAll;
import com.samsung.accessory.goproviders.samusictransfer.list.selectmode.SelectAllImpl;
import com.samsung.accessory.goproviders.samusictransfer.list.selectmode.SelectAllViewHolder;
import com.samsung.accessory.goproviders.samusictransfer.ui.SearchLaunchable;
import com.samsung.accessory.goproviders.samusictransfer.utils.ListUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;
import com.samsung.accessory.goproviders.samusictransfer.utils.TipsCardUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.accessory.goproviders.samusictransfer.widget.MusicTabLayout;

import java.util.List;

/**
 * The forwarding methods assume onCreate has already built mMultipleItemPickerManager and
 * mSelectAll, so fragments must not call them before the activity is created.
 */
public class ManualActivity extends BaseActivity implements MultipleItemPickerManager, ISelectAll, SearchLaunchable, Sendable {
	private static final String TAG = ManualActivity.class.getSimpleName();

	private MultipleItemPickerManager mMultipleItemPickerManager;
	private ISelectAll mSelectAll;
	private SelectAllViewHolder mSelectAllViewHolder;
	private MusicTabLayout mTabLayout;

	/**
	 * Stays false until the first list fragment is created; that one is attached without
	 * animation, and every later newly created list fragment gets the fade-in animator.
	 */
	private boolean mIsAddedCustomFragmentAnimation;

	private final FinishedReceiver mFinishedReceiver = new FinishedReceiver();
	private final DeviceConnectionReceiver mDeviceConnectionReceiver = new DeviceConnectionReceiver();

	/**
	 * Only reacts when the "send_state" key changes and the stored send state then reads 2,
	 * showing an AlertDialogFragment built with result code 10005.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if ("send_state".equalsIgnoreCase(key) && TransferPreferenceUtils.getSendState(getApplicationContext()) == 2) {
				Bundle args = new Bundle();
				args.putInt("extra_result_code", 10005);
				FragmentManager fm = getSupportFragmentManager();
				// Looking up the tag first keeps a second copy of the dialog from stacking up if
				// the preference changes again while one is still shown.
				if (fm.findFragmentByTag("com.samsung.accessory.goproviders.samusictransfer.action_auto_transfer_dialog") == null) {
					AlertDialogFragment.newInstance(args).show(fm, "com.samsung.accessory.goproviders.samusictransfer.action_auto_transfer_dialog");
				}
			}
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.add_tracks);

		SAMTransferLogUtil.insertSALog("404");
		setContentView(R.layout.music_transfer_tab_common);

		mIsAddedCustomFragmentAnimation = false;
		// The select-all helper and its view holder must exist before the toolbar block, which
		// adds the holder's itemView to the toolbar.
		mSelectAll = new SelectAllImpl(this);
		mSelectAllViewHolder = mSelectAll.onCreateSelectAllViewHolder();
		mMultipleItemPickerManager = new MultipleItemPickerManagerImpl();

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {

			toolbar.addView(mSelectAllViewHolder.itemView);

			// Zero insets let the select-all row start at the toolbar edge instead of after the
			// usual title inset.
			toolbar.setContentInsetsAbsolute(0, 0);
			setSupportActionBar(toolbar);

			final ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				// Title and up arrow are hidden and custom display is enabled, so the toolbar
				// shows the select-all row where a title would be.
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setDisplayHomeAsUpEnabled(false);
				actionBar.setDisplayShowCustomEnabled(true);
			}
		}

		mTabLayout = findViewById(R.id.tabs);
		mTabLayout.init(this);
		mTabLayout.setTabTextColors(getResources().getColor(R.color.tab_unselected_text_color), getResources().getColor(R.color.music_transfer_color_primary));
		// Added before the default tab is selected further down, so a select() on a tab that is
		// not already selected runs this listener too.
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(final TabLayout.Tab tab) {
				// The tab tag must be a non-null Integer; unboxing a missing tag throws
				// NullPointerException.
				final int tag = (int) tab.getTag();

				// The first log value depends on whether a native player is present; tags not
				// listed in the switch, such as 65540, fall to the default value.
				String sa = hasNativeMusicPlayer() ? "404" : "405";
				String feat;
				switch (tag) {
					case 65538:
						feat = "4021";
						break;
					case 65539:
						feat = "4022";
						break;
					case 65543:
						feat = "4023";
						break;
					case 1048580:
						feat = "4032";
						break;
					case 1114113:
						feat = "4020";
						break;
					default:
						feat = "4019";
						break;
				}
				SAMTransferLogUtil.insertSALog(sa, feat);


				// Removing the old fragment and running pending transactions synchronously ensures
				// the tag lookup in attachLibraryListFragment finds nothing, so a fresh list is
				// created rather than the previous instance being reused.
				final FragmentManager fragmentManager = getSupportFragmentManager();
				final Fragment fragment = fragmentManager.findFragmentByTag(Integer.toString(tag));
				if (fragment != null) {
					fragmentManager.beginTransaction().remove(fragment).commit();
					fragmentManager.executePendingTransactions();
				}

				attachLibraryListFragment(tag);
			}

			@Override
			public void onTabUnselected(final TabLayout.Tab tab) {
				// Nothing
			}

			@Override
			public void onTabReselected(final TabLayout.Tab tab) {
				// Nothing
			}
		});

		// convertToPosition maps 1114113 to tab position 1; the tips value 65540 falls to the
		// default branch and maps to position 0.
		int defaultTabId = 1114113;
		boolean isFromTips = getIntent().getBooleanExtra("isFromTips", false);

		if (isFromTips) {
			// Open Tips Card in Recently Added
			defaultTabId = 65540;
		}

		// getTabAt returns null for a position the layout lacks, so the layout must have at least
		// five tabs, because convertToPosition can return 0 to 4.
		mTabLayout.getTabAt(convertToPosition(defaultTabId)).select();
		attachLibraryListFragment(defaultTabId);

		// On the tips path, a recently-added playlist detail is pushed above the list only when a
		// native player exists; the preference flag and tips card are reset either way.
		if (isFromTips) {
			if (hasNativeMusicPlayer()) {
				final Fragment fragment = PlaylistManualDetailFragment.getNewInstance(String.valueOf(-14L), getApplicationContext().getString(R.string.recently_added));
				final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
				trans.replace(android.R.id.tabcontent, fragment, String.valueOf(1048580));
				// Putting the detail on the back stack lets Back return to the list, and the
				// popBackStack in attachLibraryListFragment removes it when the user switches
				// tabs.
				trans.addToBackStack(String.valueOf(1048580));
				trans.commit();
			}

			final SharedPreferences.Editor editor = getSharedPreferences("com.samsung.accessory.goproviders_music_preferences", Context.MODE_PRIVATE).edit();
			editor.putBoolean(" music_transfer_changed", false);
			editor.apply();
			TipsCardUtils.setDisableTipsCard(getApplicationContext());
		}

		mFinishedReceiver.setOnFinishedListener(new FinishedReceiver.OnFinishedListener() {
			@Override
			public void onFinished() {
				finish();
			}
		});
		final IntentFilter finishedIntentFilter = new IntentFilter("samusictransfer_FINISHED");
		// Any component that sends this action closes the picker through the listener set just
		// above.
		registerReceiver(mFinishedReceiver, finishedIntentFilter);

		mDeviceConnectionReceiver.setOnDeviceDisconnectListener(new DeviceConnectionReceiver.OnDeviceDisconnectListener() {
			@Override
			public void onDisconnected() {
				// The guard avoids calling finish again when the activity is already finishing or
				// destroyed.
				if (!(isFinishing() || isDestroyed())) {
					finish();
				}
			}
		});
		final IntentFilter connectionIntentFilter = new IntentFilter("com.samsung.android.uhm.db.CONNECTION_UPDATED");
		registerReceiver(mDeviceConnectionReceiver, connectionIntentFilter);
	}

	/**
	 * Only request code 0, used by launchSearch, is handled. A cancelled search that returns data
	 * hands back its edited checked ids, which replace or merge into the shared selection through
	 * updateCheckedItems. RESULT_OK passes the search's data on as this activity's result and
	 * closes it.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		iLog.d(TAG, "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
		if (requestCode == 0) {
			switch (resultCode) {
				case Activity.RESULT_CANCELED: {
					if (data != null) {
						final Bundle bundle = data.getExtras();
						final long[] checkedItemIds = bundle.getLongArray("extra_checked_item_ids");
						updateCheckedItems(checkedItemIds);
					}
					break;
				}
				case Activity.RESULT_OK: {
					setResult(Activity.RESULT_OK, data);
					finish();
					break;
				}
				default:
					// Nothing
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means the send-state dialog can only be
		// raised while the activity is in the foreground.
		TransferPreferenceUtils.registerOnSharedPreferenceChangeListener(getApplicationContext(), mOnSharedPreferenceChangeListener);
	}

	@Override
	protected void onPause() {
		TransferPreferenceUtils.unregisterOnSharedPreferenceChangeListener(getApplicationContext(), mOnSharedPreferenceChangeListener);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Each call pairs with a registration in onCreate; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unregisterReceiver(mFinishedReceiver);
		unregisterReceiver(mDeviceConnectionReceiver);
		super.onDestroy();
	}

	/**
	 * Gives the tab content area equal start and end margins; a measured width of zero or less
	 * leaves the layout unchanged. The cast assumes the content frame sits in a LinearLayout.
	 */
	@Override
	protected void setFlexibleWidthMargin() {
		final FrameLayout contentLayout = (FrameLayout) findViewById(android.R.id.tabcontent);
		if (contentLayout != null) {
			LinearLayout.LayoutParams lLP = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
			if (lLP != null) {
				int widthDp = SAGalleryAppFeatures.measureWidthMargin(this);
				if (widthDp > 0) {
					lLP.setMarginStart(widthDp);
					lLP.setMarginEnd(widthDp);
				}
			}
		}
	}

	/**
	 * Does nothing while a matching sub-list fragment is added or once the activity is destroyed.
	 * Otherwise it pops the back stack, reuses the fragment tagged with the view id or builds one
	 * through the factory, and replaces the content area. For example, 65538 gets tag "65538" and
	 * tab position 2.
	 */
	private void attachLibraryListFragment(final int viewId) {
		if (!hasSubListFragment(viewId) && !isDestroyed()) {
			final FragmentManager fragmentManager = getSupportFragmentManager();
			// popBackStack is queued rather than run at once, so it takes effect together with the
			// replace commit below.
			fragmentManager.popBackStack();

			final String fragmentTag = Integer.toString(viewId);
			Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
			final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			if (fragment == null) {
				fragment = MultipleItemPickerFactory.newInstance(viewId, hasNativeMusicPlayer());
				if (!mIsAddedCustomFragmentAnimation) {
					mIsAddedCustomFragmentAnimation = true;
				} else {
					fragmentTransaction.setCustomAnimations(R.animator.music_transfer_library_fragment_visible, 0);
				}
			}
			fragmentTransaction.replace(android.R.id.tabcontent, fragment, fragmentTag).commit();

			// Keeps the tab strip in step with the content; select() on a tab that is already
			// selected reports a reselection, which this activity ignores, so it does not loop
			// back into onTabSelected.
			mTabLayout.getTabAt(convertToPosition(viewId)).select();
		}
	}

	/**
	 * Always false for the default tab 1114113; for other ids it checks for an added fragment
	 * tagged with the track-list type that ListUtils matches to the id.
	 */
	private boolean hasSubListFragment(final int viewId) {
		if (viewId != 1114113) {
			final Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(ListUtils.getMatchedTrackListType(viewId)));
			if (fragment != null) {
				return fragment.isAdded();
			}
		}
		return false;
	}

	/**
	 * The checked-item methods all go to the picker manager, the single selection store read by
	 * the tab fragments, search and send.
	 */
	@Override
	public void setItemChecked(final long itemId, final boolean checked) {
		mMultipleItemPickerManager.setItemChecked(itemId, checked);
	}

	@Override
	public boolean isItemChecked(final long itemId) {
		return mMultipleItemPickerManager.isItemChecked(itemId);
	}

	@Override
	public int getCount() {
		return mMultipleItemPickerManager.getCount();
	}

	@Override
	public List<Long> getCheckedItemIds() {
		return mMultipleItemPickerManager.getCheckedItemIds();
	}

	@Override
	public void removeCheckedItemIds(final List<Long> itemIds) {
		mMultipleItemPickerManager.removeCheckedItemIds(itemIds);
	}

	@Override
	public void updateCheckedItems(final long[] checkedItemIds) {
		mMultipleItemPickerManager.updateCheckedItems(checkedItemIds);
	}

	@Override
	public void setOnUpdateCheckedItemsListener(final MultipleItemPickerManager.OnUpdateCheckedItemsListener updateCheckedItemsListener) {
		mMultipleItemPickerManager.setOnUpdateCheckedItemsListener(updateCheckedItemsListener);
	}

	/**
	 * Returns the holder made in onCreate rather than a new one, so callers get the same view that
	 * already sits in the toolbar.
	 */
	@Override
	public SelectAllViewHolder onCreateSelectAllViewHolder() {
		return mSelectAllViewHolder;
	}

	@Override
	public void updateSelectAllView(final int checked, final boolean enabled) {
		mSelectAll.updateSelectAllView(checked, enabled);
	}

	@Override
	public void setSelectAllClickListener(final View.OnClickListener selectAllClickListener) {
		mSelectAll.setSelectAllClickListener(selectAllClickListener);
	}

	@Override
	public void setSelectAllViewEnabled(final boolean enabled) {
		mSelectAll.setSelectAllViewEnabled(enabled);
	}

	/**
	 * Passes the current selection to search; request code 0 is the one onActivityResult handles.
	 */
	@Override
	public void launchSearch() {
		SAMTransferLogUtil.insertSALog("404", "4017");
		iLog.d(TAG, "launchSearch");
		final Intent intent = new Intent(this, SearchActivity.class);
		intent.putExtra("extra_checked_item_ids", UiUtils.convertListToArray(getCheckedItemIds()));
		startActivityForResult(intent, 0);
	}

	@Override
	public void send() {
		// The ids are copied to an array before the transfer table is cleared and the activity
		// finishes.
		final long[] trackIds = UiUtils.toArray(getCheckedItemIds());
		iLog.d(TAG, "send size: " + trackIds.length);
		// A null selection asks the provider to delete every row of the transfer table before the
		// new send starts.
		getContentResolver().delete(MusicContents.MusicTransfer.CONTENT_URI, null, null);
		final Intent intent = new Intent(getApplicationContext(), SendActivity.class);
		intent.setAction("com.samsung.accessory.goproviders.samusictransfer.MANUAL_SEND");
		intent.putExtra("extra_send_track_ids", trackIds);
		startActivity(intent);
		finish();
	}

	/**
	 * Maps tab tags to positions 1 to 4; every other id, including the tips id 65540, goes to
	 * position 0.
	 */
	private int convertToPosition(final int viewId) {
		switch (viewId) {
			case 1114113:
				return 1;
			case 65538:
				return 2;
			case 65539:
				return 3;
			case 65543:
				return 4;
			default:
				return 0;
		}
	}
}
