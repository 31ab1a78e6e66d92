/*
 * Receives ad load success and failure callbacks and does nothing with either; the activity passed
 * in is only stored.
 */
package com.lanterio.android;

import com.google.android.gms.ads.AdListener;

class AdsListener extends AdListener {
    final FlashBrowserActivity activity;

    AdsListener(FlashBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
