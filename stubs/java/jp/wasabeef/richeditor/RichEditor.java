package jp.wasabeef.richeditor;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the extended RichEditor the app was built with (a fork of richeditor-android; the
 * served richeditor-android 2.0.0 lacks the fork's members: insertHTML, urlLinkUI, the Kora media
 * and document cards, the page's bridge calls...). It is a WebView as the editor is, but it keeps
 * the document itself and plays the part of the editor's page: after each edit it tells the page
 * bridge the app registered ("AndroidFunction") the new body (setDescription) and the link
 * previews still in it (setLinkMeta) and asks it to autosave (callAutoSave), and it answers the
 * bridge's selection and attachment-count requests. Formatting keeps only the toolbar state; no
 * page is loaded.
 */
public class RichEditor extends WebView {

    public enum Type {
        BOLD, ITALIC, UNDERLINE, ORDEREDLIST1, UNORDEREDLIST
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    public interface AfterInitialLoadListener {
        void onAfterInitialLoad(boolean isReady);
    }

    /** Opens a link the user taps in the document. */
    public interface WebActivityLauncher {
        void launchWebView(String url);
    }

    private String contents = "";
    private final Map<String, Object> bridges = new HashMap<>();
    private final Set<Type> styles = new LinkedHashSet<>();
    /** The link previews in the document, by the token (the link) they stand for. */
    private final Map<String, String> previews = new HashMap<>();
    private int attachments;
    private boolean inputEnabled = true;
    private OnTextChangeListener textChangeListener;
    private OnDecorationStateListener decorationStateListener;
    private WebActivityLauncher webActivityLauncher;

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The page's host would give the view its frame and focus; with no page, the editor takes
     * them as a plain view does, so it is laid out at the size it is given and a finger's touch
     * focuses it.
     */
    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return new PrivateAccess().super_setFrame(left, top, right, bottom);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return new PrivateAccess().super_requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            requestFocus();
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        bridges.put(name, object);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        decorationStateListener = listener;
    }

    public void setWebActivityLauncher(WebActivityLauncher launcher) {
        webActivityLauncher = launcher;
    }

    /** The document is ready at once: there is no page to load. */
    public void setOnInitialLoadListener(final AfterInitialLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAfterInitialLoad(true);
            }
        });
    }

    public void setHtml(String html) {
        contents = html == null ? "" : html;
    }

    public String getHtml() {
        return contents;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    public void setEditorHeight(int px) {
    }

    public void setEditorFontSize(int px) {
    }

    public void setEditorFontColor(int color) {
    }

    public void setPlaceholder(String placeholder) {
    }

    public void focusEditor() {
        requestFocus();
    }

    public void scrollViewToBottom() {
    }

    public void setBold() {
        toggle(Type.BOLD);
    }

    public void setItalic() {
        toggle(Type.ITALIC);
    }

    public void setUnderline() {
        toggle(Type.UNDERLINE);
    }

    public void setNumbers() {
        toggle(Type.ORDEREDLIST1);
    }

    public void setBullets() {
        toggle(Type.UNORDEREDLIST);
    }

    /** Reports the styles now on, as the page does after each toolbar action. */
    public void runEditorState() {
        if (decorationStateListener != null)
            decorationStateListener.onStateChangeListener(contents, new ArrayList<>(styles));
    }

    /** Asks the page for the selected text; the page answers by opening the link sheet. */
    public void getSelectionText() {
        callPage("showInsertLinkView", "", "");
    }

    /** Asks the page how many attachments the document holds; it answers through the bridge. */
    public void getAttachmentsCount() {
        callPage("getAttachmentCount", attachments);
    }

    public void insertHTML(String html) {
        edit(html);
    }

    public void insertLink(String href, String title) {
        edit("<a href=\"" + Html.escapeHtml(href) + "\">" + Html.escapeHtml(title) + "</a>");
    }

    /** Shows a link's preview card (json as URLUnfurlResponse) for the link typed as token. */
    public void urlLinkUI(String json, String token, boolean onlyUrl) {
        previews.put(token, json);
        edit("");
    }

    public void insertKoraMediaFullWidth(String mediaFileId, String mediaType, String mediaFileName,
                                         String orientation, String thumbnail, String kind) {
        attachments++;
        edit("<div class=\"kora-media\" id=\"" + mediaFileName + "\" data-type=\"" + mediaType
                + "\" data-file-id=\"" + mediaFileId + "\" data-orientation=\"" + orientation
                + "\"><img src=\"" + thumbnail + "\"/></div>");
    }

    public void insertKoraDocument(String mediaFileId, String displayName, String fileSize, String fileType) {
        attachments++;
        edit("<div class=\"kora-doc\" id=\"" + fileType + "\" data-file-id=\"" + mediaFileId + "\">"
                + Html.escapeHtml(displayName) + " (" + fileSize + ")</div>");
    }

    private void toggle(Type type) {
        if (!styles.remove(type))
            styles.add(type);
    }

    private void edit(String html) {
        if (!inputEnabled)
            return;
        contents += html;
        if (textChangeListener != null)
            textChangeListener.onTextChange(contents);
        callPage("setDescription", contents, Html.fromHtml(contents, Html.FROM_HTML_MODE_COMPACT).toString().trim());
        callPage("setLinkMeta", (Object) previews.keySet().toArray(new String[0]));
        callPage("callAutoSave");
    }

    /** Calls a bridge method the page would call, on the edit-mode bridge. */
    private void callPage(String method, Object... args) {
        Object bridge = bridges.get("AndroidFunction");
        if (bridge == null)
            return;
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)
                    && m.getParameterTypes().length == args.length) {
                try {
                    m.invoke(bridge, args);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
