/*
 * Renders each selected shared-list entry as a chip: its display name next to a round badge of
 * initials tinted with the entry's colour. Three base hooks are overridden to return fixed values
 * without calling the superclass.
 */
package com.cynovik.ai.koreassistant.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.net.KaRestResponse;

import kore.botssdk.view.ProfileTextView;

public class SearchContactsCompletionView extends MyTokenCompleteTextView<KaRestResponse.SharedList> {

    /**
     * Used for the resource lookup in the fallback colour path.
     */
    private Context mContext;

    public SearchContactsCompletionView(Context context) {
        super(context);
        mContext = context;
    }

    public SearchContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SearchContactsCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * The parent is used only for layout parameters and nothing is attached; the caller places the
     * returned view.
     */
    @Override
    protected View getViewForObject(KaRestResponse.SharedList person) {

        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = l.inflate(R.layout.share_token, (ViewGroup) getParent(), false);
        final TokenTextView token = (TokenTextView) view.findViewById(R.id.txtName);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Marks the token selected but returns false, so the long click is not consumed
                // and other handlers still run.
                token.setSelected(true);
                return false;
            }
        });
        token.setText(person.getDisplayName());
        ProfileTextView contactProfile = (ProfileTextView) view.findViewById(R.id.initials_view);
        contactProfile.setCircle(true);
        contactProfile.setForToken(true);
        contactProfile.setText(person.getDisplayNameInitials());
        // A colour string that Color.parseColor rejects, or a null one, throws, and the badge
        // falls back to the splash background colour resource.
        try {
            contactProfile.setColor(Color.parseColor(person.getPfColor()));
        } catch (Exception e) {
            contactProfile.setColor(mContext.getResources().getColor(R.color.splash_background_color));
        }

        return view;
    }

    @Override
    protected KaRestResponse.SharedList defaultObject(String completionText) {

       // No entry is built from typed completion text.
       return null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so key-up events get none of the base
        // handling.
        return false;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Editor actions likewise skip the base handling and are reported as not handled.
        return false;
    }
}
