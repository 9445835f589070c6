/*
 * Inflates data-bound layouts from the bots SDK and from the app through DataBindingUtil. The
 * checks confirm that each layout resolves to its generated binding class and that values set on a
 * binding reach its views. Models are built from JSON with Gson, set on the binding, and flushed
 * with executePendingBindings before any view is read.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynovik.ai.koreassistant.databinding.TabbedIconLayoutBinding;
import com.cynovik.ai.koreassistant.models.KoreHomeFragmentModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import kore.botssdk.R;
import kore.botssdk.databinding.AnnouncementCardLayoutBinding;
import kore.botssdk.databinding.EmailLookupViewBinding;
import kore.botssdk.models.AnnoucementResModel;
import kore.botssdk.models.EmailModel;

/**
 * Bound layouts inflate through DataBindingUtil, which walks the mapper chain to the generated
 * binding, and the values set on a binding show in its views.
 */
@RunWith(AppRunner.class)
public class DataBindingTest {
    /**
     * One inflater from the application context is shared by every inflation in the test.
     */
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void modelSetOnBindingShowsInItsViews() {
        AnnouncementCardLayoutBinding card = DataBindingUtil.inflate(inflater, R.layout.announcement_card_layout, null, false);
        card.setAnnoucement(new Gson().fromJson("{\"title\":\"Office move\",\"desc\":\"We move on Monday\","
                + "\"owner\":{\"fN\":\"Alex\",\"lN\":\"Kim\"},\"nUpVotes\":3}", AnnoucementResModel.class));
        // Bindings are applied lazily, so this call pushes the model into the views before they
        // are read.
        card.executePendingBindings();
        assertEquals("Office move", card.tvTitle.getText().toString());
        assertEquals("Alex Kim", card.tvUserName.getText().toString());
        assertEquals("3", card.tvUpvotes.getText().toString());
        // The JSON has no comment count, and the view still shows "0".
        assertEquals("0", card.tvComments.getText().toString());
        assertEquals(View.GONE, card.tvShared.getVisibility());

        // The texts that the binding works out itself stand in for what the mail lacks.
        EmailLookupViewBinding mail = DataBindingUtil.inflate(inflater, R.layout.email_lookup_view, null, false);
        // The sender's HTML entity is decoded for display, an empty subject falls back to "(No
        // Subject)", and a missing body falls back to "(No Body)".
        mail.setEmailModel(new Gson().fromJson("{\"from\":\"Sam &amp; Co\",\"subject\":\"\"}", EmailModel.class));
        mail.executePendingBindings();
        assertEquals("Sam & Co", mail.from.getText().toString());
        assertEquals("(No Subject)", mail.title.getText().toString());
        assertEquals("(No Body)", mail.body.getText().toString());

        // The app's own layouts bind through its mapper, which DataBindingUtil loads by name.
        TabbedIconLayoutBinding tab = DataBindingUtil.inflate(inflater, com.cynovik.ai.koreassistant.R.layout.tabbed_icon_layout, null, false);
        tab.setTabModel(new KoreHomeFragmentModel(null, "Tasks", "Tasks", null, null));
        tab.setIsActive(true);
        tab.executePendingBindings();
        // The tab's title is the root's second child.
        TextView tabTitle = (TextView) ((ViewGroup) tab.getRoot()).getChildAt(1);
        assertEquals("Tasks", tabTitle.getText().toString());
        // The title shows while the tab is active.
        assertEquals(View.VISIBLE, tabTitle.getVisibility());
    }

    @Test
    public void boundLayoutsInflateToTheirGeneratedBindings() {
        int[] layouts = {R.layout.attendee_slot_selection_view, R.layout.widget_files_item_selection_dialog,
                R.layout.contact_info_view, R.layout.knowledge_item_view, R.layout.welcome_chat_summary,
                R.layout.summary_help_layout, R.layout.widget_kora_file_lookup_view, R.layout.task_view_layout};
        for (int layout : layouts) {
            // A parent is passed only to supply layout params; attachToRoot is false, so the
            // parent stays empty.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, new FrameLayout(RuntimeEnvironment.getApplication()), false);
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layout);
            // A null binding, or a class without the BindingImpl suffix, means the mapper did not
            // resolve that layout; the failure message names the layout.
            assertTrue(name, binding != null && binding.getClass().getSimpleName().endsWith("BindingImpl"));
            // No variables are set, so this checks that each binding tolerates null models.
            binding.executePendingBindings();
        }
    }
}
