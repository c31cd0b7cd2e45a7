/*
 * Abstract fragment base that owns a GearCardManager and ties it to the fragment lifecycle.
 * onCreate builds the manager and runs its onCreate and onCreateView, plus verify unless
 * mFromWhere is 1. onPause, onResume and onDestroy forward to the manager. Subclasses read cards
 * through the protected getters, which need onCreate to have run first, and get changes picked in
 * the add-cards dialog through changedVisibility. Several public hooks have empty bodies for
 * subclasses to override.
 */
package com.samsung.android.gearoplugin.activity.infocards.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.activity.infocards.helpers.AddingCardsDialog;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseCardsFragment extends Fragment {
    private static final String TAG = "GearCards_SDK:" + BaseCardsFragment.class.getSimpleName();
    private GearCardManager gearCardManager;
    /**
     * Passed to GearCardManager; it stays 0 when the no-argument constructor is used.
     */
    private int mFromWhere;

    public BaseCardsFragment(int fromWhere) {
       mFromWhere = fromWhere;
    }

    /**
     * Fragments recreated by the system use the public no-argument constructor, so they get
     * mFromWhere 0 because the value is not kept in arguments.
     */
    public BaseCardsFragment() {
    }

    public abstract void changedVisibility(Set<GearCard> gearCards);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // savedInstanceState is passed along, but makeCardsManager does not read it.
        makeCardsManager(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG,"onDestroy");
        super.onDestroy();
        destroyCardsManager();
    }

    @Override
    public void onPause() {
        Log.i(TAG,"onPause");
        super.onPause();
        pauseCardsManager();
    }

    private void pauseCardsManager() {
        Log.i(TAG, "pauseCardsManager");
        gearCardManager.onPause();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        resumeCardsManager();
    }

    private void resumeCardsManager() {
        Log.i(TAG, "resumeCardsManager");
        gearCardManager.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG,"onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG,"onDetach");
    }

    private void makeCardsManager(Bundle savedInstanceState) {
        Log.i(TAG,"makeCardsManager");
        // getActivity() is available here because onCreate runs after onAttach.
        gearCardManager = new GearCardManager(this, getActivity(), mFromWhere);
        gearCardManager.onCreate();
        gearCardManager.onCreateView();
        // the compact view (1) skips verification
        if (mFromWhere != 1) {
            gearCardManager.verify();
        }

    }

    private void destroyCardsManager() {
        Log.i(TAG,"destroyCardsManager starts");
        gearCardManager.onDestroy();
        Log.i(TAG,"destroyCardsManager ends");
    }

    /**
     * Only logs the runtime class of each card; getAllCard() is called again for the loop bound
     * and for each element.
     */
    protected void saveCardChanges() {
        Log.i(TAG,"Saving card Changes");
        for(int i = 0; i <gearCardManager.getAllCard().size(); i++)
            Log.i(TAG,"saveCardChanges starts" + gearCardManager.getAllCard().get(i).getClass());
    }

    private GearCardManager getGearCardManger() {
        return gearCardManager;
    }

    /**
     * A null list from the manager becomes a new empty list, so callers never get null; adding to
     * that empty list does not reach the manager.
     */
    protected final List<GearCardCollection> getProviderList() {
        List<GearCardCollection> gearCardCollectionList = getGearCardManger().getProviderList();
        if (gearCardCollectionList == null) {
            gearCardCollectionList = new ArrayList<>();
        }
        return gearCardCollectionList;
    }

    protected final List<GearCard> getAllCards() {
        List<GearCard> gearCards = getGearCardManger().getAllCard();
        return gearCards;
    }

    /**
     * Cards whose visibility is View.VISIBLE; getAllInvisibleCards below asks for View.GONE, the
     * value CardsAdapter.onItemDismiss sets.
     */
    protected final List<GearCard> getAllVisibleCards() {
        List<GearCard> gearCards = getGearCardManger().getAllCard(View.VISIBLE);
        return gearCards;
    }
    protected final List<GearCard> getAllInvisibleCards() {
        List<GearCard> gearCards = getGearCardManger().getAllCard(View.GONE);
        return gearCards;
    }

    /**
     * The dialog offers only GONE cards; a HashSet drops duplicate cards before they reach
     * changedVisibility, and cancelling only logs.
     */
    protected final void showDialogToAddCards() {
        Log.i(TAG, "showDialogToAddCards");
        new AddingCardsDialog().show(getAllInvisibleCards(), getActivity(), new AddingCardsDialog.ICardsListener() {
            @Override
            public void onModified(List<GearCard> gearCards) {
                Log.i(TAG, "onModified");
                changedVisibility(new HashSet<>(gearCards));
            }

            @Override
            public void onCancelled() {
                Log.i(TAG, "onCancelled");
            }
        });
    }

    public BaseCardsFragment getFragment() {
       return this;
    }

    /**
     * Empty by default; subclasses override this and the two hooks below as needed.
     */
    public void addRecyclerScrollListener(RecyclerVerticalCardsListFragment.RecyclerScrollListener scrollListener) {};

    public void canVerticalScroll(boolean enabled) {};

    public void onTouchListner() {};

    /**
     * Subclasses redraw the card at this position when its content changes.
     */
    public abstract void notifyCardItemChanged(int position);

    public abstract void notifyCardSizeChanged();
}
