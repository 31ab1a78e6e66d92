/*
 * getMap builds the table on first use under the class lock and returns that same map on every
 * later call. GController looks up each pad label here to get the code it sends.
 */
package com.lanterio.android.util;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

/* Each key label of the game pad to the Android key code it sends. */
public class LabelColorMap {
    private static Map<String, Integer> map;

    public static synchronized Map<String, Integer> getMap() {
        if (map == null) {
            map = new HashMap<>();
            // n/a, the label that addNewButton gives new buttons, sends KEYCODE_UNKNOWN.
            map.put("n/a", KeyEvent.KEYCODE_UNKNOWN);
            map.put("↑", KeyEvent.KEYCODE_DPAD_UP);
            map.put("↓", KeyEvent.KEYCODE_DPAD_DOWN);
            map.put("←", KeyEvent.KEYCODE_DPAD_LEFT);
            map.put("→", KeyEvent.KEYCODE_DPAD_RIGHT);
            map.put("▂▂", KeyEvent.KEYCODE_SPACE);
            map.put("↵", KeyEvent.KEYCODE_ENTER);
            map.put("ESC", KeyEvent.KEYCODE_ESCAPE);
            map.put("BS", KeyEvent.KEYCODE_DEL);
            map.put("Del", KeyEvent.KEYCODE_FORWARD_DEL);
            map.put("Tab", KeyEvent.KEYCODE_TAB);
            map.put("CSL", KeyEvent.KEYCODE_CAPS_LOCK);
            map.put("LS", KeyEvent.KEYCODE_SHIFT_LEFT);
            map.put("RS", KeyEvent.KEYCODE_SHIFT_RIGHT);
            map.put("LC", KeyEvent.KEYCODE_CTRL_LEFT);
            map.put("RC", KeyEvent.KEYCODE_CTRL_RIGHT);
            map.put("LA", KeyEvent.KEYCODE_ALT_LEFT);
            map.put("RA", KeyEvent.KEYCODE_ALT_RIGHT);
            map.put("PU", KeyEvent.KEYCODE_PAGE_UP);
            map.put("PD", KeyEvent.KEYCODE_PAGE_DOWN);
            // These loops rely on Android's key codes for F1 to F12, 0 to 9 and A to Z being
            // consecutive: F5 maps to KEYCODE_F1 + 4 and C to KEYCODE_A + 2.
            for (int i = 0; i < 12; i++) {
                map.put("F" + (i + 1), KeyEvent.KEYCODE_F1 + i);
            }
            for (int i = 0; i < 10; i++) {
                map.put(String.valueOf(i), KeyEvent.KEYCODE_0 + i);
            }
            // Only upper-case letters are entered, so a lower-case label such as a finds nothing.
            for (char c = 'A'; c <= 'Z'; c++) {
                map.put(String.valueOf(c), KeyEvent.KEYCODE_A + (c - 'A'));
            }
        }
        return map;
    }
}
