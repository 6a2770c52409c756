package games.framework;

import games.framework.math.Rectangle;
import games.framework.math.Vector2;

/**
 * The bounds are centred on the position; updateBounds moves them after the position changes.
 */
public class GameObject {
    public final Vector2 position;
    public final Rectangle bounds;

    public GameObject(float x, float y, float width, float height) {
        this.position = new Vector2(x, y);
        this.bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
    }

    public void updateBounds() {
        bounds.lowerLeft.set(position.x - bounds.width / 2, position.y - bounds.height / 2);
    }
}
