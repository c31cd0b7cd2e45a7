/*
 * Shows a collapsible list of accessibility dashboard cards: a header row summarizing the card
 * count, followed by one row per card while expanded. Each view type is the layout resource id
 * itself, so getItemViewType, onCreateViewHolder and onBindViewHolder all switch on the same ids.
 * The mCardExpanded flag drives both getItemCount and getItemViewType and is flipped by the
 * header's click handler, so position 0 is always the header and position n maps to card n-1. A
 * card's action button removes the card, animates the change, syncs the matching setting off, and
 * hides the dashboard through the listener once no cards remain. Tapping a card's content opens
 * the settings screen for its category.
 */
package com.samsung.android.gearoplugin.activity.mirroring.accessibility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.util.SALogUtil;

import java.util.List;

public class DashboardCardRecyclerViewAdapter extends RecyclerView.Adapter<DashboardCardRecyclerViewAdapter.DashboardItemHolder> {

    private final Context mContext;
    /**
     * Backing list that the remove handler edits in place; it can be null or empty, in which case
     * getItemCount reports 0 rows.
     */
    private List<DashboardCard> mCards;
    private final HMAccessibilityFragment.OnListFragmentInteractionListener mListener;
    /**
     * Single source of truth for whether card rows exist; it is read by getItemCount and
     * getItemViewType, so it must change before any insert or remove notification.
     */
    private boolean mCardExpanded;
    /**
     * Optional container that the card-removal transition runs on; when null, removals happen
     * without the fade and bounds animation.
     */
    private NestedScrollView mScrollView;

    public DashboardCardRecyclerViewAdapter(Context context, List<DashboardCard> items
            , HMAccessibilityFragment.OnListFragmentInteractionListener listener,boolean cardExpanded, NestedScrollView scrollView) {
        mContext = context;
        mCards = items;
        mListener = listener;
        mCardExpanded = cardExpanded;
        mScrollView = scrollView;
    }

