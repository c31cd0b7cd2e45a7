/*
 * Drives the settings part of a search-result screen: a RecyclerView adapter that shows a growing
 * prefix of matched setting items. Each item renders as a plain row, a switch row, a slider row, a
 * three-way sound-mode radio row, or an expand/collapse footer, chosen by the integer codes 1001
 * to 1005 that view creation, binding, getItemViewType and onUIUpdate all share. Binding registers
 * the adapter as each item controller's UI listener and caches control holders by clickId, so
 * controller callbacks can repaint switches and radio cells. Taps pass an availability check
 * against the connected device type before they call the controller's doAction or open the setting
 * through Navigator, the search listener or an intent. The footer grows the shown list through
 * addItemsInShowList and notifyDataSetChanged, and collapses it once everything is visible.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSeekBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard4;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.searchable.command.OnUIUpdateListener;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter class for the recyclerview to form views
 * for different item types.
 */
class SettingItemsRecyclerAdapter extends RecyclerView.Adapter implements OnUIUpdateListener {
    private static final String TAG = "SettingItemsRecyclerAdapter";

    /**
     * Optional callback into the hosting search screen. Most paths null-check it before saving the
     * tapped title as a search query, forwarding touches, or asking it to open root-level items.
     */
    private final SearchViewsHelperInterface saveSearchListener;
    private final String query;
    /**
     * Complete list of matched items. The shown list is always built from its start, so a shown
     * position below the footer indexes the same item in both lists. The slider binding relies on
     * this when it reads ctrlAttr from this list.
     */
    private final List<SettingsItemData> mMenusItemData;
    /**
     * Items actually handed to RecyclerView: a prefix of mMenusItemData, plus an extra entry of
     * view type 1005 while the expand icon is enabled. getItemCount, getItemViewType and every
     * position lookup in this adapter read this list.
     */
    private final List<SettingsItemData> mMenusItemDataShow;
    private final Context mContext;
    /**
     * Maps an item's clickId to the holder last bound for it. It is filled only for switch, slider
     * and radio rows, so controller callbacks arriving through onUIUpdate can find the row to
     * repaint. Two items sharing a clickId overwrite each other's entry.
     */
    private HashMap<String, RecyclerView.ViewHolder> viewHolderMap;
    /**
     * Current device id, read once at construction and used by the availability checks and the DND
     * sync feature lookup.
     */
    private final String mDeviceId;

    /**
     * Index order matters: 0, 1 and 2 here match the soundModePos values chosen in
     * updateThreeRadioButton, the soundModeKey values in checkModeAndSetRadioButton and the cases
     * of updateSoundModeUI.
     */
    private String[] SOUND_MODE = {"sound", "vibrate", "mute"};
    /**
     * Strings a controller returns from getData for the radio row; updateThreeRadioButton matches
     * against them.
     */
    private final String SOUND_MODE_SOUND = "sound";
    private final String SOUND_MODE_VIBRATE = "vibrate";
    private final String SOUND_MODE_MUTE = "mute";

    /**
     * Only the slider row with this clickId shows its Lottie icon, animates it with the progress
     * and makes it open the setting on tap.
     */
    private final String BRIGHTNESS_CLICK_ID = "brightness_container";

    /**
     * Cleared when the full list has four or fewer items. Nothing sets it back, so such an adapter
     * never gets a footer.
     */
    private boolean showExpandIcon = true;
    /**
     * True once the shown list is as long as the full list. The footer then shows the up arrow,
     * and its next tap collapses the list to the first page.
     */
    private boolean isExpandedCompletely = false;

    /**
     * The show list starts empty, so the addItemsInShowList call at the end builds the first page.
     * The listener argument may be null.
     */
    public SettingItemsRecyclerAdapter(List<SettingsItemData> menuItemData, SearchViewsHelperInterface saveSearchListener, String query,
            Context context) {
        mContext = context;
        this.query = query;
        mMenusItemDataShow = new ArrayList<>();
        this.mMenusItemData = menuItemData;
        this.saveSearchListener = saveSearchListener;
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        viewHolderMap = new HashMap<>();
        addItemsInShowList();
    }

    /**
     * Which of the three sound-mode cells was tapped. checkModeAndSetRadioButton turns it into an
     * index into SOUND_MODE.
     */
    private enum MainItemRadioButtonViewTypes {
        soundMode,
        vibrateMode,
        muteMode,
    }


    /**
     * Called back by action controllers after binding registers this adapter with setOnUIUpdate.
     * The type codes reuse the view type codes: 1002 refreshes a switch row, 1004 a radio row, and
     * 1003 reaches the empty updateSlider. Other codes are ignored.
     */
    @Override
    public void onUIUpdate(int type, int position, boolean callFromController) {
        switch (type) {
            case 1002:
                updateSwitchButton(position, callFromController);
                break;
            case 1003:
                updateSlider();
                break;
            case 1004:
                updateThreeRadioButton(position, callFromController);
                break;
            default:
                break;
        }

    }

    /**
     * Repaints a switch from its controller, and only when the call is marked as coming from the
     * controller. The holder is found through viewHolderMap by the item's clickId. The
     * controller's getData receives callFromController as its argument and must return a Boolean.
     */
    private void updateSwitchButton(int position, boolean callFromController) {
        if (callFromController) {
            MainSwitchControlItemViewHolder viewHolder = (MainSwitchControlItemViewHolder) viewHolderMap.get(mMenusItemDataShow.get(position).clickId);
            viewHolder.switchButton.setChecked((Boolean) mMenusItemDataShow.get(position).actionController.getData(callFromController));
        }
    }


    /**
     * Pulls the current sound mode from the item's controller and repaints the radio row. Nothing
     * happens when the call is not from the controller, the item has no controller, or the mode
     * string is empty.
     */
    private void updateThreeRadioButton(int position, boolean callFromController) {
        if (callFromController && mMenusItemDataShow.get(position).actionController != null) {
            // The controller must return a String here; getData receives an empty string as its
            // argument.
            String soundMode = (String) mMenusItemDataShow.get(position).actionController.getData("");

            if (!soundMode.isEmpty()) {
                MainRadioControllerItemViewHolder viewHolder = (MainRadioControllerItemViewHolder) viewHolderMap.get(mMenusItemDataShow.get(position).clickId);

                int soundModePos;
                // Maps mode text to a cell index. Anything besides the vibrate and mute strings,
                // including unknown text, selects the sound cell 0. Example: "mute" gives 2, which
                // updateSoundModeUI renders as the mute cell checked.
                switch (soundMode) {
                    case SOUND_MODE_VIBRATE:
                        soundModePos = 1;
                        break;
                    case SOUND_MODE_MUTE:
                        soundModePos = 2;
                        break;
                    case SOUND_MODE_SOUND:
                    default:
                        soundModePos = 0;
                        break;
                }
                updateSoundModeUI(viewHolder, soundModePos);
            }
        }
    }


