/*
 * Spinner adapter whose items are Integer colour values; each row is shown as a blank swatch
 * filled with that colour instead of text.
 */
package com.lanterio.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class ColorSpinnerAdapter extends ArrayAdapter {
    final FlashBrowserActivity activity;

    ColorSpinnerAdapter(FlashBrowserActivity activity, Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Clears the text the base adapter wrote from the item's toString, leaving only the
        // colour.
        view.setText("");
        // Every item must be an Integer colour, or this cast fails.
        view.setBackgroundColor((Integer) getItem(position));

        return view;
    }
}
