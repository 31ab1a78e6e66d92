/*
 * Checks how game pad profiles are saved, loaded, overwritten and deleted through the player's
 * edit popup and the settings screen. It also checks that settings chosen on that screen change
 * how a player runs. Profiles are read back through ProfileStore, which the player writes to, so
 * what one step saves is what the next step loads. The temporary folder holds a swf file for the
 * settings test, and its loader page is written beside it.
 */
package com.lanterio.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.lanterio.android.util.ProfileStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends PlayerTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Needs edit mode, in which Back opens the edit popup; its save as item asks for a name in an
     * edit field.
     */
    static void saveAs(FlashBrowserActivity player, String name) {
        player.onBackPressed();
        popupClick(R.id.menu_save_as);
        ((EditText) shadowOf(dialog()).getView()).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Loads the stored profiles from the shared ProfileStore instance; with one profile saved, it
     * sits at index 0.
     */
    static List<GamePadProfile> stored(Context context) {
        return ProfileStore.getInstance().loadProfiles(context.getResources());
    }

    /**
     * Opens the load list from the Back menu and clicks a row; row 0 is the default layout and row
     * 1 the saved profile.
     */
    static void pickProfile(FlashBrowserActivity player, int position) {
        menu(player, R.string.load_profile);
        ListView list = (ListView) shadowOf(dialog()).getView().findViewById(R.id.profile_list);
        list.performItemClick(null, position, position);
    }

    @Test
    public void saveAsStoresThePadAndButtonsAsEdited() {
        FlashBrowserActivity player = GamePadTest.editing();
        GController pad = player.mGameController;
        saveAs(player, " ");
        // A name of only blank space is refused with a message.
        assertEquals(player.getString(R.string.must_have_a_name), message());

        // The pad, its keys and its buttons are changed before saving, so the stored copy can be
        // compared field by field.
        pad.gamePad.x = 70;
        pad.setGamePadKeys("W", "S", "A", "D");
        pad.buttons.remove(0);
        saveAs(player, "mine");
        // A successful save leaves edit mode.
        assertFalse(pad.isEditMode());
        GamePadProfile saved = stored(player).get(0);
        assertEquals("mine", saved.name);
        assertEquals(70, saved.gamePad.x);
        assertEquals(pad.gamePad.size, saved.gamePad.size);
        assertEquals("A", saved.gamePad.leftKey);
        assertEquals(3, saved.buttons.size());
        CircleMarker button = saved.buttons.get(0), edited = pad.buttons.get(0);
        // The first saved button matches the first remaining one on label, color, position and
        // size.
        assertEquals(edited.label + edited.color + edited.x + edited.y + edited.size,
                button.label + button.color + button.x + button.y + button.size);

        menu(player, R.string.edit_game_pad);
        pad.buttons.remove(0);
        saveAs(player, "mine");
        // Saving under a name that already exists asks before overwriting.
        assertEquals(player.getString(R.string.profiles_already_exists), message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(player.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored(player).get(0).buttons.size());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // After the overwrite, the dialog shown just before the last one, the name box, is closed
        // as well.
        assertFalse(shown.get(shown.size() - 2).isShowing());
        assertFalse(pad.isEditMode());
    }

    @Test
    public void loadListsDefaultAndSavedAndSaveUpdatesTheLoadedOne() {
        FlashBrowserActivity player = GamePadTest.editing();
        GController pad = player.mGameController;
        pad.setGamePadKeys("W", "S", "A", "D");
        pad.buttons.remove(0);
        saveAs(player, "mine");

        player.layoutGamePad(false);
        pickProfile(player, 1);
        // Loading the saved row applies its keys and its three buttons to the pad.
        assertEquals("W", pad.gamePad.upKey);
        assertEquals(3, pad.buttons.size());

        menu(player, R.string.edit_game_pad);
        pad.buttons.remove(0);
        player.onBackPressed();
        // With a profile loaded, save overwrites it directly with a toast and no name prompt,
        // leaving two buttons stored.
        popupClick(R.id.menu_save);
        assertEquals(player.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored(player).get(0).buttons.size());

        pickProfile(player, 0);
        assertEquals("↑", pad.gamePad.upKey);
        // Row 0 restores the default arrow keys and four buttons.
        assertEquals(4, pad.buttons.size());
    }

    @Test
    public void settingsListDeletesAProfile() {
        FlashBrowserActivity player = GamePadTest.editing();
        saveAs(player, "mine");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The profiles entry opens a dialog listing the one saved profile.
        clickText(settings.getWindow().getDecorView(), R.string.profiles);
        assertEquals(1, settings.profileAdapter.getCount());

        ListView list = (ListView) shadowOf(settings.profileDialog).getView().findViewById(R.id.profile_list);
        list.performItemClick(null, 0, 0);
        // Clicking a row asks first, and the positive answer deletes that profile and closes the
        // list.
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ProfileStore.getInstance().exists("mine"));
        assertFalse(settings.profileDialog.isShowing());
    }

    @Test
    public void settingsChangedAreWhatThePlayerUses() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((RadioGroup) settings.findViewById(R.id.settings_orientation)).check(R.id.orientation_landscape);
        settings.findViewById(R.id.settings_vibrator).performClick();
        ((Spinner) settings.findViewById(R.id.settings_quality)).setSelection(2);
        settings.findViewById(R.id.settings_server).performClick();

        File swf = folder.newFile("game.swf");
        FlashBrowserActivity player = player(swf.getAbsolutePath());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // With the server setting turned off, the swf loads from a file URL.
        assertTrue(engine(player).getLastLoadedUrl().startsWith("file://"));
        String page = new String(Files.readAllBytes(new File(folder.getRoot(), ".flash_loader.html").toPath()));
        // Quality position 2 is written into the loader page as high.
        assertTrue(page.contains("quality=\"high\""));

        CircleMarker button = player.mGameController.buttons.get(0);
        touch(player.mGameController, MotionEvent.ACTION_DOWN, button.x, button.y);
        // The down touch alone sends one key event, and with the vibrator setting turned off
        // nothing vibrates.
        assertEquals(1, engine(player).keys.size());
        assertFalse(shadowOf((Vibrator) player.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
