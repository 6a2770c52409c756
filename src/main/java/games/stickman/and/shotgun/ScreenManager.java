package games.stickman.and.shotgun;

/**
 * Keeps the screen being played and how many games have ended since the menu, and logs both.
 */
public class ScreenManager {
    static String trackedScreen;
    static int gamesEnded;

    public static void trackScreen(String name) {
        trackedScreen = name;
        GameData.log("Screen: " + name);
    }

    public static void trackGameEnd() {
        gamesEnded++;
        GameData.log("Games ended: " + gamesEnded);
    }

    public static void reset() {
        trackedScreen = null;
        gamesEnded = 0;
        GameData.log("Tracking reset");
    }
}
