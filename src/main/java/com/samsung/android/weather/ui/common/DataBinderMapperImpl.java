/*
 * Connects this module's two data-binding layouts, wx_eula_layout and wx_eula_layout_chn, to their
 * binding classes. A layout resource id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into
 * a local constant, and then the root view's tag string is checked before the matching binding is
 * created. getLayoutId does the reverse step, from tag to resource id, and collectDependencies
 * adds the base adapters mapper so that its bindings are also reachable.
 */
package com.samsung.android.weather.ui.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.ui.common.databinding.WxEulaLayoutBindingImpl;
import com.samsung.android.weather.ui.common.databinding.WxEulaLayoutChnBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_WXEULALAYOUT = 1;

  private static final int LAYOUT_WXEULALAYOUTCHN = 2;

  /**
   * Maps the two R.layout ids to the local constants 1 and 2; any other layout id is absent.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.samsung.android.weather.ui.common.R.layout.wx_eula_layout, LAYOUT_WXEULALAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.samsung.android.weather.ui.common.R.layout.wx_eula_layout_chn, LAYOUT_WXEULALAYOUTCHN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray returns 0 for a missing key, which is why the local constants start at 1 and
    // an unknown layout falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_WXEULALAYOUT: {
          // The tag must be exactly "layout/wx_eula_layout_0"; a tag that is present but different
          // throws rather than returning null.
          if ("layout/wx_eula_layout_0".equals(tag)) {
            return new WxEulaLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_eula_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WXEULALAYOUTCHN: {
          if ("layout/wx_eula_layout_chn_0".equals(tag)) {
            return new WxEulaLayoutChnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wx_eula_layout_chn is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // In the multi-view variant, a null or empty array returns null. A known layout whose first
    // view lacks a tag throws, but neither layout gets a binding built here, so the result is
    // null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag, or any tag not in InnerLayoutIdLookup, gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id except 0.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/wx_eula_layout_0", com.samsung.android.weather.ui.common.R.layout.wx_eula_layout);
      sKeys.put("layout/wx_eula_layout_chn_0", com.samsung.android.weather.ui.common.R.layout.wx_eula_layout_chn);
    }
  }
}
