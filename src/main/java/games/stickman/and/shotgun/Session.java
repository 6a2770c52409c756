package games.stickman.and.shotgun;

public class Session {
    // seconds of battle played since the start
    public static float playTime;
}