    /**
     * Makes one of the three cells look selected: its icon switches to the color_primary drawable,
     * its label to gm_color_primary, and its radio button to checked. The other two get the plain
     * icon, the unselected text color and the unchecked state. An index outside 0 to 2 leaves the
     * row untouched.
     */
    private void updateSoundModeUI(RecyclerView.ViewHolder holder, int position) {

        switch (position) {
            case 0:
                SearchLog.i(TAG, "updateSoundModeUI: sound");
                MainRadioControllerItemViewHolder viewHolder = (MainRadioControllerItemViewHolder) holder;
                viewHolder.imageSound.setImageResource(R.drawable.color_primary_sound);
                viewHolder.imageVibrate.setImageResource(R.drawable.vibrate);
                viewHolder.imageMute.setImageResource(R.drawable.mute);


                viewHolder.textSound.setTextColor(mContext.getResources().getColor(R.color.gm_color_primary));
                viewHolder.textVibrate.setTextColor(mContext.getResources().getColor(R.color.unselected_text_color));
                viewHolder.textMute.setTextColor(mContext.getResources().getColor(R.color.unselected_text_color));

                viewHolder.soundButton.setChecked(true);
                viewHolder.vibrateButton.setChecked(false);
                viewHolder.muteButton.setChecked(false);
                break;
            case 1:
                SearchLog.i(TAG, "updateSoundModeUI: vibrate");
                viewHolder = (MainRadioControllerItemViewHolder) holder;

                viewHolder.imageSound.setImageResource(R.drawable.sound);
                viewHolder.imageVibrate.setImageResource(R.drawable.color_primary_vibrate);
                viewHolder.imageMute.setImageResource(R.drawable.mute);

                viewHolder.textSound.setTextColor(mContext.getResources().getColor(R.color.unselected_text_color));
                viewHolder.textVibrate.setTextColor(mContext.getResources().getColor(R.color.gm_color_primary));
                viewHolder.textMute.setTextColor(mContext.getResources().getColor(R.color.unselected_text_color));

                viewHolder.soundButton.setChecked(false);
                viewHolder.vibrateButton.setChecked(true);
                viewHolder.muteButton.setChecked(false);
                break;
            case 2:
                SearchLog.i(TAG, "updateSoundModeUI: mute");
                viewHolder = (MainRadioControllerItemViewHolder) holder;

                viewHolder.imageSound.setImageResource(R.drawable.sound);
                viewHolder.imageVibrate.setImageResource(R.drawable.vibrate);
                viewHolder.imageMute.setImageResource(R.drawable.color_primary_mute);

                viewHolder.textSound.setTextColor(mContext.getResources().getColor(R.color.unselected_text_color));
                viewHolder.textVibrate.setTextColor(mContext.getResources().getColor(R.color.unselected_text_color));
                viewHolder.textMute.setTextColor(mContext.getResources().getColor(R.color.gm_color_primary));

                viewHolder.soundButton.setChecked(false);
                viewHolder.vibrateButton.setChecked(false);
                viewHolder.muteButton.setChecked(true);

                break;
            default:
                break;

        }
    }

    /**
     * Inflates the layout for a view type code and wraps it in the matching holder. Code 1005 and
     * any unknown code fall through to the footer layout, mirroring getItemViewType, which also
     * maps unknown item types to 1005.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 1001:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchable_menus_item, parent, false);
                holder = new MainItemViewHolder(view);
                break;
            case 1002:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchable_menu_item_with_switch_control, parent, false);
                holder = new MainSwitchControlItemViewHolder(view);
                break;
            case 1003:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchable_menu_item_with_slider_control, parent, false);
                holder = new MainSliderControlItemViewHolder(view);
                break;
            case 1004:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchable_menu_item_with_radio_control, parent, false);
                holder = new MainRadioControllerItemViewHolder(view);
                break;
            case 1005:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchable_menus_item_footer, parent, false);
                holder = new FooterViewHolder(view);
                break;

        }
        return holder;
    }


    /**
     * Recovers the view type code from the holder's class, the reverse of onCreateViewHolder, so
     * binding switches on the real holder rather than on the item's data. A holder of any other
     * class yields -1, which no bind case handles, so that row is left unbound.
     */
    private int getHolderType(RecyclerView.ViewHolder holder) {

        if (holder instanceof MainItemViewHolder) {
            return 1001;
        } else if (holder instanceof MainSwitchControlItemViewHolder) {
            return 1002;
        } else if (holder instanceof MainSliderControlItemViewHolder) {
            return 1003;
        } else if (holder instanceof MainRadioControllerItemViewHolder) {
            return 1004;
        } else if (holder instanceof FooterViewHolder) {
            return 1005;
        }
        return -1;
    }


