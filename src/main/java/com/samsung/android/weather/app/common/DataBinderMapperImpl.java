/*
 * Connects this module's layouts to their binding classes for the data binding library.
 * getDataBinder turns a layout resource id into a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag equals that layout's expected
 * tag string before building the matching binding, and it gives null for ids it does not hold.
 * getLayoutId goes the other way, from tag string to resource id, and convertBrIdToString turns a
 * variable id into its name. collectDependencies returns the two further mappers handed to the
 * library alongside this one.
 */
package com.samsung.android.weather.app.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.common.databinding.WxEulaActivityBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxEulaFragmentBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxFragmentActivityBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxHelpActivityBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxLocationsActivityBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxLocationsCurrentLocationBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxLocationsFragmentBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxLocationsListItemBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxLocationsSelectAllBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxLocationsSelectListItemBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxLocationsStatusIndicatorBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxLocationsSubHeaderBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxSearchActionbarBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxSearchActivityBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxSearchFragmentBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxSearchListItemBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxSearchRecommendItemBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxSearchRecommendRowBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxSearchThemeFragmentBindingImpl;
import com.samsung.android.weather.app.common.databinding.WxSearchThemeListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 20 with none at 0, because SparseIntArray.get yields 0 for a missing
   * key and getDataBinder reads 0 as not this module's layout. Adding a layout means a new code
   * here, a put below, a case in the switch and an entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_WXEULAACTIVITY = 1;

  private static final int LAYOUT_WXEULAFRAGMENT = 2;

  private static final int LAYOUT_WXFRAGMENTACTIVITY = 3;

  private static final int LAYOUT_WXHELPACTIVITY = 4;

  private static final int LAYOUT_WXLOCATIONSACTIVITY = 5;

  private static final int LAYOUT_WXLOCATIONSCURRENTLOCATION = 6;

  private static final int LAYOUT_WXLOCATIONSFRAGMENT = 7;

  private static final int LAYOUT_WXLOCATIONSLISTITEM = 8;

  private static final int LAYOUT_WXLOCATIONSSELECTALL = 9;

  private static final int LAYOUT_WXLOCATIONSSELECTLISTITEM = 10;

  private static final int LAYOUT_WXLOCATIONSSTATUSINDICATOR = 11;

  private static final int LAYOUT_WXLOCATIONSSUBHEADER = 12;

  private static final int LAYOUT_WXSEARCHACTIONBAR = 13;

  private static final int LAYOUT_WXSEARCHACTIVITY = 14;

  private static final int LAYOUT_WXSEARCHFRAGMENT = 15;

  private static final int LAYOUT_WXSEARCHLISTITEM = 16;

  private static final int LAYOUT_WXSEARCHRECOMMENDITEM = 17;

  private static final int LAYOUT_WXSEARCHRECOMMENDROW = 18;

  private static final int LAYOUT_WXSEARCHTHEMEFRAGMENT = 19;

  private static final int LAYOUT_WXSEARCHTHEMELISTITEM = 20;

  /**
   * Keys are R.layout resource ids and values are the local codes above. The initial capacity of
   * 20 fits the twenty layouts, so the array need not grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Filled once when the class is initialized, before any getDataBinder call can read it; each
    // resource id appears once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_eula_activity, LAYOUT_WXEULAACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_eula_fragment, LAYOUT_WXEULAFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_fragment_activity, LAYOUT_WXFRAGMENTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_help_activity, LAYOUT_WXHELPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_locations_activity, LAYOUT_WXLOCATIONSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_locations_current_location, LAYOUT_WXLOCATIONSCURRENTLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_locations_fragment, LAYOUT_WXLOCATIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_locations_list_item, LAYOUT_WXLOCATIONSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_locations_select_all, LAYOUT_WXLOCATIONSSELECTALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_locations_select_list_item, LAYOUT_WXLOCATIONSSELECTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_locations_status_indicator, LAYOUT_WXLOCATIONSSTATUSINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_locations_sub_header, LAYOUT_WXLOCATIONSSUBHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_search_actionbar, LAYOUT_WXSEARCHACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_search_activity, LAYOUT_WXSEARCHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_search_fragment, LAYOUT_WXSEARCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_search_list_item, LAYOUT_WXSEARCHLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_search_recommend_item, LAYOUT_WXSEARCHRECOMMENDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_search_recommend_row, LAYOUT_WXSEARCHRECOMMENDROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_search_theme_fragment, LAYOUT_WXSEARCHTHEMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_search_theme_list_item, LAYOUT_WXSEARCHTHEMELISTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id from another module misses the table and yields 0, so control skips to the
    // final return null. For example, R.layout.wx_search_activity gives 14.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a layout this mapper owns, a root view with no tag is treated as an error and throws,
      // instead of returning null as it does for an unknown layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one fixed string and throws IllegalArgumentException,
      // quoting the tag it got, on any mismatch. The tag is an Object, so a tag that is not a
      // String never matches. For example, layoutId R.layout.wx_help_activity maps to 4, and only
      // the tag layout/wx_help_activity_0 yields a WxHelpActivityBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_WXEULAACTIVITY: {
          if ("layout/wx_eula_activity_0".equals(tag)) {
            return new WxEulaActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_eula_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_WXEULAFRAGMENT: {
          if ("layout/wx_eula_fragment_0".equals(tag)) {
            return new WxEulaFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_eula_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_WXFRAGMENTACTIVITY: {
          if ("layout/wx_fragment_activity_0".equals(tag)) {
            return new WxFragmentActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_fragment_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_WXHELPACTIVITY: {
          if ("layout/wx_help_activity_0".equals(tag)) {
            return new WxHelpActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_help_activity is invalid. Received: " + tag);
        }
        // Codes 5 through 12 are the locations layouts, and each follows the same
        // check-then-construct pattern. The base name of each tag equals the layout file name.
        case  LAYOUT_WXLOCATIONSACTIVITY: {
          if ("layout/wx_locations_activity_0".equals(tag)) {
            return new WxLocationsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_locations_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_WXLOCATIONSCURRENTLOCATION: {
          if ("layout/wx_locations_current_location_0".equals(tag)) {
            return new WxLocationsCurrentLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_locations_current_location is invalid. Received: " + tag);
        }
        case  LAYOUT_WXLOCATIONSFRAGMENT: {
          if ("layout/wx_locations_fragment_0".equals(tag)) {
            return new WxLocationsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_locations_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_WXLOCATIONSLISTITEM: {
          if ("layout/wx_locations_list_item_0".equals(tag)) {
            return new WxLocationsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_locations_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WXLOCATIONSSELECTALL: {
          if ("layout/wx_locations_select_all_0".equals(tag)) {
            return new WxLocationsSelectAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_locations_select_all is invalid. Received: " + tag);
        }
        case  LAYOUT_WXLOCATIONSSELECTLISTITEM: {
          if ("layout/wx_locations_select_list_item_0".equals(tag)) {
            return new WxLocationsSelectListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_locations_select_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WXLOCATIONSSTATUSINDICATOR: {
          if ("layout/wx_locations_status_indicator_0".equals(tag)) {
            return new WxLocationsStatusIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_locations_status_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_WXLOCATIONSSUBHEADER: {
          if ("layout/wx_locations_sub_header_0".equals(tag)) {
            return new WxLocationsSubHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_locations_sub_header is invalid. Received: " + tag);
        }
        // Codes 13 through 20 cover the search layouts and are checked the same way.
        case  LAYOUT_WXSEARCHACTIONBAR: {
          if ("layout/wx_search_actionbar_0".equals(tag)) {
            return new WxSearchActionbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_search_actionbar is invalid. Received: " + tag);
        }
        case  LAYOUT_WXSEARCHACTIVITY: {
          if ("layout/wx_search_activity_0".equals(tag)) {
            return new WxSearchActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_search_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_WXSEARCHFRAGMENT: {
          if ("layout/wx_search_fragment_0".equals(tag)) {
            return new WxSearchFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_search_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_WXSEARCHLISTITEM: {
          if ("layout/wx_search_list_item_0".equals(tag)) {
            return new WxSearchListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_search_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WXSEARCHRECOMMENDITEM: {
          if ("layout/wx_search_recommend_item_0".equals(tag)) {
            return new WxSearchRecommendItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_search_recommend_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WXSEARCHRECOMMENDROW: {
          if ("layout/wx_search_recommend_row_0".equals(tag)) {
            return new WxSearchRecommendRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_search_recommend_row is invalid. Received: " + tag);
        }
        case  LAYOUT_WXSEARCHTHEMEFRAGMENT: {
          if ("layout/wx_search_theme_fragment_0".equals(tag)) {
            return new WxSearchThemeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_search_theme_fragment is invalid. Received: " + tag);
        }
        // Code 20 is the last one; every code placed in the lookup table has a case in this
        // switch.
        case  LAYOUT_WXSEARCHTHEMELISTITEM: {
          if ("layout/wx_search_theme_list_item_0".equals(tag)) {
            return new WxSearchThemeListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_search_theme_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table, since every matched case either returns
    // a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps the views[0] read
    // below in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same resource-id-to-code step as in the single-view method; unknown ids skip to
    // the return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a null tag throws just as in the single-view
      // case.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    // With no cases in the switch above, every call that passes the tag check also ends here with
    // null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value an unknown tag gives, so callers treat both as no
    // layout.
    if (tag == null) {
      return 0;
    }
    // The lookup needs the exact string. layout/wx_search_fragment_0 gives
    // R.layout.wx_search_fragment, while layout/wx_search_fragment_1 gives null, which is turned
    // into 0 here so a null Integer is never unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 12 are not in InnerBrLookup and give null; for example, 0 gives _all and 12
    // gives viewModel.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 fits the two mappers added, and a new list is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.samsung.android.weather.ui.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class is initialized only on first use. So this table is filled the first time
   * convertBrIdToString reads sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys run from 0 to 12 with no gaps, one name each.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "data");
      sKeys.put(3, "entity");
      sKeys.put(4, "icon");
      sKeys.put(5, "listListener");
      sKeys.put(6, "listener");
      sKeys.put(7, "location");
      sKeys.put(8, "position");
      sKeys.put(9, "provider");
      sKeys.put(10, "subHeaderTitle");
      sKeys.put(11, "typeModel");
      sKeys.put(12, "viewModel");
    }
  }

  /**
   * Filled on the first getLayoutId call with a non-null tag, by the same holder-class rule.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings that getDataBinder compares against, and values are R.layout
     * ids. Each layout's entry here must stay in step with its case in the switch.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      // Each tag ends in _0 and maps to the layout with the same base name.
      sKeys.put("layout/wx_eula_activity_0", R.layout.wx_eula_activity);
      sKeys.put("layout/wx_eula_fragment_0", R.layout.wx_eula_fragment);
      sKeys.put("layout/wx_fragment_activity_0", R.layout.wx_fragment_activity);
      sKeys.put("layout/wx_help_activity_0", R.layout.wx_help_activity);
      sKeys.put("layout/wx_locations_activity_0", R.layout.wx_locations_activity);
      sKeys.put("layout/wx_locations_current_location_0", R.layout.wx_locations_current_location);
      sKeys.put("layout/wx_locations_fragment_0", R.layout.wx_locations_fragment);
      sKeys.put("layout/wx_locations_list_item_0", R.layout.wx_locations_list_item);
      sKeys.put("layout/wx_locations_select_all_0", R.layout.wx_locations_select_all);
      sKeys.put("layout/wx_locations_select_list_item_0", R.layout.wx_locations_select_list_item);
      sKeys.put("layout/wx_locations_status_indicator_0", R.layout.wx_locations_status_indicator);
      sKeys.put("layout/wx_locations_sub_header_0", R.layout.wx_locations_sub_header);
      sKeys.put("layout/wx_search_actionbar_0", R.layout.wx_search_actionbar);
      sKeys.put("layout/wx_search_activity_0", R.layout.wx_search_activity);
      sKeys.put("layout/wx_search_fragment_0", R.layout.wx_search_fragment);
      sKeys.put("layout/wx_search_list_item_0", R.layout.wx_search_list_item);
      sKeys.put("layout/wx_search_recommend_item_0", R.layout.wx_search_recommend_item);
      sKeys.put("layout/wx_search_recommend_row_0", R.layout.wx_search_recommend_row);
      sKeys.put("layout/wx_search_theme_fragment_0", R.layout.wx_search_theme_fragment);
      sKeys.put("layout/wx_search_theme_list_item_0", R.layout.wx_search_theme_list_item);
    }
  }
}
