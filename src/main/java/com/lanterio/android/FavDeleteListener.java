/*
 * Handles the buttons of a dialog about one favorite. Positive opens its URL, negative deletes it
 * from FavoriteStore, and any other button does nothing.
 */
package com.lanterio.android;

import android.content.DialogInterface;

import com.lanterio.android.util.FavoriteStore;
import com.lanterio.android.util.ToastHelper;

class FavDeleteListener implements DialogInterface.OnClickListener {
    final FavsActivity activity;
    final FavItem item;

    FavDeleteListener(FavsActivity activity, FavItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.openUrl(item.url);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // The list is reloaded only when the store reports a removal, so the shown list keeps
            // matching the stored favorites. On failure an error toast is shown.
            boolean deleted = FavoriteStore.remove(activity, item);
            if (deleted) {
                ToastHelper.show(activity, R.string.delete_ok);
                activity.reloadFavs();
            } else {
                ToastHelper.show(activity, R.string.delete_error);
            }
        }
    }
}
