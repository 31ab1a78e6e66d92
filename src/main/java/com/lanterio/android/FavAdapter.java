/*
 * List adapter that shows FavItem entries as a title and a URL in the fav_item layout. It reuses
 * recycled rows, and keeps each row's two text views as tags so they do not have to be looked up
 * again.
 */
package com.lanterio.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class FavAdapter extends ArrayAdapter {
    final FavsActivity activity;
    private LayoutInflater inflater;

    public FavAdapter(FavsActivity activity, Context context) {
        super(context, 0);
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView title, url;
        if (convertView == null) {
            // Passing false means the row is not attached here; the list view attaches the
            // returned view itself.
            convertView = inflater.inflate(R.layout.fav_item, parent, false);
            title = convertView.findViewById(R.id.fav_title);
            url = convertView.findViewById(R.id.fav_url);

            // The tags are keyed by the child view ids, so a recycled row can give back its text
            // views in the else branch without calling findViewById.
            convertView.setTag(R.id.fav_title, title);
            convertView.setTag(R.id.fav_url, url);
        } else {
            title = (TextView) convertView.getTag(R.id.fav_title);
            url = (TextView) convertView.getTag(R.id.fav_url);
        }

        // Items added to this adapter must be FavItem instances, or this cast fails.
        FavItem item = (FavItem) getItem(position);
        title.setText(item.title);
        url.setText(item.url);

        return convertView;
    }
}
