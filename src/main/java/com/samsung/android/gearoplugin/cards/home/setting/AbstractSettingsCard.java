/*
 * Base for a settings collection that holds exactly one card and ties it to a presenter.
 * onCreateView registers with the presenter, inflates the layout and runs the subclass hooks in a
 * fixed order. It then stores the first visibility value and starts the presenter, either at once
 * or through a queued connection callback when the backend is not yet available. onResume starts
 * the presenter again, and onDestroy removes this view from it. Clicks pass through a
 * consumed-click check before reaching the subclass. Visibility changes reach the card manager
 * only when they differ from the value cached on the card.
 */
package com.samsung.android.gearoplugin.cards.home.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Abstract class to tightly group the gear card and its model representation
 */
public abstract class AbstractSettingsCard extends GearCardCollection implements
        SettingsCardInterface.View, View.OnClickListener {

    protected Context mContext;
    protected LinearLayout settingsView;
    protected GearCard settingCard;
    protected boolean isBackendUpdateDone;

    @Override
    public Set<GearCard> onCreateView(Context context) {
        Log.i(getLogTag(), "onCreateView: ");
        // settingCard is fetched first because setCardName, the view assignment and the visibility
        // steps all read it.
        settingCard = getSettingCard();
        mContext = context;
        getSettingsCardPresenter().addView(this);
        // Inflated with no parent after mContext is set and before initView, since initView looks
        // up child views inside settingsView.
        settingsView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(getCardLayoutRes(), null);
        setCardName(settingCard.getId());
        settingCard.cardView = settingsView;
        initView();
        setOnClickListenerForViews();
        supportCapabilityCheck();
        setCardVisibility();
        checkIfBackendUpdateRequired();
        // Returns a one-element set holding this collection's only card.
        return new HashSet<GearCard>() {{
            add(settingCard);
        }};
    }

    /**
     * Initialize views eg. settingsView.findViewById(R.id.rl_setting_card).
     */
    protected abstract void initView();

    /**
     * resource id for card layout.
     */
    protected abstract int getCardLayoutRes();

    /**
     * Hook for capability-dependent setup of the card.
     */
    protected void supportCapabilityCheck() {
    }

    protected abstract void setOnClickListenerForViews();

    protected abstract GearCard getSettingCard();

    @Override
    public void onResume() {
        Log.i(getLogTag(), "onResume: ");
        super.onResume();
        // The presenter is started on every resume as well as when the backend first becomes
        // available.
        getSettingsCardPresenter().start(this);
    }

    @Override
    public void onDestroy() {
        Log.i(getLogTag(), "onDestroy: ");
        super.onDestroy();
        // Runs after super.onDestroy and undoes the addView made in onCreateView.
        getSettingsCardPresenter().removeView(this);
    }

    @Override
    public final void onClick(View view) {
        Log.i(getLogTag(), "onClick: ");
        if (clickConsumed()) {
            Log.i(getLogTag(), "onClick: click consumed");
            return;
        }
        handleClick(view);
    }

    /**
     * Handle on click.
     */
    protected abstract void handleClick(View view);

    protected void notifyCardVisibilityIfChanged() {

        Log.i(getLogTag(),
                "notifyCardVisibilityIfChanged : " + settingCard.visibility);

        // The manager is told only on a real change: for example a cached 0 and a different
        // current value updates the card and sends the one-card set, while equal values do
        // nothing.
        int cachedVisibility = settingCard.visibility;
        int visibility = getCardCurrentVisibility();
        if (cachedVisibility != visibility) {
            settingCard.visibility = visibility;
            getCardManager().changedVisibility(new HashSet<GearCard>() {{
                add(settingCard);
            }});
        }

    }

    protected Context getContext() {
        return mContext;
    }

    private void checkIfBackendUpdateRequired() {
        // When isBackendUpdateDone is true, neither the presenter start nor onBackendConnected is
        // triggered from here.
        if (isBackendUpdateDone) {
            Log.i(getLogTag(), "checkIfBackendUpdateRequired: not required");
            return;
        }
        Log.i(getLogTag(), "checkIfBackendUpdateRequired: required");

        // If the backend is available both steps run now; otherwise the same two steps are queued
        // for the connection, and are skipped if the context or presenter is null when the
        // callback runs.
        if (CardUtils.isBackendAvailable()) {
            //backend connected
            getSettingsCardPresenter().start(this);
            onBackendConnected();
        } else {
            Log.i(getLogTag(), "checkIfBackendUpdateRequired: adding to q");
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> {
                if (getContext() == null || getSettingsCardPresenter() == null) {
                    return;
                }
                getSettingsCardPresenter().start(this);
                onBackendConnected();
            }, 0);
        }
    }


    private void setCardVisibility() {
        settingCard.visibility = getCardCurrentVisibility();
    }

    /**
     * Defaults to 0; subclasses override it to set the value stored at creation and compared in
     * notifyCardVisibilityIfChanged.
     */
    protected int getCardCurrentVisibility() {
        return 0;
    }

    protected abstract String getLogTag();

    /**
     * Empty hook run right after the presenter is started once the backend is reachable.
     */
    protected void onBackendConnected() {

    }
}
