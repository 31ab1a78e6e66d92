/*
 * A plain holder: ProfileStore fills its fields when loading and reads them when saving, and
 * toString supplies the name that lists show.
 */
package com.lanterio.android;

import java.util.List;

/* A saved game pad layout: the pad and the round buttons, under a name. */
public class GamePadProfile {
    public String name;
    public ButtonMode gamePad;
    public List<CircleMarker> buttons;

    public GamePadProfile(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
