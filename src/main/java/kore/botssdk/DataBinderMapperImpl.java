/*
 * Turns an inflated layout root into its binding object in two steps. A layout id is first
 * translated to a private index from 1 to 21, and then the root view's tag is checked against the
 * expected "layout/<name>_0" string before the matching binding class is constructed. getLayoutId
 * runs the reverse path, from a tag string back to the R.layout value, and convertBrIdToString
 * turns a numeric property id into its name. All of these read only static tables that are filled
 * once in static initializers and never changed afterwards. collectDependencies returns two
 * further mapper instances alongside this one.
 */
package kore.botssdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kore.botssdk.databinding.ActionItemLayoutBindingImpl;
import kore.botssdk.databinding.AnnouncementCardLayoutBindingImpl;
import kore.botssdk.databinding.AttendeeSlotItemBindingImpl;
import kore.botssdk.databinding.AttendeeSlotSelectionViewBindingImpl;
import kore.botssdk.databinding.ContactCardListItemBindingImpl;
import kore.botssdk.databinding.ContactInfoViewBindingImpl;
import kore.botssdk.databinding.EmailLookupViewBindingImpl;
import kore.botssdk.databinding.FreemiumViewBindingImpl;
import kore.botssdk.databinding.KnowledgeItemViewBindingImpl;
import kore.botssdk.databinding.KoraFileLookupViewBindingImpl;
import kore.botssdk.databinding.MeetingInfoViewBindingImpl;
import kore.botssdk.databinding.SummaryHelpLayoutBindingImpl;
import kore.botssdk.databinding.SummaryHelpListItemBindingImpl;
import kore.botssdk.databinding.TaskViewLayoutBindingImpl;
import kore.botssdk.databinding.WactionItemLayoutBindingImpl;
import kore.botssdk.databinding.WelcomeChatSummaryBindingImpl;
import kore.botssdk.databinding.WelcomeSummaryListItemBindingImpl;
import kore.botssdk.databinding.WidgetFilesItemSelectionDialogBindingImpl;
import kore.botssdk.databinding.WidgetKoraFileLookupViewBindingImpl;
import kore.botssdk.databinding.WidgetTaskViewLayoutBindingImpl;
import kore.botssdk.databinding.WidgetTaskViewLayoutElementBindingImpl;

