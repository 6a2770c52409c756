/*
 * Base for the screens of a GLGame. The cast throws ClassCastException for any other Game, and
 * glGraphics is read once, at construction.
 */
package games.framework.screen;

import games.framework.Game;
import games.framework.Screen;
import games.framework.impl.GLGame;
import games.framework.impl.GLGraphics;

public abstract class GLScreen extends Screen {
    protected final GLGraphics glGraphics;
    protected final GLGame glGame;

    public GLScreen(Game game) {
        super(game);
        glGame = (GLGame) game;
        glGraphics = glGame.glGraphics;
    }
}
