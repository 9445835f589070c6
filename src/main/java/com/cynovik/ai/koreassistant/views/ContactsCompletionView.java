/*
 * Renders each shared-list entry in a token input field as a chip inflated from share_token,
 * showing the display name and a round initials badge. The badge is tinted with the entry's own
 * color string and falls back to a fixed app color when that string cannot be parsed.
 * defaultObject returns null for any typed completion text, so free text yields no object.
 */
package com.cynovik.ai.koreassistant.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.net.KaRestResponse;

import kore.botssdk.view.ProfileTextView;

public class ContactsCompletionView extends MyTokenCompleteTextView<KaRestResponse.SharedList> {
    private Context mContext;

    public ContactsCompletionView(Context context) {
        super(context);
        mContext =context;
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext =context;
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext =context;
    }

    @Override
    protected View getViewForObject(KaRestResponse.SharedList person) {

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        view = l.inflate(R.layout.share_token, (ViewGroup) getParent(), false);
        final TokenTextView name = (TokenTextView) view.findViewById(R.id.txtName);
        // Marks the name selected on long press and returns false, so the long click is not
        // consumed and other handlers still receive it.
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                name.setSelected(true);
                return false;
            }
        });
        name.setText(person.getDisplayName());
        ProfileTextView icon_view = (ProfileTextView) view.findViewById(R.id.initials_view);
        icon_view.setCircle(true);
        icon_view.setForToken(true);
        icon_view.setText(person.getDisplayNameInitials());
        // Color.parseColor throws on a malformed string, and on null when it reads the first
        // character; either case falls back to the fixed color.
        try {
            icon_view.setColor(Color.parseColor(person.getPfColor()));
        } catch (Exception e) {
            icon_view.setColor(mContext.getResources().getColor(R.color.splash_background_color));
        }

        return view;
    }

    @Override
    protected KaRestResponse.SharedList defaultObject(String completionText) {
        return null;
    }
}