/**
 * Holds no instance state. Every method reads only the static lookup tables, so separate instances
 * behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private indices start at 1 so that 0 can mean "layout not handled here". SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder tests for that with > 0.
   */
  private static final int LAYOUT_ACTIONITEMLAYOUT = 1;

  private static final int LAYOUT_ANNOUNCEMENTCARDLAYOUT = 2;

  private static final int LAYOUT_ATTENDEESLOTITEM = 3;

  private static final int LAYOUT_ATTENDEESLOTSELECTIONVIEW = 4;

  private static final int LAYOUT_CONTACTCARDLISTITEM = 5;

  private static final int LAYOUT_CONTACTINFOVIEW = 6;

  private static final int LAYOUT_EMAILLOOKUPVIEW = 7;

  private static final int LAYOUT_FREEMIUMVIEW = 8;

  private static final int LAYOUT_KNOWLEDGEITEMVIEW = 9;

  private static final int LAYOUT_KORAFILELOOKUPVIEW = 10;

  private static final int LAYOUT_MEETINGINFOVIEW = 11;

  private static final int LAYOUT_SUMMARYHELPLAYOUT = 12;

  private static final int LAYOUT_SUMMARYHELPLISTITEM = 13;

  private static final int LAYOUT_TASKVIEWLAYOUT = 14;

  private static final int LAYOUT_WACTIONITEMLAYOUT = 15;

  private static final int LAYOUT_WELCOMECHATSUMMARY = 16;

  private static final int LAYOUT_WELCOMESUMMARYLISTITEM = 17;

  private static final int LAYOUT_WIDGETFILESITEMSELECTIONDIALOG = 18;

  private static final int LAYOUT_WIDGETKORAFILELOOKUPVIEW = 19;

  private static final int LAYOUT_WIDGETTASKVIEWLAYOUT = 20;

  private static final int LAYOUT_WIDGETTASKVIEWLAYOUTELEMENT = 21;

  /**
   * Keys are R.layout values and values are the private indices below. The initial capacity of 21
   * matches the 21 entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_item_layout, LAYOUT_ACTIONITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.announcement_card_layout, LAYOUT_ANNOUNCEMENTCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attendee_slot_item, LAYOUT_ATTENDEESLOTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attendee_slot_selection_view, LAYOUT_ATTENDEESLOTSELECTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_card_list_item, LAYOUT_CONTACTCARDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_info_view, LAYOUT_CONTACTINFOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.email_lookup_view, LAYOUT_EMAILLOOKUPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.freemium_view, LAYOUT_FREEMIUMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.knowledge_item_view, LAYOUT_KNOWLEDGEITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.kora_file_lookup_view, LAYOUT_KORAFILELOOKUPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.meeting_info_view, LAYOUT_MEETINGINFOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.summary_help_layout, LAYOUT_SUMMARYHELPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.summary_help_list_item, LAYOUT_SUMMARYHELPLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_view_layout, LAYOUT_TASKVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.waction_item_layout, LAYOUT_WACTIONITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_chat_summary, LAYOUT_WELCOMECHATSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_summary_list_item, LAYOUT_WELCOMESUMMARYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_files_item_selection_dialog, LAYOUT_WIDGETFILESITEMSELECTIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_kora_file_lookup_view, LAYOUT_WIDGETKORAFILELOOKUPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_task_view_layout, LAYOUT_WIDGETTASKVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_task_view_layout_element, LAYOUT_WIDGETTASKVIEWLAYOUTELEMENT);
  }

  /**
   * Example: for R.layout.freemium_view the table gives 8, the tag must equal
   * "layout/freemium_view_0", and a FreemiumViewBindingImpl is built on that view. Any other
   * non-null tag throws IllegalArgumentException that includes the received tag in its message.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from the table comes back as 0, which skips the whole block and returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a missing tag fails with RuntimeException for every
      // known layout. IllegalArgumentException is thrown only for a tag that is present but wrong.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. A view whose tag names a different layout than
      // the id passed in is rejected, even if that other layout is listed in this class.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIONITEMLAYOUT: {
          // equals is called on the literal, not on the tag, so a tag that is not a String simply
          // fails the comparison and reaches the throw. It does not cause a ClassCastException.
          if("layout/action_item_layout_0".equals(tag)) {
            return new ActionItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for action_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ANNOUNCEMENTCARDLAYOUT: {
          if("layout/announcement_card_layout_0".equals(tag)) {
            return new AnnouncementCardLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for announcement_card_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ATTENDEESLOTITEM: {
          if("layout/attendee_slot_item_0".equals(tag)) {
            return new AttendeeSlotItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for attendee_slot_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ATTENDEESLOTSELECTIONVIEW: {
          if("layout/attendee_slot_selection_view_0".equals(tag)) {
            return new AttendeeSlotSelectionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for attendee_slot_selection_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTCARDLISTITEM: {
          if("layout/contact_card_list_item_0".equals(tag)) {
            return new ContactCardListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contact_card_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTINFOVIEW: {
          if("layout/contact_info_view_0".equals(tag)) {
            return new ContactInfoViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contact_info_view is invalid. Received: " + tag);
        }
        case  LAYOUT_EMAILLOOKUPVIEW: {
          if("layout/email_lookup_view_0".equals(tag)) {
            return new EmailLookupViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for email_lookup_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FREEMIUMVIEW: {
          if("layout/freemium_view_0".equals(tag)) {
            return new FreemiumViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for freemium_view is invalid. Received: " + tag);
        }
        case  LAYOUT_KNOWLEDGEITEMVIEW: {
          if("layout/knowledge_item_view_0".equals(tag)) {
            return new KnowledgeItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for knowledge_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_KORAFILELOOKUPVIEW: {
          if("layout/kora_file_lookup_view_0".equals(tag)) {
            return new KoraFileLookupViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kora_file_lookup_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MEETINGINFOVIEW: {
          if("layout/meeting_info_view_0".equals(tag)) {
            return new MeetingInfoViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for meeting_info_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SUMMARYHELPLAYOUT: {
          if("layout/summary_help_layout_0".equals(tag)) {
            return new SummaryHelpLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for summary_help_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SUMMARYHELPLISTITEM: {
          if("layout/summary_help_list_item_0".equals(tag)) {
            return new SummaryHelpListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for summary_help_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TASKVIEWLAYOUT: {
          if("layout/task_view_layout_0".equals(tag)) {
            return new TaskViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for task_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WACTIONITEMLAYOUT: {
          if("layout/waction_item_layout_0".equals(tag)) {
            return new WactionItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for waction_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMECHATSUMMARY: {
          if("layout/welcome_chat_summary_0".equals(tag)) {
            return new WelcomeChatSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_chat_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMESUMMARYLISTITEM: {
          if("layout/welcome_summary_list_item_0".equals(tag)) {
            return new WelcomeSummaryListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_summary_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETFILESITEMSELECTIONDIALOG: {
          if("layout/widget_files_item_selection_dialog_0".equals(tag)) {
            return new WidgetFilesItemSelectionDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_files_item_selection_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETKORAFILELOOKUPVIEW: {
          if("layout/widget_kora_file_lookup_view_0".equals(tag)) {
            return new WidgetKoraFileLookupViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_kora_file_lookup_view is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETTASKVIEWLAYOUT: {
          if("layout/widget_task_view_layout_0".equals(tag)) {
            return new WidgetTaskViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_task_view_layout is invalid. Received: " + tag);
        }
        // The last of the 21 cases. A layout added to INTERNAL_LAYOUT_ID_LOOKUP needs its own case
        // here; otherwise its index matches nothing and the call falls through to null.
        case  LAYOUT_WIDGETTASKVIEWLAYOUTELEMENT: {
          if("layout/widget_task_view_layout_element_0".equals(tag)) {
            return new WidgetTaskViewLayoutElementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_task_view_layout_element is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the table. Each of the 21 known indices either
    // returns a binding or throws before this point.
    return null;
  }

  /**
   * Variant for a layout with several root views. It returns null for a null or empty array and
   * for unknown layout ids. For a known id it first requires views[0] to carry a tag, and because
   * the switch below has no cases, it then also returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check runs before anything else, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: "layout/task_view_layout_0" yields R.layout.task_view_layout. A null
   * tag or an unlisted tag yields 0, which means no match.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an absent key. The ternary unboxes only a non-null value, which
    // avoids a NullPointerException on lookup misses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for any localId outside 0 to 18, because SparseArray.get yields null for a
   * missing key. Callers must therefore handle a null name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list with two new mapper instances on every call, one from the base adapters
   * library and one from kore.korebotsdklib. The capacity of 2 matches the two adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new kore.korebotsdklib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps numeric property ids to their names, with 19 entries keyed 0 through 18. Because the
   * table sits in a nested class, it is built only when the class is first used, which happens on
   * the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      // Key 0 is _all, and the keys then rise by one per name in character-code order, from action
      // at 1 to widgetTask at 18.
      sKeys.put(0, "_all");
      sKeys.put(1, "action");
      sKeys.put(2, "adapter");
      sKeys.put(3, "annoucement");
      sKeys.put(4, "contactInfo");
      sKeys.put(5, "contactListInfo");
      sKeys.put(6, "emailModel");
      sKeys.put(7, "fileModel");
      sKeys.put(8, "knowledge");
      sKeys.put(9, "meetingModel");
      sKeys.put(10, "myAdapter");
      sKeys.put(11, "summaryInfo");
      sKeys.put(12, "summaryList");
      sKeys.put(13, "task");
      sKeys.put(14, "task_data");
      sKeys.put(15, "viewBase");
      sKeys.put(16, "welcomeSummaryInfo");
      sKeys.put(17, "welcomeSummaryList");
      sKeys.put(18, "widgetTask");
    }
  }

  /**
   * Maps tag strings to R.layout values, the inverse of the tag checks in getDataBinder. It has
   * one key for each of the 21 layouts in INTERNAL_LAYOUT_ID_LOOKUP and is likewise loaded only on
   * first use, by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      // Every key follows the pattern layout/<layout name>_0. Renaming a layout means changing the
      // same string here, in its getDataBinder case, and in its INTERNAL_LAYOUT_ID_LOOKUP entry;
      // otherwise lookups in one direction stop matching.
      sKeys.put("layout/action_item_layout_0", R.layout.action_item_layout);
      sKeys.put("layout/announcement_card_layout_0", R.layout.announcement_card_layout);
      sKeys.put("layout/attendee_slot_item_0", R.layout.attendee_slot_item);
      sKeys.put("layout/attendee_slot_selection_view_0", R.layout.attendee_slot_selection_view);
      sKeys.put("layout/contact_card_list_item_0", R.layout.contact_card_list_item);
      sKeys.put("layout/contact_info_view_0", R.layout.contact_info_view);
      sKeys.put("layout/email_lookup_view_0", R.layout.email_lookup_view);
      sKeys.put("layout/freemium_view_0", R.layout.freemium_view);
      sKeys.put("layout/knowledge_item_view_0", R.layout.knowledge_item_view);
      sKeys.put("layout/kora_file_lookup_view_0", R.layout.kora_file_lookup_view);
      sKeys.put("layout/meeting_info_view_0", R.layout.meeting_info_view);
      sKeys.put("layout/summary_help_layout_0", R.layout.summary_help_layout);
      sKeys.put("layout/summary_help_list_item_0", R.layout.summary_help_list_item);
      sKeys.put("layout/task_view_layout_0", R.layout.task_view_layout);
      sKeys.put("layout/waction_item_layout_0", R.layout.waction_item_layout);
      sKeys.put("layout/welcome_chat_summary_0", R.layout.welcome_chat_summary);
      sKeys.put("layout/welcome_summary_list_item_0", R.layout.welcome_summary_list_item);
      sKeys.put("layout/widget_files_item_selection_dialog_0", R.layout.widget_files_item_selection_dialog);
      sKeys.put("layout/widget_kora_file_lookup_view_0", R.layout.widget_kora_file_lookup_view);
      sKeys.put("layout/widget_task_view_layout_0", R.layout.widget_task_view_layout);
      sKeys.put("layout/widget_task_view_layout_element_0", R.layout.widget_task_view_layout_element);
    }
  }
}
