/*
 * Draws one or more sine waves whose envelope peaks at the view's horizontal centre, and also
 * serves as the RecognitionListener of a SpeechRecognizer handed in through setSpeechRecognizer.
 * Speech callbacks are forwarded to an optional SpeechListener. RMS callbacks replace the wave
 * frequency, so louder input packs more cycles across the width. Partial recognition text is
 * buffered and used when the final result is empty. An ObjectAnimator targets the amplitude
 * property, whose setter invalidates the view to request a redraw, and onEndOfSpeech stops that
 * animator.
 */
package com.cynovik.ai.koreassistant.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cynovik.ai.koreassistant.R;

import java.util.ArrayList;
import java.util.List;

import kore.botssdk.speech.SpeechListener;

public class SiriWaveView extends View implements RecognitionListener {

    private Path mPath;

    private Paint mPaint;



    // wave specific
    private float waveHeight;
    /**
     * Added to the sine argument on every updatePath call, so each frame shifts the waves sideways
     * by phaseShift radians.
     */
    private float phase;
    /**
     * Number of sine periods across the full width; onRmsChanged replaces it with the RMS value
     * whenever that value is at least 1.
     */
    private float frequency = 1.5f;
    /**
     * Lower bound for amplitude in updatePath, which sets amplitude to max(level, IdleAmplitude).
     */
    private float IdleAmplitude = 0f;
    private float amplitude;
    private int waveColor;
    private int waveNumber = 2;
    private float phaseShift = 0.15f;
    private float initialPhaseOffset = 0f;
    /**
     * Divisor of the view height that gives the baseline; the default 2 centres the waves
     * vertically.
     */
    private float waveVerticalPosition = 2.0f;

    ObjectAnimator mAmplitudeAnimator;

    /**
     * Nothing in this class changes it, so with the defaults updatePath sets amplitude to max(1,
     * 0) = 1.
     */
    private float level = 1f;
    private SpeechRecognizer speechRecognizer;
    private SpeechListener recognitionListener;
    /**
     * Latest stable partial-result list, joined by getPartialResultsAsString when the final result
     * is empty.
     */
    private final List<String> mPartialData = new ArrayList<>();
    /**
     * Last list forwarded to onSpeechPartialResults, used to suppress repeated identical updates;
     * null means nothing has been forwarded since onReadyForSpeech.
     */
    private List<String> mLastPartialResults = null;
    private boolean mIsListening = false;
    private boolean isSpeaking;
    /**
     * First entry of the unstable-text extra from the latest partial results, appended after the
     * stable words.
     */
    private String mUnstableData;

    public SiriWaveView(Context context) {
        super(context);
        // In layout-editor previews init is skipped, so no attributes are read and no animator is
        // created.
        if (!isInEditMode()) {
            init(context, null);
        }
    }

