/*
 * Shows a list of GearCard models in a RecyclerView. Each card brings its own pre-built view,
 * which is moved into a shared CardView container on bind and taken out again on recycle. Drag and
 * swipe callbacks arrive through the ItemTouchHelperAdapter methods: onItemMove swaps two cards
 * while leaving each priority on its position, onItemDismiss drops a card, and drop logs an event
 * through SALogUtil and writes every card's priority to shared preferences. An optional
 * IItemRemoveListener hears of each removal and move before the RecyclerView is notified. While a
 * card is lifted, the ViewHolder broadcasts a pause of banner auto-scrolling and plays a scale and
 * fade animation.
 */
package com.samsung.android.gearoplugin.activity.infocards.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.ItemTouchHelperAdapter;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.ItemTouchHelperViewHolder;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.OnStartDragListener;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * View type codes returned by getItemViewType; ids matching none of them get -1.
     */
    public static final int Type_Info_Card = 0;
    public static final int TYPE_INLINECUE_CARD = 1;
    public static final int TYPE_SETTINGS_CARD = 2;
    public static final int TYPE_DISCOVER_CARD = 3;
    private static final String TAG = "GearCards_SDK:" + CardsAdapter.class.getSimpleName();
    /**
     * Action of the broadcast sent when a drag starts (isStopScroll true) and when it ends
     * (isStopScroll false).
     */
    private static final String ACTION_BANNERCARD_AUTOSCROLL = "com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL";

    private final OnStartDragListener mDragStartListener;
    /**
     * The caller's list is stored by reference, so every insert, remove and swap here also changes
     * that list, and getData returns the same object.
     */
    private List<GearCard> mCards;
    private IItemRemoveListener mItemRemoveListener;
    private Context mContext;

    /**
     * Each callback runs after the list has changed but before the matching notifyItem call.
     */
    public interface IItemRemoveListener {
        void onItemRemoved(int itemCount);

        void onItemDismiss(int position);

        void onItemMove(int fromPosition, int toPosition);
    }

    public void setItemRemoveListener(IItemRemoveListener iItemRemoveListener) {
        mItemRemoveListener = iItemRemoveListener;
    }

    /**
     * Forces a full rebind of every visible row.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
    public CardsAdapter(List<GearCard> cards, OnStartDragListener dragListener, Context context) {
        mCards = cards;
        mDragStartListener = dragListener;
        mContext = context;
    }

    public List<GearCard> getData() {
        return mCards;
    }

    @Override
    public CardsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(TAG, "onCreateViewHolder : " + viewType);
        // Every view type inflates the same container; the type only shows up in the log, and the
        // real content is added in onBindViewHolder.
        CardView cardView = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.card_container, parent, false);
        // Created a card view here.
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(CardsAdapter.ViewHolder holder, int position) {
        Log.i(TAG,"onBindViewHolder, position [" + position + "]");
        GearCard card = mCards.get(position);
        CardView cardView = holder.mCardView;
        // A recycled holder may still hold the previous card's view, so the container is emptied
        // first.
        cardView.removeAllViews();
        // A View can have only one parent, and addView throws if the card's view is still attached
        // to another container, for example one not yet recycled.
        if (card.cardView.getParent() != null) {
            ((ViewGroup)card.cardView.getParent()).removeView(card.cardView);
        }
        cardView.addView(card.cardView);

        String id = card.getId();
        if ("Additional Info Card".equals(id)
                || "PPMT Card".equals(id)
                || "Banner Card".equals(id)
                || "Big Style Banner Card".equals(id)) {
            // These full-width cards take the theme background and square corners; other cards
            // get the holder's original settings back.
            cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.daynight_dark_theme_background));
            cardView.setRadius(0);
        } else {
            // Restores the values captured when the holder was built, so a holder that last showed
            // a full-width card loses its square corners.
            cardView.setCardBackgroundColor(holder.mDefaultBackground);
            cardView.setRadius(holder.mDefaultRadius);
        }
    }

    @Override
    public void onViewRecycled(CardsAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
        Log.i(TAG,"onViewRecycled");
        // Releases the card's view from this container so a later bind can attach it to another
        // holder.
        holder.mCardView.removeAllViews();
    }

    @Override
    public int getItemCount() {
        return mCards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so an exact match wins over the substring and prefix tests; for
        // example "Watch Style Card 2" falls through to the prefix test and returns
        // TYPE_DISCOVER_CARD.
        String id = mCards.get(position).getId();
        if ("Additional Info Card".equals(id)) {
            return Type_Info_Card;
        } else if ("INLINECUE Card".equals(id)) {
            return TYPE_INLINECUE_CARD;
        } else if (id.contains("SettingsCard")) {
            return TYPE_SETTINGS_CARD;
        } else if (id.startsWith("App Category Card") ||
                id.startsWith("Store Banner Card") ||
                id.startsWith("Watch Style Card") ||
                id.startsWith("Featured App Card")) {
            return TYPE_DISCOVER_CARD;
        } else {
            return -1;
        }
    }

    /* helper method to inserting the new card at a given index */
    public void insert(int position, GearCard card) {
        Log.i(TAG, "insert, position [" + position + "], card [" + card + "]");
        // Unlike remove, this only changes the list and makes no notify call.
        mCards.add(position, card);
    }

    /* helper method to remove the card from the list */
    public void remove(GearCard card) {
        Log.i(TAG, "remove, card [" + card + "]");
        // The search compares references with ==, not equals, so only this exact object is
        // removed; if it is absent nothing changes and no listener is called.
        int position = -1, index = 0;
        for (GearCard c : mCards) {
            if (c == card) {
                position = index;
                break;
            }
            index++;
        }
        if (position >= 0) {
            mCards.remove(position);
            if (mItemRemoveListener != null) {
                // The listener gets the removed position, here in the parameter named itemCount.
                mItemRemoveListener.onItemRemoved(position);
            }
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        Log.i(TAG, "onItemDismiss, position [" + position + "]");
        GearCard gearCard = mCards.get(position);
        // The model is marked GONE before removal, so other code holding it can still see that it
        // was dismissed.
        gearCard.visibility = View.GONE;
        mCards.remove(gearCard);
        if (mItemRemoveListener != null) {
            mItemRemoveListener.onItemDismiss(position);
        }
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Log.i(TAG, "onItemMove, fromPosition [" + fromPosition + "], toPosition [" + toPosition + "]");
        swapCards(fromPosition, toPosition);
        if (mItemRemoveListener != null) {
            mItemRemoveListener.onItemMove(fromPosition, toPosition);
        }
        notifyItemMoved(fromPosition, toPosition);
        // Returning true tells the touch helper the move was accepted.
        return true;
    }

    private void swapCards(int fromPosition, int toPosition) {
        // After the swap the cards have changed places, and the next lines then swap their
        // priorities back. Priority therefore stays with the position: with A (priority 1) at 0
        // and B (priority 2) at 1, the result is B at 0 with priority 1 and A at 1 with priority
        // 2.
        Collections.swap(mCards, fromPosition, toPosition);

        int priority_from = mCards.get(fromPosition).getPriority();
        mCards.get(fromPosition).setPriority(mCards.get(toPosition).getPriority());
        mCards.get(toPosition).setPriority(priority_from);
    }

    @Override
    public void drop(int from, int to) {

        Log.i(TAG,"drop of card");
        // By now the list is already reordered, so the logged cards are the ones now at from and
        // to; a drop at its starting place logs nothing but still saves the order.
        if (from != to) {
            if (from < to) {
                // A larger target index means the card moved down the list, logged as event 1077;
                // a move up is logged as 1076.
                SALogUtil.insertSALog("102", 1077L, "Drag and drop_Down", "From: " + mCards.get(from) + " To: " + mCards.get(to));
            } else {
                SALogUtil.insertSALog("102", 1076L, "Drag and drop_Up", "From: " + mCards.get(from) + " To: " + mCards.get(to));
            }
        }
        String name = CardUtils.getCardsOrderPrefName(mContext);
        SharedPreferences.Editor sharedPref = mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();

        // Each card's priority is stored under its id, so a second card with the same id
        // overwrites the first; apply writes in the background without returning a result.
        for (int i = 0; i < mCards.size(); ++i) {
            Log.i(TAG,"mCards.get(i).getId()");
            sharedPref.putInt(mCards.get(i).getId(), mCards.get(i).getPriority());
        }
        sharedPref.apply();
    }

    /**
     * Holds the container for whichever card is bound to it and runs the lift and drop feedback
     * called by the touch helper.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        CardView mCardView;
        private final ColorStateList mDefaultBackground;
        private final float mDefaultRadius;

        public ViewHolder(CardView view) {
            super(view);
            mCardView = view;
            // Taken from the freshly inflated layout before any bind changes them, so these are
            // the layout defaults onBindViewHolder restores.
            mDefaultBackground = view.getCardBackgroundColor();
            mDefaultRadius = view.getRadius();
        }

        @Override
        public void onItemSelected() {
            Log.i(TAG, "onItemSelected");
            // stop scrolling big style banner card when card is being dragged

            Intent intent = new Intent();
            intent.setAction(ACTION_BANNERCARD_AUTOSCROLL);
            intent.putExtra("isStopScroll", true);
            BroadcastHelper.sendBroadcast(mContext, intent);

            // Animation when card is selected to drag
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<Animator> animators = new ArrayList<>();
                final ObjectAnimator scaleDownX =
                    ObjectAnimator.ofFloat(mCardView, "scaleX", 0.95f);
                final ObjectAnimator scaleDownY =
                    ObjectAnimator.ofFloat(mCardView, "scaleY", 0.95f);
                scaleDownX.setDuration(100);
                scaleDownY.setDuration(100);

                final ObjectAnimator scaleUpX =
                    ObjectAnimator.ofFloat(mCardView, "scaleX", 1.05f);
                final ObjectAnimator scaleUpY =
                    ObjectAnimator.ofFloat(mCardView, "scaleY", 1.05f);
                scaleUpX.setStartDelay(100);
                scaleUpX.setDuration(200);
                scaleUpY.setStartDelay(100);
                scaleUpY.setDuration(200);

                final int count = mCardView.getChildCount();
                for (int index = 0; index < count; index++) {
                    // The fades have no duration set, so they use ObjectAnimator's default of 300
                    // ms and end together with the scale-up.
                    animators.add(ObjectAnimator.ofFloat(mCardView.getChildAt(index), "alpha", 0.7f));
                }

                animators.add(scaleDownX);
                animators.add(scaleUpX);
                animators.add(scaleDownY);
                animators.add(scaleUpY);

                AnimatorSet tmpAnimator = new AnimatorSet();
                // An interpolator set on the AnimatorSet applies to every child animator, while
                // each child keeps its own duration and start delay.
                tmpAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
                tmpAnimator.playTogether(animators);
                tmpAnimator.start();
            }
        }

        @Override
        public void onItemClear() {
            Log.i(TAG,"onItemClear");

            Intent intent = new Intent();
            intent.setAction(ACTION_BANNERCARD_AUTOSCROLL);
            intent.putExtra("isStopScroll", false);
            BroadcastHelper.sendBroadcast(mContext, intent);

            // Animation once card is dropped
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<Animator> animators = new ArrayList<>();
                final ObjectAnimator scaleDownX =
                    ObjectAnimator.ofFloat(mCardView, "scaleX", 1.0f);
                final ObjectAnimator scaleDownY =
                    ObjectAnimator.ofFloat(mCardView, "scaleY", 1.0f);
                scaleDownX.setDuration(333);
                scaleDownY.setDuration(333);

                final int count = mCardView.getChildCount();
                for (int index = 0; index < count; index++) {
                    animators.add(ObjectAnimator.ofFloat(mCardView.getChildAt(index), "alpha", 1.0f));
                }
                animators.add(scaleDownX);
                animators.add(scaleDownY);

                AnimatorSet tmpAnimator = new AnimatorSet();
                tmpAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
                tmpAnimator.playTogether(animators);
                tmpAnimator.start();
            }

        }
    }

    @Override
    public long getItemId(int position) {
        String id = mCards.get(position).id;
        // The same id always gives the same long, so the item id stays with the card when it
        // moves.
        return id.hashCode();
    }
}
