/*
 * Acts as the data-binding mapper for this module but binds no layout itself: variable ids
 * translate to names, tags find no layout, and two dependency mappers are listed for the runtime
 * to consult. All tables are static and filled at class load.
 */
package com.nj.baijiayun;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {

  // Layout ids that require a tagged root view; none are registered here.
  private static final android.util.SparseIntArray brIdCounts = new android.util.SparseIntArray(0);

  private static class BrIdMap {

    /**
     * Variable names by id, 0 through 10; id 0, "_all", stands for every variable.
     */
    static final android.util.SparseArray<String> brIdNames = new android.util.SparseArray<String>(12);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "handsupViewModel");
      brIdNames.put(2, "viewmodel");
      brIdNames.put(3, "errorModel");
      brIdNames.put(4, "chatFragment");
      brIdNames.put(5, "checkUnique");
      brIdNames.put(6, "loadingFragment");
      brIdNames.put(7, "errorFragment");
      brIdNames.put(8, "message");
      brIdNames.put(9, "user");
      brIdNames.put(10, "pptviewmodel");
    }
  }
  private static class LayoutIdMap {

    static final java.util.HashMap<String, Integer> layoutIds = new java.util.HashMap<String, Integer>(0);
  }

  @Override
  public String convertBrIdToString(int id) {
    // Id 2 gives "viewmodel"; an id with no entry, such as 11, gives null.
    return BrIdMap.brIdNames.get(id);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {    
    // brIdCounts is empty, so get returns its default 0 and null comes back: no binding from this
    // mapper.
    if(brIdCounts.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // layoutIds is empty, so every non-null tag also ends at 0.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {    
    // Guards view[0] below against a null or empty array.
    if(view == null || view.length == 0) {
      return null;
    }
    if(brIdCounts.get(layoutId) > 0) {
      if(view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {    
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // A new list each call, base adapters mapper first.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baijiayun.live.ui.DataBinderMapperImpl());
    return result;
  }
}
