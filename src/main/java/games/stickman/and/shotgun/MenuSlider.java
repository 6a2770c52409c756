package games.stickman.and.shotgun;

/**
 * Slides the menu's row of buttons down out of sight and back up. update returns true once, when
 * the row is out of sight, so the menu can swap rows there.
 */
public class MenuSlider {
    // world units a second
    static final float SPEED = 1200;
    public static float y;
    static float top, bottom;
    // 0 = still, 1 = going down, 2 = coming back
    static int phase;

    public static void setRange(float newTop, float newBottom) {
        top = newTop;
        bottom = newBottom;
        y = top;
        phase = 0;
    }

    public static void slide() {
        phase = 1;
    }

    public static boolean update(float deltaTime) {
        if (phase == 1) {
            y -= SPEED * deltaTime;
            if (y <= bottom) {
                y = bottom;
                phase = 2;
                return true;
            }
        } else if (phase == 2) {
            y += SPEED * deltaTime;
            if (y >= top) {
                y = top;
                phase = 0;
            }
        }
        return false;
    }

    public static boolean isSliding() {
        return phase != 0;
    }
}
