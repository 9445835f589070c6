/*
 * Draws a recording-playback wheel on top of KaProgressWheel state: a fixed half-circle track, the
 * recorded arc, either a spinning bar or a progress arc, the inner circle, and centred text with a
 * pause caption below it.
 */
package com.cynovik.ai.koreassistant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class KaProgressWheelPlayback extends KaProgressWheel {

  public KaProgressWheelPlayback(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Canvas angles start at 3 o'clock and grow clockwise, so -270 is 6 o'clock and the 180° sweep
    // covers the left half up to 12 o'clock.
    canvas.drawArc(circleBounds, -270.0F, 180.0F, false, maxDurationPaint);
    if(isRecorded) {
      // It starts at 12 o'clock, and a negative sweep runs counter-clockwise, so an angle of 90
      // fills the arc from top to 9 o'clock.
      canvas.drawArc(circleBounds, -90.0F, 0 - recordedAngle, false, recordedPaint);
    }
    if(isSpinning) {
      canvas.drawArc(circleBounds, progress-270, barLength, false, barPaint);
    } else {
        canvas.drawArc(circleBounds, -90.0F, 0 - progress, false, barPaint);
    }
    canvas.drawCircle((float) circleBounds.width() / 2 + rimWidth / 2 + (paddingBetweenInnerCounterAndCircle / 2) + (float) paddingLeft - delta,
        (float) circleBounds.height() / 2 + rimWidth / 2 + (paddingBetweenInnerCounterAndCircle / 2) + (float) paddingTop - delta,
        (float) circleRadius, circlePaint);
    // Example: with ascent -30 and descent 8, the height is 38 and the offset is 19-8=11, which
    // puts the baseline 11 px below centre so the glyphs sit vertically centred.
    float textHeight = textPaint.descent() - textPaint.ascent();
    float textOffset = (textHeight / 2) - textPaint.descent();
    for (String line : splitText) {
      float textWidth = textPaint.measureText(line) / 2 ;
      canvas.drawText(line, this.getWidth() / 2 - textWidth, this.getHeight() / 2
          + textOffset, textPaint);

      int extraCorrection = 0;
      // Screens at or above DENSITY_XXHIGH (480 dpi) push the caption 15 px further down.
      if((getResources().getDisplayMetrics().densityDpi) >=  DisplayMetrics.DENSITY_XXHIGH )
      {
       extraCorrection=15;
      }
      textWidth = _miniPausePreviewPaint.measureText(_miniPausePreviewText) / 2 ;
      canvas.drawText(_miniPausePreviewText, this.getWidth() / 2 - textWidth, this.getHeight() / 2
          + textHeight - textOffset + extraCorrection, _miniPausePreviewPaint);
    }
  }
}
