/*
 * Data-binding mapper for this module, which maps no layouts of its own. Its layout tables are
 * empty, so both getDataBinder overloads return null and getLayoutId answers 0. Actual bindings
 * fall to the four mappers that collectDependencies returns. It does translate BR ids back to
 * variable names through InnerBrLookup.
 */
package com.cynovik.kora.workassistant;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * An empty SparseIntArray returns 0 for every key, so localizedLayoutId below is always 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive mapped id leads to the tag check. With the empty table the check is skipped
    // and the method falls through to null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns early, before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // As in the single-view overload, only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag answers 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null, which becomes 0 rather than being unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 32, e.g. 33.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cynovik.ai.koreassistant.DataBinderMapperImpl());
    result.add(new kore.botssdk.DataBinderMapperImpl());
    result.add(new kore.korebotsdklib.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Capacity 33 covers BR ids 0 through 32.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(33);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.action, "action");
      sKeys.put(BR.activity, "activity");
      sKeys.put(BR.adapter, "adapter");
      sKeys.put(BR.annoucement, "annoucement");
      sKeys.put(BR.comment, "comment");
      sKeys.put(BR.contact, "contact");
      sKeys.put(BR.contactInfo, "contactInfo");
      sKeys.put(BR.contactListInfo, "contactListInfo");
      sKeys.put(BR.emailModel, "emailModel");
      sKeys.put(BR.feature, "feature");
      sKeys.put(BR.fileModel, "fileModel");
      sKeys.put(BR.fragment, "fragment");
      sKeys.put(BR.headerVisibility, "headerVisibility");
      sKeys.put(BR.isAction, "isAction");
      sKeys.put(BR.isActive, "isActive");
      sKeys.put(BR.knowledge, "knowledge");
      sKeys.put(BR.meetingModel, "meetingModel");
      sKeys.put(BR.myAdapter, "myAdapter");
      sKeys.put(BR.notificationModel, "notificationModel");
      sKeys.put(BR.profileInfo, "profileInfo");
      sKeys.put(BR.question, "question");
      sKeys.put(BR.summaryInfo, "summaryInfo");
      sKeys.put(BR.summaryList, "summaryList");
      sKeys.put(BR.tItem, "tItem");
      sKeys.put(BR.tabModel, "tabModel");
      sKeys.put(BR.tag, "tag");
      sKeys.put(BR.task, "task");
      sKeys.put(BR.task_data, "task_data");
      sKeys.put(BR.viewBase, "viewBase");
      sKeys.put(BR.welcomeSummaryInfo, "welcomeSummaryInfo");
      sKeys.put(BR.welcomeSummaryList, "welcomeSummaryList");
      sKeys.put(BR.widgetTask, "widgetTask");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Capacity 0: the map never gets an entry, so each lookup misses.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