    /**
     * Fills one row from the shown list and wires its listeners. Each control row also records
     * itself in viewHolderMap and pulls its current value from the item's controller, so the
     * control reflects controller state rather than what a recycled view last held. Listeners
     * capture the bind-time position and reread mMenusItemDataShow when they fire.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchLog.i(TAG, "onBindViewHolder: position: " + position);

        // Registers this adapter for controller callbacks before any control is drawn, so a
        // controller answering doAction can call onUIUpdate.
        if (mMenusItemDataShow.get(position).actionController != null) {
            mMenusItemDataShow.get(position).actionController.setOnUIUpdate(this);
        }


        switch (getHolderType(holder)) {
            case 1001:
                SearchLog.i(TAG, "Main item type view holder is binding");

                // The first row hides its divider; INVISIBLE keeps the divider's space. Both
                // branches set visibility because a recycled holder keeps the value from its
                // previous row.
                if (position == 0) {
                    ((MainItemViewHolder) holder).dividerView.setVisibility(View.INVISIBLE);
                } else {
                    ((MainItemViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                }


                // The title is passed through SearchUtil.highlightText with the query, and the
                // returned CharSequence is shown as is.
                CharSequence highlightedText = SearchUtil.highlightText(mContext, query, mMenusItemDataShow.get(position).title);
                ((MainItemViewHolder) holder).titleTextView.setText(highlightedText);

                String subtitle = "";
                if (!TextUtils.isEmpty(mMenusItemDataShow.get(position).subtitle)) {
                    subtitle = mMenusItemDataShow.get(position).subtitle;
                }
                // Subtitle override order: a Japan model gets its own text for menu 25, and the
                // computed subtitles for menus 23, 26, 91 and 102 replace whatever came from the
                // item. Menu 25 is not in that else-if chain, so its Japan text survives. An empty
                // result hides the subtitle line.
                if (mMenusItemDataShow.get(position).menuId == 25 && SearchUtil.isJapanModel(mContext)) {
                    subtitle = mContext.getResources().getString(R.string.setting_account_and_backup_subtext_jpn);
                }
                if (mMenusItemDataShow.get(position).menuId == 23) {
                    subtitle = getSubtitleForGeneralMenu();
                } else if (mMenusItemDataShow.get(position).menuId == 26) {
                    subtitle = getSubtitleForSyncPhoneSettings();
                } else if (mMenusItemDataShow.get(position).menuId == 91) {
                    subtitle = getSubtitleForSOS();
                } else if (mMenusItemDataShow.get(position).menuId == 102) {
                    subtitle = getSubtitleForAutoSync();
                }

                if (TextUtils.isEmpty(subtitle)) {
                    ((MainItemViewHolder) holder).subtitleTextView.setVisibility(View.GONE);
                } else {
                    CharSequence subtitleHighlightText = SearchUtil.highlightText(mContext, query, subtitle);
                    SearchLog.i(TAG, "onBindViewHolder: highlight is done for position: " + position);
                    ((MainItemViewHolder) holder).subtitleTextView.setVisibility(View.VISIBLE);
                    ((MainItemViewHolder) holder).subtitleTextView.setText(subtitleHighlightText);
                }

                String path = "";
                if (!TextUtils.isEmpty(mMenusItemDataShow.get(position).path)) {
                    path = mMenusItemDataShow.get(position).path;
                }
                if (TextUtils.isEmpty(path)) {
                    ((MainItemViewHolder) holder).pathTextView.setVisibility(View.GONE);
                } else {
                    ((MainItemViewHolder) holder).pathTextView.setVisibility(View.VISIBLE);
                    ((MainItemViewHolder) holder).pathTextView.setText(path);
                }

                // A null image hides the icon view; otherwise the drawable is set and the view
                // made visible, again covering both states for recycled holders.
                if (mMenusItemDataShow.get(position).imageBitmap == null) {
                    ((MainItemViewHolder) holder).imageView.setVisibility(View.GONE);
                } else {
                    ((MainItemViewHolder) holder).imageView.setImageDrawable(mMenusItemDataShow.get(position).imageBitmap);
                    ((MainItemViewHolder) holder).imageView.setVisibility(View.VISIBLE);
                }


                ((MainItemViewHolder) holder).parentLayout.setOnClickListener(view -> {
                    // Tapping the row records an SALog event with the item title, then runs the
                    // availability check and launch in onSettingsItemClick.
                    SALogUtil.insertSALog("799", 1307L, "SearchSettingsSelected", mMenusItemDataShow.get(position).title);
                    onSettingsItemClick(position);
                });


                ((MainItemViewHolder) holder).parentLayout.setOnTouchListener((v, event) -> {
                    if (saveSearchListener != null) {
                        saveSearchListener.onTouchListener();
                    }
                    // Returning false leaves the touch unconsumed, so after the search listener is
                    // told about it the same gesture still reaches the click listener.
                    return false;
                });


                break;
            case 1002:
                SearchLog.i(TAG, "Main item Switch type view holder is binding");
                // Cached so onUIUpdate can repaint this switch later. The map is keyed by clickId,
                // so the most recently bound holder wins.
                viewHolderMap.put(mMenusItemDataShow.get(position).clickId, holder);

                CharSequence highlightedTextSwitch = SearchUtil.highlightText(mContext, query, mMenusItemDataShow.get(position).title);
                ((MainSwitchControlItemViewHolder) holder).titleTextView.setText(highlightedTextSwitch);

                if (position == 0) {
                    ((MainSwitchControlItemViewHolder) holder).itemDividerView.setVisibility(View.INVISIBLE);
                } else {
                    ((MainSwitchControlItemViewHolder) holder).itemDividerView.setVisibility(View.VISIBLE);
                }


                String subtitleStr = "";
                if (!TextUtils.isEmpty(mMenusItemDataShow.get(position).subtitle)) {
                    subtitleStr = mMenusItemDataShow.get(position).subtitle;
                }
                if (TextUtils.isEmpty(subtitleStr)) {
                    ((MainSwitchControlItemViewHolder) holder).subtitleTextView.setVisibility(View.GONE);
                } else {
                    CharSequence subtitleHighlightText = SearchUtil.highlightText(mContext, query, subtitleStr);
                    SearchLog.i(TAG, "onBindViewHolder: highlight is done for position: " + position);
                    ((MainSwitchControlItemViewHolder) holder).subtitleTextView.setVisibility(View.VISIBLE);
                    ((MainSwitchControlItemViewHolder) holder).subtitleTextView.setText(subtitleHighlightText);
                }

                String pathStr = "";
                if (!TextUtils.isEmpty(mMenusItemDataShow.get(position).path)) {
                    pathStr = mMenusItemDataShow.get(position).path;
                }
                if (TextUtils.isEmpty(pathStr)) {
                    ((MainSwitchControlItemViewHolder) holder).pathTextView.setVisibility(View.GONE);
                } else {
                    ((MainSwitchControlItemViewHolder) holder).pathTextView.setVisibility(View.VISIBLE);
                    ((MainSwitchControlItemViewHolder) holder).pathTextView.setText(pathStr);
                }
                if (mMenusItemDataShow.get(position).imageBitmap == null) {
                    ((MainSwitchControlItemViewHolder) holder).imageView.setVisibility(View.GONE);
                } else {
                    ((MainSwitchControlItemViewHolder) holder).imageView.setImageDrawable(mMenusItemDataShow.get(position).imageBitmap);
                    ((MainSwitchControlItemViewHolder) holder).imageView.setVisibility(View.VISIBLE);
                }

                ((MainSwitchControlItemViewHolder) holder).switchButton.setClickable(false);
                ((MainSwitchControlItemViewHolder) holder).switchButton.setOnTouchListener(((view, motionEvent) -> {
                    // Consumes only ACTION_MOVE, so dragging over the switch does not reach its
                    // own touch handling. Down and up events still pass through, so a tap still
                    // reaches the click listener below.
                    int action = motionEvent.getActionMasked();
                    return action == MotionEvent.ACTION_MOVE;
                }));


                ((MainSwitchControlItemViewHolder) holder).switchButton.setOnClickListener(view -> {


                    // Every switch tap is logged first; the availability check follows.
                    SALogUtil.insertSALog("799", 1313L, "SearchSettingsCallToAction", mMenusItemDataShow.get(position).title);
                    if (canClickMainItem(position, true)) {
                        view.setClickable(true);

                        if (saveSearchListener != null) {
                            saveSearchListener.saveSearchQuery(mMenusItemDataShow.get(position).title);
                        }

                        // The checked state is read before flipping, and that earlier value is
                        // what doAction receives. Example: a switch read as checked is set
                        // unchecked and doAction(true, position) is called.
                        boolean isOn = ((MainSwitchControlItemViewHolder) holder).switchButton.isChecked();
                        ((MainSwitchControlItemViewHolder) holder).switchButton.setChecked(!isOn);

                        if (mMenusItemDataShow.get(position).actionController != null) {
                            // Marks this controller as the current active action item on
                            // SearchResultActivity before it runs.
                            SearchResultActivity.getInstance().setCurrentActiveActionItem(mMenusItemDataShow.get(position).actionController);
                            mMenusItemDataShow.get(position).actionController.doAction(isOn, position);
                        }

                    } else {
                        // Item not available for the connected device type: the switch's checked
                        // state is inverted and the controller is not called. canClickMainItem has
                        // already shown its message.
                        MainSwitchControlItemViewHolder viewHolder = (MainSwitchControlItemViewHolder) holder;
                        viewHolder.switchButton.setChecked(!viewHolder.switchButton.isChecked());
                    }
                });

                // Pulls the live on/off value from the controller on every bind. Rows without a
                // controller only log, and keep whatever checked state the recycled view had.
                if (mMenusItemDataShow.get(position).actionController != null) {
                    updateSwitchButton(position, true);
                } else {
                    SearchLog.i(TAG, "Title = " + mMenusItemDataShow.get(position).title + " action is null");
                }

                ((MainSwitchControlItemViewHolder) holder).parentLayout.setOnClickListener(view -> {
                    // As in the plain row, a tap on the row outside the switch opens the setting.
                    SALogUtil.insertSALog("799", 1307L, "SearchSettingsSelected", mMenusItemDataShow.get(position).title);
                    onSettingsItemClick(position);
                });

                ((MainSwitchControlItemViewHolder) holder).parentLayout.setOnTouchListener((v, event) -> {
                    if (saveSearchListener != null) {
                        saveSearchListener.onTouchListener();
                    }
                    return false;
                });

                break;
            case 1003:
                SearchLog.i(TAG, "Main item Slider type view holder is binding");
                viewHolderMap.put(mMenusItemDataShow.get(position).clickId, holder);

                CharSequence highlightedTitleSeekBar = SearchUtil.highlightText(mContext, query, mMenusItemDataShow.get(position).title);
                ((MainSliderControlItemViewHolder) holder).titleTextView.setText(highlightedTitleSeekBar);

                if (position == 0) {
                    ((MainSliderControlItemViewHolder) holder).itemDividerView.setVisibility(View.INVISIBLE);
                } else {
                    ((MainSliderControlItemViewHolder) holder).itemDividerView.setVisibility(View.VISIBLE);
                }

                String subtitleseekBar = "";
                if (!TextUtils.isEmpty(mMenusItemDataShow.get(position).subtitle)) {
                    subtitleseekBar = mMenusItemDataShow.get(position).subtitle;
                }
                if (TextUtils.isEmpty(subtitleseekBar)) {
                    ((MainSliderControlItemViewHolder) holder).subtitleTextView.setVisibility(View.GONE);
                } else {
                    CharSequence subtitleHighlightText = SearchUtil.highlightText(mContext, query, subtitleseekBar);
                    SearchLog.i(TAG, "onBindViewHolder: highlight is done for position: " + position);
                    ((MainSliderControlItemViewHolder) holder).subtitleTextView.setVisibility(View.VISIBLE);
                    ((MainSliderControlItemViewHolder) holder).subtitleTextView.setText(subtitleHighlightText);
                }

                String pathSliderStr = "";
                if (!TextUtils.isEmpty(mMenusItemDataShow.get(position).path)) {
                    pathSliderStr = mMenusItemDataShow.get(position).path;
                }
                if (TextUtils.isEmpty(pathSliderStr)) {
                    ((MainSliderControlItemViewHolder) holder).pathTextView.setVisibility(View.GONE);
                } else {
                    ((MainSliderControlItemViewHolder) holder).pathTextView.setVisibility(View.VISIBLE);
                    ((MainSliderControlItemViewHolder) holder).pathTextView.setText(pathSliderStr);
                }


                // Only the brightness row shows the Lottie icon and makes it a second tap target
                // that opens the setting; every other slider row hides it.
                if (mMenusItemDataShow.get(position).clickId.equals(BRIGHTNESS_CLICK_ID)) {
                    ((MainSliderControlItemViewHolder) holder).imageView.setVisibility(View.VISIBLE);
                    ((MainSliderControlItemViewHolder) holder).imageView.setOnClickListener(view -> {
                        SALogUtil.insertSALog("799", 1307L, "SearchSettingsSelected", mMenusItemDataShow.get(position).title);
                        onSettingsItemClick(position);
                    });
                } else {
                    ((MainSliderControlItemViewHolder) holder).imageView.setVisibility(View.GONE);
                }

                ((MainSliderControlItemViewHolder) holder).seekBar.setMax(Integer.parseInt(mMenusItemData.get(position).ctrlAttr));
                ((MainSliderControlItemViewHolder) holder).seekBar.setOnSeekBarChangeListener(new SeslSeekBar.OnSeekBarChangeListener() {
                    // Per-listener flag: true only when the latest progress change passed the
                    // availability check, so onStopTrackingTouch sends a value only after an
                    // allowed change.
                    private boolean isWorked = false;

                    @Override
                    public void onProgressChanged(SeslSeekBar seekBar, int progress, boolean b) {
                        // Runs for each progress change. When the item is unavailable,
                        // canClickMainItem shows its message and the flag is cleared.
                        if (canClickMainItem(position, true)) {
                            isWorked = true;
                            if (((MainSliderControlItemViewHolder) holder).imageView.getVisibility() == View.VISIBLE) {
                                // ctrlAttr, parsed as an integer, is also the seek bar's maximum,
                                // so dividing gives the Lottie progress fraction. Example:
                                // ctrlAttr "10" and progress 4 give 0.4. ctrlAttr must hold a
                                // decimal integer, or parseInt throws NumberFormatException during
                                // binding.
                                float maxLimit = Integer.parseInt(mMenusItemData.get(position).ctrlAttr);
                                float newProgress = progress / maxLimit;
                                ((MainSliderControlItemViewHolder) holder).imageView.setProgress(newProgress);
                            }
                        } else {
                            isWorked = false;
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeslSeekBar seekBar) {
                        // Touch start records an SALog event and saves the title as a search
                        // query, regardless of availability.
                        SALogUtil.insertSALog("799", 1313L, "SearchSettingsCallToAction", mMenusItemDataShow.get(position).title);
                        if (saveSearchListener != null) {
                            saveSearchListener.saveSearchQuery(mMenusItemDataShow.get(position).title);
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeslSeekBar seekBar) {
                        // The controller receives the final progress once, when tracking stops,
                        // not on each intermediate change.
                        if (isWorked && mMenusItemDataShow.get(position).actionController != null) {
                            mMenusItemDataShow.get(position).actionController.doAction(seekBar.getProgress(), position);
                        }
                    }
                });

                // sliderMax holds the seek bar's current progress, not its maximum, and is passed
                // to the controller's getData. The returned value must be an Integer and becomes
                // the new progress. Without a controller the bar is reset to 0.
                int sliderMax = ((MainSliderControlItemViewHolder) holder).seekBar.getProgress();
                int progress = 0;

                if (mMenusItemDataShow.get(position).actionController != null) {
                    progress = (int) mMenusItemDataShow.get(position).actionController.getData(sliderMax);
                }
                ((MainSliderControlItemViewHolder) holder).seekBar.setProgress(progress);

                ((MainSliderControlItemViewHolder) holder).clickableLayout.setOnClickListener(view -> {
                    SALogUtil.insertSALog("799", 1307L, "SearchSettingsSelected", mMenusItemDataShow.get(position).title);
                    onSettingsItemClick(position);
                });

                ((MainSliderControlItemViewHolder) holder).parentLayout.setOnTouchListener((v, event) -> {
                    if (saveSearchListener != null) {
                        saveSearchListener.onTouchListener();
                    }
                    return false;
                });

                break;
            case 1004:
                SearchLog.i(TAG, "Main item Radio button type view holder is binding");
                // Cached for onUIUpdate, as for the switch rows.
                viewHolderMap.put(mMenusItemDataShow.get(position).clickId, holder);

                CharSequence highlightedTitleRadioButton = SearchUtil.highlightText(mContext, query, mMenusItemDataShow.get(position).title);
                ((MainRadioControllerItemViewHolder) holder).menuTitle.setText(highlightedTitleRadioButton);

                if (position == 0) {
                    ((MainRadioControllerItemViewHolder) holder).itemDividerView.setVisibility(View.INVISIBLE);
                } else {
                    ((MainRadioControllerItemViewHolder) holder).itemDividerView.setVisibility(View.VISIBLE);
                }

                String subtitleRadioButton = "";
                if (!TextUtils.isEmpty(mMenusItemDataShow.get(position).subtitle)) {
                    subtitleRadioButton = mMenusItemDataShow.get(position).subtitle;
                }
                if (TextUtils.isEmpty(subtitleRadioButton)) {
                    ((MainRadioControllerItemViewHolder) holder).menuSubtitle.setVisibility(View.GONE);
                } else {
                    CharSequence subtitleHighlightText = SearchUtil.highlightText(mContext, query, subtitleRadioButton);
                    SearchLog.i(TAG, "onBindViewHolder: highlight is done for position: " + position);
                    ((MainRadioControllerItemViewHolder) holder).menuSubtitle.setVisibility(View.VISIBLE);
                    ((MainRadioControllerItemViewHolder) holder).menuSubtitle.setText(subtitleHighlightText);

                }

                String pathRadioButton = "";
                if (!TextUtils.isEmpty(mMenusItemDataShow.get(position).path)) {
                    pathRadioButton = mMenusItemDataShow.get(position).path;
                }
                if (TextUtils.isEmpty(pathRadioButton)) {
                    ((MainRadioControllerItemViewHolder) holder).menuPathName.setVisibility(View.GONE);
                } else {
                    ((MainRadioControllerItemViewHolder) holder).menuPathName.setVisibility(View.VISIBLE);
                    ((MainRadioControllerItemViewHolder) holder).menuPathName.setText(pathRadioButton);
                }

                // Selects the cell matching the controller's current mode on every bind. With no
                // controller or an empty mode, the cells keep their previous look.
                updateThreeRadioButton(position, true);

                ((MainRadioControllerItemViewHolder) holder).soundLayout.setOnClickListener(view -> {
                    // Each cell's tap is gated by the availability check. A refused tap changes
                    // nothing beyond the message that canClickMainItem shows.
                    if (canClickMainItem(position, false)) {
                        checkModeAndSetRadioButton(holder, position, MainItemRadioButtonViewTypes.soundMode);
                    }
                });

                ((MainRadioControllerItemViewHolder) holder).vibrateLayout.setOnClickListener(view -> {
                    if (canClickMainItem(position, false)) {
                        checkModeAndSetRadioButton(holder, position, MainItemRadioButtonViewTypes.vibrateMode);
                    }
                });

                ((MainRadioControllerItemViewHolder) holder).muteLayout.setOnClickListener(view -> {
                    if (canClickMainItem(position, false)) {
                        checkModeAndSetRadioButton(holder, position, MainItemRadioButtonViewTypes.muteMode);
                    }
                });


                ((MainRadioControllerItemViewHolder) holder).clickableLayout.setOnClickListener(view -> {
                    SALogUtil.insertSALog("799", 1307L, "SearchSettingsSelected", mMenusItemDataShow.get(position).title);
                    onSettingsItemClick(position);
                });


                ((MainRadioControllerItemViewHolder) holder).parentLayout.setOnTouchListener((v, event) -> {
                    if (saveSearchListener != null) {
                        saveSearchListener.onTouchListener();
                    }
                    return false;
                });
                break;
            case 1005:

                // The arrow and the accessibility description tell whether the next tap expands or
                // collapses the list.
                if (isExpandedCompletely) {
                    ((FooterViewHolder) holder).arrowImage.setImageDrawable(mContext.getDrawable(R.drawable.up));
                    ((FooterViewHolder) holder).parentLayout.setContentDescription(mContext.getResources().getString(R.string.search_collapse_settings_search_desc));
                } else {
                    ((FooterViewHolder) holder).arrowImage.setImageDrawable(mContext.getDrawable(R.drawable.down));
                    ((FooterViewHolder) holder).parentLayout.setContentDescription(mContext.getResources().getString(R.string.search_expand_settings_search_desc));
                }
                ((FooterViewHolder) holder).arrowImage.setColorFilter(ContextCompat.getColor(mContext, R.color.search_header_color), PorterDuff.Mode.MULTIPLY);

                ((FooterViewHolder) holder).parentLayout.setOnClickListener(view -> {
                    // The footer tap logs an SALog event. The expand-or-collapse decision reads
                    // isExpandedCompletely when the tap happens, not when the footer was bound.
                    SALogUtil.insertSALog("799", 1308L, "SearchResultsSettingsExpanded");
                    SearchLog.i(TAG, "Footer arrow item clicked.");
                    // When everything is already shown, clearing the list first makes
                    // addItemsInShowList treat it as a fresh start and return to the first page;
                    // otherwise it grows from the current size. notifyDataSetChanged then rebinds
                    // every row, footer included.
                    if (isExpandedCompletely) {
                        mMenusItemDataShow.clear();
                        isExpandedCompletely = false;
                    }
                    addItemsInShowList();
                    notifyDataSetChanged();
                });

                ((FooterViewHolder) holder).parentLayout.setOnTouchListener((v, event) -> {
                    if (saveSearchListener != null) {
                        saveSearchListener.onTouchListener();
                    }
                    return false;
                });

                break;

        }

    }

    /**
     * Decides whether a control on this row may act for the connected device type, showing
     * SearchUtil's message when it may not. The item's state is a bit set, and
     * SearchUtil.getConnectedTypeForSearch picks which bit to test. A state of 7 passes without
     * testing.
     */
    private boolean canClickMainItem(int position, boolean isSwitch) {
        boolean canClick = true;
        SearchLog.i(TAG, "canClick inside");
        int mainMenuState = mMenusItemDataShow.get(position).state;
        int bitToCheck = SearchUtil.getConnectedTypeForSearch(mContext, mDeviceId);

        //in case of no paired devices, treat the item as available for all
        if (bitToCheck == 0) {
            mainMenuState = 7;
        }
        SearchLog.i(TAG, "onBindViewHolder: state: " + mainMenuState + " bitToCheck " + bitToCheck);
        // Allowed when the state is 7 or SearchUtil.bitAtGivenPosSetOrUnset reports the chosen bit
        // set by returning 1.
        if (mainMenuState == 7 || SearchUtil.bitAtGivenPosSetOrUnset(mainMenuState, bitToCheck) == 1) {
            //will remain canClick as true
        } else {
            // The message appears on every refused call. For a slider that means every progress
            // change while the item is unavailable.
            SearchUtil.showMessage(mContext, bitToCheck);
            canClick = false;
        }
        return canClick;
    }

