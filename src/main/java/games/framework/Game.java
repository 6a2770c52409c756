package games.framework;

/**
 * A game runs one screen at a time; the first comes from getStartScreen.
 */
public interface Game {
    Input getInput();

    FileIO getFileIO();

    void setScreen(Screen screen);

    Screen getStartScreen();
}