    public SiriWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public SiriWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs);
        }

    }

    /**
     * Each attribute falls back to the field's current value, so unset attributes keep the
     * defaults. waveHeight and waveColor start at 0, which gives a flat line in a fully
     * transparent colour unless XML sets them.
     */
    public void init(Context context, AttributeSet attributeSet) {

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SiriWaveView);

        frequency = typedArray.getFloat(R.styleable.SiriWaveView_waveFrequency, frequency);
        IdleAmplitude = typedArray.getFloat(R.styleable.SiriWaveView_waveIdleAmplitude, IdleAmplitude);
        phaseShift = typedArray.getFloat(R.styleable.SiriWaveView_wavePhaseShift, phaseShift);
        initialPhaseOffset = typedArray.getFloat(R.styleable.SiriWaveView_waveInitialPhaseOffset, initialPhaseOffset);
        waveHeight = typedArray.getDimension(R.styleable.SiriWaveView_waveHeight, waveHeight);
        waveColor = typedArray.getColor(R.styleable.SiriWaveView_waveColor, waveColor);
        waveVerticalPosition = typedArray.getFloat(R.styleable.SiriWaveView_waveVerticalPosition, waveVerticalPosition);
        waveNumber = typedArray.getInteger(R.styleable.SiriWaveView_waveAmount, waveNumber);

        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(waveColor);

        typedArray.recycle();
        initAnimation();
    }


    public void setSpeechRecognizer(SpeechRecognizer speechRecognizer) {
        this.speechRecognizer = speechRecognizer;
        if (speechRecognizer != null) {
            // Registering this view routes the recognizer's callbacks here. Passing null only
            // clears the stored reference and leaves any earlier recognizer's listener as it was.
            this.speechRecognizer.setRecognitionListener(this);
        }

    }

    public void setRecognitionListener(SpeechListener recognitionListener) {
        this.recognitionListener = recognitionListener;
    }

    private void initAnimation() {
        if (mAmplitudeAnimator == null) {
            // With a single value, the animator reads its start value from getAmplitude and
            // animates towards 1. It repeats until stopAnimation ends it.
            mAmplitudeAnimator = ObjectAnimator.ofFloat(this, "amplitude", 1f);
            mAmplitudeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }

        if (!mAmplitudeAnimator.isRunning())
            mAmplitudeAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the path built during the previous onDraw and only then rebuilds it. Each frame
        // therefore shows geometry computed one frame earlier, and the first frame draws an empty
        // path.
        canvas.drawPath(mPath, mPaint);

        updatePath();
    }

    private void updatePath() {

        mPath.reset();
        phase += phaseShift;

        // The value set through setAmplitude is replaced here, so the formula below uses
        // max(level, IdleAmplitude).
        amplitude = Math.max(level, IdleAmplitude);

        float h;
        float maxAmplitude;
        float halfWidth;
        float progress;
        float normedAmplitude;
        float multiplier;
        double x;
        double y;
        double scaling;
        double fraction;
        float verticalPosition;
        float width;

        // All waves go into one path. The moveTo at x2 == 0 starts a new contour for each wave, so
        // consecutive waves are not joined.
        for (int i = 0; i < waveNumber; i++) {
            verticalPosition = getHeight() / waveVerticalPosition;
            width = getWidth();

            halfWidth = width / 2f;
            // This reduces to waveHeight, the peak offset in pixels from the baseline.
            maxAmplitude = verticalPosition - (verticalPosition - waveHeight);
            // Fades later waves: with waveNumber 2, progress is 1 for i = 0 and 0.5 for i = 1,
            // giving normedAmplitude of 1.0 and 0.25 times amplitude.
            progress = 1.0f - i * (float) 1 / waveNumber;
            normedAmplitude = (1.5f * progress - 0.5f) * amplitude;

            multiplier = (float) Math.min(1.0, progress / 3f * 2f + 1f / 3f);

            for (int x2 = 0; x2 < width; x2++) {
                // We use a parable to scale the sinus wave, that has its peak in the middle of the view.
                fraction = 1f / halfWidth * (x2 - halfWidth);
                // fraction runs from -1 at the left edge to nearly 1 at the right, so 1 -
                // fraction² pins the wave to the baseline at both edges; for width 200, x2 = 50
                // gives fraction -0.5 and scaling 0.75.
                scaling = (float) (-Math.pow(fraction, 2) + 1);
                // x2 / width maps the column to 0..1, so frequency sets how many full sine periods
                // span the width before phase and initialPhaseOffset shift them.
                y = ((float) (scaling * maxAmplitude * normedAmplitude) * Math.sin(2 * Math.PI * (x2 / width) * frequency + phase + initialPhaseOffset) + verticalPosition);

                if (x2 == 0) {
                    mPath.moveTo(x2, (float) y);
                } else {
                    mPath.lineTo(x2, (float) y);
                }
            }

        }


    }

    private void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
        invalidate();
    }

    private float getAmplitude() {
        return amplitude;
    }

    /**
     * Listeners are removed first, so none of them receives the end callback; end jumps to the
     * final value before cancel.
     */
    public void stopAnimation() {

        if (mAmplitudeAnimator != null) {
            mAmplitudeAnimator.removeAllListeners();
            mAmplitudeAnimator.end();
            mAmplitudeAnimator.cancel();
        }

    }

    public void startAnimation() {

        if (mAmplitudeAnimator != null) {
            mAmplitudeAnimator.start();
        }

    }

    public void setWaveColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    //you can also set the stroke width
    public void setStrokeWidth(float width) {
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        // Clears buffered partial text from any earlier session, so a fallback result cannot mix
        // in old words.
        mPartialData.clear();
        mUnstableData = null;
        mLastPartialResults = null;
    }

    @Override
    public void onBeginningOfSpeech() {
        if (recognitionListener != null)
            recognitionListener.onStartOfSpeech();
        isSpeaking = true;
    }

    @Override
    public void onRmsChanged(float v) {

        if (recognitionListener != null)
            recognitionListener.onSpeechRmsChanged(v);

        // RMS values below 1 leave frequency unchanged, so quiet input keeps the last frequency.
        if (v < 1)
            return;

        frequency = v;


    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onEndOfSpeech() {
        if (recognitionListener != null) {
            recognitionListener.onEndOfSpeech();
        }
        isSpeaking = false;
        stopAnimation();
    }

    @Override
    public void onError(int i) {
        if (recognitionListener != null) {
            recognitionListener.onError(i);
        }
    }

    /**
     * Joins stable partial words with single spaces and appends the unstable tail. For ["turn",
     * "on"] with unstable "the" it returns "turn on the"; with no data it returns an empty string.
     */
    private String getPartialResultsAsString() {
        StringBuilder sb = new StringBuilder("");

        for (String str : mPartialData) {
            sb.append(str).append(" ");
        }
        if (mUnstableData != null && !mUnstableData.isEmpty())
            sb.append(mUnstableData);
        return sb.toString().trim();
    }

    @Override
    public void onResults(Bundle bundle) {
        List<String> data = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String res;
        // A missing or empty top hypothesis falls back to the buffered partial text, which is
        // never null, so res.trim() below has a string to work on.
        if (data == null || data.isEmpty() || data.get(0) == null || data.get(0).isEmpty()) {

            Log.d(SiriWaveView.class.getSimpleName(), "No speech results, getting partial");
            res = getPartialResultsAsString();
        } else
            res = data.get(0);
        mIsListening = false;
        // Exceptions thrown by the listener are logged and swallowed, so they do not propagate
        // back into the recognizer callback.
        try {
            if (recognitionListener != null) {
                recognitionListener.onSpeechResult(res.trim());
            }
        } catch (Throwable e) {
            Log.d(SiriWaveView.class.getSimpleName(), "Unhandled exception in delegate onSpeechResult", e);
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        ArrayList<String> data = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Unstable text comes from a separate extra. It replaces mUnstableData only when a
        // non-empty stable list arrives.
        ArrayList<String> unstable = partialResults.getStringArrayList("android.speech.extra.UNSTABLE_TEXT");

        if (data != null && !data.isEmpty()) {
            mPartialData.clear();
            mPartialData.addAll(data);
            if (unstable != null && !unstable.isEmpty())
                mUnstableData = unstable.get(0);
            else
                mUnstableData = null;
            try {
                // List.equals compares element by element, so an identical list received twice is
                // forwarded once; the received list object is kept as the new reference.
                if (mLastPartialResults == null || !mLastPartialResults.equals(data)) {
                    if (recognitionListener != null) {
                        recognitionListener.onSpeechPartialResults(data);
                    }
                    mLastPartialResults = data;
                }
            } catch (Throwable throwable) {
                Log.d(SiriWaveView.class.getSimpleName(), "Unhandled exception in delegate onSpeechPartialResults", throwable);
            }

        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }
}
