/*
 * load decodes every stored entry and skips any that decode to null. add and remove both build a
 * fresh set that leaves out the item's matches, through without, then write it with commit, which
 * reports whether the write succeeded.
 */
package com.lanterio.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanterio.android.FavItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/* Keeps the favourites as FavItem.encode entries in the app's preferences. */
public class FavoriteStore {
    /**
     * The preferences file and the key inside it are both named favorites.
     */
    private static final String KEY = "favorites";

    public static List<FavItem> load(Context context) {
        List<FavItem> items = new ArrayList<>();
        for (String entry : stored(context)) {
            FavItem item = FavItem.decode(entry);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public static boolean add(Context context, FavItem item) {
        String entry = FavItem.encode(item);
        if (entry == null) {
            return false;
        }
        // Existing matches are dropped first, so adding an item that is already stored replaces
        // its entry instead of keeping both.
        Set<String> entries = without(context, item);
        entries.add(entry);
        return prefs(context).edit().putStringSet(KEY, entries).commit();
    }

    public static boolean remove(Context context, FavItem item) {
        Set<String> entries = without(context, item);
        // True only when at least one entry was dropped and the write succeeded; an item that was
        // never stored returns false without writing.
        return entries.size() < stored(context).size() && prefs(context).edit().putStringSet(KEY, entries).commit();
    }

    /* the stored entries but those of the item's URL: two favourites with one URL are one */
    private static Set<String> without(Context context, FavItem item) {
        // A new set, because the one SharedPreferences returns must not be modified.
        Set<String> entries = new HashSet<>();
        for (String entry : stored(context)) {
            if (!item.equals(FavItem.decode(entry))) {
                entries.add(entry);
            }
        }
        return entries;
    }

    private static Set<String> stored(Context context) {
        return prefs(context).getStringSet(KEY, new HashSet<String>());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }
}
