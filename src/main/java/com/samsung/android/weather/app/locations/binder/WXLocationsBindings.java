/*
 * Static binding helpers connect the locations screen's bottom navigation bar and row icons to a
 * WXLocationsViewModel. bindActionMenu labels the delete and set-favorite items for accessibility
 * and forwards taps to the view model by item id. bindActionMenuStatus rebuilds the bar's menu for
 * a given action mode and animates the bar to visible or gone.
 */
package com.samsung.android.weather.app.locations.binder;

import android.content.Context;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.resource.WXLocationsIcon;
import com.samsung.android.weather.app.locations.view.WXLocationsBottomAnimator;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;

public class WXLocationsBindings {

    public static void bindLocationsItemWeatherIcon(ImageView imageView, WXLocationsEntity item) {
        // Uses the drawable id already resolved on the entity by the mapper, so no lookup happens
        // at bind time.
        imageView.setImageResource(item.getIconResourceId());
    }

    public static void bindActionMenu(BottomNavigationView bottomNavigationView, final WXLocationsViewModel viewModel) {
        Context context = bottomNavigationView.getContext();
        MenuItem deleteItem = bottomNavigationView.getMenu().findItem(R.id.menu_locations_delete);
        MenuItem favoriteItem = bottomNavigationView.getMenu().findItem(R.id.menu_locations_set_favorite);
        // MenuItem.setContentDescription exists only from API 26 (O), so older releases skip the
        // labels; the null check covers menus lacking the item.
        if(deleteItem != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deleteItem.setContentDescription(context.getString(R.string.menu_delete_title));
        }
        if(favoriteItem != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            favoriteItem.setContentDescription(context.getString(R.string.set_favorite));
        }
        // The listener matches item ids rather than the MenuItem objects looked up above, so it
        // keeps working after bindActionMenuStatus reinflates the menu.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            if(item.getItemId() == R.id.menu_locations_delete || item.getItemId() == R.id.menu_locations_delete_all) {
                // Delete and delete-all both send the same event code 3 to the view model.
                viewModel.onActionModeEvent(3);
            } else if(item.getItemId() == R.id.menu_locations_set_favorite) {
                viewModel.callFavoriteChangeUI().call();
            }

            // Returning false tells BottomNavigationView not to mark the tapped item as selected,
            // so the bar behaves as a row of action buttons.
            return false;
        });
    }

    public static void bindActionMenuStatus(BottomNavigationView bottomNavigationView, int actionMode) {
        int visibility = View.VISIBLE;
        WXLocationsIcon icon = new WXLocationsIcon(bottomNavigationView.getContext().getApplicationContext());
        switch (actionMode) {
            // Mode 4 drops set-favorite and delete and keeps delete-all; mode 3 drops set-favorite
            // and delete-all and keeps delete.
            case 4:
                // Every visible mode clears first because inflateMenu adds to the current menu;
                // without it items would pile up on each mode change.
                bottomNavigationView.getMenu().clear();
                bottomNavigationView.inflateMenu(icon.getBottomNavigationMenu());
                bottomNavigationView.getMenu().removeItem(R.id.menu_locations_set_favorite);
                bottomNavigationView.getMenu().removeItem(R.id.menu_locations_delete);
                break;
            case 3:
                bottomNavigationView.getMenu().clear();
                bottomNavigationView.inflateMenu(icon.getBottomNavigationMenu());
                bottomNavigationView.getMenu().removeItem(R.id.menu_locations_set_favorite);
                bottomNavigationView.getMenu().removeItem(R.id.menu_locations_delete_all);
                break;
            case 2:
                bottomNavigationView.getMenu().clear();
                bottomNavigationView.inflateMenu(icon.getBottomNavigationMenu());
                bottomNavigationView.getMenu().removeItem(R.id.menu_locations_delete_all);
                // Mode 2 keeps set-favorite visible but disabled, while mode 1 leaves it enabled;
                // both keep delete and drop delete-all.
                bottomNavigationView.getMenu().findItem(R.id.menu_locations_set_favorite).setEnabled(false);
                break;
            case 1:
                bottomNavigationView.getMenu().clear();
                bottomNavigationView.inflateMenu(icon.getBottomNavigationMenu());
                bottomNavigationView.getMenu().removeItem(R.id.menu_locations_delete_all);
                break;
            default:
                // Any other mode, such as -1, hides the bar without touching its menu.
                visibility = View.GONE;
                break;
        }

        // Every branch ends here, passing the bar's icon height and target visibility to the
        // animator.
        WXLocationsBottomAnimator.animate(bottomNavigationView, bottomNavigationView.getResources().getDimensionPixelOffset(R.dimen.bottom_bar_with_icon_height), visibility);
    }
}