    /**
     * Handles a tap on one sound-mode cell: it logs the tap, saves the title as a search query and
     * sends the chosen SOUND_MODE string to the controller. It then repaints the row at once with
     * the same index, without waiting for a controller callback, even when the item has no
     * controller. Example: muteMode gives key 2, doAction("mute", position) and the mute cell
     * checked.
     */
    private void checkModeAndSetRadioButton(RecyclerView.ViewHolder holder, int position, MainItemRadioButtonViewTypes mode) {
        SALogUtil.insertSALog("799", 1313L, "SearchSettingsCallToAction", mMenusItemDataShow.get(position).title);

        if (saveSearchListener != null) {
            saveSearchListener.saveSearchQuery(mMenusItemDataShow.get(position).title);
        }


        int soundModeKey = 0;
        switch (mode) {
            case soundMode:
                soundModeKey = 0;
                if (mMenusItemDataShow.get(position).actionController != null) {
                    mMenusItemDataShow.get(position).actionController.doAction(SOUND_MODE[soundModeKey], position);
                }
                break;
            case vibrateMode:
                soundModeKey = 1;
                if (mMenusItemDataShow.get(position).actionController != null) {
                    mMenusItemDataShow.get(position).actionController.doAction(SOUND_MODE[soundModeKey], position);
                }
                break;
            case muteMode:
                soundModeKey = 2;
                if (mMenusItemDataShow.get(position).actionController != null) {
                    mMenusItemDataShow.get(position).actionController.doAction(SOUND_MODE[soundModeKey], position);
                }
                break;
            default:
                soundModeKey = 0;
                break;
        }
        updateSoundModeUI(holder, soundModeKey);
    }

