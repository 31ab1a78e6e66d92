/*
 * init, which App.onCreate calls, creates one helper, and getInstance shares it; getInstance
 * returns null before init runs. A profile is one row in profile, keyed by name, plus one row in
 * button for each of its buttons, linked back by the profile name. save inserts inside one
 * transaction, delete removes both kinds of row, updateProfile replaces a profile by deleting and
 * then saving it, and loadProfiles rebuilds ButtonMode and CircleMarker objects from the rows.
 */
package com.lanterio.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanterio.android.ButtonMode;
import com.lanterio.android.CircleMarker;
import com.lanterio.android.GamePadProfile;

import java.util.ArrayList;
import java.util.List;

/* The profile database: each game pad profile, its pad and its round buttons. */
public class ProfileStore extends SQLiteOpenHelper {
    private static ProfileStore instance;

    private ProfileStore(Context context) {
        super(context, "profiles.db", null, 1);
    }

    public static void init(Context context) {
        instance = new ProfileStore(context);
    }

    public static ProfileStore getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters because loadProfiles reads by position: name is 0, x 1, y 2, size
        // 3, type 4, and so on up to visible at 11.
        db.execSQL("CREATE TABLE profile (name TEXT PRIMARY KEY, x INTEGER, y INTEGER, size INTEGER, type INTEGER,"
                + " color INTEGER, style INTEGER, up_key TEXT, down_key TEXT, left_key TEXT, right_key TEXT, visible INTEGER)");
        // button has no key of its own; SQLite's implicit rowid keeps the insertion order.
        db.execSQL("CREATE TABLE button (profile TEXT, label TEXT, color INTEGER, x INTEGER, y INTEGER, size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean exists(String name) {
        // Counts the rows with this name, and any count above zero means the name is taken.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "profile", "name = ?", new String[]{name}) > 0;
    }

    public boolean save(GamePadProfile profile) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ButtonMode pad = profile.gamePad;
            ContentValues values = new ContentValues();
            values.put("name", profile.name);
            values.put("x", pad.x);
            values.put("y", pad.y);
            values.put("size", pad.size);
            values.put("type", pad.type);
            values.put("color", pad.color);
            values.put("style", pad.style);
            values.put("up_key", pad.upKey);
            values.put("down_key", pad.downKey);
            values.put("left_key", pad.leftKey);
            values.put("right_key", pad.rightKey);
            // The boolean is stored as 1 or 0 and read back in loadProfiles with != 0.
            values.put("visible", pad.visible);
            // A name already in profile breaks the primary key, so insert returns -1; returning
            // here skips setTransactionSuccessful, and the finally block rolls the transaction
            // back.
            if (db.insert("profile", null, values) == -1) {
                return false;
            }
            // Buttons are inserted in list order, and loadProfiles gets that order back by sorting
            // on rowid.
            for (CircleMarker marker : profile.buttons) {
                values = new ContentValues();
                values.put("profile", profile.name);
                values.put("label", marker.label);
                values.put("color", marker.color);
                values.put("x", marker.x);
                values.put("y", marker.y);
                values.put("size", marker.size);
                db.insert("button", null, values);
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public boolean updateProfile(GamePadProfile profile) {
        // Only an existing profile is updated: when delete finds no row it returns false, and save
        // is never called.
        return delete(profile.name) && save(profile);
    }

    public boolean delete(String name) {
        SQLiteDatabase db = getWritableDatabase();
        // Buttons are removed first, and the result reflects only the profile row.
        db.delete("button", "profile = ?", new String[]{name});
        return db.delete("profile", "name = ?", new String[]{name}) > 0;
    }

    public List<GamePadProfile> loadProfiles(Resources res) {
        List<GamePadProfile> profiles = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // A null column list returns every column in table order, which the positional reads below
        // depend on; profiles come back sorted by name.
        try (Cursor c = db.query("profile", null, null, null, null, null, "name")) {
            while (c.moveToNext()) {
                GamePadProfile profile = new GamePadProfile(c.getString(0));
                ButtonMode pad = new ButtonMode(res);
                pad.x = c.getInt(1);
                pad.y = c.getInt(2);
                // setType takes the type and then the size, so column 4 goes first and column 3
                // second.
                pad.setType(c.getInt(4), c.getInt(3));
                pad.setColor(c.getInt(5));
                pad.style = c.getInt(6);
                pad.setKeys(c.getString(7), c.getString(8), c.getString(9), c.getString(10));
                pad.visible = c.getInt(11) != 0;
                profile.gamePad = pad;
                profile.buttons = new ArrayList<>();
                // One query per profile for its buttons, in the order they were saved.
                try (Cursor b = db.query("button", null, "profile = ?", new String[]{profile.name}, null, null, "rowid")) {
                    while (b.moveToNext()) {
                        CircleMarker marker = new CircleMarker(res);
                        marker.setLabel(b.getString(1));
                        marker.setColor(b.getInt(2));
                        marker.x = b.getInt(3);
                        marker.y = b.getInt(4);
                        marker.setSize(b.getInt(5));
                        profile.buttons.add(marker);
                    }
                }
                profiles.add(profile);
            }
        }
        return profiles;
    }
}
