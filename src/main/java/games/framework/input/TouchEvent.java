package games.framework.input;

/**
 * One finger's down (0), up (1) or drag (2), at x and y in view pixels.
 */
public class TouchEvent {
    public static final int TOUCH_DOWN = 0;
    public static final int TOUCH_UP = 1;
    public static final int TOUCH_DRAGGED = 2;

    public int type;
    public int x, y;
}
