/*
 * A labelled value with a note that sorts by priority in ascending order, and by label ignoring
 * case when priorities are equal.
 */
package com.lanterio.android;

import android.support.annotation.NonNull;

public class SortableEntry implements Comparable {
    public String label, value, note;
    public int priority;

    public SortableEntry() {
    }

    public SortableEntry(String label, String value, String note, int priority) {
        this.label = label;
        this.value = value;
        this.note = note;
        this.priority = priority;
    }

    public int compareEntries(@NonNull SortableEntry another) {
        // Priorities 1 and 3 give 1-3 = -2, so the first entry sorts earlier. With equal
        // priorities, "b" against "A" is positive, so "A" comes first.
        if (this.priority == another.priority)
            return this.label.compareToIgnoreCase(another.label);
        else
            // ascend
            return this.priority - another.priority;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Every object compared must be a SortableEntry, or this cast fails.
        return compareEntries((SortableEntry) o);
    }
}
