/*
 * Turns touches into key presses for the player and lets the layout be edited. onTouchEvent splits
 * on editMode: in edit mode it moves the selected marker, and in play mode press, pressPad and
 * release keep padPointer, padKey and each button's pointerId in step, so every key sent down is
 * sent up once the finger that pressed it lifts. The chosen transparency is kept in
 * controllerAlpha and pushed to every marker by applyAlpha.
 */
package com.lanterio.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanterio.android.util.LabelColorMap;

import java.util.ArrayList;
import java.util.List;

/*
 * The on-screen game pad: it draws the pad and the round buttons. In play mode their touches send key codes down and
 * up through the IntValueCallback; in edit mode a touch selects one (BooleanCallback: true for the pad) and a drag
 * moves it.
 */
public class GController extends View {
    public ButtonMode gamePad;
    public List<CircleMarker> buttons = new ArrayList<>();
    public MarkerBase selected;

    /**
     * Both callbacks are called without a null check, so setCallbacks must run before the first
     * touch that hits a marker.
     */
    private BooleanCallback selectCallback;
    private IntValueCallback keyCallback;
    private boolean editMode;
    private int controllerAlpha = 255;
    /**
     * padPointer is the id of the finger holding the pad, -1 when none; padKey is the label of the
     * pad key held down, null when none.
     */
    private int padPointer = -1;
    private String padKey;

    public GController(Context context, AttributeSet attrs) {
        super(context, attrs);
        gamePad = new ButtonMode(getResources());
    }

    public void setCallbacks(BooleanCallback selectCallback, IntValueCallback keyCallback) {
        this.selectCallback = selectCallback;
        this.keyCallback = keyCallback;
    }

    public void placeGamePad(int x, int y, int size) {
        gamePad.x = x;
        gamePad.y = y;
        setGamePadSize(size);
    }

    public void setGamePadSize(int size) {
        // Keeps the pad's current type and changes only its size and radius.
        gamePad.setType(gamePad.type, size);
        invalidate();
    }

    public void setGamePadKeys(String upKey, String downKey, String leftKey, String rightKey) {
        gamePad.setKeys(upKey, downKey, leftKey, rightKey);
        invalidate();
    }

    public void showGamePad(boolean visible) {
        gamePad.visible = visible;
        invalidate();
    }

    public void setColor(int color) {
        gamePad.setColor(color);
        invalidate();
    }

    public void setStyle(int style) {
        gamePad.style = style;
        invalidate();
    }

    public void clearButtons() {
        buttons.clear();
        selected = null;
        invalidate();
    }

    public void addButton(String label, int color, int x, int y, int size) {
        CircleMarker marker = new CircleMarker(getResources());
        marker.setLabel(label);
        marker.setColor(color);
        marker.x = x;
        marker.y = y;
        marker.setSize(size);
        buttons.add(marker);
        invalidate();
    }

    public void addNewButton(int size) {
        // A new button starts labelled n/a and red, in the middle of the view; before layout,
        // getWidth and getHeight are 0, so it lands at the top-left corner.
        addButton("n/a", Color.RED, getWidth() / 2, getHeight() / 2, size);
    }

    public void setSelectedSize(int size) {
        // Needs a selection: selected is null after clearButtons, removeSelected, setEditMode and
        // any edit-mode tap on empty space.
        selected.setSize(size);
        invalidate();
    }

    public void removeSelected() {
        // When the pad is selected nothing is removed from buttons, yet the selection is still
        // cleared.
        buttons.remove(selected);
        selected = null;
        invalidate();
    }

    public void setControllerAlpha(int alpha) {
        // Applied at once, even in edit mode; the next setEditMode(true) brings the markers back
        // to full opacity.
        controllerAlpha = alpha;
        applyAlpha(alpha);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /* the pad shows whole while it is edited */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // With selected cleared, a drag after a mode switch moves nothing until a new tap selects
        // a marker.
        selected = null;
        applyAlpha(editMode ? 255 : controllerAlpha);
    }