    /**
     * Opens the setting behind a row, using the same availability rule as canClickMainItem. The
     * title is saved as a search query first, even when the item turns out to be unavailable. On
     * success the item's fragment string goes to checkConditionAndLaunchFragment.
     */
    private void onSettingsItemClick(int position) {
        SearchLog.d(TAG, "onSettingsItemClick inside");

        if (saveSearchListener != null) {
            saveSearchListener.saveSearchQuery(mMenusItemDataShow.get(position).title);
        }

        int mainMenuState = mMenusItemDataShow.get(position).state;
        int bitToCheck = SearchUtil.getConnectedTypeForSearch(mContext, mDeviceId);

        //in case of no paired devices, treat the item as available for all
        if (bitToCheck == 0) {
            mainMenuState = 7;
        }
        SearchLog.i(TAG, "onBindViewHolder: state: " + mainMenuState + " bitToCheck " + bitToCheck);
        if (mainMenuState == 7 ||
                SearchUtil.bitAtGivenPosSetOrUnset(mainMenuState, bitToCheck) == 1) {
            String launchPath = mMenusItemDataShow.get(position).fragment;
            SearchLog.i(TAG, "item clicked position: " + position + " " + launchPath);
            checkConditionAndLaunchFragment(launchPath, position);
        } else {
            SearchUtil.showMessage(mContext, bitToCheck);
        }
    }

