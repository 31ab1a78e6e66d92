/*
 * Exercises the player's callbacks from the web engine and the items of its Back key menu,
 * checking what each shows, stores or loads. Web view and chrome client callbacks are called
 * directly with the engine's view, as the engine itself would call them. Dialogs they open are
 * answered through the base class helpers. Settings the menu changes are read back from the env
 * preferences and from a second player built afterwards, which shows they outlive one activity.
 */
package com.lanterio.android;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerMenuTest extends PlayerTestBase {
    /**
     * A remote flash file URL that the page reports loading, used as the entry of the flash list.
     */
    static final String SWF = "http://example.com/game.swf";

    @Test
    public void pageStartFinishAndTitleShowInThePlayer() {
        FlashBrowserActivity player = player("http://example.com/");
        WebViewClient client = engine(player).getWebViewClient();
        // Starting a page shows the progress bar at a fixed starting value and puts the new URL in
        // the tool bar.
        client.onPageStarted(view(player), "http://example.com/page", null);
        assertEquals(View.VISIBLE, player.loadingProgress.getVisibility());
        assertEquals(16, player.loadingProgress.getProgress());
        assertEquals("http://example.com/page", player.toolBarUrl.getText().toString());
        client.onPageFinished(view(player), "http://example.com/page");
        assertEquals(View.GONE, player.loadingProgress.getVisibility());

        // The page title is shown as a toast rather than in a view.
        engine(player).getWebChromeClient().onReceivedTitle(view(player), "A Game");
        assertEquals("A Game", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadAndSslErrorsAsk() {
        FlashBrowserActivity player = player("https://example.com/");
        WebViewClient client = engine(player).getWebViewClient();
        // A load error opens a dialog whose message carries the error code in the form Code:-2.
        client.onReceivedError(view(player), -2, "host lookup", "https://example.com/");
        assertTrue(message().toString().contains("Code:-2"));

        final List<String> answers = new ArrayList<>();
        // Records, in order, which answer the player gives to each SSL error.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        client.onReceivedSslError(view(player), handler, null);
        // The first SSL error is refused with the negative button, so the handler is cancelled.
        press(AlertDialog.BUTTON_NEGATIVE);
        client.onReceivedSslError(view(player), handler, null);
        press(AlertDialog.BUTTON_POSITIVE);
        AlertDialog asked = dialog();
        // Once the user has agreed, a further SSL error reuses that answer: no new dialog appears
        // and the handler proceeds at once.
        client.onReceivedSslError(view(player), handler, (SslError) null);
        assertEquals(asked, dialog());
        assertEquals(List.of("cancel", "proceed", "proceed"), answers);
    }

    @Test
    public void jsDialogsAnswerThePage() {
        FlashBrowserActivity player = player("http://example.com/");
        WebChromeClient chrome = engine(player).getWebChromeClient();
        JsResult alert = new JsResult(result -> { });
        assertTrue(chrome.onJsAlert(view(player), "u", "hello", alert));
        assertEquals("hello", message());
        // The positive button confirms the alert, so its result turns true.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(alert.getResult());

        JsResult confirm = new JsResult(result -> { });
        chrome.onJsConfirm(view(player), "u", "sure?", confirm);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(confirm.getResult());

        JsPromptResult prompt = new JsPromptResult(result -> { });
        chrome.onJsPrompt(view(player), "u", "name?", "anon", prompt);
        press(AlertDialog.BUTTON_POSITIVE);
        // With the text left alone, the prompt answers with its default value.
        assertEquals("anon", prompt.getStringResult());
        prompt = new JsPromptResult(result -> { });
        chrome.onJsPrompt(view(player), "u", "name?", "anon", prompt);
        ((EditText) shadowOf(dialog()).getView()).setText("Ann");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Ann", prompt.getStringResult());
    }

    @Test
    public void flashInThePageIsListedAndOffered() {
        FlashBrowserActivity player = player("http://example.com/");
        // With no flash seen yet, the button only shows a toast.
        player.flashButton.performClick();
        assertEquals(player.getString(R.string.no_flash_in_page), ShadowToast.getTextOfLatestToast());

        // A resource URL reported while loading is added to the flash list and switches the button
        // icon.
        engine(player).getWebViewClient().onLoadResource(view(player), SWF);
        assertEquals(R.drawable.flash_yes, shadowOf(player.flashButton.getDrawable()).getCreatedFromResId());
        player.flashButton.performClick();
        ListView list = (ListView) shadowOf(dialog()).getView().findViewById(R.id.flash_list);
        assertEquals(SWF, list.getItemAtPosition(0));

        shadowOf(list).performItemClick(0);
        // Choosing an entry asks what to do; the positive button enqueues a download of that URL.
        press(AlertDialog.BUTTON_POSITIVE);
        DownloadManager downloads = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(SWF, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        shadowOf(list).performItemClick(0);
        // The negative button instead opens that URL in a new player activity as its data.
        press(AlertDialog.BUTTON_NEGATIVE);
        Intent preview = shadowOf(player).getNextStartedActivity();
        assertEquals(FlashBrowserActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(SWF, preview.getDataString());

        player.flashUrls.add("/sdcard/game.swf");
        player.clickDownloadFlash(null);
        // The local path is picked wherever it sits in the list, and a local entry gets a toast
        // instead of a download.
        shadowOf(list).performItemClick(list.getItemAtPosition(0).equals(SWF) ? 1 : 0);
        assertEquals(player.getString(R.string.not_working_for_local_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webMenuButtonsDoTheirWork() {
        FlashBrowserActivity player = player("http://example.com/");
        KeyWebView engine = engine(player);
        // Two history entries let back and forward each run once.
        engine.pushEntryToHistory("http://example.com/");
        engine.pushEntryToHistory("http://example.com/next");
        menu(player, R.string.back);
        assertEquals(1, engine.getGoBackInvocations());
        menu(player, R.string.forward);
        assertEquals(1, engine.getGoForwardInvocations());
        menu(player, R.string.refresh);
        assertEquals(1, engine.getReloadInvocations());

        menu(player, R.string.user_agent);
        // The toast names the mode after the switch, and switching back changes the user agent
        // string.
        assertEquals(player.getString(R.string.show_as_mobile_site), ShadowToast.getTextOfLatestToast());
        String mobile = view(player).getSettings().getUserAgentString();
        menu(player, R.string.user_agent);
        assertEquals(player.getString(R.string.show_as_desktop_site), ShadowToast.getTextOfLatestToast());
        assertFalse(mobile.equals(view(player).getSettings().getUserAgentString()));

        menu(player, R.string.keyboard);
        assertTrue(shadowOf((InputMethodManager) player.getSystemService(Context.INPUT_METHOD_SERVICE))
                .isSoftInputVisible());
        menu(player, R.string.cancel);
        // The cancel item only closes the menu dialog.
        assertFalse(dialog().isShowing());
        menu(player, R.string.tool_bar);
        assertEquals(View.GONE, player.findViewById(R.id.tool_bar).getVisibility());
        // The tool bar hidden by the menu comes back through the player's tool bar click handler.
        player.clickToolBar(null);
        assertEquals(View.VISIBLE, player.findViewById(R.id.tool_bar).getVisibility());

        player.onBackPressed();
        SeekBar alpha = (SeekBar) shadowOf(dialog()).getView().findViewById(R.id.controller_alpha);
        alpha.setProgress(4);
        // The alpha is saved when tracking stops, not on each progress change, so the listener is
        // called by hand.
        shadowOf(alpha).getOnSeekBarChangeListener().onStopTrackingTouch(alpha);
        assertEquals(4, player.getSharedPreferences("env", 0).getInt("controller_alpha", 0));
        menu(player, R.string.hide_game_pad);
        assertEquals(View.INVISIBLE, player.mGameController.getVisibility());
        // A new player reads both the hidden pad and the saved alpha, showing they persist across
        // activities.
        FlashBrowserActivity next = player("http://example.com/");
        assertEquals(View.INVISIBLE, next.mGameController.getVisibility());
        assertEquals(4, next.controllerAlpha);

        menu(player, R.string.close);
        // Closing asks first, and only the positive answer finishes the player.
        assertEquals(player.getString(R.string.exit_player), message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(player.isFinishing());
    }

    @Test
    public void localMenuRunsTheLoaderPageFunctions() {
        // For a local html page, the zoom and full screen items call functions of the loaded page
        // through javascript URLs.
        FlashBrowserActivity player = player("/sdcard/game.html");
        menu(player, R.string.zoom);
        popupClick(R.id.menu_zoom_flash_bigger);
        assertEquals("javascript:zoomIn()", engine(player).getLastLoadedUrl());
        popupClick(R.id.menu_zoom_flash_smaller);
        assertEquals("javascript:zoomOut()", engine(player).getLastLoadedUrl());
        menu(player, R.string.full_screen);
        assertEquals("javascript:fullScreen()", engine(player).getLastLoadedUrl());
    }

    @Test
    public void bannerAsksForAnAdUnlessAdFree() {
        AdView banner = (AdView) player("http://example.com/").findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(ReflectionHelpers.getField(banner, "adListener") instanceof AdsListener);

        // An AD_TIME later than now makes the next player hide the banner and leave its listener
        // unset.
        banner.getContext().getSharedPreferences("env", 0).edit()
                .putLong("AD_TIME", System.currentTimeMillis() + 60000).commit();
        banner = (AdView) player("http://example.com/").findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(ReflectionHelpers.getField(banner, "adListener"));
    }

    @Test
    public void tenMenuPressesOpenTheDebugBox() {
        FlashBrowserActivity player = player("http://example.com/");
        KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        // Nine menu key presses open nothing; the tenth opens a box for a URL.
        for (int i = 0; i < 9; i++) {
            player.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
        }
        assertNull(dialog());
        player.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
        ((EditText) shadowOf(dialog()).getView()).setText("javascript:alert(1)");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The typed URL is loaded and also becomes the player's initial URL.
        assertEquals("javascript:alert(1)", engine(player).getLastLoadedUrl());
        assertEquals("javascript:alert(1)", player.initialUrl);
    }
}
