/*
 * Builds the set of card collections for a card-list fragment, passes the fragment's lifecycle
 * events on to them, and keeps the cards they produce ordered by priority. The constructor picks
 * the collections from fromWhere: 0 gives an inline cue card and settings cards backed by a
 * settings presenter, and 1 gives SMP, featured-app and content-feed cards. onCreateView registers
 * each collection's cards into a priority-keyed TreeMap, and getAllCard and verify read that map
 * back in ascending priority. The current device id is refreshed on construction, on an
 * auto-switch broadcast and on resume, and pushed into the settings presenter. After onDestroy the
 * lists are set to null, so the instance cannot be reused.
 */
package com.samsung.android.gearoplugin.activity.infocards.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.infocards.fragments.BaseCardsFragment;
import com.samsung.android.gearoplugin.activity.infocards.fragments.RecyclerVerticalCardsListFragment;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.discover.SMPCard;
import com.samsung.android.gearoplugin.cards.discover.contentfeed.ContentFeedHelper;
import com.samsung.android.gearoplugin.cards.discover.featured.FeaturedAppCard;
import com.samsung.android.gearoplugin.cards.home.InlineCueCard;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard1;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard2;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard3;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard4;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard5;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard6;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard8;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard9;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCardInterface;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCardPresenter;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.provider.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GearCardManager {

    private static final String TAG = GearCardManager.class.getSimpleName();
    private BaseCardsFragment mFragment;
    private Context mContext;
    /**
     * Collections in insertion order; every lifecycle callback walks them in this order.
     */
    private List<GearCardCollection> providerList = new ArrayList<>();
    /**
     * Every registered card, used only to reject a second registration of a card that equals one
     * already present.
     */
    private List<GearCard> cardList = new ArrayList<>();
    /**
     * Cards keyed by priority in ascending order; null until the first register or getAllCard call
     * creates it.
     */
    private Map<Integer, GearCard> gearCardMap;
    private String deviceType;
    /**
     * Field initializers run in declaration order, so providerList already exists here and the
     * handler shares the same list the constructor fills.
     */
    private Handler mSettingsHandler = new SettingsCardHandler(providerList);
    private String mDeviceId;
    /**
     * 0 selects inline cue and settings cards, 1 selects SMP, featured-app and content-feed cards;
     * any other value adds no collections.
     */
    private int fromWhere;
    private SettingsCardInterface.Presenter mSettingsCardPresenter;
    /**
     * Makes ContentFeedHelper.init run on the first resume only, not on every resume.
     */
    private boolean contentFeedInitDone;
    /**
     * Static and shared across instances; onResume applies it once when it differs from mDeviceId,
     * then clears it.
     */
    public static String mAutoSwDevIdFromHmInfoTab;
    /**
     * Volatile because the delayed reset in clickConsumed writes it from a posted callback while
     * clicks read it.
     */
    private volatile boolean clickFlag;
    private Handler mClickHandler;
    private static final String ACTION_NOTIFY_AUTO_SWITCH = "com.samsung.android.gearoplugin.NOTIFY_AUTO_SWITCH";

    /**
     * Reacts to the auto-switch broadcast. A missing or empty "device_address" extra is ignored;
     * otherwise device info is reloaded and the presenter gets the broadcast id.
     */
    private final BroadcastReceiver mAutoSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceId = intent.getStringExtra("device_address");
            Log.i(TAG, "GearCardManager::mAutoSwitchReceiver.onReceive() change the deviceId that will be switched  : " + deviceId);
            if (!TextUtils.isEmpty(deviceId)) {
                initConnectedDeviceInfo();
                if (mSettingsCardPresenter != null) {
                    mSettingsCardPresenter.setDeviceId(deviceId);
                }
            }
        }
    };

    /**
     * The Handler is created without a Looper argument, so it binds to the constructing thread's
     * Looper, and that thread must have one.
     */
    public GearCardManager(BaseCardsFragment fragment, Context context, int fromWhere) {
        Log.i(TAG, "init starts inside plugin");
        mFragment = fragment;
        mContext = context;
        providerList.clear();
        this.fromWhere = fromWhere;
        initConnectedDeviceInfo();
        clickFlag = false;
        mClickHandler = new Handler();

        try {
            if (fromWhere == 0) {
                mSettingsCardPresenter = new SettingsCardPresenter(mContext, getDeviceId());
                InlineCueCard inlineCueCard = InlineCueCard.class.newInstance();
                providerList.add(inlineCueCard);
                addSettingsCards();
            } else if (fromWhere == 1) {
                SMPCard smpCard = SMPCard.class.newInstance();
                providerList.add(smpCard);

                FeaturedAppCard featuredCard = FeaturedAppCard.class.newInstance();
                providerList.add(featuredCard);

                ContentFeedHelper.getInstance().createCards(this);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            Log.i(TAG, "GearCardManager: Error: ", e);
        }
    }

    /**
     * Each collection returns a set of cards, which may be null; a card that equals one already
     * registered is logged and skipped.
     */
    public void onCreateView() {
        for (GearCardCollection cardCollection : providerList) {
            Set<GearCard> cardSet = cardCollection.onCreateView(mContext);
            if (cardSet != null) {
                for (GearCard card : cardSet) {
                    register(card);
                }
            }
        }
    }
    
    public void onCreate() {
        Log.i(TAG, "onCreate: ");

        IntentFilter autoSwitchFilter = new IntentFilter();
        autoSwitchFilter.addAction(ACTION_NOTIFY_AUTO_SWITCH);
        // Only senders holding this permission can deliver ACTION_NOTIFY_AUTO_SWITCH to the
        // receiver.
        mContext.registerReceiver(mAutoSwitchReceiver, autoSwitchFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        for (GearCardCollection cardCollection : providerList) {
            // The manager is handed to each collection before its onCreate, so the collection can
            // call back, for example into clickConsumed or the fragment helpers.
            cardCollection.setCardManager(this);
            cardCollection.onCreate();
        }
        // Settings results reach the settings cards through mSettingsHandler only while it is
        // installed as the host manager's listener; onDestroy removes it.
        if (fromWhere == 0 && HostManagerInterface.getInstance() != null) {
            HostManagerInterface.getInstance().setSettingsSetupListener(mSettingsHandler);
        }
    }

    public void onResume() {
        Log.i(TAG, "onResume: ");
        if (fromWhere == 0) {
            mSettingsCardPresenter.initConnectedValue();
        }

        // The comparison ignores case, so "AA:BB" and "aa:bb" count as the same device and trigger
        // no switch.
        if (mAutoSwDevIdFromHmInfoTab != null
                && !mAutoSwDevIdFromHmInfoTab.equalsIgnoreCase(mDeviceId)) {
            Log.i(TAG, "update autoSwitch deviceId");
            initConnectedDeviceInfo();
            if (mSettingsCardPresenter != null) {
                mSettingsCardPresenter.setDeviceId(mAutoSwDevIdFromHmInfoTab);
            }
        }

        for (GearCardCollection cardCollection : providerList) {
            cardCollection.onResume();
        }
        if (fromWhere == 1 && !contentFeedInitDone) {
            contentFeedInitDone = true;
            ContentFeedHelper.getInstance().init();
        }
        // Cleared unconditionally, so a pending id is used on this resume at most.
        mAutoSwDevIdFromHmInfoTab = null;
    }

    public void onPause() {
        Log.i(TAG, "onPause: ");
        for (GearCardCollection cardCollection : providerList) {
            cardCollection.onPause();
        }
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");

        for (GearCardCollection cardCollection : providerList) {
            cardCollection.onDestroy();
        }
        if (fromWhere == 0 && HostManagerInterface.getInstance() != null) {
            HostManagerInterface.getInstance().setSettingsSetupListener(null);
            mSettingsHandler = null;
            mSettingsCardPresenter.onDestroy();
            mSettingsCardPresenter = null;
        }
        if (fromWhere == 1) {
            ContentFeedHelper.getInstance().onDestroy();
        }
        // Pairs with the registration in onCreate, so onDestroy must follow an onCreate.
        mContext.unregisterReceiver(mAutoSwitchReceiver);
        mClickHandler = null;
        // Lists are set to null after clearing, so any later lifecycle call or register on this
        // instance fails.
        providerList.clear();
        providerList = null;
        cardList.clear();
        cardList = null;
        // gearCardMap stays null if no card was ever registered, so it is only cleared when present.
        if (gearCardMap != null) {
            gearCardMap.clear();
        }
        gearCardMap = null;
    }

    public Handler getmSettingsHandler() {
        return mSettingsHandler;
    }

    /**
     * Returns a new list in ascending priority order; changing it does not change the map.
     */
    public List<GearCard> getAllCard() {
        if (gearCardMap == null) {
            gearCardMap = getMapInstance();
        }
        List<GearCard> cardList = new ArrayList<>(gearCardMap.values());
        return cardList;
    }

    public SettingsCardInterface.Presenter getSettingsCardPresenter() {
        return mSettingsCardPresenter;
    }

    /**
     * Filters the copy from getAllCard, so removing from it leaves registered cards intact.
     * Example: visibilities [0, 8, 0] with visibility 0 give two cards.
     */
    public List<GearCard> getAllCard(int visibility) {
        List<GearCard> list = getAllCard();
        Iterator<GearCard> iterator = list.iterator();
        while (iterator.hasNext()) {
            GearCard card = iterator.next();
            if (card.visibility != visibility) {
                iterator.remove();
            }
        }
        return list;
    }

    private TreeMap getMapInstance() {
        Log.i(TAG, "getMapInstance");
        final TreeMap<Integer, GearCard> treeMap =
                new TreeMap<>((lhs, rhs) -> lhs - rhs);
        return treeMap;
    }

    private boolean register(GearCard gearCard) {
        return register(gearCard, true);
    }

    /**
     * Null or equal-to-registered cards return false. A card whose priority already keys the map
     * replaces the earlier card in the map, while both stay in cardList.
     */
    private boolean register(GearCard gearCard, boolean shouldReorder) {
        boolean result = true;
        if (gearCard != null) {
            Log.i(TAG, "register() card:" + gearCard.toString());
            if (cardList.contains(gearCard)) {
                Log.e(TAG, "Card with same id already defined");
                result = false;
            } else {
                cardList.add(gearCard);
                if (gearCardMap == null) {
                    gearCardMap = getMapInstance();
                }
                gearCardMap.put(gearCard.getPriority(), gearCard);
            }
        } else {
            result = false;
        }
        Log.w(TAG, "register() result:" + result);
        return result;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    private void initConnectedDeviceInfo() {
        // The device type falls back to "" when the setting is absent.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        deviceType = Settings.System.getString(mContext, "last_connnected_device_type", "");
        Log.i(TAG, "device_id : " + mDeviceId);
        Log.i(TAG, "deviceType : " + deviceType);
    }

    /**
     * Insertion order sets the order of lifecycle callbacks: 5, 1, 2, 3, 4, 6, 8, 9.
     */
    private void addSettingsCards() throws IllegalAccessException, InstantiationException {
        SettingsCard5 card5 = SettingsCard5.class.newInstance();
        providerList.add(card5);
        SettingsCard1 card1 = SettingsCard1.class.newInstance();
        providerList.add(card1);
        SettingsCard2 card2 = SettingsCard2.class.newInstance();
        providerList.add(card2);
        SettingsCard3 card3 = SettingsCard3.class.newInstance();
        providerList.add(card3);
        SettingsCard4 card4 = SettingsCard4.class.newInstance();
        providerList.add(card4);
        SettingsCard6 card6 = SettingsCard6.class.newInstance();
        providerList.add(card6);
        SettingsCard8 card8 = SettingsCard8.class.newInstance();
        providerList.add(card8);
        SettingsCard9 card9 = SettingsCard9.class.newInstance();
        providerList.add(card9);
    }

    public FragmentManager getChildFragmentManager() {
        return mFragment.getChildFragmentManager();
    }

    public List<GearCardCollection> getProviderList() {
        return providerList;
    }

    /**
     * gearCardMap must be non-null beforehand, since getCardsFromSharedPreference iterates it
     * directly. Stored priorities are applied, then the map is rebuilt under the new keys.
     * Example: a card at priority 3 with 7 stored moves to key 7. With no cards, nothing changes.
     */
    public void verify() {
        Log.i(TAG, "verify");
        ArrayList<GearCard> cardsList = getCardsFromSharedPreference();
        SharedPreferences prefs = mContext.getSharedPreferences(CardUtils.getCardsOrderPrefName(mContext), 0);
        if (cardsList != null && cardsList.size() > 0) {
            List<GearCard> cardList = getAllCard();
            TreeMap map = getMapInstance();
            for (GearCard card : cardList) {
                Log.i(TAG, "verify, one [" + card.id + "]");
                // -1 marks "no stored order"; the card keeps its current priority.
                int priority = prefs.getInt(card.getId(), -1);
                if (priority != -1) {
                    card.setPriority(priority);
                }
                map.put(card.getPriority(), card);
            }
            // The old map is cleared and replaced, so cards from getAllCard taken before this call
            // keep their new priorities but no longer reflect map membership.
            gearCardMap.clear();
            gearCardMap = map;

            Set<Map.Entry<Integer, GearCard>> entrySet = map.entrySet();
            for (Map.Entry<Integer, GearCard> cardEntry : entrySet) {
                Log.i(TAG, "GearCardManager after verify ["
                        + cardEntry.getKey() + "]:::::::::::"
                        + cardEntry.getValue().getId() + ":::::::"
                        + cardEntry.getValue().getPriority());
            }
        }
    }

    public void changedVisibility(Set<GearCard> gearCard) {
        mFragment.changedVisibility(gearCard);
    }

    public void notifyCardSizeChanged() {
        mFragment.notifyCardSizeChanged();
    }

    public void notifyCardItemChanged(int position) {
        mFragment.notifyCardSizeChanged();
    }

    public BaseCardsFragment getFragment() {
        return mFragment;
    }

    public void addRecyclerScrollListener(RecyclerVerticalCardsListFragment.RecyclerScrollListener recyclerScrollListener) {
        mFragment.addRecyclerScrollListener(recyclerScrollListener);
    }

    public void onTouchListner() {
        Log.i(TAG, "onTouchListner:");
        mFragment.onTouchListner();
    }

    public void canVerticalScroll(boolean finalEnabled) {
        Log.i(TAG, "canVerticalScroll:");
        mFragment.canVerticalScroll(finalEnabled);
    }

    /**
     * Mode 0 is private to the app. This also writes stored priorities onto the cards themselves,
     * though the map keys stay unchanged until verify rebuilds the map.
     */
    private ArrayList<GearCard> getCardsFromSharedPreference() {
        ArrayList<GearCard> cardsList = new ArrayList<>();
        SharedPreferences prefs = mContext.getSharedPreferences(CardUtils.getCardsOrderPrefName(mContext), 0);

        for (GearCard card : gearCardMap.values()) {
            if (prefs.getInt(card.getId(), -1) != -1) {
                card.setPriority(prefs.getInt(card.getId(), -1));
            }
            cardsList.add(card);
        }

        for (GearCard card : cardsList) {
            Log.i(TAG, "after reading the shared preference : " + card.toString());
        }

        return cardsList;
    }

    /**
     * Debounces clicks: the first call returns false and blocks further clicks for 1000 ms, and
     * calls in that window return true.
     */
    public boolean clickConsumed() {
        if (clickFlag) {
            return true;
        } else {
            clickFlag = true;
        }
        // After onDestroy the handler is null, so the flag stays set and every later call returns
        // true.
        if (mClickHandler == null) {
            return true;
        }
        mClickHandler.postDelayed(() -> clickFlag = false, 1000);
        return false;
    }

    /**
     * Appends three collections after SMP and featured-app. They get lifecycle calls only from
     * later onCreate or onCreateView passes, so adding them afterwards leaves their cards
     * unregistered.
     */
    public void addContentFeedCards(ContentFeedHelper.ContentFeedCards cards) {
        providerList.add(cards.getmAppCategoryCard());
        providerList.add(cards.getmStoreBannerCard());
        providerList.add(cards.getmWatchStyleCard());
    }
}
