/*
 * Covers how a player gets its URL and what it loads: from the launcher screen, from the URL bar's
 * round trip through the launcher, from local swf and html paths, and with no URL at all. It also
 * checks the local file server the application holds, and the ordering of list entries and
 * favourites. Local swf files open through a generated loader page written next to the file. That
 * page is served either over localhost port 7001 or as a file URL, depending on the isServer
 * preference.
 */
package com.lanterio.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends PlayerTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds and resumes the launcher with the given intent, which may carry a URL to prefill.
     */
    static InputActivity launcher(Intent intent) {
        return Robolectric.buildActivity(InputActivity.class, intent).setup().get();
    }

    /**
     * Types the URL and presses the go button, found by its text.
     */
    static void go(InputActivity launcher, String url) {
        ((EditText) launcher.findViewById(R.id.input_url)).setText(url);
        clickText(launcher.getWindow().getDecorView(), R.string.open_web_go);
    }

    @Test
    public void launcherOpensTypedUrlInPlayer() {
        InputActivity launcher = launcher(new Intent());
        go(launcher, "http://example.com/game");
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FlashBrowserActivity.class.getName(), started.getComponent().getClassName());

        FlashBrowserActivity player = Robolectric.buildActivity(FlashBrowserActivity.class, started).setup().get();
        // A web URL keeps the tool bar shown and is loaded as typed.
        assertEquals(View.VISIBLE, player.findViewById(R.id.tool_bar).getVisibility());
        assertEquals("http://example.com/game", engine(player).getLastLoadedUrl());
    }

    @Test
    public void urlBarAsksLauncherAndLoadsItsAnswer() {
        FlashBrowserActivity player = player("http://example.com/");
        player.toolBarUrl.setText("http://example.com/");
        player.toolBarUrl.performClick();
        // Clicking the URL bar starts the launcher for a result, carrying the current URL.
        Intent asked = shadowOf(player).getNextStartedActivityForResult().intent;

        InputActivity launcher = launcher(asked);
        assertEquals("http://example.com/", ((EditText) launcher.findViewById(R.id.input_url)).getText().toString());
        go(launcher, "http://example.org/next");
        // Started for a result, the launcher finishes with RESULT_OK instead of opening a new
        // player.
        assertTrue(launcher.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(launcher).getResultCode());

        // Handing the launcher's result back to the player makes it load the answered URL.
        shadowOf(player).receiveResult(asked, Activity.RESULT_OK, shadowOf(launcher).getResultIntent());
        assertEquals("http://example.org/next", engine(player).getLastLoadedUrl());
    }

    @Test
    public void localSwfLoadsLoaderPageOverServerOrFile() throws Exception {
        File swf = folder.newFile("game one.swf");
        // The loader page path inside the swf's folder, followed by the fragment sign that the
        // loaded URL carries.
        String loader = folder.getRoot().getAbsolutePath() + "/.flash_loader.html#";

        FlashBrowserActivity player = player(swf.getAbsolutePath());
        assertEquals(View.GONE, player.findViewById(R.id.tool_bar).getVisibility());
        assertTrue(engine(player).getLastLoadedUrl().startsWith("http://localhost:7001" + loader));
        String page = new String(Files.readAllBytes(new File(folder.getRoot(), ".flash_loader.html").toPath()));
        // The space in the file name is escaped as %20 in the page's src, and quality defaults to
        // low.
        assertTrue(page.contains("src=\"game%20one.swf\" quality=\"low\""));
        assertTrue(page.contains("function zoomIn()") && page.contains("function zoomOut()")
                && page.contains("function fullScreen()"));

        player.getSharedPreferences("env", 0).edit().putBoolean("isServer", false).commit();
        // With isServer false, the same loader page is loaded by file URL instead.
        assertTrue(engine(player("file://" + swf.getAbsolutePath())).getLastLoadedUrl().startsWith("file://" + loader));
    }

    @Test
    public void otherLocalFileLoadsWithTimeFragmentAndLocalExtraHidesBar() {
        // A local file that is not a swf loads as its own path plus a numeric fragment.
        assertTrue(engine(player("/sdcard/page.html")).getLastLoadedUrl().matches("/sdcard/page\\.html#\\d+"));

        // The local extra hides the tool bar even for a web URL, which still loads unchanged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/")).putExtra("local", true);
        FlashBrowserActivity player = Robolectric.buildActivity(FlashBrowserActivity.class, intent).setup().get();
        assertEquals(View.GONE, player.findViewById(R.id.tool_bar).getVisibility());
        assertEquals("http://example.com/", engine(player).getLastLoadedUrl());
    }

    @Test
    public void noUrlToastsAndFinishes() {
        // Only create is run, since the player finishes there when the intent has no data.
        FlashBrowserActivity player = Robolectric.buildActivity(FlashBrowserActivity.class, new Intent()).create().get();
        assertTrue(player.isFinishing());
        assertEquals(player.getString(R.string.no_flash), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localServerServesFilesByPathWhileHeld() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        File file = folder.newFile("data.bin");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // The server can be acquired only once until it is released.
        assertTrue(app.acquire());
        assertFalse(app.acquire());

        // Files are served by their absolute path appended to the server root, and a missing one
        // gives 404.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:7001" + file.getAbsolutePath())
                .openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
        connection = (HttpURLConnection) new URL("http://localhost:7001" + file.getAbsolutePath() + ".missing")
                .openConnection();
        assertEquals(404, connection.getResponseCode());

        app.release();
        // Releasing the hold stops the server.
        assertFalse(app.isServerRunning());
    }

    @Test
    public void entriesAndFavouritesOrderAsWritten() {
        SortableEntry b = new SortableEntry("b", null, null, 1), a = new SortableEntry("A", null, null, 1),
                first = new SortableEntry("z", null, null, 0);
        List<SortableEntry> entries = Arrays.asList(b, a, first);
        java.util.Collections.sort(entries);
        // The entry with 0 as its last argument sorts first, then the rest by name, A before b.
        assertEquals(Arrays.asList(first, a, b), entries);

        FavItem old = new FavItem("t", "u1", 1), late = new FavItem("t", "u2", 2);
        // Favourites compare by their number alone, so equal numbers compare as 0 whatever the
        // title and URL.
        assertTrue(old.compareTo(late) < 0 && late.compareTo(old) > 0 && old.compareTo(new FavItem("x", "u3", 1)) == 0);
    }
}
