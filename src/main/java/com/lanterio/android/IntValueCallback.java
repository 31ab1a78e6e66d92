package com.lanterio.android;

interface IntValueCallback {
    void onColorChanged(int color);

    void onAlphaChanged(int alpha);
}
