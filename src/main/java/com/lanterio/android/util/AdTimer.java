/*
 * Decides whether ads are suppressed right now by comparing a stored time against the clock.
 */
package com.lanterio.android.util;

public class AdTimer {
    /* ads stay away only while now is before the stored ad-free time */
    public static boolean isAdFree(long adTime) {
        // adTime is in epoch milliseconds, the unit of currentTimeMillis.
        return System.currentTimeMillis() < adTime;
    }
}
