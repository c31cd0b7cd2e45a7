/*
 * Base for a settings card that inflates one GearCard from a layout, registers itself with a
 * presenter and returns that card to the collection framework. onCreateView runs the subclass
 * hooks in a fixed order: view setup, click wiring, capability check, listeners, then initial
 * visibility. The presenter is started at once if the backend is available; otherwise the start is
 * queued as a connection callback. onResume starts the presenter again and onDestroy unregisters
 * the view. Clicks pass through clickConsumed before reaching the subclass's handleClick.
 */
package com.samsung.android.gearoplugin.cards.setting;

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

public abstract class AbstractSettingsCard extends GearCardCollection implements
        SettingsCardInterface.View, View.OnClickListener {
    private static final String TAG = AbstractSettingsCard.class.getSimpleName();
    protected Context mContext;
    protected GearCard settingCard;
    protected LinearLayout settingsView;
    protected boolean isBackendUpdateDone = false;

    @Override
    public Set<GearCard> onCreateView(Context context) {
        Log.d(TAG, "onCreateView: ");

        // Must run first, because setCardName, the cardView assignment and setCardVisibility all
        // dereference settingCard.
        settingCard = getSettingCard();
        mContext = context;
        // The view is registered before any start call, so the presenter already holds this view
        // when it is started below or from the queued callback.
        getSettingsCardPresenter().addView(this);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing a null parent returns the inflated root itself and does not attach it to any
        // view group.
        settingsView = (LinearLayout) inflater.inflate(getCardLayoutRes(), null);
        this.setCardName(settingCard.getId());

        settingCard.cardView = settingsView;

        initView();
        setOnClickListenerForViews();
        supportCapabilityCheck();
        setListenersAndReceivers();
        // Runs after the other hooks, so an overridden getCardCurrentVisibility can use state that
        // those hooks set up.
        setCardVisibility();

        if (CardUtils.isBackendAvailable()) {
            onBackendConnected();
            getSettingsCardPresenter().start(this);
        } else {
            // The callback may run long after onCreateView returns, so it checks context and
            // presenter again before doing the same work as the connected branch.
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> {
                if (getContext() != null && getSettingsCardPresenter() != null) {
                    onBackendConnected();
                    getSettingsCardPresenter().start(this);
                }
            }, 0);
        }

        // Anonymous HashSet subclass holding just this one card.
        return new HashSet<GearCard>() {{
            add(settingCard);
        }};
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        getSettingsCardPresenter().start(this);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        getSettingsCardPresenter().removeView(this);
    }

    protected void setListenersAndReceivers() {
    };

    protected void supportCapabilityCheck() {

    }

    protected abstract void initView();

    protected abstract int getCardLayoutRes();

    protected abstract void setOnClickListenerForViews();

    protected abstract GearCard getSettingCard();

    protected void onBackendConnected() {
    }

    @Override
    public final void onClick(View view) {
        Log.d(TAG, "onClick: ");
        // When clickConsumed returns true the click is only logged, and handleClick is never
        // called.
        if (clickConsumed()) {
            Log.d(TAG, "onClick: click consumed");
        } else {
            handleClick(view);
        }
    }

    protected abstract void handleClick(View view);

    /**
     * Notifies the card manager only on a real change. For example, if the stored visibility is
     * VISIBLE and getCardCurrentVisibility now returns GONE, the field is updated and a one-card
     * set is sent; if the two values match, nothing happens.
     */
    protected void notifyCardVisibilityIfChanged() {
        Log.d(TAG, "notifyCardVisibilityIfChanged : " + settingCard.visibility);
        int currentVisibility = settingCard.visibility;
        int shouldBeVisible = getCardCurrentVisibility();
        if (currentVisibility != shouldBeVisible) {
            settingCard.visibility = shouldBeVisible;
            getCardManager().changedVisibility(new HashSet<GearCard>() {
                {
                    add(settingCard);
                }
            });
        }
    }

    /**
     * The default keeps the card always visible. Subclasses override this to hide the card.
     */
    protected int getCardCurrentVisibility() {
        return View.VISIBLE;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Sets the initial value without notifying the card manager, unlike
     * notifyCardVisibilityIfChanged.
     */
    private void setCardVisibility() {
        settingCard.visibility = getCardCurrentVisibility();
    }
}
