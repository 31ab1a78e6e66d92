/*
 * A bookmarked page with a title, a URL and a time. It is stored as one text entry: Base64 of the
 * title, a comma, Base64 of the URL, a comma, and the time in decimal. decode and encode convert
 * between the entry and the object. Items sort by time, and two items are equal when their URLs
 * match.
 */
package com.lanterio.android;

import android.support.annotation.NonNull;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class FavItem implements Comparable {
    public String title, url;
    public long time;

    public FavItem() {
    }

    public FavItem(String title, String url, long time) {
        this.title = title;
        this.url = url;
        this.time = time;
    }

    public static FavItem decode(String entry) {
        FavItem item = null;
        // Splitting on commas works because the Base64 alphabet has no comma. Any entry that does
        // not split into exactly three parts gives null.
        String[] parts = entry.split(",");
        if (parts.length == 3) {
            try {
                byte[] t = Base64.decode(parts[0].getBytes("UTF-8"), Base64.DEFAULT);
                byte[] u = Base64.decode(parts[1].getBytes("UTF-8"), Base64.DEFAULT);
                String title = new String(t, "UTF-8");
                String url = new String(u, "UTF-8");
                // The third part must be a plain decimal long, as written by encode.
                long time = Long.parseLong(parts[2]);
                item = new FavItem(title, url, time);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return item;
    }

    public static String encode(FavItem item) {
        String entry = null;
        // Returns null when the item, its title or its URL is null, so an incomplete favorite is
        // never encoded.
        if (item != null && item.title != null && item.url != null) {
            try {
                // Base64.DEFAULT wraps long output and ends it with a newline, so a stored entry
                // can contain line breaks inside its first two parts.
                String t = Base64.encodeToString(item.title.getBytes("UTF-8"), Base64.DEFAULT);
                String u = Base64.encodeToString(item.url.getBytes("UTF-8"), Base64.DEFAULT);
                entry = t + "," + u + "," + item.time;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return entry;
    }

    public int compareByTime(@NonNull FavItem another) {
        // Compares the values instead of subtracting them, because a long difference cast to int
        // could flip its sign. Times 5 and 3 give 1, and equal times give 0.
        return this.time == another.time ? 0 : this.time > another.time ? 1 : -1;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return compareByTime((FavItem) o);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FavItem) {
            FavItem another = (FavItem) obj;
            // Equality uses only the URL; title and time are ignored. A null URL on either side
            // makes the result false, even when an item is compared with itself.
            if (url != null && another.url != null)
                return url.equals(another.url);
        }

        return false;
    }

    @Override
    public String toString() {
        return "Fav{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", time=" + time +
                '}';
    }
}