    /**
     * Chooses how to open an item from its clickId, fragment class name, depth and menuType bits.
     * A class name is loaded with Class.forName; if the class cannot be found, the error is logged
     * and nothing opens. depth must hold a decimal integer string, since Integer.valueOf throws
     * NumberFormatException otherwise and only ClassNotFoundException is caught.
     */
    private void checkConditionAndLaunchFragment(String fragmentPath, int position) {

        if (mMenusItemDataShow == null) {
            SearchLog.e(TAG, "checkConditionAndLaunchFragment mMenusItemDataShow is Null");
            return;
        }

        int menuType = mMenusItemDataShow.get(position).menuType;
        int depth = Integer.valueOf(mMenusItemDataShow.get(position).depth);
        SearchLog.dw(TAG, "checkConditionAndLaunchFragment inside menuType: " + menuType + " depth: " + depth);

        // Non-conditional items below the root are launched directly;
        // root or conditional items are handed to the listener, which checks conditions before launching.
        try {
            // This one clickId opens its class as a second-level activity, regardless of depth and
            // menuType.
            if (TextUtils.equals(mMenusItemDataShow.get(position).clickId, "clock_edit_textview_tab")) {
                Class fragREf = Class.forName(fragmentPath);
                Navigator.startSecondLvlActivity(mContext, fragREf);
            } else if (!TextUtils.isEmpty(fragmentPath)) {
                // Root items (depth 0) and items whose menuType has bit 2 reported set go to
                // openRootActivityItem with their menuId and clickId.
                if (depth == 0 || SearchUtil.bitAtGivenPosSetOrUnset(menuType, 2) != 0) {
                    SearchLog.ew(TAG, "checkConditionAndLaunchFragment this is conditional launch so we have to check some conditions and then launch : " + fragmentPath);
                    saveSearchListener.openRootActivityItem(mContext, fragmentPath, mMenusItemDataShow.get(position).menuId, mMenusItemDataShow.get(position).clickId);
                } else {
                    Class fragREf = Class.forName(fragmentPath);
                    // The fragment's intent carries launch_type_search set to true and the item's
                    // clickId under click_id.
                    Navigator.startSecondLvlFragment(mContext, fragREf, intent -> {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("launch_type_search", true);
                        bundle.putString("click_id", mMenusItemDataShow.get(position).clickId);
                        intent.putExtras(bundle);
                    });
                }
            } else {
                SearchLog.iw(TAG, "checkConditionAndLaunchFragment fragment name is empty depth: " + depth);
                // With no class name, root items still go to the search listener; deeper items are
                // resolved by menuId in launchActivityAndShowEffect1DepthItem.
                if (depth == 0) {
                    saveSearchListener.openRootActivityItem(mContext, fragmentPath, mMenusItemDataShow.get(position).menuId, mMenusItemDataShow.get(position).clickId);
                } else {
                    launchActivityAndShowEffect1DepthItem(mContext, mMenusItemDataShow.get(position).menuId, mMenusItemDataShow.get(position).clickId);
                }
            }
        } catch (ClassNotFoundException e) {
            SearchLog.e(TAG, "ClassNotFoundException " + fragmentPath);
        }
    }

