/*
 * A settings card with four menu rows (software update, about device, tips, about app) that opens
 * a second-level screen for the clicked row and adjusts the software-update row and its badge to
 * the connection state. initView must run before setOnClickListenerForViews and before any state
 * callback, because both dereference the fields it fills. Each of the four state callbacks first
 * sets the update badge and then hands visibility of the update row to CardUtils.updateMenuStatus,
 * using the UPDATE_WATCH_SOFTWARE setting's rule for that state.
 */
package com.samsung.android.gearoplugin.cards.setting;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.setting.HMAboutDeviceActivity;
import com.samsung.android.gearoplugin.activity.setting.HMAboutSamsungGear;
import com.samsung.android.gearoplugin.activity.setting.HMTipsFragment;
import com.samsung.android.gearoplugin.activity.setting.HMWearableSoftwareUpgradeActivity;
import com.samsung.android.gearoplugin.activity.setting.items.CardSettingSingleTextWithBadgeItem;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

public class SettingsCard9 extends AbstractSettingsCard {
    private static final String TAG = SettingsCard9.class.getSimpleName();
    /**
     * Only this row's visibility is changed by the state callbacks, through updateMenuStatus.
     */
    private RelativeLayout mSoftwareUpdateMenu;
    private RelativeLayout mAboutGearMenu;
    private RelativeLayout mTipsMenu;
    private RelativeLayout mAboutSamsungGearAppMenu;
    /**
     * Badge item inside the update row; it is switched on only in deviceConnected and cleared in
     * every other state.
     */
    private CardSettingSingleTextWithBadgeItem mSoftwareUpdateBadge;

