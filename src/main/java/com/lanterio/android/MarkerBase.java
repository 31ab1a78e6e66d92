/*
 * ButtonMode and CircleMarker extend this class, and GController hit-tests both through contains.
 */
package com.lanterio.android;

import android.graphics.Canvas;

/* What the game pad and its round buttons share: a position, a size with its radius, drawing and alpha. */
public abstract class MarkerBase {
    public int x, y, radius, size;

    public abstract void draw(Canvas canvas);

    public abstract void setAlpha(int alpha);

    public void setSize(int size) {
        this.size = size;
        // Integer halving: size 75 gives radius 37.
        this.radius = size / 2;
    }

    boolean contains(float px, float py) {
        float dx = px - x, dy = py - y;
        // Comparing squared distances avoids a square root, and a point exactly on the rim counts
        // as inside.
        return dx * dx + dy * dy <= radius * radius;
    }
}
