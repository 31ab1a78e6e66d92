/*
 * Callback pair that reports the press and the release of a key code.
 */
package com.lanterio.android;

interface IntValueCallback {
    void onKeyPressed(int keyCode);

    void onKeyReleased(int keyCode);
}
