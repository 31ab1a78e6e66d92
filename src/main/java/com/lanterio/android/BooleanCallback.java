/*
 * One-method callback that hands a single true or false choice to its implementer.
 */
package com.lanterio.android;

interface BooleanCallback {
    void onSelected(boolean gamePadSelected);
}
