package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.BackendStandIn;

/**
 * The compose bar's tools on the main screen, signed in as the demo user against the stand-in.
 */
@RunWith(AppRunner.class)
public class ComposeBarTest {
    private final BackendStandIn server = BackendStandIn.start();

    @After
    public void signOut() {
        KoraSocketConnectionManager.killInstance();
    }

    static Activity openMainScreen() {
        Activity main = AppDriver.signIn("alex@acme.example", "Welcome#2024");
        assertTrue(main instanceof KoraMainActivity);
        assertNotNull(AppDriver.waitFor(() -> "Online".equals(String.valueOf(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getSubtitle()))));
        return main;
    }

    /** Types text into the composer as a user would, with the caret after it. */
    static void typeInComposer(Activity main, String text) {
        EditText composer = main.findViewById(R.id.edit_text);
        composer.setText(text);
        composer.setSelection(text.length());
        AppDriver.idle();
    }

    static String composerText(Activity main) {
        return ((EditText) main.findViewById(R.id.edit_text)).getText().toString();
    }

    /** The rows of the list offered above the composer, once it shows. */
    private static List<String> offered(Activity main) {
        ListView list = main.findViewById(R.id.mentions);
        List<String> rows = AppDriver.waitFor(() -> {
            if (main.findViewById(R.id.mentions_container).getVisibility() != View.VISIBLE || list.getAdapter() == null || list.getAdapter().getCount() == 0)
                return null;
            List<String> texts = new ArrayList<>();
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++)
                texts.add(adapter.getItem(i) instanceof String ? (String) adapter.getItem(i)
                        : ((com.cynovik.korelib.models.KoreContact) adapter.getItem(i)).getEmailId());
            return texts;
        });
        assertNotNull("nothing was offered", rows);
        return rows;
    }

    private static void pick(Activity main, int position) {
        ListView list = main.findViewById(R.id.mentions);
        list.performItemClick(null, position, position);
        AppDriver.idle();
    }

    @Test
    public void mentionOffersColleaguesAndInsertsTheEmail() {
        Activity main = openMainScreen();
        typeInComposer(main, "hi @ab");
        // Colleagues whose name or email starts with "ab"; the user and other companies' people are not offered.
        assertEquals(Arrays.asList("abby.chen@acme.example", "abel.ortiz@acme.example", "ben.abbott@acme.example"), offered(main));
        pick(main, 1);
        assertEquals("hi abel.ortiz@acme.example ", composerText(main));
    }

    @Test
    public void suggestionsWhileTypingReplaceTheText() {
        Activity main = openMainScreen();
        typeInComposer(main, "wh");
        assertEquals(Arrays.asList("What meetings do I have today", "What are my tasks", "What is new in knowledge"), offered(main));
        pick(main, 1);
        assertEquals("What are my tasks ", composerText(main));

        typeInComposer(main, "ask t");
        assertEquals(Arrays.asList("Ask Travel"), offered(main));
        pick(main, 0);
        assertEquals("Ask Travel ", composerText(main));
    }
}
