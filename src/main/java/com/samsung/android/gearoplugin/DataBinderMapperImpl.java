/*
 * Lets data binding turn a layout resource id and its root view into the matching binding class
 * for the six layouts listed here. A layout id is first mapped to a local index from 1 to 6. The
 * root view's tag must then equal "layout/<name>_0" for that index. getLayoutId does the same
 * tag-to-layout mapping in reverse, and convertBrIdToString maps BR ids back to names. Layouts not
 * listed give null or 0, and collectDependencies names two further mappers to consult.
 */
package com.samsung.android.gearoplugin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.gearoplugin.databinding.ActivitySettingFallDetectBindingImpl;
import com.samsung.android.gearoplugin.databinding.ActivitySettingSendSosesBindingImpl;
import com.samsung.android.gearoplugin.databinding.ActivitySettingSosBindingImpl;
import com.samsung.android.gearoplugin.databinding.ActivitySettingSosIntroBindingImpl;
import com.samsung.android.gearoplugin.databinding.ServicesListLayoutBindingImpl;
import com.samsung.android.gearoplugin.databinding.SettingsListLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYSETTINGFALLDETECT = 1;
  
  private static final int LAYOUT_ACTIVITYSETTINGSENDSOSES = 2;
  
  private static final int LAYOUT_ACTIVITYSETTINGSOS = 3;
  
  private static final int LAYOUT_ACTIVITYSETTINGSOSINTRO = 4;
  
  private static final int LAYOUT_SERVICESLISTLAYOUT = 5;
  
  private static final int LAYOUT_SETTINGSLISTLAYOUT = 6;
  
  /**
   * An absent layout id reads as 0, which getDataBinder treats as a layout it does not own. Local
   * indexes start at 1, so 0 is never a valid entry.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);
  
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_fall_detect, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_send_soses, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_sos, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_sos_intro, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.services_list_layout, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_list_layout, 6);
  }
  
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.services_list_layout maps to 5. The tag must then be
    // "layout/services_list_layout_0", and a ServicesListLayoutBindingImpl is built on the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      Object tag = view.getTag();
      // A listed layout with an untagged view throws rather than returning null.
      if (tag == null)
        throw new RuntimeException("view must have a tag"); 
      switch (localizedLayoutId) {
        default:
          return null;
        case 6:
          if ("layout/settings_list_layout_0".equals(tag))
            return new SettingsListLayoutBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for settings_list_layout is invalid. Received: " + tag);
        case 5:
          if ("layout/services_list_layout_0".equals(tag))
            return new ServicesListLayoutBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for services_list_layout is invalid. Received: " + tag);
        case 4:
          if ("layout/activity_setting_sos_intro_0".equals(tag))
            return new ActivitySettingSosIntroBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for activity_setting_sos_intro is invalid. Received: " + tag);
        case 3:
          if ("layout/activity_setting_sos_0".equals(tag))
            return new ActivitySettingSosBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for activity_setting_sos is invalid. Received: " + tag);
        case 2:
          if ("layout/activity_setting_send_soses_0".equals(tag))
            return new ActivitySettingSendSosesBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for activity_setting_send_soses is invalid. Received: " + tag);
        // Index 1 leaves the switch and is checked after it, using the same tag rule as the cases
        // above.
        case 1:
          break;
      } 
      if ("layout/activity_setting_fall_detect_0".equals(tag))
        return new ActivitySettingFallDetectBindingImpl(component, view); 
      throw new IllegalArgumentException("The tag for activity_setting_fall_detect is invalid. Received: " + tag);
    } 
    return null;
  }
  
  /**
   * Returns null for a null or empty array, an unlisted layout, or a tagged first view. It throws
   * only when the layout is listed and views[0] has no tag, and it inspects views[0] alone.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null)
      return null; 
    throw new RuntimeException("view must have a tag");
  }
  
  /**
   * Returns the androidx base-adapters mapper and one mapper from another module, which is why the
   * capacity is 2.
   */
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> arrayList = new ArrayList<DataBinderMapper>(2);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new com.samsung.accessory.saweather.DataBinderMapperImpl());
    return arrayList;
  }
  
  /**
   * SparseArray.get gives null for an id outside 0 to 16. Example: 13 gives "spayVisible", the
   * same number as BR.spayVisible.
   */
  public String convertBrIdToString(int id) {
    return InnerBrLookup.sKeys.get(id);
  }
  
  /**
   * A null or unknown tag gives 0. Example: "layout/settings_list_layout_0" gives
   * R.layout.settings_list_layout.
   */
  public int getLayoutId(String tag) {
    if (tag == null)
      return 0; 
    Integer integer = InnerLayoutIdLookup.sKeys.get(tag);
    return (integer != null) ? integer.intValue() : 0;
  }
  
  private static class InnerBrLookup {
    /**
     * Capacity 17 covers ids 0 through 16, and the entries have to stay in step with BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(17);
    
    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "clickHandler");
      sKeys.put(3, "data");
      sKeys.put(4, "entity");
      sKeys.put(5, "fragment");
      sKeys.put(6, "icon");
      sKeys.put(7, "listListener");
      sKeys.put(8, "listener");
      sKeys.put(9, "location");
      sKeys.put(10, "model");
      sKeys.put(11, "position");
      sKeys.put(12, "provider");
      sKeys.put(13, "spayVisible");
      sKeys.put(14, "subHeaderTitle");
      sKeys.put(15, "typeModel");
      sKeys.put(16, "viewModel");
    }
  }
  
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys;
    
    static {
      HashMap<String, Integer> hashMap = new HashMap<String, Integer>(6);
      // sKeys is assigned once in this static block and filled there; it is never replaced
      // afterwards.
      sKeys = hashMap;
      hashMap.put("layout/activity_setting_fall_detect_0", Integer.valueOf(R.layout.activity_setting_fall_detect));
      hashMap.put("layout/activity_setting_send_soses_0", Integer.valueOf(R.layout.activity_setting_send_soses));
      hashMap.put("layout/activity_setting_sos_0", Integer.valueOf(R.layout.activity_setting_sos));
      hashMap.put("layout/activity_setting_sos_intro_0", Integer.valueOf(R.layout.activity_setting_sos_intro));
      hashMap.put("layout/services_list_layout_0", Integer.valueOf(R.layout.services_list_layout));
      hashMap.put("layout/settings_list_layout_0", Integer.valueOf(R.layout.settings_list_layout));
    }
  }
}
