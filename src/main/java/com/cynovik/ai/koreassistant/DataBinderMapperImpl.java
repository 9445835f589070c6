/*
 * Connects this app's androidx data binding layouts to their binding classes. Each supported
 * layout resource id is first translated through a static SparseIntArray to a small local number.
 * A switch on that number then checks the root view's tag string and builds the matching binding
 * implementation. Two lazily built lookup tables answer the reverse questions: tag string to
 * layout id, and variable id to variable name. collectDependencies lists three further mappers for
 * layouts that this table does not cover.
 */
package com.cynovik.ai.koreassistant;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.databinding.AccountViewLayoutBindingImpl;
import com.cynovik.ai.koreassistant.databinding.CommentsItemLayoutBindingImpl;
import com.cynovik.ai.koreassistant.databinding.FeatureItemLayoutBindingImpl;
import com.cynovik.ai.koreassistant.databinding.HashTagLayoutBindingImpl;
import com.cynovik.ai.koreassistant.databinding.HashTagLayoutKnowledgeBindingImpl;
import com.cynovik.ai.koreassistant.databinding.HashtagSuggestionLayoutBindingImpl;
import com.cynovik.ai.koreassistant.databinding.HelpHeaderLayoutBindingImpl;
import com.cynovik.ai.koreassistant.databinding.KnowledgeItemLayoutBindingImpl;
import com.cynovik.ai.koreassistant.databinding.NotificationItemLayoutBindingImpl;
import com.cynovik.ai.koreassistant.databinding.ShareEditprevItemLayoutBindingImpl;
import com.cynovik.ai.koreassistant.databinding.TabbedIconLayoutBindingImpl;
import com.cynovik.ai.koreassistant.databinding.TimezoneListItemLayoutBindingImpl;
import com.cynovik.ai.koreassistant.databinding.TrainQuestionViewBindingImpl;
import com.cynovik.ai.koreassistant.databinding.UtteranceItemLayoutBindingImpl;
import com.cynovik.ai.koreassistant.databinding.VotesItemLayoutBindingImpl;
import com.cynovik.ai.koreassistant.databinding.WelcomeChatGreetingBindingImpl;
import com.cynovik.ai.koreassistant.databinding.WelcomeChatSummaryWidgetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless apart from static lookup tables that are filled once at class initialization.
 * Instances can therefore be created freely and shared between callers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0
   * has to mean "not one of these layouts". A new layout needs a new unique number, a put into
   * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder, and an entry in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACCOUNTVIEWLAYOUT = 1;

  private static final int LAYOUT_COMMENTSITEMLAYOUT = 2;

  private static final int LAYOUT_FEATUREITEMLAYOUT = 3;

  private static final int LAYOUT_HASHTAGLAYOUT = 4;

  private static final int LAYOUT_HASHTAGLAYOUTKNOWLEDGE = 5;

  private static final int LAYOUT_HASHTAGSUGGESTIONLAYOUT = 6;

  private static final int LAYOUT_HELPHEADERLAYOUT = 7;

  private static final int LAYOUT_KNOWLEDGEITEMLAYOUT = 8;

  private static final int LAYOUT_NOTIFICATIONITEMLAYOUT = 9;

  private static final int LAYOUT_SHAREEDITPREVITEMLAYOUT = 10;

  private static final int LAYOUT_TABBEDICONLAYOUT = 11;

  private static final int LAYOUT_TIMEZONELISTITEMLAYOUT = 12;

  private static final int LAYOUT_TRAINQUESTIONVIEW = 13;

  private static final int LAYOUT_UTTERANCEITEMLAYOUT = 14;

  private static final int LAYOUT_VOTESITEMLAYOUT = 15;

  private static final int LAYOUT_WELCOMECHATGREETING = 16;

  private static final int LAYOUT_WELCOMECHATSUMMARYWIDGET = 17;

  /**
   * Maps a real R.layout id, which is a large resource integer, to the compact local number used
   * by the switch statements; sized for the 17 entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Each R.layout id is listed once, so a lookup yields exactly one local number or 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_view_layout, LAYOUT_ACCOUNTVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comments_item_layout, LAYOUT_COMMENTSITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_item_layout, LAYOUT_FEATUREITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hash_tag_layout, LAYOUT_HASHTAGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hash_tag_layout_knowledge, LAYOUT_HASHTAGLAYOUTKNOWLEDGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hashtag_suggestion_layout, LAYOUT_HASHTAGSUGGESTIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_header_layout, LAYOUT_HELPHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.knowledge_item_layout, LAYOUT_KNOWLEDGEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_item_layout, LAYOUT_NOTIFICATIONITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_editprev_item_layout, LAYOUT_SHAREEDITPREVITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tabbed_icon_layout, LAYOUT_TABBEDICONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timezone_list_item_layout, LAYOUT_TIMEZONELISTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.train_question_view, LAYOUT_TRAINQUESTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.utterance_item_layout, LAYOUT_UTTERANCEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.votes_item_layout, LAYOUT_VOTESITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_chat_greeting, LAYOUT_WELCOMECHATGREETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_chat_summary_widget, LAYOUT_WELCOMECHATSUMMARYWIDGET);
  }

  /**
   * Resolves a single-root layout: the layout id picks the case, and the view's tag must then
   * equal that layout's exact tag string. A layout known here with a wrong tag throws. A layout id
   * not known here returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id from another module is absent from the table, reads back as 0, and falls through
    // to return null without the view's tag being read.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag check runs only for known layouts, so a missing tag on an unrelated view never
      // throws here.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACCOUNTVIEWLAYOUT: {
          // Example: layoutId R.layout.account_view_layout gives local number 1. A tag equal to
          // "layout/account_view_layout_0" builds AccountViewLayoutBindingImpl; any other non-null
          // tag throws IllegalArgumentException naming the received tag.
          if ("layout/account_view_layout_0".equals(tag)) {
            return new AccountViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMENTSITEMLAYOUT: {
          if ("layout/comments_item_layout_0".equals(tag)) {
            return new CommentsItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comments_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREITEMLAYOUT: {
          if ("layout/feature_item_layout_0".equals(tag)) {
            return new FeatureItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_HASHTAGLAYOUT: {
          if ("layout/hash_tag_layout_0".equals(tag)) {
            return new HashTagLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hash_tag_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_HASHTAGLAYOUTKNOWLEDGE: {
          if ("layout/hash_tag_layout_knowledge_0".equals(tag)) {
            return new HashTagLayoutKnowledgeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hash_tag_layout_knowledge is invalid. Received: " + tag);
        }
        case  LAYOUT_HASHTAGSUGGESTIONLAYOUT: {
          if ("layout/hashtag_suggestion_layout_0".equals(tag)) {
            return new HashtagSuggestionLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hashtag_suggestion_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPHEADERLAYOUT: {
          if ("layout/help_header_layout_0".equals(tag)) {
            return new HelpHeaderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for help_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_KNOWLEDGEITEMLAYOUT: {
          if ("layout/knowledge_item_layout_0".equals(tag)) {
            return new KnowledgeItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for knowledge_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFICATIONITEMLAYOUT: {
          if ("layout/notification_item_layout_0".equals(tag)) {
            return new NotificationItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREEDITPREVITEMLAYOUT: {
          if ("layout/share_editprev_item_layout_0".equals(tag)) {
            return new ShareEditprevItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_editprev_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TABBEDICONLAYOUT: {
          if ("layout/tabbed_icon_layout_0".equals(tag)) {
            return new TabbedIconLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tabbed_icon_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMEZONELISTITEMLAYOUT: {
          if ("layout/timezone_list_item_layout_0".equals(tag)) {
            return new TimezoneListItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for timezone_list_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TRAINQUESTIONVIEW: {
          if ("layout/train_question_view_0".equals(tag)) {
            return new TrainQuestionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for train_question_view is invalid. Received: " + tag);
        }
        case  LAYOUT_UTTERANCEITEMLAYOUT: {
          if ("layout/utterance_item_layout_0".equals(tag)) {
            return new UtteranceItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for utterance_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VOTESITEMLAYOUT: {
          if ("layout/votes_item_layout_0".equals(tag)) {
            return new VotesItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for votes_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMECHATGREETING: {
          if ("layout/welcome_chat_greeting_0".equals(tag)) {
            return new WelcomeChatGreetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_chat_greeting is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMECHATSUMMARYWIDGET: {
          if ("layout/welcome_chat_summary_widget_0".equals(tag)) {
            return new WelcomeChatSummaryWidgetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_chat_summary_widget is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layout ids, because every known case either returns or throws.
    return null;
  }

  /**
   * Handles layouts that inflate to several root views. A null or empty array returns null before
   * any lookup, so views[0] is always present when it is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There are no cases here, so a known layout id whose first view has a tag still returns
      // null from this overload.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout id. Both a null tag and an unknown tag give
   * 0. For example, "layout/votes_item_layout_0" returns R.layout.votes_item_layout.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check is needed before unboxing, since HashMap.get returns null for a missing key.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a BR id, such as 21 giving "question". SparseArray.get gives
   * null for ids outside 0 to 32.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A new list is built on each call, holding one mapper each from the base adapters library and
   * the two kore SDK packages. The initial capacity of 3 matches these three entries.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new kore.botssdk.DataBinderMapperImpl());
    result.add(new kore.korebotsdklib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the 33 names are loaded only when convertBrIdToString first touches
   * sKeys. Each key and name must match the constant of the same name in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(33);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "action");
      sKeys.put(2, "activity");
      sKeys.put(3, "adapter");
      sKeys.put(4, "annoucement");
      sKeys.put(5, "comment");
      sKeys.put(6, "contact");
      sKeys.put(7, "contactInfo");
      sKeys.put(8, "contactListInfo");
      sKeys.put(9, "emailModel");
      sKeys.put(10, "feature");
      sKeys.put(11, "fileModel");
      sKeys.put(12, "fragment");
      sKeys.put(13, "headerVisibility");
      sKeys.put(14, "isAction");
      sKeys.put(15, "isActive");
      sKeys.put(16, "knowledge");
      sKeys.put(17, "meetingModel");
      sKeys.put(18, "myAdapter");
      sKeys.put(19, "notificationModel");
      sKeys.put(20, "profileInfo");
      sKeys.put(21, "question");
      sKeys.put(22, "summaryInfo");
      sKeys.put(23, "summaryList");
      sKeys.put(24, "tItem");
      sKeys.put(25, "tabModel");
      sKeys.put(26, "tag");
      sKeys.put(27, "task");
      sKeys.put(28, "task_data");
      sKeys.put(29, "viewBase");
      sKeys.put(30, "welcomeSummaryInfo");
      sKeys.put(31, "welcomeSummaryList");
      sKeys.put(32, "widgetTask");
    }
  }

  /**
   * Kept in a nested class so the map is built only on the first getLayoutId call. Each key must
   * be the same tag string that getDataBinder compares against for that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/account_view_layout_0", R.layout.account_view_layout);
      sKeys.put("layout/comments_item_layout_0", R.layout.comments_item_layout);
      sKeys.put("layout/feature_item_layout_0", R.layout.feature_item_layout);
      sKeys.put("layout/hash_tag_layout_0", R.layout.hash_tag_layout);
      sKeys.put("layout/hash_tag_layout_knowledge_0", R.layout.hash_tag_layout_knowledge);
      sKeys.put("layout/hashtag_suggestion_layout_0", R.layout.hashtag_suggestion_layout);
      sKeys.put("layout/help_header_layout_0", R.layout.help_header_layout);
      sKeys.put("layout/knowledge_item_layout_0", R.layout.knowledge_item_layout);
      sKeys.put("layout/notification_item_layout_0", R.layout.notification_item_layout);
      sKeys.put("layout/share_editprev_item_layout_0", R.layout.share_editprev_item_layout);
      sKeys.put("layout/tabbed_icon_layout_0", R.layout.tabbed_icon_layout);
      sKeys.put("layout/timezone_list_item_layout_0", R.layout.timezone_list_item_layout);
      sKeys.put("layout/train_question_view_0", R.layout.train_question_view);
      sKeys.put("layout/utterance_item_layout_0", R.layout.utterance_item_layout);
      sKeys.put("layout/votes_item_layout_0", R.layout.votes_item_layout);
      sKeys.put("layout/welcome_chat_greeting_0", R.layout.welcome_chat_greeting);
      sKeys.put("layout/welcome_chat_summary_widget_0", R.layout.welcome_chat_summary_widget);
    }
  }
}
