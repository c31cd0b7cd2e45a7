/*
 * Static factories that build the app's confirmation, permission and progress dialogs, each
 * returned unshown so the caller decides when to call show(). Most take one click listener shared
 * by both buttons, so that listener tells them apart by its which argument, for example
 * DialogInterface.BUTTON_POSITIVE, plus optional cancel and dismiss listeners. A few read state
 * while building. The network-charging precondition dialog reads the auto-refresh setting, the
 * favorite-location dialog checks the configuration, and the top-sync dialog asks
 * HomeScreenChecker which screen the widget is on.
 */
package com.samsung.android.weather.ui.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.system.lib.WXViewInterface;
import com.samsung.android.weather.ui.common.R;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.resource.WXLayoutProvider;
import com.samsung.android.weather.ui.common.content.resource.WXTextProvider;

public class WXDialogBuilder {

    /**
     * Later and Retry both go to onClickListener. No cancel listener is set, so backing out or
     * touching outside closes the dialog without any callback reaching the caller.
     */
    public static AlertDialog createCurrentLocationRetryPopup(@NonNull Activity activity, @NonNull DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(R.string.couldnt_find_location);
        b.setNegativeButton(R.string.dialog_later_button, onClickListener);
        b.setPositiveButton(R.string.dialog_retry_button, onClickListener);

        AlertDialog dialog = b.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Indeterminate spinner shown while a location is being found. Back cancels it, which calls
     * onCancelListener and then, as any dismissal does, onDismissListener. Outside touches are
     * ignored, so only the back key or a dismiss call ends it.
     */
    @SuppressWarnings("deprecation")
    public static ProgressDialog createLocatingProgressDialog(Context context,
                                                              DialogInterface.OnDismissListener onDismissListener,
                                                              DialogInterface.OnCancelListener onCancelListener) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage(context.getString(R.string.dialog_gps_progressing));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnDismissListener(onDismissListener);
        progressDialog.setOnCancelListener(onCancelListener);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * Builds a four-paragraph consent message separated by blank lines: the first string is
     * formatted with the app title, the second with the location phrase, then two fixed paragraphs
     * follow. Allow and Deny share clickListener.
     */
    public static AlertDialog createChinaPermissionDialog(Context context,
                                                          DialogInterface.OnClickListener clickListener,
                                                          DialogInterface.OnDismissListener dismissListener,
                                                          DialogInterface.OnCancelListener cancelListener) {
        String allow_to_access_the_following_data = String.format(
                context.getResources().getString(R.string.allow_to_access_the_following_data),
                context.getResources().getString(R.string.action_bar_title));
        String weather_to_share_your_location_data = String.format(
                context.getResources().getString(R.string.data_unified_dialog_2),
                context.getResources().getString(R.string.data_unified_dialog_2_your_location));

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setMessage(allow_to_access_the_following_data + "\n" +
                weather_to_share_your_location_data + "\n\n" +
                context.getString(R.string.data_will_be_transferred_int_the_back_ground) + "\n\n" +
                context.getString(R.string.after_you_agree_to_all_of_the_above));
        mBuilder.setPositiveButton(R.string.allow, clickListener);
        mBuilder.setNegativeButton(R.string.deny, clickListener);
        mBuilder.setOnDismissListener(dismissListener);
        mBuilder.setOnCancelListener(cancelListener);
        return mBuilder.create();
    }


    /**
     * OK and Cancel share clickListener, and the cancel and dismiss listeners are passed straight
     * through; outside-touch behaviour is left at the AlertDialog default.
     */
    public static AlertDialog createMobileNetworkChargingDialog(Context context,
                                                                DialogInterface.OnClickListener clickListener,
                                                                DialogInterface.OnDismissListener dismissListener,
                                                                DialogInterface.OnCancelListener cancelListener) {

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(R.string.dialog_title_charging);
        b.setMessage(context.getString(R.string.message_data_connection));
        b.setPositiveButton(R.string.dialog_ok_button, clickListener);
        b.setNegativeButton(R.string.dialog_cancel_button, clickListener);
        b.setOnCancelListener(cancelListener);
        b.setOnDismissListener(dismissListener);
        return b.create();
    }

    public static AlertDialog createNetworkChargingPreconditionDialog(Context context,
                                                                      DialogInterface.OnClickListener clickListener,
                                                                      DialogInterface.OnDismissListener dismissListener,
                                                                      DialogInterface.OnCancelListener cancelListener) {

        // blockingGet waits on the calling thread until the setting value arrives, so the dialog
        // is built only after it is read; the interval is then turned into the warning text.
        int autoRefreshTime = WXUSetting.get().getRxValue("AUTO_REFRESH_TIME").cast(Integer.class).blockingGet();
        String message = WXTextProvider.getAutoRefreshWarning(context, autoRefreshTime);

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(R.string.menu_settings_update);
        b.setMessage(message);
        b.setPositiveButton(R.string.dialog_ok_button, clickListener);
        b.setNegativeButton(R.string.dialog_cancel_button, clickListener);
        b.setOnCancelListener(cancelListener);
        b.setOnDismissListener(dismissListener);
        return b.create();
    }

    /**
     * Puts the agreement layout inside a ScrollView so long text scrolls within the dialog. The
     * agree and disagree labels come from WXTextProvider rather than fixed resources.
     */
    public static AlertDialog createPPAgreementDialog(@NonNull Activity activity,
                                                      @NonNull DialogInterface.OnClickListener clickBtnListener,
                                                      @NonNull DialogInterface.OnCancelListener cancelListener,
                                                      @NonNull DialogInterface.OnDismissListener dismissListener) {

        WeatherContext.getConfiguration();
        final int agreeBtnStr = WXTextProvider.getAgreeBtnResId();
        final int disagreeBtnStr = WXTextProvider.getDisagreeBtnResId();

        // 12 dp above and below and 24 dp at the sides are converted to pixels for the content
        // padding. The ScrollView gets the same vertical padding, so the top and bottom gaps add
        // up to 24 dp each.
        int topBottomPadding = WXUtil.convertPixelFromDP(activity, 12);
        int horizontalPadding = WXUtil.convertPixelFromDP(activity, 24);

        View eulaView = WXLayoutProvider.getEulaLayout(activity);
        eulaView.setPadding(horizontalPadding, topBottomPadding, horizontalPadding, topBottomPadding);

        ScrollView scrollView = new ScrollView(activity);
        scrollView.setPadding(0, topBottomPadding, 0, topBottomPadding);
        scrollView.addView(eulaView);

        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(R.string.menu_current_city_show);
        b.setView(scrollView);
        b.setPositiveButton(agreeBtnStr, clickBtnListener);
        b.setNegativeButton(disagreeBtnStr, clickBtnListener);
        b.setOnDismissListener(dismissListener);
        b.setOnCancelListener(cancelListener);
        b.setCancelable(true);

        AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The description is built with the application context, and Cancel and Enable share
     * clickListener. Back or an outside touch cancels, firing cancelListener and then
     * dismissListener.
     */
    public static AlertDialog createLocationEnableDialog(Context context,
                                                         DialogInterface.OnClickListener clickListener,
                                                         DialogInterface.OnCancelListener cancelListener,
                                                         DialogInterface.OnDismissListener dismissListener) {

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setMessage(WXTextProvider.getLocationEnableDescription(context.getApplicationContext()));
        b.setNegativeButton(R.string.dialog_cancel_button, clickListener);
        b.setPositiveButton(R.string.dialog_enable_button, clickListener);
        b.setCancelable(true);
        b.setOnCancelListener(cancelListener);
        b.setOnDismissListener(dismissListener);
        AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Same shape as the location-enable dialog, with Later and the high-accuracy confirm label as
     * its two buttons.
     */
    public static AlertDialog createChangeHighAccuracyDialog(Context context,
                                                             DialogInterface.OnClickListener clickListener,
                                                             DialogInterface.OnCancelListener cancelListener,
                                                             DialogInterface.OnDismissListener dismissListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(WXTextProvider.getChangeHighAccuracyDescription(context.getApplicationContext()));
        builder.setNegativeButton(R.string.dialog_later_button, clickListener);
        builder.setPositiveButton(R.string.eula_high_accuracy_dialog_ok, clickListener);
        builder.setCancelable(true);
        builder.setOnCancelListener(cancelListener);
        builder.setOnDismissListener(dismissListener);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Has only an OK button, so clickListener only ever sees the positive button; closing by back
     * or outside touch goes through cancelListener instead.
     */
    public static AlertDialog createCPMismatchDialog(Context context,
                                                     DialogInterface.OnClickListener clickListener,
                                                     DialogInterface.OnCancelListener cancelListener,
                                                     DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.restore_fail_for_different_service_provider);
        builder.setPositiveButton(R.string.dialog_ok_button, clickListener);
        builder.setCancelable(true);
        builder.setOnCancelListener(cancelListener);
        builder.setOnDismissListener(dismissListener);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The app name is substituted into the update message, and Update and Cancel share
     * clickListener.
     */
    public static AlertDialog createAppUpdateDialog(Context context,
                                                    DialogInterface.OnClickListener clickListener,
                                                    DialogInterface.OnCancelListener cancelListener,
                                                    DialogInterface.OnDismissListener dismissListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.update_app);
        String appName = context.getString(R.string.weather);
        String message = String.format(context.getString(R.string.app_update_dialog_message), appName);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.update, clickListener);
        builder.setNegativeButton(R.string.dialog_cancel_button, clickListener);
        builder.setCancelable(true);
        builder.setOnCancelListener(cancelListener);
        builder.setOnDismissListener(dismissListener);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Takes no cancel or dismiss listener, so a back press or outside touch closes it without
     * telling the caller; only the Settings and Cancel buttons report.
     */
    public static AlertDialog createRestrictBackgroundDataDialog(Context context,
                                                                 DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.restrict_background_data_dialog_title);
        builder.setMessage(R.string.restrict_background_data_dialog_message);
        builder.setPositiveButton(R.string.menu_settings_title, clickListener);
        builder.setNegativeButton(R.string.dialog_cancel_button, clickListener);
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The message depends on the configuration: with AOD support it names cityName in the
     * confirmation text, otherwise it shows a fixed note. No cancel listener is set, so a cancel
     * is seen only through dismissListener.
     */
    public static AlertDialog createSetFavoriteLocationDialog(Context context,
                                                              View anchorView,
                                                              String cityName,
                                                              DialogInterface.OnClickListener clickListener,
                                                              DialogInterface.OnDismissListener dismissListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (WeatherContext.getConfiguration().isSupportAOD()) {
            String confirmMsg = String.format(context.getString(R.string.set_favorite_location_confirm_dialog_msg), cityName);
            builder.setMessage(confirmMsg);
        } else {
            builder.setMessage(R.string.this_will_also_be_applied_to_notifications_and_calendar);
        }
        builder.setPositiveButton(R.string.dialog_ok_button, clickListener);
        builder.setNegativeButton(R.string.dialog_cancel_button, clickListener);
        builder.setCancelable(true);
        builder.setOnDismissListener(dismissListener);

        AlertDialog dialog = builder.create();
        // The anchor is applied after create() because it needs the dialog instance; a null
        // anchorView skips anchoring.
        if (anchorView != null) {
            WXViewInterface.get().setDialogAnchorView(dialog, anchorView);
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Shown when location is off: Settings is the positive button and Cancel the negative one, and
     * both report to clickListener.
     */
    public static AlertDialog createGoToLocationSettingDialog(Context context,
                                                              DialogInterface.OnClickListener clickListener,
                                                              DialogInterface.OnCancelListener cancelListener,
                                                              DialogInterface.OnDismissListener dismissListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.error_gps_off_widget_message_no_path);
        builder.setNegativeButton(R.string.dialog_cancel_button, clickListener);
        builder.setPositiveButton(R.string.menu_settings_title, clickListener);
        builder.setCancelable(true);
        builder.setOnCancelListener(cancelListener);
        builder.setOnDismissListener(dismissListener);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Picks the title from the widget's home-screen type. Only MAIN_SCREEN gives the main-screen
     * text, so COVER_SCREEN and the -1 returned when the lookup fails both give the cover-screen
     * text. The lookup runs content-provider queries on the calling thread.
     */
    public static AlertDialog createTopSyncDialog(Context context,
                                                  DialogInterface.OnClickListener onClickListener,
                                                  DialogInterface.OnDismissListener onDismissListener,
                                                  int widgetId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title = HomeScreenChecker.getWidgetScreenType(context, widgetId) == HomeScreenChecker.ScreenType.MAIN_SCREEN
                ? context.getResources().getString(R.string.main_screen_top_sync_dialog_text)
                : context.getResources().getString(R.string.cover_screen_top_sync_dialog_text);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.dialog_ok_button, onClickListener);
        builder.setNegativeButton(R.string.dialog_cancel_button, onClickListener);
        builder.setCancelable(true);
        builder.setOnDismissListener(onDismissListener);

        AlertDialog dialog = builder.create();
        // Outside touches do not cancel this dialog, but back still does because it is cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Three buttons, each with its own listener: neutral Cancel, negative Discard and positive
     * Save. Back closes the dialog without calling any of them, since no cancel listener is set.
     */
    public static AlertDialog createWidgetSettingSaveDialog(Context context,
                                                            DialogInterface.OnClickListener cancel,
                                                            DialogInterface.OnClickListener discard,
                                                            DialogInterface.OnClickListener save) {

        return new AlertDialog.Builder(context)
                .setMessage(R.string.widget_setting_confirm_popup_msg)
                .setNeutralButton(R.string.dialog_cancel_button, cancel)
                .setNegativeButton(R.string.discard_button, discard)
                .setPositiveButton(R.string.save_button, save)
                .setCancelable(true)
                .create();
    }

}
