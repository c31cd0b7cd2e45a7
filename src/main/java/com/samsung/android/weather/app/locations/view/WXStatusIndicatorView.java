/*
 * Connects the status indicator area of the locations screen to its data-binding layout and keeps
 * its widgets in step with refresh state and provider details. createView finds the binding under
 * the container view and sets a click listener, the activity, the view model, the entity and an
 * icon helper on it. modifyView swaps in a new entity, and destroyView unregisters the provider
 * text and logo from context menus. The static methods take a refresh status code or an entity and
 * set visibility, focus, content descriptions and desktop-mode context menus. The logo and the
 * provider text are exclusive: each shows only when the other's condition fails.
 */
package com.samsung.android.weather.app.locations.view;

import android.app.Activity;
import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.WXTTSInfo;
import com.samsung.android.weather.app.common.databinding.WxLocationsStatusIndicatorBinding;
import com.samsung.android.weather.app.locations.binder.WXStatusIndicatorViewActionsListener;
import com.samsung.android.weather.app.locations.entity.WXStatusIndicatorEntity;
import com.samsung.android.weather.app.locations.resource.WXLocationsIcon;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXLocationsTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXBuildInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXDesktopInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXFloatingFeatureInterface;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXStatusIndicatorView {
    private static final String LOG_TAG = "LOCATIONS";
    /**
     * Shared instance, created lazily by getInstance and kept for the life of the process.
     */
    private static volatile WXStatusIndicatorView mInstance = null;

    /**
     * Returns the shared instance, creating it on the first call only.
     */
    public static WXStatusIndicatorView getInstance() {
        if (mInstance == null) {
            mInstance = new WXStatusIndicatorView();
        }
        return mInstance;
    }

    public void createView(final Context context, final Activity activity, final View containerView,
                           final WXLocationsViewModel viewModel, final WXStatusIndicatorEntity item) {
        SLog.d(LOG_TAG, "createView]");

        // bind creates or reuses the binding for the container view; setup is skipped entirely
        // when it yields null.
        WxLocationsStatusIndicatorBinding wxLocationsStatusIndicatorBinding = DataBindingUtil.bind(
                containerView.findViewById(R.id.locations_status_indicator_container));

        if (null != wxLocationsStatusIndicatorBinding) {

            // Refresh taps send a tracking event and start a manual refresh through the view
            // model; logo taps send a tracking event with the active provider's name and ask the
            // view model to open the provider home at linkUrl.
            wxLocationsStatusIndicatorBinding.setListener(new WXStatusIndicatorViewActionsListener() {
                @Override
                public void onRefreshClicked() {
                    WXLocationsTracking.sendRefreshClickEvent();
                    viewModel.onManualRefresh(context);
                }

                @Override
                public void goToCpHome(final View view, String linkUrl) {
                    WXLocationsTracking.sendLogoClickEvent(WeatherContext.getActiveProvider().getName());
                    viewModel.goToCpHome(activity, view, linkUrl);
                }
            });

            wxLocationsStatusIndicatorBinding.setActivity(activity);
            wxLocationsStatusIndicatorBinding.setViewModel(viewModel);
            wxLocationsStatusIndicatorBinding.setEntity(item);
            // The icon helper is built from the application context obtained through the view
            // model, not from the activity passed in.
            wxLocationsStatusIndicatorBinding.setIcon(
                    new WXLocationsIcon(viewModel.getApplication().getApplicationContext()));
        }
    }

    public void modifyView(final View containerView, final WXStatusIndicatorEntity item) {
        SLog.d(LOG_TAG, "modifyView] ");
        // getBinding only looks up an existing binding and does not create one, so nothing changes
        // unless createView bound this container first.
        WxLocationsStatusIndicatorBinding b = DataBindingUtil.getBinding(
                containerView.findViewById(R.id.locations_status_indicator_container));

        if (b != null) {
            b.setEntity(item);
            // Applies the new entity at once instead of on the next frame.
            b.executePendingBindings();
        }
    }

    public void destroyView(final Activity activity, final View view) {
        // Without both an activity and a view there is nothing to unregister, so the method
        // returns early.
        if (activity == null || view == null) return;
        WxLocationsStatusIndicatorBinding b = DataBindingUtil.getBinding(
                view.findViewById(R.id.locations_status_indicator_container));
        if (b != null) {
            SLog.d(LOG_TAG, "destroyView] ");
            // Undoes the registerForContextMenu calls that the logo and text setters make in
            // desktop mode.
            activity.unregisterForContextMenu(b.locationsStatusIndicatorCpText);
            activity.unregisterForContextMenu(b.locationsStatusIndicatorCpLogo);
        }
    }

    /**
     * Status codes, as the log message lists them: 0 idle, 1 refreshing, 2 finished, 3 refreshing
     * from elsewhere; any other value leaves every view unchanged.
     */
    public static void bindRefreshStatus(final ProgressBar progressCircle, int refreshStatus,
                                         final ImageView refreshIndicator, final ImageView locationsInformationBar) {
        SLog.d(LOG_TAG, "bindRefreshStatus] status=" + refreshStatus + "(0:IDLE, 1:ING, 2:END, 3:EXTERNAL_ING)");

        // Both refreshing codes show the spinner and disable the refresh button; INVISIBLE keeps
        // the button's and info bar's layout space reserved.
        if (refreshStatus == 1 || refreshStatus == 3) {
            progressCircle.setVisibility(View.VISIBLE);
            // If the refresh button held focus, focus moves to the spinner so it stays on a
            // visible control.
            if (refreshIndicator.isFocused()) {
                progressCircle.setFocusable(true);
                progressCircle.requestFocus();
            }

            refreshIndicator.setEnabled(false);
            refreshIndicator.setVisibility(View.INVISIBLE);
            locationsInformationBar.setVisibility(View.INVISIBLE);
        } else if (refreshStatus == 2) {
            refreshIndicator.setEnabled(true);
            refreshIndicator.setVisibility(View.VISIBLE);
            locationsInformationBar.setVisibility(View.VISIBLE);

            // Focus returns to the refresh button only if the spinner held it; this check must run
            // before the spinner is hidden, because hiding a focused view clears its focus.
            if (progressCircle.isFocused()) {
                refreshIndicator.setFocusable(true);
                refreshIndicator.requestFocus();
            }

            progressCircle.setVisibility(View.GONE);
        } else if (refreshStatus == 0) {
            // Idle removes all three views from layout.
            refreshIndicator.setVisibility(View.GONE);
            locationsInformationBar.setVisibility(View.GONE);
            progressCircle.setVisibility(View.GONE);
        }
    }

    public static void setStatusIndicatorLogoImage(final ImageView imageView, Activity activity, final WXStatusIndicatorEntity item, final WXLocationsViewModel viewModel) {
        SLog.d(LOG_TAG, "setStatusIndicatorLogoImage] ");

        // A null entity or one without logo support hides the logo; the provider text is shown
        // instead in that case.
        if (item == null || !item.isSupportLogo()) {
            imageView.setVisibility(View.GONE);
            return;
        }

        // A resource id of 0 or less means no logo, which hides the view as in the final else
        // branch.
        if (item.getLogoResourceId() > 0) {
            Context context = imageView.getContext();
            imageView.setImageResource(item.getLogoResourceId());
            imageView.setVisibility(View.VISIBLE);

            // The height value is a dimension resource id, resolved to pixels; with 0 the layout's
            // own height stays.
            if (item.getLogoResourceHeight() > 0) {
                imageView.getLayoutParams().height = context.getResources().
                        getDimensionPixelSize(item.getLogoResourceHeight());
            }

            int resId = item.getLogoDescriptionId();
            // The logo is treated as a link only when the entity supports web jumps and the
            // configuration is not a dispute operator.
            if (item.isSupportWebJump() && !WeatherContext.getConfiguration().isDisputeOperator()) {
                // With no description resource, the clickable logo gets neither a description nor
                // a context menu.
                if (resId > 0) {
                    // The spoken description gets a clickable hint added so accessibility services
                    // announce the logo as actionable.
                    imageView.setContentDescription(WXTTSInfo.addClickableTTS(context, true, context.getString(resId)));
                    // In desktop mode, right-click opens a context menu with a single "go to
                    // website" item, which tracks the click and opens the provider home at the
                    // entity's URL.
                    if (activity != null && WXDesktopInterface.get().isDesktopMode(context, WXFloatingFeatureInterface.get(), WXBuildInterface.get())) {
                        activity.registerForContextMenu(imageView);
                        imageView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                            @Override
                            public void onCreateContextMenu(ContextMenu menu, final View view, ContextMenu.ContextMenuInfo menuInfo) {
                                MenuItem menuItem = menu.add(view.getContext().getString(R.string.go_to_website));
                                menuItem.setOnMenuItemClickListener((clickedItem) -> {
                                    WXLocationsTracking.sendLogoClickEvent(WeatherContext.getActiveProvider().getName());
                                    viewModel.goToCpHome(activity, view, item.getUrl());
                                    return true;
                                });
                            }
                        });
                    }
                }
            } else {
                // Non-link path: a transparent background, no click listener and not clickable, so
                // the logo acts as a plain image.
                imageView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                imageView.setOnClickListener(null);
                imageView.setClickable(false);
                if (resId > 0) {
                    imageView.setContentDescription(context.getString(resId));
                }
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public static void setStatusIndicatorCpText(final TextView textView, Activity activity, final WXStatusIndicatorEntity item, final WXLocationsViewModel viewModel) {
        SLog.d(LOG_TAG, "setStatusIndicatorCpText] ");

        // Mirror of the logo rule: the text shows only when the entity does not support a logo.
        if (item == null || item.isSupportLogo()) {
            textView.setVisibility(View.GONE);
            return;
        }


        // A text resource id of 0 or less hides the text.
        if (item.getCpTextId() > 0) {
            Context context = textView.getContext();
            int resId = item.getCpTextId();
            textView.setText(resId);
            textView.setVisibility(View.VISIBLE);

            if (item.isSupportWebJump() && !WeatherContext.getConfiguration().isDisputeOperator()) {
                // Unlike the logo, the description is always set here, since resId is already
                // known to be positive.
                textView.setContentDescription(WXTTSInfo.addClickableTTS(context, true, context.getString(resId)));
                if (activity != null && WXDesktopInterface.get().isDesktopMode(context, WXFloatingFeatureInterface.get(), WXBuildInterface.get())) {
                    activity.registerForContextMenu(textView);
                    textView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                        @Override
                        public void onCreateContextMenu(ContextMenu menu, final View view, ContextMenu.ContextMenuInfo menuInfo) {
                            MenuItem menuItem = menu.add(view.getContext().getString(R.string.go_to_website));
                            menuItem.setOnMenuItemClickListener((clickedItem) -> {
                                WXLocationsTracking.sendLogoClickEvent(WeatherContext.getActiveProvider().getName());
                                viewModel.goToCpHome(activity, view, item.getUrl());
                                return true;
                            });
                        }
                    });
                }
            } else {
                // Non-link path: the text is made non-clickable, with a transparent background and
                // a plain description.
                textView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                textView.setOnClickListener(null);
                textView.setClickable(false);
                textView.setContentDescription(context.getString(resId));
            }
        } else {
            textView.setVisibility(View.GONE);
        }

    }
}