    private void applyAlpha(int alpha) {
        gamePad.setAlpha(alpha);
        for (CircleMarker marker : buttons) {
            marker.setAlpha(alpha);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pad is drawn first, so buttons appear on top of it.
        gamePad.draw(canvas);
        for (CircleMarker marker : buttons) {
            marker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Index and id of the pointer this action is about; for ACTION_MOVE the index is 0, so an
        // edit drag follows the first finger.
        int pointerIndex = event.getActionIndex();
        int pointer = event.getPointerId(pointerIndex);
        float px = event.getX(pointerIndex), py = event.getY(pointerIndex);
        if (editMode) {
            if (action == MotionEvent.ACTION_DOWN) {
                // Selection changes only on the first finger down; a tap on empty space clears it
                // without calling selectCallback.
                selected = hit(px, py);
                if (selected != null) {
                    selectCallback.onSelected(selected == gamePad);
                }
            } else if (action == MotionEvent.ACTION_MOVE && selected != null) {
                selected.x = (int) px;
                selected.y = (int) py;
                invalidate();
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Returning false on ACTION_DOWN also keeps the rest of that gesture from reaching
                // this view; a later finger that misses (ACTION_POINTER_DOWN) is still taken.
                if (!press(pointer, px, py) && action == MotionEvent.ACTION_DOWN) {
                    return false; // the page takes touches that miss the pad and the buttons
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the pad follows moves. Pointer indices shift as fingers come and go, so the
                // pad's finger is found by its id; a button stays pressed while its finger slides
                // off it, until that finger lifts.
                int index = event.findPointerIndex(padPointer);
                if (index != -1) {
                    pressPad(event.getX(index), event.getY(index));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lets go of whatever the lifting pointer held.
                release(pointer);
                break;
        }
        invalidate();
        return true;
    }

    private MarkerBase hit(float px, float py) {
        // Buttons are tested before the pad, so a button lying over the pad wins, and among
        // overlapping buttons the one added first wins; a hidden pad is never hit.
        for (CircleMarker marker : buttons) {
            if (marker.contains(px, py)) {
                return marker;
            }
        }
        return gamePad.visible && gamePad.contains(px, py) ? gamePad : null;
    }

    /* presses what lies under the point; false when nothing does */
    private boolean press(int pointer, float px, float py) {
        MarkerBase marker = hit(px, py);
        if (marker == gamePad) {
            // Remembers the finger so ACTION_MOVE can follow it across the pad's sides.
            padPointer = pointer;
            pressPad(px, py);
        } else if (marker != null) {
            CircleMarker button = (CircleMarker) marker;
            button.pointerId = pointer;
            button.filled = true;
            keyCallback.onKeyPressed(button.keyCode);
        }
        return marker != null;
    }

    /* a move to another side of the pad lets go of the key held and presses that side's key */
    private void pressPad(float px, float py) {
        String key = gamePad.keyAt(px, py);
        // Keys are sent only when the side changes: a finger moving from right of the centre to
        // above it sends the right key up and then the up key down, while moves within one side
        // send nothing.
        if (!key.equals(padKey)) {
            releasePad();
            padKey = key;
            keyCallback.onKeyPressed(LabelColorMap.getMap().get(key));
        }
    }

    private void releasePad() {
        if (padKey != null) {
            keyCallback.onKeyReleased(LabelColorMap.getMap().get(padKey));
            padKey = null;
        }
    }

    private void release(int pointer) {
        if (pointer == padPointer) {
            releasePad();
            padPointer = -1;
        }
        // Every button held by this pointer is let go, each with its own key-up.
        for (CircleMarker marker : buttons) {
            if (marker.pointerId == pointer) {
                marker.pointerId = -1;
                marker.filled = false;
                keyCallback.onKeyReleased(marker.keyCode);
            }
        }
    }
}
