/*
 * Shared helpers for the player tests: they build a player from a view intent, reach its engine,
 * open menus, click buttons of the latest dialog or popup and send touches. Dialogs and popups are
 * always found as the latest one shown, so each helper must follow the step that opened it.
 */
package com.lanterio.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/* Starts the real player; the engine is Robolectric's web view, which here also records the keys it is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerTestBase.KeyWebView.class)
public abstract class PlayerTestBase {
    /**
     * The Config annotation registers this shadow for every subclass, so every player's web view
     * is backed by it.
     */
    @Implements(android.webkit.WebView.class)
    public static class KeyWebView extends ShadowWebView {
        final List<String> keys = new ArrayList<>();

        /**
         * Records each key as down or up plus its key code instead of passing it on, and reports
         * it handled.
         */
        @Implementation
        protected boolean dispatchKeyEvent(KeyEvent event) {
            keys.add((event.getAction() == KeyEvent.ACTION_DOWN ? "down " : "up ") + event.getKeyCode());
            return true;
        }
    }

    /**
     * Releases the application's hold on the local server after each test, so the next test starts
     * with it free.
     */
    @After
    public void stopServer() {
        ((App) RuntimeEnvironment.getApplication()).release();
    }

    /**
     * setup runs the activity through create, start and resume before it is returned.
     */
    static FlashBrowserActivity player(String url) {
        return Robolectric.buildActivity(FlashBrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
    }

    static KeyWebView engine(FlashBrowserActivity player) {
        // Shadow.extract gives the recording shadow behind the player's web view.
        return Shadow.extract(player.mWebView.viewImpl());
    }

    static android.webkit.WebView view(FlashBrowserActivity player) {
        return (android.webkit.WebView) player.mWebView.viewImpl();
    }

    /* the Back key's controller menu, with the item of that text clicked */
    static void menu(FlashBrowserActivity player, int textId) {
        player.onBackPressed();
        // The menu is the latest dialog, and the item is found by its visible text.
        clickText(dialog().getWindow().getDecorView(), textId);
    }

    static void popupClick(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    static void clickText(View root, int textId) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, root.getContext().getString(textId), View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view showing the text; with no match, get throws an
        // IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /* a button of the latest dialog; its listener runs from the main looper */
    static void press(int which) {
        dialog().getButton(which).performClick();
        // Idling the looper runs posted work, so its effects are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CharSequence message() {
        return shadowOf(dialog()).getMessage();
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment and meta state is 0; the result tells
        // whether the view consumed the touch.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
