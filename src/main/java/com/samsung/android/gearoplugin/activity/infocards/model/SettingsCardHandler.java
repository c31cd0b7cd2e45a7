/*
 * Routes settings messages from the host manager to settings card collections, found by card name.
 * The name map is built lazily on the first message from the manager's providerList, which is held
 * only weakly so the handler does not keep the list alive. Message codes then select which
 * SettingsCard collections to update.
 */
package com.samsung.android.gearoplugin.activity.infocards.model;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard2;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard3;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard5;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard9;
import com.samsung.android.gearoplugin.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsCardHandler extends Handler {
    private static final String TAG = SettingsCardHandler.class.getSimpleName();

    @SuppressWarnings("unchecked")
    SettingsCardHandler(List<GearCardCollection> providerList) {
        providerListWeakReference = new WeakReference(providerList);
    }

    /**
     * Filled once and never rebuilt while non-empty, so collections added or removed after the
     * first message are not seen.
     */
    private Map<String, GearCardCollection> cardsMap = new HashMap<>();

    private WeakReference<List<GearCardCollection>> providerListWeakReference;

    @Override
    public void handleMessage(Message msg) {
        Log.i(TAG, "msg : " + msg);

        // If the list has been collected, is empty or holds only unnamed collections, the map
        // stays empty and the message is dropped without reaching super.handleMessage.
        if (cardsMap.isEmpty()) {
            initCardsMap();
        }

        if (cardsMap.isEmpty()) {
            return;
        }

        GearCardCollection gearCardCollection;

        switch (msg.what) {

            // operator info unavailable, BT disconnected
            case 7798:
                gearCardCollection = cardsMap.get(CardsName.SETTING_CARD5);
                if (gearCardCollection == null) {
                    // This early return also skips super.handleMessage.
                    return;
                }
                Log.i(TAG, "handleMessage: calling OPERATOR_INFO_UNAVAILABLE_BT_DISCONNECTED");
                ((SettingsCard5) gearCardCollection).handleOperatorInfoNotAvailable();
                break;

            // operator info details available
            case 7797:
                gearCardCollection = cardsMap.get(CardsName.SETTING_CARD5);
                if (gearCardCollection == null) {
                    return;
                }
                Log.i(TAG, "handleMessage: calling handleOperatorInfoDetailsAvailable");
                ((SettingsCard5) gearCardCollection).handleOperatorInfoDetailsAvailable(msg);
                break;

            // full settings UI update request from the wearable
            case 9901:
                // Each of the four cards is updated only if present; a missing card is skipped
                // without ending the message.
                Log.i(TAG, "handleMessage: calling JSON_MESSAGE_SEND_FULLSETTING_UI_UPDATE_REQUEST_FROM_WEARABLE");
                gearCardCollection = cardsMap.get(CardsName.SETTING_CARD2);
                if (gearCardCollection != null) {
                    ((SettingsCard2) gearCardCollection).setSettingMirroringMenuVisibility();
                }

                gearCardCollection = cardsMap.get(CardsName.SETTING_CARD3);
                if (gearCardCollection != null) {
                    ((SettingsCard3) gearCardCollection).setSettingMirroringMenuVisibility();
                }

                gearCardCollection = cardsMap.get(CardsName.SETTING_CARD5);
                if (gearCardCollection != null) {
                    ((SettingsCard5) gearCardCollection).setMenuVisibility();
                }

                gearCardCollection = cardsMap.get(CardsName.SETTING_CARD9);
                if (gearCardCollection != null) {
                    ((SettingsCard9) gearCardCollection).setSettingMirroringMenuVisibility();
                }
                break;
        }
        // Codes other than the three above only reach this call.
        super.handleMessage(msg);
    }

    private void initCardsMap() {
        List<GearCardCollection> providerList;
        providerList = this.providerListWeakReference.get();
        if (providerList != null && !providerList.isEmpty()) {
            for (GearCardCollection gearCardCollection : providerList) {
                if (gearCardCollection.getCardName().isEmpty())
                     continue;
                // A later collection with the same name replaces an earlier one in the map.
                cardsMap.put(gearCardCollection.getCardName(), gearCardCollection);
            }
        }
    }
}
