/*
 * Abstract EditText that embeds MetaDataModel tokens in its text as views drawn by a
 * ReplacementSpan; a subclass supplies each view through getViewForObject. addObject inserts
 * comma-wrapped text, sets a TokenImageSpan over it and records the token in the objects list.
 * removeObject deletes the span's text and drops the matching entry. A SpanWatcher and a
 * TextWatcher keep objects in step with edits, and an edit ending inside a token removes the whole
 * token along with its commas. Text change callbacks are also passed on to an optional
 * SpannableEditFiledTextWatcherInterface.
 */
package com.cynovik.ai.koreassistant.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Toast;

import com.cynovik.ai.koreassistant.models.MetaDataModel;
import com.cynovik.korelib.utils.KoreLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SpannableEditText extends EditText implements
		View.OnClickListener {

	private static final String LOG_TAG = SpannableEditText.class.getName();
	// maintain an list of actual tokens.
	private ArrayList<MetaDataModel> objects;
	private TokenSpanWatcher spanWatcher;
	private Context mContext;
	/**
	 * Read once in init from the display metrics of the context's resources.
	 */
	private int DEVICE_WIDTH, DEVICE_HEIGHT;
	SpannableEditFiledTextWatcherInterface spannableEditFiledTextWatcherInterface;

	public SpannableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public SpannableEditText(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	protected void init() {
		objects = new ArrayList<MetaDataModel>();
		Editable text = getText();

		this.setSingleLine(false);

		spanWatcher = new TokenSpanWatcher();
		// The watcher spans the initial text with SPAN_INCLUSIVE_INCLUSIVE, so it grows to cover
		// text typed at either end.
		if (text != null) {
			text.setSpan(spanWatcher, 0,
					text.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		// Below API 14 the watcher variant snapshots tokens before each change and reports the
		// ones that vanished after it.
		if (Build.VERSION.SDK_INT < 14) {
			this.addTextChangedListener(new TokenTextWatcherAPI8());
		} else {
			this.addTextChangedListener(new TokenTextWatcher());
		}
		// additional cosmetics
		this.setLongClickable(false);
		getDeviceWidthAndHeight();
	}

	public SpannableEditFiledTextWatcherInterface getSpannableEditFiledTextWatcherInterface() {
		return spannableEditFiledTextWatcherInterface;
	}

	public void setSpannableEditFiledTextWatcherInterface(
			SpannableEditFiledTextWatcherInterface spannableEditFiledTextWatcherInterface) {
		this.spannableEditFiledTextWatcherInterface = spannableEditFiledTextWatcherInterface;
	}


	public void addObject(final MetaDataModel object, final CharSequence sourceText, final String url, final int position,
						  final boolean isFlag) {
		// The work is posted to the UI thread, so the token may appear after this method returns;
		// with any other context only an error is logged and nothing is added.
		if (mContext instanceof Activity) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (object == null) {
						return;
					}
					SpannableStringBuilder ssb = buildSpannableForText(sourceText);

					int start = 0;
					TokenImageSpan tokenSpan = buildSpanForObject(object, url);

					Editable text = getText();
					if (text == null) {
						return;
					}

					// Append the Spanned for the token and span it with our TokenSpan
					if (!isFlag) {
						// If position not specified then append text and span it
						if (position == -1) {
							// position -1 means append. Any other value is used unchanged as the
							// insert index, so it must lie within 0..text.length().
							start = text.length();
						} else {
							start = position;
						}
						text.insert(start, ssb);
						// The span ends one character short of the inserted text, leaving its last
						// character outside: a 4-character ssb inserted at 10 gets a span over
						// 10..13, and character 13 stays plain text.
						text.setSpan(tokenSpan, start,
								start + ssb.length() - 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// onSpanAdded is called directly to record the token and is skipped when
						// an equal token is already in objects, so the token is not listed twice.
						if (!objects.contains(object)) {
							spanWatcher.onSpanAdded(text, tokenSpan, start, start + ssb.length() - 1);
						}
					} else {
						// With isFlag set, position is ignored and the token is always appended at
						// the end.
						start = text.length();
						text.append(ssb);
						text.setSpan(tokenSpan, start,
								start + ssb.length() - 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						if (!objects.contains(object)) {
							spanWatcher.onSpanAdded(text, tokenSpan, start, start + ssb.length() - 1);
						}
					}

					if (!isInEditMode()) {
						// Moves the cursor past the newly added token.
						setSelection(text.length());
					}
				}
			});
		} else
			KoreLogger.errorLog(LOG_TAG, "addObject() mContext required Activity context", new ClassCastException("mContext required Activity context"));
	}

	public void removeObject(MetaDataModel object) {
		Editable text = getText();

		if (text == null) {
			return;
		}

		TokenImageSpan[] spans = text.getSpans(0, text.length(),
				TokenImageSpan.class);
		if (spans != null && spans.length > 0) {
			for (TokenImageSpan tokenCandidate : spans) {
				// Every span whose token equals object is removed, so duplicate tokens all
				// disappear from the text.
				if (tokenCandidate.getToken().equals(object)) {
					int spanStart = text.getSpanStart(tokenCandidate);
					int spanEnd = text.getSpanEnd(tokenCandidate);
					text.removeSpan(tokenCandidate);
					// The leading comma added by buildSpannableForText lies inside the span, so it
					// is deleted with it.
					text.replace(spanStart, spanEnd, "");
				}
			}
		}
		// Only the first matching entry is removed: links are matched by URL, anything else by
		// file id ignoring case.
		synchronized (objects) {
			if (object != null) {
				int i = 0;
				while (i < objects.size()) {
					MetaDataModel metaDataObject = objects.get(i);
					if (object.getType().equalsIgnoreCase("link") && metaDataObject.getUrl().equals(object.getUrl())) {
						objects.remove(i);
						break;
					} else if (!object.getType().equalsIgnoreCase("link") && object.getFileId().equalsIgnoreCase(metaDataObject.getFileId())) {
						objects.remove(i);
						break;
					}
					i++;
				}
			}
		}
	}

	/**
	 * Prefixes a comma to the tokenizer's terminated text, which normally ends in a comma and a
	 * space, so each token sits between commas; onTextChanged checks for those commas when it
	 * deletes a token.
	 */
	private SpannableStringBuilder buildSpannableForText(CharSequence text) {
		// Add a ',' on the beginning of the token
		SpannableStringBuilder ssb = new SpannableStringBuilder(
				"," + new MultiAutoCompleteTextView.CommaTokenizer().terminateToken(text));

		return ssb;
	}

	/**
	 * Returns the live list, not a copy, so callers see later additions and removals.
	 */
	public ArrayList<MetaDataModel> getObjects() {
		return objects;
	}

	protected TokenImageSpan buildSpanForObject(final MetaDataModel object,
			final String url) {
		if (object == null) {
			return null;
		}

		// The subclass decides how the token looks; ViewSpan measures and draws the returned view
		// on every size and draw pass.
		View view = getViewForObject(object);

		final TokenImageSpan tokenSpan = new TokenImageSpan(view, object, url);

		return tokenSpan;

	}

	protected abstract View getViewForObject(MetaDataModel object);

	@Override
	public void onClick(View arg0) {

	}

	private class TokenSpanWatcher implements SpanWatcher {

		private void updateCountSpan(final int change) {
		}

		@Override
		public void onSpanAdded(Spannable text, Object what, int start, int end) {
			// Only TokenImageSpan additions are recorded; the watcher span itself and any other
			// spans are ignored.
			if (what instanceof TokenImageSpan) {
				TokenImageSpan span = (TokenImageSpan) what;
				synchronized (objects) {
					objects.add(span.getToken());
					updateCountSpan(+1);
				}

			}
		}

		@Override
		public void onSpanRemoved(Spannable text, Object what, int start, int end) {
			if (what instanceof TokenImageSpan) {
				TokenImageSpan span = (TokenImageSpan) what;

				synchronized (objects) {
					if (span.getToken() instanceof MetaDataModel) {
						MetaDataModel obj = (MetaDataModel) span.getToken();
						if (objects.contains(span.getToken())) {
							// Removes only the first entry equal to the span's token, so each
							// removed span takes out one entry even when equal tokens are listed
							// twice.
							for (int i = 0; i < objects.size(); i++) {
								MetaDataModel temObj = objects.get(i);
								if (obj.equals(temObj)) {
									objects.remove(temObj);
									updateCountSpan(-1);
									break;
								}
							}
						}
					}
				}
			}

		}

		@Override
		public void onSpanChanged(Spannable text, Object what, int ostart,
				int oend, int nstart, int nend) {

		}

	}

	private class TokenTextWatcher implements TextWatcher {

		protected void removeToken(TokenImageSpan span, Editable text) {
			text.removeSpan(span);
		}


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (spannableEditFiledTextWatcherInterface != null)
				spannableEditFiledTextWatcherInterface.beforeTextChanged(s, start, count, after);
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (spannableEditFiledTextWatcherInterface != null)
				spannableEditFiledTextWatcherInterface.afterTextChanged(s);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Editable text = getText();
			if (text == null) {
				return;
			}
			// rStart..rEnd is the range queried for token spans near the edit; spanStart below is
			// the end of the newly inserted text.
			int rStart = start - before;
			int rEnd = rStart + count;

			TokenImageSpan spans[] = text.getSpans(rStart, rEnd,
					TokenImageSpan.class);
			for (TokenImageSpan span : spans) {
				int spanStart = start + count;

				// A span is hit when the edit ends strictly after the span's start and at or
				// before its end: a span over 10..13 and an edit at 12 with count 0 gives 10 < 12
				// <= 13.
				if (text.getSpanStart(span) < spanStart
						&& spanStart <= text.getSpanEnd(span)) {
					int dStart = text.getSpanStart(span);
					int dEnd = text.getSpanEnd(span);
					// the edit falls inside a token, remove the whole token
					removeToken(span, text);
					// The character before the old span end and the one at dStart are each deleted
					// only if they are commas. The end is handled first, so dStart still points at
					// the same character.
					if (dEnd - 1 >= 0 && text.charAt(dEnd - 1) == ',') {
						text.delete(dEnd - 1, dEnd + 1 - 1);
					}
					if (dStart >= 0 && text.charAt(dStart) == ',') {
						text.delete(dStart, dStart + 1);
						// When only whitespace remains after a token is removed, the whole text is
						// cleared.
						if (text.toString().trim().equalsIgnoreCase("")) {
							text.clear();
						}
					}
				}
			}
			if (spannableEditFiledTextWatcherInterface != null)
				spannableEditFiledTextWatcherInterface.onTextChanged(s, start,
						before, count);
		}
	}

	private  class TokenTextWatcherAPI8 extends TokenTextWatcher {
		// Tokens currently inside the text
		// Populated before Text is changed.
		// This list will be the "begin-state"
		// of all Tokens
		private ArrayList<TokenImageSpan> currentTokens = new ArrayList<TokenImageSpan>();

		private TokenTextWatcherAPI8() {
			super();
		}

		@Override
		protected void removeToken(TokenImageSpan span, Editable text) {
			// Tokens removed here are dropped from the snapshot, so afterTextChanged does not
			// report them through onSpanRemoved.
			this.currentTokens.remove(span);
			super.removeToken(span, text);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			super.beforeTextChanged(s, start, count, after);
			// clear the member field (just a safety measure)
			this.currentTokens.clear();

			Editable text = getText();
			if (text == null) {
				return;
			}
			// fill member-field with current
			// state of Tokens
			TokenImageSpan[] list = text.getSpans(0, text.length(),
					TokenImageSpan.class);
			this.currentTokens.addAll(Arrays.asList(list));
		}

		@Override
		public void afterTextChanged(Editable s) {
			super.afterTextChanged(s);
			// list to check what tokens were removed internally
			TokenImageSpan[] afterTokens = s.getSpans(0, s.length(),
					TokenImageSpan.class);
			List<TokenImageSpan> afterList = Arrays.asList(afterTokens);

			// report the Tokens that are no longer in the text
			for (TokenImageSpan token : this.currentTokens) {
				// Spans that are no longer attached report -1 from getSpanStart and getSpanEnd, so
				// those are the positions passed on.
				if (!afterList.contains(token)) {
					spanWatcher.onSpanRemoved(s, token, s.getSpanStart(token),
							s.getSpanEnd(token));
				}
			}
		}
	}

	public interface SpannableEditFiledTextWatcherInterface {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after);

		public void afterTextChanged(Editable s);

		public void onTextChanged(CharSequence s, int start, int before,
				int count);
	}

	public class TokenImageSpan extends ViewSpan {
		public String url;
		private View spanView;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public MetaDataModel token;

		public TokenImageSpan(View d, MetaDataModel token, String url) {
			super(d);
			this.token = token;
			this.url = url;
			setViewOfSpan(d);
		}

		public MetaDataModel getToken() {
			return this.token;
		}

		public void onClick() {
			try {
				// Adds an http scheme to URLs starting with "www".
				if (url.toLowerCase().startsWith("www")) {
					// The prefixed URL is stored back in the field, so the next click finds it
					// starting with "http" and does not prefix it again.
					url = "http://" + url;
				}
				Uri uri = Uri.parse(url);
				if (uri != null){
					// A URL that no installed app can open raises ActivityNotFoundException, which
					// shows the same toast as an invalid URL.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				} else{
					Toast.makeText(mContext, "invalid url", Toast.LENGTH_SHORT).show();
				}

			} catch (ActivityNotFoundException ex) {
				Toast.makeText(mContext, "invalid url", Toast.LENGTH_SHORT).show();
			}

		}

		public View getViewOfSpan() {
			return spanView;
		}

		public void setViewOfSpan(View spanView) {
			this.spanView = spanView;
		}
	}

	/**
	 * Draws an arbitrary View in place of the spanned characters: getSize reserves the view's
	 * width and enlarges the line metrics, and draw paints the view centred vertically.
	 */
	private class ViewSpan extends ReplacementSpan {

		protected View view;

		public ViewSpan(View view) {
			this.view = view;
		}

		private void prepView() {
			// The view is measured with AT_MOST MeasureSpecs, using the device width less 30dp and
			// a height of 200dp.
			view.measure(View.MeasureSpec.makeMeasureSpec(DEVICE_WIDTH - dToP(30), View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(dToP(200), View.MeasureSpec.AT_MOST));
			// Laying out at the origin makes getBottom and getRight equal the measured height and
			// width, which draw and getSize rely on.
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}

		private int dToP(int p) {
			// Converts dp to pixels, rounding to nearest: 30dp at density 2.75 gives 82.5 + 0.5,
			// truncated to 83.
			return (int) (p * mContext.getResources().getDisplayMetrics().density + 0.5f);
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end,
				float x, int top, int y, int bottom, Paint paint) {
			prepView();
			canvas.save();
			// Centres the view in the line: with top 0, bottom 100 and a 60-pixel view, 100 - 60 -
			// (100 - 0 - 60) / 2 = 20.
			int transY = bottom - view.getBottom()
					- (bottom - top - view.getBottom()) / 2;

			canvas.translate(x, transY);
			view.draw(canvas);

			canvas.restore();
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end,
				Paint.FontMetricsInt fm) {
			prepView();
			if (fm != null) {
				int pHeight = view.getMeasuredHeight();
				int pTop = fm.descent - fm.ascent;
				// When the view is taller than the text, the extra height is split between ascent
				// and descent, with any odd pixel going below: 21 extra gives descent +11 and
				// ascent -10.
				int pToAdd = pHeight - pTop;
				if (pToAdd > 0) {
					fm.descent += pToAdd - pToAdd / 2;
					fm.ascent -= pToAdd / 2;

					fm.bottom += pToAdd - pToAdd / 2;
					fm.top -= pToAdd / 2;
				}
			}
			// The view's measured width becomes the span's horizontal advance.
			return view.getRight();
		}
	}

	private void getDeviceWidthAndHeight() {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		DEVICE_WIDTH = displayMetrics.widthPixels;
		DEVICE_HEIGHT = displayMetrics.heightPixels;
	}
}
