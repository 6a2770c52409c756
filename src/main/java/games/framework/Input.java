/*
 * Gathers touch and key input that arrives on the UI thread into lists that the game loop drains
 * from the render thread. Every access to the lists goes through a method synchronized on this
 * object. onTouch turns each MotionEvent into TouchEvents through addTouch, and the get methods
 * swap in a fresh list, so the caller owns the list it gets back.
 */
package games.framework;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import games.framework.input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the view's touches and keys. Each finger's down, drag and up arrive as their own
 * events, and each get call hands over what came since the call before.
 */
public class Input implements View.OnTouchListener, View.OnKeyListener {
    List<TouchEvent> touchEvents = new ArrayList<>();
    List<KeyEvent> keyEvents = new ArrayList<>();

    public Input(View view) {
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        // The view must be able to take focus in touch mode to receive key events through onKey.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public synchronized boolean onTouch(View view, MotionEvent event) {
        // getActionMasked strips the pointer-index bits, and getActionIndex names the finger that
        // went down or up; for example, a second finger going down gives index 1.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                addTouch(TouchEvent.TOUCH_DOWN, event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            // A cancel is reported as an up, so no finger is left down.
            case MotionEvent.ACTION_CANCEL:
                addTouch(TouchEvent.TOUCH_UP, event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                // A move carries every finger still down, so each one gets its own drag event.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    addTouch(TouchEvent.TOUCH_DRAGGED, event, i);
                }
                break;
        }
        // Returning true consumes the touch, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void addTouch(int type, MotionEvent event, int index) {
        TouchEvent touch = new TouchEvent();
        touch.type = type;
        // Coordinates are truncated to whole view pixels.
        touch.x = (int) event.getX(index);
        touch.y = (int) event.getY(index);
        touchEvents.add(touch);
    }

    @Override
    public synchronized boolean onKey(View view, int keyCode, KeyEvent event) {
        keyEvents.add(event);
        // The key goes on to the activity too, so back still leaves it.
        return false;
    }

    public synchronized List<TouchEvent> getTouchEvents() {
        // The list is swapped rather than copied: the caller keeps the old list, and later touches
        // go to the new one.
        List<TouchEvent> events = touchEvents;
        touchEvents = new ArrayList<>();
        return events;
    }

    public synchronized List<KeyEvent> getKeyEvents() {
        List<KeyEvent> events = keyEvents;
        keyEvents = new ArrayList<>();
        return events;
    }
}