    @Override
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected: ");
        // The badge follows HostManagerUtils.isAvailableFOTA for this context, and the row is
        // always shown while connected because true is passed directly.
        mSoftwareUpdateBadge.showbadge(HostManagerUtils.isAvailableFOTA(getContext()));
        updateMenuStatus(true);
    }

    @Override
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected: ");
        // While disconnected the badge is cleared unconditionally, but the row itself stays only
        // if the setting allows display when disconnected.
        mSoftwareUpdateBadge.showbadge(false);
        updateMenuStatus(Settings.UPDATE_WATCH_SOFTWARE.shouldDisplayWhenDisconnected());
    }

    @Override
    public void upsModeOn() {
        Log.d(TAG, "upsModeOn: ");
        // As in the disconnected case, the badge is always cleared and the setting's UPS-mode rule
        // decides whether the row is shown.
        mSoftwareUpdateBadge.showbadge(false);
        updateMenuStatus(Settings.UPDATE_WATCH_SOFTWARE.shouldDisplayInUPSMode());
    }

    @Override
    public void scsModeOn() {
        Log.d(TAG, "scsModeOn: ");
        // A remote connection also clears the badge; the row follows the setting's
        // remote-connection rule.
        mSoftwareUpdateBadge.showbadge(false);
        updateMenuStatus(Settings.UPDATE_WATCH_SOFTWARE.shouldDisplayWhenRemotelyConnected());
    }

    @Override
    public void handleClick(View v) {
        Log.d(TAG, "handleClick: ");
        if (v.getId() == R.id.menu_aboutgear) {
            Log.d(TAG, "Settings Tab Menu :: onClick");
            SALogUtil.insertSALog("102", 2014L, "SET_About Galaxy Wear app.");
            // The logger is built with the application context rather than the card's own context.
            Context context = HostManagerApplication.getAppContext();
            // The constant is on the left of equals, so a null device type falls through to the
            // final else branch. For example, a null type sends the extra with no device prefix.
            if ("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType())) {
                new LoggerUtil.Builder(context, "G303")
                        .setExtra("S3/About Samsung Gear app")
                        .buildAndSend();
            } else if ("Gear S2".equals(getDeviceType())) {
                new LoggerUtil.Builder(context, "G303")
                        .setExtra("S2/About Samsung Gear app")
                        .buildAndSend();
            } else {
                new LoggerUtil.Builder(context, "G303")
                        .setExtra("About Samsung Gear app")
                        .buildAndSend();
            }
            Navigator.startSecondLvlFragment(getContext(), HMAboutDeviceActivity.class);

        } else if (v.getId() == R.id.menu_aboutsamsunggearapp) {
            Log.d(TAG, "Settings Tab Menu(about) :: onClick");
            SALogUtil.insertSALog("102", 2013L, "SET_AboutWatch");
            Context context = HostManagerApplication.getAppContext();
            // The same three-way device-type split as above picks the extra for this row's event.
            if ("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType())) {
                new LoggerUtil.Builder(context, "G303")
                        .setExtra("S3/About Gear")
                        .buildAndSend();
            } else if ("Gear S2".equals(getDeviceType())) {
                new LoggerUtil.Builder(context, "G303")
                        .setExtra("S2/About Gear")
                        .buildAndSend();
            } else {
                new LoggerUtil.Builder(context, "G303")
                        .setExtra("About Gear")
                        .buildAndSend();
            }
            Navigator.startSecondLvlFragment(getContext(), HMAboutSamsungGear.class);

        } else if (v.getId() == R.id.menu_tips) {
            Log.d(TAG, "Settings Tab Menu(tips) :: onClick");
            Navigator.startSecondLvlFragment(getContext(), HMTipsFragment.class);

        } else if (v.getId() == R.id.menu_update_software) {
            Log.d(TAG, "Settings Tab Menu(update) :: onClick");
            SALogUtil.insertSALog("239", 2208L, "Update Gear software");
            // This branch uses mContext for both the logger and navigation, while the other
            // branches use getContext().
            new LoggerUtil.Builder(mContext, "S702").buildAndSend();
            Navigator.startSecondLvlFragment(mContext, HMWearableSoftwareUpgradeActivity.class);
        }

    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings9;
    }

    @Override
    protected GearCard getSettingCard() {
        GearCard card = new GearCard(CardsName.SETTING_CARD9, 2900);
        return card;
    }

    @Override
    protected void initView() {
        mAboutGearMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_aboutgear);
        // The badge is looked up from the card's root view, not from inside the update row.
        mSoftwareUpdateBadge = (CardSettingSingleTextWithBadgeItem) settingsView.findViewById(R.id.menu_update_software_badge);
        mAboutSamsungGearAppMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_aboutsamsunggearapp);
        mTipsMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_tips);
        mSoftwareUpdateMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_update_software);
    }

    @Override
    protected void setOnClickListenerForViews() {
        // Clears the badge item's own background drawable, so only the enclosing row draws one.
        mSoftwareUpdateBadge.setBackground(null);
        mSoftwareUpdateMenu.setOnClickListener(this);
        mTipsMenu.setOnClickListener(this);
        mAboutGearMenu.setOnClickListener(this);
        mAboutSamsungGearAppMenu.setOnClickListener(this);

        // Child items are made non-focusable so that focus lands on the clickable rows registered
        // above and not on their inner views.
        mSoftwareUpdateBadge.setFocusable(false);
        mAboutSamsungGearAppMenu.findViewById(R.id.menu_aboutsamsunggearapp_name).setFocusable(false);
        mTipsMenu.findViewById(R.id.menu_tips_name).setFocusable(false);
        mAboutGearMenu.findViewById(R.id.menu_aboutgear_badge).setFocusable(false);
    }

    /**
     * Every state callback goes through here, so the update row and the UPDATE_WATCH_SOFTWARE
     * setting are always passed together.
     */
    private void updateMenuStatus(boolean shouldDisplayMenu) {
        CardUtils.updateMenuStatus(mSoftwareUpdateMenu, shouldDisplayMenu, Settings.UPDATE_WATCH_SOFTWARE, mContext);
    }

}
