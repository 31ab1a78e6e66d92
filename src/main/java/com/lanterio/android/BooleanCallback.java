package com.lanterio.android;

interface BooleanCallback {
    void onFlagChanged(boolean val);
}
