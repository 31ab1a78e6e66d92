/*
 * Holds and draws the direction pad: MarkerBase gives it a position and size, and this class adds
 * the four key labels, colour, stroke style, visibility and the paints that draw them. GController
 * draws it and asks keyAt which key a touch means, and ProfileStore saves these public fields and
 * rebuilds a pad from them.
 */
package com.lanterio.android;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/* The direction pad: a circle with a key for each of its four sides. */
public class ButtonMode extends MarkerBase {
    /**
     * style holds a Paint.Style ordinal (FILL 0, STROKE 1, FILL_AND_STROKE 2) so it can be stored
     * as an integer, and draw turns it back into the enum; type is set together with size by
     * setType.
     */
    public int type, color, style = Paint.Style.STROKE.ordinal();
    public boolean visible = true;
    public String upKey, downKey, leftKey, rightKey;

    private Paint padPaint, textPaint;
    private int alpha = 255;

    public ButtonMode(Resources res) {
        padPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        padPaint.setStrokeWidth(3f);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Sixteen scaled by the screen density and rounded: at density 1.5 this is (int) 24.5, so
        // 24 pixels.
        textPaint.setTextSize((int) (16 * res.getDisplayMetrics().density + 0.5f));
        textPaint.setFakeBoldText(true);
        setColor(Color.WHITE);
    }

    public void setType(int type, int size) {
        this.type = type;
        setSize(size);
    }

    public void setKeys(String upKey, String downKey, String leftKey, String rightKey) {
        setUpKey(upKey);
        setDownKey(downKey);
        setLeftKey(leftKey);
        setRightKey(rightKey);
    }

    public void setUpKey(String upKey) {
        this.upKey = upKey;
    }

    public void setDownKey(String downKey) {
        this.downKey = downKey;
    }

    public void setLeftKey(String leftKey) {
        this.leftKey = leftKey;
    }

    public void setRightKey(String rightKey) {
        this.rightKey = rightKey;
    }

    public void setColor(int color) {
        this.color = color;
        padPaint.setColor(color);
        textPaint.setColor(color);
        // Paint.setColor also replaces the paint's alpha with the colour's own, so the current
        // alpha is applied again afterwards.
        setAlpha(alpha);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        padPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    /* the key of the side of the pad that the point lies towards */
    String keyAt(float px, float py) {
        // Picks the axis along which the touch lies further from the centre, and a tie goes to the
        // vertical keys: with the centre at (100, 100), a touch at (140, 110) has dx 40 and dy 10,
        // so it gives rightKey.
        float dx = px - x, dy = py - y;
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? leftKey : rightKey;
        }
        return dy < 0 ? upKey : downKey;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        padPaint.setStyle(Paint.Style.values()[style]);
        canvas.drawCircle(x, y, radius, padPaint);
        // Labels sit two thirds of the radius out from the centre, in integer math: size 120 gives
        // radius 60 and offset 40. Each label is centred on its x, and its y is the text baseline.
        int offset = radius * 2 / 3;
        canvas.drawText(upKey, x, y - offset, textPaint);
        canvas.drawText(downKey, x, y + offset, textPaint);
        canvas.drawText(leftKey, x - offset, y, textPaint);
        canvas.drawText(rightKey, x + offset, y, textPaint);
    }
}
