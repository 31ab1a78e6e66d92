/*
 * Drives the on-screen game controller of a running player through synthetic touches and its edit
 * popups, then checks the key events the web engine records and the state of the pad and its
 * buttons. Outside edit mode, a touch on a button or on the direction pad becomes key down and up
 * events. In edit mode, a touch only selects a control for the popup to change. Every pick reads
 * the latest dialog or popup window, so each helper must run after the step that opened it.
 */
package com.lanterio.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GamePadTest extends PlayerTestBase {
    /**
     * Clicks an item of a grid inside the latest dialog, passing the position as the item id too,
     * so it must follow the action that opened that dialog.
     */
    static void pickFromGrid(int gridId, int position) {
        GridView grid = (GridView) shadowOf(dialog()).getView().findViewById(gridId);
        grid.performItemClick(null, position, position);
    }

    /**
     * Opens a web page player and turns on edit mode through the Back key menu; every test that
     * edits controls starts here.
     */
    static FlashBrowserActivity editing() {
        FlashBrowserActivity player = player("http://example.com/");
        menu(player, R.string.edit_game_pad);
        assertTrue(player.mGameController.isEditMode());
        return player;
    }

    @Test
    public void buttonTouchSendsItsKeyDownAndUpAndVibrates() {
        FlashBrowserActivity player = player("http://example.com/");
        GController pad = player.mGameController;
        CircleMarker space = pad.buttons.get(0);
        assertEquals("▂▂", space.label);

        // The down touch at the button centre is consumed, fills the button, records pointer 0 as
        // its owner and starts the vibrator.
        assertTrue(touch(pad, MotionEvent.ACTION_DOWN, space.x, space.y));
        assertTrue(space.filled);
        assertEquals(0, space.pointerId);
        assertTrue(shadowOf((Vibrator) player.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        touch(pad, MotionEvent.ACTION_UP, space.x, space.y);
        assertFalse(space.filled);
        // Down and up arrive as a pair with the button's key code, the up only once the finger
        // lifts.
        assertEquals(Arrays.asList("down " + KeyEvent.KEYCODE_SPACE, "up " + KeyEvent.KEYCODE_SPACE),
                engine(player).keys);
    }

    @Test
    public void padTouchSendsTheKeyOfTheSideTouchedAndMissesGoToThePage() {
        FlashBrowserActivity player = player("http://example.com/");
        GController pad = player.mGameController;
        ButtonMode dpad = pad.gamePad;

        // Touching half a radius left of the pad centre presses left; moving to half a radius
        // above the centre releases left and presses up, so one gesture yields four events in this
        // order.
        touch(pad, MotionEvent.ACTION_DOWN, dpad.x - dpad.radius / 2, dpad.y);
        touch(pad, MotionEvent.ACTION_MOVE, dpad.x, dpad.y - dpad.radius / 2);
        touch(pad, MotionEvent.ACTION_UP, dpad.x, dpad.y - dpad.radius / 2);
        assertEquals(Arrays.asList("down " + KeyEvent.KEYCODE_DPAD_LEFT, "up " + KeyEvent.KEYCODE_DPAD_LEFT,
                "down " + KeyEvent.KEYCODE_DPAD_UP, "up " + KeyEvent.KEYCODE_DPAD_UP), engine(player).keys);

        // A touch at the top middle hits no control and is not consumed, leaving it to the page
        // under the pad.
        assertFalse(touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2, 1));
    }

    @Test
    public void editModeEditsTheButtonTouched() {
        FlashBrowserActivity player = editing();
        GController pad = player.mGameController;
        CircleMarker button = pad.buttons.get(3);
        // In edit mode, touching and dragging a button selects it and sends nothing to the engine.
        touch(pad, MotionEvent.ACTION_DOWN, button.x, button.y);
        touch(pad, MotionEvent.ACTION_MOVE, button.x - 5, button.y - 5);
        assertSame(button, pad.selected);
        assertTrue(engine(player).keys.isEmpty());

        popupClick(R.id.menu_key_button);
        // Position 1 of the key grid sets both the shown label and the key code.
        pickFromGrid(R.id.key_grid, 1);
        assertEquals("↑", button.label);
        assertEquals(KeyEvent.KEYCODE_DPAD_UP, button.keyCode);
        popupClick(R.id.menu_key_color);
        pickFromGrid(R.id.color_grid, 16);
        assertEquals(Color.RED, button.color);

        int size = button.size;
        popupClick(R.id.menu_btn_bigger);
        assertEquals(size + 10, button.size);
        // The radius follows the size by integer halving, so a size of 70 gives 35.
        assertEquals((size + 10) / 2, button.radius);
        popupClick(R.id.menu_btn_smaller);
        popupClick(R.id.menu_btn_smaller);
        // One bigger and two smaller steps must land on 50, a fixed value rather than one relative
        // to the starting size.
        assertEquals(50, button.size);
        popupClick(R.id.menu_remove_btn);
        assertFalse(pad.buttons.contains(button));
        // Removing the selected button also clears the selection.
        assertNull(pad.selected);
    }

    @Test
    public void editModeEditsThePadTouched() {
        FlashBrowserActivity player = editing();
        GController pad = player.mGameController;
        touch(pad, MotionEvent.ACTION_DOWN, pad.gamePad.x, pad.gamePad.y);
        assertSame(pad.gamePad, pad.selected);

        popupClick(R.id.menu_key_left);
        // Picking a key for the pad's left side stores its label and also updates the text of the
        // open popup's left button.
        pickFromGrid(R.id.key_grid, 45);
        assertEquals("D", pad.gamePad.leftKey);
        Button left = (Button) shadowOf(player.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_key_left);
        assertEquals("D", left.getText().toString());

        int size = pad.gamePad.size;
        popupClick(R.id.menu_gamepad_bigger);
        assertEquals(size + 10, pad.gamePad.size);
        popupClick(R.id.menu_gamepad_smaller);
        popupClick(R.id.menu_gamepad_smaller);
        // Each bigger or smaller step moves the pad size by 10, so one up and two down leave it 10
        // below the start.
        assertEquals(size - 10, pad.gamePad.size);
    }

    @Test
    public void editMenuAddsShowsHidesAndResets() {
        FlashBrowserActivity player = editing();
        GController pad = player.mGameController;
        // In edit mode, Back opens the edit popup, so it is pressed again before each item.
        player.onBackPressed();
        popupClick(R.id.menu_add_btn);
        assertEquals(5, pad.buttons.size());
        // Adding puts a fifth button after the four defaults, labelled n/a until a key is chosen.
        assertEquals("n/a", pad.buttons.get(4).label);
        player.onBackPressed();
        popupClick(R.id.menu_show_gamepad);
        assertFalse(pad.gamePad.visible);

        player.onBackPressed();
        // Reset brings back the four default buttons and shows the pad again.
        popupClick(R.id.menu_reset);
        assertEquals(4, pad.buttons.size());
        assertTrue(pad.gamePad.visible);
    }
}
