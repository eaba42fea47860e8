/*
 * Resolves a layout resource id and the tag on a layout's root view to the binding class for that
 * layout. `getDataBinder` turns the resource id into a small local index through
 * `INTERNAL_LAYOUT_ID_LOOKUP`, then compares the root view's tag against the expected tag strings
 * to choose the class. `layout_ppt_menu` has two classes, picked by the tag's folder prefix.
 * `getLayoutId` maps a tag back to a resource id, and `convertBrIdToString` maps a numeric
 * variable id to its name. `collectDependencies` returns one further mapper from the library's
 * base adapters package.
 */
package com.baijiayun.live.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.live.ui.databinding.FragmentHandsupListBindingImpl;
import com.baijiayun.live.ui.databinding.FragmentLoadingPadBindingImpl;
import com.baijiayun.live.ui.databinding.FragmentPadErrorBindingImpl;
import com.baijiayun.live.ui.databinding.ItemHandsupBindingImpl;
import com.baijiayun.live.ui.databinding.ItemPadChatBindingImpl;
import com.baijiayun.live.ui.databinding.LayoutItemOnlineUserBindingImpl;
import com.baijiayun.live.ui.databinding.LayoutPptMenuBindingImpl;
import com.baijiayun.live.ui.databinding.LayoutPptMenuBindingSw600dpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTHANDSUPLIST = 1;

  private static final int LAYOUT_FRAGMENTLOADINGPAD = 2;

  private static final int LAYOUT_FRAGMENTPADERROR = 3;

  private static final int LAYOUT_ITEMHANDSUP = 4;

  private static final int LAYOUT_ITEMPADCHAT = 5;

  private static final int LAYOUT_LAYOUTITEMONLINEUSER = 6;

  private static final int LAYOUT_LAYOUTPPTMENU = 7;

  /**
   * `SparseIntArray.get` returns 0 for a missing key, so local indices start at 1 and 0 stands for
   * a layout this mapper does not know.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_handsup_list, LAYOUT_FRAGMENTHANDSUPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_loading_pad, LAYOUT_FRAGMENTLOADINGPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pad_error, LAYOUT_FRAGMENTPADERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_handsup, LAYOUT_ITEMHANDSUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pad_chat, LAYOUT_ITEMPADCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_online_user, LAYOUT_LAYOUTITEMONLINEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_ppt_menu, LAYOUT_LAYOUTPPTMENU);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table yields 0, which skips the whole block and reaches the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A tag is required because the case chosen below only picks the layout; the tag picks which
      // binding class matches the inflated variant.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTHANDSUPLIST: {
          if("layout/fragment_handsup_list_0".equals(tag)) {
            return new FragmentHandsupListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_handsup_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOADINGPAD: {
          if("layout/fragment_loading_pad_0".equals(tag)) {
            return new FragmentLoadingPadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loading_pad is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPADERROR: {
          if("layout/fragment_pad_error_0".equals(tag)) {
            return new FragmentPadErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pad_error is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHANDSUP: {
          if("layout/item_handsup_0".equals(tag)) {
            return new ItemHandsupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_handsup is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPADCHAT: {
          if("layout/item_pad_chat_0".equals(tag)) {
            return new ItemPadChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pad_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMONLINEUSER: {
          if("layout/layout_item_online_user_0".equals(tag)) {
            return new LayoutItemOnlineUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_online_user is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPPTMENU: {
          // Both tags here name the same resource id, so only the tag can tell the variants apart.
          // For example, "layout-sw600dp/layout_ppt_menu_0" gives
          // `LayoutPptMenuBindingSw600dpImpl`, and "layout/layout_ppt_menu_0" gives
          // `LayoutPptMenuBindingImpl`.
          if("layout-sw600dp/layout_ppt_menu_0".equals(tag)) {
            return new LayoutPptMenuBindingSw600dpImpl(component, view);
          }
          if("layout/layout_ppt_menu_0".equals(tag)) {
            return new LayoutPptMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ppt_menu is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the id, whereas a known id with a wrong tag throws
    // instead.
    return null;
  }

  /**
   * Returns null on every path. For a known layout id it only checks that the first view has a
   * tag, and throws if it does not.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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
    // A null tag and an unknown tag both give 0, matching the "unknown" value used by the layout
    // lookup.
    if (tag == null) {
      return 0;
    }
    // The result is checked for null before unboxing, which would otherwise throw for tags missing
    // from the map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for an id without an entry. For example, 1 gives "handsupViewModel".
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds variable id to name pairs, with 0 as "_all". Being a nested class, its table is filled
   * only when it is first accessed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "handsupViewModel");
      sKeys.put(2, "viewmodel");
      sKeys.put(3, "errorModel");
      sKeys.put(4, "chatFragment");
      sKeys.put(5, "checkUnique");
      sKeys.put(6, "loadingFragment");
      sKeys.put(7, "errorFragment");
      sKeys.put(8, "message");
      sKeys.put(9, "user");
      sKeys.put(10, "pptviewmodel");
    }
  }

  /**
   * Maps eight tags to resource ids. The two `layout_ppt_menu` tags resolve to the same id, so
   * `getLayoutId` cannot tell those variants apart.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/fragment_handsup_list_0", com.baijiayun.live.ui.R.layout.fragment_handsup_list);
      sKeys.put("layout/fragment_loading_pad_0", com.baijiayun.live.ui.R.layout.fragment_loading_pad);
      sKeys.put("layout/fragment_pad_error_0", com.baijiayun.live.ui.R.layout.fragment_pad_error);
      sKeys.put("layout/item_handsup_0", com.baijiayun.live.ui.R.layout.item_handsup);
      sKeys.put("layout/item_pad_chat_0", com.baijiayun.live.ui.R.layout.item_pad_chat);
      sKeys.put("layout/layout_item_online_user_0", com.baijiayun.live.ui.R.layout.layout_item_online_user);
      sKeys.put("layout-sw600dp/layout_ppt_menu_0", com.baijiayun.live.ui.R.layout.layout_ppt_menu);
      sKeys.put("layout/layout_ppt_menu_0", com.baijiayun.live.ui.R.layout.layout_ppt_menu);
    }
  }
}
