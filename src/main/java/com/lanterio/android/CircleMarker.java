/*
 * Draws one on-screen controller marker as a circle with a centred text label, using the x, y and
 * radius kept by MarkerBase. A stroke or fill paint and a text paint always share colour and
 * alpha. setAlpha records the alpha so that a later setColor can restore it. setLabel also sets
 * the marker's key code from the label through LabelColorMap.
 */
package com.lanterio.android;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanterio.android.util.LabelColorMap;

public class CircleMarker extends MarkerBase {
    public String label;
    public int pointerId = -1, keyCode, color;
    public boolean filled;

    private Paint circlePaint, textPaint;
    /**
     * -1 means no alpha has been set yet, so setColor leaves the colour's own alpha in place.
     */
    private int alpha = -1, textOffset;

    public CircleMarker(Resources res) {
        circlePaint = new Paint();
        circlePaint.setColor(Color.RED);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(3f);

        textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 16 dp to pixels with rounding; at density 2.0 this is 16*2+0.5 = 32.5, cast to
        // 32 px.
        textPaint.setTextSize((int) (16 * res.getDisplayMetrics().density + 0.5f));
        textPaint.setFakeBoldText(true);

        Rect rect = new Rect();
        // Half the height of a capital letter is added to y when drawing, so the label's baseline
        // sits low enough for the text to look vertically centred on the circle.
        textPaint.getTextBounds("H", 0, 1, rect);
        textOffset = rect.height() / 2;
    }

    public void draw(Canvas canvas) {
        if (filled)
            circlePaint.setStyle(Paint.Style.FILL);
        else
            circlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, radius, circlePaint);
        canvas.drawText(label, x, y + textOffset, textPaint);
    }

    public void setLabel(String label) {
        this.label = label;
        // The key code comes only from the label, so the label should be a key of that map.
        this.keyCode = LabelColorMap.getMap().get(label);
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    public void setColor(int color) {
        this.color = color;
        circlePaint.setColor(color);
        textPaint.setColor(color);
        // Paint.setColor also replaces the paint's alpha with the colour's alpha channel, so any
        // alpha stored earlier is applied again.
        if (this.alpha != -1) {
            circlePaint.setAlpha(this.alpha);
            textPaint.setAlpha(this.alpha);
        }
    }
}
