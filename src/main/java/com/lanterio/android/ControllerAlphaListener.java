/*
 * Seek bar listener that updates the controller's transparency live while the user drags. The
 * value is saved only when dragging stops, so there is one preference write per gesture.
 */
package com.lanterio.android;

import android.content.Context;
import android.widget.SeekBar;

class ControllerAlphaListener implements SeekBar.OnSeekBarChangeListener {
    final FlashBrowserActivity activity;

    ControllerAlphaListener(FlashBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress value is used directly as the alpha. It is stored before applyAlpha runs,
        // and applyAlpha then reads it from the activity.
        activity.controllerAlpha = progress;
        activity.applyAlpha();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Writes the final value under "controller_alpha" in the "env" preferences, using an
     * asynchronous apply.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        /* Save progress (alpha value) into the preferences */
        activity.getSharedPreferences("env", Context.MODE_PRIVATE)
                .edit()
                .putInt("controller_alpha", activity.controllerAlpha)
                .apply();
    }
}
