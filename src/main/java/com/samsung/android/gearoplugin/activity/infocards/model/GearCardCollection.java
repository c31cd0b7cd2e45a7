/*
 * Base class for one group of cards that a GearCardManager creates and drives. The manager first
 * calls setCardManager and onCreate, then onCreateView to collect the cards it registers, then
 * forwards onResume, onPause and onDestroy. Subclasses reach device info, the settings presenter
 * and the hosting fragment only through the manager. So the protected helpers and the scroll and
 * touch forwards work only after the manager's onCreate has called setCardManager.
 */
package com.samsung.android.gearoplugin.activity.infocards.model;

import android.content.Context;
import android.util.Log;

import com.samsung.android.gearoplugin.activity.infocards.fragments.RecyclerVerticalCardsListFragment;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCardInterface;

import java.util.Set;

public abstract class GearCardCollection {
    private static final String TAG = GearCardCollection.class.getSimpleName();
    private GearCardManager mCardManager;

    /**
     * Defaults to empty, and SettingsCardHandler skips collections whose name stays empty, so a
     * subclass must call setCardName to receive settings messages.
     */
    private String cardName = "";

    protected void setCardName(String name) {
        cardName = name;
    }

    public String getCardName() {
        return cardName;
    }

    public GearCardCollection() {
    }

    void setCardManager(GearCardManager cardManager) {
        mCardManager = cardManager;
    }

    // Returns the cards to be shown on UI
    public abstract Set<GearCard> onCreateView(Context context);

    public void onCreate() {
    }

    protected GearCardManager getCardManager() {
        return mCardManager;
    }

    public void onResume() {
    }

    public void addRecyclerScrollListener(RecyclerVerticalCardsListFragment.RecyclerScrollListener recyclerScrollListener) {
        mCardManager.addRecyclerScrollListener(recyclerScrollListener);
    }

    public void onTouchListner() {
        Log.i(TAG, "onTouchListner:");
        mCardManager.onTouchListner();
    }

    public void canVerticalScroll(boolean finalEnabled) {
        Log.i(TAG, "canVerticalScroll:");
        mCardManager.canVerticalScroll(finalEnabled);
    }

    protected void notifyCardSizeChanged() {
        Log.i(TAG, "notifyCardSizeChanged:");
        mCardManager.notifyCardSizeChanged();
    }

    protected void notifyCardItemChanged(int position) {
        Log.i(TAG, "notifyCardItemChanged: " + position);
        mCardManager.notifyCardItemChanged(position);
    }

    /**
     * Called when this collection's cards are to show their unavailable indicator or not (TipsCard:
     * power saving mode on, or no Bluetooth connection).
     */
    protected void showIndicator(boolean show) {
        // Only logs here; any effect comes from an override.
        Log.i(TAG, "showIndicator: " + show);
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    protected String getDeviceType() {
        return getCardManager().getDeviceType();
    }

    protected String getDeviceId() {
        return getCardManager().getDeviceId();
    }

    protected SettingsCardInterface.Presenter getSettingsCardPresenter() {
        return getCardManager().getSettingsCardPresenter();
    }

    /**
     * Uses one debounce flag shared by every collection of the same manager: the first click
     * returns false, and further clicks within about one second return true.
     */
    protected boolean clickConsumed() {
        return getCardManager().clickConsumed();
    }
}