    /**
     * Opens a screen by implicit intent action for a fixed set of menu ids (101 to 105 and 108),
     * passing the clickId as the click_id extra. Other ids are only logged. The intent sets only
     * an action and an extra, so the system resolves which activity starts.
     */
    private void launchActivityAndShowEffect1DepthItem(Context context, int menuId, String cliclId) {
        Intent intent;

        SearchLog.i(TAG, "launchActivityAndShowEffect1DepthItem menuId: " + menuId + " clickId: " + cliclId);
        switch (menuId) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 108:
                intent = new Intent();
                intent.setAction("com.samsung.accessory.goproviders.samusictransfer.ui.TransferMainActivity");
                intent.putExtra("click_id", cliclId);
                context.startActivity(intent);
                break;
            default:
                SearchLog.w(TAG, "launchActivityAndShowEffect1DepthItem not a valid menu ID " + menuId);
                break;
        }
    }


    /**
     * The count includes the footer entry when one is shown.
     */
    @Override
    public int getItemCount() {
        return mMenusItemDataShow.size();
    }


    /**
     * Returns the item's own viewType code when it is 1001 to 1004. The footer code 1005 and any
     * other value become 1005, so an item with an unknown type renders as a footer.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        switch (mMenusItemDataShow.get(position).viewType) {
            case 1001:
                viewType = 1001;
                break;
            case 1002:
                viewType = 1002;
                break;
            case 1003:
                viewType = 1003;
                break;
            case 1004:
                viewType = 1004;
                break;
            case 1005:
            default:
                viewType = 1005;
                break;
        }
        return viewType;
    }

    /**
     * Holds the expand/collapse arrow and the row that takes the tap.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout parentLayout;
        private final ImageView arrowImage;

        public FooterViewHolder(View itemView) {
            super(itemView);
            SearchLog.d(TAG, "FooterViewHolder Creation");

            parentLayout = itemView.findViewById(R.id.apps_item_footer_parent);
            arrowImage = itemView.findViewById(R.id.arrow_image);


        }
    }

    /**
     * Plain result row with icon, title, subtitle, path and divider. Binding makes the whole
     * parentLayout open the setting.
     */
    public class MainItemViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout parentLayout;
        private final ImageView imageView;
        private final View dividerView;
        private final TextView titleTextView;
        private final TextView subtitleTextView;
        private final TextView pathTextView;

        public MainItemViewHolder(View itemView) {
            super(itemView);
            SearchLog.d(TAG, "MainItemViewHolder Creation");
            parentLayout = itemView.findViewById(R.id.apps_parent);
            imageView = itemView.findViewById(R.id.app_image);
            titleTextView = itemView.findViewById(R.id.menu_title);
            subtitleTextView = itemView.findViewById(R.id.menu_subtitle);
            pathTextView = itemView.findViewById(R.id.menu_path_name);
            dividerView = itemView.findViewById(R.id.item_divider_view);

        }
    }

    /**
     * Switch result row. Binding attaches the open action to parentLayout and the toggle handling
     * to switchButton.
     */
    public class MainSwitchControlItemViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parentLayout;
        private final LinearLayout clickableLayout;
        private final ImageView imageView;
        private final TextView titleTextView;
        private final TextView subtitleTextView;
        private final TextView pathTextView;
        private final CustomSwitch switchButton;
        private final View itemDividerView;

        public MainSwitchControlItemViewHolder(View itemView) {
            super(itemView);
            SearchLog.i(TAG, "MainSwitchControlItemViewHolder Creation");
            parentLayout = itemView.findViewById(R.id.apps_parent);
            clickableLayout = itemView.findViewById(R.id.clickable_layout);
            imageView = itemView.findViewById(R.id.app_image);
            titleTextView = itemView.findViewById(R.id.menu_title);
            subtitleTextView = itemView.findViewById(R.id.menu_subtitle);
            pathTextView = itemView.findViewById(R.id.menu_path_name);
            switchButton = itemView.findViewById(R.id.switch_btn);
            itemDividerView = itemView.findViewById(R.id.item_divider_view);

        }
    }

    /**
     * Slider result row whose icon is a LottieAnimationView, so binding can drive the brightness
     * icon with setProgress.
     */
    public class MainSliderControlItemViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout parentLayout;
        private final RelativeLayout clickableLayout;
        private final TextView titleTextView;
        private final LottieAnimationView imageView;
        private final TextView subtitleTextView;
        private final TextView pathTextView;
        private final SeslSeekBar seekBar;
        private final View itemDividerView;

        public MainSliderControlItemViewHolder(View itemView) {
            super(itemView);
            SearchLog.i(TAG, "MainSliderControlItemViewHolder Creation");
            parentLayout = itemView.findViewById(R.id.apps_parent);
            clickableLayout = itemView.findViewById(R.id.clickable_layout);
            titleTextView = itemView.findViewById(R.id.menu_title);
            imageView = itemView.findViewById(R.id.app_image);
            subtitleTextView = itemView.findViewById(R.id.menu_subtitle);
            pathTextView = itemView.findViewById(R.id.menu_path_name);
            seekBar = itemView.findViewById(R.id.seekbar_control);
            itemDividerView = itemView.findViewById(R.id.item_divider_view);

            // KeyPath "**" matches every layer of the animation, so each frame is tinted with
            // brightness_icon_color using SRC_ATOP. The holder is an inner class, which lets it
            // read mContext for the color.
            imageView.addValueCallback(
                    new KeyPath("**"),
                    LottieProperty.COLOR_FILTER,
                    frameInfo -> new PorterDuffColorFilter(mContext.getResources().getColor(R.color.brightness_icon_color), PorterDuff.Mode.SRC_ATOP)
            );

        }
    }


    /**
     * Radio result row with sound, vibrate and mute cells. Each cell has a tap layout, a radio
     * button, an icon and a label, and updateSoundModeUI restyles all four together.
     */
    public class MainRadioControllerItemViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout parentLayout;
        private final RelativeLayout clickableLayout;
        private final TextView menuPathName;
        private final TextView menuTitle;
        private final TextView menuSubtitle;
        private final LinearLayout soundLayout;
        private final LinearLayout vibrateLayout;
        private final LinearLayout muteLayout;
        private final RadioButton soundButton;
        private final RadioButton vibrateButton;
        private final RadioButton muteButton;
        private final ImageView imageSound;
        private final ImageView imageVibrate;
        private final ImageView imageMute;
        private final TextView textSound;
        private final TextView textVibrate;
        private final TextView textMute;
        private final View itemDividerView;

        public MainRadioControllerItemViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.apps_parent);
            clickableLayout = itemView.findViewById(R.id.clickable_layout);
            menuPathName = itemView.findViewById(R.id.menu_path_name);
            menuTitle = itemView.findViewById(R.id.menu_title);
            menuSubtitle = itemView.findViewById(R.id.menu_subtitle);
            soundLayout = itemView.findViewById(R.id.layout_sound);
            vibrateLayout = itemView.findViewById(R.id.layout_vibrate);
            muteLayout = itemView.findViewById(R.id.layout_mute);
            soundButton = itemView.findViewById(R.id.radio_btn_sound);
            vibrateButton = itemView.findViewById(R.id.radio_btn_vibrate);
            muteButton = itemView.findViewById(R.id.radio_btn_mute);
            imageSound = itemView.findViewById(R.id.image_sound);
            imageVibrate = itemView.findViewById(R.id.image_vibrate);
            imageMute = itemView.findViewById(R.id.image_mute);
            textSound = itemView.findViewById(R.id.text_sound);
            textVibrate = itemView.findViewById(R.id.text_vibrate);
            textMute = itemView.findViewById(R.id.text_mute);
            itemDividerView = itemView.findViewById(R.id.item_divider_view);
        }
    }


    /**
     * Fills the show list step by step instead of showing all items at once.
     * <p>
     * If the total count is at most 4 then all items but the last are shown and the expand option is hidden.
     * Otherwise only the first 3 items are shown, followed by the expand option.
     * If the show list already has items, it grows by 10 within the bounds of the total size.
     */
    private void addItemsInShowList() {
        SearchLog.i(TAG, "addItemsInShowList: count: " + mMenusItemDataShow.size() + " Total count: " + mMenusItemData.size() + " showExpandIcon: " + showExpandIcon + " isExpandedCompletely: " + isExpandedCompletely);

        // currentShowCount includes the footer entry when one is shown, so it is one more than the
        // number of real items visible.
        int currentShowCount = mMenusItemDataShow.size();
        int allItemsCount = mMenusItemData.size();

        // The list is rebuilt from scratch on each call; the earlier size survives only in
        // currentShowCount.
        mMenusItemDataShow.clear();
        // First page. Example: 4 items in total give items 0 to 2 and no footer; 9 items give
        // items 0 to 2 plus the footer, 4 entries.
        if (currentShowCount == 0) {
            if (allItemsCount <= 4) {
                mMenusItemDataShow.addAll(mMenusItemData);
                // No branch ever shows the last entry of the full list; here it is removed after
                // addAll. With a one-item full list nothing remains to show.
                mMenusItemDataShow.remove(mMenusItemDataShow.size() - 1);
                showExpandIcon = false;
            } else {
                for (int i = 0; i < 3; i++) {
                    mMenusItemDataShow.add(mMenusItemData.get(i));
                }
            }
        } else {

            // Each later call adds ten to the previous size, footer included, then keeps one slot
            // for the footer. Example with 20 items: 4 entries grow to 14, which is 13 items plus
            // the footer. Next, 14 + 10 = 24 exceeds 20, so 19 items plus the footer give 20
            // entries.
            currentShowCount += 10;
            if (currentShowCount <= allItemsCount) {
                for (int i = 0; i < currentShowCount - 1; i++) {
                    mMenusItemDataShow.add(mMenusItemData.get(i));
                }
            } else {
                for (int i = 0; i < allItemsCount - 1; i++) {
                    mMenusItemDataShow.add(mMenusItemData.get(i));
                }
            }
        }

        // The footer entry is a SettingsItemData with view type 1005, which getItemViewType turns
        // into the footer row. Binding the footer reads none of its text fields.
        if (showExpandIcon) {
            mMenusItemDataShow.add(
                    new SettingsItemData("Title", "Subtitle", "Path",
                            "", null,
                            1005, 0, 0,
                            0, "dummy", "0", null,""));

        }

        // Full expansion is detected by size alone. The footer takes the slot of the never-shown
        // last item, so the entry count equals the full count exactly when every other item is
        // visible. In the four-or-fewer case the count stays one short, so this flag stays false.
        if (mMenusItemDataShow.size() == allItemsCount) {
            SearchLog.i(TAG, "addItemsInShowList: Expanded to the fullest");
            isExpandedCompletely = true;
        }
    }

    /**
     * onUIUpdate routes type 1003 here. Slider values are read from the controller only when the
     * row is bound.
     */
    private void updateSlider() {
        // Nothing to refresh for the slider
    }

    /**
     * Builds the General menu subtitle by joining strings with the dot separator. Keyboard
     * settings present give input, text-to-speech and reset; otherwise TTS settings present give
     * text-to-speech and reset; otherwise just reset. When the keyboard check passes, the TTS
     * check is not consulted.
     */
    private String getSubtitleForGeneralMenu() {
        if (HostManagerInterface.getInstance().getSamsungKeyboard() != null) {
            return mContext.getResources().getString(R.string.input_header) +
                    mContext.getResources().getString(R.string.dot) +
                    mContext.getResources().getString(R.string.text_to_speech_subheader_text) +
                    mContext.getResources().getString(R.string.dot) +
                    mContext.getResources().getString(R.string.reset);

        } else if (HostManagerInterface.getInstance().getTTSSettings() != null) {
            return mContext.getResources().getString(R.string.text_to_speech_subheader_text) +
                    mContext.getResources().getString(R.string.dot) +
                    mContext.getResources().getString(R.string.reset);

        } else {
            return mContext.getResources().getString(R.string.reset);
        }

    }

    /**
     * Names the sync items that apply, Do Not Disturb and Wi-Fi networks, joined by the dot when
     * both do. When neither applies, the empty string makes binding hide the subtitle.
     */
    private String getSubtitleForSyncPhoneSettings() {
        String subTitleText;
        if (SharedCommonUtils.isSupportWifiSync() && isSupportDNDMode()) {
            subTitleText = mContext.getResources().getString(R.string.sync_do_not_disturb_subtext) +
                    mContext.getResources().getString(R.string.dot) +
                    mContext.getResources().getString(R.string.sync_wifi_networks_subtext);
        } else if (!SharedCommonUtils.isSupportWifiSync() && isSupportDNDMode()) {
            subTitleText = mContext.getResources().getString(R.string.sync_do_not_disturb_subtext);

        } else if (SharedCommonUtils.isSupportWifiSync() && !isSupportDNDMode()) {
            subTitleText = mContext.getResources().getString(R.string.sync_wifi_networks_subtext);
        } else {
            subTitleText = "";
        }
        return subTitleText;

    }

    /**
     * Chooses between two safety subtitles by whether the current device supports fall detection.
     * The device id is looked up again here rather than taken from mDeviceId.
     */
    private String getSubtitleForSOS() {
        boolean isSupportFallDetectionFeature = SettingsCard4.isSupportFallDetectionFeature(HostManagerUtils.getCurrentDeviceID(mContext));

        return isSupportFallDetectionFeature ?
                mContext.getResources().getString(R.string.setting_safety_requests_subtitle) :
                mContext.getResources().getString(R.string.menu_safety_sub);
    }

    /**
     * Picks the auto-sync help text by what DeviceManager.hasSamsungMusic reports for this
     * context.
     */
    private String getSubtitleForAutoSync() {
        return DeviceManager.getInstance(mContext).hasSamsungMusic() ?
                mContext.getResources().getString(R.string.auto_sync_help_text_watch) :
                mContext.getResources().getString(R.string.auto_sync_no_music_help_text_watch);

    }

    /**
     * DND sync counts as supported only when SharedCommonUtils.isSamsungDevice holds, the API
     * level is at least P, and notification policy access is granted. Even then, the wearable must
     * report the support.dnd.sync feature.
     */
    private boolean isSupportDNDMode() {
        //Android 9
        if (SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isNotificationPolicyAccessGranted()) {
            return Utilities.isSupportFeatureWearable(mDeviceId
                    , "support.dnd.sync");
        }
        return false;
    }

    /**
     * Checks if the notification policy access has been granted for the calling app.
     *
     * @return true if notification policy access is granted by user false if not granted.
     */
    public boolean isNotificationPolicyAccessGranted() {
        NotificationManager notificationManager;
        boolean isGranted = false;

        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager counts as not granted.
        if (notificationManager != null) {
            isGranted = notificationManager.isNotificationPolicyAccessGranted();
            Log.i(TAG, "isNotificationPolicyAccessGranted: " + isGranted);
        } else {
            Log.i(TAG, "isNotificationPolicyAccessGranted: notificationManager null!");
        }
        return isGranted;
    }

}