    @Override
    public DashboardItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout id, so it can be inflated directly before choosing the holder
        // class.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.dashboard_card_list_header) {
            return new DashboardHeaderHolder(view);
        }
        if (viewType == R.layout.dashboard_card_list_item) {
            return new DashboardCardHolder(view);
        }
        // Any view type other than the two layouts gets no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(final DashboardItemHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case R.layout.dashboard_card_list_header:
                onBindHeader(holder, viewType);
                break;
            case R.layout.dashboard_card_list_item:
                onBindCard((DashboardCardHolder) holder, position);
                break;
        }
    }

    /**
     * Only the header layout is bound here; with no cards the method returns before a click
     * listener is attached, but getItemCount is 0 then anyway.
     */
    private void onBindHeader(DashboardItemHolder holder, int viewType) {
        if (mCards == null || mCards.isEmpty()) {
            return;
        }
        String title;
        if (viewType == R.layout.dashboard_card_list_header) {
            int numCards = mCards.size();
            // Quantity string chosen by card count, e.g. 3 cards selects the plural form for 3 and
            // formats 3 into it.
            title = mContext.getResources().getQuantityString(R.plurals.my_menu_summary, numCards, numCards);
            holder.mTitleView.setText(title);
            holder.mTitleView.setTextColor(mContext.getResources().getColor(R.color
                    .gm_color_primary));
        }
        updateExpandView(holder.mView, holder.mTitleView, holder.mExpandIconView,
                holder.mSubHeader, true);
    }

    /**
     * cardPosition keeps the raw adapter position for the removal notifications, while position is
     * turned into a list index.
     */
    private void onBindCard(DashboardCardHolder holder, int position) {
        final int cardPosition = position;
        // skip the header row when mapping the adapter position to a card index
        if (getItemCount() > 1) {
            position -= 1;
        }
        final DashboardCard card = mCards.get(position);

        final String category = card.getCategory();
        holder.mCategoryTitle.setText(card.getCategoryTitleResId(category));
        holder.mCategoryTitle.setTextColor(card.getCategoryColorResId(category));
        holder.mCategoryImage.setImageResource(card.getCategoryImageResId(category));
        holder.mTitleView.setText(card.getTitle());
        holder.mActionView.setText(card.getAction());
        holder.mActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captured cardPosition at bind time, which is why the range after it
                // is re-bound below so later rows get fresh positions.
                mCards.remove(card);
                notifyItemRemoved(cardPosition);
                // With no cards left getItemCount drops to 0, so the header row is removed as
                // well; otherwise the header is refreshed so its count text updates.
                if (mCards.size() == 0) {
                    notifyItemRemoved(0);
                } else {
                    notifyItemChanged(0);
                    // Rebinds from the removed slot to the end, e.g. 3 cards, removing position 2
                    // leaves count 3, so one row starting at position 2 is rebound.
                    notifyItemRangeChanged(cardPosition, getItemCount() - cardPosition);
                }

                if (mScrollView != null) {
                    // Fade-out and bounds change run together for 330 ms on the scroll container
                    // so the surrounding layout animates its height change.
                    TransitionSet set = new TransitionSet();
                    set.setDuration(330);
                    set.setOrdering(TransitionSet.ORDERING_TOGETHER);
                    set.addTransition(new Fade(Fade.OUT));
                    set.addTransition(new ChangeBounds());
                    TransitionManager.beginDelayedTransition(mScrollView, set);
                }

                // The setting key is found by comparing the card's menu title with localized
                // strings; if no title matches, key stays null and is still sent.
                String key = null;
                // Every matched setting uses this sync type except two-finger triple tap, which
                // overrides both type and key.
                String type = "accessibilitySetting";
                switch (category) {
                    case "view_clear":
                        if (card.getMenuTitle() != null) {
                            if (card.getMenuTitle()
                                    .equals(mContext.getString(R.string.zoom_title))) {
                                key = "zoom";
                            } else if (card.getMenuTitle()
                                    .equals(mContext.getString(R.string.grayscale_title))) {
                                key = "greyscale";
                            } else if (card.getMenuTitle()
                                    .equals(mContext.getString(R.string.negative_color_title))) {
                                key = "negativeColors";
                            } else if (card.getMenuTitle()
                                    .equals(mContext.getString(R.string.color_lens))) {
                                key = "colorLensEnabled";
                            }
                        }
                        break;
                    case "voice_support":
                        if (card.getMenuTitle() != null) {
                            if (card.getMenuTitle()
                                    .equals(mContext.getString(R.string.voice_assistant_title))) {
                                key = "voiceAssistant";
                            }
                        }
                        break;
                    case "hearing":
                        if (card.getMenuTitle() != null) {
                            if (card.getMenuTitle()
                                    .equals(mContext.getString(R.string.mute_all_sounds_title))) {
                                key = "muteAllSounds";
                            } else if (card.getMenuTitle()
                                    .equals(mContext.getString(R.string.mono_audio_title))) {
                                key = "monoAudio";
                            }
                        }
                        break;
                    case "more":
                        if (card.getMenuTitle() != null) {
                            if (card.getMenuTitle()
                                    .equals(mContext.getString(R.string.notification_reminder_title))) {
                                key = "notificationReminderEnabled";
                            } else if (card.getMenuTitle()
                                    .equals(mContext.getString(R.string.two_finger_triple_tap_title))) {
                                key = "enabled";
                                type = "twoFingerTripleTap";
                            } else if (card.getMenuTitle()
                                    .equals(mContext.getString(R.string.vibration_watch))) {
                                key = "vibrationWatch";
                            }
                        }
                        break;
                }
                // Sends the value "false" for the chosen key, turning the card's feature off.
                HostManagerInterface.getInstance().settingSync(41, key,
                        type, String.valueOf(false));
                SALogUtil.insertSALog("850", 8569L, "Turn off accessibility functions");
                if (mCards.size() == 0) {
                    // Once the last card is gone the whole dashboard is hidden through the
                    // fragment listener.
                    mListener.setDashboardVisibility(View.GONE);
                }
            }
        });
        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the enhancement screen for the card's category; any other category string
                // does nothing.
                switch (category) {
                    case "more":
                        Navigator.startActivityFromResult(mContext, HMAdvancedSettings.class,
                                null);
                        break;
                    case "hearing":
                        Navigator.startActivityFromResult(mContext, HMHearingEnhancements.class,
                                null);
                        break;
                    case "voice_support":
                        Navigator.startActivityFromResult(mContext, HMScreenReader.class, null);
                        break;
                    case "view_clear":
                        Navigator.startActivityFromResult(mContext, HMVisibilityEnhancement.class,
                                null);
                        break;
                }
            }
        });
    }

    /**
     * Sets the header's initial icon and divider state from mCardExpanded, then makes the whole
     * header row toggle expansion.
     */
    private void updateExpandView(final View view, final TextView mTitleView, final ImageView expand_icon, final View subheader_divider, boolean animate) {
        updateExpandableIcon(mTitleView, expand_icon, false);
        updateSubHeaderGroup(subheader_divider);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the notifications so getItemCount already reflects the new
                // state, e.g. 3 cards collapsed to expanded inserts positions 1 through 3 and the
                // count goes from 1 to 4.
                mCardExpanded = !mCardExpanded;
                // Reports the new state to the listener.
                mListener.setCardExpandState(mCardExpanded);
                if (mCardExpanded) {
                    notifyItemRangeInserted(1, mCards.size());
                } else {
                    notifyItemRangeRemoved(1, mCards.size());
                }
                updateExpandableIcon(mTitleView, expand_icon, true);
                updateSubHeaderGroup(subheader_divider);
            }
        });
    }

    private void updateSubHeaderGroup(View subheader_divider) {
        // The sub-header divider is shown only while card rows are visible.
        if (mCardExpanded) {
            subheader_divider.setVisibility(View.VISIBLE);
        } else {
            subheader_divider.setVisibility(View.GONE);
        }
    }

    private void updateExpandableIcon(TextView mTitleView, final ImageView expand_icon, boolean animate) {
        expand_icon.setVisibility(View.VISIBLE);
        // Animates the expand icon over 150 ms to 180 degrees when expanded and back to 0 when
        // collapsed.
        if (mCardExpanded) {
            expand_icon.animate().setDuration(150).rotation(180);
        } else {
            expand_icon.animate().setDuration(150).rotation(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Collapsed, the adapter has only one row, so every requested position is the header.
        if (mCardExpanded) {
            if (position == 0) {
                return R.layout.dashboard_card_list_header;
            } else {
                return R.layout.dashboard_card_list_item;
            }
        } else {
            return R.layout.dashboard_card_list_header;
        }
    }

    /**
     * Replaces the list and rebinds everything, since counts and positions may all change.
     */
    public void setCardData(List<DashboardCard> cards) {
        mCards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mCards == null || mCards.isEmpty()) {
            return 0;
        }
        // Collapsed shows only the header; expanded adds one row per card, e.g. 3 cards gives 4
        // rows.
        return mCardExpanded ? mCards.size() + 1 : 1;
    }

    /**
     * Header rows look up the expand button and sub-header again on top of the base holder's
     * lookups.
     */
    public class DashboardHeaderHolder extends DashboardItemHolder {
        public final View mCardHeaderView;
        public final ImageView mExpandIconView;
        public final View mSubHeader;

        public DashboardHeaderHolder(View view) {
            super(view);
            mCardHeaderView = view.findViewById(R.id.card_header);
            mExpandIconView = (ImageView) view.findViewById(R.id.card_expand_button);
            mSubHeader = view.findViewById(R.id.subheader);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitleView.getText() + "'";
        }
    }

    /**
     * Card rows add the content area that opens the category screen, the category image and title,
     * and the action button that removes the card.
     */
    public class DashboardCardHolder extends DashboardItemHolder {
        public final LinearLayout mContentView;
        public final ImageView mCategoryImage;
        public final TextView mCategoryTitle;
        public final Button mActionView;

        public DashboardCardHolder(View view) {
            super(view);
            mContentView = (LinearLayout) view.findViewById(R.id.card_content);
            mCategoryImage = (ImageView) view.findViewById(R.id.card_category_image);
            mCategoryTitle = (TextView) view.findViewById(R.id.card_category_title);
            mActionView = (Button) view.findViewById(R.id.card_action);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitleView.getText() + "'";
        }
    }

    /**
     * Common base for both row kinds; it looks up header-related views too, and in card layouts
     * without those ids they may be null.
     */
    public class DashboardItemHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final View mCardHeaderView;
        public final TextView mTitleView;
        public final ImageView mExpandIconView;
        public final View mSubHeader;

        public DashboardItemHolder(View view) {
            super(view);
            mView = view;
            mCardHeaderView = view.findViewById(R.id.card_header);
            mTitleView = (TextView) view.findViewById(R.id.card_title);
            mExpandIconView = (ImageView) view.findViewById(R.id.card_expand_button);
            mSubHeader = view.findViewById(R.id.subheader);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitleView.getText() + "'";
        }
    }
}
