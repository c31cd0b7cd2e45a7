/*
 * Gives typed access to the menu entries of the settings_list_layout layout: card views for each
 * settings section, plus plain View fields for several dividers. It declares no bindable fields or
 * setters, so it only hands out view references. The constructor stores each view once in a final
 * field. inflate builds the layout and bind wraps an existing view. Both reach ViewDataBinding
 * with R.layout.settings_list_layout and, unless one is passed, the default binding component.
 */
package com.samsung.android.gearoplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout;
import com.samsung.android.gearoplugin.activity.setting.items.CardSingleMenuLayout;

public abstract class SettingsListLayoutBinding extends ViewDataBinding {
  /**
   * Entries come in two card types, CardSingleMenuLayout and CardDoubleTextMenuLayout, so code
   * that reads them must use the type of the specific field.
   */
  @NonNull
  public final CardSingleMenuLayout menuAboutWatch;

  @NonNull
  public final CardDoubleTextMenuLayout menuAccessibility;

  @NonNull
  public final CardDoubleTextMenuLayout menuAccountAndBackup;

  @NonNull
  public final CardDoubleTextMenuLayout menuAddContentToYourWatch;

  @NonNull
  public final CardDoubleTextMenuLayout menuAdvanced;

  /**
   * Divider fields are typed as plain View, so only View methods such as setVisibility are
   * reachable through them without a cast.
   */
  @NonNull
  public final View menuAdvancedDivider;

  @NonNull
  public final CardDoubleTextMenuLayout menuBattery;

  @NonNull
  public final CardDoubleTextMenuLayout menuDisplay;

  @NonNull
  public final View menuDisplayDivider;

  @NonNull
  public final CardDoubleTextMenuLayout menuGeneral;

  @NonNull
  public final View menuGeneralDivider;

  @NonNull
  public final CardSingleMenuLayout menuLabs;

  @NonNull
  public final View menuLabsDivider;

  @NonNull
  public final CardDoubleTextMenuLayout menuMobilePlans;

  @NonNull
  public final View menuMobilePlansDivider;

  @NonNull
  public final CardDoubleTextMenuLayout menuNotifications;

  @NonNull
  public final View menuNotificationsDivider;

  @NonNull
  public final CardDoubleTextMenuLayout menuSoundAndVibration;

  @NonNull
  public final CardDoubleTextMenuLayout menuSyncPhoneSettings;

  @NonNull
  public final CardSingleMenuLayout menuWatchSoftwareUpdate;

  protected SettingsListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardSingleMenuLayout menuAboutWatch, CardDoubleTextMenuLayout menuAccessibility,
      CardDoubleTextMenuLayout menuAccountAndBackup,
      CardDoubleTextMenuLayout menuAddContentToYourWatch, CardDoubleTextMenuLayout menuAdvanced,
      View menuAdvancedDivider, CardDoubleTextMenuLayout menuBattery,
      CardDoubleTextMenuLayout menuDisplay, View menuDisplayDivider,
      CardDoubleTextMenuLayout menuGeneral, View menuGeneralDivider, CardSingleMenuLayout menuLabs,
      View menuLabsDivider, CardDoubleTextMenuLayout menuMobilePlans,
      View menuMobilePlansDivider, CardDoubleTextMenuLayout menuNotifications,
      View menuNotificationsDivider, CardDoubleTextMenuLayout menuSoundAndVibration,
      CardDoubleTextMenuLayout menuSyncPhoneSettings,
      CardSingleMenuLayout menuWatchSoftwareUpdate) {
    // The argument list is positional and mixes card and divider views, so a caller must pass each
    // view in exactly this order. ViewDataBinding receives _localFieldCount unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.menuAboutWatch = menuAboutWatch;
    this.menuAccessibility = menuAccessibility;
    this.menuAccountAndBackup = menuAccountAndBackup;
    this.menuAddContentToYourWatch = menuAddContentToYourWatch;
    this.menuAdvanced = menuAdvanced;
    this.menuAdvancedDivider = menuAdvancedDivider;
    this.menuBattery = menuBattery;
    this.menuDisplay = menuDisplay;
    this.menuDisplayDivider = menuDisplayDivider;
    this.menuGeneral = menuGeneral;
    this.menuGeneralDivider = menuGeneralDivider;
    this.menuLabs = menuLabs;
    this.menuLabsDivider = menuLabsDivider;
    this.menuMobilePlans = menuMobilePlans;
    this.menuMobilePlansDivider = menuMobilePlansDivider;
    this.menuNotifications = menuNotifications;
    this.menuNotificationsDivider = menuNotificationsDivider;
    this.menuSoundAndVibration = menuSoundAndVibration;
    this.menuSyncPhoneSettings = menuSyncPhoneSettings;
    this.menuWatchSoftwareUpdate = menuWatchSoftwareUpdate;
  }

  @NonNull
  public static SettingsListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component. attachToRoot true adds the inflated root view to root at
    // once, while false leaves it unattached, with root used only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsListLayoutBinding>inflateInternal(inflater, R.layout.settings_list_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the new root view carries no parent layout
    // parameters until the caller adds getRoot() to a container.
    return ViewDataBinding.<SettingsListLayoutBinding>inflateInternal(inflater, R.layout.settings_list_layout, null, false, component);
  }

  public static SettingsListLayoutBinding bind(@NonNull View view) {
    // Wraps a view inflated elsewhere instead of building a new one, using the default binding
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast of ViewDataBinding.bind's result only holds when the view is the root of a
    // settings_list_layout inflation.
    return (SettingsListLayoutBinding)bind(component, view, R.layout.settings_list_layout);
  }
}
