/*
 * Splits the text of a multi-entry autocomplete field at any of a configured set of separator
 * characters. findTokenStart walks back to just after the previous separator and skips leading
 * spaces, and findTokenEnd walks forward to the next separator. terminateToken appends a separator
 * and a space unless the text already ends with a separator, ignoring trailing spaces. The
 * character array needs at least one entry, because terminateToken reads the first one.
 */
package com.cynovik.ai.koreassistant.views;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;

public class CharacterTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    ArrayList<Character> splitChar;

    CharacterTokenizer(char[] characters) {
        splitChar = new ArrayList<>(characters.length);
        for (char c : characters) {
            splitChar.add(c);
        }
    }

    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;

        // Example with separators {','}, text "a, bo" and cursor 5: the loop stops at index 2,
        // after the comma, and the space skip returns 3.
        while (i > 0 && !splitChar.contains(text.charAt(i - 1))) {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }

        return i;
    }

    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();

        while (i < len) {
            if (splitChar.contains(text.charAt(i))) {
                return i;
            } else {
                i++;
            }
        }

        // No separator after the cursor makes the token run to the end of the text.
        return len;
    }

    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        if (i > 0 && splitChar.contains(text.charAt(i - 1))) {
            return text;
        } else {
            Character c;
            if (text instanceof Spanned) {
                SpannableString sp;
                String separator = "";
                // A leading space separator is passed over in favor of the next one, so {' ', ','}
                // appends ", " rather than two spaces.
                if (splitChar.size() > 1 && splitChar.get(0) == ' ') {
                    c = splitChar.get(1);
                } else {
                    c = splitChar.get(0);
                }
                separator += "" + c + " ";
                sp = new SpannableString(text + separator);
                // Copies every span onto the extended text, so styling already on the token
                // survives the added separator.
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
                return sp;
            } else {
                String separator = "";
                if (splitChar.size() > 1 && splitChar.get(0) == ' ') {
                    c = splitChar.get(1);
                } else {
                    c = splitChar.get(0);
                }
                separator += "" + c + " ";
                return text + separator;
            }
        }
    }
}
