/*
 * Robolectric tests for favourites from end to end: adding one from the player's menu, listing
 * them in FavsActivity, opening and deleting one through the item dialog, refusing a page whose
 * originalUrl is null, and FavoriteStore's rule that one URL keeps a single entry.
 */
package com.lanterio.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanterio.android.util.FavoriteStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends PlayerTestBase {
    static ListView favList(FavsActivity favs) {
        // FavsActivity sets a bare ListView as its content view, so the list is the first child of
        // the content frame.
        return (ListView) ((ViewGroup) favs.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void playerAddsThePageAndFavouritesOpenAndDeleteIt() {
        FlashBrowserActivity player = player("http://example.com/game");
        menu(player, R.string.add_fav);
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());

        FavsActivity favs = Robolectric.buildActivity(FavsActivity.class).setup().get();
        ListView list = favList(favs);
        assertEquals(1, list.getCount());
        // Rows exist as views only after populateItems, and the lookup of fav_url needs them.
        shadowOf(list).populateItems();
        assertEquals("http://example.com/game", ((TextView) list.getChildAt(0).findViewById(R.id.fav_url)).getText());

        shadowOf(list).performItemClick(0);
        // The dialog's positive button opens the favourite in the player.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent opened = shadowOf(favs).getNextStartedActivity();
        assertEquals(FlashBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://example.com/game", opened.getDataString());

        shadowOf(list).performItemClick(0);
        // The negative button deletes the favourite; the list drops to 0 at once and the store is
        // empty as well.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(favs.getString(R.string.delete_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getCount());
        assertTrue(FavoriteStore.load(favs).isEmpty());
    }

    @Test
    public void pageNotReadyIsNotAdded() {
        FlashBrowserActivity player = player("http://example.com/game");
        // With originalUrl cleared, the page counts as not ready, so the menu item stores nothing.
        ReflectionHelpers.setField(engine(player), "originalUrl", null);
        menu(player, R.string.add_fav);
        assertEquals("Page Not Ready!", ShadowToast.getTextOfLatestToast());
        assertTrue(FavoriteStore.load(player).isEmpty());
    }

    @Test
    public void oneUrlIsOneFavouriteAndTheListIsInTheirOrder() {
        FlashBrowserActivity player = player("http://example.com/");
        assertTrue(FavoriteStore.add(player, new FavItem("late", "http://b/", 20)));
        assertTrue(FavoriteStore.add(player, new FavItem("old", "http://a/", 30)));
        // Same URL as the previous add, so this entry replaces old and only two favourites remain.
        assertTrue(FavoriteStore.add(player, new FavItem("older", "http://a/", 10)));
        // A URL that was never stored removes nothing, so remove reports false.
        assertFalse(FavoriteStore.remove(player, new FavItem("none", "http://c/", 1)));

        FavsActivity favs = Robolectric.buildActivity(FavsActivity.class).setup().get();
        ListView list = favList(favs);
        assertEquals(2, list.getCount());
        // The list puts older, added with 10, ahead of late, added with 20, even though late was
        // stored first.
        assertEquals("older", ((FavItem) list.getItemAtPosition(0)).title);
        assertEquals("late", ((FavItem) list.getItemAtPosition(1)).title);
    }
}
